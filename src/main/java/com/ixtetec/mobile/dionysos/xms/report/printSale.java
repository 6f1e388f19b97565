/*
 * Prints a sales or donation receipt section for a list of sale detail rows to a printer, in the
 * order the lines appear on paper. It reads three local options once (quantity mode, name style,
 * one or two lines per item), prints a title and column headers, then prints two lines for each
 * row: an item line and an amount line. After the loop it prints a quantity subtotal and an amount
 * total row. It ends with a labelled summary block framed by a solid line. All output is produced
 * by the constructor itself; no state is kept afterwards.
 */
package com.ixtetec.mobile.dionysos.xms.report;

import com.ixtetec.mobile.dionysos.xms.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.xms.entity.sale.Entity_SaleDetail;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaPrintUtil;

import java.util.ArrayList;

/* "판매내역" 출력 클래스 */
public class printSale {

    /**
     * Creates an instance without printing anything; only the other constructor produces output.
     */
    public printSale(){ }

    /**
     * Printing happens entirely inside this constructor, so creating the object sends output to
     * the printer at once. When isDonation is false the list must hold at least one row, because
     * get(0) is read for the title.
     */
    public printSale(Activity_Base activity, BonaBXPrinterUtil printerUtil, ArrayList<Entity_SaleDetail> saleDetailArrayList, boolean isDonation) {

        BonaPrintUtil printUtil = new BonaPrintUtil();
        if (!isDonation) { //기증이 아닌 판매 내용 출력시
            // Only the first row's SAL_NO is read, so a list mixing several sale numbers still
            // shows just the first one.
            if (saleDetailArrayList.get(0).getSAL_NO()!= null){
                printUtil.printOneLine(printerUtil,"[판매 내역] [" + saleDetailArrayList.get(0).getSAL_NO()+ "]", true, false, false);
            } else {
                printUtil.printOneLine(printerUtil, "[판매 내역]", false, false, false);
            }
        } else {
            printUtil.printOneLine(printerUtil,"[기증 내역]", false, false, false);
        }
        // Each option is compared only against "0"; any other value takes the else branch
        // throughout the method. For example, "1" for DA251T0R01_05 selects EA mode.
        String qtyTypeSetting = BonaLocalDBUtil.simpleSelectOption(activity,"DA251T0R01_05");
        String itemSize = BonaLocalDBUtil.simpleSelectOption(activity,"DA251T0R01_11");
        String itemLine = BonaLocalDBUtil.simpleSelectOption(activity,"PRINT_TWO_LINE");

        // Both header variants are eight characters long, because the short-name label is padded
        // with spaces.
        String itemLabel = "";
        if (itemSize.equals("0")) {
            itemLabel = "품명      ";
        } else {
            itemLabel = "[코드]품명";
        }

        // Box mode adds separate BOX and EA columns. EA mode adds one combined quantity column,
        // which matches the single quantity argument passed per row below.
        if (qtyTypeSetting.equals("0")) { //박스/병
            itemLabel = itemLabel + "     용량    BOX   EA";
            printUtil.printOneLine(printerUtil, itemLabel, false, false, false);
        } else { // EA
            itemLabel = itemLabel + "         용량 수량(EA)";
            printUtil.printOneLine(printerUtil, itemLabel, false, false, false);
        }

        // This header describes the amount line printed under every item line in the loop.
        printUtil.printOneLine(printerUtil, " 공급가  부가세  보증금    합계 ", false, true, false);

        // 합계수량
        int tempAllEaQty = 0;

        // Rows are printed in list order, each as an item line followed by an amount line.
        for (int i = 0; i < saleDetailArrayList.size(); i++) {

            if (qtyTypeSetting.equals("0")) { //박스/병

                if (itemSize.equals("0")) { // 짧은명칭

                    if (itemLine.equals("0")) { // 한줄출력
                        printUtil.printOneLine(printerUtil,
                                saleDetailArrayList.get(i).getITM_NM(),
                                saleDetailArrayList.get(i).getSTND(),
                                saleDetailArrayList.get(i).getBOX_QTY(),
                                saleDetailArrayList.get(i).getBOTL_QTY(),
                                false, false, false);
                    } else { // 두줄로 출력
                        printUtil.printSaleTwoLine(printerUtil,
                                saleDetailArrayList.get(i).getITM_NM(),
                                saleDetailArrayList.get(i).getSTND(),
                                saleDetailArrayList.get(i).getBOX_QTY(),
                                saleDetailArrayList.get(i).getBOTL_QTY(),
                                false, false, false);
                    }
                } else { // 긴명칭

                    if (itemLine.equals("0")) { // 한줄출력
                        printUtil.printOneLine(printerUtil,
                                "[" + saleDetailArrayList.get(i).getITM_CD() + "]" + saleDetailArrayList.get(i).getITM_NM(),
                                saleDetailArrayList.get(i).getSTND(),
                                saleDetailArrayList.get(i).getBOX_QTY(),
                                saleDetailArrayList.get(i).getBOTL_QTY(),
                                false, false, false);
                    } else { // 두줄로 출력
                        printUtil.printSaleTwoLine(printerUtil,
                                "[" + saleDetailArrayList.get(i).getITM_CD() + "]" + saleDetailArrayList.get(i).getITM_NM(),
                                saleDetailArrayList.get(i).getSTND(),
                                saleDetailArrayList.get(i).getBOX_QTY(),
                                saleDetailArrayList.get(i).getBOTL_QTY(),
                                false, false, false);
                    }
                }
            } else { // EA

                // Converts boxes to single units using the per-box count. For example, BOTL_QTY 5,
                // OBTIN_QTY 20 and BOX_QTY 3 give 5 + 20 * 3 = 65.
                int tempEaQty = saleDetailArrayList.get(i).getBOTL_QTY() + (saleDetailArrayList.get(i).getOBTIN_QTY() * saleDetailArrayList.get(i).getBOX_QTY());
                // The running total is kept only in EA mode; box mode sums its columns after the
                // loop instead.
                tempAllEaQty = tempAllEaQty + tempEaQty;
                if (itemSize.equals("0")) { // 짧은명칭

                    if (itemLine.equals("0")) { // 한줄출력

                        printUtil.printOneLine(printerUtil,
                                saleDetailArrayList.get(i).getITM_NM(),
                                saleDetailArrayList.get(i).getSTND(),
                                tempEaQty,
                                false, false, false);
                    } else { // 두줄로 출력
                        printUtil.printSaleTwoLine(printerUtil,
                                saleDetailArrayList.get(i).getITM_NM(),
                                saleDetailArrayList.get(i).getSTND(),
                                tempEaQty,
                                false, false, false);
                    }
                } else { // 긴명칭

                    if (itemLine.equals("0")) { // 한줄출력

                        printUtil.printOneLine(printerUtil,
                                "[" + saleDetailArrayList.get(i).getITM_CD() + "]" + saleDetailArrayList.get(i).getITM_NM(),
                                saleDetailArrayList.get(i).getSTND(),
                                tempEaQty,
                                false, false, false);
                    } else { // 두줄로 출력
                        printUtil.printSaleTwoLine(printerUtil,
                                "[" + saleDetailArrayList.get(i).getITM_CD() + "]" + saleDetailArrayList.get(i).getITM_NM(),
                                saleDetailArrayList.get(i).getSTND(),
                                tempEaQty,
                                false, false, false);
                    }
                }
            }

            // The per-row deposit column shows GRNT_AMT. The deposit total further down is built
            // from VES_GRNT_AMT and EMPTY_BOT_GRNT_AMT.
            printUtil.printOneLine(printerUtil,
                    saleDetailArrayList.get(i).getSUPP_AMT(),
                    saleDetailArrayList.get(i).getVAT_AMT(),
                    saleDetailArrayList.get(i).getGRNT_AMT(),
                    saleDetailArrayList.get(i).getTOT_AMT(),
                    false, true, false);
        }

        if (qtyTypeSetting.equals("0")) { //박스/병

            // The bracketed number is the count of rows, not a quantity. The box and bottle sums
            // are taken by field name over the whole list.
            printUtil.printOneLine(printerUtil, "매출소계 [" + saleDetailArrayList.size() + "]",
                    BonaNumberUtil.getIntSum(saleDetailArrayList, "BOX_QTY"),
                    BonaNumberUtil.getIntSum(saleDetailArrayList, "BOTL_QTY"),
                    true, false, false);
        } else { // EA

            // Uses the total accumulated in the loop, so the subtotal equals the sum of the EA
            // values printed per row.
            printUtil.printOneLine(printerUtil, "매출소계 [" + saleDetailArrayList.size() + "]",
                    tempAllEaQty,
                    true, false, false);
        }

        // Each total is summed over every row by field name into a long.
        long SUM_AMT = BonaNumberUtil.getLongSum(saleDetailArrayList, "SUPP_AMT");
        long VAT_AMT = BonaNumberUtil.getLongSum(saleDetailArrayList, "VAT_AMT");
        long VES_GRNT_AMT = BonaNumberUtil.getLongSum(saleDetailArrayList, "VES_GRNT_AMT");
        long EMPTY_BOT_GRNT_AMT = BonaNumberUtil.getLongSum(saleDetailArrayList, "EMPTY_BOT_GRNT_AMT");
        long TOT_AMT = BonaNumberUtil.getLongSum(saleDetailArrayList, "TOT_AMT");

        // 보증금 소계 : 용기보증금 + 공병보증금
        long GRNT_SUM_AMT = VES_GRNT_AMT + EMPTY_BOT_GRNT_AMT;

        // The deposit column here is the sum of the two deposit kinds, not a sum of the per-row
        // GRNT_AMT values.
        printUtil.printOneLine(printerUtil, SUM_AMT, VAT_AMT, GRNT_SUM_AMT, TOT_AMT, true, false, false);

        printUtil.printSolidLine(printerUtil);

        // Sales subtotal is derived as SUM_AMT + VAT_AMT; for example, 100000 + 10000 prints
        // 110000. The grand total is the summed TOT_AMT and is not recomputed from the other
        // figures.
        printUtil.printOneLine(printerUtil, "공  급  가 : ", SUM_AMT, false, false, false);
        printUtil.printOneLine(printerUtil, "부  가  세 : ", VAT_AMT, false, false, false);
        printUtil.printOneLine(printerUtil, "매출  소계 : ", SUM_AMT + VAT_AMT, false, true, false);
        printUtil.printOneLine(printerUtil, "용기보증금 : ", VES_GRNT_AMT, false, false, false);
        printUtil.printOneLine(printerUtil, "공병보증금 : ", EMPTY_BOT_GRNT_AMT, false, false, false);
        printUtil.printOneLine(printerUtil, "보증금소계 : ", GRNT_SUM_AMT, false, true, false);
        printUtil.printOneLine(printerUtil, "매출  총계 : ", TOT_AMT, false, false, false);
        printUtil.printSolidLine(printerUtil);
    }
}
