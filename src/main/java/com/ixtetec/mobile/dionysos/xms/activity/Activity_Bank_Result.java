/*
 * Shows the bank and credit-card payment results stored for a chosen date range and lets the user
 * re-query, text or print the selected one. loadHeader sets up the data access, network and
 * printer helpers and then posts message 99, which fills the list via reloadHeader. Picking a row
 * sets _listSelection and the adapter's selected row; the buttons then check the row's codes,
 * choose a certificate and start one of three jobs. Background work and library callbacks report
 * back only through message codes posted to _handler, which updates the views. The chosen
 * certificate, the last response entity and the print-copy flag are fields shared between those
 * steps.
 */
package com.ixtetec.mobile.dionysos.xms.activity;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtetec.kftc.Data.InfoBaseKFTCTransferRest;
import com.ixtetec.kftc.Manager.ManagerBaseKFTC;
import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.StringDoc;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Bank_Result;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Bluetooth;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Mx;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_Bank;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_Bluetooth;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankResp5400;
import com.ixtetec.mobile.dionysos.xms.report.printBankResult;
import com.ixtetec.mobile.dionysos.xms.report.printCreditResult;
import com.ixtetec.mobile.dionysos.xms.uc.uc_EditText_NumberComma;
import com.ixtetec.mobile.dionysos.xms.ul.adapter.ul_cd_bank_result_item_adapter;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.IxteTecNet;
import com.ixtetec.mobile.dionysos.xms.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.xms.util.BonaMmsUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaPrintUtil;
import com.micesoft.bonavan.BN_Bank;
import com.micesoft.info.PDAInfo;
import com.micesoft.listener.OnResponseListener;
import com.micesoft.receiver.BonaVanBroadcastReceiver;
import com.micesoft.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * It is its own listener for clicks, list picks, payment-library responses, Bluetooth dialog
 * results and the listener interface of the manager class it creates in loadHeader.
 */
public class Activity_Bank_Result extends Activity_Base implements View.OnClickListener, AdapterView.OnItemClickListener, OnResponseListener, IActivity_Bluetooth, ManagerBaseKFTC.InterfaceManagerBaseKFTC {

	Cd_WheelDate				_cdDate;
	Cd_Bluetooth				_cdBluetooth;
	/**
	 * Dialog that shows _entityBankResp5400 when message 54000 arrives.
	 */
	Cd_Bank_Result				_cdBankResult;
	/**
	 * Certificate picker; its choice comes back through onDialogMxReturn.
	 */
	Cd_Mx						_cdMx;
	EditText					_calSDT, _calEDT, _edtVanTyp, _edtWrNm, _edtWrBankNm, _edtQuata, _edtErrMsg, _edtDateTime;
	TextView					_txtBANK_PROC_NO;
	uc_EditText_NumberComma		_uedtTotAmt;
	Button						_btnResult, _btnSend, _btnPrintCustomer, _btnPrintMember;
	ListView					_listView;
	TableRow					_tbrowQuata;
	ul_cd_bank_result_item_adapter
								_adapter;
	/**
	 * Certificates from getBankCertCertificated and those of van type "BBCD"; bank rows use the
	 * first list and card rows the second.
	 */
	ArrayList<Entity_BankCert>	_arrEntityBankCert, _arrEntityCreditCert;
	/**
	 * Rows for the SDT..EDT range, replaced on each reloadHeader; the adapter is built on this
	 * same list.
	 */
	ArrayList<Entity_BankDBResult>
								_arrEntityBankDBResult;
	/**
	 * Certificate used by the next MMS, print or result query; set by a button with one
	 * certificate or by onDialogMxReturn.
	 */
	Entity_BankCert				_entityBankCert;
	/**
	 * Latest result-query response, replaced by callBackResponse or filled by setKftcTranferInfo,
	 * and read by the 540xx handler cases.
	 */
	Entity_BankResp5400			_entityBankResp5400;
	BluetoothDevice				_btDevice;
	ArrayList<Entity_Bluetooth>	_arrEntityBlueTooth;

	Dal_Bank					_dalBank;
	IxteTecNet					_ixteTecNet;
	BonaMmsUtil					_mmsUtil;
	BonaVanBroadcastReceiver	_receiver;
	BonaBXPrinterUtil			_bxlPrinterUtil;

	SoundPool					_sound;
	/**
	 * Range bounds, the first eight characters of BonaDateUtil.getDate() at start and then
	 * whatever the date dialog returns.
	 */
	String						SDT, EDT;

	/**
	 * Set by the print buttons and read later in goPrint to pick the customer or member copy.
	 */
	boolean						isCustomer = false;
	/**
	 * _listSelection survives rebuilds of the adapter, so reloadHeader and onConfigurationChanged
	 * can restore the shown row.
	 */
	int							_succSound = 0, _failSound = 0, _listSelection = 0;
	BonaFormAuth				_formAuth = new BonaFormAuth();

