/*
 * Drives the bank-card transfer screens end to end through the app's own menu, against the server
 * that AppTestBase resets before each test. Each test logs in, keeps the menu in _menu, and
 * usually registers the first certificate row before opening the payment, balance, daily or
 * results screen. Payments run in a fixed order: type the amount, insert an IC card into
 * SmartCardCash, tap pay, pick a paired printer in the Bluetooth list, then answer the PIN,
 * account and password dialogs. Results are checked in three places: the screen's widgets, the
 * rows Dal_Bank stored, and the text the printer output file has received since a length mark.
 */
package com.ixtetec.mobile.dionysos.xms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bxl.smartcardrw.util.SmartCardCash;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_Bank_Balance;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_Bank_Cert;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_Bank_Daily;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_Bank_Pay;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_Bank_Result;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_Menu;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Bank_Result;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_InputNumber;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Password;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Pin;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_Bank;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.xms.util.BonaCardReaderUtil;

import org.junit.Before;
import org.junit.Test;

import server.Admin;

import zp.cardreader.libmsm.LibSmartReader;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Bank-card transfer screens (terminal certificates, payment, balance, daily totals, results). */
public class BankTest extends AppTestBase {

    /**
     * Menu of the logged-in session. registerTerminal, pay and stored all use it, so each test
     * must assign it through login() before calling them.
     */
    Activity_Menu _menu;

    @Before
    public void phoneAndPrinter() {
        setUpPhone(Manifest.permission.READ_CONTACTS);
        // the printer with the card reader is paired and Bluetooth is on
        pairStandInPrinters();
        // Each test starts with no card inserted, so a card left by an earlier test cannot feed
        // the reader.
        SmartCardCash.removeCard();
    }

    // ------------------------------------------------------------------ helpers

    static void waitAlert(String text) {
        // Matches on containment, so an alert whose message has extra text around the expected
        // phrase still ends the wait.
        waitFor(() -> alertText().contains(text));
    }

    static void waitQuiet(BooleanSupplier c) {
        // Passes the condition straight to waitFor with its 30-second limit.
        waitFor(c);
    }

    /** Opens the certificate screen, loads this phone's list and registers the row at index. */
    private Activity_Bank_Cert registerTerminal(int index) {
        // The screen is reached by tapping menu entries until one starts Activity_Bank_Cert, as a
        // user would.
        Activity_Bank_Cert cert = openFromMenu(_menu, Activity_Bank_Cert.class);
        ListView list = cert.findViewById(R.id.lv_bank_cert);
        click(cert, R.id.btn_bank_cert_load);
        // The load button fetches this phone's rows on a worker thread. Clicking a row before all
        // four arrive would select from a partial list.
        waitFor(() -> list.getAdapter().getCount() == 4);
        // Selecting the row fills the form fields that the register button then sends.
        list.performItemClick(null, index, index);
        idle();
        click(cert, R.id.btn_bank_cert);
        waitAlert(StringDoc.SUCCESS1);
        // Dismisses the success alert so the caller sees no leftover dialog. The screen is
        // returned still open, so callers can keep using it or finish it.
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        return cert;
    }

    /** An IC cash card with two accounts (records as the card keeps them: "0159" marker, bank code, account). */
    static void insertCard() {
        // The no-argument form uses account 302123, which is also the default account of
        // pay(long).
        insertCard("302123");
    }

    static void insertCard(String account) {
        // Builds a card with serial bytes from hex("1122334455667788") (8 bytes), key version 1,
        // two 54-byte records and PIN "1234". readCard types that same PIN.
        SmartCardCash.insertCard(hex("1122334455667788"), (byte) 1,
                new byte[][]{hex(record("11", account)), hex(record("20", "100987"))}, "1234");
    }

    static String record(String bank, String account) {
        // Example: record("11", "302123") starts as "0000159" + "0" + "11" + "0" + "302123", 17
        // characters, before any padding.
        StringBuilder s = new StringBuilder("0000159" + "0" + bank + "0" + account);
        while (s.length() < 108) s.append((char) ('0' + s.length() % 10));
        return s.toString();
    }

