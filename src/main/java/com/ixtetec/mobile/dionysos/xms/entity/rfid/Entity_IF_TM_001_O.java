/*
 * Holds the reply strings TI, TC and TM plus a list of Entity_IF_TM_001_OL rows. Only the three
 * String getters guard against null: getLIST returns the field as is, so after setLIST(null) it
 * returns null, and otherwise it hands out the held list itself.
 */
package com.ixtetec.mobile.dionysos.xms.entity.rfid;

import java.util.ArrayList;

/**
 * IF_TM_001 reply; LIST starts empty. Getters map null to "".
 */
public class Entity_IF_TM_001_O {

	private String TI = "";
	private String TC = "";
	private String TM = "";
	private ArrayList<Entity_IF_TM_001_OL> LIST = new ArrayList<Entity_IF_TM_001_OL>();

	public Entity_IF_TM_001_O() {}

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

	public ArrayList<Entity_IF_TM_001_OL> getLIST() {
		return LIST;
	}

	public void setLIST(ArrayList<Entity_IF_TM_001_OL> LIST) {
		this.LIST = LIST;
	}

}
