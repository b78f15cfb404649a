/*
 * Runs the fingerprint check that authorizes a customer payment: it loads the customer's
 * enrollment status from the server, captures a finger template on tap, and submits the template
 * with the payment details. Two capture paths exist, chosen by scannerType: "O" uses the SDK
 * identification object and its IIdentificationCallBack methods, and any other value uses a
 * background FingerCaptureThread. Both paths post numbered messages to main-thread handlers
 * (identifyHandler or enrollHandler), which update the screen and call sendVerificationRequest
 * once a template is stored. Server replies arrive through the two view-model observers registered
 * at the end of onCreate.
 */
package era.safetynet.payment.apps.view.welcome_pages.finger;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.view.WindowManager;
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
import androidx.lifecycle.ViewModelProviders;

import app.util.Alerts;

import app.dialog.GoToWelcomeListener;
import app.dialog.ParamEncoder;
import app.finger.verify.FingerDatabase;
import app.finger.verify.FingerEnrollObserver;
import app.finger.verify.PaymentResultObserver;
import app.finger.verify.VerifyException;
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
import era.safetynet.payment.apps.model.Finger_Enroll_Status_Model;
import era.safetynet.payment.apps.model.Payment_Model;
import era.safetynet.payment.apps.view.welcome_pages.MenuWelcomeActivity;
import era.safetynet.payment.apps.view.welcome_pages.Payment;
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements IIdentificationCallBack so startIdentification can pass this activity to
 * GetBaseTemplate; the callbacks touch views only through identifyHandler messages.
 */
public class FingerVerificationActivity2 extends AppCompatActivity implements IIdentificationCallBack {

    /**
     * Device for the capture-thread path, opened with enrollHandler so its results and any
     * pending-open messages reach that handler.
     */
    public UsbDeviceDataExchangeImpl enrollUsbDevice = null;
    /**
     * Device for the identification path, opened with identifyHandler; OnGetBaseTemplateComplete
     * and the catch blocks of startIdentification close it.
     */
    public UsbDeviceDataExchangeImpl identifyUsbDevice = null;
    /**
     * Set to 2 when the enroll device open is pending; enrollHandler case 255 then starts the
     * capture thread.
     */
    public int enrollPendingState = 0;
    /**
     * Which action identifyHandler case 255 resumes after a pending open; the tap handler sets 2
     * (identification) and OnGetBaseTemplateComplete resets it to 0.
     */
    public int pendingAction = 0;
    /**
     * Static and filled by ensureDbDirectory in onCreate; it stays null if that call throws, and
     * startIdentification passes it to FingerDatabase as is.
     */
    public static String dbPath;
    /**
     * App-specific external files directory, set on tap before capture; FingerCaptureThread's
     * constructor reads it, so it must be set before startCaptureThread.
     */
    public File syncDir = null;
    /**
     * Static flags read by the tap handler; fingerStatus must be "Y" to scan and scannerType "O"
     * picks the identification path, while the default "N" shows a status message instead.
     */
    public static String fingerStatus = "N";
    public static String scannerType = "N";
    /**
     * Holds the latest capture thread; startCaptureThread replaces it on each call.
     */
    public StoppableThread captureThread = null;
    /**
     * Written by the capture thread and read by sendVerificationRequest on the main thread when
     * scannerType is not "O".
     */
    public byte[] ansiTemplate = null;
    /**
     * Filled only when the capture thread converts to ISO after a successful capture;
     * sendVerificationRequest does not read it.
     */
    public byte[] isoTemplate;
    public Button identifyButton;
    public Button stopButton;
    public Button exitButton;
    public CheckBox lfdCheckBox;
    public TextView messageText;
    public Spinner maxFramesSpinner;
    public Spinner farnSpinner;
    public Spinner sdkVersionSpinner;
    public CheckBox fastModeCheckBox;
    public ImageView fingerImageView;
    /**
     * Current identification object; null when idle, and onDestroy disposes it if one is still
     * set.
     */
    public FutronicSdkBase identification;
    /**
     * Template from the identification path, copied in OnGetBaseTemplateComplete and sent when
     * scannerType is "O".
     */
    public byte[] baseTemplate;
    /**
     * Static bitmaps set on worker or callback threads and drawn by handler case 2, so each write
     * is followed by a message rather than a direct view update.
     */
    public static Bitmap fingerImage;
    public static Bitmap grayFingerImage;
    public CheckBox disableMiotCheckBox;
    /**
     * The tap handler refuses to scan while this is still the empty default.
     */
    public String customerName = "";
    public String debitAccountNo = "";
    public String transferAmount = "";
    public String remarks = "";
    public String chargeId = "";
    public String chargeAmount = "";
    public String nfcTagSerial = "";
    /**
     * Sent as the customer number in the payment request; this class does not fill it from the
     * intent.
     */
    public String customerNo = "";
    public LinearLayout verificationLayout, successLayout, errorLayout;
    public FingerEnrollViewModel enrollStatusViewModel;
    public PaymentViewModel paymentViewModel;
    public SweetAlertDialog progressDialog;
    public GlobalVariable globalVariable;
    public TextView customerNameText, enableMessageText, errorText, congratulationText, successMessageText, handoverMoneyText, agentNameText;
    public LinearLayout tapLayout;
    public Button backHomeButton, tryAgainButton, balanceButton;
    public Typeface typeface;

