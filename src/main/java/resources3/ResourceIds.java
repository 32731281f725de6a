/*
 * Holds a single layout resource id, set in a static initializer.
 */
package resources3;

public abstract class ResourceIds {

    public static final int layoutId;

    static {
        layoutId = 2131230817;
    }
}
