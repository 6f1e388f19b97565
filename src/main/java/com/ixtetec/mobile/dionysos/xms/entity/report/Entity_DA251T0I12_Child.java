/*
 * Carries a name and a long amount, both passed through the accessors unchecked.
 */
package com.ixtetec.mobile.dionysos.xms.entity.report;

public class Entity_DA251T0I12_Child {
	private String AMT_NM;
	private long AMT;
	
	/**
	 * Starts the name as an empty string so that a fresh row reads non-null text, while AMT keeps
	 * the long default of 0.
	 */
	public Entity_DA251T0I12_Child() {
		AMT_NM = "";
	}

	
	public Entity_DA251T0I12_Child( String AMT_NM, long AMT) {
		this.AMT_NM = AMT_NM;
		this.AMT = AMT;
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
