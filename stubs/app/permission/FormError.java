// Stand-in for Google UMP's FormError: why a consent request or form failed.
package app.permission;

public class FormError {
    private final int code;
    private final String message;

    public FormError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** getMessage, as the launcher calls it. */
    public String b() {
        return message;
    }
}
