/*
 * Drives the settings screen through Robolectric from a logged-in menu and checks what it stores
 * in the local option table and what reaches the printer output. Each test logs in, opens the
 * screen from the menu's option button and closes it through the full activity lifecycle;
 * reopening then shows the stored values. Toggle switches are written the moment they are clicked,
 * text fields only when the screen is torn down. The printer tests record the output length before
 * acting and judge only the text written after it, by the positions of the connect, command and
 * disconnect lines.
 */
package com.ixtetec.mobile.dionysos.xms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.bxl.device.BluetoothPrinter;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_Menu;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_UserOption;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaPrintUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

/** Settings screen (from login, menu, option button) and receipt printing. */
public class UserOptionTest extends AppTestBase {

    /**
     * Set by each test through login(); it also serves as the context for reading stored options.
     */
    Activity_Menu _menu;
    /**
     * Kept so leaveOptions can drive the same screen's teardown; each openOptions call replaces
     * it.
     */
    ActivityController<Activity_UserOption> _option;

    /**
     * Runs before every test, so each test starts with the printers paired.
     */
    @Before
    public void printersPaired() {
        pairStandInPrinters();
    }

    /** Taps the menu's option button and opens the settings screen it starts. */
    private Activity_UserOption openOptions() {
        click(_menu, R.id.img_menu_option_button);
        Intent next = shadowOf(_menu).getNextStartedActivity();
        assertEquals(Activity_UserOption.class.getName(), next.getComponent().getClassName());
        // Builds the screen from the very intent the menu started, and setup() takes it through
        // create, start and resume as a real launch would.
        _option = Robolectric.buildActivity(Activity_UserOption.class, next).setup();
        idle();
        return _option.get();
    }

    private void leaveOptions() {
        // The first test relies on this teardown writing the edited texts to the option table;
        // before it, only the switch value is stored.
        _option.pause().stop().destroy();
        idle();
    }

    /**
     * Reads the stored value for an option code, e.g. "SEND_MMS" gives "1" right after the switch
     * is turned on.
     */
    private String option(String code) {
        return BonaLocalDBUtil.simpleSelectOption(_menu, code);
    }

    @Test
    public void switchIsStoredAtOnceAndTextsOnLeaving() {
        _menu = login();
        Activity_UserOption opt = openOptions();
        ToggleButton mms = opt.findViewById(R.id.swc_useroption_SEND_MMS);
        assertFalse(mms.isChecked());

        mms.performClick();
        // Checked before leaving the screen, which proves the switch is stored on click.
        assertEquals("1", option("SEND_MMS"));
        ((EditText) opt.findViewById(R.id.edt_useroption_DA251T0R01_06)).setText("거래명세표");
        ((EditText) opt.findViewById(R.id.edt_useroption_print_add)).setText("늘 감사합니다");
        ((EditText) opt.findViewById(R.id.edt_useroption_IcPayApp_TermId)).setText("T0001");
        leaveOptions();
        assertEquals("거래명세표", option("DA251T0R01_06"));
        assertEquals("늘 감사합니다", option("COMM_PRINT_ADD"));
        assertEquals("T0001", option("OPTION_ICPAY_TERMID"));

        opt = openOptions();
        mms = opt.findViewById(R.id.swc_useroption_SEND_MMS);
        assertTrue(mms.isChecked());
        assertEquals("거래명세표", text(opt, R.id.edt_useroption_DA251T0R01_06));
        assertEquals("늘 감사합니다", text(opt, R.id.edt_useroption_print_add));
        assertEquals("T0001", text(opt, R.id.edt_useroption_IcPayApp_TermId));

        mms.performClick();
        assertEquals("0", option("SEND_MMS"));
        leaveOptions();
        // A fresh screen after leaving shows the switch off, so the stored "0" is what it reads.
        assertFalse(((ToggleButton) openOptions().findViewById(R.id.swc_useroption_SEND_MMS)).isChecked());
    }

    @Test
    public void autoConnectPrinterIsPickedFromTheDeviceListAndReleased() {
        _menu = login();
        Activity_UserOption opt = openOptions();
        click(opt, R.id.edt_useroption_AUTO_CONNECT_DEVICE);

        ListView list = deviceList();
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Each row gives a key such as "SPP-R215 74:F0:7D:E0:02:15", matching how DEVICES
            // entries are joined below.
            shown.add(text(row, R.id.txt_ul_cd_bluetooth_name) + " " + text(row, R.id.txt_ul_cd_bluetooth_address));
        }
        for (String[] d : BluetoothPrinter.DEVICES) {
            // The shown set is the failure message, so a missing printer shows what the list held
            // instead.
            assertTrue(shown.toString(), shown.contains(d[0] + " " + d[1]));
        }

