package com.ixtetec.mobile.dionysos.xms.activity;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.ixtetec.kftc.Data.InfoBaseKFTCTransfer0;
import com.ixtetec.kftc.Data.InfoBaseKFTCTransfer1;
import com.ixtetec.kftc.Manager.ManagerBaseKFTC;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankReq2100;
import com.ixtetec.mobile.dionysos.xms.entity.credit.Entity_CreditPay;
import com.ixtetec.mobile.dionysos.xms.entity.credit.Entity_CreditResponse;
import com.ixtetec.mobile.dionysos.xms.entity.slip.Entity_SlipDetail;
import com.ixtetec.mobile.dionysos.xms.entity.slip.Entity_SlipMaster;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.IxteTecNet;
import com.ixtetec.mobile.dionysos.xms.util.IxteTecUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaCreditNet;
import com.ixtetec.mobile.dionysos.xms.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaMmsUtil;
import com.bxl.smartcardrw.util.SmartCardCash;
import com.micesoft.bonavan.BN_Bank;
import com.micesoft.info.PDAInfo;
import com.micesoft.listener.OnResponseListener;

// Activity that handles bank card payment, credit payment, slip master and detail data,
// MMS sending and alert dialog callbacks.
public class Activity_DA311T0E01 extends Activity_Base implements View.OnClickListener, Icd_Pin, AdapterView.OnItemClickListener, OnResponseListener, SmartCardCash.ICStatusUpdateListener, IActivity_Bluetooth, ManagerBaseKFTC.InterfaceManagerBaseKFTC {

	BonaJsonManager _reqMgr; // json으로 parse

	IxteTecUtil.CARD_WORKING_STATE _cardWorkingState; // 카드리더기가 작동중인지 상태를 표시한다...

	BonaMmsUtil _mmsUtil; // 카드결재 영수증을 전송한다.

	BonaCreditNet _bonaCreditNet;
	Entity_CreditPay _entityCreditPay; // 카드결제
	Entity_CreditResponse _entityCreditResp; // 결재응답
	BonaBXPrinterUtil _bxlPrinterUtil;
	IxteTecNet _ixteTecNet; // 카드결제
	Entity_SlipMaster _entitySlipMaster; // 전표마스터
	Entity_SlipDetail _entitySlipDetail; // 전표상세(결재정보)
	Entity_BankReq2100 _entityBankReq2100; // 카드결제
	Entity_BankDBResult _entityBankDBResult; // 결제결과
	Entity_BankCert _entityCert; // 결재장비 정보

	InfoBaseKFTCTransfer0 mInfoBaseKFTCTransfer0;
	InfoBaseKFTCTransfer1 mInfoBaseKFTCTransfer1;
	ManagerBaseKFTC mManagerBaseKFTC;
	Handler _handler;

