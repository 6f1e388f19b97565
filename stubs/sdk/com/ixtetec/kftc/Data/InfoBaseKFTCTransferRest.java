// Stand-in for the bank-network (KFTC) client library (com.ixtetec.kftc): the transfer result inquiry
// telegram (by terminal, original date-time and bank operation number).
package com.ixtetec.kftc.Data;

public class InfoBaseKFTCTransferRest extends InfoBaseKFTC {
	private String _sequence;
	private String _terminalId;
	private String _teleTime;
	private String _bankOperNo;

	public InfoBaseKFTCTransferRest(String sequence, String terminalId, String teleTime, String bankOperNo) {
		_sequence = sequence;
		_terminalId = terminalId;
		_teleTime = teleTime;
		_bankOperNo = bankOperNo;
	}

	public String GetStrRequestTerminalID() { return _terminalId; }
	public String GetStrRequestTeleTime() { return _teleTime; }
	public String GetStrRequestBankOperNo() { return _bankOperNo; }

	public String GetStrResultPriceSupply() { return result("PriceSupply"); }
	public String GetStrResultPriceVat() { return result("PriceVat"); }
	public String GetStrResultPriceChul() { return result("PriceChul"); }
	public String GetStrResultPriceFees() { return result("PriceFees"); }
	public String GetStrResultChulBank() { return result("ChulBank"); }
	public String GetStrResultChulName() { return result("ChulName"); }
	public String GetStrResultChulAccountNo() { return result("ChulAccountNo"); }
	public String GetStrResultDepositBank() { return result("DepositBank"); }
	public String GetStrResultDepositName() { return result("DepositName"); }
	public String GetStrResultDepositAccountNo() { return result("DepositAccountNo"); }
}
