package com.ixtetec.mobile.dionysos.xms.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixtetec.mobile.dionysos.xms.Config;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 로컬 DB (LocalDB.db) 접근.
 * The file lives at Config.folderPath + Config.dbName. When that folder does not exist or is not
 * writable (a JVM host instead of a device), the app's own data folder of the Context is used.
 * The schema is created in code (no shipped DB); every table is created "IF NOT EXISTS", so
 * copyDB/checkLocalDb may run any number of times without losing data.
 * One shared SQLiteDatabase handle; every access is synchronized on this class, so the static
 * helpers may be called from worker threads.
 * All simpleSelect* return "" (never null) for a missing table, row or value.
 */
public class BonaLocalDBUtil {

    /** Test override of the full DB file path (package-private; also -Dxms.localdb.path). */
    static String _pathOverride = System.getProperty("xms.localdb.path");

    private static BonaLocalDBUtil _instance;
    private static SQLiteDatabase _db;
    private static String _dbPath;
    private static String _fallbackFolder;

    private Context _context;

    /** USER_ID of the default option rows, read when the user has no row of a code. */
    public static final String DEFAULT_OPTION_USER = "";

    static final String[] TABLES_DDL = {
            "CREATE TABLE IF NOT EXISTS GLOBAL_DATA_USER_INFO (USER_ID TEXT, USER_NM TEXT, NODE_CODE TEXT, NODE_NAME TEXT, BIZR_REG_NO TEXT, DB_VERSION TEXT, DB_UID TEXT, CLIENT_CODE TEXT, WK_WH_CD TEXT, MOB_UZ_DT TEXT)",
            "CREATE TABLE IF NOT EXISTS GLOBAL_DATA_COMPANY_INFO (COM_NM TEXT, BIZR_REG_NO TEXT, REPR_NM TEXT, TEL_NO1 TEXT, TEL_NO2 TEXT, BANK_NM TEXT, ACCT_NO TEXT, ADDR1 TEXT, ADDR2 TEXT, DTL_DESCR TEXT)",
            "CREATE TABLE IF NOT EXISTS GLOBAL_DATA_COMM_CD (MAIN_CD TEXT, SUB_CD TEXT, SUB_NM TEXT, CONN1 TEXT, CONN2 TEXT)",
            // no AUTOINCREMENT: after clearAll (DELETE) the first row inserted (the user's own rep) gets ROWID 1
            "CREATE TABLE IF NOT EXISTS GLOBAL_DATA_SAL_CHRG_CD (SAL_CHRG_CD TEXT, SAL_CHRG_NM TEXT, WH_CD TEXT, WK_WH_CD TEXT)",
            "CREATE TABLE IF NOT EXISTS GLOBAL_DATA_CAR_WH_CD (WH_CD TEXT, WH_NM TEXT)",
            "CREATE TABLE IF NOT EXISTS GLOBAL_DATA_WH_CD (WH_CD TEXT, WH_NM TEXT)",
            "CREATE TABLE IF NOT EXISTS GLOBAL_DATA_SYSTEM_CD (CODE TEXT PRIMARY KEY, VALUE TEXT, NAME TEXT)",
            "CREATE TABLE IF NOT EXISTS GLOBAL_DATA_MENU (MENU_ID TEXT, MENU_NM TEXT, MENU_IMG TEXT, SORT_NO INTEGER, SELECT_YN TEXT, ADD_YN TEXT, UPDATE_YN TEXT, PRINT_YN TEXT)",
            "CREATE TABLE IF NOT EXISTS GLOBAL_DATA_VARIABLE (NAME TEXT PRIMARY KEY, VALUE TEXT, EXTRA_YN TEXT)",
            "CREATE TABLE IF NOT EXISTS GLOBAL_DATA_ACCOUNT_INFO (CRDT_FG TEXT, CRDT_NM TEXT, ACCT_FG TEXT, ACCT_NM TEXT, SORT_NO INTEGER)",
            "CREATE TABLE IF NOT EXISTS USER_OPTION (USER_ID TEXT, CODE TEXT, DATA TEXT, PRIMARY KEY (USER_ID, CODE))",
            "CREATE TABLE IF NOT EXISTS BANK_CERT (CLIENT_CODE TEXT, VAN_TYP TEXT, BUSINESS_NO TEXT, TERM_SN TEXT, SYSTEM_ID TEXT, TERM_ID TEXT, MXID TEXT, MXNM TEXT, REPR_NM TEXT, ADDR TEXT, POST_NO TEXT, TEL_NO TEXT, PK TEXT, MK TEXT, RK TEXT, BANK_CD TEXT, BANK_NAME TEXT, ACC_NO TEXT, CREDIT_YN TEXT, ASC_FG TEXT, PWD TEXT, CON_TEL_NO1 TEXT, CON_TEL_NO2 TEXT, CS_TEL TEXT, PAY_TYP TEXT, CONN2 TEXT, CONN3 TEXT)",
            "CREATE TABLE IF NOT EXISTS BANK_RESULT (CLIENT_CODE TEXT, VAN_TYP TEXT, TELEX_FG TEXT, JOB_FG TEXT, CTR_NO TEXT, MX_ID TEXT, TERM_ID TEXT, TERM_COUNT TEXT, ERR_CD TEXT, ERR_MSG TEXT, BANK_ERR_CD TEXT, BANK_PROC_NO TEXT, DATE TEXT, TIME TEXT, DEP_BANK_CD TEXT, DEP_BANK_NM TEXT, DEP_ACC_NO TEXT, DEP_NAME TEXT, WR_BANK_CD TEXT, WR_BANK_NM TEXT, WR_ACC_NO TEXT, WR_BIZ_NO TEXT, WR_NM TEXT, CONN1 TEXT, CONN2 TEXT, ORDER_NO TEXT, SLIP_NO TEXT, SLIP_YN TEXT, TOT_AMT INTEGER, SUPP_AMT INTEGER, VAT_AMT INTEGER, GRNT_AMT INTEGER, RETRV_AMT INTEGER, MX_FEE INTEGER, CS_FEE INTEGER)",
            // columns = field names of Entity_CreditCertResultDetail / Entity_RfidCertInfo (rows mapped by name)
            "CREATE TABLE IF NOT EXISTS CREDIT_CERT (mid TEXT, midName TEXT, addr TEXT, telNo TEXT, repName TEXT, repTel TEXT, bizNo TEXT, bizKey TEXT, apiKey TEXT)",
            "CREATE TABLE IF NOT EXISTS RFID_CERT_INFO (CLIENT_CD TEXT, WR TEXT, TI TEXT, TA TEXT, TG TEXT, WN TEXT, TP TEXT, BN TEXT, ETC1 TEXT, ETC2 TEXT, ETC3 TEXT, ETC4 TEXT, ETC5 TEXT)",
            "CREATE TABLE IF NOT EXISTS RFID_GOOD (PC TEXT, GN TEXT, CC TEXT, PT TEXT, UC TEXT, UP TEXT)",
            "CREATE TABLE IF NOT EXISTS RFID_GOOD_UPD (UP_DTTM TEXT)"
    };

