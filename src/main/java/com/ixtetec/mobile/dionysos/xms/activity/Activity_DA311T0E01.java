/*
 * Runs a deposit-slip screen for one customer. It loads or creates a slip master on the server,
 * builds one detail row per enabled account from the local account table, and saves the edited row
 * through a background request. Every worker thread posts the server's String[] reply to _handler
 * under a message code, and handleMessage parses it and redraws the header, list and sum panel.
 * Card rows read a card through BonaBXPrinterUtil, pick a merchant certificate and then pay
 * through BN_Bank, ManagerBaseKFTC, BonaCreditNet or an external payment app. Payment results are
 * stored in a local result table, saved as a slip row, and then lead to an SMS offer, a print
 * prompt or the invoice screen. TEMP_* variables in the local DB carry the sale, retrieval and
 * slip keys between screens, and onDestroy clears them unless the screen is leaving through PREV
 * or NEXT.
 */
package com.ixtetec.mobile.dionysos.xms.activity;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.Toast;

import com.ixtetec.kftc.Data.InfoBaseKFTCTransfer0;
import com.ixtetec.kftc.Data.InfoBaseKFTCTransfer1;
import com.ixtetec.kftc.Manager.ManagerBaseKFTC;
import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.StringDoc;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Bluetooth;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_CardPay;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_InputNumber;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Mx;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Password;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Pin;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_SaleCust;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_SignPad;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_AccountInfo;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_Bank;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_SalChrgCd;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_Bluetooth;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_SlipAccount;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankReq2100;
import com.ixtetec.mobile.dionysos.xms.entity.credit.Entity_CreditPay;
import com.ixtetec.mobile.dionysos.xms.entity.credit.Entity_CreditResponse;
import com.ixtetec.mobile.dionysos.xms.entity.invoice.Entity_Invoice;
import com.ixtetec.mobile.dionysos.xms.entity.retrv.Entity_RetrvDetail;
import com.ixtetec.mobile.dionysos.xms.entity.sale.Entity_SaleDetail;
import com.ixtetec.mobile.dionysos.xms.entity.sale.Entity_SaleMaster;
import com.ixtetec.mobile.dionysos.xms.entity.sale.Entity_SearchMaster;
import com.ixtetec.mobile.dionysos.xms.entity.slip.Entity_SlipDetail;
import com.ixtetec.mobile.dionysos.xms.entity.slip.Entity_SlipMaster;
import com.ixtetec.mobile.dionysos.xms.entity.smartorder.OrderNo.PatchOrdStat;
import com.ixtetec.mobile.dionysos.xms.report.printBankResult;
import com.ixtetec.mobile.dionysos.xms.report.printBankResultTotal;
import com.ixtetec.mobile.dionysos.xms.report.printCreditResult;
import com.ixtetec.mobile.dionysos.xms.restApi.RestApiAuth;
import com.ixtetec.mobile.dionysos.xms.restApi.RestApiClientAuth;
import com.ixtetec.mobile.dionysos.xms.restApi.RestApiClientSo;
import com.ixtetec.mobile.dionysos.xms.restApi.RestApiSo;
import com.ixtetec.mobile.dionysos.xms.uc.uc_EditText_NumberComma;
import com.ixtetec.mobile.dionysos.xms.ul.adapter.ul_adapter_activity_da311t0e01_01;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaStringUtil;
import com.ixtetec.mobile.dionysos.xms.util.IxteTecNet;
import com.ixtetec.mobile.dionysos.xms.util.IxteTecUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaCreditNet;
import com.ixtetec.mobile.dionysos.xms.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.xms.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.xms.util.BonaMmsUtil;
import com.bxl.smartcardrw.util.SmartCardCash;
import com.micesoft.bonavan.BN_Bank;
import com.micesoft.info.PDAInfo;
import com.micesoft.listener.OnResponseListener;
import com.micesoft.receiver.BonaVanBroadcastReceiver;
import com.micesoft.util.Util;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import jpos.events.StatusUpdateEvent;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Response;

/**
 * This activity is itself the listener for clicks, list item clicks, VAN responses, IC card
 * status, Bluetooth events and KFTC manager callbacks, so all of them arrive on this one instance.
 *
 * Payment screen for a slip. Every server, card-reader, printer and payment callback is routed
 * through _handler by message code.
 *
 * Sale-slip entry screen. It registers as the listener for clicks, list items, responses,
 * smart-card status, Bluetooth and the KFTC manager.
 *
 * Slip entry screen for one customer: one master plus a list of detail rows built from the account
 * table. It also holds bank, IC card, credit payment, printer and MMS helpers for the same slip.
 *
 * Deposit entry screen for a slip's detail rows. Rows with ACCT_FG 11, 12 or 15 are paid through a
 * card-read dialog, and other payable rows are settled directly. Dialog results return through the
 * callbacks below.
 *
 * Card and bank payment screen. Payment results arrive through several callbacks and are funneled
 * into _handler by message code, so each callback only decides which code to post.
 *
 * Screen that marks getju orders delivered, records the result of a two-stage KFTC transfer, and
 * hands card payment to the IC Pay app.
 */
