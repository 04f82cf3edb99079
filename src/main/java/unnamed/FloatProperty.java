package unnamed;

/**
 * Float-valued property. Boxed writes through setValue are routed to the primitive setFloat.
 */
public abstract class FloatProperty<T> extends Property<T, Float> {
    /**
     * <p>Constructs a read-write FloatProperty.</p>
     *
     * @param name A string used to identify the property.
     */
    public FloatProperty(String name) {
        super(Float.class, name);
    }

    @Override
    public final void setValue(T object, Float value) {
        // Unboxing happens here, so a null Float throws NullPointerException.
        setFloat(object, value);
    }

    /**
     * Sets the value of a float property.
     *
     * @param object The object on which the property is set.
     * @param value  The value to set on the object.
     */
    public abstract void setFloat(T object, float value);
}
