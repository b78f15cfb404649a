/*
 * Activity that drives a USB fingerprint scanner along one of two capture paths, chosen with a
 * radio button before the open button is pressed. The "F" path opens usb_host_ctx with mHandler
 * and starts an SDK identification operation; the SDK calls back into this class for prompts and
 * for completion, where the base template is read. The "AI" path opens usb_host_ctx_new with
 * mHandler_new and runs a CreateThread, which loops on capture until it gets a template, keeps the
 * ANSI and ISO bytes in fields and renders a grayscale image. Background threads and SDK callbacks
 * never touch views directly; they post message codes to the two handlers, which update the screen
 * on the activity's thread. When the device open waits on a USB permission, the wanted operation
 * is stored and started once the handler receives code 255.
 */
package era.safetynet.payment.apps.view.welcome_pages.finger;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;


import com.garvilia.AnsiSDKLib;
import com.garvilia.SDKHelper.FTR_PROGRESS;
import com.garvilia.SDKHelper.FutronicException;
import com.garvilia.SDKHelper.FutronicIdentification;
import com.garvilia.SDKHelper.FutronicSdkBase;
import com.garvilia.SDKHelper.IIdentificationCallBack;
import com.garvilia.SDKHelper.VersionCompatible;
import com.garvilia.UsbDeviceDataExchangeImpl;
import com.haqueit.question.app.util.GlobalVariable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import era.safetynet.payment.apps.R;
import era.safetynet.payment.apps.view.welcome_pages.finger.newsdk2022.AppException;
import app.finger.verify.DbRecord;

import app.viewmodel.FingerEnrollViewModel;
import app.viewmodel.PaymentViewModel;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import app.util.Alerts;
import androidx.lifecycle.ViewModelProviders;

/**
 * Implements the SDK identification callback, so the running operation reports finger prompts,
 * fake-source detection, images and completion to this instance.
 */
