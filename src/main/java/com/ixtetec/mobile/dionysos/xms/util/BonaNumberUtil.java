package com.ixtetec.mobile.dionysos.xms.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 숫자 관련 유틸.
 */
public class BonaNumberUtil {

    /** Value of a field of an entity read by name: the field itself (any class level), else get+name(). */
    static Object readField(Object item, String name) {
        if (item == null) return null;
        for (Class<?> c = item.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(item);
            } catch (NoSuchFieldException e) {
                // next level
            } catch (IllegalAccessException e) {
                break;
            }
        }
        try {
            Method m = item.getClass().getMethod("get" + name);
            return m.invoke(item);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getIntSum(List<?> list, String field) {
        int sum = 0;
        for (Object item : list) {
            sum += jsonAttrToInt(readField(item, field));
        }
        return sum;
    }

    /** Sum of field over the items whose keyField equals keyValue. */
    public static int getIntSum(List<?> list, String field, String keyField, String keyValue) {
        int sum = 0;
        for (Object item : list) {
            Object key = readField(item, keyField);
            if (key != null && key.toString().equals(keyValue)) {
                sum += jsonAttrToInt(readField(item, field));
            }
        }
        return sum;
    }

    public static long getLongSum(List<?> list, String field) {
        long sum = 0;
        for (Object item : list) {
            sum += jsonAttrToLong(readField(item, field));
        }
        return sum;
    }

    /** Sum of field over the items whose keyField equals keyValue. */
    public static long getLongSum(List<?> list, String field, String keyField, String keyValue) {
        long sum = 0;
        for (Object item : list) {
            Object key = readField(item, keyField);
            if (key != null && key.toString().equals(keyValue)) {
                sum += jsonAttrToLong(readField(item, field));
            }
        }
        return sum;
    }

    public static String intToStringComma(int value) {
        return new DecimalFormat("#,###").format(value);
    }

    public static String longToStringComma(long value) {
        return new DecimalFormat("#,###").format(value);
    }

    /** Numeric text as "#,###"; other text unchanged. */
    public static String stringToStringComma(String value) {
        try {
            return longToStringComma(jsonAttrToLong(value));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /** Text without "," as int; junk throws NumberFormatException. */
    public static int toInteger(String value) {
        return Integer.parseInt(value.replace(",", "").trim());
    }

    /** Like toInteger, but junk (or null) gives 0. */
    public static int toInteger2(String value) {
        try {
            return toInteger(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Number → its value; text → parsed ("," dropped, "" → 0, "12.0" → 12). */
    public static int jsonAttrToInt(Object value) {
        return (int) jsonAttrToLong(value);
    }

    /** Number → its value; text → parsed ("," dropped, "" → 0, "12.0" → 12). */
    public static long jsonAttrToLong(Object value) {
        if (value == null) return 0;
        if (value instanceof Number) return ((Number) value).longValue();
        String s = value.toString().replace(",", "").trim();
        if (s.length() == 0 || s.equals("null")) return 0;
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return (long) Double.parseDouble(s);
        }
    }
}
