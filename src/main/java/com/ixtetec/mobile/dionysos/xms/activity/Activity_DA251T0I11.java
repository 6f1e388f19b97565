/*
 * An Android screen that loads per-customer sales and deposit totals for a date range from the
 * Dionysos server, shows them as an expandable list with a pie chart, and prints them on a
 * Bluetooth printer. The filter values live as header attributes in _reqMgr. The date and combo
 * dialogs write to those attributes, and each change calls searchMaster, which sends the request
 * on a worker thread and posts the string-array reply to _handler. The handler parses the reply
 * into _resMgr and calls loadViewFromData, which rebuilds the group entities, the running totals,
 * the adapter and the chart. Printing goes through BonaBXPrinterUtil, which reports back to the
 * same handler: code 6201 triggers goPrint, and any other unknown code is handed back to the
 * helper.
 */
package com.ixtetec.mobile.dionysos.xms.activity;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_SalChrgCd;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_UserOption;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.xms.entity.report.Entity_DA251T0I11_Child;
import com.ixtetec.mobile.dionysos.xms.entity.report.Entity_DA251T0I11_Group;
import com.ixtetec.mobile.dionysos.xms.report.printDA251T0I11;
import com.ixtetec.mobile.dionysos.xms.report.printHeaderFooter;
import com.ixtetec.mobile.dionysos.xms.ul.adapter.ul_adapter_activity_da251t0i11;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.xms.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.xms.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaStringUtil;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.PercentFormatter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Filter state lives in _reqMgr and the last good response in _resMgr. The amount fields below are
 * recomputed from _resMgr by loadViewFromData and read by setData.
 */
public class Activity_DA251T0I11 extends Activity_Base implements View.OnClickListener, IActivity_Bluetooth{

	//handler msg what 값
	final int HANDLER_SEARCH_MASTER = 1;	

	//데이터 매니저
	BonaJsonManager _resMgr;
	/**
	 * _reqMgr is serialized as the request body at send time. _resMgr holds the last parsed reply
	 * and is also passed to the print job, so the printout shows the last successful search.
	 */
	BonaJsonManager _reqMgr;

	//custom dialog
	Cd_WheelCombo _cdCombo;
	/**
	 * FG and GJ_YN get their own dialog fields, while the sales-rep and order pickers both reuse
	 * _cdCombo.
	 */
	Cd_WheelCombo _cdComboFG;
	Cd_WheelCombo _cdComboGJYN;
	Cd_WheelDate _cdDate;

	//view
	EditText _calSAL_SDT;
	EditText _calSAL_EDT;
	EditText _cboSAL_CHRG_CD;
	EditText _cboFG;
	EditText _cboGJYN;
	EditText _cboORDER;
	protected PieChart _chart;
	ExpandableListView _eListView;
	Button _btnPRINT;

	//adapter
	ul_adapter_activity_da251t0i11 _adapter;

	//arraylist combo
	ArrayList<Entity_Combo> _arrEntityComboSalChrgCd;
	ArrayList<Entity_Combo> _arrEntityComboFg;
	ArrayList<Entity_Combo> _arrEntityComboGJYN;
	ArrayList<Entity_Combo> _arrEntityComboOrder;
	/**
	 * Holds one group per response row. It stays null until the first successful load, and the
	 * print button relies on that to refuse printing.
	 */
	ArrayList<Entity_DA251T0I11_Group> _arrEntityMaster;

	//sumValues
	long _sumAmt = 0; //매출합계
	/**
	 * Sales, deposit, collection, total, slip, cash and card amounts are added up over all rows.
	 * setData clamps some of them to zero in place before charting.
	 */
	long _grntAmt= 0; //보증금합계
	long _retrvAmt= 0; //회수금합계
	long _totAmt= 0; //총계
	long _slipAmt= 0; //입금합계
	long _cardAmt= 0; //카드입금합계
	long _cashAmt= 0; //현금입금합계
	long _crdAmt= 0; //금일외상
	long _preCrdAmt= 0; //전미수

	//검색타입(FG) 기본 선택 위치
	int searchOption1;
	//정렬방식 기본 선택 위치
	int searchOption2;

	//검색타입이 3(매출소계 보증금미포함)이면 true
	boolean _isFlagSum = false;
	
	// 바코드 플린터 도우미.
	BonaBXPrinterUtil _bxlPrinterUtil;
		
