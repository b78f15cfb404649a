package com.garvilia;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

/**
 * Stand-in for the Futronic fingerprint scanner hardware (the vendor SDK is not served by any
 * registry): what lies on the scanner is named by the system property {@code finger.template.file},
 * a file whose text is the finger's template in Base64, as the app sends it as fingerTemplete.
 * No property, or no readable file, means no finger on the scanner. The file is read at each scan,
 * so a run can present the enrolled finger or another one. Matching is the server's job.
 */
public final class ScannerFinger {
    public static final String TEMPLATE_FILE_PROPERTY = "finger.template.file";
    /** How long a scan waits for a finger before it times out (ms): setting finger.timeout.ms, default 5000. */
    public static long timeoutMs() {
        return Long.getLong("finger.timeout.ms", 5000L);
    }
    public static final int FRAME_WIDTH = 320;
    public static final int FRAME_HEIGHT = 480;

    private ScannerFinger() {
    }

    /** The template of the finger now on the scanner, or null when there is none. */
    public static byte[] presented() {
        String path = System.getProperty(TEMPLATE_FILE_PROPERTY);
        if (path == null || path.isEmpty()) return null;
        try {
            String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.US_ASCII);
            byte[] template = Base64.getMimeDecoder().decode(text.trim());
            return template.length == 0 ? null : template;
        } catch (Exception e) {
            return null;
        }
    }

    /** Waits for a finger, polling as the device does; null on timeout or once canceled says so. */
    public static byte[] waitForFinger(java.util.function.BooleanSupplier canceled) {
        long end = System.currentTimeMillis() + timeoutMs();
        while (true) {
            byte[] template = presented();
            if (template != null) return template;
            if ((canceled != null && canceled.getAsBoolean()) || System.currentTimeMillis() >= end) return null;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return null;
            }
        }
    }

    /** The frame the stand-in sensor gives for a finger: no ridge image, a plain light-gray field. */
    public static byte[] frame() {
        byte[] frame = new byte[FRAME_WIDTH * FRAME_HEIGHT];
        Arrays.fill(frame, (byte) 0xC0);
        return frame;
    }
}
