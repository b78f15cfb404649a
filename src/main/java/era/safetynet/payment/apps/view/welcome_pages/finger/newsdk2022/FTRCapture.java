/*
 * Drives one fingerprint capture on a USB scanner through the SDK's identification object and
 * hands the resulting base template back to the caller. Capture opens the device. If permission is
 * still pending, it records OPERATION_IDENTIFY so that the 255 message in mHandler starts the
 * capture once access is granted. StartCapture configures a FutronicIdentification and asks for a
 * base template with this object as the callback. Progress, image frames and completion come back
 * through the callback methods, which post messages to mHandler. On the handler's thread the image
 * is redrawn and the text updated; after completion the button is re-enabled and
 * captureCallBack.doneCapture receives the template.
 */
package era.safetynet.payment.apps.view.welcome_pages.finger.newsdk2022;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvilia.SDKHelper.FTR_PROGRESS;
import com.garvilia.SDKHelper.FutronicException;
import com.garvilia.SDKHelper.FutronicIdentification;
import com.garvilia.SDKHelper.FutronicSdkBase;
import com.garvilia.SDKHelper.IIdentificationCallBack;
import com.garvilia.SDKHelper.VersionCompatible;
import com.garvilia.ScanAPIHelper.Scanner;
import com.garvilia.ScanAPIHelper.UsbDeviceDataExchangeImpl;

import app.finger.verify.DbRecord;
import era.safetynet.payment.apps.R;

import java.io.File;

public class FTRCapture implements IIdentificationCallBack {

    public static final int MESSAGE_ENABLE_CONTROLS = 4;
    public static final int OPERATION_IDENTIFY = 2;
    public final static int MESSAGE_SHOW_MSG = 1;
    public final static int MESSAGE_SHOW_IMAGE = 2;

    /**
     * Static, so every FTRCapture shares it. It is set by init and passed to DbRecord.ReadRecords
     * on each capture, and it keeps its earlier value if GetDatabaseDir fails.
     */
    public static String m_DbDir;

    public TextView mTxtMessage;
    public TextView mErrMessage;

    public ImageView mFingerImage;
    public Button mButtonCapture;

    public Context context;

    /**
     * Raw base template from the last successful capture. FTR_TEMPLATE_String holds its Base64
     * text, and an empty string there means no template is ready to report.
     */
    public byte[] FTR_TEMPLATE;
    public String FTR_TEMPLATE_String;

    public CaptureCallBack captureCallBack;


    public Object m_OperationObj;

    public FutronicSdkBase m_Operation;

    public FTRCapture(TextView mTxtMessage, TextView mErrMessage, ImageView mFingerImage, Button mButtonCapture, Context context,
                      CaptureCallBack captureCallBack) {
        this.mTxtMessage = mTxtMessage;
        this.mErrMessage = mErrMessage;
        this.mFingerImage = mFingerImage;
        this.mButtonCapture = mButtonCapture;
        this.context = context;
        this.captureCallBack = captureCallBack;
        init();
    }

    /**
     * Holds OPERATION_IDENTIFY while USB permission is pending, so the 255 message knows to start
     * the capture; it is reset to 0 on completion.
     */
    public int mPendingOperation = 0;

    public UsbDeviceDataExchangeImpl usb_host_ctx = null;

    public Scanner devScan = null;

    private void EnableControls(boolean bOn) {
        mButtonCapture.setEnabled(bOn);
    }

    /**
     * Returns the absolute path of a FtrSdkDb folder under the app's external files directory,
     * creating it and its parents if absent. It throws AppException when the path exists as a
     * plain file or when mkdirs fails.
     */
    private String GetDatabaseDir() throws AppException {
        File svlFile = context.getExternalFilesDir(null);
        File fileDb = new File(svlFile, "Android//FtrSdkDb");

        if (fileDb.exists()) {
            if (!fileDb.isDirectory()) {
                throw new AppException(
                        context.getString(R.string.error_create_dir_exist, fileDb.getAbsolutePath()));
            }
        } else {
            if (!fileDb.mkdirs()) {
                throw new AppException(
                        context.getString(R.string.error_create_dir, fileDb.getAbsolutePath()));
            }
        }
        return fileDb.getAbsolutePath();
    }

