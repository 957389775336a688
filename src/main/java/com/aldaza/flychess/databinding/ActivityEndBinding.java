/*
 * Binds the views of the activity_end layout, rooted in a ConstraintLayout, to final fields.
 * Inflating goes through bind, which looks up seven required views below the root and builds the
 * binding only when all are present. getRoot returns that root.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldaza.flychess.R;

public final class ActivityEndBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnQuit and btnUpload are ImageViews, not Buttons, so the layout elements with these IDs must
   * be ImageViews.
   */
  @NonNull
  public final ImageView btnQuit;

  @NonNull
  public final ImageView btnUpload;

  /**
   * Typed as a plain View, so any view class with this ID is accepted.
   */
  @NonNull
  public final View dot;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final LinearLayout llUpload;

  @NonNull
  public final TextView tvUpload;

  private ActivityEndBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnQuit,
      @NonNull ImageView btnUpload, @NonNull View dot, @NonNull ImageView ivClose,
      @NonNull ImageView ivHead, @NonNull LinearLayout llUpload, @NonNull TextView tvUpload) {
    this.rootView = rootView;
    this.btnQuit = btnQuit;
    this.btnUpload = btnUpload;
    this.dot = dot;
    this.ivClose = ivClose;
    this.ivHead = ivHead;
    this.llUpload = llUpload;
    this.tvUpload = tvUpload;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the layout root. When attachToParent is true, the
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEndBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks out with id still holding the ID just searched. For example, if iv_head
    // is missing, btn_quit, btn_upload, dot and iv_close succeed, id is R.id.iv_head, and the
    // thrown message ends in :id/iv_head.
    missingId: {
      id = R.id.btn_quit;
      ImageView btnQuit = ViewBindings.findChildViewById(rootView, id);
      if (btnQuit == null) {
        break missingId;
      }

      id = R.id.btn_upload;
      ImageView btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.dot;
      View dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.ll_upload;
      LinearLayout llUpload = ViewBindings.findChildViewById(rootView, id);
      if (llUpload == null) {
        break missingId;
      }

      id = R.id.tv_upload;
      TextView tvUpload = ViewBindings.findChildViewById(rootView, id);
      if (tvUpload == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other class fails this cast with
      // ClassCastException.
      return new ActivityEndBinding((ConstraintLayout) rootView, btnQuit, btnUpload, dot, ivClose,
          ivHead, llUpload, tvUpload);
    }
    // Reached only through a break, so id is always the ID of the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
