/*
 * Dialog for entering a card payment's amounts: a sum, its supply and VAT split, a deposit, a
 * recovered amount and a total. The constructors take the starting amounts. onCreate adjusts them
 * according to stored system options (in exchange mode, against a slip amount), fills the six
 * number boxes and only then attaches the text watcher. afterTextChanged recomputes the dependent
 * boxes from whichever box has focus. Save and Slip report the current box values to the hosting
 * context with a flag of false or true respectively, and a delayed handler message focuses the sum
 * box and opens the keyboard.
 */
package com.ixtetec.mobile.dionysos.xms.custom;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.activity.IActivity_Base;
import com.ixtetec.mobile.dionysos.xms.uc.uc_EditText_NumberComma;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;

/**
 * Card payment amount dialog. Its values are kept consistent by two rules: TOT = SUM + GRNT -
 * RETRV, and SUM = SUPP + VAT, where SUPP = SUM * 10 / 11 truncated.
 */
public class Cd_CardPay  extends Cd_Base implements View.OnClickListener, TextWatcher {
	
	/**
	 * Option values read in onCreate. _option06 is read only outside exchange mode.
	 */
	String _optionA501 = "";
	String _option06 = "";
	
	uc_EditText_NumberComma _uedtSUM_AMT;	
	uc_EditText_NumberComma _uedtSUPP_AMT;	
	uc_EditText_NumberComma _uedtVAT_AMT;	
	uc_EditText_NumberComma _uedtGRNT_AMT;	
	uc_EditText_NumberComma _uedtRETRV_AMT;	
	uc_EditText_NumberComma _uedtTOT_AMT;	
	
	Button _btnSlip;
	ImageView _img1;
	
	Button _btnSave;
	ImageView _img2;
	
	Button _btnCancel;
	
	/**
	 * _vanTyp and _id are passed back unchanged with every amount report.
	 */
	String _vanTyp = "";
	
	long _sumAmt = 0;
	long _suppAmt = 0;
	long _vatAmt = 0;
	long _grntAmt = 0;
	long _retrvAmt = 0;
	long _totAmt = 0;
	/**
	 * Set only by the exchange constructor and compared with the total in onCreate.
	 */
	long _slipAmt = 0;
	
	/**
	 * Only the constructor that takes a slip amount sets this, which selects the slip adjustment
	 * branch in onCreate.
	 */
	boolean _isExchangeMode = false;
	
	String _id = "";
	
	/**
	 * Only the total is given, so every other amount stays 0. If the option read in onCreate is
	 * "1", the total is then recomputed from those zeros and becomes 0.
	 */
	public Cd_CardPay(Context context, long totAmt, String vanTyp, String id) {
		super(context);
		this._vanTyp = vanTyp;
		this._totAmt = totAmt;
		this._id = id;
	}
	
	public Cd_CardPay(Context context, long sumAmt, long suppAmt, long vatAmt, long grntAmt, long retrvAmt, long totAmt, String vanTyp, String id) {
		super(context);
		this._vanTyp = vanTyp;
		this._sumAmt = sumAmt;
		this._suppAmt = suppAmt;
		this._vatAmt = vatAmt;
		this._grntAmt = grntAmt;
		this._retrvAmt = retrvAmt;
		this._totAmt = totAmt;
		this._id = id;
	}
	
	public Cd_CardPay(Context context, long sumAmt, long suppAmt, long vatAmt, long grntAmt, long retrvAmt, long totAmt, long slipAmt, String vanTyp, String id) {
		super(context);
		this._vanTyp = vanTyp;
		this._sumAmt = sumAmt;
		this._suppAmt = suppAmt;
		this._vatAmt = vatAmt;
		this._grntAmt = grntAmt;
		this._retrvAmt = retrvAmt;
		this._totAmt = totAmt;
		this._slipAmt = slipAmt;
		this._isExchangeMode = true;
		this._id = id;
	}
	
	/**
	 * All amounts stay 0.
	 */
	public Cd_CardPay(Context context, String vanTyp, String id) {
		super(context);
		this._vanTyp = vanTyp;
		this._id = id;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.cd_cardpay);
		
		super.onCreate(savedInstanceState);
		
