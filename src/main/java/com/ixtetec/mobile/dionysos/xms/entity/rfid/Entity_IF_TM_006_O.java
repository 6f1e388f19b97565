/*
 * Holds four text fields and a list of Entity_IF_TM_006_OL rows. Each text getter turns a null
 * field into an empty string, so a null given to the constructor or a setter still reads as empty.
 */
package com.ixtetec.mobile.dionysos.xms.entity.rfid;

import java.util.ArrayList;

public class Entity_IF_TM_006_O {
	private String TI = "";
	private String TC = "";
	private String TM = "";
	private String ML = "";
	private ArrayList<Entity_IF_TM_006_OL> LIST = new ArrayList<Entity_IF_TM_006_OL>();
	
	public Entity_IF_TM_006_O() {
	}
	
	public Entity_IF_TM_006_O(String TI, String TC, String TM, String ML, ArrayList<Entity_IF_TM_006_OL> LIST) {
		this.TI = TI;
		this.TC = TC;
		this.TM = TM;
		this.ML = ML;
		this.LIST = LIST;
	}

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

	public String getML() {
		return ML == null ? "" : ML;
	}

	public void setML(String ML) {
		this.ML = ML;
	}

	/**
	 * Unlike the text getters, this has no null guard. It returns the stored list itself, so edits
	 * made through it change this object.
	 */
	public ArrayList<Entity_IF_TM_006_OL> getLIST() {
		return LIST;
	}

	public void setLIST(ArrayList<Entity_IF_TM_006_OL> LIST) {
		this.LIST = LIST;
	}	
	
}
