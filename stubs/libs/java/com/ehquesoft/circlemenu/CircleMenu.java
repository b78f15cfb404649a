package com.ehquesoft.circlemenu;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.ehquesoft.circlemenu.CircleMenu (a vendor widget that no registry serves), with
 * the members the app calls. It shows a round center button; a click on it (or on the menu itself,
 * or performClick()) first runs the listener set with setOnClickListener, then opens or closes the
 * menu. When open, the items added with addItem stand on a circle around the center, each with its
 * tooltip (plain text) below it; a click on an item goes to the listener given with that item.
 */
public class CircleMenu extends ViewGroup {
    private final List<View> items = new ArrayList<>();
    private final List<TextView> tips = new ArrayList<>();
    private final TextView center;
    private boolean open;
    private boolean tooltipShown;
    private float tipCornerDp = 4;
    private int tipPaddingDp = 4;
    private float tipTextSizeSp = 14;
    private int tipTextColor = 0xFFFFFFFF;
    private int childSize;
    private int effectiveChildSize;
    private int radius;
    private long openDuration = 300;
    private long closeDuration = 300;

    public CircleMenu(Context context) {
        this(context, null);
    }

    public CircleMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        childSize = dp(56);
        center = new TextView(context);
        center.setText("Menu");
        center.setGravity(Gravity.CENTER);
        center.setTextColor(0xFFFFFFFF);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFF3F51B5);
        center.setBackground(circle);
        center.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performClick();
            }
        });
        addView(center);
        setClickable(true);
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    /** Runs the click listener with the state as it was, then opens or closes the menu. */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (open) {
            close();
        } else {
            open();
        }
        return handled;
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        open = true;
        for (int i = 0; i < items.size(); i++) {
            View item = items.get(i);
            item.setVisibility(VISIBLE);
            item.setAlpha(0f);
            item.animate().alpha(1f).setDuration(openDuration).start();
            tips.get(i).setVisibility(tooltipShown ? VISIBLE : GONE);
        }
        requestLayout();
    }

    public void close() {
        open = false;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).animate().cancel();
            items.get(i).setVisibility(GONE);
            tips.get(i).setVisibility(GONE);
        }
        requestLayout();
    }

    /** Adds an item button with its tooltip text; a click on it goes to the listener. */
    public void addItem(View item, String toolTip, OnClickListener listener) {
        item.setOnClickListener(listener);
        item.setVisibility(open ? VISIBLE : GONE);
        items.add(item);
        addView(item);
        TextView tip = new TextView(getContext());
        tip.setText(toolTip);
        tip.setGravity(Gravity.CENTER);
        styleTip(tip);
        tip.setVisibility(open && tooltipShown ? VISIBLE : GONE);
        tips.add(tip);
        addView(tip);
        requestLayout();
    }

    private void styleTip(TextView tip) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(tipCornerDp));
        tip.setBackground(background);
        int pad = dp(tipPaddingDp);
        tip.setPadding(pad, pad, pad, pad);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, tipTextSizeSp);
        tip.setTextColor(tipTextColor);
    }

    private void restyleTips() {
        for (TextView tip : tips) {
            styleTip(tip);
        }
        requestLayout();
    }

    public void showTooltip(boolean show) {
        tooltipShown = show;
        for (TextView tip : tips) {
            tip.setVisibility(open && show ? VISIBLE : GONE);
        }
        requestLayout();
    }

    public void setToolTipCorner(float cornerDp) {
        tipCornerDp = cornerDp;
        restyleTips();
    }

    public void setToolTipPadding(int paddingDp) {
        tipPaddingDp = paddingDp;
        restyleTips();
    }

    public void setToolTipTextSize(float textSizeSp) {
        tipTextSizeSp = textSizeSp;
        restyleTips();
    }

    public void setToolTipTextColor(int color) {
        tipTextColor = color;
        restyleTips();
    }

    /**
     * Durations of the open and close animations in ms; the other four values (the animation kinds
     * of the original) are accepted and not used: items fade in on open and hide at once on close.
     */
    public void setAnim(int openDuration, int closeDuration, int openKind, int closeKind, int itemOpenKind,
                        int itemCloseKind) {
        this.openDuration = openDuration;
        this.closeDuration = closeDuration;
    }

    /** Edge in pixels of the center button and of each item. */
    public void setChildSize(int size) {
        childSize = size;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int n = items.size();
        int tipW = 0;
        int tipH = 0;
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (TextView tip : tips) {
            if (tip.getVisibility() != GONE) {
                tip.measure(unspecified, unspecified);
                tipW = Math.max(tipW, tip.getMeasuredWidth());
                tipH = Math.max(tipH, tip.getMeasuredHeight());
            }
        }
        int r = 0;
        if (open && n > 0) {
            r = n == 1 ? childSize * 3 / 2 : (int) Math.max(childSize * 1.3,
                    childSize * 1.3 / (2 * Math.sin(Math.PI / n)));
        }
        int desiredW = open ? 2 * r + Math.max(childSize, tipW) : childSize;
        int desiredH = open ? 2 * r + childSize + 2 * tipH : childSize;
        int w = resolveSize(desiredW, widthMeasureSpec);
        int h = resolveSize(desiredH, heightMeasureSpec);
        // A menu larger than its room shrinks (items and circle alike) to fit.
        float scale = Math.min(1f, Math.min(w / (float) desiredW, h / (float) desiredH));
        effectiveChildSize = Math.max(1, (int) (childSize * scale));
        radius = (int) (r * scale);
        int exact = MeasureSpec.makeMeasureSpec(effectiveChildSize, MeasureSpec.EXACTLY);
        center.measure(exact, exact);
        for (View item : items) {
            if (item.getVisibility() != GONE) {
                item.measure(exact, exact);
            }
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cx = (r - l) / 2;
        int cy = (b - t) / 2;
        int half = effectiveChildSize / 2;
        center.layout(cx - half, cy - half, cx - half + effectiveChildSize, cy - half + effectiveChildSize);
        int n = items.size();
        for (int i = 0; i < n; i++) {
            View item = items.get(i);
            if (item.getVisibility() == GONE) {
                continue;
            }
            double angle = -Math.PI / 2 + 2 * Math.PI * i / n;
            int x = cx + (int) Math.round(radius * Math.cos(angle));
            int y = cy + (int) Math.round(radius * Math.sin(angle));
            item.layout(x - half, y - half, x - half + effectiveChildSize, y - half + effectiveChildSize);
            TextView tip = tips.get(i);
            if (tip.getVisibility() != GONE) {
                int tw = tip.getMeasuredWidth();
                int th = tip.getMeasuredHeight();
                int left = Math.max(0, Math.min((r - l) - tw, x - tw / 2));
                int top = y + half;
                tip.layout(left, top, left + tw, top + th);
            }
        }
    }
}
