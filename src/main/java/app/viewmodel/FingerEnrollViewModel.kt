/*
 * Runs the two fingerprint enrollment requests and publishes their replies through LiveData.
 * checkEnrollStatus queries the status on the io scheduler and posts the reply to enrollStatus,
 * showing any error through ErrorMessageHelper, with no progress dialog. verifyFinger sends the
 * template on a new thread and leaves success and error handling to a FingerEnrollSubscriber built
 * with this ViewModel. The fields are public @JvmField members, so other classes, that subscriber
 * among them, can reach the LiveData and disposables directly.
 */
package app.viewmodel

import android.app.Activity
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dialog.ErrorMessageHelper
import app.merchant.api.MerchantApiClient
import era.safetynet.payment.apps.model.Finger_Enroll_Status_Data_Model
import era.safetynet.payment.apps.model.Finger_Enroll_Status_Model
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class FingerEnrollViewModel : ViewModel() {
    @JvmField val repository = MerchantApiClient()
    @JvmField val disposables = CompositeDisposable()

    @JvmField val enrollStatus = MutableLiveData<Finger_Enroll_Status_Data_Model>()
    @JvmField val enrollResult = MutableLiveData<Finger_Enroll_Status_Data_Model>()

    fun checkEnrollStatus(enrollModel: Finger_Enroll_Status_Model, activity: Activity) {
        val disposable = repository.apiService
            .fingerEnrollStatus(
                enrollModel.request_code,
                enrollModel.account_id,
                enrollModel.cust_no
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<Finger_Enroll_Status_Data_Model>() {
                override fun onSuccess(t: Finger_Enroll_Status_Data_Model) {
                    Log.e("ViewModel******>", "Success...")
                    // The assignment runs on the main thread because of observeOn, so setValue is
                    // allowed here.
                    enrollStatus.value = t
                }

                override fun onError(e: Throwable) {
                    ErrorMessageHelper.showError(activity, e)
                    Log.e("ViewModel******>", "failed..." + e.toString())
                    e.printStackTrace()
                }
            })

        disposables.add(disposable)
    }

    /**
     * Sends the captured template for matching; FingerEnrollSubscriber posts the reply to
     * enrollResult.
     */
    fun verifyFinger(enrollModel: Finger_Enroll_Status_Model, activity: Activity) {
        // The subscriber is created first so the same object can be both passed to subscribe and
        // tracked in disposables, since subscribing with an observer returns nothing to keep.
        val subscriber = FingerEnrollSubscriber(this, activity)
        repository.apiService
            .enrollFinger(enrollModel.request_code, enrollModel.cust_no, enrollModel.fingerTemplete)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
        disposables.add(subscriber)
    }
}
