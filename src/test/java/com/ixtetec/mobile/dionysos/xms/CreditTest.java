/*
 * Drives the card-payment screens end to end under Robolectric against the test server. It covers
 * four flows: merchant-id registration for a business number; a gateway approval and its cancel,
 * with the stored result rows and the printed cancel slip; an IC-pay cancel sent to an external
 * app and answered by deep link; and the card amount and card number dialogs handing their values
 * back to a host activity. Each test logs in first and keeps the menu in _menu, which every
 * private helper opens screens from and uses as the Context for local database reads. So a test
 * must set _menu before calling any helper.
 */
package com.ixtetec.mobile.dionysos.xms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.bxl.device.BluetoothPrinter;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_Bank_Cert;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_Credit_Cancel;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_Credit_Cert_BonaPG;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_Credit_ICPay_Receiver;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_Menu;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_UserOption;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Bluetooth;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_CardNumber;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_CardPay;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_Bank;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_CreditCert;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.xms.entity.credit.Entity_CreditPay;
import com.ixtetec.mobile.dionysos.xms.entity.credit.Entity_CreditResponse;
import com.ixtetec.mobile.dionysos.xms.entity.credit_pg.Entity_CreditCertResultDetail;
import com.ixtetec.mobile.dionysos.xms.entity.credit_pg.Entity_CreditResPay;
import com.ixtetec.mobile.dionysos.xms.report.printCreditCancelPGResult;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaCreditNet;
import com.ixtetec.mobile.dionysos.xms.util.BonaCreditUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.Admin;

import java.util.ArrayList;

/** Card payment gateway (merchant ids, cancel, IC-pay answer, card dialogs). */
public class CreditTest extends AppTestBase {

    /**
     * Menu reached by login(); loadTerminals, registerMids, controllerFromMenu and results all
     * read it, so each test assigns it first.
     */
    Activity_Menu _menu;

    /**
     * Runs before every test, so each one starts with the phone set up and with paired printers
     * that the print and IC-pay steps later pick from.
     */
    @Before
    public void phoneAndPrinter() {
        setUpPhone();
        pairStandInPrinters();
    }

    // ------------------------------------------------------------------ helpers

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Loads this phone's terminals on the certificate screen; registers the PG (BBCD) one if asked. */
    private Entity_BankCert loadTerminals(boolean registerPg) {
        // The certificate screen is opened and closed inside this helper, so callers only get back
        // the stored BBCD terminal row.
        Activity_Bank_Cert cert = openFromMenu(_menu, Activity_Bank_Cert.class);
        ListView list = cert.findViewById(R.id.lv_bank_cert);
        click(cert, R.id.btn_bank_cert_load);
        // Loading is asynchronous, so the helper blocks until exactly four terminals are listed;
        // that is the seeded account's count, and a changed seed changes this number.
        waitFor(() -> list.getAdapter().getCount() == 4);
        if (registerPg) {
            // Selects the third row (position 2), which the registration button then registers;
            // the success alert confirms it before the screen is closed.
            list.performItemClick(null, 2, 2);
            idle();
            click(cert, R.id.btn_bank_cert);
            // The registration answer arrives asynchronously, so the test waits for any alert text
            // before comparing it.
            waitFor(() -> !alertText().isEmpty());
            assertEquals(StringDoc.SUCCESS2, alertText());
            tapAlert(DialogInterface.BUTTON_POSITIVE);
        }
        cert.finish();
        // The terminal is read back from the local database rather than from the list, so the
        // returned row is what later payment code would see, including its MXID, TERM_ID and PK.
        return new Dal_Bank().getBankCertByVanType(_menu, "BBCD").get(0);
    }

    /** Registers the merchant ids of the seeded PG account on the merchant screen. */
    private Activity_Credit_Cert_BonaPG registerMids() {
        // Ten digits plus the seeded password is the one combination the merchant test shows
        // succeeding; three merchant ids come back.
        Activity_Credit_Cert_BonaPG cert = openFromMenu(_menu, Activity_Credit_Cert_BonaPG.class);
        type(cert, R.id.edt_credit_cert_BIZ_NO, "1234567890");
        type(cert, R.id.edt_credit_cert_PW, "pg1234");
        click(cert, R.id.btn_credit_cert);
        ListView list = cert.findViewById(R.id.lv_credit_cert);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Returned still open because the cancel-slip test uses it as the Context for the
        // credit-cert query and for the printer utility.
        return cert;
    }

