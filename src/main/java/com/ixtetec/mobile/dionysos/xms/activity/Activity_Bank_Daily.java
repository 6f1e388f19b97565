/*
 * Shows one bank VAN's daily settlement totals for a chosen certificate and date, and prints them.
 * loadHeader loads the "BB" certificates and sets up the static BN_Bank client, then the query
 * button picks a certificate, directly when there is one and through the Cd_Mx dialog otherwise.
 * The bank util and _handler carry it on: message 1402 runs the certificate check and 1403 calls
 * startBalanceVAN, which sends bnV4400. BN_Bank answers through callBackResponse or callBackFail,
 * which post result codes back to _handler; success fills one of three layouts chosen by the
 * certificate's SYSTEM_ID. Printing connects the printer first, and message 6201 then prints
 * _entityBankResp4400 for _entityBankCert.
 */
package com.ixtetec.mobile.dionysos.xms.activity;

import android.bluetooth.BluetoothDevice;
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.StringDoc;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Mx;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_Bank;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_SalChrgCd;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_SalChrgCd;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankResp4400;
import com.ixtetec.mobile.dionysos.xms.report.printBankDaily;
import com.ixtetec.mobile.dionysos.xms.uc.uc_EditText_NumberComma;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.IxteTecNet;
import com.ixtetec.mobile.dionysos.xms.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaFormAuth;
import com.micesoft.bonavan.BN_Bank;
import com.micesoft.info.PDAInfo;
import com.micesoft.listener.OnResponseListener;
import com.micesoft.receiver.BonaVanBroadcastReceiver;
import com.micesoft.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Besides clicks it receives BN_Bank responses and Bluetooth picker results; the Bluetooth
 * callbacks are passed straight to the printer util.
 */
