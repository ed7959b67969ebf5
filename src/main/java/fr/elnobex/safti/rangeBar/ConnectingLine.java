/*
 * Draws the straight segment between a left and a right thumb at a fixed y. The weight, given in
 * dp, is converted to pixels once in the constructor and stored in an anti-aliased Paint. draw
 * reads both thumbs' current x on each call, so the segment follows them as they move.
 */
package fr.elnobex.safti.rangeBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

class ConnectingLine {
    /** Line weight, in pixels. */
    private final float mConnectingLineWeight;

    private final Paint mPaint;
    private final float mY;

    ConnectingLine(
            final Context context,
            final float y,
            final float connectingLineWeight,
            final int connectingLineColor) {
        // As an example, a weight of 4 on a screen with density 2 gives an 8 px stroke.
        mConnectingLineWeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                connectingLineWeight, context.getResources().getDisplayMetrics());

        mPaint = new Paint();
        mPaint.setColor(connectingLineColor);
        mPaint.setStrokeWidth(mConnectingLineWeight);
        mPaint.setAntiAlias(true);

        mY = y;
    }

    void draw(final Canvas canvas, final Thumb leftThumb, final Thumb rightThumb) {
        // The segment's ends come from the thumbs' x values as they stand when draw is called.
        canvas.drawLine(leftThumb.getX(), mY, rightThumb.getX(), mY, mPaint);
    }
}
