/*
 * Daily sales report screen: it queries a server for one report row over a date range and a sales
 * rep, adds local card and fee totals, shows every amount, and can print the result over
 * Bluetooth. The header attributes in _reqMgr carry the query and the screen state: the date and
 * rep dialogs write into them, and any change that leaves the other filters filled calls search()
 * again. search() runs the network call on a worker thread and hands the reply to _handler on the
 * UI thread. The handler stores the entity and fills the views, or routes printer messages to
 * goPrint() and the printer helper.
 */
package com.ixtetec.mobile.dionysos.xms.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_Bank;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_SalChrgCd;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.xms.entity.report.Entity_DailyReport;
import com.ixtetec.mobile.dionysos.xms.report.printDailyReport;
import com.ixtetec.mobile.dionysos.xms.report.printHeaderFooter;
import com.ixtetec.mobile.dionysos.xms.uc.uc_EditText_NumberComma;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.xms.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaStringUtil;

import java.util.ArrayList;

public class Activity_DailyReport extends Activity_Base implements View.OnClickListener, IActivity_Bluetooth{
	
	EditText _calSDT;					//검색시작일자
	EditText _calEDT;					//검색종료일자
	EditText _cboSAL_CHRG_CD;			//영업담당자
	uc_EditText_NumberComma _uedtSUPP_AMT;			//공급가액
	uc_EditText_NumberComma _uedtVAT_AMT;			//부가세
	uc_EditText_NumberComma _uedtITEM_AMT;			//품목
	uc_EditText_NumberComma _uedtGRNT_AMT;			//봉사료
	uc_EditText_NumberComma _uedtSUM_AMT;			//합계
	uc_EditText_NumberComma _uedtRETRV_AMT;			//회수액
	uc_EditText_NumberComma _uedtTOT_AMT;			//총금액
	uc_EditText_NumberComma _uedtCASH_AMT;			//현금
	uc_EditText_NumberComma _uedtCARD_AMT;			//카드
	uc_EditText_NumberComma _uedtACCOUNT_AMT;		//계좌
	uc_EditText_NumberComma _uedtETC_AMT;			//기타
	uc_EditText_NumberComma _uedtSLIP_AMT;			//전표
	uc_EditText_NumberComma _uedtPRE_SLIP_AMT;		//전날전표
	uc_EditText_NumberComma _uedtCRDT_AMT;			//외상매출금
	uc_EditText_NumberComma _uedtNON_SLIP_CARD_CNT;	//카드미결대
	uc_EditText_NumberComma _uedtNON_SLIP_CARD_AMT;	//카드미결액
	uc_EditText_NumberComma _uedtSLIP_CARD_CNT;		//카드결재대
	uc_EditText_NumberComma _uedtSLIP_CARD_AMT;		//카드결재액
	uc_EditText_NumberComma _uedtTOT_CARD_CNT;		//카드합계대
	uc_EditText_NumberComma _uedtTOT_CARD_AMT;		//카드합계액
	uc_EditText_NumberComma _uedtFEE_AMT;			//수수료
	uc_EditText_NumberComma _uedtREAL_AMT;			//실지급액
	
	TableRow trITEM;
	
	Cd_WheelCombo _cdCombo;
	Cd_WheelDate _cdDate;
	
	Button _btnPRINT;				//프린트 버튼

	/**
	 * Holds the SDT, EDT (8-character date strings), SAL_CHRG_CD and SAL_CHRG_NM attributes; they
	 * are both the server request header and the source the views are refilled from.
	 */
	BonaJsonManager _reqMgr;
	/**
	 * Rep choices loaded from the local table, with a "전체" entry of empty code always appended
	 * last; onComboDialogReturn relies on that last position.
	 */
	ArrayList<Entity_Combo> _entityCombo;
	/**
	 * Null until a search returns at least one row, and set back to null by an empty result; the
	 * print button and the configuration-change refill both test it.
	 */
	Entity_DailyReport _entityDailyReport;
	
	BonaBXPrinterUtil _printerUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.initLayout();
        this.initVariables();
        this.loadViewFromHeader();
        
