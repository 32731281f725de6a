// Stand-in for Google Play services' ApiException (obfuscated A1.b_2): an exception carrying a
// status code.
package A1;

public class b_2 extends Exception {
    private final int statusCode;

    public b_2(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    /** getStatusCode */
    public int b() {
        return statusCode;
    }
}
