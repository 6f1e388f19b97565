/*
 * Prints a liquor-payment financial statement to a receipt printer through BonaPrintUtil, and
 * printing happens as soon as the object is built, because both constructors call the same-named
 * instance method. Header text, addresses and amounts come from the payment record and the
 * merchant certificate. An optional invoice adds the staff line, replaces the recipient fields and
 * is checked against the payer's business number. The two flags choose the header, whether fee
 * lines appear and whether the signature image is printed. Amounts are chained through one running
 * total.
 */
package com.ixtetec.mobile.dionysos.xms.report;

import android.os.Environment;

import com.ixtetec.mobile.dionysos.xms.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.xms.entity.invoice.Entity_Invoice;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaPrintUtil;

/**
 * 주류결제 금융명세서 출력용 클래스
 *
 * @see     Activity_Base
 */
public class printBankResult {

    /**
     *  기본 생성자 (전표 정보 없음)
     *  @param basePage            프린터출력시 사용되는 기본 activity 클래스
     *  @param printer             프린터 통신을 위한 클래스
     *  @param bankCert            가맹점 인증 정보
     *  @param bankDbResult        결제 정보
     *  @param copyPrint           고객용 출력 유무
     *  @param reprint             재발행 유무
     */
    public printBankResult(
            Activity_Base basePage,
            BonaBXPrinterUtil printer,
            Entity_BankCert bankCert,
            Entity_BankDBResult bankDbResult,
            boolean copyPrint,
            boolean reprint
    ) {
        // Passing a null invoice sends every invoice check in the print method down its no-invoice
        // branch, so recipient data comes from the payment record instead.
        printBankResult(basePage, printer, null, bankCert, bankDbResult, copyPrint, reprint);
    }

    /**
     *  기본 생성자 (전표 정보 포함)
     *  @param basePage            프린터출력시 사용되는 기본 activity 클래스
     *  @param printer             프린터 통신을 위한 클래스
     *  @param invoice             전표 정보
     *  @param bankCert            가맹점 인증 정보
     *  @param bankDbResult        결제 정보
     *  @param copyPrint           고객용 출력 유무
     *  @param reprint             재발행 유무
     */
    public printBankResult(
            Activity_Base basePage,
            BonaBXPrinterUtil printer,
            Entity_Invoice invoice,
            Entity_BankCert bankCert,
            Entity_BankDBResult bankDbResult,
            boolean copyPrint,
            boolean reprint
    ) {
        // This is a call to the instance method named like the class, not a constructor chain, so
        // the receipt is printed while the object is constructed.
        printBankResult(basePage, printer, invoice, bankCert, bankDbResult, copyPrint, reprint);
    }

    /**
     *  프린터 출력 메서드
     *
     *  @param basePage            프린터출력시 사용되는 기본 activity 클래스
     *  @param printer             프린터 통신을 위한 클래스
     *  @param invoice             전표 정보
     *  @param bankCert            가맹점 인증 정보
     *  @param bankDbResult        결제 정보
     *  @param copyPrint           고객용 출력 유무
     *  @param reprint             재발행 유무
     */
    public void printBankResult(
            Activity_Base basePage,
            BonaBXPrinterUtil printer,
            Entity_Invoice invoice,
            Entity_BankCert bankCert,
            Entity_BankDBResult bankDbResult,
            boolean copyPrint,
            boolean reprint
    ) {
        BonaPrintUtil bonaPrintUtil = new BonaPrintUtil();
        boolean customerPrintStatus = copyPrint;          // 출력상태 ( true-고객용,  그외-가맹점용 )
        boolean reprintStatus = reprint;                  // 재출력상태 ( true-재발행,  그외-발행 )
        // DATE must hold at least 8 characters, split 4-2-2 with dashes, and TIME at least 6,
        // split 2-2-2 with colons (TIME 093015 becomes 09:30:15); shorter values make substring
        // throw StringIndexOutOfBoundsException and nothing further is printed.
        String approvalTime = bankDbResult.getDATE().substring(0, 4) +
                "-" + bankDbResult.getDATE().substring(4, 6) +
                "-" + bankDbResult.getDATE().substring(6, 8) +
                " " + bankDbResult.getTIME().substring(0, 2) +
                ":" + bankDbResult.getTIME().substring(2, 4) +
                ":" + bankDbResult.getTIME().substring(4, 6);
        // Running total reused for subtotal, sales subtotal and card payment, so the order of the
        // additions and subtraction below matters.
        long dBAmount;

        // 재출력 여부에 따라 첫번째 줄에 제목 출력
        if (reprintStatus) {
            // The two flags give four header variants: reissued or first issue, each for the
            // customer or the merchant.
            if (customerPrintStatus)
                bonaPrintUtil.printOneLine(printer , "[재발행 고객용]", false, false, false);
            else
                bonaPrintUtil.printOneLine(printer , "[재발행 가맹점용]", false, false, false);
        } else {
            if (customerPrintStatus)
                bonaPrintUtil.printOneLine(printer , "[고객용]", false, false, false);
            else
                bonaPrintUtil.printOneLine(printer , "[가맹점용]", false, false, false);
        }

        bonaPrintUtil.printTitle(printer, "주류결제 금융명세서", false, false, false);
        bonaPrintUtil.printSolidLine(printer);

        // Issue time is the device's current time, while approval time comes from the stored
        // payment record.
        bonaPrintUtil.printOneLine(printer ,
                "발행  일시 : " + BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate()),
                false, false, false);
        // Without an invoice the approval line closes the block; with one, a staff code and name
        // line follows it instead.
        if (invoice == null) {
            bonaPrintUtil.printOneLine(printer ,
                    "승인  일시 : " + approvalTime,
                    false, true, false);
        } else {
            bonaPrintUtil.printOneLine(printer ,
                    "승인  일시 : " + approvalTime,
                    false, false, false);
            bonaPrintUtil.printOneLine(printer ,
                    "담당  사원 : [" + invoice.getSAL_CHRG_CD() + "] " + invoice.getSAL_CHRG_NM(),
                    false, true, false);
        }