    public ImageView backButton, menuImage;
    public CircularImageView agentPhoto;
    /**
     * Read from the "for_verify" extra and logged; no branch here depends on it.
     */
    public String verifyMode = "";


    public int PERMISSION_REQUEST_CODE = 1;

    /**
     * Requested together in onCreate if any one is missing; the grant result is not handled in
     * this class.
     */
    public String[] requiredPermissions = new String[]{

            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION


    };

    @Override
    public void onBackPressed() {

        // One listener serves both buttons; GoToWelcomeListener receives the clicked button id
        // from DialogInterface to tell them apart.
        DialogInterface.OnClickListener onClickListener = new GoToWelcomeListener(FingerVerificationActivity2.this);

        AlertDialog.Builder alert = new AlertDialog.Builder(FingerVerificationActivity2.this);
        alert.setMessage(R.string.payment_quit).setPositiveButton(R.string.log_out_ok, onClickListener).setNegativeButton(R.string.log_out_cancel, onClickListener).show();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finger_verification2);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        typeface = Typeface.createFromAsset(getAssets(), "century_gothic_regular.TTF");
        Typeface.createFromAsset(getAssets(), "century_gothic_bold.TTF");
        // Created here but shown only before each network request.
        progressDialog = Alerts.showProgressDialog(FingerVerificationActivity2.this);
        // Create database directory
        try {
            // On failure dbPath stays null and the screen still loads; only the stack trace is
            // printed.
            dbPath = FingerVerificationActivity2.ensureDbDirectory();
        } catch (VerifyException e) {
            e.printStackTrace();
        }


        identifyButton = (Button) findViewById(R.id.buttonIdentify);
        stopButton = (Button) findViewById(R.id.buttonStop);
        exitButton = (Button) findViewById(R.id.buttonExit);

        lfdCheckBox = findViewById(R.id.cbLFD);

        disableMiotCheckBox = (CheckBox) findViewById(R.id.cbDisableMIOT);

        fastModeCheckBox = findViewById(R.id.cbFastMode);
        messageText = (TextView) findViewById(R.id.txtMessage);

        fingerImageView = (ImageView) findViewById(R.id.imageFinger);

        maxFramesSpinner = findViewById(R.id.spinnerMaxFrames);

        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(FingerVerificationActivity2.this, R.array.maxframes_array, android.R.layout.simple_spinner_item);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        maxFramesSpinner.setAdapter(adapter1);
        // Default selections: index 4 of maxframes_array, index 2 of farn_array, and index 1 of
        // sdkversion_array, which startIdentification maps to ftr_version_current.
        maxFramesSpinner.setSelection(4);

