/*
 * Handles clicks on the Re_Registration screen and picks the action from the type given at
 * construction. Type 0 opens MenuLoginActivity, type 1 opens Login, and type 2 submits a
 * re-registration. The submit path checks the network and then the user name and password fields.
 * It then builds a Login_reg_model of encoded values and sends it through the HomeViewModel
 * repository's API service with RxJava. The response goes to a LoginDataSubscriber that also
 * receives the progress dialog, the subscription is kept in the view model's CompositeDisposable,
 * and any other type throws a NullPointerException.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import era.safetynet.payment.apps.R;
import app.util.Alerts;
import era.safetynet.payment.apps.model.Login_Reg_Data_Model;
import era.safetynet.payment.apps.model.Login_reg_model;
import app.dialog.LocaleSettings;
import app.dialog.ParamEncoder;
import era.safetynet.payment.apps.view.home_pages.Login;
import era.safetynet.payment.apps.view.home_pages.MenuLoginActivity;
import era.safetynet.payment.apps.view.home_pages.Re_Registration;
import app.viewmodel.HomeViewModel;
import app.viewmodel.LoginDataSubscriber;

import java.util.regex.Pattern;

import kotlin.jvm.internal.Ref;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public final class ReRegistrationClickListener implements View.OnClickListener {
    public final int type;
    /**
     * Cast to Re_Registration in every branch, so it must be that activity.
     */
    public final Object target;

    public ReRegistrationClickListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        if (i != 0) {
            if (i == 1) {
                ((Re_Registration) this.target).startActivity(new Intent((Re_Registration) this.target, Login.class));
            } else if (i == 2) {
                Pattern compile = Pattern.compile("^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9]).{8,}$");
                // With no network the form is never read, and only the no-internet alert appears.
                if (Alerts.isNetworkAvailable((Re_Registration) this.target)) {
                    String userName = Re_Registration.getTxtUserName((Re_Registration) this.target).getText().toString();
                    String empty = "";
                    // Only an exactly empty user name is rejected; a value of spaces goes on to
                    // the password check.
                    if (empty.equals(userName)) {
                        LocaleSettings.Companion localeSettingsCompanion = LocaleSettings.Companion;
                        // The alert language follows the stored language setting. "BAN" shows the
                        // Bangla string through showBanglaMessage, and any other value, null
                        // included, shows the English string.
                        boolean isBangla = "BAN".equals(Re_Registration.getGlobalVariable((Re_Registration) this.target).getLanguage());
                        Re_Registration reRegistration = (Re_Registration) this.target;
                        if (isBangla) {
                            Alerts.showBanglaMessage(reRegistration, reRegistration.getString(R.string.user_name_bangla));
                        } else {
                            Alerts.showMessage(reRegistration, reRegistration.getString(R.string.user_name_english));
                        }
                    } else {
                        String password = Re_Registration.getTxtPassword((Re_Registration) this.target).getText().toString();
                        // The password gets the same empty check and the same language choice as
                        // the user name.
                        if (empty.equals(password)) {
                            LocaleSettings.Companion localeSettingsCompanion2 = LocaleSettings.Companion;
                            boolean isBangla = "BAN".equals(Re_Registration.getGlobalVariable((Re_Registration) this.target).getLanguage());
                            Re_Registration reRegistration = (Re_Registration) this.target;
                            if (isBangla) {
                                Alerts.showBanglaMessage(reRegistration, reRegistration.getString(R.string.your_password_bangla));
                            } else {
                                Alerts.showMessage(reRegistration, reRegistration.getString(R.string.your_password_english));
                            }
                        } else {
                            Login_reg_model login_reg_model = new Login_reg_model();
                            // Request code "2" and the device id from GlobalVariable are sent with
                            // the typed credentials, each passed through ParamEncoder.encode. The
                            // fields are read from the views again here.
                            login_reg_model.setRequest_code(ParamEncoder.encode("2"));
                            login_reg_model.setDeviceid(ParamEncoder.encode(Re_Registration.getGlobalVariable((Re_Registration) this.target).getDeviceId()));
                            login_reg_model.setUserid(ParamEncoder.encode(Re_Registration.getTxtUserName((Re_Registration) this.target).getText().toString()));
                            login_reg_model.setPassword(ParamEncoder.encode(Re_Registration.getTxtPassword((Re_Registration) this.target).getText().toString()));
                            Re_Registration reRegistration = (Re_Registration) this.target;
                            if (reRegistration != null) {
                                HomeViewModel homeViewModel = reRegistration.homeViewModel;
                                // The dialog sits in a Ref.ObjectRef so that LoginDataSubscriber
                                // gets the same instance that is shown here.
                                Ref.ObjectRef dialogRef = new Ref.ObjectRef<>();
                                Dialog dialog = Alerts.showProgressDialog(reRegistration);
                                dialogRef.element = dialog;
                                dialog.show();
                                CompositeDisposable disposables = homeViewModel.disposables;
                                // The call is subscribed on a new thread and observed on the
                                // Android main thread, so the subscriber's callbacks run on the UI
                                // thread.
                                Single<Login_Reg_Data_Model> request = homeViewModel.repository.getApiService().reRegistration(login_reg_model.getRequest_code(), login_reg_model.getDeviceid(), login_reg_model.getUserid(), login_reg_model.getPassword()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
                                LoginDataSubscriber subscriber = new LoginDataSubscriber(homeViewModel, dialogRef);
                                request.subscribe(subscriber);
                                // Adding the subscriber to the view model's CompositeDisposable
                                // lets this request be disposed along with the view model's other
                                // subscriptions.
                                disposables.add(subscriber);
                            }
                        }
                    }
                } else {
                    Alerts.showNoInternet((Re_Registration) this.target);
                }
            } else {
                throw null;
            }
        } else {
            ((Re_Registration) this.target).startActivity(new Intent((Re_Registration) this.target, MenuLoginActivity.class));
        }
    }
}
