/*
 * Prints a credit-card cancellation receipt for a PG payment to a BX printer when the class is
 * constructed. The cancel date and time and all card fields come from selectedPaymentInfo, and the
 * supplier details come from the terminal record. The supplier's representative name is decrypted
 * with the business number before printing. A copy label, a single cancel-amount block and an
 * optional signature image follow.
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

public class printCreditCancelPGResult {
    public printCreditCancelPGResult(Activity_Base activityBase,
                                     BonaBXPrinterUtil bonaBxPrinterUtil,
                                     Entity_CreditCertResultDetail getTerminalInfo,
                                     Entity_CreditResPay selectedPaymentInfo,
                                     boolean favoredStoreCopy,
                                     boolean reIssue) {
        // Cancel date and time are sliced by fixed positions, e.g. "12345678" and "123456" give
        // "1234-56-78 12:34:56". CancelDt needs at least 8 characters and CancelTm at least 6, or
        // StringIndexOutOfBoundsException is thrown before printing starts.
        String printDateTime = selectedPaymentInfo.getCancelDt().substring(0, 4) + "-" + selectedPaymentInfo.getCancelDt().substring(4, 6) + "-" + selectedPaymentInfo.getCancelDt().substring(6, 8) + " " +
                selectedPaymentInfo.getCancelTm().substring(0, 2) + ":" + selectedPaymentInfo.getCancelTm().substring(2, 4) + ":" + selectedPaymentInfo.getCancelTm().substring(4, 6);

        BonaPrintUtil bonaPrintUtil = new BonaPrintUtil();

        // 출력본 타이틀 설정
        if (reIssue) {
            // reIssue is checked before favoredStoreCopy, so a reissue always gets the reissue
            // label.
            bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "[재발행]", false, false, false);
        } else if (favoredStoreCopy) {
            bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "[고객용]", false, false, false);
        } else {
            bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "[가맹점용]", false, false, false);
        }

        bonaPrintUtil.printTitle(bonaBxPrinterUtil, "신용취소 명세서", false, false, false);

        bonaPrintUtil.printSolidLine(bonaBxPrinterUtil);

        // The issue time is BonaDateUtil.getDate at print time, while the cancel time on the next
        // line comes from the payment record.
        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "발행  일시 : " + BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate()), false, false, false);
        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "취소  일시 : " + printDateTime, false, true, false);

        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "공  급  자 : " + getTerminalInfo.getMidName(), false, false, false);
        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "사업자번호 : " + getTerminalInfo.getBizNo(), false, false, false);
        // The stored representative name goes through BonaCreditUtil.seedDecrypt with the business
        // number as the second argument before it is printed.
        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "대  표  자 : " + BonaCreditUtil.seedDecrypt(getTerminalInfo.getRepName(), getTerminalInfo.getBizNo()), false, false, false);

        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "전화  번호 : " + getTerminalInfo.getTelNo(), false, false, false);

        bonaPrintUtil.printSolidLine(bonaBxPrinterUtil);

        // Only the cancel amount is printed, with no supply or VAT split.
        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "취소  금액 : ", selectedPaymentInfo.getCancelAmt(), false, false, false);

        bonaPrintUtil.printSolidLine(bonaBxPrinterUtil);


        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "승인  번호 : " + selectedPaymentInfo.getApprovNo(), false, false, false);
        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "거래  번호 : " + selectedPaymentInfo.getCancelTid(), false, false, false);

        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "발급사코드 : " + selectedPaymentInfo.getIssueCode(), false, false, false);
        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "발급사종류 : " + selectedPaymentInfo.getIssueName(), false, false, false);

        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "매입사코드 : " + selectedPaymentInfo.getPurchaseCode(), false, false, false);
        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "매입사종류 : " + selectedPaymentInfo.getPurchaseName(), false, false, false);

        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "승인  시간 : " + selectedPaymentInfo.getApprovTm(), false, false, false);
        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "무이자여부 : " + selectedPaymentInfo.getNoint(), false, false, false);
        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "할부  개월 : " + selectedPaymentInfo.getQuotaMonths(), false, false, false);

        bonaPrintUtil.printSolidLine(bonaBxPrinterUtil);

        // Here the signature image prints only on a first issue with favoredStoreCopy set, and
        // only when system option A504 is "Y". The bank receipt uses the opposite copy for its
        // signature.
        if (favoredStoreCopy) {
            if (!reIssue) {
                if (BonaLocalDBUtil.simpleSelectSystemOption(activityBase, "A504").equals("Y")) {
                    bonaPrintUtil.printBitmap(bonaBxPrinterUtil, activityBase.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "XMS_LAST_SIGN_BITMAP.png");

                    bonaPrintUtil.printSolidLine(bonaBxPrinterUtil);
                }
            }
        }
    }
}
