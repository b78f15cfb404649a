package era.safetynet.payment.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;
import era.safetynet.payment.apps.view.welcome_pages.AccountStatement;
import era.safetynet.payment.apps.view.welcome_pages.AccountStatement2;
import era.safetynet.payment.apps.view.welcome_pages.ChangePasswordActivity;
import era.safetynet.payment.apps.view.welcome_pages.MerchantCommission;
import era.safetynet.payment.apps.view.welcome_pages.RechargeActivity;
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The menu screens' jobs J15-J19 from Welcome (or by the screen's class where nothing starts it), against the stand-in
 * server: agent01's transactions in bank-data.json are TX0000001 today, TX0000002 3 days ago, TX0000003 10 days ago
 * and TX0000004 20 days ago.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MenuJobsTest extends BankTest {

    @Test
    public void rechargesTwoOperatorsFromTheMerchantAccountAndRefusesAnEmptyNumber() {
        RechargeActivity recharge = (RechargeActivity) menu(welcomeAs("agent01", "Agent@123"), "MOBILE_RE");
        assertEquals(50000.00, availableBalance(recharge), 0.001);
        int requests = server.requestCount();
        click(recharge, R.id.btn_recharge_mobile_choose_next);
        assertNotNull(recharge.phoneNumberField.getError());
        assertEquals(requests, server.requestCount());

        recharge(recharge, "01711234567", 0, R.id.btn_amount_50tk);
        assertTrue(recharge.successMessageText.getText().toString().contains("(Grameen Phone) successful"));
        click(recharge, R.id.btn_rehcarge_sucessBackhome);
        recharge = (RechargeActivity) menu(next(recharge), "MOBILE_RE");
        recharge(recharge, "01911234567", 1, R.id.btn_amount_100tk);
        assertTrue(recharge.successMessageText.getText().toString().contains("(Banglalink) successful"));
        click(recharge, R.id.btn_rehcarge_sucessBackhome);
        // Both recharges are taken from the merchant account; the server pays the agent 2% of each back as commission.
        assertEquals(50000.00 - 150 + 3.00, availableBalance((RechargeActivity) menu(next(recharge), "MOBILE_RE")), 0.001);
    }

    @Test
    public void statementOfSevenDaysListsThatRangeWithItsTotals() {
        AccountStatement2 statement = (AccountStatement2) menu(welcomeAs("agent01", "Agent@123"), "STMT");
        // the screen opens on today's statement (onResume): both its answers are in before another range is asked for
        waitFor(() -> "1".equals(text(statement, R.id.tv_total_no_of_payment)) && rows(statement.listView, "TX0000001") != null);
        click(statement, R.id.btn_day7);
        List<String> rows = waitFor(() -> rows(statement.listView, "TX0000002"));
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).contains("TX0000001") && rows.get(0).contains("2000.00"));
        assertTrue(rows.get(1).contains("TX0000002") && rows.get(1).contains("1500.00"));
        // the summary is a request of its own, which may answer after the list
        waitFor(() -> "2".equals(text(statement, R.id.tv_total_no_of_payment)));
        assertEquals("3500.00", text(statement, R.id.tv_total_transaction_amount));
        assertEquals("11.75", text(statement, R.id.tv_total_commision_amount));
    }

    @Test
    public void statementOfAChosenRangeShowsOnlyThatRangesRows() {
        Activity welcome = welcomeAs("agent01", "Agent@123");
        AccountStatement statement = (AccountStatement) open(new Intent(welcome, AccountStatement.class));
        search(statement, 25, 15);
        List<String> rows = waitFor(() -> rows(statement.listView, "TX0000004"));
        assertEquals(1, rows.size());
        search(statement, 5, 0);
        rows = waitFor(() -> rows(statement.listView, "TX0000002"));
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).contains("TX0000001"));
        assertEquals("3500.00", text(statement, R.id.tv_total_transaction_amount));
    }

    @Test
    public void changedPasswordLogsInAndAWeakOneIsRefusedFirst() {
        ChangePasswordActivity change = (ChangePasswordActivity) menu(welcomeAs("agent01", "Agent@123"), "CHP");
        int requests = server.requestCount();
        type(change, R.id.edtCurrentPass, "Agent@123");
        type(change, R.id.edtNewPass, "newpass12");
        type(change, R.id.edtConfirmPass, "newpass12");
        click(change, R.id.btnSubmit);
        dialogSaying(change.getString(R.string.cp_rules_bangla));
        assertEquals(requests, server.requestCount());
        type(change, R.id.edtNewPass, "Newpass12");
        type(change, R.id.edtConfirmPass, "Newpass12");
        click(change, R.id.btnSubmit);
        dialogSaying("Password changed successfully.");
        assertTrue(welcomeAs("agent01", "Newpass12") instanceof Welcome_Activity);
        loginAs("agent01", "Agent@123");
        dialogSaying("Invalid user id or password.");
    }

    @Test
    public void commissionOfThirtyDaysHasOneRowPerService() {
        MerchantCommission commission = (MerchantCommission) menu(welcomeAs("agent01", "Agent@123"), "COMMI");
        click(commission, R.id.btn_30days);
        List<String> rows = waitFor(() -> rows(commission.listView, "Safety Net Allowance"));
        assertEquals(3, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("Cash Payment") && rows.get(0).contains("7000.00") && rows.get(0).contains("28.00"));
        assertTrue(rows.get(1), rows.get(1).contains("Purchase") && rows.get(1).contains("1500.00") && rows.get(1).contains("3.75"));
        assertTrue(rows.get(2), rows.get(2).contains("3000.00") && rows.get(2).contains("0.00"));
    }

    /** Taps Welcome's menu item with the given code and opens the screen it starts. */
    private static Activity menu(Activity welcome, String code) {
        GridView grid = welcome.findViewById(R.id.menuGridView);
        ListAdapter items = grid.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            View cell = items.getView(i, null, grid);
            if (code.equals(((TextView) cell.findViewById(R.id.menu_soft_code)).getText().toString())) {
                grid.performItemClick(cell, i, items.getItemId(i));
                return next(welcome);
            }
        }
        throw new AssertionError("Welcome has no menu item " + code);
    }

    /** A recharge through its steps: number, operator, amount button, prepaid, password; waits for the server's answer. */
    private static void recharge(RechargeActivity recharge, String number, int operator, int amountButton) {
        GridView operators = waitFor(() -> recharge.operatorsGrid.getAdapter() == null ? null : recharge.operatorsGrid);
        recharge.phoneNumberField.setText(number);
        click(recharge, R.id.btn_recharge_mobile_choose_next);
        operators.performItemClick(operators.getAdapter().getView(operator, null, operators), operator, operator);
        idle();
        assertEquals(View.VISIBLE, recharge.amountLayout.getVisibility());
        click(recharge, amountButton);
        click(recharge, R.id.btn_recharge_amount_choose_next);
        click(recharge, R.id.btn_prepaoid);
        click(recharge, R.id.btn_recharge_submit);
        type(recharge, R.id.et_recharge_input_password, "Agent@123");
        type(recharge, R.id.et_recharge_input_remarks, "");
        click(recharge, R.id.btn_recharge_final_submit);
        assertEquals(recharge.getString(R.string.first_remarks), ((EditText) recharge.findViewById(R.id.et_recharge_input_remarks)).getError().toString());
        type(recharge, R.id.et_recharge_input_remarks, "for " + number);
        click(recharge, R.id.btn_recharge_final_submit);
        waitFor(() -> recharge.successLayout.getVisibility() == View.VISIBLE || recharge.failedLayout.getVisibility() == View.VISIBLE);
        assertEquals(recharge.rechargeErrorMessageText.getText().toString(), View.VISIBLE, recharge.successLayout.getVisibility());
        assertEquals(View.GONE, recharge.findViewById(R.id.lo_password_remarks).getVisibility());
    }

    /** The balance the recharge screen shows on its amount step, once the server has answered. */
    private static double availableBalance(RechargeActivity recharge) {
        String shown = waitFor(() -> {
            String t = recharge.availableBalanceText.getText().toString();
            return t.matches(".*[0-9].*") ? t : null;
        });
        return Double.parseDouble(shown.replace(",", ""));
    }

    /** Picks the range days back from today in the two date pickers and taps Search. */
    private static void search(AccountStatement statement, int fromDaysAgo, int toDaysAgo) {
        pick(statement, R.id.imagButtonFromDate, fromDaysAgo);
        pick(statement, R.id.imagButtonToDate, toDaysAgo);
        click(statement, R.id.btnSearch);
    }

    private static void pick(Activity screen, int button, int daysAgo) {
        click(screen, button);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(picker.isShowing());
    }

    /** The rows a list shows, each as its texts; null while it shows none. */
    private static List<String> rows(ListView list) {
        return rows(list, "");
    }

    /** The rows a list shows, once one of them holds [text]; null before. */
    private static List<String> rows(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        if (adapter == null || adapter.getCount() == 0) return null;
        List<String> rows = new ArrayList<>();
        boolean found = false;
        for (int i = 0; i < adapter.getCount(); i++) {
            String row = texts(adapter.getView(i, null, list));
            found |= row.contains(text);
            rows.add(row);
        }
        return found ? rows : null;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
