/*
 * Shows the history records for one RFID tag, read through a Bluetooth reader and looked up on a
 * server. onCreate requires stored certificate data and registers a receiver for device-found and
 * disconnect broadcasts. Discovery fills a device dialog, and the picked device is connected on a
 * worker thread. Tags are then polled every 250 ms, filtered by the current read mode, and sent to
 * the server on another worker thread. Every step reports back through _handler, which runs on the
 * main thread, and the shared state lives in _readerStat and _readStat.
 */
package com.ixtetec.mobile.dionysos.xms.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.StringDoc;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Bluetooth;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_RfidGood;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_RfidCertInfo;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_Bluetooth;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_DW_002_OL;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_TM_006_I;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_TM_006_O;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_TM_006_OL;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_RfidCertInfo;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_TagData;
import com.ixtetec.mobile.dionysos.xms.ul.adapter.ul_rfidhistory_item_adapter;
import com.ixtetec.mobile.dionysos.xms.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.xms.util.BonaRfidNet;
import com.ixtetec.mobile.dionysos.xms.util.BonaStringUtil;
import com.kr900l.ConnectSocket;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Set;

/**
 * Button clicks arrive through View.OnClickListener; the device dialog reports the chosen reader
 * and its dismissal through the IActivity_Bluetooth callbacks.
 */
public class Activity_RfidHistory extends Activity_Base implements View.OnClickListener, IActivity_Bluetooth{

    /**
     * Holds the readers listed in the Cd_Bluetooth dialog. Each SHOW_DISCOVERY rebuilds it from
     * bonded devices, and bReceiver adds or flags devices that discovery finds.
     */
    ArrayList<Entity_Bluetooth> _arrEntityBlueTooth;
    Dal_RfidCertInfo _dalRfidCertInfo;
    Dialog customDialog;
    Entity_RfidCertInfo _entityRfidCertInfo;
    /**
     * Created here and never reassigned in this class, so the null test in checkTag sees this
     * instance.
     */
    Entity_IF_DW_002_OL _entitySelectedTag = new Entity_IF_DW_002_OL();
    Entity_TagData _entityTagData;
    Entity_IF_TM_006_O _entity_IF_TM_006_O;

    /**
     * Moves to CONNECTING in conenctDevice and to CONNECTED on success. It goes back to
     * DISCONNECTED on a failed connect or an ACL disconnect of _btDevice. discover and bReceiver
     * act only while it is DISCONNECTED.
     */
    ReaderStat _readerStat = ReaderStat.DISCONNECTED;
    /**
     * STOP_READ means no tag polling is scheduled. BOX_READING and EA_READING decide which tags
     * checkTag accepts and the isBox flag passed to the server query.
     */
    ReadStat _readStat = ReadStat.STOP_READ;

    BluetoothDevice _btDevice;
    ConnectSocket _bluetooth;
    BonaRfidNet _bonaRfidNet = new BonaRfidNet();

    Cd_Bluetooth _cdBluetooth;
    Cd_RfidGood _cdRfidGood;
    Button _ibtnBoxRead;
    Button _ibtnEaRead;
    EditText _edtGoodNm;
    EditText _edtTagId;
    EditText _edtGq;
    TextView _txtBetteryLevel;
    ListView _lv;
    String _tagId;

    /**
     * What values _handler switches on; REQUEST_ENABLE_BT is also the request code that
     * onActivityResult matches.
     */
    final int REQUEST_ENABLE_BT = 1010;
    final int DISCOVERY_LOOP = 1011;
    final int SHOW_DISCOVERY = 1017;
    final int TRY_CONNECT = 1012;
    final int CONNECT_READER_SUCCESS = 1013;
    final int CONNECT_READER_FAIL = 1015;
    final int CHECK_READ_TAG = 1014;

    /**
     * HANDLER_SEARCH_TAG carries the server result from searchTag's worker thread to the main
     * thread.
     */
    final int HANDLER_SEARCH_TAG = 101;
    final int HANDLER_READ_START_BOX = 102;
    final int HANDLER_READ_START_EA = 103;

    boolean _readStopSign = true;
    boolean _isFirstLoad = true;

    enum ReaderStat {
        CONNECTED, CONNECTING, DISCONNECTED
    }

