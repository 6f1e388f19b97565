/*
 * Runs the sale-entry step as a chain of dialogs that share the edit fields. ADD_ITEM or a tapped
 * line sets _editSeq and _editItmCd, Cd_InputQty returns box and bottle counts, Cd_InputNumber
 * returns the unit price, and onNumberCdDialogReturn calls saveLine. Every server reply and
 * printer event arrives in onHandlerMessage, which sorts them by msg.what and redraws through
 * loadViewFromData. A save reply also rewrites the TEMP_* variables, so the sale number returned
 * by the first save is used by later saves and by the other screens of the chain.
 */
package com.ixtetec.mobile.dionysos.xms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.xms.Config;
import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_InputNumber;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_InputQty;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.xms.entity.sale.Entity_SaleDetail;
import com.ixtetec.mobile.dionysos.xms.report.printSale;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaStringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 판매 등록 (sale entry) (plain form): the sale lines of the slip's customer and day. The lines of the
 * TEMP_* sale are read with da251t0r01_s01 (part 0); ADD_ITEM picks an item (da251t0e01_s02), then box /
 * bottle quantities and the bottle price, and saves the line (da251t0e01_i01, a new sale when TEMP_SAL_NO is
 * empty); tapping a line changes its quantities and price, its DELETE removes it (da251t0e01_d01). PRINT
 * prints the lines (printSale). PREV / NEXT move around sale entry -> retrieval entry -> slip
 * (Activity_DA311T0E01) with the customer and closing extras, keeping the TEMP_* variables.
 */
