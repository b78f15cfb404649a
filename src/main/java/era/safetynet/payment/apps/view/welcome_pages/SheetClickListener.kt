/*
 * Handles clicks that open or close the recharge bottom sheet, with an integer type choosing the
 * action. On each click, activity is cast to RechargeActivity and param to a Ref.ObjectRef whose
 * element must be a BottomSheetBehavior. Expanding the sheet dims paymentMainLayout to dimmedAlpha
 * and disables it and the phone input; collapsing restores alpha 1 and re-enables them. Types
 * other than 0 to 2 throw NullPointerException.
 */
package era.safetynet.payment.apps.view.welcome_pages

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import era.safetynet.payment.apps.R
import kotlin.jvm.internal.Ref

class SheetClickListener(private val type: Int, private val activity: Any, private val param: Any) : View.OnClickListener {
    
    override fun onClick(view: View) {
        val act = activity as RechargeActivity
        // Ref.ObjectRef is Kotlin's holder for a captured var, and element is read on every click,
        // so the behavior currently stored there is used.
        val objRef = param as Ref.ObjectRef<*>
        val sheet = objRef.element as BottomSheetBehavior<*>
        
        when (type) {
            0 -> {
                // Type 0 only collapses the sheet and does not set paymentMainLayout.isEnabled,
                // unlike the collapse branches of types 1 and 2.
                sheet.state = BottomSheetBehavior.STATE_COLLAPSED
                act.paymentMainLayout.alpha = 1f
                act.setPhoneEnabled(true)
            }
            1 -> {
                // Type 1 first leaves only numberLayout visible and then toggles the sheet: an
                // expanded sheet collapses, and any other state expands.
                act.numberLayout.visibility = View.VISIBLE
                act.amountLayoutView.visibility = View.GONE
                act.simTypeLayout.visibility = View.GONE
                act.successLayout.visibility = View.GONE
                act.failedLayout.visibility = View.GONE
                
                if (sheet.state != BottomSheetBehavior.STATE_EXPANDED) {
                    sheet.state = BottomSheetBehavior.STATE_EXPANDED
                    act.paymentMainLayout.alpha = act.dimmedAlpha
                    act.paymentMainLayout.isEnabled = false
                    act.setPhoneEnabled(false)
                } else {
                    sheet.state = BottomSheetBehavior.STATE_COLLAPSED
                    act.paymentMainLayout.alpha = 1f
                    act.paymentMainLayout.isEnabled = true
                    act.setPhoneEnabled(true)
                }
            }
            2 -> {
                // The old error is cleared and the keyboard hidden before validation, so a retry
                // after typing a number leaves no stale message.
                act.phoneNumberField.error = null
                act.hideKeyboard(act.phoneNumberField)
                
                // Only a non-empty number toggles the sheet. An empty field instead gets an error
                // message chosen by language and takes focus, and the sheet state stays as it was.
                if (act.phoneNumberField.text.toString().isNotEmpty()) {
                    if (sheet.state != BottomSheetBehavior.STATE_EXPANDED) {
                        sheet.state = BottomSheetBehavior.STATE_EXPANDED
                        act.paymentMainLayout.alpha = act.dimmedAlpha
                        act.paymentMainLayout.isEnabled = false
                        act.setPhoneEnabled(false)
                    } else {
                        sheet.state = BottomSheetBehavior.STATE_COLLAPSED
                        act.paymentMainLayout.alpha = 1f
                        act.paymentMainLayout.isEnabled = true
                        act.setPhoneEnabled(true)
                    }
                } else {
                    val x = if ("BAN" == act.globalVariable.language) {
                        act.phoneNumberField.error = act.getString(R.string.enter_first_mobile_number)
                        act.phoneNumberField
                    } else {
                        act.phoneNumberField.error = act.getString(R.string.enter_mobile_number_first_english)
                        act.phoneNumberField
                    }
                    x.requestFocus()
                }
            }
            else -> throw NullPointerException()
        }
    }
}
