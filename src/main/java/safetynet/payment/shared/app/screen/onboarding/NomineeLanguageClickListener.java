package safetynet.payment.shared.app.screen.onboarding;

import android.view.View;

import com.haqueit.question.app.util.GlobalVariable;

import era.safetynet.payment.apps.view.on_boarding.NomineeActivity;

/**
 * The nominee screen's language button: switches between English and Bangla and relabels the screen.
 */
public final class NomineeLanguageClickListener implements View.OnClickListener {
    public final NomineeActivity activity;

    public NomineeLanguageClickListener(NomineeActivity activity) {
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
