package app.viewmodel;

import era.safetynet.payment.apps.model.Safetynet_Data_Model;

import java.util.List;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import io.reactivex.disposables.CompositeDisposable;
import app.merchant.api.MerchantApiClient;

/**
 * Exposes safetynetList for SafetynetSubscriber to fill. Each instance owns its own API client and
 * disposables.
 */
public final class SafetynetViewModel extends ViewModel {

    public final MerchantApiClient useCase = new MerchantApiClient();

    public final CompositeDisposable disposables;


    public MutableLiveData<List<Safetynet_Data_Model>> safetynetList;

    public SafetynetViewModel(){
        super();
        disposables=new CompositeDisposable();
        safetynetList=new MutableLiveData<List<Safetynet_Data_Model>>();
    }
}
