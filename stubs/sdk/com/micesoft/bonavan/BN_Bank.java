// Stand-in for the BonaVan VAN terminal SDK (com.micesoft): the client of the payment network (VAN) for
// bank-card transfers. It reaches no network: each bn* request is answered here, in memory, from what
// the request carries, and the reply goes back on the main thread through the listener set last by
// setOnResponseListener (callBackResponse for every reply, callBackFail when the VAN "cannot be reached").
//
// Reply packet (decoded by com.ixtetec.mobile.dionysos.xms.util.IxteTecNet):
//   [0,4)   job code ASCII      4500 8600 4300 0410(D400) 2100(2100/2101) 0210(D1x0/D1x1)
//                               5100(5100/5101/D300/D301) 4400 5400 4700
//   [4,8)   response code ASCII "0000" = processed; 8001-8007 = request not processed (see below)
//   [8,40)  message, 32 bytes KSC5601, space padded
//   [40,..) KEY=VALUE| pairs, KSC5601, keys = field names of Entity_BankResp* / Entity_BankDBResult
//   0410:   bytes [132,180) = 48-byte working key (the pairs area is padded with spaces up to 132)
//
// Rules (a payment is "approved" when processed with bank code 000, or 0000 for the D-series/BK31):
//   - not reached (callBackFail, code 9999): setIp gave a blank address or setPort no number
//   - 8001 no key: setKeyData blank; for 2100/2101/5100/5101/5400 also the mk argument blank
//   - 8002 terminal/merchant id blank; 8003 MS data not 104 characters; 8004 IC data under 66
//     characters (IC variants); 8005 amount not a number or total <= 0; 8006 4700 for an unknown
//     CTR_NO; 8007 4400 date not yyyyMMdd; 8008 4500 serial blank or business number not 10 digits;
//     8009 4300 key data is not the 8600 key of that terminal
//   - bank decline 055 (D-series 0055) wrong password: the password given is "9999" (MS variants and
//     balance; the IC variants carry no password, the card checks it)
//   - bank decline 051 (0051) balance short: every account (= the 104-character MS data) opens with
//     5,000,000 won; approved payments in this process are taken off it
//   - 5400: 094 (no such transaction) unless an approved payment of that terminal has that number
// Kept in memory (static, per process): approved payments. Balance inquiry (BAL_AMT = opening minus
// approved, NT_BAL_AMT = approved today), daily totals (4400: payments of the terminal on the date;
// CARD = goods payment JOB_FG 100, CASH = 150, CRDT = 170; fee MX_FEE = 1 % of the total) and result
// inquiry (5400) answer from them. Terminal keys are derived from the terminal id, so a terminal
// registered in an earlier run still works.
package com.micesoft.bonavan;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.micesoft.info.PDAInfo;
import com.micesoft.listener.OnResponseListener;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Requests run on the caller's thread up to send, which posts the finished packet through a new
 * main-looper Handler to the listener held at that moment, so a listener set later never receives
 * an earlier reply. Every request passes reachable before any answer, then its own checks of ids,
 * key data, card data and amount, and frame builds each reply. Approved payments, the sequence
 * counter and balances are read and changed only inside synchronized(_payments). The timeouts, the
 * gateway flag and the Context given with the listener are only stored or dropped, and no request
 * reads them.
 */
public class BN_Bank {
	private static final long OPENING_BALANCE = 5000000L;
	private static final String WRONG_PASSWORD = "9999";

	private static boolean _gw = false;
	private static OnResponseListener _listener;
	private static int _readTimeOut;
	private static int _timeOut;
	private static String _ip = "";
	private static String _port = "";
	private static String _keyData = "";
	private static String _systemId = "";

	/** approved payments of this process */
	private static final ArrayList<HashMap<String, String>> _payments = new ArrayList<HashMap<String, String>>();
	private static int _seq = 0;

	public static void setGW(boolean gw) {
		_gw = gw;
	}

	public static boolean isGW() {
		return _gw;
	}

	public static void setOnResponseListener(Context context, OnResponseListener listener) {
		_listener = listener;
	}

