/*
 * Holds seven reply strings, each starting as an empty string. The setters store null as given,
 * but because the getters return "" in its place, code that reads through the getters never sees
 * null and cannot tell a null set from an empty one. For example, getTC().isEmpty() is true in
 * both cases.
 */
package com.ixtetec.mobile.dionysos.xms.entity.rfid;

/**
 * IF_DW_001 reply. TC stays "" on success; on error TC/TM carry the code and text. Getters map null to "".
 */
public class Entity_IF_DW_001_O {

	private String TC = "";
	private String TM = "";
	private String TA = "";
	private String TG = "";
	private String WN = "";
	private String TP = "";
	private String BN = "";

	public Entity_IF_DW_001_O() {}

	/**
	 * Getter & Setter
	 */
	public String getTC() {
		return TC == null ? "" : TC;
	}

	public void setTC(String TC) {
		this.TC = TC;
	}

	public String getTM() {
		return TM == null ? "" : TM;
	}

	public void setTM(String TM) {
		this.TM = TM;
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

}
