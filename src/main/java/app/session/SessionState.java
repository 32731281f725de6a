package app.session;

import config.SessionConfig;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

/**
 * Holds a context, a list of pages, a state bundle and a configuration.
 */
public class SessionState {
    /**
     * The values are only stored, and references are kept as passed. No member of this class reads
     * them.
     */
    private final Context context;
    private final List pages;
    private final Bundle state;
    private final SessionConfig config;

    public SessionState(Context context, List pages, Bundle state, SessionConfig config) {
        this.context = context;
        this.pages = pages;
        this.state = state;
        this.config = config;
    }
}
