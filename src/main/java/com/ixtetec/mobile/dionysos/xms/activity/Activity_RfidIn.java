/*
 * Drives an RFID goods-receipt screen: the user sets a date, an optional product filter and target
 * box and bottle counts, reads tags from a Bluetooth reader, and submits them. _reqMgr's header
 * attributes hold the form values shared by the dialogs, the tag filter and the server requests.
 * _arrEntityTagInfo holds the accepted unique tags, and _arrEntityRfidIn holds per-item read
 * counts for the list. Worker threads for connecting and networking post their results to
 * _handler, so discovery, connection, tag polling and responses all run on the main thread.
 * Submitting runs searchPre (rfidin_s01), an optional confirmation, ntsTransTag (IF_TM_003), then
 * save (rfidin_i01).
 */
package com.ixtetec.mobile.dionysos.xms.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Bluetooth;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_InputNumber;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_InputQty;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_RfidGood;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_SaleCust;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_RfidCertInfo;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_RfidGood;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_Bluetooth;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_DW_002_OL;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_TM_003_I;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_RfidCertInfo;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_RfidIn;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_TagInfo;
import com.ixtetec.mobile.dionysos.xms.ul.adapter.ul_adapter_activity_rfidin;
import com.ixtetec.mobile.dionysos.xms.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.xms.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.xms.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaRfidNet;
import com.ixtetec.mobile.dionysos.xms.util.BonaStringUtil;
import com.kr900l.ConnectSocket;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Set;

/**
 * Implements IActivity_Bluetooth so the device-picker dialog reports the chosen reader
 * (onBluetoothDeviceReturn) or its dismissal (onBluetoothDismiss) back here.
 */