    /** Default option rows (USER_ID ''): the *_CONN_* codes go through Integer.parseInt unguarded. */
    static final String[][] DEFAULT_OPTIONS = {
            {"DA251T0I11_CONN_01", "0"},
            {"DA251T0I11_CONN_02", "0"},
            {"DA251T0I12_CONN_01", "1"},
            {"DA251T0I12_CONN_02", "0"},
            {"DA251T0I13_CONN_01", "0"},
            {"DA251T0I13_CONN_02", "0"},
            {"DA251T0R01_06", "거래명세서"}
    };

    private BonaLocalDBUtil(Context ctx) {
        _context = ctx;
    }

    // ---------------------------------------------------------------- file / life cycle

    private static String resolvePath(Context ctx) {
        if (_pathOverride != null && _pathOverride.length() > 0) {
            return _pathOverride;
        }
        File folder = new File(Config.folderPath);
        if (folder.isDirectory() && folder.canWrite()) {
            return Config.folderPath + Config.dbName;
        }
        if (ctx != null) {
            _fallbackFolder = ctx.getDataDir().getAbsolutePath() + File.separator;
        }
        if (_fallbackFolder != null) {
            return _fallbackFolder + Config.dbName;
        }
        return Config.folderPath + Config.dbName;
    }

    public static synchronized boolean IsExistDB() {
        return new File(resolvePath(null)).exists();
    }

