/*
 * Prints the top and bottom blocks of a printed slip, sending each line through a new
 * BonaPrintUtil to the given BonaBXPrinterUtil. The four public printHeader overloads take a sale,
 * retrieval, slip or invoice entity, read the same eleven fields from it and pass them by position
 * to the private printHeader. That method prints the title, issue time, staff, sale date, supplier
 * details from GLOBAL_DATA_COMPANY_INFO, an optional account section, the receiving party and
 * optional remarks. printFooter and printFooterAll stand apart from the header and both end with a
 * paper feed. Which optional sections appear is decided by option and code-table values read at
 * print time.
 */
package com.ixtetec.mobile.dionysos.xms.report;

import com.ixtetec.mobile.dionysos.xms.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.xms.entity.invoice.Entity_Invoice;
import com.ixtetec.mobile.dionysos.xms.entity.retrv.Entity_RetrvMaster;
import com.ixtetec.mobile.dionysos.xms.entity.sale.Entity_SaleMaster;
import com.ixtetec.mobile.dionysos.xms.entity.slip.Entity_SlipMaster;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaPrintUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaStringUtil;

public class printHeaderFooter {

    /**
     * Only this overload passes a real sale type, so it is the only path that can print the extra
     * line for type "11".
     */
    public void     printHeader(Activity_Base me, BonaBXPrinterUtil mPrinter, Entity_SaleMaster sale_master_entity) {

        printHeader( me, mPrinter
                   , sale_master_entity.getSAL_DT()
                   , sale_master_entity.getSAL_CHRG_CD()
                   , sale_master_entity.getSAL_CHRG_NM()
                   , sale_master_entity.getCUST_CD()
                   , sale_master_entity.getCUST_NM()
                   , sale_master_entity.getBIZR_REG_NO()
                   , sale_master_entity.getREPR_NM()
                   , sale_master_entity.getTEL_NO()
                   , sale_master_entity.getADDR()
                   , sale_master_entity.getCUST_DESCR()
                   , sale_master_entity.getSALE_DESCR()
                   , sale_master_entity.getSAL_TYP());
    }

    /**
     * Passes an empty sale type, so the line printed for type "11" never appears for retrieval
     * records; the slip and invoice overloads below do the same.
     */
    public void     printHeader(Activity_Base me, BonaBXPrinterUtil mPrinter, Entity_RetrvMaster Entity_RetrvMaster) {

        printHeader( me, mPrinter
                , Entity_RetrvMaster.getDT()
                , Entity_RetrvMaster.getSAL_CHRG_CD()
                , Entity_RetrvMaster.getSAL_CHRG_NM()
                , Entity_RetrvMaster.getCUST_CD()
                , Entity_RetrvMaster.getCUST_NM()
                , Entity_RetrvMaster.getBIZR_REG_NO()
                , Entity_RetrvMaster.getREPR_NM()
                , Entity_RetrvMaster.getTEL_NO()
                , Entity_RetrvMaster.getADDR()
                , Entity_RetrvMaster.getCUST_DESCR()
                , Entity_RetrvMaster.getSALE_DESCR()
                , "");
    }

    public void     printHeader(Activity_Base me, BonaBXPrinterUtil mPrinter, Entity_SlipMaster Entity_SlipMaster) {

        printHeader( me, mPrinter
                   , Entity_SlipMaster.getSLIP_DT()
                   , Entity_SlipMaster.getSAL_CHRG_CD()
                   , Entity_SlipMaster.getSAL_CHRG_NM()
                   , Entity_SlipMaster.getCUST_CD()
                   , Entity_SlipMaster.getCUST_NM()
                   , Entity_SlipMaster.getBIZR_REG_NO()
                   , Entity_SlipMaster.getREPR_NM()
                   , Entity_SlipMaster.getTEL_NO()
                   , Entity_SlipMaster.getADDR()
                   , Entity_SlipMaster.getCUST_DESCR()
                   , Entity_SlipMaster.getSALE_DESCR()
                   , "");
    }

