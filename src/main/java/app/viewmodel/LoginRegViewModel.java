package app.viewmodel;

import era.safetynet.payment.apps.model.Login_Reg_Data_Model;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import io.reactivex.disposables.CompositeDisposable;
import app.merchant.api.MerchantApiClient;

/**
 * Keeps three separate holders of the same model type. LoginStatusSubscriber fills registerData
 * and LoginDetailSubscriber fills statusData.
 */
public final class LoginRegViewModel extends ViewModel {

    public final MerchantApiClient useCase = new MerchantApiClient();

    public final CompositeDisposable disposables;


    public MutableLiveData<Login_Reg_Data_Model> loginData;

    public MutableLiveData<Login_Reg_Data_Model> registerData;

    public MutableLiveData<Login_Reg_Data_Model> statusData;

    @Override
    public void onCleared() {
        disposables.clear();
    }

    public LoginRegViewModel(){
        super();
        disposables=new CompositeDisposable();
        loginData=new MutableLiveData<Login_Reg_Data_Model>();
        registerData=new MutableLiveData<Login_Reg_Data_Model>();
        statusData=new MutableLiveData<Login_Reg_Data_Model>();
    }
}
