// Stand-in for MagicIndicator's LinePagerIndicator (net.lucode.hackware:magicindicator), written from the app's calls:
// a line along the bottom, as wide as the selected title (MODE_MATCH_EDGE is the only mode drawn).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineHeight;
    private int lineLeft;
    private int lineRight;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setColor(0xFFFF4081);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        // Only MODE_MATCH_EDGE, the mode the app asks for, is drawn.
    }

    @Override
    public void onTitleBounds(int left, int right) {
        lineLeft = left;
        lineRight = right;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(lineLeft, getHeight() - lineHeight, lineRight, getHeight(), paint);
    }
}
