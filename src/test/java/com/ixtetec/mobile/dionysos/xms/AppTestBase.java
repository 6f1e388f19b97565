package com.ixtetec.mobile.dionysos.xms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bxl.device.BluetoothPrinter;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_Menu;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Bluetooth;
import com.ixtetec.mobile.dionysos.xms.uc.uc_EditText_NumberComma;

import org.junit.Before;
import server.Admin;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** Runs the app as Android would, against the replacement server the build started. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    protected static final String USER = "user01", PWD = "1234";
    /** This phone's number, as the servers list it (terminals, merchants). */
    protected static final String PHONE = "01012345678";

    // On a device Retrofit sees the Dalvik VM and delivers callbacks on the main thread, as the
    // screens expect; the JVM host says so before Retrofit is first used.
    static {
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Before
    public void resetServerAndAgree() throws Exception {
        Admin.reset();
        context().getSharedPreferences("permission", Context.MODE_PRIVATE).edit().putBoolean("info_agree", true).commit();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity of the manifest, as Android does. */
    protected MainActivity startApp() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        MainActivity main = (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        idle();
        return main;
    }

    /** Logs in on the login screen and returns the menu once its base data is loaded. */
    protected Activity_Menu login(String id, String pwd) {
        MainActivity main = startApp();
        Intent next = submitLogin(main, id, pwd);
        if (next == null) throw new AssertionError("login did not reach the menu: " + alertText());
        Activity_Menu menu = start(Activity_Menu.class, next);
        waitFor(() -> gridCount(menu) > 0);
        return menu;
    }

    protected Activity_Menu login() {
        return login(USER, PWD);
    }

    /** Types id and password, taps login, waits for the answer; returns the intent started, if any. */
    protected Intent submitLogin(MainActivity main, String id, String pwd) {
        ((EditText) main.findViewById(R.id.edt_main_id)).setText(id);
        ((EditText) main.findViewById(R.id.edt_main_pwd)).setText(pwd);
        main.findViewById(R.id.btnLogin).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null || alertShowing());
        return started[0];
    }

    protected static int gridCount(Activity_Menu menu) {
        AdapterView<?> grid = menu.findViewById(R.id.gvMenu);
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
    }

    /** Taps the menu entry that starts the given screen and returns that screen, created and resumed. */
    protected static <T extends Activity> T openFromMenu(Activity_Menu menu, Class<T> screen) {
        AdapterView<?> grid = menu.findViewById(R.id.gvMenu);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            grid.performItemClick(null, i, grid.getAdapter().getItemId(i));
            idle();
            Intent started = shadowOf(menu).getNextStartedActivity();
            if (started != null && started.getComponent() != null
                    && started.getComponent().getClassName().equals(screen.getName())) {
                return start(screen, started);
            }
        }
        throw new AssertionError("no menu entry starts " + screen.getSimpleName());
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper until the condition holds (worker threads post their results to it). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static boolean alertShowing() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog) && d.isShowing();
    }

    /** Message of the latest alert dialog, "" when none shows. */
    protected static String alertText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (!alertShowing()) return "";
        TextView message = d.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** Taps a button (DialogInterface.BUTTON_*) of the showing alert. */
    protected static void tapAlert(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    /** What the printer stand-in has received so far. */
    protected static String printed() {
        File f = new File(System.getProperty("xms.printer.out", "target/printer-out.txt"));
        try {
            return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** How much the printer stand-in has received so far (a mark to read the next job from). */
    protected static int printedLength() {
        return printed().length();
    }

    /** Printer output since `before` once it contains `until`. */
    protected static String printedAfter(int before, String until) {
        waitFor(() -> printed().substring(before).contains(until));
        return printed().substring(before);
    }

    /**
     * The phone: its number (PHONE, as the carrier gives it), a known carrier (VAN/KFTC addresses by carrier),
     * the phone permissions and any more given.
     */
    protected static void setUpPhone(String... morePermissions) {
        TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number("+82" + PHONE.substring(1));
        shadowOf(tm).setNetworkOperatorName("SKTelecom");
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_PHONE_NUMBERS);
        shadowOf((Application) context()).grantPermissions(morePermissions);
    }

    /** The phone has the stand-in printers (BluetoothPrinter.DEVICES) paired and Bluetooth on. */
    protected static void pairStandInPrinters() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bonded = new HashSet<>();
        for (String[] d : BluetoothPrinter.DEVICES) {
            BluetoothDevice device = adapter.getRemoteDevice(d[1]);
            shadowOf(device).setName(d[0]);
            bonded.add(device);
        }
        shadowOf(adapter).setBondedDevices(bonded);
        shadowOf(adapter).setEnabled(true);
    }

    /** The latest dialog, showing or not. */
    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Whether the latest dialog is of the kind and shows. */
    protected static boolean showing(Class<? extends Dialog> kind) {
        Dialog d = dialog();
        return kind.isInstance(d) && d.isShowing();
    }

    /** Whether a progress dialog shows (a request is running). */
    protected static boolean busy() {
        return showing(ProgressDialog.class);
    }

    /** The device list on screen (Cd_Bluetooth), which must show. */
    protected static ListView deviceList() {
        Dialog d = dialog();
        assertTrue(d instanceof Cd_Bluetooth && d.isShowing());
        return d.findViewById(R.id.lv_cd_bluetooth);
    }

    /** Picks the named device in the device list on screen. */
    protected static void pickDevice(String name) {
        ListView list = deviceList();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row, R.id.txt_ul_cd_bluetooth_name).equals(name)) {
                list.performItemClick(row, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("device not listed: " + name);
    }

    /** Waits for the device list the reader/printer asks with, then picks the named device. */
    protected static void pickDeviceWhenAsked(String name) {
        waitFor(() -> showing(Cd_Bluetooth.class));
        pickDevice(name);
    }

    /** Text of a TextView (or EditText) of the screen. */
    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Text of a TextView inside a view (a list row). */
    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Text of a TextView of a dialog. */
    protected static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Amount of a number field (uc_EditText_NumberComma) of the screen. */
    protected static long amount(Activity a, int id) {
        return ((uc_EditText_NumberComma) a.findViewById(id)).getTextToLong();
    }

    /** Taps a view of the screen and runs what it posted. */
    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Taps a view of the dialog and runs what it posted. */
    protected static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    /** The screen the activity started last (which must be of the class), created and resumed. */
    protected static <T extends Activity> T startedScreen(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }
}
