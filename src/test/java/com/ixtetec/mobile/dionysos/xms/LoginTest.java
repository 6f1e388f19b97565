/*
 * Runs the login screen against the test server. The flows are: first-start consent and the saved
 * id on the next start; server messages for wrong credentials; the menu after a good login; the
 * hidden server chooser behind five quick taps; and the update dialog when the server lists a
 * newer version. Tests share state through shared preferences ("permission" and "pref") and
 * through server tables changed with Admin.sql.
 */
package com.ixtetec.mobile.dionysos.xms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ixtetec.mobile.dionysos.xms.activity.Activity_Menu;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Admin;

public class LoginTest extends AppTestBase {

    @Test
    public void firstStartAsksConsentThenShowsLoginAndSavedIdFillsNextStart() {
        // Clearing the "permission" preferences makes the app treat this as a first start, so the
        // consent alert shows before the login form.
        context().getSharedPreferences("permission", Context.MODE_PRIVATE).edit().clear().commit();
        MainActivity main = startApp();
        assertTrue(alertShowing());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.findViewById(R.id.btnLogin).isShown());

        ((CheckBox) main.findViewById(R.id.ckb_save_id)).setChecked(true);
        // the password travels over HTTPS: plain HTTP reaches nothing during the login
        String httpPort = System.getProperty("http.proxyPort");
        // Pointing the HTTP proxy at port 1 makes plain-HTTP requests fail, so a successful login
        // shows the request did not use plain HTTP; the finally block restores the setting for
        // later tests.
        System.setProperty("http.proxyPort", "1");
        try {
            Object next = submitLogin(main, USER, PWD);
            assertTrue(alertText(), next != null);
        } finally {
            System.setProperty("http.proxyPort", httpPort);
        }

        // A second start reads the saved id and the checkbox state written by the successful
        // login.
        MainActivity again = startApp();
        assertEquals(USER, ((EditText) again.findViewById(R.id.edt_main_id)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.ckb_save_id)).isChecked());
    }

    @Test
    public void wrongOrEmptyPasswordShowsTheServersMessage() {
        MainActivity main = startApp();
        // A null result means no menu was reached; a wrong password and an empty password both get
        // the server's message, with the same prefix.
        assertNull(submitLogin(main, USER, "9999"));
        assertTrue(alertText(), alertText().startsWith("9999:"));
        tapAlert(DialogInterface.BUTTON_POSITIVE);

        assertNull(submitLogin(main, USER, ""));
        assertTrue(alertText().startsWith("9999:"));

        assertNull(submitLogin(main, "nobody", PWD));
        // An unknown user gets a message rather than a server code.
        assertEquals("로그인 정보를 찾을 수 없습니다.", alertText());
    }

    @Test
    public void seededUserReachesTheMenuWithItsEntriesAndTheExpiryWarning() {
        Activity_Menu menu = login();
        assertEquals("사용 만료일이 초과되었습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(gridCount(menu) > 0);
    }

    @Test
    public void fiveQuickTapsOnTheVersionChooseTheServerForTheNextLogin() {
        MainActivity main = startApp();
        // Four taps open nothing; the fifth opens the chooser.
        for (int i = 0; i < 4; i++) main.findViewById(R.id.main_btn_target_server).performClick();
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        main.findViewById(R.id.main_btn_target_server).performClick();
        android.app.Dialog chooser = ShadowDialog.getLatestDialog();
        ((RadioButton) chooser.findViewById(R.id.cd_target_server_rb_dos)).setChecked(true);
        click(chooser, R.id.cd_target_server_btn_OK);
        assertEquals("DOS", context().getSharedPreferences("pref", Context.MODE_PRIVATE).getString("TARGET_SERVER", ""));

        assertTrue(submitLogin(main, USER, PWD) != null);
        // After the next login, the gateway base URL follows the server stored in the preferences.
        assertEquals("http://203.0.113.10:39700/", MainActivity.BASE_URL_PG);
    }

    @Test
    public void newerStoreVersionShowsTheUpdateDialog() {
        // Raising the server's store version above the installed one brings up the update alert at
        // start, as the only dialog shown.
        Admin.sql("UPDATE STORE_VERSION SET VERSION='9.0.0'");
        startApp();
        waitFor(AppTestBase::alertShowing);
        assertTrue(alertText().startsWith("새로운 버전이 있습니다."));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
