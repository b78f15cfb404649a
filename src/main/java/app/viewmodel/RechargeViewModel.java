/*
 * Drives the mobile recharge screen. getOperatorList fetches the operators for a request code, and
 * getRechargeResult sends a recharge built from a Recharge_Model. Each shows a progress dialog and
 * runs the call on the io scheduler. It observes on the main thread through OperatorSubscriber or
 * RechargeSubscriber, which close the dialog and fill operatorList or rechargeResult. Each
 * subscription is added to disposables, so onCleared can cancel calls still in flight.
 */
package app.viewmodel;

import android.app.Activity;

import era.safetynet.payment.apps.model.OperatorList_DataModel;
import era.safetynet.payment.apps.model.RechargeResult_DataModel;
import era.safetynet.payment.apps.model.Recharge_Model;

import java.util.List;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Ref;
import app.merchant.api.MerchantApiClient;
import app.util.Alerts;

public final class RechargeViewModel extends ViewModel {

    public final MerchantApiClient useCase = new MerchantApiClient();

    public final CompositeDisposable disposables;


    public MutableLiveData<List<OperatorList_DataModel>> operatorList;

    @Override
    public void onCleared() {
        // clear disposes the pending calls but leaves the composite open for later requests.
        disposables.clear();
    }

    public MutableLiveData<era.safetynet.payment.apps.model.RechargeResult_DataModel> rechargeResult;

    // loads the operators while a progress dialog is up
    public void getOperatorList(Recharge_Model model, Activity activity) {
        // The dialog is wrapped in a Ref so OperatorSubscriber can dismiss this exact instance in
        // either callback.
        Ref.ObjectRef progressHolder = new Ref.ObjectRef();
        progressHolder.element = Alerts.showProgress(activity);
        disposables.add(useCase.getApiService().getOperatorList(model.getRequest_code())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new OperatorSubscriber(this, progressHolder, activity)));
    }

    // sends the recharge while a progress dialog is up
    public void getRechargeResult(Recharge_Model model, Activity activity) {
        // The same wrapping lets RechargeSubscriber close the dialog shown for this recharge.
        Ref.ObjectRef progressHolder = new Ref.ObjectRef();
        progressHolder.element = Alerts.showProgress(activity);
        // Twelve model fields go in by position, so their order here has to match the parameters
        // of getRechargeResult on the API service.
        disposables.add(useCase.getApiService().getRechargeResult(model.getRequest_code(), model.getUserid(),
                model.getDeviceid(), model.getSession_id(), model.getPassword(), model.getCompany_code(),
                model.getMerchant_account_no(), model.getAmount(), model.getOperator_code(), model.getMobile_type(),
                model.getMobile_number(), model.getRemarks())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RechargeSubscriber(this, progressHolder, activity)));
    }

    public RechargeViewModel(){
        super();
        disposables=new CompositeDisposable();
        operatorList=new MutableLiveData<List<OperatorList_DataModel>>();
        // an extra instance that is never stored
        new MutableLiveData<>();
        rechargeResult=new MutableLiveData<RechargeResult_DataModel>();
    }
}
