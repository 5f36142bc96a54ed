/*
 * Recovers a plain query string from a hex ciphertext and a two-hex-digit key using AES-CBC, with
 * a key built from the current UTC date and hour plus keyTable rows chosen by the digits.
 * decryptUrl tries the current, previous and next hour, so a link made near an hour boundary still
 * opens, and accepts the first result that names an expected parameter. Decrypted results are
 * memoised in the shared cache, keyed by ciphertext, key and IV.
 */
package app.link;


import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class UrlDecryptor {
    /**
     * Keys are lists of the three arrays' string forms; ArrayList equality compares contents, so
     * identical inputs hit the same entry, and only successful decryptions are stored.
     */
    public static final ConcurrentHashMap cache = new ConcurrentHashMap();
    // Key material, 10 rows of 31 bytes (placeholder values).
    public static final byte[][] keyTable = new byte[10][31];

    /**
     * Returns the decrypted text, or null when an input is empty, keyHex is not exactly two
     * characters, or none of the three hour keys yields acceptable text.
     */
    public static String decryptUrl(String encoded, String keyHex) {
        if (TextUtils.isEmpty(encoded) || TextUtils.isEmpty(keyHex) || keyHex.length() != 2) {
            return null;
        }
        try {
            // Try the current hour first, then the previous and the next one.
            int[] hourOffsets = {0, -1, 1};
            byte[] iv = new byte[16];
            // For "7c" this gives one byte 0x7C at index 0 followed by 15 zero bytes; if a digit
            // is not hex, hexToBytes returns null, the copy throws and the catch returns null.
            byte[] ivBytes = hexToBytes(keyHex);
            System.arraycopy(ivBytes, 0, iv, 0, ivBytes.length);
            toHex(iv);
            for (int i = 0; i < 3; i++) {
                byte[] key = buildKeyIv(hourOffsets[i], keyHex);
                if (key != null) {
                    toHex(key);
                    // A key from the wrong hour normally fails the padding check, so aesDecrypt
                    // returns null and the loop moves to the next offset.
                    byte[] decrypted = aesDecrypt(hexToBytes(encoded), key, iv);
                    if (decrypted != null) {
                        toHex(decrypted);
                        String text = new String(decrypted, "UTF-8");
                        if (!TextUtils.isEmpty(text)) {
                            // Text passes if it contains "category" or "contents", or else one of
                            // the three account names; these are substring tests, so any text
                            // holding those words is accepted.
                            if (!text.contains("category") && !text.contains("contents")) {
                                DeepLinkParser parser = DeepLinkParser.DEFAULT;
                                if (!text.contains("ec_user_id") && !text.contains("access_token")
                                        && !text.contains("email")) {
                                    continue;
                                }
                            }
                            return text;
                        }
                    }
                }
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    // Derives a 16-byte key from the UTC date and hour (shifted by hourOffset)
    // and the two hex digits of keyHex, which select rows of the key table.
    public static byte[] buildKeyIv(int hourOffset, String keyHex) {
        int column;
        try {
            byte[] key = new byte[16];
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Field 11 is HOUR_OF_DAY, and adding hours rolls the date over, so offset -1 at hour
            // 0 gives hour 23 of the previous day.
            calendar.add(11, hourOffset);
            int year = calendar.get(1);
            int century = year / 100;
            int yearOfCentury = year % 100;
            // MONTH is zero-based, hence the +1; field 5 is DAY_OF_MONTH.
            int month = calendar.get(2) + 1;
            int day = calendar.get(5);
            int hour = calendar.get(11);
            int firstDigit = Integer.parseInt(keyHex.substring(0, 1), 16);
            int secondDigit = Integer.parseInt(keyHex.substring(1, 2), 16);
            // For "7c" the digits are 7 and 12, giving rows 7, 2 and (7+12)%10 = 9.
            int firstRow = firstDigit % 10;
            int secondRow = secondDigit % 10;
            int thirdRow = (firstDigit + secondDigit) % 10;
            for (int i = 0; i < 16; i++) {
                // Positions 1, 5, 9, 13 use the month, 2, 6, 10, 14 the day and 3, 7, 11, 15 the
                // hour, each shifted by i+1; e.g. month 3 at i=1 gives column (1+1+3)%31 = 5, and
                // every column stays within 0..30.
                if (i == 1 || i == 5 || i == 9 || i == 13) {
                    column = (i + 1 + month) % 31;
                } else if (i == 2 || i == 6 || i == 10 || i == 14) {
                    column = (i + 1 + day) % 31;
                } else if (i == 3 || i == 7 || i == 11 || i == 15) {
                    column = (i + 1 + hour) % 31;
                } else {
                    column = (century + yearOfCentury) % 31;
                }
                // Bytes 0-4 come from the first row, 5-9 from the second and 10-15 from the third.
                if (i < 5) {
                    key[i] = keyTable[firstRow][column];
                } else if (i < 10) {
                    key[i] = keyTable[secondRow][column];
                } else {
                    key[i] = keyTable[thirdRow][column];
                }
            }
            return key;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Returns a cached result for repeated inputs; otherwise it decrypts and returns null on any
     * failure, caching nothing.
     */
    public static byte[] aesDecrypt(byte[] data, byte[] key, byte[] iv) {
        try {
            ArrayList cacheKey = new ArrayList();
            cacheKey.add(Arrays.toString(data));
            cacheKey.add(Arrays.toString(key));
            cacheKey.add(Arrays.toString(iv));
            ConcurrentHashMap cacheMap = cache;
            if (cacheMap.containsKey(cacheKey)) {
                return (byte[]) cacheMap.get(cacheKey);
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            byte[] ivBlock = new byte[16];
            // The IV is zero-padded or cut to exactly 16 bytes, the AES block size.
            System.arraycopy(iv, 0, ivBlock, 0, iv.length <= 16 ? iv.length : 16);
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, secretKeySpec, new IvParameterSpec(ivBlock));
            byte[] result = cipher.doFinal(data);
            cacheMap.put(cacheKey, result);
            return result;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Reads two characters per byte, so an odd-length string drops its last character; any pair
     * that is not hex makes the whole result null, and "ff" becomes byte -1.
     */
    public static byte[] hexToBytes(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return null;
        }
        int length = hex.length() / 2;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            try {
                bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, (i + 1) * 2), 16);
            } catch (Exception unused) {
                return null;
            }
        }
        return bytes;
    }

    // Builds a hex string of the bytes; the result is not used.
    public static void toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte value : bytes) {
            // The high nibble is written first, then the low one, so 0x7C gives "7C".
            sb.append("0123456789ABCDEF".charAt((value & 240) >> 4));
            sb.append("0123456789ABCDEF".charAt(value & 0xf));
        }
    }
}
