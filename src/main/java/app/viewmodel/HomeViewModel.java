package app.viewmodel;

import android.app.Activity;

import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

import era.safetynet.payment.apps.model.Login_Reg_Data_Model;
import era.safetynet.payment.apps.model.Login_reg_model;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import app.dialog.ErrorMessageHelper;
import app.dialog.ParamEncoder;
import app.util.Alerts;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import app.merchant.api.MerchantApiClient;

/**
 * Login, registration and statement results. The login subscribers post the login, registration
 * and re-registration replies to loginResult; loginError is the second result those screens
 * observe, and no call posts to it. The statement totals go to summaryData and the statement rows
 * to statementData.
 */
public final class HomeViewModel extends ViewModel {

    public final MerchantApiClient repository = new MerchantApiClient();

    public final CompositeDisposable disposables;


    public MutableLiveData<Login_Reg_Data_Model> loginResult;

    public MutableLiveData<Login_Reg_Data_Model> loginError;

    public MutableLiveData<Login_Reg_Data_Model> summaryData;

    public MutableLiveData<List<Login_Reg_Data_Model>> statementData;

    @Override
    public void onCleared() {
        disposables.clear();
    }

    // loads the statement totals (request code "1") into summaryData
    public void fetchSummary(Login_reg_model model, final Activity activity) {
        final SweetAlertDialog pDialog = Alerts.showProgress(activity);
        disposables.add(repository.getApiService().getStatementSummary(model.getRequest_code(), model.getUserid(),
                model.getFromDate(), model.getToDate())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Login_Reg_Data_Model>() {
                    @Override
                    public void onSuccess(Login_Reg_Data_Model result) {
                        pDialog.dismiss();
                        summaryData.setValue(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        ErrorMessageHelper.showError(activity, e);
                        e.printStackTrace();
                    }
                }));
    }

    // loads the statement rows (request code "2") into statementData
    public void fetchStatement(Login_reg_model model, final Activity activity) {
        final SweetAlertDialog pDialog = Alerts.showProgress(activity);
        disposables.add(repository.getApiService().getStatementList(model.getRequest_code(), model.getUserid(),
                model.getFromDate(), model.getToDate())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<List<Login_Reg_Data_Model>>() {
                    @Override
                    public void onSuccess(List<Login_Reg_Data_Model> result) {
                        pDialog.dismiss();
                        statementData.setValue(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        ErrorMessageHelper.showError(activity, e);
                        e.printStackTrace();
                    }
                }));
    }

    // the totals and the rows of one user and date range, from plain (not yet encoded) values
    public void getAccountStatement(Activity activity, String userId, String fromDate, String toDate) {
        Login_reg_model model = new Login_reg_model();
        model.setRequest_code(ParamEncoder.encode("1"));
        model.setUserid(ParamEncoder.encode(userId));
        model.setFromDate(ParamEncoder.encode(fromDate));
        model.setToDate(ParamEncoder.encode(toDate));
        fetchSummary(model, activity);
        model.setRequest_code(ParamEncoder.encode("2"));
        fetchStatement(model, activity);
    }

    public HomeViewModel(){
        super();
        disposables=new CompositeDisposable();
        loginResult=new MutableLiveData<Login_Reg_Data_Model>();
        loginError=new MutableLiveData<Login_Reg_Data_Model>();
        summaryData=new MutableLiveData<Login_Reg_Data_Model>();
        statementData=new MutableLiveData<List<Login_Reg_Data_Model>>();
    }
}
