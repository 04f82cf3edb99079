/*
 * Integer constants naming six resources, numbered consecutively 0x7f050001 to 0x7f050006, each
 * compile-time final.
 */
package unnamed;

public final class ResourceIds {

    public ResourceIds() {
    }

    public static final int app_tracker = 0x7f050001;
    public static final int ecommerce_tracker = 0x7f050002;
    public static final int global_tracker = 0x7f050003;
    public static final int widget_configuration = 0x7f050004;
    public static final int widget_small = 0x7f050005;
    public static final int widget_standard = 0x7f050006;
}
