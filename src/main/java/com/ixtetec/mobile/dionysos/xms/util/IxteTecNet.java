/*
 * Turns VAN reply packets into bank entity objects. Each creator calls parse, which splits the
 * fixed 40-byte header into #ERR_CD and #ERR_MSG and the KSC5601 body into KEY=VALUE pairs. The
 * creator then copies the named keys into setters. Keys that are missing become "" through value,
 * amounts become longs through amount, and bank names can fall back to a lookup in the IxteTecUtil
 * instance. getJobCd reads the job code that tells which creator fits a packet; the creators do
 * not check it themselves.
 */
package com.ixtetec.mobile.dionysos.xms.util;

import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankReq2100;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankResp4300;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankResp4400;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankResp4500;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankResp5100;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankResp5400;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankResp8600;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * VAN 응답 전문 해석.
 *
 * Reply packet (the VAN client BN_Bank hands it to callBackResponse / callBackFail):
 * <pre>
 *  [0,4)    job code, ASCII        "4500" "8600" "4300" "0410" "2100" "0210" "5100" "4400" "5400" "4700"
 *  [4,8)    response code, ASCII   "0000" = processed, anything else = not processed
 *  [8,40)   message, 32 bytes KSC5601, padded with spaces
 *  [40,..)  KEY=VALUE| pairs in KSC5601, each pair ended by '|'. Keys are the field names of the
 *           entity filled (Entity_BankResp*, Entity_BankDBResult); amounts and counts are digit
 *           strings. A value never holds '|'.
 *  0410 only: bytes [132,180) hold the 48-byte working key (read by Activity_Bank_Cert).
 * </pre>
 * The same layout is used directly and through the gateway, and for every system id.
 */
public class IxteTecNet {

	/**
	 * Charset name used by parse to decode both the header message and the pair text.
	 */
	public static final String CHARSET = "ksc5601";

	/**
	 * Created once per instance; getBankName and bankName hand code-to-name lookups to it.
	 */
	private IxteTecUtil _bankUtil;

	public IxteTecNet() {
		_bankUtil = new IxteTecUtil();
	}

	public IxteTecUtil get_bankUtil() {
		return _bankUtil;
	}

	public String getBankName(String code) {
		return _bankUtil.getBankName(code);
	}

	/**
	 * The 4-character job code of a reply. "" for no data; for anything that is not a reply packet
	 * a longer text telling so (callers show a non-4-character code as the error itself).
	 */
	public String getJobCd(byte[] data) {
		// The checks run in order: no data gives "", under 40 bytes gives a text with the length,
		// and any of the first 8 bytes (job and response code) outside printable ASCII 0x20–0x7E
		// gives the code-error text. For example, a 40-byte packet starting "45000000" returns
		// "4500".
		if (data == null || data.length == 0)
			return "";
		if (data.length < 40)
			return "응답 전문 오류 (" + data.length + " bytes)";
		for (int i = 0; i < 8; i++) {
			if (data[i] < 0x20 || data[i] > 0x7E)
				return "응답 전문 오류 (전문코드)";
		}
		// No charset is given, so the platform default decodes these four bytes; they have already
		// been checked as printable ASCII.
		return new String(data, 0, 4);
	}

