/*
 * Binds the views of the activity_about layout to typed final fields. The inflate methods inflate
 * that layout and pass it to bind, or a caller can call bind directly on a tree it already has.
 * bind looks up nine required views by ID beneath the root and builds the binding only if all nine
 * are present. getRoot then returns the LinearLayout at the top of that tree.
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

public final class ActivityAboutBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. bind casts the given root to LinearLayout, so the
   * layout's top element must be one, or a ClassCastException is thrown.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llEt;

  /**
   * Typed as ConstraintLayout, not LinearLayout, so the element with this ID must be that class;
   * any other class fails with ClassCastException when bind assigns it.
   */
  @NonNull
  public final ConstraintLayout llUpdate;

  @NonNull
  public final LinearLayout llYhxy;

  @NonNull
  public final LinearLayout llYszc;

  @NonNull
  public final TextView tvUpdate;

  @NonNull
  public final TextView tvVer;

  /**
   * Declared as a plain View, so any view class with this ID satisfies bind.
   */
  @NonNull
  public final View viewNew;

  private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull ImageView iv,
      @NonNull ImageView ivBack, @NonNull LinearLayout llEt, @NonNull ConstraintLayout llUpdate,
      @NonNull LinearLayout llYhxy, @NonNull LinearLayout llYszc, @NonNull TextView tvUpdate,
      @NonNull TextView tvVer, @NonNull View viewNew) {
    this.rootView = rootView;
    this.iv = iv;
    this.ivBack = ivBack;
    this.llEt = llEt;
    this.llUpdate = llUpdate;
    this.llYhxy = llYhxy;
    this.llYszc = llYszc;
    this.tvUpdate = tvUpdate;
    this.tvVer = tvVer;
    this.viewNew = viewNew;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and added by hand below when asked, so bind receives the layout's
    // own root and not the parent. parent must be non-null whenever attachToParent is true, or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so the first miss breaks out with id naming
    // that view. Because lookups run in field order, only the first missing view is reported. For
    // example, if ll_update is absent, the three earlier lookups succeed, id holds R.id.ll_update,
    // and the message reads "Missing required view with ID: <package>:id/ll_update".
    missingId: {
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_et;
      LinearLayout llEt = ViewBindings.findChildViewById(rootView, id);
      if (llEt == null) {
        break missingId;
      }

      id = R.id.ll_update;
      ConstraintLayout llUpdate = ViewBindings.findChildViewById(rootView, id);
      if (llUpdate == null) {
        break missingId;
      }

      id = R.id.ll_yhxy;
      LinearLayout llYhxy = ViewBindings.findChildViewById(rootView, id);
      if (llYhxy == null) {
        break missingId;
      }

      id = R.id.ll_yszc;
      LinearLayout llYszc = ViewBindings.findChildViewById(rootView, id);
      if (llYszc == null) {
        break missingId;
      }

      id = R.id.tv_update;
      TextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      id = R.id.tv_ver;
      TextView tvVer = ViewBindings.findChildViewById(rootView, id);
      if (tvVer == null) {
        break missingId;
      }

      id = R.id.view_new;
      View viewNew = ViewBindings.findChildViewById(rootView, id);
      if (viewNew == null) {
        break missingId;
      }

      return new ActivityAboutBinding((LinearLayout) rootView, iv, ivBack, llEt, llUpdate, llYhxy,
          llYszc, tvUpdate, tvVer, viewNew);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