	public static void setReadTimeOut(int millis) {
		_readTimeOut = millis;
	}

	public static void setTimeOut(int millis) {
		_timeOut = millis;
	}

	public static void setIp(String ip) {
		_ip = ip == null ? "" : ip;
	}

	public static void setPort(String port) {
		_port = port == null ? "" : port;
	}

	public static void setKeyData(String keyData) {
		_keyData = keyData == null ? "" : keyData;
	}

	public static void setSystemId(String systemId) {
		_systemId = systemId == null ? "" : systemId;
	}

	public static String getSystemId() {
		return _systemId;
	}

	// ---------------------------------------------------------------- registration

	/** 가맹점 정보 (merchant record for a terminal serial + business number). */
	public static void bnV4500(String termSn, String bizNo) {
		if (!reachable("4500")) return;
		String biz = bizNo == null ? "" : bizNo.replace("-", "").trim();
		if (isBlank(termSn) || !biz.matches("[0-9]{10}")) {
			send(frame("4500", "8008", "가맹점 정보 없음", null));
			return;
		}
		if (isBlank(_keyData)) {
			send(frame("4500", "8001", "암호화 키 없음", null));
			return;
		}
		String systemId = _systemId.equals("BK05") || _systemId.equals("BK31") || _systemId.equals("BK35")
				|| _systemId.equals("BK91") ? _systemId : "BK05";
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("SYSTEM_ID", systemId);
		p.put("TERM_ID", termId(termSn));
		p.put("MX_ID", "00" + biz);
		p.put("TERM_SN", termSn.trim());
		p.put("BIZ_NO", biz);
		p.put("MX_NM", "가맹점" + biz.substring(6));
		p.put("REPR_NM", "대표자" + biz.substring(6));
		p.put("ADDR", "서울시 중구 세종대로 " + Integer.parseInt(biz.substring(7)));
		p.put("POST_NO", "04524");
		p.put("TEL_NO", "02-000-" + biz.substring(6));
		p.put("BANK_CD", PDAInfo.getBank_code());
		p.put("ACC_NO", "100" + biz);
		p.put("CREDIT_YN", "N");
		p.put("SOC_FG", "N");
		send(frame("4500", "0000", "정상처리", p));
	}

	/** 단말기 키 요청. */
	public static void bnV8600(String termId, String mxId) {
		if (!reachable("8600")) return;
		if (isBlank(termId) || isBlank(mxId)) {
			send(frame("8600", "8002", "단말기/가맹점 정보 오류", null));
			return;
		}
		if (isBlank(_keyData)) {
			send(frame("8600", "8001", "암호화 키 없음", null));
			return;
		}
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("TERM_KEY", key("8600", termId.trim()));
		send(frame("8600", "0000", "정상처리", p));
	}

	/** 단말기 등록. Key data must be the 8600 key of the terminal. */
	public static void bnV4300(String termId, String mxId) {
		if (!reachable("4300")) return;
		if (isBlank(termId) || isBlank(mxId)) {
			send(frame("4300", "8002", "단말기/가맹점 정보 오류", null));
			return;
		}
		if (!_keyData.equals(key("8600", termId.trim()))) {
			send(frame("4300", "8009", "단말기 키 불일치", null));
			return;
		}
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("TERM_KEY", key("4300", termId.trim()));
		send(frame("4300", "0000", "정상처리", p));
	}

	/** 단말기 등록 (BK31). Reply job 0410 with the working key at bytes 132-179. */
	public static void bnVD400(String termId) {
		if (!reachable("0410")) return;
		if (isBlank(termId)) {
			send(frame("0410", "8002", "단말기 정보 오류", null));
			return;
		}
		if (isBlank(_keyData)) {
			send(frame("0410", "8001", "암호화 키 없음", null));
			return;
		}
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("TERM_ID", termId.trim());
		byte[] head = frame("0410", "0000", "정상처리", p);
		byte[] out = new byte[180];
		for (int i = 0; i < out.length; i++) out[i] = ' ';
		System.arraycopy(head, 0, out, 0, Math.min(head.length, 132));
		byte[] workingKey = (key("D400", termId.trim()) + key("D401", termId.trim())).substring(0, 48).getBytes();
		System.arraycopy(workingKey, 0, out, 132, 48);
		send(out);
	}

