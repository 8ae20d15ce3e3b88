/*
 * Marker event with no data, where the type alone is the signal.
 */
package event;

public class UpgradeSuccessEvent {
}
