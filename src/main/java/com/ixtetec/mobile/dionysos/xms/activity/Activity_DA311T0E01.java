package com.ixtetec.mobile.dionysos.xms.activity;

import android.bluetooth.BluetoothDevice;
import android.media.SoundPool;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;

import com.ixtetec.kftc.Data.InfoBaseKFTCTransfer0;
import com.ixtetec.kftc.Data.InfoBaseKFTCTransfer1;
import com.ixtetec.kftc.Manager.ManagerBaseKFTC;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Bluetooth;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_CardPay;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_InputNumber;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Mx;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Password;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_SaleCust;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_SignPad;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_Bank;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_Bluetooth;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_SlipAccount;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankReq2100;
import com.ixtetec.mobile.dionysos.xms.entity.credit.Entity_CreditPay;
import com.ixtetec.mobile.dionysos.xms.entity.credit.Entity_CreditResponse;
import com.ixtetec.mobile.dionysos.xms.entity.sale.Entity_SaleDetail;
import com.ixtetec.mobile.dionysos.xms.entity.sale.Entity_SaleMaster;
import com.ixtetec.mobile.dionysos.xms.entity.sale.Entity_SearchMaster;
import com.ixtetec.mobile.dionysos.xms.entity.slip.Entity_SlipDetail;
import com.ixtetec.mobile.dionysos.xms.entity.slip.Entity_SlipMaster;
import com.ixtetec.mobile.dionysos.xms.restApi.RestApiAuth;
import com.ixtetec.mobile.dionysos.xms.restApi.RestApiClientAuth;
import com.ixtetec.mobile.dionysos.xms.restApi.RestApiClientSo;
import com.ixtetec.mobile.dionysos.xms.restApi.RestApiSo;
import com.ixtetec.mobile.dionysos.xms.uc.uc_EditText_NumberComma;
import com.ixtetec.mobile.dionysos.xms.ul.adapter.ul_adapter_activity_da311t0e01_01;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.IxteTecNet;
import com.ixtetec.mobile.dionysos.xms.util.IxteTecUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaCreditNet;
import com.ixtetec.mobile.dionysos.xms.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.xms.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.xms.util.BonaMmsUtil;
import com.bxl.smartcardrw.util.SmartCardCash;
import com.micesoft.listener.OnResponseListener;
import com.micesoft.receiver.BonaVanBroadcastReceiver;
import java.util.ArrayList;

/**
 * This activity is itself the listener for clicks, list item clicks, VAN responses, IC card
 * status, Bluetooth events and KFTC manager callbacks, so all of them arrive on this one instance.
 */
