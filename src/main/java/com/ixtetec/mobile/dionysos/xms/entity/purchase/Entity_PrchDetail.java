/*
 * Holds one purchase request line as a mutable bean of string codes and names, int and long
 * quantities, double unit prices and long money amounts. A new object can start empty, copy
 * another line field by field, or be seeded from an Entity_StockOut item with a node code and
 * request date. Every other value arrives through the setters. The class never computes a value
 * from the others: totals, guarantee sums and quantities whose field comments give formulas are
 * stored exactly as set, so whoever fills the object must keep them consistent.
 */
package com.ixtetec.mobile.dionysos.xms.entity.purchase;

import com.ixtetec.mobile.dionysos.xms.entity.liqord.Entity_StockOut;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaNumberUtil;

/**
 * 구매요청 상세데이터 
 * 기본 구매요청 데이터 구조 
 */
public class Entity_PrchDetail {
	
	private String NODE_CODE;					//		사업장코드
	private String NODE_NAME;					//		사업장명
	private String PRCH_LEND_FG;				//		구매대여구분
	private String REQ_DT;						//		청구일자
	private String DUE_REQ_DT;					//		납품요청일자
	private String CUST_CD;						//		거래처코드
	private String CUST_NM;						//		거래처명
	private String BIZ_NO;						//		사업자등록번호
	private String REQ_NO;						//		청구번호
	private int REQ_SEQNO;						//		청구순번
	private String ITM_CD;						//		품목코드
	private String ITM_NM;						//		품목명
	private String STND;						//		규격
	private String UT;							//		단위
	private String UT_NM;						//		단위명
	private String UZ_FG;						//		품목용도구분코드
	private String UZ_FG_NM;					//		품목용도구분코드명
	/**
	 * Box, bottle, stock and OBTIN quantities are int, while the CREAT_, PRCH_ and SUPLE_
	 * quantities further down are long, so moving a value from a long field into one of these
	 * needs a narrowing cast.
	 */
	private int BOX_QTY;						//		BOX수량
	private int BOTL_QTY;						//		병수량
	private int STOCK_QTY;						//		재고수량
	private int OBTIN_QTY;						//		입수량
	/**
	 * Unit prices are double but every money amount below is long, so any rounding from price
	 * times quantity into an amount happens outside this class.
	 */
	private double BOX_UTPRI;					//		BOX단가
	private double BOX_VAT_UTPRI;				//		BOX부가세단가
	private double BOTL_UTPRI;					//		병단가
	private double BOTL_VAT_UTPRI;				//		병부가세단가
	private long SUPP_AMT;						//		공급가액
	private long VAT_AMT;						//		부가세액
	/**
	 * Stored as set; changing SUPP_AMT or VAT_AMT later does not update it.
	 */
	private long SUM_AMT;						//		총금액(SUPP_AMT + VAT_AMT)
	private long VES_GRNT_AMT;					//		도매용기보증금액
	private long EMPTY_BOT_GRNT_AMT;			// 		공병보증금액 
	private long GRNT_AMT;						//		보증총금액 (VES_GRNT_AMT+EMPTY_BOT_GRNT_AMT)
	/**
	 * This class never computes it; whoever sets it must apply the rule in the field comment, e.g.
	 * GRNT_AMT 5000 and SUM_AMT 3000 give 2000, while SUM_AMT 6000 gives 0.
	 */
	private long RETRV_AMT;						//		회수금액(GRNT_AMT - SUM_AMT > 0) ? GRNT_AMT - SUM_AMT : 0
	private long TOT_AMT;						//		총합계금액(SUM_AMT+GRNT_AMT)
	private String DESCR;						//		비고
	private String PRCH_CREAT_DTTM;				//		구매처리일시
	private long CREAT_BOX_QTY;					//		처리BOX수량 
	private long CREAT_BOTL_QTY;				//		처리병수량 
	private String REQ_CLO_YN;					//		청구마감여부
	private String ORD_DT;						//		발주일자
	private String ORD_NO;						//		발주번호
	private long PRCH_BOX_QTY;					//		구매BOX수량
	private long PRCH_BOTL_QTY;					//		구매병수량
	private long SUPLE_QTY;						//		예비수량
	/**
	 * Stored as given; no setter recomputes it from the box, bottle or SUPLE_QTY values.
	 */
	private long PRCH_QTY;						//		구매수량(BOX X #SUPLE_QTY + BOTL) : 입고가능 수량 
	private String INS_PGMM_ID;					//		등록프로그램ID
	private String INS_DTTM;					//		등록일시
	private String INS_USER_ID;					//		등록자ID
	private String MOD_DTTM;					//		수정일시
	private String MOD_USER_ID;					//		수정자ID
	private String DESCR_PRNT;					//		전송용 비고
	
