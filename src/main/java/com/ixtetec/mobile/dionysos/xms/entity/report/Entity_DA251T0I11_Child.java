/*
 * Carries one amount row as a code, a display name and a whole-number amount held in a long. The
 * constructor requires all three values, and the accessors read or replace each one without any
 * check or conversion.
 */
package com.ixtetec.mobile.dionysos.xms.entity.report;

public class Entity_DA251T0I11_Child {
	private String AMT_CD;
	private String AMT_NM;
	private long AMT;
	
	public Entity_DA251T0I11_Child( String AMT_CD, String AMT_NM, long AMT) {
		this.AMT_CD = AMT_CD;
		this.AMT_NM = AMT_NM;
		this.AMT = AMT;
	}

	public String getAMT_CD() {
		return AMT_CD;
	}
	public void setAMT_CD( String AMT_CD) {
		this.AMT_CD = AMT_CD;
	}
	public String getAMT_NM() {
		return AMT_NM;
	}
	public void setAMT_NM(String AMT_NM) {
		this.AMT_NM = AMT_NM;
	}
	public long getAMT() {
		return AMT;
	}
	public void setAMT(long AMT) {
		this.AMT = AMT;
	}
}
