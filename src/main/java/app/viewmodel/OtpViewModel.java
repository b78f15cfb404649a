package app.viewmodel;

import android.app.Activity;

import era.safetynet.payment.apps.model.Payment_Data_Model;
import era.safetynet.payment.apps.model.Payment_Model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Ref;
import app.merchant.api.MerchantApiClient;
import app.util.Alerts;

/**
 * OTP requests. Each goes through the payment request call with its own request code, and its
 * subscriber writes one result: PaymentSubscriber the sent OTP (payment), PaymentStatusSubscriber
 * the checked OTP (paymentStatus), PaymentDetailSubscriber the account-less lookup (paymentDetail); the
 * account check of a registration with an account goes to both payment and paymentDetail.
 */
public final class OtpViewModel extends ViewModel {

    public final MerchantApiClient useCase = new MerchantApiClient();

    public final CompositeDisposable disposables;


    public MutableLiveData<Payment_Data_Model> payment;

    public MutableLiveData<Payment_Data_Model> paymentDetail;

    public MutableLiveData<Payment_Data_Model> paymentStatus;

    @Override
    public void onCleared() {
        disposables.clear();
    }

    // sends the request while a progress dialog is up; the subscriber hides it
    private void send(Payment_Model model, DisposableSingleObserver subscriber) {
        disposables.add((DisposableSingleObserver) useCase.requestPayment(model)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    private Ref.ObjectRef progress(Activity activity) {
        Ref.ObjectRef progressHolder = new Ref.ObjectRef();
        progressHolder.element = Alerts.showProgress(activity);
        return progressHolder;
    }

    // request code "1": sends the OTP for the account
    public void requestOtp(Payment_Model model, Activity activity) {
        Ref.ObjectRef progressHolder = progress(activity);
        send(model, new PaymentSubscriber(this, progressHolder, activity));
    }

    // request code "2": checks the OTP the customer typed
    public void submitOtpRequest(Payment_Model model, Activity activity) {
        Ref.ObjectRef progressHolder = progress(activity);
        send(model, new PaymentStatusSubscriber(this, progressHolder, activity));
    }

    // request code "3": registration with an account; the reply carries the session id (payment)
    // and the account check that opens the photo step (paymentDetail, which the screen observes)
    public void callPaymentListApi(Payment_Model model, Activity activity) {
        Ref.ObjectRef progressHolder = progress(activity);
        disposables.add((DisposableSingleObserver) useCase.requestPayment(model)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doAfterSuccess(reply -> paymentDetail.setValue(reply))
                .subscribeWith(new PaymentSubscriber(this, progressHolder, activity)));
    }

    // request code "4": registration without an account
    public void callPaymentDetailApi(Payment_Model model, Activity activity) {
        Ref.ObjectRef progressHolder = progress(activity);
        send(model, new PaymentDetailSubscriber(this, progressHolder, activity));
    }

    // true when the last reply in payment has errorFlag "N"
    public LiveData<Boolean> getPaymentList() {
        return Transformations.map(payment, model -> model != null && "N".equals(model.getErrorFlag()));
    }

    public String getSessionID() {
        return payment.getValue() == null ? "" : String.valueOf(payment.getValue().getSession_id());
    }

    public String getMessage() {
        return payment.getValue() == null ? "" : payment.getValue().getErrorMessage();
    }

    public LiveData<Payment_Data_Model> getCallPaymentStatusList() {
        return paymentDetail;
    }

    public String getPaymentStatus() {
        return paymentDetail.getValue() == null ? "" : String.valueOf(paymentDetail.getValue().getOut_code());
    }

    public OtpViewModel(){
        super();
        disposables=new CompositeDisposable();
        payment=new MutableLiveData<Payment_Data_Model>();
        paymentDetail=new MutableLiveData<Payment_Data_Model>();
        paymentStatus=new MutableLiveData<Payment_Data_Model>();
    }
}
