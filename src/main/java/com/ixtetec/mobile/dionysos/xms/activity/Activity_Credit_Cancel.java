/*
 * Cancels a credit-card approval from a screen with one transaction-number field and a run button,
 * by one of two routes chosen in onCreate. If the local IC-pay terminal option is set, an
 * 8-character number is looked up in the local payment DB and a Bluetooth printer is connected;
 * when the handler gets message 6201 an external payment app is launched with a JSON payload, and
 * its result is read back from a stored preference in onResume. Otherwise a 14-character number is
 * sent to the remote credit gateway on a worker thread, and the handler's message 1 shows and
 * saves the outcome. Both routes store a result row through Dal_Bank.
 */
package com.ixtetec.mobile.dionysos.xms.activity;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.StringDoc;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Mx;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_Bank;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.xms.entity.credit.Entity_CreditCancel;
import com.ixtetec.mobile.dionysos.xms.entity.credit.Entity_CreditResponse;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaCreditNet;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.bxl.smartcardrw.util.SmartCardCash;

import java.util.ArrayList;
import java.util.List;

import jpos.events.StatusUpdateEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Credit_Cancel extends Activity_Base implements
        View.OnClickListener, TextWatcher, SmartCardCash.ICStatusUpdateListener, IActivity_Bluetooth {
    /**
     * Data access used for the certificate lookup at start-up, the IC-pay original-payment search
     * and both result inserts.
     */
    Dal_Bank _dalBank;
    /**
     * Certificates for van type "BBCD"; their count decides whether a cancel uses the only one
     * directly or opens the Cd_Mx chooser.
     */
    ArrayList<Entity_BankCert> _arrEntityBankCert;
    /**
     * Certificate for the current cancel, set either from a single-entry list in onClick or from
     * the chooser in onDialogMxReturn, always before doCancel reads it.
     */
    Entity_BankCert _entityBankCert;
    Cd_Mx _cdMx;
    /**
     * Gateway cancel request; its TNO follows the text field through afterTextChanged and is set
     * again in doCancel.
     */
    Entity_CreditCancel _entityCreditCancel;
    BonaCreditNet _bonaCreditNet;
    /**
     * Written by the worker thread in doCancel and read on the main thread when the handler
     * receives message 1.
     */
    Entity_CreditResponse _entityCreditResponse;

    ImageButton _ibtnRun;
    EditText _edtTno;
    EditText _edtResMsg;
    BonaFormAuth _formAuth = new BonaFormAuth();

    BonaBXPrinterUtil _bxlPrinterUtil;
    /**
     * Holds the original payment row found for the IC-pay route: defineSendData reads its date,
     * amount and installment plan, and saveResultICPay overwrites fields on this same object and
     * inserts it as the cancel record.
     */
    Entity_BankDBResult _entityBankDBResult;


    /**
     * True when the OPTION_ICPAY_TERMID option is non-blank; selects the IC-pay route in onClick,
     * otherwise the gateway route is used.
     */
    boolean _icPayCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLayout();

        try {
            // A RuntimeException while building the helpers and network settings ends the activity
            // instead of leaving it half initialised.
            loadHeader();
        } catch (RuntimeException e) {
            finish();
        }

        // A value that is empty after trimming, such as "   ", selects the gateway route.
        if (BonaLocalDBUtil.simpleSelectOption(this, "OPTION_ICPAY_TERMID")
                .trim().equals(""))
            _icPayCancel = false;
        else
            _icPayCancel = true;

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate; the EXIT_ACTIVITY tag makes onAlertDialog finish the activity once
        // the alert is answered.
        if (!_formAuth.isSelectAuth(this))
            showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);

    }

    /**
     * Also called from onConfigurationChanged, so it re-finds the views and registers the click
     * and text listeners on the newly inflated ones.
     */
    private void initLayout() {
        setContentView(R.layout.activity_credit_cancel_old);
        _edtTno = (EditText) findViewById(R.id.edt_creditcancel_tno);
        _edtResMsg = (EditText) findViewById(R.id.edt_creditcancel_res_msg);
        _ibtnRun = (ImageButton) findViewById(R.id.ibtn_creditcancel);

        _ibtnRun.setOnClickListener(this);
        _edtTno.addTextChangedListener(this);
    }

    private void loadHeader() {

        _dalBank = new Dal_Bank();
        // An empty list only raises an alert tagged "back"; loading still continues, and the
        // "back" answer is turned into onBackPressed by onAlertDialog.
        _arrEntityBankCert = _dalBank.getBankCertByVanType(this,
                "BBCD");
        if (_arrEntityBankCert.size() == 0)
            showAlert(StringDoc.ERROR_NO_CERT, "back", false);

        _bonaCreditNet = new BonaCreditNet();
        _entityCreditCancel = new Entity_CreditCancel();
        _entityCreditResponse = new Entity_CreditResponse();
        _entityBankDBResult = new Entity_BankDBResult();

        // URL 및 페이지 선언
        _bonaCreditNet.urlCode = getGlobalVariable("Ixtetec_PG_Url");
        _bonaCreditNet.pageCode = getGlobalVariable("Ixtetec_PG_CancelPage");

        _cdMx = new Cd_Mx(this, _arrEntityBankCert);

        // The printer helper reports through handler, which is why message 6201 and other printer
        // messages arrive in handleMessage; handler is created at field initialisation, so it
        // already exists here.
        _bxlPrinterUtil = new BonaBXPrinterUtil(this, handler, false);
    }

    /**
     * Restores the typed transaction number after the layout is rebuilt; setText fires
     * afterTextChanged, which writes the same value back into the request.
     */
    private void reloadHeader() {

        _edtTno.setText(_entityCreditCancel.getTNO());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    @Override
    public void afterTextChanged(Editable s) {
        // Keeps the request's TNO equal to the field so reloadHeader can restore it after a layout
        // rebuild.
        _entityCreditCancel.setTNO(s.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_creditcancel:
                // Without update permission a toast is shown and nothing else happens.
                if (!_formAuth.isUpdateAuth(this)) {
                    showToast("수정권한이 없습니다.");
                    break;
                }

                if (_icPayCancel) {

                    // The IC-pay route accepts exactly 8 characters, so a 14-character gateway
                    // number is rejected here.
                    if (_edtTno.getText().toString().length() != 8) {
                        showAlert(StringDoc.INVALID_TNO);
                        break;
                    }

                    // A null result means no stored original payment for this number, so the
                    // cancel stops with an alert.
                    _entityBankDBResult = _dalBank.searchResultICPay(this, _edtTno.getText().toString());
                    // 있는지 확인
                    if (_entityBankDBResult == null) {
                        showAlert("결제내역이 없습니다.");
                        break;
                    }

                    // Starts connecting the Bluetooth printer; the flow continues only when the
                    // handler receives message 6201 and calls openICPay.
                    _bxlPrinterUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.MSR);
                    Toast.makeText(this, "블루투스 프린터에 연결합니다.", Toast.LENGTH_LONG).show();

                } else {
                    // The gateway route accepts exactly 14 characters.
                    if (_edtTno.getText().toString().length() != 14) {
                        showAlert(StringDoc.INVALID_TNO);
                        break;
                    }

                    // With one certificate the cancel starts at once; otherwise the chooser opens
                    // and its pick arrives in onDialogMxReturn, which then calls doCancel.
                    if (_arrEntityBankCert.size() == 1) {
                        _entityBankCert = _arrEntityBankCert.get(0);
                        doCancel();
                    } else {
                        _cdMx.show();
                    }
                }

                break;
        }
    }

    @Override
    public void onDialogMxReturn(Entity_BankCert entity, String tag) {
        _entityBankCert = entity;
        doCancel();

    }

    /**
     * Fills the request with the chosen certificate's merchant and terminal ids, the entered
     * number and fixed REQ_TX "mod" and MOD_TYPE "STSC", then runs the network call on a new
     * thread so the UI thread is not blocked. Success is signalled by message 1; an exception
     * posts a runnable that hides the progress dialog and alerts, because dialogs must be touched
     * on the main thread.
     */
    private void doCancel() {
        _entityCreditCancel.setMERCHANT_NO(_entityBankCert.getMXID());
        _entityCreditCancel.setTERM_ID(_entityBankCert.getTERM_ID());
        _entityCreditCancel.setTNO(_edtTno.getText().toString());
        _entityCreditCancel.setREQ_TX("mod");
        _entityCreditCancel.setMOD_TYPE("STSC");

        showProgressDialog("취소요청 중입니다...");

        new Thread(new Runnable() {
            public void run() {
                try {
                    _entityCreditResponse = _bonaCreditNet
                            .CreditCacel(_entityCreditCancel);

                    // The message carries no payload; the handler reads the response from
                    // _entityCreditResponse, which was assigned before sending.
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);

                } catch (Exception e) {

                    handler.post(new Runnable() {
                        public void run() {
                            hideProgressDialog();
                            showAlert("취소요청에 실패했습니다.");
                        }
                    });
                    e.printStackTrace();
                }
            }
        }).start();

    }



    /**
     * Main-thread dispatcher: 1 is the gateway result from doCancel, 6201 is the printer-connected
     * signal for the IC-pay route, and every other message is handed to the printer helper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                hideProgressDialog();
                // Result code "0000" counts as success and is the only case that writes a record
                // through saveResult.
                if (_entityCreditResponse.getRes_cd().equals("0000")) {
                    showAlert(StringDoc.SUCCESS1);
                    saveResult();
                } else {

                    // Any other code is shown as code, colon, message, for example "1234:msg".
                    showAlert(_entityCreditResponse.getRes_cd() + ":"
                            + _entityCreditResponse.getRes_msg());
                }

            } else if (msg.what == 6201) {

                Toast.makeText(getApplicationContext(), "프린터와 연결되었습니다.", Toast.LENGTH_SHORT).show();
                hideProgressDialog();
                // The IC-pay app is opened only when the connected device reports one specific
                // model name; any other name stops with an alert.
                if (!_bxlPrinterUtil.getBtDeviceName().equals("SPP-R215")) {
                    showAlert("해당 기능은 SPP-R215기종 프린터만 사용가능합니다.");
                    return;
                }

                openICPay();


            } else {
                _bxlPrinterUtil.checkHandleMessage(msg);
            }
        }
    };

    /**
     * Builds the gateway cancel record from the request and the response. App_time is read as 14
     * characters: the first 8 become DATE and characters 8 to 13 become TIME, so a value laid out
     * as yyyyMMddhhmmss splits into its date and its time.
     */
    private void saveResult() {
        Entity_BankDBResult payResult = new Entity_BankDBResult();

        payResult.setVAN_TYP("BBCD");
        payResult.setTELEX_FG("CREDIT_CANCEL");
        payResult.setMX_ID(_entityCreditCancel.getMERCHANT_NO());
        payResult.setTERM_ID(_entityCreditCancel.getTERM_ID());

        payResult.setERR_CD(_entityCreditResponse.getRes_cd());
        payResult.setERR_MSG(_entityCreditResponse.getRes_msg());

        // ORDER_NO stores the transaction number as entered, so the cancel row can be matched to
        // what the user typed.
        payResult.setORDER_NO(_edtTno.getText().toString());

        payResult.setBANK_PROC_NO(_entityCreditResponse.getTno());
        payResult.setWR_BANK_CD(_entityCreditResponse.getCard_cd());
        payResult.setWR_BANK_NM(_entityCreditResponse.getCard_name());

        payResult.setDATE(_entityCreditResponse.getApp_time().substring(0, 8));
        payResult
                .setTIME(_entityCreditResponse.getApp_time().substring(8, 14));

        payResult.setTERM_COUNT(_entityCreditResponse.getApp_no());

        payResult.setCONN1(_entityCreditResponse.getNoinf());
        payResult.setCONN2(_entityCreditResponse.getQuota());

        // A failed insert only alerts; the gateway cancel itself has already succeeded.
        if (!_dalBank.insertPayResult(this, payResult)) {

            showAlert(StringDoc.DB_INSERT_FAIL);
        } else {
            Toast.makeText(this, "결제기록은 결제결과조회에서 확인하실수 있습니다.", Toast.LENGTH_SHORT).show();
        }

    }

    private void loadResponse() {

    }

    /**
     * "back" and EXIT_ACTIVITY tags are handled here before the base class gets the same callback.
     */
    @Override
    public void onAlertDialog(DialogInterface dialog, int which, String strParam) {
        if (strParam.equals("back")) {
            onBackPressed();
        } else if (strParam.equals("EXIT_ACTIVITY"))
            finish();

        super.onAlertDialog(dialog, which, strParam);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only landscape or portrait changes rebuild the layout, restore the number and call
        // loadResponse.
        if ((newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
                || (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)) {

            initLayout();
            reloadHeader();
            loadResponse();
        }

    }

    /**
     * Looks for any launcher activity whose package starts with the IC-pay prefix; if none is
     * found it alerts with the ICPay_INSTALL tag and returns. Otherwise it launches that package
     * with a paymentApp URI whose query is the JSON from defineSendData, for result with request
     * code 100.
     */
    private void openICPay() {
        PackageManager pkgMgr = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> mApps = pkgMgr.queryIntentActivities(intent, 0);

        boolean installed = false;
        try {
            // A failure while scanning the list is treated the same as not installed.
            for (int i = 0; i < mApps.size(); i++) {
                if (mApps.get(i).activityInfo.packageName.startsWith("com.bixolon.icpay")) {
                    installed = true;
                    break;
                }
            }
        } catch (Exception e) {
            // 조회 실패 시 미설치로 처리
            installed = false;
        }

        if (!installed) {
            showAlert("ICPay 앱이 설치되지 않았습니다. 설치페이지로 이동합니다.",
                    "ICPay_INSTALL");
            return;
        }

        String packageName = "com.bixolon.icpay";
        String url = "paymentApp://?" + defineSendData();
        Intent marketIntent = getPackageManager().getLaunchIntentForPackage(
                packageName);
        marketIntent.setData(Uri.parse(url));
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The printer helper is destroyed before the external app starts, releasing this screen's
        // printer connection; the app gets the printer's MAC address in the payload instead.
        if (_bxlPrinterUtil != null)
            _bxlPrinterUtil.Destroy();

        startActivityForResult(marketIntent, 100);

    }

    /**
     * Builds nested JSON: each "Contents.*" key holds an object of "Attributes.*" entries for
     * mode, config, the cancel itself and where the result returns. Printer MAC comes from the
     * connected device, so this must run after message 6201. On a JSONException the partly filled
     * object is still returned.
     */
    private String defineSendData() {

        JSONObject sendObj = new JSONObject();

        try {
            JSONObject optionModeObj = new JSONObject();
            optionModeObj.put("Attributes.test", getGlobalVariable("MODE_ATTRIBUTE_TEST"));
            sendObj.put("Contents.mode", optionModeObj);

            JSONObject optionConfigObj = new JSONObject();
            optionConfigObj.put("Attributes.printerMacAddress",
                    _bxlPrinterUtil.getBtDeviceAddress());
            optionConfigObj.put("Attributes.pathOfactionbarBackground", "");
            optionConfigObj.put("Attributes.resultForPakageName",
                    this.getApplicationContext().getPackageName());
            optionConfigObj.put("Attribute.cardReaderAutoStart", "YES");

            sendObj.put("Contents.config", optionConfigObj);

            JSONObject optionPaymentCreditCancelObj = new JSONObject();
            // Same option value that enabled the IC-pay route in onCreate.
            optionPaymentCreditCancelObj.put("Attributes.terminalID", BonaLocalDBUtil.simpleSelectOption(this, "OPTION_ICPAY_TERMID").trim());//단말기번호
            optionPaymentCreditCancelObj.put("Attributes.approvalNo", _edtTno.getText().toString());//승인번호
            // Characters 2 to 7 of the stored DATE; for an 8-digit yyyyMMdd value this drops the
            // first two digits and sends yyMMdd.
            optionPaymentCreditCancelObj.put("Attributes.dateOfPayment", _entityBankDBResult.getDATE().substring(2, 8));// 원거래 일자
            optionPaymentCreditCancelObj.put("Attributes.amount", _entityBankDBResult.getTOT_AMT());//전체금액
            optionPaymentCreditCancelObj.put("Attributes.instrummentPlan",_entityBankDBResult.getCONN2());//할부개월
            optionPaymentCreditCancelObj.put("Attributes.isEditAble", "NO");//수정 불가능 여부

            sendObj.put("Contents.paymentCreditCancel",
                    optionPaymentCreditCancelObj);

            JSONObject optionResultContentsObj = new JSONObject();
            optionResultContentsObj.put("Attributes.resultForPakageName",
                    this.getApplicationContext().getPackageName());
            optionResultContentsObj.put("Attributes.resultForUTI",
                    "ic_app_result_xms://");

            sendObj.put("Contents.resultContents", optionResultContentsObj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sendObj.toString();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // A non-empty IC_Pay_result preference is handled once here and cleared as soon as it is
        // read, so the same result is not processed again on a later resume.
        if (!getPreferences("IC_Pay_result").equals("")) {
            System.out.println("IC Pay result : " +getPreferences("IC_Pay_result"));
            String resultMsg = getPreferences("IC_Pay_result");
            setPreferences("IC_Pay_result", "");
            // The payment status sits between two markers; +28 is the length of
            // "Attributes.resultOfPayment: ", and the -1 drops one separator character before the
            // next marker, so "…resultOfPayment: Finish,Attributes.resultOfConnect: …" yields
            // "Finish". Values other than the five checked below are ignored.
            int resultStringIndexOfAttribute_Start = resultMsg.indexOf("Attributes.resultOfPayment: ");
            int resultStringIndexOfAttribute_End = resultMsg.indexOf("Attributes.resultOfConnect: ");
            String resultOfPayment = resultMsg.substring(resultStringIndexOfAttribute_Start + 28, resultStringIndexOfAttribute_End-1);
            // Only "Finish" shows success and writes a record through saveResultICPay.
            if (resultOfPayment.equals("Finish")) {
                showAlert(StringDoc.SUCCESS1);
                saveResultICPay(resultMsg);
            } else if (resultOfPayment.equals("Cancel")){

                // Duration 1 is the value of Toast.LENGTH_LONG.
                Toast.makeText(this, "결제 취소를 취소하셨습니다." , 1).show();

            } else if (resultOfPayment.equals("PaymentError")) {
                int errorCodeIndex = resultMsg.indexOf("R20=");
                int errorCodeIndex_End = resultMsg.indexOf(";R21");
                // The message shown is the text between "R20=" and ";R21"; +4 skips the "R20="
                // tag.
                showAlert("결제 취소를 실패했습니다.\n" + resultMsg.substring(errorCodeIndex+4,errorCodeIndex_End));
            } else if (resultOfPayment.equals("DeviceError")) {
                Toast.makeText(this,"결제 취소를 실패했습니다.\n블루투스 프린터와의 연결을 확인해주세요",Toast.LENGTH_LONG).show();

            } else if (resultOfPayment.equals("errorNeedsVersionUpdate")) {
                Toast.makeText(this, "결제 취소를 실패했습니다.\nIC Pay앱 업데이트 후 다시 시도해주세요.", 1).show();
            }
        }
    }

    /**
     * Turns the external app's result string into a cancel record. Each value is taken from "Rnn="
     * up to ";R" plus the next number, for example R07 to ";R08" gives the error code. It reuses
     * the original payment row, so fields not set here, such as amount and CONN2, keep their
     * original values.
     */
    private void saveResultICPay(String resultMsg) {

        _entityBankDBResult.setVAN_TYP("BBCE");
        _entityBankDBResult.setTELEX_FG("CREDIT_CANCEL_ICPAY");
        _entityBankDBResult.setMX_ID("");
        _entityBankDBResult.setTERM_ID("");

        // ERR_CD is read first because the message check below compares it with "0000".
        _entityBankDBResult.setERR_CD(resultMsg.substring(resultMsg.indexOf("R07=") + 4,resultMsg.indexOf(";R08")));
        // 에러메시지가 없다면 정상처리라고 입력
        String errMsg = resultMsg.substring(resultMsg.indexOf("R20=") + 4, resultMsg.indexOf(";R21"));
        if (errMsg.equals("") && _entityBankDBResult.getERR_CD().equals("0000")) {
            errMsg = "정상처리";
        }
        _entityBankDBResult.setERR_MSG(errMsg);

        _entityBankDBResult.setORDER_NO(_edtTno.getText().toString());

        _entityBankDBResult.setBANK_PROC_NO(resultMsg.substring(resultMsg.indexOf("R12=") + 4,resultMsg.indexOf(";R13")));
        _entityBankDBResult.setWR_BANK_CD(resultMsg.substring(resultMsg.indexOf("R15=") + 4,resultMsg.indexOf(";R16")));
        _entityBankDBResult.setWR_BANK_NM(resultMsg.substring(resultMsg.indexOf("R18=") + 4,resultMsg.indexOf(";R19")));

        try {
            // R10 is read as 12 characters: the first 6 are yyMMdd and get the first two digits of
            // the current date as a century prefix, the next 6 are the time. If R10 is shorter,
            // substring throws and the current date and time from BonaDateUtil are stored instead.
            String dateTime = resultMsg.substring(resultMsg.indexOf("R10=") + 4,
                    resultMsg.indexOf(";R11"));
            _entityBankDBResult.setDATE(BonaDateUtil.getDate().substring(0, 2) + dateTime.substring(0, 6));
            _entityBankDBResult.setTIME(dateTime.substring(6, 12));
        } catch (StringIndexOutOfBoundsException e) {
            _entityBankDBResult.setDATE(BonaDateUtil.getDate().substring(0, 8));
            _entityBankDBResult.setTIME(BonaDateUtil.getDate().substring(8, 14));
        }
        _entityBankDBResult.setTERM_COUNT("");
        _entityBankDBResult.setCONN1("");

        // Inserted as a new row with van type "BBCE" and tag CREDIT_CANCEL_ICPAY, separate from
        // the gateway route's "BBCD" records.
        if (!_dalBank.insertPayResult(this, _entityBankDBResult)) {
            showAlert(StringDoc.DB_INSERT_FAIL);
        } else {
            Toast.makeText(this, "취소 기록은 결과조회에서 확인하실수 있습니다.",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Dialog callbacks from the base contract that this screen does not use keep empty bodies;
     * only the Bluetooth callbacks below forward to the printer helper.
     */
    @Override
    public void onCertDialogReturn(String oids, String val1, String val2,
                                   String val3, String val4, String val5) {

    }

    @Override
    public void onDateDialogReturn(String val1, String val2, String val3) {

    }

    @Override
    public void onBluetoothDeviceReturn(BluetoothDevice device, String callId) {
        // Passes the device picked in the Bluetooth dialog to the printer helper, which continues
        // the connection and later posts 6201 to handler.
        _bxlPrinterUtil.bluetoothDeviceReturn(device, callId);

    }

    @Override
    public void onBluetoothDismiss(String callId) {
        // Lets the printer helper react when the Bluetooth picker closes without a device.
        _bxlPrinterUtil.bluetoothDismiss(callId);
    }

    @Override
    public void onBarcodeDialogReturn(String strCode, String strMerData, String strTransVol, String _nCallId)
    {

    }

    @Override
    public void onCommCdDialogReturn(String value, String text, String searchFg, String nCallId) {

    }

    @Override
    public void onListViewItemClick(String idx, Object obj, String searchFg) {

    }

    @Override
    public void onPrchCustDialogReturn(String clientNm, String saupNo) {

    }

    @Override
    public void onSaleCustDialogReturn(String clientCd, String clientNm, String mngNm, String hpNo, String telNo, String faxNo, String saupNo) {

    }

    @Override
    public void onComboDialogReturn(String val1, String val2, String val3, String val4) {

    }

    @Override
    public void onNumberCdDialogReturn(String val1, long val2, String val3) {

    }

    @Override
    public void onDialogReturn(String val1, String val2) {

    }

    @Override
    public void onDialogPasswordReturn(String val1) {

    }

    /**
     * IC card reader status events are received but not acted on by this screen.
     */
    @Override
    public void icCardStatusUpdated(StatusUpdateEvent arg0) {

    }

    @Override
    public void onQuantityCdDialogReturn(String val1, String val2,
                                         int i1, int i2, String val3) {

    }

    @Override
    public void onRetQuantityCdDialogReturn(String val1, String val2,
                                            String val3, int i1, int i2, int i3, String val4) {

    }

    @Override
    public void onLendItemDialogReturn(String val1, String val2, String val3,
                                       String val4, String val5, String val6, String val7, String val8,
                                       String val9, String val10) {

    }
}
