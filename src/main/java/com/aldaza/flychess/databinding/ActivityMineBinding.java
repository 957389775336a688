/*
 * Gives callers typed references to the views of the activity_mine layout, so they need no
 * findViewById calls of their own. Both inflate overloads build the view tree and pass its root to
 * bind. bind looks up each required child by id and hands them, with the root cast to
 * LinearLayout, to the private constructor. Once bind returns, every public field points at a view
 * under that root and never changes. A missing child instead ends the call with a
 * NullPointerException that names its id.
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

public final class ActivityMineBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot. bind fills it by casting the view it was given, so it
   * is that same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View dotRes;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llAbout;

  @NonNull
  public final LinearLayout llQuit;

  @NonNull
  public final LinearLayout llSwitch;

  /**
   * Typed as ConstraintLayout, unlike the other ll fields. If the view with this id is of another
   * class, bind throws ClassCastException on assignment, not the missing-view error.
   */
  @NonNull
  public final ConstraintLayout llUpdate;

  @NonNull
  public final LinearLayout llUpload;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvClass;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSchool;

  @NonNull
  public final TextView tvStudentNumber;

  @NonNull
  public final TextView tvVer;

  @NonNull
  public final TextView tvVerDesc;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private ActivityMineBinding(@NonNull LinearLayout rootView, @NonNull View dotRes,
      @NonNull ImageView ivBack, @NonNull LinearLayout llAbout, @NonNull LinearLayout llQuit,
      @NonNull LinearLayout llSwitch, @NonNull ConstraintLayout llUpdate,
      @NonNull LinearLayout llUpload, @NonNull TextView tvAccount, @NonNull TextView tvClass,
      @NonNull TextView tvName, @NonNull TextView tvSchool, @NonNull TextView tvStudentNumber,
      @NonNull TextView tvVer, @NonNull TextView tvVerDesc) {
    this.rootView = rootView;
    this.dotRes = dotRes;
    this.ivBack = ivBack;
    this.llAbout = llAbout;
    this.llQuit = llQuit;
    this.llSwitch = llSwitch;
    this.llUpdate = llUpdate;
    this.llUpload = llUpload;
    this.tvAccount = tvAccount;
    this.tvClass = tvClass;
    this.tvName = tvName;
    this.tvSchool = tvSchool;
    this.tvStudentNumber = tvStudentNumber;
    this.tvVer = tvVer;
    this.tvVerDesc = tvVerDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while still saying false lets the inflater build the root's layout params
    // from parent without adding it. Attaching is left to the explicit step below.
    View root = inflater.inflate(R.layout.activity_mine, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.dot_res;
      // findChildViewById searches only the children of rootView and their subtrees, never the
      // root itself. If rootView is not a ViewGroup, every lookup returns null, so the first one
      // fails and dot_res is reported.
      View dotRes = ViewBindings.findChildViewById(rootView, id);
      if (dotRes == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_about;
      LinearLayout llAbout = ViewBindings.findChildViewById(rootView, id);
      if (llAbout == null) {
        break missingId;
      }

      id = R.id.ll_quit;
      LinearLayout llQuit = ViewBindings.findChildViewById(rootView, id);
      if (llQuit == null) {
        break missingId;
      }

      id = R.id.ll_switch;
      LinearLayout llSwitch = ViewBindings.findChildViewById(rootView, id);
      if (llSwitch == null) {
        break missingId;
      }

      id = R.id.ll_update;
      ConstraintLayout llUpdate = ViewBindings.findChildViewById(rootView, id);
      if (llUpdate == null) {
        break missingId;
      }

      id = R.id.ll_upload;
      LinearLayout llUpload = ViewBindings.findChildViewById(rootView, id);
      if (llUpload == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_class;
      TextView tvClass = ViewBindings.findChildViewById(rootView, id);
      if (tvClass == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_school;
      TextView tvSchool = ViewBindings.findChildViewById(rootView, id);
      if (tvSchool == null) {
        break missingId;
      }

      id = R.id.tv_student_number;
      TextView tvStudentNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentNumber == null) {
        break missingId;
      }

      id = R.id.tv_ver;
      TextView tvVer = ViewBindings.findChildViewById(rootView, id);
      if (tvVer == null) {
        break missingId;
      }

      id = R.id.tv_ver_desc;
      TextView tvVerDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvVerDesc == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded. A root that is not a LinearLayout
      // therefore throws ClassCastException here rather than the missing-view error.
      return new ActivityMineBinding((LinearLayout) rootView, dotRes, ivBack, llAbout, llQuit,
          llSwitch, llUpdate, llUpload, tvAccount, tvClass, tvName, tvSchool, tvStudentNumber,
          tvVer, tvVerDesc);
    }
    // Reached only through a break, so id holds the id of the first view that was absent. For
    // example, if every view but tv_ver is present, the lookups up to tv_student_number pass and
    // the message ends with the name in package:type/entry form, ending in id/tv_ver.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
