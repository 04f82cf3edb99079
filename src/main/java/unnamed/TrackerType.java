/*
 * Names the Analytics tracker kinds. PurchaseListener requests APP_TRACKER.
 */
package unnamed;

public enum TrackerType {
    APP_TRACKER,
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER,
}
