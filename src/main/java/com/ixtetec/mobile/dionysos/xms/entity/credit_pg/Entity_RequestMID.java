/*
 * Packs the three String values of a merchant-id lookup, either through the three-argument
 * constructor or field by field through setters.
 */
package com.ixtetec.mobile.dionysos.xms.entity.credit_pg;

/**
 * Request body of the PG merchant-id lookup.
 */
public class Entity_RequestMID {

	private String bizNo = "";
	private String password = "";
	/**
	 * The page number is text, not int, so the caller must supply it as a string such as "1".
	 */
	private String page = "";

	public Entity_RequestMID() {}

	public Entity_RequestMID(String bizNo, String password, String page) {
		this.bizNo = bizNo;
		this.password = password;
		this.page = page;
	}

	/**
	 * Getter & Setter
	 */
	public String getBizNo() {
		return bizNo;
	}

	public void setBizNo(String bizNo) {
		this.bizNo = bizNo;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

}
