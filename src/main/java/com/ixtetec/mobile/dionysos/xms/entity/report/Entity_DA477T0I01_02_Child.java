/*
 * Carries one row per lent item: its code and name, three money amounts held as long, and three
 * quantities held as int. Rows come either from the empty constructor, which leaves the codes as
 * empty strings and the numbers at 0, or from the full constructor. After that, the setters can
 * replace any field independently.
 */
package com.ixtetec.mobile.dionysos.xms.entity.report;

public class Entity_DA477T0I01_02_Child {
	private String LEND_ITM_CD;
	private String LEND_ITM_NM;
	private long RETRV_AMT;
	private long FEE_AMT;
	/**
	 * Stored as given; nothing here derives it from RETRV_AMT and FEE_AMT, so changing either of
	 * those leaves this value as it was unless setTOT_AMT is also called.
	 */
	private long TOT_AMT;
	private int FULL_VES_QTY;
	private int EMPTY_VES_QTY;
	private int EMPTY_BOT_QTY;
	

	public Entity_DA477T0I01_02_Child() {
		LEND_ITM_CD = "";
		LEND_ITM_NM = "";
	}

	/**
	 * Argument order matters because the three quantities share the int type: swapping
	 * FULL_VES_QTY and EMPTY_VES_QTY still compiles and fills the wrong fields.
	 */
	public Entity_DA477T0I01_02_Child( String LEND_ITM_CD, String LEND_ITM_NM, long RETRV_AMT, long FEE_AMT, long TOT_AMT, int FULL_VES_QTY, int EMPTY_VES_QTY, int EMPTY_BOT_QTY) {
		this.LEND_ITM_CD = LEND_ITM_CD;
		this.LEND_ITM_NM = LEND_ITM_NM;
		this.RETRV_AMT = RETRV_AMT;
		this.FEE_AMT = FEE_AMT;
		this.TOT_AMT = TOT_AMT;
		this.FULL_VES_QTY = FULL_VES_QTY;
		this.EMPTY_VES_QTY = EMPTY_VES_QTY;
		this.EMPTY_BOT_QTY = EMPTY_BOT_QTY;
	}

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

	public long getRETRV_AMT() {
		return RETRV_AMT;
	}

	public void setRETRV_AMT(long RETRV_AMT) {
		this.RETRV_AMT = RETRV_AMT;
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

}
