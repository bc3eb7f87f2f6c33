package app.util.billing;

import androidx.annotation.NonNull;

import app.prefs.Prefs;

import c.b.a.c.n_2;

import com.blankj.utilcode.util.LogUtils;
import com.solrenia.seach.model.ControllerModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Callbacks of BillingManager. Overrides call super: onPurchaseSuccess records what was bought.
 */
public class BillingListener {

    public void onProductResult(@NonNull String sku, boolean isSubscribe) {
    }

    /**
     * Records the bought sku as owned, and its order under "_orderId" (order id to order id) with
     * the sku's price, if one is known, under the order id.
     */
    public boolean onPurchaseSuccess(@NonNull n_2 purchase, boolean isSubscribe) {
        ControllerModel.setOwned(purchase.getSku());
        Map<String, String> orders = new HashMap<>(Prefs.get("_orderId", new HashMap<String, String>()));
        orders.put(purchase.getOrderId(), purchase.getOrderId());
        Prefs.put("_orderId", orders);
        if (Prefs.get(purchase.getSku()) instanceof String) {
            Prefs.put(purchase.getOrderId(), Prefs.get(purchase.getSku()));
        }
        return true;
    }

    public void onPurchaseFailed(@NonNull BillingManager.BillingTag tag, int responseCode, boolean isExistItem) {
        LogUtils.d("purchase failed", tag, responseCode, isExistItem);
    }

    public void onPurchaseFinished(boolean purchased) {
    }

    public void onTokenResult(@NonNull String purchaseToken, boolean isMerchant) {
    }
}
