/*
 * Holds the commission list for a screen and loads it from the merchant API. getComissionList
 * shows a progress dialog and runs the request on the io scheduler. It delivers the result on the
 * main thread to a CommissionSubscriber, which fills commissionList. The subscription goes into
 * disposables, so onCleared can cancel it when the ViewModel is destroyed.
 */
package app.viewmodel;

import android.app.Activity;

import java.util.List;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Ref;
import era.safetynet.payment.apps.model.Commission_Data_Model;
import app.merchant.api.MerchantApiClient;
import app.util.Alerts;

public final class CommissionViewModel extends ViewModel {

    public final MerchantApiClient useCase = new MerchantApiClient();

    public final CompositeDisposable disposables;


    /**
     * Has no value until the first request succeeds, and a failed request leaves the previous list
     * in place.
     */
    public MutableLiveData<List<Commission_Data_Model>> commissionList;

    @Override
    public void onCleared() {
        // clear disposes each pending request but leaves the composite usable for later ones.
        disposables.clear();
    }

    // loads the commission of a date range while a progress dialog is up
    public void getComissionList(Activity activity, String request_code, String userid, String fromDate, String toDate) {
        // The dialog is wrapped in a Ref so the subscriber can close this exact instance in either
        // callback.
        Ref.ObjectRef progressHolder = new Ref.ObjectRef();
        progressHolder.element = Alerts.showProgress(activity);
        disposables.add(useCase.getApiService().getComissionList(request_code, userid, fromDate, toDate)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommissionSubscriber(this, progressHolder, activity)));
    }

    public CommissionViewModel(){
        super();
        disposables=new CompositeDisposable();
        commissionList=new MutableLiveData<List<Commission_Data_Model>>();
    }
}
