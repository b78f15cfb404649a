package era.safetynet.payment.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import androidx.recyclerview.widget.RecyclerView;
import com.haqueit.question.app.util.GlobalVariable;
import era.safetynet.payment.apps.view.on_boarding.PreviewPageActivity;
import era.safetynet.payment.apps.view.on_boarding.SplashScreenActivity;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * J27: one customer of the stand-in data (NID 1995443322110, TASLIMA RAHMAN) onboarded from the onboarding splash to
 * the preview. Nothing in the app starts the splash, so it is built by its class; every later screen is built from the
 * Intent the one before started.
 */
public class OnboardingJobTest extends BankTest {

    static final String MOBILE = "01812345678";

    @After
    public void clearDevices() {
        System.clearProperty("camera.picture");
        System.clearProperty("ocr.text");
    }

    @Test
    public void customerOfTheServerIsOnboardedFromSplashToPreview() throws Exception {
        File picture = picture("picture.png");
        System.setProperty("camera.picture", picture.getPath());
        System.setProperty("ocr.text", "Date of Birth 25 Mar 1995\n\nID NO: 1995443322110");

        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // mobile number, a wrong OTP (the server's message), then the OTP the server sent
        Activity mobile = next(splash);
        assertTrue(texts(mobile).contains("+880"));
        type(mobile, R.id.edtMobileNo, MOBILE);
        click(mobile, R.id.btnSubmit);
        waitFor(() -> mobile.findViewById(R.id.llVerify).getVisibility() == View.VISIBLE);
        String otp = server.lastOtpSentTo(MOBILE);
        typeOtp(mobile, otp.equals("000000") ? "111111" : "000000");
        click(mobile, R.id.btnVerity);
        dialogSaying("Invalid OTP.").dismiss();
        typeOtp(mobile, otp);
        click(mobile, R.id.btnVerity);

        // a product from the server's list, a limit for regular KYC
        Activity accountType = next(mobile);
        pick(accountType, R.id.spProduct, "SB101");
        type(accountType, R.id.edtLimit, "200000");
        click(accountType, R.id.btnNext);

        // the NID card's two sides and the text read from them
        Activity ocr = next(accountType);
        choosePicture(ocr, R.id.img_plus, picture);
        choosePicture(ocr, R.id.img_plus1, picture);
        click(ocr, R.id.btnOCRSubmit);

        // the server's NID data for the NID and date of birth read
        Activity rpa = next(ocr);
        assertNull("one NID data screen", started(ocr));
        assertEquals("1995443322110", text(rpa, R.id.txtNationalId));
        assertEquals("25/03/1995", text(rpa, R.id.btnImgcalender_btn));
        click(rpa, R.id.btnSubmitForRPA);

        // the live photo and the server's face check
        Activity photo = next(rpa);
        click(photo, R.id.btnVerify);
        dialogSaying("Please capture your live photo").dismiss();
        click(photo, R.id.ivLivePhoto);
        Activity capture = next(photo);
        // the window creates the preview's surface, which starts the camera
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SurfaceView) capture.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
            callback.surfaceCreated(surface);
            callback.surfaceChanged(surface, 0, 480, 640);
        }
        click(capture, R.id.tv_capture);
        photo = next(capture);
        click(photo, R.id.btnVerify);

        // basic info: the NID data filled in, the rest typed, a profession from the server
        Activity basic = next(photo);
        assertEquals("TASLIMA RAHMAN", text(basic, R.id.txtName));
        type(basic, R.id.txtFatherNameEng, "MAHBUBUR RAHMAN");
        type(basic, R.id.txtMotherNameENG, "SHAHNAZ PARVIN");
        click(basic, R.id.radioFemale);
        type(basic, R.id.txtNationality, "Bangladeshi");
        waitFor(() -> ((AutoCompleteTextView) basic.findViewById(R.id.acProfession)).getAdapter());
        pick(basic, R.id.acProfession, "Service");
        type(basic, R.id.txtMonthlyIncome, "30000");
        type(basic, R.id.txtSourceOfFund, "Salary");
        click(basic, R.id.btnInsert);

        // the address lists from the server
        Activity address = next(basic);
        pick(address, R.id.spDivision_type, "Dhaka");
        click(address, R.id.spDistrict);
        pickDistrict("Dhaka");
        // typing narrows the upazila list (Savar, Dhanmondi) to Dhanmondi, whose code is kept
        type(address, R.id.spUpazila, "Dhan");
        waitFor(() -> ((AutoCompleteTextView) address.findViewById(R.id.spUpazila)).getAdapter().getCount() == 1);
        pick(address, R.id.spUpazila, "Dhanmondi");
        assertEquals("16", ((GlobalVariable) address.getApplication()).getUpazila_code());
        pick(address, R.id.spBranch, "Dhanmondi Branch");
        click(address, R.id.btnSubmit);

        // a nominee with a relation from the server and a photo
        Activity nominee = next(address);
        type(nominee, R.id.txtNomineeName, "KAMAL RAHMAN");
        pick(nominee, R.id.acRelation, "Brother");
        type(nominee, R.id.edtDOBadultDate, "01/01/1990");
        choosePicture(nominee, R.id.nomineePhoto, picture);
        click(nominee, R.id.btnAdd);
        dialogSaying("Nominee added successfully").findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();

        // risk grading
        Activity risk = next(nominee);
        pickFirst(risk, R.id.spQ1);
        pickFirst(risk, R.id.spQ2);
        pickFirst(risk, R.id.spQ3);
        // a profession: the radio button calls the screen's handler, which shows and loads that question
        click(risk, R.id.radioProfession);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, risk.findViewById(R.id.llProfession).getVisibility());
        pickFirst(risk, R.id.spQ4);
        pickFirst(risk, R.id.spQ6);
        pickFirst(risk, R.id.spQ7);
        click(risk, R.id.btnSubmit);

        // a signature
        Activity signature = next(risk);
        sign(signature.findViewById(R.id.signature_pad));
        click(signature, R.id.btnNext);

        Activity preview = next(signature);
        assertEquals(PreviewPageActivity.class, preview.getClass());
        String shown = texts(preview);
        for (String kept : new String[] {"TASLIMA RAHMAN", "1995443322110", "25/03/1995", MOBILE, "SB101",
                "Dhanmondi Branch", "KAMAL RAHMAN", "Brother", "Live photo", "Signature"}) {
            assertTrue(kept + " in " + shown, shown.contains(kept));
        }
    }

    static void typeOtp(Activity a, String otp) {
        int[] fields = {R.id.txtFirst, R.id.txtSecond, R.id.txtThird, R.id.txtFour, R.id.txtFive, R.id.txtSix};
        for (int i = 0; i < fields.length; i++) type(a, fields[i], otp.substring(i, i + 1));
    }

    static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    /** A small picture file, as the camera or the gallery would give one. */
    static File picture(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 160, 120));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps the view that opens the image picker and answers it with the picture, as the system's picker would (a document's content Uri). */
    static void choosePicture(Activity a, int id, File picture) {
        click(a, id);
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri chosen = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + (++picked));
        shadowOf(a.getContentResolver()).registerInputStreamSupplier(chosen, () -> {
            try {
                return new FileInputStream(picture);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(chosen));
        idle();
    }

    static int picked;

    /** Opens a drop-down list and taps the row that shows the text. */
    static void pick(Activity a, int id, String text) {
        AutoCompleteTextView field = a.findViewById(id);
        ListView list = dropDown(field);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (String.valueOf(adapter.getItem(i)).contains(text)) {
                tapRow(list, i);
                return;
            }
        }
        throw new AssertionError(text + " is not in the list");
    }

    static void pickFirst(Activity a, int id) {
        tapRow(dropDown(a.findViewById(id)), 0);
    }

    static ListView dropDown(AutoCompleteTextView field) {
        waitFor(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0);
        field.showDropDown();
        idle();
        try {
            Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            return ((ListPopupWindow) popup.get(field)).getListView();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void tapRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        idle();
    }

    /** Taps the district row in the district search dialog. */
    static void pickDistrict(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.dialog1RecyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 480, 800);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row instanceof android.widget.TextView && ((android.widget.TextView) row).getText().toString().equals(name)) {
                row.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError(name + " is not in the district list");
    }

    /** Draws a stroke on the signature pad with the finger. */
    static void sign(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10 + i * 15, 10 + i * 8, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 160, 90, 0));
        idle();
    }
}
