/*
 * Carries one sale line: order and item identifiers as strings, three int quantities and six long
 * amounts, each read and written through plain accessors. Unlike the rfid entities, the getters
 * return fields unchanged, so a null passed to a setter comes back as null.
 */
package com.ixtetec.mobile.dionysos.xms.entity.sale;

/**
 * Sale line. SAL_NO stays null unless the server sends it; DLIVY_STAT_CHK is the local check flag ("1" = checked).
 */
public class Entity_SaleDetail {

	private String SAL_NO;
	private String ORD_DT = "";
	private String ORD_NO = "";
	private String CUST_CD = "";
	private String ITM_CD = "";
	private String ITM_NM = "";
	private String STND = "";
	private String DLIVY_STAT = "";
	/**
	 * Starts as "0", so a fresh line reads as unchecked. The setter does not restrict the value to
	 * "0" or "1".
	 */
	private String DLIVY_STAT_CHK = "0";
	/**
	 * Quantities are int and default to 0, so a line whose counts were never set reports zero
	 * rather than failing.
	 */
	private int BOX_QTY;
	private int BOTL_QTY;
	private int OBTIN_QTY;
	/**
	 * Amounts are long, which gives room beyond the int limit of 2,147,483,647, and they default
	 * to 0. Nothing in this class derives TOT_AMT from the other amounts.
	 */
	private long SUPP_AMT;
	private long VAT_AMT;
	private long GRNT_AMT;
	private long VES_GRNT_AMT;
	private long EMPTY_BOT_GRNT_AMT;
	private long TOT_AMT;
	/**
	 * Starts as "". Like every String field here, it is returned exactly as stored.
	 */
	private String GJOrderNo = "";

	public Entity_SaleDetail() {}

	/**
	 * Getter & Setter
	 */
	public String getSAL_NO() {
		// Returns null for a new object, so calling a method on the result without a null check
		// throws NullPointerException.
		return SAL_NO;
	}

	public void setSAL_NO(String SAL_NO) {
		this.SAL_NO = SAL_NO;
	}

	public String getORD_DT() {
		return ORD_DT;
	}

	public void setORD_DT(String ORD_DT) {
		this.ORD_DT = ORD_DT;
	}

	public String getORD_NO() {
		return ORD_NO;
	}

	public void setORD_NO(String ORD_NO) {
		this.ORD_NO = ORD_NO;
	}

	public String getCUST_CD() {
		return CUST_CD;
	}

	public void setCUST_CD(String CUST_CD) {
		this.CUST_CD = CUST_CD;
	}

	public String getITM_CD() {
		return ITM_CD;
	}

	public void setITM_CD(String ITM_CD) {
		this.ITM_CD = ITM_CD;
	}

	public String getITM_NM() {
		return ITM_NM;
	}

	public void setITM_NM(String ITM_NM) {
		this.ITM_NM = ITM_NM;
	}

	public String getSTND() {
		return STND;
	}

	public void setSTND(String STND) {
		this.STND = STND;
	}

	public String getDLIVY_STAT() {
		return DLIVY_STAT;
	}

	public void setDLIVY_STAT(String DLIVY_STAT) {
		this.DLIVY_STAT = DLIVY_STAT;
	}

	public String getDLIVY_STAT_CHK() {
		return DLIVY_STAT_CHK;
	}

	public void setDLIVY_STAT_CHK(String DLIVY_STAT_CHK) {
		this.DLIVY_STAT_CHK = DLIVY_STAT_CHK;
	}

	public int getBOX_QTY() {
		return BOX_QTY;
	}

	public void setBOX_QTY(int BOX_QTY) {
		this.BOX_QTY = BOX_QTY;
	}

	public int getBOTL_QTY() {
		return BOTL_QTY;
	}

	public void setBOTL_QTY(int BOTL_QTY) {
		this.BOTL_QTY = BOTL_QTY;
	}

	public int getOBTIN_QTY() {
		return OBTIN_QTY;
	}

	public void setOBTIN_QTY(int OBTIN_QTY) {
		this.OBTIN_QTY = OBTIN_QTY;
	}

	public long getSUPP_AMT() {
		return SUPP_AMT;
	}

	public void setSUPP_AMT(long SUPP_AMT) {
		this.SUPP_AMT = SUPP_AMT;
	}

	public long getVAT_AMT() {
		return VAT_AMT;
	}

	public void setVAT_AMT(long VAT_AMT) {
		this.VAT_AMT = VAT_AMT;
	}

	public long getGRNT_AMT() {
		return GRNT_AMT;
	}

	public void setGRNT_AMT(long GRNT_AMT) {
		this.GRNT_AMT = GRNT_AMT;
	}

	public long getVES_GRNT_AMT() {
		return VES_GRNT_AMT;
	}

	public void setVES_GRNT_AMT(long VES_GRNT_AMT) {
		this.VES_GRNT_AMT = VES_GRNT_AMT;
	}

	public long getEMPTY_BOT_GRNT_AMT() {
		return EMPTY_BOT_GRNT_AMT;
	}

	public void setEMPTY_BOT_GRNT_AMT(long EMPTY_BOT_GRNT_AMT) {
		this.EMPTY_BOT_GRNT_AMT = EMPTY_BOT_GRNT_AMT;
	}

	public long getTOT_AMT() {
		return TOT_AMT;
	}

	public void setTOT_AMT(long TOT_AMT) {
		this.TOT_AMT = TOT_AMT;
	}

	public String getGJOrderNo() {
		return GJOrderNo;
	}

	public void setGJOrderNo(String GJOrderNo) {
		this.GJOrderNo = GJOrderNo;
	}

}
