// Stand-in for the com.garsadex.ssl VPN SDK, not served by any registry; there is no VPN service behind it.
package com.garsadex.ssl.rdp.utils.crypto;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 对称加解密：AES，密钥取 key 的 MD5，密文为 Base64 文本。
 */
public class Crypto {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final SecretKeySpec keySpec;

    public Crypto(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8));
            keySpec = new SecretKeySpec(digest, "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 解密 Base64 密文；传入 null 或无法解密时返回 null */
    public String decrypt(String cipherText) {
        if (cipherText == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] plain = cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
            return new String(plain, UTF8);
        } catch (Exception e) {
            return null;
        }
    }
}
