/*
 * Prints the retrieval section of a slip: a heading, two column-header lines, two lines per detail
 * row and two total lines, then a rule. A code-table lookup keyed by subCd decides whether a fee
 * column is shown, and a local option decides whether item codes precede names. Each detail prints
 * its three quantities on one line and its amounts on the next. Totals come from BonaNumberUtil
 * over the same list, so they cover every row that was printed.
 */
package com.ixtetec.mobile.dionysos.xms.report;

import com.ixtetec.mobile.dionysos.xms.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.xms.entity.retrv.Entity_RetrvDetail;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaPrintUtil;

import java.util.ArrayList;

public class printRetrv {

    /**
     * Creates an instance without printing anything.
     */
    public printRetrv() {
        ;
    }

    /**
     * Printing happens entirely inside this constructor; the caller supplies the detail rows and
     * the sub-code used for the fee lookup.
     */
    public printRetrv(Activity_Base me, BonaBXPrinterUtil bxPrinter, ArrayList<Entity_RetrvDetail> list_retrv_dtl_for_prt, String subCd) {

        BonaPrintUtil printer = new BonaPrintUtil();

        printer.printOneLine(bxPrinter, "[회수 내역]", false, false, false);
        //         01234567890123456789012345678901
        //        용기회수   공병회수   수수료   합계
        //        [01234]용기개수
        //        [55555]25번빈백리터

        String  str_conn1_topt  = "";

        // 수수료 표시 여부 (quotes in the code are escaped for the SQL literal)
        str_conn1_topt        =     BonaLocalDBUtil.simpleSelectOne(me, "SELECT CONN1 FROM GLOBAL_DATA_COMM_CD WHERE MAIN_CD = 'ABS010' AND SUB_CD='" + String.valueOf(subCd).replace("'", "''") + "'");

        // Option value "0" prints item names only; any other value prefixes the item code in
        // brackets, in both the header and every row.
        String  itm_cd_nm_yn  = BonaLocalDBUtil.simpleSelectOption(me, "DA251T0R01_13");// 0 품명, 그 외 코드+품명

        if(itm_cd_nm_yn.equals("0") == true){
            printer.printOneLine(bxPrinter, "품명                입   용   공", false, false, false);
        } else {
            printer.printOneLine(bxPrinter, "[코드]품명          입   용   공", false, false, false);
        }

        // Only exact "Y" adds the fee column; anything else, including an empty result from the
        // lookup, prints three amount columns.
        if(str_conn1_topt.equals("Y") == false) {
            printer.printOneLine(bxPrinter, "  용기회수   공병회수     합계  ", false, true, false);
        }else{
            printer.printOneLine(bxPrinter, "용기회수 공병회수  수수료   합계", false, true, false);
        }

        // Each row prints two lines: the item with its three quantities, then its amounts. The
        // amount line uses the same fee flag as the header so the columns line up.
        for(int i=0; i<list_retrv_dtl_for_prt.size(); i++){
            if(itm_cd_nm_yn.equals("0") == true){
                printer.printOneLine(bxPrinter
                        , list_retrv_dtl_for_prt.get(i).getLEND_ITM_NM()
                        , list_retrv_dtl_for_prt.get(i).getFULL_VES_QTY()
                        , list_retrv_dtl_for_prt.get(i).getEMPTY_VES_QTY()
                        , list_retrv_dtl_for_prt.get(i).getEMPTY_BOT_QTY(), false, false, false);
            } else {
                printer.printOneLine(bxPrinter
                        , "[" + list_retrv_dtl_for_prt.get(i).getLEND_ITM_CD() + "]" + list_retrv_dtl_for_prt.get(i).getLEND_ITM_NM()
                        , list_retrv_dtl_for_prt.get(i).getFULL_VES_QTY()
                        , list_retrv_dtl_for_prt.get(i).getEMPTY_VES_QTY()
                        , list_retrv_dtl_for_prt.get(i).getEMPTY_BOT_QTY(), false, false, false);
            }

            if(str_conn1_topt.equals("Y") == false) {
                printer.printOneLine(bxPrinter
                        , list_retrv_dtl_for_prt.get(i).getGRNT_AMT()           // 용기회수
                        , list_retrv_dtl_for_prt.get(i).getEMPTY_BOTL_GRNT_AMT()// 공병회수
                        , list_retrv_dtl_for_prt.get(i).getTOT_AMT(), false, true, false);                 // 합계
            } else {
                printer.printOneLine(bxPrinter
                        , list_retrv_dtl_for_prt.get(i).getGRNT_AMT()           // 용기회수
                        , list_retrv_dtl_for_prt.get(i).getEMPTY_BOTL_GRNT_AMT()// 공병회수
                        , list_retrv_dtl_for_prt.get(i).getFEE_AMT()            // 수수료
                        , list_retrv_dtl_for_prt.get(i).getTOT_AMT(), false, true, false);                 // 합계
            }

        }

        // Quantity totals are int sums and amount totals long sums; an empty list prints the total
        // lines with no rows above them.
        printer.printOneLine(bxPrinter
                , "회수합계 "
                , BonaNumberUtil.getIntSum(list_retrv_dtl_for_prt, "FULL_VES_QTY")
                , BonaNumberUtil.getIntSum(list_retrv_dtl_for_prt, "EMPTY_VES_QTY")
                , BonaNumberUtil.getIntSum(list_retrv_dtl_for_prt, "EMPTY_BOT_QTY")
                , true, false, false);// 합계 개수

        // The amount totals repeat the fee-flag choice so the fee total appears only when the fee
        // column was printed for the rows.
        if(str_conn1_topt.equals("Y") == false) {
        printer.printOneLine(bxPrinter
                , BonaNumberUtil.getLongSum(list_retrv_dtl_for_prt, "GRNT_AMT"),             // 용기회수 금액
                  BonaNumberUtil.getLongSum(list_retrv_dtl_for_prt, "EMPTY_BOTL_GRNT_AMT"), // 공병회수 금액
                  BonaNumberUtil.getLongSum(list_retrv_dtl_for_prt, "TOT_AMT"), true, false, false);                        // 합계 금액
        } else {
            printer.printOneLine(bxPrinter
                    , BonaNumberUtil.getLongSum(list_retrv_dtl_for_prt, "GRNT_AMT")
                    , BonaNumberUtil.getLongSum(list_retrv_dtl_for_prt, "EMPTY_BOTL_GRNT_AMT")
                    , BonaNumberUtil.getLongSum(list_retrv_dtl_for_prt, "FEE_AMT")
                    , BonaNumberUtil.getLongSum(list_retrv_dtl_for_prt, "TOT_AMT"), true, false, false);                        // 합계 금액
        }

        // The closing rule separates this section from whatever the caller prints next, such as a
        // footer.
        printer.printSolidLine(bxPrinter);
    }
}
