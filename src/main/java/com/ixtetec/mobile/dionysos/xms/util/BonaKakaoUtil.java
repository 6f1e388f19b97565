/*
 * Draws receipt-style PNG images on an Android Canvas and writes them under DCIM on external
 * storage, returning the saved path, or "" when the write fails. makeInvoiceImage sizes one bitmap
 * from the row counts of the sale, retrieval and deposit data. It then draws the header from local
 * DB company info, each section with its totals, a summary block and an optional notice.
 * makeRespImage draws a bank or card payment slip, picking the layout by the cert's VAN type and
 * optionally overlaying a stored signature bitmap. Fixed-width text columns come from cutString,
 * cutNumber and numberFormat, and the Activity given to the constructor supplies both the font
 * asset and the DB context.
 */
package com.ixtetec.mobile.dionysos.xms.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.xms.entity.invoice.Entity_Invoice;
import com.ixtetec.mobile.dionysos.xms.entity.invoice.Entity_InvoiceSlipMaster;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BonaKakaoUtil {
	/**
	 * Activity used for getAssets() when loading the font and as the context for every
	 * BonaLocalDBUtil query, so both image methods need it to be non-null.
	 */
	Activity _context;
	/**
	 * BonaKakaoUtil Constructor
	 */
	public BonaKakaoUtil(Activity context) {
        _context = context;
    }

	/**
	 * mmsto: 를 처리할 수 있는 앱이 있는지 확인
	 * @param context
	 */
	public boolean aviliableMms(Context context) {
		// Asks the package manager which activities resolve a VIEW intent on a bare "mmsto:" URI,
		// with no filter flags.
		PackageManager mPm = context.getPackageManager();
		Uri mUri = Uri.parse( "mmsto:" );
		List<ResolveInfo> info = mPm.queryIntentActivities( new Intent( "android.intent.action.VIEW", mUri), 0 );
		List<ActivityInfo> mmsApps = new ArrayList<>();
		// Stays "" when no activity resolves, so an empty query result returns false.
		String currentPackge = "";
		// Each pass overwrites currentPackge, so only the last resolved entry's package name
		// decides the result.
		for ( int i = 0 ; i < info.size() ; i ++ )
		{
		    currentPackge = info.get( i ).activityInfo.applicationInfo.packageName;
		    mmsApps.add( info.get( i ).activityInfo );
		    Log.d( "packageName", "packageName = " + currentPackge );
		}
		if(currentPackge==null || currentPackge.equals("")){
		    return false;
		}else{
		    return true;
		}
	}

	/**
	 * 지정 길이보다 긴 숫자가 들어왔을 경우 뒤에서부터 3자리씩 K,M,G를 붙여 지정 길이로 리턴
	 * @param slen
	 *        글자 길이
	 * @param num
	 *        col01 ~ col04의 값
	 * @return
	 */
	private String cutNumber(int slen, int num) {
		// The int columns are quantities. BOX and EA counts go through here with slen 4.
		String temp = "";

		// Below four cells even a "1K" style value could not be padded, so the column shows "0".
		if (slen < 4) {
			return "0";

		} else if (slen >= Integer.toString(num).length()) {
			// Fits as is: left-padded with spaces to exactly slen, e.g. slen 4 and 25 give "  25".
			temp = Integer.toString(num);

			for (int i = temp.length(); i < slen; i++) {
				temp = " " + temp;
			}

			return temp;

		} else {

			// Too long, so it is abbreviated in steps. First the last three digits become K, e.g.
			// 12345 becomes "12K" and is padded to " 12K".
			temp = Integer.toString(num);
			temp = temp.substring(0, temp.length() - 3) + "K";

			if (temp.length() <= slen) {

				for (int i = temp.length(); i < slen; i++) {
					temp = " " + temp;
				}

				return temp;

			} else {
				// Dropping four characters removes the K and three more digits, e.g. with slen 4,
				// 1234567 gives "1234K" (5 > 4), then "1M", padded to "  1M".
				temp = temp.substring(0, temp.length() - 4) + "M";

				if (temp.length() <= slen) {

					for (int i = temp.length(); i < slen; i++) {
						temp = " " + temp;
					}

					return temp;

				} else {
					// Same step again: 1234567890 gives "1234567K", then "1234M", then "1G".
					// Anything still wider than slen prints "MAX", which is shorter than slen and
					// not padded.
					temp = temp.substring(0, temp.length() - 4) + "G";

					if (temp.length() <= slen) {

						for (int i = temp.length(); i < slen; i++) {
							temp = " " + temp;
						}

						return temp;
					} else {
						return "MAX";
					}

				}

			}

		}

	}

	/**
	 * 지정 길이보다 긴 숫자(콤마 포함)가 들어왔을 경우 뒤에서부터 K,M,G를 붙여 지정 길이로 리턴
	 * @param slen
	 *        글자 길이
	 * @param num
	 *        col05의 값
	 * @return
	 */
	private String cutNumber(int slen, long num) {
		// Works like the int version on the comma-grouped text, so each abbreviation step drops
		// one ",ddd" group instead of three bare digits.
		String temp = "";

		// Six cells are the least that can hold an abbreviated value such as "1,234K" padded, so
		// smaller widths show "0".
		if (slen <= 5) {
			return "0";

		} else if (slen >= BonaNumberUtil.longToStringComma(num).length()) {
			// The comma string is built three times, once for the length test and again in each
			// branch, and padding goes on the left.
			temp = BonaNumberUtil.longToStringComma(num);

			for (int i = temp.length(); i < slen; i++) {
				temp = " " + temp;
			}

			return temp;

		} else {

			// Dropping four characters removes one ",ddd" group, e.g. with slen 7, "12,345,678"
			// (10 cells) becomes "12,345K", which fits exactly.
			temp = BonaNumberUtil.longToStringComma(num);
			temp = temp.substring(0, temp.length() - 4) + "K";

			if (temp.length() <= slen) {

				for (int i = temp.length(); i < slen; i++) {
					temp = " " + temp;
				}

				return temp;

			} else {
				// Five characters are the K plus the next ",ddd" group, e.g. "1,234,567,890"
				// becomes "1,234,567K" (10 > 7), then "1,234M", padded to " 1,234M".
				temp = temp.substring(0, temp.length() - 5) + "M";

				if (temp.length() <= slen) {

					for (int i = temp.length(); i < slen; i++) {
						temp = " " + temp;
					}

					return temp;

				} else {
					// The last step gives G; a value still wider than slen prints "MAX", unpadded.
					temp = temp.substring(0, temp.length() - 5) + "G";

					if (temp.length() <= slen) {

						for (int i = temp.length(); i < slen; i++) {
							temp = " " + temp;
						}

						return temp;
					} else {
						return "MAX";
					}

				}

			}

		}

	}

	/**
	 * 매출 명세 문자열 생성(forms) col01 ~ col04의 값만 리턴
	 * @param col01
	 * @param col02
	 * @param col03
	 * @param col04
	 * @return
	 */
	private String getSaleItemTextLine(String col01, String col02, int col03, int col04){
		// Widths 18+1+5+1+4+1+4 add up to 34 cells, the same width as the 34-cell section headers,
		// so the columns sit under the header labels.
		return cutString(18,col01)+" "+cutString(5,col02)+" "+cutNumber(4,col03)+" "+cutNumber(4,col04);
	}

	/**
	 * 매출 명세 문자열 생성(forms) 금액 값만 리턴
	 * @param col05
	 * @param col06
	 * @param col07
	 * @param col08
	 * @return
	 */
	private String getSaleItemSumLine(long col05, long col06, long col07, long col08){
		// 7+1+7+1+7+1+10 = 34 cells. The total column is wider because it holds the sum of the
		// other three amounts.
		return cutNumber(7,col05)+" "+cutNumber(7,col06)+" "+cutNumber(7,col07)+" "+cutNumber(10,col08);
	}

	/**
	 * 회수 명세 문자열 생성(forms)
	 * @param col01
	 * @param col02
	 * @param col03
	 * @param col04
	 * @param col05
	 * @return
	 */
	private String getRetrvItemTextLine(String col01, String col02, int col03, int col04, int col05){
		// The item name gets 13 cells here instead of 18 to leave room for a third quantity:
		// 13+1+5+1+4+1+4+1+4 = 34.
		return cutString(13,col01)+" "+cutString(5,col02)+" "+cutNumber(4,col03)+" "+cutNumber(4,col04)+" "+cutNumber(4,col05);
	}
	/**
	 * 회수 명세 문자열 생성(Forms) 수수료가 존재할때의 값만 리턴
	 * @param col06
	 * @param col07
	 * @param col08
	 * @param col09
	 * @return
	 */
	private String getRetrvItemSumLineFeeY(long col06, long col07, long col08, long col09){
		// Four amount columns, 7+1+7+1+7+1+10 = 34 cells, chosen when the fee column is printed.
		return cutNumber(7,col06)+" "+cutNumber(7,col07)+" "+cutNumber(7,col08)+" "+cutNumber(10,col09);
	}

	/**
	 * 회수 명세 문자열 생성(forms) 수수료가 존재하지 않을때의 값만 리턴
	 * @param col06
	 * @param col07
	 * @param col09
	 * @return
	 */
	private String getRetrvItemSumLineFeeN(long col06, long col07, long col09){
		// Three wider amount columns, 10+1+10+1+12 = 34 cells, used when no fee column is printed.
		return cutNumber(10,col06)+" "+cutNumber(10,col07)+" "+cutNumber(12,col09);
	}

	/**
	 * 입금 문자열 생성 및 리턴 (forms)
	 * @param col01
	 * @param col05
	 * @return
	 */
	private String getSlipTextLine(String col01, long col05){
		// No separator between the 18-cell name and the 14-cell amount. Adding the two-cell
		// full-width "원" makes 34 cells.
		return cutString(18,col01)+cutNumber(14,col05)+"원";
	}


	/**
	 * 전표이미지 생성 ( D2Coding.ttf파일 적용 )
	 * @param invoice
	 * @param saleMstData
	 * @param retrvMstData
	 * @param slipData
	 * @return 저장된 파일 경로, 실패 시 ""
	 */
   public String makeInvoiceImage(
		   Entity_Invoice invoice
		   , BonaJsonManager saleMstData
		   , BonaJsonManager retrvMstData
		   , ArrayList<Entity_InvoiceSlipMaster> slipData
		   ) {

	   // Holds the canvas target. It can be replaced by a taller copy when the notice does not
	   // fit.
	   Bitmap bitmap = null;
	   // Width in pixels. Text and rules run from x 10 to 350, leaving about 10 px on each side.
	   int picWidth = 360;
	   // Height is fixed before drawing. Each row budget matches the y advances below: a sale or
	   // retrieval row is 23+23+10+3 = 59 and a deposit row is 23+10+3 = 36.
	   int picHeight = 850
			   + saleMstData.getRowCount() * 59 // 한건당 59
			   + retrvMstData.getRowCount() * 59 // 한건당 59
			   + slipData.size() * 36; // slip

	   // The extra per-section amounts cover headers and totals. The deposit section's 59 matches
	   // its header 23 plus the total row 23+10+3. Example: 2 sale rows, no retrieval, 1 deposit
	   // and no notice give 850+118+36+154+59 = 1217 px.
	   if (saleMstData.getRowCount() != 0){
		   picHeight += 154;
	   }
	   if (retrvMstData.getRowCount() != 0) {
		   picHeight += 154;
	   }
	   if (slipData.size() != 0) {
		   picHeight += 59;
	   }

	   // The notice prints only when CONN2 is exactly "Y". It reserves 100 px here, and a longer
	   // notice grows the bitmap when it is drawn.
	   boolean printNotice = BonaLocalDBUtil.simpleSelectOne(_context,
			   "SELECT CONN2 FROM GLOBAL_DATA_COMM_CD WHERE MAIN_CD = 'ABS044' AND SUB_CD = '3'")
			   .equals("Y");
	   if(printNotice){
		   picHeight += 100;
	   }

	   // D2Coding is a fixed-width font, and the column padding done by cutString and cutNumber
	   // relies on that to line up.
	   Typeface tf = Typeface.createFromAsset(_context.getAssets(), "fonts/D2Coding.ttf");

	   // Paint for text
	   TextPaint paint = new TextPaint();
	   // Main body paint at 20 px. It also feeds the address StaticLayout, which is why it is a
	   // TextPaint.
	   paint.setTextSize(20);
	   paint.setColor(Color.BLACK);
	   paint.setTypeface(tf);
	   paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	   paint.setTextAlign(Paint.Align.LEFT);
	   paint.setStrokeWidth(0);


	   // paintLine draws the black section separators, paintLine2 draws the darker gray rule under
	   // column headers and deposit rows, and paintLine3 draws the lighter rule between item rows.
	   Paint paintLine = new Paint();
	   paintLine.setColor(Color.parseColor("#000000"));
	   paintLine.setStrokeWidth(1.2F);

	   Paint paintLine2 = new Paint();
	   paintLine2.setColor(Color.parseColor("#464646"));
	   paintLine2.setStrokeWidth(1.1F);

	   Paint paintLine3 = new Paint();
	   paintLine3.setColor(Color.parseColor("#686868"));
	   paintLine3.setStrokeWidth(1);

		// 30 px paint for the title only.
		Paint paint2 = new Paint();
		paint2.setTextSize(30);
		paint2.setColor(Color.BLACK);
		paint2.setTypeface(tf);
		paint2.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint2.setTextAlign(Paint.Align.LEFT);

		Paint paint3 = new Paint();
		paint3.setTextSize(20);
		paint3.setColor(Color.parseColor("#ff4e00"));
		paint3.setTypeface(tf);
		paint3.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint3.setTextAlign(Paint.Align.LEFT);


		// Bold 20 px paint used for the notice heading and the wrapped notice body.
		TextPaint paintN = new TextPaint();
	   	paintN.setTextSize(20);
	   	paintN.setColor(Color.BLACK);
	   	paintN.setTypeface(Typeface.create(tf, Typeface.BOLD));
	   	paintN.setFlags(Paint.ANTI_ALIAS_FLAG);
	   	paintN.setTextAlign(Paint.Align.LEFT);
	   	paintN.setStrokeWidth(0);
	   // 비트맵 변수 초기화
	   bitmap = Bitmap.createBitmap(picWidth, picHeight, Bitmap.Config.ARGB_8888);
	   // Every drawText and drawLine below goes into this bitmap, through this canvas, until the
	   // notice may swap both.
	   Canvas canvas = new Canvas(bitmap);

	   // 배경색 설정
	   canvas.drawColor(Color.WHITE);

	   // x is the left margin. y is a running text baseline; the header draws at fixed offsets
	   // from 43 before y starts accumulating.
	   int x = 10;
	   int y = 43;

	   String temp = ""; // string 임시 저장
	   String str = ""; // string 임시 저장2


	   // 제목 출력
	   // 왼쪽 정렬
	   String tempStrTitle = "[" + BonaLocalDBUtil.simpleSelectOption(_context.getApplicationContext(),
	   		"DA251T0R01_06") + "]";

	   // The title text is an option value read by key from the local DB, wrapped in brackets.
	   canvas.drawText(tempStrTitle , x, y, paint2);
	   // 밑줄
	   canvas.drawLine(x, y + 10, 350, y + 10, paintLine);

	   // Header rows are 23 px apart (y+36, y+59 and so on), with a 10 px gap before each rule.
	   temp = "발행　일시　: " + BonaDateUtil.getFormatDate();
	   canvas.drawText(temp, x, y + 36, paint);

	   str = "[" + invoice.getSAL_CHRG_CD() + "]" + invoice.getSAL_CHRG_NM();
	   temp = "영업　담당　: " + str;
	   canvas.drawText(temp, x, y + 59, paint);
	   canvas.drawLine(x, y + 69, 350, y + 69, paintLine);

	   // 해당 invoice에 대한 정보

	   temp = cutString(34, "전표　일자　: "
			   + BonaDateUtil.stringToFormatDate(invoice.getDT()));
	   canvas.drawText(temp, x, y + 95, paint);

	   str = BonaLocalDBUtil.simpleSelectOne(_context, "SELECT COM_NM FROM GLOBAL_DATA_COMPANY_INFO");
	   temp = cutString(34, "공　급　자　: " + str);
	   canvas.drawText(temp, x, y + 118, paint);

	   str = BonaLocalDBUtil.simpleSelectOne(_context, "SELECT BIZR_REG_NO FROM GLOBAL_DATA_COMPANY_INFO");
	   temp = cutString(34, "사업자번호　: " + str);
	   canvas.drawText(temp, x, y + 141, paint);

	   str = BonaLocalDBUtil.simpleSelectOne(_context, "SELECT REPR_NM FROM GLOBAL_DATA_COMPANY_INFO");
	   temp = cutString(34, "대　표　자　: " + str);
	   canvas.drawText(temp, x, y + 164, paint);

	   str = BonaLocalDBUtil.simpleSelectOne(_context, "SELECT TEL_NO1 FROM GLOBAL_DATA_COMPANY_INFO");
	   temp = cutString(34, "전화　번호　: " + str);
	   canvas.drawText(temp, x, y + 187, paint);
	   // From here y moves with each drawn row so that optional rows shift everything below them.
	   y += 187;


	   // Bank name and account number are read separately and printed together on one line.
	   temp = BonaLocalDBUtil.simpleSelectOne(_context, "SELECT BANK_NM FROM GLOBAL_DATA_COMPANY_INFO");
	   str = BonaLocalDBUtil.simpleSelectOne(_context, "SELECT ACCT_NO FROM GLOBAL_DATA_COMPANY_INFO");
	   // The account line is drawn when either part is non-empty. y advances 23 only in that case,
	   // so a missing account pulls the address up by one row.
	   if (! temp.equals("") || ! str.equals("")) {
		   temp = cutString(34, "입금　계좌　: " + "(" + temp + ") " + str);
		   canvas.drawText(temp, x, y + 23, paint);
		   y += 23; // 입금계좌표시 유무에 따른 행간 얼라인 관련 변수 (1)
	   }
	   y += 3;

	   str = BonaLocalDBUtil.simpleSelectOne(_context, "SELECT ADDR1||ADDR2 FROM GLOBAL_DATA_COMPANY_INFO");

	   // The company address can be longer than one row, so it is wrapped to 350 px with
	   // StaticLayout.
	   StaticLayout staticLayout;
	   // On P and newer the builder is used; older versions use the constructor with normal
	   // alignment, spacing multiplier 1.0 and no extra spacing.
	   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
	   {
		   staticLayout = StaticLayout.Builder.obtain(str, 0, str.length(),paint, 350).build();
	   }
	   else
	   {
		   staticLayout = new StaticLayout(str, paint, 350, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0, false);
	   }

	   // StaticLayout draws at the canvas origin, so the canvas is moved to (x, y) and restored
	   // afterward, keeping the absolute drawText coordinates below correct.
	   canvas.save();
	   canvas.translate(x, y);
	   staticLayout.draw(canvas);
	   canvas.restore();

	   // Assumes 23 px per wrapped row, the same spacing as drawText rows; e.g. a two-line address
	   // moves y by 10+46 = 56.
	   y += 10 + (staticLayout.getLineCount() * 23);
	   canvas.drawLine(x, y, 350, y, paintLine);

	   // Buyer block, at the same 23 px steps from the new rule.
	   temp = cutString(34, "공급받는자　: " + invoice.getCUST_NM());
	   canvas.drawText(temp, x, y + 26, paint);


	   str = invoice.getBIZR_REG_NO();
	   temp = cutString(34, "사업자번호　: " + str);
	   canvas.drawText(temp, x, y + 49, paint);

	   str = invoice.getREPR_NM();
	   temp = cutString(34, "대　표　자　: " + str);
	   canvas.drawText(temp, x, y + 72, paint);

	   str = invoice.getTEL_NO();
	   temp = cutString(34, "전화　번호　: " + str);
	   canvas.drawText(temp, x, y + 95, paint);

	   // 95 for the last baseline plus the 10 px rule gap.
	   y += 105;
	   canvas.drawLine(x, y, 350 , y, paintLine);

	   // Small gap so the first section header does not touch the rule.
	   y += 3; // 상세 라인 얼라인 관련 변수 (2)

	   // 판매 내역
	   if (saleMstData.getRowCount() != 0) {

	   	// 명세서 상품 요약(명세서) 표시
	   	temp = cutString(34,"[판매]");
	   	// Three header rows: the section tag, item columns and amount columns, laid out to match
	   	// getSaleItemTextLine and getSaleItemSumLine.
	   	y += 23;
	   	canvas.drawText(temp, x, y, paint);

	   	temp = cutString(34,"      품명          용량  BOX   EA");
	   	y += 23;
	   	canvas.drawText(temp, x, y, paint);

	   	temp = cutString(34," 공급가  부가세  보증금     합계  ");
	   	y += 23;
	   	canvas.drawText(temp, x, y, paint);

	   	canvas.drawLine(x, y + 10, 350 , y + 10, paintLine2);
	   	y += 13;

    	   // Two text rows per item, quantities then amounts, followed by a light rule. This 59 px
    	   // step is what picHeight budgets per sale row.
    	   for (int i = 0; i < saleMstData.getRowCount(); i++) {
    		   // BonaJsonManager keeps a current row; setRowPosition must come before the
    		   // getRowAttribute calls so they read row i.
    		   saleMstData.setRowPosition(i);

    		   temp = getSaleItemTextLine(
    				   saleMstData.getRowAttributeToString("ITM_NM")
    				   , saleMstData.getRowAttributeToString("STND")
    				   , saleMstData.getRowAttributeToInt("BOX_QTY")
    				   , saleMstData.getRowAttributeToInt("BOTL_QTY")
    				   );

           	y += 23;
           	canvas.drawText(temp, x, y, paint);

           	// 판매 내역 하단
           	temp = getSaleItemSumLine(
 				   saleMstData.getRowAttributeToLong("SUPP_AMT")
 				   , saleMstData.getRowAttributeToLong("VAT_AMT")
 				   , saleMstData.getRowAttributeToLong("GRNT_AMT")
 				   , saleMstData.getRowAttributeToLong("TOT_AMT")
 				   );

           	y += 23;
           	canvas.drawText(temp, x, y, paint);

           	y += 10;
           	canvas.drawLine(x, y, 350 , y, paintLine3);
           	y += 3;
    	   }

    	   // The totals row reuses the item layout with an empty size column, and the sums come
    	   // from getIntSum and getLongSum over all rows.
    	   temp = getSaleItemTextLine(
 				   "[매출합계]"
 				   , ""
 				   , saleMstData.getIntSum("BOX_QTY")
 				   , saleMstData.getIntSum("BOTL_QTY")
 				   );

        	y += 23;
        	canvas.drawText(temp, x, y, paint);

        	// 판매 내역 하단
        	temp = getSaleItemSumLine(
				   saleMstData.getLongSum("SUPP_AMT")
				   , saleMstData.getLongSum("VAT_AMT")
				   , saleMstData.getLongSum("GRNT_AMT")
				   , saleMstData.getLongSum("TOT_AMT")
				   );

        	   y += 23;
        	   canvas.drawText(temp, x, y, paint);

        	   y += 10;
        	   canvas.drawLine(x, y, 350 , y, paintLine);
        	   y += 3; // 판매 회수 구분 라인 ~ 회수 내역 사이 여백 영역
	   }


	   // 회수 내역
	   if (retrvMstData.getRowCount() != 0) {

		   // Prints the item type that selects the fee option.
		   System.out.println("invoice.getBIZ_ITM() : "+invoice.getBIZ_ITM());

		   String feePrintYN = "";

		   // The retrieval fee layout is chosen by CONN1 of the common code whose SUB_CD is the
		   // invoice's BIZ_ITM. Single quotes are doubled so the value stays inside the SQL string
		   // literal.
		   feePrintYN = BonaLocalDBUtil.simpleSelectOne(_context
				   , "SELECT CONN1 FROM GLOBAL_DATA_COMM_CD WHERE SUB_CD='"
				   + String.valueOf(invoice.getBIZ_ITM()).replace("'", "''") + "'");

		   System.out.println("feePrintYN : "+feePrintYN);

	   	temp = cutString(34, "[회수]");
	   	y += 23;
	       canvas.drawText(temp, x, y, paint);

	   	temp = cutString(34, "   품명        용량   입   용   공");
	   	y += 23;
	       canvas.drawText(temp, x, y, paint);

	   	// Only an exact "Y" shows the four-column fee layout; any other result, including "", uses
	   	// the three-column deposit layout. The same test repeats for each row and for the totals,
	   	// so header and rows always match.
	   	if ( feePrintYN.equals("Y") ) {
			temp = cutString(34, "  용기    공병   수수료     합계  ");
	       	y += 23;
	       	canvas.drawText(temp, x, y, paint);

	   	} else {
	   		temp = cutString(34, "용기보증금 공병보증금   보증금합계"); // 보증금합계
	       	y += 23;
	       	canvas.drawText(temp, x, y, paint);
	   	}


	   	y += 10;
	       canvas.drawLine(x, y, 350 , y, paintLine2);
	       y += 3; // 회수 내역 하단 라인과 아래 회수 물품 사이 여백 영역

	   	// Same 59 px per row as the sale loop, reading the cursor set by setRowPosition.
	   	for (int i = 0; i < retrvMstData.getRowCount(); i++) {

	   		retrvMstData.setRowPosition(i);

	   		temp = getRetrvItemTextLine(
				   retrvMstData.getRowAttributeToString("LEND_ITM_NM")
				   , retrvMstData.getRowAttributeToString("STND")
				   , retrvMstData.getRowAttributeToInt("FULL_VES_QTY")
				   , retrvMstData.getRowAttributeToInt("EMPTY_VES_QTY")
				   , retrvMstData.getRowAttributeToInt("EMPTY_BOT_QTY")
				   );
	       	y += 23;
	       	canvas.drawText(temp, x, y, paint);
	       	if ( feePrintYN.equals("Y") ) { // 수수료 = Y
	       		temp = getRetrvItemSumLineFeeY(
					   retrvMstData.getRowAttributeToLong("GRNT_AMT") // 용기보증금
					   , retrvMstData.getRowAttributeToLong("EMPTY_BOTL_GRNT_AMT") // 공병보증금
					   , retrvMstData.getRowAttributeToLong("TOT_FEE_AMT") // 수수료
					   , retrvMstData.getRowAttributeToLong("TOT_AMT") // 보증금합계
					   );
		       	y += 23;
		       	canvas.drawText(temp, x, y, paint);
	       	} else {
	       		temp = getRetrvItemSumLineFeeN(
	       				retrvMstData.getRowAttributeToLong("GRNT_AMT") // 용기보증금
	       				, retrvMstData.getRowAttributeToLong("EMPTY_BOTL_GRNT_AMT") // 공병보증금
	       				, retrvMstData.getRowAttributeToLong("TOT_AMT") // 보증금합계
	       				);
		       	y += 23;
		       	canvas.drawText(temp, x, y, paint);
	       	}

	       	y += 10;
	   	   canvas.drawLine(x, y, 350 , y, paintLine3);
	       y += 3; // 회수 물품 내역간 상하 얼라인 관련 변수
	   	}

	   	// Totals for quantities and amounts are summed over all retrieval rows, in the layout
	   	// chosen above.
	   	temp = getRetrvItemTextLine(
 				   "[회수합계]"
 				   , ""
 				   , retrvMstData.getIntSum("FULL_VES_QTY")
 				   , retrvMstData.getIntSum("EMPTY_VES_QTY")
 				   , retrvMstData.getIntSum("EMPTY_BOT_QTY")
 				   );
       	y += 23;
       	canvas.drawText(temp, x, y, paint);

       	// The totals row must use the same fee choice as the header and rows so its columns line
       	// up.
       	if ( feePrintYN.equals("Y") ) { // 수수료 = Y
       		temp = getRetrvItemSumLineFeeY(
				   retrvMstData.getLongSum("GRNT_AMT") // 용기보증금
				   , retrvMstData.getLongSum("EMPTY_BOTL_GRNT_AMT") // 공병보증금
				   , retrvMstData.getLongSum("TOT_FEE_AMT") // 수수료
				   , retrvMstData.getLongSum("TOT_AMT") // 보증금합계
				   );
	       	y += 23;
	       	canvas.drawText(temp, x, y, paint);
       	} else {
       		temp = getRetrvItemSumLineFeeN(
			   retrvMstData.getLongSum("GRNT_AMT") // 용기보증금
			   , retrvMstData.getLongSum("EMPTY_BOTL_GRNT_AMT") // 공병보증금
			   , retrvMstData.getLongSum("TOT_AMT") // 보증금합계
			   );
	       	y += 23;
	       	canvas.drawText(temp, x, y, paint);
       	}

       	y += 10;
        canvas.drawLine(x, y, 350 , y, paintLine);
        y += 3; // 회수 총합계 구분라인 아래 입금내역 사이 여백 영역
	   }

	   // 입금 내역
	   if (slipData.size() != 0) {
       	// Deposit section: one 36 px row per entry, and a header plus total that picHeight budgets
       	// as 59.
       	temp = cutString(34,"[입금]");
       	y += 23;
       	canvas.drawText(temp, x, y, paint);

       	// Entries come straight from the list in order; each prints account name and amount.
       	for (int i = 0; i < slipData.size(); i++) {
    		temp = getSlipTextLine(

    				slipData.get(i).getACCT_NM()
    				, slipData.get(i).getAMT()
   				   );
           	y += 23;
           	canvas.drawText(temp, x, y, paint);
           	y += 10;
           	canvas.drawLine(x, y, 350 , y, paintLine2);

           	y += 3;
       	}


       	// The total is the AMT column summed over the slip list by BonaNumberUtil, not a value
       	// taken from the invoice.
       	temp = getSlipTextLine("[입금합계]", BonaNumberUtil.getLongSum(slipData, "AMT"));
       	y += 23;
       	canvas.drawText(temp, x, y, paint);

           y += 10;
       	canvas.drawLine(x, y, 350 , y, paintLine);
   	   y += 3;
	   }

	   // 요약 변수들
	   String summ_col1 = "";
	   String summ_col2 = "";
	   long summ_temp = 0;

	   // 전일 채권
	   summ_temp = invoice.getPRE_BAL();
	   summ_col1 = "전일　채권　: ";
	   // numberFormat with width 16 pads to 18 characters, e.g. 1234567 becomes nine spaces plus
	   // "1,234,567" plus "원".
	   summ_col2 = numberFormat(summ_temp, 16, " ");
	   temp = summ_col1 + summ_col2;
	   y += 23;
	   canvas.drawText(temp, x, y, paint);

	   // The split balance rows appear only when system option B210 is not "N" and option
	   // DA311T0E01_05 is "1". The same pair of checks guards the split current balances further
	   // down.
	   if (! BonaLocalDBUtil.simpleSelectSystemOption(_context, "B210").equals("N")) { // 원부구분 사용 여부
		   if (BonaLocalDBUtil.simpleSelectOption(_context, "DA311T0E01_05").equals("1")) { // 원부구분 출력 여부
		   	   // 전일 채권 (상품)
			    summ_temp = invoice.getA_PRE_BAL();
			    // The label grows by "(상품)" (6 cells), so the amount uses width 10 (12 characters)
			    // and the row still totals 20+12+2 = 34 cells.
			    summ_col1 = "전일　채권　: (상품)";
			    summ_col2 = numberFormat(summ_temp, 10, " ");
			    temp = summ_col1 + summ_col2;
			    y += 23;
			    canvas.drawText(temp, x, y, paint);

			   	// 전일 채권 (용공)
			    summ_temp = invoice.getB_PRE_BAL();
			    summ_col1 = "전일　채권　: (용공)";
			    summ_col2 = numberFormat(summ_temp, 10, " ");
			    temp = summ_col1 + summ_col2;
			    y += 23;
			    canvas.drawText(temp, x, y, paint);
	   	   }
	    }

	   // 매출 총계
	   summ_temp = invoice.getSUM_AMT() + invoice.getGRNT_AMT(); // 보증금 추가
	   // The sales total adds the deposit amount to SUM_AMT, so it differs from the plain sum.
	   summ_col1 = "매출　총계　: ";
	   summ_col2 = numberFormat(summ_temp, 16, " ");
	   temp = summ_col1 + summ_col2;
	   y += 23;
	   canvas.drawText(temp, x, y, paint);

	   // 용공 회수액
	   summ_temp = invoice.getRETRV_AMT();
	   summ_col1 = "용공회수액　: ";
	   summ_col2 = numberFormat(summ_temp, 16, " ");
	   temp = summ_col1 + summ_col2;
	   y += 23;
	   canvas.drawText(temp, x, y, paint);

	   // 판매총합계
	   summ_temp = invoice.getTOT_AMT();
	   summ_col1 = "판매　합계　: ";
	   summ_col2 = numberFormat(summ_temp, 16, " ");
	   temp = summ_col1 + summ_col2;
	   y += 23;
	   canvas.drawText(temp, x, y, paint);

	   // 입금총합계
	   summ_temp = invoice.getSLIP_TOT_AMT();
	   summ_col1 = "입금　합계　: ";
	   summ_col2 = numberFormat(summ_temp, 16, " ");
	   temp = summ_col1 + summ_col2;
	   y += 23;
	   canvas.drawText(temp, x, y, paint);

	   // 금일 외상
	   summ_temp = invoice.getCRD_AMT();
	   summ_col1 = "금일　외상　: ";
	   summ_col2 = numberFormat(summ_temp, 16, " ");
	   temp = summ_col1 + summ_col2;
	   y += 23;
	   canvas.drawText(temp, x, y, paint);

	   // 채권잔액
	   summ_temp = invoice.getCUR_BAL();
	   summ_col1 = "채권　잔액　: ";
	   summ_col2 = numberFormat(summ_temp, 16, " ");
	   temp = summ_col1 + summ_col2;
	   y += 23;
	   canvas.drawText(temp, x, y, paint);

	   // 대여금 단기,장기,총합계
	   if (! BonaLocalDBUtil.simpleSelectSystemOption(_context, "B220").equals("N")) { // 대여금 사용여부
	       // 무이자 도구대여금 단기
	       summ_temp = invoice.getLEND_AMT2();
	       // These four lending rows are drawn only when system option B220 is not "N". They are
	       // not counted in picHeight and must fit inside the fixed 850 px base.
	       summ_col1 = "단기대여금　: ";
	       summ_col2 = numberFormat(summ_temp, 16, " ");
	       temp = summ_col1 + summ_col2;
	       y += 23;
	       canvas.drawText(temp, x, y, paint);

	       // 무이자 도구대여금 장기
	       summ_temp = invoice.getLEND_AMT1();
	       summ_col1 = "장기대여금　: ";
	       summ_col2 = numberFormat(summ_temp, 16, " ");
	       temp = summ_col1 + summ_col2;
	       y += 23;
	       canvas.drawText(temp, x, y, paint);

	       // 무이자 도구대여금 총합계
	       summ_temp = invoice.getLEND_AMT_TOT();
		   summ_col1 = "총계     　 : ";
		   summ_col2 = numberFormat(summ_temp, 16, " ");
	       temp = summ_col1 + summ_col2;
	       y += 23;
	       canvas.drawText(temp, x, y, paint);

	       // 무이자 도구대여금 대여연체금
	       summ_temp = invoice.getOVERDUE_AMT();
	       summ_col1 = "대여금연체　: ";
	       summ_col2 = numberFormat(summ_temp, 16, " ");
	       temp = summ_col1 + summ_col2;
	       y += 23;
	       canvas.drawText(temp, x, y, paint);
       }

       // Second pass of the same B210 and DA311T0E01_05 checks, this time for the split current
       // balance.
       if (! BonaLocalDBUtil.simpleSelectSystemOption(_context, "B210").equals("N")) { // 원부구분 사용 여부
    	   if (BonaLocalDBUtil.simpleSelectOption(_context, "DA311T0E01_05").equals("1")) { // 원부구분 출력 여부

		   	   // 채권잔액 (상품)
		   	   summ_temp = invoice.getA_CUR_BAL();
			   summ_col1 = "채권　잔액　: (상품)";
		       summ_col2 = numberFormat(summ_temp, 10, " ");
		       temp = summ_col1 + summ_col2;
		       y += 23;
		       canvas.drawText(temp, x, y, paint);

			   // 채권잔액 (용공)
			   summ_temp = invoice.getB_CUR_BAL();
			   summ_col1 = "채권　잔액　: (용공)";
			   summ_col2 = numberFormat(summ_temp, 10, " ");
			   temp = summ_col1 + summ_col2;
			   y += 23;
			   canvas.drawText(temp, x, y, paint);
		   }
	   }

       // The closing rule sits 10 px below the last row without moving y, so the notice is
       // positioned from the last text baseline.
       canvas.drawLine(x, y + 10, 350, y + 10, paintLine);

       // 공지사항 출력
       if ( printNotice ) {

    	   // y+=36 inside the call moves y before drawText reads it, so the heading is drawn at
    	   // the advanced baseline.
    	   canvas.drawText("-------------공지사항-------------",
    			   x, y+=36, paintN);

    	   // This overload of simpleSelectOne takes a column name and a table name instead of a
    	   // full query.
    	   String tempTitle = BonaLocalDBUtil.simpleSelectOne(_context, "DTL_DESCR", "GLOBAL_DATA_COMPANY_INFO");
    	   // Carriage returns are removed so that only newline characters break the notice into
    	   // rows in StaticLayout.
    	   tempTitle = tempTitle.replaceAll("\\r","");// 정규식 \r (캐리지 리턴) 제거

    	   // Wrapped to 350 px with the bold paint, using the same API split as the address
    	   // layout.
    	   StaticLayout staticLayout2;
    	   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
		    {
			    staticLayout2 = StaticLayout.Builder.obtain(tempTitle, 0, tempTitle.length(),paintN, 350).build();
		    }
		 	else
		    {
			    staticLayout2 = new StaticLayout(tempTitle, paintN, 350, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0, false);
		    }


	       // Bottom of the notice: 23 px gap, one extra row of margin after the text lines, then
	       // 23 px more; e.g. y 1100 with 3 lines gives 1100+23+92+23 = 1238.
	       int noticeBottom = y + 23 + 23 * (staticLayout2.getLineCount() + 1) + 23;
	       // When that passes the current height, a taller white bitmap is made and the old one
	       // copied to its top. The canvas is switched to it so drawing continues on the enlarged
	       // image.
	       if (noticeBottom > bitmap.getHeight()) {
		       Bitmap grown = Bitmap.createBitmap(picWidth, noticeBottom, Bitmap.Config.ARGB_8888);
		       canvas = new Canvas(grown);
		       canvas.drawColor(Color.WHITE);
		       canvas.drawBitmap(bitmap, 0, 0, null);
		       bitmap = grown;
	       }

	       // Translate and restore work as for the address, with y advanced by 23 in the same call
	       // before the layout is drawn.
	       canvas.save();
	       canvas.translate(x, y+=23);// 공지사항 텍스트와 상단 라인 사이 여백 영역
	       staticLayout2.draw(canvas);
	       canvas.restore();

	       // Steps past every wrapped line plus one spare row; the rule drawn here is the notice's
	       // last mark.
	       y += 23 * (staticLayout2.getLineCount() + 1); // 마지막 여백 영역 한줄 간격
	       canvas.drawLine(x, y, 350, y, paintLine);
       }

       // 파일생성
       String sFileName = "Invoice_"+invoice.getCUST_CD()+"_"+invoice.getDT()+"_"+BonaDateUtil.getDate().substring(8,14);   // 거래처코드_전표일자_현재시각
       File file = null;

       // The file goes to a DCIM folder at the root of external storage, and a file of the same
       // name is overwritten.
       File pf = Environment.getExternalStorageDirectory();
       File externalFile = new File(pf.getAbsolutePath() + "/DCIM/" + sFileName + ".png");
	   file = externalFile;
	   // A missing directory or any write error prints the stack trace and returns "", so callers
	   // can tell failure by an empty path.
	   try {
	       FileOutputStream out = new FileOutputStream(file);
	       //파일 압축
	       bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
	       out.flush();
	       out.close();
	   } catch (FileNotFoundException e1) {
	       e1.printStackTrace();
	       return "";
	   } catch (IOException e) {
	       e.printStackTrace();
	       return "";
	   }
	   // On success the absolute DCIM path of the PNG is returned.
	   return file.getPath();
   }

   /**
    * 지정 길이로 고정된 문자열 생성 (전각 문자는 두 칸으로 계산)
    * @param slen
    *        글자 길이
    * @param str
    *        글자 값
    * @return
    */
   private String cutString(int slen, String str) {
	   // Fills exactly slen display cells: each character takes one cell, or two when isFullWord
	   // says it is full-width. Cells past the end of str are filled with spaces, and str must not
	   // be null.
	   StringBuilder sb = new StringBuilder();
	   int size=0;
	   // i indexes characters and size counts cells used; the loop ends once size reaches slen, so
	   // longer text is cut.
	   for(int i = 0; size < slen; i++){
			// A full-width character cannot fit in the last single cell, so a space goes there
			// instead. E.g. slen 5 with "가나다" gives "가나" (4 cells) and a space.
			if ( (size == slen-1) ) {// 마지막 칸
				if (str.length() > i) { // 마지막 칸에 전각 문자가 오면 공백, 반각이면 그대로
					if(isFullWord(str.substring(i, i+1))) {
						sb.append(" ");
					} else {
						sb.append(str.substring(i, i+1));
					}

				} else { // 맨 마지막까지 왔을때 text가 없으면 공백으로 발라준다
					sb.append(" ");
				}

			} else { // 맨 마지막 문자열이 아닌 경우
				if (str.length() > i) { // 문자열 현재 위치에 문자가 있을때는
					sb.append(str.substring(i, i+1)); // 한글자씩 순차적으로 처리하면서
					// The extra increment, with the one at the loop end, makes a full-width
					// character take two cells.
					if(isFullWord(str.substring(i, i+1))) {
						size++;
					}

				} else { // 문자열 현재 위치에 문자가 없을때는
					sb.append(" "); // 공백으로 발라준다
				}

			}

		   // Every pass uses at least one cell, which guarantees the loop ends.
		   size++;
	   }

	   return sb.toString();
   }

   /**
    * 전각 문자 여부 확인. 반각 문자(0x0100 미만, 0xFF61 ~ 0xFF9F)가 하나라도 있으면 false
    * @param str
    * @return
    */
   private boolean isFullWord(String str){
	   // Starts true, so an empty string counts as full-width; cutString only ever passes single
	   // characters.
	   boolean value=true;

	   for(int i=0; i < str.length(); i++) {
		   char word = str.charAt(i);
	       // Below 0x0100 covers ASCII and Latin-1; 0xFF61 to 0xFF9F is the halfwidth katakana
	       // block. Both draw in one cell.
	       if (word < 0x0100 || (word >= 0xFF61 && word <= 0xFF9F)) {
		   		value = false;
		   	}

	   }

	    return value;
   }

   /**
     * 숫자에 콤마를 넣고 앞을 insertText로 채워 길이를 맞춘 뒤 원을 붙혀서 리턴
   * @param num
   *        long 숫자값
   * @param slen
   *        길이
   * @param insertText
   *        앞에 채울 문자열
   * @return
   */
  private String numberFormat(long num, int slen, String insertText) {
	   // Only set inside the branches, and it becomes the return value before "원" is added.
	   String reNumber = "";
	   // The pattern groups by three and drops decimals, e.g. -1234567 becomes "-1,234,567".
	   DecimalFormat df = new DecimalFormat("#,###");
	   String temp = df.format(num);// 1,000,000
	   // slen+2 is the total character width. Callers pass 16 for 18 characters, or 10 for 12
	   // characters in the split balance rows.
	   int len = slen+2;
	   // Shorter results are padded on the left with insertText. The loop stops only when the
	   // length equals len exactly, so insertText must be one character.
	   if (temp.length() < len ) {
		   while (true) {
			   temp = insertText + temp;

			   // With the one-space pad this hits len after len minus the formatted length passes.
			   if (temp.length() == len) {
				   reNumber = temp;
				   break;
			   }

		   }
	   } else {
		   // A longer result is written without commas, padded to len, and kept whole when still
		   // longer.
		   reNumber = temp.length() == len ? temp : String.valueOf(num);
		   while (reNumber.length() < len) reNumber = insertText + reNumber;
	   }

	   return reNumber+"원";
  }

  /**
   * 거래처 이름 길이 표현 제한 (9자 초과 시 18바이트까지)
   * @param str
   * @return
   */
  private String stringFormat(String str) {
	   // Outer whitespace and every full-width space are removed before measuring.
	   String str2 = (str.trim()).replace("　", "");
	   byte[] data;

	   // Names of up to 9 UTF-16 units are kept whole, whatever their byte size.
	   if (str2.length()<=9) {
		   return str2;
	   } else {
	       // Uses the platform default charset. Whole characters are kept while they fit in 18
	       // bytes.
	       data = str2.getBytes();
	       // With UTF-8, the Android default, Hangul takes 3 bytes, so up to six Hangul characters
	       // still pass whole.
	       if (data.length<=18) {
	       	return str2;
	       } else {
	       	int end = 0;
	       	// Grows the prefix one code point at a time and stops before the one that would go
	       	// over 18 bytes, so a surrogate pair is never split. E.g. ten Hangul characters (30
	       	// bytes) are cut to the first six.
	       	while (end < str2.length()) {
	       		int next = end + Character.charCount(str2.codePointAt(end));
	       		if (str2.substring(0, next).getBytes().length > 18) {
	       			break;
	       		}
	       		end = next;
	       	}
	       	return str2.substring(0, end);
	       }
	   }
  }

  /**
   * 난수 문자열 생성 (숫자, 영문 대문자)
   */
	private String randomText(int cnt) {
		// Builds cnt characters from 0-9 and A-Z; rejected draws are not counted.
		StringBuilder value = new StringBuilder();
		Random rnd = new Random();

		for(int i = 0 ; i < cnt ; ){
		  // 48 plus nextInt(43) covers codes 48 to 90, '0' to 'Z'.
		  int rIndex = rnd.nextInt(43) + 48;

		  // Codes 58 to 64 are the punctuation between '9' and 'A'. They are skipped, so 36 of the
		  // 43 values are kept and the loop just draws again.
		  if((rIndex > 57) && (rIndex < 65))
		     continue;

		  value.append((char)rIndex);
		  i++;
		}
		return value.toString();

	}


	/**
	 * Draws a payment slip for a bank or card transaction into a PNG under DCIM and returns its
	 * path, or "" when writing fails. VAN type "BB" gets the longer bank transfer layout with
	 * amount breakdown and accounts; any other type gets the shorter card approval layout. When
	 * sign is true the image is taller and the saved signature bitmap is drawn at a fixed
	 * position. cert.getVAN_TYP(), result.getDATE() and, in the bank layout, result.getTIME() must
	 * be non-null, and the date and time must be long enough for the substrings used.
	 */
	public String makeRespImage(Entity_Invoice invoice, Entity_BankDBResult result, Entity_BankCert cert, boolean sign){
		// String comparison on the VAN type picks the layout. Each branch builds its own paints,
		// bitmap and file.
		if (cert.getVAN_TYP().equals("BB")) {

			// Paint for text
			int picWidth = 360; // 캔버스에서 사용할 사진 가로길이

			// Fixed height. Sign adds 80 px, which holds the signature drawn at y 643 and its rule
			// at 856 (under 880).
			int picHeight = 800; // 캔버스에서 사용할 사진 세로길이
			int y = 43;
			// The layout does not depend on sign apart from this height and the overlay.
			if ( sign ) {
				picHeight += 80; // 서명이 들어갔을때
			}

	        	int x = 10;
			Typeface tf = Typeface.createFromAsset(_context.getAssets(), "fonts/D2Coding.ttf");
	    		TextPaint paintText = new TextPaint();
	    		paintText.setTextSize(20);
	    		paintText.setColor(Color.BLACK);
	    		paintText.setTypeface(tf);
	    		paintText.setFlags(Paint.ANTI_ALIAS_FLAG);
	    		paintText.setTextAlign(Paint.Align.LEFT);
	    		paintText.setStrokeWidth(0);

			Paint paintSubject = new Paint();
			paintSubject.setTextSize(30);
			paintSubject.setColor(Color.BLACK);
			paintSubject.setTypeface(tf);
			paintSubject.setFlags(Paint.ANTI_ALIAS_FLAG);
			paintSubject.setTextAlign(Paint.Align.LEFT);

			Paint paintOrange = new Paint();
			paintOrange.setTextSize(20);
	        	paintOrange.setColor(Color.parseColor("#ff4e00"));
	        	paintOrange.setTypeface(tf);
	        	paintOrange.setFlags(Paint.ANTI_ALIAS_FLAG);
	        	paintOrange.setTextAlign(Paint.Align.LEFT);

		     Bitmap picBlank = Bitmap.createBitmap(picWidth, picHeight, Bitmap.Config.ARGB_8888);
		     Canvas canvas = new Canvas(picBlank);

		     // Background [CANVAS]
		     canvas.drawColor(Color.WHITE);

		     // Subject [TEXT]
		     	canvas.drawText("주류결제 금융명세서", x, y, paintSubject);
		     	canvas.drawLine(x, y+10, 350, y+10, paintText);

		     // Content-Date [TEXT]
		     	String strDate = (result.getDATE()).substring(0,4)+"-"+(result.getDATE()).substring(4,6)+"-"+(result.getDATE()).substring(6,8)+" "
		     			+ ""+(result.getTIME()).substring(0,2)+":"+(result.getTIME()).substring(2,4)+":"+(result.getTIME()).substring(4,6);
		     	// result.getDATE() is read as yyyyMMdd and getTIME() as HHmmss, joined into
		     	// "yyyy-MM-dd HH:mm:ss"; y+=36 moves the baseline before the text is drawn.
		     	canvas.drawText("승인일시　　: "+strDate, x, y+=36, paintText);
		     	// Java evaluates arguments left to right, so y+=10 updates y before the fourth
		     	// argument reads it, and both line ends sit on the same new y.
		     	canvas.drawLine(x, y+=10, 350, y, paintText);

		     // Content-Market [TEXT]
		     	canvas.drawText("공급자　　　: "+stringFormat(cert.getMXNM()), x, y+=26, paintText); // 공급자 정보 입력
		     	canvas.drawText("사업자번호　: "+cert.getBUSINESS_NO(), x, y+=23, paintText);
		     	canvas.drawText("대표자　　　: "+stringFormat(cert.getREPR_NM()), x, y+=23, paintText);
		     	canvas.drawText("전화번호　　: "+cert.getTEL_NO(), x, y+=23, paintText);
		     	canvas.drawLine(x, y+=10, 350, y, paintText);

		     // Content-Deal [TEXT]
		     	canvas.drawText("공급받는자　: "+stringFormat(result.getWR_NM()), x, y+=26, paintText);  // 거래처명
		     	canvas.drawText("사업자번호　: "+result.getWR_BIZ_NO(), x, y+=23, paintText);
		     	canvas.drawLine(x, y+=10, 350, y, paintText);

		     // Content-Money [TEXT]
		     	canvas.drawText("공급가　　　: "+numberFormat(result.getSUPP_AMT(),16," "), x, y+=26, paintText);
		     	canvas.drawText("부가세　　　: "+numberFormat(result.getVAT_AMT(),16," "), x, y+=23, paintText);
		     	// Amounts build up step by step: subtotal = supply + VAT, sales subtotal adds the
		     	// deposit, and the card amount subtracts the retrieved amount. E.g. 100000 + 10000
		     	// + 5000 - 2000 = 113000.
		     	long tempTotal = result.getSUPP_AMT() + result.getVAT_AMT();
		     	canvas.drawText("소계　　　　: "+numberFormat(tempTotal,16," "), x, y+=23, paintText); // 공급가 + 부가세
		     	canvas.drawLine(x, y+=10, 350, y, paintText);

		     	canvas.drawText("보증금　　　: "+numberFormat(result.getGRNT_AMT(),16," "), x, y+=26, paintText);
		     	long tempTotalSale = tempTotal + result.getGRNT_AMT();
		     	canvas.drawText("매출소계　　: "+numberFormat(tempTotalSale,16," "), x, y+=23, paintText); // 공급가 + 부가세 + 보증금
		     	canvas.drawLine(x, y+=10, 350, y, paintText);

		     	// 회수금은 매출가격에서 빼준다.
		     	canvas.drawText("회수금　　　: "+numberFormat(result.getRETRV_AMT(),16," "), x, y+=26, paintText);
		     	// The retrieved amount is only shown and subtracted. No separate subtotal row
		     	// follows it.
		     	tempTotalSale = tempTotalSale - result.getRETRV_AMT();
		     	canvas.drawLine(x, y+=10, 350, y, paintText);

		     	// The orange paint marks the final charge.
		     	canvas.drawText("카드결제액　: "+numberFormat(tempTotalSale,16," "), x, y+=26, paintOrange); // 공급가 + 부가세 + 보증금 - 회수금

		     	canvas.drawLine(x, y+=10, 350, y, paintText);

		     // [TEXT]
		     	canvas.drawText("처리번호　　: "+result.getBANK_PROC_NO(), x, y+=26, paintText);
		     	canvas.drawText("수취은행　　: "+result.getDEP_BANK_NM(), x, y+=23, paintText);
		     	// For system id BK31 the receiving account comes from the cert; otherwise it comes
		     	// from the transaction result.
		     	if (cert.getSYSTEM_ID().equals("BK31")) {
			     	canvas.drawText("수취계좌　　: "+cert.getACC_NO(), x, y+=23, paintText);
		     	} else {
			     	canvas.drawText("수취계좌　　: "+result.getDEP_ACC_NO(), x, y+=23, paintText);
		     	}

				canvas.drawText("출금은행　　: "+result.getWR_BANK_NM(), x, y+=23, paintText);
				canvas.drawText("출금계좌　　: "+result.getWR_ACC_NO(), x, y+=23, paintText);

		     	canvas.drawText("가맹점번호　: "+cert.getMXID(), x, y+=23, paintText);
		     	canvas.drawText("단말기번호　: "+cert.getTERM_ID(), x, y+=23, paintText);
		     	canvas.drawLine(x, y+=10, 350, y, paintText);

		    //  서명 영역 [CANVAS] [TEXT]
		    File directory = null;
		    directory = Environment.getExternalStorageDirectory();
		     //  외부 SDcard 저장소

		     String fileName = "/DCIM/XMS_LAST_SIGN_BITMAP.png";
		     // The signature is read from a fixed file name in DCIM, so it is whatever signature
		     // was saved there last.
		     if ( sign ) {
			     directory = Environment.getExternalStorageDirectory(); // 외부 SDcard 저장소
				 Bitmap bitmap2 = null;
			     try {
		    	        BitmapFactory.Options options = new BitmapFactory.Options();
		    	        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

				    	    // decodeFile returns null when the file is missing or unreadable. Any
				    	    // exception in this block is caught and printed, and saving still goes
				    	    // ahead.
				    	    bitmap2 = BitmapFactory.decodeFile(directory.getAbsolutePath() + fileName, options);
			    	        // Drawn at x 0 and a fixed y of 643 instead of the running y, so the
			    	        // text above must end before it.
			    	        canvas.drawBitmap(bitmap2, 0, 643, paintText);

			    	        // 서명 하단 라인
			    	        canvas.drawLine(x, 856, 350, 856, paintText);

			        } catch(Exception e) {
			            e.printStackTrace();
			        }

			 }

			 randomText(6);

			 String date2 = BonaDateUtil.getDate(); // 현재시간 첨부


			 // The name uses the customer code, the transaction date and characters 8 to 13 of
			 // BonaDateUtil.getDate(), which must be at least 14 characters.
			 String FILE_NAME = "InvoiceCard_"+invoice.getCUST_CD()+"_"+result.getDATE()+"_"+date2.substring(8,14);
			 File file = null;
		     directory = Environment.getExternalStorageDirectory(); //filePath 지정
		     // Saved under DCIM on external storage; a file of the same name is overwritten.
		     File externalFile = new File(directory.getAbsolutePath()+"/DCIM/"+ FILE_NAME + ".png");

			 file = externalFile;

			 FileOutputStream out = null;
			 // Write failures print the stack trace and return "", the same as in
			 // makeInvoiceImage.
			 try {
			     out = new FileOutputStream(file);
			 //파일 압축
			 picBlank.compress(Bitmap.CompressFormat.PNG, 100, out);
			 out.flush();
			 out.close();
			 } catch (FileNotFoundException e1) {
			     e1.printStackTrace();
				 return "";
			 } catch (IOException e) {
			     e.printStackTrace();
				 return "";
			 }
			 return file.getPath();

		} else {

			// Paint for text
			int picWidth = 360; // 캔버스에서 사용할 사진 가로길이

		    // Card layout height. Sign adds 230 px to hold the signature at y 407 and its rule at
		    // 620 (under 680).
		    int picHeight = 450; // 캔버스에서 사용할 사진 세로길이
		    int y = 43;
		    int x = 10; // 캔버스에서 사용할 x 시작위치
		    // As in the bank layout, sign changes only the height and the overlay.
		    if ( sign ) {
		    	picHeight += 230; // 서명이 들어갔을때
		    }

		    Typeface tf = Typeface.createFromAsset(_context.getAssets(), "fonts/D2Coding.ttf");
		    TextPaint paintText = new TextPaint();
		    paintText.setTextSize(20);
		    paintText.setColor(Color.BLACK);
		    paintText.setTypeface(tf);
		    paintText.setFlags(Paint.ANTI_ALIAS_FLAG);
		    paintText.setTextAlign(Paint.Align.LEFT);
		    paintText.setStrokeWidth(0);

		    Paint paintSubject = new Paint();
		    paintSubject.setTextSize(30);
		    paintSubject.setColor(Color.BLACK);
		    paintSubject.setTypeface(tf);
		    paintSubject.setFlags(Paint.ANTI_ALIAS_FLAG);
		    paintSubject.setTextAlign(Paint.Align.LEFT);

		    Paint paintOrange = new Paint();
		    paintOrange.setTextSize(20);
		    paintOrange.setColor(Color.parseColor("#ff4e00"));
        	paintOrange.setTypeface(tf);
		    paintOrange.setFlags(Paint.ANTI_ALIAS_FLAG);
		    paintOrange.setTextAlign(Paint.Align.LEFT);

		    Bitmap picBlank = Bitmap.createBitmap(picWidth, picHeight, Bitmap.Config.ARGB_8888);
		    Canvas canvas = new Canvas(picBlank);

		    // [CANVAS]
		    canvas.drawColor(Color.WHITE);

		    // Subject [TEXT]
		    canvas.drawText("신용결제 명세서", x, y, paintSubject);
		    canvas.drawLine(x, y+10, 350, y+10, paintText);



		    // Content-Date [TEXT]
		    String strDate = (result.getDATE()).substring(0,4)+"-"+(result.getDATE()).substring(4,6)+"-"+(result.getDATE()).substring(6,8);
		    // Only the date is formatted here; the time is printed unformatted further down.
		    canvas.drawText("승인일시　　: "+strDate, x, y+=36, paintText);
		    canvas.drawLine(x, y+=10, 350, y, paintText);

		    // Content-Market [TEXT]
		    canvas.drawText("공급자　　　: "+stringFormat(cert.getMXNM()), x, y+=26, paintText); // 공급자 정보 입력
		    canvas.drawText("사업자번호　: "+cert.getBUSINESS_NO(), x, y+=23, paintText);
		    canvas.drawText("대표자　　　: "+stringFormat(cert.getREPR_NM()), x, y+=23, paintText);
		    canvas.drawText("전화번호　　: "+cert.getTEL_NO(), x, y+=23, paintText);
		    canvas.drawLine(x, y+=10, 350, y, paintText);

		    // Content-Money [TEXT]
		    canvas.drawText("카드결제액　: "+numberFormat(result.getTOT_AMT(),16," "), x, y+=26, paintOrange);
		    // Only the card total is shown, taken as TOT_AMT without the breakdown used in the
		    // bank layout.
		    canvas.drawLine(x, y+=10, 350, y, paintText);

		    // [TEXT]
		    canvas.drawText("승인번호　　: "+result.getBANK_PROC_NO(), x, y+=26, paintText);
		    canvas.drawText("카드코드　　: "+result.getWR_BANK_CD(), x, y+=23, paintText);
		    canvas.drawText("카드종류　　: "+result.getWR_BANK_NM(), x, y+=23, paintText);
		    // Printed exactly as returned, with no formatting.
		    canvas.drawText("승인시간　　: "+result.getTIME(), x, y+=23, paintText);
		    canvas.drawText("전표번호　　: "+result.getTERM_COUNT(), x, y+=23, paintText);
		    canvas.drawText("무이자여부　: "+result.getCONN1(), x, y+=23, paintText);
		    canvas.drawText("할부개월　　: "+result.getCONN2(), x, y+=23, paintText);
		    canvas.drawLine(x, y+=10, 350, y, paintText);



		    // [CANVAS] [TEXT]
		    File directory = null;
		    directory = Environment.getExternalStorageDirectory();
		    // 외부 SDcard 저장소

		    String fileName = "/DCIM/XMS_LAST_SIGN_BITMAP.png";
		    // Same signature file as the bank layout.
		    if ( sign ) {
		    	directory = Environment.getExternalStorageDirectory(); // 외부 SDcard 저장소
				Bitmap bitmap2 = null;
		    	try {
		    	        BitmapFactory.Options options = new BitmapFactory.Options();
		    	        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		    	        bitmap2 = BitmapFactory.decodeFile(directory.getAbsolutePath() + fileName, options);
		    	        // Fixed y of 407; the card text ends above it because this layout has
		    	        // fewer rows.
		    	        canvas.drawBitmap(bitmap2, 0, 407, paintText);

			    	    // 서명 하단 라인
			    	    canvas.drawLine(x, 620, 350, 620, paintText);

		    	 } catch(Exception e) {
		    	        e.printStackTrace();
		    	 }

		   }

		   //file명 생성
		   randomText(6);

		   String date2 = BonaDateUtil.getDate(); // 현재시간 첨부


		   // Same naming as the bank layout, so a bank slip and a card slip for the same customer,
		   // date and time get the same file name.
		   String FILE_NAME = "InvoiceCard_"+invoice.getCUST_CD()+"_"+result.getDATE()+"_"+date2.substring(8,14);
		   File file = null;
		   directory = Environment.getExternalStorageDirectory(); //filePath 지정
		   File externalFile = new File(directory.getAbsolutePath()+"/DCIM/"+ FILE_NAME + ".png");

		  	file = externalFile;

		  FileOutputStream out = null;
		  // Same write and failure handling as the bank layout.
		  try {
		     out = new FileOutputStream(file);
		     //파일 압축
		     picBlank.compress(Bitmap.CompressFormat.PNG, 100, out);
		     out.flush();
		     out.close();
		  } catch (FileNotFoundException e1) {
		     e1.printStackTrace();
			 return "";
		  } catch (IOException e) {
		     e.printStackTrace();
			 return "";
		  }

		  return file.getPath();
		}

	}
	}
