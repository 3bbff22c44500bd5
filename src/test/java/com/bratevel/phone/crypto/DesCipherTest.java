/*
 * Checks that DesCipher.decrypt gives back the plain text only when DEFAULT_KEY is unchanged from
 * encryption.
 */
package com.bratevel.phone.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Test;

public class DesCipherTest {
  /**
   * DEFAULT_KEY is static and writable, so its value is saved here and put back after each test.
   */
  private final String savedKey = DesCipher.DEFAULT_KEY;

  @After
  public void restoreKey() {
    DesCipher.DEFAULT_KEY = savedKey;
  }

  @Test
  public void decryptReturnsTheTextOnlyUnderTheSameKey() {
    DesCipher.DEFAULT_KEY = "k3y-0ne!";
    String sealed = DesCipher.encrypt("http://api.example/files/a.pdf?x=1");
    assertNotNull(sealed);
    assertEquals("http://api.example/files/a.pdf?x=1", DesCipher.decrypt(sealed));

    DesCipher.DEFAULT_KEY = "other-k3y";
    assertNotEquals("http://api.example/files/a.pdf?x=1", DesCipher.decrypt(sealed));
  }
}
