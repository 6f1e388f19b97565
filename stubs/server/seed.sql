-- Seed data of the replacement server's database (H2, in memory; run once at server start and again on
-- POST http://admin.xms.test/admin/reset). One section per area, headed "-- area: <name>".
-- Company-level tables carry DB_UID (the tenant, header gv_dbUid); identifiers are upper case.
-- H2 keywords VALUE, KEY, YEAR, MONTH, DAY may be used as column names (NON_KEYWORDS in the JDBC URL).

-- area: base

-- users of the app (login); SAL_CHRG_CD = the user's own rep
CREATE TABLE XMS_USER (
    USER_ID VARCHAR(20) PRIMARY KEY, PWD VARCHAR(50) NOT NULL, USER_NM VARCHAR(50), NODE_CODE VARCHAR(10),
    NODE_NAME VARCHAR(50), BIZR_REG_NO VARCHAR(10), DB_VERSION VARCHAR(20), DB_UID VARCHAR(20),
    CLIENT_CODE VARCHAR(20), WK_WH_CD VARCHAR(10), MOB_UZ_DT VARCHAR(8), SAL_CHRG_CD VARCHAR(10));
INSERT INTO XMS_USER VALUES
    ('user01', '1234', '홍길동', 'N001', '본점', '1234567890', '20250101.1', 'XMS01', 'C001', 'W01', '20250101', 'S01'),
    ('user02', '5678', '김철수', 'N001', '본점', '1234567890', '20250101.1', 'XMS01', 'C001', 'W02', '20251231', 'S02');

CREATE TABLE COMPANY (
    DB_UID VARCHAR(20) PRIMARY KEY, COM_NM VARCHAR(100), BIZR_REG_NO VARCHAR(10), REPR_NM VARCHAR(50),
    TEL_NO1 VARCHAR(20), TEL_NO2 VARCHAR(20), BANK_NM VARCHAR(50), ACCT_NO VARCHAR(30), ADDR1 VARCHAR(200),
    ADDR2 VARCHAR(200), DTL_DESCR VARCHAR(1000));
INSERT INTO COMPANY VALUES
    ('XMS01', '(주)한빛주류', '1234567890', '이대표', '02-1234-5678', '02-1234-5679', '한빛은행', '123-456-789012',
     '서울특별시 중구 세종대로 1', '한빛빌딩 3층', '공병은 반드시 반납해 주십시오. 감사합니다.');

-- common codes: ABS044/1-3 print switches (CONN2), ABS010/<customer BIZ_ITM> fee column (CONN1)
CREATE TABLE COMM_CD (
    DB_UID VARCHAR(20), MAIN_CD VARCHAR(10), SUB_CD VARCHAR(10), SUB_NM VARCHAR(100), CONN1 VARCHAR(20),
    CONN2 VARCHAR(20), PRIMARY KEY (DB_UID, MAIN_CD, SUB_CD));
INSERT INTO COMM_CD VALUES
    ('XMS01', 'ABS044', '1', '거래처 비고 출력', '', 'Y'),
    ('XMS01', 'ABS044', '2', '주문 비고 출력', '', 'Y'),
    ('XMS01', 'ABS044', '3', '공지사항 출력', '', 'Y'),
    ('XMS01', 'ABS010', '01', '도매', 'Y', ''),
    ('XMS01', 'ABS010', '02', '소매', 'N', '');

-- sales reps (SAL_CHRG_CD) and which reps each user may act for
CREATE TABLE SAL_CHRG (
    DB_UID VARCHAR(20), SAL_CHRG_CD VARCHAR(10), SAL_CHRG_NM VARCHAR(50), WH_CD VARCHAR(10), WK_WH_CD VARCHAR(10),
    PRIMARY KEY (DB_UID, SAL_CHRG_CD));
INSERT INTO SAL_CHRG VALUES
    ('XMS01', 'S01', '홍길동', 'C01', 'W01'),
    ('XMS01', 'S02', '김철수', 'C02', 'W02');
CREATE TABLE USER_SAL_CHRG (USER_ID VARCHAR(20), SAL_CHRG_CD VARCHAR(10), SORT_NO INT, PRIMARY KEY (USER_ID, SAL_CHRG_CD));
INSERT INTO USER_SAL_CHRG VALUES ('user01', 'S01', 1), ('user01', 'S02', 2), ('user02', 'S02', 1);

-- system options (simpleSelectSystemOption): exactly "Y"/"N" or digits
CREATE TABLE SYSTEM_CD (DB_UID VARCHAR(20), CODE VARCHAR(10), VALUE VARCHAR(20), NAME VARCHAR(100), PRIMARY KEY (DB_UID, CODE));
INSERT INTO SYSTEM_CD VALUES
    ('XMS01', 'A290', '1', '음수 외상액 0 처리'),
    ('XMS01', 'A501', '3', '카드 금액 공급가/부가세 분리'),
    ('XMS01', 'A502', 'Y', '판매 입력 사용'),
    ('XMS01', 'A504', 'N', '서명 사용'),
    ('XMS01', 'A505', '1', '전표일자 고정'),
    ('XMS01', 'A506', 'Y', '카드결제 저장 버튼'),
    ('XMS01', 'A508', '2', '잔액 출력 방식'),
    ('XMS01', 'A510', '0', '메시지 서비스 사용'),
    ('XMS01', 'A511', 'Y', '전미수 표시'),
    ('XMS01', 'B210', 'N', 'A/B 원장 분리'),
    ('XMS01', 'B220', 'Y', '대여금 표시');

-- warehouses and vehicle warehouses
CREATE TABLE WH (DB_UID VARCHAR(20), WH_CD VARCHAR(10), WH_NM VARCHAR(50), PRIMARY KEY (DB_UID, WH_CD));
INSERT INTO WH VALUES ('XMS01', 'W01', '본사창고'), ('XMS01', 'W02', '제2창고');
CREATE TABLE CAR_WH (DB_UID VARCHAR(20), WH_CD VARCHAR(10), WH_NM VARCHAR(50), PRIMARY KEY (DB_UID, WH_CD));
INSERT INTO CAR_WH VALUES ('XMS01', 'C01', '1호차'), ('XMS01', 'C02', '2호차');

-- deposit slip accounts: CRDT_FG A = payment, B/C = guarantee kinds (52 select / 53 non-select)
CREATE TABLE SLIP_ACCOUNT (
    DB_UID VARCHAR(20), CRDT_FG VARCHAR(2), CRDT_NM VARCHAR(50), ACCT_FG VARCHAR(4), ACCT_NM VARCHAR(50), SORT_NO INT,
    PRIMARY KEY (DB_UID, ACCT_FG));
INSERT INTO SLIP_ACCOUNT VALUES
    ('XMS01', 'A', '입금', '10', '현금', 1),
    ('XMS01', 'A', '입금', '11', '통장카드', 2),
    ('XMS01', 'A', '입금', '12', '신용카드', 3),
    ('XMS01', 'A', '입금', '13', '계좌이체', 4),
    ('XMS01', 'A', '입금', '14', '판촉', 5),
    ('XMS01', 'A', '입금', '15', '현금IC', 6),
    ('XMS01', 'A', '입금', '20', '장려금', 7),
    ('XMS01', 'A', '입금', '21', '할인', 8),
    ('XMS01', 'B', '용기보증금', '52', '보증금(선택)', 9),
    ('XMS01', 'C', '공병보증금', '53', '보증금(비선택)', 10);

