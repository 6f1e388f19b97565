package com.ixtetec.mobile.dionysos.xms;

/**
 * All fields except screenSize are compile-time constants, so Java copies their values into every
 * class that reads them. A changed value only takes effect in classes recompiled against this
 * file.
 */
public class Config {
    public static final String LOG_TAG = "DIONYSOS XMS LOG";
    public static final String LOG_TAG_RESPONSE = "DIONYSOS RESPONSE LOG";

    public static final int CMD_ZP_GET_FW_VERSION = 0;
    public static final int CMD_ZP_GET_ICDEVICE_VERSION = 1;
    public static final int CMD_ZP_ACTIVATEION = 2;
    public static final int CMD_ZP_DEACTIVATION = 3;
    public static final int CMD_ZP_AID_SELECT = 4;
    public static final int CMD_ZP_AUTOMATIC_RETRY = 5;


    /**
     * Because this is a constant boolean, code guarded by it is fixed at compile time. Flipping it
     * needs a full rebuild, not just this class.
     */
    public static final boolean LOG_OUT = true;                             // 개발 시점에는 true 버전 배포 시에는 false 로 바꿔서 사용

    /**
     * This is counted in days.
     */
    public static final int expireDay = 5;                                  // 버전이 달라질 경우 업데이트를 유도할 일자
    public static final String dbName = "LocalDB.db";
    /**
     * The path ends with a slash, so appending dbName gives
     * "/data/data/com.ixtetec.mobile.dionysos.xms/LocalDB.db". It repeats this class's package
     * name and must change with it.
     */
    public static final String folderPath = "/data/data/com.ixtetec.mobile.dionysos.xms/";
    public static final String SignName = "XMS_LAST_SIGN_BITMAP";

    public static final int HANDLER_ZPIC_DETECT = 6001;
    public static final int HANDLER_BXL_FINISH = 6200;
    public static final int HANDLER_BLUETOOTH_CONNECT = 6201;
    public static final int HANDLER_BLUETOOTH_CONNECT_ERROR = 6202;
    public static final int HANDLER_BLUETOOTH_DISCONNECTED = 6203;
    public static final int HANDLER_BXL_GET_MSR = 6204;

    public static final int HANDLER_BXL_UPDATE_STATE = 6205;
    public static final int HANDLER_BLUETOOTH_REQUEST_ENABLE_BT = 6206;
    public static final int HANDLER_BLUETOOTH_DISCOVERING = 6207;
    public static final int HANDLER_BLUETOOTH_SHOW_DISCOVER = 6208;
    public static final int HANDLER_BXL_TRY_CONNECT = 6209;
    public static final int HANDLER_BXL_PRINT_READY = 6211;
    public static final int HANDLER_BXL_PRINT_COMPLETE = 6212;
    public static final int HANDLER_BXL_MSR_INPUT = 6213;

    public static final int HANDLER_ZP_READER_DISCONNECT = 6031;
    public static final int HANDLER_ZP_READER_CONNECT = 6032;
    public static final int HANDLER_ZP_READER_CONNECT_FAIL = 6033;
    public static final int HANDLER_ZP_READER_ROW_BATTERY = 6034;
    public static final int HANDLER_ZP_READER_WARN_BATTERY = 6035;
    public static final int HANDLER_ZP_READER_MSR_INPUT = 6036;
    public static final int HANDLER_ZP_READER_STOP = 6037;

    public static final int HANDLER_ZPIC_ACTIVATED 		    = 6081;                 // ZpIC 단말기 활성화 성공
    /**
     * Activation success and failure are not paired by offset (6081 and 6055). The info codes that
     * follow are: each error is its success code plus 4 (6082 to 6086, 6085 to 6089).
     */
    public static final int HANDLER_ZPIC_ERR_ACTIVATED	    = 6055;	                // ZpIC 단말기 활성화 실패
    public static final int HANDLER_ZPIC_GET_BASIC_INFO	    = 6082;	                // 3.2.3.2 단말기 기본정보 조회
    public static final int HANDLER_ZPIC_ERR_BASIC_INFO 	= 6086;	                // 에러 판정

    public static final int HANDLER_ZPIC_GET_ACCOUNT_INFO 	= 6083;	                // 3.2.3.3 매입사 제휴 가맹점 기본정보 조회
    public static final int HANDLER_ZPIC_ERR_ACCOUNT_INFO = 6087;	                // illegal parameter

    public static final int HANDLER_ZPIC_GET_VERIFY_PIN 	= 6084;	                // 3.2.3.4 VERIFY PIN 확인 API
    public static final int HANDLER_ZPIC_ERR_VERIFY_PIN 	= 6088;	                // 파라미터값이 잘못되어 전달받은 경우

    public static final int HANDLER_ZPIC_GET_ENC_INFO 		= 6085;	                // 3.2.3.5 RSA 공개키 요청
    public static final int HANDLER_ZPIC_ERR_ENC_INFO   	= 6089;	                // illegal parameter