    public void     printHeader(Activity_Base me, BonaBXPrinterUtil mPrinter, Entity_Invoice Entity_Invoice) {

        printHeader( me, mPrinter
                   , Entity_Invoice.getDT()
                   , Entity_Invoice.getSAL_CHRG_CD()
                   , Entity_Invoice.getSAL_CHRG_NM()
                   , Entity_Invoice.getCUST_CD()
                   , Entity_Invoice.getCUST_NM()
                   , Entity_Invoice.getBIZR_REG_NO()
                   , Entity_Invoice.getREPR_NM()
                   , Entity_Invoice.getTEL_NO()
                   , Entity_Invoice.getADDR()
                   , Entity_Invoice.getCUST_DESCR()
                   , Entity_Invoice.getSALE_DESCR()
                   , "");
    }

    /**
     * Arguments are positional and several names do not match what callers pass. str_cd/str_nm
     * receive the sales staff code and name, and rcvng_cd/rcvng_nm the customer code and name.
     * rcvng_charg_drv_email receives the business registration number, rcvng_charg_telno the
     * representative name, telno_c_addr_descr the phone number and ord_descr the address. equals
     * is called on sal_typ, cust_descr and sale_descr, so none of them may be null.
     */
    private void    printHeader( Activity_Base me , BonaBXPrinterUtil bxPrinter, String ord_dt
                               , String str_cd, String str_nm
                               , String rcvng_cd, String rcvng_nm
                               , String rcvng_charg_drv_email, String rcvng_charg_telno
                               , String telno_c_addr_descr
                               , String ord_descr
                               , String cust_descr
                               , String sale_descr
                               , String sal_typ ) {
        BonaPrintUtil   printer = new BonaPrintUtil();

        // Compares the caller's simple class name, so only that exact activity class gets the
        // fixed title; any other class, including a subclass, takes the else branch.
        if(me.getClass().getSimpleName().equals("Activity_DA477T0E01")) {
            printer.printTitle(bxPrinter, "용기공병 회수내역", false, false, false);
        } else {
            // The extra line is printed above the configured title only when sal_typ is exactly
            // "11".
            if ( sal_typ.equals("11") == true ) {
                printer.printOneLine(bxPrinter, "겟주(getju)", false, false, false);
            }
            // The title text is not fixed but read from a local option setting.
            printer.printTitle(bxPrinter, BonaLocalDBUtil.simpleSelectOption( me, "DA251T0R01_06"), false, false, false);  // 인쇄 제목
        }

        String sysdate  = BonaDateUtil.getDate();
        // Characters 0–3, 4–5 and 6–7 are joined with dashes, and 8–9, 10–11 and 12–13 with
        // colons, giving a 19-character stamp; a value shorter than 14 characters throws
        // StringIndexOutOfBoundsException.
        sysdate         = sysdate.substring(0, 4) + "-" + sysdate.substring(4, 6) + "-" + sysdate.substring(6, 8) + " "
                        + sysdate.substring(8, 10) + ":" + sysdate.substring(10, 12) + ":" + sysdate.substring(12, 14);

        //         01234567890123456789012345678901
        printer.printOneLine(bxPrinter, "발행  일시 : " + sysdate, false, false, false);     // 발행일시
        printer.printOneLine(bxPrinter, "담당  사원 : [" + str_cd + "]" + str_nm, false, false, false);
        printer.printSolidLine(bxPrinter);                                                 // _________실선______

        // sysdate is reused to hold the passed sale date, so from here on it no longer holds the
        // issue time.
        sysdate = ord_dt;

        //         01234567890123456789012345678901
        printer.printOneLine(bxPrinter, "매출  일자 : " + BonaDateUtil.stringToFormatDate(sysdate), false, false, false);      // 매출일자

        // Company Info. for sender (공급자 정보)
        printer.printOneLine(bxPrinter, "공  급  자 : " + BonaLocalDBUtil.simpleSelectOne( me, "COM_NM", "GLOBAL_DATA_COMPANY_INFO"), false, false, false);                          // 공급자
        // Each supplier line runs its own single-column query against GLOBAL_DATA_COMPANY_INFO, so
        // an empty column still prints its label.
        printer.printOneLine(bxPrinter, "사업자번호 : " + BonaLocalDBUtil.simpleSelectOne( me, "BIZR_REG_NO", "GLOBAL_DATA_COMPANY_INFO"), false, false, false);                      // 사업자번호
        printer.printOneLine(bxPrinter, "대  표  자 : " + BonaLocalDBUtil.simpleSelectOne( me, "REPR_NM", "GLOBAL_DATA_COMPANY_INFO"), false, false, false);                          // 대표자
        printer.printOneLine(bxPrinter, "전화  번호 : " + BonaLocalDBUtil.simpleSelectOne( me, "TEL_NO1", "GLOBAL_DATA_COMPANY_INFO"), false, false, false);                        // 전화번호

        // The column expression joins ADDR1 and ADDR2 with a space in SQL, and printMultiLine lets
        // the result span more than one printed line.
        printer.printMultiLine(bxPrinter, BonaLocalDBUtil.simpleSelectOne(me, "ADDR1||' '||ADDR2", "GLOBAL_DATA_COMPANY_INFO"), false, false, false);        // 주소 기록

        // The trailing space separates the bank name from the account number when both go on one
        // line, and it counts toward the length check below.
        String  acct_nm     = BonaLocalDBUtil.simpleSelectOne(me, "BANK_NM", "GLOBAL_DATA_COMPANY_INFO") + " ";
        String  acct_no     = BonaLocalDBUtil.simpleSelectOne(me, "ACCT_NO", "GLOBAL_DATA_COMPANY_INFO");

        // With no account number the whole account section, banner included, is skipped, even if a
        // bank name exists.
        if(acct_no.equals("") == false) {
            printer.printOneLine(bxPrinter, "------------입금계좌------------", false, false, false);
            // The combined text is measured by getRealLen against the 32-column width. For
            // example, if the name with its space measures 11 and the number measures 24, the
            // total is 35, which is over 32, so they print as two calls; a total of 30 prints as
            // one.
            if (BonaStringUtil.getRealLen(acct_nm + acct_no) > 32) {
                printer.printMultiLine(bxPrinter, acct_nm, false, false, false);
                printer.printMultiLine(bxPrinter, acct_no, false, false, false);
            } else {
                printer.printMultiLine(bxPrinter, acct_nm + acct_no, false, false, false);
            }
        }

        printer.printSolidLine(bxPrinter);                                                 // _________실선______

        // Option value "0" prints the customer name alone; any other value prefixes the customer
        // code in brackets.
        if(     BonaLocalDBUtil
                .simpleSelectOption( me, "DA251T0R01_09").equals("0") == true ) {
            printer.printOneLine(bxPrinter, "공급받는자 : " + rcvng_nm, false, false, false);      // 거래처명
        } else {
            printer.printOneLine(bxPrinter, "공급받는자 : [" + rcvng_cd + "]" + rcvng_nm, false, false, false);      // 거래처명
        }
        printer.printOneLine(bxPrinter, "사업자번호 : " + rcvng_charg_drv_email, false, false, false);// 사업자번호
        printer.printOneLine(bxPrinter, "대  표  자 : " + rcvng_charg_telno, false, false, false);   // 대표자명
        printer.printOneLine(bxPrinter, "전화  번호 : " + telno_c_addr_descr, false, false, false);  // 전화번호
        printer.printMultiLine(bxPrinter, ord_descr, false, false, false);                /* 주소 */  // 주소

        // 거래처 비고 보기여부
        String  display_yn  = "";

        // The code-table value must be exactly "Y" to show customer remarks; any other value,
        // including empty, hides them.
        display_yn  = BonaLocalDBUtil.simpleSelectOne(me, "SELECT CONN2 FROM GLOBAL_DATA_COMM_CD WHERE MAIN_CD = 'ABS044' AND SUB_CD = '1'");

        // A remark made only of spaces is not equal to "" and is therefore still printed.
        if(display_yn.equals("Y") && cust_descr.equals("") == false) {
            printer.printOneLine(bxPrinter, "-----------거래처비고-----------", false, false, false);
            printer.printMultiLine(bxPrinter, cust_descr, false, false, false);
        }

        // 주문서 비고 보기여부
        display_yn  = BonaLocalDBUtil.simpleSelectOne(me, "SELECT CONN2 FROM GLOBAL_DATA_COMM_CD WHERE MAIN_CD = 'ABS044' AND SUB_CD = '2'");

        if(display_yn.equals("Y") && sale_descr.equals("") == false) {
            printer.printOneLine(bxPrinter, "-----------주문서비고-----------", false, false, false);
            printer.printMultiLine(bxPrinter, sale_descr, false, false, false);
        }

        // This closing rule separates the header from whatever the caller prints next.
        printer.printSolidLine(bxPrinter);                                                 // _________실선______
    }

