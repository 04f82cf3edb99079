/*
 * Empty generic interface with type parameter D; it declares no members.
 */
package unnamed;

public interface DataHolder<D> {

}
