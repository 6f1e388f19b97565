/*
 * Groups one customer's code, name and CRD_AMT with a list of Entity_DA251T0I11_Child rows, a
 * two-level structure a report can walk customer by customer. CHILD starts empty, and getCHILD
 * returns that same list rather than a copy, so rows added through it belong to this group.
 */
package com.ixtetec.mobile.dionysos.xms.entity.report;

import java.util.ArrayList;

/**
 * Sales totals of one customer with its amount rows (CHILD).
 */
public class Entity_DA251T0I11_Group {

	private String CUST_CD = "";
	private String CUST_NM = "";
	private long CRD_AMT;
	private ArrayList<Entity_DA251T0I11_Child> CHILD = new ArrayList<Entity_DA251T0I11_Child>();

	public Entity_DA251T0I11_Group() {}

	/**
	 * Getter & Setter
	 */
	public String getCUST_CD() {
		return CUST_CD;
	}

	public void setCUST_CD(String CUST_CD) {
		this.CUST_CD = CUST_CD;
	}

	public String getCUST_NM() {
		return CUST_NM;
	}

	public void setCUST_NM(String CUST_NM) {
		this.CUST_NM = CUST_NM;
	}

	public long getCRD_AMT() {
		return CRD_AMT;
	}

	public void setCRD_AMT(long CRD_AMT) {
		this.CRD_AMT = CRD_AMT;
	}

	public ArrayList<Entity_DA251T0I11_Child> getCHILD() {
		return CHILD;
	}

	public void setCHILD(ArrayList<Entity_DA251T0I11_Child> CHILD) {
		this.CHILD = CHILD;
	}

}
