/*
 * Sets up gift prices and gift names when the application starts. A static block pairs each of
 * five GiftCatalog gift types with a price from GiftPrice and a label from GiftName. onCreate then
 * loads a page configuration file and passes both maps to GiftCatalog.
 */
package org.jxmpp.jid.app;

import android.core.compat.app.App;

import app.config.GiftCatalog;

import java.util.HashMap;
import java.util.Map;

public class SDMApp extends App {

    private enum GiftPrice {
        Value1(1888), Value2(888), Value3(99), Value4(30), Value5(10);

        private int value;
        GiftPrice(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    private enum GiftName {
        Name1("Castle"), Name2("Private plane"), Name3("Lamborghini"), Name4("Chocolate"), Name5("Lollipop");

        private String name;
        GiftName(String name) {
            this.name = name;
        }
        public String getName() {
            return name;
        }
    }

    /**
     * Both maps are keyed by the int from GiftType.getType(). The static block fills them during
     * class initialisation, which always finishes before onCreate runs. If two gift types report
     * the same int, HashMap.put keeps the later value.
     */
    private static Map<Integer, Integer> priceByGiftType = new HashMap<>();
    private static Map<Integer, String> nameByGiftType = new HashMap<>();

    static {
        // Example: Gift1's type maps to 1888 here and to "Castle" below, so each type gets both a
        // price and a name under the same key.
        priceByGiftType.put(GiftCatalog.GiftType.Gift1.getType(), GiftPrice.Value1.getValue());
        priceByGiftType.put(GiftCatalog.GiftType.Gift2.getType(), GiftPrice.Value2.getValue());
        priceByGiftType.put(GiftCatalog.GiftType.Gift3.getType(), GiftPrice.Value3.getValue());
        priceByGiftType.put(GiftCatalog.GiftType.Gift4.getType(), GiftPrice.Value4.getValue());
        priceByGiftType.put(GiftCatalog.GiftType.Gift5.getType(), GiftPrice.Value5.getValue());
        nameByGiftType.put(GiftCatalog.GiftType.Gift1.getType(), GiftName.Name1.getName());
        nameByGiftType.put(GiftCatalog.GiftType.Gift2.getType(), GiftName.Name2.getName());
        nameByGiftType.put(GiftCatalog.GiftType.Gift3.getType(), GiftName.Name3.getName());
        nameByGiftType.put(GiftCatalog.GiftType.Gift4.getType(), GiftName.Name4.getName());
        nameByGiftType.put(GiftCatalog.GiftType.Gift5.getType(), GiftName.Name5.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        page.PageConfigManager.getInstance().loadConfig("sdm_page.json");
        GiftCatalog.setGiftNames(nameByGiftType);
        GiftCatalog.setGiftPrices(priceByGiftType);
    }

}
