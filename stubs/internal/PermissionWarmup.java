// Stand-in for Google UMP's internal warm-up before a consent form loads; nothing to prepare here.
package internal;

public class PermissionWarmup {
    public static void prepare() {
    }
}
