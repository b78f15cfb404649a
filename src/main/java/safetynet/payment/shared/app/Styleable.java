package safetynet.payment.shared.app;

import era.safetynet.payment.apps.R;

/**
 * Attribute sets that custom views read from their layout tags (declared in res/values/attrs_onboard.xml).
 */
public final class Styleable {
    /** ToolDotProgress: index 0 dotColor, 1 dotCount, 2 animationDuration. */
    public static final int[] ToolDotProgress = {R.attr.dotColor, R.attr.dotCount, R.attr.animationDuration};

    private Styleable() {
    }
}
