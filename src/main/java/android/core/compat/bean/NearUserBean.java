/*
 * Plain data holder with public fields and getters. RowAdapter only accepts its subtypes, so every
 * user-row type must extend it.
 */
package android.core.compat.bean;

/**
 * A user as the lists show them.
 */
public class NearUserBean {
    public String usercode;
    public String nickname;
    public int gender;
    public String headimage;
    /**
     * charm and wealth are the board values TopUserAdapter shows and turns into level icons.
     */
    public int charm;
    public int wealth;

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

    public int getCharm() {
        return charm;
    }

    public int getWealth() {
        return wealth;
    }
}