    /**
     * Reads two hex digits per byte. An odd-length string loses its last digit, because the array
     * size is length / 2. A non-hex pair throws NumberFormatException.
     */
    static byte[] hex(String h) {
        byte[] b = new byte[h.length() / 2];
        // Integer.parseInt with radix 16 gives 0 to 255. The byte cast wraps values above 127 to
        // negatives, for example "88" becomes -120.
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    /** Types an amount into the keypad of an amount field. */
    static void amount(Activity a, int field, long value) {
        // Tapping the field opens the Cd_InputNumber keypad dialog rather than an editor. The
        // assert fails early if another dialog shows.
        click(a, field);
        assertTrue(showing(Cd_InputNumber.class));
        ((EditText) dialog().findViewById(R.id.edt_ul_cd_inputnumber)).setText(Long.toString(value));
        click(dialog(), R.id.btn_ul_cd_inputnumber_ok);
    }

    /** Reads the inserted card: PIN, account, then the account password. */
    static void readCard(String password) {
        // The reader asks for the card PIN first. "1234" matches the PIN given to
        // SmartCardCash.insertCard.
        waitFor(() -> showing(Cd_Pin.class));
        ((EditText) dialog().findViewById(R.id.edt_ul_cd_pin)).setText("1234");
        click(dialog(), R.id.btn_ul_cd_pin_OK);
        waitFor(() -> showing(Cd_WheelCombo.class));
        // Accepts the account wheel at its preset entry, which for the two-record cards is the
        // first record's account.
        click(dialog(), R.id.btn_CdWheelCombo_Ok);
        // Waits for either the password dialog or an alert, so a refusal ends the wait at once.
        // The assert then shows the alert text as its failure message.
        waitFor(() -> showing(Cd_Password.class) || alertShowing());
        assertTrue(alertText(), showing(Cd_Password.class));
        ((EditText) dialog().findViewById(R.id.edt_ul_cd_password)).setText(password);
        click(dialog(), R.id.btn_ul_cd_password_OK);
    }

    /** Pays the amount on the payment screen with the inserted card, up to the network's answer. */
    private Activity_Bank_Pay pay(long sum) {
        return pay(sum, "302123");
    }

    private Activity_Bank_Pay pay(long sum, String account) {
        Activity_Bank_Pay pay = openFromMenu(_menu, Activity_Bank_Pay.class);
        amount(pay, R.id.edt_bank_pay_SUM_AMT, sum);
        // The total field must mirror the sum as the default locale formats it with grouping, for
        // example 27500 becomes "27,500".
        assertEquals(String.format("%,d", sum), text(pay, R.id.edt_bank_pay_TOT_AMT));
        // The card is inserted before pay is tapped, so the reader finds it as soon as the device
        // is picked.
        insertCard(account);
        click(pay, R.id.btn_bank_pay);
        // SPP-R215 is one of the paired printer entries. Picking it leads into the IC card path
        // that readCard answers.
        pickDeviceWhenAsked("SPP-R215");
        readCard("5678");
        return pay;
    }

    private ArrayList<Entity_BankDBResult> stored() {
        // Passes null for all five filters. The tests treat the result as every stored transfer
        // row.
        return new Dal_Bank().searchResult(_menu, null, null, null, null, null);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void certificatesLoadForThePhoneRegisterVanAndKftcAndDeleteOnLongPress() {
        _menu = login();
        // Row 0 is the VAN terminal that the assertions below read back from the stored
        // certificates.
        Activity_Bank_Cert cert = registerTerminal(0);

        // VAN: 4500 -> 8600 -> 4300 stored keys and merchant on the row
        ArrayList<Entity_BankCert> done = new Dal_Bank().getBankCertCertificated(cert);
        assertEquals(1, done.size());
        Entity_BankCert van = done.get(0);
        assertEquals("BB", van.getVAN_TYP());
        assertEquals("BV00000001", van.getTERM_SN());
        assertFalse(van.getTERM_ID().isEmpty());
        assertFalse(van.getPK().isEmpty());
        assertFalse(van.getMK().isEmpty());
        assertEquals("001234567890", van.getMXID());

        // KFTC: the row shows the KFTC fields filled from the server's list
        ListView list = cert.findViewById(R.id.lv_bank_cert);
        list.performItemClick(null, 1, 1);
        idle();
        assertEquals(View.VISIBLE, cert.findViewById(R.id.tlay_bank_cert_kftc).getVisibility());
        assertEquals(View.GONE, cert.findViewById(R.id.tlay_bank_cert_bona).getVisibility());
        assertEquals("00000001", text(cert, R.id.edt_bank_cert_PB));
        assertEquals("002345678901", text(cert, R.id.edt_bank_cert_MXID));
        click(cert, R.id.btn_bank_cert);
        waitAlert(StringDoc.SUCCESS1);
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        done = new Dal_Bank().getBankCertCertificated(cert);
        assertEquals(2, done.size());
        Entity_BankCert kftc = done.get(1);
        assertEquals("KFTC", kftc.getVAN_TYP());
        assertEquals(32, kftc.getMK().length());
        assertFalse(kftc.getTERM_ID().isEmpty());

        // the list shows both as registered
        View row = list.getAdapter().getView(1, null, list);
        // Row 1 now carries the label that registered rows show, while row 2 still shows the other
        // label.
        assertEquals("인증", text(row, R.id.txt_ul_bank_cert_itm_CERT_YN));
        row = list.getAdapter().getView(2, null, list);
        assertEquals("미인증", text(row, R.id.txt_ul_bank_cert_itm_CERT_YN));

        // reload keeps the keys of registered rows
        click(cert, R.id.btn_bank_cert_load);
        waitFor(() -> list.getAdapter().getCount() == 4 && !busy());
        // Reloading from the server must not wipe stored certificates: the count stays 2 after the
        // list refills.
        assertEquals(2, new Dal_Bank().getBankCertCertificated(cert).size());

        // long press, confirm: the row is gone
        list.getOnItemLongClickListener().onItemLongClick(list, null, 3, 3);
        idle();
        assertEquals("해당 인증정보를 삭제하겠습니까?", alertText());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        // After confirming, both the on-screen list and the stored certificate table drop to three
        // rows.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(3, new Dal_Bank().getBankCert(cert).size());
    }

    @Test
    public void phoneWithoutAuthorisedTerminalIsRefused() {
        _menu = login();
        Activity_Bank_Cert cert = openFromMenu(_menu, Activity_Bank_Cert.class);
        ListView list = cert.findViewById(R.id.lv_bank_cert);
        click(cert, R.id.btn_bank_cert_load);
        waitFor(() -> list.getAdapter().getCount() == 4);
        // BV00000002 is listed for this phone but not authorised
        list.performItemClick(null, 3, 3);
        idle();
        assertEquals("BV00000002", text(cert, R.id.edt_bank_cert_SN));
        click(cert, R.id.btn_bank_cert);
        waitAlert("인증이 불가능한 핸드폰 입니다.");
        // The refused registration leaves nothing stored, so no later payment could use it.
        assertEquals(0, new Dal_Bank().getBankCertCertificated(cert).size());
        tapAlert(DialogInterface.BUTTON_POSITIVE);

        // a phone the server does not know gets no certificates at all
        TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        // Changing the carrier's line number makes the next load ask the server for an unlisted
        // phone.
        shadowOf(tm).setLine1Number("01055550000");
        click(cert, R.id.btn_bank_cert_load);
        waitAlert("인증가능한 정보가 없습니다.");
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void transferIsApprovedStoredPrintedAndTheResultsOpen() throws Exception {
        _menu = login();
        // Only the registered certificate is needed, so the certificate screen is closed before
        // paying.
        registerTerminal(0).finish();
        // Marks how much the printer output file already holds, so only this job's output is read
        // later.
        int before = printedLength();

        Activity_Bank_Pay pay = pay(27500);
        // supply and VAT: 10/11 of the sum, the rest
        assertEquals("25,000", text(pay, R.id.edt_bank_pay_SUPP_AMT));
        // Worked through: 27500 × 10 / 11 = 25000 supply, and 27500 − 25000 = 2500 VAT.
        assertEquals("2,500", text(pay, R.id.edt_bank_pay_VAT_AMT));
        waitAlert("인쇄하시겠습니까?");
        // The transfer is stored before the print question shows, so the row can be read while the
        // alert is still open.
        ArrayList<Entity_BankDBResult> rows = stored();
        assertEquals(1, rows.size());
        Entity_BankDBResult row = rows.get(0);
        assertEquals("0000", row.getERR_CD());
        assertEquals("000", row.getBANK_ERR_CD());
        assertEquals(27500, row.getTOT_AMT());
        assertEquals(25000, row.getSUPP_AMT());
        assertEquals("BB", row.getVAN_TYP());
        assertFalse(row.getBANK_PROC_NO().isEmpty());

        tapAlert(DialogInterface.BUTTON_POSITIVE);
        // Confirming the print question prints the receipt and then finishes the payment screen.
        // The wait covers both steps.
        waitFor(() -> pay.isFinishing());
        String out = printed().substring(before);
        assertTrue(out, out.contains("27,500"));
        // The receipt must carry the network's processing number, tying the printout to the stored
        // row.
        assertTrue(out, out.contains(row.getBANK_PROC_NO()));
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(Activity_Bank_Result.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void swipeOnSppR210PaysFromTheAccountOfTheCardInTheReader() {
        _menu = login();
        registerTerminal(0).finish();
        Activity_Bank_Pay pay = openFromMenu(_menu, Activity_Bank_Pay.class);
        amount(pay, R.id.edt_bank_pay_SUM_AMT, 15000);
        insertCard("880001");
        click(pay, R.id.btn_bank_pay);
        // Picking SPP-R210 leads to the card-swipe path instead of the PIN and account dialogs.
        pickDeviceWhenAsked("SPP-R210");
        // Waits until the progress dialog shows the reading message. Swiping earlier would send
        // data before the reader listens.
        waitFor(() -> busy() && shadowOf((ProgressDialog) dialog()).getMessage().toString().startsWith("카드를 읽어"));
        // the stripe is read; the account comes from the card's IC data
        SmartCardCash.swipeCard("", "", record("20", "100987"));
        waitFor(() -> showing(Cd_Password.class) || alertShowing());
        assertTrue(alertText(), showing(Cd_Password.class));
        ((EditText) dialog().findViewById(R.id.edt_ul_cd_password)).setText("5678");
        click(dialog(), R.id.btn_ul_cd_password_OK);
        waitAlert("인쇄하시겠습니까?");
        Entity_BankDBResult row = stored().get(0);
        assertEquals("000", row.getBANK_ERR_CD());
        assertEquals(15000, row.getTOT_AMT());
        // The stored account ends with the inserted card's 880001, not the 100987 carried in the
        // swipe data.
        assertTrue(row.getWR_ACC_NO(), row.getWR_ACC_NO().endsWith("880001"));
    }

    @Test
    public void oneAccountCardPaysWithoutAskingThePin() {
        _menu = login();
        registerTerminal(0).finish();
        Activity_Bank_Pay pay = openFromMenu(_menu, Activity_Bank_Pay.class);
        amount(pay, R.id.edt_bank_pay_SUM_AMT, 18000);
        // A card with a single record. The test then goes straight to the password dialog, waiting
        // for neither Cd_Pin nor Cd_WheelCombo.
        SmartCardCash.insertCard(hex("1122334455667788"), (byte) 1, new byte[][]{hex(record("11", "440001"))}, "1234");
        click(pay, R.id.btn_bank_pay);
        pickDeviceWhenAsked("SPP-R215");
        waitFor(() -> showing(Cd_Password.class) || alertShowing());
        assertTrue(alertText(), showing(Cd_Password.class));
        ((EditText) dialog().findViewById(R.id.edt_ul_cd_password)).setText("5678");
        click(dialog(), R.id.btn_ul_cd_password_OK);
        waitAlert("인쇄하시겠습니까?");
        Entity_BankDBResult row = stored().get(0);
        assertEquals("000", row.getBANK_ERR_CD());
        assertEquals(18000, row.getTOT_AMT());
    }

    @Test
    public void audioJackReaderReadsASwipeAndTheSerialAndAccountsOfAnIcCard() {
        _menu = login();
        ArrayList<Message> got = new ArrayList<>();
        BonaCardReaderUtil[] reader = new BonaCardReaderUtil[1];
        // The reader posts its events to this main-looper handler. The test records them and still
        // passes each one on to the reader.
        reader[0] = new BonaCardReaderUtil(_menu, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) copies the message, because Android recycles the original
                // once handleMessage returns and its fields would be cleared.
                got.add(Message.obtain(msg));
                reader[0].checkHandlerMessage(msg);
            }
        });
        // A headset-plug broadcast with state and microphone set to 1 tells the reader that an
        // audio-jack device is attached before reading starts.
        _menu.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("microphone", 1));
        idle();
        reader[0].ReadStart();

        LibSmartReader.swipeCard("T1DATA", "9410123456789012=2512", record("11", "302123"));
        // The swipe arrives as a message with what 6036, whose obj holds the three track strings
        // as a String array.
        waitFor(() -> received(got, 6036) != null);
        assertArrayEquals(new String[]{"T1DATA", "9410123456789012=2512", record("11", "302123")},
                (String[]) received(got, 6036).obj);

        LibSmartReader.insertCard("01", "1122334455667788", "1234", "0159011302123", "0159020100987");
        waitFor(() -> received(got, 6001) != null);
        // Activation runs only after the 6001 message, which follows the card insertion.
        reader[0].ICC_activation();
        waitFor(() -> received(got, 6083) != null);
        assertEquals("01", reader[0].getKeyVersion());
        assertEquals("1122334455667788", reader[0].getCardSerialNo());
        // The 6083 message carries the card's account records in card order.
        assertArrayEquals(new String[]{"0159011302123", "0159020100987"}, (String[]) received(got, 6083).obj);
    }

    static Message received(ArrayList<Message> got, int what) {
        // Scans in arrival order and returns the first match, or null when no message with that
        // code has arrived yet.
        for (Message m : got) if (m.what == what) return m;
        return null;
    }

    @Test
    public void declinedTransferShowsTheNetworksMessageAndIsStored() {
        _menu = login();
        registerTerminal(0).finish();
        // This amount draws a refusal from the network. The alert text starts with the network's
        // code 051.
        pay(6000000);
        waitFor(() -> alertText().startsWith("051"));
        ArrayList<Entity_BankDBResult> rows = stored();
        assertEquals(1, rows.size());
        // Declined transfers are stored too, with the network's code in BANK_ERR_CD.
        assertEquals("051", rows.get(0).getBANK_ERR_CD());
        assertEquals(6000000, rows.get(0).getTOT_AMT());
    }

    @Test
    public void payRefusedWhenThePhoneLostItsAuthorisation() {
        _menu = login();
        registerTerminal(0).finish();
        // Removes the phone's authorisation on the server after registration, so the local
        // certificate still exists but the network check fails.
        Admin.sql("UPDATE BANK_TERMINAL_PHONE SET AUTH_YN = 'N' WHERE TERM_SN = 'BV00000001'");
        Activity_Bank_Pay pay = openFromMenu(_menu, Activity_Bank_Pay.class);
        amount(pay, R.id.edt_bank_pay_SUM_AMT, 10000);
        insertCard();
        click(pay, R.id.btn_bank_pay);
        pickDeviceWhenAsked("SPP-R215");
        waitFor(() -> showing(Cd_Pin.class));
        ((EditText) dialog().findViewById(R.id.edt_ul_cd_pin)).setText("1234");
        click(dialog(), R.id.btn_ul_cd_pin_OK);
        waitFor(() -> showing(Cd_WheelCombo.class));
        click(dialog(), R.id.btn_CdWheelCombo_Ok);
        // The refusal comes after the account choice and before any password dialog. No transfer
        // row is written.
        waitAlert("인증이 불가능한 핸드폰 입니다.");
        assertEquals(0, stored().size());
    }

    /** Pays, declines printing and returns the results screen the payment opened. */
    private Activity_Bank_Result payAndOpenResults(long sum, String account) {
        Activity_Bank_Pay pay = pay(sum, account);
        waitAlert("인쇄하시겠습니까?");
        // Declining printing still finishes the payment screen and starts the results screen.
        tapAlert(DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> pay.isFinishing());
        Intent next = shadowOf(pay).getNextStartedActivity();
        Activity_Bank_Result result = start(Activity_Bank_Result.class, next);
        ListView list = result.findViewById(R.id.lv_bank_result);
        // the screen fills its list two seconds after it opens
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && !busy());
        return result;
    }

