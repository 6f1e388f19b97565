/*
 * Robolectric tests that log in, open the day's sales list and drive the invoice and getju
 * delivery screens it starts, checking the screens against the server database read through
 * Admin.sql. Most tests reach the invoice through openList and openInvoice, while tapIcon follows
 * a list row's icon to the screen it starts. Server tables such as PRINT_LOG, REST_INVOICE_IMAGE,
 * REST_MESSAGE and GJ_DELI are counted with the sql helper, so these checks depend on the fixture
 * data the server starts with. Printer output is compared by slicing the printed text from a
 * length taken just before each print.
 */
package com.ixtetec.mobile.dionysos.xms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixtetec.mobile.dionysos.xms.activity.Activity_DA251T0E02_GJ;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_DA251T0I01;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_DA251T0R01;
import com.ixtetec.mobile.dionysos.xms.entity.sale.Entity_SaleDetail;
import com.ixtetec.mobile.dionysos.xms.entity.sale.Entity_SearchMaster;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import server.Admin;

/** The day's slip list, the invoice (print, SMS app, notification message) and getju delivery. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlipsTest extends AppTestBase {

    /**
     * Only the first eight characters of BonaDateUtil.getDate() are kept. The slip numbers ("S" +
     * TODAY + "-001"), retrieval numbers, image paths and file names below are built from it, and
     * it is computed once when the class loads.
     */
    static final String TODAY = BonaDateUtil.getDate().substring(0, 8);

    @Before
    public void printersPaired() {
        // Runs before every test, so the print buttons find paired devices when the device picker
        // is shown.
        pairStandInPrinters();
    }

    // ---- helpers ----

    /** Logs in, opens 판매 조회 from the menu and waits for its list. */
    private Activity_DA251T0I01 openList() {
        // The adapter is set only after the list query returns, so the wait on it is what makes
        // the list safe to read.
        Activity_DA251T0I01 list = openFromMenu(login(), Activity_DA251T0I01.class);
        ListView lv = list.findViewById(R.id.lv_da251t0i01);
        waitFor(() -> lv.getAdapter() != null);
        return list;
    }

    /**
     * Returns the first row whose customer code and sale type both match. When none match it
     * throws AssertionError, so the test fails with the missing key instead of using an index of
     * -1.
     */
    private static int rowOf(ListAdapter a, String custCd, String salTyp) {
        for (int i = 0; i < a.getCount(); i++) {
            Entity_SearchMaster m = (Entity_SearchMaster) a.getItem(i);
            if (m.getCUST_CD().equals(custCd) && m.getSAL_TYP().equals(salTyp)) return i;
        }
        throw new AssertionError("no row " + custCd + "/" + salTyp);
    }

    /** Taps the icon `iconId` in row `row` of the list and returns the screen it starts. */
    private <T extends android.app.Activity> T tapIcon(Activity_DA251T0I01 list, int row, int iconId, Class<T> screen) {
        ListView lv = list.findViewById(R.id.lv_da251t0i01);
        // Passing null as the convert view makes the adapter inflate a fresh row, so the icons'
        // visibility reflects the current item and not a recycled view.
        View v = lv.getAdapter().getView(row, null, lv);
        View icon = v.findViewById(iconId);
        // Asserting visibility first makes a hidden icon fail here instead of silently clicking
        // nothing.
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        // The click only queues the screen start, so the main looper must run before startedScreen
        // can see the intent.
        idle();
        return startedScreen(list, screen);
    }

    /** Opens the invoice of 행복마트 종로점's day from the list (select the row, 명세서). */
    private Activity_DA251T0R01 openInvoice() {
        Activity_DA251T0I01 list = openList();
        ListView lv = list.findViewById(R.id.lv_da251t0i01);
        int row = rowOf(lv.getAdapter(), "C0001", "10");
        // The position is also passed as the item id, which selects the row before the 명세서 button
        // acts on it.
        lv.performItemClick(null, row, row);
        click(list, R.id.btn_da251t0i01_PRINT);
        Activity_DA251T0R01 r = startedScreen(list, Activity_DA251T0R01.class);
        // Also stops waiting when an alert appears, so a failed load does not hang. The invoice
        // test then asserts the alert text is empty.
        waitFor(() -> !text(r, R.id.cbo_da251t0r01_CUST_CD).isEmpty() || alertShowing());
        return r;
    }

    private static long sql(String sql) {
        try {
            // Admin.sql returns a JSON array of rows. Only the first row's column N is read as a
            // long, so every query here must alias its single value as N. Parse or lookup errors
            // are rethrown unchecked.
            return new JSONArray(Admin.sql(sql)).getJSONObject(0).getLong("N");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // ---- jobs ----

    @Test
    public void daysListShowsStoredSlipsWithIconsAndOpensTheTaggedScreen() {
        Activity_DA251T0I01 list = openList();
        ListView lv = list.findViewById(R.id.lv_da251t0i01);
        // own rep S01 today: 행복마트 (sale, retrieval, card payment), 한강식당 (sale, payment), 대한유통 (getju, delivered)
        assertEquals(3, lv.getAdapter().getCount());
        // Row 0 is expected to be C0001's row: its sale, retrieval and payment icons show, and its
        // print and getju icons stay hidden because nothing is printed or getju yet.
        View first = lv.getAdapter().getView(0, null, lv);
        assertEquals("(C0001)행복마트 종로점", text(first, R.id.ul_adapter_activity_da251t0i01_CUST_CD));
        assertEquals(View.VISIBLE, first.findViewById(R.id.ul_adapter_activity_da251t0i01_SALE).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.ul_adapter_activity_da251t0i01_RETRV).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.ul_adapter_activity_da251t0i01_SLIP).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.ul_adapter_activity_da251t0i01_PRINT).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.ul_adapter_activity_da251t0i01_GJDeli).getVisibility());
        // The getju sale type "11" shows only the delivery icon and no sale icon.
        View gj = lv.getAdapter().getView(rowOf(lv.getAdapter(), "C0003", "11"), null, lv);
        assertEquals(View.VISIBLE, gj.findViewById(R.id.ul_adapter_activity_da251t0i01_GJDeli).getVisibility());
        assertEquals(View.GONE, gj.findViewById(R.id.ul_adapter_activity_da251t0i01_SALE).getVisibility());

        // all reps: 골목포차 (S02) and the open getju sale come in
        list.onComboDialogReturn("", "전체", "", "SAL_CHRG_CD");
        // Choosing 전체 for the SAL_CHRG_CD combo re-queries across all reps, which raises the row
        // count from 3 to 5.
        waitFor(() -> lv.getAdapter().getCount() == 5);
        assertEquals("전체", text(list, R.id.cbo_da251t0i01_SAL_CHRG_CD));

        // the sale icon opens the invoice with the sale section only
        Activity_DA251T0R01 r = tapIcon(list, rowOf(lv.getAdapter(), "C0001", "10"), R.id.ul_adapter_activity_da251t0i01_SALE, Activity_DA251T0R01.class);
        // The sale icon stores TEMP_SAL_NO as a local variable and leaves TEMP_RETRV_NO empty,
        // which is why the invoice shows only the sale section.
        assertEquals("S" + TODAY + "-001", BonaLocalDBUtil.simpleSelectVariable(r, "TEMP_SAL_NO"));
        assertEquals("", BonaLocalDBUtil.simpleSelectVariable(r, "TEMP_RETRV_NO"));
        waitFor(() -> !text(r, R.id.cbo_da251t0r01_CUST_CD).isEmpty());
        assertEquals(View.VISIBLE, r.findViewById(R.id.lay_da251t0r01_SALE).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.lay_da251t0r01_RETRV).getVisibility());
    }

    @Test
    public void invoiceShowsTheStoredSectionsTotalsAndBalances() {
        Activity_DA251T0R01 r = openInvoice();
        assertEquals("", alertText());
        assertEquals("행복마트 종로점", text(r, R.id.cbo_da251t0r01_CUST_CD));
        assertEquals("홍길동", text(r, R.id.cbo_da251t0r01_SAL_CHRG_CD));
        assertEquals(BonaDateUtil.stringToFormatDate(TODAY), text(r, R.id.cal_da251t0r01_DT));

        // The same FROM clause feeds three sums, so the expected amounts come from the stored sale
        // lines and not from fixed numbers.
        String sale = "FROM SALE_DTL WHERE SAL_NO = 'S" + TODAY + "-001'";
        long supp = sql("SELECT SUM(SUPP_AMT) N " + sale), vat = sql("SELECT SUM(VAT_AMT) N " + sale);
        long grnt = sql("SELECT SUM(BOX_GRNT_AMT + BOTL_GRNT_AMT) N " + sale);
        long retrv = sql("SELECT SUM(TOT_AMT) N FROM RETRV_DTL WHERE RETRV_NO = 'R" + TODAY + "-001'");
        assertEquals(supp, amount(r, R.id.uedt_da251t0r01_SALE_SUPP_AMT));
        assertEquals(supp + vat, amount(r, R.id.uedt_da251t0r01_SUM_AMT));
        assertEquals(grnt, amount(r, R.id.uedt_da251t0r01_GRNT_AMT));
        assertEquals(retrv, amount(r, R.id.uedt_da251t0r01_RETRV_AMT));
        // The invoice total is supply plus VAT plus deposits minus retrievals, the same sum the
        // fields above show one by one.
        assertEquals(supp + vat + grnt - retrv, amount(r, R.id.uedt_da251t0r01_TOT_AMT));
        // Three sale lines and two retrieval lines are stored for this customer's day.
        assertEquals(3, r.<android.widget.ExpandableListView>findViewById(R.id.elv_da251t0r01_SALE).getExpandableListAdapter().getGroupCount());
        assertEquals(2, r.<android.widget.ExpandableListView>findViewById(R.id.elv_da251t0r01_RETRV).getExpandableListAdapter().getGroupCount());
        // payments 현금 100,000 + 신용카드 80,000
        assertEquals("합계 : 180,000", text(r, R.id.txt_da251t0r01_SLIP_TOT_AMT));
        assertEquals("총 2건", text(r, R.id.txt_da251t0r01_SLIP_TOT_CNT));
        // the retrieval's deposit refund (B) is netted against the retrieval amount
        assertEquals(180000, amount(r, R.id.uedt_da251t0r01_SLIP_AMT));
        // balance before today + today's moves = the customer's balance (350,000)
        long pre = amount(r, R.id.uedt_da251t0r01_PRE_BAL);
        // Rearranged, PRE_BAL is the stored balance of 350,000 minus today's sale total plus
        // retrievals plus the 180,000 paid. This checks that the previous balance is derived from
        // the current one.
        assertEquals(350000, pre + supp + vat + grnt - retrv - 180000);
        assertEquals(350000, amount(r, R.id.uedt_da251t0r01_CUR_BAL));
    }

    @Test
    public void customerAndMerchantCopiesArePrintedAndLogged() {
        Activity_DA251T0R01 r = openInvoice();
        // Taking the printed length first means only this print's output is inspected.
        int before = printedLength();
        click(r, R.id.btn_da251t0r01_PRINT_CUSTOMER);
        pickDevice("SPP-R210");
        // PRINT_LOG gaining its first row marks the customer copy as finished and logged.
        waitFor(() -> sql("SELECT COUNT(*) N FROM PRINT_LOG") == 1);
        String out = printedAfter(before, "[고객용]");
        assertTrue(out, out.contains("[C0001]행복마트") && out.contains("[I101]참이슬") && out.contains("(주)한빛주류"));
        // The log row is keyed by customer, sale number and user.
        assertEquals(1, sql("SELECT COUNT(*) N FROM PRINT_LOG WHERE CUST_CD = 'C0001' AND SAL_NO = 'S" + TODAY + "-001' AND USER_ID = 'user01'"));

        int before2 = printedLength();
        // No device is picked for the merchant copy. The test relies on the device chosen for the
        // first print being reused.
        click(r, R.id.btn_da251t0r01_PRINT_MEMBER);
        waitFor(() -> sql("SELECT COUNT(*) N FROM PRINT_LOG") == 2);
        String merchant = printedAfter(before2, "[가맹점용]");
        assertTrue(merchant, merchant.contains("[C0001]행복마트") && merchant.contains("[I101]참이슬"));

        // the list shows the printed icon now
        Activity_DA251T0I01 list = openList();
        ListView lv = list.findViewById(R.id.lv_da251t0i01);
        View row = lv.getAdapter().getView(rowOf(lv.getAdapter(), "C0001", "10"), null, lv);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ul_adapter_activity_da251t0i01_PRINT).getVisibility());
    }

    @Test
    public void sendBySmsAppUploadsTheImageAndOpensTheChooser() throws Exception {
        // the phone has a messaging app
        ResolveInfo mms = new ResolveInfo();
        mms.activityInfo = new ActivityInfo();
        mms.activityInfo.packageName = "com.android.mms";
        mms.activityInfo.name = "com.android.mms.ComposeMessageActivity";
        mms.activityInfo.applicationInfo = new ApplicationInfo();
        mms.activityInfo.applicationInfo.packageName = "com.android.mms";
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mmsto:")), mms);

        Activity_DA251T0R01 r = openInvoice();
        r.findViewById(R.id.btn_da251t0r01_SEND_MMS).performClick();
        // A one-element array lets the lambda store the intent it polls for.
        Intent[] started = new Intent[1];
        // The chooser starts only after the invoice image has been uploaded, so the test polls for
        // it.
        waitFor(() -> (started[0] = shadowOf(r).getNextStartedActivity()) != null);

        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("01020011001", send.getStringExtra("address"));
        String body = send.getStringExtra(Intent.EXTRA_TEXT);
        String path = new JSONArray(Admin.sql("SELECT IMG_PATH FROM REST_INVOICE_IMAGE")).getJSONObject(0).getString("IMG_PATH");
        // The image is stored under a folder named by the day, prefixed with the customer code.
        assertTrue(path, path.startsWith(TODAY + "/C0001_") && path.endsWith(".png"));
        assertTrue(body, body.contains("http://www.erp-portal.example/upload/invoice/" + path));
        assertTrue(body, body.contains("고객번호:C0001"));
        // More than 1000 bytes means the invoice was actually rendered into the image, not saved
        // empty.
        assertTrue(sql("SELECT FILE_SIZE N FROM REST_INVOICE_IMAGE") > 1000);
    }

    @Test
    public void sendAsNotificationMessageStoresTheImageAndTheMessage() throws Exception {
        // With A510 set to '1', the send button asks to send 알림톡 instead of opening the chooser.
        Admin.sql("UPDATE SYSTEM_CD SET VALUE = '1' WHERE CODE = 'A510'");
        // shared storage of a phone has DCIM
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();

        Activity_DA251T0R01 r = openInvoice();
        click(r, R.id.btn_da251t0r01_SEND_MMS);
        assertEquals("알림톡을 전송하시겠습니까?", alertText());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        // Waiting for failure texts as well keeps a server error from hanging the test. The exact
        // success text is asserted next.
        waitFor(() -> alertText().equals("명세서 알림톡 전송을 완료했습니다.") || alertText().contains("실패") || alertText().contains("오류"));
        assertEquals("명세서 알림톡 전송을 완료했습니다.", alertText());

        JSONArray msg = new JSONArray(Admin.sql("SELECT PHONE_NUMBER, SENDER, MSG_TYPE, MESSAGE, FILE_ID FROM REST_MESSAGE"));
        assertEquals(1, msg.length());
        assertEquals("01020011001", msg.getJSONObject(0).getString("PHONE_NUMBER"));
        assertEquals("1234567890_user01", msg.getJSONObject(0).getString("SENDER"));
        assertEquals("PB01", msg.getJSONObject(0).getString("MSG_TYPE"));
        String text = msg.getJSONObject(0).getString("MESSAGE");
        assertTrue(text, text.contains("주류판매계산서") && text.contains("수신업체 : 행복마트 종로점") && text.contains("(주)한빛주류"));
        String fileId = msg.getJSONObject(0).getString("FILE_ID");
        // The message's FILE_ID links it to the stored invoice file row.
        JSONArray file = new JSONArray(Admin.sql("SELECT FILE_NAME, FILE_TYPE, APP_ID, USER_ID FROM REST_FILE WHERE FILE_ID = '" + fileId + "'"));
        assertEquals("MOBILE-INVOICE", file.getJSONObject(0).getString("FILE_TYPE"));
        assertEquals("user01", file.getJSONObject(0).getString("USER_ID"));
        assertTrue(file.getJSONObject(0).getString("FILE_NAME").startsWith("Invoice_C0001_" + TODAY));
    }

    @Test
    public void getjuDeliveryIsConfirmedPatchedStoredAndPrinted() {
        Activity_DA251T0I01 list = openList();
        ListView lv = list.findViewById(R.id.lv_da251t0i01);
        list.onComboDialogReturn("", "전체", "", "SAL_CHRG_CD");
        waitFor(() -> lv.getAdapter().getCount() == 5);
        int row = -1;
        // Keeps the last getju sale (type "11") whose DLIVY_STAT is not "2", the value the
        // delivered sale gets below. If none matched, row would stay -1 and getView would fail.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Entity_SearchMaster m = (Entity_SearchMaster) lv.getAdapter().getItem(i);
            if (m.getSAL_TYP().equals("11") && !m.getDLIVY_STAT().equals("2")) row = i;
        }
        // a closed sale takes no delivery
        lv.getAdapter().getView(row, null, lv).findViewById(R.id.ul_adapter_activity_da251t0i01_GJDeli).performClick();
        idle();
        // The intent the icon started is relaunched with IS_CLOSED set to "Y", so the same sale is
        // shown as closed.
        Activity_DA251T0E02_GJ closed = start(Activity_DA251T0E02_GJ.class,
                shadowOf(list).getNextStartedActivity().putExtra("IS_CLOSED", "Y"));
        ListView closedLines = closed.findViewById(R.id.lv_da251t0e02);
        // Also waits until the screen is no longer busy, since a tap during loading would be lost.
        waitFor(() -> closedLines.getAdapter() != null && closedLines.getAdapter().getCount() == 3 && !busy());
        Configuration land = new Configuration(closed.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        closed.onConfigurationChanged(land);    // turning the phone binds the buttons anew
        closed.findViewById(R.id.da251t0e02_cb_all).performClick();
        // The screen ignores a second tap within a second of the check-all tap.
        later();
        closed.findViewById(R.id.btn_da251t0e02_gj_delivy).performClick();
        assertEquals("마감된 자료입니다.", alertText());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        closed.finish();
        // The closed sale writes no delivery rows.
        assertEquals(0, sql("SELECT COUNT(*) N FROM GJ_DELI"));

        // This time the screen opens from the icon without IS_CLOSED, so delivery is allowed.
        Activity_DA251T0E02_GJ gj = tapIcon(list, row, R.id.ul_adapter_activity_da251t0i01_GJDeli, Activity_DA251T0E02_GJ.class);
        ListView lines = gj.findViewById(R.id.lv_da251t0e02);
        // the sale's three lines with their marketplace order numbers from the SO server
        waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 3
                && !((Entity_SaleDetail) lines.getAdapter().getItem(2)).getGJOrderNo().isEmpty());
        assertEquals("(주)대한유통", text(gj, R.id.cbo_da251t0e02_CUST_CD));
        assertEquals("GJM-0001-01", ((Entity_SaleDetail) lines.getAdapter().getItem(0)).getGJOrderNo());
        assertEquals("GJM-0002-01", ((Entity_SaleDetail) lines.getAdapter().getItem(2)).getGJOrderNo());

        // check all, confirm delivery
        CheckBox all = gj.findViewById(R.id.da251t0e02_cb_all);
        all.performClick();
        later();
        gj.findViewById(R.id.btn_da251t0e02_gj_delivy).performClick();
        // Confirming delivery writes one GJ_DELI row per line, marks the three marketplace orders
        // DELIVERED and sets the sale master's DLIVY_STAT to "2".
        waitFor(() -> sql("SELECT COUNT(*) N FROM GJ_DELI") == 3);
        assertEquals(3, sql("SELECT COUNT(*) N FROM REST_SO_ORDER WHERE ORD_STAT = 'DELIVERED'"));
        assertEquals(1, sql("SELECT COUNT(*) N FROM SALE_MST WHERE SAL_NO = 'S" + TODAY + "-011' AND DLIVY_STAT = '2'"));
        // the re-query shows the new state
        waitFor(() -> {
            View v = lines.getAdapter().getView(0, null, lines);
            return text(v, R.id.ul_adapter_activity_da251t0e02_DLIVY_STAT).equals("배송완료");
        });
        // The re-query after delivery clears the check-all box.
        assertFalse(all.isChecked());

        // print the getju sale
        later();
        int before = printedLength();
        click(gj, R.id.btn_da251t0e02_gj_print);
        pickDevice("SPP-R210");
        // Output is read up to the printer's disconnect marker, which closes this print job.
        String out = printedAfter(before, "[disconnect SPP-R210]");
        assertTrue(out, out.contains("[I001]겟주 참이슬") && out.contains("[I002]겟주 카스") && out.contains("[S" + TODAY + "-011]"));
    }

    /** The user's next tap comes a moment later (the screen drops taps within a second). */
    private static void later() {
        // Advances both the main looper's simulated clock and real time by 1.1 seconds, so the
        // one-second tap guard passes whichever clock the screen reads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
