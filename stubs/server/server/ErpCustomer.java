// Stand-in for the ERP back end, area "customers": the customer search of the shared customer
// picker (Cd_SaleCust, service da150t0p01_s01). Data: stubs/server/seed.sql, section "-- area: customers".
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ErpCustomer {

    public static void register() {
        Erp.register("da150t0p01_s01", ErpCustomer::searchCustomers);
    }

    /**
     * Customers of the tenant (gv_dbUid) and branch (NODE_CODE) whose code contains CUST_CD and whose
     * name or short name contains CUST_NM (case-insensitive; empty = any); when the request carries
     * SAL_CHRG_CD (one code or codes joined by "','"), only customers of those reps. [0] rows by code, BAL
     * computed from the stored sales, retrievals and deposit slips (as the receivables report).
     */
    static JSONObject[] searchCustomers(Erp.Req req) throws Exception {
        List<Object> params = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT CUST_CD, CUST_NM, CUST_ABB_NM, CUST_STAT, SAL_CHRG_CD, REG_EMPID,"
                + " REG_NM, AREA_CD, CLOSE_DT, CHRG_MNG_NO, MGR_WH_CD, REPR_NM, BIZR_REG_NO, TEL_NO, ADDR, BAL,"
                + " LAST_SAL_DT, OPEN_DT, CNT_NM, KEY_NO, OFF_CD FROM CUSTOMER WHERE 1 = 1");
        if (!req.h("gv_dbUid").isEmpty()) {
            sql.append(" AND DB_UID = ?");
            params.add(req.h("gv_dbUid"));
        }
        if (!req.h("NODE_CODE").isEmpty()) {
            sql.append(" AND NODE_CODE = ?");
            params.add(req.h("NODE_CODE"));
        }
        String custCd = req.h("CUST_CD").trim().toUpperCase();
        if (!custCd.isEmpty()) {
            sql.append(" AND UPPER(CUST_CD) LIKE ?");
            params.add("%" + custCd + "%");
        }
        String custNm = req.h("CUST_NM").trim().toUpperCase();
        if (!custNm.isEmpty()) {
            sql.append(" AND (UPPER(CUST_NM) LIKE ? OR UPPER(CUST_ABB_NM) LIKE ?)");
            params.add("%" + custNm + "%");
            params.add("%" + custNm + "%");
        }
        List<String> reps = req.list("SAL_CHRG_CD");
        if (!reps.isEmpty()) {
            sql.append(" AND SAL_CHRG_CD IN (");
            for (int i = 0; i < reps.size(); i++) {
                sql.append(i == 0 ? "?" : ", ?");
                params.add(reps.get(i));
            }
            sql.append(")");
        }
        sql.append(" ORDER BY CUST_CD");
        JSONArray rows = Db.query(sql.toString(), params.toArray());
        // BAL: the receivable balance after every stored movement
        for (int i = 0; i < rows.length(); i++) {
            long[] bal = ErpSlips.balanceBefore(req.h("gv_dbUid"), rows.getJSONObject(i).optString("CUST_CD"), "99999999");
            rows.getJSONObject(i).put("BAL", bal[0] + bal[1]);
        }
        return new JSONObject[]{Erp.ok(rows)};
    }
}
