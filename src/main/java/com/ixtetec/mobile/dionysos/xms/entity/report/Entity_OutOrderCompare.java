/*
 * Holds one item's name, STND and UZ_FG_NM with three pairs of box and bottle counts: SUM_, plain
 * and TOTAL_. All six are int and start at 0. None is computed from the others here, so a TOTAL_
 * value equals the sum of the other two only if the caller sets it so.
 */
package com.ixtetec.mobile.dionysos.xms.entity.report;

/**
 * Ordered against shipped quantities of one item.
 */
public class Entity_OutOrderCompare {

	private String ITM_NM = "";
	private String STND = "";
	private String UZ_FG_NM = "";
	/**
	 * Each pair keeps boxes and bottles apart, and this class never converts between them, so a
	 * bottle count is never folded into a box count here.
	 */
	private int SUM_BOX_QTY;
	private int SUM_BOTL_QTY;
	private int BOX_QTY;
	private int BOTL_QTY;
	private int TOTAL_BOX_QTY;
	private int TOTAL_BOTL_QTY;

	public Entity_OutOrderCompare() {}

	/**
	 * Getter & Setter
	 */
	public String getITM_NM() {
		return ITM_NM;
	}

	public void setITM_NM(String ITM_NM) {
		this.ITM_NM = ITM_NM;
	}

	public String getSTND() {
		return STND;
	}

	public void setSTND(String STND) {
		this.STND = STND;
	}

	public String getUZ_FG_NM() {
		return UZ_FG_NM;
	}

	public void setUZ_FG_NM(String UZ_FG_NM) {
		this.UZ_FG_NM = UZ_FG_NM;
	}

	public int getSUM_BOX_QTY() {
		return SUM_BOX_QTY;
	}

	public void setSUM_BOX_QTY(int SUM_BOX_QTY) {
		this.SUM_BOX_QTY = SUM_BOX_QTY;
	}

	public int getSUM_BOTL_QTY() {
		return SUM_BOTL_QTY;
	}

	public void setSUM_BOTL_QTY(int SUM_BOTL_QTY) {
		this.SUM_BOTL_QTY = SUM_BOTL_QTY;
	}

	public int getBOX_QTY() {
		return BOX_QTY;
	}

	public void setBOX_QTY(int BOX_QTY) {
		this.BOX_QTY = BOX_QTY;
	}

	public int getBOTL_QTY() {
		return BOTL_QTY;
	}

	public void setBOTL_QTY(int BOTL_QTY) {
		this.BOTL_QTY = BOTL_QTY;
	}

	public int getTOTAL_BOX_QTY() {
		return TOTAL_BOX_QTY;
	}

	public void setTOTAL_BOX_QTY(int TOTAL_BOX_QTY) {
		this.TOTAL_BOX_QTY = TOTAL_BOX_QTY;
	}

	public int getTOTAL_BOTL_QTY() {
		return TOTAL_BOTL_QTY;
	}

	public void setTOTAL_BOTL_QTY(int TOTAL_BOTL_QTY) {
		this.TOTAL_BOTL_QTY = TOTAL_BOTL_QTY;
	}

}