	// ---------------------------------------------------------------- payment

	/** 출금이체 (MS). conn2: 2 = cash, 3 = credit, else goods payment. */
	public static void bnV2100(String termId, String mxId, String msData, String pwd, String mk, long tot, long supp, long vat, int conn2) {
		pay("2100", termId, mxId, msData, pwd, mk, true, tot, supp, vat, Math.max(0L, tot - supp - vat), Math.max(0L, supp + vat - tot), jobFg(conn2), null, false);
	}

	/** 출금이체 (IC). */
	public static void bnV2101(String termId, String mxId, String msData, String pwd, String mk, long tot, long supp, long vat, int conn2, String icData) {
		pay("2100", termId, mxId, msData, pwd, mk, true, tot, supp, vat, Math.max(0L, tot - supp - vat), Math.max(0L, supp + vat - tot), jobFg(conn2), icData, true);
	}

	public static void bnVD100(String termId, String mxId, String msData, String pwd, String blank, String supp, String vat, String grnt, String retrv, String tot, String zero) {
		payD("100", termId, mxId, msData, pwd, supp, vat, grnt, retrv, tot, null, false);
	}

	public static void bnVD101(String termId, String mxId, String msData, String pwd, String blank, String supp, String vat, String grnt, String retrv, String tot, String zero, String icData) {
		payD("100", termId, mxId, msData, pwd, supp, vat, grnt, retrv, tot, icData, true);
	}

	public static void bnVD150(String termId, String mxId, String msData, String pwd, String blank, String supp, String vat, String grnt, String retrv, String tot, String zero) {
		payD("150", termId, mxId, msData, pwd, supp, vat, grnt, retrv, tot, null, false);
	}

	public static void bnVD151(String termId, String mxId, String msData, String pwd, String blank, String supp, String vat, String grnt, String retrv, String tot, String zero, String icData) {
		payD("150", termId, mxId, msData, pwd, supp, vat, grnt, retrv, tot, icData, true);
	}

	public static void bnVD170(String termId, String mxId, String msData, String pwd, String blank, String supp, String vat, String grnt, String retrv, String tot, String zero) {
		payD("170", termId, mxId, msData, pwd, supp, vat, grnt, retrv, tot, null, false);
	}

	public static void bnVD171(String termId, String mxId, String msData, String pwd, String blank, String supp, String vat, String grnt, String retrv, String tot, String zero, String icData) {
		payD("170", termId, mxId, msData, pwd, supp, vat, grnt, retrv, tot, icData, true);
	}

	/** 거래 갱신 (8 goods lines). Attaches the details to the payment with that CTR_NO. */
	public static void bnV4700(String code, String ctrNo, long tot, long supp, long vat, String genDt, String maker,
			long disputeAmt, long mxFee, long smsFee, String mxCode,
			String goodName1, long amount1, int qty1, String goodName2, long amount2, int qty2,
			String goodName3, long amount3, int qty3, String goodName4, long amount4, int qty4,
			String goodName5, long amount5, int qty5, String goodName6, long amount6, int qty6,
			String goodName7, long amount7, int qty7, String goodName8, long amount8, int qty8) {
		update(ctrNo, genDt, maker, disputeAmt, smsFee);
	}

	/** 거래 갱신 (10 goods lines). */
	public static void bnV4700(String code, String ctrNo, long tot, long supp, long vat, String genDt, String maker,
			long disputeAmt, long mxFee, long smsFee, String mxCode,
			String goodName1, long amount1, int qty1, String goodName2, long amount2, int qty2,
			String goodName3, long amount3, int qty3, String goodName4, long amount4, int qty4,
			String goodName5, long amount5, int qty5, String goodName6, long amount6, int qty6,
			String goodName7, long amount7, int qty7, String goodName8, long amount8, int qty8,
			String goodName9, long amount9, int qty9, String goodName10, long amount10, int qty10) {
		update(ctrNo, genDt, maker, disputeAmt, smsFee);
	}

