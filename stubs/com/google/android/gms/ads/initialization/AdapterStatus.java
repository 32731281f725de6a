// Stand-in for Google Mobile Ads' AdapterStatus: an ad network adapter's initialisation state.
package com.google.android.gms.ads.initialization;

public class AdapterStatus {
    public enum State {
        READY
    }

    private final State state;

    public AdapterStatus(State state) {
        this.state = state;
    }

    public State getInitializationState() {
        return state;
    }
}
