// Stand-in for the bank-network (KFTC) client library (com.ixtetec.kftc): the second transfer telegram
// (commit; the host answers with the outcome, fee, depositor and withdrawer).
package com.ixtetec.kftc.Data;

public class InfoBaseKFTCTransfer1 extends InfoBaseKFTC {
	private String _sequence;

	public InfoBaseKFTCTransfer1(String sequence) {
		_sequence = sequence;
	}

	public String GetStrRequestSequence() { return _sequence; }

	public String GetStrResultTermSeqNo() { return result("TermSeqNo"); }
	public String GetStrResultTerminalID() { return result("TerminalID"); }
	public String GetStrResultPriceFees() { return result("PriceFees"); }
	public String GetStrResultDepositName() { return result("DepositName"); }
	public String GetStrResultDepositBank() { return result("DepositBank"); }
	public String GetStrResultDepositAccountNo() { return result("DepositAccountNo"); }
	public String GetStrResultChulName() { return result("ChulName"); }
	public String GetStrResultChulBank() { return result("ChulBank"); }
	public String GetStrResultChulAccountNo() { return result("ChulAccountNo"); }
	public String GetStrResultChulCorpNo() { return result("ChulCorpNo"); }
}
