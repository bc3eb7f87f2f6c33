// Stand-in for the app store's purchase record (Google Play Billing's Purchase, under the hidden
// name the code uses; not served by any registry here): the bought sku, its order id and token.
package c.b.a.c;

public class n_2 {

    private final String sku;
    private final String orderId;
    private final String purchaseToken;

    public n_2(String sku, String orderId, String purchaseToken) {
        this.sku = sku;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
