/*
 * A bottom-sheet callback whose state-change and slide handlers are empty, so attaching it adds no
 * behaviour.
 */
package era.safetynet.payment.apps.view.welcome_pages

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SheetCallback : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {}
    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
}
