/*
 * Holds one container retrieval line: the LEND_ITM code and name, three int quantities and four
 * long amounts. Values are stored exactly as set, with numbers starting at 0 and strings as empty.
 * TOT_AMT is not computed here from GRNT_AMT, EMPTY_BOTL_GRNT_AMT or FEE_AMT.
 */
package com.ixtetec.mobile.dionysos.xms.entity.retrv;

/**
 * Container retrieval line (da251t0r01_s01 part 1).
 */
public class Entity_RetrvDetail {

	private String LEND_ITM_CD = "";
	private String LEND_ITM_NM = "";
	/**
	 * Quantities are int here but long in Entity_DA477T0I01_02_Group, so adding many detail lines
	 * into that group's fields widens each value. A single line's own count is limited to
	 * 2,147,483,647.
	 */
	private int FULL_VES_QTY;
	private int EMPTY_VES_QTY;
	private int EMPTY_BOT_QTY;
	private long GRNT_AMT;
	private long EMPTY_BOTL_GRNT_AMT;
	private long FEE_AMT;
	private long TOT_AMT;

	public Entity_RetrvDetail() {}

	/**
	 * Getter & Setter
	 */
	public String getLEND_ITM_CD() {
		return LEND_ITM_CD;
	}

	public void setLEND_ITM_CD(String LEND_ITM_CD) {
		this.LEND_ITM_CD = LEND_ITM_CD;
	}

	public String getLEND_ITM_NM() {
		return LEND_ITM_NM;
	}

	public void setLEND_ITM_NM(String LEND_ITM_NM) {
		this.LEND_ITM_NM = LEND_ITM_NM;
	}

	public int getFULL_VES_QTY() {
		return FULL_VES_QTY;
	}

	public void setFULL_VES_QTY(int FULL_VES_QTY) {
		this.FULL_VES_QTY = FULL_VES_QTY;
	}

	public int getEMPTY_VES_QTY() {
		return EMPTY_VES_QTY;
	}

	public void setEMPTY_VES_QTY(int EMPTY_VES_QTY) {
		this.EMPTY_VES_QTY = EMPTY_VES_QTY;
	}

	public int getEMPTY_BOT_QTY() {
		return EMPTY_BOT_QTY;
	}

	public void setEMPTY_BOT_QTY(int EMPTY_BOT_QTY) {
		this.EMPTY_BOT_QTY = EMPTY_BOT_QTY;
	}

	public long getGRNT_AMT() {
		return GRNT_AMT;
	}

	public void setGRNT_AMT(long GRNT_AMT) {
		this.GRNT_AMT = GRNT_AMT;
	}

	public long getEMPTY_BOTL_GRNT_AMT() {
		return EMPTY_BOTL_GRNT_AMT;
	}

	public void setEMPTY_BOTL_GRNT_AMT(long EMPTY_BOTL_GRNT_AMT) {
		this.EMPTY_BOTL_GRNT_AMT = EMPTY_BOTL_GRNT_AMT;
	}

	public long getFEE_AMT() {
		return FEE_AMT;
	}

	public void setFEE_AMT(long FEE_AMT) {
		this.FEE_AMT = FEE_AMT;
	}

	public long getTOT_AMT() {
		return TOT_AMT;
	}

	public void setTOT_AMT(long TOT_AMT) {
		this.TOT_AMT = TOT_AMT;
	}

}
