package era.safetynet.payment.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import era.safetynet.payment.apps.view.welcome_pages.FundTransfer;
import era.safetynet.payment.apps.view.welcome_pages.FundTransferMenu;
import era.safetynet.payment.apps.view.welcome_pages.fund_transfer.CashWithdrawActivity;
import era.safetynet.payment.apps.view.welcome_pages.fund_transfer.FundTransferDashboard;
import era.safetynet.payment.apps.view.welcome_pages.fund_transfer.SendMoneyActivity;
import era.safetynet.payment.apps.view.welcome_pages.qrpayment.QRPaymentDashboard;
import era.safetynet.payment.apps.view.welcome_pages.qrpayment.StaticQRGenerate;
import era.safetynet.payment.apps.view.welcome_pages.remittance.RemittanceActivity;
import era.safetynet.payment.apps.view.welcome_pages.report.ReportDashboard;
import era.safetynet.payment.apps.view.welcome_pages.utility_bill.BillPayDashboard;
import era.safetynet.payment.apps.view.welcome_pages.utility_bill.PalliBidyutBillPayment;
import era.safetynet.payment.apps.view.welcome_pages.utility_bill.PalliBidyutPaymentHistoryActivity;
import era.safetynet.payment.apps.view.welcome_pages.utility_bill.nesco.NescoBillPayment;
import java.time.Duration;
import java.util.Calendar;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The bill, report and transfer jobs of the welcome menu (J20-J26), run through the app's screens against the stand-in
 * bank server: Palli Bidyut bill and its report, NESCO, fund transfer, send money and cash withdrawal, remittance and
 * the merchant's static QR.
 */
public class BillAndTransferJobsTest extends BankTest {

    /** agent01's merchant account and its balance in stubs/bank-server/bank-data.json. */
    static final String MERCHANT_ACCOUNT = "1001000000011";

    @Test
    public void palliBidyutBillOfARegisteredCustomerIsFoundPaidAndReceipted() {
        Activity welcome = welcomeAs("agent01", "Agent@123");
        tapMenu(welcome, "BILLPAY");
        Activity bills = next(welcome);
        assertTrue(bills instanceof BillPayDashboard);
        assertEquals("50000.00", balanceOn(bills));
        tapMenu(bills, "PALLI_BIDYUT");
        Activity pay = next(bills);
        assertTrue(pay instanceof PalliBidyutBillPayment);
        assertFalse(dialogTexts().contains("Loading"));
        headerShows(pay);
        assertFalse(shown(pay, R.id.et_bill_no_no) || shown(pay, R.id.et_customer_name) || shown(pay, R.id.et_mobile_number));

        type(pay, R.id.et_sms_account_no, "1234567");
        click(pay, R.id.btnNext);
        waitFor(() -> shown(pay, R.id.layout_amount));
        assertTrue(shown(pay, R.id.tv_polli_amount_customer_name));
        assertEquals("Md. Abdus Salam", text(pay, R.id.tv_polli_amount_customer_name));
        // a registered customer: the typed mobile number stands in for the bill-number row
        assertTrue(shown(pay, R.id.ll_amount_mobile_no));
        assertFalse(shown(pay, R.id.ll_amount_sms_bill_no));

        type(pay, R.id.et_polli_amount_mobile_no, "01911000001");
        type(pay, R.id.et_polli_amount, "520");
        click(pay, R.id.btnAmountNext);
        waitFor(() -> shown(pay, R.id.btnSubmit));
        assertEquals("10.00", text(pay, R.id.tv_polli_amount_commission));
        assertEquals("530.00", text(pay, R.id.tv_polli_amount_total_amount));

        click(pay, R.id.btnSubmit);
        waitFor(() -> shown(pay, R.id.layout_success));
        assertEquals("Bill paid successfully.", text(pay, R.id.tv_susccessful_message));
        assertEquals("Take the Cash From Customer.", text(pay, R.id.tv_success_handover_money_pay_success));
        // the bill (520) and fee (10) left the merchant's account; the agent's share of the fee (5) came back
        assertEquals("49475.00", balanceOn(pay));
    }

