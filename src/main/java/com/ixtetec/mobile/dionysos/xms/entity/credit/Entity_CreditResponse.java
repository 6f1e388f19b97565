/*
 * Holds the nine text values of a gateway reply, each starting as "" and replaced through its
 * setter. Nothing here parses the time or quota strings or checks the code.
 */
package com.ixtetec.mobile.dionysos.xms.entity.credit;

/**
 * Payment-gateway reply (res_cd "0000" = approved).
 */
public class Entity_CreditResponse {

	/**
	 * Compared as a string. This reply's approved code has four characters while the certificate
	 * reply's success code has three, so the two checks cannot share one constant.
	 */
	private String res_cd = "";
	private String res_msg = "";
	private String tno = "";
	private String app_no = "";
	private String app_time = "";
	private String card_cd = "";
	private String card_name = "";
	private String noinf = "";
	private String quota = "";

	public Entity_CreditResponse() {}

	/**
	 * Getter & Setter
	 */
	public String getRes_cd() {
		return res_cd;
	}

	public void setRes_cd(String res_cd) {
		this.res_cd = res_cd;
	}

	public String getRes_msg() {
		return res_msg;
	}

	public void setRes_msg(String res_msg) {
		this.res_msg = res_msg;
	}

	public String getTno() {
		return tno;
	}

	public void setTno(String tno) {
		this.tno = tno;
	}

	public String getApp_no() {
		return app_no;
	}

	public void setApp_no(String app_no) {
		this.app_no = app_no;
	}

	public String getApp_time() {
		return app_time;
	}

	public void setApp_time(String app_time) {
		this.app_time = app_time;
	}

	public String getCard_cd() {
		return card_cd;
	}

	public void setCard_cd(String card_cd) {
		this.card_cd = card_cd;
	}

	public String getCard_name() {
		return card_name;
	}

	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}

	public String getNoinf() {
		return noinf;
	}

	public void setNoinf(String noinf) {
		this.noinf = noinf;
	}

	public String getQuota() {
		return quota;
	}

	public void setQuota(String quota) {
		this.quota = quota;
	}

}
