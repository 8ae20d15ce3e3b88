/*
 * Data for one received-gift row; it extends NearUserBean so RowAdapter can show the sender's
 * avatar and name.
 */
package android.core.compat.bean;

/**
 * A gift received: who sent it, its type and when (ms).
 */
public class MyGiftBean extends NearUserBean {
    public int gifttype;
    public long posttime;

    public int getGifttype() {
        return gifttype;
    }

    public long getPosttime() {
        return posttime;
    }
}
