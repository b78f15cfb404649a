package era.safetynet.payment.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import app.balance.click.FcmTokenSuccessListener;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.InstanceIdResult;
import era.safetynet.payment.apps.view.home_pages.LanguageChange;
import era.safetynet.payment.apps.view.home_pages.Login;
import era.safetynet.payment.apps.view.home_pages.MenuLoginActivity;
import era.safetynet.payment.apps.view.home_pages.NotificationActivity;
import era.safetynet.payment.apps.view.home_pages.Splash;
import era.safetynet.payment.apps.view.welcome_pages.MenuWelcomeActivity;
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity;
import java.lang.reflect.Constructor;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The welcome-side jobs of the dashboard itself: FCM token (J9), the agent's balance (J10), logout, a payment's quit dialog and the session timeout (J28), help menus (J29). */
public class WelcomeJobsTest extends BankTest {

    @Test
    public void fcmTokenFromFirebaseIsStoredByTheServerAndInThePreferences() throws Exception {
        Welcome_Activity welcome = (Welcome_Activity) welcomeAs("agent01", "Agent@123");
        new FcmTokenSuccessListener(welcome).onComplete(Tasks.forResult(instanceId("fcm-token-agent01")));
        waitFor(() -> "fcm-token-agent01".equals(server.fcmTokenOf("agent01")));
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(welcome).getString("FCM_TOKEN", null));
        assertEquals("fcm-token-agent01", PreferenceManager.getDefaultSharedPreferences(welcome).getString("FCM_TOKEN", null));
    }

    @Test
    public void tapForBalanceShowsTheAgentsBalanceThenTheLabelAgain() {
        Activity welcome = welcomeAs("agent01", "Agent@123");
        Button balance = welcome.findViewById(R.id.btnBalance);
        balanceThenLabel(welcome, balance.getText().toString());
        assertTrue(balance.isEnabled());
    }

    @Test
    public void tapForBalanceInBanglaComesBackToItsBanglaLabel() {
        chooseLanguage(Robolectric.buildActivity(Login.class).setup().get(), "Language", R.id.btnBangla);
        // the app started again: Splash gives the screens' resources the language chosen
        Robolectric.buildActivity(Splash.class).setup();
        Activity welcome = welcomeAs("agent01", "Agent@123");
        String label = welcome.getString(R.string.tab_for_balance_ban);
        assertEquals(label, ((Button) welcome.findViewById(R.id.btnBalance)).getText().toString());
        balanceThenLabel(welcome, label);
    }

    /** Taps Welcome's balance button: agent01's balance shows for a few seconds, then [label] again. */
    static void balanceThenLabel(Activity welcome, String label) {
        Button balance = welcome.findViewById(R.id.btnBalance);
        click(welcome, R.id.btnBalance);
        waitFor(() -> ((Welcome_Activity) welcome).balanceViewModel.getBalanceData().getValue() != null);
        later(Duration.ofSeconds(5));
        assertEquals("50000.00", balance.getText().toString());
        later(Duration.ofSeconds(5));
        assertEquals(label, balance.getText().toString());
    }

    @Test
    public void menuLogoutAndTheSessionTimeoutLandOnLoginAndAPaymentsQuitDialogOnTheDashboard() {
        Activity welcome = welcomeAs("agent01", "Agent@123");
        click(welcome, R.id.img_welcome_menut);
        Activity menu = next(welcome);
        assertTrue(menu instanceof MenuWelcomeActivity);
        tapMenuItem(menu, "Logout");
        tapYes(dialogSaying(welcome.getString(R.string.log_out_title)));
        assertEquals(Login.class.getName(), started(menu).getComponent().getClassName());

        Activity again = welcomeAs("agent01", "Agent@123");
        Activity payment = openFromDashboard(again, "PAYMENT");
        payment.onBackPressed();
        tapYes(dialogSaying("Do you want to leave this payment and go back to the dashboard?"));
        assertEquals(Welcome_Activity.class.getName(), started(payment).getComponent().getClassName());

        later(Duration.ofMinutes(5));
        assertEquals(Login.class.getName(), started(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void helpMenusListTheServersNotificationsAndOpenTheLanguageScreen() {
        Activity welcome = welcomeAs("agent01", "Agent@123");
        click(welcome, R.id.img_welcome_menut);
        Activity menu = next(welcome);
        tapMenuItem(menu, "Notification");
        Activity notifications = next(menu);
        assertTrue(notifications instanceof NotificationActivity);
        waitFor(() -> texts(notifications).contains("System maintenance"));
        assertTrue(texts(notifications).contains("New commission rates"));

        Activity login = chooseLanguage(Robolectric.buildActivity(Login.class).setup().visible().get(), "Language", R.id.btnBangla);
        // in Bangla, Login's Notification goes back to Login, though the welcome menu's Notification came last
        click(login, R.id.img_welcome_menu_login);
        Activity loginMenu = next(login);
        tapMenuItem(loginMenu, MenuLoginActivity.menuLabelsBangla[3]);
        Activity loginNotifications = next(loginMenu);
        assertTrue(loginNotifications instanceof NotificationActivity);
        click(loginNotifications, R.id.ivback);
        assertEquals(Login.class.getName(), started(loginNotifications).getComponent().getClassName());
    }

    /** Login → its menu → Language (the menu [item] in the language showing) → the button; returns the Login that the choice opened. */
    static Activity chooseLanguage(Activity login, String item, int button) {
        click(login, R.id.img_welcome_menu_login);
        Activity menu = next(login);
        assertTrue(menu instanceof MenuLoginActivity);
        tapMenuItem(menu, item);
        Activity language = next(menu);
        assertTrue(language instanceof LanguageChange);
        // the two choices show their own selected / not-selected art, untinted by the theme
        assertNull(language.findViewById(R.id.btnBangla).getBackgroundTintList());
        assertNull(language.findViewById(R.id.btnEnglish).getBackgroundTintList());
        click(language, button);
        return next(language);
    }

    /** The result Firebase's instance id task completes with (its own class, made as Firebase makes it). */
    static InstanceIdResult instanceId(String token) throws Exception {
        Constructor<?> made = Class.forName("com.google.firebase.iid.InstanceIdResultImpl").getDeclaredConstructor(String.class, String.class);
        made.setAccessible(true);
        return (InstanceIdResult) made.newInstance("instance-id", token);
    }

    static void tapYes(Dialog dialog) {
        dialog.findViewById(android.R.id.button1).performClick();
        idle();
    }

    /** Lets [time] pass on the main looper, as the screen's delays and timers see it. */
    static void later(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Opens the circle menu (as its delayed tap does) and taps the item whose tooltip is [label]. */
    static void tapMenuItem(Activity menu, String label) {
        later(Duration.ofSeconds(1));
        ViewGroup circle = menu.findViewById(R.id.arcMenu);
        for (int i = 1; i < circle.getChildCount(); i++) {
            View child = circle.getChildAt(i);
            if (child instanceof TextView && label.contentEquals(((TextView) child).getText())) {
                View item = circle.getChildAt(i - 1);
                assertEquals(View.VISIBLE, item.getVisibility());
                item.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    /** Taps the dashboard cell whose code is [code] and opens the screen it starts. */
    static Activity openFromDashboard(Activity welcome, String code) {
        return open(tapDashboard(welcome, code));
    }

    /** Taps the dashboard cell whose code is [code]; gives the screen it starts. */
    static Intent tapDashboard(Activity welcome, String code) {
        GridView grid = welcome.findViewById(R.id.menuGridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (code.contentEquals(((TextView) cell.findViewById(R.id.menu_soft_code)).getText())) {
                grid.performItemClick(cell, i, grid.getAdapter().getItemId(i));
                return waitFor(() -> started(welcome));
            }
        }
        throw new AssertionError("no dashboard cell " + code);
    }
}