public class Activity_Bank_Daily extends Activity_Base implements
		View.OnClickListener, OnResponseListener,IActivity_Bluetooth
{
	Dal_Bank _dalBank;
	/**
	 * Loaded once in loadHeader, and its size decides whether a certificate is used directly or
	 * picked in Cd_Mx.
	 */
	ArrayList<Entity_BankCert> _arrEntityBankCert;

	IxteTecNet _ixteTecNet;
	/**
	 * Starts as an empty entity and is replaced by each parsed response; loadResponse and goPrint
	 * always read the latest one.
	 */
	Entity_BankResp4400 _entityBankResp4400;
	
	/**
	 * The selected certificate, set by onClick or onDialogMxReturn; while null, goPrint and
	 * loadResponse return at once and startBalanceVAN would fail.
	 */
	Entity_BankCert _entityBankCert;
	BonaBXPrinterUtil _bxlPrinterUtil;
	BonaVanBroadcastReceiver _receiver;

	LinearLayout _layMain;
	/**
	 * Only one of these and _layMain is visible after a response, chosen by the certificate's
	 * SYSTEM_ID.
	 */
	LinearLayout _layDG, _layNH, _layCH;
	EditText _calDt;

	uc_EditText_NumberComma _uedtDGSuppAmt;
	uc_EditText_NumberComma _uedtDGVatAmt;
	uc_EditText_NumberComma _uedtDGGrntAmt;
	uc_EditText_NumberComma _uedtDGRetrvAmt;
	uc_EditText_NumberComma _uedtDGTotCnt;
	uc_EditText_NumberComma _uedtDGTotAmt;
	uc_EditText_NumberComma _uedtDGCardCnt;
	uc_EditText_NumberComma _uedtDGCardAmt;
	uc_EditText_NumberComma _uedtDGCashCnt;
	uc_EditText_NumberComma _uedtDGCashAmt;
	uc_EditText_NumberComma _uedtDGCrdtCnt;
	uc_EditText_NumberComma _uedtDGCrdtAmt;
	uc_EditText_NumberComma _uedtDGFeeAmt;
	uc_EditText_NumberComma _uedtDGRealAmt;

	uc_EditText_NumberComma _uedtNHCardCnt;
	uc_EditText_NumberComma _uedtNHCardAmt;
	uc_EditText_NumberComma _uedtNHCancelCnt;
	uc_EditText_NumberComma _uedtNHCancelAmt;
	uc_EditText_NumberComma _uedtNHVatAmt;
	uc_EditText_NumberComma _uedtNHTotAmt;

	uc_EditText_NumberComma _uedtCHCardCnt;
	uc_EditText_NumberComma _uedtCHCardAmt;
	uc_EditText_NumberComma _uedtCHCancelCnt;
	uc_EditText_NumberComma _uedtCHCancelAmt;
	uc_EditText_NumberComma _uedtCHCrdtCnt;
	uc_EditText_NumberComma _uedtCHCrdtAmt;

	Button _btnDaily;
	Button _btnPRINT_DGB, _btnPRINT_WOORI, _btnPRINT_CHB;

	Cd_Mx _cdMx;
	Cd_WheelDate _cdDate;

	/**
	 * The query date sent to bnV4400; it starts as the first eight characters of
	 * BonaDateUtil.getDate() and is replaced by the date dialog.
	 */
	String _targetDt = "";

	BonaFormAuth _formAuth = new BonaFormAuth();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must exist first because loadHeader writes into _calDt; a RuntimeException
		// during setup closes the activity.
		initLayout();
		try {
			loadHeader();
		} catch (RuntimeException r) {
			r.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Without lookup permission the alert carries the EXIT_ACTIVITY tag, which onAlertDialog
		// turns into finish().
		if(!_formAuth.isSelectAuth(this)) showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
	}
	
	/**
	 * Also rerun on configuration change, so it rebinds every view and listener; the new views
	 * start empty, which is why reloadHeader and loadResponse follow it there.
	 */
	private void initLayout()
	{
		setContentView(R.layout.activity_bank_daily);
		_calDt = (EditText) findViewById(R.id.cal_bank_daily_DT);
		_layMain = (LinearLayout) findViewById(R.id.lay_bank_daily_main);
		_layDG = (LinearLayout) findViewById(R.id.lay_bank_daily_dgb);
		_layNH = (LinearLayout) findViewById(R.id.lay_bank_daily_woori);
		_layCH = (LinearLayout) findViewById(R.id.lay_bank_daily_chb);
		_uedtDGSuppAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_dgb_SUPP_AMT);
		_uedtDGVatAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_dgb_VAT_AMT);
		_uedtDGGrntAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_dgb_GRNT_AMT);
		_uedtDGRetrvAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_dgb_RETRV_AMT);
		_uedtDGTotCnt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_dgb_TOT_CNT);
		_uedtDGTotAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_dgb_TOT_AMT);
		_uedtDGCardCnt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_dgb_CARD_CNT);
		_uedtDGCardAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_dgb_CARD_AMT);
		_uedtDGCashCnt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_dgb_CASH_CNT);
		_uedtDGCashAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_dgb_CASH_AMT);
		_uedtDGCrdtCnt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_dgb_CRDT_CNT);
		_uedtDGCrdtAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_dgb_CRDT_AMT);
		_uedtDGFeeAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_dgb_FEE_AMT);
		_uedtDGRealAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_dgb_REAL_AMT);
		_uedtCHCardCnt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_chb_CARD_CNT);
		_uedtCHCardAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_chb_CARD_AMT);
		_uedtCHCancelCnt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_chb_CANCEL_CNT);
		_uedtCHCancelAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_chb_CANCEL_AMT);
		_uedtCHCrdtCnt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_chb_CRDT_CNT);
		_uedtCHCrdtAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_chb_CRDT_AMT);
		_uedtNHCardCnt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_woori_CARD_CNT);
		_uedtNHCardAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_woori_CARD_AMT);
		_uedtNHCancelCnt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_woori_CANCEL_CNT);
		_uedtNHCancelAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_woori_CANCEL_AMT);
		_uedtNHVatAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_woori_VAT_AMT);
		_uedtNHTotAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_woori_TOT_AMT);

		_btnDaily = (Button) findViewById(R.id.btn_bank_daily);
		_btnPRINT_DGB = (Button) findViewById(R.id.btn_bank_daily_PRINT_DGB);
		_btnPRINT_WOORI = (Button) findViewById(R.id.btn_bank_daily_PRINT_WOORI);
		_btnPRINT_CHB = (Button) findViewById(R.id.btn_bank_daily_PRINT_CHB);

		_btnDaily.setOnClickListener(this);
		_calDt.setOnClickListener(this);

		_btnPRINT_DGB.setOnClickListener(this);
		_btnPRINT_WOORI.setOnClickListener(this);
		_btnPRINT_CHB.setOnClickListener(this);

	}

	private void loadHeader()
	{

		_receiver = new BonaVanBroadcastReceiver();
		_ixteTecNet = new IxteTecNet();
		_entityBankResp4400 = new Entity_BankResp4400();
		_dalBank = new Dal_Bank();
		// Only certificates of van type "BB" are offered anywhere on this screen.
		_arrEntityBankCert = _dalBank.getBankCertByVanType(this,
				"BB");

		// The printer util gets _handler, so its status messages reach the handler's fallback
		// branch and its 6201 connection message triggers goPrint.
		_bxlPrinterUtil = new BonaBXPrinterUtil(this, _handler, true);
		_cdMx = new Cd_Mx(this, _arrEntityBankCert);
		_cdDate = new Cd_WheelDate(this);
		/* 기준일 */
		_targetDt = BonaDateUtil.getDate().substring(0, 8);
		_calDt.setText(BonaDateUtil.stringToFormatDate(_targetDt));

		// Gateway mode is on only when the option is stored as "N"; a missing option defaults to
		// "Y", meaning direct mode.
		boolean isGW = getPreferences("OPTION_BONA_VAN",
				"Y").equals("N");
		BN_Bank.setGW(isGW);

		// BN_Bank is configured statically, so the listener and both 65000 timeouts apply to every
		// later request until something else resets them.
		BN_Bank.setOnResponseListener(Activity_Bank_Daily.this,
				Activity_Bank_Daily.this);
		BN_Bank.setReadTimeOut(65000);
		BN_Bank.setTimeOut(65000);

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// Registered here and unregistered in onDestroy.
		BonaCommUtil.setRegisterReceiver(this, _receiver, filter, true);
		Util.getNetworkCheck(this);

		// With no certificates the "back" tag makes onAlertDialog call onBackPressed.
		if (_arrEntityBankCert.size() == 0)
			showAlert(StringDoc.ERROR_NO_CERT, "back", false);
	}

	private void reloadHeader()
	{
		// Restores the date text into the freshly inflated field; _targetDt itself survives the
		// layout rebuild.
		_calDt.setText(BonaDateUtil.stringToFormatDate(_targetDt));
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.btn_bank_daily)
		{
			// With zero certificates this takes the else branch and opens the picker with an empty
			// list; its choice returns through onDialogMxReturn without the "PRINT" tag.
			if (_arrEntityBankCert.size() == 1)
			{
				_entityBankCert = _arrEntityBankCert.get(0);
				checkCertInfo();
			} else
			{
				_cdMx = new Cd_Mx(this, _arrEntityBankCert);
				_cdMx.show();
			}

		}
		// All three print buttons behave the same; what is printed depends on the selected
		// certificate, not on which button was pressed.
		if (v.getId() == R.id.btn_bank_daily_PRINT_DGB
				|| v.getId() == R.id.btn_bank_daily_PRINT_WOORI
				|| v.getId() == R.id.btn_bank_daily_PRINT_CHB)
		{
			boolean bAuth = _formAuth.isPrintAuth(this);
			if(!bAuth) 
			{
				showToast("출력권한이 없습니다.");
				return;
			}
			if (_arrEntityBankCert.size() == 1)
			{
				_entityBankCert = _arrEntityBankCert.get(0);
				// This only connects the printer; the actual print starts when _handler receives
				// 6201.
				_bxlPrinterUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.PRINTER);
			} else
			{
				_cdMx = new Cd_Mx(this, _arrEntityBankCert, "PRINT");
				_cdMx.show();
			}
		}
		if (v.getId() == R.id.cal_bank_daily_DT)
		{

			// Once a response whose SYSTEM_ID is not null has been stored, the date can no longer
			// be changed on this screen.
			if (_entityBankResp4400.getSYSTEM_ID() != null) return;

			_cdDate.show();
		}
	}

	private void goPrint()
	{
		// The salesperson label becomes "[code]name" from the first sales-charge row; any
		// exception, such as an empty list, keeps the default text.
		if(_entityBankCert == null) return;
		
		String strTEL_NO = "정보없음";
		
		try{
			Dal_SalChrgCd dalSalChrgCd = new Dal_SalChrgCd();
			ArrayList<Entity_SalChrgCd> arrTEL_NO = dalSalChrgCd.selectAll(this);

			strTEL_NO = "["+arrTEL_NO.get(0).getSAL_CHRG_CD()+"]"+arrTEL_NO.get(0).getSAL_CHRG_NM();
		}catch(Exception e){}
		
		// Constructing printBankDaily with the printer util, certificate and latest response is
		// the only print call here; the instance is not kept.
		printBankDaily _printBankDaily =new printBankDaily(this, strTEL_NO,
				_bxlPrinterUtil, _entityBankCert, _entityBankResp4400);
	}

	private void checkCertInfo()
	{
		// The certificate check continues asynchronously through messages posted to _handler.
		_ixteTecNet.get_bankUtil().getCertInfo(this, _handler,
				_entityBankCert);
	}

	@Override
	public void onDialogMxReturn(Entity_BankCert bankCert,
			String tag)
	{
		_entityBankCert = bankCert;
		// The "PRINT" tag marks a pick made from a print button; any other tag means a query,
		// handled like checkCertInfo.
		if ("PRINT".equals(tag))
		{
			_bxlPrinterUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.PRINTER);
			return;
		}
		_ixteTecNet.get_bankUtil().getCertInfo(this, _handler,
				_entityBankCert);
	}

	private void loadResponse()
	{
		if(_entityBankCert == null) return;
		
		// SYSTEM_ID "BK31" fills the fourteen-field layout, "BK05" the card/cancel/credit layout,
		// and every other ID the card/cancel/VAT/total layout.
		if (_entityBankCert.getSYSTEM_ID().equals("BK31"))
		{
			_layMain.setVisibility(View.GONE);
			_layDG.setVisibility(View.VISIBLE);
			_layNH.setVisibility(View.GONE);
			_layCH.setVisibility(View.GONE);
			_uedtDGSuppAmt.setText(_entityBankResp4400.getTOT_SUPP_AMT());
			_uedtDGVatAmt.setText(_entityBankResp4400.getTOT_VAT_AMT());
			_uedtDGGrntAmt.setText(_entityBankResp4400.getTOT_GRNT_AMT());
			_uedtDGRetrvAmt.setText(_entityBankResp4400.getTOT_RETRV_AMT());
			_uedtDGTotCnt.setText(_entityBankResp4400.getTOT_CNT());
			_uedtDGTotAmt.setText(_entityBankResp4400.getTOT_AMT());
			_uedtDGCardCnt.setText(_entityBankResp4400.getCARD_CNT());
			_uedtDGCardAmt.setText(_entityBankResp4400.getCARD_AMT());
			_uedtDGCashCnt.setText(_entityBankResp4400.getCASH_CNT());
			_uedtDGCashAmt.setText(_entityBankResp4400.getCASH_AMT());
			_uedtDGCrdtCnt.setText(_entityBankResp4400.getCRDT_CNT());
			_uedtDGCrdtAmt.setText(_entityBankResp4400.getCRDT_AMT());
			_uedtDGFeeAmt.setText(_entityBankResp4400.getTOT_FEE());
			_uedtDGRealAmt.setText(_entityBankResp4400.getTOT_REAL_AMT()); //실매출
		} else if (_entityBankCert.getSYSTEM_ID().equals(
				"BK05"))
		{
			_layMain.setVisibility(View.GONE);
			_layDG.setVisibility(View.GONE);
			_layNH.setVisibility(View.GONE);
			_layCH.setVisibility(View.VISIBLE);
			_uedtCHCardCnt.setText(_entityBankResp4400.getCARD_CNT());
			_uedtCHCardAmt.setText(_entityBankResp4400.getCARD_AMT());
			_uedtCHCancelCnt.setText(_entityBankResp4400.getCANCEL_CNT());
			_uedtCHCancelAmt.setText(_entityBankResp4400.getCANCEL_AMT());
			_uedtCHCrdtCnt.setText(_entityBankResp4400.getCRDT_CNT());
			_uedtCHCrdtAmt.setText(_entityBankResp4400.getCRDT_AMT());
		} else
		{
			_layMain.setVisibility(View.GONE);
			_layDG.setVisibility(View.GONE);
			_layNH.setVisibility(View.VISIBLE);
			_layCH.setVisibility(View.GONE);
			_uedtNHCardCnt.setText(_entityBankResp4400.getCARD_CNT());
			_uedtNHCardAmt.setText(_entityBankResp4400.getCARD_AMT());
			_uedtNHCancelCnt.setText(_entityBankResp4400.getCANCEL_CNT());
			_uedtNHCancelAmt.setText(_entityBankResp4400.getCANCEL_AMT());
			_uedtNHVatAmt.setText(_entityBankResp4400.getTOT_VAT_AMT());
			_uedtNHTotAmt.setText(_entityBankResp4400.getTOT_AMT());
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Rebuilding the views loses their contents, so the date and last response are written
		// back; with no certificate selected the main layout stays.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
				|| newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			initLayout();
			reloadHeader();
			loadResponse();
		}
	}

	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String tag)
	{
		// The base handler still runs after the tag-specific action.
		if (tag.equals("back"))
			onBackPressed();
		else if(tag.equals("EXIT_ACTIVITY")) finish();
		super.onAlertDialog(dialog, which, tag);
	}

	@Override
	public void onDateDialogReturn(String dt, String formatDt, String tag)
	{
		// The raw date goes to the request, the formatted one is only displayed.
		_targetDt = dt;
		_calDt.setText(formatDt);
	}

	@Override
	public void onProgressDialogCancel(DialogInterface dialog, String tag)
	{

		if (tag.equals("SEARCHING_READER"))
		{
			// Cancelling the reader search drops any pending 6207 message so it is not delivered
			// later.
			_handler.removeMessages(6207);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every activity result is handed to the printer util; super is not called.
		_bxlPrinterUtil.activityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy()
	{
		if (_bxlPrinterUtil != null) _bxlPrinterUtil.Destroy();
		// Unregisters the connectivity receiver registered in loadHeader.
		unregisterReceiver(_receiver);
		super.onDestroy();
	}

	@Override
	public void onBluetoothDeviceReturn(BluetoothDevice bluetoothDevice,
			String str)
	{
		_bxlPrinterUtil.bluetoothDeviceReturn(bluetoothDevice, str);
	}

	@Override
	public void onBluetoothDismiss(String str)
	{
		_bxlPrinterUtil.bluetoothDismiss(str);
	}
	
	@Override
	public void callBackResponse(byte[] buf)
	{
		System.out.println("start method: callBackResponse");
		Log.e("method", "callBackResponse: isGW="+BN_Bank.isGW());
		
		hideProgressDialog();
		// The response is stored before a code is posted, so the handler branches read this same
		// entity.
		_entityBankResp4400 = _ixteTecNet.createEntityBankResp4400(buf);
		
		// ERR_CD "0000" with a blank (three spaces) or "0000" BANK_ERR_CD posts 44000, which fills
		// the layout; another bank code posts 44008; any other ERR_CD posts 44009.
		if(_entityBankResp4400.getERR_CD().equals("0000"))
		{
			if(_entityBankResp4400.getBANK_ERR_CD().equals("   ") || _entityBankResp4400.getBANK_ERR_CD().equals("0000"))
				_handler.sendEmptyMessage(44000);
			else
				_handler.sendEmptyMessage(44008);
		}
		else
			_handler.sendEmptyMessage(44009);		
	}

	@Override
	public void callBackFail(byte[] buf)
	{
		System.out.println("start Method: callBackFail");		
		// Hides the progress dialog opened in startBalanceVAN before reporting.
		hideProgressDialog();
		String code = _ixteTecNet.getJobCd(buf);
		System.out.println("callBackFail: code="+code);
		System.out.println("callBackFail: isGW="+BN_Bank.isGW());
		Message msg = new Message();
		msg.what = -1;
		
		// A job code not four characters long is shown as is; otherwise the text is bytes 4–7 plus
		// 32 bytes from offset 8 decoded as ksc5601, so buf must hold at least 40 bytes.
		if (code.length() != 4)
			msg.obj = code;
		else
		{
			try
			{
				msg.obj = new String(buf, 4, 4).concat(new String(buf, 8, 32, "ksc5601"));
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
				msg.obj = "알수없는 에러";
			}
		}
		_handler.sendMessage(msg);
	}	

	/**
	 * Every UI effect of network, certificate and printer events goes through here; unknown codes
	 * fall through to the printer util.
	 */
	Handler _handler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			if (msg.what == -1)
			{
				showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, (String)msg.obj);
			} else if (msg.what == 44008)
			{
				// 44008 means ERR_CD was "0000" but the bank reported its own code, so BANK_ERR_CD
				// is shown; 44009 shows ERR_CD instead.
				showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, _entityBankResp4400.getBANK_ERR_CD()+" : "+_entityBankResp4400.getERR_MSG());
			} else if (msg.what == 44009)
			{
				showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, _entityBankResp4400.getERR_CD()+" : "+_entityBankResp4400.getERR_MSG());
			}else if (msg.what == 44000)
			{
				loadResponse();
			} else if (msg.what == 3)
			{
				showProgressDialog("디오니소스 서버와 통신중입니다");
			} else if (msg.what == 4)
			{
				hideProgressDialog();
			} else if (msg.what == 1402)
			{
				// msg.obj must be a String[] for this cast to succeed.
				_ixteTecNet.get_bankUtil().checkCert(Activity_Bank_Daily.this, _handler,
						(String[]) msg.obj);
			} else if (msg.what == 1403)
			{
				startBalanceVAN();
			} else if (msg.what == 6201)
			{
				hideProgressDialog();
				Toast.makeText(getApplicationContext(), "프린터와 연결되었습니다.", Toast.LENGTH_SHORT).show();
								
				// The printer is connected at this point, so goPrint can send the report.
				goPrint();				
			}else _bxlPrinterUtil.checkHandleMessage(msg);
		};
	};
	
	// 선택된 인증서 정보로 VAN 접속정보를 설정하고 일계 조회를 요청
		private void startBalanceVAN() 
		{
			// The dialog stays up until callBackResponse or callBackFail hides it.
			showProgressDialog("처리결과 조회 중입니다...");

			String systemIp = "";
			String systemPort = "";
			
			String systemId = _entityBankCert.getSYSTEM_ID();
			String BK_CODE = _ixteTecNet.get_bankUtil().getBankCode(systemId);
			String keyData = _entityBankCert.getPK();
			
			// Gateway mode uses the gateway address; direct mode looks up the port by the
			// certificate's system ID.
			if (BN_Bank.isGW()) 
			{
				systemIp = _ixteTecNet.get_bankUtil().getVanIpGW(this);
				systemPort = _ixteTecNet.get_bankUtil().getVanPortGW(this);
			} else 
			{
				systemIp = _ixteTecNet.get_bankUtil().getVanIp(this);
				systemPort = _ixteTecNet.get_bankUtil().getVanPort(this,systemId);
			}

			// These static settings must be in place before bnV4400, which sends the selected
			// certificate's terminal, MX, serial and business numbers with _targetDt.
			BN_Bank.setSystemId(systemId);
			BN_Bank.setKeyData(keyData);
			PDAInfo.setBank_code(BK_CODE);

			BN_Bank.setIp(systemIp);
			BN_Bank.setPort(systemPort);
			BN_Bank.bnV4400(_entityBankCert.getTERM_ID(), 
					_entityBankCert.getMXID(),
					_entityBankCert.getTERM_SN(), 
					_entityBankCert.getBUSINESS_NO(), 
					_targetDt);
		}

}
