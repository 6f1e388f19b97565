/*
 * Holds the header of one slip: the agency, date, number, customer details, sales contact and
 * warehouse, two reflect flags, and a set of sale, deposit, receivable, loan and balance amounts.
 * Every member is a plain getter or setter. The class computes nothing and checks nothing, so any
 * total or balance it holds is only as consistent as the values callers set.
 */
package com.ixtetec.mobile.dionysos.xms.entity.slip;

public class Entity_SlipMaster {
    //전표마스터 구성항목입니다.

    private String NODE_CODE = "";//대리점코드
    private String NODE_NAME = "";//대리점명
    private String SLIP_DT = "";//전표일자
    private String CUST_CD = "";//거래처
    private String CUST_NM = "";//거래처
    /**
     * CUST_STAT and CUST_STAT_NM have no initializer, so unlike the other text fields they stay
     * null until set, and code that reads them must handle null.
     */
    private String CUST_STAT;//거래처상태
    private String CUST_STAT_NM;//거래처상태명
    private String REPR_NM = "";//대표자명
    private String BIZR_REG_NO = "";//사업자등록번호
    private String TEL_NO = "";//전화번호
    private String ADDR = "";//주소
    private String REPR_MOBLPHON_NO = "";//대표자 휴대전화
    private String CUST_DESCR = "";//업태
    private String SALE_DESCR = "";//종목
    private String BIZ_ITM = "";//업종
    private String SLIP_NO = "";//전표번호
    private String SAL_CHRG_CD = "";//담당자
    private String SAL_CHRG_NM = "";//담당자
    private String MGR_WH_CD = "";//전표창고
    /**
     * Both flag fields are free strings. The class puts no limit on their values.
     */
    private String FEE_CRDT_REFLCT_YN = "";//당사수수료 반영여부
    private String RETRV_RCPT_AUTO_REFLCT_YN = "";//회수금 반영여부
    /**
     * PRE_BAL, A_PRE_BAL, B_PRE_BAL and OVERDUE_AMT carry the same label but are separate fields.
     * Setting one never changes the others.
     */
    private long PRE_BAL = 0;   //미수금액
    private long A_PRE_BAL = 0;   //미수금액
    private long B_PRE_BAL = 0;   //미수금액
    /**
     * The sale, supply, VAT and total amounts are not tied together. For example, calling
     * setSUPP_AMT(1000) and setVAT_AMT(100) leaves TOT_AMT at 0 until setTOT_AMT is called.
     */
    private long SUM_AMT = 0;   //판매금액
    private long SUPP_AMT = 0;   //공급가액
    private long VAT_AMT = 0;   //부가세
    private long TOT_AMT = 0;   //총금액
    private long GRNT_AMT = 0;   //보증금

    private long PRMC_AMT = 0;   //개별보증금
    private long PRMC_AMT_GJ = 0;   //개별보증금지정액
    private long RETRV_AMT = 0;   //회수금

    private long JENMISU = 0;   //전미수
    private long CRD_AMT = 0;   //외상
    private long CUR_BAL = 0;   //현재잔액
    /**
     * Amounts start at 0, so an amount that was never set reads as zero and can't be told apart
     * from a real zero.
     */
    private long LEND_AMT1 = 0;   //대여금1
    private long LEND_AMT2 = 0;   //대여금2
    /**
     * LEND_AMT_TOT is stored on its own. Setting LEND_AMT1 to 300 and LEND_AMT2 to 200 leaves it
     * at 0 until setLEND_AMT_TOT(500) is called.
     */
    private long LEND_AMT_TOT = 0;   //대여금총액
    private long A_CUR_BAL = 0;   //대여금전 잔금
    private long B_CUR_BAL = 0;   //당월 잔금

    /**
     * SLIP_TOT_AMT is another standalone value. Nothing here derives it from the other amounts.
     */
    private long SLIP_TOT_AMT = 0;   //판매정산표 합계액

    public String getBIZ_ITM() {
        return BIZ_ITM;
    }

    public void setBIZ_ITM(String BIZ_ITM) {
        this.BIZ_ITM = BIZ_ITM;
    }

    public String getCUST_DESCR() {
        return CUST_DESCR;
    }

    public void setCUST_DESCR(String CUST_DESCR) {
        this.CUST_DESCR = CUST_DESCR;
    }

    public String getSALE_DESCR() {
        return SALE_DESCR;
    }

    public void setSALE_DESCR(String SALE_DESCR) {
        this.SALE_DESCR = SALE_DESCR;
    }

