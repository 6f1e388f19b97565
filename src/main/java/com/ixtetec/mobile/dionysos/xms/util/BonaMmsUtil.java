/*
 * Renders payment statements and delivery invoices as PNG images, saves each one in the app's
 * external Pictures directory, hands it to BonaCommUtil.HttpFileUpload and returns a server URL
 * built from the stored dionysos_baseUrl. Each public builder draws onto a 360-pixel-wide bitmap
 * with one typeface. It places text at fixed or running baselines, then runs the same save, upload
 * and URL steps. Private helpers pad, clip and abbreviate text and amounts to fixed character
 * widths so that table columns line up. The Activity given to the constructor is the only shared
 * state; it supplies the assets, the storage directory and the context for local-database lookups.
 * A separate check reports whether any installed app can handle an mmsto: link.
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
import android.os.Environment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.xms.entity.credit_pg.Entity_CreditCertResultDetail;
import com.ixtetec.mobile.dionysos.xms.entity.credit_pg.Entity_CreditResPay;
import com.ixtetec.mobile.dionysos.xms.entity.invoice.Entity_Invoice;
import com.ixtetec.mobile.dionysos.xms.entity.invoice.Entity_InvoiceSlipMaster;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BonaMmsUtil {
	/**
	 * Supplies the D2Coding font asset and the external Pictures directory, and is the context
	 * passed to every BonaLocalDBUtil lookup and to the upload call, so each builder depends on
	 * the constructor having set it.
	 */
	Activity _context;
	public BonaMmsUtil(Activity context) {
		_context = context;
    }
	/**
	 * The package-manager query is the whole test. packageName ends up holding the last match's
	 * package, so an empty result list leaves it as "" and yields false. One or more matches yield
	 * true unless the last one reports an empty package name. Each matching package is written to
	 * the debug log.
	 */
	public boolean aviliableMms(Context c) {
		PackageManager packageManager = c.getPackageManager();
		Uri dummyUri = Uri.parse("mmsto:");
		Uri uri = dummyUri;
		Intent messageingAll = new Intent(Intent.ACTION_VIEW, uri);
		List<ResolveInfo> mResolveInfo = packageManager.queryIntentActivities(messageingAll, 0);

		ArrayList<ActivityInfo> pkgInfo = new ArrayList<ActivityInfo>();
		String packageName = ""; 
		for(int i = 0; i < mResolveInfo.size(); i++) 
		{    
			packageName = mResolveInfo.get(i).activityInfo.applicationInfo.packageName;
			pkgInfo.add(mResolveInfo.get(i).activityInfo);
			Log.d("packageName", "packageName = "+ packageName);	
		}
		
		if(packageName == null || packageName.equals("")) return false;
		else return true;
	}
	
	/**
	 * Draws a statement, uploads it and returns its URL, or "" when the PNG can't be written.
	 * VAN_TYP "BB" selects the bank layout with time, amount breakdown and accounts; any other
	 * value selects a shorter card layout. isSignYn adds the stored signature below the text, and
	 * each branch's taller height leaves room for it. Both branches repeat the paints, file naming
	 * and upload steps, so a change to one usually has to be mirrored in the other.
	 */
	public String makeRespImage(Entity_BankDBResult bankResp, Entity_BankCert bankCert, boolean isSignYn, boolean isOK) {
		int height = 0;
		
		// equals is called on the value itself, so a null VAN_TYP throws a NullPointerException
		// here.
		if(bankCert.getVAN_TYP().equals("BB")) {
			// Heights are fixed, not measured: the last text row sits at y 630 with a rule at 640,
			// so 800 leaves a margin. 880 fits the signature drawn at y 643 and its rule at 856.
			if(isSignYn) height = 880;
			else height = 800;
			
			// Labels are padded with ideographic spaces to equal length so that, drawn in this one
			// typeface, their colons fall in one column.
			Typeface face = Typeface.createFromAsset(_context.getAssets(), "fonts/D2Coding.ttf");
			Paint paint = new Paint();
			paint.setTextSize(20);
			paint.setColor(Color.BLACK);
			paint.setTypeface(face);
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setStrokeWidth(0);
			
			// Init headline.
			Paint headlinePaint = new Paint();
			headlinePaint.setTextSize(30);
			headlinePaint.setColor(Color.BLACK);
			headlinePaint.setTypeface(face);
			headlinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
			headlinePaint.setTextAlign(Paint.Align.LEFT);
			// Init emphasize text.
			Paint emphasizePaint = new Paint();
			emphasizePaint.setTextSize(20);
			emphasizePaint.setColor(Color.parseColor("#ff4e00"));
			emphasizePaint.setTypeface(face);
			emphasizePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
			emphasizePaint.setTextAlign(Paint.Align.LEFT);
	
			// Init image width, height.
			Bitmap image = Bitmap.createBitmap(360, height, Bitmap.Config.ARGB_8888);
			// Everything below uses absolute pixel positions: baselines step by 23 and rules sit
			// 10 below the row above. Inserting a row means shifting every later y value and
			// probably the height.
			Canvas canvas = new Canvas(image);
	
			// Init white space.
			canvas.drawColor(Color.WHITE);
	
			canvas.drawText("주류결제 금융명세서", 10, 43, headlinePaint);
			canvas.drawLine(10, 53, 350, 53, paint);
	
			// DATE must have at least eight characters, read as positions 0-3, 4-5 and 6-7, so
			// "YYYYMMDD" becomes "YYYY-MM-DD"; a shorter value throws
			// StringIndexOutOfBoundsException. TIME likewise needs six characters, which are split
			// into hh:mm:ss.
			String date = bankResp.getDATE().substring(0,4)+ "-" + bankResp.getDATE().substring(4,6)+ "-" + bankResp.getDATE().substring(6,8);
			String time = bankResp.getTIME().substring(0,2)+ ":" + bankResp.getTIME().substring(2,4)+ ":" + bankResp.getTIME().substring(4,6);
			
			canvas.drawText("승인　일시　: " + date + " " + time, 10, 79, paint);
			canvas.drawLine(10, 89, 350, 89, paint);
	
			canvas.drawText("공　급　자　: " + stringFormat(bankCert.getMXNM()), 10, 115, paint);
			canvas.drawText("사업자번호　: "+ bankCert.getBUSINESS_NO() , 10, 138, paint);
			canvas.drawText("대　표　자　: " + stringFormat(bankCert.getREPR_NM()), 10, 161, paint);
			canvas.drawText("전화　번호　: " + bankCert.getTEL_NO(), 10, 184, paint);
			canvas.drawLine(10, 194, 350, 194, paint);
	
			canvas.drawText("공급받는자　: " + stringFormat(bankResp.getWR_NM()), 10, 220, paint);
			canvas.drawText("사업자번호　: "+bankResp.getWR_BIZ_NO(), 10, 243, paint);
			canvas.drawLine(10, 253, 350, 253, paint);
	
			// Amounts are right-aligned in an 18-character field followed by 원; see numberFormat.
			String str_suppAmt = numberFormat(bankResp.getSUPP_AMT(), 16, " ");
			canvas.drawText("공　급　가　: " + str_suppAmt, 10, 279, paint);
			canvas.drawText("부　가　세　: " + numberFormat(bankResp.getVAT_AMT(), 16, " "), 10, 302, paint);
			
			long totalAmtTemp = 0;
			long retrvAmt = 0;
			
			// Running total: supply plus VAT is the subtotal, adding the deposit gives the sales
			// subtotal, and subtracting the collected amount gives the card amount. For supply
			// 10000, VAT 1000, deposit 500 and collected 300, the rows show 11,000, 11,500, 300
			// and 11,200.
			totalAmtTemp = bankResp.getSUPP_AMT() + bankResp.getVAT_AMT();
			canvas.drawText("소　　　계　: " + numberFormat(totalAmtTemp, 16, " "), 10, 325, paint);
			canvas.drawLine(10, 335, 350, 335, paint);
			canvas.drawText("보　증　금　: " + numberFormat(bankResp.getGRNT_AMT(), 16, " "), 10, 361, paint);
			totalAmtTemp = totalAmtTemp + bankResp.getGRNT_AMT();
			canvas.drawText("매출　소계　: " + numberFormat(totalAmtTemp, 16, " "), 10, 384, paint);
			canvas.drawLine(10, 394, 350, 394, paint);
			
			retrvAmt = bankResp.getRETRV_AMT();
			canvas.drawText("회　수　금　: " + numberFormat(retrvAmt, 16, " "), 10, 420, paint);
			totalAmtTemp = totalAmtTemp -retrvAmt;
			canvas.drawLine(10, 430, 350, 430, paint);
			
			// emphasize text.
			canvas.drawText("카드결제액　: " + numberFormat(totalAmtTemp, 16, " "), 10, 456, emphasizePaint);
			canvas.drawLine(10, 466, 350, 466, paint);
	
			canvas.drawText("처리　번호　: " + bankResp.getBANK_PROC_NO(), 10, 492, paint);
			canvas.drawText("수취　은행　: " + bankResp.getDEP_BANK_NM(), 10, 515, paint);
			// BK31: 수취 계좌는 인증 정보의 계좌 사용
			if(bankCert.getSYSTEM_ID().equals("BK31")) {
				canvas.drawText("수취　계좌　: " + bankCert.getACC_NO(), 10, 538, paint);
			} else {
				canvas.drawText("수취　계좌　: " + bankResp.getDEP_ACC_NO(), 10, 538, paint);
			}	
			canvas.drawText("출금　은행　: " + bankResp.getWR_BANK_NM(), 10, 561, paint);
			canvas.drawText("출금　계좌　: " + bankResp.getWR_ACC_NO(), 10, 584, paint);
			canvas.drawText("가맹점번호　: " + bankCert.getMXID(), 10, 607, paint);
			canvas.drawText("단말기번호　: " + bankCert.getTERM_ID(), 10, 630, paint);
	
			canvas.drawLine(10, 640, 350, 640, paint);
			
			// The signature file and the output PNG both resolve against this app-specific
			// directory, and the upload call is given the same path.
			File picturesDir = _context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
	
			// The signature is best-effort. Any exception while decoding or drawing it is only
			// logged, and the statement is still saved without it.
			if(isSignYn) {
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					// The path is the directory string joined directly with the name. The bitmap
					// is decoded as ARGB_8888 to match the canvas.
					Bitmap bitmap = BitmapFactory.decodeFile(picturesDir.getAbsolutePath() + "XMS_LAST_SIGN_BITMAP.png", options);
					// Drawn at x 0, y 643, just under the rule at 640; the closing rule at 856
					// marks the area the signature is expected to fill.
					canvas.drawBitmap(bitmap, 0, 643, paint);
					
					canvas.drawLine(10, 856, 350, 856, paint);
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
			} 
			
			String fileName;
			String randomStr = randomText(6);
			// The name joins DATE, six random characters and BANK_PROC_NO with underscores. The
			// random part keeps two statements with the same date and processing number from
			// sharing a file.
			fileName = bankResp.getDATE() + "_" + randomStr + "_" + bankResp.getBANK_PROC_NO();
	
			File imageFile = new File(picturesDir, fileName+".png");
			FileOutputStream fos = null;
			// On any failure while opening or writing the file, the method returns "" and skips
			// the upload, so callers must treat an empty result as failure.
			try {
				fos = new FileOutputStream(imageFile);
				image.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return "";
			} catch (IOException e) {
				e.printStackTrace();
				// flush or close can throw before the stream is closed, so this path closes it
				// again and ignores a second failure.
				if (fos != null) try { fos.close(); } catch (IOException ignored) { }
				return "";
			}
	
			// The upload runs only after the file has been written and closed. Nothing from it is
			// inspected before the URL is built.
			BonaCommUtil.HttpFileUpload(_context, picturesDir.getAbsolutePath(), fileName+".png");
			// The server path is the local name with only its first underscore turned into a
			// slash, so "<DATE>_AB12CD_<proc>" maps to baseUrl +
			// "upload/invoice/<DATE>/AB12CD_<proc>.png". The stored dionysos_baseUrl must
			// therefore end with a slash.
			return BonaLocalDBUtil.simpleSelectVariable(_context, "dionysos_baseUrl") +"upload/invoice/" + fileName.replaceFirst("_", "/")+".png";		
						
		} else {
			// Card layout: the text ends with the rule at y 404, so 450 is enough without a
			// signature, and 680 fits the signature at 407 and its rule at 620.
			if(isSignYn) height = 680;
			else height = 450;
			
			Typeface face = Typeface.createFromAsset(_context.getAssets(), "fonts/D2Coding.ttf");
			Paint paint = new Paint();
			paint.setTextSize(20);
			paint.setColor(Color.BLACK);
			paint.setTypeface(face);
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setStrokeWidth(0);
	
			// Init headline.
			Paint headlinePaint = new Paint();
			headlinePaint.setTextSize(30);
			headlinePaint.setColor(Color.BLACK);
			headlinePaint.setTypeface(face);
			headlinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
			headlinePaint.setTextAlign(Paint.Align.LEFT);
			// Init emphasize text.
			Paint emphasizePaint = new Paint();
			emphasizePaint.setTextSize(20);
			emphasizePaint.setColor(Color.parseColor("#ff4e00"));
			emphasizePaint.setTypeface(face);
			emphasizePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
			emphasizePaint.setTextAlign(Paint.Align.LEFT);
	
			// Init image width, height.
			Bitmap image = Bitmap.createBitmap(360, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(image);
	
			// Init white space.
			canvas.drawColor(Color.WHITE);
	
			canvas.drawText("신용결제 명세서", 10, 43, headlinePaint);
			canvas.drawLine(10, 53, 350, 53, paint);
	
			// Only the date is reformatted in this layout; TIME is printed raw in its own row
			// further down.
			String date = bankResp.getDATE().substring(0,4)+ "-" + bankResp.getDATE().substring(4,6)+ "-" + bankResp.getDATE().substring(6,8);
			
			canvas.drawText("승인　일시　: " + date, 10, 79, paint);
			canvas.drawLine(10, 89, 350, 89, paint);
	
			canvas.drawText("공　급　자　: " + stringFormat(bankCert.getMXNM()), 10, 115, paint);
			canvas.drawText("사업자번호　: "+ bankCert.getBUSINESS_NO() , 10, 138, paint);
			canvas.drawText("대　표　자　: " + stringFormat(bankCert.getREPR_NM()), 10, 161, paint);
			canvas.drawText("전화　번호　: " + bankCert.getTEL_NO(), 10, 184, paint);
			canvas.drawLine(10, 194, 350, 194, paint);
			
			// emphasize text.
			String str_tot_pay = numberFormat(bankResp.getTOT_AMT(), 16, " ");
			// The card amount comes straight from TOT_AMT here, whereas the bank branch derives it
			// from its parts.
			canvas.drawText("카드결제액　: " + str_tot_pay, 10, 220, emphasizePaint);
			canvas.drawLine(10, 230, 350, 230, paint);
	
			canvas.drawText("승인　번호　: " + bankResp.getBANK_PROC_NO(), 10, 256, paint);
			canvas.drawText("카드　코드　: " + bankResp.getWR_BANK_CD(), 10, 279, paint);
			canvas.drawText("카드　종류　: " + bankResp.getWR_BANK_NM(), 10, 302, paint);
			canvas.drawText("승인　시간　: " + bankResp.getTIME(), 10, 325, paint);
			canvas.drawText("전표　번호　: " + bankResp.getTERM_COUNT(), 10, 348, paint);
			canvas.drawText("무이자여부　: " + bankResp.getCONN1(), 10, 371, paint);			
			canvas.drawText("할부　개월　: " + bankResp.getCONN2(), 10, 394, paint);
			canvas.drawLine(10, 404, 350, 404, paint);
			
	
			File picturesDir = _context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
	
			if(isSignYn) {
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					Bitmap bitmap = BitmapFactory.decodeFile(picturesDir.getAbsolutePath() + "XMS_LAST_SIGN_BITMAP.png", options);
					canvas.drawBitmap(bitmap, 0, 407, paint);
					
					canvas.drawLine(10, 620, 350, 620, paint);
					
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
			} 
			
			String fileName;
			String randomStr = randomText(6);
			// The same naming, upload and URL scheme as the bank branch.
			fileName = bankResp.getDATE() + "_" + randomStr + "_" + bankResp.getBANK_PROC_NO();
	
			File imageFile = new File(picturesDir, fileName+".png");
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(imageFile);
				image.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return "";
			} catch (IOException e) {
				e.printStackTrace();
				if (fos != null) try { fos.close(); } catch (IOException ignored) { }
				return "";
			}
	
			BonaCommUtil.HttpFileUpload(_context, picturesDir.getAbsolutePath(), fileName+".png");
			return BonaLocalDBUtil.simpleSelectVariable(_context, "dionysos_baseUrl") +"upload/invoice/" + fileName.replaceFirst("_", "/")+".png";		
		}
	}
	
	
	/**
	 * Draws the delivery invoice. It has company and customer blocks, optional sale, collection
	 * and deposit tables, a balance summary and an optional notice. The height is computed up
	 * front from row counts, and a running baseline i then lays rows out top to bottom, so the
	 * height formula and the per-row increments must change together. Returns the uploaded image's
	 * URL, or "" if the PNG can't be written.
	 */
	public String makeInvoiceImage(Entity_Invoice invoice, BonaJsonManager jsonManager_sale, BonaJsonManager jsonManager_retrv, ArrayList<Entity_InvoiceSlipMaster> invoiceSlip) {
		// Each sale or collection row uses 23+23+10+3 = 59 pixels, and each deposit row uses
		// 23+10+3 = 36, matching the loop increments below. For 2 sale rows, no collection rows
		// and 1 deposit row: 118 + 0 + 36 + 850 = 1004, then +154 for the sale table's header and
		// totals and +59 for the deposit heading and total, giving 1217.
		int height = (jsonManager_sale.getRowCount() * 59) + (jsonManager_retrv.getRowCount() * 59) + (invoiceSlip.size() * 36) + 850;
		
		if (jsonManager_sale.getRowCount() != 0) height += 154;
		if (jsonManager_retrv.getRowCount() != 0) height += 154;
		if (invoiceSlip.size() != 0) height += 59;
		
		// The notice section is enabled only when this common-code value is exactly "Y". 100
		// pixels are reserved for it here, and the notice block later grows the bitmap if its text
		// needs more.
		boolean isBkApplied = BonaLocalDBUtil.simpleSelectOne(_context, "SELECT CONN2 FROM GLOBAL_DATA_COMM_CD WHERE MAIN_CD = 'ABS044' AND SUB_CD = '3'").equals("Y") ? true : false;
		if (isBkApplied) height += 100;
		
		Typeface face = Typeface.createFromAsset(_context.getAssets(), "fonts/D2Coding.ttf");
		TextPaint textPaint = new TextPaint();
		textPaint.setTextSize(20);
		textPaint.setColor(Color.BLACK);
		textPaint.setTypeface(face);
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setStrokeWidth(0);
		Paint lineBlack = new Paint();
		lineBlack.setColor(Color.parseColor("#000000"));
		lineBlack.setStrokeWidth((float) 1.2);
		Paint lineDarkGray2 = new Paint();
		lineDarkGray2.setColor(Color.parseColor("#464646"));
		lineDarkGray2.setStrokeWidth((float) 1.1);
		Paint lineDarkGray3 = new Paint();
		lineDarkGray3.setColor(Color.parseColor("#686868"));
		lineDarkGray3.setStrokeWidth((float) 1);

		// Init headline.
		Paint headlingPaint = new Paint();
		headlingPaint.setTextSize(30);
		headlingPaint.setColor(Color.BLACK);
		headlingPaint.setTypeface(face);
		headlingPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		headlingPaint.setTextAlign(Paint.Align.LEFT);
		// Init emphasize text.
		Paint emphasizePaint = new Paint();
		emphasizePaint.setTextSize(20);
		emphasizePaint.setColor(Color.parseColor("#ff4e00"));
		emphasizePaint.setTypeface(face);
		emphasizePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		emphasizePaint.setTextAlign(Paint.Align.LEFT);

		// A bold variant, used only for the notice heading and text.
		TextPaint textBoldPaint = new TextPaint();
		textBoldPaint.setTextSize(20);
		textBoldPaint.setColor(Color.BLACK);
		textBoldPaint.setTypeface(Typeface.create(face, Typeface.BOLD));
		textBoldPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textBoldPaint.setTextAlign(Paint.Align.LEFT);
		textBoldPaint.setStrokeWidth(0);

		// Init image width, height.
		Bitmap image = Bitmap.createBitmap(360, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);

		// Init white space.
		canvas.drawColor(Color.WHITE);

		// Initialize start position.
		int i = 10;

		// HEADLINE.
		canvas.drawText("[" + BonaLocalDBUtil.simpleSelectOption(_context.getApplicationContext(), "DA251T0R01_06") + "]", 10, (i += 33), headlingPaint);
		// Arguments are evaluated left to right, so (i += 10) moves the baseline first and the
		// second y reads the updated i, giving a horizontal rule 10 pixels below the last text.
		// The same idiom recurs throughout.
		canvas.drawLine(10, (i += 10), 350, i, lineBlack);
		// INFO.
		canvas.drawText("발행　일시　: " + BonaDateUtil.getFormatDate(), 10, (i += 26), textPaint);
		canvas.drawText("영업　담당　: " + "[" + invoice.getSAL_CHRG_CD() + "]" + invoice.getSAL_CHRG_NM(), 10, (i += 23), textPaint);
		canvas.drawLine(10, (i += 10), 350, i, lineBlack);
		// cutString(34, ...) clips or pads each row to exactly 34 columns, with wide characters
		// counting as two.
		canvas.drawText(cutString(34, "전표　일자　: " + BonaDateUtil.stringToFormatDate(invoice.getDT())), 10, (i += 26), textPaint);
		canvas.drawText(cutString(34, "공　급　자　: " + BonaLocalDBUtil.simpleSelectOne(_context, "SELECT COM_NM FROM GLOBAL_DATA_COMPANY_INFO")), 10, (i += 23), textPaint);
		canvas.drawText(cutString(34, "사업자번호　: " + BonaLocalDBUtil.simpleSelectOne(_context, "SELECT BIZR_REG_NO FROM GLOBAL_DATA_COMPANY_INFO")), 10, (i += 23), textPaint);
		canvas.drawText(cutString(34, "대　표　자　: " + BonaLocalDBUtil.simpleSelectOne(_context, "SELECT REPR_NM FROM GLOBAL_DATA_COMPANY_INFO")), 10, (i += 23), textPaint);
		// TEL_NO2 is preferred; TEL_NO1 is read only when TEL_NO2 comes back empty.
		String tel = BonaLocalDBUtil.simpleSelectOne(_context, "SELECT TEL_NO2 FROM GLOBAL_DATA_COMPANY_INFO");
		if (tel.equals("")) tel = BonaLocalDBUtil.simpleSelectOne(_context, "SELECT TEL_NO1 FROM GLOBAL_DATA_COMPANY_INFO"); 
		canvas.drawText(cutString(34, "전화　번호　: " + tel), 10, (i += 23), textPaint);
		String bankNm = BonaLocalDBUtil.simpleSelectOne(_context, "SELECT BANK_NM FROM GLOBAL_DATA_COMPANY_INFO");
		String acctNo = BonaLocalDBUtil.simpleSelectOne(_context, "SELECT ACCT_NO FROM GLOBAL_DATA_COMPANY_INFO");
		// The account row appears when either the bank name or the account number is non-empty.
		if (!bankNm.equals("") || !acctNo.equals("")) {
			canvas.drawText(cutString(34, "입금　계좌　: " + "(" + bankNm + ")" + " " + acctNo), 10, (i += 23), textPaint);
		}
		i += 3;
		// The address is wrapped by StaticLayout at 360 pixels. It is drawn by translating the
		// canvas to the current position, and save/restore undoes that shift before the later
		// absolute drawing.
		StaticLayout layoutSales = StaticLayout.Builder.obtain(
				BonaLocalDBUtil.simpleSelectOne(_context, "SELECT ADDR1||ADDR2 FROM GLOBAL_DATA_COMPANY_INFO"), 0, BonaLocalDBUtil.simpleSelectOne(_context, "SELECT ADDR1||ADDR2 FROM GLOBAL_DATA_COMPANY_INFO").length(), textPaint, 360
		).build();
		canvas.save();
		canvas.translate(10, i);
		layoutSales.draw(canvas);
		canvas.restore();
		// The baseline advances 23 per wrapped line plus 10 for the rule, so a two-line address
		// moves i by 56.
		canvas.drawLine(10, (i += 10+layoutSales.getLineCount()*23), 350, i, lineBlack);
		
		canvas.drawText(cutString(34, "공급받는자　: " + invoice.getCUST_NM()), 10, (i += 26), textPaint);
		canvas.drawText(cutString(34, "사업자번호　: " + invoice.getBIZR_REG_NO()), 10, (i += 23), textPaint);
		canvas.drawText(cutString(34, "대　표　자　: " + invoice.getREPR_NM()), 10, (i += 23), textPaint);
		canvas.drawText(cutString(34, "전화　번호　: " + invoice.getTEL_NO()), 10, (i += 23), textPaint);
		canvas.drawLine(10, (i += 10), 350, i, lineBlack);
		i += 3;
		
		// TABLE : sale
		int s = 0;
		// With no rows, the whole sale table, including its header and totals, is skipped, which
		// matches the conditional 154 in the height.
		if (jsonManager_sale.getRowCount() != 0) {
			canvas.drawText(cutString(34, "[판매]"), 10, (i += 23), textPaint);
			canvas.drawText(cutString(34, "      품명          용량  BOX   EA"), 10, (i += 23), textPaint);
			canvas.drawText(cutString(34, " 공급가  부가세  보증금     합계  "), 10, (i += 23), textPaint);
			canvas.drawLine(10, (i += 10), 350, i, lineDarkGray2);
			
			i += 3;
			// setRowPosition picks the row that the following getRowAttribute calls read, so it
			// must come first in each iteration.
			for (s = 0; s < jsonManager_sale.getRowCount(); s++) {
				jsonManager_sale.setRowPosition(s);					
				// Each item takes two rows: name, size and quantities, then supply, VAT, deposit
				// and total. Each value is fitted to a fixed column width.
				canvas.drawText(getSaleItemTextLine(jsonManager_sale.getRowAttributeToString("ITM_NM"),
						jsonManager_sale.getRowAttributeToString("STND"),
						jsonManager_sale.getRowAttributeToInt("BOX_QTY"),
						jsonManager_sale.getRowAttributeToInt("BOTL_QTY")), 10, (i += 23), textPaint);
				canvas.drawText(getSaleItemSumLine(jsonManager_sale.getRowAttributeToLong("SUPP_AMT"),
						jsonManager_sale.getRowAttributeToLong("VAT_AMT"),
						jsonManager_sale.getRowAttributeToLong("GRNT_AMT"),
						jsonManager_sale.getRowAttributeToLong("TOT_AMT")), 10, (i += 23), textPaint);
				canvas.drawLine(10, (i += 10), 350, i, lineDarkGray3);				
				i += 3;
			}
			// The totals row uses the manager's column sums, not values accumulated in the loop.
			canvas.drawText(getSaleItemTextLine("[매출합계]", "", jsonManager_sale.getIntSum("BOX_QTY"), jsonManager_sale.getIntSum("BOTL_QTY")), 10, (i += 23), textPaint);
			canvas.drawText(getSaleItemSumLine(jsonManager_sale.getLongSum("SUPP_AMT"),
					jsonManager_sale.getLongSum("VAT_AMT"),
					jsonManager_sale.getLongSum("GRNT_AMT"),
					jsonManager_sale.getLongSum("TOT_AMT")), 10, (i += 23), textPaint);
			canvas.drawLine(10, (i += 10), 350, i, lineBlack);
			i += 3;
		}
		
		// TABLE : retrv
		if (jsonManager_retrv.getRowCount() != 0) {
			System.out.println("invoice.getBIZ_ITM() : " + invoice.getBIZ_ITM());
			// CONN1 of the common code whose SUB_CD equals the customer's BIZ_ITM selects the
			// column layout. Single quotes are doubled before the value is placed in the SQL
			// literal.
			String rtrvPrnYN = BonaLocalDBUtil.simpleSelectOne(_context, "SELECT CONN1 FROM GLOBAL_DATA_COMM_CD WHERE SUB_CD='"+String.valueOf(invoice.getBIZ_ITM()).replace("'", "''")+"'");
			System.out.println("feePrintYN : "+rtrvPrnYN);
			canvas.drawText(cutString(34, "[회수]"), 10, (i+=23), textPaint);
			canvas.drawText(cutString(34, "   품명        용량   입   용   공"), 10, (i+=23), textPaint);
			// "Y" shows container, bottle, fee and total columns. Any other value, including an
			// empty lookup, shows the two deposit columns and their total, and the row and totals
			// lines below follow the same choice.
			if(rtrvPrnYN.equals("Y"))
				canvas.drawText(cutString(34, "  용기    공병   수수료     합계  "), 10, (i+=23), textPaint);
			else
				canvas.drawText(cutString(34, "용기보증금 공병보증금   보증금합계"), 10, (i+=23), textPaint);
			canvas.drawLine(10, (i += 10), 350, i, lineDarkGray2);
			
			i += 3;
			// The same per-row pattern as the sale table: select the row, then draw a quantity row
			// and an amount row.
			for (s = 0; s < jsonManager_retrv.getRowCount(); s++) {
				jsonManager_retrv.setRowPosition(s);					
				canvas.drawText(getRetrvItemTextLine(jsonManager_retrv.getRowAttributeToString("LEND_ITM_NM"),
						jsonManager_retrv.getRowAttributeToString("STND"),
						jsonManager_retrv.getRowAttributeToInt("FULL_VES_QTY"),
						jsonManager_retrv.getRowAttributeToInt("EMPTY_VES_QTY"),
						jsonManager_retrv.getRowAttributeToInt("EMPTY_BOT_QTY")), 10, (i += 23), textPaint);
				if(rtrvPrnYN.equals("Y"))
					canvas.drawText(getRetrvItemSumLineFeeY(jsonManager_retrv.getRowAttributeToLong("GRNT_AMT"),
							jsonManager_retrv.getRowAttributeToLong("EMPTY_BOTL_GRNT_AMT"),
							jsonManager_retrv.getRowAttributeToLong("TOT_FEE_AMT"),	
							jsonManager_retrv.getRowAttributeToLong("TOT_AMT")), 10, (i += 23), textPaint);
				else
					canvas.drawText(getRetrvItemSumLineFeeN(jsonManager_retrv.getRowAttributeToLong("GRNT_AMT"),
							jsonManager_retrv.getRowAttributeToLong("EMPTY_BOTL_GRNT_AMT"),
							jsonManager_retrv.getRowAttributeToLong("TOT_AMT")), 10, (i += 23), textPaint);
				canvas.drawLine(10, (i += 10), 350, i, lineDarkGray3);				
				i += 3;
			}
			
			canvas.drawText(getRetrvItemTextLine("[회수합계]", "", jsonManager_retrv.getIntSum("FULL_VES_QTY"), jsonManager_retrv.getIntSum("EMPTY_VES_QTY"), jsonManager_retrv.getIntSum("EMPTY_BOT_QTY")), 10, (i += 23), textPaint);
			
			if(rtrvPrnYN.equals("Y"))
				canvas.drawText(getRetrvItemSumLineFeeY(jsonManager_retrv.getLongSum("GRNT_AMT"),
						jsonManager_retrv.getLongSum("EMPTY_BOTL_GRNT_AMT"),
						jsonManager_retrv.getLongSum("TOT_FEE_AMT"),	
						jsonManager_retrv.getLongSum("TOT_AMT")), 10, (i += 23), textPaint);
			else
				canvas.drawText(getRetrvItemSumLineFeeN(jsonManager_retrv.getLongSum("GRNT_AMT"),
						jsonManager_retrv.getLongSum("EMPTY_BOTL_GRNT_AMT"),
						jsonManager_retrv.getLongSum("TOT_AMT")), 10, (i += 23), textPaint);

			canvas.drawLine(10, (i += 10), 350, i, lineBlack);
			i += 3;
		}

		// TABLE : slip
		if (invoiceSlip.size() != 0) {
			canvas.drawText(cutString(34, "[입금]"), 10, (i += 23), textPaint);
			
			for (s = 0; s < invoiceSlip.size(); s++) {
				// Each deposit row shows the account name and its amount with a 원 suffix. The
				// total row sums the AMT field across the whole slip list.
				canvas.drawText(getSlipTextLine(invoiceSlip.get(s).getACCT_NM() + " : ", invoiceSlip.get(s).getAMT()), 10, (i += 23), textPaint);
				canvas.drawLine(10, (i += 10), 350, i, lineDarkGray2);				
				i += 3;
			}
			canvas.drawText(getSlipTextLine("[입금합계]", BonaNumberUtil.getLongSum(invoiceSlip, "AMT")), 10, (i += 23), textPaint);
			canvas.drawLine(10, (i += 10), 350, i, lineBlack);
			i += 3;
		}
		

		// The summary block is always drawn; numberFormat right-aligns each amount and appends 원.
		canvas.drawText("전일　채권　: " + numberFormat(invoice.getPRE_BAL(), 16, " "), 10, (i += 23), textPaint);
		// Split previous balances appear only when system option B210 is anything but "N" and
		// option DA311T0E01_05 is "1". The same test guards the split current balances below, so
		// both pairs appear together.
		if(!BonaLocalDBUtil.simpleSelectSystemOption(_context, "B210").equals("N") &&
			BonaLocalDBUtil.simpleSelectOption(_context, "DA311T0E01_05").equals("1")) {
			canvas.drawText("전일　채권　: (상품)" + numberFormat(invoice.getA_PRE_BAL(), 10, " "), 10, (i += 23), textPaint);
			canvas.drawText("전일　채권　: (용공)" + numberFormat(invoice.getB_PRE_BAL(), 10, " "), 10, (i += 23), textPaint);			
		}
		
		// The sales total is the invoice's SUM_AMT plus its deposit GRNT_AMT.
		canvas.drawText("매출　총계　: " + numberFormat(invoice.getSUM_AMT() + invoice.getGRNT_AMT(), 16, " "), 10, (i += 23), textPaint);
		canvas.drawText("용공회수액　: " + numberFormat(invoice.getRETRV_AMT(), 16, " "), 10, (i += 23), textPaint);
		canvas.drawText("판매　합계　: " + numberFormat(invoice.getTOT_AMT(), 16, " "), 10, (i += 23), textPaint);
		canvas.drawText("입금　합계　: " + numberFormat(invoice.getSLIP_TOT_AMT(), 16, " "), 10, (i += 23), textPaint);
		canvas.drawText("금일　외상　: " + numberFormat(invoice.getCRD_AMT(), 16, " "), 10, (i += 23), textPaint);
		canvas.drawText("채권　잔액　: " + numberFormat(invoice.getCUR_BAL(), 16, " "), 10, (i += 23), textPaint);
		
		// The four loan rows print unless system option B220 is exactly "N".
		if(!BonaLocalDBUtil.simpleSelectSystemOption(_context, "B220").equals("N")){ //대여금출력
			canvas.drawText("단기대여금　: " + numberFormat(invoice.getLEND_AMT2(), 16, " "), 10, (i += 23), textPaint);
			canvas.drawText("장기대여금　: " + numberFormat(invoice.getLEND_AMT1(), 16, " "), 10, (i += 23), textPaint);
			canvas.drawText("총계     　 : " + numberFormat(invoice.getLEND_AMT_TOT(), 16, " "), 10, (i += 23), textPaint);
			canvas.drawText("대여금연체　: " + numberFormat(invoice.getOVERDUE_AMT(), 16, " "), 10, (i += 23), textPaint);
		}
		
		if(!BonaLocalDBUtil.simpleSelectSystemOption(_context, "B210").equals("N") &&
				BonaLocalDBUtil.simpleSelectOption(_context, "DA311T0E01_05").equals("1")) {
			canvas.drawText("채권　잔액　: (상품)" + numberFormat(invoice.getA_CUR_BAL(), 10, " "), 10, (i += 23), textPaint);
			canvas.drawText("채권　잔액　: (용공)" + numberFormat(invoice.getB_CUR_BAL(), 10, " "), 10, (i += 23), textPaint);
		}
				
		canvas.drawLine(10, (i += 10), 350, i, lineBlack);

		if (isBkApplied) {
			canvas.drawText("-------------공지사항-------------", 10, (i += 26), textBoldPaint);
			// The two-argument lookup fetches DTL_DESCR from the company table. Carriage returns
			// are stripped so CRLF text breaks once per line in StaticLayout.
			String customerInfo = BonaLocalDBUtil.simpleSelectOne(_context, "DTL_DESCR", "GLOBAL_DATA_COMPANY_INFO");
			customerInfo = customerInfo.replaceAll("\\r", "");
			StaticLayout layoutBk = StaticLayout.Builder.obtain(
					customerInfo, 0, customerInfo.length(), textBoldPaint, 360
			).build();
			// A notice longer than the 100 px reserved above grows the image.
			int noticeBottom = i + 23 + 23 * (layoutBk.getLineCount() + 1) + 10;
			// The copy keeps everything drawn so far. The canvas is replaced so that the notice
			// and its closing rule land on the larger bitmap, which is the one saved below.
			if (noticeBottom > image.getHeight()) {
				Bitmap grown = Bitmap.createBitmap(360, noticeBottom, Bitmap.Config.ARGB_8888);
				canvas = new Canvas(grown);
				canvas.drawColor(Color.WHITE);
				canvas.drawBitmap(image, 0, 0, null);
				image = grown;
			}
			canvas.save();
			canvas.translate(10, (i += 23));
			layoutBk.draw(canvas);
			canvas.restore();
			// The closing rule sits one spare line below the wrapped text: 23 per line plus 23, on
			// top of the 23 already added for the heading offset.
			canvas.drawLine(10, (i += 23*(layoutBk.getLineCount()+1)), 350, i, lineBlack);		
		}		
	
		
		// [전표일자]_[고객코드]_[발행시간]
		String filename = invoice.getDT() + "_" + invoice.getCUST_CD() + "_" + BonaDateUtil.getDate().substring(8,14);
		// The name is DT, CUST_CD and characters 8 to 13 of BonaDateUtil.getDate(), which must
		// therefore be at least 14 characters long. No random part is added here.
		File picturesDir = _context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		File imageFile = new File(picturesDir, filename + ".png");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(imageFile);
			image.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "";
		} catch (IOException e) {
			e.printStackTrace();
			if (fos != null) try { fos.close(); } catch (IOException ignored) { }
			return "";
		}
		
		BonaCommUtil.HttpFileUpload(_context, picturesDir.getAbsolutePath(), filename+".png");
		// Maps to upload/invoice/<DT>/<CUST_CD>_<stamp>.png on the server.
		return BonaLocalDBUtil.simpleSelectVariable(_context, "dionysos_baseUrl") +"upload/invoice/" + filename.replaceFirst("_", "/")+".png";		

	}



	/**
	 * Draws a card statement from a payment-gateway approval and the merchant's certificate
	 * detail. It uses the same height, signature handling and upload flow as the card layout of
	 * makeRespImage, but shows issuer and acquirer rows and the transaction id.
	 */
	public String makePGRespImage(Entity_CreditResPay creditResPay, Entity_CreditCertResultDetail creditCertResultDetail, boolean isSignYn) {
		int height = 0;
		if(isSignYn) height = 680;
		else height = 450;
		
		Typeface face = Typeface.createFromAsset(_context.getAssets(), "fonts/D2Coding.ttf");
		Paint paint = new Paint();
		paint.setTextSize(20);
		paint.setColor(Color.BLACK);
		paint.setTypeface(face);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setStrokeWidth(0);

		// Init headline.
		Paint headlinePaint = new Paint();
		headlinePaint.setTextSize(30);
		headlinePaint.setColor(Color.BLACK);
		headlinePaint.setTypeface(face);
		headlinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		headlinePaint.setTextAlign(Paint.Align.LEFT);
		// Init emphasize text.
		Paint emphasizePaint = new Paint();
		emphasizePaint.setTextSize(20);
		emphasizePaint.setColor(Color.parseColor("#ff4e00"));
		emphasizePaint.setTypeface(face);
		emphasizePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		emphasizePaint.setTextAlign(Paint.Align.LEFT);

		// Init image width, height.
		Bitmap image = Bitmap.createBitmap(360, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);

		// Init white space.
		canvas.drawColor(Color.WHITE);

		canvas.drawText("신용결제 명세서", 10, 43, headlinePaint);
		canvas.drawLine(10, 53, 350, 53, paint);

		// ApprovDt needs at least eight characters and ApprovTm at least six, or substring throws.
		String date = creditResPay.getApprovDt().substring(0,4)+ "-" + creditResPay.getApprovDt().substring(4,6)+ "-" + creditResPay.getApprovDt().substring(6,8);
		String time = creditResPay.getApprovTm().substring(0,2)+ ":" + creditResPay.getApprovTm().substring(2,4)+ ":" + creditResPay.getApprovTm().substring(4,6);
		
		canvas.drawText("승인일시　　: " + date + " " + time, 10, 79, paint);
		canvas.drawLine(10, 89, 350, 89, paint);

		canvas.drawText("공급자　　　: " + stringFormat(creditCertResultDetail.getMidName()), 10, 115, paint);
		canvas.drawText("사업자번호　: " + creditCertResultDetail.getBizNo(), 10, 138, paint);
		// The representative's name is stored encrypted. It is decrypted with
		// BonaCreditUtil.seedDecrypt, with the business number as the second argument, before
		// stringFormat shortens it.
		canvas.drawText("대표자　　　: " + stringFormat(BonaCreditUtil.seedDecrypt(creditCertResultDetail.getRepName(), creditCertResultDetail.getBizNo())), 10, 161, paint);
		canvas.drawText("전화번호　　: " + creditCertResultDetail.getTelNo(), 10, 184, paint);
		canvas.drawLine(10, 194, 350, 194, paint);
		
		String str_tot_pay = numberFormat(creditResPay.getApprovAmt(), 16, " ");
		canvas.drawText("카드결제액　: " + str_tot_pay, 10, 220, emphasizePaint);
		canvas.drawLine(10, 230, 350, 230, paint);

		canvas.drawText("처리번호　　: " + creditResPay.getTid(), 10, 256, paint);
		canvas.drawText("발급사코드　: " + creditResPay.getIssueCode(), 10, 279, paint);
		canvas.drawText("발급사종류　: " + creditResPay.getIssueName(), 10, 302, paint);
		canvas.drawText("매입사코드　: " + creditResPay.getPurchaseCode(), 10, 325, paint);
		canvas.drawText("매입사종류　: " + creditResPay.getPurchaseName(), 10, 348, paint);
		canvas.drawText("승인번호　　: " + creditResPay.getApprovNo(), 10, 371, paint);
		canvas.drawText("무이자여부　: " + creditResPay.getNoint(), 10, 394, paint);
		canvas.drawText("할부개월　　: " + creditResPay.getQuotaMonths(), 10, 417, paint);
		canvas.drawLine(10, 427, 350, 427, paint);


		File picturesDir = _context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

		if(isSignYn) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				Bitmap bitmap = BitmapFactory.decodeFile(picturesDir.getAbsolutePath() + "XMS_LAST_SIGN_BITMAP.png", options);
				// The signature goes at y 430, below the rule at 427, and its rule at 643 fits
				// within the 680 height.
				canvas.drawBitmap(bitmap, 0, 430, paint);
				
				canvas.drawLine(10, 643, 350, 643, paint);
				
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
		} 
		
		String fileName;
		// No random part: approval date, time and transaction id form the name, so the URL path
		// becomes upload/invoice/<date>/<time>_<tid>.png.
		fileName = creditResPay.getApprovDt() + "_" + creditResPay.getApprovTm() + "_" + creditResPay.getTid();

		File imageFile = new File(picturesDir, fileName+".png");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(imageFile);
			image.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "";
		} catch (IOException e) {
			e.printStackTrace();
			if (fos != null) try { fos.close(); } catch (IOException ignored) { }
			return "";
		}

		BonaCommUtil.HttpFileUpload(_context, picturesDir.getAbsolutePath(), fileName+".png");
		return BonaLocalDBUtil.simpleSelectVariable(_context, "dionysos_baseUrl") +"upload/invoice/" + fileName.replaceFirst("_", "/")+".png";		

	
	}
	
	/**
	 * A string counts as wide only when every character is at or above U+0100 and outside the
	 * half-width block U+FF61..U+FF9F. ASCII, Latin-1 and half-width katakana count as narrow.
	 * Callers pass one character at a time; an empty string would return true.
	 */
	private boolean isFullWord(String s) {
		boolean b = true;
		char c;
	    for(int i = 0; i < s.length(); i++) {
	    		c = s.charAt(i);
	    		if(!((c >= 0x0100 && c < 0xFF61) || (c > 0xFF9F))) b = false;
	    		}
		return b;
	};
	
	/**
	 * 18+1+5+1+4+1+4 = 34 columns, the same limit the invoice uses for its other rows.
	 */
	private String getSaleItemTextLine(String item, String size, int boxQty, int egQty) {
		return cutString(18, item) + " " + cutString(5, size) + " " + cutNumber(4,boxQty) + " " + cutNumber(4, egQty);
	}
	/**
	 * 7+1+7+1+7+1+10 = 34 columns.
	 */
	private String getSaleItemSumLine(long supplyAmt, long vatAmt, long guaranteeAmt, long totalAmt) {
		return cutNumber(7, supplyAmt) + " " + cutNumber(7, vatAmt) + " " + cutNumber(7, guaranteeAmt) + " " + cutNumber(10, totalAmt);
	}
	/**
	 * 13+1+5+1+4+1+4+1+4 = 34 columns.
	 */
	private String getRetrvItemTextLine(String item, String size, int inQty, int useQty, int pubQty) {
		return cutString(13, item) + " " + cutString(5, size) + " " + cutNumber(4,inQty) + " " + cutNumber(4, useQty) + " " + cutNumber(4, pubQty);
	}
	/**
	 * 7+1+7+1+7+1+10 = 34 columns, matching the fee header row.
	 */
	private String getRetrvItemSumLineFeeY(long guaranteeAmt, long pubGuaranteeAmt, long feeAmt, long totalAmt) {
		return cutNumber(7, guaranteeAmt) + " " + cutNumber(7, pubGuaranteeAmt) + " " + cutNumber(7, feeAmt) + " " + cutNumber(10, totalAmt);
	}
	/**
	 * 10+1+10+1+12 = 34 columns, matching the two-deposit header row.
	 */
	private String getRetrvItemSumLineFeeN(long guaranteeAmt, long pubGuaranteeAmt, long totalAmt) {
		return cutNumber(10, guaranteeAmt) + " " + cutNumber(10, pubGuaranteeAmt) + " " + cutNumber(12, totalAmt);
	}
	/**
	 * 18 columns for the label and 14 for the amount, then 원.
	 */
	private String getSlipTextLine(String item, long amt) {
		return cutString(18, item) + cutNumber(14, amt) + "원";
	}
	
	/**
	 * Returns exactly maxWidth display columns. Wide characters, as judged by isFullWord, take two
	 * columns and others one, and short input is padded with spaces. A wide character that would
	 * start in the last column is replaced by a space so the width never overshoots. For maxWidth
	 * 5 and three Hangul syllables, the first two fill columns 0-3 and the third becomes a space.
	 */
	private String cutString(int maxWidth, String input) {
		int i = 0;
		int len = 0;
		StringBuilder strb = new StringBuilder();
	
		// len counts columns used and i counts characters consumed. Both advance each pass, and
		// len gets one extra step for a wide character.
		while (len < maxWidth) {
			if (len == maxWidth-1) {
				if (input.length() > i) {
					if (isFullWord(input.substring(i, i+1))) strb.append(" ");
					else strb.append(input.substring(i, i+1));	// 마지막 자리 처리
				} else strb.append(" ");
			} else {
				if (input.length() > i) {
					strb.append(input.substring(i, i+1));					
					if (isFullWord(input.substring(i, i+1))) len++;
				} else strb.append(" ");
			}

			len++;
			i++;
		}			
		return strb.toString();
	}
	
	/**
	 * Right-aligns an int in maxWidth columns, abbreviating when it doesn't fit. It drops three
	 * digits and appends K, then drops those three more characters plus the K for M, then G, and
	 * gives up with "MAX". Widths under 4 return "0". At width 4, 12345 becomes " 12K"; 1234567
	 * becomes "1234K", which is still too long, and then "  1M".
	 */
	private String cutNumber(int maxWidth, int input) {
		String strInput;
		if (maxWidth < 4) return "0";
		strInput = Integer.toString(input);
		if (maxWidth >= strInput.length())
			for (int i = strInput.length(); i < maxWidth; i++) strInput = " " + strInput;
		else {
			strInput = strInput.substring(0, strInput.length()-3) + "K";
			if (strInput.length() <= maxWidth) {
				for (int i = strInput.length(); i < maxWidth; i++) strInput = " " + strInput;				
			} else {
				strInput = strInput.substring(0, strInput.length()-4) + "M";
				if (strInput.length() <= maxWidth) {
					for (int i = strInput.length(); i < maxWidth; i++) strInput = " " + strInput;				
				} else {
					strInput = strInput.substring(0, strInput.length()-4) + "G";
					if (strInput.length() <= maxWidth) {
						for (int i = strInput.length(); i < maxWidth; i++) strInput = " " + strInput;				
					} else strInput = "MAX";
				}
			}
		}
		return strInput;
	}
	
	/**
	 * The same scheme applied to BonaNumberUtil.longToStringComma's output. It removes 4
	 * characters for K and 5 for each later step, which matches a comma before each three-digit
	 * group. Widths of 5 or less return "0". At width 7, "1,234,567" becomes "1,234K", padded to "
	 * 1,234K".
	 */
	private String cutNumber(int maxWidth, long input) {
		String strInput;
		if (maxWidth <= 5) return "0";
		strInput = BonaNumberUtil.longToStringComma(input);
		if (maxWidth >= strInput.length())
			for (int i = strInput.length(); i < maxWidth; i++) strInput = " " + strInput;
		else {
			strInput = strInput.substring(0, strInput.length()-4) + "K";
			if (strInput.length() <= maxWidth) {
				for (int i = strInput.length(); i < maxWidth; i++) strInput = " " + strInput;				
			} else {
				strInput = strInput.substring(0, strInput.length()-5) + "M";
				if (strInput.length() <= maxWidth) {
					for (int i = strInput.length(); i < maxWidth; i++) strInput = " " + strInput;				
				} else {
					strInput = strInput.substring(0, strInput.length()-5) + "G";
					if (strInput.length() <= maxWidth) {
						for (int i = strInput.length(); i < maxWidth; i++) strInput = " " + strInput;				
					} else strInput = "MAX";
				}
			}
		}
		return strInput;
	}

	/**
	 * Groups thousands with commas, right-aligns the result in fieldShort+2 characters using
	 * filler, and appends 원. With fieldShort 16 the field is 18 characters: 1234567 becomes
	 * "1,234,567" (9 characters) with nine fillers in front.
	 */
	private String numberFormat(long input, int fieldShort, String filler) {
		DecimalFormat df = new DecimalFormat("#,###");
		String strInput = new String();
		String fieldLong = "\uc6d0";	// 원
		fieldShort += 2;
		strInput = df.format(input);
		// This branch handles results that already fill the field. That leaves only shorter
		// results for the do-while below, which adds at least one filler.
		if (strInput.length() >= fieldShort) {
			// A longer result is written without commas, padded, and kept whole when still longer.
			if (strInput.length() > fieldShort) strInput = String.valueOf(input);
			while (strInput.length() < fieldShort) strInput = filler + strInput;
			return strInput + fieldLong;
		} else {
			do strInput = filler + strInput;
			while (strInput.length() != fieldShort);
		}
		
		return strInput + fieldLong;
	}
	
	/**
	 * Text that isn't a plain long, such as "12.5", "1,000" or null, yields "" rather than a
	 * padded field.
	 */
	private String numberFormat(String input, int fieldShort, String filler) {
		long num;
		try {
			num = Long.parseLong(input);			
		}
		catch(NumberFormatException nfe) {
			return "";
		}
		return numberFormat(num, fieldShort, filler);
	}
	
	/**
	 * Strips ideographic spaces and returns the text unchanged when it has at most 9 characters or
	 * at most 18 bytes in the default charset. Otherwise it keeps whole characters while they fit
	 * in 18 bytes.
	 */
	private String stringFormat(String input) {
		// input must be non-null. Ideographic spaces are removed everywhere in the text, not only
		// at its ends.
		input = input.trim().replace("\u3000", "");
		if (input.length() <= 9) return input;
		
		byte[] bytes_input = input.getBytes();
		
		if (bytes_input.length <= 18) return input;
		int end = 0;
		// Walks by code point so a surrogate pair is never split, and stops before the first
		// prefix over 18 bytes. Under UTF-8, Android's default, each Hangul syllable takes three
		// bytes, so a ten-syllable name keeps its first six.
		while (end < input.length()) {
			int next = end + Character.charCount(input.codePointAt(end));
			if (input.substring(0, next).getBytes().length > 18) break;
			end = next;
		}
		
		return input.substring(0, end);
	}

	/**
	 * Returns size characters drawn from the 36 digits and uppercase letters. Rejected codes are
	 * redrawn, not remapped, so each kept character is equally likely among the 36.
	 */
	private String randomText(int size) {
		StringBuilder buffer = new StringBuilder();
		SecureRandom random = new SecureRandom();
	
		int i = 0;
		while (i < size) {
			int code = random.nextInt(43) + 48;	// '0' .. 'Z'
			if (code > 57 && code < 65) continue;	// skip ':' .. '@'
			buffer.append((char) code);
			i++;
		}
		return buffer.toString();
	}


	
}
