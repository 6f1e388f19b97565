/*
 * Robolectric tests that drive the app's RFID screens from the menu and check what they show, what
 * they store locally and, for certification, what the server keeps, read through Admin.sql. Most
 * screens need a certificate first. certify gets one through the certificate dialog and the
 * server. openWithStoredCert logs in and writes one straight into local storage with storeCert
 * before it opens the screen. The tag-out test also enters a sale through the slip screens using
 * SlipEntryTest's static helpers, which share that class's click pacing.
 */
package com.ixtetec.mobile.dionysos.xms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.ixtetec.mobile.dionysos.xms.activity.Activity_DA251T0E01;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_DA311T0E01;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_Menu;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_RfidCert;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_RfidGood;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_RfidHistory;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_RfidIn;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_RfidOut;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_RfidReturn;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Cert;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_SaleCust;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_RfidCertInfo;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_RfidGood;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_DW_002_OL;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_RfidCertInfo;

import org.junit.Test;

import server.Admin;

/** RFID certificate, goods download, tag out / return loading, tag history. */
public class RfidTest extends AppTestBase {

    /**
     * Menu from the last openWithStoredCert call, kept so a test can open further screens later
     * without logging in again, as tagOutListsTheSaleEnteredInTheApp does.
     */
    Activity_Menu _menu;

    /**
     * Alert the tag-read buttons show instead of reading; tests compare it exactly, so it must
     * match the app's text character for character, line break included.
     */
    static final String READER_GONE = "구글 플레이스토어 약관으로 인해\n900Mhz 블루투스 리더기를 더 이상 지원할 수 없습니다.";

    /** Cert screen → certificate button → dialog with business no. and serial → OK; returns the screen. */
    Activity_RfidCert certify(Activity_Menu menu, String bizNo, String serial) {
        Activity_RfidCert cert = openFromMenu(menu, Activity_RfidCert.class);
        click(cert, R.id.ibtnRfidCert);
        Dialog d = dialog();
        // Checked before the field lookups so that a wrong dialog fails here, not as a null view
        // below.
        assertTrue(d instanceof Cd_Cert);
        ((EditText) d.findViewById(R.id.edt_cd_cert_BUSINESS_NO)).setText(bizNo);
        ((EditText) d.findViewById(R.id.edt_cd_cert_TERM_SN)).setText(serial);
        // Only submits and returns at once, without waiting; callers either read a local
        // validation alert straight away or waitFor the server's answer.
        click(d, R.id.btn_cd_cert_ok);
        return cert;
    }

    /** A stored certificate, as the cert screen leaves it. */
    void storeCert() {
        // Clears any stored certificate first so that a later select() sees this row and not one
        // left by an earlier test.
        Dal_RfidCertInfo dal = new Dal_RfidCertInfo();
        dal.delete(context());
        // Business number and terminal id match what certificateRegistersAndIsStored sees after a
        // real certification, with a 16-character token; the trailing fields stay null.
        assertTrue(dal.insert(context(), new Entity_RfidCertInfo("C001", "1234567890", "BB12345678",
                "TA00000000000001", "0", "(주)한빛주류", "02-1234-5678", "이대표", null, null, null, null, null)));
    }

    /** Logs in with a stored certificate and opens the screen from the menu. */
    <T extends android.app.Activity> T openWithStoredCert(Class<T> screen) {
        // Kept in _menu so the test can open further screens after this returns.
        _menu = login();
        storeCert();
        return openFromMenu(_menu, screen);
    }

