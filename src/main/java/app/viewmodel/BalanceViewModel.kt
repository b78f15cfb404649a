/*
 * Requests an account balance and publishes the reply through balanceData. fetchBalance gets a
 * progress dialog, runs the balance call on the io scheduler and receives the outcome on the main
 * thread. There the dialog is dismissed and either the result is posted or the error is shown
 * through ErrorMessageHelper. Each subscription is kept in disposables until onCleared disposes
 * it.
 */
package app.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dialog.ErrorMessageHelper
import app.merchant.api.MerchantApiClient
import app.util.Alerts
import cn.pedant.SweetAlert.SweetAlertDialog
import era.safetynet.payment.apps.model.Balance_Data_Model
import era.safetynet.payment.apps.model.Balance_Model
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class BalanceViewModel : ViewModel() {
    private val repository = MerchantApiClient()
    private val disposables = CompositeDisposable()

    val balanceData = MutableLiveData<Balance_Data_Model>()

    fun fetchBalance(balanceModel: Balance_Model, activity: Activity) {

        var pDialog: SweetAlertDialog? = Alerts.showProgress(activity)

        val disposable = repository.apiService
            .balance(
                balanceModel.request_code,
                balanceModel.deviceid,
                balanceModel.session_id,
                balanceModel.account_no
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<Balance_Data_Model>() {
                override fun onSuccess(t: Balance_Data_Model) {
                    pDialog?.dismiss()
                    // Setting value directly relies on the observeOn above delivering on the main
                    // thread, which LiveData.setValue requires.
                    balanceData.value = t
                }

                override fun onError(e: Throwable) {
                    ErrorMessageHelper.showError(activity, e)
                    pDialog?.dismiss()
                    e.printStackTrace()
                }
            })


        disposables.add(disposable)
    }

    override fun onCleared() {
        // Disposing pending calls here stops their callbacks from touching balanceData or the
        // captured activity after the ViewModel is gone.
        disposables.clear()
    }
}
