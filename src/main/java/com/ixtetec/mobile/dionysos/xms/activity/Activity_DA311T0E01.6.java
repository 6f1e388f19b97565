package com.ixtetec.mobile.dionysos.xms.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;
import com.ixtetec.kftc.Manager.ManagerBaseKFTC;
import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_CardPay;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_InputNumber;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_SaleCust;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankReq2100;
import com.ixtetec.mobile.dionysos.xms.entity.slip.Entity_SlipDetail;
import com.ixtetec.mobile.dionysos.xms.entity.slip.Entity_SlipMaster;
import com.ixtetec.mobile.dionysos.xms.ul.adapter.ul_adapter_activity_da311t0e01_01;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.IxteTecNet;
import com.ixtetec.mobile.dionysos.xms.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.xms.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.xms.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.bxl.smartcardrw.util.SmartCardCash;
import com.micesoft.bonavan.BN_Bank;
import com.micesoft.listener.OnResponseListener;
import java.util.ArrayList;

public class Activity_DA311T0E01 extends Activity_Base implements View.OnClickListener, Icd_Pin, AdapterView.OnItemClickListener, OnResponseListener, SmartCardCash.ICStatusUpdateListener, IActivity_Bluetooth,ManagerBaseKFTC.InterfaceManagerBaseKFTC {
	boolean isChkErr4700 ;
	
	Cd_SaleCust _cdSaleCust;
	Cd_WheelCombo _cdCombo;
	Cd_WheelDate _cdDate;
	Cd_CardPay _cdCardPay;
	Cd_InputNumber _cdInputNumber;
	boolean _isChainData;

	Handler _handler;
	BonaFormAuth _formAuth;
	BonaJsonManager _reqMgr;
	ul_adapter_activity_da311t0e01_01 _adapter;

	IxteTecNet _ixteTecNet;
	Entity_SlipMaster _entitySlipMaster;
	ArrayList<Entity_SlipDetail> _arrEntitySlipDetail;
	ArrayList<Entity_Combo> _arrEntityComboSalChrgCd;

	Entity_BankReq2100 _entityBankReq2100;       						// 보증가능액 조회 data
	Entity_BankDBResult _entityBankDBResult; 								// 뱅크스 결과 Data
	Entity_BankCert _entityCert; 											// 타당성검토 Data
	
