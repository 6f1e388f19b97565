/*
 * Runs a bank account balance inquiry. A card is read through a Bluetooth reader, by magnetic
 * stripe or IC, and a bank certificate is picked. The request then goes to ManagerBaseKFTC when
 * the certificate's VAN type is "KFTC", or to BN_Bank otherwise, and the balance, second balance
 * and processing number are shown and can be printed. _handler is the hub: the reader utility,
 * certificate checks and BN_Bank callbacks post numbered messages that it dispatches.
 * _cardWorkingState decides what the password, PIN and combo returns do, and _entityBankReq5100
 * gathers card data before sending. loadHeader must run before any message arrives, because the
 * handler uses the fields it creates.
 */
package com.ixtetec.mobile.dionysos.xms.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtetec.kftc.Data.InfoBaseKFTCCardRest;
import com.ixtetec.kftc.Manager.ManagerBaseKFTC;
import com.ixtetec.kftc.Manager.ManagerBaseKFTC.InterfaceManagerBaseKFTC;
import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.StringDoc;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Bluetooth;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Mx;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Password;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Pin;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_SignPad;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_Bank;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_Bluetooth;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankReq5100;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankResp5100;
import com.ixtetec.mobile.dionysos.xms.report.printBalanceResult;
import com.ixtetec.mobile.dionysos.xms.uc.uc_EditText_NumberComma;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil.WORK_TARGET;
import com.ixtetec.mobile.dionysos.xms.util.IxteTecNet;
import com.ixtetec.mobile.dionysos.xms.util.IxteTecUtil.CARD_WORKING_STATE;
import com.ixtetec.mobile.dionysos.xms.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.xms.util.BonaStringUtil;
import com.bxl.smartcardrw.util.SmartCardCash.ICStatusUpdateListener;
import com.micesoft.bonavan.BN_Bank;
import com.micesoft.info.PDAInfo;
import com.micesoft.listener.OnResponseListener;
import com.micesoft.receiver.BonaVanBroadcastReceiver;
import com.micesoft.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import jpos.events.StatusUpdateEvent;

public class Activity_Bank_Balance extends Activity_Base implements OnClickListener, OnResponseListener, IActivity_Bluetooth, Icd_Pin, ICStatusUpdateListener, InterfaceManagerBaseKFTC {

    /**
     * Registered for connectivity changes in loadHeader and unregistered in onDestroy, so the two
     * calls must stay paired.
     */
    BonaVanBroadcastReceiver _receiver;

    Dal_Bank 						_dalBank;
    /**
     * Certificate used for the current request. It is set either from the single entry of
     * _arrEntityBankCert or by the Cd_Mx choice in onDialogMxReturn. Both send paths read its
     * terminal id, VAN type, system id and keys from it.
     */
    Entity_BankCert 				_entityBankCert;
    /**
     * Loaded once in loadHeader. An empty list raises the "back" alert, and a size of exactly one
     * skips the Cd_Mx chooser in both places that select a certificate.
     */
    ArrayList<Entity_BankCert>		_arrEntityBankCert;
    /**
     * Collects the request piece by piece: MS_DATA (104 characters of track 3), IC_DATA from the
     * IC messages, and PWD from the password dialog.
     */
    Entity_BankReq5100 				_entityBankReq5100;
    /**
     * Holds the last result shown and printed. callBackResponse replaces it as a whole,
     * setKftcTransResult updates its fields, and clearData resets them.
     */
    Entity_BankResp5100 			_entityBankResp5100;

    IxteTecNet _ixteTecNet;
    BonaBXPrinterUtil _bxlPrinterUtil;

    uc_EditText_NumberComma _uedtAmt;
    uc_EditText_NumberComma _uedtAmt2;
    EditText 		_edtBankProcNo;
    TextView		_txtResult;

    Button 		_btnStart;
    Button 		_btnPrint;

    Cd_Mx   		_cdMx;
    Cd_SignPad 		_cdSign;
    Cd_Password		_cdPwd;
    Cd_Bluetooth	_cdBluetooth;

    BluetoothDevice			_btDevice;
    ArrayList<Entity_Bluetooth> _arrEntityBlueTooth;

    /**
     * Choices for Cd_WheelCombo. Each code is the 1-based position as text, which
     * onComboDialogReturn turns back into an index by subtracting 1.
     */
    ArrayList<Entity_Combo>	_arrEntityAccount;
    /**
     * Reader mode, set by handler messages and icCardStatusUpdated. The password, PIN, combo and
     * progress-dialog callbacks branch on it, and startBalanceVAN uses it to choose between an IC
     * request and a stripe request.
     */
    CARD_WORKING_STATE _cardWorkingState;
    SoundPool _sound;

    /**
     * Sound ids returned by SoundPool.load in initLayout; 0 until they are assigned there.
     */
    int _succSound = 0;
    int _failSound = 0;

    BonaFormAuth _formAuth;

    /**
     * Created in the constructor so that onPostCreate can check permissions without depending on
     * initLayout or loadHeader.
     */
    public Activity_Bank_Balance() {
        _formAuth = new BonaFormAuth();
    }

    /**
     * Created during activity construction, so it uses the main thread's looper. Codes it does not
     * match fall through to _bxlPrinterUtil.checkHandleMessage, which lets the reader and printer
     * utility handle its own messages through this same handler.
     */
    Handler _handler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            String[] data;

