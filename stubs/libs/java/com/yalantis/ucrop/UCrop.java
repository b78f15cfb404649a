// Stand-in for com.yalantis.ucrop.UCrop (uCrop by Yalantis), which no registry serves: only the members the
// app calls. There is no crop screen: start() crops at once - the largest centred part of the source with the
// asked aspect ratio, scaled down to fit the asked maximum size - writes it as JPEG of the asked quality to the
// destination Uri, and hands the reply (REQUEST_CROP; RESULT_OK with the output Uri, or RESULT_ERROR with the
// error) to the activity's onActivityResult on the main thread, as the crop screen's reply would arrive.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    private static final String EXTRA_PREFIX = "com.yalantis.ucrop";
    public static final String EXTRA_OUTPUT_URI = EXTRA_PREFIX + ".OutputUri";
    public static final String EXTRA_OUTPUT_IMAGE_WIDTH = EXTRA_PREFIX + ".ImageWidth";
    public static final String EXTRA_OUTPUT_IMAGE_HEIGHT = EXTRA_PREFIX + ".ImageHeight";
    public static final String EXTRA_ERROR = EXTRA_PREFIX + ".Error";

    private final Uri source;
    private final Uri destination;
    private Options options = new Options();

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    /** Crops now and delivers the reply to activity.onActivityResult(REQUEST_CROP, ...). */
    public void start(Activity activity) {
        Intent reply = new Intent();
        int resultCode;
        try {
            int[] size = crop(activity);
            reply.putExtra(EXTRA_OUTPUT_URI, destination);
            reply.putExtra(EXTRA_OUTPUT_IMAGE_WIDTH, size[0]);
            reply.putExtra(EXTRA_OUTPUT_IMAGE_HEIGHT, size[1]);
            resultCode = Activity.RESULT_OK;
        } catch (IOException | RuntimeException e) {
            reply.putExtra(EXTRA_ERROR, e);
            resultCode = RESULT_ERROR;
        }
        deliver(activity, REQUEST_CROP, resultCode, reply);
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        return result == null ? null : (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    private int[] crop(Activity activity) throws IOException {
        Bitmap bitmap;
        InputStream in = activity.getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("Cannot open " + source);
        }
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IOException("Not an image: " + source);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (options.aspectX > 0 && options.aspectY > 0) {
            int x = 0;
            int y = 0;
            int cropWidth = width;
            int cropHeight = height;
            if (width * options.aspectY > height * options.aspectX) {
                cropWidth = Math.max(1, Math.round(height * options.aspectX / options.aspectY));
                x = (width - cropWidth) / 2;
            } else {
                cropHeight = Math.max(1, Math.round(width * options.aspectY / options.aspectX));
                y = (height - cropHeight) / 2;
            }
            bitmap = Bitmap.createBitmap(bitmap, x, y, cropWidth, cropHeight);
            width = cropWidth;
            height = cropHeight;
        }
        if (options.maxWidth > 0 && options.maxHeight > 0 && (width > options.maxWidth || height > options.maxHeight)) {
            float scale = Math.min((float) options.maxWidth / width, (float) options.maxHeight / height);
            width = Math.max(1, Math.round(width * scale));
            height = Math.max(1, Math.round(height * scale));
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        OutputStream out = activity.getContentResolver().openOutputStream(destination);
        if (out == null) {
            throw new IOException("Cannot write " + destination);
        }
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, options.compressionQuality, out)) {
                throw new IOException("Cannot encode the crop");
            }
        } finally {
            out.close();
        }
        return new int[]{width, height};
    }

    // onActivityResult is protected in Activity, so the reply is handed over by reflection.
    private static void deliver(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, requestCode, resultCode, data);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                    if (cause instanceof Error) throw (Error) cause;
                    throw new IllegalStateException(cause);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    public static class Options {
        int compressionQuality = 90;
        int toolbarColor;
        int statusBarColor;
        float aspectX;
        float aspectY;
        int maxWidth;
        int maxHeight;

        public void setCompressionQuality(int compressQuality) {
            this.compressionQuality = compressQuality;
        }

        /** Kept for the crop screen's look; there is no crop screen here. */
        public void setToolbarColor(int color) {
            this.toolbarColor = color;
        }

        public void setStatusBarColor(int color) {
            this.statusBarColor = color;
        }

        public void withAspectRatio(float x, float y) {
            this.aspectX = x;
            this.aspectY = y;
        }

        public void withMaxResultSize(int width, int height) {
            this.maxWidth = width;
            this.maxHeight = height;
        }
    }
}
