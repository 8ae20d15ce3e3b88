/*
 * Event carrying a single int type, fixed at construction and read back by getType.
 */
package event;

public class RefreshEvent {
    private final int type;

    public RefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
