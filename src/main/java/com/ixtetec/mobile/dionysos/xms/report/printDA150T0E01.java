/*
 * Prints a customer master sheet as a side effect of the constructor: a long fixed-order list of
 * labelled fields from a main record (mainInfo) and a detail record (detailInfo). It first derives
 * the sales-rep, manager and issue-date strings. It then writes the fields, splits them with one
 * solid line, and turns three amount texts into numbers with a zero fallback. It ends with
 * printAdditional. The object keeps no state, and every line goes through one fresh BonaPrintUtil.
 */
package com.ixtetec.mobile.dionysos.xms.report;

import com.ixtetec.mobile.dionysos.xms.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.xms.entity.basicinfo.Entity_DA150T0;
import com.ixtetec.mobile.dionysos.xms.entity.basicinfo.Entity_DA150T2;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaPrintUtil;

public class printDA150T0E01 {


	/**
	 * Both records are dereferenced from the first line on, so neither may be null.
	 */
	public printDA150T0E01(Activity_Base baseActivity, BonaBXPrinterUtil printUtil, Entity_DA150T0 mainInfo, Entity_DA150T2 detailInfo ) {
		// Code and name are joined even when either is null, since string concatenation turns null
		// into the text null.
		String salesChrgCd = "[" + detailInfo.getSAL_CHRG_CD() + "]" + detailInfo.getSAL_CHRG_NM();
		String mgrInfo = "";
		// The manager text stays empty when MGR is null or empty, so the manager line then prints
		// its label with nothing after it. getMGR_NM is read only when MGR is set.
		if (detailInfo.getMGR() != null && !detailInfo.getMGR().equals("")) {
			mgrInfo = "[" + detailInfo.getMGR() + "]" +  detailInfo.getMGR_NM();
		}
		String SaleCHRG = salesChrgCd;
		// Any comma in the combined text replaces it with the word for all. For example,
		// SAL_CHRG_CD "A1,B2" gives "[A1,B2]name", which holds a comma, so the line prints that
		// word instead.
		if (SaleCHRG.indexOf(",") != -1) {
			SaleCHRG = "전체";
		}
		// The current device date is read once here and printed only on the issue line.
		String issueDate =  BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate());

