/*
 * Shows one sale slip's master and detail rows fetched from a remote transaction service, lets the
 * user tick rows and mark them delivered, and prints the slip on a Bluetooth printer. Worker
 * threads post replies to _handler using the message codes declared below. The handler parses the
 * reply, rebuilds the list adapter and totals, then asks for a token so that onAuthSuccessReturn
 * can fetch external order numbers for each row. Delivery runs two steps for each ticked row: a
 * Retrofit status patch, then, if the patch succeeds, a server update whose reply triggers a fresh
 * search. Printing and Bluetooth callbacks go to _printerUtil, which reports back through the same
 * handler.
 */
package com.ixtetec.mobile.dionysos.xms.activity;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.entity.invoice.Entity_Invoice;
import com.ixtetec.mobile.dionysos.xms.entity.sale.Entity_SaleDetail;
import com.ixtetec.mobile.dionysos.xms.entity.sale.Entity_SaleMaster;
import com.ixtetec.mobile.dionysos.xms.entity.smartorder.OrderNo.PatchOrdStat;
import com.ixtetec.mobile.dionysos.xms.report.printHeaderFooter;
import com.ixtetec.mobile.dionysos.xms.report.printSale;
import com.ixtetec.mobile.dionysos.xms.restApi.RestApiAuth;
import com.ixtetec.mobile.dionysos.xms.restApi.RestApiClientAuth;
import com.ixtetec.mobile.dionysos.xms.restApi.RestApiClientSo;
import com.ixtetec.mobile.dionysos.xms.restApi.RestApiSo;
import com.ixtetec.mobile.dionysos.xms.ul.adapter.ul_adapter_activity_da251t0e02_gj;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.xms.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaStringUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens for clicks on its own buttons and list rows, and is the Bluetooth callback target that
 * the printer helper calls back into.
 */