	// ---------------------------------------------------------------- inquiries

	public static void bnV5100(String termId, String mxId, String msData, String pwd, String mk) {
		balance(termId, msData, pwd, mk, true, null, false, "000");
	}

	public static void bnV5101(String termId, String mxId, String msData, String pwd, String mk, String icData) {
		balance(termId, msData, pwd, mk, true, icData, true, "000");
	}

	public static void bnVD300(String termId, String msData, String pwd) {
		balance(termId, msData, pwd, null, false, null, false, "0000");
	}

	public static void bnVD301(String termId, String msData, String pwd, String icData) {
		balance(termId, msData, pwd, null, false, icData, true, "0000");
	}

	/** 일 집계: the approved payments of the terminal on the date (yyyyMMdd). */
	public static void bnV4400(String termId, String mxId, String termSn, String bizNo, String date) {
		if (!reachable("4400")) return;
		String err = checkCommon(termId, mxId, null, false);
		if (err == null && (date == null || !date.matches("[0-9]{8}"))) err = "8007";
		if (err != null) {
			send(frame("4400", err, errText(err), null));
			return;
		}
		long totCnt = 0, tot = 0, supp = 0, vat = 0, grnt = 0, retrv = 0, fee = 0;
		long cardCnt = 0, cardAmt = 0, cashCnt = 0, cashAmt = 0, crdtCnt = 0, crdtAmt = 0;
		synchronized (_payments) {
			for (HashMap<String, String> pay : _payments) {
				if (!pay.get("TERM_ID").equals(termId.trim()) || !pay.get("DATE").equals(date)) continue;
				long amt = Long.parseLong(pay.get("TOT_AMT"));
				totCnt++;
				tot += amt;
				supp += Long.parseLong(pay.get("SUPP_AMT"));
				vat += Long.parseLong(pay.get("VAT_AMT"));
				grnt += Long.parseLong(pay.get("GRNT_AMT"));
				retrv += Long.parseLong(pay.get("RETRV_AMT"));
				fee += Long.parseLong(pay.get("MX_FEE"));
				if (pay.get("JOB_FG").equals("150")) {
					cashCnt++;
					cashAmt += amt;
				} else if (pay.get("JOB_FG").equals("170")) {
					crdtCnt++;
					crdtAmt += amt;
				} else {
					cardCnt++;
					cardAmt += amt;
				}
			}
		}
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("BANK_ERR_CD", "0000");
		p.put("SYSTEM_ID", _systemId);
		p.put("TOT_SUPP_AMT", String.valueOf(supp));
		p.put("TOT_VAT_AMT", String.valueOf(vat));
		p.put("TOT_GRNT_AMT", String.valueOf(grnt));
		p.put("TOT_RETRV_AMT", String.valueOf(retrv));
		p.put("TOT_CNT", String.valueOf(totCnt));
		p.put("TOT_AMT", String.valueOf(tot));
		p.put("CARD_CNT", String.valueOf(cardCnt));
		p.put("CARD_AMT", String.valueOf(cardAmt));
		p.put("CASH_CNT", String.valueOf(cashCnt));
		p.put("CASH_AMT", String.valueOf(cashAmt));
		p.put("CRDT_CNT", String.valueOf(crdtCnt));
		p.put("CRDT_AMT", String.valueOf(crdtAmt));
		p.put("TOT_FEE", String.valueOf(fee));
		p.put("TOT_REAL_AMT", String.valueOf(tot - fee));
		p.put("CANCEL_CNT", "0");
		p.put("CANCEL_AMT", "0");
		send(frame("4400", "0000", "정상처리", p));
	}

