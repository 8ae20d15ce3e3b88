/*
 * Plain int codes compared with ResponseBean.getStatus(); the callers shown treat anything other
 * than SUCCESS as a failure.
 */
package app.config;

/**
 * The status values that the app's API answers with.
 */
public class ResponseStatus {
    public static final int SUCCESS = 1;
    public static final int FAILED = 0;
    public static final int SESSION_EXPIRED = -1;
    public static final int NEED_UPLOAD_PHOTO = -2;
    public static final int COINS_NOT_ENOUGH = -3;
}
