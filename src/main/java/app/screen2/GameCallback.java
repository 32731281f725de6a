/*
 * Contract through which screens report changed data or a new screen type.
 */
package app.screen2;

import app.game.GameApp;

public interface GameCallback {
    void onDataChanged(final Object data);
    void onStateChanged(final GameApp.ScreenType state);
}
