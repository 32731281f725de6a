/*
 * Drives the main menu's panels by taps in the 800x480 world: settings toggles, language and
 * consent, sign-in and the games service's views, statistics, the share flow, the rate and like
 * prompts, and back on the menu. Tests reach the menu through the shared launcher helpers. They
 * tell which panel is open by the visible texts of the input stage, and check the effects in
 * stores, toasts, started intents and shared preferences.
 */
package by.garteto.insanebullet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.permission.PermissionUtils;
import app.storage.SaveData.SaveKey;
import app.storage.SettingsStore;
import app.storage.StatisticsStore;
import game.util.SaveData;
import settings.GameSettings;

/** The menu's panels: settings, statistics, share, rate, and back. */
// Instrumented, the launcher's System.currentTimeMillis reads the looper's clock, so a share
// can last 4 s without a real wait.
@Config(instrumentedPackages = "by.garteto.insanebullet")
public class MenuJobsTest extends LauncherTest {

    /** The texts of the visible labels and text buttons on the current screen. */
    private List<String> texts() {
        // Only the stage's root actors are scanned, so text held inside a group is missed;
        // invisible actors are skipped so a hidden panel's words do not count.
        List<String> texts = new ArrayList<>();
        for (Actor actor : stage().getActors()) {
            if (actor.isVisible() && actor instanceof Label) texts.add(((Label) actor).getText().toString());
            if (actor.isVisible() && actor instanceof TextButton) texts.add(((TextButton) actor).getText().toString());
        }
        return texts;
    }

    @Test
    public void settingsLanguageTogglesAndPrivacy() {
        startToMenu();
        // Opens the settings panel; the next tap switches the language, which only takes effect on
        // a restart.
        tap(647, 57);
        assertTrue(texts().contains("Settings"));
        tap(332, 296);
        assertTrue(texts().contains("Restart the game to change the language"));
        // Its text, centred in the label's box, stands whole above the view's bottom.
        for (Actor actor : stage().getActors()) {
            if (actor instanceof Label && ((Label) actor).textEquals("Restart the game to change the language")) {
                // The label's y is its box's bottom and its text is centred, so the text's bottom
                // is y + height/2 - prefHeight/2; a box at y -10, 40 high, with text 20 high gives
                // exactly 0 and still passes.
                assertTrue(actor.getY() + actor.getHeight() / 2 - ((Label) actor).getPrefHeight() / 2 >= 0);
            }
        }
        // These two toggles switch music and sound off; the settings store keeps them as the
        // strings "false".
        tap(478, 296);
        tap(582, 296);
        SettingsStore store = new SettingsStore(null);
        assertEquals("false", store.getString(SaveKey.GameMusic));
        assertEquals("false", store.getString(SaveKey.Sound));
        // The consent form, once shown, keeps the player's consent.
        Context app = launcher.getApplicationContext();
        // Clearing the consent preferences starts consent over, so the grant checked below comes
        // from this tap's form.
        app.getSharedPreferences("consent", Context.MODE_PRIVATE).edit().clear().commit();
        tap(400, 130);
        idle(0.1f);
        assertTrue(PermissionUtils.getPermissionManager(launcher).isPermissionGranted());
        tap(400, 60);
        assertFalse(texts().contains("Settings"));

        // A restart keeps the stores in the files dir but resets the statics, so the language and
        // toggles seen next are read back from storage.
        restart();
        tap(647, 57);
        assertTrue(texts().contains("Настройки"));
        assertFalse(GameSettings.toggles[1] || GameSettings.toggles[2]);
    }