    /******************************
     * 1.	GetPg 가맹점 정보 확보
     ******************************/
    public static final int HANDLER_PG_REQUEST_MID = 6501;                          // GetPG 모빌리언스함수를 사용하여 가맹점 정보 요청
    /**
     * PG request codes step by 10: 6501, 6511, 6521.
     */
    public static final int HANDLER_PG_REQUEST_PAY = 6511;                          // 지정된 가맹점 정보로 결제 시도
    public static final int HANDLER_PG_REQUEST_CANCEL = 6521;                       // 결제 취소를 시도


    /******************************
     * BXLIC Response
     ******************************/
    public static final int HANDLER_BXLIC_GET_BASIC_INFO 	= 6042;	                // 3.2.3.2 단말기 기본정보 조회
    public static final int HANDLER_BXLIC_GET_ACCOUNT_INFO 	= 6043;	                // 3.2.3.3 매입사 제휴 가맹점 기본정보 조회
    public static final int HANDLER_BXLIC_GET_VERIFY_PIN 	= 6044;	                // 3.2.3.4 VERIFY PIN 확인 API
    public static final int HANDLER_BXLIC_GET_ENC_INFO 		= 6045;	                // 3.2.3.5 RSA 공개키 요청

    /**
     * As in the ZPIC group, each error code is the matching success code plus 4, for example 6042
     * to 6046. Keep that spacing when adding a pair.
     */
    public static final int HANDLER_BXLIC_ERR_BASIC_INFO 	= 6046;	                // 에러 판정
    public static final int HANDLER_BXLIC_ERR_ACCOUNT_INFO 	= 6047;	                // illegal parameter
    public static final int HANDLER_BXLIC_ERR_VERIFY_PIN 	= 6048;	                // 파라미터값이 잘못되어 전달받은 경우
    public static final int HANDLER_BXLIC_ERR_ENC_INFO   	= 6049;	                // illegal parameter

    public static final int HANDLER_BXLIC_ACTIVATED 		= 6041;                 // BXLIC 단말기 활성화 성공




    public static final String MESSAGE_API					= "YOUR_MESSAGE_API_ID";	// 메시지 API
    public static final String SO_API					    = "YOUR_SO_API_ID";			// SO API
    public static final String FILE_API					    = "YOUR_FILE_API_ID";		// FILE API
    public static final String MQ_API					    = "YOUR_MQ_API_ID";			// MESSAGE QUEUE API
    public static final String ECA_API                      = "YOUR_ECA_API_ID";        // 전자계산서 API

    public static final String OCI_FILE_TYPE = "MOBILE-INVOICE";                            // 전자세금계산서 파일 TYPE

    /**
     * The auth and PG base URLs end with a slash, so relative paths are appended without a leading
     * one.
     */
    public static final String DEV_URL_AUTH					= "http://203.0.113.10:9040/api/";		// Authentication URL
    public static final String PROD_URL_AUTH				= "https://auth.example/api/";			// Authentication URL

    public static final String DEV_URL_PG			        = "http://203.0.113.20:39700/";           // PG URL
    public static final String PROD_URL_PG		            = "https://pay.example/";              // PG URL

    public static final String DEV_OCI_FILE_DOWNLOAD_URL	= "http://dev-drive.example/cloud/drive/download/?id=";					// OCI 파일 다운로드 URL
    /**
     * Both download URLs end in "id=", so the file id is appended directly after them.
     */
    public static final String PROD_OCI_FILE_DOWNLOAD_URL	= "http://drive.example/cloud/drive/download?id=";

	/**
	 * API codes are grouped by hundreds: 81xx for SO and GJ, 82xx for order status, 83xx for file
	 * upload. Codes sent to the same receiver must stay distinct across all groups.
	 */
	public static final int API_POST_SO					    = 8101;									// SO 작성
	public static final int API_PATCH_GJ_ORDER_STATUS		= 8102;									// GJ 장터 주문상태 패치 	
	public static final int API_GET_GJ_ORDER_NUM		    = 8103;									// GJ 장터 남은 주문수
	public static final int API_POST_ORDER_STATUS	        = 8201;									// 장터 주문건 상태 업데이트	
	public static final int API_POST_OCI_FILE				= 8301;									// OCI File 업로드

    // 메세지 관련
    public static final int HANDLER_SEND_MMS_SUCCESS    	= 1080;									// MMS 성공
    public static final int HANDLER_SEND_MMS_FAIL           = 1081;									// MMS 실패
    public static final int HANDLER_SEND_MMS         		= 1082;									// MMS 전송
    public static final int HANDLER_SEND_MMS_CANCEL         = 1083;                             	// MMS  Default SMS Application 설정 취소
    public static final int RESULT_CODE_SEND_MMS    	    = 1084;									// MMS  Default SMS Application 설정 시작하기

    public static final int HANDLER_MAKE_MMS_IMG_SUCCESS 	= 1086;									// MMS 이미지 만들기 성공
    public static final int HANDLER_MAKE_MMS_IMG_FAIL 		= 1087;									// MMS 이미지 만들기 실패

