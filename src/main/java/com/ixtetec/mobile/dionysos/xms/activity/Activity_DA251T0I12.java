/*
 * Shows a per-item report for a date range and a charge-code filter, fetched from a server, as an
 * expandable list with per-item amount breakdowns, totals, a sliding horizontal bar chart and
 * Bluetooth printing. onCreate builds the views, seeds the request header in _reqMgr from saved
 * options and today's date, and copies it into the header widgets. onPostCreate checks view
 * permission and then calls searchMaster, which runs the request on a worker thread and posts the
 * reply to _handler. _handler parses the reply into _resMgr and rebuilds the list through
 * loadViewFromData. Each filter dialog result updates _reqMgr and searches again, and printing
 * runs through _printerUtil's messages until _handler receives 6201 and calls goPrint.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_SalChrgCd;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_UserOption;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.xms.entity.report.Entity_DA251T0I12_Child;
import com.ixtetec.mobile.dionysos.xms.entity.report.Entity_DA251T0I12_Group;
import com.ixtetec.mobile.dionysos.xms.report.printDA251T0I12;
import com.ixtetec.mobile.dionysos.xms.report.printHeaderFooter;
import com.ixtetec.mobile.dionysos.xms.ul.adapter.ul_adapter_activity_da251t0i12;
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
 * Acts as its own listener for clicks, list item clicks, chart selection and Bluetooth callbacks,
 * and receives every dialog result through the callbacks inherited from Activity_Base.
 */
