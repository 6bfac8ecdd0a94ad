/*
 * startPanning creates an animator whose value runs linearly from 0 to 1 and back, 20 seconds each
 * way, with no end. Each frame passes the value to pan. pan scales the picture to cover the view
 * and shifts it by that fraction of the part that overflows. The animator is cancelled when the
 * view leaves the window.
 */
package com.rr.realty.login;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * An ImageView that fills itself with its picture and slowly pans across the part that does not fit.
 */
public class PanningView extends ImageView {
    private final Matrix mMatrix = new Matrix();
    private ValueAnimator mAnimator;

    public PanningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the MATRIX scale type, the view draws using the image matrix that pan sets.
        setScaleType(ScaleType.MATRIX);
    }

    public void startPanning() {
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(20000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pan((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void pan(float fraction) {
        Drawable d = getDrawable();
        // Skips frames before layout, or with no drawable or one without an intrinsic size, which
        // would otherwise divide by zero.
        if (d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // The larger ratio makes the picture cover the view. For example, a 200x100 view and a
        // 100x100 image give scale 2, so the picture is 200x200 and overflows by 100 vertically.
        float scale = Math.max((float) getWidth() / d.getIntrinsicWidth(),
                (float) getHeight() / d.getIntrinsicHeight());
        mMatrix.setScale(scale, scale);
        // The offsets are zero or negative. In the example, fraction 1 shifts the picture up by
        // 100, aligning its bottom edge with the view's.
        mMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) * fraction,
                (getHeight() - d.getIntrinsicHeight() * scale) * fraction);
        setImageMatrix(mMatrix);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
