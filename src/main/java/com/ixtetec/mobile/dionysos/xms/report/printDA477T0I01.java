/*
 * Prints an empty container and bottle collection report from the constructor, so building an
 * instance triggers the printing. Header fields come from the header attributes of the main data
 * manager. The header FG value chooses the body source: with "1" it walks the sub data manager's
 * rows as lend items, and otherwise it walks the supplied customer group list. Each body row
 * prints a name-and-quantity line and then an amounts line, and a count line and an amounts totals
 * line close the body before printAdditional adds trailing output.
 */
package com.ixtetec.mobile.dionysos.xms.report;

import com.ixtetec.mobile.dionysos.xms.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.xms.entity.report.Entity_DA477T0I01_02_Group;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaPrintUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaStringUtil;

import java.util.ArrayList;

public class printDA477T0I01 {

    public printDA477T0I01(Activity_Base activity, BonaBXPrinterUtil printer, BonaJsonManager mActivity_MainDataManager, BonaJsonManager mActivity_SubDataManager, ArrayList<Entity_DA477T0I01_02_Group> group) {
        String charg = "[" + mActivity_MainDataManager.getHeaderAttributeToString("SAL_CHRG_CD") + "]" + mActivity_MainDataManager.getHeaderAttributeToString("SAL_CHRG_NM");
        // When the header code or name contains a comma, the combined "[code]name" text is
        // replaced by "전체" instead of printing the raw multi-value string.
        if (charg.indexOf(",") != -1)
            charg = "전체";
        // Two separate options control code prefixes, and for both a value of "0" means the name
        // is printed alone. DA251T0R01_13 applies to lend item names in the FG "1" branch, and
        // DA251T0R01_09 applies to customer names in the other branch.
        String CUST_CD_OPTION = BonaLocalDBUtil.simpleSelectOption(activity, "DA251T0R01_09");
        String lend_cd = BonaLocalDBUtil.simpleSelectOption(activity, "DA251T0R01_13");
        String date = BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate());
        // This takes characters 2–3, 4–5 and 6–7 of SDT and of EDT, so an eight-character value
        // ABCDEFGH becomes CD-EF-GH and the period reads CD-EF-GH~ followed by the same slice of
        // EDT. If either header value is shorter than eight characters, substring throws
        // StringIndexOutOfBoundsException, and each attribute is fetched again for every slice.
        String Updt_dt = mActivity_MainDataManager.getHeaderAttributeToString("SDT").substring(2, 4) + "-" + mActivity_MainDataManager.getHeaderAttributeToString("SDT").substring(4, 6) + "-" +
                mActivity_MainDataManager.getHeaderAttributeToString("SDT").substring(6, 8) + "~" + mActivity_MainDataManager.getHeaderAttributeToString("EDT").substring(2, 4) + "-" + mActivity_MainDataManager.getHeaderAttributeToString("EDT").substring(4, 6) + "-" +
                mActivity_MainDataManager.getHeaderAttributeToString("EDT").substring(6, 8);
        BonaPrintUtil bonaPrintUtil = new BonaPrintUtil();
        bonaPrintUtil.printTitle(printer, "용기공병 회수현황", false, false, false);
        bonaPrintUtil.printSolidLine(printer);
        bonaPrintUtil.printOneLine(printer, "발행일시   : " + date, false, false, false);
        bonaPrintUtil.printOneLine(printer, "담당       : " + charg, false, false, false);
        bonaPrintUtil.printOneLine(printer, "조회기간   : " + Updt_dt, false, false, false);
        bonaPrintUtil.printOneLine(printer, "집계내용   : " + mActivity_MainDataManager.getHeaderAttributeToString("FG_NM"), false, false, false);
        bonaPrintUtil.printSolidLine(printer);
        // Any FG value other than "1", including an empty one, selects the customer group branch.
        if (mActivity_MainDataManager.getHeaderAttributeToString("FG").equals("1")) {
            bonaPrintUtil.printOneLine(printer, lend_cd.equals("0") ? "용기공병 명" : "[코드]용기공병 명", "  입  용  공", false, false, false);
            bonaPrintUtil.printOneLine(printer, "  용기    공병   수수료   합계  ", false, true, false);
            // setRowPosition has to run before the row reads, because those getters take no row
            // index and read whichever row is current.
            for (int i = 0; i < mActivity_SubDataManager.getRowCount(); i++) {
                mActivity_SubDataManager.setRowPosition(i);
                if (lend_cd.equals("0")) {
                    // Each of the three quantities is left-filled with spaces to width 4 and then
                    // joined, so they line up in four-character columns under the "  입  용  공"
                    // heading.
                    bonaPrintUtil.printOneLine(printer, mActivity_SubDataManager.getRowAttributeToString("LEND_ITM_NM"),
                            BonaStringUtil.leftFill("" + mActivity_SubDataManager.getRowAttributeToInt("FULL_VES_QTY"), " ", 4) +
                                    BonaStringUtil.leftFill("" + mActivity_SubDataManager.getRowAttributeToInt("EMPTY_BOX_QTY"), " ", 4) +
                                    BonaStringUtil.leftFill("" + mActivity_SubDataManager.getRowAttributeToInt("EMPTY_BOT_QTY"), " ", 4), false, false, false);
                } else {
                    bonaPrintUtil.printOneLine(printer, "[" + mActivity_SubDataManager.getRowAttributeToString("LEND_ITM_CD") + "]" + mActivity_SubDataManager.getRowAttributeToString("LEND_ITM_NM"),
                            BonaStringUtil.leftFill("" + mActivity_SubDataManager.getRowAttributeToInt("FULL_VES_QTY"), " ", 4) +
                                    BonaStringUtil.leftFill("" + mActivity_SubDataManager.getRowAttributeToInt("EMPTY_BOX_QTY"), " ", 4) +
                                    BonaStringUtil.leftFill("" + mActivity_SubDataManager.getRowAttributeToInt("EMPTY_BOT_QTY"), " ", 4), false, false, false);
                }
                // The second line for each item carries four amounts, which matches the
                // four-column heading printed before the loop.
                bonaPrintUtil.printOneLine(printer, mActivity_SubDataManager.getRowAttributeToLong("VES_GRNT_AMT").longValue(), mActivity_SubDataManager.getRowAttributeToLong("B_GRNT").longValue(), mActivity_SubDataManager.getRowAttributeToLong("FEE_AMT").longValue(), mActivity_SubDataManager.getRowAttributeToLong("TOT_AMT").longValue(), false, true, false);
            }
            // Totals for this branch come from the sub data manager's own getIntSum and
            // getLongSum, using the same field names that are read for each row.
            bonaPrintUtil.printOneLine(printer, "품목수   : " + mActivity_SubDataManager.getRowCount(), BonaStringUtil.leftFill("" + mActivity_SubDataManager.getIntSum("FULL_VES_QTY"), " ", 4) +
                    BonaStringUtil.leftFill("" + mActivity_SubDataManager.getIntSum("EMPTY_BOX_QTY"), " ", 4) +
                    BonaStringUtil.leftFill("" + mActivity_SubDataManager.getIntSum("EMPTY_BOT_QTY"), " ", 4), true, false, false);
            bonaPrintUtil.printOneLine(printer, mActivity_SubDataManager.getLongSum("VES_GRNT_AMT"), mActivity_SubDataManager.getLongSum("B_GRNT"), mActivity_SubDataManager.getLongSum("FEE_AMT"), mActivity_SubDataManager.getLongSum("TOT_AMT"), true, true, false);
        } else {
            if (CUST_CD_OPTION.equals("0")) {
                bonaPrintUtil.printOneLine(printer, "거래처명", "  입  용  공", false, false, false);
            } else {
                bonaPrintUtil.printOneLine(printer, "[코드]거래처명", "  입  용  공", false, false, false);
            }
            bonaPrintUtil.printOneLine(printer, "  보증금      수수료      합계  ", false, true, false);
            // Unlike the item branch, rows come from the group entity list, and only three amounts
            // are printed for each customer, under the three amount columns of the heading.
            for (int i = 0; i < group.size(); i++) {
                if (CUST_CD_OPTION.equals("0")) {
                    bonaPrintUtil.printOneLine(printer, group.get(i).getCUST_NM(),
                            BonaStringUtil.leftFill("" + group.get(i).getFULL_VES_QTY(), " ", 4) +
                                    BonaStringUtil.leftFill("" + group.get(i).getEMPTY_VES_QTY(), " ", 4) +
                                    BonaStringUtil.leftFill("" + group.get(i).getEMPTY_BOT_QTY(), " ", 4), false, false, false);
                } else {
                    bonaPrintUtil.printOneLine(printer, "[" + group.get(i).getCUST_CD() + "]" + group.get(i).getCUST_NM(),
                            BonaStringUtil.leftFill("" + group.get(i).getFULL_VES_QTY(), " ", 4) +
                                    BonaStringUtil.leftFill("" + group.get(i).getEMPTY_VES_QTY(), " ", 4) +
                                    BonaStringUtil.leftFill("" + group.get(i).getEMPTY_BOT_QTY(), " ", 4), false, false, false);
                }
                bonaPrintUtil.printOneLine(printer, group.get(i).getRETRV_AMT(), group.get(i).getFEE_AMT(), group.get(i).getTOT_AMT(), false, true, false);
            }
            // Quantity totals here use BonaNumberUtil.getLongSum on the group list with string
            // field names. The middle column sums EMPTY_VES_QTY, which matches the getter used for
            // each row and not the EMPTY_BOX_QTY field of the item branch.
            bonaPrintUtil.printOneLine(printer, "거래처수   : " + group.size(), BonaStringUtil.leftFill("" + BonaNumberUtil.getLongSum(group, "FULL_VES_QTY"), " ", 4) +
                    BonaStringUtil.leftFill("" + BonaNumberUtil.getLongSum(group, "EMPTY_VES_QTY"), " ", 4) +
                    BonaStringUtil.leftFill("" + BonaNumberUtil.getLongSum(group, "EMPTY_BOT_QTY"), " ", 4), true, false, false);
            bonaPrintUtil.printOneLine(printer, BonaNumberUtil.getLongSum(group, "RETRV_AMT"), BonaNumberUtil.getLongSum(group, "FEE_AMT"), BonaNumberUtil.getLongSum(group, "TOT_AMT"), true, true, false);
        }
        // Both branches end here, and unlike printDA315T0I01 no closing solid line is printed
        // before this call.
        bonaPrintUtil.printAdditional(activity, printer);
    }

}
