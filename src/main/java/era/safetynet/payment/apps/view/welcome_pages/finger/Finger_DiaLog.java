/*
 * Captures a fingerprint from a USB scanner and sends the resulting template to the server for a
 * customer named by the launching intent's extras. On start it asks the view model for the
 * customer's enroll status. Tapping the finger area then runs one of two capture paths, chosen by
 * deviceMode. With "O", a FutronicIdentification base-template capture is started from the UI
 * thread and its SDK callbacks post to verifyHandler. With any other value, a TemplateThread
 * drives AnsiSDKLib on a background thread and posts to enrollHandler. Both paths end in message
 * 5, which calls submitEnrollment to Base64-encode the captured template and post it with request
 * code "2".
 */
package era.safetynet.payment.apps.view.welcome_pages.finger;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.util.Alerts;

import app.dialog.ParamEncoder;
import app.finger.verify.FingerDatabase;
import app.finger.verify.FingerDialogEnrollObserver;
import app.finger.verify.FingerDialogVerifyObserver;
import app.finger.verify.VerifyException;
import app.viewmodel.FingerEnrollSubscriber;
import app.viewmodel.FingerEnrollViewModel;
import app.viewmodel.PaymentViewModel;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.garvilia.AnsiSDKLib;
import com.garvilia.SDKHelper.FTR_PROGRESS;
import com.garvilia.SDKHelper.FutronicException;
import com.garvilia.SDKHelper.FutronicIdentification;
import com.garvilia.SDKHelper.FutronicSdkBase;
import com.garvilia.SDKHelper.IIdentificationCallBack;
import com.garvilia.SDKHelper.VersionCompatible;
import com.garvilia.UsbDeviceDataExchangeImpl;
import com.haqueit.question.app.util.GlobalVariable;
import com.mikhaellopez.circularimageview.CircularImageView;


import era.safetynet.payment.apps.R;
import era.safetynet.payment.apps.model.Finger_Enroll_Status_Data_Model;
import era.safetynet.payment.apps.model.Finger_Enroll_Status_Model;
import era.safetynet.payment.apps.view.welcome_pages.MenuWelcomeActivity;
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import androidx.lifecycle.ViewModelProviders;

/**
 * Implements the SDK's identification callbacks itself, so startIdentify passes this to
 * GetBaseTemplate and progress arrives through OnPutOn, OnTakeOff, UpdateScreenImage, OnFakeSource
 * and OnGetBaseTemplateComplete.
 */
public class Finger_DiaLog extends AppCompatActivity implements IIdentificationCallBack {

    /**
     * Last frame from the identification path: UpdateScreenImage stores it here and verifyHandler
     * message 2 shows it, so the bitmap crosses from the callback to the handler through this
     * static.
     */
    public static Bitmap screenBitmap = null;
    /**
     * Last frame from the template thread, built by toGrayscaleBitmap and shown by enrollHandler
     * message 2.
     */
    public static Bitmap fingerBitmap = null;
    /**
     * "O" selects the identification path in the tap handler and makes submitEnrollment send
     * baseTemplate; any other value uses the ANSI template thread and enrollTemplate.
     */
    public static String deviceMode = "N";
    /**
     * Created in onCreate before any use; shown during the status check and again by
     * submitEnrollment.
     */
    public SweetAlertDialog loadingDialog;

    // Permission request code
    public int permissionRequestCode = 1;

    public TextView messageText;

    /**
     * Filled by OnGetBaseTemplateComplete from the identification SDK and sent when deviceMode is
     * "O".
     */
    public byte[] baseTemplate;
    /**
     * Set by TemplateThread to the whole nMaxSize-long buffer, not trimmed to the reported
     * template size; sent when deviceMode is not "O".
     */
    public byte[] enrollTemplate;
    /**
     * ISO conversion of the same capture, set only when the thread's convertToIso option is on and
     * the conversion succeeds.
     */
    public byte[] isoTemplate;

    /**
     * Set to the app's external files directory just before a capture starts; TemplateThread's
     * constructor hands it to SetGlobalSyncDir, so it must be non-null by then.
     */
    public File scanDir = null;
    public String[] requiredPermissions = new String[]{
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION

    };

    /**
     * The identification SDK while an operation runs, null otherwise; onDestroy disposes it if
     * set. TemplateThread has its own private sdk field, which shadows this one.
     */
    public FutronicSdkBase sdk;
    /**
     * Operation to resume once a pending device open completes: verifyHandler's 0xFF case maps 1
     * to the UserName screen, 2 to startIdentify and 3 to SelectUser. The tap handler sets 2 and
     * OnGetBaseTemplateComplete resets it to 0.
     */
    public int pendingOp = 0;
    public UsbDeviceDataExchangeImpl verifyUsbDevice = null;
    public UsbDeviceDataExchangeImpl enrollUsbDevice = null;
    /**
     * A value of 2 means the enroll device open was left pending, so enrollHandler's 0xFF case
     * starts the scan thread once the device context validates.
     */
    public int enrollState = 0;
    /**
     * Holds the capture thread last started; its stopRequested flag ends the retry loop.
     */
    public ScanThread scanThread = null;


