/*
 * Sends payment, transfer, charge and quick-payment requests and publishes each reply through its
 * own LiveData, so an observer of one result is not triggered by another. Every make method
 * follows the same path: get a progress dialog from Alerts, start the request on the io scheduler,
 * switch to the main thread, dismiss the dialog, then either post the reply or show the error
 * through ErrorMessageHelper. The first three methods call apiService endpoints with single fields
 * of Payment_Model, while makeQuickPayment hands the whole model to repository.requestPayment.
 * Every subscription goes into disposables, which onCleared disposes.
 */
package app.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dialog.ErrorMessageHelper
import app.merchant.api.MerchantApiClient
import app.util.Alerts
import era.safetynet.payment.apps.model.Payment_Data_Model
import era.safetynet.payment.apps.model.Payment_Model
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class PaymentViewModel : ViewModel() {
    private val repository = MerchantApiClient()
    private val disposables = CompositeDisposable()

    /**
     * Results are set with setValue, so an observer that starts observing after a reply still
     * receives the latest one.
     */
    val paymentResult = MutableLiveData<Payment_Data_Model>()
    val transferResult = MutableLiveData<Payment_Data_Model>()
    val chargeResult = MutableLiveData<Payment_Data_Model>()
    val quickPaymentResult = MutableLiveData<Payment_Data_Model>()

    fun makePayment(paymentModel: Payment_Model, activity: Activity) {
        // Both show() here and the later dismiss() use safe calls, so a null dialog from
        // showProgress only skips them while the request still runs.
        var pDialog = Alerts.showProgress(activity)
        pDialog?.show()
        val disposable = repository.apiService
            .payment(
                paymentModel.request_code,
                paymentModel.deviceid,
                paymentModel.userid,
                paymentModel.session_id,
                paymentModel.debit_account_no
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<Payment_Data_Model>() {
                // The dialog is dismissed before the result is posted, so observers run with it
                // already gone.
                override fun onSuccess(t: Payment_Data_Model) {
                    pDialog?.dismiss()
                    paymentResult.value = t
                }

                override fun onError(e: Throwable) {
                    pDialog?.dismiss()
                    ErrorMessageHelper.showError(activity, e)
                    e.printStackTrace()
                }
            })

        // Tracking the disposable lets onCleared cancel a request still in flight, so its
        // callbacks do not run against a finished activity.
        disposables.add(disposable)
    }

    fun makeTransfer(paymentModel: Payment_Model, activity: Activity) {
        var pDialog = Alerts.showProgress(activity)
        pDialog?.show()
        // Unlike makePayment, this sends service_id and transferAmount and no session_id; the
        // arguments are positional, so their order must follow the transfer declaration.
        val disposable = repository.apiService
            .transfer(
                paymentModel.request_code,
                paymentModel.service_id,
                paymentModel.deviceid,
                paymentModel.userid,
                paymentModel.debit_account_no,
                paymentModel.transferAmount
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<Payment_Data_Model>() {
                override fun onSuccess(t: Payment_Data_Model) {
                    pDialog?.dismiss()
                    transferResult.value = t
                }

                override fun onError(e: Throwable) {
                    pDialog?.dismiss()
                    ErrorMessageHelper.showError(activity, e)
                    e.printStackTrace()
                }
            })
        disposables.add(disposable)
    }

    fun makeCharge(paymentModel: Payment_Model, activity: Activity) {
        var pDialog = Alerts.showProgress(activity)
        pDialog?.show()
        // The charge call takes twenty-one positional arguments covering the verification flags
        // (finger, OTP, PIN, face), location, NFC tag serial, charge details, fingerprint template
        // and customer number; if neighbouring arguments share a type, swapping them would still
        // compile and send wrong values.
        val disposable = repository.apiService
            .charge(
                paymentModel.request_code,
                paymentModel.service_id,
                paymentModel.deviceid,
                paymentModel.userid,
                paymentModel.session_id,
                paymentModel.debit_account_no,
                paymentModel.transferAmount,
                paymentModel.remarks,
                paymentModel.fingerFlag,
                paymentModel.otpFlag,
                paymentModel.pinFlag,
                paymentModel.faceFlag,
                paymentModel.lng,
                paymentModel.lat,
                paymentModel.OTP,
                paymentModel.PIN,
                paymentModel.nfcTagSerial,
                paymentModel.charge_id,
                paymentModel.charge_amount,
                paymentModel.fingerTemplete,
                paymentModel.customer_no
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<Payment_Data_Model>() {
                override fun onSuccess(t: Payment_Data_Model) {
                    pDialog?.dismiss()
                    chargeResult.value = t
                }

                override fun onError(e: Throwable) {
                    // Here and in the other make methods the dialog is dismissed before the error
                    // is shown, which is the reverse of the order in BalanceViewModel.
                    pDialog?.dismiss()
                    ErrorMessageHelper.showError(activity, e)
                    e.printStackTrace()
                }
            })
        disposables.add(disposable)
    }

    fun makeQuickPayment(paymentModel: Payment_Model, activity: Activity){
        var pDialog = Alerts.showProgress(activity)
        pDialog?.show()
        // requestPayment takes the whole Payment_Model, so which fields reach the server is
        // decided inside requestPayment, not here.
        val disposable = repository.requestPayment(paymentModel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<Payment_Data_Model>() {
                override fun onSuccess(t: Payment_Data_Model) {
                    pDialog?.dismiss()
                    quickPaymentResult.value = t
                }

                override fun onError(e: Throwable) {
                    pDialog?.dismiss()
                    ErrorMessageHelper.showError(activity, e)
                    e.printStackTrace()
                }
            })
        disposables.add(disposable)
    }

    override fun onCleared() {
        // clear() disposes every tracked request but leaves the container usable.
        disposables.clear()
    }
}
