package app.viewmodel;

import era.safetynet.payment.apps.model.OperatorList_DataModel;
import era.safetynet.payment.apps.model.RechargeResult_DataModel;

import java.util.List;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import io.reactivex.disposables.CompositeDisposable;
import app.merchant.api.MerchantApiClient;

/**
 * Serves both the operator list and the recharge result. OperatorSubscriber and RechargeSubscriber
 * fill them through one shared API client.
 */
public final class RechargeViewModel extends ViewModel {

    public final MerchantApiClient useCase = new MerchantApiClient();

    public final CompositeDisposable disposables;


    public MutableLiveData<List<OperatorList_DataModel>> operatorList;

    @Override
    public void onCleared() {
        disposables.clear();
    }

    public MutableLiveData<era.safetynet.payment.apps.model.RechargeResult_DataModel> rechargeResult;

    public RechargeViewModel(){
        super();
        disposables=new CompositeDisposable();
        operatorList=new MutableLiveData<List<OperatorList_DataModel>>();
        // an extra instance that is never stored
        new MutableLiveData<>();
        rechargeResult=new MutableLiveData<RechargeResult_DataModel>();
    }
}