    /**
     * Setup controls that startIdentify reads and setControlsEnabled switches as a group.
     */
    public Spinner maxFramesSpinner;
    public Spinner farnSpinner;
    public Spinner sdkVersionSpinner;
    public Button identifyButton;
    public Button stopButton;
    public Button exitButton;
    public CheckBox fakeDetectBox;
    public CheckBox disableMiotBox;
    public CheckBox fastModeBox;
    public ImageView fingerImage;
    public GlobalVariable globalVariable;
    /**
     * Both come from the "customer_no" and "account_id" intent extras; the status request sends
     * both, encoded, while submitEnrollment sends only customerNo.
     */
    public String customerNo = "";
    public String accountId = "";

    public FingerEnrollViewModel viewModel;

    /**
     * The tap handler refuses to capture while this is still the empty literal it starts as;
     * onCreate itself never assigns it.
     */
    public String customerName = "";

    public TextView customerNameText, enableMessageText;

    /**
     * Capture is allowed only when this is "Y"; any other value is shown to the user instead.
     * Being static, it keeps its value across instances of this activity.
     */
    public static String fingerStatus = "N";
    /**
     * Result of createDatabaseDir, handed to FingerDatabase before each identification; it keeps
     * its previous value (null on first use) if creating the directory failed.
     */
    public static String databaseDir;
    /**
     * The back button decides what to do from which of verificationLayout, errorLayout and
     * successLayout is visible.
     */
    public LinearLayout fingerTapLayout, verificationLayout, successLayout, errorLayout;
    public Button tryAgainButton, backHomeButton,balanceButton;

    public TextView errorText, congratulationText, successMessageText, handoverText, agentNameText;
    public ImageView backButton;
    public CircularImageView agentPhoto;
    public ImageView menuImage;
    public Typeface typeface;

    public Finger_DiaLog() {
        super();
    }



