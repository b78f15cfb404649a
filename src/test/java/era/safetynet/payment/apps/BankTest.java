package era.safetynet.payment.apps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import app.dialog.LocaleSettings;
import era.safetynet.payment.apps.view.home_pages.Login;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.Supplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubs.bank.BankServer;

/**
 * Base of the job tests: the stand-in bank server started on this machine for each test, the app's server setting
 * pointed at it, and the device the way a user's phone is (permissions granted, GPS on, agent01's device id).
 * The helpers drive the app's own screens: type, tap, wait for the server's reply, open the screen that was started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BankTest {

    /** agent01's registered device (stubs/bank-server/bank-data.json). */
    static final String DEVICE = "a1b2c3d4e5f60718";

    protected BankServer server;

    @Before
    public void startServer() throws Exception {
        server = BankServer.start(0);
        // the app's process starts in English (LocaleSettings keeps a choice in a static field)
        LocaleSettings.language = "en";
        System.setProperty("api.base.url", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_CONTACTS,
                android.Manifest.permission.CALL_PHONE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // FileProvider keeps the folders of its first use in a static cache; each test has its own folders
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Login with the fields typed and Login tapped. */
    static Login loginAs(String user, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.txtUserName, user);
        type(login, R.id.txtPassword, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs in and opens the screen that Login started (Welcome for a good login). */
    static Activity welcomeAs(String user, String password) {
        return next(loginAs(user, password));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Sends the keys of [text] to the field, as a keyboard does; the field's input type decides what it keeps. */
    static void typeOnKeys(Activity a, int id, String text) {
        View field = a.findViewById(id);
        field.requestFocus();
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            field.dispatchKeyEvent(key);
        }
        idle();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Waits for the screen that [from] starts and builds it from that Intent, as the system would. */
    static Activity next(Activity from) {
        Intent intent = waitFor(() -> started(from));
        return open(intent);
    }

    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen of the app that the activity started, skipping system requests such as permissions. */
    static Intent started(Activity activity) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) return next;
        }
        return null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, such as a reply from the server's thread (10 s at most). */
    static <T> T waitFor(Supplier<T> condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idle();
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        throw new AssertionError("nothing arrived in 10 s");
    }

    /** Waits for a showing dialog whose texts contain [text]. */
    static Dialog dialogSaying(String text) {
        return waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) return d;
            }
            return null;
        });
    }

    /** The showing dialog's texts, or "" when none shows. */
    static String dialogTexts() {
        StringBuilder out = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) out.append(texts(d.getWindow().getDecorView()));
        }
        return out.toString();
    }

    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }
}
