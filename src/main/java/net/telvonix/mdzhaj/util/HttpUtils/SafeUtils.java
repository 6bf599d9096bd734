/*
 * Encrypts a parameter value with AES using the class's fixed key and PKCS5 padding. The
 * ciphertext is then Base64-encoded with NO_WRAP so it has no line breaks.
 */
package net.telvonix.mdzhaj.util.HttpUtils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口加固：参数值先AES加密，再Base64编码
 */
public class SafeUtils {

    // AES密钥（16字节），与服务端一致
    private static final String AESKEY = "YOUR_AES_KEY_16B";

    public static String Base64StrAesEncrypt(String value) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AESKEY.getBytes(StandardCharsets.UTF_8), "AES"));
            // Key and value are both taken as UTF-8 bytes. Padding rounds up to 16-byte blocks,
            // e.g. a 5-byte value gives 16 bytes of ciphertext and 24 Base64 characters.
            byte[] bytes = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return value;
        }
    }
}
