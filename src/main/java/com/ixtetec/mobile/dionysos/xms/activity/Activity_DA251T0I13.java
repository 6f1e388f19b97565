/*
 * Shows a per-customer balance report fetched from the server for a chosen date, sales person,
 * filter and sort order, as a list with totals, an optional horizontal bar chart in a sliding
 * panel, and a printout. onCreate builds the views, then fills the combo lists and the request
 * header in _reqMgr. onPostCreate checks view permission and calls searchMaster, whose worker
 * thread hands the reply to _handler, which parses it into _arrEntityMaster and calls
 * loadViewFromData. Dialog callbacks write the new choice into the _reqMgr header and query again,
 * except the sort order, which re-sorts locally. The _reqMgr header is both the outgoing request
 * and the source of the texts shown in the header fields.
 */
package com.ixtetec.mobile.dionysos.xms.activity;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_SalChrgCd;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_UserOption;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.xms.entity.report.Entity_DA251T0I13;
import com.ixtetec.mobile.dionysos.xms.report.printDA251T0I13;
import com.ixtetec.mobile.dionysos.xms.report.printHeaderFooter;
import com.ixtetec.mobile.dionysos.xms.ul.adapter.ul_adapter_activity_da251t0i13;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.xms.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.xms.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaStringUtil;
import com.ixtetec.mobile.dionysos.xms.util.CollapseAnimation;
import com.ixtetec.mobile.dionysos.xms.util.ExpandAnimation;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Highlight;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Acts as its own click listener for the header fields and print button, its own chart selection
 * listener, and the Bluetooth callback target whose calls go straight to _printerUtil.
 */