    /**
     *  default footer (company info, tel)
     */
    public void    printFooter( Activity_Base me, BonaBXPrinterUtil mPrinter ) {

        BonaPrintUtil printer = new BonaPrintUtil();

        // 회사정보 + 전화번호 길이가 16을 넘어서는 경우
        String  com_nm  = BonaLocalDBUtil.simpleSelectOne(me, "COM_NM", "GLOBAL_DATA_COMPANY_INFO") + " ";
        // The "tel:" prefix is always added, so an empty phone column still yields "tel:".
        String  tel_no  = "tel:" + BonaLocalDBUtil.simpleSelectOne(me, "TEL_NO1", "GLOBAL_DATA_COMPANY_INFO");

        // The footer uses a 16-column limit, not the header's 32. For example, a name with its
        // space measuring 9 plus "tel:" and a 12-digit number (16) gives 25, which is over 16, so
        // name and phone print on separate lines.
        if(BonaStringUtil.getRealLen(com_nm + tel_no) > 16 ) {
            printer.printOneLine(mPrinter, com_nm, false, false, false);
            printer.printOneLine(mPrinter, tel_no, false, false, false);
        } else {
            printer.printOneLine(mPrinter, com_nm + tel_no, false, false, false);            // 회사정보 + 전화번호
        }

        // The feed advances the paper past the last printed line; both footers end with it.
        printer.feed(mPrinter);
    }

