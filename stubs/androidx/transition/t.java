// Replacement for a helper of a shrunk library (no served androidx.transition has a class t): X0 tells
// whether an array is null or empty.
package androidx.transition;

public class t {
    public static boolean X0(Object[] array) {
        return array == null || array.length == 0;
    }
}
