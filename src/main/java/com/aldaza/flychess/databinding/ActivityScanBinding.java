/*
 * Gives callers typed references to the views of the activity_scan layout: a close image, a camera
 * PreviewView, and the RelativeLayout root. inflate builds the tree and calls bind, which finds
 * the two children by id. Only these two lookups can produce the missing-view
 * NullPointerException.
 */
package com.aldaza.flychess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldaza.flychess.R;

public final class ActivityScanBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final PreviewView pvCamera;

  /**
   * Refers to the very same object as rootView, so getRoot and this field can be used
   * interchangeably.
   */
  @NonNull
  public final RelativeLayout rlparent;

  private ActivityScanBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivClose,
      @NonNull PreviewView pvCamera, @NonNull RelativeLayout rlparent) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.pvCamera = pvCamera;
    this.rlparent = rlparent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.pvCamera;
      PreviewView pvCamera = ViewBindings.findChildViewById(rootView, id);
      if (pvCamera == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root cannot be found that way.
      // rlparent is therefore taken straight from rootView, with no null check.
      RelativeLayout rlparent = (RelativeLayout) rootView;

      return new ActivityScanBinding((RelativeLayout) rootView, ivClose, pvCamera, rlparent);
    }
    // Reached only when iv_close or pvCamera is absent, whichever is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
