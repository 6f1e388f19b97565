/*
 * Holds one tag's id, five related strings and an IS_CHECKED flag. String getters return "" in
 * place of null. Printing the object or joining it into text shows the id, or "" when none was
 * set.
 */
package com.ixtetec.mobile.dionysos.xms.entity.rfid;

/**
 * One read RFID tag. The field names are the ERP row keys. toString() gives TAG_ID. Getters map null to "".
 */
public class Entity_TagInfo {

	private String TAG_ID = "";
	private String NTS_ITM_CD = "";
	private String NTS_ITM_NM = "";
	private String COMPAY_CD = "";
	private String UP_NTS_ITM_CD = "";
	private String UT = "";
	/**
	 * A primitive boolean, so a new object starts unchecked (false) and the flag can never be
	 * null.
	 */
	private boolean IS_CHECKED;

	public Entity_TagInfo() {}

	/**
	 * Getter & Setter
	 */
	public String getTAG_ID() {
		return TAG_ID == null ? "" : TAG_ID;
	}

	public void setTAG_ID(String TAG_ID) {
		this.TAG_ID = TAG_ID;
	}

	public String getNTS_ITM_CD() {
		return NTS_ITM_CD == null ? "" : NTS_ITM_CD;
	}

	public void setNTS_ITM_CD(String NTS_ITM_CD) {
		this.NTS_ITM_CD = NTS_ITM_CD;
	}

	public String getNTS_ITM_NM() {
		return NTS_ITM_NM == null ? "" : NTS_ITM_NM;
	}

	public void setNTS_ITM_NM(String NTS_ITM_NM) {
		this.NTS_ITM_NM = NTS_ITM_NM;
	}

	public String getCOMPAY_CD() {
		return COMPAY_CD == null ? "" : COMPAY_CD;
	}

	public void setCOMPAY_CD(String COMPAY_CD) {
		this.COMPAY_CD = COMPAY_CD;
	}

	public String getUP_NTS_ITM_CD() {
		return UP_NTS_ITM_CD == null ? "" : UP_NTS_ITM_CD;
	}

	public void setUP_NTS_ITM_CD(String UP_NTS_ITM_CD) {
		this.UP_NTS_ITM_CD = UP_NTS_ITM_CD;
	}

	public String getUT() {
		return UT == null ? "" : UT;
	}

	public void setUT(String UT) {
		this.UT = UT;
	}

	public boolean isIS_CHECKED() {
		return IS_CHECKED;
	}

	public void setIS_CHECKED(boolean IS_CHECKED) {
		this.IS_CHECKED = IS_CHECKED;
	}

	@Override
	public String toString() {
		return getTAG_ID();
	}

}