        pickDevice("SPP-R215");
        // Picking a device closes the picker dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("SPP-R215", text(opt, R.id.edt_useroption_AUTO_CONNECT_DEVICE));
        // The name is stored, not the Bluetooth address.
        assertEquals("SPP-R215", option("AUTO_CONNECT_DEVICE"));
        leaveOptions();
        opt = openOptions();
        assertEquals("SPP-R215", text(opt, R.id.edt_useroption_AUTO_CONNECT_DEVICE));

        opt.findViewById(R.id.btn_useroption_RELEASE_DEVICE).performClick();
        // Releasing clears both the field and the stored option to an empty string.
        assertEquals("", text(opt, R.id.edt_useroption_AUTO_CONNECT_DEVICE));
        assertEquals("", option("AUTO_CONNECT_DEVICE"));
    }

    @Test
    public void printerAutoOffTimeIsSentThenThePrinterDisconnects() throws Exception {
        _menu = login();
        Activity_UserOption opt = openOptions();
        // The output is appended to, so this offset keeps earlier runs and steps out of the check.
        int before = printedLength();

        ((SeekBar) opt.findViewById(R.id.skb_useroption_PRINTER_OFF_TIME)).setProgress(7);
        // The button label follows the seek bar's progress: 7 gives "설정(7)".
        assertEquals("설정(7)", text(opt, R.id.btn_useroption_PRINTER_OFF_TIME));
        click(opt, R.id.btn_useroption_PRINTER_OFF_TIME);
        pickDevice("SPP-R210");
        String out = printedAfter(before, "[disconnect");
        int connect = out.indexOf("[connect SPP-R210 74:F0:7D:E0:02:10]");
        int set = out.indexOf("[auto-off 7]");
        int disconnect = out.indexOf("[disconnect SPP-R210]");
        // indexOf gives -1 for a missing line, so connect >= 0 together with the strictly rising
        // positions proves all three lines appear, in order connect, auto-off, disconnect.
        assertTrue(out, connect >= 0 && set > connect && disconnect > set);
    }

    @Test
    public void receiptPrintedThroughBonaPrintUtilCarriesCompanyHeaderAndFooter() throws Exception {
        _menu = login();
        // settings: auto-connect printer and receipt footer
        Activity_UserOption opt = openOptions();
        click(opt, R.id.edt_useroption_AUTO_CONNECT_DEVICE);
        pickDevice("SPP-R210");
        ((EditText) opt.findViewById(R.id.edt_useroption_print_add)).setText("영수증 하단 문구");
        leaveOptions();

        // a screen prints: connect (6201), print the receipt, end the job (6200)
        int before = printedLength();
        // One-element arrays let the anonymous handler read and write values that are assigned
        // after it is created, since captured locals must be effectively final.
        final BonaBXPrinterUtil[] util = new BonaBXPrinterUtil[1];
        final boolean[] done = new boolean[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Once connected, the whole receipt is printed on the main looper and the job is
                // ended by posting 6200 back to this same handler.
                if (msg.what == 6201) {
                    BonaPrintUtil print = new BonaPrintUtil();
                    print.printTitle(util[0], "영 수 증", true, false, false);
                    print.printOneLine(util[0], "맥주 500ml", 2, 1800, false, false, false);
                    print.printSolidLine(util[0]);
                    print.printAdditional(_menu, util[0], "", "");
                    print.feed(util[0]);
                    sendEmptyMessage(6200);
                } else {
                    // Every other message, 6200 included, goes to the printer utility so it can
                    // advance its own state before done is set.
                    util[0].checkHandleMessage(msg);
                    if (msg.what == 6200) done[0] = true;
                }
            }
        };
        util[0] = new BonaBXPrinterUtil(_menu, handler, true);
        util[0].startWork(BonaBXPrinterUtil.WORK_TARGET.PRINTER);
        waitFor(() -> done[0]);

        String out = printed().substring(before);
        // No ESC '|' sequence may remain, which means every formatting code the print helpers sent
        // was recognised and stripped.
        assertFalse(out, out.contains("\u001b|"));
        // The job's first output is the connection to the printer chosen as auto-connect device on
        // the settings screen.
        assertTrue(out, out.startsWith("[connect SPP-R210 74:F0:7D:E0:02:10]"));
        assertTrue(out, out.contains("영 수 증"));
        assertTrue(out, out.contains("맥주 500ml"));
        // The company name, phone and notice lines are not entered in this test, yet must appear
        // on the receipt with the footer typed above.
        assertTrue(out, out.contains("(주)한빛주류"));
        assertTrue(out, out.contains("tel:02-1234-5678"));
        assertTrue(out, out.contains("공병은 반드시 반납해 주십시오."));
        assertTrue(out, out.contains("영수증 하단 문구"));
        // trim() drops the newline that ends the disconnect line.
        assertTrue(out, out.trim().endsWith("[disconnect SPP-R210]"));
        // After the end message the utility reports itself disconnected.
        assertEquals("DISCONNECTED", util[0].getState());
    }
}
