/*
 * Looks up gift names and prices by integer gift type from two static maps that start empty and
 * are replaced as a whole by the setters. Lookups never return null: an unknown type gives an
 * empty name or a price of 0.
 */
package app.config;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class GiftCatalog {

    public static enum GiftType {
        /**
         * Each constant's code matches its number, Gift1 is 1 through Gift5 is 5, and getType()
         * returns that code.
         */
        Gift1(1), Gift2(2), Gift3(3), Gift4(4), Gift5(5);
        private int value;

        private GiftType(int value) {
            this.value = value;
        }

        public int getType() {
            return value;
        }
    }

    private static Map<Integer, Integer> giftPrices = new HashMap<>();
    private static Map<Integer, String> giftNames  = new HashMap<>();

    public static String getGiftName(int type) {
        String name = giftNames.get(type);
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        return name;
    }

    public static int getGiftPrice(int type) {
        Integer price = giftPrices.get(type);
        if (price == null) {
            price = 0;
        }
        return price;
    }

    public static void setGiftNames(Map<Integer, String> giftNames) {
        // Keeps the caller's map itself rather than a copy, so later edits to that map show up in
        // lookups.
        GiftCatalog.giftNames = giftNames;
    }

    public static void setGiftPrices(Map<Integer, Integer> giftPrices) {
        GiftCatalog.giftPrices = giftPrices;
    }
}