	/**
	 * Constructor
	 */
	
	public Entity_PrchDetail() {
		this.NODE_CODE = "";
		this.NODE_NAME = "";
		this.PRCH_LEND_FG = "";
		this.REQ_DT = "";
		this.DUE_REQ_DT = "";
		this.CUST_CD = "";
		this.CUST_NM = "";
		this.BIZ_NO = ""; 
		this.REQ_NO = "";
		this.ITM_CD = "";
		this.ITM_NM = "";
		this.STND = "";
		this.UT = "";
		this.UT_NM = "";
		this.UZ_FG = "";
		this.UZ_FG_NM = "";
		this.DESCR = "";
		this.PRCH_CREAT_DTTM = "";
		this.REQ_CLO_YN = "";
		this.ORD_DT = ""; 
		this.ORD_NO = "";
		this.INS_PGMM_ID = "";
		this.INS_DTTM = "";
		this.INS_USER_ID = ""; 
		this.MOD_DTTM = "";
		this.MOD_USER_ID = "";
		this.DESCR_PRNT = "";
	}
	 
	/**
	 * Copies all 50 fields through the source's getters, so a field added to the class must also
	 * be added here or copies will silently drop it. The source must be non-null. Strings are
	 * shared references, which is harmless because String is immutable.
	 */
	public Entity_PrchDetail(Entity_PrchDetail data ) {
		this.NODE_CODE = "";
		this.NODE_NAME = "";
		this.PRCH_LEND_FG = "";
		this.REQ_DT = "";
		this.DUE_REQ_DT = "";
		this.CUST_CD = "";
		this.CUST_NM = "";
		this.BIZ_NO = ""; 
		this.REQ_NO = "";
		this.ITM_CD = "";
		this.ITM_NM = "";
		this.STND = "";
		this.UT = "";
		this.UT_NM = "";
		this.UZ_FG = "";
		this.UZ_FG_NM = "";
		this.DESCR = "";
		this.PRCH_CREAT_DTTM = "";
		this.REQ_CLO_YN = "";
		this.ORD_DT = ""; 
		this.ORD_NO = "";
		this.INS_PGMM_ID = "";
		this.INS_DTTM = "";
		this.INS_USER_ID = ""; 
		this.MOD_DTTM = "";
		this.MOD_USER_ID = "";
		this.DESCR_PRNT = "";
		
		// These assignments overwrite the empty-string defaults just set, so a null String in the
		// source becomes null in the copy as well.
		this.NODE_CODE =  data.getNODE_CODE();
		this.NODE_NAME =  data.getNODE_NAME();
		this.PRCH_LEND_FG =  data.getPRCH_LEND_FG();
		this.REQ_DT =  data.getREQ_DT();
		this.DUE_REQ_DT =  data.getDUE_REQ_DT();
		this.CUST_CD =  data.getCUST_CD();
		this.CUST_NM =  data.getCUST_NM();
		this.BIZ_NO =  data.getBIZ_NO(); 
		this.REQ_NO =  data.getREQ_NO();
		this.REQ_SEQNO =  data.getREQ_SEQNO();
		this.ITM_CD =  data.getITM_CD();
		this.ITM_NM =  data.getITM_NM();
		this.STND =  data.getSTND();
		this.UT =  data.getUT();
		this.UT_NM =  data.getUT_NM();
		this.UZ_FG =  data.getUZ_FG();
		this.UZ_FG_NM =  data.getUZ_FG_NM();
		this.BOX_QTY =  data.getBOX_QTY();
		this.BOTL_QTY =  data.getBOTL_QTY();
		this.STOCK_QTY = data.getSTOCK_QTY();
		this.OBTIN_QTY =  data.getOBTIN_QTY();
		this.BOX_UTPRI =  data.getBOX_UTPRI();
		this.BOX_VAT_UTPRI =  data.getBOX_VAT_UTPRI();
		this.BOTL_UTPRI =  data.getBOTL_UTPRI();
		this.BOTL_VAT_UTPRI =  data.getBOTL_VAT_UTPRI();
		this.SUPP_AMT =  data.getSUPP_AMT();
		this.VAT_AMT =  data.getVAT_AMT();
		this.SUM_AMT =  data.getSUM_AMT();
		this.VES_GRNT_AMT =  data.getVES_GRNT_AMT();
		this.EMPTY_BOT_GRNT_AMT =  data.getEMPTY_BOT_GRNT_AMT(); 
		this.GRNT_AMT =  data.getGRNT_AMT();
		this.RETRV_AMT =  data.getRETRV_AMT();
		this.TOT_AMT =  data.getTOT_AMT();
		this.DESCR =  data.getDESCR();
		this.PRCH_CREAT_DTTM =  data.getPRCH_CREAT_DTTM();
		this.CREAT_BOX_QTY =  data.getCREAT_BOX_QTY();
		this.CREAT_BOTL_QTY =  data.getCREAT_BOTL_QTY();
		this.REQ_CLO_YN =  data.getREQ_CLO_YN();
		this.ORD_DT =  data.getORD_DT(); 
		this.ORD_NO =  data.getORD_NO();
		this.PRCH_BOX_QTY =  data.getPRCH_BOX_QTY();
		this.PRCH_BOTL_QTY =  data.getPRCH_BOTL_QTY();
		this.SUPLE_QTY =  data.getSUPLE_QTY();
		this.PRCH_QTY =  data.getPRCH_QTY();
		this.INS_PGMM_ID =  data.getINS_PGMM_ID();
		this.INS_DTTM =  data.getINS_DTTM();
		this.INS_USER_ID =  data.getINS_USER_ID(); 
		this.MOD_DTTM =  data.getMOD_DTTM();
		this.MOD_USER_ID =  data.getMOD_USER_ID();
		this.DESCR_PRNT =  data.getDESCR_PRNT();
	}
	
