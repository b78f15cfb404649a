package era.safetynet.payment.apps;

import static era.safetynet.payment.apps.WelcomeJobsTest.openFromDashboard;
import static era.safetynet.payment.apps.WelcomeJobsTest.tapDashboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import era.safetynet.payment.apps.view.welcome_pages.Account_Balance;
import era.safetynet.payment.apps.view.welcome_pages.Payment;
import era.safetynet.payment.apps.view.welcome_pages.Purchase;
import era.safetynet.payment.apps.view.welcome_pages.Safetynet_Payment;
import era.safetynet.payment.apps.view.welcome_pages.finger.Finger_DiaLog;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The welcome side's customer jobs: customer balance (J11), cash payment (J12), purchase (J13), safety-net payment (J14). */
public class PaymentJobsTest extends BankTest {

    /** Karim Hossain's account, enrolled finger and card (stubs/bank-server/bank-data.json). */
    static final String KARIM = "2001000000101";
    static final String KARIM_FINGER = "Rk1SACAyMABt86Pu70gYDjRXwrQI76CbSPamW+tf7ba3dwIlQwctLcOhlmVsPhECu88hViolYze1MmtiUSZ7yKgbpuAbLVLz";
    static final byte[] KARIM_CARD = {0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4, (byte) 0xE5, (byte) 0xF6};
    /** Fatema Begum's account and mobile. */
    static final String FATEMA = "2001000000102";
    /** Abdul Jalil's safety-net allowance account and NID. */
    static final String JALIL = "2001000000103";
    static final String JALIL_NID = "1956112233445";

    @After
    public void noFingerOnTheScanner() {
        System.clearProperty("finger.template.file");
    }

    @Test
    public void customerBalanceByFingerprintAndByOtp() throws Exception {
        Activity welcome = welcomeAs("agent01", "Agent@123");
        Account_Balance balance = (Account_Balance) openFromDashboard(welcome, "BAL");
        click(balance, R.id.btn_scantype_manual_scan_type);
        type(balance, R.id.scan_typ_txtAccount, KARIM);
        click(balance, R.id.btn_scan_typ_next_scan_type);
        waitFor(() -> shows(balance, R.id.layout_payment_finger_otption));

        fingerOnScanner(KARIM_FINGER);
        click(balance, R.id.layout_finger);
        ShadowActivity.IntentForResult asked = shadowOf(balance).getNextStartedActivityForResult();
        Finger_DiaLog finger = (Finger_DiaLog) open(asked.intent);
        waitFor(() -> texts(finger).contains("Karim Hossain"));
        click(finger, R.id.btn_finger_tap);
        waitFor(finger::isFinishing);
        shadowOf(balance).receiveResult(asked.intent, shadowOf(finger).getResultCode(), shadowOf(finger).getResultIntent());
        Dialog sheet = dialogSaying("Karim Hossain");
        assertTrue(texts(sheet.getWindow().getDecorView()).contains("25000.00"));
        sheet.dismiss();

        click(balance, R.id.layout_opt);
        String otp = waitFor(() -> server.lastOtpSentTo("01811000101"));
        waitFor(() -> shows(balance, R.id.layout_payment_opt_confirm));
        typeOtp(balance, otp.charAt(0) == '9' ? "0" + otp.substring(1) : "9" + otp.substring(1));
        dialogSaying("Invalid OTP.");
        typeOtp(balance, otp);
        sheet = dialogSaying("Karim Hossain");
        assertTrue(texts(sheet.getWindow().getDecorView()).contains("25000.00"));
    }

