/*
 * Holds thirteen string columns of one stored record. It is either built empty and filled by
 * setters, or built in one step by the thirteen-argument constructor. A record whose columns were
 * never set or were set to null still yields non-null strings to every reader. The object keeps no
 * other state and checks nothing.
 */
package com.ixtetec.mobile.dionysos.xms.entity.rfid;

/**
 * The stored RFID certificate of this device: client code, business number (WR), terminal SN (TI),
 * auth token (TA), flag (TG), shop name (WN), telephone (TP), representative (BN) and five spare columns.
 * Getters map null to "".
 */
public class Entity_RfidCertInfo {

	/**
	 * Each field starts as "", so the no-argument constructor gives a record whose getters all
	 * return empty strings.
	 */
	private String CLIENT_CD = "";
	private String WR = "";
	private String TI = "";
	private String TA = "";
	private String TG = "";
	private String WN = "";
	private String TP = "";
	private String BN = "";
	private String ETC1 = "";
	private String ETC2 = "";
	private String ETC3 = "";
	private String ETC4 = "";
	private String ETC5 = "";

	public Entity_RfidCertInfo() {}

	/**
	 * Parameters go in the same order as the fields. Swapping two String arguments compiles
	 * without error and fills the wrong columns, so call sites must keep this order.
	 */
	public Entity_RfidCertInfo(String CLIENT_CD, String WR, String TI, String TA, String TG, String WN, String TP, String BN,
			String ETC1, String ETC2, String ETC3, String ETC4, String ETC5) {
		// Values are stored as given, null included; the getters cover the null case on read.
		this.CLIENT_CD = CLIENT_CD;
		this.WR = WR;
		this.TI = TI;
		this.TA = TA;
		this.TG = TG;
		this.WN = WN;
		this.TP = TP;
		this.BN = BN;
		this.ETC1 = ETC1;
		this.ETC2 = ETC2;
		this.ETC3 = ETC3;
		this.ETC4 = ETC4;
		this.ETC5 = ETC5;
	}

	/**
	 * Getter & Setter
	 */
	public String getCLIENT_CD() {
		return CLIENT_CD == null ? "" : CLIENT_CD;
	}

	public void setCLIENT_CD(String CLIENT_CD) {
		this.CLIENT_CD = CLIENT_CD;
	}

	public String getWR() {
		return WR == null ? "" : WR;
	}

	public void setWR(String WR) {
		this.WR = WR;
	}

	public String getTI() {
		return TI == null ? "" : TI;
	}

	public void setTI(String TI) {
		this.TI = TI;
	}

	public String getTA() {
		return TA == null ? "" : TA;
	}

	public void setTA(String TA) {
		this.TA = TA;
	}

	public String getTG() {
		return TG == null ? "" : TG;
	}

	public void setTG(String TG) {
		this.TG = TG;
	}

	public String getWN() {
		return WN == null ? "" : WN;
	}

	public void setWN(String WN) {
		this.WN = WN;
	}

	public String getTP() {
		return TP == null ? "" : TP;
	}

	public void setTP(String TP) {
		this.TP = TP;
	}

	public String getBN() {
		return BN == null ? "" : BN;
	}

	public void setBN(String BN) {
		this.BN = BN;
	}

	public String getETC1() {
		return ETC1 == null ? "" : ETC1;
	}

	public void setETC1(String ETC1) {
		this.ETC1 = ETC1;
	}

	public String getETC2() {
		return ETC2 == null ? "" : ETC2;
	}

	public void setETC2(String ETC2) {
		this.ETC2 = ETC2;
	}

	public String getETC3() {
		return ETC3 == null ? "" : ETC3;
	}

	public void setETC3(String ETC3) {
		this.ETC3 = ETC3;
	}

	public String getETC4() {
		return ETC4 == null ? "" : ETC4;
	}

	public void setETC4(String ETC4) {
		this.ETC4 = ETC4;
	}

	public String getETC5() {
		return ETC5 == null ? "" : ETC5;
	}

	public void setETC5(String ETC5) {
		this.ETC5 = ETC5;
	}

}
