/*
 * Gives callers typed references to the views of the activity_upload layout: a back icon, a log
 * button, a list, and paired submit labels and lines. inflate builds the tree with a LinearLayout
 * root and calls bind. bind looks up the seven children by id in a fixed order and builds the
 * instance only when all are present. The first missing one raises a NullPointerException that
 * names it.
 */
package com.aldaza.flychess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldaza.flychess.R;

public final class ActivityUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnLog;

  @NonNull
  public final ImageView ivBack;

  /**
   * Plain View, like lineTrue, so any view class with this id is accepted.
   */
  @NonNull
  public final View lineFalse;

  @NonNull
  public final View lineTrue;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvSubmitFalse;

  @NonNull
  public final TextView tvSubmitTrue;

  private ActivityUploadBinding(@NonNull LinearLayout rootView, @NonNull TextView btnLog,
      @NonNull ImageView ivBack, @NonNull View lineFalse, @NonNull View lineTrue,
      @NonNull RecyclerView rv, @NonNull TextView tvSubmitFalse, @NonNull TextView tvSubmitTrue) {
    this.rootView = rootView;
    this.btnLog = btnLog;
    this.ivBack = ivBack;
    this.lineFalse = lineFalse;
    this.lineTrue = lineTrue;
    this.rv = rv;
    this.tvSubmitFalse = tvSubmitFalse;
    this.tvSubmitTrue = tvSubmitTrue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the full overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params here. Attaching happens explicitly below
    // when the flag asks for it.
    View root = inflater.inflate(R.layout.activity_upload, parent, false);
    // A true flag requires a non-null parent, since addView is called on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUploadBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btn_log;
      TextView btnLog = ViewBindings.findChildViewById(rootView, id);
      if (btnLog == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.line_false;
      // Declared as View, so this lookup and the next can only fail on absence, never on a class
      // mismatch.
      View lineFalse = ViewBindings.findChildViewById(rootView, id);
      if (lineFalse == null) {
        break missingId;
      }

      id = R.id.line_true;
      View lineTrue = ViewBindings.findChildViewById(rootView, id);
      if (lineTrue == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_submit_false;
      TextView tvSubmitFalse = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmitFalse == null) {
        break missingId;
      }

      id = R.id.tv_submit_true;
      TextView tvSubmitTrue = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmitTrue == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all seven lookups have passed.
      return new ActivityUploadBinding((LinearLayout) rootView, btnLog, ivBack, lineFalse, lineTrue,
          rv, tvSubmitFalse, tvSubmitTrue);
    }
    // With btn_log absent, for example, the message names the btn_log resource, since it is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
