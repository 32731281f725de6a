// Stand-in for Google Mobile Ads' LoadAdError: why an ad did not load.
package adbase;

public class LoadAdError extends AdError {
    LoadAdError(int code, String message) {
        super(code, message);
    }
}
