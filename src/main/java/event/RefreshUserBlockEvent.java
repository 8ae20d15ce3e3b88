/*
 * Immutable event pairing a user code with that user's new state: true means blocked and false
 * means unblocked.
 */
package event;

/**
 * Posted when the signed-in user blocks or unblocks userCode.
 */
public class RefreshUserBlockEvent {
    private final String userCode;
    private final boolean blocked;

    public RefreshUserBlockEvent(String userCode, boolean blocked) {
        this.userCode = userCode;
        this.blocked = blocked;
    }

    public String getUserCode() {
        return userCode;
    }

    public boolean isBlocked() {
        return blocked;
    }
}
