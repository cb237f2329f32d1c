package mobi.zendetro.cma;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "mobi.zendetro.cma";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "_release_Wenzhenbao";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "1.5.1";
}