		BonaPrintUtil bonaPrintUtil = new BonaPrintUtil();
		// Fields print strictly in call order. Names, addresses and the homepage go through
		// printMultiLine, and the rest go through printOneLine.
		bonaPrintUtil.printTitle(printUtil, "매출처 정보", false, false, false);
		bonaPrintUtil.printSolidLine(printUtil);
		bonaPrintUtil.printOneLine(printUtil, "발행일시   : " + issueDate, false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "매출처코드 : " + mainInfo.getCUST_CD(), false, false, false);
		bonaPrintUtil.printMultiLine(printUtil, "매출처명   : " + mainInfo.getCUST_NM(), false, false, false);
		bonaPrintUtil.printMultiLine(printUtil, "매출처별칭 : " + mainInfo.getCUST_ABB_NM(), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "사업자번호 : " + mainInfo.getBIZR_REG_NO(), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "담당사원   : " + SaleCHRG, false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "관리사원   : " + mgrInfo, false, false, false);
		bonaPrintUtil.printMultiLine(printUtil, "소속사업장 : " + mainInfo.getNODE_NAME(), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "상태       : " + mainInfo.getCUST_STAT_NM(), false, false, false);
		// The closing date prints for any status other than exactly "1", including an empty one; a
		// null status throws NullPointerException here.
		if (!mainInfo.getCUST_STAT().equals("1")) {
			bonaPrintUtil.printOneLine(printUtil, "폐업일     : " +  BonaDateUtil.stringToFormatDate(mainInfo.getCLOSR_DT()), false, false, false);
		}
		bonaPrintUtil.printOneLine(printUtil, "적용일     : " +  BonaDateUtil.stringToFormatDate(mainInfo.getAPP_DT()), false, true, false);
		bonaPrintUtil.printOneLine(printUtil, "분류       : " + mainInfo.getCUST_CLSS_NM(), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "사업종목   : " + detailInfo.getBIZ_ITM_NM(), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "업태       : " + mainInfo.getBIZCND(), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "업종       : " + mainInfo.getINDSTYP(), false, false, false);
		bonaPrintUtil.printMultiLine(printUtil, "홈페이지   : " + mainInfo.getCOM_URL(), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "종사업장NO : " + mainInfo.getTYPE_BIZR_NO(), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "우편번호   : " + mainInfo.getBIZPLC_POST_NO(), false, false, false);
		bonaPrintUtil.printMultiLine(printUtil, "주소1      : " + mainInfo.getBIZPLC_ADDR1(), false, false, false);
		bonaPrintUtil.printMultiLine(printUtil, "주소2      : " + mainInfo.getBIZPLC_ADDR2(), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "전화번호1  : " + mainInfo.getBIZPLC_TEL_NO1(), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "전화번호2  : " + mainInfo.getBIZPLC_TEL_NO2(), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "FAX번호    : " + mainInfo.getBIZPLC_FAX_NO(), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "명세서비고 : " + mainInfo.getDESCR(), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "거래처비고 : " + mainInfo.getDTL_DESCR(), false, false, false);
		bonaPrintUtil.printOneLine(printUtil, "법인등록NO : " + mainInfo.getCORP_REG_NO(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "종사업장NO : " + mainInfo.getTYPE_BIZR_NO(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "주민등록NO : " + mainInfo.getRESID_REG_NO(), false, true, false);
		bonaPrintUtil.printOneLine(printUtil, "대표자명   : " + mainInfo.getREPR_NM(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "우편번호   : " + mainInfo.getREPR_POST_NO(), false,  false, false);
		bonaPrintUtil.printMultiLine(printUtil, "주소1      : " + mainInfo.getREPR_ADDR1(), false,  false, false);
		bonaPrintUtil.printMultiLine(printUtil, "주소2      : " + mainInfo.getREPR_ADDR2(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "핸드폰번호 : " + mainInfo.getREPR_MOBLPHON_NO(), false,  false, false);
		// The birth date is prefixed by getCLDR_FG_NM in parentheses, so the calendar name and the
		// date share one line.
		bonaPrintUtil.printOneLine(printUtil, "생년월일   : (" + mainInfo.getCLDR_FG_NM() + ")" + mainInfo.getREPR_BIRDT(), false, true, false);
		bonaPrintUtil.printOneLine(printUtil, "계좌번호   : " + mainInfo.getACCT_NO(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "은행명     : " + mainInfo.getBANK_NM(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "예금주     : " + mainInfo.getDPST_WK(), false,  true, false);
		bonaPrintUtil.printOneLine(printUtil, "업체담당자 : " + detailInfo.getCOM_CHRGR_NM(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "전화번호   : " + detailInfo.getCOM_CHRGR_TEL_NO(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "EMail      : " + detailInfo.getCOM_CHRGR_E_MAIL(), false, true, false);
		bonaPrintUtil.printOneLine(printUtil, "통합거래처코드 : " + mainInfo.getCOMB_CUST_CD(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "통합거래처명   : " + mainInfo.getCOMB_CUST_NM(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "매입처매칭코드 : " + mainInfo.getMATCH_CUST_CD(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "매입처매칭명   : " + mainInfo.getMATCH_CUST_NM(), false,  false, false);

		// This single solid line separates the identity and contact fields above from the billing,
		// limit and settings fields below.
		bonaPrintUtil.printSolidLine(printUtil);

		bonaPrintUtil.printOneLine(printUtil, "사업자등록증보관 : " + mainInfo.getBIZR_REG_LC_CSTDY_YN(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "SMS전송여부      : " + mainInfo.getSMS_TRNSM_YN(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "SMS전화번호      : " + mainInfo.getSMS_TEL_NO(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "전자BILL전송     : " + mainInfo.getE_TAX_TRNSM_YN(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "카드분류         : " + mainInfo.getCARD_CLSS_NM(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "가맹점번호       : " + mainInfo.getFRCHS_NO(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "신용카드번호     : " + mainInfo.getCRDT_CARD_NO(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "계산서통합발행   : " + mainInfo.getBILL_COMB_PUB_YN(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "계산서발행구분   : " + detailInfo.getTAX_BILL_PUB_FG_NM(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "회원구분         : " + detailInfo.getMBER_FG_NM(), false,  false, false);
		// Long.parseLong throws NumberFormatException for null, empty, decimal or grouped text,
		// and the catch then leaves 0. So "15000" prints as 15000, but "15,000" or an empty value
		// prints as 0 without stopping the sheet.
		long memberMonthDues = 0;
		try {
			memberMonthDues = Long.parseLong(detailInfo.getMBER_MM_DUES());
		} catch (NumberFormatException e) { //ignore
		}
		// The amount overload of printOneLine takes the label and the long value separately rather
		// than one joined string.
		bonaPrintUtil.printOneLine(printUtil, "회원월회비       : ", memberMonthDues, false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "추가단가레벨     : " + detailInfo.getADD_UTPRI_LVL(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "#MAIL            : " + detailInfo.getELEC_DOC_EMAIL(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "영업경로         : " + detailInfo.getSAL_COURS_NM(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "보증금발생       : " + detailInfo.getGRNTMN_OCCR_YN(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "회수수수료발생   : " + detailInfo.getRETRV_FEE_OCCR_YN(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "회수수수료VAT    : " + detailInfo.getRETRV_FEE_VAT_OCCR_YN(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "회수자동입금     : " + detailInfo.getRETRV_RCPT_AUTO_REFLCT_YN(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "수수료채권반영   : " + detailInfo.getFEE_CRDT_REFLCT_YN(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "용기공병채권발생 : " + detailInfo.getVES_CRDT_OCCR_YN(), false,  true, false);
		bonaPrintUtil.printOneLine(printUtil, "입금주기         : " + mainInfo.getRCPT_CYCLE_NM(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "입금처리방법     : " + detailInfo.getRCPT_PROC_METHD_NM(), false,  false, false);
		// The credit and sales limits follow the same parse-or-zero rule, each in its own try. A
		// bad credit limit therefore leaves the sales limit unaffected.
		long creditLimitAmt = 0;
		try {
			creditLimitAmt = Long.parseLong(detailInfo.getCRDT_LMT_AMT());
		} catch (NumberFormatException e) { //ignore
		}
		long salesLimitAmt = 0;
		try {
			salesLimitAmt = Long.parseLong(detailInfo.getSAL_LMT_AMT());
		} catch (NumberFormatException e) { //ignore
		}


		bonaPrintUtil.printOneLine(printUtil, "채권한도액       : ", creditLimitAmt, false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "채권한도구분     : " + detailInfo.getCRDT_LMT_FG_NM(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "매출한도액       : ", salesLimitAmt, false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "매출한도구분     : " + detailInfo.getSAL_LMT_FG_NM(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "체인점           : " + detailInfo.getCHAIN_STORE_NM(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "지역구분         : " + detailInfo.getREGN_NM(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "요양기관번호     : " + mainInfo.getINSTTN_NO(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "주류면허번호     : " + detailInfo.getDRINK_KIND_LCNS_NO(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "주류카드번호     : " + detailInfo.getDRINK_KIND_CARD_NO(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "사업자면허일     : " + BonaDateUtil.stringToFormatDate(detailInfo.getBIZR_LCNS_DT()), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "latitude         : " + mainInfo.getX_LAT(), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "longitude        : " + mainInfo.getY_LAT(), false, true, false);
		bonaPrintUtil.printOneLine(printUtil, "등록일자   : " + BonaDateUtil.stringToFormatDate(mainInfo.getINS_DTTM()), false,  false, false);
		bonaPrintUtil.printOneLine(printUtil, "등록ID     : " + mainInfo.getINS_USER_ID(), false,  true, false);


		// The sheet ends with whatever printAdditional prints for baseActivity, the only use of
		// baseActivity in this constructor.
		bonaPrintUtil.printAdditional(baseActivity, printUtil);
	}
}
