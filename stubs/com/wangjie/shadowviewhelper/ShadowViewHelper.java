// Stand-in for ShadowViewHelper (com.github.wangjiegulu:ShadowViewHelper), written from the app's calls:
// gives the view a background that draws the shadow (colour, dy, blur radius) under its own background colour.
package com.wangjie.shadowviewhelper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Swaps the view's background for a software-rendered drawable: a rectangle in the old
 * ColorDrawable colour (else white), inset by radius and, at the bottom, radius plus dy, drawn
 * with then without the shadow layer; padding grows by those insets.
 */
public class ShadowViewHelper {

    public static void bindShadowHelper(final ShadowProperty shadowProperty, View view) {
        Drawable oldBackground = view.getBackground();
        final int contentColor = oldBackground instanceof ColorDrawable
                ? ((ColorDrawable) oldBackground).getColor() : Color.WHITE;
        final int radius = shadowProperty.shadowRadius;
        final int dy = shadowProperty.shadowDy;

        Drawable shadowDrawable = new Drawable() {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            public void draw(Canvas canvas) {
                Rect bounds = getBounds();
                // The content sits inside the bounds so the blurred, shifted shadow around it stays visible.
                float left = bounds.left + radius;
                float top = bounds.top + radius;
                float right = bounds.right - radius;
                float bottom = bounds.bottom - radius - dy;
                paint.setColor(contentColor);
                paint.setShadowLayer(radius, 0, dy, shadowProperty.shadowColor);
                canvas.drawRect(left, top, right, bottom, paint);
                paint.clearShadowLayer();
                canvas.drawRect(left, top, right, bottom, paint);
            }

            @Override
            public void setAlpha(int alpha) {
                paint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                paint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        };

        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(shadowDrawable);
        view.setPadding(view.getPaddingLeft() + radius, view.getPaddingTop() + radius,
                view.getPaddingRight() + radius, view.getPaddingBottom() + radius + dy);
    }
}
