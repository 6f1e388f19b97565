/*
 * Gives every screen one shared set of dialogs, preferences and reply checks. Worker threads reach
 * the UI only through _basehandler, which runs on the main looper and turns HANDLER_* codes into
 * progress updates, toasts and error alerts. Every alert is built by makeAlert, which tracks it in
 * _alertList so onDestroy can close it, and routes each button to onAlertDialog and Back to
 * onAlertCancel with the caller's tag. At most one progress dialog is held in _progressDialog:
 * showProgressDialog reuses it, showDeterminateProgress replaces it with a bar, and its cancel and
 * dismiss report the current _progressTag. Subclasses override the empty dialog callbacks they
 * need, and getToken ends in onAuthSuccessReturn.
 */
package com.ixtetec.mobile.dionysos.xms.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ixtetec.mobile.dionysos.xms.Config;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_DW_002_OL;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;

import java.util.ArrayList;

/**
 * Base of every screen: alerts, progress dialogs, toasts, app-wide preferences, server variables,
 * the check of a raw server reply, and default (empty) bodies of every dialog callback.
 */
public class Activity_Base extends Activity implements IActivity_Base {

	// 알림창 종류
	public enum ALERT_KIND {
		/**
		 * Kinds map to button sets in showAlert(kind, msg, tag): POSITIVE and NEGATIVE both give a
		 * single OK button and differ only in name; YN gives Yes and No, and YNC adds a neutral
		 * Cancel.
		 */
		DIONYSOS_ALERT_POSITIVE,		// 성공 알림 (확인)
		DIONYSOS_ALERT_NEGATIVE,		// 오류 알림 (확인)
		DIONYSOS_ALERT_YN,				// 예 / 아니오
		DIONYSOS_ALERT_YNC				// 예 / 아니오 / 취소
	}

	// 앱 전체가 함께 쓰는 설정 파일 (IxteTecUtil 도 같은 이름으로 읽는다)
	private static final String PREF_NAME = "pref";

	/**
	 * The one progress dialog currently tracked, or null; replaced by showDeterminateProgress and
	 * cleared by hideProgressDialog or by its own dismiss listener.
	 */
	private ProgressDialog _progressDialog;
	/**
	 * Tag passed to onProgressDialogCancel and onProgressDialogDismiss; it is read when those
	 * fire, so the latest showProgressDialog call decides it.
	 */
	private String _progressTag = "";
	/**
	 * Every alert from makeAlert that has not yet been dismissed; entries leave through each
	 * dialog's dismiss listener.
	 */
	private final ArrayList<AlertDialog> _alertList = new ArrayList<AlertDialog>();

	/**
	 * Time in milliseconds of the last click multiClickCheck accepted; 0 lets the first click
	 * through.
	 */
	private long _lastClickTime = 0;
	private boolean _cardReadOn = false;