	public Entity_BankResp4500 createEntity4500(byte[] data) {
		HashMap<String, String> map = parse(data);
		Entity_BankResp4500 entity = new Entity_BankResp4500();
		// Header fields come straight from map.get, while pair fields go through value, so an
		// absent pair key becomes "" and never null.
		entity.setERR_CD(map.get("#ERR_CD"));
		entity.setERR_MSG(map.get("#ERR_MSG"));
		entity.setSYSTEM_ID(value(map, "SYSTEM_ID"));
		entity.setTERM_ID(value(map, "TERM_ID"));
		entity.setMX_ID(value(map, "MX_ID"));
		entity.setTERM_SN(value(map, "TERM_SN"));
		entity.setBIZ_NO(value(map, "BIZ_NO"));
		entity.setMX_NM(value(map, "MX_NM"));
		entity.setREPR_NM(value(map, "REPR_NM"));
		entity.setADDR(value(map, "ADDR"));
		entity.setPOST_NO(value(map, "POST_NO"));
		entity.setTEL_NO(value(map, "TEL_NO"));
		entity.setBANK_CD(value(map, "BANK_CD"));
		entity.setACC_NO(value(map, "ACC_NO"));
		entity.setCREDIT_YN(value(map, "CREDIT_YN"));
		entity.setSOC_FG(value(map, "SOC_FG"));
		return entity;
	}

	public Entity_BankResp8600 createEntity8600(byte[] data) {
		HashMap<String, String> map = parse(data);
		Entity_BankResp8600 entity = new Entity_BankResp8600();
		entity.setERR_CD(map.get("#ERR_CD"));
		entity.setERR_MSG(map.get("#ERR_MSG"));
		entity.setTERM_KEY(value(map, "TERM_KEY"));
		return entity;
	}

	public Entity_BankResp4300 createEntity4300(byte[] data) {
		HashMap<String, String> map = parse(data);
		Entity_BankResp4300 entity = new Entity_BankResp4300();
		entity.setERR_CD(map.get("#ERR_CD"));
		entity.setERR_MSG(map.get("#ERR_MSG"));
		entity.setTERM_KEY(value(map, "TERM_KEY"));
		return entity;
	}

	/** 결제 응답(2100) -> 결과 행. Amounts come from the request. */
	public Entity_BankDBResult createEntityBankDBResult(byte[] data, Entity_BankReq2100 req, boolean isInternet) {
		// Both payment variants decode the same way through createResult, and the amounts are
		// taken from the request, not from the reply.
		return createResult(data, req);
	}

	/** 결제 응답(0210, system id BK31) -> 결과 행. */
	public Entity_BankDBResult createEntityBankDBResult_DGB(byte[] data, Entity_BankReq2100 req) {
		return createResult(data, req);
	}

	public Entity_BankResp5100 createEntity5100(byte[] data) {
		HashMap<String, String> map = parse(data);
		Entity_BankResp5100 entity = new Entity_BankResp5100();
		entity.setERR_CD(map.get("#ERR_CD"));
		entity.setERR_MSG(map.get("#ERR_MSG"));
		entity.setBANK_ERR_CD(value(map, "BANK_ERR_CD"));
		entity.setBANK_PROC_NO(value(map, "BANK_PROC_NO"));
		// A missing balance gives 0; text that is not digits throws NumberFormatException to the
		// caller.
		entity.setBAL_AMT(amount(value(map, "BAL_AMT")));
		entity.setNT_BAL_AMT(amount(value(map, "NT_BAL_AMT")));
		return entity;
	}

	public Entity_BankResp5100 createEntity5100_DGB(byte[] data) {
		// This system id uses the same layout, so it reuses the general 5100 decoding.
		return createEntity5100(data);
	}

