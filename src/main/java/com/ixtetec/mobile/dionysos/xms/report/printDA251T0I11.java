/*
 * Prints a sales summary report to a receipt printer from a header object and a row set, all
 * inside the constructor. The header supplies the manager label, the period bounds SDT and EDT,
 * and the FG flag. When FG is "1", the second layout prints BAL_AMT and computes the differences
 * between SUM_AMT and SLIP_AMT, per row and overall. Any other FG value prints credit, cash and
 * card columns instead. Both layouts print a title block, three column-header lines, three lines
 * per row and three total lines, then finish with printAdditional.
 */
package com.ixtetec.mobile.dionysos.xms.report;

import com.ixtetec.mobile.dionysos.xms.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaPrintUtil;

public class printDA251T0I11 {
    public printDA251T0I11(Activity_Base activity, BonaBXPrinterUtil bbPrinter, BonaJsonManager data_Header, BonaJsonManager data_Row){
        String sal_chrg = "";

        // Builds "[code]name" from SAL_CHRG_CD and SAL_CHRG_NM; the comma test below runs on this
        // combined string, so a comma in either part switches the label.
        sal_chrg = "[" + data_Header.getHeaderAttributeToString("SAL_CHRG_CD") + "]" + data_Header.getHeaderAttributeToString("SAL_CHRG_NM");

        // This option only affects the customer label: "0" prints the bare CUST_NM, and any other
        // value prefixes it with "[CUST_CD]".
        String option_CUST_CD = BonaLocalDBUtil.simpleSelectOption(activity, "DA251T0R01_09");
        boolean isChaegwonPrint = data_Header.getHeaderAttributeToString("FG").equals("1") == true;

        //담당자 통합조회 예외처리
        if (sal_chrg.indexOf(",") != -1) {
            sal_chrg = "전체";
        }

        String report_date = BonaDateUtil.getDate();
        report_date = BonaDateUtil.stringToFormatDate(report_date);

        // Each bound must be at least eight characters long, otherwise substring throws
        // StringIndexOutOfBoundsException. Characters 2 to 8 are split into pairs, so an
        // eight-digit value in yyyyMMdd form becomes yy-MM-dd, and the two bounds are joined with
        // "~".
        String date = data_Header.getHeaderAttributeToString("SDT").substring(2, 4) + "-" + data_Header.getHeaderAttributeToString("SDT").substring(4, 6) + "-" + data_Header.getHeaderAttributeToString("SDT").substring(6, 8) + "~" +
                      data_Header.getHeaderAttributeToString("EDT").substring(2, 4) + "-" + data_Header.getHeaderAttributeToString("EDT").substring(4, 6) + "-" + data_Header.getHeaderAttributeToString("EDT").substring(6, 8);

        BonaPrintUtil printUtil = new BonaPrintUtil();
        printUtil.printTitle(bbPrinter, "매출집계", false, false, false);
        printUtil.printSolidLine(bbPrinter);
        printUtil.printOneLine(bbPrinter, "발행일시   : " + report_date, false, false, false);
        printUtil.printOneLine(bbPrinter, "담당       : " + sal_chrg, false, false, false);
        printUtil.printOneLine(bbPrinter, "조회기간   : " + date, false, false, false);
        printUtil.printOneLine(bbPrinter, "집계내용   : " + data_Header.getHeaderAttributeToString("FG_NM"), false, true, false);

        String cbody = option_CUST_CD.equals("0") ? "거래처명" : "[코드]거래처명";

        if (!isChaegwonPrint) {
            printUtil.printOneLine(bbPrinter, cbody, "금일외상", false, false, false);
            printUtil.printOneLine(bbPrinter, "메출합계    용공회수", "소계  ", false, false, false);
            printUtil.printOneLine(bbPrinter, "현금입금    카드입금", "입금합계", false, false, false);
            printUtil.printSolidLine(bbPrinter);
            //본문
            int rowSize = data_Row.getRowCount();

            // Each iteration sets the row position before reading, and the getRowAttribute calls
            // take their values from that position. Every row yields three lines: the name with
            // CRD_AMT, then SUM_AMT/RETRV_AMT/TOT_AMT, then CASH_AMT/CARD_AMT/SLIP_AMT, the last
            // of which passes true as the fifth argument.
            for (int i = 0; i < rowSize; i++) {
                data_Row.setRowPosition(i);

                if (option_CUST_CD.equals("0")) {
                    printUtil.printOneLine(bbPrinter, data_Row.getRowAttributeToString("CUST_NM"), data_Row.getRowAttributeToLong("CRD_AMT"), false, false, false);
                } else {
                    printUtil.printOneLine(bbPrinter, "[" + data_Row.getRowAttributeToString("CUST_CD") + "]" + data_Row.getRowAttributeToString("CUST_NM"), data_Row.getRowAttributeToLong("CRD_AMT"), false, false, false);
                }
                printUtil.printOneLine(bbPrinter, data_Row.getRowAttributeToLong("SUM_AMT"), data_Row.getRowAttributeToLong("RETRV_AMT"), data_Row.getRowAttributeToLong("TOT_AMT"), false, false, false);
                printUtil.printOneLine(bbPrinter, data_Row.getRowAttributeToLong("CASH_AMT"), data_Row.getRowAttributeToLong("CARD_AMT"), data_Row.getRowAttributeToLong("SLIP_AMT"), false, true, false);
            }

            // These totals come from getLongSum over whole columns of data_Row rather than from
            // the loop, and the customer count is the row count; all three total lines pass true
            // as the fourth argument.
            printUtil.printOneLine(bbPrinter, "거래처수   : " + data_Row.getRowCount(), data_Row.getLongSum("CRD_AMT"), true, false, false);
            printUtil.printOneLine(bbPrinter, data_Row.getLongSum("SUM_AMT"), data_Row.getLongSum("RETRV_AMT"), data_Row.getLongSum("TOT_AMT"), true, false, false);
            printUtil.printOneLine(bbPrinter, data_Row.getLongSum("CASH_AMT"), data_Row.getLongSum("CARD_AMT"), data_Row.getLongSum("SLIP_AMT"), true, true, false);
        } else {
            printUtil.printOneLine(bbPrinter, cbody, "채권잔액", false, false, false);
            printUtil.printOneLine(bbPrinter, "메출합계    용공회수", "소계  ", false, false, false);
            printUtil.printOneLine(bbPrinter, "입금합계     전미수", "금일외상", false, false, false);

            printUtil.printSolidLine(bbPrinter);
            //본문
            int rowSize = data_Row.getRowCount();

            // sale and shortage are per-row scratch values; excess and shortageTotal accumulate,
            // across all rows, the positive difference in each direction.
            long sale = 0;
            long shortage = 0;
            long excess = 0;
            long shortageTotal = 0;
            for (int i = 0; i < rowSize; i++) {
                data_Row.setRowPosition(i);

                if (option_CUST_CD.equals("0")) {
                    printUtil.printOneLine(bbPrinter, data_Row.getRowAttributeToString("CUST_NM"), data_Row.getRowAttributeToLong("BAL_AMT"), false, false, false);
                } else {
                    printUtil.printOneLine(bbPrinter, "[" + data_Row.getRowAttributeToString("CUST_CD") + "]" + data_Row.getRowAttributeToString("CUST_NM"), data_Row.getRowAttributeToLong("BAL_AMT"), false, false, false);
                }
                printUtil.printOneLine(bbPrinter, data_Row.getRowAttributeToLong("SUM_AMT"), data_Row.getRowAttributeToLong("RETRV_AMT"), data_Row.getRowAttributeToLong("TOT_AMT"), false, false, false);
                sale = data_Row.getRowAttributeToLong("SUM_AMT");
                shortage = data_Row.getRowAttributeToLong("SLIP_AMT");

                // When SUM_AMT exceeds SLIP_AMT, the middle column is 0 and the last column is the
                // difference: SUM_AMT 100 and SLIP_AMT 70 print 70, 0, 30 and add 30 to excess.
                if (sale > shortage){
                    printUtil.printOneLine(bbPrinter, data_Row.getRowAttributeToLong("SLIP_AMT"), 0, (sale - shortage), false, true, false);
                    excess += (sale - shortage);
                }else if(sale < shortage){
                    // Here SLIP_AMT is larger: SUM_AMT 50 and SLIP_AMT 80 print 80, 30, -30 and
                    // add 30 to shortageTotal.
                    printUtil.printOneLine(bbPrinter, data_Row.getRowAttributeToLong("SLIP_AMT"), (shortage - sale), (sale - shortage), false, true, false);
                    shortageTotal += (shortage - sale);
                } else {
                    // Equal amounts print 0 and 0 and change neither accumulator.
                    printUtil.printOneLine(bbPrinter, data_Row.getRowAttributeToLong("SLIP_AMT"), 0, 0, false, true, false);
                }

            }

            // The first two total lines use getLongSum, but the last one uses the loop's
            // accumulators. With the two rows traced above, shortageTotal is 30 and excess -
            // shortageTotal is 30 - 30 = 0.
            printUtil.printOneLine(bbPrinter, "거래처수   : " + data_Row.getRowCount(), data_Row.getLongSum("BAL_AMT"), true, false, false);
            printUtil.printOneLine(bbPrinter, data_Row.getLongSum("SUM_AMT"), data_Row.getLongSum("RETRV_AMT"), data_Row.getLongSum("TOT_AMT"), true, false, false);
            printUtil.printOneLine(bbPrinter, data_Row.getLongSum("SLIP_AMT"), shortageTotal, excess - shortageTotal, true, true, false);
        }

        // printAdditional runs after the body in both layouts and receives the activity as well as
        // the printer.
        printUtil.printAdditional(activity, bbPrinter);
    }
}
