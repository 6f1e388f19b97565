/*
 * Opens the report screens and checks their totals, lists, charts and printed output. It also
 * checks the item lookup's barcode search, name search and paging, and it runs report printers
 * directly from server rows with no screen. Screen prints go through the print button and a device
 * pick, while printJob drives the printer utility itself through its Handler messages using the
 * auto-connect device. Output is always read from the printer log after the length taken before
 * the job, so each check sees only its own job.
 */
package com.ixtetec.mobile.dionysos.xms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_DA121T0I02;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_DA251T0I11;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_DA251T0I12;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_DA251T0I13;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_DailyReport;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_Menu;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_UserOption;
import com.ixtetec.mobile.dionysos.xms.entity.basicinfo.Entity_DA150T0;
import com.ixtetec.mobile.dionysos.xms.entity.basicinfo.Entity_DA150T2;
import com.ixtetec.mobile.dionysos.xms.entity.report.Entity_DA251T0I11_Group;
import com.ixtetec.mobile.dionysos.xms.entity.report.Entity_DA251T0I14;
import com.ixtetec.mobile.dionysos.xms.entity.report.Entity_DA251T0I52;
import com.ixtetec.mobile.dionysos.xms.entity.report.Entity_DA251T0I53;
import com.ixtetec.mobile.dionysos.xms.entity.report.Entity_DA315T0I01;
import com.ixtetec.mobile.dionysos.xms.entity.report.Entity_DA477T0I01_02_Group;
import com.ixtetec.mobile.dionysos.xms.entity.report.Entity_OutOrderCompare;
import com.ixtetec.mobile.dionysos.xms.report.printDA150T0E01;
import com.ixtetec.mobile.dionysos.xms.report.printDA251T0I14;
import com.ixtetec.mobile.dionysos.xms.report.printDA251T0I52;
import com.ixtetec.mobile.dionysos.xms.report.printDA251T0I53;
import com.ixtetec.mobile.dionysos.xms.report.printDA315T0I01;
import com.ixtetec.mobile.dionysos.xms.report.printDA477T0I01;
import com.ixtetec.mobile.dionysos.xms.report.printOutOrderCompare;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaStringUtil;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Consumer;

import server.Admin;

/** Report screens, item lookup and report printing. */
public class ReportsTest extends AppTestBase {

    /**
     * Today's date, its first eight characters, used in SQL filters and in rows inserted by the
     * tests.
     */
    static final String TODAY = BonaDateUtil.getDate().substring(0, 8);

    @Before
    public void printersPaired() {
        pairStandInPrinters();
    }

    /** Taps the screen's print button and picks the stand-in printer; returns the printer output's length before. */
    private static int startPrint(Activity screen, int button) {
        // The length before the tap marks where this job's output begins in the shared printer
        // log.
        int before = printedLength();
        click(screen, button);
        pickDevice("SPP-R210");
        return before;
    }

    /** Taps the screen's print button, picks the printer; output up to the job's end. */
    private static String print(Activity screen, int button, String until) {
        // Reads the output from that mark up to the given text, which is either a report title or
        // the disconnect line that ends the job.
        return printedAfter(startPrint(screen, button), until);
    }

