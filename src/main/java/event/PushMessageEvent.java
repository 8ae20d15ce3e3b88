/*
 * Immutable pair of sender usercode and message body, both set once in the constructor and only
 * read afterwards.
 */
package event;

/**
 * A chat message that arrived from the user with the usercode in from.
 */
public class PushMessageEvent {
    private final String from;
    private final String body;

    public PushMessageEvent(String from, String body) {
        this.from = from;
        this.body = body;
    }

    public String getFrom() {
        return from;
    }

    public String getBody() {
        return body;
    }
}
