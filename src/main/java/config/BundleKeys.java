/*
 * String keys under which screens put and read values such as the user code, gift type, send flag,
 * nickname and gender.
 */
package config;

/**
 * Keys of the extras and arguments passed between screens.
 */
public class BundleKeys {
    public static final String USER_CODE = "usercode";
    public static final String GIFT_TYPE = "gifttype";
    public static final String SEND_FLAG = "sendflag";
    public static final String NICKNAME = "nickname";
    public static final String GENDER = "gender";
}
