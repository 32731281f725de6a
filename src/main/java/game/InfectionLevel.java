/*
 * Runs the infected-mode level: a world screen that spawns civilian or infected stickmen off the
 * right edge, caps speed at 1600 and takes its acceleration from a picker keyed by difficulty.
 * Each round reset stores the cap, resets the spawn distance and the remembered spawn kind, stops
 * the music and picks the difficulty again. Hits on one body part add points and slow the world.
 * An active non-hostile stickman leaving the screen adds the current multiplier to the points.
 */
package game;

import ads4.AdControls;
import app.assets.Assets;
import app.assets.Callback;
import app.game.GameApp;
import app.player.anim.PlayerAnimator;
import app.screen2.GameCallback;
import app.storage.SaveData;

import body.BodyPart;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;

import game.scene.SceneManager;
import game.scene.StageScene;
import game.util.GameHelper;
import scenery.Background;
import scenery.ThemeBackground;
import platform.GamePlatform;
import settings.GameSettings;
import stickman.Stickman;
import stickman.StickmanFactory;
import stickman.StickmanType;
import model.GameMode;

import java.util.List;
import java.util.Map;

public class InfectionLevel extends WorldScreen {

    private final float speedCap;
    private final Map difficultyAccelerations;
    private WorldScreen.DifficultyPicker difficultyPicker;
    private SpawnType spawnType;

    public InfectionLevel(GameCallback host, Assets assets, AdControls adControls, Callback callback, GamePlatform platform) {
        super(host, assets, adControls, callback, platform);
        this.speedCap = 1600.0f;
        // Acceleration per difficulty, read by DifficultyPicker: Easy 0.45, Medium 0.5, Hard 0.55.
        this.difficultyAccelerations = EntryMapFactory.of(WorldScreen.Difficulty.Easy, 0.45f, WorldScreen.Difficulty.Medium, 0.5f, WorldScreen.Difficulty.Hard, 0.55f);
        this.clearColor = new Color(0.9f, 0.85f, 0.85f, 1.0f);
        this.mode = GameMode.Infected;
        // The picker reads the acceleration map built above; getAcceleration returns whatever the
        // last pick() chose.
        this.difficultyPicker = new WorldScreen.DifficultyPicker(this.difficultyAccelerations);
    }

    private Stickman spawnEntity(SpawnType kind) {
        Stickman actor;
        switch (kind) {
            case Civilian: {
                actor = this.stickmanFactory.spawn(StickmanType.Civilian, null);
                actor.setPose(PlayerAnimator.AnimationState.Walk);
                break;
            }
            default: {
                actor = this.stickmanFactory.spawn(StickmanType.Infected, null);
                actor.setPose(PlayerAnimator.AnimationState.Walk);
                break;
            }
        }
        // With a view width of 800, x is 1200 plus nextRandom(160), so spawns start past the right
        // edge. y is nextRandom of a quarter of the height, added to a quarter of the height.
        actor.setPosition(GameHelper.viewWidth * 1.5f + GameHelper.nextRandom((int) (GameHelper.viewWidth * 0.2f)), GameHelper.nextRandom((int) (GameHelper.viewHeight / 4.0f)) + GameHelper.viewHeight / 4.0f);
        actor.setSpeed(GameSettings.baseSpeed);
        return actor;
    }

    private void applyMultiplierPoints() {
        // The multiplier value itself is added to the points, then the score label is refreshed to
        // show it.
        float currentMultiplier = this.stats.getFloat(SaveData.SaveKey.Multiplier);
        this.stats.addValue(SaveData.SaveKey.Points, currentMultiplier);
        this.updateScoreLabel();
    }

    @Override
    protected void rewardKill(BodyPart hitPart) {
        // Only hits on the part with id 10 score or change speed; every other part is ignored.
        if (hitPart.getId() == 10) {
            float addedMultiplier = this.addPoints(this.hero.getThrowPower());
            // The slowdown grows with throw power: a power of 5 gives 20 + 5 × 2 = 30 subtracted
            // from the speed.
            this.addSpeed(-20.0f - this.hero.getThrowPower() * 2.0f);
            // The sound plays only when the returned value has just crossed a whole number. For
            // 3.05, 3 > 2 holds; for 3.5, 3 > 3 fails.
            if (GameSettings.toggles[GameSettings.GAME_SOUNDS_ENABLED] && (int) addedMultiplier > (int) (addedMultiplier - 0.1f)) {
                this.assets.multiplierUpSound.play();
            }
        }
    }
    @Override
    protected void initRound() {
        super.initRound();
        // Every reset sets the shared speed cap to this level's 1600.
        GameSettings.maxSpeed = this.speedCap;
        // With three spawn kinds this is 2, which narrows the spawn index math in spawn.
        this.lockedKinds = SpawnType.values().length - 1;
        this.spawnDistance = GameHelper.viewWidth;
        // Clearing the remembered kind makes the next active scene draw a fresh kind.
        this.spawnType = null;
        this.assets.musicPlayer.stopCurrent();
        this.difficultyPicker.pick();
    }

