// Stand-in for the BonaVan VAN terminal SDK (com.micesoft): the listener BN_Bank answers through.
// callBackResponse gets every reply packet (business errors travel inside it), callBackFail a packet
// when the VAN could not be reached. Packet layout: see BN_Bank.
package com.micesoft.listener;

public interface OnResponseListener {
	void callBackResponse(byte[] data);

	void callBackFail(byte[] data);
}
