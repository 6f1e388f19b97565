/*
 * Represents one merchant row with nine String fields. It is built either empty, to be filled by
 * setters, or in one call through the all-arguments constructor, then read through getters.
 */
package com.ixtetec.mobile.dionysos.xms.entity.credit_pg;

/**
 * One PG merchant (MID) row.
 */
public class Entity_CreditCertResultDetail {

	private String mid = "";
	private String midName = "";
	private String addr = "";
	private String telNo = "";
	private String repName = "";
	private String repTel = "";
	private String bizNo = "";
	/**
	 * bizKey and apiKey are kept as plain strings and returned unchanged by their getters.
	 */
	private String bizKey = "";
	private String apiKey = "";

	public Entity_CreditCertResultDetail() {}

	/**
	 * All nine parameters are String and positional, so swapping two (say addr and telNo) still
	 * compiles. Arguments must follow the field order shown above. Passing null stores null,
	 * replacing the "" default.
	 */
	public Entity_CreditCertResultDetail(String mid, String midName, String addr, String telNo, String repName,
			String repTel, String bizNo, String bizKey, String apiKey) {
		this.mid = mid;
		this.midName = midName;
		this.addr = addr;
		this.telNo = telNo;
		this.repName = repName;
		this.repTel = repTel;
		this.bizNo = bizNo;
		this.bizKey = bizKey;
		this.apiKey = apiKey;
	}

	/**
	 * Getter & Setter
	 */
	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getMidName() {
		return midName;
	}

	public void setMidName(String midName) {
		this.midName = midName;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getTelNo() {
		return telNo;
	}

	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}

	public String getRepName() {
		return repName;
	}

	public void setRepName(String repName) {
		this.repName = repName;
	}

	public String getRepTel() {
		return repTel;
	}

	public void setRepTel(String repTel) {
		this.repTel = repTel;
	}

	public String getBizNo() {
		return bizNo;
	}

	public void setBizNo(String bizNo) {
		this.bizNo = bizNo;
	}

	public String getBizKey() {
		return bizKey;
	}

	public void setBizKey(String bizKey) {
		this.bizKey = bizKey;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

}