-- menu entries (MENU_ID = screen code, MENU_IMG = drawable name) and each user's rights
CREATE TABLE MENU (MENU_ID VARCHAR(30) PRIMARY KEY, MENU_NM VARCHAR(50), MENU_IMG VARCHAR(50), SORT_NO INT);
INSERT INTO MENU VALUES
    ('DA311T0E01', '입금/전표', 'menu_img_da311t0e01', 1),
    ('DA251T0I01', '판매 조회', 'menu_img_da251t0i01', 3),
    ('DA121T0I02', '품목 조회', 'menu_img_da121t0i02', 4),
    ('DA251T0I11', '매출집계', 'menu_img_da251t0i11', 5),
    ('DA251T0I12', '품목별', 'menu_img_da251t0i12', 6),
    ('DA251T0I13', '채권현황', 'menu_img_da251t0i13', 7),
    ('DailyReport', '일일보고', 'menu_img_daily_report', 8),
    ('Bank_Pay', '대금결제', 'menu_img_bank_pay', 9),
    ('Bank_Balance', '잔액조회', 'menu_img_bank_balance', 10),
    ('Bank_Result', '결제내역', 'menu_img_bank_result', 11),
    ('Bank_Daily', '일계', 'menu_img_bank_daily', 12),
    ('Bank_Cert', '단말기 인증', 'menu_img_bank_cert', 13),
    ('Credit_Cert_BonaPG', '신용 가맹점 인증', 'menu_img_cert', 14),
    ('Credit_Cancel', '신용 취소', 'menu_img_credit_cancel', 15),
    ('RfidCert', 'RFID 인증', 'menu_img_rfid_cert', 16),
    ('RfidGood', 'RFID 제품', 'menu_img_rfidgood', 17),
    ('RfidIn', 'RFID 입고', 'menu_img_rfidin', 18),
    ('RfidOut', 'RFID 출고', 'menu_img_rfidout', 19),
    ('RfidReturn', 'RFID 반품', 'menu_img_rfidreturn', 20),
    ('RfidHistory', 'RFID 이력', 'menu_img_rfidhistory', 21),
    ('UserOption', '설정', 'ic_setting', 22);
CREATE TABLE USER_MENU (
    USER_ID VARCHAR(20), MENU_ID VARCHAR(30), SELECT_YN VARCHAR(1), ADD_YN VARCHAR(1), UPDATE_YN VARCHAR(1),
    PRINT_YN VARCHAR(1), PRIMARY KEY (USER_ID, MENU_ID));
INSERT INTO USER_MENU SELECT 'user01', MENU_ID, 'Y', 'Y', 'Y', 'Y' FROM MENU;
-- user02: read-only deposits, no card payments, no printing of the reports, no RFID certification
INSERT INTO USER_MENU SELECT 'user02', MENU_ID,
    'Y',
    CASE WHEN MENU_ID IN ('DA311T0E01', 'Bank_Pay', 'Credit_Cancel') THEN 'N' ELSE 'Y' END,
    CASE WHEN MENU_ID IN ('DA311T0E01', 'Bank_Pay', 'Credit_Cancel') THEN 'N' ELSE 'Y' END,
    CASE WHEN MENU_ID IN ('DA251T0I11', 'DA251T0I12', 'DA251T0I13', 'DailyReport') THEN 'N' ELSE 'Y' END
    FROM MENU WHERE MENU_ID <> 'RfidCert';

-- variables handed to the app (menu_s01 part 0): every address points at this machine through the proxy
CREATE TABLE VARIABLE (NAME VARCHAR(50) PRIMARY KEY, VALUE VARCHAR(200));
INSERT INTO VARIABLE VALUES
    ('dionysos_server', 'http://www.erp-portal.example/Main'),
    ('dionysos_baseUrl', 'http://www.erp-portal.example/'),
    ('dionysos_billUrl', 'http://www.erp-portal.example/bill?no='),
    ('BonaRFID_Prod', 'rfid.erp-portal.example:8080'),
    ('Ixtetec_PG_Url', 'http://pg.erp-portal.example/'),
    ('Ixtetec_PG_CertPage', 'CreditCert'),
    ('Ixtetec_PG_PayPage', 'CreditPay'),
    ('Ixtetec_PG_CancelPage', 'CreditCancel'),
    ('Ixtetec_VanIp_SK', '203.0.113.30'),
    ('Ixtetec_VanIp_KT', '203.0.113.30'),
    ('Ixtetec_VanIp_LG', '203.0.113.30'),
    ('Ixtetec_VanIp_GW', '203.0.113.31'),
    ('Ixtetec_VanPort_KT_CH', '9105'),
    ('Ixtetec_VanPort_KT_DG', '9131'),
    ('Ixtetec_VanPort_KT_WR', '9135'),
    ('Ixtetec_VanPort_GW', '9100'),
    ('Ixtetec_VanKey_0591', '0591'),
    ('KFTC_VanIp_SK', '203.0.113.32'),
    ('KFTC_VanIp_KT', '203.0.113.32'),
    ('KFTC_VanIp_LG', '203.0.113.32'),
    ('KFTC_VanPort_SK', '9200'),
    ('KFTC_VanPort_KT', '9200'),
    ('KFTC_VanPort_LG', '9200'),
    ('MODE_ATTRIBUTE_TEST', 'Y');

