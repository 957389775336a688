/*
 * Gives callers typed references to the views of the activity_scan_err layout: two buttons, two
 * images, a description and three tip texts under a RelativeLayout root. inflate builds the tree
 * and calls bind. bind looks up every child by id in a fixed order before the private constructor
 * runs, so a built instance never holds a null field. The first id that fails stops the lookups
 * with a NullPointerException naming it.
 */
package com.aldaza.flychess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldaza.flychess.R;
import com.aldaza.flychess.widget.MediumBoldTextView;

public final class ActivityScanErrBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnAccountLogin;

  @NonNull
  public final LinearLayout btnScan;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivVoice;

  /**
   * Declared as MediumBoldTextView, so the layout's view with this id must be of that class or
   * bind throws ClassCastException.
   */
  @NonNull
  public final MediumBoldTextView tvDesc;

  @NonNull
  public final TextView tvTip1;

  @NonNull
  public final TextView tvTip2;

  @NonNull
  public final TextView tvTip3;

  /**
   * Private, so bind is the only way to get an instance, and bind has already null-checked every
   * view.
   */
  private ActivityScanErrBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnAccountLogin, @NonNull LinearLayout btnScan, @NonNull ImageView ivClose,
      @NonNull ImageView ivVoice, @NonNull MediumBoldTextView tvDesc, @NonNull TextView tvTip1,
      @NonNull TextView tvTip2, @NonNull TextView tvTip3) {
    this.rootView = rootView;
    this.btnAccountLogin = btnAccountLogin;
    this.btnScan = btnScan;
    this.ivClose = ivClose;
    this.ivVoice = ivVoice;
    this.tvDesc = tvDesc;
    this.tvTip1 = tvTip1;
    this.tvTip2 = tvTip2;
    this.tvTip3 = tvTip3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanErrBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanErrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only for building layout params. Adding the root is the
    // separate, flag-controlled step below.
    View root = inflater.inflate(R.layout.activity_scan_err, parent, false);
    // Needs a non-null parent when the flag is true, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanErrBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btn_account_login;
      // The checks run in this fixed order, and the first absent id is the one reported. If
      // btn_scan and tv_tip3 are both missing, only btn_scan appears in the message.
      TextView btnAccountLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnAccountLogin == null) {
        break missingId;
      }

      id = R.id.btn_scan;
      LinearLayout btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_voice;
      ImageView ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      // A view with this id that is not a MediumBoldTextView throws ClassCastException here, not
      // the missing-view error.
      MediumBoldTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_tip1;
      TextView tvTip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip1 == null) {
        break missingId;
      }

      id = R.id.tv_tip2;
      TextView tvTip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip2 == null) {
        break missingId;
      }

      id = R.id.tv_tip3;
      TextView tvTip3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip3 == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups succeed.
      return new ActivityScanErrBinding((RelativeLayout) rootView, btnAccountLogin, btnScan,
          ivClose, ivVoice, tvDesc, tvTip1, tvTip2, tvTip3);
    }
    // The exception message is the fixed prefix followed by the full resource name of the missing
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
