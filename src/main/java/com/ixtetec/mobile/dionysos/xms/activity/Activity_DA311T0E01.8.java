package com.ixtetec.mobile.dionysos.xms.activity;

import android.media.SoundPool;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;
import com.ixtetec.kftc.Manager.ManagerBaseKFTC;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_CardPay;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Mx;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Password;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankReq2100;
import com.ixtetec.mobile.dionysos.xms.entity.credit.Entity_CreditPay;
import com.ixtetec.mobile.dionysos.xms.entity.slip.Entity_SlipDetail;
import com.ixtetec.mobile.dionysos.xms.entity.slip.Entity_SlipMaster;
import com.ixtetec.mobile.dionysos.xms.ul.adapter.ul_adapter_activity_da311t0e01_01;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.IxteTecUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaStringUtil;
import com.bxl.smartcardrw.util.SmartCardCash;
import com.micesoft.listener.OnResponseListener;
import java.util.ArrayList;

/**
 * Deposit entry screen for a slip's detail rows. Rows with ACCT_FG 11, 12 or 15 are paid through a
 * card-read dialog, and other payable rows are settled directly. Dialog results return through the
 * callbacks below.
 */
public class Activity_DA311T0E01 extends Activity_Base implements View.OnClickListener,
        Icd_Pin,
        AdapterView.OnItemClickListener,
        OnResponseListener,
        SmartCardCash.ICStatusUpdateListener,
        IActivity_Bluetooth,
        ManagerBaseKFTC.InterfaceManagerBaseKFTC {
    // Adapter
    ul_adapter_activity_da311t0e01_01 _adapter;
    // ComboBox
    EditText _cboSAL_CHRG_CD, _cboCUST_CD;
    EditText _calSLIP_DT;
    // Entity
    Entity_SlipMaster _entitySlipMaster;
    Entity_SlipDetail _entitySlipDetail;
    ArrayList<Entity_SlipDetail> _arrEntitySlipDetail;
    Entity_BankCert _entityCert;
    ArrayList<Entity_BankCert> _arrEntityBankCert;   // 보조단말기 인증정보 배열
    Entity_BankReq2100 _entityBankReq2100;
    ArrayList<Entity_Combo> _arrEntityComboSalChrgCd;

    // Cd
    Cd_Mx _cdMx;
    Cd_Password _cdPwd;
    Cd_CardPay _cdCardPay;
    // BONABX
    BonaBXPrinterUtil _bxlPrinterUtil;
    IxteTecUtil.CARD_WORKING_STATE _cardWorkingState;
    // ZP
    ArrayList<Entity_BankCert> _arrEntityCreditCert;   // 신용카드보조단말기 인증정보 배열
    Entity_CreditPay _entityCreditPay;
    // SOUND
    SoundPool _sound;
    int _succSound = 0, _failSound = 0;

    @Override
    public void onComboDialogReturn(String CODE, String DATA, String SEL, String KIND) {
        // KIND tells which dialog returned. Unknown kinds are ignored.
        if (KIND.equals("SAL_CHRG_CD")) {
            _entitySlipMaster.setSAL_CHRG_CD(CODE);
            _entitySlipMaster.setSAL_CHRG_NM(DATA);
            _cboSAL_CHRG_CD.setText(DATA);
        } else if (KIND.equals("QT")) {  // ZPAY 할부개월 선택
            // Choosing the instalment months starts the MSR read. The progress dialog stays up
            // until a successful read in onCardReadMsrData hides it.
            showProgressDialog("카드를 읽어 주십시오...", true);
            _entityCreditPay.setQUOTA(CODE);
            _entityCreditPay.setQUOTA_NM(DATA);
            _bxlPrinterUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.MSR);
            Toast.makeText(this, "블루투스 프린터에 연결합니다.", Toast.LENGTH_LONG).show();
            onCardReadOff();
        } else if (KIND.equals("ACCOUNT")) {
            if (_cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_IC) {
                // CODE is 1-based, so CODE "1" selects account index 0. A value outside
                // 1..accounts length throws, and a non-numeric one throws NumberFormatException.
                int intSEL = Integer.parseInt(CODE) - 1;
                if (_bxlPrinterUtil.getWorkTarget() == BonaBXPrinterUtil.WORK_TARGET.MSR_WAITING) {
                    String[] arrString = new String[3];
                    arrString[0] = "";
                    arrString[1] = "";
                    // The first three hex characters are dropped. The result goes in slot 2 with
                    // slots 0 and 1 blank, because the ACCT_FG "11" branch of onCardReadMsrData
                    // reads only slot 2.
                    arrString[2] =BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccountInfo().getAccounts()[intSEL]).substring(3);
                    onCardReadMsrData(arrString);
                }
            } else if (_cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_IC){
                Integer.parseInt(CODE);
                // A single certificate with PAY_TYP "0" skips the certificate chooser. Any other
                // case shows _cdMx.
                if(_arrEntityBankCert.size() == 1 && _arrEntityBankCert.get(0).getPAY_TYP().equals("0")) {
                    _entityCert = _arrEntityBankCert.get(0);
                    _entityCert.setCONN2("0");
                    checkCertInfo();
                }else {
                    hideProgressDialog();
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

    @Override
    public void onCardReadMsrData(String[] strings) {
        // The selected row's ACCT_FG picks the track. "11" uses strings[2] and needs 104
        // characters. "12" uses strings[1] and splits it on '='. "15" only closes the card dialog.
        // The selected row must be a valid index into _arrEntitySlipDetail.
        if (_arrEntitySlipDetail.get(_adapter.getSelectedRow()).getACCT_FG().equals("11")) {
            // 카드 트랙 데이터는 길이만 기록
            Log.d("RESULT", "MSR_TRACK1 : " + (strings[0] == null ? "null" : "length=" + strings[0].length()));
            Log.d("RESULT", "MSR_TRACK2 : " + (strings[1] == null ? "null" : "length=" + strings[1].length()));
            Log.d("RESULT", "MSR_TRACK1 : " + (strings[2] == null ? "null" : "length=" + strings[2].length()));
            String TRACK2 = null;
            // Character 28 is the ASCII field separator. It is removed before the slice so it is
            // not counted in the 104 characters.
            String REPLACE = new Character((char) 28).toString();
            try {
                // A null slot, or fewer than 104 characters after removing separators, throws
                // here. The catch leaves TRACK2 null, so the fail sound plays and the read is
                // dropped.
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

            _cdPwd = new Cd_Password(this);
            // Only a single certificate with PAY_TYP "0" goes straight to checkCertInfo. Otherwise
            // the chooser's result arrives in onDialogMxReturn.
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
            // The card number is before '=' and the expiry follows as YYMM. For example,
            // "...=2612..." gives EXPIRY_YY "26" and EXPIRY_MM "12". The second field must hold at
            // least four characters.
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
            // With one credit certificate, its MXID and TERM_ID are copied into the payment before
            // checkCertInfo. With several, the chooser returns the choice to onDialogMxReturn.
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

    private String _retrvSelect, _retrvNonSelect;
    boolean isRetrvSaveFlag;

    @Override
    public void onNumberCdDialogReturn(String AMT, long NUM, String TAG) {
        // An empty or null detail list makes every amount entry a no-op.
        if (_arrEntitySlipDetail == null || _arrEntitySlipDetail.size() == 0) {
            return;
        }
        // RETRV_SELECT edits a copy of the first row whose ACCT_FG equals _retrvSelect. If no row
        // matches, _entitySlipDetail keeps its previous value.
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
            _entitySlipMaster.setRETRV_AMT(NUM);
            // TOT_AMT = SUM_AMT + GRNT_AMT - RETRV_AMT. For example, 10000 + 2000 - 3000 = 9000.
            _entitySlipMaster.setTOT_AMT(_entitySlipMaster.getSUM_AMT() +_entitySlipMaster.getGRNT_AMT() - _entitySlipMaster.getRETRV_AMT());

        } else {
            // The row is copied, so the list entry is not changed by setAMT. Only save() applies
            // the new amount.
            _entitySlipDetail = new Entity_SlipDetail(_arrEntitySlipDetail.get(_adapter.getSelectedRow()));
            _entitySlipDetail.setAMT(NUM);
            save();
            // Rows 52 and 53 together make up RETRV_AMT. It is the amount just entered plus the
            // partner row's listed amount. For example, entering 3000 on 52 while 53 holds 1500
            // gives RETRV_AMT 4500.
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

    @Override
    public void onDialogMxReturn(Entity_BankCert entityCert, String KIND) {
        // This is the multi-certificate path. It ends in the same checkCertInfo as the
        // single-certificate case.
        _entityCert = entityCert;
        checkCertInfo();
    }

    @Override
    public void onDialogPasswordReturn(String PWD) {
        // The card state routes the PIN. BXL IC passes it to the reader, ZP IC only shows a
        // progress dialog, and any other state stores it on the bank request and starts the bank
        // payment.
        if(_cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_IC) {
            _bxlPrinterUtil.endICStep(PWD);
        }else if(_cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_IC) {
            showProgressDialog("IC 암호화 중...", false, "CARD_WAITING");
        }else {
            _entityBankReq2100.setPWD(PWD);
            startBankPay();
        }
    }

    @Override
    public void onSaleCustDialogReturn(String SEL, String CUST_NM, String SAL_CHRG_CD, String REG_EMPID, String REG_NM, String AREA_CD, String CLOSE_DT, String CUST_STAT, String CHRG_MNG_NO, String MGR_WH_CD) {
        _entitySlipMaster.setCUST_CD(SEL);
        _entitySlipMaster.setCUST_NM(CUST_NM);
        _entitySlipMaster.setCUST_STAT(CUST_STAT);
        _entitySlipMaster.setMGR_WH_CD(MGR_WH_CD);
        BonaLocalDBUtil.simpleSetVariable(this, "TEMP_MGR_WH_CD", _entitySlipMaster.getMGR_WH_CD());
        _cboCUST_CD.setText(CUST_NM);

        // With option "1", the customer's sales rep must appear in the combo list. The alert fires
        // only after the last entry fails to match. An empty list shows no alert and starts no
        // search.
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
        int presentRow_int = Integer.parseInt(presentRow.toString());
        // The row is selected before the closing checks, so a rejected click still moves the
        // selection.
        _adapter.setSelecteRow(presentRow_int); // 행 선택 기능
        try {
            // A missing intent extra throws NullPointerException. The empty catch then skips the
            // remaining checks, including the current-day check, and the click proceeds.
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
        if (ACT.equals("EXCHANGE")) {
            // Only rows described as "입금가능" with CRDT_FG "A" are payable. Other clicks only change
            // the selection.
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

                    // When fees reflect credit, DEB_AMT sums the amounts of B and C rows.
                    // Otherwise it sums B rows only. For example, B 1000 and C 500 give 1500 or
                    // 1000.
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
                    // PAY_SEL "0" settles against CRD_AMT, and any other value against CUR_BAL. A
                    // zero balance ends the click with no dialog and no save.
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
                        // If auto-reflection is "N", the dialog shows DEB_AMT as the retrieval
                        // amount instead of the master's RETRV_AMT.
                        if (_entitySlipMaster.getRETRV_RCPT_AUTO_REFLCT_YN().equals("N")) {
                            RETRV_AMT = DEB_AMT;
                        } else {
                            RETRV_AMT = _entitySlipMaster.getRETRV_AMT();
                        }
                        long SLIP_AMT;
                        // The dialog amount is the row amount plus the chosen balance. For
                        // example, 5000 + CRD_AMT 20000 = 25000.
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
                            // Without a card read, the balance is added to the copied row, and
                            // save() is called right away.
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
}
