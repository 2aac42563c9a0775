package app.telridor.wordsplay;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "app.telridor.wordsplay";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "0.0.0.9";
    public static final int VERSION_CODE = 9;
}
