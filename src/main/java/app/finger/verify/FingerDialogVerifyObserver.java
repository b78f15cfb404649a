/*
 * Ends the fingerprint dialog with RESULT_OK and a "fingerresultCode" extra of "Y" when
 * verification succeeds. Any other code, null included, hides the verification layout, shows the
 * error layout and keeps the dialog open. The loading dialog is dismissed before the null check,
 * so it closes in every case.
 */
package app.finger.verify;

import androidx.lifecycle.Observer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import era.safetynet.payment.apps.model.Finger_Enroll_Status_Data_Model;
import era.safetynet.payment.apps.view.welcome_pages.finger.Finger_DiaLog;

public class FingerDialogVerifyObserver implements Observer {


  public final Finger_DiaLog dialog;

  public FingerDialogVerifyObserver(Finger_DiaLog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onChanged(Object data) {
    Finger_Enroll_Status_Data_Model dataObject = (Finger_Enroll_Status_Data_Model) data;
    dialog.loadingDialog.dismiss();
    if (dataObject != null) {
      if ("Y".equals(dataObject.getFingerresultCode())) {
        Intent intent = new Intent();
        intent.putExtra("fingerresultCode", "Y");
        // setResult must come before finish so that the returned intent and code reach the caller.
        dialog.setResult(Activity.RESULT_OK, intent);
        dialog.finish();
      } else {
        dialog.verificationLayout.setVisibility(View.GONE);
        dialog.errorLayout.setVisibility(View.VISIBLE);
      }
    }
  }
}
