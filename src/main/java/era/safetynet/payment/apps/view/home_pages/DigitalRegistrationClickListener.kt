/*
 * Handles every click on the digital registration screen with one listener class, where the
 * integer caseIndex picks the action and owner is cast to Digital_Registration, which holds all
 * the fields, layouts and flags involved. The cases fall into groups: choosing a registration type
 * and opening a form, validating form fields in screen order, gating steps on network or GPS
 * availability, moving between steps by toggling layout visibility, and opening Login or
 * MenuLoginActivity. State is shared through the activity: isExpanded is set by cases 7 and 8 and
 * later decides which submit and back path cases 9, 11 and 14 take. Cases 11 and 14 set
 * isSubmitting, and the photo-taken booleans gate cases 17 and 22. Each validation message is
 * shown in Bangla when the locale language is "BAN" and in English otherwise.
 */
package era.safetynet.payment.apps.view.home_pages

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.Toast
import app.util.Alerts
import app.viewmodel.LoginDetailSubscriber
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Login_reg_model
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref

class DigitalRegistrationClickListener(
    val caseIndex: Int,
    val owner: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The cast runs before the when on every click, so a wrong owner throws ClassCastException
        // even for a caseIndex that matches no branch.
        val activity = owner as Digital_Registration

        // A caseIndex outside 0..22 matches no branch, so such a click does nothing beyond the
        // cast.
        when (caseIndex) {
            0 -> {
                // Cases 0 and 1 set identical state, and both properties are assigned before
                // showForm is called, so that call already sees the new values.
                activity.registrationType = "SHOP"
                activity.optionFlag = "NO"
                activity.showForm()
            }
            1 -> {
                activity.registrationType = "SHOP"
                activity.optionFlag = "NO"
                activity.showForm()
            }
            2 -> {
                // Cases 2 and 3 are the only type-selection cases that set optionFlag to "YES";
                // cases 0, 1 and 18–21 all set "NO".
                activity.registrationType = "USERPHOTO"
                activity.optionFlag = "YES"
                activity.showForm()
            }
            3 -> {
                Log.e("dddd", "clicked ")
                activity.registrationType = "USERPHOTO"
                activity.optionFlag = "YES"
                activity.showForm()
            }
            4 -> {
                // The when stops at the first empty field in the order name, NID, mobile, business
                // name, business address, so one click gives at most one message. For example,
                // with the name filled and the NID empty, the NID field gets focus and its
                // message, and the later fields are not checked.
                when {
                    // isEmpty tests the raw text, so a field holding only spaces counts as filled.
                    activity.fullNameField.text.toString().isEmpty() -> {
                        activity.fullNameField.requestFocus()
                        // Only the exact language value "BAN" selects the Bangla message; any
                        // other value falls through to English. The same check repeats in every
                        // branch below.
                        if ("BAN" == activity.localeSettings.language) {
                            Alerts.showBanglaMessage(activity, activity.getString(R.string.enter_name_bangla))
                        } else {
                            Alerts.showMessage(activity, activity.getString(R.string.enter_name))
                        }
                    }
                    activity.nidField.text.toString().isEmpty() -> {
                        activity.nidField.requestFocus()
                        if ("BAN" == activity.localeSettings.language) {
                            Alerts.showBanglaMessage(activity, activity.getString(R.string.enter_nid_bangla))
                        } else {
                            Alerts.showMessage(activity, activity.getString(R.string.enter_nid))
                        }
                    }
                    activity.mobileField.text.toString().isEmpty() -> {
                        activity.mobileField.requestFocus()
                        if ("BAN" == activity.localeSettings.language) {
                            Alerts.showBanglaMessage(activity, activity.getString(R.string.enter_mobile_bangla))
                        } else {
                            Alerts.showMessage(activity, activity.getString(R.string.enter_mobile))
                        }
                    }
                    activity.businessNameField.text.toString().isEmpty() -> {
                        activity.businessNameField.requestFocus()
                        if ("BAN" == activity.localeSettings.language) {
                            Alerts.showBanglaMessage(activity, activity.getString(R.string.business_name_bangla))
                        } else {
                            Alerts.showMessage(activity, activity.getString(R.string.business_name))
                        }
                    }
                    activity.businessAddressField.text.toString().isEmpty() -> {
                        activity.businessAddressField.requestFocus()
                        if ("BAN" == activity.localeSettings.language) {
                            Alerts.showBanglaMessage(activity, activity.getString(R.string.enter_address_bangla))
                        } else {
                            Alerts.showMessage(activity, activity.getString(R.string.enter_address))
                        }
                    }
                    else -> {
                        // The network is checked only after all five fields pass, so field
                        // messages still appear while offline. The return leaves onClick without
                        // continuing.
                        if (!Alerts.isNetworkAvailable(activity)) {
                            Alerts.showNoInternet(activity)
                            return
                        }
                        // Reached only when all five fields are non-empty and the network is
                        // available.
                        activity.continueWithAccount()
                    }
                }
            }
            5 -> {
                when {
                    // Case 5 validates trade business name, trade business address, app user name,
                    // password and retyped password in that order, then password rules, then
                    // whether the two passwords match.
                    activity.tradeBusinessNameField.text.toString().isEmpty() -> {
                        activity.tradeBusinessNameField.requestFocus()
                        if ("BAN" == activity.localeSettings.language) {
                            Alerts.showBanglaMessage(activity, activity.getString(R.string.business_name_enter_bangla))
                        } else {
                            Alerts.showMessage(activity, activity.getString(R.string.business_name_enter))
                        }
                    }
                    activity.tradeBusinessAddressField.text.toString().isEmpty() -> {
                        activity.tradeBusinessAddressField.requestFocus()
                        if ("BAN" == activity.localeSettings.language) {
                            Alerts.showBanglaMessage(activity, activity.getString(R.string.business_address_enter_bangla))
                        } else {
                            Alerts.showMessage(activity, activity.getString(R.string.business_address_enter))
                        }
                    }
                    activity.appUserNameField.text.toString().isEmpty() -> {
                        activity.appUserNameField.requestFocus()
                        if ("BAN" == activity.localeSettings.language) {
                            Alerts.showBanglaMessage(activity, activity.getString(R.string.app_user_name_bangla))
                        } else {
                            Alerts.showMessage(activity, activity.getString(R.string.app_user_name))
                        }
                    }
                    activity.passwordField.text.toString().isEmpty() -> {
                        activity.passwordField.requestFocus()
                        if ("BAN" == activity.localeSettings.language) {
                            Alerts.showBanglaMessage(activity, activity.getString(R.string.your_password_bangla))
                        } else {
                            Alerts.showMessage(activity, activity.getString(R.string.your_password_english))
                        }
                    }
                    activity.retypePasswordField.text.toString().isEmpty() -> {
                        activity.retypePasswordField.requestFocus()
                        if ("BAN" == activity.localeSettings.language) {
                            Alerts.showBanglaMessage(activity, activity.getString(R.string.re_type_pass_bangla))
                        } else {
                            Alerts.showMessage(activity, activity.getString(R.string.re_type_pass))
                        }
                    }
                    // A result with out_code "1" blocks progress. Its out_message is shown as
                    // returned in both languages, so this text comes from validatePassword and not
                    // from string resources. The check comes before the match test, so a rejected
                    // password is reported even when the two entries differ.
                    Alerts.validatePassword(activity, activity.passwordField.text.toString()).out_code.equals("1") -> {
                        activity.passwordField.requestFocus()
                        if ("BAN" == activity.localeSettings.language) {
                            // validatePassword is called again with the same text, this time to
                            // read out_message.
                            val pin_status = Alerts.validatePassword(activity, activity.passwordField.text.toString()).out_message
                            Alerts.showBanglaMessage(activity, pin_status)
                        } else {
                            val pin_status = Alerts.validatePassword(activity, activity.passwordField.text.toString()).out_message
                            Alerts.showMessage(activity, pin_status)
                        }
                    }
                    // This branch is reached only when both fields are filled and the password
                    // passed validation. A match moves one step forward by swapping layoutNid for
                    // layoutNidPhoto, with no network call.
                    activity.passwordField.text.toString() == activity.retypePasswordField.text.toString() -> {
                        activity.layoutNid.setVisibility(View.GONE)
                        activity.layoutNidPhoto.setVisibility(View.VISIBLE)
                    }
                    "BAN" == activity.localeSettings.language -> {
                        Alerts.showBanglaMessage(activity, activity.getString(R.string.pass_not_match_bangla))
                    }
                    else -> {
                        Alerts.showMessage(activity, activity.getString(R.string.pass_not_match))
                    }
                }
            }
            6 -> {
                when {
                    // Case 6 checks account number, account title and account mobile in that
                    // order. Only when all three are filled does it check the network and send the
                    // request.
                    activity.accountNumberField.text.toString().isEmpty() -> {
                        activity.accountNumberField.requestFocus()
                        if ("BAN" == activity.localeSettings.language) {
                            Alerts.showBanglaMessage(activity, activity.getString(R.string.account_number_bangla))
                        } else {
                            Alerts.showMessage(activity, activity.getString(R.string.account_number))
                        }
                    }
                    activity.accountTitleField.text.toString().isEmpty() -> {
                        activity.accountTitleField.requestFocus()
                        if ("BAN" == activity.localeSettings.language) {
                            Alerts.showBanglaMessage(activity, activity.getString(R.string.account_title_enter_bangla))
                        } else {
                            Alerts.showMessage(activity, activity.getString(R.string.account_title_enter))
                        }
                    }
                    activity.accountMobileField.text.toString().isEmpty() -> {
                        activity.accountMobileField.requestFocus()
                        if ("BAN" == activity.localeSettings.language) {
                            Alerts.showBanglaMessage(activity, activity.getString(R.string.enter_mobile_bangla))
                        } else {
                            Alerts.showMessage(activity, activity.getString(R.string.enter_mobile))
                        }
                    }
                    else -> {
                        if (!Alerts.isNetworkAvailable(activity)) {
                            Alerts.showNoInternet(activity)
                            return
                        }
                        // An empty deviceId triggers loadDeviceId before the value is read and
                        // encoded on the following lines.
                        if (activity.deviceId == "") {
                            activity.loadDeviceId()
                        }
                        // Every request value is passed through ParamEncoder.encode before it is
                        // stored in the model; request_code is the encoded "5".
                        val loginRegModel = Login_reg_model()
                        loginRegModel.request_code = app.dialog.ParamEncoder.encode("5")
                        loginRegModel.deviceid = app.dialog.ParamEncoder.encode(activity.deviceId)
                        loginRegModel.account_number = app.dialog.ParamEncoder.encode(activity.accountNumberField.text.toString())
                        loginRegModel.account_title = app.dialog.ParamEncoder.encode(activity.accountTitleField.text.toString())
                        loginRegModel.mobileNo = app.dialog.ParamEncoder.encode(activity.mobileNumberField.text.toString())
                        loginRegModel.lng = app.dialog.ParamEncoder.encode(activity.globalVariable.longitude)

                        // registrationViewModel supplies both the disposable container and,
                        // through useCase, the api service that makes the call.
                        val viewModel = activity.registrationViewModel
                        // the progress dialog is shared with the subscriber through a reference
                        val dialogRef = Ref.ObjectRef<Dialog>()
                        // The dialog is shown and stored in dialogRef.element before the
                        // subscription is built, so the subscriber never receives an empty
                        // reference.
                        val dialog = Alerts.showProgressDialog(activity)
                        dialogRef.element = dialog
                        dialog.show()
                        // The call runs on the io scheduler and its result is delivered on the
                        // main thread, where LoginDetailSubscriber gets the view model, the dialog
                        // reference and the activity. It is added to disposables so it is
                        // disposed together with the view model's other subscriptions.
                        viewModel.disposables.add(
                            viewModel.useCase.apiService.registerAccount(
                                loginRegModel.request_code, loginRegModel.deviceid, loginRegModel.account_number,
                                loginRegModel.account_title, loginRegModel.mobileNo
                            )
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(LoginDetailSubscriber(viewModel, dialogRef, activity))
                        )
                    }
                }
            }
            7 -> {
                // GPS must be enabled for both account-choice buttons (cases 7 and 8). When it is
                // off, a message is shown and nothing changes, including isExpanded.
                if (!Alerts.isGpsEnabled(activity)) {
                    if ("BAN" == activity.localeSettings.language) {
                        Alerts.showBanglaMessage(activity, activity.getString(R.string.gps_location_bangla))
                    } else {
                        Alerts.showMessage(activity, activity.getString(R.string.gps_location_english))
                    }
                    return
                }
                // isExpanded is set before updateAccountLayout, so that call sees true. In case 8
                // the order is reversed, and updateAccountLayout runs while isExpanded still holds
                // its previous value.
                activity.isExpanded = true
                activity.updateAccountLayout()

                // The arrow_down icon marks the details section as open. Case 14 sets arrow_right
                // again when it collapses this section.
                val arrow = activity.btnRegistrationAccount.getContext().getResources().getDrawable(R.drawable.arrow_down)
                activity.btnRegistrationAccount.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null)
                // Hides the other account choice and the guideline, then shows the account details
                // form that case 6 validates.
                activity.btnRegistrationAccountNo.setVisibility(View.GONE)
                activity.layoutGuidLine.setVisibility(View.GONE)
                activity.layoutAccountDetails.setVisibility(View.VISIBLE)
            }
            8 -> {
                if (!Alerts.isGpsEnabled(activity)) {
                    if ("BAN" == activity.localeSettings.language) {
                        Alerts.showBanglaMessage(activity, activity.getString(R.string.gps_location_bangla))
                    } else {
                        Alerts.showMessage(activity, activity.getString(R.string.gps_location_english))
                    }
                    return
                }
                // The non-expanded path goes straight to the shop photo layout. From there, case
                // 14's non-expanded branch returns to the account selection.
                activity.updateAccountLayout()
                activity.isExpanded = false
                activity.layoutGuidLine.setVisibility(View.GONE)
                activity.layoutAccountSelection.setVisibility(View.GONE)
                activity.layoutShopPhoto.setVisibility(View.VISIBLE)
            }
            9 -> {
                // In case 9 the network is checked before the fields, unlike cases 4 and 6, so an
                // offline click shows the no-internet message even when OTP boxes are empty.
                if (!Alerts.isNetworkAvailable(activity)) {
                    Alerts.showNoInternet(activity)
                    return
                }
                when {
                    // The four OTP fields are checked in order and all share one message. Unlike
                    // the form cases, no field is given focus when it is empty.
                    activity.otpField1.text.toString().isEmpty() -> {
                        if ("BAN" == activity.localeSettings.language) {
                            Alerts.showBanglaMessage(activity, activity.getString(R.string.digit_opt_bangla))
                        } else {
                            Alerts.showMessage(activity, activity.getString(R.string.digit_opt))
                        }
                    }
                    activity.otpField2.text.toString().isEmpty() -> {
                        if ("BAN" == activity.localeSettings.language) {
                            Alerts.showBanglaMessage(activity, activity.getString(R.string.digit_opt_bangla))
                        } else {
                            Alerts.showMessage(activity, activity.getString(R.string.digit_opt))
                        }
                    }
                    activity.otpField3.text.toString().isEmpty() -> {
                        if ("BAN" == activity.localeSettings.language) {
                            Alerts.showBanglaMessage(activity, activity.getString(R.string.digit_opt_bangla))
                        } else {
                            Alerts.showMessage(activity, activity.getString(R.string.digit_opt))
                        }
                    }
                    activity.otpField4.text.toString().isEmpty() -> {
                        if ("BAN" == activity.localeSettings.language) {
                            Alerts.showBanglaMessage(activity, activity.getString(R.string.digit_opt_bangla))
                        } else {
                            Alerts.showMessage(activity, activity.getString(R.string.digit_opt))
                        }
                    }
                    else -> {
                        // isExpanded, set by case 7 or 8, chooses the submit: true calls
                        // submitAccountYes and false calls submitAccountNo.
                        if (activity.isExpanded) {
                            activity.submitAccountYes()
                        } else {
                            activity.submitAccountNo()
                        }
                    }
                }
            }
            10 -> {
                // otp records which field gets focus after clearing. Field 1 or field 2 focused
                // gives 1, so focus goes to field 1. Field 3 gives 2 and field 4 gives 3, so focus
                // steps back one box, except from the first box, where it stays. If no OTP field
                // has focus, nothing is cleared and otp stays 0, which matches no branch below.
                var otp = 0
                if (activity.otpField1.hasFocus()) {
                    activity.otpField1.setText("")
                    otp = 1
                } else if (activity.otpField2.hasFocus()) {
                    activity.otpField2.setText("")
                    otp = 1
                } else if (activity.otpField3.hasFocus()) {
                    activity.otpField3.setText("")
                    otp = 2
                } else if (activity.otpField4.hasFocus()) {
                    activity.otpField4.setText("")
                    otp = 3
                }
                when (otp) {
                    1 -> activity.otpField1.requestFocus()
                    2 -> activity.otpField2.requestFocus()
                    3 -> activity.otpField3.requestFocus()
                }
            }
            11 -> {
                if (!Alerts.isNetworkAvailable(activity)) {
                    Alerts.showNoInternet(activity)
                    return
                }
                // isSubmitting is set to true before continuing; case 14 always sets it back to
                // false. isExpanded picks continueWithNid when true and continueWithAccount when
                // false.
                activity.hideKeyboard()
                activity.isSubmitting = true
                if (activity.isExpanded) {
                    activity.continueWithNid()
                } else {
                    activity.continueWithAccount()
                }
            }
            12 -> {
                Toast.makeText(activity.getApplicationContext(), "toad", Toast.LENGTH_LONG).show()
                // Unlike case 11, this case calls continueWithNid whatever isExpanded holds, and
                // it leaves isSubmitting and the keyboard as they are.
                if (!Alerts.isNetworkAvailable(activity)) {
                    Alerts.showNoInternet(activity)
                    return
                }
                activity.continueWithNid()
            }
            13 -> {
                // The activity is not finished here, so it stays beneath MenuLoginActivity.
                activity.startActivity(Intent(activity, MenuLoginActivity::class.java))
            }
            14 -> {
                // Steps back one screen. Each layout is tested in a fixed order, and the first
                // visible one decides what is shown next. Every match returns, so one click moves
                // back only one step. If two tested layouts are visible at once, the earlier test
                // wins.
                activity.hideKeyboard()
                activity.isSubmitting = false
                if (activity.isExpanded) {
                    // Expanded path: from the registration account layout, going back opens Login.
                    if (activity.layoutRegistrationAccount.getVisibility() == View.VISIBLE) {
                        activity.startActivity(Intent(activity, Login::class.java))
                        return
                    }
                    var img: Drawable
                    // Collapsing the account details undoes case 7: the icon goes back to
                    // arrow_right and the other account button is shown again.
                    if (activity.layoutAccountDetails.getVisibility() == View.VISIBLE) {
                        img = activity.btnRegistrationAccount.getContext().getResources().getDrawable(R.drawable.arrow_right)
                        activity.btnRegistrationAccount.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null)
                        activity.btnRegistrationAccountNo.setVisibility(View.VISIBLE)
                        activity.layoutAccountDetails.setVisibility(View.GONE)
                        return
                    }
                    // The expanded chain runs backwards through the steps: NID goes to account
                    // selection, NID photo to NID, live photo to NID photo, NID-and-photo to live
                    // photo, and payment option to NID-and-photo plus trade license photo. Each
                    // step undoes the forward move made in case 5, 22 or 17.
                    if (activity.layoutNid.getVisibility() == View.VISIBLE) {
                        activity.layoutNid.setVisibility(View.GONE)
                        activity.layoutAccountSelection.setVisibility(View.VISIBLE)
                        return
                    }
                    if (activity.layoutNidPhoto.getVisibility() == View.VISIBLE) {
                        activity.layoutNid.setVisibility(View.VISIBLE)
                        activity.layoutNidPhoto.setVisibility(View.GONE)
                        return
                    }
                    if (activity.layoutLivePhoto.getVisibility() == View.VISIBLE) {
                        activity.layoutNidPhoto.setVisibility(View.VISIBLE)
                        activity.layoutLivePhoto.setVisibility(View.GONE)
                        return
                    }
                    if (activity.layoutNidAndPhoto.getVisibility() == View.VISIBLE) {
                        activity.layoutNidAndPhoto.setVisibility(View.GONE)
                        activity.layoutTradeLicensePhoto.setVisibility(View.GONE)
                        activity.layoutLivePhoto.setVisibility(View.VISIBLE)
                        return
                    }
                    if (activity.layoutPaymentOpt.getVisibility() == View.VISIBLE) {
                        activity.isSubmitting = false
                        activity.layoutPaymentOptConfirm.setVisibility(View.GONE)
                        activity.layoutNidAndPhoto.setVisibility(View.VISIBLE)
                        activity.layoutTradeLicensePhoto.setVisibility(View.VISIBLE)
                        return
                    }
                    // From live capture, going back opens Login. If none of the tested layouts is
                    // visible, the click changes nothing.
                    if (activity.layoutLiveCapture.getVisibility() == View.VISIBLE) {
                        activity.isSubmitting = false
                        activity.startActivity(Intent(activity, Login::class.java))
                    }
                    return
                }
                // Non-expanded chain: registration account opens Login, shop photo returns to
                // account selection, payment option returns to shop photo, and live capture opens
                // Login.
                if (activity.layoutRegistrationAccount.getVisibility() == View.VISIBLE) {
                    activity.startActivity(Intent(activity, Login::class.java))
                    return
                }
                if (activity.layoutShopPhoto.getVisibility() == View.VISIBLE) {
                    activity.layoutShopPhoto.setVisibility(View.GONE)
                    activity.layoutAccountSelection.setVisibility(View.VISIBLE)
                    return
                }
                if (activity.layoutPaymentOpt.getVisibility() == View.VISIBLE) {
                    activity.isSubmitting = false
                    activity.layoutPaymentOptConfirm.setVisibility(View.GONE)
                    activity.layoutShopPhoto.setVisibility(View.VISIBLE)
                    return
                }
                if (activity.layoutLiveCapture.getVisibility() == View.VISIBLE) {
                    activity.isSubmitting = false
                    activity.startActivity(Intent(activity, Login::class.java))
                }
            }
            15 -> {
                // Cases 15 and 16 both open Login directly, with no checks and no state changes.
                activity.startActivity(Intent(activity, Login::class.java))
            }
            16 -> {
                activity.startActivity(Intent(activity, Login::class.java))
            }
            17 -> {
                // Case 17 checks the network first, then requires the shop photo, then the NID
                // photo. With both taken, the live photo layout is replaced by the NID-and-photo
                // and trade license photo layouts, which is the step case 14 reverses.
                if (!Alerts.isNetworkAvailable(activity)) {
                    Alerts.showNoInternet(activity)
                    return
                }

                // Because of the else-if chain, nidPhotoTaken is checked only once shopPhotoTaken
                // is true, so a missing shop photo is always reported first.
                if (!activity.shopPhotoTaken) {
                    if ("BAN" == activity.localeSettings.language) {
                        Alerts.showBanglaMessage(activity, activity.getString(R.string.capture_shop_photo_bangla))
                        return
                    } else {
                        Alerts.showMessage(activity, activity.getString(R.string.capture_shop_photo))
                        return
                    }
                } else if (activity.nidPhotoTaken) {
                    activity.layoutLivePhoto.setVisibility(View.GONE)
                    activity.layoutNidAndPhoto.setVisibility(View.VISIBLE)
                    activity.layoutTradeLicensePhoto.setVisibility(View.VISIBLE)
                } else if ("BAN" == activity.localeSettings.language) {
                    Alerts.showBanglaMessage(activity, activity.getString(R.string.nid_capture_bangla))
                } else {
                    Alerts.showMessage(activity, activity.getString(R.string.nid_capture))
                }
            }
            18 -> {
                // Cases 18 and 19 select SHOP_WIDE_RANGE and open the form through showForm, the
                // same route as cases 0–3.
                activity.registrationType = "SHOP_WIDE_RANGE"
                activity.optionFlag = "NO"
                activity.showForm()
            }
            19 -> {
                activity.registrationType = "SHOP_WIDE_RANGE"
                activity.optionFlag = "NO"
                activity.showForm()
            }
            20 -> {
                // Cases 20 and 21 select NID_TRADE_LICENSE and, unlike the other selection cases,
                // open showTradeLicenseForm instead of showForm.
                activity.registrationType = "NID_TRADE_LICENSE"
                activity.optionFlag = "NO"
                activity.showTradeLicenseForm()
            }
            21 -> {
                activity.registrationType = "NID_TRADE_LICENSE"
                activity.optionFlag = "NO"
                activity.showTradeLicenseForm()
            }
            22 -> {
                // Case 22 requires the live photo first, then the front photo, and has no network
                // check, unlike case 17. With both taken, layoutNidPhoto gives way to
                // layoutLivePhoto, the step that case 14 undoes when layoutLivePhoto is visible.
                if (!activity.livePhotoTaken) {
                    if ("BAN" == activity.localeSettings.language) {
                        Alerts.showBanglaMessage(activity, activity.getString(R.string.live_photo_capture_bangla))
                        return
                    } else {
                        Alerts.showMessage(activity, activity.getString(R.string.live_photo_capture))
                        return
                    }
                } else if (activity.frontPhotoTaken) {
                    activity.layoutNidPhoto.setVisibility(View.GONE)
                    activity.layoutLivePhoto.setVisibility(View.VISIBLE)
                } else if ("BAN" == activity.localeSettings.language) {
                    Alerts.showBanglaMessage(activity, activity.getString(R.string.capture_front_photo_bangla))
                } else {
                    Alerts.showMessage(activity, activity.getString(R.string.capture_front_photo_english))
                }
            }
        }
    }
}