    public static final int HANDLER_MAKE_KAKAO_IMG_SUCCESS 	= 1088;									// KAKAO 이미지 만들기 성공
    public static final int HANDLER_MAKE_KAKAO_CARD_IMG_SUCCESS 	= 1089;									// KAKAO 카드 이미지 만들기 성공
    public static final int HANDLER_MAKE_KAKAO_IMG_FAIL 		= 1090;									// KAKAO 이미지 만들기 실패






    public static final int HANDLER_PAY_SUCCESS    	    	    = 1401;                                           //결제 성공
    public static final int HANDLER_PHONE_CERT_START            = 1402;                                           // 인증 버튼 눌림
    public static final int HANDLER_PHONE_CERT_OK               = 1403;                                           // HTML 에서  값이 넘어오면
    

    public static final int HANDLER_SHOW_PROGRESS = 301;
    public static final int HANDLER_UPDATE_PROGRESS = 302;
    public static final int HANDLER_HIDE_PROGRESS = 303;
    public static final int HANDLER_UNKNOWN_ERROR = 304;
    public static final int HANDLER_ARRAYLIST_ORDERED = 307;

    public static final int HANDLER_GET_PUSH1 = 308;
    public static final int HANDLER_GET_PUSH2 = 309;
    public static final int HANDLER_CHECK_USER_OPTION_FIN = 310;
    public static final int HANDLER_CHECK_LOCAL_DB_FIN = 311;
    public static final int HANDLER_SHOW_PROGRESS_HTML = 312;
    
    /**
     * The exception and empty-response codes are negative, which keeps them apart from the
     * positive 3xx progress and UI codes beside them.
     */
    public static final int HANDLER_RESPONSE_NULL = -305;
    public static final int HANDLER_RESPONSE_UNKNOWN_ERROR = -306;


    public static final int HANDLER_PARSER_EXCEPTION = -310;
    public static final int HANDLER_SAX_EXCEPTION = -311;
    public static final int HANDLER_IO_EXCEPTION = -312;
    public static final int HANDLER_OUT_OF_MEMORY = -313;
    public static final int HANDLER_UNSUPPORTED_ENCODING_EXCEPTION = -314;
    public static final int HANDLER_TIMEOUT_EXCEPTION = -315;
    public static final int HANDLER_ALTER_DB_ERROR = -316;
    public static final int HANDLER_SHOW_TOAST = 317;
    public static final int HANDLER_SHOW_THREAD_ALERT = 318;        
    public static final int HANDLER_SHOW_THREAD_ALERT_YN = 319;     

    public static final int ORDER_STOCKOUT = 601;                   // 재고가 다 나간 아이템을 주문한 경우

    public static final int KFTC_MSG_COMPLETE = 7200;                 // 이체완료
    public static final int KFTC_COMPLETE_TRANS0 = 7201;              // 다른 이체를 막는 이체
    public static final int KFTC_MSG_ERROR = 7202;                    // 이체 에러코드
    public static final int MSG_PROGRESS = 7203;                     // 이체 진행 중...
    
    public static final int KEY_IN_REQUEST = 600;                   // 서버에 푸쉬후 응답이 들어왔다고 받는 키
    public static final int KEY_USER_ID = 7001;
    public static final int KEY_NODE_CODE = 7002;
    public static final int KEY_BIZR_REG_NO = 7003;
    public static final int KEY_DB_VERSION = 7004;              // DB 버전
    public static final int KEY_DB_UID = 7005;              // DB UID
    public static final int KEY_CLIENT_CODE = 7006;              // 클라이언트 코드
    public static final int KEY_WK_WH_CD = 7008;              // 창고구분


    public static final int full_char_count				= 32;	                // 한 줄에 들어가는 전각 글자 수
    public static final int half_char_count				= 16; 					// 한 줄에 들어가는 반각 글자 수

    // 한글자당 픽셀 수의 비율을 모니터별로 지정.

    public static final float screenlargeRatio			    = 1.2f;	            // large 화면용
    /**
     * These are measured against normal at 1.0. A character 20 px wide on a normal screen becomes
     * 24 px on large and 30 px on xlarge.
     */
    public static final float screenXlargeRatio		        = 1.5f;	            // xlarge 화면용
    public static final float screenNormalRatio      		= 1.0f;             // normal 화면용

    
    
    /**
     * This is the only mutable field. It is shared by every reader and not inlined, so its value
     * is whatever was last assigned at run time, or 0 if nothing has set it.
     */
    public static int screenSize;
    
    

    /**
     * This is 30000 ms, or 30 seconds.
     */
    public static final int btDiscoveryTiming              = 30000;        // 블루투스 디스커버리 시간(ms)

    public static final int httpRequestTimeOut = 60000;
    /**
     * The read timeout is 1.5 times the request timeout: 90000 against 60000.
     */
    public static final int httpReadTimeOut = 90000;

}
