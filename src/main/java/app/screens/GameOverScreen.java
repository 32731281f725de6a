/*
 * Shows the crash result panel. After show, the cause label and then the score label appear one
 * after the other. The score counts up from zero to its final value, and then the best badge and
 * the revive and okay buttons appear. Callers give the cause and difficulty through showCause and
 * the final score through startCountdown, and they call updateScreen every frame to drive the
 * animation. Three flags, set by prepareRevive, prepareReady and the button handlers, decide
 * whether the revive button shows and whether a click requests or confirms a revive. The result of
 * each click goes out through GameOverListener.
 */
package app.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.assets.Assets;
import app.assets.Localization;
import visuals.Badge;
import app.screen2.BaseScreen;
import app.screen2.TitledButton;
import settings.GameSettings;
import app.storage.SaveData;
import timing.Timer;
import game.WorldScreen;
import game.util.GameHelper;

public class GameOverScreen extends TitledButton {

    private TextButton reviveButton;
    private TextButton okayButton;
    private Label scoreLabel;
    private Label causeLabel;
    private Container bestBadge;

    private WorldScreen.Difficulty difficulty;
    /**
     * Final score the counter climbs to, set by startCountdown and compared with bestScore.
     */
    private int targetScore;
    private SaveData.SaveKey bestPointsKey;
    /**
     * Best stored score read before this result is saved, so showBestBadge compares against the
     * previous record.
     */
    private float bestScore;

    /**
     * Milliseconds counted so far, from delta times 1000 truncated to int; the shown score is this
     * share of countdownMillis times the target, capped at the full value.
     */
    private int elapsedMillis;
    private int countdownMillis;
    /**
     * Milliseconds since the last label refresh; the label is rewritten once this reaches 10, and
     * then it is reset to 0.
     */
    private int tickMillis;

    /**
     * Set once a revive request is sent, so further clicks do nothing until show, prepareRevive or
     * prepareReady clears it.
     */
    private boolean revivePending;
    /**
     * When true, the next revive click confirms a revive instead of requesting one.
     */
    private boolean readyToRevive;
    /**
     * Together with readyToRevive, decides whether the revive button is shown and whether a click
     * may send a request.
     */
    private boolean endScreenShown;

    /**
     * Paces the staged reveal in updateLabelTimer: its first run reveals the cause and its second
     * run reveals the score.
     */
    private Timer labelTimer;
    /**
     * Restarted when the buttons appear; revive clicks are ignored until it finishes.
     */
    private Timer crashTimer;

    private GameOverListener gameOverListener;

    public GameOverScreen(BaseScreen parentScreen, Assets assets) {
        super(parentScreen, assets);
    }

    /**
     * Returns the coin share of a score, truncated by the int cast. Example: 250 on Medium gives
     * 25. Any other difficulty returns the full value. difficulty comes from showCause and must be
     * set first.
     */
    private int scaleByDifficulty(int value) {
        float scale;

        switch (difficulty) {
            case Easy:
                scale = 0.09f;
                break;
            case Medium:
                scale = 0.1f;
                break;
            case Hard:
                scale = 0.11f;
                break;
            default:
                scale = 1f;
                break;
        }

        // Hard on 250 gives 27, because 27.5 is truncated.
        return (int) (value * scale);
    }

    private void showBestBadge() {
        // bestScore still holds the record from before saveResults, so a new record shows the
        // badge even though the stored best was already raised.
        if (targetScore > bestScore) {
            if (GameSettings.toggles[GameSettings.GAME_SOUNDS_ENABLED]) {
                assets.bulletCrackSound.play();
            }

            // Placed at 85% of the score text's width and lifted by the badge height plus 12 from
            // the score label's y, so it depends on the score label already holding its final
            // centred text.
            bestBadge.setPosition(scoreLabel.getX() + scoreLabel.getPrefWidth() * 0.85f, scoreLabel.getY() + bestBadge.getPrefHeight() + 12f);
            bestBadge.setVisible(true);
        }
    }

    private String getCauseText(Badge badge) {
        switch (badge) {
            case Sword:
                return assets.format("by_enemy_sword");
            case Helmet:
                return assets.format("by_enemy_helmet");
            case Pistol:
                return assets.format("by_enemy_pistol");
            case Shotgun:
                return assets.format("by_enemy_shotgun");
            case Fastgun:
                return assets.format("by_enemy_fastgun");
            case Shuriken:
                return assets.format("by_enemy_shuriken");
            case Shield:
                return assets.format("by_enemy_shield");
            case MachineGun:
                return assets.format("by_enemy_machine_gun");
            case Engine:
                return assets.format("by_car_engine");
            case CarBody:
                return assets.format("by_car_body");
            case Wall:
                return assets.format("by_office_wall");
            case NewsPaperStandWall:
                return assets.format("by_newspaper_stand_wall");
            case Boxes:
                return assets.format("by_boxes");
            case TrafficLight:
                return assets.format("by_traffic_light");
            case Ground:
                return assets.format("by_the_ground");
            case Sky:
                return assets.format("by_the_sky");
            // Badges with no message here leave the cause label empty.
            default:
                return "";
        }
    }

