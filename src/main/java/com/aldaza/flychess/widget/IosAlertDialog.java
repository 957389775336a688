/*
 * Builds a titled alert from a view binding and a platform Dialog. builder() inflates the layout,
 * hides every optional part and sizes the window. The setters fill in text and record which
 * buttons were asked for, and show() turns those records into visibility just before displaying.
 * The binding and dialog fields are shared by every call, so any setter, show() or dismiss()
 * before builder() has nothing to work on. Each button wraps the caller's listener so that the
 * dialog is dismissed after it, even when the listener is null.
 */
package com.aldaza.flychess.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.aldaza.flychess.databinding.ToastViewAlertdialogBinding;

/**
 * A centred alert in the iOS manner on R.layout.toast_view_alertdialog: an optional title and
 * message over one or two buttons. Each button runs its listener and then closes the dialog.
 * Call builder() first; the setters return this dialog so that calls can be chained.
 */
public class IosAlertDialog {
  private final Context context;
  private Dialog dialog;
  private ToastViewAlertdialogBinding binding;
  /**
   * Only the button setters set these flags and only show() reads them, so a button stays hidden
   * until its setter runs, whatever order the setters are called in.
   */
  private boolean showPosBtn = false;
  private boolean showNegBtn = false;

  public IosAlertDialog(Context context) {
    this.context = context;
  }

  public IosAlertDialog builder() {
    binding = ToastViewAlertdialogBinding.inflate(LayoutInflater.from(context));
    // The title and message views are revealed at once by their setters. The buttons and divider
    // wait for show(), which needs to know whether one or both buttons were set.
    binding.txtTitle.setVisibility(View.GONE);
    binding.txtTip.setVisibility(View.GONE);
    binding.btnNeg.setVisibility(View.GONE);
    binding.btnPos.setVisibility(View.GONE);
    binding.imgLine.setVisibility(View.GONE);

    dialog = new Dialog(context);
    // Removes the platform title bar, because the layout carries its own title view. Window
    // features must be requested before setContentView, so this step comes first.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // The dialog is 80% of the screen wide and as high as its content.
    int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
    // For a screen 1080 pixels wide, width is 864. The cast drops any fraction of a pixel.
    dialog.setContentView(binding.getRoot(),
        new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    Window window = dialog.getWindow();
    if (window != null) {
      // A transparent window background lets the layout's own background show in place of the
      // default dialog frame.
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    return this;
  }

  public IosAlertDialog setTitle(String title) {
    binding.txtTitle.setText(title);
    binding.txtTitle.setVisibility(View.VISIBLE);
    return this;
  }

  /** The message may hold clickable spans, such as links to the agreements. */
  public IosAlertDialog setMsg(CharSequence msg) {
    binding.txtTip.setText(msg);
    // Without LinkMovementMethod, clickable spans in msg would be drawn but would not respond to
    // taps.
    binding.txtTip.setMovementMethod(LinkMovementMethod.getInstance());
    binding.txtTip.setVisibility(View.VISIBLE);
    return this;
  }

  public IosAlertDialog setCancelable(boolean cancel) {
    dialog.setCancelable(cancel);
    return this;
  }

  /**
   * Calling this again replaces the text and listener. The listener runs before dismiss(), so it
   * still sees the dialog showing.
   */
  public IosAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
    showPosBtn = true;
    binding.btnPos.setText(text);
    binding.btnPos.setOnClickListener(v -> {
      if (listener != null) {
        listener.onClick(v);
      }
      dialog.dismiss();
    });
    return this;
  }

  public IosAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
    showNegBtn = true;
    binding.btnNeg.setText(text);
    binding.btnNeg.setOnClickListener(v -> {
      if (listener != null) {
        listener.onClick(v);
      }
      dialog.dismiss();
    });
    return this;
  }

  public void show() {
    binding.btnPos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
    binding.btnNeg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
    // The divider stands between the buttons, so it shows only when there are two.
    binding.imgLine.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
    dialog.show();
  }

  public void dismiss() {
    dialog.dismiss();
  }
}
