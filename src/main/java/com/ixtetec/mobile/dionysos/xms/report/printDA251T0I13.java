/*
 * Prints a receivables report from a list of entities, picking one of three layouts from the date
 * code and isFilter. The header prints sal_chrg and date_sgn as given; date itself is never
 * printed and is only compared with "3". Every layout prints one or two lines per entity, marks
 * the last entity with isEnd, and ends with a count line. That line's totals come from
 * BonaNumberUtil.getLongSum over the named field of the whole list.
 */
package com.ixtetec.mobile.dionysos.xms.report;

import com.ixtetec.mobile.dionysos.xms.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.xms.entity.report.Entity_DA251T0I13;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaPrintUtil;

import java.util.ArrayList;

public class printDA251T0I13 {
    /**
     * data must not be null, because data.size() is called without a check; an empty list still
     * prints the header and a "0 거래처" count line.
     */
    public printDA251T0I13(Activity_Base activity, String sal_chrg, String date, String date_sgn, BonaBXPrinterUtil bbPrinter, ArrayList<Entity_DA251T0I13> data, boolean isFilter) {
        BonaPrintUtil printUtil = new BonaPrintUtil();

        printUtil.printTitle(bbPrinter, "채권현황", false, false, false);
        printUtil.printSolidLine(bbPrinter);

        String report_date = BonaDateUtil.getDate();
        report_date = BonaDateUtil.stringToFormatDate(report_date);

        printUtil.printOneLine(bbPrinter, "발행일시   : " + report_date, false, false, false);
        printUtil.printOneLine(bbPrinter, "담당       : " + sal_chrg, false, false, false);
        printUtil.printOneLine(bbPrinter, "조회기준   : " + date_sgn, false, false, false);
        printUtil.printSolidLine(bbPrinter);

        // "0" prints CUST_NM alone; any other value prefixes it with "[CUST_CD]".
        String option_CUST_CD = BonaLocalDBUtil.simpleSelectOption(activity, "DA251T0R01_09");

        // Any date other than "3" prints a balance layout. With isFilter true, each entity gets a
        // name line plus a line with A_PRE_BAL, B_PRE_BAL and BAL_AMT; with false, the name and
        // BAL_AMT share one line.
        if (!date.equals("3")) {
            if (isFilter) {
                printUtil.printOneLine(bbPrinter, "거래처", false, false, false);
                printUtil.printOneLine(bbPrinter, "상품채권", "용공채권", "채권잔액", "2", false, true, false);

                for (int i = 0; i < data.size(); i++) {
                    // isEnd is true only for the last entity (with 4 entities, at i = 3) and is
                    // passed as the fifth argument of that entity's amount line.
                    boolean isEnd = (i + 1) == data.size() ? true : false;

                    if(option_CUST_CD.equals("0")){
                        printUtil.printOneLine(bbPrinter, data.get(i).getCUST_NM(), false, false, false);
                    }else{
                        printUtil.printOneLine(bbPrinter, "[" + data.get(i).getCUST_CD() + "]" + data.get(i).getCUST_NM(), false, false, false);
                    }

                    printUtil.printOneLine(bbPrinter, data.get(i).getA_PRE_BAL(), data.get(i).getB_PRE_BAL(), data.get(i).getBAL_AMT(), false, isEnd, false);
                }

                printUtil.printOneLine(bbPrinter, data.size() + " 거래처", false, false, false);
                // Each total sums the named field over the whole list, so the three totals match
                // the three per-row columns.
                printUtil.printOneLine(bbPrinter,
                        BonaNumberUtil.getLongSum(data, "A_PRE_BAL"),
                        BonaNumberUtil.getLongSum(data, "B_PRE_BAL"),
                        BonaNumberUtil.getLongSum(data, "BAL_AMT"),
                        false, false, false
                );
            }else{
                for (int i = 0; i < data.size(); i++) {
                    boolean isEnd = (i + 1) == data.size() ? true : false;

                    if(option_CUST_CD.equals("0")){
                        printUtil.printOneLine(bbPrinter, data.get(i).getCUST_NM(), data.get(i).getBAL_AMT(), false, isEnd, false);
                    }else{
                        printUtil.printOneLine(bbPrinter, "[" + data.get(i).getCUST_CD()  + "]" + data.get(i).getCUST_NM(), data.get(i).getBAL_AMT(), false, isEnd, false);
                    }
                }

                printUtil.printOneLine(bbPrinter, data.size() + " 거래처", BonaNumberUtil.getLongSum(data, "BAL_AMT"), false, false, false);
            }
        } else {
            // For date "3", each row prints the name with JENMISU and CREDIT_AMT on one line, and
            // the count line carries the sums of those two fields.
            printUtil.printOneLine(bbPrinter, "거래처명    전미수입금  금일외상", false, true, false);

            for (int i = 0; i < data.size(); i++) {
                boolean isEnd = (i + 1) == data.size() ? true : false;

                if(option_CUST_CD.equals("0")){
                    printUtil.printOneLine(bbPrinter, data.get(i).getCUST_NM(), data.get(i).getJENMISU(), data.get(i).getCREDIT_AMT(), false, isEnd, false);
                }else{
                    printUtil.printOneLine(bbPrinter, "[" + data.get(i).getCUST_CD() + "]" + data.get(i).getCUST_NM(), data.get(i).getJENMISU(), data.get(i).getCREDIT_AMT(), false, isEnd, false);
                }
            }

            printUtil.printOneLine(bbPrinter, data.size() + " 거래처", BonaNumberUtil.getLongSum(data, "JENMISU"), BonaNumberUtil.getLongSum(data, "CREDIT_AMT"), false, false, false);
        }

        printUtil.printSolidLine(bbPrinter);

        printUtil.printAdditional(activity, bbPrinter);
    }
}