	/** 처리결과 조회 by the bank processing number. */
	public static void bnV5400(String termId, String mxId, String bankProcNo, String mk) {
		if (!reachable("5400")) return;
		String err = checkCommon(termId, mxId, mk, true);
		if (err != null) {
			send(frame("5400", err, errText(err), null));
			return;
		}
		HashMap<String, String> found = null;
		synchronized (_payments) {
			for (HashMap<String, String> pay : _payments) {
				if (pay.get("TERM_ID").equals(termId.trim()) && pay.get("BANK_PROC_NO").equals(bankProcNo == null ? "" : bankProcNo.trim()))
					found = pay;
			}
		}
		HashMap<String, String> p = new HashMap<String, String>();
		if (found == null) {
			p.put("BANK_ERR_CD", "094");
			send(frame("5400", "0000", "원거래 없음", p));
			return;
		}
		p.put("BANK_ERR_CD", "000");
		p.put("TERM_ID", found.get("TERM_ID"));
		p.put("ORG_JOB_FG", found.get("JOB_FG").equals("150") ? "현금입금" : found.get("JOB_FG").equals("170") ? "외상입금" : "물품대금");
		p.put("ORG_DATE", found.get("DATE"));
		p.put("ORG_TIME", found.get("TIME"));
		p.put("ORG_ORDER_NO", found.get("BANK_PROC_NO"));
		p.put("WR_BANK_NM", found.get("WR_BANK_NM"));
		p.put("WR_NM", found.get("WR_NM"));
		p.put("WR_ACC_NO", found.get("WR_ACC_NO"));
		p.put("DEP_BANK_NM", found.get("DEP_BANK_NM"));
		p.put("DEP_NM", found.get("DEP_NM"));
		p.put("DEP_ACC_NO", found.get("DEP_ACC_NO"));
		p.put("SUPP_AMT", found.get("SUPP_AMT"));
		p.put("VAT_AMT", found.get("VAT_AMT"));
		p.put("TOT_AMT", found.get("TOT_AMT"));
		p.put("MX_FEE", found.get("MX_FEE"));
		send(frame("5400", "0000", "정상처리", p));
	}

	// ---------------------------------------------------------------- work

	private static void payD(String jobFg, String termId, String mxId, String msData, String pwd,
			String supp, String vat, String grnt, String retrv, String tot, String icData, boolean isIc) {
		long lTot, lSupp, lVat, lGrnt, lRetrv;
		try {
			lTot = Long.parseLong(tot.trim());
			lSupp = Long.parseLong(supp.trim());
			lVat = Long.parseLong(vat.trim());
			lGrnt = isBlank(grnt) ? 0L : Long.parseLong(grnt.trim());
			lRetrv = isBlank(retrv) ? 0L : Long.parseLong(retrv.trim());
		} catch (Exception e) {
			if (!reachable("0210")) return;
			send(frame("0210", "8005", errText("8005"), null));
			return;
		}
		pay("0210", termId, mxId, msData, pwd, null, false, lTot, lSupp, lVat, lGrnt, lRetrv, jobFg, icData, isIc);
	}

	private static void pay(String job, String termId, String mxId, String msData, String pwd, String mk, boolean needMk,
			long tot, long supp, long vat, long grnt, long retrv, String jobFg, String icData, boolean isIc) {
		if (!reachable(job)) return;
		boolean dSeries = job.equals("0210");
		String err = checkCommon(termId, mxId, mk, needMk);
		if (err == null) err = checkCard(msData, icData, isIc);
		if (err == null && tot <= 0) err = "8005";
		if (err != null) {
			send(frame(job, err, errText(err), null));
			return;
		}

		String account = msData;
		String bankCd = PDAInfo.getBank_code();
		String mx = mxId.trim();
		String mxDigits = mx.replaceAll("[^0-9]", "");
		String date = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date());
		String time = new SimpleDateFormat("HHmmss", Locale.KOREA).format(new Date());
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("MX_ID", mx);
		p.put("TERM_ID", termId.trim());
		p.put("DATE", date);
		p.put("TIME", time);
		p.put("JOB_FG", jobFg);
		p.put("TELEX_FG", "1");
		p.put("DEP_BANK_CD", bankCd);
		p.put("DEP_BANK_NM", bankName(bankCd));
		p.put("DEP_NM", "가맹점" + (mxDigits.length() > 4 ? mxDigits.substring(mxDigits.length() - 4) : mxDigits));
		p.put("DEP_ACC_NO", "100" + (mxDigits.length() > 10 ? mxDigits.substring(mxDigits.length() - 10) : mxDigits));
		p.put("WR_BANK_CD", bankCd);
		p.put("WR_BANK_NM", bankName(bankCd));
		p.put("WR_ACC_NO", accountNo(account));
		p.put("WR_BIZ_NO", (accountNo(account) + "0000000000").substring(0, 10));
		p.put("WR_NM", "예금주" + accountNo(account).substring(accountNo(account).length() - 4));

