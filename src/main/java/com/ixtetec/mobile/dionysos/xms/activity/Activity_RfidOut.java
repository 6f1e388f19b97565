/*
 * Runs an RFID shipment screen: the user sets a date, a customer, an optional product filter, the
 * expected box and bottle counts and the amounts, and all of these are kept as header attributes
 * in _reqMgr. Tags from a Bluetooth reader are polled through _handler, decoded in addTag and
 * tallied into per-item rows in setRfidOutData, which the list adapter shows. The RUN button
 * checks the tallies against the expected counts, queries earlier transmissions (rfidout_s02),
 * sends the tags through IF_TM_004 and, on the success string, records them with rfidout_i01. Each
 * network call runs on its own thread and posts its result to _handler.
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
import com.ixtetec.mobile.dionysos.xms.StringDoc;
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
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_TM_004_I;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_RfidCertInfo;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_RfidOut;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_TagInfo;
import com.ixtetec.mobile.dionysos.xms.uc.uc_EditText_NumberComma;
import com.ixtetec.mobile.dionysos.xms.ul.adapter.ul_adapter_activity_rfidout;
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

/**
 * Also acts as the callback target for its dialogs (date, customer, product, quantity, number,
 * Bluetooth device) and for the alert and progress dialogs of Activity_Base.
 */
public class Activity_RfidOut extends Activity_Base implements View.OnClickListener, IActivity_Bluetooth {

	Cd_WheelDate		_cdDate;
	Cd_SaleCust			_cdSaleCust;
	Cd_RfidGood			_cdRfidGood;
	Cd_Bluetooth		_cdBluetooth;
	Cd_InputQty			_cdQty;
	Cd_InputNumber		_cdNumber;
	
	/**
	 * Holds the screen's header values (DT, CUST_CD, BOX_CNT, SUM_AMT and so on) as strings;
	 * views, dialogs, the tag checks and every server request read from and write to this one
	 * object.
	 */
	BonaJsonManager		_reqMgr; 
	
	/**
	 * Set when a device is picked in the Bluetooth dialog; the connect thread uses it, and the
	 * disconnect broadcast compares addresses against it.
	 */
	BluetoothDevice		_btDevice;
	
	ul_adapter_activity_rfidout	_adapter;
	
	Button		_btnBOX_READ;
	Button		_btnEA_READ;
	Button		_btnCLEAR;
	Button		_btnRESET;
	Button		_btnRUN;
	
	EditText	_calDT;
	EditText	_cboCUST_CD;
	EditText	_cboRFID_GOOD;
	EditText	_edtBOX_CNT;
	EditText	_edtEA_CNT;
	
	uc_EditText_NumberComma		_uedtSUM_AMT;
	uc_EditText_NumberComma		_uedtSUPP_AMT;
	uc_EditText_NumberComma		_uedtVAT_AMT;
	
	ListView	_listView;
	
	Entity_RfidCertInfo	_entityRfidCertInfo;
	Entity_IF_TM_004_I	_entityIF_TM_004_I;
	
	/**
	 * Per-item rows with expected and read box and bottle counts; on a sale search this list is
	 * replaced by a new list parsed from the server reply.
	 */
	ArrayList<Entity_RfidOut>		_arrEntityRfidOut;
	/**
	 * Paired or discovered devices whose name contains "RFID", shown in _cdBluetooth; it is
	 * rebuilt each time the device dialog opens.
	 */
	ArrayList<Entity_Bluetooth>		_arrEntityBlueTooth;
	/**
	 * Accepted, de-duplicated tags; only this list is sent to the server, and its IS_CHECKED flag
	 * marks the tags already tallied into _arrEntityRfidOut.
	 */
	ArrayList<Entity_TagInfo>		_arrEntityTagInfo;
	
	BonaRfidNet			_bonaRfidNet;

	ConnectSocket		_bluetooth;
	
	Dal_RfidCertInfo	_dalRfidCertInfo;
	Dal_RfidGood		_dalRfidGood;
	
	/**
	 * STOP_READ means no polling; any other value makes CHECK_READ_TAG reschedule itself and keeps
	 * the input views locked.
	 */
	ReadStat			_readStat;
	ReaderStat			_readerStat;
	
	/**
	 * True once a sale search returns rows; it blocks edits to the header fields and makes
	 * setRfidOutData count only against the existing rows.
	 */
	boolean		_isSaleMode			= false;		//	판매정보 유무
	int			_curTagListPos		= 0;
	/**
	 * Read from local storage in initVariables; a non-empty sale number makes onCreate load the
	 * sale at once.
	 */
	String		_extraSalDt			= "";
	String		_extraSalNo			= "";
	String		_extraCustCd		= "";
	String		_extraCustNm		= "";
	/**
	 * Message codes for _handler.handleMessage; they must stay distinct because a single switch
	 * dispatches on them.
	 */
	final int	REQUEST_ENABLE_BT	= 1010;
	final int	DISCOVERY_LOOP		= 1011;
	final int	CONNECT_READER_SUCCESS = 1013;
	final int	SHOW_DISCOVERY = 1017;
	final int	CONNECT_READER_FAIL = 1015;
	final int CHECK_READ_TAG	= 1014;
	final int TRY_CONNECT		= 1016;
	final int HANDLER_READ_START_BOX = 102;
	final int HANDLER_READ_START_EA = 103;
	final int HANDLER_SEARCH_SALE = 104;
	final int HANDLER_SEARCH_PRE = 105;
	final int HANDLER_SAVE	= 106;
	final int HANDLER_FAIL_SAVE	= 110;
	final int HANDLER_NTS_TRANS = 107;
	final int HANDLER_SEARCH_SAL_NO = 108;
	final int HANDLER_SHOW_DISCOVER = 109;
	boolean	_isFirstLoad			= true;
	/**
	 * In addTag, BOX_READING rejects tags whose PT is "1" and EA_READING accepts only those tags.
	 */
	enum ReadStat
	{
		BOX_READING,
		EA_READING,
		STOP_READ;
	}
	enum ReaderStat
	{
		CONNECTED,
		CONNECTING,
		DISCONNECTED;
	}
	
	BonaFormAuth _formAuth = new BonaFormAuth();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initLayout();
		initVariables();
		
