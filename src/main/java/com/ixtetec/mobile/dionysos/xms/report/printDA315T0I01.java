/*
 * Prints a card deposit inquiry slip, and it does all of its work in the constructor, so creating
 * an instance is what prints it. It writes a title and a header block from the passed sales rep
 * name, category and query date. Then come the column headings, then one or two lines per entity
 * row, then totals over the whole list, with solid lines between sections. The local option
 * DA251T0R01_09 and whether gubun equals "전체" decide the layout, and the headings and every row
 * follow the same two choices so the columns stay aligned.
 */
package com.ixtetec.mobile.dionysos.xms.report;

import com.ixtetec.mobile.dionysos.xms.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.xms.entity.report.Entity_DA315T0I01;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaPrintUtil;

import java.util.ArrayList;

public class printDA315T0I01 {

    public printDA315T0I01(Activity_Base activity, String name, String gubun, String date, BonaBXPrinterUtil printer, ArrayList<Entity_DA315T0I01> list) {
        BonaPrintUtil bonaPrintUtil = new BonaPrintUtil();
        bonaPrintUtil.printTitle(printer, "카드입금 조회", false, false, false);
        bonaPrintUtil.printSolidLine(printer);
        bonaPrintUtil.printOneLine(printer, "내      용 : " + gubun, false, false, false);
        bonaPrintUtil.printOneLine(printer, "발행  일시 : " + BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate()), false, false, false);
        bonaPrintUtil.printOneLine(printer, "영업  담당 : " + name, false, false, false);
        bonaPrintUtil.printOneLine(printer, "조회  일자 : " + date, false, false, false);
        bonaPrintUtil.printSolidLine(printer);
        // The option is read once before the loop and reused for the heading and for every row. A
        // value of "0" prints customer names alone, and any other value puts the bracketed
        // customer code in front of them.
        String CUST_CD_OPTION = BonaLocalDBUtil.simpleSelectOption(activity, "DA251T0R01_09");
        if(CUST_CD_OPTION.equals("0")) {
            bonaPrintUtil.printOneLine(printer, "매출처명", false, false, false);
        } else {
            bonaPrintUtil.printOneLine(printer, "[코드]매출처명", false, false, false);
        }
        bonaPrintUtil.printOneLine(printer, "카드종류   공급가  부가세   합계", false, false, false);
        // Only the "전체" layout gets this second heading line, which matches the extra line per row
        // and the extra totals line printed below.
        if(gubun.equals("전체")) {
            bonaPrintUtil.printOneLine(printer, "         비주류  회수금   수수료", false, false, false);
        }
        bonaPrintUtil.printSolidLine(printer);
        String acctName;
        for(int i = 0; i < list.size(); i++) {
            if(CUST_CD_OPTION.equals("0")) {
                bonaPrintUtil.printOneLine(printer, list.get(i).getCUST_NM(), false, false, false);
            } else {
                bonaPrintUtil.printOneLine(printer, "["+list.get(i).getCUST_CD()+"]"+list.get(i).getCUST_NM(), false, false, false);
            }
            // Credit flags "2" and "4" replace the account name with fixed labels, and any other
            // flag falls back to the row's ACCT_NM.
            if(list.get(i).getCRDT_FG().equals("2")) {
                acctName = "외상결제";
            } else if(list.get(i).getCRDT_FG().equals("4")){
                acctName = "외상수금";
            } else {
                acctName = list.get(i).getACCT_NM();
            }
            if(gubun.equals("전체")) {
                bonaPrintUtil.printOneLine(printer, acctName, list.get(i).getDRINK_KIND_SUPP_AMT(), list.get(i).getDRINK_KIND_VAT_AMT(), list.get(i).getDRINK_KIND_AMT(), false, false, false);
                bonaPrintUtil.printOneLine(printer, "        ", list.get(i).getNON_DRINK_KIND_AMT(), list.get(i).getLEND_ITM_RETRV_AMT(), list.get(i).getDRINK_KIND_CARD_FEE(), false, true, false);
            } else {
                bonaPrintUtil.printOneLine(printer, acctName, list.get(i).getDRINK_KIND_SUPP_AMT(), list.get(i).getDRINK_KIND_VAT_AMT(), list.get(i).getDRINK_KIND_AMT(), false, true, false);
            }
        }
        // Totals pick their columns by field-name strings that the compiler does not check, so a
        // renamed entity field must also be renamed here. The count is just the list size, so an
        // empty list prints 총 0건.
        bonaPrintUtil.printOneLine(printer, "총 "+list.size()+"건", BonaNumberUtil.getLongSum(list, "DRINK_KIND_SUPP_AMT"), BonaNumberUtil.getLongSum(list, "DRINK_KIND_VAT_AMT"), BonaNumberUtil.getLongSum(list, "DRINK_KIND_AMT"), false, false, true);
        if(gubun.equals("전체")) {
            bonaPrintUtil.printOneLine(printer, "        ", BonaNumberUtil.getLongSum(list, "NON_DRINK_KIND_AMT"), BonaNumberUtil.getLongSum(list, "LEND_ITM_RETRV_AMT"), BonaNumberUtil.getLongSum(list, "DRINK_KIND_CARD_FEE"), false, false, true);
        }
        bonaPrintUtil.printSolidLine(printer);
    }

}