    @Test
    public void palliBidyutCustomerNotYetRegisteredIsRegisteredThenPaid() {
        Activity pay = palliBidyutLookup(welcomeAs("agent01", "Agent@123"), "7654321");
        waitFor(() -> shown(pay, R.id.layout_registration_info));
        assertTrue(shown(pay, R.id.et_bill_no_no) && shown(pay, R.id.et_customer_name) && shown(pay, R.id.et_mobile_number));
        assertFalse(shown(pay, R.id.layout_amount));

        typeOnKeys(pay, R.id.et_bill_no_no, "PB250502");
        type(pay, R.id.et_customer_name, "Rina Akter Khan");
        type(pay, R.id.et_mobile_number, "01911000003");
        click(pay, R.id.btnNext);
        waitFor(() -> shown(pay, R.id.layout_amount));
        // the name and mobile the server registered
        assertTrue(shown(pay, R.id.tv_polli_amount_customer_name));
        assertEquals("Rina Akter Khan", text(pay, R.id.tv_polli_amount_customer_name));
        assertEquals("01911000003", text(pay, R.id.tv_polli_amount_phone_number));

        type(pay, R.id.et_polli_amount, "380");
        click(pay, R.id.btnAmountNext);
        waitFor(() -> shown(pay, R.id.btnSubmit));
        click(pay, R.id.btnSubmit);
        waitFor(() -> shown(pay, R.id.layout_success));
        // the bill (380) and fee (10) left the merchant's account; the agent's share of the fee (5) came back
        assertEquals("49615.00", server.balanceOf(MERCHANT_ACCOUNT));
    }

    @Test
    public void reportListsTheBillJustPaid() {
        Activity welcome = welcomeAs("agent01", "Agent@123");
        payBill(welcome, "1234567", "01911000001", "520");
        tapMenu(welcome, "REPO");
        Activity reports = next(welcome);
        assertTrue(reports instanceof ReportDashboard);
        tapMenu(reports, "PALLI_BIDYUT_REPORT");
        Activity history = next(reports);
        assertTrue(history instanceof PalliBidyutPaymentHistoryActivity);

        pickToday(history, R.id.edtFromDate);
        pickToday(history, R.id.edtToDate);
        click(history, R.id.btnSubmitForReport);
        String rows = waitFor(() -> {
            String t = texts(history);
            return t.contains("PB250501") ? t : null;
        });
        assertTrue(rows.contains("1234567"));
        assertTrue(rows.contains("01911000001"));
        // only today's payment: April's bill was paid in 2025
        assertFalse(rows.contains("PB250401"));
    }

    @Test
    public void nescoBillStepsThroughItsPanelsToTheReceipt() {
        Activity nesco = Robolectric.buildActivity(NescoBillPayment.class).setup().visible().get();
        click(nesco, R.id.btnNext);
        dialogSaying("Please Enter The Bill Number");
        assertTrue(shown(nesco, R.id.nescot_bill_pay_amount));
        type(nesco, R.id.et_bill_no, "880012345");
        click(nesco, R.id.btnNext);
        assertTrue(shown(nesco, R.id.nesco_bill_info_confirm));
        type(nesco, R.id.et_chrge_amount_no, "10");
        click(nesco, R.id.btnSubmitV1);
        assertTrue(shown(nesco, R.id.layout_success));
        assertEquals("Take the Money From Customer", text(nesco, R.id.tv_success_handover_money_pay_success));
        click(nesco, R.id.btn_checkReport);
        assertTrue(shown(nesco, R.id.layout_report));
        assertEquals("Nesco", text(nesco, R.id.tv_org_name));
    }

