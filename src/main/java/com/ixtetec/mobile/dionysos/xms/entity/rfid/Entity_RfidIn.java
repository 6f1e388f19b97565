/*
 * Holds one item's box and bottle read counts together with its codes, name and a STND text. Both
 * constructors set STND, the name and the two NTS codes, either to empty strings or to the given
 * values. ITM_CD keeps its empty-string initializer until setITM_CD is called. Getters return
 * fields as stored, with no null guard.
 */
package com.ixtetec.mobile.dionysos.xms.entity.rfid;

public class Entity_RfidIn {

    private String STND;

    private String ITM_CD = "";
    private String ITM_NM = "";

    private String NTS_BOX_ITM_CD;        // NTS 국세청 박스 코드
    private String NTS_BOTL_ITM_CD;    // NTS 국세청 병 코드


    /**
     * Both counts start at 0 in the no-argument form.
     */
    private int BOX_READ;        // BOX  읽은 수
    private int BOTL_READ;        // BOTL 읽은 수

    public Entity_RfidIn() {
        STND = "";
        ITM_NM = "";
        NTS_BOX_ITM_CD = "";
        NTS_BOTL_ITM_CD = "";

    }

    /**
     * Takes the bottle code after the box code and the box count before the bottle count. ITM_CD
     * is not a parameter, and passing null for a text argument leaves that field null.
     */
    public Entity_RfidIn(String NTS_BOX_ITM_CD,	// NTS 국세청 박스 코드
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

}