        search();
	}
	
	final int HANDLER_SEARCH_MASTER = 1;
	/**
	 * Created as a field with the no-argument constructor, so it is bound to the thread that
	 * builds the activity, and it receives messages both from search() and from the printer
	 * helper.
	 */
	Handler _handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if(msg.what == HANDLER_SEARCH_MASTER)
			{
				hideProgressDialog();

				String[] retValue = (String[])msg.obj;

				// checkRespMsg comes from the base activity; a false result ends handling here, so
				// the progress dialog is already hidden by the line above.
				if(!checkRespMsg(retValue)) return;
				
				String errCode = BonaStringUtil.getErrorFromJson(retValue[0]);
				if(errCode.equals("0000"))
				{
					try
					{
						ArrayList data = BonaStringUtil.getJasonToEntity(retValue[0], Entity_DailyReport.class);
						// An empty result clears the previous report, so it cannot be printed, and returns here.
						if(data.size() == 0) { _entityDailyReport = null; return; }
						// Only the first row is used; any further rows in the reply are ignored.
						_entityDailyReport = (Entity_DailyReport) data.get(0);
						
						// Runs inside the try, so a failure in the local queries or in
						// Long.parseLong also ends in the parse-error alert.
						loadViewFromData();
					}
					catch (Exception e)
					{
						e.printStackTrace();
						showAlert("파싱 에러 ");
						return;
					}
				}
				else
				{
					showAlert(errCode);
					return;
				}
			}
			else if (msg.what == 6201)
			{
				// 프린터 작업 시작
				hideProgressDialog();
				goPrint();
			}
			else
			{
				// Any other code, including the 6200 that goPrint sends when it finishes, is
				// passed to the printer helper.
				_printerUtil.checkHandleMessage(msg);
			}

		}
	};

	private void initLayout()
	{
		this.setContentView(R.layout.activity_dailyreport);
		_calSDT = (EditText)findViewById(R.id.cal_dailyreport_SDT);
		_calEDT = (EditText)findViewById(R.id.cal_dailyreport_EDT);
		_cboSAL_CHRG_CD = (EditText)findViewById(R.id.cbo_dailyreport_SAL_CHRG_CD);
        
        _uedtSUPP_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_dailyreport_SUPP_AMT);
        _uedtVAT_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_dailyreport_VAT_AMT);
        _uedtITEM_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_dailyreport_ITEM);
        _uedtGRNT_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_dailyreport_GRNT_AMT);
        _uedtSUM_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_dailyreport_SUM_AMT);
        _uedtRETRV_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_dailyreport_RETRV_AMT);
        _uedtTOT_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_dailyreport_TOT_AMT);
        _uedtCASH_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_dailyreport_CASH_AMT);
        _uedtCARD_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_dailyreport_CARD_AMT);
        _uedtACCOUNT_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_dailyreport_ACCOUNT_AMT);
        _uedtETC_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_dailyreport_ETC_AMT);
        _uedtSLIP_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_dailyreport_SLIP_AMT);
        _uedtPRE_SLIP_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_dailyreport_PRE_SLIP_AMT);
        _uedtCRDT_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_dailyreport_CRDT_AMT);
        _uedtNON_SLIP_CARD_CNT = (uc_EditText_NumberComma)findViewById(R.id.uedt_dailyreport_NON_SLIP_CARD_CNT);
        _uedtNON_SLIP_CARD_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_dailyreport_NON_SLIP_CARD_AMT);
        _uedtSLIP_CARD_CNT = (uc_EditText_NumberComma)findViewById(R.id.uedt_dailyreport_SLIP_CARD_CNT);
        _uedtSLIP_CARD_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_dailyreport_SLIP_CARD_AMT);
        _uedtTOT_CARD_CNT = (uc_EditText_NumberComma)findViewById(R.id.uedt_dailyreport_CARD_TOT_CNT);
        _uedtTOT_CARD_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_dailyreport_CARD_TOT_AMT);
        _uedtFEE_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_dailyreport_FEE_AMT);
        _uedtREAL_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_dailyreport_REAL_CARD_AMT);
        
        trITEM = (TableRow)findViewById(R.id.TableRow_ITEM);
        
        _btnPRINT = (Button)findViewById(R.id.btn_dailyreport_PRINT);
        
        // Listeners must be set again each time initLayout inflates the layout, which
        // onConfigurationChanged depends on.
        _calSDT.setOnClickListener(this);
		_calEDT.setOnClickListener(this);
		_cboSAL_CHRG_CD.setOnClickListener(this);
		
		_btnPRINT.setOnClickListener(this);
	}
	
	private void initVariables()
    {
		_reqMgr = new BonaJsonManager();
        
        Dal_SalChrgCd dalSalChrgCd = new Dal_SalChrgCd();

		 // Turns the rows into code/name pairs for the wheel combo dialog.
		 _entityCombo = BonaCommUtil.getWheelComboData(dalSalChrgCd.selectAll(this), "SAL_CHRG_CD", "SAL_CHRG_NM");
		 _entityCombo.add(new Entity_Combo("", "전체"));
		 
		// The helper gets this activity's handler, which is how printer events come back through
		// handleMessage.
		_printerUtil = new BonaBXPrinterUtil(this, _handler, true);
		
        _reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, 7005));
        _reqMgr.setHeaderAttribute("NODE_CODE", BonaLocalDBUtil.simpleSelectKey(this, 7002));
        // SDT and EDT both start as the first eight characters of BonaDateUtil.getDate(), giving a
        // one-day range.
        _reqMgr.setHeaderAttribute("SDT", BonaDateUtil.getDate().substring(0, 8));
        _reqMgr.setHeaderAttribute("EDT", BonaDateUtil.getDate().substring(0, 8));
        // The default rep is the first entry, meaning the first local rep; if the table is empty
        // it is the "전체" entry with an empty code.
        _reqMgr.setHeaderAttribute("SAL_CHRG_CD", _entityCombo.get(0).getCode());
        _reqMgr.setHeaderAttribute("SAL_CHRG_NM", _entityCombo.get(0).getData());
    }
	
	private void loadViewFromHeader()
	{
		_calSDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("SDT")));
		_calEDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("EDT")));
		_cboSAL_CHRG_CD.setText(_reqMgr.getHeaderAttributeToString("SAL_CHRG_NM"));
	}
	
	private void loadViewFromData()
	{

		Dal_Bank DAL = new Dal_Bank();
		// Card counts and amounts not yet slipped come from the local bank results in the same
		// SDT–EDT range, not from the server.
		ArrayList<Entity_BankDBResult> list_nonSlip = DAL.searchResultNonSlip(this, _reqMgr.getHeaderAttributeToString("SDT"), _reqMgr.getHeaderAttributeToString("EDT"));
		_entityDailyReport.setNON_SLIP_CARD_CNT(list_nonSlip.size());
		_entityDailyReport.setNON_SLIP_CARD_AMT(BonaNumberUtil.getLongSum(list_nonSlip, "TOT_AMT"));
		// Example: 3 unslipped cards for 30000 plus 2 slipped cards for 20000 from the server give
		// a total of 5 cards and 50000.
		_entityDailyReport.setCARD_TOT_CNT(_entityDailyReport.getNON_SLIP_CARD_CNT() + _entityDailyReport.getSLIP_CARD_CNT());
		_entityDailyReport.setCARD_TOT_AMT(_entityDailyReport.getNON_SLIP_CARD_AMT() + _entityDailyReport.getSLIP_CARD_AMT());

		// The dates are compared as strings and both ends are inclusive; IFNULL makes an empty
		// range return "0", so parseLong below gets a number.
		String feeSql = "SELECT IFNULL(SUM(CS_FEE + MX_FEE),0) FROM BANK_RESULT WHERE CLIENT_CODE=(SELECT MAX(CLIENT_CODE) FROM GLOBAL_DATA_USER_INFO) AND DATE >='"+
				_reqMgr.getHeaderAttributeToString("SDT") + "' AND DATE <='" + _reqMgr.getHeaderAttributeToString("EDT") + "'";
		String feeSumStr = BonaLocalDBUtil.simpleSelectOne(this, feeSql);
		_entityDailyReport.setFEE_AMT(Long.parseLong(feeSumStr));
		
		// Continuing the example, a fee of 1500 leaves 50000 − 1500 = 48500 as the real amount.
		_entityDailyReport.setREAL_AMT(_entityDailyReport.getCARD_TOT_AMT() - _entityDailyReport.getFEE_AMT());
        
		_uedtSUPP_AMT.setText(Long.toString(_entityDailyReport.getSUPP_AMT()));
    	_uedtVAT_AMT.setText(Long.toString(_entityDailyReport.getVAT_AMT()));
    	_uedtITEM_AMT.setText(Long.toString(_entityDailyReport.getITEM_AMT()));
    	_uedtGRNT_AMT.setText(Long.toString(_entityDailyReport.getGRNT_AMT()));
    	_uedtSUM_AMT.setText(Long.toString(_entityDailyReport.getSUM_AMT()));
    	_uedtRETRV_AMT.setText(Long.toString(_entityDailyReport.getRETRV_AMT()));
    	_uedtTOT_AMT.setText(Long.toString(_entityDailyReport.getTOT_AMT()));
    	_uedtCASH_AMT.setText(Long.toString(_entityDailyReport.getCASH_AMT()));
    	_uedtCARD_AMT.setText(Long.toString(_entityDailyReport.getCARD_AMT()));
    	_uedtACCOUNT_AMT.setText(Long.toString(_entityDailyReport.getACCOUNT_AMT()));
    	_uedtETC_AMT.setText(Long.toString(_entityDailyReport.getETC_AMT()));
    	_uedtSLIP_AMT.setText(Long.toString(_entityDailyReport.getSLIP_AMT()));
    	_uedtPRE_SLIP_AMT.setText(Long.toString(_entityDailyReport.getPRE_SLIP_AMT()));
    	_uedtCRDT_AMT.setText(Long.toString(_entityDailyReport.getCRDT_AMT()));
    	_uedtNON_SLIP_CARD_CNT.setText(Long.toString(_entityDailyReport.getNON_SLIP_CARD_CNT()));
    	_uedtNON_SLIP_CARD_AMT.setText(Long.toString(_entityDailyReport.getNON_SLIP_CARD_AMT()));
    	_uedtSLIP_CARD_CNT.setText(Long.toString(_entityDailyReport.getSLIP_CARD_CNT()));
    	_uedtSLIP_CARD_AMT.setText(Long.toString(_entityDailyReport.getSLIP_CARD_AMT()));
    	_uedtTOT_CARD_CNT.setText(Long.toString(_entityDailyReport.getCARD_TOT_CNT()));
    	_uedtTOT_CARD_AMT.setText(Long.toString(_entityDailyReport.getCARD_TOT_AMT()));
    	_uedtFEE_AMT.setText(Long.toString(_entityDailyReport.getFEE_AMT()));
    	_uedtREAL_AMT.setText(Long.toString(_entityDailyReport.getREAL_AMT()));
    	
    	// The item row is shown only when this system option is exactly "Y"; any other value hides
    	// it.
    	String usemarket = BonaLocalDBUtil.simpleSelectSystemOption(this, "B210");
    	if (usemarket.equals("Y")) {
    		trITEM.setVisibility(View.VISIBLE);
    	} else {
    		trITEM.setVisibility(View.GONE);
    	}
	}

	@Override
	public void onComboDialogReturn(String retCode, String retData, String retStr, String actionMode)
	{
		if(actionMode.equals("SAL_CHRG_CD"))
		{
			_reqMgr.setHeaderAttribute("SAL_CHRG_CD", retCode);
			_reqMgr.setHeaderAttribute("SAL_CHRG_NM", retData);
			// An empty code means "전체" was picked, so the rep code is replaced with every real rep
			// code.
			if (retCode.equals("")) {
				//전체일경우 
				StringBuilder sb = new StringBuilder();
				// With one entry the list holds only "전체", so the code stays empty; with two
				// entries it is the single real rep's code.
				if (_entityCombo.size() == 1) {
					sb.append(_entityCombo.get(0).getCode());
				} else if (_entityCombo.size() == 2) {
					sb.append(_entityCombo.get(0).getCode());
				} else {
					// Stops before the last entry so the "전체" item's empty code is left out; codes
					// A, B and the empty one join as A','B.
					for (int i=0; i<_entityCombo.size()-1; i++) {
						if (i>0) {
							sb.append("','");
						}
						sb.append(_entityCombo.get(i).getCode());
					}
				}
				_reqMgr.setHeaderAttribute("SAL_CHRG_CD", sb.toString());
			}
			_cboSAL_CHRG_CD.setText(retData);

			// A search only starts once both dates are set.
			if(_reqMgr.getHeaderAttributeToString("SDT").equals(""))return;
			if(_reqMgr.getHeaderAttributeToString("EDT").equals(""))return;
			search();
		}
	}

	@Override
	public void onDateDialogReturn(String retStr, String retFStr,
			String actionMode)
	{
		// retStr is the raw date kept in the header, and retFStr the formatted text shown in the
		// field.
		if (actionMode.equals("SDT")) {
			_calSDT.setText(retFStr);
			_reqMgr.setHeaderAttribute("SDT", retStr);
        } else if (actionMode.equals("EDT")) {
        	_calEDT.setText(retFStr);
			_reqMgr.setHeaderAttribute("EDT", retStr);
        }
		
		// No search is made while the rep code is empty, which happens when "전체" is chosen with no
		// local reps.
		if(_reqMgr.getHeaderAttributeToString("SAL_CHRG_CD").equals("")) return;
		search();
	}
	
	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.cal_dailyreport_SDT)
		{
			// The dialog opens on the current header value, and its result comes back in
			// onDateDialogReturn under the action mode "SDT" or "EDT".
			_cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttribute("SDT").toString(), "SDT");
			_cdDate.show();
		}
		else if(v.getId() == R.id.cal_dailyreport_EDT)
		{
			_cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttribute("EDT").toString(), "EDT");
			_cdDate.show();
		}
		else if (v.getId() == R.id.cbo_dailyreport_SAL_CHRG_CD)
		{
			_cdCombo = new Cd_WheelCombo(this, _entityCombo, _reqMgr.getHeaderAttributeToString("SAL_CHRG_CD"), "SAL_CHRG_CD");
			_cdCombo.show();
		}
		else if(v.getId() == R.id.btn_dailyreport_PRINT)
		{
			// 조회 결과가 없으면 출력하지 않음
			if (_entityDailyReport == null) {
				showAlert("출력할 내용이 없습니다.");
				return;
			}
			// Printing is not started here; the helper connects to the printer and later reports
			// back through _handler, where code 6201 leads to goPrint.
			_printerUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.PRINTER);
		}
	}
	
	private void search()
	{
		// The dialog stays up until the handler or the error Runnable hides it.
		showProgressDialog("디오니소스 서버 조회중...");
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Message msg = new Message();
					msg.what = HANDLER_SEARCH_MASTER;

		            // The call blocks, which is why it runs off the UI thread; the reply array
		            // goes to the handler as msg.obj and element 0 is read there as JSON.
		            msg.obj = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "xms", "dailyreport_s01", _reqMgr.getJSONString());
		            _handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					// Exceptions are reported through post so the dialog and alert are handled on
					// the handler's thread, not the worker thread.
					_handler.post(new Runnable() {
						@Override
						public void run() {
							hideProgressDialog();
							showAlert("서버 조회 에러");
						}
					});
				}
			}
		});
		thread.start();
	}

	private void goPrint()
	{
		// Needs SDT and EDT to be at least 8 characters; positions 2–3, 4–5 and 6–7 make a
		// two-digit year, month and day, so YYYYMMDD becomes YY-MM-DD, and the two dates are
		// joined by "~".
		String period = _reqMgr.getHeaderAttributeToString("SDT").substring(2, 4) + "-" 
				+ _reqMgr.getHeaderAttributeToString("SDT").substring(4, 6) + "-"
				+ _reqMgr.getHeaderAttributeToString("SDT").substring(6, 8) + "~"
				+ _reqMgr.getHeaderAttributeToString("EDT").substring(2, 4) + "-" 
				+ _reqMgr.getHeaderAttributeToString("EDT").substring(4, 6) + "-"
				+ _reqMgr.getHeaderAttributeToString("EDT").substring(6, 8);
		
		// The heading is the rep code in brackets and then the name; when "전체" was chosen, the
		// code part holds the joined list of codes.
		new printDailyReport(this,
					"[" + _reqMgr.getHeaderAttributeToString("SAL_CHRG_CD") + "]" + _reqMgr.getHeaderAttributeToString("SAL_CHRG_NM"), 
					period, _printerUtil, _entityDailyReport);
		// The footer prints after the report body, and only then is the finish message sent.
		new printHeaderFooter().printFooter(this, _printerUtil);
		// 프린터 작업 종료
		_handler.sendEmptyMessage(6200);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// On either orientation the layout is inflated again, so the fields are found again and
		// refilled from the header; the data fields are refilled only when a report exists, which
		// also runs the local card and fee queries again.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			this.initLayout();
			this.loadViewFromHeader();
			if (_entityDailyReport != null) this.loadViewFromData();
		}else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			this.initLayout();
			this.loadViewFromHeader();
			if (_entityDailyReport != null) this.loadViewFromData();
		}
	}

	@Override
	public void onSaleCustDialogReturn(String msgCode, String msgRetValue,
			String retCustNm, String retRegNo, String retPostNo,
			String retAddr1, String retAddr2) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The result goes to the printer helper before the base activity sees it.
		_printerUtil.activityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy()
	{
		// The printer helper is released before the activity itself is destroyed.
		_printerUtil.Destroy();
		super.onDestroy();
	}

	@Override
	public void onBluetoothDeviceReturn(BluetoothDevice device, String actionMode)
	{
		// Bluetooth device picks and dismissals come back through this interface and go straight
		// to the printer helper, which owns the connection.
		_printerUtil.bluetoothDeviceReturn(device, actionMode);
	}

	@Override
	public void onBluetoothDismiss(String actionMode)
	{
		_printerUtil.bluetoothDismiss(actionMode);
	}

}
