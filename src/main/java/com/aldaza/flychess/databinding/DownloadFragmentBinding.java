/*
 * Gives typed access to the views of R.layout.download_fragment. inflate creates the layout,
 * attaches it if asked and passes the root to bind. bind looks up each view by id, and the private
 * constructor only stores what bind found.
 */
package com.aldaza.flychess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldaza.flychess.R;

/**
 * Holds the views of R.layout.download_fragment, with a ConstraintLayout as root. bind finds all
 * five or throws, so no field is null.
 */
public final class DownloadFragmentBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etPwd;

  @NonNull
  public final Group group;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvLoad;

  private DownloadFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etPwd,
      @NonNull Group group, @NonNull ImageView ivBack, @NonNull RecyclerView rv,
      @NonNull TextView tvLoad) {
    this.rootView = rootView;
    this.etPwd = etPwd;
    this.group = group;
    this.ivBack = ivBack;
    this.rv = rv;
    this.tvLoad = tvLoad;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the XML root are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and then adds the view itself, so bind always gets the layout root
    // rather than the parent that an attaching inflate would return. When attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.download_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadFragmentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.et_pwd;
      // findChildViewById looks only among rootView's descendants, so a view with the same id
      // elsewhere in the window is never picked up.
      EditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_load;
      TextView tvLoad = ViewBindings.findChildViewById(rootView, id);
      if (tvLoad == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout, before the constructor
      // runs.
      return new DownloadFragmentBinding((ConstraintLayout) rootView, etPwd, group, ivBack, rv,
          tvLoad);
    }
    // getResourceName turns the number into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
