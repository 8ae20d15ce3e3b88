/*
 * Builds gift chat bodies from a fixed marker and a gift type, and parses them back into the type.
 */
package message;

/**
 * The body is the gift marker followed by the gift type, e.g. "[gift]4".
 */
public class GiftMessageImpl implements GiftMessage {
    private static final String MARK = "[gift]";

    private final String giftType;

    /**
     * userCode is the receiver, to whom the caller sends the body.
     */
    public GiftMessageImpl(String userCode, String giftType) {
        this.giftType = giftType;
    }

    @Override
    public String getBody() {
        return MARK + giftType;
    }

    /**
     * The gift type of a gift body, or -1 when the body is no gift.
     */
    public static int giftType(String body) {
        // Null, or any text that does not start with the marker, is an ordinary message.
        if (body == null || !body.startsWith(MARK)) {
            return -1;
        }
        try {
            // Whatever follows the marker must parse as an int, so "[gift]" alone or "[gift]x"
            // gives -1.
            return Integer.parseInt(body.substring(MARK.length()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
