/*
 * Prints a payment slip (입금증) for one invoice. The constructor copies balances, amounts and loan
 * figures from the invoice into a new slip master, turning each invoice slip master into a slip
 * detail. It then calls print, which writes labelled lines in a fixed order. Which lines appear
 * depends on the caller's flags and on local and system options read during printing. Sale type
 * "11" gets zero balances and a loan total without the current balance.
 */
package com.ixtetec.mobile.dionysos.xms.report;

import com.ixtetec.mobile.dionysos.xms.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.xms.entity.invoice.Entity_Invoice;
import com.ixtetec.mobile.dionysos.xms.entity.invoice.Entity_InvoiceRentalMaster;
import com.ixtetec.mobile.dionysos.xms.entity.invoice.Entity_InvoiceSlipMaster;
import com.ixtetec.mobile.dionysos.xms.entity.slip.Entity_SlipDetail;
import com.ixtetec.mobile.dionysos.xms.entity.slip.Entity_SlipMaster;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaPrintUtil;

import java.util.ArrayList;

public class printSlip {

    /**
     * Creates an instance without printing anything.
     */
    public printSlip(){ }

    /**
     * Building the slip data and printing both happen in this constructor. The invoice, both lists
     * and the rental master are dereferenced, so none may be null.
     */
    public printSlip(Activity_Base mActivity, BonaBXPrinterUtil printerUtil, Entity_Invoice invoice, ArrayList<Entity_InvoiceSlipMaster> invoiceSlipMasters, Entity_InvoiceRentalMaster invoiceRentalMaster, boolean isShowHoneycomb, boolean isShowProduct, boolean isShowOverDueAmt, String JENMISU) {

        Entity_SlipMaster slipMaster = new Entity_SlipMaster();
        ArrayList<Entity_SlipDetail> slipDetails = new ArrayList<>();


        /* Invoice 에서 값을 가져와서 입력 */
        if (invoice.getSAL_TYP().equals("11")) {
            // For sale type "11", all six balances are set to zero, so every balance line printed
            // later shows 0.
            slipMaster.setPRE_BAL(0L);
            slipMaster.setA_PRE_BAL(0L);
            slipMaster.setB_PRE_BAL(0L);
            slipMaster.setCUR_BAL(0L);
            slipMaster.setA_CUR_BAL(0L);
            slipMaster.setB_CUR_BAL(0L);

            /* 대여금 */
            slipMaster.setLEND_AMT1(invoice.getLEND_AMT1());
            slipMaster.setLEND_AMT2(invoice.getLEND_AMT2());
            // The loan total here is only the two loans; for example, 50000 + 20000 = 70000.
            slipMaster.setLEND_AMT_TOT(invoice.getLEND_AMT1() + invoice.getLEND_AMT2());

        } else {

            slipMaster.setPRE_BAL(invoice.getPRE_BAL());
            slipMaster.setA_PRE_BAL(invoice.getA_PRE_BAL());
            slipMaster.setB_PRE_BAL(invoice.getB_PRE_BAL());
            slipMaster.setCUR_BAL(invoice.getCUR_BAL());
            slipMaster.setA_CUR_BAL(invoice.getA_CUR_BAL());
            slipMaster.setB_CUR_BAL(invoice.getB_CUR_BAL());

            /* 대여금 */
            slipMaster.setLEND_AMT1(invoice.getLEND_AMT1());
            slipMaster.setLEND_AMT2(invoice.getLEND_AMT2());
            // The loan total also includes the current balance. For example, CUR_BAL 100000 with
            // loans 50000 and 20000 gives 170000.
            slipMaster.setLEND_AMT_TOT(invoice.getCUR_BAL() + invoice.getLEND_AMT1() + invoice.getLEND_AMT2());
        }

        // These amounts are copied unchanged whatever the sale type.
        slipMaster.setSUM_AMT(invoice.getSUM_AMT());        //매출합계
        slipMaster.setGRNT_AMT(invoice.getGRNT_AMT());      //보증금합계
        slipMaster.setRETRV_AMT(invoice.getRETRV_AMT());    //용공회수액
        slipMaster.setTOT_AMT(invoice.getTOT_AMT());        //판매합계
        slipMaster.setSLIP_TOT_AMT(invoice.getSLIP_TOT_AMT());  //증빙합계
        slipMaster.setJENMISU(invoice.getJENMISU());          //전미수
        slipMaster.setCRD_AMT(invoice.getCRD_AMT()); //금일외상
        slipMaster.setOVERDUE_AMT(invoice.getOVERDUE_AMT()); // 미납회수금액

        /* slipDetail 입력 */
        for (int i = 0; i < invoiceSlipMasters.size(); i++) {
            // Each invoice slip master becomes one detail in the same order, which is the order
            // the entries print. Two constructor fields are left as empty strings.
            slipDetails.add(new Entity_SlipDetail(invoiceSlipMasters.get(i).getCRDT_FG(), "", invoiceSlipMasters.get(i).getACCT_FG(), invoiceSlipMasters.get(i).getACCT_NM(), "", invoiceSlipMasters.get(i).getAMT()));
        }

        // The copied slip data goes straight to the printer; nothing is stored on the instance.
        print(mActivity, printerUtil, slipMaster, slipDetails, invoiceRentalMaster, isShowHoneycomb, isShowProduct, isShowOverDueAmt);
    }

