/*
 * Handles every click on the forget-password screen by switching on the action code given at
 * construction and acting on the Forget_Password activity passed in as host. The screen shows one
 * layout at a time: a yes/no call prompt, a user-name and PIN form, a new-password form and a
 * success panel. Actions 1, 2 and 5 move between these layouts by toggling their visibility.
 * Action 0 validates the new-password form and sends the reset request through the host's
 * PasswordViewModel, with the PIN from the earlier step sent as OTP. Actions 3, 4 and 6 leave the
 * screen by dialing or starting another activity, and messages are in Bangla when the language is
 * "BAN", otherwise English.
 */
package era.safetynet.payment.apps.view.home_pages

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import app.dialog.ParamEncoder
import app.viewmodel.PasswordResetCallback
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Login_reg_model
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import app.util.Alerts

// Click listener shared by the forget-password screen; action selects which view was clicked.
class ClickHandler(private val action: Int,private val host: Any): View.OnClickListener{

    override fun onClick(view : View ){
        // The cast runs on each click, so host must be a Forget_Password whose lateinit views were
        // already set in onCreate; any other type throws ClassCastException.
        val host = this.host as Forget_Password
        when (action){
            // New-password submit runs its checks in order: empty new password, empty confirm,
            // password rules, then match. The first check that fails focuses its field, shows a
            // message and stops.
            0 -> {


                if(host.newPasswordTxtNewPassword.text.toString()==""){
                    host.newPasswordTxtNewPassword.requestFocus()

                    // Both language branches return after the message, so the later checks run
                    // only once this field is filled.
                    if("BAN" == host.globalVariable.language) {
                        Alerts.showBanglaMessage(host,host.getString(R.string.fp_enter_pass_bangla) )
                        return
                    }else
                        Alerts.showMessage(host,host.getString(R.string.fp_enter_pass_english) )
                        return
                }
                else if(host.newPasswordTxtConfirm.text.toString()==""){
                    host.newPasswordTxtConfirm.requestFocus()

                    if("BAN" == host.globalVariable.language) {
                        Alerts.showBanglaMessage(host,host.getString(R.string.fp_retype_pass_bangla) )
                        return
                    }else
                        Alerts.showMessage(host,host.getString(R.string.fp_retype_pass_english) )
                    return
                }
                else if(Alerts.validatePassword(host, host.newPasswordTxtNewPassword.text.toString()).out_code.equals("1")){
                    host.newPasswordTxtNewPassword.requestFocus()
                    Alerts.showMessage(host,Alerts.validatePassword(host, host.newPasswordTxtNewPassword.text.toString()).out_message )
                    return
                }
                else{
                    if(host.newPasswordTxtNewPassword.text.toString()==host.newPasswordTxtConfirm.text.toString() ){
                        // When Alerts.isNetworkAvailable(host) is false, no request is built and Alerts.showNoInternet(host) runs instead.
                        if(Alerts.isNetworkAvailable(host)){
                            // Device id and location are filled in only when still empty.
                            // loadDeviceId sets host.deviceId before it returns, but
                            // requestLocation stores coordinates from a success listener, so lat
                            // and lng below hold whatever globalVariable has at this moment.
                            if(host.globalVariable.deviceId == ""){
                                host.loadDeviceId()
                            }
                            if(host.globalVariable.latitude == ""){
                                host.requestLocation()
                            }

                            // Each field goes through ParamEncoder.encode. The request carries
                            // request_code "2", the PIN typed in the previous step as OTP, the
                            // user name and both passwords.
                            var reset = Login_reg_model()
                            reset.request_code=(ParamEncoder.encode("2"))
                            reset.deviceid=(ParamEncoder.encode(host.deviceId))
                            reset.session_id=(ParamEncoder.encode(""))
                            reset.OTP=(ParamEncoder.encode(host.userPinTxtPin.text.toString()))
                            reset.user_name=(ParamEncoder.encode(host.userPinTxtUsername.text.toString()))
                            reset.newPassword=(ParamEncoder.encode(host.newPasswordTxtNewPassword.text.toString()))
                            reset.confirmPassword=(ParamEncoder.encode(host.newPasswordTxtConfirm.text.toString()))
                            reset.lat=(ParamEncoder.encode(host.globalVariable.latitude))
                            reset.lng=(ParamEncoder.encode(host.globalVariable.longitude))

                            val viewModel = host.passwordViewModel
                            // The dialog is put in a Ref.ObjectRef holder, and that holder, not
                            // the dialog itself, is what PasswordResetCallback receives.
                            val progressDialog = Ref.ObjectRef<Dialog>()
                            val dialog = Alerts.showProgressDialog(host)
                            progressDialog.element = dialog
                            dialog.show()
                            val disposables = viewModel.compositeDisposable
                            // The call is subscribed on the io scheduler and its results are
                            // delivered on the Android main thread.
                            val request = viewModel.repository.apiService.forgetPassword(reset.request_code,
                                reset.deviceid, reset.session_id, reset.OTP, reset.user_name,
                                reset.newPassword, reset.confirmPassword, reset.lat, reset.lng)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                            val callback = PasswordResetCallback(viewModel, progressDialog)
                            request.subscribe(callback)
                            // The callback is added to the view model's compositeDisposable so it
                            // can be disposed together with that model's other subscriptions.
                            disposables.add(callback)
                        }else{
                            Alerts.showNoInternet(host)
                        }
                    }
                    else   if("BAN" == host.globalVariable.language) {
                        Alerts.showBanglaMessage(host,host.getString(R.string.fp_pass_not_match) )
                        return
                    }else
                        Alerts.showMessage(host,host.getString(R.string.pass_not_match_english) )
                    return
                }
            }

            1 -> {
                // User-name and PIN submit only checks that both fields are non-empty. The PIN is
                // not sent here; it is sent later as OTP by action 0.
                if(host.userPinTxtUsername.text.toString()==""){
                    host.userPinTxtUsername.requestFocus()

                    if("BAN" == host.globalVariable.language) {
                        Alerts.showBanglaMessage(host,host.getString(R.string.user_name_bangla) )
                        return
                    }else
                        Alerts.showMessage(host,host.getString(R.string.user_name_english) )
                    return
                }
                else
                    if(host.userPinTxtPin.text.toString()==""){
                        host.userPinTxtPin.requestFocus()

                        if("BAN" == host.globalVariable.language) {
                            Alerts.showBanglaMessage(host,host.getString(R.string.fp_enter_pin) )
                            return
                        }else
                            Alerts.showMessage(host,host.getString(R.string.fp_enter_pin_english) )
                        return
                    }
                    else{
                        // Moves from the PIN form to the new-password form.
                        host.layoutUserPin.visibility = View.GONE
                        host.layoutUserNewPassword.visibility = View.VISIBLE
                    }
            }

            2 -> {
                // Yes on the call prompt opens the PIN form.
                host.layoutCallYesNo.visibility = View.GONE
                host.layoutUserPin.visibility = View.VISIBLE
            }
            3->
            {
                // No on the call prompt opens the dialer with the number filled in; ACTION_DIAL
                // does not place the call itself.
                val intent = Intent(Intent.ACTION_DIAL)
                intent.setData(Uri.parse("tel:12345"))
                host.startActivity(intent)
            }

            4-> {
                val intent = Intent(host, MenuLoginActivity::class.java)
                host.startActivity(intent)
            }

            5 -> {
                // Back walks one step up the flow, and the first visible layout in this order
                // decides where it goes. From the call prompt, the success panel or any other
                // state it opens Login. From the PIN form it returns to the call prompt, and from
                // the new-password form to the PIN form.
                if(host.layoutCallYesNo.visibility == View.VISIBLE) {
                    val intent = Intent(host, Login::class.java)
                    host.startActivity(intent)
                }else if(host.layoutUserPin.visibility == View.VISIBLE) {
                    host.layoutUserPin.visibility = View.GONE
                    host.layoutCallYesNo.visibility = View.VISIBLE
                }else if(host.layoutUserNewPassword.visibility == View.VISIBLE) {
                    host.layoutUserNewPassword.visibility = View.GONE
                    host.layoutUserPin.visibility = View.VISIBLE
                }
                else if(host.layoutSuccess.visibility == View.VISIBLE) {
                    val intent = Intent(host, Login::class.java)
                    host.startActivity(intent)
                }else{
                    val intent = Intent(host, Login::class.java)
                    host.startActivity(intent)
                }
            }

            6 -> {
                // The success panel's button returns to Login.
                val intent = Intent(host, Login::class.java)
                host.startActivity(intent)
            }
        }
    }
}
