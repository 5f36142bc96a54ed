/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding, keyed by the app's package name fitted
 * to 16 characters, exchanging ciphertext as Base64 text. Both methods return null for null or
 * empty input, check their own cache map first and store each new result under the input string,
 * so repeated calls with the same text skip the cipher. Decryption builds a fresh Cipher per call,
 * while encryption creates one Cipher on first use and keeps it in the static field.
 */
package app.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import app.text.StringUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class CryptoHelper {

    /**
     * Fixed 16-byte IV shared by both methods; decrypt can reverse encrypt's output only because
     * both use this IV and the same derived key.
     */
    public static final byte[] iv = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    /**
     * Encryption Cipher, initialised on the first encrypt call and reused afterwards; after each
     * doFinal the JCE resets it to its initialised state, ready for the next call.
     */
    public static Cipher cipher;
    public static final ConcurrentHashMap decryptCache = new ConcurrentHashMap();
    public static final ConcurrentHashMap encryptCache = new ConcurrentHashMap();

    public static String decrypt(Context context, String str)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        ConcurrentHashMap concurrentHashMap = decryptCache;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            // A failing cache lookup is swallowed and falls through to real decryption.
            if (concurrentHashMap.containsKey(str)) {
                return (String) concurrentHashMap.get(str);
            }
        } catch (Exception e) {
        }
        // AES 키: 패키지명을 16자로 맞춘 값 (짧으면 "0"으로 채우고, 길면 자름)
        String packageName = context.getPackageName();
        // Example: a 10-character package name gives padding 6, so six "0" characters are
        // appended; a 20-character name gives padding -4 and is cut to its first 16 characters.
        int padding = 16 - packageName.length();
        if (padding > 0) {
            for (int i = 0; i < padding; i++) {
                packageName = StringUtils.concat(packageName, "0");
            }
        } else {
            packageName = packageName.substring(0, 16);
        }
        byte[] bytes = packageName.getBytes("UTF-8");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "AES");
        Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Mode 2 is Cipher.DECRYPT_MODE.
        instance.init(2, secretKeySpec, ivParameterSpec);
        // Base64 flag 0 is Base64.DEFAULT; input that is not valid Base64 or not made with this
        // key throws here instead of returning.
        byte[] doFinal = instance.doFinal(Base64.decode(str.getBytes("UTF-8"), 0));
        String s = new String(doFinal, "UTF-8");
        concurrentHashMap.put(str, s);
        return s;
    }

    public static String encrypt(Context context, String str)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        ConcurrentHashMap hashMap = encryptCache;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            if (hashMap.containsKey(str)) {
                return (String) hashMap.get(str);
            }
        } catch (Exception e) {
        }
        if (cipher == null) {
            // AES 키: 패키지명을 16자로 맞춘 값 (짧으면 "0"으로 채우고, 길면 자름)
            String packageName = context.getPackageName();
            int padding = 16 - packageName.length();
            if (padding > 0) {
                for (int i = 0; i < padding; i++) {
                    packageName = StringUtils.concat(packageName, "0");
                }
            } else {
                packageName = packageName.substring(0, 16);
            }
            byte[] bytes = packageName.getBytes("UTF-8");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "AES");
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, secretKeySpec, ivParameterSpec);
        }
        // Base64.DEFAULT output wraps long lines and ends with a newline, so the returned and
        // cached string includes those line breaks.
        String cryptStr = Base64.encodeToString(cipher.doFinal(str.getBytes("UTF-8")), 0);
        hashMap.put(str, cryptStr);
        return cryptStr;
    }
}