    /** Starts the menu entry of the screen under a controller (so the test can pause and resume it). */
    private <T extends Activity> ActivityController<T> controllerFromMenu(Class<T> screen) {
        // The menu builds the intent for the screen, so the screen is opened once only to capture
        // that intent and then finished.
        T first = openFromMenu(_menu, screen);
        Intent intent = first.getIntent();
        first.finish();
        // Rebuilding with the same intent under a controller keeps the menu's extras while letting
        // the test pause and resume the screen itself.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return c;
    }

    private ArrayList<Entity_BankDBResult> results() {
        // Every search argument is null here; this is the single source of stored result rows for
        // result() and for the row-count check after a refused cancel.
        return new Dal_Bank().searchResult(_menu, null, null, null, null, null);
    }

    private Entity_BankDBResult result(String telexFg) {
        // Calling equals on the argument means rows whose TELEX_FG is null are skipped without an
        // exception; the first matching row wins, and null means none matched.
        for (Entity_BankDBResult r : results()) if (telexFg.equals(r.getTELEX_FG())) return r;
        return null;
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void merchantIdsOfABusinessNumberAreFetchedStoredAndListed() {
        // Each test logs in itself; the merchant screen starts with no stored ids, as the
        // empty-list assertion checks.
        _menu = login();
        Activity_Credit_Cert_BonaPG cert = openFromMenu(_menu, Activity_Credit_Cert_BonaPG.class);
        ListView list = cert.findViewById(R.id.lv_credit_cert);
        assertEquals(0, list.getAdapter().getCount());

        // Nine digits fail a local length check; the alert is read without waiting, so it appears
        // before any server call.
        type(cert, R.id.edt_credit_cert_BIZ_NO, "123456789");
        type(cert, R.id.edt_credit_cert_PW, "pg1234");
        click(cert, R.id.btn_credit_cert);
        assertEquals("10자리 사업자번호를 입력해 주세요.", alertText());
        tapAlert(DialogInterface.BUTTON_POSITIVE);

        type(cert, R.id.edt_credit_cert_BIZ_NO, "1234567890");
        // A wrong password gets the server's coded error, hence the wait; the follow-up check
        // shows a failed attempt stores no merchant ids.
        type(cert, R.id.edt_credit_cert_PW, "wrong");
        click(cert, R.id.btn_credit_cert);
        waitFor(() -> !alertText().isEmpty());
        assertEquals("[EC1002]비밀번호가 일치하지 않습니다.", alertText());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, new Dal_CreditCert().getCreditCert(cert).size());

        // three MIDs come in two pages; all are stored and listed
        type(cert, R.id.edt_credit_cert_PW, "pg1234");
        click(cert, R.id.btn_credit_cert);
        // The list fills once both pages are in, so waiting for three rows also waits for the
        // second page.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("인증정보 등록이 완료되었습니다.", ShadowToast.getTextOfLatestToast());
        ArrayList<Entity_CreditCertResultDetail> stored = new Dal_CreditCert().getCreditCert(cert);
        assertEquals(3, stored.size());
        // Stored order follows the fetched order: the third row holds the third merchant id.
        assertEquals("hanbit0003m", stored.get(2).getMid());
        assertEquals("1234567890", stored.get(0).getBizNo());
        // The representative name is stored encrypted, keyed with the business number; decrypting
        // with the stored business number gives back the plain name.
        assertEquals("이대표", BonaCreditUtil.seedDecrypt(stored.get(0).getRepName(), stored.get(0).getBizNo()));
        // Builds the adapter's view for the second row directly, to check the company name it
        // shows.
        assertEquals("한빛주류 강남지점", text(list.getAdapter().getView(1, null, list), R.id.txt_ul_credit_cert_itm_COMPANY_NAME));

        // the stored list shows when the screen opens again
        cert.finish();
        // A fresh screen lists the three stored ids without a new fetch, so the list is loaded
        // from local storage.
        Activity_Credit_Cert_BonaPG again = openFromMenu(_menu, Activity_Credit_Cert_BonaPG.class);
        assertEquals(3, ((ListView) again.findViewById(R.id.lv_credit_cert)).getAdapter().getCount());
    }