    enum ReadStat {
        BOX_READING, EA_READING, STOP_READ
    }
    BonaFormAuth _formAuth = new BonaFormAuth();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rfidhistory);

        _ibtnBoxRead = (Button) findViewById(R.id.btn_RfidHistory_BoxRead);
        _ibtnEaRead = (Button) findViewById(R.id.btn_RfidHistory_BotlRead);
        _edtGoodNm = (EditText) findViewById(R.id.edt_RfidHistory_GoodNm);
        _edtTagId = (EditText) findViewById(R.id.edt_RfidHistory_TagId);
        _edtGq = (EditText) findViewById(R.id.edt_RfidHistory_Gq);

        _lv = (ListView) findViewById(R.id.lv_RfidHitory);

        _ibtnBoxRead.setOnClickListener(this);
        _ibtnEaRead.setOnClickListener(this);

        _dalRfidCertInfo = new Dal_RfidCertInfo();

        // The TI and TA values loaded here are the credentials sent in each tag query; an empty TA
        // counts as missing.
        _entityRfidCertInfo = _dalRfidCertInfo.select(this);
        // The server address comes from a global variable of the base activity.
        _bonaRfidNet.rfidUrl = getGlobalVariable("BonaRFID_Prod");
        _bluetooth = new ConnectSocket();

        // Without a certificate, the alert's EXIT_ACTIVITY tag makes onAlertDialog finish the
        // activity. Returning here skips receiver registration, which is why onDestroy catches
        // IllegalArgumentException from unregisterReceiver.
        if (_entityRfidCertInfo == null || _entityRfidCertInfo.getTA().equals("")) {
            showAlert(StringDoc.ERROR_NO_CERT, "EXIT_ACTIVITY");
            return;
        }

        // Both actions go to the same bReceiver, which tells them apart by the intent action.
        BonaCommUtil.setRegisterReceiver(this, bReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND), true);
        BonaCommUtil.setRegisterReceiver(this, bReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED), true);

        if (_entityRfidCertInfo == null || _entityRfidCertInfo.getTA().equals("")) {
            showAlert(StringDoc.ERROR_NO_CERT, "EXIT_ACTIVITY");
            return;
        }
    }
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs after onCreate; a user without view permission gets an alert tagged EXIT_ACTIVITY,
        // which closes the activity.
        if(!_formAuth.isSelectAuth(this)){
            showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
            return;
        }

    }
    /**
     * Fills the header from the first result row: product name, a masked tag id, and GQ joined to
     * US with "/". For example, tag "ABCDEF0123..." is shown as "ABCDEF01***********". A null
     * value or an empty list is caught and logged, leaving the fields unchanged.
     */
    private void loadViewFromHeader() {
        try {
            _edtGoodNm.setText(((Entity_IF_TM_006_OL) _entity_IF_TM_006_O.getLIST().get(0)).getGN());
            _edtTagId.setText(_tagId.substring(0, 8) + "***********");
            _edtGq.setText(((Entity_IF_TM_006_OL) _entity_IF_TM_006_O.getLIST().get(0)).getGQ() + "/" + ((Entity_IF_TM_006_OL) _entity_IF_TM_006_O.getLIST().get(0)).getUS());
        } catch (NullPointerException e) {
            e.printStackTrace();;
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }

    private void loadViewFromData() {
        // Every result row, the first one included, is handed to the list adapter.
        _lv.setAdapter(new ul_rfidhistory_item_adapter(Activity_RfidHistory.this, _entity_IF_TM_006_O.getLIST()));
    }

    /**
     * If Bluetooth is off, the user is asked to enable it and onActivityResult resumes with
     * discover; otherwise discovery starts at once.
     */
    private void startConnect() {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            Intent requestBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(requestBTIntent, REQUEST_ENABLE_BT);
        } else {
            discover();
        }
    }

    private void discover() {
        Log.d("BLBLBL", "StartDiscover");
        Log.d("BLBLBL", "ReaderStat : " + _readerStat);
        // SHOW_DISCOVERY opens the device dialog, and the handler ignores it if the dialog is
        // already showing. A pending DISCOVERY_LOOP means a scan cycle is running, so no second
        // one starts. Otherwise discovery restarts, and discover runs again in 30 s. This repeats
        // while disconnected until onBluetoothDismiss removes the loop.
        if (_readerStat == ReaderStat.DISCONNECTED) {
            _handler.sendEmptyMessage(SHOW_DISCOVERY);
            if (_handler.hasMessages(DISCOVERY_LOOP)) {
                return;
            }

            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
            BluetoothAdapter.getDefaultAdapter().startDiscovery();
            _handler.sendEmptyMessageDelayed(DISCOVERY_LOOP, 30000);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ENABLE_BT) {
            // Any result other than a cancel is taken as Bluetooth enabled; a cancel only closes
            // the progress dialog.
            if (resultCode != RESULT_CANCELED) {
                discover();
            } else {
                hideProgressDialog();
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Clearing every pending message stops the discovery loop and the tag polling from running
        // after the activity is gone.
        _bluetooth.DisconnectReader();
        _handler.removeCallbacksAndMessages(null);
        try {
            // Throws IllegalArgumentException when the receiver was never registered, as happens
            // when onCreate returned early.
            unregisterReceiver(bReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The product field opens a product dialog that is created on first use and reused after
        // that. Both read buttons only show a notice and return, without starting discovery or
        // reading.
        if (v.getId() == R.id.edt_RfidHistory_GoodNm) {
            if (_cdRfidGood == null) {
                _cdRfidGood = new Cd_RfidGood(this);
            }
            _cdRfidGood.show();
        } else if (v.getId() == R.id.btn_RfidHistory_BoxRead) {
            showAlert("구글 플레이스토어 약관으로 인해\n900Mhz 블루투스 리더기를 더 이상 지원할 수 없습니다.");
            return;
        } else if (v.getId() == R.id.btn_RfidHistory_BotlRead) {
            showAlert("구글 플레이스토어 약관으로 인해\n900Mhz 블루투스 리더기를 더 이상 지원할 수 없습니다.");
        }
    }

    /**
     * Found devices are taken only while disconnected, once the dialog and its list exist, and
     * only if the device name contains "RFID". A device already listed under the same address is
     * flagged as discovered. Any other is appended as discovered, and the dialog is refreshed
     * either way.
     */
    final BroadcastReceiver bReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Log.d("BL", device.getName() + "\n" + device.getAddress());
                if (_readerStat == ReaderStat.DISCONNECTED && _arrEntityBlueTooth != null && _cdBluetooth != null) {
                    if (device.getName() != null && device.getName().indexOf("RFID") > -1) {
                        for (int i = 0; i < _arrEntityBlueTooth.size(); i++) {
                            if (_arrEntityBlueTooth.get(i).getBT_DEVICE().getAddress().equals(device.getAddress())) {
                                _arrEntityBlueTooth.get(i).setIS_DISCOVERED(true);
                                _cdBluetooth.notifyDatasetChanged();
                                return;
                            }
                        }
                        _arrEntityBlueTooth.add(new Entity_Bluetooth(device, true));
                        _cdBluetooth.notifyDatasetChanged();
                    }
                }
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Only a disconnect of the connected reader, matched by address, resets the state,
                // so later discovery can show the dialog again.
                if (_btDevice != null && device != null && _btDevice.getAddress().equals(device.getAddress())) {
                    _readerStat = ReaderStat.DISCONNECTED;
                }
            }
        }
    };

    /**
     * Sets CONNECTING before the thread starts, so discover and bReceiver stop acting during the
     * attempt. The low-priority thread calls ConnectReader. A true result posts
     * CONNECT_READER_SUCCESS; a false result or any caught exception falls through to
     * CONNECT_READER_FAIL.
     */
    private void conenctDevice() {
        _readerStat = ReaderStat.CONNECTING;
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    if (_bluetooth.ConnectReader(_btDevice)) {
                        _handler.sendEmptyMessage(CONNECT_READER_SUCCESS);
                        return;
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }

                _handler.sendEmptyMessage(CONNECT_READER_FAIL);
            }
        });
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    /**
     * Runs only from STOP_READ, so a read already in progress is not restarted. The cancelable
     * progress dialog is tagged TAG_READING, so cancelling it stops reading in
     * onProgressDialogCancel. The first CHECK_READ_TAG starts the 250 ms polling.
     */
    public void BeginTagRead(final ReadStat readStat) {
        if (_readStat == ReadStat.STOP_READ) {
            if (readStat == ReadStat.BOX_READING) {
                showProgressDialog("BOX 태그 대기중...", true, "TAG_READING");

            } else if (readStat == ReadStat.EA_READING) {
                showProgressDialog("EA 태그 대기중...", true, "TAG_READING");
            }
            _readStat = readStat;
            _bluetooth.BeginRead();
            _handler.sendEmptyMessage(CHECK_READ_TAG);
        }
    }

    /**
     * Reloads the certificate, then builds the request from TI, TA and the tag id as LI. The
     * network call runs on a low-priority thread, and its result is posted as HANDLER_SEARCH_TAG.
     * On UnsupportedEncodingException nothing is posted.
     */
    private void searchTag(final String tagId, final boolean isBox) {
        _entityRfidCertInfo = _dalRfidCertInfo.select(this);
        final Entity_IF_TM_006_I infoEntity = new Entity_IF_TM_006_I();
        infoEntity.setTI(_entityRfidCertInfo.getTI());
        infoEntity.setTA(_entityRfidCertInfo.getTA());
        infoEntity.setLI(tagId);

        showProgressDialog("서버와 통신중입니다.");

        Thread thread = new Thread(new Runnable() {
            public void run() {
                Message msg = new Message();
                try {
                    msg.what = HANDLER_SEARCH_TAG;
                    msg.obj = _bonaRfidNet.IF_TM_006(Activity_RfidHistory.this, infoEntity, isBox);
                    _handler.sendMessage(msg);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onAlertDialog(DialogInterface dialog, int which, String tag) {
        if (tag.equals("CHECK_BT")) {

        } else if (tag.equals("EXIT_ACTIVITY")) {
            finish();
        } else if (tag.equals("CONN_FAIL")) {

        }
    }

    /**
     * Created while the activity is constructed on the main thread, so all cases here run on the
     * main thread, including those posted by worker threads.
     */
    Handler _handler = new Handler() {
        public void handleMessage(Message msg) {
            String tagData = "";
            switch (msg.what) {
                case SHOW_DISCOVERY:
                    if (_cdBluetooth != null && _cdBluetooth.isShowing()) {
                        return;
                    }

                    _arrEntityBlueTooth = new ArrayList<Entity_Bluetooth>();
                    Set<BluetoothDevice> pairedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();

                    // Bonded devices with "RFID" in their name are listed through the one-argument
                    // constructor; bReceiver later flags the ones that discovery finds.
                    for (BluetoothDevice e : pairedDevices) {
                        if (e.getName().indexOf("RFID") >= 0) {
                            _arrEntityBlueTooth.add(new Entity_Bluetooth(e));
                        }
                    }
                    _cdBluetooth = new Cd_Bluetooth(Activity_RfidHistory.this, _arrEntityBlueTooth, "DEVICE_DISCOVER");
                    _cdBluetooth.show();
                    break;
                case HANDLER_SEARCH_TAG:
                    hideProgressDialog();
                    _entity_IF_TM_006_O = (Entity_IF_TM_006_O) msg.obj;
                    // TC "000" is the success code and fills the header and list; any other code
                    // shows the server message TM.
                    if (_entity_IF_TM_006_O.getTC().equals("000")) {
                        loadViewFromHeader();
                        loadViewFromData();
                    } else {
                        showAlert(_entity_IF_TM_006_O.getTM());
                    }
                    break;
                case DISCOVERY_LOOP:
                    discover();
                    break;
                case TRY_CONNECT:
                    showProgressDialog("프린터 연결 중입니다...", false);
                    // Discovery is stopped before connecting, and the _btDevice set by
                    // onBluetoothDeviceReturn is the target.
                    BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                    Activity_RfidHistory.this.conenctDevice();
                    break;
                case CONNECT_READER_SUCCESS:
                    hideProgressDialog();
                    _readerStat = ReaderStat.CONNECTED;
                    int batStat = _bluetooth.getBatteryStatus();

                    String stat = "";
                    // Battery values 4, 3 and 2 each map to their own label; any other value,
                    // including 1 or 0, gets the last label.
                    if (batStat == 4) {
                        stat = "매우양호";
                    } else if (batStat == 3) {
                        stat = "양호";
                    } else if (batStat == 2) {
                        stat = "주의";
                    } else {
                        stat = "충전요망";
                    }

                    Toast.makeText(Activity_RfidHistory.this, "리더기 연결성공, 베터리 상태 :" + stat, Toast.LENGTH_SHORT).show();
                    Log.d("Asdasdasdasdasd", " READ STATE :" + _readStat);
                    // A read requested before the connection finished is resumed. _readStat is
                    // first reset to STOP_READ so that BeginTagRead passes its guard.
                    if (_readStat == ReadStat.BOX_READING) {
                        _readStat = ReadStat.STOP_READ;
                        BeginTagRead(ReadStat.BOX_READING);
                    } else if (_readStat == ReadStat.EA_READING) {
                        _readStat = ReadStat.STOP_READ;
                        BeginTagRead(ReadStat.EA_READING);
                    }
                    break;
                case CONNECT_READER_FAIL:
                    hideProgressDialog();
                    Toast.makeText(Activity_RfidHistory.this, "리더기 연결실패", Toast.LENGTH_SHORT).show();
                    _readerStat = ReaderStat.DISCONNECTED;
                    break;
                case CHECK_READ_TAG:

                    if (_bluetooth.GetTagList() != null && _bluetooth.GetTagListSize() > 0) {

                        try {
                            // Takes only the first buffered tag, removes spaces, and keeps
                            // characters 4 to 27, which is 24 characters. A stripped string
                            // shorter than 28 characters throws, the exception is caught, and
                            // tagData stays "", so the tag is handed to checkTag as an empty
                            // string.
                            tagData = _bluetooth.GetTagByIndex(0).replace(" ", "").substring(4, 28);
                            Log.d("RFID_OUT", "TAG_POS(0) :" + tagData);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        // The buffer is cleared on each poll, so the next poll sees only new
                        // reads.
                        _bluetooth.ClearTagList();
                        if (checkTag(tagData)) {
                            hideProgressDialog();
                            _bluetooth.ClearTagList();
                            _bluetooth.FinishRead();
                            // isBox must be read from _readStat before it is reset to STOP_READ on
                            // the next line. The break skips rescheduling, which ends the polling.
                            searchTag(tagData, _readStat == ReadStat.BOX_READING ? true : false);
                            _readStat = ReadStat.STOP_READ;
                            _tagId = tagData;
                            break;
                        }
                    }
                    // Polling repeats every 250 ms until a tag is accepted or the TAG_READING
                    // cancel sets STOP_READ.
                    if (_readStat != ReadStat.STOP_READ) {
                        sendEmptyMessageDelayed(CHECK_READ_TAG, 250);
                    }
                    break;
            }
        }
    };

    /**
     * The hex tag is converted to a bit string and decoded by bitToEntity; a null result is a read
     * error. Box mode rejects tags whose PT is "1", and EA mode accepts only those. STOP_READ
     * applies no PT filter.
     */
    public boolean checkTag(String tagData) {
        tagData = BonaStringUtil.haxStringToBinaryString(tagData);
        Entity_IF_DW_002_OL selectedTag = _bonaRfidNet.bitToEntity(tagData);

        // 리딩오류.
        if (selectedTag == null) {
            return false;
        }

        if (_readStat == ReadStat.BOX_READING) {
            if (selectedTag.getPT().equals("1")) {
                return false;
            }
        } else {

            if (_readStat == ReadStat.EA_READING) {
                if (!selectedTag.getPT().equals("1")) {
                    return false;
                }
            }
        }

        if (_entitySelectedTag == null) {
            return false;
        }

        return true;
    }

    @Override
    public void onProgressDialogDismiss(DialogInterface dialog, String tag) {

    }

    @Override
    public void onProgressDialogCancel(DialogInterface dialog, String tag) {
        // Cancelling SEARCHING_READER closes the activity. Cancelling TAG_READING stops polling
        // through STOP_READ and stops the reader.
        if (tag.equals("SEARCHING_READER")) {
            finish();
        } else if (tag.equals("TAG_READING")) {
            _readStat = ReadStat.STOP_READ;
            _bluetooth.FinishRead();
        }
    }

    @Override
    public void onBluetoothDeviceReturn(BluetoothDevice device, String tag) {
        // The TRY_CONNECT message is handled only after this method returns, when called on the
        // handler's thread, so _btDevice is set before conenctDevice uses it.
        _handler.sendEmptyMessage(TRY_CONNECT);
        _btDevice = device;
    }

    @Override
    public void onBluetoothDismiss(String tag) {
        // Closing the dialog stops the current scan and removes the pending 30-second loop, so
        // discovery does not restart until discover is called again.
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        _handler.removeMessages(DISCOVERY_LOOP);
    }

}