		this._uedtSUM_AMT = (uc_EditText_NumberComma) findViewById(R.id.uedt_cd_cardpay_SUM_AMT);
		this._uedtSUPP_AMT = (uc_EditText_NumberComma) findViewById(R.id.uedt_cd_cardpay_SUPP_AMT);
		this._uedtVAT_AMT = (uc_EditText_NumberComma) findViewById(R.id.uedt_cd_cardpay_VAT_AMT);
		this._uedtGRNT_AMT = (uc_EditText_NumberComma) findViewById(R.id.uedt_cd_cardpay_GRNT_AMT);
		this._uedtRETRV_AMT = (uc_EditText_NumberComma) findViewById(R.id.uedt_cd_cardpay_RETRV_AMT);
		this._uedtTOT_AMT = (uc_EditText_NumberComma) findViewById(R.id.uedt_cd_cardpay_TOT_AMT);
		this._btnSave = (Button) findViewById(R.id.btn_cd_cardpay_SAVE);
		this._img1 = (ImageView) findViewById(R.id.img_cd_cardpay_LINE);
		this._btnSlip = (Button) findViewById(R.id.btn_cd_cardpay_SLIP);
		this._img2 = (ImageView) findViewById(R.id.img_cd_cardpay_LINE2);
		this._btnCancel = (Button) findViewById(R.id.btn_cd_cardpay_CANCEL);
		
		this._btnSave.setOnClickListener(this);
		this._btnSlip.setOnClickListener(this);
		this._btnCancel.setOnClickListener(this);
		