	/**
	 * Supplies the select-permission check done before the first search and the print-permission
	 * check done on the print button.
	 */
	BonaFormAuth _formAuth = new BonaFormAuth();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initLayout, which also configures _chart, runs before iniVariables. iniVariables must run
		// before loadViewFromHeader, which reads the header values from _reqMgr.
		initLayout();
		iniVariables();
		loadViewFromHeader();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// The permission check and the first search happen here, after onCreate has filled the
		// views. On denial the alert carries the EXIT_ACTIVITY tag, which onAlertDialog uses to
		// close the screen.
		super.onPostCreate(savedInstanceState);
		
		//인증검사
		if (!_formAuth.isSelectAuth(this)) {
			showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
			return;
		}
		
		searchMaster();
	}

	/*
	 * 기본환경 설정.
	 */
	public void initLayout(){
		// Also called from onConfigurationChanged, which inflates the layout again. Every view
		// lookup, click listener and chart setting has to be redone here, or the new views would
		// stay unbound.
		setContentView(R.layout.activity_da251t0i11);
		
		_calSAL_SDT = (EditText) findViewById(R.id.cal_da251t0i11_SAL_SDT);
		_calSAL_EDT = (EditText) findViewById(R.id.cal_da251t0i11_SAL_EDT);

		_cboSAL_CHRG_CD = (EditText) findViewById(R.id.cbo_da251t0i11_SAL_CHRG_CD);
		_cboFG = (EditText) findViewById(R.id.cbo_da251t0i11_FG);
		_cboGJYN = (EditText) findViewById(R.id.cbo_da251t0i11_GJYN);
		_cboORDER = (EditText) findViewById(R.id.cbo_da251t0i11_ORDER);

		_chart = (PieChart) findViewById(R.id.cht_da251t0i11);
		// chart 
		_chart.setUsePercentValues(false);
		_chart.setHoleRadius(46f);
		_chart.setDescription("Dionysos ERP");
		_chart.setDrawCenterText(false);
		_chart.setDrawHoleEnabled(true);
		_chart.setRotationAngle(0);
		_chart.setRotationEnabled(true);
		_chart.setCenterText("Search");
		
		_eListView = (ExpandableListView) findViewById(R.id.elv_da251t0i11);

		_btnPRINT = (Button) findViewById(R.id.btn_da251t0i11_PRINT);

		_calSAL_SDT.setOnClickListener(this);
		_calSAL_EDT.setOnClickListener(this);
		_cboSAL_CHRG_CD.setOnClickListener(this);
		_btnPRINT.setOnClickListener(this);
		_cboFG.setOnClickListener(this);
		_cboGJYN.setOnClickListener(this);
		_cboORDER.setOnClickListener(this);
	}

	/*
	 * 변수초기화. 
	 */
	private void iniVariables() {
		//콤보 리스트.
		_arrEntityComboSalChrgCd = BonaCommUtil.getWheelComboData(new Dal_SalChrgCd().selectAll(this),"SAL_CHRG_CD", "SAL_CHRG_NM");
		// The 전체 (all) entry goes last with an empty code, which onComboDialogReturn reads as all
		// reps. The first header value uses index 0, which is the first rep from the database, or
		// this entry if the database returns none.
		_arrEntityComboSalChrgCd.add(new Entity_Combo("", "전체"));
		
		_arrEntityComboFg = new ArrayList<Entity_Combo>();
		_arrEntityComboFg.add(new Entity_Combo("0", "기본"));
		_arrEntityComboFg.add(new Entity_Combo("1", "전미수 포함"));
		_arrEntityComboFg.add(new Entity_Combo("2", "매출합계 보증금미포함"));
		
		// With system option B210 set to Y, a fourth search type with code 3 is offered. Each FG
		// code equals its list position.
		if (BonaLocalDBUtil.simpleSelectSystemOption(this, "B210") .equals("Y")) {
			_arrEntityComboFg.add(new Entity_Combo("3", "매출소계 보증금미포함"));
		}
		
		_arrEntityComboGJYN = new ArrayList<Entity_Combo>();
		_arrEntityComboGJYN.add(new Entity_Combo("0", "전체"));
		_arrEntityComboGJYN.add(new Entity_Combo("1", "GJ제외"));
		_arrEntityComboGJYN.add(new Entity_Combo("2", "GJ채권"));
		
		_arrEntityComboOrder = new ArrayList<Entity_Combo>();
		_arrEntityComboOrder.add(new Entity_Combo("0", "코드"));
		_arrEntityComboOrder.add(new Entity_Combo("1", "명"));
		
		// The saved user option is used directly as an index into _arrEntityComboFg, which works
		// because each FG code equals its position in the list.
		searchOption1 = Integer.parseInt(
				BonaLocalDBUtil.simpleSelectOption(this, "DA251T0I11_CONN_01"));
		
		
		// A stored 2 falls back to 0. A stored 3 is kept only when B210 is Y, which also sets
		// _isFlagSum. Without B210 the list has only three entries, so index 3 would not exist and
		// it falls back to 0.
		if (searchOption1 == 2) {
			searchOption1 = 0;
		} else if (searchOption1 == 3) {
			if (BonaLocalDBUtil.simpleSelectSystemOption(this, "B210") .equals("Y")) {
				_isFlagSum = true;
			} else {
				searchOption1 = 0;
			}
		}
		
		// Indexes the two-entry order list, so the stored value must be 0 (code) or 1 (name).
		searchOption2 = Integer.parseInt(
				BonaLocalDBUtil.simpleSelectOption(this, "DA251T0I11_CONN_02"));

		
		//rest data정보
		_reqMgr = new BonaJsonManager();
		_resMgr = new BonaJsonManager();

		//날짜 설정
		_reqMgr.setHeaderAttribute("SDT", BonaDateUtil.getDate().substring(0, 8));
		_reqMgr.setHeaderAttribute("EDT", BonaDateUtil.getDate().substring(0, 8));
		//db 번호 설정
		_reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, 7005));
		//노드 코드
		_reqMgr.setHeaderAttribute("NODE_CODE", BonaLocalDBUtil.simpleSelectKey(this, 7002));
		
		//콤보 설정
		_reqMgr.setHeaderAttribute("SAL_CHRG_CD", _arrEntityComboSalChrgCd.get(0).getCode());
		_reqMgr.setHeaderAttribute("SAL_CHRG_NM", _arrEntityComboSalChrgCd.get(0).getData());
		
		_reqMgr.setHeaderAttribute("FG", _arrEntityComboFg.get(searchOption1).getCode());
		_reqMgr.setHeaderAttribute("FG_NM", _arrEntityComboFg.get(searchOption1).getData());
		
		_reqMgr.setHeaderAttribute("GJ_YN", _arrEntityComboGJYN.get(0).getCode());
		_reqMgr.setHeaderAttribute("GJ_YN_NM", _arrEntityComboGJYN.get(0).getData());
		
		_reqMgr.setHeaderAttribute("ORDER", _arrEntityComboOrder.get(searchOption2).getCode());
		_reqMgr.setHeaderAttribute("ORDER_NM", _arrEntityComboOrder.get(searchOption2).getData());
	}

	/**
	 * Builds the pie from the stored totals. The base slice is _sumAmt when _isFlagSum is set,
	 * otherwise _totAmt. The denominator is the base plus cash, card and credit, and each positive
	 * amount becomes a percentage slice. For example, total 600, cash 300, card 100 and credit 0
	 * give a denominator of 1000 and slices of 60, 30 and 10 at x-indexes 0, 1 and 2.
	 */
	private void setData() {
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		ArrayList<String> xVals = new ArrayList<String>();
		
		//음수 금액은 0으로 처리
		if (_totAmt < 0L) _totAmt = 0;
		// The clamping writes back to the fields, so they keep the clamped values after the chart
		// is drawn.
		if (_sumAmt < 0L) _sumAmt = 0;
		if (_cashAmt < 0L) _cashAmt = 0;
		if (_cardAmt < 0L) _cardAmt = 0;
		if (_crdAmt < 0L) _crdAmt = 0;

		long totAmt = 0;
		int cnt = 1;
		//합계 플래그가 true면?
		if (_isFlagSum) {
			totAmt = _sumAmt + _cashAmt + _cardAmt + _crdAmt;
			//매출합계가 0보다 큰경우?
			if (_sumAmt > 0) {
				// Long.toString plus Float.parseFloat turns the long into a float so the division
				// is not integer division. The denominator is at least _sumAmt here, so it is
				// positive.
				yVals1.add(new Entry(Float.parseFloat(Long.toString(_sumAmt)) / Float.parseFloat(Long.toString(totAmt)) * 100f, 0));
				xVals.add("매출총계 : " + BonaNumberUtil.longToStringComma(_sumAmt));
			} else {
				// With no base slice, the next slice takes x-index 0, so the indexes stay
				// contiguous with the label list.
				cnt = 0;
			}
		} else {
			totAmt = _totAmt + _cashAmt + _cardAmt + _crdAmt;
			//총합계가 0보다 큰경우?
			if (_totAmt > 0) {
				yVals1.add(new Entry(Float.parseFloat(Long.toString(_totAmt)) / Float.parseFloat(Long.toString(totAmt)) * 100f, 0));
				xVals.add("매출총계 : " + BonaNumberUtil.longToStringComma(_totAmt));
			} else {
				cnt = 0;
			}
		}
		
		//현금입금합계가 0보다 큰경우?
		if (_cashAmt > 0) {
			yVals1.add(new Entry(Float.parseFloat(Long.toString(_cashAmt)) / Float.parseFloat(Long.toString(totAmt)) * 100f, cnt));
			xVals.add("현금입금 : " + BonaNumberUtil.longToStringComma(_cashAmt));
			cnt++;
		}
		
		//카드입금합계가 0보다 큰경우?
		if (_cardAmt > 0) {
			yVals1.add(new Entry(Float.parseFloat(Long.toString(_cardAmt)) / Float.parseFloat(Long.toString(totAmt)) * 100f, cnt));
			xVals.add("카드입금 : " + BonaNumberUtil.longToStringComma(_cardAmt));
			cnt++;
		}
		
		//금일외상이 0보다 큰경우?
		if (_crdAmt > 0) {
			yVals1.add(new Entry(Float.parseFloat(Long.toString(_crdAmt)) / Float.parseFloat(Long.toString(totAmt)) * 100f, cnt));
			// This is the last possible slice, so cnt is not advanced.
			xVals.add("금일외상 : " + BonaNumberUtil.longToStringComma(_crdAmt));
		}

		PieDataSet dataSet = new PieDataSet(yVals1, "");
		dataSet.setSliceSpace(2f);

		ArrayList<Integer> colors = new ArrayList<Integer>();

		for (int c : ColorTemplate.COLORFUL_COLORS)
			colors.add(c);

		dataSet.setColors(colors);

		// Labels and entries are paired by x-index. xVals and yVals1 are always appended together,
		// so each label lines up with its slice.
		PieData data = new PieData(xVals, dataSet);
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(9f);
		data.setValueTextColor(Color.WHITE);
		_chart.setData(data);

		// undo all highlights
		_chart.highlightValues(null);

		_chart.invalidate();

		// The animation runs after invalidate, so the new data is already in place when it
		// replays.
		_chart.animateXY(1500, 1500);

		Legend legend = _chart.getLegend();
		legend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
		legend.setXEntrySpace(7f);
		legend.setYEntrySpace(5f);
		

	}
	
	/**
	 * Copies the display text from the header attributes into the views, with dates going through
	 * stringToFormatDate. It is needed again whenever initLayout has rebound the views.
	 */
	private void loadViewFromHeader() {
		//날짜
		_calSAL_SDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("SDT")));
		_calSAL_EDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("EDT")));
		_cboSAL_CHRG_CD.setText(_reqMgr.getHeaderAttributeToString("SAL_CHRG_NM"));

		//콤보
		_cboFG.setText(_reqMgr.getHeaderAttributeToString("FG_NM"));
		_cboGJYN.setText(_reqMgr.getHeaderAttributeToString("GJ_YN_NM"));
		_cboORDER.setText(_reqMgr.getHeaderAttributeToString("ORDER_NM"));
	}

	/**
	 * Rebuilds the list and the totals from scratch out of _resMgr. A reply with zero rows gives
	 * an empty list and a chart with no slices, not the toast.
	 */
	private void loadViewFromData() {
		if (_resMgr == null) {
			Toast.makeText(this, "조회된 자료가 없습니다.", Toast.LENGTH_SHORT).show();
			return;
		}

		_sumAmt = 0;
		_retrvAmt = 0;
		_totAmt = 0;
		_slipAmt = 0;
		_cardAmt = 0;
		_cashAmt = 0;
		_crdAmt = 0;
		_preCrdAmt = 0;
		
		_arrEntityMaster = new ArrayList<Entity_DA251T0I11_Group>();
		
		String fg = _reqMgr.getHeaderAttributeToString("FG");

		// Search type 1 switches to a balance view. CRD_AMT comes from BAL_AMT, and the cash, card
		// and other-deposit children are hidden, although cash and card are still added to the
		// totals. Two derived children, 전미수 and 금일외상, are added at the end of each group.
		boolean isExclation = fg.equals("1") ? true : false;
		
		//조회된 내용 담기.
		for (int i = 0; i < _resMgr.getRowCount(); i++) {
			_resMgr.setRowPosition(i);
			Entity_DA251T0I11_Group entity = new Entity_DA251T0I11_Group();
			
			entity.setCUST_CD(_resMgr.getRowAttributeToString("CUST_CD"));
			entity.setCUST_NM(_resMgr.getRowAttributeToString("CUST_NM"));
			if (!isExclation) {
				//해당 기본환경설정이 1이면서 CRD_AMT가 마이너스이면 0으로 처리 
				if (BonaLocalDBUtil.simpleSelectSystemOption(this, "A290") .equals("1") &&
						Double.parseDouble(_resMgr.getRowAttribute("CRD_AMT").toString()) < 0) {
					
					entity.setCRD_AMT(0L);
				} else {
					entity.setCRD_AMT(BonaNumberUtil.jsonAttrToLong(_resMgr.getRowAttribute("CRD_AMT")));
				}
			} else {
				entity.setCRD_AMT(BonaNumberUtil.jsonAttrToLong(_resMgr.getRowAttribute("BAL_AMT")));
			}
			
			//매출합계
			long sumAmt = BonaNumberUtil.jsonAttrToLong(_resMgr.getRowAttribute("SUM_AMT"));
			_sumAmt += sumAmt;
			entity.getCHILD().add(new Entity_DA251T0I11_Child("", "매출합계", sumAmt));
			
			//보증금합계
			long value = BonaNumberUtil.jsonAttrToLong(_resMgr.getRowAttribute("GRNT_AMT"));
			_grntAmt += value;
			entity.getCHILD().add(new Entity_DA251T0I11_Child("", "보증금합계", value));
			
			//회수금합계
			value = BonaNumberUtil.jsonAttrToLong(_resMgr.getRowAttribute("RETRV_AMT"));
			_retrvAmt += value;
			entity.getCHILD().add(new Entity_DA251T0I11_Child("", "회수금합계", value));
			
			//총합계
			value = BonaNumberUtil.jsonAttrToLong(_resMgr.getRowAttribute("TOT_AMT"));
			_totAmt += value;
			entity.getCHILD().add(new Entity_DA251T0I11_Child("", "총계", value));
			
			//현금입금
			value = BonaNumberUtil.jsonAttrToLong(_resMgr.getRowAttribute("CASH_AMT"));
			_cashAmt += value;
			if (!isExclation) {
				entity.getCHILD().add(new Entity_DA251T0I11_Child("", "현금입금", value));
			}
			
			//카드입금
			value = BonaNumberUtil.jsonAttrToLong(_resMgr.getRowAttribute("CARD_AMT"));
			_cardAmt += value;
			if (!isExclation) {
				entity.getCHILD().add(new Entity_DA251T0I11_Child("", "카드입금", value));
			}

			//기타입금
			value = BonaNumberUtil.jsonAttrToLong(_resMgr.getRowAttribute("ETC_AMT"));
			if (!isExclation) {
				entity.getCHILD().add(new Entity_DA251T0I11_Child("", "기타입금", value));
			}
			
			//입금합계
			long slipAmt = BonaNumberUtil.jsonAttrToLong(_resMgr.getRowAttribute("SLIP_AMT"));
			_slipAmt += slipAmt;
			entity.getCHILD().add(new Entity_DA251T0I11_Child("", "입금합계", slipAmt));

			//전미수 / 금일외상
			if (isExclation) {
				if (sumAmt > slipAmt) {
					entity.getCHILD().add(new Entity_DA251T0I11_Child("", "전미수", 0L));
					entity.getCHILD().add(new Entity_DA251T0I11_Child("", "금일외상", sumAmt - slipAmt));
				} else if (sumAmt < slipAmt) {
					entity.getCHILD().add(new Entity_DA251T0I11_Child("", "전미수", slipAmt - sumAmt));
					entity.getCHILD().add(new Entity_DA251T0I11_Child("", "금일외상", 0L));
				} else {
					entity.getCHILD().add(new Entity_DA251T0I11_Child("", "전미수", 0L));
					entity.getCHILD().add(new Entity_DA251T0I11_Child("", "금일외상", 0L));
				}
			}
			
			_arrEntityMaster.add(entity);
		}
		
		//어뎁터 설정
		_adapter = new ul_adapter_activity_da251t0i11(
				this, 
				_arrEntityMaster,
				BonaLocalDBUtil.simpleSelectOption(this, "DA251T0R01_08"),
				_isFlagSum);
		_eListView.setAdapter(_adapter);
		
		//차트
		drawChart();
	}
	
	private void drawChart() {
		setData();
	}

	
	/*
	 * 마스터 조회.
	 */
	private void searchMaster() {
		// The progress dialog is closed by the handler on any message, or by the worker itself if
		// encoding the request fails.
		showProgressDialog("디오니소스 서버 조회중...");
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Message msg = new Message();
					msg.what = HANDLER_SEARCH_MASTER;
					// The request JSON is read from _reqMgr on the worker thread at send time. The
					// handler casts the returned object to a String array.
					msg.obj = BonaFspNet.transaction(
							getGlobalVariable("dionysos_server"), "xms", 
							"da251t0i11_s01", _reqMgr.getJSONString());
					// The handler was built by a field initializer during activity construction,
					// so it is bound to the main looper and handleMessage runs on the UI thread.
					_handler.sendMessage(msg);
				} catch (UnsupportedEncodingException e) {
					hideProgressDialog();
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}
	
	/**
	 * 핸들러
	 * 메시지 큐에서 메시지 뽑아내고, 메시지의 종류에 따라서 처리한다.
	 */
	Handler _handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 프로그레스박스 닫기
			hideProgressDialog();

			//메시지 종류에 따라 처리
			switch (msg.what) {
			case HANDLER_SEARCH_MASTER:
				// If the reply fails checkRespMsg or carries a code other than 0000, the handler
				// returns early. _resMgr and the screen then keep the previous result.
				String[] response = (String[]) msg.obj;
				//1. 응답파라메터 체크
				if (!checkRespMsg(response)) return;
				
				//2. 에러체크
				String error = BonaStringUtil.getErrorFromJson(response[0]);
				if (!error.equals("0000")) {
					showAlert(error);
					return;
				}

				//3. 파싱
				try {
					//매니저 설정
					_resMgr = new BonaJsonManager(response[0]);
					//뷰어 출력
					loadViewFromData();
				} catch (Exception e) {
					e.printStackTrace();
					showAlert("파싱 에러 ");
					return;
				}
				break;
			// 6201 comes from the printer helper once the printer is ready, and only then is the
			// report sent.
			case 6201 : //프린터 작업 가능 시 출력
				hideProgressDialog();
				goPrint();
				break;
			default :
				// Any other message code is handed to the printer helper to handle.
				_bxlPrinterUtil.checkHandleMessage(msg);
				break;
			}
		}
	};

	/*
	 * 클릭리스너
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View view){
		//중복클릭 가드
		if (!multiClickCheck())return;
		
		switch (view.getId()) {
		case R.id.cal_da251t0i11_SAL_SDT://시작일자
			//날짜 다이얼로그
			_cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttributeToString("SDT"), "SDT");
			_cdDate.show();
			break;
		case R.id.cal_da251t0i11_SAL_EDT: //종료일자
			//날짜 다이얼로그
			_cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttributeToString("EDT"), "EDT");
			_cdDate.show();
			break;
		case R.id.cbo_da251t0i11_SAL_CHRG_CD: //영업담당자
			// The type string passed to each combo dialog comes back in onComboDialogReturn and
			// selects which header pair changes.
			_cdCombo = new Cd_WheelCombo(this, _arrEntityComboSalChrgCd, _reqMgr.getHeaderAttributeToString("SAL_CHRG_CD"), "SAL_CHRG_CD");
			_cdCombo.show();
			break;
		case R.id.cbo_da251t0i11_FG: //검색타입
			_cdComboFG = new Cd_WheelCombo(this, _arrEntityComboFg, _reqMgr.getHeaderAttributeToString("FG"), "FG");
			_cdComboFG.show();
			break;
		case R.id.cbo_da251t0i11_GJYN: //GJ여부
			_cdComboGJYN = new Cd_WheelCombo(this, _arrEntityComboGJYN, _reqMgr.getHeaderAttributeToString("GJ_YN"), "GJ_YN");
			_cdComboGJYN.show();
			break;
		case R.id.cbo_da251t0i11_ORDER: //정렬
			_cdCombo = new Cd_WheelCombo(this, _arrEntityComboOrder, _reqMgr.getHeaderAttributeToString("ORDER"), "ORDER");
			_cdCombo.show();
			break;
		case R.id.btn_da251t0i11_PRINT : //출력
			
			//출력권한
			if (!_formAuth.isPrintAuth(this)) {
				showToast("출력권한이 없습니다.");
				return;
			}
			
			//출력데이터 유무체크
			if (_arrEntityMaster == null || _arrEntityMaster.size() == 0) {
				showAlert("출력할 내용이 없습니다.");
				return;
			}
			
			if(_bxlPrinterUtil == null){
				_bxlPrinterUtil = new BonaBXPrinterUtil(this, _handler, true);
			}
			_bxlPrinterUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.PRINTER);
			break;
		default:
			break;
		}
	}
	

	/*
	 * 출력.
	 */
	private void goPrint(){
		//출력ing
		new printDA251T0I11(this, _bxlPrinterUtil, _reqMgr, _resMgr);
		//푸터출력
		new printHeaderFooter().printFooter(this, _bxlPrinterUtil);
	}
	

	
	
	
	/*
	 * Activity_Base에서 셋팅된 버튼(DialogInterface.BUTTON_POSITIVE)클릭시 호출됨.
	 */
	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String message){
		// Only the EXIT_ACTIVITY alert closes the screen. Every alert is then passed on to the
		// base class.
		if (message.equals("EXIT_ACTIVITY")) {
			finish();
		}
		super.onAlertDialog(dialog, which, message);
	}

	/**
	 * 일반 콤보 다이얼로그 Dismiss후 리턴받는다.
	 */
	@Override
	public void onComboDialogReturn(String code, String data, String class_id,
			String type) {
		
		//영업 담당자
		if (type.equals("SAL_CHRG_CD")) {
			
			// An empty code means 전체. It is replaced by a string built from the codes of every
			// list entry with ',' separators, while SAL_CHRG_NM keeps the 전체 label for display.
			_reqMgr.setHeaderAttribute("SAL_CHRG_CD", code);
			_reqMgr.setHeaderAttribute("SAL_CHRG_NM", data);

			if (code.equals("")) {
				StringBuilder sb = new StringBuilder();
				
				if (_arrEntityComboSalChrgCd.size() == 1) {
					sb.append(_arrEntityComboSalChrgCd.get(0).getCode());
				} else if (_arrEntityComboSalChrgCd.size() == 2) {
					sb.append(_arrEntityComboSalChrgCd.get(0).getCode());
					sb.append("','");
					sb.append(_arrEntityComboSalChrgCd.get(1).getCode());
				} else {
					for (int i = 0; i < _arrEntityComboSalChrgCd.size(); i++) {
						if (i == 0) {
							sb.append(_arrEntityComboSalChrgCd.get(0).getCode());
						} else if (i == (_arrEntityComboSalChrgCd.size() - 1)) {
							sb.append(_arrEntityComboSalChrgCd.get(i).getCode());
						} else {
							sb.append("','" + _arrEntityComboSalChrgCd.get(i).getCode()+"','");
						}
					}
				}
				
				_reqMgr.setHeaderAttribute("SAL_CHRG_CD", sb.toString());
				
			}
			System.out.println("asdasdasdasdasdsad :" + code + ":" + _reqMgr.getHeaderAttributeToString("SAL_CHRG_NM"));
			_cboSAL_CHRG_CD.setText(_reqMgr.getHeaderAttributeToString("SAL_CHRG_NM"));
			
			
		} else if (type.equals("FG")) {
			
			// Search type 3 turns on _isFlagSum, which changes the chart base and the adapter. The
			// chosen code is saved as the user's default under key 7001, and iniVariables reads it
			// on the next start.
			_isFlagSum = code.equals("3") ? true : false;
			_reqMgr.setHeaderAttribute("FG", code);
			_reqMgr.setHeaderAttribute("FG_NM", data);
			_cboFG.setText(_reqMgr.getHeaderAttributeToString("FG_NM"));
			
			//기본값 업데이트
			Dal_UserOption dal = new Dal_UserOption();
			dal.update(this, code, "DA251T0I11_CONN_01", 
					BonaLocalDBUtil.simpleSelectKey(this, 7001));
		} else if (type.equals("GJ_YN")) { //GJ 여부
			_reqMgr.setHeaderAttribute("GJ_YN", code);
			_reqMgr.setHeaderAttribute("GJ_YN_NM", data);
			_cboGJYN.setText(data);
		} else if (type.equals("ORDER")) { //정렬
			_reqMgr.setHeaderAttribute("ORDER", code);
			_reqMgr.setHeaderAttribute("ORDER_NM", data);
			_cboORDER.setText(data);
			
			//기본값 업데이트
			Dal_UserOption dal = new Dal_UserOption();
			// The order choice is saved as the default too, and iniVariables reads it back as
			// searchOption2.
			dal.update(this, code, "DA251T0I11_CONN_02",
					BonaLocalDBUtil.simpleSelectKey(this, 7001));
		}
		
		//데이터 다시 검색해줌.
		searchMaster();
	}

	/*
	 * 날짜 Dialog 닫히는시점에 리턴.
	 */
	@Override
	public void onDateDialogReturn(String date, String text, String class_id) {
		// Each date change updates the header code, shows the formatted text and starts a new
		// search right away.
		if (class_id.equals("SDT")) {
			_reqMgr.setHeaderAttribute("SDT", date);
			_calSAL_SDT.setText(text);
			
			searchMaster();
		} else if (class_id.equals("EDT")) {
			_reqMgr.setHeaderAttribute("EDT", date);
			_calSAL_EDT.setText(text);
			
			searchMaster();
		}
	}

	/*
	 * 설정 변경되어으면
	 */
	public void onConfigurationChanged(Configuration newConfig){
		// On rotation the views are rebound and refilled from the current _reqMgr and _resMgr
		// without a new server call. loadViewFromData recomputes the totals from _resMgr.
		super.onConfigurationChanged(newConfig);
		if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE
				||newConfig.orientation==Configuration.ORIENTATION_PORTRAIT){
			initLayout();
			
			loadViewFromHeader();
			loadViewFromData();
		}
	}
	
	
	/*
	 * 메뉴 설정
	 */
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
			
		return true;
	}
	
	/*
	 * 메뉴클릭
	 */
	public boolean onOptionsItemSelected(MenuItem item){
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from activities started by the printer helper, such as Bluetooth setup, are
		// forwarded to it before the base class handles them.
		_bxlPrinterUtil.activityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		// The printer helper exists only after a print attempt, so it is released only when it was
		// created.
		if(_bxlPrinterUtil != null) _bxlPrinterUtil.Destroy();
		super.onDestroy();
	}

	@Override
	public void onDialogReturn(String class_id, String dialog_result) {
	}

	@Override
	public void onCommCdDialogReturn(String code, String data, String class_id,
			String type) {
		
	}

	@Override
	public void onSaleCustDialogReturn(String cust_cd_list,
			String cust_nm_list, String dedt_no_list, String card_no_list,
			String grnt_amt_list, String salman_cd_list, String slip_no_list) {
		
	}

	@Override
	public void onNumberCdDialogReturn(String class_id, long number,
			String type) {
		
	}

	@Override
	public void onBluetoothDeviceReturn(BluetoothDevice d, String t) {
		// The device picked in the Bluetooth dialog and the dialog's dismissal are forwarded to
		// the printer helper.
		_bxlPrinterUtil.bluetoothDeviceReturn(d, t);
		
	}

	@Override
	public void onBluetoothDismiss(String reason) {
		_bxlPrinterUtil.bluetoothDismiss(reason);
	}

	@Override
	public void onQuantityCdDialogReturn(String integerValue,
			String decimalValue, int taxType, int number, String class_id) {
		// do nothing.
	}

	@Override
	public void onListViewItemClick(String class_id, Object item,
			String inflater) {
		// do nothing.		
	}
}