-- app store: latest version per package (GET http://store.xms-market.example/version?id=<package>)
CREATE TABLE STORE_VERSION (PACKAGE_ID VARCHAR(100) PRIMARY KEY, VERSION VARCHAR(20));
INSERT INTO STORE_VERSION VALUES ('com.ixtetec.mobile.dionysos.xms', '1.0.0');


-- area: rest
-- REST servers (server/RestServers.java): auth tokens, file store, notification messages, SO orders,
-- ERP invoice images, card gateway (BonaCreditNet) and PG REST (BASE_URL_PG).

-- SO REST base URLs, by the keys RestApiClientSo looks up in MainActivity.ArrayUrlApi
INSERT INTO VARIABLE VALUES
    ('SO_APP_ID_PLACEHOLDER', 'http://so.service-a.example/api/'),
    ('MMQ5XUJT3C', 'http://so.service-a.example/api/');

-- auth: clients allowed to get a token (ReqToken defaults), and the tokens issued
CREATE TABLE REST_CLIENT (CLIENT_ID VARCHAR(100) PRIMARY KEY, CLIENT_SECRET VARCHAR(200) NOT NULL, CLIENT_NM VARCHAR(100));
INSERT INTO REST_CLIENT VALUES ('XMS_CLIENT_ID_PLACEHOLDER', 'XMS_CLIENT_SECRET_PLACEHOLDER', 'XMS mobile');
CREATE TABLE REST_TOKEN (TOKEN VARCHAR(64) PRIMARY KEY, CLIENT_ID VARCHAR(100), ISSUED_AT TIMESTAMP);

-- file store (OCI drive): uploaded files, bytes as base64
CREATE TABLE REST_FILE (
    FILE_ID VARCHAR(40) PRIMARY KEY, FILE_NAME VARCHAR(200), CONTENT_TYPE VARCHAR(100), FILE_TYPE VARCHAR(50),
    APP_ID VARCHAR(50), USER_ID VARCHAR(50), CLIENT_ID VARCHAR(100), FILE_SIZE BIGINT, DATA_B64 CLOB,
    CREATED_AT TIMESTAMP);

-- notification messages received
CREATE SEQUENCE REST_MSG_SEQ START WITH 1;
CREATE TABLE REST_MESSAGE (
    MSG_ID BIGINT PRIMARY KEY, SENDER VARCHAR(100), PHONE_NUMBER VARCHAR(20), MSG_TYPE VARCHAR(20),
    DELIMITER VARCHAR(10), MESSAGE VARCHAR(4000), LINKS VARCHAR(4000), FILE_ID VARCHAR(40), CLIENT_ID VARCHAR(100),
    CREATED_AT TIMESTAMP);

-- SO (getju) orders per tenant (custCode = DB_UID without "CUST_"), lines by item, and status history
CREATE SEQUENCE REST_SO_SEQ START WITH 1;
CREATE TABLE REST_SO_ORDER (
    CUST_CODE VARCHAR(20), ORD_DATE VARCHAR(8), ORD_NO VARCHAR(30), ITM_CD VARCHAR(20), GJ_ORDER_NO VARCHAR(40),
    ORD_STAT VARCHAR(20) DEFAULT 'ORDERED', STAT_AT TIMESTAMP, PRIMARY KEY (CUST_CODE, ORD_DATE, ORD_NO, ITM_CD));
INSERT INTO REST_SO_ORDER (CUST_CODE, ORD_DATE, ORD_NO, ITM_CD, GJ_ORDER_NO) VALUES
    ('XMS01', FORMATDATETIME(CURRENT_DATE, 'yyyyMMdd'), 'GJ0001', 'I001', 'GJM-0001-01'),
    ('XMS01', FORMATDATETIME(CURRENT_DATE, 'yyyyMMdd'), 'GJ0001', 'I002', 'GJM-0001-02'),
    ('XMS01', FORMATDATETIME(CURRENT_DATE, 'yyyyMMdd'), 'GJ0002', 'I001', 'GJM-0002-01');
CREATE TABLE REST_SO_STAT_HIST (
    HIST_ID BIGINT PRIMARY KEY, CUST_CODE VARCHAR(20), ORD_DATE VARCHAR(8), ORD_NO VARCHAR(30), STATUS VARCHAR(20),
    CLIENT_ID VARCHAR(100), CREATED_AT TIMESTAMP);

-- ERP invoice images (POST <dionysos_baseUrl>upload/invoice), path "<part before first _>/<rest>"
CREATE TABLE REST_INVOICE_IMAGE (
    IMG_PATH VARCHAR(200) PRIMARY KEY, FILE_NAME VARCHAR(200), FILE_SIZE BIGINT, UPLOADER VARCHAR(100),
    DATA_B64 CLOB, CREATED_AT TIMESTAMP);

-- card gateway (BonaCreditNet): terminals certified by business no. + serial (BBCD certificates)
CREATE TABLE REST_PG_TERMINAL (
    BIZ_NO VARCHAR(10), TERM_SN VARCHAR(30), MX_NM VARCHAR(100), MX_BOSS VARCHAR(50), MX_ADDR VARCHAR(200),
    MX_POSTNO VARCHAR(10), MX_TELNO VARCHAR(20), MERCHANT_NO VARCHAR(20), TERMINAL_ID VARCHAR(20),
    SECUKEY VARCHAR(64), CERT_CNT INT DEFAULT 0, CERT_AT TIMESTAMP, PRIMARY KEY (BIZ_NO, TERM_SN));
INSERT INTO REST_PG_TERMINAL (BIZ_NO, TERM_SN, MX_NM, MX_BOSS, MX_ADDR, MX_POSTNO, MX_TELNO, MERCHANT_NO, TERMINAL_ID, SECUKEY) VALUES
    ('1234567890', 'PG00000001', '(주)한빛주류', '이대표', '서울특별시 중구 세종대로 1 한빛빌딩 3층', '04524', '02-1234-5678',
     'M1234567890', 'T0000001', '3F6A9C21D84B7E05A1C3E5F7092B4D6E');

-- card issuers by card-number prefix (longest prefix wins)
CREATE TABLE REST_PG_CARD_BIN (PREFIX VARCHAR(10) PRIMARY KEY, CARD_CD VARCHAR(10), CARD_NAME VARCHAR(50));
INSERT INTO REST_PG_CARD_BIN VALUES
    ('3', 'CCSS', '삼성카드'), ('4', 'CCKM', 'KB국민카드'), ('5', 'CCLG', '신한카드'),
    ('6', 'CCHN', '하나카드'), ('9', 'CCBC', 'BC카드'), ('9490', 'CCNH', 'NH농협카드');

-- PG REST: accounts (business no. + password), their MIDs
CREATE TABLE REST_PG_ACCOUNT (BIZ_NO VARCHAR(10) PRIMARY KEY, PASSWORD VARCHAR(50) NOT NULL, BIZ_KEY VARCHAR(64));
INSERT INTO REST_PG_ACCOUNT VALUES ('1234567890', 'pg1234', 'BK-1234567890-7Q2W');
CREATE TABLE REST_PG_MID (
    MID VARCHAR(20) PRIMARY KEY, BIZ_NO VARCHAR(10), MID_NAME VARCHAR(100), ADDR VARCHAR(200), TEL_NO VARCHAR(20),
    REP_NAME VARCHAR(50), REP_TEL VARCHAR(20), API_KEY VARCHAR(64));
INSERT INTO REST_PG_MID VALUES
    ('hanbit0001m', '1234567890', '한빛주류 본점', '서울특별시 중구 세종대로 1', '02-1234-5678', '이대표', '010-1111-2222', 'AK-0001-9F3D7A'),
    ('hanbit0002m', '1234567890', '한빛주류 강남지점', '서울특별시 강남구 테헤란로 10', '02-2345-6789', '이대표', '010-1111-2222', 'AK-0002-1B8E4C'),
    ('hanbit0003m', '1234567890', '한빛주류 배송센터', '경기도 성남시 분당구 판교로 5', '031-345-6789', '이대표', '010-1111-2222', 'AK-0003-6C2A9E');

-- approvals of both gateways (GATEWAY 'IXPG' = BonaCreditNet pages, 'PGREST' = BASE_URL_PG); card no. masked
CREATE SEQUENCE REST_PG_SEQ START WITH 1;
CREATE TABLE REST_PG_APPROVAL (
    TNO VARCHAR(14) PRIMARY KEY, GATEWAY VARCHAR(10), MERCHANT_NO VARCHAR(20), TERM_ID VARCHAR(20), CARD_NO VARCHAR(19),
    CARD_CD VARCHAR(10), CARD_NAME VARCHAR(50), QUOTA VARCHAR(2), NOINF VARCHAR(1), SUPP_AMT BIGINT, VAT_AMT BIGINT,
    TOT_AMT BIGINT, CUST_NM VARCHAR(50), APP_NO VARCHAR(8), APP_TIME VARCHAR(14), STATUS VARCHAR(10),
    CANCEL_TIME VARCHAR(14), CANCEL_TNO VARCHAR(14));


-- area: customers
-- customer master (da150t0p01_s01 customer search; other areas may read it too). CUST_STAT "1" = normal,
-- "2" = closed (CLOSE_DT set); BAL = the receivable balance after today's seeded slips (CUST_BAL_BASE opens at
-- it; the picker computes it from the stored movements); SAL_CHRG_CD = the customer's rep;
-- MGR_WH_CD = managing warehouse; BIZ_ITM = ABS010 code (01 wholesale, 02 retail).
CREATE TABLE CUSTOMER (
    DB_UID VARCHAR(20), CUST_CD VARCHAR(10), CUST_NM VARCHAR(100), CUST_ABB_NM VARCHAR(50), CUST_STAT VARCHAR(2),
    NODE_CODE VARCHAR(10), SAL_CHRG_CD VARCHAR(10), REG_EMPID VARCHAR(20), REG_NM VARCHAR(50), AREA_CD VARCHAR(10),
    CLOSE_DT VARCHAR(8), CHRG_MNG_NO VARCHAR(20), MGR_WH_CD VARCHAR(10), REPR_NM VARCHAR(50), BIZR_REG_NO VARCHAR(10),
    TEL_NO VARCHAR(20), REPR_MOBLPHON_NO VARCHAR(20), ADDR VARCHAR(200), BIZ_ITM VARCHAR(10), BAL BIGINT DEFAULT 0,
    LAST_SAL_DT VARCHAR(8), OPEN_DT VARCHAR(8), CNT_NM VARCHAR(50), KEY_NO VARCHAR(20), OFF_CD VARCHAR(10),
    CUST_DESCR VARCHAR(500), SALE_DESCR VARCHAR(500), FEE_CRDT_REFLCT_YN VARCHAR(1) DEFAULT 'N',
    RETRV_RCPT_AUTO_REFLCT_YN VARCHAR(1) DEFAULT 'N', PRIMARY KEY (DB_UID, CUST_CD));