	public Entity_BankResp4400 createEntityBankResp4400(byte[] data) {
		HashMap<String, String> map = parse(data);
		Entity_BankResp4400 entity = new Entity_BankResp4400();
		entity.setERR_CD(map.get("#ERR_CD"));
		entity.setERR_MSG(map.get("#ERR_MSG"));
		entity.setBANK_ERR_CD(value(map, "BANK_ERR_CD"));
		entity.setSYSTEM_ID(value(map, "SYSTEM_ID"));
		// The totals here stay the digit strings they were received as, unlike the long amounts in
		// the 5100 and 5400 entities.
		entity.setTOT_SUPP_AMT(value(map, "TOT_SUPP_AMT"));
		entity.setTOT_VAT_AMT(value(map, "TOT_VAT_AMT"));
		entity.setTOT_GRNT_AMT(value(map, "TOT_GRNT_AMT"));
		entity.setTOT_RETRV_AMT(value(map, "TOT_RETRV_AMT"));
		entity.setTOT_CNT(value(map, "TOT_CNT"));
		entity.setTOT_AMT(value(map, "TOT_AMT"));
		entity.setCARD_CNT(value(map, "CARD_CNT"));
		entity.setCARD_AMT(value(map, "CARD_AMT"));
		entity.setCASH_CNT(value(map, "CASH_CNT"));
		entity.setCASH_AMT(value(map, "CASH_AMT"));
		entity.setCRDT_CNT(value(map, "CRDT_CNT"));
		entity.setCRDT_AMT(value(map, "CRDT_AMT"));
		entity.setTOT_FEE(value(map, "TOT_FEE"));
		entity.setTOT_REAL_AMT(value(map, "TOT_REAL_AMT"));
		entity.setCANCEL_CNT(value(map, "CANCEL_CNT"));
		entity.setCANCEL_AMT(value(map, "CANCEL_AMT"));
		return entity;
	}

	public Entity_BankResp5400 createEntityBankResp5400(byte[] data) {
		HashMap<String, String> map = parse(data);
		Entity_BankResp5400 entity = new Entity_BankResp5400();
		entity.setERR_CD(map.get("#ERR_CD"));
		entity.setERR_MSG(map.get("#ERR_MSG"));
		entity.setBANK_ERR_CD(value(map, "BANK_ERR_CD"));
		entity.setTERM_ID(value(map, "TERM_ID"));
		entity.setORG_JOB_FG(value(map, "ORG_JOB_FG"));
		entity.setORG_DATE(value(map, "ORG_DATE"));
		entity.setORG_TIME(value(map, "ORG_TIME"));
		entity.setORG_ORDER_NO(value(map, "ORG_ORDER_NO"));
		entity.setWR_BANK_NM(value(map, "WR_BANK_NM"));
		entity.setWR_NM(value(map, "WR_NM"));
		entity.setWR_ACC_NO(value(map, "WR_ACC_NO"));
		entity.setDEP_BANK_NM(value(map, "DEP_BANK_NM"));
		entity.setDEP_NM(value(map, "DEP_NM"));
		entity.setDEP_ACC_NO(value(map, "DEP_ACC_NO"));
		// Amounts are turned into longs by amount, with blank or missing giving 0.
		entity.setSUPP_AMT(amount(value(map, "SUPP_AMT")));
		entity.setVAT_AMT(amount(value(map, "VAT_AMT")));
		entity.setTOT_AMT(amount(value(map, "TOT_AMT")));
		entity.setMX_FEE(amount(value(map, "MX_FEE")));
		return entity;
	}