    /**
     * Binds the views, requests any permissions not yet granted, reads the customer from the
     * intent, wires the buttons, sends the enroll-status request, registers its observers, then
     * applies language-specific text or fonts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.finger_dialog);

        typeface = Typeface.createFromAsset(getAssets(), "century_gothic_regular.TTF");
        Typeface typefaceBold = Typeface.createFromAsset(getAssets(), "century_gothic_bold.TTF");
        loadingDialog = Alerts.showProgressDialog(this);
        // A failure here is only logged; databaseDir then keeps its old value and startIdentify
        // passes that on to FingerDatabase.
        try {

            databaseDir = createDatabaseDir();
        } catch (VerifyException e) {
            e.printStackTrace();
        }

        identifyButton = (Button) findViewById(R.id.buttonIdentify);
        stopButton = (Button) findViewById(R.id.buttonStop);
        exitButton = (Button) findViewById(R.id.buttonExit);

        fakeDetectBox = (CheckBox) findViewById(R.id.cbLFD);
        disableMiotBox = (CheckBox) findViewById(R.id.cbDisableMIOT);
        fastModeBox = (CheckBox) findViewById(R.id.cbFastMode);

        messageText = (TextView) findViewById(R.id.txtMessage);
        fingerImage = (ImageView) findViewById(R.id.imageFinger);

        maxFramesSpinner = (Spinner) findViewById(R.id.spinnerMaxFrames);
        ArrayAdapter<CharSequence> maxFramesAdapter = ArrayAdapter.createFromResource(this, R.array.maxframes_array, android.R.layout.simple_spinner_item);
        maxFramesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        maxFramesSpinner.setAdapter(maxFramesAdapter);
        maxFramesSpinner.setSelection(4);


        farnSpinner = (Spinner) findViewById(R.id.spinnerFARN);
        ArrayAdapter<CharSequence> farnAdapter = ArrayAdapter.createFromResource(this, R.array.farn_array, android.R.layout.simple_spinner_item);
        farnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        farnSpinner.setAdapter(farnAdapter);
        // farn_array entries must be parseable integers, because startIdentify passes the selected
        // text to Integer.parseInt.
        farnSpinner.setSelection(2);

        sdkVersionSpinner = (Spinner) findViewById(R.id.spinnerSdkVersion);
        ArrayAdapter<CharSequence> sdkVersionAdapter = ArrayAdapter.createFromResource(this, R.array.sdkversion_array, android.R.layout.simple_spinner_item);
        sdkVersionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sdkVersionSpinner.setAdapter(sdkVersionAdapter);
        // Position 1 makes startIdentify choose ftr_version_current; position 0 gives the previous
        // version and any other position the compatible one.
        sdkVersionSpinner.setSelection(1);

        verificationLayout = (LinearLayout) findViewById(R.id.layout_payment_finger_verification);
        successLayout = (LinearLayout) findViewById(R.id.layout_success);
        errorLayout = (LinearLayout) findViewById(R.id.layout_payment_finger_verification_error);

        // This view model carries the status check and, through its repository and disposables,
        // the enrollment request built in submitEnrollment.
        viewModel = ViewModelProviders.of(this).get(FingerEnrollViewModel.class);
        PaymentViewModel paymentViewModel = ViewModelProviders.of(this).get(PaymentViewModel.class);


        // The application object must be a GlobalVariable or this cast throws; it supplies the
        // agent's name, photo and language.
        globalVariable = (GlobalVariable) getApplicationContext();

        customerNameText = (TextView) findViewById(R.id.tv_finger_customer_name);
        enableMessageText = (TextView) findViewById(R.id.tv_finger_enable_message);
        fingerTapLayout = (LinearLayout) findViewById(R.id.btn_finger_tap);
        tryAgainButton = (Button) findViewById(R.id.btn_try_again);
        errorText = (TextView) findViewById(R.id.tvFingerPrint_error_text);

        backHomeButton = (Button) findViewById(R.id.btn_sucessBackhome_suc);

        congratulationText = (TextView) findViewById(R.id.tv_success_congratulation);
        successMessageText = (TextView) findViewById(R.id.tv_susccessful_message);
        handoverText = (TextView) findViewById(R.id.tv_success_handover_money_pay_success);
        backButton = (ImageView) findViewById(R.id.btn_back);
        agentNameText = (TextView) findViewById(R.id.tv_agent_name);
        agentPhoto = (CircularImageView) findViewById(R.id.img_agent_photo);
        menuImage = (ImageView) findViewById(R.id.img_welcome_menut);

        balanceButton = (Button) findViewById(R.id.btnBalance);
        balanceButton.setVisibility(View.GONE);

        // check if all required permission are granted
        if (!Alerts.hasPermissions(this, requiredPermissions)) {
            //request for permission
            ActivityCompat.requestPermissions(this, requiredPermissions, permissionRequestCode);
        }
        // getStringExtra gives null for an absent extra, and that null is then handed to
        // ParamEncoder.encode in the status request.
        Intent intent = getIntent();
        accountId = intent.getStringExtra("account_id");
        customerNo = intent.getStringExtra("customer_no");

        // The finger image stays hidden until a tap passes the customer and status checks.
        fingerImage.setVisibility(View.GONE);
        messageText.setText("");

        backHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts Welcome_Activity without calling finish on this one.
                Intent intent = new Intent(Finger_DiaLog.this,
                        Welcome_Activity.class);
                startActivity(intent);
            }
        });

        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns from the error panel to the verification panel and clears the old
                // message and image, so the next tap starts from a blank view.
                fingerImage.setVisibility(View.GONE);
                messageText.setText("");
                errorLayout.setVisibility(View.GONE);
                verificationLayout.setVisibility(View.VISIBLE);

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fingerImage.setVisibility(View.GONE);
                Intent intent;
                // With the verification or success panel visible the activity finishes; with the
                // error panel visible it switches back to verification and stays; with none
                // visible nothing happens.
                if (verificationLayout.getVisibility() == View.VISIBLE) {
                    intent = new Intent();
                } else if (errorLayout.getVisibility() == View.VISIBLE) {
                    errorLayout.setVisibility(View.GONE);
                    verificationLayout.setVisibility(View.VISIBLE);
                    return;
                } else if (successLayout.getVisibility() == View.VISIBLE) {
                    intent = new Intent();
                } else {
                    return;
                }
                finish();
            }
        });

        fingerTapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: the customer name first, then fingerStatus must be "Y";
                // only after both does the image appear and a device open.
                if ((customerName == "")) {
                    Alerts.showMessage(Finger_DiaLog.this,"Customer name is Empty");
                } else {
                    fingerImage.setVisibility(View.VISIBLE);
                    if (("Y".equals(Finger_DiaLog.fingerStatus))) {
                        // do capture work
                        try {
                            // Always opens the first attached scanner.
                            int selectedDeviceIdx = 0;

                            // Drops any earlier identification SDK reference before a new
                            // operation; the identification path sets it again in startIdentify.
                            sdk = null;
                            // Example: deviceMode "O" gives true, so the identification path runs
                            // with the device opened in special mode; "N" takes the else branch.
                            boolean bSpecialMode = "O".equals(deviceMode);
                            // verification start
                            if(bSpecialMode) {
                                verifyUsbDevice = new UsbDeviceDataExchangeImpl(Finger_DiaLog.this, verifyHandler);
                                scanDir = getExternalFilesDir(null);
                                // OpenDevice can succeed at once, fail, or leave the open pending;
                                // in the pending case pendingOp 2 lets verifyHandler's 0xFF
                                // message call startIdentify later.
                                if (verifyUsbDevice.OpenDevice(selectedDeviceIdx, bSpecialMode)) {
                                    startIdentify();
                                } else if (verifyUsbDevice.IsPendingOpen()) {
                                    pendingOp = 2;
                                } else {
                                    messageText.setText("Can not start identify operation.\nCan't open scanner device");
                                }
                            }
                            else {
                                // enroll start
                                enrollUsbDevice = new UsbDeviceDataExchangeImpl(Finger_DiaLog.this, enrollHandler);
                                scanDir = getExternalFilesDir(null);
                                // The enroll path always opens in special mode. On success it
                                // prompts through enrollHandler and starts the capture thread; a
                                // pending open sets enrollState to 2 so enrollHandler's 0xFF case
                                // starts it later.
                                if (enrollUsbDevice.OpenDevice(selectedDeviceIdx, true)) {
                                    Message message = enrollHandler.obtainMessage(1, -1, -1, "Put finger into device, please ...");
                                    message.sendToTarget();
                                    startScanThread();
                                } else if (enrollUsbDevice.IsPendingOpen()) {
                                    enrollState = 2;
                                }
                                else {
                                    Alerts.showMessage(Finger_DiaLog.this,"Can not start create template operation." + "Can't open scanner device");
                                }
                            }

                        } catch (Exception ex) {
                            // Any exception while opening the device or starting capture is shown
                            // as a toast with the exception text.
                            Toast.makeText(getApplicationContext(), ex.toString(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Alerts.showMessage(Finger_DiaLog.this,"Your Finger Status is " + Finger_DiaLog.fingerStatus);
                    }
                }

            }
        });

        // Status check: request code "1" plus account and customer, each passed through
        // ParamEncoder; the loading dialog is shown first and the outcome comes back through
        // viewModel.enrollStatus.
        if (!Alerts.isNetworkAvailable(Finger_DiaLog.this)) {

            Alerts.showNoInternet(Finger_DiaLog.this);
        } else {
            loadingDialog.show();
            Log.e("start-->", "*****************");
            Finger_Enroll_Status_Model requestPayload = new Finger_Enroll_Status_Model();
            requestPayload.setRequest_code(ParamEncoder.encode("1"));
            requestPayload.setAccount_id(ParamEncoder.encode(accountId));
            requestPayload.setCust_no(ParamEncoder.encode(customerNo));
            viewModel.checkEnrollStatus(requestPayload, Finger_DiaLog.this);
            Log.e("start-->", "*****************");
        }
        agentNameText.setText(globalVariable.getAgentName());

        String encodedImage = globalVariable.getAgentPhoto();
        if (encodedImage != ""){
            // Exceptions from Base64 or bitmap decoding are caught and ignored.
            try {
                byte[] decodedByteArray = Base64.decode(encodedImage, Base64.DEFAULT);
                Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedByteArray, 0,
                        decodedByteArray.length);
                agentPhoto.setImageBitmap(decodedBitmap);
            }catch (Exception ex){

            }
        }

        menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Finger_DiaLog.this, MenuWelcomeActivity.class);
                startActivity(intent);
            }
        });

        // Registered after the status request has been sent; both observers are given this
        // activity.
        viewModel.enrollStatus.observe(Finger_DiaLog.this, new FingerDialogEnrollObserver(this));
        viewModel.enrollResult.observe(Finger_DiaLog.this, new FingerDialogVerifyObserver(this));

        // Bengali ("BAN") only replaces the tap prompt's text; other languages keep the layout
        // text and get the regular typeface.
        if ("BAN".equals(globalVariable.getLanguage())) {
            enableMessageText.setText("আঙ্গুলের ছাপ গ্রহনের জন্য ট্যাপ করুন");
        } else {
            messageText.setTypeface(typeface);
            congratulationText.setTypeface(typeface);
            successMessageText.setTypeface(typeface);
            handoverText.setTypeface(typeface);
            backHomeButton.setTypeface(typeface);

            errorText.setTypeface(typeface);
            errorText.setTypeface(typeface);
            tryAgainButton.setTypeface(typeface);

            enableMessageText.setTypeface(typeface);
        }
    }

    /**
     * Returns the absolute path of Android//FtrSdkDb under external storage, creating the
     * directories when absent. Throws VerifyException when a non-directory already has that name,
     * or when mkdirs raises SecurityException.
     */
    public static String createDatabaseDir() throws VerifyException {
        File sdcard = Environment.getExternalStorageDirectory();
        // The doubled slash stays inside the child path; java.io.File normalises it to a single
        // separator.
        File strDir = new File(sdcard, "Android//FtrSdkDb");
        if (strDir.exists()) {
            if (!strDir.isDirectory()) {
                StringBuilder sb = new StringBuilder();
                sb.append("Can not create database directory ").append(strDir.getAbsolutePath()).append(". File with the same name already exist.");
                throw new VerifyException(sb.toString());
            }
        } else {
            try {
                strDir.mkdirs();
            } catch (SecurityException ex) {
                StringBuilder sb = new StringBuilder();
                sb.append("Can not create database directory ").append(strDir.getAbsolutePath()).append(". Access denied.");
                throw new VerifyException(sb.toString());
            }
        }
        return strDir.getAbsolutePath();
    }

