/*
 * Generic interface declaring no methods, parameterised by D.
 */
package unnamed;

public interface Callback<D> {
}
