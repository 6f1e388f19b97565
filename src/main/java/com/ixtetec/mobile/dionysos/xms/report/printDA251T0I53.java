/*
 * Prints a receivables ledger in the same shape as the sales ledger: a header with period and
 * customer, the opening balance from row 0, then lines for the rows from index 1. Monthly subtotal
 * blocks print when SAL_DT_MONTH changes, followed by a grand total and the printAdditional
 * trailer. It has no item lines and no daily grouping. Its detailed layout uses GRNT_AMT and
 * RETRV_AMT where the sales ledger uses VES_FG00, VES_FG10 and ETC_AMT.
 */
package com.ixtetec.mobile.dionysos.xms.report;

import com.ixtetec.mobile.dionysos.xms.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.xms.entity.report.Entity_DA251T0I53;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaPrintUtil;

import java.util.ArrayList;

public class printDA251T0I53 {

    /**
     * The list must hold at least row 0, and the rows from index 1 must keep each month's rows
     * together, because a subtotal prints whenever the next row's month differs.
     */
    public printDA251T0I53(Activity_Base activity, String fg, String per, BonaBXPrinterUtil printer, ArrayList<Entity_DA251T0I53> list, boolean option) {
        BonaPrintUtil bonaPrintUtil = new BonaPrintUtil();

        bonaPrintUtil.printTitle(printer, "채권원장", false, false, false);
        bonaPrintUtil.printSolidLine(printer);
        bonaPrintUtil.printOneLine(printer, "조회기간   : " + per, false, false, false);
        bonaPrintUtil.printOneLine(printer, "매출처     : " + fg, false, false, false);

        // Row 0 carries the previous-day balance; detail rows start at index 1.
        if (option == true) {
            bonaPrintUtil.printOneLine(printer, "출력기준   : 기본", false, true, false);
            bonaPrintUtil.printOneLine(printer, "전일채권   : ", list.get(0).getBAL_AMT(), false, true, false);
            bonaPrintUtil.printOneLine(printer, "일자      매출액 입금액 채권잔액",  true, false, false);

            for (int i = 1 ; i < list.size() ; i++) {
                // In the basic layout each row gets one line with the formatted date and that
                // row's own TOT_AMT, PAY_AMT and BAL_AMT, without sums.
                bonaPrintUtil.printOneLine(printer, BonaDateUtil.stringToFormatDate(list.get(i).getSAL_DT()), list.get(i).getTOT_AMT(), list.get(i).getPAY_AMT(), list.get(i).getBAL_AMT(), false, false, false);
                // The last-row test short-circuits before list.get(i+1), so the last row always
                // closes its month; with months M, M, N at rows 1 to 3, subtotals print after rows
                // 2 and 3.
                if (i == list.size()-1 || i != list.size()-1 && (list.get(i).getSAL_DT_MONTH().equals(list.get(i+1).getSAL_DT_MONTH())) != true) {
                    // The label needs SAL_DT_MONTH of at least six characters, cut at positions 4
                    // and 6.
                    bonaPrintUtil.printOneLine(printer, "["+list.get(i).getSAL_DT_MONTH().substring(0,4)+"-"+list.get(i).getSAL_DT_MONTH().substring(4,6)+"] 월계 ", false, false, true);
                    // As in the detailed layout, the balance column is the BAL_AMT of the month's
                    // last row.
                    bonaPrintUtil.printOneLine(printer, " " ,BonaNumberUtil.getLongSum(list, "TOT_AMT", "SAL_DT_MONTH", list.get(i).getSAL_DT_MONTH()), BonaNumberUtil.getLongSum(list, "PAY_AMT", "SAL_DT_MONTH", list.get(i).getSAL_DT_MONTH()), list.get(i).getBAL_AMT(),  false, true, false);
                }
            }

            bonaPrintUtil.printOneLine(printer, "총계", false, false, true);
            // The grand total's balance is the last row's BAL_AMT; with only row 0 present the
            // loop is skipped and this is the opening balance.
            bonaPrintUtil.printOneLine(printer, " ",BonaNumberUtil.getLongSum(list, "TOT_AMT"), BonaNumberUtil.getLongSum(list, "PAY_AMT"), list.get(list.size() - 1).getBAL_AMT(), false, true, false);
        } else if (option == false) {
            bonaPrintUtil.printOneLine(printer, "출력기준   : 상세", false, true, false);
            bonaPrintUtil.printOneLine(printer, "전일채권   : ", list.get(0).getBAL_AMT(), false, true, false);
            bonaPrintUtil.printOneLine(printer, "일자","채권잔액",  false, false, false);
            bonaPrintUtil.printOneLine(printer, " 공급가  부가세  보증금   합계  ", false, false, false);
            bonaPrintUtil.printOneLine(printer, "  현금    카드    회수    합계  ", false, true, false);

            for (int i = 1 ; i < list.size() ; i++) {
                // The detailed layout prints three lines per row, matching the three heading lines
                // above: the date with its balance, then SUPP_AMT, VAT_AMT, GRNT_AMT, TOT_AMT,
                // then CASH_AMT, CARD_AMT, RETRV_AMT, PAY_AMT.
                bonaPrintUtil.printOneLine(printer, BonaDateUtil.stringToFormatDate(list.get(i).getSAL_DT()), list.get(i).getBAL_AMT(), false, false, false);
                bonaPrintUtil.printOneLine(printer, list.get(i).getSUPP_AMT(), list.get(i).getVAT_AMT(), list.get(i).getGRNT_AMT(), list.get(i).getTOT_AMT(), false, false, false);
                bonaPrintUtil.printOneLine(printer, list.get(i).getCASH_AMT(), list.get(i).getCARD_AMT(), list.get(i).getRETRV_AMT(), list.get(i).getPAY_AMT(), false, true, false);
                if (i == list.size()-1 || i != list.size()-1 && (list.get(i).getSAL_DT_MONTH().equals(list.get(i+1).getSAL_DT_MONTH())) != true) {
                    // This label uses only characters 4 to 6 of SAL_DT_MONTH, without the year
                    // that the basic layout shows, and pairs it with the month's last BAL_AMT.
                    bonaPrintUtil.printOneLine(printer, "["+list.get(i).getSAL_DT_MONTH().substring(4,6)+"] 월계", list.get(i).getBAL_AMT(), false, false, true);
                    bonaPrintUtil.printOneLine(printer, BonaNumberUtil.getLongSum(list, "SUPP_AMT", "SAL_DT_MONTH", list.get(i).getSAL_DT_MONTH()), BonaNumberUtil.getLongSum(list, "VAT_AMT", "SAL_DT_MONTH", list.get(i).getSAL_DT_MONTH()), BonaNumberUtil.getLongSum(list, "GRNT_AMT", "SAL_DT_MONTH", list.get(i).getSAL_DT_MONTH()), BonaNumberUtil.getLongSum(list, "TOT_AMT", "SAL_DT_MONTH", list.get(i).getSAL_DT_MONTH()),  false, false, false);
                    bonaPrintUtil.printOneLine(printer, BonaNumberUtil.getLongSum(list, "CASH_AMT", "SAL_DT_MONTH", list.get(i).getSAL_DT_MONTH()), BonaNumberUtil.getLongSum(list, "CARD_AMT", "SAL_DT_MONTH", list.get(i).getSAL_DT_MONTH()), BonaNumberUtil.getLongSum(list, "RETRV_AMT", "SAL_DT_MONTH", list.get(i).getSAL_DT_MONTH()), BonaNumberUtil.getLongSum(list, "PAY_AMT", "SAL_DT_MONTH", list.get(i).getSAL_DT_MONTH()),  false, true, false);
                }
            }

            // The totals follow the same three-line pattern, summed over the whole list including
            // row 0.
            bonaPrintUtil.printOneLine(printer, "총계", list.get(list.size()-1).getBAL_AMT(), false, false, true);
            bonaPrintUtil.printOneLine(printer, BonaNumberUtil.getLongSum(list, "SUPP_AMT"), BonaNumberUtil.getLongSum(list, "VAT_AMT"), BonaNumberUtil.getLongSum(list, "GRNT_AMT"), BonaNumberUtil.getLongSum(list, "TOT_AMT"), false, false, false);
            bonaPrintUtil.printOneLine(printer, BonaNumberUtil.getLongSum(list, "CASH_AMT"), BonaNumberUtil.getLongSum(list, "CARD_AMT"), BonaNumberUtil.getLongSum(list, "RETRV_AMT"), BonaNumberUtil.getLongSum(list, "PAY_AMT"), false, true, false);
        }
        // Printed after either layout.
        bonaPrintUtil.printAdditional(activity,printer);
    }
}
