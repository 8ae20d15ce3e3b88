package android.core.compat.bean;

/**
 * A user who sent gifts, with the total value sent (giftvalue).
 */
public class UserGiftTopBean {
    public String usercode;
    public String nickname;
    public int gender;
    public String headimage;
    public int giftvalue;

    public String getUsercode() {
        return usercode;
    }

    public String getNickname() {
        return nickname;
    }

    public int getGender() {
        return gender;
    }

    public String getHeadimage() {
        return headimage;
    }

    public int getGiftvalue() {
        return giftvalue;
    }
}
