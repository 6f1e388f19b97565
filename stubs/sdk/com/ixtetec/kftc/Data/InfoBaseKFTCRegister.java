// Stand-in for the bank-network (KFTC) client library (com.ixtetec.kftc): the terminal registration
// telegram (request values + the merchant record the host returns).
package com.ixtetec.kftc.Data;

public class InfoBaseKFTCRegister extends InfoBaseKFTC {
	private String _sequence;
	private String _bankCode;
	private String _mxId;
	private String _bizNo;
	private String _serialNo;
	private String _password;

	public InfoBaseKFTCRegister(String sequence, String bankCode, String mxId, String bizNo, String serialNo, String password) {
		_sequence = sequence;
		_bankCode = bankCode;
		_mxId = mxId;
		_bizNo = bizNo;
		_serialNo = serialNo;
		_password = password;
	}

	public String GetStrRequestBankCode() { return _bankCode; }
	public String GetStrRequestMxId() { return _mxId; }
	public String GetStrRequestBizNo() { return _bizNo; }
	public String GetStrRequestSerialNo() { return _serialNo; }
	public String GetStrRequestPassword() { return _password; }

	public String GetStrResultBankName() { return result("BankName"); }
	public String GetStrResultBankBossName() { return result("BankBossName"); }
	public String GetStrResultBankAddress() { return result("BankAddress"); }
	public String GetStrResultBankPhone() { return result("BankPhone"); }
	public String GetStrResultBankTransName() { return result("BankTransName"); }
	public String GetStrResultMyBankAccountNo() { return result("MyBankAccountNo"); }
	public String GetStrResultConPhone0() { return result("ConPhone0"); }
	public String GetStrResultConPhone1() { return result("ConPhone1"); }
	public String GetStrResultAsPhone() { return result("AsPhone"); }
	public String GetStrResultEncryptSession() { return result("EncryptSession"); }
	public String GetStrResultTerminalID() { return result("TerminalID"); }
}
