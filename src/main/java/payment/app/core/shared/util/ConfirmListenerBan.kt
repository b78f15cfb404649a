package payment.app.core.shared.util

import android.app.Activity
import cn.pedant.SweetAlert.SweetAlertDialog

/**
 * The OK button of the Bangla failure dialog on the Palli Bidyut bill payment screen: it closes
 * the dialog and leaves [activity] on the step it was showing.
 */
class ConfirmListenerBan(private val activity: Activity) : SweetAlertDialog.OnSweetClickListener {
    override fun onClick(sweetAlertDialog: SweetAlertDialog) {
        if (!activity.isFinishing) sweetAlertDialog.dismissWithAnimation()
    }
}
