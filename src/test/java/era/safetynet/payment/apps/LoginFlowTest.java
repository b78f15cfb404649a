package era.safetynet.payment.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;
import era.safetynet.payment.apps.view.home_pages.Login;
import era.safetynet.payment.apps.view.home_pages.Splash;
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity;
import java.time.Duration;
import java.util.function.Supplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import stubs.bank.BankServer;

/** Start and log in, through the app's own screens, against the stand-in bank server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    private BankServer server;

    @Before
    public void startServer() throws Exception {
        server = BankServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void splashOpensLoginAfterTwoSeconds() {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Login.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agentOfTheServerLogsInAndWelcomeShowsTheAgentsName() {
        Login login = loginAs("agent01", "Agent@123");
        Intent next = waitFor(() -> started(login));
        assertEquals(Welcome_Activity.class.getName(), next.getComponent().getClassName());
        Activity welcome = Robolectric.buildActivity(Welcome_Activity.class, next).setup().get();
        assertTrue(texts(welcome.getWindow().getDecorView()).contains("Rahim Uddin"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysOnLogin() {
        Login login = loginAs("agent01", "wrong-pass");
        Dialog message = waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains("Invalid user id or password.") ? d : null;
        });
        assertTrue(message.isShowing());
        assertNull(started(login));
    }

    @Test
    public void emptyUserIdIsRefusedBeforeAnyRequest() {
        Login login = loginAs("", "Agent@123");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, server.requestCount());
        assertNull(started(login));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).length() > 0);
    }

    /** Login on this device (the agent's registered device id, GPS on), with the fields typed and Login tapped. */
    private Login loginAs(String user, String password) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.txtUserName)).setText(user);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** The next screen of the app that the activity started, skipping system requests such as permissions. */
    static Intent started(Activity activity) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) return next;
        }
        return null;
    }

    /** Idles the main looper until the reply from the server's thread has arrived (10 s at most). */
    static <T> T waitFor(Supplier<T> condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            if (value != null) return value;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        throw new AssertionError("nothing arrived in 10 s");
    }

    static String texts(android.view.View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return out.toString();
    }
}
