/*
 * Prints a daily settlement report inside the constructor. It prints a title, the issue time and
 * the sales contact, then picks one of three body layouts by the certificate's system id. The BK31
 * layout prints supply, VAT, deposit, collection, payment totals by type, fee and net amounts. The
 * BK05 layout prints card, return and credit lines, and any other id prints card, return, VAT and
 * total lines. A solid line and the shared footer close it. The amount fields arrive as strings
 * and are parsed with Long.parseLong as each line is printed.
 */
package com.ixtetec.mobile.dionysos.xms.report;

import com.ixtetec.mobile.dionysos.xms.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankResp4400;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaPrintUtil;

public class printBankDaily {

    // 일일정산표 출력
    public printBankDaily(Activity_Base mActivity, String MANAGER_NM, BonaBXPrinterUtil printerUtil, Entity_BankCert entityBankCert, Entity_BankResp4400 resp_4400) {

        BonaPrintUtil printUtil = new BonaPrintUtil();

        printUtil.printTitle(printerUtil, "일일정산표", false, false, false);
        printUtil.printSolidLine(printerUtil);

        // The issue time comes from the current device date formatted by BonaDateUtil, not from
        // the response.
        printUtil.printOneLine(printerUtil, "발행일시   : " + BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate()), false, false, false);
        printUtil.printOneLine(printerUtil, "영업담당   : " + MANAGER_NM, false, true, false);

        // equals is called on the system id, so a null id throws NullPointerException before any
        // body line prints. Only the two exact ids get their own layouts.
        if(entityBankCert.getSYSTEM_ID().equals("BK31")) {
            // Long.parseLong throws NumberFormatException on an empty or non-numeric field. That
            // stops the report midway, after the earlier lines have already been sent to the
            // printer.
            printUtil.printOneLine(printerUtil, "공급가     : ", Long.parseLong(resp_4400.getTOT_SUPP_AMT()), false, false, false);
            printUtil.printOneLine(printerUtil, "부가세     : ", Long.parseLong(resp_4400.getTOT_VAT_AMT()), false, false, false);
            printUtil.printOneLine(printerUtil, "보증금     : ", Long.parseLong(resp_4400.getTOT_GRNT_AMT()), false, false, false);
            printUtil.printOneLine(printerUtil, "회수금     : ", Long.parseLong(resp_4400.getTOT_RETRV_AMT()), false, true, false);

            // Each count is parsed and then joined back into the label, which drops leading zeros.
            // For example, a TOT_CNT of "007" prints as "(7)".
            printUtil.printOneLine(printerUtil, "결제합계   : " + "(" + Long.parseLong(resp_4400.getTOT_CNT()) + ")", Long.parseLong(resp_4400.getTOT_AMT()), false, false, false);
            printUtil.printOneLine(printerUtil, "대금결제   : " + "(" + Long.parseLong(resp_4400.getCARD_CNT()) + ")", Long.parseLong(resp_4400.getCARD_AMT()), false, false, false);
            printUtil.printOneLine(printerUtil, "현금결제   : " + "(" + Long.parseLong(resp_4400.getCASH_CNT()) + ")", Long.parseLong(resp_4400.getCASH_AMT()), false, false, false);
            printUtil.printOneLine(printerUtil, "외상결제   : " + "(" + Long.parseLong(resp_4400.getCRDT_CNT()) + ")", Long.parseLong(resp_4400.getCRDT_AMT()), false, false, false);

            printUtil.printOneLine(printerUtil, "수수료     : ", Long.parseLong(resp_4400.getTOT_FEE()), false, false, false);
            // Only this net-amount line passes true as the last flag.
            printUtil.printOneLine(printerUtil, "실입금액   : ", Long.parseLong(resp_4400.getTOT_REAL_AMT()), false, false, true);

        } else if(entityBankCert.getSYSTEM_ID().equals("BK05")) {

            // This layout prints per-type lines only, with no total, fee or net amount.
            printUtil.printOneLine(printerUtil, "카드결제   : " + "(" + Long.parseLong(resp_4400.getCARD_CNT()) + ")", Long.parseLong(resp_4400.getCARD_AMT()), false, false, false);
            printUtil.printOneLine(printerUtil, "반품결제   : " + "(" + Long.parseLong(resp_4400.getCANCEL_CNT()) + ")", Long.parseLong(resp_4400.getCANCEL_AMT()), false, false, false);
            printUtil.printOneLine(printerUtil, "외상결제   : " + "(" + Long.parseLong(resp_4400.getCRDT_CNT()) + ")", Long.parseLong(resp_4400.getCRDT_AMT()), false, false, false);

        } else {
            // The fallback layout adds VAT and total lines but has no credit line.
            printUtil.printOneLine(printerUtil, "카드결제   : " + "(" + Long.parseLong(resp_4400.getCARD_CNT()) + ")", Long.parseLong(resp_4400.getCARD_AMT()), false, false, false);
            printUtil.printOneLine(printerUtil, "반품결제   : " + "(" + Long.parseLong(resp_4400.getCANCEL_CNT()) + ")", Long.parseLong(resp_4400.getCANCEL_AMT()), false, false, false);

            printUtil.printOneLine(printerUtil, "부가세     : ", Long.parseLong(resp_4400.getTOT_VAT_AMT()), false, false, false);
            printUtil.printOneLine(printerUtil, "총금액     : ", Long.parseLong(resp_4400.getTOT_AMT()), false, false, false);
        }

        printUtil.printSolidLine(printerUtil);
        // The report ends with the footer and makes no feed call.
        printUtil.printAdditional(mActivity, printerUtil);

    }
}
