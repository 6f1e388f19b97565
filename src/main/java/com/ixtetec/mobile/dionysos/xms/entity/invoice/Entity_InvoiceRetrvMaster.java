/*
 * Holds one retrieval line of an invoice: its sequence, item and vessel descriptors, three int
 * quantities, a long total and a list of detail rows. The list starts empty, and its getter hands
 * out the stored list itself. Adding to what the getter returns therefore changes this object.
 */
package com.ixtetec.mobile.dionysos.xms.entity.invoice;

import java.util.ArrayList;

/**
 * One retrieval line of the invoice with its amount breakdown.
 */
public class Entity_InvoiceRetrvMaster {

	/**
	 * An int starting at 0. The class does not keep sequence numbers unique across lines.
	 */
	private int RETRV_SEQ_NO;
	private String LEND_ITM_CD = "";
	private String LEND_ITM_NM = "";
	private String STND = "";
	private String VES_FG = "";
	private String VES_FG_NM = "";
	/**
	 * Quantities are int and accept any value, including negatives. Nothing relates them to
	 * TOT_AMT.
	 */
	private int FULL_VES_QTY;
	private int EMPTY_VES_QTY;
	private int EMPTY_BOT_QTY;
	/**
	 * Not summed from RETRV_DETAIL: with two detail rows in the list, this stays 0 until
	 * setTOT_AMT is called.
	 */
	private long TOT_AMT;
	private ArrayList<Entity_InvoiceRetrvDetail> RETRV_DETAIL = new ArrayList<Entity_InvoiceRetrvDetail>();

	public Entity_InvoiceRetrvMaster() {}

	/**
	 * Getter & Setter
	 */
	public int getRETRV_SEQ_NO() {
		return RETRV_SEQ_NO;
	}

	public void setRETRV_SEQ_NO(int RETRV_SEQ_NO) {
		this.RETRV_SEQ_NO = RETRV_SEQ_NO;
	}

	public String getLEND_ITM_CD() {
		return LEND_ITM_CD;
	}

	public void setLEND_ITM_CD(String LEND_ITM_CD) {
		this.LEND_ITM_CD = LEND_ITM_CD;
	}

	public String getLEND_ITM_NM() {
		return LEND_ITM_NM;
	}

	public void setLEND_ITM_NM(String LEND_ITM_NM) {
		this.LEND_ITM_NM = LEND_ITM_NM;
	}

	public String getSTND() {
		return STND;
	}

	public void setSTND(String STND) {
		this.STND = STND;
	}

	public String getVES_FG() {
		return VES_FG;
	}

	public void setVES_FG(String VES_FG) {
		this.VES_FG = VES_FG;
	}

	public String getVES_FG_NM() {
		return VES_FG_NM;
	}

	public void setVES_FG_NM(String VES_FG_NM) {
		this.VES_FG_NM = VES_FG_NM;
	}

	public int getFULL_VES_QTY() {
		return FULL_VES_QTY;
	}

	public void setFULL_VES_QTY(int FULL_VES_QTY) {
		this.FULL_VES_QTY = FULL_VES_QTY;
	}

	public int getEMPTY_VES_QTY() {
		return EMPTY_VES_QTY;
	}

	public void setEMPTY_VES_QTY(int EMPTY_VES_QTY) {
		this.EMPTY_VES_QTY = EMPTY_VES_QTY;
	}

	public int getEMPTY_BOT_QTY() {
		return EMPTY_BOT_QTY;
	}

	public void setEMPTY_BOT_QTY(int EMPTY_BOT_QTY) {
		this.EMPTY_BOT_QTY = EMPTY_BOT_QTY;
	}

	public long getTOT_AMT() {
		return TOT_AMT;
	}

	public void setTOT_AMT(long TOT_AMT) {
		this.TOT_AMT = TOT_AMT;
	}

	public ArrayList<Entity_InvoiceRetrvDetail> getRETRV_DETAIL() {
		return RETRV_DETAIL;
	}

	/**
	 * Replaces the list reference. Passing null makes getRETRV_DETAIL return null instead of the
	 * initial empty list.
	 */
	public void setRETRV_DETAIL(ArrayList<Entity_InvoiceRetrvDetail> RETRV_DETAIL) {
		this.RETRV_DETAIL = RETRV_DETAIL;
	}

}