    /**
     *  (회사정보 + 공지사항 + COMM_PRINT_ADD)
     */
    public void printFooterAll( Activity_Base me, BonaBXPrinterUtil mPrinter ) {

        BonaPrintUtil printer = new BonaPrintUtil();

        // 회사정보 + 전화번호 길이가 16을 넘어서는 경우
        String  com_nm  = BonaLocalDBUtil.simpleSelectOne(me, "COM_NM", "GLOBAL_DATA_COMPANY_INFO") + " ";
        // Builds the company and phone line the same way as printFooter, with the same 16-column
        // split.
        String  tel_no  = "tel:" + BonaLocalDBUtil.simpleSelectOne(me, "TEL_NO1", "GLOBAL_DATA_COMPANY_INFO");

        if(BonaStringUtil.getRealLen(com_nm + tel_no) > 16 ) {
            printer.printOneLine(mPrinter, com_nm, false, false, false);
            printer.printOneLine(mPrinter, tel_no, false, false, false);
        } else {
            printer.printOneLine(mPrinter, com_nm + tel_no, false, false, false);            // 회사정보 + 전화번호
        }

        String  display_yn  = "";

        // Sub-code 3 of the same code group controls the notice section; only exact "Y" shows it.
        display_yn  = BonaLocalDBUtil.simpleSelectOne(me, "SELECT CONN2 FROM GLOBAL_DATA_COMM_CD WHERE MAIN_CD = 'ABS044' AND SUB_CD = '3'");

        if(display_yn.equals("Y")) {
            // The notice banner and text pass true as the first style flag, unlike the other lines
            // in this class.
            printer.printOneLine(mPrinter, "------------공지사항------------", true, false, false);
            printer.printMultiLine(mPrinter, BonaLocalDBUtil.simpleSelectOne( me, "DTL_DESCR", "GLOBAL_DATA_COMPANY_INFO") , true, false, false);
            printer.printSolidLine(mPrinter);
        }

        // trim makes a value of only whitespace count as empty, so no blank block or extra rule is
        // printed; the option lookup must not return null.
        String comm_print_add      = BonaLocalDBUtil.simpleSelectOption( me, "COMM_PRINT_ADD").trim();

        if(comm_print_add.equals("") == false) {
            printer.printMultiLine(mPrinter, comm_print_add, false, false, false);
            printer.printSolidLine(mPrinter);
        }
        printer.feed(mPrinter);
    }

}
