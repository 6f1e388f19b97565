/*
 * Prints an item summary: a header with the issue time, the passed-in manager label and the period
 * text, then an item line and a quantity/amount line for each row, then a totals line. Box and
 * bottle quantities and TOT_AMT are summed in the loop itself, and the row count is printed as the
 * number of items.
 */
package com.ixtetec.mobile.dionysos.xms.report;

import com.ixtetec.mobile.dionysos.xms.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaPrintUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaStringUtil;

public class printDA251T0I12 {
    public printDA251T0I12(Activity_Base activity, String sal_chrg, String date, BonaBXPrinterUtil bbPrinter, BonaJsonManager data) {
        // A null or empty data set prints nothing at all, not even the title or printAdditional.
        if (data == null || data.getRowCount() == 0)
            return;

        String option_ITM_CD = "";
        int rowSize = 0;

        long boxTotal = 0;
        long bottlTotal = 0;

        long totalQTYAmt = 0;

        BonaPrintUtil printUtil = new BonaPrintUtil();

        //filter
        option_ITM_CD = BonaLocalDBUtil.simpleSelectOption(activity, "DA251T0R01_11");

        printUtil.printTitle(bbPrinter, "품목별 집계", false, false,false);
        printUtil.printSolidLine(bbPrinter);

        String report_date = BonaDateUtil.getDate();
        report_date = BonaDateUtil.stringToFormatDate(report_date);

        printUtil.printOneLine(bbPrinter, "발행일시   : " + report_date, false,false,false);
        printUtil.printOneLine(bbPrinter, "담당       : " + sal_chrg, false,false,false);
        printUtil.printOneLine(bbPrinter, "조회 기간  : " + date, false,false, false);
        printUtil.printSolidLine(bbPrinter);

        printUtil.printOneLine(bbPrinter, "품목명(용량)", "용도", false,false,false);
        printUtil.printOneLine(bbPrinter, " BOX   EA               판매금액", false, true, false);
        //data_loop
        rowSize = data.getRowCount();

        for (int i = 0; i < rowSize; i++) {
            data.setRowPosition(i);

            if (option_ITM_CD.equals("0")) {
                printUtil.printOneLine(bbPrinter, data.getRowAttributeToString("ITM_NM") + "(" + data.getRowAttributeToString("STND") + ")", data.getRowAttributeToString("UZ_FG_NM"), false, false, false);
            } else {
                printUtil.printOneLine(bbPrinter, "[" + data.getRowAttributeToString("ITM_CD") + "]" + data.getRowAttributeToString("ITM_NM") + "(" + data.getRowAttributeToString("STND") + ")", data.getRowAttributeToString("UZ_FG_NM"), false, false, false);
            }

            // BOX_QTY and BOTL_QTY are each passed to leftFill with a space and width 5, then
            // concatenated, giving two quantity fields ahead of the TOT_AMT amount.
            printUtil.printOneLine(bbPrinter,
                    BonaStringUtil.leftFill("" + data.getRowAttributeToInt("BOX_QTY"), " ", 5) +
                    BonaStringUtil.leftFill("" + data.getRowAttributeToInt("BOTL_QTY"), " ", 5), data.getRowAttributeToLong("TOT_AMT"), false, true, false);

            // The running totals use the same getters as the printed line, so the totals line
            // matches the printed rows; BOX_QTY and BOTL_QTY are read as int and added into long.
            boxTotal += data.getRowAttributeToInt("BOX_QTY");
            bottlTotal += data.getRowAttributeToInt("BOTL_QTY");
            totalQTYAmt += data.getRowAttributeToLong("TOT_AMT");

        }

        // The totals line casts each long total to int before formatting and appends the row
        // count, so 3 rows give "3 품목". It is the only line here that passes true as the last
        // argument.
        printUtil.printOneLine(bbPrinter,
                BonaStringUtil.leftFill(Integer.toString((int) boxTotal), " ", 5) +
                BonaStringUtil.leftFill(Integer.toString((int) bottlTotal), " ", 5) + "  " +
                data.getRowCount() + " 품목", totalQTYAmt, false, false, true);

        printUtil.printSolidLine(bbPrinter);

        printUtil.printAdditional(activity, bbPrinter);
    }
}
