/*
 * Immutable event holding only the int gift type, set once by the constructor.
 */
package gift;

/**
 * Posted after a gift of giftType was sent.
 */
public class GiftEvent {
    private final int giftType;

    public GiftEvent(int giftType) {
        this.giftType = giftType;
    }

    public int getGiftType() {
        return giftType;
    }
}
