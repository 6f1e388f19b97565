/*
 * Holds one sale line of an invoice: its sequence, item descriptors, int box and bottle counts, a
 * long total and a list of detail rows that starts empty. The getter returns the stored list
 * itself, so callers can append rows in place.
 */
package com.ixtetec.mobile.dionysos.xms.entity.invoice;

import java.util.ArrayList;

/**
 * One sale line of the invoice with its amount breakdown.
 */
public class Entity_InvoiceSaleMaster {

	private int SAL_SEQNO;
	private String ITM_CD = "";
	private String ITM_NM = "";
	private String STND = "";
	private String UZ_FG = "";
	private String UZ_FG_NM = "";
	/**
	 * Box and bottle counts are separate ints, and the class converts neither into the other.
	 */
	private int BOX_QTY;
	private int BOTL_QTY;
	/**
	 * Set by the caller, not computed from SALE_DETAIL or the quantities.
	 */
	private long TOT_AMT;
	private ArrayList<Entity_InvoiceSaleDetail> SALE_DETAIL = new ArrayList<Entity_InvoiceSaleDetail>();

	public Entity_InvoiceSaleMaster() {}

	/**
	 * Getter & Setter
	 */
	public int getSAL_SEQNO() {
		return SAL_SEQNO;
	}

	public void setSAL_SEQNO(int SAL_SEQNO) {
		this.SAL_SEQNO = SAL_SEQNO;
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

	public String getUZ_FG() {
		return UZ_FG;
	}

	public void setUZ_FG(String UZ_FG) {
		this.UZ_FG = UZ_FG;
	}

	public String getUZ_FG_NM() {
		return UZ_FG_NM;
	}

	public void setUZ_FG_NM(String UZ_FG_NM) {
		this.UZ_FG_NM = UZ_FG_NM;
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

	public long getTOT_AMT() {
		return TOT_AMT;
	}

	public void setTOT_AMT(long TOT_AMT) {
		this.TOT_AMT = TOT_AMT;
	}

	public ArrayList<Entity_InvoiceSaleDetail> getSALE_DETAIL() {
		return SALE_DETAIL;
	}

	/**
	 * Replaces the list, and null is stored as given.
	 */
	public void setSALE_DETAIL(ArrayList<Entity_InvoiceSaleDetail> SALE_DETAIL) {
		this.SALE_DETAIL = SALE_DETAIL;
	}

}
