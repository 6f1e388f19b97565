/*
 * Formats receipt lines for a JavaPOS printer and sends them to the receipt station through the
 * POSPrinter that BonaBXPrinterUtil.getPosPrinter returns. The public print methods pad or cut
 * their text to fixed column widths with stringFormat, stringFormatLeftFill and numberFormat.
 * These helpers count a character that takes more than one byte in the default charset as two
 * columns, and many layouts add up to 32 columns. getString turns a kind constant into an ESC|
 * sequence. Most methods put alignment and size sequences before the text, prefix bold, underline
 * and reversal on or off sequences, and send the line with one printNormal call. A JposException
 * from the printer is caught, its stack trace is printed, and it is not rethrown.
 */
package com.ixtetec.mobile.dionysos.xms.util;

import com.ixtetec.mobile.dionysos.xms.activity.Activity_Base;

import java.nio.ByteBuffer;
import java.text.DecimalFormat;

import jpos.JposException;

public class BonaPrintUtil {

	/** 영수증 스테이션 */
	private static final int PTR_S_RECEIPT = 2;
	/** 비트맵 출력 폭 지정값 */
	private static final int PTR_BM_CENTER = -2;

	/** 이스케이프 시퀀스 종류 */
	private static final int ENUM_NORMAL = 0;
	private static final int ENUM_LEFT_ALIGN = 1;
	private static final int ENUM_RIGHT_ALIGN = 2;
	private static final int ENUM_CENTER_ALIGN = 3;
	private static final int ENUM_LEFT_ALIGN_POSITION = 4;
	private static final int ENUM_CENTER_ALIGN_POSITION = 5;
	private static final int ENUM_RIGHT_ALIGN_POSITION = 6;
	private static final int ENUM_BOLD_ON = 7;
	private static final int ENUM_BOLD_OFF = 8;
	private static final int ENUM_UNDERLINE_ON = 9;
	private static final int ENUM_UNDERLINE_OFF = 10;
	private static final int ENUM_REVERSAL_ON = 11;
	private static final int ENUM_REVERSAL_OFF = 12;
	private static final int ENUM_HW_ON = 13;
	private static final int ENUM_DW_ON = 14;
	private static final int ENUM_QW_ON = 15;
	private static final int ENUM_QW_QH_ON = 16;
	private static final int ENUM_1X_HORI_EXPANSION = 17;
	private static final int ENUM_2X_HORI_EXPANSION = 18;
	private static final int ENUM_3X_HORI_EXPANSION = 19;
	private static final int ENUM_4X_HORI_EXPANSION = 20;
	private static final int ENUM_5X_HORI_EXPANSION = 21;
	private static final int ENUM_6X_HORI_EXPANSION = 22;
	private static final int ENUM_7X_HORI_EXPANSION = 23;
	private static final int ENUM_8X_HORI_EXPANSION = 24;
	private static final int ENUM_1X_VERT_EXPANSION = 25;
	private static final int ENUM_2X_VERT_EXPANSION = 26;
	private static final int ENUM_3X_VERT_EXPANSION = 27;
	private static final int ENUM_4X_VERT_EXPANSION = 28;
	private static final int ENUM_5X_VERT_EXPANSION = 29;
	private static final int ENUM_6X_VERT_EXPANSION = 30;
	private static final int ENUM_7X_VERT_EXPANSION = 31;
	private static final int ENUM_8X_VERT_EXPANSION = 32;

	/**
	 * ESC followed by '|', the prefix of UnifiedPOS escape sequences that printNormal interprets.
	 * Both bytes are ASCII, so decoding with the default charset keeps them unchanged.
	 */
	private String ESCAPE_CHARACTERS = new String(new byte[]{ 0x1B, '|' });
	
	/**
	 * Builds the sequence by appending a fixed suffix to ESCAPE_CHARACTERS. A kind with no case
	 * falls through the switch and returns "", which adds nothing to the line.
	 */
	private String getString(int kind){
		String escape = "";
		switch (kind) {
			case ENUM_NORMAL:
				escape = ESCAPE_CHARACTERS + "N";
				break;
			case ENUM_LEFT_ALIGN:
				escape = ESCAPE_CHARACTERS + "aM";
				break;
			case ENUM_RIGHT_ALIGN:
				escape = ESCAPE_CHARACTERS + "bM";
				break;
			case ENUM_CENTER_ALIGN:
				escape = ESCAPE_CHARACTERS + "cM";
				break;
			case ENUM_LEFT_ALIGN_POSITION:
				escape = ESCAPE_CHARACTERS + "lA";
				break;
			case ENUM_CENTER_ALIGN_POSITION:
				escape = ESCAPE_CHARACTERS + "cA";
				break;
			case ENUM_RIGHT_ALIGN_POSITION:
				escape = ESCAPE_CHARACTERS + "rA";
				break;
			case ENUM_BOLD_ON:
				escape = ESCAPE_CHARACTERS + "bC";
				break;
			case ENUM_BOLD_OFF:
				escape = ESCAPE_CHARACTERS + "!bC";
				break;
			case ENUM_UNDERLINE_ON:
				escape = ESCAPE_CHARACTERS + "uC";
				break;
			case ENUM_UNDERLINE_OFF:
				escape = ESCAPE_CHARACTERS + "!uC";
				break;
			case ENUM_REVERSAL_ON:
				escape = ESCAPE_CHARACTERS + "rvC";
				break;
			case ENUM_REVERSAL_OFF:
				escape = ESCAPE_CHARACTERS + "!rvC";
				break;
			case ENUM_HW_ON:
				escape = ESCAPE_CHARACTERS + "1C";
				break;
			case ENUM_DW_ON:
				escape = ESCAPE_CHARACTERS + "2C";
				break;
			case ENUM_QW_ON:
				escape = ESCAPE_CHARACTERS + "3C";
				break;
			case ENUM_QW_QH_ON:
				escape = ESCAPE_CHARACTERS + "4C";
				break;
			case ENUM_1X_HORI_EXPANSION:
				escape = ESCAPE_CHARACTERS + "1hC";
				break;
			case ENUM_2X_HORI_EXPANSION:
				escape = ESCAPE_CHARACTERS + "2hC";
				break;
			case ENUM_3X_HORI_EXPANSION:
				escape = ESCAPE_CHARACTERS + "3hC";
				break;
			case ENUM_4X_HORI_EXPANSION:
				escape = ESCAPE_CHARACTERS + "4hC";
				break;
			case ENUM_5X_HORI_EXPANSION:
				escape = ESCAPE_CHARACTERS + "5hC";
				break;
			case ENUM_6X_HORI_EXPANSION:
				escape = ESCAPE_CHARACTERS + "6hC";
				break;
			case ENUM_7X_HORI_EXPANSION:
				escape = ESCAPE_CHARACTERS + "7hC";
				break;
			case ENUM_8X_HORI_EXPANSION:
				escape = ESCAPE_CHARACTERS + "8hC";
				break;
			case ENUM_1X_VERT_EXPANSION:
				escape = ESCAPE_CHARACTERS + "1vC";
				break;
			case ENUM_2X_VERT_EXPANSION:
				escape = ESCAPE_CHARACTERS + "2vC";
				break;
			case ENUM_3X_VERT_EXPANSION:
				escape = ESCAPE_CHARACTERS + "3vC";
				break;
			case ENUM_4X_VERT_EXPANSION:
				escape = ESCAPE_CHARACTERS + "4vC";
				break;
			case ENUM_5X_VERT_EXPANSION:
				escape = ESCAPE_CHARACTERS + "5vC";
				break;
			case ENUM_6X_VERT_EXPANSION:
				escape = ESCAPE_CHARACTERS + "6vC";
				break;
			case ENUM_7X_VERT_EXPANSION:
				escape = ESCAPE_CHARACTERS + "7vC";
				break;
			case ENUM_8X_VERT_EXPANSION:
				escape = ESCAPE_CHARACTERS + "8vC";
				break;
		}
		return escape;
	}
	
