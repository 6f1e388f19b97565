/*
 * Holds one payment or cancel result: sixteen String fields defaulting to "" and one long amount
 * defaulting to 0. Pay and cancel fields live on the same object, so the fields of whichever side
 * was not set keep their defaults. Whether the cancel fields were filled is one way for a caller
 * to tell the two kinds of result apart.
 */
package com.ixtetec.mobile.dionysos.xms.entity.credit_pg;

/**
 * PG pay / cancel result.
 */
public class Entity_CreditResPay {

	/**
	 * Date and time come in separate strings with no format check. Joining or parsing them is left
	 * to callers.
	 */
	private String approvDt = "";
	private String approvTm = "";
	/**
	 * The approved amount is text while cancelAmt is long, so comparing them needs a parse. An
	 * unset approvAmt is "", not "0".
	 */
	private String approvAmt = "";
	private String approvNo = "";
	private String tid = "";
	private String custNm = "";
	private String issueCode = "";
	private String issueName = "";
	private String purchaseCode = "";
	private String purchaseName = "";
	private String noint = "";
	private String quotaMonths = "";
	/**
	 * Stored as given, and the class applies no masking.
	 */
	private String cardNo = "";
	private String cancelDt = "";
	private String cancelTm = "";
	private String cancelTid = "";
	/**
	 * Defaults to 0, so a result on which setCancelAmt was never called reports a zero cancel
	 * amount rather than a missing one.
	 */
	private long cancelAmt;

	public Entity_CreditResPay() {}

	/**
	 * Getter & Setter
	 */
	public String getApprovDt() {
		return approvDt;
	}

	public void setApprovDt(String approvDt) {
		this.approvDt = approvDt;
	}

	public String getApprovTm() {
		return approvTm;
	}

	public void setApprovTm(String approvTm) {
		this.approvTm = approvTm;
	}

	public String getApprovAmt() {
		return approvAmt;
	}

	public void setApprovAmt(String approvAmt) {
		this.approvAmt = approvAmt;
	}

	public String getApprovNo() {
		return approvNo;
	}

	public void setApprovNo(String approvNo) {
		this.approvNo = approvNo;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getCustNm() {
		return custNm;
	}

	public void setCustNm(String custNm) {
		this.custNm = custNm;
	}

	public String getIssueCode() {
		return issueCode;
	}

	public void setIssueCode(String issueCode) {
		this.issueCode = issueCode;
	}

	public String getIssueName() {
		return issueName;
	}

	public void setIssueName(String issueName) {
		this.issueName = issueName;
	}

	public String getPurchaseCode() {
		return purchaseCode;
	}

	public void setPurchaseCode(String purchaseCode) {
		this.purchaseCode = purchaseCode;
	}

	public String getPurchaseName() {
		return purchaseName;
	}

	public void setPurchaseName(String purchaseName) {
		this.purchaseName = purchaseName;
	}

	public String getNoint() {
		return noint;
	}

	public void setNoint(String noint) {
		this.noint = noint;
	}

	public String getQuotaMonths() {
		return quotaMonths;
	}

	public void setQuotaMonths(String quotaMonths) {
		this.quotaMonths = quotaMonths;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCancelDt() {
		return cancelDt;
	}

	public void setCancelDt(String cancelDt) {
		this.cancelDt = cancelDt;
	}

	public String getCancelTm() {
		return cancelTm;
	}

	public void setCancelTm(String cancelTm) {
		this.cancelTm = cancelTm;
	}

	public String getCancelTid() {
		return cancelTid;
	}

	public void setCancelTid(String cancelTid) {
		this.cancelTid = cancelTid;
	}

	public long getCancelAmt() {
		return cancelAmt;
	}

	public void setCancelAmt(long cancelAmt) {
		this.cancelAmt = cancelAmt;
	}

}
