/*
 * Pairs a store product id with its price text; PayHelper builds one from each queried product
 * array, id first.
 */
package android.core.compat.bean;

/**
 * A product of the store with its price text.
 */
public class SkuShowTextBean {
    public String sku;
    public String paySumPrice;

    public String getSku() {
        return sku;
    }

    public String getPaySumPrice() {
        return paySumPrice;
    }

    public SkuShowTextBean(String sku, String paySumPrice) {
        this.sku = sku;
        this.paySumPrice = paySumPrice;
    }
}
