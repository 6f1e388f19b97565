/*
 * Runs a card-based bank account payment screen. The clerk enters amounts, a Bluetooth reader
 * supplies magnetic-stripe or IC account data, and a certificate entry is chosen. The payment is
 * then sent either through ManagerBaseKFTC or through BN_Bank calls. Amounts, card data, PIN and
 * IC data collect in _entityBankReq2100, and replies fill _entityBankDBResult, which is saved
 * locally. Reader events, certificate checks and network callbacks all funnel into _handler, whose
 * message codes drive each next step: update request, sign pad, optional MMS receipt, optional
 * printing, then Activity_Bank_Result.
 */
package com.ixtetec.mobile.dionysos.xms.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.ixtetec.kftc.Data.InfoBaseKFTCTransfer0;
import com.ixtetec.kftc.Data.InfoBaseKFTCTransfer1;
import com.ixtetec.kftc.Manager.ManagerBaseKFTC;
import com.ixtetec.kftc.Manager.ManagerBaseKFTC.InterfaceManagerBaseKFTC;
import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.StringDoc;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Bluetooth;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_InputNumber;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Mx;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Password;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Pin;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_SignPad;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_Bank;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_Bluetooth;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankReq2100;
import com.ixtetec.mobile.dionysos.xms.report.printBankResult;
import com.ixtetec.mobile.dionysos.xms.uc.uc_EditText_NumberComma;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil.WORK_TARGET;
import com.ixtetec.mobile.dionysos.xms.util.IxteTecNet;
import com.ixtetec.mobile.dionysos.xms.util.IxteTecUtil;
import com.ixtetec.mobile.dionysos.xms.util.IxteTecUtil.CARD_WORKING_STATE;
import com.ixtetec.mobile.dionysos.xms.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaMmsUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaPrintUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaStringUtil;
import com.bxl.smartcardrw.util.SmartCardCash.ICStatusUpdateListener;
import com.micesoft.bonavan.BN_Bank;
import com.micesoft.info.PDAInfo;
import com.micesoft.listener.OnResponseListener;
import com.micesoft.receiver.BonaVanBroadcastReceiver;
import com.micesoft.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import jpos.events.StatusUpdateEvent;

public class Activity_Bank_Pay extends Activity_Base implements OnClickListener, OnResponseListener, ICStatusUpdateListener, IActivity_Bluetooth, Icd_Pin, InterfaceManagerBaseKFTC
{
	Dal_Bank				_dalBank;
	BonaMmsUtil				_mmsUtil;
	IxteTecNet				_ixteTecNet;
	/**
	 * Certificate entry used for the current payment, taken from the single stored entry or from
	 * the Mx dialog; it supplies terminal id, merchant id, system id, VAN type and the connection
	 * mode CONN2 that the send paths read.
	 */
	Entity_BankCert			_entityBankCert;
	/**
	 * Request being built. The number dialogs fill the amount strings, and the card read fills
	 * MS_DATA, IC_DATA and PWD; startBalance, startBalanceVAN and vanUpdate all read from it.
	 */
	Entity_BankReq2100 		_entityBankReq2100;
	/**
	 * Outcome of the last exchange, filled by callBackResponse or setKftcTransResult; saveResult,
	 * vanUpdate, the MMS text and the printout all read it, so it must be set before the handler's
	 * save or completion branches run.
	 */
	Entity_BankDBResult     _entityBankDBResult;
	
	/**
	 * Loaded once in loadHeader; an empty list sends the screen back, and a single entry with
	 * PAY_TYP "0" skips the Mx chooser.
	 */
	ArrayList<Entity_BankCert> 	_arrEntityBankCert;
	BonaVanBroadcastReceiver	_receiver;
	
	Cd_Password				_cdPwd;
	Cd_Mx					_cdMx;
	Cd_InputNumber			_cdInputNumber;
	Cd_SignPad				_cdSign;
	
	Button					_btnPay;
	
	uc_EditText_NumberComma _uedtSumAmt;
	uc_EditText_NumberComma _uedtSuppAmt;
	uc_EditText_NumberComma _uedtVatAmt;
	uc_EditText_NumberComma _uedtGrntAmt;
	uc_EditText_NumberComma _uedtRetrvAmt;
	uc_EditText_NumberComma _uedtTotAmt;
	
	/**
	 * Records which reader path delivered the card; startBalanceVAN picks the IC request variants
	 * from it, and the password, PIN, combo and progress-dialog callbacks branch on it.
	 */
	IxteTecUtil.CARD_WORKING_STATE _cardWorkingState;
	
	SoundPool _sound;
	/**
	 * SoundPool sample ids set in initLayout, used for the success and failure beeps after a card
	 * read.
	 */
	int _succSound = 0;
	int _failSound = 0;
	
	/**
	 * SEND_MMS option value; only "1", together with MMS being available, offers the MMS receipt
	 * after payment.
	 */
	String _mmsOption;

	BonaBXPrinterUtil _bxlPrinterUtil;
	BluetoothDevice _btDevice;
	ArrayList<Entity_Bluetooth> _arrEntityBlueTooth;
	/**
	 * Accounts listed from the IC card, each coded by its 1-based position in the raw account
	 * records so that a dialog choice maps back to index code minus 1.
	 */
	ArrayList<Entity_Combo>		_arrEntityAccount;
	Cd_Bluetooth				_cdBluetooth;
	
	/**
	 * Handler code for a BN_Bank failure; msg.obj carries the text shown in the negative alert.
	 */
	final int HANDLER_BANK_PAY_CALLBACK_ERR = -1;
	
	//KFTC Param
	ManagerBaseKFTC mManagerBaseKFTC;
	