	/**
	 * Builds the save request from the slip and the payment result. ACCT_FG must be non-null,
	 * because equals is called on it. "11" sends the card result fields, "12" sends CRDT_FG "A"
	 * with the result's TOT_AMT, and any other value sends the slip detail's own CRDT_FG and AMT.
	 */
	private void setMgrMasterDetail() {
		// 입력한 자료를 manager 에 적재한다.

		_reqMgr = new BonaJsonManager(); // json 타입으로 자료를 만들어 줄 매니저 생성

		_reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, 7005)); //디비아이디
		_reqMgr.setHeaderAttribute("gv_userId", BonaLocalDBUtil.simpleSelectKey(this, 7001)); // 아이디
		_reqMgr.setHeaderAttribute("NODE_CODE", BonaLocalDBUtil.simpleSelectKey(this, 7002)); // 노드코드

		_reqMgr.setHeaderAttribute("SLIP_DT", _entitySlipMaster.getSLIP_DT()); // 전표일자
		_reqMgr.setHeaderAttribute("SLIP_NO", _entitySlipMaster.getSLIP_NO()); // 전표번호
		_reqMgr.setHeaderAttribute("CUST_CD", _entitySlipMaster.getCUST_CD()); // 고객코드

		_reqMgr.setHeaderAttribute("SAL_CHRG_CD", _entitySlipMaster.getSAL_CHRG_CD()); // 입금사번
		_reqMgr.setHeaderAttribute("RETRV_DT", BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_RETRV_DT")); // 승인일자
		_reqMgr.setHeaderAttribute("RETRV_NO", BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_RETRV_NO")); // 승인번호
		_reqMgr.setHeaderAttribute("SAL_DT", BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_DT")); // 입금일자
		_reqMgr.setHeaderAttribute("SAL_NO", BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_NO")); // 입금번호

		_reqMgr.addRow(); // 추가선언

		_reqMgr.setRowAttribute("ACCT_FG", _entitySlipDetail.getACCT_FG()); 	// 결제구분
		if (_entitySlipDetail.getACCT_FG().equals("11")) {
			_reqMgr.setRowAttribute("BANK_PROC_NO", _entityBankDBResult.getBANK_PROC_NO()); // BANK_PROC_NO

			_reqMgr.setRowAttribute("CARD_SUPP_AMT", _entityBankDBResult.getSUPP_AMT()); // 입력된 공급가액
			_reqMgr.setRowAttribute("CARD_VAT_AMT", _entityBankDBResult.getVAT_AMT()); // 입력된 부가세액
			_reqMgr.setRowAttribute("CARD_FEE_AMT", _entityBankDBResult.getCS_FEE() + _entityBankDBResult.getMX_FEE()); // 수수료 합계
			_reqMgr.setRowAttribute("GRNT_AMT", _entityBankDBResult.getGRNT_AMT()); // 입력된 보증금
			_reqMgr.setRowAttribute("RETRV_AMT", _entityBankDBResult.getRETRV_AMT()); // 반입예정금액
			_reqMgr.setRowAttribute("CUST_NM", _entityBankDBResult.getWR_NM()); // 결제고객명
			_reqMgr.setRowAttribute("TERM_ID", _entityBankDBResult.getTERM_ID()); // 단말기 ID
			_reqMgr.setRowAttribute("CARD_TOT_AMT", _entityBankDBResult.getTOT_AMT()); // 결제카드 총 결제금액

			_reqMgr.setRowAttribute("BIZR_REG_NO", _entityBankDBResult.getWR_BIZ_NO()); //BIZR_REG_NO

			// A missing JOB_FG defaults to "1", and the default is written back into the result
			// entity as well.
			if (_entityBankDBResult.getJOB_FG() == null) {
				_entityBankDBResult.setJOB_FG("1");
			}
			// Maps JOB_FG "400"→"4", "150"→"3", "170"→"2". Any other value, including the "1"
			// default, maps to "1".
			_reqMgr.setRowAttribute("JOB_FG", (_entityBankDBResult.getJOB_FG().equals("400") ? "4"
					: (_entityBankDBResult.getJOB_FG().equals("150") ? "3"
							: (_entityBankDBResult.getJOB_FG().equals("170") ? "2" : "1"))));
		} else if (_entitySlipDetail.getACCT_FG().equals("12")) {
			_reqMgr.setRowAttribute("CRDT_FG", "A"); // 입금구분
			_reqMgr.setRowAttribute("AMT", _entityBankDBResult.getTOT_AMT()); // 입금금액
		} else {
			_reqMgr.setRowAttribute("CRDT_FG", _entitySlipDetail.getCRDT_FG()); // 입금구분
			_reqMgr.setRowAttribute("AMT", _entitySlipDetail.getAMT()); // 입금금액
		}
	}

	/**
	 * Sends a KFTC transfer. The IP and port come from the bank util, and the port must be numeric
	 * or Integer.parseInt throws.
	 */
	private void startBankPay(String fsDecCplcNo, String fsDecCplcImcd, String fsAppDate, String fsAppNo, String fsData) {
		String[] kftcIpPort = _ixteTecNet.get_bankUtil().getKftcIp(this);
		String fsIp = kftcIpPort[0];
		String fsPort = kftcIpPort[1];

		int sequence = 1;
		// An empty or "999999" stored sequence restarts at 1. Any other stored value must be
		// numeric or parseInt throws.
		if (!getPreferences("KFTC_TERMINAL_SEQUENCE").equals("") && !getPreferences("KFTC_TERMINAL_SEQUENCE").equals("999999")) {
			sequence = Integer.parseInt(getPreferences("KFTC_TERMINAL_SEQUENCE"));
		}
		// The stored value is sequence+1, while the two requests below use sequence+1 and
		// sequence+2. For example, a stored "5" saves "6" and sends "000006" and "000007".
		setPreferences("KFTC_TERMINAL_SEQUENCE", String.valueOf(sequence+1));

		showProgressDialog("잔액조회 중입니다...");

		// %06d zero-pads the sequence to six digits, so 7 becomes "000007".
		mInfoBaseKFTCTransfer0 = new InfoBaseKFTCTransfer0(String.format("%06d", ++sequence),
				_entityCert.getTERM_ID(),
				_entityBankReq2100.getMS_DATA(),
				fsDecCplcNo, fsDecCplcImcd,
				fsAppDate, fsAppNo,
				fsData, _entityCert.getPWD());

		// All six amounts must be plain digit strings. Long.parseLong throws on empty or formatted
		// values before any request is sent.
		mInfoBaseKFTCTransfer0.SetInfoPayment(Long.parseLong(_entityBankReq2100.getSUM_AMT()),
												Long.parseLong(_entityBankReq2100.getSUPP_AMT()),
												Long.parseLong(_entityBankReq2100.getVAT_AMT()),
												Long.parseLong(_entityBankReq2100.getGRNT_AMT()),
												Long.parseLong(_entityBankReq2100.getRETRV_AMT()),
												Long.parseLong(_entityBankReq2100.getTOT_AMT()));

		// The second ++ gives this transfer a different sequence from Transfer0.
		mInfoBaseKFTCTransfer1 = new InfoBaseKFTCTransfer1(String.format("%06d", ++sequence));
		mManagerBaseKFTC.SetRequestTranfser(mInfoBaseKFTCTransfer0, mInfoBaseKFTCTransfer1, fsIp, Integer.parseInt(fsPort), getApplicationContext());
	}
	
	/**
	 * Sends a VAN card request with the static BN_Bank settings. These setters must run before the
	 * bn* call below, which uses them.
	 */
	private void startBankPay() { // 카드결제
		String fsHostEntryNo = _entityCert.getSYSTEM_ID(); // 결제장비정보의 시스템ID

		String fsHostCd = _ixteTecNet.get_bankUtil().getBankCode(fsHostEntryNo); // 은행코드를 구한다.
		String fsKeyData = _entityCert.getPK(); // Private Key
		String fsIp = "";
		String fsPort = "";

		if (BN_Bank.isGW()) { // 게이트웨이방식사용할경우
			fsIp = _ixteTecNet.get_bankUtil().getVanIpGW(this);
			fsPort = _ixteTecNet.get_bankUtil().getVanPortGW(this);
		} else {
			fsIp = _ixteTecNet.get_bankUtil().getVanIp(this);
			fsPort = _ixteTecNet.get_bankUtil().getVanPort(this, fsHostEntryNo);
		}

		BN_Bank.setSystemId(fsHostEntryNo); // 시스템ID를 설정한다.
		BN_Bank.setKeyData(fsKeyData); // 메세지에 대한 암호화를 하는 키를 설정한다.
		PDAInfo.setBank_code(fsHostCd); // 은행코드를 설정한다.
		BN_Bank.setIp(fsIp); // vanIp
		BN_Bank.setPort(fsPort); // vanPort

		showProgressDialog("결제요청 중입니다...");
		// Bank code "31" picks the request by CONN2: "0"/"1" → VD100/101, "2" → VD150/151, "3" →
		// VD170/171. Any other CONN2 issues no call here.
		if (fsHostCd.equals("31")) { // 은행코드 31
			if (_entityCert.getCONN2().equals("0") || _entityCert.getCONN2().equals("1")) {
				// IC reads send four blanks in the password field and pass IC_DATA. Magnetic reads
				// send the entered PWD instead.
				if (_cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_IC || _cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_IC) { // IC 이면
					// MXID must be at least 12 characters for substring(2, 12). The 10 characters
					// taken plus one space make an 11-character field.
					BN_Bank.bnVD101(_entityCert.getTERM_ID(), _entityCert.getMXID().substring(2, 12) + " ",
							_entityBankReq2100.getMS_DATA(), "    ", "          ", _entityBankReq2100.getSUPP_AMT(),
							_entityBankReq2100.getVAT_AMT(), _entityBankReq2100.getGRNT_AMT(),
							_entityBankReq2100.getRETRV_AMT(), _entityBankReq2100.getTOT_AMT(), "0",
							_entityBankReq2100.getIC_DATA());
				} else {
					BN_Bank.bnVD100(_entityCert.getTERM_ID(),
							_entityCert.getMXID().substring(2, 12) + " ",
							_entityBankReq2100.getMS_DATA(), _entityBankReq2100.getPWD(), "          ",
							_entityBankReq2100.getSUPP_AMT(), _entityBankReq2100.getVAT_AMT(),
							_entityBankReq2100.getGRNT_AMT(), _entityBankReq2100.getRETRV_AMT(),
							_entityBankReq2100.getTOT_AMT(), "0");
				}
			} else if (_entityCert.getCONN2().equals("2")) {
				if (_cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_IC || _cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_IC) { // IC 이면
					BN_Bank.bnVD151(_entityCert.getTERM_ID(), _entityCert.getMXID().substring(2, 12) + " ",
							_entityBankReq2100.getMS_DATA(), "    ", "          ", _entityBankReq2100.getSUPP_AMT(),
							_entityBankReq2100.getVAT_AMT(), _entityBankReq2100.getGRNT_AMT(),
							_entityBankReq2100.getRETRV_AMT(), _entityBankReq2100.getTOT_AMT(), "0",
							_entityBankReq2100.getIC_DATA());
				} else {
					BN_Bank.bnVD150(_entityCert.getTERM_ID(), _entityCert.getMXID().substring(2, 12) + " ",
							_entityBankReq2100.getMS_DATA(), _entityBankReq2100.getPWD(), "          ",
							_entityBankReq2100.getSUPP_AMT(), _entityBankReq2100.getVAT_AMT(),
							_entityBankReq2100.getGRNT_AMT(), _entityBankReq2100.getRETRV_AMT(),
							_entityBankReq2100.getTOT_AMT(), "0");
				}
			} else if (_entityCert.getCONN2().equals("3")) {
				if (_cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_IC || _cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_IC) { // IC 이면
					BN_Bank.bnVD171(_entityCert.getTERM_ID(), _entityCert.getMXID().substring(2, 12) + " ",
							_entityBankReq2100.getMS_DATA(), "    ", "          ", _entityBankReq2100.getSUPP_AMT(),
							_entityBankReq2100.getVAT_AMT(), _entityBankReq2100.getGRNT_AMT(),
							_entityBankReq2100.getRETRV_AMT(), _entityBankReq2100.getTOT_AMT(), "0",
							_entityBankReq2100.getIC_DATA());
				} else {
					BN_Bank.bnVD170(_entityCert.getTERM_ID(), _entityCert.getMXID().substring(2, 12) + " ",
							_entityBankReq2100.getMS_DATA(), _entityBankReq2100.getPWD(), "          ",
							_entityBankReq2100.getSUPP_AMT(), _entityBankReq2100.getVAT_AMT(),
							_entityBankReq2100.getGRNT_AMT(), _entityBankReq2100.getRETRV_AMT(),
							_entityBankReq2100.getTOT_AMT(), "0");
				}
			}
		} else { // 그 외 은행일때
			if(_cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_IC || _cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_IC) { // IC일때
				// For IC cards, system "BK35" gets "0000" in the password field and every other
				// system gets four blanks. CONN2 must be numeric here.
				BN_Bank.bnV2101(_entityCert.getTERM_ID(), // 단말기 ID
						_entityCert.getMXID(), // MX ID
						_entityBankReq2100.getMS_DATA(), // MS 데이터
						_entityCert.getSYSTEM_ID().equals("BK35") ? "0000" : "    ", // 비밀번호 자리
						_entityCert.getMK(), // MK
						Long.parseLong(_entityBankReq2100.getTOT_AMT()), // TOT_AMT
						Long.parseLong(_entityBankReq2100.getSUPP_AMT()), // SUPP_AMT
						Long.parseLong(_entityBankReq2100.getVAT_AMT()), // VAT_AMT
						Integer.parseInt(_entityCert.getCONN2()), // CONN2
						_entityBankReq2100.getIC_DATA()); // IC 데이터구성
			} else {
				BN_Bank.bnV2100(_entityCert.getTERM_ID(), // 단말기 ID
						_entityCert.getMXID(), // MX ID
						_entityBankReq2100.getMS_DATA(), // MS 데이터
						_entityBankReq2100.getPWD(), // 비밀번호
						_entityCert.getMK(), // MK
						Long.parseLong(_entityBankReq2100.getTOT_AMT()), // TOT_AMT
						Long.parseLong(_entityBankReq2100.getSUPP_AMT()), // SUPP_AMT
						Long.parseLong(_entityBankReq2100.getVAT_AMT()), // VAT_AMT
						Integer.parseInt(_entityCert.getCONN2())); // CONN2
			}
		}
	}

	/**
	 * Message 200 is sent before the network thread starts. 201 follows only after CreditPay
	 * returns.
	 */
	private void startCreditPay() {
		_handler.sendEmptyMessage(200);

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					_entityCreditPay.setMERCHANT_NO(_entityCert.getMXID()); // MX ID를 셋팅
					_entityCreditPay.setTERM_ID(_entityCert.getTERM_ID()); // 카드단말기 ID를 셋팅
					_entityCreditResp = _bonaCreditNet.CreditPay(_entityCreditPay, _entityCert.getPK()); // 결제요청과 결과를 가져온다


					Message msg = new Message();
					msg.what = 201;
					_handler.sendMessage(msg);
				} catch (Exception ex) {
					ex.printStackTrace();
					hideProgressDialog();
				}
			}
		}).start();
	}

	/**
	 * Builds the receipt image off the UI thread and posts 1086 with {number, image name, code},
	 * or 1087 on any failure.
	 */
	private void sendMms(String fsSendNo) {
		showProgressDialog("명세서 전송중 ...");
		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					Message msg = new Message();

					String[] fsData = new String[3];
					// Strips spaces at the ends, dashes and slashes, so "010-1234/5678" becomes
					// "01012345678".
					fsData[0] = fsSendNo.trim().replace("-", "").replace("/", "");
					fsData[1] = _mmsUtil.makeRespImage(_entityBankDBResult, _entityCert, true, false);

					// fsData[2] is the last six characters of the part before the first "_", so
					// "ab123456_x" gives "123456". A part shorter than six characters throws and
					// ends in 1087.
					String[] fsTemp = fsData[1].split("_");
					String fsTemp2 = fsTemp[0];
					fsData[2] = fsTemp2.substring(fsTemp2.length()-6, fsTemp[0].length());
					// This check runs after the substring. An empty name has already thrown above
					// and reached 1087 through the catch.
					if(fsData[1].equals("")){
						_handler.sendEmptyMessage(1087);
						return;
					}

					msg.obj = fsData;
					msg.what = 1086;
					_handler.sendMessage(msg);
				} catch (Exception ex) {
					ex.printStackTrace();
					_handler.sendEmptyMessage(1087);
				}
			}
		}).start();
	}

	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String fsDlgKind) {
		// These two kinds are passed to the base handler once and return at once, skipping the
		// shared call at the end.
		if(fsDlgKind.equals("EXIT_FORM") || fsDlgKind.equals("ERROR_CLEAR")){
			super.onAlertDialog(dialog, which, fsDlgKind);
			return;
		}
		else if(fsDlgKind.equals("SEND_MMS_YN")) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				sendMms(_entitySlipMaster.getREPR_MOBLPHON_NO());
			} else {
				_handler.sendEmptyMessage(1080);
			}
		}else if(fsDlgKind.equals("PRINT_YN")) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				// The printer path returns here, so the base handler is not called for a confirmed
				// print.
				_bxlPrinterUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.PRINTER);
				return;
			} else {
				_handler.sendEmptyMessage(6200);
			}
		}else if(fsDlgKind.equals("NOT_SAL_CHRG_CD")){
			// 기기사용자의 사번이 지정된 전표가 아님
			searchCustInfo(_entitySlipMaster.getCUST_CD());
		}else if(fsDlgKind.equals("SEARCH_INVOICE_FAIL")) {
			_handler.sendEmptyMessage(6200);
		}else if(fsDlgKind.equals("GJ_DELI")) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				getToken(8102);
			} else {
				super.onBackPressed();
			}
		}else if(fsDlgKind.equals("EXIT_ACTIVITY")) {
			finish();
		}
		// Every other kind, handled or not, also reaches the base handler.
		super.onAlertDialog(dialog, which, fsDlgKind);
	}
}