public class Activity_DA251T0I12 extends Activity_Base implements
		View.OnClickListener, IActivity_Bluetooth, AdapterView.OnItemClickListener, OnChartValueSelectedListener {

	//자료부분	

	BonaJsonManager _reqMgr;
	/**
	 * Replaced only when a reply parses, and read again by loadViewFromData on rotation.
	 */
	BonaJsonManager _resMgr;

	/**
	 * Charge-code entries loaded from the local database, with one extra entry of empty code
	 * appended last.
	 */
	ArrayList<Entity_Combo> _arrEntityComboSalChrgCd;

	/**
	 * Rebuilt by loadViewFromData and null until the first reply arrives, which is why the chart
	 * toggle checks it before drawing.
	 */
	ArrayList<Entity_DA251T0I12_Group> _arrEntityMaster;

	ArrayList<Entity_Combo> _arrEntityComboGubun;			//콤보 데이터 가져오기
	ArrayList<Entity_Combo> _arrEntityComboOrder;
	
	ul_adapter_activity_da251t0i12 _adapter;

	/**
	 * msg.what value that tells search replies apart from printer messages in _handler.
	 */
	final int HANDLER_SEARCH_MASTER = 1;

	//컨트롤부분
	
	RelativeLayout _headerPanel;

	FrameLayout.LayoutParams _slidingPanelParameters;
	LinearLayout.LayoutParams _chartPanelParameters;
	LinearLayout.LayoutParams _headerPanelParameters;
	FrameLayout.LayoutParams _menuPanelParameters;

	ImageView _imgChart;
	LinearLayout _slidingPanel;
	LinearLayout _chartPanel;
	LinearLayout _menuPanel;


	DisplayMetrics _metrics;
	/**
	 * Slide distance for the chart panel, 75% of the screen width; for example, 1080 px gives 810.
	 */
	int _panelWidth;


	/**
	 * True while the chart panel is open; initLayout resets it to false.
	 */
	boolean _isExpanded;

	EditText _calSAL_SDT;
	EditText _calSAL_EDT;
	EditText _cboSAL_CHRG_CD;
	EditText _cboGUBUN;
	EditText _cboORDER;

	ExpandableListView _eListView;

	TextView _edtTOT_AMT;
	TextView _edtTOT_CNT;
	Button _btnPRINT;

	BonaBXPrinterUtil _printerUtil;

	Cd_WheelCombo _cdCombo;
	Cd_WheelDate _cdDate;

	/**
	 * Zero-based index into _arrEntityComboGubun, equal to the stored GUBUN code minus one,
	 * because those codes start at "1".
	 */
	int searchOption1;
	/**
	 * Used directly as an index into _arrEntityComboOrder, because those codes are "0" and "1".
	 */
	int searchOption2;

	//차트변수 모음
	protected HorizontalBarChart _chart;

	long sumAmt=0;
	long grntAmt=0;
	long retrvAmt=0;
	long totAmt=0;
	long slipAmt=0;
	long cardAmt=0;
	long cashAmt=0;
	long crdAmt=0;

	BonaFormAuth _formAuth =new BonaFormAuth();

	/**
	 * Order matters: initLayout must find the views and iniVariables must fill _reqMgr before
	 * loadViewFromHeader reads both.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		iniVariables();				
		loadViewFromHeader();

		
	}

	/**
	 * Runs the first search only after the view-permission check. Without permission, the alert
	 * tagged EXIT_ACTIVITY makes onAlertDialog close the screen.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		if(_formAuth.isSelectAuth(this)==false){
			showAlert("조회권한이 없습니다.","EXIT_ACTIVITY",false);
			return;
		}
		searchMaster();

	}

	/**
	 * Called from onCreate and again on rotation. It re-inflates the layout, rebinds every
	 * listener and returns the chart panel to its collapsed state.
	 */
	public void initLayout(){
		setContentView(R.layout.activity_da251t0i12);			
		_imgChart = (ImageView)findViewById(R.id.img_da251t0i12_CHART);

		_calSAL_SDT=(EditText)findViewById(R.id.cal_da251t0i12_SAL_SDT);
		_calSAL_EDT=(EditText)findViewById(R.id.cal_da251t0i12_SAL_EDT);
		_cboSAL_CHRG_CD = (EditText)findViewById(R.id.cbo_da251t0i12_SAL_CHRG_CD);
		_cboGUBUN = (EditText)findViewById(R.id.cbo_da251t0i12_GUBUN);
		_cboORDER = (EditText)findViewById(R.id.cbo_da251t0i12_ORDER);
		_edtTOT_AMT = (TextView)findViewById(R.id.tv_da251t0i12_TOT_AMT);
		_edtTOT_CNT = (TextView)findViewById(R.id.tv_da251t0i12_TOT_QTY);

		_btnPRINT = (Button)findViewById(R.id.btn_da251t0i12_PRINT);

		_calSAL_SDT.setOnClickListener(this);
		_calSAL_EDT.setOnClickListener(this);
		_cboSAL_CHRG_CD.setOnClickListener(this);
		_cboGUBUN.setOnClickListener(this);

		_btnPRINT.setOnClickListener(this);	
		_cboORDER.setOnClickListener(this);
		_chart = (HorizontalBarChart)findViewById(R.id.cht_da251t0i12);
		_eListView = (ExpandableListView)findViewById(R.id.elv_da251t0i12);

		_metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(_metrics);
		// Recomputed from the current display each time, so after rotation the slide distance
		// follows the new width.
		_panelWidth = (int) (_metrics.widthPixels * 0.75);

		_headerPanel = (RelativeLayout)findViewById(R.id.lay_da251t0i12_menu_header);
		_headerPanelParameters = (LinearLayout.LayoutParams)_headerPanel.getLayoutParams();
		// Header and sliding panel are fixed to the full screen width in pixels, so the chart
		// panel can slide in from beside them.
		_headerPanelParameters.width = _metrics.widthPixels;
		_headerPanel.setLayoutParams(_headerPanelParameters);


		_slidingPanel = (LinearLayout)findViewById(R.id.lay_da251t0i12_main_slide_panel);
		_slidingPanelParameters = (FrameLayout.LayoutParams)_slidingPanel.getLayoutParams();
		_slidingPanelParameters.width = _metrics.widthPixels;
		_slidingPanel.setLayoutParams(_slidingPanelParameters);

		_imgChart = (ImageView)findViewById(R.id.img_da251t0i12_CHART);
		_imgChart.setImageResource(R.drawable.side_menu_chart);
		_isExpanded = false;
		_imgChart.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Opening redraws the chart from the current _arrEntityMaster, so it reflects the
				// latest search; closing leaves the chart as it is.
				if (!_isExpanded) {
					_isExpanded = true;
					_imgChart.setImageResource(R.drawable.side_menu_button_c);
					new ExpandAnimation(_slidingPanel, _panelWidth, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.75f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
					if(_arrEntityMaster != null){
						drawChart();
					}			    

				} else {
					_isExpanded = false;
					_imgChart.setImageResource(R.drawable.side_menu_chart);
					new CollapseAnimation(_slidingPanel, _panelWidth, Animation.RELATIVE_TO_SELF, 0.75f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
				}
			}
		});

		_eListView.setOnItemClickListener(this);

	}

	/**
	 * Builds the three combo lists, restores the saved GUBUN and ORDER choices, and seeds _reqMgr
	 * with today's date for both ends of the range.
	 */
	private void iniVariables(){
		Dal_SalChrgCd dalSalChrgCd = new Dal_SalChrgCd();
		_arrEntityComboSalChrgCd = BonaCommUtil.getWheelComboData(dalSalChrgCd.selectAll(this),"SAL_CHRG_CD","SAL_CHRG_NM");
		// Appended after the database rows, so index 0 below is the first database charge code, or
		// this empty-code entry when the table is empty.
		_arrEntityComboSalChrgCd.add(new Entity_Combo(""  ,"전체"));

		_arrEntityComboGubun=new ArrayList<Entity_Combo>();
		_arrEntityComboGubun.add(new Entity_Combo("1","반품분할"));
		_arrEntityComboGubun.add(new Entity_Combo("2","통합조회"));

		_arrEntityComboOrder = new ArrayList<Entity_Combo>();
		_arrEntityComboOrder.add(new Entity_Combo("0","코드"));
		_arrEntityComboOrder.add(new Entity_Combo("1","명"));

		// The saved GUBUN code is one-based: "2" gives index 1. Integer.parseInt throws
		// NumberFormatException if the stored option is not numeric.
		searchOption1 = Integer.parseInt(BonaLocalDBUtil.simpleSelectOption(this,"DA251T0I12_CONN_01")) -1;
		searchOption2 = Integer.parseInt(BonaLocalDBUtil.simpleSelectOption(this,"DA251T0I12_CONN_02")); 

		_reqMgr = new BonaJsonManager();
		_resMgr = new BonaJsonManager();

		// The first eight characters are kept as the date value; goPrint slices them at positions
		// 2–4, 4–6 and 6–8.
		_reqMgr.setHeaderAttribute("SDT", BonaDateUtil.getDate().substring(0,8));
		_reqMgr.setHeaderAttribute("EDT", BonaDateUtil.getDate().substring(0,8));
		_reqMgr.setHeaderAttribute("gv_dbUid",BonaLocalDBUtil.simpleSelectKey(this,7005));
		_reqMgr.setHeaderAttribute("NODE_CODE",BonaLocalDBUtil.simpleSelectKey(this,7002));
		_reqMgr.setHeaderAttribute("SAL_CHRG_CD",_arrEntityComboSalChrgCd.get(0).getCode());
		_reqMgr.setHeaderAttribute("SAL_CHRG_NM",_arrEntityComboSalChrgCd.get(0).getData());
		_reqMgr.setHeaderAttribute("GUBUN", _arrEntityComboGubun.get(searchOption1).getCode());			
		_reqMgr.setHeaderAttribute("ORDER", _arrEntityComboOrder.get(searchOption2).getCode());
		_reqMgr.setHeaderAttribute("ORDER_NM", _arrEntityComboOrder.get(searchOption2).getData());	

		// The printer utility gets _handler so that its messages, including 6201, reach
		// handleMessage on the UI thread.
		_printerUtil = new BonaBXPrinterUtil(this,_handler,true);

	}


	/**
	 * Copies header attributes into the widgets. Dates go through stringToFormatDate, and GUBUN is
	 * shown as "[code]label" from the entry at searchOption1.
	 */
	private void loadViewFromHeader(){

		_calSAL_SDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("SDT")));
		_calSAL_EDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("EDT")));
		_cboSAL_CHRG_CD.setText(_reqMgr.getHeaderAttributeToString("SAL_CHRG_NM"));
		_cboORDER.setText(_reqMgr.getHeaderAttributeToString("ORDER_NM"));
		_cboGUBUN.setText("["+_arrEntityComboGubun.get(searchOption1).getCode()+"]"+_arrEntityComboGubun.get(searchOption1).getData());

	}

	/**
	 * Rebuilds the group list from _resMgr rows. Each group gets child rows only for non-zero
	 * amounts, in the fixed order supply, VAT, box deposit, bottle deposit, total. For example,
	 * supply 1000, VAT 100 and total 1100 with zero deposits give three children.
	 */
	private void loadViewFromData(){

		// _resMgr is still null if no reply has parsed yet, for example on a rotation before the
		// first search finishes.
		if(_resMgr == null){
			Toast.makeText(Activity_DA251T0I12.this, "조회된 자료가 없습니다.", Toast.LENGTH_SHORT).show();
			return;
		}

		_arrEntityMaster = new ArrayList<Entity_DA251T0I12_Group>();

		for(int i=0;i<_resMgr.getRowCount();i++){
			// getRowAttribute reads from the current row, so the cursor must move before the reads
			// below.
			_resMgr.setRowPosition(i);
			Entity_DA251T0I12_Group entityData = new Entity_DA251T0I12_Group();
			entityData.setITM_CD(_resMgr.getRowAttributeToString("ITM_CD"));
			entityData.setITM_NM(_resMgr.getRowAttributeToString("ITM_NM"));
			entityData.setSTND(_resMgr.getRowAttributeToString("STND"));
			entityData.setUZ_FG_NM(_resMgr.getRowAttributeToString("UZ_FG_NM"));
			entityData.setBOX_QTY(BonaNumberUtil.jsonAttrToInt(_resMgr.getRowAttribute("BOX_QTY")));
			entityData.setBOTL_QTY(BonaNumberUtil.jsonAttrToInt(_resMgr.getRowAttribute("BOTL_QTY")));
			entityData.setTOT_AMT(BonaNumberUtil.jsonAttrToLong(_resMgr.getRowAttribute("TOT_AMT")));

			long box_qty = entityData.getBOX_QTY();
			long botl_qty = entityData.getBOTL_QTY();

			long tmpAmt1 = BonaNumberUtil.jsonAttrToLong(_resMgr.getRowAttribute("SUPP_AMT"));
			if(tmpAmt1 != 0)
				entityData.getCHILD().add(new Entity_DA251T0I12_Child("공급가", tmpAmt1));

			long tmpAmt2 = BonaNumberUtil.jsonAttrToLong(_resMgr.getRowAttribute("VAT_AMT"));
			if(tmpAmt2 != 0)
				entityData.getCHILD().add(new Entity_DA251T0I12_Child("부가세", tmpAmt2));

			long tmpAmt3 = BonaNumberUtil.jsonAttrToLong(_resMgr.getRowAttribute("BOX_GRNT_AMT"));
			if(tmpAmt3 != 0)
				entityData.getCHILD().add(new Entity_DA251T0I12_Child("용기보증금", tmpAmt3));

			long tmpAmt4 = BonaNumberUtil.jsonAttrToLong(_resMgr.getRowAttribute("BOTL_GRNT_AMT"));
			if(tmpAmt4 != 0)
				entityData.getCHILD().add(new Entity_DA251T0I12_Child("공병보증금", tmpAmt4));

			long tmpAmt5 = BonaNumberUtil.jsonAttrToLong(_resMgr.getRowAttribute("TOT_AMT"));
			if(tmpAmt5 != 0)
				entityData.getCHILD().add(new Entity_DA251T0I12_Child("합계", tmpAmt5));

			_arrEntityMaster.add(entityData);
		}

		// A new adapter is created for every load, so the previous selection is not carried over.
		_adapter = new ul_adapter_activity_da251t0i12(this, _arrEntityMaster, BonaLocalDBUtil.simpleSelectOption(this,"DA251T0R01_10"));
		_eListView.setAdapter(_adapter);

		loadViewFromSum();

		// Reapplies the adapter's selected row. onItemClick reads only position, so the null
		// parent and view are not used.
		if(_resMgr.getRowCount() > 0)		
			onItemClick(null, null, _adapter.getSelectedRow(), _adapter.getSelectedRow());
	}


	/**
	 * Sums fields by name across _arrEntityMaster. The local totAmt hides the field of the same
	 * name, which stays unchanged.
	 */
	private void loadViewFromSum(){

		long totAmt = BonaNumberUtil.getLongSum(_arrEntityMaster, "TOT_AMT");
		long totQty1 = BonaNumberUtil.getIntSum(_arrEntityMaster, "BOX_QTY");
		long totQty2 = BonaNumberUtil.getIntSum(_arrEntityMaster, "BOTL_QTY");

		_edtTOT_AMT.setText("합계 : " + BonaNumberUtil.longToStringComma(totAmt) + "원");
		_edtTOT_CNT.setText("BOX:" + totQty1 + " / EA:" + totQty2);
	}

	/**
	 * Reconfigures the chart on every open, then loads the data, clears any highlight and animates
	 * the bars over 2500 ms.
	 */
	private void drawChart(){
		_chart.setOnChartValueSelectedListener(this);

		_chart.setDrawBarShadow(false);
		_chart.setDrawValueAboveBar(true);

		// The stated unit matches setData, which divides each total by 1000 before charting.
		_chart.setDescription("단위  : 1,000원");		
		_chart.setMaxVisibleValueCount(60);		
		_chart.setPinchZoom(false);		
		_chart.setDrawGridBackground(false);
		XAxis xl = _chart.getXAxis();
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);
		xl.setDrawAxisLine(true);
		xl.setDrawGridLines(false);
		xl.setGridLineWidth(0.3f);

		YAxis yl = _chart.getAxisLeft();
		yl.setDrawAxisLine(true);
		yl.setDrawGridLines(false);
		yl.setGridLineWidth(0.3f);
		yl.setTextSize(8);

		YAxis yr = _chart.getAxisRight();
		yr.setDrawAxisLine(true);
		yr.setDrawGridLines(false);	
		yr.setTextSize(8);


		// add data
		setData();

		_chart.highlightValues(null);		
		_chart.animateY(2500);
	}
	private void setData() {


		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

		// Only rows with a non-negative total are charted. Labels are cut to 8 characters. Each
		// bar uses the index of its own label as its x position.
		for (int i = 0; i < _arrEntityMaster.size(); i++) {
			if(_arrEntityMaster.get(i).getTOT_AMT() >= 0){
				xVals.add(_arrEntityMaster.get(i).getITM_NM().length() > 8 ? _arrEntityMaster.get(i).getITM_NM().substring(0,8) : _arrEntityMaster.get(i).getITM_NM());
				// Integer division runs before the float cast and drops the remainder: a total of
				// 12999 is charted as 12.0.
				yVals1.add(new BarEntry((float) (_arrEntityMaster.get(i).getTOT_AMT()/1000) ,xVals.size() - 1));
			}
		}
		BarDataSet set1 = new BarDataSet(yVals1, "상품");	
		set1.setBarSpacePercent(35f);

		// Both palettes are joined in order; MPAndroidChart reuses the colors from the start when
		// there are more bars than colors.
		ArrayList<Integer> colors = new ArrayList<Integer>();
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

	/**
	 * Shows a progress dialog and runs the network transaction off the UI thread. The reply, as a
	 * String array, reaches _handler as HANDLER_SEARCH_MASTER, and handleMessage hides the dialog.
	 */
	private void searchMaster() {

		showProgressDialog("디오니소스 서버 조회중...");
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Message msg = new Message();
					msg.what = HANDLER_SEARCH_MASTER;
					String[] arr = BonaFspNet.transaction(
							getGlobalVariable("dionysos_server"), "xms",
							"da251t0i12_s01", _reqMgr.getJSONString());
					msg.obj = arr;
					_handler.sendMessage(msg);
				} catch (UnsupportedEncodingException e) {
					hideProgressDialog();
					e.printStackTrace();
				}
			}
		});
		t.start();

	}

	@Override
	public void onClick(View v) {
		// Each picker opens with the current header value and a tag; the choice returns through
		// onDateDialogReturn or onComboDialogReturn under that same tag.
		switch (v.getId()) {

		case R.id.cal_da251t0i12_SAL_SDT:
			_cdDate = new Cd_WheelDate(Activity_DA251T0I12.this,_reqMgr.getHeaderAttributeToString("SDT"),"SDT");
			_cdDate.show();
			break;

		case R.id.cal_da251t0i12_SAL_EDT:
			_cdDate = new Cd_WheelDate(Activity_DA251T0I12.this,_reqMgr.getHeaderAttributeToString("EDT"),"EDT");
			_cdDate.show();
			break;

		case R.id.cbo_da251t0i12_SAL_CHRG_CD:
			_cdCombo = new Cd_WheelCombo(Activity_DA251T0I12.this,_arrEntityComboSalChrgCd,_reqMgr.getHeaderAttributeToString("SAL_CHRG_CD"),"SAL_CHRG_CD");						
			_cdCombo.show();
			break;

		case R.id.cbo_da251t0i12_GUBUN:
			_cdCombo = new Cd_WheelCombo(Activity_DA251T0I12.this,_arrEntityComboGubun,_reqMgr.getHeaderAttributeToString("GUBUN"),"GUBUN");						
			_cdCombo.show();
			break;

		case R.id.cbo_da251t0i12_ORDER:
			_cdCombo = new Cd_WheelCombo(Activity_DA251T0I12.this,_arrEntityComboOrder,_reqMgr.getHeaderAttributeToString("ORDER"),"ORDER");						
			_cdCombo.show();
			break;

		case R.id.btn_da251t0i12_PRINT:
			if(_formAuth.isPrintAuth(this)==false){
				showToast("출력권한이 없습니다.");
				return;
			}

			// Checks the raw reply rather than the list, so printing needs a parsed reply with at
			// least one row.
			if(_resMgr == null || _resMgr.getRowCount() == 0){
				showAlert("출력할 내용이 없습니다.");
				return;
			}
			// Starts the printer connection only; the actual printing happens later, when _handler
			// receives 6201 and calls goPrint.
			_printerUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.PRINTER);			
			break;
		}
	}

	/**
	 * Builds the print heading and term, prints the body from _resMgr, prints the footer, then
	 * signals the printer utility.
	 */
	private void goPrint(){

		String SalChrgNm = "[" + _reqMgr.getHeaderAttributeToString("SAL_CHRG_CD") + "]"
				+_reqMgr.getHeaderAttributeToString("SAL_CHRG_NM");

		String tmpSalChrgNm = "";
		// When the empty-code entry is chosen, SAL_CHRG_CD holds the joined code list, so only its
		// label is printed instead of the "[code]label" form.
		if(_reqMgr.getHeaderAttributeToString("SAL_CHRG_NM").toString().equals("전체"))
			tmpSalChrgNm = _reqMgr.getHeaderAttributeToString("SAL_CHRG_NM");
		else
			tmpSalChrgNm = SalChrgNm;

		// Turns the eight-character SDT and EDT into "xx-xx-xx~xx-xx-xx" using characters 3–8 of
		// each.
		String term = _reqMgr.getHeaderAttributeToString("SDT").substring(2, 4) + "-"
				+ _reqMgr.getHeaderAttributeToString("SDT").substring(4, 6) + "-"
				+ _reqMgr.getHeaderAttributeToString("SDT").substring(6, 8) + "~"
				+ _reqMgr.getHeaderAttributeToString("EDT").substring(2, 4) + "-"
				+ _reqMgr.getHeaderAttributeToString("EDT").substring(4, 6) + "-"
				+ _reqMgr.getHeaderAttributeToString("EDT").substring(6, 8);


		new printDA251T0I12(this, tmpSalChrgNm, term, _printerUtil, _resMgr); 

		printHeaderFooter pFooter = new printHeaderFooter();
		pFooter.printFooter(this, _printerUtil);

		// 6200 matches neither branch in handleMessage, so it goes to
		// _printerUtil.checkHandleMessage.
		_handler.sendEmptyMessage(6200); 

	}

	/**
	 * The EXIT_ACTIVITY tag comes from the permission check in onPostCreate. The base handler
	 * still runs after finish().
	 */
	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String tag) {
		if(tag.equals("EXIT_ACTIVITY")){
			finish();
		}
		super.onAlertDialog(dialog, which, tag);
	}

	/**
	 * No-op: this screen opens only date and combo dialogs, which use other callbacks.
	 */
	@Override
	public void onDialogReturn(String strRetrun, String strArgv) {

	}

	@Override
	public void onListViewItemClick(String strArgv, Object obj, String tag) {

	}

	@Override
	public void onCommCdDialogReturn(String retCode, String retData,
			String retSp1, String tag) {

	}

	@Override
	public void onNumberCdDialogReturn(String retCode, long retData, String tag) {

	}

	@Override
	public void onQuantityCdDialogReturn(String retCode, String retData,
			int retBox, int retBottle, String tag) {

	}

	@Override
	public void onSaleCustDialogReturn(String strRouteCd, String strRouteNm,
			String strSaleCustCd, String strSaleCustNm, String strBillCustCd,
			String strBillCustNm, String tag) {

	}

	/**
	 * Applies the chosen value to _reqMgr by tag, saves GUBUN and ORDER choices to the user
	 * options, and always ends with a new search.
	 */
	@SuppressWarnings("static-access")
	@Override
	public void onComboDialogReturn(String strCode, String strData,String strSelectedData,String tag) {
		System.out.println("asdasdasdasdasdsad :"+tag+" : " +strCode + ":" + strData);

		if(tag.equals("SAL_CHRG_CD")){
			_reqMgr.setHeaderAttribute(tag, strCode);
			_reqMgr.setHeaderAttribute("SAL_CHRG_NM", strData);
			// An empty code means the appended entry was chosen. SAL_CHRG_CD is then replaced by
			// the list's codes joined with "','" separators, while SAL_CHRG_NM keeps the chosen
			// label.
			if(strCode.equals("")){
				StringBuilder sb = new StringBuilder();

				if(_arrEntityComboSalChrgCd.size() == 1){
					sb.append(_arrEntityComboSalChrgCd.get(0).getCode());				
				}else if(_arrEntityComboSalChrgCd.size() == 2){
					sb.append(_arrEntityComboSalChrgCd.get(0).getCode());
					sb.append("','");
					sb.append(_arrEntityComboSalChrgCd.get(1).getCode());

				}else{
					for(int i = 0; i<_arrEntityComboSalChrgCd.size();i++){
						if(i==0){
							sb.append(_arrEntityComboSalChrgCd.get(0).getCode());
						}else if(i == (_arrEntityComboSalChrgCd.size()-1)){
							sb.append(_arrEntityComboSalChrgCd.get(i).getCode());
						}else{
							sb.append("','"+_arrEntityComboSalChrgCd.get(i).getCode()+"','");
						}

					}
				}

				_reqMgr.setHeaderAttribute(tag,sb.toString());
			}

			System.out.println("asdasdasdasdasdsad :"+strCode+":"+_reqMgr.getHeaderAttributeToString("SAL_CHRG_NM"));
			_cboSAL_CHRG_CD.setText(_reqMgr.getHeaderAttributeToString("SAL_CHRG_NM"));
		}else if(tag.equals("GUBUN")){
			_reqMgr.setHeaderAttribute(tag, strCode);
			// Keeps searchOption1 in step with the code, as iniVariables does, so
			// loadViewFromHeader shows the same choice after rotation.
			searchOption1 = Integer.parseInt(strCode) - 1;
			_cboGUBUN.setText(strSelectedData);

			Dal_UserOption dalUserOption = new Dal_UserOption();
			// Saves the code under the same option key that iniVariables reads at startup.
			dalUserOption.update(this, strCode, "DA251T0I12_CONN_01", BonaLocalDBUtil.simpleSelectKey(this,7001));
		}else if(tag.equals("ORDER")){
			_reqMgr.setHeaderAttribute(tag, strCode);
			// ORDER_NM is what loadViewFromHeader shows after rotation.
			_reqMgr.setHeaderAttribute(tag+"_NM", strData);

			_cboORDER.setText(strData);			
			Dal_UserOption dalUserOption = new Dal_UserOption();
			dalUserOption.update(this, strCode, "DA251T0I12_CONN_02", BonaLocalDBUtil.simpleSelectKey(this,7001));
		}
		// Runs for every tag, including tags none of the branches above handle.
		searchMaster();
	}

	/**
	 * The raw return value becomes the header value used in the request and by goPrint's slicing;
	 * the selected value is only displayed.
	 */
	@Override
	public void onDateDialogReturn(String strRetrun, String strSelectedValue,
			String tag) {
		if(tag.equals("SDT")){
			_reqMgr.setHeaderAttribute(tag, strRetrun);
			_calSAL_SDT.setText(strSelectedValue);
			searchMaster();
		}else if(tag.equals("EDT")){
			_reqMgr.setHeaderAttribute(tag, strRetrun);
			_calSAL_EDT.setText(strSelectedValue);
			searchMaster();
		}
	}

	/**
	 * Called by the list and directly by loadViewFromData; only the position is stored in the
	 * adapter.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		_adapter.setSelecteRow(position);
	}


	/**
	 * Rebuilds the views without a new request: the header widgets come from _reqMgr and the list
	 * from the last _resMgr, and the chart panel reopens collapsed.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ||newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			initLayout();
			loadViewFromHeader();
			loadViewFromData();
		}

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
	 * Only logs the bounds and position of the tapped bar.
	 */
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

		if (e == null)
			return;
		RectF bounds = _chart.getBarBounds((BarEntry) e);
		PointF position = _chart.getPosition(e, _chart.getData().getDataSetByIndex(dataSetIndex).getAxisDependency());

		Log.i("bounds", bounds.toString());
		Log.i("position", position.toString());
	}

	public void onNothingSelected() {}
	/**
	 * The printer utility receives the result before the base class does.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent resultIntent) {
		_printerUtil.activityResult(requestCode, resultCode, resultIntent);
		super.onActivityResult(requestCode, resultCode, resultIntent);
	}

	/**
	 * Releases the printer utility before the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		_printerUtil.Destroy();
		super.onDestroy();
	}



	/**
	 * Single dispatch point on the UI thread: 1 is a search reply, 6201 triggers goPrint, and all
	 * other messages go to the printer utility. hideProgressDialog runs for every message.
	 */
	Handler _handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideProgressDialog();
			String[] arr;
			if (msg.what == HANDLER_SEARCH_MASTER) {
				arr = (String[]) msg.obj;
				// Continues only when checkRespMsg accepts the array. Error code "0000" means
				// success; any other code is shown as is.
				if (checkRespMsg(arr)) {
					String strErrCode = BonaStringUtil.getErrorFromJson(arr[0]);
					if (strErrCode.equals("0000")) {
						try {
							// If parsing throws, the previous _resMgr stays in place. If
							// loadViewFromData throws, _resMgr has already been replaced.
							_resMgr = new BonaJsonManager(arr[0]);
							loadViewFromData();
						} catch (Exception e) {
							e.printStackTrace();
							showAlert("파싱 에러 ");
							return;
						}
					} else {
						showAlert(strErrCode);
					}
				}
			} else if (msg.what == 6201) {				
				hideProgressDialog();
				goPrint();
			} else {
				_printerUtil.checkHandleMessage(msg);
			}
		}
	};
	/**
	 * Bluetooth device choices and dismissals are passed straight to the printer utility, which
	 * drives the connection.
	 */
	@Override
	public void onBluetoothDeviceReturn(BluetoothDevice device,
			String connection_type) {
		_printerUtil.bluetoothDeviceReturn(device, connection_type);

	}

	@Override
	public void onBluetoothDismiss(String strArgv) {
		_printerUtil.bluetoothDismiss(strArgv); 
	}



}
