/*
 * An Android screen that searches items by code or name against a remote service and lists the
 * results in an expandable list with paging. Text typed into the two search fields is copied into
 * header attributes of `_reqMgr`. After a pause, `search()` sends those headers from a background
 * thread, and the results come back to `_handler` as message codes 1 (data), 2 (busy), 3 (error)
 * or 99 (clear). A second watcher on the code field runs its own debounced check, for barcode
 * input, that also calls `search()`. Scrolling to the end of the list requests the next page and
 * appends its rows. `_checkState` is shared by all these paths and refuses overlapping searches
 * with a beep.
 */
package com.ixtetec.mobile.dionysos.xms.activity;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.xms.ul.adapter.ul_adapter_activity_da121t0i01_01;
import com.ixtetec.mobile.dionysos.xms.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.xms.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.xms.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;

/**
 * The activity is its own `TextWatcher` for the search fields and its own item-click listener for
 * the list.
 */
public class Activity_DA121T0I02 extends Activity_Base implements
		View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {

	// 요청변수
	BonaJsonManager _reqMgr;
	// 응답변수
	BonaJsonManager _resMgr;
	ul_adapter_activity_da121t0i01_01 _adapter;

	Cd_WheelCombo _cdCombo;

	EditText _edtITM_CD;
	EditText _edtITM_NM;
	ExpandableListView _listView;
	ProgressBar _prog;
	SoundPool _sound;
	/**
	 * Message code for the debounced search that `afterTextChanged` schedules 800 ms after an
	 * edit.
	 */
	final int HANDLER_SEARCH_START = 100;

	/**
	 * Zero-based page index sent as PAGE. Page 0 replaces the list and any later page appends to
	 * it.
	 */
	int _page;
	/**
	 * True while a next-page request is in flight, so scrolling cannot start a second one.
	 */
	boolean _isPagePoolBusy;
	/**
	 * Set once a page returns fewer than 50 rows, which stops further paging.
	 */
	boolean _isPageEnd;
	/**
	 * End-of-list position that last triggered paging, so one scroll position requests at most one
	 * page.
	 */
	private int _preLast;

	/**
	 * Sound id returned by `SoundPool.load`, played whenever a search is refused.
	 */
	int _failSound = 0;
	/**
	 * READABLE allows a new search. `search()` and message 2 set BUSY, and messages 1, 3 and 99
	 * reset it to READABLE.
	 */
	private CheckState _checkState;
	String _option;

	private final int HANDLER_BEGIN_BARCODE_CHECK = 8282;
	/**
	 * Milliseconds after the last change of the code field before the barcode check runs.
	 */
	int _barcodeCheckTiming = 250;

	BonaFormAuth _formAuth = new BonaFormAuth();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		iniVariables();
		// Must run last, because it uses the views from `initLayout` and the managers created in
		// `iniVariables`.
		loadViewFromData();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// The EXIT_ACTIVITY tag makes `onAlertDialog` finish the activity once the alert is
		// answered.
		if (!_formAuth.isSelectAuth(this))
			showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
	}

	/**
	 * The background search thread posts here, so every view and state update runs on the thread
	 * that created this handler.
	 */
	Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 화면 조회
			if (msg.what == 1) {
				_edtITM_CD.setText("");
				_checkState = CheckState.STAT_READABLE;
				_prog.setVisibility(View.GONE);
				_isPagePoolBusy = false;

				// 테이블 최초 조회
				if (_page == 0) {
					// A first page becomes the whole result set, and a new adapter replaces the
					// old one.
					_resMgr = (BonaJsonManager) msg.obj;
					_isPageEnd = false;
					_adapter = new ul_adapter_activity_da121t0i01_01(
							Activity_DA121T0I02.this, _resMgr);
					_listView.setAdapter(_adapter);
				}
				// 페이징 처리
				else {
					// A later page is copied row by row into `_resMgr` so the existing adapter
					// shows it. For example, 50 rows keeps paging open, while 37 or 0 rows marks
					// the end.
					int rowCount = ((BonaJsonManager) msg.obj).getRowCount();

					if (rowCount == 0 || rowCount < 50)
						_isPageEnd = true;

					for (int i = 0; i < rowCount; i++) {
						try {
							((BonaJsonManager) msg.obj).setRowPosition(i);
							_resMgr.addRow(((BonaJsonManager) msg.obj)
									.getRow());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					_adapter.notifyDataSetChanged();
				}
			}
			// 조회 요청
			else if (msg.what == 2) {
				_checkState = CheckState.STAT_BUSY;
				_prog.setVisibility(View.VISIBLE);
			}
			// 조회 오류
			else if (msg.what == 3) {
				_edtITM_CD.setText("");
				_checkState = CheckState.STAT_READABLE;
				_prog.setVisibility(View.GONE);
				_isPagePoolBusy = false;
			}
			// 초기화
			else if (msg.what == 99) {
				_edtITM_CD.setText("");
				_checkState = CheckState.STAT_READABLE;
				// Empty criteria: the list is replaced by an empty result manager.
				_resMgr = new BonaJsonManager();
				_adapter = new ul_adapter_activity_da121t0i01_01(
						Activity_DA121T0I02.this, _resMgr);
				_listView.setAdapter(_adapter);
				_adapter.notifyDataSetChanged();
			}
			// 조회 조건 변경
			else if (msg.what == HANDLER_SEARCH_START) {
				search();
			}
			// 바코드 처리
			else if (msg.what == HANDLER_BEGIN_BARCODE_CHECK) {
				// 바코드 처리 가능 상태가 아님
				if (_checkState != CheckState.STAT_READABLE) {
					// A scan arriving while a search runs only beeps and does not queue.
					_sound.play(_failSound, 1, 1, 1, 0, 1);
					return;
				}

				search();
				// Removing before adding keeps the watcher registered exactly once.
				_edtITM_CD.removeTextChangedListener(_textWatcher);
				_edtITM_CD.addTextChangedListener(_textWatcher);
				_edtITM_CD.requestFocus();
			}
		}
	};

	TextWatcher _textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

			// Each non-empty change restarts the timer, so characters arriving within 250 ms of
			// each other lead to one check after the last of them.
			if (s.length() > 0) {
				_handler.removeMessages(HANDLER_BEGIN_BARCODE_CHECK);
				_handler.sendEmptyMessageDelayed(HANDLER_BEGIN_BARCODE_CHECK,
						_barcodeCheckTiming);
			}

		}
	};

	public void initLayout() {
		setContentView(R.layout.activity_da121t0i02);

		_edtITM_CD = (EditText) findViewById(R.id.edt_da121t0i02_ITM_CD);
		_edtITM_NM = (EditText) findViewById(R.id.edt_da121t0i02_ITM_NM);
		_listView = (ExpandableListView) findViewById(R.id.elv_da121t0i02);
		_prog = (ProgressBar) findViewById(R.id.pgb_da121t0i02);

		// `loadViewFromData` later attaches the activity as watcher to the code field too, so that
		// field has both watchers.
		_edtITM_NM.addTextChangedListener(Activity_DA121T0I02.this);

		_edtITM_CD.setFocusable(true);
		_edtITM_CD.addTextChangedListener(_textWatcher);

		_listView.setOnItemClickListener(this);

		_listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				if (_resMgr == null)
					return;

				// `lat` is the count of rows up to the last visible one. For example, first 10
				// plus 8 visible out of 18 gives 18, which equals the total and triggers paging.
				// Later callbacks at 18 are ignored through `_preLast`.
				int lat = firstVisibleItem + visibleItemCount;

				if (lat == totalItemCount && _preLast != lat) {
					Log.d("Last", "Last");

					_preLast = lat;

					Log.d("DIONYSOS XMS LOG", _isPagePoolBusy + ":"
							+ _isPageEnd);

					if (!_isPagePoolBusy && !_isPageEnd) {
						// Fewer than 50 loaded rows means the first page was already the last.
						if (_resMgr.getRowCount() < 50) // 페이지 끝까지 로딩 된
														// 경우
							return;

						_isPagePoolBusy = true;
						// `_page` is raised before `search()`, whose thread reads it into PAGE.
						_page++;
						search();
					}

				}
			}
		});
	}

	private void iniVariables() {
		_resMgr = new BonaJsonManager();
		_reqMgr = new BonaJsonManager();
		// The request headers carry identity values read from local storage and empty criteria.
		// `search()` sends the whole header set as JSON.
		_reqMgr.setHeaderAttribute("gv_dbUid",
				BonaLocalDBUtil.simpleSelectKey(this, 7005));
		_reqMgr.setHeaderAttribute("gv_userId",
				BonaLocalDBUtil.simpleSelectKey(this, 7001));
		_reqMgr.setHeaderAttribute("NODE_CODE",
				BonaLocalDBUtil.simpleSelectKey(this, 7002));
		_reqMgr.setHeaderAttribute("ITM_CD", "");
		_reqMgr.setHeaderAttribute("ITM_NM", "");
		// 바코드
		_reqMgr.setHeaderAttribute("BAR_CD", "");
		_reqMgr.setHeaderAttribute("AMT_FG", "");

		_page = 0;
		_isPagePoolBusy = false;
		_isPageEnd = false;

		_option = BonaLocalDBUtil
				.simpleSelectOption(this, "DA121T0P01_01");
		_reqMgr.setHeaderAttribute("USE_ABB", _option);

		// One stream only. The refusal beep is loaded from `beep_succ`.
		_sound = new SoundPool(1, AudioManager.STREAM_ALARM, 0);
		_failSound = _sound.load(this, R.raw.beep_succ, 1);
		_checkState = CheckState.STAT_READABLE;
	}

	private void loadViewFromData() {

		// Listeners are detached while the fields are restored, so `setText` does not schedule a
		// search.
		_edtITM_CD.removeTextChangedListener(this);
		_edtITM_NM.removeTextChangedListener(this);

		_edtITM_CD
				.setText(_reqMgr.getHeaderAttributeToString("ITM_CD"));
		_edtITM_NM
				.setText(_reqMgr.getHeaderAttributeToString("ITM_NM"));

		_edtITM_CD.addTextChangedListener(this);
		_edtITM_NM.addTextChangedListener(this);

		_adapter = new ul_adapter_activity_da121t0i01_01(
				this, _resMgr);

		_listView.setAdapter(_adapter);

		// The preselected row comes from the SELECTED_ROW_POS extra, default 0, and is applied as
		// a click only when rows exist.
		_adapter.setSelecteRow(getIntent().getIntExtra("SELECTED_ROW_POS", 0));

		if (_resMgr.getRowCount() > 0)
			onItemClick(null, null, _adapter.getSelectedRow(),
					_adapter.getSelectedRow());

	}

	private void search() {

		// BUSY is set synchronously on the caller's thread, so a second call made before the
		// thread finishes is refused with a beep.
		if (_checkState != CheckState.STAT_READABLE) {
			_sound.play(_failSound, 1, 1, 1, 0, 1);
			return;
		}
		_checkState = CheckState.STAT_BUSY;

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					_reqMgr.setHeaderAttribute("PAGE", _page);

					// 조회 조건이 없으면 목록 초기화
					if (_reqMgr.getHeaderAttribute("ITM_CD").equals("")
							&& _reqMgr.getHeaderAttribute("ITM_NM").equals("")) {
						_handler.sendEmptyMessage(99);
						return;
					}
					else  {
						Message message = new Message();
						message.what = 2;
						_handler.sendMessage(message);

						// The network call runs off the main thread. A null result is reported as
						// message 3, and otherwise the first returned string is parsed as the
						// response.
						String[] returnString = BonaFspNet.transaction(
								getGlobalVariable("dionysos_server"), "xms",
								"da121t0i02_s01", _reqMgr.getJSONString());

						if (returnString == null) {
							_handler.sendEmptyMessage(3);
							return;
						}

						message = new Message();
						message.what = 1;
						message.obj = new BonaJsonManager(returnString[0]);
						_handler.sendMessage(message);
					}

				} catch (Exception e) {
					// Any failure, including a parse error, sends message 3, which resets the busy
					// state and paging flag.
					hideProgressDialog();
					e.printStackTrace();
					_handler.sendEmptyMessage(3);
					return;
				}
			}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (_reqMgr == null)
			return;

		if (_resMgr == null)
			_resMgr = new BonaJsonManager();
	}

	@Override
	public void onClick(View v) {
		// After the double-click guard the switch has no cases, so clicks do nothing more.
		if (!multiClickCheck())
			return;
		switch (v.getId()) {

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only records the selection in the adapter.
		_adapter.setSelecteRow(position);
	}

	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String tag) {
		// A permission alert closes the screen, and the base handling still runs afterwards.
		if (tag.equals("EXIT_ACTIVITY")) {
			finish();
		}
		super.onAlertDialog(dialog, which, tag);
	}

	@Override
	public void onDateDialogReturn(String tag, String date1, String date2) {
		super.onDateDialogReturn(tag, date1, date2);
	}

	@Override
	public void onDialogReturn(String tag, String value) {
	}

	@Override
	public void onCommCdDialogReturn(String tag, String cdNum, String cdNm,
			String others) {
	}

	@Override
	public void onComboDialogReturn(String tag, String cd, String nm,
			String subCd) {
	}

	@Override
	public void onSaleCustDialogReturn(String tag, String cust_cd,
			String cust_nm, String owner_nm, String bus_no, String job_cd,
			String ceo_nm) {
	}

	@Override
	public void onNumberCdDialogReturn(String tag, long result, String symbol) {

	}

	@Override
	public void onQuantityCdDialogReturn(String tag, String currCd,
			int currIdx, int count, String amount) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds the views and restores the fields and list from `_reqMgr` and `_resMgr`, which
		// keep their contents.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
				|| newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			initLayout();
			loadViewFromData();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item id 4. `onOptionsItemSelected` does not act on it and returns false.
		menu.add(0, 4, 0, "매출 일괄출력");

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		item.getItemId();

		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		// The focus and identity checks pick the field being edited. The code is trimmed and the
		// name is not. Each accepted edit resets paging and restarts the timer, so typing "ab"
		// quickly gives one search 800 ms after "b".
		if (_edtITM_CD.isFocused() && s == _edtITM_CD.getText())
			_reqMgr.setHeaderAttribute("ITM_CD", s.toString().trim());
		else if (_edtITM_NM.isFocused() && s == _edtITM_NM.getText())
			_reqMgr.setHeaderAttribute("ITM_NM", s.toString());
		else
			return;

		if (_handler.hasMessages(HANDLER_SEARCH_START))
			_handler.removeMessages(HANDLER_SEARCH_START);

		_page = 0;
		_isPagePoolBusy = false;
		_isPageEnd = false;

		_handler.sendEmptyMessageDelayed(HANDLER_SEARCH_START, 800);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("KEY IN", ((char) event.getUnicodeChar()) + "");

		// 숫자 키 입력 시 품목코드 입력란으로 이동
		if ((keyCode >= 7) && (keyCode <= 16)) {
			if (this.getCurrentFocus() != _edtITM_CD) {
				_edtITM_CD.requestFocus();
				_edtITM_CD.setCursorVisible(true); // 커서 보이게

				try {
					_edtITM_CD.setText("" + ((char) event.getUnicodeChar()));
					_edtITM_CD.setSelection(1);
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Pending delayed messages are dropped so no search starts after destruction, then the
		// sound pool is released.
		if (_handler.hasMessages(HANDLER_BEGIN_BARCODE_CHECK)) {
			_handler.removeMessages(HANDLER_BEGIN_BARCODE_CHECK);
		}

		if (_handler.hasMessages(HANDLER_SEARCH_START)) {
			_handler.removeMessages(HANDLER_SEARCH_START);
		}

		_sound.release();

		super.onDestroy();
	}

	enum CheckState {
		STAT_NONE, STAT_READABLE, STAT_BUSY
	}

}
