/*
 * Prints a report comparing shipped and ordered quantities per item, with totals. Everything
 * happens in the constructor, which prints a title and a block with the issue time, staff name and
 * search period, then one of two layouts chosen by FM_FG. With FM_FG "1" each item gets a name
 * line and three box/piece pairs, and three running pairs of sums are printed at the end. Any
 * other FM_FG prints only one box/piece pair per item and its sum. The instance keeps no state
 * once constructed.
 */
package com.ixtetec.mobile.dionysos.xms.report;

import com.ixtetec.mobile.dionysos.xms.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.xms.entity.report.Entity_OutOrderCompare;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaPrintUtil;

import java.util.ArrayList;

public class printOutOrderCompare {

    /**
     * Printing starts as soon as the object is created; FM_FG must not be null because equals is
     * called on it.
     */
    public  printOutOrderCompare(
              Activity_Base                         me
            , String                                CHRG_NM
            , String                                search_period
            , BonaBXPrinterUtil                     bxPrinter
            , ArrayList<Entity_OutOrderCompare>     list_compare_fm_fg
            , String                                FM_FG)
    {

        BonaPrintUtil   printer = new BonaPrintUtil();

        printer.printTitle(bxPrinter, "출고-주문서 비교현황", false, false, false);  // 인쇄 제목

        //                             01234567890123456789012345678901
        printer.printSolidLine(bxPrinter);                                                  // _________실선______
        printer.printOneLine(bxPrinter, "발행  일시 : " + BonaDateUtil.getFormatDate(), false, false, false);
        printer.printOneLine(bxPrinter, "담      당 : " + CHRG_NM, false, false, false);
        printer.printOneLine(bxPrinter, "조회  기간 : " + search_period, false, false, false);
        printer.printSolidLine(bxPrinter);                                                  // _________실선______

        // All six sums start at zero, so an empty list still prints a total line of "0/0" pairs
        // after the headers.
        int     total_order_box_qty_sum     = 0;
        int     total_order_botl_qty_sum    = 0;
        int     total_out_box_qty_sum       = 0;
        int     total_out_botl_qty_sum      = 0;
        int     total_sum_box_qty_sum       = 0;
        int     total_sum_botl_qty_sum      = 0;

        // Only the exact string "1" selects the three-column layout; every other value, including
        // empty, gets the difference-only layout.
        if (FM_FG.equals("1") == true) {
            printer.printOneLine(bxPrinter, "품목명              (용량)(용도)", false, false, false);
            printer.printOneLine(bxPrinter, "      출고      주문      차이  ", false, false, false);
            printer.printOneLine(bxPrinter, "    (BOX/EA)  (BOX/EA)  (BOX/EA)", false, true, false);

            for( int i=0 ; i<list_compare_fm_fg.size() ; i++ ) {

                // The trailing string argument such as "1" or "2" is a layout code passed straight
                // to BonaPrintUtil, which decides the column placement.
                printer.printOneLine(bxPrinter, list_compare_fm_fg.get(i).getITM_NM()
                        , "(" + list_compare_fm_fg.get(i).getSTND() + ")"
                        , "(" + list_compare_fm_fg.get(i).getUZ_FG_NM() + ")", "1", false, false, false);

                // 출고 / 주문 / 차이 BOX / EA
                printer.printOneLine(bxPrinter, list_compare_fm_fg.get(i).getSUM_BOX_QTY()       + "/" + list_compare_fm_fg.get(i).getSUM_BOTL_QTY()
                                              , list_compare_fm_fg.get(i).getBOX_QTY()           + "/" + list_compare_fm_fg.get(i).getBOTL_QTY()
                                              , list_compare_fm_fg.get(i).getTOTAL_BOX_QTY()     + "/" + list_compare_fm_fg.get(i).getTOTAL_BOTL_QTY(), "2", false, true, false);

                // Each pair of sums follows its column, not the variable names: total_sum_* adds
                // the first column (SUM_*), total_out_* the second (BOX_QTY/BOTL_QTY), and
                // total_order_* the third (TOTAL_*).
                total_sum_box_qty_sum           += list_compare_fm_fg.get(i).getSUM_BOX_QTY();
                total_sum_botl_qty_sum          += list_compare_fm_fg.get(i).getSUM_BOTL_QTY();
                total_out_box_qty_sum           += list_compare_fm_fg.get(i).getBOX_QTY();
                total_out_botl_qty_sum          += list_compare_fm_fg.get(i).getBOTL_QTY();
                total_order_box_qty_sum         += list_compare_fm_fg.get(i).getTOTAL_BOX_QTY();
                total_order_botl_qty_sum        += list_compare_fm_fg.get(i).getTOTAL_BOTL_QTY();
            }

            printer.printOneLine(bxPrinter, "합계", false, false, false);

            // The totals are printed in the same column order as the rows. For example, two rows
            // with first-column pairs 3/2 and 1/4 give 4/6.
            printer.printOneLine(bxPrinter, total_sum_box_qty_sum    + "/" + total_sum_botl_qty_sum
                                          , total_out_box_qty_sum    + "/" + total_out_botl_qty_sum
                                          , total_order_box_qty_sum  + "/" + total_order_botl_qty_sum, "2", false, false, false);

        } else {
            printer.printOneLine(bxPrinter, "품목명                    차이  ", false, false, false);
            // The header's second line holds the size and usage labels, matching how each row
            // below puts them before the quantity pair.
            printer.printOneLine(bxPrinter, "(용량)(용도)            (BOX/EA)", false, true, false);

            for( int i=0 ; i<list_compare_fm_fg.size() ; i++) {

                printer.printOneLine(bxPrinter, list_compare_fm_fg.get(i).getITM_NM(), false, false, false);
                printer.printOneLine(bxPrinter, "(" + list_compare_fm_fg.get(i).getSTND() + ")"
                                              , "(" + list_compare_fm_fg.get(i).getUZ_FG_NM() + ")"
                                              , list_compare_fm_fg.get(i).getTOTAL_BOX_QTY()
                                              + "/" + list_compare_fm_fg.get(i).getTOTAL_BOTL_QTY(), "4", false, true, false);
                // In this layout only the TOTAL_* values are summed; the other four sums stay zero
                // and are never printed.
                total_order_box_qty_sum      += list_compare_fm_fg.get(i).getTOTAL_BOX_QTY();
                total_order_botl_qty_sum     += list_compare_fm_fg.get(i).getTOTAL_BOTL_QTY();

            }

            // An empty middle argument leaves that column blank so the total pair lines up under
            // the row quantities.
            printer.printOneLine(bxPrinter, "합계", "", total_order_box_qty_sum + "/" + total_order_botl_qty_sum,"3", false, false, false);
        }


        printer.printSolidLine(bxPrinter);


    }
}
