package app.viewmodel;

import era.safetynet.payment.apps.model.PalliBidyuatDataModel;
import era.safetynet.payment.apps.model.PalliBidyuatModel;
import era.safetynet.payment.apps.network.response.ApiResponse;

import java.util.List;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import app.merchant.api.MerchantApiClient;

/**
 * Palli Bidyut bill requests. The lookup, registration and payment results go to palliFirst,
 * palliSecond and palliThird, the report list to palliList, each filled by its Palli*Subscriber.
 * A failed lookup or payment is posted to errorLiveData.
 */
public final class PalliViewModel extends ViewModel {

    public final MerchantApiClient repository = new MerchantApiClient();

    public final CompositeDisposable compositeDisposable;


    public MutableLiveData<PalliBidyuatDataModel> palliFirst;

    public MutableLiveData<PalliBidyuatDataModel> palliSecond;

    public MutableLiveData<PalliBidyuatDataModel> palliThird;

    public MutableLiveData<List<PalliBidyuatDataModel>> palliList;

    public MutableLiveData<ApiResponse> errorLiveData;

    @Override
    public void onCleared() {
        compositeDisposable.clear();
    }

    // looks up the SMS account, or the bill of a month and year
    public void makeLookup(PalliBidyuatModel model) {
        compositeDisposable.add(repository.getApiService().palliBidyutLookup(model.getRequestCode(), model.getCustomerCode(),
                model.getUserId(), model.getOperationMode(), model.getImeiNo(), model.getPassword(),
                model.getSmsAccountNumber(), model.getBillNo(), model.getCustomerName(), model.getCustomerPhone(),
                model.getBillMonth(), model.getYear())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new PalliFirstSubscriber(this)));
    }

    // registers the customer of the SMS account
    public void makeRegistration(PalliBidyuatModel model) {
        compositeDisposable.add(repository.getApiService().palliBidyutRegistration(model.getRequestCode(), model.getCustomerCode(),
                model.getUserId(), model.getOperationMode(), model.getImeiNo(), model.getPassword(),
                model.getSmsAccountNumber(), model.getBillNo(), model.getCustomerName(), model.getCustomerPhone())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new PalliSecondSubscriber(this)));
    }

    public void makePayment(PalliBidyuatModel model) {
        compositeDisposable.add(repository.getApiService().payPalliBidyutBill(model.getRequestCode(), model.getServiceId(),
                model.getSessionId(), model.getDeviceId(), model.getUserId(), model.getPayType(),
                model.getDebitAccountNo(), model.getAmount(), model.getRemarks(), model.getFingerFlag(),
                model.getOtpFlag(), model.getPinFlag(), model.getFaceFlag(), model.getLng(), model.getLat(),
                model.getOtp(), model.getPIN(), model.getNfcTagSerial(), model.getChargeId(),
                model.getChargeAmount(), model.getCustomerCode(), model.getOperationMode(), model.getPassword(),
                model.getSmsAccountNumber(), model.getBillNo(), model.getCustomerPhone(), model.getRefernceId(),
                model.getPaywallSatus(), model.getAppVersion(), model.getTrxId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new PalliThirdSubscriber(this)));
    }

    // the payments of a date range
    public void getPalliBidyuatReport(PalliBidyuatModel model) {
        compositeDisposable.add(repository.getApiService().palliBidyutReport(model.getRequestCode(), model.getUserId(),
                model.getDebitAccountNo(), model.getFromDate(), model.getToDate())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new PalliListSubscriber(this)));
    }

    public PalliViewModel(){
        super();
        compositeDisposable=new CompositeDisposable();
        palliFirst=new MutableLiveData<PalliBidyuatDataModel>();
        palliSecond=new MutableLiveData<PalliBidyuatDataModel>();
        palliThird=new MutableLiveData<PalliBidyuatDataModel>();
        palliList=new MutableLiveData<List<PalliBidyuatDataModel>>();
        errorLiveData=new MutableLiveData<ApiResponse>();
    }
}