public class Activity_DA251T0E01 extends Activity_EntryBase implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	ImageView _btn_PREV;
	ImageView _btn_NEXT;
	EditText _calSAL_DT;
	EditText _cboCUST_CD;
	EditText _cboSAL_CHRG_CD;
	ListView _listView;
	TextView _tvTOT_QTY;
	TextView _tvTOT_AMT;
	Button _btnADD_ITEM;
	Button _btnPRINT;

	/**
	 * _arrEntityDetail holds the drawn lines; _arrItem and _arrItemPrice are parallel, index i
	 * giving an item and its unit price from da251t0e01_s02.
	 */
	ArrayList<Entity_SaleDetail> _arrEntityDetail = new ArrayList<Entity_SaleDetail>();
	ArrayList<Entity_Combo> _arrItem = new ArrayList<Entity_Combo>();
	ArrayList<Long> _arrItemPrice = new ArrayList<Long>();
	BaseAdapter _adapter;

	// 입력 중인 행: 품목, 수량
	String _editItmCd = "";
	/**
	 * Box and bottle counts from the last Cd_InputQty answer, sent by saveLine.
	 */
	int _editBox = 0;
	int _editBotl = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		loadViewFromHeader();
		// The printer helper is given _handler, so its connect and status events reach
		// onHandlerMessage.
		_printerUtil = new BonaBXPrinterUtil(this, _handler, true);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Without a sale number there are no lines to read, so the empty list and zero totals are
		// drawn directly.
		if (!BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_NO").equals("")) {
			searchDetail();
		} else {
			loadViewFromData();
		}
	}

	public void initLayout() {
		setContentView(R.layout.activity_da251t0e01);

		_btn_PREV = (ImageView) findViewById(R.id.btn_da251t0e01_PREV);
		_btn_NEXT = (ImageView) findViewById(R.id.btn_da251t0e01_NEXT);
		_calSAL_DT = (EditText) findViewById(R.id.cal_da251t0e01_SAL_DT);
		_cboCUST_CD = (EditText) findViewById(R.id.cbo_da251t0e01_CUST_CD);
		_cboSAL_CHRG_CD = (EditText) findViewById(R.id.cbo_da251t0e01_SAL_CHRG_CD);
		_listView = (ListView) findViewById(R.id.lv_da251t0e01);
		_tvTOT_QTY = (TextView) findViewById(R.id.tv_da251t0e01_TOT_QTY);
		_tvTOT_AMT = (TextView) findViewById(R.id.tv_da251t0e01_TOT_AMT);
		_btnADD_ITEM = (Button) findViewById(R.id.btn_da251t0e01_ADD_ITEM);
		_btnPRINT = (Button) findViewById(R.id.btn_da251t0e01_PRINT);

		_btn_PREV.setOnClickListener(this);
		_btn_NEXT.setOnClickListener(this);
		_btnADD_ITEM.setOnClickListener(this);
		_btnPRINT.setOnClickListener(this);
		_listView.setOnItemClickListener(this);
	}

	private void loadViewFromHeader() {
		_calSAL_DT.setText(BonaDateUtil.stringToFormatDate(salDt()));
		_cboCUST_CD.setText(extra("CUST_NM", "TEMP_CUST_NM"));
		_cboSAL_CHRG_CD.setText(extra("SAL_CHRG_NM", "TEMP_SAL_CHRG_NM"));
	}

	private void loadViewFromData() {
		int totQty = 0;
		long totAmt = 0;
		for (Entity_SaleDetail e : _arrEntityDetail) {
			// Quantity is counted in bottles: 2 boxes of 20 plus 5 bottles add 45.
			totQty += e.getBOX_QTY() * e.getOBTIN_QTY() + e.getBOTL_QTY();
			totAmt += e.getTOT_AMT();
		}
		// The adapter is made once and reads _arrEntityDetail on each call, so after setLines
		// swaps the list a notify is enough.
		if (_adapter == null) {
			_adapter = new LineAdapter();
			_listView.setAdapter(_adapter);
		}
		_adapter.notifyDataSetChanged();
		_tvTOT_QTY.setText(Integer.toString(totQty));
		_tvTOT_AMT.setText(BonaNumberUtil.longToStringComma(totAmt));
	}

	/** The sale's date: TEMP_SAL_DT, else the slip's date, else today. */
	private String salDt() {
		String dt = BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_DT");
		if (dt.equals("")) dt = BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SLIP_DT");
		if (dt.equals("")) dt = BonaDateUtil.getDate().substring(0, 8);
		return dt;
	}

	/** Saves the line being edited (da251t0e01_i01) or deletes the line at _deletePos (da251t0e01_d01). */
	@Override
	void saveLine(long utpri, boolean delete) {
		BonaJsonManager reqMgr = newRequest();
		reqMgr.setHeaderAttribute("SAL_DT", salDt());
		reqMgr.setHeaderAttribute("SAL_NO", BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_NO"));
		reqMgr.setHeaderAttribute("SLIP_NO", BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SLIP_NO"));
		reqMgr.setHeaderAttribute("CUST_CD", extra("CUST_CD", "TEMP_CUST_CD"));
		reqMgr.setHeaderAttribute("SAL_CHRG_CD", extra("SAL_CHRG_CD", "TEMP_SAL_CHRG_CD"));
		reqMgr.addRow();
		// A delete sends only the sequence of the confirmed line; a save sends _editSeq, which is
		// "" for a line added through ADD_ITEM.
		if (delete) {
			reqMgr.setRowAttribute("SEQ", _arrSeq.get(_deletePos));
		} else {
			reqMgr.setRowAttribute("SEQ", _editSeq);
			reqMgr.setRowAttribute("ITM_CD", _editItmCd);
			reqMgr.setRowAttribute("BOX_QTY", Integer.toString(_editBox));
			reqMgr.setRowAttribute("BOTL_QTY", Integer.toString(_editBotl));
			reqMgr.setRowAttribute("UTPRI", utpri);
		}
		// Both requests answer through HANDLER_SAVE, whose reply carries the refreshed list.
		request(delete ? "da251t0e01_d01" : "da251t0e01_i01", reqMgr, HANDLER_SAVE);
	}

	/** Sale lines (part) with their SAL_SEQNO. */
	private void setLines(String part) throws Exception {
		// _arrSeq is filled in order from the rows array of the same part, so position i of
		// _arrSeq gives the SAL_SEQNO for position i of the list; a row without that field gets
		// "".
		_arrEntityDetail = BonaStringUtil.getJasonToEntity(part, Entity_SaleDetail.class);
		_arrSeq = new ArrayList<String>();
		JSONArray rows = new JSONObject(part).optJSONArray("rows");
		for (int i = 0; rows != null && i < rows.length(); i++) {
			_arrSeq.add(rows.getJSONObject(i).optString("SAL_SEQNO"));
		}
	}

	@Override
	void onHandlerMessage(Message msg) {
		// The three server replies share their checks: an empty reply is alerted by checkRespMsg,
		// and any code other than "0000" is shown as the alert text.
		switch (msg.what) {
			case HANDLER_SEARCH_DETAIL:
			case HANDLER_SEARCH_ITEM:
			case HANDLER_SAVE:
				hideProgressDialog();
				String[] recv = (String[]) msg.obj;
				if (!checkRespMsg(recv)) return;
				String errorCode = BonaStringUtil.getErrorFromJson(recv[0]);
				if (!errorCode.equals("0000")) {
					showAlert(errorCode);
					return;
				}
				try {
					if (msg.what == HANDLER_SEARCH_DETAIL) {
						setLines(recv[0]);
					} else if (msg.what == HANDLER_SEARCH_ITEM) {
						// The item list is rebuilt on each ADD_ITEM, so names and prices follow
						// the latest reply; the combo's answer comes back tagged ITM_CD.
						_arrItem.clear();
						_arrItemPrice.clear();
						JSONArray rows = new JSONObject(recv[0]).optJSONArray("rows");
						for (int i = 0; rows != null && i < rows.length(); i++) {
							JSONObject r = rows.getJSONObject(i);
							_arrItem.add(new Entity_Combo(r.optString("ITM_CD"), r.optString("ITM_NM") + " " + r.optString("STND")));
							_arrItemPrice.add(r.optLong("UTPRI"));
						}
						new Cd_WheelCombo(Activity_DA251T0E01.this, _arrItem, "ITM_CD").show();
						// Returns before loadViewFromData because the sale lines did not change.
						return;
					} else {
						// Part 0 of a save reply holds the sale header in its first row; keeping
						// its SAL_DT and SAL_NO makes the next save go to the same sale.
						BonaJsonManager master = new BonaJsonManager(recv[0]);
						master.setRowPosition(0);
						BonaLocalDBUtil.simpleSetVariable(Activity_DA251T0E01.this, "TEMP_SAL_DT", master.getRowAttributeToString("SAL_DT"));
						BonaLocalDBUtil.simpleSetVariable(Activity_DA251T0E01.this, "TEMP_SAL_NO", master.getRowAttributeToString("SAL_NO"));
						BonaLocalDBUtil.simpleSetVariable(Activity_DA251T0E01.this, "TEMP_CUST_CD", extra("CUST_CD", "TEMP_CUST_CD"));
						BonaLocalDBUtil.simpleSetVariable(Activity_DA251T0E01.this, "TEMP_CUST_NM", extra("CUST_NM", "TEMP_CUST_NM"));
						BonaLocalDBUtil.simpleSetVariable(Activity_DA251T0E01.this, "TEMP_SAL_CHRG_CD", extra("SAL_CHRG_CD", "TEMP_SAL_CHRG_CD"));
						BonaLocalDBUtil.simpleSetVariable(Activity_DA251T0E01.this, "TEMP_SAL_CHRG_NM", extra("SAL_CHRG_NM", "TEMP_SAL_CHRG_NM"));
						// Part 1 holds the lines after the change.
						setLines(recv[1]);
					}
				} catch (Exception e) {
					e.printStackTrace();
					showAlert("파싱 에러 ");
					return;
				}
				loadViewFromData();
				break;
			// 프린터 연결 완료
			case Config.HANDLER_BLUETOOTH_CONNECT:
				hideProgressDialog();
				goPrint();
				break;
			default:
				// Other codes, printer states included, go to the printer helper.
				_printerUtil.checkHandleMessage(msg);
				break;
		}
	}

	private void goPrint() {
		try {
			// Printing uses the lines as last loaded, not a fresh read.
			new printSale(this, _printerUtil, _arrEntityDetail, false);
		} catch (Exception e) {
			e.printStackTrace();
			showAlert("출력 중 오류가 발생했습니다.");
		}
		// HANDLER_BXL_FINISH is sent whether or not printing threw.
		_handler.sendEmptyMessage(Config.HANDLER_BXL_FINISH);
	}

	@Override
	public void onClick(View v) {
		// A second tap within one second is refused, so one tap starts one request or one screen
		// change.
		if (multiClickCheck() == false)
			return;
		switch (v.getId()) {
			case R.id.btn_da251t0e01_PREV:
				// This screen finishes before the next one starts, so only one entry screen of the
				// chain stays open; the next screen reads the TEMP_* variables and the extras from
				// chainIntent.
				this.finish();
				this.startActivity(chainIntent(Activity_DA311T0E01.class));
				this.overridePendingTransition(R.anim.animation_show_left, R.anim.animation_hide_right);
				break;
			case R.id.btn_da251t0e01_NEXT:
				this.finish();
				this.startActivity(chainIntent(Activity_DA477T0E01.class));
				this.overridePendingTransition(R.anim.animation_show_right, R.anim.animation_hide_left);
				break;
			case R.id.btn_da251t0e01_ADD_ITEM:
				if (!checkModify()) return;
				// Clearing _editSeq marks the coming line as new for onQuantityCdDialogReturn and
				// saveLine.
				_editSeq = "";
				request("da251t0e01_s02", newRequest(), HANDLER_SEARCH_ITEM);
				break;
			case R.id.btn_da251t0e01_PRINT:
				if (_arrEntityDetail.size() == 0) {
					showAlert("출력할 자료가 없습니다.");
					return;
				}
				// Printing itself starts when HANDLER_BLUETOOTH_CONNECT arrives.
				_printerUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.PRINTER);
				break;
		}
	}

	/** Tapping a line changes its quantities and price. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!checkModify()) return;
		Entity_SaleDetail e = _arrEntityDetail.get(position);
		_editSeq = _arrSeq.get(position);
		_editItmCd = e.getITM_CD();
		// The quantity dialog opens with the line's current box and bottle counts.
		new Cd_InputQty(this, e.getBOX_QTY(), e.getBOTL_QTY(), "QTY").show();
	}

	@Override
	public void onComboDialogReturn(String code, String data, String text, String tag) {
		if (tag.equals("ITM_CD")) {
			_editItmCd = code;
			new Cd_InputQty(this, 0, 0, "QTY").show();
		}
	}

	@Override
	public void onQuantityCdDialogReturn(String boxText, String eaText, int box, int ea, String tag) {
		_editBox = box;
		_editBotl = ea;
		// 단가: 수정이면 현재 단가, 새 행이면 품목 단가
		long price = 0;
		// For a line being changed, the price is derived from its supply amount: SUPP_AMT 10000
		// over 2 boxes of 10 plus 5 bottles (25) gives 400, with integer division dropping any
		// remainder; a zero quantity gives 0 instead of dividing by zero.
		if (!_editSeq.equals("")) {
			Entity_SaleDetail e = _arrEntityDetail.get(_arrSeq.indexOf(_editSeq));
			// The cast to long keeps box times per-box count from overflowing int.
			long qty = (long) e.getBOX_QTY() * e.getOBTIN_QTY() + e.getBOTL_QTY();
			price = qty == 0 ? 0 : e.getSUPP_AMT() / qty;
		} else {
			for (int i = 0; i < _arrItem.size(); i++) {
				// With no matching item the price stays 0; with several matches the last one wins.
				if (_arrItem.get(i).getCode().equals(_editItmCd)) price = _arrItemPrice.get(i);
			}
		}
		new Cd_InputNumber(this, price, "UTPRI").show();
	}

	@Override
	public void onNumberCdDialogReturn(String numberText, long number, String tag) {
		// Only the UTPRI answer saves, with the number entered as the unit price.
		if (tag.equals("UTPRI")) {
			saveLine(number, false);
		}
	}

	/** Rows of ul_adapter_activity_da251t0e01_01: item, box, bottles, amount and DELETE. */
	class LineAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return _arrEntityDetail.size();
		}

		@Override
		public Object getItem(int position) {
			return _arrEntityDetail.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows are rebound in full, the DELETE listener included, so that listener
			// always uses this row's position.
			View row = convertView != null ? convertView
					: getLayoutInflater().inflate(R.layout.ul_adapter_activity_da251t0e01_01, parent, false);
			Entity_SaleDetail e = _arrEntityDetail.get(position);
			((TextView) row.findViewById(R.id.ul_adapter_activity_da251t0e01_ITM_CD)).setText(e.getITM_NM() + " " + e.getSTND());
			((TextView) row.findViewById(R.id.ul_adapter_activity_da251t0e01_BOX_QTY)).setText(Integer.toString(e.getBOX_QTY()));
			((TextView) row.findViewById(R.id.ul_adapter_activity_da251t0e01_BOTL_QTY)).setText(Integer.toString(e.getBOTL_QTY()));
			((TextView) row.findViewById(R.id.ul_adapter_activity_da251t0e01_ETC)).setText(BonaNumberUtil.longToStringComma(e.getTOT_AMT()));
			row.findViewById(R.id.ul_adapter_activity_da251t0e01_DELETE).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!checkModify()) return;
					// _deletePos is the line saveLine removes when it is called with delete true.
					_deletePos = position;
					showAlert(ALERT_KIND.DIONYSOS_ALERT_YN, "삭제하시겠습니까?", "DELETE_LINE");
				}
			});
			return row;
		}
	}
}