public class FigerRND extends AppCompatActivity implements
        IIdentificationCallBack{
    public static final int CAMERA_REQUEST = 100;
    public static String ENROLL_FROM = "N";
    public static String ENROLL_STATUS = "N";
    public TextView mTxtMessage;
    public Button btnOpenDevice;
    public Button mButtonIdentify;
    /**
     * Capture path selector: "" until a radio button is checked, "AI" for the template-creation
     * path and "F" for the identification path; captureFinger branches on it.
     */
    public String FTR_ANSI_ISO = "";
    public GlobalVariable globalVariable;
    public Button mButtonStop;
    public Button mButtonExit;
    public Spinner mSpinnerSdkVersion;
    public Spinner mMinMinutiaeLevel;
    public Spinner mOverlapMinutiaeLevel;

    public CheckBox mChkboxLFD;
    public CheckBox mChkboxFastMode;
    public CheckBox mChkboxDisableMIOT;
    public Spinner mSpinnerFARN;
    public Spinner mSpinnerMaxFrames;
    public ImageView mFingerImage;
    /**
     * The identification operation in progress, or null when none is running; StopOperation,
     * ExitActivity and onDestroy act on it only when it is non-null.
     */
    public FutronicSdkBase m_Operation;
    /**
     * Handed from UpdateScreenImage(Bitmap) to the handler through this field rather than in the
     * message, so the handler shows whatever bitmap was stored last.
     */
    public static Bitmap mBitmapFP;
    /**
     * Written by CreateThread on its worker thread and read when mHandler_new gets
     * MESSAGE_SHOW_IMAGE_NEW.
     */
    public static Bitmap mBitmapFP_new;
    /**
     * Absolute path returned by GetDatabaseDir; stays null when that call throws in
     * init_fingerprint.
     */
    public static String m_DbDir;
    /**
     * Records read at the start of StartIdentify; cleared together with m_Operation whenever an
     * operation ends or fails.
     */
    public Object m_OperationObj;
    public static final String TAG = "FVerificationActivity";

    /**
     * Raised when fake-finger detection fires; shows a notice, and the false returned here goes
     * back to the SDK.
     */
    @Override
    public boolean OnFakeSource(FTR_PROGRESS Progress) {
        // Posting through mHandler moves the text update onto the handler's thread instead of
        // touching the view from the callback.
        mHandler.obtainMessage(MESSAGE_SHOW_MSG, -1, -1, "Fake source detected").sendToTarget();
        return false;
    }

    /**
     * Checks that a file with this name can be made in m_DbDir by creating it and deleting it
     * again; an I/O failure and a denied access give AppException with different texts.
     */
    private void CreateFile( String FileName)
            throws AppException {
        File file = new File(m_DbDir, FileName);

        try {
            file.createNewFile();
            file.delete();
        } catch (IOException e) {
            throw new AppException("Can not create file " + FileName + " in database.");
        } catch (SecurityException e) {
            throw new AppException("Can not create file " + FileName + " in database. Access denied");
        }
    }

    /**
     * Codes understood by mHandler; MESSAGE_ENABLE_IDENTIFY and MESSAGE_ENABLE_CONTROLS are
     * handled the same way.
     */
    public static final int MESSAGE_SHOW_MSG = 1;
    public static final int MESSAGE_SHOW_IMAGE = 2;
    public static final int MESSAGE_ENROLL_FINGER = 3;
    public static final int MESSAGE_ENABLE_CONTROLS = 4;
    public static final int MESSAGE_ENABLE_IDENTIFY = 5;

    // New Scanner SDK handler
    public static final int MESSAGE_SHOW_MSG_NEW = 1;
    /**
     * These values overlap the ones above (1, 2, 3), so they mean something only when sent to
     * mHandler_new, whose switch decodes them.
     */
    public static final int MESSAGE_SHOW_IMAGE_NEW = 2;
    public static final int MESSAGE_SHOW_ERROR_MSG_NEW = 3;
    public static final int MESSAGE_START_VERIFY_ONLINE_NEW = 5;
    public static final int MESSAGE_END_OPERATION_NEW = 4;


    /**
     * Values for mPendingOperation, dispatched by mHandler when the device-opened message 255
     * arrives.
     */
    public static final int OPERATION_ENROLL = 1;
    public static final int OPERATION_IDENTIFY = 2;
    public static final int OPERATION_VERIFY = 3;

    /**
     * Has the same value as OPERATION_IDENTIFY but lives in mPendingOperation_new, which only
     * mHandler_new reads.
     */
    public static final int OPERATION_CREATE_NEW = 2;

    /**
     * Request codes passed to startActivityForResult by StartEnroll and StartVerify.
     */
    public static final int REQUEST_INPUT_USERNAME = 1;
    public static final int REQUEST_SELECT_USERNAME = 2;

    public LinearLayout layout_payment_finger_verification;
    public LinearLayout layout_payment_finger_verification_error;
    public LinearLayout layout_success;
    public LinearLayout layout_account_balance;
    /**
     * Both view models are obtained in onCreate, scoped to this activity.
     */
    public FingerEnrollViewModel finger_verification_viewModel;
    public PaymentViewModel payment_ViewModel;
    public TextView tvFingerPrint_error_text;

    public TextView tv_era_titlt;
    public String account_no;
    public String imagebase64string;
    public String finger_customer_name = "";
    public String errorMessage = "";
    public String debit_account_no = "";
    public String transferAmount = "";
    public String remarks = "";
    public String charge_id = "";
    public String payment_destail_comission = "";

    /**
     * Switches the inputs together and sets Stop to the opposite state, so while an operation runs
     * Stop is usable and the other listed controls are not.
     */
    private void EnableControls(boolean bEnable) {
        mButtonIdentify.setEnabled(bEnable);
        mButtonExit.setEnabled(bEnable);
        mChkboxLFD.setEnabled(bEnable);
        mChkboxDisableMIOT.setEnabled(bEnable);
        mSpinnerFARN.setEnabled(bEnable);
        mSpinnerMaxFrames.setEnabled(bEnable);
        mSpinnerSdkVersion.setEnabled(bEnable);
        mButtonStop.setEnabled(!bEnable);
    }
    /**
     * Template bytes read from the identification operation when base-template capture succeeds;
     * stays null otherwise.
     */
    public byte[] baseTemplate;

    @Override
    public void OnPutOn(FTR_PROGRESS Progress) {
        mHandler.obtainMessage(MESSAGE_SHOW_MSG, -1, -1, "Put finger into device, please ...").sendToTarget();
    }

    @Override
    public void OnTakeOff(FTR_PROGRESS Progress) {
        mHandler.obtainMessage(MESSAGE_SHOW_MSG, -1, -1, "Take off finger from device, please ...").sendToTarget();
    }

    /**
     * Empty body, so raw frames passed in this form are not drawn; the Bitmap overload below is
     * the one that updates the image.
     */
    @Override
    public void UpdateScreenImage(int ImageWidth, int ImageHeight, byte[] ImageData) {

    }


    /**
     * Stores the bitmap in the static field first, then posts MESSAGE_SHOW_IMAGE with no payload;
     * the handler reads the field when it runs.
     */
    public void UpdateScreenImage(Bitmap BitmapFP) {
        mBitmapFP = BitmapFP;
        mHandler.obtainMessage(MESSAGE_SHOW_IMAGE).sendToTarget();

    }

    /**
     * Builds an identification operation on the opened USB context, configures it from the
     * on-screen options, disables the controls and asks the SDK for a base template with this
     * object as the callback. The result arrives later in OnGetBaseTemplateComplete, which closes
     * the device and re-enables the controls.
     */
    private void StartIdentify() {
        m_OperationObj = DbRecord.ReadRecords(m_DbDir);

        try {
            // Checked first so no operation is built on a context that failed to open; the failure
            // becomes a plain Exception handled by the last catch.
            if (!usb_host_ctx.ValidateContext()) {
                throw new Exception("Can't open USB device");
            }
            m_Operation = new FutronicIdentification(usb_host_ctx);
            m_Operation.setFakeDetection(mChkboxLFD.isChecked());
            m_Operation.setFFDControl(true);
            m_Operation.setFastMode(mChkboxFastMode.isChecked());
            // The FARN items are strings from R.array.farn_array; a non-numeric item throws
            // NumberFormatException, which the generic catch turns into closing the device and
            // showing the message.
            m_Operation.setFARN(Integer.parseInt((String) mSpinnerFARN.getSelectedItem()));
            // Position 0 picks the previous version, 1 the current one and any other position the
            // compatible one; init_fingerprint preselects position 1.
            switch(mSpinnerSdkVersion.getSelectedItemPosition()){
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
            // Disabled before the request starts, and only turned back on by the
            // MESSAGE_ENABLE_CONTROLS posted at completion or by a catch block here.
            EnableControls(false);
            ((FutronicIdentification)m_Operation).GetBaseTemplate(this);
        } catch (FutronicException e) {
            // The SDK's own exception is shown directly on the text view, while other exceptions
            // below are posted through mHandler; both branches close the device and clear the
            // operation references.
            mTxtMessage.setText("Can not start identification operation.\nError description: " + e.getMessage());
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


    @Override
    public void OnGetBaseTemplateComplete(boolean bSuccess, int nResult) {
        StringBuffer msg = new StringBuffer();

        if (bSuccess) {
            Log.e("bSuccess-->", "bSuccess");
            try {
                baseTemplate =  ((FutronicIdentification)m_Operation).getBaseTemplate();
                // toString on a byte array logs its type and identity hash, not the template
                // bytes.
                Log.e("baseTemplate-->", baseTemplate.toString());
                mHandler.obtainMessage(MESSAGE_SHOW_MSG, -1, -1, "Starting verification...").sendToTarget();
                mHandler.obtainMessage(MESSAGE_ENABLE_IDENTIFY).sendToTarget();


            } catch (Exception ex) {
                Log.e("error #1 -->", String.valueOf(ex.getMessage()));
                ex.printStackTrace();
            }
        } else {
            // Appending empty strings leaves msg empty on failure as well.
            msg.append("");
            msg.append("");
        }
        // Handler messages run in posting order, so after a success this empty text replaces
        // "Starting verification..." in mTxtMessage.
        mHandler.obtainMessage(MESSAGE_SHOW_MSG, -1, -1, msg.toString()).sendToTarget();
        m_Operation = null;
        m_OperationObj = null;
        usb_host_ctx.CloseDevice();
        // Reset so a later device-opened message 255 does not start identification again.
        mPendingOperation = 0;
        mHandler.obtainMessage(MESSAGE_ENABLE_CONTROLS).sendToTarget();
    }


    /**
     * Reached from MESSAGE_END_OPERATION_NEW, which CreateThread posts when it finishes or gives
     * up.
     */
    private void EndOperation() {
        EnableControls(true);
    }

    /**
     * Asks the running SDK operation to cancel; does nothing when no operation exists.
     */
    private void StopOperation() {
        if (m_Operation != null)
            m_Operation.OnCancel();
    }

    /**
     * Disposes the SDK operation, then System.exit(0) ends the whole process, not just this
     * activity.
     */
    private void ExitActivity() {
        if (m_Operation != null)
            m_Operation.Dispose();
        System.exit(0);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before init_fingerprint, because that method looks up its
        // views; mTxtMessage is also only assigned inside it.
        setContentView(R.layout.activity_figer_rnd);

        init_fingerprint();

        layout_payment_finger_verification = findViewById(R.id.layout_payment_finger_verification);
        layout_success = findViewById(R.id.layout_success);

        layout_payment_finger_verification_error = findViewById(R.id.layout_payment_finger_verification_error);
        layout_account_balance = findViewById(R.id.layout_account_balance);

        finger_verification_viewModel = ViewModelProviders.of(this).get(FingerEnrollViewModel.class);
        payment_ViewModel = ViewModelProviders.of(this).get(PaymentViewModel.class);


        // This cast requires the manifest to declare GlobalVariable as the application class; any
        // other class gives ClassCastException here.
        globalVariable = (GlobalVariable) getApplicationContext();


        btnOpenDevice = (Button) findViewById(R.id.btnOpenDevice);
        tvFingerPrint_error_text = (TextView) findViewById(R.id.tvFingerPrint_error_text);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // Maps the checked radio button to FTR_ANSI_ISO; clearing the selection (-1) leaves the
        // previous value in place.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId){
                    case R.id.radioAnsiIso:
                        FTR_ANSI_ISO = "AI";
                        break;
                    case R.id.radioFtr:
                        FTR_ANSI_ISO = "F";
                        break;
                    case -1:
                        Log.v(TAG, "Choices cleared!");
                        break;
                    default:
                        Log.v(TAG, "Huh?");
                        break;
                }
            }
        });

        // Permissions are requested only when Alerts.hasPermissions reports that some of
        // PERMISSIONS are not granted.
        if(!Alerts.hasPermissions(this, PERMISSIONS)){
            ActivityCompat.requestPermissions(this, PERMISSIONS,  PERMISSION_ALL);
        }
        mTxtMessage.setText("");

        btnOpenDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // FTR_ANSI_ISO starts as "" and is only ever set to "AI" or "F", so this branch
                // means no capture type has been picked yet.
                if(FTR_ANSI_ISO == ""){
                    mTxtMessage.setText("Please Select Finger Capture Type");
                }else{
                    captureFinger();
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        // Disposes a running SDK operation before the activity is torn down.
        if (m_Operation != null)
            m_Operation.Dispose();
        super.onDestroy();
    }

    private void StartEnroll() {
        // Opens the UserName screen with an empty name preset, under REQUEST_INPUT_USERNAME.
        Intent intent = new Intent(this, UserName.class);
        intent.putExtra("iusername", "");
        startActivityForResult(intent, REQUEST_INPUT_USERNAME);
    }


    /**
     * Names the template from the current time and starts a CreateThread that uses the USB-host
     * context, finger 0, and keeps both ANSI and ISO output. The pattern uses hh, a 12-hour clock,
     * so 14:30:05 contributes "023005" to the name.
     */
    private void StartCreateTmplate() {
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");

        Date date = new Date();

        String TmplName = "";

        TmplName += dateFormat.format(date);

        // Replaces any previous thread reference; an earlier thread is neither cancelled nor
        // joined here.
        mOperationThread = new CreateThread(true, 0, true, true, TmplName);

        mOperationThread.start();
    }

    private void StartVerify() {
        startActivityForResult(new Intent(this, SelectUser.class), REQUEST_SELECT_USERNAME);
    }


    /**
     * Cooperative cancellation base: Cancel sets a flag and then join blocks the caller until run
     * returns, so cancelling from the UI thread blocks it until the worker loop checks IsCanceled.
     * Calling Cancel from the worker thread itself would wait on its own end forever.
     */
    public class OperationThread extends Thread {
        /**
         * Mark this thread as canceled
         */
        public void Cancel() {
            mCanceled = true;
            try {
                join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        /**
         * Check whether thread is canceled
         *
         * @return true if the thread was canceled
         */
        public boolean IsCanceled() {
            return mCanceled;
        }

        /**
         * Flag indicated whether the thread is canceled
         */
        public volatile boolean mCanceled = false;
    }

    /**
     * Built during activity construction, so it binds to that thread's looper and handleMessage
     * can safely touch views. SDK callbacks post to it, and so does usb_host_ctx, which was
     * created with it and sends 255 and 256.
     */
    public final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            String msgString;

            switch (msg.what) {
                case MESSAGE_SHOW_MSG:
                    // Every MESSAGE_SHOW_MSG posted here carries a String, which makes the cast
                    // hold.
                    msgString = (String) msg.obj;
                    mTxtMessage.setText(msgString);
                    break;
                case MESSAGE_SHOW_IMAGE:
                    // Shows the bitmap that UpdateScreenImage stored just before posting.
                    mFingerImage.setImageBitmap(mBitmapFP);
                    break;
                case MESSAGE_ENABLE_IDENTIFY:
                case MESSAGE_ENABLE_CONTROLS:
                    EnableControls(true);
                    break;
                // Arrives after an OpenDevice call that could not finish at once, such as one
                // waiting for the user's USB permission; the context is validated again before the
                // stored operation is started.
                case 255: // scanner device opened
                    if (!usb_host_ctx.ValidateContext()) {
                        mTxtMessage.setText("Can't open scanner device");
                        break;
                    }

                    // Only OPERATION_IDENTIFY is ever stored by captureFinger; any other value
                    // starts nothing.
                    switch (mPendingOperation) {
                        case OPERATION_ENROLL:
                            StartEnroll();
                            break;
                        case OPERATION_IDENTIFY:
                            StartIdentify();
                            break;
                        case OPERATION_VERIFY:
                            StartVerify();
                            break;
                        default:
                            break;
                    }
                    break;
                case 256: // scanner device access denied
                    mTxtMessage.setText("User deny scanner device");
                    break;
                default:
                    break;
            }
        }
    };

    // FOR NEW SDK & Library
    public final Handler mHandler_new = new Handler() {
        // Same role as mHandler for the "AI" path: CreateThread and usb_host_ctx_new post here,
        // and messages are handled on the activity's thread.
        public void handleMessage(Message msg) {
            String msgString;
            switch (msg.what) {
                case MESSAGE_SHOW_MSG_NEW:
                // Normal and error texts go to the same text view.
                case MESSAGE_SHOW_ERROR_MSG_NEW:
                    msgString = (String) msg.obj;
                    mTxtMessage.setText(msgString);
                    break;
                case MESSAGE_SHOW_IMAGE_NEW:
                    mFingerImage.setImageBitmap(mBitmapFP_new);
                    break;
                case MESSAGE_END_OPERATION_NEW:
                    EndOperation();
                    break;
                // Posted by CreateThread after an ANSI template is kept; here it only re-enables
                // the controls, and its payload is ignored.
                case MESSAGE_START_VERIFY_ONLINE_NEW:
                    EnableControls(true);
                    break;
                case 255: // scanner device opened
                    if (!usb_host_ctx_new.ValidateContext()) {
                        mTxtMessage.setText("Can't open scanner device");
                        break;
                    }
                    // Only OPERATION_CREATE_NEW starts work here; it is set when usb_host_ctx_new
                    // reports a pending open.
                    switch (mPendingOperation_new) {
                        case OPERATION_CREATE_NEW:
                            StartCreateTmplate();
                            break;
                        default:
                            break;
                    }
                    break;
                case 256: // scanner device access denied
                    mTxtMessage.setText("User deny scanner device");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The constructor runs on the caller's thread and fixes the SDK sync directory; if that fails,
     * mSyncDirFailed makes run return at once. The field initializers at the bottom run before
     * this constructor body, so the values assigned here are not overwritten.
     */
    public class CreateThread extends OperationThread {
        public CreateThread(boolean useUsbHost, int finger, boolean saveAnsi, boolean saveIso, String tmplName) {
            ansi_lib = new AnsiSDKLib();
            // SyncDir must already be set, which captureFinger does before any template creation;
            // a null SyncDir throws NullPointerException here.
            if (!ansi_lib.SetGlobalSyncDir(SyncDir.toString())) {
                mHandler.obtainMessage(MESSAGE_SHOW_ERROR_MSG_NEW, -1, -1, ansi_lib.GetErrorMessage()).sendToTarget();
                mHandler.obtainMessage(MESSAGE_END_OPERATION_NEW).sendToTarget();
                mSyncDirFailed = true;
                return;
            }
            mUseUsbHost = useUsbHost;
            mFinger = finger;
            mSaveAnsi = saveAnsi;
            mSaveIso = saveIso;
            mTmplName = tmplName;
        }

        /**
         * Opens the scanner, learns the image size, then captures until a template is made, a
         * non-retryable error occurs or the thread is cancelled. Early returns post their own end
         * message; otherwise the device is closed when it was opened, and
         * MESSAGE_END_OPERATION_NEW is posted last.
         */
        public void run() {
            if (mSyncDirFailed) {
                return;
            }
            boolean bOpen = false;
            try {
                if (mUseUsbHost) {
                    // StartCreateTmplate passes true, so the USB-host context path is the one
                    // taken; OpenDevice(0) is the other option.
                    if (!ansi_lib.OpenDeviceCtx(usb_host_ctx_new)) {
                        mHandler_new.obtainMessage(MESSAGE_SHOW_ERROR_MSG_NEW, -1, -1, ansi_lib.GetErrorMessage()).sendToTarget();
                        mHandler_new.obtainMessage(MESSAGE_END_OPERATION_NEW).sendToTarget();
                        return;
                    }
                } else {
                    if (!ansi_lib.OpenDevice(0)) {
                        mHandler_new.obtainMessage(MESSAGE_SHOW_ERROR_MSG_NEW, -1, -1, ansi_lib.GetErrorMessage()).sendToTarget();
                        mHandler_new.obtainMessage(MESSAGE_END_OPERATION_NEW).sendToTarget();
                        return;
                    }
                }
                // Set only after a successful open, so the close at the end is skipped when
                // opening failed.
                bOpen = true;
                if (!ansi_lib.FillImageSize()) {
                    mHandler_new.obtainMessage(MESSAGE_SHOW_ERROR_MSG_NEW, -1, -1, ansi_lib.GetErrorMessage()).sendToTarget();
                    mHandler_new.obtainMessage(MESSAGE_END_OPERATION_NEW).sendToTarget();
                    return;
                }
                // Sized once from GetImageSize after FillImageSize succeeds, and reused across
                // retries.
                byte[] fingerImageBuffer = new byte[ansi_lib.GetImageSize()];
                byte[] ansiTemplateBuffer = null;
                byte[] isoTemplateBuffer = null;
                // One-element arrays act as out-parameters that receive the template sizes.
                int ansiTemplateSize[] = new int[1];
                int isoTemplateSize[] = new int[1];

                while (!IsCanceled()) {
                    // Template buffers are allocated fresh on each pass at the SDK's maximum
                    // template size.
                    int maxTemplateSize = ansi_lib.GetMaxTemplateSize();
                    ansiTemplateBuffer = new byte[maxTemplateSize];
                    isoTemplateBuffer = new byte[maxTemplateSize];
                    long startTime = 0;
                    long endTime = 0;
                    String Message = "";
                    startTime = SystemClock.uptimeMillis();
                    if (ansi_lib.CreateTemplate(mFinger, fingerImageBuffer, ansiTemplateBuffer, ansiTemplateSize)) {
                        endTime = SystemClock.uptimeMillis();
                        Message = String.format("Your Finger print has been taken successfully.");
                        mHandler_new.obtainMessage(MESSAGE_SHOW_MSG_NEW, -1, -1, Message).sendToTarget();
                        // The image is rebuilt from the raw buffer with the SDK's width and
                        // height, then shown through mHandler_new.
                        mBitmapFP_new = CreateFingerBitmap(ansi_lib.GetImageWidth(), ansi_lib.GetImageHeight(), fingerImageBuffer);
                        mHandler_new.obtainMessage(MESSAGE_SHOW_IMAGE_NEW).sendToTarget();
                        if (mSaveAnsi) {
                            try {

                                // Stores the whole maxTemplateSize buffer; the template's real
                                // length is the value left in ansiTemplateSize[0].
                                ANSI_TEMPLATE = ansiTemplateBuffer;

                            } catch (Exception ex) {
                            }

                            mHandler_new.obtainMessage(MESSAGE_START_VERIFY_ONLINE_NEW, -1, -1, ansi_lib.GetErrorMessage()).sendToTarget();

                        }
                        if (mSaveIso) {
                            // Set to the buffer capacity right before the conversion call.
                            isoTemplateSize[0] = maxTemplateSize;
                            if (ansi_lib.ConvertAnsiTemplateToIso(
                                    ansiTemplateBuffer, isoTemplateBuffer,
                                    isoTemplateSize)) {


                                try {

                                    ISO_TEMPLATE = isoTemplateBuffer;


                                } catch (Exception ex) {
                                }
                                // Every path inside a successful capture ends in break, so at most
                                // one template is taken per thread.
                                break;
                            } else {
                                Message = String.format("Conver to failed. Error: %s.",
                                        ansi_lib.GetErrorMessage());
                                mHandler_new.obtainMessage(MESSAGE_SHOW_ERROR_MSG_NEW, -1, -1, Message).sendToTarget();
                                break;
                            }
                        }
                        break;
                    } else {
                        // Only the three codes listed below are retried, after 100 ms; the loop
                        // checks IsCanceled again before retrying, so a cancel ends the retries,
                        // and any other code ends the loop with a message.
                        int ret = ansi_lib.GetErrorCode();
                        // transient capture conditions: wait and try again
                        if ((ret == 4306)
                                || (ret == 536870914)
                                || (ret == 536870913)) {
                            // An interrupt during this sleep throws InterruptedException, which
                            // the outer catch reports before the device is closed.
                            Thread.sleep(100);
                            continue;
                        }
                        Message = String.format("Create failed. Error: %s.",
                                ansi_lib.GetErrorMessage());
                        mHandler_new.obtainMessage(MESSAGE_SHOW_ERROR_MSG_NEW, -1, -1, Message).sendToTarget();
                        break;
                    }
                }
            } catch (Exception ex) {
                // Any exception is reported, and execution still continues to the close and
                // end-of-operation steps below.
                mHandler_new.obtainMessage(MESSAGE_SHOW_ERROR_MSG_NEW, -1, -1, ex.getMessage()).sendToTarget();
            }
            if (bOpen) {
                ansi_lib.CloseDevice();
            }
            mHandler_new.obtainMessage(MESSAGE_END_OPERATION_NEW).sendToTarget();
        }

        /**
         * Initialized before the constructor body runs; ansi_lib is replaced with a new AnsiSDKLib
         * there.
         */
        public AnsiSDKLib ansi_lib = null;
        public boolean mUseUsbHost = true;
        /**
         * Set only when SetGlobalSyncDir fails in the constructor; run then does nothing at all.
         */
        private boolean mSyncDirFailed = false;
        public int mFinger = 0;
        public boolean mSaveAnsi = true;
        public boolean mSaveIso = false;
        public String mTmplName = "";

    }

    /**
     * Turns the raw image buffer into a grayscale bitmap; pData must hold at least width*height
     * bytes, or the loop throws ArrayIndexOutOfBoundsException.
     */
    private Bitmap CreateFingerBitmap(int width, int height, byte[] pData) {
        Bitmap bmp1 = null;
        int pValues[] = new int[width * height];

        for (int i = 0; i < pValues.length; i++) {
            // Java bytes are signed, so byte 0xFF becomes -1, the ARGB int 0xFFFFFFFF (white),
            // while 0x7F stays 127, the int 0x0000007F, which has only a blue component.
            int v = (int) pData[i];
            pValues[i] = v;
        }

        bmp1 = Bitmap
                .createBitmap(pValues, width, height, Bitmap.Config.RGB_565);

        // grayscale
        int height2 = bmp1.getHeight();
        int width2 = bmp1.getWidth();
        Bitmap bmpGrayscale = Bitmap.createBitmap(width2, height2,
                Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Zero saturation turns each pixel into a gray weighted mostly by green, so the blue-only
        // 0x7F pixel from above ends up near black (about 127 x 0.072, or 9).
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmp1, 0, 0, paint);

        return bmpGrayscale;
    }

    /**
     * Returns the absolute path of the FtrSdkDb folder under the app's external files directory,
     * creating it when missing. It throws AppException if that path exists but is not a directory,
     * or if mkdirs fails; File folds the doubled slash into one.
     */
    private String GetDatabaseDir() throws AppException {
        File DbDir = getExternalFilesDir(null);
        DbDir = new File(DbDir, "Android//FtrSdkDb");
        if (DbDir.exists()) {
            if (!DbDir.isDirectory()) {
                throw new AppException(getString(R.string.error_create_dir_exist,
                        DbDir.getAbsolutePath()));
            }
        } else {
            if (!DbDir.mkdirs()) {
                throw new AppException(getString(R.string.error_create_dir,
                        DbDir.getAbsolutePath()));
            }
        }
        return DbDir.getAbsolutePath();
    }

    /**
     * Treats the given name as a file name in m_DbDir and reports only whether that file exists.
     */
    private boolean isUserExists(String Name) {
        File file = new File(m_DbDir, Name);
        return (file.exists());
    }

    /**
     * Set by captureFinger on both paths and read by the CreateThread constructor.
     */
    public File SyncDir = null;
    public OperationThread mOperationThread = null;
    public String mStrUserName = null;
    /**
     * 0 means nothing is pending; captureFinger sets it when the device open has to wait.
     */
    public int mPendingOperation = 0;
    /**
     * One USB context per path, each bound to its own handler, so 255 and 256 reach the handler of
     * the path that opened it.
     */
    public UsbDeviceDataExchangeImpl usb_host_ctx = null;
    public UsbDeviceDataExchangeImpl usb_host_ctx_new = null;
    public int mPendingOperation_new = 0;
    /**
     * Written by CreateThread on its worker thread after a successful capture.
     */
    public byte[] ANSI_TEMPLATE = null;
    public byte[] ISO_TEMPLATE = null;
    public  int PERMISSION_ALL = 1;
    /**
     * Requested in onCreate when Alerts.hasPermissions reports any of them as not granted.
     */
    public  String[] PERMISSIONS = {
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION

    };

    /**
     * Resolves the database folder, where a failure is only printed and leaves m_DbDir null, then
     * binds the views and fills each spinner from its string-array resource. Default selections
     * are index 4 for max frames, 2 for FARN, 1 for SDK version and 3 for both minutiae levels;
     * each index must exist in its array.
     */
    public void init_fingerprint(){
        try {
            m_DbDir = GetDatabaseDir();
        } catch (AppException e) {
            e.printStackTrace();
        }
        mButtonIdentify = (Button)findViewById(R.id.buttonIdentify);
        mButtonStop = (Button)findViewById(R.id.buttonStop);
        mButtonExit = (Button)findViewById(R.id.buttonExit);
        mChkboxLFD = (CheckBox)findViewById(R.id.cbLFD);
        mChkboxDisableMIOT = (CheckBox)findViewById(R.id.cbDisableMIOT);
        mChkboxFastMode = (CheckBox)findViewById(R.id.cbFastMode);
        mTxtMessage = (TextView)findViewById(R.id.txtMessage);
        mFingerImage = (ImageView)findViewById(R.id.imageFinger);
        mSpinnerMaxFrames = (Spinner)findViewById(R.id.spinnerMaxFrames);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.maxframes_array,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerMaxFrames.setAdapter(adapter);
        mSpinnerMaxFrames.setSelection(4);
        mSpinnerFARN = (Spinner)findViewById(R.id.spinnerFARN);
        adapter = ArrayAdapter.createFromResource(this, R.array.farn_array,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerFARN.setAdapter(adapter);
        mSpinnerFARN.setSelection(2);
        mSpinnerSdkVersion = (Spinner)findViewById(R.id.spinnerSdkVersion);
        adapter = ArrayAdapter.createFromResource(this, R.array.sdkversion_array,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerSdkVersion.setAdapter(adapter);
        mSpinnerSdkVersion.setSelection(1);
        mMinMinutiaeLevel = (Spinner)findViewById(R.id.spinnerMinMinutiae);
        adapter = ArrayAdapter.createFromResource(this, R.array.MinMinutiaeLevels,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mMinMinutiaeLevel.setAdapter(adapter);
        mMinMinutiaeLevel.setSelection(3);
        mOverlapMinutiaeLevel = (Spinner)findViewById(R.id.spinnerOverMinutiae);
        adapter = ArrayAdapter.createFromResource(this, R.array.OverlapMinutiaeLevels,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mOverlapMinutiaeLevel.setAdapter(adapter);
        mOverlapMinutiaeLevel.setSelection(3);

    }

    /**
     * Clears m_Operation, then opens the device for the chosen path. If the open succeeds, work
     * starts at once; if the open is pending, the operation is stored for the handler's 255
     * message; otherwise an error text is shown. Exceptions appear as a toast, and a value other
     * than "F" or "AI" does nothing.
     */
    private void captureFinger(){
        m_Operation = null;
        if("F".equals(FTR_ANSI_ISO)) {
            try {
                usb_host_ctx = new UsbDeviceDataExchangeImpl(this, mHandler);
                SyncDir = getExternalFilesDir(null);
                if (usb_host_ctx.OpenDevice(0, true)) {
                    StartIdentify();
                } else if (usb_host_ctx.IsPendingOpen()){
                    mPendingOperation = OPERATION_IDENTIFY;
                } else {
                    mTxtMessage.setText("Can not start identify operation.\nCan't open scanner device");
                }
            } catch (Exception ex) {
                Toast.makeText(this, ex.toString(), Toast.LENGTH_LONG).show();
            }
        } else if("AI".equals(FTR_ANSI_ISO)) {
            try {
                usb_host_ctx_new = new UsbDeviceDataExchangeImpl(this, mHandler_new);
                SyncDir = getExternalFilesDir(null);
                if (usb_host_ctx_new.OpenDevice(0, true)) {
                    // The prompt is posted before the worker starts, so it comes before any
                    // message the thread sends.
                    mHandler_new.obtainMessage(MESSAGE_SHOW_MSG_NEW, -1, -1, "Put finger into device, please ...").sendToTarget();
                    StartCreateTmplate();
                } else if (usb_host_ctx_new.IsPendingOpen()) {
                    mPendingOperation_new = OPERATION_CREATE_NEW;
                } else {
                    mTxtMessage.setText("Can not start create template operation.Can't open scanner device");
                }
            } catch (Exception ex) {
                Toast.makeText(this, ex.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }



}
