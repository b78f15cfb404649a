/*
 * Captures a fingerprint from a USB scanner through the Futronic SDK helper and keeps the
 * resulting base template as a Base64 string. A click on the open-device button runs
 * captureFinger, which opens the device and calls StartIdentify right away, or records a pending
 * identify that the handler starts when message 255 arrives. SDK progress and results come back
 * through the IIdentificationCallBack methods, which post messages to mHandler so the text, image
 * and controls change on the main thread. Frame pixels are shared between UpdatePixels and
 * UpdateBitmap under the activity's monitor, and initializeFingerProperties must run before any
 * message is handled because the handler uses the views it looks up.
 */
package era.safetynet.payment.apps.view.welcome_pages.finger;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;


import com.garvilia.SDKHelper.FTR_PROGRESS;
import com.garvilia.SDKHelper.FutronicException;
import com.garvilia.SDKHelper.FutronicIdentification;
import com.garvilia.SDKHelper.FutronicSdkBase;
import com.garvilia.SDKHelper.IIdentificationCallBack;
import com.garvilia.SDKHelper.VersionCompatible;
import com.garvilia.UsbDeviceDataExchangeImpl;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import era.safetynet.payment.apps.R;
import era.safetynet.payment.apps.view.welcome_pages.finger.newsdk2022.AppException;
import app.finger.verify.DbRecord;

import java.io.File;
import app.util.Alerts;

/**
 * The activity is its own SDK callback: StartIdentify passes this to GetBaseTemplate.
 */
public class TemplateData extends AppCompatActivity implements IIdentificationCallBack {
    /**
     * Filled by OnGetBaseTemplateComplete from the SDK; it can stay null if the SDK returns no
     * template.
     */
    public byte[] baseTemplate;
    public Button btnOpenDevice;
    public TextView tvFingerPrint_error_text;
    /**
     * Holds the records StartIdentify reads from m_DbDir; it is cleared together with m_Operation
     * on completion or failure.
     */
    public Object m_OperationObj;
    /**
     * These values go into mPendingOperation; the handler acts only on OPERATION_IDENTIFY.
     */
    public static final int OPERATION_ENROLL = 1;
    public static final int OPERATION_IDENTIFY = 2;
    public static final int OPERATION_VERIFY = 3;

    // message types
    public static final int MESSAGE_SHOW_MSG = 1;
    /**
     * Codes 1, 2, 4 and 5 are posted by this class; the handler also has cases for 255 and 256.
     */
    public static final int MESSAGE_SHOW_IMAGE = 2;
    public static final int MESSAGE_ENABLE_CONTROLS = 4;
    public static final int MESSAGE_ENABLE_IDENTIFY = 5;

    /**
     * Set by initializeFingerProperties; it keeps its previous value, null at first, if
     * GetDatabaseDir throws.
     */
    public static String m_DbDir;
    public static Bitmap mBitmapFP;

    public static final int CAMERA_REQUEST = 100;

    public Button mButtonIdentify;
    public Button mButtonStop;
    public Button mButtonExit;
    public CheckBox mChkboxLFD;
    public CheckBox mChkboxFastMode;
    public CheckBox mChkboxDisableMIOT;
    public Spinner mSpinnerFARN;
    public Spinner mSpinnerMaxFrames;
    public Spinner mSpinnerSdkVersion;
    public TextView mTxtMessage;
    public ImageView mFingerImage;
    public FutronicSdkBase m_Operation;

    public File SyncDir = null;
    /**
     * Remembers which operation to start once device access is granted; OnGetBaseTemplateComplete
     * resets it to 0.
     */
    public int mPendingOperation = 0;

    public UsbDeviceDataExchangeImpl usb_host_ctx = null;

    public int PERMISSION_ALL = 1;
    public String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Frame size, pixel buffer and bitmap are shared by UpdatePixels and UpdateBitmap, and both
     * read and write them only while holding the activity's monitor.
     */
    public int mFrameWidth = 0;
    public int mFrameHeight = 0;
    public int[] mFramePixels = null;
    public Bitmap mFrameBitamp = null;
    /**
     * Tells UpdateBitmap to allocate a bitmap of the new size before copying pixels.
     */
    public boolean mFrameChange = false;

    /**
     * Base64 of baseTemplate; it stays empty until a capture returns a non-null template.
     */
    public String templateString = "";

    /**
     * Handle callbacks and messages from other threads
     */
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case MESSAGE_SHOW_MSG:

