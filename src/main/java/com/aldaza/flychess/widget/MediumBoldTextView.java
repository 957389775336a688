/*
 * Makes text look heavier by setting the view's own text paint to fill-and-stroke with a fixed
 * stroke width before every draw, then letting the normal TextView drawing run with that paint.
 */
package com.aldaza.flychess.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose text is drawn medium bold: the glyphs get a thin stroke on top of their fill,
 * which is heavier than normal and lighter than a bold typeface.
 */
public class MediumBoldTextView extends AppCompatTextView {
  /**
   * Paint stroke widths are in pixels and are not scaled by density, so the added weight looks
   * thinner on denser screens.
   */
  private static final float STROKE_WIDTH = 0.8f;

  public MediumBoldTextView(@NonNull Context context) {
    super(context);
  }

  public MediumBoldTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public MediumBoldTextView(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // getPaint() returns the paint that super.onDraw uses for the text, so the style set here is
    // the one drawn with. It is set again on every draw.
    TextPaint paint = getPaint();
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
    paint.setStrokeWidth(STROKE_WIDTH);
    super.onDraw(canvas);
  }
}
