/*
 * Prints a sales ledger to a receipt printer as a side effect of construction: a header with the
 * period and customer text, then one of two layouts chosen by option, then the trailing block from
 * printAdditional. The list is read by position. Row 0 supplies only the opening balance, and the
 * rows from index 1 on are walked in order, so they must arrive sorted by SAL_DT and SAL_DT_MONTH
 * for the group breaks to line up. Inside the loop, a date header opens each run of equal SAL_DT
 * and item lines follow it. Daily and monthly subtotal blocks close each run when the next row's
 * key changes, and a grand total with the last row's balance ends the body.
 */
package com.ixtetec.mobile.dionysos.xms.report;

import com.ixtetec.mobile.dionysos.xms.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.xms.entity.report.Entity_DA251T0I52;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaPrintUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaStringUtil;

import java.util.ArrayList;

public class printDA251T0I52 {

    /**
     * The list must hold at least one row, because list.get(0) is read in either layout; with only
     * that row the loop body never runs and the grand total's balance column shows row 0's
     * balance.
     */
    public printDA251T0I52(Activity_Base activity, String fg, String per, BonaBXPrinterUtil printer, ArrayList<Entity_DA251T0I52> list, boolean option) {
        BonaPrintUtil bonaPrintUtil = new BonaPrintUtil();

        bonaPrintUtil.printTitle(printer, "매출원장", false, false, false);
        bonaPrintUtil.printSolidLine(printer);
        bonaPrintUtil.printOneLine(printer, "조회기간   : " + per, false, false, false);
        bonaPrintUtil.printOneLine(printer, "매출처     : " + fg, false, false, false);

        // Fetched once and compared with "0" for every item line: "0" prints the item name alone,
        // and any other value prefixes the item code in brackets.
        String user1st = BonaLocalDBUtil.simpleSelectOption(activity,"DA251T0R01_11");
        // Row 0 carries the previous-day balance; detail rows start at index 1.
        if (option == true) {
            bonaPrintUtil.printOneLine(printer, "출력기준   : 기본", false, true, false);
            bonaPrintUtil.printOneLine(printer, "전일채권   : ", list.get(0).getBAL_AMT(), false, true, false);
            bonaPrintUtil.printOneLine(printer, "품목","BOX    EA", false, false,false);
            bonaPrintUtil.printOneLine(printer, "  매출액     입금액", "채권잔액",  false, false,false);

            for (int i = 1 ; i < list.size() ; i++) {

                // The || short-circuits at the first detail row, so row 0 is never compared; after
                // that, a header prints only when the date differs from the previous row's. For
                // dates A, A, B at rows 1 to 3, headers print at rows 1 and 3.
                if (i == 1 || i != 1 && (list.get(i).getSAL_DT().equals(list.get(i-1).getSAL_DT())) != true) {
                    bonaPrintUtil.printOneLine(printer, "일자 : ", BonaDateUtil.stringToFormatDate(list.get(i).getSAL_DT()), false, false, true);
                }

                String itm_nm = user1st.equals("0") ? list.get(i).getITM_NM() : "[" + list.get(i).getITM_CD() + "]" + list.get(i).getITM_NM();
                // When code and name are both empty strings the bracketed form collapses to "[]";
                // it is blanked so the next check skips the item line, while the date header and
                // subtotals for that row still print.
                if (itm_nm.equals("[]"))itm_nm="";
                if (itm_nm.equals("") != true)
                    bonaPrintUtil.printOneLine(printer, itm_nm,
                        BonaStringUtil.leftFill("" + list.get(i).getBOX_QTY(), " ", 5) + BonaStringUtil.leftFill("" +list.get(i).getBOTL_QTY(), " ", 5),  false, false,false);

                // Mirror of the header test, looking ahead: the daily block prints when this is
                // the last row or the next row has another date, and the last-row test keeps
                // list.get(i+1) from running past the end. With dates A, A, B at rows 1 to 3,
                // blocks print after rows 2 and 3.
                if (i == list.size()-1 || i != list.size()-1 && (list.get(i).getSAL_DT().equals(list.get(i+1).getSAL_DT())) != true) {
                    // The quantity subtotals pass SAL_DT and this row's date as the group key, so
                    // the block can be printed from whichever row ends the group; each count is
                    // left-padded to five characters to sit under the two-column quantity heading.
                    bonaPrintUtil.printOneLine(printer, "["+BonaDateUtil.stringToFormatDate(list.get(i).getSAL_DT())+" 일계]",
                            BonaStringUtil.leftFill("" + BonaNumberUtil.getIntSum(list,"BOX_QTY","SAL_DT",list.get(i).getSAL_DT()), " ", 5) +
                                    BonaStringUtil.leftFill("" + BonaNumberUtil.getIntSum(list,"BOTL_QTY","SAL_DT",list.get(i).getSAL_DT()), " ", 5), true, false, false);
                    // The balance column takes this row's BAL_AMT rather than a sum, so it shows
                    // the balance as of the last row of the day.
                    bonaPrintUtil.printOneLine(printer, BonaNumberUtil.getLongSum(list, "TOT_AMT", "SAL_DT", list.get(i).getSAL_DT()), BonaNumberUtil.getLongSum(list, "PAY_AMT", "SAL_DT", list.get(i).getSAL_DT()), list.get(i).getBAL_AMT(), true, true, false);
                }
                // Tested after the daily block, so when a month ends on a day's last row both
                // subtotals print, daily first.
                if (i == list.size()-1 || i != list.size()-1 && (list.get(i).getSAL_DT_MONTH().equals(list.get(i+1).getSAL_DT_MONTH())) != true) {
                    // The label cuts SAL_DT_MONTH at positions 4 and 6, so the value needs at
                    // least six characters; a six-character value prints as its first four
                    // characters, a hyphen, then its last two.
                    bonaPrintUtil.printOneLine(printer, "["+list.get(i).getSAL_DT_MONTH().substring(0,4)+"-"+list.get(i).getSAL_DT_MONTH().substring(4,6)+" 월계]",
                            BonaStringUtil.leftFill("" + BonaNumberUtil.getIntSum(list,"BOX_QTY","SAL_DT_MONTH",list.get(i).getSAL_DT_MONTH()), " ", 5) +
                                    BonaStringUtil.leftFill("" + BonaNumberUtil.getIntSum(list,"BOTL_QTY","SAL_DT_MONTH",list.get(i).getSAL_DT_MONTH()), " ", 5), true, false, false);
                    bonaPrintUtil.printOneLine(printer, BonaNumberUtil.getLongSum(list, "TOT_AMT", "SAL_DT_MONTH", list.get(i).getSAL_DT_MONTH()), BonaNumberUtil.getLongSum(list, "PAY_AMT", "SAL_DT_MONTH", list.get(i).getSAL_DT_MONTH()), list.get(i).getBAL_AMT(), true, true, false);
                }
            }

            // The grand total calls the key-less overloads on the whole list, which is passed
            // including row 0, and takes its balance from the last row.
            bonaPrintUtil.printOneLine(printer, "[총계]",
                    BonaStringUtil.leftFill("" +  BonaNumberUtil.getIntSum(list, "BOX_QTY"), " ", 5) + BonaStringUtil.leftFill("" + BonaNumberUtil.getIntSum(list, "BOTL_QTY"), " ", 5), true, false, false);
            bonaPrintUtil.printOneLine(printer, BonaNumberUtil.getLongSum(list, "TOT_AMT"), BonaNumberUtil.getLongSum(list, "PAY_AMT"), list.get(list.size()-1).getBAL_AMT(), true, true, false);
        } else if (option == false) {
            // The detailed layout keeps the same loop and group tests but prints two amount lines
            // per subtotal instead of one.
            bonaPrintUtil.printOneLine(printer, "출력기준   : 상세", false, true, false);
            bonaPrintUtil.printOneLine(printer, "전일채권   : ", list.get(0).getBAL_AMT(), false, true, false);
            bonaPrintUtil.printOneLine(printer, "품목","BOX    EA", false, false, false);
            bonaPrintUtil.printOneLine(printer, " 공급가  부가세  보증금   합계  ", true, false,false);
            bonaPrintUtil.printOneLine(printer, "  현금    카드    회수    기타  ", true, false,false);

            for (int i = 1 ; i < list.size() ; i++) {
                if (i == 1 || i != 1 && (list.get(i).getSAL_DT().equals(list.get(i-1).getSAL_DT())) != true) {
                    bonaPrintUtil.printOneLine(printer, "일자 : ", BonaDateUtil.stringToFormatDate(list.get(i).getSAL_DT()), false, false, true);
                }
                String itm_nm = user1st.equals("0") ? list.get(i).getITM_NM() : "[" + list.get(i).getITM_CD() + "]" + list.get(i).getITM_NM();
                if (itm_nm.equals("[]"))itm_nm="";
                if (itm_nm.equals("") != true)
                    bonaPrintUtil.printOneLine(printer, itm_nm,
                    BonaStringUtil.leftFill("" +list.get(i).getBOX_QTY(), " ", 5) + BonaStringUtil.leftFill("" + list.get(i).getBOTL_QTY(), " ", 5),  false, false,false);

                if (i == list.size()-1 || i != list.size()-1 && (list.get(i).getSAL_DT().equals(list.get(i+1).getSAL_DT())) != true) {
                    bonaPrintUtil.printOneLine(printer, "["+BonaDateUtil.stringToFormatDate(list.get(i).getSAL_DT())+" 일계]",
                            BonaStringUtil.leftFill("" + BonaNumberUtil.getIntSum(list,"BOX_QTY","SAL_DT",list.get(i).getSAL_DT()), " ", 5) +
                                    BonaStringUtil.leftFill("" + BonaNumberUtil.getIntSum(list,"BOTL_QTY","SAL_DT",list.get(i).getSAL_DT()), " ", 5), true, false, false);
                    // The first amount line holds SUPP_AMT, VAT_AMT, a third column built from the
                    // VES_FG00 and VES_FG10 sums, and TOT_AMT; the second holds CASH_AMT,
                    // CARD_AMT, ETC_AMT and PAY_AMT.
                    bonaPrintUtil.printOneLine(printer, BonaNumberUtil.getLongSum(list, "SUPP_AMT", "SAL_DT", list.get(i).getSAL_DT()),
                            BonaNumberUtil.getLongSum(list, "VAT_AMT", "SAL_DT", list.get(i).getSAL_DT()),
                            BonaNumberUtil.getLongSum(list, "VES_FG00", "SAL_DT", list.get(i).getSAL_DT()) + BonaNumberUtil.getLongSum(list, "VES_FG10", "SAL_DT", list.get(i).getSAL_DT()),
                            BonaNumberUtil.getLongSum(list, "TOT_AMT", "SAL_DT", list.get(i).getSAL_DT()),
                            true, false, false);
                    bonaPrintUtil.printOneLine(printer, BonaNumberUtil.getLongSum(list, "CASH_AMT", "SAL_DT", list.get(i).getSAL_DT()),
                            BonaNumberUtil.getLongSum(list, "CARD_AMT", "SAL_DT", list.get(i).getSAL_DT()),
                            BonaNumberUtil.getLongSum(list, "ETC_AMT", "SAL_DT", list.get(i).getSAL_DT()),
                            BonaNumberUtil.getLongSum(list, "PAY_AMT", "SAL_DT", list.get(i).getSAL_DT()),
                            true, true, false);

                }
                if (i == list.size()-1 || i != list.size()-1 && (list.get(i).getSAL_DT_MONTH().equals(list.get(i+1).getSAL_DT_MONTH())) != true) {
                    bonaPrintUtil.printOneLine(printer, "["+list.get(i).getSAL_DT_MONTH().substring(0,4)+"-"+list.get(i).getSAL_DT_MONTH().substring(4,6)+" 월계]",
                            BonaStringUtil.leftFill("" + BonaNumberUtil.getIntSum(list,"BOX_QTY","SAL_DT_MONTH",list.get(i).getSAL_DT_MONTH()), " ", 5) +
                                    BonaStringUtil.leftFill("" + BonaNumberUtil.getIntSum(list,"BOTL_QTY","SAL_DT_MONTH",list.get(i).getSAL_DT_MONTH()), " ", 5), true, false, false);
                    bonaPrintUtil.printOneLine(printer, BonaNumberUtil.getLongSum(list, "SUPP_AMT", "SAL_DT_MONTH", list.get(i).getSAL_DT_MONTH()),
                            BonaNumberUtil.getLongSum(list, "VAT_AMT", "SAL_DT_MONTH", list.get(i).getSAL_DT_MONTH()),
                            BonaNumberUtil.getLongSum(list, "VES_FG00", "SAL_DT_MONTH", list.get(i).getSAL_DT_MONTH()) + BonaNumberUtil.getLongSum(list, "VES_FG10", "SAL_DT_MONTH", list.get(i).getSAL_DT_MONTH()),
                            BonaNumberUtil.getLongSum(list, "TOT_AMT", "SAL_DT_MONTH", list.get(i).getSAL_DT_MONTH()),
                            true, false, false);
                    bonaPrintUtil.printOneLine(printer, BonaNumberUtil.getLongSum(list, "CASH_AMT", "SAL_DT_MONTH", list.get(i).getSAL_DT_MONTH()),
                            BonaNumberUtil.getLongSum(list, "CARD_AMT", "SAL_DT_MONTH", list.get(i).getSAL_DT_MONTH()),
                            BonaNumberUtil.getLongSum(list, "ETC_AMT", "SAL_DT_MONTH", list.get(i).getSAL_DT_MONTH()),
                            BonaNumberUtil.getLongSum(list, "PAY_AMT", "SAL_DT_MONTH", list.get(i).getSAL_DT_MONTH()),
                            true, true, false);
                }
            }

            bonaPrintUtil.printOneLine(printer, "[총계]",
                    BonaStringUtil.leftFill("" +  BonaNumberUtil.getIntSum(list, "BOX_QTY"), " ", 5) + BonaStringUtil.leftFill("" + BonaNumberUtil.getIntSum(list, "BOTL_QTY"), " ", 5), true, false, false);
            // The grand totals keep the subtotals' column order, summed over the whole list
            // without a key.
            bonaPrintUtil.printOneLine(printer, BonaNumberUtil.getLongSum(list, "SUPP_AMT"),
                    BonaNumberUtil.getLongSum(list, "VAT_AMT"),
                    BonaNumberUtil.getLongSum(list, "VES_FG00") + BonaNumberUtil.getLongSum(list, "VES_FG10"),
                    BonaNumberUtil.getLongSum(list, "TOT_AMT"),
                    true, false, false);
            bonaPrintUtil.printOneLine(printer, BonaNumberUtil.getLongSum(list, "CASH_AMT"),
                    BonaNumberUtil.getLongSum(list, "CARD_AMT"),
                    BonaNumberUtil.getLongSum(list, "ETC_AMT"),
                    BonaNumberUtil.getLongSum(list, "PAY_AMT"),
                    true, true, false);
        }
        // Runs after whichever layout printed; option is a boolean, so one of the two branches
        // always runs first.
        bonaPrintUtil.printAdditional(activity,printer);
    }
}
