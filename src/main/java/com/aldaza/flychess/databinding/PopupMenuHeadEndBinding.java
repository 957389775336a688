/*
 * Holds typed references to the five text views of the popup_menu_head_end layout under its
 * FrameLayout root. Both inflate overloads end in bind. bind looks up each required view by id in
 * a fixed order, then either builds the binding or throws an exception that names the first id it
 * could not find. Callers read the public fields and hand getRoot to whatever hosts the popup.
 */
package com.aldaza.flychess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldaza.flychess.R;

public final class PopupMenuHeadEndBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvMine;

  @NonNull
  public final TextView tvResUpdate;

  @NonNull
  public final TextView tvSwitch;

  @NonNull
  public final TextView tvUpload;

  private PopupMenuHeadEndBinding(@NonNull FrameLayout rootView, @NonNull TextView tvLogout,
      @NonNull TextView tvMine, @NonNull TextView tvResUpdate, @NonNull TextView tvSwitch,
      @NonNull TextView tvUpload) {
    this.rootView = rootView;
    this.tvLogout = tvLogout;
    this.tvMine = tvMine;
    this.tvResUpdate = tvResUpdate;
    this.tvSwitch = tvSwitch;
    this.tvUpload = tvUpload;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMenuHeadEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMenuHeadEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater derive layout params from parent
    // without adding the view. The add happens just below, only when asked, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.popup_menu_head_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMenuHeadEndBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names the missing
    // view. For example, if tv_logout is found but tv_mine is absent, the message reports tv_mine
    // and the later ids are never checked.
    int id;
    missingId: {
      id = R.id.tv_logout;
      TextView tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.tv_mine;
      TextView tvMine = ViewBindings.findChildViewById(rootView, id);
      if (tvMine == null) {
        break missingId;
      }

      id = R.id.tv_res_update;
      TextView tvResUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvResUpdate == null) {
        break missingId;
      }

      id = R.id.tv_switch;
      TextView tvSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitch == null) {
        break missingId;
      }

      id = R.id.tv_upload;
      TextView tvUpload = ViewBindings.findChildViewById(rootView, id);
      if (tvUpload == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type raises
      // ClassCastException here.
      return new PopupMenuHeadEndBinding((FrameLayout) rootView, tvLogout, tvMine, tvResUpdate,
          tvSwitch, tvUpload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
