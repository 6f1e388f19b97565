/*
 * Carries the four columns that Dal_SalChrgCd.selectAll reads; in that list the first entity is
 * the user's own rep.
 */
package com.ixtetec.mobile.dionysos.xms.entity;

/**
 * Sales rep (GLOBAL_DATA_SAL_CHRG_CD row).
 */
public class Entity_SalChrgCd {

	/**
	 * Fields start as "", so a value that was never set reads as "" rather than null.
	 */
	private String SAL_CHRG_CD = "";
	private String SAL_CHRG_NM = "";
	private String WH_CD = "";
	private String WK_WH_CD = "";

	public Entity_SalChrgCd() {}

	public String getSAL_CHRG_CD() {
		return SAL_CHRG_CD;
	}

	public void setSAL_CHRG_CD(String SAL_CHRG_CD) {
		this.SAL_CHRG_CD = SAL_CHRG_CD;
	}

	public String getSAL_CHRG_NM() {
		return SAL_CHRG_NM;
	}

	public void setSAL_CHRG_NM(String SAL_CHRG_NM) {
		this.SAL_CHRG_NM = SAL_CHRG_NM;
	}

	public String getWH_CD() {
		return WH_CD;
	}

	public void setWH_CD(String WH_CD) {
		this.WH_CD = WH_CD;
	}

	public String getWK_WH_CD() {
		return WK_WH_CD;
	}

	public void setWK_WH_CD(String WK_WH_CD) {
		this.WK_WH_CD = WK_WH_CD;
	}
}
