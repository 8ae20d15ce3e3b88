/*
 * Data for one gift-sender row; GiftListAdapter shows giftvalue after the name.
 */
package android.core.compat.bean;

/**
 * A user who sent gifts, with the total value sent (giftvalue).
 */
public class UserGiftTopBean extends NearUserBean {
    public int giftvalue;

    public int getGiftvalue() {
        return giftvalue;
    }
}
