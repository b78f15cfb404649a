/*
 * Nominee details screen that sets its labels in Bengali or English, lets the user pick and crop a
 * nominee photo, and moves on when Next is tapped. Next does nothing but show a notice while there
 * is no network. With a connection, "regular" onboarding leads to RiskGradingActivity and every
 * other type to LivenessTipsActivity. The loading dialog is shared: photo picking shows it and the
 * activity result dismisses it. The system back key is ignored, and the action-bar home item
 * restarts AddressActivity as the root of a fresh task.
 */
package era.safetynet.payment.apps.view.on_boarding;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;


import cn.pedant.SweetAlert.SweetAlertDialog;
import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageView;
import com.google.android.material.textfield.TextInputLayout;
import com.haqueit.question.app.util.GlobalVariable;

import androidx.appcompat.app.AppCompatActivity;

import era.safetynet.payment.apps.R;

import safetynet.payment.shared.app.screen.onboarding.NomineeLanguageClickListener;

import java.io.File;
import app.util.Alerts;

public class NomineeActivity extends AppCompatActivity {
    public SweetAlertDialog loadingDialog;
    public Button nextButton, languageButton;
    public ImageView iconView;
    public TextView titleText;
    public TextInputLayout nomineeInput, relationInput;
    public GlobalVariable globalVariable = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nominee);

        int SDK_INT = Build.VERSION.SDK_INT;

        // The dialog is kept so onSelectImageClick can show it and onActivityResult can hide it.
        loadingDialog = Alerts.showProgressDialog(this);
        globalVariable = (GlobalVariable) getApplicationContext();

        nextButton =  findViewById(R.id.btnNxt);
        iconView = findViewById(R.id.ivIcon);
        titleText = findViewById(R.id.btnTitle);
        languageButton = findViewById(R.id.btnLanguageChange);
        nomineeInput = findViewById(R.id.ttxtNominee);
        relationInput = findViewById(R.id.edtRelation);

        setTitle("");
        iconView.setVisibility(View.GONE);
        titleText.setText("Nominees Information");
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default destination, replaced below only for "regular" onboarding.
                Intent intent = new Intent(NomineeActivity.this, LivenessTipsActivity.class);
                // The next screen is not opened when Alerts.isNetworkAvailable returns false.
                if (!Alerts.isNetworkAvailable(NomineeActivity.this)) {
                    Alerts.showNoInternet(NomineeActivity.this, "");
                    return;
                }

                // onboardingType must be non-null. "regular" customers go to risk grading; every
                // other type goes to the liveness tips.
                if (globalVariable.getOnboardingType().equals("regular")) {
                    intent =
                            new Intent(NomineeActivity.this, RiskGradingActivity.class);
                }
                startActivity(intent);


            }

        });

        applyLanguage();
        languageButton.setOnClickListener(new NomineeLanguageClickListener(this));
    }

    public final void applyLanguage() {
        // getLanguage() must not return null. "BAN" selects the Bengali labels and labels the
        // button "ENGLISH". Any other value selects English.
        if (globalVariable.getLanguage().equals("BAN")) {
            languageButton.setText("ENGLISH");
            titleText.setText(getString(R.string.nominee_info));
            nomineeInput.setHint(getString(R.string.nominee));
            relationInput.setHint(getString(R.string.relation));
            nextButton.setText(getString(R.string.next_ban));

        } else {
            languageButton.setText("বাংলা");
            titleText.setText("Nominees Information");
            nomineeInput.setHint(getString(R.string.nominee_name));
            relationInput.setHint(getString(R.string.relation_nominee));
            nextButton.setText(getString(R.string.next));

        }
    }

    /**
     * Shows the loading dialog, then opens the cropper with no source Uri and the crop guidelines
     * switched on. The result comes back through onActivityResult.
     */
    public void onSelectImageClick(View view) {
        loadingDialog.show();
        CropImage.ActivityBuilder builder = CropImage.activity((Uri) null);
        builder.setGuidelines(CropImageView.Guidelines.ON);
        builder.start(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dismissed for any returning activity, whatever the request code or result, so a
        // cancelled crop also clears the dialog.
        loadingDialog.dismiss();
        super.onActivityResult(requestCode, resultCode, data);
        // 203 is the request code the cropper library reports its result under.
        if (requestCode == 203) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            // The result is read only when cropping succeeded. The cropped image's content Uri is
            // then shown in the nominee photo view.
            if (resultCode == RESULT_OK) {
                try {
                    File f = new File(result.getUriContent().getPath());
                    result.getUriContent().getLastPathSegment();
                    ((ImageView) findViewById(R.id.nomineePhoto)).setImageURI(result.getUriContent());
                } catch (Error ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Without super.onBackPressed(), the back key leaves this screen open.
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Intent platformIntent;
            platformIntent = new Intent(this, AddressActivity.class);
            // NEW_TASK together with CLEAR_TASK empties the current task before AddressActivity
            // starts, so this screen and the ones under it are removed.
            platformIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            platformIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            platformIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(platformIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
