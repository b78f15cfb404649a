package era.safetynet.payment.apps.viewmodel

import era.safetynet.payment.apps.model.SelfOnBoardingDataModelResponse
import io.reactivex.observers.DisposableSingleObserver

/** Posts the union list to unionsResult, a failure to errorLiveData. */
class UnionResponseObserver(private val viewModel: SelfOnViewModel) :
    DisposableSingleObserver<List<SelfOnBoardingDataModelResponse>>() {

    override fun onSuccess(t: List<SelfOnBoardingDataModelResponse>) {
        viewModel.unionsResult.value = t
    }

    override fun onError(e: Throwable) {
        viewModel.postError(e)
    }
}
