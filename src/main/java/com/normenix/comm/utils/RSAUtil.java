/*
 * Encrypts, decrypts, signs and verifies byte arrays with RSA keys that callers pass as MIME
 * Base64 text in byte form, the format genKeyPair produces under the two *_KEY_FILE names used as
 * map keys. Each call decodes its key, builds it through KeyFactory and works alone, with no
 * shared state. The four cipher methods split data into blocks sized for a 1024-bit key,
 * encrypting 117-byte pieces and decrypting 128-byte pieces, and join the outputs. Failures after
 * the Base64 key decode are caught, so callers get null, or false from verify.
 */
package com.normenix.comm.utils;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class RSAUtil {
  public static final String ALGORITHM = "RSA";
  /**
   * Used only as map keys for the generated keys in this class; nothing here reads a file at this
   * path.
   */
  public static final String PUBLIC_KEY_FILE = "META-INF/com/normenix/v2/PublicKey.keystore";
  public static final String PRIVATE_KEY_FILE = "META-INF/com/normenix/v2/PrivateKey.keystore";
  public static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

  /**
   * The 128-byte modulus of a 1024-bit key minus the 11 bytes of PKCS#1 v1.5 padding that the
   * default RSA transformation adds; each plaintext piece must fit within this.
   */
  private static final int MAX_ENCRYPT_BLOCK = 117;
  /**
   * One ciphertext block of a 1024-bit key is exactly 128 bytes, so decryption must read in steps
   * of this size.
   */
  private static final int MAX_DECRYPT_BLOCK = 128;

  /**
   * Demo with a fresh key pair: public-key encrypt then private-key decrypt, followed by
   * private-key encrypt, sign, verify and public-key decrypt.
   */
  public static void main(String[] args) {
    Map<String, byte[]> keyMap = RSAUtil.genKeyPair();

    System.out.println("===========================");
    System.out.println("\n============通过公钥加密===========");
    String source = "这是个RSA加密解密测试。返回与此密钥规范关联的编码格式的名称"
        + "|返回与此密钥规范关联的编码格式的名称"
        + "，返回与此密钥规范关联的编码格式的名称"
        + "，返回与此密钥规范关联的编码格式的名称";
    System.out.println("加密前：" + source);

    byte[] publicKey = keyMap.get(PUBLIC_KEY_FILE);
    byte[] privateKey = keyMap.get(PRIVATE_KEY_FILE);
    //公钥加密
    byte[] encryptData = RSAUtil.encryptByPublicKey(source.getBytes(), publicKey);

    System.out.println("加密后：");
    System.out.println(Base64.getMimeEncoder().encodeToString(encryptData));

    //私钥解密
    byte[] decryptData = RSAUtil.decryptByPrivateKey(encryptData, privateKey);
    System.out.println("\n============通过私钥解密===========");
    System.out.println("解密后：" + new String(decryptData));
    System.out.println("\n====================================");

    System.out.println("============ 通过私钥加密 ============");
    encryptData = RSAUtil.encryptByPrivateKey(source.getBytes(), privateKey);
    System.out.println("加密后：" + Base64.getMimeEncoder().encodeToString(encryptData));
    //私钥签名
    String sign = RSAUtil.sign(encryptData, privateKey);
    System.out.println("加密后：" + Base64.getMimeEncoder().encodeToString(encryptData));
    System.out.println("签名：" + sign);
    System.out.println(sign.length());
    System.out.println("签名验证：" + RSAUtil.verify(encryptData, publicKey, sign));

    System.out.println("============= 通过公钥解密 ============");
    decryptData = RSAUtil.decryptByPublicKey(encryptData, publicKey);
    System.out.println("解密后：" + new String(decryptData));

  }

  /**
   * <p>
   * 公钥加密
   * </p>
   *
   * @param sourceBuffer
   * @param publicKeyBuffer
   * @return
   */
  public static byte[] encryptByPublicKey(byte[] sourceBuffer, byte[] publicKeyBuffer) {
    byte[] encryptData = null;
    // The key bytes are MIME Base64 text holding an X.509 SubjectPublicKeyInfo encoding, as
    // genKeyPair writes it.
    byte[] keyBytes = Base64.getMimeDecoder().decode(publicKeyBuffer);
    X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);

    try {
      KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
      PublicKey pubKey = keyFactory.generatePublic(x509KeySpec);
      // 对数据加密
      Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
      cipher.init(Cipher.ENCRYPT_MODE, pubKey);

      int inputLen = sourceBuffer.length;
      ByteArrayOutputStream bao = new ByteArrayOutputStream();
      int offSet = 0;
      byte[] cache;
      int i = 0;

      // 对数据分段加密
      while (inputLen - offSet > 0) {
        // Example: a 300-byte input is encrypted as pieces of 117, 117 and 66 bytes, each giving a
        // 128-byte block, so the result is 384 bytes. An empty input skips the loop and yields an
        // empty array.
        if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
          cache = cipher.doFinal(sourceBuffer, offSet, MAX_ENCRYPT_BLOCK);
        } else {
          cache = cipher.doFinal(sourceBuffer, offSet, inputLen - offSet);
        }
        bao.write(cache, 0, cache.length);
        i++;
        // The offset is recomputed from the block count rather than added to, so it always lands
        // on a multiple of 117.
        offSet = i * MAX_ENCRYPT_BLOCK;
      }
      encryptData = bao.toByteArray();
      bao.close();
    } catch (Exception e) {
    }
    // Null means a step inside the try threw, such as KeyFactory rejecting the key. The Base64
    // decode runs before the try, so malformed key text throws IllegalArgumentException to the
    // caller instead.
    return encryptData;
  }

  /**
   * 私钥解密
   *
   * @param encryptedData
   * @param privateKey
   * @return
   */
  public static byte[] decryptByPrivateKey(byte[] encryptedData, byte[] privateKey) {
    byte[] decryptData = null;

    // Private keys arrive as MIME Base64 text of a PKCS#8 encoding.
    byte[] keyBytes = Base64.getMimeDecoder().decode(privateKey);
    PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
    try {
      KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
      PrivateKey priKey = keyFactory.generatePrivate(pkcs8KeySpec);
      Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
      cipher.init(Cipher.DECRYPT_MODE, priKey);
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      int inputLen = encryptedData.length;
      int offSet = 0;
      byte[] cache;
      int i = 0;
      while (inputLen - offSet > 0) {
        // Ciphertext from the encrypt methods is a whole number of 128-byte blocks, so 384 bytes
        // decrypt in three doFinal calls and the plaintext pieces are joined in order.
        if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
          cache = cipher.doFinal(encryptedData, offSet, MAX_DECRYPT_BLOCK);
        } else {
          cache = cipher.doFinal(encryptedData, offSet, inputLen - offSet);
        }
        bos.write(cache, 0, cache.length);
        i++;
        offSet = i * MAX_DECRYPT_BLOCK;
      }
      decryptData = bos.toByteArray();
      bos.close();
    } catch (Exception ex) {
      // This is the only cipher method that prints its failure; it still returns null.
      ex.printStackTrace();
    }

    return decryptData;
  }

  /**
   * <p>
   * 私钥加密
   * </p>
   *
   * @param sourceBuffer
   * @param privateKeyBuffer
   * @return
   */
  public static byte[] encryptByPrivateKey(byte[] sourceBuffer, byte[] privateKeyBuffer) {
    byte[] encryptData = null;
    byte[] keyBytes = Base64.getMimeDecoder().decode(privateKeyBuffer);
    PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
    try {
      KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
      PrivateKey priKey = keyFactory.generatePrivate(pkcs8KeySpec);
      // 对数据加密
      Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
      // Encrypting with the private key uses the same 117-byte chunking, so decryptByPublicKey
      // with the matching public key can reverse the output.
      cipher.init(Cipher.ENCRYPT_MODE, priKey);
      ByteArrayOutputStream bao = new ByteArrayOutputStream();
      int inputLen = sourceBuffer.length;
      int offSet = 0;
      byte[] cache;
      int i = 0;
      // 对数据分段加密
      while (inputLen - offSet > 0) {
        if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
          cache = cipher.doFinal(sourceBuffer, offSet, MAX_ENCRYPT_BLOCK);
        } else {
          cache = cipher.doFinal(sourceBuffer, offSet, inputLen - offSet);
        }
        bao.write(cache, 0, cache.length);
        i++;
        offSet = i * MAX_ENCRYPT_BLOCK;
      }
      encryptData = bao.toByteArray();
      bao.close();
    } catch (Exception e) {
    }
    return encryptData;
  }

  /**
   * <p>
   * 公钥解密
   * </p>
   *
   * @param encryptedData
   * @param publicKey
   * @return
   */
  public static byte[] decryptByPublicKey(byte[] encryptedData, byte[] publicKey) {
    byte[] decryptData = null;
    byte[] keyBytes = Base64.getMimeDecoder().decode(publicKey);
    X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);

    try {
      KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
      PublicKey pubKey = keyFactory.generatePublic(x509KeySpec);
      Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
      cipher.init(Cipher.DECRYPT_MODE, pubKey);

      int inputLen = encryptedData.length;
      int offSet = 0;
      byte[] cache;
      int i = 0;

      // 对数据分段解密
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      while (inputLen - offSet > 0) {
        if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
          // Mirrors the 128-byte stepping of decryptByPrivateKey, recovering the pieces written by
          // encryptByPrivateKey.
          cache = cipher.doFinal(encryptedData, offSet, MAX_DECRYPT_BLOCK);
        } else {
          cache = cipher.doFinal(encryptedData, offSet, inputLen - offSet);
        }
        out.write(cache, 0, cache.length);
        i++;
        offSet = i * MAX_DECRYPT_BLOCK;
      }

      decryptData = out.toByteArray();
      out.close();
    } catch (Exception e) {
    }

    return decryptData;
  }

  /**
   * <p>
   * 用私钥对信息生成数字签名
   * </p>
   *
   * @param privateKeyData 私钥
   * @return
   */
  public static String sign(byte[] encodedData, byte[] privateKeyData) {
    String rtn = null;
    byte[] keyBytes = Base64.getMimeDecoder().decode(privateKeyData);
    PKCS8EncodedKeySpec pkcs8keySpec = new PKCS8EncodedKeySpec(keyBytes);

    try {
      KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
      PrivateKey priKey = keyFactory.generatePrivate(pkcs8keySpec);
      Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
      signature.initSign(priKey);
      // The whole input is hashed with SHA-256 and signed in one update, so unlike the cipher
      // methods there is no block limit here.
      signature.update(encodedData);
      // The signature uses the basic Base64 encoder, not the MIME one, so it is a single line. A
      // 1024-bit key gives 128 bytes, which encode to 172 characters.
      rtn = Base64.getEncoder().encodeToString(signature.sign());
    } catch (Exception e) {
    }
    return rtn;
  }

  /**
   * <p>
   * 验证数字签名
   * </p>
   *
   * @param publicKeyData 公钥
   * @param sign          数字签名
   * @return
   */
  public static boolean verify(byte[] encodedData, byte[] publicKeyData, String sign) {
    boolean rtn = false;
    byte[] keyBytes = Base64.getMimeDecoder().decode(publicKeyData);
    X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);

    try {
      KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
      PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
      Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
      signature.initVerify(publicKey);
      signature.update(encodedData);
      // Decodes with the basic decoder to match sign. Bad Base64 in sign or a rejected key throws
      // and ends as false, as does data that does not match the signature.
      rtn = signature.verify(Base64.getDecoder().decode(sign));
    } catch (Exception e) {
    }
    return rtn;
  }

  /**
   * 生成密钥对
   *
   * @return
   */
  public static Map<String, byte[]> genKeyPair() {
    Map<String, byte[]> keyMap = new HashMap<>(); //保存公钥和私钥
    try {
      KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(ALGORITHM);
      // The key size must stay at 1024 for the fixed 117- and 128-byte block sizes to hold.
      keyPairGenerator.initialize(1024);
      KeyPair keyPair = keyPairGenerator.generateKeyPair();
      // 生成密钥对
      PublicKey publicKey = keyPair.getPublic();       // 公钥
      PrivateKey privateKey = keyPair.getPrivate();   // 私钥
      // MIME encoding wraps lines at 76 characters; every method here decodes keys with the MIME
      // decoder, which skips those line breaks.
      byte[] pubKey = Base64.getMimeEncoder().encode(publicKey.getEncoded());
      byte[] priKey = Base64.getMimeEncoder().encode(privateKey.getEncoded());
      keyMap.put(PUBLIC_KEY_FILE, pubKey);
      keyMap.put(PRIVATE_KEY_FILE, priKey);
    } catch (NoSuchAlgorithmException ex) {
    }
    // If RSA is unavailable the map comes back empty, so a get by either key name returns null.
    return keyMap;
  }

}
