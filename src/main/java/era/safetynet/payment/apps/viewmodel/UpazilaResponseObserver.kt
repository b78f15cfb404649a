package era.safetynet.payment.apps.viewmodel

import era.safetynet.payment.apps.model.SelfOnBoardingDataModelResponse
import io.reactivex.observers.DisposableSingleObserver

/** Posts the upazila list to upazilasResult, a failure to errorLiveData. */
class UpazilaResponseObserver(private val viewModel: SelfOnViewModel) :
    DisposableSingleObserver<List<SelfOnBoardingDataModelResponse>>() {

    override fun onSuccess(t: List<SelfOnBoardingDataModelResponse>) {
        viewModel.upazilasResult.value = t
    }

    override fun onError(e: Throwable) {
        viewModel.postError(e)
    }
}
