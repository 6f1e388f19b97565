/*
 * Prints a credit-card payment receipt for a PG approval, and the printing happens as a side
 * effect of constructing the class, with no state kept in the object. The constructor first
 * reformats the approval timestamp. It then writes a copy label chosen by two flags, a merchant
 * block from creditCertResultDetail and a payment block from retredditPGResult, separating the
 * groups with solid lines. Output order is exactly the order of the calls on one fresh
 * BonaPrintUtil bound to printUtil.
 */
package com.ixtetec.mobile.dionysos.xms.report;

import android.os.Environment;

import com.ixtetec.mobile.dionysos.xms.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.xms.entity.credit_pg.Entity_CreditCertResultDetail;
import com.ixtetec.mobile.dionysos.xms.entity.credit_pg.Entity_CreditResPay;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaCreditUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaPrintUtil;

public class printCreditPGResult {


	/**
	 * lastCopy marks a reissue and clientCopy a customer rather than merchant copy. Together they
	 * pick one of four header labels and decide whether the signature image prints.
	 */
	public printCreditPGResult(Activity_Base baseActivity, BonaBXPrinterUtil printUtil, Entity_CreditCertResultDetail creditCertResultDetail, Entity_CreditResPay retredditPGResult, boolean clientCopy, boolean lastCopy) {
		// The code slices fixed positions, so getApprovDt needs at least 8 characters as YYYYMMDD
		// and getApprovTm at least 6 as HHMMSS. Shorter text throws
		// StringIndexOutOfBoundsException and null throws NullPointerException. For example,
		// YYYYMMDD with HHMMSS becomes YYYY-MM-DD HH:MM:SS.
		String approvalDate = retredditPGResult.getApprovDt().substring(0, 4)
				+ "-" + retredditPGResult.getApprovDt().substring(4, 6) + ""
				+ "-" + retredditPGResult.getApprovDt().substring(6, 8) + ""
				+ " " + retredditPGResult.getApprovTm().substring(0, 2) + ":"
				+ retredditPGResult.getApprovTm().substring(2, 4) + ":"
				+ retredditPGResult.getApprovTm().substring(4, 6);

		BonaPrintUtil bonaPrintUtil = new BonaPrintUtil();

		if (lastCopy) {
			if (clientCopy) {
				bonaPrintUtil.printOneLine(printUtil, "[재발행 고객용]", false, false, false);
			} else {
				bonaPrintUtil.printOneLine(printUtil, "[재발행 가맹점용]", false, false, false);
			}
		} else {
			if (clientCopy) {
				bonaPrintUtil.printOneLine(printUtil, "[고객용]", false, false, false);
			} else {
				bonaPrintUtil.printOneLine(printUtil, "[가맹점용]", false, false, false);
			}
		}
		bonaPrintUtil.printTitle(printUtil, "신용결제 명세서", false, false, false);
		bonaPrintUtil.printSolidLine(printUtil);
		// The issue time is the device's current date, while the next line shows the PG approval
		// time, so a reissue carries two different times.
		bonaPrintUtil.printOneLine(printUtil, "발행  일시 : " + BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate()), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "승인  일시 : " + approvalDate, false, true, false);

		bonaPrintUtil.printOneLine(printUtil, "공  급  자 : " + creditCertResultDetail.getMidName(), false, false, false);

		bonaPrintUtil.printOneLine(printUtil, "사업자번호 : " + creditCertResultDetail.getBizNo(), false, false, false);
		// The stored representative name goes through BonaCreditUtil.seedDecrypt, with the
		// business number as the second argument, before it is printed.
		bonaPrintUtil.printOneLine(printUtil, "대  표  자 : " + BonaCreditUtil.seedDecrypt(creditCertResultDetail.getRepName(), creditCertResultDetail.getBizNo()), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "전화  번호 : " + creditCertResultDetail.getTelNo(), false, false, false);

		bonaPrintUtil.printSolidLine(printUtil);


		// Nothing catches the parse here, so an empty, null or non-numeric getApprovAmt throws
		// NumberFormatException and stops the receipt after the lines already sent.
		bonaPrintUtil.printOneLine(printUtil, "카드결제액 : ", Long.parseLong(retredditPGResult.getApprovAmt()), false, false, false);
		bonaPrintUtil.printSolidLine(printUtil);


		bonaPrintUtil.printOneLine(printUtil, "공급받는자 : " + retredditPGResult.getCustNm(), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "거래  번호 : " + retredditPGResult.getTid(), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "승인  번호 : " + retredditPGResult.getApprovNo(), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "발급사코드 : " + retredditPGResult.getIssueCode(), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "발급사종류 : " + retredditPGResult.getIssueName(), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "매입사코드 : " + retredditPGResult.getPurchaseCode(), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "매입사종류 : " + retredditPGResult.getPurchaseName(), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "승인  시간 : " + retredditPGResult.getApprovTm(), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "무이자여부 : " + retredditPGResult.getNoint(), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "할부  개월 : " + retredditPGResult.getQuotaMonths(), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "카드  번호 : " + retredditPGResult.getCardNo(), false, false, false);

		bonaPrintUtil.printSolidLine(printUtil);

		// Only a first-issue customer copy gets the stored signature bitmap, and only when system
		// option A504 is exactly "Y". Reissues and merchant copies skip it.
		if (clientCopy && !lastCopy) {
			if (BonaLocalDBUtil.simpleSelectSystemOption(baseActivity, "A504").equals("Y")) {
				bonaPrintUtil.printBitmap(printUtil, baseActivity.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
						+ "XMS_LAST_SIGN_BITMAP.png"
				);
				bonaPrintUtil.printSolidLine(printUtil);
			}
		}

	}
}
