// Stand-in for the BonaVan VAN terminal SDK (com.micesoft): terminal-wide settings. Only the bank code
// the app sets before each request; BN_Bank reads it as the merchant's (deposit) bank.
package com.micesoft.info;

public class PDAInfo {
	private static String _bankCode = "";

	public static void setBank_code(String bankCode) {
		_bankCode = bankCode == null ? "" : bankCode;
	}

	/** Read by the BN_Bank stand-in. */
	public static String getBank_code() {
		return _bankCode;
	}
}
