package com.ixtetec.mobile.dionysos.xms.activity;

import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import com.ixtetec.kftc.Manager.ManagerBaseKFTC;
import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.entity.sale.Entity_SearchMaster;
import com.ixtetec.mobile.dionysos.xms.uc.uc_EditText_NumberComma;
import com.ixtetec.mobile.dionysos.xms.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.bxl.smartcardrw.util.SmartCardCash;
import com.micesoft.listener.OnResponseListener;

/**
 * Sale-slip entry screen. It registers as the listener for clicks, list items, responses,
 * smart-card status, Bluetooth and the KFTC manager.
 */
public class Activity_DA311T0E01 extends Activity_Base implements
        View.OnClickListener, Icd_Pin, AdapterView.OnItemClickListener, OnResponseListener,
		SmartCardCash.ICStatusUpdateListener, IActivity_Bluetooth, ManagerBaseKFTC.InterfaceManagerBaseKFTC
{
	int _succSound = 0, _failSound = 0;
	SoundPool _sound;
	ImageView _btn_PREV, _btn_NEXT, _imgSUM_AMT, _imgTOT_AMT;
	Button	_btnInvoice, _btnBankBalance;
	uc_EditText_NumberComma _edtPRE_BAL, _edtA_PRE_BAL, _edtB_PRE_BAL, _edtSUM_AMT, _edtGRNT_AMT, _edtPRMC_AMT, _edtRETRV_AMT, _edtTOT_AMT;
	uc_EditText_NumberComma _uedtSLIP_TOT_AMT, _uedtCUR_BAL, _uedtCRD_AMT, _uedtLEND_AMT1, _uedtLEND_AMT2, _uedtLEND_AMT_TOT, _uedtA_CUR_BAL, _uedtB_CUR_BAL;
	EditText _calSLIP_DT, _cboCUST_CD, _cboSAL_CHRG_CD;
	ListView _listView;

	TableRow _tbrLEND_AMT1, _tbrLEND_AMT2, _tbrLEND_AMT_TOT, _tbrB_CUR_BAL, _tbrA_CUR_BAL;
	TableRow _tbrB_PRE_BAL, _tbrA_PRE_BAL, _tbrSUM_AMT, _tbrGRNT_AMT, _tbrPRMC_AMT, _tbrRETRV_AMT, _tbrTOT_AMT;

	Entity_SearchMaster tempList;
	BonaFormAuth _formAuth;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Layout must come first: findViewById returns null before setContentView, and
		// onPostCreate uses these views.
		initLayout();
		iniVariables();

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);

		// Without select permission the alert exits the activity, and no saved data is loaded.
		if (!_formAuth.isSelectAuth(this))
		{
			showAlert("\uc870\ud68c\uad8c\ud55c\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.", "EXIT_ACTIVITY", false);
			return;
		}

		// Reload a previously saved sale, retrieval or slip; otherwise start a new master
		String salDate = BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_DT");
		String slipDate = "";
		// A saved entry is reloaded only when both its date and its number are non-empty. Sale
		// wins over retrieval, and retrieval wins over slip.
		if (!salDate.equals("") && !BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_NO").equals(""))
		{
			searchMaster(21);
			// Stays "" for a new master, so the today check below gets an empty date.
			slipDate = BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_DT");
		}
		else if (!BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_RETRV_DT").equals("")
				&& !BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_RETRV_NO").equals(""))
		{
			searchMaster(22);
			slipDate = BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_RETRV_DT");
		}
		else if (!BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SLIP_DT").equals("")
				&& !BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SLIP_NO").equals(""))
		{
			searchMaster(23);
			slipDate = BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SLIP_DT");
		}
		else
		{
			setNewMaster();
			loadViewFromData();
		}

		// Takes the field as set by searchMaster or setNewMaster.
		Entity_SearchMaster tempList = this.tempList;
		if (tempList != null)
		{
			// For type "11" the previous/next buttons and the list are locked. Any other type
			// leaves them as they are.
			if (tempList.getSAL_TYP().equals("11"))
			{
				setDisableView(_btn_PREV);
				setDisableView(_btn_NEXT);
				setDisableView(_listView);
			}
		}
		else
		{
			setEnableView(_btn_PREV);
			setEnableView(_btn_NEXT);
			setEnableView(_listView);
		}

		// Option A505 values "0", "2" and "Y" all lock the slip date field.
		if (BonaLocalDBUtil.simpleSelectSystemOption(this, "A505").equals("0")
				|| BonaLocalDBUtil.simpleSelectSystemOption(this, "A505").equals("2"))
		{
			_calSLIP_DT.setEnabled(false);
			_calSLIP_DT.setTextColor(Color.GRAY);
		}
		if (BonaLocalDBUtil.simpleSelectSystemOption(this, "A505").equals("Y"))
		{
			_calSLIP_DT.setEnabled(false);
			_calSLIP_DT.setTextColor(Color.GRAY);
		}

		// If either intent extra is absent, equals throws here. The empty catch then skips both
		// branches, and no listener is set on the retrieval row.
		try
		{
			String isClosed = getIntent().getStringExtra("IS_CLOSED");
			String isPdaClosed = getIntent().getStringExtra("IS_PDA_CLOSED");
			if (!isClosed.equals("Y") && !isPdaClosed.equals("Y"))
			{
				// When the entry is still open but slipDate fails the today check, the retrieval
				// row only shows an alert when tapped.
				if (!checkAuthPDAToday(slipDate))
				{
					View.OnClickListener todayOnlyListener = new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							Activity_DA311T0E01.this.showAlert("\ud604\uc7ac\uc77c\ub9cc \ub4f1\ub85d/\uc218\uc815/\uc0ad\uc81c \uac00\ub2a5\ud569\ub2c8\ub2e4.");
						}
					};
					_tbrRETRV_AMT.setOnClickListener(todayOnlyListener);
				}
			}
			else
			{
				// For a closed entry, the retrieval row explains why it cannot be edited. The
				// listener reads the extras again at tap time, and the IS_CLOSED message takes
				// precedence.
				View.OnClickListener closedListener = new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						if (Activity_DA311T0E01.this.getIntent().getStringExtra("IS_CLOSED").equals("Y"))
						{
							Activity_DA311T0E01.this.showAlert("\ub9c8\uac10\ub41c \uc790\ub8cc\uc785\ub2c8\ub2e4.");
							return;
						}
						if (Activity_DA311T0E01.this.getIntent().getStringExtra("IS_PDA_CLOSED").equals("Y"))
						{
							Activity_DA311T0E01.this.showAlert("PDA \ub9c8\uac10\ub41c \uc790\ub8cc\uc785\ub2c8\ub2e4.");
						}
					}
				};
				_tbrRETRV_AMT.setOnClickListener(closedListener);
			}
		}
		catch (Exception e) {}
	}
	
	public void initLayout()
	{
		setContentView(R.layout.activity_da311t0e01);

		_btn_PREV = (ImageView)findViewById(R.id.btn_da311t0e01_PREV);
		_btn_NEXT = (ImageView)findViewById(R.id.btn_da311t0e01_NEXT);
		_calSLIP_DT = (EditText)findViewById(R.id.cal_da311t0e01_SLIP_DT);
		_cboCUST_CD = (EditText)findViewById(R.id.cbo_da311t0e01_CUST_CD);
		_cboSAL_CHRG_CD = (EditText)findViewById(R.id.cbo_da311t0e01_SAL_CHRG_CD);
		_edtPRE_BAL = (uc_EditText_NumberComma)findViewById(R.id.uedt_da311t0e01_PRE_BAL);
		_edtA_PRE_BAL = (uc_EditText_NumberComma)findViewById(R.id.uedt_da311t0e01_A_PRE_BAL);
		_edtB_PRE_BAL = (uc_EditText_NumberComma)findViewById(R.id.uedt_da311t0e01_B_PRE_BAL);
		_tbrB_PRE_BAL = (TableRow)findViewById(R.id.tbr_da311t0e01_A_PRE_BAL);
		_tbrA_PRE_BAL = (TableRow)findViewById(R.id.tbr_da311t0e01_B_PRE_BAL);
		_edtSUM_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_da311t0e01_SUM_AMT);
		_edtGRNT_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_da311t0e01_GRNT_AMT);
		_edtPRMC_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_da311t0e01_PRMC_AMT);
		_edtRETRV_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_da311t0e01_RETRV_AMT);
		_edtTOT_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_da311t0e01_TOT_AMT);

		_imgSUM_AMT = (ImageView) findViewById(R.id.img_da311t0e01_SUM_AMT);
		_tbrSUM_AMT = (TableRow)findViewById(R.id.tbr_da311t0e01_SUM_AMT);
		_tbrGRNT_AMT = (TableRow)findViewById(R.id.tbr_da311t0e01_GRNT_AMT);
		_tbrPRMC_AMT = (TableRow)findViewById(R.id.tbr_da311t0e01_PRMC_AMT);
		_tbrRETRV_AMT = (TableRow)findViewById(R.id.tbr_da311t0e01_RETRV_AMT);
		_imgTOT_AMT = (ImageView) findViewById(R.id.img_da311t0e01_TOT_AMT);
		_tbrTOT_AMT = (TableRow)findViewById(R.id.tbr_da311t0e01_TOT_AMT);
		_listView = (ListView)findViewById(R.id.lv_da311t0e01);

		_uedtSLIP_TOT_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_da311t0e01_SLIP_TOT_AMT);
		_uedtCRD_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_da311t0e01_CRD_AMT);
		_uedtCUR_BAL = (uc_EditText_NumberComma)findViewById(R.id.uedt_da311t0e01_CUR_BAL);
		_uedtLEND_AMT1 = (uc_EditText_NumberComma)findViewById(R.id.uedt_da311t0e01_LEND_AMT1);
		_uedtLEND_AMT2 = (uc_EditText_NumberComma)findViewById(R.id.uedt_da311t0e01_LEND_AMT2);
		_uedtLEND_AMT_TOT = (uc_EditText_NumberComma)findViewById(R.id.uedt_da311t0e01_LEND_AMT_TOT);
		_uedtA_CUR_BAL = (uc_EditText_NumberComma)findViewById(R.id.uedt_da311t0e01_A_CUR_BAL);
		_uedtB_CUR_BAL = (uc_EditText_NumberComma)findViewById(R.id.uedt_da311t0e01_B_CUR_BAL);

		_tbrLEND_AMT1 = (TableRow)findViewById(R.id.tbr_da311t0e01_LEND_AMT1);
		_tbrLEND_AMT2 = (TableRow)findViewById(R.id.tbr_da311t0e01_LEND_AMT2);
		_tbrLEND_AMT_TOT = (TableRow)findViewById(R.id.tbr_da311t0e01_LEND_AMT_TOT);
		_tbrB_CUR_BAL = (TableRow)findViewById(R.id.tbr_da311t0e01_A_CUR_BAL);
		_tbrA_CUR_BAL = (TableRow)findViewById(R.id.tbr_da311t0e01_B_CUR_BAL);

		_btnInvoice = (Button)findViewById(R.id.btn_da311t0e01_invoice);
		_btnBankBalance = (Button)findViewById(R.id.btn_da311t0e01_bank_balance);

		_btn_PREV.setOnClickListener(this);
		_btn_NEXT.setOnClickListener(this);
		_btnInvoice.setOnClickListener(this);
		_btnBankBalance.setOnClickListener(this);
		_calSLIP_DT.setOnClickListener(this);
		_cboCUST_CD.setOnClickListener(this);
		_cboSAL_CHRG_CD.setOnClickListener(this);
		_edtRETRV_AMT.setOnClickListener(this);

		// System option B220 "N" hides all three lend-amount rows.
		if(BonaLocalDBUtil.simpleSelectSystemOption(this, "B220").equals("N")){
			_tbrLEND_AMT1.setVisibility(View.GONE);
			_tbrLEND_AMT2.setVisibility(View.GONE);
			_tbrLEND_AMT_TOT.setVisibility(View.GONE);
		}
		// The before/after balance rows show only when system option B210 is not "N" and user
		// option DA311T0E01_05 is "1".
		if (BonaLocalDBUtil.simpleSelectSystemOption(this, "B210").equals("N") || !BonaLocalDBUtil.simpleSelectOption(this, "DA311T0E01_05").equals("1")){
			_tbrB_PRE_BAL.setVisibility(View.GONE);
			_tbrA_PRE_BAL.setVisibility(View.GONE);
			_tbrB_CUR_BAL.setVisibility(View.GONE);
			_tbrA_CUR_BAL.setVisibility(View.GONE);
		}

		// One stream at a time, so a new beep stops the one playing. It uses the alarm stream.
		_sound = new SoundPool(1, AudioManager.STREAM_ALARM, 0);
		// load returns the sound IDs later passed to play. Both fields stay 0 until these calls
		// run.
		_succSound = _sound.load(this, R.raw.beep_succ, 1);
		_failSound = _sound.load(this, R.raw.beep_fail, 1);

		_listView.setOnItemClickListener(this);

	}
}
