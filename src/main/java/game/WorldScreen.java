/*
 * Runs one round of an endless side-scroller and draws it. Each update() call first advances the
 * Resume/Pause/End state machine. Unless that leaves the game paused, it then scrolls the
 * backgrounds and scene, scores distance, moves the hero and stickmen, and spawns enemies, scenes
 * or obstructions. Kills arrive through onPartLinked as grab and release, and change the points
 * and multiplier in the stats store and the shared GameSettings.speed. Deaths go through
 * onHeroDeath, which either spends a life or starts End, where updateEnd slows the world, submits
 * the score and shows an interstitial or the game-over dialog. resetTouchPoint must build
 * settings, world and HUD before activateInput starts a round, and show() starts the intro timers
 * whose callbacks reveal the hero and start music.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.ScreenUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import ads4.AdControls;
import app.player.anim.PlayerAnimator;
import game.util.GameHelper;
import app.screens.GameOverScreen;
import app.screens.PauseScreen;
import body.BodyPart;
import hero.Hero;
import hero.HeroFactory;
import hero.HeroType;
import app.game.GameApp;
import obstacles.Obstruction;
import obstacles.ObstructionManager;
import platform.GamePlatform;
import app.assets.Assets;
import game.scene.StageScene;
import game.scene.SceneManager;
import scenery.Background;
import app.screen2.BaseScreen;
import app.screen2.GameCallback;
import app.assets.MusicPlayer;
import app.assets.Callback;
import settings.GameSettings;
import stickman.Stickman;
import stickman.StickmanFactory;
import stickman.StickmanListener;
import stickman.StickmanType;
import app.storage.SaveData;
import timing.Timer;
import spawn.SpawnOptions;
import visuals.Badge;
import model.GameMode;
import visuals.Visual;

public class WorldScreen extends BaseScreen implements StickmanListener, SceneManager.SceneHost, Timer.Listener, ObstructionManager.Listener {
    private GameState state;
    /**
     * Enemy spawns made outside a scene since the last scene started; spawnNext starts a scene
     * when this equals sceneInterval.
     */
    private int spawnCount;
    /**
     * Enemy spawns since the last obstruction, compared against obstructionInterval in spawnNext.
     */
    private int spawnsSinceObstruction;
    /**
     * Total distance travelled this round, grown each frame by speed / 60 * delta.
     */
    private float distance;
    /**
     * Distance at which points were last awarded; updateDistance measures whole units from here.
     */
    private float lastScoredDistance;
    /**
     * The last spawned thing must scroll left of this X before another is spawned; it grows by 5
     * per scoring step up to 0.85 of the view width.
     */
    protected float spawnDistance;
    /**
     * Head of the last spawned stickman or the last obstruction; null lets the next spawn happen
     * at once.
     */
    private BodyPart lastSpawned;
    /**
     * Enemy spawns required between scenes; redrawn after each scene starts.
     */
    private float sceneInterval;
    protected float obstructionInterval;
    /**
     * GameSettings.speed as it was before the most recent addSpeed call; updateEnd ramps down from
     * it and revive halves it.
     */
    private float lastSpeed;
    // Number of enemy kinds at the end of EnemyKind that are not spawned yet.
    protected int lockedKinds;
    /**
     * Points needed before the next enemy kind unlocks; raised after every unlock.
     */
    private int nextUnlockScore;
    /**
     * Kills this round, added to the KillsStat statistic when the round ends.
     */
    protected float kills;
    /**
     * Set when a rewarded ad pays out; blocks the end-of-round interstitial and keeps
     * onRewardedClosed from going back to the revive prompt.
     */
    private boolean rewardEarned;
    private PauseScreen pauseScreen;
    private GameOverScreen gameOverScreen;
    protected SaveData stats;
    protected Sprite skySprite;
    protected Background farBackground;
    protected Background middleBackground;
    protected Background nearBackground;
    protected HeroFactory heroFactory;
    protected StickmanFactory stickmanFactory;
    protected SceneManager sceneManager;
    protected List<Stickman> stickmen;
    private ObstructionManager obstructionManager;
    protected Hero hero;
    private Stickman introPlayer;
    private BodyPart introProp;
    private List<Hero> targets;
    private DecimalFormat multiplierFormat;
    private Label scoreLabel;
    private Label multiplierLabel;
    private Container<Label> multiplierContainer;
    /**
     * Requests a red flash on the next multiplier label update; cleared once the flash is queued.
     */
    private boolean flashMultiplier;
    private ImageButton pauseButton;
    private Timer endTimer;
    private Timer introTimer;
    private Timer invulnerabilityTimer;
    private Timer walkTimer;
    private Timer launchTimer;
    private Sprite fadeSprite;
    private ParticleEffect launchEffect;
    private List<Image> lifeIcons;
    /**
     * Copied into GameSettings.maxSpeed by initRound; addSpeed stops changing speed at or above
     * it.
     */
    private final float speedCap;
    /**
     * Points across rounds that alone make an interstitial worth preloading.
     */
    private final float pointsForAd;
    /**
     * Lower points bound used together with minGamesForAd for the second preload condition.
     */
    private final float minPointsForAd;
    private final float minGamesForAd;
    /**
     * The four ids match the literal ids given to the Timer constructors in initSettings and the
     * cases in onTimerFinished.
     */
    private final int introTimerId;
    private final int invulnerabilityTimerId;
    private final int walkTimerId;
    private final int launchTimerId;
    /**
     * Difficulty to Float acceleration per 60 fps frame; DifficultyPicker casts the values to
     * Float, so every value must be a Float.
     */
    private final Map difficultyAccelerations;
    /**
     * Indexed by the multiplier's first digit minus one, so x1.x is light gray and x7.x is yellow.
     */
    private final Color[] multiplierColors;
    /**
     * Points scored in rounds since the last interstitial was shown.
     */
    private float pointsSinceAd;
    /**
     * Starts at 1 so the current round counts: it becomes 2 after the first round and 3 after the
     * second, so with minGamesForAd at 3 the third round can preload an ad once it reaches 10
     * points.
     */
    private float gamesSinceAd;
    protected GameMode mode;
    private final DifficultyPicker difficulty;
    protected MusicPlayer music;

    public WorldScreen(GameCallback host, Assets assets, AdControls adControls, Callback callback, GamePlatform platform) {
        super(host, assets, adControls, callback, platform);
        speedCap = 1500.0F;
        pointsForAd = 200.0F;
        minPointsForAd = 10.0F;
        minGamesForAd = 3.0F;
        introTimerId = 0;
        invulnerabilityTimerId = 1;
        walkTimerId = 2;
        launchTimerId = 3;
        difficultyAccelerations = EntryMapFactory.of(Difficulty.Easy, 0.35F, Difficulty.Medium, 0.4F, Difficulty.Hard, 0.5F);
        Color lightBlue = new Color(0.68F, 0.85F, 1.0F, 1.0F);
        Color blue = new Color(0.5F, 0.7F, 1.0F, 1.0F);
        Color purple = new Color(0.63F, 0.13F, 0.94F, 1.0F);
        Color pink = new Color(1.0F, 0.4F, 1.0F, 1.0F);
        Color red = new Color(1.0F, 0.0F, 0.0F, 1.0F);
        Color yellow = new Color(0.89F, 0.94F, 0.2F, 1.0F);
        multiplierColors = new Color[]{Color.LIGHT_GRAY, lightBlue, blue, purple, pink, red, yellow};
        pointsSinceAd = 0.0F;
        gamesSinceAd = 1.0F;
        mode = GameMode.Classic;
        difficulty = new DifficultyPicker(difficultyAccelerations);
        music = assets.musicPlayer;
    }

    /**
     * Every kill counts toward kills and achievements; only hostile stickmen pay out, and any
     * other kill is penalised.
     */
    private void onKill(Stickman stickman, BodyPart body) {
        kills += 1.0F;
        updateKillAchievements();
        if (stickman.isHostile()) {
            rewardKill(body);
            return;
        }
        applyPenalty();
    }

    // Killing a civilian speeds the world up and costs points and multiplier.
    private void applyPenalty() {
        // Through addSpeed, so the 50 is applied only while speed is below maxSpeed.
        addSpeed(50.0F);
        stats.subtractValue(SaveData.SaveKey.Points, 4.0F);
        updateScoreLabel();
        decreaseMultiplier(1.0F);
        updateMultiplierLabel();
        flashMultiplier = true;
        if (GameSettings.toggles[GameSettings.GAME_SOUNDS_ENABLED]) {
            assets.multiplierDownSound.play();
        }
    }

    /**
     * Returns every pooled stickman to the factory and resets scene, obstructions and backgrounds
     * so a new round starts empty; lastSpawned is cleared so the first spawn is not held back by a
     * stale position.
     */
    private void clearWorld() {
        sceneManager.reset();
        resetHero();
        lastSpawned = null;
        for (Stickman stickman : stickmen) {
            stickmanFactory.free(stickman);
        }
        stickmen.clear();
        obstructionManager.reset();
        farBackground.reset();
        middleBackground.reset();
        nearBackground.reset();
    }

    private void resetHero() {
        // "0" selects BigPistol; any other value must be a HeroType constant name, or valueOf
        // throws IllegalArgumentException.
        HeroType type = GameSettings.equippedGun.equals("0") ? HeroType.BigPistol : HeroType.valueOf(GameSettings.equippedGun);
        introPlayer.setPosition(100.0F, GameHelper.viewHeight * 0.6F);
        heroFactory.select(type);
        hero = heroFactory.getHero();
        // Stays hidden until the launch timer (id 3) fires in onTimerFinished.
        hero.setVisible(false);
        createLifeIcons();
        // The targets list is the same instance handed to the stickman factory and scene manager,
        // so refilling it here retargets them at the new hero.
        targets.clear();
        targets.add(hero);
        introProp = heroFactory.getProp();
        launchEffect = heroFactory.getEffect();
    }

    private void resetHud() {
        scoreLabel.setText("0");
        multiplierLabel.setText("x1.0");
        pauseButton.setVisible(true);
        scoreLabel.setVisible(true);
        multiplierLabel.setVisible(true);
        multiplierLabel.setColor(multiplierColors[0]);
    }

    /**
     * Runs only in the Resume state, through updateState.
     */
    private void updateRunning(float delta) {
        // Acceleration is scaled to a 60 fps frame.
        addSpeed(getAcceleration() * (delta / 0.016666668F));
        if (!introTimer.isFinished()) {
            updateIntro(delta);
        }
    }

    /**
     * Lays icons out right to left from the right edge of the multiplier container, 16 units below
     * it, each 75% of the hero icon size with 16 units between. With iconWidth 40 and a right edge
     * at 1000, icons go at 970 and 924. The last icon in the list is the leftmost one, and it is
     * the one onHeroDeath removes.
     */
    private void createLifeIcons() {
        clearLifeIcons();
        TextureRegion region = new TextureRegion(hero.getLifeTexture());
        int lives = hero.getLives();
        float x = multiplierContainer.getX() + multiplierContainer.getWidth();
        float y = multiplierContainer.getY() - 16.0F;
        for (int i = 0; i < lives; i++) {
            Image icon = new Image(region);
            icon.setSize(hero.getIconWidth() * 0.75F, hero.getIconHeight() * 0.75F);
            icon.setColor(0.85F, 0.85F, 0.85F, 0.85F);
            icon.setPosition(x - icon.getWidth(), y);
            x = x - icon.getWidth() - 16.0F;
            lifeIcons.add(icon);
            stage.addActor(icon);
        }
    }

    /**
     * Order matters: targets must exist before the factory and scene manager take it, the intro
     * player comes from the stickman factory, and the hero factory needs that player. The
     * obstruction manager gets this screen as listener, so it calls onUpdate.
     */
    private void createWorld() {
        createBackground();
        obstructionManager = new ObstructionManager(assets, this);
        // The first scene comes after nextRandom(5) + 7 enemy spawns; later gaps use the smaller
        // nextRandom(4) + 3 from startScene.
        sceneInterval = GameHelper.nextRandom(5) + 7;
        randomizeObstructionInterval();
        endTimer = new Timer();
        targets = new ArrayList<>();
        stickmen = new ArrayList<>();
        createStickmanFactory(targets);
        createSceneManager(targets);
        // Full-screen white overlay, transparent until End, when updateEnd fades it from opaque to
        // clear as the world stops.
        fadeSprite = new Sprite(assets.panel);
        fadeSprite.setPosition(0.0F, 0.0F);
        fadeSprite.setSize(GameHelper.viewWidth, GameHelper.viewHeight);
        fadeSprite.setColor(Color.WHITE);
        fadeSprite.setAlpha(0.0F);
        introPlayer = stickmanFactory.obtain(StickmanType.Player, null);
        introPlayer.setPosition(100.0F, GameHelper.viewHeight * 0.6F);
        introPlayer.setSpeed(GameSettings.speed);
        heroFactory = new HeroFactory(assets);
        heroFactory.setPlayer(introPlayer);
    }

    /**
     * Builds the score label, the multiplier label and the pause button, then the dialogs. Life
     * icons are placed later by resetHero, relative to the multiplier container built here.
     */
    private void createHud() {
        scoreLabel = new Label("0", skin);
        scoreLabel.setFontScale(0.8F);
        scoreLabel.setPosition(GameHelper.viewWidth * 0.5F - scoreLabel.getPrefWidth() * 0.5F, GameHelper.viewHeight - 12.0F - scoreLabel.getPrefHeight());
        stage.addActor(scoreLabel);
        multiplierLabel = new Label("x1.0", skin);
        multiplierLabel.setFontScale(0.5F);
        multiplierLabel.setColor(Color.LIGHT_GRAY);
        // Wrapped in a transform-enabled Container so the label can be scaled as a pulse.
        multiplierContainer = new Container<>(multiplierLabel);
        multiplierContainer.setTransform(true);
        multiplierContainer.setSize(multiplierLabel.getPrefWidth(), multiplierLabel.getPrefHeight());
        // Centre origin so the scale pulse in updateMultiplierLabel grows from the middle.
        multiplierContainer.setOrigin(multiplierContainer.getPrefWidth() * 0.5F, multiplierContainer.getPrefHeight() * 0.5F);
        multiplierContainer.setPosition(GameHelper.viewWidth - multiplierLabel.getPrefWidth() - 18.0F, GameHelper.viewHeight - 12.0F - multiplierLabel.getPrefHeight());
        stage.addActor(multiplierContainer);
        lifeIcons = new ArrayList<>();
        TextureRegionDrawable drawable = new TextureRegionDrawable(assets.pauseButton);
        pauseButton = new ImageButton(drawable);
        pauseButton.setSize(60.0F, 60.0F);
        pauseButton.setPosition(12.0F, GameHelper.viewHeight - 12.0F - pauseButton.getHeight());
        pauseButton.setTransform(true);
        pauseButton.setOrigin(pauseButton.getWidth() * 0.5F, pauseButton.getHeight() * 0.5F);
        // pointerOver is reset on press and set only by an enter event, so the button acts on
        // release only after the pointer has entered it since the press.
        pauseButton.addListener(new ClickListener() {
            boolean pointerOver = false;

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                super.enter(event, x, y, pointer, fromActor);
                pointerOver = true;
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                super.exit(event, x, y, pointer, toActor);
                pointerOver = false;
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                pauseButton.clearActions();
                pauseButton.addAction(Actions.scaleTo(0.9F, 0.9F, 0.03F));
                pointerOver = false;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                pauseButton.clearActions();
                pauseButton.addAction(Actions.scaleTo(1.0F, 1.0F, 0.03F));
                // Ignored while the game-over dialog is visible or the round is ending. In Resume
                // a release pauses; in any other allowed state it resumes, hides the pause screen
                // and restarts the music.
                if (pointerOver && !gameOverScreen.isVisible() && state != GameState.End) {
                    if (state == GameState.Resume) {
                        pauseGame();
                        return;
                    }
                    state = GameState.Resume;
                    pauseScreen.hide();
                    music.playCurrent();
                }
            }
        });
        stage.addActor(pauseButton);
        createDialogs();
    }

    /**
     * Clamps at 1.0, so 1.5 minus 1 gives 1.0 rather than 0.5.
     */
    private void decreaseMultiplier(float amount) {
        float multiplier = stats.getFloat(SaveData.SaveKey.Multiplier) - amount;
        float clamped = multiplier < 1.0F ? 1.0F : multiplier;
        stats.setFloat(SaveData.SaveKey.Multiplier, clamped);
    }

    /**
     * Does nothing while a scene runs. Otherwise a due scene comes first, then a due obstruction,
     * then an enemy. If the first chosen branch cannot spawn yet, this frame spawns nothing, so a
     * waiting scene or obstruction holds back enemies.
     */
    private void spawnNext() {
        if (sceneManager.isFinished()) {
            // A float compared to an int, so it matches only on the exact count.
            if (spawnCount == sceneInterval) {
                startScene();
                return;
            }
            if (spawnsSinceObstruction >= obstructionInterval) {
                spawnObstruction();
                return;
            }
            spawnEnemy();
        }
    }

    private void spawnEnemy() {
        // Spawns only after the last spawned head has scrolled left of spawnDistance. New stickmen
        // start at 1.5 view widths or more, so this spaces them out.
        if (lastSpawned == null || lastSpawned.getX() < spawnDistance) {
            lastSpawned = spawn(EnemyKind.WithAny).getHead();
            // Counters advance only when no scene is active.
            if (!sceneManager.isSceneActive()) {
                spawnCount++;
                spawnsSinceObstruction++;
                // Unlock the next enemy kind once the score is high enough.
                if (lockedKinds != 1) {
                    int points = (int) stats.getFloat(SaveData.SaveKey.Points);
                    int unlockScore = nextUnlockScore;
                    if (points >= unlockScore) {
                        lockedKinds--;
                        // Example: unlockScore 4 reached with 10 points drops lockedKinds from 8
                        // to 7 and sets the next target to (int)(4.492 + 5) = 9. The score already
                        // meets that, so the next spawn unlocks again.
                        nextUnlockScore = (int) (unlockScore * 1.123F + points * 0.5F);
                    }
                }
            }
        }
    }

    private void spawnObstruction() {
        // At most one obstruction at a time and none during a scene; while blocked, spawnNext
        // keeps returning here without spawning enemies.
        if (!sceneManager.isSceneActive() && obstructionManager.isEmpty()) {
            if (lastSpawned == null || lastSpawned.getX() < spawnDistance) {
                lastSpawned = obstructionManager.spawn(Obstruction.Kind.Any);
                randomizeObstructionInterval();
                spawnsSinceObstruction = 0;
            }
        }
    }

    /**
     * Waits until the newest stickman is left of 0.85 of the view width. It then frees every
     * still-active stickman, scanning backwards so removal does not disturb iteration; inactive
     * ones stay in the list. spawnCount is reset even when a scene was already active.
     */
    private void startScene() {
        if (!stickmen.isEmpty()) {
            if (!(stickmen.get(stickmen.size() - 1).getX() < GameHelper.viewWidth * 0.85F)) {
                return;
            }
        }
        if (!sceneManager.isSceneActive()) {
            ListIterator<Stickman> iterator = stickmen.listIterator(stickmen.size());
            while (iterator.hasPrevious()) {
                Stickman stickman = iterator.previous();
                if (stickman.isActive()) {
                    stickmanFactory.free(stickman);
                    iterator.remove();
                }
            }
            sceneManager.startScene(StageScene.VehicleKind.Any);
            // The next scene comes after nextRandom(4) + 3 further enemy spawns.
            sceneInterval = GameHelper.nextRandom(4) + 3;
            lastSpawned = null;
        }
        spawnCount = 0;
    }

    private void updateDistance(float delta) {
        farBackground.update(delta);
        middleBackground.update(delta);
        nearBackground.update(delta);
        sceneManager.updateScene(delta);
        // Example: at speed 600 and delta 1/60 the step is about 0.1667 units.
        float step = GameSettings.speed / 60.0F * delta;
        float travelled = distance + step;
        distance = travelled;
        // The gap is truncated to whole units, so scoring fires when it first reads exactly 10. If
        // one frame jumped from 9 to 11, it would wait for 20.
        int sinceLastScore = (int) (travelled - lastScoredDistance);
        // Every 10 units of distance add the current multiplier to the score.
        if (sinceLastScore > 0 && sinceLastScore % 10 == 0) {
            lastScoredDistance = travelled;
            // Each scoring step adds the current multiplier, not a fixed 1.
            stats.addValue(SaveData.SaveKey.Points, stats.getFloat(SaveData.SaveKey.Multiplier));
            int points = updateScoreLabel();
            // points is this round's total so far, added to the points carried from rounds without
            // an ad.
            boolean enoughPoints = pointsSinceAd + points >= pointsForAd;
            boolean enoughGames = pointsSinceAd + points >= minPointsForAd && gamesSinceAd >= minGamesForAd;
            if (!interstitialRequested && (enoughPoints || enoughGames)) {
                preloadAd();
            }
            // Each scoring step widens the gap between spawns.
            increaseSpawnDistance();
        }
    }

    /**
     * Off-screen checks run only while the hero is active, so an invulnerable hero can leave the
     * screen without dying. With height 100, Ground triggers below y = -150, and Sky triggers once
     * y - 50 reaches the view height.
     */
    private void updateHero(float delta) {
        hero.update(delta);
        if (state != GameState.End) {
            if (hero.isActive()) {
                if (hero.getY() + hero.getHeight() * 1.5F < 0.0F) {
                    onHeroDeath(Badge.Ground);
                } else if (hero.getY() - hero.getHeight() * 0.5F >= GameHelper.viewHeight) {
                    onHeroDeath(Badge.Sky);
                }
            }
            // The invulnerability timer advances only outside End.
            if (!invulnerabilityTimer.isFinished()) {
                invulnerabilityTimer.update(delta);
            }
        }
    }

    /**
     * Advances each stickman and removes those isOffScreen reports, through the iterator because
     * isOffScreen both reports and applies the escape penalty. Inactive (killed) stickmen get
     * animation cycle 0.6. Spawning and obstruction updates follow, and obstruction collisions
     * come back through onUpdate.
     */
    private void updateStickmen(float delta) {
        Iterator<Stickman> iterator = stickmen.iterator();
        while (iterator.hasNext()) {
            Stickman stickman = iterator.next();
            stickman.update(delta);
            if (!stickman.isActive()) {
                stickman.getController().setCycle(0.6F);
            }
            if (isOffScreen(stickman)) {
                stickmanFactory.free(stickman);
                iterator.remove();
            }
        }
        spawnNext();
        obstructionManager.advance(delta);
    }

    private void updateState(float delta) {
        switch (state) {
            case Resume:
                updateRunning(delta);
                return;
            case Pause:
                updatePaused(delta);
                return;
            case End:
                updateEnd(delta);
                return;
            default:
                return;
        }
    }

    /**
     * The prop and particle emitters are shifted left by speed each frame so they scroll with the
     * ground. The hero flies in at baseSpeed until x 200, then is pinned there, and speed is reset
     * to baseSpeed every frame until the intro timer ends, undoing the acceleration from
     * updateRunning.
     */
    private void updateIntro(float delta) {
        introPlayer.update(delta);
        introProp.update(delta);
        introProp.setPosition(introProp.getX() - introPlayer.getSpeed() * delta, introProp.getY());
        if (!walkTimer.isFinished()) {
            walkTimer.update(delta);
        }
        if (!launchTimer.isFinished()) {
            launchTimer.update(delta);
        }
        introTimer.update(delta);
        launchEffect.update(delta);
        for (ParticleEmitter emitter : launchEffect.getEmitters()) {
            emitter.setPosition(emitter.getX() - GameSettings.speed * delta, emitter.getY());
        }
        // The hero flies in from the left until it reaches its place.
        if (hero.getX() < 200.0F) {
            hero.setPosition(hero.getX() + GameSettings.baseSpeed * delta, hero.getY());
            return;
        }
        hero.setPosition(200.0F, hero.getY());
        GameSettings.speed = GameSettings.baseSpeed;
    }

    private void clearLifeIcons() {
        for (Image icon : lifeIcons) {
            icon.remove();
        }
        lifeIcons.clear();
    }

    /**
     * continued is true only for a rewarded-ad revive, which also hides the dialog, restores the
     * hero, re-centres it and restarts at half of lastSpeed but never below baseSpeed. For
     * example, lastSpeed 1000 with baseSpeed 400 gives 500. Both paths leave the hero inactive and
     * faded until timer id 1 fires, and while it runs onHeroDeath returns early.
     */
    private void revive(boolean continued) {
        if (continued) {
            gameOverScreen.hide();
            state = GameState.Resume;
            hero.restore();
            music.playCurrent();
            pauseButton.setVisible(true);
            scoreLabel.setVisible(true);
            multiplierLabel.setVisible(true);
            hero.setPosition(200.0F, GameHelper.viewHeight / 2.0F);
            hero.resetPose();
            GameSettings.speed = Math.max(lastSpeed * 0.5F, GameSettings.baseSpeed);
        }
        // Short invulnerability after a revive.
        hero.setActive(false);
        hero.setAlpha(0.25F);
        invulnerabilityTimer.start(0.0F, 1500.0F, 1500.0F);
    }

    /**
     * Builds the pause and game-over dialogs and wires their buttons back into this screen's
     * state, music and screen switching.
     */
    private void createDialogs() {
        pauseScreen = new PauseScreen(this, assets);
        pauseScreen.build();
        pauseScreen.setPauseListener(new PauseScreen.PauseListener() {
            @Override
            public void onExit() {
                state = GameState.Resume;
                music.stopCurrent();
                pauseScreen.hide();
                listener.onStateChanged(GameApp.ScreenType.Menu);
            }

            @Override
            public void onResume() {
                state = GameState.Resume;
                pauseScreen.hide();
                music.playCurrent();
            }
        });
        gameOverScreen = new GameOverScreen(this, assets);
        gameOverScreen.build();
        gameOverScreen.setGameOverListener(new GameOverScreen.GameOverListener() {
            @Override
            public void onOkay() {
                gameOverScreen.hide();
                music.stopCurrent();
                // GameSettings.speed is static and shared, so it is reset before leaving for the
                // menu.
                GameSettings.speed = GameSettings.baseSpeed;
                listener.onStateChanged(GameApp.ScreenType.Menu);
            }

            @Override
            public void onReviveConfirmed() {
                revive(true);
            }

            @Override
            public void onReviveRequested() {
                // The revive itself happens later through onReviveConfirmed; load failure or
                // closing without reward sends the dialog back to prepareRevive.
                requestRewardedAd();
            }
        });
    }

    private void pauseGame() {
        state = GameState.Pause;
        pauseScreen.show();
        music.pause();
    }

    /**
     * The crack sound plays before the invulnerability check, so it is heard even when the hit is
     * ignored. Leaving the screen clears lives and icons before the extra-life check. Otherwise
     * one life is spent and the leftmost icon is removed. Game over records the cause and
     * difficulty, starts the End slowdown, narrows the hero, pauses music and captures the current
     * frame buffer into data.
     */
    private void onHeroDeath(Badge cause) {
        if (GameSettings.toggles[GameSettings.GAME_SOUNDS_ENABLED]) {
            assets.bulletCrackSound.play(1.0F, 0.5F, 1.0F);
        }
        if (!invulnerabilityTimer.isFinished()) {
            return;
        }
        // Leaving the screen costs all remaining lives.
        if (cause == Badge.Sky || cause == Badge.Ground) {
            hero.clearLives();
            clearLifeIcons();
        }
        if (hero.hasExtraLife()) {
            hero.useLife();
            revive(false);
            int last = lifeIcons.size() - 1;
            lifeIcons.get(last).remove();
            lifeIcons.remove(last);
            return;
        }
        // Only sets the cause; the dialog is shown later by updateEnd or onInterstitialClosed.
        gameOverScreen.showCause(cause, difficulty.getDifficulty());
        state = GameState.End;
        endTimer.start(0.0F, 333.0F, 333.0F);
        hero.setActive(false);
        hero.setSize(hero.getWidth() * 0.5F, hero.getHeight());
        music.pause();
        data = ScreenUtils.getFrameBufferPixels(true);
    }

    /**
     * While the end timer runs, speed falls from lastSpeed to 0 and the white overlay fades out.
     * At progress 0.25 with lastSpeed 800, speed is 600 and alpha 0.75. Afterwards the state
     * becomes Pause, so update skips the world. The round's plays, kills and score are recorded,
     * and either an interstitial runs, with the dialog deferred to onInterstitialClosed, or the
     * dialog shows now.
     */
    private void updateEnd(float delta) {
        if (!gameOverScreen.isVisible()) {
            if (!endTimer.isFinished()) {
                endTimer.update(delta);
                GameSettings.speed = lastSpeed * (1.0F - endTimer.getProgress());
                for (Stickman stickman : stickmen) {
                    stickman.setSpeed(GameSettings.speed);
                }
                fadeSprite.setAlpha(1.0F - endTimer.getProgress());
                return;
            }
            state = GameState.Pause;
            pauseButton.setVisible(false);
            scoreLabel.setVisible(false);
            multiplierLabel.setVisible(false);
            assets.statisticsStore.addValue(SaveData.SaveKey.PlaysStat, 1.0F);
            saveKillStats();
            int score = (int) stats.getFloat(SaveData.SaveKey.Points);
            submitScore(score);
            gameOverScreen.startCountdown(score);
            if (!GameSettings.adFree && interstitialLoaded && !rewardEarned) {
                System.out.println("AdMobTest: WorldScreen.showInterstitialAd()");
                // The ad counters reset only when an interstitial is shown; otherwise this round's
                // score and count carry over.
                gamesSinceAd = 1.0F;
                pointsSinceAd = 0.0F;
                showInterstitialAd();
                return;
            }
            pointsSinceAd += score;
            gamesSinceAd += 1.0F;
            gameOverScreen.show();
        }
    }

    /**
     * Only one part can be held. The hit is offset from the hero's right edge. Freezing the
     * stickman is what lets onPartLinked treat a later null part as a release.
     */
    private void grab(Stickman stickman, BodyPart body) {
        if (!hero.isHolding()) {
            breakPiece(body.getVisual(), hero.getGrabForce(), hero.getX() - body.getX() + hero.getWidth(), hero.getY() - body.getY());
            stickman.setFrozen(true);
            hero.setHolding(true);
            hero.setHeld(body);
            if (body.getId() == 10 && GameSettings.toggles[GameSettings.GAME_SOUNDS_ENABLED]) {
                assets.bodyHit2Sound.play(1.0F, 0.75F, 1.0F);
            }
        }
    }

    /**
     * Works on hero.getHeld(), not on a part passed in. The kill counts only if the stickman is
     * still active, and it is deactivated at once so a second release cannot count it again.
     */
    private void release(Stickman stickman) {
        BodyPart body = hero.getHeld();
        breakPiece(body.getVisual(), hero.getThrowForce(), hero.getX() - body.getX(), hero.getY() - body.getY());
        if (stickman.isActive()) {
            onKill(stickman, body);
        }
        stickman.setActive(false);
        stickman.setFrozen(false);
        hero.setHolding(false);
        sceneManager.setReleasedPart(body);
        playThrowSound(body);
    }

    /**
     * Null or already shattered pieces are skipped. Glass plays a sound; Sparkles kills the hero
     * with the piece's hazard badge, before the piece shatters.
     */
    private void breakPiece(Visual piece, float force, float offsetX, float offsetY) {
        if (piece != null && !piece.isShattered()) {
            Visual.Effect material = piece.getMaterial();
            switch (material) {
                case Glass:
                    if (GameSettings.toggles[GameSettings.GAME_SOUNDS_ENABLED]) {
                        assets.glassBreakSound.play(1.0F, 0.5F, 1.0F);
                    }
                    break;
                case Sparkles:
                    onHeroDeath(piece.getHazard());
                    break;
                default:
                    break;
            }
            piece.shatter(force, offsetX, offsetY);
        }
    }

    private void hitPiece(Visual piece) {
        if (piece == null) {
            return;
        }
        // The current world speed is the shatter force, so faster play breaks pieces harder.
        breakPiece(piece, GameSettings.speed, piece.getOffsetX() - hero.getWidth(), hero.getY() - piece.getY());
    }

    /**
     * WithNothing and any unlisted kind fall to the default: an enemy with no spawn options and a
     * Run pose. WithAny is resolved to a concrete kind in spawn before reaching here.
     */
    private Stickman createStickman(EnemyKind kind) {
        Stickman stickman;
        switch (kind) {
            case WithPistol:
                stickman = stickmanFactory.obtain(StickmanType.Enemy, SpawnOptions.Pistol);
                stickman.setPose(PlayerAnimator.AnimationState.PistolRun);
                break;
            case WithSword:
                stickman = stickmanFactory.obtain(StickmanType.Enemy, SpawnOptions.Sword);
                stickman.setPose(PlayerAnimator.AnimationState.Run);
                break;
            case WithShield:
                stickman = stickmanFactory.obtain(StickmanType.Enemy, SpawnOptions.Shield);
                stickman.setPose(PlayerAnimator.AnimationState.ShieldRun);
                break;
            case WithHelmet:
                stickman = stickmanFactory.obtain(StickmanType.Enemy, SpawnOptions.Helmet);
                stickman.setPose(PlayerAnimator.AnimationState.Run);
                break;
            case Civilian:
                stickman = stickmanFactory.obtain(StickmanType.Civilian, null);
                stickman.setPose(PlayerAnimator.AnimationState.Walk);
                break;
            case WithShotgun:
                stickman = stickmanFactory.obtain(StickmanType.Enemy, SpawnOptions.Shotgun);
                stickman.setPose(PlayerAnimator.AnimationState.ShotgunRun);
                break;
            case WithFastgun:
                stickman = stickmanFactory.obtain(StickmanType.Enemy, SpawnOptions.Fastgun);
                stickman.setPose(PlayerAnimator.AnimationState.PistolRun);
                break;
            default:
                stickman = stickmanFactory.obtain(StickmanType.Enemy, null);
                stickman.setPose(PlayerAnimator.AnimationState.Run);
                break;
        }
        // Place it off screen to the right, in the lower half of the screen.
        float width = GameHelper.viewWidth;
        // x is 1.5 view widths plus nextRandom of 20% of the width, so the stickman scrolls in. y
        // is a quarter of the view height plus nextRandom of another quarter. At 1280x720, x
        // starts at 1920 and y at 180.
        stickman.setPosition(1.5F * width + GameHelper.nextRandom((int) (width * 0.2F)), GameHelper.nextRandom((int) (GameHelper.viewHeight / 4.0F)) + GameHelper.viewHeight / 4.0F);
        stickman.setSpeed(GameSettings.speed);
        return stickman;
    }

    /**
     * Only dialogs update while paused; update() skips the world in Pause.
     */
    private void updatePaused(float delta) {
        if (pauseScreen.isVisible()) {
            pauseScreen.onUpdate(delta);
        }
        if (gameOverScreen.isVisible()) {
            gameOverScreen.updateScreen(delta);
        }
    }

    private void playThrowSound(BodyPart body) {
        // Every sound effect in this class is gated on the GAME_SOUNDS_ENABLED toggle.
        if (GameSettings.toggles[GameSettings.GAME_SOUNDS_ENABLED]) {
            if (body.getId() == 10) {
                assets.bodyHit1Sound.play(1.0F, 0.75F, 1.0F);
                return;
            }
            // Bodies of kind 10 always use the throw sound; others pick hit or throw depending on
            // GameHelper.nextRandom(2).
            if (GameHelper.nextRandom(2) == 0) {
                assets.bodyHit2Sound.play(1.0F, 0.75F, 1.0F);
                return;
            }
            assets.bodyHit1Sound.play(1.0F, 0.75F, 1.0F);
        }
    }

    private void preloadAd() {
        if (!GameSettings.adFree) {
            requestInterstitialAd();
        }
    }

    /**
     * The text uses '.' and rounds down to one decimal, so 2.37 shows as x2.3.
     */
    private void updateMultiplierLabel() {
        String text = multiplierFormat.format(stats.getFloat(SaveData.SaveKey.Multiplier));
        multiplierLabel.setText("x" + text);
        multiplierContainer.setSize(multiplierLabel.getPrefWidth(), multiplierLabel.getPrefHeight());
        multiplierContainer.setPosition(GameHelper.viewWidth - multiplierLabel.getPrefWidth() - 18.0F, multiplierContainer.getY());
        // The first digit of the multiplier picks the label color.
        int firstDigit = Integer.parseInt(text.substring(0, 1));
        Color[] colors = multiplierColors;
        if (firstDigit <= colors.length) {
            int index = firstDigit - 1;
            multiplierLabel.setColor(colors[index]);
            hero.setTrailColor(multiplierColors[index]);
        }
        multiplierContainer.clearActions();
        multiplierContainer.addAction(Actions.parallel(Actions.sequence(Actions.scaleTo(1.5F, 1.5F, 0.05F),
                Actions.scaleTo(1.0F, 1.0F, 0.2F))));
        // applyPenalty and isOffScreen set flashMultiplier after calling this method, so their
        // red-to-gray flash plays on the following label update.
        if (flashMultiplier) {
            multiplierLabel.clearActions();
            multiplierLabel.addAction(Actions.sequence(Actions.color(Color.RED, 0.05F), Actions.color(Color.GRAY, 0.2F)));
            flashMultiplier = false;
        }
    }

    /**
     * Draws back to front: sky, three background layers, scene background, obstruction bodies,
     * hero, obstruction fronts, stickmen, scene foreground. The intro pieces are drawn only while
     * the intro timer runs, and the fade overlay only in End.
     */
    @Override
    public void drawWorld() {
        skySprite.draw(batch);
        farBackground.draw(batch, camera);
        middleBackground.draw(batch, camera);
        nearBackground.draw(batch, camera);
        sceneManager.renderBackground(batch, camera);
        obstructionManager.renderBodies(batch, camera);
        hero.draw(batch, camera);
        obstructionManager.render(batch, camera);
        for (Stickman stickman : stickmen) {
            stickman.draw(batch, camera);
        }
        sceneManager.renderForeground(batch, camera);
        if (!introTimer.isFinished()) {
            introProp.draw(batch, camera);
            introPlayer.draw(batch, camera);
            launchEffect.draw(batch);
        }
        if (state == GameState.End) {
            fadeSprite.draw(batch);
        }
    }

    /**
     * A part with id 10 adds the hero's throw power as bonus points and slows the world more. With
     * throw power 3, that is 3 bonus points and -20 speed, against -10 for other parts.
     */
    protected void rewardKill(BodyPart body) {
        float multiplier;
        if (body.getId() == 10) {
            multiplier = addPoints(hero.getThrowPower());
            addSpeed(-14.0F - hero.getThrowPower() * 2.0F);
        } else {
            multiplier = addPoints(0.0F);
            addSpeed(-7.0F - hero.getThrowPower());
        }
        // Plays when adding 0.1 moved the multiplier's integer part, as 2.0 against 1.9.
        if (GameSettings.toggles[GameSettings.GAME_SOUNDS_ENABLED] && (int) multiplier > (int) (multiplier - 0.1F)) {
            assets.multiplierUpSound.play();
        }
    }

    /**
     * Recentres the label, since its width changes with the digit count. The truncated score it
     * returns is what the ad check in updateDistance uses.
     */
    protected int updateScoreLabel() {
        int points = (int) stats.getFloat(SaveData.SaveKey.Points);
        scoreLabel.setText(String.valueOf(points));
        scoreLabel.setPosition(GameHelper.viewWidth * 0.5F - scoreLabel.getPrefWidth() * 0.5F, scoreLabel.getY());
        return points;
    }

    @Override
    public void onSignInFailed() {
        // A failed sign-in pauses only a running game; an open game-over dialog or a paused or
        // ending game is left as is.
        if (!gameOverScreen.isVisible() && state != GameState.Pause && state != GameState.End) {
            pauseGame();
        }
    }

    /**
     * Resets every per-round value. lockedKinds 8 leaves only WithNothing spawnable, the first
     * unlock needs nextRandom(3) + 3 points, the walk timer restarts, and a random difficulty
     * fixes this round's acceleration.
     */
    protected void initRound() {
        GameSettings.maxSpeed = speedCap;
        spawnCount = 0;
        spawnsSinceObstruction = 0;
        distance = 0.0F;
        lastScoredDistance = 0.0F;
        fadeSprite.setAlpha(0.0F);
        lockedKinds = EnemyKind.values().length - 1;
        nextUnlockScore = GameHelper.nextRandom(3) + 3;
        GameSettings.speed = GameSettings.baseSpeed;
        state = GameState.Resume;
        kills = 0.0F;
        lastSpeed = GameSettings.speed;
        spawnDistance = GameHelper.viewWidth * 0.333F;
        flashMultiplier = false;
        walkTimer.start(0.0F, 10.0F, 10.0F);
        difficulty.pick();
    }

    protected void createBackground() {
        skySprite = new Sprite(assets.gradient);
        skySprite.setPosition(0.0F, 0.0F);
        // The sky size comes from the real window size, while other sprites use GameHelper's view
        // size.
        skySprite.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 0.333F);
        skySprite.setColor(0.75F, 0.75F, 1.0F, 0.5F);
        farBackground = new Background(assets, Background.Depth.Far);
        middleBackground = new Background(assets, Background.Depth.Middle);
        nearBackground = new Background(assets, Background.Depth.Near);
    }

    @Override
    public void activateInput() {
        super.activateInput();
        // Order matters: clearWorld rebuilds the hero and life icons that resetHud and the round
        // rely on. This needs the HUD from resetTouchPoint to exist already.
        clearWorld();
        initRound();
        resetHud();
    }

    protected void createSceneManager(List targets) {
        sceneManager = new SceneManager(assets, this);
        sceneManager.setTargets(targets);
    }

    /**
     * One-time construction. initSettings creates the timers and store, createWorld needs neither
     * the HUD nor dialogs, and createHud builds the dialogs last.
     */
    @Override
    public void resetTouchPoint() {
        super.resetTouchPoint();
        initSettings();
        createWorld();
        createHud();
        state = GameState.Resume;
    }

    protected void initSettings() {
        // Points and multiplier live in this store, not in fields of this screen.
        stats = assets.payableStore;
        lockedKinds = EnemyKind.values().length - 1;
        introTimer = new Timer(0, this);
        invulnerabilityTimer = new Timer(1, this);
        walkTimer = new Timer(2, this);
        walkTimer.start(0.0F, 10.0F, 10.0F);
        launchTimer = new Timer(3, this);
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(assets.getLocale());
        // Forces '.' as separator regardless of locale while keeping the other locale symbols.
        symbols.setDecimalSeparator('.');
        multiplierFormat = new DecimalFormat(".#", symbols);
        multiplierFormat.setRoundingMode(RoundingMode.DOWN);
    }

    protected void createStickmanFactory(List targets) {
        stickmanFactory = new StickmanFactory(assets);
        stickmanFactory.setTypes(StickmanType.Enemy, StickmanType.Civilian, StickmanType.Player);
        stickmanFactory.setParentListener(this);
        // Grab and release events come back to onPartLinked through the parent listener, and
        // enemies aim at the shared targets list.
        stickmanFactory.setSharedTargets(targets);
        stickmanFactory.init();
    }

    /**
     * EnemyKind's declaration order is the unlock order, and WithAny must stay first. The range
     * handed to GameHelper.nextRandom is values().length - lockedKinds. It starts at 9 - 8 = 1 in initRound
     * and can grow to 8, because spawnEnemy stops unlocking once lockedKinds reaches 1.
     */
    protected Stickman spawn(EnemyKind kind) {
        // WithAny picks one of the unlocked kinds after WithAny itself.
        Stickman stickman = createStickman(kind == EnemyKind.WithAny ? EnemyKind.values()[GameHelper.nextRandom(EnemyKind.values().length - lockedKinds) + 1] : kind);
        stickmen.add(stickman);
        return stickman;
    }

    @Override
    public void update(float delta) {
        updateState(delta);
        if (state == GameState.Pause) {
            return;
        }
        // In End the world keeps updating so the slowdown is visible.
        super.update(delta);
        updateDistance(delta);
        updateHero(delta);
        updateStickmen(delta);
    }

    protected void submitScore(int score) {
        platform.submitScore("LEADERBOARD_ID", score);
    }

    @Override
    public Hero getHero() {
        return hero;
    }

    /**
     * At width 1280 the distance starts at 426.24, gains 5 per scoring step and is pinned at 1088.
     */
    protected void increaseSpawnDistance() {
        float current = spawnDistance;
        float width = GameHelper.viewWidth;
        spawnDistance = current < width * 0.85F ? current + 5.0F : width * 0.85F;
    }

    @Override
    public void onRewardedLoadFailed(int code) {
        super.onRewardedLoadFailed(code);
        gameOverScreen.prepareRevive();
    }

    /**
     * lastSpeed is captured on every call. The change applies only while speed is below maxSpeed,
     * negative amounts included, so at 1500 even kill slowdowns are skipped, and one step can
     * overshoot, as 1490 + 50 = 1540. All stickmen then take the new speed.
     */
    protected void addSpeed(float amount) {
        if ((lastSpeed = GameSettings.speed) < GameSettings.maxSpeed) {
            GameSettings.speed += amount;
        }
        for (Stickman stickman : stickmen) {
            stickman.setSpeed(GameSettings.speed);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        for (Stickman stickman : stickmen) {
            stickman.dispose();
        }
        launchEffect.dispose();
        obstructionManager.clear();
        stickmen.clear();
        hero.dispose();
        introPlayer.dispose();
        introProp.dispose();
    }

    // An enemy that runs off screen alive costs multiplier.
    protected boolean isOffScreen(Stickman stickman) {
        if (stickman.getX() + GameHelper.viewWidth * 0.5F < 0.0F) {
            if (stickman.isActive() && stickman.isHostile()) {
                decreaseMultiplier(1.0F);
                updateMultiplierLabel();
                flashMultiplier = true;
                if (GameSettings.toggles[GameSettings.GAME_SOUNDS_ENABLED]) {
                    assets.multiplierDownSound.play();
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onRewardEarned(String type, int amount) {
        super.onRewardEarned(type, amount);
        gameOverScreen.prepareReady();
        // Stays set until onRewardedClosed, which uses it to choose between the ready state and
        // the revive prompt.
        rewardEarned = true;
    }

    @Override
    public void hide() {}

    @Override
    public BaseScreen.ScreenId getScreenId() {
        return BaseScreen.ScreenId.World;
    }

    /**
     * Called for each obstruction as the manager advances. The first part overlapping the hero is
     * shattered and the call returns, so at most one part breaks per call. Only if no part
     * overlaps is the whole obstruction tested against the hero.
     */
    @Override
    public void onUpdate(Obstruction obstruction) {
        for (Visual piece : (List<Visual>) obstruction.getParts()) {
            if (piece.overlaps(hero.getVisual())) {
                breakPiece(piece, GameSettings.speed * 0.75F, hero.getX() - obstruction.getX() + hero.getWidth() * 1.5F, hero.getY() - obstruction.getY());
                return;
            }
        }
        if (obstruction.hits(hero)) {
            breakPiece(obstruction.getVisual(), GameSettings.speed * 0.75F, hero.getX() - obstruction.getX() + hero.getWidth() * 1.5F, hero.getY() - obstruction.getY());
        }
    }

    @Override
    public Stickman spawnStickman(EnemyKind kind) {
        // Lets the scene manager add stickmen through the same list and kind resolution as normal
        // spawns.
        return spawn(kind);
    }

    protected void randomizeObstructionInterval() {
        // Enemy spawns between obstructions; redrawn after each obstruction spawns.
        obstructionInterval = GameHelper.nextRandom(3) + 1;
    }

    @Override
    public void onPartLinked(Stickman stickman, BodyPart held, BodyPart previous) {
        // isFrozen tells a new hold from a release; calls that do not change it are ignored.
        if (held != null && !stickman.isFrozen()) {
            grab(stickman, held);
            return;
        }
        if (held == null && stickman.isFrozen()) {
            release(stickman);
        }
    }

    protected float getAcceleration() {
        return difficulty.getAcceleration();
    }

    @Override
    public void onInterstitialClosed() {
        super.onInterstitialClosed();
        gameOverScreen.show();
    }

    @Override
    public void onRewardedClosed() {
        super.onRewardedClosed();
        // Closing without a reward returns the dialog to the revive prompt; the flag is cleared
        // either way for the next ad.
        if (!rewardEarned) {
            gameOverScreen.prepareRevive();
        }
        rewardEarned = false;
    }

    @Override
    public void onPieceHit(Visual piece) {
        hitPiece(piece);
    }

    /**
     * The multiplier rises by 0.1 first, and the value addValue returns is then added with the
     * bonus. From multiplier 2.0 with no bonus, that gives 2.1 points. When the returned value is
     * exactly a multiple of 10, speed drops by ten times it, 100 at x10.
     */
    protected float addPoints(float bonus) {
        float multiplier = stats.addValue(SaveData.SaveKey.Multiplier, 0.1F);
        updateMultiplierLabel();
        stats.addValue(SaveData.SaveKey.Points, bonus + multiplier);
        updateScoreLabel();
        if (multiplier % 10.0F == 0.0F && multiplier > 1.0F) {
            addSpeed(-multiplier * 10.0F);
        }
        return multiplier;
    }

    /**
     * Every kill sends one unlock and five increments of 1.
     */
    protected void updateKillAchievements() {
        platform.unlockAchievement("ACHIEVEMENT_ID_1");
        platform.incrementAchievement("ACHIEVEMENT_ID_2", 1);
        platform.incrementAchievement("ACHIEVEMENT_ID_3", 1);
        platform.incrementAchievement("ACHIEVEMENT_ID_4", 1);
        platform.incrementAchievement("ACHIEVEMENT_ID_5", 1);
        platform.incrementAchievement("ACHIEVEMENT_ID_6", 1);
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public void show() {
        super.show();
        introPlayer.setSpeed(GameSettings.speed);
        // When the intro timer finishes, music starts; when the hero's launch delay ends, the hero
        // appears with its launch effect.
        introTimer.start(0.0F, 1700.0F, 1700.0F);
        launchTimer.start(0.0F, hero.getLaunchDelay(), hero.getLaunchDelay());
    }

    protected void saveKillStats() {
        assets.statisticsStore.addValue(SaveData.SaveKey.KillsStat, kills);
    }

    @Override
    public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Only the first pointer is handled.
        if (pointer > 0) {
            return false;
        }
        super.touchDown(screenX, screenY, pointer, button);
        touchPoint.set(screenX, screenY, 0.0F);
        // Converts screen pixels to world coordinates through the camera.
        touchPoint = camera.unproject(touchPoint);
        hero.setTouching(true);
        if (gameOverScreen.isVisible()) {
            // A tap on the game-over dialog shows the score.
            gameOverScreen.showScore();
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // Needs the intro to have ended and touched, kept by the base class, to be set.
        if (pointer <= 0 && introTimer.isFinished() && touched) {
            touchPoint.set(screenX, screenY, 0.0F);
            Vector3 point = touchPoint = camera.unproject(touchPoint);
            GameState current = state;
            if (current != GameState.Pause && current != GameState.End && GameSettings.speed > 0.0F) {
                // The hero moves by the vertical drag since the previous event, not to the touch
                // point.
                hero.moveBy(point.y - touchY);
            }
            // Updated even when movement is blocked, so the hero does not jump when play resumes.
            touchY = touchPoint.y;
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (pointer > 0) {
            return false;
        }
        super.touchUp(screenX, screenY, pointer, button);
        touchPoint.set(screenX, screenY, 0.0F);
        touchPoint = camera.unproject(touchPoint);
        hero.setTouching(false);
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back pauses only a running game.
        if (state == GameState.Resume) {
            pauseGame();
        }
    }

    @Override
    public void onTimerFinished(int id) {
        switch (id) {
            // Intro timer: music switches to the world track.
            case 0:
                playMusic();
                break;
            // Invulnerability timer: the hero is fully visible and collidable again.
            case 1:
                hero.setAlpha(1.0F);
                hero.setActive(true);
                break;
            // Walk timer: the intro player's animation cycle is set to 0.6.
            case 2:
                introPlayer.getController().setCycle(0.6F);
                break;
            // Launch timer: the hero appears, the launch particles start and the shot sound plays.
            case 3:
                hero.setVisible(true);
                launchEffect.start();
                if (GameSettings.toggles[GameSettings.GAME_SOUNDS_ENABLED]) {
                    assets.pistolShotSound.play();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRewardedLoaded() {
        // The ad is shown only while the game-over dialog is up, so a late load during play is not
        // shown.
        if (gameOverScreen.isVisible()) {
            super.onRewardedLoaded();
            showRewardedAd();
        }
    }

    protected void playMusic() {
        music.switchScreen(GameApp.ScreenType.World);
    }

    public enum Difficulty {
        Easy,
        Medium,
        Hard
    }

    /**
     * Picks a random Difficulty per round with pick() and looks up its acceleration. Before the
     * first pick, getDifficulty is null and getAcceleration is 0.
     */
    public static final class DifficultyPicker {
        private Difficulty difficulty;
        private float acceleration;
        private final Map accelerations;

        public DifficultyPicker(Map accelerations) {
            this.accelerations = accelerations;
        }

        public void pick() {
            Difficulty picked = difficulty = Difficulty.values()[GameHelper.nextRandom(Difficulty.values().length)];
            // The value is unboxed from Float, so a missing key would throw NullPointerException.
            acceleration = (Float) accelerations.get(picked);
        }

        public Difficulty getDifficulty() {
            return difficulty;
        }

        public float getAcceleration() {
            return acceleration;
        }
    }

    public enum EnemyKind {
        WithAny,
        WithNothing,
        WithPistol,
        Civilian,
        WithHelmet,
        WithSword,
        WithShield,
        WithFastgun,
        WithShotgun
    }

    public enum GameState {
        Resume,
        Pause,
        End
    }
}
