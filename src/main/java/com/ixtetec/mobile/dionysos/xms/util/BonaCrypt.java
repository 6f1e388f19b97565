package com.ixtetec.mobile.dionysos.xms.util;

import com.ixtetec.mobile.dionysos.xms.activity.Activity_Base;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

import java.io.UnsupportedEncodingException;

/**
 * RFID message body cipher: SEED-128, ECB, PKCS#7 padding, text in EUC-KR, cipher text as upper-case hex.
 * The key is the 16 ASCII characters of BonaRfidNet.createKey() (16 bytes = 128 bits).
 */
public class BonaCrypt {

    static byte[] seed(boolean encrypt, byte[] key, byte[] data) throws Exception {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SEEDEngine(), new PKCS7Padding());
        cipher.init(encrypt, new KeyParameter(key));
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int len = cipher.processBytes(data, 0, data.length, out, 0);
        len += cipher.doFinal(out, len);
        byte[] result = new byte[len];
        System.arraycopy(out, 0, result, 0, len);
        return result;
    }

    static byte[] hexToBytes(String hex) {
        if (hex.length() % 2 != 0) throw new IllegalArgumentException("odd hex length");
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            int hi = Character.digit(hex.charAt(i * 2), 16);
            int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) throw new IllegalArgumentException("not hex");
            b[i] = (byte) ((hi << 4) | lo);
        }
        return b;
    }

    /** SEED-encrypts the EUC-KR bytes of plain; upper-case hex. */
    public static String encode(String plain, String key) throws UnsupportedEncodingException {
        try {
            return BonaStringUtil.byteArrayToHex(seed(true, key.getBytes("EUC-KR"), plain.getBytes("EUC-KR"))).toUpperCase();
        } catch (UnsupportedEncodingException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Hex cipher text → SEED-decrypted EUC-KR text. A text that cannot be decrypted throws
     * InterruptedException, which the callers turn into a communication failure.
     */
    public static String seedDecodeProc(Activity_Base act, String hex, String key) throws InterruptedException {
        try {
            return new String(seed(false, key.getBytes("EUC-KR"), hexToBytes(hex.trim())), "EUC-KR");
        } catch (Exception e) {
            throw new InterruptedException("SEED decode failed: " + e.getMessage());
        }
    }
}
