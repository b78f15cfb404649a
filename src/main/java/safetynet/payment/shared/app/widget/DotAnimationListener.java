package safetynet.payment.shared.app.widget;

import android.view.animation.Animation;

import era.safetynet.payment.apps.util.ToolDotProgress;

/**
 * Moves the enlarged dot of a ToolDotProgress one step on each animation cycle, wrapping at the end.
 */
public final class DotAnimationListener implements Animation.AnimationListener {
    public final ToolDotProgress progress;

    public DotAnimationListener(ToolDotProgress progress) {
        this.progress = progress;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        progress.activeDot = (progress.activeDot + 1) % progress.dotCount;
    }
}
