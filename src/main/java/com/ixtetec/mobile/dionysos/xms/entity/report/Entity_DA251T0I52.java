/*
 * Holds one row of sales figures keyed by SAL_DT, SAL_DT_MONTH and an item, with box and bottle
 * counts and ten long amounts. Both date fields are plain strings, and nothing here checks their
 * format or keeps them consistent with each other. Each amount is set on its own and none is
 * derived from the others, so any relation among them, such as a total against its parts, holds
 * only if the caller sets the values that way.
 */
package com.ixtetec.mobile.dionysos.xms.entity.report;

/**
 * Sales per day / month and item.
 */
public class Entity_DA251T0I52 {

	/**
	 * A fresh row has both SAL_DT and SAL_DT_MONTH as empty strings. A row can carry either one,
	 * both or neither, because neither setter touches the other field.
	 */
	private String SAL_DT = "";
	private String SAL_DT_MONTH = "";
	private String ITM_CD = "";
	private String ITM_NM = "";
	/**
	 * Counts are int, so a value above 2,147,483,647 cannot be stored in them; the amounts below
	 * are long.
	 */
	private int BOX_QTY;
	private int BOTL_QTY;
	private long BAL_AMT;
	private long TOT_AMT;
	private long PAY_AMT;
	private long SUPP_AMT;
	private long VAT_AMT;
	private long VES_FG00;
	private long VES_FG10;
	private long CASH_AMT;
	private long CARD_AMT;
	private long ETC_AMT;

	public Entity_DA251T0I52() {}

	/**
	 * Getter & Setter
	 */
	public String getSAL_DT() {
		return SAL_DT;
	}

	public void setSAL_DT(String SAL_DT) {
		this.SAL_DT = SAL_DT;
	}

	public String getSAL_DT_MONTH() {
		return SAL_DT_MONTH;
	}

	public void setSAL_DT_MONTH(String SAL_DT_MONTH) {
		this.SAL_DT_MONTH = SAL_DT_MONTH;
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

	public long getBAL_AMT() {
		return BAL_AMT;
	}

	public void setBAL_AMT(long BAL_AMT) {
		this.BAL_AMT = BAL_AMT;
	}

	public long getTOT_AMT() {
		return TOT_AMT;
	}

	public void setTOT_AMT(long TOT_AMT) {
		this.TOT_AMT = TOT_AMT;
	}

	public long getPAY_AMT() {
		return PAY_AMT;
	}

	public void setPAY_AMT(long PAY_AMT) {
		this.PAY_AMT = PAY_AMT;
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

	public long getVES_FG00() {
		return VES_FG00;
	}

	public void setVES_FG00(long VES_FG00) {
		this.VES_FG00 = VES_FG00;
	}

	public long getVES_FG10() {
		return VES_FG10;
	}

	public void setVES_FG10(long VES_FG10) {
		this.VES_FG10 = VES_FG10;
	}

	public long getCASH_AMT() {
		return CASH_AMT;
	}

	public void setCASH_AMT(long CASH_AMT) {
		this.CASH_AMT = CASH_AMT;
	}

	public long getCARD_AMT() {
		return CARD_AMT;
	}

	public void setCARD_AMT(long CARD_AMT) {
		this.CARD_AMT = CARD_AMT;
	}

	public long getETC_AMT() {
		return ETC_AMT;
	}

	public void setETC_AMT(long ETC_AMT) {
		this.ETC_AMT = ETC_AMT;
	}

}