    /**
     * Modes other than Classic and Infected leave bestPointsKey as it was.
     */
    private void selectBestPointsKey() {
        switch (GameSettings.mode) {
            case Classic:
                bestPointsKey = SaveData.SaveKey.BestPointsClassic;
                break;
            case Infected:
                bestPointsKey = SaveData.SaveKey.BestPointsInfected;
                break;
        }
    }

    private void saveResults() {
        selectBestPointsKey();

        SaveData saveData = assets.payableStore;

        // Both values are stored as floats and truncated to int here.
        int currentScore = (int) saveData.getFloat(SaveData.SaveKey.Points);
        int currentBestScore = (int) saveData.getFloat(bestPointsKey);
        bestScore = currentBestScore;

        // Only a strictly higher score replaces the record; a tie leaves it alone.
        if (currentScore > currentBestScore) {
            saveData.setFloat(bestPointsKey, currentScore);
        }

        int collectedCoins = scaleByDifficulty(currentScore);

        // Example: 5 points on Easy scale to 0.45, which truncates to 0 and is raised to 1, so
        // every game over credits at least one coin.
        if (collectedCoins <= 0) {
            collectedCoins = 1;
        }

        saveData.addValue(SaveData.SaveKey.Coins, collectedCoins);

        // The snapshot is taken after the coins are added, so the reported stats include them.
        screen.getPlatform().applyStats(GameHelper.createSnapshot(assets));
    }

    private void showReviveOptions() {
        // From this point a revive click that comes right after the buttons appear is ignored
        // until this timer finishes.
        crashTimer.start(0f, 200f, 200f);

        assets.resultPointsMusic.stop();

        showBestBadge();

        // Hidden only when endScreenShown is true and readyToRevive is false, which is the state
        // after a confirmed revive. After either prepareRevive or prepareReady the button is
        // visible.
        reviveButton.setVisible(!endScreenShown || readyToRevive);
        // A visible okay button also stops updateLabelTimer and the count-up, since both check it.
        okayButton.setVisible(true);
    }

    private void updateLabelTimer(float delta) {
        // Works only until the okay button or the score label becomes visible.
        if (!okayButton.isVisible() && !scoreLabel.isVisible()) {
            if (!labelTimer.isFinished()) {
                labelTimer.update(delta);
            } else {
                // The first finish reveals the cause and restarts the timer. The second finish
                // reveals the score label, which ends this method's work and starts the count-up.
                if (!causeLabel.isVisible()) {
                    causeLabel.setVisible(true);
                    labelTimer.start(0f, 500f, 500f);
                } else {
                    if (!scoreLabel.isVisible()) {
                        scoreLabel.setVisible(true);
                    }
                }
            }
        }
    }

    private void updateScoreCounter(float delta) {
        // crashTimer advances before the early return, so it keeps running after the okay button
        // appears.
        if (!crashTimer.isFinished()) {
            crashTimer.update(delta);
        }

        if (okayButton.isVisible() || !scoreLabel.isVisible()) {
            return;
        }

        // The count-up ends only after elapsedMillis passes the duration and a refresh has just
        // reset tickMillis, so the final value has been drawn at least once before the buttons
        // appear.
        if (elapsedMillis > countdownMillis && tickMillis <= 0) {
            showReviveOptions();
            return;
        }

        // Example: at 60 frames per second delta is about 0.0167, which adds 16 to both counters,
        // so the label refreshes every frame.
        elapsedMillis += (int) (delta * 1000f);
        tickMillis += (int) (delta * 1000f);

        if (tickMillis >= 10) {
            tickMillis = 0;

            // Example: a target of 250 counts over 4000 ms. At elapsed 1000 it shows (int)(0.25 *
            // 250) = 62; past 4000 the ratio is capped at 1, so it shows 250.
            int displayScore = (int) (Math.min((float) elapsedMillis / (float) countdownMillis, 1f) * targetScore);
            scoreLabel.setText(displayScore);
            scoreLabel.setPosition(getX() + getWidth() / 2f - scoreLabel.getPrefWidth() / 2f, scoreLabel.getY());

            // The counting music starts on the first refresh and is stopped in showReviveOptions.
            if (GameSettings.toggles[GameSettings.GAME_SOUNDS_ENABLED] && !assets.resultPointsMusic.isPlaying()) {
                assets.resultPointsMusic.play();
            }

            // Plays on every refresh that shows the full target; at 60 frames per second that is
            // once, because the next update shows the buttons.
            if (displayScore == targetScore && GameSettings.toggles[GameSettings.GAME_SOUNDS_ENABLED]) {
                assets.pistolShotSound.play();
            }
        }
    }

