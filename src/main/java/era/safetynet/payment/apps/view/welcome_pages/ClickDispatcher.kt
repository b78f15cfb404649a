/*
 * Turns each button click on the Safetynet_Payment screen into one of twenty-two actions, chosen
 * by the integer type it was built with and run against the target cast to that screen. The
 * actions fall into five groups. Some set capture fields and ask for camera permission. Some fill
 * preset amounts or step through the screen's layouts and activities. Others send a document
 * lookup through an RxJava chain, transfer and charge requests through the screen's payment view
 * model, or multipart photo uploads through Retrofit calls. Everything read or written, such as
 * captureType, the photo files and the pending values, lives on the screen, so this listener holds
 * no state besides type and target.
 */
package era.safetynet.payment.apps.view.welcome_pages

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import app.merchant.api.MerchantApiClient
import app.util.Alerts
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Payment_Model
import era.safetynet.payment.apps.model.Safetynet_Model
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import app.dialog.ParamEncoder
import app.balance.click.OcrResponseCallback
import app.balance.click.OcrVisibilityCallback
import app.viewmodel.SafetynetSubscriber
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Click handler for the Safetynet_Payment screen; [type] selects which action
 * runs against [target].
 */
class ClickDispatcher(private val type: Int, private val target: Any) : View.OnClickListener {