    public String getREPR_NM() {
        return REPR_NM;
    }

    public void setREPR_NM(String REPR_NM) {
        this.REPR_NM = REPR_NM;
    }

    public String getBIZR_REG_NO() {
        return BIZR_REG_NO;
    }

    public void setBIZR_REG_NO(String BIZR_REG_NO) {
        this.BIZR_REG_NO = BIZR_REG_NO;
    }

    public String getTEL_NO() {
        return TEL_NO;
    }

    public void setTEL_NO(String TEL_NO) {
        this.TEL_NO = TEL_NO;
    }

    public String getADDR() {
        return ADDR;
    }

    public void setADDR(String ADDR) {
        this.ADDR = ADDR;
    }

    public String getREPR_MOBLPHON_NO() {
        return REPR_MOBLPHON_NO;
    }

    public void setREPR_MOBLPHON_NO(String REPR_MOBLPHON_NO) {
        this.REPR_MOBLPHON_NO = REPR_MOBLPHON_NO;
    }

    public long getPRE_BAL() {
        return PRE_BAL;
    }

    public long getSLIP_TOT_AMT() {
        return SLIP_TOT_AMT;
    }

    public void setSLIP_TOT_AMT(long SLIP_TOT_AMT) {
        this.SLIP_TOT_AMT = SLIP_TOT_AMT;
    }

    public void setPRE_BAL(long PRE_BAL) {
        this.PRE_BAL = PRE_BAL;
    }

    public long getA_PRE_BAL() {
        return A_PRE_BAL;
    }

    /**
     * The parameter differs from the field only in the case of its first letter. Java names are
     * case-sensitive, so the bare assignment reaches the field without needing this.
     */
    public void setA_PRE_BAL(long a_PRE_BAL) {
        A_PRE_BAL = a_PRE_BAL;
    }

    public long getB_PRE_BAL() {
        return B_PRE_BAL;
    }

    public void setB_PRE_BAL(long b_PRE_BAL) {
        B_PRE_BAL = b_PRE_BAL;
    }

    public long getSUM_AMT() {
        return SUM_AMT;
    }

    public void setSUM_AMT(long SUM_AMT) {
        this.SUM_AMT = SUM_AMT;
    }

    public long getSUPP_AMT() {
        return SUPP_AMT;
    }

    public void setSUPP_AMT(long SUPP_AMT) {
        this.SUPP_AMT = SUPP_AMT;
    }

    public long getVAT_AMT() {
        return VAT_AMT;
    }

    public void setVAT_AMT(long VAT_AMT) {
        this.VAT_AMT = VAT_AMT;
    }

    public long getGRNT_AMT() {
        return GRNT_AMT;
    }

    public void setGRNT_AMT(long GRNT_AMT) {
        this.GRNT_AMT = GRNT_AMT;
    }

    public long getPRMC_AMT() {
        return PRMC_AMT;
    }

    public void setPRMC_AMT(long PRMC_AMT) {
        this.PRMC_AMT = PRMC_AMT;
    }

    public long getPRMC_AMT_GJ() {
        return PRMC_AMT_GJ;
    }

    public void setPRMC_AMT_GJ(long PRMC_AMT_GJ) {
        this.PRMC_AMT_GJ = PRMC_AMT_GJ;
    }

    public long getRETRV_AMT() {
        return RETRV_AMT;
    }

    public void setRETRV_AMT(long RETRV_AMT) {
        this.RETRV_AMT = RETRV_AMT;
    }

    public long getTOT_AMT() {
        return TOT_AMT;
    }

    public void setTOT_AMT(long TOT_AMT) {
        this.TOT_AMT = TOT_AMT;
    }

    public long getJENMISU() {
        return JENMISU;
    }

    public void setJENMISU(long JENMISU) {
        this.JENMISU = JENMISU;
    }

    public long getCRD_AMT() {
        return CRD_AMT;
    }

    public void setCRD_AMT(long CRD_AMT) {
        this.CRD_AMT = CRD_AMT;
    }

    public long getCUR_BAL() {
        return CUR_BAL;
    }

    public void setCUR_BAL(long CUR_BAL) {
        this.CUR_BAL = CUR_BAL;
    }

    public long getLEND_AMT1() {
        return LEND_AMT1;
    }

    public void setLEND_AMT1(long LEND_AMT1) {
        this.LEND_AMT1 = LEND_AMT1;
    }

    public long getLEND_AMT2() {
        return LEND_AMT2;
    }

