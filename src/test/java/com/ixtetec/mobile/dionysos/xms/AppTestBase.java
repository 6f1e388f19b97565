package com.ixtetec.mobile.dionysos.xms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.xms.activity.Activity_Menu;

import org.junit.Before;
import server.Admin;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Runs the app as Android would, against the replacement server the build started. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    protected static final String USER = "user01", PWD = "1234";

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
    protected <T extends Activity> T openFromMenu(Activity_Menu menu, Class<T> screen) {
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

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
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
    protected static String printed() throws Exception {
        File f = new File(System.getProperty("xms.printer.out", "target/printer-out.txt"));
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }
}
