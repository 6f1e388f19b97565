/*
 * Main menu after login. onCreate lays out the grid and starts loadBaseData, which calls menu_s01
 * on a worker thread with the user keys and data version. The reply returns through _handler on
 * the main looper to saveBaseData. saveBaseData checks nine reply parts, clears nine local tables
 * and refills them in part order, then stores two API entries and the DB version and calls
 * loadMenu. loadMenu keeps only the menu rows whose MENU_ID is a key of SCREEN_MAP and whose
 * SELECT_YN is not "N". A tap clears the TEMP_* variables and opens the mapped screen.
 */
package com.ixtetec.mobile.dionysos.xms.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.xms.Config;
import com.ixtetec.mobile.dionysos.xms.MainActivity;
import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_AccountInfo;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_CarWhCd;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_CommCd;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_CompanyInfo;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_Menu;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_SalChrgCd;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_SystemCd;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_Variable;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_WhCd;
import com.ixtetec.mobile.dionysos.xms.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.xms.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Main menu after login: loads the user's base data (menu_s01) into the local tables, then offers
 * every screen of the build that the user's menu rows allow, as a grid.
 */
public class Activity_Menu extends Activity_Base implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Screen code (MENU_ID of the menu rows = class name without "Activity_") → screen class.
	 * A screen enters the menu with ONE line here, e.g.
	 *     {"DA251T0I11", Activity_DA251T0I11.class},
	 */
	static final Object[][] SCREENS = {
			{"DA121T0I02", Activity_DA121T0I02.class},
			{"DA251T0I11", Activity_DA251T0I11.class},
			{"DA251T0I12", Activity_DA251T0I12.class},
			{"DA251T0I13", Activity_DA251T0I13.class},
			{"DailyReport", Activity_DailyReport.class},
			{"RfidCert", Activity_RfidCert.class},
			{"RfidGood", Activity_RfidGood.class},
			{"RfidIn", Activity_RfidIn.class},
			{"RfidOut", Activity_RfidOut.class},
			{"RfidReturn", Activity_RfidReturn.class},
			{"RfidHistory", Activity_RfidHistory.class},
			{"Bank_Pay", Activity_Bank_Pay.class},
			{"Bank_Balance", Activity_Bank_Balance.class},
			{"Bank_Result", Activity_Bank_Result.class},
			{"Bank_Daily", Activity_Bank_Daily.class},
			{"Bank_Cert", Activity_Bank_Cert.class},
			{"DA251T0I01", Activity_DA251T0I01.class},
			{"Credit_Cert_BonaPG", Activity_Credit_Cert_BonaPG.class},
			{"Credit_Cancel", Activity_Credit_Cancel.class},
			{"DA311T0E01", Activity_DA311T0E01.class},
	};

	/**
	 * SCREEN_MAP is built once in the static initializer. A repeated code would keep the last
	 * class. Grid order comes from SORT_NO, not from this map.
	 */
	static final LinkedHashMap<String, Class<?>> SCREEN_MAP = new LinkedHashMap<String, Class<?>>();
	static {
		for (Object[] s : SCREENS) {
			// Each SCREENS entry must be {String, Class}. Any other shape fails with
			// ClassCastException when the class is initialized.
			SCREEN_MAP.put((String) s[0], (Class<?>) s[1]);
		}
	}

	/**
	 * LOAD_OK is the message code that carries the menu_s01 reply to _handler.
	 */
	private static final int LOAD_OK = 1;

	GridView _gvMenu;
	ImageView _imgOption;
	MenuAdapter _adapter;
	/**
	 * _menuList is final, so the adapter made by each initLayout call reads the same list.
	 */
	final ArrayList<String[]> _menuList = new ArrayList<String[]>();	// {MENU_ID, MENU_NM, MENU_IMG}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, which is why it comes before
		// initLayout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		initLayout();
		loadBaseData();
	}

	private void initLayout() {
		setContentView(R.layout.activity_menu);

		_gvMenu = (GridView) findViewById(R.id.gvMenu);
		// The column count comes from a different integer resource for landscape than for
		// portrait.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			_gvMenu.setNumColumns(getResources().getInteger(R.integer.gridview_menu_column_count_land));
		} else {
			_gvMenu.setNumColumns(getResources().getInteger(R.integer.gridview_menu_column_count));
		}
		// A new adapter is made on each layout call but shares _menuList, so rebuilding the layout
		// keeps the entries.
		_adapter = new MenuAdapter();
		_gvMenu.setAdapter(_adapter);
		_gvMenu.setOnItemClickListener(this);

		_imgOption = (ImageView) findViewById(R.id.img_menu_option_button);
		_imgOption.setOnClickListener(this);
	}

	/**
	 * The ERP URL the login used: MainActivity picks it by the preference TARGET_SERVER
	 * (the variable dionysos_server is only loaded here).
	 */
	static String getSiteUrl(Activity_Base activity) {
		// If the preference is unset, "PROD" is used. Any value other than "PROD" or "DOS" selects
		// the third URL.
		String value = activity.getPreferences("TARGET_SERVER", "PROD");
		if (value.equals("PROD")) {
			return "https://www.erp-portal.example/Main";
		} else if (value.equals("DOS")) {
			return "http://dos.vendor-test.example/Main";
		} else {
			return "https://oci.erp-portal.example/Main";
		}
	}

	// login 응답 [0] (extra DB_VERSION) 에서 데이터 버전
	private String getDbVersion() {
		String extra = getIntent().getStringExtra("DB_VERSION");
		// With no extra, the version is "".
		if (extra == null) {
			return "";
		}
		try {
			BonaJsonManager jm = new BonaJsonManager(extra);
			String version = jm.getHeaderAttributeToString("DB_VERSION");
			// The header DB_VERSION is tried first. If it is empty and rows exist, the first row's
			// DB_VERSION is used.
			if (version.equals("") && jm.getRowCount() > 0) {
				jm.setRowPosition(0);
				version = jm.getRowAttributeToString("DB_VERSION");
			}
			return version;
		} catch (Exception e) {
			// If the extra cannot be parsed, its raw text is used as the version.
			return extra;
		}
	}

	private void loadBaseData() {
		showProgressDialog("기초 데이터를 불러오는 중...");

		// The URL and version are read on the main thread before the worker starts, and are held
		// as final locals for the Runnable.
		final String url = getSiteUrl(this);
		final String dbVersion = getDbVersion();

		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					BonaJsonManager jsonMgr = new BonaJsonManager();
					jsonMgr.setHeaderAttribute("gv_userId", BonaLocalDBUtil.simpleSelectKey(Activity_Menu.this, Config.KEY_USER_ID));
					jsonMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(Activity_Menu.this, Config.KEY_DB_UID));
					jsonMgr.setHeaderAttribute("NODE_CODE", BonaLocalDBUtil.simpleSelectKey(Activity_Menu.this, Config.KEY_NODE_CODE));
					jsonMgr.setHeaderAttribute("DB_VERSION", dbVersion);

					// This blocking network call runs off the main thread.
					String[] resText = BonaFspNet.transaction(url, "xms", "menu_s01", jsonMgr.getJSONString());
					// If checkRespMsg rejects the reply, no LOAD_OK is posted and nothing is
					// saved.
					if (!checkRespMsg(resText)) {
						return;
					}
					// The reply array travels as the message's obj.
					Message msg = _handler.obtainMessage(LOAD_OK, resText);
					_handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					hideProgressDialog();
					// Network or other failures are reported through the base handler as an
					// unknown response error.
					_basehandler.sendEmptyMessage(Config.HANDLER_RESPONSE_UNKNOWN_ERROR);
				}
			}
		});
		t.start();
	}

	/**
	 * The handler is bound to the main looper, so saveBaseData and its alerts run on the UI
	 * thread.
	 */
	Handler _handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == LOAD_OK) {
				hideProgressDialog();
				try {
					saveBaseData((String[]) msg.obj);
				} catch (Exception e) {
					e.printStackTrace();
					// Exceptions while saving are reported as an unknown error instead of leaving
					// the screen half built.
					_basehandler.sendEmptyMessage(Config.HANDLER_UNKNOWN_ERROR);
				}
			}
		}
	};

	/**
	 * Reply parts: [0] variables, [1] company, [2] comm codes, [3] sales reps (own first),
	 * [4] system options, [5] warehouses, [6] car warehouses, [7] slip accounts, [8] menu rows.
	 */
	private void saveBaseData(String[] resText) {
		// With fewer than nine parts, nothing is cleared. Parts beyond the ninth are ignored.
		if (resText.length < 9) {
			showAlert("기초 데이터를 받지 못했습니다.");
			return;
		}
		BonaJsonManager[] parts = new BonaJsonManager[9];
		for (int i = 0; i < 9; i++) {
			parts[i] = new BonaJsonManager(resText[i]);
			// Every part must have ERR_CD "0000". The first failing part is alerted with its code
			// and message, and because this check runs before any clearing, the local tables keep
			// their old data.
			if (!parts[i].getHeaderAttributeToString("ERR_CD").equals("0000")) {
				showAlert(parts[i].getHeaderAttributeToString("ERR_CD") + ":" + parts[i].getHeaderAttributeToString("ERR_MSG"));
				return;
			}
		}

		Dal_Variable dalVar = new Dal_Variable();
		Dal_CompanyInfo dalCompanyInfo = new Dal_CompanyInfo();
		Dal_CommCd dalCommCd = new Dal_CommCd();
		Dal_SalChrgCd dalSalChrgCd = new Dal_SalChrgCd();
		Dal_SystemCd dalSystemCd = new Dal_SystemCd();
		Dal_WhCd dalWhCd = new Dal_WhCd();
		Dal_CarWhCd dalCarWhCd = new Dal_CarWhCd();
		Dal_AccountInfo dalAccountInfo = new Dal_AccountInfo();
		Dal_Menu dalMenu = new Dal_Menu();

		// 다시 불러올 때 (화면 재생성) 중복되지 않도록 비우고 채움
		if (dalVar.clearAll(this) == false ||
				dalCompanyInfo.clearAll(this) == false ||
				dalCommCd.clearAll(this) == false ||
				dalSalChrgCd.clearAll(this) == false ||
				dalSystemCd.clearAll(this) == false ||
				dalWhCd.clearAll(this) == false ||
				dalCarWhCd.clearAll(this) == false ||
				dalAccountInfo.clearAll(this) == false ||
				dalMenu.clearAll(this) == false) {
			// The clear chain stops at the first table that fails. Tables already cleared stay
			// empty.
			showAlert("로컬 데이터베이스 초기화 실패");
			return;
		}

		boolean ok = true;
		// The part index selects the table, with default covering part 8. ok stops both loops at
		// the first failed insert. For example, if a row of part 3 fails, parts 4 to 8 are not
		// inserted.
		for (int i = 0; i < 9 && ok; i++) {
			BonaJsonManager jm = parts[i];
			for (int row = 0; row < jm.getRowCount() && ok; row++) {
				jm.setRowPosition(row);
				JSONObject r = jm.getRow();
				switch (i) {
					case 0: ok = dalVar.insert(this, r); break;
					case 1: ok = dalCompanyInfo.insert(this, r); break;
					case 2: ok = dalCommCd.insert(this, r); break;
					case 3: ok = dalSalChrgCd.insert(this, r); break;
					case 4: ok = dalSystemCd.insert(this, r); break;
					case 5: ok = dalWhCd.insert(this, r); break;
					case 6: ok = dalCarWhCd.insert(this, r); break;
					case 7: ok = dalAccountInfo.insert(this, r); break;
					default: ok = dalMenu.insert(this, r); break;
				}
			}
		}
		if (!ok) {
			showAlert("기초 데이터 저장 실패");
			return;
		}

		// SO REST 기본 URL (RestApiClientSo 가 키 이름으로 찾는다)
		MainActivity.ArrayUrlApi.put("SO_APP_ID_PLACEHOLDER", getGlobalVariable("SO_APP_ID_PLACEHOLDER"));
		// These two values are read only after the tables above have been refilled.
		MainActivity.ArrayUrlApi.put("MMQ5XUJT3C", getGlobalVariable("MMQ5XUJT3C"));

		// DB 버전 (key 7004 = 사용자 정보의 DB_VERSION)
		BonaLocalDBUtil.execute(this, "UPDATE GLOBAL_DATA_USER_INFO SET DB_VERSION = ?", new Object[]{getDbVersion()});

		// The menu is built last, so it reflects the freshly refilled menu table.
		loadMenu();
	}

	// 권한이 있고 빌드에 들어 있는 화면만
	@SuppressWarnings("rawtypes")
	private void loadMenu() {
		_menuList.clear();
		ArrayList<HashMap> rows = BonaLocalDBUtil.selectEntities(this,
				"SELECT MENU_ID, MENU_NM, MENU_IMG, SELECT_YN FROM GLOBAL_DATA_MENU ORDER BY SORT_NO", null, HashMap.class);
		for (HashMap row : rows) {
			// A null MENU_ID becomes "", which is never a key of SCREEN_MAP, so that row is
			// skipped.
			String menuId = row.get("MENU_ID") == null ? "" : row.get("MENU_ID").toString();
			// Only an explicit "N" hides a row. A null SELECT_YN still shows it.
			if (!SCREEN_MAP.containsKey(menuId) || "N".equals(row.get("SELECT_YN"))) {
				continue;
			}
			// A missing name falls back to the screen code.
			String menuNm = row.get("MENU_NM") == null ? menuId : row.get("MENU_NM").toString();
			String menuImg = row.get("MENU_IMG") == null ? "" : row.get("MENU_IMG").toString();
			_menuList.add(new String[]{menuId, menuNm, menuImg});
		}
		// The grid redraws from the rebuilt list.
		_adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String[] item = _menuList.get(position);
		Class<?> cls = SCREEN_MAP.get(item[0]);
		// A position whose code has no class opens nothing.
		if (cls == null) {
			return;
		}
		// 이전 화면이 남긴 임시 변수 (TEMP_*) 제거
		BonaLocalDBUtil.simpleClearExtraVariable(this);
		// The screen opens as a fresh task step, with no extras.
		startActivity(new Intent(this, cls));
		overridePendingTransition(R.anim.animation_up, R.anim.animation_none);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_menu_option_button) {
			startActivity(new Intent(this, Activity_UserOption.class));
			overridePendingTransition(R.anim.animation_up, R.anim.animation_none);
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not close the menu directly. It asks for confirmation first.
		showAlert(ALERT_KIND.DIONYSOS_ALERT_YN, "종료하시겠습니까?", "EXIT_MENU");
	}

	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String tag) {
		super.onAlertDialog(dialog, which, tag);

		// Only the positive answer to EXIT_MENU finishes the activity.
		if (tag.equals("EXIT_MENU") && which == DialogInterface.BUTTON_POSITIVE) {
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The layout is rebuilt so the grid gets the column count for the new orientation. Other
		// orientation values are ignored.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
				|| newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			initLayout();
		}
	}

	// 메뉴 버튼 (ul_menu_button)
	class MenuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return _menuList.size();
		}

		@Override
		public Object getItem(int position) {
			return _menuList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A view is inflated only when the grid gives no recycled one.
				convertView = LayoutInflater.from(Activity_Menu.this).inflate(R.layout.ul_menu_button, parent, false);
			}
			String[] item = _menuList.get(position);
			ImageView img = (ImageView) convertView.findViewById(R.id.imgMenu);
			TextView txt = (TextView) convertView.findViewById(R.id.tvMenuName);
			txt.setText(item[1]);
			// item[0] is the screen code and item[2] is the stored image name.
			img.setImageResource(getMenuImage(item[0], item[2]));
			return convertView;
		}
	}

	// MENU_IMG = drawable 이름, 없으면 menu_img_<화면코드>
	private int getMenuImage(String menuId, String menuImg) {
		int resId = 0;
		// For example, with an empty MENU_IMG and code "DA311T0E01", the lookup skips straight to
		// "menu_img_da311t0e01".
		if (menuImg.length() > 0) {
			resId = getResources().getIdentifier(menuImg, "drawable", getPackageName());
		}
		if (resId == 0) {
			resId = getResources().getIdentifier("menu_img_" + menuId.toLowerCase(), "drawable", getPackageName());
		}
		// getIdentifier returns 0 when a name is not found. If both lookups miss, R.drawable.icon
		// is used.
		if (resId == 0) {
			resId = R.drawable.icon;
		}
		return resId;
	}
}
