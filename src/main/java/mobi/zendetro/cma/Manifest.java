package mobi.zendetro.cma;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Generated from the permission declared in the app manifest.
   */
  public static final class permission {
    public static final String JPUSH_MESSAGE = "mobi.zendetro.cma.permission.JPUSH_MESSAGE";
  }
}