    /**
     * Runs a print job through BonaBXPrinterUtil as a screen does (6201 → print → 6200), on the printer
     * chosen in the settings (auto-connect).
     */
    private static String printJob(Activity_Base host, Consumer<BonaBXPrinterUtil> job) throws Exception {
        // Saving the printer as the auto-connect device in the user options lets the utility
        // connect without a picker dialog.
        new Dal_UserOption().update(host, "SPP-R210", "AUTO_CONNECT_DEVICE", BonaLocalDBUtil.simpleSelectKey(host, 7001));
        int before = printedLength();
        BonaBXPrinterUtil[] util = new BonaBXPrinterUtil[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // On message 6201 the job runs on the main looper, then 6200 is sent to the same
                // handler; that message takes the else branch to the utility, and the job ends
                // with the printer's disconnect line.
                if (msg.what == 6201) {
                    job.accept(util[0]);
                    sendEmptyMessage(6200);
                } else {
                    util[0].checkHandleMessage(msg);
                }
            }
        };
        util[0] = new BonaBXPrinterUtil(host, handler, true);
        util[0].startWork(BonaBXPrinterUtil.WORK_TARGET.PRINTER);
        // Blocks until the disconnect line appears after the mark, so the returned text holds the
        // whole job.
        return printedAfter(before, "[disconnect SPP-R210]");
    }

    /** Entities filled from server rows (keys = field names), as the app maps its JSON. */
    private static <T> ArrayList<T> rows(Class<T> cls, String sql) {
        // Admin.sql returns a JSON array; wrapping it under "rows" gives the shape the app's
        // JSON-to-entity mapper reads, with each column alias naming an entity field.
        return BonaStringUtil.getJasonToEntity("{\"rows\":" + Admin.sql(sql) + "}", cls);
    }

    // ---- screens ----

    @Test
    public void salesSummaryGivesPerCustomerTotalsAndPieAndPrints() throws Exception {
        Activity_DA251T0I11 s = openFromMenu(login(), Activity_DA251T0I11.class);
        ExpandableListView list = s.findViewById(R.id.elv_da251t0i11);
        // The list adapter is set only when the search answer arrives, so its presence marks the
        // data as loaded.
        waitFor(() -> list.getExpandableListAdapter() != null);

        // today, own rep S01: three customers; 행복마트 sold 163,680 + 26,800 deposits
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(3, adapter.getGroupCount());
        Entity_DA251T0I11_Group first = (Entity_DA251T0I11_Group) adapter.getGroup(0);
        assertEquals("C0001", first.getCUST_CD());
        assertEquals("매출합계", first.getCHILD().get(0).getAMT_NM());
        // The first customer's sales total is 163,680 of goods plus 26,800 of deposits, 190,480;
        // the deposit total sits at child index 7.
        assertEquals(190480L, first.getCHILD().get(0).getAMT());
        assertEquals("입금합계", first.getCHILD().get(7).getAMT_NM());
        assertEquals(180000L, first.getCHILD().get(7).getAMT());

        PieChart pie = s.findViewById(R.id.cht_da251t0i11);
        // The pie's labels carry the sums, so comparing the label list checks the total, cash and
        // card figures at once.
        assertEquals("[매출총계 : 425,640, 현금입금 : 100,000, 카드입금 : 80,000]", pie.getData().getXVals().toString());

        String out = print(s, R.id.btn_da251t0i11_PRINT, "매출집계");
        // Waits for the report title and checks both customer names are on the slip.
        assertTrue(out, out.contains("행복마트 종로점") && out.contains("(주)대한유통"));
    }

    @Test
    public void salesByItemGivesTotalsSlidesTheBarChartInAndPrints() throws Exception {
        Activity_DA251T0I12 s = openFromMenu(login(), Activity_DA251T0I12.class);
        ExpandableListView list = s.findViewById(R.id.elv_da251t0i12);
        waitFor(() -> list.getExpandableListAdapter() != null);

        // 5 rows: 참이슬, 카스, 카스(반품), 처음처럼, 삼다수
        assertEquals(5, list.getExpandableListAdapter().getGroupCount());
        assertEquals("합계 : 438,640원", text(s, R.id.tv_da251t0i12_TOT_AMT));
        // The quantity line separates box and bottle counts.
        assertEquals("BOX:14 / EA:6", text(s, R.id.tv_da251t0i12_TOT_QTY));

        s.findViewById(R.id.img_da251t0i12_CHART).performClick();
        // Advancing the clock by one second lets the chart slide-in finish before the panel margin
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        HorizontalBarChart chart = s.findViewById(R.id.cht_da251t0i12);
        // The chart has four bars for the five list rows; the first bar's value is 165.
        assertEquals(4, chart.getData().getDataSetByIndex(0).getEntries().size());
        assertEquals(165f, chart.getData().getDataSetByIndex(0).getEntries().get(0).getVal(), 0f);
        View panel = s.findViewById(R.id.lay_da251t0i12_main_slide_panel);
        // A positive left margin shows the panel has moved.
        assertTrue(((FrameLayout.LayoutParams) panel.getLayoutParams()).leftMargin > 0);

        String out = print(s, R.id.btn_da251t0i12_PRINT, "[disconnect SPP-R210]");
        assertTrue(out, out.contains("품목별 집계") && out.contains("[I102]카스 후레쉬 500ml") && out.contains("-38,600원"));
    }

    @Test
    public void receivablesGiveBalancesAndBarsAndPrintWithAndWithoutTheSplit() throws Exception {
        // The system code is changed before login so the screen reads it; with it set, printing
        // asks whether to print the split balances.
        Admin.sql("UPDATE SYSTEM_CD SET VALUE = 'Y' WHERE CODE = 'B210'");
        Activity_DA251T0I13 s = openFromMenu(login(), Activity_DA251T0I13.class);
        ListView list = s.findViewById(R.id.lv_da251t0i13_BAL);
        waitFor(() -> list.getAdapter() != null);

        // customers of S01 that bought: 350,000 + 1,250,000 + 0, of which 30,000 each in containers
        assertEquals(3, list.getAdapter().getCount());
        // The two buying customers owe 350,000 and 1,250,000, 1,600,000 in all; 30,000 each is in
        // containers, so the goods part is 1,600,000 minus 60,000, which is 1,540,000.
        assertEquals("1,540,000원", text(s, R.id.tv_da251t0i13_TOT_AMT_A));
        assertEquals("60,000원", text(s, R.id.tv_da251t0i13_TOT_AMT_B));
        assertEquals("1,600,000원", text(s, R.id.tv_da251t0i13_TOT_AMT_BAL));

        click(s, R.id.img_da251t0i13_CHART);
        HorizontalBarChart chart = s.findViewById(R.id.cht_da251t0i13);
        assertEquals("[행복마트 종로점, 한강식당, (주)대한유통]", chart.getData().getXVals().toString());

        // The confirmation appears only after the device pick, so the mark is taken before the tap
        // and the answer decides which layout follows.
        int before = startPrint(s, R.id.btn_da251t0i13_PRINT);
        waitFor(AppTestBase::alertShowing);
        assertEquals("용공/상품채권을 출력하시겠습니까?", alertText());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        String split = printedAfter(before, "[disconnect SPP-R210]");
        assertTrue(split, split.contains("상품채권") && split.contains("1,540,000"));

        before = startPrint(s, R.id.btn_da251t0i13_PRINT);
        waitFor(AppTestBase::alertShowing);
        // The negative answer prints a single balance of 1,600,000, with no goods-balance heading.
        tapAlert(DialogInterface.BUTTON_NEGATIVE);
        String plain = printedAfter(before, "[disconnect SPP-R210]");
        assertTrue(plain, plain.contains("채권현황") && plain.contains("1,600,000") && !plain.contains("상품채권"));
    }

    @Test
    public void dailyReportShowsTheDayWithLocalCardTotalsAndPrints() throws Exception {
        Activity_Menu menu = login();
        // a card payment made on the device today and not yet on a slip: 55,000 with 1,100 fee
        BonaLocalDBUtil.execute(menu, "INSERT INTO BANK_RESULT (CLIENT_CODE, DATE, SLIP_YN, TOT_AMT, MX_FEE, CS_FEE)"
                + " VALUES (?, ?, 'N', 55000, 1100, 0)", new Object[]{"C001", TODAY});
        Activity_DailyReport s = openFromMenu(menu, Activity_DailyReport.class);
        // Fields are filled asynchronously; a non-zero supply amount marks the load as done.
        waitFor(() -> amount(s, R.id.uedt_dailyreport_SUPP_AMT) != 0);

        assertEquals(340400, amount(s, R.id.uedt_dailyreport_SUPP_AMT));
        assertEquals(425640, amount(s, R.id.uedt_dailyreport_TOT_AMT));
        assertEquals(330000, amount(s, R.id.uedt_dailyreport_SLIP_AMT));
        assertEquals(193000, amount(s, R.id.uedt_dailyreport_CRDT_AMT));
        assertEquals(2, amount(s, R.id.uedt_dailyreport_CARD_TOT_CNT));
        // Card total 135,000 is the server's 80,000 of card deposits plus the local 55,000.
        assertEquals(135000, amount(s, R.id.uedt_dailyreport_CARD_TOT_AMT));
        // The net card amount subtracts the local 1,100 fee: 135,000 minus 1,100 gives 133,900,
        // which the print must show.
        assertEquals(133900, amount(s, R.id.uedt_dailyreport_REAL_CARD_AMT));

        String out = print(s, R.id.btn_dailyreport_PRINT, "[disconnect SPP-R210]");
        assertTrue(out, out.contains("종합일보") && out.contains("[S01]홍길동") && out.contains("133,900"));
    }

    @Test
    public void dailyReportPrintWithoutSearchResultIsRefused() throws Exception {
        // Renaming the sales table makes the search fail, so the screen opens with an error alert
        // and no results.
        Admin.sql("ALTER TABLE SALE_MST RENAME TO SALE_MST_OFF");
        Activity_DailyReport s = openFromMenu(login(), Activity_DailyReport.class);
        waitFor(AppTestBase::alertShowing);
        tapAlert(DialogInterface.BUTTON_POSITIVE);

        int before = printedLength();
        click(s, R.id.btn_dailyreport_PRINT);
        assertEquals("출력할 내용이 없습니다.", alertText());
        assertFalse(s.isFinishing());
        // The refused print leaves the screen open and adds nothing to the printer log.
        assertEquals(before, printedLength());
    }

    @Test
    public void itemLookupFindsByBarcodeAndByNameFiftyToAPage() {
        // Adds sixty items, T001 to T060, whose names share one word, so a name search finds more
        // than one page.
        Admin.sql("INSERT INTO ITEM (DB_UID, ITM_CD, BAR_CD, ITM_NM, ITM_ABB_NM, STND, UZ_FG_NM, OBTIN_QTY, CUST_NM,"
                + " SAL_CLSS_TYP_NM, ITM_CLSS_TYP_NM, DRK_KND_NM, H_UTPRI, H_VAT, STOCK_BOTL_QTY)"
                + " SELECT 'XMS01', 'T' || LPAD(X, 3, '0'), '', '시음용 소주 ' || X, '', '360ml*20', '업소용', 20, '(주)한라산',"
                + " '소주', '주류', '소주', 1000, 100, 20 FROM SYSTEM_RANGE(1, 60)");
        Activity_DA121T0I02 s = openFromMenu(login(), Activity_DA121T0I02.class);
        ExpandableListView list = s.findViewById(R.id.elv_da121t0i02);

        // a scanned barcode finds its item
        EditText code = s.findViewById(R.id.edt_da121t0i02_ITM_CD);
        code.requestFocus();
        code.setText("8801021102013");
        // Advancing the main looper's clock lets the search started by the barcode text run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        View row = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals("[I102]카스 후레쉬 500ml", text(row, R.id.ul_cd_da121t0i01_ITM_CD));
        View detail = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals("1,650", text(detail, R.id.ul_cd_da121t0i01_DETAIL_H_TOTAL));
        // The item's detail view shows the total price and hides its D section.
        assertEquals(View.GONE, detail.findViewById(R.id.ul_cd_da121t0i01_DETAIL_D).getVisibility());

        // a name matching 60 items gives the first page of 50
        EditText name = s.findViewById(R.id.edt_da121t0i02_ITM_NM);
        name.requestFocus();
        name.setText("시음용");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 1);
        // Sixty matches give a first page of fifty; the first row is T001.
        assertEquals(50, list.getExpandableListAdapter().getGroupCount());
        row = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals("[T001]시음용 소주 1", text(row, R.id.ul_cd_da121t0i01_ITM_CD));

        // scrolling to the end loads the next page of the same name
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        // Calling the scroll listener with first row 40, ten visible and fifty in total puts the
        // last row on screen, which loads the remaining ten.
        shadowOf(list).getOnScrollListener().onScroll(list, 40, 10, 50);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 60);
    }

    // ---- printers without a screen ----

    @Test
    public void customerItemSummaryPrints() throws Exception {
        Activity_Menu menu = login();
        // Totals per customer and item for the S01 rep's sales today; the grand total adds supply,
        // VAT and both container deposits.
        ArrayList<Entity_DA251T0I14> data = rows(Entity_DA251T0I14.class, "SELECT M.CUST_CD, C.CUST_NM, D.ITM_CD, I.ITM_NM,"
                + " SUM(D.BOX_QTY) BOX_QTY, SUM(D.BOTL_QTY) BOTL_QTY, SUM(D.SUPP_AMT) SUPP_AMT, SUM(D.VAT_AMT) VAT_AMT,"
                + " SUM(D.BOX_GRNT_AMT + D.BOTL_GRNT_AMT) GRNT_AMT,"
                + " SUM(D.SUPP_AMT + D.VAT_AMT + D.BOX_GRNT_AMT + D.BOTL_GRNT_AMT) TOT_AMT"
                + " FROM SALE_MST M JOIN SALE_DTL D ON D.SAL_NO = M.SAL_NO JOIN CUSTOMER C ON C.CUST_CD = M.CUST_CD"
                + " JOIN ITEM I ON I.ITM_CD = D.ITM_CD WHERE M.SAL_DT = '" + TODAY + "' AND M.SAL_CHRG_CD = 'S01'"
                + " GROUP BY M.CUST_CD, C.CUST_NM, D.ITM_CD, I.ITM_NM ORDER BY 1, 3");
        // The printer takes the rep label, the period label and the rows; the lambda runs when the
        // printer is connected.
        String out = printJob(menu, u -> new printDA251T0I14(menu, "[S01]홍길동", "오늘", u, data, true));
        assertTrue(out, out.contains("거래처별 품목집계") && out.contains("한강식당") && out.contains("처음처럼 360ml"));
    }

    @Test
    public void salesLedgerPrints() throws Exception {
        Activity_Menu menu = login();
        // row 0 = opening balance, then C0002's sale lines by day
        ArrayList<Entity_DA251T0I52> data = rows(Entity_DA251T0I52.class, "SELECT '' SAL_DT, '' SAL_DT_MONTH, '' ITM_CD,"
                + " '' ITM_NM, 0 BOX_QTY, 0 BOTL_QTY, A_BAL + B_BAL BAL_AMT, 0 TOT_AMT FROM CUST_BAL_BASE WHERE CUST_CD = 'C0002'"
                + " UNION ALL (SELECT M.SAL_DT, LEFT(M.SAL_DT, 6), D.ITM_CD, I.ITM_NM, D.BOX_QTY, D.BOTL_QTY, 0,"
                + " D.SUPP_AMT + D.VAT_AMT + D.BOX_GRNT_AMT + D.BOTL_GRNT_AMT"
                + " FROM SALE_MST M JOIN SALE_DTL D ON D.SAL_NO = M.SAL_NO JOIN ITEM I ON I.ITM_CD = D.ITM_CD"
                + " WHERE M.CUST_CD = 'C0002' ORDER BY M.SAL_DT, D.SEQ)");
        String out = printJob(menu, u -> new printDA251T0I52(menu, "[C0002]한강식당", "1개월", u, data, true));
        // The print must show daily subtotal lines and the customer's running total.
        assertTrue(out, out.contains("매출원장") && out.contains("[I103]처음처럼 360ml") && out.contains("일계")
                && out.contains("1,275,120"));
    }

    @Test
    public void receivablesLedgerPrints() throws Exception {
        Activity_Menu menu = login();
        // Same layout as the sales ledger: an opening balance from the balance base, then each
        // slip's summed amount as a payment.
        ArrayList<Entity_DA251T0I53> data = rows(Entity_DA251T0I53.class, "SELECT '' SAL_DT, '' SAL_DT_MONTH,"
                + " A_BAL + B_BAL BAL_AMT, 0 PAY_AMT FROM CUST_BAL_BASE WHERE CUST_CD = 'C0001'"
                + " UNION ALL (SELECT M.SLIP_DT, LEFT(M.SLIP_DT, 6), 0, (SELECT SUM(D.AMT) FROM SLIP_DTL D"
                + " WHERE D.SLIP_NO = M.SLIP_NO) FROM SLIP_MST M WHERE M.CUST_CD = 'C0001' ORDER BY M.SLIP_DT)");
        String out = printJob(menu, u -> new printDA251T0I53(menu, "[C0001]행복마트 종로점", "1개월", u, data, true));
        assertTrue(out, out.contains("채권원장") && out.contains("364,120") && out.contains("180,000"));

        // a month's balance is its last running balance, not their sum
        ArrayList<Entity_DA251T0I53> month = new ArrayList<>();
        // Opening balance 100,000, then two days in one month with running balances of 150,000 and
        // 180,000.
        for (String[] d : new String[][]{{"", "", "100000"}, {"20261201", "202612", "150000"}, {"20261202", "202612", "180000"}}) {
            Entity_DA251T0I53 e = new Entity_DA251T0I53();
            e.setSAL_DT(d[0]);
            e.setSAL_DT_MONTH(d[1]);
            e.setBAL_AMT(Long.parseLong(d[2]));
            month.add(e);
        }
        String monthly = printJob(menu, u -> new printDA251T0I53(menu, "[C0001]행복마트 종로점", "1개월", u, month, true));
        // Cuts out the text from the month's subtotal label up to the grand total, so only that
        // month's line is checked.
        String line = monthly.substring(monthly.indexOf("[2026-12] 월계"), monthly.indexOf("총계"));
        // The month must show 180,000, the last balance, and not 330,000, which would be 150,000
        // plus 180,000.
        assertTrue(monthly, line.contains("180,000") && !line.contains("330,000"));
    }

    @Test
    public void cardDepositListPrints() throws Exception {
        Activity_Menu menu = login();
        // Each matching slip line becomes one row, with its account name and amount.
        ArrayList<Entity_DA315T0I01> data = rows(Entity_DA315T0I01.class, "SELECT M.CUST_CD, C.CUST_NM, D.CRDT_FG,"
                + " A.ACCT_NM, D.AMT DRINK_KIND_AMT FROM SLIP_MST M JOIN SLIP_DTL D ON D.SLIP_NO = M.SLIP_NO"
                + " JOIN CUSTOMER C ON C.CUST_CD = M.CUST_CD JOIN SLIP_ACCOUNT A ON A.ACCT_FG = D.ACCT_FG"
                + " WHERE D.ACCT_FG IN ('11', '12') ORDER BY M.SLIP_NO");
        String out = printJob(menu, u -> new printDA315T0I01(menu, "[S01]홍길동", "전체", TODAY, u, data));
        assertTrue(out, out.contains("카드입금 조회") && out.contains("한강식당") && out.contains("신용카드"));
    }

    @Test
    public void containerRetrievalReportPrints() throws Exception {
        Activity_Menu menu = login();
        // The header attributes give the rep, the date range and the grouping label the report
        // prints; the second manager is passed empty.
        BonaJsonManager header = new BonaJsonManager();
        header.setHeaderAttribute("SAL_CHRG_CD", "S01");
        header.setHeaderAttribute("SAL_CHRG_NM", "홍길동");
        header.setHeaderAttribute("SDT", TODAY);
        header.setHeaderAttribute("EDT", TODAY);
        header.setHeaderAttribute("FG", "2");
        header.setHeaderAttribute("FG_NM", "거래처별");
        ArrayList<Entity_DA477T0I01_02_Group> data = rows(Entity_DA477T0I01_02_Group.class, "SELECT M.CUST_CD, C.CUST_NM,"
                + " SUM(D.FULL_VES_QTY) FULL_VES_QTY, SUM(D.EMPTY_VES_QTY) EMPTY_VES_QTY, SUM(D.EMPTY_BOT_QTY) EMPTY_BOT_QTY,"
                + " SUM(D.GRNT_AMT + D.EMPTY_BOTL_GRNT_AMT) RETRV_AMT, SUM(D.FEE_AMT) FEE_AMT, SUM(D.TOT_AMT) TOT_AMT"
                + " FROM RETRV_MST M JOIN RETRV_DTL D ON D.RETRV_NO = M.RETRV_NO JOIN CUSTOMER C ON C.CUST_CD = M.CUST_CD"
                + " GROUP BY M.CUST_CD, C.CUST_NM ORDER BY 1");
        String out = printJob(menu, u -> new printDA477T0I01(menu, u, header, new BonaJsonManager(), data));
        // The print lists the customers and a count of three.
        assertTrue(out, out.contains("용기공병 회수현황") && out.contains("골목포차") && out.contains("거래처수   : 3"));
    }

    @Test
    public void customerInfoPrints() throws Exception {
        Activity_Menu menu = login();
        // Column aliases map customer columns onto the entity's field names, for example ADDR to
        // BIZPLC_ADDR1.
        Entity_DA150T0 main = rows(Entity_DA150T0.class, "SELECT CUST_CD, CUST_NM, CUST_ABB_NM, CUST_STAT, REPR_NM,"
                + " BIZR_REG_NO, ADDR BIZPLC_ADDR1, TEL_NO BIZPLC_TEL_NO1, REPR_MOBLPHON_NO, OPEN_DT APP_DT, CLOSE_DT CLOSR_DT"
                + " FROM CUSTOMER WHERE CUST_CD = 'C0002'").get(0);
        // The limits and dues are fixed at '0', so only the rep fields come from the tables.
        Entity_DA150T2 detail = rows(Entity_DA150T2.class, "SELECT C.SAL_CHRG_CD, S.SAL_CHRG_NM, '0' MBER_MM_DUES,"
                + " '0' CRDT_LMT_AMT, '0' SAL_LMT_AMT FROM CUSTOMER C JOIN SAL_CHRG S ON S.SAL_CHRG_CD = C.SAL_CHRG_CD"
                + " WHERE C.CUST_CD = 'C0002'").get(0);
        String out = printJob(menu, u -> new printDA150T0E01(menu, u, main, detail));
        assertTrue(out, out.contains("매출처 정보") && out.contains("한강식당") && out.contains("이한강"));
    }

    @Test
    public void shippedVersusOrderedPrints() throws Exception {
        Activity_Menu menu = login();
        // ordered = today's smart-order lines, shipped = today's sales, per item
        ArrayList<Entity_OutOrderCompare> data = rows(Entity_OutOrderCompare.class, "SELECT I.ITM_NM, I.STND, I.UZ_FG_NM,"
                + " SUM(D.BOX_QTY) SUM_BOX_QTY, SUM(D.BOTL_QTY) SUM_BOTL_QTY,"
                + " (SELECT COUNT(*) FROM REST_SO_ORDER O WHERE O.ITM_CD = D.ITM_CD) BOX_QTY, 0 BOTL_QTY,"
                + " SUM(D.BOX_QTY) TOTAL_BOX_QTY, SUM(D.BOTL_QTY) TOTAL_BOTL_QTY"
                + " FROM SALE_MST M JOIN SALE_DTL D ON D.SAL_NO = M.SAL_NO JOIN ITEM I ON I.ITM_CD = D.ITM_CD"
                + " WHERE M.SAL_DT = '" + TODAY + "' GROUP BY D.ITM_CD, I.ITM_NM, I.STND, I.UZ_FG_NM ORDER BY D.ITM_CD");
        // Prints with the rep name and period label; the check looks for the title and an item
        // name.
        String out = printJob(menu, u -> new printOutOrderCompare(menu, "홍길동", "오늘", u, data, "1"));
        assertTrue(out, out.contains("출고-주문서 비교현황") && out.contains("테라 500ml"));
    }
}
