package era.safetynet.payment.apps.viewmodel

import era.safetynet.payment.apps.model.SelfOnBoardingDataModelResponse
import era.safetynet.payment.apps.network.response.ApiResponse
import io.reactivex.observers.DisposableSingleObserver

/**
 * The division list reply carries the district and branch lists too: each goes to its own result.
 * A reply whose out_code is not "0" goes to errorLiveData with its out_message.
 */
class DivisionResponseObserver(private val viewModel: SelfOnViewModel) :
    DisposableSingleObserver<SelfOnBoardingDataModelResponse>() {

    override fun onSuccess(t: SelfOnBoardingDataModelResponse) {
        if ("0" != t.out_code) {
            viewModel.errorLiveData.value = ApiResponse(t.out_message)
            return
        }
        viewModel.divisionsResult.value = t.divisionList
        viewModel.districtsResult.value = t.districtList
        viewModel.branchesResult.value = t.branchList
    }

    override fun onError(e: Throwable) {
        viewModel.postError(e)
    }
}