	/**
	 * Builds a line from a stock-out item, filling only the node code, item code and name, OBTIN
	 * quantity, box and bottle quantities and both dates. Prices, amounts and the other numbers
	 * stay zero, and the remaining strings stay "". The item must be non-null. NODE_CODE is not
	 * defaulted first because it is assigned from the argument below, which may itself be null.
	 */
	public Entity_PrchDetail(Entity_StockOut item, String NODE_CODE, String REQ_DT ) {
		this.NODE_NAME = "";
		this.PRCH_LEND_FG = "";
		this.REQ_DT = "";
		this.DUE_REQ_DT = "";
		this.CUST_CD = "";
		this.CUST_NM = "";
		this.BIZ_NO = ""; 
		this.REQ_NO = "";
		this.ITM_CD = "";
		this.ITM_NM = "";
		this.STND = "";
		this.UT = "";
		this.UT_NM = "";
		this.UZ_FG = "";
		this.UZ_FG_NM = "";
		this.DESCR = "";
		this.PRCH_CREAT_DTTM = "";
		this.REQ_CLO_YN = "";
		this.ORD_DT = ""; 
		this.ORD_NO = "";
		this.INS_PGMM_ID = "";
		this.INS_DTTM = "";
		this.INS_USER_ID = ""; 
		this.MOD_DTTM = "";
		this.MOD_USER_ID = "";
		this.DESCR_PRNT = "";

		this.NODE_CODE =  NODE_CODE;
		this.ITM_CD =  item.getITM_CD();
		this.ITM_NM = item.getITM_NM();
		this.OBTIN_QTY =  BonaNumberUtil.toInteger2(item.getOBTIN_QTY());
		// The quantity is the ordered count minus the remaining count, e.g. 10 ordered boxes with
		// 3 remaining gives 7. No lower bound is applied, so 2 ordered and 5 remaining stores -3.
		this.BOX_QTY = item.getORD_BOX_QTY()-item.getREM_BOX_QTY();
		this.BOTL_QTY = item.getORD_BOTL_QTY()-item.getREM_BOTL_QTY();
		// The due date comes from the first eight characters of the current date from
		// BonaDateUtil.getDate(), reformatted, rather than from the REQ_DT argument. substring
		// throws if getDate() returns fewer than eight characters.
		this.DUE_REQ_DT = BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0, 8));
		// The request date is stored exactly as passed, with no formatting applied.
		this.REQ_DT = REQ_DT; 
	}

	/**
	 * Getter & Setter
	 * 
	 */

	public String getNODE_CODE() {
		return NODE_CODE;
	}

	public void setNODE_CODE(String NODE_CODE) {
		this.NODE_CODE = NODE_CODE;
	}

	public String getNODE_NAME() {
		return NODE_NAME;
	}

	public void setNODE_NAME(String NODE_NAME) {
		this.NODE_NAME = NODE_NAME;
	}

	public String getPRCH_LEND_FG() {
		return PRCH_LEND_FG;
	}

	public void setPRCH_LEND_FG(String PRCH_LEND_FG) {
		this.PRCH_LEND_FG = PRCH_LEND_FG;
	}

	public String getREQ_DT() {
		return REQ_DT;
	}

	public void setREQ_DT(String REQ_DT) {
		this.REQ_DT = REQ_DT;
	}

	public String getDUE_REQ_DT() {
		return DUE_REQ_DT;
	}

	public void setDUE_REQ_DT(String DUE_REQ_DT) {
		this.DUE_REQ_DT = DUE_REQ_DT;
	}

	public String getCUST_CD() {
		return CUST_CD;
	}

	public void setCUST_CD(String CUST_CD) {
		this.CUST_CD = CUST_CD;
	}

	public String getCUST_NM() {
		return CUST_NM;
	}

	public void setCUST_NM(String CUST_NM) {
		this.CUST_NM = CUST_NM;
	}

	/**
	 * Unlike the other pairs, the BIZ_NO setter comes before its getter; both work like the rest.
	 */
	public void setBIZ_NO(String BIZ_NO) {
		this.BIZ_NO = BIZ_NO;
	}
	
	public String getBIZ_NO( ) {
		return this.BIZ_NO;
	}

	public String getREQ_NO() {
		return REQ_NO;
	}

	public void setREQ_NO(String REQ_NO) {
		this.REQ_NO = REQ_NO;
	}

	public int getREQ_SEQNO() {
		return REQ_SEQNO;
	}

	public void setREQ_SEQNO(int REQ_SEQNO) {
		this.REQ_SEQNO = REQ_SEQNO;
	}

	public String getITM_CD() {
		return ITM_CD;
	}

	public void setITM_CD(String ITM_CD) {
		this.ITM_CD = ITM_CD;
	}

	public String getITM_NM() {
		return ITM_NM;
	}

	public void setITM_NM(String ITM_NM) {
		this.ITM_NM = ITM_NM;
	}

	public String getSTND() {
		return STND;
	}

	public void setSTND(String STND) {
		this.STND = STND;
	}

	public String getUT() {
		return UT;
	}

	public void setUT(String UT) {
		this.UT = UT;
	}

	public String getUT_NM() {
		return UT_NM;
	}

	public void setUT_NM(String UT_NM) {
		this.UT_NM = UT_NM;
	}

	public String getUZ_FG() {
		return UZ_FG;
	}

	public void setUZ_FG(String UZ_FG) {
		this.UZ_FG = UZ_FG;
	}

	public String getUZ_FG_NM() {
		return UZ_FG_NM;
	}

	public void setUZ_FG_NM(String UZ_FG_NM) {
		this.UZ_FG_NM = UZ_FG_NM;
	}

	public int getBOX_QTY() {
		return BOX_QTY;
	}

	/**
	 * Accepts any int, including negatives such as those the stock-out constructor can produce.
	 */
	public void setBOX_QTY(int BOX_QTY) {
		this.BOX_QTY = BOX_QTY;
	}

	public int getBOTL_QTY() {
		return BOTL_QTY;
	}

	public void setBOTL_QTY(int BOTL_QTY) {
		this.BOTL_QTY = BOTL_QTY;
	}
	
	public int getSTOCK_QTY( ) {
		return this.STOCK_QTY;
	}
	
	public void setSTOCK_QTY( int STOCK_QTY ) {
		this.STOCK_QTY = STOCK_QTY;	
	}

	public int getOBTIN_QTY() {
		return OBTIN_QTY;
	}

	/**
	 * Overwrites the value derived by the stock-out constructor without any conversion.
	 */
	public void setOBTIN_QTY(int OBTIN_QTY) {
		this.OBTIN_QTY = OBTIN_QTY;
	}

	public double getBOX_UTPRI() {
		return BOX_UTPRI;
	}

	public void setBOX_UTPRI(double BOX_UTPRI) {
		this.BOX_UTPRI = BOX_UTPRI;
	}

	public double getBOX_VAT_UTPRI() {
		return BOX_VAT_UTPRI;
	}

	public void setBOX_VAT_UTPRI(double BOX_VAT_UTPRI) {
		this.BOX_VAT_UTPRI = BOX_VAT_UTPRI;
	}

	public double getBOTL_UTPRI() {
		return BOTL_UTPRI;
	}

	public void setBOTL_UTPRI(double BOTL_UTPRI) {
		this.BOTL_UTPRI = BOTL_UTPRI;
	}

	public double getBOTL_VAT_UTPRI() {
		return BOTL_VAT_UTPRI;
	}

	public void setBOTL_VAT_UTPRI(double BOTL_VAT_UTPRI) {
		this.BOTL_VAT_UTPRI = BOTL_VAT_UTPRI;
	}

	public long getSUPP_AMT() {
		return SUPP_AMT;
	}

	public void setSUPP_AMT(long SUPP_AMT) {
		this.SUPP_AMT = SUPP_AMT;
	}

	public long getVAT_AMT() {
		return VAT_AMT;
	}

	public void setVAT_AMT(long VAT_AMT) {
		this.VAT_AMT = VAT_AMT;
	}

	public long getSUM_AMT() {
		return SUM_AMT;
	}

	/**
	 * Does not update TOT_AMT or RETRV_AMT, which the field comments derive from this sum.
	 */
	public void setSUM_AMT(long SUM_AMT) {
		this.SUM_AMT = SUM_AMT;
	}

	public long getVES_GRNT_AMT() {
		return VES_GRNT_AMT;
	}

	public void setVES_GRNT_AMT(long VES_GRNT_AMT) {
		this.VES_GRNT_AMT = VES_GRNT_AMT;
	}

	public long getEMPTY_BOT_GRNT_AMT() {
		return EMPTY_BOT_GRNT_AMT;
	}

	public void setEMPTY_BOT_GRNT_AMT(long EMPTY_BOT_GRNT_AMT) {
		this.EMPTY_BOT_GRNT_AMT = EMPTY_BOT_GRNT_AMT;
	}

	public long getGRNT_AMT() {
		return GRNT_AMT;
	}

	/**
	 * Stores the total directly; VES_GRNT_AMT and EMPTY_BOT_GRNT_AMT are not added up here.
	 */
	public void setGRNT_AMT(long GRNT_AMT) {
		this.GRNT_AMT = GRNT_AMT;
	}

	public long getRETRV_AMT() {
		return RETRV_AMT;
	}

	public void setRETRV_AMT(long RETRV_AMT) {
		this.RETRV_AMT = RETRV_AMT;
	}

	public long getTOT_AMT() {
		return TOT_AMT;
	}

	public void setTOT_AMT(long TOT_AMT) {
		this.TOT_AMT = TOT_AMT;
	}

	public String getDESCR() {
		return DESCR;
	}

	public void setDESCR(String DESCR) {
		this.DESCR = DESCR;
	}

	public String getPRCH_CREAT_DTTM() {
		return PRCH_CREAT_DTTM;
	}

	public void setPRCH_CREAT_DTTM(String PRCH_CREAT_DTTM) {
		this.PRCH_CREAT_DTTM = PRCH_CREAT_DTTM;
	}

	public long getCREAT_BOX_QTY() {
		return CREAT_BOX_QTY;
	}

	public void setCREAT_BOX_QTY(long CREAT_BOX_QTY) {
		this.CREAT_BOX_QTY = CREAT_BOX_QTY;
	}

	public long getCREAT_BOTL_QTY() {
		return CREAT_BOTL_QTY;
	}

	public void setCREAT_BOTL_QTY(long CREAT_BOTL_QTY) {
		this.CREAT_BOTL_QTY = CREAT_BOTL_QTY;
	}

	public String getREQ_CLO_YN() {
		return REQ_CLO_YN;
	}

	/**
	 * Keeps any string given; no check limits it to particular flag values.
	 */
	public void setREQ_CLO_YN(String REQ_CLO_YN) {
		this.REQ_CLO_YN = REQ_CLO_YN;
	}

	public String getORD_DT() {
		return ORD_DT;
	}

	public void setORD_DT(String ORD_DT) {
		this.ORD_DT = ORD_DT;
	}

	public String getORD_NO() {
		return ORD_NO;
	}

	public void setORD_NO(String ORD_NO) {
		this.ORD_NO = ORD_NO;
	}

	public long getPRCH_BOX_QTY() {
		return PRCH_BOX_QTY;
	}

	public void setPRCH_BOX_QTY(long PRCH_BOX_QTY) {
		this.PRCH_BOX_QTY = PRCH_BOX_QTY;
	}

	public long getPRCH_BOTL_QTY() {
		return PRCH_BOTL_QTY;
	}

	public void setPRCH_BOTL_QTY(long PRCH_BOTL_QTY) {
		this.PRCH_BOTL_QTY = PRCH_BOTL_QTY;
	}

	public long getSUPLE_QTY() {
		return SUPLE_QTY;
	}

	public void setSUPLE_QTY(long SUPLE_QTY) {
		this.SUPLE_QTY = SUPLE_QTY;
	}

	public long getPRCH_QTY() {
		return PRCH_QTY;
	}

	/**
	 * Stores the quantity as given, independent of PRCH_BOX_QTY, PRCH_BOTL_QTY and SUPLE_QTY.
	 */
	public void setPRCH_QTY(long PRCH_QTY) {
		this.PRCH_QTY = PRCH_QTY;
	}

	public String getINS_PGMM_ID() {
		return INS_PGMM_ID;
	}

	public void setINS_PGMM_ID(String INS_PGMM_ID) {
		this.INS_PGMM_ID = INS_PGMM_ID;
	}

	public String getINS_DTTM() {
		return INS_DTTM;
	}

	public void setINS_DTTM(String INS_DTTM) {
		this.INS_DTTM = INS_DTTM;
	}

	public String getINS_USER_ID() {
		return INS_USER_ID;
	}

	public void setINS_USER_ID(String INS_USER_ID) {
		this.INS_USER_ID = INS_USER_ID;
	}

	public String getMOD_DTTM() {
		return MOD_DTTM;
	}

	public void setMOD_DTTM(String MOD_DTTM) {
		this.MOD_DTTM = MOD_DTTM;
	}

	public String getMOD_USER_ID() {
		return MOD_USER_ID;
	}

	public void setMOD_USER_ID(String MOD_USER_ID) {
		this.MOD_USER_ID = MOD_USER_ID;
	}

	public String getDESCR_PRNT() {
		return DESCR_PRNT;
	}

	/**
	 * Kept separately from DESCR; setting one leaves the other unchanged.
	 */
	public void setDESCR_PRNT(String DESCR_PRNT) {
		this.DESCR_PRNT = DESCR_PRNT;
	}
	
}
