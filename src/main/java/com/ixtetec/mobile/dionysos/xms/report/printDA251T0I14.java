/*
 * Prints an item summary grouped by customer from a list of entities. The loop compares each
 * entity's CUST_CD with its neighbours. A change from the previous code prints a customer heading,
 * and a change to the next code, or the last entity, prints a subtotal for that customer. With
 * isFilter true only quantities are printed; with false, an amount line with SUPP_AMT, VAT_AMT,
 * GRNT_AMT and TOT_AMT is added for each entity, each subtotal and the grand total.
 */
package com.ixtetec.mobile.dionysos.xms.report;

import com.ixtetec.mobile.dionysos.xms.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.xms.entity.report.Entity_DA251T0I14;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaPrintUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaStringUtil;

import java.util.ArrayList;

public class printDA251T0I14 {
    public printDA251T0I14(Activity_Base activity, String sal_chrg, String date, BonaBXPrinterUtil bbPrinter, ArrayList<Entity_DA251T0I14> data, boolean isFilter) {
        // Null or empty data prints nothing, not even the title.
        if (data == null || data.size() == 0)
            return;

        BonaPrintUtil printUtil = new BonaPrintUtil();

        long sumAmtSUPP = 0, sumAmtVAT = 0, sumAmtTAX = 0, sumAmtTOTAL = 0;

        printUtil.printTitle(bbPrinter, "거래처별 품목집계", false, false, false);
        printUtil.printSolidLine(bbPrinter);

        String report_date = BonaDateUtil.getDate();
        report_date = BonaDateUtil.stringToFormatDate(report_date);

        printUtil.printOneLine(bbPrinter, "발행  일시 : " + report_date, false, false, false);
        printUtil.printOneLine(bbPrinter, "담당  사원 : " + sal_chrg, false, false, false);
        printUtil.printOneLine(bbPrinter, "조회  기간 : " + date, false, false, false);
        printUtil.printOneLine(bbPrinter, "구      분 : ".concat(isFilter ? "기본" : "상세"), false, false, false);
        printUtil.printSolidLine(bbPrinter);

        String option_CUST_CD = BonaLocalDBUtil.simpleSelectOption(activity, "DA251T0R01_09");
        String option_ITM_CD = BonaLocalDBUtil.simpleSelectOption(activity, "DA251T0R01_11");

        // Any option value other than "1" is treated as "0", so only "1" adds the "[code]" prefix
        // to customer and item names.
        option_CUST_CD = option_CUST_CD.equals("1") ? "1" : "0";
        option_ITM_CD = option_ITM_CD.equals("1") ? "1" : "0";

        printUtil.printOneLine(bbPrinter, option_CUST_CD.equals("1") ? "[코드]거래처명" : "거래처명", false, false, false);
        printUtil.printOneLine(bbPrinter, option_ITM_CD.equals("1") ? "[코드]품목명" : "품목명", "BOX    EA", false, isFilter, false);

        if (isFilter == false) {
            printUtil.printOneLine(bbPrinter, " 공급가  부가세  보증금    합계 ", false, true, false);
        }

        // Entities must be ordered so that each customer's rows are adjacent. With codes A, A, B:
        // index 0 prints heading A; index 1 prints subtotal A because the next code is B; index 2
        // prints heading B and, being last, subtotal B.
        for (int i = 0; i < data.size(); i++) {
            String beCUST_CD = (i == 0 ? "" : data.get(i - 1).getCUST_CD());
            String isCUST_CD = data.get(i).getCUST_CD();
            // For the last entity, afCUST_CD is its own code, so the subtotal there is triggered
            // by the index test instead.
            String afCUST_CD = (i < data.size() - 1 ? data.get(i + 1).getCUST_CD() : data.get(i).getCUST_CD());

            // An entity with an empty CUST_CD gets no heading line, but still gets a subtotal when
            // the code changes after it.
            if (!beCUST_CD.equals(isCUST_CD) && !data.get(i).getCUST_CD().equals("")) {
                printUtil.printOneLine(bbPrinter,
                        option_CUST_CD.equals("1") ? String.format("[%s]%s", data.get(i).getCUST_CD(), data.get(i).getCUST_NM()) : data.get(i).getCUST_NM(),
                        true, true, false);
            }

            printUtil.printOneLine(bbPrinter,
                    option_ITM_CD.equals("1") ? String.format("[%s]%s", data.get(i).getITM_CD(), data.get(i).getITM_NM()) : data.get(i).getITM_NM(),
                    BonaStringUtil.leftFill("" + data.get(i).getBOX_QTY(), " ", 5) +
                    BonaStringUtil.leftFill("" + data.get(i).getBOTL_QTY(), " ", 5),
                    false, false, false);

            if (isFilter == false) {
                printUtil.printOneLine(bbPrinter, data.get(i).getSUPP_AMT(), data.get(i).getVAT_AMT(), data.get(i).getGRNT_AMT(), data.get(i).getTOT_AMT(), false, false, false);
            }

            if (isCUST_CD.equals(afCUST_CD) == false || i == data.size() - 1) {
                // Subtotals are not accumulated in the loop. getIntSum and getLongSum are called
                // with CUST_CD and the current code, summing the field over the whole list for
                // that code. So a customer whose rows fell into two separate runs would get the
                // same full subtotal twice.
                printUtil.printOneLine(bbPrinter, "[소계]",
                        BonaStringUtil.leftFill("" + BonaNumberUtil.intToStringComma(BonaNumberUtil.getIntSum(data, "BOX_QTY", "CUST_CD", isCUST_CD)), " ", 5) +
                        BonaStringUtil.leftFill("" + BonaNumberUtil.intToStringComma(BonaNumberUtil.getIntSum(data, "BOTL_QTY", "CUST_CD", isCUST_CD)), " ", 5), true, false, false);
                // These sums are overwritten at every subtotal and recomputed over the whole list
                // before the grand total.
                sumAmtSUPP = BonaNumberUtil.getLongSum(data, "SUPP_AMT", "CUST_CD", isCUST_CD);
                sumAmtVAT = BonaNumberUtil.getLongSum(data, "VAT_AMT", "CUST_CD", isCUST_CD);
                sumAmtTAX = BonaNumberUtil.getLongSum(data, "GRNT_AMT", "CUST_CD", isCUST_CD);
                sumAmtTOTAL = BonaNumberUtil.getLongSum(data, "TOT_AMT", "CUST_CD", isCUST_CD);

                if (isFilter == false) {
                    printUtil.printOneLine(bbPrinter, sumAmtSUPP, sumAmtVAT, sumAmtTAX, sumAmtTOTAL, true, true, false);
                }
            }
        }

        // The grand-total line counts entities, so the same item under two customers counts twice;
        // 5 entities give "총 5 품목".
        printUtil.printOneLine(bbPrinter,
                String.format("총 %s 품목", data.size()),
                BonaStringUtil.leftFill("" + BonaNumberUtil.intToStringComma(BonaNumberUtil.getIntSum(data, "BOX_QTY")), " ", 5) +
                BonaStringUtil.leftFill("" + BonaNumberUtil.intToStringComma(BonaNumberUtil.getIntSum(data, "BOTL_QTY")), " ", 5)
                , true, false, false
        );

        if (isFilter == false) {
            sumAmtSUPP = BonaNumberUtil.getLongSum(data, "SUPP_AMT");
            sumAmtVAT = BonaNumberUtil.getLongSum(data, "VAT_AMT");
            sumAmtTAX = BonaNumberUtil.getLongSum(data, "GRNT_AMT");
            sumAmtTOTAL = BonaNumberUtil.getLongSum(data, "TOT_AMT");

            printUtil.printOneLine(bbPrinter, sumAmtSUPP, sumAmtVAT, sumAmtTAX, sumAmtTOTAL, true, true, false);
        }

        printUtil.printAdditional(activity, bbPrinter);
    }
}
