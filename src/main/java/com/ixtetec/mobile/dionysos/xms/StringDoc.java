/*
 * Holds fixed Korean user-facing messages as public constants: database insert, delete and update
 * failures, a missing-certificate error, a transaction-number length check, a continue prompt and
 * two success notices.
 */
package com.ixtetec.mobile.dionysos.xms;

/**
 * Message texts shared by several screens.
 */
public class StringDoc {

	public static final String DB_INSERT_FAIL = "데이터 저장에 실패했습니다.";
	public static final String DB_DELETE_FAIL = "데이터 삭제에 실패했습니다.";
	public static final String DB_UPDATE_FAIL = "데이터 수정에 실패했습니다.";

	public static final String ERROR_NO_CERT = "인증정보가 없습니다.";
	public static final String INVALID_TNO = "거래번호 자릿수를 확인해 주십시오.";

	public static final String QUESTION_CONTINUE = "계속 진행하시겠습니까?";

	public static final String SUCCESS1 = "정상 처리되었습니다.";
	public static final String SUCCESS2 = "정상적으로 저장되었습니다.";
}
