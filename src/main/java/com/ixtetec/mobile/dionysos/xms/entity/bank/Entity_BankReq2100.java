/*
 * Collects the inputs of one request as Strings with a getter and setter each. It is not
 * Serializable and derives nothing, so SUM_AMT and TOT_AMT are whatever the caller sets.
 */
package com.ixtetec.mobile.dionysos.xms.entity.bank;

/**
 * Request data of one bank-card payment. The amounts are digit strings and stay null until set.
 */
public class Entity_BankReq2100 {

	/**
	 * The six amount fields have no initialiser, while MS_DATA, IC_DATA and PWD start as "". Code
	 * that joins or measures every field must therefore null-check the amounts, and
	 * Long.parseLong(null) throws NumberFormatException.
	 */
	private String SUM_AMT;
	private String SUPP_AMT;
	private String VAT_AMT;
	private String GRNT_AMT;
	private String RETRV_AMT;
	private String TOT_AMT;
	private String MS_DATA = "";
	private String IC_DATA = "";
	private String PWD = "";

	public Entity_BankReq2100() {}

	/**
	 * Getter & Setter
	 */
	public String getSUM_AMT() {
		return SUM_AMT;
	}

	public void setSUM_AMT(String SUM_AMT) {
		this.SUM_AMT = SUM_AMT;
	}

	public String getSUPP_AMT() {
		return SUPP_AMT;
	}

	public void setSUPP_AMT(String SUPP_AMT) {
		this.SUPP_AMT = SUPP_AMT;
	}

	public String getVAT_AMT() {
		return VAT_AMT;
	}

	public void setVAT_AMT(String VAT_AMT) {
		this.VAT_AMT = VAT_AMT;
	}

	public String getGRNT_AMT() {
		return GRNT_AMT;
	}

	public void setGRNT_AMT(String GRNT_AMT) {
		this.GRNT_AMT = GRNT_AMT;
	}

	public String getRETRV_AMT() {
		return RETRV_AMT;
	}

	public void setRETRV_AMT(String RETRV_AMT) {
		this.RETRV_AMT = RETRV_AMT;
	}

	public String getTOT_AMT() {
		return TOT_AMT;
	}

	public void setTOT_AMT(String TOT_AMT) {
		this.TOT_AMT = TOT_AMT;
	}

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