public class Activity_RfidIn  extends Activity_Base implements
		View.OnClickListener, IActivity_Bluetooth {

	/**
	 * Current reading mode. addTag uses it to reject the other unit type, and STOP_READ ends the
	 * CHECK_READ_TAG polling loop.
	 */
	enum ReadStat {
		BOX_READING,
		EA_READING,
		STOP_READ
	};

	/**
	 * Reader connection state. discover and the ACTION_FOUND branch act only while DISCONNECTED,
	 * and an ACL disconnect of the chosen device sets it back to DISCONNECTED.
	 */
	enum ReaderStat {
		CONNECTED,
		CONNECTING,
		DISCONNECTED
	};

	BonaRfidNet _bonaRfidNet;
	Dal_RfidGood _dalRfidGood;

	/**
	 * Form state and request body in one object: DT, RFID_GOOD, BOX_CNT, BOTL_CNT, LIS and TERM_ID
	 * live in its header.
	 */
	BonaJsonManager _reqMgr;

	ul_adapter_activity_rfidin  _adapter;

	EditText _calDT;
	EditText _cboRFID_GOOD;
	Button _btnBOX_READ;
	EditText _edtBOX_CNT;
	Button _btnEA_READ;
	EditText _edtEA_CNT;
	ListView _listView;
	Button _btnRESET;
	Button _btnCLEAR;
	Button _btnRUN;

	/**
	 * Accepted tags; addTag keeps TAG_IDs unique here, and IS_CHECKED marks tags already counted
	 * by setRfidInData.
	 */
	ArrayList<Entity_TagInfo> _arrEntityTagInfo;
	/**
	 * One row per item, with the item code stored in the box or the bottle code slot and
	 * BOX_READ/BOTL_READ counters shown by _adapter.
	 */
	ArrayList<Entity_RfidIn> _arrEntityRfidIn;

	ReaderStat _readerStat;
	ReadStat _readStat;
	ConnectSocket _bluetooth;

	BluetoothDevice _btDevice;
	/**
	 * Rebuilt from bonded devices on each SHOW_DISCOVERY and extended by bReceiver as devices are
	 * found.
	 */
	ArrayList<Entity_Bluetooth> _arrEntityBlueTooth;

	Dal_RfidCertInfo _dalRfidCertInfo;
	Entity_RfidCertInfo _entityRfidCertInfo;

	/**
	 * Payload for IF_TM_003, filled in ntsTransTag; save reads its TI back as TERM_ID.
	 */
	Entity_IF_TM_003_I _entityIF_TM_003_I;

	Cd_WheelDate _cdDate;
	Cd_RfidGood _cdRfidGood;
	Cd_SaleCust _cdSaleCust;
	Cd_InputNumber _cdNumber;
	Cd_InputQty _cdQty;
	Cd_Bluetooth _cdBluetooth;

	/**
	 * REQUEST_ENABLE_BT is the request code checked in onActivityResult; the others are message
	 * codes for _handler.
	 */
	final int REQUEST_ENABLE_BT = 1010;
	final int DISCOVERY_LOOP = 1011;
	final int SHOW_DISCOVERY = 1017;
	final int TRY_CONNECT = 1012;
	final int CONNECT_READER_SUCCESS = 1013;
	final int CONNECT_READER_FAIL = 1015;
	final int CHECK_READ_TAG = 1014;
	final int HANDLER_READ_START_BOX = 102;
	final int HANDLER_READ_START_EA = 103;
	final int HANDLER_SEARCH_SALE = 104;
	final int HANDLER_SEARCH_PRE = 105;
	final int HANDLER_SAVE = 106;
	final int HANDLER_NTS_TRANS = 107;
	final int HANDLER_SEARCH_SAL_NO = 108;
	final int HANDLER_SHOW_DISCOVER = 109;

	boolean _isFirstLoad = true;

	/**
	 * 권한
	 */
	BonaFormAuth _formAuth = new BonaFormAuth();

	/**
	 * Layout must exist before initVariables loads the certificate info, and both must run before
	 * the views are filled. The Bluetooth receivers are registered only when the certificate has a
	 * non-empty TA.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initLayout();

		initVariables();

		// 사전 인증값 체크
		if (_entityRfidCertInfo != null
				&& !_entityRfidCertInfo.getTA().equals("")) {

			loadViewFromHeader();

			loadViewFromData();

			loadViewFromHeader();

			loadViewFromData();

			// ACTION_FOUND feeds the device picker, and ACL_DISCONNECTED lets bReceiver reset the
			// reader state.
			BonaCommUtil.setRegisterReceiver(this, bReceiver,
					new IntentFilter(BluetoothDevice.ACTION_FOUND), true);
			BonaCommUtil.setRegisterReceiver(this, bReceiver, new IntentFilter(
					BluetoothDevice.ACTION_ACL_DISCONNECTED), true);

		} else {

			// The EXIT_ACTIVITY tag makes onAlertDialog finish the screen once the alert is
			// acknowledged.
			showAlert("인증정보가 없습니다.", "EXIT_ACTIVITY");
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Read permission is checked after creation; without it the same EXIT_ACTIVITY path closes
		// the screen.
		if (!_formAuth.isSelectAuth(this)) {
			showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
		}
	}

	/**
	 * Also called from onConfigurationChanged, so it rebinds every view field and listener to the
	 * newly inflated layout.
	 */
	private void initLayout() {

		setContentView(R.layout.activity_rfidin);

		_calDT = (EditText) findViewById(R.id.cal_activity_rfidin_DT);
		_cboRFID_GOOD = (EditText) findViewById(R.id.cbo_activity_rfidin_RFID_GOOR);
		_edtBOX_CNT = (EditText) findViewById(R.id.edt_activity_rfidin_BOX_CNT);
		_edtEA_CNT = (EditText) findViewById(R.id.edt_activity_rfidin_BOTL_CNT);
		_btnBOX_READ = (Button) findViewById(R.id.btn_activity_rfidin_BOX_READ);
		_btnEA_READ = (Button) findViewById(R.id.btn_activity_rfidin_BOTL_READ);
		_listView = (ListView) findViewById(R.id.lv_activity_rfidin);

		_btnCLEAR = (Button) findViewById(R.id.btn_activity_rfidin_CLEAR);
		_btnRESET = (Button) findViewById(R.id.btn_activity_rfidin_RESET);
		_btnRUN = (Button) findViewById(R.id.btn_activity_rfidin_RUN);

		_calDT.setOnClickListener(this);
		_cboRFID_GOOD.setOnClickListener(this);
		_btnBOX_READ.setOnClickListener(this);
		_btnEA_READ.setOnClickListener(this);
		_btnCLEAR.setOnClickListener(this);
		_btnRESET.setOnClickListener(this);
		_btnRUN.setOnClickListener(this);
		_edtBOX_CNT.setOnClickListener(this);
		_edtEA_CNT.setOnClickListener(this);
	}

	private void initVariables() {

		_reqMgr = new BonaJsonManager();

		// Both states start idle, so nothing polls or connects until discovery or reading is
		// started.
		_readStat = ReadStat.STOP_READ;
		_readerStat = ReaderStat.DISCONNECTED;

		_bonaRfidNet = new BonaRfidNet();
		_bonaRfidNet.rfidUrl = getGlobalVariable("BonaRFID_Prod");

		_bluetooth = new ConnectSocket();

		_dalRfidCertInfo = new Dal_RfidCertInfo();
		_dalRfidGood = new Dal_RfidGood();

		// Certificate info from the local database; onCreate checks it for null and an empty TA
		// before enabling the screen.
		_entityRfidCertInfo = _dalRfidCertInfo.select(this);

		_arrEntityRfidIn = new ArrayList<Entity_RfidIn>();
		_arrEntityTagInfo = new ArrayList<Entity_TagInfo>();

		_entityIF_TM_003_I = new Entity_IF_TM_003_I();

		initRequestManager();
	}

	/**
	 * Resets the header to its defaults and is also used by the CLEAR button. User, database and
	 * node values come from the local store under numeric keys.
	 */
	private void initRequestManager() {

		_reqMgr.setHeaderAttribute("gv_dbUid",
				BonaLocalDBUtil.simpleSelectKey(this, 7005));
		_reqMgr.setHeaderAttribute("gv_userId",
				BonaLocalDBUtil.simpleSelectKey(this, 7001));

		_reqMgr.setHeaderAttribute("NODE_CODE",
				BonaLocalDBUtil.simpleSelectKey(this, 7002));

		// Keeps only the first eight characters of the current date string as the stored date.
		_reqMgr.setHeaderAttribute("DT",
				BonaDateUtil.getDate().substring(0, 8));
		// An empty RFID_GOOD means no product filter: addTag skips the product check when this is
		// "".
		_reqMgr.setHeaderAttribute("RFID_GOOD_BOX", "");
		_reqMgr.setHeaderAttribute("RFID_GOOD", "");
		_reqMgr.setHeaderAttribute("RFID_GOOD_NM", "전체");
		// Counts are kept as strings and read back through BonaNumberUtil.jsonAttrToInt wherever
		// they are compared.
		_reqMgr.setHeaderAttribute("BOX_CNT", "0");
		_reqMgr.setHeaderAttribute("BOTL_CNT", "0");
		_reqMgr.setHeaderAttribute("LIS", "");
		_reqMgr.setHeaderAttribute("TERM_ID", "");
	}

	private void loadViewFromHeader() {

		// The stored DT stays in raw form and is formatted only for display.
		_calDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr
				.getHeaderAttributeToString("DT")));
		_cboRFID_GOOD
				.setText(_reqMgr.getHeaderAttributeToString("RFID_GOOD_NM"));
		_edtBOX_CNT.setText(_reqMgr.getHeaderAttributeToString("BOX_CNT"));
		_edtEA_CNT.setText(_reqMgr.getHeaderAttributeToString("BOTL_CNT"));
	}

	private void loadViewFromData() {

		// A new adapter wraps the same _arrEntityRfidIn list, so setRfidInData's in-place edits
		// appear after notifyDataSetChanged.
		_adapter = new ul_adapter_activity_rfidin(this, _arrEntityRfidIn);

		_listView.setAdapter(_adapter);
	}

	/**
	 * If Bluetooth is off, the system enable prompt is shown and discovery continues from
	 * onActivityResult.
	 */
	private void startConnect() {

		if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {

			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);

		} else {
			discover();
		}
	}

	// 블루투스 페어링 + 디스커버링
	private void discover() {

		// Acts only while disconnected. Each call posts SHOW_DISCOVERY, and if a DISCOVERY_LOOP
		// message is already pending it returns, so only one loop runs. Otherwise it restarts
		// discovery and schedules DISCOVERY_LOOP 4000 ms later, which calls discover again.
		// Scanning repeats every 4 s until onBluetoothDismiss removes the message or the state
		// leaves DISCONNECTED.
		if (_readerStat == ReaderStat.DISCONNECTED) {
			_handler.sendEmptyMessage(SHOW_DISCOVERY);

			if (_handler.hasMessages(DISCOVERY_LOOP))
				return;

			BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
			BluetoothAdapter.getDefaultAdapter().startDiscovery();
			_handler.sendEmptyMessageDelayed(DISCOVERY_LOOP, 4000);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case REQUEST_ENABLE_BT:
			// Result code 0 is the platform's cancelled result; any other result continues with
			// discovery.
			if(resultCode != 0)
				discover();
			else
				hideProgressDialog();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Pending handler messages are dropped so that no discovery loop or tag poll runs after
		// destruction.
		_bluetooth.DisconnectReader();
		_handler.removeCallbacksAndMessages(null);
		// The receiver is registered only when certificate info exists, so unregistering can
		// throw; the RuntimeException is caught and logged.
		try {
			unregisterReceiver(bReceiver);
		} catch (RuntimeException exception) {
			exception.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onProgressDialogCancel(DialogInterface dialog, String tag) {
		// Cancelling the reader search closes the screen, while cancelling the reading dialog only
		// stops reading.
		if (tag.equals("SEARCHING_READER")) {
			finish();
		} else if (tag.equals("TAG_READING")) {
			endTagRead();
		}
	}

	@Override
	public void onProgressDialogDismiss(DialogInterface dialog, String tag) {

	}

	@Override
	public void onAlertDialog(DialogInterface dialog, int id, String tag) {

		if (tag.equals("CHECK_BT")) {

		} else if (tag.equals("EXIT_ACTIVITY")) {

			finish();
		} else if (tag.equals("CONN_FAIL")) {

		} else if (tag.equals("PPE_CHECK")) {
			// Only the positive button of the previous-history confirmation continues to
			// ntsTransTag.
			if (id == DialogInterface.BUTTON_POSITIVE) {
				ntsTransTag();
			}
		}
	}

	@Override
	public void onDialogReturn(String value, String tag) {

	}

	@Override
	public void onSaleCustDialogReturn(String value1, String value2,
			String value3, String value4, String value5, String value6,
			String tag) {

	}

	@Override
	public void onDateDialogReturn(String date, String tbPlan, String tag) {

		// The raw date goes to the header and the formatted text to the field, matching
		// loadViewFromHeader.
		_reqMgr.setHeaderAttribute("DT", date);
		_calDT.setText(tbPlan);
	}

	@Override
	public void onQuantityCdDialogReturn(String boxCnt, String botlCnt,
			int totBox, int totBotl, String tag) {

		// These targets stop the CHECK_READ_TAG loop once reached, and the RUN button validates
		// against them.
		_reqMgr.setHeaderAttribute("BOX_CNT", boxCnt);
		_reqMgr.setHeaderAttribute("BOTL_CNT", botlCnt);

		_edtBOX_CNT.setText(boxCnt);
		_edtEA_CNT.setText(botlCnt);
	}

	@Override
	public void onNumberCdDialogReturn(String value1, long value2, String tag) {

	}

	@Override
	public void onRfidGoodDialog(Entity_IF_DW_002_OL entityIF_DW_002_OL) {

		// The product code becomes the filter that addTag compares with each decoded tag's PC.
		_reqMgr.setHeaderAttribute("RFID_GOOD", entityIF_DW_002_OL.getPC());
		_reqMgr.setHeaderAttribute("RFID_GOOD_NM", entityIF_DW_002_OL.getGN());

		_cboRFID_GOOD.setText(entityIF_DW_002_OL.getGN());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Rebuilds the views in place instead of recreating the activity, so state is kept.
		// Controls must be disabled again if a read is in progress.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
				|| newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			initLayout();
			loadViewFromHeader();

			if (_readStat != ReadStat.STOP_READ)
				lockControl(true);

			loadViewFromData();

		}
	}

	private void clearReadData() {

	}

	/**
	 * Folds new tags into per-item rows. A tag already marked IS_CHECKED is skipped, so each tag
	 * is counted once. A tag matches a row when its item code equals either the row's box or
	 * bottle code. Example: a first box tag of item 100 adds row (100, "", name, 1, 0); a second
	 * box tag of 100 raises BOX_READ to 2; a bottle tag of 100 then matches the same row through
	 * its box code and sets BOTL_READ to 1.
	 */
	private void setRfidInData() {

		int alIndex = 0;

		boolean isExist = false;

		for (int i = 0; i < _arrEntityTagInfo.size(); i++) {

			isExist = false;

			if (_arrEntityTagInfo.get(i).isIS_CHECKED())
				continue;
			else
				_arrEntityTagInfo.get(i).setIS_CHECKED(true);

			for (int j = 0; j < _arrEntityRfidIn.size(); j++) {

				if (_arrEntityTagInfo
						.get(i)
						.getNTS_ITM_CD()
						.equals(_arrEntityRfidIn.get(j).getNTS_BOX_ITM_CD())
						|| _arrEntityTagInfo
								.get(i)
								.getNTS_ITM_CD()
								.equals(_arrEntityRfidIn.get(j)
										.getNTS_BOTL_ITM_CD())) {

					isExist = true;

					alIndex = j;

					break;
				}
			}

			if (!isExist) { // 추가로직

				Log.d("DEDEDEDEDE", "RFID ADD LIST : 추가되어야 함 ");

				// UT "1" is the bottle unit, as in addTag. A bottle opens a row with the code in
				// the bottle slot and BOTL_READ 1; any other unit uses the box slot and BOX_READ
				// 1.
				if (!_arrEntityTagInfo.get(i).getUT().equals("1")) {

					_arrEntityRfidIn.add(new Entity_RfidIn(_arrEntityTagInfo
							.get(i).getNTS_ITM_CD(), "", _arrEntityTagInfo
							.get(i).getNTS_ITM_NM(), 1, 0));
				} else {

					_arrEntityRfidIn.add(new Entity_RfidIn("",
							_arrEntityTagInfo.get(i).getNTS_ITM_CD(),
							_arrEntityTagInfo.get(i).getNTS_ITM_NM(), 0, 1));
				}

			} else { // 수정로직

				Log.d("DEDEDEDEDE", "RFID ADD LIST : 수정되어야 함 ");

				if (!_arrEntityTagInfo.get(i).getUT().equals("1")) {

					_arrEntityRfidIn.get(alIndex).setBOX_READ(
							_arrEntityRfidIn.get(alIndex).getBOX_READ() + 1);
				} else {
					_arrEntityRfidIn.get(alIndex).setBOTL_READ(
							_arrEntityRfidIn.get(alIndex).getBOTL_READ() + 1);
				}
			}
		}

		if (_adapter != null)
			_adapter.notifyDataSetChanged();
	}

	/**
	 * Rows are kept with zeroed counters, and the tag list is emptied so addTag's duplicate check
	 * accepts the same tags again.
	 */
	private void resetReadData() {

		for (int i = 0; i < _arrEntityRfidIn.size(); i++) {
			_arrEntityRfidIn.get(i).setBOTL_READ(0);
			_arrEntityRfidIn.get(i).setBOX_READ(0);
		}

		_arrEntityTagInfo.clear();
	}

	/**
	 * ConnectReader runs on a low-priority background thread and reports through the handler. A
	 * false result or any of the caught exceptions leads to CONNECT_READER_FAIL. CONNECTING stops
	 * discover and bReceiver from acting during the attempt.
	 */
	private void conenctDevice() {
		_readerStat = ReaderStat.CONNECTING;
		Thread connectThread = new Thread(new Runnable() {
			@Override
			public void run() {
				boolean connResult = false;
				try {
					connResult = _bluetooth.ConnectReader(_btDevice);
					if (connResult) {
						_handler.sendEmptyMessage(CONNECT_READER_SUCCESS);
						return;
					}
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
				_handler.sendEmptyMessage(CONNECT_READER_FAIL);
			}
		});
		connectThread.setPriority(Thread.MIN_PRIORITY);
		connectThread.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both read buttons only show a notice; they do not start reading.
		case R.id.btn_activity_rfidin_BOX_READ:
			showAlert("구글 플레이스토어 약관으로 인해\n900Mhz 블루투스 리더기를 더 이상 지원할 수 없습니다.");
			break;
		case R.id.btn_activity_rfidin_BOTL_READ:
			showAlert("구글 플레이스토어 약관으로 인해\n900Mhz 블루투스 리더기를 더 이상 지원할 수 없습니다.");
			break;
		case R.id.cal_activity_rfidin_DT:

			_cdDate = new Cd_WheelDate(this,
					_reqMgr.getHeaderAttributeToString("DT"), "DT");
			_cdDate.show();

			break;
		case R.id.cbo_activity_rfidin_RFID_GOOR:

			_cdRfidGood = new Cd_RfidGood(this);
			_cdRfidGood.show();

			break;
		case R.id.edt_activity_rfidin_BOX_CNT:

			// Both count fields open the same quantity dialog preset with the current box and
			// bottle targets.
			_cdQty = new Cd_InputQty(this,
					BonaNumberUtil.jsonAttrToInt(_reqMgr
							.getHeaderAttribute("BOX_CNT"))
					// totalBox
					, BonaNumberUtil.jsonAttrToInt(_reqMgr
							.getHeaderAttribute("BOTL_CNT"))
					// totalQty
					, "BOX_CNT");
			_cdQty.show();

			break;
		case R.id.edt_activity_rfidin_BOTL_CNT:

			_cdQty = new Cd_InputQty(this,
					BonaNumberUtil.jsonAttrToInt(_reqMgr
							.getHeaderAttribute("BOX_CNT"))
					// totalBox
					, BonaNumberUtil.jsonAttrToInt(_reqMgr
							.getHeaderAttribute("BOTL_CNT"))
					// totalQty
					, "BOX_CNT");
			_cdQty.show();

			break;

		case R.id.btn_activity_rfidin_CLEAR:

			// Restores header defaults and rebinds the views and the list adapter.
			clearReadData();
			initRequestManager();
			loadViewFromHeader();
			loadViewFromData();

			Toast.makeText(this, "화면을 초기화 합니다.", Toast.LENGTH_SHORT).show();
			break;

		case R.id.btn_activity_rfidin_RESET:

			// Zeroes the counters and clears the tags so a new read can start.
			resetReadData();
			loadViewFromData();

			Toast.makeText(this, "데이터를 초기화 합니다.", Toast.LENGTH_SHORT).show();

			break;

		case R.id.btn_activity_rfidin_RUN:

			// 태그 인식제가 갯수 0 이면은 패스 BOX_CNT, BOTL_CNT 확인

			if (_arrEntityTagInfo.size() <= 0) {
				showAlert("인식된 태그가 없습니다.");
				return;
			}

			if (BonaNumberUtil.getIntSum(_arrEntityRfidIn, "BOX_READ") != BonaNumberUtil
					.jsonAttrToInt(_reqMgr.getHeaderAttribute("BOX_CNT"))) {
				showAlert("BOX 인식수량이 일치하지 않습니다.");
				return;
			}

			if (BonaNumberUtil.getIntSum(_arrEntityRfidIn, "BOTL_READ") != BonaNumberUtil
					.jsonAttrToInt(_reqMgr.getHeaderAttribute("BOTL_CNT"))) {
				showAlert("EA 인식수량이 일치하지 않습니다.");
				return;
			}

			searchPre();

			break;
		}
	}

	/**
	 * When stopped, it locks the form, starts the reader and posts the first CHECK_READ_TAG, which
	 * then repeats itself. When already reading, it only switches the mode, so no second polling
	 * loop is started.
	 */
	public void BeginTagRead(ReadStat readStat) {

		if (_readStat == ReadStat.STOP_READ) {

			lockControl(true);

			Toast.makeText(this, "태그인식 시작", Toast.LENGTH_SHORT).show();

			_readStat = readStat;

			_bluetooth.BeginRead();
			_handler.sendEmptyMessage(CHECK_READ_TAG);

		} else {
			String info = "";
			if (readStat == ReadStat.BOX_READING) {
				info = "BOX 태그인식";
			} else {
				info = "EA 태그인식";
			}

			Toast.makeText(this, info, Toast.LENGTH_SHORT).show();

			_readStat = readStat;
		}
	}

	private void searchPre() { // 이전데이터 있는지 확인

		showProgressDialog("기존 전송이력 확인 중입니다....");

		// The header is cleared here, before LIS is set and sent.
		_reqMgr.clear();

		StringBuilder whereIn = new StringBuilder();

		// Tag IDs are joined with "','" between them. For example, two tags T1 and T2 give
		// "T1','T2".
		if (_arrEntityTagInfo.size() == 1) {
			whereIn.append(_arrEntityTagInfo.get(0).getTAG_ID());
		} else if (_arrEntityTagInfo.size() == 2) {
			whereIn.append(_arrEntityTagInfo.get(0).getTAG_ID());
			whereIn.append("','");
			whereIn.append(_arrEntityTagInfo.get(1).getTAG_ID());
		} else {

			for (int i = 0; i < _arrEntityTagInfo.size(); i++) {

				if (i != (_arrEntityTagInfo.size() - 1))
					whereIn.append(String.valueOf(_arrEntityTagInfo.get(i))
							+ "','");

				else
					whereIn.append(_arrEntityTagInfo.get(i));
			}
		}

		_reqMgr.setHeaderAttribute("LIS", whereIn.toString()); // 배열

		// The network call runs off the main thread. The response array goes to HANDLER_SEARCH_PRE
		// only when checkRespMsg accepts it.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Message msg = new Message();

					msg.what = HANDLER_SEARCH_PRE;

					msg.obj = BonaFspNet.transaction(
							getGlobalVariable("dionysos_server"), "xms",
							"rfidin_s01", _reqMgr.getJSONString());

					// LIS is emptied after the request so later requests built from _reqMgr do not
					// carry the tag list.
					_reqMgr.setHeaderAttribute("LIS", ""); // 배열

					if (!checkRespMsg((String[]) msg.obj))
						return;

					_handler.sendMessage(msg);
				} catch (UnsupportedEncodingException e) {
					hideProgressDialog();
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void save() {

		showProgressDialog("반품 내역을 기록합니다...");

		_reqMgr.setHeaderAttribute("TERM_ID", _entityIF_TM_003_I.getTI());

		_reqMgr.clear();

		try {
			// Serialises the tag list into _reqMgr. If this fails, an alert is shown and nothing
			// is sent.
			BonaStringUtil.getJasonString(_arrEntityTagInfo, _reqMgr);
		} catch (Exception e) {
			e.printStackTrace();

			showAlert("저버 전송객체 생성 실패");

			return;
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Message msg = new Message();

					msg.what = HANDLER_SAVE;
					// Runs off the main thread, like searchPre; HANDLER_SAVE receives the response
					// array.
					msg.obj = BonaFspNet.transaction(
							getGlobalVariable("dionysos_server"), "xms",
							"rfidin_i01", _reqMgr.getJSONString());

					if (!checkRespMsg((String[]) msg.obj))
						return;

					_handler.sendMessage(msg);

				} catch (UnsupportedEncodingException e) {
					hideProgressDialog();
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void ntsTransTag() {

		// Terminal and certificate fields come from the stored certificate info, and TQ is the tag
		// count as a string.
		_entityIF_TM_003_I.setTI(_entityRfidCertInfo.getTI());
		_entityIF_TM_003_I.setTA(_entityRfidCertInfo.getTA());

		_entityIF_TM_003_I.setTD(BonaDateUtil.getDate());
		_entityIF_TM_003_I.setWR(_entityRfidCertInfo.getWR());

		_entityIF_TM_003_I.setTQ(Integer.toString(_arrEntityTagInfo.size()));

		ArrayList<String> arrTagId = new ArrayList<String>();

		for (int i = 0; i < _arrEntityTagInfo.size(); i++) {
			arrTagId.add(_arrEntityTagInfo.get(i).getTAG_ID());
		}

		_entityIF_TM_003_I.setLI(arrTagId);

		showProgressDialog("입고전송 중입니다...");
		Thread ntsTransTag = new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				try {

					msg.what = HANDLER_NTS_TRANS;
					// IF_TM_003 returns a message string, and HANDLER_NTS_TRANS continues to save
					// only when it equals the success text.
					msg.obj = _bonaRfidNet.IF_TM_003(Activity_RfidIn.this,
							_entityIF_TM_003_I);

					_handler.sendMessage(msg);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
		ntsTransTag.setPriority(Thread.MIN_PRIORITY);
		ntsTransTag.start();
	}

	private void endTagRead() {
		// The state is set first, so the next CHECK_READ_TAG pass stops without rescheduling; then
		// the form is unlocked and the reader told to finish.
		_readStat = ReadStat.STOP_READ;
		lockControl(false);
		_bluetooth.FinishRead();
	}

	/**
	 * Returns true only when the tag is newly accepted, and the poll loop uses that to call
	 * setRfidInData. A repeated TAG_ID returns false before decoding. The hex ID is converted to a
	 * bit string, and bitToEntity turns that into product fields.
	 */
	public boolean addTag(Entity_TagInfo data) {
		for (int i = 0; i < _arrEntityTagInfo.size(); i++) {
			if (_arrEntityTagInfo.get(i).getTAG_ID().equals(data.getTAG_ID())) {
				return false;
			}
		}

		String _tagInfo = BonaStringUtil.haxStringToBinaryString(data
				.getTAG_ID());

		Entity_IF_DW_002_OL entity_IF_DW_002_OL = _bonaRfidNet
				.bitToEntity(_tagInfo);

		// The product filter applies only when RFID_GOOD is non-empty and rejects tags of any
		// other product code.
		if (!_reqMgr.getHeaderAttributeToString("RFID_GOOD").equals("")
				&& !_reqMgr.getHeaderAttributeToString("RFID_GOOD")
						.equals(entity_IF_DW_002_OL.getPC())) {
			return false;
		}

		entity_IF_DW_002_OL.setGN(_dalRfidGood.selectByCode(this,
				entity_IF_DW_002_OL.getPC()).getGN());

		// PT "1" is the bottle unit. Box reading rejects bottles, EA reading rejects everything
		// else, and STOP_READ accepts both.
		if (_readStat == ReadStat.BOX_READING) {

			if (entity_IF_DW_002_OL.getPT().equals("1")) {
				Log.d("DEDEDEDEDE", "RFID : 박스인식이지만 병이라서 아웃");
				return false;
			}

		} else if (_readStat == ReadStat.EA_READING) {
			if (!entity_IF_DW_002_OL.getPT().equals("1")) {
				Log.d("DEDEDEDEDE", "RFID : 병이지만 박스라서 아웃");
				return false;
			}
		}

		// Decoded fields are copied onto the tag before storing, because setRfidInData groups by
		// NTS_ITM_CD and UT.
		data.setNTS_ITM_NM(entity_IF_DW_002_OL.getGN());
		data.setCOMPAY_CD(entity_IF_DW_002_OL.getCC());
		data.setNTS_ITM_CD(entity_IF_DW_002_OL.getPC());
		data.setUP_NTS_ITM_CD(entity_IF_DW_002_OL.getUP());
		data.setUT(entity_IF_DW_002_OL.getPT());

		_arrEntityTagInfo.add(data);

		return true;
	}

	@Override
	public void onBluetoothDeviceReturn(BluetoothDevice device, String tag) {
		// The selected device is stored for conenctDevice, and the connect attempt starts through
		// the TRY_CONNECT message.
		_handler.sendEmptyMessage(TRY_CONNECT);
		_btDevice = device;
	}

	@Override
	public void onBluetoothDismiss(String tag) {
		// Stops scanning and removes the pending loop message, which ends the 4 s discover cycle.
		BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
		_handler.removeMessages(DISCOVERY_LOOP);
	}

	/**
	 * Only the form inputs and RUN are toggled; the read, reset and clear buttons stay enabled.
	 */
	private void lockControl(boolean isRF_IN) {

		if (isRF_IN) {
			setDisableView(_calDT);
			setDisableView(_cboRFID_GOOD);
			setDisableView(_edtBOX_CNT);
			setDisableView(_edtEA_CNT);
			setDisableView(_btnRUN);
		} else {
			setEnableView(_calDT);
			setEnableView(_cboRFID_GOOD);
			setEnableView(_edtBOX_CNT);
			setEnableView(_edtEA_CNT);
			setEnableView(_btnRUN);
		}
	}

	@Override
	public void onBackPressed() {

		// While reading, Back stops the read instead of leaving the screen.
		if (_readStat != ReadStat.STOP_READ) {
			endTagRead();
			Toast.makeText(this, "태그인식 중지", Toast.LENGTH_SHORT).show();
			return;
		}

		super.onBackPressed();
	}

	/**
	 * Found devices are added only while disconnected, after the picker exists, and when the name
	 * contains "RFID". A device already in the list, matched by address, is just marked
	 * discovered. Otherwise it is appended as discovered, and the picker is refreshed either way.
	 */
	final BroadcastReceiver bReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice rcvBtDevice = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				Log.d("BR", rcvBtDevice.getName() + ":" + action + " : "
						+ rcvBtDevice.getAddress());
				if (_readerStat == ReaderStat.DISCONNECTED
						&& _arrEntityBlueTooth != null && _cdBluetooth != null
						&& rcvBtDevice.getName() != null
						&& rcvBtDevice.getName().indexOf("RFID") > -1) {

					// 리스트에 이 장치가 들어가 있는지 체크
					for (int i = 0; i < _arrEntityBlueTooth.size(); i++) {

						if (_arrEntityBlueTooth.get(i).getBT_DEVICE()
								.getAddress().equals(rcvBtDevice.getAddress())) {
							_arrEntityBlueTooth.get(i).setIS_DISCOVERED(true);
							_cdBluetooth.notifyDatasetChanged();
							return;
						}
					}

					_arrEntityBlueTooth.add(new Entity_Bluetooth(rcvBtDevice,
							true));
					_cdBluetooth.notifyDatasetChanged();
				}
			} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Only a disconnect of the chosen reader resets the state and stops any read in
				// progress.
				if (_btDevice != null && device != null && _btDevice.getAddress().equals(device.getAddress())) {
					_readerStat = ReaderStat.DISCONNECTED;
					endTagRead();
				}
			}
		}
	};

	/**
	 * Runs on the main thread and serialises discovery, connection, polling and network results.
	 */
	Handler _handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case HANDLER_SHOW_DISCOVER:
				showProgressDialog("리더기 검색 중입니다...", true, "SEARCHING_READER");
				break;

			case SHOW_DISCOVERY:

				// discover posts this on every loop, so an already visible picker is not rebuilt.
				if (_cdBluetooth != null && _cdBluetooth.isShowing())
					return;

				_arrEntityBlueTooth = new ArrayList<Entity_Bluetooth>();

				// Bonded devices whose name contains "RFID" seed the list; bReceiver later adds or
				// marks devices found by the scan.
				Set<BluetoothDevice> pairedDevices = BluetoothAdapter
						.getDefaultAdapter().getBondedDevices();
				for (BluetoothDevice pairDevice : pairedDevices) {
					if (pairDevice.getName().indexOf("RFID") >= 0) {
						_arrEntityBlueTooth.add(new Entity_Bluetooth(
								pairDevice));
					}
				}

				_cdBluetooth = new Cd_Bluetooth(Activity_RfidIn.this,
						_arrEntityBlueTooth, "DEVICE_DISCOVER");
				_cdBluetooth.show();

				break;

			case DISCOVERY_LOOP:
				discover();
				break;
			case TRY_CONNECT:
				showProgressDialog("프린터 연결 중입니다...", false);
				// Discovery is cancelled before connecting, because an ongoing scan can slow or
				// disturb a Bluetooth connection.
				BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
				conenctDevice();
				break;
			case CONNECT_READER_SUCCESS:
				hideProgressDialog();
				_readerStat = ReaderStat.CONNECTED;
				int _batteryStatus = _bluetooth.getBatteryStatus();
				String _chargeMsg = "";
				// Battery levels 4, 3 and 2 map to the three better labels; any other value shows
				// the charge-needed label.
				if (_batteryStatus == 4) {
					_chargeMsg = "매우양호";
				} else if (_batteryStatus == 3) {
					_chargeMsg = "양호";
				} else if (_batteryStatus == 2) {
					_chargeMsg = "주의";
				} else {
					_chargeMsg = "충전요망";
				}
				Toast.makeText(Activity_RfidIn.this,
						"리더기 연결성공, 베터리 상태 :" + _chargeMsg,
						Toast.LENGTH_SHORT).show();
				// A read mode set before connecting is resumed. The state is reset to STOP_READ
				// first so BeginTagRead takes its start branch.
				if (_readStat == ReadStat.BOX_READING) {
					_readStat = ReadStat.STOP_READ;
					BeginTagRead(ReadStat.BOX_READING);
				} else if (_readStat == ReadStat.EA_READING) {
					_readStat = ReadStat.STOP_READ;
					BeginTagRead(ReadStat.EA_READING);
				}
				break;
			case CONNECT_READER_FAIL:
				hideProgressDialog();
				Toast.makeText(Activity_RfidIn.this, "리더기 연결실패",
						Toast.LENGTH_SHORT).show();
				_readerStat = ReaderStat.DISCONNECTED;
				break;
			// Polls every 500 ms while reading. When the reader has tags, the checks run in order:
			// stopped returns without rescheduling; both targets met ends reading; the current
			// mode's target met reschedules without taking a tag; otherwise one tag is taken.
			case CHECK_READ_TAG:
				boolean setData = false;
				if (_bluetooth.GetTagList() != null
						&& _bluetooth.GetTagListSize() > 0) {

					int checkBoxSelectCount = BonaNumberUtil.getIntSum(
							_arrEntityRfidIn, "BOX_READ");

					int checkBotlSelectCount = BonaNumberUtil.getIntSum(
							_arrEntityRfidIn, "BOTL_READ");

					int totalBox = BonaNumberUtil.jsonAttrToInt(_reqMgr.getHeaderAttribute("BOX_CNT"));
					int totalQty = BonaNumberUtil.jsonAttrToInt(_reqMgr.getHeaderAttribute("BOTL_CNT"));

					Log.d("asdasdas",
							"READ_STAT :" + _readStat + "BOX["
									+ checkBoxSelectCount + "/" + totalBox
									+ "  BOTL[" + checkBotlSelectCount + "/"
									+ totalQty);

					if (_readStat == ReadStat.STOP_READ) {
						return;
					} else if (checkBoxSelectCount == totalBox
							&& checkBotlSelectCount == totalQty) {
						endTagRead();

						return;
					} else if (_readStat == ReadStat.BOX_READING
							&& checkBoxSelectCount == totalBox) {

						this.sendEmptyMessageDelayed(CHECK_READ_TAG, 500);

						return;
					} else if (_readStat == ReadStat.EA_READING
							&& checkBotlSelectCount == totalQty) {

						this.sendEmptyMessageDelayed(CHECK_READ_TAG, 500);

						return;
					} else {
						try {

							// intpu 에서 가져오는 EPC = 24 글자
							Entity_TagInfo data = new Entity_TagInfo();

							// Spaces are removed, then the 24 characters from index 4 are kept.
							// For example, "30 00 " followed by 24 hex digits yields exactly those
							// 24 digits. A shorter string throws and is caught.
							data.setTAG_ID(_bluetooth.GetTagByIndex(0)
									.replace(" ", "").substring(4, 28));

							Log.d("RFID_OUT",
									"TAG_POS(0) :" + data.getTAG_ID());

							setData = addTag(data);

						} catch (NullPointerException exception) {
							exception.printStackTrace();
						} catch (IndexOutOfBoundsException exception) {
							exception.printStackTrace();
						}
						// Only the tag at index 0 is used per tick, and the reader's whole list is
						// then cleared.
						_bluetooth.ClearTagList();
						if (setData)
							setRfidInData();
					}
				}
				// An empty reader list also reaches here, so polling continues until the state is
				// STOP_READ.
				if (_readStat != ReadStat.STOP_READ) {
					this.sendEmptyMessageDelayed(CHECK_READ_TAG, 500);
				}
				break;
			case HANDLER_SEARCH_PRE:

				hideProgressDialog();

				String[] result = (String[]) msg.obj;
				
				// "0000" is the no-error code; any other value is shown as-is.
				String errorMsg= BonaStringUtil.getErrorFromJson(result[0]);
				if (!errorMsg.equals("0000")){
					showAlert( errorMsg );
					return;
				}

				BonaJsonManager preTM_OUTJson = new BonaJsonManager(result[0]);

				// With no earlier history, transmission proceeds directly without asking.
				if (preTM_OUTJson.getRowCount() == 0) {
					ntsTransTag();
					return;
				}

				StringBuilder preTagMsg = new StringBuilder();

				for (int i = 0; i < preTM_OUTJson.getRowCount(); i++) {

					preTM_OUTJson.setRowPosition(i);

					// History rows whose CUST_CD differs from the header's are listed as item name
					// and IO_DT when their TAG_ID matches a scanned tag. The list is then put into
					// a confirmation tagged PPE_CHECK.
					if (!preTM_OUTJson.getRowAttributeToString("CUST_CD")
							.equals(_reqMgr
									.getHeaderAttributeToString("CUST_CD"))) {

						for (int j = 0; j < _arrEntityTagInfo.size(); j++) {

							if (_arrEntityTagInfo
									.get(j)
									.getTAG_ID()
									.equals(preTM_OUTJson
											.getRowAttributeToString("TAG_ID"))) {

								String ITM_NM = _arrEntityTagInfo.get(j)
										.getNTS_ITM_NM();

								String IO_DT = preTM_OUTJson
										.getRowAttributeToString("IO_DT");

								String msgTag = ITM_NM + " : " + IO_DT + "\n";

								preTagMsg.append(msgTag);

							}
						}
					}
				}

				showAlert(preTagMsg.toString() + "입고 전송을 진행하시겠습니까?", "PPE_CHECK");

				break;
			case HANDLER_SAVE:

				hideProgressDialog();

				String[] result2 = (String[]) msg.obj;

				// Same "0000" check as the previous-history response; success ends the submit
				// chain.
				String errorMsg2= BonaStringUtil.getErrorFromJson(result2[0]);
				if (!errorMsg2.equals("0000")){
					showAlert( errorMsg2 );
					return;
				}

				showAlert("입고전송을 완료하였습니다.");

				break;
			case HANDLER_NTS_TRANS:

				hideProgressDialog();

				String errMsg = (String) msg.obj;

				// Only the success text continues to save, which records the data on the server;
				// any other text is shown as the error.
				if (errMsg.equals("성공"))
				{
					save();
				}
				else
				{
					showAlert(errMsg);
				}
				break;
			default:
				break;

			}
		}
	};

}
