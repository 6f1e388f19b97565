/*
 * Shows a settings screen where each toggle, text field and radio button mirrors one stored user
 * option, read and written through Dal_UserOption, plus the OPTION_BONA_VAN preference. onCreate
 * binds the views and attaches listeners in initLayout, then iniVariables reads the option list
 * once and pushes each stored value into its view. After that, each toggle change or radio click
 * writes straight back through saveOption, while the three free-text fields are written only on
 * rotation and in onDestroy. Printer and Bluetooth work goes to a BonaBXPrinterUtil created on
 * first use, which reports back through _handler and the IActivity_Bluetooth callbacks. A 6201
 * message on the handler runs goSetting, which sends the seek bar value to the printer.
 */
package com.ixtetec.mobile.dionysos.xms.activity;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_AccountInfo;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_UserOption;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_SlipAccount;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_UserOption;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;

import java.util.ArrayList;

import jpos.JposException;

public class Activity_UserOption
extends Activity_Base
implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener, IActivity_Bluetooth {

    /**
     * Data access object used for every option read and write; iniVariables creates it, so
     * saveOption cannot run before iniVariables.
     */
    Dal_UserOption _dalUserOption;
    /**
     * Snapshot of the option rows taken by iniVariables. saveOption does not update it, so
     * loadOption only sees values as of the last iniVariables call.
     */
    ArrayList<Entity_UserOption> _arrEntityUserOption;
    Entity_UserOption _entityUserOption;
    /**
     * Slip account rows from Dal_AccountInfo; checkSlipAccount uses them to decide which
     * deposit-account toggle rows are shown.
     */
    ArrayList<Entity_SlipAccount> _arrEntitySlipAccount;

    /**
     * Each _swc toggle stores one option code as "1" when checked and "0" when not; the code
     * usually equals the field's suffix, e.g. _swcDA121T0P01_01 stores DA121T0P01_01.
     */
    ToggleButton _swcDA121T0P01_01;
    ToggleButton _swcDA121T0P01_02;
    ToggleButton _swcDA121T0P01_03;
    ToggleButton _swcDA150T0P01_01;
    ToggleButton _swcDA150T0P01_02;
    ToggleButton _swcDA150T0P01_03;
    ToggleButton _swcDA150T0P01_04;
    ToggleButton _swcDA150T0P01_05;
    ToggleButton _swcDA150T0P01_06;
    ToggleButton _swcDA150T0P01_07;
    ToggleButton _swcDA470T0P02_01;
    ToggleButton _swcDA470T0P02_02;
    ToggleButton _swcDA251T0R01_01;
    ToggleButton _swcDA251T0R01_05;
    ToggleButton _swcDA251T0R01_07;
    ToggleButton _swcDA251T0R01_08;
    ToggleButton _swcDA251T0R01_09;
    ToggleButton _swcDA251T0R01_10;
    ToggleButton _swcDA251T0R01_11;
    ToggleButton _swcDA251T0R01_12;
    ToggleButton _swcDA251T0R01_13;
    ToggleButton _swcDA251T0R01_15;
    ToggleButton _swcDA311T0E01_01;
    ToggleButton _swcDA311T0E01_02;
    ToggleButton _swcDA311T0E01_04;
    ToggleButton _swcDA311T0E01_05;
    /**
     * The account toggles are named by purpose but store codes DA311T0E01_10 to _21, whose last
     * digits match the SLIP_ACCOUNT_CODE values, e.g. _swcAcctCash stores DA311T0E01_10 and cash
     * is "10".
     */
    ToggleButton _swcAcctCash;
    ToggleButton _swcAcctBankCard;
    ToggleButton _swcAcctCreditCard;
    ToggleButton _swcAcctBankAccount;
    ToggleButton _swcAcctPROM;
    ToggleButton _swcAcctCashIC;
    ToggleButton _swcAcctIncentive;
    ToggleButton _swcAcctDC;
    ToggleButton _swcDA311T0E01_52;
    ToggleButton _swcCOMM_0001;
    /**
     * Free-text options. They are not saved on each keystroke, only in onConfigurationChanged and
     * onDestroy.
     */
    EditText _edtCOMM_PRINT_ADD;
    EditText _edtDA251T0R01_06;
    /**
     * Shows the stored auto-connect device name. It is filled by onBluetoothDeviceReturn and
     * emptied by _btnRELEASE_DEVICE, and a click on it starts Bluetooth discovery.
     */
    EditText _edtAUTO_CONNECT_DEVICE;
    Button _btnRELEASE_DEVICE;
    EditText _edtICPayTermId;
    ToggleButton _swcSEND_MMS;
    /**
     * Its progress is not stored as an option; iniVariables always resets it to 5, and goSetting
     * reads it when the printer is set.
     */
    SeekBar _skbPRINTER_OFF_TIME;
    Button _btnPRINTER_OFF_TIME;
    ToggleButton _swcDA251T0E01_01;
    ToggleButton _swcDA477T0E01_01;
    ToggleButton _swcRentalOption;
    ToggleButton _swcAutoAddFavItem;
    ToggleButton _swcCheckSale;
    ToggleButton _swcOrderBySlip;
    ToggleButton _swcPrintTwoLine;
    ToggleButton _swcRetrvSelect;
    /**
     * These two radios store OPTION_BONA_VAN in preferences as "Y" or "N", not in the option
     * table.
     */
    RadioButton _rdoBonaVan;
    RadioButton _rdoBonaGW;

    /**
     * Rows for the deposit accounts; checkSlipAccount makes a row visible only when a matching
     * slip account exists.
     */
    TableRow _tbrAcctCash;
    TableRow _tbrAcctBankCard;
    TableRow _tbrAcctCreditCard;
    TableRow _tbrAcctCashIC;
    TableRow _tbrAcctBankAccount;
    TableRow _tbrAcctPROM;
    TableRow _tbrAcctIncentive;
    TableRow _tbrAcctDC;

    /**
     * Labels of the account rows, set by setAcctTableVisible to the account name taken from the
     * database.
     */
    TextView _tvAcctCash;
    TextView _tvAcctBankCard;
    TextView _tvAcctCreditCard;
    TextView _tvAcctCashIC;
    TextView _tvAcctBankAccount;
    TextView _tvAcctPROM;
    TextView _tvAcctIncentive;
    TextView _tvAcctDC;
    /**
     * Exit-time radios store EXIT_TIME as "30", "60", "120" or "180"; any other stored value shows
     * as 120.
     */
    RadioGroup _rdgExitTime;
    RadioButton _rdoExit30;
    RadioButton _rdoExit60;
    RadioButton _rdoExit120;
    RadioButton _rdoExit180;
    /**
     * Stores SELECT_PG as "KCP" or "BONA"; anything other than "KCP" shows as BONA.
     */
    RadioGroup _rdgPG;
    RadioButton _rdoPG_KCP;
    RadioButton _rdoPG_BONA;

