/*
 * Click handler for the Registration screen whose index, fixed at construction, picks the action:
 * 0 opens MenuLoginActivity, 1 opens Login, and 2 validates the form and submits a registration
 * request. Submission checks network availability, then the fields in a fixed order, showing the
 * first failing rule as a message; only a fully valid form builds an encoded Login_reg_model and
 * sends it through the HomeViewModel's API service with a progress dialog showing.
 * LoginPostSubscriber receives the result, and the subscription is kept in the view model's
 * CompositeDisposable.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import app.dialog.ParamEncoder;
import app.util.Alerts;
import app.viewmodel.HomeViewModel;
import app.viewmodel.LoginPostSubscriber;

import era.safetynet.payment.apps.model.Login_Reg_Data_Model;
import era.safetynet.payment.apps.model.Login_reg_model;
import era.safetynet.payment.apps.view.home_pages.Login;
import era.safetynet.payment.apps.view.home_pages.MenuLoginActivity;
import era.safetynet.payment.apps.view.home_pages.Registration;

import java.util.regex.Pattern;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public final class RegistrationClickListener implements View.OnClickListener {
    public final int index;
    /**
     * Must be the Registration activity; every branch casts it.
     */
    public final Object owner;

    @Override
    public final void onClick(View view) {
        int i = this.index;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    // Any index beyond 0 to 2 throws a NullPointerException on click.
                    throw null;
                }
                // At least 8 characters containing an upper-case letter, a lower-case letter and a digit
                Pattern pattern = Pattern.compile("^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9]).{8,}$");
                // Validation and the request run only when Alerts.isNetworkAvailable passes. Otherwise
                // only the no-internet message is shown.
                if (!Alerts.isNetworkAvailable((Registration) this.owner)) {
                    Alerts.showNoInternet((Registration) this.owner);
                } else {
                    Registration registration;
                    String message;
                    // The checks run top to bottom and stop at the first failure, so only one
                    // message is shown per click; an empty user name is reported even if every
                    // other field is also empty.
                    if (Intrinsics.areEqual(Registration.getUsernameField((Registration) this.owner).getText().toString(), "")) {
                        registration = (Registration) this.owner;
                        message = "Please Enter Your User Name";
                    } else if (Intrinsics.areEqual(Registration.getMobileNumberField((Registration) this.owner).getText().toString(),
                            "")) {
                        registration = (Registration) this.owner;
                        message = "Please Enter Your Mobile Number";
                    } else if (Registration.getMobileNumberField((Registration) this.owner).getText().toString().length() != 11) {
                        registration = (Registration) this.owner;
                        message = "Number should be 11 digit";
                    } else if (Registration.getPinField((Registration) this.owner).getText().toString().length() != 5) {
                        registration = (Registration) this.owner;
                        message = "Pin should be 5 digit";
                    } else if (Intrinsics.areEqual(Registration.getPinField((Registration) this.owner).getText().toString(),
                            "")) {
                        registration = (Registration) this.owner;
                        message = "Please Enter Your PIN Number";
                    } else if (!pattern.matcher(Registration.getPasswordField((Registration) this.owner).getText().toString()).matches()) {
                        registration = (Registration) this.owner;
                        message = "Minimum 8 Digit,upercase,lowercase and number";
                    } else if (Intrinsics.areEqual(Registration.getPasswordField((Registration) this.owner).getText().toString(),
                            "")) {
                        registration = (Registration) this.owner;
                        message = "Please Enter Your Password";
                    } else {
                        // The confirmation field is checked only after every other rule passes; if
                        // unset it throws UninitializedPropertyAccessException instead of showing
                        // a message.
                        EditText confirmField = ((Registration) this.owner).confirmPasswordField;
                        if (confirmField == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("txtConfirmPassword");
                            throw null;
                        }
                        if (confirmField.getText().toString().equals(Registration.getPasswordField((Registration) this.owner).getText().toString())) {
                            // The device identifier comes from Settings.Secure under the
                            // android_id key and is sent with the other fields.
                            String androidId = Settings.Secure.getString(((Registration) this.owner).getContentResolver(),
                                    "android_id");
                            // Every request field is passed through the encoder before it is sent
                            Login_reg_model loginRegModel = new Login_reg_model();
                            // Request code "1" and every form value are passed through
                            // ParamEncoder.encode before being stored in the model, whose getters
                            // then supply the request arguments.
                            loginRegModel.setRequest_code(ParamEncoder.encode("1"));
                            loginRegModel.setDeviceid(ParamEncoder.encode(androidId));
                            loginRegModel.setMobileNo(ParamEncoder.encode(Registration.getMobileNumberField((Registration) this.owner).getText()
                                    .toString()));
                            loginRegModel.setUserid(ParamEncoder.encode(Registration.getUsernameField((Registration) this.owner).getText()
                                    .toString()));
                            loginRegModel.setPassword(ParamEncoder.encode(Registration.getPasswordField((Registration) this.owner).getText()
                                    .toString()));
                            loginRegModel.setPincode(ParamEncoder.encode(Registration.getPinField((Registration) this.owner).getText()
                                    .toString()));
                            Registration activity = (Registration) this.owner;
                            if (activity != null) {
                                HomeViewModel homeViewModel = activity.homeViewModel;
                                if (homeViewModel == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("homeViewModel");
                                    throw null;
                                }
                                // The dialog is held in a Ref.ObjectRef and handed to
                                // LoginPostSubscriber together with the view model and activity.
                                Ref.ObjectRef dialogRef = new Ref.ObjectRef<>();
                                Dialog dialog = Alerts.showProgressDialog(activity);
                                dialogRef.element = dialog;
                                // The progress dialog is shown before the request is subscribed;
                                // nothing in this method dismisses it.
                                dialog.show();
                                CompositeDisposable disposables = homeViewModel.disposables;
                                // The network call is subscribed on a new thread and its result
                                // delivered on the Android main thread, so the subscriber can
                                // touch views.
                                Single<Login_Reg_Data_Model> request = homeViewModel.repository.getApiService().registerUser(
                                        loginRegModel.getRequest_code(), loginRegModel.getDeviceid(),
                                        loginRegModel.getMobileNo(), loginRegModel.getUserid(),
                                        loginRegModel.getPassword(), loginRegModel.getPincode())
                                        .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
                                LoginPostSubscriber subscriber = new LoginPostSubscriber(homeViewModel, dialogRef, activity);
                                request.subscribe(subscriber);
                                // Adding the subscriber to the view model's CompositeDisposable
                                // lets disposing that container cancel the pending request.
                                disposables.add(subscriber);
                                return;
                            }
                            return;
                        }
                        // Reached only when the confirmation text differs from the password.
                        registration = (Registration) this.owner;
                        message = "Password Not Match";
                    }
                    // Every validation failure ends here with one message; a sent request returns
                    // earlier and shows none.
                    Alerts.showMessage(registration, message);
                }
                return;
            }
            Intent intent = new Intent((Registration) this.owner, Login.class);
            ((Registration) this.owner).startActivity(intent);
            return;
        }
        Intent intent = new Intent((Registration) this.owner, MenuLoginActivity.class);
        ((Registration) this.owner).startActivity(intent);
    }

    public RegistrationClickListener(int i, Object obj) {
        this.index = i;
        this.owner = obj;
    }
}
