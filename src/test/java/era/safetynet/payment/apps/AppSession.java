package era.safetynet.payment.apps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import era.safetynet.payment.apps.view.home_pages.Splash;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.bank.BankServer;

/**
 * The host's part of "start the app": the stand-in bank server on this machine, the server setting pointed at it,
 * the launcher activity started and left to run its two seconds, then the screen it opened shown as text and PNG.
 * Not a test (its name keeps surefire away); RoboMain runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppSession {

    @Test
    public void run() throws Exception {
        BankServer server = BankServer.start(Integer.getInteger("bank.port", 0));
        System.setProperty("api.base.url", server.baseUrl());
        System.out.println("APP> bank server " + server.baseUrl());
        try {
            Activity splash = Robolectric.buildActivity(Splash.class).setup().visible().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity screen = next == null ? splash
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                            .setup().visible().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("APP> showing " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView(), "");
            View root = screen.getWindow().getDecorView();
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, png);
            File out = new File("target/screenshots/app.png");
            out.getParentFile().mkdirs();
            Files.write(out.toPath(), png.toByteArray());
            System.out.println("APP> screenshot " + out.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /** Prints the visible texts of the view tree. */
    static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("APP> " + indent + v.getClass().getSimpleName() + " \"" + ((TextView) v).getText() + "\"");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
