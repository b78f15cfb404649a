package app.viewmodel;

import java.util.List;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import io.reactivex.disposables.CompositeDisposable;
import era.safetynet.payment.apps.model.Commission_Data_Model;
import app.merchant.api.MerchantApiClient;

/**
 * Exposes commissionList for CommissionSubscriber to fill. Each instance owns its own API client
 * and disposables.
 */
public final class CommissionViewModel extends ViewModel {

    public final MerchantApiClient useCase = new MerchantApiClient();

    public final CompositeDisposable disposables;


    public MutableLiveData<List<Commission_Data_Model>> commissionList;

    @Override
    public void onCleared() {
        disposables.clear();
    }

    public CommissionViewModel(){
        super();
        disposables=new CompositeDisposable();
        commissionList=new MutableLiveData<List<Commission_Data_Model>>();
    }
}
