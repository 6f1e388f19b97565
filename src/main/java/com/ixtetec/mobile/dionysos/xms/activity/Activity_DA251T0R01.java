/*
 * Shows one customer transaction (its sale, retrieval and slip sections) as an invoice screen, and
 * lets the user print it on a Bluetooth printer or send it as an image by MMS or by an uploaded
 * file plus a template message. onCreate binds views, reads the bank result passed in the intent,
 * decides which sections are visible from TEMP_* local variables, and starts searchMaster on a
 * worker thread. Every worker thread reports back through _handler by message code, and the
 * handler parses results, fills the sections and runs loadViewSumPanel. Printing runs readyPrint,
 * then the 6201 case, startPrintBT, goPrint, the 6200 case, updateAfterPrint and finally the
 * HANDLER_UPDATE_PRINT_LOG case. Sending runs sendKakao or sendKakaoCard, then the 1088 or 1089
 * case, postOCIFile and postSendInvoiceKakao, while _entityInvoice, the result managers,
 * isCustomer and CARD_PRINT_RESULT are shared between the UI thread and those workers.
 */
package com.ixtetec.mobile.dionysos.xms.activity;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtetec.mobile.dionysos.xms.MainActivity;
import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Bluetooth;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_SignPad;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_Bluetooth;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.xms.entity.invoice.Entity_Invoice;
import com.ixtetec.mobile.dionysos.xms.entity.invoice.Entity_InvoiceRentalMaster;
import com.ixtetec.mobile.dionysos.xms.entity.invoice.Entity_InvoiceRetrvDetail;
import com.ixtetec.mobile.dionysos.xms.entity.invoice.Entity_InvoiceRetrvMaster;
import com.ixtetec.mobile.dionysos.xms.entity.invoice.Entity_InvoiceSaleDetail;
import com.ixtetec.mobile.dionysos.xms.entity.invoice.Entity_InvoiceSaleMaster;
import com.ixtetec.mobile.dionysos.xms.entity.invoice.Entity_InvoiceSlipMaster;
import com.ixtetec.mobile.dionysos.xms.entity.kakao.Entity_InfoKakao;
import com.ixtetec.mobile.dionysos.xms.entity.kakao.Entity_InfoKakaoLinks;
import com.ixtetec.mobile.dionysos.xms.entity.retrv.Entity_RetrvDetail;
import com.ixtetec.mobile.dionysos.xms.entity.sale.Entity_SaleDetail;
import com.ixtetec.mobile.dionysos.xms.entity.smartorder.Token.ReqToken;
import com.ixtetec.mobile.dionysos.xms.report.printBankResult;
import com.ixtetec.mobile.dionysos.xms.report.printBankResultTotal;
import com.ixtetec.mobile.dionysos.xms.report.printCreditResult;
import com.ixtetec.mobile.dionysos.xms.report.printHeaderFooter;
import com.ixtetec.mobile.dionysos.xms.report.printRetrv;
import com.ixtetec.mobile.dionysos.xms.report.printSale;
import com.ixtetec.mobile.dionysos.xms.report.printSlip;
import com.ixtetec.mobile.dionysos.xms.restApi.RestApiClientKakao;
import com.ixtetec.mobile.dionysos.xms.restApi.RestApiClientOCI;
import com.ixtetec.mobile.dionysos.xms.restApi.RestApiKakao;
import com.ixtetec.mobile.dionysos.xms.restApi.RestApiOCI;
import com.ixtetec.mobile.dionysos.xms.uc.uc_EditText_NumberComma;
import com.ixtetec.mobile.dionysos.xms.ul.adapter.ul_adapter_activity_da251t0r01_retrv;
import com.ixtetec.mobile.dionysos.xms.ul.adapter.ul_adapter_activity_da251t0r01_sale;
import com.ixtetec.mobile.dionysos.xms.ul.adapter.ul_adapter_activity_da251t0r01_slip;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.xms.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.xms.util.BonaKakaoUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaMmsUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaPrintUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaStringUtil;
import com.micesoft.listener.OnResponseListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Click, server-response and Bluetooth callbacks all land in this activity, and background work
 * always returns to the UI thread through _handler rather than touching views directly.
 */