// Activity that handles bank card payment, credit payment, slip master and detail data,
// MMS sending and alert dialog callbacks.
public class Activity_DA311T0E01 extends Activity_Base
	implements View.OnClickListener, Icd_Pin, AdapterView.OnItemClickListener, OnResponseListener
	, SmartCardCash.ICStatusUpdateListener, IActivity_Bluetooth,
		ManagerBaseKFTC.InterfaceManagerBaseKFTC {
	private RestApiAuth apiAuth;
	private RestApiClientAuth retrofitClientAuth;
	/**
	 * apiSo and retrofitClientSo are assigned inside patchGjOrderStat just before the order-status
	 * PATCH call, and they are fetched again on every call rather than kept from onCreate.
	 */
	private RestApiSo apiSo;
	private RestApiClientSo retrofitClientSo;


	/**
	 * Same value as the literal request code 600 that the 6201 case uses to launch Activity_Key_In
	 * and that onActivityResult tests, so the literals and this constant must change together.
	 */
	public static final int KEY_IN_REQUEST = 600;

    BonaFormAuth _formAuth = new BonaFormAuth();
	/**
	 * Static handle to the current instance, assigned in iniVariables; each new instance of this
	 * screen overwrites it.
	 */
	public static Activity_Base activity_DA311T0E01;


	//region Field var
	/*
	 * 전역변수 선언 영역 
	 */
	EditText _calSLIP_DT;
	/**
	 * Navigation arrows to the neighbouring screens; onPostCreate disables them, together with the
	 * list, when the intent's TEMPLIST entry has SAL_TYP "11".
	 */
	ImageView _btn_PREV;
	ImageView _btn_NEXT;

	/**
	 * Header amount fields filled from _entitySlipMaster by loadViewFromData; the balance and
	 * total fields further down are filled by loadViewSumPanel instead.
	 */
	uc_EditText_NumberComma _edtSUM_AMT;
	uc_EditText_NumberComma _edtPRMC_AMT; 	//할인액
	uc_EditText_NumberComma _edtTOT_AMT;
	uc_EditText_NumberComma _edtRETRV_AMT; 	//회수금
	uc_EditText_NumberComma _edtGRNT_AMT; 	//위탁금
	uc_EditText_NumberComma _edtPRE_BAL; 	//전잔액
	uc_EditText_NumberComma _edtA_PRE_BAL; 	//전잔액
	uc_EditText_NumberComma _edtB_PRE_BAL; 	//전잔액

	/**
	 * Summary rows. setNewMaster hides the sum, guarantee, promotion, retrieval and total rows for
	 * a slip started from scratch, and initLayout hides the lend and balance rows according to
	 * system options B220 and B210 and option DA311T0E01_05.
	 */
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


    // ComboBox
	EditText _cboCUST_CD;
	EditText _cboSAL_CHRG_CD; //담당자
	/**
	 * These two show SLIP_TOT_AMT and CRD_AMT as computed locally by loadViewSumPanel, not values
	 * read straight from the server.
	 */
	uc_EditText_NumberComma _uedtSLIP_TOT_AMT;
	uc_EditText_NumberComma _uedtCRD_AMT;

	ImageView _imgTOT_AMT;
	ImageView _imgSUM_AMT;

	uc_EditText_NumberComma _uedtCUR_BAL; //선불카드 잔액

	Button _btnInvoice; //계산서 발행
	Button _btnBankBalance; //은행잔액조회

    // Cd
	Cd_WheelCombo _cdCombo;
	/**
	 * Dialog fields are recreated on each use; the dialogs report back through the on...Return
	 * callbacks of this activity, which choose their branch by the KIND or TAG string given at
	 * creation.
	 */
	Cd_WheelDate _cdDate;

	Cd_SaleCust _cdSaleCust;
	Cd_Password _cdPwd;
	/**
	 * The number dialog is opened with a TAG of either "RETRV_SELECT" or the selected row's
	 * ACCT_FG, and onNumberCdDialogReturn branches on that tag.
	 */
	Cd_InputNumber _cdInputNumber;
	Cd_Mx _cdMx;
	Cd_Bluetooth _cdBluetooth;
	/**
	 * Card payment dialog created from a row tap; onCardPayAmtReturn receives its amounts, and
	 * onCardReadMsrData dismisses it once a card has been read.
	 */
	Cd_CardPay _cdCardPay;
	Cd_SignPad _cdSign;

	/**
	 * Its row positions index _arrEntitySlipDetail directly, so the adapter's selected row is used
	 * as a list index throughout the handler and the dialog callbacks.
	 */
	ListView _listView;

	//region Manager
	// json으로 parse
	BonaJsonManager _reqMgr;
	// 카드결재 영수증을 전송한다.
	BonaMmsUtil _mmsUtil;
    // SOUND
	SoundPool _sound;
	/**
	 * Sound IDs returned by SoundPool.load in initLayout; failed card reads play the fail sound at
	 * volume 0.2 and good reads the success sound at full volume.
	 */
	int _succSound = 0;
	int _failSound = 0;

    // BONABX
	BonaBXPrinterUtil _bxlPrinterUtil; //블루투스 바코드 프린터
	/**
	 * Registered for connectivity changes in iniVariables and unregistered in onDestroy; the two
	 * calls must stay paired.
	 */
	BonaVanBroadcastReceiver _receiver;

    /**
     * Account codes for slip lines. The handler compares against the same literals ("10", "11",
     * "12") directly.
     */
	//현금
    final String SLIP_ACCOUNT_CODE_CASH = "10";
    final String SLIP_ACCOUNT_CODE_BANK_CARD = "11";
    final String SLIP_ACCOUNT_CODE_CREDIT_CARD = "12";
    final String SLIP_ACCOUNT_CODE_BANK_ACCOUNT = "13";
	//판촉
    final String SLIP_ACCOUNT_CODE_PROM = "14";
    final String SLIP_ACCOUNT_CODE_CASH_IC = "15";
    final String SLIP_ACCOUNT_CODE_INCENTIVE = "20";
    final String SLIP_ACCOUNT_CODE_DC = "21";

	/**
	 * Value of option SEND_MMS; only "1" lets onSignPadReturn offer to send the payment result by
	 * message.
	 */
	String _mmsOption;
	//endregion Manager

	//region BXL
	BluetoothDevice _btDevice;
	// 타당성검토 Data
	Entity_BankCert _entityCert;

	//endregion BXL
	//endregion Field var

	//region Adapter
	ul_adapter_activity_da311t0e01_01 _adapter;
	//endregion Adapter

	//region Entity Var
	IxteTecUtil.CARD_WORKING_STATE _cardWorkingState; //신용카드 모듈
	/**
	 * Certificates are loaded once in iniVariables: certificated bank entries here, and entries
	 * with VAN type "BBCD" and "BBIC" in the next two lists. A list with one entry is used
	 * directly; more than one opens the Cd_Mx chooser.
	 */
	ArrayList<Entity_BankCert> _arrEntityBankCert; 		//계좌번호 과거내역

    // ZP
	ArrayList<Entity_BankCert> _arrEntityCreditCert; 		//과거 카드 리스트
	ArrayList<Entity_BankCert> _arrEntityICCert; 			//IC카드 사용자 리스트
	ArrayList<Entity_Combo> _arrEntityComboSalChrgCd; //담당자 Combo
	/**
	 * Account definitions from the local account table; setNewDetail and setSearchedDetail walk
	 * them in order, so this order becomes the order of the rows on screen.
	 */
	ArrayList<Entity_SlipAccount> _arrEntitySlipAccount; //전표 계정 리스트

	ArrayList<Entity_SaleDetail> _arrEntitySaleDetail; //매출상세
	/**
	 * Rows shown in the list. Right after a server reply it briefly holds the raw detail rows,
	 * which setSearchedDetail reads by ACCT_FG before replacing the list with display rows.
	 */
	ArrayList<Entity_SlipDetail> _arrEntitySlipDetail; //지출결의서 상세
	/**
	 * Accounts read from the card as combo entries whose code is the 1-based position in the
	 * reader's account list; onComboDialogReturn subtracts 1 to index back into that list.
	 */
	ArrayList<Entity_Combo> _arrEntityAccount; //계좌번호 리스트
	/**
	 * Installment choices built in iniVariables, codes "00" and "02" to "12", shown for
	 * credit-card rows with KIND "QT".
	 */
	ArrayList<Entity_Combo> _arrEntityQuato;

	ArrayList<Entity_Bluetooth> _arrEntityBlueTooth;

	/**
	 * Sale master parsed from the reply to searchSaleForGjDeliComp; only the detail lines of that
	 * reply are used further, to mark getju lines delivered.
	 */
	Entity_SaleMaster _entitySaleMaster;
	// 전표마스터
	Entity_SlipMaster _entitySlipMaster;
	// 전표상세(결재정보)
	Entity_SlipDetail _entitySlipDetail;

    // getju
	Entity_SearchMaster tempList;

    // ★★★ 신용카드 결제 처리를 위한 선언.
	Entity_CreditPay _entityCreditPay; // 신용카드 전문용 Entity

	//region 여신계좌
	BonaCreditNet _bonaCreditNet;		//신용카드 결제 Class
	/**
	 * Gives access to the bank helper (get_bankUtil) for certificate checks, VAN addresses and
	 * bank codes, and parses VAN replies in the two BN_Bank callbacks.
	 */
	IxteTecNet _ixteTecNet;			//IC카드 결제 Class
	/**
	 * Replaced by the worker in startCreditPay; the 201 case reads its Res_cd, where "0000" counts
	 * as approval.
	 */
	Entity_CreditResponse _entityCreditResp;	//신용카드 결제 Response Entity


	/**
	 * Result record of the last payment. It is rebuilt from VAN replies, the credit reply or
	 * setKftcTransResult, stored locally by saveBankResult or saveCreditResult, and read by
	 * setMgrMasterDetail, the SMS text and the receipt printers.
	 */
	Entity_BankDBResult _entityBankDBResult;	//신용카드 결제 SqlLite Entity
	/**
	 * This must be true only after the collection save has run.
	 */
	//회수등록이 실행되었는지 알려주는 Flag
    boolean isRetrvSaveFlag = false;

	// 보증가능액 조회 data
	Entity_BankReq2100 _entityBankReq2100;

	/**
	 * Request and reply holders for the two-stage transfer; created in startBankPay and read back
	 * in KFTC_CompleteTransfer0, KFTC_CompleteTransfer1 and setKftcTransResult.
	 */
	InfoBaseKFTCTransfer0 mInfoBaseKFTCTransfer0;
	InfoBaseKFTCTransfer1 mInfoBaseKFTCTransfer1;
	/**
	 * Created in iniVariables with this activity as its listener, so transfer progress and results
	 * arrive through the KFTC_* callbacks at the end of the class.
	 */
	ManagerBaseKFTC mManagerBaseKFTC;

	//endregion 여신계좌

	//endregion Entity Var

	//region Variable
	Dal_Bank _dalBank;

	//region 여신계좌 Variable
	//회수금 B
    long _retrvAmt_B = 0;
	/**
	 * These are held as long, which avoids int overflow on large won amounts.
	 */
	//위탁금 C
    long _retrvAmt_C = 0;

	//region 문자열 변수
	private String _retrvNonSelect;		//회수금 미선택 처리 문자열
	/**
	 * _retrvSelect and _retrvNonSelect hold the two container account codes "52" and "53"; option
	 * RETRV_SELECT "0" makes "52" the selected one and any other value makes it "53". Tapping the
	 * retrieval amount edits the selected row.
	 */
	private String _retrvSelect;		//회수금 선택 처리 문자열
	//endregion 문자열 변수

	//전문수신중 연속전문이면 true, 아니면 false
    boolean _isChainData = false;
	//endregion 여신계좌 Variable

	//endregion Variable

    Handler _handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int msgWhat = msg.what;
            String temp = "";
            // temp holds the result code parsed from each JSON reply; every branch below treats
            // "0000" as success and otherwise shows the returned text in an alert.
            switch (msgWhat) {
                // Reply to searchCustInfo (code 24).
                case HANDLER_SEARCH_CUST_INFO:
                    hideProgressDialog();
                    try {
                        String arrRespBoard[] = (String[]) msg.obj;
                        temp = BonaStringUtil.getErrorFromJson(arrRespBoard[0]);
                        if (temp.equals("0000")) {
                            ArrayList<Entity_SlipMaster> arrEntity = BonaStringUtil.getJasonToEntity(arrRespBoard[0], Entity_SlipMaster.class);

                            // Only the first master row is used. The master must be set before
                            // setNewDetail, which reads its CUST_CD and RETRV_RCPT_AUTO_REFLCT_YN,
                            // and setNewDetail must run before loadViewFromDetailData builds the
                            // adapter from the new list.
                            _entitySlipMaster = arrEntity.get(0);
                            loadViewFromData();
                            setNewDetail();
                            loadViewFromDetailData();
                            loadViewSumPanel();
                        } else {
                            // A rejected customer is cleared from both the master and the field,
                            // so the slip is left without a customer until another one is picked.
                            _entitySlipMaster.setCUST_CD("");
                            _entitySlipMaster.setCUST_NM("");
                            _cboCUST_CD.setText("");

                            showAlert(temp);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Replies to searchMaster; 401 is the reload that follows a failed save or delete.
                // All four carry the master result in element 0 and the detail rows in element 1.
                case HANDLER_SEARCH_MASTER_FROM_SALE:
                case HANDLER_SEARCH_MASTER_FROM_RETRV:
                case HANDLER_SEARCH_MASTER_FROM_SLIP:
                case HANDLER_ERROR_OCCOR:

                    hideProgressDialog();

                    String arrRespBoard[] = (String[]) msg.obj;

                    temp = BonaStringUtil.getErrorFromJson(arrRespBoard[0]);

                    if (!temp.equals("0000")) {
                        showAlert(temp);
                        return;
                    }

                    temp = BonaStringUtil.getErrorFromJson(arrRespBoard[1]);

                    if (!temp.equals("0000")) {
                        showAlert(temp);
                        return;
                    }

                    try {

                        ArrayList<Entity_SlipMaster> arrEntity = BonaStringUtil.getJasonToEntity(arrRespBoard[0], Entity_SlipMaster.class);

                        // An empty master list means no slip exists yet for the linked sale or
                        // retrieval, so a new master is built from the TEMP_* values and filled
                        // with default rows.
                        if (arrEntity.size() != 0) {
                            _entitySlipMaster = arrEntity.get(0);

                            // Storing the slip number keeps later reloads with flag 401 and
                            // searchInvoice pointed at this slip.
                            if (_entitySlipMaster.getSLIP_NO() != null && !_entitySlipMaster.getSLIP_NO().equals("")) {
                                BonaLocalDBUtil.simpleSetVariable(Activity_DA311T0E01.this, "TEMP_SLIP_NO", _entitySlipMaster.getSLIP_NO());
                            }

                            _arrEntitySlipDetail = BonaStringUtil.getJasonToEntity(arrRespBoard[1], Entity_SlipDetail.class);

                            // The loop runs up to size inclusive. Index size is reached only when
                            // no row has ACCT_FG "10"; the current _entitySlipDetail is then
                            // turned into an A cash row and saved. Finding a "10" row earlier
                            // breaks out without saving.
                            for (int i = 0; i <= _arrEntitySlipDetail.size(); i++) {
                                // 현금 항목이 없으면 현금 0원 입금 저장
                                if (i == _arrEntitySlipDetail.size()) {
                                    _entitySlipDetail.setCRDT_FG("A");
                                    _entitySlipDetail.setACCT_FG("10");
                                    System.out.println("현금0원입금 save");
                                    save();
                                    break;
                                }

                                if (_arrEntitySlipDetail.get(i).getACCT_FG().equals("10")) {

                                    break;
                                }
                            }

                            // setSearchedDetail reads the raw rows just parsed and turns
                            // _arrEntitySlipDetail into display rows, so it must come after the
                            // parse.
                            setSearchedDetail();
                        } else {
                            // 검색된 데이터가 없는 경우 새로운 마스터 생성
                            setLinkedNewMaster();
                            setNewDetail();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showAlert("파싱 에러 ");
                        return;
                    }

                    // Both branches end by redrawing the header, the list and the sum panel; a
                    // parse failure returns before this and leaves the old view.
                    loadViewFromData();
                    loadViewFromDetailData();
                    loadViewSumPanel();
                    break;
                // Reply to searchInvoice with four result sets, each of which must report "0000"
                // before anything prints.
                case HANDLER_SEARCH_INVOICE:
                    hideProgressDialog();

                    String respSearchInvoiceValue[] = (String[]) msg.obj;

                    temp = BonaStringUtil.getErrorFromJson(respSearchInvoiceValue[0]);

                    if (!temp.equals("0000")) {
                        showAlert(temp);
                        return;
                    }

                    temp = BonaStringUtil.getErrorFromJson(respSearchInvoiceValue[1]);

                    if (!temp.equals("0000")) {
                        showAlert(temp);
                        return;
                    }

                    temp = BonaStringUtil.getErrorFromJson(respSearchInvoiceValue[2]);

                    if (!temp.equals("0000")) {
                        showAlert(temp);
                        return;
                    }

                    temp = BonaStringUtil.getErrorFromJson(respSearchInvoiceValue[3]);

                    if (!temp.equals("0000")) {
                        showAlert(temp);
                        return;
                    }

                    try {
                        // Only elements 0, 1 and 3 are parsed; element 2 is checked for its result
                        // code and not used further.
                        ArrayList<Entity_SaleDetail> arrSaleDetail = BonaStringUtil.getJasonToEntity(respSearchInvoiceValue[0], Entity_SaleDetail.class);
                        ArrayList<Entity_RetrvDetail> arrRetrvDetail = BonaStringUtil.getJasonToEntity(respSearchInvoiceValue[1], Entity_RetrvDetail.class);
                        ArrayList<Entity_Invoice> arrInvoice = BonaStringUtil.getJasonToEntity(respSearchInvoiceValue[3], Entity_Invoice.class);
                        Entity_Invoice entityInvoice = new Entity_Invoice();

                        // With no invoice row the alert tag SEARCH_INVOICE_FAIL makes
                        // onAlertDialog post 6200, which ends the print flow.
                        if (arrInvoice.size() == 0) {
                            showAlert("해당 거래처 정보가 없습니다.", "SEARCH_INVOICE_FAIL");
                            return;
                        } else {
                            entityInvoice = arrInvoice.get(0);

                            // Option DA251T0R01_07 set to "1" prints the total receipt with sale
                            // and retrieval lines; any other value prints the bank result alone.
                            // Each kind is printed twice, first with the flag true and then false,
                            // with a 3-second sleep on the handler's thread between them.
                            boolean isValue = (BonaLocalDBUtil.simpleSelectOption(Activity_DA311T0E01.this, "DA251T0R01_07").equals("1")) ? true : false;
                            if (isValue) {
                                new printBankResultTotal(Activity_DA311T0E01.this, _bxlPrinterUtil, _entityCert, _entityBankDBResult, arrSaleDetail, arrRetrvDetail, entityInvoice, true, false);

                                try {
                                    Thread.sleep(3000L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                new printBankResultTotal(Activity_DA311T0E01.this, _bxlPrinterUtil, _entityCert, _entityBankDBResult, arrSaleDetail, arrRetrvDetail, entityInvoice, false, false);
                            } else {
                                new printBankResult(Activity_DA311T0E01.this, _bxlPrinterUtil, entityInvoice, _entityCert, _entityBankDBResult, true, false);

                                try {
                                    Thread.sleep(3000L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                new printBankResult(Activity_DA311T0E01.this, _bxlPrinterUtil, entityInvoice, _entityCert, _entityBankDBResult, false, false);
                            }

                            // 6200 has an empty case below, so posting it only marks the end of
                            // the print flow.
                            _handler.sendEmptyMessage(6200);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showAlert("파싱 에러 ", "SEARCH_INVOICE_FAIL");
                        return;
                    }

                    _handler.sendEmptyMessage(6200);
                    break;
                // Approved bank payment: the result is stored first, then bonaVanUpdate sends the
                // 4700 update with isChkErr4700 raised, so a failure callback for it posts 1401,
                // as does any reply whose job code is not "2100" or "0210".
                case HANDLER_BANK_PAY_SUCCESS:
                    saveBankResult();
                    showProgressDialog("거래정보 업데이트...");
                    bonaVanUpdate();
                    break;
                // Bank-side refusal: the alert shows BANK_ERR_CD and the message, and the refused
                // result is still stored locally.
                case HANDLER_BANK_PAY_BANK_FAIL:
                    hideProgressDialog();

                    showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE,
                            _entityBankDBResult.getBANK_ERR_CD() + " : " + _entityBankDBResult.getERR_MSG());
                    saveBankResult();
                    break;
                // VAN-side refusal shows ERR_CD instead; the result is stored the same way.
                case HANDLER_BANK_PAY_VAN_FAIL:
                    hideProgressDialog();
                    showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE,
                            _entityBankDBResult.getERR_CD() + " : " + _entityBankDBResult.getERR_MSG());
                    saveBankResult();
                    break;
                // msg.obj is the text built by callBackFail: the raw reply, the job code, or the
                // reply's code and message fields.
                case HANDLER_BANK_PAY_CALLBACK_ERR:
                    showAlert((String) msg.obj);
                    break;
                case HANDLER_CREDIT_PAY_START:
                    showProgressDialog("신용결제 승인요청 중입니다...");
                    break;
                // On approval the credit result is stored before save, because setMgrMasterDetail
                // sends the AMT of a "12" row from the _entityBankDBResult that saveCreditResult
                // has just replaced. A refusal is stored too, but no slip row is saved.
                case HANDLER_CREDIT_PAY_RESULT:
                    if (_entityCreditResp.getRes_cd().equals("0000")) {
                        saveCreditResult();
                        // 아무 이상 없이 거래가 성공적으로 이루어진 경우
                        save();
                    } else {
                        hideProgressDialog();
                        showAlert(_entityCreditResp.getRes_msg());
                        saveCreditResult();
                    }
                    break;
                // Reply to searchSaleForGjDeliComp (code 31), the first step of marking a getju
                // order delivered.
                case HANDLER_UPD_GJDELI_SO:
                    arrRespBoard = (String[]) msg.obj;

                    if (checkRespMsg(arrRespBoard) == false) {
                        return;
                    }

                    temp = BonaStringUtil.getErrorFromJson(arrRespBoard[0]);

                    if (!temp.equals("0000")) {
                        showAlert(temp);
                        return;
                    }

                    try {
                        // Element 0 holds the sale master and element 1 its lines;
                        // patchGjOrderStat takes the order date and number from the first line and
                        // then walks all lines.
                        ArrayList<Entity_SaleMaster> arrSaleMaster = BonaStringUtil.getJasonToEntity(arrRespBoard[0], Entity_SaleMaster.class);
                        _entitySaleMaster = arrSaleMaster.get(0);

                        _arrEntitySaleDetail = BonaStringUtil.getJasonToEntity(arrRespBoard[1], Entity_SaleDetail.class);
                        patchGjOrderStat(_arrEntitySaleDetail);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showAlert("파싱 에러 ");
                        return;
                    }
                    break;
                // Reply to each updGjDeliComp request (code 32); each line that was sent posts its
                // own reply here.
                case HANDLER_UPD_GJDELI_ERP:
                    hideProgressDialog();

                    arrRespBoard = (String[]) msg.obj;

                    if (checkRespMsg(arrRespBoard) == false) {
                        return;
                    }

                    temp = BonaStringUtil.getErrorFromJson(arrRespBoard[0]);

                    if (!temp.equals("0000")) {
                        showAlert(temp);
                        return;
                    }

                    try {
                        // onBackPressed2 leaves through the base back handling, skipping the getju
                        // prompt that this class's onBackPressed would raise again.
                        onBackPressed2();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showAlert("파싱 에러 ");
                        return;
                    }
                    break;

                // Replies to save (40 for a new slip, 41 for an existing one) with four result
                // sets; element 2 holds the saved master and element 3 its rows.
                case HANDLER_SAVE_NEW:
                case HANDLER_SAVE_UPDATE:

                    hideProgressDialog();
                    arrRespBoard = (String[]) msg.obj;

                    // When checkRespMsg rejects the reply, the screen is reloaded from the server
                    // with flag 401, so the view is rebuilt from what the server holds.
                    if (checkRespMsg(arrRespBoard) == false) {
                        searchMaster(HANDLER_ERROR_OCCOR);
                        return;
                    }

                    temp = BonaStringUtil.getErrorFromJson(arrRespBoard[0]);

                    // Alerts tagged ERROR_CLEAR are passed straight to the base dialog handling in
                    // onAlertDialog.
                    if (!temp.equals("0000")) {
                        showAlert(temp, "ERROR_CLEAR");
                        return;
                    }

                    temp = BonaStringUtil.getErrorFromJson(arrRespBoard[1]);

                    if (!temp.equals("0000")) {
                        showAlert(temp, "ERROR_CLEAR");
                        return;
                    }

                    temp = BonaStringUtil.getErrorFromJson(arrRespBoard[2]);

                    if (!temp.equals("0000")) {
                        showAlert(temp, "ERROR_CLEAR");
                        return;
                    }

                    temp = BonaStringUtil.getErrorFromJson(arrRespBoard[3]);

                    if (!temp.equals("0000")) {
                        showAlert(temp, "ERROR_CLEAR");
                        return;
                    }
                    try {
                        // NEW_MASTER_INSERTED and the TEMP_* slip keys below are written from the
                        // saved master row, so reloads and the other screens find the slip by its
                        // new number.
                        BonaLocalDBUtil.simpleSetVariable(Activity_DA311T0E01.this, "NEW_MASTER_INSERTED", "1");
                        BonaJsonManager jsonManager = new BonaJsonManager(arrRespBoard[2]);
                        jsonManager.setRowPosition(0);

                        _entitySlipMaster.setSLIP_NO(jsonManager.getRowAttributeToString("SLIP_NO"));

                        BonaLocalDBUtil.simpleSelectVariable(Activity_DA311T0E01.this, "TEMP_SLIP_DT");
                        BonaLocalDBUtil.simpleSetVariable(Activity_DA311T0E01.this, "TEMP_SLIP_DT", jsonManager.getRowAttributeToString("SLIP_DT"));
                        BonaLocalDBUtil.simpleSetVariable(Activity_DA311T0E01.this, "TEMP_SLIP_NO", jsonManager.getRowAttributeToString("SLIP_NO"));
                        BonaLocalDBUtil.simpleSetVariable(Activity_DA311T0E01.this, "TEMP_CUST_CD", jsonManager.getRowAttributeToString("CUST_CD"));
                        BonaLocalDBUtil.simpleSetVariable(Activity_DA311T0E01.this, "TEMP_CUST_NM", jsonManager.getRowAttributeToString("CUST_NM"));
                        BonaLocalDBUtil.simpleSetVariable(Activity_DA311T0E01.this, "TEMP_CUST_STAT", jsonManager.getRowAttributeToString("CUST_STAT"));
                        BonaLocalDBUtil.simpleSetVariable(Activity_DA311T0E01.this, "TEMP_SAL_CHRG_CD", jsonManager.getRowAttributeToString("SAL_CHRG_CD"));
                        BonaLocalDBUtil.simpleSetVariable(Activity_DA311T0E01.this, "TEMP_SAL_CHRG_NM", jsonManager.getRowAttributeToString("SAL_CHRG_NM"));

                        // Element 3 holds the saved detail rows; they replace the list and go
                        // through setSearchedDetail just like a search reply.
                        _arrEntitySlipDetail = BonaStringUtil.getJasonToEntity(arrRespBoard[3], Entity_SlipDetail.class);
                        setSearchedDetail();
                        loadViewFromDetailData();
                        loadViewSumPanel();
                        loadViewFromData();

                        // The flag is raised by onNumberCdDialogReturn when the non-selected
                        // container row already held an amount. It is cleared here, and the first
                        // such row with a nonzero amount is copied with amount 0 and saved, which
                        // posts this case once more.
                        if (isRetrvSaveFlag) {
                            isRetrvSaveFlag = false;
                            for (int i = 0; i < _arrEntitySlipDetail.size(); i++) {
                                if (_arrEntitySlipDetail.get(i).getACCT_FG().equals(_retrvNonSelect)) {
                                    if (_arrEntitySlipDetail.get(i).getAMT() != 0) {
                                        // 처리될 금액을 0으로 처리
                                        _entitySlipDetail = new Entity_SlipDetail(_arrEntitySlipDetail.get(i));
                                        _entitySlipDetail.setAMT(0);
                                        break;
                                    }
                                }
                            }

                            save();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Reply to delete (code 42), with two result sets.
                case HANDLER_SAVE_DELETE:
                    hideProgressDialog();
                    arrRespBoard = (String[]) msg.obj;

                    if (checkRespMsg(arrRespBoard) == false) {
                        searchMaster(HANDLER_ERROR_OCCOR);
                        return;
                    }

                    temp = BonaStringUtil.getErrorFromJson(arrRespBoard[0]);

                    if (!temp.equals("0000")) {
                        showAlert(temp, "ERROR_CLEAR");
                        return;
                    }

                    temp = BonaStringUtil.getErrorFromJson(arrRespBoard[1]);

                    if (!temp.equals("0000")) {
                        showAlert(temp, "ERROR_CLEAR");
                        return;
                    }

                    // The deleted row is set to 0 rather than removed. After the redraw the
                    // selection moves to the previous row, which gives -1 when the first row was
                    // selected.
                    int selectedRow = _adapter.getSelectedRow();
                    _arrEntitySlipDetail.get(selectedRow).setAMT(0);

                    // 그리기
                    loadViewFromDetailData();
                    _adapter.setSelecteRow(selectedRow - 1);

                    loadViewSumPanel();
                    break;
                // Common end of the SMS branch, reached after a message was sent, refused, failed
                // or skipped; it asks whether to print, and PRINT_YN is handled in onAlertDialog.
                case 1080:
                    hideProgressDialog();
                    showAlert(ALERT_KIND.DIONYSOS_ALERT_YN, "인쇄하시겠습니까?", "PRINT_YN");
                    break;
                case 1081:
                    Toast.makeText(Activity_DA311T0E01.this, "문자 전송이 불가능한 휴대폰 입니다.", Toast.LENGTH_SHORT).show();
                    _handler.sendEmptyMessage(1080);
                    break;
                case 1083:
                    Toast.makeText(Activity_DA311T0E01.this, "문자 전송이 취소되었습니다.", Toast.LENGTH_SHORT).show();
                    _handler.sendEmptyMessage(1080);
                    break;
                // Opens the messaging app with the payment summary for the number prepared by
                // sendMms.
                case 1086: {
                    hideProgressDialog();
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    try {
                        // obj comes from sendMms: the cleaned phone number, the receipt image name
                        // from makeRespImage, and the 6-character issue number cut from that name.
                        String obj[] = (String[]) msg.obj;
                        sendIntent.putExtra("address", obj[0]);
                        sendIntent.setData(Uri.parse("smsto:" + obj[0]));

                        // VAN types "BB" and "KFTC" use the first message header; any other type
                        // uses the second. Both add the bill URL from global variable
                        // .dionysos_billUrl and the bank processing number.
                        if (_entityCert.getVAN_TYP().equals("BB") || _entityCert.getVAN_TYP().equals("KFTC"))
                            sendIntent.putExtra("sms_body", "[주류결제승인]\n" +
                                    "결제액: " + BonaNumberUtil.longToStringComma(_entityBankDBResult.getTOT_AMT()) + "원\n" + obj[1] + "\n" +
                                    "[결제내역조회]\n" + getGlobalVariable(".dionysos_billUrl") + "\n" + "은행승인번호: " + _entityBankDBResult.getBANK_PROC_NO() + "\n발행번호: " + obj[2]);
                        else
                            sendIntent.putExtra("sms_body", "[신용결제승인]\n" +
                                    "결제액: " + BonaNumberUtil.longToStringComma(_entityBankDBResult.getTOT_AMT()) + "원\n" + obj[1] + "\n" +
                                    "[결제내역조회]\n" + getGlobalVariable(".dionysos_billUrl") + "\n" + "결제승인번호:" + _entityBankDBResult.getBANK_PROC_NO() + "\n발행번호:" + obj[2]);

                        // The result of request 1084 posts 1080 in onActivityResult, whatever the
                        // user did in the messaging app.
                        startActivityForResult(sendIntent, 1084);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 1087: {
                    hideProgressDialog();
                    Toast.makeText(Activity_DA311T0E01.this, "문자 전송에 실패했습니다.", Toast.LENGTH_SHORT).show();
                    _handler.sendEmptyMessage(1080);
                }
                break;
                // Posted after the 4700 update, after an unexpected VAN job code and after a
                // successful transfer. It lowers isChkErr4700, saves the current row as a card
                // deposit ("11") and then opens the invoice screen.
                case 1401:
                    isChkErr4700 = false;
                    _entitySlipDetail.setACCT_FG("11"); // 카드결제

                    // 저장
                    save();

                    try {
                        Thread.sleep(300L);
                    } catch (Exception e) {
                    }
                    // 300 ms after starting the save, the invoice button handler is invoked
                    // directly; it tears down the printer util and opens the invoice screen
                    // without waiting for the save reply.
                    onClick(findViewById(R.id.btn_da311t0e01_invoice));
                    break;
                // Hands the string array to the bank util's checkCert with this handler as the
                // target for its messages.
                case 1402:
                    _ixteTecNet.get_bankUtil().checkCert(Activity_DA311T0E01.this,
                            _handler, (String[]) msg.obj);

                    break;
                // Continues after the certificate check by VAN type of _entityCert: "BB" and
                // "KFTC" ask for the card password, whose return starts startBankPay; "BBCD"
                // starts the credit request at once; "BBIC" only closes the progress dialog; other
                // types do nothing.
                case 1403:
                    hideProgressDialog();

                    if (_entityCert.getVAN_TYP().equals("BB") || _entityCert.getVAN_TYP().equals("KFTC")) {
                        hideProgressDialog();
                        _cdPwd = new Cd_Password(Activity_DA311T0E01.this);
                        _cdPwd.setCancelable(false);
                        _cdPwd.show();
                    } else if (_entityCert.getVAN_TYP().equals("BBCD")) {
                        startCreditPay();
                    } else if (_entityCert.getVAN_TYP().equals("BBIC")) {
                        hideProgressDialog();
                    }
                    break;

                // The reader or printer has connected; the printer util's work target decides
                // whether a card read or a print follows.
                case 6201:
                    Toast.makeText(getApplicationContext(), "프린터와 연결되었습니다.", Toast.LENGTH_SHORT).show();
                    if (_bxlPrinterUtil.getWorkTarget() == BonaBXPrinterUtil.WORK_TARGET.MSR) {
                        // Credit rows (ACCT_FG "12") do not read the stripe here: device SPP-R215
                        // hands the payment to the external app, and any other device opens the
                        // key-in screen with the amount and installment, answering as request 600.
                        if (_arrEntitySlipDetail.get(_adapter.getSelectedRow()).getACCT_FG().equals("12")) {
                            if (_bxlPrinterUtil.getBtDeviceName().equals("SPP-R215")) {
                                _bxlPrinterUtil.setState(BonaBXPrinterUtil.PRINTER_STATE.DISCONNECTED);
                                hideProgressDialog();
                                openICPay();
                                return;
                            }

                            Intent keyInIntent = new Intent(Activity_DA311T0E01.this, Activity_Key_In.class);
                            keyInIntent.putExtra("SUM_AMT", Long.valueOf(_entityCreditPay.getSUM_AMT()));
                            keyInIntent.putExtra("QUOTA", _entityCreditPay.getQUOTA());
                            keyInIntent.putExtra("QUOTA_NM", _entityCreditPay.getQUOTA_NM());
                            startActivityForResult(keyInIntent, 600);
                        } else if (_bxlPrinterUtil.getBtDeviceName().equals("SPP-R210")) {
                            goMsr();
                        } else {
                            showProgressDialog("카드를 읽어 주십시오...", true, "CARD_WAITING");
                            _bxlPrinterUtil.setWorkTarget(BonaBXPrinterUtil.WORK_TARGET.MSR_WAITING);
                            _cardWorkingState = IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_IC;
                            _bxlPrinterUtil.startICStep();
                        }
                    }
                    else if (_bxlPrinterUtil.getWorkTarget() == BonaBXPrinterUtil.WORK_TARGET.PRINTER) {
                        hideProgressDialog();
                        goPrint();
                    }
                    break;
                // Marks the ZP_IC state so later password, PIN and account callbacks take that
                // branch, and waits with the CARD_WAITING tag.
                case 6001:
                    _cardWorkingState = IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_IC;
                    showProgressDialog("IC 카드 인증중...", true, "CARD_WAITING");
                    break;
                // Starts a reader connection with work target MSR, the target the 6201 case checks
                // once a connection is reported.
                case 6033:
                    _bxlPrinterUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.MSR);
                    Toast.makeText(Activity_DA311T0E01.this, "블루투스 프린터에 연결합니다.", Toast.LENGTH_LONG).show();
                    break;
                // Stripe data from the ZP reader; the state is set first because onCardReadMsrData
                // and later callbacks depend on it.
                case 6036:
                    // 스트라이프 카드정보 읽음
                    _cardWorkingState = IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_MSR;
                    onCardReadMsrData((String[]) msg.obj);
                    break;
                // Builds the account list from the card; device SPP-R210 exposes it through
                // getAccountInfo, other devices through getAccounts and getAccountCount.
                case 6043:
                    _arrEntityAccount = new ArrayList<>();
                    if (_bxlPrinterUtil.getBtDeviceName().equals("SPP-R210")) {
                        for (int i = 0; i < _bxlPrinterUtil.getAccountInfo().getCount(); i++) {
                            String tmp = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccountInfo().getAccounts()[i]);

                            // Only accounts whose hex text has "0159" at positions 3 to 6 are
                            // offered. From the 9 characters at positions 8 to 16, the first two
                            // give the bank code and characters 3 to 8 the visible part, padded
                            // with seven asterisks: a piece "12X456789" shows as the bank name for
                            // "12", a dash and "456789*******".
                            if (tmp.substring(3, 7).equals("0159")) {
                                Entity_Combo entityCombo = new Entity_Combo();

                                entityCombo.setCode(((i + 1)) + "");
                                String accountNO = tmp.substring(8, 17);
                                String accountBankCD = accountNO.substring(0, 2);
                                String accountBankNO = accountNO.substring(3, 9) + "*******";
                                entityCombo.setData(_ixteTecNet.getBankName(accountBankCD) + "-" + accountBankNO);
                                _arrEntityAccount.add(entityCombo);
                            }
                        }
                    } else {
                        for (int i = 0; i < Integer
                                .parseInt(_bxlPrinterUtil.getAccountCount()); i++) {
                            String tmp = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccounts()[i]);

                            if (tmp.substring(3, 7).equals("0159")) {
                                Entity_Combo entityCombo = new Entity_Combo();

                                entityCombo.setCode(((i + 1)) + "");
                                String accountNO = tmp.substring(8, 17);
                                String accountBankCD = accountNO.substring(0, 2);
                                String accountBankNO = accountNO.substring(3, 9) + "*******";
                                entityCombo.setData(_ixteTecNet.getBankName(accountBankCD) + "-" + accountBankNO);
                                _arrEntityAccount.add(entityCombo);
                            }
                        }
                    }

                    // No valid account alerts and stops; exactly one continues without asking;
                    // several ask for the PIN.
                    switch (_arrEntityAccount.size()) {
                        case 0:
                            hideProgressDialog();
                            showAlert("유효한 계좌정보가 없습니다.");
                            return;
                        case 1:
                            // With one account and the reader still waiting, the raw first
                            // account's hex from index 3 goes to onCardReadMsrData in the third
                            // slot, the slot a bank-card row reads as track data.
                            if (_bxlPrinterUtil.getWorkTarget() == BonaBXPrinterUtil.WORK_TARGET.MSR_WAITING) {
                                String[] result = new String[]{"", "", ""};
                                // 계좌번호
                                if (_bxlPrinterUtil.getBtDeviceName().equals("SPP-R210"))
                                    result[2] = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccountInfo().getAccounts()[0]).substring(3);
                                else
                                    result[2] = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccounts()[0]).substring(3);

                                onCardReadMsrData(result);
                            }
                            break;
                        // Several accounts ask for the PIN first; onDialogPinReturn passes it to
                        // pinICStep in the BXL_IC state.
                        default: {
                            Cd_Pin cdPin = new Cd_Pin(Activity_DA311T0E01.this);
                            cdPin.show();
                            hideProgressDialog();
                        }
                        break;
                    }
                    break;
                // Lists every account, without the filter used in 6043, and lets the user pick
                // one; onComboDialogReturn with KIND "ACCOUNT" takes it from there.
                case 6044:
                    hideProgressDialog();
                    _arrEntityAccount = new ArrayList<>();

                    for (int i = 0; i < _bxlPrinterUtil.getAccountInfo().getCount(); i++) {
                        Entity_Combo entityCombo = new Entity_Combo();

                        String tmp = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccountInfo().getAccounts()[i]);
                        entityCombo.setCode((i + 1) + "");
                        String accountNO = tmp.substring(8, 17);
                        String accountBankCD = accountNO.substring(0, 2);
                        String accountBankNO = accountNO.substring(3, 9) + "*******";
                        entityCombo.setData(_ixteTecNet.getBankName(accountBankCD) + "-" + accountBankNO);
                        _arrEntityAccount.add(entityCombo);
                    }

                    // 콤보박스를 이용해서 선택하도록 메시지 표출

                    Cd_WheelCombo wheelCombo = new Cd_WheelCombo(Activity_DA311T0E01.this, _arrEntityAccount, "", "ACCOUNT");
                    wheelCombo.show();
                    break;
                // Collects the IC crypto fields from the reader and starts the bank payment.
                case 6045:
                    String CSN, CardRandom, TermRandom, EncData, KeyVer;

                    if (_bxlPrinterUtil.getBtDeviceName().equals("SPP-R210")) {
                        // CSN is the first 16 hex characters of the serial; the card random data
                        // is split into its first 32 hex characters (card random) and the next 32
                        // (encrypted data).
                        CSN = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getBasicInfo().getCsn()).substring(0, 16);
                        String data = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getEncipherment().getCardRandomData());
                        CardRandom = data.substring(0, 32);
                        TermRandom = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getTerminalRandom());
                        EncData = data.substring(32, 64);
                        KeyVer = BonaStringUtil.byteToHex(_bxlPrinterUtil.getBasicInfo().getKeyVersion());

                    } else {
                        CSN = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getCsn()).substring(0, 16);

                        String data = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getCardRandomData());
                        CardRandom = data.substring(0, 32);

                        TermRandom = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getTerminalRandom());
                        EncData = data.substring(32, 64);
                        KeyVer = BonaStringUtil.byteToHex(_bxlPrinterUtil.getKeyVersion()[0]);

                    }

                    // The key version must be two hex characters, so a single digit gets a leading
                    // zero: "5" becomes "05".
                    if (KeyVer.length() == 1) {
                        KeyVer = "0" + KeyVer;
                    }

                    Log.d("DIONYSOS PAY", "CSN         : " + CSN);
                    Log.d("DIONYSOS PAY", "CARD RANDOM : " + CardRandom);
                    Log.d("DIONYSOS PAY", "TERM RANDOM : " + TermRandom);
                    Log.d("DIONYSOS PAY", "ENC DATA    : " + EncData);
                    Log.d("DIONYSOS PAY", "KEY VERSION : " + KeyVer);

                    // IC_DATA joins CSN, card random, terminal random, encrypted data and key
                    // version and ends with "01". The non-KFTC path sends it through BN_Bank,
                    // while the "KFTC" path passes the five pieces separately.
                    _entityBankReq2100.setIC_DATA(CSN + CardRandom + TermRandom + EncData + KeyVer + "01");

                    if (_entityCert.getVAN_TYP().equals("KFTC")) {
                        startBankPay(CSN, CardRandom, TermRandom, EncData, KeyVer);
                    } else {
                        startBankPay();
                    }
                    break;
                // Account list returned by the ZP reader as plain strings.
                case 6083: {
                    _cdCardPay.dismiss();
                    String[] arrAccount = (String[]) msg.obj;

                    // A single account goes straight to certificate selection: one certificate
                    // with PAY_TYP "0" is used with CONN2 "0"; otherwise the merchant chooser
                    // _cdMx is shown.
                    if (arrAccount.length == 1) {
                        if (_arrEntityBankCert.size() == 1 && _arrEntityBankCert.get(0).getPAY_TYP().equals("0")) {
                            _entityCert = _arrEntityBankCert.get(0);
                            _entityCert.setCONN2("0");
                            checkCertInfo();
                        } else {
                            hideProgressDialog();
                            _cdMx.show();
                        }
                        break;
                    }

                    // Several accounts become 1-based combo entries, and the PIN dialog opens
                    // first.
                    _arrEntityAccount = new ArrayList<>();
                    for (int i = 0; i < arrAccount.length; i++) {
                        _arrEntityAccount.add(new Entity_Combo((i + 1) + "", arrAccount[i]));
                    }

                    hideProgressDialog();
                    new Cd_Pin(Activity_DA311T0E01.this).show();
                }
                break;
                // Shows the account combo built in 6083; the choice returns with KIND "ACCOUNT".
                case 6084: {
                    hideProgressDialog();
                    String obj = (String) msg.obj;
                    new Cd_WheelCombo(Activity_DA311T0E01.this, _arrEntityAccount, "", "ACCOUNT").show();
                }
                break;
                // IC data from the ZP reader: value[0] is the stripe image and value[1] to
                // value[3] the random and encrypted pieces.
                case 6085:
                    String[] value = (String[]) msg.obj;
                    CardRandom = value[1];
                    TermRandom = value[2];
                    EncData = value[3];
                    KeyVer = "";

                    Log.d("DIONYSOS PAY", "CSN         : ");
                    Log.d("DIONYSOS PAY", "CARD RANDOM : " + CardRandom);
                    Log.d("DIONYSOS PAY", "TERM RANDOM : " + TermRandom);
                    Log.d("DIONYSOS PAY", "ENC DATA    : " + EncData);
                    Log.d("DIONYSOS PAY", "KEY VERSION : " + KeyVer);

                    // value[0] keeps characters 1 to 104, so the stored stripe data is 104
                    // characters long; IC_DATA here has no CSN or key version, only the three
                    // pieces plus "01".
                    _entityBankReq2100.setMS_DATA(value[0].substring(1, 105));
                    _entityBankReq2100.setIC_DATA(CardRandom + TermRandom + EncData + "01");

                    if (_entityCert.getVAN_TYP().equals("KFTC")) {
                        startBankPay("", CardRandom, TermRandom, EncData, "");
                    } else {
                        startBankPay();
                    }
                    break;
                // Deliberately empty end marker for the print and invoice flows.
                case 6200:
                    break;
                // Card data from the BXL reader, checked against the selected row's account.
                case 6204:
                    if (_arrEntitySlipDetail.get(_adapter.getSelectedRow()).getACCT_FG().equals("11")) {
                        _cardWorkingState = IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_MSR;
                        String[] cardData = (String[]) msg.obj;
                        // Bank-card rows need the third element to be at least 104 characters, the
                        // length onCardReadMsrData cuts; a shorter read plays the fail sound and
                        // leaves the insertion running.
                        String track = cardData[2];

                        if (track != null && track.length() >= 104) {
                            _bxlPrinterUtil.endInsertion();
                            if (_bxlPrinterUtil.getWorkTarget() == BonaBXPrinterUtil.WORK_TARGET.MSR_WAITING) {
                                String[] result = {cardData[0], cardData[1], cardData[2]};
                                onCardReadMsrData(result);
                            }
                            break;
                        }

                        _sound.play(_failSound, 0.2F, 0.2F, 1, 0, 1.0F);
                        return;
                    }

                    // Credit rows need a nonempty second element; the third slot stays null
                    // because onCardReadMsrData reads only the first two for these rows.
                    if (_arrEntitySlipDetail.get(_adapter.getSelectedRow()).getACCT_FG().equals("12")) {
                        _cardWorkingState = IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_MSR;
                        String[] cardData = (String[]) msg.obj;
                        String track = cardData[1];

                        if (track != null && !track.equals("")) {
                            _bxlPrinterUtil.endInsertion();
                            if (_bxlPrinterUtil.getWorkTarget() == BonaBXPrinterUtil.WORK_TARGET.MSR_WAITING) {
                                String[] result = new String[3];
                                result[0] = cardData[0];
                                result[1] = cardData[1];
                                onCardReadMsrData(result);
                                break;
                            }

                            _sound.play(_failSound, 0.2F, 0.2F, 1, 0, 1.0F);
                            return;
                        }

                        _sound.play(_failSound, 0.2F, 0.2F, 1, 0, 1.0F);
                        return;
                    }
                    break;
                // Codes not handled here belong to the printer util, which interprets them itself.
                default:
                    _bxlPrinterUtil.checkHandleMessage(msg);
                    break;
            }
        }
    };

    /**
     * Raised in bonaVanUpdate just before the 4700 update and lowered when 1401 is handled; while
     * it is up, callBackFail posts 1401 instead of a payment error.
     */
    boolean isChkErr4700 = false;

	//region 정의 상수
    final int HANDLER_SEARCH_MASTER_FROM_SALE = 21;
    final int HANDLER_SEARCH_MASTER_FROM_RETRV = 22;
    final int HANDLER_SEARCH_MASTER_FROM_SLIP = 23;
    final int HANDLER_SEARCH_CUST_INFO = 24;
	//계산서 발행.
    final int HANDLER_SEARCH_INVOICE = 25;
	//계산서 조회 fail시 처리.
    final int HANDLER_SEARCH_INVOICE_FAIL = 26;

    final int HANDLER_SAVE_NEW = 40;
    final int HANDLER_SAVE_UPDATE = 41;
    final int HANDLER_SAVE_DELETE = 42;

    final int HANDLER_UPD_GJDELI_SO = 31;
    final int HANDLER_UPD_GJDELI_ERP = 32;

	//region Handler
    final int HANDLER_BANK_PAY_SUCCESS = 101;
    final int HANDLER_BANK_PAY_BANK_FAIL = 102;
    final int HANDLER_BANK_PAY_VAN_FAIL = 103;
	/**
	 * This is the code used when a payment callback fails, kept apart from bank-side and VAN-side
	 * failures.
	 */
	//CallBack Error
    final int HANDLER_BANK_PAY_CALLBACK_ERR = -1;

	//신용카드 결제 Start
    final int HANDLER_CREDIT_PAY_START = 200;
	//Result
    final int HANDLER_CREDIT_PAY_RESULT = 201;

    /**
     * Also used as a searchMaster flag: it reloads whichever sale, retrieval or slip is stored and
     * is handled like the three search replies.
     */
    final int HANDLER_ERROR_OCCOR = 401;
	//endregion Handler
	//endregion 정의 상수


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// initLayout sets the content view and finds every view before iniVariables loads the
		// certificates, helpers and intent data; onPostCreate then relies on both.
		initLayout();
		iniVariables();

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);

		// Without select permission the alert tag EXIT_ACTIVITY makes onAlertDialog finish the
		// screen, and nothing is loaded.
		if (!_formAuth.isSelectAuth(this))
		{
			showAlert("\uc870\ud68c\uad8c\ud55c\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.", "EXIT_ACTIVITY", false);
			return;
		}

		// Reload a previously saved sale, retrieval or slip; otherwise start a new master
		String salDate = BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_DT");
		String slipDate = "";
		// A sale reference wins over a retrieval reference, which wins over a slip reference; each
		// needs both date and number. slipDate keeps the matching date for the today-only check
		// below.
		if (!salDate.equals("") && !BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_NO").equals(""))
		{
			searchMaster(21);
			slipDate = BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_DT");
		}
		else if (!BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_RETRV_DT").equals("")
				&& !BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_RETRV_NO").equals(""))
		{
			searchMaster(22);
			slipDate = BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_RETRV_DT");
		}
		else if (!BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SLIP_DT").equals("")
				&& !BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SLIP_NO").equals(""))
		{
			searchMaster(23);
			slipDate = BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SLIP_DT");
		}
		else
		{
			// With no stored reference a fresh master is built; setNewMaster either opens the
			// customer picker or starts searchCustInfo, whose reply fills the rows.
			setNewMaster();
			loadViewFromData();
		}

		// A TEMPLIST entry with SAL_TYP "11" locks navigation and the list. No entry enables them;
		// an entry of another type leaves them as the layout set them.
		Entity_SearchMaster tempList = this.tempList;
		if (tempList != null)
		{
			if (tempList.getSAL_TYP().equals("11"))
			{
				setDisableView(_btn_PREV);
				setDisableView(_btn_NEXT);
				setDisableView(_listView);
			}
		}
		else
		{
			setEnableView(_btn_PREV);
			setEnableView(_btn_NEXT);
			setEnableView(_listView);
		}

		// System option A505 "0", "2" or "Y" makes the slip date read-only and grey.
		if (BonaLocalDBUtil.simpleSelectSystemOption(this, "A505").equals("0")
				|| BonaLocalDBUtil.simpleSelectSystemOption(this, "A505").equals("2"))
		{
			_calSLIP_DT.setEnabled(false);
			_calSLIP_DT.setTextColor(Color.GRAY);
		}
		if (BonaLocalDBUtil.simpleSelectSystemOption(this, "A505").equals("Y"))
		{
			_calSLIP_DT.setEnabled(false);
			_calSLIP_DT.setTextColor(Color.GRAY);
		}

		// A missing IS_CLOSED or IS_PDA_CLOSED extra throws on equals, the empty catch swallows
		// it, and no listener is attached to the retrieval row.
		try
		{
			String isClosed = getIntent().getStringExtra("IS_CLOSED");
			String isPdaClosed = getIntent().getStringExtra("IS_PDA_CLOSED");
			if (!isClosed.equals("Y") && !isPdaClosed.equals("Y"))
			{
				// With A505 "2", a slip not dated today, including a new slip whose slipDate stays
				// empty, gets a retrieval-row listener that only shows an alert.
				if (!checkAuthPDAToday(slipDate))
				{
					View.OnClickListener todayOnlyListener = new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							Activity_DA311T0E01.this.showAlert("\ud604\uc7ac\uc77c\ub9cc \ub4f1\ub85d/\uc218\uc815/\uc0ad\uc81c \uac00\ub2a5\ud569\ub2c8\ub2e4.");
						}
					};
					_tbrRETRV_AMT.setOnClickListener(todayOnlyListener);
				}
			}
			else
			{
				// For closed data the row listener checks IS_CLOSED before IS_PDA_CLOSED and shows
				// one alert for whichever is "Y".
				View.OnClickListener closedListener = new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						if (Activity_DA311T0E01.this.getIntent().getStringExtra("IS_CLOSED").equals("Y"))
						{
							Activity_DA311T0E01.this.showAlert("\ub9c8\uac10\ub41c \uc790\ub8cc\uc785\ub2c8\ub2e4.");
							return;
						}
						if (Activity_DA311T0E01.this.getIntent().getStringExtra("IS_PDA_CLOSED").equals("Y"))
						{
							Activity_DA311T0E01.this.showAlert("PDA \ub9c8\uac10\ub41c \uc790\ub8cc\uc785\ub2c8\ub2e4.");
						}
					}
				};
				_tbrRETRV_AMT.setOnClickListener(closedListener);
			}
		}
		catch (Exception e) {}
	}
	
	/**
	 * Also called from onConfigurationChanged, so it must stay repeatable: it resets the content
	 * view, finds every view again, reattaches the listeners and replaces the sound pool.
	 */
	public void initLayout()
	{
		setContentView(R.layout.activity_da311t0e01);

		_btn_PREV = (ImageView)findViewById(R.id.btn_da311t0e01_PREV);
		_btn_NEXT = (ImageView)findViewById(R.id.btn_da311t0e01_NEXT);
		_calSLIP_DT = (EditText)findViewById(R.id.cal_da311t0e01_SLIP_DT);
		_cboCUST_CD = (EditText)findViewById(R.id.cbo_da311t0e01_CUST_CD);
		_cboSAL_CHRG_CD = (EditText)findViewById(R.id.cbo_da311t0e01_SAL_CHRG_CD);
		_edtPRE_BAL = (uc_EditText_NumberComma)findViewById(R.id.uedt_da311t0e01_PRE_BAL);
		_edtA_PRE_BAL = (uc_EditText_NumberComma)findViewById(R.id.uedt_da311t0e01_A_PRE_BAL);
		_edtB_PRE_BAL = (uc_EditText_NumberComma)findViewById(R.id.uedt_da311t0e01_B_PRE_BAL);
		_tbrB_PRE_BAL = (TableRow)findViewById(R.id.tbr_da311t0e01_A_PRE_BAL);
		_tbrA_PRE_BAL = (TableRow)findViewById(R.id.tbr_da311t0e01_B_PRE_BAL);
		_edtSUM_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_da311t0e01_SUM_AMT);
		_edtGRNT_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_da311t0e01_GRNT_AMT);
		_edtPRMC_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_da311t0e01_PRMC_AMT);
		_edtRETRV_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_da311t0e01_RETRV_AMT);
		_edtTOT_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_da311t0e01_TOT_AMT);

		_imgSUM_AMT = (ImageView) findViewById(R.id.img_da311t0e01_SUM_AMT);
		_tbrSUM_AMT = (TableRow)findViewById(R.id.tbr_da311t0e01_SUM_AMT);
		_tbrGRNT_AMT = (TableRow)findViewById(R.id.tbr_da311t0e01_GRNT_AMT);
		_tbrPRMC_AMT = (TableRow)findViewById(R.id.tbr_da311t0e01_PRMC_AMT);
		_tbrRETRV_AMT = (TableRow)findViewById(R.id.tbr_da311t0e01_RETRV_AMT);
		_imgTOT_AMT = (ImageView) findViewById(R.id.img_da311t0e01_TOT_AMT);
		_tbrTOT_AMT = (TableRow)findViewById(R.id.tbr_da311t0e01_TOT_AMT);
		_listView = (ListView)findViewById(R.id.lv_da311t0e01);

		_uedtSLIP_TOT_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_da311t0e01_SLIP_TOT_AMT);
		_uedtCRD_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_da311t0e01_CRD_AMT);
		_uedtCUR_BAL = (uc_EditText_NumberComma)findViewById(R.id.uedt_da311t0e01_CUR_BAL);
		_uedtLEND_AMT1 = (uc_EditText_NumberComma)findViewById(R.id.uedt_da311t0e01_LEND_AMT1);
		_uedtLEND_AMT2 = (uc_EditText_NumberComma)findViewById(R.id.uedt_da311t0e01_LEND_AMT2);
		_uedtLEND_AMT_TOT = (uc_EditText_NumberComma)findViewById(R.id.uedt_da311t0e01_LEND_AMT_TOT);
		_uedtA_CUR_BAL = (uc_EditText_NumberComma)findViewById(R.id.uedt_da311t0e01_A_CUR_BAL);
		_uedtB_CUR_BAL = (uc_EditText_NumberComma)findViewById(R.id.uedt_da311t0e01_B_CUR_BAL);

		_tbrLEND_AMT1 = (TableRow)findViewById(R.id.tbr_da311t0e01_LEND_AMT1);
		_tbrLEND_AMT2 = (TableRow)findViewById(R.id.tbr_da311t0e01_LEND_AMT2);
		_tbrLEND_AMT_TOT = (TableRow)findViewById(R.id.tbr_da311t0e01_LEND_AMT_TOT);
		_tbrB_CUR_BAL = (TableRow)findViewById(R.id.tbr_da311t0e01_A_CUR_BAL);
		_tbrA_CUR_BAL = (TableRow)findViewById(R.id.tbr_da311t0e01_B_CUR_BAL);

		_btnInvoice = (Button)findViewById(R.id.btn_da311t0e01_invoice);
		_btnBankBalance = (Button)findViewById(R.id.btn_da311t0e01_bank_balance);

		_btn_PREV.setOnClickListener(this);
		_btn_NEXT.setOnClickListener(this);
		_btnInvoice.setOnClickListener(this);
		_btnBankBalance.setOnClickListener(this);
		_calSLIP_DT.setOnClickListener(this);
		_cboCUST_CD.setOnClickListener(this);
		_cboSAL_CHRG_CD.setOnClickListener(this);
		_edtRETRV_AMT.setOnClickListener(this);

		// System option B220 "N" hides the three lend rows.
		if(BonaLocalDBUtil.simpleSelectSystemOption(this, "B220").equals("N")){
			_tbrLEND_AMT1.setVisibility(View.GONE);
			_tbrLEND_AMT2.setVisibility(View.GONE);
			_tbrLEND_AMT_TOT.setVisibility(View.GONE);
		}
		// The prepaid and customer balance rows show only when B210 is not "N" and option
		// DA311T0E01_05 is "1".
		if (BonaLocalDBUtil.simpleSelectSystemOption(this, "B210").equals("N") || !BonaLocalDBUtil.simpleSelectOption(this, "DA311T0E01_05").equals("1")){
			_tbrB_PRE_BAL.setVisibility(View.GONE);
			_tbrA_PRE_BAL.setVisibility(View.GONE);
			_tbrB_CUR_BAL.setVisibility(View.GONE);
			_tbrA_CUR_BAL.setVisibility(View.GONE);
		}

		// The old pool is released before a new one replaces it, since this method runs again on a
		// configuration change.
		if (_sound != null) _sound.release();
		// A pool of one stream on the alarm channel, so at most one beep plays at a time.
		_sound = new SoundPool(1, AudioManager.STREAM_ALARM, 0);
		_succSound = _sound.load(this, R.raw.beep_succ, 1);
		_failSound = _sound.load(this, R.raw.beep_fail, 1);

		_listView.setOnItemClickListener(this);

	}

	/**
	 * Creates the payment helpers and entities, loads certificates, the person-in-charge list and
	 * the account table from the local DB, and configures BN_Bank for this screen.
	 */
	private void iniVariables()
	{
		activity_DA311T0E01 = this;

		_dalBank = new Dal_Bank();
		_ixteTecNet = new IxteTecNet();
		_entityBankReq2100 = new Entity_BankReq2100();
		_entityBankDBResult = new Entity_BankDBResult();
		_entityCreditPay = new Entity_CreditPay();
		_entityCreditResp = new Entity_CreditResponse();
		mManagerBaseKFTC = new ManagerBaseKFTC(this);

		_entitySlipMaster = new Entity_SlipMaster();
		_entitySlipDetail = new Entity_SlipDetail();
		_entityBankDBResult = new Entity_BankDBResult();
		_arrEntitySlipDetail = new ArrayList<Entity_SlipDetail>();

		// Bank, credit ("BBCD") and IC ("BBIC") certificates are read once here; the payment paths
		// choose among them later.
		_arrEntityBankCert = _dalBank.getBankCertCertificated(this);
		_arrEntityCreditCert = _dalBank.getBankCertByVanType(this, "BBCD");
		_arrEntityICCert = _dalBank.getBankCertByVanType(this, "BBIC");
		_entityCert = new Entity_BankCert();
		_arrEntityComboSalChrgCd = BonaCommUtil.getWheelComboData(new Dal_SalChrgCd().selectAll(this), "SAL_CHRG_CD", "SAL_CHRG_NM");
		_arrEntitySlipAccount = new Dal_AccountInfo().selectAll(this);

		_receiver = new BonaVanBroadcastReceiver();

		// BN_Bank switches to gateway mode when preference OPTION_BONA_VAN is "N" (default "Y");
		// startBankPay then takes the gateway address.
		BN_Bank.setGW(getPreferences("OPTION_BONA_VAN", "Y").equals("N") ? true : false);
		// Registering this activity routes VAN replies to callBackResponse and callBackFail; both
		// timeouts are 65000 ms.
		BN_Bank.setOnResponseListener(this, this);
		BN_Bank.setReadTimeOut(65000);
		BN_Bank.setTimeOut(65000);

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Connectivity changes go to the receiver registered here; onDestroy unregisters it.
		BonaCommUtil.setRegisterReceiver(this, _receiver, filter, true);
		Util.getNetworkCheck(this);

		_bonaCreditNet = new BonaCreditNet();

		// 할부개월 목록
		_arrEntityQuato = new ArrayList<Entity_Combo>();
		_arrEntityQuato.add(new Entity_Combo("00", "일시불"));
		_arrEntityQuato.add(new Entity_Combo("02", "2개월"));
		_arrEntityQuato.add(new Entity_Combo("03", "3개월"));
		_arrEntityQuato.add(new Entity_Combo("04", "4개월"));
		_arrEntityQuato.add(new Entity_Combo("05", "5개월"));
		_arrEntityQuato.add(new Entity_Combo("06", "6개월"));
		_arrEntityQuato.add(new Entity_Combo("07", "7개월"));
		_arrEntityQuato.add(new Entity_Combo("08", "8개월"));
		_arrEntityQuato.add(new Entity_Combo("09", "9개월"));
		_arrEntityQuato.add(new Entity_Combo("10", "10개월"));
		_arrEntityQuato.add(new Entity_Combo("11", "11개월"));
		_arrEntityQuato.add(new Entity_Combo("12", "12개월"));

		// The credit net helper takes its server and pay-page addresses from global variables
		// Ixtetec_PG_Url and Ixtetec_PG_PayPage.
		_bonaCreditNet.urlCode = getGlobalVariable("Ixtetec_PG_Url");
		_bonaCreditNet.pageCode = getGlobalVariable("Ixtetec_PG_PayPage");

		// The printer util posts its events to _handler; codes without a case there go back to it
		// through checkHandleMessage.
		_bxlPrinterUtil = new BonaBXPrinterUtil(this, _handler, false);
		_mmsOption = BonaLocalDBUtil.simpleSelectOption(this, "SEND_MMS");
		_mmsUtil = new BonaMmsUtil(this);

		// tempList is null when the caller passed no TEMPLIST extra; every use checks for null
		// first except searchSaleForGjDeliComp, which runs only after onBackPressed has checked
		// it.
		tempList = (Entity_SearchMaster) getIntent().getSerializableExtra("TEMPLIST");

		// Read once here, so a change of RETRV_SELECT while the screen is open takes effect on the
		// next visit.
		_retrvSelect = BonaLocalDBUtil.simpleSelectOption(this, "RETRV_SELECT").equals("0") ? "52" : "53";
		_retrvNonSelect = BonaLocalDBUtil.simpleSelectOption(this, "RETRV_SELECT").equals("0") ? "53" : "52";
	}

	private void setNewMaster()
	{
		// A new slip has no sale or retrieval behind it, so the sum, guarantee, promotion,
		// retrieval and total rows are hidden.
		_imgSUM_AMT.setVisibility(View.GONE);
		_imgTOT_AMT.setVisibility(View.GONE);
		_tbrSUM_AMT.setVisibility(View.GONE);
		_tbrGRNT_AMT.setVisibility(View.GONE);
		_tbrPRMC_AMT.setVisibility(View.GONE);
		_tbrRETRV_AMT.setVisibility(View.GONE);
		_tbrTOT_AMT.setVisibility(View.GONE);

		_entitySlipMaster = new Entity_SlipMaster();
		_entitySlipDetail = new Entity_SlipDetail();
		_entityBankDBResult = new Entity_BankDBResult();
		_arrEntitySlipDetail = new ArrayList<Entity_SlipDetail>();

		// The slip date is today, the first 8 characters of BonaDateUtil.getDate().
		_entitySlipMaster.setSLIP_DT(BonaDateUtil.getDate().substring(0, 8));

		String cust_cd = getIntent().getStringExtra("CUST_CD");
		String cust_nm = getIntent().getStringExtra("CUST_NM");
		String sal_chrg_cd = getIntent().getStringExtra("SAL_CHRG_CD");
		String sal_chrg_nm = getIntent().getStringExtra("SAL_CHRG_NM");
		String cust_stat = getIntent().getStringExtra("CUST_STAT");

		// Missing extras become empty strings, except the person in charge, which falls back to
		// the first row of the local GLOBAL_DATA_SAL_CHRG_CD table.
		cust_cd = cust_cd == null ? "" : cust_cd;
		cust_nm = cust_nm == null ? "" : cust_nm;
		sal_chrg_cd = sal_chrg_cd == null ? BonaLocalDBUtil.simpleSelectOne(this, "SELECT SAL_CHRG_CD FROM GLOBAL_DATA_SAL_CHRG_CD WHERE ROWID=1") : sal_chrg_cd;
		sal_chrg_nm = sal_chrg_nm == null ? BonaLocalDBUtil.simpleSelectOne(this, "SELECT SAL_CHRG_NM FROM GLOBAL_DATA_SAL_CHRG_CD WHERE ROWID=1") : sal_chrg_nm;
		cust_stat = cust_stat == null ? "" : cust_stat;

		_entitySlipMaster.setCUST_CD(cust_cd);
		_entitySlipMaster.setCUST_NM(cust_nm);
		_entitySlipMaster.setSAL_CHRG_CD(sal_chrg_cd);
		_entitySlipMaster.setSAL_CHRG_NM(sal_chrg_nm);
		_entitySlipMaster.setCUST_STAT(cust_stat);

		// Without a customer the picker opens and onSaleCustDialogReturn continues; otherwise the
		// customer is looked up at once and the code 24 case builds the rows.
		if (_entitySlipMaster.getCUST_CD().equals(""))
		{
			_cdSaleCust = new Cd_SaleCust(this, "SLIP");
			_cdSaleCust.show();
		}
		else
			searchCustInfo(_entitySlipMaster.getCUST_CD());
	}

	// 기존 내용을 참조하여 새로 전표를 작성할 때 사용되는 메소드
	private void setLinkedNewMaster()
	{
		// Used when searchMaster finds no slip for a linked sale or retrieval. The date comes from
		// TEMP_SAL_DT, else TEMP_RETRV_DT, else today; customer, auto-reflect flag and person in
		// charge come from the TEMP_* variables.
		_entitySlipMaster = new Entity_SlipMaster();
		_entitySlipDetail = new Entity_SlipDetail();
		_entityBankDBResult = new Entity_BankDBResult();
		_arrEntitySlipDetail = new ArrayList<Entity_SlipDetail>();

		if (!BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_DT").equals(""))
			_entitySlipMaster.setSLIP_DT(BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_DT"));
		else if (!BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_RETRV_DT").equals(""))
			_entitySlipMaster.setSLIP_DT(BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_RETRV_DT"));
		else
			_entitySlipMaster.setSLIP_DT(BonaDateUtil.getDate().substring(0, 8));
		_entitySlipMaster.setCUST_CD(BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_CUST_CD"));
		_entitySlipMaster.setCUST_NM(BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_CUST_NM"));
		_entitySlipMaster.setCUST_STAT(BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_CUST_STAT"));
		_entitySlipMaster.setRETRV_RCPT_AUTO_REFLCT_YN(BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_RETRV_RCPT_AUTO_REFLCT_YN"));
		_entitySlipMaster.setSAL_CHRG_CD(BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_CHRG_CD"));
		_entitySlipMaster.setSAL_CHRG_NM(BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_CHRG_NM"));
	}

	private void setNewDetail()
	{
		// _retrvAmt_B and _retrvAmt_C hold B and C deposit amounts that count in the sums but have
		// no row of their own; a new slip starts both at 0.
		_retrvAmt_B = 0;
		_retrvAmt_C = 0;
		// Without add permission a toast is shown and the previous list is kept.
		if (!_formAuth.isAddAuth(this))
		{
			showToast("추가권한이 없습니다.");
			return;
		}

		// Rows are built only for a known customer. Each A account gets a zero row when its
		// DA311T0E01_<code> option is on; B and C accounts get rows only when option DA311T0E01_52
		// is "1" and the master's auto-reflect flag is "N".
		if (_entitySlipMaster != null && !_entitySlipMaster.getCUST_CD().equals(""))
		{
			_arrEntitySlipDetail = new ArrayList<Entity_SlipDetail>();
			for (int i = 0; i < _arrEntitySlipAccount.size(); i++)
			{
				if (_arrEntitySlipAccount.get(i).getCRDT_FG().equals("A"))
				{
					if (checkUserAcctOption(_arrEntitySlipAccount.get(i).getACCT_FG()))
					{
						_arrEntitySlipDetail.add(new Entity_SlipDetail(_arrEntitySlipAccount.get(i).getCRDT_FG(), _arrEntitySlipAccount.get(i).getCRDT_NM(),
								_arrEntitySlipAccount.get(i).getACCT_FG(), _arrEntitySlipAccount.get(i).getACCT_NM(), checkUserCertOption(_arrEntitySlipAccount.get(i).getACCT_FG()), 0));
					}
				}
				else if (_arrEntitySlipAccount.get(i).getCRDT_FG().equals("B") || _arrEntitySlipAccount.get(i).getCRDT_FG().equals("C"))
				{
					if (BonaLocalDBUtil.simpleSelectOption(this, "DA311T0E01_52").equals("1") && _entitySlipMaster.getRETRV_RCPT_AUTO_REFLCT_YN().equals("N"))
					{
						_arrEntitySlipDetail.add(new Entity_SlipDetail(_arrEntitySlipAccount.get(i).getCRDT_FG(), _arrEntitySlipAccount.get(i).getCRDT_NM(),
								_arrEntitySlipAccount.get(i).getACCT_FG(), _arrEntitySlipAccount.get(i).getACCT_NM(), checkUserCertOption(_arrEntitySlipAccount.get(i).getACCT_FG()), 0));
					}
				}
			}

			// One container row is then appended: with DA311T0E01_52 "1" and auto-reflect "Y" an
			// account 99 row, with the option off and auto-reflect "N" an account 52 row; the
			// other two combinations add none.
			if (BonaLocalDBUtil.simpleSelectOption(this, "DA311T0E01_52").equals("1"))
			{
				if (_entitySlipMaster.getRETRV_RCPT_AUTO_REFLCT_YN().equals("Y"))
					_arrEntitySlipDetail.add(new Entity_SlipDetail("B", "보증금대", "99", "용기보증금", "자동입금 거래처", 0));
			}
			else
				if (_entitySlipMaster.getRETRV_RCPT_AUTO_REFLCT_YN().equals("N"))
					_arrEntitySlipDetail.add(new Entity_SlipDetail("B", "보증금대", "52", "용기보증금", "입금가능", 0));
		}
	}

	private void setSearchedDetail()
	{
		_retrvAmt_B = 0;
		_retrvAmt_C = 0;

		if (_entitySlipMaster != null && !_entitySlipMaster.getCUST_CD().equals(""))
		{
			// The new rows go into a separate list because getDetailValueByAcctFg keeps reading
			// the raw server rows in _arrEntitySlipDetail until the final assignment.
			ArrayList<Entity_SlipDetail> arrTempDetail = new ArrayList<Entity_SlipDetail>();
			// 사용자에게 보이지 않는 일반 계정의 금액 합계
			long tempValue = 0;
			for (int i = 0; i < _arrEntitySlipAccount.size(); i++)
			{
				if (_arrEntitySlipAccount.get(i).getCRDT_FG().equals("A"))
				{
					if (checkUserAcctOption(_arrEntitySlipAccount.get(i).getACCT_FG()))
					{
						arrTempDetail.add(new Entity_SlipDetail(_arrEntitySlipAccount.get(i).getCRDT_FG(), _arrEntitySlipAccount.get(i).getCRDT_NM(), _arrEntitySlipAccount.get(i).getACCT_FG(),
								_arrEntitySlipAccount.get(i).getACCT_NM(), checkUserCertOption(_arrEntitySlipAccount.get(i).getACCT_FG()), getDetailValueByAcctFg(_arrEntitySlipAccount.get(i).getACCT_FG())));
					}
					else
						tempValue += getDetailValueByAcctFg(_arrEntitySlipAccount.get(i).getACCT_FG());
				}
				else if (_arrEntitySlipAccount.get(i).getCRDT_FG().equals("B") || _arrEntitySlipAccount.get(i).getCRDT_FG().equals("C"))
				{
					// With DA311T0E01_52 off, B and C amounts are not shown as rows but added to
					// _retrvAmt_B or _retrvAmt_C, which loadViewSumPanel adds back into its sums.
					if (BonaLocalDBUtil.simpleSelectOption(this, "DA311T0E01_52").equals("1"))
					{
						if (_entitySlipMaster.getRETRV_RCPT_AUTO_REFLCT_YN().equals("N"))
							arrTempDetail.add(new Entity_SlipDetail(_arrEntitySlipAccount.get(i).getCRDT_FG(), _arrEntitySlipAccount.get(i).getCRDT_NM(), _arrEntitySlipAccount.get(i).getACCT_FG(),
									_arrEntitySlipAccount.get(i).getACCT_NM(), checkUserCertOption(_arrEntitySlipAccount.get(i).getACCT_FG()),
									getDetailValueByAcctFg(_arrEntitySlipAccount.get(i).getACCT_FG())));
					}
					else
					{
						if (_entitySlipMaster.getRETRV_RCPT_AUTO_REFLCT_YN().equals("N"))
						{
							if (_arrEntitySlipAccount.get(i).getCRDT_FG().equals("B"))
								_retrvAmt_B += getDetailValueByAcctFg(_arrEntitySlipAccount.get(i).getACCT_FG());
							else if (_arrEntitySlipAccount.get(i).getCRDT_FG().equals("C"))
								_retrvAmt_C += getDetailValueByAcctFg(_arrEntitySlipAccount.get(i).getACCT_FG());
						}
					}
				}
			}

			// Auto-reflect slips carry server totals under ACCT_FG "SUM". With the option on they
			// become one account 99 row (from CRDT_FG "BC" when fees are reflected, else "B");
			// with it off they go into _retrvAmt_B, and into _retrvAmt_C only when
			// FEE_CRDT_REFLCT_YN is "Y".
			if (BonaLocalDBUtil.simpleSelectOption(this, "DA311T0E01_52").equals("1"))
			{
				if (_entitySlipMaster.getRETRV_RCPT_AUTO_REFLCT_YN().equals("Y"))
				{
					if (_entitySlipMaster.getFEE_CRDT_REFLCT_YN().equals("Y"))
						arrTempDetail.add(new Entity_SlipDetail("B", "보증금대", "99", "용기/공병 보증금", "자동입금 거래처",
								getDetailValueByFg("BC", "SUM")));
					else
						arrTempDetail.add(new Entity_SlipDetail("B", "보증금대", "99", "용기/공병 보증금", "자동입금 거래처",
								getDetailValueByFg("B", "SUM")));
				}
			}
			else
			{
				if (_entitySlipMaster.getRETRV_RCPT_AUTO_REFLCT_YN().equals("Y"))
				{
					if (_entitySlipMaster.getFEE_CRDT_REFLCT_YN().equals("Y"))
					{
						_retrvAmt_B += getDetailValueByFg("B", "SUM");
						_retrvAmt_C += getDetailValueByFg("C", "SUM");
					}
					else
					{
						_retrvAmt_B += getDetailValueByFg("B", "SUM");
					}
				}
			}

			if (tempValue != 0)
			{
				// Amounts of A accounts hidden by their option become one account 61 row labelled
				// "수정불가", which the tap handlers ignore because they act only on "입금가능" rows.
				// Hidden amounts 3000 and 2000 give one row of 5000.
				arrTempDetail.add(new Entity_SlipDetail("A", "기타합계", "61", "기타합계", "수정불가", tempValue));
			}
			_arrEntitySlipDetail = arrTempDetail;
		}
	}

	/**
	 * Returns true unless system option A505 is "2"; with "2" only a date equal to the first 8
	 * characters of BonaDateUtil.getDate() passes, so an empty date fails.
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
	 * Maps account code fg to option DA311T0E01_<fg> and shows the row only when that option is
	 * "1"; codes other than 10 to 15, 20 and 21 never get a row of their own. For example, fg "13"
	 * reads DA311T0E01_13.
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
	 * Sets the row's DESCR label. Card accounts 11, 12 and 15 become "수정불가" once the current rows
	 * carry an amount for them, or "가맹점정보 없음" when no bank certificate is loaded; every other
	 * account and an unpaid card row stay "입금가능", the only label the tap handlers act on.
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
	 * Returns the first row's amount for the code and 0 when no row has it, so a missing row and a
	 * zero amount look the same.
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
	 * Same lookup, but both the credit flag and the account code must match.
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

	/**
	 * Copies master fields into the header views. For a TEMPLIST entry with SAL_TYP "11" the
	 * previous balance shows 0 and the discount shows PRMC_AMT_GJ instead of PRMC_AMT.
	 */
	private void loadViewFromData() {
		_calSLIP_DT.setText(BonaDateUtil.stringToFormatDate(_entitySlipMaster.getSLIP_DT()));
		_cboCUST_CD.setText(_entitySlipMaster.getCUST_NM());
		_cboSAL_CHRG_CD.setText(_entitySlipMaster.getSAL_CHRG_NM());
		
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

	/**
	 * Rebuilds the adapter from the current list on each call, so any earlier selection is lost
	 * and replaced by the intent's SELECTED_ROW_POS, default 0.
	 */
	private void loadViewFromDetailData() {

		/* ListView 데이터 연결 */
		_adapter = new ul_adapter_activity_da311t0e01_01(this, _arrEntitySlipDetail);
		_listView.setAdapter(_adapter);

		// The list height is set to the sum of the measured row heights plus one divider between
		// each pair, so every row shows at full height: three rows of 100 px with 2 px dividers
		// give 300 + 2 × 2 = 304 px.
		int totalHeight = 0;
		for(int i=0;i<_adapter.getCount();i++) {
		    View listItem = _adapter.getView(i, null, _listView);
		    listItem.measure(0, 0);
		    totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams par = _listView.getLayoutParams();
		par.height = totalHeight + (_listView.getDividerHeight() * (_adapter.getCount() - 1));
		_listView.setLayoutParams(par);
		_listView.requestLayout();

		_adapter.setSelecteRow(getIntent().getIntExtra("SELECTED_ROW_POS", 0));
	}
	
	/**
	 * Recomputes slip totals and balances from the rows and the master, writes them into the
	 * master and then into the views; it runs after every change of the rows.
	 */
	private void loadViewSumPanel() {
		long crdt_sum = 0;
		long crdtRt_sum = 0;
		long crdt_sum_bak = 0;
		for(int pos=0; pos < _arrEntitySlipDetail.size(); pos++) {
			if(_arrEntitySlipDetail.get(pos).getCRDT_FG().equals("A")) {
				crdt_sum += _arrEntitySlipDetail.get(pos).getAMT();
			} else if(_arrEntitySlipDetail.get(pos).getCRDT_FG().equals("B")) {
				crdtRt_sum += _arrEntitySlipDetail.get(pos).getAMT();
			} else if(_arrEntitySlipDetail.get(pos).getCRDT_FG().equals("C")) {
				crdt_sum_bak += _arrEntitySlipDetail.get(pos).getAMT();
			}
		}
		// The amounts kept off the list are added here, so the sums match whether B and C deposits
		// are shown as rows or not.
		crdtRt_sum += _retrvAmt_B;
		crdt_sum_bak += _retrvAmt_C;

		System.out.println("_retrvAmt_B : " +_retrvAmt_B);
		System.out.println("_retrvAmt_C : " +_retrvAmt_C);

		long gnrtDiff = crdtRt_sum+crdt_sum_bak-_entitySlipMaster.getRETRV_AMT(); //가수금 반영금액(B타입금액 + C타입금액 - 회수사용분)
		// For example, A rows 30000, B rows 5000, C rows 0 and RETRV_AMT 5000 give gnrtDiff 0 and
		// SLIP_TOT_AMT 30000, and with TOT_AMT 100000 a CRD_AMT of 70000.
		_entitySlipMaster.setSLIP_TOT_AMT(crdt_sum+gnrtDiff);

		/*
		 * A290 옵션이 1이면 마이너스 전표 발행 불가:
		 * 총금액 - sum(상세의 A타입 금액) + 가수금반영금액 이 음수이면 0으로 처리
		 * */
		if(BonaLocalDBUtil.simpleSelectSystemOption(Activity_DA311T0E01.this,"A290").equals("1")) {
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
		// A_CUR_BAL is the previous prepaid balance plus supply and VAT minus the A deposits. When
		// fees are not reflected, CUR_BAL subtracts gnrtDiff and adds the C sum back, which equals
		// previous balance plus total minus the A and B sums plus RETRV_AMT: 0 + 100000 − 30000 −
		// 5000 + 5000 = 70000.
		_entitySlipMaster.setA_CUR_BAL(_entitySlipMaster.getA_PRE_BAL()+_entitySlipMaster.getSUPP_AMT()+_entitySlipMaster.getVAT_AMT()-crdt_sum);
		if(_entitySlipMaster.getFEE_CRDT_REFLCT_YN().equals("Y")) {
			_entitySlipMaster.setCUR_BAL(_entitySlipMaster.getPRE_BAL()+_entitySlipMaster.getTOT_AMT()-crdt_sum+gnrtDiff);
		} else {
			_entitySlipMaster.setCUR_BAL(_entitySlipMaster.getPRE_BAL()+_entitySlipMaster.getTOT_AMT()-crdt_sum-gnrtDiff+crdt_sum_bak);
		}
		// B_CUR_BAL is what remains of CUR_BAL after the prepaid part; LEND_AMT_TOT adds both lend
		// amounts to CUR_BAL.
		_entitySlipMaster.setB_CUR_BAL(_entitySlipMaster.getCUR_BAL()-_entitySlipMaster.getA_CUR_BAL());
		_entitySlipMaster.setLEND_AMT_TOT(_entitySlipMaster.getCUR_BAL()+_entitySlipMaster.getLEND_AMT1()+_entitySlipMaster.getLEND_AMT2());

		_uedtSLIP_TOT_AMT.setText(Long.toString(_entitySlipMaster.getSLIP_TOT_AMT()));
		_uedtCRD_AMT.setText(Long.toString(_entitySlipMaster.getCRD_AMT()));
		
		// SAL_TYP "11" entries show 0 for the current balance and lend total, though the master
		// still carries the computed values.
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
	
	/**
	 * Flag 21, 22, 23 or 401 becomes both the searchFlag header ("1", "2" or "3") and the reply's
	 * message code, so the reply lands in the shared search case of _handler.
	 */
	private void searchMaster(int searchFlag) {
		showProgressDialog("디오니소스 서버 조회중...");
		// _reqMgr is a shared field: searchMaster, searchCustInfo, save, delete and
		// setMgrMasterDetailGj each replace it, and the worker started below serializes whatever
		// it holds when it runs.
		_reqMgr = new BonaJsonManager();
		// Local keys 7005, 7001 and 7002 fill the database, user and node headers, as in every
		// request built in this class.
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

		// Flags 21, 22 and 23 set the DT header here. Flag 401 sets it in the worker, together
		// with its searchFlag header.
		if (searchFlag == 21) {
			_reqMgr.setHeaderAttribute("DT", BonaLocalDBUtil.simpleSelectVariable(Activity_DA311T0E01.this, "TEMP_SAL_DT"));
		}else if (searchFlag == 22) {
			_reqMgr.setHeaderAttribute("DT", BonaLocalDBUtil.simpleSelectVariable(Activity_DA311T0E01.this, "TEMP_RETRV_DT"));
		} else if (searchFlag == 23) {
			_reqMgr.setHeaderAttribute("DT", BonaLocalDBUtil.simpleSelectVariable(Activity_DA311T0E01.this, "TEMP_SLIP_DT"));
		}
		System.out.println("========== DT : "+_reqMgr.getHeaderAttributeToString("DT"));
		
		// The request runs off the main thread; the searchFlag header is added inside the worker
		// just before the call.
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
						// Flag 401 reloads from the stored sale, retrieval or slip, in the same order as onPostCreate.
						if (!BonaLocalDBUtil.simpleSelectVariable(Activity_DA311T0E01.this, "TEMP_SAL_NO").equals("")) {
							_reqMgr.setHeaderAttribute("DT", BonaLocalDBUtil.simpleSelectVariable(Activity_DA311T0E01.this, "TEMP_SAL_DT"));
							_reqMgr.setHeaderAttribute("searchFlag", "1");
						} else if (!BonaLocalDBUtil.simpleSelectVariable(Activity_DA311T0E01.this, "TEMP_RETRV_NO").equals("")) {
							_reqMgr.setHeaderAttribute("DT", BonaLocalDBUtil.simpleSelectVariable(Activity_DA311T0E01.this, "TEMP_RETRV_DT"));
							_reqMgr.setHeaderAttribute("searchFlag", "2");
						} else {
							_reqMgr.setHeaderAttribute("DT", BonaLocalDBUtil.simpleSelectVariable(Activity_DA311T0E01.this, "TEMP_SLIP_DT"));
							_reqMgr.setHeaderAttribute("searchFlag", "3");
						}
					}

					Message msg = new Message();
					msg.what = searchFlag;
					msg.obj = BonaFspNet.transaction(
										getGlobalVariable("dionysos_server"), "xms", "da311t0e01_s01", _reqMgr.getJSONString());

					// A reply rejected by checkRespMsg ends the worker without posting, so no
					// search case runs for it.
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
	
	/**
	 * Asks operation da311t0e01_s02 for the customer's master on the slip date with an empty NO,
	 * and posts the reply as code 24.
	 */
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

	/**
	 * Stamps the VAN type and SLIP_YN "Y" (the later of two writes), prunes the local result table
	 * through deleteOldResult with argument 5, then inserts the current result.
	 */
	private void saveBankResult() {
		_entityBankDBResult.setVAN_TYP(_entityCert.getVAN_TYP());
		_entityBankDBResult.setSLIP_YN("");
		_entityBankDBResult.setSLIP_YN("Y");
		
		_dalBank.deleteOldResult(Activity_DA311T0E01.this, 5);
		_dalBank.insertPayResult(Activity_DA311T0E01.this, _entityBankDBResult);
	}
	
	/**
	 * The credit net call both stores the result and returns the record, which replaces
	 * _entityBankDBResult; a null return shows the insert-failure text and leaves the field null.
	 */
	private void saveCreditResult() {
		_dalBank.deleteOldResult(Activity_DA311T0E01.this, 5);
		_entityBankDBResult = _bonaCreditNet.saveCreditResult(Activity_DA311T0E01.this, _entityCreditPay, _entityCreditResp, true);
		if(_entityBankDBResult == null) {
			showAlert(StringDoc.DB_INSERT_FAIL);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
	// multiClickCheck filters rapid repeated taps for every button below.
	if(multiClickCheck() == false)
	return;
	switch (v.getId()) {
	case R.id.btn_da311t0e01_PREV:
		   Intent prevIntet = new Intent(this, Activity_DA477T0E01.class);
			// Customer extras are added whenever CUST_CD is non-null, so an empty customer is
			// passed on as empty strings.
			if (!(_entitySlipMaster.getCUST_CD().equals("")) || (_entitySlipMaster.getCUST_CD() != null)) {
				prevIntet.putExtra("CUST_CD", _entitySlipMaster.getCUST_CD());
				prevIntet.putExtra("CUST_NM", _entitySlipMaster.getCUST_NM());
				prevIntet.putExtra("CUST_STAT", _entitySlipMaster.getCUST_STAT());
				prevIntet.putExtra("SAL_CHRG_CD", _entitySlipMaster.getSAL_CHRG_CD());
				prevIntet.putExtra("SAL_CHRG_NM", _entitySlipMaster.getSAL_CHRG_NM());
			}
			// The closed flags are forwarded as they came in, null included.
			try{	
				prevIntet.putExtra("IS_CLOSED", this.getIntent().getStringExtra("IS_CLOSED"));
				prevIntet.putExtra("IS_PDA_CLOSED", this.getIntent().getStringExtra("IS_PDA_CLOSED"));
			}catch(NullPointerException e){}
			// _isChainData makes onDestroy keep the TEMP_* variables for the next screen, so it is
			// set before finish.
			_isChainData = true;
			this.finish();
			this.startActivity(prevIntet);
			this.overridePendingTransition(R.anim.animation_show_left, R.anim.animation_hide_right);
			break;
	case R.id.btn_da311t0e01_NEXT:
			// With option DA150T0P01_04 "1", a customer whose status is neither empty nor "1"
			// cannot go forward.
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
			// The printer link is closed before the invoice screen starts; the current result and
			// certificate go along as one-item lists.
			if(_bxlPrinterUtil != null){
				_bxlPrinterUtil.setState(BonaBXPrinterUtil.PRINTER_STATE.DISCONNECTED);
				_bxlPrinterUtil.Destroy();
			}
			Intent invoiceIntent = new Intent(this, Activity_DA251T0R01.class);
			invoiceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			invoiceIntent.putExtra("EMPTY_SLIP_CUST_CD", _entitySlipMaster.getCUST_CD());
			invoiceIntent.putExtra("EMPTY_SLIP_SAL_CHRG_CD", _entitySlipMaster.getSAL_CHRG_CD());
			invoiceIntent.putExtra("EMPTY_SLIP_SLIP_DT", _entitySlipMaster.getSLIP_DT());
			try{	
				invoiceIntent.putExtra("IS_CLOSED", this.getIntent().getStringExtra("IS_CLOSED"));
				invoiceIntent.putExtra("IS_PDA_CLOSED", this.getIntent().getStringExtra("IS_PDA_CLOSED"));
			}catch(NullPointerException e){}
			
			ArrayList<Entity_BankDBResult> arrEntityBankDbResult = new ArrayList<Entity_BankDBResult>();
			ArrayList<Entity_BankCert> arrEntityCert = new ArrayList<Entity_BankCert>();
			arrEntityBankDbResult.add(_entityBankDBResult);
			arrEntityCert.add(_entityCert);
			invoiceIntent.putExtra("BANK_DB_RESULT", arrEntityBankDbResult);
			invoiceIntent.putExtra("BANK_CERT", arrEntityCert);
			
			this.startActivity(invoiceIntent);

			break;

		case R.id.btn_da311t0e01_bank_balance:
			// Request code 1 comes back through onActivityResult, which sets BN_Bank's listener
			// and timeouts to this screen again.
			if(_bxlPrinterUtil != null){
				_bxlPrinterUtil.setState(BonaBXPrinterUtil.PRINTER_STATE.DISCONNECTED);
				_bxlPrinterUtil.Destroy();
			}
			Intent bankBalance = new Intent(this, Activity_Bank_Balance.class);
			
			startActivityForResult(bankBalance, 1);
			break;



			case R.id.cal_da311t0e01_SLIP_DT:
				// Date, customer and person in charge can be changed only when checkMasterModify
				// allows it.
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
				// Finds the row for the selected container code, appending one when it is missing.
				// The appended row's amount comes from getDetailValueByAcctFg for that same code,
				// which finds nothing here and gives 0.
				int index = -1;
				for (int i = 0; i < _arrEntitySlipDetail.size(); i++) {
					if (_arrEntitySlipDetail.get(i).getACCT_FG().equals(_retrvSelect)) {
						index = i;//보증금액 row가 있을때
						break;
					}
				}
				if (index == -1) {//보증금액 row가 없을때
					Entity_SlipDetail entitySlipRetrvAmt = null;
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
				_adapter.setSelecteRow(index);
				// The dialog starts from the master's RETRV_AMT and returns with tag RETRV_SELECT.
				_cdInputNumber = new Cd_InputNumber(this, _entitySlipMaster.getRETRV_AMT(), "RETRV_SELECT");
				_cdInputNumber.show();
				break;


		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(multiClickCheck() == false)
			return;
		// If every row is 0 the tap counts as an addition and needs add permission; otherwise it
		// needs update permission. An empty list counts as all zero.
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
		// Closed data, PDA-closed data and, under A505 "2", other days are refused; a missing
		// closed extra throws inside the try and skips all three checks.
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
		
		// Only rows labelled "입금가능" react. A card row that already has an amount alerts and stops;
		// an empty card row opens the card dialog with zero amounts ("BB" for 11, "BBCD" for 12);
		// row 15 does nothing here; any other row opens the number dialog tagged with its ACCT_FG.
		if (_arrEntitySlipDetail.get(position).getDESCR().equals("입금가능")) {
			if (_arrEntitySlipDetail.get(position).getACCT_FG().equals("11")) {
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

	/**
	 * Starts the certificate check for _entityCert with _handler as the target for the bank util's
	 * messages.
	 */
	private void checkCertInfo() {
		_ixteTecNet.get_bankUtil().getCertInfo(this, _handler, _entityCert);
	}

	/**
	 * Allows header edits only with update permission, for a slip not linked to a sale or
	 * retrieval (both TEMP numbers empty) and not yet saved (no SLIP_NO).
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

	/**
	 * Builds the request on the calling thread from _entitySlipMaster and _entitySlipDetail, the
	 * single row being saved, then sends it to da311t0e01_i01 on a worker. An empty SLIP_NO posts
	 * code 40, any other value 41; both reach the same save case.
	 */
	private void save() {
		showProgressDialog("잠시 기다려 주십시오...");
		setMgrMasterDetail();
		new Thread(new Runnable() {
			public void run() {
				try {
					Message msg = new Message();
					if (_entitySlipMaster.getSLIP_NO().equals("")) {
						msg.what = 40;
					} else {
						msg.what = 41;
					}
					msg.obj = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "xms",
							"da311t0e01_i01", _reqMgr.getJSONString());
					_handler.sendMessage(msg);
				} catch (Exception e) {
					// Any exception, including a null SLIP_NO, closes the progress dialog from the
					// worker and posts nothing.
					hideProgressDialog();
					e.printStackTrace();
				}

			}
		}).start();
	}
	/**
	 * Sends the same request shape to da311t0e01_d01 and posts code 42, whose case zeroes the
	 * selected row.
	 */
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

	/**
	 * Sends the 4700 update for an approved bank payment: total, supply, VAT, business number,
	 * name, return and remaining guarantee amounts, the fee sum and the merchant ID, followed by
	 * ten empty account slots.
	 */
	private void bonaVanUpdate(){
		String birth="",name="";
		// The business number is cut to its first 10 characters and the name to at most 15, so a
		// 20-character name sends its first 15. A number shorter than 10 throws first and leaves
		// both as empty strings.
		try{
			birth=_entityBankDBResult.getWR_BIZ_NO().substring(0,10);
			name=_entityBankDBResult.getWR_NM().substring(0, _entityBankDBResult.getWR_NM().length()<=15?_entityBankDBResult.getWR_NM().length():15);
		}catch(Exception e){e.printStackTrace();}
		
		// Raised before sending so that a failure callback for this update posts 1401 instead of a
		// payment error.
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

	/**
	 * Fills _reqMgr with the slip header and exactly one row taken from _entitySlipDetail; the
	 * linked retrieval and sale keys come from the TEMP_* variables.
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
		// Bank-card rows carry the payment details from _entityBankDBResult in place of CRDT_FG
		// and AMT.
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

			// JOB_FG maps "400" to "4", "150" to "3", "170" to "2" and anything else, including a
			// missing value and the "30" written by setKftcTransResult, to "1".
			if (_entityBankDBResult.getJOB_FG() == null) {
				_entityBankDBResult.setJOB_FG("1");
			}
			_reqMgr.setRowAttribute("JOB_FG", (_entityBankDBResult.getJOB_FG().equals("400") ? "4"
					: (_entityBankDBResult.getJOB_FG().equals("150") ? "3"
							: (_entityBankDBResult.getJOB_FG().equals("170") ? "2" : "1"))));
		} else if (_entitySlipDetail.getACCT_FG().equals("12")) {
			// Credit-card rows save the approved total from the credit result as an A deposit, not
			// the row's own AMT.
			_reqMgr.setRowAttribute("CRDT_FG", "A"); // 입금구분
			_reqMgr.setRowAttribute("AMT", _entityBankDBResult.getTOT_AMT()); // 입금금액
		} else {
			_reqMgr.setRowAttribute("CRDT_FG", _entitySlipDetail.getCRDT_FG()); // 입금구분
			_reqMgr.setRowAttribute("AMT", _entitySlipDetail.getAMT()); // 입금금액
		}
	}

	/**
	 * Starts the two-stage transfer through ManagerBaseKFTC. Callers pass CSN, card random,
	 * terminal random, encrypted data and key version in the five slots, with empty CSN and key
	 * version on the stripe path.
	 */
	private void startBankPay(String fsDecCplcNo, String fsDecCplcImcd, String fsAppDate, String fsAppNo, String fsData) {
		String[] kftcIpPort = _ixteTecNet.get_bankUtil().getKftcIp(this);
		String fsIp = kftcIpPort[0];
		String fsPort = kftcIpPort[1];

		int sequence = 1;
		// An empty stored sequence or "999999" restarts at 1: the preference becomes "3" and the
		// requests use "000002" and "000003".
		if (!getPreferences("KFTC_TERMINAL_SEQUENCE").equals("") && !getPreferences("KFTC_TERMINAL_SEQUENCE").equals("999999")) {
			sequence = Integer.parseInt(getPreferences("KFTC_TERMINAL_SEQUENCE"));
		}
		// The stored value is sequence+2, the last of the two numbers the requests below use
		// (sequence+1 and sequence+2). For example, a stored "5" saves "7" and sends "000006" and "000007".
		setPreferences("KFTC_TERMINAL_SEQUENCE", String.valueOf(sequence+2));

		showProgressDialog("잔액조회 중입니다...");

		// The first request carries the stripe data, the IC pieces, the terminal ID and PWD;
		// SetInfoPayment adds the six amounts, each parsed from the string fields of
		// _entityBankReq2100, so a blank amount throws here.
		mInfoBaseKFTCTransfer0 = new InfoBaseKFTCTransfer0(String.format("%06d", ++sequence),
				_entityCert.getTERM_ID(),
				_entityBankReq2100.getMS_DATA(),
				fsDecCplcNo, fsDecCplcImcd,
				fsAppDate, fsAppNo,
				fsData, _entityCert.getPWD());

		mInfoBaseKFTCTransfer0.SetInfoPayment(Long.parseLong(_entityBankReq2100.getSUM_AMT()),
												Long.parseLong(_entityBankReq2100.getSUPP_AMT()),
												Long.parseLong(_entityBankReq2100.getVAT_AMT()),
												Long.parseLong(_entityBankReq2100.getGRNT_AMT()),
												Long.parseLong(_entityBankReq2100.getRETRV_AMT()),
												Long.parseLong(_entityBankReq2100.getTOT_AMT()));

		mInfoBaseKFTCTransfer1 = new InfoBaseKFTCTransfer1(String.format("%06d", ++sequence));
		// The outcome returns through KFTC_CompleteTransfer0 and KFTC_CompleteTransfer1.
		mManagerBaseKFTC.SetRequestTranfser(mInfoBaseKFTCTransfer0, mInfoBaseKFTCTransfer1, fsIp, Integer.parseInt(fsPort), getApplicationContext());
	}
	
	/**
	 * Configures BN_Bank with the certificate's system ID, key, bank code and VAN address, then
	 * sends one request; the reply comes to callBackResponse or callBackFail.
	 */
	private void startBankPay() { // 카드결제
		String fsHostEntryNo = _entityCert.getSYSTEM_ID(); // 결제장비정보의 시스템ID

		String fsHostCd = _ixteTecNet.get_bankUtil().getBankCode(fsHostEntryNo); // 은행코드를 구한다.
		String fsKeyData = _entityCert.getPK(); // Private Key
		String fsIp = "";
		String fsPort = "";

		// Gateway mode, set in iniVariables from OPTION_BONA_VAN, takes the gateway address;
		// otherwise the port depends on the system ID.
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
		// Bank code "31" uses the VD requests: CONN2 "0" or "1" sends 100/101, "2" sends 150/151,
		// "3" sends 170/171. Merchant ID characters 2 to 11 plus a space are sent, and a CONN2
		// outside 0 to 3 matches no branch.
		if (fsHostCd.equals("31")) { // 은행코드 31
			if (_entityCert.getCONN2().equals("0") || _entityCert.getCONN2().equals("1")) {
				// _cardWorkingState records which reader path produced the card data (BXL_IC,
				// ZP_IC, BXL_MSR or ZP_MSR); only the two IC states pick the odd-numbered forms,
				// which carry IC_DATA and a blank password instead of PWD.
				if (_cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_IC || _cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_IC) { // IC 이면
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
			// Other banks use 2101 for IC and 2100 otherwise; the IC form sends "0000" as the
			// password for system BK35 and four spaces for the others. CONN2 is parsed as an
			// integer here.
			if(_cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_IC || _cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_IC) { // IC일때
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
	 * Posts 200 to show progress; a worker then fills merchant and terminal from _entityCert, runs
	 * the credit request with the certificate's PK and posts 201, which reads _entityCreditResp.
	 * An exception closes the dialog and posts nothing.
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
	 * Builds the SMS data off the main thread: the number without surrounding spaces, dashes or
	 * slashes ("12-34/56" gives "123456"), the receipt image name from makeRespImage, and the last
	 * 6 characters of that name's part before the first underscore ("ab123456_x" gives "123456").
	 */
	private void sendMms(String fsSendNo) {
		showProgressDialog("명세서 전송중 ...");
		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					Message msg = new Message();

					String[] fsData = new String[3];
					fsData[0] = fsSendNo.trim().replace("-", "").replace("/", "");
					fsData[1] = _mmsUtil.makeRespImage(_entityBankDBResult, _entityCert, true, false);

					String[] fsTemp = fsData[1].split("_");
					String fsTemp2 = fsTemp[0];
					fsData[2] = fsTemp2.substring(fsTemp2.length()-6, fsTemp[0].length());
					// An empty or too-short name already makes the substring above throw, and the
					// catch turns that into 1087, the same code this check posts.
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

	/**
	 * EXIT_FORM and ERROR_CLEAR go only to the base handling. Every other tag is handled here and
	 * then also passed to the base, except a confirmed PRINT_YN, which returns after starting the
	 * printer connection.
	 */
	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String fsDlgKind) {
		if(fsDlgKind.equals("EXIT_FORM") || fsDlgKind.equals("ERROR_CLEAR")){
			super.onAlertDialog(dialog, which, fsDlgKind);
			return;
		}
		else if(fsDlgKind.equals("SEND_MMS_YN")) {
			// Confirming sends the result to the master's representative mobile number; declining
			// goes on to the print prompt (1080).
			if (which == DialogInterface.BUTTON_POSITIVE) {
				sendMms(_entitySlipMaster.getREPR_MOBLPHON_NO());
			} else {
				_handler.sendEmptyMessage(1080);
			}
		}else if(fsDlgKind.equals("PRINT_YN")) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				_bxlPrinterUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.PRINTER);
				return;
			} else {
				// Declining print posts 6200, which ends the flow.
				_handler.sendEmptyMessage(6200);
			}
		}else if(fsDlgKind.equals("NOT_SAL_CHRG_CD")){
			// 기기사용자의 사번이 지정된 전표가 아님
			searchCustInfo(_entitySlipMaster.getCUST_CD());
		}else if(fsDlgKind.equals("SEARCH_INVOICE_FAIL")) {
			_handler.sendEmptyMessage(6200);
		}else if(fsDlgKind.equals("GJ_DELI")) {
			// Confirming the getju delivery first obtains a token with request 8102, and
			// onAuthSuccessReturn then starts searchSaleForGjDeliComp. Declining calls the base
			// back handling directly, skipping this class's onBackPressed.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				getToken(8102);
			} else {
				super.onBackPressed();
			}
		}else if(fsDlgKind.equals("EXIT_ACTIVITY")) {
			finish();
		}
		super.onAlertDialog(dialog, which, fsDlgKind);
	}

    @Override
    public void onComboDialogReturn(String CODE, String DATA, String SEL, String KIND) {
        if (KIND.equals("SAL_CHRG_CD")) {
            _entitySlipMaster.setSAL_CHRG_CD(CODE);
            _entitySlipMaster.setSAL_CHRG_NM(DATA);
            _cboSAL_CHRG_CD.setText(DATA);
        } else if (KIND.equals("QT")) {  // ZPAY 할부개월 선택
            // The chosen installment is stored, then the reader connection starts with work target
            // MSR; the 6201 case continues once it connects.
            showProgressDialog("카드를 읽어 주십시오...", true);
            _entityCreditPay.setQUOTA(CODE);
            _entityCreditPay.setQUOTA_NM(DATA);
            _bxlPrinterUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.MSR);
            Toast.makeText(this, "블루투스 프린터에 연결합니다.", Toast.LENGTH_LONG).show();
            onCardReadOff();
        } else if (KIND.equals("ACCOUNT")) {
            // In the BXL_IC state CODE is the 1-based position from 6044, so CODE "2" picks raw
            // account 1; its hex from index 3 goes to onCardReadMsrData as the third element.
            if (_cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_IC) {
                int intSEL = Integer.parseInt(CODE) - 1;
                if (_bxlPrinterUtil.getWorkTarget() == BonaBXPrinterUtil.WORK_TARGET.MSR_WAITING) {
                    String[] arrString = new String[3];
                    arrString[0] = "";
                    arrString[1] = "";
                    arrString[2] =BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccountInfo().getAccounts()[intSEL]).substring(3);
                    onCardReadMsrData(arrString);
                }
            } else if (_cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_IC){
                // The ZP_IC state goes straight to certificate selection: a single certificate
                // with PAY_TYP "0" is used with CONN2 "0", otherwise the chooser opens.
                Integer.parseInt(CODE);
                if(_arrEntityBankCert.size() == 1 && _arrEntityBankCert.get(0).getPAY_TYP().equals("0")) {
                    _entityCert = _arrEntityBankCert.get(0);
                    _entityCert.setCONN2("0");
                    checkCertInfo();
                }else {
                    hideProgressDialog();
                    _cdMx = new Cd_Mx(this, _arrEntityBankCert);
                    _cdMx.show();
                }
            }
        }
    }

    @Override
    public void onDateDialogReturn(String DATE, String DATE_STR, String KIND) {
        _entitySlipMaster.setSLIP_DT(DATE);
        _calSLIP_DT.setText(DATE_STR);
    }

    /**
     * Handles a finished card read for the selected row: bank-card rows keep the stripe data and
     * move to certificate selection, credit rows split card number and expiry, and row 15 only
     * closes the card dialog.
     */
    @Override
    public void onCardReadMsrData(String[] strings) {
        if (_arrEntitySlipDetail.get(_adapter.getSelectedRow()).getACCT_FG().equals("11")) {
            // 카드 트랙 데이터는 길이만 기록
            Log.d("RESULT", "MSR_TRACK1 : " + (strings[0] == null ? "null" : "length=" + strings[0].length()));
            Log.d("RESULT", "MSR_TRACK2 : " + (strings[1] == null ? "null" : "length=" + strings[1].length()));
            Log.d("RESULT", "MSR_TRACK1 : " + (strings[2] == null ? "null" : "length=" + strings[2].length()));
            String TRACK2 = null;
            // Character 28 is removed from the third element before its first 104 characters are
            // kept; a shorter track throws, leaves TRACK2 null and plays the fail sound.
            String REPLACE = new Character((char) 28).toString();
            try {
                TRACK2 = strings[2].replace(REPLACE, "").substring(0, 104);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TRACK2 == null || TRACK2.equals("")) {
                // 카디리더 리딩 ERROR
                _sound.play(_failSound, 0.2f, 0.2f, 1, 0, 1f);
                return;
            }
            {
                if (_bxlPrinterUtil != null) {
                    _bxlPrinterUtil.endInsertion();
                }
                _bxlPrinterUtil.setWorkTarget(BonaBXPrinterUtil.WORK_TARGET.NONE);
                hideProgressDialog();
            }
            try {
                /*************************************************************************************
                 * Track2 에서는 Field Seperator 값을 사용하지 않음...
                 *************************************************************************************/
                _entityBankReq2100.setMS_DATA(TRACK2.substring(0, 104));
            } catch (Exception e) {
                e.printStackTrace();
            }
            _sound.play(_succSound, 1.0f, 1.0f, 1, 0, 1f);
            _cdCardPay.dismiss();

            // The password dialog is created but not shown here; the 1403 case shows a new one
            // after the certificate check.
            _cdPwd = new Cd_Password(this);
            // A single certificate with PAY_TYP "0" is used at once with CONN2 "0"; otherwise
            // Cd_Mx lets the user pick, and onDialogMxReturn continues with checkCertInfo.
            if(_arrEntityBankCert.size() == 1) {
                _entityCert = _arrEntityBankCert.get(0);
                if(_entityCert.getPAY_TYP().equals("0")) {
                    _entityCert.setCONN2("0");
                    checkCertInfo();
                }else {
                    _cdMx = new Cd_Mx(this, _arrEntityBankCert);
                    _cdMx.show();
                }
            }else {
                _cdMx = new Cd_Mx(this, _arrEntityBankCert);
                _cdMx.show();
            }
        } else if (_arrEntitySlipDetail.get(_adapter.getSelectedRow()).getACCT_FG().equals("12")) {
            // 카드 트랙 데이터는 길이만 기록
            Log.d("RESULT", "MSR_TRACK1 : " + (strings[0] == null ? "null" : "length=" + strings[0].length()));
            Log.d("RESULT", "MSR_TRACK2 : " + (strings[1] == null ? "null" : "length=" + strings[1].length()));
            // 카디리더 리딩 ERROR
            if (strings[1] == null || strings[1].equals("")) {
                _sound.play(_failSound, 0.2f, 0.2f, 1, 0, 1f);
                return;
            }
            String REPLACE = new Character((char) 28).toString();
            String TRACK2 = strings[1].replace(REPLACE, "");
            if (_bxlPrinterUtil != null) {
                _bxlPrinterUtil.endInsertion();
            }
            hideProgressDialog();
            // The card number is the part before "=", and the expiry the first four characters
            // after it as year then month: "…=9912…" gives year "99" and month "12".
            String[] arr = TRACK2.split("=");
            String CARD_NO = "";
            String EXPIRY_DATE = "";
            String EXPIRY_MM = "";
            String EXPIRY_YY = "";

            if(arr.length < 2) {
                hideProgressDialog();
                showAlert("카드데이터 이상 : FS Notfound");
                // 카디리더 리딩 ERROR
                _sound.play(_failSound, 0.2f, 0.2f, 1, 0, 1f);
                return;
            }

            CARD_NO = arr[0];
            EXPIRY_DATE = arr[1];
            EXPIRY_MM = EXPIRY_DATE.substring(2, 4);
            EXPIRY_YY = EXPIRY_DATE.substring(0, 2);

            _entityCreditPay.setCARD_NO(CARD_NO);
            _entityCreditPay.setEXPIRY_MM(EXPIRY_MM);
            _entityCreditPay.setEXPIRY_YY(EXPIRY_YY);

            _sound.play(_succSound, 1.0f, 1.0f, 1, 0, 1f);
            _cdCardPay.dismiss();
            // A single credit certificate is used directly; several open the chooser.
            if(_arrEntityCreditCert.size() == 1) {
                _entityCert = _arrEntityCreditCert.get(0);
                _entityCreditPay.setMERCHANT_NO(_entityCert.getMXID());
                _entityCreditPay.setTERM_ID(_entityCert.getTERM_ID());
                checkCertInfo();
            }else {
                _cdMx = new Cd_Mx(this, _arrEntityCreditCert);
                _cdMx.show();
            }
        } else if (_arrEntitySlipDetail.get(_adapter.getSelectedRow()).getACCT_FG().equals("15")) {
            _cdCardPay.dismiss();
        }
    }

    @Override
    public void onNumberCdDialogReturn(String AMT, long NUM, String TAG) {
        // Nothing happens while there are no rows, since the selected row is needed below.
        if (_arrEntitySlipDetail == null || _arrEntitySlipDetail.size() == 0) {
            return;
        }
        // The retrieval amount goes to the first row with the selected container code.
        if (TAG.equals("RETRV_SELECT")) {
            // 상품 회수입금 금액 선택
            // 처음 상품만 선택
            for (int i = 0; i < _arrEntitySlipDetail.size(); i++) {
                if (_arrEntitySlipDetail.get(i).getACCT_FG().equals(_retrvSelect)) {
                    _entitySlipDetail = new Entity_SlipDetail(_arrEntitySlipDetail.get(i));
                    _entitySlipDetail.setAMT(NUM);
                    break;
                }
            }
            // 비상품 금액이 있으면 저장 플래그 설정
            for (int i = 0; i < _arrEntitySlipDetail.size(); i++) {
                if (_arrEntitySlipDetail.get(i).getACCT_FG().equals(_retrvNonSelect)) {
                    if (_arrEntitySlipDetail.get(i).getAMT() != 0) {
                        isRetrvSaveFlag = true;
                    }
                    break;
                }
            }
            save();
            // The request built by save holds only the row, so setting the master's RETRV_AMT and
            // TOT_AMT afterwards affects the screen only. TOT_AMT = SUM_AMT + GRNT_AMT −
            // RETRV_AMT: 100000 + 20000 − 15000 = 105000.
            _entitySlipMaster.setRETRV_AMT(NUM);
            _entitySlipMaster.setTOT_AMT(_entitySlipMaster.getSUM_AMT() +_entitySlipMaster.getGRNT_AMT() - _entitySlipMaster.getRETRV_AMT());

        } else {
            // Other tags save the selected row with the new amount. For container rows 52 and 53,
            // RETRV_AMT becomes the new amount plus the first row of the other code: 4000 entered
            // on 52 with 6000 on 53 gives 10000.
            _entitySlipDetail = new Entity_SlipDetail(_arrEntitySlipDetail.get(_adapter.getSelectedRow()));
            _entitySlipDetail.setAMT(NUM);
            save();
            if(_arrEntitySlipDetail.get(_adapter.getSelectedRow()).getACCT_FG().equals("52")) {
                for (int i = 0; i < _arrEntitySlipDetail.size(); i++) {
                    if (_arrEntitySlipDetail.get(i).getACCT_FG().equals("53")) {
                        NUM += _arrEntitySlipDetail.get(i).getAMT();
                        break;
                    }
                }
                _entitySlipMaster.setRETRV_AMT(NUM);
                _entitySlipMaster.setTOT_AMT(_entitySlipMaster.getSUM_AMT() +_entitySlipMaster.getGRNT_AMT() - _entitySlipMaster.getRETRV_AMT());

            } else if(_arrEntitySlipDetail.get(_adapter.getSelectedRow()).getACCT_FG().equals("53")) {
                for (int i = 0; i < _arrEntitySlipDetail.size(); i++) {
                    if (_arrEntitySlipDetail.get(i).getACCT_FG().equals("52")) {
                        NUM += _arrEntitySlipDetail.get(i).getAMT();
                        break;
                    }
                }
                _entitySlipMaster.setRETRV_AMT(NUM);
                _entitySlipMaster.setTOT_AMT(_entitySlipMaster.getSUM_AMT() +_entitySlipMaster.getGRNT_AMT() - _entitySlipMaster.getRETRV_AMT());
            }
        }
    }

    /**
     * Any chosen certificate, bank or credit, replaces _entityCert and is checked the same way.
     */
    @Override
    public void onDialogMxReturn(Entity_BankCert entityCert, String KIND) {
        _entityCert = entityCert;
        checkCertInfo();
    }

    /**
     * In the BXL_IC state the password goes to the reader's IC step; in ZP_IC only progress is
     * shown; in any other state it is stored in the request and the bank payment is sent through
     * BN_Bank.
     */
    @Override
    public void onDialogPasswordReturn(String PWD) {
        if(_cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_IC) {
            _bxlPrinterUtil.endICStep(PWD);
        }else if(_cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_IC) {
            showProgressDialog("IC 암호화 중...", false, "CARD_WAITING");
        }else {
            _entityBankReq2100.setPWD(PWD);
            startBankPay();
        }
    }

    /**
     * Stores the picked customer and warehouse (also in TEMP_MGR_WH_CD). With option DA150T0P01_05
     * "1" the customer's person in charge must be in the local list: a match selects that person
     * and searches, while no match alerts with tag NOT_SAL_CHRG_CD, whose handling still searches.
     * An empty list does neither.
     */
    @Override
    public void onSaleCustDialogReturn(String SEL, String CUST_NM, String SAL_CHRG_CD, String REG_EMPID, String REG_NM, String AREA_CD, String CLOSE_DT, String CUST_STAT, String CHRG_MNG_NO, String MGR_WH_CD) {
        _entitySlipMaster.setCUST_CD(SEL);
        _entitySlipMaster.setCUST_NM(CUST_NM);
        _entitySlipMaster.setCUST_STAT(CUST_STAT);
        _entitySlipMaster.setMGR_WH_CD(MGR_WH_CD);
        BonaLocalDBUtil.simpleSetVariable(this, "TEMP_MGR_WH_CD", _entitySlipMaster.getMGR_WH_CD());
        _cboCUST_CD.setText(CUST_NM);

        String DA150T0P01_05 = BonaLocalDBUtil.simpleSelectOption(this, "DA150T0P01_05");
        if (DA150T0P01_05.equals("1")) {
            for (int i = 0; i < _arrEntityComboSalChrgCd.size(); i++) {
                if (_arrEntityComboSalChrgCd.get(i).getCode().equals(SAL_CHRG_CD)) {
                    onComboDialogReturn(_arrEntityComboSalChrgCd.get(i).getCode(),
                            _arrEntityComboSalChrgCd.get(i).getData(),
                            "[" + _arrEntityComboSalChrgCd.get(i).getCode() + "]" + _arrEntityComboSalChrgCd.get(i).getData(), "SAL_CHRG_CD");
                    // 조회를 시작한다.
                    searchCustInfo(SEL);
                    break;
                } else if (i == _arrEntityComboSalChrgCd.size() - 1) {
                    // 담당사원 목록에 없는 거래처 담당사원
                    showAlert("지정한 거래처의 담당사원으로 입금등록이 불가능합니다(보조영업사원이 아닙니다).", "NOT_SAL_CHRG_CD");
                }
            }
        } else {
            // 조회를 시작한다.
            searchCustInfo(SEL);
        }
    }

    @Override
    public void onListViewItemClick(String ACT, Object presentRow, String LOC) {
        if (multiClickCheck() == false) {
            return;
        }
        // presentRow arrives as an object whose text is the row index.
        int presentRow_int = Integer.parseInt(presentRow.toString());
        _adapter.setSelecteRow(presentRow_int); // 행 선택 기능
        try {
            if (getIntent().getStringExtra("IS_CLOSED").equals("Y")) {
                showAlert("마감된 자료입니다.");
                return;
            } else if (getIntent().getStringExtra("IS_PDA_CLOSED").equals("Y")) {
                /************************************************************************************
                 *  PDA 마감여부 체크
                 **********************************************************************************/
                showAlert("PDA 마감된 자료입니다.");
                return;
            } else if (!checkAuthPDAToday(_entitySlipMaster.getSLIP_DT())) {
                showAlert("현재일만 등록/수정/삭제 가능합니다.");
                return;
            }

        } catch (NullPointerException ex) {
        }
        // Only an "EXCHANGE" action on a payable A row fills in the outstanding amount.
        if (ACT.equals("EXCHANGE")) {
            if (_arrEntitySlipDetail.get(presentRow_int).getDESCR().equals("입금가능")) {
                long DEB_AMT = 0;
                if (_arrEntitySlipDetail.get(presentRow_int).getCRDT_FG().equals("A")) {
                    /************************************************************************************
                     *  전표마스터 FEE_CRDT_REFLCT_YN 여부에 따라 DEB_AMT 계산
                     **********************************************************************************/
                    _entitySlipDetail = new Entity_SlipDetail(_arrEntitySlipDetail.get(presentRow_int));
                    String PAY_SEL = BonaLocalDBUtil.simpleSelectOption(this, "DA311T0E01_01");
                    String ACCT_FG = _entitySlipDetail.getACCT_FG();
                    Log.d("accfFg : ", ACCT_FG);

                    // DEB_AMT, the deposit total, counts B and C rows when fees are reflected and
                    // only B rows otherwise; it becomes the retrieval amount for slips without
                    // auto-reflect.
                    if (_entitySlipMaster.getFEE_CRDT_REFLCT_YN().equals("Y")) {
                        // 수수료에 반영이 되는 경우
                        DEB_AMT = 0;
                        for (int i = 0; i < _arrEntitySlipDetail.size(); i++) {
                            if (_arrEntitySlipDetail.get(i).getCRDT_FG().equals("B")
                                    || _arrEntitySlipDetail.get(i).getCRDT_FG().equals("C")) {
                                DEB_AMT += _arrEntitySlipDetail.get(i).getAMT();
                            }
                        }
                    } else {
                        // 수수료에 반영이 되지 않는 경우
                        DEB_AMT = 0;
                        for (int i = 0; i < _arrEntitySlipDetail.size(); i++) {
                            if (_arrEntitySlipDetail.get(i).getCRDT_FG().equals("B")) {
                                DEB_AMT += _arrEntitySlipDetail.get(i).getAMT();
                            }
                        }
                    }
                    // Option DA311T0E01_01 "0" pays against CRD_AMT, any other value against
                    // CUR_BAL; a zero amount ends the tap.
                    if (PAY_SEL.equals("0")) {
                        if (_entitySlipMaster.getCRD_AMT() == 0) {
                            return;
                        }
                    } else {
                        if (_entitySlipMaster.getCUR_BAL() == 0) {
                            return;
                        }
                    }
                    // 카드리딩으로 입금하는 항목(11, 15)
                    if (ACT.equals("EXCHANGE") && (ACCT_FG.equals("11") || ACCT_FG.equals("15"))) {
                        long SUM_AMT = _entitySlipMaster.getSUM_AMT();
                        long SUPP_AMT = _entitySlipMaster.getSUPP_AMT();
                        long VAT_AMT = _entitySlipMaster.getVAT_AMT();
                        long GRNT_AMT = _entitySlipMaster.getGRNT_AMT();
                        long RETRV_AMT;
                        if (_entitySlipMaster.getRETRV_RCPT_AUTO_REFLCT_YN().equals("N")) {
                            RETRV_AMT = DEB_AMT;
                        } else {
                            RETRV_AMT = _entitySlipMaster.getRETRV_AMT();
                        }
                        long SLIP_AMT;
                        if (PAY_SEL.equals("0")) {
                            SLIP_AMT = _entitySlipDetail.getAMT() + _entitySlipMaster.getCRD_AMT();
                        } else {
                            SLIP_AMT = _entitySlipDetail.getAMT() + _entitySlipMaster.getCUR_BAL();
                        }
                        long TOT_AMT = _entitySlipMaster.getTOT_AMT();
                        String SLIP_ACCT_FG = _entitySlipDetail.getACCT_FG();
                        _cdCardPay = new Cd_CardPay(this, SUM_AMT, SUPP_AMT, VAT_AMT, GRNT_AMT, RETRV_AMT, SLIP_AMT, TOT_AMT, "BB", SLIP_ACCT_FG);
                        _cdCardPay.show();  // 카드동작
                    } else if (ACT.equals("EXCHANGE") && ACCT_FG.equals("12")) {
                        // 카드리딩으로 입금하는 항목(12)
                        long SUM_AMT = _entitySlipMaster.getSUM_AMT();
                        long SUPP_AMT = _entitySlipMaster.getSUPP_AMT();
                        long VAT_AMT = _entitySlipMaster.getVAT_AMT();
                        long GRNT_AMT = _entitySlipMaster.getGRNT_AMT();
                        long RETRV_AMT;
                        if (_entitySlipMaster.getRETRV_RCPT_AUTO_REFLCT_YN().equals("N")) {
                            RETRV_AMT = DEB_AMT;
                        } else {
                            RETRV_AMT = _entitySlipMaster.getRETRV_AMT();
                        }

                        long SLIP_AMT;
                        if (PAY_SEL.equals("0")) {
                            SLIP_AMT = _entitySlipDetail.getAMT() + _entitySlipMaster.getCRD_AMT();
                        } else {
                            SLIP_AMT = _entitySlipDetail.getAMT() + _entitySlipMaster.getCUR_BAL();
                        }
                        long TOT_AMT = _entitySlipMaster.getTOT_AMT();
                        String SLIP_ACCT_FG = _entitySlipDetail.getACCT_FG();
                        _cdCardPay = new Cd_CardPay(this, SUM_AMT, SUPP_AMT, VAT_AMT, GRNT_AMT, RETRV_AMT, SLIP_AMT, TOT_AMT, "BBCD", SLIP_ACCT_FG);
                        _cdCardPay.show();  // 카드동작
                    } else {
                        /************************************************************************************
                         *  PAY_SEL = "0" -> 금액 + CRD_AMT, 그 외 -> 금액 + CUR_BAL
                         **********************************************************************************/
                        if (PAY_SEL.equals("0")) {
                            // Other A rows are paid in full at once: the balance is added to the
                            // row and saved, so a row of 10000 with CUR_BAL 5000 saves 15000.
                            _entitySlipDetail.setAMT(_entitySlipDetail.getAMT() + _entitySlipMaster.getCRD_AMT());
                        } else {
                            _entitySlipDetail.setAMT(_entitySlipDetail.getAMT() + _entitySlipMaster.getCUR_BAL());
                        }
                        save();
                    }
                }
            }
        }
    }

	/*
	 * 네트워크 응답 메서드 영역 
	 */

	@Override
	public void callBackFail(byte[] respByte){
		System.out.println("start Method: callBackFail");
		hideProgressDialog();

		// A reply is decoded only when it has at least 5 bytes and isChkErr4700 is not set.
		// Otherwise code 1401 is posted while isChkErr4700 is set, and a payment error otherwise.
		if(respByte != null && respByte.length >= 5 && !isChkErr4700){
			// A 4-character job code means the reply holds a 4-byte code at offset 4 and a 32-byte
			// message from offset 8, decoded as ksc5601; other nonempty codes are shown as they
			// are, and an empty code shows the whole reply as text.
			String code = _ixteTecNet.getJobCd(respByte);
			if(code == null){
				code = "";
			}
			System.out.println("callBackFail: code="+code);
			System.out.println("callBackFail: isGW="+BN_Bank.isGW());
			Message msg = new Message();
			msg.what = -1;
			if(code.equals("")) {
				msg.obj = new String(respByte);
			}
			else {
				if(code.length() != 4) {
					msg.obj = code; 
				}
				else {
					try {
						msg.obj = new String(respByte, 4, 4).concat(new String(respByte, 8, 32, "ksc5601"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						msg.obj = "결제중 에러";
					}
				}
			}
			_handler.sendMessage(msg);
		}
		else if(isChkErr4700){
			_handler.sendEmptyMessage(1401);
		}
		else{
			_handler.sendMessage(_handler.obtainMessage(-1, "결제중 에러"));
		}
	}

	@Override
	public void callBackResponse(byte[] respByte) {
		System.out.println("start method: callBackResponse");
		Log.e("method", "callBackResponse: isGW="+BN_Bank.isGW());
		// Job codes "2100" and "0210" are payment replies: system BK31 is parsed by the _DGB
		// variant, others by the general parser with the gateway flag. ERR_CD "0000" with bank
		// code "000" or "0000" posts 101, another bank code 102, another ERR_CD 103.
		if(_ixteTecNet.getJobCd(respByte).equals("2100") || _ixteTecNet.getJobCd(respByte).equals("0210")) {
			if(_entityCert.getSYSTEM_ID().equals("BK31")) {
				_entityBankDBResult = _ixteTecNet.createEntityBankDBResult_DGB(respByte, _entityBankReq2100);
			}
			else {
				_entityBankDBResult = _ixteTecNet.createEntityBankDBResult(respByte, _entityBankReq2100, getPreferences("OPTION_BONA_VAN", "Y").equals("N"));
			}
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
			// Any other job code posts 1401, which saves the slip row as a card deposit and opens
			// the invoice screen.
			_handler.sendEmptyMessage(1401);
		}

	}

	@Override
	public void onCardPayAmtReturn(long sumAmt, long suppAmt, long vatAmt, long grntAmt, long retrvAmt, long totAmt,
	                               String vanType, boolean payStatus, String lastAppUnqNo) {
		// A false payStatus saves the selected row with the entered amounts and BANK_PROC_NO "-1",
		// without a card read or approval.
		if(!payStatus) {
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
			// Bank cards keep the amounts as strings in a fresh request for the later payment
			// calls, then connect the reader; the 6201 case continues once it reports the
			// connection.
			_entityBankReq2100 = new Entity_BankReq2100();
			_entityBankReq2100.setSUM_AMT(Long.toString(sumAmt));
			_entityBankReq2100.setSUPP_AMT(Long.toString(suppAmt));
			_entityBankReq2100.setVAT_AMT(Long.toString(vatAmt));
			_entityBankReq2100.setGRNT_AMT(Long.toString(grntAmt));
			_entityBankReq2100.setRETRV_AMT(Long.toString(retrvAmt));
			_entityBankReq2100.setTOT_AMT(Long.toString(totAmt));
			_bxlPrinterUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.MSR);
			Toast.makeText(this, "블루투스 프린터에 연결합니다.", Toast.LENGTH_LONG).show();
			onCardReadOff();
		}


		///////////////////////////////////////////////// 신용카드
		else if(vanType.equals("BBCD")) {

			// Credit cards copy the selected row for the save after approval and fill the fixed
			// request fields; the installment combo (KIND "QT") then starts the card read.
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
		// SMS is offered only when messaging is available and SEND_MMS is "1"; otherwise the print
		// prompt follows at once.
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
		// On a change to either orientation the layout is rebuilt and refilled from the in-memory
		// master and rows, without another server call.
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
		// Messages still queued are dropped, then the printer util, the sound pool and the
		// connectivity receiver are released; the TEMP_* variables survive only when leaving
		// through PREV or NEXT.
		_handler.removeCallbacksAndMessages(null);
		if(_bxlPrinterUtil != null) _bxlPrinterUtil.Destroy();
		if(_sound != null) _sound.release();
		unregisterReceiver(_receiver);
		super.onDestroy();
	}

	@Override
	public void onProgressDialogCancel(DialogInterface dialog, String tag){
		Log.d("IC TEST", "PROGRESS DIALOG CANCEL");
		// Cancelling a CARD_WAITING dialog always ends the card insertion; only the BXL_IC state
		// also clears the work target.
		if(tag.equals("CARD_WAITING")){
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
		// Dismissing SEARCHING_READER removes any pending 6207 message; dismissing CARD_WAITING
		// ends insertion in the BXL states, and BXL_MSR also clears the work target.
		if(tag.equals("SEARCHING_READER")){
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

		// 1084 (messaging app) goes to the print prompt, 6206 to the printer util, 600 (key-in
		// screen) continues a credit payment, and 1 (bank balance screen) resets BN_Bank; other
		// codes, such as 100 from the payment app, reach only the base class.
		if(requestCode == 1084){
			_handler.sendEmptyMessage(1080);
		}
		else if(requestCode == 6206){
			_bxlPrinterUtil.activityResult(requestCode, resultCode, data);
		}
		else if(requestCode == 600){
			// resultCode 1 takes the card number and expiry from extras csn, yy and mm and
			// continues with certificate selection; any other result just closes the progress
			// dialog.
			if(resultCode == 1){
				_entityCreditPay.setCARD_NO(data.getStringExtra("csn"));
				_entityCreditPay.setEXPIRY_YY(data.getStringExtra("yy"));
				_entityCreditPay.setEXPIRY_MM(data.getStringExtra("mm"));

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
				hideProgressDialog();
			}
		}
		else if(requestCode == 1){
			BN_Bank.setOnResponseListener(this, this);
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
		// Status events are moved to the main thread before touching views. Status 2 starts the IC
		// step, any other status shows a no-card toast, and insertion is ended in both cases.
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
				_bxlPrinterUtil.endInsertion();
			}
		});
	}


	/*******************************************************************************
	 * 	Interface from Icd_Pin
	 ******************************************************************************/
	@Override
	public void onDialogPinReturn(String pin){
		// The PIN goes to the reader's IC step only in the BXL_IC state.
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
		// Shows a cancellable wait tagged MSR_WAITING and starts card insertion; the 6204 case
		// accepts reads only while the work target is MSR_WAITING.
		showProgressDialog("카드를 읽어 주십시오...", true, "MSR_WAITING");
		_bxlPrinterUtil.setWorkTarget(BonaBXPrinterUtil.WORK_TARGET.MSR_WAITING);
		_bxlPrinterUtil.startInsertion();
	}

	private void goPrint(){
		BonaLocalDBUtil.simpleSelectOption(this, "DA251T0R01_07");
		// Bank VAN types fetch invoice data first and print in the code 25 case; "BBCD" prints the
		// credit receipt twice, 3 seconds apart, and posts 6200; other types print nothing.
		if(_entityCert.getVAN_TYP().equals("BB") || _entityCert.getVAN_TYP().equals("KFTC")) {
			searchInvoice();
		}
		else if(_entityCert.getVAN_TYP().equals("BBCD")) {
			// 신용카드
			new printCreditResult(this, _bxlPrinterUtil, _entityCert, _entityBankDBResult, true, false);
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
		// Uses a local request manager rather than _reqMgr. An encoding error posts 6200 to end
		// the print flow, and a reply rejected by checkRespMsg posts nothing.
		final BonaJsonManager reqMgr = new BonaJsonManager();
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


		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Message msg = new Message();
					msg.what = 25;
					msg.obj = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "xms", "da251t0r01_s01", reqMgr.getJSONString());
					if(checkRespMsg((String [])msg.obj)){
						_handler.sendMessage(msg);
					}
				} catch (UnsupportedEncodingException e) {
					hideProgressDialog();
					_handler.sendEmptyMessage(6200);
					e.printStackTrace();
				}
			}
		}).start();
	}

    /*
    * 배송완료 처리
    * */
    private void patchGjOrderStat(final ArrayList<Entity_SaleDetail> arr) {
// 배송완료 처리 함수

        retrofitClientSo = RestApiClientSo.getInstance("MMQ5XUJT3C");
        // Nothing is sent when the client instance is null or no AUTHTOKEN preference is stored;
        // the latter shows an alert.
        if (retrofitClientSo != null) {

            apiSo = RestApiClientSo.getapiSo();
            if (!getPreferences("AUTHTOKEN").equals("")) {
                Call<ResponseBody> call = apiSo.patchOrdStat(getPreferences("AUTHTOKEN"),
                        new PatchOrdStat(BonaLocalDBUtil.simpleSelectKey(this, 7005).replace("CUST_",""), BonaDateUtil.stringToFormatDate(arr.get(0).getORD_DT()), arr.get(0).getORD_NO()));
                // Retrofit runs these callbacks on the main thread. On success every line with
                // DLIVY_STAT "1" goes to updGjDeliComp, one request per line; an error body is
                // read as JSON for its message.
                call.enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                for (int i = 0; i < arr.size(); i++) {
                                    if (arr.get(i).getDLIVY_STAT().equals("1")) {
                                        updGjDeliComp(arr.get(i));
                                    }
                                }
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                        } else {
                            try {
                                // The error body is expected to be JSON with a "message" field.
                                // Any other body shows the connect-fail alert.
                                JSONObject data = new JSONObject(response.errorBody().string());
                                showAlert(data.get("message").toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                                showAlert("SO api connect Fail");
                            } catch (IOException e) {
                                e.printStackTrace();
                                showAlert("SO api connect Fail");
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        showAlert("SO api connect Fail");
                    }
                });

                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }

            } else {
                showAlert("AUTH api connect Fail");
            }
        }
    }


    //getju
    private void updGjDeliComp(Entity_SaleDetail arr) throws InterruptedException {
        // Each call rebuilds _reqMgr for its line and hands that instance to its own worker, which
        // posts the reply as code 32.
        showProgressDialog("잠시 기다려 주십시오...");
        Thread.sleep(100L);
        setMgrMasterDetailGj(arr);
        final BonaJsonManager reqMgr = _reqMgr;
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The worker copies the manager built for this line, so each line sends its
                    // own request.
                    BonaJsonManager mgr = new BonaJsonManager(reqMgr.getJSONString());
                    System.out.println("_arrEntitySaleDetail size = "+_arrEntitySaleDetail.size());
                    String[] result = BonaFspNet.transaction(getGlobalVariable("dionysos_server") , "xms", "updGjDeli", mgr.getJSONString());
                    Message msg = new Message();
                    msg.what = 32;
                    msg.obj  = result;
                    _handler.sendMessage(msg);
                } catch (Exception e) {
                    hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * Header-only request: the keys plus the line's order date, order number, customer and item;
     * no rows are added.
     */
    private void setMgrMasterDetailGj(Entity_SaleDetail list) {

        _reqMgr = new BonaJsonManager();
        _reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, 7005));
        _reqMgr.setHeaderAttribute("gv_userId", BonaLocalDBUtil.simpleSelectKey(this, 7001));
        _reqMgr.setHeaderAttribute("NODE_CODE", BonaLocalDBUtil.simpleSelectKey(this, 7002));
        _reqMgr.setHeaderAttribute("ORD_DT", list.getORD_DT());
        _reqMgr.setHeaderAttribute("ORD_NO", list.getORD_NO());
        _reqMgr.setHeaderAttribute("CUST_CD",list.getCUST_CD());
        _reqMgr.setHeaderAttribute("ITM_CD",list.getITM_CD());
    }

    // getju
    private void searchSaleForGjDeliComp()
    {
        Log.d("API CHECK","searchSaleForGjDelicomp(): ");

        // Looks up the sale in tempList by date, number and customer with operation da251t0e01_s01
        // and posts the reply as code 31, whose case runs checkRespMsg. The header key is spelled
        // "serachFlag" as sent.
        final BonaJsonManager mgr = new BonaJsonManager();

        mgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, 7005));
        mgr.setHeaderAttribute("gv_userId", BonaLocalDBUtil.simpleSelectKey(this, 7001));
        mgr.setHeaderAttribute("NODE_CODE", BonaLocalDBUtil.simpleSelectKey(this, 7002));
        mgr.setHeaderAttribute("DT", tempList.getDT() );
        mgr.setHeaderAttribute("NO", tempList.getSAL_NO());
        mgr.setHeaderAttribute("CUST_CD", tempList.getCUST_CD());
        mgr.setHeaderAttribute("serachFlag","1");
        // 쿼리구분하기위해...

        new Thread(new Runnable() {
            public void run() {

                try {
                    Message msg = new Message();
                    msg.what = 31;
                    msg.obj  = BonaFspNet.transaction(getGlobalVariable("dionysos_server") , "xms", "da251t0e01_s01", mgr.getJSONString());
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

        // For a getju sale (SAL_TYP "11") marked delivered, a true checkCallGJAPI for its order
        // raises the GJ_DELI prompt instead of leaving; every other case leaves at once.
        if(tempList != null && tempList.getSAL_TYP().equals("11")){
            if(tempList != null && tempList.getDLIVY_STAT().equals("1")){
                // 배송완료 한 경우 getju 업데이트 기능 프롬프트 호출
                if(BonaStringUtil.checkCallGJAPI(tempList.getORD_NO(), tempList.getORD_DT())){
                    showAlert(ALERT_KIND.DIONYSOS_ALERT_YN, "'getju' 주문 '배송완료' 처리하시겠습니까?","GJ_DELI");
                    return;
                }
            }else{
                super.onBackPressed();
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Leaves through the base handling without the getju prompt; used once the delivery update has
     * been answered.
     */
    public void onBackPressed2() {
        super.onBackPressed();
    }

    @Override
    public void onDialogReturn(String pMessage, String pMessageCode) {

    }

    @Override
    public void onAuthSuccessReturn(int requestCode) {

        // Only request 8102, raised from the GJ_DELI prompt, has a follow-up.
        if (requestCode == 8102)
        {

            searchSaleForGjDeliComp();

        }

    }

    @Override
    public void KFTC_Progress(String strMsg) {

    }

    @Override
    public void KFTC_CompleteRegister(Message mKftcMsg) {

    }

    @Override
    public void KFTC_CompleteCardRest(Message message) {

    }

    @Override
    public void KFTC_CompleteTransferRest(Message message) {

    }

    // 1차 TeleX 송신결과.
    @Override
    public void KFTC_CompleteTransfer0(Message mKftcMsg) {
        ArrayList<String> arr = new ArrayList<String>();

        // Code 7201 is treated as first-stage success and only logged; any other code alerts with
        // the first stage's error. The second stage reports through its own callback.
        if( mKftcMsg.what ==  7201 )
        {
            arr.add( "***** 이체 1차 전문 성공 *****" );
            mInfoBaseKFTCTransfer0.LogResult( arr );
        }
        else
        {
            showAlert( "에러 : [" + mInfoBaseKFTCTransfer0.GetStrErrorCode() + "] " +  mInfoBaseKFTCTransfer0.GetStrErrorMsg() );
        }
    }

    // 2차 KFTC 결제 최종종료 리스너
    @Override
    public void KFTC_CompleteTransfer1(Message mKftcMsg) {
        hideProgressDialog();

        // setKftcTransResult runs before the outcome is judged, so a failed transfer is stored as
        // well unless that method returns early.
        setKftcTransResult();

        try
        {
            // 7200 with result code "000" (any case) posts 1401 to save the slip row; another
            // result code shows the bank message. Any other message code shows the second stage's
            // error, or the first stage's when the second has none.
            if( mKftcMsg.what ==  7200 )
            {
                // > 성공시.
                if (mInfoBaseKFTCTransfer1.GetStrResultResCode().compareToIgnoreCase("000") == 0)
                {
                    _handler.sendEmptyMessage(1401);
                }
                else
                {
                    showAlert( "오류 : [" + mInfoBaseKFTCTransfer1.GetStrResultResCode() + "] " + mInfoBaseKFTCTransfer1.GetStrResultResMessage() );
                }
            }
            else
            {
                if(mInfoBaseKFTCTransfer1.GetStrErrorCode() == null)
                {// 전송단에서 에러처리를 못한경우.
                    showAlert( "에러 : [" + mInfoBaseKFTCTransfer0.GetStrErrorCode() + "] " +  mInfoBaseKFTCTransfer0.GetStrErrorMsg(), "KFTC_ERROR", false );
                }
                else
                {// KFTC 에러발생한 경우.
                    showAlert( "에러 : [" + mInfoBaseKFTCTransfer1.GetStrErrorCode() + "] " +  mInfoBaseKFTCTransfer1.GetStrErrorMsg(),  "KFTC_ERROR", false );
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Copies the two-stage outcome into _entityBankDBResult and stores it. The first stage's error
     * wins over the second's; with neither, ERR_CD is "0000".
     */
    private void setKftcTransResult(){

        if(mInfoBaseKFTCTransfer0.GetStrErrorCode() != null){
            _entityBankDBResult.setERR_CD(mInfoBaseKFTCTransfer0.GetStrErrorCode());
            _entityBankDBResult.
                    setERR_MSG("[" + mInfoBaseKFTCTransfer0.
                            GetStrErrorCode() + "]" + mInfoBaseKFTCTransfer0.GetStrResultResMessage());

        }else if(mInfoBaseKFTCTransfer1.GetStrErrorCode() != null){
            _entityBankDBResult.setERR_CD(mInfoBaseKFTCTransfer1.GetStrErrorCode());
            _entityBankDBResult.
                    setERR_MSG("[" + mInfoBaseKFTCTransfer1.
                            GetStrErrorCode() + "]" + mInfoBaseKFTCTransfer1.GetStrResultResMessage());

        }else{
            _entityBankDBResult.setERR_CD("0000");
            _entityBankDBResult.
                    setERR_MSG((mInfoBaseKFTCTransfer1.GetStrResultResCode().equals("0000")) ?
                            "정상처리" : mInfoBaseKFTCTransfer1.GetStrResultResMessage());
        }

        // Fixed values for every transfer record; setMgrMasterDetail later sends JOB_FG "30" as
        // "1".
        _entityBankDBResult.setTELEX_FG("9");
        _entityBankDBResult.setJOB_FG("30");
        _entityBankDBResult.setCTR_NO("");
        _entityBankDBResult.setMX_ID(_entityCert.getMXID());
        _entityBankDBResult.setDEP_BANK_CD(_entityCert.getBANK_CD());
        _entityBankDBResult.setWR_BANK_CD("");

        // The first stage's tele time gives DATE from its first 8 characters and TIME from the
        // next 6; if it is missing or shorter than 14 characters the method returns here, so
        // neither the amounts nor the local row are written.
        try{
            _entityBankDBResult
                    .setBANK_PROC_NO(mInfoBaseKFTCTransfer0.GetStrResultBankOperNo());

            _entityBankDBResult
                    .setDATE(mInfoBaseKFTCTransfer0.GetStrResultTeleTime().substring(0,8));

            _entityBankDBResult
                    .setTIME(mInfoBaseKFTCTransfer0.GetStrResultTeleTime().substring(8,14));

        }catch(Exception ex){

            return;

        }
        _entityBankDBResult
                .setTOT_AMT(Long.parseLong(_entityBankReq2100.getTOT_AMT()));  // 금액

        _entityBankDBResult
                .setGRNT_AMT(Long.parseLong(_entityBankReq2100.getGRNT_AMT()));    // 통과금

        _entityBankDBResult
                .setRETRV_AMT(Long.parseLong(_entityBankReq2100.getRETRV_AMT())); // 추심금

        _entityBankDBResult                                     //공급가액
                .setSUPP_AMT(Long.parseLong(_entityBankReq2100.getSUPP_AMT()));

        _entityBankDBResult                                     //VAT
                .setVAT_AMT(Long.parseLong(_entityBankReq2100.getVAT_AMT()));


        // Bank reply fields come from the second stage only when it reports no error; a fee that
        // fails to parse skips the rest of these fields, and CS_FEE is set to 0 for transfers.
        if(mInfoBaseKFTCTransfer1.GetStrErrorCode() == null){
            _entityBankDBResult                                //은행 응답코드
                    .setBANK_ERR_CD(mInfoBaseKFTCTransfer1.GetStrResultResCode());

            _entityBankDBResult                                //단말기 요청 순번
                    .setTERM_COUNT(mInfoBaseKFTCTransfer1.GetStrResultTermSeqNo());

            _entityBankDBResult                                //VAN 단말기ID
                    .setTERM_ID(mInfoBaseKFTCTransfer1.GetStrResultTerminalID());

            try
            {
                _entityBankDBResult                                //VAN 수수료
                        .setMX_FEE(Long.parseLong(mInfoBaseKFTCTransfer1.GetStrResultPriceFees()));

                // 이체전송일경우 0원으로...
                _entityBankDBResult                                // CMS 수수료
                        .setCS_FEE(0L);

                _entityBankDBResult                                //고객성명
                        .setDEP_NAME(mInfoBaseKFTCTransfer1.GetStrResultDepositName());

                _entityBankDBResult                                //고객은행명
                        .setDEP_BANK_NM(mInfoBaseKFTCTransfer1.GetStrResultDepositBank());

                _entityBankDBResult                                //고객계좌번호
                        .setDEP_ACC_NO(mInfoBaseKFTCTransfer1.GetStrResultDepositAccountNo());

                _entityBankDBResult                                //점주성명
                        .setWR_NM(mInfoBaseKFTCTransfer1.GetStrResultChulName());

                _entityBankDBResult                                //점주은행명
                        .setWR_BANK_NM(mInfoBaseKFTCTransfer1.GetStrResultChulBank());

                _entityBankDBResult                                 //점주계좌번호
                        .setWR_ACC_NO(mInfoBaseKFTCTransfer1.GetStrResultChulAccountNo());

                _entityBankDBResult                                 //사업자번호
                        .setWR_BIZ_NO(mInfoBaseKFTCTransfer1.GetStrResultChulCorpNo());

            }catch(Exception ex){}

        }

        saveBankResult();

        }
    private void openICPay() {
        PackageManager manager = getPackageManager(); // 패키지 매니저 생성
        boolean isInstall = false;
        Intent icPayApp = new Intent(Intent.ACTION_MAIN, null); // 인텐트 단축어 선언

        icPayApp.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> pkgAppsList = manager.queryIntentActivities(icPayApp, 0);

        try {
            for (int i = 0; i < pkgAppsList.size(); i++) {
                ResolveInfo packageInfo = pkgAppsList.get(i);
                if (packageInfo.activityInfo.packageName.startsWith("com.bixolon.icpay")) {
                    isInstall = true;

                    break;
                }
            }
        } catch (Exception e) {
            // 조회 실패 시 미설치로 처리
        }

        if (isInstall) {
            // 단말기 ID 세팅 여부를 확인해서 없으면 입력 안내.
            String option_icpay_termid = BonaLocalDBUtil.
                    simpleSelectOption(Activity_DA311T0E01.this, "OPTION_ICPAY_TERMID").trim();
            // Without a terminal ID the user is told to set it, and nothing is launched.
            if (option_icpay_termid.equals("")) {
                showAlert("IC Pay 별도실행 > 가맹점 다운로드 후\nIC Pay App 단말기ID란을 입력해주세요", "TERMID_NULL", false);
                return;
            }

            String uri = "paymentApp://?" + defineSendData();

            PackageManager pm = getPackageManager();
            Intent restore = pm.getLaunchIntentForPackage("com.bixolon.icpay");
            restore.setData(Uri.parse(uri));
            restore.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The result comes back under request code 100.
            startActivityForResult(restore, 100);
        } else {
            showAlert("ICPay 앱이 설치되지 않았습니다. 설치페이지로 이동합니다.", "ICPay_INSTALL");
        }
    }

    private String defineSendData() {
        //전송할 데이터를 정의하는 곳이다. Intent와 다르게 전송할 데이타를 JsonObject 형식으로 문자열로 조합해서 사용합니다.


        JSONObject jsonSendData = new JSONObject();
        try {
            JSONObject transactionType = new JSONObject();
            transactionType.put("Attributes.test", getGlobalVariable("MODE_ATTRIBUTE_TEST"));
            jsonSendData.put("Contents.mode", transactionType);

            JSONObject configuration = new JSONObject();
            configuration.put("Attributes.printerMacAddress", _bxlPrinterUtil.getBtDeviceAddress());
            configuration.put("Attributes.pathOfactionbarBackground", "");
            configuration.put("Attributes.resultForPakageName", getApplicationContext().getPackageName());
            configuration.put("Attribute.cardReaderAutoStart", "YES");
            jsonSendData.put("Contents.config", configuration);

            JSONObject paymentSetting = new JSONObject();
            paymentSetting.put("Attributes.terminalID", BonaLocalDBUtil.
                    simpleSelectOption(Activity_DA311T0E01.this, "OPTION_ICPAY_TERMID").trim());
            paymentSetting.put("Attributes.amount", String.valueOf(_entityCreditPay.getSUM_AMT()));
            paymentSetting.put("Attributes.VAT", "0");
            paymentSetting.put("Attributes.instrummentPlan", _entityCreditPay.getQUOTA());
            jsonSendData.put("Contents.paymentCredit", paymentSetting);

            // IC Pay 결과를 받을때 사용하는 파라미터 조작하지 마세요.
            JSONObject resultRequest = new JSONObject();
            resultRequest.put("Attributes.resultForPakageName", getApplicationContext().getPackageName());
            resultRequest.put("Attributes.resultForUTI", "ic_app_result_mpsx://");
            jsonSendData.put("Contents.resultContents", resultRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonSendData.toString(); // 문자열로 변환하여 던진다.
    }
}
