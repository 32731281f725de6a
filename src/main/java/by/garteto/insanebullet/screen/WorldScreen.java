/*
 * Runs one round of the side-scrolling bullet game. It moves the backgrounds, enemy scenes,
 * obstructions and pooled stickmen, steers the player bullet from touch input, and turns bullet
 * overlaps into particles, points, speed changes or the end of the round. Each frame, update()
 * always runs the UI step first, which also drives the game-speed ramp, the intro and the end
 * slowdown; the world step runs only when the state is not Pause. The static Settings.GAME_SPEED
 * is read and written almost everywhere here and pushed into every live stickman whenever it
 * changes. Several fields (type threshold, spacing, cooldowns) get their starting values only in
 * resetValues(), so reset() has to run before play starts.
 */
package by.garteto.insanebullet.screen;

import by.garteto.insanebullet.InsaneBulletGame;
import by.garteto.insanebullet.data.Settings;
import by.garteto.insanebullet.object.Player;
import by.garteto.insanebullet.object.background.Background;
import by.garteto.insanebullet.object.background.SceneManager;
import by.garteto.insanebullet.object.base.GameObject;
import by.garteto.insanebullet.object.base.HitBox;
import by.garteto.insanebullet.object.base.simple.SimpleGameObject;
import by.garteto.insanebullet.object.obstruction.Obstruction;
import by.garteto.insanebullet.object.obstruction.ObstructionManager;
import by.garteto.insanebullet.object.stickman.Stickman;
import by.garteto.insanebullet.object.stickman.animation.AnimationManager;
import by.garteto.insanebullet.object.weapon.base.Weapon;
import by.garteto.insanebullet.screen.base.BaseScreen;
import by.garteto.insanebullet.screen.base.ScreenListener;
import by.garteto.insanebullet.screen.dialog.PauseDialog;
import by.garteto.insanebullet.screen.dialog.ResultDialog;
import by.garteto.insanebullet.util.GameUtils;
import by.garteto.insanebullet.util.ads.AdsRequester;
import by.garteto.insanebullet.util.components.Timer;
import by.garteto.insanebullet.util.container.ValueContainer;
import by.garteto.insanebullet.util.functions.FunctionRequester;
import by.garteto.insanebullet.util.resources.GameAssets;
import by.garteto.insanebullet.util.resources.ParticleHandler;
import by.garteto.insanebullet.util.resources.SharingRequester;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.ScreenUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Main game

