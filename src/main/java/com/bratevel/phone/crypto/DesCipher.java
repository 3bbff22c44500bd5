/*
 * Encrypts a string with DES under DEFAULT_KEY and returns the ciphertext as Base64Codec text;
 * decryption reverses this. DESKeySpec takes the first eight bytes of the key string, and the
 * cipher uses the provider's default DES transformation. Both directions convert text with the
 * platform default charset. Both return null on any failure after printing the stack trace.
 */
package com.bratevel.phone.crypto;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class DesCipher {
  public static String DEFAULT_KEY = "YOUR_DES_KEY";

  public static String encrypt(String text) {
    return encrypt(text, DEFAULT_KEY);
  }

  private static String encrypt(String text, String key) {
    String result = null;
    try {
      byte[] data = text.getBytes();
      SecureRandom random = new SecureRandom();
      DESKeySpec keySpec = new DESKeySpec(key.getBytes());
      SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
      Cipher cipher = Cipher.getInstance("DES");
      cipher.init(Cipher.ENCRYPT_MODE, secretKey, random);
      byte[] encrypted = cipher.doFinal(data);
      result = Base64Codec.encode(encrypted);
    }
    catch (Throwable e) {
      e.printStackTrace();
    }
    return result;
  }

  public static String decrypt(String text)
  {
    // Null input returns null at once; in encrypt, a null text ends in the catch and also yields
    // null.
    if (text == null)
      return null;
    return decrypt(text, DEFAULT_KEY);
  }

  private static String decrypt(String text, String key) {
    String result = null;
    try {
      byte[] data = Base64Codec.decode(text);
      SecureRandom random = new SecureRandom();
      DESKeySpec keySpec = new DESKeySpec(key.getBytes());
      SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
      Cipher cipher = Cipher.getInstance("DES");
      cipher.init(Cipher.DECRYPT_MODE, secretKey, random);
      byte[] decrypted = cipher.doFinal(data);
      result = new String(decrypted);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }
}