    @Test
    public void settingsPlayGames() throws Exception {
        // A second slot in the account's cloud folder, picked later from the snapshot chooser.
        SaveData slot = new SaveData();
        slot.setPlays(6);
        slot.setKills(15);
        cloudSave("x@y", "slot2", slot);

        startToMenu();
        tap(647, 57);
        // Signed out, the achievements button only toasts and starts no activity.
        tap(343, 217);
        assertEquals("Please sign in first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(launcher).peekNextStartedActivityForResult());

        // An OK sign-in result with no account name leaves the player signed out.
        tap(228, 217);
        answer(Activity.RESULT_OK, null);
        assertTrue(texts().contains("Sign in"));
        tap(228, 217);
        answer(Activity.RESULT_OK, account("x@y"));
        assertTrue(texts().contains("Sign out"));

        // Signed in, the achievements, leaderboard and snapshot buttons each start the games
        // service's activity for a result, told apart by its intent action.
        tap(343, 217);
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", answer(Activity.RESULT_OK, null).intent.getAction());
        tap(457, 217);
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES", answer(Activity.RESULT_OK, null).intent.getAction());
        tap(572, 217);
        // Cancelling the chooser loads nothing, so the statistics stay at 0.
        assertEquals("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT", answer(Activity.RESULT_CANCELED, null).intent.getAction());
        assertEquals(0, statistic(SaveKey.PlaysStat), 0);
        tap(572, 217);
        // An OK carrying the snapshot metadata extra loads that slot's save into the statistics
        // store: 6 plays and 15 kills.
        answer(Activity.RESULT_OK, new Intent().putExtra("com.google.android.gms.games.SNAPSHOT_METADATA", new T1.e_2("slot2")));
        assertEquals(6, statistic(SaveKey.PlaysStat), 0);
        assertEquals(15, statistic(SaveKey.KillsStat), 0);

        // The same button while signed in signs out.
        tap(228, 217);
        assertTrue(texts().contains("Sign in"));
        assertFalse(launcher.isSignedIn());
    }

    @Test
    public void statisticsShowsTheStats() {
        startToMenu();
        StatisticsStore stats = new StatisticsStore(null);
        // Written after the menu is up, these still show, so the panel reads the store when it
        // opens.
        stats.setFloat(SaveKey.PlaysStat, 17);
        stats.setFloat(SaveKey.KillsStat, 233);
        stats.setFloat(SaveKey.ZombieKillsStat, 41);
        tap(57, 57);
        List<String> texts = texts();
        assertTrue(texts.containsAll(List.of("Statistics", "17", "233", "41")));
        tap(400, 102);
        assertFalse(texts().contains("Statistics"));
    }

    @Test
    public void shareSendsTheScreenshot() {
        start();
        // Signing in gives the share an account whose achievement steps can be read below.
        answer(Activity.RESULT_OK, account("x@y"));
        idle(5);
        // The share button writes a screenshot first, then starts the send intent.
        tap(152, 57);
        idle(0.1f);
        File shot = new File(GameSettings.screenshotsPath, "share.png");
        assertTrue(shot.length() > 0);
        Intent share = answer(Activity.RESULT_OK, null).intent;
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.parse("content://com.example.insanebullet.provider/screenshots/share.png"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The account's records are named after the hex hash of its name, the same naming the
        // cloud save folder uses.
        SharedPreferences records = launcher.getSharedPreferences(
                "games-" + Integer.toHexString("x@y".hashCode()), Context.MODE_PRIVATE);
        // A share answered at once earns no step.
        assertEquals(0, records.getInt("steps/YOUR_ACHIEVEMENT_ID", 0));

        tap(152, 57);
        idle(0.1f);
        // The instrumented clock moves 4 s before the answer, so this share lasts long enough and
        // earns one step.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        answer(Activity.RESULT_OK, null);
        assertEquals(1, records.getInt("steps/YOUR_ACHIEVEMENT_ID", 0));
    }

    @Test
    public void rateAndLikePrompt() {
        GameSettings.classicDone = true;
        startToMenu();
        // No store app: starting its page fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The rate button and its yes: with no store app the launcher toasts, yet still shows its
        // thanks, which 400,169 closes.
        tap(57, 152);
        tap(306, 184);
        assertEquals("No app store found on this device", ShadowToast.getTextOfLatestToast());
        assertTrue(texts().contains("Thank you!"));
        tap(400, 169);
        assertFalse(texts().contains("Thank you!"));

        // Registering a store app for the game's store page lets the same yes open it this time.
        Intent store = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + launcher.getPackageName()));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.vending";
        info.activityInfo.name = "Store";
        shadowOf(launcher.getPackageManager()).addResolveInfoForIntent(store, info);
        // The like prompt stays hidden through the first passes of Play and back, then shows on
        // the menu after the third.
        for (int play = 0; play < 3; play++) {
            assertFalse(texts().contains("Do you like the game?"));
            tap(400, 170);
            idle(0.3f);
            launcher.onBackPressed();
            idle(0.1f);
            tap(400, 170);
            idle(0.1f);
        }
        assertTrue(texts().contains("Do you like the game?"));
        // Yes to the like prompt leads to the rate prompt, whose yes starts the store page
        // registered above.
        tap(306, 184);
        assertTrue(texts().contains("Please rate the game"));
        tap(306, 184);
        assertEquals(store.getData(), shadowOf(launcher).getNextStartedActivity().getData());
        tap(400, 169);
        assertFalse(texts().contains("Thank you!"));
        // The prompt is recorded as shown in the settings store.
        assertEquals("true", new SettingsStore(null).getString(SaveKey.Rate_Showed));
    }

    @Test
    public void backOnTheMenuFinishes() {
        startToMenu();
        // With no panel open, back finishes the activity.
        launcher.onBackPressed();
        idle(0.1f);
        assertTrue(launcher.isFinishing());
    }
}