    @Test
    public void fundTransferChecksTheAccountAndShowsTheServersFee() {
        welcomeAs("agent01", "Agent@123");
        Activity menu = Robolectric.buildActivity(FundTransferMenu.class).setup().visible().get();
        tapMenu(menu, "BANKASIA_ACC");
        Activity transfer = next(menu);
        assertTrue(transfer instanceof FundTransfer);
        // the account field starts empty, so the manual step asks for one
        click(transfer, R.id.btn_manual);
        dialogSaying("Please Enter Customer Account Number").dismiss();

        type(transfer, R.id.scan_typ_txtAccount, "2001000000101");
        click(transfer, R.id.btn_manual);
        waitFor(() -> shown(transfer, R.id.layout_amount));
        assertEquals("Karim Hossain", text(transfer, R.id.amount_customer_name));
        assertEquals("01811000101", text(transfer, R.id.amount_mobile_number));

        click(transfer, R.id.amount_button_500);
        click(transfer, R.id.btn_amount_next);
        waitFor(() -> shown(transfer, R.id.layout_destination_account));
        // service 1's fee on 500: max(10, 1 % of 500)
        assertEquals("10.00", text(transfer, R.id.payment_destail_comission));
        assertEquals("500", text(transfer, R.id.payment_destail_amount));
    }

    @Test
    public void sendMoneyAndCashWithdrawalStepThroughTheirPanels() {
        welcomeAs("agent01", "Agent@123");
        Activity dashboard = Robolectric.buildActivity(FundTransferDashboard.class).setup().visible().get();
        assertEquals("50000.00 tk", balanceOn(dashboard));

        tapMenu(dashboard, "SEND_MONEY");
        Activity send = next(dashboard);
        assertTrue(send instanceof SendMoneyActivity);
        type(send, R.id.et_senders_mobile_no, "01811000101");
        type(send, R.id.et_senders_name, "Karim Hossain");
        type(send, R.id.et_receivers_mobile_no, "01811000101");
        type(send, R.id.et_receivers_name, "Fatema Begum");
        type(send, R.id.et_amount, "1500");
        click(send, R.id.btnNext);
        dialogSaying("Sender & Receivers Mobile No Same");
        type(send, R.id.et_receivers_mobile_no, "01811000102");
        click(send, R.id.btnNext);
        assertTrue(shown(send, R.id.send_money_paymnet_confirm_layout));
        assertEquals("Fatema Begum", text(send, R.id.tv_cash_withdrwal_receivers_name));
        assertEquals("1,500 BDT", text(send, R.id.tv_amount_confirm));
        click(send, R.id.btnAmountConfirmNext);
        assertTrue(shown(send, R.id.layout_success));

        tapMenu(dashboard, "CASHW");
        Activity withdraw = next(dashboard);
        assertTrue(withdraw instanceof CashWithdrawActivity);
        type(withdraw, R.id.et_receivers_name, "Karim Hossain");
        type(withdraw, R.id.et_dg_cheque_number, "DG100200");
        click(withdraw, R.id.btnNext);
        dialogSaying("Please Enter Receivers Mobile Number");
        type(withdraw, R.id.et_mobile_no, "01811000101");
        click(withdraw, R.id.btnNext);
        assertTrue(shown(withdraw, R.id.cash_withdraw_payment_confirm_layout));
        click(withdraw, R.id.btnAmountConfirmNext);
        assertTrue(shown(withdraw, R.id.cash_withdrawl_payment_otp_layout));
        click(withdraw, R.id.btn_otp_verify);
        assertTrue(shown(withdraw, R.id.layout_success));
    }

    @Test
    public void remittanceOpensClearAndShowsTheBalance() {
        welcomeAs("agent01", "Agent@123");
        Activity remittance = Robolectric.buildActivity(RemittanceActivity.class).setup().visible().get();
        headerShows(remittance);
        assertFalse(dialogTexts().contains("Loading"));
        assertEquals("50000.00", balanceOn(remittance));
    }