		synchronized (_payments) {
			String bankOk = dSeries ? "0000" : "000";
			if (!isIc && WRONG_PASSWORD.equals(pwd)) {
				p.put("BANK_ERR_CD", dSeries ? "0055" : "055");
				send(frame(job, "0000", "비밀번호 오류", p));
				return;
			}
			if (tot > balance(account)) {
				p.put("BANK_ERR_CD", dSeries ? "0051" : "051");
				send(frame(job, "0000", "잔액 부족", p));
				return;
			}
			String procNo = procNo();
			p.put("BANK_ERR_CD", bankOk);
			p.put("BANK_PROC_NO", procNo);
			p.put("CTR_NO", procNo);
			p.put("TERM_COUNT", String.format(Locale.US, "%04d", _seq % 10000));
			p.put("MX_FEE", String.valueOf(tot / 100));
			p.put("CS_FEE", "0");

			HashMap<String, String> pay = new HashMap<String, String>(p);
			pay.put("ACCOUNT", account);
			pay.put("TOT_AMT", String.valueOf(tot));
			pay.put("SUPP_AMT", String.valueOf(supp));
			pay.put("VAT_AMT", String.valueOf(vat));
			pay.put("GRNT_AMT", String.valueOf(grnt));
			pay.put("RETRV_AMT", String.valueOf(retrv));
			_payments.add(pay);
		}
		send(frame(job, "0000", "정상처리", p));
	}

	private static void balance(String termId, String msData, String pwd, String mk, boolean needMk, String icData, boolean isIc, String bankOk) {
		if (!reachable("5100")) return;
		String err = isBlank(termId) ? "8002" : null;
		if (err == null && (isBlank(_keyData) || (needMk && isBlank(mk)))) err = "8001";
		if (err == null) err = checkCard(msData, icData, isIc);
		if (err != null) {
			send(frame("5100", err, errText(err), null));
			return;
		}
		HashMap<String, String> p = new HashMap<String, String>();
		if (!isIc && WRONG_PASSWORD.equals(pwd)) {
			p.put("BANK_ERR_CD", bankOk.length() == 4 ? "0055" : "055");
			send(frame("5100", "0000", "비밀번호 오류", p));
			return;
		}
		synchronized (_payments) {
			String today = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date());
			long todayAmt = 0;
			for (HashMap<String, String> pay : _payments) {
				if (pay.get("ACCOUNT").equals(msData) && pay.get("DATE").equals(today))
					todayAmt += Long.parseLong(pay.get("TOT_AMT"));
			}
			p.put("BANK_ERR_CD", bankOk);
			p.put("BANK_PROC_NO", procNo());
			p.put("BAL_AMT", String.valueOf(balance(msData)));
			p.put("NT_BAL_AMT", String.valueOf(todayAmt));
		}
		send(frame("5100", "0000", "정상처리", p));
	}

	private static void update(String ctrNo, String genDt, String maker, long disputeAmt, long smsFee) {
		if (!reachable("4700")) return;
		HashMap<String, String> found = null;
		synchronized (_payments) {
			for (HashMap<String, String> pay : _payments) {
				if (pay.get("CTR_NO").equals(ctrNo == null ? "" : ctrNo.trim()))
					found = pay;
			}
			if (found != null) {
				found.put("GEN_DT", genDt == null ? "" : genDt);
				found.put("MAKER", maker == null ? "" : maker);
				found.put("RETRV_AMT", String.valueOf(disputeAmt));
			}
		}
		if (found == null) {
			send(frame("4700", "8006", errText("8006"), null));
			return;
		}
		send(frame("4700", "0000", "정상처리", null));
	}

	/** Balance of an account: opening balance minus its approved payments. Call inside synchronized(_payments). */
	private static long balance(String account) {
		long spent = 0;
		for (HashMap<String, String> pay : _payments) {
			if (pay.get("ACCOUNT").equals(account))
				spent += Long.parseLong(pay.get("TOT_AMT"));
		}
		return OPENING_BALANCE - spent;
	}

	private static String checkCommon(String termId, String mxId, String mk, boolean needMk) {
		if (isBlank(termId) || isBlank(mxId)) return "8002";
		if (isBlank(_keyData) || (needMk && isBlank(mk))) return "8001";
		return null;
	}

	private static String checkCard(String msData, String icData, boolean isIc) {
		if (msData == null || msData.length() != 104) return "8003";
		if (isIc && (icData == null || icData.trim().length() < 66)) return "8004";
		return null;
	}

	private static String errText(String code) {
		if (code.equals("8001")) return "암호화 키 없음";
		if (code.equals("8002")) return "단말기/가맹점 정보 오류";
		if (code.equals("8003")) return "카드 데이터 오류";
		if (code.equals("8004")) return "IC 데이터 오류";
		if (code.equals("8005")) return "금액 오류";
		if (code.equals("8006")) return "원거래 없음";
		if (code.equals("8007")) return "조회일자 오류";
		return "처리 불가";
	}

	private static String jobFg(int conn2) {
		return conn2 == 2 ? "150" : conn2 == 3 ? "170" : "100";
	}

	/** 14 digits: yyMMddHHmmss + 2-digit sequence. Call inside synchronized(_payments). */
	private static String procNo() {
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

	private static String termId(String termSn) {
		String digits = termSn.replaceAll("[^0-9]", "");
		if (digits.length() > 8) digits = digits.substring(digits.length() - 8);
		while (digits.length() < 8) digits = "0" + digits;
		return "BT" + digits;
	}

	private static String bankName(String code) {
		if (code.equals("11")) return "농협";
		if (code.equals("20")) return "우리은행";
		if (code.equals("21")) return "신한은행";
		if (code.equals("31")) return "iM뱅크";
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

	private static boolean isBlank(String s) {
		return s == null || s.trim().equals("");
	}

	/** Without an address and a numeric port the VAN is "not reached": callBackFail. */
	private static boolean reachable(String job) {
		boolean ok = !isBlank(_ip) && _port.trim().matches("[0-9]+");
		if (!ok) {
			final OnResponseListener listener = _listener;
			final byte[] data = frame(job, "9999", "VAN 서버 접속 실패", null);
			post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) listener.callBackFail(data);
				}
			});
		}
		return ok;
	}

	private static void send(final byte[] data) {
		final OnResponseListener listener = _listener;
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.callBackResponse(data);
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	/** Header (job, code, 32-byte message) + KEY=VALUE| pairs, KSC5601. */
	private static byte[] frame(String job, String code, String msg, HashMap<String, String> pairs) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(job.getBytes("ksc5601"));
			out.write(code.getBytes("ksc5601"));
			byte[] text = new byte[32];
			for (int i = 0; i < text.length; i++) text[i] = ' ';
			int len = 0;
			for (int i = 0; i < msg.length(); i++) {
				byte[] ch = msg.substring(i, i + 1).getBytes("ksc5601");
				if (len + ch.length > 32) break;
				System.arraycopy(ch, 0, text, len, ch.length);
				len += ch.length;
			}
			out.write(text);
			if (pairs != null) {
				for (String k : pairs.keySet()) {
					String v = pairs.get(k) == null ? "" : pairs.get(k).replace("|", "/");
					out.write((k + "=" + v + "|").getBytes("ksc5601"));
				}
			}
			return out.toByteArray();
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}
}
