/*
 * Prints a balance-inquiry receipt entirely inside the constructor. It prints a title and a solid
 * line, then the account balance and the uncleared-item amount from the response, the bank
 * processing number, a closing line, the shared footer from printAdditional and a paper feed.
 */
package com.ixtetec.mobile.dionysos.xms.report;

import com.ixtetec.mobile.dionysos.xms.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankResp5100;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaPrintUtil;

public class printBalanceResult {

    // 잔액조회 출력
    public printBalanceResult(Activity_Base mActivity, BonaBXPrinterUtil printerUtil, Entity_BankResp5100 resp5100) {

        // A fresh helper for each printout. All output goes through printerUtil in call order.
        BonaPrintUtil printUtil = new BonaPrintUtil();

        printUtil.printTitle2(printerUtil, "잔액조회", false, false, false);
        printUtil.printSolidLine(printerUtil);

        // The two amount lines pass the long as a separate argument, while the processing number
        // below is joined into the label string.
        printUtil.printOneLine(printerUtil, "계좌잔액     : " , resp5100.getBAL_AMT(), false, false, false);

        printUtil.printOneLine(printerUtil, "미결제타점권 : " , resp5100.getNT_BAL_AMT(), false, true, false);

        printUtil.printOneLine(printerUtil, "은행처리번호 : " + resp5100.getBANK_PROC_NO(), false, false, false);

        printUtil.printSolidLine(printerUtil);

        // 하단 추가정보
        printUtil.printAdditional(mActivity, printerUtil);

        // This printout ends with a feed after the footer; the daily report below does not.
        printUtil.feed(printerUtil);
    }
}
