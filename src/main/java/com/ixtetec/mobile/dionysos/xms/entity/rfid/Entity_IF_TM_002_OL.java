/*
 * One row of seven string fields, each starting as "" and filled through its setter. A null passed
 * to a setter stays in the field but never reaches a reader, since each getter swaps it for "".
 * Code that reads rows can therefore compare or concatenate values without null checks.
 */
package com.ixtetec.mobile.dionysos.xms.entity.rfid;

/**
 * One IF_TM_002 list row. Getters map null to "".
 */
public class Entity_IF_TM_002_OL {

	private String CN = "";
	private String DN = "";
	private String BN = "";
	private String GN = "";
	private String PO = "";
	private String GQ = "";
	private String CX = "";

	public Entity_IF_TM_002_OL() {}

	/**
	 * Getter & Setter
	 */
	public String getCN() {
		return CN == null ? "" : CN;
	}

	public void setCN(String CN) {
		this.CN = CN;
	}

	public String getDN() {
		return DN == null ? "" : DN;
	}

	public void setDN(String DN) {
		this.DN = DN;
	}

	public String getBN() {
		return BN == null ? "" : BN;
	}

	public void setBN(String BN) {
		this.BN = BN;
	}

	public String getGN() {
		return GN == null ? "" : GN;
	}

	public void setGN(String GN) {
		this.GN = GN;
	}

	public String getPO() {
		return PO == null ? "" : PO;
	}

	public void setPO(String PO) {
		this.PO = PO;
	}

	public String getGQ() {
		return GQ == null ? "" : GQ;
	}

	public void setGQ(String GQ) {
		this.GQ = GQ;
	}

	public String getCX() {
		return CX == null ? "" : CX;
	}

	public void setCX(String CX) {
		this.CX = CX;
	}

}