	/************** KFTC **********/
	InfoBaseKFTCTransferRest mInfoBaseKFTCTransferRest;
	/**
	 * Created in loadHeader with this activity as its listener; its result arrives in
	 * KFTC_CompleteTransferRest.
	 */
	ManagerBaseKFTC mManagerBaseKFTC;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The views must exist before loadHeader, which may show dialogs and later fills the list.
		initLayout();
		try {
			loadHeader();
		} catch (RuntimeException e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Without select permission, the alert carries the tag "EXIT_ACTIVITY", which
		// onAlertDialog turns into finish().
		if (! _formAuth.isSelectAuth(this)) {
			showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
		}
	}

	/**
	 * Also run again from onConfigurationChanged, so it reinflates the layout, looks up every view
	 * again and rebinds the listeners.
	 */
	private void initLayout() {
		setContentView(R.layout.activity_bank_result);
		_calSDT				= (EditText)findViewById(R.id.cal_bank_result_SDT);
		_calEDT				= (EditText)findViewById(R.id.cal_bank_result_EDT);
		_txtBANK_PROC_NO	= (TextView)findViewById(R.id.txt_bank_result_BANK_PROC_NO);
		_edtVanTyp 			= (EditText)findViewById(R.id.edt_bank_result_VAN_TYP);
		_edtWrNm			= (EditText)findViewById(R.id.edt_bank_result_WR_NM);
		_edtDateTime		= (EditText)findViewById(R.id.edt_bank_result_DATETIME);
		_edtWrBankNm		= (EditText)findViewById(R.id.edt_bank_result_WR_BANK_NM);
		_uedtTotAmt			= (uc_EditText_NumberComma)findViewById(R.id.edt_bank_result_TOT_AMT);
		_edtErrMsg			= (EditText)findViewById(R.id.edt_bank_result_REPLAY_CD);
		_edtQuata			= (EditText)findViewById(R.id.edt_bank_result_quata);
		_tbrowQuata			= (TableRow)findViewById(R.id.tbrow_bank_result_quata);
		_btnResult			= (Button)findViewById(R.id.btn_bank_result);
		_btnSend			= (Button)findViewById(R.id.btn_bank_result_send);
		_btnPrintCustomer	= (Button)findViewById(R.id.btn_bank_result_print_customer);
		_btnPrintMember		= (Button)findViewById(R.id.btn_bank_result_print_member);
		_listView			= (ListView)findViewById(R.id.lv_bank_result);

		_calSDT.setOnClickListener(this);
		_calEDT.setOnClickListener(this);
		_btnResult.setOnClickListener(this);
		_btnSend.setOnClickListener(this);
		_btnPrintCustomer.setOnClickListener(this);
		_btnPrintMember.setOnClickListener(this);
		_listView.setOnItemClickListener(this);

		// Releasing the old pool first keeps a layout rebuild from leaving the previous SoundPool
		// open.
		if(_sound != null) _sound.release();
		// One stream on the alarm channel; the two load ids are kept for the success and failure
		// beeps.
		_sound = new SoundPool(1, AudioManager.STREAM_ALARM, 0);
		_succSound = _sound.load(this, R.raw.beep_succ, 1);
		_failSound = _sound.load(this, R.raw.beep_fail, 1);
	}

	/**
	 * Runs once from onCreate; sets up the helpers and the payment-library settings used by every
	 * later request.
	 */
	private void loadHeader() {
		_receiver			= new BonaVanBroadcastReceiver();
		_dalBank			= new Dal_Bank();
		_ixteTecNet		= new IxteTecNet();
		_mmsUtil			= new BonaMmsUtil(this);
		_entityBankResp5400	= new Entity_BankResp5400();
		_arrEntityBankDBResult	= new ArrayList<Entity_BankDBResult>();

		_arrEntityBankCert	= _dalBank.getBankCertCertificated(this);	// 인증 된 인증서 정보
		_arrEntityCreditCert= _dalBank.getBankCertByVanType(this, "BBCD");
		mManagerBaseKFTC = new ManagerBaseKFTC(this);
		_cdMx				= new Cd_Mx(this, _arrEntityBankCert);
		// Both bounds start on the current day, so the first list shows only that day.
		SDT = BonaDateUtil.getDate().substring(0, 8);
		EDT = BonaDateUtil.getDate().substring(0, 8);

		// Gateway mode is on only when the stored option reads "N"; with the default "Y" it is
		// off, which later decides the host in startBalanceVAN.
		BN_Bank.setGW(getPreferences("OPTION_BONA_VAN", "Y").equals("N"));
		// Response and failure callbacks of the library come back to callBackResponse and
		// callBackFail.
		BN_Bank.setOnResponseListener(this, this);

		// Both the read and connect timeouts are 65 * 1000 = 65000 ms.
		BN_Bank.setReadTimeOut(65 * 1000);
		BN_Bank.setTimeOut(65 * 1000);

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// This receiver is unregistered in onDestroy.
		BonaCommUtil.setRegisterReceiver(this, _receiver, filter, true);

		Util.getNetworkCheck(this);

		_bxlPrinterUtil = new BonaBXPrinterUtil(this, _handler, true);

		//check cert size
		if(_arrEntityBankCert.size() == 0 && _arrEntityCreditCert.size() == 0) {
			// With neither bank nor card certificates the alert's "back" tag leaves the screen
			// through onBackPressed.
			showAlert(StringDoc.ERROR_NO_CERT, "back");
		} else {
			showProgressDialog("자료 조회 중입니다...");
			// The list is filled two seconds later by message 99, which hides this dialog and
			// calls reloadHeader.
			_handler.sendEmptyMessageDelayed(99, 2000);
		}
	}

