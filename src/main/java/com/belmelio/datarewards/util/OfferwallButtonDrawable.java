/*
 * Draws a short text title plus an icon bitmap offset up and to the left of its origin, for use as
 * an offerwall button face. The constructor loads and scales the icon, sets up the paint and fixes
 * the bounds from the measured text. draw then places both inside those bounds, and onStateChange
 * recolours the text from its colour list.
 */
package com.belmelio.datarewards.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.TypedValue;

/**
 * Offerwall button drawable for rendering a title and an icon.
 */
public class OfferwallButtonDrawable extends Drawable {

  /**
   * Paint for button rendering.
   */
  private final Paint paint;

  /**
   * Button text color state.
   */
  private ColorStateList textColors;

  /**
   * Button title.
   */
  private String text;

  /**
   * Measured width of the button title.
   */
  private int textWidth;

  /**
   * Button icon offset X.
   */
  private int offsetX;

  /**
   * Button icon offset Y.
   */
  private int offsetY;

  /**
   * Button icon.
   */
  private Bitmap icon;

  /**
   * Offerwall button drawable constructor.
   */
  public OfferwallButtonDrawable(@NonNull Context context, @StringRes int title,
      @DrawableRes int iconResource, @ColorInt int textColor) {

    this.text = context.getString(title);

    BitmapFactory.Options options = new BitmapFactory.Options();
    // inScaled false loads the bitmap at its stored pixel size, so the only scaling is the
    // explicit one to bitmapSize below.
    options.inScaled = false;
      int bitmapSize = dpToPixels(38, context);

    // Negative offsets draw the icon above and to the left of the drawable's origin; at densityDpi
    // 480, 9 dp and 14 dp give -27 and -42 pixels.
    this.offsetX = dpToPixels(9, context) * -1;
    this.offsetY = dpToPixels(14, context) * -1;

    this.icon = BitmapFactory.decodeResource(context.getResources(), iconResource, options);
    this.icon = Bitmap.createScaledBitmap(icon, bitmapSize, bitmapSize, true);

    this.textColors = ColorStateList.valueOf(textColor);
    this.paint = new Paint();
    this.paint.setTextSize(TypedValue
        .applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));
    this.paint.setAntiAlias(true);
    this.paint.setTextAlign(Paint.Align.CENTER);
    this.paint.setColor(this.textColors.getDefaultColor());

    // Height is ascent plus descent. Paint reports ascent as negative, hence the sign flip, and
    // the added 0.5 rounds half up before truncation to int.
    float topToAscent = -paint.ascent();
    this.textWidth = (int) (paint.measureText(text) + 0.5f);
    float bottomToDescent = paint.descent() + 0.5f;
    int totalHeight = (int) (topToAscent + bottomToDescent);

    setBounds(0, 0, this.textWidth, totalHeight);
  }

  private int dpToPixels(float dp, Context context) {
    // densityDpi over 160 is the dp scale factor; 480 gives 3.0, so 38 dp becomes 114 px,
    // truncated toward zero.
    float density = context.getResources().getDisplayMetrics().densityDpi / 160f;

    return (int) (density * dp);
  }
  @Override
  public void draw(@NonNull Canvas canvas) {

    if (text != null && !text.isEmpty()) {
      Rect bounds = getBounds();
      int state = canvas.save();
      canvas.translate(bounds.left, bounds.top);
      float textX;
      // Text is centred on the bounds' centre x when the bounds are at least as wide as the text;
      // otherwise it is centred at half the text width.
      if (bounds.width() >= textWidth) {
        textX = bounds.centerX();
      } else {
        textX = textWidth * .5f;
      }
        // The baseline sits at 1.3 times the bounds height; a height of 20 puts it at 26.
        float textY = bounds.height() * 1.3f;
      canvas.drawText(text, textX, textY, paint);
      canvas.drawBitmap(icon, offsetX, offsetY, paint);
      canvas.restoreToCount(state);
    }
  }

  @Override
  public void setAlpha(int i) {
    if (paint.getAlpha() != i) {
      paint.setAlpha(i);
      invalidateSelf();
    }
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    if (paint.getColorFilter() == null || !paint.getColorFilter().equals(colorFilter)) {
      paint.setColorFilter(colorFilter);
      invalidateSelf();
    }
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  protected boolean onStateChange(int[] state) {
    boolean changed = false;
      int color = 0;

    if (textColors != null) {
      // A state with no matching colour yields 0, which is fully transparent, and so does a
      // missing colour list.
      color = textColors.getColorForState(state, 0);
    }

    if (paint.getColor() != color) {
      paint.setColor(color);
      changed = true;
    }

    return changed;
  }
}
