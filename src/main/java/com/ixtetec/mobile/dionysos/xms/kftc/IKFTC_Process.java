package com.ixtetec.mobile.dionysos.xms.kftc;

/**
 * 금결원 처리 진행 상황 콜백 (Activity_Bank_Cert).
 */
public interface IKFTC_Process {
	void KFTC_Progress(String msg);
}
