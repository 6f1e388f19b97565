package com.ixtetec.mobile.dionysos.xms.activity;

import android.content.DialogInterface;

import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_DW_002_OL;

/**
 * Callbacks through which alerts, progress dialogs and the shared Cd_* dialogs hand their result
 * back to the screen. Activity_Base implements every one of them; screens override what they use.
 * Tags come back exactly as the caller passed them (same String object).
 */
public interface IActivity_Base {

	// 알림창 버튼 (which = DialogInterface.BUTTON_POSITIVE / NEGATIVE / NEUTRAL)
	public void onAlertDialog(DialogInterface dialog, int which, String tag);

	// 알림창을 Back 으로 닫은 경우
	public void onAlertCancel(DialogInterface dialog, String tag);

	public void onProgressDialogCancel(DialogInterface dialog, String tag);

	public void onProgressDialogDismiss(DialogInterface dialog, String tag);

	// Cd_WheelCombo : text = "[" + code + "]" + data
	public void onComboDialogReturn(String code, String data, String text, String tag);

	// Cd_WheelDate : yyyyMMdd, 표시용 문자열
	public void onDateDialogReturn(String yyyymmdd, String displayText, String tag);

	// Cd_InputNumber
	public void onNumberCdDialogReturn(String numberText, long number, String tag);

	// Cd_InputQty
	public void onQuantityCdDialogReturn(String boxText, String eaText, int box, int ea, String tag);

	public void onRetQuantityCdDialogReturn(String boxText, String eaText, String vesText, int box, int ea, int ves, String tag);

	// Cd_SaleCust (tag != "SLIP")
	public void onSaleCustDialogReturn(String custCd, String custNm, String openDt, String cntNm, String keyNo, String offCd, String tag);

	// Cd_SaleCust (tag "SLIP")
	public void onSaleCustDialogReturn(String custCd, String custNm, String salChrgCd, String regEmpId, String regNm,
			String areaCd, String closeDt, String custStat, String chrgMngNo, String mgrWhCd);

	public void onCommCdDialogReturn(String code, String data, String sp1, String tag);

	public void onDialogReturn(String value, String tag);

	public void onListViewItemClick(String action, Object rowTag, String kind);

	// Cd_Mx
	public void onDialogMxReturn(Entity_BankCert cert, String tag);

	// Cd_Password
	public void onDialogPasswordReturn(String password);

	// Cd_Cert
	public void onCertDialogReturn(String businessNo, String serialNo, String bankCd, String mxId, String pwd, String vanTyp);

	// Cd_SignPad
	public void onSignPadReturn(String signFile);

	// Cd_TargetServer : "PROD" / "DOS" / "OCI"
	public void onTargetServerDialog(String server);

	// Cd_RfidGood
	public void onRfidGoodDialog(Entity_IF_DW_002_OL good);

	// Cd_CardNumber
	public void onCardNumber(String csn, String csn1, String csn2, String csn3, String csn4, String id);

	// Cd_CardPay
	public void onCardPayAmtReturn(long sumAmt, long suppAmt, long vatAmt, long grntAmt, long retrvAmt, long totAmt,
			String vanType, boolean fromSlipButton, String id);

	// 카드리더 MSR : tracks = [track1, track2, track3]
	public void onCardReadMsrData(String[] tracks);

	// Activity_Base.getToken(requestCode) 성공 후
	public void onAuthSuccessReturn(int requestCode);

	public void onBarcodeDialogReturn(String code, String merData, String transVol, String callId);

	public void onPrchCustDialogReturn(String clientNm, String saupNo);

	public void onLendItemDialogReturn(String val1, String val2, String val3, String val4, String val5,
			String val6, String val7, String val8, String val9, String val10);

	public void onCustomDialogDismiss();
}