INSERT INTO CUSTOMER (DB_UID, CUST_CD, CUST_NM, CUST_ABB_NM, CUST_STAT, NODE_CODE, SAL_CHRG_CD, REG_EMPID, REG_NM,
    AREA_CD, CLOSE_DT, CHRG_MNG_NO, MGR_WH_CD, REPR_NM, BIZR_REG_NO, TEL_NO, REPR_MOBLPHON_NO, ADDR, BIZ_ITM, BAL,
    LAST_SAL_DT, OPEN_DT, CNT_NM, KEY_NO, OFF_CD, CUST_DESCR, SALE_DESCR, FEE_CRDT_REFLCT_YN, RETRV_RCPT_AUTO_REFLCT_YN) VALUES
    ('XMS01', 'C0001', '행복마트 종로점', '행복마트', '1', 'N001', 'S01', 'user01', '홍길동', 'A01', '', 'M001', 'W01',
     '김행복', '2208112345', '02-732-1001', '010-2001-1001', '서울특별시 종로구 종로 101', '02', 350000,
     '20241220', '20190301', '박점장', 'K1001', 'N001', '오전 배송', '', 'N', 'N'),
    ('XMS01', 'C0002', '한강식당', '한강식당', '1', 'N001', 'S01', 'user01', '홍길동', 'A01', '', 'M002', 'W01',
     '이한강', '1058123456', '02-715-2002', '010-2002-2002', '서울특별시 마포구 마포대로 22', '02', 1250000,
     '20241218', '20200515', '이한강', 'K1002', 'N001', '', '공병 회수 필수', 'N', 'Y'),
    ('XMS01', 'C0003', '(주)대한유통', '대한유통', '1', 'N001', 'S01', 'user01', '홍길동', 'A02', '', 'M003', 'W01',
     '최대한', '1248134567', '031-234-3003', '010-2003-3003', '경기도 수원시 팔달구 중부대로 33', '01', 0,
     '20241210', '20180110', '정과장', 'K1003', 'N001', '', '', 'Y', 'N'),
    ('XMS01', 'C0004', '골목포차', '골목포차', '1', 'N001', 'S02', 'user02', '김철수', 'A03', '', 'M004', 'W02',
     '윤골목', '2118145678', '02-557-4004', '010-2004-4004', '서울특별시 강남구 선릉로 44', '02', 87000,
     '20241222', '20210901', '윤골목', 'K1004', 'N001', '', '', 'N', 'N'),
    ('XMS01', 'C0005', '새벽슈퍼', '새벽슈퍼', '1', 'N001', 'S02', 'user02', '김철수', 'A03', '', 'M005', 'W02',
     '조새벽', '2148156789', '02-588-5005', '010-2005-5005', '서울특별시 서초구 반포대로 55', '02', 0,
     '', '20220401', '조새벽', 'K1005', 'N001', '', '', 'N', 'N'),
    ('XMS01', 'C0006', '폐업주점', '폐업주점', '2', 'N001', 'S02', 'user02', '김철수', 'A02', '20240630', 'M006', 'W02',
     '문폐업', '1208167890', '02-336-6006', '010-2006-6006', '서울특별시 마포구 양화로 66', '02', 420000,
     '20240628', '20170705', '문폐업', 'K1006', 'N001', '거래중지', '', 'N', 'N');


-- area: rfid
-- goods that carry RFID tags: the ERP item and the goods codes (PC) on its box and bottle tags; rfidout_s01 /
-- rfidreturn_s01 answer from the stored sales (area "reports") of these items.
CREATE TABLE RFID_ITEM (DB_UID VARCHAR(20), ITM_CD VARCHAR(20), NTS_BOX_ITM_CD VARCHAR(10), NTS_BOTL_ITM_CD VARCHAR(10),
    PRIMARY KEY (DB_UID, ITM_CD));
INSERT INTO RFID_ITEM VALUES ('XMS01', 'I101', '22345', '12345'), ('XMS01', 'I102', '22346', '12346');