public class Activity_DA251T0R01
		extends Activity_Base
		implements View.OnClickListener, OnResponseListener, IActivity_Bluetooth {
	
	// 블루투스
	BonaBXPrinterUtil 							_printerUtil;
	BluetoothDevice								_btDevice;
	Cd_Bluetooth 								_cdBluetooth;
	
	// 변수
	BonaJsonManager 							_reqMgr;
	/**
	 * Holds result set 3 of the search (the invoice header rows); it is replaced on every
	 * successful search.
	 */
	BonaJsonManager								_resMgr;
	/**
	 * Holds result set 0 of the search; loadViewFromSaleData walks it row by row, goPrint converts
	 * it to Entity_SaleDetail, and the MMS and message images read it directly.
	 */
	BonaJsonManager								_resMgrSALE;
	/**
	 * Holds result set 1 of the search, used the same way as _resMgrSALE for the retrieval
	 * section.
	 */
	BonaJsonManager								_resMgrRETRV;
	/**
	 * Holds result set 2 of the search; the slip section itself is drawn from
	 * _arrEntityInvoiceSlipMaster, which is parsed from the same JSON.
	 */
	BonaJsonManager								_resMgrSLIP;
	/**
	 * First row of result set 3. loadViewSumPanel writes the derived slip, balance and lend totals
	 * back into it, and printing and image making read those written values, so it must run before
	 * either.
	 */
	Entity_Invoice								_entityInvoice;
	/**
	 * First row of result set 4, passed to printSlip; an empty result set 4 makes the search fail
	 * with the parse-error alert.
	 */
	Entity_InvoiceRentalMaster					_entityInvoiceRentalMaster;
	
	/**
	 * Rebuilt from scratch on each loadViewFromSaleData call, so reloading after a rotation does
	 * not duplicate rows.
	 */
	ArrayList<Entity_InvoiceSaleMaster>			_arrEntityInvoiceSaleMaster;
	ArrayList<Entity_InvoiceSaleDetail>			_arrEntityInvoiceSaleDetail;
	ArrayList<Entity_InvoiceRetrvMaster>		_arrEntityInvoiceRetrvMaster;
	ArrayList<Entity_InvoiceRetrvDetail>		_arrEntityInvoiceRetrvDetail;
	/**
	 * Slip rows after the option DA311T0E01_52 filter in the search handler, which may move B and
	 * C rows out into _retrvAmt_B and _retrvAmt_C.
	 */
	ArrayList<Entity_InvoiceSlipMaster>			_arrEntityInvoiceSlipMaster;
	ArrayList<Entity_Combo>						_arrAcount;
	ArrayList<Entity_Bluetooth>					_arrEntityBlueTooth;
	
	/**
	 * Previous-balance fields; they read "0" for SAL_TYP "11" no matter what the invoice holds.
	 */
	uc_EditText_NumberComma						_edtPRE_BAL, _edtA_PRE_BAL, _edtB_PRE_BAL;
	
	LinearLayout								_laySALE, _layRETRV, _laySLIP;
	
	/**
	 * _chkLine works as select-all over the three section boxes; _chkCard selects the bank or card
	 * result and is driven separately.
	 */
	CheckBox									_chkLine, _chkSale, _chkRetrv, _chkSlip, _chkCard;
	
	ExpandableListView							_elvSALE, _elvRETRV;
	
	/**
	 * Rows whose visibility initLayout sets from system options A511 and B220.
	 */
	TableRow									_tbrJENMISU, _tbrLEND_AMT1, _tbrLEND_AMT2, _tbrLEND_AMT_TOT;
	/**
	 * Split-balance rows, all hidden unless option B210 is not "N" and option DA311T0E01_05 is
	 * "1".
	 */
	TableRow									_tbrA_PRE_BAL, _tbrB_PRE_BAL, _tbrA_CUR_BAL, _tbrB_CUR_BAL;
	EditText 									_calSLIP_DT, _cboCUST_CD,
			_cboSAL_CHRG_CD;
	uc_EditText_NumberComma 					_uedtSAL_SUM_AMT, _uedtSAL_VAT_AMT, _uedtSAL_SUPP_AMT, _uedtSAL_GRNT_AMT;
	
	// 결제구분 B/C 금액 합계 (옵션에 따라 결제목록에서 제외된 금액)
	long _retrvAmt_B = 0L, _retrvAmt_C = 0L;
	
	TextView 									_txtSAL_TOT_AMT, _txtSAL_TOT_QTY;
	uc_EditText_NumberComma 					_uedtRETRV_BOX_GRNT_AMT, _uedtRETRV_BOTL_GRNT_AMT, _uedtRETRV_GRNT_AMT, _uedtRETRV_FEE_AMT;
	uc_EditText_NumberComma						_uedtSUM_AMT, _uedtGRNT_AMT, _uedtRETRV_AMT, _uedtTOT_AMT;
	uc_EditText_NumberComma 					_uedtSLIP_TOT_AMT, _uedtJENMISU, _uedtCRD_AMT, _uedtCUR_BAL, _uedtLEND_AMT1, _uedtLEND_AMT2, _uedtLEND_AMT_TOT,
			_uedtA_CUR_BAL, _uedtB_CUR_BAL;
	TextView 									_txtRETRV_TOT_QTY, _txtRETRV_TOT_AMT, _txtSLIP_TOT_AMT, _txtSLIP_TOT_CNT;
	
	Button 										_btnSendMms, _btnPrintCustomer, _btnPrintMember, _btnFinish;
	ImageView									_imgSUM_AMT, _imgTOT_AMT;
	TableRow									_tbrSUM_AMT, _tbrGRNT_AMT, _tbrRETRV_AMT, _tbrTOT_AMT;
	
	ul_adapter_activity_da251t0r01_retrv	    _adapterRetrv;
	ul_adapter_activity_da251t0r01_sale 		_adapterSale;
	ul_adapter_activity_da251t0r01_slip 		_adapterSlip;
	ListView 									_lvSlip;
	
	String _mmsOption;
	String _readerOption;
	BonaMmsUtil 								_mmsUtil;
	BonaKakaoUtil								_kakaoUtil;
	
	
	// 알림톡 API
	private RestApiKakao apiKakao;
	private RestApiClientKakao retrofitClientKakao;
	private RestApiOCI apiOCI;
	private RestApiClientOCI retrofitClientOCI;
	
	
	/**
	 * Used as the id of the single link attached to each message built in makeInfoKakao.
	 */
	final String API_KAKAO_ID = "OK";
	/**
	 * Message type placed on every Entity_InfoKakao built in makeInfoKakao.
	 */
	final String API_KAKAO_TYPE = "PB01";
	
	/**
	 * Created only while the search result is handled, and only when slips remain or CRD_AMT is
	 * nonzero and option A504 is "Y".
	 */
	Cd_SignPad 									_cdSign;
	
	// 알림톡
	final int HANDLER_SEARCH = 1;
	/**
	 * HANDLER_SEARCH (1) and this code (2) must differ from the literal codes 1086 to 1090 and
	 * 6200 to 6212 that share _handler.
	 */
	final int HANDLER_UPDATE_PRINT_LOG = 2;
	/**
	 * Written on the sendKakao worker thread and read in the 1088 case on the UI thread; it only
	 * becomes valid once that message arrives.
	 */
	String kakaoImgFilePath = "";
	/**
	 * Written by sendKakaoCard and read in the 1089 case, in the same way as kakaoImgFilePath.
	 */
	String kakaoCardImgFilePath = "";
	/**
	 * Set by the two print buttons before readyPrint, because the print itself runs later, after
	 * the printer connects; it selects the customer or member copy.
	 */
	boolean isCustomer = false;
	
	/**
	 * True once the bank or card statement has been printed or sent in this session; the follow-up
	 * prompts in the HANDLER_UPDATE_PRINT_LOG case and in postSendInvoiceKakao only appear while
	 * it is false.
	 */
	boolean CARD_PRINT_RESULT = false;
	
	// 카드
	Entity_BankDBResult _entityBankDBResult;
	/**
	 * Certificate entity from the BANK_CERT extra; its VAN_TYP, not the one on the bank result,
	 * picks the printer layout in goPrint and goPrintCard.
	 */
	Entity_BankCert _entityCert;
	
	/**
	 * The order matters: initLayout binds the views that everything else uses, iniVariables must
	 * set _entityBankDBResult before initLayoutVisible reads it, and searchMaster comes last
	 * because its handler case writes into the bound views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 초기설정
		initLayout();
		iniVariables();
		initLayoutVisible();
		
		// 조회
		searchMaster();
		
	}
	
	/**
	 * Also called again from onConfigurationChanged; each call inflates a new layout, rebinds
	 * every field and re-registers the listeners, so field values always refer to the views
	 * currently on screen.
	 */
	public void initLayout() {
		
		this.setContentView(R.layout.activity_da251t0r01);

		_calSLIP_DT = findViewById(R.id.cal_da251t0r01_DT);
		_cboCUST_CD = findViewById(R.id.cbo_da251t0r01_CUST_CD);
		_cboSAL_CHRG_CD = findViewById(R.id.cbo_da251t0r01_SAL_CHRG_CD);

		_laySALE = findViewById(R.id.lay_da251t0r01_SALE);
		_layRETRV = findViewById(R.id.lay_da251t0r01_RETRV);
		_laySLIP = findViewById(R.id.lay_da251t0r01_SLIP);
		
		_uedtSAL_SUM_AMT = findViewById(R.id.uedt_da251t0r01_SALE_SUM_AMT);
		_uedtSAL_VAT_AMT = findViewById(R.id.uedt_da251t0r01_SALE_VAT_AMT);
		_uedtSAL_SUPP_AMT = findViewById(R.id.uedt_da251t0r01_SALE_SUPP_AMT);
		_uedtSAL_GRNT_AMT = findViewById(R.id.uedt_da251t0r01_SALE_GRNT_AMT);
		_txtSAL_TOT_AMT = findViewById(R.id.txt_da251t0r01_SALE_TOT_AMT);
		_txtSAL_TOT_QTY = findViewById(R.id.txt_da251t0r01_SALE_TOT_QTY);
		_uedtRETRV_BOX_GRNT_AMT = findViewById(R.id.uedt_da251t0r01_RETRV_VES_GRNT_AMT);
		_uedtRETRV_BOTL_GRNT_AMT = findViewById(R.id.uedt_da251t0r01_RETRV_BOTL_GRNT_AMT);
		_uedtRETRV_GRNT_AMT = findViewById(R.id.uedt_da251t0r01_RETRV_GRNT_AMT);
		_uedtRETRV_FEE_AMT = findViewById(R.id.uedt_da251t0r01_RETRV_FEE_AMT);
		_txtRETRV_TOT_AMT = findViewById(R.id.txt_da251t0r01_RETRV_TOT_AMT);
		_txtRETRV_TOT_QTY = findViewById(R.id.txt_da251t0r01_RETRV_TOT_QTY);
		_txtSLIP_TOT_AMT = findViewById(R.id.txt_da251t0r01_SLIP_TOT_AMT);
		_txtSLIP_TOT_CNT = findViewById(R.id.txt_da251t0r01_SLIP_TOT_CNT);
		
		_elvSALE = findViewById(R.id.elv_da251t0r01_SALE);
		_elvRETRV = findViewById(R.id.elv_da251t0r01_RETRV);
		_lvSlip = findViewById(R.id.lv_da251t0r01_SLIP);
		
		_edtPRE_BAL = findViewById(R.id.uedt_da251t0r01_PRE_BAL);
		_edtA_PRE_BAL = findViewById(R.id.uedt_da251t0r01_A_PRE_BAL);
		_edtB_PRE_BAL = findViewById(R.id.uedt_da251t0r01_B_PRE_BAL);
		_tbrB_PRE_BAL = findViewById(R.id.tbr_da251t0r01_A_PRE_BAL);
		_tbrA_PRE_BAL = findViewById(R.id.tbr_da251t0r01_B_PRE_BAL);
		
		_imgSUM_AMT = findViewById(R.id.img_da251t0r01_SUM_AMT);
		_uedtSUM_AMT = findViewById(R.id.uedt_da251t0r01_SUM_AMT);
		_uedtGRNT_AMT = findViewById(R.id.uedt_da251t0r01_GRNT_AMT);
		_uedtRETRV_AMT = findViewById(R.id.uedt_da251t0r01_RETRV_AMT);
		_uedtTOT_AMT = findViewById(R.id.uedt_da251t0r01_TOT_AMT);
		_tbrSUM_AMT = findViewById(R.id.tbr_da251t0r01_SUM_AMT);
		_tbrGRNT_AMT = findViewById(R.id.tbr_da251t0r01_GRNT_AMT);
		_tbrRETRV_AMT = findViewById(R.id.tbr_da251t0r01_RETRV_AMT);

		_imgTOT_AMT = findViewById(R.id.img_da251t0r01_TOT_AMT);
		_tbrTOT_AMT = findViewById(R.id.tbr_da251t0r01_TOT_AMT);
		_uedtSLIP_TOT_AMT = findViewById(R.id.uedt_da251t0r01_SLIP_AMT);
		_uedtJENMISU = findViewById(R.id.uedt_da251t0r01_JENMISU);
		_uedtCRD_AMT = findViewById(R.id.uedt_da251t0r01_CRD_AMT);
		_uedtCUR_BAL = findViewById(R.id.uedt_da251t0r01_CUR_BAL);
		_uedtLEND_AMT1 = findViewById(R.id.uedt_da251t0r01_LEND_AMT1);
		_uedtLEND_AMT2 = findViewById(R.id.uedt_da251t0r01_LEND_AMT2);
		_uedtLEND_AMT_TOT = findViewById(R.id.uedt_da251t0r01_LEND_AMT_TOT);
		_uedtA_CUR_BAL = findViewById(R.id.uedt_da251t0r01_A_CUR_BAL);
		_uedtB_CUR_BAL = findViewById(R.id.uedt_da251t0r01_B_CUR_BAL);
		_tbrJENMISU = findViewById(R.id.tbr_da251t0r01_JENMISU);
		_tbrLEND_AMT1 = findViewById(R.id.tbr_da251t0r01_LEND_AMT1);
		_tbrLEND_AMT2 = findViewById(R.id.tbr_da251t0r01_LEND_AMT2);
		_tbrLEND_AMT_TOT = findViewById(R.id.tbr_da251t0r01_LEND_AMT_TOT);
		_tbrB_CUR_BAL = findViewById(R.id.tbr_da251t0r01_A_CUR_BAL);
		_tbrA_CUR_BAL = findViewById(R.id.tbr_da251t0r01_B_CUR_BAL);
		
		_chkLine = findViewById(R.id.chk_da251t0r01_LINE);
		_chkSale = findViewById(R.id.chk_da251t0r01_SALE);
		_chkRetrv = findViewById(R.id.chk_da251t0r01_RETRV);
		_chkSlip = findViewById(R.id.chk_da251t0r01_SLIP);
		_chkCard = findViewById(R.id.chk_da251t0r01_CARD);
		
		_btnSendMms = findViewById(R.id.btn_da251t0r01_SEND_MMS);
		_btnPrintCustomer = findViewById(R.id.btn_da251t0r01_PRINT_CUSTOMER);
		_btnPrintMember = findViewById(R.id.btn_da251t0r01_PRINT_MEMBER);
		_btnFinish = findViewById(R.id.btn_da251t0r01_FINISH);

		// Every checkbox and button sends its clicks to onClick, which switches on the view id.
		_chkLine.setOnClickListener(this);
		_chkSale.setOnClickListener(this);
		_chkRetrv.setOnClickListener(this);
		_chkSlip.setOnClickListener(this);
		_chkCard.setOnClickListener(this);
		_btnSendMms.setOnClickListener(this);
		_btnPrintCustomer.setOnClickListener(this);
		_btnPrintMember.setOnClickListener(this);
		_btnFinish.setOnClickListener(this);
		
		// 잔액표시
		if (!BonaLocalDBUtil.simpleSelectSystemOption(this, "A511").equals("Y")) {
			
			// Only the exact value "Y" shows the JENMISU row; any other option value hides it.
			_tbrJENMISU.setVisibility(View.GONE);
			
		}
		
		// 대여금관련
		if (BonaLocalDBUtil.simpleSelectSystemOption(this, "B220").equals("N")) {
			
			// Only the exact value "N" hides the three lend rows; any other value keeps them.
			_tbrLEND_AMT1.setVisibility(View.GONE);
			_tbrLEND_AMT2.setVisibility(View.GONE);
			_tbrLEND_AMT_TOT.setVisibility(View.GONE);
			
		}
		
		// Either condition is enough to hide all four split-balance rows, so they show only when
		// B210 is not "N" and DA311T0E01_05 is "1".
		if ((BonaLocalDBUtil.simpleSelectSystemOption(this, "B210").equals("N")) ||
				(!BonaLocalDBUtil.simpleSelectOption(this, "DA311T0E01_05").equals("1"))) {
			
			_tbrB_PRE_BAL.setVisibility(View.GONE);
			_tbrA_PRE_BAL.setVisibility(View.GONE);
			_tbrB_CUR_BAL.setVisibility(View.GONE);
			_tbrA_CUR_BAL.setVisibility(View.GONE);
			
		}
		
	}
	
	/**
	 * Builds default entities first so that, when the bank extras are absent, later readers such
	 * as initLayoutVisible still get a non-null Entity_BankDBResult and Entity_BankCert.
	 */
	private void iniVariables() {
		
		_reqMgr = new BonaJsonManager();
		_entityInvoice = new Entity_Invoice();
		_arrEntityInvoiceSaleMaster = new ArrayList<>();
		_arrEntityInvoiceSaleDetail = new ArrayList<>();
		_arrEntityInvoiceRetrvMaster = new ArrayList<>();
		_arrEntityInvoiceRetrvDetail = new ArrayList<>();
		_arrEntityInvoiceSlipMaster = new ArrayList<>();
		_entityInvoiceRentalMaster = new Entity_InvoiceRentalMaster();
		_entityBankDBResult = new Entity_BankDBResult();
		_entityCert = new Entity_BankCert();
		_mmsUtil = new BonaMmsUtil(this);
		_kakaoUtil = new BonaKakaoUtil(this);
		// Passing _handler makes the printer helper part of the same message loop; codes the
		// switch does not handle fall through to _printerUtil.checkHandleMessage.
		_printerUtil = new BonaBXPrinterUtil(this, _handler, true);
		
		try {
			System.out.println("금융명세서 array 받아오기");
			// getSerializableExtra returns null for a missing extra, so get(0) throws and the
			// catch keeps the defaults. Only the first element of each list is used. If
			// BANK_DB_RESULT is present but BANK_CERT is not, the bank result is replaced while
			// _entityCert keeps its default.
			ArrayList<Entity_BankDBResult> _arrEntityBankDBResult = (ArrayList<Entity_BankDBResult>)getIntent().getSerializableExtra("BANK_DB_RESULT");
			_entityBankDBResult = _arrEntityBankDBResult.get(0);
			ArrayList<Entity_BankCert> _arrEntityCert = (ArrayList<Entity_BankCert>) getIntent().getSerializableExtra("BANK_CERT");
			_entityCert = _arrEntityCert.get(0);
			System.out.println("array size : "+_arrEntityBankDBResult.size());
			System.out.println("TEST SUPP : "+_entityBankDBResult.getSUPP_AMT());
			System.out.println("TEST DATE : "+_entityBankDBResult.getDATE());
			System.out.println("TEST BANK ERROR : " + ((_entityBankDBResult.getBANK_ERR_CD() != null && _entityBankDBResult.getBANK_ERR_CD().equals("000")) ? false : true));
			
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * A section is shown only when its TEMP_*_NO local variable is non-empty. Hidden checkboxes
	 * are made INVISIBLE rather than GONE because the select-all logic here and in onClick treats
	 * INVISIBLE boxes as satisfied.
	 */
	private void initLayoutVisible() {
		
		// 판매
		if (BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_NO").equals("")) {
			
			_laySALE.setVisibility(View.GONE);
			_chkSale.setVisibility(View.INVISIBLE);
			// With no sale, the combined SUM, GRNT, RETRV and TOT summary rows are hidden as well,
			// not only the sale section.
			_imgSUM_AMT.setVisibility(View.GONE);
			_tbrSUM_AMT.setVisibility(View.GONE);
			_tbrGRNT_AMT.setVisibility(View.GONE);
			_tbrRETRV_AMT.setVisibility(View.GONE);
			_tbrTOT_AMT.setVisibility(View.GONE);
			
		} else {
			
			_chkSale.setChecked(true);
			
		}
		
		// 회수
		if (BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_RETRV_NO").equals("")) {
			
			_layRETRV.setVisibility(View.GONE);
			_chkRetrv.setVisibility(View.INVISIBLE);
			
		} else {
			
			_chkRetrv.setChecked(true);
			
		}
		
		// 결제
		if (BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SLIP_NO").equals("")) {
			
			_laySLIP.setVisibility(View.GONE);
			_chkSlip.setVisibility(View.INVISIBLE);
			
		} else {
			
			_chkSlip.setChecked(true);
			
		}
		
		// Select-all starts checked only if every visible section box is checked. Example: sale
		// visible and checked, retrieval INVISIBLE, slip visible and checked gives true; uncheck
		// the slip and it gives false.
		_chkLine.setChecked((_chkRetrv.getVisibility() == View.INVISIBLE || _chkRetrv.isChecked()) &&
				(_chkSlip.getVisibility() == View.INVISIBLE || _chkSlip.isChecked()) &&
				(_chkSale.getVisibility() == View.INVISIBLE || _chkSale.isChecked()));
		
		// 결제 처리 결과가 없으면 금융명세서 선택 숨김
		if (_entityBankDBResult.getBANK_PROC_NO() == null || _entityBankDBResult.getBANK_PROC_NO().equals("-1")) {
			
			// A missing BANK_PROC_NO or "-1" means no payment result, so the card box is hidden
			// and the success checks below are skipped.
			_chkCard.setVisibility(View.INVISIBLE);
			return;
			
		}
		
		// For VAN types BB and KFTC the success code depends on the deposit bank: DEP_BANK_CD "31"
		// must carry the four-digit "0000", any other bank the three-digit "000". Every other VAN
		// type is judged by ERR_CD "0000" instead. Only a successful result leaves the card box
		// visible and pre-checked.
		if (_entityBankDBResult.getVAN_TYP().equals("BB") || _entityBankDBResult.getVAN_TYP().equals("KFTC")) {
			
			if (_entityBankDBResult.getDEP_BANK_CD().equals("31")) {
				
				if (_entityBankDBResult.getBANK_ERR_CD() == null || !_entityBankDBResult.getBANK_ERR_CD().equals("0000")) {
					_chkCard.setVisibility(View.INVISIBLE);
					return;
				}
				
			} else if (_entityBankDBResult.getBANK_ERR_CD() == null || !_entityBankDBResult.getBANK_ERR_CD().equals("000")) {
				
				_chkCard.setVisibility(View.INVISIBLE);
				return;
				
			}
			
			_chkCard.setChecked(true);
			
		} else {
			
			if (_entityBankDBResult.getERR_CD() == null || !_entityBankDBResult.getERR_CD().equals("0000")) {
				_chkCard.setVisibility(View.INVISIBLE);
				return;
			}
			
			// A successful result whose TELEX_FG is CREDIT_CANCEL is still hidden, so a
			// cancellation is never offered for printing or sending.
			if (_entityBankDBResult.getTELEX_FG().equals("CREDIT_CANCEL")) {
				_chkCard.setVisibility(View.INVISIBLE);
				return;
			}
			
			_chkCard.setChecked(true);
			
		}
		
	}
	
	/**
	 * Created as a field while the activity is built on the main thread, so its no-argument
	 * constructor binds it to the main looper and every case below may touch views. Worker threads
	 * in searchMaster, updateAfterPrint, sendMms, sendKakao, sendKakaoCard and goPrint only post
	 * codes here.
	 */
	Handler _handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			
			switch (msg.what) {
				
				// Case 1 is HANDLER_SEARCH. msg.obj holds the search result sets in the order
				// sale, retrieval, slip, invoice and rental. The error code of each of the first
				// four is checked in turn, and the first one that is not "0000" is shown and stops
				// all parsing.
				case 1:
					
					hideProgressDialog();
					
					String[] arrMsg = (String[])msg.obj;
					
					String errCd = BonaStringUtil.getErrorFromJson(arrMsg[0]);
					
					if (!errCd.equals("0000")) {
						
						showAlert(errCd);
						
						return;
					}
					
					errCd = BonaStringUtil.getErrorFromJson(arrMsg[1]);
					
					if (!errCd.equals("0000")) {
						
						showAlert(errCd);
						
						return;
					}
					
					errCd = BonaStringUtil.getErrorFromJson(arrMsg[2]);
					
					if (!errCd.equals("0000")) {
						
						showAlert(errCd);
						
						return;
					}
					
					errCd = BonaStringUtil.getErrorFromJson(arrMsg[3]);
					
					if (!errCd.equals("0000")) {
						
						showAlert(errCd);
						
						return;
					}
					
					// 각 결과를 엔티티에 담자!
					try {
						// The managers are kept for later use: the list loaders, goPrint and the
						// image makers all read them again after this message has been handled.
						_resMgr = new BonaJsonManager(arrMsg[3]);
						_resMgrSALE = new BonaJsonManager(arrMsg[0]);
						_resMgrRETRV = new BonaJsonManager(arrMsg[1]);
						_resMgrSLIP = new BonaJsonManager(arrMsg[2]);
						ArrayList<Entity_Invoice> arrInvoice = BonaStringUtil.getJasonToEntity(arrMsg[3], Entity_Invoice.class);
						
						// An empty invoice set stops here, before any view is filled, so the
						// screen keeps its empty layout.
						if (arrInvoice.size() == 0) {
							
							showAlert("해당 거래처 정보가 없습니다.");
							
							return;
						}
						
						_entityInvoice = arrInvoice.get(0);
						_arrEntityInvoiceSlipMaster = BonaStringUtil.getJasonToEntity(arrMsg[2], Entity_InvoiceSlipMaster.class);
						// Reset before accumulating so that a repeated search does not add the
						// previous B and C totals again.
						_retrvAmt_B = 0L;
						_retrvAmt_C = 0L;
						// Unless option DA311T0E01_52 is "1", B and C slip rows are moved out of
						// the list into the two totals. The loop runs backwards so that remove(i)
						// never shifts a row not yet visited. Example: [A 1000, B 500, C 300]
						// becomes [A 1000], with _retrvAmt_B 500 and _retrvAmt_C 300.
						if (!BonaLocalDBUtil.simpleSelectOption(Activity_DA251T0R01.this, "DA311T0E01_52").equals("1")) {
							
							for (int i = _arrEntityInvoiceSlipMaster.size() -1 ; i >= 0 ; i--) {
								
								if (_arrEntityInvoiceSlipMaster.get(i).getCRDT_FG().equals("B")) {
									
									_retrvAmt_B += _arrEntityInvoiceSlipMaster.get(i).getAMT();
									_arrEntityInvoiceSlipMaster.remove(i);
									
								} else if (_arrEntityInvoiceSlipMaster.get(i).getCRDT_FG().equals("C")) {
									
									_retrvAmt_C += _arrEntityInvoiceSlipMaster.get(i).getAMT();
									_arrEntityInvoiceSlipMaster.remove(i);
								}
								
							}
							
						}

						
						/* 서명이미지 입력 */
						if (_arrEntityInvoiceSlipMaster != null && _arrEntityInvoiceSlipMaster.size() != 0 || _entityInvoice.getCRD_AMT() != 0) {
							
							// && binds tighter than ||, so the pad opens when filtered slips
							// remain or the invoice CRD_AMT is nonzero. That CRD_AMT is the value
							// from the server, because loadViewSumPanel recomputes it only later.
							if (BonaLocalDBUtil.simpleSelectSystemOption(Activity_DA251T0R01.this, "A504").equals("Y")) {
								
								_cdSign = new Cd_SignPad(Activity_DA251T0R01.this);
								_cdSign.show();
								
							}
							
						}

						// Any exception in this block, including an empty rental set at get(0), is
						// reported as the parse-error alert and stops the screen from loading.
						ArrayList<Entity_InvoiceRentalMaster> _entityInvoiceRentalMasterList = BonaStringUtil.getJasonToEntity(arrMsg[4],
								Entity_InvoiceRentalMaster.class);
						_entityInvoiceRentalMaster = _entityInvoiceRentalMasterList.get(0);
						
					} catch (Exception e) {
						e.printStackTrace();
						
						showAlert("파싱 에러 ");
						return;
					}

					// 화면 셋팅
					loadViewFromData();
					
					// Each section is loaded only when both its date and number variables are set.
					// loadViewSumPanel runs last because it reads the filtered slip list and the
					// invoice totals.
					if (!BonaLocalDBUtil.simpleSelectVariable(Activity_DA251T0R01.this, "TEMP_SAL_DT").equals("") &&
							!BonaLocalDBUtil.simpleSelectVariable(Activity_DA251T0R01.this, "TEMP_SAL_NO").equals("")) {
						
						loadViewFromSaleData();
						
					}
					
					if (!BonaLocalDBUtil.simpleSelectVariable(Activity_DA251T0R01.this, "TEMP_RETRV_DT").equals("") &&
							!BonaLocalDBUtil.simpleSelectVariable(Activity_DA251T0R01.this, "TEMP_RETRV_NO").equals("")) {
						
						loadViewFromRetrvData();
						
					}
					
					if (!BonaLocalDBUtil.simpleSelectVariable(Activity_DA251T0R01.this, "TEMP_SLIP_DT").equals("") &&
							!BonaLocalDBUtil.simpleSelectVariable(Activity_DA251T0R01.this, "TEMP_SLIP_NO").equals("")) {
						
						loadViewFromSlipData();
						
					}
					
					loadViewSumPanel();
					
					break;
				
				// After the print log update, the separate bank statement print is offered only if
				// it has not been printed yet, the printer is not in PRINTING state, option
				// DA251T0R01_07 is "0" and the card box is checked. With that option at "1",
				// goPrint already prints the statement with the invoice.
				case HANDLER_UPDATE_PRINT_LOG:
					
					hideProgressDialog();
					
					arrMsg = (String[])msg.obj;
					
					errCd = BonaStringUtil.getErrorFromJson(arrMsg[0]);
					
					if (!errCd.equals("0000")) {
						
						showAlert(errCd);
						
						return;
					}
					
					// 금융명세서 출력 옵션 조회
					String questionExep = BonaLocalDBUtil.simpleSelectOption(Activity_DA251T0R01.this, "DA251T0R01_07");
					
					if ( !CARD_PRINT_RESULT
							&& !_printerUtil.getState().equals("PRINTING")
							&& questionExep.equals("0") && _chkCard.isChecked()
							) {
						
						showAlert(ALERT_KIND.DIONYSOS_ALERT_YNC, "금융명세서를 출력하시겠습니까", "PRINT3");
						
					}
					
					break;
				
				// arrData comes from sendMms: [0] phone number, [1] image path, [2] and [3] the
				// parts cut from the file name. The text combines the header from option
				// DA251T0R01_06, the path, the dionysos_billUrl global variable and the two
				// file-name parts, and is handed to a chooser.
				case 1086:		// 문자 발송
					
					hideProgressDialog();
					
					Intent intent = new Intent(Intent.ACTION_SEND);

					try
					{
						
						String[] arrData = (String[])msg.obj;
						
						intent.putExtra("address", arrData[0]);
						intent.setData(Uri.parse("smsto:" + arrData[0]));
						intent.putExtra(
											Intent.EXTRA_TEXT,
											"[" +
												BonaLocalDBUtil.simpleSelectOption(getApplicationContext(), "DA251T0R01_06")
												+"]\n" + arrData[1] + "\n" +
											"[구매내역조회]\n" + getGlobalVariable("dionysos_billUrl") + "\n" +
											"고객번호:" + arrData[2] + "\n" +
										  	"발행시각:" + arrData[3]
									   );

						intent.setType("text/plain");
						
						startActivity(Intent.createChooser(intent, "문자 전송"));
						
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					
					break;
				
				case 1087:		// 문자 발송 실패
					
					hideProgressDialog();
					
					Toast.makeText(Activity_DA251T0R01.this, "문자 전송에 실패했습니다.", Toast.LENGTH_SHORT).show();
					
					break;
				
				// The invoice image is ready. CARD_PRINT_RESULT is cleared so that, after the
				// upload and send succeed, postSendInvoiceKakao can still offer the bank
				// statement.
				case 1088:
					
					hideProgressDialog();
					CARD_PRINT_RESULT = false;
					try {
						
						postOCIFile(kakaoImgFilePath, true);

					} catch (Exception e) {
						e.printStackTrace();
					}
					
					break;
					
				// The statement image is ready. CARD_PRINT_RESULT is set first so that the send in
				// postSendInvoiceKakao does not offer the statement again.
				case 1089:
					
					hideProgressDialog();
					CARD_PRINT_RESULT = true;
					try {
						
						postOCIFile(kakaoCardImgFilePath, false);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					break;
					
				case 1090:
					
					hideProgressDialog();
					Toast.makeText(Activity_DA251T0R01.this, "문자 전송에 실패했습니다.", Toast.LENGTH_SHORT).show();
					
					break;
				
				case 6212:
					
					break;
					
				// Posted by goPrint once the printer feed is done; it starts the print log update,
				// which then leads to the HANDLER_UPDATE_PRINT_LOG case.
				case 6200:
					
					updateAfterPrint();
					
					break;
					
				// Printer connection established after readyPrint; printing starts only from here,
				// so each print request always waits for a live connection.
				case 6201:
					hideProgressDialog();
					Toast.makeText(getApplicationContext(), "프린터와 연결되었습니다.", Toast.LENGTH_SHORT).show();
					startPrintBT();
					
					break;
					
				default:
					
					// Any code not listed, including printer helper events, goes to the helper;
					// 6212 is listed above only so that it is ignored.
					_printerUtil.checkHandleMessage(msg);
					
			}
			
		}
		
	};

	/**
	 * Fills the header and the combined totals straight from _entityInvoice. SAL_TYP "11" shows
	 * zero previous balances while the entity keeps its own values.
	 */
	private void loadViewFromData() {
		
		// 출고일자
		_calSLIP_DT.setText(BonaDateUtil.stringToFormatDate(_entityInvoice.getDT()));
		
		// 업체
		_cboCUST_CD.setText(_entityInvoice.getCUST_NM());
		
		// 판매사원
		_cboSAL_CHRG_CD.setText(_entityInvoice.getSAL_CHRG_NM());
		
		// 전잔
		if (_entityInvoice.getSAL_TYP().equals("11")) {
			
			_edtPRE_BAL.setText("0");
			_edtA_PRE_BAL.setText("0");
			_edtB_PRE_BAL.setText("0");
		
		} else {
			
			_edtPRE_BAL.setText(Long.toString(_entityInvoice.getPRE_BAL()));
			_edtA_PRE_BAL.setText(Long.toString(_entityInvoice.getA_PRE_BAL()));
			_edtB_PRE_BAL.setText(Long.toString(_entityInvoice.getB_PRE_BAL()));
		
		}
		
		_uedtSUM_AMT.setText(Long.toString(_entityInvoice.getSUM_AMT()));
		_uedtGRNT_AMT.setText(Long.toString(_entityInvoice.getGRNT_AMT()));
		_uedtRETRV_AMT.setText(Long.toString(_entityInvoice.getRETRV_AMT()));
		_uedtTOT_AMT.setText(Long.toString(_entityInvoice.getTOT_AMT()));
	
	}
	
	/**
	 * Builds one group per row of _resMgrSALE, with one child row for each nonzero amount.
	 * Example: SUPP 10000, VAT 1000, SUM 11000, VES_GRNT 0, EMPTY_BOT 200, TOT 11200 gives five
	 * children (the zero guarantee is skipped), and grntAmt grows by 200.
	 */
	private void loadViewFromSaleData() {
		
		_arrEntityInvoiceSaleMaster = new ArrayList<>();
		
		int boxQty = 0;
		int botlQty = 0;
		
		long suppAmt = 0;
		long vatAmt = 0;
		long sumAmt = 0;
		long grntAmt = 0;
		long totAmt = 0;
		
		for (int i = 0; i < _resMgrSALE.getRowCount(); i++) {
			
			// setRowPosition moves the manager's row cursor, so every getRowAttribute call that
			// follows reads row i. Interleaving another walk of _resMgrSALE here would change
			// which row is read.
			_resMgrSALE.setRowPosition(i);
			
			Entity_InvoiceSaleMaster master = new Entity_InvoiceSaleMaster();
			
			master.setSAL_SEQNO(BonaNumberUtil.jsonAttrToInt(_resMgrSALE.getRowAttribute("SAL_SEQNO")));
			master.setITM_CD(_resMgrSALE.getRowAttributeToString("ITM_CD"));
			master.setITM_NM(_resMgrSALE.getRowAttributeToString("ITM_NM"));
			master.setSTND(_resMgrSALE.getRowAttributeToString("STND"));
			master.setUZ_FG(_resMgrSALE.getRowAttributeToString("UZ_FG"));
			master.setUZ_FG_NM(_resMgrSALE.getRowAttributeToString("UZ_FG_NM"));
			master.setBOX_QTY(BonaNumberUtil.jsonAttrToInt(_resMgrSALE.getRowAttribute("BOX_QTY")));
			master.setBOTL_QTY(BonaNumberUtil.jsonAttrToInt(_resMgrSALE.getRowAttribute("BOTL_QTY")));
			master.setTOT_AMT(BonaNumberUtil.jsonAttrToLong(_resMgrSALE.getRowAttribute("TOT_AMT")));

			boxQty += master.getBOX_QTY();
			botlQty += master.getBOTL_QTY();

			long tempSuppAmt = BonaNumberUtil.jsonAttrToLong(_resMgrSALE.getRowAttribute("SUPP_AMT"));
			suppAmt += tempSuppAmt;
			if (tempSuppAmt != 0) {
				master.getSALE_DETAIL().add(new Entity_InvoiceSaleDetail("공급가", tempSuppAmt));
			}

			long tempVatAmt = BonaNumberUtil.jsonAttrToLong(_resMgrSALE.getRowAttribute("VAT_AMT"));
			vatAmt += tempVatAmt;
			if (tempVatAmt != 0) {
				master.getSALE_DETAIL().add(new Entity_InvoiceSaleDetail("부가세", tempVatAmt));
			}

			long tempSumAmt = BonaNumberUtil.jsonAttrToLong(_resMgrSALE.getRowAttribute("SUM_AMT"));
			sumAmt += tempSumAmt;
			if (tempSumAmt != 0) {
				master.getSALE_DETAIL().add(new Entity_InvoiceSaleDetail("소계", tempSumAmt));
			}

			// Both the vessel guarantee and the empty-bottle guarantee add to grntAmt, so the
			// section's guarantee field shows their sum.
			long tempGrntAmt = BonaNumberUtil.jsonAttrToLong(_resMgrSALE.getRowAttribute("VES_GRNT_AMT"));
			grntAmt += tempGrntAmt;
			if (tempGrntAmt != 0) {
				master.getSALE_DETAIL().add(new Entity_InvoiceSaleDetail("용기보증금", tempGrntAmt));
			}

			tempGrntAmt = BonaNumberUtil.jsonAttrToLong(_resMgrSALE.getRowAttribute("EMPTY_BOT_GRNT_AMT"));
			grntAmt += tempGrntAmt;
			if (tempGrntAmt != 0) {
				master.getSALE_DETAIL().add(new Entity_InvoiceSaleDetail("공병보증금", tempGrntAmt));
			}

			long tempTotAmt = BonaNumberUtil.jsonAttrToLong(_resMgrSALE.getRowAttribute("TOT_AMT"));
			totAmt += tempTotAmt;
			if (tempTotAmt != 0) {
				master.getSALE_DETAIL().add(new Entity_InvoiceSaleDetail("합계", tempTotAmt));
			}
			
			_arrEntityInvoiceSaleMaster.add(master);
			
		}
		
		_adapterSale = new ul_adapter_activity_da251t0r01_sale(this, _arrEntityInvoiceSaleMaster,
				BonaLocalDBUtil.simpleSelectOption(this, "DA251T0R01_10"));
		_elvSALE.setAdapter(_adapterSale);
		// =========== 리스트 전개 시 리스트 높이 조절 ===========
		_elvSALE.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				
				setSaleListHeight(true, groupPosition);
				
			}
		
		});
		
		_elvSALE.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
		
			@Override
			public void onGroupCollapse(int groupPosition) {
				
				setSaleListHeight(false, groupPosition);
				
			}
		
		});
		
		
		// Each group view is measured once in its collapsed form, and the list is sized to hold
		// exactly those rows plus the dividers between them. Example: three 60 px groups with a 2
		// px divider give 180 + 2 * 2 = 184.
		int totalHeight = 0;
		
		// 거래내역
		int a = _adapterSale.getGroupCount();
		
		for (int i = 0; i < a; i++) {
			
			View groupItem = _adapterSale.getGroupView(i, false, null, _elvSALE);
			
			// measure(0, 0) passes MeasureSpec UNSPECIFIED for both axes, so each row reports its
			// natural height regardless of the parent's size.
			groupItem.measure(0, 0);
			
			totalHeight += groupItem.getMeasuredHeight();
			
		}
		
		int dividerHeight = _elvSALE.getDividerHeight();
		
		_uedtSAL_SUM_AMT.setText(Long.toString(sumAmt));
		_uedtSAL_SUPP_AMT.setText(Long.toString(suppAmt));
		_uedtSAL_VAT_AMT.setText(Long.toString(vatAmt));
		_uedtSAL_GRNT_AMT.setText(Long.toString(grntAmt));
		_txtSAL_TOT_AMT.setText("합계 : " + BonaNumberUtil.longToStringComma(totAmt));
		_txtSAL_TOT_QTY.setText(boxQty + " / " + botlQty);
		
		ViewGroup.LayoutParams layoutParams = _elvSALE.getLayoutParams();
		layoutParams.height = totalHeight + (dividerHeight * (a - 1));
		
		_elvSALE.setLayoutParams(layoutParams);
		_elvSALE.requestLayout();
		
	}
	
	/**
	 * Adds, or on collapse removes, the measured height plus one divider for each child of the
	 * group, relative to the list's current laid-out height. Example: five 40 px children with a 2
	 * px divider change the height by 210 either way.
	 */
	private void setSaleListHeight(boolean isByGroupExpand, int groupPosition) {
		
		//First, get the height of the Expanded List item
		int groupItemCount = _adapterSale.getChildrenCount(groupPosition);
		
		//Total Child height will be collected in totalExpandChildHeight
		int totalExpandChildrenHeight = 0;
		
		for (int j = 0; j < groupItemCount; j++) {
			
			View listItem = _adapterSale.getChildView(groupPosition, j, false, null, _elvSALE);
			listItem.measure(0, 0);
			
			if (isByGroupExpand) {
				//Collecting Child Height
				totalExpandChildrenHeight += listItem.getMeasuredHeight() + _elvSALE.getDividerHeight();
				
			} else //Subtracting Child Height
				totalExpandChildrenHeight -= listItem.getMeasuredHeight() + _elvSALE.getDividerHeight();
			
		}
		
		ViewGroup.LayoutParams layoutParams = _elvSALE.getLayoutParams();
		layoutParams.height = _elvSALE.getHeight() + totalExpandChildrenHeight;
		
		_elvSALE.setLayoutParams(layoutParams);
		_elvSALE.requestLayout();
		
	}
	
	/**
	 * Same pattern as the sale loader, for _resMgrRETRV. The fee supply and fee VAT children are
	 * only displayed; the fee field sums TOT_FEE_AMT and the guarantee field sums TOT_GRNT_AMT.
	 */
	private void loadViewFromRetrvData() {
		
		_arrEntityInvoiceRetrvMaster = new ArrayList<>();
		
		int fullVesQty = 0;
		int emptyVesQty = 0;
		int emptyBotlQty = 0;
		long vesGrntAmt = 0;
		long emptyBotlGrntAmt = 0;
		long grntAmt = 0;
		long feeAmt = 0;
		long totAmt = 0;
		
		for (int i = 0; i < _resMgrRETRV.getRowCount(); i++) {
			
			_resMgrRETRV.setRowPosition(i);
			
			Entity_InvoiceRetrvMaster master = new Entity_InvoiceRetrvMaster();
			
			master.setRETRV_SEQ_NO(BonaNumberUtil.jsonAttrToInt(_resMgrRETRV.getRowAttribute("RETRV_SEQ_NO")));
			master.setLEND_ITM_CD(_resMgrRETRV.getRowAttributeToString("LEND_ITM_CD"));
			master.setLEND_ITM_NM(_resMgrRETRV.getRowAttributeToString("LEND_ITM_NM"));
			master.setSTND(_resMgrRETRV.getRowAttributeToString("STND"));
			master.setVES_FG(_resMgrRETRV.getRowAttributeToString("VES_UZ_FG"));
			master.setVES_FG_NM(_resMgrRETRV.getRowAttributeToString("VES_UZ_FG_NM"));
			master.setFULL_VES_QTY(BonaNumberUtil.jsonAttrToInt(_resMgrRETRV.getRowAttribute("FULL_VES_QTY")));
			master.setEMPTY_VES_QTY(BonaNumberUtil.jsonAttrToInt(_resMgrRETRV.getRowAttribute("EMPTY_VES_QTY")));
			master.setEMPTY_BOT_QTY(BonaNumberUtil.jsonAttrToInt(_resMgrRETRV.getRowAttribute("EMPTY_BOT_QTY")));
			master.setTOT_AMT(BonaNumberUtil.jsonAttrToLong(_resMgrRETRV.getRowAttribute("TOT_AMT")));

			fullVesQty += master.getFULL_VES_QTY();
			emptyVesQty += master.getEMPTY_VES_QTY();
			emptyBotlQty += master.getEMPTY_BOT_QTY();

			long tempGrntAmt = BonaNumberUtil.jsonAttrToLong(_resMgrRETRV.getRowAttribute("GRNT_AMT"));
			grntAmt += tempGrntAmt;
			if (tempGrntAmt != 0) {
				master.getRETRV_DETAIL().add(new Entity_InvoiceRetrvDetail("용기보증금", tempGrntAmt));
			}

			long tempFeeSuppAmt = BonaNumberUtil.jsonAttrToLong(_resMgrRETRV.getRowAttribute("FEE_SUPP_AMT"));
			if (tempFeeSuppAmt != 0) {
				master.getRETRV_DETAIL().add(new Entity_InvoiceRetrvDetail("용기수수료", tempFeeSuppAmt));
			}

			long tempFeeVatAmt = BonaNumberUtil.jsonAttrToLong(_resMgrRETRV.getRowAttribute("FEE_VAT_AMT"));
			if (tempFeeVatAmt != 0) {
				master.getRETRV_DETAIL().add(new Entity_InvoiceRetrvDetail("용기수수료 부가세", tempFeeVatAmt));
			}

			long tempBotlGrntAmt = BonaNumberUtil.jsonAttrToLong(_resMgrRETRV.getRowAttribute("EMPTY_BOTL_GRNT_AMT"));
			emptyBotlGrntAmt += tempBotlGrntAmt;
			if (tempBotlGrntAmt != 0) {
				master.getRETRV_DETAIL().add(new Entity_InvoiceRetrvDetail("공병보증금", tempBotlGrntAmt));
			}

			long tempEmptyFeeAmt = BonaNumberUtil.jsonAttrToLong(_resMgrRETRV.getRowAttribute("EMPTY_BOTL_FEE_SUPP_AMT"));
			if (tempEmptyFeeAmt != 0) {
				master.getRETRV_DETAIL().add(new Entity_InvoiceRetrvDetail("공병수수료", tempEmptyFeeAmt));
			}

			long tempEmptyFeeVatAmt = BonaNumberUtil.jsonAttrToLong(_resMgrRETRV.getRowAttribute("EMPTY_BOTL_FEE_VAT_AMT"));
			if (tempEmptyFeeVatAmt != 0) {
				master.getRETRV_DETAIL().add(new Entity_InvoiceRetrvDetail("공병수수료 부가세", tempEmptyFeeVatAmt));
			}

			long tempVesGrntAmt = BonaNumberUtil.jsonAttrToLong(_resMgrRETRV.getRowAttribute("TOT_GRNT_AMT"));
			vesGrntAmt += tempVesGrntAmt;
			if (tempVesGrntAmt != 0) {
				master.getRETRV_DETAIL().add(new Entity_InvoiceRetrvDetail("보증금합계", tempVesGrntAmt));
			}

			long tempFeeAmt = BonaNumberUtil.jsonAttrToLong(_resMgrRETRV.getRowAttribute("TOT_FEE_AMT"));
			feeAmt += tempFeeAmt;
			if (tempFeeAmt != 0) {
				master.getRETRV_DETAIL().add(new Entity_InvoiceRetrvDetail("수수료합계", tempFeeAmt));
			}

			long tempTotAmt = BonaNumberUtil.jsonAttrToLong(_resMgrRETRV.getRowAttribute("TOT_AMT"));
			totAmt += tempTotAmt;
			if (tempTotAmt != 0) {
				master.getRETRV_DETAIL().add(new Entity_InvoiceRetrvDetail("합계", tempTotAmt));
			}
			
			_arrEntityInvoiceRetrvMaster.add(master);
			
		}
		
		// GRNT_AMT totals go to the vessel field and TOT_GRNT_AMT totals go to the guarantee-sum
		// field; keep this mapping if the layout changes.
		_uedtRETRV_BOX_GRNT_AMT.setText(Long.toString(grntAmt));
		_uedtRETRV_BOTL_GRNT_AMT.setText(Long.toString(emptyBotlGrntAmt));
		_uedtRETRV_FEE_AMT.setText(Long.toString(feeAmt));
		_uedtRETRV_GRNT_AMT.setText(Long.toString(vesGrntAmt));
		_txtRETRV_TOT_AMT.setText("합계  : " + BonaNumberUtil.longToStringComma(totAmt));
		_txtRETRV_TOT_QTY.setText(fullVesQty + " / " + emptyVesQty + " / " + emptyBotlQty);
		
		// Option DA251T0R01_12 is passed to the adapter unchanged, as DA251T0R01_10 is for the
		// sale list.
		_adapterRetrv = new ul_adapter_activity_da251t0r01_retrv(this, _arrEntityInvoiceRetrvMaster,
				BonaLocalDBUtil.simpleSelectOption(this, "DA251T0R01_12"));
		_elvRETRV.setAdapter(_adapterRetrv);
		// =========== 리스트 전개 시 리스트 높이 조절 ===========
		_elvRETRV.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				
				setRetrvListHeight(true, groupPosition);
				
			}
			
		});
		
		_elvRETRV.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			
			@Override
			public void onGroupCollapse(int groupPosition) {
				
				setRetrvListHeight(false, groupPosition);
				
			}
			
		});
		
		int totalHeight = 0;
		
		// 회수내역
		int a = _adapterRetrv.getGroupCount();
		
		for (int i = 0; i < a; i++) {
			
			View groupItem = _adapterRetrv.getGroupView(i, false, null, _elvRETRV);
			
			groupItem.measure(0, 0);
			
			totalHeight += groupItem.getMeasuredHeight();
			
		}
		
		int dividerHeight = _elvRETRV.getDividerHeight();
		
		ViewGroup.LayoutParams layoutParams = _elvRETRV.getLayoutParams();
		layoutParams.height = totalHeight + (dividerHeight * (a - 1));
		
		_elvRETRV.setLayoutParams(layoutParams);
		_elvRETRV.requestLayout();

	}
	
	/**
	 * Mirrors setSaleListHeight for the retrieval list, and starts from the list's current
	 * laid-out height in the same way.
	 */
	private void setRetrvListHeight(boolean isByGroupExpand, int groupPosition) {
		
		//First, get the height of the Expanded List item
		int groupItemCount = _adapterRetrv.getChildrenCount(groupPosition);
		
		//Total Child height will be collected in totalExpandChildHeight
		int totalExpandChildrenHeight = 0;
		
		for (int j = 0; j < groupItemCount; j++) {
			
			View listItem = _adapterRetrv.getChildView(groupPosition, j, false, null, _elvSALE);
			listItem.measure(0, 0);
			
			if (isByGroupExpand) {
				//Collecting Child Height
				totalExpandChildrenHeight += listItem.getMeasuredHeight() + _elvRETRV.getDividerHeight();
				
			} else //Subtracting Child Height
				totalExpandChildrenHeight -= listItem.getMeasuredHeight() + _elvRETRV.getDividerHeight();
			
		}
		
		ViewGroup.LayoutParams layoutParams = _elvRETRV.getLayoutParams();
		layoutParams.height = _elvRETRV.getHeight() + totalExpandChildrenHeight;
		
		_elvRETRV.setLayoutParams(layoutParams);
		_elvRETRV.requestLayout();
		
	}
	
	/**
	 * Lists the slips left after the option filter in the search handler, so the count and total
	 * exclude any B and C rows moved out there. Height is fixed by the same measure-and-sum method
	 * as the expandable lists.
	 */
	private void loadViewFromSlipData() {
		
		_adapterSlip = new ul_adapter_activity_da251t0r01_slip(this, _arrEntityInvoiceSlipMaster);
		_lvSlip.setAdapter(_adapterSlip);

		long totSumVal = BonaNumberUtil.getLongSum(_arrEntityInvoiceSlipMaster, "AMT");
		_txtSLIP_TOT_AMT.setText("합계 : " + BonaNumberUtil.longToStringComma(totSumVal));
		_txtSLIP_TOT_CNT.setText("총 " + _arrEntityInvoiceSlipMaster.size() + "건");
		
		int totalHeight = 0;
		
		// 결제
		int a = _adapterSlip.getCount();
		
		for (int i = 0; i < a; i++) {
			
			View listItem = _adapterSlip.getView(i, null, _lvSlip);
			listItem.measure(0, 0);
			
			totalHeight += listItem.getMeasuredHeight();
			
		}
		
		int dividerHeight = _lvSlip.getDividerHeight();
		
		ViewGroup.LayoutParams layoutParams = _lvSlip.getLayoutParams();
		layoutParams.height = totalHeight + (dividerHeight * (a - 1));
		
		_lvSlip.setLayoutParams(layoutParams);
		_lvSlip.requestLayout();
		
	}
	
	
	/**
	 * Derives the slip, credit, JENMISU, balance and lend totals, writes them into _entityInvoice
	 * and then shows them. Example: A slips 30000, no B or C rows, _retrvAmt_B 5000, _retrvAmt_C
	 * 2000, RETRV_AMT 5000, TOT 50000, PRE 10000. Then B is 0, C and slipTotAmt are 2000, SLIP_TOT
	 * 32000, CRD 22000, and CUR_BAL is 32000 with fee reflection "Y" or 30000 without it.
	 */
	private void loadViewSumPanel() {
		
		long slipTotAmtA = 0;
		long slipTotAmtB = 0;
		long slipTotAmtC = 0;
		
		long retrvTotAmtC = 0;
		long slipTotAmt = 0;
		
		
		// Rows whose CRDT_FG is not A, B or C add to none of the three totals.
		for(int cnt=0;cnt<_arrEntityInvoiceSlipMaster.size();cnt++){
			if(_arrEntityInvoiceSlipMaster.get(cnt).getCRDT_FG().equals("A"))
				slipTotAmtA += _arrEntityInvoiceSlipMaster.get(cnt).getAMT();
			else if(_arrEntityInvoiceSlipMaster.get(cnt).getCRDT_FG().equals("B"))
				slipTotAmtB += _arrEntityInvoiceSlipMaster.get(cnt).getAMT();
			else if(_arrEntityInvoiceSlipMaster.get(cnt).getCRDT_FG().equals("C"))
				slipTotAmtC += _arrEntityInvoiceSlipMaster.get(cnt).getAMT();
		}

		// Adding the removed amounts back makes the B and C totals the same whether or not the
		// option filter removed those rows from the list.
		slipTotAmtB = slipTotAmtB + _retrvAmt_B ;
		slipTotAmtC = slipTotAmtC + _retrvAmt_C ;
		
		// The C total is kept before slipTotAmt is formed, because the non-reflecting balance
		// formula adds it back after subtracting slipTotAmt.
		retrvTotAmtC = slipTotAmtC;

		slipTotAmtB -= _entityInvoice.getRETRV_AMT();

		slipTotAmt = slipTotAmtB + slipTotAmtC;
		_entityInvoice.setSLIP_TOT_AMT(slipTotAmtA + slipTotAmt);
		
		// The same expression, TOT_AMT - A + (B + C), is used for CRD_AMT and for JENMISU. With
		// option A290 at "1" a negative value becomes a zero CRD_AMT.
		if(BonaLocalDBUtil.simpleSelectSystemOption(Activity_DA251T0R01.this, "A290").equals("1")&&((_entityInvoice.getTOT_AMT() - slipTotAmtA + slipTotAmt)<0)) {
			// A290 옵션이 1이고 금액이 음수일 경우 0으로 셋팅
			_entityInvoice.setCRD_AMT(0L);
			
		}else {
			_entityInvoice.setCRD_AMT(_entityInvoice.getTOT_AMT() - slipTotAmtA + slipTotAmt);
			
		}
		
		// JENMISU is written only when the value is negative, as its magnitude; otherwise it keeps
		// the figure that came from the server.
		if ((_entityInvoice.getTOT_AMT() - slipTotAmtA + slipTotAmt) < 0) {
			
			_entityInvoice.setJENMISU((_entityInvoice.getTOT_AMT() - slipTotAmtA + slipTotAmt) * -1);
			
		}

		// 잔액
		_entityInvoice.setA_CUR_BAL(_entityInvoice.getA_PRE_BAL() + _entityInvoice.getSUPP_AMT() + _entityInvoice.getVAT_AMT() - slipTotAmtA);

		// 수수료 - 전잔반영에 따라서 잔액 계산
		if (_entityInvoice.getFEE_CRDT_REFLCT_YN().equals("Y")) {
		
			_entityInvoice.setCUR_BAL(_entityInvoice.getPRE_BAL() + _entityInvoice.getTOT_AMT() - slipTotAmtA + slipTotAmt);

		} else {
		
			_entityInvoice.setCUR_BAL(_entityInvoice.getPRE_BAL() + _entityInvoice.getTOT_AMT() - slipTotAmtA - slipTotAmt + retrvTotAmtC);

		}
		
		// B_CUR_BAL is whatever part of the current balance A_CUR_BAL does not cover, and the lend
		// total stacks both lend amounts on top of the current balance.
		_entityInvoice.setB_CUR_BAL(_entityInvoice.getCUR_BAL() - _entityInvoice.getA_CUR_BAL());
		_entityInvoice.setLEND_AMT_TOT(_entityInvoice.getCUR_BAL() + _entityInvoice.getLEND_AMT1() + _entityInvoice.getLEND_AMT2());
		
		//////////////////////////////////////////////////////////////////////////
		_uedtSLIP_TOT_AMT.setText(Long.toString(_entityInvoice.getSLIP_TOT_AMT()));
		_uedtJENMISU.setText(Long.toString(_entityInvoice.getJENMISU()));
		_uedtCRD_AMT.setText(Long.toString(_entityInvoice.getCRD_AMT()));
		_uedtLEND_AMT1.setText(Long.toString(_entityInvoice.getLEND_AMT1()));
		_uedtLEND_AMT2.setText(Long.toString(_entityInvoice.getLEND_AMT2()));
		
		// 잔액
		if (_entityInvoice.getSAL_TYP().equals("11")) {
			
			_uedtCUR_BAL.setText("0");
			_uedtA_CUR_BAL.setText("0");
			_uedtB_CUR_BAL.setText("0");
			_uedtLEND_AMT_TOT.setText("0");
		
		} else {
			
			_uedtCUR_BAL.setText(Long.toString(_entityInvoice.getCUR_BAL()));
			_uedtA_CUR_BAL.setText(Long.toString(_entityInvoice.getA_CUR_BAL()));
			_uedtB_CUR_BAL.setText(Long.toString(_entityInvoice.getB_CUR_BAL()));
			_uedtLEND_AMT_TOT.setText(Long.toString(_entityInvoice.getLEND_AMT_TOT()));
		
		}
		
	}
	
	/**
	 * Builds the search request from local keys and the TEMP_* variables, then asks service
	 * da251t0r01_s01 for the five result sets that the HANDLER_SEARCH case parses.
	 */
	private void searchMaster() {
		
		// 로딩바
		showProgressDialog("디오니소스 서버 조회중...");
		
		// REQUEST 헤더
		_reqMgr = new BonaJsonManager();
		_reqMgr.setHeaderAttribute("gv_dbUid",
									BonaLocalDBUtil.simpleSelectKey(this, 7005));
		_reqMgr.setHeaderAttribute("gv_userId",
									BonaLocalDBUtil.simpleSelectKey(this, 7001));
		_reqMgr.setHeaderAttribute("NODE_CODE",
									BonaLocalDBUtil.simpleSelectKey(this, 7002));
		
		// REQUEST 속성
		_reqMgr.setHeaderAttribute("SAL_NO", BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_NO"));
		_reqMgr.setHeaderAttribute("SAL_DT", BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_DT"));
		_reqMgr.setHeaderAttribute("RETRV_NO", BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_RETRV_NO"));
		_reqMgr.setHeaderAttribute("RETRV_DT", BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_RETRV_DT"));
		_reqMgr.setHeaderAttribute("SLIP_DT", BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SLIP_DT"));
		_reqMgr.setHeaderAttribute("SLIP_NO", BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SLIP_NO"));
		_reqMgr.setHeaderAttribute("CUST_CD", BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_CUST_CD"));
		_reqMgr.setHeaderAttribute("SAL_CHRG_CD", BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_CHRG_CD"));
		
		// 거래처/담당자 정보가 없으면 채권출력용으로 인텐트 값을 사용
		if (_reqMgr.getHeaderAttributeToString("CUST_CD").equals("") && _reqMgr.getHeaderAttributeToString("SAL_CHRG_CD").equals("")) {
			// With neither a customer nor a sales-charge code set, the screen is used only for
			// balance output: the customer copy button is disabled and dimmed, and the customer,
			// charge and slip date come from the EMPTY_SLIP_* extras.
			Toast.makeText(this, "채권출력용 조회", Toast.LENGTH_SHORT).show();
			_btnPrintCustomer.setEnabled(false);
			_btnPrintCustomer.setAlpha(0.5f);
			
			try {
				_reqMgr.setHeaderAttribute("CUST_CD", getIntent().getStringExtra("EMPTY_SLIP_CUST_CD"));
				_reqMgr.setHeaderAttribute("SAL_CHRG_CD", getIntent().getStringExtra("EMPTY_SLIP_SAL_CHRG_CD"));
				_reqMgr.setHeaderAttribute("SLIP_DT", getIntent().getStringExtra("EMPTY_SLIP_SLIP_DT"));
			} catch (NullPointerException ignore) {}
			
		}
		
		// The server call runs on a worker thread and hands its String[] result to _handler, so
		// parsing and view updates happen on the thread that owns the views. When checkRespMsg
		// rejects the response, nothing is posted.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Message msg = new Message();
					msg.what = HANDLER_SEARCH;
					// SEARCH MASTER
					msg.obj = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "xms", "da251t0r01_s01", _reqMgr.getJSONString());
					
					if (!checkRespMsg((String[])msg.obj)) {
						
						return;
						
					}
					
					_handler.sendMessage(msg);
				} catch (UnsupportedEncodingException e) {
					
					hideProgressDialog();
					
					e.printStackTrace();
					
				}
				
			}
			
		}).start();
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			
			case R.id.chk_da251t0r01_LINE:
				
				// Select-all pushes its state onto every visible section box, and boxes that are
				// not visible are forced to unchecked.
				_chkRetrv.setChecked((_chkRetrv.getVisibility() == View.VISIBLE) ? _chkLine.isChecked() : false);
				_chkSlip.setChecked((_chkSlip.getVisibility() == View.VISIBLE) ? _chkLine.isChecked() : false);
				_chkSale.setChecked((_chkSale.getVisibility() == View.VISIBLE) ? _chkLine.isChecked() : false);
				
				break;
				
			
			case R.id.chk_da251t0r01_SALE:
			case R.id.chk_da251t0r01_RETRV:
			case R.id.chk_da251t0r01_SLIP:
				
				// Any section click recomputes select-all with the same rule initLayoutVisible
				// uses.
				_chkLine.setChecked((_chkRetrv.getVisibility() == View.INVISIBLE || _chkRetrv.isChecked()) &&
						(_chkSlip.getVisibility() == View.INVISIBLE || _chkSlip.isChecked()) &&
						(_chkSale.getVisibility() == View.INVISIBLE || _chkSale.isChecked()) ? true : false);
				
				break;
				
			case R.id.btn_da251t0r01_SEND_MMS:
				
				try {

					// Sending is allowed when checkAuthPDAToday passes or either closed flag is
					// "Y". If checkAuthPDAToday fails and a flag extra is missing, getStringExtra
					// returns null, .equals throws, the catch swallows it, and the send goes
					// ahead.
					if (!checkAuthPDAToday(_entityInvoice.getDT()) && !getIntent().getStringExtra("IS_CLOSED").equals("Y") && !getIntent().getStringExtra("IS_PDA_CLOSED").equals("Y")) {

						showAlert("마감된 전표 / 해당일만\n출력할 수 있습니다.");

						return;
					}

				} catch (NullPointerException e) {
				}

				// Option A510, queried with "A", set to "1" routes through the confirm alert to
				// the CONF_KAKAO case; any other value sends by MMS to the representative's mobile
				// number.
				if (BonaLocalDBUtil.simpleSelectSystemOptionTF(this, "A510", "A").equals("1")) {
					
					// 알림톡 전송 확인
					showAlert(ALERT_KIND.DIONYSOS_ALERT_YN, "알림톡을 전송하시겠습니까?", "CONF_KAKAO");
					
				} else {
					
					if (_mmsUtil.aviliableMms(this)) {
					
						// Spaces and hyphens are stripped so the number reaches the MMS intent as
						// plain digits and symbols only.
						String phone = _entityInvoice.getREPR_MOBLPHON_NO().trim().replace(" ", "").replace("-", "");
						
						sendMms(phone);
					
					} else {
					
						Toast.makeText(this, "문자전송이 불가능합니다.", Toast.LENGTH_SHORT).show();
					
					}
					
				}
				
				break;
				
			case R.id.btn_da251t0r01_PRINT_CUSTOMER:
				
				try {
					
					if (!checkAuthPDAToday(_entityInvoice.getDT()) && !getIntent().getStringExtra("IS_CLOSED").equals("Y") && !getIntent().getStringExtra("IS_PDA_CLOSED").equals("Y")) {
						
						showAlert("마감된 전표 / 해당일만\n출력할 수 있습니다.");
						
						return;
					}
					
				} catch (NullPointerException ignore) {}
				
				// The same permission gate as sending runs before both print buttons; only
				// isCustomer differs between them.
				isCustomer = true;
				
				readyPrint();
				
				break;
				
			case R.id.btn_da251t0r01_PRINT_MEMBER:
				
				try {
					
					if (!checkAuthPDAToday(_entityInvoice.getDT()) && !getIntent().getStringExtra("IS_CLOSED").equals("Y") && !getIntent().getStringExtra("IS_PDA_CLOSED").equals("Y")) {
						
						showAlert("마감된 전표 / 해당일만\n출력할 수 있습니다.");
						
						return;
					}
					
				} catch (NullPointerException ignore) {}
				
				isCustomer = false;
				
				readyPrint();
				
				break;
				
			case R.id.btn_da251t0r01_FINISH:
				
				System.out.println("onclick R.id.btn_da251t0r01_FINISH");
				
				// With option DA251T0R01_15 at "1", Activity_DA251T0I01 is brought forward with
				// CLEAR_TOP before the other screens close.
				if (BonaLocalDBUtil.simpleSelectOption(this, "DA251T0R01_15").equals("1")) {
					
					Intent intent = new Intent(this, Activity_DA251T0I01.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					overridePendingTransition(R.anim.animation_up, R.anim.animation_none);
					
				}
				
				// The two screens are reached through static fields and closed only when those
				// fields are non-null, then this activity finishes.
				Activity_DA251T0I01 activity_da251t0i01 = (Activity_DA251T0I01) Activity_DA251T0I01.activity_DA251T0I01;
				
				if (activity_da251t0i01 != null) {
					activity_da251t0i01.finish();
				}
				
				Activity_DA311T0E01 activity_da311t0e01 = (Activity_DA311T0E01) Activity_DA311T0E01.activity_DA311T0E01;
				
				if (activity_da311t0e01 != null) {
					activity_da311t0e01.finish();
				}
				
				finish();
				
				break;
				
		}
		
	}
	
	/**
	 * Copies the list keys from this activity's intent into another intent; SAL_DT and RETRV_DT
	 * are both taken from the SLIP_DT extra.
	 */
	private void setIntentExtraData(Intent intent) {
		intent.putExtra("SAL_DT", getIntent().getStringExtra("SLIP_DT"));
		intent.putExtra("SAL_NO", getIntent().getStringExtra("SAL_NO"));
		intent.putExtra("RETRV_DT", getIntent().getStringExtra("SLIP_DT"));
		intent.putExtra("RETRV_NO", getIntent().getStringExtra("RETRV_NO"));
		intent.putExtra("SLIP_DT", getIntent().getStringExtra("SLIP_DT"));
		intent.putExtra("SLIP_NO", getIntent().getStringExtra("SLIP_NO"));
		intent.putExtra("CUST_CD", getIntent().getStringExtra("CUST_CD"));
		intent.putExtra("CUST_NM", getIntent().getStringExtra("CUST_NM"));
		intent.putExtra("SAL_CHRG_CD", getIntent().getStringExtra("SAL_CHRG_CD"));
		intent.putExtra("SAL_CHRG_NM", getIntent().getStringExtra("SAL_CHRG_NM"));
		
	}
	
	private boolean checkAuthPDAToday(String date) {

		// Passes whenever option A505 is not "2". Otherwise the date must equal the first eight
		// characters of BonaDateUtil.getDate().
		return !BonaLocalDBUtil.simpleSelectSystemOption(this, "A505").equals("2") || date.equals(BonaDateUtil.getDate().substring(0, 8));
	}

	/**
	 * The invoice figures that the SAL_TYP "11" zeroing in sendMms and sendKakao changes, so that
	 * setBalances can put them back once the image is made and later prints and sends see them.
	 */
	private long[] getBalances() {
		return new long[] { _entityInvoice.getA_CUR_BAL(), _entityInvoice.getA_PRE_BAL(),
				_entityInvoice.getB_CUR_BAL(), _entityInvoice.getB_PRE_BAL(), _entityInvoice.getCUR_BAL(),
				_entityInvoice.getPRE_BAL(), _entityInvoice.getTOT_AMT(), _entityInvoice.getLEND_AMT_TOT() };
	}

	/**
	 * The indices must match the order in getBalances, or values would be restored into the wrong
	 * fields.
	 */
	private void setBalances(long[] balances) {
		_entityInvoice.setA_CUR_BAL(balances[0]);
		_entityInvoice.setA_PRE_BAL(balances[1]);
		_entityInvoice.setB_CUR_BAL(balances[2]);
		_entityInvoice.setB_PRE_BAL(balances[3]);
		_entityInvoice.setCUR_BAL(balances[4]);
		_entityInvoice.setPRE_BAL(balances[5]);
		_entityInvoice.setTOT_AMT(balances[6]);
		_entityInvoice.setLEND_AMT_TOT(balances[7]);
	}

	/**
	 * Runs on a worker thread because image making is slow. Any exception, from the image or from
	 * cutting the file name, ends in code 1087 and the failure toast.
	 */
	private void sendMms(String people_Number) {

		showProgressDialog("명세서 전송 ...");

		final String number = people_Number;

		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{

					// 채권이 없는데 전잔이 있는거 방지
					long[] balances = getBalances();
					if (_entityInvoice.getSAL_TYP().equals("11")) {

						_entityInvoice.setA_CUR_BAL(0);
						_entityInvoice.setA_PRE_BAL(0);
						_entityInvoice.setB_CUR_BAL(0);
						_entityInvoice.setB_PRE_BAL(0);
						_entityInvoice.setCUR_BAL(0);
						_entityInvoice.setPRE_BAL(0);
						_entityInvoice.setTOT_AMT(0);
						// With every balance zeroed, the lend total becomes just LEND_AMT1 +
						// LEND_AMT2, matching the loadViewSumPanel formula with a zero CUR_BAL.
						_entityInvoice.setLEND_AMT_TOT(_entityInvoice.getLEND_AMT1() + _entityInvoice.getLEND_AMT2());

					}
					// The SAL_TYP "11" zeroing above is undone once the image is made.
					String filePath;
					try {
						filePath = _mmsUtil.makeInvoiceImage(_entityInvoice, _resMgrSALE, _resMgrRETRV, _arrEntityInvoiceSlipMaster);
					} finally {
						setBalances(balances);
					}

					// The last path segment is split on "_": part 0 becomes the customer number
					// and the first six characters of part 1 become the issue time. Example:
					// "C001_123456x.png" gives "C001" and "123456".
					String[] split = filePath.split("/");
					String[] splitFile = split[split.length - 1].split("_");

					Message msg = new Message();
					// 핸들러로 전달할 데이터
					String[] obj = new String[4];
					obj[0] = number;
					obj[1] = filePath;
					obj[2] = splitFile[0];
					obj[3] = splitFile[1].substring(0, 6);

					msg.obj = obj;
					msg.what = 1086;

					if (filePath.equals(""))
					{
						_handler.sendEmptyMessage(1087);
						return;
					}

					_handler.sendMessage(msg);

				}
				catch (Exception e)
				{
					e.printStackTrace();

					_handler.sendEmptyMessage(1087);

				}
			}
		}).start();
	}
	
	/**
	 * Same zeroing and restore as sendMms, but the image path is kept in kakaoImgFilePath, and
	 * success posts 1088 while failure posts 1090.
	 */
	private void sendKakao() {
		
		showProgressDialog("명세서 전송 ...");
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					
					// 채권이 없는데 전잔이 있는거 방지
					long[] balances = getBalances();
					if (_entityInvoice.getSAL_TYP().equals("11")) {
						
						_entityInvoice.setA_CUR_BAL(0);
						_entityInvoice.setA_PRE_BAL(0);
						_entityInvoice.setB_CUR_BAL(0);
						_entityInvoice.setB_PRE_BAL(0);
						_entityInvoice.setCUR_BAL(0);
						_entityInvoice.setPRE_BAL(0);
						_entityInvoice.setTOT_AMT(0);
						_entityInvoice.setLEND_AMT_TOT(_entityInvoice.getLEND_AMT1() + _entityInvoice.getLEND_AMT2());
						
					}
					
					// Stored in a field because the 1088 case reads it on the UI thread after this
					// thread ends. The zeroing above is undone once the image is made, as in sendMms.
					try {
						kakaoImgFilePath = _kakaoUtil.makeInvoiceImage(_entityInvoice, _resMgrSALE, _resMgrRETRV, _arrEntityInvoiceSlipMaster);
					} finally {
						setBalances(balances);
					}
					
					if (kakaoImgFilePath.equals("")) {
						_handler.sendEmptyMessage(1090);
						return;
					}

					Message msg = new Message();
					msg.what = 1088;
					
					_handler.sendMessage(msg);
					
					
				} catch (Exception e) {
					e.printStackTrace();
					
					_handler.sendEmptyMessage(1090);
					
				}
			}
		}).start();
	}
	
	/**
	 * Builds the statement image from the invoice, bank result and certificate. Option A504 "Y"
	 * asks for the signed form. Success posts 1089.
	 */
	private void sendKakaoCard() {
		
		showProgressDialog("금융명세서 전송 ...");
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					
					boolean smartSign = BonaLocalDBUtil.simpleSelectSystemOption(Activity_DA251T0R01.this, "A504").equals("Y");
					kakaoCardImgFilePath = _kakaoUtil.makeRespImage(_entityInvoice, _entityBankDBResult, _entityCert, smartSign);
					
					if (kakaoCardImgFilePath.equals("")) {
						_handler.sendEmptyMessage(1090);
						return;
					}
					
					Message msg = new Message();
					msg.what = 1089;
					
					_handler.sendMessage(msg);
					
					
				} catch (Exception e) {
					e.printStackTrace();
					
					_handler.sendEmptyMessage(1090);
					
				}
			}
		}).start();
		
	}
	
	@Override
	public void onDestroy() {
		
		// The printer helper is released before super.onDestroy, while the activity is still
		// valid.
		_printerUtil.Destroy();
		
		super.onDestroy();
	}
	
	/**
	 * Routes alert answers by request code. PRINT1 yes goes on to PRINT2 or prints balances with
	 * detail, and PRINT1 no prints without balances. PRINT2 chooses detailed or plain balances.
	 * PRINT3 prints the statement, and KAKAO_CARD sends it. super.onAlertDialog runs after every
	 * code.
	 */
	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String requestCode) {

		if (requestCode.equals("back"))

			onBackPressed();

		else if (requestCode.equals("EXIT_FORM") || requestCode.equals("ERROR_CLEAR"))

			;

		else if (requestCode.equals("PRINT1")) {
			
			if (which == DialogInterface.BUTTON_POSITIVE) {
				
				if (BonaLocalDBUtil.simpleSelectOption(this, "DA251T0R01_01").equals("1")) {
					
					showAlert(ALERT_KIND.DIONYSOS_ALERT_YNC, "용공/상품 채권을 출력하시겠습니까", "PRINT2");
					
				} else {
					
					goPrint(true, true);
					
				}
				
			} else if (which == DialogInterface.BUTTON_NEGATIVE) {
				
				goPrint(false, false);
				
			}
			
		} else if (requestCode.equals("PRINT2")) {
			
			if (which == DialogInterface.BUTTON_POSITIVE) {
				
				goPrint(true, true);
				
			} else if (which == DialogInterface.BUTTON_NEGATIVE) {
				
				goPrint(true, false);
				
			}
			
		} else if (requestCode.equals("PRINT3")) {
			
			if (which == DialogInterface.BUTTON_POSITIVE) {
				
				goPrintCard();
			}
			
		} else if (requestCode.equals("KAKAO_CARD")) {
			
			if (which == DialogInterface.BUTTON_POSITIVE) {
				
				sendKakaoCard();
				
			}
			
		} else if (requestCode.equals("CONF_KAKAO")) {
			
			if (which == DialogInterface.BUTTON_POSITIVE) {
				
				// Before a token is requested, the customer must allow SMS and its SMS number must
				// keep at least ten characters after removeWord.
				if (_entityInvoice.getSMS_TRNSM_YN().equals("N")) {
					
					showAlert("SMS 전송 여부 설정이 '미전송'으로 설정되어 있습니다.");
					return;
					
				}
				
				if (BonaStringUtil.removeWord(_entityInvoice.getSMS_TEL_NO()).length() < 10) {
					
					showAlert("해당 거래처의 SMS 전화번호 형식이 잘못되었습니다.");
					return;
					
				}
				
				// Flag 8301 is the value onAuthSuccessReturn tests before choosing between sending
				// the invoice and sending the statement.
				getToken(8301);
				
			}
			
		}

		super.onAlertDialog(dialog, which, requestCode);

	}
	
	@Override
	public void onListViewItemClick(String requestCode, Object item, String buttonTag) {

		if (requestCode.equals("EXCHANGE")) {



		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 블루투스 활성화 요청 결과
		if (requestCode == 6206) {
			// Only request code 6206 is passed to the printer helper; every result still reaches
			// super.onActivityResult.
			_printerUtil.activityResult(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Rebuilds the layout, reapplies section visibility and reloads every section whether or
		// not its TEMP values are set. Nothing is reloaded before the search results are parsed.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			initLayout();
			initLayoutVisible();
			if (_resMgrSALE == null) return;
			loadViewFromData();
			loadViewFromSaleData();
			loadViewFromRetrvData();
			loadViewFromSlipData();
			loadViewSumPanel();

		}  else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			initLayout();
			initLayoutVisible();
			if (_resMgrSALE == null) return;
			loadViewFromData();
			loadViewFromSaleData();
			loadViewFromRetrvData();
			loadViewFromSlipData();
			loadViewSumPanel();

		}

	}

	@Override
	public void onBluetoothDeviceReturn(BluetoothDevice device, String requestCode) {
		
		// Device selection and dismissal from the Bluetooth picker are passed to the printer
		// helper unchanged.
		_printerUtil.bluetoothDeviceReturn(device, requestCode);
		
	}
	
	@Override
	public void onBluetoothDismiss(String requestCode) {
		
		_printerUtil.bluetoothDismiss(requestCode);
		
	}
	
	@Override
	public void onProgressDialogCancel(DialogInterface dialog, String requestCode) {

		if (requestCode.equals("SEARCHING_READER")) {

			// Cancelling the reader search drops any pending 6207 message so it is not handled
			// after the dialog has closed.
			_handler.removeMessages(6207);
		}

	}

	private void readyPrint() {
		// Only starts the printer connection; the actual print starts from the 6201 case once
		// connected.
		_printerUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.PRINTER);
	}
	
	/**
	 * Decides the balance options before printing. Without a slip it prints without balances. With
	 * a slip, option A508 "1" prints without balances, "3" asks PRINT1, and otherwise
	 * DA251T0R01_01 "1" asks PRINT2 or prints detailed balances directly.
	 */
	private void startPrintBT() {

		CARD_PRINT_RESULT = false;

		if (!_chkSlip.isChecked()) {

			goPrint(false, false);

		} else {

			String questionExep = BonaLocalDBUtil.simpleSelectSystemOption(Activity_DA251T0R01.this, "A508");

			if (_chkSlip.isChecked()) {

				if (questionExep.equals("1")) {
					
					goPrint(false, false);
					
				} else if (questionExep.equals("3")) {
					
					showAlert(ALERT_KIND.DIONYSOS_ALERT_YNC, "채권을 출력하시겠습니까", "PRINT1");
					
				} else if (BonaLocalDBUtil.simpleSelectOption(this, "DA251T0R01_01").equals("1")) {
					
					showAlert(ALERT_KIND.DIONYSOS_ALERT_YNC, "용공/상품 채권을 출력하시겠습니까", "PRINT2");
					
				} else {
					
					goPrint(true, true);
					
				}

			}

		}

	}

	/**
	 * printBalAmt and detailBalAmt reach printSlip only. The checkbox states are read on this
	 * worker thread when it starts, and each print class writes straight to _printerUtil in call
	 * order.
	 */
	private void goPrint(boolean printBalAmt, boolean detailBalAmt) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				// 출력한다
				try {
					BonaPrintUtil printUtil = new BonaPrintUtil();

					// 옵션 불러오기
					String option = BonaLocalDBUtil.simpleSelectOption(Activity_DA251T0R01.this, "DA251T0R01_07");
					// Any checked section counts as an invoice print; with none checked only the
					// statement or the balance-only slip can print.
					boolean receptDrink = _chkSale.isChecked() || _chkRetrv.isChecked() || _chkSlip.isChecked();

					System.out.println("option=" + option);
					System.out.println("receptDrink=" + receptDrink);

					ArrayList<Entity_SaleDetail> detailArr = new ArrayList<>();
					ArrayList<Entity_RetrvDetail> retrvArr = new ArrayList<>();

					if (_chkSale.isChecked()) {
						// Unchecked sections keep empty lists, so the size checks below skip their
						// print blocks.
						detailArr = BonaStringUtil.getJasonToEntity(_resMgrSALE.getJSONString(), Entity_SaleDetail.class);
					}

					if (_chkRetrv.isChecked()) {
						retrvArr = BonaStringUtil.getJasonToEntity(_resMgrRETRV.getJSONString(), Entity_RetrvDetail.class);
					}
					
					boolean cardPrintsuccFlag = false;
					// Option DA251T0R01_07 "1" prints the statement together with the invoice.
					// With sections it prints the combined form; otherwise VAN_TYP BB or KFTC
					// prints the bank form, BBCD the credit form, and any other type prints
					// nothing.
					if (option.equals("1") && _chkCard.isChecked()) {
						if (receptDrink) {
							new printBankResultTotal(Activity_DA251T0R01.this, _printerUtil, _entityCert, _entityBankDBResult, detailArr, retrvArr, _entityInvoice, isCustomer, cardPrintsuccFlag);
						}
						else if (_entityCert.getVAN_TYP().equals("BB") || _entityCert.getVAN_TYP().equals("KFTC"))
						{
							new printBankResult(Activity_DA251T0R01.this, _printerUtil, _entityInvoice, _entityCert, _entityBankDBResult, isCustomer, cardPrintsuccFlag);
						}
						else if (_entityCert.getVAN_TYP().equals("BBCD"))
						{
							new printCreditResult(Activity_DA251T0R01.this, _printerUtil, _entityCert, _entityBankDBResult, isCustomer, cardPrintsuccFlag);
						}
						
						
					} else {
						
						if (receptDrink) {
							
							if (isCustomer) {
								
								// SAL_TYP "11" adds an extra label to the copy line of either
								// copy.
								if (_entityInvoice.getSAL_TYP().equals("11")) {

									printUtil.printOneLine(_printerUtil, "[고객용]                      겟주(getju)", false, false, false);
								} else
									printUtil.printOneLine(_printerUtil, "[고객용]", false, false, false);
								
							} else {
								
								if (_entityInvoice.getSAL_TYP().equals("11")) {

									printUtil.printOneLine(_printerUtil, "[가맹점용]                    겟주(getju)", false, false, false);
								} else
									printUtil.printOneLine(_printerUtil, "[가맹점용]", false, false, false);
								
							}

							printHeaderFooter ph1 = new printHeaderFooter();
							ph1.printHeader(Activity_DA251T0R01.this, _printerUtil, _entityInvoice);

							if (detailArr != null && detailArr.size() > 0) {

								// The last argument is true only for SAL_TYP "81"; printSale
								// receives it as a flag.
								new printSale(Activity_DA251T0R01.this, _printerUtil, detailArr, _entityInvoice.getSAL_TYP().equals("81"));

							}

							if (retrvArr != null && retrvArr.size() > 0) {

								new printRetrv(Activity_DA251T0R01.this, _printerUtil, retrvArr, _entityInvoice.getBIZ_ITM());

							}

							if (_chkSlip.isChecked()) {

								new printSlip(Activity_DA251T0R01.this, _printerUtil, _entityInvoice, _arrEntityInvoiceSlipMaster, _entityInvoiceRentalMaster, printBalAmt, detailBalAmt, isCustomer, _entityInvoice.getSAL_TYP());
								
							}

							// 서명 이미지 출력
							if (!isCustomer && BonaLocalDBUtil.simpleSelectSystemOption(Activity_DA251T0R01.this, "A504").equals("Y")) {
								// The last saved signature image is printed only on the member
								// copy when option A504 is "Y", followed by a solid line.
								printUtil.printBitmap(_printerUtil, getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "XMS_LAST_SIGN_BITMAP.png");
								
								printUtil.printSolidLine(_printerUtil);
								
							}

							// 푸터 출력
							printHeaderFooter pf1 = new printHeaderFooter();
							pf1.printFooterAll(Activity_DA251T0R01.this, _printerUtil);
							
						} else {
							
							if (_chkCard.isChecked()) {
								// Printing the statement alone marks it done, so the PRINT3 prompt
								// after the log update is skipped.
								CARD_PRINT_RESULT = true;
								if (_entityCert.getVAN_TYP().equals("BB") || _entityCert.getVAN_TYP().equals("KFTC"))
								{
									new printBankResult(Activity_DA251T0R01.this, _printerUtil, _entityInvoice, _entityCert, _entityBankDBResult, isCustomer, cardPrintsuccFlag);
								}
								else if (_entityCert.getVAN_TYP().equals("BBCD"))
								{
									new printCreditResult(Activity_DA251T0R01.this, _printerUtil, _entityCert, _entityBankDBResult, isCustomer, cardPrintsuccFlag);
								}
							}
						}
						
						// 여기서 채권을 출력한다.
						if (!receptDrink && !_chkCard.isChecked()) {

							// Reached only with no section and no card checked. Balances print
							// with header and footer when printBalAmt is set; otherwise an alert
							// is shown on the UI thread, since this code runs on a worker.
							if (printBalAmt) {
								printHeaderFooter ph1 = new printHeaderFooter();
								ph1.printHeader(Activity_DA251T0R01.this, _printerUtil, _entityInvoice);

								new printSlip(Activity_DA251T0R01.this, _printerUtil, _entityInvoice, _arrEntityInvoiceSlipMaster, _entityInvoiceRentalMaster, printBalAmt, detailBalAmt, isCustomer, _entityInvoice.getSAL_TYP());

								// 푸터 출력
								printHeaderFooter pf1 = new printHeaderFooter();
								pf1.printFooterAll(Activity_DA251T0R01.this, _printerUtil);
								
							} else {
								
								// 여기에 팝업
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										
										showAlert("채권을 출력할 수 없습니다.");

									}

								});

							}
							
						}

					}
					
					// The feed and the 6200 message come after every branch, so the print log is
					// updated even when nothing was printed; an exception skips both.
					printUtil.feed(_printerUtil);

					/* 출력 후 처리 */
					_handler.sendEmptyMessage(6200);

				}	catch (Exception e) {

					e.printStackTrace();

				}
			}
		}).start();
	}
	
	/**
	 * Prints only the statement, chosen by the certificate's VAN_TYP, and marks it done. It posts
	 * no 6200 message, so no print log update follows.
	 */
	private void goPrintCard()
	{
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 출력한다
				try {
					boolean printsuccFlag = false;
					BonaPrintUtil printUtil = new BonaPrintUtil();
					if (_entityCert.getVAN_TYP().equals("BB") || _entityCert.getVAN_TYP().equals("KFTC"))
					{
						new printBankResult(Activity_DA251T0R01.this, _printerUtil, _entityInvoice, _entityCert, _entityBankDBResult, isCustomer, printsuccFlag );
					}
					else if (_entityCert.getVAN_TYP().equals("BBCD"))
					{
						new printCreditResult(Activity_DA251T0R01.this, _printerUtil, _entityCert, _entityBankDBResult, isCustomer, printsuccFlag);
					}
					
					printUtil.feed(_printerUtil);
					
					/* 출력 후 처리 */
					CARD_PRINT_RESULT = true;
					
				}	catch (Exception e) {
					
					e.printStackTrace();
					
				}
			}
		}).start();
	}
	
	/**
	 * Records the print through service da251t0r01_u01 using the sale number, sale date and
	 * customer code; the reply goes to the HANDLER_UPDATE_PRINT_LOG case.
	 */
	private void updateAfterPrint() {

		showProgressDialog("디오니소스 서버 조회중...");
		// REQUEST 헤더
		_reqMgr = new BonaJsonManager();
		_reqMgr.setHeaderAttribute("gv_dbUid",
				BonaLocalDBUtil.simpleSelectKey(this, 7005));
		_reqMgr.setHeaderAttribute("gv_userId",
				BonaLocalDBUtil.simpleSelectKey(this, 7001));
		_reqMgr.setHeaderAttribute("NODE_CODE",
				BonaLocalDBUtil.simpleSelectKey(this, 7002));

		_reqMgr.setHeaderAttribute("SAL_NO", BonaLocalDBUtil.simpleSelectVariable(this,
				"TEMP_SAL_NO"));
		_reqMgr.setHeaderAttribute("SAL_DT", BonaLocalDBUtil.simpleSelectVariable(this,
				"TEMP_SAL_DT"));
		_reqMgr.setHeaderAttribute("CUST_CD", BonaLocalDBUtil.simpleSelectVariable(this,
				"TEMP_CUST_CD"));

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Message msg = new Message();
					msg.what = HANDLER_UPDATE_PRINT_LOG;
					// 출력 이력 업데이트
					msg.obj = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "xms", "da251t0r01_u01", _reqMgr.getJSONString());

					if (!checkRespMsg((String[]) msg.obj)) {

						return;

					}

					_handler.sendMessage(msg);
				} catch (UnsupportedEncodingException e) {

					hideProgressDialog();

					e.printStackTrace();

				}
			}

		}).start();
	}

	@Override
	public void onBackPressed() {
		
		// Uses the same navigation as the finish button, except that super.onBackPressed then
		// closes this screen.
		if (BonaLocalDBUtil.simpleSelectOption(this, "DA251T0R01_15").equals("1")) {
			
			Intent intent = new Intent(this, Activity_DA251T0I01.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.animation_up, R.anim.animation_none);
			
			Activity_DA251T0I01 activity_da251t0i01 = (Activity_DA251T0I01) Activity_DA251T0I01.activity_DA251T0I01;
			
			if (activity_da251t0i01 != null) {
				activity_da251t0i01.finish();
			}
			
			Activity_DA311T0E01 activity_da311t0e01 = (Activity_DA311T0E01) Activity_DA311T0E01.activity_DA311T0E01;
			
			if (activity_da311t0e01 != null) {
				activity_da311t0e01.finish();
			}
			
		}
		
		super.onBackPressed();
		
	}

	@Override
	public void callBackResponse(byte[] data) {

	}
	
	@Override
	public void callBackFail(byte[] data) {

	}
	
	/**
	 * For flag 8301, any checked section sends the invoice image first, and the statement can
	 * follow through postSendInvoiceKakao. With no section checked, the statement is sent only if
	 * the card box is checked and it has not already been printed or sent.
	 */
	@Override
	public void onAuthSuccessReturn(int flagType) {
		
		if (flagType == 8301) {
			
			// 카카오 명세서 인증번호
			if (_chkSale.isChecked() || _chkRetrv.isChecked() || _chkSlip.isChecked()) {
				
				sendKakao();
				
			} else {
				
				if (CARD_PRINT_RESULT || !_chkCard.isChecked()) {
					
					Toast.makeText(this, "전송할 항목을 선택해주세요.", Toast.LENGTH_SHORT).show();
					return;
					
				}
				
				sendKakaoCard();
				
			}
			
		}
		
	}
	
	// 명세서 이미지 파일 업로드 후 알림톡 전송
	private void postOCIFile(String filePath, boolean isInvoiceImg) {

		// A null client skips the upload silently. Otherwise the image is sent as the multipart
		// field "file", and on success payload[0].id from the reply becomes the link in the
		// message built by makeInfoKakao.
		retrofitClientOCI = RestApiClientOCI.getInstance("OCI_API_KEY_PLACEHOLDER");
		if (retrofitClientOCI != null) {

			File file = new File(filePath);
			// The RequestBody.create(MediaType, File) form streams the file from disk when the
			// request is written.
			RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
			MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);

			apiOCI = retrofitClientOCI.getapiOCI();
			Call<ResponseBody> call = apiOCI.postOCIFile(
					"*/*"
					, getPreferences("AUTHTOKEN")
					, "MOBILE-INVOICE"
					, "XMS-MOBILE"
					, BonaLocalDBUtil.simpleSelectKey(Activity_DA251T0R01.this, 7001)
					, part);

			call.enqueue(new Callback<ResponseBody>() {
				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					String OCI_FILE_ID = null;
					if (response.isSuccessful()) {
						try {
							// Any failure from reading the body to sending the message ends in one
							// alert, since all of it runs inside this try.
							String result = response.body().string();
							JSONObject jo_accessToken = new JSONObject(result);
							JSONArray JSONTokenMenu = jo_accessToken.getJSONArray("payload");
							JSONObject jo_payload = (JSONObject) JSONTokenMenu.get(0);
							OCI_FILE_ID = jo_payload.get("id").toString();
							postSendInvoiceKakao(makeInfoKakao(OCI_FILE_ID, isInvoiceImg));
						} catch (Exception e) {
							showAlert("알림톡 메세지 제작 오류");
						}
					}  else {
						showAlert("파일 업로드 실패");
					}
				}
				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
					showAlert("파일 업로드 서버 접속실패");
				}
			});
		}
	}

	// 알림톡 전송
	private void postSendInvoiceKakao(Entity_InfoKakao infoKakao) {
		// Sends the built message with the stored AUTHTOKEN preference and the client id from a
		// new ReqToken. Retrofit delivers these callbacks on the Android main thread, so showAlert
		// is called directly.
		retrofitClientKakao = RestApiClientKakao.getInstance("KAKAO_API_KEY_PLACEHOLDER");

		ReqToken reqToken = new ReqToken();
		if (retrofitClientKakao != null) {
			apiKakao = retrofitClientKakao.getapiKakao();
			Call<ResponseBody> call = apiKakao.postSendInvoiceKakao(
					getPreferences("AUTHTOKEN")
					, reqToken.getClientId()
					, infoKakao);
			call.enqueue(new Callback<ResponseBody>() {
				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					if (response.isSuccessful()) {
						// After the invoice message, if the statement is checked and not yet sent,
						// the KAKAO_CARD prompt is raised; the completion alert is shown as well
						// in either case.
						if (!CARD_PRINT_RESULT && _chkCard.isChecked()) {
							
							showAlert(ALERT_KIND.DIONYSOS_ALERT_YNC, "금융명세서를 전송하시겠습니까", "KAKAO_CARD");
							
						}
						
						showAlert("명세서 알림톡 전송을 완료했습니다.");
					} else {
						showAlert("명세서 알림톡 전송을 실패했습니다.");
					}
				}
				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
					showAlert("알림톡 서버 접속실패");
				}
			});
		}
	}

	// 알림톡 메시지 본문 생성
	private String makeMessageKakao(String delimiter, boolean isInvoiceImg) {

		// Builds seven text lines joined by the given delimiter: a greeting with the company name,
		// the document kind chosen by isInvoiceImg, a prompt, the formatted invoice date, the
		// sender, the receiving customer and the company phone. The format has twelve
		// placeholders, matched in order by the arguments.
		final String COM_NM = BonaLocalDBUtil.simpleSelectOne(this, "COM_NM", "GLOBAL_DATA_COMPANY_INFO");
		final String TEL_NO1 = BonaLocalDBUtil.simpleSelectOne(this, "TEL_NO1", "GLOBAL_DATA_COMPANY_INFO");

		return String.format("안녕하세요. %s 입니다.%s" +
							"다음과 같이 %s가 도착하였습니다.%s" +
							"아래 확인버튼을 눌러 확인하여 주시기 바랍니다.%s" +
							"기준일자 : %s%s" +
							"발송업체 : %s%s" +
							"수신업체 : %s%s" +
							"전화번호 : %s"
				, COM_NM, delimiter
				,
				isInvoiceImg ? "주류판매계산서" : "주류결제금융명세서"
				, delimiter, delimiter
				, BonaDateUtil.stringToFormatDate(_entityInvoice.getDT()), delimiter
				, COM_NM, delimiter
				, _entityInvoice.getCUST_NM(), delimiter
				, TEL_NO1);

	}

	// 알림톡 전송 정보 생성
	private Entity_InfoKakao makeInfoKakao(String ociFileID, boolean isInvoiceImg) {

		Entity_InfoKakao infoKakao = new Entity_InfoKakao();
		// The sender is local key 7003 and key 7001 joined by "_", and the phone number is the
		// customer's SMS number after removeWord.
		infoKakao.setSender(BonaLocalDBUtil.simpleSelectKey(this, 7003) + "_" + BonaLocalDBUtil.simpleSelectKey(this, 7001));
		infoKakao.setPhoneNumber(BonaStringUtil.removeWord(_entityInvoice.getSMS_TEL_NO()));
		infoKakao.setType(API_KAKAO_TYPE);
		infoKakao.setDelimiter("|");
		infoKakao.setMessage(makeMessageKakao(infoKakao.getDelimiter(), isInvoiceImg));

		ArrayList<Entity_InfoKakaoLinks> links = new ArrayList<>();
		Entity_InfoKakaoLinks kakaoLinks = new Entity_InfoKakaoLinks();
		kakaoLinks.setId(API_KAKAO_ID);
		// The link's url and subUrl are both the download base from MainActivity followed by the
		// uploaded file id, so both open the same image.
		kakaoLinks.setUrl(MainActivity.OCI_FILE_DOWNLOAD_URL + ociFileID);
		kakaoLinks.setSubUrl(MainActivity.OCI_FILE_DOWNLOAD_URL + ociFileID);
		links.add(kakaoLinks);

		infoKakao.setLinks(links);
		return infoKakao;

	}
	
}
