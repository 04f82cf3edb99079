package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' HitBuilders (play-services-analytics): builders of the parameter
 * map that Tracker.send takes.
 */
public class HitBuilders {

    /** An app (screen) view hit. */
    public static class AppViewBuilder {
        protected final Map<String, String> params = new HashMap<String, String>();

        public AppViewBuilder() {
            params.put("&t", "screenview");
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(params);
        }
    }

    /** A screen view hit that may carry products and a product action (e-commerce). */
    public static class ScreenViewBuilder extends AppViewBuilder {
        private int products = 0;

        public ScreenViewBuilder addProduct(Product product) {
            products++;
            product.putInto(params, "&pr" + products);
            return this;
        }

        public ScreenViewBuilder setProductAction(ProductAction action) {
            action.putInto(params);
            return this;
        }
    }
}
