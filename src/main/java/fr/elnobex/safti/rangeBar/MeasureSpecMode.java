package fr.elnobex.safti.rangeBar;

import android.view.View;

public enum MeasureSpecMode {
    /*
     * Because a MeasureSpec is passed from parent to child as an int, Android designers came
     * up with an efficient packing logic as follows: The high-order 2 bits of the int are
     * used to store the MeasureSpec mode, and the remaining (low-order) 30 bits are used for
     * the actual size.
     *
     * In this example, the number 1,073,741,824 represents a decimal integer with binary
     * "base 2" format of 01000000000000000000000000000000. Notice that the high order 2 bits
     * are set to "01", which is the MeasureSpec's "exactly" mode, while all of the remaining
     * "size" bits are set to 0, because this number represents an exact size, rather than a size
     * measurement as the result of a packing operation with other bits.
     */
    AT_MOST(View.MeasureSpec.AT_MOST),
    EXACTLY(View.MeasureSpec.EXACTLY),
    UNSPECIFIED(View.MeasureSpec.UNSPECIFIED);

    private final int mModeValue;

    MeasureSpecMode(int modeValue) {
        mModeValue = modeValue;
    }

    public int getModeValue() {
        return mModeValue;
    }

    /**
     * Retrieves the mode from {@code measureSpec}.
     *
     * @param measureSpec A measure specification. See {@link android.view.View.MeasureSpec}
     *
     * @return See {@link MeasureSpecMode}
     *
     * @see View.MeasureSpec#getMode(int)
     */
    public static MeasureSpecMode getMode(int measureSpec) {
        // The size bits are masked off, e.g. EXACTLY with size 300 (0x4000012C) gives 0x40000000,
        // which matches EXACTLY.
        final int measureSpecMode = View.MeasureSpec.getMode(measureSpec);
        for (MeasureSpecMode mode : MeasureSpecMode.values()) {
            if (mode.getModeValue() == measureSpecMode) {
                return mode;
            }
        }
        // This is reached only for mode bits "11", which the platform does not define, so callers
        // must handle null.
        return null;
    }
}