    @Test
    public void staticQrHoldsTheMerchantsAccountAndName() throws Exception {
        welcomeAs("agent01", "Agent@123");
        // the device has shared storage, as phones do (the screen asks whether it may manage it)
        ShadowEnvironment.addExternalDir("sdcard");
        Activity dashboard = Robolectric.buildActivity(QRPaymentDashboard.class).setup().visible().get();
        tapMenu(dashboard, "SQRGEN");
        Activity qr = next(dashboard);
        assertTrue(qr instanceof StaticQRGenerate);
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.imageView_qrCode)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String payload = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // tag, two-digit length, value: payload format, point of initiation, account, currency (050), name
        assertEquals("000200" + "010211" + "2613" + MERCHANT_ACCOUNT + "5303050" + "5911Rahim Uddin", payload);
    }

    /** Bills Pay -> Palli Bidyut: a registered customer's bill paid from the merchant's account. */
    private static void payBill(Activity welcome, String smsAccount, String mobile, String amount) {
        Activity pay = palliBidyutLookup(welcome, smsAccount);
        waitFor(() -> shown(pay, R.id.ll_amount_mobile_no));
        type(pay, R.id.et_polli_amount_mobile_no, mobile);
        type(pay, R.id.et_polli_amount, amount);
        click(pay, R.id.btnAmountNext);
        waitFor(() -> shown(pay, R.id.btnSubmit));
        click(pay, R.id.btnSubmit);
        waitFor(() -> shown(pay, R.id.layout_success));
    }

    /** Bills Pay -> Palli Bidyut: the SMS account typed and looked up; gives the bill screen. */
    private static Activity palliBidyutLookup(Activity welcome, String smsAccount) {
        tapMenu(welcome, "BILLPAY");
        Activity bills = next(welcome);
        tapMenu(bills, "PALLI_BIDYUT");
        Activity pay = next(bills);
        type(pay, R.id.et_sms_account_no, smsAccount);
        click(pay, R.id.btnNext);
        return pay;
    }

    /** Taps the menu grid's item with the given soft code. */
    private static void tapMenu(Activity a, String softCode) {
        AdapterView<?> grid = a.findViewById(R.id.menuGridView);
        Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = i < grid.getChildCount() ? grid.getChildAt(i) : adapter.getView(i, null, (ViewGroup) grid);
            if (softCode.equals(((TextView) row.findViewById(R.id.menu_soft_code)).getText().toString())) {
                grid.performItemClick(row, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + softCode);
    }

    /** Taps the date field's calendar icon and sets today's date in the picker that opens. */
    private static void pickToday(Activity a, int field) {
        View v = a.findViewById(field);
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        float x = at[0] + v.getWidth() - 2, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DatePickerDialog && dialog.isShowing());
        Calendar today = Calendar.getInstance();
        ((DatePickerDialog) dialog).updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        ((DatePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(today.get(Calendar.DAY_OF_MONTH) + "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.YEAR),
                ((TextView) v).getText().toString());
    }

    /**
     * Taps the balance button and returns what it shows once the server's balance arrives (the screens show it a few
     * seconds after the reply, then the label again).
     */
    private static String balanceOn(Activity a) {
        Button button = a.findViewById(R.id.btnBalance);
        button.performClick();
        return waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            String t = button.getText().toString();
            return t.matches(".*\\d.*") ? t : null;
        });
    }

    /** The header shows the agent's name, and its back and menu icons have an image to see and tap. */
    private static void headerShows(Activity a) {
        assertEquals("Rahim Uddin", ((TextView) a.findViewById(R.id.tv_agent_name)).getText().toString());
        assertNotNull(((ImageView) a.findViewById(R.id.btn_back)).getDrawable());
        assertNotNull(((ImageView) a.findViewById(R.id.img_welcome_menut)).getDrawable());
    }

    private static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        while (v != null) {
            if (v.getVisibility() != View.VISIBLE) return false;
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return true;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
