/*
 * Observes Payment_Data_Model results for the FundTransfer screen and moves it between steps: kind
 * 0 handles an account lookup, filling customer details, saving the customer number and account id
 * into GlobalVariable and showing the amount step, while kind 1 handles the charge result, copying
 * the amount and commission and showing the destination confirmation. A result whose error flag is
 * not "N" shows its error message instead, and a null result does nothing. The constructor's kind
 * and target fix the behaviour for the observer's lifetime, and target must be the FundTransfer
 * activity because every branch casts it.
 */
package unnamed;

import android.view.View;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.haqueit.question.app.util.GlobalVariable;

import kotlin.jvm.internal.Intrinsics;

import app.util.Alerts;

import era.safetynet.payment.apps.model.Payment_Data_Model;
import era.safetynet.payment.apps.view.welcome_pages.FundTransfer;

import androidx.lifecycle.Observer;

public final class FundTransferCallback<T> implements Observer<T> {
    /**
     * Selects the branch in onChanged: 0 for the account result, 1 for the charge result; any
     * other value makes every onChanged call throw NullPointerException.
     */
    public final int kind;
    /**
     * The FundTransfer whose views and GlobalVariable are updated; held as Object and cast on each
     * use.
     */
    public final Object target;

    /**
     * Each view field is checked before use; an unset one throws
     * UninitializedPropertyAccessException naming it, after any earlier steps in the same branch
     * have already changed the screen.
     */
    @Override // androidx.lifecycle.Observer
    public final void onChanged(T obj) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                throw null;
            } else if (((Payment_Data_Model) obj) != null) {
                // Only the flag "N" counts as success; any other value, null included, falls
                // through to the error alert.
                if ("N".equals(((Payment_Data_Model) obj).getErrorFlag())) {
                    // Kind 1 handles the charge result: it confirms the typed amount, then
                    // switches from the amount step to the destination account step with the
                    // commission shown.
                    TextView textView = ((FundTransfer) this.target).destinationAmount;
                    if (textView != null) {
                        // The destination amount copies the text currently typed in the amount
                        // input, not a value from the result.
                        textView.setText(FundTransfer.getAmountInput((FundTransfer) this.target).getText());
                        LinearLayout linearLayout = ((FundTransfer) this.target).amountLayout;
                        if (linearLayout != null) {
                            // Swaps the amount step for the destination account step.
                            linearLayout.setVisibility(View.GONE);
                            LinearLayout linearLayout2 = ((FundTransfer) this.target).destinationAccountLayout;
                            if (linearLayout2 != null) {
                                linearLayout2.setVisibility(View.VISIBLE);
                                TextView textView2 = ((FundTransfer) this.target).destinationCommission;
                                if (textView2 != null) {
                                    textView2.setText(((Payment_Data_Model) obj).getCharge_amount());
                                    FundTransfer fundTransfer = (FundTransfer) this.target;
                                    String.valueOf(((Payment_Data_Model) obj).getCharge_id());
                                    if (fundTransfer != null) {
                                        return;
                                    }
                                    throw null;
                                }
                                // Reached when destinationCommission is unset; by then the amount
                                // step is already hidden and the destination step shown.
                                Intrinsics.throwUninitializedPropertyAccessException("payment_destail_comission");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("layout_destination_account");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("layout_amount");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("payment_destail_amount");
                    throw null;
                }
                // Failure case: the result's own error message is shown over the FundTransfer
                // screen and no views change.
                Alerts.showMessage((FundTransfer) this.target, ((Payment_Data_Model) obj).getErrorMessage());
            }
        } else if (((Payment_Data_Model) obj) != null) {
            if ("N".equals(((Payment_Data_Model) obj).getErrorFlag())) {
                // Success hides the scan-type step and reveals the amount step before any text is
                // filled in.
                LinearLayout linearLayout3 = ((FundTransfer) this.target).scanTypeLayout;
                if (linearLayout3 != null) {
                    linearLayout3.setVisibility(View.GONE);
                    LinearLayout linearLayout4 = ((FundTransfer) this.target).amountLayout;
                    if (linearLayout4 != null) {
                        linearLayout4.setVisibility(View.VISIBLE);
                        TextView textView3 = ((FundTransfer) this.target).customerName;
                        if (textView3 != null) {
                            // The account title is shown twice, here on the amount step and later
                            // as destinationCustomerName.
                            textView3.setText(((Payment_Data_Model) obj).getAccount_title());
                            TextView textView4 = ((FundTransfer) this.target).accountNumber;
                            if (textView4 != null) {
                                // The account number shown is the typed input, not a number
                                // returned in the result; the destination copy below does the
                                // same.
                                textView4.setText(FundTransfer.getAccountNumberInput((FundTransfer) this.target).getText());
                                // getGlobalVariable must return non-null here, or the null checks
                                // below throw NullPointerException before any global is written.
                                GlobalVariable globalVariable = FundTransfer.getGlobalVariable((FundTransfer) this.target);
                                FundTransfer.getAccountNumberInput((FundTransfer) this.target).getText().toString();
                                if (globalVariable == null) {
                                    throw null;
                                }
                                GlobalVariable globalVariable2 = FundTransfer.getGlobalVariable((FundTransfer) this.target);
                                String.valueOf(((Payment_Data_Model) obj).getRemark());
                                if (globalVariable2 == null) {
                                    throw null;
                                }
                                // Customer number and account id go into the shared GlobalVariable
                                // rather than views; they are the only result values this observer
                                // writes outside the screen's widgets.
                                FundTransfer.getGlobalVariable((FundTransfer) this.target).setCustomerNo(String.valueOf(((Payment_Data_Model) obj).getCustomer_no()));
                                FundTransfer.getGlobalVariable((FundTransfer) this.target).setAccountId(((Payment_Data_Model) obj).getAccount_id());
                                TextView textView5 = ((FundTransfer) this.target).destinationCustomerName;
                                if (textView5 != null) {
                                    textView5.setText(((Payment_Data_Model) obj).getAccount_title());
                                    TextView textView6 = ((FundTransfer) this.target).destinationAccountNumber;
                                    if (textView6 != null) {
                                        textView6.setText(FundTransfer.getAccountNumberInput((FundTransfer) this.target).getText());
                                        TextView textView7 = ((FundTransfer) this.target).destinationMobileNumber;
                                        if (textView7 != null) {
                                            // The same mobile number fills both the destination
                                            // summary and the amount step's mobile field.
                                            textView7.setText(((Payment_Data_Model) obj).getMobile_no());
                                            TextView textView8 = ((FundTransfer) this.target).mobileNumber;
                                            if (textView8 != null) {
                                                textView8.setText(((Payment_Data_Model) obj).getMobile_no());
                                                FundTransfer fundTransfer3 = (FundTransfer) this.target;
                                                String.valueOf(((Payment_Data_Model) obj).getRemark());
                                                if (fundTransfer3 != null) {
                                                    // The photo is optional; with no photo the handler
                                                    // returns once the text fields are filled, and both
                                                    // image views are left untouched.
                                                    String photo = ((Payment_Data_Model) obj).getPhoto();
                                                    if (((Payment_Data_Model) obj).getPhoto() != null) {
                                                        try {
                                                            // Flag 0 is Base64.DEFAULT; malformed text throws
                                                            // IllegalArgumentException, which the catch below
                                                            // absorbs.
                                                            byte[] decode = Base64.decode(photo, 0);
                                                            // One decoded bitmap is shared by both image views;
                                                            // BitmapFactory returns null when the bytes are not
                                                            // an image, and that null is what the views then
                                                            // receive.
                                                            Bitmap decodeByteArray = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                                                            // The unset-view checks for both image views sit
                                                            // inside the try, so their
                                                            // UninitializedPropertyAccessException is caught
                                                            // below and ends the handler quietly, unlike every
                                                            // other unset view in this class.
                                                            AppCompatImageView appCompatImageView = ((FundTransfer) this.target).customerImage;
                                                            if (appCompatImageView != null) {
                                                                appCompatImageView.setImageBitmap(decodeByteArray);
                                                                AppCompatImageView appCompatImageView2 = ((FundTransfer) this.target).destinationCustomerImage;
                                                                if (appCompatImageView2 == null) {
                                                                    Intrinsics.throwUninitializedPropertyAccessException("payment_destail_customer_image");
                                                                    throw null;
                                                                } else {
                                                                    appCompatImageView2.setImageBitmap(decodeByteArray);
                                                                    return;
                                                                }
                                                            } else {
                                                                Intrinsics.throwUninitializedPropertyAccessException("amount_customer_image");
                                                                throw null;
                                                            }
                                                        } catch (Exception e) {
                                                            // A photo that cannot be decoded or shown is ignored
                                                            return;
                                                        }
                                                    } else {
                                                        return;
                                                    }
                                                } else {
                                                    throw null;
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("amount_mobile_number");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("payment_destail_mobile_number");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("payment_destail_acount_number");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("payment_destail_customer_name");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("amount_acount_number");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("amount_customer_name");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("layout_amount");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("layout_scan_type");
                    throw null;
                }
            } else {
                // A lookup that fails leaves the scan-type step showing and reports the result's
                // error message.
                Alerts.showMessage((FundTransfer) this.target, ((Payment_Data_Model) obj).getErrorMessage());
            }
        }
    }

    /**
     * kind and target are stored without checks, so a bad kind or a non-FundTransfer target fails
     * only when onChanged first runs.
     */
    public FundTransferCallback(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
