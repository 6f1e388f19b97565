// Stand-in for the ERP's database: H2 in memory, filled from stubs/server/seed.sql at start.
package server;

import org.h2.tools.RunScript;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

/**
 * One connection, every call synchronized on Db.class (auto-commit). A service that needs several
 * statements to stay together wraps them in {@code synchronized (Db.class) { ... }}.
 */
public class Db {

    private static Connection _conn;

    static synchronized void init() throws Exception {
        _conn = DriverManager.getConnection("jdbc:h2:mem:xms;DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE,KEY,YEAR,MONTH,DAY");
        seed();
    }

    /** Drops everything and runs seed.sql again (admin route /admin/reset). */
    static synchronized void reset() throws Exception {
        try (Statement st = _conn.createStatement()) {
            st.execute("DROP ALL OBJECTS");
        }
        seed();
    }

    private static void seed() throws Exception {
        String path = System.getProperty("xms.server.seed", "stubs/server/seed.sql");
        try (Reader r = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            RunScript.execute(_conn, r);
        }
    }

    /**
     * Rows as JSON objects keyed by column label (upper case unless quoted); numbers as numbers; null: "" for
     * text, omitted for numbers. SQL errors come as IllegalStateException.
     */
    public static synchronized JSONArray query(String sql, Object... params) {
        try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery()) {
            return rows(rs);
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** The first row of the query, or null when there is none. */
    public static synchronized JSONObject first(String sql, Object... params) {
        JSONArray a = query(sql, params);
        return a.length() == 0 ? null : a.optJSONObject(0);
    }

    public static synchronized int update(String sql, Object... params) {
        try (PreparedStatement ps = prepare(sql, params)) {
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** Runs one statement as given (admin route): rows as JSON text for a query, else the update count. */
    static synchronized String execute(String sql) throws SQLException {
        try (Statement st = _conn.createStatement()) {
            if (st.execute(sql)) {
                try (ResultSet rs = st.getResultSet()) {
                    return rows(rs).toString();
                }
            }
            return String.valueOf(st.getUpdateCount());
        }
    }

    private static PreparedStatement prepare(String sql, Object... params) throws SQLException {
        PreparedStatement ps = _conn.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
        return ps;
    }

    private static JSONArray rows(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        int n = md.getColumnCount();
        JSONArray out = new JSONArray();
        while (rs.next()) {
            JSONObject row = new JSONObject();
            for (int i = 1; i <= n; i++) {
                try {
                    Object v = rs.getObject(i);
                    String key = md.getColumnLabel(i);
                    if (v == null) {
                        if (!numeric(md.getColumnType(i))) row.put(key, "");
                    } else if (v instanceof BigDecimal) {
                        BigDecimal bd = ((BigDecimal) v).stripTrailingZeros();
                        if (bd.scale() <= 0) row.put(key, bd.longValueExact());
                        else row.put(key, bd.doubleValue());
                    } else if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte) {
                        row.put(key, ((Number) v).longValue());
                    } else if (v instanceof Number) {
                        row.put(key, ((Number) v).doubleValue());
                    } else if (v instanceof java.sql.Clob) {
                        row.put(key, rs.getString(i));
                    } else if (v instanceof Boolean) {
                        row.put(key, v);
                    } else {
                        row.put(key, v.toString());
                    }
                } catch (org.json.JSONException e) {
                    throw new SQLException(e);
                }
            }
            out.put(row);
        }
        return out;
    }

    private static boolean numeric(int type) {
        switch (type) {
            case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
            case Types.DECIMAL: case Types.NUMERIC: case Types.REAL: case Types.FLOAT: case Types.DOUBLE:
                return true;
            default:
                return false;
        }
    }
}
