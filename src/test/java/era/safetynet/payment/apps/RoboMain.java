package era.safetynet.payment.apps;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start command's main(): boots Robolectric, the app's host here, by running {@link AppSession}. */
public final class RoboMain {
    public static void main(String[] args) {
        // real rendering for the screenshot where Robolectric's native runtime exists (it has no Linux Arm build;
        // there the texts are printed all the same)
        boolean linuxArm = System.getProperty("os.name").startsWith("Linux") && System.getProperty("os.arch").equals("aarch64");
        if (!linuxArm) System.setProperty("robolectric.graphicsMode", "NATIVE");
        Result r = new JUnitCore().run(AppSession.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTestHeader() + ": " + f.getTrace());
        }
        System.out.println("RoboMain: " + (r.wasSuccessful() ? "OK" : "FAILED") + " in " + r.getRunTime() + " ms");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