    /** Picks a customer in Cd_SaleCust (opened by tapping field) and answers yes to loading its slips. */
    void pickCustomerAndLoad(android.app.Activity screen, int field, String custCd) {
        // Tapping the customer field opens the picker, whose list fills asynchronously; the scan
        // waits until it has rows.
        click(screen, field);
        Dialog d = dialog();
        assertTrue(d instanceof Cd_SaleCust);
        ListView lv = d.findViewById(R.id.wv_cd_salecust);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        // Every row is scanned and the last one whose item text contains CUST_CD=<code> is kept;
        // -1 means no row matched, and the assert below fails.
        int row = -1;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (lv.getAdapter().getItem(i).toString().contains("CUST_CD=" + custCd)) row = i;
        }
        assertTrue("customer " + custCd + " listed", row >= 0);
        // The row is selected without a view; the load-confirm alert this raises is left showing
        // for the caller to check and answer.
        lv.performItemClick(null, row, row);
        idle();
    }

    @Test
    public void certificateRegistersAndIsStored() {
        Activity_Menu menu = login();
        Activity_RfidCert cert = certify(menu, "1234567890", "12345678");
        // The success alert comes after the server replies, and only then are the fields filled
        // and the certificate stored.
        waitFor(() -> alertText().equals("인증되었습니다."));
        assertEquals("BB12345678", text(cert, R.id.edtRfidCertSn));
        assertEquals("1234567890", text(cert, R.id.editRfidCertBizNo));
        assertEquals("(주)한빛주류", text(cert, R.id.edtRfidCertBizNm));
        assertEquals("이대표", text(cert, R.id.edtRfidCertBossNm));
        assertEquals("02-1234-5678", text(cert, R.id.edtRfidCertTelNo));
        // The local copy holds the terminal id built from the serial and a 16-character token, and
        // the server must hold the same token for that terminal and business number.
        Entity_RfidCertInfo stored = new Dal_RfidCertInfo().select(context());
        assertNotNull(stored);
        assertEquals("BB12345678", stored.getTI());
        assertEquals(16, stored.getTA().length());
        // the server keeps the terminal with the same token
        assertTrue(Admin.sql("SELECT TA FROM RFID_TERMINAL WHERE TI = 'BB12345678' AND WR = '1234567890'")
                .contains(stored.getTA()));
    }

    @Test
    public void certificateErrors() {
        Activity_Menu menu = login();
        certify(menu, "1234567890", "1234567");                 // 7-char serial: "BB" + 7 ≠ 10
        assertEquals("단말기 SN 이상", alertText());
        // Validation alerts come up without a server call, so they are read at once and dismissed
        // before the next attempt goes through the same screen.
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        certify(menu, "999999999", "12345678");                 // 9-digit business number
        assertEquals("사업자번호 이상", alertText());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        certify(menu, "9999999999", "12345678");                // unknown to the RFID server
        waitFor(() -> alertText().equals("등록되지 않은 사업자입니다"));
        // A business number the server rejects leaves nothing stored, so select returns null.
        assertEquals(null, new Dal_RfidCertInfo().select(context()));
    }

    @Test
    public void goodsDownloadReplacesLocalList() {
        Activity_Menu menu = login();
        certify(menu, "1234567890", "12345678");
        waitFor(() -> alertText().equals("인증되었습니다."));
        // The goods screen needs the certificate just made, and the success alert is dismissed so
        // the goods screen's own alerts can be read.
        tapAlert(DialogInterface.BUTTON_POSITIVE);

        Activity_RfidGood good = openFromMenu(menu, Activity_RfidGood.class);
        // The local goods list is empty before the download.
        assertEquals("총 0건", text(good, R.id.txtRfidGoodTotCnt));
        // Running asks for confirmation first; the positive answer starts the download, and the
        // success alert marks its end.
        click(good, R.id.ibtnRfidGoodRun);
        assertEquals(StringDoc.QUESTION_CONTINUE, alertText());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> alertText().equals(StringDoc.SUCCESS2));
        assertEquals("총 4건", text(good, R.id.txtRfidGoodTotCnt));
        // Only the shape of the update stamp is checked, since it carries the download time.
        assertTrue(text(good, R.id.txtRfidGoodModDttm).matches("최종업데이트 : .+"));
        // The list shows the same four rows that the header counts.
        assertEquals(4, ((ListView) good.findViewById(R.id.lvRfidGood)).getAdapter().getCount());
        // the 6-digit code lost its first digit; names arrive in EUC-KR intact
        Entity_IF_DW_002_OL cass = new Dal_RfidGood().selectByCode(context(), "12346");
        assertNotNull(cass);
        assertEquals("카스 후레쉬 500ml", cass.getGN());
    }

    @Test
    public void tagOutLoadsDaySaleAndRunNeedsTags() {
        Activity_RfidOut out = openWithStoredCert(Activity_RfidOut.class);
        pickCustomerAndLoad(out, R.id.cbo_nts_if_tm_004_CUST_CD, "C0001");
        assertEquals("RFID 매출정보를 가져오시겠습니까?", alertText());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        ListView lv = out.findViewById(R.id.lv_nts_if_tm_004);
        // Waits for the two loaded lines; the box, bottle and amount fields are read once they are
        // in.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        assertEquals("5", text(out, R.id.edt_nts_if_tm_004_BOX_CNT));
        assertEquals("6", text(out, R.id.edt_nts_if_tm_004_BOTL_CNT));
        assertEquals("153,120", text(out, R.id.uedt_nts_if_tm_004_SUM_AMT));

        // The read button no longer reads tags and only shows READER_GONE, so the run that follows
        // has no tags and is refused.
        click(out, R.id.btn_nts_if_tm_004_BOX_READ);
        assertEquals(READER_GONE, alertText());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        click(out, R.id.btn_nts_if_tm_004_RUN);
        assertEquals("인식된 태그가 없습니다.", alertText());
    }

    @Test
    public void tagOutListsTheSaleEnteredInTheApp() {
        Activity_RfidOut out = openWithStoredCert(Activity_RfidOut.class);
        pickCustomerAndLoad(out, R.id.cbo_nts_if_tm_004_CUST_CD, "C0005");
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        // Nothing is loaded for this customer yet, so loading ends in the empty-result alert,
        // which is dismissed before the amount is typed.
        waitFor(() -> alertText().equals("당일 판매 RFID 상품이 없습니다."));
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        // a total typed by hand splits into supply and VAT
        SlipEntryTest.pacedClick(out, R.id.uedt_nts_if_tm_004_SUM_AMT);
        SlipEntryTest.typeNumber(33000);
        // 33,000 typed as the total splits into 33,000 / 1.1 = 30,000 supply, leaving 3,000 VAT.
        assertEquals("30,000", text(out, R.id.uedt_nts_if_tm_004_SUPP_AMT));
        assertEquals("3,000", text(out, R.id.uedt_nts_if_tm_004_VAT_AMT));
        // Closed so that the tag-out screen is opened fresh later and loads the sale entered
        // below.
        out.finish();

        // 새벽슈퍼's sale from 입금/전표: 2 boxes of 참이슬 후레쉬 (I101, third in the item wheel), an RFID good
        SlipEntryTest.option("DA311T0E01_10", "1");
        // A new slip for the same customer is created from the kept menu, and NEXT moves on to its
        // sale screen.
        Activity_DA311T0E01 slip = SlipEntryTest.newSlipFor(_menu, "C0005");
        SlipEntryTest.pacedClick(slip, R.id.btn_da311t0e01_NEXT);
        Activity_DA251T0E01 sale = startedScreen(slip, Activity_DA251T0E01.class);
        waitFor(() -> !busy());
        SlipEntryTest.pacedClick(sale, R.id.btn_da251t0e01_ADD_ITEM);
        SlipEntryTest.pickWheel(2);
        SlipEntryTest.typeQty(2, 0);
        SlipEntryTest.typeNumber(1200);
        ListView lines = sale.findViewById(R.id.lv_da251t0e01);
        // The line is item index 2 on the wheel, 2 boxes and 0 bottles at 1,200; it is in once the
        // sale list shows one row and the screen is idle.
        waitFor(() -> !busy() && lines.getAdapter() != null && lines.getAdapter().getCount() == 1);

        // Reopened from the same menu; loading now finds the sale entered above.
        Activity_RfidOut again = openFromMenu(_menu, Activity_RfidOut.class);
        pickCustomerAndLoad(again, R.id.cbo_nts_if_tm_004_CUST_CD, "C0005");
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        ListView lv = again.findViewById(R.id.lv_nts_if_tm_004);
        // One line, and its counts are the 2 boxes and 0 bottles typed into the sale.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        assertEquals("2", text(again, R.id.edt_nts_if_tm_004_BOX_CNT));
        assertEquals("0", text(again, R.id.edt_nts_if_tm_004_BOTL_CNT));
    }

    @Test
    public void tagReturnLoadsDayReturnsAndRunNeedsTags() {
        Activity_RfidReturn ret = openWithStoredCert(Activity_RfidReturn.class);
        pickCustomerAndLoad(ret, R.id.cbo_activity_rfidreturn_CUST_CD, "C0002");
        assertEquals("RFID 당일 반품 정보를 가져오시겠습니까?", alertText());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        ListView lv = ret.findViewById(R.id.lv_activity_rfidreturn);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        assertEquals("1", text(ret, R.id.edt_activity_rfidreturn_BOX_CNT));
        assertEquals("0", text(ret, R.id.edt_activity_rfidreturn_BOTL_CNT));
        // One return line for the day loads, and with no tags read the run is refused, as on the
        // tag-out screen.
        click(ret, R.id.btn_activity_rfidreturn_RUN);
        assertEquals("인식된 태그가 없습니다.", alertText());
    }

    @Test
    public void tagInRunNeedsTags() {
        Activity_RfidIn in = openWithStoredCert(Activity_RfidIn.class);
        // The goods filter starts on its default entry, and with no tags read the run is refused.
        assertEquals("전체", text(in, R.id.cbo_activity_rfidin_RFID_GOOR));
        click(in, R.id.btn_activity_rfidin_RUN);
        assertEquals("인식된 태그가 없습니다.", alertText());
    }

    @Test
    public void historyOpensWithCertificate() {
        Activity_RfidHistory hist = openWithStoredCert(Activity_RfidHistory.class);
        // An empty alert text means no alert came up, and the screen stays open because a
        // certificate is stored.
        assertEquals("", alertText());
        assertFalse(hist.isFinishing());
        click(hist, R.id.btn_RfidHistory_BoxRead);
        assertEquals(READER_GONE, alertText());
    }

    @Test
    public void historyWithoutCertificateLeaves() {
        Activity_Menu menu = login();
        Activity_RfidHistory hist = openFromMenu(menu, Activity_RfidHistory.class);
        // With no certificate stored, the screen alerts when it opens and finishes itself once the
        // alert is confirmed.
        assertEquals(StringDoc.ERROR_NO_CERT, alertText());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        assertTrue(hist.isFinishing());
    }
}
