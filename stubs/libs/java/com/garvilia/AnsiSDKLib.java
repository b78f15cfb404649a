package com.garvilia;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Stand-in for the Futronic ANSI/ISO SDK library (vendor library, not served by any registry),
 * with the members the app calls. The scanner is the stand-in one of {@link ScannerFinger}: an
 * image or template is taken from the finger put on it; with none, a capture waits
 * finger.timeout.ms (default 5000) and fails with ERROR_TIMEOUT. The template is the presented one as is;
 * nothing is matched here. Error codes are the stand-in's own.
 */
public class AnsiSDKLib {
    public static final int ERROR_NONE = 0;
    public static final int ERROR_NOT_OPENED = 1;
    public static final int ERROR_TIMEOUT = 2;
    public static final int ERROR_BUFFER_TOO_SMALL = 3;
    public static final int ERROR_INVALID_PARAMETER = 4;
    public static final int ERROR_INVALID_TEMPLATE = 5;
    /** Largest template buffer asked for while no finger is on the scanner. */
    public static final int DEFAULT_MAX_TEMPLATE_SIZE = 1024;

    private String syncDir;
    private boolean opened = false;
    private int imageWidth = 0;
    private int imageHeight = 0;
    private int errorCode = ERROR_NONE;
    private String errorMessage = "";

    private boolean fail(int code, String message) {
        errorCode = code;
        errorMessage = message;
        return false;
    }

    private boolean ok() {
        errorCode = ERROR_NONE;
        errorMessage = "";
        return true;
    }

    /** The folder the library keeps its lock files in; it must exist or be creatable. */
    public boolean SetGlobalSyncDir(String dir) {
        if (dir == null || !(new File(dir).isDirectory() || new File(dir).mkdirs())) {
            return fail(ERROR_INVALID_PARAMETER, "Can't use sync folder " + dir);
        }
        syncDir = dir;
        return ok();
    }

    /** Opens the scanner through the app's USB host context. */
    public boolean OpenDeviceCtx(Object usbHostCtx) {
        if (!(usbHostCtx instanceof UsbDeviceDataExchangeImpl) || !((UsbDeviceDataExchangeImpl) usbHostCtx).ValidateContext()) {
            return fail(ERROR_NOT_OPENED, "Can't open scanner device");
        }
        opened = true;
        return ok();
    }

    /** Opens scanner number deviceIndex; one scanner is attached. */
    public boolean OpenDevice(int deviceIndex) {
        if (deviceIndex != 0) return fail(ERROR_NOT_OPENED, "Can't open scanner device " + deviceIndex);
        opened = true;
        return ok();
    }

    public boolean CloseDevice() {
        opened = false;
        return ok();
    }

    public boolean FillImageSize() {
        if (!opened) return fail(ERROR_NOT_OPENED, "The scanner device is not open");
        imageWidth = ScannerFinger.FRAME_WIDTH;
        imageHeight = ScannerFinger.FRAME_HEIGHT;
        return ok();
    }

    public int GetImageWidth() {
        return imageWidth;
    }

    public int GetImageHeight() {
        return imageHeight;
    }

    public int GetImageSize() {
        return imageWidth * imageHeight;
    }

    /** The size of the template the scanner gives for the finger on it. */
    public int GetMaxTemplateSize() {
        byte[] template = ScannerFinger.presented();
        return template == null ? DEFAULT_MAX_TEMPLATE_SIZE : template.length;
    }

    public int GetErrorCode() {
        return errorCode;
    }

    public String GetErrorMessage() {
        return errorMessage;
    }

    /** Waits for a finger and takes its image into imageBuffer. */
    public boolean CaptureImage(byte[] imageBuffer) {
        return capture(imageBuffer) != null;
    }

