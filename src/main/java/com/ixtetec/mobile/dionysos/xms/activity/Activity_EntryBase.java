package com.ixtetec.mobile.dionysos.xms.activity;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ixtetec.mobile.dionysos.xms.Config;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.xms.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;

import java.util.ArrayList;

/**
 * What the two line-entry screens of the slip chain share (sale entry Activity_DA251T0E01, retrieval entry
 * Activity_DA477T0E01): the server requests and their handler, the lines' numbers, the closing checks, the
 * chain's extras and the printer.
 */
public abstract class Activity_EntryBase extends Activity_Base implements IActivity_Bluetooth {

	final int HANDLER_SEARCH_DETAIL = 1;
	final int HANDLER_SEARCH_ITEM = 2;
	final int HANDLER_SAVE = 3;

	// 각 행의 순번: 수정/삭제 키
	ArrayList<String> _arrSeq = new ArrayList<String>();
	BonaBXPrinterUtil _printerUtil;
	// 입력 중인 행의 순번 ("" = 새 행), 삭제할 행
	String _editSeq = "";
	int _deletePos = -1;

	Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			onHandlerMessage(msg);
		}
	};

	/** The screen's answer to a message of _handler (server replies, printer). */
	abstract void onHandlerMessage(Message msg);

	/** Saves the line being edited (number: the last value typed), or deletes the line at _deletePos. */
	abstract void saveLine(long number, boolean delete);

	/** The intent extra, else the TEMP_* variable, else "". */
	String extra(String key, String variable) {
		String s = getIntent().getStringExtra(key);
		return s == null || s.equals("") ? BonaLocalDBUtil.simpleSelectVariable(this, variable) : s;
	}

	BonaJsonManager newRequest() {
		BonaJsonManager reqMgr = new BonaJsonManager();
		reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
		reqMgr.setHeaderAttribute("gv_userId", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_USER_ID));
		reqMgr.setHeaderAttribute("NODE_CODE", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_NODE_CODE));
		return reqMgr;
	}

	/** Sends the service on a worker thread; the reply comes to _handler as what. */
	void request(final String service, final BonaJsonManager reqMgr, final int what) {
		showProgressDialog("디오니소스 서버 조회중...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Message msg = new Message();
					msg.what = what;
					msg.obj = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "xms", service, reqMgr.getJSONString());
					_handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					_handler.post(new Runnable() {
						@Override
						public void run() {
							hideProgressDialog();
							showAlert("서버 통신 중 오류가 발생했습니다.");
						}
					});
				}
			}
		}).start();
	}

	void searchDetail() {
		BonaJsonManager reqMgr = newRequest();
		reqMgr.setHeaderAttribute("SAL_NO", BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_NO"));
		reqMgr.setHeaderAttribute("SAL_DT", BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_DT"));
		reqMgr.setHeaderAttribute("RETRV_NO", BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_RETRV_NO"));
		reqMgr.setHeaderAttribute("RETRV_DT", BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_RETRV_DT"));
		reqMgr.setHeaderAttribute("SLIP_DT", BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SLIP_DT"));
		reqMgr.setHeaderAttribute("SLIP_NO", BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SLIP_NO"));
		reqMgr.setHeaderAttribute("CUST_CD", BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_CUST_CD"));
		reqMgr.setHeaderAttribute("SAL_CHRG_CD", BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_CHRG_CD"));
		request("da251t0r01_s01", reqMgr, HANDLER_SEARCH_DETAIL);
	}

	/** Refused with the alert when the customer's day is closed or no customer is chosen. */
	boolean checkModify() {
		if ("Y".equals(getIntent().getStringExtra("IS_CLOSED"))) {
			showAlert("마감된 자료입니다.");
			return false;
		}
		if ("Y".equals(getIntent().getStringExtra("IS_PDA_CLOSED"))) {
			showAlert("PDA 마감된 자료입니다.");
			return false;
		}
		if (extra("CUST_CD", "TEMP_CUST_CD").equals("")) {
			showAlert("거래처를 선택해 주십시오.");
			return false;
		}
		return true;
	}

	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String tag) {
		super.onAlertDialog(dialog, which, tag);
		if (tag.equals("DELETE_LINE") && which == DialogInterface.BUTTON_POSITIVE) {
			saveLine(0, true);
		}
	}

	/** The customer and closing extras this screen was opened with, passed on unchanged. */
	Intent chainIntent(Class<?> target) {
		Intent intent = new Intent(this, target);
		intent.putExtra("CUST_CD", getIntent().getStringExtra("CUST_CD"));
		intent.putExtra("CUST_NM", getIntent().getStringExtra("CUST_NM"));
		intent.putExtra("CUST_STAT", getIntent().getStringExtra("CUST_STAT"));
		intent.putExtra("SAL_CHRG_CD", getIntent().getStringExtra("SAL_CHRG_CD"));
		intent.putExtra("SAL_CHRG_NM", getIntent().getStringExtra("SAL_CHRG_NM"));
		intent.putExtra("IS_CLOSED", getIntent().getStringExtra("IS_CLOSED"));
		intent.putExtra("IS_PDA_CLOSED", getIntent().getStringExtra("IS_PDA_CLOSED"));
		return intent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		_printerUtil.activityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBluetoothDeviceReturn(BluetoothDevice device, String tag) {
		_printerUtil.bluetoothDeviceReturn(device, tag);
	}

	@Override
	public void onBluetoothDismiss(String tag) {
		_printerUtil.bluetoothDismiss(tag);
	}

	@Override
	protected void onDestroy() {
		if (_printerUtil != null) {
			_printerUtil.Destroy();
		}
		super.onDestroy();
	}
}