    @Test
    public void balanceInquiryShowsTheAccountBalanceAndPrintsIt() throws Exception {
        _menu = login();
        registerTerminal(0).finish();
        Activity_Bank_Balance bal = openFromMenu(_menu, Activity_Bank_Balance.class);
        click(bal, R.id.btn_bank_balance_print);
        // Printing before any inquiry is refused with an alert, which the test dismisses before
        // the real inquiry.
        assertEquals("잔액조회 후 출력해 주십시오.", alertText());
        tapAlert(DialogInterface.BUTTON_POSITIVE);

        insertCard("555001");
        click(bal, R.id.btn_bank_balance);
        pickDeviceWhenAsked("SPP-R215");
        readCard("5678");
        // The processing number fills in only when the network answers, so it marks the end of the
        // inquiry.
        waitFor(() -> !text(bal, R.id.edt_bank_balance_PROC_NO).isEmpty());
        assertEquals("5,000,000", text(bal, R.id.uedt_bank_balance_AMT));
        String procNo = text(bal, R.id.edt_bank_balance_PROC_NO);

        int before = printedLength();
        click(bal, R.id.btn_bank_balance_print);
        // Waits until the new output contains the inquiry's processing number, which ties the
        // printout to this inquiry.
        String out = printedAfter(before, procNo);
        assertTrue(out, out.contains("잔액조회"));
        assertTrue(out, out.contains("5,000,000"));
    }