    /**
     * Must be set before either button is clicked, since the click handlers call it without a null
     * check.
     */
    public void setGameOverListener(GameOverListener gameOverListener) {
        this.gameOverListener = gameOverListener;
    }

    /**
     * Returns to request mode: the next allowed click asks the listener for a revive.
     */
    public void prepareRevive() {
        revivePending = false;
        reviveButton.setText(assets.format("revive"));
        readyToRevive = false;
        endScreenShown = false;
    }

    /**
     * Puts the button into confirm mode: the next click after crashTimer finishes calls
     * onReviveConfirmed.
     */
    public void prepareReady() {
        revivePending = false;
        reviveButton.setText(assets.format("ready"));
        readyToRevive = true;
        endScreenShown = true;
    }

    public void showCause(Badge badge, WorldScreen.Difficulty difficulty) {
        this.difficulty = difficulty;

        causeLabel.setText(getCauseText(badge));

        float scale = Localization.currentScale * 0.65f;
        // The base scale is applied before measuring, so a shrink left over from an earlier cause
        // text does not distort the width check.
        causeLabel.setFontScale(scale);

        // shrink the text when it would not fit the panel width
        if (causeLabel.getPrefWidth() + 12f > getWidth()) {
            // Example: a panel width of 300 and a text width of 388 give 300 / 400 = 0.75, so the
            // text plus its 12 margin about fills the panel.
            float shrink = getWidth() / (causeLabel.getPrefWidth() + 12f);
            causeLabel.setFontScale(scale * shrink);
        } else {
            causeLabel.setFontScale(scale);
        }

        // Centred using the width after scaling, with its top edge at 65% of the panel height.
        causeLabel.setPosition(getX() + getWidth() / 2f - causeLabel.getPrefWidth() / 2f, getY() + getHeight() * 0.65f - causeLabel.getHeight());
    }

    public void startCountdown(int score) {
        targetScore = score;

        scoreLabel.setText(0);
        // Moves the score label up to 30% of the panel height, higher than where addToStage placed
        // it.
        scoreLabel.setPosition(getX() + getWidth() / 2f - scoreLabel.getPrefWidth() / 2f, getY() + getHeight() * 0.3f);

        // Scores under 100 count up over 2 seconds and all others over 4 seconds.
        countdownMillis = targetScore < 100 ? 2000 : 4000;
        // Scores of 5 or less start at the full duration, so the first update shows the final
        // value and the next one shows the buttons.
        elapsedMillis = targetScore > 5 ? 0 : countdownMillis;
        tickMillis = 0;
    }

    public void showScore() {
        // Skips the count-up, and does nothing once the buttons are showing.
        if (okayButton.isVisible()) {
            return;
        }

        if (GameSettings.toggles[GameSettings.GAME_SOUNDS_ENABLED]) {
            assets.pistolShotSound.play();
        }

        causeLabel.setVisible(true);
        scoreLabel.setVisible(true);
        // Shows the final value at once. Because showReviveOptions makes okay visible, later
        // updates no longer count.
        scoreLabel.setText(targetScore);
        scoreLabel.setPosition(getX() + getWidth() / 2f - scoreLabel.getPrefWidth() / 2f, scoreLabel.getY());

        showReviveOptions();
    }

    public void updateScreen(float delta) {
        // The label reveal runs first, so the frame that reveals the score label also starts the
        // count-up.
        updateLabelTimer(delta);
        updateScoreCounter(delta);
    }

