/*
 * Keeps the FCM data for observers in fcmData, which FcmSubscriber sets. It also holds the API
 * client and a composite of subscriptions that onCleared clears when the ViewModel is destroyed.
 */
package app.viewmodel;

import era.safetynet.payment.apps.model.FCMDataModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import io.reactivex.disposables.CompositeDisposable;
import app.merchant.api.MerchantApiClient;

public final class FcmViewModel extends ViewModel {

    public final MerchantApiClient useCase = new MerchantApiClient();

    public final CompositeDisposable disposables;


    public MutableLiveData<era.safetynet.payment.apps.model.FCMDataModel> fcmData;

    @Override
    public void onCleared() {
        disposables.clear();
    }

    public FcmViewModel(){
        super();
        disposables=new CompositeDisposable();
        fcmData=new MutableLiveData<FCMDataModel>();
    }
}