    @Test
    public void cashPaymentTypedKeyByKeyAndAuthorisedByOtpDebitsTheCustomer() {
        Activity welcome = welcomeAs("agent01", "Agent@123");
        Payment payment = (Payment) openFromDashboard(welcome, "PAYMENT");
        click(payment, R.id.btn_scantype_manual_scan_type);
        type(payment, R.id.scan_typ_txtAccount, FATEMA);
        click(payment, R.id.btn_scan_typ_next_scan_type);
        waitFor(() -> shows(payment, R.id.layout_amount));

        // a typed decimal point and its digits stay
        keyByKey(payment, R.id.amount_txtAmount, "12.5");
        assertEquals("12.5", ((EditText) payment.findViewById(R.id.amount_txtAmount)).getText().toString());
        ((EditText) payment.findViewById(R.id.amount_txtAmount)).setText("");
        keyByKey(payment, R.id.amount_txtAmount, "1500");
        assertEquals("1,500", ((EditText) payment.findViewById(R.id.amount_txtAmount)).getText().toString());
        click(payment, R.id.btn_amount_next);
        waitFor(() -> shows(payment, R.id.layout_payment_details));
        assertEquals("1,500.00", ((TextView) payment.findViewById(R.id.payment_destail_amount)).getText().toString());
        assertEquals("15.00", ((TextView) payment.findViewById(R.id.payment_destail_comission)).getText().toString());

        authoriseByOtp(payment, "01811000102");
        waitFor(() -> shows(payment, R.id.layout_success));
        assertEquals("10485.00", server.balanceOf(FATEMA));
        assertEquals("1 Cash Payment 1500.00", server.lastDebitOf(FATEMA));
    }

    @Test
    public void cashPaymentByCardAndOtpSendsTheCardsSerial() {
        Activity welcome = welcomeAs("agent01", "Agent@123");
        String before = server.balanceOf(FATEMA);
        // Karim's card holding Fatema's account number: the server checks the card's serial against the account
        Payment payment = cardTappedOn(welcome, "PAYMENT", Payment.class, KARIM_CARD, FATEMA);
        keyByKey(payment, R.id.amount_txtAmount, "1500");
        click(payment, R.id.btn_amount_next);
        waitFor(() -> shows(payment, R.id.layout_payment_details));
        authoriseByOtp(payment, "01811000102");
        dialogSaying("The card does not belong to this account.");
        assertEquals(before, server.balanceOf(FATEMA));
    }

    @Test
    public void purchaseByTheCustomersCardIsBookedAsAPurchase() {
        Activity welcome = welcomeAs("agent01", "Agent@123");
        Purchase purchase = cardTappedOn(welcome, "PURCHASE", Purchase.class, KARIM_CARD, KARIM);
        click(purchase, R.id.amount_button_1000);
        click(purchase, R.id.btn_amount_next);
        waitFor(() -> shows(purchase, R.id.layout_payment_details));

        authoriseByOtp(purchase, "01811000101");
        waitFor(() -> shows(purchase, R.id.layout_success));
        assertEquals("3 Purchase 1000.00", server.lastDebitOf(KARIM));
        assertEquals("23995.00", server.balanceOf(KARIM));
    }

    @Test
    public void safetyNetPaymentWithNidPhotosAndFaceMatchIsBooked() throws Exception {
        Activity welcome = welcomeAs("agent01", "Agent@123");
        Safetynet_Payment safetynet = (Safetynet_Payment) openFromDashboard(welcome, "SAFTYNET");
        type(safetynet, R.id.et_nit_or_doc, JALIL_NID);
        click(safetynet, R.id.btnSearchBenficiary);
        waitFor(() -> shows(safetynet, R.id.layout_beneficiary_account_details));
        assertTrue(texts(safetynet).contains("Abdul Jalil"));
        click(safetynet, R.id.btn_search_next);

        takePhoto(safetynet, R.id.capture_safetynet_nid_front_photo);
        takePhoto(safetynet, R.id.capture_safetynet_nid_back_photo);
        click(safetynet, R.id.btn_capture_nid_next);
        waitFor(() -> shows(safetynet, R.id.layout_ocr));
        assertEquals(JALIL_NID, ((EditText) safetynet.findViewById(R.id.et_nid_number)).getText().toString());
        click(safetynet, R.id.btn_nid_info_next);

        takePhoto(safetynet, R.id.capture_live_beneficiary_photo);
        click(safetynet, R.id.btn_capture_beneficiary_live_next);
        waitFor(() -> shows(safetynet, R.id.layout_safetynet_payment_amount));
        click(safetynet, R.id.amount_button_2000);
        assertEquals("2,500", ((EditText) safetynet.findViewById(R.id.amount_txtAmount)).getText().toString());
        click(safetynet, R.id.btn_safetynet_amount_next);
        waitFor(() -> shows(safetynet, R.id.layout_confirm_payment_destail_amount));
        click(safetynet, R.id.btn_payment_detail_next);
        waitFor(() -> shows(safetynet, R.id.layout_safetynet_payment_success));
        assertEquals("4 Safety Net Allowance 2500.00", server.lastDebitOf(JALIL));
        assertEquals("3500.00", server.balanceOf(JALIL));
    }

