/*
 * Reacts to the FCMDataModel result on the Welcome_Activity, and only an out code of "0" does
 * anything. The activity's defaultUserId is then written under the key "FCM_TOKEN" twice. The
 * first write goes to the activity's default SharedPreferences and the second to the activity's
 * own sharedPreferences field. Any other out code, or a null model, leaves storage untouched.
 */
package app.balance.click;

import android.content.SharedPreferences;
import androidx.lifecycle.Observer;
import android.preference.PreferenceManager;

import era.safetynet.payment.apps.model.FCMDataModel;
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity;
import kotlin.jvm.internal.Intrinsics;

/**
 * <h1>FcmTokenCallback</h1>
 */

public final class FcmTokenCallback<T> implements Observer<T> {

    public final Welcome_Activity activity;

    public FcmTokenCallback(Welcome_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(T t) {
        FCMDataModel object = (FCMDataModel) t;

        if (object != null) {
            if ("0".equals(object.getOutCode())) {

                SharedPreferences sharedPreferences = null;
                SharedPreferences.Editor editor = null;

                Welcome_Activity welcome_activity = activity;
                Intrinsics.checkNotNullExpressionValue("FCM_TOKEN", "Properties_JavaString.key_fcm_token");
                String data = activity.defaultUserId;
                if (welcome_activity == null) {
                    throw null;
                }
                // commit writes synchronously and returns whether the write succeeded; that result
                // is not read here.
                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(welcome_activity);
                editor = sharedPreferences.edit();
                editor.putString("FCM_TOKEN", data);
                editor.commit();

                 welcome_activity = activity;
                Intrinsics.checkNotNullExpressionValue("FCM_TOKEN", "Properties_JavaString.key_fcm_token");
                data = activity.defaultUserId;
                sharedPreferences = welcome_activity.sharedPreferences;
                if (sharedPreferences != null) {
                    editor = sharedPreferences.edit();
                    Intrinsics.checkNotNullExpressionValue(editor, "sharedPreferences.edit()");
                    editor.putString("FCM_TOKEN", data);
                    editor.apply();
                    editor.commit();
                    return;
                }
                // If the activity's sharedPreferences field was never assigned, the write to the
                // default preferences above has already happened by the time this exception is
                // thrown.
                Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                throw null;
            }
        }

    }


}