public class WorldScreen
        extends BaseScreen
        implements SceneManager.StickmanListener, Timer.Listener, ObstructionManager.Listener {

    /**
     * Only hands the services to BaseScreen; every game object, timer and UI element is built
     * later, in setupScreen().
     */
    public WorldScreen(
            ScreenListener screenListener,
            GameAssets gameAssets,
            AdsRequester adsRequester,
            SharingRequester sharingRequester,
            FunctionRequester functionRequester
    ) {
        super(screenListener, gameAssets, adsRequester, sharingRequester, functionRequester);
    }

    /**
     * Each Timer below is created with one of these ids and this screen as its listener, and
     * onTimerFinish() switches on them. Because they are final ints with constant initializers,
     * they can be used as switch case labels.
     */
    private final int MUSIC_TIMER_ID    = 0;
    private final int REVIVE_TIMER_ID   = 1;
    private final int PLAYER_STICKMAN_TIMER_ID  = 2;
    private final int SHOW_BULLET_TIMER_ID  = 3;

    /**
     * Scale passed to setSize(float) for every stickman, the player gun and the weapons that get
     * resized.
     */
    private final float STICKMAN_SIZE_FACTOR = 3f;

    // Payable
    private ValueContainer mPayableContainer;

    // Enemies
    private Pool<Stickman> mEnemiesListPool;
    /**
     * Live stickmen in spawn order, including scene enemies handed out through getSceneEnemy().
     * tryToSpawnScene() reads the last element as the newest one. Each entry comes from
     * mEnemiesListPool and goes back to it when it leaves the list.
     */
    private List<Stickman> mEnemiesList;
    /**
     * How many EnemyType constants, counted from the end, are kept out of random spawns. It starts
     * at 7 of 8, which leaves only WithNothing, and drops by one at each threshold until all types
     * can spawn.
     */
    private int mEnemyTypeLimiter;
    /**
     * Points needed to unlock the next enemy type; tryToSpawnEnemy() raises it after each unlock.
     */
    private int mEnemyTypeThreshold;
    /**
     * Enemies spawned since the last scene. It is compared with mSceneCooldownAmount by exact
     * equality; both hold whole numbers, so the comparison works.
     */
    private int mSceneCooldown;
    private float mSceneCooldownAmount;
    /**
     * Enemies spawned since the last obstruction; an obstruction is tried once it reaches
     * mObstructionCooldownAmount.
     */
    private int mObstructionCooldown;
    private float mObstructionCooldownAmount;
    /**
     * Objects scroll left, so a new spawn waits until this object's X falls below
     * mMinimalDistanceBetweenObjects. Null means the next spawn does not have to wait.
     */
    private SimpleGameObject mLastSpawnedObject; // last spawned enemy or obstruction
    /**
     * Grows by 5 on each scoring step, up to 0.85 of the screen width, so later spawns sit farther
     * apart.
     */
    private float mMinimalDistanceBetweenObjects;

    // Game / World
    private SceneManager mEnemySceneManager;
    private ObstructionManager mObstructionManager;
    private Background mFarBackground;
    private Background mMiddleBackground;
    private Background mNearBackground;
    private Player mPlayerBullet;
    /**
     * Runs after a revive; while it runs the bullet cannot collide and is drawn at quarter alpha.
     */
    private Timer mReviveTimer;
    /**
     * Frame time stored up until it reaches one DELTA_TIME_STEP, then turned into a speed increase
     * in updateUi().
     */
    private float mSpeedDelta;
    /**
     * The player stickman and its gun are updated and drawn only during the intro, while
     * mMusicStartTimer has not ended.
     */
    private Stickman mPlayerStickman;
    private SimpleGameObject mPlayerGun;
    private ParticleEffect mFireParticles;
    /**
     * Indexed by the multiplier's first digit minus one: x1.x uses light gray and x7.x the last
     * color. Higher first digits leave the color unchanged.
     */
    private Color[] mMultiplierColors = {Color.LIGHT_GRAY, new Color(0.68f, 0.85f, 1f, 1), new Color(0.5f, 0.7f, 1f, 1), new Color(0.63f, 0.13f, 0.94f, 1), new Color(1f, 0.4f, 1f, 1), new Color(1f, 0f, 0f, 1), new Color(0.89f, 0.94f, 0.2f, 1)};

    // Timers
    private Timer mMusicStartTimer;
    private Timer mPlayerStickmanTimer;
    private Timer mShowBulletTimer;

    // Game (gameplay)
    private Sprite mFlashSprite;
    /**
     * Distance travelled this round; mLastDistance is its value at the last scoring step.
     */
    private float mDistance;
    private float mLastDistance;
    /**
     * Drives the end slowdown: game speed and the white flash both fade over its progress.
     */
    private Timer mEndTimer;
    /**
     * Speed before the latest changeGameSpeed() call. It is the starting point of the end slowdown
     * and the base for the speed after a revive.
     */
    private float mOldSpeed;
    /**
     * Kill count for this round, added to the kills statistic when the round ends.
     */
    private float mKills;
    private State mState;
    /**
     * Set when a rewarded video pays out. The close callback reads it to tell a finished video
     * from one that was closed early, then clears it.
     */
    private boolean mIsVideoAdRewarded;

    // Ui
    private Label mPointsLabel;
    private Label mMultiplierLabel;
    private Container<Label> mMultiplierWrapper;
    private ImageButton mPauseButton;
    private PauseDialog mPauseDialog;
    private ResultDialog mResultDialog;
    private DecimalFormat mDecimalFormat;
    /**
     * Set whenever the multiplier is reset to 1. The next multiplier label update plays a red
     * flash and clears it.
     */
    private boolean mIsMultiplierDown;

    /**
     * Resume runs the world. Pause freezes it and also marks the time the result dialog is open.
     * End is the short slowdown between a crash and that dialog.
     */
    public enum State { Resume, Pause, End }

    /**
     * Random spawns pick from a prefix of values(), so the order here is the order in which types
     * unlock; moving a constant changes the difficulty curve.
     */
    public enum EnemyType {
        WithNothing, WithPistol, Civilian, WithHelmet, WithSword, WithShield,
        WithFastgun, WithShotgun;
    }

    /**
     * The order matters. setupScreenValues() creates the timers and pool used by the objects, and
     * setupUi() builds the dialogs that the pause button and pauseGame() refer to.
     */
    @Override
    public void setupScreen() {
        super.setupScreen();
        setupScreenValues();
        setupGameObjects();
        setupUi();
        mState = State.Resume;
    }

    private void setupScreenValues() {
        // Payable
        mPayableContainer = mGameAssets.payableContainer;

        // Enemies
        mEnemiesList = new ArrayList<>();
        // A new stickman is sized and built once when created; obtainStickman() then changes its
        // animation, role and item for each spawn.
        mEnemiesListPool = new Pool<Stickman>() {
            @Override
            protected Stickman newObject() {
                Stickman stickman = new Stickman(mGameAssets);
                stickman.setSize(STICKMAN_SIZE_FACTOR);
                stickman.build();
                return stickman;
            }
        };
        mEnemyTypeLimiter = EnemyType.values().length - 1;

        // Timers
        mMusicStartTimer = new Timer(MUSIC_TIMER_ID, WorldScreen.this);
        mReviveTimer = new Timer(REVIVE_TIMER_ID, WorldScreen.this);
        mPlayerStickmanTimer = new Timer(PLAYER_STICKMAN_TIMER_ID, WorldScreen.this);
        // Armed once here with a 10 duration, while the music and bullet timers are re-armed in
        // show(). When it ends, the intro stickman's run animation almost stops.
        mPlayerStickmanTimer.set(0, 10F, 10F);
        mShowBulletTimer = new Timer(SHOW_BULLET_TIMER_ID, WorldScreen.this);

        // Formatter
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(mGameAssets.getLocale());
        decimalFormatSymbols.setDecimalSeparator('.');
        mDecimalFormat = new DecimalFormat(".#", decimalFormatSymbols);
        mDecimalFormat.setRoundingMode(RoundingMode.DOWN);
    }

    private void setupGameObjects() {
        mFarBackground = new Background(mGameAssets, Background.Type.Far);
        mMiddleBackground = new Background(mGameAssets, Background.Type.Middle);
        mNearBackground = new Background(mGameAssets, Background.Type.Near);
        mEnemySceneManager = new SceneManager(mGameAssets, WorldScreen.this);
        mPlayerBullet = new Player(mGameAssets);
        mPlayerBullet.setVisible(false);
        mObstructionManager = new ObstructionManager(mGameAssets, this);
        // First scene after a random count plus 7 enemies; for example, a random 2 means 9 enemies
        // before the first scene.
        mSceneCooldownAmount = GameUtils.getRandomInt(5) + 7; // there we set first cooldowns
        mObstructionCooldownAmount = GameUtils.getRandomInt(2) + 1; // there we set first cooldowns
        mEndTimer = new Timer();
        mFlashSprite = new Sprite(mGameAssets.panel);
        mFlashSprite.setPosition(0, 0);
        mFlashSprite.setSize(GameUtils.SCREEN_WIDTH_SPEC, GameUtils.SCREEN_HEIGHT_SPEC);
        mFlashSprite.setColor(Color.WHITE);
        mFlashSprite.setAlpha(0);
        // Intro figure shown before the round: it runs right at the current game speed with a fast
        // animation, while the bullet comes out of its gun.
        mPlayerStickman = new Stickman(mGameAssets, AnimationManager.AnimationType.ShotBack);
        mPlayerStickman.setPosition(100F, GameUtils.SCREEN_HEIGHT_SPEC * 0.6f);
        mPlayerStickman.setSize(STICKMAN_SIZE_FACTOR);
        mPlayerStickman.setVelocityX(Settings.GAME_SPEED);
        mPlayerStickman.makePlayer();
        mPlayerStickman.build();
        mPlayerStickman.getAnimation().setSpeed(7);
        mPlayerGun = new SimpleGameObject(mGameAssets.bigPistol);
        mPlayerGun.setSize(40, 27);
        mPlayerGun.setSize(STICKMAN_SIZE_FACTOR);
        mPlayerGun.setCanCollide(false);
        // Muzzle fire for the intro shot, loaded from internal files; each emitter is scaled by
        // 1.25. resetGameObjects() places it and the bullet timer starts it.
        mFireParticles = new ParticleEffect();
        mFireParticles.load(Gdx.files.internal("particles/fire"), Gdx.files.internal("particles/"));
        for(ParticleEmitter particleEmitter : mFireParticles.getEmitters())
            particleEmitter.scaleSize(1.25f);
    }

    private void setupUi() {
        // Points
        mPointsLabel = new Label("0", mSkin);
        mPointsLabel.setFontScale(0.8f);
        // Centered horizontally, 12 units below the top edge. updateUiPoints() centers it again
        // whenever its width changes.
        mPointsLabel.setPosition(GameUtils.SCREEN_WIDTH_SPEC * 0.5f - mPointsLabel.getPrefWidth() * 0.5f, GameUtils.SCREEN_HEIGHT_SPEC - 12 - mPointsLabel.getPrefHeight());
        mStage.addActor(mPointsLabel);

        // Multiplier
        mMultiplierLabel = new Label("x1.0", mSkin);
        mMultiplierLabel.setFontScale(0.5f);
        mMultiplierLabel.setColor(Color.LIGHT_GRAY);
        mMultiplierWrapper = new Container<>(mMultiplierLabel); // cant setOrigin on Label so wrap it in a Container
        mMultiplierWrapper.setTransform(true);
        mMultiplierWrapper.setSize(mMultiplierLabel.getPrefWidth(), mMultiplierLabel.getPrefHeight());
        mMultiplierWrapper.setOrigin(mMultiplierWrapper.getPrefWidth() * 0.5f, mMultiplierWrapper.getPrefHeight() * 0.5f);
        // Right-aligned with an 18-unit margin; updateUiMultiplier() repeats this whenever the
        // text changes.
        mMultiplierWrapper.setPosition(GameUtils.SCREEN_WIDTH_SPEC - mMultiplierLabel.getPrefWidth() - 18, GameUtils.SCREEN_HEIGHT_SPEC - 12 - mMultiplierLabel.getPrefHeight());
        mStage.addActor(mMultiplierWrapper);

        // Pause button
        TextureRegionDrawable pauseButtonDrawable = new TextureRegionDrawable(mGameAssets.pause);
        mPauseButton = new ImageButton(pauseButtonDrawable);
        mPauseButton.setSize(60, 60);
        mPauseButton.setPosition(12, GameUtils.SCREEN_HEIGHT_SPEC - 12 - mPauseButton.getHeight());
        mPauseButton.setTransform(true);
        mPauseButton.setOrigin(mPauseButton.getWidth() * 0.5f, mPauseButton.getHeight() * 0.5f);
        mPauseButton.addListener(new ClickListener() {
            // True only while the pointer is over the button after a press: touchDown clears it,
            // enter sets it and exit clears it again. A release counts as a click only if it is
            // still true.
            boolean proceedAction = false;

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                super.enter(event, x, y, pointer, fromActor);
                proceedAction = true;
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                super.exit(event, x, y, pointer, toActor);
                proceedAction = false;
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                mPauseButton.clearActions();
                // Short shrink on press; touchUp scales it back. clearActions() stops a
                // half-finished scale from fighting the new one.
                mPauseButton.addAction(Actions.scaleTo(0.9f, 0.9f, 0.03f));
                proceedAction = false;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                mPauseButton.clearActions();
                mPauseButton.addAction(Actions.scaleTo(1f, 1f, 0.03f));
                if(proceedAction) {
                    // ignore while the result dialog is shown or the game has ended
                    if (mResultDialog.isShowing() || mState == State.End)
                        return;

                    // Toggles between Resume and Pause; the Pause branch does what the dialog's
                    // resume button does.
                    if (mState == State.Resume)
                        enablePause();
                    else {
                        // change state to resume
                        mState = State.Resume;
                        mPauseDialog.hide();
                        if (Settings.SOUNDS_ENABLED[1])
                            mGameAssets.music.play();
                    }
                }
            }
        });
        mStage.addActor(mPauseButton);

        // Dialogs
        createDialogs();
    }

    /**
     * Freezes the world step through the state, shows the pause dialog and pauses, rather than
     * stops, the music, so resuming carries on from the same point.
     */
    private void enablePause() {
        mState = State.Pause;
        mPauseDialog.show();
        mGameAssets.music.pause();
    }

    @Override
    public void pauseGame() {
        // A system pause while the result dialog is shown, or during the end slowdown before it,
        // does not open the pause dialog.
        if(mResultDialog.isShowing() || mState == State.End)
            return;
        enablePause();
    }

    /**
     * Both dialogs take this screen and the assets. Their listeners change the state, the music
     * and the screen; exitClick sets Resume before leaving so the state is not stuck on Pause.
     */
    private void createDialogs() {
        mPauseDialog = new PauseDialog(WorldScreen.this, mGameAssets);
        mPauseDialog.build();
        mPauseDialog.addListener(new PauseDialog.PauseDialogListener() {
            @Override
            public void resumeClick() {
                mState = State.Resume;
                mPauseDialog.hide();
                if(Settings.SOUNDS_ENABLED[1])
                    mGameAssets.music.play();
            }

            @Override
            public void exitClick() {
                mState = State.Resume;
                mGameAssets.music.stop();
                mPauseDialog.hide();
                mScreenListener.switchScreen(InsaneBulletGame.GameScreen.Menu);
            }
        });
        mResultDialog = new ResultDialog(WorldScreen.this, mGameAssets);
        mResultDialog.build();
        mResultDialog.addListener(new ResultDialog.ResultDialogListener() {
            @Override
            public void okay() {
                mResultDialog.hide();
                mGameAssets.music.stop();
                // The end slowdown pulls the shared game speed close to zero, so it is set back to
                // the start speed before the menu takes over.
                Settings.GAME_SPEED = Settings.START_GAME_SPEED;
                mScreenListener.switchScreen(InsaneBulletGame.GameScreen.Menu);
            }

            @Override
            public void revive() {
                continuePlaying();
            }

            @Override
            public void showAd() {
                if(Settings.SHOW_AD)
                    showInterstitialAd();
            }

            @Override
            public void showVideoAd() {
                requestRewardedVideoAd();
            }
        });
    }

    /**
     * Puts the current shared speed back on the intro stickman and arms the intro timers. The
     * bullet is shown after 700, before the music starts at 1700, in the Timer's units.
     */
    @Override
    public void show() {
        super.show();
        mPlayerStickman.setVelocityX(Settings.GAME_SPEED);
        mMusicStartTimer.set(0F, 1700F, 1700F);
        mShowBulletTimer.set(0F, 700F, 700F);
        System.out.println("GAME");
    }

    /**
     * updateUi() comes first and runs even in Pause, so dialogs animate and the end timer can
     * finish. During End the world keeps running while the speed falls.
     */
    @Override
    public void update(float delta) {
        updateUi(delta);
        if (mState == State.Pause) return;
        super.update(delta);
        updateBackground(delta);
        updateBullet(delta);
        updateEnemies(delta);
    }

    /**
     * Backgrounds and scenes move here; any scene hitbox the bullet overlaps goes to
     * handleSceneOverlap().
     */
    private void updateBackground(float delta) {
        // Background
        mFarBackground.update(delta);
        mMiddleBackground.update(delta);
        mNearBackground.update(delta);

        // Scenes
        mEnemySceneManager.update(delta);
        handleSceneOverlap(mEnemySceneManager.overlaps(mPlayerBullet));

        // Increment points by travelled distance and widen spacing between spawned objects
        mDistance += Settings.GAME_SPEED * GameUtils.DELTA_TIME_STEP;
        int distance = (int) (mDistance - mLastDistance);
        if(distance > 0 && distance % 10 == 0) {
            mLastDistance = mDistance;
            mPayableContainer.addBalance(ValueContainer.Type.Points, mPayableContainer.getBalance(ValueContainer.Type.Multiplier));
            mMinimalDistanceBetweenObjects = mMinimalDistanceBetweenObjects >= GameUtils.SCREEN_WIDTH_SPEC * 0.85f ? GameUtils.SCREEN_WIDTH_SPEC * 0.85f : mMinimalDistanceBetweenObjects + 5;
        }
    }

    /**
     * The bullet moves even during End, but the ground and sky checks are skipped then and also
     * while it cannot collide (after a crash or during revive).
     */
    private void updateBullet(float delta) {
        // Bullet
        mPlayerBullet.update(delta);

        // Hits ground/sky => die
        if (mState == State.End)
            return;
        if(mPlayerBullet.isCanCollide()) {
            // Ground when the bullet is more than 1.5 of its height below the bottom edge; sky
            // when its Y minus half its height reaches the top.
            if (mPlayerBullet.getY() + mPlayerBullet.getSourceHeight() * 1.5f < 0)
                endGame(GameObject.Type.Ground);
            else if (mPlayerBullet.getY() - mPlayerBullet.getSourceHeight() * 0.5f >= GameUtils.SCREEN_HEIGHT_SPEC)
                endGame(GameObject.Type.Sky);
        }

        // Timer
        if (!mReviveTimer.isEnded())
            mReviveTimer.update(delta);
    }

    /**
     * For each stickman: move it, run its attack if it wants one, detect the bullet entering or
     * leaving, and return it to the pool once it is half a screen past the left edge. Spawning and
     * obstructions follow the loop.
     */
    private void updateEnemies(float delta) {
        // Enemies
        Iterator<Stickman> stickmanIterator = mEnemiesList.iterator();
        while(stickmanIterator.hasNext()) {
            Stickman stickman = stickmanIterator.next();
            stickman.update(delta);

            // Slow running anim after player hit them
            if(stickman.isActing()) stickman.getAnimation().setSpeed(0.01f);

            if(stickman.isNeedToAttack()) {
                stickman.attack();
            }

            // Bullet entering or leaving the stickman
            handleEnemyBulletHit(stickman);

            // If some enemy is out of screen => remove it from List
            if(stickman.getX() + GameUtils.SCREEN_WIDTH_SPEC * 0.5f < 0) {
                // An enemy that escapes alive resets the multiplier to 1. A civilian or a dead
                // body leaving costs nothing.
                if(stickman.isAlive() && stickman.isEnemy()) {
                    mPayableContainer.setBalance(ValueContainer.Type.Multiplier, 1f); // reset multiplier
                    mIsMultiplierDown = true;
                    if(Settings.SOUNDS_ENABLED[2])
                        mGameAssets.multiplierDown.play();
                }
                // free it
                mEnemiesListPool.free(stickman);
                // Removing through the iterator keeps the loop valid while the list shrinks.
                stickmanIterator.remove();
            }
        }
        tryToSpawn();
        // Obstructions
        mObstructionManager.update(delta);
    }

    /**
     * Called from {@link ObstructionManager}.
     * Works like {@link #handleSceneOverlap(HitBox)} .
     * @param object is {@link Obstruction}
     */
    @Override
    public void checkOverlaps(Obstruction object) {
        // check every hitbox first, then fall back to the whole object
        for (HitBox hitbox :
                object.getHitboxes()) {
            // The first matching hitbox wins and ends the check; the whole-object test runs only
            // when no hitbox matched. The X passed is the bullet's position relative to the
            // obstruction plus 1.5 bullet widths, with particle speed at 0.75 of game speed.
            if(hitbox.overlaps(mPlayerBullet.getBaseHitbox())) {
                handleOverlap(hitbox, null, Settings.GAME_SPEED * 0.75f, mPlayerBullet.getX() - object.getX() + mPlayerBullet.getSourceWidth() * 1.5f, (mPlayerBullet.getY() - object.getY()));
                return;
            }
        }
        if(object.overlaps(mPlayerBullet)) {
            handleOverlap(object.getBaseHitbox(), null, Settings.GAME_SPEED * 0.75f, mPlayerBullet.getX() - object.getX() + mPlayerBullet.getSourceWidth() * 1.5f, (mPlayerBullet.getY() - object.getY()));
        }
    }

    /**
     * Reacts only to changes: entering when an overlap appears and the stickman is not yet marked,
     * leaving when the overlap is gone and it is marked. One pass through a body therefore gives
     * exactly one entry and one exit.
     */
    private void handleEnemyBulletHit(Stickman stickman) {
        SimpleGameObject stickmanPartObject = stickman.getOverlaps(mPlayerBullet);

        if (stickmanPartObject != null && !stickman.isBulletIn())
            handleBulletIn(stickmanPartObject, stickman);
        else if (stickmanPartObject == null && stickman.isBulletIn())
            handleBulletOut(stickman);
    }

    private void handleBulletIn(SimpleGameObject stickmanPartObject, Stickman stickman) {
        // The bullet can be inside only one body at a time, so a second body touched while pierced
        // is ignored until the first exit.
        if (!mPlayerBullet.isPierced()) {
            handleOverlap(stickmanPartObject.getBaseHitbox(), null, Settings.GAME_SPEED * 0.75f, mPlayerBullet.getX() - stickmanPartObject.getX() + mPlayerBullet.getSourceWidth(), (mPlayerBullet.getY() - stickmanPartObject.getY()));
            stickman.setIsBulletIn(true, mPlayerBullet);
            mPlayerBullet.setPierced(true);
            // Kept for handleBulletOut(), which uses the part the bullet entered rather than
            // whatever it overlaps when it leaves.
            mPlayerBullet.setLastPiercedObject(stickmanPartObject);
            if (stickmanPartObject.getId() == 10) { // 10: head
                // A helmeted head ends the round only after the revive timer has ended, so a hit
                // during revive protection does not.
                if (stickman.getWeapon() != null && stickman.getWeapon().getType() == Weapon.Type.Helmet && mReviveTimer.isEnded())
                    endGame(GameObject.Type.Helmet);
                if (Settings.SOUNDS_ENABLED[2])
                    mGameAssets.bodyHitSound2.play(1, 0.75f, 1);
            }
        }
    }

    /**
     * Exit splash from the part that was entered, at half game speed and shifted one bullet width
     * back. The kind of particle comes from getParticleOutType() instead of the hitbox material.
     */
    private void handleBulletOut(Stickman stickman) {
        SimpleGameObject lastPiercedObject = mPlayerBullet.getLastPiercedObject();
        ParticleHandler.Type particleOutType = getParticleOutType(lastPiercedObject);

        handleOverlap(lastPiercedObject.getBaseHitbox(), particleOutType, 0.5f * Settings.GAME_SPEED, mPlayerBullet.getX() - lastPiercedObject.getX() - mPlayerBullet.getSourceWidth(), (mPlayerBullet.getY() - lastPiercedObject.getY()));

        // Points only come when the stickman is still alive; it is then marked dead, so passing
        // through the body again scores nothing.
        if (stickman.isAlive())
            refreshPoints(stickman, lastPiercedObject);

        stickman.setAlive(false);
        stickman.setIsBulletIn(false, mPlayerBullet);
        mPlayerBullet.setPierced(false);
        mEnemySceneManager.sceneEnemyHit(lastPiercedObject);
        playHitOutSound(lastPiercedObject);
    }

    /**
     * Every kill counts toward kills and achievements. Enemies then add to the multiplier and
     * civilians take it away. An interstitial is requested on each kill while points are between
     * 10 and 20 inclusive.
     */
    private void refreshPoints(Stickman stickman, SimpleGameObject lastPiercedObject) {
        // count the kill and progress achievements
        mKills++;
        incrementAchievements();

        if(stickman.isEnemy())
            refreshPointsForKillingEnemy(lastPiercedObject);
        else
            refreshPointsForKillingCivilian();

        // ads
        if (Settings.SHOW_AD) {
            float points = mGameAssets.payableContainer.getBalance(ValueContainer.Type.Points);
            if (points >= 10 && points <= 20)
                requestInterstitialAd();
        }
    }

    /**
     * The value addBalance returns is used as the new multiplier and added straight to points. The
     * sound plays only when the whole-number part goes up. Speed falls by a share of the
     * multiplier: at 2.0, a head kill takes off 0.06 and a body kill 0.02.
     */
    private void refreshPointsForKillingEnemy(SimpleGameObject lastPiercedObject) {
        // add multiplier and for points add multi then
        float multiplier = mPayableContainer.addBalance(ValueContainer.Type.Multiplier, 0.1f);
        if(Settings.SOUNDS_ENABLED[2] && (int)multiplier > (int)(multiplier - 0.1f))
            mGameAssets.multiplierUp.play();
        mPayableContainer.addBalance(ValueContainer.Type.Points, multiplier);
        // decrease speed
        if(lastPiercedObject.getId() == 10)
            changeGameSpeed(-multiplier * 0.03f);
        else
            changeGameSpeed(-multiplier * 0.01f);
    }

    /**
     * Killing a civilian adds 2 to speed, takes 4 points and resets the multiplier.
     */
    private void refreshPointsForKillingCivilian() {
        changeGameSpeed(2);
        mPayableContainer.spendBalance(ValueContainer.Type.Points, 4); // decrease points
        mPayableContainer.setBalance(ValueContainer.Type.Multiplier, 1f); // reset multiplier
        mIsMultiplierDown = true;
        if(Settings.SOUNDS_ENABLED[2])
            mGameAssets.multiplierDown.play();
    }

    /**
     * One unlock and five increments through the function requester on every kill.
     */
    private void incrementAchievements() {
        mFunctionRequester.unlockAchievement("ACHIEVEMENT_ID_1");
        mFunctionRequester.incrementAchievement("ACHIEVEMENT_ID_2", 1);
        mFunctionRequester.incrementAchievement("ACHIEVEMENT_ID_3", 1);
        mFunctionRequester.incrementAchievement("ACHIEVEMENT_ID_4", 1);
        mFunctionRequester.incrementAchievement("ACHIEVEMENT_ID_5", 1);
        mFunctionRequester.incrementAchievement("ACHIEVEMENT_ID_6", 1);
    }

    private ParticleHandler.Type getParticleOutType(SimpleGameObject lastPiercedObject) {
        // Weapon parts give sparkles. A head hit with the bullet at or above the head's Y (the
        // height factor is 0, so that is the head's bottom edge) gives brains; anything else gives
        // blood.
        return lastPiercedObject instanceof Weapon ? ParticleHandler.Type.Sparkles : (lastPiercedObject.getId() == 10 && mPlayerBullet.getY() >= (lastPiercedObject.getY() + lastPiercedObject.getSourceHeight() * 0.0f)) ? ParticleHandler.Type.BloodBrains : ParticleHandler.Type.Blood;
    }

    private void playHitOutSound(SimpleGameObject lastPiercedObject) {
        if(Settings.SOUNDS_ENABLED[2]) {
            if (lastPiercedObject.getId() == 10)
                mGameAssets.bodyHitSound1.play(1, 0.75f, 1);
            else {
                if (GameUtils.getRandomInt(2) == 0)
                    mGameAssets.bodyHitSound2.play(1, 0.75f, 1);
                else
                    mGameAssets.bodyHitSound1.play(1, 0.75f, 1);
            }
        }
    }

    /**
     * At most one spawn attempt per frame and none while the scene manager forbids it. A due scene
     * comes first, then a due obstruction, otherwise an enemy.
     */
    private void tryToSpawn() {
        // if previous scene ended / enemies spawn only after that
        if(!mEnemySceneManager.canSpawnEnemies())
            return;
        if (mSceneCooldown == mSceneCooldownAmount) {
            tryToSpawnScene();
        } else if (mObstructionCooldown >= mObstructionCooldownAmount) {
            tryToSpawnObstruction();
        } else
            tryToSpawnEnemy();
    }

    private void tryToSpawnScene() {
        // scene only when the last enemy is far enough from the right edge
        if(!mEnemiesList.isEmpty() && !(mEnemiesList.get(mEnemiesList.size() - 1).getX() < GameUtils.SCREEN_WIDTH_SPEC * 0.85f))
            return;
        if(mEnemySceneManager.hasActiveScene()) {
            // A scene already running only restarts the count, so the next scene needs another
            // full cooldown.
            mSceneCooldown = 0;
            return;
        }
        // Free enemy from list without killing
        Iterator<Stickman> stickmanIterator = mEnemiesList.iterator();
        while(stickmanIterator.hasNext()) {
            Stickman stickman = stickmanIterator.next();

            // Check if its a running enemy
            if(stickman.isActing())
                continue;

            // Else remove it
            mEnemiesListPool.free(stickman);
            stickmanIterator.remove();
        }
        // Start new scene
        mEnemySceneManager.startScene(null);
        // Later scenes come after a random count plus 3 enemies, sooner than the first one.
        mSceneCooldownAmount = GameUtils.getRandomInt(4) + 3;
        mSceneCooldown = 0;
        mLastSpawnedObject = null; // reset to prevent fast enemy spawn after scene
    }

    private void tryToSpawnEnemy() {
        // spawn an enemy once the last spawned object is far enough
        if (mLastSpawnedObject == null || mLastSpawnedObject.getX() < mMinimalDistanceBetweenObjects) {
            mLastSpawnedObject = spawnEnemy(null).getHeadObject();
            // we don't need cds when scene cd'ing
            if(!mEnemySceneManager.hasActiveScene()) {
                mSceneCooldown++;
                mObstructionCooldown++;
                // type of enemy counter (increases every time, when points for last level is collected)
                if(mEnemyTypeLimiter != 0) {
                    int points = (int) mPayableContainer.getBalance(ValueContainer.Type.Points);
                    if(points >= mEnemyTypeThreshold) {
                        mEnemyTypeLimiter--;
                        mEnemyTypeThreshold = (int) (mEnemyTypeThreshold * 1.123f + points * 0.75f);
                    }
                }
            }
        }
    }

    /**
     * The scene manager gets its typed enemies here, so they join mEnemiesList and are moved,
     * hit-tested, drawn and pooled like random spawns.
     */
    @Override
    public Stickman getSceneEnemy(EnemyType enemyType) {
        return spawnEnemy(enemyType);
    }

    private Stickman spawnEnemy(EnemyType enemyType) {
        // Random enemy type
        if(enemyType == null)
            enemyType = EnemyType.values()[GameUtils.getRandomInt(EnemyType.values().length - mEnemyTypeLimiter)];
        Stickman stickman = obtainStickman(enemyType);
        mEnemiesList.add(stickman);
        return stickman;
    }

    /**
     * Try to spawn {@link ObstructionManager}.
     * Checks distance and obstructions stack/beforehand (See {@link #mLastSpawnedObject} and {@link #mMinimalDistanceBetweenObjects})
     */
    private void tryToSpawnObstruction() {
        if(mEnemySceneManager.hasActiveScene())
            return; // we have scene

        if(!mObstructionManager.isEmpty())
            return; // we have unhandled obstructions in stack

        // Same spacing rule as enemies; a spawned obstruction also draws a new small random
        // cooldown and restarts the count.
        if (mLastSpawnedObject == null || mLastSpawnedObject.getX() < mMinimalDistanceBetweenObjects) {
            mLastSpawnedObject = mObstructionManager.spawn(null);
            mObstructionCooldownAmount = GameUtils.getRandomInt(2) + 1;
            mObstructionCooldown = 0;
        }
    }

    /**
     * Unlike the other callers, the X comes from the hitbox's own offset, not the bullet's
     * position, and particles move at full game speed.
     */
    private void handleSceneOverlap(HitBox sceneObjectHitbox) {
        if(sceneObjectHitbox == null)
            return;
        float collideX = sceneObjectHitbox.getOffsetX();
        float collideY = (mPlayerBullet.getY() - sceneObjectHitbox.getY());
        handleOverlap(sceneObjectHitbox, null, Settings.GAME_SPEED, collideX, collideY);
    }

    /**
     * Handles {@param gameObjectHitbox} overlap by adding particle or special effects depends on material.
     * Endgame if {@link HitBox.MaterialType#Sparkles} reached.
     * @param gameObjectHitbox hitbox that overlaps with bullet.
     * @param overwriteParticleType if != null -> add same amplitude particle to {@param gameObjectHitbox}
     * @param particleVelocityAmplitude particle max speed
     * @param collideX bullet x with {@param gameObjectHitbox} applied offset
     * @param collideY bullet y difference with {@param gameObjectHitbox} (to check side)
     */
    private void handleOverlap(HitBox gameObjectHitbox, ParticleHandler.Type overwriteParticleType, float particleVelocityAmplitude, float collideX, float collideY) {
        // Once a hitbox's emitters are full, further overlaps add nothing; this also stops a
        // bullet resting in a hitbox from adding particles every frame.
        if(gameObjectHitbox == null || gameObjectHitbox.isParticleEmitterFull())
            return;
        if(overwriteParticleType != null) {
            gameObjectHitbox.addParticleEmitter(overwriteParticleType, particleVelocityAmplitude, collideX, collideY);
            return;
        }
        switch (gameObjectHitbox.getMaterialType()) {
            case Blood:
                gameObjectHitbox.addParticleEmitter(ParticleHandler.Type.Blood, particleVelocityAmplitude, collideX, collideY);
                break;
            case Glass: {
                // Glass particles are slower and start one bullet width back, and the glass sound
                // plays. Materials with no case here add no effect.
                gameObjectHitbox.addParticleEmitter(ParticleHandler.Type.Glass, particleVelocityAmplitude * 0.85f, collideX - mPlayerBullet.getSourceWidth(), collideY);
                if (Settings.SOUNDS_ENABLED[2])
                    mGameAssets.glassBreakSound.play(1, 0.5f, 1);
                break;
            }
            case Sparkles:
                gameObjectHitbox.addParticleEmitter(ParticleHandler.Type.Sparkles, particleVelocityAmplitude * 0.4f, collideX, collideY);
                // A sparkle material is fatal; the hitbox's own type becomes the cause shown in
                // the result dialog.
                endGame(gameObjectHitbox.getType());
                break;
        }
    }

    /**
     * Moves to End and starts the 333 slowdown, which scales from the speed saved in mOldSpeed.
     * The bullet loses collision, so ground and sky checks stop, and is narrowed to half width. A
     * frame grab is kept for the cloud save.
     */
    private void endGame(GameObject.Type deathCause) {
        if(Settings.SOUNDS_ENABLED[2])
            mGameAssets.bulletCrackSound.play(1, 0.5f, 1);
        mResultDialog.setCrashCause(deathCause);
        mState = State.End;
        mEndTimer.set(0F, 333F, 333F);
        mPlayerBullet.setCanCollide(false);
        mPlayerBullet.setSize(mPlayerBullet.getSourceWidth() * 0.5f, mPlayerBullet.getSourceHeight());
        mGameAssets.music.pause();
        mCloudSaveThumbnailBytes = ScreenUtils.getFrameBufferPixels(true); // get screenshot for cloud save
    }

    /**
     * Revive: hides the result, shows the HUD again, and puts the bullet back at x 200, half
     * screen height, invisible to collisions for 1500 until the revive timer restores it. Speed
     * becomes 0.75 of the old speed but never below the start speed; for example, old 12 and start
     * 10 give 9, raised to 10.
     */
    private void continuePlaying() {
        /* section: revive
         */
        mResultDialog.hide();
        mState = State.Resume;
        mPlayerBullet.resetSize();
        if(Settings.SOUNDS_ENABLED[1])
            mGameAssets.music.play();
        mPauseButton.setVisible(true);
        mPointsLabel.setVisible(true);
        mMultiplierLabel.setVisible(true);
        mPlayerBullet.setCanCollide(false);
        mPlayerBullet.setAlpha(1/4F);
        mReviveTimer.set(0F, 1500F, 1500F);
        mPlayerBullet.setPosition(200F, GameUtils.SCREEN_HEIGHT_SPEC / 2f);
        mPlayerBullet.resetControls();
        Settings.GAME_SPEED = mOldSpeed * 0.75f;
        Settings.GAME_SPEED = Settings.GAME_SPEED < Settings.START_GAME_SPEED ? Settings.START_GAME_SPEED : Settings.GAME_SPEED;
    }

    @Override
    public Player getPlayer() {
        return mPlayerBullet;
    }

    private Stickman obtainStickman(EnemyType enemyType) {
        // Pooled stickmen keep the look of their last spawn, so every type sets its animation and
        // role again here. Only the pistol, helmet, shotgun and fastgun are resized before they
        // are attached.
        Stickman stickman = mEnemiesListPool.obtain();
        switch (enemyType) {
            case WithNothing:
                stickman.setAnimation(AnimationManager.AnimationType.Run);
                stickman.makeEnemy();
                break;
            case WithPistol:
                stickman.setAnimation(AnimationManager.AnimationType.PistolRun);
                stickman.makeEnemy();
                Weapon pistol = Weapon.get(mGameAssets, Weapon.Type.Pistol);
                pistol.setSize(STICKMAN_SIZE_FACTOR);
                stickman.giveItem(1, 16, pistol, -40, 70);
                break;
            case WithSword:
                stickman.setAnimation(AnimationManager.AnimationType.Run);
                stickman.makeEnemy();
                stickman.giveItem(2, 16, Weapon.get(mGameAssets, Weapon.Type.Sword), 265, 5);
                break;
            case WithShield:
                stickman.setAnimation(AnimationManager.AnimationType.ShieldRun);
                stickman.makeEnemy();
                stickman.giveItem(3, 15, Weapon.get(mGameAssets, Weapon.Type.Shield), -60, 150);
                break;
            case WithHelmet:
                stickman.setAnimation(AnimationManager.AnimationType.Run);
                stickman.makeEnemy();
                Weapon helmet = Weapon.get(mGameAssets, Weapon.Type.Helmet);
                helmet.setSize(STICKMAN_SIZE_FACTOR);
                stickman.giveItem(4, 10, helmet, 18, 7);
                break;
            case Civilian:
                stickman.setAnimation(AnimationManager.AnimationType.Walk);
                stickman.makeCivilian();
                break;
            case WithShotgun:
                stickman.setAnimation(AnimationManager.AnimationType.ShotgunRun);
                stickman.makeEnemy();
                Weapon shotgun = Weapon.get(mGameAssets, Weapon.Type.Shotgun);
                shotgun.setSize(STICKMAN_SIZE_FACTOR);
                stickman.giveItem(4, 10, shotgun, 140, 140);
                break;
            case WithFastgun:
                stickman.setAnimation(AnimationManager.AnimationType.PistolRun);
                stickman.makeEnemy();
                Weapon fastgun = Weapon.get(mGameAssets, Weapon.Type.Fastgun);
                fastgun.setSize(STICKMAN_SIZE_FACTOR);
                stickman.giveItem(4, 10, fastgun, 250, 120);
                break;
        }

        // Spawns off screen to the right, at 1.5 screen widths plus up to 0.2 width of random
        // spread, at a height in the band starting a quarter of the screen up.
        stickman.setPosition(GameUtils.SCREEN_WIDTH_SPEC * 1.5f + GameUtils.getRandomInt((int) (GameUtils.SCREEN_WIDTH_SPEC * 0.2f)), GameUtils.getRandomInt((int) (GameUtils.SCREEN_HEIGHT_SPEC / 4f)) + GameUtils.SCREEN_HEIGHT_SPEC / 4f);
        stickman.setVelocityX(Settings.GAME_SPEED);

        return stickman;
    }

    /**
     * Runs every frame in every state. The speed ramp and the intro move forward only in Resume,
     * and the end step runs whenever the state is End.
     */
    private void updateUi(float delta) {
        updateUiPoints();
        updateUiMultiplier();
        mPauseDialog.update(delta);
        mResultDialog.update(delta);

        if(mState == State.Resume) {
            // smooth speed changing
            if (mSpeedDelta >= GameUtils.DELTA_TIME_STEP) {
                // Turns the stored time into steps: exactly one DELTA_TIME_STEP adds 146/20000 =
                // 0.0073, and 1.5 steps add about 0.011. The ramp keeps the same pace whatever the
                // frame rate.
                changeGameSpeed(((mSpeedDelta / GameUtils.DELTA_TIME_STEP) * 146f/20000f));
                mSpeedDelta = 0;
            } else
                mSpeedDelta += delta;
            // on game start effect
            if (!mMusicStartTimer.isEnded())
                updatePlayerBeginEffect(delta);
        }
        updateEndGameUi(delta);
    }

    private void updateUiPoints() {

        /* section: updating points
         */
        if(!mPointsLabel.getText().toString().equals(mPayableContainer.getRawValue(ValueContainer.Type.Points))) {
            mPointsLabel.setText(String.valueOf((int) mPayableContainer.getBalance(ValueContainer.Type.Points)));
            mPointsLabel.setPosition(GameUtils.SCREEN_WIDTH_SPEC * 0.5f - mPointsLabel.getPrefWidth() * 0.5f, mPointsLabel.getY());
        }
    }

    private void updateUiMultiplier() {

        /* section: updating multiplier
         */
        String currentMultiplierString = mMultiplierLabel.getText().toString().substring(1);
        String multiplierString = mDecimalFormat.format(mPayableContainer.getBalance(ValueContainer.Type.Multiplier));
        if(!currentMultiplierString.equals(multiplierString)) {
            mMultiplierLabel.setText("x" + multiplierString);
            mMultiplierWrapper.setSize(mMultiplierLabel.getPrefWidth(), mMultiplierLabel.getPrefHeight());
            mMultiplierWrapper.setPosition(GameUtils.SCREEN_WIDTH_SPEC - mMultiplierLabel.getPrefWidth() - 18, mMultiplierWrapper.getY());
            // The first character of the formatted value picks the label and bullet trail color;
            // for example "3.4" uses entry 2.
            int multiplierFirstDigit = Integer.parseInt(multiplierString.substring(0, 1));
            if(multiplierFirstDigit <= mMultiplierColors.length) {
                mMultiplierLabel.setColor(mMultiplierColors[multiplierFirstDigit - 1]);
                mPlayerBullet.changeTrackColor(mMultiplierColors[multiplierFirstDigit - 1]);
            }
            mMultiplierWrapper.clearActions();
            // A quick pop to 1.5 scale and back on every change. A drop also flashes the label
            // red, then settles on gray.
            mMultiplierWrapper.addAction(Actions.parallel(Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 0.05f), Actions.scaleTo(1f, 1f, 0.2f))));

            if(mIsMultiplierDown) {
                mMultiplierLabel.clearActions();
                mMultiplierLabel.addAction(Actions.sequence(Actions.color(Color.RED, 0.05f), Actions.color(Color.GRAY, 0.2f)));
                mIsMultiplierDown = false;
            }
        }
    }

    /**
     * Intro step: the stickman and its gun are drawn and timed here, the fire particles drift left
     * at game speed, and the bullet slides right at start speed until x 200, where it stops.
     * fpsRatio is delta over the fixed step, so 1 at the nominal frame time. These timers count
     * down only while this runs, so a pause during the intro holds them.
     */
    private void updatePlayerBeginEffect(float delta) {
        mPlayerStickman.update(delta);
        mPlayerGun.update(delta);
        float fpsRatio = delta / GameUtils.DELTA_TIME_STEP;
        mPlayerGun.setPosition(mPlayerGun.getX() - mPlayerStickman.getVelocityX() * fpsRatio, mPlayerGun.getY());
        if(!mPlayerStickmanTimer.isEnded())
            mPlayerStickmanTimer.update(delta);
        if(!mShowBulletTimer.isEnded())
            mShowBulletTimer.update(delta);
        mMusicStartTimer.update(delta);
        mFireParticles.update(delta);
        for(ParticleEmitter particleEmitter : mFireParticles.getEmitters())
            particleEmitter.setPosition(particleEmitter.getX() - Settings.GAME_SPEED * fpsRatio, particleEmitter.getY());
        if(mPlayerBullet.getX() < 200)
            mPlayerBullet.setPosition(mPlayerBullet.getX() + Settings.START_GAME_SPEED * fpsRatio, mPlayerBullet.getY());
        else {
            mPlayerBullet.setPosition(200F, mPlayerBullet.getY());
            // Until the music timer ends, this sets the shared speed back to the start speed every
            // frame, overriding the ramp.
            Settings.GAME_SPEED = Settings.START_GAME_SPEED;
        }
    }

    /**
     * Once speed is at or above the maximum, every change is ignored, decreases included, so one
     * step may end slightly above the maximum. New speed is copied to every live stickman so they
     * keep pace with the scrolling.
     */
    private void changeGameSpeed(float amount) {
        if(Settings.GAME_SPEED >= Settings.MAX_GAME_SPEED)
            return;
        mOldSpeed = Settings.GAME_SPEED;
        Settings.GAME_SPEED += amount;
        // also need to change enemies speed
        for(Stickman stickman : mEnemiesList)
            stickman.setVelocityX(Settings.GAME_SPEED);
    }

    private void updateEndGameUi(float delta) {
        if(mState == State.End) {
            if (!mEndTimer.isEnded()) {
                mEndTimer.update(delta);
                // Speed falls in a straight line from the saved speed to zero as the timer goes
                // from 0 to 1, and the white flash fades with it.
                Settings.GAME_SPEED = mOldSpeed * (1 - mEndTimer.getProgress());
                for (Stickman stickman : mEnemiesList)
                    stickman.setVelocityX(Settings.GAME_SPEED);
                mFlashSprite.setAlpha(1 - mEndTimer.getProgress());
            } else {
                // Pause freezes the world behind the result dialog. Stats are recorded and the
                // leaderboard gets the higher of this round's points and the best points.
                mState = State.Pause;
                mPauseButton.setVisible(false);
                mPointsLabel.setVisible(false);
                mMultiplierLabel.setVisible(false);
                mGameAssets.statisticsContainer.addBalance(ValueContainer.Type.PlaysStat, 1);
                mGameAssets.statisticsContainer.addBalance(ValueContainer.Type.KillsStat, mKills);
                int points = (int) mPayableContainer.getBalance(ValueContainer.Type.Points);
                int bestPoints = (int) mPayableContainer.getBalance(ValueContainer.Type.BestPoints);
                mFunctionRequester.submitScore("LEADERBOARD_ID", points >= bestPoints ? points : bestPoints);
                mResultDialog.setPointsAmount(points);
                mResultDialog.show();
            }
        }
    }

    /**
     * Drawn back to front: the bullet sits between the back and front layers of obstructions and
     * is covered by stickmen and scene front layers. The intro figure and the end flash go on top.
     */
    @Override
    public void drawBatch() {
        // Background
        mFarBackground.draw(mBatch, mCamera);
        mMiddleBackground.draw(mBatch, mCamera);
        mNearBackground.draw(mBatch, mCamera);
        mEnemySceneManager.draw(mBatch, mCamera);
        mObstructionManager.draw(mBatch, mCamera);
        mPlayerBullet.draw(mBatch, mCamera);
        mObstructionManager.drawFront(mBatch, mCamera);
        for(Stickman stickman : mEnemiesList)
            stickman.draw(mBatch, mCamera);
        mEnemySceneManager.drawFront(mBatch, mCamera);
        if(!mMusicStartTimer.isEnded()) {
            mPlayerGun.draw(mBatch, mCamera);
            mPlayerStickman.draw(mBatch, mCamera);
            mFireParticles.draw(mBatch);
        }
        if(mState == State.End)
            mFlashSprite.draw(mBatch);
    }

    @Override
    public void onTimerFinish(int timerId) {
        // MUSIC ends the intro drawing and controls; REVIVE makes the bullet solid and opaque
        // again; PLAYER_STICKMAN almost stops the intro run; SHOW_BULLET fires the intro shot.
        switch (timerId) {
            case MUSIC_TIMER_ID:
                if(Settings.SOUNDS_ENABLED[1])
                    mGameAssets.music.play();
                break;
            case REVIVE_TIMER_ID:
                mPlayerBullet.setAlpha(1);
                mPlayerBullet.setCanCollide(true);
                break;
            case PLAYER_STICKMAN_TIMER_ID:
                mPlayerStickman.getAnimation().setSpeed(0.01f);
                break;
            case SHOW_BULLET_TIMER_ID:
                mPlayerBullet.setVisible(true);
                mFireParticles.start();
                if(Settings.SOUNDS_ENABLED[2])
                    mGameAssets.shotPistolSound.play();
                break;
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Only the first pointer steers the bullet; other fingers are ignored. Touches are
        // unprojected to world coordinates before use, and the result dialog also gets them while
        // it is open.
        if(pointer > 0)
            return false;
        super.touchDown(screenX, screenY, pointer, button);
        mCameraScaledTouch.set(screenX, screenY, 0);
        mCameraScaledTouch = mCamera.unproject(mCameraScaledTouch);
        mPlayerBullet.setIsMovingBullet(true, mCameraScaledTouch.y);
        if(mResultDialog.isShowing())
            mResultDialog.touch();
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if(pointer > 0)
            return false;
        // Dragging does nothing during the intro. Acceleration comes from the vertical move since
        // the last drag event, and the last Y is updated even while paused so the first drag after
        // resuming does not jump.
        if(mMusicStartTimer.isEnded()) {
            if (mIsTouched) {
                mCameraScaledTouch.set(screenX, screenY, 0);
                mCameraScaledTouch = mCamera.unproject(mCameraScaledTouch);
                if (mState != State.Pause && mState != State.End && Settings.GAME_SPEED > 0) // don't change acceleration if pause/end is showing
                    mPlayerBullet.setBulletAcceleration(mCameraScaledTouch.y - mStartTouchY, mCameraScaledTouch.y);
                mStartTouchY = mCameraScaledTouch.y;
            }
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if(pointer > 0)
            return false;
        super.touchUp(screenX, screenY, pointer, button);
        mCameraScaledTouch.set(screenX, screenY, 0);
        mCameraScaledTouch = mCamera.unproject(mCameraScaledTouch);
        // Releasing stops the bullet from following the touch.
        mPlayerBullet.setIsMovingBullet(false, mCameraScaledTouch.y);
        return false;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // A video that loads after the result dialog has closed is not shown.
        if(mResultDialog.isShowing()) {
            super.onRewardedVideoAdLoaded();
            showRewardedVideoAd();
        }
    }

    @Override
    public void onRewarded(String typeRewarded, int amount) {
        super.onRewarded(typeRewarded, amount);
        mResultDialog.onVideoAdReward();
        mIsVideoAdRewarded = true;
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        super.onRewardedVideoAdFailedToLoad(errorCode);
        mResultDialog.onVideoAdError();
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.World;
    }

    @Override
    public void onRewardedVideoAdClosed() {
        super.onRewardedVideoAdClosed();
        // videoAd shows but may not been fully seen => call error
        if(!mIsVideoAdRewarded)
            mResultDialog.onVideoAdError();
        mIsVideoAdRewarded = false;
    }

    @Override
    public void reset() {
        // Order matters: objects are cleared before counters and speed are reset, and the HUD text
        // goes back to its starting values last.
        super.reset();
        /* section: reseting game
         */

        // Gameplay objects
        resetGameObjects();

        // Gameplay variables
        resetValues();

        // Ui
        resetUi();
    }

    private void resetGameObjects() {
        mEnemySceneManager.reset();
        mPlayerBullet.reset();
        mPlayerBullet.setVisible(false);
        mPlayerStickman.setPosition(100F, GameUtils.SCREEN_HEIGHT_SPEC * 0.6f);
        // The gun sits 250 to the right of and 75 below the stickman; the fire emitters go near
        // its far edge, at 1.2 of its width and 0.8 of its height.
        mPlayerGun.setPosition(mPlayerStickman.getX() + 250, mPlayerStickman.getY() - 75);

        // Fire particles
        for(ParticleEmitter particleEmitter : mFireParticles.getEmitters())
            particleEmitter.setPosition(mPlayerGun.getX() + mPlayerGun.getWidth() * 1.2f, mPlayerGun.getY() + mPlayerGun.getHeight() * 0.8f);

        // Enemies
        mLastSpawnedObject = null;
        // Live stickmen go back to the pool before the list is cleared, so the next round reuses
        // them.
        for(Stickman stickman : mEnemiesList)
            mEnemiesListPool.free(stickman);
        mEnemiesList.clear();
        mObstructionManager.reset();

        // Background
        mFarBackground.reset();
        mMiddleBackground.reset();
        mNearBackground.reset();
    }

    private void resetValues() {
        mSceneCooldown = 0;
        mObstructionCooldown = 0;
        mDistance = 0;
        mLastDistance = 0;
        mFlashSprite.setAlpha(0);
        mEnemyTypeLimiter = EnemyType.values().length - 1;
        // First unlock needs a small random number of points plus 3.
        mEnemyTypeThreshold = GameUtils.getRandomInt(3) + 3;
        Settings.GAME_SPEED = Settings.START_GAME_SPEED;
        mState = State.Resume;
        mKills = 0;
        // Gives the end slowdown and revive a baseline if the round ends before any speed change.
        mOldSpeed = Settings.GAME_SPEED;
        // Starting spacing is half the screen height; the scoring step then widens it toward 0.85
        // of the width.
        mMinimalDistanceBetweenObjects = GameUtils.SCREEN_HEIGHT_SPEC * 0.5f;
        mIsMultiplierDown = false;
    }

    private void resetUi() {
        mPointsLabel.setText("0");
        mMultiplierLabel.setText("x1.0");
        mPauseButton.setVisible(true);
        mPointsLabel.setVisible(true);
        mMultiplierLabel.setVisible(true);
        mMultiplierLabel.setColor(mMultiplierColors[0]);
    }

    /**
     * Does nothing and does not call the base implementation, so hiding leaves the round's state
     * as it is.
     */
    @Override
    public void hide() {

    }

    /**
     * Back only pauses a running round; while paused, ending or showing results it does nothing
     * here.
     */
    @Override
    public void onBackPressed() {
        if(mState == State.Resume)
            enablePause();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Only the stickmen still in the live list are disposed here, before the shared objects.
        for(Stickman stickman : mEnemiesList)
            stickman.dispose();
        mFireParticles.dispose();
        mObstructionManager.dispose();
        mEnemiesList.clear();
        mPlayerBullet.dispose();
        mPlayerStickman.dispose();
        mPlayerGun.dispose();
    }
}
