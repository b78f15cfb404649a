package era.safetynet.payment.apps;

import static era.safetynet.payment.apps.WelcomeJobsTest.chooseLanguage;
import static era.safetynet.payment.apps.WelcomeJobsTest.tapMenuItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.firebase.messaging.RemoteMessage;
import era.safetynet.payment.apps.util.ImagePickerActivity;
import era.safetynet.payment.apps.view.home_pages.CameraTestActivity;
import era.safetynet.payment.apps.view.home_pages.Digital_Registration;
import era.safetynet.payment.apps.view.home_pages.Forget_Password;
import era.safetynet.payment.apps.view.home_pages.Login;
import era.safetynet.payment.apps.view.home_pages.MenuLoginActivity;
import era.safetynet.payment.apps.view.home_pages.NotificationActivity;
import era.safetynet.payment.apps.view.home_pages.firebase.MyFirebaseMessagingService1;
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The home-side jobs, from Login as a new user or an agent meets them, against the stand-in bank server. */
public class HomeJobsTest extends BankTest {

    /** J2: with an account, the account check, four photos, the user id and password, the OTP, then that user logs in. */
    @Test
    public void digitalRegistrationWithAnAccountMakesAUserWhoLogsIn() throws IOException {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        click(login, R.id.btn_register);
        Activity reg = next(login);
        assertTrue(reg instanceof Digital_Registration);
        assertFalse(dialogTexts().contains("Loading"));
        click(reg, R.id.bt_accept);
        click(reg, R.id.btn_registration_account_yes);
        type(reg, R.id.account_yes_txtAccout_noumber, "2001000000101");
        type(reg, R.id.account_yes_txtAccout_title, "Karim Hossain");
        type(reg, R.id.account_yes_txtMobile_number, "01811000101");
        click(reg, R.id.btn_yes_account_account_next);
        waitFor(() -> shown(reg, R.id.layout_digital_registration_photo_shop_front_image));

        takePhoto(reg, R.id.layout_photo_shop_user_capture);
        takePhoto(reg, R.id.layout_photo_shop_shop_capture);
        click(reg, R.id.btn_photo_shop_next);
        assertTrue(shown(reg, R.id.layout_digital_registration_shop_nid_image));
        takePhoto(reg, R.id.layout_photo_shop_nid_shop_wide_range_capture);
        click(reg, R.id.layout_photo_shop_nid_trade_license_capture);
        Dialog document = dialogSaying("Trade license photo");
        document.findViewById(R.id.btn_trade_license).performClick();
        takePhoto(reg, 0);
        click(reg, R.id.btn_shop_nid_next);

        assertTrue(shown(reg, R.id.digital_registration_trade_license_account_yes));
        type(reg, R.id.trade_liscense_txtBusiness_name, "Karim Store");
        type(reg, R.id.trade_liscense_business_address, "Bazar Road, Savar");
        type(reg, R.id.trade_liscense_txtappuser, "karim01");
        type(reg, R.id.trade_liscense_txtpassword, "Karim@2025");
        type(reg, R.id.trade_liscense_txtretype_password, "Karim@2024");
        click(reg, R.id.btn_trade_license_next);
        dialogSaying(reg.getString(R.string.pass_not_match));
        assertFalse(shown(reg, R.id.layout_payment_opt_confirm));
        type(reg, R.id.trade_liscense_txtretype_password, "Karim@2025");
        click(reg, R.id.btn_trade_license_next);
        assertTrue(shown(reg, R.id.layout_payment_opt_confirm));

        // a resent OTP keeps the OTP step
        String session = ((Digital_Registration) reg).sessionId;
        click(reg, R.id.tvResentOpt);
        waitFor(() -> !session.equals(((Digital_Registration) reg).sessionId));
        assertTrue(shown(reg, R.id.layout_payment_opt_confirm));
        assertFalse(shown(reg, R.id.layout_digital_registration_photo_shop_front_image));

        String otp = server.lastOtpSentTo("01811000101");
        typeOtp(reg, otp.equals("0000") ? "1111" : "0000");
        dialogSaying("Invalid OTP.");
        typeOtp(reg, otp);
        waitFor(() -> shown(reg, R.id.layout_success));
        assertTrue(texts(reg).contains(reg.getString(R.string.account_no_exists_success_message)));

        Activity welcome = welcomeAs("karim01", "Karim@2025");
        assertTrue(welcome instanceof Welcome_Activity);
    }

