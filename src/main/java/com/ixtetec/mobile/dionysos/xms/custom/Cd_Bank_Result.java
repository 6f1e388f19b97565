/*
 * A read-only pop-up that takes one transfer response entity at construction and copies its fields
 * into the layout when the dialog is created. Date and time are joined into one string before
 * formatting, and the two amounts are written as plain digits into number fields. Closing is its
 * only action, and it sends nothing back to the screen.
 */
package com.ixtetec.mobile.dionysos.xms.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankResp5400;
import com.ixtetec.mobile.dionysos.xms.uc.uc_EditText_NumberComma;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;

/**
 * Shows one transfer result (message 5400): job, remitter, bank, date/time, message, processing
 * number, total amount and fee. Display only; the button closes it.
 */
public class Cd_Bank_Result extends Cd_Base implements View.OnClickListener {

	/**
	 * The constructor sets this once, and only onCreate reads it, so it must be in place before
	 * the dialog is shown.
	 */
	Entity_BankResp5400 _entityBankResp5400;

	public Cd_Bank_Result(Context context, Entity_BankResp5400 entityBankResp5400) {
		super(context);
		this._entityBankResp5400 = entityBankResp5400;
	}

	/**
	 * The date and time fields are joined as date followed by time, and that single string goes to
	 * BonaDateUtil.stringToFormatDate. The total amount and the fee are passed as Long.toString
	 * digits, for example 15000 becomes "15000", and the number field handles how they look.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cd_bank_result);

		// The window fills the screen width but is only as tall as its content. The changed
		// attributes take effect only once they are handed back through setAttributes.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);

		((EditText) findViewById(R.id.edt_cd_bank_result_VAN_TYP)).setText(this._entityBankResp5400.getORG_JOB_FG());
		((EditText) findViewById(R.id.edt_cd_bank_result_WR_NM)).setText(this._entityBankResp5400.getWR_NM());
		((EditText) findViewById(R.id.edt_cd_bank_result_WR_BANK_NM)).setText(this._entityBankResp5400.getWR_BANK_NM());
		((EditText) findViewById(R.id.edt_cd_bank_result_DATETIME)).setText(
				BonaDateUtil.stringToFormatDate(this._entityBankResp5400.getORG_DATE() + this._entityBankResp5400.getORG_TIME()));
		((EditText) findViewById(R.id.edt_cd_bank_result_ERR_MSG)).setText(this._entityBankResp5400.getERR_MSG());
		((EditText) findViewById(R.id.edt_cd_bank_result_BANK_PROC_NO)).setText(this._entityBankResp5400.getORG_ORDER_NO());
		((uc_EditText_NumberComma) findViewById(R.id.uedt_cd_bank_result_TOT_AMT)).setText(Long.toString(this._entityBankResp5400.getTOT_AMT()));
		((uc_EditText_NumberComma) findViewById(R.id.uedt_cd_bank_result_FEE)).setText(Long.toString(this._entityBankResp5400.getMX_FEE()));

		((Button) findViewById(R.id.btn_cd_bank_result)).setOnClickListener(this);
	}

	/**
	 * The close button is the only view that has this listener, so no view id is checked.
	 */
	@Override
	public void onClick(View v) {
		// The dialog closes without calling back to the screen, because there is no result to
		// report.
		dismiss();
	}
}
