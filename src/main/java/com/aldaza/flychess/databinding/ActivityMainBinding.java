/*
 * Binds the views of the activity_main layout, rooted in a ConstraintLayout, to final fields. The
 * inflate methods inflate that layout unattached, optionally add it to a parent, and pass it to
 * bind. bind looks up ten required views below the root in declaration order. The binding is built
 * only when all ten are found; otherwise a NullPointerException names the first missing ID.
 */
package com.aldaza.flychess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldaza.flychess.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot. It is set from the view passed to bind after that view is
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnAccount;

  @NonNull
  public final ImageView btnScan;

  @NonNull
  public final View dot;

  /**
   * A CheckBox despite the iv prefix, so the layout element with this ID must be a CheckBox or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final CheckBox ivCheck;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final LinearLayout llCheck;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvEt;

  @NonNull
  public final TextView tvFwxy;

  @NonNull
  public final TextView tvYszc;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnAccount,
      @NonNull ImageView btnScan, @NonNull View dot, @NonNull CheckBox ivCheck,
      @NonNull ImageView ivHead, @NonNull LinearLayout llCheck, @NonNull TextView tv,
      @NonNull TextView tvEt, @NonNull TextView tvFwxy, @NonNull TextView tvYszc) {
    this.rootView = rootView;
    this.btnAccount = btnAccount;
    this.btnScan = btnScan;
    this.dot = dot;
    this.ivCheck = ivCheck;
    this.ivHead = ivHead;
    this.llCheck = llCheck;
    this.tv = tv;
    this.tvEt = tvEt;
    this.tvFwxy = tvFwxy;
    this.tvYszc = tvYszc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here is fixed; attaching happens through addView below, so bind receives the
    // inflated root and not the parent. A true attachToParent with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each search, so a break leaves it naming the view that was not found.
    // With only tv_fwxy absent, the first eight lookups succeed and the message reads "Missing
    // required view with ID: <package>:id/tv_fwxy".
    missingId: {
      id = R.id.btn_account;
      ImageView btnAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnAccount == null) {
        break missingId;
      }

      id = R.id.btn_scan;
      ImageView btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.dot;
      View dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.iv_check;
      CheckBox ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.ll_check;
      LinearLayout llCheck = ViewBindings.findChildViewById(rootView, id);
      if (llCheck == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_et;
      TextView tvEt = ViewBindings.findChildViewById(rootView, id);
      if (tvEt == null) {
        break missingId;
      }

      id = R.id.tv_fwxy;
      TextView tvFwxy = ViewBindings.findChildViewById(rootView, id);
      if (tvFwxy == null) {
        break missingId;
      }

      id = R.id.tv_yszc;
      TextView tvYszc = ViewBindings.findChildViewById(rootView, id);
      if (tvYszc == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, btnAccount, btnScan, dot, ivCheck,
          ivHead, llCheck, tv, tvEt, tvFwxy, tvYszc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
