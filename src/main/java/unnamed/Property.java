package unnamed;

/**
 * Base for a named property of objects of type T with values of type V. It is read-only unless a
 * subclass overrides setValue.
 */
public abstract class Property<T, V> {
    public final String name;
    private final Class<V> valueType;

    /**
     * <p>
     * Constructs a Property.
     *
     * @param type      The type of the property.
     * @param name A string used to identify the property.
     */
    public Property(Class<V> type, String name) {
        this.name = name;
        this.valueType = type;
    }

    /**
     * Sets the value.
     * <p/>
     * A default implementation of this method throws an exception. A read-only property is defined as one with
     * set method throwing an exception.
     *
     * @param object The object on which the property is set.
     * @param value  The value to set on the object.
     */
    public void setValue(T object, V value) {
        // Read-only properties rely on this default. Subclasses that support writing must override
        // it.
        throw new UnsupportedOperationException("Property " + name + " is read-only");
    }

    /**
     * Returns the value.
     *
     * @param object The object for which the property value is returned.
     */
    public abstract V getValue(T object);
}
