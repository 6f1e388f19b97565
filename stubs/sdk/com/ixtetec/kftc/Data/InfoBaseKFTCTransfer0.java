// Stand-in for the bank-network (KFTC) client library (com.ixtetec.kftc): the first transfer telegram
// (card data, password, amounts; the host answers with its operation number and time).
package com.ixtetec.kftc.Data;

public class InfoBaseKFTCTransfer0 extends InfoBaseKFTC {
	private String _sequence;
	private String _terminalId;
	private String _msData;
	private String _csn;
	private String _cardRandom;
	private String _termRandom;
	private String _encrypt;
	private String _keyVersion;
	private String _password;
	private long _sum, _supply, _vat, _grnt, _retrv, _total;

	public InfoBaseKFTCTransfer0(String sequence, String terminalId, String msData, String csn, String cardRandom,
			String termRandom, String encrypt, String keyVersion, String password) {
		_sequence = sequence;
		_terminalId = terminalId;
		_msData = msData;
		_csn = csn;
		_cardRandom = cardRandom;
		_termRandom = termRandom;
		_encrypt = encrypt;
		_keyVersion = keyVersion;
		_password = password;
	}

	public void SetInfoPayment(long sum, long supply, long vat, long grnt, long retrv, long total) {
		_sum = sum;
		_supply = supply;
		_vat = vat;
		_grnt = grnt;
		_retrv = retrv;
		_total = total;
	}

	public String GetStrRequestTerminalID() { return _terminalId; }
	public String GetStrRequestMsData() { return _msData; }
	public String GetStrRequestPassword() { return _password; }
	public long GetRequestSupply() { return _supply; }
	public long GetRequestVat() { return _vat; }
	public long GetRequestTotal() { return _total; }

	public String GetStrResultBankOperNo() { return result("BankOperNo"); }
	public String GetStrResultTeleTime() { return result("TeleTime"); }
}
