/*
 * Groups the three product id arrays. They are kept by reference, not copied, so later changes to
 * a passed array show here.
 */
package billing;

/**
 * The app's products: productIds are consumed one-time products, premiumIds one-time products
 * kept for good, subscriptionIds subscriptions.
 */
public final class ProductConfig {
    public final String[] productIds;
    public final String[] premiumIds;
    public final String[] subscriptionIds;

    public ProductConfig(String[] productIds, String[] premiumIds, String[] subscriptionIds) {
        this.productIds = productIds;
        this.premiumIds = premiumIds;
        this.subscriptionIds = subscriptionIds;
    }
}
