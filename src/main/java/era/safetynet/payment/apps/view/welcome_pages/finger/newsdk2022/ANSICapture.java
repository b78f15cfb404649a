/*
 * Drives a single ANSI fingerprint capture on a USB scanner and reports the result back to the UI.
 * Capture opens the device through the USB host context. If that succeeds at once a CaptureThread
 * starts; if the open is pending, the request is parked and the handler starts it on message 255.
 * The worker opens the scanner library, captures one image, turns it into a grey bitmap and a
 * template, and posts every UI change as a message to mHandler. On MESSAGE_END_OPERATION the
 * handler re-enables the capture button and passes a non-empty template to the CaptureCallBack.
 * destroy stops the thread and then releases the USB context.
 */
package era.safetynet.payment.apps.view.welcome_pages.finger.newsdk2022;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Base64;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvilia.AnsiSDKLib;
import com.garvilia.UsbDeviceDataExchangeImpl;

import java.io.File;

public class ANSICapture {

    public static final int OPERATION_CAPTURE = 1;
    /**
     * Set to OPERATION_CAPTURE when the device open is still pending, so the handler's 255 case
     * knows to start the capture; zero means nothing is waiting.
     */
    public int mPendingOperation = 0;
    public UsbDeviceDataExchangeImpl usb_host_ctx = null;
    public File mSyncDir = null;
    public OperationThread mOperationThread = null;
    public Context context;
    public final static int MESSAGE_SHOW_MSG = 1;
    public final static int MESSAGE_SHOW_IMAGE = 2;
    public final static int MESSAGE_SHOW_ERROR_MSG = 3;
    public final static int MESSAGE_END_OPERATION = 4;
    public Button mButtonCapture;
    /**
     * Static, so all instances share it; the worker writes it before posting MESSAGE_SHOW_IMAGE,
     * and the handler reads it.
     */
    public static Bitmap mBitmapFP;
    public TextView mTxtMessage;
    public TextView mErrMessage;
    public CaptureCallBack captureCallBack;
    /**
     * Raw template bytes and their Base64 text. Both are reset before each capture, so
     * MESSAGE_END_OPERATION reports only a template made by the current run.
     */
    public byte[] ANSI_TEMPLATE;
    public String ANSI_TEMPLATE_String;

    public ImageView mFingerImage;

    public ANSICapture(TextView txtMessage,TextView errMessage,ImageView fingerImage,Button buttonCapture,Context context,CaptureCallBack captureCallBack) {
        mErrMessage=errMessage;
        mTxtMessage=txtMessage;
        mFingerImage=fingerImage;
        mButtonCapture=buttonCapture;
        this.context=context;
        this.captureCallBack=captureCallBack;
        // mHandler is a field initializer and already exists when this line runs, so the USB
        // context can post its device notifications to it.
        usb_host_ctx = new UsbDeviceDataExchangeImpl(context, mHandler);
        mSyncDir = this.context.getExternalFilesDir(null);

    }

    private void EnableControls(boolean bEnabled) {
        mButtonCapture.setEnabled(bEnabled);
    }

    /**
     * Disables the capture button so no second capture can be started until MESSAGE_END_OPERATION
     * re-enables it.
     */
    private void PrepareOperation() {
        mTxtMessage.setText("Put finger into device, please ...");
        mErrMessage.setText("");
        EnableControls(false);
    }

    private void EndOperation() {
        EnableControls(true);
    }

    /**
     * Both callers, Capture and the handler's 255 case, run on the UI thread, which
     * PrepareOperation needs because it writes to views. The CaptureThread constructor, with its
     * sync-directory setup, also runs here, before the thread starts.
     */
    private void StartCapture() {
        PrepareOperation();
        mOperationThread = new CaptureThread(true);
        mOperationThread.start();
    }

    public void Capture() {

        // A true result starts the capture now. A false result with the open still pending records
        // the request for the handler's 255 case, and any other false result is shown as an error.
        boolean r = usb_host_ctx.OpenDevice(0, true);
        if (r) {
            ANSI_TEMPLATE=null;
            ANSI_TEMPLATE_String="";
            StartCapture();
        } else {
            if (usb_host_ctx.IsPendingOpen()) {
                mPendingOperation = OPERATION_CAPTURE;
            } else {
                mErrMessage.setText("Can not start capture operation.\nCan't open scanner device");
            }
        }
    }
    /**
     * Stops the worker first, because its Cancel waits for run to end and run may still be using
     * the USB context; only then is that context closed and destroyed.
     */
    public void destroy(){
        if (mOperationThread != null) {
            mOperationThread.Cancel();
        }
        if (usb_host_ctx != null) {
            usb_host_ctx.CloseDevice();
            usb_host_ctx.Destroy();
            usb_host_ctx = null;
        }

    }
    public void Cancel(){
        if (mOperationThread != null) {
            mOperationThread.Cancel();
        }
    }


