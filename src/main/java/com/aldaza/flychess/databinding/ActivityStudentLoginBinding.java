/*
 * Gives callers typed references to the views of the activity_student_login layout: account and
 * password fields, login and scan buttons, and three icons. inflate builds the tree under a
 * RelativeLayout root and always passes it to bind. bind finds each child by id, stops at the
 * first one missing, and otherwise builds the instance through the private constructor. All fields
 * are final and non-null once built.
 */
package com.aldaza.flychess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldaza.flychess.R;

public final class ActivityStudentLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout btnLogin;

  @NonNull
  public final TextView btnScan;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView icDel;

  @NonNull
  public final ImageView icShow;

  @NonNull
  public final ImageView ivClose;

  /**
   * Private, so every instance passes through bind's null checks first.
   */
  private ActivityStudentLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnLogin, @NonNull TextView btnScan, @NonNull EditText etAccount,
      @NonNull EditText etPassword, @NonNull ImageView icDel, @NonNull ImageView icShow,
      @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnScan = btnScan;
    this.etAccount = etAccount;
    this.etPassword = etPassword;
    this.icDel = icDel;
    this.icShow = icShow;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStudentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStudentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lets the inflater build layout params for the root. The false flag keeps the root
    // unattached until the check below.
    View root = inflater.inflate(R.layout.activity_student_login, parent, false);
    // A null parent with this flag set fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStudentLoginBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btn_login;
      // Lookups follow this order, so with several ids absent only the first in this sequence is
      // named in the exception.
      LinearLayout btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_scan;
      TextView btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.et_account;
      EditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.ic_del;
      ImageView icDel = ViewBindings.findChildViewById(rootView, id);
      if (icDel == null) {
        break missingId;
      }

      id = R.id.ic_show;
      ImageView icShow = ViewBindings.findChildViewById(rootView, id);
      if (icShow == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // The RelativeLayout cast follows the lookups, so a root of another class throws
      // ClassCastException, not the missing-view error.
      return new ActivityStudentLoginBinding((RelativeLayout) rootView, btnLogin, btnScan, etAccount,
          etPassword, icDel, icShow, ivClose);
    }
    // id still holds the failing lookup's value, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
