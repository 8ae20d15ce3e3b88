package android.core.compat.bean;

/**
 * A gift received: who sent it, its type and when (ms).
 */
public class MyGiftBean {
    public String usercode;
    public String nickname;
    public int gender;
    public String headimage;
    public int gifttype;
    public long posttime;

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

    public int getGifttype() {
        return gifttype;
    }

    public long getPosttime() {
        return posttime;
    }
}