    /** J2 without an account: the bank gets an application, and the success panel says so. */
    @Test
    public void digitalRegistrationWithoutAnAccountSendsAnApplication() throws IOException {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        click(login, R.id.btn_register);
        Activity reg = next(login);
        click(reg, R.id.bt_accept);
        click(reg, R.id.btn_registration_account_no);
        type(reg, R.id.account_no_txtfull_name, "Selina Parvin");
        type(reg, R.id.account_no_txtnational_id_card_number, "1992345678901");
        type(reg, R.id.account_no_txtTrade_license, "TL-5521");
        type(reg, R.id.account_no_txtBusiness_name, "Selina Tailors");
        type(reg, R.id.account_no_txtBusiness_address, "Station Road, Tongi");
        // a number with a wrong prefix is refused, and the form stays to be mended
        type(reg, R.id.account_no_txtMobile_number, "01211000555");
        click(reg, R.id.btn_request_for_account_next);
        dialogSaying("Mobile number start with").dismiss();
        assertTrue(shown(reg, R.id.layout_account_no_info));
        type(reg, R.id.account_no_txtMobile_number, "01911000555");
        click(reg, R.id.btn_request_for_account_next);
        waitFor(() -> shown(reg, R.id.layout_digital_registration_photo_shop_front_image));
        takePhoto(reg, R.id.layout_photo_shop_user_capture);
        takePhoto(reg, R.id.layout_photo_shop_shop_capture);
        click(reg, R.id.btn_photo_shop_next);
        takePhoto(reg, R.id.layout_photo_shop_nid_shop_wide_range_capture);
        click(reg, R.id.layout_photo_shop_nid_trade_license_capture);
        dialogSaying("NID photo").findViewById(R.id.btn_Nid).performClick();
        // the document type sent is the NID's, in English as in Bangla
        assertEquals("1", documentType((Digital_Registration) reg));
        takePhoto(reg, 0);
        click(reg, R.id.btn_shop_nid_next);
        assertTrue(shown(reg, R.id.layout_payment_opt_confirm));
        typeOtp(reg, server.lastOtpSentTo("01911000555"));
        waitFor(() -> shown(reg, R.id.layout_success));
        assertTrue(texts(reg).contains(reg.getString(R.string.account_no_non_exists_success_message)));
    }

    /** J5: a wrong PIN is refused by the server; a good one sets the new password, which logs in, and the old one no more. */
    @Test
    public void forgotPasswordSetsANewPasswordWithTheUsersPin() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        click(login, R.id.btn_forget_password);
        Activity forget = next(login);
        assertTrue(forget instanceof Forget_Password);
        click(forget, R.id.btn_forget_password_call_yes);
        type(forget, R.id.user_pin_txtUsername, "agent01");
        type(forget, R.id.user_pin_txtPin, "9999");
        click(forget, R.id.btn_user_pin_submit);
        type(forget, R.id.new_password_txtNewPassowrd, "Fresh@2025");
        type(forget, R.id.new_password_txtConfirm, "Fresh@2025");
        click(forget, R.id.btn_new_password_submit);
        dialogSaying("Invalid PIN.");
        assertFalse(shown(forget, R.id.layout_success));

        click(forget, R.id.ivback);
        type(forget, R.id.user_pin_txtPin, "1234");
        click(forget, R.id.btn_user_pin_submit);
        click(forget, R.id.btn_new_password_submit);
        waitFor(() -> shown(forget, R.id.layout_success));
        assertTrue(texts(forget).contains("Your password has been reset."));

