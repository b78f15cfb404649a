package era.safetynet.payment.apps.viewmodel

import era.safetynet.payment.apps.model.SelfOnBoardingDataModelResponse
import io.reactivex.observers.DisposableSingleObserver

/** Posts the NID data reply to nidDataResponse, a failure to errorLiveData. */
class SelfOnViewModelObserver(private val viewModel: SelfOnViewModel) :
    DisposableSingleObserver<SelfOnBoardingDataModelResponse>() {

    override fun onSuccess(t: SelfOnBoardingDataModelResponse) {
        viewModel.nidDataResponse.value = t
    }

    override fun onError(e: Throwable) {
        viewModel.postError(e)
    }
}
