/*
 * Binds the views of the activity_debug layout, whose root is a ScrollView, to final fields. Both
 * inflate methods inflate that layout unattached and hand it to bind. bind searches beneath the
 * root for thirteen required views in declaration order and builds the binding only when every one
 * is found. A missing view aborts with a NullPointerException naming its resource, and getRoot
 * returns the ScrollView passed to bind.
 */
package com.aldaza.flychess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldaza.flychess.R;
import com.aldaza.flychess.widget.MediumBoldTextView;

public final class ActivityDebugBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot. bind casts the given view to ScrollView, so the layout
   * must have one at its top.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btn;

  @NonNull
  public final EditText et;

  @NonNull
  public final MediumBoldTextView filesList;

  @NonNull
  public final ImageView ivBack;

  /**
   * The three RadioButtons and the group are looked up separately across the whole tree. bind does
   * not check that the buttons sit inside the group.
   */
  @NonNull
  public final RadioButton rbDebug;

  @NonNull
  public final RadioButton rbPre;

  @NonNull
  public final RadioButton rbProd;

  @NonNull
  public final RadioGroup rg;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final MediumBoldTextView title;

  @NonNull
  public final MediumBoldTextView tvEnv;

  @NonNull
  public final MediumBoldTextView tvEnvDesc;

  @NonNull
  public final MediumBoldTextView tvVersion;

  private ActivityDebugBinding(@NonNull ScrollView rootView, @NonNull Button btn,
      @NonNull EditText et, @NonNull MediumBoldTextView filesList, @NonNull ImageView ivBack,
      @NonNull RadioButton rbDebug, @NonNull RadioButton rbPre, @NonNull RadioButton rbProd,
      @NonNull RadioGroup rg, @NonNull RelativeLayout rl, @NonNull MediumBoldTextView title,
      @NonNull MediumBoldTextView tvEnv, @NonNull MediumBoldTextView tvEnvDesc,
      @NonNull MediumBoldTextView tvVersion) {
    this.rootView = rootView;
    this.btn = btn;
    this.et = et;
    this.filesList = filesList;
    this.ivBack = ivBack;
    this.rbDebug = rbDebug;
    this.rbPre = rbPre;
    this.rbProd = rbProd;
    this.rg = rg;
    this.rl = rl;
    this.title = title;
    this.tvEnv = tvEnv;
    this.tvEnvDesc = tvEnvDesc;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root keeps no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to inflate; the root is added below instead, so bind always
    // sees the layout root. A true flag with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every step sets id before searching, so on a miss the break leaves id naming the absent
    // view. Order matters only for reporting: if both rb_pre and tv_env are absent, rb_pre is hit
    // first and is the only one named.
    missingId: {
      id = R.id.btn;
      Button btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.et;
      EditText et = ViewBindings.findChildViewById(rootView, id);
      if (et == null) {
        break missingId;
      }

      id = R.id.filesList;
      MediumBoldTextView filesList = ViewBindings.findChildViewById(rootView, id);
      if (filesList == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rb_debug;
      RadioButton rbDebug = ViewBindings.findChildViewById(rootView, id);
      if (rbDebug == null) {
        break missingId;
      }

      id = R.id.rb_pre;
      RadioButton rbPre = ViewBindings.findChildViewById(rootView, id);
      if (rbPre == null) {
        break missingId;
      }

      id = R.id.rb_prod;
      RadioButton rbProd = ViewBindings.findChildViewById(rootView, id);
      if (rbProd == null) {
        break missingId;
      }

      // Fetched after the three buttons, so a missing group is reported only when all three
      // buttons exist.
      id = R.id.rg;
      RadioGroup rg = ViewBindings.findChildViewById(rootView, id);
      if (rg == null) {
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

      id = R.id.tv_env;
      MediumBoldTextView tvEnv = ViewBindings.findChildViewById(rootView, id);
      if (tvEnv == null) {
        break missingId;
      }

      id = R.id.tv_env_desc;
      MediumBoldTextView tvEnvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEnvDesc == null) {
        break missingId;
      }

      id = R.id.tv_version;
      MediumBoldTextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      return new ActivityDebugBinding((ScrollView) rootView, btn, et, filesList, ivBack, rbDebug,
          rbPre, rbProd, rg, rl, title, tvEnv, tvEnvDesc, tvVersion);
    }
    // getResourceName gives the full package:type/entry name, such as <package>:id/tv_env_desc, so
    // the message points at the layout element rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
