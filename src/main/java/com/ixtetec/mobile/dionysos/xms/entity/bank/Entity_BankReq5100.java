package com.ixtetec.mobile.dionysos.xms.entity.bank;

/**
 * Request data of one balance inquiry (card track or IC data and password).
 */
public class Entity_BankReq5100 {

	private String MS_DATA = "";
	private String IC_DATA = "";
	private String PWD = "";

	public Entity_BankReq5100() {}

	/**
	 * Getter & Setter
	 */
	public String getMS_DATA() {
		return MS_DATA;
	}

	public void setMS_DATA(String MS_DATA) {
		this.MS_DATA = MS_DATA;
	}

	public String getIC_DATA() {
		return IC_DATA;
	}

	public void setIC_DATA(String IC_DATA) {
		this.IC_DATA = IC_DATA;
	}

	public String getPWD() {
		return PWD;
	}

	public void setPWD(String PWD) {
		this.PWD = PWD;
	}

}