    /** Creates the local DB (schema in code) at the Config path; existing data is kept. */
    public static synchronized void copyDB(Context ctx) {
        getDB(ctx);
    }

    public static synchronized BonaLocalDBUtil getInstance(Context ctx) {
        getDB(ctx);
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (_instance == null || _instance._context != app) {
            _instance = new BonaLocalDBUtil(app);
        }
        return _instance;
    }

    /** The shared handle, opened (and the schema made) on first use or when the path changed. */
    public static synchronized SQLiteDatabase getDB(Context ctx) {
        String path = resolvePath(ctx);
        if (_db != null && _db.isOpen() && path.equals(_dbPath) && new File(path).exists()) {
            return _db;
        }
        if (_db != null && _db.isOpen()) {
            _db.close();
        }
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        _db = SQLiteDatabase.openOrCreateDatabase(path, null);
        _dbPath = path;
        createSchema(_db);
        return _db;
    }

    /** Adds missing tables and the default option rows (idempotent). */
    public static synchronized void checkSchema(Context ctx) {
        createSchema(getDB(ctx));
    }

    private static void createSchema(SQLiteDatabase db) {
        for (String ddl : TABLES_DDL) {
            db.execSQL(ddl);
        }
        for (String[] opt : DEFAULT_OPTIONS) {
            db.execSQL("INSERT OR IGNORE INTO USER_OPTION (USER_ID, CODE, DATA) VALUES (?, ?, ?)",
                    new Object[]{DEFAULT_OPTION_USER, opt[0], opt[1]});
        }
    }

    // ---------------------------------------------------------------- generic helpers (Dal_*)

