package com.ixtetec.mobile.dionysos.xms.activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ixtetec.kftc.Data.InfoBaseKFTCTransfer0;
import com.ixtetec.kftc.Data.InfoBaseKFTCTransfer1;
import com.ixtetec.kftc.Manager.ManagerBaseKFTC;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankReq2100;
import com.ixtetec.mobile.dionysos.xms.entity.credit.Entity_CreditPay;
import com.ixtetec.mobile.dionysos.xms.entity.sale.Entity_SaleDetail;
import com.ixtetec.mobile.dionysos.xms.entity.sale.Entity_SearchMaster;
import com.ixtetec.mobile.dionysos.xms.entity.smartorder.OrderNo.PatchOrdStat;
import com.ixtetec.mobile.dionysos.xms.restApi.RestApiClientSo;
import com.ixtetec.mobile.dionysos.xms.restApi.RestApiSo;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.xms.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaStringUtil;
import com.bxl.smartcardrw.util.SmartCardCash;
import com.micesoft.listener.OnResponseListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Screen that marks getju orders delivered, records the result of a two-stage KFTC transfer, and
 * hands card payment to the IC Pay app.
 */
public class Activity_DA311T0E01 extends Activity_Base
        implements View.OnClickListener, Icd_Pin, AdapterView.OnItemClickListener, OnResponseListener,
        SmartCardCash.ICStatusUpdateListener, IActivity_Bluetooth,
        ManagerBaseKFTC.InterfaceManagerBaseKFTC
{
    // ★★★ 신용카드 결제 처리를 위한 선언.
    ArrayList<Entity_SaleDetail> _arrEntitySaleDetail;

    Entity_CreditPay _entityCreditPay;

    Entity_BankReq2100 _entityBankReq2100;

    Entity_BankCert _entityCert;
    Entity_BankDBResult _entityBankDBResult;
    InfoBaseKFTCTransfer0 mInfoBaseKFTCTransfer0;
    InfoBaseKFTCTransfer1 mInfoBaseKFTCTransfer1;

    BonaBXPrinterUtil _bxlPrinterUtil;
    BonaJsonManager _reqMgr;

    // getju
    Entity_SearchMaster tempList;
    private RestApiClientSo retrofitClientSo;
    private RestApiSo apiSo;


    Handler _handler;

    /*
    * 배송완료 처리
    * */
    private void patchGjOrderStat(final ArrayList<Entity_SaleDetail> arr) {
// 배송완료 처리 함수

        retrofitClientSo = RestApiClientSo.getInstance("MMQ5XUJT3C");
        if (retrofitClientSo != null) {

            apiSo = RestApiClientSo.getapiSo();
            if (!getPreferences("AUTHTOKEN").equals("")) {
                Call<ResponseBody> call = apiSo.patchOrdStat(getPreferences("AUTHTOKEN"),
                        new PatchOrdStat(BonaLocalDBUtil.simpleSelectKey(this, 7005).replace("CUST_",""), BonaDateUtil.stringToFormatDate(arr.get(0).getORD_DT()), arr.get(0).getORD_NO()));
                call.enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                // On success, only lines whose DLIVY_STAT is "1" are sent to
                                // updGjDeliComp, one after another.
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
                                // Any other body ends in a RuntimeException.
                                JSONObject data = new JSONObject(response.errorBody().string());
                                showAlert(data.get("message").toString());

                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            } catch (IOException e) {
                                throw new RuntimeException(e);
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
        showProgressDialog("잠시 기다려 주십시오...");
        Thread.sleep(100L);
        setMgrMasterDetailGj(arr);
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The worker copies _reqMgr when it runs, so it sends whatever _reqMgr holds
                    // at that moment.
                    BonaJsonManager mgr = new BonaJsonManager(_reqMgr.getJSONString());
                    System.out.println("_arrEntitySaleDetail size = "+_arrEntitySaleDetail.size());
                    String[] result = BonaFspNet.transaction(getGlobalVariable("dionysos_server") , "xms", "updGjDeli", mgr.getJSONString());
                    Message msg = new Message();
                    msg.what = 32;
                    msg.obj  = result;
                    _handler.sendMessage(msg);
                } catch (Exception e) {
                    // On any failure no message is posted. Only the progress dialog is closed.
                    hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }).start();
    }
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

        final BonaJsonManager mgr = new BonaJsonManager();

        mgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, 7005));
        mgr.setHeaderAttribute("gv_userId", BonaLocalDBUtil.simpleSelectKey(this, 7001));
        mgr.setHeaderAttribute("NODE_CODE", BonaLocalDBUtil.simpleSelectKey(this, 7002));
        mgr.setHeaderAttribute("DT", tempList.getDT() );
        mgr.setHeaderAttribute("NO", tempList.getSAL_NO());
        mgr.setHeaderAttribute("CUST_CD", tempList.getCUST_CD());
        // serachFlag "1" selects the query variant for this lookup.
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

        // Back on a sale of type "11" that is delivered (DLIVY_STAT "1") asks to mark the getju
        // order delivered and stays on screen. This happens only when checkCallGJAPI accepts the
        // order number and date. The answer arrives under code "GJ_DELI".
        if(tempList != null && tempList.getSAL_TYP().equals("11")){
            if(tempList != null && tempList.getDLIVY_STAT().equals("1")){
                // 배송완료 한 경우 getju 업데이트 기능 프롬프트 호출
                if(BonaStringUtil.checkCallGJAPI(tempList.getORD_NO(), tempList.getORD_DT())){
                    showAlert(ALERT_KIND.DIONYSOS_ALERT_YN, "'getju' 주문 '배송완료' 처리하시겠습니까?","GJ_DELI");
                    return;
                }
            }else{
                super.onBackPressed();
            }
        }
        super.onBackPressed();
    }

    /**
     * Goes back through the base class directly, skipping the getju prompt above.
     */
    public void onBackPressed2() {
        super.onBackPressed();
    }

    @Override
    public void onDialogReturn(String pMessage, String pMessageCode) {

    }

    @Override
    public void onAuthSuccessReturn(int requestCode) {

        // Request 8102 starts the getju delivery lookup.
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

        // 7201 marks stage-0 success. Any other code shows the stage-0 error.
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
        // The result is recorded before the outcome is checked, so failures are stored too.
        hideProgressDialog();

        setKftcTransResult();

        try
        {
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
                // A null stage-1 error code means the failure happened before KFTC answered, so
                // the stage-0 error is shown instead.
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
     * Builds _entityBankDBResult and saves it. A stage-0 error code takes precedence over a
     * stage-1 one. ERR_CD is "0000" only when neither stage reports an error.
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

        _entityBankDBResult.setTELEX_FG("9");
        _entityBankDBResult.setJOB_FG("30");
        _entityBankDBResult.setCTR_NO("");
        _entityBankDBResult.setMX_ID(_entityCert.getMXID());
        _entityBankDBResult.setDEP_BANK_CD(_entityCert.getBANK_CD());
        _entityBankDBResult.setWR_BANK_CD("");

        // The tele time is read as yyyyMMddHHmmss: characters 0 to 7 give the date and 8 to 13 the
        // time. If it is null or shorter than 14 characters, the method returns here. No amounts
        // are set and saveBankResult is never reached.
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
        // Long.parseLong throws on an empty or non-numeric amount. Nothing here catches it, so the
        // result would not be saved.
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


        // Stage-1 details are copied only when stage 1 reports no error code.
        if(mInfoBaseKFTCTransfer1.GetStrErrorCode() == null){
            _entityBankDBResult                                //은행 응답코드
                    .setBANK_ERR_CD(mInfoBaseKFTCTransfer1.GetStrResultResCode());

            _entityBankDBResult                                //단말기 요청 순번
                    .setTERM_COUNT(mInfoBaseKFTCTransfer1.GetStrResultTermSeqNo());

            _entityBankDBResult                                //VAN 단말기ID
                    .setTERM_ID(mInfoBaseKFTCTransfer1.GetStrResultTerminalID());

            // If the fee fails to parse, the remaining depositor and owner fields stay unset.
            // saveBankResult still runs.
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
    /**
     * IC Pay counts as installed when any launcher activity's package name starts with
     * "com.bixolon.icpay". If the lookup throws, it is treated as not installed.
     */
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
            // A terminal ID is required before launching. A blank or whitespace-only option stops
            // here.
            if (option_icpay_termid.equals("")) {
                showAlert("IC Pay 별도실행 > 가맹점 다운로드 후\nIC Pay App 단말기ID란을 입력해주세요", "TERMID_NULL", false);
                return;
            }

            String uri = "paymentApp://?" + defineSendData();

            PackageManager pm = getPackageManager();
            Intent restore = pm.getLaunchIntentForPackage("com.bixolon.icpay");
            restore.setData(Uri.parse(uri));
            restore.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The payment outcome comes back through onActivityResult with request code 100.
            startActivityForResult(restore, 100);
        } else {
            showAlert("ICPay 앱이 설치되지 않았습니다. 설치페이지로 이동합니다.", "ICPay_INSTALL");
        }
    }

    /**
     * The amount is sent as a string, with VAT fixed at "0". The instalment plan is taken from
     * QUOTA.
     */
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
