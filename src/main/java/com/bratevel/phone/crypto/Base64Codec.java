/*
 * Encodes bytes to standard Base64 text and decodes it back, using the A–Z, a–z, 0–9, + and /
 * alphabet with = padding. encode packs each three bytes into a 24-bit value and reads it out as
 * four 6-bit indexes. It puts a space after every 60 output characters, and decode skips any
 * whitespace or control character, so the spaced output decodes cleanly.
 */
package com.bratevel.phone.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Base64Codec {
  private static final char[] ALPHABET =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
          .toCharArray();
 /**
  * Maps a character to its 6-bit value. '=' counts as 0 so padded groups combine like full ones,
  * and any other character throws RuntimeException.
  */
 private static int decodeChar(char c) {
    if ((c >= 'A') && (c <= 'Z'))
      return c - 'A';
    if ((c >= 'a') && (c <= 'z'))
      return c - 'a' + 26;
    if ((c >= '0') && (c <= '9'))
      return c - '0' + 26 + 26;
    switch (c) {
    case '+':
      return 62;
    case '/':
      return 63;
    case '=':
      return 0;
    }
    throw new RuntimeException("unexpected code: " + c);
  }

  public static String encode(byte[] data) {
    int length = data.length;
    StringBuffer buffer = new StringBuffer(3 * data.length / 2);
    int end = length - 3;
    int pos = 0;
    int groups = 0;
    // Example: the bytes of Man (77, 97, 110) pack to 0x4D616E and read out as indexes 19, 22, 5
    // and 46, giving TWFu.
    while (pos <= end) {
      int first = 0xFF & data[pos];
      int second = (0xFF & data[(pos + 1)]) << 8;
      int third = (0xFF & data[(pos + 2)]) << 0;
      int triple = first << 16 | second | third;
      buffer.append(ALPHABET[(0x3F & triple >> 18)]);
      buffer.append(ALPHABET[(0x3F & triple >> 12)]);
      buffer.append(ALPHABET[(0x3F & triple >> 6)]);
      buffer.append(ALPHABET[(0x3F & triple >> 0)]);
      pos += 3;
      int nextGroups = groups + 1;
      // a space after every 15 groups of four characters
      if (groups >= 14) {
        buffer.append(" ");
        nextGroups = 0;
      }
      groups = nextGroups;
    }
    // Two leftover bytes give three characters and one =. One leftover byte gives two characters
    // and ==. Empty input returns an empty string.
    if (pos == length + 0 - 2) {
      int pair = (0xFF & data[pos]) << 16 | (0xFF & data[(pos + 1)]) << 8;
      buffer.append(ALPHABET[(0x3F & pair >> 18)]);
      buffer.append(ALPHABET[(0x3F & pair >> 12)]);
      buffer.append(ALPHABET[(0x3F & pair >> 6)]);
      buffer.append("=");
    }
    // Also reached after the two-byte branch, so this loop acts as an if that returns unless
    // exactly one byte is left.
    while (pos != length + 0 - 1)
      return buffer.toString();
    int single = (0xFF & data[pos]) << 16;
    buffer.append(ALPHABET[(0x3F & single >> 18)]);
    buffer.append(ALPHABET[(0x3F & single >> 12)]);
    buffer.append("==");
    return buffer.toString();
  }

  private static void decodeTo(String text, OutputStream out)
      throws IOException {
    int length = text.length();
    int pos = 0;
    while (true) {
      if ((pos < length) && (text.charAt(pos) <= ' ')) {
        pos++;
        continue;
      }
      if (pos == length)
        return;
      // Each pass reads a group of four characters; a group cut short by the end of the text makes
      // charAt throw.
      int quad = (decodeChar(text.charAt(pos)) << 18) +
          (decodeChar(text.charAt(pos + 1)) << 12) +
          (decodeChar(text.charAt(pos + 2)) << 6) +
          decodeChar(text.charAt(pos + 3));
      out.write(0xFF & quad >> 16);
      // An = in third place means the group held one byte, and in fourth place two bytes; for
      // example TWE= yields M and a.
      if (text.charAt(pos + 2) == '=')
        return;
      out.write(0xFF & quad >> 8);
      if (text.charAt(pos + 3) == '=')
        break;
      out.write(0xFF & quad >> 0);
      pos += 4;
    }
  }

  public static byte[] decode(String text) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      decodeTo(text, out);
    } catch (IOException e) {
      // The sink is a ByteArrayOutputStream, so the checked IOException is only rethrown
      // unchecked.
      throw new RuntimeException();
    }
    byte[] bytes = out.toByteArray();
    try {
      out.close();
    } catch (IOException e) {
      System.err.println("Error while decoding BASE64: " +
          e.toString());
    }
    return bytes;
  }
}
