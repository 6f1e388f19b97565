/*
 * Robolectric tests for the customer slip screen and the sale, retrieval, invoice, print and
 * card-payment screens it leads to. Each step is checked against the server tables through
 * Admin.sql and against the app's printed output. Static helpers open a slip for a customer from
 * the menu or from the day's list, tap rows, and fill the number, quantity and wheel dialogs;
 * RfidTest reuses them too. Clicks go through pace, which keeps them over a second apart using the
 * shared static _lastClick. Each test logs in, sets user options with option, opens screens, and
 * waits on busy() and on server rows before it asserts.
 */
package com.ixtetec.mobile.dionysos.xms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.NumberPicker;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bxl.smartcardrw.util.SmartCardCash;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_Bank_Cert;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_DA251T0E01;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_DA251T0I12;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_DA251T0R01;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_CardPay;
import com.ixtetec.mobile.dionysos.xms.entity.sale.Entity_SearchMaster;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_DA251T0I01;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_DA311T0E01;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_DA477T0E01;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_Key_In;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_Menu;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_InputNumber;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_InputQty;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Pin;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_SaleCust;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_Bank;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import server.Admin;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** The customer's deposit slip (DA311T0E01), sale entry, retrieval entry and card key-in. */
public class SlipEntryTest extends AppTestBase {

