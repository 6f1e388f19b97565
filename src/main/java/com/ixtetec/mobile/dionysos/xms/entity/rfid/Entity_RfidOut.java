/*
 * Carries the same fields as Entity_RfidIn plus three money amounts, BOX and BOTL counts, and
 * remaining counts. The constructors set only the text fields and the read counts. SUM_AMT,
 * SUPP_AMT, VAT_AMT, BOX, BOTL and both REMAIN fields stay at 0 until their setters run.
 */
package com.ixtetec.mobile.dionysos.xms.entity.rfid;

public class Entity_RfidOut {
    /**
     * The three amounts are stored separately; nothing here computes SUM_AMT from SUPP_AMT and
     * VAT_AMT.
     */
    private long SUM_AMT;
    private long SUPP_AMT;
    private long VAT_AMT;

    private String STND;

    private String ITM_CD = "";
    private String ITM_NM = "";

    private String NTS_BOX_ITM_CD;        // NTS 국세청 박스 코드
    private String NTS_BOTL_ITM_CD;    // NTS 국세청 병 코드


    private int BOX;
    private int BOTL;

    private int BOX_READ;        // BOX  읽은 수
    private int BOTL_READ;        // BOTL 읽은 수

    /**
     * Nothing here derives the remaining counts from BOX and BOX_READ or from BOTL and BOTL_READ.
     * With BOX 10 and BOX_READ 4, BOX_REMAIN still reads 0 until setBOX_REMAIN is called.
     */
    private int BOX_REMAIN;        // BOX  남은 개수 수
    private int BOTL_REMAIN;    // BOTL 남은 개수

    /**
     * Blanks the text fields so the getters return empty strings rather than null; every number
     * starts at 0.
     */
    public Entity_RfidOut() {
        STND = "";
        ITM_NM = "";
        NTS_BOX_ITM_CD = "";
        NTS_BOTL_ITM_CD = "";

    }

    /**
     * Uses the same parameter order as the Entity_RfidIn constructor: box code, bottle code, name,
     * box count, bottle count. ITM_CD is not taken and keeps its empty-string initializer.
     */
    public Entity_RfidOut(String NTS_BOX_ITM_CD,    // NTS 국세청 박스 코드
                          String NTS_BOTL_ITM_CD,    // NTS 국세청 병 코드
                          String ITM_NM,        // 제품이름
                          int BOX_READ,        // BOX  읽은 수
                          int BOTL_READ    // BOTL 읽은 수

    ) {
        STND = "";
        this.ITM_NM = ITM_NM;
        this.NTS_BOX_ITM_CD = NTS_BOX_ITM_CD;
        this.NTS_BOTL_ITM_CD = NTS_BOTL_ITM_CD;

        this.BOX_READ = BOX_READ;
        this.BOTL_READ = BOTL_READ;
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

    public String getSTND() {
        return STND;
    }

    public void setSTND(String STND) {
        this.STND = STND;
    }

    public String getITM_CD() {
        return ITM_CD;
    }

    public void setITM_CD(String ITM_CD) {
        this.ITM_CD = ITM_CD;
    }

    public String getITM_NM() {
        return ITM_NM;
    }

    public void setITM_NM(String ITM_NM) {
        this.ITM_NM = ITM_NM;
    }

    public String getNTS_BOX_ITM_CD() {
        return NTS_BOX_ITM_CD;
    }

    public void setNTS_BOX_ITM_CD(String NTS_BOX_ITM_CD) {
        this.NTS_BOX_ITM_CD = NTS_BOX_ITM_CD;
    }

    public String getNTS_BOTL_ITM_CD() {
        return NTS_BOTL_ITM_CD;
    }

    public void setNTS_BOTL_ITM_CD(String NTS_BOTL_ITM_CD) {
        this.NTS_BOTL_ITM_CD = NTS_BOTL_ITM_CD;
    }

    public int getBOX() {
        return BOX;
    }

    public void setBOX(int BOX) {
        this.BOX = BOX;
    }

    public int getBOTL() {
        return BOTL;
    }

    public void setBOTL(int BOTL) {
        this.BOTL = BOTL;
    }

    public int getBOX_READ() {
        return BOX_READ;
    }

    public void setBOX_READ(int BOX_READ) {
        this.BOX_READ = BOX_READ;
    }

    public int getBOTL_READ() {
        return BOTL_READ;
    }

    public void setBOTL_READ(int BOTL_READ) {
        this.BOTL_READ = BOTL_READ;
    }

    public int getBOX_REMAIN() {
        return BOX_REMAIN;
    }

    public void setBOX_REMAIN(int BOX_REMAIN) {
        this.BOX_REMAIN = BOX_REMAIN;
    }

    public int getBOTL_REMAIN() {
        return BOTL_REMAIN;
    }

    public void setBOTL_REMAIN(int BOTL_REMAIN) {
        this.BOTL_REMAIN = BOTL_REMAIN;
    }

}