    /* 입금증 출력 */
    private void print(Activity_Base mActivity, BonaBXPrinterUtil bonaBXPrinterUtil, Entity_SlipMaster slipMaster, ArrayList<Entity_SlipDetail> slipDetails, Entity_InvoiceRentalMaster invoiceRentalMaster, boolean isShowHoneycomb, boolean isShowProduct, boolean isShowOverDueAmt) {

        // Lines are printed in a fixed order: previous balance, sales figures, payment entries,
        // outstanding amounts, balance, loans, overdue rental, then a closing line.
        BonaPrintUtil printUtil = new BonaPrintUtil();

        printUtil.printOneLine(bonaBXPrinterUtil, "[입금증]", false, false, false);

        if (isShowHoneycomb) { //전일 채권
            // Balance lines appear only when isShowHoneycomb is true.
            printUtil.printOneLine(bonaBXPrinterUtil, "전일  채권 : ", slipMaster.getPRE_BAL(), false, false, false);

            //상품/용공 채권 구분 출력
            if (!(BonaLocalDBUtil.simpleSelectSystemOption(mActivity, "B210").equals("N")) && (BonaLocalDBUtil.simpleSelectOption(mActivity, "DA311T0E01_05").equals("1"))) {
                // The product/container split needs B210 not equal to "N", DA311T0E01_05 equal to
                // "1", and isShowProduct. The same test is repeated for the closing balance.
                if (isShowProduct) {
                    printUtil.printOneLine(bonaBXPrinterUtil, "전일  채권 :(상품)", slipMaster.getA_PRE_BAL(), false, false, false);
                    printUtil.printOneLine(bonaBXPrinterUtil, "전일  채권 :(용공)", slipMaster.getB_PRE_BAL(), false, false, false);
                }
            }
        }

        // The printed total is derived as SUM_AMT + GRNT_AMT; for example, 90000 + 10000 prints
        // 100000.
        printUtil.printOneLine(bonaBXPrinterUtil, "매출  총계 : ", slipMaster.getSUM_AMT() + slipMaster.getGRNT_AMT(), false, false, false);

        printUtil.printOneLine(bonaBXPrinterUtil, "용공회수액 : ", slipMaster.getRETRV_AMT(), false, false, false);
        printUtil.printOneLine(bonaBXPrinterUtil, "판매  합계 : ", slipMaster.getTOT_AMT(), false, true, false);

        //증빙 셋팅
        if (slipDetails.size() != 0) {
            // Prints one line per slip detail, labelled with its ACCT_FG_NM; an empty list prints
            // none.
            for (int i = 0; i < slipDetails.size(); i++) {
                printUtil.printOneLine(bonaBXPrinterUtil, slipDetails.get(i).getACCT_FG_NM() + " : ", slipDetails.get(i).getAMT(), false, false, false);
            }
        }

        //전미수 체크시에만 표시한다.
        if (BonaLocalDBUtil.simpleSelectSystemOption(mActivity, "A511").equals("Y")) {
            // The prior outstanding amount is printed only when system option A511 is exactly "Y".
            printUtil.printOneLine(bonaBXPrinterUtil, "전  미  수 : ", slipMaster.getJENMISU(), false, false, false);
        }
        printUtil.printOneLine(bonaBXPrinterUtil, "금일  외상 : ", slipMaster.getCRD_AMT(), false, true, false);

        if (isShowHoneycomb) { //채권 잔액
            // Current balance, under the same flag and split rules as the previous-day balance.
            printUtil.printOneLine(bonaBXPrinterUtil, "채권  잔액 : ", slipMaster.getCUR_BAL(), false, false, false);

            //상품/용공 채권 구분 출력
            if (!(BonaLocalDBUtil.simpleSelectSystemOption(mActivity, "B210").equals("N")) && (BonaLocalDBUtil.simpleSelectOption(mActivity, "DA311T0E01_05").equals("1"))) {
                if (isShowProduct) {
                    printUtil.printOneLine(bonaBXPrinterUtil, "채권  잔액 :(상품)", slipMaster.getA_CUR_BAL(), false, false, false);
                    printUtil.printOneLine(bonaBXPrinterUtil, "채권  잔액 :(용공)", slipMaster.getB_CUR_BAL(), false, false, false);
                }
            }

        }

        // Any B220 value other than "N" shows the loan block. LEND_AMT2 prints under the
        // short-term label first, then LEND_AMT1 under the long-term label.
        if (!BonaLocalDBUtil.simpleSelectSystemOption(mActivity, "B220").equals("N")) {
            printUtil.printOneLine(bonaBXPrinterUtil, "단기대여금 : ", slipMaster.getLEND_AMT2(), false, false, false);
            printUtil.printOneLine(bonaBXPrinterUtil, "장기대여금 : ", slipMaster.getLEND_AMT1(), false, false, false);
            printUtil.printOneLine(bonaBXPrinterUtil, "총      계 : ", slipMaster.getLEND_AMT_TOT(), false, false, false);
        }

        // 대여금연체 표시
        if (invoiceRentalMaster.getRENTAL_YN().equals("Y") && BonaLocalDBUtil.simpleSelectOption(mActivity, "RentalOption").equals("1") && isShowOverDueAmt) {
            // Reached only when RENTAL_YN is "Y", RentalOption is "1" and isShowOverDueAmt is
            // true. RENTAL_YN is read first, so the rental master is always dereferenced.
            printUtil.printOneLine(bonaBXPrinterUtil, "대여금연체 : ", invoiceRentalMaster.getRENTAL_OVERDUE_AMT(), false, false, false);
        }


        printUtil.printSolidLine(bonaBXPrinterUtil);
    }

    /**
     * Maps a two-digit account code string to a fixed label. Codes not listed fall through to the
     * "other payment" label. A null argument throws a NullPointerException, because equals is
     * called on it.
     */
    private String getAcctName(String accountName) {

        if (accountName.equals("10")) {
            return "현금입금액 : ";
        } else if (accountName.equals("11")) {
            return "카드입금액 : ";
        } else if (accountName.equals("12")) {
            return "신용  카드 : ";
        } else if (accountName.equals("13")) {
            return "계좌  이체 : ";
        } else if (accountName.equals("14")) {
            return "어      음 : ";
        } else if (accountName.equals("15")) {
            return "IC    카드 : ";
        } else if (accountName.equals("20")) {
            return "판매장려금 : ";
        } else if (accountName.equals("21")) {
            return "DC( 할인 ) : ";
        } else if (accountName.equals("52")) {
            return "용기보증금 : ";
        } else if (accountName.equals("53")) {
            return "공병보증금 : ";
        } else if (accountName.equals("60")) {
            return "용기수수료 : ";
        } else if (accountName.equals("61")) {
            return "공병수수료 : ";
        } else {
            // Reached for any code not matched above, including an empty string.
            return "기타  입금 : ";
        }
    }
}
