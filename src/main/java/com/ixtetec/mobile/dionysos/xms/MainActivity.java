/*
 * Login screen that first makes sure it is the root of its task, prepares the local database and
 * the remembered ID, and then requests runtime permissions. After a one-time consent dialog, a
 * background thread compares the store version with the installed version and may show an update
 * prompt. Login chooses endpoints from the TARGET_SERVER preference, sends the id and password
 * from a worker thread, and hands the reply to _handler on the main thread. _handler checks error
 * codes, clears the local tables through the Dal classes, stores the returned user row and opens
 * Activity_Menu. Fields _id, _pwd and _checked mirror the form so it can be rebuilt after a
 * configuration change.
 */
package com.ixtetec.mobile.dionysos.xms;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtetec.mobile.dionysos.xms.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_Menu;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_TargetServer;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_AccountInfo;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_CarWhCd;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_CommCd;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_CompanyInfo;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_Menu;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_SalChrgCd;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_SystemCd;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_UserInfo;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_Variable;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_WhCd;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_UserInfo;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.xms.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaProgramCheckUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaStringUtil;
import com.ixtetec.mobile.dionysos.xms.util.MarketVersionChecker;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends Activity_Base implements View.OnClickListener, TextWatcher {

    Button _btnStart, _btnTargetServer;
    EditText _edtId, _edtPwd;
    CheckBox _chbSaveId;

    BonaBXPrinterUtil _printerUtil;
	Cd_TargetServer cdTargetServer;

    /**
     * Mirrors the save-ID checkbox. loadHeader assigns it before reloadHeader can unbox it in
     * setChecked.
     */
    Boolean _checked;
    /**
     * Updated by afterTextChanged from whichever field has focus, and written back into the
     * rebuilt views by reloadHeader.
     */
    String _id, _pwd;
    BonaLocalDBUtil _localDB;
    BonaProgramCheckUtil _checkUtil;
	private InputMethodManager inputMethodManager;

    /**
     * These public static endpoints are overwritten by login() to match TARGET_SERVER. BASE_URL_PG
     * and OCI_FILE_DOWNLOAD_URL stay null until the first login attempt.
     */
    public static String BASE_URL_AUTH = "http://auth.service-a.example/api/";
    public static String BASE_URL_PG;
    public static String OCI_FILE_DOWNLOAD_URL;

    public static HashMap ArrayUrlApi = new HashMap<String, String>();

    private final int REQUEST_LOGIN = 1;

    String storeVersion;
    String deviceVersion;

    int serverClickCount = 0;	//서버 선택 버튼 엑세스 제한을 두기 위해 5초 카운팅 하는 변수
    long firstTime = 0;	//첫번째 누른 시간을 기록해야 하는데 여기서 초기화 해야 두번째 누를때 시간이 기록 될 수 있다.


    /**
     * Created during field initialisation on the main thread, so its messages are handled there.
     * The weak reference lets the activity be collected while a version check is still running.
     */
    private final DeviceVersionCheckHandler deviceVersionCheckHandler = new DeviceVersionCheckHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which initLayout calls, because window features cannot
        // be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 태스크의 루트가 아니면 종료
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // Must run before loadHeader, which reads _btnStart, _chbSaveId and the edit fields that
        // this call creates.
        initLayout();

        loadHeader();

        // The permission set depends on the API level. For example, API 31 requests coarse
        // location, phone state, fine location, phone numbers, Bluetooth scan and connect (six).
        // API 24 requests the first three plus both storage permissions (five).
        ArrayList<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissionList.add(Manifest.permission.READ_PHONE_STATE);
	    permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);

	    if(Build.VERSION.SDK_INT >= 26) permissionList.add(Manifest.permission.READ_PHONE_NUMBERS);

	    if(Build.VERSION.SDK_INT >= 31) {
		    permissionList.add(Manifest.permission.BLUETOOTH_SCAN);
	    	permissionList.add(Manifest.permission.BLUETOOTH_CONNECT);
	    }

        if (Build.VERSION.SDK_INT < 30) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        String[] permissionsArra = new String[permissionList.size()];
        permissionsArra = permissionList.toArray(permissionsArra);

        // Granted and denied both lead to chkPermission, so startup continues either way; denied
        // names are only logged.
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                chkPermission();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                chkPermission();
                for(int i = 0; i < deniedPermissions.size(); i++)
                    Log.d("permission check[" + i + "]", deniedPermissions.get(i));
            }
        };

        TedPermission.create()
                .setPermissionListener(permissionlistener)
                .setRationaleMessage("[앱 실행권한 확인]. \n1.인증정보 저장을 위해 외부 저장장치 접근권한을 허용합니다."
                        + "\n2.인증을 위해 전화번호 접근권한을 허용합니다."
                        + "\n3.결제 후 문자메세지 전송을 위해 SMS기능을 사용합니다."
                        + "\n4.주변의 결제기기를 검색하기 위해 위치정보 접근권한을 허용합니다."
                        + "\n5.결제 후 문자메시지 전송을 위해 SMS전송 접근권한을 허용합니다."
                )
                .setDeniedMessage("권한이 거부되었습니다. \n\n1.[설정] > [권한] 에서 권한을 허용할 수 있습니다.\n\n2.[모든 파일에 대한 접근]에서 파일접근관련 \n[디오니소스 판매관리] 권한을 허용할 수 있습니다.")
                .setPermissions(permissionsArra)
                .check();
    }

    /**
     * The consent flag lives in the private "permission" preferences. Once it is true, later
     * launches skip the dialog and start the version check at once. Cancel writes false, shows a
     * toast and leaves via onBackPressed, so the dialog returns on the next launch.
     */
    private void chkPermission() {
        SharedPreferences mPrefs = getSharedPreferences("permission", MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        final String info_agree = "info_agree";
        if(!mPrefs.getBoolean(info_agree, false)){
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            // Not cancelable, so the user must press one of the two buttons, and the flag is
            // written by one of them.
            builder.setCancelable(false);
            builder.setTitle("[필수]정보수집 동의");
            builder.setMessage("휴대전화번호는 휴대폰 인증정보 확인을 위해 필수로 수집하고 있습니다.\n동의하시겠습니까?");
            builder.setPositiveButton("확인",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    editor.putBoolean(info_agree, true);
                    editor.apply();
                    // The store version check starts only after consent is recorded.
                    mBackgroundThread = new BackgroundThread();
                    mBackgroundThread.start();
                }

            });

            builder.setNeutralButton("취소", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    editor.putBoolean(info_agree, false);
                    editor.apply();
                    Toast.makeText(MainActivity.this, "필수약관 동의 후 사용 가능합니다.", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
            });
            builder.show();
        }else{
            mBackgroundThread = new BackgroundThread();
            mBackgroundThread.start();
        }
    }

    /**
     * Also called from onConfigurationChanged. It inflates fresh views, reattaches every listener
     * and creates a new _printerUtil, so the fields then point at the new widgets.
     */
    private void initLayout() {
        setContentView(R.layout.main);

        _btnStart = (Button) findViewById(R.id.btnLogin);
        _btnStart.setOnClickListener(this);
        _edtId = (EditText) findViewById(R.id.edt_main_id);
        _edtPwd = (EditText) findViewById(R.id.edt_main_pwd);
        _chbSaveId = (CheckBox) findViewById(R.id.ckb_save_id);
        _edtId.addTextChangedListener(this);
        _edtPwd.addTextChangedListener(this);
        _chbSaveId.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                _checked = isChecked;
            }
        });
        _edtPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // GO on the password keyboard logs in like the button. Returning false still lets
                // the editor run its default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    login();
                }
                return false;
            }
        });



        _btnTargetServer = (Button) findViewById(R.id.main_btn_target_server);
        _btnTargetServer.setOnClickListener(this);

        // The target-server button doubles as the version label; it is the same button the hidden
        // five-tap check counts.
        loadVersion();

        // The printer helper reports through _handler, which forwards every message other than
        // what == 1 back to checkHandleMessage.
        _printerUtil = new BonaBXPrinterUtil(this, _handler, true);
    }

    private void loadHeader() {

        // _btnStart must already exist here, which is why initLayout runs first.
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(_btnStart.getWindowToken(), 0);

        _checkUtil = new BonaProgramCheckUtil(this);
        // Keeps only the screen size class bits of screenLayout.
        Config.screenSize = (getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK);

        System.out.println("IsExistDB" + BonaLocalDBUtil.IsExistDB());
        // The bundled database is copied before getInstance so the instance opens an existing
        // file.
        if (!BonaLocalDBUtil.IsExistDB()) {
            BonaLocalDBUtil.copyDB(MainActivity.this);
        }

        _localDB = BonaLocalDBUtil.getInstance(MainActivity.this);
        String savedId = _localDB.simpleSelectKey(7001);
        String save = "";

        try {
            // "1" means remember the ID. Any exception while reading it falls back to "0", which
            // leaves the box unchecked and focuses the ID field.
            save = getPreferences("MAIN_01");
        } catch (Exception e) {
            save = "0";
        }

        _chbSaveId.setChecked(save.equals("1"));
        _checked = save.equals("1");
        if (save.equals("1")) {
            _edtId.setText(savedId);
            // Set explicitly because afterTextChanged only records text for the focused field, and
            // focus moves only after this setText.
            _id = savedId;
            _edtPwd.requestFocus();
        } else {
            _edtId.requestFocus();
        }
		// Rewrites old server values before the button or login reads TARGET_SERVER.
		convertTargetServer();
        _checkUtil.checkLocalDb();
    }

    /**
     * Puts the captured text and checkbox state back into the empty views made by initLayout after
     * a rotation.
     */
    private void reloadHeader() {
        _edtId.setText(_id);
        _edtPwd.setText(_pwd);
        _chbSaveId.setChecked(_checked);
    }

    private static class DeviceVersionCheckHandler extends Handler {
        private final WeakReference<MainActivity> mainActivityWeakReference;

        public DeviceVersionCheckHandler(MainActivity mainActvity) {
            mainActivityWeakReference = new WeakReference<MainActivity>(mainActvity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity mainActvity = mainActivityWeakReference.get();

            if (mainActvity != null) {
                mainActvity.handleMessage(msg);
            }
        }
    }

    /**
     * Does nothing when the store lookup returned null. An update dialog appears only when
     * compareVersions finds the store version strictly newer. Touching outside is disabled, and
     * backing out finishes the activity.
     */
    private void handleMessage(Message msg) {
        if (storeVersion != null) {
            if (compareVersions(storeVersion, deviceVersion) > 0) { //업데이트가 필요하면
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light));
                builder.setTitle("업데이트");
                builder.setMessage("새로운 버전이 있습니다.\n" +
                        "보다 나은 사용을 위해 업데이트 해 주세요.");

                builder.setPositiveButton("업데이트 바로가기",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The activity finishes before the store opens. The market scheme
                                // is tried first, and the web listing is used when no app handles
                                // it.
                                MainActivity.this.finish();
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                }
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        MainActivity.this.finish();
                    }
                });

                AlertDialog alert = builder.create();
                alert.setCanceledOnTouchOutside(false);
                alert.show();
            }
        }
    }

    /**
     * Compares dot-separated versions numerically segment by segment. Each segment is cut at its
     * first non-digit, and a missing or emptied segment counts as 0. For example, "1.10.2" vs
     * "1.9" gives 1, then 10 > 9, so it returns 1. "2.0-beta" vs "2" makes "0-beta" into 0 and
     * returns 0. A null b compares like "". A digit run beyond long range makes parseLong throw
     * NumberFormatException.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i].trim().replaceAll("\\D.*$", "") : "";
            String sb = i < pb.length ? pb[i].trim().replaceAll("\\D.*$", "") : "";
            long na = sa.isEmpty() ? 0 : Long.parseLong(sa);
            long nb = sb.isEmpty() ? 0 : Long.parseLong(sb);
            if (na != nb) {
                return na > nb ? 1 : -1;
            }
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Keeps the soft keyboard hidden when either button is pressed.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        if (v.getId() == R.id.btnLogin) {
            login();
        } else if (v.getId() == R.id.main_btn_target_server) {
			// The server dialog opens only on the fifth tap inside the five-second window. It
			// starts on the stored server, or PROD if none is stored.
			if (checkShowTargetServer() == true) {
				cdTargetServer = new Cd_TargetServer(this, getPreferences("TARGET_SERVER", "PROD"));
				cdTargetServer.show();
			}
        }
    }

	@Override
	public void onTargetServerDialog(String result) {
		// Persists the chosen server; login reads it on the next attempt.
		super.onTargetServerDialog(result);

		setPreferences("TARGET_SERVER", result);
	}

    /**
     * Shows the progress dialog, sets the static endpoints and site URL from TARGET_SERVER, then
     * posts the network call to a worker thread. PROD and DOS have their own branches, and any
     * other value takes the third branch.
     */
    private void login() {
		InputMethodManager imm;
		imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(_edtId.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(_edtPwd.getWindowToken(), 0);

        showProgressDialog("사용자 인증중...");
        String siteUrl = "";

		String value = getPreferences("TARGET_SERVER", "PROD");
		if (value.equals("PROD")) {
			BASE_URL_AUTH = "http://auth.service-a.example/api/";
			OCI_FILE_DOWNLOAD_URL = "http://www.erp-portal.example/cloud/drive/download?id=";
			BASE_URL_PG = "https://api.pay-gateway.example/";
			siteUrl = "https://www.erp-portal.example/Main";
		} else if (value.equals("DOS")) {
			BASE_URL_AUTH = "http://auth.service-a.example/api/";
			OCI_FILE_DOWNLOAD_URL = "http://www.erp-portal.example/cloud/drive/download?id=";
			BASE_URL_PG = "http://203.0.113.10:39700/";
			siteUrl = "http://dos.vendor-test.example/Main";
		} else {
			BASE_URL_AUTH = "http://auth.service-a.example/api/";
			OCI_FILE_DOWNLOAD_URL = "http://www.erp-portal.example/cloud/drive/download?id=";
			BASE_URL_PG = "https://api.pay-gateway.example/";
			siteUrl = "https://oci.erp-portal.example/Main";
		}

        Log.d("URL CHECK", BASE_URL_AUTH);

        final String url = siteUrl;

        // The network call runs off the main thread. The reply array reaches _handler as msg.obj
        // with what = 1: index 0 is later passed on as DB_VERSION and index 2 is parsed as JSON.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String[] resText;
                try {
                    BonaJsonManager jsonMgr = new BonaJsonManager();
                    jsonMgr.setHeaderAttribute("id", _edtId.getText().toString());
                    jsonMgr.setHeaderAttribute("pwd", _edtPwd.getText().toString());

					resText = BonaFspNet.transaction(url, "xms", "login", jsonMgr.getJSONString());
                    // When checkRespMsg returns false, nothing is posted to _handler.
                    boolean check = MainActivity.this.checkRespMsg(resText);
                    if (!check) {
                        return;
                    }

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = resText;
                    _handler.sendMessage(msg);

                } catch (Exception e) {
                    // On any exception the progress dialog is hidden and code -306 goes to the
                    // base handler.
                    hideProgressDialog();
                    e.printStackTrace();
                    _basehandler.sendEmptyMessage(-306);

                }
            }
        });
        // 1 equals Thread.MIN_PRIORITY.
        t.setPriority(1);
        t.start();

    }

    /**
     * Runs on the main thread. what == 1 carries the login reply from login(), and every other
     * message belongs to the printer helper.
     */
    Handler _handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                hideProgressDialog();

                try {
                    String[] resText = (String[]) msg.obj;
                    Log.d("resText0", resText[0]);
                    Log.d("resText2", resText[2]);
                    BonaJsonManager jsonMgr = new BonaJsonManager(resText[2]);
                    // No rows or an ERR_CD other than "0000" stops the login with an alert.
                    // Otherwise row 0 is used from here on.
                    if (jsonMgr.getRowCount() == 0) {
                        showAlert("로그인 정보를 찾을 수 없습니다.");
                        return;
                    }
                    if (!jsonMgr.getHeaderAttribute("ERR_CD").toString().equals("0000")) {
                        showAlert(jsonMgr.getHeaderAttribute("ERR_CD").toString() + ":" + jsonMgr.getHeaderAttribute("ERR_MSG").toString());
                        return;
                    }

                    // 사용 만료일 체크
                    jsonMgr.setRowPosition(0);
                    String expireDate = jsonMgr.getRowAttributeToString("MOB_UZ_DT");
                    // An empty expiry becomes 0, which is below any positive date number, so the
                    // toast shows. Expiry only shows a toast; login still continues.
                    if(expireDate.equals("")){
                        expireDate = "0";
                    }
                    // Compares the expiry as an integer with the first eight characters of
                    // BonaDateUtil.getDate().
                    if(Integer.parseInt(expireDate) < Integer.parseInt(BonaDateUtil.getDate().substring(0, 8))){
                        showToast("사용 만료일이 초과되었습니다.", false);
                    }

                    ArrayList<Entity_UserInfo> arUserInfo = BonaStringUtil.getJasonToEntity(jsonMgr.getJSONString(),
                            Entity_UserInfo.class);

                    // The remember-ID choice is saved from the checkbox state at the moment of a
                    // successful reply.
                    if (_chbSaveId.isChecked()) {
                        setPreferences("MAIN_01", "1");
                    } else {
                        setPreferences("MAIN_01", "0");
                    }

                    Dal_CarWhCd dalCarWhCd = new Dal_CarWhCd();
                    Dal_CommCd dalCommCd = new Dal_CommCd();
                    Dal_CompanyInfo dalCompanyInfo = new Dal_CompanyInfo();
                    Dal_Menu dalMenu = new Dal_Menu();
                    Dal_SalChrgCd dalSalChrgCd = new Dal_SalChrgCd();
                    Dal_SystemCd dalSystemCd = new Dal_SystemCd();
                    Dal_UserInfo dalUserInfo = new Dal_UserInfo();
                    Dal_WhCd dalWhCd = new Dal_WhCd();
                    Dal_Variable dalVar = new Dal_Variable();
                    Dal_AccountInfo dalAccountInfo = new Dal_AccountInfo();

                    // Because of || short-circuiting, the first clearAll that fails stops the
                    // chain, so later tables keep their old rows when the alert shows.
                    if (dalUserInfo.clearAll(getApplicationContext()) == false ||
                            dalCommCd.clearAll(getApplicationContext()) == false ||
                            dalCompanyInfo.clearAll(getApplicationContext()) == false ||
                            dalMenu.clearAll(getApplicationContext()) == false ||
                            dalSalChrgCd.clearAll(getApplicationContext()) == false ||
                            dalSystemCd.clearAll(getApplicationContext()) == false ||
                            dalWhCd.clearAll(getApplicationContext()) == false ||
                            dalCarWhCd.clearAll(getApplicationContext()) == false ||
							dalVar.clearAll(getApplicationContext()) == false ||
							dalAccountInfo.clearAll(getApplicationContext()) == false){
                        showAlert("로컬 데이터베이스 초기화 실패");
                        return;
                    }
                    // Only the first user entity is stored, even if the reply held more rows.
                    if (dalUserInfo.insert(getApplicationContext(), arUserInfo.get(0)) == false) {
                        showAlert("사용자 정보 저장 실패");
                        return;
                    }

                    _edtPwd.setText("");

                    Intent intent = new Intent(MainActivity.this, Activity_Menu.class);
                    intent.putExtra("DB_VERSION", resText[0]);
                    _edtPwd.setText("");
                    startActivity(intent);

                } catch (Exception e) {
                    // Any exception while handling the reply, such as a parse failure, is reported
                    // to the base handler as code 304.
                    _basehandler.sendEmptyMessage(304);
                    e.printStackTrace();
                }
            } else {
                _printerUtil.checkHandleMessage(msg);
            }
        }
    };

	/**
	 * The window is measured from the first tap, not the last. For example, taps at 0, 1, 2, 3 and
	 * 4 seconds return true on the fifth and reset the state. A tap 5 seconds or more after
	 * firstTime starts a new window at count 1. Since firstTime starts at 0, the very first tap
	 * always starts a window.
	 */
	private boolean checkShowTargetServer() {
		long temp =System.currentTimeMillis() - firstTime;	//첫번째 누른시간과 현재시간과의 차이를 구함.
		if (temp < 5000) {
			//2.1 5초 이내이면 count를 증가시킨다. 또한 리턴값 그대로 false
			if (++serverClickCount >= 5) {
				serverClickCount = 0;
				firstTime = 0;
				return true;
			}
		} else {		//3. 5초가 지났다면 false를 리턴
			firstTime = System.currentTimeMillis();
			serverClickCount = 1;
		}
		return false;
	}

	/**
	 * Puts versionName and versionCode on the target-server button; a lookup failure shows a fixed
	 * text instead.
	 */
	private void loadVersion() {
		PackageManager packageManager = getPackageManager();
    try {
        PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);

        _btnTargetServer.setText(packageInfo.versionName + " (Build " + packageInfo.versionCode + ")");
    } catch (PackageManager.NameNotFoundException e) {
        _btnTargetServer.setText("unkown version");
    }
	}

	/**
	 * Maps the stored values "KT" and "OCI" to "PROD", so login never sees them.
	 */
	private void convertTargetServer() {
		String value = getPreferences("TARGET_SERVER", "PROD");
		if (value.equals("KT") || value.equals("OCI"))
			setPreferences("TARGET_SERVER", "PROD");
	}

    // 쓰레드 정의
    public class BackgroundThread extends Thread {
        /**
         * Fetches the store version and reads the installed versionName on this worker thread. It
         * posts a message even when either lookup fails, leaving the decision to handleMessage.
         */
        public void run() {
            storeVersion = MarketVersionChecker.getMarketVersion(getPackageName());
            try {
                deviceVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            deviceVersionCheckHandler.sendMessage(deviceVersionCheckHandler.obtainMessage());
        }
    }

    /**
     * Holds the most recently started version-check thread; chkPermission assigns it.
     */
    private BackgroundThread mBackgroundThread;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Rebuilding resets the fields to empty; reloadHeader then puts back the values
            // captured by afterTextChanged.
            initLayout();

            reloadHeader();
        }
    }




    @Override
    public void onAlertDialog(DialogInterface dialog, int whichButton, String tag) {
        super.onAlertDialog(dialog, whichButton, tag);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both edit fields share this watcher, so focus decides which mirror field gets the text.
        // Text set on an unfocused field is not recorded here.
        if (getCurrentFocus() == _edtId) {
            this._id = _edtId.getText().toString();
        } else if (getCurrentFocus() == _edtPwd) {
            this._pwd = _edtPwd.getText().toString();
        }
    }


}
