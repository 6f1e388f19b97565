/*
 * Searches customers on the server by code and name, lists the results and returns the tapped
 * customer to the hosting activity. search puts the stored user, database and node keys, the two
 * trimmed fields and the tag into a request header. It sends the request on a worker thread and
 * posts the parsed rows back to the main thread through showResult. _searchSeq numbers each search
 * so that only the latest reply touches the list. CustAdapter draws rows from _arrCust, and its
 * info button opens the nested Info dialog over the same row map.
 */
package com.ixtetec.mobile.dionysos.xms.custom;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.xms.Config;
import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.activity.IActivity_Base;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.xms.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaStringUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Customer search on the ERP (service da150t0p01_s01) by code / name; the search runs when the
 * dialog opens (all customers) and on the keyboard's search/enter key in either field.
 * A row tap returns the customer: tag "SLIP" → the 10-String onSaleCustDialogReturn
 * (CUST_CD, CUST_NM, SAL_CHRG_CD, REG_EMPID, REG_NM, AREA_CD, CLOSE_DT, CUST_STAT, CHRG_MNG_NO,
 * MGR_WH_CD); any other tag → the 7-String form (CUST_CD, CUST_NM, OPEN_DT, CNT_NM, KEY_NO,
 * OFF_CD, tag). The info button of a row shows the customer's details.
 */
