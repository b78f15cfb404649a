package safetynet.payment.shared.app.screen.onboarding;

import android.view.View;

import com.haqueit.question.app.util.GlobalVariable;

import era.safetynet.payment.apps.view.on_boarding.CustomCameraActivity;

/**
 * The camera screen's language button: switches between English and Bangla and relabels the screen.
 */
public final class CameraLanguageClickListener implements View.OnClickListener {
    public final CustomCameraActivity activity;

    public CameraLanguageClickListener(CustomCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GlobalVariable globalVariable = activity.globalVariable;
        if (globalVariable.isEnglish()) {
            globalVariable.setEnglish(false);
            globalVariable.setLanguage("BAN");
        } else {
            globalVariable.setEnglish(true);
            globalVariable.setLanguage("ENG");
        }
        activity.applyLanguage();
    }
}
