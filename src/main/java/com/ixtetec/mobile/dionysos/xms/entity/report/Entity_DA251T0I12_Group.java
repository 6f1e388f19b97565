/*
 * Groups one item's identifying text, its box and bottle counts and TOT_AMT with a list of
 * Entity_DA251T0I12_Child rows. The counts are int while TOT_AMT is long. CHILD starts as an empty
 * list, and getCHILD hands out that list itself, so rows added through it belong to this group.
 */
package com.ixtetec.mobile.dionysos.xms.entity.report;

import java.util.ArrayList;

/**
 * Sales totals of one item with its amount rows (CHILD).
 */
public class Entity_DA251T0I12_Group {

	private String ITM_CD = "";
	private String ITM_NM = "";
	private String STND = "";
	private String UZ_FG_NM = "";
	/**
	 * An int holds up to 2,147,483,647, so any total summed into these two fields must stay under
	 * that bound; TOT_AMT, as a long, has far more room.
	 */
	private int BOX_QTY;
	private int BOTL_QTY;
	private long TOT_AMT;
	private ArrayList<Entity_DA251T0I12_Child> CHILD = new ArrayList<Entity_DA251T0I12_Child>();

	public Entity_DA251T0I12_Group() {}

	/**
	 * Getter & Setter
	 */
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

	public long getTOT_AMT() {
		return TOT_AMT;
	}

	public void setTOT_AMT(long TOT_AMT) {
		this.TOT_AMT = TOT_AMT;
	}

	public ArrayList<Entity_DA251T0I12_Child> getCHILD() {
		return CHILD;
	}

	public void setCHILD(ArrayList<Entity_DA251T0I12_Child> CHILD) {
		this.CHILD = CHILD;
	}

}
