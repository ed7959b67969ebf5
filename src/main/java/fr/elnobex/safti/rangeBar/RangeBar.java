/*
 * Draws a horizontal bar with evenly spaced tick dots and two circular thumbs, and turns drags
 * into a pair of tick indices with left never above right. All geometry is computed on each call
 * from the view width, the thumb radius and the tick count, and thumb positions are always derived
 * from the indices. Thumbs exist only after the first onSizeChanged, so until then drawing and
 * touch do nothing and index changes are only stored. A drag moves a thumb freely between its
 * neighbour and the bar end, and on release it snaps to a tick and reports through
 * setThumbIndices.
 */
package fr.elnobex.safti.rangeBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider over tickCount ticks with two thumbs that snap to ticks. The listener gets the left and
 * right tick indices whenever a thumb is released on a new tick.
 */
public class RangeBar extends View {
    private static final int DEFAULT_WIDTH_DP = 250;
    private static final int DEFAULT_HEIGHT_DP = 48;
    private static final int BAR_COLOR = Color.parseColor("#C1BCC7");
    private static final int LINE_COLOR = Color.parseColor("#44B7BE");
    private static final int PRESSED_COLOR = Color.parseColor("#574F5E");

    public interface OnRangeBarChangeListener {
        void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
    }

    /**
     * The defaults are two ticks with a thumb on each. The listener is called on every accepted
     * setThumbIndices call, including calls from setTickCount and other code.
     */
    private int mTickCount = 2;
    private int mLeftIndex = 0;
    private int mRightIndex = 1;
    private Thumb mLeftThumb;
    private Thumb mRightThumb;
    private ConnectingLine mConnectingLine;
    private final Paint mBarPaint = new Paint();
    private OnRangeBarChangeListener mListener;

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBarPaint.setColor(BAR_COLOR);
        mBarPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        mListener = listener;
    }

    /** Sets the number of ticks and puts the thumbs on the first and last one. */
    public void setTickCount(int tickCount) {
        // A count below 1 makes the setThumbIndices call throw, because the right index would be
        // negative.
        mTickCount = tickCount;
        setThumbIndices(0, tickCount - 1);
    }

    public void setThumbIndices(int leftIndex, int rightIndex) {
        // Equal indices pass this check, so both thumbs may share one tick.
        if (leftIndex < 0 || rightIndex >= mTickCount || leftIndex > rightIndex) {
            throw new IllegalArgumentException("Thumb indices out of range: " + leftIndex + ", " + rightIndex);
        }
        mLeftIndex = leftIndex;
        mRightIndex = rightIndex;
        // Before the first layout placeThumbs does nothing, and onSizeChanged later places the
        // thumbs from these stored indices.
        placeThumbs();
        invalidate();
        if (mListener != null) {
            mListener.onIndexChangeListener(this, mLeftIndex, mRightIndex);
        }
    }

    public int getLeftIndex() {
        return mLeftIndex;
    }

    public int getRightIndex() {
        return mRightIndex;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureSide(widthMeasureSpec, DEFAULT_WIDTH_DP), measureSide(heightMeasureSpec, DEFAULT_HEIGHT_DP));
    }

    private int measureSide(int measureSpec, int defaultDp) {
        // The default is the dp constant in pixels; for example, 250 dp at density 2 gives 500 px.
        // AT_MOST takes the smaller of that and the parent's limit, and any other mode returns the
        // default.
        int defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultDp, getResources().getDisplayMetrics());
        int size = MeasureSpec.getSize(measureSpec);
        MeasureSpecMode mode = MeasureSpecMode.getMode(measureSpec);
        if (mode == MeasureSpecMode.EXACTLY) {
            return size;
        } else if (mode == MeasureSpecMode.AT_MOST) {
            return Math.min(defaultSize, size);
        }
        return defaultSize;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float y = h / 2f;
        // Both thumbs are rebuilt on every size change because their y is fixed at construction,
        // and rebuilding also clears any pressed state.
        mLeftThumb = new Thumb(getContext(), y, LINE_COLOR, PRESSED_COLOR);
        mRightThumb = new Thumb(getContext(), y, LINE_COLOR, PRESSED_COLOR);
        mConnectingLine = new ConnectingLine(getContext(), y, 4, LINE_COLOR);
        placeThumbs();
    }

    private float barLeft() {
        // The bar is inset by 1.5 thumb radii at each end, so a thumb on the first or last tick is
        // drawn fully inside the view.
        return mLeftThumb.getRadius() * 1.5f;
    }

    private float tickDistance() {
        // For example, a radius of 20 px, a width of 500 px and 5 ticks give (500 − 60) / 4 = 110
        // px between ticks.
        return (getWidth() - 2 * barLeft()) / (mTickCount - 1);
    }

    private float tickX(int index) {
        return barLeft() + index * tickDistance();
    }

    private int nearestTick(float x) {
        // With those numbers, x = 300 gives (300 − 30) / 110 ≈ 2.45, which rounds to tick 2; the
        // result is then clamped to 0 … tickCount − 1.
        return Math.max(0, Math.min(mTickCount - 1, Math.round((x - barLeft()) / tickDistance())));
    }

    private void placeThumbs() {
        // Both thumbs are created together, so checking one shows that layout has happened.
        if (mLeftThumb != null) {
            mLeftThumb.setX(tickX(mLeftIndex));
            mRightThumb.setX(tickX(mRightIndex));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLeftThumb == null) {
            return;
        }
        float y = getHeight() / 2f;
        canvas.drawLine(barLeft(), y, getWidth() - barLeft(), y, mBarPaint);
        for (int i = 0; i < mTickCount; i++) {
            canvas.drawCircle(tickX(i), y, mBarPaint.getStrokeWidth(), mBarPaint);
        }
        // The line and the thumbs are painted after the bar and the ticks, so the thumbs sit on
        // top.
        mConnectingLine.draw(canvas, mLeftThumb, mRightThumb);
        mLeftThumb.draw(canvas);
        mRightThumb.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mLeftThumb == null) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            // This returns true even when no thumb is hit, so the move and up events that follow
            // still arrive here; they then change nothing.
            case MotionEvent.ACTION_DOWN:
                // When both thumbs sit on one tick, the one that can still move in the touch's
                // direction is taken.
                if (mRightThumb.isInTargetZone(x, event.getY()) && (x >= mRightThumb.getX() || !mLeftThumb.isInTargetZone(x, event.getY()))) {
                    mRightThumb.press();
                } else if (mLeftThumb.isInTargetZone(x, event.getY())) {
                    mLeftThumb.press();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mLeftThumb.isPressed()) {
                    // The left thumb stays between the bar start and the right thumb, and the
                    // right thumb between the left thumb and the bar end, so a drag cannot cross
                    // them.
                    mLeftThumb.setX(Math.max(barLeft(), Math.min(x, mRightThumb.getX())));
                } else if (mRightThumb.isPressed()) {
                    mRightThumb.setX(Math.min(getWidth() - barLeft(), Math.max(x, mLeftThumb.getX())));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The pressed thumb snaps to its nearest tick, and the min and max keep left ≤
                // right even when rounding would cross the indices.
                int left = mLeftIndex;
                int right = mRightIndex;
                if (mLeftThumb.isPressed()) {
                    left = Math.min(nearestTick(mLeftThumb.getX()), mRightIndex);
                } else if (mRightThumb.isPressed()) {
                    right = Math.max(nearestTick(mRightThumb.getX()), mLeftIndex);
                }
                mLeftThumb.release();
                mRightThumb.release();
                // Only a changed pair goes through setThumbIndices and reaches the listener;
                // otherwise the thumb returns to its old tick.
                if (left != mLeftIndex || right != mRightIndex) {
                    setThumbIndices(left, right);
                } else {
                    placeThumbs();
                    invalidate();
                }
                return true;
        }
        return false;
    }
}
