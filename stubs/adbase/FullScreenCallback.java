// Stand-in for Google Mobile Ads' FullScreenContentCallback: what happens while a full-screen ad
// shows. Each method does nothing unless overridden.
package adbase;

public class FullScreenCallback {
    public void onAdClicked() {
    }

    public void onAdDismissed() {
    }

    public void onAdFailedToShow(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowed() {
    }
}