        bonaPrintUtil.printOneLine(printer , "공  급  자 : " + bankCert.getMXNM(), false, false, false);
        bonaPrintUtil.printOneLine(printer , "사업자번호 : " + bankCert.getBUSINESS_NO(), false, false, false);
        bonaPrintUtil.printOneLine(printer , "대  표  자 : " + bankCert.getREPR_NM(), false, false, false);
        bonaPrintUtil.printOneLine(printer , "전화  번호 : " + bankCert.getTEL_NO(), false, false, false);

        bonaPrintUtil.printSolidLine(printer);

        // Recipient name and business number come from the payer fields of the payment record when
        // there is no invoice, otherwise from the invoice's customer.
        if (invoice == null) {
            bonaPrintUtil.printOneLine(printer , "공급받는자 : " + bankDbResult.getWR_NM().trim(), false, false, false);
            bonaPrintUtil.printOneLine(printer , "사업자번호 : " + bankDbResult.getWR_BIZ_NO(), false, false, false);
        } else {
            bonaPrintUtil.printOneLine(printer , "공급받는자 : " + invoice.getCUST_NM(), false, false, false);
            bonaPrintUtil.printOneLine(printer , "사업자번호 : " + invoice.getBIZR_REG_NO(), false, false, false);
        }

        bonaPrintUtil.printSolidLine(printer);

        bonaPrintUtil.printOneLine(printer , "공  급  가 : ", bankDbResult.getSUPP_AMT(), false, false, false);
        bonaPrintUtil.printOneLine(printer , "부  가  세 : ", bankDbResult.getVAT_AMT(), false, false, false);

        // Example: supply 10000 plus VAT 1000 gives subtotal 11000.
        dBAmount = bankDbResult.getSUPP_AMT() + bankDbResult.getVAT_AMT();
        bonaPrintUtil.printOneLine(printer , "소      계 : ", dBAmount, false, true, false);

        bonaPrintUtil.printOneLine(printer , "보  증  금 : ", bankDbResult.getGRNT_AMT(), false, false, false);
        // Deposit is added on top of the subtotal, e.g. 11000 + 500 = 11500 sales subtotal.
        dBAmount = dBAmount + bankDbResult.getGRNT_AMT();

        bonaPrintUtil.printOneLine(printer , "매출  소계 : ", dBAmount, false, true, false);

        bonaPrintUtil.printOneLine(printer , "회  수  금 : ", bankDbResult.getRETRV_AMT(), false, false, false);
        // Retrieved amount is subtracted, e.g. 11500 - 1500 = 10000, which is printed as the card
        // payment amount.
        dBAmount = dBAmount - bankDbResult.getRETRV_AMT();

