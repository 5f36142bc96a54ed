package app.billing;

import java.util.HashMap;

/**
 * What one billing query found: the product details (skus) and the purchases, both keyed by the
 * sku, that is the package name, a dot and the content id.
 */
public final class PurchaseInfo
{
    public HashMap skus = new HashMap();

    public HashMap purchases = new HashMap();
}