	private Entity_BankDBResult createResult(byte[] data, Entity_BankReq2100 req) {
		HashMap<String, String> map = parse(data);
		Entity_BankDBResult entity = new Entity_BankDBResult();
		entity.setERR_CD(map.get("#ERR_CD"));
		entity.setERR_MSG(map.get("#ERR_MSG"));
		entity.setBANK_ERR_CD(value(map, "BANK_ERR_CD"));
		entity.setBANK_PROC_NO(value(map, "BANK_PROC_NO"));
		entity.setTELEX_FG(value(map, "TELEX_FG"));
		entity.setJOB_FG(value(map, "JOB_FG"));
		entity.setCTR_NO(value(map, "CTR_NO"));
		entity.setMX_ID(value(map, "MX_ID"));
		entity.setTERM_ID(value(map, "TERM_ID"));
		entity.setTERM_COUNT(value(map, "TERM_COUNT"));
		entity.setDATE(value(map, "DATE"));
		entity.setTIME(value(map, "TIME"));
		entity.setDEP_BANK_CD(value(map, "DEP_BANK_CD"));
		// If the reply has no DEP_BANK_NM but has DEP_BANK_CD "X", the name is looked up for "X".
		entity.setDEP_BANK_NM(bankName(map, "DEP_BANK_NM", "DEP_BANK_CD"));
		entity.setDEP_ACC_NO(value(map, "DEP_ACC_NO"));
		entity.setWR_BANK_CD(value(map, "WR_BANK_CD"));
		entity.setWR_BANK_NM(bankName(map, "WR_BANK_NM", "WR_BANK_CD"));
		entity.setWR_ACC_NO(value(map, "WR_ACC_NO"));
		entity.setWR_BIZ_NO(value(map, "WR_BIZ_NO"));
		entity.setWR_NM(value(map, "WR_NM"));
		entity.setMX_FEE(amount(value(map, "MX_FEE")));
		entity.setCS_FEE(amount(value(map, "CS_FEE")));

		// With no request, the five amounts stay whatever the new entity holds. With a request
		// they are parsed from it, for example TOT_AMT "11000" becomes 11000L.
		if (req != null) {
			entity.setTOT_AMT(amount(req.getTOT_AMT()));
			entity.setSUPP_AMT(amount(req.getSUPP_AMT()));
			entity.setVAT_AMT(amount(req.getVAT_AMT()));
			entity.setGRNT_AMT(amount(req.getGRNT_AMT()));
			entity.setRETRV_AMT(amount(req.getRETRV_AMT()));
		}
		return entity;
	}

	/**
	 * Header and pairs of a reply. "#ERR_CD" = bytes 4-7, "#ERR_MSG" = bytes 8-39 without the
	 * padding. A packet shorter than the header gives ERR_CD "9999" and a message telling so.
	 */
	private HashMap<String, String> parse(byte[] data) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Fewer than 40 bytes cannot hold the header, so a map with ERR_CD "9999", a message and
		// no pairs is returned.
		if (data == null || data.length < 40) {
			map.put("#ERR_CD", "9999");
			map.put("#ERR_MSG", "응답 전문 오류");
			return map;
		}
		try {
			map.put("#ERR_CD", new String(data, 4, 4, CHARSET));
			// The 32-byte message is padded with spaces, so trimming leaves only the text.
			map.put("#ERR_MSG", new String(data, 8, 32, CHARSET).trim());
			String body = new String(data, 40, data.length - 40, CHARSET);
			// The body "TERM_ID=A1|BAL_AMT=5000|" splits into "TERM_ID=A1" and "BAL_AMT=5000";
			// split drops the empty piece after the last '|'.
			for (String pair : body.split("\\|")) {
				int eq = pair.indexOf('=');
				// A piece with no '=', or with '=' first, has no key and is skipped. A repeated
				// key overwrites the earlier value.
				if (eq <= 0)
					continue;
				// The split is at the first '=', so the value may hold '=' and is kept untrimmed;
				// "KEY=" stores "".
				map.put(pair.substring(0, eq).trim(), pair.substring(eq + 1));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return map;
	}

	private String value(HashMap<String, String> map, String key) {
		String value = map.get(key);
		// An absent key reads as "", so pair-based setters never get null.
		return value == null ? "" : value;
	}

	/** The bank name the reply names, else the name of the bank code it names. */
	private String bankName(HashMap<String, String> map, String nameKey, String codeKey) {
		String name = value(map, nameKey);
		// A name in the reply wins. The code lookup runs only when the name is empty and the code
		// is not, and both empty gives "".
		if (name.equals("") && !value(map, codeKey).equals(""))
			name = getBankName(value(map, codeKey));
		return name;
	}

	/** null or blank is 0. */
	private long amount(String value) {
		// Blank means 0; otherwise the trimmed text is parsed, and text such as "1,000" or "12.5"
		// throws NumberFormatException.
		if (value == null || value.trim().equals(""))
			return 0L;
		return Long.parseLong(value.trim());
	}
}
