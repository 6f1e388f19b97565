/*
 * Prints a daily summary report from a single Entity_DailyReport inside the constructor, so
 * creating the object does the printing. After the title, it prints a header with the issue time,
 * the name and the period label passed as gubun. It then prints one label-and-amount line per
 * figure and ends with a solid line and printAdditional.
 */
package com.ixtetec.mobile.dionysos.xms.report;

import com.ixtetec.mobile.dionysos.xms.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.xms.entity.report.Entity_DailyReport;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaPrintUtil;

public class printDailyReport {
    public printDailyReport(Activity_Base activity, String name, String gubun, BonaBXPrinterUtil printer, Entity_DailyReport report) {
        BonaPrintUtil bonaPrintUtil = new BonaPrintUtil();
        bonaPrintUtil.printTitle(printer, "종합일보", false, false, false);
        bonaPrintUtil.printSolidLine(printer);
        bonaPrintUtil.printOneLine(printer, "발행  일시 : " + BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate()), false, false, false);
        bonaPrintUtil.printOneLine(printer, "담      당 : " + name, false, true, false);
        bonaPrintUtil.printOneLine(printer, "조회  기간 : " + gubun, false, true, false);
        bonaPrintUtil.printOneLine(printer, "공  급  가 : ", report.getSUPP_AMT(), false, false, false);
        bonaPrintUtil.printOneLine(printer, "부  가  세 : ", report.getVAT_AMT(), false, false, false);
        // The subtotal is computed here as SUPP_AMT plus VAT_AMT instead of being read from the
        // entity. The later sales total comes from SUM_AMT as stored, so the two are never checked
        // against each other.
        bonaPrintUtil.printOneLine(printer, "소      계 : ", report.getSUPP_AMT()+report.getVAT_AMT(), false, false, false);
        bonaPrintUtil.printOneLine(printer, "보  증  금 : ", report.getGRNT_AMT(), false, false, false);
        // Counts such as SAL_COUNT go inside the label text in parentheses, with the amount in the
        // value column, and the card lines below use the same pattern.
        bonaPrintUtil.printOneLine(printer, "매출  총계 :(" + report.getSAL_COUNT() + ")", report.getSUM_AMT(), false, false, false);
        bonaPrintUtil.printOneLine(printer, "회  수  금 : ", report.getRETRV_AMT(), false, false, false);
        bonaPrintUtil.printOneLine(printer, "입금  대상 : ", report.getTOT_AMT(), false, true, false);
        bonaPrintUtil.printOneLine(printer, "현금  입금 : ", report.getCASH_AMT(), false, false, false);
        bonaPrintUtil.printOneLine(printer, "카드  입금 : ", report.getCARD_AMT(), false, false, false);
        bonaPrintUtil.printOneLine(printer, "계좌  입금 : ", report.getACCOUNT_AMT(), false, false, false);
        // This sum adds only cash, card and account deposits. ETC_AMT is printed on its own line,
        // and SLIP_AMT is shown as given rather than rebuilt from these lines.
        bonaPrintUtil.printOneLine(printer, "입금  합계 : ", report.getCASH_AMT()+report.getCARD_AMT()+report.getACCOUNT_AMT(), false, false, false);
        bonaPrintUtil.printOneLine(printer, "기타  입금 : ", report.getETC_AMT(), false, false, false);
        bonaPrintUtil.printOneLine(printer, "입금  총계 : ", report.getSLIP_AMT(), false, false, false);
        bonaPrintUtil.printOneLine(printer, "전미수입금 : ", report.getPRE_SLIP_AMT(), false, false, false);
        bonaPrintUtil.printOneLine(printer, "금일  외상 : ", report.getCRDT_AMT(), false, true, false);
        bonaPrintUtil.printOneLine(printer, "별도  결제 :(" + report.getNON_SLIP_CARD_CNT() + ")", report.getNON_SLIP_CARD_AMT(), false, false, false);
        bonaPrintUtil.printOneLine(printer, "대금  결제 :(" + report.getSLIP_CARD_CNT() + ")", report.getSLIP_CARD_AMT(), false, false, false);
        bonaPrintUtil.printOneLine(printer, "결제  합계 :(" + report.getCARD_TOT_CNT() + ")", report.getCARD_TOT_AMT(), false, false, false);
        bonaPrintUtil.printOneLine(printer, "카드수수료 : ", report.getFEE_AMT(), false, false, false);
        // REAL_AMT is printed as supplied and is not derived from the card fee or the deposit
        // lines above.
        bonaPrintUtil.printOneLine(printer, "실  입금액 : ", report.getREAL_AMT(), false, false, false);
        bonaPrintUtil.printSolidLine(printer);
        bonaPrintUtil.printAdditional(activity, printer);
    }
}