    private void StartCapture() {
        try {
            // Reset the previously captured template
            FTR_TEMPLATE = null;
            // Clearing the string matters because the MESSAGE_ENABLE_CONTROLS handler reports a
            // template only when this is non-empty, so a failed attempt does not resend the
            // previous one.
            FTR_TEMPLATE_String = "";

        } catch (Exception ex) {
        }

        m_OperationObj = DbRecord.ReadRecords(m_DbDir);

        try {

            // Connect to scanner
            if (!usb_host_ctx.ValidateContext()) {
                throw new Exception(context.getString(R.string.error_open_device));
            }

            m_Operation = new FutronicIdentification(usb_host_ctx);

            m_Operation.setFakeDetection(true); // Enable FakeDetection function

            m_Operation.setFFDControl(true);
            m_Operation.setFastMode(true); // Enable FastMode
            m_Operation.setFARN(245);
            m_Operation.setMinMinuitaeLevel(3);
            m_Operation.setMinOverlappedLevel(3);
            m_Operation.setVersion(VersionCompatible.ftr_version_current);
            // The button stays disabled until MESSAGE_ENABLE_CONTROLS arrives or a catch below
            // re-enables it, which prevents a second capture while this one runs.
            EnableControls(false);
            ((FutronicIdentification) m_Operation).GetBaseTemplate(this);
        } catch (FutronicException fe) {
            // Both failure paths close the device and drop the operation so the next Capture
            // starts fresh. This one writes the text directly; the other posts it through
            // mHandler.
            mTxtMessage.setText(context.getString(R.string.error_start_identify, fe.getMessage()));
            usb_host_ctx.CloseDevice();
            m_Operation = null;
            m_OperationObj = null;
            EnableControls(true);
        } catch (Exception ex) {
            usb_host_ctx.CloseDevice();
            m_Operation = null;
            m_OperationObj = null;
            EnableControls(true);
            mHandler.obtainMessage(MESSAGE_SHOW_MSG, -1, -1, ex.getMessage()).sendToTarget();
        }
    }

    private void init() {
        // A missing database directory is only reported in mTxtMessage, and the USB context and
        // scanner are still created below.
        try {
            m_DbDir = GetDatabaseDir();
        } catch (AppException ex) {
            mTxtMessage.setText(context.getString(R.string.error_init_failed, ex.getMessage()));
        }
        // The context is given mHandler, and the 255 and 256 cases below handle its permission
        // result.
        usb_host_ctx = new UsbDeviceDataExchangeImpl(context, mHandler);
        devScan = new Scanner();
        devScan.SetGlobalSyncDir(context.getExternalFilesDir(null).toString());
    }

