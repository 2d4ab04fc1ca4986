/*
 * Hashes a string with MD5 and returns the digest as 32 uppercase hex characters. It returns null
 * if hashing throws, including for a null input, whose getBytes call raises an exception that the
 * catch absorbs.
 */
package fenterio.cybercafe.function;

import java.security.MessageDigest;

public class md5 {

    /**
     * 功能描述：md5
     *
     * @param str 需计算的字符串
     * @return String 32位大写十六进制摘要
     */
    public static final String MD5(String str) {
        char hexDigits[] = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B',
                'C', 'D', 'E', 'F'
        };
        String s = null;
        try {

            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // that charset.
            byte[] btInput = str.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            int j = md.length;
            char[] c = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Each byte becomes two characters, high nibble first. Shifts bind tighter than &,
                // so for byte 0xA7 (-89), the value -89>>>4 masked with 0xf gives 10, which is
                // 'A', and -89&0xf gives 7, which is '7'.
                c[k++] = hexDigits[byte0 >>> 4 & 0xf];
                c[k++] = hexDigits[byte0 & 0xf];
            }
            s = new String(c);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return s;
    }
}
