/*
 * Rounds each corner by 10 dp. The radius is converted to pixels once in the constructor and
 * applied in onDraw by clipping before the image is drawn.
 */
package com.bralerix.phonering.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose corners are rounded by clipping the canvas to a rounded rectangle.
 */
public class RoundAngleImageView extends AppCompatImageView {
    private static final float RADIUS_DP = 10;
    /**
     * Reused across draws, so onDraw allocates nothing.
     */
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private float mRadius;

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With a density of 3 this is 30 px; the value is fixed when the view is constructed.
        mRadius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        // Rebuilt on every draw from the current size, so the clip follows resizes. The rect
        // covers the whole view, padding included.
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // Saving and restoring to this count keeps the clip from reaching anything drawn after
        // this view.
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
