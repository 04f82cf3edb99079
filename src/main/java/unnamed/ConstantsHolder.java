/*
 * Final class with a package-private empty constructor and no members.
 */
package unnamed;

public final class ConstantsHolder {

    ConstantsHolder(){

    }
}