public class Activity_DA251T0E02_GJ extends Activity_Base implements
		View.OnClickListener, AdapterView.OnItemClickListener, IActivity_Bluetooth {

	/**
	 * The master row on screen; setNewMaster, setLinkedNewMaster or a search reply replace it with
	 * a new object.
	 */
	Entity_SaleMaster _entitySaleMaster;
	Entity_SaleDetail _entitySaleDetail;
	Entity_Invoice _entityInvoice;
	/**
	 * Detail rows behind both the list adapter and the totals; a DLIVY_STAT_CHK of "1" marks a row
	 * as ticked for delivery, and getGjOrderNo writes order numbers into these same objects.
	 */
	ArrayList<Entity_SaleDetail> _arrEntitySaleDetail;

	EditText _calSAL_DT, _cboCUST_CD, _cboSAL_CHRG_CD, _cboSAL_TYP;

	ListView _listView;
	ul_adapter_activity_da251t0e02_gj _adapter;

	TextView _tvTOT_AMT, _tvTOT_QTY;
	/**
	 * Request builder shared by searchMaster and setMgrMasterDetail; each call replaces it, so a
	 * request has to be serialized before another call can overwrite it.
	 */
	BonaJsonManager _reqMgr;
	Button  _btnPrint,_btnDELIVY;
	Button.OnClickListener _closedListener;		// takes the delivery button's taps on closed data

	BonaBXPrinterUtil _printerUtil;

	/**
	 * Message codes for _handler; searchMaster sends its argument back as the reply code, so codes
	 * 1 and 10 both reach the parsing branch.
	 */
	final int HANDLER_SEARCH_MASTER_FROM_SALE = 1;
	final int HANDLER_UPDATE_MASTER_FROM_SALE = 2;

	final int HANDLER_ERROR_OCCOR = 10;
	final int HANDLER_ERROR_OCCOR_PROC = 11;

	boolean _isChainData = false;
	private RestApiClientSo retrofitClientSo;
	private RestApiSo apiSo;
	private RestApiClientAuth retrofitClientAuth;
	private RestApiAuth apiAuth;
	private CheckBox cbAll;
	/**
	 * Each message first hides the progress dialog, so callers show the dialog before starting
	 * work and count on the reply to close it.
	 */
	Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			hideProgressDialog();

			Log.d("CHECK", msg.what+"");

			switch (msg.what) {

			case HANDLER_SEARCH_MASTER_FROM_SALE:
			case HANDLER_ERROR_OCCOR:
				// obj is the String[] from BonaFspNet.transaction: element 0 holds the master JSON
				// and its error code, element 1 holds the detail JSON.
				String[] arrMsg = (String[]) msg.obj;

				if (!checkRespMsg(arrMsg))
					return;
				String errMsg = BonaStringUtil.getErrorFromJson(arrMsg[0]);
				// Any code other than "0000" is shown to the user and stops processing, so the
				// data already on screen stays as it was.
				if (!errMsg.equals("0000")) {
					showAlert(errMsg);
					return;
				}
				try {

					ArrayList<Entity_SaleMaster> arrEntity = BonaStringUtil
							.getJasonToEntity(arrMsg[0],
									Entity_SaleMaster.class);
					// No master row means the slip named in the TEMP_ variables was not returned,
					// so a master is built from those variables with an empty detail list.
					if (arrEntity.size() == 0) {
						setLinkedNewMaster();
						loadViewFromData();

					} else {

						_entitySaleMaster = arrEntity.get(0);

						_arrEntitySaleDetail = BonaStringUtil.getJasonToEntity(
								arrMsg[1], Entity_SaleDetail.class);

						System.out.println("_arrEntitySaleDetail size = "
								+ _arrEntitySaleDetail.size());
					}

				} catch (Exception e) {
					e.printStackTrace();
					showAlert("파싱 에러 ");
					return;
				}
				loadViewFromData();
				loadViewSumPanel();
				// onAuthSuccessReturn answers request code 8103 by calling getGjOrderNo, so order
				// numbers are fetched only after the details are on screen.
				getToken(8103);
				break;
			case HANDLER_UPDATE_MASTER_FROM_SALE:
				String[] arrUpdMsg = (String[]) msg.obj;

				if (!checkRespMsg(arrUpdMsg))
					return;
				String updErrMsg = BonaStringUtil.getErrorFromJson(arrUpdMsg[0]);
				if (!updErrMsg.equals("0000")) {
					showAlert(updErrMsg);
					return;
				}
				// 출고 처리 후 재조회
				cbAll.setChecked(false);
				// Uses code 1, so the TEMP_ variables, not the current master, decide which slip
				// is read again.
				searchMaster(HANDLER_SEARCH_MASTER_FROM_SALE);
				break;
			// searchMaster sends this code when the master has no slip number to read again; the
			// list is emptied in place, so the adapter already on screen shows the empty state.
			case HANDLER_ERROR_OCCOR_PROC:
				_arrEntitySaleDetail.clear();
				_adapter.notifyDataSetChanged();
				hideProgressDialog();
				break;
			// 프린터 연결 완료
			case 6201:
				Log.d("CHECK", "case ");
				hideProgressDialog();
				Toast.makeText(getApplicationContext(), "프린터와 연결되었습니다.",
						Toast.LENGTH_SHORT).show();
				// Printing starts only once the helper reports the connection, which is why
				// startPrint itself prints nothing.
				goPrint();
				break;
			default:
				// Codes not handled here, including the 6200 that goPrint sends when it finishes,
				// go to the printer helper.
				_printerUtil.checkHandleMessage(msg);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		initLayout();
		iniVariables();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {

		// 일정화면 표시되고 난후
		super.onPostCreate(savedInstanceState);
		// An existing slip is loaded only when both TEMP_SAL_DT and TEMP_SAL_NO are non-empty;
		// otherwise a new master is opened, and only if system option A502 is "Y".
		if (!(BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_DT")
				.equals(""))
				&& !(BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_NO")
						.equals(""))) {

			searchMaster(1);

		} else {

			// 신규모드 인경우 입력자격 여부 확인.
			if (!(BonaLocalDBUtil.simpleSelectSystemOption(this, "A502")
					.equals("Y"))) {
				// The EXIT_ACTIVITY tag makes onAlertDialog finish the activity once the alert is
				// answered.
				showAlert("매출전표에 대한 접근권한이 없습니다.", "EXIT_ACTIVITY");
				return;
			}

			setNewMaster();
			loadViewFromData();
		}

		try {
			String isClosed = getIntent().getStringExtra("IS_CLOSED");
			String isPDAClosed = getIntent().getStringExtra("IS_PDA_CLOSED");

			// When either extra is "Y", the delivery button gets a listener that only shows the
			// matching closed alert, so its taps no longer reach onClick or start a delivery.
			if (isClosed.equals("Y") || isPDAClosed.equals("Y")) {

				_closedListener = new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						String isClosed = getIntent().getStringExtra(
								"IS_CLOSED");
						if (isClosed.equals("Y")) {
							showAlert("마감된 자료입니다.");
							return;
						}
						String isPDAClosed = getIntent().getStringExtra(
								"IS_PDA_CLOSED");
						if (isPDAClosed.equals("Y")) {
							showAlert("PDA 마감된 자료입니다.");
							return;
						}

					}
				};
				_btnDELIVY.setOnClickListener(_closedListener);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Inflates the layout and binds each view field and listener again; onConfigurationChanged
	 * also calls this, so any listener set elsewhere must be applied again afterwards.
	 */
	public void initLayout() {

		setContentView(R.layout.activity_da251t0e02_gj);

		_calSAL_DT = (EditText) findViewById(R.id.cal_da251t0e02_SAL_DT);
		_cboCUST_CD = (EditText) findViewById(R.id.cbo_da251t0e02_CUST_CD);
		_cboSAL_CHRG_CD = (EditText) findViewById(R.id.cbo_da251t0e02_SAL_CHRG_CD);
		_cboSAL_TYP = (EditText) findViewById(R.id.cbo_da251t0e02_SAL_TYP);

		_tvTOT_AMT = (TextView) findViewById(R.id.tv_da251t0e02_TOT_AMT);
		_tvTOT_QTY = (TextView) findViewById(R.id.tv_da251t0e02_TOT_QTY);

		cbAll = findViewById(R.id.da251t0e02_cb_all);
		// The select-all box shares the activity's onClick, where it skips multiClickCheck.
		cbAll.setOnClickListener(this);

		_btnDELIVY = (Button) findViewById(R.id.btn_da251t0e02_gj_delivy);

		_btnDELIVY.setOnClickListener(this);

		_btnPrint = (Button) findViewById(R.id.btn_da251t0e02_gj_print);
		_btnPrint.setOnClickListener(this);

		_listView = (ListView) findViewById(R.id.lv_da251t0e02);

		_listView.setOnItemClickListener(this);



	}

	private void iniVariables() {

		_entitySaleMaster = new Entity_SaleMaster();
		_entitySaleDetail = new Entity_SaleDetail();
		_entityInvoice = new Entity_Invoice();
		_arrEntitySaleDetail = new ArrayList<Entity_SaleDetail>();

		// Passing _handler means the helper's connection events, such as 6201, arrive in
		// handleMessage.
		_printerUtil = new BonaBXPrinterUtil(this, _handler, true);
	}

	private void setNewMaster() {

		_entitySaleMaster = new Entity_SaleMaster();
		_entitySaleDetail = new Entity_SaleDetail();

		_arrEntitySaleDetail = new ArrayList<Entity_SaleDetail>();

		// Keeps only the first eight characters of BonaDateUtil.getDate() as the sale date.
		_entitySaleMaster.setSAL_DT(BonaDateUtil.getDate().substring(0, 8));

		// 매출타입 : 매출고정
		_entitySaleMaster.setSAL_TYP("10");
		_entitySaleMaster.setSAL_TYP_NM("매출");
		String custCD = getIntent().getStringExtra("CUST_CD");
		String custNM = getIntent().getStringExtra("CUST_NM");

		String salChrgCD = getIntent().getStringExtra("SAL_CHRG_CD");
		String salChrgNM = getIntent().getStringExtra("SAL_CHRG_NM");

		if (custCD == null)
			custCD = "";
		if (custNM == null)
			custNM = "";
		// Sales-charge extras that are absent fall back to the first row of
		// GLOBAL_DATA_SAL_CHRG_CD.
		if (salChrgCD == null) {

			salChrgCD = BonaLocalDBUtil.simpleSelectOne(
					this,
					"SELECT SAL_CHRG_CD FROM GLOBAL_DATA_SAL_CHRG_CD WHERE ROWID=1");

		}
		if (salChrgNM == null) {
			salChrgNM = BonaLocalDBUtil.simpleSelectOne(
					this,
					"SELECT SAL_CHRG_NM FROM GLOBAL_DATA_SAL_CHRG_CD WHERE ROWID=1");
		}

		_entitySaleMaster.setCUST_CD(custCD);
		_entitySaleMaster.setCUST_NM(custNM);
		_entitySaleMaster.setSAL_CHRG_CD(salChrgCD);
		_entitySaleMaster.setSAL_CHRG_NM(salChrgNM);
		// CAR_CD must be set before the next line reads it back to look up its name in
		// GLOBAL_DATA_CAR_WH_CD; the warehouse pair below follows the same order. CAR_CD comes
		// from the WH_CD column, WH_CD from WK_WH_CD.
		_entitySaleMaster.setCAR_CD(BonaLocalDBUtil
				.simpleSelectOne(this,
						"SELECT WH_CD FROM GLOBAL_DATA_SAL_CHRG_CD WHERE ROWID=1"));
		_entitySaleMaster.setCAR_NM(BonaLocalDBUtil.simpleSelectOne(this,
				"SELECT WH_NM FROM GLOBAL_DATA_CAR_WH_CD WHERE WH_CD='"
						+ _entitySaleMaster.getCAR_CD() + "' "));
		_entitySaleMaster.setWH_CD(BonaLocalDBUtil
				.simpleSelectOne(this,
						"SELECT WK_WH_CD FROM GLOBAL_DATA_SAL_CHRG_CD WHERE ROWID=1"));
		_entitySaleMaster.setWH_NM(BonaLocalDBUtil.simpleSelectOne(this,
				"SELECT WH_NM FROM GLOBAL_DATA_CAR_WH_CD WHERE WH_CD='"
						+ _entitySaleMaster.getWH_CD() + "' "));
	}

	/**
	 * Builds a master from the TEMP_ local variables; only the date falls back to today when its
	 * variable is empty, and the other fields take whatever the variables hold.
	 */
	private void setLinkedNewMaster() {

		_entitySaleMaster = new Entity_SaleMaster();
		_entitySaleDetail = new Entity_SaleDetail();
		_arrEntitySaleDetail = new ArrayList<Entity_SaleDetail>();

		if (BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_DT").equals(
				""))
			_entitySaleMaster.setSAL_DT(BonaDateUtil.getDate().substring(0, 8));
		else
			_entitySaleMaster.setSAL_DT(BonaLocalDBUtil.simpleSelectVariable(
					this, "TEMP_SAL_DT"));

		// 매출타입 : 매출고정
		_entitySaleMaster.setSAL_TYP("10");
		_entitySaleMaster.setSAL_TYP_NM("매출");

		_entitySaleMaster.setCUST_CD(BonaLocalDBUtil.simpleSelectVariable(this,
				"TEMP_CUST_CD"));
		_entitySaleMaster.setCUST_NM(BonaLocalDBUtil.simpleSelectVariable(this,
				"TEMP_CUST_NM"));

		_entitySaleMaster.setRETRV_RCPT_AUTO_REFLCT_YN(BonaLocalDBUtil
				.simpleSelectVariable(this, "TEMP_RETRV_RCPT_AUTO_REFLCT_YN"));
		_entitySaleMaster.setSAL_CHRG_CD(BonaLocalDBUtil.simpleSelectVariable(
				this, "TEMP_SAL_CHRG_CD"));
		_entitySaleMaster.setSAL_CHRG_NM(BonaLocalDBUtil.simpleSelectVariable(
				this, "TEMP_SAL_CHRG_NM"));
		_entitySaleMaster.setCAR_CD(BonaLocalDBUtil
				.simpleSelectOne(this,
						"SELECT WH_CD FROM GLOBAL_DATA_SAL_CHRG_CD WHERE ROWID=1"));
		_entitySaleMaster.setCAR_NM(BonaLocalDBUtil.simpleSelectOne(this,
				"SELECT WH_NM FROM GLOBAL_DATA_CAR_WH_CD WHERE WH_CD='"
						+ _entitySaleMaster.getCAR_CD() + "' "));
		_entitySaleMaster.setWH_CD(BonaLocalDBUtil
				.simpleSelectOne(this,
						"SELECT WK_WH_CD FROM GLOBAL_DATA_SAL_CHRG_CD WHERE ROWID=1"));
		_entitySaleMaster.setWH_NM(BonaLocalDBUtil.simpleSelectOne(this,
				"SELECT WH_NM FROM GLOBAL_DATA_CAR_WH_CD WHERE WH_CD='"
						+ _entitySaleMaster.getWH_CD() + "' "));
	}

	/**
	 * Copies the master's names into the header fields and builds the adapter again over the
	 * current _arrEntitySaleDetail, so it must run after that list is replaced.
	 */
	private void loadViewFromData() {

		System.out.println("_entitySaleMaster.getSAL_DT() : "
				+ _entitySaleMaster.getSAL_DT());
		System.out.println("_entitySaleMaster.getCUST_NM() : "
				+ _entitySaleMaster.getCUST_NM());
		System.out.println("_entitySaleMaster.getSAL_CHRG_NM() : "
				+ _entitySaleMaster.getSAL_CHRG_NM());
		System.out.println("_entitySaleMaster.getSAL_TYP_NM() : "
				+ _entitySaleMaster.getSAL_TYP_NM());

		_calSAL_DT.setText(BonaDateUtil.stringToFormatDate(_entitySaleMaster
				.getSAL_DT()));
		_cboCUST_CD.setText(_entitySaleMaster.getCUST_NM());
		_cboSAL_CHRG_CD.setText(_entitySaleMaster.getSAL_CHRG_NM());
		_cboSAL_TYP.setText(_entitySaleMaster.getSAL_TYP_NM());
		setAdpapter();

	}

	private void loadViewSumPanel() {

		// Adds up all detail rows, the amount as a long and the quantities as ints. Example:
		// TOT_AMT 1200 and 3300, BOX_QTY 2 and 1, BOTL_QTY 0 and 6 give 4500 for longToStringComma
		// and "3BOX  / 6EA".
		long totGridAmt = 0;
		int boxQty = 0;
		int botlQty = 0;

		for (int i = 0; i < _arrEntitySaleDetail.size(); i++) {
			totGridAmt += _arrEntitySaleDetail.get(i).getTOT_AMT();
			boxQty += _arrEntitySaleDetail.get(i).getBOX_QTY();
			botlQty += _arrEntitySaleDetail.get(i).getBOTL_QTY();
		}

		_tvTOT_AMT.setText("총계 : "
				+ BonaNumberUtil.longToStringComma(totGridAmt) + "원");

		_tvTOT_QTY.setText(boxQty + "BOX  / " + botlQty + "EA");
	}

	// 원격 서버쪽으로 서비스를 요청한다.
	private void searchMaster(final int what) {

		// The argument picks the keys and comes back as the reply code: 1 takes DT, NO and CUST_CD
		// from the TEMP_ variables, 10 takes them from the current master, and any other value
		// sends only the global headers.
		String message = "디오니소스 서버 조회중...";
		showProgressDialog(message);
		_reqMgr = new BonaJsonManager();

		// The three global headers come from local keys 7005, 7001 and 7002 and are set on the
		// calling thread; the worker adds the slip keys later.
		_reqMgr.setHeaderAttribute("gv_dbUid",
				BonaLocalDBUtil.simpleSelectKey(this, 7005));
		_reqMgr.setHeaderAttribute("gv_userId",
				BonaLocalDBUtil.simpleSelectKey(this, 7001));
		_reqMgr.setHeaderAttribute("NODE_CODE",
				BonaLocalDBUtil.simpleSelectKey(this, 7002));

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (what == HANDLER_SEARCH_MASTER_FROM_SALE) {
						_reqMgr.setHeaderAttribute("DT", BonaLocalDBUtil
								.simpleSelectVariable(
										Activity_DA251T0E02_GJ.this,
										"TEMP_SAL_DT"));
						_reqMgr.setHeaderAttribute("NO", BonaLocalDBUtil
								.simpleSelectVariable(
										Activity_DA251T0E02_GJ.this,
										"TEMP_SAL_NO"));
						_reqMgr.setHeaderAttribute("CUST_CD",
								BonaLocalDBUtil.simpleSelectVariable(
										Activity_DA251T0E02_GJ.this,
										"TEMP_CUST_CD"));
						_reqMgr.setHeaderAttribute("serachFlag", "1");
					} else if (what == HANDLER_ERROR_OCCOR) { // 저장중 오류 발생한
																// 경우 처리.

						if (_entitySaleMaster.getSAL_NO().equals("")) { // 마스터가
																		// 존재하지
																		// 않는
																		// 경우.
							_handler.sendEmptyMessage(HANDLER_ERROR_OCCOR_PROC);
							// With no slip number the network call is skipped; the handler still
							// hides the dialog when it gets this code.
							return;
						}

						_reqMgr.setHeaderAttribute("DT",
								_entitySaleMaster.getSAL_DT());
						_reqMgr.setHeaderAttribute("NO",
								_entitySaleMaster.getSAL_NO());
						_reqMgr.setHeaderAttribute("CUST_CD",
								_entitySaleMaster.getCUST_CD());
						_reqMgr.setHeaderAttribute("serachFlag", "1");
					}

					Message msg = new Message();
					msg.what = what;
					// Blocking call on the worker thread to service "xms", transaction
					// "da251t0e02_s01", at the address held in global variable dionysos_server.
					msg.obj = BonaFspNet
							.transaction(getGlobalVariable("dionysos_server"),
									"xms", "da251t0e02_s01",
									_reqMgr.getJSONString());
					_handler.sendMessage(msg);

				} catch (UnsupportedEncodingException e) {
					hideProgressDialog();
					e.printStackTrace();
				}
			}
		}).start();

	}

	@Override
	public void onClick(View view) {

		// Each click except select-all must pass multiClickCheck first, so quick repeat taps on
		// buttons are dropped while the checkbox toggles freely.
		if (view.getId() != R.id.da251t0e02_cb_all && !multiClickCheck())
			return;

		switch (view.getId()) {

		case R.id.btn_da251t0e02_gj_delivy:
			// onSaveCheck only confirms that at least one row is ticked; patchGjOrderStat filters
			// the ticked rows itself.
			if(onSaveCheck()){
				patchGjOrderStat(_arrEntitySaleDetail);
			}else{
				showAlert("선택된 데이터가 없습니다.");
			}


			break;

		case R.id.btn_da251t0e02_gj_print:
			startPrint();
			break;

		case R.id.da251t0e02_cb_all:
			// Applies the box's new state to each row through the adapter.
			_adapter.setAllChecked(cbAll.isChecked());
			break;
		}

	}

	@Override
	public void onItemClick(android.widget.AdapterView<?> parent, View view,
			int position, long id) {

		if (!multiClickCheck())
			return;

		// Tapping a row only moves the adapter's selection; nothing is loaded or sent.
		_adapter.setSelecteRow(position);
	}

	@Override
	public void onCustomDialogDismiss() {

	}

	// 선택된 상세 건의 출고 처리를 서버로 전송한다.
	private void save(Entity_SaleDetail saveEntity) throws InterruptedException {

		// Called from a patch callback for one ticked row; the 100 ms pause runs on the calling
		// thread before the request is built.
		String message = "잠시 기다려 주십시오...";
		showProgressDialog(message);
		
		Thread.sleep(100);

		setMgrMasterDetail(saveEntity);
		// Serialized before the thread starts, because a later save call replaces _reqMgr through
		// setMgrMasterDetail.
		final String reqJson = _reqMgr.getJSONString();

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String[] responseData = null;
					// The worker builds its request from the JSON that setMgrMasterDetail
					// placed in _reqMgr for this row.
					BonaJsonManager xmlReqMgr = new BonaJsonManager(reqJson);

					System.out.println("_arrEntitySaleDetail size = "
							+ _arrEntitySaleDetail.size());

					//전송할 ID 지정.
					String trnsID = "updGjDeli";

					// Sends transaction updGjDeli; the reply goes to
					// HANDLER_UPDATE_MASTER_FROM_SALE, which checks the error code and reads the
					// slip again.
					responseData = BonaFspNet.transaction(
							getGlobalVariable("dionysos_server"), "xms", trnsID,
							xmlReqMgr.getJSONString());
					Message msg;
					msg = new Message();
					msg.what = HANDLER_UPDATE_MASTER_FROM_SALE;
					msg.obj = responseData;
					_handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					// The failure is posted so the dialog and alert run on the handler's thread;
					// the ERROR_CLEAR tag makes onAlertDialog read the slip again through
					// searchMaster(HANDLER_ERROR_OCCOR).
					_handler.post(new Runnable() {
						@Override
						public void run() {
							hideProgressDialog();
							showAlert("저장 중 오류가 발생했습니다.", "ERROR_CLEAR");
						}
					});
				}
			}
		}).start();

	}

	private void startPrint() {

		// Only asks the helper to connect; printing happens in goPrint once handleMessage gets
		// 6201.
		_printerUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.PRINTER);
	}

	private void goPrint() {

		// Prints the header from _entityInvoice, the body only when there are detail rows, then
		// the footer, all through the connected helper.
		printHeaderFooter printHF = new printHeaderFooter();

		try {

			// 1. 인쇄 헤더 출력.
			printHF.printHeader(this, _printerUtil, _entityInvoice);

			// 2. 명세서 출력
			if (_arrEntitySaleDetail != null) {
				if (_arrEntitySaleDetail.size() > 0) {
					new printSale(this, _printerUtil, _arrEntitySaleDetail,
							false);
				}
			}

			// 3. 인쇄 Footer 출력.
			printHF.printFooterAll(this, _printerUtil);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Sent whether or not printing threw; handleMessage passes 6200 on to _printerUtil.
		_handler.sendEmptyMessage(6200);

	}

	private void setMgrMasterDetail(Entity_SaleDetail saveEntity) {

		// Replaces the shared builder; a single detail row's order date, order number, customer
		// and item fill the updGjDeli request that save sends.
		_reqMgr = new BonaJsonManager();

		// 미리 정의된 Global 변수 세팅.
		_reqMgr.setHeaderAttribute("gv_dbUid",
				BonaLocalDBUtil.simpleSelectKey(this, 7005));
		_reqMgr.setHeaderAttribute("gv_userId",
				BonaLocalDBUtil.simpleSelectKey(this, 7001));
		_reqMgr.setHeaderAttribute("NODE_CODE",
				BonaLocalDBUtil.simpleSelectKey(this, 7002));

		_reqMgr.setHeaderAttribute("ORD_DT", saveEntity.getORD_DT());
		_reqMgr.setHeaderAttribute("ORD_NO", saveEntity.getORD_NO());
		_reqMgr.setHeaderAttribute("CUST_CD", saveEntity.getCUST_CD());
		_reqMgr.setHeaderAttribute("ITM_CD", saveEntity.getITM_CD());
	}

	@Override
	public void onDialogReturn(String returnID, String selectedID) {
		super.onDialogReturn(returnID, selectedID);

	}

	@Override
	public void onAlertDialog(DialogInterface dialog, int buttonType,
			String gubun) {

		// EXIT_FORM skips both branches; every tag still reaches the base handler afterwards.
		if (!gubun.equals("EXIT_FORM")) {

			if (gubun.equals("ERROR_CLEAR")) {
				searchMaster(HANDLER_ERROR_OCCOR);
			} else if (gubun.equals("EXIT_ACTIVITY")) {
				finish();
			}
		}
		super.onAlertDialog(dialog, buttonType, gubun);

	}

	@Override
	public void onListViewItemClick(String gubun, Object obj, String billCase) {

		if (!multiClickCheck())
			return;
		// obj must carry the row index as decimal text for parseInt.
		String selectValue = obj.toString();
		int selectRow = Integer.parseInt(selectValue);

		_adapter.setSelecteRow(selectRow);

		try {
			// The closed checks run after the row is selected and only show an alert; IS_CLOSED is
			// checked before IS_PDA_CLOSED, and an absent extra ends in the caught
			// NullPointerException with no alert.
			String isClosed = getIntent().getStringExtra("IS_CLOSED");

			if (isClosed.equals("Y")) {

				showAlert("마감된 자료입니다.");
				return;

			}

			String isPDAClosed = getIntent().getStringExtra("IS_PDA_CLOSED");
			if (isPDAClosed.equals("Y")) {

				showAlert("PDA 마감된 자료입니다.");
			}
		} catch (NullPointerException e) {
		}
	}

	// 가로, 세로 회전시 수행됨.
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Inflating the layout again gives new views, so the closed-data listener goes back on the
		// new delivery button and the screen is refilled from the entities in memory, with no
		// server call.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
				|| newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			initLayout();
			if (_closedListener != null) _btnDELIVY.setOnClickListener(_closedListener);

			loadViewFromData();
			loadViewSumPanel();
		}
	}

	@Override
	protected void onDestroy() {
		// The printer helper is released before the base class tears down.
		if (_printerUtil != null) {
			_printerUtil.Destroy();
		}

		super.onDestroy();
	}

	/**
	 * Runs after each search and after each order-number reply; each call builds a new adapter and
	 * resets the selection to the SELECTED_ROW_POS extra (0 when absent), replacing any row the
	 * user tapped.
	 */
	private void setAdpapter() {

		_adapter = new ul_adapter_activity_da251t0e02_gj(Activity_DA251T0E02_GJ.this,
				_arrEntitySaleDetail,
				BonaLocalDBUtil.simpleSelectOption(this, "DA251T0R01_10"));

		_listView.setAdapter(_adapter);
		_adapter.setSelecteRow(getIntent().getIntExtra("SELECTED_ROW_POS", 0));
	}

	private void getGjOrderNo(ArrayList<Entity_SaleDetail> arrSaleDetail) {
		// A null client ends the method quietly, with no alert.
		retrofitClientSo = RestApiClientSo.getInstance("SO_APP_ID_PLACEHOLDER");
		if(retrofitClientSo == null) return;
		apiSo = RestApiClientSo.getapiSo();

		// Only rows that checkCallGJAPI accepts are queried, one asynchronous call each, and
		// replies may come back in any order.
		if(!getPreferences("AUTHTOKEN").equals("")){
			for(int i= 0 ; i < arrSaleDetail.size(); i++){

				if(BonaStringUtil.checkCallGJAPI(arrSaleDetail.get(i).getORD_NO(), arrSaleDetail.get(i).getORD_DT())){

					// Copy of the loop index for the callback, which writes the order number into
					// that same row.
					int finalI = i;
					// The customer argument is local key 7005 with every "CUST_" removed, for
					// example "CUST_A1" becomes "A1"; the order date goes through
					// stringToFormatDate.
					apiSo.getOrderNo(
									getPreferences("AUTHTOKEN"),
									BonaLocalDBUtil.simpleSelectKey(this, 7005).replace("CUST_","") ,
									BonaDateUtil.stringToFormatDate(arrSaleDetail.get(i).getORD_DT()),
									arrSaleDetail.get(i).getORD_NO(),
									arrSaleDetail.get(i).getITM_CD())
							.enqueue(new Callback<ResponseBody>() {
								@Override
								public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
									if (response.isSuccessful()) {
										try {
											// A successful body is JSON whose "payload" object
											// holds "order-no"; building the adapter again puts it
											// on screen.
											JSONObject jsonObject = new JSONObject(response.body().string());
											JSONObject payLoadObject = new JSONObject(jsonObject.get("payload").toString());
											arrSaleDetail.get(finalI).setGJOrderNo(payLoadObject.get("order-no").toString());
											setAdpapter();

										} catch (JSONException | IOException e) {
											e.printStackTrace();
										}

									} else {
										try {
											JSONObject jsonObject = new JSONObject(response.errorBody().string());
											// Failure bodies carry an "errors" array; only the
											// first entry's message is shown.
											JSONObject errorObject = (JSONObject) jsonObject.getJSONArray("errors").get(0);
											showAlert(errorObject.get("message").toString());
										} catch (JSONException e) {
											e.printStackTrace();
											showAlert("SO api connect Fail");
										} catch (IOException e) {
											throw new RuntimeException(e);
										}
									}
								}

								@Override
								public void onFailure(Call<ResponseBody> call, Throwable t) {
									showAlert("SO api connect Fail");
								}
							});
				}

			}
		}else {
			showAlert("AUTH api connect Fail");
		}
	}

	/**
	 * Returns true at the first row whose DLIVY_STAT_CHK is "1"; an empty list gives false.
	 */
	private boolean onSaveCheck(){
		boolean check = false;

		for(int i =0 ; i < _arrEntitySaleDetail.size(); i++){
			if(_arrEntitySaleDetail.get(i).getDLIVY_STAT_CHK().equals("1")){
				check = true;
				break;
			}
		}
		return check;
	}

	/**
	 * Handles each ticked row in turn: rows that checkCallGJAPI rejects get an alert and are
	 * skipped, an empty AUTHTOKEN gives an alert for each such row, and the rest get a status
	 * patch followed by save once that patch succeeds.
	 */
	private void patchGjOrderStat(ArrayList<Entity_SaleDetail> arrSaleDetail){
		retrofitClientSo = RestApiClientSo.getInstance("SO_APP_ID_PLACEHOLDER");
		if(retrofitClientSo == null) return;
		apiSo = RestApiClientSo.getapiSo();


		for(int i= 0 ; i < arrSaleDetail.size(); i++){
			if(arrSaleDetail.get(i).getDLIVY_STAT_CHK().equals("1")){
				if(BonaStringUtil.checkCallGJAPI(arrSaleDetail.get(i).getORD_NO(), arrSaleDetail.get(i).getORD_DT())){
					if(!getPreferences("AUTHTOKEN").equals("")){
						int finalI = i;



						// PatchOrdStat carries the customer key, the formatted order date and the
						// order number; unlike getGjOrderNo, it sends no item code.
						apiSo.patchOrdStat(getPreferences("AUTHTOKEN"),
										new PatchOrdStat(BonaLocalDBUtil.simpleSelectKey(this, 7005).replace("CUST_","") ,
												BonaDateUtil.stringToFormatDate(arrSaleDetail.get(i).getORD_DT()),
												arrSaleDetail.get(i).getORD_NO()))
								.enqueue(new Callback<ResponseBody>() {
									@Override
									public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
										if (response.isSuccessful()) {

											try {

												// Each successful patch calls save on its own, so
												// several ticked rows give several updGjDeli
												// requests and as many searches.
												save(arrSaleDetail.get(finalI));

											} catch (InterruptedException e) {
												throw new RuntimeException(e);
											}

										} else {
											try {
												JSONObject jsonObject = new JSONObject(response.errorBody().string());
												// Errors here come from a top-level "message" field,
												// not from the "errors" array that getGjOrderNo
												// reads.
												showAlert(jsonObject.get("message").toString());
											} catch (JSONException | IOException e) {
												e.printStackTrace();
												showAlert("SO api connect Fail");
											}
										}
									}

									@Override
									public void onFailure(Call<ResponseBody> call, Throwable t) {
										showAlert("SO api connect Fail");

									}
								});

						try {
							// Waits 100 ms between patches for consecutive rows, on the thread
							// running this loop.
							Thread.sleep(100);
						} catch (InterruptedException e) {
							throw new RuntimeException(e);
						}
					}else{
						showAlert("AUTH api connect Fail");
					}

				}else{
					showAlert("겟주 주문상품에 변경이 있습니다.");
				}
			}
		}
	}



	@Override
	public void onAuthSuccessReturn(int reqCode) {
		// Only request code 8103 is handled; other codes do nothing.
		switch (reqCode){
			case 8103:
				getGjOrderNo(_arrEntitySaleDetail);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The result reaches the printer helper before the base class sees it.
		_printerUtil.activityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onBluetoothDeviceReturn(BluetoothDevice bd,
			String device_address) {
		// The chosen device is passed to the printer helper unchanged.
		_printerUtil.bluetoothDeviceReturn(bd, device_address);
	}

	@Override
	public void onBluetoothDismiss(String sRet) {
		// Passed to the printer helper unchanged.
		_printerUtil.bluetoothDismiss(sRet);
	}

}
