/*
 * Prints a card payment receipt from a bank result record, with all the work done in the
 * constructor and no state kept in the object. It formats the approval timestamp and writes a copy
 * label, the merchant block from bankCert, and the amount and card details from retredditResult.
 * It ends with an optional signature image, then printAdditional output and a feed.
 */
package com.ixtetec.mobile.dionysos.xms.report;

import android.os.Environment;

import com.ixtetec.mobile.dionysos.xms.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaPrintUtil;

public class printCreditResult {




	public printCreditResult(Activity_Base baseActivity, BonaBXPrinterUtil printUtil, Entity_BankCert bankCert, Entity_BankDBResult retredditResult, boolean clientCopy, boolean lastCopy) {
		// Fixed-position slicing means getDATE needs at least 8 characters (YYYYMMDD) and getTIME
		// at least 6 (HHMMSS). Otherwise substring throws before anything prints.
		String approvalDate = retredditResult.getDATE().substring(0, 4)
				+ "-" + retredditResult.getDATE().substring(4, 6) + ""
				+ "-" + retredditResult.getDATE().substring(6, 8) + ""
				+ " " + retredditResult.getTIME().substring(0, 2) + ":"
				+ retredditResult.getTIME().substring(2, 4) + ":"
				+ retredditResult.getTIME().substring(4, 6);

		BonaPrintUtil bonaPrintUtil = new BonaPrintUtil();

		// A reissue prints one reissue label whatever clientCopy holds, and only first issues tell
		// customer from merchant copy.
		if (lastCopy) {
			bonaPrintUtil.printOneLine(printUtil, "[재발행]", false, false, false);
		} else {
			if (clientCopy) {
				bonaPrintUtil.printOneLine(printUtil, "[고객용]", false, false, false);
			} else {
				bonaPrintUtil.printOneLine(printUtil, "[가맹점용]", false, false, false);
			}
		}
		bonaPrintUtil.printTitle(printUtil, "신용결제 명세서", false, false, false);
		bonaPrintUtil.printSolidLine(printUtil);
		bonaPrintUtil.printOneLine(printUtil, "발행  일시 : " + BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate()), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "승인  일시 : " + approvalDate, false, true, false);

		bonaPrintUtil.printOneLine(printUtil, "공  급  자 : " + bankCert.getMXNM(), false, false, false);

		bonaPrintUtil.printOneLine(printUtil, "사업자번호 : " + bankCert.getBUSINESS_NO(), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "대  표  자 : " + bankCert.getREPR_NM(), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "전화  번호 : " + bankCert.getTEL_NO(), false, false, false);

		bonaPrintUtil.printSolidLine(printUtil);

		// getTOT_AMT goes straight to the amount overload of printOneLine, with no parsing step in
		// this method.
		bonaPrintUtil.printOneLine(printUtil, "카드결제액 : ", retredditResult.getTOT_AMT(), false, false, false);
		bonaPrintUtil.printSolidLine(printUtil);

		bonaPrintUtil.printOneLine(printUtil, "승인  번호 : " + retredditResult.getBANK_PROC_NO(), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "카드  코드 : " + retredditResult.getWR_BANK_CD(), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "카드  종류 : " + retredditResult.getWR_BANK_NM(), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "승인  시간 : " + retredditResult.getTIME(), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "전표  번호 : " + retredditResult.getTERM_COUNT(), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "무이자여부 : " + retredditResult.getCONN1(), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "할부  개월 : " + retredditResult.getCONN2(), false, false, false);

		bonaPrintUtil.printSolidLine(printUtil);

		// Because lastCopy is excluded, reissues never carry the signature; a first-issue customer
		// copy prints it only when option A504 is exactly "Y".
		if (clientCopy && !lastCopy) {
			if (BonaLocalDBUtil.simpleSelectSystemOption(baseActivity, "A504").equals("Y")) {
				bonaPrintUtil.printBitmap(printUtil, baseActivity.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
								+ "XMS_LAST_SIGN_BITMAP.png"
				);
				bonaPrintUtil.printSolidLine(printUtil);
			}
		}

		// The footer from printAdditional and the feed come last, after any signature, so they
		// close every copy type.
		bonaPrintUtil.printAdditional(baseActivity, printUtil);
		bonaPrintUtil.feed(printUtil);
	}

}
