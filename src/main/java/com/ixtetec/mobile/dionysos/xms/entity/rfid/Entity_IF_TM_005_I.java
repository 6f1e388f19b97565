/*
 * Request object with six string fields and LI, a list of strings, set one field at a time before
 * sending. String reads turn a stored null into "". The list is not copied in either direction, so
 * getLI().add(...) grows this object's list directly.
 */
package com.ixtetec.mobile.dionysos.xms.entity.rfid;

import java.util.ArrayList;

/**
 * IF_TM_005 request (tags returned): LI holds the tag ids. Getters map null to "".
 */
public class Entity_IF_TM_005_I {

	private String TI = "";
	private String TA = "";
	private String TD = "";
	private String WR = "";
	private String DR = "";
	private String TQ = "";
	private ArrayList<String> LI = new ArrayList<String>();

	public Entity_IF_TM_005_I() {}

	/**
	 * Getter & Setter
	 */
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

	public String getTD() {
		return TD == null ? "" : TD;
	}

	public void setTD(String TD) {
		this.TD = TD;
	}

	public String getWR() {
		return WR == null ? "" : WR;
	}

	public void setWR(String WR) {
		this.WR = WR;
	}

	public String getDR() {
		return DR == null ? "" : DR;
	}

	public void setDR(String DR) {
		this.DR = DR;
	}

	public String getTQ() {
		return TQ == null ? "" : TQ;
	}

	public void setTQ(String TQ) {
		this.TQ = TQ;
	}

	public ArrayList<String> getLI() {
		return LI;
	}

	/**
	 * A null list passed here stays null on read, since getLI has no "" fallback.
	 */
	public void setLI(ArrayList<String> LI) {
		this.LI = LI;
	}

}