    StringBuilder _query = new StringBuilder();
    BonaJsonManager _reqMgr;

    final int HANDLER_SEARCH_MASTER = 1;
    final int HANDLER_SEARCH_CALL_FROM_SALE = 2;
    final int HANDLER_SEARCH_CALL_FROM_RETRV = 3;
    final int HANDLER_SEARCH_CALL_FROM_SLIP = 4;


    /**
     * The handler is built here, before onCreate, so it exists when the printer util is
     * constructed with it. Handler() binds to the constructing thread's looper, so handleMessage
     * runs on that thread.
     */
    public Activity_UserOption() {
        super();
        // 핸들러
        _handler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                switch(msg.what){
                    // Code 6201 closes the progress dialog and applies the seek bar value to the
                    // printer through goSetting.
                    case 6201:	// 프린터 설정 진행
                        hideProgressDialog();
                        goSetting();
                        break;
                    default:
                        // Every other message is passed to the printer util. The util only exists
                        // after a click in onClick creates it with this handler.
                        _printerUtil.checkHandleMessage(msg);
                        break;
                }

                super.handleMessage(msg);
            }
        };
    }

    // 프린터 사용등록 유틸
    BonaBXPrinterUtil _printerUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initLayout must run before iniVariables, because iniVariables writes values into the
        // views that initLayout binds.
        super.onCreate(savedInstanceState);

        // 화면
        initLayout();

        // 변수 초기화
        iniVariables();

    }

    // 레이아웃
    public void initLayout() {

        // 컨텐츠 뷰
        setContentView(R.layout.activity_useroption);

        // Binds each view from the current content view. On rotation this runs again after
        // setContentView, so every field points to the new views.
        _swcDA121T0P01_01 = findViewById(R.id.swc_useroption_DA121T0P01_01);
        _swcDA121T0P01_03 = findViewById(R.id.swc_useroption_DA121T0P01_03);
        _swcDA150T0P01_01 = findViewById(R.id.swc_useroption_DA150T0P01_01);
        _swcDA150T0P01_02 = findViewById(R.id.swc_useroption_DA150T0P01_02);
        _swcDA150T0P01_03 = findViewById(R.id.swc_useroption_DA150T0P01_03);
        _swcDA470T0P02_01 = findViewById(R.id.swc_useroption_DA470T0P02_01);
        _swcDA251T0R01_05 = findViewById(R.id.swc_useroption_DA251T0R01_05);
        _swcDA251T0R01_01 = findViewById(R.id.swc_useroption_DA251T0R01_01);
        _swcDA311T0E01_01 = findViewById(R.id.swc_useroption_DA311T0E01_01);
        _swcDA311T0E01_02 = findViewById(R.id.swc_useroption_DA311T0E01_02);
        _swcDA311T0E01_04 = findViewById(R.id.swc_useroption_DA311T0E01_04);
        _swcDA311T0E01_05 = findViewById(R.id.swc_useroption_DA311T0E01_05);
        _swcAcctCash = findViewById(R.id.swc_useroption_DA311T0E01_10);
        _swcAcctBankCard = findViewById(R.id.swc_useroption_DA311T0E01_11);
        _swcAcctCreditCard = findViewById(R.id.swc_useroption_DA311T0E01_12);
        _swcAcctCashIC = findViewById(R.id.swc_useroption_DA311T0E01_15);
        _swcAcctBankAccount = findViewById(R.id.swc_useroption_DA311T0E01_13);
        _swcAcctPROM = findViewById(R.id.swc_useroption_DA311T0E01_14);
        _swcAcctIncentive = findViewById(R.id.swc_useroption_DA311T0E01_20);
        _swcAcctDC = findViewById(R.id.swc_useroption_DA311T0E01_21);
        _swcDA311T0E01_52 = findViewById(R.id.swc_useroption_DA311T0E01_52);
        _swcCOMM_0001 = findViewById(R.id.swc_useroption_COMM_0001);
        _edtCOMM_PRINT_ADD = findViewById(R.id.edt_useroption_print_add);
        _edtDA251T0R01_06 = findViewById(R.id.edt_useroption_DA251T0R01_06);
        _edtAUTO_CONNECT_DEVICE = findViewById(R.id.edt_useroption_AUTO_CONNECT_DEVICE);
        _btnRELEASE_DEVICE = findViewById(R.id.btn_useroption_RELEASE_DEVICE);
        _edtICPayTermId = findViewById(R.id.edt_useroption_IcPayApp_TermId);
        _swcSEND_MMS = findViewById(R.id.swc_useroption_SEND_MMS);
        _skbPRINTER_OFF_TIME = findViewById(R.id.skb_useroption_PRINTER_OFF_TIME);
        _btnPRINTER_OFF_TIME = findViewById(R.id.btn_useroption_PRINTER_OFF_TIME);
        _swcDA150T0P01_06 = findViewById(R.id.swc_useroption_DA150T0P01_06);
        _swcDA121T0P01_02 = findViewById(R.id.swc_useroption_DA121T0P01_02);
        _swcDA470T0P02_02 = findViewById(R.id.swc_useroption_DA470T0P02_02);
        _swcDA150T0P01_04 = findViewById(R.id.swc_useroption_DA150T0P01_04);
        _swcDA150T0P01_05 = findViewById(R.id.swc_useroption_DA150T0P01_05);
        _swcDA150T0P01_07 = findViewById(R.id.swc_useroption_DA150T0P01_07);
        _swcDA251T0R01_07 = findViewById(R.id.swc_useroption_DA251T0R01_07);
        _swcDA251T0R01_08 = findViewById(R.id.swc_useroption_DA251T0R01_08);
        _swcDA251T0R01_09 = findViewById(R.id.swc_useroption_DA251T0R01_09);
        _swcDA251T0R01_10 = findViewById(R.id.swc_useroption_DA251T0R01_10);
        _swcDA251T0R01_11 = findViewById(R.id.swc_useroption_DA251T0R01_11);
        _swcDA251T0R01_12 = findViewById(R.id.swc_useroption_DA251T0R01_12);
        _swcDA251T0R01_13 = findViewById(R.id.swc_useroption_DA251T0R01_13);
        _swcDA251T0R01_15 = findViewById(R.id.swc_useroption_DA251T0R01_15);
        _swcDA251T0E01_01 = findViewById(R.id.swc_useroption_DA251T0E01_01);
        _swcDA477T0E01_01 = findViewById(R.id.swc_useroption_DA477T0E01_01);
        _swcCheckSale = findViewById(R.id.swc_useroption_checkSale);
        _swcOrderBySlip = findViewById(R.id.swc_useroption_OrderBySlip);
        _swcPrintTwoLine = findViewById(R.id.swc_useroption_printTwoLine);
        _rdgExitTime = findViewById(R.id.rdg_exit_time);
        _rdoExit30 = findViewById(R.id.rdo_exit_30);
        _rdoExit60 = findViewById(R.id.rdo_exit_60);
        _rdoExit120 = findViewById(R.id.rdo_exit_120);
        _rdoExit180 = findViewById(R.id.rdo_exit_180);
        _rdgPG = findViewById(R.id.rdg_PG);
        _rdoPG_KCP = findViewById(R.id.rdo_PG_KCP);
        _rdoPG_BONA = findViewById(R.id.rdo_PG_BONA);
        _swcRentalOption = findViewById(R.id.swc_useroption_Rental);
        _swcAutoAddFavItem = findViewById(R.id.swc_useroption_autoAddFavItem);

        _tbrAcctCash = findViewById(R.id.TableRow_AcctCash);
        _tbrAcctBankCard = findViewById(R.id.TableRow_AcctBankCard);
        _tbrAcctCreditCard = findViewById(R.id.TableRow_AcctCreditCard);
        _tbrAcctCashIC = findViewById(R.id.TableRow_AcctCashIC);
        _tbrAcctBankAccount = findViewById(R.id.TableRow_AcctBankAccount);
        _tbrAcctPROM = findViewById(R.id.TableRow_AcctPROM);
        _tbrAcctIncentive = findViewById(R.id.TableRow_AcctIncentive);
        _tbrAcctDC = findViewById(R.id.TableRow_AcctDC);

        _tvAcctCash = findViewById(R.id.TextView_AcctCash);
        _tvAcctBankCard = findViewById(R.id.TextView_AcctBankCard);
        _tvAcctCreditCard = findViewById(R.id.TextView_AcctCreditCard);
        _tvAcctCashIC = findViewById(R.id.TextView_AcctCashIC);
        _tvAcctBankAccount = findViewById(R.id.TextView_AcctBankAccount);
        _tvAcctPROM = findViewById(R.id.TextView_AcctPROM);
        _tvAcctIncentive = findViewById(R.id.TextView_AcctIncentive);
        _tvAcctDC = findViewById(R.id.TextView_AcctDC);

        _swcRetrvSelect = (ToggleButton)findViewById(R.id.swc_useroption_RETRV_SELECT);

        // 체인지 리스너 등록
        _swcDA121T0P01_01.setOnCheckedChangeListener(this);
        // Listeners are attached here, before iniVariables sets the stored states. Each setChecked
        // call there that changes a toggle therefore triggers onCheckedChanged, which saves the
        // same value back.
        _swcDA121T0P01_03.setOnCheckedChangeListener(this);
        _swcDA150T0P01_01.setOnCheckedChangeListener(this);
        _swcDA150T0P01_02.setOnCheckedChangeListener(this);
        _swcDA150T0P01_03.setOnCheckedChangeListener(this);
        _swcDA470T0P02_01.setOnCheckedChangeListener(this);
        _swcDA251T0R01_05.setOnCheckedChangeListener(this);
        _swcDA251T0R01_01.setOnCheckedChangeListener(this);
        _swcDA251T0R01_08.setOnCheckedChangeListener(this);
        _swcDA251T0R01_09.setOnCheckedChangeListener(this);
        _swcDA251T0R01_10.setOnCheckedChangeListener(this);
        _swcDA251T0R01_11.setOnCheckedChangeListener(this);
        _swcDA251T0R01_12.setOnCheckedChangeListener(this);
        _swcDA251T0R01_13.setOnCheckedChangeListener(this);
        _swcDA251T0R01_15.setOnCheckedChangeListener(this);
        _swcDA311T0E01_01.setOnCheckedChangeListener(this);
        _swcDA311T0E01_02.setOnCheckedChangeListener(this);
        _swcDA311T0E01_04.setOnCheckedChangeListener(this);
        _swcDA311T0E01_05.setOnCheckedChangeListener(this);
        _swcAcctCash.setOnCheckedChangeListener(this);
        _swcAcctBankCard.setOnCheckedChangeListener(this);
        _swcAcctCreditCard.setOnCheckedChangeListener(this);
        _swcAcctCashIC.setOnCheckedChangeListener(this);
        _swcAcctBankAccount.setOnCheckedChangeListener(this);
        _swcAcctPROM.setOnCheckedChangeListener(this);
        _swcAcctIncentive.setOnCheckedChangeListener(this);
        _swcAcctDC.setOnCheckedChangeListener(this);
        _swcDA311T0E01_52.setOnCheckedChangeListener(this);
        _swcCOMM_0001.setOnCheckedChangeListener(this);
        _edtAUTO_CONNECT_DEVICE.setOnClickListener(this);
        _btnRELEASE_DEVICE.setOnClickListener(this);
        _swcSEND_MMS.setOnCheckedChangeListener(this);
        _skbPRINTER_OFF_TIME.setOnSeekBarChangeListener(this);
        _btnPRINTER_OFF_TIME.setOnClickListener(this);
        _swcDA150T0P01_04.setOnCheckedChangeListener(this);
        _swcDA150T0P01_05.setOnCheckedChangeListener(this);
        _swcDA150T0P01_07.setOnCheckedChangeListener(this);
        _swcDA251T0R01_07.setOnCheckedChangeListener(this);
        _swcDA150T0P01_06.setOnCheckedChangeListener(this);
        _swcDA121T0P01_02.setOnCheckedChangeListener(this);
        _swcDA470T0P02_02.setOnCheckedChangeListener(this);
        _swcDA251T0E01_01.setOnCheckedChangeListener(this);
        _swcDA477T0E01_01.setOnCheckedChangeListener(this);
        _swcRentalOption.setOnCheckedChangeListener(this);
        _swcAutoAddFavItem.setOnCheckedChangeListener(this);
        _swcCheckSale.setOnCheckedChangeListener(this);
        _swcOrderBySlip.setOnCheckedChangeListener(this);
        _swcPrintTwoLine.setOnCheckedChangeListener(this);

        _swcRetrvSelect.setOnCheckedChangeListener(this);

        // These radios react to checked changes, while the exit-time and PG radios below react to
        // clicks. Programmatic setChecked in iniVariables fires only the former.
        _rdoBonaVan = findViewById(R.id.rdo_useroption_bona_van);
        _rdoBonaGW = findViewById(R.id.rdo_useroption_bona_gw);
        _rdoBonaVan.setOnCheckedChangeListener(this);
        _rdoBonaGW.setOnCheckedChangeListener(this);

        // A click listener fires only on user taps. The setChecked calls in iniVariables therefore
        // never write EXIT_TIME or SELECT_PG back.
        _rdoExit30.setOnClickListener(this);
        _rdoExit60.setOnClickListener(this);
        _rdoExit120.setOnClickListener(this);
        _rdoExit180.setOnClickListener(this);

        _rdoPG_KCP.setOnClickListener(this);
        _rdoPG_BONA.setOnClickListener(this);
    }

    // 변수 초기화
    private void iniVariables() {

        _dalUserOption = new Dal_UserOption();
        // Loads all option rows for the key that BonaLocalDBUtil.simpleSelectKey returns for 7001.
        // saveOption uses the same key, so reads and writes hit the same set of rows.
        _arrEntityUserOption = _dalUserOption.selectAll(this, BonaLocalDBUtil.simpleSelectKey(this, 7001));

        Dal_AccountInfo dalAccountInfo = new Dal_AccountInfo();
        _arrEntitySlipAccount = dalAccountInfo.selectAll(this);

        // Account rows are revealed before the toggles are set, so every account toggle gets its
        // stored state whether or not its row is visible.
        checkSlipAccount(_arrEntitySlipAccount);

        // Each option code read here must match the code written in onCheckedChanged for the same
        // view. A code with no row returns "", which leaves the toggle unchecked.
        _swcDA121T0P01_01.setChecked(loadOption("DA121T0P01_01").equals("1"));
        _swcDA121T0P01_03.setChecked(loadOption("DA121T0P01_03").equals("1"));
        _swcDA150T0P01_01.setChecked(loadOption("DA150T0P01_01").equals("1"));
        _swcDA150T0P01_02.setChecked(loadOption("DA150T0P01_02").equals("1"));
        _swcDA150T0P01_03.setChecked(loadOption("DA150T0P01_03").equals("1"));
        _swcDA470T0P02_01.setChecked(loadOption("DA470T0P02_01").equals("1"));
        _swcDA251T0R01_05.setChecked(loadOption("DA251T0R01_05").equals("1"));
        _swcDA251T0R01_01.setChecked(loadOption("DA251T0R01_01").equals("1"));
        _swcDA311T0E01_01.setChecked(loadOption("DA311T0E01_01").equals("1"));
        _swcDA311T0E01_02.setChecked(loadOption("DA311T0E01_02").equals("1"));
        _swcDA311T0E01_04.setChecked(loadOption("DA311T0E01_04").equals("1"));
        _swcDA311T0E01_05.setChecked(loadOption("DA311T0E01_05").equals("1"));
        _swcAcctCash.setChecked(loadOption("DA311T0E01_10").equals("1"));
        _swcAcctBankCard.setChecked(loadOption("DA311T0E01_11").equals("1"));
        _swcAcctCreditCard.setChecked(loadOption("DA311T0E01_12").equals("1"));
        _swcAcctCashIC.setChecked(loadOption("DA311T0E01_15").equals("1"));
        _swcAcctBankAccount.setChecked(loadOption("DA311T0E01_13").equals("1"));
        _swcAcctPROM.setChecked(loadOption("DA311T0E01_14").equals("1"));
        _swcAcctIncentive.setChecked(loadOption("DA311T0E01_20").equals("1"));
        _swcAcctDC.setChecked(loadOption("DA311T0E01_21").equals("1"));
        _swcDA311T0E01_52.setChecked(loadOption("DA311T0E01_52").equals("1"));
        _swcDA150T0P01_04.setChecked(loadOption("DA150T0P01_04").equals("1"));
        _swcDA150T0P01_05.setChecked(loadOption("DA150T0P01_05").equals("1"));
        _swcDA150T0P01_07.setChecked(loadOption("DA150T0P01_07").equals("1"));
        _swcDA251T0R01_07.setChecked(loadOption("DA251T0R01_07").equals("1"));
        _swcDA251T0R01_08.setChecked(loadOption("DA251T0R01_08").equals("1"));
        _swcDA251T0R01_09.setChecked(loadOption("DA251T0R01_09").equals("1"));
        _swcDA251T0R01_10.setChecked(loadOption("DA251T0R01_10").equals("1"));
        _swcDA251T0R01_11.setChecked(loadOption("DA251T0R01_11").equals("1"));
        _swcDA251T0R01_12.setChecked(loadOption("DA251T0R01_12").equals("1"));
        _swcDA251T0R01_13.setChecked(loadOption("DA251T0R01_13").equals("1"));
        _swcDA251T0R01_15.setChecked(loadOption("DA251T0R01_15").equals("1"));
        _swcDA150T0P01_06.setChecked(loadOption("DA150T0P01_06").equals("1"));
        _swcDA121T0P01_02.setChecked(loadOption("DA121T0P01_02").equals("1"));
        _swcDA470T0P02_02.setChecked(loadOption("DA470T0P02_02").equals("1"));
        _swcDA251T0E01_01.setChecked(loadOption("DA251T0E01_01").equals("1"));
        _swcDA477T0E01_01.setChecked(loadOption("DA477T0E01_01").equals("1"));
        _swcRentalOption.setChecked(loadOption("RentalOption").equals("1"));
        _swcAutoAddFavItem.setChecked(loadOption("AUTO_ADD_FAV_ITEM").equals("1"));
        _swcCheckSale.setChecked(loadOption("CHECK_SALE").equals("1"));
        _swcOrderBySlip.setChecked(loadOption("ORDER_BY_SLIP").equals("1"));
        _swcPrintTwoLine.setChecked(loadOption("PRINT_TWO_LINE").equals("1"));
        _swcRetrvSelect.setChecked(loadOption("RETRV_SELECT").equals("1"));
        _swcCOMM_0001.setChecked(loadOption("COMM_0001").equals("1"));
        _swcSEND_MMS.setChecked(loadOption("SEND_MMS").equals("1"));
        // Text fields show the stored string directly; a missing row gives an empty field.
        _edtAUTO_CONNECT_DEVICE.setText(loadOption("AUTO_CONNECT_DEVICE"));
        // The seek bar always starts at 5 and its value is never loaded from storage. When this
        // changes the progress, onProgressChanged updates the button label.
        _skbPRINTER_OFF_TIME.setProgress(5);
        _edtCOMM_PRINT_ADD.setText(loadOption("COMM_PRINT_ADD"));
        _edtDA251T0R01_06.setText(loadOption("DA251T0R01_06"));
        _edtICPayTermId.setText(loadOption("OPTION_ICPAY_TERMID"));
        // Preference defaults to "Y", so the first run checks the first radio. A stored value
        // other than "Y" or "N" leaves both unchecked.
        _rdoBonaVan.setChecked(getPreferences("OPTION_BONA_VAN", "Y").equals("Y"));
        _rdoBonaGW.setChecked(getPreferences("OPTION_BONA_VAN", "Y").equals("N"));

        // Example: a stored "60" checks _rdoExit60, while "" (no row) or "45" falls to the else
        // branch and checks _rdoExit120.
        String strExitTime = loadOption("EXIT_TIME");

        if(strExitTime.equals("30")) {
            _rdoExit30.setChecked(true);
        }else if(strExitTime.equals("60")){
            _rdoExit60.setChecked(true);
        }else if(strExitTime.equals("180")){
            _rdoExit180.setChecked(true);
        } else {
            _rdoExit120.setChecked(true);
        }

        // Only the exact string "KCP" selects KCP. An empty or unknown value checks BONA, but
        // SELECT_PG is not saved until the user clicks.
        if(loadOption("SELECT_PG").equals("KCP")) {
            _rdoPG_KCP.setChecked(true);
        }else {
            _rdoPG_BONA.setChecked(true);
        }
    }

    /**
     * Linear search that returns the DATA of the first row whose CODE equals strCode. It returns
     * "" when none matches, so callers can call equals on the result without a null check.
     */
    private String loadOption(String strCode) {
        // Example: with rows [EXIT_TIME=60, SEND_MMS=1], loadOption("SEND_MMS") returns "1", and
        // loadOption("COMM_0001") returns "".
        for (int i = 0; i < _arrEntityUserOption.size(); i++) {
            if (_arrEntityUserOption.get(i).getCODE().equals(strCode)) {
                return _arrEntityUserOption.get(i).getDATA();
            }
        }
        return "";
    }

    private void saveOption(String strCode, String strDATA) {

        // Writes one code/value pair for the 7001 key through the DAL. The in-memory list is left
        // as it is, so a later loadOption returns the old value until iniVariables reloads it.
        _dalUserOption.update(this, strDATA, strCode, BonaLocalDBUtil.simpleSelectKey(this, 7001));
    }

    // 클릭 이벤트.
    @Override
    public void onClick(View v) {
        // Dispatches by view id. Ids not listed here, including the seek bar, fall through without
        // action.
        switch (v.getId()) {
            // Creates the printer util on first use and asks it only to discover devices. The
            // chosen device comes back through onBluetoothDeviceReturn.
            case R.id.edt_useroption_AUTO_CONNECT_DEVICE:

                // 프린터 유틸리티가 없을경우.
                if(_printerUtil == null){
                    _printerUtil = new BonaBXPrinterUtil(Activity_UserOption.this, _handler, true);
                }

                // 디바이스리스트를 찾기만함.
                _printerUtil.startWorkOnlyDiscover();
                break;
            // Starts printer work with the util. The actual setting is applied later, when the
            // handler receives 6201 and calls goSetting.
            case R.id.btn_useroption_PRINTER_OFF_TIME:
                // 프린터 작업 시작

                if(_printerUtil == null){
                    _printerUtil = new BonaBXPrinterUtil(Activity_UserOption.this, _handler, true);
                }
                _printerUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.PRINTER);

                break;
            // Clears both the stored device name and the shown text, so the next iniVariables also
            // shows an empty field.
            case R.id.btn_useroption_RELEASE_DEVICE:

                saveOption("AUTO_CONNECT_DEVICE", "");
                _edtAUTO_CONNECT_DEVICE.setText("");

                break;
            // Each radio click saves its own value immediately; no save happens when another radio
            // in the group becomes unchecked.
            case R.id.rdo_exit_30:
                saveOption("EXIT_TIME", "30");
                break;

            case R.id.rdo_exit_60:
                saveOption("EXIT_TIME", "60");
                break;


            case R.id.rdo_exit_120:
                saveOption("EXIT_TIME", "120");
                break;

            case R.id.rdo_exit_180:
                saveOption("EXIT_TIME", "180");
                break;

            // Stores the PG choice as the literal strings that iniVariables later compares
            // against.
            case R.id.rdo_PG_KCP:
                saveOption("SELECT_PG", "KCP");
                break;

            case R.id.rdo_PG_BONA:
                saveOption("SELECT_PG", "BONA");
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Maps each toggle id to its option code and saves "1" or "0". Adding a toggle requires a
        // case here, a loadOption line in iniVariables and a listener in initLayout, all using the
        // same code.
        switch (buttonView.getId()) {
            case R.id.swc_useroption_DA121T0P01_01:
                if (isChecked)
                    saveOption("DA121T0P01_01", "1");
                else
                    saveOption("DA121T0P01_01", "0");
                break;

            case R.id.swc_useroption_DA121T0P01_02:
                if (isChecked)
                    saveOption("DA121T0P01_02", "1");
                else
                    saveOption("DA121T0P01_02", "0");
                break;

            case R.id.swc_useroption_DA121T0P01_03:
                if (isChecked)
                    saveOption("DA121T0P01_03", "1");
                else
                    saveOption("DA121T0P01_03", "0");
                break;

            case R.id.swc_useroption_DA150T0P01_01:
                if (isChecked)
                    saveOption("DA150T0P01_01", "1");
                else
                    saveOption("DA150T0P01_01", "0");
                break;

            case R.id.swc_useroption_DA150T0P01_02:
                if (isChecked)
                    saveOption("DA150T0P01_02", "1");
                else
                    saveOption("DA150T0P01_02", "0");
                break;

            case R.id.swc_useroption_DA150T0P01_03:
                if (isChecked)
                    saveOption("DA150T0P01_03", "1");
                else
                    saveOption("DA150T0P01_03", "0");
                break;

            case R.id.swc_useroption_DA150T0P01_04:
                if (isChecked)
                    saveOption("DA150T0P01_04", "1");
                else
                    saveOption("DA150T0P01_04", "0");
                break;

            case R.id.swc_useroption_DA150T0P01_05:
                if (isChecked)
                    saveOption("DA150T0P01_05", "1");
                else
                    saveOption("DA150T0P01_05", "0");
                break;

            case R.id.swc_useroption_DA150T0P01_06:
                if (isChecked)
                    saveOption("DA150T0P01_06", "1");
                else
                    saveOption("DA150T0P01_06", "0");
                break;

            case R.id.swc_useroption_DA150T0P01_07:
                if (isChecked)
                    saveOption("DA150T0P01_07", "1");
                else
                    saveOption("DA150T0P01_07", "0");
                break;

            case R.id.swc_useroption_DA251T0R01_01:
                if (isChecked)
                    saveOption("DA251T0R01_01", "1");
                else
                    saveOption("DA251T0R01_01", "0");
                break;

            case R.id.swc_useroption_DA251T0R01_05:
                if (isChecked)
                    saveOption("DA251T0R01_05", "1");
                else
                    saveOption("DA251T0R01_05", "0");
                break;

            case R.id.swc_useroption_DA251T0R01_07:
                if (isChecked)
                    saveOption("DA251T0R01_07", "1");
                else
                    saveOption("DA251T0R01_07", "0");
                break;

            case R.id.swc_useroption_DA251T0R01_08:
                if (isChecked)
                    saveOption("DA251T0R01_08", "1");
                else
                    saveOption("DA251T0R01_08", "0");
                break;

            case R.id.swc_useroption_DA251T0R01_09:
                if (isChecked)
                    saveOption("DA251T0R01_09", "1");
                else
                    saveOption("DA251T0R01_09", "0");
                break;

            case R.id.swc_useroption_DA251T0R01_10:
                if (isChecked)
                    saveOption("DA251T0R01_10", "1");
                else
                    saveOption("DA251T0R01_10", "0");
                break;

            case R.id.swc_useroption_DA251T0R01_11:
                if (isChecked)
                    saveOption("DA251T0R01_11", "1");
                else
                    saveOption("DA251T0R01_11", "0");
                break;

            case R.id.swc_useroption_DA251T0R01_12:
                if (isChecked)
                    saveOption("DA251T0R01_12", "1");
                else
                    saveOption("DA251T0R01_12", "0");
                break;

            case R.id.swc_useroption_DA251T0R01_13:
                if (isChecked)
                    saveOption("DA251T0R01_13", "1");
                else
                    saveOption("DA251T0R01_13", "0");
                break;

            case R.id.swc_useroption_DA251T0R01_15:
                if (isChecked)
                    saveOption("DA251T0R01_15", "1");
                else
                    saveOption("DA251T0R01_15", "0");
                break;

            case R.id.swc_useroption_DA251T0E01_01:
                if (isChecked)
                    saveOption("DA251T0E01_01", "1");
                else
                    saveOption("DA251T0E01_01", "0");
                break;

            case R.id.swc_useroption_DA311T0E01_01:
                if (isChecked)
                    saveOption("DA311T0E01_01", "1");
                else
                    saveOption("DA311T0E01_01", "0");
                break;

            case R.id.swc_useroption_DA311T0E01_02:
                if (isChecked)
                    saveOption("DA311T0E01_02", "1");
                else
                    saveOption("DA311T0E01_02", "0");
                break;

            case R.id.swc_useroption_DA311T0E01_04:
                if (isChecked)
                    saveOption("DA311T0E01_04", "1");
                else
                    saveOption("DA311T0E01_04", "0");
                break;

            case R.id.swc_useroption_DA311T0E01_05:
                if (isChecked)
                    saveOption("DA311T0E01_05", "1");
                else
                    saveOption("DA311T0E01_05", "0");
                break;

            // The account toggles save under the DA311T0E01 codes that iniVariables reads for
            // _swcAcctCash and the other account toggles; the id suffix matches the
            // SLIP_ACCOUNT_CODE value.
            case R.id.swc_useroption_DA311T0E01_10:
                if (isChecked)
                    saveOption("DA311T0E01_10", "1");
                else
                    saveOption("DA311T0E01_10", "0");
                break;

            case R.id.swc_useroption_DA311T0E01_11:
                if (isChecked)
                    saveOption("DA311T0E01_11", "1");
                else
                    saveOption("DA311T0E01_11", "0");
                break;

            case R.id.swc_useroption_DA311T0E01_12:
                if (isChecked)
                    saveOption("DA311T0E01_12", "1");
                else
                    saveOption("DA311T0E01_12", "0");
                break;

            case R.id.swc_useroption_DA311T0E01_13:
                if (isChecked)
                    saveOption("DA311T0E01_13", "1");
                else
                    saveOption("DA311T0E01_13", "0");
                break;

            case R.id.swc_useroption_DA311T0E01_14:
                if (isChecked)
                    saveOption("DA311T0E01_14", "1");
                else
                    saveOption("DA311T0E01_14", "0");
                break;

            case R.id.swc_useroption_DA311T0E01_15:
                if (isChecked)
                    saveOption("DA311T0E01_15", "1");
                else
                    saveOption("DA311T0E01_15", "0");
                break;

            case R.id.swc_useroption_DA311T0E01_20:
                if (isChecked)
                    saveOption("DA311T0E01_20", "1");
                else
                    saveOption("DA311T0E01_20", "0");
                break;

            case R.id.swc_useroption_DA311T0E01_21:
                if (isChecked)
                    saveOption("DA311T0E01_21", "1");
                else
                    saveOption("DA311T0E01_21", "0");
                break;

            case R.id.swc_useroption_DA311T0E01_52:
                if (isChecked)
                    saveOption("DA311T0E01_52", "1");
                else
                    saveOption("DA311T0E01_52", "0");
                break;

            case R.id.swc_useroption_DA470T0P02_01:
                if (isChecked)
                    saveOption("DA470T0P02_01", "1");
                else
                    saveOption("DA470T0P02_01", "0");
                break;

            case R.id.swc_useroption_DA470T0P02_02:
                if (isChecked)
                    saveOption("DA470T0P02_02", "1");
                else
                    saveOption("DA470T0P02_02", "0");
                break;

            case R.id.swc_useroption_COMM_0001:
                if (isChecked)
                    saveOption("COMM_0001", "1");
                else
                    saveOption("COMM_0001", "0");
                break;

            case R.id.swc_useroption_SEND_MMS:
                if (isChecked)
                    saveOption("SEND_MMS", "1");
                else
                    saveOption("SEND_MMS", "0");
                break;

            case R.id.swc_useroption_DA477T0E01_01:
                if (isChecked)
                    saveOption("DA477T0E01_01", "1");
                else
                    saveOption("DA477T0E01_01", "0");
                break;

            // The stored code differs from the id name here: the Rental toggle saves under
            // "RentalOption", which iniVariables also reads.
            case R.id.swc_useroption_Rental:
                if (isChecked)
                    saveOption("RentalOption", "1");
                else
                    saveOption("RentalOption", "0");
                break;

            case R.id.swc_useroption_autoAddFavItem:
                if (isChecked)
                    saveOption("AUTO_ADD_FAV_ITEM", "1");
                else
                    saveOption("AUTO_ADD_FAV_ITEM", "0");
                break;
            case R.id.swc_useroption_checkSale:
                if (isChecked)
                    saveOption("CHECK_SALE", "1");
                else
                    saveOption("CHECK_SALE", "0");
                break;
            case R.id.swc_useroption_OrderBySlip:
                if (isChecked)
                    saveOption("ORDER_BY_SLIP", "1");
                else
                    saveOption("ORDER_BY_SLIP", "0");
                break;
            case R.id.swc_useroption_printTwoLine:
                if (isChecked)
                    saveOption("PRINT_TWO_LINE", "1");
                else
                    saveOption("PRINT_TWO_LINE", "0");
                break;
            // Only the radio becoming checked writes the preference. The unchecked partner also
            // fires with false, and it must not overwrite the value.
            case R.id.rdo_useroption_bona_van:
                if(isChecked) {
                    setPreferences("OPTION_BONA_VAN", "Y");
                }
                break;
            case R.id.rdo_useroption_bona_gw:
                if(isChecked) {
                    setPreferences("OPTION_BONA_VAN", "N");
                }
                break;
            // This toggle is bound and listened to at the end of initLayout but saves the same way
            // as the others, under RETRV_SELECT.
            case R.id.swc_useroption_RETRV_SELECT:
                if (isChecked)
                    saveOption("RETRV_SELECT", "1");
                else
                    saveOption("RETRV_SELECT", "0");
                break;
            default:
                break;
        }
    }

    /**
     * Walks every slip account row and reveals its matching row; an empty list leaves all account
     * rows as the layout defines them.
     */
    private void checkSlipAccount(ArrayList<Entity_SlipAccount> arrEntitySlipAccount) {
        for (int i = 0; i < arrEntitySlipAccount.size(); i++) {
            setAcctTableVisible(arrEntitySlipAccount.get(i).getACCT_NM(), arrEntitySlipAccount.get(i).getACCT_FG());
        }
    }

    /**
     * Chooses the row by ACCT_FG and labels it with the account name, e.g. ACCT_FG "12" with name
     * "카드" shows the credit card row as "(입금) 카드 사용". An unmatched code changes nothing, and a
     * repeated code relabels the same row with the later name.
     */
    private void setAcctTableVisible(String strAcctNm, String strAcctFG) {
        String strNm = "(입금) " + strAcctNm + " 사용";
        switch (strAcctFG) {
            case SLIP_ACCOUNT_CODE_CASH:
                _tbrAcctCash.setVisibility(View.VISIBLE);
                _tvAcctCash.setText(strNm);
                break;
            case SLIP_ACCOUNT_CODE_BANK_CARD:
                _tbrAcctBankCard.setVisibility(View.VISIBLE);
                _tvAcctBankCard.setText(strNm);
                break;
            case SLIP_ACCOUNT_CODE_CREDIT_CARD:
                _tbrAcctCreditCard.setVisibility(View.VISIBLE);
                _tvAcctCreditCard.setText(strNm);
                break;
            case SLIP_ACCOUNT_CODE_BANK_ACCOUNT:
                _tbrAcctBankAccount.setVisibility(View.VISIBLE);
                _tvAcctBankAccount.setText(strNm);
                break;
            case SLIP_ACCOUNT_CODE_PROM:
                _tbrAcctPROM.setVisibility(View.VISIBLE);
                _tvAcctPROM.setText(strNm);
                break;
            case SLIP_ACCOUNT_CODE_CASH_IC:
                _tbrAcctCashIC.setVisibility(View.VISIBLE);
                _tvAcctCashIC.setText(strNm);
                break;
            case SLIP_ACCOUNT_CODE_INCENTIVE:
                _tbrAcctIncentive.setVisibility(View.VISIBLE);
                _tvAcctIncentive.setText(strNm);
                break;
            case SLIP_ACCOUNT_CODE_DC:
                _tbrAcctDC.setVisibility(View.VISIBLE);
                _tvAcctDC.setText(strNm);
                break;
        }
    }

    /**
     * Java accepts these as switch labels because they are final and initialised with string
     * literals. Each value also matches the suffix of the DA311T0E01 toggle code for that account.
     */
    final String SLIP_ACCOUNT_CODE_CASH = "10";
    final String SLIP_ACCOUNT_CODE_BANK_CARD = "11";
    final String SLIP_ACCOUNT_CODE_CREDIT_CARD = "12";
    final String SLIP_ACCOUNT_CODE_BANK_ACCOUNT = "13";
    final String SLIP_ACCOUNT_CODE_PROM = "14";
    final String SLIP_ACCOUNT_CODE_CASH_IC = "15";
    final String SLIP_ACCOUNT_CODE_INCENTIVE = "20";
    final String SLIP_ACCOUNT_CODE_DC = "21";


    // 핸들러 (생성자에서 초기화)
    Handler _handler;


    // 확인 대화상자 클릭
    @Override
    public void onAlertDialog(DialogInterface dialog, int which, String strTag) {

        // These dialog and list callbacks add nothing of their own and only pass through to
        // Activity_Base.
        super.onAlertDialog(dialog, which, strTag);
    }

    // 컴보박스 대화상자 리턴
    @Override
    public void onComboDialogReturn(String strCode, String strName, String strDescription, String strTag) {

        super.onComboDialogReturn(strCode, strName, strDescription, strTag);
    }

    // 공통코드 대화상자 리턴
    @Override
    public void onCommCdDialogReturn(String strCode, String strName, String strDescription, String strTag) {

        super.onCommCdDialogReturn(strCode, strName, strDescription, strTag);
    }

    // 날짜 대화상자 리턴
    @Override
    public void onDateDialogReturn(String strTag, String strDate, String strDescription) {

        super.onDateDialogReturn(strTag, strDate, strDescription);
    }

    // 숫자 대화상자 리턴
    @Override
    public void onNumberCdDialogReturn(String strCode, long number, String strTag) {

        super.onNumberCdDialogReturn(strCode, number, strTag);
    }

    // 수량 대화상자 리턴
    @Override
    public void onQuantityCdDialogReturn(String strCdNm, String strCd, int quantity, int checkedRadioButton, String strRtrvPalce) {

        super.onQuantityCdDialogReturn(strCdNm, strCd, quantity, checkedRadioButton, strRtrvPalce);
    }

    // 대화상자 리턴
    @Override
    public void onDialogReturn(String strName, String strTag) {

        super.onDialogReturn(strName, strTag);
    }

    // 판매고객 대화상자 리턴
    @Override
    public void onSaleCustDialogReturn(String strCUST_CD, String strCUST_NM, String strSALE_DT_FR, String strSALE_DT_TO, String strREMARK, String strREQ_NO, String strWORKER_CD) {

        super.onSaleCustDialogReturn(strCUST_CD, strCUST_NM, strSALE_DT_FR, strSALE_DT_TO, strREMARK, strREQ_NO, strWORKER_CD);
    }

    // 리스트 아이템 클릭
    @Override
    public void onListViewItemClick(String strTag, Object object, String strCode) {

        super.onListViewItemClick(strTag, object, strCode);
    }

    // 화면 회전
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientation values lead to a full rebuild; any other orientation value skips it.
        // The three text fields are saved first because setContentView in initLayout replaces the
        // views and would drop unsaved text.
        if(newConfig.orientation == getResources().getConfiguration().ORIENTATION_LANDSCAPE
                || newConfig.orientation == getResources().getConfiguration().ORIENTATION_PORTRAIT){
            saveOption("COMM_PRINT_ADD", _edtCOMM_PRINT_ADD.getText().toString());
            saveOption("DA251T0R01_06", _edtDA251T0R01_06.getText().toString());
            saveOption("OPTION_ICPAY_TERMID", _edtICPayTermId.getText().toString());
            // initLayout rebinds the views and listeners, and iniVariables then re-reads the
            // option table. This is how the text just saved reappears in the new fields.
            initLayout();
            iniVariables();
        }
    }

    // 프린터 세팅
    private void goSetting(){

        // 프린터 셋팅값 디폴트.
        int PrinterTimeout = 5;

        // directIO takes an int array; the single element carries the seek bar value.
        int[] data = new int[1]; //data for set

        // Example: with the seek bar moved to 12, data is {12}. If the user never moved it,
        // iniVariables left it at 5, so {5} is sent.
        try {

            // SeekBar값 가져와서 세팅값 변경.
            data[0] = _skbPRINTER_OFF_TIME.getProgress();

        } catch (NumberFormatException numberFormatException) {
            // 세팅값이 없으면 디플트값이 재세팅됨.
            data[0] = PrinterTimeout;
        }

        try {

            // Needs _printerUtil to exist and to have a printer object. This holds when 6201
            // follows printer work started from the util this screen created.
            _printerUtil.getPosPrinter().directIO(3, data,null);

        } catch (JposException e) {
            // A JposException only shows a toast and prints the trace; execution continues to the
            // state change below.
            Toast.makeText(Activity_UserOption.this, "프린터 설정에 실패했습니다.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        // The util is marked disconnected whether directIO succeeded or failed, so each setting
        // requires a new printer work cycle.
        _printerUtil.setState(BonaBXPrinterUtil.PRINTER_STATE.DISCONNECTED);
    }

    /**
     * The three text fields are saved here, when the activity is destroyed, and before the
     * printer util is torn down. They are also saved before a rotation rebuilds the screen.
     */
    @Override
    protected void onDestroy() {

        // 프린터 추가
        saveOption("COMM_PRINT_ADD", _edtCOMM_PRINT_ADD.getText().toString());
        // The text fields are saved before the util is destroyed and before super.onDestroy, while
        // the views still hold the user's input.
        saveOption("DA251T0R01_06", _edtDA251T0R01_06.getText().toString());
        // ICPAY_TERMID
        saveOption("OPTION_ICPAY_TERMID", _edtICPayTermId.getText().toString());

        // 프린터 유틸이 있으면 정리.
        if(_printerUtil != null){
            // The util exists only if the user started discovery or printer work, hence the null
            // check.
            _printerUtil.Destroy();
        }

        super.onDestroy();
    }

    /**
     * Required by SeekBar.OnSeekBarChangeListener. Touch start and stop need no handling because
     * the value is read only when goSetting runs.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Keeps the button label in step with the seek bar, e.g. progress 8 shows "설정(8)". The id
     * check lets other seek bars share this listener without effect.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()){
            case R.id.skb_useroption_PRINTER_OFF_TIME:
                _btnPRINTER_OFF_TIME.setText("설정("+progress+")");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every activity result goes to the printer util first and then to Activity_Base. This
        // relies on the util already existing when a result arrives.
        _printerUtil.activityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Required by AdapterView.OnItemClickListener; this screen performs no action on item clicks.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @Override
    public void onBluetoothDeviceReturn(BluetoothDevice bluetoothDevice, String tag) {

        // When the util reports the MSR work target, only the device's name is stored as
        // AUTO_CONNECT_DEVICE and shown. For any other target, the device is handed back to the
        // util to continue its own work.
        if(_printerUtil.getWorkTarget() == BonaBXPrinterUtil.WORK_TARGET.MSR){

            saveOption("AUTO_CONNECT_DEVICE", bluetoothDevice.getName());
            _edtAUTO_CONNECT_DEVICE.setText(bluetoothDevice.getName());

        } else {
            _printerUtil.bluetoothDeviceReturn(bluetoothDevice, tag);
        }
    }

    @Override
    public void onBluetoothDismiss(String tag) {

        // Dismissal of the Bluetooth picker is forwarded with its tag, so the util can end the
        // work it started.
        _printerUtil.bluetoothDismiss(tag);
    }

}