		// Without local certificate data that has a non-empty TA the screen cannot transmit, so
		// the alert closes the activity through the EXIT_ACTIVITY tag.
		if(_entityRfidCertInfo == null || _entityRfidCertInfo.getTA().equals(""))
		{
			showAlert(StringDoc.ERROR_NO_CERT, "EXIT_ACTIVITY");
		}
		else
		{
			// Device-found events fill the reader list during discovery; ACL disconnects stop
			// reading when the connected reader drops. onDestroy unregisters this receiver.
			BonaCommUtil.setRegisterReceiver(this, bReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND), true);				//	Action : ACTION_FOUND 장치 발견 이벤트 받을 경우
			BonaCommUtil.setRegisterReceiver(this, bReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED), true);		//	Action : ACTION_ACL_DISCONNECTED 연결 해제 시
			
			// A stored sale number loads that sale right away; the views are then filled by the
			// HANDLER_SEARCH_SAL_NO handler case instead of here.
			if(_extraSalNo.equals("") == false)
			{
				searchData(HANDLER_SEARCH_SAL_NO);
			}
			else
			{
				loadViewFromHeader();
				loadViewFromData();	
			}
		}
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// Closes the screen only when the user lacks view permission and no sale number was passed
		// in, so opening a given sale bypasses this check.
		if( _formAuth.isSelectAuth(this) == false && _extraSalNo.equals("") )
		{
			showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY",false);
		}
	}
	
	private void initLayout()
	{
		setContentView(R.layout.activity_rfidout);
		
		_calDT				= (EditText)findViewById(R.id.cal_nts_if_tm_004_DT);
		_cboCUST_CD			= (EditText)findViewById(R.id.cbo_nts_if_tm_004_CUST_CD);
		_cboRFID_GOOD		= (EditText)findViewById(R.id.cbo_nts_if_tm_004_RFID_GOOR);
		_uedtSUM_AMT		= (uc_EditText_NumberComma)findViewById(R.id.uedt_nts_if_tm_004_SUM_AMT);
		_uedtSUPP_AMT		= (uc_EditText_NumberComma)findViewById(R.id.uedt_nts_if_tm_004_SUPP_AMT);
		_uedtVAT_AMT		= (uc_EditText_NumberComma)findViewById(R.id.uedt_nts_if_tm_004_VAT_AMT);
		_edtBOX_CNT			= (EditText)findViewById(R.id.edt_nts_if_tm_004_BOX_CNT);
		_edtEA_CNT			= (EditText)findViewById(R.id.edt_nts_if_tm_004_BOTL_CNT);
		
		_btnBOX_READ		= (Button)findViewById(R.id.btn_nts_if_tm_004_BOX_READ);
		_btnEA_READ			= (Button)findViewById(R.id.btn_nts_if_tm_004_BOTL_READ);
		
		_listView			= (ListView)findViewById(R.id.lv_nts_if_tm_004);
		
		_btnCLEAR			= (Button)findViewById(R.id.btn_nts_if_tm_004_CLEAR);
		_btnRESET			= (Button)findViewById(R.id.btn_nts_if_tm_004_RESET);
		_btnRUN				= (Button)findViewById(R.id.btn_nts_if_tm_004_RUN);
		
		_uedtSUM_AMT.setOnClickListener(this);
		_uedtSUPP_AMT.setOnClickListener(this);
		_uedtVAT_AMT.setOnClickListener(this);
		
		_calDT.setOnClickListener(this);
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

	private void clearReadData()
	{
	}
	
	private void initVariables()
	{
		_reqMgr				= new BonaJsonManager();
		_readStat			= ReadStat.STOP_READ;
		_readerStat			= ReaderStat.DISCONNECTED;
		
		_bonaRfidNet		= new BonaRfidNet();
		// The base address for the RFID service calls (IF_TM_004 and the tag decoding helper).
		_bonaRfidNet.rfidUrl = getGlobalVariable("BonaRFID_Prod");
		
		_bluetooth 			= new ConnectSocket();

		_dalRfidCertInfo	= new Dal_RfidCertInfo();
		_dalRfidGood		= new Dal_RfidGood();
		
		// May return null; onCreate checks for that before doing anything that needs it.
		_entityRfidCertInfo	= _dalRfidCertInfo.select(this);
		
		_arrEntityRfidOut	= new ArrayList<Entity_RfidOut>();
		_arrEntityTagInfo	= new ArrayList<Entity_TagInfo>();
		_entityIF_TM_004_I	= new Entity_IF_TM_004_I();
		
		// These values are passed in through local storage rather than Intent extras, and
		// onDestroy clears them so that a later opening of the screen starts fresh.
		_extraSalDt			= BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_DT");
		_extraSalNo			= BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_NO");
		_extraCustCd 		= BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_CUST_CD");
		_extraCustNm		= BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_CUST_NM");
		
		initRequestManager();
	}
	
	private void initRequestManager()
	{
		// Identity values read from local storage by numeric key and sent with every request.
		_reqMgr.setHeaderAttribute("gv_dbUid", 		BonaLocalDBUtil.simpleSelectKey(this, 7005));
		_reqMgr.setHeaderAttribute("gv_userId",		BonaLocalDBUtil.simpleSelectKey(this, 7001));
		_reqMgr.setHeaderAttribute("NODE_CODE",		BonaLocalDBUtil.simpleSelectKey(this, 7002));
		// With no stored sale date, the first 8 characters of BonaDateUtil.getDate() are used as
		// the default date.
		_reqMgr.setHeaderAttribute("DT", 			(_extraSalDt.equals("") ? BonaDateUtil.getDate().substring(0, 8) : _extraSalDt) );
		_reqMgr.setHeaderAttribute("CUST_CD", 		(_extraCustCd.equals("") ? "" : _extraCustCd));
		_reqMgr.setHeaderAttribute("CUST_NM", 		(_extraCustNm.equals("") ? "" : _extraCustNm));
		_reqMgr.setHeaderAttribute("SAL_NO",		(_extraSalNo.equals("") ? "" : _extraSalNo));
		// The amounts and counts start as "0"; RUN refuses to proceed while SUPP_AMT or VAT_AMT is
		// still 0.
		_reqMgr.setHeaderAttribute("SUM_AMT",		"0");
		_reqMgr.setHeaderAttribute("SUPP_AMT",		"0");
		_reqMgr.setHeaderAttribute("VAT_AMT",		"0");
		_reqMgr.setHeaderAttribute("RFID_GOOD_BOX",		"");
		// An empty RFID_GOOD means no product filter, and addTag skips the product check in that
		// case; the name shown for it is "전체".
		_reqMgr.setHeaderAttribute("RFID_GOOD",		"");
		_reqMgr.setHeaderAttribute("RFID_GOOD_NM",		"전체");
		_reqMgr.setHeaderAttribute("BOX_CNT",	"0");
		_reqMgr.setHeaderAttribute("BOTL_CNT",		"0");
		_reqMgr.setHeaderAttribute("ORDER_NO",		"");
		_reqMgr.setHeaderAttribute("LIS",			"");
	
		_reqMgr.setHeaderAttribute("BIZR_REG_NO",		"");
		_reqMgr.setHeaderAttribute("TERM_ID",		"");
	}
	 
	private void loadViewFromHeader()
	{
		// Copies the header values into the views; call it after any change to _reqMgr made
		// outside a dialog callback.
		_calDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("DT")));
		_cboCUST_CD.setText(_reqMgr.getHeaderAttributeToString("CUST_NM"));
		_cboRFID_GOOD.setText(_reqMgr.getHeaderAttributeToString("RFID_GOOD_NM"));
		
		_uedtSUM_AMT.setText(_reqMgr.getHeaderAttributeToString("SUM_AMT"));
		_uedtSUPP_AMT.setText(_reqMgr.getHeaderAttributeToString("SUPP_AMT"));
		_uedtVAT_AMT.setText(_reqMgr.getHeaderAttributeToString("VAT_AMT"));
		_cboRFID_GOOD.setText(_reqMgr.getHeaderAttributeToString("RFID_GOOD_NM"));
		
		_edtBOX_CNT.setText(_reqMgr.getHeaderAttributeToString("BOX_CNT"));
		_edtEA_CNT.setText(_reqMgr.getHeaderAttributeToString("BOTL_CNT"));
		
	}

	private void loadViewFromData()
	{
		// The adapter is rebuilt rather than notified because the sale search replaces
		// _arrEntityRfidOut with a new list, and an old adapter would keep the old reference.
		_adapter			= new ul_adapter_activity_rfidout(this, _arrEntityRfidOut, _isSaleMode);
		_listView.setAdapter(_adapter);
	}

	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////	 터치 이벤트	


	@Override
	public void onBackPressed() {
		// While tags are being read, Back stops reading instead of leaving, so the reader is
		// finished and the views are unlocked first.
		if( _readStat != ReadStat.STOP_READ)
		{
			endTagRead();
			Toast.makeText(this, "태그인식 중지", Toast.LENGTH_SHORT).show();
		}
		else
		{
			super.onBackPressed();
		}
	}
	
	/**
	 * 기기 상태 체크후 탐색
	 */
	private void startConnect()
	{
		// Bluetooth must be on before discovery; if it is off, the system enable prompt is shown,
		// and onActivityResult resumes with discover() or drops the progress dialog.
		if (BluetoothAdapter.getDefaultAdapter().isEnabled() == false)
		{
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		}
		else
		{
			discover();
		}
	}

	private void discover()
	{
		// Runs only while no reader is connected or connecting; the device dialog is requested
		// every time, but a pending DISCOVERY_LOOP means a scan is already running, so no new scan
		// starts.
		if (_readerStat == ReaderStat.DISCONNECTED)
		{
			_handler.sendEmptyMessage(SHOW_DISCOVERY);
			
			if (_handler.hasMessages(DISCOVERY_LOOP))
			{
				return;
			}

			Log.d("BLBLBL", "StartDiscover, ReaderStat : " + _readerStat);
		
			// Cancelling first restarts any scan already in progress, so the 30-second loop below
			// always begins a new scan.
			BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
			BluetoothAdapter.getDefaultAdapter().startDiscovery();
			// Re-runs discover() every 30 s for as long as the reader stays disconnected;
			// onBluetoothDismiss removes this message to end the loop.
			_handler.sendEmptyMessageDelayed(DISCOVERY_LOOP, 30000);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode) 
		{
			case REQUEST_ENABLE_BT : 
				if(resultCode != RESULT_CANCELED)
				{
					discover();
				}
				else
				{
					hideProgressDialog();
				}
				break;
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		// The reader is dropped and pending messages are removed so no poll or result handler runs
		// on a destroyed activity. unregisterReceiver throws IllegalArgumentException when the
		// receiver was never registered, as on the missing-certificate path.
		_bluetooth.DisconnectReader();
		_handler.removeCallbacksAndMessages(null);
		BonaLocalDBUtil.simpleClearExtraVariable(this);
		
		try
		{
			unregisterReceiver(bReceiver);	
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		
		super.onDestroy();
	}

	/**
	 * true disables the header inputs and RUN during tag reading, and false re-enables them.
	 */
	private void lockControl(boolean isDisable)
	{
		if (isDisable)
		{
			setDisableView(_calDT);
			setDisableView(_cboCUST_CD);
			setDisableView(_cboRFID_GOOD);
			setDisableView(_uedtSUM_AMT);
			setDisableView(_uedtSUPP_AMT);
			setDisableView(_uedtVAT_AMT);
			setDisableView(_edtBOX_CNT);
			setDisableView(_edtEA_CNT);
			setDisableView(_btnRUN);
		}
		else
		{
			setEnableView(_calDT);
			setEnableView(_cboCUST_CD);
			setEnableView(_cboRFID_GOOD);
			setEnableView(_uedtSUM_AMT);
			setEnableView(_uedtSUPP_AMT);
			setEnableView(_uedtVAT_AMT);
			setEnableView(_edtBOX_CNT);
			setEnableView(_edtEA_CNT);
			setEnableView(_btnRUN);
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			// Both read buttons only show a notice that this Bluetooth reader is no longer
			// supported; neither of them starts BeginTagRead.
			case R.id.btn_nts_if_tm_004_BOX_READ :
				showAlert("구글 플레이스토어 약관으로 인해\n900Mhz 블루투스 리더기를 더 이상 지원할 수 없습니다.");
				break;
			case R.id.btn_nts_if_tm_004_BOTL_READ :
				showAlert("구글 플레이스토어 약관으로 인해\n900Mhz 블루투스 리더기를 더 이상 지원할 수 없습니다.");
				break;
			// CLEAR drops sale mode and resets every header value to its default; RESET below
			// keeps the header and rows and zeroes only the read counts and tags.
			case R.id.btn_nts_if_tm_004_CLEAR: 
				_isSaleMode = false;
				clearReadData();
				initRequestManager();
				loadViewFromHeader();
				loadViewFromData();
				Toast.makeText(this, "화면을 초기화 합니다.", Toast.LENGTH_SHORT).show();
				break;
			case R.id.btn_nts_if_tm_004_RESET: 
				resetReadData();
				loadViewFromData();
				Toast.makeText(this, "데이터를 초기화 합니다.", Toast.LENGTH_SHORT).show();
				break;
			case R.id.btn_nts_if_tm_004_RUN :
				 // Checks run in this order: at least one tag was read, the read box total equals
				 // BOX_CNT, the read bottle total equals BOTL_CNT, and SUPP_AMT and VAT_AMT are
				 // both non-zero; only then is the history check started.
				 if( _arrEntityTagInfo.size() <= 0 )
				 {
					 showAlert("인식된 태그가 없습니다.");
				 }
				 else if( BonaNumberUtil.getIntSum(_arrEntityRfidOut, "BOX_READ") != BonaNumberUtil.jsonAttrToInt(_reqMgr.getHeaderAttribute("BOX_CNT") ) )
				 {
					 showAlert("BOX 인식수량이 일치하지 않습니다.");
				 }
				 else if( BonaNumberUtil.getIntSum(_arrEntityRfidOut, "BOTL_READ") != BonaNumberUtil.jsonAttrToInt(_reqMgr.getHeaderAttribute("BOTL_CNT") ) )
				 {
					 showAlert("EA 인식수량이 일치하지 않습니다.");
				 }
				 else if( BonaNumberUtil.jsonAttrToInt(_reqMgr.getHeaderAttribute("SUPP_AMT")) == 0 || BonaNumberUtil.jsonAttrToInt(_reqMgr.getHeaderAttribute("VAT_AMT")) == 0)
				 {
					 showAlert("금액을 입력하세요.");
				 }
				 else
				 {
					 searchPre();
				 }
				
				break;
			case R.id.cal_nts_if_tm_004_DT :
				// While in sale mode the header comes from the server, so the header dialogs do
				// not open.
				if(_isSaleMode) return;
				_cdDate = new Cd_WheelDate(this, 
						_reqMgr.getHeaderAttributeToString("DT"), "DT");
				_cdDate.show();
				break;
			case R.id.cbo_nts_if_tm_004_CUST_CD :
				if(_isSaleMode) return;
				_cdSaleCust = new Cd_SaleCust(this, "SALE");
				_cdSaleCust.show();
				break;
			case R.id.cbo_nts_if_tm_004_RFID_GOOR :
				if(_isSaleMode) return;
				_cdRfidGood = new Cd_RfidGood(this);
				_cdRfidGood.show();
				break;
			case R.id.edt_nts_if_tm_004_BOTL_CNT :
				if(_isSaleMode) return;
				// Both count fields open the same dialog preset with the current box and bottle
				// counts; onQuantityCdDialogReturn stores both values together.
				_cdQty = new Cd_InputQty(this,
						BonaNumberUtil.jsonAttrToInt(_reqMgr.getHeaderAttribute("BOX_CNT")), 
						BonaNumberUtil.jsonAttrToInt(_reqMgr.getHeaderAttribute("BOTL_CNT")), "BOX_CNT");
				_cdQty.show();
				break;
			case R.id.edt_nts_if_tm_004_BOX_CNT :
				if(_isSaleMode) return;
				_cdQty = new Cd_InputQty(this,
						BonaNumberUtil.jsonAttrToInt(_reqMgr.getHeaderAttribute("BOX_CNT")), 
						BonaNumberUtil.jsonAttrToInt(_reqMgr.getHeaderAttribute("BOTL_CNT")), "BOX_CNT");
				_cdQty.show();
				break;
			case R.id.uedt_nts_if_tm_004_SUM_AMT :
				if(_isSaleMode) return;
				// The returned value goes through onNumberCdDialogReturn, which derives the other
				// amounts from the one edited, keyed by this tag.
				_cdNumber = new Cd_InputNumber(this,
						BonaNumberUtil.jsonAttrToLong(_reqMgr.getHeaderAttribute("SUM_AMT")), "SUM_AMT");
				_cdNumber.show();
				break;
			case R.id.uedt_nts_if_tm_004_SUPP_AMT :
				if(_isSaleMode) return;
				_cdNumber = new Cd_InputNumber(this,
						BonaNumberUtil.jsonAttrToLong(_reqMgr.getHeaderAttribute("SUPP_AMT")), "SUPP_AMT");
				_cdNumber.show();
				break;
			case R.id.uedt_nts_if_tm_004_VAT_AMT :
				if(_isSaleMode) return;
				_cdNumber = new Cd_InputNumber(this,
						BonaNumberUtil.jsonAttrToLong(_reqMgr.getHeaderAttribute("VAT_AMT")), "VAT_AMT");
				_cdNumber.show();
				break;
		}
	}


	
	//////////////////////////////////////////////////
	////////////////////////////////////////////// Handler
	Handler _handler	= new Handler()
	{
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case SHOW_DISCOVERY : 
					// An open device dialog is reused; otherwise the list starts with paired
					// devices whose name contains "RFID", and the found-device receiver adds to it
					// during the scan.
					if( _cdBluetooth != null && _cdBluetooth.isShowing())
					{
						break;	
					}
					else
					{
						_arrEntityBlueTooth	= new ArrayList<Entity_Bluetooth>();
						for(BluetoothDevice bd : BluetoothAdapter.getDefaultAdapter().getBondedDevices())
						{
							if(bd.getName().indexOf("RFID") >= 0)
							{
								_arrEntityBlueTooth.add(new Entity_Bluetooth(bd));
							}
						}
						
						_cdBluetooth	= new Cd_Bluetooth(Activity_RfidOut.this, _arrEntityBlueTooth, "DEVICE_DISCOVER");
						_cdBluetooth.show();
						break;
					}
				// Polls the reader every 500 ms while reading; each pass handles only the tag at
				// index 0 and then clears the reader's list.
				case CHECK_READ_TAG : 
					
					if(_bluetooth.GetTagList() != null && _bluetooth.GetTagListSize() > 0)
					{
						int nBoxRead	= BonaNumberUtil.getIntSum(_arrEntityRfidOut, "BOX_READ");
						int nBotlRead	= BonaNumberUtil.getIntSum(_arrEntityRfidOut, "BOTL_READ");
						
						int nBoxCnt		= BonaNumberUtil.jsonAttrToInt(_reqMgr.getHeaderAttribute("BOX_CNT"));
						int nBotlCnt	= BonaNumberUtil.jsonAttrToInt(_reqMgr.getHeaderAttribute("BOTL_CNT"));
						Log.d("asdasdas", "READ_STAT :" + _readStat + "BOX[" + nBoxRead + "/" + nBoxCnt +
								"  BOTL[" + nBotlRead + "/" + nBotlCnt);
						
						boolean temp = false;
						// A stop that arrives between polls ends the loop here without
						// rescheduling.
						if(_readStat == ReadStat.STOP_READ) return;
						// Stops automatically once both read totals match the expected counts,
						// e.g. 3/3 boxes and 12/12 bottles.
						if(nBoxRead == nBoxCnt && nBotlRead == nBotlCnt)
						{
							endTagRead();
							return;
						}
						else if(_readStat == ReadStat.BOX_READING && nBoxRead == nBoxCnt)
						{
							_handler.sendEmptyMessageDelayed(CHECK_READ_TAG, 500);
							return;
						}
						else if(_readStat == ReadStat.EA_READING && nBotlRead == nBotlCnt)
						{
							_handler.sendEmptyMessageDelayed(CHECK_READ_TAG, 500);
							return;
						}
						else
						{
							try
							{
								Entity_TagInfo	tagInfo = new Entity_TagInfo();
								// Spaces are removed and characters 4 to 27 (24 characters) become
								// the tag ID; a shorter or missing reading throws, the exception
								// is caught, and the tag is skipped.
								tagInfo.setTAG_ID(_bluetooth.GetTagByIndex(0).replace(" ", "").substring(4, 28));
								Log.d("RFID_OUT", "TAG_POS(0) :" + tagInfo.getTAG_ID());
								temp = addTag(tagInfo);
							}
							catch (NullPointerException e)
							{
								e.printStackTrace();
							}
							catch (IndexOutOfBoundsException e)
							{
								e.printStackTrace();
							}
						}
						
						// Clearing the list here means the next poll sees the reader's next tag at
						// index 0.
						_bluetooth.ClearTagList();
						if (temp)
						{
							setRfidOutData();
						}
					}
					
					if(_readStat != ReadStat.STOP_READ)
						_handler.sendEmptyMessageDelayed(CHECK_READ_TAG, 500);
					break;	
				// If a read was requested before the connection finished, _readStat is set back to
				// STOP_READ so that BeginTagRead takes its start branch and begins polling.
				case CONNECT_READER_SUCCESS : 
					hideProgressDialog();
					
					_readerStat	= ReaderStat.CONNECTED;
					int nBatStat	= _bluetooth.getBatteryStatus();
					// Battery levels 4, 3 and 2 get graded labels; any other value gets the
					// charge-needed label.
					String strBatStat	=
							(nBatStat == 4) ? "매우양호" :
								(nBatStat == 3) ? "양호" :
									(nBatStat == 2) ? "주의" : "충전요망";
					Toast.makeText(Activity_RfidOut.this, "리더기 연결성공, 베터리 상태 :" + strBatStat, Toast.LENGTH_SHORT).show();
					
					if(_readStat == ReadStat.BOX_READING)
					{
						_readStat = ReadStat.STOP_READ;
						BeginTagRead(ReadStat.BOX_READING);
					}
					else if(_readStat == ReadStat.EA_READING)
					{
						_readStat = ReadStat.STOP_READ;
						BeginTagRead(ReadStat.EA_READING);
					}
					break;
				case CONNECT_READER_FAIL : 
					hideProgressDialog();
					Toast.makeText(Activity_RfidOut.this, "리더기 연결실패", Toast.LENGTH_SHORT).show();
					_readerStat	= ReaderStat.DISCONNECTED;
					break;
				case DISCOVERY_LOOP : 
					discover();
					break;
				case HANDLER_READ_START_BOX :
					break;
				case HANDLER_READ_START_EA :
					break;
				case HANDLER_SEARCH_SALE :
				case HANDLER_SEARCH_SAL_NO :
					hideProgressDialog();
					
					// Element 0 of the String[] returned by BonaFspNet.transaction holds the JSON
					// reply; "0000" from getErrorFromJson means success, and any other value is
					// shown as the error.
					String[] resultErr	= (String[])msg.obj;
					
					String rtnStr	= BonaStringUtil.getErrorFromJson(resultErr[0]);
					
					if( rtnStr.equals("0000") == false )
					{
						showAlert(rtnStr);
					}
					else
					{
						try{
							// Replaces the row list; loadViewFromData below builds a new adapter
							// over this new list.
							_arrEntityRfidOut	= BonaStringUtil.getJasonToEntity((String)resultErr[0], Entity_RfidOut.class);
							
							if( _arrEntityRfidOut.size() == 0 )
							{
								showAlert("당일 판매 RFID 상품이 없습니다.");
								_isSaleMode	= false;
							}
							else
							{
								_reqMgr.setHeaderAttribute("RFID_GOOD",		"");
								_reqMgr.setHeaderAttribute("RFID_GOOD_NM",	"전체");
								// The expected counts and amounts become the sums over the sale
								// rows, e.g. rows with 2 and 3 boxes give BOX_CNT 5, and the
								// product filter is cleared.
								_reqMgr.setHeaderAttribute("BOX_CNT",		BonaNumberUtil.getIntSum(_arrEntityRfidOut, "BOX"));
								_reqMgr.setHeaderAttribute("BOTL_CNT",		BonaNumberUtil.getIntSum(_arrEntityRfidOut, "BOTL"));
								
								
								_reqMgr.setHeaderAttribute("SUM_AMT",		BonaNumberUtil.getLongSum(_arrEntityRfidOut, "SUM_AMT"));
								_reqMgr.setHeaderAttribute("SUPP_AMT",		BonaNumberUtil.getLongSum(_arrEntityRfidOut, "SUPP_AMT"));
								_reqMgr.setHeaderAttribute("VAT_AMT",		BonaNumberUtil.getLongSum(_arrEntityRfidOut, "VAT_AMT"));
								_isSaleMode	= true;
							}
							loadViewFromHeader();
							loadViewFromData();
						}
						catch(Exception e)
						{
							e.printStackTrace();
							showAlert("파싱 에러 ");
						}
						
						
					}
					break;
				// The reply holds two result sets: element 0 is the customer's business record and
				// element 1 lists tags already sent before.
				case HANDLER_SEARCH_PRE :
					hideProgressDialog();
					
					String[] rePre	= (String[])msg.obj;
					
					String result	= BonaStringUtil.getErrorFromJson(rePre[0]);
					if( result.equals("0000") == false )
					{
						showAlert(result);
					}
					else
					{
						String result2	= BonaStringUtil.getErrorFromJson(rePre[1]);
						if( result2.equals("0000") == false )
						{
							showAlert(result2);
						}
						else
						{
							BonaJsonManager jsu	= new BonaJsonManager((String)rePre[0]);
							jsu.setRowPosition(0);
							// The customer's business number must be exactly 10 characters; it
							// becomes DR in the IF_TM_004 request.
							if(jsu.getRowCount() == 0 || jsu.getRowAttributeToString("BIZR_REG_NO").length() != 10)
							{
								showAlert("대상 거래처의 사업자번호를 확인해 주십시오.");
							}
							else
							{
								_entityIF_TM_004_I.setDR(jsu.getRowAttributeToString("BIZR_REG_NO"));
								
								// With no earlier sends, transmission starts directly; otherwise
								// the user must confirm through the PPE_CHECK alert.
								BonaJsonManager nonUse = 	new BonaJsonManager((String)rePre[1]);
								if(nonUse.getRowCount() == 0 )
								{
									ntsTransTag();	
								}
								else
								{
									StringBuilder sb	= new StringBuilder();
									
									for(int i = 0; i<nonUse.getRowCount(); i++)
									{
										nonUse.setRowPosition(i);
										// Only earlier sends to a different customer are listed,
										// each as item name, customer name and date for a matching
										// tag ID.
										if( nonUse.getRowAttributeToString("CUST_CD").equals(_reqMgr.getHeaderAttributeToString("CUST_CD")) == false)
										{
											for(int j = 0; j<_arrEntityTagInfo.size(); j++)
											{
												if( _arrEntityTagInfo.get(j).getTAG_ID().equals(nonUse.getRowAttributeToString("TAG_ID")) )
												{
													sb.append(
														_arrEntityTagInfo.get(j).getNTS_ITM_NM() +
														" : " + nonUse.getRowAttributeToString("CUST_NM") +
														" : " + nonUse.getRowAttributeToString("IO_DT") +
														"\n");
												}
											}
										}
									}
									
									showAlert(sb.toString() + "출고 전송을 진행하시겠습니까?", "PPE_CHECK");
								}
							}
						}
					}
					break;
				// Both save results are handled alike and differ only in the server procedure that
				// produced them.
				case HANDLER_SAVE :
				case HANDLER_FAIL_SAVE :
					hideProgressDialog();
					
					String[] resultSave	= (String[])msg.obj;
					
					String rtnStrSave	= BonaStringUtil.getErrorFromJson(resultSave[0]);
					
					if( rtnStrSave.equals("0000") == false )
					{
						showAlert(rtnStrSave);
					}
					else
					{
						showAlert("출고전송을 완료하였습니다.");
					}
					break;
				case HANDLER_NTS_TRANS :
					hideProgressDialog();
					String ntsResult	= (String)msg.obj;
					// The record is saved only when the RFID service returns exactly this success
					// string; any other text is shown as the error.
					if( ntsResult.equals("성공") )
					{
						save();
					}
					else
					{
						showAlert(ntsResult);
					}
					break;
				case HANDLER_SHOW_DISCOVER :
					showProgressDialog("리더기 검색 중입니다...", true, "SEARCHING_READER");
					break;
				// Discovery is cancelled before connecting, and conenctDevice then connects on a
				// worker thread.
				case TRY_CONNECT :
					showProgressDialog("프린터 연결 중입니다...", false);
					BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
					conenctDevice();
					break;
			}
		}
	};

	
	/**
	 * 인식된 태그를 출고 목록 수량에 반영
	 */
	private void setRfidOutData()
	{
		// In sale mode tags are counted only against existing rows, raising READ and lowering
		// REMAIN; a tag whose item code matches no row is marked checked and not counted.
		if(_isSaleMode )
		{
			boolean bIsExist	= false;
			int nPos			= -1;
			
			for(int i = 0; i<_arrEntityTagInfo.size(); i++)
			{
				if( _arrEntityTagInfo.get(i).isIS_CHECKED() == false)
				{
					bIsExist	= false;
					nPos		= -1;
					_arrEntityTagInfo.get(i).setIS_CHECKED(true);
					for(int j = 0; j<_arrEntityRfidOut.size(); j++)
					{
						// A row matches when the tag's item code equals either its box code or its
						// bottle code, and the first matching row wins.
						if(_arrEntityTagInfo.get(i).getNTS_ITM_CD().equals(_arrEntityRfidOut.get(j).getNTS_BOX_ITM_CD()) || 
							_arrEntityTagInfo.get(i).getNTS_ITM_CD().equals(_arrEntityRfidOut.get(j).getNTS_BOTL_ITM_CD()) )
						{
							bIsExist	= true;
							nPos 		= j;
							break;
						}
					}
					
					
					if(bIsExist)
					{
						// UT "1" counts as a bottle and any other value counts as a box, as in
						// addTag.
						if(! _arrEntityTagInfo.get(i).getUT().equals("1"))
						{
							_arrEntityRfidOut.get(nPos).setBOX_READ(_arrEntityRfidOut.get(nPos).getBOX_READ() + 1);
							_arrEntityRfidOut.get(nPos).setBOX_REMAIN(_arrEntityRfidOut.get(nPos).getBOX_REMAIN() - 1);
						}
						else 
						{
							_arrEntityRfidOut.get(nPos).setBOTL_READ(_arrEntityRfidOut.get(nPos).getBOTL_READ() + 1);
							_arrEntityRfidOut.get(nPos).setBOTL_REMAIN(_arrEntityRfidOut.get(nPos).getBOTL_REMAIN() - 1);
						}
					}
				}
			}
		}
		else
		{
			// Outside sale mode, rows are built from the tags: an unseen item code adds a row with
			// a read count of 1, and a known code increments that row.
			boolean bIsExist	= false;
			int nPos			= -1;

			for(int i = 0; i<_arrEntityTagInfo.size(); i++)
			{
				if( _arrEntityTagInfo.get(i).isIS_CHECKED() == false)
				{
					bIsExist	= false;
					nPos		= -1;
					_arrEntityTagInfo.get(i).setIS_CHECKED(true);
					for(int j = 0; j<_arrEntityRfidOut.size(); j++)
					{
						if(_arrEntityTagInfo.get(i).getNTS_ITM_CD().equals(_arrEntityRfidOut.get(j).getNTS_BOX_ITM_CD()) || 
							_arrEntityTagInfo.get(i).getNTS_ITM_CD().equals(_arrEntityRfidOut.get(j).getNTS_BOTL_ITM_CD()) )
						{
							bIsExist	= true;
							nPos 		= j;
							break;
						}
					}
					
					
					if(! bIsExist)
					{
						Log.d("DEDEDEDEDE", "RFID ADD LIST : 추가되어야 함 ");
						if(! _arrEntityTagInfo.get(i).getUT().equals("1"))
						{
							// A box tag fills the box item code and sets the box count to 1; the
							// bottle branch fills the bottle code and the bottle count.
							_arrEntityRfidOut.add(new Entity_RfidOut(_arrEntityTagInfo.get(i).getNTS_ITM_CD(), "", _arrEntityTagInfo.get(i).getNTS_ITM_NM(), 1, 0));
						}
						else 
						{
							_arrEntityRfidOut.add(new Entity_RfidOut("", _arrEntityTagInfo.get(i).getNTS_ITM_CD(), _arrEntityTagInfo.get(i).getNTS_ITM_NM(), 0, 1));
						}
					}
					else
					{
						Log.d("DEDEDEDEDE", "RFID ADD LIST : 수정되어야 함 ");
						if(! _arrEntityTagInfo.get(i).getUT().equals("1"))
						{
							_arrEntityRfidOut.get(nPos).setBOX_READ(_arrEntityRfidOut.get(nPos).getBOX_READ() + 1);
						}
						else 
						{
							_arrEntityRfidOut.get(nPos).setBOTL_READ(_arrEntityRfidOut.get(nPos).getBOTL_READ() + 1);
						}
					}
				}
			}
		}
		 // The adapter is null until loadViewFromData has run.
		 if(_adapter != null ) 
			_adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * 인식 수량 및 인식 태그 초기화
	 */
	private void resetReadData()
	{
		// Read counts go back to 0, REMAIN goes back to the expected BOX/BOTL, and the tag list is
		// emptied, so the same tags can be read again.
		for(int i = 0; i<_arrEntityRfidOut.size(); i++)
		{
			_arrEntityRfidOut.get(i).setBOTL_READ(0);;
			_arrEntityRfidOut.get(i).setBOX_READ(0);
			_arrEntityRfidOut.get(i).setBOTL_REMAIN(_arrEntityRfidOut.get(i).getBOTL());
			_arrEntityRfidOut.get(i).setBOX_REMAIN(_arrEntityRfidOut.get(i).getBOX());
		}
		
		_arrEntityTagInfo.clear();
	}

	
	private void conenctDevice()
	{
		
		// CONNECTING keeps discover() and the found-device receiver idle while the attempt runs.
		_readerStat	= ReaderStat.CONNECTING;
		
		Thread t	= new Thread(new Runnable()
		{
			
			@Override
			public void run()
			{
				try
				{
					// Only a true result reports success; a false result and every caught
					// exception fall through to CONNECT_READER_FAIL.
					if(_bluetooth.ConnectReader(_btDevice))
					{
						_handler.sendEmptyMessage(CONNECT_READER_SUCCESS);
						return;
					}
				}
				catch (SecurityException e)
				{
					e.printStackTrace();
				}
				catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				}
				catch (NoSuchMethodException e)
				{
					e.printStackTrace();
				}
				catch (IllegalAccessException e)
				{
					e.printStackTrace();
				}
				catch (InvocationTargetException e)
				{
					e.printStackTrace();
				}
				
				_handler.sendEmptyMessage(CONNECT_READER_FAIL);
			}
		});
		
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////		블루투스 리더기위한 함수
		////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		
		public void BeginTagRead(ReadStat readType)
		{
			// Starting from STOP_READ locks the views, starts the reader and begins polling; while
			// a read is already running, only the mode changes, which keeps the existing poll
			// loop.
			if( _readStat == ReadStat.STOP_READ)
			{
				lockControl(true);
				Toast.makeText(this, "태그인식 시작", Toast.LENGTH_SHORT).show();
				_readStat	= readType;
				_bluetooth.BeginRead();
				_handler.sendEmptyMessage(CHECK_READ_TAG);
			}
			else
			{
				if(readType == ReadStat.BOX_READING)
				{
					Toast.makeText(this, "BOX 태그인식", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(this, "EA 태그인식", Toast.LENGTH_SHORT).show();
				}
				
				_readStat	= readType;
			}
		}
		
		/**
		 * 블루투스 리더기 관련
		 */
		BroadcastReceiver bReceiver	= new BroadcastReceiver()
		{
			
			@Override
			public void onReceive(Context context, Intent intent)
			{
				String action	= intent.getAction();
				
				// A device with "RFID" in its name that is already in the list is marked as
				// discovered; a new one is appended. Both updates refresh the dialog.
				if (BluetoothDevice.ACTION_FOUND.equals(action))
				{
					BluetoothDevice bd = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE); 
					Log.d("BL", bd.getName() + "\n" + bd.getAddress());

					// Found devices are ignored unless no reader is connected and the device
					// dialog has been built.
					if (_readerStat == ReaderStat.DISCONNECTED && _arrEntityBlueTooth != null && _cdBluetooth != null)
					{
						if (bd.getName() != null && bd.getName().indexOf("RFID") > -1)
						{
							for (int i = 0; i < _arrEntityBlueTooth.size(); i++)
							{
								if (_arrEntityBlueTooth.get(i).getBT_DEVICE().getAddress().equals(bd.getAddress()))
								{
									_arrEntityBlueTooth.get(i).setIS_DISCOVERED(true);
									_cdBluetooth.notifyDatasetChanged();
									return;
								}
							}
							
							
							_arrEntityBlueTooth.add(new Entity_Bluetooth(bd, true));
							_cdBluetooth.notifyDatasetChanged();
						}
					}
				}
				else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action))
				{
					BluetoothDevice bd = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					// Only a disconnect of the selected reader marks the reader disconnected and
					// stops reading.
					if (_btDevice != null && bd != null && _btDevice.getAddress().equals(bd.getAddress()))
					{
						_readerStat	= ReaderStat.DISCONNECTED;
						endTagRead();
					}
				}
			}
		};
		
		/**
		 * 데이터 조회
		 */
		private void searchData(final int what)
		{
			// rfidout_s01 is queried with the whole header; `what` selects the handler case, and
			// both sale cases share one handler branch.
			showProgressDialog("디오니소스 서버 조회중...");
			
			new Thread(new Runnable() {
				public void run() {
					try
					{
						Message msg	= new Message();
						msg.what	= what;

						msg.obj = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "xms", "rfidout_s01", _reqMgr.getJSONString());
						
						// When checkRespMsg returns false, no message is posted to the handler.
						if(!checkRespMsg((String[])msg.obj)) return;
						
						_handler.sendMessage(msg);
					}
					catch(UnsupportedEncodingException use)
					{
						hideProgressDialog();
						use.printStackTrace();
					}
				}
			}).start();
		}

		/**
		 * 기존 전송이력 조회
		 */
		private void searchPre()
		{
			showProgressDialog("기존 전송이력 확인 중입니다....");
			
			_reqMgr.clear();
			
			StringBuilder	sb	= new StringBuilder();
			// Tag IDs are joined with "','" for LIS, e.g. A, B, C gives A','B','C and a single tag
			// gives just its ID.
			if(_arrEntityTagInfo.size() == 1)
			{
				sb.append(_arrEntityTagInfo.get(0).getTAG_ID());
			}
			else if(_arrEntityTagInfo.size() == 2)
			{
				sb.append(_arrEntityTagInfo.get(0).getTAG_ID());
				sb.append("','");
				sb.append(_arrEntityTagInfo.get(1).getTAG_ID());
			}
			else
			{
				 
				for(int i = 0; i<_arrEntityTagInfo.size(); i++)
				{
					if(i != _arrEntityTagInfo.size()-1 )
					{
						sb.append(_arrEntityTagInfo.get(i).getTAG_ID() + "','" );
					}
					else
					{
						sb.append(_arrEntityTagInfo.get(i).getTAG_ID());	
					}
				}
			}
			_reqMgr.setHeaderAttribute("LIS", sb.toString());
			
			new Thread(new Runnable() {
				public void run() {
					try
					{
						Message msg	= new Message();
						msg.what	= HANDLER_SEARCH_PRE;

						msg.obj = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "xms", "rfidout_s02", _reqMgr.getJSONString());
						// LIS is emptied after the call so the tag list is not sent again with
						// later header requests.
						_reqMgr.setHeaderAttribute("LIS", "");
						
						if(!checkRespMsg((String[])msg.obj)) return;
						
						_handler.sendMessage(msg);
					}
					catch(UnsupportedEncodingException use)
					{
						hideProgressDialog();
						use.printStackTrace();
					}
				}
			}).start();
		}
		 
		/**
		 * Called from HANDLER_NTS_TRANS after the RFID service succeeds; it copies TN, DR and TI
		 * into the header and sends the tag list to rfidout_i01.
		 */
		private void save()
		{
			showProgressDialog("출고 내역을 기록합니다...");
			
			_reqMgr.setHeaderAttribute("ORDER_NO", _entityIF_TM_004_I.getTN());
			_reqMgr.setHeaderAttribute("BIZR_REG_NO", _entityIF_TM_004_I.getDR());
			_reqMgr.setHeaderAttribute("TERM_ID", _entityIF_TM_004_I.getTI());
			
			_reqMgr.clear();
			try
			{
				// Writes the tag list into _reqMgr; if this fails, the alert is shown and no
				// request is sent.
				BonaStringUtil.getJasonString(_arrEntityTagInfo, _reqMgr);
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
				showAlert("저버 전송객체 생성 실패");
				return;
			}
			
			new Thread(new Runnable() {
				public void run() {
					try
					{
						Message msg	= new Message();
						msg.what	= HANDLER_SAVE;
						
						msg.obj = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "xms", "rfidout_i01", _reqMgr.getJSONString());
						
						if(!checkRespMsg((String[])msg.obj)) return;
						_handler.sendMessage(msg);
					}
					catch(UnsupportedEncodingException use)
					{
						hideProgressDialog();
						use.printStackTrace();
					}
				}
			}).start();
		}
		
		/**
		 * Same request sequence as save() but sent to rfidout_i02; its result is handled in the
		 * same handler case as save().
		 */
		private void failSave()
		{
			showProgressDialog("실패 내역을 기록합니다...");
			
			_reqMgr.setHeaderAttribute("ORDER_NO", _entityIF_TM_004_I.getTN());
			_reqMgr.setHeaderAttribute("BIZR_REG_NO", _entityIF_TM_004_I.getDR());
			_reqMgr.setHeaderAttribute("TERM_ID", _entityIF_TM_004_I.getTI());
			
			
			_reqMgr.clear();
			try
			{
				BonaStringUtil.getJasonString(_arrEntityTagInfo, _reqMgr);
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
				showAlert("서버 전송객체 생성 실패");
				return;
			}
			
			new Thread(new Runnable() {
				public void run() {
					try
					{
						Message msg	= new Message();
						msg.what	= HANDLER_FAIL_SAVE;
						
						msg.obj = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "xms", "rfidout_i02", _reqMgr.getJSONString());

						if(!checkRespMsg((String[])msg.obj)) return;
						
						_handler.sendMessage(msg);
					}
					catch(UnsupportedEncodingException use)
					{
						hideProgressDialog();
						use.printStackTrace();
					}
				}
			}).start();
		}
		

		//////////////////////////////////////////////////////////////////////////////////////////////////////
		////////////////////// 					국세청 전송관련 
		/////////////////////////////////////////////////////////////////////////////////////////////////////
		/**
		 * 국세청 전송시작
		 */
		private void ntsTransTag()
		{
			// Builds the IF_TM_004 request from the certificate info, the current date, the
			// amounts and the tag IDs; DR was already set by the HANDLER_SEARCH_PRE case.
			_entityIF_TM_004_I.setTI(_entityRfidCertInfo.getTI());
			_entityIF_TM_004_I.setTA(_entityRfidCertInfo.getTA());
			_entityIF_TM_004_I.setTD(BonaDateUtil.getDate());
			_entityIF_TM_004_I.setWR(_entityRfidCertInfo.getWR());
			// TN takes characters 1 to 12 of the BonaDateUtil.getDate() string.
			_entityIF_TM_004_I.setTN(BonaDateUtil.getDate().substring(1,13));
			
			_entityIF_TM_004_I.setSP(_reqMgr.getHeaderAttributeToString("SUPP_AMT"));
			_entityIF_TM_004_I.setAT(_reqMgr.getHeaderAttributeToString("VAT_AMT"));
			
			// TQ is the number of accepted tags, matching the size of the LI list set below.
			_entityIF_TM_004_I.setTQ(Integer.toString(_arrEntityTagInfo.size()));
			
			ArrayList<String>	_arrList	= new ArrayList<String>();
			for(int i = 0; i<_arrEntityTagInfo.size(); i++)
			{
				_arrList.add(_arrEntityTagInfo.get(i).getTAG_ID());
			}
			_entityIF_TM_004_I.setLI(_arrList);
			
			
			showProgressDialog("출고전송 중입니다...");
			
			Thread t	= new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					Message msg	= new Message();
					try
					{
						msg.what	= HANDLER_NTS_TRANS;
						// The returned String is handed to HANDLER_NTS_TRANS, which saves the
						// record only on the success text.
						msg.obj		= _bonaRfidNet.IF_TM_004(Activity_RfidOut.this, _entityIF_TM_004_I);
						_handler.sendMessage(msg);
					}
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
				}
			});
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}

		/**
		 * Resets the state before FinishRead, so the next CHECK_READ_TAG poll sees STOP_READ and
		 * does not reschedule.
		 */
		private void endTagRead()
		{
			_readStat			= ReadStat.STOP_READ;
			
			lockControl(false);
			_bluetooth.FinishRead();
		}
		
		@Override
		public void onAlertDialog(DialogInterface dialog, int which, String tag)
		{
			if(tag.equals("CHECK_BT") )
			{
				
			}
			else if(tag.equals("EXIT_ACTIVITY") )
			{
				finish();
			}
			else if(tag.equals("CONN_FAIL"))
			{
				
			}
			else if(tag.equals("AUTO_INPUT"))
			{
				// Either answer leaves sale mode; a yes loads the chosen customer's sale rows from
				// the server.
				if( which == DialogInterface.BUTTON_POSITIVE)
				{
					_isSaleMode	= false;
					clearReadData();
					searchData(HANDLER_SEARCH_SALE);
				}
				else
				{
					_isSaleMode	= false;
					clearReadData();
				}
			}
			else if(tag.equals("PPE_CHECK") )
			{
				if(which == DialogInterface.BUTTON_POSITIVE)
				{
					ntsTransTag();
				}
			}
		}
		
		/**
		 * Returns true only for a new tag that passes the product filter and the box/bottle mode;
		 * the tag is then enriched and stored. Returns false for a duplicate or a rejected tag.
		 */
		public boolean addTag(Entity_TagInfo entityTagInfo)
		{
			
			for (int i = 0; i < _arrEntityTagInfo.size(); i++)
			{
				if (_arrEntityTagInfo.get(i).getTAG_ID().equals(entityTagInfo.getTAG_ID()))
				{
					return false;
				}
			}
			
			// The hex tag ID is turned into a bit string and decoded into product fields: PC
			// product code, PT unit type, CC and UP.
			String bitdata	= BonaStringUtil.haxStringToBinaryString(entityTagInfo.getTAG_ID());
			Entity_IF_DW_002_OL res	= _bonaRfidNet.bitToEntity(bitdata);
			
			
			//선택품목코드가 다르면 false
			if(!_reqMgr.getHeaderAttributeToString("RFID_GOOD").equals(""))
			{
				if( !res.getPC().equals( _reqMgr.getHeaderAttributeToString("RFID_GOOD") ) )
				{
					return false;
				}
			}
			
			// The product name comes from the local product table, looked up by the decoded code.
			res.setGN(_dalRfidGood.selectByCode(this, res.getPC()).getGN());
			
			//BOX 인식 중 병이거나, 병 인식 중 BOX면 false
			if(_readStat == ReadStat.BOX_READING)
			{
				if( res.getPT().equals("1") )
				{
					Log.d("DEDEDEDEDE", "RFID : 박스인식이지만 병이라서 아웃");
					return false;
				}
			}
			else if (_readStat == ReadStat.EA_READING)
			{
				if( res.getPT().equals("1") == false )
				{
					Log.d("DEDEDEDEDE", "RFID : 병이지만 박스라서 아웃");
					return false;
				}
			}
			
			entityTagInfo.setNTS_ITM_NM(res.getGN());
			entityTagInfo.setCOMPAY_CD(res.getCC());
			entityTagInfo.setNTS_ITM_CD(res.getPC());
			entityTagInfo.setUP_NTS_ITM_CD(res.getUP());
			entityTagInfo.setUT(res.getPT());
			
			_arrEntityTagInfo.add(entityTagInfo);
			
			return true;
		}
		

		@Override
		public void onProgressDialogDismiss(DialogInterface dialog, String tag)
		{
			
		}

		@Override
		public void onProgressDialogCancel(DialogInterface dialog, String tag)
		{
			// Cancelling the reader search closes the screen, and cancelling a tag read stops the
			// read.
			if( tag.equals("SEARCHING_READER"))
			{
				finish();
			}
			else if( tag.equals("TAG_READING"))
			{
				endTagRead();
			}
		}

		@Override
		public void onDateDialogReturn(String result, String text, String tag)
		{
			// result is the stored date value and text is its display form.
			_reqMgr.setHeaderAttribute("DT",	result);
			_calDT.setText(text);
		}

		@Override
		public void onDialogReturn(String value, String tag)
		{
			
		}

		

		@Override
		public void onNumberCdDialogReturn(String numberStr, long number,
				String tag)
		{
			
			// Splits a total in a 10:1 ratio with integer division, e.g. 11000 gives SUPP 10000
			// and VAT 1000, and 1000 gives SUPP 909 and VAT 91.
			if(tag.equals("SUM_AMT"))
			{
				_reqMgr.setHeaderAttribute("SUM_AMT", numberStr);
				_reqMgr.setHeaderAttribute("SUPP_AMT", Long.toString(number * 10 / 11));
				_reqMgr.setHeaderAttribute("VAT_AMT", Long.toString(number - number * 10 / 11));
			}
			else if(tag.equals("SUPP_AMT"))
			{
				// Editing SUPP_AMT or VAT_AMT leaves the other part as it is and recomputes
				// SUM_AMT as their sum.
				_reqMgr.setHeaderAttribute("SUPP_AMT", numberStr);
				_reqMgr.setHeaderAttribute("SUM_AMT", Long.toString(number + BonaNumberUtil.jsonAttrToLong(_reqMgr.getHeaderAttribute("VAT_AMT"))));
			}
			else if(tag.equals("VAT_AMT"))
			{
				_reqMgr.setHeaderAttribute("VAT_AMT", numberStr);
				_reqMgr.setHeaderAttribute("SUM_AMT", Long.toString(number + BonaNumberUtil.jsonAttrToLong(_reqMgr.getHeaderAttribute("SUPP_AMT"))));
			}
			
			_uedtSUM_AMT.setText(_reqMgr.getHeaderAttributeToString("SUM_AMT"));
			_uedtSUPP_AMT.setText(_reqMgr.getHeaderAttributeToString("SUPP_AMT"));
			_uedtVAT_AMT.setText(_reqMgr.getHeaderAttributeToString("VAT_AMT"));

		}

		@Override
		public void onQuantityCdDialogReturn(String box, String ea, int box_val,
				int ea_val, String tag)
		{
			// The display strings are stored as is; RUN and the poll loop convert them with
			// jsonAttrToInt.
			_reqMgr.setHeaderAttribute("BOX_CNT", box);
			_reqMgr.setHeaderAttribute("BOTL_CNT", ea);
			
			_edtBOX_CNT.setText(box);
			_edtEA_CNT.setText(ea);
		}

		@Override
		public void onSaleCustDialogReturn(String custCd,
				String custNm,
				String openDt, 
				String cntNm, 
				String keyNo, 
				String offCd, 
				String kind)
		{
			// After a customer is chosen, the AUTO_INPUT prompt asks whether to load that
			// customer's sale.
			_reqMgr.setHeaderAttribute("CUST_CD", custCd);
			_reqMgr.setHeaderAttribute("CUST_NM", custNm);
			_cboCUST_CD.setText(custNm);
			
			showAlert(ALERT_KIND.DIONYSOS_ALERT_YN, "RFID 매출정보를 가져오시겠습니까?", "AUTO_INPUT");
			
		}

		@Override
		public void onRfidGoodDialog(Entity_IF_DW_002_OL entity_IF_DW_002_OL) {
			// Sets the product filter that addTag applies to every later tag.
			_reqMgr.setHeaderAttribute("RFID_GOOD",		entity_IF_DW_002_OL.getPC());
			_reqMgr.setHeaderAttribute("RFID_GOOD_NM",	entity_IF_DW_002_OL.getGN());
			_cboRFID_GOOD.setText(entity_IF_DW_002_OL.getGN());
		}
		
		@Override
		public void onConfigurationChanged(Configuration newConfig)
		{
			super.onConfigurationChanged(newConfig);
			
			// Both orientations rebuild the layout and rebind the views and listeners; if a read
			// is in progress, the inputs are locked again.
			if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				initLayout();
				loadViewFromHeader();
				
				if( _readStat != ReadStat.STOP_READ )
				{
					lockControl(true);
				}
				
				 
				loadViewFromData();	
			}
			else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				initLayout();
				loadViewFromHeader();
				
				if( _readStat != ReadStat.STOP_READ )
				{
					lockControl(true);
				}
				
				loadViewFromData();
			}
		}

		@Override
		public void onBluetoothDeviceReturn(BluetoothDevice device, String tag)
		{
			// The message is only queued here; when this runs on the handler's thread, _btDevice
			// is already assigned by the time TRY_CONNECT is handled.
			_handler.sendEmptyMessage(TRY_CONNECT);
			_btDevice	= device;
		}

		@Override
		public void onBluetoothDismiss(String tag)
		{
			// Closing the device dialog stops the current scan and the 30-second rediscovery loop.
			BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
			_handler.removeMessages(DISCOVERY_LOOP);
		}
}
