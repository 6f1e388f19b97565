/*
 * Collects a report's sales figures as separate counts and amounts: totals, a breakdown by payment
 * kind, card counts and amounts split two ways, and a fee and net figure. No constructor is
 * defined, so every field starts at 0 and is filled one by one through its setter. None of the
 * figures is computed from the others here, so sums such as the card totals or the payment
 * breakdown agree only if the caller sets them that way.
 */
package com.ixtetec.mobile.dionysos.xms.entity.report;

public class Entity_DailyReport {
	private int		SAL_COUNT;	 	   // 판매건수
	private long	SUPP_AMT;	 	   // 공급금액
	private long	VAT_AMT;	 	   // 세액
	private long 	ITEM_AMT;		   // 항목합계금액
	private long 	GRNT_AMT;	 	   // 적립금
	private long    SUM_AMT;		   // 합계금액
	private long 	RETRV_AMT;		   // 회수금액
	private long 	TOT_AMT;		   // 총합계금액
	
	/**
	 * The payment-kind amounts are stored independently of TOT_AMT; no code here checks that they
	 * add up to it.
	 */
	private long 	CASH_AMT;		   // 현금
	private long 	CARD_AMT;		   // 카드
	private long 	ACCOUNT_AMT;	   // 입금계좌
	private long 	ETC_AMT;		   // 기타
	private long 	SLIP_AMT;		   // 당발
	private long 	PRE_SLIP_AMT;	   // 전발
	private long 	CRDT_AMT;	 	   // 외상
	
	private int 	NON_SLIP_CARD_CNT; // 당발외 카드 건수
	private long 	NON_SLIP_CARD_AMT; // 당발외 카드 금액
	private int 	SLIP_CARD_CNT;     // 당발 카드 건수
	private long 	SLIP_CARD_AMT;     // 당발 카드 금액
	
	/**
	 * Held as long although the two partial card counts are int. It is set directly rather than
	 * summed from NON_SLIP_CARD_CNT and SLIP_CARD_CNT, so a report with 3 and 2 partial cards
	 * shows 5 only if the caller sets 5.
	 */
	private long 	CARD_TOT_CNT;      // 전체 카드 건수
	private long 	CARD_TOT_AMT;      // 전체 카드 금액
	
	private long 	FEE_AMT;           // 수수료 금액
	/**
	 * Set directly rather than worked out from CARD_TOT_AMT and FEE_AMT.
	 */
	private long 	REAL_AMT;          // 실 입금 금액
	
	public int getSAL_COUNT() {
		return SAL_COUNT;
	}
	public void setSAL_COUNT(int SAL_COUNT) {
		this.SAL_COUNT = SAL_COUNT;
	}
	/**
	 * This setter and setCRD_AMT further down both write CRDT_AMT, so getCRDT_AMT returns whatever
	 * either name set last.
	 */
	public void setCRDT_AMT(long CRDT_AMT) {
		this.CRDT_AMT = CRDT_AMT;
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
	public long getITEM_AMT() {
		return ITEM_AMT;
	}
	public void setITEM_AMT(long ITEM_AMT) {
		this.ITEM_AMT = ITEM_AMT;
	}
	public long getGRNT_AMT() {
		return GRNT_AMT;
	}
	public void setGRNT_AMT(long GRNT_AMT) {
		this.GRNT_AMT = GRNT_AMT;
	}
	public long getSUM_AMT() {
		return SUM_AMT;
	}
	public void setSUM_AMT(long SUM_AMT) {
		this.SUM_AMT = SUM_AMT;
	}
	public long getRETRV_AMT() {
		return RETRV_AMT;
	}
	public void setRETRV_AMT(long RETRV_AMT) {
		this.RETRV_AMT = RETRV_AMT;
	}
	public long getTOT_AMT() {
		return TOT_AMT;
	}
	public void setTOT_AMT(long TOT_AMT) {
		this.TOT_AMT = TOT_AMT;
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
	public long getACCOUNT_AMT() {
		return ACCOUNT_AMT;
	}
	public void setACCOUNT_AMT(long ACCOUNT_AMT) {
		this.ACCOUNT_AMT = ACCOUNT_AMT;
	}
	public long getETC_AMT() {
		return ETC_AMT;
	}
	public void setETC_AMT(long ETC_AMT) {
		this.ETC_AMT = ETC_AMT;
	}
	public long getSLIP_AMT() {
		return SLIP_AMT;
	}
	public void setSLIP_AMT(long SLIP_AMT) {
		this.SLIP_AMT = SLIP_AMT;
	}
	public long getPRE_SLIP_AMT() {
		return PRE_SLIP_AMT;
	}
	public void setPRE_SLIP_AMT(long PRE_SLIP_AMT) {
		this.PRE_SLIP_AMT = PRE_SLIP_AMT;
	}
	public long getCRDT_AMT() {
		return CRDT_AMT;
	}
	/**
	 * Second setter for CRDT_AMT alongside setCRDT_AMT; both end in the same field.
	 */
	public void setCRD_AMT(long CRDT_AMT) {
		this.CRDT_AMT = CRDT_AMT;
	}
	public int getNON_SLIP_CARD_CNT() {
		return NON_SLIP_CARD_CNT;
	}
	public void setNON_SLIP_CARD_CNT(int NON_SLIP_CARD_CNT) {
		this.NON_SLIP_CARD_CNT = NON_SLIP_CARD_CNT;
	}
	public long getNON_SLIP_CARD_AMT() {
		return NON_SLIP_CARD_AMT;
	}
	public void setNON_SLIP_CARD_AMT(long NON_SLIP_CARD_AMT) {
		this.NON_SLIP_CARD_AMT = NON_SLIP_CARD_AMT;
	}
	public int getSLIP_CARD_CNT() {
		return SLIP_CARD_CNT;
	}
	public void setSLIP_CARD_CNT(int SLIP_CARD_CNT) {
		this.SLIP_CARD_CNT = SLIP_CARD_CNT;
	}
	public long getSLIP_CARD_AMT() {
		return SLIP_CARD_AMT;
	}
	public void setSLIP_CARD_AMT(long SLIP_CARD_AMT) {
		this.SLIP_CARD_AMT = SLIP_CARD_AMT;
	}
	public long getCARD_TOT_CNT() {
		return CARD_TOT_CNT;
	}
	/**
	 * Takes a long, so a count built as the int sum of the partial counts widens here without a
	 * cast.
	 */
	public void setCARD_TOT_CNT(long CARD_TOT_CNT) {
		this.CARD_TOT_CNT = CARD_TOT_CNT;
	}
	public long getCARD_TOT_AMT() {
		return CARD_TOT_AMT;
	}
	public void setCARD_TOT_AMT(long CARD_TOT_AMT) {
		this.CARD_TOT_AMT = CARD_TOT_AMT;
	}
	public long getFEE_AMT() {
		return FEE_AMT;
	}
	public void setFEE_AMT(long FEE_AMT) {
		this.FEE_AMT = FEE_AMT;
	}
	public long getREAL_AMT() {
		return REAL_AMT;
	}
	public void setREAL_AMT(long REAL_AMT) {
		this.REAL_AMT = REAL_AMT;
	}			
}
