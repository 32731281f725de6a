/*
 * Holds one integer resource identifier as a compile-time constant.
 */
package resources2;

public abstract class ResourceIds {
   public static final int resourceId = 2131230814;
}
