package com.ixtetec.mobile.dionysos.xms.activity;
import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;
import com.ixtetec.kftc.Manager.ManagerBaseKFTC;
import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_CardPay;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Mx;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Password;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Pin;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankReq2100;
import com.ixtetec.mobile.dionysos.xms.entity.credit.Entity_CreditPay;
import com.ixtetec.mobile.dionysos.xms.entity.credit.Entity_CreditResponse;
import com.ixtetec.mobile.dionysos.xms.entity.invoice.Entity_Invoice;
import com.ixtetec.mobile.dionysos.xms.entity.retrv.Entity_RetrvDetail;
import com.ixtetec.mobile.dionysos.xms.entity.sale.Entity_SaleDetail;
import com.ixtetec.mobile.dionysos.xms.entity.sale.Entity_SaleMaster;
import com.ixtetec.mobile.dionysos.xms.entity.slip.Entity_SlipDetail;
import com.ixtetec.mobile.dionysos.xms.entity.slip.Entity_SlipMaster;
import com.ixtetec.mobile.dionysos.xms.report.printBankResult;
import com.ixtetec.mobile.dionysos.xms.report.printBankResultTotal;
import com.ixtetec.mobile.dionysos.xms.ul.adapter.ul_adapter_activity_da311t0e01_01;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.IxteTecNet;
import com.ixtetec.mobile.dionysos.xms.util.IxteTecUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.xms.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaStringUtil;
import com.bxl.smartcardrw.util.SmartCardCash;
import com.micesoft.listener.OnResponseListener;
import java.util.ArrayList;

/**
 * Payment screen for a slip. Every server, card-reader, printer and payment callback is routed
 * through _handler by message code.
 */