    /**
     * Runs identification progress on the UI. Message 1 sets the text, 2 shows screenBitmap, 4
     * re-enables the controls, 5 re-enables them and submits the template, and 0x100 reports a
     * refused device. 0xFF resumes the operation in pendingOp once the device context validates.
     * The handler is created with the activity, so callbacks posting here have their updates run
     * on the activity's thread.
     */
    public final Handler verifyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    String message = (String) msg.obj;
                    messageText.setText(message);
                }
                break;
                case 2: {
                    fingerImage.setImageBitmap(screenBitmap);
                }
                break;
                case 4: {
                    setControlsEnabledFor(Finger_DiaLog.this, true);
                }
                break;
                case 5: {
                    setControlsEnabledFor(Finger_DiaLog.this, true);
                    submitEnrollment();

                }
                break;
                case 0x100:
                    messageText.setText("User deny scanner device");
                    break;
                case 0xFF:
                    if (verifyUsbDevice.ValidateContext()) {
                        switch (pendingOp) {
                            case 1:
                                startActivityForResult(new Intent(Finger_DiaLog.this, UserName.class).putExtra("iusername", ""), 1);
                                break;
                            case 2: {

                                startIdentify();
                            }
                            break;
                            case 3: {

                                startActivityForResult(new Intent(Finger_DiaLog.this, SelectUser.class), 2);


                            }
                            break;
                        }
                    } else {
                        messageText.setText("Can't open scanner device");
                    }
                    break;


            }
        }
    };

    /**
     * Static bridge the handlers use to call setControlsEnabled on the given activity.
     */
    public static void setControlsEnabledFor(Finger_DiaLog Finger_DiaLog, boolean bEnabled) {
        Finger_DiaLog.setControlsEnabled(bEnabled);
    }


    /**
     * Switches the setup controls as a group; the stop button always takes the opposite state, so
     * it is usable only while controls are locked for a capture.
     */
    public final void setControlsEnabled(boolean bEnabled) {
        identifyButton.setEnabled(bEnabled);
        exitButton.setEnabled(bEnabled);

        fakeDetectBox.setEnabled(bEnabled);

        disableMiotBox.setEnabled(bEnabled);

        farnSpinner.setEnabled(bEnabled);
        maxFramesSpinner.setEnabled(bEnabled);
        sdkVersionSpinner.setEnabled(bEnabled);
        stopButton.setEnabled(!bEnabled);
    }



    /**
     * Builds a FutronicIdentification from the current UI settings and starts a base-template
     * capture with this activity as callback. Requires verifyUsbDevice to be open with a valid
     * context. A FutronicException shows its text directly; other exceptions, such as a
     * non-numeric FARN, are posted through verifyHandler. Both error paths close the device, clear
     * sdk and re-enable the controls.
     */
    public final void startIdentify() {

        FutronicIdentification verify = null;

        // Points the identification database at databaseDir before each run; that is null if
        // createDatabaseDir never succeeded.
        FingerDatabase.setDirectory(databaseDir);

        try {
            if (!verifyUsbDevice.ValidateContext()) {
                throw new Exception("Can't open USB device");
            }
            // Kept in sdk as well, so OnGetBaseTemplateComplete can read the template back and
            // onDestroy can dispose it.
            sdk = verify = new FutronicIdentification(verifyUsbDevice);

            verify.setFakeDetection(fakeDetectBox.isChecked());
            verify.setFFDControl(true);

            verify.setFastMode(fastModeBox.isChecked());
            // The selected spinner text is parsed as the FARN value; a non-numeric entry throws
            // NumberFormatException, which lands in the generic catch below.
            verify.setFARN(Integer.parseInt((String) farnSpinner.getSelectedItem()));

            switch (sdkVersionSpinner.getSelectedItemPosition()) {
                case 0:
                    verify.setVersion(VersionCompatible.ftr_version_previous);
                    break;
                case 1:
                    verify.setVersion(VersionCompatible.ftr_version_current);
                    break;
                default:
                    verify.setVersion(VersionCompatible.ftr_version_compatible);
                    break;
            }

            // Controls are locked before the capture starts; OnGetBaseTemplateComplete unlocks
            // them again through message 4.
            setControlsEnabled(false);

            verify.GetBaseTemplate(this);
        } catch (FutronicException ex) {
            messageText.setText("Can not start identification operation.\nError description: " + ex.getMessage());
            verifyUsbDevice.CloseDevice();
            sdk = null;
            setControlsEnabled(true);
        } catch (Exception ex) {
            verifyUsbDevice.CloseDevice();
            sdk = null;
            setControlsEnabled(true);

            Message message = verifyHandler.obtainMessage(1, -1, -1, ex.getMessage());
            message.sendToTarget();
        }
    }


    /**
     * Only an identification still running at destruction is disposed, since sdk is cleared when
     * one completes or fails to start. The template thread's own SDK object is not reached from
     * here.
     */
    @Override
    public void onDestroy() {
        if (sdk != null) {
            sdk.Dispose();
        }
        super.onDestroy();
    }

    /**
     * Stores the frame in the static and lets verifyHandler message 2 display it.
     */
    public void UpdateScreenImage(Bitmap bmpFinger) {
        screenBitmap = bmpFinger;
        verifyHandler.obtainMessage(2).sendToTarget();
    }

    /**
     * This raw-buffer overload does nothing; only the Bitmap overload updates the image.
     */
    public void UpdateScreenImage(int nWidth, int nHeight, byte[] buffer) {
    }

    /**
     * Shows the fake-finger notice on the message line and returns false to the SDK.
     */
    public boolean OnFakeSource(FTR_PROGRESS progress) {
        Message message = verifyHandler.obtainMessage(1, -1, -1, "Fake source detected");
        message.sendToTarget();
        return false;
    }

    /**
     * Runs when the base-template capture ends. On success it copies the template into
     * baseTemplate, then posts "Starting verification..." and message 5, which submits it. In
     * every case it then posts an empty message, clears sdk, closes the device, resets pendingOp
     * and posts message 4. Since the handler runs messages in order, the text ends blank after
     * submitEnrollment has been called.
     */
    public void OnGetBaseTemplateComplete(boolean success, int result) {
        StringBuffer sb = new StringBuffer();

        if (success) {
            Log.e("bSuccess-->", "bSuccess");
            try {
                // A failure while reading the template is only logged, so message 5 is never
                // posted and nothing is submitted.
                baseTemplate = ((FutronicIdentification) sdk).getBaseTemplate();
                Log.e("baseTemplate-->", baseTemplate.toString());
                verifyHandler.obtainMessage(1, -1, -1, "Starting verification...").sendToTarget();
                verifyHandler.obtainMessage(5).sendToTarget();

            } catch (Exception e) {
                Log.e("error #1 -->", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }

        } else {
            sb.append("");
            sb.append("");
        }

        Message message = verifyHandler.obtainMessage(1, -1, -1, sb.toString());
        message.sendToTarget();

        // Cleared before the device closes, so onDestroy will not dispose a finished operation.
        sdk = null;

        verifyUsbDevice.CloseDevice();
        pendingOp = 0;
        verifyHandler.obtainMessage(4).sendToTarget();
    }

    /**
     * Prompt shown through verifyHandler when the SDK asks for the finger to be lifted.
     */
    public void OnTakeOff(FTR_PROGRESS progress) {
        Message message = verifyHandler.obtainMessage(1, -1, -1, "Take off finger from device, please ...");
        message.sendToTarget();
    }

    /**
     * Prompt shown through verifyHandler when the SDK asks for a finger on the scanner.
     */
    public void OnPutOn(FTR_PROGRESS progress) {
        Message message = verifyHandler.obtainMessage(1, -1, -1, "Put finger into device, please ...");
        message.sendToTarget();
    }


    //Start Enroll Finger
    public class ScanThread extends Thread {
        /**
         * Read by TemplateThread's loop before each attempt; once true, no further capture attempt
         * starts.
         */
        public boolean stopRequested = false;
    }

    /**
     * Captures one finger image and ANSI template with AnsiSDKLib on its own thread. It reports to
     * enrollHandler with the same message codes: 1 for text, 2 for the image, 3 for an error, 4
     * when done and 5 to submit.
     */
    public class TemplateThread extends ScanThread {
        /**
         * Private to the thread and separate from the activity's sdk field.
         */
        private AnsiSDKLib sdk = null;
        private boolean useContext = true;
        private int templateType = 0;
        private boolean storeAnsi = true;
        private boolean convertToIso = false;

        /**
         * If SetGlobalSyncDir rejects scanDir, the constructor posts to verifyHandler and returns
         * early, leaving the option fields at their defaults; startScanThread still starts the
         * thread afterwards.
         */
        public TemplateThread(boolean bUseContext, int nTemplateType, boolean bStoreAnsi, boolean bConvertToIso, String fileName) {
            sdk = new AnsiSDKLib();
            if (!sdk.SetGlobalSyncDir(scanDir.toString())) {
                Message message = verifyHandler.obtainMessage(3, -1, -1, sdk.GetErrorMessage());
                message.sendToTarget();
                verifyHandler.obtainMessage(4).sendToTarget();
                return;
            }
            useContext = bUseContext;
            templateType = nTemplateType;
            storeAnsi = bStoreAnsi;
            convertToIso = bConvertToIso;
        }

        /**
         * Opens the scanner, through enrollUsbDevice when useContext is set or else device 0,
         * sizes the image buffer, then loops until a template is created, a non-retryable error
         * occurs or a stop is requested. A failed open or image-size step posts messages 3 and 4
         * and returns at once. Otherwise the device is closed if it was opened and message 4 is
         * posted.
         */
        public void run() {
            // the device is closed at the end unless opening it failed
            boolean bOpened = false;
            try {
                if (useContext) {
                    if (!sdk.OpenDeviceCtx(enrollUsbDevice)) {
                        Message message = enrollHandler.obtainMessage(3, -1, -1, sdk.GetErrorMessage());
                        message.sendToTarget();
                        enrollHandler.obtainMessage(4).sendToTarget();
                        return;
                    }
                } else {
                    if (!sdk.OpenDevice(0)) {
                        Message message = enrollHandler.obtainMessage(3, -1, -1, sdk.GetErrorMessage());
                        message.sendToTarget();
                        enrollHandler.obtainMessage(4).sendToTarget();
                        return;
                    }
                }
                bOpened = true;

                if (!sdk.FillImageSize()) {
                    Message message = enrollHandler.obtainMessage(3, -1, -1, sdk.GetErrorMessage());
                    message.sendToTarget();
                    enrollHandler.obtainMessage(4).sendToTarget();
                    return;
                }
                // One buffer sized from FillImageSize is reused by every attempt;
                // toGrayscaleBitmap reads its first width-times-height bytes.
                byte[] imageBuffer = new byte[sdk.GetImageSize()];

                while (!stopRequested) {
                    // Fresh template buffers for each attempt; templateSize receives the template
                    // length through its single element.
                    int nMaxSize = sdk.GetMaxTemplateSize();
                    byte[] template = new byte[nMaxSize];
                    byte[] isotemplate = new byte[nMaxSize];
                    int[] templateSize = new int[1];

                    int nStart = (int) SystemClock.uptimeMillis(), nFinish;
                    if (sdk.CreateTemplate(templateType, imageBuffer, template, templateSize)) {
                        nFinish = (int) SystemClock.uptimeMillis();
                        String message = String.format("Your Finger print has been taken.Please wait..");
                        {
                            Message msg = enrollHandler.obtainMessage(1, -1, -1, message);
                            msg.sendToTarget();

                            // Builds the preview bitmap on this thread and hands it over through
                            // the static fingerBitmap for enrollHandler message 2.
                            Finger_DiaLog.fingerBitmap = toGrayscaleBitmap(Finger_DiaLog.this, sdk.GetImageWidth(), sdk.GetImageHeight(), imageBuffer);
                            enrollHandler.obtainMessage(2).sendToTarget();
                        }

                        // Submission is requested here, before the ISO conversion below, so the
                        // ANSI buffer is sent whatever the conversion does.
                        if (storeAnsi) {
                            try {
                                enrollTemplate = template;
                            } catch (Exception ex) {
                            }
                            enrollHandler.obtainMessage(5, -1, -1, sdk.GetErrorMessage()).sendToTarget();
                        }

                        if (convertToIso) {
                            int[] isoTemplateSize = new int[]{nMaxSize};
                            if (sdk.ConvertAnsiTemplateToIso(template, isotemplate, isoTemplateSize)) {
                                isoTemplate = isotemplate;

                            } else {
                                // A conversion failure reports an error but does not withdraw the
                                // submission already posted.
                                message = String.format("Conver to failed. Error: %s.",
                                        sdk.GetErrorMessage());
                                Message msg = enrollHandler.obtainMessage(3, -1, -1, message);
                                msg.sendToTarget();
                                break;
                            }
                        }
                        // One successful capture ends the loop.
                        break;
                    } else {
                        // The three listed codes make the loop wait 100 ms and try again; any
                        // other code reports the SDK error message and ends the loop.
                        int errorCode = sdk.GetErrorCode();
                        // transient capture errors: retry
                        if ((errorCode == 4306)
                                || (errorCode == 536870914)
                                || (errorCode == 536870913)) {
                            Thread.sleep(100);
                            continue;
                        } else {
                            String message = String.format("Create failed. Error: %s.",
                                    sdk.GetErrorMessage());
                            Message msg = enrollHandler.obtainMessage(3, -1, -1, message);
                            msg.sendToTarget();
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                // Exceptions, including an interrupted sleep, are reported as message 3 and fall
                // through to the device close.
                enrollHandler.obtainMessage(3, -1, -1, ex.getMessage()).sendToTarget();
            }
            if (bOpened) {
                sdk.CloseDevice();
            }
            enrollHandler.obtainMessage(4).sendToTarget();
        }
    }



    /**
     * Starts a new TemplateThread with the device context, template type 0, ANSI storage and ISO
     * conversion switched on; a timestamp formatted from the current time is passed as the file
     * name.
     */
    public final void startScanThread() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddhhmmss");
        String shortfilename = df.format(new Date());
        scanThread = new TemplateThread(true, 0, true, true, "" + shortfilename);
        scanThread.start();
    }

    /**
     * Uses the same message codes as verifyHandler, with these differences. 3 shows the error on
     * the message line and in an alert. 5 submits without re-enabling the controls, since the
     * thread's closing message 4 does that. 0xFF restarts the scan only when enrollState is 2.
     */
    public final Handler enrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    String message = (String) msg.obj;
                    messageText.setText(message);
                }
                break;
                case 2:
                    fingerImage.setImageBitmap(fingerBitmap);
                    break;
                case 3: {
                    String message = (String) msg.obj;
                    messageText.setText(message);
                    Alerts.showMessage(Finger_DiaLog.this,message);
                }
                break;
                case 4: {
                    setControlsEnabledFor(Finger_DiaLog.this, true);
                }
                break;
                case 5: {
                    submitEnrollment();

                }
                break;
                case 0x100:
                    Alerts.showMessage(Finger_DiaLog.this,"User deny scanner device");
                    break;
                case 0xFF:
                    if (enrollUsbDevice.ValidateContext()) {
                        if (enrollState == 2) {
                            startScanThread();
                        }
                    } else {
                        Alerts.showMessage(Finger_DiaLog.this,"Can't open scanner device");
                    }

                    break;
            }
        }
    };


    /**
     * Each byte is sign-extended into an ARGB int before the bitmap is built: 64 becomes
     * 0x00000040 (blue 64, red and green 0), while -128 becomes 0xFFFFFF80 (red and green 255,
     * blue 128). RGB_565 keeps only the colour channels, and drawing through a zero-saturation
     * ColorMatrix then reduces each pixel to one gray level. imageBuffer must hold at least nWidth
     * times nHeight bytes, or the copy loop throws.
     */
    public static Bitmap toGrayscaleBitmap(Finger_DiaLog Finger_DiaLog, int nWidth, int nHeight, byte[] imageBuffer) {
        int[] rgbArray = new int[nWidth * nHeight];
        for (int i = 0; i < nWidth * nHeight; ++i) {
            rgbArray[i] = imageBuffer[i];
        }
        Bitmap imageBitmap = Bitmap.createBitmap(rgbArray, nWidth, nHeight, Bitmap.Config.RGB_565);

        Bitmap grayscaleBitmap = Bitmap.createBitmap(imageBitmap.getWidth(), imageBitmap.getHeight(), Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(grayscaleBitmap);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(colorMatrixFilter);
        canvas.drawBitmap(imageBitmap, 0, 0, paint);
        return grayscaleBitmap;
    }


    /**
     * Picks the template for the current mode and Base64-encodes it with flag 0, which is
     * Base64.DEFAULT; a null template sends an empty string. It posts this with request code "2"
     * and the encoded customer number through the view model's API service. The call subscribes on
     * a new thread and observes on the main thread, where FingerEnrollSubscriber receives the
     * result. The subscriber joins the view model's CompositeDisposable.
     */
    public void submitEnrollment() {
        loadingDialog.show();
        String finger_templete = "";

        if (deviceMode.equals("O")) {
            if (baseTemplate != null) {

                finger_templete = android.util.Base64.encodeToString(baseTemplate, 0);
            }
        } else {
            if (enrollTemplate != null) {

                finger_templete = android.util.Base64.encodeToString(enrollTemplate, 0);
            }
        }


        // Without a network only the no-internet alert appears and no request is sent.
        if (!Alerts.isNetworkAvailable(Finger_DiaLog.this)) {
            Alerts.showNoInternet(Finger_DiaLog.this);
        } else {
            Finger_Enroll_Status_Model requestPayload = new Finger_Enroll_Status_Model();
            requestPayload.setRequest_code(ParamEncoder.encode("2"));
            requestPayload.setCust_no(ParamEncoder.encode(customerNo));

            // Unlike the other two fields, the template is set without going through ParamEncoder.
            requestPayload.setFingerTemplete(finger_templete);

            FingerEnrollViewModel model = this.viewModel;
            CompositeDisposable disposables = model.disposables;
            Single<Finger_Enroll_Status_Data_Model> request = model.repository.getApiService().enrollFinger(requestPayload.getRequest_code(),
                    requestPayload.getCust_no(), requestPayload.getFingerTemplete()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
            FingerEnrollSubscriber subscriber = new FingerEnrollSubscriber(model, this);
            request.subscribe(subscriber);
            disposables.add(subscriber);
        }
    }

}
