/*
 * Drives an in-app purchase for one screen. The constructor posts the product load to the main
 * thread. Loading asks BillingService for id and price pairs, fills the list and hands it to the
 * subclass. selectSku records a position in that list; startPay buys that product through the
 * store and sends the token to NearUserApi.verifyOrder. A successful answer replaces the user's
 * coin count with the server's result and saves it.
 */
package android.core.compat.app;

import android.app.Activity;
import android.core.compat.bean.ResponseBean;
import android.core.compat.bean.SkuShowTextBean;
import android.core.compat.view.UILoadingView;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import api.NearUserApi;
import api.ResponseCallback;

import app.config.ResponseStatus;

import billing.BillingService;

import com.socialnetworksdm.sdmdating.R;

import java.util.ArrayList;
import java.util.List;

import pay.PayType;

/**
 * Buys the store's products of getPayType(): loads them, keeps the selection, pays through the
 * store and has the server check the paid order, which credits what was bought.
 */
public abstract class PayHelper {

    private final Activity activity;
    private final BillingService billing = new BillingService();
    private final List<SkuShowTextBean> skus = new ArrayList<>();
    /**
     * -1 means nothing is chosen; startPay does nothing until selectSku sets a position inside the
     * loaded list.
     */
    private int selectedIndex = -1;

    public PayHelper(Activity activity) {
        this.activity = activity;
        // Posting defers loadSkus until construction has finished, so the subclass's getters
        // already see their own fields set.
        new Handler(Looper.getMainLooper()).post(this::loadSkus);
    }

    protected abstract UILoadingView getLoadingView();

    protected abstract PayType getPayType();

    protected abstract void onInAppSkusLoaded(List<SkuShowTextBean> skuShowList);

    protected abstract void onSubsSkusLoaded(List<SkuShowTextBean> skuShowList);

    protected abstract void onFinish();

    protected abstract void onPaySuccess(int selectedIndex);

    private void loadSkus() {
        getLoadingView().showLoading();
        // A null list means the query failed; each product is an array holding the id first and
        // the price text second.
        List<String[]> products = billing.querySkus(getPayType().name());
        if (products == null) {
            // The retry calls loadSkus again, which shows loading and refills the list from the
            // start.
            getLoadingView().showNetworkError(v -> loadSkus());
            return;
        }
        // Cleared first, so a retry or reload never leaves duplicate products.
        skus.clear();
        for (String[] product : products) {
            skus.add(new SkuShowTextBean(product[0], product[1]));
        }
        getLoadingView().showContent();
        // The same list object is passed every time, so a subclass holding it sees later reloads.
        onInAppSkusLoaded(skus);
    }

    public void selectSku(int selectedIndex, String skuType) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * An unpaid purchase credits nothing; a paid one is credited once the server has checked it.
     */
    public void startPay(String skuType) {
        // With three products, for example, index 3 or the initial -1 returns at once with no
        // message.
        if (selectedIndex < 0 || selectedIndex >= skus.size()) {
            return;
        }
        // Captured now, so the callback reports the index chosen at pay time even if selectSku
        // runs again before the server answers.
        final int index = selectedIndex;
        String sku = skus.get(index).getSku();
        String purchaseToken = billing.purchase(sku);
        // A null token means nothing was paid, so the server is not asked.
        if (purchaseToken == null) {
            Toast.makeText(activity, R.string.pay_unpaid, Toast.LENGTH_LONG).show();
            return;
        }
        getLoadingView().showLoading();
        NearUserApi.verifyOrder(sku, purchaseToken, new ResponseCallback<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean bean) {
                if (bean.getStatus() != ResponseStatus.SUCCESS) {
                    Toast.makeText(activity, R.string.pay_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                // The result text is parsed as an integer that replaces, rather than adds to, the
                // held coin count before the user is saved.
                App.getCurrentUser().setNcoins(Integer.parseInt(bean.getResult()));
                App.saveUser();
                // onPaySuccess runs before onFinish, so the subclass handles the bought item
                // before the finishing hook.
                onPaySuccess(index);
                onFinish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(activity, R.string.pay_failed, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the loading view always ends.
                getLoadingView().showContent();
            }
        });
    }

    public void release() {
        // Ends the store connection; call it when the owning screen is done with purchases.
        billing.disconnect();
    }
}
