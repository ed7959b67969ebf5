/*
 * Holds the position and pressed state of one RangeBar thumb and paints it. Drags change x, while
 * y stays as given to the constructor. Sizes are dp constants converted to pixels with the
 * context's display metrics.
 */
package fr.elnobex.safti.rangeBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * One draggable thumb of the RangeBar: a circle at (x, y), larger while pressed.
 */
class Thumb {
    private static final float RADIUS_DP = 10;
    private static final float TARGET_RADIUS_DP = 24;

    private final float mRadius;
    private final float mTargetRadius;
    private final float mY;
    private final Paint mPaint = new Paint();
    private final Paint mPressedPaint = new Paint();
    private float mX;
    private boolean mIsPressed;

    Thumb(Context context, float y, int color, int pressedColor) {
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, RADIUS_DP, context.getResources().getDisplayMetrics());
        // The grab area is larger than the drawn circle; at density 2 the circle radius is 20 px
        // and the grab area reaches 48 px from the centre.
        mTargetRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TARGET_RADIUS_DP, context.getResources().getDisplayMetrics());
        mY = y;
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        mPressedPaint.setColor(pressedColor);
        mPressedPaint.setAntiAlias(true);
    }

    float getX() {
        return mX;
    }

    void setX(float x) {
        mX = x;
    }

    float getRadius() {
        return mRadius;
    }

    boolean isPressed() {
        return mIsPressed;
    }

    void press() {
        mIsPressed = true;
    }

    void release() {
        mIsPressed = false;
    }

    /** True when the touch at (x, y) is close enough to grab this thumb. */
    boolean isInTargetZone(float x, float y) {
        // Each axis is tested on its own, so the zone is a square rather than a circle; at density
        // 2 a touch 48 px off on both axes still counts.
        return Math.abs(x - mX) <= mTargetRadius && Math.abs(y - mY) <= mTargetRadius;
    }

    void draw(Canvas canvas) {
        // A pressed thumb is drawn 1.3 times larger and in the pressed colour.
        canvas.drawCircle(mX, mY, mIsPressed ? mRadius * 1.3f : mRadius, mIsPressed ? mPressedPaint : mPaint);
    }
}
