/*
 * Keeps a rental flag string and a long overdue amount for one customer, defaulting to "" and 0
 * and changed only through their setters, so an unset amount reads as zero.
 */
package com.ixtetec.mobile.dionysos.xms.entity.invoice;

/**
 * Rental state of the invoice customer (da251t0r01_s01 part 4).
 */
public class Entity_InvoiceRentalMaster {

	private String RENTAL_YN = "";
	private long RENTAL_OVERDUE_AMT;

	public Entity_InvoiceRentalMaster() {}

	/**
	 * Getter & Setter
	 */
	public String getRENTAL_YN() {
		return RENTAL_YN;
	}

	public void setRENTAL_YN(String RENTAL_YN) {
		this.RENTAL_YN = RENTAL_YN;
	}

	public long getRENTAL_OVERDUE_AMT() {
		return RENTAL_OVERDUE_AMT;
	}

	public void setRENTAL_OVERDUE_AMT(long RENTAL_OVERDUE_AMT) {
		this.RENTAL_OVERDUE_AMT = RENTAL_OVERDUE_AMT;
	}

}
