/*
 * Holds a single custom permission name as a string constant.
 */
package fenterio.cybercafe.main;

public final class Manifest {
  public static final class permission {
    public static final String main = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.fenterio.cybercafe.main";
  }
}
