/*
 * Android activity that starts the libGDX game and acts as its platform layer, routing the game's
 * ad, billing, sharing, achievement, leaderboard, sign-in and cloud-save requests to AdManager,
 * BillingManager and the Google sign-in and saved-game calls. A successful sign-in, silent or
 * through the activity started by signIn(), reaches onConnected; for a new account it stores the
 * account's client in snapshotsClient and loads the cloud save named by
 * SnapshotStore.currentSaveName. The loaded bytes become gameState, whose stats are pushed to the
 * screen controller. In the other direction applyStats copies the game's stats into gameState and
 * saveSnapshot opens, fills and commits a snapshot. onActivityResult dispatches the results of
 * started activities by request code, and gameState, snapshotsClient, progressDialog and the
 * static currentSaveName are the state these paths share.
 */
package by.garteto.insanebullet;

import platform.GamePlatform;
import platform.ScreenController;

import billing.BillingListener;
import billing.BillingManager;
import billing.PurchaseResult;
import billing.PurchaseUtils;

import shop.ProductType;

import stats.Stats;

import M1.d_2;
import M1.p_2;

import T1.e_2;

import app.assets.Callback;

import app.game.GameApp;

import app.screen2.BaseScreen;

import ads4.AdActions;
import ads4.AdControls;
import ads4.AdManager;

import game.util.FrameBitmapConverter;
import game.util.SaveData;
import game.util.SnapshotStore;

import settings.GameSettings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.IOException;

import k2.l_2;

