package app.balance.click;

import android.view.View;
import android.util.Log;

import era.safetynet.payment.apps.model.OCRResponseModel;
import era.safetynet.payment.apps.view.welcome_pages.Safetynet_Payment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Second OCR step. Only a body with out_code "0" hides the input layout and shows the done layout.
 * A null body or any other code calls onOcrFailed.
 */
public final class OcrVisibilityCallback implements Callback<OCRResponseModel> {
    public final Safetynet_Payment payment;

    @Override
    public void onFailure(Call<OCRResponseModel> call, Throwable t) {
        // A transport failure only logs, so onOcrFailed is not called on this path.
        Safetynet_Payment.getProgressDialog(this.payment).dismiss();
        Log.e("fail-->", String.valueOf(t.getMessage()));
    }

    @Override
    public void onResponse(Call<OCRResponseModel> call, Response<OCRResponseModel> response) {
        Safetynet_Payment.getProgressDialog(this.payment).dismiss();
        OCRResponseModel model = response.body();
        if (model != null) {
            String str = "0";
            if (str.equals(model.getOut_code().toString())) {
                Safetynet_Payment.getOcrInputLayout(this.payment).setVisibility(View.GONE);
                Safetynet_Payment.getOcrDoneLayout(this.payment).setVisibility(View.VISIBLE);
                return;
            }
        }
        this.payment.onOcrFailed();
    }

    public OcrVisibilityCallback(Safetynet_Payment safetynet_Payment) {
        this.payment = safetynet_Payment;
    }
}
