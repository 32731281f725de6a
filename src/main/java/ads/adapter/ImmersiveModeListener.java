/*
 * Single-method callback told whether immersive mode is now on or off.
 */
package ads.adapter;

public interface ImmersiveModeListener {
    void onImmersiveModeUpdated(boolean isImmersive);
}