	/**
	 * Prints msg centred with the "3C" size sequence, padded or cut to 32 columns.
	 */
	public void printTitle(BonaBXPrinterUtil bbxPrinter, String msg, boolean bold, boolean underline, boolean reversal){
		String line = "";
		line = getString(ENUM_CENTER_ALIGN) + getString(ENUM_LEFT_ALIGN_POSITION) + getString(ENUM_QW_ON) + stringFormat(msg, 32, " ") + "\n";

		try{
			// Each flag sends an explicit on or off sequence, so a line never relies on the bold,
			// underline or reversal state left by an earlier call. Because each sequence is
			// prepended, the final order is reversal, underline, bold, then alignment, size and
			// text.
			if(bold)
				line = getString(ENUM_BOLD_ON) + line;
			else
				line = getString(ENUM_BOLD_OFF) + line;
				
			if(underline)
				line = getString(ENUM_UNDERLINE_ON) + line;
			else
				line = getString(ENUM_UNDERLINE_OFF) + line;
			
			if(reversal)
				line = getString(ENUM_REVERSAL_ON) + line;
			else
				line = getString(ENUM_REVERSAL_OFF) + line;
			
			// The whole line goes out in one printNormal call. On JposException only the stack
			// trace is printed and the line is not printed.
			bbxPrinter.getPosPrinter().printNormal(PTR_S_RECEIPT, line);
		}catch (JposException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as printTitle but with the "4C" size sequence and a 16-column field instead of 32.
	 */
	public void printTitle2(BonaBXPrinterUtil bbxPrinter, String msg, boolean bold, boolean underline, boolean reversal){
		String line = "";
		line = getString(ENUM_CENTER_ALIGN) + getString(ENUM_LEFT_ALIGN_POSITION) + getString(ENUM_QW_QH_ON) + stringFormat(msg, 16, " ") + "\n";

		try{
			if(bold)
				line = getString(ENUM_BOLD_ON) + line;
			else
				line = getString(ENUM_BOLD_OFF) + line;
				
			if(underline)
				line = getString(ENUM_UNDERLINE_ON) + line;
			else
				line = getString(ENUM_UNDERLINE_OFF) + line;
			
			if(reversal)
				line = getString(ENUM_REVERSAL_ON) + line;
			else
				line = getString(ENUM_REVERSAL_OFF) + line;
			
			bbxPrinter.getPosPrinter().printNormal(PTR_S_RECEIPT, line);
		}catch (JposException e){
			e.printStackTrace();
		}
	}

	/**
	 * Prints left-aligned text padded or cut to 32 columns. A null msg becomes "" first, because
	 * stringFormat calls substring on its input and would throw.
	 */
	public void printOneLine(BonaBXPrinterUtil bbxPrinter, String msg, boolean bold, boolean underline, boolean reversal){
		if(msg == null){
			msg = "";
		}
		String line = "";
		line = getString(ENUM_LEFT_ALIGN) + getString(ENUM_LEFT_ALIGN_POSITION) + getString(ENUM_HW_ON) + stringFormat(msg, 32, " ") + "\n";
		
		try{
			if(bold)
				line = getString(ENUM_BOLD_ON) + line;
			else
				line = getString(ENUM_BOLD_OFF) + line;
				
			if(underline)
				line = getString(ENUM_UNDERLINE_ON) + line;
			else
				line = getString(ENUM_UNDERLINE_OFF) + line;
			
			if(reversal)
				line = getString(ENUM_REVERSAL_ON) + line;
			else
				line = getString(ENUM_REVERSAL_OFF) + line;
			
			bbxPrinter.getPosPrinter().printNormal(PTR_S_RECEIPT, line);
		}catch (JposException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Puts msg1 on the left and msg2 at the right edge of a 32-column line. If msg1's getRealLen
	 * is odd, it gets one trailing space; it is then padded to 32 minus msg2's getRealLen.
	 * Example: for msg2 "1,000" (5), msg1 gets a 27-column field.
	 */
	public void printOneLine(BonaBXPrinterUtil bbxPrinter, String msg1, String msg2, boolean bold, boolean underline, boolean reversal){
		String line = "";
		int len = BonaStringUtil.getRealLen(msg1);
		if(len%2 != 0)	msg1 = msg1 + " ";
		msg1 = stringFormat(msg1, 32 - BonaStringUtil.getRealLen(msg2), " ");
		// Writes the padded left part with a '|' marker to standard output. This output does not
		// reach the printer.
		System.out.println(msg1 + "|");
		line = getString(ENUM_LEFT_ALIGN) + getString(ENUM_LEFT_ALIGN_POSITION) + getString(ENUM_HW_ON) + msg1 + msg2 + "\n";
		
		try{
			if(bold)
				line = getString(ENUM_BOLD_ON) + line;
			else
				line = getString(ENUM_BOLD_OFF) + line;
				
			if(underline)
				line = getString(ENUM_UNDERLINE_ON) + line;
			else
				line = getString(ENUM_UNDERLINE_OFF) + line;
			
			if(reversal)
				line = getString(ENUM_REVERSAL_ON) + line;
			else
				line = getString(ENUM_REVERSAL_OFF) + line;
			
			bbxPrinter.getPosPrinter().printNormal(PTR_S_RECEIPT, line);
		}catch (JposException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Name in 22 columns, then qty and price right-aligned in 5 columns each: 22 + 5 + 5 = 32.
	 */
	public void printOneLine(BonaBXPrinterUtil bbxPrinter, String msg, int qty, int price, boolean bold, boolean underline, boolean reversal){
		String msg1 = "";
		String msg2 = "";
		String line = "";
		
		msg1 = numberFormat(qty, 5);
		msg2 = numberFormat(price, 5);
		msg = stringFormat(msg, 22, " ") + msg1 + msg2 + "\n";
		line = getString(ENUM_LEFT_ALIGN) + getString(ENUM_LEFT_ALIGN_POSITION) + getString(ENUM_HW_ON) + msg;
		try{
			if(bold)
				line = getString(ENUM_BOLD_ON) + line;
			else 
				line = getString(ENUM_BOLD_OFF) + line;
				
			if(underline)
				line = getString(ENUM_UNDERLINE_ON) + line;
			else
				line = getString(ENUM_UNDERLINE_OFF) + line;
			
			if(reversal)
				line = getString(ENUM_REVERSAL_ON) + line;
			else
				line = getString(ENUM_REVERSAL_OFF) + line;
			
			bbxPrinter.getPosPrinter().printNormal(PTR_S_RECEIPT, line);
		}catch (JposException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Name in 18 columns, then the unit from BonaStringUtil.leftFill with 3, then qty and price in
	 * 5 columns each.
	 */
	public void printOneLine(BonaBXPrinterUtil bbxPrinter, String prdName, String unit, int qty, int price, boolean bold, boolean underline, boolean reversal){
		String msg1 = "";
		String msg2 = "";
		String msg3 = "";
		String line = "";
		
		msg1 = numberFormat(qty, 5);
		msg2 = numberFormat(price, 5);
		msg3 = BonaStringUtil.leftFill(unit, " ", 3);
		prdName = stringFormat(prdName, 18, " ") + msg3 + msg1 + msg2 + "\n";
		line = getString(ENUM_LEFT_ALIGN) + getString(ENUM_LEFT_ALIGN_POSITION) + getString(ENUM_HW_ON) + prdName;
		try{
			if(bold)
				line = getString(ENUM_BOLD_ON) + line;
			else 
				line = getString(ENUM_BOLD_OFF) + line;
				
			if(underline)
				line = getString(ENUM_UNDERLINE_ON) + line;
			else
				line = getString(ENUM_UNDERLINE_OFF) + line;
			
			if(reversal)
				line = getString(ENUM_REVERSAL_ON) + line;
			else
				line = getString(ENUM_REVERSAL_OFF) + line;
			
			bbxPrinter.getPosPrinter().printNormal(PTR_S_RECEIPT, line);
		}catch (JposException e){
			e.printStackTrace();
		}
	}
		
	/**
	 * Counts print columns the same way stringFormat does: one per character, plus one more for
	 * each character that takes more than one byte in the default charset. Example: "kg" gives 2,
	 * "박스" gives 4 and "1박스" gives 5.
	 */
	private int checkPrintByte(String str){
		int count = 0;
		for(int i=0; i<str.length(); i++){
			if(str.substring(i, i+1).getBytes().length > 1){
				count++;
			}
			count++;
		}
		
		return count;
	}
	/**
	 * Prints a sale row of name, unit, qty and price in 32 columns, moving a long name's overflow
	 * to a second row. The unit field is 5 columns, or 6 when the unit is wider than 4, and the
	 * name field shrinks to match. That gives 16 + 5 or 15 + 6, then qty 5 + space 1 + price 5,
	 * for 32 either way.
	 */
	public void printSaleTwoLine(BonaBXPrinterUtil bbxPrinter, String prdName, String unit, int qty, int price, boolean bold, boolean underline, boolean reversal){
		String msg1 = "";
		String msg2 = "";
		String msg3 = "";
		String msg4 = "";
		String line = "";
		String line2 = "";
		int flag = 0;
		
		int max = 15;
		int unit_max = 5;

		msg1 = numberFormat(qty, 5);
		msg2 = numberFormat(price, 5);
		// 단위가 길면 품명 자리를 한 칸 줄임
		if(checkPrintByte(unit) > unit_max - 1) {
			msg3 = stringFormatLeftFill(unit, unit_max + 1, " ");
			max += 0;
		}else {
			msg3 = stringFormatLeftFill(unit, unit_max, " ");
			max += 1;
		}

		// A name fits on one row when its width is at most max, that is, less than max + 1.
		int step = max + 1;
		if(checkPrintByte(prdName) < step){
			msg4 = stringFormat(prdName, max, " ") + msg3 + msg1 + " " + msg2 + "\n";
			prdName = msg4;
		}else{
			// In the split case, row one holds only the first max columns of the name, and row two
			// holds the rest with unit, qty and price. Example: with max 16 and a 20-column name,
			// row two gets the last 4 columns padded to 16.
			flag = 1;
			// stringFormat may end with a space that stands in for a two-column character cut at
			// the boundary. trim drops that space, so the character stays in the remainder.
			String prdName2 = stringFormat(prdName, max).trim();
			// String.replace removes every occurrence of the row-one text from the name, leaving
			// the remainder for row two. A remainder still wider than max is cut by stringFormat.
			String newname = prdName.replace(prdName2, "");
			prdName2 = stringFormat(prdName2, max, " ") + "\n";
			
			msg4 = stringFormat(newname, max, " ") + msg3 + msg1 + " " + msg2 + "\n";
			prdName = prdName2;
		}
		line = getString(ENUM_LEFT_ALIGN) + getString(ENUM_LEFT_ALIGN_POSITION) + getString(ENUM_HW_ON) + prdName;
		try{
			if(bold)
				line = getString(ENUM_BOLD_ON) + line;
			else 
				line = getString(ENUM_BOLD_OFF) + line;
				
			if(underline)
				line = getString(ENUM_UNDERLINE_ON) + line;
			else
				line = getString(ENUM_UNDERLINE_OFF) + line;
			
			if(reversal)
				line = getString(ENUM_REVERSAL_ON) + line;
			else
				line = getString(ENUM_REVERSAL_OFF) + line;
			
			bbxPrinter.getPosPrinter().printNormal(PTR_S_RECEIPT, line);
			
			// flag is 1 only after the split branch. In the one-row case prdName already holds
			// msg4, so nothing more is sent. Row two carries its own full set of attribute
			// sequences.
			if(flag == 1){
				line2 = getString(ENUM_LEFT_ALIGN) + getString(ENUM_LEFT_ALIGN_POSITION) + getString(ENUM_HW_ON) + msg4;
				if(bold)
					line2 = getString(ENUM_BOLD_ON) + line2 ;
				else 
					line2 = getString(ENUM_BOLD_OFF) + line2;
					
				if(underline)
					line2 = getString(ENUM_UNDERLINE_ON) + line2;
				else
					line2 = getString(ENUM_UNDERLINE_OFF) + line2;
				
				if(reversal)
					line2 = getString(ENUM_REVERSAL_ON) + line2;
				else
					line2 = getString(ENUM_REVERSAL_OFF) + line2;
				bbxPrinter.getPosPrinter().printNormal(PTR_S_RECEIPT, line2);
			}

		}catch (JposException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Same two-row layout without qty. Price takes 6 columns, and the name field is 20 with a
	 * 5-column unit or 19 with a 6-column unit: 20 + 5 + 1 + 6 = 32 and 19 + 6 + 1 + 6 = 32.
	 */
	public void printSaleTwoLine(BonaBXPrinterUtil bbxPrinter, String prdName, String unit, int price, boolean bold, boolean underline, boolean reversal){
		String msg2 = "";
		String msg3 = "";
		String msg4 = "";
		String line = "";
		String line2 = "";
		int flag = 0;
		
		int max = 19;
		int unit_max = 5;
		
		msg2 = numberFormat(price, 6);
		// 단위가 길면 품명 자리를 한 칸 줄임
		if(checkPrintByte(unit) > unit_max - 1) {
			msg3 = stringFormatLeftFill(unit, unit_max + 1, " ");
			max = max + 0;
		}else {
			msg3 = stringFormatLeftFill(unit, unit_max, " ");
			max = max + 1;
		}
		
		int step = max + 1;
		if(checkPrintByte(prdName) < step){
			msg4 = stringFormat(prdName, max, " ") + msg3 + " " + msg2 + "\n";
			prdName = msg4;
		}else{
			flag = 1;
			String prdName2 = stringFormat(prdName, max).trim();
			String newname = prdName.replace(prdName2, "");
			prdName2 = stringFormat(prdName2, max, " ") + "\n";
			
			msg4 = stringFormat(newname, max, " ") + msg3 + " " + msg2 + "\n";
			prdName = prdName2;
		}
		
		line = getString(ENUM_LEFT_ALIGN) + getString(ENUM_LEFT_ALIGN_POSITION) + getString(ENUM_HW_ON) + prdName;
		try{
			if(bold)
				line = getString(ENUM_BOLD_ON) + line;
			else 
				line = getString(ENUM_BOLD_OFF) + line;
				
			if(underline)
				line = getString(ENUM_UNDERLINE_ON) + line;
			else
				line = getString(ENUM_UNDERLINE_OFF) + line;
			
			if(reversal)
				line = getString(ENUM_REVERSAL_ON) + line;
			else
				line = getString(ENUM_REVERSAL_OFF) + line;
			
			bbxPrinter.getPosPrinter().printNormal(PTR_S_RECEIPT, line);
			
			if(flag == 1){
				line2 = getString(ENUM_LEFT_ALIGN) + getString(ENUM_LEFT_ALIGN_POSITION) + getString(ENUM_HW_ON) + msg4;
				if(bold)
					line2 = getString(ENUM_BOLD_ON) + line2 ;
				else 
					line2 = getString(ENUM_BOLD_OFF) + line2;
					
				if(underline)
					line2 = getString(ENUM_UNDERLINE_ON) + line2;
				else
					line2 = getString(ENUM_UNDERLINE_OFF) + line2;
				
				if(reversal)
					line2 = getString(ENUM_REVERSAL_ON) + line2;
				else
					line2 = getString(ENUM_REVERSAL_OFF) + line2;
				bbxPrinter.getPosPrinter().printNormal(PTR_S_RECEIPT, line2);
			}
		}catch (JposException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Name in 17 columns, then qty, price and total in 5 columns each: 17 + 15 = 32.
	 */
	public void printOneLine(BonaBXPrinterUtil bbxPrinter, String prdName, int qty, int price, int total, boolean bold, boolean underline, boolean reversal){
		String msg1 = "";
		String msg2 = "";
		String msg3 = "";
		String line = "";
		
		msg1 = numberFormat(qty, 5);
		msg2 = numberFormat(price, 5);
		msg3 = numberFormat(total, 5);
		prdName = stringFormat(prdName, 17, " ") + msg1 + msg2 + msg3 + "\n";
		line = getString(ENUM_LEFT_ALIGN) + getString(ENUM_LEFT_ALIGN_POSITION) + getString(ENUM_HW_ON) + prdName;
		try{
			if(bold)
				line = getString(ENUM_BOLD_ON) + line;
			else 
				line = getString(ENUM_BOLD_OFF) + line;
				
			if(underline)
				line = getString(ENUM_UNDERLINE_ON) + line;
			else
				line = getString(ENUM_UNDERLINE_OFF) + line;
			
			if(reversal)
				line = getString(ENUM_REVERSAL_ON) + line;
			else
				line = getString(ENUM_REVERSAL_OFF) + line;
			
			bbxPrinter.getPosPrinter().printNormal(PTR_S_RECEIPT, line);
		}catch (JposException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Name in 26 columns and price in 6, for 32 columns.
	 */
	public void printOneLine(BonaBXPrinterUtil bbxPrinter, String prdName, int price, boolean bold, boolean underline, boolean reversal){
		String msg1 = "";
		String line = "";
		
		msg1 = numberFormat(price, 6);
		prdName = stringFormat(prdName, 26, " ") + msg1 + "\n";
		line = getString(ENUM_LEFT_ALIGN) + getString(ENUM_LEFT_ALIGN_POSITION) + getString(ENUM_HW_ON) + prdName;
		try{
			if(bold)
				line = getString(ENUM_BOLD_ON) + line;
			else 
				line = getString(ENUM_BOLD_OFF) + line;
				
			if(underline)
				line = getString(ENUM_UNDERLINE_ON) + line;
			else
				line = getString(ENUM_UNDERLINE_OFF) + line;
			
			if(reversal)
				line = getString(ENUM_REVERSAL_ON) + line;
			else
				line = getString(ENUM_REVERSAL_OFF) + line;
			
			bbxPrinter.getPosPrinter().printNormal(PTR_S_RECEIPT, line);
		}catch (JposException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Name in 18 columns, then the unit from leftFill with 3, then the price in 6 columns.
	 */
	public void printOneLine(BonaBXPrinterUtil bbxPrinter, String prdName, String unit, int price, boolean bold, boolean underline, boolean reversal){
		String msg1 = "";
		String msg2 = "";
		String line = "";
		
		msg1 = numberFormat(price, 6);
		msg2 = BonaStringUtil.leftFill(unit, " ", 3);
		prdName = stringFormat(prdName, 18, " ") + msg2 + msg1 + "\n";
		line = getString(ENUM_LEFT_ALIGN) + getString(ENUM_LEFT_ALIGN_POSITION) + getString(ENUM_HW_ON) + prdName;
		try{
			if(bold)
				line = getString(ENUM_BOLD_ON) + line;
			else 
				line = getString(ENUM_BOLD_OFF) + line;
				
			if(underline)
				line = getString(ENUM_UNDERLINE_ON) + line;
			else
				line = getString(ENUM_UNDERLINE_OFF) + line;
			
			if(reversal)
				line = getString(ENUM_REVERSAL_ON) + line;
			else
				line = getString(ENUM_REVERSAL_OFF) + line;
			
			bbxPrinter.getPosPrinter().printNormal(PTR_S_RECEIPT, line);
		}catch (JposException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Prints a name and a comma-grouped price ending in "원". If the name's getRealLen is odd, it
	 * gets one trailing space. The name is then cut to 30 minus the price's length, and the price
	 * is right-aligned into 30 minus the cut name's getRealLen.
	 */
	public void printOneLine(BonaBXPrinterUtil bbxPrinter, String prdName, long price, boolean bold, boolean underline, boolean reversal){

		String msg1 = numberFormat(price);
		String msg2 = "";
		
		int len = BonaStringUtil.getRealLen(prdName);
		if(len%2 != 0)	prdName = prdName + " ";
		 
		// The two-argument stringFormat cuts without padding, so the price field, not the name,
		// takes up the free space.
		prdName = stringFormat(prdName, 30 - msg1.length());
		len = BonaStringUtil.getRealLen(prdName);
		// Example: 12000 formats as "12,000" (6 characters) and "사과" stays as is. If getRealLen
		// reports 4, the price is padded to 26 columns, leaving room for "원", which checkPrintByte
		// counts as two columns, to reach 32.
		msg1 = numberFormat(price, 30 - len);
		
		msg2 = prdName + msg1 + "원" + "\n";
		String line = getString(ENUM_LEFT_ALIGN) + getString(ENUM_LEFT_ALIGN_POSITION) + getString(ENUM_HW_ON) + msg2;

		try{
			if(bold)
				line = getString(ENUM_BOLD_ON) + line;
			else
				line = getString(ENUM_BOLD_OFF) + line;
				
			if(underline)
				line = getString(ENUM_UNDERLINE_ON) + line;
			else
				line = getString(ENUM_UNDERLINE_OFF) + line;
			
			if(reversal)
				line = getString(ENUM_REVERSAL_ON) + line;
			else
				line = getString(ENUM_REVERSAL_OFF) + line;
			
			bbxPrinter.getPosPrinter().printNormal(PTR_S_RECEIPT, line);
		}catch (JposException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Four right-aligned numbers in 11, 10, 10 and 11 columns, 42 in all, centred.
	 */
	public void printOneLine(BonaBXPrinterUtil bbxPrinter, long qty, long amt, long tax, long total, boolean bold, boolean underline, boolean reversal){
		String msg1 = "";
		String msg2 = "";
		String msg3 = "";
		String msg4 = "";
		
		msg1 = numberFormat(qty, 11);
		msg2 = numberFormat(amt, 10);
		msg3 = numberFormat(tax, 10);
		msg4 = numberFormat(total, 11);
		String line = getString(ENUM_CENTER_ALIGN) + getString(ENUM_LEFT_ALIGN_POSITION) + getString(ENUM_HW_ON) + msg1 + msg2 + msg3 + msg4 + "\n";
		
		try{
			if(bold)
				line = getString(ENUM_BOLD_ON) + line;
			else
				line = getString(ENUM_BOLD_OFF) + line;
				
			if(underline)
				line = getString(ENUM_UNDERLINE_ON) + line;
			else
				line = getString(ENUM_UNDERLINE_OFF) + line;
			
			if(reversal)
				line = getString(ENUM_REVERSAL_ON) + line;
			else
				line = getString(ENUM_REVERSAL_OFF) + line;
			
			bbxPrinter.getPosPrinter().printNormal(PTR_S_RECEIPT, line);
		}catch (JposException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Two numbers take at least 9 and 10 columns, and msg1 gets what remains of 32, measured from
	 * the formatted lengths. A number wider than its field therefore shrinks the text instead of
	 * lengthening the line. Example: 9 + 10 leaves msg1 13 columns.
	 */
	public void printOneLine(BonaBXPrinterUtil bbxPrinter, String msg1, long msg2, long msg3, boolean bold, boolean underline, boolean reversal){
		String msg4 = "";
		String msg5 = "";
		msg4 = numberFormat(msg2, 9);
		msg5 = numberFormat(msg3, 10);
		int msg6 = 32 - msg4.length() - msg5.length();
		msg1 = stringFormat(msg1, msg6, " ");
		String line = getString(ENUM_LEFT_ALIGN) + getString(ENUM_LEFT_ALIGN_POSITION) + getString(ENUM_HW_ON) + msg1 + msg4 + msg5 + "\n";
		
		try{
			if(bold)
				line = getString(ENUM_BOLD_ON) + line;
			else
				line = getString(ENUM_BOLD_OFF) + line;
				
			if(underline)
				line = getString(ENUM_UNDERLINE_ON) + line;
			else
				line = getString(ENUM_UNDERLINE_OFF) + line;
			
			if(reversal)
				line = getString(ENUM_REVERSAL_ON) + line;
			else
				line = getString(ENUM_REVERSAL_OFF) + line;
			
			bbxPrinter.getPosPrinter().printNormal(PTR_S_RECEIPT, line);
		}catch (JposException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * The label from leftFill with 10 is cut to 10 characters by substring, which counts
	 * characters, not columns. It is followed by numbers in 11, 10 and 11 columns, 42 in all,
	 * centred.
	 */
	public void printOneLine(BonaBXPrinterUtil bbxPrinter, String msg1, long msg2, long msg3, long msg4, boolean bold, boolean underline, boolean reversal){
		String msg5 = "";
		String msg6 = "";
		String msg7 = "";
		msg1 = BonaStringUtil.leftFill(msg1, " ", 10);
		int len = msg1.length();
		if(len > 10) msg1 = msg1.substring(0, 10);
		msg5 = numberFormat(msg2, 11);
		msg6 = numberFormat(msg3, 10);
		msg7 = numberFormat(msg4, 11);
		String line = getString(ENUM_CENTER_ALIGN) + getString(ENUM_LEFT_ALIGN_POSITION) + getString(ENUM_HW_ON) + msg1 + msg5 + msg6 + msg7 + "\n";
		
		try{
			if(bold)
				line = getString(ENUM_BOLD_ON) + line;
			else
				line = getString(ENUM_BOLD_OFF) + line;
				
			if(underline)
				line = getString(ENUM_UNDERLINE_ON) + line;
			else
				line = getString(ENUM_UNDERLINE_OFF) + line;
			
			if(reversal)
				line = getString(ENUM_REVERSAL_ON) + line;
			else
				line = getString(ENUM_REVERSAL_OFF) + line;
			
			bbxPrinter.getPosPrinter().printNormal(PTR_S_RECEIPT, line);
		}catch (JposException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Three numbers in 14 columns each, 42 in all, centred.
	 */
	public void printOneLine(BonaBXPrinterUtil bbxPrinter, long msg1, long msg2, long msg3, boolean bold, boolean underline, boolean reversal){
		String line = "";
		line = numberFormat(msg1, 14) + numberFormat(msg2, 14) + numberFormat(msg3, 14);
		line = getString(ENUM_CENTER_ALIGN) + getString(ENUM_LEFT_ALIGN_POSITION) + getString(ENUM_HW_ON) + line + "\n";
		
		try{
			if(bold)
				line = getString(ENUM_BOLD_ON) + line;
			else
				line = getString(ENUM_BOLD_OFF) + line;
				
			if(underline)
				line = getString(ENUM_UNDERLINE_ON) + line;
			else
				line = getString(ENUM_UNDERLINE_OFF) + line;
			
			if(reversal)
				line = getString(ENUM_REVERSAL_ON) + line;
			else
				line = getString(ENUM_REVERSAL_OFF) + line;
			
			bbxPrinter.getPosPrinter().printNormal(PTR_S_RECEIPT, line);
		}catch (JposException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * str4 selects the layout. For "1" to "4" it is only a selector and is blanked; any other
	 * value is printed as a fourth column. The widths are: "1" 20+6+6, "2" leftFill 11+10+11, "3"
	 * 26 plus leftFill 6 for str3 with str2 dropped, "4" 6+6 plus leftFill 20, otherwise 12+6+6
	 * plus leftFill 8. Each sums to 32.
	 */
	public void printOneLine(BonaBXPrinterUtil bbxPrinter, String str1, String str2, String str3, String str4, boolean bold, boolean underline, boolean reversal){
		String line = "";
		
		try{
			if(str4.equals("1")){
				str1 = stringFormat(str1, 20, " ");
				str2 = stringFormat(str2, 6, " ");
				str3 = stringFormat(str3, 6, " ");
				str4 = "";
			}else if(str4.equals("2")){
				str1 = BonaStringUtil.leftFill(str1, " ", 11);
				str2 = BonaStringUtil.leftFill(str2, " ", 10);
				str3 = BonaStringUtil.leftFill(str3, " ", 11);
				str4 = "";
			}else if(str4.equals("3")){
				str1 = stringFormat(str1, 26, " ");
				str2 = "";
				str3 = BonaStringUtil.leftFill(str3, " ", 6);
				str4 = "";
			}else if(str4.equals("4")){
				str1 = stringFormat(str1, 6, " ");
				str2 = stringFormat(str2, 6, " ");
				str3 = BonaStringUtil.leftFill(str3, " ", 20);
				str4 = "";
			}else{
				str1 = stringFormat(str1, 12, " ");
				str2 = stringFormat(str2, 6, " ");
				str3 = stringFormat(str3, 6, " ");
				str4 = BonaStringUtil.leftFill(str4, " ", 8);
			} 
			
			// Only the bold, underline and reversal sequences go in front; no alignment, size or
			// newline is added here.
			line = str1 + str2 + str3 + str4;
			if(bold)
				line = getString(ENUM_BOLD_ON) + line;
			else
				line = getString(ENUM_BOLD_OFF) + line;
				
			if(underline)
				line = getString(ENUM_UNDERLINE_ON) + line;
			else
				line = getString(ENUM_UNDERLINE_OFF) + line;
			
			if(reversal)
				line = getString(ENUM_REVERSAL_ON) + line;
			else
				line = getString(ENUM_REVERSAL_OFF) + line;
			
			bbxPrinter.getPosPrinter().printNormal(PTR_S_RECEIPT, line);
		}catch (JposException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends msg with only the attribute sequences and one trailing newline. Line breaks already in
	 * msg are kept and no width is enforced.
	 */
	public void printMultiLine(BonaBXPrinterUtil bbxPrinter, String msg, boolean bold, boolean underline, boolean reversal){
		msg = msg + "\n";		
		try{
			if(bold)
				msg = getString(ENUM_BOLD_ON) + msg;
			else
				msg = getString(ENUM_BOLD_OFF) + msg;
				
			if(underline)
				msg = getString(ENUM_UNDERLINE_ON) + msg;
			else
				msg = getString(ENUM_UNDERLINE_OFF) + msg;
			
			if(reversal)
				msg = getString(ENUM_REVERSAL_ON) + msg;
			else
				msg = getString(ENUM_REVERSAL_OFF) + msg;
			
			bbxPrinter.getPosPrinter().printNormal(PTR_S_RECEIPT, msg);
		}catch (JposException e){
			e.printStackTrace();
		}
	}
	
	public void printSolidLine(BonaBXPrinterUtil bbxPrinter){
		// Takes no style flags, so it explicitly turns bold, underline and reversal off before the
		// 32 dashes.
		String line = getString(ENUM_LEFT_ALIGN) + getString(ENUM_LEFT_ALIGN_POSITION) + getString(ENUM_BOLD_OFF) + getString(ENUM_UNDERLINE_OFF) + getString(ENUM_REVERSAL_OFF) + getString(ENUM_HW_ON);
		
		for(int i = 0; i < 32; i++){
			line = line + "-";
		}
		
		try{
			bbxPrinter.getPosPrinter().printNormal(PTR_S_RECEIPT, line + "\n");
		}catch (JposException e){
			e.printStackTrace();
		}
	}
	
	public void feed(BonaBXPrinterUtil bbxPrinter){
		try{
			// Two lines, each holding a single space at the "1C" size, advance the paper by two
			// text lines.
			bbxPrinter.getPosPrinter().printNormal(PTR_S_RECEIPT, getString(ENUM_HW_ON) + " \n");
			bbxPrinter.getPosPrinter().printNormal(PTR_S_RECEIPT, getString(ENUM_HW_ON) + " \n");
		}catch (JposException e){
			e.printStackTrace();
		}
	}
	
	public void printBitmap(BonaBXPrinterUtil bbxPrinter, String imgPath){
		try{
			// Builds the station argument from four bytes. ByteBuffer is big-endian by default, so
			// the first byte put becomes the highest byte of the int that getInt(0) reads.
			ByteBuffer buffer = ByteBuffer.allocate(4);
			buffer.put((byte)0x02);
			buffer.put((byte)50);
			buffer.put((byte)0);
			buffer.put((byte)0);
			// The bitmap is drawn 384 wide with PTR_BM_CENTER. Any Exception, not only
			// JposException, is caught and its stack trace printed.
			bbxPrinter.getPosPrinter().printBitmap(buffer.getInt(0), imgPath, 384, PTR_BM_CENTER);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/** Number Format 만들기 */
	private String numberFormat(long num){
		// Groups digits with commas: 1234567 gives "1,234,567".
		String returnVal = "";
		DecimalFormat df = new DecimalFormat("#,###");
		returnVal = df.format(num);
		return returnVal;
	}

	/**
	 * Print Number 
	 *
	 * @param number
	 * @param len
	 */
	private String numberFormat(long number, int len){
		
		// Groups digits with commas, then left-pads with spaces to len characters. A value too
		// wide with commas is written without them, so 12345 at len 5 gives "12345". A value
		// still wider than len is kept whole and makes the line longer.
		String returnVal =  new DecimalFormat("#,###").format(number);
		int str_len = len - returnVal.length();
		
		if(str_len < 0){
			returnVal = String.valueOf(number);
			str_len = len - returnVal.length();
		}
		for(int i = 0; i < str_len; i++) {		
			returnVal = " " + returnVal;
		}
		return returnVal;
	}
	
	/**
	 * String Format(NONE FILL)
	 *
	 * @param str
	 * @param len
	 */
	private String stringFormat(String str, int len){
		// Cuts str to at most len print columns without padding. A character costs two columns
		// when it takes more than one byte in the default charset, and such a character that would
		// start in the last column is replaced by a space. Example: "가나다" at len 5 gives "가나 ".
		// When str runs out, substring throws StringIndexOutOfBoundsException, which ends the
		// loop; a single column still left is then filled with a space. So "ab" at len 3 gives "ab
		// ", while "a" stays "a". A len of 0 or less gives "".
		String returnStr = "";
		int tmpCnt = 0;		// 출력 폭 (한글=2, 영문/숫자=1)
		int i = 0;			// 실 글자 위치
		try{
        	while(tmpCnt < len){
        		String tmpStr = str.substring(i, i+1);
        		if(tmpStr.getBytes().length > 1){		// 한글
        			// 글자가 한글인데, 남은 자리가 한자리뿐이면 공백으로 대체
        			if(tmpCnt == (len - 1)){
        				returnStr += " ";
        			}else{
        				returnStr += tmpStr;
        			}
        			tmpCnt++;
        		}else{									// 영문자
       				returnStr += tmpStr;
        		}
        		
        		i++;
        		tmpCnt++;
        	}
		}catch(StringIndexOutOfBoundsException e){
			// 문자열이 끝났는데 한자리가 남으면 공백으로 채움
			if(tmpCnt == (len - 1)){
				returnStr += " ";
			}
		}
		return returnStr;
	}
	
	/**
	 * String Format(SPACE FILL)
	 *
	 * @param str
	 * @param len
	 */
	private String stringFormat(String str, int len, String fill){
		// After the cut, width is the character count plus one per multi-byte character, and fill
		// is appended until the width equals len. Example: "가a" at len 5 stays "가a" (3 columns)
		// and gains two fills to become "가a  ". The cut never exceeds len, so the count is never
		// negative, and each append counts as one column.
		String returnStr = "";
		int tmpCnt = 0;
 		
		// ASCII CODE or BYTE CHECK & 글자 자르기
		returnStr = stringFormat(str, len);
		
		// 남은 글자수 채우기
		for(int i=0; i<returnStr.length(); i++){
			String tmpStr = returnStr.substring(i, i+1);
			if(tmpStr.getBytes().length > 1){		// 한글
				tmpCnt++;
			} 
		}
		
		if(returnStr.length()+tmpCnt != len){
			int conmpareCnt = len - (returnStr.length() + tmpCnt);
			for(int i=0; i<conmpareCnt; i++){
				returnStr += fill;
			}
		}
		
		return returnStr;
	}
	
	/**
	 * 오른쪽으로 정렬하며, 부족한 길이 만큼 왼쪽으로 스페이스 채움
	 * @param str 대상 문자열
	 * @param len 출력 할 자리 수
	 * @param fill 채울 값
	 */
	private String stringFormatLeftFill(String str, int len, String fill){
		// Cuts like stringFormat, trims spaces from both ends, then prepends fill until the width
		// reaches len, which right-aligns the text. Example: "EA" at len 5 gives "   EA". The trim
		// also removes the space that stands in for a cut two-column character.
		String returnStr = "";
		int tmpCnt = 0;

		// ASCII CODE or BYTE CHECK & 글자 자르기
		returnStr = stringFormat(str, len);
		
		returnStr = returnStr.trim();
		
		// 남은 글자수 채우기
		for(int i=0; i<returnStr.length(); i++){
			String tmpStr = returnStr.substring(i, i+1);
			if(tmpStr.getBytes().length > 1){		// 한글
				tmpCnt++;
			}
		}

		if(returnStr.length()+tmpCnt != len){
			int conmpareCnt = len - (returnStr.length() + tmpCnt);
			for(int i=0; i<conmpareCnt; i++){
				returnStr = fill + returnStr;
			}
		}

		return returnStr;
	}

	/** 상점 정보 출력 */
	public void printAdditional(Activity_Base base, BonaBXPrinterUtil bbxPrinter, String strUserMsg, String strUserMsg2){		
		// Prints the shop name and "tel:" number first. Up to three sections follow, each enabled
		// by CONN2 = "Y" in the GLOBAL_DATA_COMM_CD row with MAIN_CD 'ABS044' and SUB_CD 1, 2 or
		// 3, and the COMM_PRINT_ADD option text comes last. The comparisons are exact, so any
		// value other than "Y" leaves that section out.
		String companyCname = BonaLocalDBUtil.simpleSelectOne(base, "COM_NM", "GLOBAL_DATA_COMPANY_INFO")+ " "; 
		String telNo = "tel:" + BonaLocalDBUtil.simpleSelectOne(base, "TEL_NO1", "GLOBAL_DATA_COMPANY_INFO");
		
		// 상호명과 전화번호가 16글자를 넘으면 위아래로
		if(BonaStringUtil.getRealLen(companyCname + telNo) > 16) {
			printOneLine(bbxPrinter, companyCname, false, false, false);
			printOneLine(bbxPrinter, telNo, false, false, false);
		}else {
			printOneLine(bbxPrinter, companyCname + telNo, false, false, false);
		}
		

		// 거래처비고 출력 설정 여부 판단
		String print = BonaLocalDBUtil.simpleSelectOne(base, "SELECT CONN2 FROM GLOBAL_DATA_COMM_CD WHERE MAIN_CD = 'ABS044' AND SUB_CD = '1'");
		// 출력 설정이 "Y"라면
		if(print.equals("Y") && !strUserMsg.equals("")){
			printOneLine(bbxPrinter, "-----------거래처비고-----------", false, false, false);
			printMultiLine(bbxPrinter, strUserMsg, false, false, false);
		}
		
		// 주문서비고 출력 설정 여부 판단
		String print2 = BonaLocalDBUtil.simpleSelectOne(base, "SELECT CONN2 FROM GLOBAL_DATA_COMM_CD WHERE MAIN_CD = 'ABS044' AND SUB_CD = '2'");
		// 출력 설정이 "Y"라면
		if(print2.equals("Y") && !strUserMsg2.equals("")){
			printOneLine(bbxPrinter, "-----------주문서비고-----------", false, false, false);
			printMultiLine(bbxPrinter, strUserMsg2, false, false, false);
		}
		
		
		// 공지사항 출력 설정 여부 판단
		String print3 = BonaLocalDBUtil.simpleSelectOne(base, "SELECT CONN2 FROM GLOBAL_DATA_COMM_CD WHERE MAIN_CD = 'ABS044' AND SUB_CD = '3'");
		// The notice prints whenever enabled, even when DTL_DESCR is empty, in bold and followed
		// by a solid line.
		if(print3.equals("Y")) {
			printOneLine(bbxPrinter, "------------공지사항------------", true, false, false);
			String noti = BonaLocalDBUtil.simpleSelectOne(base, "DTL_DESCR", "GLOBAL_DATA_COMPANY_INFO");
			printMultiLine(bbxPrinter, noti, true, false, false);
			printSolidLine(bbxPrinter);
		}
		
		String commPrintAdd = BonaLocalDBUtil.simpleSelectOption(base, "COMM_PRINT_ADD").trim();
		// The option text is trimmed first, so a value holding only whitespace prints nothing.
		if(!commPrintAdd.equals("")) {
			printMultiLine(bbxPrinter, commPrintAdd, false, false, false);
			printSolidLine(bbxPrinter);
		}
	}
	
	public void printAdditional(Activity_Base base, BonaBXPrinterUtil bbxPrinter){
	}
}
