package unnamed;

/**
 * Integer-valued property. Subclasses supply getValue and cannot override the final setValue.
 */
public abstract class IntProperty<T> extends Property<T, Integer> {
    /**
     * <p>Constructs a read-write IntProperty.</p>
     *
     * @param name A string used to identify the property.
     */
    public IntProperty(String name) {
        super(Integer.class, name);
    }

    @Override
    public final void setValue(T object, Integer value) {
        int i = value;
        setValue(object, i);
    }

    /**
     * Sets the value of an int property; the boxed setValue unboxes and hands on to this one.
     *
     * @param object The object on which the property is set.
     * @param value  The value to set on the object.
     */
    public abstract void setValue(T object, int value);
}