    public class OperationThread extends Thread {
        public volatile boolean mCanceled = false;

        /**
         * Sets the flag and then joins, so the caller blocks until run returns. run checks the
         * flag only at the top of each loop pass, so a capture or template call already in
         * progress finishes first. On a thread that has already finished, join returns at once.
         */
        public void Cancel() {
            mCanceled = true;
            try {
                join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        public boolean IsCanceled() {
            return mCanceled;
        }
    }

    public class CaptureThread extends OperationThread {
        public AnsiSDKLib ansi_lib = null;
        public boolean mUseUsbHost = true;
        private boolean mSyncDirFailed = false;

        /**
         * Runs on the thread that starts the capture. If the sync directory cannot be set, the
         * error and end messages are posted here and mSyncDirFailed makes run return at once, so
         * the capture button is still re-enabled.
         */
        public CaptureThread(boolean bUseUsbHost) {
            ansi_lib = new AnsiSDKLib();

            if (!ansi_lib.SetGlobalSyncDir(mSyncDir.toString())) {
                mHandler.obtainMessage(MESSAGE_SHOW_ERROR_MSG, -1, -1, ansi_lib.GetErrorMessage()).sendToTarget();
                mHandler.obtainMessage(MESSAGE_END_OPERATION).sendToTarget();
                mSyncDirFailed = true;
                return;
            }
            mUseUsbHost = bUseUsbHost;
        }

        @Override
        public void run() {
            if (mSyncDirFailed) {
                return;
            }
            boolean bOpened = false;

            try {
                if (mUseUsbHost) {
                    if (!ansi_lib.OpenDeviceCtx(usb_host_ctx)) {
                        mHandler.obtainMessage(MESSAGE_SHOW_ERROR_MSG, -1, -1, ansi_lib.GetErrorMessage())
                                .sendToTarget();
                        mHandler.obtainMessage(MESSAGE_END_OPERATION).sendToTarget();
                        return;
                    }
                } else {
                    if (!ansi_lib.OpenDevice(0)) {
                        mHandler.obtainMessage(MESSAGE_SHOW_ERROR_MSG, -1, -1, ansi_lib.GetErrorMessage())
                                .sendToTarget();
                        mHandler.obtainMessage(MESSAGE_END_OPERATION).sendToTarget();
                        return;
                    }
                }

                bOpened = true;

                if (!ansi_lib.FillImageSize()) {
                    mHandler.obtainMessage(MESSAGE_SHOW_ERROR_MSG, -1, -1, ansi_lib.GetErrorMessage())
                            .sendToTarget();
                    mHandler.obtainMessage(MESSAGE_END_OPERATION).sendToTarget();
                    return;
                }

                // Buffers are sized from the library after FillImageSize; the template buffers
                // hold the largest possible template, and pTemplateSize receives the real length.
                byte[] ImgBuf = new byte[ansi_lib.GetImageSize()];
                int maxTemplateSize = ansi_lib.GetMaxTemplateSize();
                byte[] TemplBuf = new byte[maxTemplateSize];
                byte[] OptTemplBuf = new byte[maxTemplateSize];
                int[] pTemplateSize = new int[1];


                // At most one image is kept per run: after a captured image the loop always
                // breaks, whether or not a template was made. Only the retry codes below go round
                // again, each after a 100 ms pause, until the cancel flag is set.
                while (!IsCanceled()) {
                    long time = SystemClock.uptimeMillis();

                    if (ansi_lib.CaptureImage(ImgBuf)) {
                        // Time is measured around CaptureImage alone; for example, a start of 1000
                        // ms and an end of 1350 ms gives "Capture done. Time is 350(ms)".
                        String strMessage = String.format("Capture done. Time is %d(ms)",
                                SystemClock.uptimeMillis() - time);
                        mHandler.obtainMessage(MESSAGE_SHOW_MSG, -1, -1, strMessage).sendToTarget();
                    }
                    else {
                        int nErrorCode = ansi_lib.GetErrorCode();
                        // transient capture states: wait and retry
                        if (nErrorCode == 4306
                                || nErrorCode == 536870914
                                || nErrorCode == 536870913) {
                            sleep(100);
                            continue;
                        } else {
                            String strMessage = String.format(
                                    "Capture failed. Error: %s.", ansi_lib.GetErrorMessage());
                            mHandler.obtainMessage(MESSAGE_SHOW_ERROR_MSG, -1, -1, strMessage)
                                    .sendToTarget();
                            break;
                        }
                    }

                    mBitmapFP = CreateFingerBitmap(ansi_lib.GetImageWidth(), ansi_lib.GetImageHeight(),
                            ImgBuf);
                    mHandler.obtainMessage(MESSAGE_SHOW_IMAGE).sendToTarget();

                    if(ansi_lib.CreateTemplate(1, ImgBuf, TemplBuf, pTemplateSize)) {
                        try {
                            // Copies only the first pTemplateSize[0] bytes, for example 600 bytes
                            // out of a larger buffer. These are then encoded as Base64 text with
                            // line breaks (Base64.DEFAULT), which is what the callback receives.
                            ANSI_TEMPLATE=new byte[pTemplateSize[0]];
                            System.arraycopy(TemplBuf, 0, ANSI_TEMPLATE, 0,
                                    pTemplateSize[0]);
                            ANSI_TEMPLATE_String = Base64.encodeToString(ANSI_TEMPLATE, Base64.DEFAULT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        break;
                    }
                    break;
                }
            }
            catch (Exception ex) {
                mHandler.obtainMessage(MESSAGE_SHOW_ERROR_MSG, -1, -1, ex.getMessage())
                        .sendToTarget();
            }
            // The device is closed only if this run opened it; the early returns above post their
            // own end message and skip this tail.
            if (bOpened) {
                ansi_lib.CloseDevice();
            }
            mHandler.obtainMessage(MESSAGE_END_OPERATION).sendToTarget();
        }
    }

    /**
     * Each byte is widened to an int with sign extension and used directly as a packed ARGB color,
     * so 0x7F becomes 0x0000007F while 0x80 becomes 0xFFFFFF80. The second pass redraws the result
     * with saturation 0, giving grey. w * h must not exceed img_buf.length.
     */
    private Bitmap CreateFingerBitmap(int w, int h, byte[] img_buf) {
        int[] pixels = new int[w * h];

        for (int i = 0; i < pixels.length; ++i) {
            pixels[i] = img_buf[i];
        }
        Bitmap bmp = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.RGB_565);
        Bitmap finalBmp = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
                Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(finalBmp);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(filter);
        canvas.drawBitmap(bmp, 0, 0, paint);
        return finalBmp;
    }
    /**
     * The no-argument Handler constructor binds it to the looper of the thread that built this
     * object, so the worker thread sends every view change through it.
     */
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String strMessage;

            switch (msg.what) {
                // device notifications posted by UsbDeviceDataExchangeImpl
                case 255:
                    // When the context is valid and Capture parked a request, the template is
                    // reset and the capture starts now.
                    if (!usb_host_ctx.ValidateContext()) {
                        mErrMessage.setText("Can't open scanner device");
                    } else if (mPendingOperation == OPERATION_CAPTURE) {
                        ANSI_TEMPLATE=null;
                        ANSI_TEMPLATE_String="";
                        StartCapture();
                    }
                    break;
                case 256:
                    mErrMessage.setText("User deny scanner device");
                    break;
                case MESSAGE_SHOW_MSG:
                    strMessage = (String) msg.obj;
                    mTxtMessage.setText(strMessage);
                    break;
                case MESSAGE_SHOW_ERROR_MSG:
                    strMessage = (String) msg.obj;
                    mErrMessage.setText(strMessage);
                    mTxtMessage.setText("");
                    break;
                case MESSAGE_SHOW_IMAGE:
                    mFingerImage.setImageBitmap(mBitmapFP);
                    break;
                // The empty-string check stops a run that made no template from calling back; the
                // tag passed is the CaptureCallBack constant itself.
                case MESSAGE_END_OPERATION:
                    EndOperation();
                    try {
                        if (!ANSI_TEMPLATE_String.equals("")) {
                            captureCallBack.doneCapture(ANSI_TEMPLATE, ANSI_TEMPLATE_String, CaptureCallBack.ANSI_TEMPLATE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
    };

}
