/*
 * Container retrieval entry screen for one customer and day. Each server call goes through
 * request, and its reply comes back on the main thread to onHandlerMessage, where the message code
 * picks which reply part is parsed. Adding a line is a chain of dialogs: the container combo
 * filled from da477t0e01_s02, then the empty container and empty bottle counts, then the full
 * container count, whose return calls saveLine. _arrEntityDetail and _arrSeq are filled together
 * by setLines, so a list position also finds the line's sequence number for edit and delete. A
 * save reply refreshes the TEMP_* variables, so later searches and neighbouring screens find the
 * same retrieval.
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
import com.ixtetec.mobile.dionysos.xms.entity.retrv.Entity_RetrvDetail;
import com.ixtetec.mobile.dionysos.xms.report.printRetrv;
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
 * 용기 회수 등록 (container retrieval entry) (plain form): the retrieved containers of the slip's customer
 * and day. The lines of the TEMP_* retrieval are read with da251t0r01_s01 (part 1); ADD_LEND_ITEM picks a
 * container kind (da477t0e01_s02), then empty containers / empty bottles and full containers, and saves
 * the line (da477t0e01_i01, a new retrieval when TEMP_RETRV_NO is empty); tapping a line changes its
 * counts, its DELETE removes it (da477t0e01_d01). PRINT prints the lines (printRetrv). PREV / NEXT move
 * around sale entry -> retrieval entry -> slip (Activity_DA311T0E01) with the customer and closing
 * extras, keeping the TEMP_* variables.
 */
