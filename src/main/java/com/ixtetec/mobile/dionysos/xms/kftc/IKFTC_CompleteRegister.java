package com.ixtetec.mobile.dionysos.xms.kftc;

import android.os.Message;

/**
 * 금결원 단말기 등록 완료 콜백 (Activity_Bank_Cert). msg.what 7200 = completed, 7202 = error.
 */
public interface IKFTC_CompleteRegister {
	void KFTC_CompleteRegister(Message msg);
}
