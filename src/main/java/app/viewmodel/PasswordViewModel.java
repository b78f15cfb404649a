package app.viewmodel;

import era.safetynet.payment.apps.model.Login_Reg_Data_Model;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import io.reactivex.disposables.CompositeDisposable;
import app.merchant.api.MerchantApiClient;

/**
 * PasswordResetCallback fills responseLiveData with the forget-password reply, and
 * PasswordChangeObserver fills passwordData with the change-password reply.
 */
public final class PasswordViewModel extends ViewModel {

    public final MerchantApiClient repository = new MerchantApiClient();

    public final CompositeDisposable compositeDisposable;


    public MutableLiveData<Login_Reg_Data_Model> responseLiveData;

    public MutableLiveData<Login_Reg_Data_Model> passwordData;

    @Override
    public void onCleared() {
        compositeDisposable.clear();
    }

    public PasswordViewModel(){
        super();
        compositeDisposable=new CompositeDisposable();
        responseLiveData=new MutableLiveData<Login_Reg_Data_Model>();
        passwordData=new MutableLiveData<Login_Reg_Data_Model>();
    }
}
