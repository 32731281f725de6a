/*
 * Drives AdManager under Robolectric with a listener built by a dynamic proxy, which records each
 * call's name and arguments into events. The tests then check which callbacks fire and in what
 * order. Both tests first fill both ad slots through loadBoth.
 */
package ads4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /** Each listener call as "method args...". */
    private final List<String> events = new ArrayList<>();
    private final AdManager manager = new AdManager(activity, (AdListener) Proxy.newProxyInstance(
            AdListener.class.getClassLoader(), new Class<?>[] {AdListener.class}, (proxy, method, args) -> {
                // A method without arguments gets a null args array and is logged by name alone.
                events.add(method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
                // Returning null is enough because the listener's methods return nothing.
                return null;
            }));

    private void loadBoth() {
        manager.initialize("app", "interstitial", "rewarded");
        manager.loadInterstitialAd();
        manager.loadRewardedAd();
        // A rewarded load answers later on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        // Loading again with both slots full adds no loaded event, as both expected lists show.
        manager.loadInterstitialAd();
        manager.loadRewardedAd();
        assertNotNull(manager.interstitialAd);
        assertNotNull(manager.rewardedAd);
    }

    @Test
    public void oneAdPerSlotUntilDismissedAndRewardBeforeClose() {
        loadBoth();
        manager.showInterstitialAd();
        manager.showRewardedAd();

        assertNull(manager.interstitialAd);
        assertNull(manager.rewardedAd);
        assertEquals(Arrays.asList("onInterstitialLoaded", "onRewardedLoaded", "onInterstitialClosed",
                "onRewardEarned [reward, 1]", "onRewardedClosed"), events);
    }

    @Test
    public void failedShowEmptiesSlotWithoutClose() {
        loadBoth();
        // Finishing the activity makes both shows fail. The slots are still emptied, but no close
        // or reward is reported.
        activity.finish();
        manager.showInterstitialAd();
        manager.showRewardedAd();

        assertNull(manager.interstitialAd);
        assertNull(manager.rewardedAd);
        assertEquals(Arrays.asList("onInterstitialLoaded", "onRewardedLoaded"), events);
    }
}
