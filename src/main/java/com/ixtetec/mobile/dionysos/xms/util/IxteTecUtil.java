/*
 * Maps bank codes to display names and picks VAN server addresses and ports from local DB
 * variables or the "pref" SharedPreferences, choosing by the phone's network operator name or a
 * bank code. It also runs a phone validity check in two steps. getCertInfo sends the request on a
 * worker thread and posts message 1402 with the response parts to the caller's handler. The caller
 * then passes those parts to checkCert, which posts 1403 only when the response yields at least
 * one row. The class has no fields, so its methods share no state between calls.
 */
package com.ixtetec.mobile.dionysos.xms.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.ixtetec.mobile.dionysos.xms.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankCert;

import java.io.UnsupportedEncodingException;

public class IxteTecUtil {
	//현재 작업중인 카드리더 상태
	public enum CARD_WORKING_STATE {
		/**
		 * CARD_WORKING_NONE means no reader work is in progress; the other four pair a reader
		 * prefix with either MSR or IC work.
		 */
		CARD_WORKING_NONE, 
		CARD_WORKING_ZP_MSR, 
		CARD_WORKING_ZP_IC, 
		CARD_WORKING_BXL_MSR, 
		CARD_WORKING_BXL_IC
	};
	
	public IxteTecUtil() {
		
	}
	
	/**
	 * 은행명을 리턴한다
	 * @param bankCode 	은행코드
	 */
	public String getBankName(String bankCode) {
		String result = "";
		
		// Codes must match exactly as two-character strings, so "1" or " 01" falls through to
		// 기타은행, as do unlisted codes such as "38". Several codes share one name; for example "10"
		// and "11" both give 농협중앙회. A null bankCode throws a NullPointerException on the first
		// equals call.
		if(bankCode.equals("01"))
			result = "한국은행";
		else if(bankCode.equals("02"))
			result = "산업은행";
		else if(bankCode.equals("03"))
			result = "기업은행";
		else if(bankCode.equals("04"))
			result = "국민은행";
		else if(bankCode.equals("05"))
			result = "외환은행";
		else if(bankCode.equals("06"))
			result = "국민은행";
		else if(bankCode.equals("07"))
			result = "수협은행";
		else if(bankCode.equals("08"))
			result = "수출입은행";
		else if(bankCode.equals("09"))
			result = "수협중앙회";
		else if(bankCode.equals("10") || bankCode.equals("11"))
			result = "농협중앙회";
		else if(bankCode.equals("12"))
			result = "농협회원조합";
		else if(bankCode.equals("13") || bankCode.equals("14") || bankCode.equals("15"))
			result = "농협외원조합";
		else if(bankCode.equals("16"))
			result = "농협중앙회";
		else if(bankCode.equals("17") || bankCode.equals("18"))
			result = "농협외원조합";
		else if(bankCode.equals("19"))
			result = "국민은행";
		else if(bankCode.equals("20"))
			result = "우리은행";
		else if(bankCode.equals("21"))
			result = "신한은행";
		else if(bankCode.equals("22"))
			result = "우리은행";
		else if(bankCode.equals("23"))
			result = "sc제일은행";
		else if(bankCode.equals("24"))
			result = "우리은행";
		else if(bankCode.equals("25"))
			result = "하나은행";
		else if(bankCode.equals("26"))
			result = "신한은행";
		else if(bankCode.equals("27"))
			result = "한국씨티은행";
		else if(bankCode.equals("28"))
			result = "신한은행";
		else if(bankCode.equals("29"))
			result = "국민은행";
		else if(bankCode.equals("30"))
			result = "수협중앙회";
		else if(bankCode.equals("31"))
			result = "iM뱅크";
		else if(bankCode.equals("32"))
			result = "부산은행";
		else if(bankCode.equals("33"))
			result = "하나은행";
		else if(bankCode.equals("34"))
			result = "광주은행";
		else if(bankCode.equals("35"))
			result = "제주은행";
		else if(bankCode.equals("36"))
			result = "한국씨티은행";
		else if(bankCode.equals("37"))
			result = "전북은행";
		else if(bankCode.equals("39"))
			result = "경남은행";
		else if(bankCode.equals("41"))
			result = "우리카드";
		else if(bankCode.equals("42"))
			result = "국민카드";
		else if(bankCode.equals("44"))
			result = "외환카드";
		else if(bankCode.equals("45") || bankCode.equals("46"))
			result = "새마을금고연합회";
		else if(bankCode.equals("47") || bankCode.equals("48") || bankCode.equals("49"))
			result = "신협중앙회";
		else if(bankCode.equals("50"))
			result = "상호저축은행";
		else if(bankCode.equals("51"))
			result = "기타외국계은행";
		else if(bankCode.equals("52"))
			result = "모간스탠리은행";
		else if(bankCode.equals("53"))
			result = "한국씨티은행";
		else if(bankCode.equals("54"))
			result = "HSBC은행";
		else if(bankCode.equals("55"))
			result = "도이치은행";
		else if(bankCode.equals("56"))
			result = "알비에스은행";
		else if(bankCode.equals("57"))
			result = "제이피모간체이스은행";
		else if(bankCode.equals("58"))
			result = "미즈호코퍼레이트은행";
		else if(bankCode.equals("59"))
			result = "미쯔비시도쿄UFJ은행";
		else if(bankCode.equals("60"))
			result = "BOA";
		else if(bankCode.equals("64"))
			result = "산림조합중앙회";
		else if(bankCode.equals("71") || bankCode.equals("72") || bankCode.equals("73") || bankCode.equals("74") || bankCode.equals("75"))
			result = "지식경제부 우체국";
		else if(bankCode.equals("76"))
			result = "신용보증기금";
		else if(bankCode.equals("77"))
			result = "기술보증기금";
		else if(bankCode.equals("79"))
			result = "국민은행";
		else if(bankCode.equals("80") || bankCode.equals("81") || bankCode.equals("82"))
			result = "하나은행";
		else if(bankCode.equals("83") || bankCode.equals("84"))
			result = "우리은행";
		else if(bankCode.equals("85") || bankCode.equals("86"))
			result = "새마을금고연합회";
		else if(bankCode.equals("88"))
			result = "신한은행";
		else if(bankCode.equals("89"))
			result = "케이뱅크";
		else if(bankCode.equals("90"))
			result = "카카오뱅크";
		else if(bankCode.equals("92"))
			result = "토스뱅크";
		else if(bankCode.equals("93"))
			result = "한국주택금융공사";
		else if(bankCode.equals("94"))
			result = "서울보증보험";
		else if(bankCode.equals("95"))
			result = "경찰청";
		else if(bankCode.equals("96"))
			result = "한국전자금융(주)";
		else if(bankCode.equals("99"))
			result = "금융결제원";
		else
			result = "기타은행";
		
		return result;
	}
	