public class Activity_DA477T0E01 extends Activity_EntryBase implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	ImageView _btn_PREV;
	ImageView _btn_NEXT;
	EditText _calDT;
	EditText _cboCUST_CD;
	EditText _cboSAL_CHRG_CD;
	ListView _listView;
	TextView _tvTOT_QTY;
	TextView _tvTOT_AMT;
	Button _btnADD_LEND_ITEM;
	Button _btnPRINT;

	/**
	 * Holds the lines that are shown, totalled and printed. setLines replaces the whole list
	 * rather than clearing it, which works because LineAdapter reads this field on every call.
	 */
	ArrayList<Entity_RetrvDetail> _arrEntityDetail = new ArrayList<Entity_RetrvDetail>();
	/**
	 * Container choices for the wheel combo. The list is cleared and refilled on each
	 * HANDLER_SEARCH_ITEM reply.
	 */
	ArrayList<Entity_Combo> _arrItem = new ArrayList<Entity_Combo>();
	BaseAdapter _adapter;

	// 입력 중인 행: 용기, 공용기/공병 수량
	String _editLendItmCd = "";
	/**
	 * Counts from the quantity dialog are held here until the full-container number arrives.
	 * saveLine then sends them as strings.
	 */
	int _editEmptyVes = 0;
	int _editEmptyBot = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initLayout must run before loadViewFromHeader, because the header writes into the views
		// that initLayout finds.
		initLayout();
		loadViewFromHeader();
		_printerUtil = new BonaBXPrinterUtil(this, _handler, true);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// If a retrieval number is stored, its lines are fetched. Otherwise the empty list is
		// bound, so the adapter is set up and the totals show zero.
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
		_btnADD_LEND_ITEM = (Button) findViewById(R.id.btn_da477t0e01_ADD_LEND_ITEM);
		_btnPRINT = (Button) findViewById(R.id.btn_da477t0e01_PRINT);

		_btn_PREV.setOnClickListener(this);
		_btn_NEXT.setOnClickListener(this);
		_btnADD_LEND_ITEM.setOnClickListener(this);
		_btnPRINT.setOnClickListener(this);
		_listView.setOnItemClickListener(this);
	}

	private void loadViewFromHeader() {
		_calDT.setText(BonaDateUtil.stringToFormatDate(retrvDt()));
		_cboCUST_CD.setText(extra("CUST_NM", "TEMP_CUST_NM"));
		_cboSAL_CHRG_CD.setText(extra("SAL_CHRG_NM", "TEMP_SAL_CHRG_NM"));
	}

	private void loadViewFromData() {
		int totQty = 0;
		long totAmt = 0;
		// The quantity total adds all three counts of each line. For example, 2 full containers, 3
		// empty containers and 5 empty bottles add 10. The amount is summed in a long.
		for (Entity_RetrvDetail e : _arrEntityDetail) {
			totQty += e.getFULL_VES_QTY() + e.getEMPTY_VES_QTY() + e.getEMPTY_BOT_QTY();
			totAmt += e.getTOT_AMT();
		}
		// The adapter is created only on the first load. Later loads just notify it, since it
		// reads _arrEntityDetail directly.
		if (_adapter == null) {
			_adapter = new LineAdapter();
			_listView.setAdapter(_adapter);
		}
		_adapter.notifyDataSetChanged();
		_tvTOT_QTY.setText(Integer.toString(totQty));
		_tvTOT_AMT.setText(BonaNumberUtil.longToStringComma(totAmt));
	}

	/** The retrieval's date: TEMP_RETRV_DT, else the slip's date, else today. */
	private String retrvDt() {
		String dt = BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_RETRV_DT");
		if (dt.equals("")) dt = BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SLIP_DT");
		// This is the last fallback: the first eight characters of BonaDateUtil.getDate(). For
		// example, with TEMP_RETRV_DT unset and TEMP_SLIP_DT set, the slip's date is used and this
		// line is never reached.
		if (dt.equals("")) dt = BonaDateUtil.getDate().substring(0, 8);
		return dt;
	}

	/** Saves the line being edited (da477t0e01_i01) or deletes the line at _deletePos (da477t0e01_d01). */
	@Override
	void saveLine(long fullVes, boolean delete) {
		BonaJsonManager reqMgr = newRequest();
		reqMgr.setHeaderAttribute("RETRV_DT", retrvDt());
		reqMgr.setHeaderAttribute("RETRV_NO", BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_RETRV_NO"));
		reqMgr.setHeaderAttribute("SLIP_NO", BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SLIP_NO"));
		reqMgr.setHeaderAttribute("CUST_CD", extra("CUST_CD", "TEMP_CUST_CD"));
		reqMgr.setHeaderAttribute("SAL_CHRG_CD", extra("SAL_CHRG_CD", "TEMP_SAL_CHRG_CD"));
		reqMgr.addRow();
		if (delete) {
			// A delete sends only the sequence number of the row whose DELETE was confirmed. Its
			// position was stored in _deletePos by the row's listener.
			reqMgr.setRowAttribute("SEQ", _arrSeq.get(_deletePos));
		} else {
			// _editSeq is "" for a line added through ADD_LEND_ITEM, or the tapped line's sequence
			// number when its counts are being changed.
			reqMgr.setRowAttribute("SEQ", _editSeq);
			reqMgr.setRowAttribute("LEND_ITM_CD", _editLendItmCd);
			reqMgr.setRowAttribute("FULL_VES_QTY", fullVes);
			reqMgr.setRowAttribute("EMPTY_VES_QTY", Integer.toString(_editEmptyVes));
			reqMgr.setRowAttribute("EMPTY_BOT_QTY", Integer.toString(_editEmptyBot));
		}
		// Saves and deletes both reply to HANDLER_SAVE and are handled the same way.
		request(delete ? "da477t0e01_d01" : "da477t0e01_i01", reqMgr, HANDLER_SAVE);
	}

	/** Retrieval lines (part) with their RETRV_SEQ_NO. */
	private void setLines(String part) throws Exception {
		// Entities and sequence numbers come from the same reply part. List positions index both
		// lists, so the two must stay in the same order.
		_arrEntityDetail = BonaStringUtil.getJasonToEntity(part, Entity_RetrvDetail.class);
		_arrSeq = new ArrayList<String>();
		JSONArray rows = new JSONObject(part).optJSONArray("rows");
		// If the part has no "rows" array, _arrSeq stays empty.
		for (int i = 0; rows != null && i < rows.length(); i++) {
			_arrSeq.add(rows.getJSONObject(i).optString("RETRV_SEQ_NO"));
		}
	}

	@Override
	void onHandlerMessage(Message msg) {
		switch (msg.what) {
			case HANDLER_SEARCH_DETAIL:
			case HANDLER_SEARCH_ITEM:
			case HANDLER_SAVE:
				// The progress dialog is hidden before any check, so an early return on a bad
				// reply does not leave it showing.
				hideProgressDialog();
				String[] recv = (String[]) msg.obj;
				if (!checkRespMsg(recv)) return;
				// 조회는 part 1 (회수 내역), 그 외는 part 0 부터
				String part = msg.what == HANDLER_SEARCH_DETAIL ? recv[1] : recv[0];
				// Any error code other than "0000" is shown as an alert, and the current list is
				// left as it was.
				String errorCode = BonaStringUtil.getErrorFromJson(part);
				if (!errorCode.equals("0000")) {
					showAlert(errorCode);
					return;
				}
				try {
					if (msg.what == HANDLER_SEARCH_DETAIL) {
						setLines(recv[1]);
					} else if (msg.what == HANDLER_SEARCH_ITEM) {
						// For the item search, the choices are rebuilt and the combo is opened.
						// The return skips loadViewFromData because the lines did not change.
						_arrItem.clear();
						JSONArray rows = new JSONObject(recv[0]).optJSONArray("rows");
						for (int i = 0; rows != null && i < rows.length(); i++) {
							JSONObject r = rows.getJSONObject(i);
							_arrItem.add(new Entity_Combo(r.optString("LEND_ITM_CD"), r.optString("LEND_ITM_NM")));
						}
						new Cd_WheelCombo(Activity_DA477T0E01.this, _arrItem, "LEND_ITM_CD").show();
						return;
					} else {
						// The first row of part 0 of a save reply carries the retrieval date and
						// number. Storing them means a newly created retrieval is reused by the
						// next save and by searchDetail. Customer and sales rep are stored too, so
						// screens opened without extras still find them.
						BonaJsonManager master = new BonaJsonManager(recv[0]);
						master.setRowPosition(0);
						BonaLocalDBUtil.simpleSetVariable(Activity_DA477T0E01.this, "TEMP_RETRV_DT", master.getRowAttributeToString("RETRV_DT"));
						BonaLocalDBUtil.simpleSetVariable(Activity_DA477T0E01.this, "TEMP_RETRV_NO", master.getRowAttributeToString("RETRV_NO"));
						BonaLocalDBUtil.simpleSetVariable(Activity_DA477T0E01.this, "TEMP_CUST_CD", extra("CUST_CD", "TEMP_CUST_CD"));
						BonaLocalDBUtil.simpleSetVariable(Activity_DA477T0E01.this, "TEMP_CUST_NM", extra("CUST_NM", "TEMP_CUST_NM"));
						BonaLocalDBUtil.simpleSetVariable(Activity_DA477T0E01.this, "TEMP_SAL_CHRG_CD", extra("SAL_CHRG_CD", "TEMP_SAL_CHRG_CD"));
						BonaLocalDBUtil.simpleSetVariable(Activity_DA477T0E01.this, "TEMP_SAL_CHRG_NM", extra("SAL_CHRG_NM", "TEMP_SAL_CHRG_NM"));
						setLines(recv[1]);
					}
				} catch (Exception e) {
					// On a parse failure the previous lines remain and only an alert is shown.
					e.printStackTrace();
					showAlert("파싱 에러 ");
					return;
				}
				// The list and both totals are refreshed from the new lines.
				loadViewFromData();
				break;
			// 프린터 연결 완료
			case Config.HANDLER_BLUETOOTH_CONNECT:
				hideProgressDialog();
				// Printing starts only once this connect message arrives, after PRINT called
				// startWork.
				goPrint();
				break;
			default:
				// Every other message, such as printer progress, is passed to the printer utility.
				_printerUtil.checkHandleMessage(msg);
				break;
		}
	}

	private void goPrint() {
		try {
			// 수수료는 입력하지 않으므로 거래처 업종(ABS010) 없이: 수수료 열 없이 출력
			new printRetrv(this, _printerUtil, _arrEntityDetail, "");
		} catch (Exception e) {
			e.printStackTrace();
			showAlert("출력 중 오류가 발생했습니다.");
		}
		// HANDLER_BXL_FINISH is sent whether printing succeeded or threw an exception.
		_handler.sendEmptyMessage(Config.HANDLER_BXL_FINISH);
	}

	@Override
	public void onClick(View v) {
		// Repeated taps are dropped by multiClickCheck before any button acts.
		if (multiClickCheck() == false)
			return;
		switch (v.getId()) {
			case R.id.btn_da477t0e01_PREV:
				// The screen finishes before the next one starts, so it leaves the back stack. The
				// TEMP_* variables stay in the local database for the next screen.
				this.finish();
				this.startActivity(chainIntent(Activity_DA251T0E01.class));
				this.overridePendingTransition(R.anim.animation_show_left, R.anim.animation_hide_right);
				break;
			case R.id.btn_da477t0e01_NEXT:
				this.finish();
				this.startActivity(chainIntent(Activity_DA311T0E01.class));
				this.overridePendingTransition(R.anim.animation_show_right, R.anim.animation_hide_left);
				break;
			case R.id.btn_da477t0e01_ADD_LEND_ITEM:
				if (!checkModify()) return;
				// An empty _editSeq marks a new line. The full-container dialog then starts at 0,
				// and the save sends an empty SEQ.
				_editSeq = "";
				request("da477t0e01_s02", newRequest(), HANDLER_SEARCH_ITEM);
				break;
			case R.id.btn_da477t0e01_PRINT:
				// An empty list is refused here. Otherwise the printer utility connects first, and
				// goPrint runs on HANDLER_BLUETOOTH_CONNECT.
				if (_arrEntityDetail.size() == 0) {
					showAlert("출력할 자료가 없습니다.");
					return;
				}
				_printerUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.PRINTER);
				break;
		}
	}

	/** Tapping a line changes its counts. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!checkModify()) return;
		Entity_RetrvDetail e = _arrEntityDetail.get(position);
		// The tapped line's sequence number and container are kept for saveLine. The quantity
		// dialog opens with the line's current empty counts.
		_editSeq = _arrSeq.get(position);
		_editLendItmCd = e.getLEND_ITM_CD();
		new Cd_InputQty(this, e.getEMPTY_VES_QTY(), e.getEMPTY_BOT_QTY(), "QTY").show();
	}

	@Override
	public void onComboDialogReturn(String code, String data, String text, String tag) {
		if (tag.equals("LEND_ITM_CD")) {
			// A container chosen for a new line starts both empty counts at 0.
			_editLendItmCd = code;
			new Cd_InputQty(this, 0, 0, "QTY").show();
		}
	}

	/** Box = empty containers (공용기), EA = empty bottles (공병); then the full containers (실용기). */
	@Override
	public void onQuantityCdDialogReturn(String boxText, String eaText, int box, int ea, String tag) {
		_editEmptyVes = box;
		_editEmptyBot = ea;
		// For an edited line, the current full count is found through _editSeq. For example, with
		// _arrSeq ["1","2"] and _editSeq "2", indexOf gives 1, and that line's FULL_VES_QTY
		// prefills the dialog.
		long full = _editSeq.equals("") ? 0 : _arrEntityDetail.get(_arrSeq.indexOf(_editSeq)).getFULL_VES_QTY();
		new Cd_InputNumber(this, full, "FULL_VES_QTY").show();
	}

	@Override
	public void onNumberCdDialogReturn(String numberText, long number, String tag) {
		// Only the FULL_VES_QTY dialog ends the chain and saves the line.
		if (tag.equals("FULL_VES_QTY")) {
			saveLine(number, false);
		}
	}

	/** Rows of ul_adapter_activity_da477t0e01_01: container, full / empty containers, empty bottles, amount (STND column) and DELETE. */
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
			// A recycled row view is reused, and a new one is inflated only when none is given.
			View row = convertView != null ? convertView
					: getLayoutInflater().inflate(R.layout.ul_adapter_activity_da477t0e01_01, parent, false);
			Entity_RetrvDetail e = _arrEntityDetail.get(position);
			((TextView) row.findViewById(R.id.ul_adapter_activity_da477t0e01_LEND_ITM_CD)).setText(e.getLEND_ITM_NM());
			((TextView) row.findViewById(R.id.ul_adapter_activity_da477t0e01_FULL_VES_QTY)).setText(Integer.toString(e.getFULL_VES_QTY()));
			((TextView) row.findViewById(R.id.ul_adapter_activity_da477t0e01_EMPTY_VES_QTY)).setText(Integer.toString(e.getEMPTY_VES_QTY()));
			((TextView) row.findViewById(R.id.ul_adapter_activity_da477t0e01_EMPTY_BOTL_QTY)).setText(Integer.toString(e.getEMPTY_BOT_QTY()));
			((TextView) row.findViewById(R.id.ul_adapter_activity_da477t0e01_STND)).setText(BonaNumberUtil.longToStringComma(e.getTOT_AMT()));
			// The listener is set again on every getView, so a reused row deletes the position it
			// now shows.
			row.findViewById(R.id.ul_adapter_activity_da477t0e01_DELETE).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!checkModify()) return;
					// The position is stored until the confirmation. The base class's
					// onAlertDialog then calls saveLine(0, true) on the positive answer.
					_deletePos = position;
					showAlert(ALERT_KIND.DIONYSOS_ALERT_YN, "삭제하시겠습니까?", "DELETE_LINE");
				}
			});
			return row;
		}
	}
}