        loginAs("agent01", "Agent@123");
        dialogSaying("Invalid user id or password.");
        assertTrue(welcomeAs("agent01", "Fresh@2025") instanceof Welcome_Activity);
    }

    /** J6: Bangla chosen from Login's menu gives Login its Bangla texts; English brings the English ones back. */
    @Test
    public void languageChosenFromLoginsMenuChangesLoginsTexts() {
        Activity login = chooseLanguage(Robolectric.buildActivity(Login.class).setup().get(), "Language", R.id.btnBangla);
        assertTrue(login instanceof Login);
        String bangla = texts(login);
        assertTrue(bangla.contains(login.getString(R.string.login_bangla)));
        assertTrue(bangla.contains(login.getString(R.string.register_here_bangla)));

        login = chooseLanguage(login, MenuLoginActivity.menuLabelsBangla[4], R.id.btnEnglish);
        String english = texts(login);
        assertTrue(english.contains("Login"));
        assertFalse(english.contains(login.getString(R.string.register_here_bangla)));
    }

    /** J7: the menu's Notification lists the titles the server holds. */
    @Test
    public void notificationsFromLoginsMenuListTheServersTitles() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        click(login, R.id.img_welcome_menu_login);
        Activity menu = next(login);
        tapMenuItem(menu, "Notification");
        Activity list = next(menu);
        assertTrue(list instanceof NotificationActivity);
        waitFor(() -> texts(list).contains("System maintenance"));
        String shown = texts(list);
        assertTrue(shown.contains("New commission rates"));
        assertTrue(shown.contains("Safety net allowance"));
        assertTrue(shown.contains("From next month agents earn 40% of every cash payment charge."));
    }

    /** J8: a push with a notification is posted as a system notification that opens the notification list. */
    @Test
    public void pushMessageIsPostedAsANotificationThatOpensTheList() throws Exception {
        MyFirebaseMessagingService1 service = Robolectric.buildService(MyFirebaseMessagingService1.class).create().get();
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "Allowance day");
        data.putString("gcm.n.body", "Old age allowance can be paid from today.");
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Allowance day", shadowOf(posted).getContentTitle().toString());
        assertEquals("Old age allowance can be paid from today.", shadowOf(posted).getContentText().toString());
        PendingIntent open = posted.contentIntent;
        Intent opened = shadowOf(open).getSavedIntents()[shadowOf(open).getSavedIntents().length - 1];
        assertEquals(NotificationActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** J31: the picker hands back the path of the camera's picture, and none when the camera was cancelled. */
    @Test
    public void imagePickerReturnsTheCamerasPictureAndNothingOnCancel() throws IOException {
        CameraTestActivity test = Robolectric.buildActivity(CameraTestActivity.class).setup().get();
        click(test, R.id.layout_photo_shop_user_capture);
        ImagePickerActivity picker = (ImagePickerActivity) next(test);
        ShadowActivity.IntentForResult camera = cameraRequest(picker);
        File picture = pictureFor(picker, camera.intent);
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitFor(picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Uri path = shadowOf(picker).getResultIntent().getParcelableExtra("path");
        assertNotNull(path);
        File returned = new File(path.getPath());
        assertTrue(returned.length() > 0);
        assertEquals(picture.getName(), returned.getName());

        click(test, R.id.layout_photo_shop_user_capture);
        ImagePickerActivity cancelled = (ImagePickerActivity) next(test);
        ShadowActivity.IntentForResult again = cameraRequest(cancelled);
        shadowOf(cancelled).receiveResult(again.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertNull(shadowOf(cancelled).getResultIntent().getParcelableExtra("path"));
    }

    // ---------------------------------------------------------------- helpers

    /** The document type the registration sends with the NID or trade licence photo. */
    static String documentType(Digital_Registration reg) {
        try {
            java.lang.reflect.Field isNid = Digital_Registration.class.getDeclaredField("isNid");
            isNid.setAccessible(true);
            return (String) isNid.get(reg);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static boolean shown(Activity a, int id) {
        for (View v = a.findViewById(id); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) return false;
        }
        return a.findViewById(id) != null;
    }

    /** A camera app on the device, which answers the picker's capture request. */
    private static void installCamera() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    private static ShadowActivity.IntentForResult cameraRequest(ImagePickerActivity picker) {
        ShadowActivity.IntentForResult request = waitFor(() -> shadowOf(picker).getNextStartedActivityForResult());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        return request;
    }

    /** The camera app writes its picture where the request's output Uri points. */
    private static File pictureFor(ImagePickerActivity picker, Intent request) throws IOException {
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(new File(picker.getExternalCacheDir(), "camera"), output.getLastPathSegment());
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Taps a photo field of the registration (0: the camera was already asked for), lets the picker take a picture and hands its answer back. */
    private static void takePhoto(Activity screen, int captureView) throws IOException {
        if (captureView != 0) click(screen, captureView);
        Intent request = waitFor(() -> started(screen));
        ImagePickerActivity picker = (ImagePickerActivity) open(request);
        ShadowActivity.IntentForResult camera = cameraRequest(picker);
        pictureFor(picker, camera.intent);
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitFor(picker::isFinishing);
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** Types the OTP digit by digit, as the boxes take it; the last digit sends it. */
    private static void typeOtp(Activity screen, String otp) {
        int[] boxes = {R.id.txtOTP_1, R.id.txtOTP_2, R.id.txtOTP_3, R.id.txtOTP_4};
        for (int box : boxes) type(screen, box, "");
        for (int i = 0; i < boxes.length; i++) type(screen, boxes[i], otp.substring(i, i + 1));
        idle();
    }

    @Before
    public void cameraOnTheDevice() {
        installCamera();
    }
}
