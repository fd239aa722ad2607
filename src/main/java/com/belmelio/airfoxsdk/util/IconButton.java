/*
 * Draws a bitmap icon to the left of the button text and keeps the pair centred. The text is
 * shifted right by half of the icon size plus padding, and the icon is placed just before it. The
 * icon source, size and padding come from styled attributes read once in init. No icon is drawn
 * unless init found an icon source.
 */
package com.belmelio.airfoxsdk.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.belmelio.airfoxsdk.R;

public class IconButton extends AppCompatButton {

    private int iconPadding;
    private Bitmap iconBitmap;
    private int iconSize;
    private Paint paint;
    private Rect iconBounds;

    /**
     * init is not called here, so no icon is loaded and the text shift stays 0.
     */
    public IconButton(Context context) {
        super(context);
    }

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public IconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * A BitmapDrawable's own bitmap is returned as it is. Any other drawable is rendered at its
     * intrinsic size, which must be positive for createBitmap.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconButton);
        // Only the attributes actually set are visited. An omitted iconSize or iconPadding stays
        // 0, and a zero size draws the icon with no area.
        for (int index = 0; index < typedArray.getIndexCount(); ++index) {
            int attr = typedArray.getIndex(index);
            if (attr == R.styleable.IconButton_iconSrc) {
                iconBitmap = toBitmap(typedArray.getDrawable(attr));
            } else if (attr == R.styleable.IconButton_iconPadding) {
                iconPadding = typedArray.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.IconButton_iconSize) {
                iconSize = typedArray.getDimensionPixelSize(attr, 0);
            }
        }
        // The TypedArray must be recycled after reading and must not be used afterwards.
        typedArray.recycle();

        if (iconBitmap != null) {
            paint = new Paint();
            // The source rect is the whole bitmap, so drawBitmap scales it into the iconSize
            // square.
            iconBounds = new Rect(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, iconSize 48 and iconPadding 16 shift the text by 32 px. The icon then takes
        // the 64 px freed on the left.
        int iconTranslationX = (iconSize + iconPadding) / 2;

        // Save and restore keep the text translation from also moving the icon drawn afterwards.
        canvas.save();
        canvas.translate(iconTranslationX, 0);
        super.onDraw(canvas);
        canvas.restore();

        if (iconBitmap != null) {
            // left edge of the centered text
            float iconTextX = (getWidth() / 2.0F) - (getPaint().measureText(getText().toString()) / 2.0F);
            // Icon ends iconPadding before the shifted text start, so icon, padding and text
            // together are centered.
            float iconLeft = iconTextX + iconTranslationX - iconSize - iconPadding;
            // Centres the icon vertically using integer division.
            int iconTop = (getHeight() / 2) - (iconSize / 2);

            Rect drawingRect = new Rect();
            drawingRect.left = (int) iconLeft;
            drawingRect.right = drawingRect.left + iconSize;
            drawingRect.top = iconTop;
            drawingRect.bottom = drawingRect.top + iconSize;

            canvas.drawBitmap(iconBitmap, iconBounds, drawingRect, paint);
        }
    }
}
