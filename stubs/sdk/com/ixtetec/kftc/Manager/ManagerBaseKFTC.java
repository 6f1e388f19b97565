// Stand-in for the bank-network (KFTC) client library (com.ixtetec.kftc): sends the registration,
// transfer (two telegrams), card balance and transfer-result telegrams to the bank host. It reaches no
// network: each request is answered here, in memory, from what it carries, and the outcome goes back on
// the main thread through InterfaceManagerBaseKFTC (msg.what 7200 complete, 7201 transfer telegram 0
// accepted, 7202 error with GetStrErrorCode/GetStrErrorMsg set).
//
// Rules (result code "000" = done):
//   - error E999 (7202): ip blank or port <= 0 (host not reached)
//   - error E001 (7202): request not well-formed: register needs a 2-digit bank code, merchant id,
//     10-digit business number, serial "PB"+something and a password; transfer/balance need a terminal
//     id and 104-character MS data, transfer a total > 0; result inquiry a terminal id and number
//   - result 055 wrong password: the password given is "9999" (register, transfer)
//   - result 051 balance short: every account (= the 104-character MS data) opens with 5,000,000
//     won; transfers approved in this process are taken off it
//   - result 094: result inquiry for a bank operation number this process did not approve
// Transfer: telegram 0 -> KFTC_CompleteTransfer0(7201) -> telegram 1 -> KFTC_CompleteTransfer1(7200).
// If telegram 0 fails: KFTC_CompleteTransfer0(7202), then KFTC_CompleteTransfer1(7202) with no error
// on telegram 1. Kept in memory (static, per process): registered merchants and approved transfers;
// balance (RestPrice = opening minus approved, MiRestPrice = approved today) and result inquiry answer
// from them. Fee = 1 % of the total.
package com.ixtetec.kftc.Manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixtetec.kftc.Data.InfoBaseKFTCCardRest;
import com.ixtetec.kftc.Data.InfoBaseKFTCRegister;
import com.ixtetec.kftc.Data.InfoBaseKFTCTransfer0;
import com.ixtetec.kftc.Data.InfoBaseKFTCTransfer1;
import com.ixtetec.kftc.Data.InfoBaseKFTCTransferRest;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class ManagerBaseKFTC {
	public static final int MSG_COMPLETE = 7200;
	public static final int MSG_TRANSFER0_OK = 7201;
	public static final int MSG_ERROR = 7202;

	private static final long OPENING_BALANCE = 5000000L;
	private static final String WRONG_PASSWORD = "9999";

	/** registered merchants by terminal id */
	private static final HashMap<String, HashMap<String, String>> _merchants = new HashMap<String, HashMap<String, String>>();
	/** approved transfers */
	private static final ArrayList<HashMap<String, String>> _transfers = new ArrayList<HashMap<String, String>>();
	private static int _seq = 0;

	public static interface InterfaceManagerBaseKFTC {
		void KFTC_Progress(String msg);

		void KFTC_CompleteRegister(Message msg);

		void KFTC_CompleteTransfer0(Message msg);

		void KFTC_CompleteTransfer1(Message msg);

		void KFTC_CompleteCardRest(Message msg);

		void KFTC_CompleteTransferRest(Message msg);
	}

	private InterfaceManagerBaseKFTC _listener;
	private Handler _handler = new Handler(Looper.getMainLooper());

	public ManagerBaseKFTC(InterfaceManagerBaseKFTC listener) {
		_listener = listener;
	}

	/** 단말기 등록. */
	public void SetRequestRegister(final InfoBaseKFTCRegister info, String ip, int port, Context context) {
		final int what;
		if (!reachable(ip, port)) {
			info.SetError("E999", "금결원 접속 실패");
			what = MSG_ERROR;
		} else if (!digits(info.GetStrRequestBankCode(), 2) || isBlank(info.GetStrRequestMxId())
				|| !digits(info.GetStrRequestBizNo(), 10) || info.GetStrRequestSerialNo() == null
				|| !info.GetStrRequestSerialNo().startsWith("PB") || info.GetStrRequestSerialNo().trim().length() <= 2
				|| isBlank(info.GetStrRequestPassword())) {
			info.SetError("E001", "등록 요청 데이터 오류");
			what = MSG_ERROR;
		} else if (WRONG_PASSWORD.equals(info.GetStrRequestPassword())) {
			info.SetResult("ResCode", "055");
			info.SetResult("ResMessage", "비밀번호 오류");
			what = MSG_COMPLETE;
		} else {
			String bizNo = info.GetStrRequestBizNo().trim();
			String serial = info.GetStrRequestSerialNo().trim();
			String serialDigits = serial.replaceAll("[^0-9]", "");
			if (serialDigits.length() > 8) serialDigits = serialDigits.substring(serialDigits.length() - 8);
			while (serialDigits.length() < 8) serialDigits = "0" + serialDigits;
			String termId = "KF" + serialDigits;
			String bankCd = info.GetStrRequestBankCode().trim();

			info.SetResult("ResCode", "000");
			info.SetResult("ResMessage", "정상처리");
			info.SetResult("BankName", "가맹점" + bizNo.substring(6) + "\u3000\u3000");
			info.SetResult("BankBossName", "대표자" + bizNo.substring(6) + "\u3000");
			info.SetResult("BankAddress", "서울시 중구 세종대로 " + Integer.parseInt(bizNo.substring(7)));
			info.SetResult("BankPhone", "02-000-" + bizNo.substring(6));
			info.SetResult("BankTransName", bankName(bankCd) + " ");
			info.SetResult("MyBankAccountNo", "100" + bizNo);
			info.SetResult("ConPhone0", "010-0000-" + bizNo.substring(6));
			info.SetResult("ConPhone1", "");
			info.SetResult("AsPhone", "1588-0000");
			info.SetResult("EncryptSession", key("S0", termId) + key("S1", termId) + key("S2", termId));
			info.SetResult("TerminalID", termId);

			HashMap<String, String> mx = new HashMap<String, String>();
			mx.put("DepositName", "가맹점" + bizNo.substring(6));
			mx.put("DepositBank", bankName(bankCd));
			mx.put("DepositAccountNo", "100" + bizNo);
			synchronized (_transfers) {
				_merchants.put(termId, mx);
			}
			what = MSG_COMPLETE;
		}
		post(new Runnable() {
			@Override
			public void run() {
				_listener.KFTC_CompleteRegister(message(what));
			}
		});
	}

	/** 이체: telegram 0 (check, reserve) then telegram 1 (commit). */
	public void SetRequestTranfser(final InfoBaseKFTCTransfer0 info0, final InfoBaseKFTCTransfer1 info1, String ip, int port, Context context) {
		if (!reachable(ip, port)) {
			info0.SetError("E999", "금결원 접속 실패");
		} else if (isBlank(info0.GetStrRequestTerminalID()) || info0.GetStrRequestMsData() == null
				|| info0.GetStrRequestMsData().length() != 104 || info0.GetRequestTotal() <= 0) {
			info0.SetError("E001", "이체 요청 데이터 오류");
		}
		if (info0.GetStrErrorCode() != null) {
			post(new Runnable() {
				@Override
				public void run() {
					_listener.KFTC_CompleteTransfer0(message(MSG_ERROR));
					_listener.KFTC_CompleteTransfer1(message(MSG_ERROR));
				}
			});
			return;
		}

		String termId = info0.GetStrRequestTerminalID().trim();
		String account = info0.GetStrRequestMsData();
		long total = info0.GetRequestTotal();
		String teleTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).format(new Date());

		synchronized (_transfers) {
			String operNo = operNo();
			info0.SetResult("ResCode", "000");
			info0.SetResult("ResMessage", "정상처리");
			info0.SetResult("BankOperNo", operNo);
			info0.SetResult("TeleTime", teleTime);

			HashMap<String, String> mx = _merchants.get(termId);
			String accNo = accountNo(account);
			info1.SetResult("TermSeqNo", info1.GetStrRequestSequence());
			info1.SetResult("TerminalID", termId);
			info1.SetResult("DepositName", mx == null ? "가맹점" : mx.get("DepositName"));
			info1.SetResult("DepositBank", mx == null ? "" : mx.get("DepositBank"));
			info1.SetResult("DepositAccountNo", mx == null ? "" : mx.get("DepositAccountNo"));
			info1.SetResult("ChulName", "예금주" + accNo.substring(accNo.length() - 4));
			info1.SetResult("ChulBank", mx == null ? "" : mx.get("DepositBank"));
			info1.SetResult("ChulAccountNo", accNo);
			info1.SetResult("ChulCorpNo", (accNo + "0000000000").substring(0, 10));

			if (WRONG_PASSWORD.equals(info0.GetStrRequestPassword())) {
				info1.SetResult("ResCode", "055");
				info1.SetResult("ResMessage", "비밀번호 오류");
				info1.SetResult("PriceFees", "0");
			} else if (total > balance(account)) {
				info1.SetResult("ResCode", "051");
				info1.SetResult("ResMessage", "잔액 부족");
				info1.SetResult("PriceFees", "0");
			} else {
				info1.SetResult("ResCode", "000");
				info1.SetResult("ResMessage", "정상처리");
				info1.SetResult("PriceFees", String.valueOf(total / 100));

				HashMap<String, String> t = new HashMap<String, String>();
				t.put("TerminalID", termId);
				t.put("Account", account);
				t.put("BankOperNo", operNo);
				t.put("TeleTime", teleTime);
				t.put("PriceSupply", String.valueOf(info0.GetRequestSupply()));
				t.put("PriceVat", String.valueOf(info0.GetRequestVat()));
				t.put("PriceChul", String.valueOf(total));
				t.put("PriceFees", String.valueOf(total / 100));
				t.put("ChulBank", info1.GetStrResultChulBank());
				t.put("ChulName", info1.GetStrResultChulName());
				t.put("ChulAccountNo", accNo);
				t.put("DepositBank", info1.GetStrResultDepositBank());
				t.put("DepositName", info1.GetStrResultDepositName());
				t.put("DepositAccountNo", info1.GetStrResultDepositAccountNo());
				_transfers.add(t);
			}
		}
		post(new Runnable() {
			@Override
			public void run() {
				_listener.KFTC_CompleteTransfer0(message(MSG_TRANSFER0_OK));
				_listener.KFTC_CompleteTransfer1(message(MSG_COMPLETE));
			}
		});
	}

	/** 카드 잔액조회. */
	public void SetRequestCardRest(final InfoBaseKFTCCardRest info, String ip, int port, Context context) {
		final int what;
		if (!reachable(ip, port)) {
			info.SetError("E999", "금결원 접속 실패");
			what = MSG_ERROR;
		} else if (isBlank(info.GetStrRequestTerminalID()) || info.GetStrRequestMsData() == null
				|| info.GetStrRequestMsData().length() != 104) {
			info.SetError("E001", "잔액조회 요청 데이터 오류");
			what = MSG_ERROR;
		} else {
			String account = info.GetStrRequestMsData();
			String today = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date());
			synchronized (_transfers) {
				long todayAmt = 0;
				for (HashMap<String, String> t : _transfers) {
					if (t.get("Account").equals(account) && t.get("TeleTime").startsWith(today))
						todayAmt += Long.parseLong(t.get("PriceChul"));
				}
				info.SetResult("ResCode", "000");
				info.SetResult("ResMessage", "정상처리");
				info.SetResult("RestPrice", String.valueOf(balance(account)));
				info.SetResult("MiRestPrice", String.valueOf(todayAmt));
				info.SetResult("BankOperNo", operNo());
			}
			what = MSG_COMPLETE;
		}
		post(new Runnable() {
			@Override
			public void run() {
				_listener.KFTC_CompleteCardRest(message(what));
			}
		});
	}

	/** 이체 결과 조회 by terminal and bank operation number. */
	public void SetRequestTranfserRest(final InfoBaseKFTCTransferRest info, String ip, int port, Context context) {
		final int what;
		if (!reachable(ip, port)) {
			info.SetError("E999", "금결원 접속 실패");
			what = MSG_ERROR;
		} else if (isBlank(info.GetStrRequestTerminalID()) || isBlank(info.GetStrRequestBankOperNo())) {
			info.SetError("E001", "결과조회 요청 데이터 오류");
			what = MSG_ERROR;
		} else {
			HashMap<String, String> found = null;
			synchronized (_transfers) {
				for (HashMap<String, String> t : _transfers) {
					if (t.get("TerminalID").equals(info.GetStrRequestTerminalID().trim())
							&& t.get("BankOperNo").equals(info.GetStrRequestBankOperNo().trim()))
						found = t;
				}
			}
			if (found == null) {
				info.SetResult("ResCode", "094");
				info.SetResult("ResMessage", "원거래 없음");
			} else {
				info.SetResult("ResCode", "000");
				info.SetResult("ResMessage", "정상처리");
				String[] names = { "PriceSupply", "PriceVat", "PriceChul", "PriceFees", "ChulBank", "ChulName",
						"ChulAccountNo", "DepositBank", "DepositName", "DepositAccountNo" };
				for (String name : names)
					info.SetResult(name, found.get(name));
			}
			what = MSG_COMPLETE;
		}
		post(new Runnable() {
			@Override
			public void run() {
				_listener.KFTC_CompleteTransferRest(message(what));
			}
		});
	}

	private static Message message(int what) {
		Message msg = new Message();
		msg.what = what;
		return msg;
	}

	private void post(Runnable r) {
		_handler.post(r);
	}

	private static boolean reachable(String ip, int port) {
		return !isBlank(ip) && port > 0;
	}

	/** Call inside synchronized(_transfers). */
	private static long balance(String account) {
		long spent = 0;
		for (HashMap<String, String> t : _transfers) {
			if (t.get("Account").equals(account))
				spent += Long.parseLong(t.get("PriceChul"));
		}
		return OPENING_BALANCE - spent;
	}

	/** 14 digits: yyMMddHHmmss + 2-digit sequence. Call inside synchronized(_transfers). */
	private static String operNo() {
		_seq++;
		return new SimpleDateFormat("yyMMddHHmmss", Locale.KOREA).format(new Date()) + String.format(Locale.US, "%02d", _seq % 100);
	}

	/** The digits of the MS data (at least 4, at most 14) as the payer's account number. */
	private static String accountNo(String msData) {
		String digits = msData.replaceAll("[^0-9]", "");
		if (digits.length() > 14) digits = digits.substring(0, 14);
		while (digits.length() < 4) digits = digits + "0";
		return digits;
	}

	private static String bankName(String code) {
		if (code.equals("03")) return "기업은행";
		if (code.equals("04")) return "국민은행";
		if (code.equals("11")) return "농협";
		if (code.equals("20")) return "우리은행";
		if (code.equals("81")) return "하나은행";
		if (code.equals("88")) return "신한은행";
		return "은행" + code;
	}

	/** 32 upper-case hex characters derived from the kind and the terminal id. */
	private static String key(String kind, String termId) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((kind + ":" + termId).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) sb.append(String.format(Locale.US, "%02X", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static boolean digits(String s, int count) {
		return s != null && s.trim().matches("[0-9]{" + count + "}");
	}

	private static boolean isBlank(String s) {
		return s == null || s.trim().equals("");
	}
}
