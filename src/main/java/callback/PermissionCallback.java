/*
 * PermissionRequestDialog calls this with true when all permissions are already held, and with
 * false when the user denies.
 */
package callback;

public interface PermissionCallback {
    void Callback(boolean isPermitted);
}
