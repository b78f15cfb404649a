package era.safetynet.payment.apps.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.merchant.api.MerchantApiClient
import era.safetynet.payment.apps.model.SelfOnBoardingDataModelResponse
import era.safetynet.payment.apps.model.SelfOnboardingModel
import era.safetynet.payment.apps.network.response.ApiResponse
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.net.SocketTimeoutException

/**
 * Results of the customer onboarding calls, one LiveData per call. A call that fails posts to
 * errorLiveData instead.
 */
class SelfOnViewModel : ViewModel() {
    val apiClient = MerchantApiClient()
    val disposables = CompositeDisposable()

    val errorLiveData = MutableLiveData<ApiResponse>()
    val otpSentLiveData = MutableLiveData<SelfOnBoardingDataModelResponse>()
    val otpVerifiedLiveData = MutableLiveData<SelfOnBoardingDataModelResponse>()
    val productListResponse = MutableLiveData<List<SelfOnBoardingDataModelResponse>>()
    val professionLiveData = MutableLiveData<List<SelfOnBoardingDataModelResponse>>()
    val relationResponse = MutableLiveData<List<SelfOnBoardingDataModelResponse>>()
    val nidDataResponse = MutableLiveData<SelfOnBoardingDataModelResponse>()
    val photoVerificationLiveData = MutableLiveData<SelfOnBoardingDataModelResponse>()
    val divisionsResult = MutableLiveData<List<SelfOnBoardingDataModelResponse>>()
    val districtsResult = MutableLiveData<List<SelfOnBoardingDataModelResponse>>()
    val branchesResult = MutableLiveData<List<SelfOnBoardingDataModelResponse>>()
    val upazilasResult = MutableLiveData<List<SelfOnBoardingDataModelResponse>>()
    val unionsResult = MutableLiveData<List<SelfOnBoardingDataModelResponse>>()

    fun sendOtp(model: SelfOnboardingModel) {
        load(apiClient.apiService.sendOtp(model.requestCode, model.mobileNo), otpSentLiveData)
    }

    fun verifyOtp(model: SelfOnboardingModel) {
        load(apiClient.apiService.verifyOtp(model.requestCode, model.otp, model.token), otpVerifiedLiveData)
    }

    fun getProductList(model: SelfOnboardingModel) {
        load(apiClient.apiService.getProductList(model.requestCode, model.channelCode, model.categoryCode,
            model.status), productListResponse)
    }

    fun fetchProfessionData(model: SelfOnboardingModel) {
        load(apiClient.apiService.getProfessionList(model.requestCode, model.mobileVerifyToken), professionLiveData)
    }

    /** Loads the nominee relations. */
    fun fetchSelfOnboardingData(model: SelfOnboardingModel) {
        load(apiClient.apiService.getRelationList(model.requestCode, model.mobileVerifyToken), relationResponse)
    }

    fun submitPhotoVerification(model: SelfOnboardingModel) {
        load(apiClient.apiService.submitPhotoVerification(model.requestCodeForPhotoVerification,
            model.x_mobile_tokenReqBody, model.livePhoto, model.nidPhoto), photoVerificationLiveData)
    }

    /** Runs the call on the io scheduler and posts its reply to [result] on the main thread. */
    private fun <T> load(call: Single<T>, result: MutableLiveData<T>) {
        disposables.add(call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<T>() {
                override fun onSuccess(t: T) {
                    result.value = t
                }

                override fun onError(e: Throwable) {
                    postError(e)
                }
            }))
    }

    /** Posts the failure of a call to errorLiveData, with the message the app shows for it. */
    fun postError(e: Throwable) {
        e.printStackTrace()
        errorLiveData.value = ApiResponse(if (e is SocketTimeoutException) "Connection Is Timeout.Please try again. "
            else "Server Is Unreachable.Please try again later. ")
    }

    override fun onCleared() {
        disposables.clear()
    }
}
