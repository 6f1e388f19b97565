package com.ixtetec.mobile.dionysos.xms.entity.rfid;

/**
 * One RFID goods row: company (CC), product (PC), package type (PT), name (GN), company prefix (UC), upper item (UP).
 * Getters map null to "".
 */
public class Entity_IF_DW_002_OL {

	private String CC = "";
	private String PC = "";
	private String PT = "";
	private String GN = "";
	private String UC = "";
	private String UP = "";

	public Entity_IF_DW_002_OL() {}

	/**
	 * Getter & Setter
	 */
	public String getCC() {
		return CC == null ? "" : CC;
	}

	public void setCC(String CC) {
		this.CC = CC;
	}

	public String getPC() {
		return PC == null ? "" : PC;
	}

	public void setPC(String PC) {
		this.PC = PC;
	}

	public String getPT() {
		return PT == null ? "" : PT;
	}

	public void setPT(String PT) {
		this.PT = PT;
	}

	public String getGN() {
		return GN == null ? "" : GN;
	}

	public void setGN(String GN) {
		this.GN = GN;
	}

	public String getUC() {
		return UC == null ? "" : UC;
	}

	public void setUC(String UC) {
		this.UC = UC;
	}

	public String getUP() {
		return UP == null ? "" : UP;
	}

	public void setUP(String UP) {
		this.UP = UP;
	}

}
