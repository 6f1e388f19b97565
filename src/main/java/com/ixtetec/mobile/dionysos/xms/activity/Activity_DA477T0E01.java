package com.ixtetec.mobile.dionysos.xms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.entity.retrv.Entity_RetrvDetail;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.xms.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaStringUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 용기 회수 등록 (container retrieval entry) (plain form): the customer of the slip and its retrieval lines, read with
 * da251t0r01_s01 (part 1) for the TEMP_* retrieval kept by the day's list and the slip screen.
 * PREV / NEXT move around sale entry -> retrieval entry -> slip (Activity_DA311T0E01) with the
 * customer and closing extras, keeping the TEMP_* variables.
 */
public class Activity_DA477T0E01 extends Activity_Base implements View.OnClickListener {

	final int HANDLER_SEARCH_DETAIL = 1;

	ImageView _btn_PREV;
	ImageView _btn_NEXT;
	EditText _calDT;
	EditText _cboCUST_CD;
	EditText _cboSAL_CHRG_CD;
	ListView _listView;
	TextView _tvTOT_QTY;
	TextView _tvTOT_AMT;

	ArrayList<Entity_RetrvDetail> _arrEntityDetail = new ArrayList<Entity_RetrvDetail>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		loadViewFromHeader();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (!BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_RETRV_NO").equals("")) {
			searchDetail();
		} else {
			loadViewFromData();
		}
	}

	public void initLayout() {
		setContentView(R.layout.activity_da477t0e01);

		_btn_PREV = (ImageView) findViewById(R.id.btn_da477t0e01_PREV);
		_btn_NEXT = (ImageView) findViewById(R.id.btn_da477t0e01_NEXT);
		_calDT = (EditText) findViewById(R.id.cal_da477t0e01_DT);
		_cboCUST_CD = (EditText) findViewById(R.id.cbo_da477t0e01_CUST_CD);
		_cboSAL_CHRG_CD = (EditText) findViewById(R.id.cbo_da477t0e01_SAL_CHRG_CD);
		_listView = (ListView) findViewById(R.id.lv_da477t0e01);
		_tvTOT_QTY = (TextView) findViewById(R.id.tv_da477t0e01_TOT_QTY);
		_tvTOT_AMT = (TextView) findViewById(R.id.tv_da477t0e01_TOT_AMT);

		_btn_PREV.setOnClickListener(this);
		_btn_NEXT.setOnClickListener(this);
	}

	private void loadViewFromHeader() {
		String dt = BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_RETRV_DT");
		if (dt.equals("")) {
			dt = BonaDateUtil.getDate().substring(0, 8);
		}
		_calDT.setText(BonaDateUtil.stringToFormatDate(dt));
		_cboCUST_CD.setText(nvl(getIntent().getStringExtra("CUST_NM")));
		_cboSAL_CHRG_CD.setText(nvl(getIntent().getStringExtra("SAL_CHRG_NM")));
	}

	private void loadViewFromData() {
		ArrayList<String> rows = new ArrayList<String>();
		int totQty = 0;
		long totAmt = 0;
		for (Entity_RetrvDetail e : _arrEntityDetail) {
			rows.add(e.getLEND_ITM_NM() + "  " + e.getFULL_VES_QTY() + "/" + e.getEMPTY_VES_QTY() + "/" + e.getEMPTY_BOT_QTY()
					+ "  " + BonaNumberUtil.longToStringComma(e.getTOT_AMT()));
			totQty += e.getFULL_VES_QTY() + e.getEMPTY_VES_QTY() + e.getEMPTY_BOT_QTY();
			totAmt += e.getTOT_AMT();
		}
		_listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		_tvTOT_QTY.setText(Integer.toString(totQty));
		_tvTOT_AMT.setText(BonaNumberUtil.longToStringComma(totAmt));
	}

	private void searchDetail() {
		showProgressDialog("디오니소스 서버 조회중...");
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
					msg.what = HANDLER_SEARCH_DETAIL;
					msg.obj = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "xms", "da251t0r01_s01", reqMgr.getJSONString());
					_handler.sendMessage(msg);
				} catch (UnsupportedEncodingException e) {
					hideProgressDialog();
					e.printStackTrace();
				}
			}
		}).start();
	}

	Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideProgressDialog();
			if (msg.what == HANDLER_SEARCH_DETAIL) {
				String[] recv = (String[]) msg.obj;
				if (!checkRespMsg(recv)) return;
				String errorCode = BonaStringUtil.getErrorFromJson(recv[1]);
				if (!errorCode.equals("0000")) {
					showAlert(errorCode);
					return;
				}
				try {
					_arrEntityDetail = BonaStringUtil.getJasonToEntity(recv[1], Entity_RetrvDetail.class);
				} catch (Exception e) {
					e.printStackTrace();
					showAlert("파싱 에러 ");
					return;
				}
				loadViewFromData();
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (multiClickCheck() == false)
			return;
		switch (v.getId()) {
			case R.id.btn_da477t0e01_PREV:
				this.finish();
				this.startActivity(chainIntent(Activity_DA251T0E01.class));
				this.overridePendingTransition(R.anim.animation_show_left, R.anim.animation_hide_right);
				break;
			case R.id.btn_da477t0e01_NEXT:
				this.finish();
				this.startActivity(chainIntent(Activity_DA311T0E01.class));
				this.overridePendingTransition(R.anim.animation_show_right, R.anim.animation_hide_left);
				break;
		}
	}

	/** The customer and closing extras this screen was opened with, passed on unchanged. */
	private Intent chainIntent(Class<?> target) {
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

	private String nvl(String s) {
		return s == null ? "" : s;
	}
}
