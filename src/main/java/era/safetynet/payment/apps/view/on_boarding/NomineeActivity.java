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

import b.e.a.h_2;
import b.i.a.b.d.n.p;

import com.bd.ehaquesoft.sweetalert.SweetAlertDialog;
import com.canhub.cropper.CropImageView;
import com.google.android.material.textfield.TextInputLayout;
import com.haqueit.question.app.util.GlobalVariable;

import e.b.k.i_2;

import era.safetynet.payment.apps.R;

import safetynet.payment.shared.app.screen.onboarding.NomineeLanguageClickListener;

import java.io.File;

public class NomineeActivity extends i_2 {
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

        loadingDialog = p.f(this);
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
                Intent intent = new Intent(NomineeActivity.this, LivenessTipsActivity.class);
                // The next screen is not opened when p.b returns false.
                if (!p.b(NomineeActivity.this)) {
                    p.c(NomineeActivity.this, "");
                    return;
                }

                // customerType must be non-null. "regular" customers go to risk grading; every
                // other type goes to the liveness tips.
                if (globalVariable.customerType.equals("regular")) {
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
        // "BAN" switches all labels to Bangla. The language button then shows the name of the
        // other language.
        if (globalVariable.language.equals("BAN")) {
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

    public void onSelectImageClick(View view) {
        // The dialog is shown before the cropper opens. onActivityResult dismisses it first,
        // whatever the request or result code.
        loadingDialog.show();
        h_2 builder = d.a.a.a.b_2.a((Uri) null);
        builder.b.h = CropImageView.c_2.ON;
        builder.a(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        loadingDialog.dismiss();
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 203 is read as a crop result, and only RESULT_OK updates the photo.
        if (requestCode == 203) {
            CropImageView.a result = d.a.a.a.b_2.a(data);
            if (resultCode == RESULT_OK) {
                try {
                    File f = new File(result.h.getPath());
                    result.h.getLastPathSegment();
                    ((ImageView) findViewById(R.id.nomineePhoto)).setImageURI(result.h);
                } catch (Error ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * The override is empty and does not call super, so the system back action does nothing on
     * this screen.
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
            // Together these flags clear the task and start AddressActivity as the root of a new
            // one, so this screen and earlier ones are removed.
            platformIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            platformIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            platformIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(platformIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
