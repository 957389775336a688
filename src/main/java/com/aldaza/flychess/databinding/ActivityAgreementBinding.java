/*
 * Binds the views of the activity_agreement layout, whose root is a RelativeLayout, to final
 * fields. The inflate methods inflate that layout and pass it to bind. bind looks up four required
 * views by ID and throws if any of them is absent, and getRoot returns the root it was given.
 */
package com.aldaza.flychess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;
import com.aldaza.flychess.R;
import com.aldaza.flychess.widget.MediumBoldTextView;

public final class ActivityAgreementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * Despite its name this field is a PDFView, so the layout element with this ID must be that
   * class.
   */
  @NonNull
  public final PDFView mWebview;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final MediumBoldTextView title;

  private ActivityAgreementBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull PDFView mWebview, @NonNull RelativeLayout rl, @NonNull MediumBoldTextView title) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.mWebview = mWebview;
    this.rl = rl;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind gets the layout root. The manual addView requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgreementBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first lookup that returns null leaves its ID in id and jumps past the return. For
    // example, a missing title, after the three earlier views were found, becomes "Missing
    // required view with ID: <package>:id/title".
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.mWebview;
      PDFView mWebview = ViewBindings.findChildViewById(rootView, id);
      if (mWebview == null) {
        break missingId;
      }

      id = R.id.rl;
      RelativeLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.title;
      MediumBoldTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout; any other root class fails here with
      // ClassCastException.
      return new ActivityAgreementBinding((RelativeLayout) rootView, ivBack, mWebview, rl, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
