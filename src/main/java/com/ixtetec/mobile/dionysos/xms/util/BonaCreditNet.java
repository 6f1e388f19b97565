package com.ixtetec.mobile.dionysos.xms.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixtetec.mobile.dionysos.xms.Config;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_Bank;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.xms.entity.credit.Entity_CreditCancel;
import com.ixtetec.mobile.dionysos.xms.entity.credit.Entity_CreditCert;
import com.ixtetec.mobile.dionysos.xms.entity.credit.Entity_CreditPay;
import com.ixtetec.mobile.dionysos.xms.entity.credit.Entity_CreditResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Card gateway (PG) client. Every call posts form fields (UTF-8) to urlCode + pageCode and reads a
 * JSON reply whose keys are the field names of the reply entity. Blocking: call on a worker thread.
 */
public class BonaCreditNet {

	public String urlCode;		// 변수 Ixtetec_PG_Url
	public String pageCode;		// 변수 Ixtetec_PG_CertPage / _PayPage / _CancelPage

	public BonaCreditNet() {
	}

	/**
	 * Certifies a terminal by business number and serial; v_rescd "000" = ok. A transport failure
	 * comes back as v_rescd "999" with the reason in v_resmsg.
	 */
	public Entity_CreditCert CreditCert(String bizNo, String serialNo) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("bizNo", bizNo);
		params.put("serialNo", serialNo);

		try {
			return new Gson().fromJson(post(params), Entity_CreditCert.class);
		} catch (Exception e) {
			Entity_CreditCert entity = new Entity_CreditCert();
			entity.setV_rescd("999");
			entity.setV_resmsg("신용 인증서버 통신 오류 : " + e.getMessage());
			return entity;
		}
	}

	/**
	 * Approves a card payment: every field of pay plus the terminal key as PK. res_cd "0000" = ok.
	 */
	public Entity_CreditResponse CreditPay(Entity_CreditPay pay, String pk) {
		Map<String, String> params = toParams(pay);
		params.put("PK", pk);
		return request(params);
	}

	/**
	 * Cancels an approval by TNO (REQ_TX "mod", MOD_TYPE "STSC"). res_cd "0000" = ok.
	 */
	public Entity_CreditResponse CreditCacel(Entity_CreditCancel cancel) {
		return request(toParams(cancel));
	}

	/**
	 * Stores the result of CreditPay as a BBCD row of BANK_RESULT; isSlip marks it linked to a slip
	 * (SLIP_YN "Y"). Returns null when the row could not be stored.
	 */
	public Entity_BankDBResult saveCreditResult(Activity_Base ctx, Entity_CreditPay pay, Entity_CreditResponse resp, boolean isSlip) {
		Entity_BankDBResult result = new Entity_BankDBResult();

		result.setVAN_TYP("BBCD");
		result.setTELEX_FG("CREDIT_PAY");
		result.setSLIP_YN(isSlip ? "Y" : "N");
		result.setMX_ID(pay.getMERCHANT_NO());
		result.setTERM_ID(pay.getTERM_ID());

		result.setERR_CD(resp.getRes_cd());
		result.setERR_MSG(resp.getRes_msg());

		result.setBANK_PROC_NO(resp.getTno());
		result.setWR_BANK_CD(resp.getCard_cd());
		result.setWR_BANK_NM(resp.getCard_name());

		// 승인시각이 없는 응답(거절/통신오류)은 저장 시각으로 기록
		String appTime = resp.getApp_time();
		if (appTime == null || appTime.length() < 14) {
			appTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).format(new Date());
		}
		result.setDATE(appTime.substring(0, 8));
		result.setTIME(appTime.substring(8, 14));

		result.setTERM_COUNT(resp.getApp_no());
		result.setCONN1(resp.getNoinf());
		result.setCONN2(resp.getQuota());

		result.setSUPP_AMT(pay.getSUPP_AMT());
		result.setVAT_AMT(pay.getVAT_AMT());
		result.setGRNT_AMT(pay.getGRNT_AMT());
		result.setRETRV_AMT(pay.getRETRV_AMT());
		result.setTOT_AMT(pay.getTOT_AMT());

		if (!new Dal_Bank().insertPayResult(ctx, result)) {
			return null;
		}
		return result;
	}

	private Entity_CreditResponse request(Map<String, String> params) {
		try {
			return new Gson().fromJson(post(params), Entity_CreditResponse.class);
		} catch (Exception e) {
			Entity_CreditResponse entity = new Entity_CreditResponse();
			entity.setRes_cd("9999");
			entity.setRes_msg("신용 결제서버 통신 오류 : " + e.getMessage());
			return entity;
		}
	}

	// Fields of a request entity by their names, numbers as plain digits.
	private Map<String, String> toParams(Object entity) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		JsonObject json = new Gson().toJsonTree(entity).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : json.entrySet()) {
			params.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
		}
		return params;
	}

	private String post(Map<String, String> params) throws Exception {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (body.length() > 0) body.append('&');
			body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		byte[] data = body.toString().getBytes("UTF-8");

		HttpURLConnection conn = (HttpURLConnection) new URL(urlCode + pageCode).openConnection();
		try {
			conn.setConnectTimeout(Config.httpRequestTimeOut);
			conn.setReadTimeout(Config.httpReadTimeOut);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setRequestProperty("Accept", "application/json");
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();

			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			in.close();
			return new String(buf.toByteArray(), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