    public void setLEND_AMT2(long LEND_AMT2) {
        this.LEND_AMT2 = LEND_AMT2;
    }

    public long getLEND_AMT_TOT() {
        return LEND_AMT_TOT;
    }

    public void setLEND_AMT_TOT(long LEND_AMT_TOT) {
        this.LEND_AMT_TOT = LEND_AMT_TOT;
    }

    public long getA_CUR_BAL() {
        return A_CUR_BAL;
    }

    /**
     * The same case-only naming applies here and in setB_CUR_BAL, so the field is assigned
     * directly.
     */
    public void setA_CUR_BAL(long a_CUR_BAL) {
        A_CUR_BAL = a_CUR_BAL;
    }

    public long getB_CUR_BAL() {
        return B_CUR_BAL;
    }

    public void setB_CUR_BAL(long b_CUR_BAL) {
        B_CUR_BAL = b_CUR_BAL;
    }

    public String getNODE_CODE() {
        return NODE_CODE;
    }

    public void setNODE_CODE(String NODE_CODE) {
        this.NODE_CODE = NODE_CODE;
    }

    public String getNODE_NAME() {
        return NODE_NAME;
    }

    public void setNODE_NAME(String NODE_NAME) {
        this.NODE_NAME = NODE_NAME;
    }

    public String getSLIP_DT() {
        return SLIP_DT;
    }

    public void setSLIP_DT(String SLIP_DT) {
        this.SLIP_DT = SLIP_DT;
    }

    public String getCUST_CD() {
        return CUST_CD;
    }

    public void setCUST_CD(String CUST_CD) {
        this.CUST_CD = CUST_CD;
    }

    public String getCUST_NM() {
        return CUST_NM;
    }

    public void setCUST_NM(String CUST_NM) {
        this.CUST_NM = CUST_NM;
    }

    public String getSLIP_NO() {
        return SLIP_NO;
    }

    public void setSLIP_NO(String SLIP_NO) {
        this.SLIP_NO = SLIP_NO;
    }

    public String getSAL_CHRG_CD() {
        return SAL_CHRG_CD;
    }

    public void setSAL_CHRG_CD(String SAL_CHRG_CD) {
        this.SAL_CHRG_CD = SAL_CHRG_CD;
    }

    public String getSAL_CHRG_NM() {
        return SAL_CHRG_NM;
    }

    public void setSAL_CHRG_NM(String SAL_CHRG_NM) {
        this.SAL_CHRG_NM = SAL_CHRG_NM;
    }

    public String getMGR_WH_CD() {
        return MGR_WH_CD;
    }

    public void setMGR_WH_CD(String MGR_WH_CD) {
        this.MGR_WH_CD = MGR_WH_CD;
    }

    public String getFEE_CRDT_REFLCT_YN() {
        return FEE_CRDT_REFLCT_YN;
    }

    public void setFEE_CRDT_REFLCT_YN(String FEE_CRDT_REFLCT_YN) {
        this.FEE_CRDT_REFLCT_YN = FEE_CRDT_REFLCT_YN;
    }

    public String getRETRV_RCPT_AUTO_REFLCT_YN() {
        return RETRV_RCPT_AUTO_REFLCT_YN;
    }

    public void setRETRV_RCPT_AUTO_REFLCT_YN(String RETRV_RCPT_AUTO_REFLCT_YN) {
        this.RETRV_RCPT_AUTO_REFLCT_YN = RETRV_RCPT_AUTO_REFLCT_YN;
    }

    public String getCUST_STAT() {
        return CUST_STAT;
    }

    public void setCUST_STAT(String CUST_STAT) {
        this.CUST_STAT = CUST_STAT;
    }

    public String getCUST_STAT_NM() {
        return CUST_STAT_NM;
    }

    public void setCUST_STAT_NM(String CUST_STAT_NM) {
        this.CUST_STAT_NM = CUST_STAT_NM;
    }

    /**
     * OVERDUE_AMT is declared at the end of the class. Java lets instance methods use fields
     * declared later, so this getter compiles and returns the field's current value.
     */
    public long getOVERDUE_AMT() {
        return OVERDUE_AMT;
    }

    public void setOVERDUE_AMT(long OVERDUE_AMT) {
        this.OVERDUE_AMT = OVERDUE_AMT;
    }

    /**
     * Defaults to 0 like the other amounts and has no link to PRE_BAL, despite sharing its label.
     */
    private long OVERDUE_AMT = 0;   //미수금액
}
