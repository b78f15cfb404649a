// Stand-in for com.google.android.gms.vision.CameraSource (Google Mobile Vision), which no registry serves.
// No camera is opened (the host has none). takePicture delivers, while the source is started, on the main thread,
// the bytes of the image file that the system property camera.picture names; when stopped, with no setting (or no
// such file) it delivers nothing.
package com.google.android.gms.vision;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class CameraSource {
    public static final int CAMERA_FACING_BACK = 0;
    public static final int CAMERA_FACING_FRONT = 1;
    public static final String SETTING = "camera.picture";

    private final Context context;
    private final Detector<?> detector;
    private int facing = CAMERA_FACING_BACK;
    private float requestedFps = 30.0f;
    private boolean autoFocusEnabled;
    private boolean started;

    CameraSource(Context context, Detector<?> detector) {
        this.context = context;
        this.detector = detector;
    }

    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        started = true;
        return this;
    }

    public void stop() {
        started = false;
    }

    public void release() {
        stop();
    }

    public int getCameraFacing() {
        return facing;
    }

    public void takePicture(ShutterCallback shutter, final PictureCallback picture) {
        String path = System.getProperty(SETTING, "");
        final File file = new File(path);
        if (!started || path.isEmpty() || !file.isFile()) {
            return;
        }
        final byte[] data;
        try {
            data = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (shutter != null) {
                    shutter.onShutter();
                }
                if (picture != null) {
                    picture.onPictureTaken(data);
                }
            }
        });
    }

    public interface ShutterCallback {
        void onShutter();
    }

    public interface PictureCallback {
        void onPictureTaken(byte[] data);
    }

    public static class Builder {
        private final CameraSource source;

        public Builder(Context context, Detector<?> detector) {
            if (context == null) {
                throw new IllegalArgumentException("No context supplied.");
            }
            if (detector == null) {
                throw new IllegalArgumentException("No detector supplied.");
            }
            source = new CameraSource(context, detector);
        }

        public Builder setFacing(int facing) {
            source.facing = facing;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            source.requestedFps = fps;
            return this;
        }

        public Builder setAutoFocusEnabled(boolean enabled) {
            source.autoFocusEnabled = enabled;
            return this;
        }

        public CameraSource build() {
            return source;
        }
    }
}
