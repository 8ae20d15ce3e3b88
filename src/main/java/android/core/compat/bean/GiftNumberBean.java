/*
 * Counts of received gifts for types 1 to 5, stored as boxed Integers so a field missing from the
 * answer stays null; callers must check before unboxing.
 */
package android.core.compat.bean;

/**
 * How many gifts of each type a user received; null where unknown.
 */
public class GiftNumberBean {
    public Integer gift1;
    public Integer gift2;
    public Integer gift3;
    public Integer gift4;
    public Integer gift5;

    public Integer getGift1() {
        return gift1;
    }

    public Integer getGift2() {
        return gift2;
    }

    public Integer getGift3() {
        return gift3;
    }

    public Integer getGift4() {
        return gift4;
    }

    public Integer getGift5() {
        return gift5;
    }
}
