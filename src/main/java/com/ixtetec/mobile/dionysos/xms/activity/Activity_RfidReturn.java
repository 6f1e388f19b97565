/*
 * Runs a screen for returning RFID-tagged goods to a chosen customer. The user sets the customer,
 * an optional product filter and the expected box and bottle counts. Tags polled from a Bluetooth
 * reader are decoded, filtered and tallied into the return grid. RUN checks the tallies, then
 * fetches the customer's business number and earlier send history, sends the tag list through the
 * RFID interface call, and finally saves the return to the server. Network and connect work runs
 * on background threads that post Messages to _handler, which alone updates the views. _reqMgr
 * header attributes hold both the form values and the request parameters, next to the tag and grid
 * lists.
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
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_TM_005_I;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_RfidCertInfo;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_RfidReturn;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_TagInfo;
import com.ixtetec.mobile.dionysos.xms.ul.adapter.ul_adapter_activity_rfidreturn;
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
 * The overridden dialog callbacks below (quantity, customer, product, Bluetooth picker, alerts)
 * are how the custom dialogs hand results back to this screen.
 */
public class Activity_RfidReturn extends Activity_Base implements View.OnClickListener, IActivity_Bluetooth{

	//IXTETEC RFID 라이브러리 부분
	ConnectSocket _bluetooth;	
	/**
	 * Rebuilt on every SHOW_DISCOVERY from bonded devices whose name contains "RFID"; bReceiver
	 * then marks or appends devices found during the scan.
	 */
	ArrayList<Entity_Bluetooth> _arrEntityBlueTooth;
	
	//Entity Value
	Entity_RfidCertInfo _entityRfidCertInfo ; 			//RFID 인증정보 
	/**
	 * Grid rows, each holding box and bottle item codes with total, read and remaining counts; a
	 * server search replaces the whole list, and setRfidReturnData only adds rows outside sale
	 * mode.
	 */
	ArrayList<Entity_RfidReturn> _arrEntityRfidReturn ; 	//GRID Entity
	/**
	 * Distinct tags accepted by addTag; IS_CHECKED marks tags already counted into the grid so a
	 * repeated tally skips them.
	 */
	ArrayList<Entity_TagInfo> _arrEntityTagInfo;      	//GRID Entity
	/**
	 * DR comes from the earlier-history reply, the other fields are filled in ntsTransTag, and
	 * save reads DR and TI back into the request.
	 */
	Entity_IF_TM_005_I _entityIF_TM_005_I ;   			//RFID 전달 객체
	
	
	/**
	 * Set only after a server search returns rows; while true, taps on the customer, product and
	 * count fields are ignored and tags can only raise counts on existing rows.
	 */
	boolean _isSaleMode = false; 						//자동매출/주문수불 출고처리된 내역인지 아닌지 
	
	/**
	 * Only written into a log line in the polling step.
	 */
	int _curTagListPos = 0 ;								//거의쓰이지 않는 GLOBAL변수 CurPos 
	
	//임시키킹용
	String _extraSalDt = "";
	/**
	 * Loaded from the local DB in initVariables; a non-empty sale number makes onCreate run the
	 * sale-number search at once, and empty values fall back to defaults in initRequestManager.
	 */
	String _extraSalNo = "";
	String _extraCustCd= "";
	String _extraCustNm= "";
	
	//UI VARIABLE 
	EditText _cboCUST_CD;
	EditText _edtBOX_CNT;
	EditText _edtEA_CNT;
	EditText _cboRFID_GOOD;
	ListView _listView;
	Button _btnBOX_READ;
	Button _btnEA_READ;
	Button _btnCLEAR;
	Button _btnRESET;
	Button _btnRUN;
	
	
	//CUSTOM DIALOG
	Cd_RfidGood _cdRfidGood;
	Cd_InputQty _cdQty;
	Cd_InputNumber _cdNumber;
	Cd_SaleCust _cdSaleCust;
	Cd_WheelDate _cdDate;
	Cd_Bluetooth _cdBluetooth;
	
	//LAYOUT ADAPTER
	ul_adapter_activity_rfidreturn _adapter;
	
	//DB
	Dal_RfidCertInfo _dalRfidCertInfo;
	Dal_RfidGood _dalRfidGood;
	BonaJsonManager _reqMgr;
	BonaRfidNet _bonaRfidNet;
	
	//블루투스 디바이스 
	BluetoothDevice _btDevice;
	
	
	//NUMBERS
	final int REQUEST_ENABLE_BT 	= 1010;
	/**
	 * what codes handled by _handler; DISCOVERY_LOOP re-runs discover every 4000 ms and
	 * CHECK_READ_TAG polls the reader every 500 ms.
	 */
	final int DISCOVERY_LOOP 		= 1011;
	final int TRY_CONNECT 			= 1012;
	final int SHOW_DISCOVERY 		= 1017;
	final int CONNECT_READER_SUCCESS= 1013;
	final int CONNECT_READER_FAIL 	= 1015;
	final int CHECK_READ_TAG 		= 1014;
	
	final int HANDLER_READ_START_BOX = 102;
	final int HANDLER_READ_START_EA = 103;
	
	/**
	 * HANDLER_SEARCH_SALE and HANDLER_SEARCH_SAL_NO share one handler case, and the what value
	 * only decides whether the closing notice is shown.
	 */
	final int HANDLER_SEARCH_SALE = 104; //해당일자 출고 제품 내역 리스트 조회 
	final int HANDLER_SEARCH_PRE = 105; //기존전송이력 확인    
	final int HANDLER_SAVE = 106; //DB에 반품정보 저장 등록
	final int HANDLER_NTS_TRANS = 107; 
	final int HANDLER_SEARCH_SAL_NO = 108;
	final int HANDLER_SHOW_DISCOVER = 109;
	
	boolean _isFirstLoad = true;
	BonaFormAuth _formAuth = new BonaFormAuth();
	
	/**
	 * Selects which tag kind addTag accepts; STOP_READ ends the polling loop and matches unlocked
	 * controls.
	 */
	ReadStat _readStat;
	enum ReadStat {
		BOX_READING, EA_READING, STOP_READ
	}

	/**
	 * Only DISCONNECTED lets discover start a scan and lets bReceiver record found devices, so
	 * CONNECTING stops both while a connect is in flight.
	 */
	ReaderStat _readerStat;
	enum ReaderStat {
		CONNECTED, CONNECTING, DISCONNECTED
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		initVariables();
		// A missing cert entity or an empty TA skips all setup and raises an alert whose
		// EXIT_ACTIVITY tag makes onAlertDialog finish the screen.
		if( _entityRfidCertInfo != null && ! _entityRfidCertInfo.getTA().equals("")){
			// One receiver gets both found-device and link-lost broadcasts; onDestroy unregisters
			// it.
			BonaCommUtil.setRegisterReceiver(this, bReceiver,new IntentFilter(BluetoothDevice.ACTION_FOUND),true);
			BonaCommUtil.setRegisterReceiver(this, bReceiver,new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED),true);
			
