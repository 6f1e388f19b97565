/*
 * Holds four string fields plus a list of Entity_IF_TM_002_OL rows. Setters store what they
 * receive, null included, so the swap to "" happens only when a getter reads.
 */
package com.ixtetec.mobile.dionysos.xms.entity.rfid;

import java.util.ArrayList;

/**
 * IF_TM_002 / IF_TM_008 reply; LIST starts empty. Getters map null to "".
 */
public class Entity_IF_TM_002_O {

	private String TI = "";
	private String TC = "";
	private String TM = "";
	private String DQ = "";
	private ArrayList<Entity_IF_TM_002_OL> LIST = new ArrayList<Entity_IF_TM_002_OL>();

	public Entity_IF_TM_002_O() {}

	/**
	 * Getter & Setter
	 */
	public String getTI() {
		return TI == null ? "" : TI;
	}

	public void setTI(String TI) {
		this.TI = TI;
	}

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

	public String getDQ() {
		return DQ == null ? "" : DQ;
	}

	public void setDQ(String DQ) {
		this.DQ = DQ;
	}

	public ArrayList<Entity_IF_TM_002_OL> getLIST() {
		// Returns the held list itself, not a copy, so rows added through it belong to this
		// object. After setLIST(null) this returns null, because only the String getters fall back
		// to "".
		return LIST;
	}

	public void setLIST(ArrayList<Entity_IF_TM_002_OL> LIST) {
		this.LIST = LIST;
	}

}