    private byte[] capture(byte[] imageBuffer) {
        if (!opened) {
            fail(ERROR_NOT_OPENED, "The scanner device is not open");
            return null;
        }
        if (imageBuffer == null || imageBuffer.length < GetImageSize()) {
            fail(ERROR_BUFFER_TOO_SMALL, "The image buffer is too small");
            return null;
        }
        byte[] template = ScannerFinger.waitForFinger(null);
        if (template == null) {
            fail(ERROR_TIMEOUT, "No finger was put on the scanner in time");
            return null;
        }
        byte[] frame = ScannerFinger.frame();
        System.arraycopy(frame, 0, imageBuffer, 0, frame.length);
        ok();
        return template;
    }

    /**
     * Captures the finger on the scanner (its image into imageBuffer) and gives its template;
     * templateSize[0] receives the template's length.
     */
    public boolean CreateTemplate(int fingerPosition, byte[] imageBuffer, byte[] template, int[] templateSize) {
        byte[] presented = capture(imageBuffer);
        if (presented == null) return false;
        if (template == null || template.length < presented.length || templateSize == null || templateSize.length < 1) {
            return fail(ERROR_BUFFER_TOO_SMALL, "The template buffer is too small");
        }
        System.arraycopy(presented, 0, template, 0, presented.length);
        templateSize[0] = presented.length;
        return ok();
    }

    /**
     * Rewrites an ANSI INCITS 378-2004 minutiae record as an ISO/IEC 19794-2:2005 one (4-byte
     * record length, no CBEFF product id, minutia angles from 2-degree to 360/256-degree units).
     * isoSize[0] gives the buffer's capacity and receives the record's length.
     */
    public boolean ConvertAnsiTemplateToIso(byte[] ansi, byte[] iso, int[] isoSize) {
        try {
            if (ansi == null || ansi.length < 26 || ansi[0] != 'F' || ansi[1] != 'M' || ansi[2] != 'R' || ansi[3] != 0) {
                return fail(ERROR_INVALID_TEMPLATE, "The template is not an ANSI 378 record");
            }
            int pos = 8;
            int length = u16(ansi, pos);
            pos += 2;
            if (length == 0) {
                pos += 4;
            }
            pos += 4; // CBEFF product identifier
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(ansi, 0, 8);
            out.write(new byte[4], 0, 4); // record length, filled in below
            out.write(ansi, pos, 10); // capture equipment, image size, resolution
            pos += 10;
            int views = ansi[pos] & 0xff;
            out.write(ansi, pos, 2); // number of views, reserved
            pos += 2;
            for (int v = 0; v < views; v++) {
                int minutiae = ansi[pos + 3] & 0xff;
                out.write(ansi, pos, 4); // position, view/impression, quality, minutiae count
                pos += 4;
                for (int m = 0; m < minutiae; m++, pos += 6) {
                    out.write(ansi, pos, 4); // type and x, y
                    out.write((int) Math.round((ansi[pos + 4] & 0xff) * 2 * 256 / 360.0) & 0xff);
                    out.write(ansi[pos + 5]); // quality
                }
                int extLength = u16(ansi, pos);
                out.write(ansi, pos, 2 + extLength);
                pos += 2 + extLength;
            }
            byte[] record = out.toByteArray();
            record[8] = (byte) (record.length >>> 24);
            record[9] = (byte) (record.length >>> 16);
            record[10] = (byte) (record.length >>> 8);
            record[11] = (byte) record.length;
            if (iso == null || isoSize == null || isoSize[0] < record.length || iso.length < record.length) {
                return fail(ERROR_BUFFER_TOO_SMALL, "The ISO template buffer is too small");
            }
            System.arraycopy(record, 0, iso, 0, record.length);
            isoSize[0] = record.length;
            return ok();
        } catch (IndexOutOfBoundsException e) {
            return fail(ERROR_INVALID_TEMPLATE, "The ANSI 378 record is cut short");
        }
    }

    private static int u16(byte[] b, int pos) {
        return ((b[pos] & 0xff) << 8) | (b[pos + 1] & 0xff);
    }
}
