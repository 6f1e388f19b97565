/*
 * An EditText for signed whole numbers that re-formats its text with thousands separators on every
 * change and keeps the cursor at the end. Getters strip the commas again and parse the digits,
 * giving 0 for empty or unparsable text.
 */
package com.ixtetec.mobile.dionysos.xms.uc;

import android.content.Context;
import android.text.InputType;
import android.text.Selection;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ixtetec.mobile.dionysos.xms.util.BonaNumberUtil;

import java.text.DecimalFormat;

public class uc_EditText_NumberComma extends EditText {

    public uc_EditText_NumberComma(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Skips input setup when drawn in the layout editor; select-all on focus lets a new amount
        // replace the old one with a single keystroke.
        if (!isInEditMode()) {
            this.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            this.setSelectAllOnFocus(true);
        }
    }

    /**
     * The last formatted text; it stops the setText call below from reformatting endlessly when
     * onTextChanged fires again for it.
     */
    String strAmount = "";
    @Override
	public void onTextChanged(CharSequence text, int start, int lengthBefore,
                                 int lengthAfter) {
            super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // Typing 1234 gives text "1234", which differs from strAmount, so it becomes "1,234" and
        // is set; the nested call then sees equal text and stops.
        if (!text.toString().equals(strAmount)) {
            strAmount = makeStringComma(text.toString().replace(",", ""));
            setText(strAmount);
            Selection.setSelection(getText(), strAmount.length());
        }
    }
    public String getTextToString(){
        return super.getText().toString().replace(",", "");
    }
    /**
     * Text beyond int range, such as 3,000,000,000, makes parseInt throw, which is caught, leaving
     * 0.
     */
    public int getTextToInteger(){
        int retVal = 0;
        if(getText().toString().equals("")) {
            // empty text gives 0
        } else {
            try {
                retVal = Integer.parseInt(super.getText().toString().replace(",", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return retVal;
    }
    /**
     * Same as getTextToInteger but parsed as long, so larger amounts survive.
     */
    public long getTextToLong(){
        long retVal = 0;
        if(getText().toString().equals("")){
            // empty text gives 0
        }else {
            try {
                retVal = Long.parseLong(super.getText().toString().replace(",", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return retVal;
    }

    protected String makeStringComma(String str) {
        if (str.length() == 0){
            return "";
        }
        // A lone minus sign is returned untouched so the user can start typing a negative number.
        if (str.equals("-")){
            return "-";
        }

        long value = 0;
        // If conversion throws, value stays 0 and the field shows "0".
        try {
            value = BonaNumberUtil.toInteger(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The pattern groups digits by three, so -1234567 becomes "-1,234,567".
        DecimalFormat format = new DecimalFormat("###,###");
        return format.format(value);
    }
}
