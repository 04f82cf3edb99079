package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' ecommerce Product (play-services-analytics): the product fields
 * of an e-commerce hit.
 */
public class Product {
    private final Map<String, String> fields = new HashMap<String, String>();

    private Product put(String key, String value) {
        fields.put(key, value);
        return this;
    }

    public Product setId(String id) {
        return put("id", id);
    }

    public Product setName(String name) {
        return put("nm", name);
    }

    public Product setCategory(String category) {
        return put("ca", category);
    }

    public Product setBrand(String brand) {
        return put("br", brand);
    }

    public Product setVariant(String variant) {
        return put("va", variant);
    }

    public Product setPosition(int position) {
        return put("ps", String.valueOf(position));
    }

    public Product setCustomDimension(int index, String value) {
        return put("cd" + index, value);
    }

    /** Copies the fields into a hit under the given prefix, e.g. "&pr1id". */
    public void putInto(Map<String, String> params, String prefix) {
        for (Map.Entry<String, String> e : fields.entrySet()) {
            params.put(prefix + e.getKey(), e.getValue());
        }
    }
}