    @Override
    protected void createBackground() {
        this.skySprite = new Sprite(this.assets.gradient);
        this.skySprite.setPosition(0.0f, 0.0f);
        // In libGDX y grows upward, so at (0, 0) the gradient fills the bottom third of the screen
        // at half alpha.
        this.skySprite.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 0.333f);
        this.skySprite.setColor(1.0f, 0.75f, 0.75f, 0.5f);
        this.farBackground = new ThemeBackground(this.assets, Background.Depth.Far);
        this.middleBackground = new ThemeBackground(this.assets, Background.Depth.Middle);
        this.nearBackground = new ThemeBackground(this.assets, Background.Depth.Near);
    }

    @Override
    protected void createSceneManager(List targets) {
        this.sceneManager = new SceneManager(this.assets, this);
        this.sceneManager.setSceneTypes(StageScene.VehicleKind.Car);
        this.sceneManager.setTargets(targets);
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        // Set after super.initSettings() so the base call cannot leave a different tier.
        this.lockedKinds =  SpawnType.values().length - 1;
    }

    @Override
    protected void createStickmanFactory(List targets) {
        this.stickmanFactory = new StickmanFactory(this.assets);
        this.stickmanFactory.setTypes(StickmanType.Infected, StickmanType.Civilian, StickmanType.Player);
        this.stickmanFactory.setParentListener(this);
        this.stickmanFactory.setSharedTargets(targets);
        // init runs last, after the types, listener and shared targets are set.
        this.stickmanFactory.init();
    }

    @Override
    protected float getAcceleration() {
        return this.difficultyPicker.getAcceleration();
    }

    @Override
    protected Stickman spawn(WorldScreen.EnemyKind kind) {
        Stickman mob;
        if (this.sceneManager.isSceneActive()) {
            if (this.spawnType == null) {
                // Inside an active scene the kind is drawn once and reused, so every spawn in that
                // scene is alike. The bound is 3 − 2 = 1, and the +1 skips index 0, WithAny, for
                // any non-negative draw.
                this.spawnType = SpawnType.values()[GameHelper.nextRandom(SpawnType.values().length - this.lockedKinds) + 1];
            }
            mob = this.spawnEntity(this.spawnType);
        } else {
            // Outside a scene nothing is remembered, and each spawn draws its own kind.
            this.spawnType = null;
            mob = this.spawnEntity(SpawnType.values()[GameHelper.nextRandom(SpawnType.values().length - this.lockedKinds) + 1]);
        }
        this.stickmen.add(mob);
        return mob;
    }

    @Override
    protected void submitScore(int points) {
    }

    @Override
    protected void randomizeObstructionInterval() {
        // The added 3 keeps the interval at 3 or more.
        this.obstructionInterval = GameHelper.nextRandom(5) + 3;
    }

    @Override
    protected void increaseSpawnDistance() {
        // The distance grows by 5 per call and then clamps. With a width of 800, 790 becomes 795,
        // then 800, and stays at 800.
        this.spawnDistance = this.spawnDistance < GameHelper.viewWidth ? this.spawnDistance + 5.0f : GameHelper.viewWidth;
    }

    @Override
    protected boolean isOffScreen(Stickman stickman) {
        if (super.isOffScreen(stickman)) {
            // Every off-screen stickman is reported as gone, but only active, non-hostile ones pay
            // out points.
            if (stickman.isActive() && !stickman.isHostile()) {
                this.applyMultiplierPoints();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void updateKillAchievements() {
        // Each kill update unlocks the first achievement and increments each of the other three by
        // one.
        platform.unlockAchievement("ACHIEVEMENT_ID_1");
        platform.incrementAchievement("ACHIEVEMENT_ID_2", 1);
        platform.incrementAchievement("ACHIEVEMENT_ID_3", 1);
        platform.incrementAchievement("ACHIEVEMENT_ID_4", 1);
    }

    @Override
    protected void saveKillStats() {
        // The round's kill count is added to the zombie-kill statistic.
        this.assets.statisticsStore.addValue(SaveData.SaveKey.ZombieKillsStat, this.kills);
    }

    @Override
    protected void playMusic() {
        this.music.switchScreen(GameApp.ScreenType.VirusWorld);
    }

    /**
     * Spawn index math depends on this order: index 0 is skipped, and only Civilian spawns a
     * civilian while every other kind spawns an infected stickman.
     */
    public enum SpawnType {
        WithAny,
        WithNothing,
        Civilian;
    }
}
