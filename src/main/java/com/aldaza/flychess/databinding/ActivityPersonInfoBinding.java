/*
 * Gives callers typed references to the views of the activity_person_info layout, rooted at a
 * RelativeLayout. inflate builds the tree and always finishes by calling bind. bind resolves each
 * required child by id in a fixed order and passes them all to the private constructor. The public
 * fields are final and are set only once every lookup has found a view. Otherwise bind throws a
 * NullPointerException naming the first id it could not find.
 */
package com.aldaza.flychess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldaza.flychess.R;
import com.aldaza.flychess.widget.MediumBoldTextView;

public final class ActivityPersonInfoBinding implements ViewBinding {
  /**
   * Same object as the view handed to bind, cast to RelativeLayout, and what getRoot returns.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnNo;

  @NonNull
  public final TextView btnText;

  @NonNull
  public final LinearLayout btnYes;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final TextView tvClass;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSchool;

  /**
   * The only field of the custom MediumBoldTextView type. The view with this id must be of that
   * class for bind to succeed.
   */
  @NonNull
  public final MediumBoldTextView tvSchool1;

  @NonNull
  public final TextView tvStudentNumber;

  /**
   * Private, so instances come only from bind, after every view has been checked for null.
   */
  private ActivityPersonInfoBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnNo,
      @NonNull TextView btnText, @NonNull LinearLayout btnYes, @NonNull ImageView iv,
      @NonNull ImageView ivBack, @NonNull RelativeLayout rl, @NonNull TextView tvClass,
      @NonNull TextView tvName, @NonNull TextView tvSchool, @NonNull MediumBoldTextView tvSchool1,
      @NonNull TextView tvStudentNumber) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnText = btnText;
    this.btnYes = btnYes;
    this.iv = iv;
    this.ivBack = ivBack;
    this.rl = rl;
    this.tvClass = tvClass;
    this.tvName = tvName;
    this.tvSchool = tvSchool;
    this.tvSchool1 = tvSchool1;
    this.tvStudentNumber = tvStudentNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed but attach is false, so the inflater can derive layout params from parent
    // while adding happens only in the next step.
    View root = inflater.inflate(R.layout.activity_person_info, parent, false);
    // A true flag with a null parent fails at addView, so callers that attach must supply the
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonInfoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btn_no;
      // Lookups run in the order below. When several ids are absent, only the earliest one in this
      // order is reported.
      TextView btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btn_text;
      TextView btnText = ViewBindings.findChildViewById(rootView, id);
      if (btnText == null) {
        break missingId;
      }

      id = R.id.btn_yes;
      LinearLayout btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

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

      id = R.id.rl;
      RelativeLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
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

      id = R.id.tv_school1;
      // If the view with this id is another TextView subclass, the assignment throws
      // ClassCastException instead of taking the break.
      MediumBoldTextView tvSchool1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSchool1 == null) {
        break missingId;
      }

      id = R.id.tv_student_number;
      TextView tvStudentNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentNumber == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a non-RelativeLayout root throws
      // ClassCastException rather than the missing-view error.
      return new ActivityPersonInfoBinding((RelativeLayout) rootView, btnNo, btnText, btnYes, iv,
          ivBack, rl, tvClass, tvName, tvSchool, tvSchool1, tvStudentNumber);
    }
    // id still holds the value set just before the failed lookup. With btn_no absent, for example,
    // the message names the btn_no resource, whatever else is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
