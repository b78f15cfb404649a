package app.balance.click;

import android.view.View;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import era.safetynet.payment.apps.model.OCRResponseModel;
import era.safetynet.payment.apps.view.welcome_pages.Safetynet_Payment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.util.Alerts;

/**
 * Fills the NID form from an OCR response. Both callbacks dismiss the progress dialog first, so it
 * never stays on screen after a reply or a failure.
 */
public final class OcrResponseCallback implements Callback<OCRResponseModel> {
    public final Safetynet_Payment payment;

    @Override
    public void onFailure(Call<OCRResponseModel> call, Throwable t) {
        Safetynet_Payment.getProgressDialog(this.payment).dismiss();
        Log.e("fail-->", String.valueOf(t.getMessage()));
    }

    @Override
    public void onResponse(Call<OCRResponseModel> call, Response<OCRResponseModel> response) {
        Safetynet_Payment.getProgressDialog(this.payment).dismiss();
        OCRResponseModel model = response.body();
        // A null body only closes the dialog and leaves the form unchanged.
        if (model != null) {
            String out_code = model.getOut_code();
            // Only out_code "0" swaps the scan layout (GONE) for the info layout (VISIBLE). Any
            // other code, including null, shows out_message instead.
            if ("0".equals(out_code)) {
                Safetynet_Payment.getNidScanLayout(this.payment).setVisibility(View.GONE);
                Safetynet_Payment.getNidInfoLayout(this.payment).setVisibility(View.VISIBLE);
                EditText editText = this.payment.getBanglaNameField();
                editText.setText(Alerts.cleanText(model.getNameBangla()));
                EditText editText2 = this.payment.getEnglishNameField();
                editText2.setText(Alerts.cleanText(model.getNameEnglish()));
                EditText editText3 = this.payment.getFatherNameField();
                editText3.setText(Alerts.cleanText(model.getFather()));
                EditText editText4 = this.payment.getMotherNameField();
                editText4.setText(Alerts.cleanText(model.getMother()));
                EditText editText5 = this.payment.getDobField();
                editText5.setText(Alerts.cleanText(model.getdOB()));
                EditText editText6 = this.payment.getNidNumberField();
                editText6.setText(Alerts.cleanText(model.getId()));
                EditText editText7 = this.payment.getAddressField();
                editText7.setText(Alerts.cleanText(model.getAddress()));
                Safetynet_Payment safetynet_Payment = this.payment;
                String base64Image = Alerts.cleanText(model.getBase64Image());
                // The Base64 image is stored on the activity before the empty check, so the field
                // always holds the latest value, even an empty one.
                safetynet_Payment.pendingNameValue = base64Image;
                // An empty value skips decoding, and the images shown earlier stay in place.
                if (!"".equals(this.payment.pendingNameValue)) {
                    String nidBase64String = this.payment.pendingNameValue;
                    // only the part after the first comma holds the Base64 data
                    String substring = nidBase64String.substring(nidBase64String.indexOf(",") + 1);
                    // With no comma, indexOf returns -1, so the whole string is decoded. For
                    // example, "x,QUJD" decodes only "QUJD". Flag 0 is Base64.DEFAULT.
                    byte[] decode = Base64.decode(substring, 0);
                    // decodeByteArray returns null for bytes that are not an image, which clears
                    // both views. Both views share the same Bitmap.
                    Bitmap decodeByteArray = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    ImageView imageView = this.payment.getBeneficiaryNidImage();
                    imageView.setImageBitmap(decodeByteArray);
                    AppCompatImageView appCompatImageView = this.payment.getPaymentCustomerImage();
                    appCompatImageView.setImageBitmap(decodeByteArray);
                }
            } else {
                Alerts.showMessage(this.payment, model.getOut_message().toString());
            }
        }
    }

    public OcrResponseCallback(Safetynet_Payment safetynet_Payment) {
        this.payment = safetynet_Payment;
    }
}