	/**
	 * Request and reply objects of the two-step exchange built in startBalance; the KFTC_Complete
	 * callbacks and setKftcTransResult read their result and error fields afterwards.
	 */
	InfoBaseKFTCTransfer0 mInfoBaseKFTCTransfer0;  
	InfoBaseKFTCTransfer1 mInfoBaseKFTCTransfer1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
        // Order matters: the layout must exist before loadResponse writes the fields, and
        // loadHeader creates _entityBankReq2100, which loadResponse reads.
        initLayout();
        System.out.println("OnCreate!!!");
        loadHeader();
		loadResponse();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		
		// Without select rights the alert tag EXIT_ACTIVITY makes onAlertDialog finish the screen.
		if(!_formAuth.isSelectAuth(this) )
			showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
	};
	
	BonaFormAuth _formAuth;
	/**
	 * Set by vanUpdate just before the update request so callBackFail routes a failure to
	 * completion instead of an error alert; cleared when the completion branch (1401) runs.
	 */
	boolean isChkErr4700 = false;
	
	public Activity_Bank_Pay()
	{
		_formAuth = new BonaFormAuth();
	}
	
	/**
	 * Called from onCreate and again from onConfigurationChanged, so it rebinds every view and
	 * listener and recreates the SoundPool, releasing any earlier one first.
	 */
	private void initLayout() 
	{
		setContentView( R.layout.activity_bank_pay );
		
		_uedtSumAmt	  = (uc_EditText_NumberComma)findViewById( R.id.edt_bank_pay_SUM_AMT );
		_uedtSuppAmt  = (uc_EditText_NumberComma)findViewById( R.id.edt_bank_pay_SUPP_AMT);
		_uedtVatAmt	  = (uc_EditText_NumberComma)findViewById( R.id.edt_bank_pay_VAT_AMT);
		_uedtGrntAmt  = (uc_EditText_NumberComma)findViewById( R.id.edt_bank_pay_GRNT_AMT);
		_uedtRetrvAmt = (uc_EditText_NumberComma)findViewById( R.id.edt_bank_pay_RETRV_AMT);
		_uedtTotAmt   = (uc_EditText_NumberComma)findViewById( R.id.edt_bank_pay_TOT_AMT );
		
		_btnPay  	  = (Button) findViewById( R.id.btn_bank_pay );
		
		// The total field gets no click listener; it changes only through calAmt.
		_btnPay.setOnClickListener(this);
		_uedtSumAmt.setOnClickListener(this);
		_uedtSuppAmt.setOnClickListener(this);
		_uedtVatAmt.setOnClickListener(this);
		_uedtGrntAmt.setOnClickListener(this);
		_uedtRetrvAmt.setOnClickListener(this);
		
		if(_sound != null) _sound.release();
		// One stream on the alarm channel; the two load calls return the ids that play() later
		// uses.
		_sound = new SoundPool(1,AudioManager.STREAM_ALARM,0);
		_succSound = _sound.load(Activity_Bank_Pay.this, R.raw.beep_succ, 1);
		_failSound = _sound.load(Activity_Bank_Pay.this, R.raw.beep_fail, 1);
	}
	
	private void loadHeader()
	{
		// Creates the helpers and network setup every later step uses, so it must run before any
		// card or network event reaches this screen.
		_receiver = new BonaVanBroadcastReceiver();
		_dalBank = new Dal_Bank();
		_ixteTecNet = new IxteTecNet();	
		_entityBankReq2100 = new Entity_BankReq2100();
		_entityBankDBResult = new Entity_BankDBResult();
		
		_arrEntityBankCert = _dalBank.getBankCertCertificated(this);
		
		//KFTC Start
		mManagerBaseKFTC = new ManagerBaseKFTC(this);
		
		_cdMx = new Cd_Mx(this, _arrEntityBankCert);
		
		// OPTION_BONA_VAN defaults to "Y"; only an explicit "N" sets gateway mode, which also
		// decides which IP and port startBalanceVAN uses and which flag callBackResponse passes to
		// the parser.
		String bonaVan = getPreferences("OPTION_BONA_VAN", "Y");
		boolean isInternet = bonaVan.equals("N") ? true : false;
		
		BN_Bank.setGW(isInternet);
		
		BN_Bank.setOnResponseListener(this, this);
		// Read timeout and timeout are both 65000 ms.
		BN_Bank.setReadTimeOut(65000);
		BN_Bank.setTimeOut(65000);
		
		IntentFilter _intentFilter = new IntentFilter();
		_intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		BonaCommUtil.setRegisterReceiver(this, _receiver, _intentFilter, true);
		
		Util.getNetworkCheck(this);
		
		_mmsOption = BonaLocalDBUtil.simpleSelectOption(this, "SEND_MMS");
		
		// The printer helper gets _handler, which is a field initializer and so already exists;
		// reader and printer progress reach this screen through it.
		_bxlPrinterUtil = new BonaBXPrinterUtil(this, _handler, false);
		_mmsUtil = new BonaMmsUtil(this);
		
		// With no certified entry nothing can be paid; the "back" tag makes onAlertDialog call
		// onBackPressed.
		if(_arrEntityBankCert.size() == 0){
			showAlert(StringDoc.ERROR_NO_CERT, "back", false);
		 }
	}

	/**
	 * Sequence example: a stored "41" becomes 42, which is sent as "000042" in transfer0, then 43
	 * goes to transfer1 as "000043" and is saved. The next call starts from the saved 43. An
	 * empty or "999999" value restarts at 1, so "000002" and "000003" are used. A non-numeric
	 * stored value throws NumberFormatException from parseInt.
	 */
	private void startBalance(String CSN, String CardRandom, String TermRandom, String Encrypt, String Version)
	{
		// The operator name is read but not kept; IP and port come from the bank util as a
		// two-element array, and the port is parsed as int when the request is submitted, so a
		// non-numeric port throws there.
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		tm.getNetworkOperatorName();
		String[] szIpPort = _ixteTecNet.get_bankUtil().getKftcIp(this);
		
		String strIp = szIpPort[0];
		String strPort = szIpPort[1];
		
		int TerminalSeqno;
		String strSeqno = getPreferences("KFTC_TERMINAL_SEQUENCE");
		
		if(strSeqno.equals("") || strSeqno.equals("999999")) //초기화 필요
			TerminalSeqno = 1;
		else
			TerminalSeqno = Integer.parseInt(getPreferences("KFTC_TERMINAL_SEQUENCE"));
		
		TerminalSeqno++;
		// The sequence is saved before the request goes out, so it advances even if the exchange
		// later fails.
		setPreferences("KFTC_TERMINAL_SEQUENCE", String.valueOf(TerminalSeqno + 1));
		
		showProgressDialog("잔액조회 중입니다...");
		
		TerminalSeqno++;
		String seqZero3 = String.format("%06d", TerminalSeqno - 1);
		String TerminalId = _entityBankCert.getTERM_ID();
		// MS_DATA is the 104-character track kept by onCardReadMsrData or set by the 6085 branch.
		String TRDB = _entityBankReq2100.getMS_DATA();
		String Password = _entityBankCert.getPWD();
		
		mInfoBaseKFTCTransfer0 = new InfoBaseKFTCTransfer0(seqZero3, TerminalId, TRDB, CSN, CardRandom, TermRandom, Encrypt, Version,Password);
		
		// Each amount string must parse as a long; onClick's TOT_AMT check and calAmt writing all
		// six fields are what normally make this hold.
		long SumAmount = Long.parseLong(_entityBankReq2100.getSUM_AMT());
		long SupplyPrice = Long.parseLong(_entityBankReq2100.getSUPP_AMT());
		long Vat = Long.parseLong(_entityBankReq2100.getVAT_AMT());
		long MxFee = Long.parseLong(_entityBankReq2100.getGRNT_AMT());
		long DisputeAmount = Long.parseLong(_entityBankReq2100.getRETRV_AMT());
		long TotalAmount	= Long.parseLong(_entityBankReq2100.getTOT_AMT());
		mInfoBaseKFTCTransfer0.SetInfoPayment(SumAmount, SupplyPrice, Vat, MxFee, DisputeAmount, TotalAmount);
		
		seqZero3 = String.format("%06d", TerminalSeqno);
		
		mInfoBaseKFTCTransfer1 =  new InfoBaseKFTCTransfer1(seqZero3);
		
		// Results come back through the KFTC_Complete callbacks of this class, which was given to
		// the manager as its interface in loadHeader.
		mManagerBaseKFTC.SetRequestTranfser(mInfoBaseKFTCTransfer0, mInfoBaseKFTCTransfer1, strIp, Integer.parseInt(strPort), this.getApplicationContext());
	}
	
	/**
	 * Nothing to do on this completion; only the two transfer completions have bodies that move
	 * the screen on.
	 */
	@Override
	public void KFTC_CompleteCardRest(Message msg)
	{
		
	}

	public void KFTC_CompleteRegister(Message msg)
	{
		
	}

	/**
	 * Code 7201 marks the first exchange as successful here and only logs it, leaving the progress
	 * dialog up until transfer1 completes; any other code shows transfer0's error code and
	 * message.
	 */
	public void KFTC_CompleteTransfer0(Message msg)
	{
		ArrayList<String> LogInfo = new ArrayList<String>();
		
		if(msg.what == 7201)
		{
			LogInfo.add("***** 이체 1차 전문 성공 *****");
			
			mInfoBaseKFTCTransfer0.LogResult(LogInfo);
		}
		else{
			showAlert("에러 : [" + mInfoBaseKFTCTransfer0.GetStrErrorCode() + "] " + mInfoBaseKFTCTransfer0.GetStrErrorMsg());
		}
	}
	
		/**
		 * Ends the exchange: the result is recorded and saved before branching, so failures are
		 * stored too. Code 7200 with result code "000" (any case) continues to completion (1401);
		 * another result code shows the bank's code and message. Any other what shows transfer1's
		 * error, or transfer0's when transfer1 has no error code, with the KFTC_ERROR tag.
		 */
		public void KFTC_CompleteTransfer1(Message msg)
		{
			hideProgressDialog();
			setKftcTransResult();
			try
			{
				if(msg.what == 7200)
				{
					if(mInfoBaseKFTCTransfer1.GetStrResultResCode().compareToIgnoreCase("000") == 0)
					{
						_handler.sendEmptyMessage(HANDLER_COMPLETE_CERT_VERIFY);
					}
					else
					{
						showAlert("오류 : [" + mInfoBaseKFTCTransfer1.GetStrResultResCode() + "] " + mInfoBaseKFTCTransfer1.GetStrResultResMessage());
					}
				}
				else
				{
					if(mInfoBaseKFTCTransfer1.GetStrErrorCode() == null)
					{
						showAlert("에러 : [" + mInfoBaseKFTCTransfer0.GetStrErrorCode() + "] " + mInfoBaseKFTCTransfer0.GetStrErrorMsg(), "KFTC_ERROR", false);
					}
					else
					{
						showAlert("에러 : [" + mInfoBaseKFTCTransfer1.GetStrErrorCode() + "] " + mInfoBaseKFTCTransfer1.GetStrErrorMsg(), "KFTC_ERROR", false);
					}
				}
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		public void KFTC_Progress(String strMessage)
		{
		}
		
		public void KFTC_CompleteTransferRest(Message msg)
		{
			
		}
		
		/**
		 * Copies the two KFTC objects into _entityBankDBResult. Transfer0's error wins over
		 * transfer1's: for example, a transfer0 error "E1" gives ERR_CD "E1" and ERR_MSG "[E1]"
		 * followed by transfer0's result message. With neither error, ERR_CD is "0000".
		 */
		private void setKftcTransResult()
		{
			if(mInfoBaseKFTCTransfer0.GetStrErrorCode() != null)
			{
				_entityBankDBResult.setERR_CD(mInfoBaseKFTCTransfer0.GetStrErrorCode());
				_entityBankDBResult.setERR_MSG("["+mInfoBaseKFTCTransfer0.GetStrErrorCode()+"]"+mInfoBaseKFTCTransfer0.GetStrResultResMessage());
			}
			else if(mInfoBaseKFTCTransfer1.GetStrErrorCode() != null)
			{
				_entityBankDBResult.setERR_CD(mInfoBaseKFTCTransfer1.GetStrErrorCode());
				_entityBankDBResult.setERR_MSG("["+mInfoBaseKFTCTransfer1.GetStrErrorCode()+"]"+mInfoBaseKFTCTransfer1.GetStrResultResMessage());
			}
			else
			{_entityBankDBResult.setERR_CD("0000");
				// A result code of exactly "0000" stores the normal-completion message; any other
				// code, "000" included, stores the bank's message.
				_entityBankDBResult.setERR_MSG(mInfoBaseKFTCTransfer1.GetStrResultResCode().equals("0000")?"정상처리":mInfoBaseKFTCTransfer1.GetStrResultResMessage());
			}
			// Fixed markers for this path: TELEX_FG "9", JOB_FG "30", and empty contract number
			// and withdrawal bank code.
			_entityBankDBResult.setTELEX_FG("9");
			_entityBankDBResult.setJOB_FG("30");
			_entityBankDBResult.setCTR_NO("");
			_entityBankDBResult.setMX_ID(_entityBankCert.getMXID());
			_entityBankDBResult.setDEP_BANK_CD(_entityBankCert.getBANK_CD());
			_entityBankDBResult.setWR_BANK_CD("");
			try
			{
				_entityBankDBResult.setBANK_PROC_NO(mInfoBaseKFTCTransfer0.GetStrResultBankOperNo());
				// The tele time is split into its first 8 and next 6 characters; a null or shorter
				// value throws, and the method returns here without saving anything.
				_entityBankDBResult.setDATE(mInfoBaseKFTCTransfer0.GetStrResultTeleTime().substring(0, 8));
				_entityBankDBResult.setTIME(mInfoBaseKFTCTransfer0.GetStrResultTeleTime().substring(8, 14));
			}
			catch(Exception e)
			{
				return;
			}
			
			// Amounts come from the request strings, which calAmt keeps numeric.
			_entityBankDBResult.setTOT_AMT(Long.parseLong(_entityBankReq2100.getTOT_AMT()));
			_entityBankDBResult.setGRNT_AMT(Long.parseLong(_entityBankReq2100.getGRNT_AMT()));
			_entityBankDBResult.setRETRV_AMT(Long.parseLong(_entityBankReq2100.getRETRV_AMT()));
			_entityBankDBResult.setSUPP_AMT(Long.parseLong(_entityBankReq2100.getSUPP_AMT()));
			_entityBankDBResult.setVAT_AMT(Long.parseLong(_entityBankReq2100.getVAT_AMT()));
			
			// Only a transfer1 without error code supplies the bank code, sequence and account
			// fields; if a getter or the fee parse throws, the remaining fields of this block stay
			// unset and the save still happens.
			if(mInfoBaseKFTCTransfer1.GetStrErrorCode() == null)
			{
				_entityBankDBResult.setBANK_ERR_CD(mInfoBaseKFTCTransfer1.GetStrResultResCode());
				_entityBankDBResult.setTERM_COUNT(mInfoBaseKFTCTransfer1.GetStrResultTermSeqNo());
				_entityBankDBResult.setTERM_ID(mInfoBaseKFTCTransfer1.GetStrResultTerminalID());
				
				try
				{
					_entityBankDBResult.setDEP_NAME(mInfoBaseKFTCTransfer1.GetStrResultDepositName());
					_entityBankDBResult.setDEP_BANK_NM(mInfoBaseKFTCTransfer1.GetStrResultDepositBank());
					_entityBankDBResult.setDEP_ACC_NO(mInfoBaseKFTCTransfer1.GetStrResultDepositAccountNo());
					_entityBankDBResult.setWR_NM(mInfoBaseKFTCTransfer1.GetStrResultChulName());
					_entityBankDBResult.setWR_BANK_NM(mInfoBaseKFTCTransfer1.GetStrResultChulBank());
					_entityBankDBResult.setWR_ACC_NO(mInfoBaseKFTCTransfer1.GetStrResultChulAccountNo());
					_entityBankDBResult.setWR_BIZ_NO(mInfoBaseKFTCTransfer1.GetStrResultChulCorpNo());
					_entityBankDBResult.setMX_FEE(Long.parseLong(mInfoBaseKFTCTransfer1.GetStrResultPriceFees()));
					_entityBankDBResult.setCS_FEE(Long.parseLong("0"));
				}
				catch(Exception e)
				{
				}
			}
			
			saveResult();
		}
		
		/**
		 * BN_Bank success callback. Job codes 2100 and 0210 are payment replies: system id BK31
		 * uses createEntityBankDBResult_DGB, others createEntityBankDBResult with the same gateway
		 * flag as loadHeader. Any other job code goes straight to completion (1401).
		 */
		@Override
	    public void callBackResponse(byte[] data) 
		{
			System.out.println("start method: callBackResponse");
			
			Log.e("method", "callBackResponse: isGW="+BN_Bank.isGW());
			hideProgressDialog();
			
			if(_ixteTecNet.getJobCd(data).equals("2100") || _ixteTecNet.getJobCd(data).equals("0210"))
            {
				if(_entityBankCert.getSYSTEM_ID().equals("BK31"))
					_entityBankDBResult = _ixteTecNet.createEntityBankDBResult_DGB(data, _entityBankReq2100);
				else
				{
					String bonaVan = getPreferences("OPTION_BONA_VAN", "Y") ;
					boolean isInternet = bonaVan.equals("N") ? true : false;
					
					_entityBankDBResult = _ixteTecNet.createEntityBankDBResult(data, _entityBankReq2100, isInternet);
				}
				
            	// ERR_CD "0000" means the exchange itself completed; then bank code "000" or
            	// "0000" is success, which saves and sends the update, and any other bank code is
            	// a refusal. A different ERR_CD is handled as an attempt.
            	if(_entityBankDBResult.getERR_CD().equals("0000")) //정상처리 
            	{
            		if(_entityBankDBResult.getBANK_ERR_CD().equals("000") || _entityBankDBResult.getBANK_ERR_CD().equals("0000")) //거래성공
                	{
                		_handler.sendEmptyMessage(HANDLER_BANK_PAY_SAVE_RESULT);
                	}
                	else //거래실패 
                	{
                		_handler.sendEmptyMessage(HANDLER_BANK_PAY_CERT_NO);
                	}
            	}
            	else //거래시도
            	{
            		_handler.sendEmptyMessage(HANDLER_BANK_PAY_TELEX_FG);
            	}
            }
            else
            	_handler.sendEmptyMessage(HANDLER_COMPLETE_CERT_VERIFY);
		}
	    
		/**
		 * Stamps VAN type "BB" and an empty, unissued slip, calls deleteOldResult with 5, then
		 * inserts this result. The handler's attempt, refusal and success branches and
		 * setKftcTransResult all end up here.
		 */
		private void saveResult()
		{
			_entityBankDBResult.setVAN_TYP("BB");
			_entityBankDBResult.setSLIP_NO("");
			_entityBankDBResult.setSLIP_YN("N");
			
			_dalBank.deleteOldResult(this, 5);
			_dalBank.insertPayResult(this, _entityBankDBResult);
		}
	    
	    private void reloadHeader()
		{
			
		}
		
		/**
		 * Pay starts only when TOT_AMT is set and not "0". Each amount field opens a number dialog
		 * tagged with its field name when the user has update rights; the value returns through
		 * onNumberCdDialogReturn.
		 */
		public void onClick(View v) 
		{
			if(v.getId() == R.id.btn_bank_pay){
				if(_entityBankReq2100.getTOT_AMT()==null || _entityBankReq2100.getTOT_AMT().equals("") || _entityBankReq2100.getTOT_AMT().equals("0") ){
					showAlert("금액을 입력하세요...");
					return;
				}
				
				// Starts the reader in MSR mode; the HANDLER_COMPLETE_BT_PRINT_STATUS branch later
				// checks for this MSR target to begin the card read.
				_bxlPrinterUtil.startWork(WORK_TARGET.MSR);
				
				Toast.makeText(this, "블루투스 리더기에 연결합니다.", Toast.LENGTH_LONG).show();
				onCardReadOff();
			}else if(v.getId() == R.id.edt_bank_pay_SUM_AMT){
				if(_formAuth.isUpdateAuth(this)){
					_cdInputNumber = new Cd_InputNumber(this, "SUM_AMT");
					_cdInputNumber.show();				
				}else{
					showToast("수정권한이 없습니다.");
				}
			}else if(v.getId() == R.id.edt_bank_pay_SUPP_AMT){
				if(_formAuth.isUpdateAuth(this)){
					_cdInputNumber = new Cd_InputNumber(this, "SUPP_AMT");
					_cdInputNumber.show();				
				}else{
					showToast("수정권한이 없습니다.");
				}
			}else if(v.getId() == R.id.edt_bank_pay_VAT_AMT){
				if(_formAuth.isUpdateAuth(this)){
					_cdInputNumber = new Cd_InputNumber(this, "VAT_AMT");
					_cdInputNumber.show();
				}else{
					showToast("수정권한이 없습니다.");
				}
			}else if(v.getId() == R.id.edt_bank_pay_GRNT_AMT){
				if(_formAuth.isUpdateAuth(this)){
					_cdInputNumber = new Cd_InputNumber(this, "GRNT_AMT");
					_cdInputNumber.show();
				}else{
					showToast("수정권한이 없습니다.");
				}
			}else if(v.getId() == R.id.edt_bank_pay_RETRV_AMT){
				if(_formAuth.isUpdateAuth(this)){
					_cdInputNumber = new Cd_InputNumber(this, "RETRV_AMT");
					_cdInputNumber.show();
				}else{
					showToast("수정권한이 없습니다.");
				}
			}
		}

	    /**
	     * Codes for _handler. Several are never posted in this class, so they must match what the
	     * printer helper and bank util post. HANDLER_COMPLETE_SMS also serves as the
	     * contact-picker request code.
	     */
	    final int HANDLER_COMPLETE_CERT_VERIFY = 1401;
	    final int HANDLER_COMPLETE_SMS = 1080;
	    final int HANDLER_ANDAD_REG_SLIP_YN_N = 1087;
	    final int HANDLER_COMPLETE_BT_DEVICE = 6033;
	    final int HANDLER_COMPLETE_BT_PRINT_STATUS = 6201;
	    final int HANDLER_COMPLETE_BT_ACCOUNT_COUNT = 6043;
	    final int HANDLER_COMPLETE_BT_ACCOUNT_INFO = 6044;
	    
	    final int HANDLER_COMPLETE_BT_ENCING_DATA = 6045;
	    final int HANDLER_COMPLETE_BT_PIN_STEP	= 6084;
	    
	    final int HANDLER_RECVMSG_MX = 6083;
	    
		final int HANDLER_COMPLETE_SAVE_RESULT = 6200;
		
		final int HANDLER_BANK_PAY_SAVE_RESULT = 21000;
		final int HANDLER_BANK_PAY_CERT_NO = 21008;
		final int HANDLER_BANK_PAY_TELEX_FG = 21009;
	    
	    /**
	     * Created with no looper argument, so it runs on the thread that built the activity, the
	     * main thread. Every step after a callback goes through here, and unknown codes fall to
	     * _bxlPrinterUtil.checkHandleMessage.
	     */
	    Handler _handler = new Handler() 
	    {
	        public void handleMessage(Message msg) 
	        {
	        	if(msg.what == HANDLER_BANK_PAY_CALLBACK_ERR){
	        		hideProgressDialog();
	        		showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, (String) msg.obj);
	            }else if(msg.what == HANDLER_BANK_PAY_TELEX_FG){ //거래시도 
	            	hideProgressDialog();
	            	showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, _entityBankDBResult.getERR_CD() + " : " + _entityBankDBResult.getERR_MSG());
	            	loadResponse();
	            	saveResult();
	            }else if(msg.what == HANDLER_BANK_PAY_CERT_NO){ //거래실패
	            	hideProgressDialog();
	            	showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, _entityBankDBResult.getBANK_ERR_CD() + " : " + _entityBankDBResult.getERR_MSG());
	            	loadResponse();
	            	saveResult();
	            }
	            else if( msg.what == HANDLER_BANK_PAY_SAVE_RESULT ){ 
	            	saveResult();
	            	showProgressDialog("거래정보 업데이트...");
	            	vanUpdate();
	            }
	            
	    	    else if( msg.what == 1402 ){
	    	    	_ixteTecNet.get_bankUtil().checkCert(Activity_Bank_Pay.this, _handler, (String[]) msg.obj);
	    	    	
	    	    }else if( msg.what == 1403 ){
	    	    	hideProgressDialog();
	    	    	
	    	    	_cdPwd = new Cd_Password(Activity_Bank_Pay.this);
	    	    	_cdPwd.setCancelable(false);
	    	    	_cdPwd.show();
	    	    	
	    	    }else if( msg.what == 1401 ) {//SMS 연동여부 체크
	    	    	
	    	    	isChkErr4700 = false;
	    	    	
	    	    	String strA504 = BonaLocalDBUtil.simpleSelectSystemOption(Activity_Bank_Pay.this, "A504");
	    	    	
	    	    	if( strA504.equals("Y")){//서명패드 설정이 되었을때만 서명패드 띄움
	    	    		_cdSign = new Cd_SignPad(Activity_Bank_Pay.this);
	    	    		_cdSign.show();
	    	    	}
	    	    	else{
	    	    		if( _mmsOption.equals("1") && _mmsUtil.aviliableMms(Activity_Bank_Pay.this)){
		    	    		showAlert(ALERT_KIND.DIONYSOS_ALERT_YNC, "결제승인 문자 수신 연락처를 가져 오시겠습니까?", "SUCCESS");
		    	    	}else{
		    	    		_handler.sendEmptyMessage(HANDLER_COMPLETE_SMS);
		    	    	}
	    	    	}
	    	    	
	            }else if( msg.what == HANDLER_COMPLETE_SMS ) {
	            	
	            	hideProgressDialog();
	            	showAlert(ALERT_KIND.DIONYSOS_ALERT_YN, "인쇄하시겠습니까?", "PRINT_YN");
	            	
	            }else if( msg.what == HANDLER_COMPLETE_SAVE_RESULT ){
	            	Intent intent = new Intent(Activity_Bank_Pay.this, Activity_Bank_Result.class);
	            	startActivity(intent);
	            	finish();
	            	overridePendingTransition(R.anim.animation_up, R.anim.animation_down);
	            }
	            else if( msg.what == HANDLER_COMPLETE_BT_DEVICE ){
	            	_bxlPrinterUtil.startWork(WORK_TARGET.MSR);
	            	Toast.makeText(Activity_Bank_Pay.this, "블루투스 리더기에 연결합니다.", Toast.LENGTH_LONG).show();
	            }
	            else if( msg.what == 6036 ){
	            	_cardWorkingState = CARD_WORKING_STATE.CARD_WORKING_ZP_MSR;
	            	onCardReadMsrData((String[])msg.obj);
	            }
	            else if( msg.what == 1086 ){
	            	// Posted by sendMms with phone, image result and issue number. It opens an SMS
	            	// compose view to that phone, and its return (request 1084) moves on to
	            	// printing; an exception here leaves the flow waiting.
	            	hideProgressDialog();
	            	Intent intent = new Intent(Intent.ACTION_VIEW);
	            	try{
	            		String[] result = (String[])msg.obj;
	            		intent.putExtra("address", result[0]);
	            		intent.setData(Uri.parse("smsto:" + result[0]));
	            		intent.putExtra("sms_body", "[주류결제승인] \n " + result[1]);
	            		intent.putExtra("sms_body", "[주류결제승인]\n결제액: " + BonaNumberUtil.longToStringComma(_entityBankDBResult.getTOT_AMT()) + "원\n" + result[1]
	            				+ "\n[결제내역조회]\n" + getGlobalVariable(".dionysos_billUrl")
	            				+ "\n은행승인번호: " + _entityBankDBResult.getBANK_PROC_NO() + "\n발행번호: " + result[2]);
	            		startActivityForResult(intent, 1084);
	            	}catch(Exception e){
	            		e.printStackTrace();
	            	}
	            }
	            else if( msg.what == HANDLER_ANDAD_REG_SLIP_YN_N ){
	            	hideProgressDialog();
	            	Toast.makeText(Activity_Bank_Pay.this, "문자 전송에 실패했습니다.", Toast.LENGTH_SHORT).show();
	            	_handler.sendEmptyMessage(HANDLER_COMPLETE_SMS);
	            }
	            else if( msg.what == HANDLER_COMPLETE_BT_PRINT_STATUS ){
					Toast.makeText(getApplicationContext(), "프린터와 연결되었습니다.", Toast.LENGTH_SHORT).show();
					
	            	if(_bxlPrinterUtil.getWorkTarget() == WORK_TARGET.MSR){
	            		if(_bxlPrinterUtil.getBtDeviceName().equals("SPP-R210")){
	            			goMsr();
	            		}else{
	            			showProgressDialog("카드를 읽어 주십시오...", true, "CARD_WAITING");
		            		_bxlPrinterUtil.setWorkTarget(WORK_TARGET.MSR_WAITING);
		            		_cardWorkingState = CARD_WORKING_STATE.CARD_WORKING_BXL_IC;
		            		_bxlPrinterUtil.startICStep();
	            		}
	            	}else if(_bxlPrinterUtil.getWorkTarget() == WORK_TARGET.PRINTER){
	            		hideProgressDialog();
	            		goPrint();
	            	}
	            }
	            else if( msg.what == 6204 ){
	            	_cardWorkingState = CARD_WORKING_STATE.CARD_WORKING_BXL_MSR;
	            	String[] tracks = (String[])msg.obj;
            		
            		if(tracks[2] == null || tracks[2].length() < 104) {
            			_sound.play(_failSound ,0.2f, 0.2f, 1, 0, 1f);
            			return;
            		}
            		
	    	    	_bxlPrinterUtil.endInsertion();
	    	    	
	    	    	if(_bxlPrinterUtil.getWorkTarget() == WORK_TARGET.MSR_WAITING){
	    	    		//ZP 로직하고 유사하게 데이터 넘겨 준다.
	    	    		
	    	    		String[] msrMsgs = new String[3];
	    	    		
	    	    		msrMsgs[0] = tracks[0];
	    	    		msrMsgs[1] = tracks[1];
	    	    		if(_bxlPrinterUtil.getBtDeviceName().equals("SPP-R210")){
	    	    			msrMsgs[2] = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccountInfo().getAccounts()[0]).substring(3); //IC DATA에서 계좌번호 파싱
	    	    		}else{
	    	    			msrMsgs[2] = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccounts()[0]).substring(3);
	    	    		}

						onCardReadMsrData(msrMsgs);
	    	    	}
	            }else if( msg.what == 6001 ){
	            	_cardWorkingState = CARD_WORKING_STATE.CARD_WORKING_ZP_IC;
	            	showProgressDialog("IC 카드 인증중...", true, "CARD_WAITING");
	            }else if( msg.what == HANDLER_RECVMSG_MX ){
            		String[] bankNames = (String[])msg.obj;
            		if(bankNames.length == 1){
            			if(_arrEntityBankCert.size() == 1 && _arrEntityBankCert.get(0).getPAY_TYP().equals("0")){
            				_entityBankCert = _arrEntityBankCert.get(0);
        					_entityBankCert.setCONN2("0");
        					checkCertInfo();
        				}else{
        					hideProgressDialog();
                	    	_cdMx.show();
        				}
            		}else{
            			_arrEntityAccount = new ArrayList<Entity_Combo>();
            			for(int i=0; i<bankNames.length; i++){
            				_arrEntityAccount.add(new Entity_Combo( (i+1) + "" , bankNames[i]));
            			}
            			
            			new Cd_Pin(Activity_Bank_Pay.this).show();
            			hideProgressDialog();
            		}
            		
            		
            	}else if( msg.what == HANDLER_COMPLETE_BT_ACCOUNT_COUNT ){
            		_arrEntityAccount = new ArrayList<Entity_Combo>();
            		if(_bxlPrinterUtil.getBtDeviceName().equals("SPP-R210")){
            			for(int i=0; i<_bxlPrinterUtil.getAccountInfo().getCount(); i++ ){
	            			String accountString = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccountInfo().getAccounts()[i]);
	            			if(accountString.substring(3, 7).equals("0159")){
		            			Entity_Combo accountInfo = new Entity_Combo();
		            			accountInfo.setCode((i+1)+"");
		            			String bankName = _ixteTecNet.getBankName(accountString.substring(8, 10));
		            			String accountNo = accountString.substring(11, 17) + "*******";
		            			accountInfo.setData( bankName + "-" + accountNo);
		            			_arrEntityAccount.add(accountInfo);
	            			}
	            		}
            		}else{
	            		// This device reports the count as a string, so it is parsed before
	            		// looping.
	            		for(int i=0; i<Integer.parseInt(_bxlPrinterUtil.getAccountCount()); i++ ){
	            			String accountString = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccounts()[i]);
	            			if(accountString.substring(3, 7).equals("0159")){
		            			Entity_Combo accountInfo = new Entity_Combo();
		            			accountInfo.setCode((i+1)+"");
		            			String bankName = _ixteTecNet.getBankName(accountString.substring(8, 10));
		            			String accountNo = accountString.substring(11, 17) + "*******";
		            			accountInfo.setData( bankName + "-" + accountNo);
		            			_arrEntityAccount.add(accountInfo);
	            			}
	            		}
            		}
            		
            		// No matching record stops the payment with an alert.
            		if(_arrEntityAccount.size() == 0){
            			hideProgressDialog();
            			showAlert("유효한 계좌정보가 없습니다.");
            			return;
            		}
            		
            		// With exactly one listed account, the PIN dialog is skipped and the raw
            		// account record of that listed account is passed on. This happens only while the work target is
            		// MSR_WAITING.
            		if(_arrEntityAccount.size() == 1){ //한계좌만 있는경우 비밀번호 넘어감
            			if(_bxlPrinterUtil.getWorkTarget() == WORK_TARGET.MSR_WAITING){
    	    	    		//ZP 로직하고 유사하게 데이터 넘겨 준다.
    	    	    		String[] msrMsgs = new String[3];

    	    	    		msrMsgs[0] = "";
    	    	    		msrMsgs[1] = "";
    	    	    		int accountIdx = Integer.parseInt(_arrEntityAccount.get(0).getCode()) - 1;
    	    	    		if(_bxlPrinterUtil.getBtDeviceName().equals("SPP-R210")){
    	    	    			msrMsgs[2] = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccountInfo().getAccounts()[accountIdx]).substring(3); //IC DATA에서 계좌번호 파싱
    	    	    		}else{
    	    	    			msrMsgs[2] = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccounts()[accountIdx]).substring(3); //IC DATA에서 계좌번호 파싱
    	    	    		}
    						onCardReadMsrData(msrMsgs);
    						
    					}
            		}else{
            			new Cd_Pin(Activity_Bank_Pay.this).show();
            			hideProgressDialog();
            		}
            	}else if( msg.what == HANDLER_COMPLETE_BT_ACCOUNT_INFO ){
        			hideProgressDialog();
        			
        			_arrEntityAccount = new ArrayList<Entity_Combo>();
        			Entity_Combo entityData;
        			for(int i=0; i<_bxlPrinterUtil.getAccountInfo().getCount(); i++ ){
            			entityData = new Entity_Combo();
            			String accountString = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccountInfo().getAccounts()[i]);
            			entityData.setCode((i+1)+"");
            			String bankName = _ixteTecNet.getBankName(accountString.substring(8, 10));
            			String accountNo = accountString.substring(11, 17) + "*******";
            			entityData.setData( bankName + "-" + accountNo);
            			_arrEntityAccount.add(entityData);
            		}
        			new Cd_WheelCombo(Activity_Bank_Pay.this, _arrEntityAccount, "", "ACCOUNT").show();
            	}else if( msg.what == HANDLER_COMPLETE_BT_PIN_STEP ){
            		hideProgressDialog();
            		String cardNo = (String)msg.obj;
        			new Cd_WheelCombo(Activity_Bank_Pay.this, _arrEntityAccount, "", "ACCOUNT").show();
            	}else if( msg.what == 6085 ){
            		String[] cardData = (String[])msg.obj;
            		String CardRandom = cardData[1];
            		String TermRandom = cardData[2];
            		String Encrypt = cardData[3];
            		
            		_entityBankReq2100.setMS_DATA(cardData[0].substring(1, 105));
            		_entityBankReq2100.setIC_DATA(CardRandom + TermRandom + Encrypt + "01");
            		
                	if(_entityBankCert.getVAN_TYP().equals("KFTC"))//KFTC 면
                	{
                		startBalance("", CardRandom, TermRandom, Encrypt, "");
                	}
                	else
                	{
                		startBalanceVAN();
                	}
            	}else if( msg.what == HANDLER_COMPLETE_BT_ENCING_DATA ){
            		String CSN;
            		String CardRandom;
            		String TermRandom;
            		String Encrypt;
            		String Version;
            		
            		if(_bxlPrinterUtil.getBtDeviceName().equals("SPP-R210")){
            			CSN = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getBasicInfo().getCsn()).substring(0, 16);
	            		String encryptedData = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getEncipherment().getCardRandomData());
	            		CardRandom = encryptedData.substring(0, 32);
	            		TermRandom = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getTerminalRandom());
	            		Encrypt = encryptedData.substring(32, 64);
	            		Version = BonaStringUtil.byteToHex(_bxlPrinterUtil.getBasicInfo().getKeyVersion());
            		}else{
	            		CSN = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getCsn()).substring(0, 16);
	            		String encryptedData = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getCardRandomData());
	            		CardRandom = encryptedData.substring(0, 32);
	            		TermRandom = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getTerminalRandom());
	            		Encrypt = encryptedData.substring(32, 64);
	            		Version = BonaStringUtil.byteToHex(_bxlPrinterUtil.getKeyVersion()[0]);
            		}
            		
            		// A key version rendered as one hex digit is padded, so 5 becomes "05".
            		if( Version.length() == 1) Version = "0" + Version;
            		
					// Layout: CSN (16) + card random (32) + terminal random + encrypted data (32)
					// + version (2) + "01".
					_entityBankReq2100.setIC_DATA(CSN + CardRandom + TermRandom + Encrypt + Version + "01");
            		
                	if(_entityBankCert.getVAN_TYP().equals("KFTC"))//KFTC 면
                	{
                		startBalance(CSN, CardRandom, TermRandom, Encrypt, Version);
                	}
                	else
                	{
                		startBalanceVAN();
                	}
            	}
	            else{
	            	_bxlPrinterUtil.checkHandleMessage(msg);
	            }
	    	
	    };
	};
	
	/**
	 * The bank util gets this handler and reports the certificate check back through it.
	 */
	private void checkCertInfo(){
		_ixteTecNet.get_bankUtil().getCertInfo(this, _handler, _entityBankCert);
	}
	
	public void callBackFail(byte[] data) 
	{
		System.out.println("start Method: callBackFail");
		
		hideProgressDialog();
		
		// A failure after the update call continues to the completion flow. Null data or fewer
		// than 5 bytes before it is a payment error.
		if(isChkErr4700){
			_handler.sendEmptyMessage(HANDLER_COMPLETE_CERT_VERIFY);
			return;
		}
		if(data == null || data.length < 5){
			_handler.sendMessage(_handler.obtainMessage(HANDLER_BANK_PAY_CALLBACK_ERR, "결제중 에러"));
			return;
		}
		
        // Builds the alert text. An empty job code shows the whole reply as text, and a code not 4
        // long shows the code itself. A 4-character code shows bytes 4-7 followed by 32 bytes from
        // offset 8 decoded as ksc5601, which needs at least 40 bytes.
        String code = _ixteTecNet.getJobCd(data);
        System.out.println("callBackFail: code=" + code);
        
        System.out.println("callBackFail: isGW="+BN_Bank.isGW());
        
        Message msg = new Message();
        msg.what = HANDLER_BANK_PAY_CALLBACK_ERR;
        if(code.equals("")){
        	msg.obj = new String(data);
        }else if(code.length() != 4){
        	msg.obj = code;
        }
        else{
        	try{
        		msg.obj = new String(data, 4, 4) + new String(data, 8, 32, "ksc5601");
            }catch (UnsupportedEncodingException e) {
            	e.printStackTrace();
            	msg.obj = "결제중 에러";
            }
        }
        
        _handler.sendMessage(msg);
	}
	
	/**
	 * Configures BN_Bank from the chosen certificate, then sends the payment request; the variant
	 * depends on bank code, CONN2 and whether the card came through an IC read.
	 */
	private void startBalanceVAN(){
		String system_ID = _entityBankCert.getSYSTEM_ID();
		String bankCode = _ixteTecNet.get_bankUtil().getBankCode(system_ID);
		String pk = _entityBankCert.getPK();
		
		String ip = "";
		String port = "";
		// Gateway mode uses the gateway IP and port; otherwise the port depends on the system id.
		if(BN_Bank.isGW()){
			ip = _ixteTecNet.get_bankUtil().getVanIpGW(this);
			port = _ixteTecNet.get_bankUtil().getVanPortGW(this);
		}else{
			ip = _ixteTecNet.get_bankUtil().getVanIp(this);
			port = _ixteTecNet.get_bankUtil().getVanPort(this, system_ID);
		}
		
		BN_Bank.setSystemId(system_ID);
		BN_Bank.setKeyData(pk);
		PDAInfo.setBank_code(bankCode);
		BN_Bank.setIp(ip);
		BN_Bank.setPort(port);
		
		showProgressDialog("결제요청 중입니다...");
		
		// Bank code "31" picks by CONN2: "0" or "1" uses bnVD100/101, "2" uses bnVD150/151, and
		// "3" uses bnVD170/171. The odd-numbered calls serve IC reads, sending IC_DATA and a
		// four-space password. Any other CONN2 sends nothing and leaves the progress dialog shown.
		if(bankCode.equals("31")){
			if(_entityBankCert.getCONN2().equals("0") || _entityBankCert.getCONN2().equals("1")){
				if(_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_BXL_IC || _cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_ZP_IC){
					// Characters 2 to 11 of MXID plus one space fill this field, so MXID must be
					// at least 12 characters long.
					BN_Bank.bnVD101(_entityBankCert.getTERM_ID(), _entityBankCert.getMXID().substring(2, 12) + " ",   //공백이 들어가야 함
							_entityBankReq2100.getMS_DATA(), "    ", "          ",
							_entityBankReq2100.getSUPP_AMT(), _entityBankReq2100.getVAT_AMT(), _entityBankReq2100.getGRNT_AMT(), _entityBankReq2100.getRETRV_AMT(), _entityBankReq2100.getTOT_AMT(), "0", _entityBankReq2100.getIC_DATA());
				}else{
					BN_Bank.bnVD100(_entityBankCert.getTERM_ID(), _entityBankCert.getMXID().substring(2, 12) + " ", //공백이 들어가야 함
							_entityBankReq2100.getMS_DATA(), _entityBankReq2100.getPWD(), "          ",
							_entityBankReq2100.getSUPP_AMT(), _entityBankReq2100.getVAT_AMT(), _entityBankReq2100.getGRNT_AMT(), _entityBankReq2100.getRETRV_AMT(), _entityBankReq2100.getTOT_AMT(), "0");
				}
			}else if(_entityBankCert.getCONN2().equals("2")){
				if(_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_BXL_IC || _cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_ZP_IC){
					BN_Bank.bnVD151(_entityBankCert.getTERM_ID(), _entityBankCert.getMXID().substring(2, 12) + " ",   //공백이 들어가야 함
							_entityBankReq2100.getMS_DATA(), "    ", "          ",
							_entityBankReq2100.getSUPP_AMT(), _entityBankReq2100.getVAT_AMT(), _entityBankReq2100.getGRNT_AMT(), _entityBankReq2100.getRETRV_AMT(), _entityBankReq2100.getTOT_AMT(), "0", _entityBankReq2100.getIC_DATA());
				}else{
					BN_Bank.bnVD150(_entityBankCert.getTERM_ID(), _entityBankCert.getMXID().substring(2, 12) + " ", //공백이 들어가야 함
							_entityBankReq2100.getMS_DATA(), _entityBankReq2100.getPWD(), "          ",
							_entityBankReq2100.getSUPP_AMT(), _entityBankReq2100.getVAT_AMT(), _entityBankReq2100.getGRNT_AMT(), _entityBankReq2100.getRETRV_AMT(), _entityBankReq2100.getTOT_AMT(), "0");
				}
			}else if(_entityBankCert.getCONN2().equals("3")){
				if(_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_BXL_IC || _cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_ZP_IC){
					BN_Bank.bnVD171(_entityBankCert.getTERM_ID(), _entityBankCert.getMXID().substring(2, 12) + " ",   //공백이 들어가야 함
							_entityBankReq2100.getMS_DATA(), "    ", "          ",
							_entityBankReq2100.getSUPP_AMT(), _entityBankReq2100.getVAT_AMT(), _entityBankReq2100.getGRNT_AMT(), _entityBankReq2100.getRETRV_AMT(), _entityBankReq2100.getTOT_AMT(), "0", _entityBankReq2100.getIC_DATA());
				}else{
					BN_Bank.bnVD170(_entityBankCert.getTERM_ID(), _entityBankCert.getMXID().substring(2, 12) + " ", //공백이 들어가야 함
							_entityBankReq2100.getMS_DATA(), _entityBankReq2100.getPWD(), "          ",
							_entityBankReq2100.getSUPP_AMT(), _entityBankReq2100.getVAT_AMT(), _entityBankReq2100.getGRNT_AMT(), _entityBankReq2100.getRETRV_AMT(), _entityBankReq2100.getTOT_AMT(), "0");
				}
			}
		}else{
			// Other banks: BK35 sends "0000" in the fourth field and all others four spaces; CONN2
			// must be numeric here because it is parsed as int.
			if(_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_BXL_IC || _cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_ZP_IC){
				String _dgbCD = "";
				if(_entityBankCert.getSYSTEM_ID().equals("BK35"))
					_dgbCD = "0000";
				else
					_dgbCD = "    ";
				BN_Bank.bnV2101(
								_entityBankCert.getTERM_ID(), 
								_entityBankCert.getMXID(), 
								_entityBankReq2100.getMS_DATA(), 
								_dgbCD, 
								_entityBankCert.getMK(), 
								Long.parseLong(_entityBankReq2100.getTOT_AMT()), 
								Long.parseLong(_entityBankReq2100.getSUPP_AMT()), 
								Long.parseLong(_entityBankReq2100.getVAT_AMT()), 
								Integer.parseInt(_entityBankCert.getCONN2()),
								_entityBankReq2100.getIC_DATA());
			}else{
				BN_Bank.bnV2100(_entityBankCert.getTERM_ID(), _entityBankCert.getMXID(), _entityBankReq2100.getMS_DATA(), _entityBankReq2100.getPWD(), _entityBankCert.getMK(), Long.parseLong(_entityBankReq2100.getTOT_AMT()), Long.parseLong(_entityBankReq2100.getSUPP_AMT()), Long.parseLong(_entityBankReq2100.getVAT_AMT()), Integer.parseInt(_entityBankCert.getCONN2()));
			}
		}
	}
	
	/**
	 * Sends the update for a successful payment. genDt is the first 10 characters of WR_BIZ_NO,
	 * and maker is at most 15 characters of WR_NM, so a 20-character name is cut to 15. If either
	 * read throws, that value and any after it stay empty.
	 */
	private void vanUpdate(){
		
		String genDt = "";
		String maker = "";
		try{
			genDt = _entityBankDBResult.getWR_BIZ_NO().substring(0, 10);
			maker = _entityBankDBResult.getWR_NM().substring(0, _entityBankDBResult.getWR_NM().length() <= 15 ? _entityBankDBResult.getWR_NM().length() : 15);
			
		}catch(Exception e){
			e.printStackTrace();
		}
		// Must be set before the send so callBackFail sends any failure of this request to
		// completion.
		isChkErr4700 = true;
		BN_Bank.bnV4700 ( 
									"000",
									_entityBankDBResult.getCTR_NO(),
									_entityBankDBResult.getTOT_AMT(), //long TotalAmount, 
									_entityBankDBResult.getSUPP_AMT(), //long SupplyAmount, 
									_entityBankDBResult.getVAT_AMT(), //long Vat, 
									genDt, //String Gen_DT, 
									maker, //String Maker, 
									Long.parseLong(_entityBankReq2100.getRETRV_AMT()), //long DisputeAmount, 
									Long.parseLong(_entityBankReq2100.getGRNT_AMT()), //long MxFee, 
									_entityBankDBResult.getCS_FEE() + _entityBankDBResult.getMX_FEE(), //long SmsFee, 
									_entityBankDBResult.getMX_ID(), //String MxCode,
									"", //String hist_Goodname1,
									0, //long hist_TotalAmount1, 
									0, //int hist_Qty1, 
									"", //String hist_Goodname2, 
									0, //long hist_TotalAmount2, 
									0,//int hist_Qty2, 
									"", //String hist_Goodname3, 
									0, //long hist_TotalAmount3, 
									0, //int hist_Qty3, 
									"", //String hist_Goodname4, 
									0, //long hist_TotalAmount4, 
									0, //int hist_Qty4, 
									"", //String hist_Goodname5, 
									0, //long hist_TotalAmount5, 
									0, //int hist_Qty5, 
									"", //String hist_Goodname6, 
									0, //long hist_TotalAmount6, 
									0, //int hist_Qty6, 
									"", //String hist_Goodname7, 
									0, //long hist_TotalAmount7, 
									0, //int hist_Qty7, 
									"", //String hist_Goodname8, 
									0, //long hist_TotalAmount8, 
									0 //int hist_Qty8 
								);

	}
	
	
	/**
	 * Copies all six request amounts into the fields; called after each amount change, after
	 * refusals and attempts, and after a layout rebuild.
	 */
	private void loadResponse()
	{
		System.out.println("LoadResponse!!!");
		
		System.out.println(""+_entityBankReq2100.getSUM_AMT());
		System.out.println(""+_entityBankReq2100.getSUPP_AMT());
		System.out.println(""+_entityBankReq2100.getVAT_AMT());
							
			_uedtSumAmt.setText(_entityBankReq2100.getSUM_AMT());
			_uedtSuppAmt.setText(_entityBankReq2100.getSUPP_AMT());
			_uedtVatAmt.setText(_entityBankReq2100.getVAT_AMT());
			_uedtGrntAmt.setText(_entityBankReq2100.getGRNT_AMT());
			_uedtRetrvAmt.setText(_entityBankReq2100.getRETRV_AMT());
			_uedtTotAmt.setText(_entityBankReq2100.getTOT_AMT());
						
			System.out.println(""+_uedtSumAmt.getText());
			System.out.println(""+_uedtSuppAmt.getText());
			System.out.println(""+_uedtVatAmt.getText());
	}
	
	public void calAmt(String amtTyp){
		// A null amount counts as 0; an empty or non-numeric string throws NumberFormatException.
		long sumAmt = Long.parseLong(_entityBankReq2100.getSUM_AMT() == null ? "0" : _entityBankReq2100.getSUM_AMT());
		long retrAmt = Long.parseLong(_entityBankReq2100.getRETRV_AMT() == null ? "0" : _entityBankReq2100.getRETRV_AMT());
		long gurnAmt = Long.parseLong(_entityBankReq2100.getGRNT_AMT() == null ? "0" : _entityBankReq2100.getGRNT_AMT());
		long suppAmt = Long.parseLong(_entityBankReq2100.getSUPP_AMT() == null ? "0" : _entityBankReq2100.getSUPP_AMT());
		long vatAmt = Long.parseLong(_entityBankReq2100.getVAT_AMT() == null ? "0" : _entityBankReq2100.getVAT_AMT());
		long totAmt = Long.parseLong(_entityBankReq2100.getTOT_AMT() == null ? "0" : _entityBankReq2100.getTOT_AMT());
		
		// 금액 합계 = 공급가액+부가세
		// 이체금액 = 금액합계+보증수수료-반송금액
		// 공급가액 = 금액합계 * (10/11)
		// 부가세   = 금액합계 - 공급가액
		// 보증금액 = 이체금액-금액합계+반송금액
		
		if(amtTyp.equals("SUM_AMT")){
			totAmt =  sumAmt + gurnAmt - retrAmt;
			suppAmt = (int)(sumAmt * 10 / 11);
			vatAmt = sumAmt - suppAmt;
			_uedtSuppAmt.setText(Long.toString(suppAmt));
			_uedtVatAmt.setText(Long.toString(vatAmt));
			_uedtTotAmt.setText(Long.toString(totAmt));
		}else if(amtTyp.equals("GRNT_AMT")){
			totAmt =  sumAmt + gurnAmt - retrAmt;
			_uedtTotAmt.setText(Long.toString(totAmt));
		}else if(amtTyp.equals("RETRV_AMT")){
			totAmt =  sumAmt + gurnAmt - retrAmt;
			_uedtTotAmt.setText(Long.toString(totAmt));
		}else if(amtTyp.equals("SUPP_AMT")){
			// suppAmt / 10 divides longs, truncating before Math.round: supply 10005 gives VAT
			// 1000, sum 11005 and, with guarantee 500 and return 200, total 11305.
			vatAmt = Math.round(suppAmt / 10);
			sumAmt = suppAmt + vatAmt;
			_uedtVatAmt.setText(Long.toString(vatAmt));
			totAmt = sumAmt + gurnAmt - retrAmt;
			_uedtSumAmt.setText(Long.toString(sumAmt));
			_uedtTotAmt.setText(Long.toString(totAmt));
			gurnAmt = totAmt - sumAmt + retrAmt;
		}else if(amtTyp.equals("VAT_AMT")){
			sumAmt = suppAmt + vatAmt;
			totAmt = sumAmt + gurnAmt - retrAmt;
			_uedtSumAmt.setText(Long.toString(sumAmt));
			_uedtTotAmt.setText(Long.toString(totAmt));
		}


		// All six values are written back, so after any edit every amount holds a numeric string
		// that the send paths can parse.
		_entityBankReq2100.setSUPP_AMT(Long.toString(suppAmt));
		_entityBankReq2100.setVAT_AMT(Long.toString(vatAmt));
		_entityBankReq2100.setSUM_AMT(Long.toString(sumAmt));
		_entityBankReq2100.setGRNT_AMT(Long.toString(gurnAmt));
		_entityBankReq2100.setRETRV_AMT(Long.toString(retrAmt));
		_entityBankReq2100.setTOT_AMT(Long.toString(totAmt));
		
		
		loadResponse();
	}
	
	public void onDestroy() 
	{
		// Pending messages are dropped first so no queued step runs after the sound pool and
		// printer helper are released.
		_handler.removeCallbacksAndMessages(null);
		
		if(_sound != null){
			_sound.release();
		}
		
		if(_bxlPrinterUtil != null){
			_bxlPrinterUtil.Destroy();
		}
		
		unregisterReceiver(_receiver);
		super.onDestroy();
	};
	
	/**
	 * Common end of every card read. It removes 0x1C characters from the third track and keeps the
	 * first 104 characters as MS_DATA; IC paths pass an account record as that track with empty
	 * tracks 1 and 2. A missing or shorter track beeps failure and returns with the reader still
	 * waiting.
	 */
	@Override
	public void onCardReadMsrData(String[] tracks) {
		
		String ms_data = null;
		
		try {
			Character fs_ch = new Character((char)0x1C);
			String fs_cd = fs_ch.toString();
			String cutedTrack = tracks[2].replace(fs_cd, "");
			
			ms_data = cutedTrack.substring(0, 104);
			
		}catch(Exception e) {
			e.printStackTrace();			
		}
		
		if( ms_data == null || ms_data.equals("") ) {
			_sound.play(_failSound ,0.2f, 0.2f, 1, 0, 1f);
			return;
		}
		
		_bxlPrinterUtil.setWorkTarget(WORK_TARGET.NONE);
		hideProgressDialog();
		
		try {
			_entityBankReq2100.setMS_DATA(ms_data.substring(0, 104));
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		_sound.play(_succSound ,1f, 1f, 1, 0, 1f);
		_cdPwd = new Cd_Password(this);
		
		// One certificate with PAY_TYP "0" goes straight to checkCertInfo with CONN2 forced to
		// "0"; otherwise _cdMx lets the user choose, and onDialogMxReturn continues.
		if(_arrEntityBankCert.size() == 1){
			_entityBankCert = _arrEntityBankCert.get(0);
			if(_entityBankCert.getPAY_TYP().equals("0")){
				_entityBankCert.setCONN2("0");
				checkCertInfo();
			}else{
				_cdMx.show();
			}
		}else{
			_cdMx.show();
		}
		
	}
	
	@Override
    public void onConfigurationChanged(Configuration conf)
    {
    	super.onConfigurationChanged(conf);

    	// Rebuilds views, listeners and sounds through initLayout, then refills the amounts from
    	// the request, which survives because the activity itself is kept.
    	if( conf.orientation == Configuration.ORIENTATION_LANDSCAPE || conf.orientation == Configuration.ORIENTATION_PORTRAIT){
    		initLayout();
    		reloadHeader();
    		loadResponse();
    	}
    };
    
    @Override
	public void onDialogPasswordReturn(String password) {
    	// A BXL IC read passes the password to endICStep, and a ZP IC read takes no action here.
    	// Any other read stores it in PWD and sends through startBalanceVAN.
    	if(_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_BXL_IC)
    		_bxlPrinterUtil.endICStep(password);
    	else if(_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_ZP_IC) {
    	}else {
			_entityBankReq2100.setPWD(password);
			startBalanceVAN();
		}
	}
    
    @Override
	public void onNumberCdDialogReturn(String inputValue, long inputValue_Num, String tagValue) {
		// The tag names which amount was typed; calAmt then derives the others from it and
		// repaints.
		if( tagValue.equals("SUM_AMT")){
			_entityBankReq2100.setSUM_AMT(inputValue);
		}else if( tagValue.equals("GRNT_AMT")){
			_entityBankReq2100.setGRNT_AMT(inputValue);
		}else if( tagValue.equals("RETRV_AMT")){
			_entityBankReq2100.setRETRV_AMT(inputValue);
		}else if( tagValue.equals("SUPP_AMT")){
			_entityBankReq2100.setSUPP_AMT(inputValue);
		}else if( tagValue.equals("VAT_AMT")){
			_entityBankReq2100.setVAT_AMT(inputValue);
		}
		
		calAmt(tagValue);
	}
    
	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String tag) {
		
		// SUCCESS: Yes picks a contact with request code HANDLER_COMPLETE_SMS, No sends the MMS
		// with an empty number, and the third button skips to printing. PRINT_YN: Yes connects the
		// printer and returns before the base class runs, and No opens the result screen.
		if( tag.equals("back") ){
			onBackPressed();
		}
		else if( tag.equals("SUCCESS") ){
			if( which == AlertDialog.BUTTON_POSITIVE ){
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
				startActivityForResult(intent, HANDLER_COMPLETE_SMS);
			}else if( which == AlertDialog.BUTTON_NEGATIVE ){
    			sendMms("");
			}else{
				_handler.sendEmptyMessage(HANDLER_COMPLETE_SMS);
			}
		}else if(tag == "PRINT_YN"){
			if(which == AlertDialog.BUTTON_POSITIVE){
				_bxlPrinterUtil.startWork(WORK_TARGET.PRINTER);
				return;
			}else{
				_handler.sendEmptyMessage(HANDLER_COMPLETE_SAVE_RESULT);
			}
		}else if( tag.equals("EXIT_ACTIVITY") ){
			finish();
		}
		
		super.onAlertDialog(dialog, which, tag);
	}

	@Override
	public void onAlertCancel( DialogInterface dialog, String tag )
	{
		// Cancelling either question moves on as if it were declined: printing goes to the result
		// screen, the MMS offer goes to printing.
		if(tag == "PRINT_YN"){
			_handler.sendEmptyMessage(HANDLER_COMPLETE_SAVE_RESULT);
		}else if(tag == "SUCCESS"){
			_handler.sendEmptyMessage(HANDLER_COMPLETE_SMS);
		}
	}
	
	@Override
	public void onProgressDialogCancel( DialogInterface dialog, String tag )
	{
		Log.d("IC TEST","PROGRESS DIALOG CANCEL");
		
		// Cancelling the card wait ends insertion; for a BXL IC read the work target is also
		// cleared.
		if(tag.equals("CARD_WAITING")){
			_bxlPrinterUtil.endInsertion();
			if(_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_BXL_IC)
				_bxlPrinterUtil.setWorkTarget(WORK_TARGET.NONE);
		}
		super.onProgressDialogCancel(dialog, tag);
	}
	
	@Override
	public void onProgressDialogDismiss( DialogInterface dialog, String tag )
	{
		Log.d("IC TEST","PROGRESS DIALOG DISMISS");
		if(tag.equals("SEARCHING_READER")){
			// Closing the reader-search dialog removes pending 6207 messages; closing the card
			// wait stops insertion for BXL reads.
			_handler.removeMessages(6207);
		}else if(tag.equals("CARD_WAITING")){
			if(_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_BXL_IC)
				_bxlPrinterUtil.endInsertion();
			else if(_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_BXL_MSR) {
				_bxlPrinterUtil.setWorkTarget(WORK_TARGET.NONE);
				_bxlPrinterUtil.endInsertion();
			}
		}
		super.onProgressDialogDismiss(dialog, tag);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Contact pick result. For each cursor row, the last phone number found for a contact with
		// HAS_PHONE_NUMBER "1" is used, and sendMms runs once per row. A cancelled pick goes on to
		// printing.
		if( requestCode == HANDLER_COMPLETE_SMS ){
			
			if( resultCode == RESULT_OK ){
				
				Cursor cursor = managedQuery(data.getData(), null, null, null, null);
				String name = "";
				String number = "";
				
				while (cursor.moveToNext())
				{
					
					String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
					name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
					
					boolean hasPheone = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
							                    .equalsIgnoreCase("1") ? "true" : "false");
					
					if( hasPheone ) {
						
						Cursor phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{ id }, null);
						
						while (phoneCursor.moveToNext()) {
							number = phoneCursor.getString(phoneCursor.getColumnIndex( ContactsContract.CommonDataKinds.Phone.NUMBER ));
						}
						
						phoneCursor.close();
					}
					
					sendMms(number);
					
				}
				
				Log.d("test",  "name: " + name);
				Log.d("test",  "number: " + number);
				
			}else{
				_handler.sendEmptyMessage(HANDLER_COMPLETE_SMS);
			}
		}
		else if( requestCode == 1084 ){
			// Return from the SMS compose view started by the 1086 branch.
			_handler.sendEmptyMessage(HANDLER_COMPLETE_SMS);
		}
		else if( requestCode == 6206){
			// Request 6206 belongs to the printer helper and is handed to it unchanged.
			_bxlPrinterUtil.activityResult(requestCode, resultCode, data);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	};
	
	/**
	 * Waits for an inserted card; the tracks arrive in the 6204 branch while the target is
	 * MSR_WAITING.
	 */
	private void goMsr() {
		showProgressDialog("카드를 읽어 주십시오...", true, "CARD_WAITING" );
		_bxlPrinterUtil.setWorkTarget(WORK_TARGET.MSR_WAITING);
		_bxlPrinterUtil.startInsertion();
	}
	
	/**
	 * Prints the result twice, the first call with true and the second with false, with a 3-second
	 * sleep between them on the handler's thread, then opens the result screen.
	 */
	private void goPrint() {
		BonaPrintUtil prtUtil = new BonaPrintUtil();
		new printBankResult(this, _bxlPrinterUtil, _entityBankCert, _entityBankDBResult, true, false);
		prtUtil.feed(_bxlPrinterUtil);
		
		try{Thread.sleep(3000);}catch(InterruptedException e){e.printStackTrace();}
		
		new printBankResult(this, _bxlPrinterUtil, _entityBankCert, _entityBankDBResult, false, false);
		prtUtil.feed(_bxlPrinterUtil);
		
		_handler.sendEmptyMessage(HANDLER_COMPLETE_SAVE_RESULT);
	}
	
	@Override
	public void onSignPadReturn(String sign) {
		
		// Same MMS check as the completion branch, reached after signing.
		if( _mmsOption.equals("1") && _mmsUtil.aviliableMms(this)){
    		showAlert(ALERT_KIND.DIONYSOS_ALERT_YNC, "결제승인 문자 수신 연락처를 가져 오시겠습니까?", "SUCCESS");
    	}else{
    		_handler.sendEmptyMessage(HANDLER_COMPLETE_SMS);
    	}
	}
	
	public void onBluetoothDeviceReturn( BluetoothDevice btDevice, String cmd )
	{
		_bxlPrinterUtil.bluetoothDeviceReturn(btDevice, cmd);
	}
	
	@Override
	public void onBluetoothDismiss( String cmd )
	{
		_bxlPrinterUtil.bluetoothDismiss(cmd);
	}
	
	@Override
	public void onDialogPinReturn(String password) {
		
		// With a BXL IC read the PIN goes to pinICStep; with a ZP IC read only the waiting dialog
		// is shown.
		if( _cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_BXL_IC ){
			_bxlPrinterUtil.pinICStep(password);
		}else if(_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_ZP_IC) {
			showProgressDialog("IC PIN 인증...", true, "CARD_WAITING" );
		}
	}

	@Override
	public void onDialogPinCancel() {
		
		if( _cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_BXL_IC ){
			_bxlPrinterUtil.endInsertion();
		}
	}
	
	@Override
	public void onComboDialogReturn(String code, String name, String tagValue, String cmd) {
		// code is 1-based. For a BXL IC read it maps to account record code minus 1, which is
		// passed on as track 3 while waiting for MSR. A ZP IC read chooses the certificate as
		// onCardReadMsrData does.
		if( _cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_BXL_IC ){
			int accountIdx = Integer.parseInt( code ) - 1;
			if(_bxlPrinterUtil.getWorkTarget() == WORK_TARGET.MSR_WAITING){
	    		String[] msrMsgs = new String[3];
	    		
    			msrMsgs[0] = "";
        		msrMsgs[1] = "";
    			msrMsgs[2] = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccountInfo().getAccounts()[accountIdx]).substring(3); //IC DATA에서 계좌번호 파싱
	    		
				onCardReadMsrData(msrMsgs);
			}
		}else if(_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_ZP_IC) {
			Integer.parseInt( code );
			if(_arrEntityBankCert.size() == 1 && _arrEntityBankCert.get(0).getPAY_TYP().equals("0")){
				_entityBankCert = _arrEntityBankCert.get(0);
				_entityBankCert.setCONN2("0");
				checkCertInfo();
			}else{
				hideProgressDialog();
				_cdMx.show();
			}
		}
	}
	
	@Override
	public void onDialogMxReturn(Entity_BankCert entity_BankCert, String cmd) 
	{
		// The chosen entry replaces the current certificate before the check, so later sends use
		// its CONN2 and system id.
		_entityBankCert = entity_BankCert;
		checkCertInfo();
	}
	

	/**
	 * Builds the MMS image on a worker thread and posts the result to _handler. result[0] is the
	 * number without "-" or "/". result[2] is the last 6 characters before the first "_", so
	 * "AB123456_x" gives "123456". An empty image result throws in that substring and ends in the
	 * same failure message.
	 */
	private void sendMms(final String people){
		showProgressDialog("명세서 전송중 ...");
		
		new Thread(new Runnable() {
			public void run() {
				try {
					
					Message msg = new Message();
					
					String[] result = new String[3];
					
					result[0] = people.trim().replace("-", "").replace("/", "");
					result[1] = _mmsUtil.makeRespImage(_entityBankDBResult, _entityBankCert, true, false);
					result[2] = result[1].split("_")[0].substring(result[1].split("_")[0].length() - 6, result[1].split("_")[0].length());
		    		
		    		if( result[1].equals("")){
		    			_handler.sendEmptyMessage(HANDLER_ANDAD_REG_SLIP_YN_N);
		    			return;
		    		}
		    		
					msg.obj = result;
					msg.what = 1086;
					
					_handler.sendMessage(msg);
					
				} catch (Exception e) {
					
					e.printStackTrace();
					_handler.sendEmptyMessage(HANDLER_ANDAD_REG_SLIP_YN_N);
				}
			}
		}).start();
	}
	
	@Override
	public void icCardStatusUpdated(final StatusUpdateEvent statusUpdateEvent) {
		// Runs on the UI thread. Status 2 starts the BXL IC step, and any other status hides the
		// dialog and reports no card; insertion ends either way.
		runOnUiThread( new Runnable() {
			public void run() {
					if(statusUpdateEvent.getStatus() != 2){
						hideProgressDialog();
						Toast.makeText(Activity_Bank_Pay.this, "인식된 카드가 없습니다.", Toast.LENGTH_SHORT).show();
					}else {
						_cardWorkingState = CARD_WORKING_STATE.CARD_WORKING_BXL_IC;
						_bxlPrinterUtil.startICStep();
					}
					_bxlPrinterUtil.endInsertion();
			}
		});
	}

	@Override
	public void onCertDialogReturn(String value1, String value2, String value3, String value4, String value5, String value6) {
	}
    
}
