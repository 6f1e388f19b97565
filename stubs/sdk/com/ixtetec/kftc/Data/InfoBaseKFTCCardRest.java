// Stand-in for the bank-network (KFTC) client library (com.ixtetec.kftc): the card balance telegram.
package com.ixtetec.kftc.Data;

public class InfoBaseKFTCCardRest extends InfoBaseKFTC {
	private String _sequence;
	private String _terminalId;
	private String _msData;
	private String _csn;
	private String _cardRandom;
	private String _termRandom;
	private String _encData;
	private String _keyVersion;

	public InfoBaseKFTCCardRest(String sequence, String terminalId, String msData, String csn, String cardRandom,
			String termRandom, String encData, String keyVersion) {
		_sequence = sequence;
		_terminalId = terminalId;
		_msData = msData;
		_csn = csn;
		_cardRandom = cardRandom;
		_termRandom = termRandom;
		_encData = encData;
		_keyVersion = keyVersion;
	}

	public String GetStrRequestTerminalID() { return _terminalId; }
	public String GetStrRequestMsData() { return _msData; }

	public String GetStrResultRestPrice() { return result("RestPrice"); }
	public String GetStrResultMiRestPrice() { return result("MiRestPrice"); }
	public String GetStrResultBankOperNo() { return result("BankOperNo"); }
}
