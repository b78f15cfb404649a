/*
 * Backs the login and registration screens with LiveData holders for server responses and for the
 * state of a registration without an account. callDigitalRegistration sets loading and sends the
 * form model's fields to registerWithoutAccount on the io scheduler. On the main thread it routes
 * the reply by out code to registerData or registrationMessage, or flags error on failure. Each
 * subscription joins disposables, which onCleared clears.
 */
package app.viewmodel;

import android.app.Activity;

import era.safetynet.payment.apps.model.Login_Reg_Data_Model;
import era.safetynet.payment.apps.model.Login_reg_model;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import app.merchant.api.MerchantApiClient;

/**
 * Keeps three separate holders of the same model type. LoginStatusSubscriber and a registration
 * without an account fill registerData, and LoginDetailSubscriber fills statusData.
 */
public final class LoginRegViewModel extends ViewModel {

    public final MerchantApiClient useCase = new MerchantApiClient();

    public final CompositeDisposable disposables;


    public MutableLiveData<Login_Reg_Data_Model> loginData;

    public MutableLiveData<Login_Reg_Data_Model> registerData;

    public MutableLiveData<Login_Reg_Data_Model> statusData;

    /**
     * Holds only the out message of a refused registration. LiveData keeps the last value, so an
     * observer that attaches later still receives it.
     */
    private final MutableLiveData<String> registrationMessage = new MutableLiveData<String>();

    /**
     * Set to true when the registration call fails. No shown code sets it back, so a later success
     * leaves it true.
     */
    private final MutableLiveData<Boolean> error = new MutableLiveData<Boolean>();

    /**
     * True from the start of callDigitalRegistration until either callback runs, and null before
     * the first call.
     */
    private final MutableLiveData<Boolean> loading = new MutableLiveData<Boolean>();

    // the server's refusal of a registration without an account
    public MutableLiveData<String> callDigitalRegistrationList() {
        return registrationMessage;
    }

    public MutableLiveData<Boolean> isError() {
        return error;
    }

    public MutableLiveData<Boolean> isLoading() {
        return loading;
    }

    // registers a shop without a bank account; loading is true while the call runs
    public void callDigitalRegistration(Login_reg_model model, Activity activity) {
        // setValue throws off the main thread, so callDigitalRegistration has to be called from
        // it.
        loading.setValue(true);
        // Fourteen model fields go in by position, so their order has to match the parameters of
        // registerWithoutAccount on the API service.
        disposables.add(useCase.getApiService().registerWithoutAccount(model.getRequest_code(), model.getDeviceid(),
                model.getSession_id(), model.getOTP(), model.getName(), model.getMobileNo(), model.getNid(),
                model.getTrade_license(), model.getBusiness_name(), model.getBusiness_address(),
                model.getUser_name(), model.getLat(), model.getLng(), model.getRemarks())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Login_Reg_Data_Model>() {
                    @Override
                    public void onSuccess(Login_Reg_Data_Model result) {
                        loading.setValue(false);
                        // a registered application goes to registerData, whose observer shows the success
                        // panel; a refusal is the server's message
                        if ("0".equals(result.getOut_code())) {
                            registerData.setValue(result);
                        } else {
                            // Reached for any out code other than "0", including null, because
                            // equals is called on the literal. For example, an out code of "1"
                            // puts the server's out message here.
                            registrationMessage.setValue(result.getOut_message());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading.setValue(false);
                        // loading turns false before error turns true, so an observer of both sees
                        // the spinner stop before the failure flag.
                        error.setValue(true);
                        e.printStackTrace();
                    }
                }));
    }

    @Override
    public void onCleared() {
        // Disposing a pending registration means neither callback runs, so loading is not reset by
        // this call.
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