    /**
     * Today as yyyyMMdd, computed once when the class loads; slip, sale and retrieval numbers such
     * as "D" + TODAY + "-001", and the SLIP_DT filters in the queries, are built from it.
     */
    static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());

    /**
     * Set by each test's login() and used by the instance helpers that open screens from the menu.
     */
    Activity_Menu _menu;

    /**
     * Runs before every test: sets up the phone with contacts permission and pairs the printers
     * that printOn and pickDeviceWhenAsked later select by name.
     */
    @Before
    public void phoneAndPrinter() {
        setUpPhone(Manifest.permission.READ_CONTACTS);
        pairStandInPrinters();
    }

    // ------------------------------------------------------------------ helpers

    static long _lastClick;

    /** Screens take one click a second (multiClickCheck): waits out the rest of the second. */
    static void pace() {
        // Waits until 1,050 ms after the previous paced click; if that click was 300 ms ago, the
        // wait is 750 ms. A zero or negative wait, including the first call while _lastClick is
        // still 0, does not sleep.
        long wait = _lastClick + 1050 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                // Interruption is rethrown unchecked so that callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
        // Stamped after the sleep, so the next call counts from this click; the field is static,
        // so pacing carries across tests and into RfidTest.
        _lastClick = System.currentTimeMillis();
    }

    /** Taps a view of the screen, paced to one click a second. */
    static void pacedClick(Activity a, int id) {
        pace();
        click(a, id);
    }

    /** Sets a user option of user01 (as the options screen stores it). */
    static void option(String code, String value) {
        // INSERT OR REPLACE lets a repeated call for the same USER and code overwrite the earlier
        // value instead of failing on the duplicate.
        BonaLocalDBUtil.execute(context(), "INSERT OR REPLACE INTO USER_OPTION (USER_ID, CODE, DATA) VALUES (?, ?, ?)",
                new Object[]{USER, code, value});
    }

    static JSONArray sql(String q) {
        try {
            // Admin.sql answers with the rows as JSON text, parsed here into an array of row
            // objects; a parse error is rethrown unchecked.
            return new JSONArray(Admin.sql(q));
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    static String first(String q) {
        JSONArray a = sql(q);
        // No rows gives null, which the waitFor conditions treat as not ready yet.
        if (a.length() == 0) return null;
        org.json.JSONObject row = a.optJSONObject(0);
        // Reads the first key of the first row, so the query should select a single column; the
        // value comes back as text, so a COUNT(*) of 1 is "1".
        return row.opt(row.keys().next()).toString();
    }

    /** Types a number into the showing number dialog and confirms. */
    static void typeNumber(long value) {
        // The number dialog opens only after earlier steps finish, so the method waits for it
        // before filling the field and confirming.
        waitFor(() -> showing(Cd_InputNumber.class));
        ((EditText) dialog().findViewById(R.id.edt_ul_cd_inputnumber)).setText(Long.toString(value));
        click(dialog(), R.id.btn_ul_cd_inputnumber_ok);
    }

    /** Types box and bottle counts into the showing quantity dialog and confirms. */
    static void typeQty(int box, int ea) {
        // Box and bottle fields are both set before OK; on sale lines, callers follow this with
        // typeNumber for the price.
        waitFor(() -> showing(Cd_InputQty.class));
        ((TextView) dialog().findViewById(R.id.uedt_ul_cd_inputqty_box)).setText(Integer.toString(box));
        ((TextView) dialog().findViewById(R.id.uedt_ul_cd_inputqty_ea)).setText(Integer.toString(ea));
        click(dialog(), R.id.btn_ul_cd_inputqty_ok);
    }

    /** Index of the slip row with the account code, -1 when not listed. */
    static int slipRow(Activity_DA311T0E01 slip, String acctFg) {
        ListView list = slip.findViewById(R.id.lv_da311t0e01);
        // A missing adapter ends the loop and gives -1; rows that are not slip details are
        // skipped, and the first row with the code is returned.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof com.ixtetec.mobile.dionysos.xms.entity.slip.Entity_SlipDetail
                    && ((com.ixtetec.mobile.dionysos.xms.entity.slip.Entity_SlipDetail) row).getACCT_FG().equals(acctFg)) {
                return i;
            }
        }
        return -1;
    }

    static void tapRow(ListView list, int pos) {
        pace();
        // A fresh row view from the adapter is passed so that click handlers reading the view get
        // one; idle() runs the queued work before returning.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        idle();
    }

    /** Opens the slip screen new from the menu and picks the customer in the picker. */
    static Activity_DA311T0E01 newSlipFor(Activity_Menu menu, String custCd) {
        // Opening a new slip from the menu brings up the customer picker by itself.
        Activity_DA311T0E01 slip = openFromMenu(menu, Activity_DA311T0E01.class);
        waitFor(() -> showing(Cd_SaleCust.class));
        ListView custs = dialog().findViewById(R.id.wv_cd_salecust);
        waitFor(() -> custs.getAdapter().getCount() > 0);
        for (int i = 0; i < custs.getAdapter().getCount(); i++) {
            View row = custs.getAdapter().getView(i, null, custs);
            // Matches on the rendered customer-code column of each row.
            if (text(row, R.id.ul_cd_salecust_CUST_CD).equals(custCd)) {
                custs.performItemClick(row, i, i);
                idle();
                // The cash row ("10") is listed only after the chosen customer's slip has loaded,
                // so its presence marks the screen as ready.
                waitFor(() -> !busy() && slipRow(slip, "10") >= 0);
                return slip;
            }
        }
        throw new AssertionError("customer not listed: " + custCd);
    }

    /** Picks the printer in the device list and returns what it printed up to the job's end. */
    static String printOn(String name, int before) {
        pickDeviceWhenAsked(name);
        // Picks the named device when the app asks, then returns the printed text from offset
        // before up to the disconnect marker that ends the job.
        return printedAfter(before, "[disconnect " + name + "]");
    }

    /** Picks the entry at index in the showing wheel and confirms. */
    static void pickWheel(int index) {
        waitFor(() -> showing(Cd_WheelCombo.class));
        ((NumberPicker) dialog().findViewById(R.id.wv_combo)).setValue(index);
        click(dialog(), R.id.btn_CdWheelCombo_Ok);
    }

    /** Opens the day's list from the menu and the customer's slip from its row, as the SLIP icon does. */
    Intent slipIntentFromDayList(String custCd) {
        Activity_DA251T0I01 day = openFromMenu(_menu, Activity_DA251T0I01.class);
        ListView list = day.findViewById(R.id.lv_da251t0i01);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && !busy());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Entity_SearchMaster row = (Entity_SearchMaster) list.getAdapter().getItem(i);
            // Rows with SAL_TYP "11" are skipped, and the first other row of the customer is used.
            if (row.getCUST_CD().equals(custCd) && !row.getSAL_TYP().equals("11")) {
                // The SLIP tag handler is called directly, as tapping the row's icon would call
                // it. The started intent is only captured, not launched, so callers can add extras
                // before openSlip.
                day.onListViewItemClick("TAG_CLICK", i, "SLIP");
                idle();
                Intent next = shadowOf(day).getNextStartedActivity();
                assertEquals(Activity_DA311T0E01.class.getName(), next.getComponent().getClassName());
                return next;
            }
        }
        throw new AssertionError("customer not in the day's list: " + custCd);
    }

    Activity_DA311T0E01 openSlip(Intent intent) {
        Activity_DA311T0E01 slip = start(Activity_DA311T0E01.class, intent);
        // The slip is ready once loading finishes and the cash row is listed.
        waitFor(() -> !busy() && slipRow(slip, "10") >= 0);
        return slip;
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void newSlipFromTheMenuPicksTheCustomerAndSavesCashAndDeposit() throws Exception {
        _menu = login();
        option("DA311T0E01_10", "1");
        option("DA311T0E01_13", "1");
        Activity_DA311T0E01 slip = newSlipFor(_menu, "C0005");
        assertEquals("새벽슈퍼", text(slip, R.id.cbo_da311t0e01_CUST_CD));

        // cash 30,000 on the cash row: a new slip with the line, rows and sums redrawn
        ListView list = slip.findViewById(R.id.lv_da311t0e01);
        // Tapping the cash row opens the number dialog, and the 30,000 entered creates today's
        // slip for this customer on the server.
        tapRow(list, slipRow(slip, "10"));
        typeNumber(30000);
        // Polls until the customer has one slip master today, then uses its number to check the
        // stored cash line and the number the screen keeps in TEMP_SLIP_NO.
        waitFor(() -> !busy() && first("SELECT COUNT(*) FROM SLIP_MST WHERE CUST_CD = 'C0005' AND SLIP_DT = '" + TODAY + "'").equals("1"));
        String slipNo = first("SELECT SLIP_NO FROM SLIP_MST WHERE CUST_CD = 'C0005' AND SLIP_DT = '" + TODAY + "'");
        assertEquals("30000", first("SELECT AMT FROM SLIP_DTL WHERE SLIP_NO = '" + slipNo + "' AND ACCT_FG = '10'"));
        assertEquals(slipNo, BonaLocalDBUtil.simpleSelectVariable(slip, "TEMP_SLIP_NO"));
        assertEquals("30,000", text(slip, R.id.uedt_da311t0e01_SLIP_TOT_AMT));

        // the picker's balance of the customer counts the stored payment
        slip.finish();
        // Reopening the slip shows the picker again, and the info button on the customer's row
        // opens the balance view.
        openFromMenu(_menu, Activity_DA311T0E01.class);
        waitFor(() -> showing(Cd_SaleCust.class));
        ListView custs = dialog().findViewById(R.id.wv_cd_salecust);
        waitFor(() -> custs.getAdapter().getCount() > 0);
        for (int i = 0; i < custs.getAdapter().getCount(); i++) {
            View row = custs.getAdapter().getView(i, null, custs);
            if (text(row, R.id.ul_cd_salecust_CUST_CD).equals("C0005")) row.findViewById(R.id.ul_cd_salecust_info).performClick();
        }
        idle();
        // The stored 30,000 payment shows in the picker's balance as -30,000.
        assertEquals("-30,000", text(dialog(), R.id.cd_salecust_info_BAL));
    }

    @Test
    public void aSecondSlipOfTheDayHasARowOfItsOwnInTheDaysListAndItsInvoiceCountsIt() {
        _menu = login();
        option("DA311T0E01_10", "1");
        // 행복마트 has today's sale, retrieval and slip (with a card line); a new slip from the menu takes 47,300 cash
        Activity_DA311T0E01 slip = newSlipFor(_menu, "C0001");
        tapRow(slip.findViewById(R.id.lv_da311t0e01), slipRow(slip, "10"));
        typeNumber(47300);
        // Waits for a second slip master for this customer today: the fixture's slip plus the one
        // just saved.
        waitFor(() -> !busy() && "2".equals(first("SELECT COUNT(*) FROM SLIP_MST WHERE CUST_CD = 'C0001' AND SLIP_DT = '" + TODAY + "'")));
        slip.finish();

        Activity_DA251T0I01 day = openFromMenu(_menu, Activity_DA251T0I01.class);
        ListView list = day.findViewById(R.id.lv_da251t0i01);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && !busy());
        // Collects every row of the customer; with two slips the day's list must show two rows.
        java.util.List<Integer> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Entity_SearchMaster) list.getAdapter().getItem(i)).getCUST_CD().equals("C0001")) rows.add(i);
        }
        assertEquals(2, rows.size());
        Entity_SearchMaster first = (Entity_SearchMaster) list.getAdapter().getItem(rows.get(0));
        Entity_SearchMaster second = (Entity_SearchMaster) list.getAdapter().getItem(rows.get(1));
        // The first row is the fixture slip with its card line (O); the second is the new slip,
        // the highest number of the day, with no sale and no card line (X).
        assertEquals("D" + TODAY + "-001", first.getSLIP_NO());
        assertEquals("O", first.getCARD_SLIP_OX());
        assertEquals(first("SELECT MAX(SLIP_NO) FROM SLIP_MST WHERE CUST_CD = 'C0001' AND SLIP_DT = '" + TODAY + "'"), second.getSLIP_NO());
        assertEquals("", second.getSAL_NO());
        assertEquals("X", second.getCARD_SLIP_OX());

        // its invoice: the payment, and the balance after the whole day (350,000 before it)
        int row = rows.get(1);
        // Selecting the second row before PRINT makes the invoice cover the new slip.
        list.performItemClick(null, row, row);
        click(day, R.id.btn_da251t0i01_PRINT);
        Activity_DA251T0R01 invoice = startedScreen(day, Activity_DA251T0R01.class);
        waitFor(() -> !busy() && !text(invoice, R.id.cbo_da251t0r01_CUST_CD).isEmpty());
        assertEquals("47,300", text(invoice, R.id.uedt_da251t0r01_SLIP_AMT));
        // 350,000 before the payment less the 47,300 paid gives 302,700.
        assertEquals("302,700", text(invoice, R.id.uedt_da251t0r01_CUR_BAL));
    }
    @Test
    public void theDaysListOpensTheLinkedSlipAndTheCollectedDepositIsSaved() {
        _menu = login();
        option("DA311T0E01_10", "1");
        option("DA311T0E01_12", "1");
        String slipNo = "D" + TODAY + "-001";
        // The slip opened from the day's row is the fixture's first slip, and its number is what
        // the screen keeps in TEMP_SLIP_NO.
        Activity_DA311T0E01 slip = openSlip(slipIntentFromDayList("C0001"));
        assertEquals("행복마트 종로점", text(slip, R.id.cbo_da311t0e01_CUST_CD));
        // the slip of the sale: cash 100,000 and credit card 80,000, less the 13,000 retrieved deposits
        assertEquals(slipNo, BonaLocalDBUtil.simpleSelectVariable(slip, "TEMP_SLIP_NO"));
        assertEquals("13,000", text(slip, R.id.uedt_da311t0e01_RETRV_AMT));
        // 100,000 cash plus 80,000 card less 13,000 retrieved deposits gives 167,000.
        assertEquals("167,000", text(slip, R.id.uedt_da311t0e01_SLIP_TOT_AMT));

        // the collected deposit goes on deposit row 53 (RETRV_SELECT not "0"); the sum is redrawn
        pacedClick(slip, R.id.uedt_da311t0e01_RETRV_AMT);
        typeNumber(5000);
        waitFor(() -> !busy() && "5000".equals(first("SELECT AMT FROM SLIP_DTL WHERE SLIP_NO = '" + slipNo + "' AND ACCT_FG = '53'")));
        assertEquals("5,000", text(slip, R.id.uedt_da311t0e01_RETRV_AMT));

        // cash changed on its row
        tapRow(slip.findViewById(R.id.lv_da311t0e01), slipRow(slip, "10"));
        typeNumber(120000);
        waitFor(() -> !busy() && "120000".equals(first("SELECT AMT FROM SLIP_DTL WHERE SLIP_NO = '" + slipNo + "' AND ACCT_FG = '10'")));
        // The total is polled on its own because it is redrawn after the save.
        waitFor(() -> text(slip, R.id.uedt_da311t0e01_SLIP_TOT_AMT).equals("200,000"));
    }

    @Test
    public void aClosedSlipAndAnotherDayUnderA505GetTheAlerts() {
        _menu = login();
        option("DA311T0E01_10", "1");
        Intent intent = slipIntentFromDayList("C0001");
        // The extra is added to the captured intent before the slip opens.
        intent.putExtra("IS_CLOSED", "Y");
        Activity_DA311T0E01 slip = openSlip(intent);
        tapRow(slip.findViewById(R.id.lv_da311t0e01), slipRow(slip, "10"));
        assertEquals("마감된 자료입니다.", alertText());
        // The closed slip refuses the cash row with an alert, and no number dialog opens.
        assertFalse(showing(Cd_InputNumber.class));
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        slip.finish();

        // A505 "2": only today's slips take entries; yesterday's slip of 행복마트 refuses
        BonaLocalDBUtil.execute(context(), "UPDATE GLOBAL_DATA_SYSTEM_CD SET VALUE = '2' WHERE CODE = 'A505'", new Object[]{});
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        String yesterday = new SimpleDateFormat("yyyyMMdd").format(c.getTime());
        // Leftover session variables are cleared first; then the date, number and customer are set
        // so that the screen opens yesterday's slip, D<yesterday>-001, with yesterday taken as the
        // calendar moved back one day.
        BonaLocalDBUtil.simpleClearExtraVariable(context());
        BonaLocalDBUtil.simpleSetVariable(context(), "TEMP_SLIP_DT", yesterday);
        BonaLocalDBUtil.simpleSetVariable(context(), "TEMP_SLIP_NO", "D" + yesterday + "-001");
        BonaLocalDBUtil.simpleSetVariable(context(), "TEMP_CUST_CD", "C0001");
        Intent old = new Intent(context(), Activity_DA311T0E01.class);
        // Both closed flags are "N", so only the date rule is left to refuse the entry.
        old.putExtra("IS_CLOSED", "N").putExtra("IS_PDA_CLOSED", "N").putExtra("CUST_CD", "C0001");
        Activity_DA311T0E01 oldSlip = openSlip(old);
        tapRow(oldSlip.findViewById(R.id.lv_da311t0e01), slipRow(oldSlip, "10"));
        // The old slip refuses the cash row with the today-only alert, and no number dialog opens.
        assertEquals("현재일만 등록/수정/삭제 가능합니다.", alertText());
        assertFalse(showing(Cd_InputNumber.class));
    }

    @Test
    public void saleLinesAreAddedChangedDeletedAndShowOnTheInvoiceAndInTheReports() {
        _menu = login();
        option("DA311T0E01_10", "1");
        // The sale this test edits is the day's second sale number, reached from the customer's
        // slip through NEXT.
        String salNo = "S" + TODAY + "-002";
        Activity_DA311T0E01 slip = openSlip(slipIntentFromDayList("C0002"));
        pacedClick(slip, R.id.btn_da311t0e01_NEXT);
        Activity_DA251T0E01 sale = startedScreen(slip, Activity_DA251T0E01.class);
        ListView lines = sale.findViewById(R.id.lv_da251t0e01);
        // The fixture sale has three lines.
        waitFor(() -> !busy() && lines.getAdapter() != null && lines.getAdapter().getCount() == 3);

        // add: item I001 (first of the list, 1,200 a bottle), 2 boxes and 5 bottles at the item's price
        pacedClick(sale, R.id.btn_da251t0e01_ADD_ITEM);
        pickWheel(0);
        typeQty(2, 5);
        // 2 boxes and 5 bottles at 1,200 give 54,000 supply, which is 45 bottles, so a box counts
        // 20 bottles (2 × 20 + 5 = 45, and 45 × 1,200 = 54,000).
        typeNumber(1200);
        waitFor(() -> !busy() && lines.getAdapter().getCount() == 4);
        assertEquals("54000", first("SELECT SUPP_AMT FROM SALE_DTL WHERE SAL_NO = '" + salNo + "' AND ITM_CD = 'I001'"));
        assertEquals("10500", first("SELECT BOX_GRNT_AMT + BOTL_GRNT_AMT FROM SALE_DTL WHERE SAL_NO = '" + salNo + "' AND ITM_CD = 'I001'"));

        // change it: 1 box at 1,100
        tapRow(lines, 3);
        typeQty(1, 0);
        // The changed line of 1 box at 1,100 gives 20 × 1,100 = 22,000.
        typeNumber(1100);
        waitFor(() -> !busy() && "22000".equals(first("SELECT SUPP_AMT FROM SALE_DTL WHERE SAL_NO = '" + salNo + "' AND ITM_CD = 'I001'")));
        assertEquals("1", first("SELECT BOX_QTY FROM SALE_DTL WHERE SAL_NO = '" + salNo + "' AND ITM_CD = 'I001'"));

        // delete the returned 카스 line
        lines.getAdapter().getView(2, null, lines).findViewById(R.id.ul_adapter_activity_da251t0e01_DELETE).performClick();
        // The delete button is clicked inside a freshly made view of row 2, and it asks for
        // confirmation before deleting.
        idle();
        assertEquals("삭제하시겠습니까?", alertText());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !busy() && lines.getAdapter().getCount() == 3);
        assertEquals("3", first("SELECT COUNT(*) FROM SALE_DTL WHERE SAL_NO = '" + salNo + "'"));
        // The screen's total must equal supply, VAT and box and bottle deposits summed over the
        // stored lines, shown with thousands separators.
        String tot = first("SELECT SUM(SUPP_AMT + VAT_AMT + BOX_GRNT_AMT + BOTL_GRNT_AMT) FROM SALE_DTL WHERE SAL_NO = '" + salNo + "'");
        assertEquals(String.format("%,d", Long.parseLong(tot)), text(sale, R.id.tv_da251t0e01_TOT_AMT));

        // printed by printSale
        int before = printedLength();
        pacedClick(sale, R.id.btn_da251t0e01_PRINT);
        String out = printOn("SPP-R210", before);
        assertTrue(out, out.contains("[판매 내역] [" + salNo + "]"));

        // back on the slip the sale totals are the stored ones; the invoice screen lists the new line
        pacedClick(sale, R.id.btn_da251t0e01_PREV);
        Activity_DA311T0E01 again = startedScreen(sale, Activity_DA311T0E01.class);
        waitFor(() -> !busy() && slipRow(again, "10") >= 0);
        // The slip's sale sum counts supply and VAT only, without the deposits that tot includes.
        String sum = first("SELECT SUM(SUPP_AMT + VAT_AMT) FROM SALE_DTL WHERE SAL_NO = '" + salNo + "'");
        assertEquals(String.format("%,d", Long.parseLong(sum)), text(again, R.id.uedt_da311t0e01_SUM_AMT));
        pacedClick(again, R.id.btn_da311t0e01_invoice);
        Activity_DA251T0R01 invoice = startedScreen(again, Activity_DA251T0R01.class);
        waitFor(() -> !busy() && !text(invoice, R.id.txt_da251t0r01_SALE_TOT_AMT).isEmpty());
        // Commas are removed from the invoice total before looking for tot, which is unformatted.
        assertTrue(text(invoice, R.id.txt_da251t0r01_SALE_TOT_AMT), text(invoice, R.id.txt_da251t0r01_SALE_TOT_AMT)
                .replace(",", "").contains(tot));
        invoice.finish();

        // the sales-by-item report of the day has the new item
        Activity_DA251T0I12 report = openFromMenu(_menu, Activity_DA251T0I12.class);
        android.widget.ExpandableListView groups = report.findViewById(R.id.elv_da251t0i12);
        waitFor(() -> groups.getExpandableListAdapter() != null && !busy());
        boolean found = false;
        // A group matches when its text or its Gson JSON contains the item code, and found keeps
        // any match across all groups.
        for (int i = 0; i < groups.getExpandableListAdapter().getGroupCount(); i++) {
            found |= groups.getExpandableListAdapter().getGroup(i).toString().contains("I001")
                    || new com.google.gson.Gson().toJson(groups.getExpandableListAdapter().getGroup(i)).contains("I001");
        }
        assertTrue(found);
    }

    @Test
    public void retrievalLinesAreAddedChangedDeletedAndShowOnTheSlip() {
        _menu = login();
        option("DA311T0E01_10", "1");
        String retrvNo = "R" + TODAY + "-001";
        Activity_DA311T0E01 slip = openSlip(slipIntentFromDayList("C0001"));
        pacedClick(slip, R.id.btn_da311t0e01_PREV);
        Activity_DA477T0E01 retrv = startedScreen(slip, Activity_DA477T0E01.class);
        ListView lines = retrv.findViewById(R.id.lv_da477t0e01);
        // The fixture retrieval has two lines.
        waitFor(() -> !busy() && lines.getAdapter() != null && lines.getAdapter().getCount() == 2);

        // add: 소주 플라스틱상자 (first kind), 3 empty containers, 10 empty bottles, 1 full container
        pacedClick(retrv, R.id.btn_da477t0e01_ADD_LEND_ITEM);
        pickWheel(0);
        typeQty(3, 10);
        // 3 empty containers, 10 empty bottles and 1 full container give 13,000 for the new line,
        // stored as SEQ 3.
        typeNumber(1);
        waitFor(() -> !busy() && lines.getAdapter().getCount() == 3);
        assertEquals("13000", first("SELECT TOT_AMT FROM RETRV_DTL WHERE RETRV_NO = '" + retrvNo + "' AND SEQ = 3"));

        // change it: 4 empty containers, no bottles, no full one
        tapRow(lines, 2);
        typeQty(4, 0);
        typeNumber(0);
        // 4 empty containers alone give 12,000, so each counts 3,000.
        waitFor(() -> !busy() && "12000".equals(first("SELECT TOT_AMT FROM RETRV_DTL WHERE RETRV_NO = '" + retrvNo + "' AND SEQ = 3")));

        // delete the 맥주 상자 line
        lines.getAdapter().getView(1, null, lines).findViewById(R.id.ul_adapter_activity_da477t0e01_DELETE).performClick();
        idle();
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        // After row 1 is deleted, two lines remain and total 22,000.
        waitFor(() -> !busy() && lines.getAdapter().getCount() == 2);
        assertEquals("22,000", text(retrv, R.id.tv_da477t0e01_TOT_AMT));

        int before = printedLength();
        pacedClick(retrv, R.id.btn_da477t0e01_PRINT);
        assertTrue(printOn("SPP-R210", before).contains("[회수 내역]"));

        // NEXT: the slip's retrieval amount is the stored one
        pacedClick(retrv, R.id.btn_da477t0e01_NEXT);
        Activity_DA311T0E01 again = startedScreen(retrv, Activity_DA311T0E01.class);
        waitFor(() -> !busy() && slipRow(again, "10") >= 0);
        // NEXT leads back to the slip, whose retrieval amount is the 22,000 now stored.
        assertEquals("22,000", text(again, R.id.uedt_da311t0e01_RETRV_AMT));
    }
    @Test
    public void theSlipsReceiptPrintsFromItsInvoice() {
        _menu = login();
        option("DA311T0E01_10", "1");
        Activity_DA311T0E01 slip = newSlipFor(_menu, "C0005");
        tapRow(slip.findViewById(R.id.lv_da311t0e01), slipRow(slip, "10"));
        typeNumber(30000);
        // Waits until the 30,000 cash line is on the server.
        waitFor(() -> !busy() && "30000".equals(first("SELECT D.AMT FROM SLIP_DTL D JOIN SLIP_MST M ON M.SLIP_NO = D.SLIP_NO"
                + " WHERE M.CUST_CD = 'C0005' AND D.ACCT_FG = '10'")));

        // the slip's own print chain waits for a sign pad this screen never opens: its receipt prints from the invoice
        pacedClick(slip, R.id.btn_da311t0e01_invoice);
        Activity_DA251T0R01 invoice = startedScreen(slip, Activity_DA251T0R01.class);
        waitFor(() -> !busy() && !text(invoice, R.id.cbo_da251t0r01_CUST_CD).isEmpty());
        int before = printedLength();
        pacedClick(invoice, R.id.btn_da251t0r01_PRINT_CUSTOMER);
        pickDeviceWhenAsked("SPP-R210");       // the invoice keeps the printer connected: the print log marks the job's end
        // With the printer kept connected there is no disconnect marker, so the print log row
        // signals the job's end before the output after before is read.
        waitFor(() -> "1".equals(first("SELECT COUNT(*) FROM PRINT_LOG WHERE CUST_CD = 'C0005'")));
        String out = printed().substring(before);
        assertTrue(out, out.contains("[고객용]") && out.contains("[C0005]새벽슈퍼") && out.contains("현금 :                  30,000원"));
    }

    /** Registers this phone's terminal with the serial on the certificate screen (as BankTest does). */
    void registerTerminal(String termSn) {
        // Loading asks the server for the terminal list; the certification that follows ends in
        // one of two success alerts, which is confirmed before the screen closes.
        Activity_Bank_Cert cert = openFromMenu(_menu, Activity_Bank_Cert.class);
        ListView list = cert.findViewById(R.id.lv_bank_cert);
        pacedClick(cert, R.id.btn_bank_cert_load);
        // a list stored by an earlier load has the four rows already: wait for the server's answer
        waitFor(() -> !busy() && list.getAdapter().getCount() == 4);
        // Rows are walked until the serial matches, so termSn must be among the four loaded rows.
        int row = 0;
        while (!text(list.getAdapter().getView(row, null, list), R.id.txt_ul_bank_cert_itm_TERM_SN).equals(termSn)) row++;
        list.performItemClick(null, row, row);
        idle();
        pacedClick(cert, R.id.btn_bank_cert);
        waitFor(() -> !busy() && (alertText().equals(StringDoc.SUCCESS1) || alertText().equals(StringDoc.SUCCESS2)));
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        cert.finish();
    }

    @Test
    public void bankCardPayOnTheSlipIsApprovedStoredAndOpensTheInvoice() {
        _menu = login();
        option("DA311T0E01_10", "1");
        option("DA311T0E01_11", "1");
        registerTerminal("BV00000001");
        // The card reader starts empty, and insertCard puts the card in only after the pay dialog
        // is filled.
        SmartCardCash.removeCard();
        Activity_DA311T0E01 slip = newSlipFor(_menu, "C0005");
        int row = slipRow(slip, "11");
        assertTrue(row >= 0);
        tapRow(slip.findViewById(R.id.lv_da311t0e01), row);
        waitFor(() -> showing(Cd_CardPay.class));
        ((TextView) dialog().findViewById(R.id.uedt_cd_cardpay_SUM_AMT)).setText("64900");
        idle();
        // Setting the total recomputes the split: 64,900 / 1.1 = 59,000 supply, leaving 5,900 VAT.
        assertEquals("64,900", text(dialog(), R.id.uedt_cd_cardpay_TOT_AMT));
        assertEquals("59,000", text(dialog(), R.id.uedt_cd_cardpay_SUPP_AMT));
        assertEquals("5,900", text(dialog(), R.id.uedt_cd_cardpay_VAT_AMT));
        BankTest.insertCard();
        // SLIP starts the payment with the card inserted.
        click(dialog(), R.id.btn_cd_cardpay_SLIP);
        pickDeviceWhenAsked("SPP-R215");
        // After the printer pick, either the PIN pad or an alert comes up; an empty alert text
        // shows it was the PIN pad.
        waitFor(() -> showing(Cd_Pin.class) || alertShowing());
        assertEquals("", alertText());
        pace();                       // the invoice click replayed after the approval passes multiClickCheck
        // readCard enters PIN 5678. Approval is complete once the card record has its customer
        // name and the slip has its account 11 line.
        BankTest.readCard("5678");

        // approved: the line is saved with the approval, the invoice screen opens
        waitFor(() -> first("SELECT BANK_PROC_NO FROM SLIP_CARD WHERE CUST_NM IS NOT NULL") != null
                && first("SELECT AMT FROM SLIP_DTL D JOIN SLIP_MST M ON M.SLIP_NO = D.SLIP_NO WHERE M.CUST_CD = 'C0005' AND D.ACCT_FG = '11'") != null);
        String slipNo = first("SELECT SLIP_NO FROM SLIP_MST WHERE CUST_CD = 'C0005' AND SLIP_DT = '" + TODAY + "'");
        assertEquals("64900", first("SELECT AMT FROM SLIP_DTL WHERE SLIP_NO = '" + slipNo + "' AND ACCT_FG = '11'"));
        String procNo = first("SELECT BANK_PROC_NO FROM SLIP_CARD WHERE SLIP_NO = '" + slipNo + "'");
        assertFalse(procNo.isEmpty());
        // The first entry of the bank result list carries the same approval number.
        assertEquals(procNo, new Dal_Bank().searchResult(slip, null, null, null, null, null).get(0).getBANK_PROC_NO());
        // A one-element array lets the lambda set the flag. Each poll drains every started intent,
        // since each one is returned only once, and remembers whether any of them opened the
        // invoice screen.
        boolean[] invoice = new boolean[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(slip).getNextStartedActivity()) != null) {
                invoice[0] |= next.getComponent() != null && next.getComponent().getClassName().equals(Activity_DA251T0R01.class.getName());
            }
            return invoice[0];
        });
    }
    @Test
    public void creditCardKeyInOnTheSlipIsApprovedAndStored() {
        _menu = login();
        option("DA311T0E01_10", "1");
        option("DA311T0E01_12", "1");
        registerTerminal("BV00000001");   // a registered VAN terminal opens the card rows
        registerTerminal("PG00000001");   // the PG credit terminal (BBCD)
        // The PG terminal's stored certificate carries its merchant id.
        assertEquals("M1234567890", new Dal_Bank().getBankCertByVanType(context(), "BBCD").get(0).getMXID());
        Activity_DA311T0E01 slip = newSlipFor(_menu, "C0005");
        int row = slipRow(slip, "12");
        tapRow(slip.findViewById(R.id.lv_da311t0e01), row);
        waitFor(() -> showing(Cd_CardPay.class));
        ((TextView) dialog().findViewById(R.id.uedt_cd_cardpay_SUM_AMT)).setText("33000");
        idle();
        // With 33,000 set, SLIP first asks for the instalment on a wheel and then for the printer.
        click(dialog(), R.id.btn_cd_cardpay_SLIP);
        pickWheel(0);                 // 일시불
        pickDeviceWhenAsked("SPP-R210");

        // the key-in screen (request 600) with the amount and instalment
        Intent[] keyIn = new Intent[1];
        // Drains the started-for-result intents until one targets the key-in screen, whose request
        // code must be 600.
        waitFor(() -> {
            ShadowActivity.IntentForResult r;
            while ((r = shadowOf(slip).getNextStartedActivityForResult()) != null) {
                if (r.intent.getComponent() != null && r.intent.getComponent().getClassName().endsWith("Activity_Key_In")) {
                    keyIn[0] = r.intent;
                    assertEquals(600, r.requestCode);
                }
            }
            return keyIn[0] != null;
        });
        assertEquals(Activity_Key_In.class.getName(), keyIn[0].getComponent().getClassName());
        // The captured intent is launched by hand, so the screen gets the amount and instalment it
        // carries.
        Activity_Key_In key = start(Activity_Key_In.class, keyIn[0]);
        assertEquals("33,000", text(key, R.id.uedt_key_in_SUM_AMT));
        assertEquals("일시불", text(key, R.id.edt_key_in_QUOTA));
        ((EditText) key.findViewById(R.id.edt_key_in_CSN1)).setText("4111");
        ((EditText) key.findViewById(R.id.edt_key_in_CSN2)).setText("1111");
        ((EditText) key.findViewById(R.id.edt_key_in_CSN3)).setText("1111");
        ((EditText) key.findViewById(R.id.edt_key_in_CSN4)).setText("1111");
        ((EditText) key.findViewById(R.id.edt_key_in_YYMM))
                .setText(String.format("%02d12", (Calendar.getInstance().get(Calendar.YEAR) + 2) % 100));
        // The expiry typed above is the two-digit year two years ahead with month 12, so the card
        // is not expired.
        pacedClick(key, R.id.btn_key_in_RUN);
        assertTrue(key.isFinishing());
        assertEquals(1, shadowOf(key).getResultCode());
        // Robolectric does not pass the result back on its own, so the key-in result, code 1 with
        // its intent, is handed to the slip for the request it started.
        shadowOf(slip).receiveResult(keyIn[0], 1, shadowOf(key).getResultIntent());
        idle();

        // approved by the gateway: the credit line is saved with the card amount
        waitFor(() -> first("SELECT D.AMT FROM SLIP_DTL D JOIN SLIP_MST M ON M.SLIP_NO = D.SLIP_NO"
                + " WHERE M.CUST_CD = 'C0005' AND D.ACCT_FG = '12'") != null && !busy());
        assertEquals("33000", first("SELECT D.AMT FROM SLIP_DTL D JOIN SLIP_MST M ON M.SLIP_NO = D.SLIP_NO"
                + " WHERE M.CUST_CD = 'C0005' AND D.ACCT_FG = '12'"));
        // The approval keeps the card number masked, with the first six and last four digits left.
        assertEquals("411111******1111", first("SELECT CARD_NO FROM REST_PG_APPROVAL WHERE TOT_AMT = 33000"));
        // The gateway's transaction number is what the bank result list shows as the approval
        // number.
        assertEquals(first("SELECT TNO FROM REST_PG_APPROVAL WHERE TOT_AMT = 33000"),
                new Dal_Bank().searchResult(slip, null, null, null, null, null).get(0).getBANK_PROC_NO());
    }
}
