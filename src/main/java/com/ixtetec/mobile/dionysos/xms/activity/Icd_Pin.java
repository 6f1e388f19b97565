package com.ixtetec.mobile.dionysos.xms.activity;

/**
 * IC card PIN dialog (Cd_Pin) callbacks.
 */
public interface Icd_Pin {

	public void onDialogPinReturn(String pin);

	public void onDialogPinCancel();
}