	/**
	 * Called for the first load, after a date change and after a layout rebuild; it queries the
	 * range again and makes a new adapter on the new list.
	 */
	private void reloadHeader() {
		/* 날짜 */
		_calSDT.setText(BonaDateUtil.stringToFormatDate(SDT));
		_calEDT.setText(BonaDateUtil.stringToFormatDate(EDT));

		/* 리스트뷰 */
		_arrEntityBankDBResult = _dalBank.searchResult(this, SDT, EDT, null, null, null);
		// If rows exist, the row at _listSelection is reselected through onItemClick so the detail
		// panel matches the list.
		_adapter = new ul_cd_bank_result_item_adapter(this, _arrEntityBankDBResult);
		_listView.setAdapter(_adapter);

		/* 상세정보 출력 */
		if(_arrEntityBankDBResult.size() != 0)
			onItemClick(null, null, _listSelection, _listSelection);
	}

	@Override
	public void onDateDialogReturn(String strDate, String title, String id) {
		// The dialog's id tag tells which bound it edited; any other tag leaves both bounds as
		// they were.
		if	   (id.equals("SDT")) SDT = strDate;
		else if(id.equals("EDT")) EDT = strDate;

		_listSelection = 0;		// the new list may be shorter than the old selection
		reloadHeader();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.cal_bank_result_SDT) { //달력 클릭
			_cdDate = new Cd_WheelDate(this, SDT, "SDT");
			_cdDate.show();
		}
		else if(v.getId() == R.id.cal_bank_result_EDT) {
			_cdDate = new Cd_WheelDate(this, EDT, "EDT");
			_cdDate.show();
		}
		else if(v.getId() == R.id.btn_bank_result) { //결과조회 버튼 클릭
			if(_arrEntityBankDBResult.size() == 0) {
				showAlert("조회할 결과가 없습니다.");
				return ;
			}
			if(_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getVAN_TYP().equals("BBCD") ||	//신용카드
					_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getVAN_TYP().equals("BBCE")) {
				showAlert("신용카드 결과조회 사용 불가.");
				return ;
			}

			if (_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getDEP_BANK_CD().equals("31")){
				showAlert("iM뱅크 가맹점은 사용이 불가능합니다.");
				return ;
			}

			if(_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getBANK_ERR_CD() == null ||
					(! _arrEntityBankDBResult.get(_adapter.getSelectedRow()).getBANK_ERR_CD().equals("000"))) {
				showAlert("정상결제시 사용 가능합니다..");
				return ;
			}

			// With one certificate it is used at once, without the merchant-ID comparison that
			// onDialogMxReturn makes; with more, the picker opens with no tag, which sends its
			// choice to the result-query branch there.
			if(_arrEntityBankCert.size() == 1) {
				_entityBankCert = _arrEntityBankCert.get(0);
				checkCertInfo();
			}
			else {
				_cdMx = new Cd_Mx(this, _arrEntityBankCert);
				_cdMx.show();
			}
		}
		else if(v.getId() == R.id.btn_bank_result_send) { //전송 버튼 클릭
			if(_arrEntityBankDBResult.size() == 0) {
				return ;
			}

			// For "BB" rows a deposit bank code "31" needs BANK_ERR_CD "0000" and any other bank
			// needs "000"; other rows are card rows, checked by ERR_CD "0000" and refused when
			// TELEX_FG is "CREDIT_CANCEL".
			if(_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getVAN_TYP().equals("BB")) {

				if (_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getDEP_BANK_CD().equals("31")){
					if(_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getBANK_ERR_CD() == null ||
							(! _arrEntityBankDBResult.get(_adapter.getSelectedRow()).getBANK_ERR_CD().equals("0000"))) {
						showAlert("정상결제시 사용 가능합니다..");
						return ;
					}
				}else {
					if(_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getBANK_ERR_CD() == null ||
							(! _arrEntityBankDBResult.get(_adapter.getSelectedRow()).getBANK_ERR_CD().equals("000"))) {
						showAlert("정상결제시 사용 가능합니다..");
						return ;
					}
				}

				if(_arrEntityBankCert.size() == 1) {
					_entityBankCert = _arrEntityBankCert.get(0);
					// An empty number means the message screen opens with no address filled in.
					sendMms("");
				} else {
					// The "SEND_MMS" tag makes onDialogMxReturn call sendMms("") after the
					// merchant check.
					_cdMx = new Cd_Mx(this, _arrEntityBankCert, "SEND_MMS");
					_cdMx.show();
				}
			} else {
				if(_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getERR_CD() == null ||
						(! _arrEntityBankDBResult.get(_adapter.getSelectedRow()).getERR_CD().equals("0000"))) {
					showAlert("정상결제시 사용 가능합니다..");
					return ;
				}

				if (_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getTELEX_FG().equals("CREDIT_CANCEL")){
					showAlert("정상결제시 사용 가능합니다..");
					return ;
				}
				
				if(_arrEntityCreditCert.size() == 1) {	//신용카드
					_entityBankCert = _arrEntityCreditCert.get(0);
					sendMms("");
				} else {
					_cdMx = new Cd_Mx(this, _arrEntityCreditCert, "SEND_MMS");
					_cdMx.show();
				}
			}
		}
		else if(v.getId() == R.id.btn_bank_result_print_member || v.getId() == R.id.btn_bank_result_print_customer) { //출력 버튼 클릭
			// The print permission is checked before anything else, even before the empty-list
			// check.
			if(! _formAuth.isPrintAuth(this)) {
				showToast("출력권한이 없습니다.");
				return;
			}

			if(_arrEntityBankDBResult.size() == 0) return ;

			// The flag must be set before printing starts, because goPrint reads it later when the
			// printer reports it is connected.
			isCustomer = (v.getId() == R.id.btn_bank_result_print_customer);

			// Same code checks as the send button, then either prints with the single certificate
			// or opens the picker with the "PRINT" tag.
			if(_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getVAN_TYP().equals("BB")) {

				if (_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getDEP_BANK_CD().equals("31")){
					if(_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getBANK_ERR_CD() == null ||
							(! _arrEntityBankDBResult.get(_adapter.getSelectedRow()).getBANK_ERR_CD().equals("0000"))) {
						showAlert("정상결제시 사용 가능합니다..");
						return ;
					}
				}else {
					if(_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getBANK_ERR_CD() == null ||
							(! _arrEntityBankDBResult.get(_adapter.getSelectedRow()).getBANK_ERR_CD().equals("000"))) {
						showAlert("정상결제시 사용 가능합니다..");
						return ;
					}
				}

				if(_arrEntityBankCert.size() == 1) {
					_entityBankCert = _arrEntityBankCert.get(0);
					_bxlPrinterUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.PRINTER);
				} else {
					_cdMx = new Cd_Mx(this, _arrEntityBankCert, "PRINT");
					_cdMx.show();
				}
			} else {	//신용카드
				if(_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getERR_CD() == null ||
						(! _arrEntityBankDBResult.get(_adapter.getSelectedRow()).getERR_CD().equals("0000"))) {
					showAlert("정상결제시 사용 가능합니다..");
					return ;
				}
				if (_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getTELEX_FG().equals("CREDIT_CANCEL")){
					showAlert("정상결제시 사용 가능합니다..");
					return ;
				}
				if(_arrEntityCreditCert.size() == 1) {
					_entityBankCert = _arrEntityCreditCert.get(0);
					_bxlPrinterUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.PRINTER);
				} else {
					_cdMx = new Cd_Mx(this, _arrEntityCreditCert, "PRINT");
					_cdMx.show();
				}
			}
		}
	}

	/**
	 * Builds the receipt image on a worker thread and posts 1086 with {number, image path, issue
	 * number} or 1087 on failure; the number has dashes and slashes removed, so "010-1234/5678"
	 * becomes "01012345678".
	 */
	private void sendMms(final String people_Number) {		// 전송버튼 - 모바일 명세서 작성
		showProgressDialog("명세서 전송중 ...");
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				try{
					String imgNm[] = new String[3];	// 전화번호, 이미지경로, 이미지 이름
					imgNm[0] = people_Number.trim().replace("-", "").replace("/", "");
					System.out.println("ROW_POS : " + _adapter.getSelectedRow());
					System.out.println("VAN_TYP : " + _arrEntityBankDBResult.get(_adapter.getSelectedRow()).getVAN_TYP());
					imgNm[1] = _mmsUtil.makeRespImage(_arrEntityBankDBResult.get(_adapter.getSelectedRow()), _entityBankCert, false, false);
					String[] str = imgNm[1].split("_");
					// The issue number is the last six characters of the path before its first
					// underscore: "/x/AB123456_1.png" gives "123456".
					imgNm[2] = str[0].substring(str[0].length() - 6, str[0].length());

					if(imgNm[1].equals("")) {
						_handler.sendEmptyMessage(1087);
						return ;
					}

					msg.obj = imgNm;
					msg.what = 1086;
					_handler.sendMessage(msg);
				}catch(Exception e){
					e.printStackTrace();
					_handler.sendEmptyMessage(1087);
				}
			}
		});
		thread.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if(_bxlPrinterUtil != null) _bxlPrinterUtil.Destroy();
		if(_sound != null) _sound.release();
		// Pairs with the setRegisterReceiver call in loadHeader.
		unregisterReceiver(_receiver);
	}

	/**
	 * Fills the detail fields from the row at _listSelection; "BB" rows show the payer name under
	 * a name label, other rows show the processing number under a number label.
	 */
	private void loadResponse() {
		if(_arrEntityBankDBResult.size() == 0) return ;

		if(_arrEntityBankDBResult.get(_listSelection).getVAN_TYP().equals("BB")) {
			_txtBANK_PROC_NO.setText("거래처명");
			_edtVanTyp.setText("보나밴");
			_edtWrNm.setText(_arrEntityBankDBResult.get(_listSelection).getWR_NM());
		}
		else {			//신용카드
			_txtBANK_PROC_NO.setText("처리번호");
			_edtVanTyp.setText("신용결제");
			_edtWrNm.setText(_arrEntityBankDBResult.get(_listSelection).getBANK_PROC_NO());
		}
		// DATE and TIME are joined before formatting, so the field shows both parts together.
		_edtDateTime.setText(BonaDateUtil.stringToFormatDate(_arrEntityBankDBResult.get(_listSelection).getDATE() + _arrEntityBankDBResult.get(_listSelection).getTIME()));
		_edtWrBankNm.setText(_arrEntityBankDBResult.get(_listSelection).getWR_BANK_NM());
		_uedtTotAmt.setText(Long.toString(_arrEntityBankDBResult.get(_listSelection).getTOT_AMT()));
		_edtErrMsg.setText(_arrEntityBankDBResult.get(_listSelection).getERR_MSG());
		_edtQuata.setText(_arrEntityBankDBResult.get(_listSelection).getCONN2());
	}

	private void checkCertInfo() {
		// What comes back is handled by _handler, which is passed along.
		_ixteTecNet.get_bankUtil().getCertInfo(this, _handler, _entityBankCert);
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);

		// A rotation rebuilds the views, then reloads the rows and the detail panel, keeping
		// _listSelection.
		if(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ||
			configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			initLayout();
			reloadHeader();
			loadResponse();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// The adapter's selected row and _listSelection are both set here; the buttons read the
		// first, loadResponse and the library request read the second.
		_adapter.setSelecteRow(position);
		// The installment row is shown only for card types "BBCD" and "BBCE".
		if(! _arrEntityBankDBResult.get(position).getVAN_TYP().equals("BBCD") &&
				! _arrEntityBankDBResult.get(position).getVAN_TYP().equals("BBCE"))
			_tbrowQuata.setVisibility(View.GONE);
		else
			_tbrowQuata.setVisibility(View.VISIBLE);
		_listSelection = position;
		loadResponse();
	}

	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String tag) {
		if	   (tag.equals("back"))
			onBackPressed();
		else if(tag.equals("EXIT_ACTIVITY"))
			finish();

		super.onAlertDialog(dialog, which, tag);
	}

	@Override
	public void onProgressDialogCancel(DialogInterface dialog, String tag) {
		if(tag.equals("SEARCHING_READER")) {
			// Cancelling the reader search drops any pending 6207 message.
			_handler.removeMessages(6207);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1080 is a contact pick: each chosen contact with HAS_PHONE_NUMBER "1" keeps its
		// last phone number and starts sendMms with it; a cancelled pick posts 1080.
		if(requestCode == 1080) {
			if(resultCode == Activity.RESULT_OK) {
				Cursor cursor = managedQuery(data.getData(), null, null, null, null);
				String tel_number = "";
				String name = "";

				while(cursor.moveToNext()) {
					String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
					name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

					String hasPhone = cursor.getString(					//전화번호가 있는지 여부
							cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					// A contact without a phone keeps the previous value, "" for the first one,
					// and sendMms is still called.
					if(Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true" : "false")) {
						Cursor phoneCursor = getContentResolver().query(
									ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id,
									null, null);
						while(phoneCursor.moveToNext()) {
							tel_number = phoneCursor.getString(
									phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						}
						phoneCursor.close();
					}
					sendMms(tel_number);
				}
				
				Log.d("test", "name: " + name);
				Log.d("test", "number: " + tel_number);
			} else
				_handler.sendEmptyMessage(1080);
		} else if(requestCode == 1084)
			_handler.sendEmptyMessage(1080);
		else if(requestCode == 6206) {
			// Code 6206 belongs to the printer helper, which receives the result unchanged.
			_bxlPrinterUtil.activityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Dispatches by message code; codes this class does not handle, such as 1080, 6200 and the
	 * printer codes, go to _bxlPrinterUtil.checkHandleMessage.
	 */
	Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// -1 carries an error text in obj, built by callBackFail.
			if(msg.what == -1) { //에러 공통처리
				hideProgressDialog();
				showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, (String)msg.obj);
			}
			else if(msg.what == 54009) {
				hideProgressDialog();
				showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, _entityBankResp5400.getERR_CD()+" : "+_entityBankResp5400.getERR_MSG());
				loadResponse();
			}
			else if(msg.what == 54008) {
				hideProgressDialog();
				showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, _entityBankResp5400.getBANK_ERR_CD()+" : "+_entityBankResp5400.getERR_MSG());
				loadResponse();
			}
			else if(msg.what == 54000) {
				hideProgressDialog();
				_cdBankResult = new Cd_Bank_Result(Activity_Bank_Result.this, _entityBankResp5400);
				_cdBankResult.show();
			}
			else if(msg.what == 3) {
				showProgressDialog("디오니소스 서버와 통신중입니다");
			}
			else if(msg.what == 4) {
				hideProgressDialog();
			}
			else if(msg.what == 99) {
				hideProgressDialog();
				reloadHeader();
			}
			else if(msg.what == 1402) {
				_ixteTecNet.get_bankUtil().checkCert(Activity_Bank_Result.this, _handler, (String[])msg.obj);
			}
			else if(msg.what == 1403) {
				startBalanceVAN();
			}
			else if(msg.what == 1086) { //문자 작성 화면 호출
				hideProgressDialog();
				Intent it = new Intent(Intent.ACTION_VIEW);
				try {
					String imgNm[] = (String[])msg.obj;
					it.putExtra("address", imgNm[0]);
					it.setData(Uri.parse("smsto:"+imgNm[0]));
					String top = "[주류결제승인]\n결제액: ";
					String bot = "은행승인번호:"+_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getBANK_PROC_NO();
					// The text names the card payment when the chosen certificate's van type is
					// "BBCD" and the bank payment otherwise.
					if(_entityBankCert.getVAN_TYP().equals("BBCD")) {
						top = "[신용결제승인]\n결제액: ";
						bot = "결제승인번호:"+_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getBANK_PROC_NO();
					}
					it.putExtra("sms_body", top
							+ BonaNumberUtil.longToStringComma(_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getTOT_AMT())
							+ "원"
							+ "\n" + imgNm[1]
							+ "\n[결제내역조회]\n"
							+ getGlobalVariable("dionysos_billUrl")
							+ "\n"
							+ bot
							+ "\n발행번호 :" + imgNm[2]);
					// The result code 1084 leads back to onActivityResult when the message screen
					// closes.
					startActivityForResult(it, 1084);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(msg.what == 1087) {
				hideProgressDialog();
				Toast.makeText(Activity_Bank_Result.this, "문자 전송에 실패했습니다.", Toast.LENGTH_SHORT).show();
				// After a failure the same 1080 follow-up as a finished or cancelled message is
				// posted.
				_handler.sendEmptyMessage(1080);
			}
			else if(msg.what == 6201) {
				// 6201 is the printer-connected signal; printing of the selected row starts right
				// away.
				hideProgressDialog();
				Toast.makeText(getApplicationContext(), "프린터와 연결되었습니다.", Toast.LENGTH_SHORT).show();
				goPrint();
			}
			else _bxlPrinterUtil.checkHandleMessage(msg);
		}
	};

	/**
	 * Prints the selected row with the chosen certificate and isCustomer: "BB" rows use the bank
	 * slip and "BBCD"/"BBCE" rows the card slip; any other type prints only the paper feed.
	 */
	private void goPrint() {
		BonaPrintUtil printUtil = new BonaPrintUtil();
		if(_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getVAN_TYP().equals("BB")) {
			new printBankResult(this, _bxlPrinterUtil, _entityBankCert,
					_arrEntityBankDBResult.get(_adapter.getSelectedRow()), isCustomer, true);
		} else if(_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getVAN_TYP().equals("BBCD")||
				_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getVAN_TYP().equals("BBCE")) {	//신용카드
			new printCreditResult(this, _bxlPrinterUtil, _entityBankCert,
					_arrEntityBankDBResult.get(_adapter.getSelectedRow()), isCustomer, true);
		}
		printUtil.feed(_bxlPrinterUtil);

		// 6200 has no case in _handler, so it goes to the printer helper.
		_handler.sendEmptyMessage(6200);
	}

	/**
	 * Both Bluetooth dialog callbacks go straight to the printer helper, which handles the device
	 * choice.
	 */
	@Override
	public void onBluetoothDeviceReturn(BluetoothDevice btDevice, String tag) {
		_bxlPrinterUtil.bluetoothDeviceReturn(btDevice, tag);
	}

	@Override
	public void onBluetoothDismiss(String tag) {
		_bxlPrinterUtil.bluetoothDismiss(tag);
	}

	/**
	 * Continues a flow that opened the picker: the certificate's MXID must equal the row's MX_ID
	 * as numbers, so "0012345" and " 12345" match.
	 */
	@Override
	public void onDialogMxReturn(Entity_BankCert entity, String intentString) {
		_entityBankCert = entity;			//가맹점 정보를 넣어 주고

		String	mxID = _entityBankCert.getMXID().trim();
		String	termID = _arrEntityBankDBResult.get(_adapter.getSelectedRow()).getMX_ID().trim();
		// The defaults differ, so if mxID cannot be parsed both stay unequal and the mismatch
		// alert shows.
		long	tMxId = (long) -1;
		long	tTcId = (long) -2;

		try{
			tMxId = Long.parseLong(mxID);
			tTcId = Long.parseLong(termID);
		} catch (NumberFormatException e) {

		}

		if (tMxId != tTcId) {
			showAlert("가맹점이 일치하지 않습니다.");
			return ;
		}

		// "SEND_MMS" and "PRINT" come from the send and print buttons; any other tag is the
		// result-query path, which refuses certificates with SYSTEM_ID "BK31".
		if	   (intentString.equals("SEND_MMS"))		sendMms("");
		else if(intentString.equals("PRINT"))			_bxlPrinterUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.PRINTER);
		else
		{
			if (_entityBankCert.getSYSTEM_ID().equals("BK31")){
				showAlert("처리결과 조회 미지원 가맹점 입니다.");
				return ;
			}else {
				checkCertInfo();
			}
		}
	}

	/**
	 * Parses the 5400 reply and posts 54000 when ERR_CD is "0000" and BANK_ERR_CD is "000" or
	 * "0000", 54008 when only the bank code fails, else 54009; view work is left to _handler.
	 */
	@Override
	public void callBackResponse(byte[] bytData) {
		System.out.println("start method: callBackResponse");
		Log.e("method", "callBackResponse: isGW="+BN_Bank.isGW());
		_entityBankResp5400 = _ixteTecNet.createEntityBankResp5400(bytData);
		if(_entityBankResp5400.getERR_CD().equals("0000"))
		{
			if	   (_entityBankResp5400.getBANK_ERR_CD().equals("000") ||
					_entityBankResp5400.getBANK_ERR_CD().equals("0000"))
				_handler.sendEmptyMessage(54000);
			else
				_handler.sendEmptyMessage(54008);
		} else
			_handler.sendEmptyMessage(54009);
	}

	/**
	 * The job code decides how the error text is built; it is posted as message -1 for the alert.
	 */
	@Override
	public void callBackFail(byte[] bytData) {
		System.out.println("start Method: callBackFail");
		hideProgressDialog();

		String code = _ixteTecNet.getJobCd(bytData);
		System.out.println("callBackFail: code="+code);
		System.out.println("callBackFail: isGW="+BN_Bank.isGW());
		Message msg = new Message();
		msg.what = -1;
		// A code that is not four characters long is shown as it is.
		if(code.length() != 4) {
			msg.obj = code;
		} else {
			try {
				String strErrorCode = "";
				// Otherwise bytes 4..7 are the error code and the 32 bytes from offset 8 are the
				// message in the ksc5601 charset, joined as code followed by text.
				strErrorCode = new String(bytData, 4, 4);
				msg.obj = strErrorCode.concat(new String(bytData, 8, 32, "ksc5601"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				msg.obj = "알수없는 에러";
			}
		}
		_handler.sendMessage(msg);
	}

	/**
	 * Sends the result query for the selected row, using the chosen certificate's van type to pick
	 * the route: the "KFTC" manager or the BN_Bank 5400 request.
	 */
	private void startBalanceVAN() {
		showProgressDialog("처리결과 조회 중입니다...");

		if (_entityBankCert.getVAN_TYP().equals("KFTC")) {
			String[] strings = _ixteTecNet.get_bankUtil().getKftcIp(this);
			String transferIP = strings[0];
			String transferPORT = strings[1];

			// The stored terminal sequence is raised by one before each request: "41" becomes 42
			// and is sent as "000042", while an empty value or "999999" restarts from 1, so
			// "000002" is sent.
			int tmpNum = 1;
			if(! getPreferences("KFTC_TERMINAL_SEQUENCE").equals("")
					&& ! getPreferences("KFTC_TERMINAL_SEQUENCE").equals("999999"))
				tmpNum = Integer.parseInt(getPreferences("KFTC_TERMINAL_SEQUENCE"));
			tmpNum += 1;
			setPreferences("KFTC_TERMINAL_SEQUENCE", String.valueOf(tmpNum));
			String terminalSequence = String.format("%06d", tmpNum);

			System.out.println("은행처리번호 : " + _arrEntityBankDBResult.get(_adapter.getSelectedRow()).getBANK_PROC_NO());
			// The certificate's TERM_ID is passed as the one-time auth key, and DATE+TIME of the
			// row as the order date-time.
			String strOneTimeAuthKey = _entityBankCert.getTERM_ID();
			String strOrderDateTime = _arrEntityBankDBResult.get(_adapter.getSelectedRow()).getDATE() + _arrEntityBankDBResult.get(_adapter.getSelectedRow()).getTIME();
			String strBankOperationNumber = _arrEntityBankDBResult.get(_adapter.getSelectedRow()).getBANK_PROC_NO();

			//0. (ATM기기) 정산 요청데이터 설정
			mInfoBaseKFTCTransferRest = new InfoBaseKFTCTransferRest(terminalSequence, strOneTimeAuthKey, strOrderDateTime, strBankOperationNumber);

			//1-1. (금융사) 정산 시작
			mManagerBaseKFTC.SetRequestTranfserRest(mInfoBaseKFTCTransferRest, transferIP, Integer.parseInt(transferPORT), getApplicationContext());
		}else {
			// The BN_Bank settings are static, so system id, key, bank code, host and port are set
			// just before the call that uses them.
			String pSystemId = _entityBankCert.getSYSTEM_ID();
			String pKeyData = _entityBankCert.getPK();
			String pCode = _ixteTecNet.get_bankUtil().getBankCode(pSystemId);
			String vanIP, vanPort;

			// Gateway mode, set in loadHeader, selects the gateway host and port; otherwise the
			// port depends on the system id.
			if(BN_Bank.isGW()) {
				vanIP = _ixteTecNet.get_bankUtil().getVanIpGW(Activity_Bank_Result.this);
				vanPort = _ixteTecNet.get_bankUtil().getVanPortGW(Activity_Bank_Result.this);
			} else {
				vanIP = _ixteTecNet.get_bankUtil().getVanIp(Activity_Bank_Result.this);
				vanPort = _ixteTecNet.get_bankUtil().getVanPort(Activity_Bank_Result.this, pSystemId);
			}

			BN_Bank.setSystemId(pSystemId);
			BN_Bank.setKeyData(pKeyData);
			PDAInfo.setBank_code(pCode);

			BN_Bank.setIp(vanIP);
			BN_Bank.setPort(vanPort);

			// The processing number comes from the row at _listSelection; the reply arrives in
			// callBackResponse or callBackFail.
			BN_Bank.bnV5400(_entityBankCert.getTERM_ID(), _entityBankCert.getMXID(),
							_arrEntityBankDBResult.get(_listSelection).getBANK_PROC_NO(),
							_entityBankCert.getMK());
		}

	}

	@Override
	public void KFTC_Progress(String status) {

	}

	@Override
	public void KFTC_CompleteRegister(Message message) {

	}

	@Override
	public void KFTC_CompleteTransfer0(Message message) {

	}

	@Override
	public void KFTC_CompleteTransfer1(Message message) {

	}

	@Override
	public void KFTC_CompleteCardRest(Message message) {

	}

	/**
	 * Gets the result of SetRequestTranfserRest from startBalanceVAN; 7200 is a result reply and
	 * any other code an error reply.
	 */
	@Override
	public void KFTC_CompleteTransferRest(Message message) {
		hideProgressDialog();

		try
		{
			ArrayList<String> arrayList = new ArrayList<String>();

			if(message.what == 7200) //주문결과 응답 수신 완료
			{
				// Only result code "000" (any case) is copied into the response entity and shown
				// by 54000; any other code shows its code and message.
				if(mInfoBaseKFTCTransferRest.GetStrResultResCode().compareToIgnoreCase("000") == 0)
				{
					mInfoBaseKFTCTransferRest.LogResult(arrayList);

					// A parse error inside the copy is caught by the catch below, so 54000 is then
					// not posted.
					setKftcTranferInfo();
					_handler.sendEmptyMessage(54000);
				}
				else
				{
					showAlert("오류 : ["+mInfoBaseKFTCTransferRest.GetStrResultResCode() + "] " + mInfoBaseKFTCTransferRest.GetStrResultResMessage());
					return;
				}
			}
			else //에러 메시지 수신 완료
			{
				showAlert("에러 : ["+mInfoBaseKFTCTransferRest.GetStrErrorCode() + "] " + mInfoBaseKFTCTransferRest.GetStrErrorMsg());
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Maps the stored result onto _entityBankResp5400 so the same result dialog as the 5400 path
	 * can show it.
	 */
	private void setKftcTranferInfo() {	// KFTC 정산 결과를 응답 엔티티에 옮김
		_entityBankResp5400.setTERM_ID(mInfoBaseKFTCTransferRest.GetStrRequestTerminalID());
		_entityBankResp5400.setORG_JOB_FG("금융결제원 결제");
		_entityBankResp5400.setERR_CD(mInfoBaseKFTCTransferRest.GetStrResultResCode());
		// Any result code other than "000" keeps the server's message text.
		_entityBankResp5400.setERR_MSG(mInfoBaseKFTCTransferRest.GetStrResultResCode().equals("000") ? "정상처리" : mInfoBaseKFTCTransferRest.GetStrResultResMessage());
		// Characters 0-7 of the request time become ORG_DATE and 8-13 ORG_TIME, so the value needs
		// at least 14 characters.
		_entityBankResp5400.setORG_DATE(mInfoBaseKFTCTransferRest.GetStrRequestTeleTime().substring(0, 8));
		_entityBankResp5400.setORG_TIME(mInfoBaseKFTCTransferRest.GetStrRequestTeleTime().substring(8, 14));
		_entityBankResp5400.setORG_ORDER_NO(mInfoBaseKFTCTransferRest.GetStrRequestBankOperNo());
		// The amounts must be plain digits; anything else throws NumberFormatException out to
		// KFTC_CompleteTransferRest.
		_entityBankResp5400.setSUPP_AMT(Long.parseLong(mInfoBaseKFTCTransferRest.GetStrResultPriceSupply()));
		_entityBankResp5400.setVAT_AMT(Long.parseLong(mInfoBaseKFTCTransferRest.GetStrResultPriceVat()));
		_entityBankResp5400.setTOT_AMT(Long.parseLong(mInfoBaseKFTCTransferRest.GetStrResultPriceChul()));
		_entityBankResp5400.setMX_FEE(Long.parseLong(mInfoBaseKFTCTransferRest.GetStrResultPriceFees()));
		_entityBankResp5400.setWR_BANK_NM(mInfoBaseKFTCTransferRest.GetStrResultChulBank());
		_entityBankResp5400.setWR_NM(mInfoBaseKFTCTransferRest.GetStrResultChulName());
		_entityBankResp5400.setWR_ACC_NO(mInfoBaseKFTCTransferRest.GetStrResultChulAccountNo());
		_entityBankResp5400.setDEP_BANK_NM(mInfoBaseKFTCTransferRest.GetStrResultDepositBank());
		_entityBankResp5400.setDEP_NM(mInfoBaseKFTCTransferRest.GetStrResultDepositName());
		_entityBankResp5400.setDEP_ACC_NO(mInfoBaseKFTCTransferRest.GetStrResultDepositAccountNo());
	}
}
