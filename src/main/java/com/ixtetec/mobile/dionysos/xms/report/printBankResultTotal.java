/*
 * Prints a complete liquor-sale invoice and bank-transfer receipt to a BX printer as a side effect
 * of constructing the class, using one new BonaPrintUtil for every line. The layout runs top to
 * bottom: copy label and title, supplier block from the terminal record, and customer block from
 * the invoice. Then come an optional sale-line section, an optional retrieval section, a money
 * summary built from the bank result, transfer details, an optional signature image, extra text
 * and a paper feed. Local option lookups through BonaLocalDBUtil choose between column layouts, so
 * the same inputs can print differently depending on stored settings.
 */
package com.ixtetec.mobile.dionysos.xms.report;

import android.os.Environment;

import com.ixtetec.mobile.dionysos.xms.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.xms.entity.invoice.Entity_Invoice;
import com.ixtetec.mobile.dionysos.xms.entity.retrv.Entity_RetrvDetail;
import com.ixtetec.mobile.dionysos.xms.entity.sale.Entity_SaleDetail;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaPrintUtil;

import java.util.ArrayList;

public class printBankResultTotal {
    /**
     * All work happens in the constructor and nothing is kept in fields, so each instantiation
     * sends one full receipt to the printer in call order. printSaleList and printRetrvList must
     * be non-null because their size is read, and the bank result's DATE and TIME must hold at
     * least 8 and 6 characters.
     */
    public printBankResultTotal(Activity_Base activityBase, BonaBXPrinterUtil bonaBxPrinterUtil, Entity_BankCert getTerminalInfo, Entity_BankDBResult getCashProcResult,
                                ArrayList<Entity_SaleDetail> printSaleList, ArrayList<Entity_RetrvDetail> printRetrvList, Entity_Invoice selectedInvoice, boolean favoredStoreCopy, boolean reIssue) {
        BonaPrintUtil bonaPrintUtil = new BonaPrintUtil();
        // Reformats the bank result's compact DATE and TIME into a dashed date and a
        // colon-separated time by fixed character slices, e.g. DATE "12345678" and TIME "123456"
        // give "1234-56-78 12:34:56". Shorter strings throw StringIndexOutOfBoundsException before
        // anything is printed; the result is printed later as the transaction date.
        String printDateTime = getCashProcResult.getDATE().substring(0, 4) + "-" + getCashProcResult.getDATE().substring(4, 6) + "-" + getCashProcResult.getDATE().substring(6, 8) + " " +
                getCashProcResult.getTIME().substring(0, 2) + ":" + getCashProcResult.getTIME().substring(2, 4) + ":" + getCashProcResult.getTIME().substring(4, 6);

        // 출력본 타이틀 설정
        if (reIssue) {
            // reIssue is checked first, so a reissued receipt carries the reissue label even when
            // favoredStoreCopy is also true.
            bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "[재발행]", false, false, false);
        } else if (favoredStoreCopy) {
            bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "[고객용]", false, false, false);
        } else {
            bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "[가맹점용]", false, false, false);
        }

        bonaPrintUtil.printTitle(bonaBxPrinterUtil, "주류판매계산서", false, false, false);
        // The issue time is the value of BonaDateUtil.getDate at print time, not the bank result's
        // date, so a reprint shows when it was printed.
        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "발행  일시 : " + BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate()), false, false, false);
        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "담당  사원 : [" + selectedInvoice.getSAL_CHRG_CD() + "]" + selectedInvoice.getSAL_CHRG_NM(), false, false, false);

        bonaPrintUtil.printSolidLine(bonaBxPrinterUtil);

        // The sale date comes from the bank result's DATE, unlike the issue time above.
        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "매출  일자 : " + BonaDateUtil.stringToFormatDate(getCashProcResult.getDATE()), false, false, false);
        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "공  급  자 : " + getTerminalInfo.getMXNM(), false, false, false);
        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "사업자번호 : " + getTerminalInfo.getBUSINESS_NO(), false, false, false);
        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "대  표  자 : " + getTerminalInfo.getREPR_NM(), false, false, false);
        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "전화  번호 : " + getTerminalInfo.getTEL_NO(), false, false, false);
        bonaPrintUtil.printMultiLine(bonaBxPrinterUtil, getTerminalInfo.getADDR(), false, false, false);

        bonaPrintUtil.printSolidLine(bonaBxPrinterUtil);

        // When local option DA251T0R01_09 is "0" only the customer name is printed; any other
        // value prefixes the bracketed customer code.
        if (BonaLocalDBUtil.simpleSelectOption(activityBase, "DA251T0R01_09").equals("0")) {
            bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "공급받는자 : " + selectedInvoice.getCUST_NM(), false, false, false);
        } else {
            bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "공급받는자 : [" + selectedInvoice.getCUST_CD() + "]" + selectedInvoice.getCUST_NM(), false, false, false);
        }

        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "사업자번호 : " + selectedInvoice.getBIZR_REG_NO(), false, false, false);
        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "대  표  자 : " + selectedInvoice.getREPR_NM(), false, false, false);
        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "전화  번호 : " + selectedInvoice.getTEL_NO(), false, false, false);
        bonaPrintUtil.printMultiLine(bonaBxPrinterUtil, selectedInvoice.getADDR(), false, false, false);

        bonaPrintUtil.printSolidLine(bonaBxPrinterUtil);

        // 판매 내역 라인
        if (printSaleList.size() > 0) {
            // The section header takes the sale number from the first line only and leaves it out
            // when that line has no SAL_NO.
            if (printSaleList.get(0).getSAL_NO() != null) {
                bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "[판매 내역] [" + printSaleList.get(0).getSAL_NO() + "]", true, false, false);
            } else {
                bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "[판매 내역]", false, false, false);
            }

            // Option DA251T0R01_05 decides the quantity layout for the whole section: "0" shows
            // separate BOX and EA columns, and any other value shows one combined piece count. It
            // is read once, so the header, the lines and the subtotal all use the same layout.
            String BOX_ROQ = BonaLocalDBUtil.simpleSelectOption(activityBase, "DA251T0R01_05");

            if (BOX_ROQ.equals("0")) {
                bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "[코드]품명              BOX   EA", false, false, false);
            } else {
                bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "[코드]품명              수량(EA)", false, false, false);
            }

            bonaPrintUtil.printOneLine(bonaBxPrinterUtil, " 공급가  부가세  보증금    합계 ", false, true, false);

            // Running piece total, filled only in the combined-count layout and printed in its
            // subtotal.
            int totalQty = 0;

            for (int i = 0; i < printSaleList.size(); i++) {
                if (BOX_ROQ.equals("0")) {
                    bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "[" + printSaleList.get(i).getITM_CD() + "]" + printSaleList.get(i).getITM_NM(), printSaleList.get(i).getBOX_QTY(), printSaleList.get(i).getBOTL_QTY(), false, false, false);
                } else {
                    // Converts boxes to pieces as loose bottles plus units per box times boxes,
                    // e.g. BOTL_QTY 3, OBTIN_QTY 20 and BOX_QTY 2 give 3 + 40 = 43.
                    int qtyElement = printSaleList.get(i).getBOTL_QTY() + (printSaleList.get(i).getOBTIN_QTY() * printSaleList.get(i).getBOX_QTY());
                    totalQty = totalQty + qtyElement;
                    bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "[" + printSaleList.get(i).getITM_CD() + "]" + printSaleList.get(i).getITM_NM(), qtyElement, false, false, false);
                }
                // Each sale line is followed by its own amount row with supply, VAT, deposit
                // (GRNT_AMT) and total.
                bonaPrintUtil.printOneLine(bonaBxPrinterUtil, printSaleList.get(i).getSUPP_AMT(), printSaleList.get(i).getVAT_AMT(), printSaleList.get(i).getGRNT_AMT(), printSaleList.get(i).getTOT_AMT(), false, true, false);
            }

            if (!BOX_ROQ.equals("0")) {
                // The bracketed figure is the number of sale lines, not a quantity.
                bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "매출소계 [" + printSaleList.size() + "]", totalQty, true, false, false);
            } else {
                // In the box layout the subtotal sums the BOX_QTY and BOTL_QTY fields by name
                // through BonaNumberUtil instead of using a running total.
                bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "매출소계 [" + printSaleList.size() + "]", BonaNumberUtil.getIntSum(printSaleList, "BOX_QTY"), BonaNumberUtil.getIntSum(printSaleList, "BOTL_QTY"), true, false, false);
            }

            long supplyAmount = BonaNumberUtil.getLongSum(printSaleList, "SUPP_AMT");
            long vatAmount = BonaNumberUtil.getLongSum(printSaleList, "VAT_AMT");
            // The deposit total adds the sums of VES_GRNT_AMT and EMPTY_BOT_GRNT_AMT. These are
            // different fields from the per-line GRNT_AMT printed above.
            long grnAmount = BonaNumberUtil.getLongSum(printSaleList, "VES_GRNT_AMT");
            long emptyGrnAmount = BonaNumberUtil.getLongSum(printSaleList, "EMPTY_BOT_GRNT_AMT");
            long totalGrnAmount = grnAmount + emptyGrnAmount;
            // These totals cover only the sale section; the money summary further down uses the
            // bank result's amounts instead.
            long totalSaleAmount = BonaNumberUtil.getLongSum(printSaleList, "TOT_AMT");

            bonaPrintUtil.printOneLine(bonaBxPrinterUtil, supplyAmount, vatAmount, totalGrnAmount, totalSaleAmount, true, false, false);
            bonaPrintUtil.printSolidLine(bonaBxPrinterUtil);
        }

        if (printRetrvList.size() > 0) {
            bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "[회수 내역]", false, false, false);

            // Looks up CONN1 in GLOBAL_DATA_COMM_CD for code group ABS010, keyed by the invoice's
            // BIZ_ITM. Single quotes in the key are doubled so it stays inside the SQL string
            // literal. A value of "Y" adds a fee column to every retrieval row and to the totals.
            String CMPNY_YN = BonaLocalDBUtil.simpleSelectOne(activityBase, "SELECT CONN1 FROM GLOBAL_DATA_COMM_CD WHERE MAIN_CD = 'ABS010' AND SUB_CD='"
                    + String.valueOf(selectedInvoice.getBIZ_ITM()).replace("'", "''") + "'");

            // The three quantity columns correspond to FULL_VES_QTY, EMPTY_VES_QTY and
            // EMPTY_BOT_QTY, printed per line below.
            bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "[코드]품명          입   용   공", false, false, false);

            if (!CMPNY_YN.equals("Y")) {
                bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "  용기회수   공병회수     합계  ", false, true, false);
            } else {
                bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "용기회수 공병회수  수수료   합계", false, true, false);
            }

            // Each retrieval line prints its item and three quantities, then an amount row whose
            // column count follows CMPNY_YN, matching the header chosen above.
            for (int i = 0; i < printRetrvList.size(); i++) {
                bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "[" + printRetrvList.get(i).getLEND_ITM_CD() + "]"
                        + printRetrvList.get(i).getLEND_ITM_NM(), printRetrvList.get(i).getFULL_VES_QTY(), printRetrvList.get(i).getEMPTY_VES_QTY(), printRetrvList.get(i).getEMPTY_BOT_QTY(), false, false, false);

                if (!CMPNY_YN.equals("Y")) {
                    bonaPrintUtil.printOneLine(bonaBxPrinterUtil,
                            printRetrvList.get(i).getGRNT_AMT(), printRetrvList.get(i).getEMPTY_BOTL_GRNT_AMT(), printRetrvList.get(i).getTOT_AMT(), false, true, false);
                } else {
                    bonaPrintUtil.printOneLine(bonaBxPrinterUtil,
                            printRetrvList.get(i).getGRNT_AMT(), printRetrvList.get(i).getEMPTY_BOTL_GRNT_AMT(), printRetrvList.get(i).getFEE_AMT(), printRetrvList.get(i).getTOT_AMT(), false, true, false);
                }

            }

            // Quantity totals are summed by field name over the whole retrieval list.
            bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "회수합계 ", BonaNumberUtil.getIntSum(printRetrvList, "FULL_VES_QTY")
                    , BonaNumberUtil.getIntSum(printRetrvList, "EMPTY_VES_QTY"), BonaNumberUtil.getIntSum(printRetrvList, "EMPTY_BOT_QTY"), true, false, false);

            // The amount totals repeat the per-line column choice so the total row lines up with
            // the header.
            if (!CMPNY_YN.equals("Y")) {
                bonaPrintUtil.printOneLine(bonaBxPrinterUtil,
                        BonaNumberUtil.getLongSum(printRetrvList, "GRNT_AMT"), BonaNumberUtil.getLongSum(printRetrvList, "EMPTY_BOTL_GRNT_AMT"), BonaNumberUtil.getLongSum(printRetrvList, "TOT_AMT"), true, false, false);
            } else {
                bonaPrintUtil.printOneLine(bonaBxPrinterUtil,
                        BonaNumberUtil.getLongSum(printRetrvList, "GRNT_AMT"), BonaNumberUtil.getLongSum(printRetrvList, "EMPTY_BOTL_GRNT_AMT"), BonaNumberUtil.getLongSum(printRetrvList, "FEE_AMT"), BonaNumberUtil.getLongSum(printRetrvList, "TOT_AMT"), true, false, false);
            }
            bonaPrintUtil.printSolidLine(bonaBxPrinterUtil);
        }

        // This summary uses the bank result's amounts, not the list totals above, and carries one
        // running sum through each step.
        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "[금융명세서]", false, false, false);
        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "공  급  가 : ", getCashProcResult.getSUPP_AMT(), false, false, false);
        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "부  가  세 : ", getCashProcResult.getVAT_AMT(), false, false, false);
        // Worked example: SUPP_AMT 10000 and VAT_AMT 1000 give 11000, adding GRNT_AMT 500 gives
        // 11500, and subtracting RETRV_AMT 300 gives a card payment amount of 11200.
        long sumAmount = getCashProcResult.getSUPP_AMT() + getCashProcResult.getVAT_AMT();

        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "소      계 : ", sumAmount, false, true, false);
        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "보  증  금 : ", getCashProcResult.getGRNT_AMT(), false, false, false);

        sumAmount = sumAmount + getCashProcResult.getGRNT_AMT();

        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "매출  소계 : ", sumAmount, false, true, false);
        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "회  수  금 : ", getCashProcResult.getRETRV_AMT(), false, true, false);

        // The retrieved amount is taken off the amount to be paid.
        sumAmount = sumAmount - getCashProcResult.getRETRV_AMT();

        // Only the copy without favoredStoreCopy shows fees and the net deposit: CS_FEE plus
        // MX_FEE is subtracted from the payment amount, e.g. 11200 minus fees of 200 gives 11000.
        // The other copy stops at the payment amount.
        if (!favoredStoreCopy) {
            bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "카드결제액 : ", sumAmount, false, false, false);
            bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "수  수  료 : ", getCashProcResult.getCS_FEE() + getCashProcResult.getMX_FEE(), false, false, false);
            sumAmount = sumAmount - (getCashProcResult.getCS_FEE() + getCashProcResult.getMX_FEE());
            bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "실  입금액 : ", sumAmount, false, false, false);
        } else {
            bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "카드결제액 : ", sumAmount, false, false, false);
        }

        bonaPrintUtil.printSolidLine(bonaBxPrinterUtil);

        // JOB_FG is trimmed before comparison. "150" and "170" select the cash and on-credit
        // labels, and any other value prints the general payment label.
        if (getCashProcResult.getJOB_FG().trim().equals("150")) {
            bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "거래  종류 : 현금결제", false, false, false);
        } else if (getCashProcResult.getJOB_FG().trim().equals("170")) {
            bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "거래  종류 : 외상결제", false, false, false);
        } else {
            bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "거래  종류 : 대금결제", false, false, false);
        }
        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "처리  번호 : " + getCashProcResult.getBANK_PROC_NO(), false, true, false);
        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "수취  은행 : " + getCashProcResult.getDEP_BANK_NM(), false, false, false);
        // With SYSTEM_ID "BK31" the receiving account comes from the terminal record; otherwise it
        // comes from the bank result's DEP_ACC_NO.
        if (getTerminalInfo.getSYSTEM_ID().equals("BK31")) {
            bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "수취  계좌 : " + getTerminalInfo.getACC_NO(), false, true, false);
        } else {
            bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "수취  계좌 : " + getCashProcResult.getDEP_ACC_NO(), false, true, false);
        }
        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "거래  일자 : " + printDateTime, false, false, false);
        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "출금  은행 : " + getCashProcResult.getWR_BANK_NM(), false, false, false);
        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "출금  계좌 : " + getCashProcResult.getWR_ACC_NO(), false, false, false);

        // When the payer's business number differs from the invoice customer's, a line asking for
        // confirmation is printed under it. The check is an exact string match, so a difference in
        // formatting alone also adds that line.
        if (!getCashProcResult.getWR_BIZ_NO().equals(selectedInvoice.getBIZR_REG_NO())) {
            bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "사업자번호 : " + getCashProcResult.getWR_BIZ_NO(), false, false, false);
            bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "             (*확인 요망*)", false, false, false);
        } else {
            bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "사업자번호 : " + getCashProcResult.getWR_BIZ_NO(), false, false, false);
        }

        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "출금인성명 : " + getCashProcResult.getWR_NM(), false, true, false);

        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "가맹점번호 : " + getTerminalInfo.getMXID(), false, false, false);
        bonaPrintUtil.printOneLine(bonaBxPrinterUtil, "단말기번호 : " + getTerminalInfo.getTERM_ID(), false, false, false);

        bonaPrintUtil.printSolidLine(bonaBxPrinterUtil);

        // The signature image prints only on a first issue without favoredStoreCopy, and only when
        // system option A504 is "Y". Its path is the file name appended to the app's external
        // pictures directory path.
        if (!favoredStoreCopy && !reIssue) {
            if (BonaLocalDBUtil.simpleSelectSystemOption(activityBase, "A504").equals("Y")) {
                bonaPrintUtil.printBitmap(bonaBxPrinterUtil, activityBase.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "XMS_LAST_SIGN_BITMAP.png");

                bonaPrintUtil.printSolidLine(bonaBxPrinterUtil);
            }
        }

        // printAdditional and a paper feed end the receipt, and both run for every copy type.
        bonaPrintUtil.printAdditional(activityBase, bonaBxPrinterUtil);

        bonaPrintUtil.feed(bonaBxPrinterUtil);
    }
}
