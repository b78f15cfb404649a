package era.safetynet.payment.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;
import app.finger.verify.FingerDatabase;
import era.safetynet.payment.apps.view.welcome_pages.finger.SelectUser;
import era.safetynet.payment.apps.view.welcome_pages.finger.newactivityimpl.CaptureAnsiIsoActivity;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J30: the fingerprint capture screen (nothing in the app starts it) against the stand-in Futronic scanner. */
public class FingerToolsTest extends BankTest {

    /** A customer's finger as the scanner gives it (Karim Hossain's template in the server's data). */
    static final String TEMPLATE = "Rk1SACAyMABt86Pu70gYDjRXwrQI76CbSPamW+tf7ba3dwIlQwctLcOhlmVsPhECu88hViolYze1MmtiUSZ7yKgbpuAbLVLz";

    @After
    public void takeTheFingerAway() {
        System.clearProperty("finger.template.file");
        System.clearProperty("finger.timeout.ms");
    }

    @Test
    public void bothCaptureModesGiveTheTemplateOfTheFingerOnTheScanner() throws Exception {
        File finger = File.createTempFile("finger", ".txt");
        finger.deleteOnExit();
        Files.write(finger.toPath(), TEMPLATE.getBytes(StandardCharsets.US_ASCII));
        System.setProperty("finger.template.file", finger.getAbsolutePath());
        Activity capture = Robolectric.buildActivity(CaptureAnsiIsoActivity.class).setup().visible().get();

        click(capture, R.id.btnANis);
        click(capture, R.id.buttonCapture2);
        assertEquals(TEMPLATE, waitFor(FingerToolsTest::capturedTemplate));

        ShadowToast.reset();
        click(capture, R.id.btnFtr);
        click(capture, R.id.buttonCapture2);
        assertEquals(TEMPLATE, waitFor(FingerToolsTest::capturedTemplate));
    }

    @Test
    public void ansiCaptureWithNoFingerTimesOut() {
        System.setProperty("finger.timeout.ms", "300");
        Activity capture = Robolectric.buildActivity(CaptureAnsiIsoActivity.class).setup().visible().get();
        click(capture, R.id.btnANis);
        click(capture, R.id.buttonCapture2);
        TextView error = capture.findViewById(R.id.textError2);
        waitFor(() -> error.getText().toString().contains("No finger was put on the scanner in time"));
        assertTrue(capture.findViewById(R.id.buttonCapture2).isEnabled());
    }

    @Test
    public void userSelectionListsTheUsersOfTheFingerprintDatabase() throws Exception {
        File folder = Files.createTempDirectory("FtrSdkDb").toFile();
        Files.write(new File(folder, "KARIM HOSSAIN").toPath(), TEMPLATE.getBytes(StandardCharsets.US_ASCII));
        FingerDatabase.setDirectory(folder.getAbsolutePath());
        Activity select = Robolectric.buildActivity(SelectUser.class).setup().get();
        ListView users = select.findViewById(R.id.listUsers);
        assertEquals(1, users.getAdapter().getCount());
        assertEquals("KARIM HOSSAIN", users.getAdapter().getItem(0));
    }

    /** The template the screen showed (its toast), without Base64's line breaks; null until then. */
    private static String capturedTemplate() {
        String shown = ShadowToast.getTextOfLatestToast();
        return shown == null || shown.length() < 8 ? null : shown.replaceAll("\\s", "");
    }
}