	BonaBXPrinterUtil _bxlPrinterUtil;
	private String _retrvSelect;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
	if(multiClickCheck() == false)
	return;
	switch (v.getId()) {
	case R.id.btn_da311t0e01_PREV:
		   Intent prevIntet = new Intent(this, Activity_DA477T0E01.class);
			if (!(_entitySlipMaster.getCUST_CD().equals("")) || (_entitySlipMaster.getCUST_CD() != null)) {
				prevIntet.putExtra("CUST_CD", _entitySlipMaster.getCUST_CD());
				prevIntet.putExtra("CUST_NM", _entitySlipMaster.getCUST_NM());
				prevIntet.putExtra("CUST_STAT", _entitySlipMaster.getCUST_STAT());
				prevIntet.putExtra("SAL_CHRG_CD", _entitySlipMaster.getSAL_CHRG_CD());
				prevIntet.putExtra("SAL_CHRG_NM", _entitySlipMaster.getSAL_CHRG_NM());
			}
			try{	
				prevIntet.putExtra("IS_CLOSED", this.getIntent().getStringExtra("IS_CLOSED"));
				prevIntet.putExtra("IS_PDA_CLOSED", this.getIntent().getStringExtra("IS_PDA_CLOSED"));
			}catch(NullPointerException e){}
			// Set before finish() so the flag is already in place while this screen is torn down.
			_isChainData = true;
			this.finish();
			this.startActivity(prevIntet);
			this.overridePendingTransition(R.anim.animation_show_left, R.anim.animation_hide_right);
			break;
	case R.id.btn_da311t0e01_NEXT:
			// With option "1" set, a customer whose status is neither empty nor "1" cannot move
			// on.
			if(BonaLocalDBUtil.simpleSelectOption(this, "DA150T0P01_04").equals("1")){
				if((!_entitySlipMaster.getCUST_STAT().equals("")) && (!_entitySlipMaster.getCUST_STAT().equals("1"))){
					showToast("정상 거래처가 아닙니다.");
					return;
				}
			}
			Intent nextIntet = new Intent(this, Activity_DA251T0E01.class);
			if (!(_entitySlipMaster.getCUST_CD().equals("")) || (_entitySlipMaster.getCUST_CD() != null)) {
				nextIntet.putExtra("CUST_CD", _entitySlipMaster.getCUST_CD());
				nextIntet.putExtra("CUST_NM", _entitySlipMaster.getCUST_NM());
				nextIntet.putExtra("SAL_CHRG_CD", _entitySlipMaster.getSAL_CHRG_CD());
				nextIntet.putExtra("SAL_CHRG_NM", _entitySlipMaster.getSAL_CHRG_NM());
				nextIntet.putExtra("CUST_STAT", _entitySlipMaster.getCUST_STAT());
			}
			try{	
				nextIntet.putExtra("IS_CLOSED", this.getIntent().getStringExtra("IS_CLOSED"));
				nextIntet.putExtra("IS_PDA_CLOSED", this.getIntent().getStringExtra("IS_PDA_CLOSED"));
			}catch(NullPointerException e){}
			_isChainData = true;
			this.finish();
			this.startActivity(nextIntet);
			this.overridePendingTransition(R.anim.animation_show_right, R.anim.animation_hide_left);
			break;
		case R.id.btn_da311t0e01_invoice:
			// The printer connection is marked disconnected and released before another screen
			// opens.
			if(_bxlPrinterUtil != null){
				_bxlPrinterUtil.setState(BonaBXPrinterUtil.PRINTER_STATE.DISCONNECTED);
				_bxlPrinterUtil.Destroy();
			}
			Intent invoiceIntent = new Intent(this, Activity_DA251T0R01.class);
			// If the invoice screen is already in the task, the screens above it are cleared.
			invoiceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			invoiceIntent.putExtra("EMPTY_SLIP_CUST_CD", _entitySlipMaster.getCUST_CD());
			invoiceIntent.putExtra("EMPTY_SLIP_SAL_CHRG_CD", _entitySlipMaster.getSAL_CHRG_CD());
			invoiceIntent.putExtra("EMPTY_SLIP_SLIP_DT", _entitySlipMaster.getSLIP_DT());
			try{	
				invoiceIntent.putExtra("IS_CLOSED", this.getIntent().getStringExtra("IS_CLOSED"));
				invoiceIntent.putExtra("IS_PDA_CLOSED", this.getIntent().getStringExtra("IS_PDA_CLOSED"));
			}catch(NullPointerException e){}
			
			// Each bank entity travels as a one-item list, even when the field is null.
			ArrayList<Entity_BankDBResult> arrEntityBankDbResult = new ArrayList<Entity_BankDBResult>();
			ArrayList<Entity_BankCert> arrEntityCert = new ArrayList<Entity_BankCert>();
			arrEntityBankDbResult.add(_entityBankDBResult);
			arrEntityCert.add(_entityCert);
			invoiceIntent.putExtra("BANK_DB_RESULT", arrEntityBankDbResult);
			invoiceIntent.putExtra("BANK_CERT", arrEntityCert);
			
			this.startActivity(invoiceIntent);

			break;

		case R.id.btn_da311t0e01_bank_balance:
			if(_bxlPrinterUtil != null){
				_bxlPrinterUtil.setState(BonaBXPrinterUtil.PRINTER_STATE.DISCONNECTED);
				_bxlPrinterUtil.Destroy();
			}
			Intent bankBalance = new Intent(this, Activity_Bank_Balance.class);
			
			// Request code 1 identifies this result when it comes back.
			startActivityForResult(bankBalance, 1);
			break;



			case R.id.cal_da311t0e01_SLIP_DT:
				if (checkMasterModify() == false) {
					return;
				}
					_cdDate = new Cd_WheelDate(this, _entitySlipMaster.getSLIP_DT());
					_cdDate.show();
			break;
			case R.id.cbo_da311t0e01_CUST_CD:
				if (checkMasterModify() == false) {
					return;
				}
				_cdSaleCust = new Cd_SaleCust(this, "SLIP");
				_cdSaleCust.show();
				break;
			case R.id.cbo_da311t0e01_SAL_CHRG_CD:
				if (checkMasterModify() == false) {
					return;
				}
				_cdCombo = new Cd_WheelCombo(this, _arrEntityComboSalChrgCd, _entitySlipMaster.getSAL_CHRG_CD(), "SAL_CHRG_CD");
				_cdCombo.show();
				break;
			case R.id.uedt_da311t0e01_RETRV_AMT :
				// Looks for the detail row whose account code matches the current deposit
				// selection.
				int index = -1;
				for (int i = 0; i < _arrEntitySlipDetail.size(); i++) {
					if (_arrEntitySlipDetail.get(i).getACCT_FG().equals(_retrvSelect)) {
						index = i;//보증금액 row가 있을때
						break;
					}
				}
				if (index == -1) {//보증금액 row가 없을때
					Entity_SlipDetail entitySlipRetrvAmt = null;
					// With no such row, one is appended: code "52" gets a container deposit row
					// and any other code gets a bottle deposit row.
					if(_retrvSelect.equals("52"))
						entitySlipRetrvAmt = new Entity_SlipDetail("B", "보증금대", _retrvSelect, "용기보증금", "수기입력", getDetailValueByAcctFg("52"));
					else
						entitySlipRetrvAmt = new Entity_SlipDetail("B", "보증금대", _retrvSelect, "공병보증금", "수기입력", getDetailValueByAcctFg("53"));
					_arrEntitySlipDetail.add(entitySlipRetrvAmt);
					index = _arrEntitySlipDetail.indexOf(entitySlipRetrvAmt);
				}
				System.out.println("indexof1111 : "+index);
				System.out.println("indexofacct : "+_arrEntitySlipDetail.get(index).getACCT_FG());
				_adapter.notifyDataSetChanged();
				// The row is selected before the number dialog opens, so the entered amount
				// applies to it.
				_adapter.setSelecteRow(index);
				_cdInputNumber = new Cd_InputNumber(this, _entitySlipMaster.getRETRV_AMT(), "RETRV_SELECT");
				_cdInputNumber.show();
				break;


		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(multiClickCheck() == false)
			return;
		// An entry counts as an add when every detail amount is 0, which includes an empty list.
		// Otherwise it needs update rights.
		int checkAddUpdate= 0;
		int emptyCnt = 0;
		for(int i=0;i< _arrEntitySlipDetail.size();i++){
			if(_arrEntitySlipDetail.get(i).getAMT() == 0 )
				emptyCnt++;

			
		}
		if(emptyCnt == _arrEntitySlipDetail.size()){
			checkAddUpdate = 1;
		}
		
		if(checkAddUpdate==1){
			if(!_formAuth.isAddAuth(this)){
				showToast("추가권한이 없습니다.");
				return;
			}
		}else if(checkAddUpdate == 0){
			if(!_formAuth.isUpdateAuth(this)){
				showToast("수정권한이 없습니다.");
				return; 
			}
		}
		
		_adapter.setSelecteRow(position);
		// A missing IS_CLOSED or IS_PDA_CLOSED extra ends these checks through the catch below, so
		// the checks after it do not run.
		try{
			if(this.getIntent().getStringExtra("IS_CLOSED").equals("Y")){
				showAlert("마감된 자료입니다.");
				return;
			}
			else if(this.getIntent().getStringExtra("IS_PDA_CLOSED").equals("Y")){
				showAlert("PDA 마감된 자료입니다.");
				return;
			}
			else if(!checkAuthPDAToday(_entitySlipMaster.getSLIP_DT())){
				showAlert("현재일만 등록/수정/삭제 가능합니다.");
				return;
			}
		}catch(NullPointerException e){}
		
		// Only rows described as deposit-possible open a dialog. Any other row is only selected.
		if (_arrEntitySlipDetail.get(position).getDESCR().equals("입금가능")) {
			if (_arrEntitySlipDetail.get(position).getACCT_FG().equals("11")) {
				// A row that already has an amount is not entered again.
				if (_arrEntitySlipDetail.get(position).getAMT() != 0) {
					showAlert("입금이 취소되었습니다.");
					return;
				}
				_cdCardPay = new Cd_CardPay(this, 0, 0, 0, _entitySlipMaster.getGRNT_AMT(), _entitySlipMaster.getRETRV_AMT(), 0, "BB", "11");
				_cdCardPay.show();
			} else if (_arrEntitySlipDetail.get(position).getACCT_FG().equals("12")) {
				if (_arrEntitySlipDetail.get(position).getAMT() != 0) {
					showAlert("입금이 취소되었습니다.");
					return;
				}
				_cdCardPay = new Cd_CardPay(this, "BBCD", "12");
				_cdCardPay.show();
			}

			else if(_arrEntitySlipDetail.get(position).getACCT_FG().equals("15")){
				return;
			}
			else {
				_cdInputNumber = new Cd_InputNumber(this, _arrEntitySlipDetail.get(position).getAMT(), _arrEntitySlipDetail.get(position).getACCT_FG());
				_cdInputNumber.show();
			}

		}

	}