			// Shows the default header and an empty grid first, so the screen is filled before any
			// search reply arrives.
			loadViewFromHeader();
			loadViewFromData();
			
			// A carried-over sale number loads that sale's return list straight away; its reply is
			// handled under HANDLER_SEARCH_SAL_NO.
			if( ! _extraSalNo.equals("")){
				searchData(HANDLER_SEARCH_SAL_NO); 
			}else{
				//초기 LOAD 처리 
				loadViewFromHeader();
				loadViewFromData();	
			}
		}else{				
			showAlert("인증정보가 없습니다.", "EXIT_ACTIVITY");
		}
		
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Checked after creation; without select authority the alert finishes the screen, even
		// when onCreate already loaded data.
		if( ! _formAuth.isSelectAuth(this) ){
			showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
		}
	}
	
	/**
	 * Also called from onConfigurationChanged, so it re-inflates the layout, repoints every view
	 * field at the new views and re-registers the click listener on each.
	 */
	private void initLayout() {
		setContentView(R.layout.activity_rfidreturn);
		_cboCUST_CD = (EditText) findViewById(R.id.cbo_activity_rfidreturn_CUST_CD);
		_cboRFID_GOOD = (EditText) findViewById(R.id.cbo_activity_rfidreturn_RFID_GOOR);
		_edtBOX_CNT = (EditText) findViewById(R.id.edt_activity_rfidreturn_BOX_CNT);
		_edtEA_CNT = (EditText) findViewById(R.id.edt_activity_rfidreturn_BOTL_CNT);
		_btnBOX_READ = (Button) findViewById(R.id.btn_activity_rfidreturn_BOX_READ);
		_btnEA_READ = (Button) findViewById(R.id.btn_activity_rfidreturn_BOTL_READ);
		_listView = (ListView) findViewById(R.id.lv_activity_rfidreturn);
		_btnCLEAR = (Button) findViewById(R.id.btn_activity_rfidreturn_CLEAR);
		_btnRESET = (Button) findViewById(R.id.btn_activity_rfidreturn_RESET);
		_btnRUN = (Button) findViewById(R.id.btn_activity_rfidreturn_RUN);
		
		_cboCUST_CD.setOnClickListener(this);
		_cboRFID_GOOD.setOnClickListener(this);
		_btnBOX_READ.setOnClickListener(this);
		_btnEA_READ.setOnClickListener(this);
		_btnCLEAR.setOnClickListener(this);
		_btnRESET.setOnClickListener(this);
		_btnRUN.setOnClickListener(this);
		_edtBOX_CNT.setOnClickListener(this);
		_edtEA_CNT.setOnClickListener(this);
	}
	
	/**
	 * Order matters: the carried-over values must be read before initRequestManager, which uses
	 * them as header defaults.
	 */
	private void initVariables(){
		_reqMgr = new BonaJsonManager();
		_readStat = ReadStat.STOP_READ;
		_readerStat = ReaderStat.DISCONNECTED;
		
		_bonaRfidNet = new BonaRfidNet(); 		
		// RFID calls go to the URL kept in the global variable "BonaRFID_Prod".
		_bonaRfidNet.rfidUrl = getGlobalVariable("BonaRFID_Prod");
		
		_bluetooth = new ConnectSocket();
		_dalRfidCertInfo = new Dal_RfidCertInfo(); 	//RFID 인증정보객체 
		_dalRfidGood = new Dal_RfidGood(); 			//RFID 제품객체 
		
		// onCreate tests this result for null and for an empty TA before doing anything else.
		_entityRfidCertInfo = _dalRfidCertInfo.select(this);
		_arrEntityRfidReturn = new ArrayList<Entity_RfidReturn>();
		_arrEntityTagInfo = new ArrayList<Entity_TagInfo>();
		_entityIF_TM_005_I = new Entity_IF_TM_005_I(); 
		
		//키킹 변수
		_extraSalDt = BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_DT");
		_extraSalNo = BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_NO");
		_extraCustCd = BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_CUST_CD");
		_extraCustNm = BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_CUST_NM");
		
		initRequestManager();	
	}
	
	/**
	 * Rebuilds every form and request header to its default; CLEAR calls it again to restore the
	 * start state. Counts are kept as strings such as "0" and read back through jsonAttrToInt.
	 */
	private void initRequestManager(){
		// Keys 7005, 7001 and 7002 are local DB entries used as session headers on every server
		// request.
		_reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, 7005));//필수변수
		_reqMgr.setHeaderAttribute("gv_userId", BonaLocalDBUtil.simpleSelectKey(this, 7001));
		_reqMgr.setHeaderAttribute("NODE_CODE", BonaLocalDBUtil.simpleSelectKey(this, 7002));
		
		// With no carried-over date, DT is the first 8 characters of BonaDateUtil.getDate(), so
		// that string must be at least 8 long or substring throws.
		_reqMgr.setHeaderAttribute("DT", _extraSalDt.equals("") ? BonaDateUtil.getDate().substring(0, 8): _extraSalDt);
		_reqMgr.setHeaderAttribute("CUST_CD", _extraCustCd.equals("") ? "" : _extraCustCd);
		_reqMgr.setHeaderAttribute("CUST_NM", _extraCustNm.equals("") ? "" : _extraCustNm);
		_reqMgr.setHeaderAttribute("SAL_NO", _extraSalNo.equals("") ? "" : _extraSalNo);
		_reqMgr.setHeaderAttribute("RFID_GOOD_BOX", "");
		_reqMgr.setHeaderAttribute("RFID_GOOD", "");
		_reqMgr.setHeaderAttribute("RFID_GOOD_NM", "전체");
		_reqMgr.setHeaderAttribute("BOX_CNT", "0"); 		//초기값 
		_reqMgr.setHeaderAttribute("BOTL_CNT", "0"); 		//초기값 
		_reqMgr.setHeaderAttribute("LIS", ""); 				//태그 ID 목록 문자열 
		_reqMgr.setHeaderAttribute("BIZR_REG_NO",""); //사업자번호
		_reqMgr.setHeaderAttribute("TERM_ID", ""); 		
	}
	
	//그리드 해더 정보
	private void loadViewFromHeader(){	
		// Copies header attributes into the form fields; call it after any change to _reqMgr that
		// the screen should show.
		_cboCUST_CD.setText(_reqMgr.getHeaderAttributeToString("CUST_NM"));
		_cboRFID_GOOD.setText(_reqMgr.getHeaderAttributeToString("RFID_GOOD_NM"));
		_cboRFID_GOOD.setText(_reqMgr.getHeaderAttributeToString("RFID_GOOD_NM"));
		_edtBOX_CNT.setText(_reqMgr.getHeaderAttributeToString("BOX_CNT"));
		_edtEA_CNT.setText(_reqMgr.getHeaderAttributeToString("BOTL_CNT"));
	}
	
	//그리드 상세 리스트 정보
	private void loadViewFromData() {
		// Builds a fresh adapter on the current list object, which is needed because a search
		// reply assigns a new ArrayList that an older adapter would not see.
		_adapter = new ul_adapter_activity_rfidreturn(this, _arrEntityRfidReturn,_isSaleMode);
		_listView.setAdapter(_adapter);		
	}
	
	/**
	 * If Bluetooth is off, asks the system to enable it, and the answer returns to
	 * onActivityResult under REQUEST_ENABLE_BT; otherwise scanning starts directly.
	 */
	private void startConnect(){
		// 블루투스 활성화 여부를 확인한다.
		if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
			//블루투스가 꺼져있는경우 활성화 요청
			Intent enableBtIntent = new Intent( BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		} else {
			//블루투스가 켜져있는경우 리더기 탐색
			discover();
		}
	}
	
	private void discover() {
		Log.d("BLBLBL", "StartDiscover");
		Log.d("BLBLBL", "ReaderStat : "+_readerStat);
		// Each pass posts SHOW_DISCOVERY, whose handler does nothing while the picker is open, so
		// the dialog is never stacked.
		if (_readerStat == ReaderStat.DISCONNECTED) {
			_handler.sendEmptyMessage(SHOW_DISCOVERY);
			// 탐색 루프가 이미 예약되어 있으면 중복 실행하지 않음
			if (_handler.hasMessages(DISCOVERY_LOOP))
				return;
			// Cancelling before starting restarts a scan that may still be running, and the
			// delayed DISCOVERY_LOOP repeats this every 4 s until onBluetoothDismiss removes it or
			// the state leaves DISCONNECTED.
			BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
			BluetoothAdapter.getDefaultAdapter().startDiscovery();
			_handler.sendEmptyMessageDelayed(DISCOVERY_LOOP, 4000);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // A refused enable request just hides the progress dialog; any other result goes on to the
	    // scan.
	    if (requestCode == REQUEST_ENABLE_BT) {
    		if (resultCode == RESULT_CANCELED) {
        		hideProgressDialog();
        	} else {
        		discover();
        	}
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
		// Disconnects the reader and drops every pending handler message, so the discovery and
		// polling loops cannot fire on a destroyed screen.
		_bluetooth.DisconnectReader();
		_handler.removeCallbacksAndMessages(null);
		// unregisterReceiver throws IllegalArgumentException when the receiver was never
		// registered, which is the case when onCreate took the no-cert branch.
		try {
			unregisterReceiver(bReceiver);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	/**
	 * Locks the header inputs and RUN while tags are read, so the expected counts, customer and
	 * filter stay fixed mid-read; the read, clear and reset buttons stay usable.
	 */
	private void lockControl(boolean lock){
		if(lock){
			setDisableView(_cboCUST_CD);
			setDisableView(_cboRFID_GOOD);
			setDisableView(_edtBOX_CNT);
			setDisableView(_edtEA_CNT);
			setDisableView(_btnRUN);
		}else {
			setEnableView(_cboCUST_CD);
			setEnableView(_cboRFID_GOOD);
			setEnableView(_edtBOX_CNT);
			setEnableView(_edtEA_CNT);
			setEnableView(_btnRUN);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.cbo_activity_rfidreturn_CUST_CD:
			// In sale mode the customer came from the server search, so the picker does not open.
			if(_isSaleMode) return; 
			_cdSaleCust = new Cd_SaleCust(this,"SALE");
			_cdSaleCust.show();
			break;		
		case R.id.cbo_activity_rfidreturn_RFID_GOOR:
			if(_isSaleMode) return; 
			_cdRfidGood = new Cd_RfidGood(this);
			_cdRfidGood.show();
			break;
		// RESET keeps the grid rows but zeroes their read counts and forgets all tags, so the same
		// tags can be read again.
		case R.id.btn_activity_rfidreturn_RESET:
			resetReadData() ;
			loadViewFromData();
			Toast.makeText(this, "데이터를 초기화 합니다.", Toast.LENGTH_SHORT).show();
			break;			
		// CLEAR leaves sale mode and restores default headers, so the next customer choice starts
		// from scratch.
		case R.id.btn_activity_rfidreturn_CLEAR:
			_isSaleMode = false;
			clearReadData();
			initRequestManager();
			loadViewFromHeader();
			loadViewFromData();
			Toast.makeText(this, "화면을 초기화 합니다.", Toast.LENGTH_SHORT).show();
			break;			
		case R.id.edt_activity_rfidreturn_BOX_CNT:
			if(_isSaleMode) return; 
			// Opens with the current box and bottle counts; the chosen values come back through
			// onQuantityCdDialogReturn.
			_cdQty = new Cd_InputQty(this,
					BonaNumberUtil.jsonAttrToInt( _reqMgr.getHeaderAttribute("BOX_CNT")) ,
					BonaNumberUtil.jsonAttrToInt( _reqMgr.getHeaderAttribute("BOTL_CNT")),"BOX_CNT");
			_cdQty.show();
			break;
		case R.id.btn_activity_rfidreturn_BOX_READ:
			// This button only shows a notice and returns, so no read starts from it.
			showAlert("구글 플레이스토어 약관으로 인해\n900Mhz 블루투스 리더기를 더 이상 지원할 수 없습니다.");
			return;
		case R.id.edt_activity_rfidreturn_BOTL_CNT:
			if(_isSaleMode) return; 
			// The bottle field opens the same dialog with the same arguments as the box field.
			_cdQty = new Cd_InputQty(this,
					BonaNumberUtil.jsonAttrToInt( _reqMgr.getHeaderAttribute("BOX_CNT")) ,
					BonaNumberUtil.jsonAttrToInt( _reqMgr.getHeaderAttribute("BOTL_CNT")),"BOX_CNT");
			_cdQty.show();
			break;
		case R.id.btn_activity_rfidreturn_BOTL_READ:
			showAlert("구글 플레이스토어 약관으로 인해\n900Mhz 블루투스 리더기를 더 이상 지원할 수 없습니다.");
			return;
			
		case R.id.btn_activity_rfidreturn_RUN:
			// RUN needs at least one accepted tag, and the grid's BOX_READ and BOTL_READ sums must
			// equal BOX_CNT and BOTL_CNT; e.g. BOX_CNT "2" passes with two rows of BOX_READ 1
			// each.
			if(_arrEntityTagInfo.size() <= 0 ){
				showAlert("인식된 태그가 없습니다."); 
				return;
			}else if(BonaNumberUtil.getIntSum(_arrEntityRfidReturn, "BOX_READ") 
					!= BonaNumberUtil.jsonAttrToInt( _reqMgr.getHeaderAttribute("BOX_CNT"))){
				showAlert("BOX 인식수량이 일치하지 않습니다."); 
				return;
			}else if(BonaNumberUtil.getIntSum(_arrEntityRfidReturn, "BOTL_READ") 
					!= BonaNumberUtil.jsonAttrToInt( _reqMgr.getHeaderAttribute("BOTL_CNT"))){
				showAlert("EA 인식수량이 일치하지 않습니다."); 
				return;
			}
			
			//기존 전송이력 확인 
			searchPre();
			break;			
		}
	}
	
	
	//인식된 태그를 반품 리스트 수량에 반영 
	private void setRfidReturnData(){
		//불러온 반품 내역이 있는 경우 기존 항목의 인식수량만 갱신
		if(_isSaleMode){			
		// Sale mode: each unchecked tag is matched to the first row whose box or bottle item code
		// equals the tag's NTS_ITM_CD; UT "1" counts a bottle and anything else a box, adding 1 to
		// READ and taking 1 from REMAIN, e.g. BOTL_REMAIN 5 becomes 4. A tag with no matching row
		// is still marked checked but counts nowhere.
		for (int i = 0 ; i < _arrEntityTagInfo.size(); i++ ){
			if (_arrEntityTagInfo.get(i).isIS_CHECKED()) {
				continue;
			}
			// The tag is marked before matching so that the next call, which the polling step
			// makes after every accepted tag, never counts it twice.
			_arrEntityTagInfo.get(i).setIS_CHECKED( true);

			boolean isExist = false;
			int itemPos = 0;
			for (int j = 0; j < _arrEntityRfidReturn.size(); j++) {
				if (_arrEntityTagInfo.get(i).getNTS_ITM_CD().equals(_arrEntityRfidReturn.get(j).getNTS_BOX_ITM_CD()) 
						|| _arrEntityTagInfo.get(i).getNTS_ITM_CD().equals(_arrEntityRfidReturn.get(j).getNTS_BOTL_ITM_CD())){
					
					isExist =true;
					itemPos=j;
					break;
				}
			}
			
			if(isExist){
				
				if(_arrEntityTagInfo.get(i).getUT().equals("1")){
					_arrEntityRfidReturn.get(itemPos).setBOTL_READ(_arrEntityRfidReturn.get(itemPos).getBOTL_READ()+ 1);
					_arrEntityRfidReturn.get(itemPos).setBOTL_REMAIN(_arrEntityRfidReturn.get(itemPos).getBOTL_REMAIN()- 1);
				}else{				
					_arrEntityRfidReturn.get(itemPos).setBOX_READ(_arrEntityRfidReturn.get(itemPos).getBOX_READ() + 1);
					_arrEntityRfidReturn.get(itemPos).setBOX_REMAIN(_arrEntityRfidReturn.get(itemPos).getBOX_REMAIN()- 1);
				}
			}
		}			
		}else{	
		// Manual mode: a matched tag only raises READ, while an unmatched tag appends a new row
		// that has its item code in the box or bottle slot according to UT.
		for (int i = 0 ; i < _arrEntityTagInfo.size(); i++ ){
			if (_arrEntityTagInfo.get(i).isIS_CHECKED()) {
				continue;
			}
			_arrEntityTagInfo.get(i).setIS_CHECKED( true);

			boolean isExist = false;
			int itemPos = 0;
			for (int j = 0; j < _arrEntityRfidReturn.size(); j++) {
				if (_arrEntityTagInfo.get(i).getNTS_ITM_CD().equals(_arrEntityRfidReturn.get(j).getNTS_BOX_ITM_CD()) 
						|| _arrEntityTagInfo.get(i).getNTS_ITM_CD().equals(_arrEntityRfidReturn.get(j).getNTS_BOTL_ITM_CD())){
					
					isExist =true;
					itemPos=j;
					break;
				}
			}

			if(isExist){
				Log.d("DEDEDEDEDE", "RFID ADD LIST : 수정되어야 함 ");
				if(_arrEntityTagInfo.get(i).getUT().equals("1")){					
					_arrEntityRfidReturn.get(itemPos).setBOTL_READ(_arrEntityRfidReturn.get(itemPos).getBOTL_READ()+ 1);					
				}else{					
					_arrEntityRfidReturn.get(itemPos).setBOX_READ(_arrEntityRfidReturn.get(itemPos).getBOX_READ() + 1);					
				}
			}else{
				Log.d("DEDEDEDEDE", "RFID ADD LIST : 추가되어야 함 ");
				if(_arrEntityTagInfo.get(i).getUT().equals("1")){
					_arrEntityRfidReturn.add(new Entity_RfidReturn("",_arrEntityTagInfo.get(i).getNTS_ITM_CD(),_arrEntityTagInfo.get(i).getNTS_ITM_NM(),0,1));
				}else{					
					_arrEntityRfidReturn.add(new Entity_RfidReturn(_arrEntityTagInfo.get(i).getNTS_ITM_CD(),"",_arrEntityTagInfo.get(i).getNTS_ITM_NM(),1,0));	
				}
			}
		}
		}
		
		// The null check covers calls made before loadViewFromData has created an adapter.
		if(_adapter != null) _adapter.notifyDataSetChanged(); 
	}

	
	/**
	 * REMAIN is restored from each row's BOX and BOTL totals; clearing the tag list lets addTag
	 * accept the same tag IDs again.
	 */
	private void resetReadData(){
		for (int i = 0; i < _arrEntityRfidReturn.size(); i++ ){
			_arrEntityRfidReturn.get(i).setBOTL_READ(0);
			_arrEntityRfidReturn.get(i).setBOX_READ(0);
			_arrEntityRfidReturn.get(i).setBOTL_REMAIN(_arrEntityRfidReturn.get(i).getBOTL());
			_arrEntityRfidReturn.get(i).setBOX_REMAIN(_arrEntityRfidReturn.get(i).getBOX());
		}

		_arrEntityTagInfo.clear();
	}
	
	/**
	 * Created while the activity is built on the main thread, so background threads post Messages
	 * here and every view change happens on that thread.
	 */
	Handler _handler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DISCOVERY_LOOP:
				discover();
				break;	
				
			case SHOW_DISCOVERY:
				// Returning while the picker is open stops the 4-second discovery loop from
				// opening a new dialog on each pass.
				if(_cdBluetooth != null && _cdBluetooth.isShowing())
					return;
				
				_arrEntityBlueTooth = new ArrayList<Entity_Bluetooth>();				
				Set<BluetoothDevice> devs = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
					// Only bonded devices whose name contains "RFID" are listed at first; devices
					// found during the scan are added later by bReceiver.
					for (BluetoothDevice dev : devs) {
						if (dev.getName().indexOf("RFID") >=0 )
						_arrEntityBlueTooth.add(new Entity_Bluetooth(dev));
						}

					_cdBluetooth = new Cd_Bluetooth(Activity_RfidReturn.this, _arrEntityBlueTooth,
							"DEVICE_DISCOVER");
					_cdBluetooth.show();
				break;
			case TRY_CONNECT:
				showProgressDialog("프린터 연결 중입니다...", false);				
				// Discovery is cancelled before connecting because an active Bluetooth scan slows
				// socket connections.
				BluetoothAdapter.getDefaultAdapter().cancelDiscovery();							
				conenctDevice();
				break;
			case CONNECT_READER_SUCCESS:
				hideProgressDialog();
				_readerStat = ReaderStat.CONNECTED;
				int batteryStatus = _bluetooth.getBatteryStatus();
				String strBatteryStatus;
				
				// Reader battery levels map 4 to very good, 3 to good, 2 to caution, and any other
				// value, e.g. 1 or 0, to charge needed.
				if( batteryStatus ==4 ){
					strBatteryStatus= "매우양호";
				}else if( batteryStatus ==3 ){
					strBatteryStatus= "양호";
				}else if( batteryStatus ==2 ){
					strBatteryStatus= "주의";
				}else{
					strBatteryStatus= "충전요망";
				}
								
				Toast.makeText(Activity_RfidReturn.this, "리더기 연결성공, 베터리 상태 :" +strBatteryStatus, Toast.LENGTH_SHORT).show();
				
				// A read asked for before the reader was connected is resumed: the state is first
				// set to STOP_READ so that BeginTagRead takes its start branch, locking controls,
				// beginning the read and starting the poll.
				if(_readStat == ReadStat.BOX_READING){
					_readStat = ReadStat.STOP_READ;
					BeginTagRead(ReadStat.BOX_READING);					
				} else if(_readStat == ReadStat.EA_READING){
					_readStat = ReadStat.STOP_READ;
					BeginTagRead(ReadStat.EA_READING);					
				} 
				
				break;
			case CONNECT_READER_FAIL:
				hideProgressDialog();
				Toast.makeText(Activity_RfidReturn.this, "리더기 연결실패", Toast.LENGTH_SHORT).show();
				_readerStat = ReaderStat.DISCONNECTED;
				break;
			case CHECK_READ_TAG:
				int boxCnt =0;
				int botlCnt =0;
				int boxEnd=0;
				int botlEnd=0;
				
				// Only does work when the reader holds tags; otherwise it just falls through to
				// rescheduling.
				if( _bluetooth.GetTagList() != null && _bluetooth.GetTagListSize() > 0 ){
					//현재 그리드에 존재하는 BOX QTY 더하기 
					boxCnt = BonaNumberUtil.getIntSum(_arrEntityRfidReturn, "BOX_READ");
					//그리드에 현재 존재하는 BOTL QTY 더하기 
					botlCnt = BonaNumberUtil.getIntSum(_arrEntityRfidReturn, "BOTL_READ");
					
					//최종체크할대상 즉 내가 발주한 BOX , BOTL 수량
					boxEnd = BonaNumberUtil.jsonAttrToInt(  _reqMgr.getHeaderAttribute("BOX_CNT"));
					botlEnd = BonaNumberUtil.jsonAttrToInt( _reqMgr.getHeaderAttribute("BOTL_CNT"));
					
					Log.d("asdasdas", "READ_STAT :" + _readStat + "BOX["+ boxCnt  + "/" + boxEnd + "  BOTL["+ botlCnt+ "/" + botlEnd);
					
					// STOP_READ returns without rescheduling, which ends the polling loop.
					if(_readStat == ReadStat.STOP_READ) return; 
					
					// Reading ends by itself once both grid sums reach the expected counts; if
					// only the current mode's count is met, the poll repeats without taking tags.
					if(boxCnt == boxEnd && botlCnt == botlEnd){
						endTagRead();
						return;
					} else if ( _readStat == ReadStat.BOX_READING && boxCnt == boxEnd){
						sendEmptyMessageDelayed(CHECK_READ_TAG, 500);
						return; 
					} else if ( _readStat == ReadStat.EA_READING && botlCnt == botlEnd){
						sendEmptyMessageDelayed(CHECK_READ_TAG, 500);
						return; 
					} 
							
					int loopCnt = _bluetooth.GetTagListSize(); 
					Log.d("RFID_OUT", "CUR POS : " + _curTagListPos  + "   loopCnt : " + loopCnt);
					
					boolean result = false; 
					try {
						Entity_TagInfo tagInfo =  new Entity_TagInfo();		
						// Only tag index 0 is taken: spaces are removed and characters 4 to 28
						// kept, giving a 24-character tag ID. A short or null string throws, is
						// caught and skips the tag.
						tagInfo.setTAG_ID(_bluetooth.GetTagByIndex(0).replace(" ", "").substring(4, 28));
						Log.d("RFID_OUT", "TAG_POS(0) :" + tagInfo.getTAG_ID());
						result = addTag(tagInfo);						
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
					catch(IndexOutOfBoundsException ibe  ){
						ibe.printStackTrace();
					}
					
					// The reader's whole list is cleared after each poll, whether or not the tag
					// was accepted.
					_bluetooth.ClearTagList();

					// The grid is retallied only when addTag appended a new tag.
					if(result)
						setRfidReturnData();
				}
				
				// Reschedules every 500 ms while a read is active, including polls that found no
				// tags.
				if(_readStat != ReadStat.STOP_READ)
					sendEmptyMessageDelayed(CHECK_READ_TAG, 500);
			
				
				break;
				
			case HANDLER_NTS_TRANS:			
				hideProgressDialog();
			
				String transMsg = (String)msg.obj;
				
				// Only the reply text meaning "success" moves on to the server save; any other
				// text is shown as an alert.
				if(transMsg.equals("성공")){
					//저장 처리 
					save();					
				}else{
					showAlert(transMsg);
				}				
				break;
				
			case HANDLER_SEARCH_SALE: //해당일자 출고 제품 내역 리스트 조회 	
			case HANDLER_SEARCH_SAL_NO:
				hideProgressDialog();  
				String[] sv_reply = (String[])msg.obj;
				// The first reply element carries the server error code, and anything but "0000"
				// is shown and stops handling.
				String sv_ErrMsg = BonaStringUtil.getErrorFromJson(sv_reply[0]);
				
				if(!sv_ErrMsg.equals("0000")){		
					showAlert(sv_ErrMsg); 
					return ; 
				}
				
				try {
					// Replaces the grid list; loadViewFromData below is needed because the old
					// adapter still points at the previous list.
					_arrEntityRfidReturn = (ArrayList<Entity_RfidReturn>) BonaStringUtil.getJasonToEntity(sv_reply[0], Entity_RfidReturn.class);
					
					if(_arrEntityRfidReturn.size() == 0){					
						showAlert("당일 반품된 RFID 상품이 없습니다.");	
						_isSaleMode = false;
					}else{						
						// A non-empty return list clears the product filter and sets the expected
						// counts to the summed BOX and BOTL totals, e.g. rows with BOX 3 and 2
						// give BOX_CNT 5, then enters sale mode.
						_reqMgr.setHeaderAttribute("RFID_GOOD","");
						_reqMgr.setHeaderAttribute("RFID_GOOD_NM" , "전체");
						_reqMgr.setHeaderAttribute("BOX_CNT" , BonaNumberUtil.getIntSum(_arrEntityRfidReturn, "BOX"));
						_reqMgr.setHeaderAttribute("BOTL_CNT" , BonaNumberUtil.getIntSum(_arrEntityRfidReturn, "BOTL"));
						_isSaleMode = true; 
						loadViewFromHeader();
					}
					loadViewFromData();
					
					if( msg.what == HANDLER_SEARCH_SAL_NO){
						showAlert("구글 플레이스토어 약관으로 인해\n900Mhz 블루투스 리더기를 더 이상 지원할 수 없습니다.");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showAlert("파싱 에러 ");
				}
				
				break;
			// Element 0 holds customer data and element 1 the earlier send history for the listed
			// tags; both must carry "0000".
			case HANDLER_SEARCH_PRE://기존전송이력 확인  
				hideProgressDialog();
				
				String[] pre_reply = (String[])msg.obj;
				sv_ErrMsg = BonaStringUtil.getErrorFromJson(pre_reply[0]);
				
				if(!sv_ErrMsg.equals("0000")){		
					showAlert(sv_ErrMsg); 
					return ; 
				}
				
				sv_ErrMsg = BonaStringUtil.getErrorFromJson(pre_reply[1]);
				
				if(!sv_ErrMsg.equals("0000")){		
					showAlert(sv_ErrMsg); 
					return ; 
				}
				
				BonaJsonManager JMrequest = new BonaJsonManager(pre_reply[0]);
				JMrequest.setRowPosition(0);
				
				// Row 0 of the customer reply must exist and have a 10-character business number,
				// which is stored as DR for the transfer and the save.
				if( JMrequest.getRowCount() == 0 || JMrequest.getRowAttributeToString("BIZR_REG_NO").length() != 10 ){
					showAlert("대상 거래처의 사업자번호를 확인해 주십시오."); 
					return ;
				}else{
					_entityIF_TM_005_I.setDR(JMrequest.getRowAttributeToString("BIZR_REG_NO"));					
				}
				
				JMrequest = new BonaJsonManager(pre_reply[1]);
				
				// With no earlier history the transfer starts directly; otherwise each history row
				// sent to a different CUST_CD than the current one adds a line of product name,
				// customer name and IO_DT for each matching tag ID.
				if(JMrequest.getRowCount() == 0){
					//기존 전송 이력 없을경우  
					ntsTransTag(); 
				}else{
					//자신의 거래처가 아닌 거래처로 전샬되었을경우 체크
					String conMsg = "";
					for (int i = 0; i < JMrequest.getRowCount(); i++) {
						JMrequest.setRowPosition(i);		
						if(JMrequest.getRowAttributeToString("CUST_CD").equals(_reqMgr.getHeaderAttributeToString("CUST_CD"))){
							continue ;
						}else{
							for (int j = 0; j < _arrEntityTagInfo.size(); j++){
								if(_arrEntityTagInfo.get(j).getTAG_ID().equals(JMrequest.getRowAttributeToString("TAG_ID"))){
									conMsg += _arrEntityTagInfo.get(j).getNTS_ITM_NM() + " : "
											+ JMrequest.getRowAttributeToString("CUST_NM") + " : "
											+ JMrequest.getRowAttributeToString("IO_DT") + "\n";
								}
							}			
						}
					}
					// The confirm alert is shown even when every history row belongs to the
					// current customer; a yes answer under PPE_CHECK starts ntsTransTag.
					showAlert(conMsg + "반품 전송을 진행하시겠습니까?", "PPE_CHECK");
				}
				
				break;
				
			case HANDLER_SAVE:
				hideProgressDialog();	
				String[] reply = (String[])msg.obj;
				sv_ErrMsg = BonaStringUtil.getErrorFromJson(reply[0]);

				// The save reply uses the same "0000" success code as the search replies.
				if(!sv_ErrMsg.equals("0000")){		
					showAlert(sv_ErrMsg); 
					return ; 
				}
				
				showAlert("반품전송을 완료하였습니다.");
				break;
				
			}
		}
	};
	
	private void conenctDevice(){
		// CONNECTING is set before the thread starts so that discover and bReceiver ignore scans
		// while the connect is in flight.
		_readerStat = ReaderStat.CONNECTING;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Only a true return posts success; a false return or any of the caught
					// reflection and security exceptions falls through to CONNECT_READER_FAIL.
					if (_bluetooth.ConnectReader(_btDevice)) {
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
		thread.setPriority(java.lang.Thread.MIN_PRIORITY);
		thread.start();
	}
	
	public void BeginTagRead(ReadStat readStat) {
		// When stopped, it locks the controls, sets the mode, starts the reader and posts the
		// first poll. When a read is already running, it only switches which tag kind addTag
		// accepts, so a second polling loop is never started.
		if(_readStat == ReadStat.STOP_READ){
			lockControl(true);
			Toast.makeText(this, "태그인식 시작", Toast.LENGTH_SHORT).show();
			_readStat = readStat; 
			_bluetooth.BeginRead();
			_handler.sendEmptyMessage(CHECK_READ_TAG);
		}else{
			if(readStat == ReadStat.BOX_READING)
				Toast.makeText(this, "BOX 태그인식", Toast.LENGTH_SHORT).show();
			else 
				Toast.makeText(this, "EA 태그인식", Toast.LENGTH_SHORT).show();
			_readStat = readStat;
		}
	}
	
	private void searchData(final int sql_type){
		showProgressDialog("디오니소스 서버 조회중...");

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
					try {	
						Message transMsg = new Message(); 
						// The caller's code becomes msg.what, letting one handler case tell the
						// sale-date search from the sale-number search, as both use rfidreturn_s01
						// with the full header.
						transMsg.what = sql_type; 
						
						transMsg.obj =
								BonaFspNet.transaction( 
										getGlobalVariable("dionysos_server"), 
										"xms", 
										"rfidreturn_s01", 
										_reqMgr.getJSONString());
			       
			        	// When checkRespMsg rejects the reply, no message is posted to the
			        	// handler.
			        	if(!checkRespMsg((String[])transMsg.obj)) return;
			        	_handler.sendMessage(transMsg);	
					} catch (UnsupportedEncodingException e1) {
						hideProgressDialog();
						e1.printStackTrace();
					}
			}
		});
		
		thread.start();
	}
	

	private void searchPre(){
		
		showProgressDialog("기존 전송이력 확인 중입니다....");
		_reqMgr.clear();

		// Joins tag IDs with "','", e.g. tags A, B and C give A','B','C; the one- and two-tag
		// branches produce the same text as the general loop.
		StringBuilder LIS = new StringBuilder();
		if(_arrEntityTagInfo.size() == 1){
			LIS.append(_arrEntityTagInfo.get(0).getTAG_ID());
		}else if(_arrEntityTagInfo.size() == 2){
			LIS.append(_arrEntityTagInfo.get(0).getTAG_ID() + "','");
			LIS.append(_arrEntityTagInfo.get(1).getTAG_ID());
		}else{
			for (int i = 0 ; i< _arrEntityTagInfo.size(); i++){
				if(i != _arrEntityTagInfo.size() -1){
					LIS.append(_arrEntityTagInfo.get(i).getTAG_ID() + "','");
				}else{
					LIS.append(_arrEntityTagInfo.get(i).getTAG_ID());
				}
			}
		}	

		_reqMgr.setHeaderAttribute("LIS", LIS.toString());
		
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
					try {
						Message transMsg = new Message(); 
						transMsg.what = HANDLER_SEARCH_PRE; 
						
						transMsg.obj =
								BonaFspNet.transaction( 
										getGlobalVariable("dionysos_server"), 
										"xms", 
										"rfidreturn_s02", 
										_reqMgr.getJSONString());
						// LIS is emptied right after the request, so later requests such as the
						// save do not carry the tag list.
						_reqMgr.setHeaderAttribute("LIS", "");
			        	if(!checkRespMsg((String[])transMsg.obj)) return;
			        	_handler.sendMessage(transMsg);	
					} catch (UnsupportedEncodingException e1) {
						hideProgressDialog();
						e1.printStackTrace();
					}
			}
		});
		thread.start();
	}
		
	private void save(){
		showProgressDialog("반품 내역을 기록합니다...");
		// Copies the business number and terminal ID from the transfer entity into the save
		// request headers.
		_reqMgr.setHeaderAttribute("BIZR_REG_NO", _entityIF_TM_005_I.getDR());
		_reqMgr.setHeaderAttribute("TERM_ID", _entityIF_TM_005_I.getTI());
		_reqMgr.clear();
		
		try {
			// Serialises the tag list into _reqMgr; if that fails an alert is shown and no request
			// is sent.
			BonaStringUtil.getJasonString(_arrEntityTagInfo, _reqMgr);
		} catch (Exception e) {
			e.printStackTrace();   
			showAlert("저버 전송객체 생성 실패");
			return; 
		}
		
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Message transMsg = new Message(); 
					transMsg.what = HANDLER_SAVE; 
					
					transMsg.obj =
							BonaFspNet.transaction( 
									getGlobalVariable("dionysos_server"), 
									"xms", 
									"rfidreturn_i01", 
									_reqMgr.getJSONString());
					
			        if (!checkRespMsg((String[])transMsg.obj)) return;
			        _handler.sendMessage(transMsg);
					return ; 
				} catch (UnsupportedEncodingException e1) {
					hideProgressDialog();
					e1.printStackTrace();
				}
			}
		});
		thread.start();
	}

		
	private void ntsTransTag(){ 
		// TI, TA and WR come from the stored RFID cert, TD is the current date, TQ is the tag
		// count as a string, e.g. "3", and LI is the list of tag IDs.
		_entityIF_TM_005_I.setTI(_entityRfidCertInfo.getTI());
		_entityIF_TM_005_I.setTA(_entityRfidCertInfo.getTA());
		_entityIF_TM_005_I.setTD(BonaDateUtil.getDate());
		_entityIF_TM_005_I.setWR(_entityRfidCertInfo.getWR());
		_entityIF_TM_005_I.setTQ(Integer.toString(_arrEntityTagInfo.size()));
		
		ArrayList<String>arrStr = new ArrayList<String>();
		
		for (int i = 0 ; i < _arrEntityTagInfo.size(); i++ ){
			arrStr.add(_arrEntityTagInfo.get(i).getTAG_ID());
		}
		
		_entityIF_TM_005_I.setLI(arrStr);
		
		showProgressDialog("반품전송 중입니다...");
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Message transMsg = new Message(); 
				try {
					transMsg.what = HANDLER_NTS_TRANS; 
					// IF_TM_005 returns the text that HANDLER_NTS_TRANS compares with the success
					// word before saving.
					transMsg.obj = _bonaRfidNet.IF_TM_005(Activity_RfidReturn.this, _entityIF_TM_005_I);	
					_handler.sendMessage(transMsg);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}				
			}
		});
		thread.setPriority(java.lang.Thread.MIN_PRIORITY);
		thread.start();
	}
	
	private void endTagRead(){
		// Setting STOP_READ makes the next CHECK_READ_TAG poll return without rescheduling;
		// controls unlock and the reader stops reading.
		_readStat = ReadStat.STOP_READ;
		lockControl(false);
		_bluetooth.FinishRead();
	}

	@Override
	public void onBackPressed() {
		// While reading, back only stops the read; a second press leaves the screen.
		if(_readStat != ReadStat.STOP_READ){
			endTagRead();		
			Toast.makeText(this, "태그인식 중지", Toast.LENGTH_SHORT).show();
		}else
			super.onBackPressed();
	}
	
	@Override
	public void onAlertDialog(final DialogInterface dialog, final int which,
			String value) {
		if (value.equals("CHECK_BT")) {
			;
		} else if (value.equals("EXIT_ACTIVITY")) {
			finish();
		} else if (value.equals("CONN_FAIL")) {
			;
		} else if (value.equals("AUTO_INPUT")) {
			// AUTO_INPUT follows a customer choice: yes loads that day's return list from the
			// server, no leaves the grid for manual reading.
			if(which == DialogInterface.BUTTON_POSITIVE){
				_isSaleMode = false ; // 자동매출 및 출고처리 내역 불러오기
				clearReadData();
				searchData(HANDLER_SEARCH_SALE);
			}else{
				_isSaleMode = false; // 반품 선택시 수기로 입력
				clearReadData();
			}
		} else if (value.equals("PPE_CHECK")) {
			if(which == DialogInterface.BUTTON_POSITIVE){
				ntsTransTag();
			}
		}
	}
	
	final BroadcastReceiver bReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Found devices count only while disconnected with the picker open and named "RFID"; a
			// known address is marked discovered, any other is appended as discovered, and the
			// dialog is refreshed.
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				Log.d("BL", device.getName()+"\n"+device.getAddress());
				if (_readerStat == ReaderStat.DISCONNECTED && _arrEntityBlueTooth != null && _cdBluetooth != null) {
					if (device.getName() != null && device.getName().indexOf("RFID") > -1) {						
						for(int i=0; i<_arrEntityBlueTooth.size(); i++){
							if(_arrEntityBlueTooth.get(i).getBT_DEVICE().getAddress().equals(device.getAddress())){
								_arrEntityBlueTooth.get(i).setIS_DISCOVERED(true);
								_cdBluetooth.notifyDatasetChanged();
								return;
							}
						}
						_arrEntityBlueTooth.add(new Entity_Bluetooth(device, true));
						_cdBluetooth.notifyDatasetChanged();
					}
				}
			} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Losing the link to the chosen reader marks it disconnected and ends any read, so
				// the poll loop stops and controls unlock.
				if (_btDevice != null && device != null && _btDevice.getAddress().equals(device.getAddress())) {
					_readerStat = ReaderStat.DISCONNECTED;
					endTagRead();
				}
			}
		}
	};
	
	public boolean addTag(Entity_TagInfo tagInfo){
		boolean isExist = false;
		
		// A tag ID already in the list is rejected and returns false, because the reader reports
		// the same tag many times.
		for (int i = 0 ; i < _arrEntityTagInfo.size(); i++ ){
			if(_arrEntityTagInfo.get(i).getTAG_ID().equals(tagInfo.getTAG_ID())){
				isExist = true;
				break;
			}
		}
			
		if(isExist) return false; //에러발생이 아닌 리더기 연속인식으로 인한 값중첩 오류임 

		// The hex tag ID is turned into a bit string and decoded by bitToEntity into product code,
		// company, type and parent code.
		String binary = BonaStringUtil.haxStringToBinaryString(tagInfo.getTAG_ID());
		Entity_IF_DW_002_OL rfidgood = _bonaRfidNet.bitToEntity(binary);
			
		
		//선택된 RFID 제품이 있으면 다른 제품 태그는 제외 
		if( ! _reqMgr.getHeaderAttributeToString("RFID_GOOD").equals("")){
			if( ! rfidgood.getPC().equals(_reqMgr.getHeaderAttributeToString("RFID_GOOD"))){				
				return false; 
			}
		}
		
		// The product name comes from the local product table by product code.
		String rfidGoodNm =_dalRfidGood.selectByCode(this, rfidgood.getPC()).getGN();				
		rfidgood.setGN(rfidGoodNm);
		
		// Box reading rejects type "1" tags, which are bottles, and bottle reading accepts only
		// type "1"; e.g. a type "1" tag read in BOX_READING returns false.
		if(_readStat == ReadStat.BOX_READING){
			if(rfidgood.getPT().equals("1")){
				Log.d("DEDEDEDEDE", "RFID : 박스인식이지만 병이라서 아웃" );
				return false ; 
			}
		}else if(_readStat == ReadStat.EA_READING ){
			if(! rfidgood.getPT().equals("1")){
				Log.d("DEDEDEDEDE", "RFID : 병이지만 박스라서 아웃" );
				return false ; 
			}
		}
    	
    	//TAG테이블 VALUE SET 
    	tagInfo.setNTS_ITM_NM(rfidgood.getGN());
    	tagInfo.setCOMPAY_CD(rfidgood.getCC());
    	tagInfo.setNTS_ITM_CD(rfidgood.getPC());
    	tagInfo.setUP_NTS_ITM_CD(rfidgood.getUP());
    	tagInfo.setUT(rfidgood.getPT());
		// Returns true only here, after the tag has been filled and appended; callers use that to
		// decide whether to retally the grid.
		_arrEntityTagInfo.add(tagInfo);
			
		return true ; 
	}
	

	@Override
	public void onProgressDialogDismiss(DialogInterface dialog, String value) {
	}

	@Override
	public void onProgressDialogCancel(DialogInterface dialog, String value) {
		// Cancelling the reader-search progress closes the screen, and cancelling the tag-reading
		// progress stops the read.
		if(value.equals("SEARCHING_READER")){
			finish();
		}else	if(value.equals("TAG_READING")){
			endTagRead();
		}
	}

	@Override
	public void onDialogReturn(String value1, String value2) {
		
	}

	@Override
	public void onQuantityCdDialogReturn(String boxQty, String botlQty,
			int boxKey, int botlKey, String value) {
		
		// A negative key overrides the typed value with its absolute value, e.g. boxKey -3 sets
		// boxQty to "3".
		if(boxKey < 0){
			boxQty = String.valueOf(boxKey * -1);
		}
		
		if(botlKey <0){
			botlQty =String.valueOf(botlKey * -1); 
		}
		
		//수량 저장 처리 & 화면 수량 수정 
		_reqMgr.setHeaderAttribute("BOX_CNT", boxQty);
		_reqMgr.setHeaderAttribute("BOTL_CNT", botlQty);
		_edtBOX_CNT.setText(boxQty);
		_edtEA_CNT.setText(botlQty);
		 
	}

	@Override
	public void onNumberCdDialogReturn(String boxQty, long botlQty,
			String description) {
	}


	@Override
	public void onSaleCustDialogReturn(String custCd, String custNm,
			String sTemp, String sTemp2, String sTemp3, String sTemp4,
			String sTemp5) {
		_reqMgr.setHeaderAttribute("CUST_CD", custCd);
		_reqMgr.setHeaderAttribute("CUST_NM", custNm);
		_cboCUST_CD.setText(custNm);
		
		// After a customer is chosen, the yes/no alert tagged AUTO_INPUT asks whether to load that
		// day's RFID return list.
		showAlert(ALERT_KIND.DIONYSOS_ALERT_YN, "RFID 당일 반품 정보를 가져오시겠습니까?", "AUTO_INPUT"); 
	}

	@Override
	public void onRfidGoodDialog(Entity_IF_DW_002_OL resultEntity) {
		// addTag filters by this product code whenever it is non-empty.
		_reqMgr.setHeaderAttribute("RFID_GOOD", resultEntity.getPC());
		_reqMgr.setHeaderAttribute("RFID_GOOD_NM",resultEntity.getGN());
		_cboRFID_GOOD.setText(resultEntity.getGN());
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both orientations re-inflate and rebind the views, restore the header, relock controls
		// during a read and rebind the grid adapter.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			initLayout();
			loadViewFromHeader();
			if(_readStat != ReadStat.STOP_READ ){
				lockControl(true);
			}
			loadViewFromData();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			initLayout();
			loadViewFromHeader();
			if(_readStat != ReadStat.STOP_READ ){
				lockControl(true);
			}
			loadViewFromData();
		}
	}
	
	@Override
	public void onBluetoothDeviceReturn(BluetoothDevice device, String tag) {
		// TRY_CONNECT is handled on a later pass of the handler's looper, so _btDevice is already
		// set when conenctDevice reads it, as long as this callback runs on that same thread.
		_handler.sendEmptyMessage(TRY_CONNECT);
		_btDevice = device;
	}

	@Override
	public void onBluetoothDismiss(String tag) {
		// Closing the picker stops the scan and removes the pending 4-second discovery loop.
		BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
		_handler.removeMessages(DISCOVERY_LOOP);
	}

	private void clearReadData(){
		
	
	}

}
