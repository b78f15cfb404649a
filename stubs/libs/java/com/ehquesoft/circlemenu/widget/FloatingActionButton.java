package com.ehquesoft.circlemenu.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the round item button of the com.ehquesoft.circlemenu widget (a vendor library that
 * no registry serves), with the members the app calls: a circle of the set colour showing an icon
 * of the set size in its middle.
 */
public class FloatingActionButton extends ImageView {
    public static final int SIZE_NORMAL = 0;
    public static final int SIZE_MINI = 1;
    public static final int SIZE_LARGE = 2;

    private int size = SIZE_NORMAL;
    private int iconSize = -1;
    private final GradientDrawable circle = new GradientDrawable();

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFF3F51B5);
        setBackground(circle);
        setScaleType(ScaleType.FIT_CENTER);
        setClickable(true);
        setFocusable(true);
    }

    public void setSize(int size) {
        this.size = size;
        updatePadding();
        requestLayout();
    }

    public int getSize() {
        return size;
    }

    public void setIcon(int resId) {
        setImageResource(resId);
    }

    /** Icon edge in pixels; the circle grows to hold it with a margin. */
    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
        updatePadding();
        requestLayout();
    }

    @Override
    public void setBackgroundColor(int color) {
        circle.setColor(color);
        invalidate();
    }

    /** The diameter of the button in pixels. */
    public int getIntrinsicHeight() {
        float density = getResources().getDisplayMetrics().density;
        int dp = size == SIZE_LARGE ? 72 : size == SIZE_MINI ? 40 : 56;
        int diameter = Math.round(dp * density);
        if (iconSize > 0) {
            diameter = Math.max(diameter, iconSize + Math.round(16 * density));
        }
        return diameter;
    }

    private void updatePadding() {
        int diameter = getIntrinsicHeight();
        int icon = iconSize > 0 ? iconSize : diameter / 2;
        int pad = Math.max(0, (diameter - icon) / 2);
        setPadding(pad, pad, pad, pad);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int d = getIntrinsicHeight();
        setMeasuredDimension(resolveSize(d, widthMeasureSpec), resolveSize(d, heightMeasureSpec));
    }
}