-- RFID server (server/ErpRfid.java, /OIS/*.jsp): businesses, certified terminals, goods master.
CREATE TABLE RFID_BIZ (WR VARCHAR(10) PRIMARY KEY, WN VARCHAR(100), BN VARCHAR(50), TP VARCHAR(20), CC VARCHAR(20));
INSERT INTO RFID_BIZ VALUES
    ('1234567890', '(주)한빛주류', '이대표', '02-1234-5678', '8801234'),
    ('2208112345', '행복마트 종로점', '김행복', '02-732-1001', ''),
    ('1058123456', '한강식당', '이한강', '02-715-2002', '');
CREATE TABLE RFID_TERMINAL (TI VARCHAR(10) PRIMARY KEY, WR VARCHAR(10), TA VARCHAR(16), TG VARCHAR(1), CERT_AT TIMESTAMP);
-- goods: PT 1 = bottle, 2 = box; UP = the box code a bottle belongs to; a 6-digit PC carries an indicator digit
CREATE TABLE RFID_GOODS (
    PC VARCHAR(6) PRIMARY KEY, CC VARCHAR(20), PT VARCHAR(1), GN VARCHAR(100), UC VARCHAR(20), UP VARCHAR(6),
    GQ VARCHAR(20), US VARCHAR(20), PO VARCHAR(10), SORT_NO INT);
INSERT INTO RFID_GOODS VALUES
    ('12345', '8801234', '1', '참이슬 후레쉬 360ml', '8801234', '22345', '360', 'ml', '16.5', 1),
    ('22345', '8801234', '2', '참이슬 후레쉬 360ml BOX', '8801234', '22345', '20', '병', '16.5', 2),
    ('012346', '8801234', '1', '카스 후레쉬 500ml', '8801234', '22346', '500', 'ml', '4.5', 3),
    ('22346', '8801234', '2', '카스 후레쉬 500ml BOX', '8801234', '22346', '20', '병', '4.5', 4);

-- area: bank
-- Payment terminals (server/ErpBank.java, da992t0_s01/_s02) and which phones may use them.
-- VAN_TYP BB = VAN (BN_Bank), KFTC = bank network (TERM_SN = the PB number without "PB"), BBCD = PG credit.
-- PAY_TYP: 0 = one pay kind (no merchant choice), 1 = ok, 2 = ok/cash, 3 = ok/credit, 4 = ok/cash/credit.
CREATE TABLE BANK_TERMINAL (
    DB_UID VARCHAR(20), NODE_CODE VARCHAR(10), VAN_TYP VARCHAR(4), BUSINESS_NO VARCHAR(10), TERM_SN VARCHAR(20),
    SYSTEM_ID VARCHAR(4), PAY_TYP VARCHAR(1), BANK_CD VARCHAR(4), BANK_NAME VARCHAR(50), MXID VARCHAR(20),
    PWD VARCHAR(10), SORT_NO INT, PRIMARY KEY (DB_UID, BUSINESS_NO, TERM_SN));
INSERT INTO BANK_TERMINAL VALUES
    ('XMS01', 'N001', 'BB', '1234567890', 'BV00000001', 'BK05', '0', '', '', '', '', 1),
    ('XMS01', 'N001', 'KFTC', '1234567890', '00000001', '', '1', '11', '농협은행', '002345678901', '1234', 2),
    ('XMS01', 'N001', 'BBCD', '1234567890', 'PG00000001', '', '0', '', '', '', '', 3),
    ('XMS01', 'N001', 'BB', '1234567890', 'BV00000002', 'BK05', '0', '', '', '', '', 4);
-- phone <-> terminal: AUTH_YN Y = this phone may use the terminal (da992t0_s02); a listed terminal with
-- AUTH_YN N is shown (da992t0_s01) but refused at registration and every payment.
CREATE TABLE BANK_TERMINAL_PHONE (
    DB_UID VARCHAR(20), BUSINESS_NO VARCHAR(10), TERM_SN VARCHAR(20), MOBL_PHONE VARCHAR(20), AUTH_YN VARCHAR(1),
    PRIMARY KEY (DB_UID, BUSINESS_NO, TERM_SN, MOBL_PHONE));
INSERT INTO BANK_TERMINAL_PHONE VALUES
    ('XMS01', '1234567890', 'BV00000001', '01012345678', 'Y'),
    ('XMS01', '1234567890', '00000001', '01012345678', 'Y'),
    ('XMS01', '1234567890', 'PG00000001', '01012345678', 'Y'),
    ('XMS01', '1234567890', 'BV00000002', '01012345678', 'N'),
    ('XMS01', '1234567890', 'BV00000001', '01098765432', 'Y');


-- area: reports
-- Items, sales, container retrievals, deposit slips and opening balances: what the reports compute from
-- (server/ErpReports.java: da251t0i11_s01, da251t0i12_s01, da251t0i13_s01, dailyreport_s01, da121t0i02_s01).
-- The sale entry and deposit screens write the same tables. Dates are yyyyMMdd; the seeded days are today and
-- the three days before (relative to the server's date). Customers: area "customers"; reps: area "base".

-- item master: prices per bottle in three tiers (D 단/캔, U 유리, H 업소용; 0 = tier not sold), deposits per box
-- (crate) and per bottle, stock in bottles; CUST_NM = supplier; DRK_KND_NM "" = not liquor (goods)
CREATE TABLE ITEM (
    DB_UID VARCHAR(20), ITM_CD VARCHAR(20), BAR_CD VARCHAR(20), ITM_NM VARCHAR(100), ITM_ABB_NM VARCHAR(50),
    STND VARCHAR(50), UZ_FG_NM VARCHAR(20), OBTIN_QTY INT, CUST_NM VARCHAR(100), SAL_CLSS_TYP_NM VARCHAR(50),
    ITM_CLSS_TYP_NM VARCHAR(50), DRK_KND_NM VARCHAR(50), D_UTPRI BIGINT DEFAULT 0, D_VAT BIGINT DEFAULT 0,
    U_UTPRI BIGINT DEFAULT 0, U_VAT BIGINT DEFAULT 0, H_UTPRI BIGINT DEFAULT 0, H_VAT BIGINT DEFAULT 0,
    BOX_GRNT BIGINT DEFAULT 0, BOTL_GRNT BIGINT DEFAULT 0, STOCK_BOTL_QTY INT DEFAULT 0, PRIMARY KEY (DB_UID, ITM_CD));
INSERT INTO ITEM VALUES
    ('XMS01', 'I101', '8801048101012', '참이슬 후레쉬 360ml', '참이슬', '360ml*20', '업소용', 20, '하이트진로(주)', '소주', '주류', '소주',
     0, 0, 1150, 115, 1200, 120, 3000, 100, 2460),
    ('XMS01', 'I102', '8801021102013', '카스 후레쉬 500ml', '카스', '500ml*20', '업소용', 20, '오비맥주(주)', '맥주', '주류', '맥주',
     0, 0, 1450, 145, 1500, 150, 3000, 130, 1880),
    ('XMS01', 'I103', '8801128103014', '처음처럼 360ml', '처음처럼', '360ml*20', '업소용', 20, '롯데칠성음료(주)', '소주', '주류', '소주',
     0, 0, 1130, 113, 1180, 118, 3000, 100, 1200),
    ('XMS01', 'I104', '8801048104015', '테라 500ml', '테라', '500ml*20', '업소용', 20, '하이트진로(주)', '맥주', '주류', '맥주',
     0, 0, 1430, 143, 1480, 148, 3000, 130, 960),
    ('XMS01', 'I105', '8801021105016', '카스 캔 355ml', '카스캔', '355ml*24', '가정용', 24, '오비맥주(주)', '맥주', '주류', '맥주',
     1100, 110, 0, 0, 0, 0, 0, 0, 720),
    ('XMS01', 'I106', '8801048106017', '참이슬 오리지널 360ml', '참이슬오리', '360ml*20', '업소용', 20, '하이트진로(주)', '소주', '주류', '소주',
     0, 0, 1150, 115, 1200, 120, 3000, 100, 600),
    ('XMS01', 'I107', '8801048107018', '진로이즈백 360ml', '진로', '360ml*20', '업소용', 20, '하이트진로(주)', '소주', '주류', '소주',
     0, 0, 1160, 116, 1210, 121, 3000, 100, 800),
    ('XMS01', 'I108', '8801128108019', '클라우드 500ml', '클라우드', '500ml*20', '업소용', 20, '롯데칠성음료(주)', '맥주', '주류', '맥주',
     0, 0, 1440, 144, 1490, 149, 3000, 130, 400),
    ('XMS01', 'I109', '8801100109010', '국순당 생막걸리 750ml', '막걸리', '750ml*20', '가정용', 20, '(주)국순당', '탁주', '주류', '탁주',
     900, 90, 0, 0, 0, 0, 0, 0, 300),
    ('XMS01', 'I110', '8801094110011', '제주삼다수 2L', '삼다수', '2L*6', '가정용', 6, '(주)광동제약', '음료', '상품', '',
     800, 80, 0, 0, 0, 0, 0, 0, 540),
    ('XMS01', 'I111', '8801094111012', '코카콜라 1.5L', '콜라', '1.5L*12', '가정용', 12, 'LG생활건강(주)', '음료', '상품', '',
     1500, 150, 0, 0, 0, 0, 0, 0, 240),
    ('XMS01', 'I112', '8801155112013', '한라산 21 360ml', '한라산', '360ml*20', '업소용', 20, '(주)한라산', '소주', '주류', '소주',
     0, 0, 1250, 125, 1300, 130, 3000, 100, 0);

-- purchases (receipts from suppliers), only what the item lookup reads (last purchase date)
CREATE TABLE PRCH_DTL (
    DB_UID VARCHAR(20), PRCH_DT VARCHAR(8), PRCH_NO VARCHAR(20), SEQ INT, ITM_CD VARCHAR(20), BOX_QTY INT DEFAULT 0,
    BOTL_QTY INT DEFAULT 0, PRIMARY KEY (DB_UID, PRCH_NO, SEQ));
INSERT INTO PRCH_DTL SELECT 'XMS01', FORMATDATETIME(DATEADD('DAY', -V.D, CURRENT_DATE), 'yyyyMMdd'),
    'P' || FORMATDATETIME(DATEADD('DAY', -V.D, CURRENT_DATE), 'yyyyMMdd') || '-001', V.SEQ, V.ITM_CD, V.BOX, 0
    FROM (VALUES (10, 1, 'I101', 100), (10, 2, 'I102', 80), (10, 3, 'I103', 60), (10, 4, 'I104', 50), (6, 1, 'I101', 30),
                 (6, 2, 'I105', 30), (6, 3, 'I110', 90), (6, 4, 'I111', 20), (6, 5, 'I109', 15)) AS V(D, SEQ, ITM_CD, BOX);

-- sale slips: SAL_TYP 10 = sale, 11 = smart-order (GJ) delivery; SAL_CHRG_CD = the rep who sold
CREATE TABLE SALE_MST (
    DB_UID VARCHAR(20), SAL_NO VARCHAR(20), SAL_DT VARCHAR(8), SAL_TYP VARCHAR(2) DEFAULT '10', CUST_CD VARCHAR(10),
    SAL_CHRG_CD VARCHAR(10), NODE_CODE VARCHAR(10), CAR_CD VARCHAR(10), WH_CD VARCHAR(10), DLIVY_STAT VARCHAR(1) DEFAULT '',
    PRIMARY KEY (DB_UID, SAL_NO));
-- sale lines: returns carry negative quantities and amounts; TOT = SUPP + VAT + BOX_GRNT + BOTL_GRNT
CREATE TABLE SALE_DTL (
    DB_UID VARCHAR(20), SAL_NO VARCHAR(20), SEQ INT, ITM_CD VARCHAR(20), BOX_QTY INT DEFAULT 0, BOTL_QTY INT DEFAULT 0,
    SUPP_AMT BIGINT DEFAULT 0, VAT_AMT BIGINT DEFAULT 0, BOX_GRNT_AMT BIGINT DEFAULT 0, BOTL_GRNT_AMT BIGINT DEFAULT 0,
    ORD_DT VARCHAR(8) DEFAULT '', ORD_NO VARCHAR(30) DEFAULT '', PRIMARY KEY (DB_UID, SAL_NO, SEQ));
-- seeded slips: D = days before today, N = slip of that day
INSERT INTO SALE_MST (DB_UID, SAL_NO, SAL_DT, SAL_TYP, CUST_CD, SAL_CHRG_CD, NODE_CODE, CAR_CD, WH_CD, DLIVY_STAT)
    SELECT 'XMS01', 'S' || FORMATDATETIME(DATEADD('DAY', -V.D, CURRENT_DATE), 'yyyyMMdd') || '-' || V.N,
    FORMATDATETIME(DATEADD('DAY', -V.D, CURRENT_DATE), 'yyyyMMdd'), V.TYP, V.CUST_CD, V.REP, 'N001', V.CAR, V.WH, V.DLIVY
    FROM (VALUES (0, '001', '10', 'C0001', 'S01', 'C01', 'W01', ''), (0, '002', '10', 'C0002', 'S01', 'C01', 'W01', ''),
                 (0, '003', '11', 'C0003', 'S01', 'C01', 'W01', '2'), (0, '004', '10', 'C0004', 'S02', 'C02', 'W02', ''),
                 (1, '001', '10', 'C0001', 'S01', 'C01', 'W01', ''), (1, '002', '10', 'C0002', 'S01', 'C01', 'W01', ''),
                 (1, '003', '10', 'C0005', 'S02', 'C02', 'W02', ''), (2, '001', '10', 'C0003', 'S01', 'C01', 'W01', ''),
                 (2, '002', '10', 'C0004', 'S02', 'C02', 'W02', ''), (3, '001', '10', 'C0002', 'S01', 'C01', 'W01', ''))
    AS V(D, N, TYP, CUST_CD, REP, CAR, WH, DLIVY);
-- amounts from the item's H (업소용) tier, or D where the item has no H price; deposits per box and per bottle
INSERT INTO SALE_DTL (DB_UID, SAL_NO, SEQ, ITM_CD, BOX_QTY, BOTL_QTY, SUPP_AMT, VAT_AMT, BOX_GRNT_AMT, BOTL_GRNT_AMT)
    SELECT 'XMS01', 'S' || FORMATDATETIME(DATEADD('DAY', -V.D, CURRENT_DATE), 'yyyyMMdd') || '-' || V.N, V.SEQ, V.ITM_CD,
    V.BOX, V.BOTL, (V.BOX * I.OBTIN_QTY + V.BOTL) * CASE WHEN I.H_UTPRI > 0 THEN I.H_UTPRI ELSE I.D_UTPRI END,
    (V.BOX * I.OBTIN_QTY + V.BOTL) * CASE WHEN I.H_UTPRI > 0 THEN I.H_VAT ELSE I.D_VAT END,
    V.BOX * I.BOX_GRNT, (V.BOX * I.OBTIN_QTY + V.BOTL) * I.BOTL_GRNT
    FROM (VALUES (0, '001', 1, 'I101', 3, 6), (0, '001', 2, 'I102', 2, 0), (0, '001', 3, 'I110', 2, 0),
                 (0, '002', 1, 'I101', 2, 0), (0, '002', 2, 'I103', 1, 0), (0, '002', 3, 'I102', -1, 0),
                 (0, '003', 1, 'I102', 5, 0),
                 (0, '004', 1, 'I104', 1, 0), (0, '004', 2, 'I105', 2, 0),
                 (1, '001', 1, 'I101', 2, 0), (1, '001', 2, 'I106', 1, 10),
                 (1, '002', 1, 'I102', 3, 0), (1, '002', 2, 'I111', 1, 0),
                 (1, '003', 1, 'I107', 1, 0), (1, '003', 2, 'I109', 1, 0),
                 (2, '001', 1, 'I104', 4, 0), (2, '001', 2, 'I108', 2, 0),
                 (2, '002', 1, 'I101', 1, 0),
                 (3, '001', 1, 'I103', 2, 0), (3, '001', 2, 'I102', 2, 0)) AS V(D, N, SEQ, ITM_CD, BOX, BOTL)
    JOIN ITEM I ON I.DB_UID = 'XMS01' AND I.ITM_CD = V.ITM_CD;

-- container/bottle retrievals (용공 회수): TOT_AMT = GRNT_AMT + EMPTY_BOTL_GRNT_AMT - FEE_AMT is what is owed back
CREATE TABLE LEND_ITEM (DB_UID VARCHAR(20), LEND_ITM_CD VARCHAR(20), LEND_ITM_NM VARCHAR(100), GRNT BIGINT,
    BOTL_GRNT BIGINT, PRIMARY KEY (DB_UID, LEND_ITM_CD));
INSERT INTO LEND_ITEM VALUES ('XMS01', 'L01', '소주 플라스틱상자', 3000, 100), ('XMS01', 'L02', '맥주 플라스틱상자', 3000, 130);
CREATE TABLE RETRV_MST (
    DB_UID VARCHAR(20), RETRV_NO VARCHAR(20), RETRV_DT VARCHAR(8), CUST_CD VARCHAR(10), SAL_CHRG_CD VARCHAR(10),
    NODE_CODE VARCHAR(10), PRIMARY KEY (DB_UID, RETRV_NO));
CREATE TABLE RETRV_DTL (
    DB_UID VARCHAR(20), RETRV_NO VARCHAR(20), SEQ INT, LEND_ITM_CD VARCHAR(20), FULL_VES_QTY INT DEFAULT 0,
    EMPTY_VES_QTY INT DEFAULT 0, EMPTY_BOT_QTY INT DEFAULT 0, GRNT_AMT BIGINT DEFAULT 0, EMPTY_BOTL_GRNT_AMT BIGINT DEFAULT 0,
    FEE_AMT BIGINT DEFAULT 0, TOT_AMT BIGINT DEFAULT 0, PRIMARY KEY (DB_UID, RETRV_NO, SEQ));
INSERT INTO RETRV_MST SELECT 'XMS01', 'R' || FORMATDATETIME(DATEADD('DAY', -V.D, CURRENT_DATE), 'yyyyMMdd') || '-' || V.N,
    FORMATDATETIME(DATEADD('DAY', -V.D, CURRENT_DATE), 'yyyyMMdd'), V.CUST_CD, V.REP, 'N001'
    FROM (VALUES (0, '001', 'C0001', 'S01'), (1, '001', 'C0004', 'S02'), (2, '001', 'C0002', 'S01')) AS V(D, N, CUST_CD, REP);
INSERT INTO RETRV_DTL SELECT 'XMS01', 'R' || FORMATDATETIME(DATEADD('DAY', -V.D, CURRENT_DATE), 'yyyyMMdd') || '-' || V.N,
    V.SEQ, V.LEND, V.FULLQ, V.EMPTY, V.BOT, (V.FULLQ + V.EMPTY) * L.GRNT, V.BOT * L.BOTL_GRNT, 0,
    (V.FULLQ + V.EMPTY) * L.GRNT + V.BOT * L.BOTL_GRNT
    FROM (VALUES (0, '001', 1, 'L01', 2, 0, 40), (0, '001', 2, 'L02', 0, 1, 0), (1, '001', 1, 'L02', 1, 0, 20),
                 (2, '001', 1, 'L01', 3, 0, 60)) AS V(D, N, SEQ, LEND, FULLQ, EMPTY, BOT)
    JOIN LEND_ITEM L ON L.DB_UID = 'XMS01' AND L.LEND_ITM_CD = V.LEND;

-- deposit slips (입금전표): one line per account (ACCT_FG / CRDT_FG of SLIP_ACCOUNT, area "base")
CREATE TABLE SLIP_MST (
    DB_UID VARCHAR(20), SLIP_NO VARCHAR(20), SLIP_DT VARCHAR(8), CUST_CD VARCHAR(10), SAL_CHRG_CD VARCHAR(10),
    NODE_CODE VARCHAR(10), SAL_DT VARCHAR(8) DEFAULT '', SAL_NO VARCHAR(20) DEFAULT '', RETRV_DT VARCHAR(8) DEFAULT '',
    RETRV_NO VARCHAR(20) DEFAULT '', PRIMARY KEY (DB_UID, SLIP_NO));
CREATE TABLE SLIP_DTL (
    DB_UID VARCHAR(20), SLIP_NO VARCHAR(20), SEQ INT, CRDT_FG VARCHAR(2), ACCT_FG VARCHAR(4), AMT BIGINT DEFAULT 0,
    DESCR VARCHAR(200) DEFAULT '', BANK_PROC_NO VARCHAR(30) DEFAULT '', PRIMARY KEY (DB_UID, SLIP_NO, SEQ));
INSERT INTO SLIP_MST (DB_UID, SLIP_NO, SLIP_DT, CUST_CD, SAL_CHRG_CD, NODE_CODE, SAL_DT, SAL_NO)
    SELECT 'XMS01', 'D' || FORMATDATETIME(DATEADD('DAY', -V.D, CURRENT_DATE), 'yyyyMMdd') || '-' || V.N,
    FORMATDATETIME(DATEADD('DAY', -V.D, CURRENT_DATE), 'yyyyMMdd'), V.CUST_CD, V.REP, 'N001',
    CASE WHEN V.SAL = '' THEN '' ELSE FORMATDATETIME(DATEADD('DAY', -V.D, CURRENT_DATE), 'yyyyMMdd') END,
    CASE WHEN V.SAL = '' THEN '' ELSE 'S' || FORMATDATETIME(DATEADD('DAY', -V.D, CURRENT_DATE), 'yyyyMMdd') || '-' || V.SAL END
    FROM (VALUES (0, '001', 'C0001', 'S01', '001'), (0, '002', 'C0002', 'S01', '002'), (0, '003', 'C0004', 'S02', '004'),
                 (1, '001', 'C0001', 'S01', '001'), (1, '002', 'C0002', 'S01', '002'), (1, '003', 'C0005', 'S02', '003'),
                 (2, '001', 'C0004', 'S02', '002'), (3, '001', 'C0002', 'S01', '001')) AS V(D, N, CUST_CD, REP, SAL);
INSERT INTO SLIP_DTL (DB_UID, SLIP_NO, SEQ, CRDT_FG, ACCT_FG, AMT)
    SELECT 'XMS01', 'D' || FORMATDATETIME(DATEADD('DAY', -V.D, CURRENT_DATE), 'yyyyMMdd') || '-' || V.N, V.SEQ, V.CRDT,
    V.ACCT, V.AMT
    FROM (VALUES (0, '001', 1, 'A', '10', 100000), (0, '001', 2, 'A', '12', 80000),
                 (0, '002', 1, 'A', '13', 150000),
                 (0, '003', 1, 'A', '10', 50000), (0, '003', 2, 'B', '52', 3000),
                 (1, '001', 1, 'A', '10', 120000), (1, '002', 1, 'A', '11', 90000), (1, '003', 1, 'A', '10', 30000),
                 (2, '001', 1, 'A', '10', 150000), (3, '001', 1, 'A', '12', 100000)) AS V(D, N, SEQ, CRDT, ACCT, AMT);

-- receivable balances: A = goods, B = containers/bottles, as of the start of BASE_DT (before every seeded move).
-- Seeded so that the balance after today equals CUSTOMER.BAL (area "customers").
CREATE TABLE CUST_BAL_BASE (
    DB_UID VARCHAR(20), CUST_CD VARCHAR(10), BASE_DT VARCHAR(8), A_BAL BIGINT DEFAULT 0, B_BAL BIGINT DEFAULT 0,
    PRIMARY KEY (DB_UID, CUST_CD));
INSERT INTO CUST_BAL_BASE SELECT C.DB_UID, C.CUST_CD, FORMATDATETIME(DATEADD('DAY', -30, CURRENT_DATE), 'yyyyMMdd'),
    C.BAL - CASE WHEN C.BAL >= 30000 THEN 30000 ELSE 0 END - COALESCE((SELECT SUM(D.SUPP_AMT + D.VAT_AMT) FROM SALE_MST M JOIN SALE_DTL D
        ON D.DB_UID = M.DB_UID AND D.SAL_NO = M.SAL_NO WHERE M.DB_UID = C.DB_UID AND M.CUST_CD = C.CUST_CD), 0)
      + COALESCE((SELECT SUM(D.AMT) FROM SLIP_MST M JOIN SLIP_DTL D ON D.DB_UID = M.DB_UID AND D.SLIP_NO = M.SLIP_NO
        WHERE M.DB_UID = C.DB_UID AND M.CUST_CD = C.CUST_CD AND D.CRDT_FG = 'A'), 0),
    CASE WHEN C.BAL >= 30000 THEN 30000 ELSE 0 END - COALESCE((SELECT SUM(D.BOX_GRNT_AMT + D.BOTL_GRNT_AMT) FROM SALE_MST M JOIN SALE_DTL D
        ON D.DB_UID = M.DB_UID AND D.SAL_NO = M.SAL_NO WHERE M.DB_UID = C.DB_UID AND M.CUST_CD = C.CUST_CD), 0)
      + COALESCE((SELECT SUM(D.TOT_AMT) FROM RETRV_MST M JOIN RETRV_DTL D ON D.DB_UID = M.DB_UID AND D.RETRV_NO = M.RETRV_NO
        WHERE M.DB_UID = C.DB_UID AND M.CUST_CD = C.CUST_CD), 0)
      + COALESCE((SELECT SUM(D.AMT) FROM SLIP_MST M JOIN SLIP_DTL D ON D.DB_UID = M.DB_UID AND D.SLIP_NO = M.SLIP_NO
        WHERE M.DB_UID = C.DB_UID AND M.CUST_CD = C.CUST_CD AND D.CRDT_FG <> 'A'), 0)
    FROM CUSTOMER C;


-- area: slips
-- Day's slip list, invoice and getju delivery (server/ErpSlips.java: da251t0i01_s01, da251t0r01_s01,
-- da251t0r01_u01, da251t0e02_s01, updGjDeli). Reuses the sales, retrievals, deposit slips and balances of
-- area "reports"; adds the getju sale that matches the SO orders of area "rest" (GJ0001: I001, I002;
-- GJ0002: I001, ordered today), the items it sells, the delivered order lines and the print log.

-- getju items (the SO server's item codes)
INSERT INTO ITEM (DB_UID, ITM_CD, BAR_CD, ITM_NM, ITM_ABB_NM, STND, UZ_FG_NM, OBTIN_QTY, CUST_NM, SAL_CLSS_TYP_NM,
    ITM_CLSS_TYP_NM, DRK_KND_NM, D_UTPRI, D_VAT, U_UTPRI, U_VAT, H_UTPRI, H_VAT, BOX_GRNT, BOTL_GRNT, STOCK_BOTL_QTY) VALUES
    ('XMS01', 'I001', '8801048001018', '겟주 참이슬 360ml', '겟주참이슬', '360ml*20', '업소용', 20, '하이트진로(주)', '소주', '주류', '소주',
     0, 0, 1150, 115, 1200, 120, 3000, 100, 400),
    ('XMS01', 'I002', '8801021002019', '겟주 카스 500ml', '겟주카스', '500ml*20', '업소용', 20, '오비맥주(주)', '맥주', '주류', '맥주',
     0, 0, 1450, 145, 1500, 150, 3000, 130, 400);

-- today's getju sale (SAL_TYP 11) of (주)대한유통, delivered by rep S02 (so the S01 reports of area "reports"
-- keep their figures): not yet delivered; one line per ordered item
INSERT INTO SALE_MST (DB_UID, SAL_NO, SAL_DT, SAL_TYP, CUST_CD, SAL_CHRG_CD, NODE_CODE, CAR_CD, WH_CD, DLIVY_STAT)
    VALUES ('XMS01', 'S' || FORMATDATETIME(CURRENT_DATE, 'yyyyMMdd') || '-011', FORMATDATETIME(CURRENT_DATE, 'yyyyMMdd'),
    '11', 'C0003', 'S02', 'N001', 'C02', 'W02', '1');
INSERT INTO SALE_DTL (DB_UID, SAL_NO, SEQ, ITM_CD, BOX_QTY, BOTL_QTY, SUPP_AMT, VAT_AMT, BOX_GRNT_AMT, BOTL_GRNT_AMT, ORD_DT, ORD_NO)
    SELECT 'XMS01', 'S' || FORMATDATETIME(CURRENT_DATE, 'yyyyMMdd') || '-011', V.SEQ, V.ITM_CD, V.BOX, 0,
    V.BOX * I.OBTIN_QTY * I.H_UTPRI, V.BOX * I.OBTIN_QTY * I.H_VAT, V.BOX * I.BOX_GRNT, V.BOX * I.OBTIN_QTY * I.BOTL_GRNT,
    FORMATDATETIME(CURRENT_DATE, 'yyyyMMdd'), V.ORD_NO
    FROM (VALUES (1, 'I001', 2, 'GJ0001'), (2, 'I002', 1, 'GJ0001'), (3, 'I001', 1, 'GJ0002')) AS V(SEQ, ITM_CD, BOX, ORD_NO)
    JOIN ITEM I ON I.DB_UID = 'XMS01' AND I.ITM_CD = V.ITM_CD;
-- the opening balance takes the getju sale back out, so the balance after today stays CUSTOMER.BAL
UPDATE CUST_BAL_BASE B SET
    A_BAL = A_BAL - (SELECT SUM(D.SUPP_AMT + D.VAT_AMT) FROM SALE_DTL D WHERE D.DB_UID = B.DB_UID
        AND D.SAL_NO = 'S' || FORMATDATETIME(CURRENT_DATE, 'yyyyMMdd') || '-011'),
    B_BAL = B_BAL - (SELECT SUM(D.BOX_GRNT_AMT + D.BOTL_GRNT_AMT) FROM SALE_DTL D WHERE D.DB_UID = B.DB_UID
        AND D.SAL_NO = 'S' || FORMATDATETIME(CURRENT_DATE, 'yyyyMMdd') || '-011')
    WHERE B.DB_UID = 'XMS01' AND B.CUST_CD = 'C0003';

-- getju order lines confirmed delivered (updGjDeli): a sale line with ORD_DT/ORD_NO/ITM_CD here shows
-- DLIVY_STAT "2"; the sale's SALE_MST.DLIVY_STAT becomes "2" once all its lines are here
CREATE TABLE GJ_DELI (
    DB_UID VARCHAR(20), CUST_CD VARCHAR(10), ORD_DT VARCHAR(8), ORD_NO VARCHAR(30), ITM_CD VARCHAR(20),
    USER_ID VARCHAR(20), DELI_AT TIMESTAMP, PRIMARY KEY (DB_UID, CUST_CD, ORD_DT, ORD_NO, ITM_CD));

-- invoice prints (da251t0r01_u01): one row per print run; the day's list shows the printed icon
CREATE SEQUENCE PRINT_LOG_SEQ START WITH 1;
CREATE TABLE PRINT_LOG (
    LOG_ID BIGINT PRIMARY KEY, DB_UID VARCHAR(20), SAL_DT VARCHAR(8), SAL_NO VARCHAR(20), CUST_CD VARCHAR(10),
    USER_ID VARCHAR(20), PRINTED_AT TIMESTAMP);


-- area: sales
-- Deposit slip entry, sale entry and retrieval entry (server/ErpSales.java: da311t0e01_s01/_s02/_i01/_d01,
-- da251t0e01_s01/_s02/_i01/_d01, da477t0e01_s02/_i01/_d01). Writes the sales, retrievals and deposit slips of
-- area "reports"; adds the bank-card approval kept with a slip's card line (ACCT_FG 11).
CREATE TABLE SLIP_CARD (
    DB_UID VARCHAR(20), SLIP_NO VARCHAR(20), ACCT_FG VARCHAR(4), BANK_PROC_NO VARCHAR(30), TERM_ID VARCHAR(20),
    JOB_FG VARCHAR(2), CARD_SUPP_AMT BIGINT DEFAULT 0, CARD_VAT_AMT BIGINT DEFAULT 0, CARD_FEE_AMT BIGINT DEFAULT 0,
    GRNT_AMT BIGINT DEFAULT 0, RETRV_AMT BIGINT DEFAULT 0, CARD_TOT_AMT BIGINT DEFAULT 0, CUST_NM VARCHAR(100),
    BIZR_REG_NO VARCHAR(20), PRIMARY KEY (DB_UID, SLIP_NO, ACCT_FG));