public class Cd_SaleCust extends Cd_Base implements AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

	static final String SERVICE = "da150t0p01_s01";

	/**
	 * Every row map gets all of these keys, so the list, both return callbacks and Info read from
	 * one shape.
	 */
	static final String[] ROW_KEYS = { "CUST_CD", "CUST_NM", "CUST_ABB_NM", "CUST_STAT", "SAL_CHRG_CD", "REG_EMPID",
			"REG_NM", "AREA_CD", "CLOSE_DT", "CHRG_MNG_NO", "MGR_WH_CD", "REPR_NM", "BIZR_REG_NO", "TEL_NO", "ADDR",
			"BAL", "LAST_SAL_DT", "OPEN_DT", "CNT_NM", "KEY_NO", "OFF_CD" };

	EditText _edtCustCd;
	EditText _edtCustNm;
	ProgressBar _progress;
	ListView _lvCust;

	CustAdapter _adapter;
	ArrayList<HashMap<String, String>> _arrCust = new ArrayList<HashMap<String, String>>();

	/**
	 * Bound to the main looper so that showResult can update views from the worker thread's
	 * results.
	 */
	Handler _handler = new Handler(Looper.getMainLooper());
	/**
	 * Incremented on the main thread by each search. A reply carrying an older number is ignored.
	 */
	int _searchSeq = 0;

	String _tag = "";

	public Cd_SaleCust(Context context, String tag) {
		super(context);
		this._tag = tag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cd_salecust);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Full height, unlike the other dialogs, to give the result list room.
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);

		this._edtCustCd = (EditText) findViewById(R.id.edt_cd_salecust_CUST_CD);
		this._edtCustNm = (EditText) findViewById(R.id.edt_cd_salecust_CUST_NM);
		this._progress = (ProgressBar) findViewById(R.id.prog_cd_salecust);
		this._lvCust = (ListView) findViewById(R.id.wv_cd_salecust);

		this._edtCustCd.setOnEditorActionListener(this);
		this._edtCustNm.setOnEditorActionListener(this);

		this._adapter = new CustAdapter();
		this._lvCust.setAdapter(this._adapter);
		this._lvCust.setOnItemClickListener(this);

		// Hidden first, then search shows it. onCreate runs once per instance, so the automatic
		// search with the fields as they stand happens on the first show only.
		this._progress.setVisibility(View.GONE);
		search();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// NEXT is included, so leaving either field by the keyboard also searches. For the
		// hardware Enter key only ACTION_DOWN counts, so one press starts one search. Returning
		// true consumes the action.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
			search();
			return true;
		}
		return false;
	}

	/** Runs the ERP search on a worker thread; only the newest search fills the list. */
	void search() {
		final BonaJsonManager reqMgr = new BonaJsonManager();
		reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this._context, Config.KEY_DB_UID));
		reqMgr.setHeaderAttribute("gv_userId", BonaLocalDBUtil.simpleSelectKey(this._context, Config.KEY_USER_ID));
		reqMgr.setHeaderAttribute("NODE_CODE", BonaLocalDBUtil.simpleSelectKey(this._context, Config.KEY_NODE_CODE));
		reqMgr.setHeaderAttribute("CUST_CD", this._edtCustCd.getText().toString().trim());
		reqMgr.setHeaderAttribute("CUST_NM", this._edtCustNm.getText().toString().trim());
		// The tag also goes to the server as KIND, besides choosing the callback form on a tap.
		reqMgr.setHeaderAttribute("KIND", this._tag);

		final String url = this._context.getGlobalVariable("dionysos_server");
		// Example: two quick searches take numbers 1 and 2. If reply 1 arrives after search 2 has
		// started, showResult drops it, and the spinner stays until reply 2 arrives.
		final int seq = ++this._searchSeq;
		this._progress.setVisibility(View.VISIBLE);

		new Thread(new Runnable() {
			public void run() {
				String[] resp = null;
				try {
					// A thrown exception leaves resp null, which checkRespMsg then rejects.
					resp = BonaFspNet.transaction(url, "xms", SERVICE, reqMgr.getJSONString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// checkRespMsg shows the "no reply" alert itself
				if (!Cd_SaleCust.this._context.checkRespMsg(resp)) {
					// Null rows and a null message only hide the spinner; the old list is kept.
					showResult(seq, null, null);
					return;
				}
				String err = BonaStringUtil.getErrorFromJson(resp[0]);
				// Any code other than "0000" becomes the alert text, and the previous rows stay.
				if (!"0000".equals(err)) {
					showResult(seq, null, err);
					return;
				}
				ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
				try {
					BonaJsonManager respMgr = new BonaJsonManager(resp[0]);
					// Each row is read by moving the manager's row cursor and then copying the
					// ROW_KEYS values.
					for (int i = 0; i < respMgr.getRowCount(); i++) {
						respMgr.setRowPosition(i);
						HashMap<String, String> row = new HashMap<String, String>();
						for (String key : ROW_KEYS)
							row.put(key, respMgr.getRowAttributeToString(key));
						rows.add(row);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A parse failure discards the rows built so far, so a half-read reply never
					// reaches the list.
					showResult(seq, null, "파싱 에러");
					return;
				}
				showResult(seq, rows, null);
			}
		}).start();
	}

	private void showResult(final int seq, final ArrayList<HashMap<String, String>> rows, final String errMsg) {
		this._handler.post(new Runnable() {
			public void run() {
				// Checked on the main thread, where _searchSeq is changed, so the comparison
				// always sees the newest search.
				if (seq != Cd_SaleCust.this._searchSeq) return;
				Cd_SaleCust.this._progress.setVisibility(View.GONE);
				if (rows != null) {
					// Cleared and refilled in place, because the adapter reads _arrCust directly.
					Cd_SaleCust.this._arrCust.clear();
					Cd_SaleCust.this._arrCust.addAll(rows);
					Cd_SaleCust.this._adapter.notifyDataSetChanged();
				}
				if (errMsg != null)
					Cd_SaleCust.this._context.showAlert(errMsg);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes _arrCust, the same list the adapter draws from, so the tapped row is
		// the one shown.
		HashMap<String, String> row = this._arrCust.get(position);
		IActivity_Base activity = (IActivity_Base) this._context;
		if (this._tag.equals("SLIP")) {
			activity.onSaleCustDialogReturn(row.get("CUST_CD"), row.get("CUST_NM"), row.get("SAL_CHRG_CD"),
					row.get("REG_EMPID"), row.get("REG_NM"), row.get("AREA_CD"), row.get("CLOSE_DT"),
					row.get("CUST_STAT"), row.get("CHRG_MNG_NO"), row.get("MGR_WH_CD"));
		} else {
			activity.onSaleCustDialogReturn(row.get("CUST_CD"), row.get("CUST_NM"), row.get("OPEN_DT"),
					row.get("CNT_NM"), row.get("KEY_NO"), row.get("OFF_CD"), this._tag);
		}
		dismiss();
	}

	/** Rows of ul_cd_salecust_itm. */
	class CustAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return _arrCust.size();
		}

		@Override
		public Object getItem(int position) {
			return _arrCust.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// Rows are recycled: a reused view is refilled below and its info listener is
			// replaced.
			if (view == null)
				view = LayoutInflater.from(getContext()).inflate(R.layout.ul_cd_salecust_itm, parent, false);

			HashMap<String, String> row = _arrCust.get(position);
			((TextView) view.findViewById(R.id.ul_cd_salecust_CUST_CD)).setText(row.get("CUST_CD"));
			((TextView) view.findViewById(R.id.ul_cd_salecust_CUST_ABB_NM)).setText(
					row.get("CUST_ABB_NM").equals("") ? row.get("CUST_NM") : row.get("CUST_ABB_NM"));
			((TextView) view.findViewById(R.id.ul_cd_salecust_CUST_STAT)).setText(row.get("CUST_STAT"));
			((TextView) view.findViewById(R.id.ul_cd_salecust_SAL_CHRG_CD)).setText(row.get("SAL_CHRG_CD"));
			// The listener reads _arrCust by position at click time, so it follows the list as it
			// stands when tapped.
			view.findViewById(R.id.ul_cd_salecust_info).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					new Info(_context, _arrCust.get(position)).show();
				}
			});
			return view;
		}
	}

	/** Details of one customer (layout cd_sale_cust_info). */
	static class Info extends Cd_Base implements View.OnClickListener {

		HashMap<String, String> _row;

		Info(Context context, HashMap<String, String> row) {
			super(context);
			this._row = row;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// Reads only the row map it was given. Balance and last sale date pass through the
			// number and date helpers before display; the other values are shown as received.
			setContentView(R.layout.cd_sale_cust_info);

			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			getWindow().setAttributes(params);

			((TextView) findViewById(R.id.cd_salecust_info_CUST_CODE)).setText(this._row.get("CUST_CD"));
			((TextView) findViewById(R.id.cd_salecust_info_CUST_NAME)).setText(this._row.get("CUST_NM"));
			((TextView) findViewById(R.id.cd_salecust_info_REPR_NM)).setText(this._row.get("REPR_NM"));
			((TextView) findViewById(R.id.cd_salecust_info_BIZ_NO)).setText(this._row.get("BIZR_REG_NO"));
			((TextView) findViewById(R.id.cd_salecust_info_TEL_NO)).setText(this._row.get("TEL_NO"));
			((TextView) findViewById(R.id.cd_salecust_info_ADDR)).setText(this._row.get("ADDR"));
			((TextView) findViewById(R.id.cd_salecust_info_BAL)).setText(BonaNumberUtil.stringToStringComma(this._row.get("BAL")));
			((TextView) findViewById(R.id.cd_salecust_info_LAST)).setText(BonaDateUtil.stringToFormatDate(this._row.get("LAST_SAL_DT")));

			((Button) findViewById(R.id.cd_salecust_info_cancel)).setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Only the close button is registered, so any click closes the dialog.
			dismiss();
		}
	}
}
