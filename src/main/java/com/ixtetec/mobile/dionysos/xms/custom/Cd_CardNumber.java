/*
 * Dialog for entering a card number split across four text boxes of four characters each. The
 * constructor cuts the given number into four parts. onCreate fills the boxes, then attaches the
 * listeners, then posts a delayed handler message that focuses the first box and forces the soft
 * keyboard open. While the user types, afterTextChanged moves focus forward when a box's cursor
 * reaches position 4 and backward when it reaches 0, and onKey moves back when Delete is pressed
 * in an already empty box. OK joins the four boxes and hands the joined number, its parts and the
 * caller's id to the hosting activity.
 */
package com.ixtetec.mobile.dionysos.xms.custom;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.activity.IActivity_Base;

/**
 * The dialog is its own click, text and key listener for all four boxes and both buttons, so each
 * callback tells the sources apart by view id or by focus.
 */
public class Cd_CardNumber extends Cd_Base implements View.OnClickListener, TextWatcher, View.OnKeyListener {

	EditText _edtCsn1;
	/**
	 * Each part starts empty, so any part the constructor does not fill shows as a blank box.
	 */
	String _csn1 = "";
	
	EditText _edtCsn2;
	String _csn2 = "";
	
	EditText _edtCsn3;
	String _csn3 = "";
	
	EditText _edtCsn4;
	String _csn4 = "";
	
	Button _btnOk;
	Button _btnCancel;
	
	/**
	 * _id is not read here except to be passed back unchanged in onCardNumber.
	 */
	String _id;
	/**
	 * Holds the number as given until OK replaces it with the joined text of the four boxes.
	 */
	String _csn;
	
	/**
	 * csn must not be null, since its length is read at once. The number is cut at offsets 4, 8
	 * and 12, and the last filled part takes everything that remains, so it can be longer than
	 * four characters. "1234567890123456" gives "1234", "5678", "9012", "3456"; "1234567890" gives
	 * "1234", "5678", "90" and an empty fourth part; an empty string leaves all four parts empty.
	 */
	public Cd_CardNumber(Context context, String csn, String id) {
		super(context);
		this._id = id;
		this._csn = csn;
		if(csn.length() > 12) {
			this._csn4 = this._csn.substring(12, this._csn.length());
			this._csn3 = this._csn.substring(8, 12);
			this._csn2 = this._csn.substring(4, 8);
			this._csn1 = this._csn.substring(0, 4);
		}else if(csn.length() > 8) {
			this._csn3 = this._csn.substring(8, this._csn.length());
			this._csn2 = this._csn.substring(4, 8);
			this._csn1 = this._csn.substring(0, 4);
		}else if(csn.length() > 4) {
			this._csn2 = this._csn.substring(4, this._csn.length());
			this._csn1 = this._csn.substring(0, 4);
		}else {
			this._csn1 = this._csn.substring(0, this._csn.length());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.cd_cardnumber);
		
		// Stretches the dialog window to the full screen width while its height follows the
		// content.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes((WindowManager.LayoutParams) params);
		
		this._edtCsn1 = (EditText) findViewById(R.id.edt_cd_cardnumber_1);
		this._edtCsn2 = (EditText) findViewById(R.id.edt_cd_cardnumber_2);
		this._edtCsn3 = (EditText) findViewById(R.id.edt_cd_cardnumber_3);
		this._edtCsn4 = (EditText) findViewById(R.id.edt_cd_cardnumber_4);
		
		this._btnOk = (Button) findViewById(R.id.btn_cd_cardnumber_ok);
		this._btnCancel = (Button) findViewById(R.id.btn_cd_cardnumber_cancel);
		
		this._btnOk.setOnClickListener(this);
		this._btnCancel.setOnClickListener(this);
		
		// The boxes are filled before the text watchers are attached, so the initial fill does not
		// trigger the focus jumps in afterTextChanged.
		this._edtCsn1.setText(this._csn1);
		this._edtCsn2.setText(this._csn2);
		this._edtCsn3.setText(this._csn3);
		this._edtCsn4.setText(this._csn4);
		
		this._edtCsn1.addTextChangedListener(this);
		this._edtCsn2.addTextChangedListener(this);
		this._edtCsn3.addTextChangedListener(this);
		this._edtCsn4.addTextChangedListener(this);
		
		// Key listeners catch Delete in an empty box, where no text changes and afterTextChanged
		// therefore never runs.
		this._edtCsn1.setOnKeyListener(this);
		this._edtCsn2.setOnKeyListener(this);
		this._edtCsn3.setOnKeyListener(this);
		this._edtCsn4.setOnKeyListener(this);
		
		// Message 555 is handled by _handler below, 300 ms after creation.
		this._handler.sendEmptyMessageDelayed(555, 300);
		
	}
	
	@Override
	public void onBackPressed() {
		dismiss();
	}
	