    static boolean shows(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Takes a photo for the screen the way the app does: the tap opens the image picker, the picker asks the
     * device's camera app for a picture (here a small image written to the picker's output), crops it and hands
     * it back to the screen.
     */
    static void takePhoto(Activity screen, int captureId) throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        click(screen, captureId);
        ShadowActivity.IntentForResult toPicker = shadowOf(screen).getNextStartedActivityForResult();
        Activity picker = open(toPicker.intent);
        ShadowActivity.IntentForResult toCamera = shadowOf(picker).getNextStartedActivityForResult();
        Uri output = toCamera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF808080);
        try (OutputStream out = picker.getContentResolver().openOutputStream(output)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(toCamera.intent, Activity.RESULT_OK, null);
        waitFor(picker::isFinishing);
        shadowOf(screen).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** Types [text] into the field one key at a time, as a keyboard does (each key goes through the field's watchers). */
    static void keyByKey(Activity a, int id, String text) {
        EditText field = a.findViewById(id);
        for (char c : text.toCharArray()) {
            field.getText().insert(field.getSelectionEnd() < 0 ? field.length() : field.getSelectionEnd(), String.valueOf(c));
            idle();
        }
    }

    /** Types the four OTP digits into their boxes; the last box sends the OTP. */
    static void typeOtp(Activity a, String otp) {
        int[] boxes = {R.id.txtOTP_1, R.id.txtOTP_2, R.id.txtOTP_3, R.id.txtOTP_4};
        for (int i = 0; i < 4; i++) {
            type(a, boxes[i], String.valueOf(otp.charAt(i)));
        }
        idle();
    }

    /** The scanner presents a finger with this template (the stand-in scanner reads finger.template.file). */
    static void fingerOnScanner(String template) throws Exception {
        File file = File.createTempFile("finger", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), template.getBytes(StandardCharsets.US_ASCII));
        System.setProperty("finger.template.file", file.getAbsolutePath());
    }

    /** Taps the dashboard cell and builds the screen it starts, keeping its controller (for intents the system delivers). */
    static <T extends Activity> ActivityController<T> openController(Activity welcome, String code, Class<T> type) {
        return Robolectric.buildActivity(type, tapDashboard(welcome, code)).setup().visible();
    }

    /** Opens the payment screen of the dashboard cell [code], chooses NFC and taps the card; gives the screen at its amount step. */
    static <T extends Activity> T cardTappedOn(Activity welcome, String code, Class<T> type, byte[] card, String account) {
        ActivityController<T> controller = openController(welcome, code, type);
        T screen = controller.get();
        click(screen, R.id.btn_scantype_nfc_scan_type);
        controller.newIntent(cardTapped(card, account));
        idle();
        waitFor(() -> shows(screen, R.id.layout_amount));
        return screen;
    }

    /** Confirms the payment details and authorises them by the OTP the server sent to [mobile]. */
    void authoriseByOtp(Activity screen, String mobile) {
        click(screen, R.id.btn_payment_detail_next);
        click(screen, R.id.layout_opt);
        String otp = waitFor(() -> server.lastOtpSentTo(mobile));
        waitFor(() -> shows(screen, R.id.layout_payment_opt_confirm));
        typeOtp(screen, otp);
    }

    /** The intent the system delivers when a card (an NFC-A tag holding the account number as a text record) is tapped. */
    static Intent cardTapped(byte[] serial, String account) {
        try {
            Tag tag = (Tag) Tag.class.getMethod("createMockTag", byte[].class, int[].class, Bundle[].class, long.class)
                    .invoke(null, serial, new int[]{1}, new Bundle[]{new Bundle()}, 0L);
            Intent intent = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED);
            intent.putExtra(NfcAdapter.EXTRA_TAG, tag);
            intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{new NdefMessage(NdefRecord.createTextRecord("en", account))});
            return intent;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
