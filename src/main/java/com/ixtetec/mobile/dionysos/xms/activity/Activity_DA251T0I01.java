/*
 * Builds one request header in _reqMgr from the saved rep list, the sort order and today's date;
 * every change of date, rep or order writes into it and reruns searchMaster. searchMaster sends
 * da251t0i01_s01 on a worker thread, and _handler, on the main thread, turns the reply into
 * _arrEntityMaster and a new row adapter. Opening a row goes through openRow, which clears and
 * rewrites the TEMP_* variables and passes the row's flags and names as extras before starting the
 * target screen. The list is read again on every onRestart, so it shows what the opened screens
 * changed.
 */
package com.ixtetec.mobile.dionysos.xms.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ixtetec.mobile.dionysos.xms.Config;
import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_SalChrgCd;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.xms.entity.sale.Entity_SearchMaster;
import com.ixtetec.mobile.dionysos.xms.ul.adapter.ul_adapter_activity_da251t0i01_01;
import com.ixtetec.mobile.dionysos.xms.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.xms.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.xms.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaStringUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 판매 조회: the day's transactions per customer for a date and salesperson (service
 * da251t0i01_s01), with status icons. An icon (or a button, for the selected row) opens the screen
 * it names: SALE / RETRV / PRINT the invoice (Activity_DA251T0R01), SLIP the payment entry
 * (Activity_DA311T0E01), GJ / GJCOMP the getju delivery confirmation (Activity_DA251T0E02_GJ).
 * The targets read the TEMP_* variables set here.
 */
public class Activity_DA251T0I01 extends Activity_Base implements View.OnClickListener, AdapterView.OnItemClickListener {

	/** The running list, so the invoice screen can close it when it returns with CLEAR_TOP. */
	public static Activity_Base activity_DA251T0I01;

	/**
	 * The only message code _handler acts on.
	 */
	final int HANDLER_SEARCH_MASTER = 1;

	EditText _calSAL_DT;
	EditText _cboSAL_CHRG_CD;
	EditText _cboSAL_ORDER;
	ListView _listView;
	Button _btnSALE, _btnRETRV, _btnSLIP, _btnPRINT;

