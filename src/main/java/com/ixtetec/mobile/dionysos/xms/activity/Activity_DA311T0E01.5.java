package com.ixtetec.mobile.dionysos.xms.activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import com.ixtetec.kftc.Manager.ManagerBaseKFTC;
import com.ixtetec.mobile.dionysos.xms.StringDoc;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_Bank;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.xms.entity.credit.Entity_CreditPay;
import com.ixtetec.mobile.dionysos.xms.entity.credit.Entity_CreditResponse;
import com.ixtetec.mobile.dionysos.xms.entity.sale.Entity_SearchMaster;
import com.ixtetec.mobile.dionysos.xms.entity.slip.Entity_SlipDetail;
import com.ixtetec.mobile.dionysos.xms.entity.slip.Entity_SlipMaster;
import com.ixtetec.mobile.dionysos.xms.uc.uc_EditText_NumberComma;
import com.ixtetec.mobile.dionysos.xms.ul.adapter.ul_adapter_activity_da311t0e01_01;
import com.ixtetec.mobile.dionysos.xms.util.BonaCreditNet;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.xms.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.bxl.smartcardrw.util.SmartCardCash;
import com.micesoft.listener.OnResponseListener;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class Activity_DA311T0E01 extends Activity_Base
		implements View.OnClickListener, Icd_Pin, AdapterView.OnItemClickListener,
		OnResponseListener, SmartCardCash.ICStatusUpdateListener, IActivity_Bluetooth,
		ManagerBaseKFTC.InterfaceManagerBaseKFTC {

	Entity_SlipMaster _entitySlipMaster;
	ArrayList<Entity_BankCert> _arrEntityBankCert;
	ArrayList<Entity_SlipDetail> _arrEntitySlipDetail;

	BonaJsonManager _reqMgr;
	
	ul_adapter_activity_da311t0e01_01 _adapter;

	EditText _calSLIP_DT;
	EditText _cboCUST_CD;
	EditText _cboSAL_CHRG_CD;
	uc_EditText_NumberComma _edtA_PRE_BAL;
	uc_EditText_NumberComma _edtB_PRE_BAL;
	uc_EditText_NumberComma _edtPRMC_AMT;
	uc_EditText_NumberComma _edtSUM_AMT;
	uc_EditText_NumberComma _edtGRNT_AMT;
	uc_EditText_NumberComma _edtPRE_BAL;
	uc_EditText_NumberComma _edtRETRV_AMT;
	uc_EditText_NumberComma _edtTOT_AMT;

	ListView _listView;
	uc_EditText_NumberComma _uedtA_CUR_BAL;
	uc_EditText_NumberComma _uedtB_CUR_BAL;
	uc_EditText_NumberComma _uedtCUR_BAL;
	uc_EditText_NumberComma _uedtLEND_AMT_TOT;
	uc_EditText_NumberComma _uedtSLIP_TOT_AMT;
	uc_EditText_NumberComma _uedtCRD_AMT;
	uc_EditText_NumberComma _uedtLEND_AMT1;
	uc_EditText_NumberComma _uedtLEND_AMT2;

	BonaCreditNet _bonaCreditNet;

	Dal_Bank _dalBank;
	Entity_BankDBResult _entityBankDBResult;
	Entity_BankCert _entityCert;
	Entity_CreditPay _entityCreditPay;
	Entity_CreditResponse _entityCreditResp;
	Handler _handler;

	Entity_SearchMaster tempList;
	long _retrvAmt_B, _retrvAmt_C;

	/**
	 * Any date passes unless system option A505 is "2"; then dt must equal the first eight
	 * characters of the current date.
	 */
	private boolean checkAuthPDAToday(String dt) {

		//시스템 옵션 중 A505의 값이 2이면 해당날짜 데이터 내역만 검색
		if(!BonaLocalDBUtil.simpleSelectSystemOption(Activity_DA311T0E01.this,"A505").equals("2")) {
			return true;
		} else if (dt.equals(BonaDateUtil.getDate().substring(0,8))) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Only the listed codes can be enabled, and only when their user option is exactly "1"; any
	 * other code returns false. A null fg throws in the switch.
	 */
	private boolean checkUserAcctOption(String fg) {
		boolean result = false;
		
		switch(fg) {
			case "10": {
				if(BonaLocalDBUtil.simpleSelectOption(Activity_DA311T0E01.this,"DA311T0E01_10").equals("1")) {
					result = true;
				}
			} break;
			case "11": {
				if(BonaLocalDBUtil.simpleSelectOption(Activity_DA311T0E01.this,"DA311T0E01_11").equals("1")) {
					result = true;
				}
			} break;
			case "12": {
				if(BonaLocalDBUtil.simpleSelectOption(Activity_DA311T0E01.this,"DA311T0E01_12").equals("1")) {
					result = true;
				}
			} break;
			case "13": {
				if(BonaLocalDBUtil.simpleSelectOption(Activity_DA311T0E01.this,"DA311T0E01_13").equals("1")) {
					result = true;
				}
			} break;
			case "14": {
				if(BonaLocalDBUtil.simpleSelectOption(Activity_DA311T0E01.this,"DA311T0E01_14").equals("1")) {
					result = true;
				}
			} break;
			case "15": {
				if(BonaLocalDBUtil.simpleSelectOption(Activity_DA311T0E01.this,"DA311T0E01_15").equals("1")) {
					result = true;
				}
			} break;
			case "20": {
				if(BonaLocalDBUtil.simpleSelectOption(Activity_DA311T0E01.this,"DA311T0E01_20").equals("1")) {
					result = true;
				}
			} break;
			case "21": {
				if(BonaLocalDBUtil.simpleSelectOption(Activity_DA311T0E01.this,"DA311T0E01_21").equals("1")) {
					result = true;
				}
			} break;
			default: {
				result = false;
			}
		}
		
		return result;
	}
	
	/**
	 * Only codes 11, 12 and 15 are checked. An existing nonzero amount takes precedence over a
	 * missing certificate list.
	 */
	private String checkUserCertOption(String fg) {
		String msg = "입금가능";
		
		switch(fg) {
			case "11" : case "12" : case "15" : {
				if(getDetailValueByAcctFg(fg) != 0 ) {
					msg = "수정불가";
				} else if(_arrEntityBankCert.size() == 0) {
					msg = "가맹점정보 없음";
				}
			} break;
		}
		
		return msg;
	}
	
	/**
	 * Returns the first matching row's amount. A missing row and a row with amount 0 both give 0.
	 */
	private long getDetailValueByAcctFg(String fg) {
		for(int pos=0; pos < _arrEntitySlipDetail.size(); pos++) {
			if(_arrEntitySlipDetail.get(pos).getACCT_FG().equals(fg)) {
				return _arrEntitySlipDetail.get(pos).getAMT();
			}
		}
		
		return 0;
	}
	
	/**
	 * Both flags must match; first match wins, 0 when none.
	 */
	private long getDetailValueByFg(String crdt_fg, String acct_fg) {
		for(int pos=0; pos < _arrEntitySlipDetail.size(); pos++) {
			if(_arrEntitySlipDetail.get(pos).getCRDT_FG().equals(crdt_fg)
					&& _arrEntitySlipDetail.get(pos).getACCT_FG().equals(acct_fg)) {
				return _arrEntitySlipDetail.get(pos).getAMT();
			}
		}
		
		return 0;
	}

	private void loadViewFromData() {
		_calSLIP_DT.setText(BonaDateUtil.stringToFormatDate(_entitySlipMaster.getSLIP_DT()));
		_cboCUST_CD.setText(_entitySlipMaster.getCUST_NM());
		_cboSAL_CHRG_CD.setText(_entitySlipMaster.getSAL_CHRG_NM());
		
		// For sale type "11" the previous balance shows as 0 and the GJ amount is used.
		if(tempList != null) {
			if (tempList.getSAL_TYP().equals("11")) {
				_edtPRE_BAL.setText("0");
				_edtPRMC_AMT.setText(Long.toString(_entitySlipMaster.getPRMC_AMT_GJ()));
			} else {
				_edtPRE_BAL.setText(Long.toString(_entitySlipMaster.getPRE_BAL()));
				_edtPRMC_AMT.setText(Long.toString(_entitySlipMaster.getPRMC_AMT()));
			}
		} else {
			_edtPRE_BAL.setText(Long.toString(_entitySlipMaster.getPRE_BAL()));
			_edtPRMC_AMT.setText(Long.toString(_entitySlipMaster.getPRMC_AMT()));
		}
		_edtA_PRE_BAL.setText(Long.toString(_entitySlipMaster.getA_PRE_BAL()));
		_edtB_PRE_BAL.setText(Long.toString(_entitySlipMaster.getB_PRE_BAL()));
		_edtSUM_AMT.setText(Long.toString(_entitySlipMaster.getSUM_AMT()));
		_edtGRNT_AMT.setText(Long.toString(_entitySlipMaster.getGRNT_AMT()));
		_edtRETRV_AMT.setText(Long.toString(_entitySlipMaster.getRETRV_AMT()));
		_edtTOT_AMT.setText(Long.toString(_entitySlipMaster.getTOT_AMT()));
	}

	private void loadViewFromDetailData() {

		/* ListView 데이터 연결 */
		_adapter = new ul_adapter_activity_da311t0e01_01(this, _arrEntitySlipDetail);
		_listView.setAdapter(_adapter);

		int totalHeight = 0;
		for(int i=0;i<_adapter.getCount();i++) {
		    View listItem = _adapter.getView(i, null, _listView);
		    // Passing 0 for both specs means UNSPECIFIED, so each row reports its natural height.
		    listItem.measure(0, 0);
		    totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams par = _listView.getLayoutParams();
		// Sizes the list to the full height of its rows so every row is shown without the list
		// scrolling itself. Example: 3 rows of 100px with a 2px divider give 304.
		par.height = totalHeight + (_listView.getDividerHeight() * (_adapter.getCount() - 1));
		_listView.setLayoutParams(par);
		_listView.requestLayout();

		// Row 0 is selected when the intent carries no position.
		_adapter.setSelecteRow(getIntent().getIntExtra("SELECTED_ROW_POS", 0));
	}
	
	private void loadViewSumPanel() {
		long crdt_sum = 0;
		long crdtRt_sum = 0;
		long crdt_sum_bak = 0;
		// Rows whose CRDT_FG is not A, B or C are left out of every sum.
		for(int pos=0; pos < _arrEntitySlipDetail.size(); pos++) {
			if(_arrEntitySlipDetail.get(pos).getCRDT_FG().equals("A")) {
				crdt_sum += _arrEntitySlipDetail.get(pos).getAMT();
			} else if(_arrEntitySlipDetail.get(pos).getCRDT_FG().equals("B")) {
				crdtRt_sum += _arrEntitySlipDetail.get(pos).getAMT();
			} else if(_arrEntitySlipDetail.get(pos).getCRDT_FG().equals("C")) {
				crdt_sum_bak += _arrEntitySlipDetail.get(pos).getAMT();
			}
		}
		// The retrieved amounts are added after the loop, so they count even when no detail row
		// has type B or C.
		crdtRt_sum += _retrvAmt_B;
		crdt_sum_bak += _retrvAmt_C;

		System.out.println("_retrvAmt_B : " +_retrvAmt_B);
		System.out.println("_retrvAmt_C : " +_retrvAmt_C);

		// Amount of suspense receipts applied: sum of type B plus type C amounts minus what was
		// used on retrieval. Example: B 3000 + _retrvAmt_B 1000, C 500 + _retrvAmt_C 0, RETRV_AMT
		// 2000 gives 2500. With A sum 10000 the slip total is 12500.
		long gnrtDiff = crdtRt_sum+crdt_sum_bak-_entitySlipMaster.getRETRV_AMT(); //가수금 반영금액(B타입금액 + C타입금액 - 회수사용분)
		_entitySlipMaster.setSLIP_TOT_AMT(crdt_sum+gnrtDiff);

		/*
		 * A290 옵션이 1이면 마이너스 전표 발행 불가:
		 * 총금액 - sum(상세의 A타입 금액) + 가수금반영금액 이 음수이면 0으로 처리
		 * */
		if(BonaLocalDBUtil.simpleSelectSystemOption(Activity_DA311T0E01.this,"A290").equals("1")) {
			// Same value as the else branch below, but clamped to 0 when negative. Example:
			// TOT_AMT 20000, A sum 10000, gnrtDiff 2500 gives 12500.
			if( (_entitySlipMaster.getTOT_AMT() - crdt_sum+gnrtDiff) < 0 ) {
				_entitySlipMaster.setCRD_AMT(0);
			} else {
				_entitySlipMaster.setCRD_AMT(_entitySlipMaster.getTOT_AMT()-crdt_sum+gnrtDiff);

				System.out.println("totAmt : "+_entitySlipMaster.getTOT_AMT());
				System.out.println("gnrtDiff : "+gnrtDiff);
			}
		} else {
			_entitySlipMaster.setCRD_AMT(_entitySlipMaster.getTOT_AMT()-crdt_sum+gnrtDiff);
			System.out.println("totAmt : "+_entitySlipMaster.getTOT_AMT());
			System.out.println("gnrtDiff : "+gnrtDiff);
		}
		_entitySlipMaster.setA_CUR_BAL(_entitySlipMaster.getA_PRE_BAL()+_entitySlipMaster.getSUPP_AMT()+_entitySlipMaster.getVAT_AMT()-crdt_sum);
		// When FEE_CRDT_REFLCT_YN is "Y" the suspense amount is added; otherwise it is subtracted
		// and the C sum is added back. Example: PRE_BAL 5000, TOT_AMT 20000, A sum 10000, gnrtDiff
		// 2500, C sum 500 gives 17500 for "Y" and 13000 otherwise.
		if(_entitySlipMaster.getFEE_CRDT_REFLCT_YN().equals("Y")) {
			_entitySlipMaster.setCUR_BAL(_entitySlipMaster.getPRE_BAL()+_entitySlipMaster.getTOT_AMT()-crdt_sum+gnrtDiff);
		} else {
			_entitySlipMaster.setCUR_BAL(_entitySlipMaster.getPRE_BAL()+_entitySlipMaster.getTOT_AMT()-crdt_sum-gnrtDiff+crdt_sum_bak);
		}
		// B balance is whatever part of CUR_BAL is not A, so it must be set after both CUR_BAL and
		// A_CUR_BAL.
		_entitySlipMaster.setB_CUR_BAL(_entitySlipMaster.getCUR_BAL()-_entitySlipMaster.getA_CUR_BAL());
		_entitySlipMaster.setLEND_AMT_TOT(_entitySlipMaster.getCUR_BAL()+_entitySlipMaster.getLEND_AMT1()+_entitySlipMaster.getLEND_AMT2());

		_uedtSLIP_TOT_AMT.setText(Long.toString(_entitySlipMaster.getSLIP_TOT_AMT()));
		_uedtCRD_AMT.setText(Long.toString(_entitySlipMaster.getCRD_AMT()));
		
		// Sale type "11" only shows 0 here; the entity still keeps the computed CUR_BAL and
		// LEND_AMT_TOT.
		if(tempList != null) {
			if (tempList.getSAL_TYP().equals("11")) {
				_uedtCUR_BAL.setText("0");
				_uedtLEND_AMT_TOT.setText("0");
			} else {
				_uedtCUR_BAL.setText(Long.toString(_entitySlipMaster.getCUR_BAL()));
				_uedtLEND_AMT_TOT.setText(Long.toString(_entitySlipMaster.getLEND_AMT_TOT()));
			}
		} else {
			_uedtCUR_BAL.setText(Long.toString(_entitySlipMaster.getCUR_BAL()));
			_uedtLEND_AMT_TOT.setText(Long.toString(_entitySlipMaster.getLEND_AMT_TOT()));
		}
		
		_uedtLEND_AMT1.setText(Long.toString(_entitySlipMaster.getLEND_AMT1()));
		_uedtLEND_AMT2.setText(Long.toString(_entitySlipMaster.getLEND_AMT2()));
		
		_uedtA_CUR_BAL.setText(Long.toString(_entitySlipMaster.getA_CUR_BAL()));
		_uedtB_CUR_BAL.setText(Long.toString(_entitySlipMaster.getB_CUR_BAL()));
	}
	
	private void searchMaster(int searchFlag) {
		showProgressDialog("디오니소스 서버 조회중...");
		// A new manager is made per call. The worker thread reads the _reqMgr field, so it sends
		// whichever manager was assigned last.
		_reqMgr = new BonaJsonManager();
		_reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(Activity_DA311T0E01.this, 7005));		
		_reqMgr.setHeaderAttribute("gv_userId", BonaLocalDBUtil.simpleSelectKey(Activity_DA311T0E01.this, 7001));
		_reqMgr.setHeaderAttribute("NODE_CODE", BonaLocalDBUtil.simpleSelectKey(Activity_DA311T0E01.this, 7002));
		_reqMgr.setHeaderAttribute("SAL_NO", BonaLocalDBUtil.simpleSelectVariable(Activity_DA311T0E01.this, "TEMP_SAL_NO"));
		_reqMgr.setHeaderAttribute("SAL_DT", BonaLocalDBUtil.simpleSelectVariable(Activity_DA311T0E01.this, "TEMP_SAL_DT"));
		_reqMgr.setHeaderAttribute("RETRV_NO", BonaLocalDBUtil.simpleSelectVariable(Activity_DA311T0E01.this, "TEMP_RETRV_NO"));
		_reqMgr.setHeaderAttribute("RETRV_DT", BonaLocalDBUtil.simpleSelectVariable(Activity_DA311T0E01.this, "TEMP_RETRV_DT"));
		_reqMgr.setHeaderAttribute("SLIP_NO", BonaLocalDBUtil.simpleSelectVariable(Activity_DA311T0E01.this, "TEMP_SLIP_NO"));
		_reqMgr.setHeaderAttribute("SLIP_DT", BonaLocalDBUtil.simpleSelectVariable(Activity_DA311T0E01.this, "TEMP_SLIP_DT"));
		_reqMgr.setHeaderAttribute("CUST_CD", BonaLocalDBUtil.simpleSelectVariable(Activity_DA311T0E01.this, "TEMP_CUST_CD"));
		_reqMgr.setHeaderAttribute("SAL_CHRG_CD", BonaLocalDBUtil.simpleSelectVariable(Activity_DA311T0E01.this, "TEMP_SAL_CHRG_CD"));

		// Only flags 21, 22 and 23 send a DT header and a searchFlag header.
		if (searchFlag == 21) {
			_reqMgr.setHeaderAttribute("DT", BonaLocalDBUtil.simpleSelectVariable(Activity_DA311T0E01.this, "TEMP_SAL_DT"));
		}else if (searchFlag == 22) {
			_reqMgr.setHeaderAttribute("DT", BonaLocalDBUtil.simpleSelectVariable(Activity_DA311T0E01.this, "TEMP_RETRV_DT"));
		} else if (searchFlag == 23) {
			_reqMgr.setHeaderAttribute("DT", BonaLocalDBUtil.simpleSelectVariable(Activity_DA311T0E01.this, "TEMP_SLIP_DT"));
		}
		System.out.println("========== DT : "+_reqMgr.getHeaderAttributeToString("DT"));
		
		// The server call runs off the UI thread; the reply reaches _handler with msg.what set to
		// the caller's flag.
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					if(searchFlag == 21){
						//매출조회(searchFlag 1)
						_reqMgr.setHeaderAttribute("searchFlag", "1");
					} else if(searchFlag == 22) {
						//회수조회(searchFlag 2)
						_reqMgr.setHeaderAttribute("searchFlag", "2");
					} else if(searchFlag == 23) {
						//전표조회(searchFlag 3)
						_reqMgr.setHeaderAttribute("searchFlag", "3");
					} else if(searchFlag == 401) {
						// Flag 401 sends no request and posts nothing to _handler.
						return;
					}

					Message msg = new Message();
					msg.what = searchFlag;
					msg.obj = BonaFspNet.transaction(
										getGlobalVariable("dionysos_server"), "xms", "da311t0e01_s01", _reqMgr.getJSONString());

					// On a rejected response nothing is posted to _handler.
					if(!checkRespMsg((String[])msg.obj)) {
						return;
					}
					
					_handler.sendMessage(msg);
				} catch (UnsupportedEncodingException e) {	
					hideProgressDialog();	
					e.printStackTrace();
				}
			}
		});

		t.start();
	}
	
	private void searchCustInfo(String cust_cd) {
		showProgressDialog("디오니소스 서버 조회중...");
		_reqMgr = new BonaJsonManager();
		_reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(Activity_DA311T0E01.this, 7005));		
		_reqMgr.setHeaderAttribute("gv_userId", BonaLocalDBUtil.simpleSelectKey(Activity_DA311T0E01.this, 7001));
		_reqMgr.setHeaderAttribute("NODE_CODE", BonaLocalDBUtil.simpleSelectKey(Activity_DA311T0E01.this, 7002));
		_reqMgr.setHeaderAttribute("DT", _entitySlipMaster.getSLIP_DT());
		_reqMgr.setHeaderAttribute("NO", "");
		_reqMgr.setHeaderAttribute("CUST_CD", cust_cd);
		_reqMgr.setHeaderAttribute("SAL_CHRG_CD", _entitySlipMaster.getSAL_CHRG_CD());

		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					Message msg = new Message();
					// 24 is the what code _handler receives for the customer lookup reply.
					msg.what = 24;
					msg.obj = BonaFspNet.transaction(
							getGlobalVariable("dionysos_server"), "xms", "da311t0e01_s02", _reqMgr.getJSONString());
					
					if(!checkRespMsg((String[])msg.obj)) {
						return;
					}
					
					_handler.sendMessage(msg);
				} catch (UnsupportedEncodingException e) {
					hideProgressDialog();
					e.printStackTrace();
				}
			}
		});

		t.start();
	}

	private void saveBankResult() {
		_entityBankDBResult.setVAN_TYP(_entityCert.getVAN_TYP());
		_entityBankDBResult.setSLIP_YN("");
		_entityBankDBResult.setSLIP_YN("Y");
		
		// Old results are pruned before each insert.
		_dalBank.deleteOldResult(Activity_DA311T0E01.this, 5);
		_dalBank.insertPayResult(Activity_DA311T0E01.this, _entityBankDBResult);
	}
	
	private void saveCreditResult() {
		_dalBank.deleteOldResult(Activity_DA311T0E01.this, 5);
		_entityBankDBResult = _bonaCreditNet.saveCreditResult(Activity_DA311T0E01.this, _entityCreditPay, _entityCreditResp, true);
		// A failed save only shows an alert; the payment itself is not undone here.
		if(_entityBankDBResult == null) {
			showAlert(StringDoc.DB_INSERT_FAIL);
		}
	}
}