            if(msg.what == -1)
            {
	    		/*
	    		 * 서버와의 통신이 정상적으로 이루어지지 않았을 경우 발생
	    		 * */
                showAlert(Activity_Base.ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, (String)msg.obj);
            }
            else if(msg.what == 51009)
            {
	    		/*
	    		 * 응답 오류 코드
	    		 * */
                showAlert(Activity_Base.ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, _entityBankResp5100.getERR_CD() + " : " + _entityBankResp5100.getERR_MSG());
            }
            else if(msg.what == 51008)
            {
	    		/*
	    		 * 은행 오류 코드
	    		 * */
                showAlert(Activity_Base.ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, _entityBankResp5100.getBANK_ERR_CD() + " : " + _entityBankResp5100.getERR_MSG());
            }
            else if(msg.what == 51000)
            {
	    		/*
	    		 * 응답 성공, 여기서 각 컨트롤 data load
	    		 * */
                loadResponse();
            }
            else if(msg.what == 6033)
            {
                // Starts the same reader connection as the start button, but without clearData.
                _bxlPrinterUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.MSR);
                Toast.makeText(Activity_Bank_Balance.this, "블루투스 리더기에 연결합니다.", Toast.LENGTH_LONG).show();
            }
            else if(msg.what == 6036)
            {
                // obj carries the track strings as String[]; onCardReadMsrData uses element 2.
                _cardWorkingState = CARD_WORKING_STATE.CARD_WORKING_ZP_MSR;
                data = (String[])msg.obj;
                onCardReadMsrData(data);
            }
            else if(msg.what == 6001)
            {
                // The "CARD_WAITING" tag routes a cancel or dismiss of this progress dialog to the
                // matching branches in onProgressDialogCancel and onProgressDialogDismiss.
                _cardWorkingState = CARD_WORKING_STATE.CARD_WORKING_ZP_IC;
                showProgressDialog("IC 카드 인증중...", true, "CARD_WAITING");
            }
            else if(msg.what == 6083)
            {
                // A single entry goes straight to certificate selection. Several entries become
                // combo items, and a PIN dialog is shown first. For example, data {"A","B"} gives
                // items ("1","A") and ("2","B").
                data = (String[])msg.obj;

                if(data.length == 1)
                {
                    if(_arrEntityBankCert.size() == 1)
                    {
                        _entityBankCert = _arrEntityBankCert.get(0);
                        checkCertInfo();
                    }
                    else
                    {
                        hideProgressDialog();
                        _cdMx.show();
                    }
                }
                else
                {
                    _arrEntityAccount = new ArrayList<Entity_Combo>();

                    for(int i = 0; i < data.length; i++)
                    {
                        _arrEntityAccount.add(new Entity_Combo(""+(i+1), data[i]));
                    }

                    hideProgressDialog();
                    Cd_Pin dlg = new Cd_Pin(Activity_Bank_Balance.this);
                    dlg.show();
                    hideProgressDialog();
                }
            }
            else if(msg.what == 6084)
            {
                // Shows the account list built by the earlier multi-entry message. The user's pick
                // returns through onComboDialogReturn.
                hideProgressDialog();
                String strData = (String)msg.obj;
                Cd_WheelCombo dlg = new Cd_WheelCombo(Activity_Bank_Balance.this, _arrEntityAccount, "", "ACCOUNT");
                dlg.show();
            }
            else if(msg.what == 6085)
            {
                // obj layout: [0] track text, [1] card random, [2] terminal random, [3] encrypted
                // data.
                data = (String[])msg.obj;

                String CARD_RANDOM = data[1];
                String TERM_RANDOM = data[2];
                String ENC_DATA = data[3];

                Log.d("DIONYSOS PAY", "CSN         : ");
                Log.d("DIONYSOS PAY", "CARD RANDOM : " + CARD_RANDOM);
                Log.d("DIONYSOS PAY", "TERM RANDOM : " + TERM_RANDOM);
                Log.d("DIONYSOS PAY", "ENC DATA    : " + ENC_DATA);
                Log.d("DIONYSOS PAY", "KEY VERSION : ");

                // substring(1, 105) drops the first character and keeps 104, the same length
                // onCardReadMsrData stores. It throws if data[0] has fewer than 105 characters.
                _entityBankReq5100.setMS_DATA(data[0].substring(1, 105));
                // Unlike the other IC message, no CSN or key version is placed here; both paths
                // end IC_DATA with "01".
                _entityBankReq5100.setIC_DATA(CARD_RANDOM + TERM_RANDOM + ENC_DATA + "01");

                if(_entityBankCert.getVAN_TYP().equals("KFTC"))
                {
                    startBalance("", CARD_RANDOM, TERM_RANDOM, ENC_DATA, "");
                }
                else
                {
                    startBalanceVAN();
                }
            }
            else if(msg.what == 6201)
            {
                // What follows depends on the work target given to startWork: MSR starts card
                // reading, and PRINTER prints the stored result.
                Toast.makeText(getApplicationContext(), "프린터와 연결되었습니다.", Toast.LENGTH_SHORT).show();

                if(_bxlPrinterUtil.getWorkTarget() == BonaBXPrinterUtil.WORK_TARGET.MSR)
                {
                    // A device with this exact name waits for a swipe through goMsr. Any other
                    // device starts the IC step and sets the state to CARD_WORKING_BXL_IC.
                    if(_bxlPrinterUtil.getBtDeviceName().equals("SPP-R210"))
                    {
                        goMsr();
                    }
                    else
                    {
                        showProgressDialog("카드를 읽어 주십시오...", true);
                        _bxlPrinterUtil.setWorkTarget(WORK_TARGET.MSR_WAITING);
                        _cardWorkingState = CARD_WORKING_STATE.CARD_WORKING_BXL_IC;
                        _bxlPrinterUtil.startICStep();
                    }
                }
                else if(_bxlPrinterUtil.getWorkTarget() == WORK_TARGET.PRINTER)
                {
                    hideProgressDialog();
                    goPrint();
                }
            }
            else if(msg.what == 6204)
            {
                // Element 2 must hold at least 104 characters. Otherwise a fail beep plays and the
                // method returns before endInsertion, so the reader is not released.
                _cardWorkingState = CARD_WORKING_STATE.CARD_WORKING_BXL_MSR;
                data = (String[])msg.obj;
                Log.d("TRACK3", "TRAKC2 : [masked]");
                Log.d("TRACK3", "TRAKC3 : [masked]");
                Log.d("TRACK3", "TRAKC3 : [masked]");

                if(data[2] == null || data[2].length() < 104)
                {
                    _sound.play(_failSound, 0.2f, 0.2f, 1, 0, 1.0f);
                    return;
                }

                _bxlPrinterUtil.endInsertion();

                // Card data is used only while the reader is still in MSR_WAITING.
                if(_bxlPrinterUtil.getWorkTarget() == WORK_TARGET.MSR_WAITING)
                {
                    onCardReadMsrData(new String[]{data[0], data[1], data[2]});
                }
            }
            else if(msg.what == 6043)
            {
                // Each account record is turned into hex and kept only if hex characters 3 to 6
                // equal "0159". Characters 8 to 9 select the bank name, and characters 11 to 16
                // plus seven asterisks form the shown number. matchedIdx ends at the last match.
                _arrEntityAccount = new ArrayList<Entity_Combo>();
                int matchedIdx = 0;

                if(_bxlPrinterUtil.getBtDeviceName().equals("SPP-R210"))
                {
                    for(int i = 0; i < _bxlPrinterUtil.getAccountInfo().getCount(); i++)
                    {
                        String tmpData = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccountInfo().getAccounts()[i]);

                        if(tmpData.substring(3, 7).equals("0159"))
                        {
                            Entity_Combo ent = new Entity_Combo();
                            ent.setCode(""+(i+1));
                            String bankName = _ixteTecNet.getBankName(tmpData.substring(8, 10));
                            String cardNumber = tmpData.substring(11, 17) + "*******";
                            ent.setData(bankName + "-" + cardNumber);
                            _arrEntityAccount.add(ent);
                            matchedIdx = i;
                        }
                    }
                }
                else
                {
                    // getAccountCount returns text, so a non-numeric value throws
                    // NumberFormatException here.
                    for(int i = 0; i < Integer.parseInt(_bxlPrinterUtil.getAccountCount()); i++)
                    {
                        String tmpData = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccounts()[i]);

                        if(tmpData.substring(3, 7).equals("0159"))
                        {
                            Entity_Combo ent = new Entity_Combo();
                            ent.setCode(""+(i+1));
                            String bankName = _ixteTecNet.getBankName(tmpData.substring(8, 10));
                            String cardNumber = tmpData.substring(11, 17) + "*******";
                            ent.setData(bankName + "-" + cardNumber);
                            _arrEntityAccount.add(ent);
                            matchedIdx = i;
                        }
                    }
                }

                // With no match an alert is shown. With one match the record is used directly,
                // only while MSR_WAITING; otherwise nothing follows. With several matches a PIN
                // dialog comes first.
                if(_arrEntityAccount.size() == 0)
                {
                    hideProgressDialog();
                    showAlert("유효한 계좌정보가 없습니다.");
                    return;
                }
                else if(_arrEntityAccount.size() == 1)
                {
                    if(_bxlPrinterUtil.getWorkTarget() == WORK_TARGET.MSR_WAITING)
                    {
                        String[] track = new String[3];
                        track[0] = "";
                        track[1] = "";

                        if(_bxlPrinterUtil.getBtDeviceName().equals("SPP-R210"))
                        {
                            // Dropping the first three hex characters matches the offset that
                            // onComboDialogReturn uses in the CARD_WORKING_BXL_IC state.
                            track[2] = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccountInfo().getAccounts()[matchedIdx]).substring(3);
                        }
                        else
                        {
                            track[2] = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccounts()[matchedIdx]).substring(3);
                        }

                        onCardReadMsrData(track);
                    }
                }
                else
                {
                    Cd_Pin dlg = new Cd_Pin(Activity_Bank_Balance.this);
                    dlg.show();
                    hideProgressDialog();
                }
            }
            else if(msg.what == 6044)
            {
                // Every record is listed here with no filter, and each code is an index into
                // getAccountInfo().getAccounts(), the array that onComboDialogReturn reads.
                hideProgressDialog();
                _arrEntityAccount = new ArrayList<Entity_Combo>();

                for(int i = 0; i < _bxlPrinterUtil.getAccountInfo().getCount(); i++)
                {
                    Entity_Combo ent = new Entity_Combo();
                    String tmpData = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccountInfo().getAccounts()[i]);
                    ent.setCode(""+(i+1));
                    String bankName = _ixteTecNet.getBankName(tmpData.substring(8, 10));
                    String cardNumber = tmpData.substring(11, 17) + "*******";
                    ent.setData(bankName + "-" + cardNumber);
                    _arrEntityAccount.add(ent);
                }

                Cd_WheelCombo dlg = new Cd_WheelCombo(Activity_Bank_Balance.this, _arrEntityAccount, "", "ACCOUNT");
                dlg.show();
            }
            else if(msg.what == 6045)
            {
                // CSN is the first 16 hex characters. The card random data must give at least 64
                // hex characters: the first 32 are the card random and the next 32 are the
                // encrypted data.
                String CSN = "";
                String CARD_RANDOM = "";
                String TERM_RANDOM = "";
                String ENC_DATA = "";
                String KEY_VERSION = "";

                if(_bxlPrinterUtil.getBtDeviceName().equals("SPP-R210"))
                {
                    CSN = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getBasicInfo().getCsn()).substring(0, 16);
                    String tmpData = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getEncipherment().getCardRandomData());
                    CARD_RANDOM = tmpData.substring(0, 32);
                    TERM_RANDOM = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getTerminalRandom());
                    ENC_DATA = tmpData.substring(32, 64);
                    KEY_VERSION = BonaStringUtil.byteToHex(_bxlPrinterUtil.getBasicInfo().getKeyVersion());
                }
                else
                {
                    CSN = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getCsn()).substring(0, 16);
                    String tmpData = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getCardRandomData());
                    CARD_RANDOM = tmpData.substring(0, 32);
                    TERM_RANDOM = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getTerminalRandom());
                    ENC_DATA = tmpData.substring(32, 64);
                    KEY_VERSION = BonaStringUtil.byteToHex(_bxlPrinterUtil.getKeyVersion()[0]);
                }

                // byteToHex can return a single digit, so it is padded to two characters; for
                // example "5" becomes "05". This keeps the IC_DATA layout a fixed width.
                if(KEY_VERSION.length() == 1) KEY_VERSION = "0" + KEY_VERSION;

                Log.d("DIONYSOS PAY", "CSN         : " + CSN);
                Log.d("DIONYSOS PAY", "CARD RANDOM : " + CARD_RANDOM);
                Log.d("DIONYSOS PAY", "TERM RANDOM : " + TERM_RANDOM);
                Log.d("DIONYSOS PAY", "ENC DATA    : " + ENC_DATA);
                Log.d("DIONYSOS PAY", "KEY VERSION : " + KEY_VERSION);

                // IC_DATA is CSN, card random, terminal random, encrypted data, key version and
                // "01", in that order.
                _entityBankReq5100.setIC_DATA(CSN + CARD_RANDOM + TERM_RANDOM + ENC_DATA + KEY_VERSION + "01");

                if(_entityBankCert.getVAN_TYP().equals("KFTC"))
                {
                    startBalance(CSN, CARD_RANDOM, TERM_RANDOM, ENC_DATA, KEY_VERSION);
                }
                else
                {
                    startBalanceVAN();
                }
            }
            else if(msg.what == 1402)
            {
                // The String[] in obj is passed on for the certificate check, which reports back
                // through _handler.
                _ixteTecNet.get_bankUtil().checkCert(Activity_Bank_Balance.this, _handler, (String[])msg.obj);
            }
            else if(msg.what == 1403)
            {
                // The password dialog cannot be dismissed by cancel; the entered value arrives in
                // onDialogPasswordReturn.
                hideProgressDialog();
                _cdPwd = new Cd_Password(Activity_Bank_Balance.this);
                _cdPwd.setCancelable(false);
                _cdPwd.show();
            }
            else
            {
                _bxlPrinterUtil.checkHandleMessage(msg);
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initLayout runs before loadHeader because the handler and dialogs reference views and
        // sounds.
        super.onCreate(savedInstanceState);
        initLayout();

        try
        {
            loadHeader();
        }
        catch(java.lang.RuntimeException re)
        {
            // A RuntimeException while loading closes the screen instead of leaving it with fields
            // half created.
            finish();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The "EXIT_ACTIVITY" tag makes onAlertDialog finish the activity when the user lacks
        // query permission.
        if(!_formAuth.isSelectAuth(this))
        {
            showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
        }
    }

    /**
     * Also called from onConfigurationChanged, so the views are rebound after re-inflation. The
     * old SoundPool is released first so that repeated calls do not keep the previous pool.
     */
    private void initLayout() {

        setContentView(R.layout.activity_bank_balance);

        _uedtAmt					= (uc_EditText_NumberComma)findViewById(R.id.uedt_bank_balance_AMT);
        _uedtAmt2				= (uc_EditText_NumberComma)findViewById(R.id.uedt_bank_balance_AMT2);
        _edtBankProcNo          = (EditText)findViewById(R.id.edt_bank_balance_PROC_NO);

        _btnStart				= (Button)findViewById(R.id.btn_bank_balance);
        _btnPrint				= (Button)findViewById(R.id.btn_bank_balance_print);

        _btnStart.setOnClickListener(this);
        _btnPrint.setOnClickListener(this);

        if(_sound != null) _sound.release();
        // One stream at most, played on the alarm stream.
        _sound = new SoundPool(1, AudioManager.STREAM_ALARM, 0);
        _succSound = _sound.load(this, R.raw.beep_succ, 1);
        _failSound = _sound.load(this, R.raw.beep_fail, 1);
    }

    /**
     * Creates every collaborator the handler and callbacks depend on, and registers this activity
     * as the BN_Bank response listener.
     */
    private void loadHeader() {

        _receiver = new BonaVanBroadcastReceiver();

        _dalBank = new Dal_Bank();
        _ixteTecNet = new IxteTecNet();
        _entityBankReq5100 = new Entity_BankReq5100();
        _entityBankResp5100 = new Entity_BankResp5100();
        _arrEntityBankCert = _dalBank.getBankCertCertificated(this);
        mManagerBaseKFTC = new ManagerBaseKFTC(this);

        // Gateway mode is on only when the preference "OPTION_BONA_VAN" is "N"; its default of "Y"
        // leaves it off. startBalanceVAN picks the IP and port from this flag.
        BN_Bank.setGW(getPreferences("OPTION_BONA_VAN","Y").equals("N"));

        BN_Bank.setOnResponseListener(this, this);

        // Both timeouts are 65000 ms, that is 65 seconds.
        BN_Bank.setReadTimeOut(65000);
        BN_Bank.setTimeOut(65000);

        IntentFilter receiverFilter = new IntentFilter();
        receiverFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        BonaCommUtil.setRegisterReceiver(this, _receiver, receiverFilter, true);
        Util.getNetworkCheck(this);

        // Passing _handler makes the reader and printer utility post its events to this activity.
        _bxlPrinterUtil = new BonaBXPrinterUtil(this, _handler, false);

        _cdMx = new Cd_Mx(this, _arrEntityBankCert);

        if(_arrEntityBankCert.size() == 0)
        {
            // The "back" tag makes onAlertDialog call onBackPressed.
            showAlert(StringDoc.ERROR_NO_CERT, "back", false);
        }
    }

    /**
     * Clearing the processing number also blocks printing in onClick until a new result arrives,
     * and loadResponse shows zeros and an empty number right away.
     */
    private void clearData()
    {
        _entityBankResp5100.setBANK_PROC_NO("");
        _entityBankResp5100.setBAL_AMT(0L);
        _entityBankResp5100.setNT_BAL_AMT(0L);
        loadResponse();
    }

    /**
     * Sends the IC balance request through ManagerBaseKFTC. The reply arrives in
     * KFTC_CompleteCardRest, which reads it from mInfoBaseKFTCCardRest.
     */
    @SuppressLint("DefaultLocale")
    private void startBalance(String CSN, String CARD_RANDOM, String TERM_RANDOM, String ENC_DATA, String KEY_VERSION)
    {
        String[] kftcIp = _ixteTecNet.get_bankUtil().getKftcIp(this);
        String host = kftcIp[0];
        String port = kftcIp[1];

        String strSeq = getPreferences("KFTC_TERMINAL_SEQUENCE");
        int seq = 1;

        // An empty value or "999999" resets the sequence to 1, and it is incremented before use.
        // For example, a stored "41" sends "000042", and a stored "999999" sends "000002". A
        // stored value that is not a number throws NumberFormatException.
        if(strSeq.equals("") == false && strSeq.equals("999999") == false)
        {
            seq = Integer.parseInt(strSeq);
        }

        seq++;
        // The new value is saved before the request is sent, so a failed request still uses up its
        // number.
        setPreferences("KFTC_TERMINAL_SEQUENCE", String.valueOf(seq));

        showProgressDialog("잔액조회 중입니다...");
        String seqW = String.format("%06d", seq);

        String aStrSequence = seqW;
        String aStrTerminalId = _entityBankCert.getTERM_ID();
        // The stored MS_DATA is what is passed as aStrIcData.
        String aStrIcData = _entityBankReq5100.getMS_DATA();
        String aStrCsn = CSN;
        String aStrCardRandom	= CARD_RANDOM;
        String aStrTermRandom = TERM_RANDOM;
        String aStrEncData = ENC_DATA;
        String aStrKeyVer = KEY_VERSION;

        mInfoBaseKFTCCardRest = new InfoBaseKFTCCardRest(aStrSequence, aStrTerminalId, aStrIcData, aStrCsn, aStrCardRandom, aStrTermRandom, aStrEncData, aStrKeyVer);
        // The port is stored as text and parsed here; a non-numeric value throws before any
        // request is made.
        mManagerBaseKFTC.SetRequestCardRest(mInfoBaseKFTCCardRest, host, Integer.parseInt(port), getApplicationContext());
    }

    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.btn_bank_balance)
        {
            // Old results are cleared before reading starts. The reader connection then leads to
            // the connected message with the MSR work target.
            clearData();
            _bxlPrinterUtil.startWork(WORK_TARGET.MSR);
            Toast.makeText(this, "블루투스 리더기에 연결합니다.", Toast.LENGTH_LONG).show();
            onCardReadOff();
        }
        else if(v.getId() == R.id.btn_bank_balance_print)
        {
            if(!_formAuth.isPrintAuth(this))
            {
                showToast("출력권한이 없습니다.");
                return;
            }

            // Printing needs a processing number from a completed inquiry. The printer connection
            // then leads to goPrint through the PRINTER branch of the handler.
            if(_entityBankResp5100.getBANK_PROC_NO() == null || _entityBankResp5100.getBANK_PROC_NO().equals(""))
            {
                showAlert("잔액조회 후 출력해 주십시오.");
            }
            else
            {
                _bxlPrinterUtil.startWork(WORK_TARGET.PRINTER);
            }
        }
    }

    private void checkCertInfo() {
        // The result of the certificate check comes back as messages to _handler.
        _ixteTecNet.get_bankUtil().getCertInfo(this, _handler, _entityBankCert);
    }

    @Override
    public void onDialogMxReturn(
            Entity_BankCert 	bankCert,
            String 				tag) {
        // Receives the certificate chosen in Cd_Mx when more than one is stored.
        _entityBankCert = bankCert;
        checkCertInfo();
    }

    @Override
    public void onDestroy() {

        if(_bxlPrinterUtil != null)
            _bxlPrinterUtil.Destroy();

        unregisterReceiver(_receiver);

        if(_sound != null) _sound.release();

        super.onDestroy();
    }

    /**
     * Removes 0x1C separator characters from element 2 and keeps the first 104 characters. If the
     * value is null or too short, the exception is caught, MS_DATA stays empty, a fail beep plays,
     * and the method returns. For example, 106 characters with two separators leaves 104 and is
     * accepted.
     */
    @Override
    public void onCardReadMsrData(String[] trackData) {

        Log.d("RESULT", "MSR_TRACK1 : [masked]");
        Log.d("RESULT", "MSR_TRACK2 : [masked]");
        Log.d("RESULT", "MSR_TRACK3 : [masked]");

        String MS_DATA = "";

        try
        {
            Character uint = (char) 0x1C;
            String msData = trackData[2].replace(uint.toString(), "").substring(0, 104);
            MS_DATA = msData;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        if(MS_DATA == null || MS_DATA.equals(""))
        {
            _sound.play(_failSound, 0.2f, 0.2f, 1, 0, 1.0f);
            return;
        }

        hideProgressDialog();

        // MS_DATA
        try
        {
            _entityBankReq5100.setMS_DATA(MS_DATA.substring(0, 104));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        _sound.play(_succSound, 1.0f, 1.0f, 1, 0, 1.0f);

        _cdPwd = new Cd_Password(this);

        // A single stored certificate is chosen automatically; otherwise the chooser is shown.
        if(_arrEntityBankCert.size() == 1)
        {
            _entityBankCert = _arrEntityBankCert.get(0);
            checkCertInfo();
        } else {
            hideProgressDialog();
            _cdMx.show();
        }
    }

    private void loadResponse()
    {
        // Both amounts are longs shown as decimal text; the processing number is copied as it is.
        _uedtAmt		.setText(Long.toString(_entityBankResp5100.getBAL_AMT()));
        _uedtAmt2		.setText(Long.toString(_entityBankResp5100.getNT_BAL_AMT()));;
        _edtBankProcNo	.setText(_entityBankResp5100.getBANK_PROC_NO());;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Both orientations rebuild the layout and then refill it from _entityBankResp5100, so a
        // result survives the re-inflation. reloadHeader is empty.
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            initLayout();
            reloadHeader();
            loadResponse();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            initLayout();
            reloadHeader();
            loadResponse();
        }
    }

    private void reloadHeader() {
    }

    @Override
    public void onAlertDialog(DialogInterface dialog, int id, String extra)
    {
        // The tags match the ones given to showAlert in loadHeader and onPostCreate. Other tags
        // only reach the superclass.
        if(extra.equals("back")) {
            onBackPressed();
        }
        else if(extra.equals("EXIT_ACTIVITY"))
        {
            finish();
        }

        super.onAlertDialog(dialog, id, extra);
    }

    @Override
    public void onListViewItemClick(
            String  extra1,
            Object objEntity,
            String  extra3) {
    }

    /**
     * In CARD_WORKING_BXL_IC the password finishes the reader's IC step, and in CARD_WORKING_ZP_IC
     * it is ignored. In every other state it becomes PWD and goes through BN_Bank, with no KFTC
     * branch.
     */
    @Override
    public void onDialogPasswordReturn(String password) {
        if(_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_BXL_IC)
        {
            _bxlPrinterUtil.endICStep(password);
        }
        else if(_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_ZP_IC)
        {

        }
        else
        {
            _entityBankReq5100.setPWD(password);
            startBalanceVAN();
        }
    }

    @Override
    public void onProgressDialogCancel(DialogInterface dlg, String type) {

        Log.d("IC TEST", "PROGRESS DIALOG CANCEL");

        // Removing pending 6207 messages stops a queued step of the reader search after the user
        // cancels.
        if(type.equals("SEARCHING_READER"))
        {
            _handler.removeMessages(6207);
        }
        else if(type.equals("CARD_WAITING"))
        {
            _bxlPrinterUtil.endInsertion();

            if(_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_BXL_IC)
            {
                // Resetting the work target stops later reader events from being treated as card
                // data while waiting.
                _bxlPrinterUtil.setWorkTarget(WORK_TARGET.NONE);
            }
            else if(_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_ZP_IC)
            {

            }
            else if(_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_BXL_MSR)
            {

            }
            else if(_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_ZP_MSR)
            {

            }
        }

        super.onProgressDialogCancel(dlg, type);
    }

    @Override
    public void onProgressDialogDismiss(DialogInterface dlg, String type) {

        Log.d("IC TEST", "PROGRESS DIALOG DISMISS");

        // Only dialogs tagged "CARD_WAITING" affect the reader, and only the two reader states do
        // anything on dismiss.
        if(type.equals("CARD_WAITING"))
        {
            if(_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_BXL_IC)
            {
                _bxlPrinterUtil.endInsertion();
            }
            else if(_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_ZP_IC)
            {

            }
            else if(_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_BXL_MSR)
            {
                _bxlPrinterUtil.setWorkTarget(WORK_TARGET.NONE);
                _bxlPrinterUtil.endInsertion();
            }
            else if(_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_ZP_MSR)
            {

            }
        }

        super.onProgressDialogDismiss(dlg, type);
    }

    @Override
    public void onComboDialogReturn(String code, String name, String data, String type) {

        // code is the 1-based position, so "2" selects index 1. CARD_WORKING_BXL_IC uses the pick
        // only while MSR_WAITING and drops 3 hex characters. CARD_WORKING_ZP_IC drops 2 and does
        // not check the work target.
        if(_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_BXL_IC)
        {
            int idx = Integer.parseInt(code) - 1;

            if(_bxlPrinterUtil.getWorkTarget() == WORK_TARGET.MSR_WAITING)
            {
                String[] track = new String[3];
                track[0] = "";
                track[1] = "";
                track[2] = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccountInfo().getAccounts()[idx]).substring(3);
                onCardReadMsrData(track);
            }
        }
        else if(_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_ZP_IC)
        {
            String[] track = new String[3];
            track[0] = "";
            track[1] = "";
            int idx = Integer.parseInt(code) - 1;
            track[2] = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccountInfo().getAccounts()[idx]).substring(2);
            onCardReadMsrData(track);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The utility sees the result before the superclass, so results of requests it started
        // reach it.
        _bxlPrinterUtil.activityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void goMsr() {
        // The "CARD_WAITING" tag makes a cancel or dismiss of this dialog end the reader's
        // insertion wait.
        showProgressDialog("카드를 읽어 주십시오...", true, "CARD_WAITING");
        _bxlPrinterUtil.setWorkTarget(WORK_TARGET.MSR_WAITING);
        _bxlPrinterUtil.startInsertion();
    }

    private void goPrint() {
        // The printBalanceResult object is created only for its work during construction. Message
        // 6200 then falls through to checkHandleMessage.
        new printBalanceResult(this, _bxlPrinterUtil, _entityBankResp5100);
        _handler.sendEmptyMessage(6200);
    }

    @Override
    public void onBluetoothDeviceReturn(BluetoothDevice btDevice, String extra) {
        // Bluetooth dialog results go to the reader and printer utility, which owns the
        // connection.
        _bxlPrinterUtil.bluetoothDeviceReturn(btDevice, extra);
    }

    @Override
    public void onBluetoothDismiss(String extra) {
        _bxlPrinterUtil.bluetoothDismiss(extra);
    }

    @Override
    public void onDialogPinReturn(String pin) {

        // In CARD_WORKING_BXL_IC the PIN goes to the reader's IC step. In CARD_WORKING_ZP_IC only
        // a progress dialog is shown.
        if(_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_BXL_IC)
        {
            _bxlPrinterUtil.pinICStep(pin);
        }
        else if(_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_ZP_IC)
        {
            showProgressDialog("IC PIN 인증...", true, "CARD_WAITING");
        }
    }

    @Override
    public void onDialogPinCancel() {

        // Cancelling the PIN in CARD_WORKING_BXL_IC releases the reader.
        if(_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_BXL_IC)
        {
            _bxlPrinterUtil.endInsertion();
        }
        else if(_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_ZP_IC)
        {

        }
    }

    @Override
    public void icCardStatusUpdated(final StatusUpdateEvent e) {
        // The event is handled on the UI thread because it updates dialogs. Status 2 starts the IC
        // step, any other status hides the progress dialog, and endInsertion runs in both cases.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if(e.getStatus() != 2)
                {
                    hideProgressDialog();
                }
                else
                {
                    // IC 카드 투입
                    _cardWorkingState = CARD_WORKING_STATE.CARD_WORKING_BXL_IC;
                    _bxlPrinterUtil.startICStep();
                }

                _bxlPrinterUtil.endInsertion();
            }
        });
    }

    /**
     * Holds both the request and the reply for the latest KFTC call. It is replaced on each
     * startBalance and read by KFTC_CompleteCardRest and setKftcTransResult.
     */
    InfoBaseKFTCCardRest mInfoBaseKFTCCardRest;
    ManagerBaseKFTC mManagerBaseKFTC;

    /**
     * Only the card balance callback is used; the other ManagerBaseKFTC callbacks have empty
     * bodies.
     */
    @Override
    public void KFTC_Progress(String strProgressMessage) {
    }

    @Override
    public void KFTC_CompleteRegister(Message msg) {
    }

    @Override
    public void KFTC_CompleteTransfer0(Message msg) {

    }

    @Override
    public void KFTC_CompleteTransfer1(Message msg) {

    }

    @Override
    public void KFTC_CompleteTransferRest(Message msg) {

    }

    /**
     * Completes the request sent by startBalance. On success the result is copied into
     * _entityBankResp5100 and shown.
     */
    @Override
    public void KFTC_CompleteCardRest(Message msg) {

        hideProgressDialog();

        try
        {
            // Only message 7200 with result code "000" (case-insensitive) counts as success. Any
            // exception, including a non-numeric amount in setKftcTransResult, is shown in an
            // alert after the progress dialog has already been hidden.
            if(msg.what == 7200)
            {
                if(mInfoBaseKFTCCardRest.GetStrResultResCode().compareToIgnoreCase("000") == 0)
                {
                    setKftcTransResult();
                    loadResponse();
                }
                else
                {
                    showAlert("오류 : [" + mInfoBaseKFTCCardRest.GetStrResultResCode() + "] " + mInfoBaseKFTCCardRest.GetStrResultResMessage());
                }
            }
            else
            {
                showAlert("에러 : [" +  mInfoBaseKFTCCardRest.GetStrErrorCode() + "] " +  mInfoBaseKFTCCardRest.GetStrErrorMsg());
            }
        }
        catch(Exception e){ showAlert("오류 : " + e.toString()); }
        catch(Throwable t)
        {
            throw t;
        }
    }

    private void setKftcTransResult()
    {
        // Amounts arrive as digit strings; for example "0001500000" parses to 1500000. Text that
        // is not a number throws, which the caller catches.
        _entityBankResp5100.setBAL_AMT(Long.parseLong(mInfoBaseKFTCCardRest.GetStrResultRestPrice()));
        _entityBankResp5100.setNT_BAL_AMT(Long.parseLong(mInfoBaseKFTCCardRest.GetStrResultMiRestPrice()));
        _entityBankResp5100.setBANK_PROC_NO(mInfoBaseKFTCCardRest.GetStrResultBankOperNo());
    }

    /**
     * Handles a BN_Bank reply. The parser depends on system id "BK31". Success needs ERR_CD "0000"
     * and a bank code of "000" or "0000". The outcome goes to _handler as 51000, 51008 or 51009 so
     * that the view changes run on the handler's thread.
     */
    @Override
    public void callBackResponse(byte[] data) {
        System.out.println("start method: callBackResponse");
        Log.e("method", "callBackResponse: isGW=" + BN_Bank.isGW());
        hideProgressDialog();

        if(_entityBankCert.getSYSTEM_ID().equals("BK31"))
        {
            _entityBankResp5100 = _ixteTecNet.createEntity5100_DGB(data);
        }
        else
        {
            _entityBankResp5100 = _ixteTecNet.createEntity5100(data);
        }

        if(_entityBankResp5100.getERR_CD().equals("0000"))
        {
            if(_entityBankResp5100.getBANK_ERR_CD().equals("000")
                    || _entityBankResp5100.getBANK_ERR_CD().equals("0000"))
            {
                _handler.sendEmptyMessage(51000);
            }
            else
            {
                _handler.sendEmptyMessage(51008);
            }
        }
        else
        {
            _handler.sendEmptyMessage(51009);
        }
    }

    @Override
    public void callBackFail(byte[] data) {
        System.out.println("start Method: callBackFail");

        hideProgressDialog();

        String code = _ixteTecNet.getJobCd(data);
        System.out.println("callBackFail: code=" + code);
        System.out.println("callBackFail: isGW=" + BN_Bank.isGW());

        Message msg = new Message();
        msg.what = -1;

        // A job code that is not 4 characters long is shown as it stands. Otherwise bytes 4 to 7
        // and 32 bytes from offset 8, decoded as ksc5601, form the message, which needs at least
        // 40 bytes of data.
        if(code.length() != 4) {
            msg.obj = code;
        } else {
            String errMsg;
            try {
                errMsg = new String(data, 4, 4) + new String(data, 8, 32, "ksc5601");
                msg.obj = errMsg;
            } catch(UnsupportedEncodingException e) {
                e.printStackTrace();
                msg.obj = "알수없는 에러";
            }
        }

        _handler.sendMessage(msg);
    }

    /**
     * Sends the request through BN_Bank. The connection comes from gateway or direct settings, the
     * bank code from the system id, and IC states send IC_DATA while the other states send the
     * stored password.
     */
    private void startBalanceVAN()
    {
        String SYSTEM_ID = _entityBankCert.getSYSTEM_ID();
        String BANK_CODE = _ixteTecNet.get_bankUtil().getBankCode(SYSTEM_ID);
        String PK		 = _entityBankCert.getPK();

        String IP;
        String PORT;

        if(BN_Bank.isGW())
        {
            IP = _ixteTecNet.get_bankUtil().getVanIpGW(this);
            PORT = _ixteTecNet.get_bankUtil().getVanPortGW(this);
        }
        else
        {
            IP	= _ixteTecNet.get_bankUtil().getVanIp(this);
            PORT = _ixteTecNet.get_bankUtil().getVanPort(this, SYSTEM_ID);
        }

        // BN_Bank settings are static and must be set before the bn* call, because those calls
        // take only request fields.
        BN_Bank.setSystemId(SYSTEM_ID);
        BN_Bank.setKeyData(PK);
        PDAInfo.setBank_code(BANK_CODE);
        BN_Bank.setIp(IP);
        BN_Bank.setPort(PORT);

        showProgressDialog("잔액조회 중입니다...");

        // Bank code "31" uses the bnVD30x requests, with the fixed "0000" in the IC case. Every
        // other code uses bnV510x with the MXID and MK.
        if(BANK_CODE.equals("31"))
        {
            if(_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_BXL_IC
                    || _cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_ZP_IC)
            {
                BN_Bank.bnVD301(_entityBankCert.getTERM_ID(),
                        _entityBankReq5100.getMS_DATA(),
                        "0000",
                        _entityBankReq5100.getIC_DATA());
            }
            else
            {
                BN_Bank.bnVD300(_entityBankCert.getTERM_ID(),
                        _entityBankReq5100.getMS_DATA(),
                        _entityBankReq5100.getPWD());
            }
        }
        else
        {
            if(_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_BXL_IC
                    || _cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_ZP_IC)
            {
                BN_Bank.bnV5101(_entityBankCert.getTERM_ID(),
                        _entityBankCert.getMXID(),
                        _entityBankReq5100.getMS_DATA(),
                        _entityBankCert.getSYSTEM_ID().equals("BK35") ? "0000" : "    " ,
                        _entityBankCert.getMK(),
                        _entityBankReq5100.getIC_DATA());
            }
            else
            {
                BN_Bank.bnV5100(_entityBankCert.getTERM_ID(),
                        _entityBankCert.getMXID(),
                        _entityBankReq5100.getMS_DATA(),
                        _entityBankReq5100.getPWD(),
                        _entityBankCert.getMK());
            }
        }
    }
}