public class Activity_DA251T0I13 extends Activity_Base implements
		View.OnClickListener,
		OnChartValueSelectedListener,
		IActivity_Bluetooth {	
	/**
	 * Message code for the server reply; it must stay distinct from 6201 and from the codes that
	 * fall through to _printerUtil.checkHandleMessage.
	 */
	final int HANDLER_SEARCH_MASTER 		= 1;
	
	RelativeLayout _headerPanel;
	LinearLayout   _slidingPanel;
	ImageView _imgChart;
	/**
	 * Distance in pixels that the chart panel slides, set to 75% of the screen width in
	 * initLayout.
	 */
	int _panelWidth;
	/**
	 * Toggled by the chart icon; the chart is rebuilt only on the collapsed-to-expanded
	 * transition.
	 */
	boolean _isExpanded;
	DisplayMetrics _metrics;
	LinearLayout.LayoutParams _headerPanelParameters;
	FrameLayout.LayoutParams _slidingPanelParameters;
	
	/**
	 * Indices into _arrEntityComboFg and _arrEntityComboOrder read from stored user options, so
	 * they must be 0..3 and 0..1 or the get calls in iniVariables throw.
	 */
	int searchOption1;
	int searchOption2;
	
	EditText _calDT;
	EditText _cboSAL_CHRG_CD;
	EditText _cboFG;
	EditText _cboORDER;
	TextView _edtTOT_AMT;
	TextView _edtTOT_CNT;
	Button _btnPRINT;

	LinearLayout _layLabel;
	
	TextView _edtTOT_AMT_A;
	TextView _edtTOT_AMT_B;
	TextView _edtTOT_AMT_BAL;
	TextView _edtTOT_CNT_BAL;
	LinearLayout _layLabel_TOT;
	LinearLayout _layLabel_TOT_BAL;	
	
	Cd_WheelCombo _cdCombo;
	Cd_WheelDate _cdDate;
	
	// GRID
	ArrayList<Entity_DA251T0I13> _arrEntityMaster;
	ul_adapter_activity_da251t0i13 _adapter;

	
	// 데이터
	BonaJsonManager _reqMgr, _resMgr;
	/**
	 * Sales person rows from the local table, with an "all" entry of empty code appended last;
	 * onComboDialogReturn relies on that entry being the final element.
	 */
	ArrayList<Entity_Combo> 		_arrEntityComboSalChrgCd;
	ArrayList<Entity_Combo>			_arrEntityComboFg;
	ArrayList<Entity_Combo>			_arrEntityComboOrder;
	
	// PRINTER
	BonaBXPrinterUtil				_printerUtil;
	
	// VIEW
	LinearLayout _layListView;
	LinearLayout _layLabel_bal;
	ListView		_listView;
	HorizontalScrollView _horizonView;
	
	ListView		_listView_bal;	
	
	/**
	 * True when system option B210 is "Y"; it selects the balance table and the A/B balance print
	 * question.
	 */
	boolean _isB210 = false;	
	BonaFormAuth _formAuth = new BonaFormAuth();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initLayout must run first because iniVariables changes _horizonView visibility, and
		// loadViewFromHeader reads the header that iniVariables fills.
		initLayout();
		iniVariables();
		loadViewFromHeader();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// When view permission is missing the alert tagged EXIT_ACTIVITY finishes the screen in
		// onAlertDialog, and no search runs.
		if(!_formAuth.isSelectAuth(this)){
			showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
			return;
		}
		searchMaster();
	}
	
	public void initLayout(){
		// Also called from onConfigurationChanged, which re-inflates the layout, so every view
		// field and listener is set again here.
		setContentView(R.layout.activity_da251t0i13);
		
		// HEADER
		_imgChart			= (ImageView) 	findViewById( R.id.img_da251t0i13_CHART );
		_calDT 				= (EditText) 	findViewById( R.id.cal_da251t0i13_DT );
		_cboSAL_CHRG_CD 	= (EditText) 	findViewById( R.id.cbo_da251t0i13_SAL_CHRG_CD );
		_cboFG 				= (EditText) 	findViewById( R.id.cbo_da251t0i13_FG );
		_cboORDER 			= (EditText) 	findViewById( R.id.cbo_da251t0i13_ORDER );
		_edtTOT_AMT			= (TextView) 	findViewById( R.id.tv_da251t0i13_TOT_AMT );
		_edtTOT_CNT 		= (TextView) 	findViewById( R.id.tv_da251t0i13_TOT_QTY );

		_edtTOT_AMT_A		= (TextView) 	findViewById( R.id.tv_da251t0i13_TOT_AMT_A );
		_edtTOT_AMT_B		= (TextView) 	findViewById( R.id.tv_da251t0i13_TOT_AMT_B );
		_edtTOT_AMT_BAL		= (TextView) 	findViewById( R.id.tv_da251t0i13_TOT_AMT_BAL );
		_edtTOT_CNT_BAL 	= (TextView) 	findViewById( R.id.tv_da251t0i13_TOT_QTY_BAL );
			
		_btnPRINT			= (Button) 		findViewById( R.id.btn_da251t0i13_PRINT );
		
		_calDT.setOnClickListener(this);
		_cboSAL_CHRG_CD.setOnClickListener(this);
		_cboFG.setOnClickListener(this);
		_cboORDER.setOnClickListener(this);
		_btnPRINT.setOnClickListener(this);
		
		_chart 	  			= (HorizontalBarChart) findViewById( R.id.cht_da251t0i13 );
		_layListView   		= (LinearLayout) 	findViewById( R.id.lay_da251t0i13 );
		_horizonView   = (HorizontalScrollView) 	findViewById( R.id.lay_da251t0i13_bal_horizon_scroll );
		// Both list containers start hidden; loadViewFromData shows exactly one once data arrives.
		_layListView.setVisibility(View.GONE);
		_horizonView.setVisibility(View.GONE);
		
		_layLabel 			= (LinearLayout) findViewById( R.id.lay_da251t0i13_label );
		_listView 		= (ListView) 	 findViewById( R.id.lv_da251t0i13 );
		_listView_bal 		= (ListView) 	 findViewById( R.id.lv_da251t0i13_BAL );

		// CHARTDATA
		_metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(_metrics);
		// Example: a 1080 pixel wide screen gives a panel width of 810.
		_panelWidth = (int) (_metrics.widthPixels*0.75);
		_headerPanel = (RelativeLayout) findViewById(R.id.lay_da251t0i13_menu_header);
		_headerPanelParameters = (LinearLayout.LayoutParams) _headerPanel.getLayoutParams();
		// Header and sliding panel are forced to full screen width so the panel can be shifted by
		// _panelWidth.
		_headerPanelParameters.width = _metrics.widthPixels;
		_headerPanel.setLayoutParams(_headerPanelParameters);
		_slidingPanel = (LinearLayout) findViewById(R.id.lay_da251t0i13_main_slide_panel);
		_slidingPanelParameters = (FrameLayout.LayoutParams) _slidingPanel.getLayoutParams();
		_slidingPanelParameters.width = _metrics.widthPixels;
		_slidingPanel.setLayoutParams(_slidingPanelParameters);
		
		
		_imgChart = (ImageView) findViewById( R.id.img_da251t0i13_CHART );
		_imgChart.setImageResource(R.drawable.side_menu_chart);
		_imgChart.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0){
				if (_isExpanded == false){
					_isExpanded = true;
					_imgChart.setImageResource(R.drawable.side_menu_button_c);
					ExpandAnimation expandAni = new ExpandAnimation(_slidingPanel, _panelWidth,Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,0.75f,0,0.0f,0,0.0f );
					if (_arrEntityMaster != null)
					{
						// The chart is redrawn from the current _arrEntityMaster each time the
						// panel opens, so it reflects the latest query.
						drawChart();
					}					
				}
				else{
					_isExpanded = false;
					_imgChart.setImageResource(R.drawable.side_menu_chart);
					CollapseAnimation collapseAni = new CollapseAnimation(_slidingPanel, _panelWidth, Animation.RELATIVE_TO_SELF,0.75f,Animation.RELATIVE_TO_SELF, 0.0f ,0, 0.0f,0,0.0f);
				}
			}
		});
	}
	
	private void iniVariables(){
		// 콤보데이터
		_arrEntityComboSalChrgCd = BonaCommUtil.getWheelComboData(
				new Dal_SalChrgCd().selectAll(this),
				"SAL_CHRG_CD", "SAL_CHRG_NM");
		// The "all" entry is added after the table rows, so index 0 used on the first request is
		// the first sales person; if the table is empty, index 0 is the "all" entry itself.
		_arrEntityComboSalChrgCd.add(new Entity_Combo("", "전체"));
		
		_arrEntityComboFg = new ArrayList<Entity_Combo>();
		_arrEntityComboFg.add(new Entity_Combo("0", "판매"));
		_arrEntityComboFg.add(new Entity_Combo("1", "전체"));
		_arrEntityComboFg.add(new Entity_Combo("2", "정상거래처"));
		_arrEntityComboFg.add(new Entity_Combo("3", "발생분"));
		
		_arrEntityComboOrder = new ArrayList<Entity_Combo>();
		_arrEntityComboOrder.add(new Entity_Combo("0", "코드"));
		_arrEntityComboOrder.add(new Entity_Combo("1", "명"));
		
		// USER 옵션
		searchOption1= Integer.parseInt(BonaLocalDBUtil.simpleSelectOption(this, "DA251T0I13_CONN_01"));
		searchOption2= Integer.parseInt(BonaLocalDBUtil.simpleSelectOption(this, "DA251T0I13_CONN_02"));				
		
		// 데이터
		_arrEntityMaster = new ArrayList<Entity_DA251T0I13>();
		_reqMgr = new BonaJsonManager();
		_resMgr = new BonaJsonManager();
		
		// 리퀘스트 세팅
		_reqMgr.setHeaderAttribute("DT",				BonaDateUtil.getDate().substring(0, 8));
		_reqMgr.setHeaderAttribute("gv_dbUid",			BonaLocalDBUtil.simpleSelectKey(this, 7005));
		_reqMgr.setHeaderAttribute("NODE_CODE",			BonaLocalDBUtil.simpleSelectKey(this, 7002));
		_reqMgr.setHeaderAttribute("SAL_CHRG_CD",		_arrEntityComboSalChrgCd.get(0).getCode());
		_reqMgr.setHeaderAttribute("SAL_CHRG_NM",		_arrEntityComboSalChrgCd.get(0).getData());
		_reqMgr.setHeaderAttribute("FG",				_arrEntityComboFg.get(searchOption1).getCode());
		_reqMgr.setHeaderAttribute("FG_NM",				_arrEntityComboFg.get(searchOption1).getData());
		_reqMgr.setHeaderAttribute("ORDER",				_arrEntityComboOrder.get(searchOption2).getCode());
		_reqMgr.setHeaderAttribute("ORDER_NM",			_arrEntityComboOrder.get(searchOption2).getData());
		_reqMgr.setHeaderAttribute("V_A290",			BonaLocalDBUtil.simpleSelectSystemOption(this, "A290"));
		// The printer helper gets _handler, so its messages arrive in handleMessage and anything
		// not matched there is passed back to it.
		_printerUtil = new BonaBXPrinterUtil(this, _handler, true);
		
		// Only the exact value "Y" enables the balance layout; any other value keeps the simple
		// list.
		if (BonaLocalDBUtil.simpleSelectSystemOption(this, "B210").equals("Y"))
		{
			_isB210= true;
			_horizonView.setVisibility(View.VISIBLE);
		}
		else
		{
			_horizonView.setVisibility(View.GONE);

		}
	}
	
	private void loadViewFromHeader(){
		_calDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("DT")));
		_cboSAL_CHRG_CD.setText(_reqMgr.getHeaderAttributeToString("SAL_CHRG_NM"));
		_cboFG.setText(_reqMgr.getHeaderAttributeToString("FG_NM"));
		_cboORDER.setText(_reqMgr.getHeaderAttributeToString("ORDER_NM"));
	}
	
	private void loadViewFromData(){
		// The adapter is rebuilt on every call with the current list, FG code and B210 flag, so
		// re-sorting or rotating shows the present state.
		_adapter = new ul_adapter_activity_da251t0i13(this, _arrEntityMaster, BonaLocalDBUtil.simpleSelectOption(this, "DA251T0R01_08"), _reqMgr.getHeaderAttributeToString("FG") , _isB210);
		

		// Example: B210 on with FG "0" shows the balance table; B210 off, or FG "3" in either
		// case, shows the simple list.
		if (!_isB210 || _reqMgr.getHeaderAttributeToString("FG").equals("3"))
		{
			_horizonView.setVisibility(View.GONE);
			_layListView.setVisibility(View.VISIBLE);
			_listView.setAdapter(_adapter);
			loadViewFromSum();			
		}
		else
		{
			_horizonView.setVisibility(View.VISIBLE);
			_layListView.setVisibility(View.GONE);
			_listView_bal.setAdapter(_adapter);
			loadViewFromSumBAL();
			
		}
		
	}
	
	private void loadViewFromSum(){
		// 합계
		long totAmt = BonaNumberUtil.getLongSum(_arrEntityMaster, "BAL_AMT");
		long jenAmt = BonaNumberUtil.getLongSum(_arrEntityMaster, "JENMISU");
		long impAmt = BonaNumberUtil.getLongSum(_arrEntityMaster, "CREDIT_AMT");
		
		// For FG "3" the label shows the JENMISU and CREDIT_AMT sums; otherwise it shows the
		// BAL_AMT total.
		if (_reqMgr.getHeaderAttributeToString("FG").equals("3")){
			_layLabel.setVisibility(View.VISIBLE);
			_edtTOT_AMT.setText("전미수 : " + BonaNumberUtil.longToStringComma(jenAmt) + "  /  외상 : " + BonaNumberUtil.longToStringComma(impAmt));
			_edtTOT_CNT.setText("총 " + _arrEntityMaster.size() + "거래처");
		}
		else{
			_layLabel.setVisibility(View.GONE);
			_edtTOT_AMT.setText("합계 : " + BonaNumberUtil.longToStringComma(totAmt) + "원");
			_edtTOT_CNT.setText("총 " + _arrEntityMaster.size() + "거래처");
		}
	}
	
	private void loadViewFromSumBAL(){
		// 합계
		long totAmt = BonaNumberUtil.getLongSum(_arrEntityMaster, "BAL_AMT");
		// The balance table shows the A_PRE_BAL and B_PRE_BAL sums separately, plus the overall
		// BAL_AMT sum.
		long jenAmt = BonaNumberUtil.getLongSum(_arrEntityMaster, "A_PRE_BAL");
		long impAmt = BonaNumberUtil.getLongSum(_arrEntityMaster, "B_PRE_BAL");
		
		_edtTOT_AMT_A.setText(BonaNumberUtil.longToStringComma(jenAmt) + "원");
		_edtTOT_AMT_B.setText(BonaNumberUtil.longToStringComma(impAmt) + "원");
		_edtTOT_AMT_BAL.setText(BonaNumberUtil.longToStringComma(totAmt) + "원");
		_edtTOT_CNT_BAL.setText("총 " + _arrEntityMaster.size() + "거래처");
	}	
	
	private void drawChart()
	{
		
		_chart.setOnChartValueSelectedListener(this);

		_chart.setDrawBarShadow(false);
		_chart.setDrawValueAboveBar(true);

		// The unit text matches setData, which divides each BAL_AMT by 1000 before plotting.
		_chart.setDescription("단위  : 1,000원");

		// if more than 60 entries are displayed in the chart, no values will be
		// drawn
		_chart.setMaxVisibleValueCount(60);

		// scaling can now only be done on x- and y-axis separately
		_chart.setPinchZoom(false);

		_chart.setDrawGridBackground(false);

		XAxis xAxis = _chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawAxisLine(true);
		xAxis.setDrawGridLines(false);
		xAxis.setGridLineWidth(.3f);
		

		YAxis mAxisLeft = _chart.getAxisLeft();
		mAxisLeft.setDrawAxisLine(true);
		mAxisLeft.setDrawGridLines(false);

		mAxisLeft.setGridLineWidth(.3f);
		mAxisLeft.setTextSize(8f);

		YAxis mAxisRight = _chart.getAxisRight();
		mAxisRight.setDrawAxisLine(true);
		mAxisRight.setDrawGridLines(false);
		mAxisRight.setTextSize(8f);

		setData();

		// Passing null clears any earlier bar selection before the new data animates in.
		_chart.highlightValues(null);

		_chart.animateY(2500);
	}	
	
	private void searchMaster(){
		showProgressDialog("디오니소스 서버 조회중...");
		
		// The server call runs off the main thread; the result reaches the views only through
		// _handler, which runs on the thread that created it.
		Thread worker = new Thread(new Runnable(){
			public void run()
			{
				try{
					Message msg = new Message();
					
					msg.what = HANDLER_SEARCH_MASTER;
					// The reply is stored as a String array; handleMessage treats element 0 as the
					// JSON body.
					msg.obj = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "xms", "da251t0i13_s01", _reqMgr.getJSONString());
					_handler.sendMessage(msg);
				}catch (UnsupportedEncodingException e){
					hideProgressDialog();
					e.printStackTrace();
				}
			}
		});
		worker.start();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.cal_da251t0i13_DT:
			// Each dialog starts at the current header value and reports back with its tag to
			// onDateDialogReturn or onComboDialogReturn.
			_cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttributeToString("DT"), "DT");
			_cdDate.show();
			break;
			
		case R.id.cbo_da251t0i13_SAL_CHRG_CD:
			_cdCombo = new Cd_WheelCombo(this, _arrEntityComboSalChrgCd, _reqMgr.getHeaderAttributeToString("SAL_CHRG_CD"), "SAL_CHRG_CD");
			_cdCombo.show();
			break;
			
		case R.id.cbo_da251t0i13_FG:
			_cdCombo = new Cd_WheelCombo(this, _arrEntityComboFg, _reqMgr.getHeaderAttributeToString("FG"), "FG");
			_cdCombo.show();
			break;
			
		case R.id.cbo_da251t0i13_ORDER:
			_cdCombo = new Cd_WheelCombo(this, _arrEntityComboOrder, _reqMgr.getHeaderAttributeToString("ORDER"), "ORDER");
			_cdCombo.show();
			break;

		case R.id.btn_da251t0i13_PRINT:

			// Printing needs print permission and at least one row; startWork begins the printer
			// work, and printing itself happens when message 6201 arrives.
			if(!_formAuth.isPrintAuth(this)){
				showToast("출력권한이 없습니다.");
				return;
			}			

			if (_arrEntityMaster != null && _arrEntityMaster.size() != 0)
				_printerUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.PRINTER);
			else showAlert("출력할 내용이 없습니다.");
			
			break;
		}
	}	
	
	Handler _handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is hidden for every message, including the printer's.
			hideProgressDialog();
			switch(msg.what){
			case HANDLER_SEARCH_MASTER:
				// A reply that fails checkRespMsg is dropped; an error code other than "0000" is
				// shown and the current list stays.
				if(!checkRespMsg((String[]) msg.obj)) return;
				String[] recv = (String[]) msg.obj;
				String errorCode = BonaStringUtil.getErrorFromJson(recv[0]);
				if(!errorCode.equals("0000")){
					showAlert(errorCode);
					return;
				}
				try{
					// If parsing throws, _arrEntityMaster is not reassigned and the previous view
					// stays in place.
					_arrEntityMaster = BonaStringUtil.getJasonToEntity(recv[0], Entity_DA251T0I13.class);
					loadViewFromData();
				}catch(Exception e){
					e.printStackTrace();
					showAlert("파싱 에러 ");
					return;
				}
				break;
				
			// On 6201 the report prints directly for the simple layout; for the balance layout a
			// yes/no/cancel question decides whether A/B balances are included, answered in
			// onAlertDialog.
			case 6201:
				hideProgressDialog();
				if (!_isB210 || _reqMgr.getHeaderAttributeToString("FG").equals("3"))
					goPrint(false);	
				else
					showAlert(ALERT_KIND.DIONYSOS_ALERT_YNC, "용공/상품채권을 출력하시겠습니까?", "PRINT_A_B_BAL");
				break;
				
			default:
				// Every other code, including the 6200 sent by goPrint, is handed to the printer
				// helper.
				_printerUtil.checkHandleMessage(msg);
				break;
			}		
		}		
	};
	
	private void goPrint(boolean A_B_BAL_FG)
	{
		// Example: code "01" with name "A" gives "[01]A"; when the name is "전체" only the name is
		// printed.
		String temp = "[" + _reqMgr.getHeaderAttributeToString("SAL_CHRG_CD") + "]" + _reqMgr.getHeaderAttributeToString("SAL_CHRG_NM");
		String cd = _reqMgr.getHeaderAttributeToString("SAL_CHRG_NM").toString().equals("전체") ? _reqMgr.getHeaderAttributeToString("SAL_CHRG_NM") : temp;
		new printDA251T0I13(this, cd, _reqMgr.getHeaderAttributeToString("FG"), _reqMgr.getHeaderAttributeToString("FG_NM"), _printerUtil, _arrEntityMaster,A_B_BAL_FG);
		printHeaderFooter footer = new printHeaderFooter();
		footer.printFooter(this, _printerUtil);
		// Sent after the body and footer have been handed to the printer helper; it reaches the
		// default branch of handleMessage.
		_handler.sendEmptyMessage(6200);	
	}
	
	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String tag) {
		if(tag.equals("EXIT_ACTIVITY")){
			finish();
		}else if(tag.equals("PRINT_A_B_BAL")){		
		// Positive prints with A/B balances and negative prints without; any other button prints
		// nothing.
		if (which == DialogInterface.BUTTON_POSITIVE) {
				goPrint(true);
			}
			else if (which == DialogInterface.BUTTON_NEGATIVE)
			{
				goPrint(false);
			}
		}
		// The base handler is called for every tag, including the two handled here.
		super.onAlertDialog(dialog, which, tag);
	}

	@Override
	public void onComboDialogReturn(String code, String data, String data2,
			String tag) {
		if(tag.equals("SAL_CHRG_CD")){
			_reqMgr.setHeaderAttribute("SAL_CHRG_CD", code);
			_reqMgr.setHeaderAttribute("SAL_CHRG_NM", data);	
			
			// Choosing "all" yields an empty code, so the request instead gets every sales code
			// joined by "','", skipping the final "all" entry.
			if (code.equals(""))
			{
				StringBuilder temp = new StringBuilder();
				// Example: entries [A01, A02, A03, all] give "A01','A02','A03"; with only the
				// "all" entry the result is its empty code, and with two entries the first code
				// alone.
				if (_arrEntityComboSalChrgCd.size() == 1)				
					temp.append(_arrEntityComboSalChrgCd.get(0).getCode());				
				else if (_arrEntityComboSalChrgCd.size() == 2)
				{					
					temp.append(_arrEntityComboSalChrgCd.get(0).getCode()); 
				}
				else
				{
					for (int i = 0; i < _arrEntityComboSalChrgCd.size(); ++i)
					{
						if (i == 0)
							temp.append(_arrEntityComboSalChrgCd.get(0).getCode());							
						else if (i == (_arrEntityComboSalChrgCd.size()-1))						
							continue;
						else
							temp.append("','" + _arrEntityComboSalChrgCd.get(i).getCode());					
					}
				}
				_reqMgr.setHeaderAttribute("SAL_CHRG_CD", temp.toString());
			}
			System.out.println("asdasdasdasdasdsad :" + code + ":" +_reqMgr.getHeaderAttributeToString("SAL_CHRG_NM"));
			_cboSAL_CHRG_CD.setText(_reqMgr.getHeaderAttributeToString("SAL_CHRG_NM"));
			searchMaster();
		}else if(tag.equals("FG")){
			// FG codes "0" to "3" equal their list indices, so the code saved as user option is
			// read back as searchOption1 on the next start.
			_reqMgr.setHeaderAttribute("FG", code);
			_reqMgr.setHeaderAttribute("FG_NM", data);	
			_cboFG.setText(data);
			Dal_UserOption _dalUserOption =new Dal_UserOption();
			_dalUserOption.update(this, code, "DA251T0I13_CONN_01", BonaLocalDBUtil.simpleSelectKey(this, 7001));
			searchMaster();			
		}else if(tag.equals("ORDER")){
			_reqMgr.setHeaderAttribute("ORDER", code);
			_reqMgr.setHeaderAttribute("ORDER_NM", data);	
			_cboORDER.setText(data);
			// The sort order re-sorts the loaded rows in memory without a new query: "0" by
			// CUST_CD, anything else by CUST_NM.
			if (code.equals("0"))
			{
				BonaCommUtil.sort(_arrEntityMaster, "CUST_CD");
			}
			else
			{
				BonaCommUtil.sort(_arrEntityMaster, "CUST_NM");				
			}
			
			Dal_UserOption _dalUserOption =new Dal_UserOption();
			// Saved the same way as FG; codes "0" and "1" match their indices for searchOption2.
			_dalUserOption.update(this, code, "DA251T0I13_CONN_02", BonaLocalDBUtil.simpleSelectKey(this, 7001));
			loadViewFromData();		
		}
	}

	@Override
	public void onDateDialogReturn(String date, String dateText, String tag) {
		if(tag.equals("DT")){
			// Only the DT tag updates the request; a new date always triggers a fresh search.
			_reqMgr.setHeaderAttribute("DT", date);
			_calDT.setText(dateText);
			searchMaster();
		}
	}

	/**
	 * These callbacks are required by the base class but have no use on this screen.
	 */
	@Override
	public void onDialogReturn(String data, String tag) {
		
	}

	@Override
	public void onCommCdDialogReturn(String title, String code, String data,
			String tag) {
		
	}

	@Override
	public void onNumberCdDialogReturn(String number, long totalPrice,
			String tag) {
		
	}

	@Override
	public void onListViewItemClick(String tag, Object object, String state) {
		
	
		
	}

	@Override
	public void onSaleCustDialogReturn(String s, String s1, String s2, String s3, String s4, String s5, String s6) {
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A rotation rebuilds the layout and refills it from the rows already loaded, without a
		// new server query.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE 
				|| newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			initLayout();
			loadViewFromHeader();
			loadViewFromData();
		}
	}	

	@Override
	public void onQuantityCdDialogReturn(String allQty, String orderQty, int allAmt, int orderAmt, String tag) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		
		
		return super.onOptionsItemSelected(item);
	}
	
	
	
	/**
	 * Assigned in initLayout and reassigned whenever the layout is rebuilt.
	 */
	protected HorizontalBarChart _chart;

	private void setData() {

		ArrayList<String> xVals = new ArrayList<String>();
		
		ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
		
		// x index follows xVals, which holds only non-negative balances
		int cnt = 0;
		for (int i = 0; i < _arrEntityMaster.size(); i++ )
		{			
			if (_arrEntityMaster.get(i).getBAL_AMT()>=0)
			{
				xVals.add(_arrEntityMaster.get(i).getCUST_NM());
				// Example: balances 5000, -200 and 12000 keep two customers, plotted at x index 0
				// and 1 with values 5000/1000 and 12000/1000.
				entries.add(new BarEntry(_arrEntityMaster.get(i).getBAL_AMT()/1000, cnt));			
				++cnt;
			}
		}		

		// create 1 DataSet
		BarDataSet set1 = new BarDataSet(entries, "거래처");
		set1.setBarSpacePercent(35f);
		
		ArrayList<Integer> colors = new ArrayList<Integer>();
		// Colours from two templates are joined into one list, which the bars use in order.
		for (int c : ColorTemplate.COLORFUL_COLORS)
		colors.add(c);
		for (int c : ColorTemplate.JOYFUL_COLORS)
		colors.add(c);
		
		set1.setColors(colors);

		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(set1);		

		BarData data = new BarData(xVals, dataSets);
		data.setValueTextSize(9f);

		_chart.setData(data);
	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
		// The listener can be called without an entry; otherwise the bar's bounds and position are
		// only logged.
		if (e == null)
		{
			return;
		}
		RectF bounds = _chart.getBarBounds((BarEntry) e);

		PointF position = _chart.getPosition(e, _chart.getData()
				.getDataSetByIndex(dataSetIndex).getAxisDependency());

		Log.i("bounds", bounds.toString());
		Log.i("position", position.toString());
	}

	@Override
	public void onNothingSelected() {}
	
	
	// 프린터 관련 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Results go to the printer helper before the base class sees them.
		_printerUtil.activityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		// The printer helper is released before the base class is destroyed.
		_printerUtil.Destroy();
		super.onDestroy();
	}
	
	@Override
	public void onBluetoothDeviceReturn(BluetoothDevice device, String tag) {
		// Bluetooth device choice and dismissal go to the printer helper unchanged, with their
		// tag.
		_printerUtil.bluetoothDeviceReturn(device, tag);
	}
	@Override
	public void onBluetoothDismiss(String tag) {
		_printerUtil.bluetoothDismiss(tag);
	}

}