	/**
	 * 인증서 정보를 받아 수신메시지 처리로 전달한다.
	 * @param context
	 * @param handler
	 * @param entityBankCert
	 */
	public void getCertInfo(final Activity_Base context, final Handler _handler, Entity_BankCert entityBankCert) {
		// The dialog stays up until checkCert hides it, or until the worker thread hits an
		// encoding error.
		context.showProgressDialog("핸드폰 유효성 확인중...");
		
		final BonaJsonManager reqMjm = new BonaJsonManager();
		reqMjm.setHeaderAttribute("SN", entityBankCert.getTERM_SN());

		try{
			TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			String strPhone = telManager.getLine1Number();
			int strLen = (strPhone == null) ? 0 : strPhone.length();
			// Keeps the last ten characters and puts "0" in front. For example, "+821012345678"
			// (13 chars) gives substring(3, 13) = "1012345678", so the header is "01012345678". A
			// null number or one shorter than ten characters gives "".
			String strPhoneNumber = (strLen < 10) ? "" : "0".concat(strPhone.substring(strLen - 10, strLen));
			
			reqMjm.setHeaderAttribute("MOBL_PHONE", strPhoneNumber);
		}catch(SecurityException e) {
			e.printStackTrace();
			
			// Reading the line number can throw a SecurityException when the phone permission is
			// not granted. The header is then sent empty, so the request still goes out.
			reqMjm.setHeaderAttribute("MOBL_PHONE", "");
		}

		// Both header values are read from the local DB by numeric key before the thread starts,
		// so the worker only sends what was gathered here.
		reqMjm.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(context, 7005));
		reqMjm.setHeaderAttribute("NODE_CODE", BonaLocalDBUtil.simpleSelectKey(context, 7002));
		
