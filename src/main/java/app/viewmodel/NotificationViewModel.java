/*
 * Holds the notification list in notificationList, which NotificationSubscriber fills. It also
 * holds the API client and a composite for request subscriptions, both created with the ViewModel.
 */
package app.viewmodel;

import era.safetynet.payment.apps.model.NotificationDataModel;

import java.util.List;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import io.reactivex.disposables.CompositeDisposable;
import app.merchant.api.MerchantApiClient;

public final class NotificationViewModel extends ViewModel {

    public final MerchantApiClient useCase = new MerchantApiClient();

    public final CompositeDisposable disposables;


    /**
     * Has no value until a list is delivered.
     */
    public MutableLiveData<List<NotificationDataModel>> notificationList;

    public NotificationViewModel(){
        super();
        disposables=new CompositeDisposable();
        notificationList=new MutableLiveData<List<NotificationDataModel>>();
    }

}
