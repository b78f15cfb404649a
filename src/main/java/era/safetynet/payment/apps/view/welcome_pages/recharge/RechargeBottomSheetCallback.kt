package era.safetynet.payment.apps.view.welcome_pages.recharge

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior

// Bottom sheet callback that ignores slide and state changes
class RechargeBottomSheetCallback : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {

    }

    /**
     * Both overrides are required by the callback type; empty bodies mean attaching it adds no
     * behaviour.
     */
    override fun onStateChanged(bottomSheet: View, newState: Int) {
    }

}