        farnSpinner = findViewById(R.id.spinnerFARN);


        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(FingerVerificationActivity2.this, R.array.farn_array, android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        farnSpinner.setAdapter(adapter2);
        farnSpinner.setSelection(2);

        sdkVersionSpinner = findViewById(R.id.spinnerSdkVersion);

        ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(FingerVerificationActivity2.this, R.array.sdkversion_array, android.R.layout.simple_spinner_item);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sdkVersionSpinner.setAdapter(adapter3);
        sdkVersionSpinner.setSelection(1);
        verificationLayout = findViewById(R.id.layout_payment_finger_verification);
        successLayout = findViewById(R.id.layout_success);
        errorLayout = findViewById(R.id.layout_payment_finger_verification_error);

        enrollStatusViewModel = ViewModelProviders.of(this).get(FingerEnrollViewModel.class);
        paymentViewModel = ViewModelProviders.of(this).get(PaymentViewModel.class);
        globalVariable = (GlobalVariable) getApplicationContext();

        customerNameText = findViewById(R.id.tv_finger_customer_name);
        tapLayout = findViewById(R.id.btn_finger_tap);
        tryAgainButton = findViewById(R.id.btn_try_again);

        errorText = findViewById(R.id.tvFingerPrint_error_text);
        backHomeButton = findViewById(R.id.btn_sucessBackhome_suc);


        congratulationText = findViewById(R.id.tv_success_congratulation);
        successMessageText = findViewById(R.id.tv_susccessful_message);
        handoverMoneyText = findViewById(R.id.tv_success_handover_money_pay_success);
        enableMessageText = findViewById(R.id.tv_finger_enable_message);
        backButton = findViewById(R.id.btn_back);
        agentNameText = findViewById(R.id.tv_agent_name);
        agentPhoto = findViewById(R.id.img_agent_photo);
        menuImage = findViewById(R.id.img_welcome_menut);
        balanceButton = findViewById(R.id.btnBalance);
        balanceButton.setVisibility(View.GONE);

        // Asks only when at least one permission is missing; the request is asynchronous and setup
        // continues without waiting.
        if (!Alerts.hasPermissions(this, requiredPermissions)) {

            ActivityCompat.requestPermissions(this, requiredPermissions, PERMISSION_REQUEST_CODE);

        }

        Intent i = getIntent();
        // Each extra is null when the caller did not put it, and the null is passed on to
        // ParamEncoder in sendVerificationRequest.
        debitAccountNo = i.getStringExtra("debit_account_no");
        transferAmount = i.getStringExtra("transferAmount");
        remarks = i.getStringExtra("remarks");
        chargeId = i.getStringExtra("charge_id");
        chargeAmount = i.getStringExtra("payment_destail_comission");
        nfcTagSerial = i.getStringExtra("nfcTagSerial");
        String lat = i.getStringExtra("lat");
        String lng = i.getStringExtra("lng");

        verifyMode = i.getStringExtra("for_verify");


        Log.e("for_verify--", verifyMode);

        // Starts with no finger image and an empty message; the tap handler shows the image view
        // again.
        fingerImageView.setVisibility(View.GONE);
        messageText.setText("");


        backHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FingerVerificationActivity2.this, Welcome_Activity.class);
                startActivity(i);
            }
        });

        // Returns from the error panel to the scan panel without closing any device or thread.
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fingerImageView.setVisibility(View.GONE);
                messageText.setText("");
                errorLayout.setVisibility(View.GONE);
                verificationLayout.setVisibility(View.VISIBLE);


            }
        });

        // Steps back one panel: from scan it finishes the activity, from error it shows scan, and
        // from success it opens Payment.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fingerImageView.setVisibility(View.GONE);

                if (verificationLayout.getVisibility() == View.VISIBLE) {

                    Intent intent1 = new Intent();
                    finish();
                } else if (errorLayout.getVisibility() == View.VISIBLE) {
                    errorLayout.setVisibility(View.GONE);
                    verificationLayout.setVisibility(View.VISIBLE);

                } else if (successLayout.getVisibility() == View.VISIBLE) {
                    Intent intent1 = new Intent(getApplicationContext(), Payment.class);
                    startActivity(intent1);


                }


            }

        });


        tapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Guards the scan: with customerName empty only an alert appears and no device is
                // opened.
                if (customerName == "") {

                    Alerts.showMessage(FingerVerificationActivity2.this, "Customer name is Empty");

                } else {

                    fingerImageView.setVisibility(View.VISIBLE);

                    if ("Y".equals(fingerStatus)) {

                        if ("Y".equals(fingerStatus)) {
                            identification = null;
                            try {
                                // Scanner type "O" takes the identification path; every other
                                // value takes the ANSI capture-thread path.
                                if ("O".equals(scannerType)) {

                                    identifyUsbDevice = new UsbDeviceDataExchangeImpl(FingerVerificationActivity2.this, identifyHandler);
                                    syncDir = FingerVerificationActivity2.this.getExternalFilesDir(null);
                                    // When the device opens at once identification starts now;
                                    // otherwise a pending open defers it to identifyHandler case
                                    // 255 via pendingAction 2.
                                    if (identifyUsbDevice.OpenDevice(0, true)) {

                                        startIdentification();
                                    } else {
                                        if (identifyUsbDevice.IsPendingOpen()) {
                                            pendingAction = 2;
                                        } else {
                                            messageText.setText("Can not start identify operation.\nCan't open scanner device");
                                        }
                                    }


                                } else {


                                    enrollUsbDevice = new UsbDeviceDataExchangeImpl(FingerVerificationActivity2.this, enrollHandler);
                                    syncDir = FingerVerificationActivity2.this.getExternalFilesDir(null);

                                    if (enrollUsbDevice.OpenDevice(0, true)) {
                                        // The prompt goes through enrollHandler so it is shown on
                                        // the main thread in order with the thread's later
                                        // messages.
                                        enrollHandler.obtainMessage(1, -1, -1, "Put finger into device, please ...").sendToTarget();
                                        startCaptureThread();
                                    } else {

                                        if (enrollUsbDevice.IsPendingOpen()) {
                                            // Marks the capture as waiting; enrollHandler case 255
                                            // starts the thread once the device context is valid.
                                            enrollPendingState = 2;

                                        } else {
                                            Alerts.showMessage(FingerVerificationActivity2.this, "Can not start create template operation.Can't open scanner device");
                                        }


                                    }
                                }
                            } catch (Exception e) {
                                // Any setup failure, such as a device constructor exception, is
                                // shown as a long toast instead of ending the activity.
                                Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                            }


                        } else {

                            Alerts.showMessage(FingerVerificationActivity2.this, "Your Finger Status is " + fingerStatus);

                        }
                    } else {

                        Alerts.showMessage(FingerVerificationActivity2.this, "Your Finger Status is " + fingerStatus);

                    }

                }
            }
        });


        // Without a network only the no-internet alert is shown and the enrollment-status request
        // is skipped.
        if (!Alerts.isNetworkAvailable(FingerVerificationActivity2.this)) {

            Alerts.showNoInternet(FingerVerificationActivity2.this);
        } else {

            progressDialog.show();
            Finger_Enroll_Status_Model model = new Finger_Enroll_Status_Model();
            // Request code "1" asks for the enrollment status; FingerEnrollObserver receives the
            // reply through enrollStatus.
            model.setRequest_code(ParamEncoder.encode("1"));
            model.setAccount_id(ParamEncoder.encode(globalVariable.getAccountId()));
            model.setCust_no(ParamEncoder.encode(globalVariable.getCustomerNo()));
            enrollStatusViewModel.checkEnrollStatus(model, FingerVerificationActivity2.this);
        }


        agentNameText.setText(globalVariable.getAgentName());

        String agentPhotoData = globalVariable.getAgentPhoto();


        // A photo that fails to decode is skipped silently, and decodeByteArray returning null
        // leaves the image view empty.
        if (agentPhotoData != "") {


            try {

                byte[] imageAsBytes = Base64.decode(agentPhotoData, Base64.DEFAULT);


                Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
                agentPhoto.setImageBitmap(bitmap);
            } catch (Exception e) {
            }


        }

        menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent2 = new Intent(FingerVerificationActivity2.this, MenuWelcomeActivity.class);
                startActivity(intent2);


            }
        });


        // Observers bound to this activity's lifecycle receive the enrollment status and payment
        // result; the payment result is produced by makeCharge in sendVerificationRequest.
        enrollStatusViewModel.enrollStatus.observe(this, new FingerEnrollObserver(this));
        paymentViewModel.getChargeResult().observe(this, new PaymentResultObserver(this));
        messageText.setTypeface(typeface);
        congratulationText.setTypeface(typeface);
        successMessageText.setTypeface(typeface);
        handoverMoneyText.setTypeface(typeface);
        backHomeButton.setTypeface(typeface);
        enableMessageText.setTypeface(typeface);
        errorText.setTypeface(typeface);
        errorText.setTypeface(typeface);
        tryAgainButton.setTypeface(typeface);


    }

    /**
     * Created on the main thread, so messages posted from SDK callbacks run here on the UI thread.
     * Codes: 1 sets text, 2 shows fingerImage, 4 re-enables controls, 5 re-enables and submits,
     * 255 and 256 come from the device given this handler.
     */
    public final Handler identifyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    String obj = (String) msg.obj;
                    messageText.setText(obj);

                    break;

                case 2:
                    fingerImageView.setImageBitmap(fingerImage);
                    break;

                case 4:
                    setControlsEnabled(true);
                    break;

                case 5:
                    setControlsEnabled(true);

                    sendVerificationRequest();
                    break;

                // After a pending open completes, a valid context resumes the saved pendingAction;
                // case 2 is the one this class sets.
                case 255:
                    if (identifyUsbDevice.ValidateContext()) {
                        switch (pendingAction) {
                            case 1:
                                Intent intent = new Intent(FingerVerificationActivity2.this, UserName.class);
                                intent.putExtra("iusername", "");
                                FingerVerificationActivity2.this.startActivityForResult(intent, 1);
                                return;
                            case 2:
                                startIdentification();
                                return;
                            case 3:
                                FingerVerificationActivity2.this.startActivityForResult(new Intent(FingerVerificationActivity2.this, SelectUser.class), 2);
                                return;
                            default:
                                return;
                        }
                    }
                    messageText.setText("Can't open scanner device");
                    return;
                case 256:
                    messageText.setText("User deny scanner device");
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Builds and submits the payment request with request code "2", finger flag "FV" and OTP, PIN
     * and face flags "N", taking the template from whichever path matches scannerType. The result
     * reaches PaymentResultObserver through getChargeResult.
     */
    public void sendVerificationRequest() {

        progressDialog.show();
        String enc;
        if (scannerType.equals("O")) {

            // Base64.DEFAULT inserts line breaks every 76 output characters, so long templates are
            // sent as multi-line text.
            enc = Base64.encodeToString(baseTemplate, Base64.DEFAULT);

        } else {

            enc = Base64.encodeToString(ansiTemplate, Base64.DEFAULT);
        }


        Payment_Model model = new Payment_Model();
        model.setRequest_code(ParamEncoder.encode("2"));
        model.setService_id(ParamEncoder.encode("1"));
        model.setDeviceid(ParamEncoder.encode(globalVariable.getDeviceId()));
        model.setUserid(ParamEncoder.encode(globalVariable.getUserId()));
        model.setSession_id(ParamEncoder.encode(globalVariable.getSessionId()));

        model.setDebit_account_no(ParamEncoder.encode(debitAccountNo));
        model.setTransferAmount(ParamEncoder.encode(transferAmount));
        model.setRemarks(ParamEncoder.encode(remarks));
        model.setFingerFlag(ParamEncoder.encode("FV"));
        model.setOtpFlag(ParamEncoder.encode("N"));
        model.setPinFlag(ParamEncoder.encode("N"));
        model.setFaceFlag(ParamEncoder.encode("N"));
        model.setLat(ParamEncoder.encode(globalVariable.getLatitude()));
        model.setLng(ParamEncoder.encode(globalVariable.getLongitude()));
        model.setOTP(ParamEncoder.encode(""));
        model.setPIN(ParamEncoder.encode(""));
        model.setNfcTagSerial(ParamEncoder.encode(nfcTagSerial));
        model.setCharge_id(ParamEncoder.encode(chargeId));
        model.setCharge_amount(ParamEncoder.encode(chargeAmount));
        // Unlike every other field, the template is set as plain Base64 without ParamEncoder.
        model.setFingerTemplete(enc);
        model.setCustomer_no(ParamEncoder.encode(customerNo));


        paymentViewModel.makeCharge(model, FingerVerificationActivity2.this);


    }

    /**
     * Carries the stop flag that the capture loop checks before each attempt.
     */
    public class StoppableThread extends Thread {
        public boolean stopRequested = false;
    }

    public final void startCaptureThread() {
        // Produces a 14-digit timestamp name; hh is the 12-hour clock field.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddhhmmss");
        String name = df.format(new Date());

        Log.e("name******", name);

        // Arguments: use the device context, template format 0, keep the ANSI template and also
        // convert to ISO.
        captureThread = new FingerCaptureThread(true, 0, true, true, (name));
        captureThread.start();
    }

    /**
     * Captures one finger on a worker thread with the ANSI SDK and reports through enrollHandler:
     * 1 text, 2 image, 3 error, 5 template ready, and 4 when it ends.
     */
    public class FingerCaptureThread extends StoppableThread {

        public AnsiSDKLib ansiSdk = null;
        public boolean mUseDeviceContext = true;
        public int mTemplateFormat = 0;
        public boolean mSaveAnsi = true;
        public boolean mConvertToIso = false;


        public FingerCaptureThread(boolean useDeviceContext, int templateFormat, boolean saveAnsi, boolean convertToIso, String name) {

            ansiSdk = new AnsiSDKLib();
            // The sync directory must be set before the device is used; on failure the constructor
            // returns early after posting to identifyHandler.
            if (!ansiSdk.SetGlobalSyncDir(syncDir.toString())) {
                identifyHandler.obtainMessage(3, -1, -1, ansiSdk.GetErrorMessage()).sendToTarget();
                identifyHandler.obtainMessage(4).sendToTarget();
                return;
            }
            mUseDeviceContext = useDeviceContext;
            mTemplateFormat = templateFormat;
            mSaveAnsi = saveAnsi;
            mConvertToIso = convertToIso;


        }

        @Override
        public void run() {

            boolean bOpened = false;

            try {

                // Opens through the already opened enrollUsbDevice context, or by index 0
                // otherwise; each failure posts the error and ends without closing.
                if (mUseDeviceContext) {
                    if (!ansiSdk.OpenDeviceCtx(enrollUsbDevice)) {
                        enrollHandler.obtainMessage(3, -1, -1, ansiSdk.GetErrorMessage()).sendToTarget();
                        enrollHandler.obtainMessage(4).sendToTarget();
                        return;
                    }

                } else {
                    if (!ansiSdk.OpenDevice(0)) {
                        enrollHandler.obtainMessage(3, -1, -1, ansiSdk.GetErrorMessage()).sendToTarget();
                        enrollHandler.obtainMessage(4).sendToTarget();
                        return;
                    }
                }
                // Marks the device as open so it is closed after the loop on every later exit
                // path, including exceptions.
                bOpened = true;
                if (!ansiSdk.FillImageSize()) {
                    enrollHandler.obtainMessage(3, -1, -1, ansiSdk.GetErrorMessage()).sendToTarget();
                    enrollHandler.obtainMessage(4).sendToTarget();
                    return;
                }
                // One image buffer sized from FillImageSize is reused by every capture attempt.
                byte[] image = new byte[ansiSdk.GetImageSize()];


                while (!stopRequested) {

                    // Fresh template buffers of the SDK maximum size each attempt; size and
                    // isoSize are one-element arrays the SDK writes lengths into.
                    int templateSize = ansiSdk.GetMaxTemplateSize();
                    byte[] Template = new byte[templateSize];
                    byte[] IsoTemplate = new byte[templateSize];
                    int[] size = new int[1];
                    int[] isoSize = new int[1];

                    SystemClock.uptimeMillis();
                    if (ansiSdk.CreateTemplate(mTemplateFormat, image, Template, size)) {
                        SystemClock.uptimeMillis();
                        String strMessage = String.format("Your Finger print has been taken.Please wait..");

                        enrollHandler.obtainMessage(1, -1, -1, strMessage).sendToTarget();

                        // The raw image bytes become a gray preview; message 2 shows it after the
                        // static field is written.
                        grayFingerImage = toGrayscaleBitmap(ansiSdk.GetImageWidth(), ansiSdk.GetImageHeight(), image);
                        enrollHandler.obtainMessage(2).sendToTarget();
                        Log.e("mSaveAnsi-->", String.valueOf(mSaveAnsi));
                        Log.e("template-->", String.valueOf(templateSize));
                        if (mSaveAnsi) {
                            try {
                                // Keeps the whole buffer of maximum template size, so the sent
                                // length equals GetMaxTemplateSize.
                                ansiTemplate = Template;
                                Log.e("ANSI_TEMPLATE-->", String.valueOf(ansiTemplate));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String msg = ansiSdk.GetErrorMessage();
                            // Message 5 triggers sendVerificationRequest before the ISO conversion
                            // below runs, so the request never waits for it.
                            enrollHandler.obtainMessage(5, -1, -1, msg).sendToTarget();
                        }


                        if (mConvertToIso) {
                            // The conversion is told the output capacity, and the SDK writes the
                            // ISO length back into isoSize[0].
                            isoSize[0] = templateSize;
                            if (!ansiSdk.ConvertAnsiTemplateToIso(Template, IsoTemplate, isoSize)) {
                                String msg = String.format("Conver to failed. Error: %s.", ansiSdk.GetErrorMessage());
                                enrollHandler.obtainMessage(3, -1, -1, msg).sendToTarget();
                                break;
                            } else {
                                try {
                                    isoTemplate = IsoTemplate;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Stops after the first successful capture, whether or not conversion ran.
                        break;
                    } else {
                        int errorCode = ansiSdk.GetErrorCode();

                        // finger not yet placed or lifted: poll again
                        if (errorCode == 4306
                                || errorCode == 536870914
                                || errorCode == 536870913) {
                            Thread.sleep(100);
                        } else {

                            // Any other error code posts its text and ends the loop.
                            String msg = String.format("Create failed. Error: %s.", ansiSdk.GetErrorMessage());
                            enrollHandler.obtainMessage(3, -1, -1, msg).sendToTarget();
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // An interrupted sleep or SDK exception also posts message 3, then falls through
                // to close the device.
                enrollHandler.obtainMessage(3, -1, -1, e.getMessage()).sendToTarget();
            }
            if (bOpened) {
                ansiSdk.CloseDevice();


            }
            // Always posted last, so enrollHandler re-enables the controls after success, failure
            // or an exception.
            enrollHandler.obtainMessage(4).sendToTarget();
        }

    }

    /**
     * Main-thread receiver for the capture thread; case 3 shows the error both in the text view
     * and as an alert, and case 5 submits the stored ANSI template.
     */
    public final Handler enrollHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    String obj = (String) msg.obj;

                    messageText.setText(obj);


                    break;

                case 3:

                    String obj1 = (String) msg.obj;
                    messageText.setText(obj1);
                    Alerts.showMessage(FingerVerificationActivity2.this, obj1);
                    break;
                case 2:
                    fingerImageView.setImageBitmap(grayFingerImage);
                    break;
                case 4:


                    enableActivityControls();

                    break;

                case 5:

                    sendVerificationRequest();

                    break;
                // When the pending device open now has a valid context and enrollPendingState is
                // 2, capture starts; an invalid context only shows an alert.
                case 255:
                    if (enrollUsbDevice.ValidateContext()) {
                        if (enrollPendingState == 2) {
                            startCaptureThread();
                        }

                    } else {
                        Alerts.showMessage(FingerVerificationActivity2.this, "Can't open scanner device");
                        break;
                    }
                    break;

                case 256:

                    Alerts.showMessage(FingerVerificationActivity2.this, "User deny scanner device");

                    break;

                default:
                    break;
            }
        }
    };


    private void enableActivityControls() {
        setControlsEnabled(true);
    }

    /**
     * The array parameter is used as raw image pixels, one byte per pixel, and needs at least
     * width times height bytes; a 4 by 3 image reads 12 bytes.
     */
    public static Bitmap toGrayscaleBitmap(int width, int height, byte[] isoTemplate) {
        int[] iMage = new int[width * height];
        for (int i = 0; i < width * height; i++) {
            // Each byte is sign-extended into an ARGB int, so byte 100 becomes 0x00000064 and byte
            // -56 becomes 0xFFFFFFC8.
            iMage[i] = (int) isoTemplate[i];
        }
        Bitmap bMap = Bitmap.createBitmap(iMage, width, height, Bitmap.Config.RGB_565);
        bMap = removeAlpha(bMap);
        return bMap;
    }

    /**
     * Redraws the bitmap onto a new RGB_565 bitmap through a zero-saturation color filter, so the
     * result holds gray values with no alpha channel.
     */
    private static Bitmap removeAlpha(Bitmap originalBitmap) {
        int bitmapHeight = originalBitmap.getHeight();
        Bitmap editedBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), bitmapHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(editedBitmap);
        Paint paint = new Paint();
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        paint.setColorFilter(filter);
        canvas.drawBitmap(originalBitmap, 0, 0, paint);
        return editedBitmap;

    }

    /**
     * Stop is enabled exactly when the other controls are disabled, marking an operation in
     * progress.
     */
    public final void setControlsEnabled(boolean enabled) {

        identifyButton.setEnabled(enabled);
        exitButton.setEnabled(enabled);
        lfdCheckBox.setEnabled(enabled);
        disableMiotCheckBox.setEnabled(enabled);
        farnSpinner.setEnabled(enabled);
        maxFramesSpinner.setEnabled(enabled);
        sdkVersionSpinner.setEnabled(enabled);
        stopButton.setEnabled(!enabled);

    }

    /**
     * Configures a new identification object from the on-screen options and starts an asynchronous
     * base-template capture whose results come back through this activity's callbacks. The device
     * must already be open and valid.
     */
    public final void startIdentification() {

        FutronicIdentification futronicIdentification;
        FingerDatabase.setDirectory(dbPath);

        try {

            // Throws into the general catch below, which closes the device and posts the text
            // through identifyHandler.
            if (!identifyUsbDevice.ValidateContext()) {
                throw new Exception("Can't open USB device");
            }

            identification = new FutronicIdentification(identifyUsbDevice);
            futronicIdentification = (FutronicIdentification) identification;

            identification.setFakeDetection(this.lfdCheckBox.isChecked());
            identification.setFFDControl(true);
            identification.setFastMode(this.fastModeCheckBox.isChecked());
            // FARN is parsed from the selected spinner text; a non-numeric entry throws
            // NumberFormatException, handled by the general catch.
            identification.setFARN(Integer.parseInt((String) farnSpinner.getSelectedItem()));
            // Spinner position selects the template version: 0 previous, 1 current, 2 or anything
            // else compatible.
            switch (sdkVersionSpinner.getSelectedItemPosition()) {
                case 1:
                    identification.setVersion(VersionCompatible.ftr_version_current);
                    break;
                case 0:
                    identification.setVersion(VersionCompatible.ftr_version_previous);
                    break;
                case 2:
                default:
                    identification.setVersion(VersionCompatible.ftr_version_compatible);
                    break;
            }

            // Controls stay disabled until identifyHandler gets message 4 or 5 from
            // OnGetBaseTemplateComplete.
            setControlsEnabled(false);
            futronicIdentification.GetBaseTemplate(this);
        } catch (FutronicException e) {
            messageText.setText("Can not start identification operation.\nError description: " + e.getMessage());
            identifyUsbDevice.CloseDevice();
            identification = null;
            setControlsEnabled(true);
        } catch (Exception e) {
            identifyUsbDevice.CloseDevice();
            identification = null;
            setControlsEnabled(true);
            identifyHandler.obtainMessage(1, -1, -1, e.getMessage()).sendToTarget();
        }

    }

    @Override
    public void onDestroy() {
        if (identification != null) {
            identification.Dispose();
        }
        super.onDestroy();
    }

    /**
     * Returns the absolute path of the FtrSdkDb folder under Android on external storage, creating
     * it when absent. A file of the same name, or a SecurityException from mkdirs, becomes a
     * VerifyException.
     */
    public static String ensureDbDirectory() throws VerifyException {
        File externalDir = Environment.getExternalStorageDirectory();
        File dbDir = new File(externalDir, "Android//FtrSdkDb");
        if (dbDir.exists()) {
            if (!dbDir.isDirectory()) {
                throw new VerifyException("Can not create database directory " + dbDir.getAbsolutePath() + ". File with the same name already exist.");
            }
        } else {
            try {
                dbDir.mkdirs();
            } catch (SecurityException e) {
                throw new VerifyException("Can not create database directory " + dbDir.getAbsolutePath() + ". Access denied.");
            }
        }
        return dbDir.getAbsolutePath();
    }

    /**
     * Reports detection as text only and returns false to the SDK.
     */
    @Override
    public boolean OnFakeSource(FTR_PROGRESS progress) {
        identifyHandler.obtainMessage(1, -1, -1, "Fake source detected").sendToTarget();
        return false;
    }

    /**
     * Runs when the base-template capture ends; on success it copies the template and queues a
     * status text and message 5 to submit it. Afterward, in every case, it clears identification,
     * closes the device, resets pendingAction and queues message 4.
     */
    @Override
    public void OnGetBaseTemplateComplete(boolean bSuccess, int resultCode) {
        StringBuffer result = new StringBuffer();

        if (bSuccess) {
            Log.e("bSuccess-->", "bSuccess");
            try {

                baseTemplate = ((FutronicIdentification) identification).getBaseTemplate();

                Log.e("baseTemplate-->", baseTemplate.toString());

                identifyHandler.obtainMessage(1, -1, -1, "Starting verification...").sendToTarget();
                identifyHandler.obtainMessage(5).sendToTarget();

            } catch (Exception e) {
                Log.e("error #1 -->", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
        } else {
            // A failed capture leaves result empty, so the message below blanks the text view.
            result.append("");
            result.append("");

        }
        // Queued after "Starting verification...", so the handler replaces that text with result,
        // which is empty here.
        identifyHandler.obtainMessage(1, -1, -1, result.toString()).sendToTarget();

        // Cleared here so onDestroy finds nothing to dispose after a completed capture.
        identification = null;
        identifyUsbDevice.CloseDevice();
        pendingAction = 0;
        identifyHandler.obtainMessage(4).sendToTarget();
    }

    @Override
    public void OnPutOn(FTR_PROGRESS progress) {
        identifyHandler.obtainMessage(1, -1, -1, "Put finger into device, please ...").sendToTarget();

    }

    @Override
    public void OnTakeOff(FTR_PROGRESS progress) {
        identifyHandler.obtainMessage(1, -1, -1, "Take off finger from device, please ...").sendToTarget();
    }

    @Override
    public void UpdateScreenImage(Bitmap arg0) {
        fingerImage = arg0;
        identifyHandler.obtainMessage(2).sendToTarget();


    }

    @Override
    public void UpdateScreenImage(int arg0, int arg1, byte[] isoTemplate) {


    }


}
