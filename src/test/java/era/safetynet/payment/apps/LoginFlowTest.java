package era.safetynet.payment.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import era.safetynet.payment.apps.view.home_pages.Login;
import era.safetynet.payment.apps.view.home_pages.Splash;
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Start and log in, through the app's own screens, against the stand-in bank server on this machine. */
public class LoginFlowTest extends BankTest {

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
        Activity welcome = open(next);
        assertTrue(texts(welcome).contains("Rahim Uddin"));
        // the progress dialog went with Login: no window is left behind
        assertTrue(login.isFinishing());
        assertFalse(dialogTexts().contains("Loading"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysOnLogin() {
        Login login = loginAs("agent01", "wrong-pass");
        assertTrue(dialogSaying("Invalid user id or password.").isShowing());
        assertNull(started(login));
    }

    @Test
    public void emptyUserIdIsRefusedBeforeAnyRequest() {
        Login login = loginAs("", "Agent@123");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, server.requestCount());
        assertNull(started(login));
        dialogSaying("Please enter your user ID");
    }
}