    /** First column of the first row, "" when nothing (or the SQL fails). */
    private static synchronized String selectFirst(Context ctx, String sql, String[] args) {
        Cursor c = null;
        try {
            c = getDB(ctx).rawQuery(sql, args);
            if (c.moveToFirst() && !c.isNull(0)) {
                String v = c.getString(0);
                return v == null ? "" : v;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return "";
    }

    /** Runs a statement; false on failure. */
    public static synchronized boolean execute(Context ctx, String sql, Object[] args) {
        try {
            if (args == null) {
                getDB(ctx).execSQL(sql);
            } else {
                getDB(ctx).execSQL(sql, args);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static final Gson _gson = new Gson();

    /** Column names of a table. */
    private static ArrayList<String> columnsOf(SQLiteDatabase db, String table) {
        ArrayList<String> cols = new ArrayList<String>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (c.moveToNext()) {
                cols.add(c.getString(c.getColumnIndex("name")));
            }
        } finally {
            c.close();
        }
        return cols;
    }

    /** Inserts one row: each table column that the JSON object holds (by name); false on failure. */
    public static synchronized boolean insertJson(Context ctx, String table, JSONObject row) {
        try {
            SQLiteDatabase db = getDB(ctx);
            ContentValues cv = new ContentValues();
            for (String col : columnsOf(db, table)) {
                if (!row.has(col) || row.isNull(col)) continue;
                Object v = row.get(col);
                if (v instanceof Integer || v instanceof Long) {
                    cv.put(col, ((Number) v).longValue());
                } else if (v instanceof Number) {
                    double d = ((Number) v).doubleValue();
                    if (d == Math.rint(d)) cv.put(col, (long) d);
                    else cv.put(col, d);
                } else {
                    cv.put(col, v.toString());
                }
            }
            return db.insert(table, null, cv) != -1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Inserts an entity: its fields (Gson names) that are columns of the table. */
    public static synchronized boolean insertEntity(Context ctx, String table, Object entity) {
        try {
            return insertJson(ctx, table, new JSONObject(_gson.toJson(entity)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Inserts entities in one transaction; false (nothing stored) when one fails. */
    public static synchronized boolean insertEntities(Context ctx, String table, List<?> entities) {
        SQLiteDatabase db = getDB(ctx);
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                if (!insertEntity(ctx, table, entity)) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    /** Rows of a SELECT as entities, columns mapped to fields by name (Gson); empty list on failure. */
    public static synchronized <T> ArrayList<T> selectEntities(Context ctx, String sql, String[] args, Class<T> cls) {
        ArrayList<T> list = new ArrayList<T>();
        Cursor c = null;
        try {
            c = getDB(ctx).rawQuery(sql, args);
            while (c.moveToNext()) {
                JsonObject obj = new JsonObject();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    switch (c.getType(i)) {
                        case Cursor.FIELD_TYPE_NULL:
                            break;
                        case Cursor.FIELD_TYPE_INTEGER:
                            obj.addProperty(c.getColumnName(i), c.getLong(i));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            obj.addProperty(c.getColumnName(i), c.getDouble(i));
                            break;
                        default:
                            obj.addProperty(c.getColumnName(i), c.getString(i));
                    }
                }
                list.add(_gson.fromJson(obj, cls));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return list;
    }

    // ---------------------------------------------------------------- members the screens call

    /** Column of the logged-in user row for a Config KEY_* number; "" when unknown or no row. */
    public static String simpleSelectKey(Context ctx, int key) {
        String column;
        switch (key) {
            case Config.KEY_USER_ID:
                column = "USER_ID";
                break;
            case Config.KEY_NODE_CODE:
                column = "NODE_CODE";
                break;
            case Config.KEY_BIZR_REG_NO:
                column = "BIZR_REG_NO";
                break;
            case Config.KEY_DB_VERSION:
                column = "DB_VERSION";
                break;
            case Config.KEY_DB_UID:
                column = "DB_UID";
                break;
            case Config.KEY_CLIENT_CODE:
                column = "CLIENT_CODE";
                break;
            case Config.KEY_WK_WH_CD:
                column = "WK_WH_CD";
                break;
            default:
                return "";
        }
        return selectFirst(ctx, "SELECT " + column + " FROM GLOBAL_DATA_USER_INFO LIMIT 1", null);
    }

    public String simpleSelectKey(int key) {
        return simpleSelectKey(_context, key);
    }

    /** First column of the first row of a full SELECT. */
    public static String simpleSelectOne(Context ctx, String sql) {
        return selectFirst(ctx, sql, null);
    }

    /** SELECT column FROM table, first row; column may be an expression. */
    public static String simpleSelectOne(Context ctx, String column, String table) {
        return selectFirst(ctx, "SELECT " + column + " FROM " + table, null);
    }

    /** USER_OPTION.DATA of the current user (key 7001), else the default row, else "". */
    public static synchronized String simpleSelectOption(Context ctx, String code) {
        String userId = simpleSelectKey(ctx, Config.KEY_USER_ID);
        Cursor c = null;
        try {
            c = getDB(ctx).rawQuery("SELECT DATA FROM USER_OPTION WHERE CODE = ? AND USER_ID IN (?, ?) "
                    + "ORDER BY CASE WHEN USER_ID = ? THEN 0 ELSE 1 END",
                    new String[]{code, userId, DEFAULT_OPTION_USER, userId});
            if (c.moveToFirst() && !c.isNull(0)) {
                return c.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return "";
    }

    public static String simpleSelectSystemOption(Context ctx, String code) {
        return selectFirst(ctx, "SELECT VALUE FROM GLOBAL_DATA_SYSTEM_CD WHERE CODE = ?", new String[]{code});
    }

    /** "1" when the system option is "1" or contains flag, else "0". */
    public static String simpleSelectSystemOptionTF(Context ctx, String code, String flag) {
        String value = simpleSelectSystemOption(ctx, code);
        if (value.equals("1") || (flag != null && flag.length() > 0 && value.contains(flag))) {
            return "1";
        }
        return "0";
    }

    public static String simpleSelectVariable(Context ctx, String name) {
        return selectFirst(ctx, "SELECT VALUE FROM GLOBAL_DATA_VARIABLE WHERE NAME = ?", new String[]{name});
    }

    /** Stores an app-set variable (EXTRA_YN 'Y'), replacing one of the same name. */
    public static synchronized void simpleSetVariable(Context ctx, String name, String value) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("NAME", name);
            cv.put("VALUE", value);
            cv.put("EXTRA_YN", "Y");
            getDB(ctx).insertWithOnConflict("GLOBAL_DATA_VARIABLE", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Removes every app-set variable (EXTRA_YN 'Y'). */
    public static void simpleClearExtraVariable(Context ctx) {
        execute(ctx, "DELETE FROM GLOBAL_DATA_VARIABLE WHERE EXTRA_YN = 'Y'", null);
    }
}
