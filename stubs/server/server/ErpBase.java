// Stand-in for the ERP back end, area "base": login, the menu's base data (menu_s01) and the app
// store's version lookup. Data: stubs/server/seed.sql, section "-- area: base".
package server;

import com.sun.net.httpserver.HttpExchange;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

public class ErpBase {

    public static void register() {
        Erp.register("login", ErpBase::login);
        Erp.register("menu_s01", ErpBase::menuS01);
        ReplacementServer.route("/version", ErpBase::storeVersion);
    }

    /** [0] data version, [1] empty, [2] the user row (0 rows: unknown id; ERR_CD 9999: wrong password). */
    static JSONObject[] login(Erp.Req req) throws Exception {
        String id = req.h("id");
        JSONArray user = Db.query("SELECT USER_ID, USER_NM, NODE_CODE, NODE_NAME, BIZR_REG_NO, DB_VERSION, DB_UID,"
                + " CLIENT_CODE, WK_WH_CD, MOB_UZ_DT, SAL_CHRG_CD FROM XMS_USER WHERE USER_ID = ? AND PWD = ?",
                id, req.h("pwd"));
        if (user.length() == 0) {
            JSONArray known = Db.query("SELECT USER_ID FROM XMS_USER WHERE USER_ID = ?", id);
            JSONObject p2 = known.length() == 0 ? Erp.ok(known)
                    : Erp.part("9999", "비밀번호가 일치하지 않습니다.", known);
            return new JSONObject[]{Erp.ok(new JSONArray()), Erp.ok(new JSONArray()), p2};
        }
        String dbVersion = user.getJSONObject(0).optString("DB_VERSION");
        JSONObject p0 = Erp.ok(Db.query("SELECT DB_VERSION FROM XMS_USER WHERE USER_ID = ?", id));
        p0.getJSONObject("header").put("DB_VERSION", dbVersion);
        return new JSONObject[]{p0, Erp.ok(new JSONArray()), Erp.ok(user)};
    }

    /**
     * Base data of the user's company (header gv_userId): [0] variables, [1] company, [2] comm codes,
     * [3] reps (own first), [4] system options, [5] warehouses, [6] car warehouses, [7] slip accounts, [8] menu.
     */
    static JSONObject[] menuS01(Erp.Req req) throws Exception {
        String userId = req.h("gv_userId");
        JSONObject u = Db.first("SELECT DB_UID, SAL_CHRG_CD FROM XMS_USER WHERE USER_ID = ?", userId);
        JSONObject[] parts = new JSONObject[9];
        if (u == null) {
            for (int i = 0; i < parts.length; i++) parts[i] = Erp.err("사용자 정보를 찾을 수 없습니다.");
            return parts;
        }
        String dbUid = u.getString("DB_UID");
        parts[0] = Erp.ok(Db.query("SELECT NAME, VALUE FROM VARIABLE ORDER BY NAME"));
        parts[1] = Erp.ok(Db.query("SELECT COM_NM, BIZR_REG_NO, REPR_NM, TEL_NO1, TEL_NO2, BANK_NM, ACCT_NO, ADDR1,"
                + " ADDR2, DTL_DESCR FROM COMPANY WHERE DB_UID = ?", dbUid));
        parts[2] = Erp.ok(Db.query("SELECT MAIN_CD, SUB_CD, SUB_NM, CONN1, CONN2 FROM COMM_CD WHERE DB_UID = ?"
                + " ORDER BY MAIN_CD, SUB_CD", dbUid));
        parts[3] = Erp.ok(Db.query("SELECT s.SAL_CHRG_CD, s.SAL_CHRG_NM, s.WH_CD, s.WK_WH_CD FROM USER_SAL_CHRG r"
                + " JOIN SAL_CHRG s ON s.DB_UID = ? AND s.SAL_CHRG_CD = r.SAL_CHRG_CD WHERE r.USER_ID = ?"
                + " ORDER BY CASE WHEN s.SAL_CHRG_CD = ? THEN 0 ELSE 1 END, r.SORT_NO, s.SAL_CHRG_CD",
                dbUid, userId, u.optString("SAL_CHRG_CD")));
        parts[4] = Erp.ok(Db.query("SELECT CODE, VALUE, NAME FROM SYSTEM_CD WHERE DB_UID = ? ORDER BY CODE", dbUid));
        parts[5] = Erp.ok(Db.query("SELECT WH_CD, WH_NM FROM WH WHERE DB_UID = ? ORDER BY WH_CD", dbUid));
        parts[6] = Erp.ok(Db.query("SELECT WH_CD, WH_NM FROM CAR_WH WHERE DB_UID = ? ORDER BY WH_CD", dbUid));
        parts[7] = Erp.ok(Db.query("SELECT CRDT_FG, CRDT_NM, ACCT_FG, ACCT_NM, SORT_NO FROM SLIP_ACCOUNT"
                + " WHERE DB_UID = ? ORDER BY SORT_NO", dbUid));
        parts[8] = Erp.ok(Db.query("SELECT m.MENU_ID, m.MENU_NM, m.MENU_IMG, m.SORT_NO, r.SELECT_YN, r.ADD_YN,"
                + " r.UPDATE_YN, r.PRINT_YN FROM USER_MENU r JOIN MENU m ON m.MENU_ID = r.MENU_ID"
                + " WHERE r.USER_ID = ? ORDER BY m.SORT_NO", userId));
        return parts;
    }

    /** GET /version?id=package (store.xms-market.example): the stored latest version as plain text. */
    static void storeVersion(HttpExchange ex) throws IOException {
        String id = ReplacementServer.form(ex.getRequestURI().getRawQuery()).getOrDefault("id", "");
        JSONObject row = Db.first("SELECT VERSION FROM STORE_VERSION WHERE PACKAGE_ID = ?", id);
        if (row == null) ReplacementServer.reply(ex, 404, "text/plain; charset=UTF-8", "");
        else ReplacementServer.reply(ex, 200, "text/plain; charset=UTF-8", row.optString("VERSION"));
    }
}