public class Activity_DA311T0E01 extends Activity_Base
	implements View.OnClickListener, Icd_Pin, AdapterView.OnItemClickListener, OnResponseListener
	, SmartCardCash.ICStatusUpdateListener, IActivity_Bluetooth,
		ManagerBaseKFTC.InterfaceManagerBaseKFTC {
	private RestApiAuth apiAuth;
	private RestApiClientAuth retrofitClientAuth;
	private RestApiSo apiSo;
	private RestApiClientSo retrofitClientSo;


	/**
	 * This is a compile-time constant, so classes that use it copy the value in when compiled and
	 * must be recompiled if it changes.
	 */
	public static final int KEY_IN_REQUEST = 600;

	BonaFormAuth _formAuth;
	/**
	 * This is static, so every instance shares one slot, and whatever is stored here stays
	 * reachable until it is overwritten.
	 */
	public static Activity_Base activity_DA311T0E01;


	//region Field var
	EditText _calSLIP_DT;
	ImageView _btn_PREV;
	ImageView _btn_NEXT;

	uc_EditText_NumberComma _edtSUM_AMT;
	uc_EditText_NumberComma _edtPRMC_AMT; 	//할인액
	uc_EditText_NumberComma _edtTOT_AMT;
	uc_EditText_NumberComma _edtRETRV_AMT; 	//회수금
	uc_EditText_NumberComma _edtGRNT_AMT; 	//위탁금
	uc_EditText_NumberComma _edtPRE_BAL; 	//전잔액
	/**
	 * Going by the table row comments, the A fields belong to the prepaid card and the B fields to
	 * the customer balance.
	 */
	uc_EditText_NumberComma _edtA_PRE_BAL; 	//전잔액
	uc_EditText_NumberComma _edtB_PRE_BAL; 	//전잔액

	TableRow _tbrSUM_AMT;
	TableRow _tbrA_PRE_BAL; 					//선불카드 전잔액 테이블 Row
	TableRow _tbrB_CUR_BAL; 					//거래처 잔액 테이블 Row
	TableRow _tbrB_PRE_BAL; 					//거래처 전잔액 테이블 Row
	TableRow _tbrA_CUR_BAL; 					//선불카드 잔액 테이블 Row
	TableRow _tbrPRMC_AMT; 				//할인액 테이블 Row
	TableRow _tbrRETRV_AMT; 				//회수금 테이블 Row
	TableRow _tbrGRNT_AMT; 				//위탁금 테이블 Row
	uc_EditText_NumberComma _uedtA_CUR_BAL; //선불카드 잔액
	uc_EditText_NumberComma _uedtB_CUR_BAL; //거래처 잔액

	TableRow _tbrLEND_AMT1;
	TableRow _tbrLEND_AMT2;
	uc_EditText_NumberComma _uedtLEND_AMT1;
	uc_EditText_NumberComma _uedtLEND_AMT2;
	TableRow _tbrLEND_AMT_TOT;
	TableRow _tbrTOT_AMT;
	uc_EditText_NumberComma _uedtLEND_AMT_TOT;


	EditText _cboCUST_CD;
	EditText _cboSAL_CHRG_CD; //담당자
	uc_EditText_NumberComma _uedtSLIP_TOT_AMT;
	uc_EditText_NumberComma _uedtCRD_AMT;

	ImageView _imgTOT_AMT;
	ImageView _imgSUM_AMT;

	uc_EditText_NumberComma _uedtCUR_BAL; //선불카드 잔액

	Button _btnInvoice; //계산서 발행
	Button _btnBankBalance; //은행잔액조회

	Cd_WheelCombo _cdCombo;
	Cd_WheelDate _cdDate;

	Cd_SaleCust _cdSaleCust;
	Cd_Password _cdPwd;
	Cd_InputNumber _cdInputNumber;
	Cd_Mx _cdMx;
	Cd_Bluetooth _cdBluetooth;
	Cd_CardPay _cdCardPay;
	Cd_SignPad _cdSign;

	ListView _listView;

	//region Manager
	BonaJsonManager _reqMgr;
	BonaMmsUtil _mmsUtil;
	SoundPool _sound;
	/**
	 * Both start at 0 until a sound is loaded into _sound.
	 */
	int _succSound = 0;
	int _failSound = 0;

	BonaBXPrinterUtil _bxlPrinterUtil; //블루투스 바코드 프린터
	BonaVanBroadcastReceiver _receiver;

	/**
	 * These are blank finals, so every constructor must assign each one exactly once, and they
	 * cannot change after construction.
	 */
	final String SLIP_ACCOUNT_CODE_CASH; //현금
	final String SLIP_ACCOUNT_CODE_BANK_CARD;
	final String SLIP_ACCOUNT_CODE_CREDIT_CARD;
	final String SLIP_ACCOUNT_CODE_BANK_ACCOUNT;
	final String SLIP_ACCOUNT_CODE_PROM; //판촉
	final String SLIP_ACCOUNT_CODE_CASH_IC;

	final String SLIP_ACCOUNT_CODE_INCENTIVE;
	final String SLIP_ACCOUNT_CODE_DC;

	String _mmsOption;
	//endregion Manager

	//region BXL
	BluetoothDevice _btDevice;
	Entity_BankCert _entityCert;

	//endregion BXL
	//endregion Field var

	//region Adapter
	ul_adapter_activity_da311t0e01_01 _adapter;
	//endregion Adapter

	//region Entity Var
	IxteTecUtil.CARD_WORKING_STATE _cardWorkingState; //신용카드 모듈
	/**
	 * These lists only hold earlier certificates or card entries that can be picked again.
	 */
	ArrayList<Entity_BankCert> _arrEntityBankCert; 		//계좌번호 과거내역

	ArrayList<Entity_BankCert> _arrEntityCreditCert; 		//과거 카드 리스트
	ArrayList<Entity_BankCert> _arrEntityICCert; 			//IC카드 사용자 리스트
	ArrayList<Entity_Combo> _arrEntityComboSalChrgCd; //담당자 Combo
	ArrayList<Entity_SlipAccount> _arrEntitySlipAccount; //전표 계정 리스트

	ArrayList<Entity_SaleDetail> _arrEntitySaleDetail; //매출상세
	ArrayList<Entity_SlipDetail> _arrEntitySlipDetail; //지출결의서 상세
	ArrayList<Entity_Combo> _arrEntityAccount; //계좌번호 리스트

	ArrayList<Entity_Bluetooth> _arrEntityBlueTooth;

	Entity_SaleMaster _entitySaleMaster;
	Entity_SlipMaster _entitySlipMaster;
	Entity_SlipDetail _entitySlipDetail;

	Entity_SearchMaster tempList;

	Entity_CreditPay _entityCreditPay; // 신용카드 전문용 Entity

	//region 여신계좌
	BonaCreditNet _bonaCreditNet;		//신용카드 결제 Class
	IxteTecNet _ixteTecNet;			//IC카드 결제 Class
	Entity_CreditResponse _entityCreditResp;	//신용카드 결제 Response Entity


	Entity_BankDBResult _entityBankDBResult;	//신용카드 결제 SqlLite Entity
	/**
	 * This must be true only after the collection save has run.
	 */
	boolean isRetrvSaveFlag; //회수등록이 실행되었는지 알려주는 Flag

	Entity_BankReq2100 _entityBankReq2100;

	InfoBaseKFTCTransfer0 mInfoBaseKFTCTransfer0;
	InfoBaseKFTCTransfer1 mInfoBaseKFTCTransfer1;
	ManagerBaseKFTC mManagerBaseKFTC;

	//endregion 여신계좌

	//endregion Entity Var

	//region Variable
	Dal_Bank _dalBank;

	//region 여신계좌 Variable
	long _retrvAmt_B; 			//회수금 B
	/**
	 * These are held as long, which avoids int overflow on large won amounts.
	 */
	long _retrvAmt_C;			//위탁금 C

	//region 문자열 변수
	private String _retrvNonSelect;		//회수금 미선택 처리 문자열
	private String _retrvSelect;		//회수금 선택 처리 문자열
	//endregion 문자열 변수

	boolean _isChainData; //전문수신중 연속전문이면 true, 아니면 false
	//endregion 여신계좌 Variable

	//endregion Variable

	Handler _handler;

	boolean isChkErr4700;

	//region 정의 상수
	final int HANDLER_SEARCH_MASTER_FROM_SALE;
	final int HANDLER_SEARCH_MASTER_FROM_RETRV;
	final int HANDLER_SEARCH_MASTER_FROM_SLIP;
	final int HANDLER_SEARCH_CUST_INFO;
	final int HANDLER_SEARCH_INVOICE; //계산서 발행.
	final int HANDLER_SEARCH_INVOICE_FAIL;	//계산서 조회 fail시 처리.
	final int HANDLER_SAVE_NEW;
	final int HANDLER_SAVE_UPDATE;
	final int HANDLER_SAVE_DELETE;
	final int HANDLER_UPD_GJDELI_SO;
	final int HANDLER_UPD_GJDELI_ERP;

	//region Handler
	final int HANDLER_BANK_PAY_SUCCESS;
	final int HANDLER_BANK_PAY_BANK_FAIL;
	final int HANDLER_BANK_PAY_VAN_FAIL;
	/**
	 * This is the code used when a payment callback fails, kept apart from bank-side and VAN-side
	 * failures.
	 */
	final int HANDLER_BANK_PAY_CALLBACK_ERR;	//CallBack Error

	final int HANDLER_CREDIT_PAY_START;		//신용카드 결제 Start
	final int HANDLER_CREDIT_PAY_RESULT;		//Result

	final int HANDLER_ERROR_OCCOR;
	//endregion Handler
	//endregion 정의 상수

}
