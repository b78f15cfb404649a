/*
 * Draws a horizontal row of equal dots with the one at index activeDot drawn larger, and keeps
 * redrawing it while attached to a window. The construction order is fixed: the sizes are first
 * scaled from their default values by screen density, then the XML attributes set the color, count
 * and duration. Measuring and drawing both use the same spacing and radius fields.
 * onAttachedToWindow starts an endless linear animation whose only per-frame effect is
 * invalidate(), and it hands this view to a DotAnimationListener.
 */
package era.safetynet.payment.apps.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import safetynet.payment.shared.app.Styleable;
import safetynet.payment.shared.app.widget.DotAnimationListener;

/**
 * ToolDotProgress is a simple, animated dot progressbar.
 */
public class ToolDotProgress extends View {
    public int dotSpacing = 20;
    public int dotRadius = 5;
    public int activeDotRadius = 8;
    public int activeDot = 0;
    public int dotCount = 10;
    public int animationDuration = 500;
    public int dotColor = Color.parseColor("#fd583f");

    public ToolDotProgress(Context context) {
        super(context);
        initDimensions();
    }

    public ToolDotProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions();
        readAttributes(context, attrs);
    }

    public ToolDotProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDimensions();
        readAttributes(context, attrs);
    }

    /**
     * Scales the three size fields by density. The compound assignment casts back to int, so
     * fractions are dropped: 5 at density 2.625 gives 13.125, stored as 13. Calling this twice
     * would scale twice.
     */
    public final void initDimensions() {
        float density = getResources().getDisplayMetrics().density;
        dotSpacing *= density;
        dotRadius *= density;
        activeDotRadius *= density;
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        // Indices 0, 1 and 2 below follow the order of the Styleable.ToolDotProgress array.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, Styleable.ToolDotProgress, 0, 0);
        try {
            dotColor = attributes.getColor(0, dotColor);
            dotCount = attributes.getInteger(1, dotCount);
            // Keeps the count in 1..100, so 0 becomes 1 and 250 becomes 100.
            dotCount = Math.min(Math.max(dotCount, 1), 100);
            animationDuration = attributes.getInteger(2, animationDuration);
            // Keeps the duration in 100..3000 ms. For example, 50 becomes 100.
            animationDuration = Math.min(Math.max(animationDuration, 100), 3000);
        } finally {
            attributes.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored. With 10 dots and a spacing of 40 px the width is 400, and
        // the height fits the larger dot's diameter.
        int desiredWidth = dotCount * dotSpacing;
        int desiredHeight = activeDotRadius * 2;
        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShown()) {
            Paint paint = new Paint();
            paint.setColor(dotColor);
            for (int i = 0; i < dotCount; i++) {
                // If activeDot is outside 0..dotCount-1, every dot gets the small radius.
                int currentRadius = i == activeDot ? activeDotRadius : dotRadius;
                // Each dot is centred in its own spacing-wide slot. With a spacing of 40, dot 2
                // sits at x = 80 + 20 = 100, and y = activeDotRadius centres it in the measured
                // height.
                canvas.drawCircle(i * dotSpacing + dotSpacing / 2, activeDotRadius, currentRadius, paint);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Animation animation = new InvalidateAnimation();
        animation.setDuration(animationDuration);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new DotAnimationListener(this));
        startAnimation(animation);
    }

    public class InvalidateAnimation extends Animation {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Invalidating on every animation frame is what makes onDraw run again while the
            // animation repeats.
            invalidate();
        }
    }
}