public class AndroidLauncher extends AndroidApplication
        implements AdControls, Callback, GamePlatform, BillingListener {

    /**
     * Request codes for startActivityForResult; they must differ from each other and from
     * signInRequestCode (9001) so that onActivityResult routes each result to one handler.
     */
    private static final int RC_SHARE_SCREENSHOT = 9002;
    private static final int RC_ACHIEVEMENT_UI = 9003;
    private static final int RC_LEADERBOARD_UI = 9004;
    private static final int RC_ALLOW_ACCESS_DATA = 9005;
    private static final int RC_CHOOSE_DATA = 9006;
    private static final int RC_CREATING_DATA = 9007;
    private static final int RC_LOADING_DATA = 9008;

    /**
     * Log tag used by every Log call in this class.
     */
    private static final String TAG = "SaveGamesSib";

    /**
     * These three ids are handed to ads.initialize in onCreate.
     */
    private final String adAppId = "ca-app-pub-XXXXXXXXXXXXXXXX~APP_ID";
    private final String interstitialAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID";
    private final String rewardedAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/REWARDED_AD_UNIT_ID";

    /**
     * As a final field set to a constant it is a constant expression, which is what lets
     * onActivityResult use it as a case label.
     */
    private final int signInRequestCode = 9001;
    /**
     * Last account handled by onConnected; it is compared by reference, so the cloud load runs
     * only when a different account object arrives.
     */
    private GoogleSignInAccount signedInAccount;
    /**
     * Created lazily by loadSnapshot and reset to null once dismissed, so the next load builds a
     * fresh dialog.
     */
    private ProgressDialog progressDialog;
    private com.google.android.gms.auth.api.signin.b_2 signInClient;

    /**
     * Null until sign-in succeeds and set back to null by onDisconnected; openSnapshotSelector
     * refuses to run while it is null.
     */
    private p_2 snapshotsClient;

    private FirebaseAnalytics analytics;

    /**
     * Holds the GameApp instance created in onCreate.
     */
    private ScreenController screenController;
    private BillingManager billingManager;
    private AdActions ads;
    /**
     * Set just before the share activity starts; checkShareAchievement measures the time since
     * then.
     */
    private long shareStartTime;
    /**
     * Stats serialized into the cloud save: replaced by a successful load, overwritten by
     * applyStats and read by commitSnapshot.
     */
    private SaveData gameState;

    /**
     * The error code stays 0 unless the exception is an A1.b_2, whose b() value is used instead;
     * the dialog always shows, and a toast is added only for the three codes checked below, so
     * code 26570 gives both the dialog and "Error: Snapshot not found".
     */
    private void showSnapshotError(Exception ex, String title) {
        int errorCode = 0;
        if (ex instanceof A1.b_2) {
            A1.b_2 apiException = (A1.b_2) ex;
            errorCode = apiException.b();
        }

        // The message is formatted from the title, the error code and the exception text.
        String message = getString(R.string.status_exception_error,
                title, errorCode, ex);

        new AlertDialog.Builder(AndroidLauncher.this)
                .setMessage(message)
                .setNeutralButton(android.R.string.ok, null)
                .show();

        // Snapshot status codes of Play Games
        if (errorCode == 26570) {
            Log.i(TAG, "Error: Snapshot not found");
            showToast("Error: Snapshot not found");
        } else if (errorCode == 26572) {
            Log.i(TAG, "Error: Snapshot contents unavailable");
            showToast("Error: Snapshot contents unavailable");
        } else if (errorCode == 26575) {
            Log.i(TAG, "Error: Snapshot folder unavailable");
            showToast("Error: Snapshot folder unavailable.");
        }
    }

    /**
     * Handles the selector started by openSnapshotSelector; the result code is not checked, so
     * only the extras decide between loading and creating.
     */
    private void handleSnapshotIntent(Intent intent) {
        if (intent == null) {
            // Got null intent so no snapshot to load/create
            return;
        }

        // Clients should get the SnapshotMetadata if the intent contains
        // EXTRA_SNAPSHOT_METADATA
        // Otherwise, check if it contains EXTRA_SNAPSHOT_NEW then you should
        // create a new snapshot.
        if (intent.hasExtra("com.google.android.gms.games.SNAPSHOT_METADATA")) {
            // Load a snapshot.
            e_2 snapshotMetadata = intent
                    .getParcelableExtra("com.google.android.gms.games.SNAPSHOT_METADATA");
            // The name is stored before loading so that later saveSnapshot(null) calls, such as
            // those from applyStats, write to the same snapshot.
            SnapshotStore.currentSaveName = snapshotMetadata.j1();
            loadSnapshot(snapshotMetadata);
        } else if (intent.hasExtra("com.google.android.gms.games.SNAPSHOT_NEW")) {
            // Create a new snapshot named with a unique string
            String unique = Long.toString(System.currentTimeMillis());
            // A clock reading of 12345 ms gives the name "snapshotTemp-12345"; saving with null
            // metadata makes openSnapshot open by this name.
            SnapshotStore.currentSaveName = "snapshotTemp-" + unique;
            saveSnapshot(null);
        }
    }

    /**
     * Acts only on RESULT_OK with a "snapshotmeta" extra; unlike handleSelectSnapshotResult it
     * leaves currentSaveName unchanged, so later saves still target the previous name.
     */
    private void onLoadSnapshotResult(Intent intent, int resultCode, int requestCode) {
        Log.d(TAG, "Loading a snapshot resultCode = " + resultCode);

        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                if (intent.hasExtra("snapshotmeta")) {
                    // Load the selected snapshot.
                    e_2 snapshotMetadata = intent
                            .getParcelableExtra("snapshotmeta");
                    loadSnapshot(snapshotMetadata);
                }
            }
        }
    }

    /**
     * Same checks as the load handler, but writes the current gameState into the chosen snapshot.
     */
    private void handleSaveSnapshotResult(Intent intent, int resultCode, int requestCode) {
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                if (intent.hasExtra("snapshotmeta")) {
                    // Save to the selected snapshot.
                    e_2 snapshotMetadata = intent
                            .getParcelableExtra("snapshotmeta");
                    saveSnapshot(snapshotMetadata);
                }
            }
        }
    }

    /**
     * The selected snapshot's name becomes currentSaveName before loading, so the load and later
     * saves use one snapshot.
     */
    private void handleSelectSnapshotResult(Intent intent, int resultCode) {
        Log.d(TAG, "Selected a snapshot!");
        if (resultCode == Activity.RESULT_OK) {
            // Load a snapshot.
            if (intent != null && intent.hasExtra("snapshotmeta")) {
                // Load the selected snapshot.
                e_2 snapshotMetadata = intent
                        .getParcelableExtra("snapshotmeta");
                SnapshotStore.currentSaveName = snapshotMetadata.j1();
                Log.d(TAG, "ok - loading " + SnapshotStore.currentSaveName);
                loadSnapshot(snapshotMetadata);
                return;
            }
            // Reached only for RESULT_OK without metadata; a cancelled result is ignored without
            // logging.
            Log.w(TAG, "Expected snapshot metadata but found none.");
        }
    }

    private void checkShareAchievement() {
        // Integer division truncates to whole seconds, and the check below needs more than 3, so
        // 3999 ms gives 3 and no step while 4000 ms gives 4 and one step.
        long shareTime = (System.currentTimeMillis() - shareStartTime) / 1000;

        if ((int)shareTime > 3) {
            incrementAchievement("YOUR_ACHIEVEMENT_ID", 1);
        }
    }

    // ----------------- SIGN IN -----------------------------------

    private void handleSignInResult(Intent intent) {
        // Result of the interactive sign-in activity started by signIn().
        l_2<GoogleSignInAccount> task = com.google.android.gms.auth.api.signin.a_2.d(intent);

        try {
            // If this throws A1.b_2 the catch runs the same failure sequence that signInSilently
            // uses.
            GoogleSignInAccount account = task.n(A1.b_2.class);
            onConnected(account);
        } catch (A1.b_2 apiException) {
            String message = apiException.getMessage();
            if (message == null || message.isEmpty()) {
                message = getString(R.string.signin_other_error);
            }

            // Anonymous stats are merged on failure as well as in onConnected, so the game keeps
            // them whether or not an account is connected.
            screenController.mergeAnonymousStats();
            screenController.onSignInFailed();
            Log.d(TAG, "signInIntent(): failure", apiException);
            onDisconnected();
        }
    }

    private boolean isNotLoading() {
        // Used to choose between showing a progress dialog and, on the Loading screen, reporting a
        // failed load through the screen controller.
        return screenController.getScreenId() != BaseScreen.ScreenId.Loading;
    }

    private void loadSnapshot(e_2 snapshotMetadata) {
        // No dialog is shown on the Loading screen; there a failed load is reported through
        // onSnapshotNotLoaded instead.
        if (isNotLoading()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.progress_load));
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        }

        // Open the saved game using its name.
        openSnapshot(snapshotMetadata)
                .h(result -> {
                    // The result is cast to p_2.a_2 and its a() value to T1.a_2; a null snapshot
                    // stops here.
                    p_2.a_2 dataOrConflict = (p_2.a_2) result;
                    T1.a_2 snapshot = (T1.a_2) dataOrConflict.a();
                    // This return skips the discard and the dismissal below, so
                    // onSnapshotNotLoaded has to close the dialog itself.
                    if (snapshot == null) {
                        Log.w(TAG, "Conflict was not resolved automatically");
                        onSnapshotNotLoaded();
                        return;
                    }
                    // Read the byte content of the saved game.
                    try {
                        // If this throws, the error is logged and the game goes on as without a
                        // cloud save. The discard still runs, and gameState keeps its old value if
                        // the read fails before the assignment.
                        readSnapshotContents(snapshot);
                        Log.i(TAG, "Snapshot loaded.");
                    } catch (IOException e) {
                        Log.e(TAG, "Error while reading snapshot contents: "
                                + e.getMessage());
                        onSnapshotNotLoaded();
                    }

                    // Discard the opened snapshot without changes.
                    SnapshotStore.getInstance().discardSnapshot(snapshotsClient, snapshot).f(
                            exception -> {
                                if (GameSettings.debugMode) {
                                    showSnapshotError(exception,
                                            "There was a problem discarding the snapshot!");
                                }
                            });
                    // Dismissing again after a failed read is harmless, because
                    // dismissProgressDialog does nothing once the field is null.
                    dismissProgressDialog();
                })
                .f(exception -> onSnapshotNotLoaded());
    }

    private void dismissProgressDialog() {
        // A dialog that exists but is not showing is kept for reuse; only a showing one is
        // dismissed and dropped.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void onSnapshotNotLoaded() {
        // Without a cloud save the dialog goes, and the loading screen goes on as after a failed
        // sign-in.
        dismissProgressDialog();
        // The sign-in failure is reported only while the Loading screen is active, so the loading
        // screen can move on without cloud data.
        if (!isNotLoading()) {
            screenController.onSignInFailed();
        }
    }

    private void onSignInSuccess(GoogleSignInAccount account) {
        // The client must be stored before loadSnapshot, because openSnapshot passes
        // snapshotsClient to every open call.
        snapshotsClient =
                d_2.d(this, account);

        Log.d(TAG, "Sign-in successful! Loading game state from cloud.");

        // Load the game data from the cloud.
        loadSnapshot(null);
    }

    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        Log.d(TAG, "onConnected(): connected to Google APIs");

        // Shared by the silent and the interactive sign-in paths.
        d_2.b(getContext(), googleSignInAccount)
                .g(findViewById(android.R.id.content));

        // The id is the account's hashCode in hex: 255 gives "ff" and -1 gives "ffffffff".
        GameSettings.userId = Integer.toHexString(googleSignInAccount.hashCode());
        screenController.mergeAnonymousStats();

        // Reference comparison: the same account object arriving again skips the cloud reload,
        // while onSignedIn below runs on every connect.
        if (signedInAccount != googleSignInAccount) {
            signedInAccount = googleSignInAccount;
            onSignInSuccess(googleSignInAccount);
        }
        screenController.onSignedIn();
    }

    private void onDisconnected() {
        Log.d(TAG, "onDisconnected()");
        // Clearing the client makes openSnapshotSelector ask the user to sign in until the next
        // successful connect.
        snapshotsClient = null;

        refreshScreen();
    }

    // ---------------------- SNAPSHOT ------------------------------------------

    private void readSnapshotContents(T1.a_2 snapshot) throws IOException {
        // Parsing the snapshot bytes into SaveData comes before restoring stats, so a throw here
        // leaves both gameState and the screen's stats unchanged.
        gameState = new SaveData(snapshot.k1().U());
        screenController.restoreStats(gameState.toStats());
    }

    private void saveSnapshot(e_2 snapshotMetadata) {
        // Writes whatever gameState holds at commit time to the snapshot chosen by the metadata
        // or, when it is null, by currentSaveName.
        openSnapshot(snapshotMetadata)
                .d(task -> {
                    p_2.a_2 dataOrConflict;
                    try {
                        // If the result cannot be read the save is dropped without any log or
                        // message.
                        dataOrConflict = (p_2.a_2) task.m();
                    } catch (Exception e) {
                        return;
                    }

                    // A missing or null result leaves snapshot null, and nothing is committed.
                    T1.a_2 snapshot = dataOrConflict != null ? (T1.a_2) dataOrConflict.a() : null;

                    if (snapshot != null) {
                        Log.d(TAG, "Writing data to snapshot: " + snapshot.b0().j1());

                        // Commit the operation
                        commitSnapshot(snapshot)
                                .d(task1 -> {
                                    // A failed commit is shown only in debug mode; otherwise it
                                    // goes unreported.
                                    if (task1.q()) {
                                        Log.i(TAG, "Snapshot saved!");
                                    } else {
                                        if (GameSettings.debugMode) {
                                            showSnapshotError(task1.l(),
                                                    getString(R.string.error_saving_snapshot));
                                        }
                                    }
                                });
                    }
                });
    }

    public void refreshScreen() {
        screenController.refresh();
    }

    private void createScreenshotsFolder() {
        // The folder lives under the app's internal files directory; mkdir creates one level,
        // since the files directory is its parent.
        GameSettings.screenshotsPath = getFilesDir().getAbsolutePath() + "/Screenshots";
        File folder = new File(GameSettings.screenshotsPath);
        if (!folder.exists()) {
            folder.mkdir();
        }
    }

    private void openSnapshotSelector(String title,
                                      boolean allowAddButton, boolean allowDeleteButton) {
        // Without a client the selector cannot be built, so the user is told to sign in instead.
        if (snapshotsClient == null) {
            showToast(getString(R.string.sign_in_required));
            return;
        }

        // The chosen result returns under RC_ALLOW_ACCESS_DATA and is handled by
        // handleSnapshotIntent.
        SnapshotStore.getInstance()
                .getSelectSnapshotIntent(snapshotsClient, title,
                        allowAddButton, allowDeleteButton, 5)
                .d(task -> {
                    if (task.q()) {
                        Intent intent = task.m();
                        startActivityForResult(intent, RC_ALLOW_ACCESS_DATA);
                    } else {
                        if (GameSettings.debugMode) {
                            showSnapshotError(task.l(), getString(R.string.error_showing_snapshot_selector));
                        }
                    }
                });
    }

    // --------------------------- OPEN AND COMMIT SNAPSHOT -----------------------------

    private l_2 openSnapshot(e_2 snapshotMetadata) {
        // Metadata counts only when both it and its name are non-null; otherwise the name falls
        // back to currentSaveName, so loadSnapshot(null) after sign-in opens the current save by
        // name.
        boolean hasMetadata = snapshotMetadata != null && snapshotMetadata.j1() != null;
        if (hasMetadata) {
            Log.i(TAG, "Opening snapshot using metadata: " + snapshotMetadata);
        } else {
            Log.i(TAG, "Opening snapshot using currentSaveName: " + SnapshotStore.currentSaveName);
        }
        String saveName = hasMetadata ? snapshotMetadata.j1() : SnapshotStore.currentSaveName;

        // The open waits for any pending close of the same name first; errors from either stage
        // appear only in debug mode, titled as a load error with metadata and as a create error
        // without it.
        return SnapshotStore.getInstance()
                .waitForClose(saveName)
                .f(task -> {
                    if (GameSettings.debugMode) {
                        showSnapshotError(task,
                                "There was a problem waiting for the file to close!");
                    }
                })
                .k(task -> (hasMetadata ?
                        SnapshotStore.getInstance().openWithMetadata(snapshotsClient, snapshotMetadata, 3) :
                        SnapshotStore.getInstance().openByName(snapshotsClient, saveName, true, 3))
                        .f(task1 -> {
                            if (GameSettings.debugMode) {
                                showSnapshotError(task1,
                                        (hasMetadata ? getString(R.string.error_loading_snapshot) :
                                                getString(R.string.error_creating_snapshot)));
                            }
                        }));
    }

    private l_2 commitSnapshot(T1.a_2 snapshot) {
        // set the data payload for the snapshot
        snapshot.k1().h0(gameState.toBytes());

        // The cover image is built from the current frame's pixels, so it shows whatever the game
        // is drawing.
        Bitmap bitmap = FrameBitmapConverter.toBitmap(screenController.getFramePixels());
        T1.g_2 metadataChange = new T1.g_2.a_2()
                .b(bitmap)
                .c(getString(R.string.snapshot_description) + " " + gameState.getPlays()
                        + ";  " + getString(R.string.snapshot_score) + " " + gameState.getBestValue())
                .a();

        // Commit the operation
        return SnapshotStore.getInstance()
                .commitAndClose(snapshotsClient, snapshot, metadataChange);
    }

    // ---------------- AD CONTROLS -------------------------------------
    @Override
    public void showRewardedAd() {
        // The ad methods all delegate to the AdManager built in onCreate, so none of them may be
        // called before onCreate.
        ads.showRewardedAd();
    }

    @Override
    public void loadInterstitialAd() {
        ads.loadInterstitialAd();
    }

    @Override
    public boolean isConsentRequired() {
        return ads.isConsentRequired();
    }

    @Override
    public void showInterstitialAd() {
        ads.showInterstitialAd();
    }

    // ------------------ GamePlatform override -----------------------------
    public void showToast(String message) {
        // Posting to the UI thread lets the game thread call this.
        runOnUiThread(() -> Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show());
    }

    @Override
    public void applyStats(Stats stats) {
        // When no account is signed in nothing is copied or saved, and gameState keeps its old
        // values.
        if (!isSignedIn()) {
            return;
        }
        // Reset first, so fields not copied below start from SaveData's reset state rather than
        // keeping old values.
        gameState.reset();
        gameState.setBestValue(stats.getBestValue());
        gameState.setBestValueInfected(stats.getBestValueInfected());
        gameState.setPlays(stats.getPlays());
        gameState.setKills(stats.getKills());
        gameState.setZombieKills(stats.getZombieKills());
        gameState.setCoins(stats.getCoins());

        // Saves to currentSaveName, the snapshot last loaded or created.
        saveSnapshot(null);
    }

    @Override
    public void submitScore(String leaderboardId, int score) {
        GoogleSignInAccount account = com.google.android.gms.auth.api.signin.a_2
                .c(this);

        // Without a signed-in account the score is dropped silently.
        if (account != null) {
            d_2.c(this, account).c(leaderboardId, score);
        }
    }

    @Override
    public void rateApp() {
        try {
            final Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            runOnUiThread(() -> Toast.makeText(AndroidLauncher.this, R.string.market_error, Toast.LENGTH_SHORT).show());
        }
    }

    @Override
    public void showLeaderboard() {
        GoogleSignInAccount account = com.google.android.gms.auth.api.signin.a_2
                .c(this);

        if (account != null) {
            // The leaderboard result returns under RC_LEADERBOARD_UI, which onActivityResult
            // passes only to super.
            d_2.c(this, account)
                    .l("LEADERBOARD_ID")
                    .h(intent -> startActivityForResult(intent, RC_LEADERBOARD_UI));
        } else {
            showToast(getString(R.string.sign_in_required));
        }
    }

    @Override
    public void signInSilently() {
        Log.d(TAG, "signInSilently()");

        // Success passes the account to onConnected; failure runs the same merge, notify and
        // disconnect sequence as an interactive sign-in failure.
        signInClient.I().b(this,
                task -> {
                    if (task.q()) {
                        // Sign in succeeded, proceed with account
                        Log.d(TAG, "signInSilently(): success");
                        onConnected(task.m());
                    } else {
                        // Sign in failed, check out the exception
                        Log.d(TAG, "signInSilently(): failure", task.l());
                        screenController.mergeAnonymousStats();
                        screenController.onSignInFailed();
                        onDisconnected();
                    }
                });
    }

    @Override
    public void showSnapshots() {
        // Passes false for allowAddButton and true for allowDeleteButton.
        openSnapshotSelector(getString(R.string.select_snapshot), false, true);
    }

    @Override
    public boolean isSignedIn() {
        // Uses the same account lookup as submitScore and the achievement methods.
        return com.google.android.gms.auth.api.signin.a_2.c(this) != null;
    }

    @Override
    public void signIn() {
        // The result returns to onActivityResult under signInRequestCode and is handled by
        // handleSignInResult.
        startActivityForResult(signInClient.F(), signInRequestCode);
    }

    @Override
    public void loadRewardedAd() {
        ads.loadRewardedAd();
    }

    @Override
    public void onPurchase(ProductType product, PurchaseResult purchase) {
        // Only an AdFree purchase changes the ad-free flag, but every purchase refreshes the
        // screen.
        if (product == ProductType.AdFree) {
            GameSettings.adFree = PurchaseUtils.isAdFree(purchase);
        }

        refreshScreen();
    }

    @Override
    public void signOut() {
        Log.d(TAG, "signOut()");

        signInClient.H().b(this,
                task -> {
                    if (task.q()) {
                        Log.d(TAG, "signOut(): success");
                        screenController.onSignedOut();
                    } else {
                        if (GameSettings.debugMode) {
                            showSnapshotError(task.l(), "signOut() failed!");
                        }
                    }
                    // Runs whether or not sign-out succeeded. screenController.onSignedOut runs only
                    // on success.
                    onDisconnected();
                });
    }

    // ------------------- ACTIVITY -------------------------------------------

    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        // Codes without a case here, such as those for the achievement and leaderboard screens,
        // reach only the super call below.
        switch (request) {
            case RC_ALLOW_ACCESS_DATA:
                // User is trying to select a snapshot to load
                handleSnapshotIntent(data);
                break;
            case RC_CHOOSE_DATA:
                handleSelectSnapshotResult(data, response);
                break;
            case RC_CREATING_DATA:
                handleSaveSnapshotResult(data, response, request);
                break;
            case RC_LOADING_DATA:
                onLoadSnapshotResult(data, response, request);
                break;

            case signInRequestCode:
                handleSignInResult(data);
                break;

            case RC_SHARE_SCREENSHOT:
                checkShareAchievement();
                break;
        }

        // Always called, so the framework still sees every result.
        super.onActivityResult(request, response, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never finishes the activity by itself; the screen
        // controller decides.
        screenController.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Trying screen never turn off
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useImmersiveMode = true;

        // The folder and its path must exist before the game starts, because onResult builds share
        // files from GameSettings.screenshotsPath.
        createScreenshotsFolder();

        signInClient = com.google.android.gms.auth.api.signin.a_2.a(
                        this,
                        new GoogleSignInOptions
                                .a_2(GoogleSignInOptions.C)
                                .d(J1.b_2.f)
                                .a());

        // gameState and screenController must exist before any callback; initialize is last because
        // it starts the game.
        gameState = new SaveData();
        analytics = FirebaseAnalytics.getInstance(this);
        billingManager = new BillingManager(this);

        // The activity is passed three times because it implements every interface the game calls
        // back through.
        GameApp game = new GameApp(this, this, this);
        screenController = game;

        ads = new AdManager(this, game);
        // Ads are initialized before initialize starts the game, so the game's first ad calls find
        // a ready manager.
        ads.initialize(adAppId, interstitialAdUnitId, rewardedAdUnitId);

        initialize(game, config);
    }

    @Override
    protected void onStop() {
        // A load that finishes after this still calls dismissProgressDialog, which accepts a null
        // field.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onStop();
    }

    // ------------------------------- Billing ----------------------------------------
    @Override
    public void buy(ProductType product) {
        // The outcome returns through onPurchase, the BillingListener callback this class
        // implements.
        billingManager.launchPurchase(this, product);
    }

    @Override
    public void incrementAchievement(String achievementId, int steps) {
        GoogleSignInAccount account = com.google.android.gms.auth.api.signin.a_2
                .c(this);

        // With no account the steps are dropped, so a share made while signed out earns nothing.
        if (account != null) {
            d_2.a(this, account).j(achievementId, steps);
        }
    }

    @Override
    public void showConsentForm() {
        ads.showConsentForm(this,error -> {
            if (error != null) {
                // Shows the text from error.b() only when the form reports an error.
                Toast.makeText(
                        AndroidLauncher.this, error.b(), Toast.LENGTH_SHORT)
                        .show();
                return;
            }
        });
    }

    @Override
    public void onResult(String bitmapName) {
        String shareText = getString(R.string.share_text);
        String errorMessage = getString(R.string.error_share);
        // For bitmap name "shot1" the file is <screenshotsPath>/shot1.png, the folder made by
        // createScreenshotsFolder.
        Uri imageUri = FileProvider.h(
                this,
                "com.example.insanebullet.provider",
                new File(GameSettings.screenshotsPath, bitmapName + ".png"));

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

        try {
            // The start time is recorded before the share activity launches, so
            // checkShareAchievement measures the time spent inside it.
            shareStartTime = System.currentTimeMillis();
            startActivityForResult(shareIntent, RC_SHARE_SCREENSHOT);
        } catch (Exception e) {
            // The failure is recorded in Crashlytics and the toast is posted to the UI thread.
            runOnUiThread(() -> {
                com.google.firebase.crashlytics.a_2.b().d(e);
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
            });
        }
    }

    @Override
    public void showAchievements() {
        GoogleSignInAccount account = com.google.android.gms.auth.api.signin.a_2
                .c(this);

        if (account != null) {
            // The result returns under RC_ACHIEVEMENT_UI, which onActivityResult passes only to
            // super.
            d_2.a(this, account)
                    .e()
                    .h(intent -> startActivityForResult(intent, RC_ACHIEVEMENT_UI));
        } else {
            showToast(getString(R.string.sign_in_required));
        }
    }

    @Override
    public void unlockAchievement(String achievementId) {
        GoogleSignInAccount account = com.google.android.gms.auth.api.signin.a_2
                .c(this);

        // Without a signed-in account the unlock is dropped silently.
        if (account != null) {
            d_2.a(this, account).k(achievementId);
        }
    }
}
