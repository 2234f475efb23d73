/*
 * RSA helpers using PKCS#1 padding that move keys and data as Base64 text. createKeys makes a
 * Base64 key pair, and getPublicKey and getPrivateKey parse X.509 and PKCS#8 key text back into
 * key objects. The four encrypt and decrypt methods run UTF-8 text through rsaSplitCodec, which
 * cuts long input into RSA-sized blocks; ciphertext goes out as URL-safe Base64. encrypt and
 * decrypt take a URL-safe Base64 X.509 key and do the public-key half of each operation.
 */
package com.elmelin.util.common;

import android.text.TextUtils;
import android.util.Base64;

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
    public static final String TAG = "RSACipherUtils";
    /**
     * rsaSplitCodec's 11-byte allowance per encryption block matches the overhead of this padding.
     */
    public static final String RSA_ALGORITHM = "RSA/None/PKCS1Padding";

    /**
     * 方法生成随机密钥对
     * RSA密钥对生成
     *
     * @param keySize 密钥长度
     * @return Map 秘钥<br>
     *           map.put("publicKey", base64 string) 公钥；
     *           map.put("privateKey", base64 string) 私钥
     */
    public static Map<String, String> createKeys(int keySize) {
        // 为RSA算法创建KeyPairGenerator对象
        KeyPairGenerator kpg;
        try {
            // A missing RSA provider becomes an unchecked IllegalArgumentException, so callers
            // need no throws clause.
            kpg = KeyPairGenerator.getInstance("RSA");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException("No such algorithm-->[" + "RSA" + "]");
        }

        // 初始化KeyPairGenerator对象,密钥长度
        kpg.initialize(keySize);
        // 生成密匙对
        KeyPair keyPair = kpg.generateKeyPair();
        // 得到公钥
        Key publicKey = keyPair.getPublic();
        // DEFAULT splits the encoded text into lines ending in newlines.
        String publicKeyStr = Base64.encodeToString(publicKey.getEncoded(), Base64.DEFAULT);
        // 得到私钥
        Key privateKey = keyPair.getPrivate();
        String privateKeyStr = Base64.encodeToString(privateKey.getEncoded(), Base64.DEFAULT);
        // Holds the X.509 ("publicKey") and PKCS#8 ("privateKey") encodings that getPublicKey and
        // getPrivateKey parse.
        Map<String, String> keyPairMap = new HashMap<>();
        keyPairMap.put("publicKey", publicKeyStr);
        keyPairMap.put("privateKey", privateKeyStr);
        return keyPairMap;
    }

    /**
     * 得到公钥
     *
     * @param publicKey 密钥字符串（经过base64编码）
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     */
    public static RSAPublicKey getPublicKey(String publicKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // 通过X509编码的Key指令获得公钥对象
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // In decoding only the URL_SAFE bit picks the alphabet, so this reads standard Base64
        // whether or not it ends in '='.
        byte[] keyBytes = Base64.decode(publicKey, Base64.NO_PADDING);
        X509EncodedKeySpec x509KeySpec = null;
        try {
            x509KeySpec = new X509EncodedKeySpec(keyBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RSAPublicKey key = (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);
        return key;
    }

    /**
     * 得到私钥
     *
     * @param privateKey 密钥字符串（经过base64编码）
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     */
    public static RSAPrivateKey getPrivateKey(String privateKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // 通过PKCS#8编码的Key指令获得私钥对象
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // The text must be a PKCS#8 encoding, like the "privateKey" entry from createKeys.
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.NO_PADDING));
        return (RSAPrivateKey) keyFactory.generatePrivate(pkcs8KeySpec);
    }

    /**
     * 公钥加密过程
     *
     * @param plainTextData 明文数据
     * @param publicKey     公钥
     * @return 加密数据
     */
    public static String publicEncrypt(String plainTextData, RSAPublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(RSA_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // The text is encoded as UTF-8. The modulus bit length, e.g. 1024, sets the block size
            // in rsaSplitCodec.
            byte[] output = rsaSplitCodec(cipher, Cipher.ENCRYPT_MODE, plainTextData.getBytes("UTF-8"), publicKey.getModulus().bitLength());
            // URL_SAFE output uses '-' and '_', keeps '=' padding and wraps lines, since NO_WRAP
            // is not set.
            return Base64.encodeToString(output, Base64.URL_SAFE);
        } catch (Exception e) {
            // The plaintext is kept out of the exception message.
            throw new RuntimeException("加密字符串时遇到异常", e);
        }
    }

    /**
     * 私钥解密过程
     *
     * @param cipherData 密文数据
     * @param privateKey 私钥
     * @return 明文
     */
    public static String privateDecrypt(String cipherData, RSAPrivateKey privateKey) {
        try {
            Cipher cipher = Cipher.getInstance(RSA_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // URL_SAFE selects the '-' and '_' alphabet that the encrypt methods write.
            byte[] output = rsaSplitCodec(cipher, Cipher.DECRYPT_MODE, Base64.decode(cipherData, Base64.URL_SAFE | Base64.NO_PADDING), privateKey.getModulus().bitLength());
            return new String(output, "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException("解密字符串[" + cipherData + "]时遇到异常", e);
        }
    }

    /**
     * 私钥加密过程
     *
     * @param plainTextData 明文数据
     * @param privateKey    私钥
     */
    public static String privateEncrypt(String plainTextData, RSAPrivateKey privateKey) {
        try {
            Cipher cipher = Cipher.getInstance(RSA_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, privateKey);
            // Output encrypted with the private key is reversed by publicDecrypt, using the same
            // block splitting.
            byte[] output = rsaSplitCodec(cipher, Cipher.ENCRYPT_MODE, plainTextData.getBytes("UTF-8"), privateKey.getModulus().bitLength());
            return Base64.encodeToString(output, Base64.URL_SAFE);
        } catch (Exception e) {
            throw new RuntimeException("加密字符串时遇到异常", e);
        }
    }

    /**
     * 公钥解密过程
     *
     * @param cipherData 密文数据
     * @param publicKey  公钥
     */
    public static String publicDecrypt(String cipherData, RSAPublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(RSA_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            byte[] xx = Base64.decode(cipherData, Base64.URL_SAFE | Base64.NO_PADDING);
            byte[] output = rsaSplitCodec(cipher, Cipher.DECRYPT_MODE,xx , publicKey.getModulus().bitLength());
            return new String(output, "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException("解密字符串[" + cipherData + "]时遇到异常", e);
        }
    }

    /**
     * rsa切割解码
     *
     * @param cipher     Cipher
     * @param opMode     Cipher.ENCRYPT_MODE,Cipher.DECRYPT_MODE
     * @param datas      byte[]
     * @param keySize    int
     * @return byte[]
     */
    private static byte[] rsaSplitCodec(Cipher cipher, int opMode, byte[] datas, int keySize) {
        // Handles data of any length by calling doFinal once per block and joining the results.
        // doFinal resets the cipher each time, so the same instance serves the next block.
        int maxBlock;
        if (opMode == Cipher.DECRYPT_MODE) {
            // Decryption reads whole ciphertext blocks, each as long as the modulus in bytes: 128
            // for a 1024-bit key.
            maxBlock = keySize / 8;
        } else {
            // An encryption block holds the modulus size minus 11 padding bytes, 117 for 1024
            // bits. 300 plaintext bytes go out as blocks of 117, 117 and 66 and come back as 3 ×
            // 128 = 384 bytes.
            maxBlock = keySize / 8 - 11;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] buff;
        int i = 0;
        try {
            // Empty input skips the loop and yields an empty array.
            while (datas.length > offSet) {
                if (datas.length - offSet > maxBlock) {
                    buff = cipher.doFinal(datas, offSet, maxBlock);
                } else {
                    buff = cipher.doFinal(datas, offSet, datas.length - offSet);
                }
                out.write(buff, 0, buff.length);
                i++;
                // With 300 bytes and maxBlock 117 the offsets run 0, 117, 234, then 351, which
                // ends the loop.
                offSet = i * maxBlock;
            }
            return out.toByteArray();
        } catch (Exception e) {
            throw new RuntimeException("加解密阀值为[" + maxBlock + "]的数据时发生异常", e);
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The key is URL-safe Base64 of an X.509 public key. If content or key is empty or null,
     * content comes back unchanged and unencrypted.
     */
    public static String encrypt(String content, String key) throws Exception {
        String result = content;
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(key)) {
            byte[] keyByte = Base64.decode(key, Base64.URL_SAFE);
            KeyFactory factory = KeyFactory.getInstance("RSA");
            Key publicKey = factory.generatePublic(new X509EncodedKeySpec(keyByte));
            result = publicEncrypt(content, (RSAPublicKey) publicKey);
        }
        return result;
    }

    /**
     * Reverses privateEncrypt output, using a public key in the same form that encrypt takes. If
     * content or key is empty or null, content comes back as it is.
     */
    public static String decrypt(String content, String key) throws Exception {
        String result = content;
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(key)) {
            byte[] keyByte = Base64.decode(key, Base64.URL_SAFE);
            KeyFactory factory = KeyFactory.getInstance("RSA");
            Key publicKey = factory.generatePublic(new X509EncodedKeySpec(keyByte));
            result = publicDecrypt(content, (RSAPublicKey) publicKey);
        }
        return result;
    }

    /**
     * Only maps URL-safe characters back to the standard alphabet: '-' becomes '+' and '_' becomes
     * '/'. It neither decodes nor restores '=' padding, and null text throws NullPointerException.
     */
    public static String safeUrlBase64Decode(String text) {
        String result = text.replace('-', '+');
        result = result.replace('_', '/');
        return result;
    }

    /**
     * Runs publicDecrypt on fixed ciphertext with a fixed public key and prints the result; any
     * failure propagates to the caller.
     */
    public static void main(final String[] args) throws Exception {
        System.out.println("公钥加密——私钥解密");

        String secret =
                "IA002_jwqt0biYIrdl9zLx96pU1ytSJb3YZNiod1y2cw6lDd7KbHo6PYm65sQHIMb8vxAOFUkgZiw4ZxG5gC0jvn9noVzVusHrlRric8BZHDa1eY3m_ORcRTMGKxlnOrKBz4-gWFrTpz9MBO5_w1Wu-xHVWYYx9ucXUSEK94r4IBafwXAjBtUukY4aa3G6YmyV3s-9g6QZCSZu1dY0e4o6nupritTcQyHeOxe-Bif2i8YvujUehq50ftXc1B4nuQXghYPkznuZvRpwV8p3U4DEbGqW1kVXrD_2kdeFqI4JrrxOgMK6kQSyT7TweJlVZRiG8UnMVwjvbNFp2OjMfOflT1TQYx2Bi3K5vmTw_LfyaLj1iS7f8qtfilxDINcbOX7bu8Yq1_niClxFXm_1TzQlsZcL08S_VLKD_YEaltDAxn77jaXU2GL3n7zUdhAjOANzNFC5wIzXR2Wzje3ib8H47ZhKo4M-Hh48Z62Rh-vxdnRWt28EyFQ0y5qtc82kj4";

        String publicPubLic = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAKQHhDVKVKSi8OsxRKXfH4/e/3YCeHF1UshpN/38ieCBflLzbC3AWkBE3Ury7tYyNmHbpPZSOWYo5oCaapzHZRcCAwEAAQ==";
        RSAPublicKey publicKey = getPublicKey(publicPubLic);

        String text = publicDecrypt(secret, publicKey);

        System.out.println("解密后的密码: \r\n" + text);


    }

    /**
     * Same decryption as main, also logged through LogUtil under the "devtester" tag. Key-parsing
     * exceptions are printed, while failures inside publicDecrypt still surface as
     * RuntimeException.
     */
    public static void test() {
        try {
            LogUtil.i("devtester","-------------------------------------------------");
            System.out.println("公钥加密——私钥解密");

            String secret =
                    "IA002_jwqt0biYIrdl9zLx96pU1ytSJb3YZNiod1y2cw6lDd7KbHo6PYm65sQHIMb8vxAOFUkgZiw4ZxG5gC0jvn9noVzVusHrlRric8BZHDa1eY3m_ORcRTMGKxlnOrKBz4-gWFrTpz9MBO5_w1Wu-xHVWYYx9ucXUSEK94r4IBafwXAjBtUukY4aa3G6YmyV3s-9g6QZCSZu1dY0e4o6nupritTcQyHeOxe-Bif2i8YvujUehq50ftXc1B4nuQXghYPkznuZvRpwV8p3U4DEbGqW1kVXrD_2kdeFqI4JrrxOgMK6kQSyT7TweJlVZRiG8UnMVwjvbNFp2OjMfOflT1TQYx2Bi3K5vmTw_LfyaLj1iS7f8qtfilxDINcbOX7bu8Yq1_niClxFXm_1TzQlsZcL08S_VLKD_YEaltDAxn77jaXU2GL3n7zUdhAjOANzNFC5wIzXR2Wzje3ib8H47ZhKo4M-Hh48Z62Rh-vxdnRWt28EyFQ0y5qtc82kj4";

            String publicPubLic = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAKQHhDVKVKSi8OsxRKXfH4/e/3YCeHF1UshpN/38ieCBflLzbC3AWkBE3Ury7tYyNmHbpPZSOWYo5oCaapzHZRcCAwEAAQ==";
            RSAPublicKey publicKey = getPublicKey(publicPubLic);

            String text = publicDecrypt(secret, publicKey);

            System.out.println("解密后的密码: \r\n" + text);
            LogUtil.i("devtester",text);
            LogUtil.i("devtester","-----------------------------------------------------");

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
    }
}
