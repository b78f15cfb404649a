/*
 * Base activity that makes each screen built on it use the language in LocaleSettings.language. It
 * wraps the incoming context in one configured with that locale and also sets it as the JVM
 * default locale.
 */
package app.base;

import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import app.dialog.LocaleSettings;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

@SuppressLint("Registered")
public abstract class BaseLocalizedActivity extends AppCompatActivity {
    @Override
    public void attachBaseContext(Context context) {
        // The locale is read when the context is attached, so a change to LocaleSettings.language
        // only affects activities attached after the change.
        if (context != null) {
            Locale locale = new Locale(LocaleSettings.language);
            // The process-wide default also changes here, which affects Locale-dependent
            // formatting anywhere in the app, not only resources.
            Locale.setDefault(locale);
            Resources resources = context.getResources();
            Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            Context createConfigurationContext = context.createConfigurationContext(configuration);
            Intrinsics.checkNotNullExpressionValue(createConfigurationContext, "context.createConfigurationContext(configuration)");
            super.attachBaseContext(createConfigurationContext);
            return;
        }
        // A null context throws here instead of attaching a context.
        Intrinsics.checkNotNullParameter(context, "baseContext");
        throw null;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Only logs and delegates; a null configuration throws instead.
        if (configuration != null) {
            Log.d("BaseActivity", "onConfigurationChanged: ");
            super.onConfigurationChanged(configuration);
            return;
        }
        Intrinsics.checkNotNullParameter(configuration, "newConfig");
        throw null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