	/********************************************************************************************************
	 *  TextWatch
	 ********************************************************************************************************/	

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	/**
	 * One watcher serves all four boxes, so the focused box decides which jump applies. The
	 * watcher is detached from every box while this runs and attached again at the end, so that
	 * text changes made during the jump do not re-enter this method.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		
		this._edtCsn1.removeTextChangedListener(this);
		this._edtCsn2.removeTextChangedListener(this);
		this._edtCsn3.removeTextChangedListener(this);
		this._edtCsn4.removeTextChangedListener(this);
		
		// A cursor at position 4 means the box is full. Focus moves to the next box and its whole
		// text is selected, so the next keystroke replaces it. The move is posted so that it runs
		// after the current text change finishes.
		if(this._edtCsn1.isFocused() && this._edtCsn1.getSelectionEnd() == 4) {
			
			this._edtCsn2.post(new Runnable() {
				@Override
				public void run() {
					_edtCsn2.requestFocus();
					_edtCsn2.setSelection(0, _edtCsn2.getText().toString().length());
				}
			});
			
		}
		
		if(this._edtCsn2.isFocused()) {
			
			if(this._edtCsn2.getSelectionEnd() == 4) {
				
				this._edtCsn3.post(new Runnable() {
					@Override
					public void run() {
						_edtCsn3.requestFocus();
						_edtCsn3.setSelection(0, _edtCsn3.getText().toString().length());
					}
				});
				
			}else if(this._edtCsn2.getSelectionEnd() == 0) {
				
				this._edtCsn1.post(new Runnable() {
					@Override
					public void run() {
						_edtCsn1.requestFocus();
						_edtCsn1.setSelection(_edtCsn1.getText().toString().length());
					}
				});
			}
			
		}
		
		if(this._edtCsn3.isFocused()) {
			
			if(this._edtCsn3.getSelectionEnd() == 4) {
				
				this._edtCsn4.post(new Runnable() {
					@Override
					public void run() {
						_edtCsn4.requestFocus();
						_edtCsn4.setSelection(0, _edtCsn4.getText().toString().length());
					}
				});
				
			}else if(this._edtCsn3.getSelectionEnd() == 0) {
				
				this._edtCsn2.post(new Runnable() {
					@Override
					public void run() {
						_edtCsn2.requestFocus();
						_edtCsn2.setSelection(_edtCsn2.getText().toString().length());
					}
				});
				
			}
			
		}
		
		// The last box only moves backward, just as the first box only moves forward.
		if(this._edtCsn4.isFocused() && this._edtCsn4.getSelectionEnd() == 0) {
			
			this._edtCsn3.post(new Runnable() {
				@Override
				public void run() {
					_edtCsn3.requestFocus();
					_edtCsn3.setSelection(_edtCsn3.getText().toString().length());
				}
			});
			
		}
		
		this._edtCsn1.addTextChangedListener(this);
		this._edtCsn2.addTextChangedListener(this);
		this._edtCsn3.addTextChangedListener(this);
		this._edtCsn4.addTextChangedListener(this);
		
	}
	
	/********************************************************************************************************
	 *  OnClickListenr
	 ********************************************************************************************************/	

	@Override
	public void onClick(View v) {

		// The hosting context must implement IActivity_Base, or this cast throws
		// ClassCastException.
		if(v.getId() == R.id.btn_cd_cardnumber_ok) {
			IActivity_Base activity = (IActivity_Base) this._context;
			this._csn1 = this._edtCsn1.getText().toString();
			this._csn2 = this._edtCsn2.getText().toString();
			this._csn3 = this._edtCsn3.getText().toString();
			this._csn4 = this._edtCsn4.getText().toString();
			// Parts are joined as typed, with no padding, so short parts give a shorter number:
			// "1234" + "56" + "" + "" gives "123456".
			String csn = this._csn1 + this._csn2 + this._csn3 + this._csn4;
			this._csn = csn;
			activity.onCardNumber(csn, this._csn1, this._csn2, this._csn3, this._csn4, this._id);
			// The keyboard is hidden before dismissing because the handler opened it with
			// SHOW_FORCED.
			InputMethodManager imm = (InputMethodManager) this._context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this._edtCsn1.getWindowToken(), 0);
			dismiss();
			
		}else if(v.getId() == R.id.btn_cd_cardnumber_cancel) {
			InputMethodManager imm = (InputMethodManager) this._context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this._edtCsn1.getWindowToken(), 0);
			dismiss();
		}
		
	}

	
	/********************************************************************************************************
	 *  OnKeyListenr
	 ********************************************************************************************************/	

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		// Only the key-down event of Delete is handled, so one press moves focus once and not
		// again on key-up.
		if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
	
			if(v.getId() == R.id.edt_cd_cardnumber_2) {
				
				// The key listener runs before the key is applied, so an empty box here means the
				// press has nothing to delete, and focus moves to the end of the previous box.
				if(this._edtCsn2.getText().length() == 0) {
					
					this._edtCsn1.post(new Runnable() {
						@Override
						public void run() {
							_edtCsn1.requestFocus();
							_edtCsn1.setSelection(_edtCsn1.getText().toString().length());
						}
					});
					
				}
			
			}else if(v.getId() == R.id.edt_cd_cardnumber_3) {
				
				if(this._edtCsn3.getText().length() == 0) {
					
					this._edtCsn2.post(new Runnable() {
						@Override
						public void run() {
							_edtCsn2.requestFocus();
							_edtCsn2.setSelection(_edtCsn2.getText().toString().length());
						}
					});
					
				}
				
			}else if(v.getId() == R.id.edt_cd_cardnumber_4) {
				
				if(this._edtCsn4.getText().length() == 0) {
					
					this._edtCsn3.post(new Runnable() {
						@Override
						public void run() {
							_edtCsn3.requestFocus();
							_edtCsn3.setSelection(_edtCsn3.getText().toString().length());
						}
					});
				
				}	
				
			}
	
		}
		// Returning false lets the edit box still process every key normally.
		return false;
	}

	/********************************************************************************************************
	 *  Handler
	 ********************************************************************************************************/	

    Handler _handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            // Only message 555 is acted on. The first box is focused before showSoftInput so the
            // keyboard opens for it.
            if(msg.what == 555){
                _edtCsn1.requestFocus();
                InputMethodManager imm = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(_edtCsn1, InputMethodManager.SHOW_FORCED);
            }
        }
    };

}
