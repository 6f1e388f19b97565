// Stand-in for the ERP back end, area "bank": the payment terminals assigned to a phone (da992t0_s01)
// and the phone <-> terminal authorisation checked before every registration and bank operation
// (da992t0_s02). Data: stubs/server/seed.sql, section "-- area: bank".
package server;

import org.json.JSONArray;
import org.json.JSONObject;

public class ErpBank {

    public static void register() {
        Erp.register("da992t0_s01", ErpBank::certList);
        Erp.register("da992t0_s02", ErpBank::checkPhone);
    }

    /**
     * Terminal certificates of the tenant (gv_dbUid) and branch (NODE_CODE) assigned to the phone
     * (MOBL_PHONE); no phone number, no rows. [0] rows with the Entity_BankCert field names.
     */
    static JSONObject[] certList(Erp.Req req) throws Exception {
        if (req.h("MOBL_PHONE").trim().isEmpty()) {
            return new JSONObject[]{Erp.ok(new JSONArray())};
        }
        JSONArray rows = Db.query("SELECT T.VAN_TYP, T.BUSINESS_NO, T.TERM_SN, COALESCE(T.SYSTEM_ID, '') SYSTEM_ID,"
                + " COALESCE(T.PAY_TYP, '') PAY_TYP, COALESCE(T.BANK_CD, '') BANK_CD, COALESCE(T.BANK_NAME, '') BANK_NAME,"
                + " COALESCE(T.MXID, '') MXID, COALESCE(T.PWD, '') PWD"
                + " FROM BANK_TERMINAL T JOIN BANK_TERMINAL_PHONE P"
                + " ON P.DB_UID = T.DB_UID AND P.BUSINESS_NO = T.BUSINESS_NO AND P.TERM_SN = T.TERM_SN"
                + " WHERE T.DB_UID = ? AND T.NODE_CODE = ? AND P.MOBL_PHONE = ? ORDER BY T.SORT_NO",
                req.h("gv_dbUid"), req.h("NODE_CODE"), req.h("MOBL_PHONE").trim());
        return new JSONObject[]{Erp.ok(rows)};
    }

    /**
     * One row when this phone (MOBL_PHONE) is authorised for the terminal with serial SN of the tenant
     * and branch; zero rows otherwise (the app then refuses the operation).
     */
    static JSONObject[] checkPhone(Erp.Req req) throws Exception {
        String sn = req.h("SN").trim();
        String phone = req.h("MOBL_PHONE").trim();
        if (sn.isEmpty() || phone.isEmpty()) {
            return new JSONObject[]{Erp.ok(new JSONArray())};
        }
        JSONArray rows = Db.query("SELECT T.VAN_TYP, T.BUSINESS_NO, T.TERM_SN, P.MOBL_PHONE"
                + " FROM BANK_TERMINAL T JOIN BANK_TERMINAL_PHONE P"
                + " ON P.DB_UID = T.DB_UID AND P.BUSINESS_NO = T.BUSINESS_NO AND P.TERM_SN = T.TERM_SN"
                + " WHERE T.DB_UID = ? AND T.NODE_CODE = ? AND T.TERM_SN = ? AND P.MOBL_PHONE = ? AND P.AUTH_YN = 'Y'",
                req.h("gv_dbUid"), req.h("NODE_CODE"), sn, phone);
        return new JSONObject[]{Erp.ok(rows)};
    }
}