                    String text = (String) msg.obj;
                    mTxtMessage.setText(text);
                    break;

                case MESSAGE_SHOW_IMAGE:
                    UpdateBitmap();
                    break;

                case MESSAGE_ENABLE_IDENTIFY:
                // Both codes only re-enable the controls.
                case MESSAGE_ENABLE_CONTROLS:
                    EnableControls(true);
                    break;

                // user allowed access to the scanner device
                case 255:

                    // The device is validated again after access is granted; only a pending
                    // identify is resumed, and any other pending value does nothing.
                    if (usb_host_ctx.ValidateContext()) {

                        switch (mPendingOperation) {
                            case OPERATION_IDENTIFY:
                                StartIdentify();
                                break;
                            default:
                                break;
                        }
                    } else
                        mTxtMessage.setText("Can't open scanner device");
                    break;

                // user denied access to the scanner device
                case 256:
                    mTxtMessage.setText("User deny scanner device");
                    break;

                default:
                    break;
            }
            return;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_data);
        if (!Alerts.hasPermissions(this, PERMISSIONS)) {
            // The permission request is asynchronous, so setup continues without waiting for the
            // user's answer.
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }
        // Must run before the next line, because it is what assigns mTxtMessage.
        initializeFingerProperties();
        mTxtMessage.setText("");


        btnOpenDevice = findViewById(R.id.btnOpenDevice);
        tvFingerPrint_error_text = findViewById(R.id.tvFingerPrint_error_text);
        // Each click builds a new USB context and starts a new capture.
        btnOpenDevice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                captureFinger();
            }

        });
    }

    /**
     * Clean up as the activity is finishing
     */
    @Override
    public void onDestroy() {
        // Releases an operation still held by the SDK; m_Operation is nulled after completion or
        // failure, so this usually does nothing.
        if (m_Operation != null) m_Operation.Dispose();

        super.onDestroy();
    }

    public class OperationThread extends Thread {
        public volatile boolean mCanceled = false;

        /**
         * Cancel the active operation
         */
        public void Cancel() {
            // The flag is set before join, so a run loop that polls IsCanceled can exit and let
            // join return; the caller blocks until the thread ends.
            mCanceled = true;
            try {
                join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        /**
         * Check if the operation has been canceled
         */
        public boolean IsCanceled() {
            return mCanceled;
        }
    }

    /**
     * Update ui controls (runs in main thread)
     */
    private void EnableControls(boolean enable) {
        // With enable false the inputs are disabled and only Stop is enabled, and the reverse with
        // true; the fast-mode box is left as it is.
        mButtonIdentify.setEnabled(enable);
        mButtonExit.setEnabled(enable);

        mChkboxLFD.setEnabled(enable);
        mChkboxDisableMIOT.setEnabled(enable);
        mSpinnerFARN.setEnabled(enable);
        mSpinnerMaxFrames.setEnabled(enable);
        mSpinnerSdkVersion.setEnabled(enable);

        mButtonStop.setEnabled(!enable);
    }

    /**
     * Complete the active operation (runs in main thread)
     */
    private void EndOperation() {
        EnableControls(true);
    }

    /**
     * Update the on-screen bitmap (runs in main thread)
     */
    private void UpdateBitmap() {
        synchronized (this) {

            // Sizes start at 0, so the first frame always causes a new bitmap; later frames reuse
            // it while the size stays the same.
            if (mFrameChange) {

                mFrameChange = false;
                mFrameBitamp = Bitmap.createBitmap(mFrameWidth, mFrameHeight, Bitmap.Config.RGB_565);
                mFingerImage.setImageBitmap(mFrameBitamp);

            }
            // Copies the whole frame with a row stride equal to the width.
            mFrameBitamp.setPixels(mFramePixels, 0, mFrameWidth, 0, 0, mFrameWidth, mFrameHeight);
        }

        // Called outside the lock; it only asks the view to redraw.
        mFingerImage.invalidate();

    }

    /**
     * Update the on-screen bitmap (runs in worker thread)
     */
    private void UpdatePixels(int w, int h, byte[] ImageBuffer) {
        synchronized (this) {

            // Example: the first 320x480 frame differs from 0x0, so it sets mFrameChange and
            // allocates 153600 ints.
            if ((mFrameHeight != h) || (mFrameWidth != w)) {
                mFrameWidth = w;
                mFrameHeight = h;
                mFrameChange = true;
                mFramePixels = new int[w * h];
            }

            // ImageBuffer must hold at least width times height bytes, one gray byte per pixel.
            for (int idx = 0; idx < mFrameWidth * mFrameHeight; ++idx) {
                int gray = ImageBuffer[idx] & 0xff;
                // The mask turns the signed byte into 0..255 and clears its low 3 bits, e.g. 183
                // (0xB7) becomes 176 (0xB0); RGB_565 keeps only 5 bits of red and blue anyway.
                gray = gray & 0xf8;
                mFramePixels[idx] = Color.rgb(gray, gray, gray);
            }
        }
    }

    /**
     * Start a new fingerprint identification operation
     */
    private void StartIdentify() {

        // Records are read before the device check, so a failed check still leaves them to be
        // cleared in the catch blocks.
        m_OperationObj = DbRecord.ReadRecords(m_DbDir);

        try {
            // This plain Exception lands in the second catch, which reports through the handler
            // rather than setting the text directly.
            if (usb_host_ctx.ValidateContext() == false) throw new Exception("Can't open USB device");

            m_Operation = new FutronicIdentification(usb_host_ctx);
            m_Operation.setFakeDetection(mChkboxLFD.isChecked());
            m_Operation.setFFDControl(true);
            m_Operation.setFastMode(mChkboxFastMode.isChecked());
            // The spinner text is parsed as an int; a non-numeric entry throws
            // NumberFormatException and ends in the generic catch.
            m_Operation.setFARN(Integer.parseInt((String) mSpinnerFARN.getSelectedItem()));
            // Position 0 selects the previous version, 1 the current one (the default set in
            // initializeFingerProperties), and any other position the compatible one.
            switch (mSpinnerSdkVersion.getSelectedItemPosition()) {
                case 0:
                    m_Operation.setVersion(VersionCompatible.ftr_version_previous);
                    break;
                case 1:
                    m_Operation.setVersion(VersionCompatible.ftr_version_current);
                    break;
                default:
                    m_Operation.setVersion(VersionCompatible.ftr_version_compatible);
                    break;
            }

            FutronicIdentification Fid = (FutronicIdentification) m_Operation;
            // Controls are disabled before the SDK call; the handler re-enables them when
            // OnGetBaseTemplateComplete posts its messages.
            EnableControls(false);
            // Progress and the result are reported through OnPutOn, OnTakeOff, UpdateScreenImage,
            // OnFakeSource and OnGetBaseTemplateComplete.
            Fid.GetBaseTemplate(this);
        } catch (FutronicException e) {
            mTxtMessage.setText("Can not start identification operation." + "\n" + "Error description: " + e.getMessage());
            usb_host_ctx.CloseDevice();
            m_Operation = null;
            m_OperationObj = null;
            EnableControls(true);
        } catch (Exception e) {
            usb_host_ctx.CloseDevice();
            m_Operation = null;
            m_OperationObj = null;
            EnableControls(true);
            mHandler.obtainMessage(MESSAGE_SHOW_MSG, -1, -1, e.getMessage()).sendToTarget();
        }
    }


    /**
     * Update the on-screen image (implements IIdentificationCallBack)
     */
    @Override
    public void UpdateScreenImage(int width, int height, byte[] ImageBuffer) {
        // Pixels are converted under the lock before the message is posted, so the main thread
        // copies a complete frame.
        UpdatePixels(width, height, ImageBuffer);

        mHandler.obtainMessage(MESSAGE_SHOW_IMAGE).sendToTarget();
    }

    /**
     * Fake finger handler (implements IIdentificationCallBack)
     */
    @Override
    public boolean OnFakeSource(FTR_PROGRESS Progress) {

        mHandler.obtainMessage(MESSAGE_SHOW_MSG, -1, -1, "Fake source detected").sendToTarget();

        return false;
    }

    @Override
    public void OnGetBaseTemplateComplete(boolean success, int result) {

        String Message = "";

        if (success) {
            Log.e("bSuccess-->", "bSuccess");
            try {
                FutronicIdentification Verify = (FutronicIdentification) m_Operation;

                baseTemplate = Verify.getBaseTemplate();

                if (baseTemplate != null) {

                    // Base64.DEFAULT wraps lines at 76 characters and ends with a newline, so
                    // templateString contains line breaks.
                    templateString = Base64.encodeToString(baseTemplate, Base64.DEFAULT);
                }

                mHandler.obtainMessage(MESSAGE_SHOW_MSG, -1, -1, "Starting verification...").sendToTarget();
                // The handler treats this code like MESSAGE_ENABLE_CONTROLS.
                mHandler.obtainMessage(MESSAGE_ENABLE_IDENTIFY).sendToTarget();


            } catch (Exception ex) {
                Log.e("error #1 -->", String.valueOf(ex.getMessage()));
                ex.printStackTrace();

            }
        } else {
            Message = Message + "";
            Message += "";
        }

        mHandler.obtainMessage(MESSAGE_SHOW_MSG, -1, -1, Message).sendToTarget();

        // Both outcomes drop the operation, close the device and clear the pending operation.
        m_Operation = null;
        m_OperationObj = null;
        usb_host_ctx.CloseDevice();
        mPendingOperation = 0;
        mHandler.obtainMessage(MESSAGE_ENABLE_CONTROLS).sendToTarget();
    }


    private void captureFinger() {

        // The previous operation is dropped without calling Dispose.
        m_Operation = null;

        try {

            // mHandler is given to the USB context; the handler's 255 and 256 cases resume or
            // report the access request.
            usb_host_ctx = new UsbDeviceDataExchangeImpl(this, mHandler);
            SyncDir = getExternalFilesDir(null);
            if (usb_host_ctx.OpenDevice(0, true))
            {
                StartIdentify();
            } else {
                // If opening is waiting on the user's permission, identify is deferred until the
                // handler's 255 case.
                if (usb_host_ctx.IsPendingOpen()) {
                    mPendingOperation = OPERATION_IDENTIFY;
                } else {
                    mTxtMessage.setText("Can not start identify operation." + "\n" + "Can't open scanner device");
                }
            }
        } catch (Exception e) {
            // Any exception during setup is only shown as a toast.
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void OnPutOn(FTR_PROGRESS Progress) {
        mHandler.obtainMessage(MESSAGE_SHOW_MSG, -1, -1, "Put finger into device, please ...").sendToTarget();
    }

    @Override
    public void OnTakeOff(FTR_PROGRESS Progress) {
        mHandler.obtainMessage(MESSAGE_SHOW_MSG, -1, -1, "Take off finger from device, please ...").sendToTarget();
    }

    public void initializeFingerProperties() {

        mButtonIdentify = findViewById(R.id.buttonIdentify);
        mButtonStop = findViewById(R.id.buttonStop);
        mButtonExit = findViewById(R.id.buttonExit);

        mChkboxLFD = findViewById(R.id.cbLFD);
        mChkboxDisableMIOT = findViewById(R.id.cbDisableMIOT);
        mChkboxFastMode = findViewById(R.id.cbFastMode);
        mTxtMessage = findViewById(R.id.txtMessage);
        mFingerImage = findViewById(R.id.imageFinger);

        mSpinnerMaxFrames = findViewById(R.id.spinnerMaxFrames);
        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this,
                R.array.maxframes_array, android.R.layout.simple_spinner_item);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerMaxFrames.setAdapter(adapter1);
        // Default selections are by index: the fifth max-frames entry, the third FARN entry, and
        // the second SDK entry, which StartIdentify maps to the current version.
        mSpinnerMaxFrames.setSelection(4);

        mSpinnerFARN = findViewById(R.id.spinnerFARN);
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this,
                R.array.farn_array, android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerFARN.setAdapter(adapter2);
        mSpinnerFARN.setSelection(2);

        mSpinnerSdkVersion = findViewById(R.id.spinnerSdkVersion);
        ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(this,
                R.array.sdkversion_array, android.R.layout.simple_spinner_item);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerSdkVersion.setAdapter(adapter3);
        mSpinnerSdkVersion.setSelection(1);

        try {
            // A failure is only logged, leaving m_DbDir as it was.
            m_DbDir = GetDatabaseDir();
        } catch (AppException e) {
            e.printStackTrace();
        }
    }

    private String GetDatabaseDir() throws AppException {

        File path = getExternalFilesDir(null);
        // java.io.File collapses the doubled separator, so this names Android/FtrSdkDb under the
        // app's external files directory.
        File dir = new File(path, "Android//FtrSdkDb");
        String res = "";

        // An existing path that is not a directory throws; a missing one is created with its
        // parents, and a failed mkdirs throws.
        if (dir.exists()) {
            if (!dir.isDirectory()) {
                throw new AppException(getString(R.string.error_create_dir_exist, dir.getAbsolutePath()));
            }
        } else {
            if (!dir.mkdirs()) {
                throw new AppException(getString(R.string.error_create_dir, dir.getAbsolutePath()));
            }
        }
        res = dir.getAbsolutePath();
        return res;
    }
}
