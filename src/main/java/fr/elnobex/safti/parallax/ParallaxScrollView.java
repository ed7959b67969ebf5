/*
 * Shifts one registered header image down by half of each new vertical scroll offset, so it trails
 * the scrolling content. With no image set, scrolling behaves as in a plain ScrollView.
 */
package fr.elnobex.safti.parallax;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * A ScrollView whose header image moves at half the scroll speed.
 */
public class ParallaxScrollView extends ScrollView {
    private ImageView mImageView;

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageViewToParallax(ImageView imageView) {
        mImageView = imageView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mImageView != null) {
            // For example, a scroll offset of 200 px sets a translation of 100 px.
            mImageView.setTranslationY(t / 2f);
        }
    }
}
