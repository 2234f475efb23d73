/*
 * RSA helpers that generate key pairs, turn Base64 key strings back into key objects, and encrypt
 * or decrypt UTF-8 text with PKCS#1 padding. createKeys yields the Base64 strings that
 * getPublicKey and getPrivateKey parse. Each encrypt or decrypt method builds a new Cipher,
 * initializes it with the given key, and hands the bytes to rsaSplitCodec, which cuts them into
 * blocks sized from the key's modulus. Ciphertext travels as URL-safe Base64, so text encrypted
 * with one key type is read back by the method that takes the other key type.
 */
package com.priberel.libbase.utils;

import android.util.Base64;

import com.elmelin.util.common.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class RSACipherUtils {

    /**
     * PKCS#1 v1.5 padding takes at least 11 bytes of each encrypted block, which is why
     * rsaSplitCodec subtracts 11 from the block size when encrypting.
     */
    public static final String RSA_ALGORITHM = "RSA/None/PKCS1Padding";
	public static final String TAG = "RSACipherUtils";

    /**
     * Returns a map with exactly two entries: "publicKey" holds the X.509 encoding and
     * "privateKey" the PKCS#8 encoding, each as Base64 text. These are the formats that
     * getPublicKey and getPrivateKey expect.
     */
    public static Map<String, String> createKeys(int keySize){
        //为RSA算法创建一个KeyPairGenerator对象
        KeyPairGenerator kpg;
        try{
            kpg = KeyPairGenerator.getInstance("RSA");
        }catch(NoSuchAlgorithmException e){
            // A missing RSA provider is rethrown unchecked, so callers of createKeys need no try
            // block.
            throw new IllegalArgumentException("No such algorithm-->[RSA]");
        }

        //初始化KeyPairGenerator对象,密钥长度
        kpg.initialize(keySize);
        //生成密匙对
        KeyPair keyPair = kpg.generateKeyPair();
        //得到公钥
        Key publicKey = keyPair.getPublic();
        String publicKeyStr = Base64.encodeToString(publicKey.getEncoded(), Base64.DEFAULT);
        //得到私钥
        Key privateKey = keyPair.getPrivate();
        String privateKeyStr = Base64.encodeToString(privateKey.getEncoded(), Base64.DEFAULT);
        Map<String, String> keyPairMap = new HashMap<>();
        keyPairMap.put("publicKey", publicKeyStr);
        keyPairMap.put("privateKey", privateKeyStr);

        return keyPairMap;
    }

    /**
     * 得到公钥
     * @param publicKey 密钥字符串（经过base64编码）
     */
    public static RSAPublicKey getPublicKey(String publicKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        //通过X509编码的Key指令获得公钥对象
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // No URL_SAFE flag is passed, so the key text must use the standard '+' and '/' alphabet,
        // as createKeys produces.
        byte[] decode = Base64.decode(publicKey, Base64.CRLF);
        X509EncodedKeySpec x509KeySpec = null;
        try {
            x509KeySpec = new X509EncodedKeySpec(decode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // generatePublic throws InvalidKeySpecException when the bytes are not an X.509-encoded
        // RSA public key, and that exception goes to the caller.
        RSAPublicKey key = (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);
        return key;
    }

    /**
     * 得到私钥
     * @param privateKey 密钥字符串（经过base64编码）
     */
    public static RSAPrivateKey getPrivateKey(String privateKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        //通过PKCS#8编码的Key指令获得私钥对象
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // The bytes must be a PKCS#8 private key. A key in another format fails in generatePrivate
        // with InvalidKeySpecException.
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.CRLF));
        return (RSAPrivateKey) keyFactory.generatePrivate(pkcs8KeySpec);
    }

    /**
     * 公钥加密
     * @param data 待加密数据(UTF-8编码格式字符串)
     * @param publicKey 密钥
     */
    public static String publicEncrypt(String data, RSAPublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(RSA_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // The block size comes from the modulus length. With a 1024-bit key the plaintext is
            // cut into 117-byte pieces, each encrypted to 128 bytes, so 300 bytes become 3 blocks
            // and 384 bytes of ciphertext. NO_WRAP is not set, so the Base64 output still contains
            // line breaks.
            return Base64.encodeToString(rsaSplitCodec(cipher, Cipher.ENCRYPT_MODE,
                    data.getBytes("UTF-8"), publicKey.getModulus().bitLength()), Base64.URL_SAFE);
        } catch (Exception e) {
            // The plaintext is kept out of the exception message.
            throw new RuntimeException("加密字符串时遇到异常", e);
        }
    }

    /**
     * 私钥解密
     * @param data 待解密数据(base64编码格式字符串)
     * @param privateKey 密钥
     */
    public static String privateDecrypt(String data, RSAPrivateKey privateKey) {
        try {
            Cipher cipher = Cipher.getInstance(RSA_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // URL_SAFE decoding is needed to read the '-' and '_' characters that the encrypt
            // methods write.
            return new String(rsaSplitCodec(cipher, Cipher.DECRYPT_MODE,
                    Base64.decode(data, Base64.URL_SAFE + Base64.CRLF), privateKey.getModulus().bitLength()), "UTF-8");
        } catch (Exception e) {
            // The exception message includes the Base64 input; the plaintext never appears in it.
            throw new RuntimeException("解密字符串[" + data + "]时遇到异常", e);
        }
    }

    /**
     * 私钥加密
     * @param data 待加密数据(UTF-8编码格式字符串)
     * @param privateKey 密钥
     */
    public static String privateEncrypt(String data, RSAPrivateKey privateKey) {
        // Mirrors publicEncrypt but uses the private key. publicDecrypt reverses the result.
        try {
            Cipher cipher = Cipher.getInstance(RSA_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, privateKey);
            return Base64.encodeToString(rsaSplitCodec(cipher, Cipher.ENCRYPT_MODE,
                    data.getBytes("UTF-8"), privateKey.getModulus().bitLength()), Base64.URL_SAFE);
        } catch (Exception e) {
            throw new RuntimeException("加密字符串时遇到异常", e);
        }
    }

    /**
     * 公钥解密
     * @param data 待解密数据(base64编码格式字符串)
     * @param publicKey 密钥
     */
    public static String publicDecrypt(String data, RSAPublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(RSA_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            // Uses the same URL-safe decoding as privateDecrypt, because privateEncrypt writes the
            // same format.
            byte[] decode = Base64.decode(data, Base64.URL_SAFE + Base64.CRLF);

            return new String(rsaSplitCodec(cipher, Cipher.DECRYPT_MODE, decode, publicKey.getModulus().bitLength()), "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException("解密字符串[" + data + "]时遇到异常", e);
        }
    }

    // 按密钥长度分块加解密
    private static byte[] rsaSplitCodec(Cipher cipher, int opmode, byte[] datas, int keySize) {
        // A 1024-bit key gives 128-byte blocks for decryption and 117-byte blocks for encryption.
        // Ciphertext being decrypted must be a whole number of 128-byte blocks; a shorter trailing
        // piece fails in doFinal and is wrapped below.
        int maxBlock = 0;
        if (opmode == Cipher.DECRYPT_MODE) {
            maxBlock = keySize / 8;
        } else {
            maxBlock = keySize / 8 - 11;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] buff;
        int i = 0;
        try {
            // Each doFinal call also resets the cipher, so one Cipher can handle every block. A
            // 250-byte plaintext with 117-byte blocks runs at offsets 0, 117 and 234, and the
            // third block takes the remaining 16 bytes. Empty input skips the loop and returns an
            // empty array.
            while (datas.length > offSet) {
                if (datas.length - offSet > maxBlock) {
                    buff = cipher.doFinal(datas, offSet, maxBlock);
                } else {
                    buff = cipher.doFinal(datas, offSet, datas.length - offSet);
                }
                out.write(buff, 0, buff.length);
                i++;
                offSet = i * maxBlock;
            }
            return out.toByteArray();
        } catch (Exception e) {
            // The message reports the block size, which helps tell a key-size mismatch apart from
            // corrupt data.
            throw new RuntimeException("加解密阀值为["+maxBlock+"]的数据时发生异常", e);
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 安全的url base64编码
    public static String safeUrlBase64Encode(String data) {
        // Only swaps the alphabet characters. '=' padding and line breaks are left as they are.
        return data.replace('+', '-').replace('/', '_');
    }

    // 安全的url base64解码
    public static String safeUrlBase64Decode(String safeBase64Str) {
        // Reverses safeUrlBase64Encode by mapping '-' and '_' back to '+' and '/'.
        return safeBase64Str.replace('-', '+').replace('_', '/');
    }

    /**
     * Decrypts a fixed ciphertext with a fixed public key and prints the result. Checked
     * exceptions from getPublicKey leave main through its throws clause.
     */
    public static void main(String[] args) throws Exception {
        System.out.println("公钥加密——私钥解密");

        String str = "IA002_jwqt0biYIrdl9zLx96pU1ytSJb3YZNiod1y2cw6lDd7KbHo6PYm65sQHIMb8vxAOFUkgZiw4ZxG5gC0jvn9noVzVusHrlRric8BZHDa1eY3m_ORcRTMGKxlnOrKBz4-gWFrTpz9MBO5_w1Wu-xHVWYYx9ucXUSEK94r4IBafwXAjBtUukY4aa3G6YmyV3s-9g6QZCSZu1dY0e4o6nupritTcQyHeOxe-Bif2i8YvujUehq50ftXc1B4nuQXghYPkznuZvRpwV8p3U4DEbGqW1kVXrD_2kdeFqI4JrrxOgMK6kQSyT7TweJlVZRiG8UnMVwjvbNFp2OjMfOflT1TQYx2Bi3K5vmTw_LfyaLj1iS7f8qtfilxDINcbOX7bu8Yq1_niClxFXm_1TzQlsZcL08S_VLKD_YEaltDAxn77jaXU2GL3n7zUdhAjOANzNFC5wIzXR2Wzje3ib8H47ZhKo4M-Hh48Z62Rh-vxdnRWt28EyFQ0y5qtc82kj4";
        String strKey = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAKQHhDVKVKSi8OsxRKXfH4/e/3YCeHF1UshpN/38ieCBflLzbC3AWkBE3Ury7tYyNmHbpPZSOWYo5oCaapzHZRcCAwEAAQ==";

        String strMW = RSACipherUtils.publicDecrypt(str, RSACipherUtils.getPublicKey(strKey));
        System.out.println("解密后的密码: " + "\r\n" + strMW);
    }

    /**
     * Runs the same decryption as main and also writes the result to the log. Only getPublicKey's
     * checked exceptions are caught here; a RuntimeException from publicDecrypt still reaches the
     * caller.
     */
    public static void test() {
        try {
            LogUtil.i("testuser", "-------------------------------------------------");
            System.out.println("公钥加密——私钥解密");
            String str = "IA002_jwqt0biYIrdl9zLx96pU1ytSJb3YZNiod1y2cw6lDd7KbHo6PYm65sQHIMb8vxAOFUkgZiw4ZxG5gC0jvn9noVzVusHrlRric8BZHDa1eY3m_ORcRTMGKxlnOrKBz4-gWFrTpz9MBO5_w1Wu-xHVWYYx9ucXUSEK94r4IBafwXAjBtUukY4aa3G6YmyV3s-9g6QZCSZu1dY0e4o6nupritTcQyHeOxe-Bif2i8YvujUehq50ftXc1B4nuQXghYPkznuZvRpwV8p3U4DEbGqW1kVXrD_2kdeFqI4JrrxOgMK6kQSyT7TweJlVZRiG8UnMVwjvbNFp2OjMfOflT1TQYx2Bi3K5vmTw_LfyaLj1iS7f8qtfilxDINcbOX7bu8Yq1_niClxFXm_1TzQlsZcL08S_VLKD_YEaltDAxn77jaXU2GL3n7zUdhAjOANzNFC5wIzXR2Wzje3ib8H47ZhKo4M-Hh48Z62Rh-vxdnRWt28EyFQ0y5qtc82kj4";

            String strKey = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAKQHhDVKVKSi8OsxRKXfH4/e/3YCeHF1UshpN/38ieCBflLzbC3AWkBE3Ury7tYyNmHbpPZSOWYo5oCaapzHZRcCAwEAAQ==";
            String strMW = RSACipherUtils.publicDecrypt(str, RSACipherUtils.getPublicKey(strKey));
            System.out.println("解密后的密码: " + "\r\n" + strMW);
            LogUtil.i("testuser", strMW);
            LogUtil.i("testuser", "-----------------------------------------------------");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }

    }

}