public class Activity_DA311T0E01 extends Activity_Base implements View.OnClickListener, Icd_Pin, AdapterView.OnItemClickListener,
        OnResponseListener, SmartCardCash.ICStatusUpdateListener, IActivity_Bluetooth, ManagerBaseKFTC.InterfaceManagerBaseKFTC {

    EditText _cboCUST_CD;
    BonaBXPrinterUtil _bxlPrinterUtil;
    IxteTecNet _ixteTecNet;
    ArrayList<Entity_BankCert> _arrEntityBankCert;
    ArrayList<Entity_Combo> _arrEntityAccount;

    Entity_BankCert _entityCert;
    Entity_BankReq2100 _entityBankReq2100;
    Entity_BankDBResult _entityBankDBResult;
    Entity_CreditPay _entityCreditPay;
    Entity_CreditResponse _entityCreditResp;

    Cd_CardPay _cdCardPay;
    Cd_Password _cdPwd;
    Cd_Mx _cdMx;

    IxteTecUtil.CARD_WORKING_STATE _cardWorkingState;

    private String _retrvNonSelect;

    ArrayList<Entity_SlipDetail> _arrEntitySlipDetail;
    Entity_SlipMaster _entitySlipMaster;
    Entity_SlipDetail _entitySlipDetail;

    Entity_SaleMaster _entitySaleMaster;
    ArrayList<Entity_SaleDetail> _arrEntitySaleDetail;

    ul_adapter_activity_da311t0e01_01 _adapter;

    SoundPool _sound;
    int _failSound = 0;

    /**
     * Handler message codes. The save and search cases check a separate "0000" result for each
     * reply part.
     */
    final int HANDLER_SEARCH_MASTER_FROM_SALE = 21;
    final int HANDLER_SEARCH_MASTER_FROM_RETRV = 22;
    final int HANDLER_SEARCH_MASTER_FROM_SLIP = 23;
    final int HANDLER_SEARCH_CUST_INFO = 24;
    final int HANDLER_SEARCH_INVOICE = 25;
    final int HANDLER_SEARCH_INVOICE_FAIL = 26;

    final int HANDLER_SAVE_NEW = 40;
    final int HANDLER_SAVE_UPDATE = 41;
    final int HANDLER_SAVE_DELETE = 42;

    final int HANDLER_UPD_GJDELI_SO = 31;
    final int HANDLER_UPD_GJDELI_ERP = 32;

    final int HANDLER_BANK_PAY_SUCCESS = 101;
    final int HANDLER_BANK_PAY_BANK_FAIL = 102;
    final int HANDLER_BANK_PAY_VAN_FAIL = 103;
    final int HANDLER_BANK_PAY_CALLBACK_ERR = -1;

    final int HANDLER_CREDIT_PAY_START = 200;
    final int HANDLER_CREDIT_PAY_RESULT = 201;

    final int HANDLER_ERROR_OCCOR = 401;

    /**
     * Account codes for slip lines. The handler compares against the same literals ("10", "11",
     * "12") directly.
     */
    final String SLIP_ACCOUNT_CODE_CASH = "10";
    final String SLIP_ACCOUNT_CODE_BANK_CARD = "11";
    final String SLIP_ACCOUNT_CODE_CREDIT_CARD = "12";
    final String SLIP_ACCOUNT_CODE_BANK_ACCOUNT = "13";
    final String SLIP_ACCOUNT_CODE_PROM = "14";
    final String SLIP_ACCOUNT_CODE_CASH_IC = "15";
    final String SLIP_ACCOUNT_CODE_INCENTIVE = "20";
    final String SLIP_ACCOUNT_CODE_DC = "21";

    boolean _isChainData = false;
    long _retrvAmt_B = 0;
    long _retrvAmt_C = 0;

    BonaFormAuth _formAuth = new BonaFormAuth();

    boolean isChkErr4700 = false;
    boolean isRetrvSaveFlag = false;

    /**
     * Runs on the thread that created the activity. The cases that sleep hold that thread for the
     * duration of the sleep.
     */
    Handler _handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int msgWhat = msg.what;
            String temp = "";
            switch (msgWhat) {
                case HANDLER_SEARCH_CUST_INFO:
                    hideProgressDialog();
                    try {
                        String arrRespBoard[] = (String[]) msg.obj;
                        temp = BonaStringUtil.getErrorFromJson(arrRespBoard[0]);
                        if (temp.equals("0000")) {
                            ArrayList<Entity_SlipMaster> arrEntity = BonaStringUtil.getJasonToEntity(arrRespBoard[0], Entity_SlipMaster.class);

                            // get(0) assumes a "0000" reply holds at least one row. An empty list
                            // throws, and the exception is only logged.
                            _entitySlipMaster = arrEntity.get(0);
                            loadViewFromData();
                            // The new detail must exist before the detail and sum views are drawn
                            // from it.
                            setNewDetail();
                            loadViewFromDetailData();
                            loadViewSumPanel();
                        } else {
                            // On an error code, the customer selection is cleared so that no
                            // half-loaded customer remains on screen.
                            _entitySlipMaster.setCUST_CD("");
                            _entitySlipMaster.setCUST_NM("");
                            _cboCUST_CD.setText("");

                            showAlert(temp);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case HANDLER_SEARCH_MASTER_FROM_SALE:
                case HANDLER_SEARCH_MASTER_FROM_RETRV:
                case HANDLER_SEARCH_MASTER_FROM_SLIP:
                // HANDLER_ERROR_OCCOR reuses this reload so that the screen returns to server
                // state after a failed save.
                case HANDLER_ERROR_OCCOR:

                    hideProgressDialog();

                    String arrRespBoard[] = (String[]) msg.obj;

                    temp = BonaStringUtil.getErrorFromJson(arrRespBoard[0]);

                    // Parts 0 (master) and 1 (detail) must both report "0000" before anything is
                    // parsed.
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

                        if (arrEntity.size() != 0) {
                            _entitySlipMaster = arrEntity.get(0);

                            // Only a non-empty slip number is stored, so an empty master does not
                            // overwrite a stored TEMP_SLIP_NO.
                            if (_entitySlipMaster.getSLIP_NO() != null && !_entitySlipMaster.getSLIP_NO().equals("")) {
                                BonaLocalDBUtil.simpleSetVariable(Activity_DA311T0E01.this, "TEMP_SLIP_NO", _entitySlipMaster.getSLIP_NO());
                            }

                            _arrEntitySlipDetail = BonaStringUtil.getJasonToEntity(arrRespBoard[1], Entity_SlipDetail.class);

                            // The bound is <= on purpose. The extra pass with i equal to the size
                            // only runs when no row with ACCT_FG "10" was found, and the break on
                            // a match skips it. An empty detail list goes straight to that pass.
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

                            setSearchedDetail();
                        } else {
                            // 검색된 데이터가 없는 경우 새로운 마스터 생성
                            setLinkedNewMaster();
                            // With no master found, a new master linked to the source and an empty
                            // detail are created before the views are drawn.
                            setNewDetail();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showAlert("파싱 에러 ");
                        return;
                    }

                    loadViewFromData();
                    loadViewFromDetailData();
                    loadViewSumPanel();
                    break;
                case HANDLER_SEARCH_INVOICE:
                    hideProgressDialog();

                    String respSearchInvoiceValue[] = (String[]) msg.obj;

                    // All four reply parts must report "0000", even though part 2 is never parsed.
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
                        ArrayList<Entity_SaleDetail> arrSaleDetail = BonaStringUtil.getJasonToEntity(respSearchInvoiceValue[0], Entity_SaleDetail.class);
                        ArrayList<Entity_RetrvDetail> arrRetrvDetail = BonaStringUtil.getJasonToEntity(respSearchInvoiceValue[1], Entity_RetrvDetail.class);
                        ArrayList<Entity_Invoice> arrInvoice = BonaStringUtil.getJasonToEntity(respSearchInvoiceValue[3], Entity_Invoice.class);
                        Entity_Invoice entityInvoice = new Entity_Invoice();

                        // With no invoice row there is nothing to print, so the flow ends through
                        // the SEARCH_INVOICE_FAIL alert.
                        if (arrInvoice.size() == 0) {
                            showAlert("해당 거래처 정보가 없습니다.", "SEARCH_INVOICE_FAIL");
                            return;
                        } else {
                            entityInvoice = arrInvoice.get(0);

                            // Option "DA251T0R01_07" set to "1" selects the total receipt, which
                            // also lists sale and retrieval details. Any other value prints the
                            // plain bank result.
                            boolean isValue = (BonaLocalDBUtil.simpleSelectOption(Activity_DA311T0E01.this, "DA251T0R01_07").equals("1")) ? true : false;
                            if (isValue) {
                                // Two copies are printed. The first passes true and the second
                                // false, and the handler thread pauses three seconds between them.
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

                            _handler.sendEmptyMessage(6200);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showAlert("파싱 에러 ", "SEARCH_INVOICE_FAIL");
                        return;
                    }

                    _handler.sendEmptyMessage(6200);
                    break;
                // The bank result is recorded before the VAN update starts.
                case HANDLER_BANK_PAY_SUCCESS:
                    saveBankResult();
                    showProgressDialog("거래정보 업데이트...");
                    bonaVanUpdate();
                    break;
                case HANDLER_BANK_PAY_BANK_FAIL:
                    hideProgressDialog();

                    // A bank-side failure shows BANK_ERR_CD, while a VAN failure below shows
                    // ERR_CD. Both still record the result.
                    showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE,
                            _entityBankDBResult.getBANK_ERR_CD() + " : " + _entityBankDBResult.getERR_MSG());
                    saveBankResult();
                    break;
                case HANDLER_BANK_PAY_VAN_FAIL:
                    hideProgressDialog();
                    showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE,
                            _entityBankDBResult.getERR_CD() + " : " + _entityBankDBResult.getERR_MSG());
                    saveBankResult();
                    break;
                case HANDLER_BANK_PAY_CALLBACK_ERR:
                    showAlert((String) msg.obj);
                    break;
                case HANDLER_CREDIT_PAY_START:
                    showProgressDialog("신용결제 승인요청 중입니다...");
                    break;
                case HANDLER_CREDIT_PAY_RESULT:
                    // The credit result is recorded in both branches, so failed approvals are kept
                    // too. Only "0000" goes on to save the slip.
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
                // The progress dialog stays up in this case; HANDLER_UPD_GJDELI_ERP is the case
                // that hides it.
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
                        // Part 0 is the sale master and part 1 is its details. get(0) throws on an
                        // empty master list, and the catch turns that into a parsing alert.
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
                        onBackPressed2();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showAlert("파싱 에러 ");
                        return;
                    }
                    break;

                case HANDLER_SAVE_NEW:
                case HANDLER_SAVE_UPDATE:

                    hideProgressDialog();
                    arrRespBoard = (String[]) msg.obj;

                    // When the reply is unusable, the master is reloaded through
                    // HANDLER_ERROR_OCCOR, which shares the search-master path below.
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
                        BonaLocalDBUtil.simpleSetVariable(Activity_DA311T0E01.this, "NEW_MASTER_INSERTED", "1");
                        // Part 2 of the reply holds the saved master row. Its SLIP_NO is copied
                        // into the entity and, with the customer and sales-rep fields, stored in
                        // local variables.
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

                        // Part 3 holds the detail rows as saved. The views are rebuilt from this
                        // list, not from the local edits.
                        _arrEntitySlipDetail = BonaStringUtil.getJasonToEntity(arrRespBoard[3], Entity_SlipDetail.class);
                        setSearchedDetail();
                        loadViewFromDetailData();
                        loadViewSumPanel();
                        loadViewFromData();

                        // The flag is cleared before save() so that the save reply coming back
                        // through this case does not start another save.
                        if (isRetrvSaveFlag) {
                            isRetrvSaveFlag = false;
                            // Only the first row with the _retrvNonSelect account code and a
                            // nonzero amount is copied with its amount set to 0. save() runs even
                            // when no row matches.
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

                    // The deleted row stays in the list with amount 0, so row indexes elsewhere
                    // keep pointing at the same entries.
                    int selectedRow = _adapter.getSelectedRow();
                    _arrEntitySlipDetail.get(selectedRow).setAMT(0);

                    // 그리기
                    loadViewFromDetailData();
                    // Selection moves to the row before the one just cleared.
                    _adapter.setSelecteRow(selectedRow - 1);

                    loadViewSumPanel();
                    break;
                case 1080:
                    hideProgressDialog();
                    showAlert(ALERT_KIND.DIONYSOS_ALERT_YN, "인쇄하시겠습니까?", "PRINT_YN");
                    break;
                case 1081:
                    // Cases 1081, 1083 and 1087 all fall through to 1080, so the print prompt
                    // appears whether or not the message was sent.
                    Toast.makeText(Activity_DA311T0E01.this, "문자 전송이 불가능한 휴대폰 입니다.", Toast.LENGTH_SHORT).show();
                    _handler.sendEmptyMessage(1080);
                    break;
                case 1083:
                    Toast.makeText(Activity_DA311T0E01.this, "문자 전송이 취소되었습니다.", Toast.LENGTH_SHORT).show();
                    _handler.sendEmptyMessage(1080);
                    break;
                case 1086: {
                    hideProgressDialog();
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    try {
                        // obj[0] is the phone number, obj[1] an extra text line and obj[2] the
                        // issue number.
                        String obj[] = (String[]) msg.obj;
                        sendIntent.putExtra("address", obj[0]);
                        sendIntent.setData(Uri.parse("smsto:" + obj[0]));

                        // The message heading depends on the VAN type. BB and KFTC use one
                        // heading, and every other type uses the other.
                        if (_entityCert.getVAN_TYP().equals("BB") || _entityCert.getVAN_TYP().equals("KFTC"))
                            sendIntent.putExtra("sms_body", "[주류결제승인]\n" +
                                    "결제액: " + BonaNumberUtil.longToStringComma(_entityBankDBResult.getTOT_AMT()) + "원\n" + obj[1] + "\n" +
                                    "[결제내역조회]\n" + getGlobalVariable(".dionysos_billUrl") + "\n" + "은행승인번호: " + _entityBankDBResult.getBANK_PROC_NO() + "\n발행번호: " + obj[2]);
                        else
                            sendIntent.putExtra("sms_body", "[신용결제승인]\n" +
                                    "결제액: " + BonaNumberUtil.longToStringComma(_entityBankDBResult.getTOT_AMT()) + "원\n" + obj[1] + "\n" +
                                    "[결제내역조회]\n" + getGlobalVariable(".dionysos_billUrl") + "\n" + "결제승인번호:" + _entityBankDBResult.getBANK_PROC_NO() + "\n발행번호:" + obj[2]);

                        // Request code 1084 identifies the messaging app's result.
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
                // The slip line is saved with account code "11". After a 300 ms pause on the
                // handler thread, the invoice button click is replayed.
                case 1401:
                    isChkErr4700 = false;
                    _entitySlipDetail.setACCT_FG("11"); // 카드결제

                    // 저장
                    save();

                    try {
                        Thread.sleep(300L);
                    } catch (Exception e) {
                    }
                    onClick(findViewById(R.id.btn_da311t0e01_invoice));
                    break;
                case 1402:
                    _ixteTecNet.get_bankUtil().checkCert(Activity_DA311T0E01.this,
                            _handler, (String[]) msg.obj);

                    break;
                case 1403:
                    hideProgressDialog();

                    // The VAN type picks the next step. BB and KFTC ask for a password, BBCD
                    // starts credit payment, and BBIC only closes the progress dialog.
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

                case 6201:
                    Toast.makeText(getApplicationContext(), "프린터와 연결되었습니다.", Toast.LENGTH_SHORT).show();
                    // When the reader is the target and the selected line has account code "12",
                    // an SPP-R215 goes to IC payment and other devices open manual key-in (request
                    // 600).
                    if (_bxlPrinterUtil.getWorkTarget() == BonaBXPrinterUtil.WORK_TARGET.MSR) {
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
                case 6001:
                    // Marks the payment as an IC read while the card is authenticated.
                    _cardWorkingState = IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_IC;
                    showProgressDialog("IC 카드 인증중...", true, "CARD_WAITING");
                    break;
                case 6033:
                    // Connects to the printer with the card reader as the target; case 6201
                    // continues once the connection is made.
                    _bxlPrinterUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.MSR);
                    Toast.makeText(Activity_DA311T0E01.this, "블루투스 프린터에 연결합니다.", Toast.LENGTH_LONG).show();
                    break;
                case 6036:
                    // 스트라이프 카드정보 읽음
                    _cardWorkingState = IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_MSR;
                    onCardReadMsrData((String[]) msg.obj);
                    break;
                case 6043:
                    _arrEntityAccount = new ArrayList<>();
                    if (_bxlPrinterUtil.getBtDeviceName().equals("SPP-R210")) {
                        for (int i = 0; i < _bxlPrinterUtil.getAccountInfo().getCount(); i++) {
                            String tmp = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccountInfo().getAccounts()[i]);

                            // Only entries whose hex characters 3 to 6 equal this code are listed.
                            // The combo code is i + 1, which is the 1-based position in the device
                            // list, so the codes can have gaps when entries are skipped.
                            if (tmp.substring(3, 7).equals("0159")) {
                                Entity_Combo entityCombo = new Entity_Combo();

                                entityCombo.setCode(((i + 1)) + "");
                                // Characters 8 to 16 of the hex string form a nine-character
                                // account field. Its first two characters are the bank code.
                                // Characters 3 to 8 are shown, followed by seven asterisks. For
                                // example, "123456789" gives bank code "12" and display
                                // "456789*******", and the character at index 2 is never shown.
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

                    // With no matching account, the flow stops. With one, it proceeds only while
                    // the reader is still waiting. With more than one, a PIN dialog is shown
                    // before the choice.
                    switch (_arrEntityAccount.size()) {
                        case 0:
                            hideProgressDialog();
                            showAlert("유효한 계좌정보가 없습니다.");
                            return;
                        case 1:
                            if (_bxlPrinterUtil.getWorkTarget() == BonaBXPrinterUtil.WORK_TARGET.MSR_WAITING) {
                                // Only result[2] is filled. It is the hex of the first device
                                // account minus its first three characters.
                                String[] result = new String[]{"", "", ""};
                                // 계좌번호
                                if (_bxlPrinterUtil.getBtDeviceName().equals("SPP-R210"))
                                    result[2] = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccountInfo().getAccounts()[0]).substring(3);
                                else
                                    result[2] = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccounts()[0]).substring(3);

                                onCardReadMsrData(result);
                            }
                            break;
                        default: {
                            Cd_Pin cdPin = new Cd_Pin(Activity_DA311T0E01.this);
                            cdPin.show();
                            hideProgressDialog();
                        }
                        break;
                    }
                    break;
                case 6044:
                    hideProgressDialog();
                    _arrEntityAccount = new ArrayList<>();

                    // Unlike 6043, every account is listed here without the code filter, and the
                    // choice is made in the wheel combo.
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
                case 6045:
                    String CSN, CardRandom, TermRandom, EncData, KeyVer;

                    if (_bxlPrinterUtil.getBtDeviceName().equals("SPP-R210")) {
                        CSN = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getBasicInfo().getCsn()).substring(0, 16);
                        // The card random hex must be at least 64 characters (32 bytes). The first
                        // half is the card random and the second half is the encrypted data.
                        // Shorter data throws StringIndexOutOfBoundsException.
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

                    // byteToHex can return a single character. Padding keeps the key version at
                    // two characters, so "5" becomes "05" and the IC_DATA layout stays fixed.
                    if (KeyVer.length() == 1) {
                        KeyVer = "0" + KeyVer;
                    }

                    Log.d("DIONYSOS PAY", "CSN         : " + CSN);
                    Log.d("DIONYSOS PAY", "CARD RANDOM : " + CardRandom);
                    Log.d("DIONYSOS PAY", "TERM RANDOM : " + TermRandom);
                    Log.d("DIONYSOS PAY", "ENC DATA    : " + EncData);
                    Log.d("DIONYSOS PAY", "KEY VERSION : " + KeyVer);

                    // IC_DATA is CSN (16 hex chars), then card random (32), terminal random,
                    // encrypted data (32), key version (2) and a trailing "01". The order must not
                    // change.
                    _entityBankReq2100.setIC_DATA(CSN + CardRandom + TermRandom + EncData + KeyVer + "01");

                    if (_entityCert.getVAN_TYP().equals("KFTC")) {
                        startBankPay(CSN, CardRandom, TermRandom, EncData, KeyVer);
                    } else {
                        startBankPay();
                    }
                    break;
                case 6083: {
                    _cdCardPay.dismiss();
                    String[] arrAccount = (String[]) msg.obj;

                    // With one account and exactly one certificate of PAY_TYP "0", that
                    // certificate is used directly with CONN2 "0". Otherwise the _cdMx dialog lets
                    // the user choose.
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

                    _arrEntityAccount = new ArrayList<>();
                    // Several accounts become combo entries with 1-based codes, and the PIN dialog
                    // is shown before the selection.
                    for (int i = 0; i < arrAccount.length; i++) {
                        _arrEntityAccount.add(new Entity_Combo((i + 1) + "", arrAccount[i]));
                    }

                    hideProgressDialog();
                    new Cd_Pin(Activity_DA311T0E01.this).show();
                }
                break;
                case 6084: {
                    hideProgressDialog();
                    String obj = (String) msg.obj;
                    new Cd_WheelCombo(Activity_DA311T0E01.this, _arrEntityAccount, "", "ACCOUNT").show();
                }
                break;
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

                    // substring(1, 105) skips the first character and keeps the next 104, so
                    // value[0] must be at least 105 characters long.
                    _entityBankReq2100.setMS_DATA(value[0].substring(1, 105));
                    _entityBankReq2100.setIC_DATA(CardRandom + TermRandom + EncData + "01");

                    if (_entityCert.getVAN_TYP().equals("KFTC")) {
                        // This path has no CSN or key version, so KFTC receives empty strings for
                        // them. IC_DATA above also leaves them out.
                        startBankPay("", CardRandom, TermRandom, EncData, "");
                    } else {
                        startBankPay();
                    }
                    break;
                // Intentionally empty; it serves as an end marker after printing.
                case 6200:
                    break;
                case 6204:
                    if (_arrEntitySlipDetail.get(_adapter.getSelectedRow()).getACCT_FG().equals("11")) {
                        _cardWorkingState = IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_MSR;
                        String[] cardData = (String[]) msg.obj;
                        String track = cardData[2];

                        // An ACCT_FG "11" swipe is accepted only when track cardData[2] has at
                        // least 104 characters. Otherwise the fail sound plays and endInsertion is
                        // not called.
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

                    // An ACCT_FG "12" swipe needs a non-empty cardData[1]. result[2] stays null in
                    // this case.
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
                default:
                    // Codes not handled here are passed to the printer utility.
                    _bxlPrinterUtil.checkHandleMessage(msg);
                    break;
            }
        }
    };

}
