/*
 * Full profile parsed from an answer. Besides NearUserBean's fields it holds the session, coins,
 * gift counts, a gift sender, and profile attributes kept as ints. Only ncoins has a setter:
 * PayHelper replaces it after a checked payment, then App.saveUser stores the whole object.
 */
package android.core.compat.bean;

/**
 * A user's profile; for the signed-in user also the session (sessionid, RTDomain).
 */
public class UserBasicBean extends NearUserBean {
    public String sessionid;
    public String RTDomain;
    public String newheadimg;
    public int headimgstate;
    public int verifystate;
    public int ncoins;
    /**
     * May be null when the answer leaves it out, and each count inside may be null as well.
     */
    public GiftNumberBean RTgiftnumber;
    /**
     * A gift sender with a total value; null when the answer has none.
     */
    public UserGiftTopBean RTtoponeuser;
    public String aboutme;
    /**
     * Kept as plain ints; any text for these attributes is chosen where they are shown.
     */
    public int want;
    public int height;
    public int bodytype;
    public int eyecolor;
    public int haircolor;
    public int ethnicity;
    public int smoker;
    public int drinking;
    public int marital;
    public int sexual;

    public String getSessionid() {
        return sessionid;
    }

    public String getRTDomain() {
        return RTDomain;
    }

    public String getNewheadimg() {
        return newheadimg;
    }

    public int getHeadimgstate() {
        return headimgstate;
    }

    public int getVerifystate() {
        return verifystate;
    }

    public int getNcoins() {
        return ncoins;
    }

    public GiftNumberBean getRTgiftnumber() {
        return RTgiftnumber;
    }

    public UserGiftTopBean getRTtoponeuser() {
        return RTtoponeuser;
    }

    public String getAboutme() {
        return aboutme;
    }

    public int getWant() {
        return want;
    }

    public int getHeight() {
        return height;
    }

    public int getBodytype() {
        return bodytype;
    }

    public int getEyecolor() {
        return eyecolor;
    }

    public int getHaircolor() {
        return haircolor;
    }

    public int getEthnicity() {
        return ethnicity;
    }

    public int getSmoker() {
        return smoker;
    }

    public int getDrinking() {
        return drinking;
    }

    public int getMarital() {
        return marital;
    }

    public int getSexual() {
        return sexual;
    }

    /**
     * The only setter; PayHelper stores the coin count that a verified purchase returns.
     */
    public void setNcoins(int ncoins) {
        this.ncoins = ncoins;
    }
}