    /**
     * Delegates to dispatch, so one listener class serves every button and only the constructor's
     * type differs.
     */
    override fun onClick(v: View) = dispatch(v)

/**
 * Every branch casts target to Safetynet_Payment (or Activity), so a target of any other class
 * throws ClassCastException on click.
 */
private fun dispatch(v: View) {
        // Types 0 to 21 each have a branch; any other type throws NullPointerException when the
        // view is clicked.
        when (type) {
            // Types 0 and 1 run the same steps, as do 16 and 17 and also 18 and 19. The screen
            // reads captureType and frontCameraFlag after the permission request, so the fields
            // are set first.
            0 -> {
                           val ms =target as Safetynet_Payment
                        ms.captureType = "LIVE_PHOTO"
                        ms.frontCameraFlag = "NO"
                        ms.requestCameraPermissions()
                        }
            1 -> {
                                    val ms= target as Safetynet_Payment
                                    ms.captureType = "LIVE_PHOTO"
                                    ms.frontCameraFlag = "NO"
                                    ms.requestCameraPermissions()
                                }
            // Uploads the live photo with request code "1", the screen's pendingNameValue as a
            // text part, and livePhotoFile under the "newPhoto" form field.
            2 -> {
                           val ms=target as Safetynet_Payment
                         // The screen's progress dialog is shown before the call is enqueued;
                         // OcrVisibilityCallback receives the screen so it can act on the
                         // response.
                         ms.pDialog.show()

                        val bigService = MerchantApiClient().apiService

                        val request_code = RequestBody.create(MediaType.parse("text/plain"), "1")
                        val nidImage = RequestBody.create(MediaType.parse("text/plain"), ms.pendingNameValue)
                        val userimage = MultipartBody.Part.createFormData("newPhoto", ms.livePhotoFileName, RequestBody.create(MediaType.parse("image/*"), ms.livePhotoFile))
                        val call2 = bigService.uploadLivePhoto(request_code, nidImage, userimage)
                        // enqueue runs the request asynchronously, so onClick returns at once and
                        // the result arrives only through the callback.
                        call2.enqueue(OcrVisibilityCallback(ms))}
            3 -> {
                            val ms=target as Safetynet_Payment
                           // Types 3 to 8 only overwrite the amount field with a fixed value from
                           // 100 to 5000; nothing is sent until type 10 is clicked.
                           ms.amount_txtAmount.setText( "100")}
            4 -> {
                            val ms=target as Safetynet_Payment
                            ms.amount_txtAmount.setText( "500")}
            5 -> {
                                val ms=target as Safetynet_Payment
                                ms.amount_txtAmount.setText( "1000")}
            6 -> {
                                val ms=target as Safetynet_Payment
                                ms.amount_txtAmount.setText( "1500")}
            7 -> {
                                val ms=target as Safetynet_Payment
                                ms.amount_txtAmount.setText( "2500")}
            8 -> {
                                val ms=target as Safetynet_Payment
                                ms.amount_txtAmount.setText( "5000")}
            // Document lookup: an empty NID or document field shows a message, in Bangla when the
            // app language is "BAN", and stops before any network check.
            9 -> {
                           val ms=target as Safetynet_Payment
                         if(ms.et_nit_or_doc.getText().toString().isEmpty()){
                        if ("BAN" == (target as Safetynet_Payment).globalVariable.language) {
                            Alerts.showBanglaMessage(target as Activity, (target as Safetynet_Payment).getString(R.string.sp_enter_benificiary_doc_nid))
                        } else {
                            Alerts.showMessage(target as Activity, (target as Safetynet_Payment).getString(R.string.sp_enter_benificiary_doc_nid_english))
                        }
                    }else {
                             if (Alerts.isNetworkAvailable(target as Safetynet_Payment)) {
                                val ms=target as Safetynet_Payment
                                 // Both request fields are passed through ParamEncoder before
                                 // being sent; the field text is read again here rather than
                                 // reused from the emptiness check.
                                 val model = Safetynet_Model()
                                 model.request_code = ParamEncoder.encode("1")
                                 model.nid_or_doc_number = ParamEncoder.encode(ms.et_nit_or_doc.getText().toString())
                                  val viewModel = ms.createBinder
                                  // The subscriber dismisses this dialog once the lookup finishes
                                  val dialogRef = Ref.ObjectRef<Dialog>()
                                  val dialog = Alerts.showProgressDialog(ms)
                                  dialogRef.element = dialog
                                  dialog.show()
                                  // The lookup runs on the io scheduler and delivers results on
                                  // the main thread. The subscription is added to the view model's
                                  // disposables so it is held together with the view model's other
                                  // subscriptions.
                                  viewModel.disposables.add(
                                          viewModel.useCase.apiService.getSafetynetData(model.request_code, model.nid_or_doc_number)
                                                  .subscribeOn(Schedulers.io())
                                                  .observeOn(AndroidSchedulers.mainThread())
                                                  .subscribeWith(SafetynetSubscriber(viewModel, dialogRef, ms)))
                              } else {
                                  Alerts.showNoInternet(target as Safetynet_Payment)
                              }
                         }}
            // Transfer step: requires a non-empty amount field, then sends request code "1" and
            // service "4" with device, user, account and the amount with commas removed, such as
            // "1,500" becoming "1500".
            10 -> {
                         val ms=target as Safetynet_Payment
                        if(ms.amount_txtAmount.getText().toString().isEmpty()){
                        if ("BAN" == (target as Safetynet_Payment).globalVariable.language) {
                            Alerts.showBanglaMessage(target as Activity, (target as Safetynet_Payment).getString(R.string.enter_account_number_bangla))
                        } else {
                            Alerts.showMessage(target as Activity, (target as Safetynet_Payment).getString(R.string.enter_account_number_english))
                        }
                    }else {
                             if (Alerts.isNetworkAvailable(target as Safetynet_Payment)) {
                                val ms=target as Safetynet_Payment
                                 val request = Payment_Model()
                                 request.request_code = ParamEncoder.encode("1")
                                 request.service_id = ParamEncoder.encode("4")
                                 request.deviceid = ParamEncoder.encode(ms.globalVariable.deviceId)
                                 request.userid = ParamEncoder.encode(ms.globalVariable.userId)
                                 request.debit_account_no = ParamEncoder.encode(ms.accountNumber)
                                 request.transferAmount = ParamEncoder.encode(Alerts.removeCommas(ms.amount_txtAmount.getText().toString()))
                                  // The screen is passed along so makeTransfer can report back to
                                  // it.
                                  ms.payment_viewmodel.makeTransfer(request, ms)
                              } else {
                                  Alerts.showNoInternet(target as Safetynet_Payment)
                              }
                         }}
            // Charge step: unlike type 10, the guard checks accountNumber against the empty
            // string, not the amount field.
            11 -> {
                         if((target as Safetynet_Payment).accountNumber==""){
                        if ("BAN" == (target as Safetynet_Payment).globalVariable.language) {
                            Alerts.showBanglaMessage(target as Activity, (target as Safetynet_Payment).getString(R.string.enter_account_number_bangla))
                        } else {
                            Alerts.showMessage(target as Activity, (target as Safetynet_Payment).getString(R.string.enter_account_number_english))
                        }
                    }else {
                             if (Alerts.isNetworkAvailable(target as Safetynet_Payment)) {
                                val ms=target as Safetynet_Payment
                                 val request = Payment_Model()
                                 // Request code "2" with the same service "4" as the transfer.
                                 // Every field except fingerTemplete is passed through
                                 // ParamEncoder, including the empty OTP, PIN and NFC values.
                                 request.request_code = ParamEncoder.encode("2")
                                 request.service_id = ParamEncoder.encode("4")
                                 request.deviceid = ParamEncoder.encode(ms.globalVariable.deviceId)
                                 request.userid = ParamEncoder.encode(ms.globalVariable.userId)
                                 request.session_id = ParamEncoder.encode(ms.globalVariable.sessionId)
                                 request.debit_account_no = ParamEncoder.encode(ms.accountNumber)
                                 request.transferAmount = ParamEncoder.encode(Alerts.removeCommas(ms.amount_txtAmount.getText().toString()))
                                 request.remarks = ParamEncoder.encode("Safetynet Payment")
                                 request.fingerFlag = ParamEncoder.encode("N")
                                 request.otpFlag = ParamEncoder.encode("N")
                                 request.pinFlag = ParamEncoder.encode("N")
                                 // Only the face flag is "Y"; finger, OTP and PIN are all "N",
                                 // matching the live photo check done earlier on the screen.
                                 request.faceFlag = ParamEncoder.encode("Y")
                                 request.lng = ParamEncoder.encode(ms.globalVariable.longitude)
                                 request.lat = ParamEncoder.encode(ms.globalVariable.latitude)
                                 request.OTP = ParamEncoder.encode("")
                                 request.PIN = ParamEncoder.encode("")
                                 request.nfcTagSerial = ParamEncoder.encode("")
                                 // The charge id and charge amount come from the screen's
                                 // pendingMotherNameValue and pendingDobValue fields, and the
                                 // amount has its commas removed like the transfer amount.
                                 request.charge_id = ParamEncoder.encode(ms.pendingMotherNameValue)

                                 request.charge_amount = ParamEncoder.encode(Alerts.removeCommas(ms.pendingDobValue))
                                 request.customer_no = ParamEncoder.encode(ms.customerCode)
                                 // Left unencoded, so it is sent as a plain empty string.
                                 request.fingerTemplete = ""

                                  ms.payment_viewmodel.makeCharge(request, ms)
                              } else {
                                  Alerts.showNoInternet(target as Safetynet_Payment)
                              }
                         }}
            12 -> {
                          // Back: step to the previous screen, or leave to the welcome screen
                          val ms=target as Safetynet_Payment
                          // The checks run in order and only the first visible layout is handled.
                          // For example, with ocrLayout visible it hides that layout and shows
                          // nidPhotoLayout. When none of these layouts is visible, nothing
                          // happens.
                          if ((ms).accountSearchLayout.getVisibility() == View.VISIBLE) {
                              val intent = Intent(ms, Welcome_Activity::class.java)
                              ms.startActivity(intent)
                          } else if ((ms).multipleAccountsLayout.getVisibility() == View.VISIBLE) {
                              (ms).multipleAccountsLayout.setVisibility(View.GONE)
                              (ms).accountSearchLayout.setVisibility(View.VISIBLE)
                          } else if ((ms).nidPhotoLayout.getVisibility() == View.VISIBLE) {
                              (ms).nidPhotoLayout.setVisibility(View.GONE)
                              (ms).accountSearchLayout.setVisibility(View.VISIBLE)
                          } else if ((ms).ocrLayout.getVisibility() == View.VISIBLE) {
                              (ms).ocrLayout.setVisibility(View.GONE)
                              (ms).nidPhotoLayout.setVisibility(View.VISIBLE)
                          } else if ((ms).livePhotoLayout.getVisibility() == View.VISIBLE) {
                              (ms).livePhotoLayout.setVisibility(View.GONE)
                              (ms).ocrLayout.setVisibility(View.VISIBLE)
                          } else if ((ms).paymentAmountLayout.getVisibility() == View.VISIBLE) {
                              (ms).paymentAmountLayout.setVisibility(View.GONE)
                              (ms).livePhotoLayout.setVisibility(View.VISIBLE)
                          } else if ((ms).confirmDetailLayout.getVisibility() == View.VISIBLE) {
                              (ms).confirmDetailLayout.setVisibility(View.GONE)
                              (ms).paymentAmountLayout.setVisibility(View.VISIBLE)
                          } else if (ms.layout_safetynet_payment_success.getVisibility() == View.VISIBLE) {
                              // From the success layout the back action leaves the flow, the same
                              // way it does from the account search layout.
                              val intent = Intent(ms, Welcome_Activity::class.java)
                              ms.startActivity(intent)
                          }}
            // Type 13 opens Welcome_Activity and type 14 opens MenuWelcomeActivity. Neither
            // finishes the current screen here.
            13 -> {
                              val ms=target as Safetynet_Payment
                              val intent = Intent(ms, Welcome_Activity::class.java)
                              ms.startActivity(intent)
                              }
            14 -> {
                             val ms=target as Safetynet_Payment
                             val intent = Intent(ms, MenuWelcomeActivity::class.java)
                             ms.startActivity(intent)
                             }
            // Type 15 moves from account search to the NID photo step; type 21 moves from the OCR
            // step to the live photo step.
            15 -> {
                          (target as Safetynet_Payment).accountSearchLayout.setVisibility(View.GONE)
                          (target as Safetynet_Payment).nidPhotoLayout.setVisibility(View.VISIBLE)
                          }
            16 -> {
                             val ms=target as Safetynet_Payment
                             ms.captureType = "NID_FRONT"
                            ms.frontCameraFlag = "NO"
                             ms.requestCameraPermissions()
                            }
            17 -> {
                            val ms=target as Safetynet_Payment
                                ms.captureType = "NID_FRONT"
                                ms.frontCameraFlag = "NO"
                                ms.requestCameraPermissions()
                                }
            18 -> {
                        val ms=target as Safetynet_Payment
                        ms.captureType = "NID_BACK"
                        ms.frontCameraFlag = "NO"
                           ms.requestCameraPermissions()
                            }
            19 -> {
                              val ms=target as Safetynet_Payment
                              ms.captureType = "NID_BACK"
                              ms.frontCameraFlag = "NO"
                              ms.requestCameraPermissions()
                              }
            20 -> {
                            // The network check comes first here, before the dialog is shown, so
                            // an offline click leaves the screen untouched.
                            if (!Alerts.isNetworkAvailable(target as Safetynet_Payment)) {
                                Alerts.showNoInternet(target as Safetynet_Payment)
                            } else {
                                var ms=target as Safetynet_Payment

                                ms.pDialog.show()

                                val bigService = MerchantApiClient().apiService

                                // Request code "2" marks the NID upload; the live photo upload in
                                // type 2 uses "1".
                                val request_code = RequestBody.create(MediaType.parse("text/plain"), "2")

                                val filePart: MultipartBody.Part
                                val filePartBack: MultipartBody.Part

                                // The front part is always built from nid_front_file. Only the
                                // form field name and file name change: "front_part" with the
                                // stored name when a front photo was captured, or "userimage" with
                                // an empty name otherwise.
                                if (ms.isFrontPhotoCaptured) {
                                    filePart = MultipartBody.Part.createFormData("front_part", ms.nidFrontFileName, RequestBody.create(MediaType.parse("image/*"), ms.nid_front_file))
                                } else {
                                    filePart = MultipartBody.Part.createFormData("userimage", "", RequestBody.create(MediaType.parse("image/*"), ms.nid_front_file))
                                }
                            
                                if (ms.isBackPhotoCaptured) {
                                    // pendingFatherNameValue records whether a back photo exists,
                                    // and is later sent as backPartFlag, so it must be set in both
                                    // branches before that text part is built.
                                    ms.pendingFatherNameValue = "Y"
                                    filePartBack = MultipartBody.Part.createFormData("backPart", ms.nidBackFileName, RequestBody.create(MediaType.parse("image/*"), ms.nid_back_file))
                                } else {
                                    ms.pendingFatherNameValue = "N"
                                    // No back photo taken: a placeholder file is sent instead
                                    val emptyBackCard = File("drawable://17301568")
                                    // The screen's nid_back_file is replaced, so later code on the
                                    // screen that reads it sees this file rather than an earlier
                                    // capture.
                                    ms.nid_back_file = emptyBackCard
                                    // The body is an empty byte array; only the file name comes
                                    // from the File object, which is never read.
                                    filePartBack = MultipartBody.Part.createFormData("backPart", emptyBackCard.getName(), RequestBody.create(MediaType.parse("image/*"), ByteArray(0)))
                                }
                                // The crop flag is always "Y" for this upload.
                                val iscrop_nid_photo = RequestBody.create(MediaType.parse("text/plain"), "Y")
                                val backPartFlag = RequestBody.create(MediaType.parse("text/plain"), ms.pendingFatherNameValue)
                                val call2 = bigService.uploadNidPhotos(request_code, filePart, filePartBack, iscrop_nid_photo, backPartFlag)
                                // OcrResponseCallback gets the screen, where the OCR result is
                                // handled once the upload returns.
                                call2.enqueue(OcrResponseCallback(ms))
                            }
                        }
            21 -> {
                     (target as Safetynet_Payment).ocrLayout.setVisibility(View.GONE)
                     (target as Safetynet_Payment).livePhotoLayout.setVisibility(View.VISIBLE)
                      }
            else -> throw NullPointerException()
        }
    }
}
