package com.ixtetec.mobile.dionysos.xms.util;

/**
 * Card gateway helper.
 * seedDecrypt: SEED-128 / ECB / PKCS#7 over hex text (either case); key = the business number's
 * characters, right-padded with '0' (or cut) to 16 bytes; plain text in UTF-8.
 */
public class BonaCreditUtil {

    static byte[] keyOf(String bizNo) {
        StringBuilder sb = new StringBuilder(bizNo == null ? "" : bizNo.trim());
        while (sb.length() < 16) sb.append('0');
        try {
            return sb.substring(0, 16).getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /** The decrypted text; the input unchanged when it is not a cipher text of this key. */
    public static String seedDecrypt(String cipherText, String bizNo) {
        if (cipherText == null) return null;
        try {
            return new String(BonaCrypt.seed(false, keyOf(bizNo), BonaCrypt.hexToBytes(cipherText.trim())), "UTF-8");
        } catch (Exception e) {
            return cipherText;
        }
    }
}