	/**
	 * The header of every search; the dialogs change its DT, SAL_CHRG_CD and ORDER fields in
	 * place.
	 */
	BonaJsonManager _reqMgr;
	ArrayList<Entity_Combo> _arrEntityComboSalChrgCd;
	ArrayList<Entity_Combo> _arrEntityComboOrder;
	ArrayList<Entity_SearchMaster> _arrEntityMaster;
	ul_adapter_activity_da251t0i01_01 _adapter;
	BonaFormAuth _formAuth = new BonaFormAuth();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity_DA251T0I01 = this;
		initLayout();
		iniVariables();
		loadViewFromHeader();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (!_formAuth.isSelectAuth(this)) {
			// Without read rights a one-button alert tagged EXIT_ACTIVITY closes the screen, and
			// Back cannot dismiss it.
			showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
			return;
		}
		searchMaster();
	}

	@Override
	protected void onDestroy() {
		// Cleared only when it still points to this instance, so an older screen being destroyed
		// does not wipe a newer screen's reference.
		if (activity_DA251T0I01 == this) {
			activity_DA251T0I01 = null;
		}
		super.onDestroy();
	}

	public void initLayout() {
		setContentView(R.layout.activity_da251t0i01);

		_calSAL_DT = (EditText) findViewById(R.id.cal_da251t0i01_SAL_DT);
		_cboSAL_CHRG_CD = (EditText) findViewById(R.id.cbo_da251t0i01_SAL_CHRG_CD);
		_cboSAL_ORDER = (EditText) findViewById(R.id.cbo_da251t0i01_SAL_ORDER);
		_listView = (ListView) findViewById(R.id.lv_da251t0i01);
		_btnSALE = (Button) findViewById(R.id.btn_da251t0i01_SALE);
		_btnRETRV = (Button) findViewById(R.id.btn_da251t0i01_RETRV);
		_btnSLIP = (Button) findViewById(R.id.btn_da251t0i01_SLIP);
		_btnPRINT = (Button) findViewById(R.id.btn_da251t0i01_PRINT);

		_calSAL_DT.setOnClickListener(this);
		_cboSAL_CHRG_CD.setOnClickListener(this);
		_cboSAL_ORDER.setOnClickListener(this);
		_btnSALE.setOnClickListener(this);
		_btnRETRV.setOnClickListener(this);
		_btnSLIP.setOnClickListener(this);
		_btnPRINT.setOnClickListener(this);
		_listView.setOnItemClickListener(this);
	}

	private void iniVariables() {
		// 담당자: the user's reps (own first), then "전체"
		_arrEntityComboSalChrgCd = BonaCommUtil.getWheelComboData(new Dal_SalChrgCd().selectAll(this), "SAL_CHRG_CD", "SAL_CHRG_NM");
		// The all-reps entry has code "" and is appended last; with no saved reps it becomes index
		// 0 and so the default.
		_arrEntityComboSalChrgCd.add(new Entity_Combo("", "전체"));

		_arrEntityComboOrder = new ArrayList<Entity_Combo>();
		// Sort codes sent as ORDER: "0" by code, "1" by name.
		_arrEntityComboOrder.add(new Entity_Combo("0", "코드"));
		_arrEntityComboOrder.add(new Entity_Combo("1", "명"));

		_arrEntityMaster = new ArrayList<Entity_SearchMaster>();

		_reqMgr = new BonaJsonManager();
		_reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
		_reqMgr.setHeaderAttribute("gv_userId", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_USER_ID));
		_reqMgr.setHeaderAttribute("NODE_CODE", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_NODE_CODE));
		_reqMgr.setHeaderAttribute("DT", BonaDateUtil.getDate().substring(0, 8));
		// The first combo entry is the starting rep.
		_reqMgr.setHeaderAttribute("SAL_CHRG_CD", _arrEntityComboSalChrgCd.get(0).getCode());
		_reqMgr.setHeaderAttribute("SAL_CHRG_NM", _arrEntityComboSalChrgCd.get(0).getData());
		_reqMgr.setHeaderAttribute("ORDER", _arrEntityComboOrder.get(0).getCode());
		_reqMgr.setHeaderAttribute("ORDER_NM", _arrEntityComboOrder.get(0).getData());
	}

	private void loadViewFromHeader() {
		_calSAL_DT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("DT")));
		_cboSAL_CHRG_CD.setText(_reqMgr.getHeaderAttributeToString("SAL_CHRG_NM"));
		_cboSAL_ORDER.setText(_reqMgr.getHeaderAttributeToString("ORDER_NM"));
	}

	private void loadViewFromData() {
		_adapter = new ul_adapter_activity_da251t0i01_01(this, _arrEntityMaster,
				BonaLocalDBUtil.simpleSelectOption(this, "DA251T0R01_08"), "1");
		_listView.setAdapter(_adapter);
		// The selection comes from the SELECTED_ROW_POS extra, 0 if absent, so each reload puts it
		// back on that row.
		_adapter.setSelecteRow(getIntent().getIntExtra("SELECTED_ROW_POS", 0));
	}

	private void searchMaster() {
		showProgressDialog("디오니소스 서버 조회중...");
		// The request runs off the main thread; only _handler touches the views.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Message msg = new Message();
					msg.what = HANDLER_SEARCH_MASTER;
					// The server address is read from the dionysos_server variable.
					msg.obj = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "xms", "da251t0i01_s01", _reqMgr.getJSONString());
					_handler.sendMessage(msg);
				} catch (UnsupportedEncodingException e) {
					// An encoding failure only hides the progress dialog: no message is sent and
					// no alert is shown. hideProgressDialog reposts itself to the main thread.
					hideProgressDialog();
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Created without a looper argument, it binds to the thread that builds the activity, which is
	 * the main thread, so handleMessage may update views.
	 */
	Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is hidden for any message before its code is checked.
			hideProgressDialog();
			if (msg.what == HANDLER_SEARCH_MASTER) {
				String[] recv = (String[]) msg.obj;
				if (!checkRespMsg(recv)) return;
				String errorCode = BonaStringUtil.getErrorFromJson(recv[0]);
				if (!errorCode.equals("0000")) {
					showAlert(errorCode);
					return;
				}
				try {
					_arrEntityMaster = BonaStringUtil.getJasonToEntity(recv[0], Entity_SearchMaster.class);
				} catch (Exception e) {
					e.printStackTrace();
					showAlert("파싱 에러 ");
					return;
				}
				loadViewFromData();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cal_da251t0i01_SAL_DT:
				// The dialogs open on the current value and answer through onDateDialogReturn and
				// onComboDialogReturn with these tags.
				new Cd_WheelDate(this, _reqMgr.getHeaderAttributeToString("DT"), "DT").show();
				break;
			case R.id.cbo_da251t0i01_SAL_CHRG_CD:
				new Cd_WheelCombo(this, _arrEntityComboSalChrgCd, _reqMgr.getHeaderAttributeToString("SAL_CHRG_CD"), "SAL_CHRG_CD").show();
				break;
			case R.id.cbo_da251t0i01_SAL_ORDER:
				new Cd_WheelCombo(this, _arrEntityComboOrder, _reqMgr.getHeaderAttributeToString("ORDER"), "ORDER").show();
				break;
			case R.id.btn_da251t0i01_SALE:
				openSelected("SALE");
				break;
			case R.id.btn_da251t0i01_RETRV:
				openSelected("RETRV");
				break;
			case R.id.btn_da251t0i01_SLIP:
				openSelected("SLIP");
				break;
			case R.id.btn_da251t0i01_PRINT:
				openSelected("PRINT");
				break;
		}
	}

	private void openSelected(String kind) {
		// Refused when nothing has been loaded; otherwise the adapter's selected row is opened.
		if (_adapter == null || _arrEntityMaster.size() == 0) {
			showAlert("선택된 데이터가 없습니다.");
			return;
		}
		openRow(_adapter.getSelectedRow(), kind);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		_adapter.setSelecteRow(position);
	}

	/** Icon taps of the row adapter: ("TAG_CLICK", position, SALE/RETRV/SLIP/RFID/GJ/GJCOMP). */
	@Override
	public void onListViewItemClick(String action, Object rowTag, String kind) {
		// rowTag holds the row position as text, e.g. "3" opens row 3.
		if (!action.equals("TAG_CLICK") || rowTag == null) return;
		int row = Integer.parseInt(rowTag.toString());
		_adapter.setSelecteRow(row);
		openRow(row, kind);
	}

	private void openRow(int row, String kind) {
		Entity_SearchMaster entity = _arrEntityMaster.get(row);
		Class<?> target;
		// RFID and any other kind fall through to return, so nothing is stored or opened for them.
		if (kind.equals("SLIP")) {
			target = Activity_DA311T0E01.class;
		} else if (kind.equals("GJ") || kind.equals("GJCOMP")) {
			target = Activity_DA251T0E02_GJ.class;
		} else if (kind.equals("SALE") || kind.equals("RETRV") || kind.equals("PRINT")) {
			target = Activity_DA251T0R01.class;
		} else {
			return;
		}

		// SALE / RETRV show only that section of the invoice, the others the whole day
		boolean all = !kind.equals("SALE") && !kind.equals("RETRV");
		// With SALE only TEMP_SAL_DT and TEMP_SAL_NO get values and the retrieval and slip pairs
		// become ""; RETRV does the same for the retrieval pair alone; SLIP, PRINT, GJ and GJCOMP
		// fill all three pairs. Customer and rep are written in every case.
		BonaLocalDBUtil.simpleClearExtraVariable(this);
		BonaLocalDBUtil.simpleSetVariable(this, "TEMP_SAL_DT", all || kind.equals("SALE") ? entity.getDT() : "");
		BonaLocalDBUtil.simpleSetVariable(this, "TEMP_SAL_NO", all || kind.equals("SALE") ? entity.getSAL_NO() : "");
		BonaLocalDBUtil.simpleSetVariable(this, "TEMP_RETRV_DT", all || kind.equals("RETRV") ? entity.getDT() : "");
		BonaLocalDBUtil.simpleSetVariable(this, "TEMP_RETRV_NO", all || kind.equals("RETRV") ? entity.getRETRV_NO() : "");
		BonaLocalDBUtil.simpleSetVariable(this, "TEMP_SLIP_DT", all ? entity.getDT() : "");
		BonaLocalDBUtil.simpleSetVariable(this, "TEMP_SLIP_NO", all ? entity.getSLIP_NO() : "");
		BonaLocalDBUtil.simpleSetVariable(this, "TEMP_CUST_CD", entity.getCUST_CD());
		BonaLocalDBUtil.simpleSetVariable(this, "TEMP_CUST_NM", entity.getCUST_NM());
		BonaLocalDBUtil.simpleSetVariable(this, "TEMP_SAL_CHRG_CD", entity.getSAL_CHRG_CD());
		BonaLocalDBUtil.simpleSetVariable(this, "TEMP_SAL_CHRG_NM", entity.getSAL_CHRG_NM());

		Intent intent = new Intent(this, target);
		// The target gets the closing flags, the names and the whole row as extras.
		intent.putExtra("IS_CLOSED", entity.getIS_CLOSED());
		intent.putExtra("IS_PDA_CLOSED", entity.getIS_PDA_CLOSED());
		intent.putExtra("CUST_CD", entity.getCUST_CD());
		intent.putExtra("CUST_NM", entity.getCUST_NM());
		intent.putExtra("SAL_CHRG_CD", entity.getSAL_CHRG_CD());
		intent.putExtra("SAL_CHRG_NM", entity.getSAL_CHRG_NM());
		intent.putExtra("TEMPLIST", entity);
		startActivity(intent);
		overridePendingTransition(R.anim.animation_up, R.anim.animation_none);
	}

	@Override
	public void onComboDialogReturn(String code, String data, String text, String tag) {
		if (tag.equals("SAL_CHRG_CD")) {
			_reqMgr.setHeaderAttribute("SAL_CHRG_CD", code);
			_reqMgr.setHeaderAttribute("SAL_CHRG_NM", data);
			_cboSAL_CHRG_CD.setText(data);
			// Each change reruns the search with the updated header.
			searchMaster();
		} else if (tag.equals("ORDER")) {
			_reqMgr.setHeaderAttribute("ORDER", code);
			_reqMgr.setHeaderAttribute("ORDER_NM", data);
			_cboSAL_ORDER.setText(data);
			searchMaster();
		}
	}

	@Override
	public void onDateDialogReturn(String yyyymmdd, String displayText, String tag) {
		if (tag.equals("DT")) {
			_reqMgr.setHeaderAttribute("DT", yyyymmdd);
			_calSAL_DT.setText(displayText);
			searchMaster();
		}
	}

	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String tag) {
		// finish runs before super, whose own isFinishing check then skips a second finish.
		if (tag.equals("EXIT_ACTIVITY")) {
			finish();
		}
		super.onAlertDialog(dialog, which, tag);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// back from a slip screen: the icons (printed, delivered, ...) may have changed
		searchMaster();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
				|| newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Setting the content view again makes new views, so initLayout reattaches the
			// listeners, and the two loaders refill them from _reqMgr and _arrEntityMaster without
			// a new request; the selection goes back to the SELECTED_ROW_POS row.
			initLayout();
			loadViewFromHeader();
			loadViewFromData();
		}
	}
}