    @SuppressLint("HandlerLeak")
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_ENABLE_CONTROLS:
                    EnableControls(true);
                    try {
                        // Non-empty only after OnGetBaseTemplateComplete succeeded. Exceptions
                        // from the consumer are caught and printed, and the button stays enabled.
                        if (!FTR_TEMPLATE_String.equals("")) {
                            captureCallBack.doneCapture(FTR_TEMPLATE, FTR_TEMPLATE_String, "O");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 255: // device access granted

                    if (!usb_host_ctx.ValidateContext()) {
                        mTxtMessage.setText(R.string.error_open_device);
                        break;
                    }
                    // Only OPERATION_IDENTIFY is acted on, so a grant with no pending operation
                    // does nothing.
                    switch (mPendingOperation) {

                        case OPERATION_IDENTIFY:
                            StartCapture();
                            break;
                    }
                    break;
                case MESSAGE_SHOW_MSG:
                    String sMsg = (String) msg.obj;
                    mTxtMessage.setText(sMsg);
                    break;
                case 256: // device access denied by user
                    mTxtMessage.setText(R.string.error_user_deny_device);
                    break;
                case MESSAGE_SHOW_IMAGE:
                    UpdateBitmap();
                    break;
                default:
                    break;

            }

        }
    };

    public void Capture() {
        // Connect to scanner
        if (!usb_host_ctx.OpenDevice(0, true)) { // No scanner was attached
            if (usb_host_ctx.IsPendingOpen()) {
                mPendingOperation = 2;
            } else {
                mTxtMessage.setText(context.getString(R.string.error_start_identify,
                        context.getString(R.string.error_open_device)));
            }
        } else {
            StartCapture();
        }
    }

    public void Cancel(){
        // Does nothing when no operation is running, that is before StartCapture or after
        // completion or a failure cleared m_Operation.
        if (m_Operation != null){
            m_Operation.OnCancel();
        }
    }

    @Override
    public boolean OnFakeSource(FTR_PROGRESS m_Progress) {
        // Reports a fake-finger detection through the handler and returns false to the SDK.
        mHandler.obtainMessage(MESSAGE_SHOW_MSG, -1, -1,
                context.getString(R.string.notify_fakesource_detect)).sendToTarget();
        return false;
    }

    @Override
    public void OnGetBaseTemplateComplete(boolean bSuccess, int nRetCode) {
        // On success the message stays empty, so the MESSAGE_SHOW_MSG case clears the status text.
        StringBuilder ResultMessage = new StringBuilder();
        if (bSuccess) {
            FTR_TEMPLATE = ((FutronicIdentification) m_Operation).getBaseTemplate();
            FTR_TEMPLATE_String = Base64.encodeToString(FTR_TEMPLATE, Base64.DEFAULT);
        } else {
            ResultMessage.append(context.getString(R.string.error_base_template_failed,
                    FutronicSdkBase.SdkRetCode2Message(nRetCode)));
        }
        mHandler.obtainMessage(MESSAGE_SHOW_MSG, -1, -1, ResultMessage.toString()).sendToTarget();
        // The operation and device are released before MESSAGE_ENABLE_CONTROLS is posted, so a new
        // Capture can reopen the scanner once the template is delivered.
        m_Operation = null;
        m_OperationObj = null;
        usb_host_ctx.CloseDevice();

        mPendingOperation = 0;
        mHandler.obtainMessage(MESSAGE_ENABLE_CONTROLS).sendToTarget();
    }

    @Override
    public void OnPutOn(FTR_PROGRESS m_Progress) {
        mHandler.obtainMessage(MESSAGE_SHOW_MSG, -1, -1, context.getString(R.string.notify_put_finger)).sendToTarget();

    }

    @Override
    public void OnTakeOff(FTR_PROGRESS m_Progress) {
        mHandler.obtainMessage(MESSAGE_SHOW_MSG, -1, -1, context.getString(R.string.notify_takeoff_finger)).sendToTarget();

    }

    /**
     * Frame state shared between UpdatePixels, run from the SDK callback, and UpdateBitmap, run on
     * the handler thread. Both access it while synchronized on this.
     */
    public Bitmap mFrameBitamp = null;
    public int[] mFramePixels = null;
    public int mFrameHeight = 0;
    public int mFrameWidth = 0;
    public boolean mFrameChange = false;

    private void UpdateBitmap() {
        synchronized (this) {
            // A new Bitmap is made only when UpdatePixels saw a size change; otherwise the
            // existing one is refilled in place.
            if (mFrameChange) {
                mFrameChange = false;
                // Create the Bitmap
                mFrameBitamp = Bitmap.createBitmap(mFrameWidth, mFrameHeight, Bitmap.Config.RGB_565);
                mFingerImage.setImageBitmap(mFrameBitamp);
            }
            mFrameBitamp.setPixels(mFramePixels, 0, mFrameWidth, 0, 0, mFrameWidth, mFrameHeight);
        }

        mFingerImage.invalidate();
    }

    @Override
    public void UpdateScreenImage(int width, int height, byte[] bitmap) {

        UpdatePixels(width, height, bitmap);
        // Pixels are converted on the calling thread and only the redraw is posted, so several
        // frames may be converted before one is drawn; UpdateBitmap then shows the latest.
        mHandler.obtainMessage(MESSAGE_SHOW_IMAGE).sendToTarget();
    }

    private void UpdatePixels(int width, int height, byte[] bitmap) {
        synchronized (this) {
            // Reallocates the pixel array only on a size change. Any first frame of nonzero size
            // triggers this, because the size starts at 0x0.
            if ((mFrameHeight != height) || (mFrameWidth != width)) {
                mFrameWidth = width;
                mFrameHeight = height;
                mFrameChange = true;
                mFramePixels = new int[mFrameWidth * mFrameHeight];
            }

            // Reads width*height bytes from bitmap, one grey level per pixel, in row order.
            for (int i = 0; i < mFrameWidth * mFrameHeight; i++) {
                // Masking with 0xf8 keeps the top five bits. For example, byte 0xC7 (199) becomes
                // 192 and the pixel becomes rgb(192,192,192), matching the five-bit red and blue
                // channels of RGB_565.
                int iTmp = bitmap[i] & 0xff & 0xf8;
                mFramePixels[i] = Color.rgb(iTmp, iTmp, iTmp);
            }
        }
    }

    public void destroy() {

        // The null check makes a repeated destroy harmless. Afterwards usb_host_ctx is null and
        // Capture cannot be used.
        if (usb_host_ctx != null) {
            usb_host_ctx.CloseDevice();
            usb_host_ctx.Destroy();
            usb_host_ctx = null;
        }

    }
}