        // The customer copy stops at the card payment amount; the merchant copy also shows the
        // fees and the net deposit.
        if (customerPrintStatus) {
            bonaPrintUtil.printOneLine(printer , "카드결제액 : ", dBAmount, false, false, false);
        } else {
            bonaPrintUtil.printOneLine(printer , "카드결제액 : ", dBAmount, false, true, false);
            // Fee is the sum of CS_FEE and MX_FEE, e.g. 100 + 50 = 150, and the next line prints
            // 10000 - 150 = 9850 as the actual deposit.
            bonaPrintUtil.printOneLine(printer , "수  수  료 : ", bankDbResult.getCS_FEE() + bankDbResult.getMX_FEE(), false, false, false);
            bonaPrintUtil.printOneLine(printer , "실  입금액 : ", dBAmount - (bankDbResult.getCS_FEE() + bankDbResult.getMX_FEE()), false, false, false);
        }

        bonaPrintUtil.printSolidLine(printer);

        // JOB_FG is trimmed before comparison; "150" prints the cash label, "170" the credit label
        // and any other value the generic payment label.
        if (bankDbResult.getJOB_FG().trim().equals("150")) {
            bonaPrintUtil.printOneLine(printer, "거래  종류 : 현금결제", false, false, false);
        } else if (bankDbResult.getJOB_FG().trim().equals("170")) {
            bonaPrintUtil.printOneLine(printer, "거래  종류 : 외상결제", false, false, false);
        } else {
            bonaPrintUtil.printOneLine(printer, "거래  종류 : 대금결제", false, false, false);
        }

        bonaPrintUtil.printOneLine(printer, "처리  번호 : " + bankDbResult.getBANK_PROC_NO(), false, true, false);
        bonaPrintUtil.printOneLine(printer, "수취  은행 : " + bankDbResult.getDEP_BANK_NM(), false, false, false);

        // For SYSTEM_ID "BK31" the receiving account is taken from the merchant certificate,
        // otherwise from the deposit account stored in the payment record.
        if (bankCert.getSYSTEM_ID().equals("BK31")) {
            bonaPrintUtil.printOneLine(printer, "수취  계좌 : " + bankCert.getACC_NO(), false, false, false);
        } else {
            bonaPrintUtil.printOneLine(printer, "수취  계좌 : " + bankDbResult.getDEP_ACC_NO(), false, true, false);
        }

        bonaPrintUtil.printOneLine(printer, "출금  은행 : " + bankDbResult.getWR_BANK_NM(), false, false, false);
        bonaPrintUtil.printOneLine(printer, "출금  계좌 : " + bankDbResult.getWR_ACC_NO(), false, false, false);

        // With an invoice, a payer business number that differs from the invoice's gets an extra
        // "check required" line beneath it; without one it is printed unchecked.
        if (invoice != null) {
            if (!bankDbResult.getWR_BIZ_NO().equals(invoice.getBIZR_REG_NO())) {
                bonaPrintUtil.printOneLine(printer, "사업자번호 : " + bankDbResult.getWR_BIZ_NO(), false, false, false);
                bonaPrintUtil.printOneLine(printer, "             (*확인 요망*)", false, false, false);
            } else {
                bonaPrintUtil.printOneLine(printer, "사업자번호 : " + bankDbResult.getWR_BIZ_NO(), false, false, false);
            }
        } else {
            bonaPrintUtil.printOneLine(printer, "사업자번호 : " + bankDbResult.getWR_BIZ_NO(), false, false, false);
        }

        // Payer name is trimmed here as in the recipient line, so padded stored values print
        // without trailing blanks.
        bonaPrintUtil.printOneLine(printer, "출금인성명 : " + bankDbResult.getWR_NM().trim(), false, true, false);

        // Merchant and terminal identifiers come from the merchant certificate, not from the
        // payment record.
        bonaPrintUtil.printOneLine(printer, "가맹점번호 : " + bankCert.getMXID(), false, false, false);
        bonaPrintUtil.printOneLine(printer, "단말기번호 : " + bankCert.getTERM_ID(), false, false, false);

        bonaPrintUtil.printSolidLine(printer);

        // 가맹점용 최초 발행 시 A504 옵션이 Y이면 서명 이미지 출력
        if (!customerPrintStatus && !reprintStatus) {
            // Option A504 is read from the local database through the activity; only the exact
            // value "Y" enables the signature image.
            String dBValue = BonaLocalDBUtil.simpleSelectSystemOption(basePage, "A504");
            if (dBValue.equals("Y")) {
                // The saved signature image is printed from the app's external pictures directory,
                // followed by its own separator line.
                bonaPrintUtil.printBitmap(printer,
                        basePage.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "XMS_LAST_SIGN_BITMAP.png"
                );
                bonaPrintUtil.printSolidLine(printer);
            }
        }
    }
}