		// The network call runs off the calling thread. The result comes back only through
		// _handler, as message 1402 with the raw response parts in obj.
		new Thread(new Runnable() {
			public void run() {
				try {
					Message msg = new Message();
					msg.what = 1402;
					// The server address is the "dionysos_server" global variable, and the request
					// body is the JSON built from the headers above. The returned array becomes
					// msg.obj unchanged, for checkCert to read.
					String[] respMsg = BonaFspNet.transaction(context.getGlobalVariable("dionysos_server"), "xms", "da992t0_s02", reqMjm.getJSONString());
					msg.obj = respMsg;
					_handler.sendMessage(msg);
					
				} catch (UnsupportedEncodingException e) {
					// On this path no 1402 message is sent, so the caller's handler never
					// continues the check; only the dialog is hidden.
					context.hideProgressDialog();
					
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Takes the String[] carried by message 1402. If checkRespMsg rejects it, or respMsg[0] cannot
	 * be parsed, the method returns without posting anything. If the parse yields zero rows, it
	 * shows an alert instead. Only a response with one or more rows leads to message 1403 on
	 * _handler.
	 */
	public void checkCert(Activity_Base context, Handler _handler, String[] respMsg) {
		context.hideProgressDialog();
		
		try {
			if(context.checkRespMsg(respMsg) == false)
				return;
			
			try {
				BonaJsonManager reqMjm = new BonaJsonManager(respMsg[0]);
				int rowCnt = reqMjm.getRowCount();
				if(rowCnt == 0) {
					context.hideProgressDialog();
					context.showAlert("인증이 불가능한 핸드폰 입니다.");
					return;
				}
			} catch(Exception e) {
				context.hideProgressDialog();
				e.printStackTrace();
				
				return;
			}
			
			_handler.sendEmptyMessage(1403);				
			
		} catch(Exception e) {
			context.hideProgressDialog();
			
			e.printStackTrace();
		}
	}
	
	public void checkHandleMessage(Message msg) {
		switch(msg.what) {
		case 1403:
			break;
		}
	}
	
	/**
	 * 네트워크 사업자에 따라 van servr ip 가져오기
	 * KT, LG, SKT 별로 db에 정의되어있다.
	 * 
	 * @param context
	 * @return
	 */
	public String getVanIp(Context context) {
		// The operator name is compared case-sensitively. "Olleh" or "SKT" would therefore miss
		// the exact matches and reach the preference fallback, while "LG U+" would match the LG
		// branch.
		TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String networkName = telManager.getNetworkOperatorName();	// 네트워크 사업자 이름 가져오기
		System.out.println("networkName : " + networkName);
		
		String result = "";
		
		// SKTelecom, KT and olleh must match exactly, while LG may appear anywhere in the name.
		// Any other operator falls back to the "Ixtetec_VanIp" preference, or "" if it was never
		// stored.
		if(networkName.equals("SKTelecom"))
			result = BonaLocalDBUtil.simpleSelectVariable(context, "Ixtetec_VanIp_SK");
		else if(networkName.equals("KT") || networkName.equals("olleh"))
			result = BonaLocalDBUtil.simpleSelectVariable(context, "Ixtetec_VanIp_KT");
		else if(networkName.matches(".*LG.*"))
			result = BonaLocalDBUtil.simpleSelectVariable(context, "Ixtetec_VanIp_LG");
		else
			result = context.getSharedPreferences("pref", 0).getString("Ixtetec_VanIp", "");
			
		return result;
	}
	
	/**
	 * 네트워크 사업자에 따라 van servr ip 와 port 번호 가져오기
	 * KT, LG, SKT 별로 db에 정의되어있다.
	 * 
	 * @param context
	 * @return
	 */
	public String[] getKftcIp(Context context) {
		// Index 0 holds the IP and index 1 the port, both taken from the same source chosen by
		// operator. Neither slot is left null: the fallback reads each value from "pref" with ""
		// as the default.
		String[] result = new String[2];
		
		TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String networkName = telManager.getNetworkOperatorName();	// 네트워크 사업자 이름 가져오기
		System.out.println("networkName : " + networkName);
		
		// The operator is chosen the same way as in getVanIp: exact names for SKTelecom, KT and
		// olleh, and a substring match for LG. The only difference is the KFTC variable names.
		if(networkName.equals("SKTelecom")) {
			result[0] = BonaLocalDBUtil.simpleSelectVariable(context, "KFTC_VanIp_SK");
			result[1] = BonaLocalDBUtil.simpleSelectVariable(context, "KFTC_VanPort_SK");
		} else if(networkName.equals("KT") || networkName.equals("olleh")) {
			result[0] = BonaLocalDBUtil.simpleSelectVariable(context, "KFTC_VanIp_KT");
			result[1] = BonaLocalDBUtil.simpleSelectVariable(context, "KFTC_VanPort_KT");
		} else {
			if(networkName.matches(".*LG.*")) {
				result[0] = BonaLocalDBUtil.simpleSelectVariable(context, "KFTC_VanIp_LG");
				result[1] = BonaLocalDBUtil.simpleSelectVariable(context, "KFTC_VanPort_LG");
			} else {
				result[0] = context.getSharedPreferences("pref", 0).getString("KFTC_VanIp", "");
				result[1] = context.getSharedPreferences("pref", 0).getString("KFTC_VanPort", "");
			}
		}
			
		return result;
	}
	
	/**
	 * 은행별 서버포트 가져오기
	 * @param context
	 * @param bankCd 은행코드
	 * @return
	 */
	public String getVanPort(Context context, String bankCd) {
		String result = "";
		
		// BK05 and BK91 read the same port variable. Any other code, including lower-case forms
		// such as "bk05", returns "" without touching the DB. A null bankCd throws here.
		if(bankCd.equals("BK05")) {
			result = BonaLocalDBUtil.simpleSelectVariable(context, "Ixtetec_VanPort_KT_CH");
		} else if(bankCd.equals("BK91")) {
			result = BonaLocalDBUtil.simpleSelectVariable(context, "Ixtetec_VanPort_KT_CH");
		} else if(bankCd.equals("BK31")) {
			result = BonaLocalDBUtil.simpleSelectVariable(context, "Ixtetec_VanPort_KT_DG");
		} else if(bankCd.equals("BK35")) {
			result = BonaLocalDBUtil.simpleSelectVariable(context, "Ixtetec_VanPort_KT_WR");
		}
		
		return result;
	}
	
	/**
	 * GW용 VAN 서버 IP를 db에서 불러온다
	 * @param context
	 * @return
	 */
	public String getVanIpGW(Context context) {
		// Unlike getVanIp, the GW address does not depend on the network operator. One stored
		// variable serves every carrier.
		String result = BonaLocalDBUtil.simpleSelectVariable(context, "Ixtetec_VanIp_GW");
		
		return result;
	}
	
	/**
	 * GW용 VAN 서버 Port를 db에서 불러온다
	 * @param context
	 * @return
	 */
	public String getVanPortGW(Context context) {
		String result = BonaLocalDBUtil.simpleSelectVariable(context, "Ixtetec_VanPort_GW");
		
		return result;
	}
	
	/**
	 * 은행별 은행코드 가져오기
	 * @param bankCd
	 * @return
	 */
	public String getBankCode(String bankCd) {
		String result = "";
		
		// The result is a two-digit code that getBankName accepts. For example, BK05 gives "21",
		// which is 신한은행; BK91 gives "11", which is 농협중앙회; BK31 gives "31", which is iM뱅크; and BK35
		// gives "20", which is 우리은행. An unknown bankCd returns "", which getBankName turns into
		// 기타은행.
		if(bankCd.equals("BK05"))
			result = "21";
		else if(bankCd.equals("BK91"))
			result = "11";
		else if(bankCd.equals("BK31"))
			result = "31";
		else if(bankCd.equals("BK35"))
			result = "20";
		
		return result;
	}
}
