/*
 * A chat message reduced to the one thing its users need, its text body.
 */
package message;

/**
 * A chat message that carries a gift.
 */
public interface GiftMessage {
    String getBody();
}
