/*
 * Looks up beneficiary accounts in two ways and publishes them to safetynetList. searchBeneficiary
 * sends a request code and an NID or document number behind a progress dialog, through
 * SafetynetSubscriber. Setting request instead triggers sendRequest through a forever observer
 * registered in the constructor. That path posts the list, or stores the failure in requestError,
 * without a dialog. Each subscription goes into disposables, and onCleared detaches the observer
 * before clearing them.
 */
package app.viewmodel;

import android.app.Activity;
import android.util.Log;

import era.safetynet.payment.apps.model.Safetynet_Data_Model;
import era.safetynet.payment.apps.model.Safetynet_Model;

import java.util.HashMap;
import java.util.List;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Ref;
import app.merchant.api.MerchantApiClient;
import app.util.Alerts;

public final class SafetynetViewModel extends ViewModel {

    public final MerchantApiClient useCase = new MerchantApiClient();

    public final CompositeDisposable disposables;


    public MutableLiveData<List<Safetynet_Data_Model>> safetynetList;

    // a search or confirmation set here is sent at once; its account list goes to safetynetList,
    // its failure to requestError
    public final MutableLiveData<HashMap<String, String>> request = new MutableLiveData<>();

    public final MutableLiveData<Throwable> requestError = new MutableLiveData<>();

    /**
     * Kept in a field so the same instance can be passed to removeObserver. A fresh
     * this::sendRequest would be a different object and would not match the one registered.
     */
    private final Observer<HashMap<String, String>> requestSender = this::sendRequest;

    /**
     * LiveData calls this on the main thread once for each value set on request. Two quick
     * setValue calls start two requests, and their responses reach safetynetList in the order they
     * complete.
     */
    private void sendRequest(HashMap<String, String> data) {
        disposables.add(
            useCase.getApiService().safetynetRequest(data)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<List<Safetynet_Data_Model>>() {
                        @Override
                        public void onSuccess(List<Safetynet_Data_Model> list) {
                            safetynetList.setValue(list);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("ViewModel", "failed..." + e.toString());
                            // The observer of requestError receives the Throwable itself, and
                            // safetynetList keeps its previous list.
                            requestError.setValue(e);
                        }
                    }));
    }

    // looks up the beneficiary's accounts by NID or document number while a progress dialog is up
    public void searchBeneficiary(Safetynet_Model model, Activity activity) {
        Ref.ObjectRef progressHolder = new Ref.ObjectRef();
        progressHolder.element = Alerts.showProgress(activity);
        disposables.add(useCase.getApiService().getSafetynetData(model.getRequest_code(), model.getNid_or_doc_number())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SafetynetSubscriber(this, progressHolder, activity)));
    }

    @Override
    public void onCleared() {
        // Detached before clear, so a value set on request afterwards cannot start a call in the
        // still usable composite.
        request.removeObserver(requestSender);
        disposables.clear();
    }

    public SafetynetViewModel(){
        super();
        disposables=new CompositeDisposable();
        safetynetList=new MutableLiveData<List<Safetynet_Data_Model>>();
        // Registered last, after disposables and safetynetList exist, because sendRequest uses
        // both. request has no value yet, so nothing is sent at this point.
        request.observeForever(requestSender);
    }
}