	/**
	 * Messages from worker threads (BonaRfidNet, login, checkRespMsg). Runs on the main looper.
	 */
	public Handler _basehandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Codes with no case are ignored. Every error case hides the progress dialog before
			// alerting, so a failed request does not leave the spinner up.
			switch (msg.what) {
				case Config.HANDLER_SHOW_PROGRESS:
					// A null obj becomes an empty message; e.g. obj "Uploading", arg1 10, arg2 3
					// shows a bar at 3 of 10.
					showDeterminateProgress(msg.obj == null ? "" : msg.obj.toString(), msg.arg1, msg.arg2);
					break;
				case Config.HANDLER_UPDATE_PROGRESS:
					if (_progressDialog != null) {
						// Only the progress value changes; with no dialog up the update is
						// dropped.
						_progressDialog.setProgress(msg.arg1);
					}
					break;
				case Config.HANDLER_HIDE_PROGRESS:
					hideProgressDialog();
					break;
				case Config.HANDLER_UNKNOWN_ERROR:
					hideProgressDialog();
					showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, "처리 중 알 수 없는 오류가 발생했습니다.");
					break;
				case Config.HANDLER_RESPONSE_NULL:
					hideProgressDialog();
					showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, "서버로부터 응답이 없습니다.");
					break;
				case Config.HANDLER_RESPONSE_UNKNOWN_ERROR:
					hideProgressDialog();
					showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, "서버와 통신 중 오류가 발생했습니다.");
					break;
				case Config.HANDLER_PARSER_EXCEPTION:
				case Config.HANDLER_SAX_EXCEPTION:
				case Config.HANDLER_IO_EXCEPTION:
				case Config.HANDLER_OUT_OF_MEMORY:
				case Config.HANDLER_UNSUPPORTED_ENCODING_EXCEPTION:
				case Config.HANDLER_TIMEOUT_EXCEPTION:
				case Config.HANDLER_ALTER_DB_ERROR:
					hideProgressDialog();
					// These failures share one text that carries msg.what, so they are told apart
					// only by that number.
					showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, "처리 중 오류가 발생했습니다. (" + msg.what + ")");
					break;
				case Config.HANDLER_SHOW_TOAST:
					showToast(msg.obj == null ? "" : msg.obj.toString());
					break;
				case Config.HANDLER_SHOW_THREAD_ALERT:
					hideProgressDialog();
					showAlert(msg.obj == null ? "" : msg.obj.toString());
					break;
				case Config.HANDLER_SHOW_THREAD_ALERT_YN:
					hideProgressDialog();
					// The question gets tag "", so onAlertDialog receives an empty tag for its
					// answer.
					showAlert(ALERT_KIND.DIONYSOS_ALERT_YN, msg.obj == null ? "" : msg.obj.toString(), "");
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Alerts are closed from a copy of _alertList because each dismiss fires the listener that
	 * removes that dialog from the list, which would disturb a loop over the list itself. The
	 * progress dialog's listeners are cleared first, so closing it here never reaches
	 * onProgressDialogCancel or onProgressDialogDismiss in a screen that is being destroyed.
	 */
	@Override
	protected void onDestroy() {
		// 화면이 사라질 때 떠 있는 창을 정리 (leaked window 방지)
		for (AlertDialog dlg : new ArrayList<AlertDialog>(_alertList)) {
			if (dlg.isShowing()) {
				dlg.setOnCancelListener(null);
				dlg.dismiss();
			}
		}
		_alertList.clear();
		if (_progressDialog != null) {
			_progressDialog.setOnCancelListener(null);
			_progressDialog.setOnDismissListener(null);
			if (_progressDialog.isShowing()) {
				_progressDialog.dismiss();
			}
			_progressDialog = null;
		}
		super.onDestroy();
	}

	// ------------------------------------------------------------------ 알림창

	/** OK-only notice; OK → onAlertDialog(dlg, BUTTON_POSITIVE, ""). */
	public void showAlert(String msg) {
		// Tag "" and cancelable, so Back closes it through onAlertCancel.
		makeAlert(msg, "", false, false, true);
	}

	/** Yes/No question. */
	public void showAlert(String msg, String tag) {
		// Yes and No both go to onAlertDialog with this tag; the which argument tells them apart
		// (BUTTON_POSITIVE or BUTTON_NEGATIVE).
		makeAlert(msg, tag, true, false, true);
	}

	/** twoButtons false: single OK, Back does not close it (notices that end the screen). */
	public void showAlert(String msg, String tag, boolean twoButtons) {
		if (twoButtons) {
			// With true this is the same as showAlert(msg, tag).
			makeAlert(msg, tag, true, false, true);
		} else {
			makeAlert(msg, tag, false, false, false);
		}
	}

	public void showAlert(ALERT_KIND kind, String msg) {
		showAlert(kind, msg, "");
	}

	public void showAlert(ALERT_KIND kind, String msg, String tag) {
		switch (kind) {
			case DIONYSOS_ALERT_YN:
				makeAlert(msg, tag, true, false, true);
				break;
			case DIONYSOS_ALERT_YNC:
				makeAlert(msg, tag, true, true, true);
				break;
			default:
				makeAlert(msg, tag, false, false, true);
				break;
		}
	}

	/**
	 * Nothing is shown while the activity is finishing, and the caller then gets no callback at
	 * all.
	 */
	private void makeAlert(String msg, final String tag, boolean yesNo, boolean withCancel, boolean cancelable) {
		if (isFinishing()) {
			return;
		}
		// A null tag becomes "" so the tag.equals checks in onAlertDialog never see null.
		final String alertTag = (tag == null) ? "" : tag;

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL depending on the
				// button pressed.
				onAlertDialog(dialog, which, alertTag);
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		// When cancelable is false Back does nothing, so the dialog ends only through a button.
		builder.setCancelable(cancelable);
		if (yesNo) {
			builder.setPositiveButton("예", listener);
			builder.setNegativeButton("아니오", listener);
			if (withCancel) {
				builder.setNeutralButton("취소", listener);
			}
		} else {
			builder.setPositiveButton("확인", listener);
		}
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				onAlertCancel(dialog, alertTag);
			}
		});

		final AlertDialog dlg = builder.create();
		// Touches outside never close it; with cancelable true only Back cancels it.
		dlg.setCanceledOnTouchOutside(false);
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Runs for any close, button or Back, so _alertList holds only open dialogs.
				_alertList.remove(dlg);
			}
		});
		_alertList.add(dlg);
		dlg.show();
	}

	// ------------------------------------------------------------------ 진행창

	public void showProgressDialog(String msg) {
		showProgressDialog(msg, false, "");
	}

	public void showProgressDialog(String msg, boolean cancelable) {
		showProgressDialog(msg, cancelable, "");
	}

	/**
	 * One progress dialog at a time: while one is up, message, cancelable and tag change in place.
	 */
	public void showProgressDialog(String msg, boolean cancelable, String tag) {
		// The tag is replaced even when the dialog is already up, so a later call with another tag
		// changes what the cancel and dismiss callbacks receive.
		_progressTag = (tag == null) ? "" : tag;
		// Reusing the open dialog keeps one progress window: two requests in a row update the text
		// of the first dialog instead of stacking a second.
		if (_progressDialog != null && _progressDialog.isShowing()) {
			_progressDialog.setMessage(msg);
			_progressDialog.setCancelable(cancelable);
			return;
		}
		if (isFinishing()) {
			return;
		}
		_progressDialog = newProgressDialog(ProgressDialog.STYLE_SPINNER);
		_progressDialog.setMessage(msg);
		_progressDialog.setCancelable(cancelable);
		_progressDialog.show();
	}

	private ProgressDialog newProgressDialog(int style) {
		ProgressDialog dlg = new ProgressDialog(this);
		dlg.setProgressStyle(style);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				onProgressDialogCancel(dialog, _progressTag);
			}
		});
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The tag is read before the field changes and handed to onProgressDialogDismiss.
				String tag = _progressTag;
				// Only the tracked dialog clears the field, so a late dismiss of a replaced dialog
				// does not drop its successor.
				if (_progressDialog == dialog) {
					_progressDialog = null;
				}
				onProgressDialogDismiss(dialog, tag);
			}
		});
		return dlg;
	}

	// 301 : 스피너를 막대 진행창으로 교체 (message=obj, max=arg1, progress=arg2)
	private void showDeterminateProgress(String msg, int max, int progress) {
		if (isFinishing()) {
			return;
		}
		if (_progressDialog != null) {
			ProgressDialog old = _progressDialog;
			// The old dialog's listeners are removed before dismissing it, so the swap to a bar
			// does not report a dismiss or cancel to the subclass.
			old.setOnDismissListener(null);
			old.setOnCancelListener(null);
			if (old.isShowing()) {
				old.dismiss();
			}
		}
		_progressDialog = newProgressDialog(ProgressDialog.STYLE_HORIZONTAL);
		_progressDialog.setMessage(msg);
		// The bar cannot be cancelled with Back; it closes through HANDLER_HIDE_PROGRESS or
		// hideProgressDialog.
		_progressDialog.setCancelable(false);
		_progressDialog.setMax(max);
		_progressDialog.show();
		_progressDialog.setProgress(progress);
	}

	/** May be called from any thread. */
	public void hideProgressDialog() {
		// Called off the main thread, it reposts itself to _basehandler, whose looper is the main
		// one, and returns; the dialog is then closed on the main thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			_basehandler.post(new Runnable() {
				@Override
				public void run() {
					hideProgressDialog();
				}
			});
			return;
		}
		if (_progressDialog != null && _progressDialog.isShowing()) {
			_progressDialog.dismiss();
		}
		// Cleared even when no dialog was showing, so the next showProgressDialog builds a fresh
		// one.
		_progressDialog = null;
	}

	// ------------------------------------------------------------------ 토스트

	public void showToast(String msg) {
		showToast(msg, false);
	}

	public void showToast(String msg, boolean isLong) {
		// Toast.makeText needs a looper thread; worker threads go through HANDLER_SHOW_TOAST on
		// _basehandler instead.
		Toast.makeText(this, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	// ------------------------------------------------------------------ 설정 / 변수

	/** App-wide string preference, "" when unset. */
	public String getPreferences(String key) {
		return getPreferences(key, "");
	}

	public String getPreferences(String key, String def) {
		// All screens read and write the same private file, so a key set on one screen is seen by
		// every other.
		SharedPreferences pref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		return pref.getString(key, def);
	}

	public void setPreferences(String key, String value) {
		SharedPreferences pref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	/** Server-supplied variable (local variables table), "" when absent. */
	public String getGlobalVariable(String key) {
		// ".dionysos_billUrl" 처럼 앞에 점이 붙은 이름도 같은 변수
		if (key.startsWith(".")) {
			// Only one leading dot is removed: "..x" becomes ".x".
			key = key.substring(1);
		}
		return BonaLocalDBUtil.simpleSelectVariable(this, key);
	}

	// ------------------------------------------------------------------ 응답 확인

	/**
	 * Checks the raw reply of BonaFspNet.transaction. Empty → -305 to _basehandler, false.
	 * May run on a worker thread: touches no view.
	 */
	public boolean checkRespMsg(String[] resp) {
		// Only the first part is checked: a reply whose resp[0] is "" fails, while later parts may
		// still be empty. The handler message is how a worker thread gets the alert shown on the
		// main thread.
		if (resp == null || resp.length == 0 || resp[0] == null || resp[0].length() == 0) {
			_basehandler.sendEmptyMessage(Config.HANDLER_RESPONSE_NULL);
			return false;
		}
		return true;
	}

	// ------------------------------------------------------------------ 화면 도우미

	public void setEnableView(View v) {
		v.setEnabled(true);
	}

	public void setDisableView(View v) {
		v.setEnabled(false);
	}

	/** false when the previous accepted click was less than a second ago. */
	public boolean multiClickCheck() {
		long now = System.currentTimeMillis();
		// E.g. accepted at 5000 ms, a click at 5600 is refused and the stored time stays 5000, so
		// a click at 6000 is accepted (1000 is not under 1000).
		if (now - _lastClickTime < 1000) {
			return false;
		}
		_lastClickTime = now;
		return true;
	}

	// 오디오잭 카드리더 상태 (분리/배터리 부족 → Off, 연결 → On)
	public void onCardReadOff() {
		_cardReadOn = false;
	}

	public void onCardReadOn() {
		_cardReadOn = true;
	}

	// ------------------------------------------------------------------ IActivity_Base 기본 동작

	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String tag) {
		// EXIT_FORM and EXIT_ACTIVITY finish the screen whichever button was pressed; the
		// isFinishing check skips finish when a subclass has already called it.
		if (tag.equals("EXIT_FORM") || tag.equals("EXIT_ACTIVITY")) {
			if (!isFinishing()) {
				finish();
			}
		} else if (tag.equals("ICPay_INSTALL")) {
			// Only Yes opens the store listing; No just closes the alert.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				// IC 결제 앱 설치 페이지
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.bixolon.icpay")));
				} catch (ActivityNotFoundException e) {
					// When no app handles the market scheme, the same listing is opened as a web
					// page.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.bixolon.icpay")));
				}
			}
		}
		// ERROR_CLEAR, back, 그 외 : 창만 닫힘
	}

	/**
	 * These callbacks do nothing here; screens override the ones their dialogs return to.
	 */
	@Override
	public void onAlertCancel(DialogInterface dialog, String tag) {
	}

	@Override
	public void onProgressDialogCancel(DialogInterface dialog, String tag) {
	}

	@Override
	public void onProgressDialogDismiss(DialogInterface dialog, String tag) {
	}

	@Override
	public void onComboDialogReturn(String code, String data, String text, String tag) {
	}

	@Override
	public void onDateDialogReturn(String yyyymmdd, String displayText, String tag) {
	}

	@Override
	public void onNumberCdDialogReturn(String numberText, long number, String tag) {
	}

	@Override
	public void onQuantityCdDialogReturn(String boxText, String eaText, int box, int ea, String tag) {
	}

	@Override
	public void onRetQuantityCdDialogReturn(String boxText, String eaText, String vesText, int box, int ea, int ves, String tag) {
	}

	@Override
	public void onSaleCustDialogReturn(String custCd, String custNm, String openDt, String cntNm, String keyNo, String offCd, String tag) {
	}

	@Override
	public void onSaleCustDialogReturn(String custCd, String custNm, String salChrgCd, String regEmpId, String regNm,
			String areaCd, String closeDt, String custStat, String chrgMngNo, String mgrWhCd) {
	}

	@Override
	public void onCommCdDialogReturn(String code, String data, String sp1, String tag) {
	}

	@Override
	public void onDialogReturn(String value, String tag) {
	}

	@Override
	public void onListViewItemClick(String action, Object rowTag, String kind) {
	}

	@Override
	public void onDialogMxReturn(Entity_BankCert cert, String tag) {
	}

	@Override
	public void onDialogPasswordReturn(String password) {
	}

	@Override
	public void onCertDialogReturn(String businessNo, String serialNo, String bankCd, String mxId, String pwd, String vanTyp) {
	}

	@Override
	public void onSignPadReturn(String signFile) {
	}

	@Override
	public void onTargetServerDialog(String server) {
	}

	@Override
	public void onRfidGoodDialog(Entity_IF_DW_002_OL good) {
	}

	@Override
	public void onCardNumber(String csn, String csn1, String csn2, String csn3, String csn4, String id) {
	}

	@Override
	public void onCardPayAmtReturn(long sumAmt, long suppAmt, long vatAmt, long grntAmt, long retrvAmt, long totAmt,
			String vanType, boolean fromSlipButton, String id) {
	}

	@Override
	public void onCardReadMsrData(String[] tracks) {
	}

	@Override
	public void onAuthSuccessReturn(int requestCode) {
	}

	@Override
	public void onBarcodeDialogReturn(String code, String merData, String transVol, String callId) {
	}

	@Override
	public void onPrchCustDialogReturn(String clientNm, String saupNo) {
	}

	@Override
	public void onLendItemDialogReturn(String val1, String val2, String val3, String val4, String val5,
			String val6, String val7, String val8, String val9, String val10) {
	}

	@Override
	public void onCustomDialogDismiss() {
	}

	// ------------------------------------------------------------------ 인증 토큰 (REST API)

	/**
	 * Gets a token from the auth server (body ReqToken), keeps it as preference AUTHTOKEN (sent as
	 * the Authorization value of the SO, file and message APIs) and then calls
	 * onAuthSuccessReturn(requestCode) on the UI thread. A failure only shows an alert.
	 */
	public void getToken(final int requestCode) {
		// The progress dialog is not cancelable, so the screen waits until either callback hides
		// it.
		showProgressDialog("인증 중입니다...");

		com.ixtetec.mobile.dionysos.xms.restApi.RestApiClientAuth.getInstance();
		com.ixtetec.mobile.dionysos.xms.restApi.RestApiClientAuth.getapiAuth()
				.postToken(new com.ixtetec.mobile.dionysos.xms.entity.smartorder.Token.ReqToken())
				.enqueue(new retrofit2.Callback<okhttp3.ResponseBody>() {
					@Override
					public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, final retrofit2.Response<okhttp3.ResponseBody> response) {
						String token = null;
						try {
							// A non-2xx reply leaves token null; on success the token is the
							// string at payload.token of the JSON body.
							if (response.isSuccessful()) {
								token = new org.json.JSONObject(response.body().string())
										.getJSONObject("payload").getString("token");
							}
						} catch (Exception e) {
							// Any parse problem, such as a null body or a missing payload or token
							// key, ends as a failed authorisation rather than a thrown exception.
							token = null;
						}
						final String authToken = token;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideProgressDialog();
								if (authToken == null || authToken.equals("")) {
									// The alert shows the HTTP status, e.g. (401), also when a 200
									// reply lacked a token.
									showAlert("AUTH 인증에 실패했습니다. (" + response.code() + ")");
									return;
								}
								// Stored before the callback so onAuthSuccessReturn and later API
								// calls read the new token.
								setPreferences("AUTHTOKEN", authToken);
								onAuthSuccessReturn(requestCode);
							}
						});
					}

					@Override
					public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable t) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideProgressDialog();
								// onFailure covers a request that got no HTTP reply, such as a
								// network error or timeout, so no status code is available.
								showAlert("AUTH api connect Fail");
							}
						});
					}
				});
	}
}
