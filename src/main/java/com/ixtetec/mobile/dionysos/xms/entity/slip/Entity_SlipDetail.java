/*
 * Holds one line of a slip's detail: a credit-type code and name, an account-type code and name, a
 * description and an amount. It can be built empty, copied from another detail, or filled from six
 * arguments, and then read or changed field by field through getters and setters.
 */
package com.ixtetec.mobile.dionysos.xms.entity.slip;

public class Entity_SlipDetail {
    //전표 상세 구성항목입니다.

    private String CRDT_FG = "";			//신용구분
    /**
     * Each text field starts as an empty string, so an instance made with the no-arg constructor
     * returns "" rather than null until a setter replaces it.
     */
    private String CRDT_FG_NM = "";
    private String ACCT_FG = "";			//계정구분코드
    private String ACCT_FG_NM = "";			//계정구분명
    private String DESCR = ""; 				//설명
    /**
     * A primitive long, so an unset amount reads as 0 and never as null.
     */
    private long AMT;						//금액

    public Entity_SlipDetail(){
    }

    /**
     * Copies every field through the source's getters, and a null argument throws
     * NullPointerException. Strings are immutable, so sharing their references still lets the copy
     * and the source be changed independently through setters.
     */
    public Entity_SlipDetail(Entity_SlipDetail slipDetail){
        this.CRDT_FG = slipDetail.getCRDT_FG();
        this.CRDT_FG_NM = slipDetail.getCRDT_FG_NM();
        this.ACCT_FG = slipDetail.getACCT_FG();
        this.ACCT_FG_NM = slipDetail.getACCT_FG_NM();
        this.DESCR = slipDetail.getDESCR();
        this.AMT = slipDetail.getAMT();
    }

    /**
     * Stores each argument as given. Passing null here replaces the empty-string default, so later
     * getters can return null.
     */
    public Entity_SlipDetail(String CRDT_FG, String CRDT_FG_NM, String ACCT_FG, String ACCT_FG_NM, String DESCR, long AMT){
        this.CRDT_FG = CRDT_FG;
        this.CRDT_FG_NM = CRDT_FG_NM;
        this.ACCT_FG = ACCT_FG;
        this.ACCT_FG_NM = ACCT_FG_NM;
        this.DESCR = DESCR;
        this.AMT = AMT;
    }

    public String getCRDT_FG() {
        return CRDT_FG;
    }

    public String getCRDT_FG_NM() {
        return CRDT_FG_NM;
    }

    public void setCRDT_FG_NM(String CRDT_FG_NM) {
        this.CRDT_FG_NM = CRDT_FG_NM;
    }

    public String getACCT_FG_NM() {
        return ACCT_FG_NM;
    }

    public void setACCT_FG_NM(String ACCT_FG_NM) {
        this.ACCT_FG_NM = ACCT_FG_NM;
    }

    public String getDESCR() {
        return DESCR;
    }

    public void setDESCR(String DESCR) {
        this.DESCR = DESCR;
    }

    public void setCRDT_FG(String CRDT_FG) {
        this.CRDT_FG = CRDT_FG;
    }

    public String getACCT_FG() {
        return ACCT_FG;
    }

    public void setACCT_FG(String ACCT_FG) {
        this.ACCT_FG = ACCT_FG;
    }

    public long getAMT() {
        return AMT;
    }

    public void setAMT(long AMT) {
        this.AMT = AMT;
    }
}
