/*
 * Subclasses ListView only to change measuring: the width spec passes through unchanged while the
 * parent's height constraint is replaced.
 */
package era.safetynet.payment.apps.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class Custom_ListView extends ListView {

    public Custom_ListView(Context context) {
        super(context);
    }

    public Custom_ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Custom_ListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Measures with the largest AT_MOST height so that all rows are laid out
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size must stay below 2^30;
        // Integer.MAX_VALUE >> 2 is 536870911, which fits without disturbing the AT_MOST mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