    @Test
    public void dailyTotalsCountTheDaysTransfersAndPrint() throws Exception {
        _menu = login();
        Activity_Bank_Cert cert = registerTerminal(0);
        // only the registered VAN terminal stays (the daily screen lists every BB certificate)
        ListView certs = cert.findViewById(R.id.lv_bank_cert);
        certs.getOnItemLongClickListener().onItemLongClick(certs, null, 3, 3);
        idle();
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        cert.finish();
        // The transfer of 12000 gives the daily totals at least one entry for the date picked
        // below.
        payAndOpenResults(12000, "660001").finish();

        Activity_Bank_Daily daily = openFromMenu(_menu, Activity_Bank_Daily.class);
        click(daily, R.id.cal_bank_daily_DT);
        assertTrue(showing(Cd_WheelDate.class));
        // Accepts the date wheel at its preset date, which the totals must include for the
        // assertions to hold.
        click(dialog(), R.id.btn_CdWheelDate_Ok);
        click(daily, R.id.btn_bank_daily);
        // A finished query shows the totals layout and hides the main one.
        waitFor(() -> daily.findViewById(R.id.lay_bank_daily_chb).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, daily.findViewById(R.id.lay_bank_daily_main).getVisibility());
        // Counts and amounts are shown with grouping commas, which are stripped before parsing.
        long cnt = Long.parseLong(text(daily, R.id.uedt_bank_daily_chb_CARD_CNT).replace(",", ""));
        long amt = Long.parseLong(text(daily, R.id.uedt_bank_daily_chb_CARD_AMT).replace(",", ""));
        assertTrue(cnt >= 1);
        assertTrue(amt >= 12000);

        int before = printedLength();
        click(daily, R.id.btn_bank_daily_PRINT_CHB);
        pickDeviceWhenAsked("SPP-R210");
        // The output is read once it contains the title of the daily sheet. The total amount found
        // on screen must appear in it.
        String out = printedAfter(before, "일일정산표");
        assertTrue(out, out.contains(String.format("%,d", amt)));
    }