    @Override
    protected void addToStage() {
        super.addToStage();

        causeLabel = new Label("", skin);
        causeLabel.setFontScale(Localization.currentScale * 0.65f);
        causeLabel.setColor(new Color(1.0f, 0.5f, 0.5f, 1.0f));
        // showCause later re-centres this label at 65% of the panel height once it has text.
        causeLabel.setPosition(getX() + getWidth() / 2f - causeLabel.getPrefWidth() / 2f, getY() + getHeight() * 0.6f - causeLabel.getHeight());
        stage.addActor(causeLabel);
        causeLabel.setVisible(false);

        scoreLabel = new Label("", skin);
        scoreLabel.setFontScale(1.5f);
        scoreLabel.setPosition(getX() + getWidth() / 2f - scoreLabel.getPrefWidth() / 2f, getY() + getHeight() * 0.2f - scoreLabel.getPrefHeight());
        stage.addActor(scoreLabel);
        scoreLabel.setVisible(false);

        Label bestLabel = new Label(assets.format("best"), skin);
        bestLabel.setFontScale(0.2625f);
        bestLabel.setColor(Color.GOLD);
        bestBadge = new Container(bestLabel);
        // Transform is enabled so the Container can rotate; rotateTo(-24) tilts the badge about
        // the centre origin set just above.
        bestBadge.setTransform(true);
        bestBadge.setSize(bestLabel.getPrefWidth(), bestLabel.getPrefHeight());
        bestBadge.setOrigin(bestLabel.getPrefWidth() * 0.5f, bestLabel.getPrefHeight() * 0.5f);
        stage.addActor(bestBadge);
        bestBadge.setVisible(false);
        bestBadge.addAction(Actions.rotateTo(-24f));

        reviveButton = new TextButton(assets.format("revive"), skin);
        reviveButton.setSize(getWidth() * 0.6f, getHeight() * 0.15f);
        final Label buttonLabel = reviveButton.getLabel();
        // Shrinks the label only when it is wider than the button minus 6. Example: a button 180
        // wide and a label 220 wide give 174 / 220 ≈ 0.79, while a narrower label keeps scale 1.
        float buttonScale = Math.min((reviveButton.getWidth() - 6f) / buttonLabel.getPrefWidth(), 1f);
        buttonLabel.setFontScale(buttonScale);
        // Right-aligned with the panel and placed just below its bottom edge; okayButton is placed
        // the same way on the left.
        reviveButton.setPosition(getX() + getWidth() - reviveButton.getWidth(), getY() - reviveButton.getHeight());
        stage.addActor(reviveButton);
        reviveButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!crashTimer.isFinished()) {
                    return;
                }

                // In ready mode a click confirms. Otherwise at most one request is sent, and it is
                // blocked while revivePending or endScreenShown is set.
                if (readyToRevive) {
                    readyToRevive = false;
                    gameOverListener.onReviveConfirmed();
                    revivePending = false;
                } else if (!revivePending && !endScreenShown) {
                    gameOverListener.onReviveRequested();
                    revivePending = true;
                    reviveButton.setText(assets.format("loading"));
                }
            }
        });

        okayButton = new TextButton(assets.format("okay"), skin);
        okayButton.getLabel().setFontScale(0.5f);
        okayButton.setSize(getWidth() * 0.33f, getHeight() * 0.15f);
        okayButton.setPosition(getX(), getY() - okayButton.getHeight());
        stage.addActor(okayButton);
        okayButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Okay without a ready revive clears endScreenShown, so the next showReviveOptions
                // offers the revive button again.
                if (!readyToRevive) {
                    endScreenShown = false;
                }
                gameOverListener.onOkay();
            }
        });
    }

    @Override
    public void build() {
        super.build();

        setTitle(assets.format("crashed"), Localization.currentScale + 0.1f);

        // The timers exist only after build, so build must run before show or updateScreen.
        labelTimer = new Timer();
        crashTimer = new Timer();
    }

    @Override
    public void hide() {
        super.hide();

        // Hides every actor this class added; the timers and counters keep their values until show
        // or startCountdown resets them.
        reviveButton.setVisible(false);
        okayButton.setVisible(false);
        causeLabel.setVisible(false);
        scoreLabel.setVisible(false);
        bestBadge.setVisible(false);
    }

    @Override
    public void show() {
        super.show();

        // This runs on every show and needs the difficulty from showCause.
        saveResults();

        bestBadge.setVisible(false);
        reviveButton.setVisible(false);
        okayButton.setVisible(false);

        // The text follows readyToRevive, so a revive prepared with prepareReady still reads ready
        // after a hide and show.
        if (readyToRevive) {
            reviveButton.setText(assets.format("ready"));
        } else {
            reviveButton.setText(assets.format("revive"));
        }
        // Clears any pending request so the revive button works again on this showing.
        revivePending = false;

        labelTimer.start(0f, 500f, 500f);
    }

    /**
     * Callbacks for the buttons: okay, a revive request from a first click, and a confirmation
     * from a click in ready mode.
     */
    public interface GameOverListener {

        void onOkay();

        void onReviveRequested();

        void onReviveConfirmed();
    }
}
