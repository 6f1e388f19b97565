/*
 * Manages the bank certification records stored on the device. It lists them from Dal_Bank, shows
 * the selected record's fields, reloads the list from the server and runs a certification for the
 * selected record. A certification first checks the phone with the server, then branches on the
 * record's VAN type. BBCD goes through BonaCreditNet on a worker thread, KFTC sends a register
 * request through ManagerBaseKFTC, and any other type except BBIC runs the BN_Bank exchange: 4500,
 * then either 8600 and 4300 or D400. Worker threads and library callbacks pass results to _handler
 * by message code, and the handler shows most dialogs. Every step reads and writes the row at
 * _adapter.getSelectedRow(), so the list and the selection must stay unchanged until a
 * certification ends.
 */
package com.ixtetec.mobile.dionysos.xms.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;

import androidx.core.app.ActivityCompat;

import com.ixtetec.kftc.Data.InfoBaseKFTCRegister;
import com.ixtetec.kftc.Manager.ManagerBaseKFTC;
import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.StringDoc;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Cert;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_Bank;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankResp4300;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankResp4500;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankResp8600;
import com.ixtetec.mobile.dionysos.xms.entity.credit.Entity_CreditCert;
import com.ixtetec.mobile.dionysos.xms.kftc.IKFTC_CompleteRegister;
import com.ixtetec.mobile.dionysos.xms.kftc.IKFTC_Process;
import com.ixtetec.mobile.dionysos.xms.ul.adapter.ul_bank_cert_item_adapter;
import com.ixtetec.mobile.dionysos.xms.util.IxteTecNet;
import com.ixtetec.mobile.dionysos.xms.util.IxteTecUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaCreditNet;
import com.ixtetec.mobile.dionysos.xms.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.xms.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.xms.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaStringUtil;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;
import com.micesoft.bonavan.BN_Bank;
import com.micesoft.info.PDAInfo;
import com.micesoft.listener.OnResponseListener;
import com.micesoft.receiver.BonaVanBroadcastReceiver;
import com.micesoft.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class Activity_Bank_Cert extends Activity_Base implements View.OnClickListener, AdapterView.OnItemClickListener,
        TextWatcher, OnResponseListener, AdapterView.OnItemLongClickListener,
        IKFTC_CompleteRegister, IKFTC_Process, ManagerBaseKFTC.InterfaceManagerBaseKFTC
{
    Cd_Cert _cdCert;

    // 인증 여부 확인용
    final int HANDLER_CREDIT_CERT = 1;
    // 결과 메세지 전달 핸들러
    final int RESPONSE_FAIL = 7;
    // 권한 확인
    final int HANDLER_PERMISSION_CHECK = 3;

    /**
     * Each BN_Bank step has a pair of codes: a progress code ending in 0 and a failure code ending
     * in 9. These pairs serve the 8600, 4500 and 4300 exchanges that callBackResponse handles.
     */
    final int HANDLER_REQ_TERM_KEY = 86000;
    final int HANDLER_REQ_TERM_KEY_FAIL = 86009;     // 공개키 요청 실패
    final int HANDLER_REQ_MX = 45000;
    final int HANDLER_REQ_MX_FAIL = 45009; // 가맹점 정보 요청 실패
    final int HANDLER_REQ_TERM_CERT = 43000;
    final int HANDLER_REQ_TERM_CERT_FAIL = 43009;
    /**
     * Sent when the D400 registration answers with a 0410 response whose result code is not
     * "0000".
     */
    final int HANDLER_REQ_TERM_CERT_DGF = 4009;
    // 인증 성공
    final int HANDLER_SUCCESS_CERT = 999;

    /**
     * Carries the String[] result of the server request made in getCertInfo.
     */
    final int HANDLER_GET_CERT_INFO = 998;

    /**
     * Every result arrives here by message code. Because this handler is created as a field
     * initializer, it binds to the looper of the thread that builds the activity, so the dialog
     * and list work below runs there rather than on the worker threads that send the messages.
     */
    public Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The obj is the Entity_CreditCert that the BBCD branch of onCertDialogReturn got from
            // CreditCert.
            if (msg.what == HANDLER_CREDIT_CERT)
            {
                hideProgressDialog();
                Entity_CreditCert entity = (Entity_CreditCert) msg.obj;

                // "000" is the success code. On success, the merchant and terminal data in the
                // response replace the fields of the selected row.
                if (entity.getV_rescd().equals("000")) {
                    // The client code is read from the local key store, not taken from the
                    // response.
                    _arrEntityBankCert.get(_adapter.getSelectedRow()).setCLIENT_CODE(BonaLocalDBUtil.simpleSelectKey(Activity_Bank_Cert.this, 7006));
                    _arrEntityBankCert.get(_adapter.getSelectedRow()).setBUSINESS_NO(entity.getV_mxbizno());
                    _arrEntityBankCert.get(_adapter.getSelectedRow()).setTERM_SN(entity.getV_termsn());
                    _arrEntityBankCert.get(_adapter.getSelectedRow()).setMXNM(entity.getV_mxname());
                    _arrEntityBankCert.get(_adapter.getSelectedRow()).setREPR_NM(entity.getV_mxboss());
                    _arrEntityBankCert.get(_adapter.getSelectedRow()).setADDR(entity.getV_mxaddr());
                    _arrEntityBankCert.get(_adapter.getSelectedRow()).setPOST_NO(entity.getV_mxpostno());
                    _arrEntityBankCert.get(_adapter.getSelectedRow()).setTEL_NO(entity.getV_mxtelno());
                    _arrEntityBankCert.get(_adapter.getSelectedRow()).setMXID(entity.getV_merchantno());
                    _arrEntityBankCert.get(_adapter.getSelectedRow()).setTERM_ID(entity.getV_terminalid());
                    _arrEntityBankCert.get(_adapter.getSelectedRow()).setPK(entity.getV_secukey());

                    loadResponse();
                    // Writes the updated row to the database. saveCertResult replaces the stored
                    // row that has the same business number and serial.
                    saveCertResult();
                } else {
                    showAlert(entity.getV_resmsg());
                }
            } else if (msg.what == HANDLER_GET_CERT_INFO) {
                hideProgressDialog();
                String[] resp = (String[]) msg.obj;


                if (!checkRespMsg(resp)) {
                    return;
                }
                // "0000" means success. Any other error text is shown to the user as is.
                String err = BonaStringUtil.getErrorFromJson(resp[0]);
                if (!err.equals("0000")) {
                    showAlert(err);
                } else {
                    try {
                        //인증서 정보 
                        ArrayList<Entity_BankCert> arrayEntity = BonaStringUtil.getJasonToEntity(resp[0], Entity_BankCert.class);
                        //디비 조회한 인증서 정보 
                        ArrayList<Entity_BankCert> localEntity =  _dalBank.getBankCert(Activity_Bank_Cert.this);
                        //서버 정보 중 기존 인증서와 같은 항목은 기존 정보로 대체
                        if(arrayEntity.size() == 0){
                            // When the server returns an empty list, the local table is emptied as
                            // well, so the screen shows no rows.
                            showAlert("인증가능한 정보가 없습니다.");
                            _dalBank.deleteBankCert(Activity_Bank_Cert.this);
                            _arrEntityBankCert = _dalBank.getBankCert(Activity_Bank_Cert.this);
                            loadViewFromData();
                            return;
                        }
                        // Merges the two lists by business number and terminal serial. The local
                        // values are trimmed and the server values are not. For example, a local
                        // "1234567890 "/"SN01" matches a server "1234567890"/"SN01", and that
                        // server slot then holds the local object with its stored keys.
                        for(int i = 0; i < localEntity.size(); i ++){
                            String businessNo = localEntity.get(i).getBUSINESS_NO().trim();
                            String termSn = localEntity.get(i).getTERM_SN().trim();

                            for(int j = 0; j < arrayEntity.size(); j ++){
                                if(arrayEntity.get(j).getBUSINESS_NO().equals(businessNo) &&
                                    arrayEntity.get(j).getTERM_SN().equals(termSn)){

                                    arrayEntity.set(j,localEntity.get(i));
                                }
                            }
                        }

                        // Server records are written in their place, and local rows that the
                        // server no longer returns are dropped.
                        _dalBank.deleteBankCert(Activity_Bank_Cert.this);
                        _dalBank.insertBankCert(Activity_Bank_Cert.this,arrayEntity);
                        _arrEntityBankCert = _dalBank.getBankCert(Activity_Bank_Cert.this);
                        loadViewFromData();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showAlert("인증서 정보를 처리하지 못했습니다.");
                        _arrEntityBankCert = _dalBank.getBankCert(Activity_Bank_Cert.this);
                        loadViewFromData();
                    }
                }
            } else if(msg.what == 1402){
                hideProgressDialog();
                String[] resp = (String[]) msg.obj;

                if (!checkRespMsg(resp)) {
                    hideProgressDialog();
                    return;
                }
                try {
                    BonaJsonManager resMgr = new BonaJsonManager(resp[0]);
                    System.out.println("resMgr == null : " + false);
                    System.out.println("resMgr.getRowCount() : " + resMgr.getRowCount());
                    if(resMgr.getRowCount() == 0){

                        hideProgressDialog();
                        showAlert("인증이 불가능한 핸드폰 입니다.");
                        return;
                    }
                } catch (Exception e) {
                    hideProgressDialog();
                    e.printStackTrace();
                    return;
                }
                goCert();
            } else if (msg.what == HANDLER_REQ_TERM_KEY)

            {
                // The progress codes only change the dialog text. callBackResponse sends each one
                // just before it starts the matching request.
                showProgressDialog("공개키 요청중..");
            } else if (msg.what == HANDLER_REQ_TERM_KEY_FAIL)

            {
                hideProgressDialog();
                // Reads the _entity8600 that callBackResponse stored before it sent this code. The
                // same holds for _entity4500 and _entity4300 below.
                showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, _entity8600.getERR_MSG());
            } else if (msg.what == HANDLER_REQ_MX)

            {
                showProgressDialog("가맹점 정보 요청중...");
            } else if (msg.what == HANDLER_REQ_MX_FAIL)

            {
                hideProgressDialog();
                showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, _entity4500.getERR_MSG());
            } else if (msg.what == HANDLER_REQ_TERM_CERT)

            {
                showProgressDialog("단말기 등록 요청중...");
            } else if (msg.what == HANDLER_REQ_TERM_CERT + 7)

            {
                hideProgressDialog();
                showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, StringDoc.DB_DELETE_FAIL);
            } else if (msg.what == HANDLER_REQ_TERM_CERT + 8)

            {
                hideProgressDialog();
                showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, StringDoc.DB_INSERT_FAIL);
            } else if (msg.what == HANDLER_REQ_TERM_CERT_FAIL)

            {
                hideProgressDialog();
                showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, _entity4300.getERR_MSG());
            } else if (msg.what == HANDLER_REQ_TERM_CERT_DGF)

            {
                hideProgressDialog();
                //단말기 인증오류
                showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, "iM뱅크 단말기 인증 오류");
            } else if (msg.what == HANDLER_SUCCESS_CERT)

            {
                hideProgressDialog();
                viewDetail();
                showAlert(ALERT_KIND.DIONYSOS_ALERT_POSITIVE, StringDoc.SUCCESS1);

            } else if (msg.what == RESPONSE_FAIL)

            {
                hideProgressDialog();
                showAlert(ALERT_KIND.DIONYSOS_ALERT_POSITIVE, (String) msg.obj);
            } else if(msg.what == HANDLER_PERMISSION_CHECK) {
                ArrayList<String> perList = new ArrayList<>();
                perList.add(Manifest.permission.READ_PHONE_STATE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    perList.add(Manifest.permission.READ_PHONE_NUMBERS);
                }
                String[] pers = new String[perList.size()];
                pers = perList.toArray(pers);

                TedPermission.create()
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                            }

                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {
                                finish();
                            }
                        })

                        .setRationaleMessage("앱 실행권한 확인. \n결제인증시 전화번호 권한이 필요합니다.")
                        .setDeniedMessage("전화번호를 불러올 수 없습니다.")
                        .setPermissions(pers)
                        .check();
            } else if (msg.what == 7200) {
                KFTC_CompleteRegister(msg);
            } else if (msg.what == 7202) {
                KFTC_CompleteRegister(msg);
            } else if (msg.what == 7203) {
                KFTC_Progress((String) msg.obj);
            }
        }
    };

    /**
     * Latest parsed response of each kind. bnVD400, bnV8600 and bnV4300 read TERM_ID and MX_ID
     * from _entity4500, so a successful 4500 must come first.
     */
    Entity_CreditCert _entityCreditCert;
    Entity_BankResp4300 _entity4300;
    Entity_BankResp4500 _entity4500;
    Entity_BankResp8600 _entity8600;
    Entity_BankCert _entityBankCert;

    /**
     * Rows from Dal_Bank, shared with _adapter. Whenever the list is reloaded, a new adapter has
     * to be built around it, as loadViewFromData and onAlertDialog do.
     */
    ArrayList<Entity_BankCert> _arrEntityBankCert;
    ul_bank_cert_item_adapter _adapter;
    Button _btnCert;
    Button _btnCertSearch;
    ListView _listView;
    EditText _edtSN;
    EditText _edtBIZ_NO;
    EditText _edtPB;
    EditText _edtBANK_CD;
    EditText _edtBANK_NAME;
    EditText _edtMXID;
    EditText _edtKFTC_BIZ_NO;
    EditText _edtPWD;

    TableLayout _tblBonaVan;
    TableLayout _tblKFTC;
    IxteTecNet _ixteTecNet;
    BonaCreditNet _bonaCreditNet;
    BonaVanBroadcastReceiver _receiver;
    Dal_Bank _dalBank;
    /**
     * Trimmed VAN type of the selected row, set by goCert.
     */
    String _vanTyp;

    /**
     * onCertDialogReturn stores these so that the BBCD worker thread and bnV4500 can read them
     * later.
     */
    String mBusinessNo;
    String mSerialNo;

    // KFTC 변수
    ManagerBaseKFTC mManagerBaseKFTC;
    /**
     * Built anew for each KFTC request. It holds both the request and its result, which
     * KFTC_CompleteRegister and setMxInfoKftc read.
     */
    InfoBaseKFTCRegister mInfoBaseKFTCRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initLayout must run before initVariables, because initVariables attaches the adapter to
        // _listView. A RuntimeException during setup closes the activity.
        super.onCreate(savedInstanceState);

        initLayout();
        try {
            initVariables();
        } catch (RuntimeException e) {
            finish();
        }

        bonaNetworkCheck();

        // The permission check is posted through the handler, so it runs after onCreate has
        // returned.
        _handler.sendEmptyMessage(HANDLER_PERMISSION_CHECK);
    }

    /**
     * onPostCreate uses this to check the read permission. Without it, the alert tagged
     * EXIT_ACTIVITY closes the screen through onAlertDialog.
     */
    BonaFormAuth _formAuth = new BonaFormAuth();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!_formAuth.isSelectAuth(this)) {
            showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
        }
    }

    /**
     * Inflates the layout and wires the listeners. onConfigurationChanged calls it again, so after
     * that the adapter has to be reattached.
     */
    private void initLayout()
    {
        setContentView(R.layout.activity_bank_cert);
        _listView = (ListView) findViewById(R.id.lv_bank_cert);

        _edtSN = (EditText) findViewById(R.id.edt_bank_cert_SN);
        _edtBIZ_NO = (EditText) findViewById(R.id.edt_bank_cert_BIZ_NO);
        _edtPB = (EditText) findViewById(R.id.edt_bank_cert_PB);
        _edtBANK_CD = (EditText) findViewById(R.id.edt_bank_cert_BANK_CD);
        _edtBANK_NAME = (EditText) findViewById(R.id.edt_bank_cert_BANK_NAME);
        _edtMXID = (EditText) findViewById(R.id.edt_bank_cert_MXID);
        _edtKFTC_BIZ_NO = (EditText) findViewById(R.id.edt_bank_cert_KFTC_BIZ_NO);
        _edtPWD = (EditText) findViewById(R.id.edt_bank_cert_PWD);

        _btnCert = (Button) findViewById(R.id.btn_bank_cert);
        _btnCertSearch = (Button) findViewById(R.id.btn_bank_cert_load);
        _tblBonaVan = (TableLayout) findViewById(R.id.tlay_bank_cert_bona);
        _tblKFTC = (TableLayout) findViewById(R.id.tlay_bank_cert_kftc);

        _btnCert.setOnClickListener(this);
        _btnCertSearch.setOnClickListener(this);
        _edtBANK_CD.addTextChangedListener(this);
        _listView.setOnItemClickListener(this);
        _listView.setOnItemLongClickListener(this);
    }

    /**
     * Builds the helpers, loads the stored rows and selects row 0. onItemClick returns early when
     * the list is empty. It also applies the static BN_Bank settings and registers the network
     * receiver.
     */
    private void initVariables()
    {
        _receiver = new BonaVanBroadcastReceiver();
        _dalBank = new Dal_Bank();
        _ixteTecNet = new IxteTecNet();
        _bonaCreditNet = new BonaCreditNet();

        // KFTC 초기값
        mManagerBaseKFTC = new ManagerBaseKFTC(this);

        _bonaCreditNet.urlCode = getGlobalVariable("Ixtetec_PG_Url");
        // BonaCreditNet reads these two codes when CreditCert runs for BBCD rows.
        _bonaCreditNet.pageCode = getGlobalVariable("Ixtetec_PG_CertPage");

        _entity4500 = new Entity_BankResp4500();
        _entity8600 = new Entity_BankResp8600();
        _entity4300 = new Entity_BankResp4300();

        _arrEntityBankCert = _dalBank.getBankCert(this);
        _adapter = new ul_bank_cert_item_adapter(this, _arrEntityBankCert);
        _listView.setAdapter(_adapter);
        onItemClick(null, null, 0, 0);

        // Gateway mode is on only when OPTION_BONA_VAN is "N". The default "Y" turns it off.
        // BN_Bank keeps this flag statically, and every bnV method reads it to choose its address.
        boolean _checkGW = getPreferences("OPTION_BONA_VAN", "Y").equals("N") ? true : false;

        BN_Bank.setGW(_checkGW);

        BN_Bank.setOnResponseListener(this, this);
        BN_Bank.setReadTimeOut(65000);
        BN_Bank.setTimeOut(65000);

        // 리시버 등록
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // onDestroy unregisters this receiver.
        BonaCommUtil.setRegisterReceiver(this, _receiver, intentfilter, true);

        Util.getNetworkCheck(this);
    }

    /**
     * Rebuilds the adapter around the current _arrEntityBankCert. The initial row comes from the
     * SELECTED_ROW_POS intent extra, 0 by default, and that row is selected only when the list has
     * rows.
     */
    private void loadViewFromData()
    {
        _adapter = new ul_bank_cert_item_adapter(this, _arrEntityBankCert);

        _adapter.setSelecteRow(getIntent().getIntExtra("SELECTED_ROW_POS", 0));
        _listView.setAdapter(_adapter);

        if (_arrEntityBankCert.size() != 0)
            onItemClick(null, null, _adapter.getSelectedRow(), _adapter.getSelectedRow());
    }

    /**
     * The certify button does nothing while the list is empty. The load button always asks the
     * server for the list.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btn_bank_cert) {

            if (_adapter == null || _adapter.getCount() == 0) {
                return;
            } else {
                checkCertInfo();
            }

        } else if (view.getId() == R.id.btn_bank_cert_load) {
            getCertInfo();
        }

    }

    /**
     * Only selects the row and asks for confirmation. The actual delete runs in onAlertDialog
     * under the DELETE_CERT tag. Returning false leaves the long press unconsumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        _adapter.setSelecteRow(position);
        showAlert(ALERT_KIND.DIONYSOS_ALERT_YN, "해당 인증정보를 삭제하겠습니까?",
                "DELETE_CERT");
        return false;
    }

    /**
     * Sends the phone number and two local keys to the server on a worker thread. The reply comes
     * back to the handler as HANDLER_GET_CERT_INFO.
     */
    private void getCertInfo(){
        showProgressDialog("휴대폰 인증정보 가져오는 중...");
        final BonaJsonManager reqMgr = new BonaJsonManager();


        try {
            TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE the method returns here and sends no request.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
            }
            String pn = telManager.getLine1Number();
            // Keeps the last 10 characters and prefixes "0". For example, "+821012345678" gives
            // "1012345678" and then "01012345678". A null or shorter number throws, and the catch
            // sends an empty MOBL_PHONE instead.
            pn = pn.substring(pn.length() - 10, pn.length());

            pn = "0" + pn;
            reqMgr.setHeaderAttribute("MOBL_PHONE" , pn);
        }catch (Exception e){
            e.printStackTrace();
            reqMgr.setHeaderAttribute("MOBL_PHONE" , "");
        }

        reqMgr.setHeaderAttribute("gv_dbUid" , BonaLocalDBUtil.simpleSelectKey(this, 7005));
        reqMgr.setHeaderAttribute("NODE_CODE", BonaLocalDBUtil.simpleSelectKey(this, 7002));
        // The network call must not run on the UI thread, so it runs in a new thread. Only an
        // UnsupportedEncodingException is caught there.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = new Message();
                    msg.what = HANDLER_GET_CERT_INFO;
                    msg.obj = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "xms", "da992t0_s01", reqMgr.getJSONString());
                    _handler.sendMessage(msg);
                } catch (UnsupportedEncodingException e) {
                    hideProgressDialog();
                    e.printStackTrace();
                }
            }
        };
        new Thread(run).start();
    }

    /**
     * Same request shape as getCertInfo, plus the selected row's terminal serial. The reply comes
     * back to the handler under code 1402, which decides whether goCert runs.
     */
    private void checkCertInfo(){
        System.out.println("start method: checkCertInfo");
        showProgressDialog("핸드폰 유효성 확인중...");
        final BonaJsonManager reqMgr = new BonaJsonManager();
        reqMgr.setHeaderAttribute("SN", _arrEntityBankCert.get(_adapter.getSelectedRow()).getTERM_SN());

        try {
            TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE the method returns here and the validity request is not
            // sent.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            String pn = telManager.getLine1Number();
            pn = pn.substring(pn.length() - 10, pn.length());
            pn = "0" + pn;
            reqMgr.setHeaderAttribute("MOBL_PHONE" , pn);
        }catch (Exception e){
            e.printStackTrace();
            reqMgr.setHeaderAttribute("MOBL_PHONE" , "");
        }

        reqMgr.setHeaderAttribute("gv_dbUid" , BonaLocalDBUtil.simpleSelectKey(this, 7005));
        reqMgr.setHeaderAttribute("NODE_CODE", BonaLocalDBUtil.simpleSelectKey(this, 7002));

        System.out.println("checkCertInfo: SN=" + reqMgr.getHeaderAttributeToString("SN"));
        System.out.println("checkCertInfo: MOBL_PHONE=" + reqMgr.getHeaderAttributeToString("MOBL_PHONE"));

        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = new Message();
                    msg.what = 1402;
                    msg.obj = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "xms", "da992t0_s02", reqMgr.getJSONString());
                    _handler.sendMessage(msg);
                } catch (UnsupportedEncodingException e) {
                    hideProgressDialog();
                    e.printStackTrace();
                }
            }
        };
        new Thread(run).start();
    }

    private void goCert(){
        System.out.println("start method: goCert");
        // The VAN type is trimmed here for the comparison below. onCertDialogReturn checks the
        // untrimmed value again.
        _vanTyp = _arrEntityBankCert.get(_adapter.getSelectedRow()).getVAN_TYP().trim();
        // Calls this activity's own onCertDialogReturn through the IActivity_Base interface, so
        // the override in this class runs.
        IActivity_Base ia = (IActivity_Base) this;

        if (_vanTyp.equals("KFTC")) {
            // KFTC takes its values from the KFTC fields, and the serial is "PB" plus the PB
            // field. For example, "1234" becomes "PB1234". Other types send only the business
            // number and serial.
            ia.onCertDialogReturn(_edtKFTC_BIZ_NO.getText().toString(), "PB" + _edtPB.getText().toString(), _edtBANK_CD.getText().toString(),
                    _edtMXID.getText().toString(), _edtPWD.getText().toString(), _vanTyp);
        } else {
            ia.onCertDialogReturn(_edtBIZ_NO.getText().toString(), _edtSN.getText().toString(), "", "", "", _vanTyp);
        }

        // 키보드를 강제로 숨김.

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(_edtSN.getWindowToken(), 0);
    }

    /**
     * Replaces the stored copy of the selected row. It deletes by the row's current business
     * number and serial, then inserts it. Either failure shows an alert and leaves the list
     * unrefreshed.
     */
    private void saveCertResult() {
        System.out.println("_arrEntityBankCert.get(_adapter.getSelectedRow()).getBUSINESS_NO() :" + _arrEntityBankCert.get(_adapter.getSelectedRow()).getBUSINESS_NO());
        System.out.println("_arrEntityBankCert.get(_adapter.getSelectedRow()).getTERM_SN() :" + _arrEntityBankCert.get(_adapter.getSelectedRow()).getTERM_SN());
        if (!_dalBank.deleteBankCertBySn(this, _arrEntityBankCert.get(_adapter.getSelectedRow()).getBUSINESS_NO(),
                _arrEntityBankCert.get(_adapter.getSelectedRow()).getTERM_SN())) {
            showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, StringDoc.DB_DELETE_FAIL);
            return;
        }
        if (!_dalBank.insertBankCert(this, _arrEntityBankCert.get(_adapter.getSelectedRow()))) {
            showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, StringDoc.DB_INSERT_FAIL);
            return;
        }
        showAlert(StringDoc.SUCCESS2);

        _adapter.notifyDataSetChanged();
        viewDetail();
    }

    /**
     * Fills either the KFTC fields or the other VAN fields from the selected row, matching the
     * table that onItemClick made visible. An empty list leaves the form as it is.
     */
    private void viewDetail() {
        if (_arrEntityBankCert.size() == 0)
            return;

        if (_arrEntityBankCert.get(_adapter.getSelectedRow()).getVAN_TYP().equals("KFTC")) {
            _edtPB.setText(_arrEntityBankCert.get(_adapter.getSelectedRow()).getTERM_SN());
            // setText also fires afterTextChanged. That listener acts only while the bank code
            // field has focus.
            _edtBANK_CD.setText(_arrEntityBankCert.get(_adapter.getSelectedRow()).getBANK_CD());
            _edtBANK_NAME.setText(_arrEntityBankCert.get(_adapter.getSelectedRow()).getBANK_NAME());
            _edtMXID.setText(_arrEntityBankCert.get(_adapter.getSelectedRow()).getMXID());
            _edtKFTC_BIZ_NO.setText(_arrEntityBankCert.get(_adapter.getSelectedRow()).getBUSINESS_NO());
            _edtPWD.setText(_arrEntityBankCert.get(_adapter.getSelectedRow()).getPWD());

        } else {
            _edtSN.setText(_arrEntityBankCert.get(_adapter.getSelectedRow()).getTERM_SN());
            _edtBIZ_NO.setText(_arrEntityBankCert.get(_adapter.getSelectedRow()).getBUSINESS_NO());
        }

        _adapter.notifyDataSetChanged();
    }

    @Override
    public void onAlertDialog(DialogInterface dialog, int which, String tag)
    {
        // Dispatches on the tag given to showAlert. The base class handler runs afterwards for
        // every tag.
        if (tag.equals("back")) {
            onBackPressed();
        } else if (tag.equals("DELETE_CERT")) {
            // Deletes only on the positive button. The list is then reloaded, the adapter rebuilt
            // and row 0 selected.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                _dalBank.deleteBankCertBySn(this, _arrEntityBankCert.get(_adapter.getSelectedRow()).getBUSINESS_NO(),
                        _arrEntityBankCert.get(_adapter.getSelectedRow()).getTERM_SN());
                _arrEntityBankCert = _dalBank.getBankCert(this);
                _adapter = new ul_bank_cert_item_adapter(this, _arrEntityBankCert);
                _listView.setAdapter(_adapter);
                onItemClick(null, null, 0, 0);
            }
        } else if (tag.equals("UNKNOWN_NETWORK")) {
            // Offers three carrier codes. onComboDialogReturn turns the chosen code into the
            // Ixtetec_VanIp preference.
            ArrayList<Entity_Combo> arrEntityCommonCode = new ArrayList<Entity_Combo>();
            arrEntityCommonCode.add(new Entity_Combo("01", "SK"));
            arrEntityCommonCode.add(new Entity_Combo("02", "KT"));
            arrEntityCommonCode.add(new Entity_Combo("03", "LG"));

            new Cd_WheelCombo(this, arrEntityCommonCode, "VAN_NETWORK").show();
        } else if (tag.equals("EXIT_ACTIVITY")) {
            finish();
        }

        super.onAlertDialog(dialog, which, tag);
    }

    /**
     * The activity rebuilds its views itself here: it inflates the layout again and rebinds the
     * list and form. Orientations other than landscape and portrait are skipped.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            initLayout();
            loadViewFromData();
            loadResponse();
            viewDetail();
        }
    }

    /**
     * Selects a row. Only that row keeps CONN3 "1". The KFTC table or the other VAN table is shown
     * according to the row's VAN type, and the form is refilled.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The setup code calls this with position 0 and null views, so an empty list must return
        // early.
        if (_arrEntityBankCert.size() == 0)
            return;

        _adapter.setSelecteRow(position);

        for (int i = 0; i < _arrEntityBankCert.size(); i++) {
            _arrEntityBankCert.get(i).setCONN3("");
        }

        _arrEntityBankCert.get(position).setCONN3("1");

        if (_arrEntityBankCert.get(position).getVAN_TYP().equals("KFTC")) {
            _tblBonaVan.setVisibility(View.GONE);
            _tblKFTC.setVisibility(View.VISIBLE);
        } else {
            _tblBonaVan.setVisibility(View.VISIBLE);
            _tblKFTC.setVisibility(View.GONE);
        }

        _adapter.notifyDataSetChanged();
        viewDetail();
        loadResponse();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do Nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do Nothing
    }

    /**
     * Keeps the selected row's bank code and name in step with the bank code field. It acts only
     * while that field has focus, so programmatic fills from other fields change nothing.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (getCurrentFocus() == _edtBANK_CD) {
            String bankName = "";
            // Only the last two characters are looked up when the text is longer than two. For
            // example, "0088" looks up "88". The full text is still stored as BANK_CD.
            if (s.toString().length() > 2) {
                bankName = _ixteTecNet.getBankName(s.toString().substring(s.toString().length() - 2,
                        s.toString().length()));
            } else {
                bankName = _ixteTecNet.getBankName(s.toString());
            }

            _arrEntityBankCert.get(_adapter.getSelectedRow()).setBANK_NAME(bankName);
            _arrEntityBankCert.get(_adapter.getSelectedRow()).setBANK_CD(s.toString());
            _edtBANK_NAME.setText(bankName);
        }
    }

    // 실패시 결과 메세지 처리. 성공시 callBackResponse 메서드 호출.
    @Override
    public void callBackFail(byte[] requestData)
    {
        System.out.println("start Method: callBackFail");
        hideProgressDialog();

        // The job code of the failed request decides how the message is built.
        String code = _ixteTecNet.getJobCd(requestData);

        System.out.println("callBackFail: code=" + code);
        System.out.println("callBackFail: isGW=" + BN_Bank.isGW());

        Message msg = new Message();
        msg.what = RESPONSE_FAIL;
        // A code that is not 4 characters long is shown as the message itself. Otherwise the
        // message is characters 4 to 7 of the data followed by 32 bytes from offset 8, decoded as
        // KSC5601.
        if (code.length() != 4) {
            msg.obj = code;
        } else {
            try {
                msg.obj = new String(requestData, 4, 4).concat(new String(requestData, 8, 32, "ksc5601"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                msg.obj = "알수없는 에러";
            }
        }
        _handler.sendMessage(msg);
    }

    /**
     * Final step of the BN_Bank chain. It copies the merchant data from the 4500 response into the
     * selected row and replaces the stored row. The outcome is reported through handler codes,
     * because this runs inside the response callback.
     */
    private void setMxInfo() {
        _arrEntityBankCert.get(_adapter.getSelectedRow()).setTERM_SN(_entity4500.getTERM_SN());
        _arrEntityBankCert.get(_adapter.getSelectedRow()).setBUSINESS_NO(_entity4500.getBIZ_NO());
        _arrEntityBankCert.get(_adapter.getSelectedRow()).setMXNM(_entity4500.getMX_NM());
        _arrEntityBankCert.get(_adapter.getSelectedRow()).setREPR_NM(_entity4500.getREPR_NM());
        _arrEntityBankCert.get(_adapter.getSelectedRow()).setADDR(_entity4500.getADDR());
        _arrEntityBankCert.get(_adapter.getSelectedRow()).setPOST_NO(_entity4500.getPOST_NO());
        _arrEntityBankCert.get(_adapter.getSelectedRow()).setTEL_NO(_entity4500.getTEL_NO());
        Log.d("setMxInfo BankCode : ", _entity4500.getBANK_CD());
        _arrEntityBankCert.get(_adapter.getSelectedRow()).setBANK_CD(_entity4500.getBANK_CD());
        // The bank name is derived from the code in the 4500 response, not read from the form.
        _arrEntityBankCert.get(_adapter.getSelectedRow()).setBANK_NAME(new IxteTecUtil().getBankName(_entity4500.getBANK_CD()));
        _arrEntityBankCert.get(_adapter.getSelectedRow()).setACC_NO(_entity4500.getACC_NO());
        _arrEntityBankCert.get(_adapter.getSelectedRow()).setCREDIT_YN(_entity4500.getCREDIT_YN());
        _arrEntityBankCert.get(_adapter.getSelectedRow()).setASC_FG(_entity4500.getSOC_FG());

        if (!_dalBank.deleteBankCertBySn(this, _arrEntityBankCert.get(_adapter.getSelectedRow()).getBUSINESS_NO(),
                _arrEntityBankCert.get(_adapter.getSelectedRow()).getTERM_SN())) {
            _handler.sendEmptyMessage(HANDLER_REQ_TERM_CERT + 7); // DB 삭제 실패.
            return;
        }

        if (!_dalBank.insertBankCert(this, _arrEntityBankCert.get(_adapter.getSelectedRow()))) {
            _handler.sendEmptyMessage(HANDLER_REQ_TERM_CERT + 8); // DB
            // insert 실패.
            return;
        }

        _handler.sendEmptyMessage(HANDLER_SUCCESS_CERT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initVariables.
        unregisterReceiver(_receiver);
    }

    /**
     * Starts the certification for the selected row. It branches on the row's VAN type: BBCD runs
     * on a worker thread, BBIC does nothing, KFTC goes through ManagerBaseKFTC, and every other
     * type enters the BN_Bank chain.
     */
    @Override
    public void onCertDialogReturn(String businessNo, String serialNo, String bankCd, String mxId, String pwd, String vanTyp) {
        mSerialNo = serialNo;
        mBusinessNo = businessNo;

        // The stored values are kept even when the list is empty, but no request is sent then.
        if (_arrEntityBankCert.size() == 0)
            return;

        if (_arrEntityBankCert.get(_adapter.getSelectedRow()).getVAN_TYP().equals("BBCD")) {
            showProgressDialog("서버와 통신중입니다.");
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    Message msg = _handler.obtainMessage();
                    msg.what = HANDLER_CREDIT_CERT;
                    // CreditCert runs off the UI thread. Its result reaches the handler as
                    // HANDLER_CREDIT_CERT.
                    msg.obj = _bonaCreditNet.CreditCert(mBusinessNo, mSerialNo);
                    _handler.sendMessage(msg);
                }
            };
            new Thread(run).start();
        } else if (_arrEntityBankCert.get(_adapter.getSelectedRow()).getVAN_TYP().equals("BBIC")) {

            // BBIC는 처리하지 않음

        } else if (_arrEntityBankCert.get(_adapter.getSelectedRow()).getVAN_TYP().equals("KFTC")) {
            // The KFTC host comes back as an address and a port string. A non-numeric port makes
            // Integer.parseInt throw further down.
            String[] pinfo = _ixteTecNet.get_bankUtil().getKftcIp(this);
            String ip = pinfo[0];
            String port = pinfo[1];

            // Each request gets a new sequence number from KFTC_TERMINAL_SEQUENCE. An empty value
            // or "999999" restarts the count at 1. The value is then incremented and saved. For
            // example, a stored "41" sends "000042", and a stored "999999" sends "000002".
            int count = 0;
            if (!getPreferences("KFTC_TERMINAL_SEQUENCE").equals("")) {
                if (!getPreferences("KFTC_TERMINAL_SEQUENCE").equals("999999")) {
                    count = Integer.parseInt(getPreferences("KFTC_TERMINAL_SEQUENCE"));
                } else {
                    count = 1;
                }
            } else {
                count = 1;
            }

            ++count;

            setPreferences("KFTC_TERMINAL_SEQUENCE", String.valueOf(count));

            System.out.println("sn : " + serialNo);

            String strCount = String.format("%06d", Integer.parseInt(String.valueOf(count)));

            this.mInfoBaseKFTCRegister = new InfoBaseKFTCRegister(strCount, bankCd, mxId, businessNo, serialNo, pwd);

            // The request runs asynchronously, and its result arrives in KFTC_CompleteRegister.
            // The progress dialog is shown after the request has been handed off.
            mManagerBaseKFTC.SetRequestRegister(this.mInfoBaseKFTCRegister, ip, Integer.parseInt(port), getApplicationContext());

            showProgressDialog("금결원 인증 요청중...");
        } else {
            // Other VAN types use the key from Ixtetec_VanKey_0591 and the row's system ID. Bank
            // code "21" is used only for the first step, because the 4500 response handling
            // replaces it with the code for the returned system ID.
            String inputKeyData = getGlobalVariable("Ixtetec_VanKey_0591");
            String systemId = _arrEntityBankCert.get(_adapter.getSelectedRow()).getSYSTEM_ID();

            BN_Bank.setKeyData(inputKeyData);
            BN_Bank.setSystemId(systemId);
            PDAInfo.setBank_code("21");

            bnV4500();
        }
    }

    /**
     * If the carrier name is not one of the recognized names and no Ixtetec_VanIp preference is
     * saved, the user is asked to choose the carrier. The choice is stored through
     * onComboDialogReturn.
     */
    private void bonaNetworkCheck() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = telephonyManager.getNetworkOperatorName();
        System.out.println("Network Name : " + networkOperator);

        if (!networkOperator.equals("SKTelecom") && !networkOperator.equals("KT") && !networkOperator.equals("olleh")
                && !networkOperator.matches(".*LG.*")) {
            if (getPreferences("Ixtetec_VanIp").equals("")) {
                showAlert("네트워크를 확인할 수 없습니다.\n단말기 통신사를 직접 선택해주세요", "UNKNOWN_NETWORK", false);
            }
        }
    }

    @Override
    public void onComboDialogReturn(String cd, String code_val, String code_nm, String parent_key) {
        // Only replies from the VAN_NETWORK dialog are handled. Codes other than "01" to "03"
        // leave the preference as it is.
        if (parent_key.equals("VAN_NETWORK")) {
            if (cd.equals("01")) {
                setPreferences("Ixtetec_VanIp", getGlobalVariable("Ixtetec_VanIp_SK"));
            } else if (cd.equals("02")) {
                setPreferences("Ixtetec_VanIp", getGlobalVariable("Ixtetec_VanIp_KT"));
            } else if (cd.equals("03")) {
                setPreferences("Ixtetec_VanIp", getGlobalVariable("Ixtetec_VanIp_LG"));
            }
        }
    }

    // KFTC 콜백 함수
    @Override
    public void KFTC_Progress(String msg) {
    }

    @Override
    public void KFTC_CompleteRegister(Message arg1) {
        // Result of the KFTC register request. A 7200 message with result code "000"
        // (case-insensitive) saves the row. Any other code, and any other message, shows the codes
        // and messages that mInfoBaseKFTCRegister holds.
        hideProgressDialog();

        try {
            if (arg1.what == 7200) {
                if (mInfoBaseKFTCRegister.GetStrResultResCode().compareToIgnoreCase("000") == 0) {
                    // 저장
                    ArrayList<String> logStrList = new ArrayList<String>();

                    mInfoBaseKFTCRegister.LogResult(logStrList);

                    setMxInfoKftc();
                } else {
                    showAlert("오류 : [" + mInfoBaseKFTCRegister.GetStrResultResCode() + "] " + mInfoBaseKFTCRegister.GetStrResultResMessage());
                }
            } else {
                showAlert("에러 : [" + mInfoBaseKFTCRegister.GetStrErrorCode() + "] " + mInfoBaseKFTCRegister.GetStrErrorMsg());
            }
        } catch (Exception ex) {
            // Also catches exceptions thrown inside setMxInfoKftc, so a malformed result ends in
            // an alert instead of a crash.
            ex.printStackTrace();
            showAlert("금결원 인증 결과를 저장하지 못했습니다.");
        }
    }

    /**
     * Builds the KFTC row from two sources. The serial, business number, bank code, merchant ID
     * and password come from the form, and the rest comes from the register result. It then
     * replaces the stored row and reports through the handler like setMxInfo.
     */
    private void setMxInfoKftc() {
        _arrEntityBankCert.get(_adapter.getSelectedRow()).setTERM_SN(_edtPB.getText().toString());
        _arrEntityBankCert.get(_adapter.getSelectedRow()).setBUSINESS_NO(_edtKFTC_BIZ_NO.getText().toString());
        // Ideographic spaces (U+3000) are removed from the names, and plain spaces from the bank
        // name.
        _arrEntityBankCert.get(_adapter.getSelectedRow()).setMXNM(mInfoBaseKFTCRegister.GetStrResultBankName().replace("\u3000", ""));
        _arrEntityBankCert.get(_adapter.getSelectedRow()).setREPR_NM(mInfoBaseKFTCRegister.GetStrResultBankBossName().replace("\u3000", ""));
        _arrEntityBankCert.get(_adapter.getSelectedRow()).setADDR(mInfoBaseKFTCRegister.GetStrResultBankAddress());
        _arrEntityBankCert.get(_adapter.getSelectedRow()).setTEL_NO(mInfoBaseKFTCRegister.GetStrResultBankPhone());
        _arrEntityBankCert.get(_adapter.getSelectedRow()).setBANK_CD(_edtBANK_CD.getText().toString());
        _arrEntityBankCert.get(_adapter.getSelectedRow()).setBANK_NAME(mInfoBaseKFTCRegister.GetStrResultBankTransName().replace(" ", ""));
        _arrEntityBankCert.get(_adapter.getSelectedRow()).setACC_NO(mInfoBaseKFTCRegister.GetStrResultMyBankAccountNo());
        _arrEntityBankCert.get(_adapter.getSelectedRow()).setCON_TEL_NO1(mInfoBaseKFTCRegister.GetStrResultConPhone0());
        _arrEntityBankCert.get(_adapter.getSelectedRow()).setCON_TEL_NO2(mInfoBaseKFTCRegister.GetStrResultConPhone1());
        _arrEntityBankCert.get(_adapter.getSelectedRow()).setCS_TEL(mInfoBaseKFTCRegister.GetStrResultAsPhone());
        // The encrypted session string must have at least 96 characters. MK takes characters 64 to
        // 95 and RK takes 31 to 63. A shorter string throws here, and KFTC_CompleteRegister
        // catches the exception and shows an alert.
        _arrEntityBankCert.get(_adapter.getSelectedRow()).setMK(mInfoBaseKFTCRegister.GetStrResultEncryptSession().substring(64, 96));
        _arrEntityBankCert.get(_adapter.getSelectedRow()).setMXID(_edtMXID.getText().toString());
        _arrEntityBankCert.get(_adapter.getSelectedRow()).setPWD(_edtPWD.getText().toString());
        _arrEntityBankCert.get(_adapter.getSelectedRow()).setRK(mInfoBaseKFTCRegister.GetStrResultEncryptSession().substring(31, 64));
        _arrEntityBankCert.get(_adapter.getSelectedRow()).setTERM_ID(mInfoBaseKFTCRegister.GetStrResultTerminalID());

        // Deletes by the business number and serial just copied from the form, then inserts the
        // updated row.
        if (!_dalBank.deleteBankCertBySn(this, _arrEntityBankCert.get(_adapter.getSelectedRow()).getBUSINESS_NO(),
                _arrEntityBankCert.get(_adapter.getSelectedRow()).getTERM_SN())) {
            _handler.sendEmptyMessage(HANDLER_REQ_TERM_CERT + 7); // DB 삭제 실패.
            return;
        }

        if (!_dalBank.insertBankCert(this, _arrEntityBankCert.get(_adapter.getSelectedRow()))) {
            _handler.sendEmptyMessage(HANDLER_REQ_TERM_CERT + 8); // DB
            // insert 실패.
            return;
        }

        _handler.sendEmptyMessage(HANDLER_SUCCESS_CERT);
    }

    /**
     * These KFTC callbacks belong to other transaction types and have empty bodies here.
     */
    @Override
    public void KFTC_CompleteCardRest(Message arg0) {
    }

    @Override
    public void KFTC_CompleteTransferRest(Message arg0) {
    }

    @Override
    public void KFTC_CompleteTransfer1(Message arg0) {
    }

    @Override
    public void KFTC_CompleteTransfer0(Message arg0) {
    }

    /**
     * Drives the BN_Bank chain. Each successful response starts the next request: 4500 leads to
     * D400 for BK31 or to 8600 otherwise, 8600 leads to 4300, and 4300 or 0410 ends in setMxInfo.
     * Any error code stops the chain with a failure message.
     */
    @Override
    public void callBackResponse(byte[] responseData) {
        System.out.println("start method: callBackResponse");
        String code = _ixteTecNet.getJobCd(responseData);
        System.out.println("callBackResponse: code=" + code);
        Log.e("method", "callBackResponse: isGW    =" + BN_Bank.isGW());
        Log.e("method", "callBackResponse: getJobCd=" + _ixteTecNet.getJobCd(responseData));
        Log.e("method", "callBackResponse: resp=" + new String(responseData));

        // A 4500 response stores the system ID, terminal ID and merchant ID in the row. It also
        // updates the static BN_Bank system ID and the PDAInfo bank code that the later steps use.
        if (code.equals("4500")) {
            _entity4500 = _ixteTecNet.createEntity4500(responseData);
            if (!_entity4500.getERR_CD().equals("0000")) {
                _handler.sendEmptyMessage(HANDLER_REQ_MX_FAIL); // 가맹점정보 요청
                // 실패.
            } else {
                // 가맹점정보 요청 성공
                _arrEntityBankCert.get(_adapter.getSelectedRow()).setSYSTEM_ID(_entity4500.getSYSTEM_ID());
                _arrEntityBankCert.get(_adapter.getSelectedRow()).setTERM_ID(_entity4500.getTERM_ID());
                _arrEntityBankCert.get(_adapter.getSelectedRow()).setMXID(_entity4500.getMX_ID());
                String systemId = _entity4500.getSYSTEM_ID();
                String bankCode = _ixteTecNet.get_bankUtil().getBankCode(systemId);
                BN_Bank.setSystemId(systemId);
                PDAInfo.setBank_code(bankCode);

                if (systemId.equals("BK31")) {
                    // BK31은 공개키 요청 없이 단말기 등록(D400) 요청
                    _handler.sendEmptyMessage(HANDLER_REQ_TERM_CERT);
                    bnVD400();
                } else {
                    // The progress message is posted before the request starts, so the dialog is
                    // already showing when the next response arrives.
                    _handler.sendEmptyMessage(HANDLER_REQ_TERM_KEY);
                    bnV8600();
                }
            }
        } else if (code.equals("8600")) {
            _entity8600 = _ixteTecNet.createEntity8600(responseData);
            if (!_entity8600.getERR_CD().equals("0000")) {
                _handler.sendEmptyMessage(HANDLER_REQ_TERM_KEY_FAIL); // 단말기 키요청
                // 실패.
            } else {
                // 단말기 키 요청 성공
                _handler.sendEmptyMessage(HANDLER_REQ_TERM_CERT);
                // The key from 8600 is stored in the row, and bnV4300 also passes it to BN_Bank.
                _arrEntityBankCert.get(_adapter.getSelectedRow()).setPK(_entity8600.getTERM_KEY());
                bnV4300();
            }
        } else if (code.equals("4300")) {
            _entity4300 = _ixteTecNet.createEntity4300(responseData);
            if (!_entity4300.getERR_CD().equals("0000")) {
                _handler.sendEmptyMessage(HANDLER_REQ_TERM_CERT_FAIL); // 단말기등록
                // 실패
            } else {
                // 단말기 등록 성공
                _arrEntityBankCert.get(_adapter.getSelectedRow()).setMK(_entity4300.getTERM_KEY());
                setMxInfo();
            }
        } else if (code.equals("0410")) {// iM뱅크 단말기 등록 응답
            // Characters 4 to 7 hold the result code. The response must be at least 180 bytes
            // long, or the copy below throws.
            String code2 = new String(responseData, 4, 4);
            if (code2.equals("0000")) {
                // Bytes 132 to 179 give a 48-byte key. As uppercase hex that becomes 96
                // characters, stored as PK.
                byte[] WorkingKey = new byte[48];
                for (int i = 132; i < 180; i++) {
                    WorkingKey[i - 132] = responseData[i];
                }
                // 성공
                _arrEntityBankCert.get(_adapter.getSelectedRow()).setPK(BonaStringUtil.byteArrayToHex(WorkingKey).toUpperCase());
                setMxInfo();
            } else {
                // 실패
                _handler.sendEmptyMessage(HANDLER_REQ_TERM_CERT_DGF);
            }
        }
    }

    private void loadResponse() {
    }

    /**
     * First BN_Bank request. It sends the serial stored in mSerialNo together with the business
     * number of the selected row. The reply arrives in callBackResponse as 4500, or in
     * callBackFail.
     */
    private void bnV4500() {
        System.out.println("start method: bnV4500");
        System.out.println("bnV4500: isGW=" + BN_Bank.isGW());

        Log.e("method: ", "mSerialNo: " + mSerialNo);
        Log.e("method: ", "BUSINESS_NO: " + _arrEntityBankCert.get(_adapter.getSelectedRow()).getBUSINESS_NO());
        String ip = "";
        String port = "";
        if (BN_Bank.isGW()) {
            ip = _ixteTecNet.get_bankUtil().getVanIpGW(this);
            port = _ixteTecNet.get_bankUtil().getVanPortGW(this);
        } else {
            // Outside gateway mode, 4500 uses the fixed Ixtetec_VanPort_KT_CH port. The later
            // steps take the port for the system ID.
            ip = _ixteTecNet.get_bankUtil().getVanIp(this);
            port = getGlobalVariable("Ixtetec_VanPort_KT_CH");
        }
        // BN_Bank keeps the address statically, so every step sets it again before its request.
        BN_Bank.setIp(ip);
        BN_Bank.setPort(port);

        showProgressDialog("가맹점 정보 다운로드중...");
        BN_Bank.bnV4500(mSerialNo, _arrEntityBankCert.get(_adapter.getSelectedRow()).getBUSINESS_NO());
    }

    /**
     * Registration request for system ID BK31. It uses the terminal ID from the 4500 response, and
     * its port follows the system ID set during 4500 handling. The reply arrives as job code 0410.
     */
    private void bnVD400() {
        System.out.println("start method: bnVD400");
        System.out.println("bnVD400: isGW=" + BN_Bank.isGW());

        String ip = "";
        String port = "";
        if (BN_Bank.isGW()) {
            ip = _ixteTecNet.get_bankUtil().getVanIpGW(this);
            port = _ixteTecNet.get_bankUtil().getVanPortGW(this);
        } else {
            ip = _ixteTecNet.get_bankUtil().getVanIp(this);
            port = _ixteTecNet.get_bankUtil().getVanPort(this, BN_Bank.getSystemId());
        }
        BN_Bank.setIp(ip);
        BN_Bank.setPort(port);

        BN_Bank.bnVD400(_entity4500.getTERM_ID());
    }

    /**
     * Key request with the terminal and merchant IDs from the 4500 response. A successful reply in
     * callBackResponse leads to bnV4300.
     */
    private void bnV8600() {
        System.out.println("start method: bnV8600");
        System.out.println("bnV8600: isGW=" + BN_Bank.isGW());

        String ip = "";
        String port = "";
        if (BN_Bank.isGW()) {
            ip = _ixteTecNet.get_bankUtil().getVanIpGW(this);
            port = _ixteTecNet.get_bankUtil().getVanPortGW(this);
        } else {
            ip = _ixteTecNet.get_bankUtil().getVanIp(this);
            port = _ixteTecNet.get_bankUtil().getVanPort(this, BN_Bank.getSystemId());
        }
        BN_Bank.setIp(ip);
        BN_Bank.setPort(port);

        BN_Bank.bnV8600(_entity4500.getTERM_ID(), _entity4500.getMX_ID());
    }

    /**
     * Terminal registration request. The 8600 key must be set as BN_Bank key data before the
     * request goes out. A successful 4300 reply supplies MK and then calls setMxInfo.
     */
    private void bnV4300() {
        System.out.println("start method: bnV4300");
        System.out.println("bnV4300: isGW=" + BN_Bank.isGW());

        String ip = "";
        String port = "";
        if (BN_Bank.isGW()) {
            ip = _ixteTecNet.get_bankUtil().getVanIpGW(this);
            port = _ixteTecNet.get_bankUtil().getVanPortGW(this);
        } else {
            ip = _ixteTecNet.get_bankUtil().getVanIp(this);
            port = _ixteTecNet.get_bankUtil().getVanPort(this, BN_Bank.getSystemId());
        }
        BN_Bank.setIp(ip);
        BN_Bank.setPort(port);

        BN_Bank.setKeyData(_entity8600.getTERM_KEY());
        BN_Bank.bnV4300(_entity4500.getTERM_ID(), _entity4500.getMX_ID());
    }
}