    @Test
    public void resultsListInquirySendAndReprint() throws Exception {
        _menu = login();
        registerTerminal(0).finish();
        Activity_Bank_Result result = payAndOpenResults(21000, "770001");
        Entity_BankDBResult row = stored().get(0);

        // the list and the details of the tapped row
        ListView list = result.findViewById(R.id.lv_bank_result);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        idle();
        assertEquals("21,000", text(result, R.id.edt_bank_result_TOT_AMT));
        assertEquals("거래처명", text(result, R.id.txt_bank_result_BANK_PROC_NO));
        assertEquals(row.getWR_NM(), text(result, R.id.edt_bank_result_WR_NM));
        assertEquals("보나밴", text(result, R.id.edt_bank_result_VAN_TYP));
        // the chosen dates filter the list: none from a later start, the payment from its own day
        result.onDateDialogReturn("29991231", "2999-12-31", "SDT");
        assertEquals(0, list.getAdapter().getCount());
        result.onDateDialogReturn(row.getDATE(), "", "SDT");
        assertEquals(1, list.getAdapter().getCount());

        // result inquiry at the network (5400)
        click(result, R.id.btn_bank_result);
        // The inquiry either opens Cd_Bank_Result or shows an alert. The assert prints the alert
        // text if the dialog did not open.
        waitFor(() -> showing(Cd_Bank_Result.class) || alertShowing());
        assertTrue(alertText(), showing(Cd_Bank_Result.class));
        assertEquals(row.getBANK_PROC_NO(), text(dialog(), R.id.edt_cd_bank_result_BANK_PROC_NO));
        assertEquals("21,000", text(dialog(), R.id.uedt_cd_bank_result_TOT_AMT));
        click(dialog(), R.id.btn_cd_bank_result);

        // send receipt: image uploaded, SMS app opened with the amount and numbers
        click(result, R.id.btn_bank_result_send);
        Intent[] sms = new Intent[1];
        // The send step uploads the receipt image and then starts the SMS app. An alert instead
        // ends the wait, and assertNotNull reports its text.
        waitFor(() -> (sms[0] = shadowOf(result).getNextStartedActivity()) != null || alertShowing());
        assertNotNull(alertText(), sms[0]);
        assertEquals(Intent.ACTION_VIEW, sms[0].getAction());
        String body = sms[0].getStringExtra("sms_body");
        assertTrue(body, body.contains("21,000"));
        assertTrue(body, body.contains(row.getBANK_PROC_NO()));

        // reprint customer and merchant copies
        int before = printedLength();
        click(result, R.id.btn_bank_result_print_customer);
        pickDeviceWhenAsked("SPP-R210");
        // Each print job ends with a "[disconnect" line in the printer output. Waiting for it
        // splits the file into the customer copy and the merchant copy.
        printedAfter(before, "[disconnect");
        int mid = printedLength();
        click(result, R.id.btn_bank_result_print_member);
        pickDeviceWhenAsked("SPP-R210");
        printedAfter(mid, "[disconnect");
        String customer = printed().substring(before, mid);
        String member = printed().substring(mid);
        assertTrue(customer, customer.contains("21,000") && customer.contains(row.getBANK_PROC_NO()));
        assertTrue(member, member.contains("21,000") && member.contains(row.getBANK_PROC_NO()));
        // The two copies must differ, so the merchant button cannot simply repeat the customer
        // receipt.
        assertFalse(customer.equals(member));
    }
}