    @Test
    public void gatewayCancelOfAStoredApprovalIsStoredAndTheCancelSlipPrints() throws Exception {
        _menu = login();
        // Registers the gateway terminal first, because the payment below needs its merchant id,
        // terminal id and key.
        Entity_BankCert pg = loadTerminals(true);
        assertEquals("M1234567890", pg.getMXID());

        // a card payment through the gateway, as sales entry makes and stores it
        BonaCreditNet net = new BonaCreditNet();
        // The gateway URL and pay page are read from the menu's global variables, which login
        // filled, so the net object reaches the same server the screens use.
        net.urlCode = _menu.getGlobalVariable("Ixtetec_PG_Url");
        net.pageCode = _menu.getGlobalVariable("Ixtetec_PG_PayPage");
        Entity_CreditPay pay = new Entity_CreditPay();
        // Amounts are consistent: 30,000 supply plus 3,000 VAT gives the 33,000 sum and total.
        pay.setSUM_AMT(33000); pay.setSUPP_AMT(30000); pay.setVAT_AMT(3000); pay.setTOT_AMT(33000);
        pay.setCARD_NO("4111111111111111"); pay.setEXPIRY_YY("39"); pay.setEXPIRY_MM("12");
        pay.setQUOTA("00"); pay.setREQ_TX("pay"); pay.setMERCHANT_NO(pg.getMXID()); pay.setTERM_ID(pg.getTERM_ID());
        Entity_CreditResponse approval = net.CreditPay(pay, pg.getPK());
        // The server's message is the assertion text, so a refused payment shows why.
        assertEquals(approval.getRes_msg(), "0000", approval.getRes_cd());
        String tno = approval.getTno();
        assertEquals(14, tno.length());
        assertTrue(net.saveCreditResult(_menu, pay, approval, true) != null);

        Activity_Credit_Cancel cancel = openFromMenu(_menu, Activity_Credit_Cancel.class);
        // Dropping the first character leaves 13 of the 14 characters; the screen rejects it
        // locally, with no wait before reading the alert.
        type(cancel, R.id.edt_creditcancel_tno, tno.substring(1));
        click(cancel, R.id.ibtn_creditcancel);
        assertEquals(StringDoc.INVALID_TNO, alertText());
        tapAlert(DialogInterface.BUTTON_POSITIVE);

        type(cancel, R.id.edt_creditcancel_tno, tno);
        click(cancel, R.id.ibtn_creditcancel);
        // The valid number goes to the gateway, so the success alert arrives asynchronously.
        waitFor(() -> !alertText().isEmpty());
        assertEquals(StringDoc.SUCCESS1, alertText());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        // The cancel is stored as its own row, apart from the payment row saved before.
        Entity_BankDBResult row = result("CREDIT_CANCEL");
        assertEquals("BBCD", row.getVAN_TYP());
        assertEquals("0000", row.getERR_CD());
        // The gateway transaction number lands in BANK_PROC_NO and the approval number in
        // TERM_COUNT; the slip below reads them from there.
        assertEquals(tno, row.getBANK_PROC_NO());
        assertEquals(approval.getApp_no(), row.getTERM_COUNT());
        assertEquals(pg.getMXID(), row.getMX_ID());
        // Confirms on the server side, through Admin.sql, that the approval itself was marked
        // cancelled, not only that the phone stored a row.
        assertTrue(Admin.sql("SELECT STATUS FROM REST_PG_APPROVAL WHERE TNO = '" + tno + "'").contains("CANCELED"));

        // the gateway keeps it cancelled: a second cancel is refused and nothing more is stored
        click(cancel, R.id.ibtn_creditcancel);
        waitFor(() -> !alertText().isEmpty());
        assertEquals("8202:이미 취소된 거래입니다.", alertText());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        // Two rows: the payment and the one successful cancel; the refused second cancel added
        // nothing.
        assertEquals(2, results().size());

        // the cancel slip: merchant from the registered MIDs, amounts from the stored rows
        Activity_Credit_Cert_BonaPG mids = registerMids();
        Entity_CreditCertResultDetail mid = new Dal_CreditCert().getCreditCert(mids).get(0);
        Entity_BankDBResult paid = result("CREDIT_PAY");
        Entity_CreditResPay slip = new Entity_CreditResPay();
        // Approval date, time, number, amount and tid come from the stored payment row; the cancel
        // fields and card issuer come from the cancel row.
        slip.setApprovDt(paid.getDATE()); slip.setApprovTm(paid.getTIME()); slip.setApprovNo(paid.getTERM_COUNT());
        slip.setApprovAmt(Long.toString(paid.getTOT_AMT())); slip.setTid(paid.getBANK_PROC_NO());
        slip.setIssueCode(row.getWR_BANK_CD()); slip.setIssueName(row.getWR_BANK_NM());
        slip.setPurchaseCode(row.getWR_BANK_CD()); slip.setPurchaseName(row.getWR_BANK_NM());
        slip.setNoint(row.getCONN1()); slip.setQuotaMonths(row.getCONN2());
        slip.setCancelDt(row.getDATE()); slip.setCancelTm(row.getTIME()); slip.setCancelTid(row.getBANK_PROC_NO());
        // The cancel amount is the paid total, 33,000, which the printed slip must show formatted
        // as "33,000".
        slip.setCancelAmt(paid.getTOT_AMT());

        // One-element arrays let the anonymous Handler write the flag and reach the printer
        // utility, which is created only after the Handler.
        boolean[] connected = {false};
        BonaBXPrinterUtil[] printer = new BonaBXPrinterUtil[1];
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                // Message 6201 only sets the flag the test waits on; every other message is passed
                // to the utility's own handling.
                if (msg.what == 6201) connected[0] = true;
                else printer[0].checkHandleMessage(msg);
            }
        };
        // The registered-merchant screen is the utility's host, so the device picker dialog opens
        // over it.
        printer[0] = new BonaBXPrinterUtil(mids, h, true);
        printer[0].startWork(BonaBXPrinterUtil.WORK_TARGET.PRINTER);
        idle();
        // no screen of the first commit prints this slip: the test is the screen and takes the printer picked
        waitFor(() -> showing(Cd_Bluetooth.class));
        // The picker is dismissed and the device is handed back directly, the same way the picker
        // would return the chosen printer.
        dialog().dismiss();
        printer[0].bluetoothDeviceReturn(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(BluetoothPrinter.DEVICES[0][1]), "PRINTER");
        waitFor(() -> connected[0]);
        // The output length is taken before printing, so the checks see only this slip.
        int before = printedLength();
        // Constructing the report prints it, using the first registered merchant id for the
        // merchant header.
        new printCreditCancelPGResult(mids, printer[0], mid, slip, false, false);
        String out = printed().substring(before);
        assertTrue(out, out.contains("신용취소 명세서"));
        assertTrue(out, out.contains("한빛주류 본점"));
        assertTrue(out, out.contains("이대표"));
        assertTrue(out, out.contains("33,000"));
        assertTrue(out, out.contains(approval.getApp_no()));
        assertTrue(out, out.contains(tno));
    }

    @Test
    public void icPayAnswerDeliveredByDeepLinkIsStoredAndTheCancelScreenReadsIt() throws Exception {
        _menu = login();
        // Only loads the terminals; no gateway registration is needed for the IC-pay path.
        loadTerminals(false);
        // the IC-pay terminal id set in the options turns the cancel screen to the external app
        click(_menu, R.id.img_menu_option_button);
        // The option screen is built from the intent the menu button started, so it gets the same
        // extras as a real tap.
        ActivityController<Activity_UserOption> opt =
                Robolectric.buildActivity(Activity_UserOption.class, shadowOf(_menu).getNextStartedActivity()).setup();
        idle();
        type(opt.get(), R.id.edt_useroption_IcPayApp_TermId, "ICT0001");
        // The screen is fully closed before the cancel, and the terminal id typed here is later
        // expected in the request sent to the external app.
        opt.pause().stop().destroy();
        idle();
        // the original IC payment as sales entry stored it from the app's answer
        Entity_BankDBResult paid = new Entity_BankDBResult();
        // This payment row is built by hand and inserted straight into local storage, with the
        // approval number the cancel will look up.
        paid.setVAN_TYP("BBIC"); paid.setTELEX_FG("CREDIT_ICPAY"); paid.setERR_CD("0000"); paid.setERR_MSG("정상처리");
        // The date is today's, its first eight characters, so the cancel screen finds the payment
        // among today's results.
        paid.setBANK_PROC_NO("30012345"); paid.setDATE(BonaDateUtil.getDate().substring(0, 8)); paid.setTIME("101500");
        paid.setTOT_AMT(22000); paid.setSUPP_AMT(20000); paid.setVAT_AMT(2000); paid.setCONN2("00");
        assertTrue(new Dal_Bank().insertPayResult(_menu, paid));
        // the external IC-pay app is installed
        ComponentName icpay = new ComponentName("com.bixolon.icpay", "com.bixolon.icpay.MainActivity");
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(icpay);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(icpay, launcher);

        // Opened under a controller so it can be paused while the external app runs and resumed
        // when the answer comes back.
        ActivityController<Activity_Credit_Cancel> c = controllerFromMenu(Activity_Credit_Cancel.class);
        Activity_Credit_Cancel cancel = c.get();
        type(cancel, R.id.edt_creditcancel_tno, "30012345");
        click(cancel, R.id.ibtn_creditcancel);
        // The cancel asks for a device before launching the app; the paired printer model is
        // picked.
        pickDeviceWhenAsked("SPP-R215");
        Intent[] out = new Intent[1];
        // Assigning inside the lambda keeps the started intent once one appears, so the wait and
        // the capture happen in one step.
        waitFor(() -> (out[0] = shadowOf(cancel).getNextStartedActivity()) != null);
        assertEquals("com.bixolon.icpay", out[0].getComponent().getPackageName());
        // The intent data is the app's scheme prefix followed by JSON; dropping the prefix's
        // length leaves the JSON.
        JSONObject sent = new JSONObject(out[0].getData().toString().substring("paymentApp://?".length()));
        JSONObject asked = sent.getJSONObject("Contents.paymentCreditCancel");
        assertEquals("30012345", asked.getString("Attributes.approvalNo"));
        assertEquals("ICT0001", asked.getString("Attributes.terminalID"));
        assertEquals(22000, asked.getLong("Attributes.amount"));
        // The request names the scheme the answer must come back on; the deep link below uses it.
        assertEquals("ic_app_result_xms://", sent.getJSONObject("Contents.resultContents").getString("Attributes.resultForUTI"));
        c.pause();

        // the external app answers with the deep link it was given
        JSONObject answer = new JSONObject().put("Contents.resultContents", new JSONObject()
                .put("Attributes.resultOfPayment", "Finish")
                .put("Attributes.resultOfConnect", "Success")
                .put("Attributes.resultOfResponseInPayment",
                        "R01=ICT0001;R07=0000;R08=;R10=" + BonaDateUtil.getDate().substring(2, 8) + "103000;R11=;R12=40098765;R13=;"
                                + "R15=CCKM;R16=;R18=KB국민카드;R19=;R20=;R21="));
        // The JSON is URI-encoded after the scheme, as a browsable VIEW link would carry it.
        Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse("ic_app_result_xms://?" + Uri.encode(answer.toString())));
        deepLink.addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager checks that the manifest routes this scheme to the
        // receiver activity.
        ResolveInfo target = context().getPackageManager().resolveActivity(deepLink, 0);
        assertEquals(Activity_Credit_ICPay_Receiver.class.getName(), target.activityInfo.name);
        // Made explicit so the test can start exactly the resolved activity.
        deepLink.setClassName(context(), target.activityInfo.name);
        Activity_Credit_ICPay_Receiver receiver = start(Activity_Credit_ICPay_Receiver.class, deepLink);
        // The receiver only stores the answer and finishes; it shows nothing itself.
        assertTrue(receiver.isFinishing());
        assertTrue(receiver.getPreferences("IC_Pay_result").startsWith("Attributes.resultOfPayment: Finish\n"));

        // back on the cancel screen the answer is read once and stored as the cancel
        c.resume();
        idle();
        assertEquals(StringDoc.SUCCESS1, alertText());
        // After resuming, the cancel screen clears the stored answer, so it is handled once and
        // not again on a later resume.
        assertEquals("", cancel.getPreferences("IC_Pay_result"));
        Entity_BankDBResult row = result("CREDIT_CANCEL_ICPAY");
        // The cancel gets its own van type, BBCE, unlike the BBIC of the payment it cancels.
        assertEquals("BBCE", row.getVAN_TYP());
        assertEquals("0000", row.getERR_CD());
        assertEquals("정상처리", row.getERR_MSG());
        assertEquals("40098765", row.getBANK_PROC_NO());
        assertEquals("KB국민카드", row.getWR_BANK_NM());
        assertEquals("103000", row.getTIME());
        assertEquals(22000, row.getTOT_AMT());
    }

    /** Stands in for the sales-entry screen that opens the card dialogs. */
    public static class CardHost extends Activity_Base {
        /**
         * Each callback joins its arguments with "/" into one string, so a single equality check
         * covers every argument and their order.
         */
        String _amt = "", _csn = "";

        @Override
        public void onCardPayAmtReturn(long sumAmt, long suppAmt, long vatAmt, long grntAmt, long retrvAmt, long totAmt,
                                       String vanType, boolean fromSlipButton, String id) {
            _amt = sumAmt + "/" + suppAmt + "/" + vatAmt + "/" + grntAmt + "/" + retrvAmt + "/" + totAmt + "/" + vanType + "/" + fromSlipButton + "/" + id;
        }

        @Override
        public void onCardNumber(String csn, String csn1, String csn2, String csn3, String csn4, String id) {
            _csn = csn + "/" + csn1 + "/" + csn2 + "/" + csn3 + "/" + csn4 + "/" + id;
        }
    }

    /** Shows the card amount dialog on the host and types the sum into its focused sum field. */
    private static Cd_CardPay showCardPay(CardHost host, String vanType, String id, String sum) {
        // The dialog is built for the given van type and id, which come back unchanged in the
        // amount callback.
        Cd_CardPay pay = new Cd_CardPay(host, vanType, id);
        pay.show();
        idle();
        EditText sumField = pay.findViewById(R.id.uedt_cd_cardpay_SUM_AMT);
        // Focus goes to the sum field before the text is set, as with typing; the supply and VAT
        // split the test checks follows this change.
        sumField.requestFocus();
        sumField.setText(sum);
        return pay;
    }

    @Test
    public void cardAmountAndCardNumberDialogsReturnTheirValuesToTheScreen() {
        _menu = login();
        CardHost host = Robolectric.buildActivity(CardHost.class).setup().get();

        Cd_CardPay pay = showCardPay(host, "BBCD", "12", "11000");
        // With a sum of 11,000 the dialog shows 10,000 supply and 1,000 VAT, one eleventh of the
        // sum.
        assertEquals("10,000", text(pay, R.id.uedt_cd_cardpay_SUPP_AMT));
        assertEquals("1,000", text(pay, R.id.uedt_cd_cardpay_VAT_AMT));
        assertEquals("11,000", text(pay, R.id.uedt_cd_cardpay_TOT_AMT));
        click(pay, R.id.btn_cd_cardpay_SLIP);
        // The slip button reports fromSlipButton true and leaves the dialog open.
        assertEquals("11000/10000/1000/0/0/11000/BBCD/true/12", host._amt);
        assertTrue(pay.isShowing());
        click(pay, R.id.btn_cd_cardpay_SAVE);
        // The save button reports the same amounts with fromSlipButton false, and then closes the
        // dialog.
        assertEquals("11000/10000/1000/0/0/11000/BBCD/false/12", host._amt);
        assertFalse(pay.isShowing());

        // a negative card amount is refused by the pay button
        Cd_CardPay neg = showCardPay(host, "BB", "11", "-500");
        // The host's value is cleared first, so an empty string afterwards proves the refused
        // button made no callback.
        host._amt = "";
        click(neg, R.id.btn_cd_cardpay_SLIP);
        assertEquals("카드결제금액을 확인해 주십시오.", alertText());
        assertEquals("", host._amt);
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        neg.dismiss();

        // The sixteen digits are split into four groups of four, so the third field shows 9012.
        Cd_CardNumber number = new Cd_CardNumber(host, "1234567890123456", "CSN");
        number.show();
        idle();
        assertEquals("9012", text(number, R.id.edt_cd_cardnumber_3));
        ((EditText) number.findViewById(R.id.edt_cd_cardnumber_4)).setText("9999");
        click(number, R.id.btn_cd_cardnumber_ok);
        // The full number is rebuilt from the fields as edited: the fourth group 9999 replaces
        // 3456.
        assertEquals("1234567890129999/1234/5678/9012/9999/CSN", host._csn);
        assertFalse(number.isShowing());
    }
}
