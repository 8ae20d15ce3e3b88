/*
 * Payment kinds, with coins as the only constant.
 */
package pay;

public enum PayType {
    coins
}
