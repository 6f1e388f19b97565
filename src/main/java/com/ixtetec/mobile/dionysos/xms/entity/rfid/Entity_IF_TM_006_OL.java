/*
 * Holds one row of nine text fields for the list in Entity_IF_TM_006_O. Fields start as empty
 * strings, and every getter maps null back to an empty string, so a null passed to the constructor
 * or a setter never reaches a caller as null.
 */
package com.ixtetec.mobile.dionysos.xms.entity.rfid;

public class Entity_IF_TM_006_OL {
	private String PW = "";
	private String GN = "";
	private String GQ = "";
	private String US = "";
	private String PO = "";
	private String WG = "";
	private String TD = "";
	private String WN = "";
	private String WR = "";
	
	public Entity_IF_TM_006_OL() {
	}
	
	/**
	 * All nine parameters are String, so the order PW, GN, GQ, US, PO, WG, TD, WN, WR must be
	 * followed exactly; a swapped pair compiles and lands in the wrong fields.
	 */
	public Entity_IF_TM_006_OL(String PW, String GN, String GQ, String US, String PO, String WG, String TD, String WN, String WR) {
		this.PW = PW;
		this.GN = GN;
		this.GQ = GQ;
		this.US = US;
		this.PO = PO;
		this.WG = WG;
		this.TD = TD;
		this.WN = WN;
		this.WR = WR;
	}

	public String getPW() {
		return PW == null ? "" : PW;
	}

	public void setPW(String PW) {
		this.PW = PW;
	}

	public String getGN() {
		return GN == null ? "" : GN;
	}

	public void setGN(String GN) {
		this.GN = GN;
	}

	public String getGQ() {
		return GQ == null ? "" : GQ;
	}

	public void setGQ(String GQ) {
		this.GQ = GQ;
	}

	public String getUS() {
		return US == null ? "" : US;
	}

	public void setUS(String US) {
		this.US = US;
	}

	public String getPO() {
		return PO == null ? "" : PO;
	}

	public void setPO(String PO) {
		this.PO = PO;
	}

	public String getWG() {
		return WG == null ? "" : WG;
	}

	public void setWG(String WG) {
		this.WG = WG;
	}

	public String getTD() {
		return TD == null ? "" : TD;
	}

	public void setTD(String TD) {
		this.TD = TD;
	}

	public String getWN() {
		return WN == null ? "" : WN;
	}

	public void setWN(String WN) {
		this.WN = WN;
	}

	public String getWR() {
		return WR == null ? "" : WR;
	}

	public void setWR(String WR) {
		this.WR = WR;
	}	
	
}
