/*
 * Holds one reply's error fields and processing number as Strings starting at "", and two balances
 * as longs starting at 0, each with a plain getter and setter.
 */
package com.ixtetec.mobile.dionysos.xms.entity.bank;

/**
 * VAN reply 5100: account balance.
 */
public class Entity_BankResp5100 {

	private String ERR_CD = "";
	private String BANK_ERR_CD = "";
	private String ERR_MSG = "";
	/**
	 * Starts as "" here, whereas BANK_PROC_NO in Entity_BankDBResult starts as null, so code
	 * moving the value across sees "" for an unset reply rather than null.
	 */
	private String BANK_PROC_NO = "";
	/**
	 * A balance of 0 and a balance never set read the same; both longs accept negative values.
	 */
	private long BAL_AMT;
	private long NT_BAL_AMT;

	public Entity_BankResp5100() {}

	/**
	 * Getter & Setter
	 */
	public String getERR_CD() {
		return ERR_CD;
	}

	public void setERR_CD(String ERR_CD) {
		this.ERR_CD = ERR_CD;
	}

	public String getBANK_ERR_CD() {
		return BANK_ERR_CD;
	}

	public void setBANK_ERR_CD(String BANK_ERR_CD) {
		this.BANK_ERR_CD = BANK_ERR_CD;
	}

	public String getERR_MSG() {
		return ERR_MSG;
	}

	public void setERR_MSG(String ERR_MSG) {
		this.ERR_MSG = ERR_MSG;
	}

	public String getBANK_PROC_NO() {
		return BANK_PROC_NO;
	}

	public void setBANK_PROC_NO(String BANK_PROC_NO) {
		this.BANK_PROC_NO = BANK_PROC_NO;
	}

	public long getBAL_AMT() {
		return BAL_AMT;
	}

	public void setBAL_AMT(long BAL_AMT) {
		this.BAL_AMT = BAL_AMT;
	}

	public long getNT_BAL_AMT() {
		return NT_BAL_AMT;
	}

	public void setNT_BAL_AMT(long NT_BAL_AMT) {
		this.NT_BAL_AMT = NT_BAL_AMT;
	}

}