	private void checkCertInfo() {
		// The result comes back through _handler and fills _entityCert.
		_ixteTecNet.get_bankUtil().getCertInfo(this, _handler, _entityCert);
	}

	/**
	 * Editing the master needs update rights, both temporary linked-slip numbers empty, and no
	 * slip number assigned yet.
	 */
	private boolean checkMasterModify() {
		if(!_formAuth.isUpdateAuth(this)){
			showToast("수정권한이 없습니다.");
			return false;
		}
		else if (BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_RETRV_NO").equals("")
				&& BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_NO").equals("")) {
			if (!((_entitySlipMaster.getSLIP_NO()) == null || (_entitySlipMaster.getSLIP_NO().equals("")))) {
				Toast.makeText(this, "이미 입력된 전표는 수정할 수 없습니다.", Toast.LENGTH_LONG).show();
				return false;
			}
		} else {
			Toast.makeText(this, "연계전표에는 수정할 수 없습니다.", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	private void save() {
		showProgressDialog("잠시 기다려 주십시오...");
		// The request JSON is built on the calling thread before the worker reads it through
		// _reqMgr.
		setMgrMasterDetail();
		new Thread(new Runnable() {
			public void run() {
				try {
					Message msg = new Message();
					// An empty slip number sends message 40 and an existing one sends 41, so the
					// handler can tell a new slip from an update.
					if (_entitySlipMaster.getSLIP_NO().equals("")) {
						msg.what = 40;
					} else {
						msg.what = 41;
					}
					msg.obj = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "xms",
							"da311t0e01_i01", _reqMgr.getJSONString());
					_handler.sendMessage(msg);
				} catch (Exception e) {
					hideProgressDialog();
					e.printStackTrace();
				}

			}
		}).start();
	}
	private void delete() {
		showProgressDialog("잠시 기다려 주십시오...");
		setMgrMasterDetail();
		new Thread(new Runnable() {
			public void run() {
				try {
					Message msg = new Message();
					msg.what = 42;
					msg.obj = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "xms",
							"da311t0e01_d01", _reqMgr.getJSONString());
					_handler.sendMessage(msg);
				} catch (Exception e) {
					hideProgressDialog();
					e.printStackTrace();
				}
			}

		}).start();
	}

	private void bonaVanUpdate(){
		String birth="",name="";
		try{
			// Takes the first 10 characters of the business number and at most 15 of the name, so
			// a 20-character name keeps its first 15. A null or shorter value throws, the catch
			// leaves that field as "", and the request still goes out.
			birth=_entityBankDBResult.getWR_BIZ_NO().substring(0,10);
			name=_entityBankDBResult.getWR_NM().substring(0, _entityBankDBResult.getWR_NM().length()<=15?_entityBankDBResult.getWR_NM().length():15);
		}catch(Exception e){e.printStackTrace();}
		
		// Raised before the call so the flag is already set by the time the call returns or
		// reports back.
		isChkErr4700 =true;
		BN_Bank.bnV4700(
				"000",
				_entityBankDBResult.getCTR_NO(),
				_entityBankDBResult.getTOT_AMT(), //총보증금액
				_entityBankDBResult.getSUPP_AMT(), //공급가액
				_entityBankDBResult.getVAT_AMT(),//부가세
				birth, //사업자번호
				name, //사업자명
				Long.parseLong(_entityBankReq2100.getRETRV_AMT()), //반환금액
				Long.parseLong(_entityBankReq2100.getGRNT_AMT()), //잔여 보증금액
				_entityBankDBResult.getCS_FEE() + _entityBankDBResult.getMX_FEE(),//고객부담금
				_entityBankDBResult.getMX_ID(),  //고유번호
				"" , //계좌 적요1
				0,   //계좌 금액1
				0,  //계좌 QTY1
				"", //계좌 적요2
				0,  //계좌 금액2
				0,  //계좌 QTY2
				"" , //계좌 적요3
				0,   //계좌 금액3
				0,  //계좌 QTY3
				"", //계좌 적요4
				0,  //계좌 금액4
				0,  //계좌 QTY4
				"", //계좌 적요5
				0, //계좌 금액5
				0,  //계좌 QTY5
				"", //계좌 적요6
				0,  //계좌 금액6
				0,   //계좌 QTY6
				"", //계좌 적요7
				0,  //계좌 금액7
				0,   //계좌 QTY7
				"", //계좌 적요8
				0, //계좌 금액8
				0,   //계좌 QTY8
				"", //계좌 적요9
				0,  //계좌 금액9
				0,   //계좌 QTY9
				"", //계좌 적요 10
				0, //계좌 금액 10
				0);  //계좌 QTY 10
		
	}
}