		// Save and its divider are shown only when option A506 is "Y". Otherwise both are removed,
		// and Slip and Cancel share the row with equal weights of 50.
		String vTypYN = BonaLocalDBUtil.simpleSelectSystemOption(this._context, "A506");
		if(vTypYN.equals("Y") == false) {
			this._btnSave.setVisibility(View.GONE);
			this._img1.setVisibility(View.GONE);
			this._btnSlip.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 50.0f));
			this._btnCancel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 50.0f));
		}
		
		this._optionA501 = BonaLocalDBUtil.simpleSelectSystemOption(this._context, "A501");
		
		if(this._isExchangeMode) {
			if(this._totAmt == this._slipAmt) {
				// amounts already match the slip; nothing to adjust
			}else {
				long difAmt = 0l;		
				// When the total is below the slip, the gap difAmt = slip - total is handled by
				// the method that option A501 names, and a toast announces which one. The total
				// itself is left as passed in.
				if(this._totAmt < this._slipAmt) {
					difAmt = this._slipAmt - this._totAmt;
					if(this._optionA501.equals("3")) {
						Toast.makeText(this._context, "전미수 계산법 : 공급가 부가세로 강제계산", Toast.LENGTH_SHORT).show();
						// Option "3" rebuilds the sum from the total alone and clears the deposit
						// and recovered amount: a total of 11000 gives supply 10000 and VAT 1000.
						this._sumAmt = this._totAmt;
						this._suppAmt = this._sumAmt * 10 / 11;
						this._vatAmt = this._sumAmt - this._suppAmt;
						this._grntAmt = 0l;
						this._retrvAmt = 0l;
					}else if(this._optionA501.equals("2")) {
						Toast.makeText(this._context, "전미수 계산법 : 차액을 회수금액에 합산", Toast.LENGTH_SHORT).show();
						// Option "2" keeps the sum and adds the gap to the recovered amount.
						this._retrvAmt = this._retrvAmt + difAmt;
					}else {
						Toast.makeText(this._context, "전미수 계산법 : 차액을 주류대금에서 감산", Toast.LENGTH_SHORT).show();
						// Any other value lowers the sum by the gap and splits it again: a sum of
						// 22000 with a gap of 1100 gives 20900, supply 19000 and VAT 1900.
						this._sumAmt = this._sumAmt - difAmt;
						this._suppAmt = this._sumAmt * 10 / 11;
						this._vatAmt = this._sumAmt - this._suppAmt;
					}
				}else {
					// When the total exceeds the slip, the sum is solved from TOT = SUM + GRNT -
					// RETRV. A total of 15000, deposit 2000 and recovered amount 500 give a sum of
					// 13500, supply 12272 (integer division drops the fraction) and VAT 1228.
					this._sumAmt = this._totAmt - this._grntAmt + this._retrvAmt;
					this._suppAmt = this._sumAmt * 10 / 11;
					this._vatAmt = this._sumAmt - this._suppAmt;
				}
				
			}
		}else {
			// Outside exchange mode, option "1" recomputes the total as SUM + GRNT - RETRV. Any
			// other value clears GRNT and RETRV and keeps the total.
			this._option06 = BonaLocalDBUtil.simpleSelectOption(this._context, "DA311T0E01_04");
			if(this._option06.equals("1")) {
				this._totAmt = this._sumAmt + this._grntAmt - this._retrvAmt;
				Toast.makeText(this._context, "회수금, 보증금 자동 입력", Toast.LENGTH_SHORT).show();
			}else {
				this._grntAmt = 0l;
				this._retrvAmt = 0l;
			}
		}
		
		// The boxes are filled before the watcher is attached, so these setText calls do not
		// trigger any recalculation.
		this._uedtSUM_AMT.setText(Long.toString(this._sumAmt == 0 ? 0 : this._sumAmt));
		this._uedtSUPP_AMT.setText(Long.toString(this._suppAmt == 0 ? 0 : this._suppAmt));
		this._uedtVAT_AMT.setText(Long.toString(this._vatAmt == 0 ? 0 : this._vatAmt));
		this._uedtGRNT_AMT.setText(Long.toString(this._grntAmt == 0 ? 0 : this._grntAmt));
		this._uedtRETRV_AMT.setText(Long.toString(this._retrvAmt == 0 ? 0 : this._retrvAmt));
		this._uedtTOT_AMT.setText(Long.toString(this._totAmt == 0 ? 0 : this._totAmt));

		this._uedtSUM_AMT.addTextChangedListener(this);
		this._uedtSUPP_AMT.addTextChangedListener(this);
		this._uedtVAT_AMT.addTextChangedListener(this);
		this._uedtGRNT_AMT.addTextChangedListener(this);
		this._uedtRETRV_AMT.addTextChangedListener(this);
		// Message 555 makes _handler focus the sum box and force the keyboard open 300 ms after
		// creation.
		this._handler.sendEmptyMessageDelayed(555, 300);
		
	}
	
	@Override
	public void onBackPressed() {
		dismiss();
	}
	
	/********************************************************************************************************
	 *  OnClickListener
	 ********************************************************************************************************/	
	
	@Override
	public void onClick(View v) {
		
		// Save casts the context to IActivity_Base, so the host must implement it. It reports the
		// six box values with the flag false, then hides the keyboard and dismisses.
		if(v.getId() == R.id.btn_cd_cardpay_SAVE) {
			IActivity_Base activity = (IActivity_Base) this._context;
			activity.onCardPayAmtReturn(
					this._uedtSUM_AMT.getTextToLong(), 
					this._uedtSUPP_AMT.getTextToLong(),
					this._uedtVAT_AMT.getTextToLong(), 
					this._uedtGRNT_AMT.getTextToLong(), 
					this._uedtRETRV_AMT.getTextToLong(), 
					this._uedtTOT_AMT.getTextToLong(), 
					this._vanTyp, false, this._id);
			InputMethodManager imm = (InputMethodManager) this._context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this._uedtSUM_AMT.getWindowToken(), 0);
			dismiss();
		}
		
		// Slip refuses a negative total with an alert. Otherwise it reports the box values with
		// the flag true through _context and hides the keyboard, and the dialog stays open.
		if(v.getId() == R.id.btn_cd_cardpay_SLIP) {
			if(this._uedtTOT_AMT.getTextToLong() < 0l) { 
				this._context.showAlert("카드결제금액을 확인해 주십시오.");
			}else {
				this._context.onCardPayAmtReturn(
						this._uedtSUM_AMT.getTextToLong(), 
						this._uedtSUPP_AMT.getTextToLong(),
						this._uedtVAT_AMT.getTextToLong(), 
						this._uedtGRNT_AMT.getTextToLong(), 
						this._uedtRETRV_AMT.getTextToLong(), 
						this._uedtTOT_AMT.getTextToLong(), 
						this._vanTyp, true, this._id);
				InputMethodManager imm = (InputMethodManager) this._context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(this._uedtSUM_AMT.getWindowToken(), 0);
			}
		}else if(v.getId() == R.id.btn_cd_cardpay_CANCEL) {
			InputMethodManager imm = (InputMethodManager) this._context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this._uedtSUM_AMT.getWindowToken(), 0);
			dismiss();
		}
		
	}
	

	/********************************************************************************************************
	 *  TextWatcher
	 ********************************************************************************************************/	
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	/**
	 * The watcher is removed from all six boxes while this runs, because the setText calls below
	 * would otherwise call it again. The focused box decides which boxes are derived; when the
	 * total box or no box has focus, nothing is recalculated.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		
		this._uedtSUM_AMT.removeTextChangedListener(this);
		this._uedtSUPP_AMT.removeTextChangedListener(this);
		this._uedtVAT_AMT.removeTextChangedListener(this);
		this._uedtGRNT_AMT.removeTextChangedListener(this);
		this._uedtRETRV_AMT.removeTextChangedListener(this);
		this._uedtTOT_AMT.removeTextChangedListener(this);
		
		long rSumAmt = 0;		// 합계
		long rSupAmt = 0;		// 공급가
		long rVatAmt = 0;		// 부가세
		long rGrntAmt = 0;		// 보증금액
		long rRetrvAmt = 0;		// 회수금액
		long rTotAmt = 0;		// 총금액
		
		rSumAmt = this._uedtSUM_AMT.getTextToInteger();
		rSupAmt = this._uedtSUPP_AMT.getTextToInteger();
		rVatAmt = this._uedtVAT_AMT.getTextToInteger();
		rGrntAmt = this._uedtGRNT_AMT.getTextToInteger();
		rRetrvAmt = this._uedtRETRV_AMT.getTextToInteger();
		rTotAmt = this._uedtTOT_AMT.getTextToInteger();
		
		// Editing the sum splits it 10/11 into supply and VAT: a sum of 10000 gives supply 9090
		// and VAT 910. The total then follows as sum + deposit - recovered.
		if(this.getCurrentFocus() == this._uedtSUM_AMT) {
			rSupAmt = rSumAmt * 10 / 11;
			rVatAmt = rSumAmt - rSupAmt;
			rTotAmt = rSumAmt + rGrntAmt - rRetrvAmt;
			
			this._uedtSUPP_AMT.setText(Long.toString(rSupAmt));
			this._uedtVAT_AMT.setText(Long.toString(rVatAmt));
			this._uedtTOT_AMT.setText(Long.toString(rTotAmt));
		}else if(this.getCurrentFocus() == this._uedtSUPP_AMT) {
			rSumAmt = rSupAmt + rVatAmt;
			rTotAmt = rSumAmt + rGrntAmt - rRetrvAmt;
			
			this._uedtSUM_AMT.setText(Long.toString(rSumAmt));
			this._uedtTOT_AMT.setText(Long.toString(rTotAmt));
		}else if(this.getCurrentFocus() == this._uedtVAT_AMT) {
			rSumAmt = rSupAmt + rVatAmt;
			rTotAmt = rSumAmt + rGrntAmt - rRetrvAmt;
			
			this._uedtSUM_AMT.setText(Long.toString(rSumAmt));
			this._uedtTOT_AMT.setText(Long.toString(rTotAmt));
		}else if(this.getCurrentFocus() == this._uedtGRNT_AMT) {
			rTotAmt = rSumAmt + rGrntAmt - rRetrvAmt;
			this._uedtTOT_AMT.setText(Long.toString(rTotAmt));
		}else if(this.getCurrentFocus() == this._uedtRETRV_AMT) {
			rTotAmt = rSumAmt + rGrntAmt - rRetrvAmt;
			this._uedtTOT_AMT.setText(Long.toString(rTotAmt));
		}
		
		this._uedtSUM_AMT.addTextChangedListener(this);
		this._uedtSUPP_AMT.addTextChangedListener(this);
		this._uedtVAT_AMT.addTextChangedListener(this);
		this._uedtGRNT_AMT.addTextChangedListener(this);
		this._uedtRETRV_AMT.addTextChangedListener(this);
		this._uedtTOT_AMT.addTextChangedListener(this);
	}
	
	/********************************************************************************************************
	 *  Handler
	 ********************************************************************************************************/	

	Handler _handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
	  		// Only message 555 is acted on. The sum box is focused first so the forced keyboard
	  		// opens for it.
	  		if(msg.what == 555) {	
	  			_uedtSUM_AMT.requestFocus();
				InputMethodManager imm = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(_uedtSUM_AMT, InputMethodManager.SHOW_FORCED);
	  		}
	  	};
	};
	
}
