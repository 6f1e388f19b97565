package com.ixtetec.mobile.dionysos.xms.activity;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;
import com.ixtetec.kftc.Manager.ManagerBaseKFTC;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Mx;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankReq2100;
import com.ixtetec.mobile.dionysos.xms.entity.credit.Entity_CreditPay;
import com.ixtetec.mobile.dionysos.xms.entity.slip.Entity_SlipDetail;
import com.ixtetec.mobile.dionysos.xms.report.printCreditResult;
import com.ixtetec.mobile.dionysos.xms.ul.adapter.ul_adapter_activity_da311t0e01_01;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.IxteTecNet;
import com.ixtetec.mobile.dionysos.xms.util.IxteTecUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.xms.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaMmsUtil;
import com.bxl.smartcardrw.util.SmartCardCash;
import com.micesoft.bonavan.BN_Bank;
import com.micesoft.listener.OnResponseListener;
import com.micesoft.receiver.BonaVanBroadcastReceiver;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import jpos.events.StatusUpdateEvent;

/**
 * Card and bank payment screen. Payment results arrive through several callbacks and are funneled
 * into _handler by message code, so each callback only decides which code to post.
 */
public class Activity_DA311T0E01 extends Activity_Base  
	implements View.OnClickListener, Icd_Pin, AdapterView.OnItemClickListener, OnResponseListener, SmartCardCash.ICStatusUpdateListener,
		IActivity_Bluetooth, ManagerBaseKFTC.InterfaceManagerBaseKFTC {

	
	/*
	 * 전역변수 선언 영역 
	 */
	Handler _handler;
	BonaJsonManager _reqMgr;
	BonaVanBroadcastReceiver _receiver;
	BonaMmsUtil _mmsUtil;
	String _mmsOption;

	Entity_SlipDetail _entitySlipDetail;
	Entity_BankCert _entityCert;

	ArrayList<Entity_BankCert>_arrEntityCreditCert;
	ArrayList<Entity_Combo> _arrEntityQuato;
	ArrayList<Entity_SlipDetail> _arrEntitySlipDetail;

	IxteTecNet _ixteTecNet;
	Entity_BankDBResult  _entityBankDBResult;
	Entity_BankReq2100  _entityBankReq2100;
	Entity_CreditPay _entityCreditPay;

	ul_adapter_activity_da311t0e01_01 _adapter;

	Cd_WheelCombo _cdCombo;
	Cd_Mx _cdMx;


	boolean isChkErr4700;	

	BonaBXPrinterUtil _bxlPrinterUtil;
	IxteTecUtil.CARD_WORKING_STATE _cardWorkingState;
	boolean _isChainData;

	
	/*
	 * 네트워크 응답 메서드 영역 
	 */

	@Override
	public void callBackFail(byte[] respByte){
		System.out.println("start Method: callBackFail");
		hideProgressDialog();

		// A reply is decoded only when it has at least 5 bytes and isChkErr4700 is not set.
		// Otherwise the generic code 1401 is posted.
		if(respByte != null && respByte.length >= 5 && !isChkErr4700){
			String code = _ixteTecNet.getJobCd(respByte);
			if(code == null){
				code = "";
			}
			System.out.println("callBackFail: code="+code);
			System.out.println("callBackFail: isGW="+BN_Bank.isGW());
			Message msg = new Message();
			msg.what = -1;
			// With no job code, the whole raw reply becomes the error text. A code that is not 4
			// characters is itself used as the text.
			if(code.equals("")) {
				msg.obj = new String(respByte);
			}
			else {
				if(code.length() != 4) {
					msg.obj = code; 
				}
				else {
					try {
						// For a 4-character code, the text is bytes 4..7 followed by 32 bytes from
						// offset 8, decoded as KS C 5601. This reads up to byte 39 of the reply.
						msg.obj = new String(respByte, 4, 4).concat(new String(respByte, 8, 32, "ksc5601"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						// If the encoding is unavailable, a fixed message is sent instead, so the
						// what = -1 message is still posted.
						msg.obj = "결제중 에러";
					}
				}
			}
			_handler.sendMessage(msg);
		}
		else{
			_handler.sendEmptyMessage(1401);
		}
	}

	@Override
	public void callBackResponse(byte[] respByte) {
		System.out.println("start method: callBackResponse");
		Log.e("method", "callBackResponse: isGW="+BN_Bank.isGW());
		// Only job codes 2100 and 0210 are treated as payment replies. Anything else posts 1401.
		if(_ixteTecNet.getJobCd(respByte).equals("2100") || _ixteTecNet.getJobCd(respByte).equals("0210")) {
			// BK31 uses its own result parser. Every other system gets a flag that is true only
			// when OPTION_BONA_VAN is "N" (the default is "Y").
			if(_entityCert.getSYSTEM_ID().equals("BK31")) {
				_entityBankDBResult = _ixteTecNet.createEntityBankDBResult_DGB(respByte, _entityBankReq2100);
			}
			else {
				_entityBankDBResult = _ixteTecNet.createEntityBankDBResult(respByte, _entityBankReq2100, getPreferences("OPTION_BONA_VAN", "Y").equals("N"));
			}
			// 101 means success (bank code "000" or "0000"). 102 means a bank-side error with
			// ERR_CD "0000". 103 means any other ERR_CD.
			if(_entityBankDBResult.getERR_CD().equals("0000")){
				if(_entityBankDBResult.getBANK_ERR_CD().equals("000") || _entityBankDBResult.getBANK_ERR_CD().equals("0000")){
					_handler.sendEmptyMessage(101);
				}
				else{
					_handler.sendEmptyMessage(102);
				}
			}
			else{
				_handler.sendEmptyMessage(103);
			}
		}
		else{
			_handler.sendEmptyMessage(1401);
		}

	}

	@Override
	public void onCardPayAmtReturn(long sumAmt, long suppAmt, long vatAmt, long grntAmt, long retrvAmt, long totAmt,
	                               String vanType, boolean payStatus, String lastAppUnqNo) {
		// A false payStatus skips the bank call. The amounts are saved directly, and BANK_PROC_NO
		// "-1" marks that no bank processing took place.
		if(!payStatus) {
			// Works on a copy of the selected row, so the list entry is not changed.
			_entitySlipDetail = new Entity_SlipDetail(_arrEntitySlipDetail.get(_adapter.getSelectedRow()));
			_entityBankDBResult = new Entity_BankDBResult();
			_entityBankDBResult.setSUPP_AMT(suppAmt);
			_entityBankDBResult.setVAT_AMT(vatAmt);
			_entityBankDBResult.setGRNT_AMT(grntAmt);
			_entityBankDBResult.setRETRV_AMT(retrvAmt);
			_entityBankDBResult.setTOT_AMT(totAmt);
			_entityBankDBResult.setVAN_TYP(vanType);
			_entityBankDBResult.setBANK_PROC_NO("-1");
			save();
			return;
		}

		///////////////////////////////////////////////// BB 은행
		if(vanType.equals("BB")) {
			_entityBankReq2100 = new Entity_BankReq2100();
			_entityBankReq2100.setSUM_AMT(Long.toString(sumAmt));
			_entityBankReq2100.setSUPP_AMT(Long.toString(suppAmt));
			_entityBankReq2100.setVAT_AMT(Long.toString(vatAmt));
			_entityBankReq2100.setGRNT_AMT(Long.toString(grntAmt));
			_entityBankReq2100.setRETRV_AMT(Long.toString(retrvAmt));
			_entityBankReq2100.setTOT_AMT(Long.toString(totAmt));
			// BB payments continue by reading the card through the printer's MSR.
			_bxlPrinterUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.MSR);
			Toast.makeText(this, "블루투스 프린터에 연결합니다.", Toast.LENGTH_LONG).show();
			onCardReadOff();
		}


		///////////////////////////////////////////////// 신용카드
		else if(vanType.equals("BBCD")) {

			// BBCD fills _entityCreditPay, which must already exist. The instalment choice from
			// the combo finishes the request.
			_entitySlipDetail = new Entity_SlipDetail(_arrEntitySlipDetail.get(_adapter.getSelectedRow()));


			_entityCreditPay.setSUPP_AMT(suppAmt);
			_entityCreditPay.setVAT_AMT(vatAmt);
			_entityCreditPay.setGRNT_AMT(grntAmt);
			_entityCreditPay.setSUM_AMT(sumAmt);
			_entityCreditPay.setRETRV_AMT(retrvAmt);
			_entityCreditPay.setCARD_PAY_METHOD("SSL");
			_entityCreditPay.setCURRENTCY("410");
			_entityCreditPay.setSITE_NM("IXTETEC");
			_entityCreditPay.setTOT_AMT(totAmt);
			_entityCreditPay.setPAY_METHOD("CARD");
			_entityCreditPay.setQUOTA_OPT("12");
			_entityCreditPay.setREQ_TX("pay");


			// Quata 선택 콤보 박스를 실행한다.
			_cdCombo = new Cd_WheelCombo(this, _arrEntityQuato, "", "QT");
			_cdCombo.show();
		}
	}




	@Override
	public void onSignPadReturn(String signFileName) {
		if(_mmsUtil.aviliableMms(this) && _mmsOption.equals("1")){
			showAlert(ALERT_KIND.DIONYSOS_ALERT_YN, "결제내역을 문자로 전송하시겠습니까?", "SEND_MMS_YN");
		}
		else{
			_handler.sendEmptyMessage(1080);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The layout is rebuilt first, and then the header, detail and sum views are reloaded into
		// it in that order.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE 
				|| newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){ 
			initLayout(); 
			loadViewFromData();
			loadViewFromDetailData();
			loadViewSumPanel();
		} 

	}

	@Override
	public void onDestroy(){
		// temp 변수 모두 제거
		if(!_isChainData) BonaLocalDBUtil.simpleClearExtraVariable(this);
		// Pending messages are dropped before the printer util is destroyed, so no queued step
		// reaches a destroyed util.
		_handler.removeCallbacksAndMessages(null);
		if(_bxlPrinterUtil != null) _bxlPrinterUtil.Destroy();
		unregisterReceiver(_receiver);
		super.onDestroy();
	}

	@Override
	public void onProgressDialogCancel(DialogInterface dialog, String tag){
		Log.d("IC TEST", "PROGRESS DIALOG CANCEL");
		if(tag.equals("CARD_WAITING")){
			// Cancelling the card wait always ends insertion. Only the BXL IC state also resets
			// the work target.
			_bxlPrinterUtil.endInsertion();
			if(_cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_IC){
				_bxlPrinterUtil.setWorkTarget(BonaBXPrinterUtil.WORK_TARGET.NONE);
			}
			else if(_cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_IC){

			}
			else if(_cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_MSR){

			}
			else if(_cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_MSR){

			}
		}
		super.onProgressDialogCancel(dialog, tag);
	}

	@Override
	public void onProgressDialogDismiss(DialogInterface dialog, String tag){
		Log.d("IC TEST", "PROGRESS DIALOG DISMISS");
		if(tag.equals("SEARCHING_READER")){
			// Removes the pending 6207 message so the reader search does not fire after its dialog
			// is gone.
			_handler.removeMessages(6207);
		}
		else if(tag.equals("CARD_WAITING")){
			if(_cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_IC){
				_bxlPrinterUtil.endInsertion();
			}else if(_cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_IC){

			}else if(_cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_MSR){
				_bxlPrinterUtil.setWorkTarget(BonaBXPrinterUtil.WORK_TARGET.NONE);
				_bxlPrinterUtil.endInsertion();
			}else if(_cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_MSR){

			}
		}
		super.onProgressDialogDismiss(dialog, tag);
	}




	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if(requestCode == 1084){
			_handler.sendEmptyMessage(1080);
		}
		else if(requestCode == 6206){
			_bxlPrinterUtil.activityResult(requestCode, resultCode, data);
		}
		else if(requestCode == 600){
			if(resultCode == 1){
				// Result code 1 carries the card number and expiry in the "csn", "yy" and "mm"
				// extras.
				_entityCreditPay.setCARD_NO(data.getStringExtra("csn"));
				_entityCreditPay.setEXPIRY_YY(data.getStringExtra("yy"));
				_entityCreditPay.setEXPIRY_MM(data.getStringExtra("mm"));

				// With exactly one credit certificate, it is used directly. With more than one,
				// Cd_Mx is shown with the list.
				if(_arrEntityCreditCert.size() == 1){
					_entityCert = _arrEntityCreditCert.get(0);
					_entityCreditPay.setMERCHANT_NO(_entityCert.getMXID());
					_entityCreditPay.setTERM_ID(_entityCert.getTERM_ID());
					checkCertInfo();
				}
				else{
					_cdMx = new Cd_Mx(this, _arrEntityCreditCert);
					_cdMx.show();
				}

			}
			else{
				// Any other result ends the wait without paying.
				hideProgressDialog();
			}
		}
		else if(requestCode == 1){
			BN_Bank.setOnResponseListener(this, this);
			// Both timeouts are 65 * 1000 = 65000 ms.
			BN_Bank.setReadTimeOut(65*1000);
			BN_Bank.setTimeOut(65*1000);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void icCardStatusUpdated(StatusUpdateEvent statusUpdateEvent) {
		final StatusUpdateEvent event = statusUpdateEvent;
		// The status event may arrive off the UI thread. The state change, dialogs and toasts
		// therefore run on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 상태 2: 카드가 삽입됨
				if (event.getStatus() == 2) {
					_cardWorkingState = IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_IC;
					_bxlPrinterUtil.startICStep();
				}
				else {
					hideProgressDialog();
					Toast.makeText(Activity_DA311T0E01.this, "인식된 카드가 없습니다.", Toast.LENGTH_SHORT).show();
				}
				// Insertion ends after either outcome. A new read needs startInsertion again.
				_bxlPrinterUtil.endInsertion();
			}
		});
	}


	/*******************************************************************************
	 * 	Interface from Icd_Pin
	 ******************************************************************************/
	@Override
	public void onDialogPinReturn(String pin){
		// Only the BXL IC state sends the PIN on. In other states the PIN is ignored.
		if(_cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_IC){
			_bxlPrinterUtil.pinICStep(pin);
		}else if(_cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_IC){

		}
	}

	@Override
	public void onDialogPinCancel(){
		if(_cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_IC){
			_bxlPrinterUtil.endInsertion();
		}else if(_cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_IC){

		}
	}

	/*******************************************************************************
	 * 	Interface from IActivity_Bluetooth
	 ******************************************************************************/
	@Override
	public void onBluetoothDeviceReturn(BluetoothDevice device, String serialNumber){
		_bxlPrinterUtil.bluetoothDeviceReturn(device, serialNumber);
	}

	@Override
	public void onBluetoothDismiss(String result){
		_bxlPrinterUtil.bluetoothDismiss(result);
	}

	/*******************************************************************************
	 * 	카드 읽기 / 출력
	 ******************************************************************************/
	private void goMsr(){
		showProgressDialog("카드를 읽어 주십시오...", true, "MSR_WAITING");
		_bxlPrinterUtil.setWorkTarget(BonaBXPrinterUtil.WORK_TARGET.MSR_WAITING);
		_bxlPrinterUtil.startInsertion();
	}

	private void goPrint(){
		BonaLocalDBUtil.simpleSelectOption(this, "DA251T0R01_07");
		// BB and KFTC print from the invoice fetched from the server. BBCD prints the credit
		// result directly.
		if(_entityCert.getVAN_TYP().equals("BB") || _entityCert.getVAN_TYP().equals("KFTC")) {
			searchInvoice();
		}
		else if(_entityCert.getVAN_TYP().equals("BBCD")) {
			// 신용카드
			new printCreditResult(this, _bxlPrinterUtil, _entityCert, _entityBankDBResult, true, false);
			// Waits 3000 ms between the two printouts (the first flagged true, the second false).
			// This blocks the calling thread for that time.
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			new printCreditResult(this, _bxlPrinterUtil, _entityCert, _entityBankDBResult, false, false);
			_handler.sendEmptyMessage(6200);
		}
	}

	void searchInvoice() {
		showProgressDialog("디오니소스 서버 조회중...");
		final BonaJsonManager reqMgr = new BonaJsonManager();
		// Header values come from stored keys 7005/7001/7002 and the TEMP_* variables. These
		// variables are the same ones onDestroy clears when _isChainData is false.
		reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, 7005));
		reqMgr.setHeaderAttribute("gv_userId", BonaLocalDBUtil.simpleSelectKey(this, 7001));
		reqMgr.setHeaderAttribute("NODE_CODE", BonaLocalDBUtil.simpleSelectKey(this, 7002));
		reqMgr.setHeaderAttribute("SAL_NO", BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_NO"));
		reqMgr.setHeaderAttribute("SAL_DT", BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_DT"));
		reqMgr.setHeaderAttribute("RETRV_NO", BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_RETRV_NO"));
		reqMgr.setHeaderAttribute("RETRV_DT", BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_RETRV_DT"));
		reqMgr.setHeaderAttribute("SLIP_DT", BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SLIP_DT"));
		reqMgr.setHeaderAttribute("SLIP_NO", BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SLIP_NO"));
		reqMgr.setHeaderAttribute("CUST_CD", BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_CUST_CD"));
		reqMgr.setHeaderAttribute("SAL_CHRG_CD", BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_CHRG_CD"));


		// The network request runs on a worker thread, and the result goes back through _handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Message msg = new Message();
					msg.what = 25;
					msg.obj = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "xms", "da251t0r01_s01", reqMgr.getJSONString());
					// Message 25 is posted only when checkRespMsg accepts the response.
					if(checkRespMsg((String [])msg.obj)){
						_handler.sendMessage(msg);
					}
				} catch (UnsupportedEncodingException e) {
					// On an encoding failure, 6200 is still posted so the flow continues past
					// printing.
					hideProgressDialog();
					_handler.sendEmptyMessage(6200);
					e.printStackTrace();
				}
			}
		}).start();
	}

}
