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

    private final float levelWidth;
    private final Map difficultyMultipliers;
    private WorldScreen.DifficultyPicker difficultyScaler;
    private SpawnType spawnType;

    public InfectionLevel(GameCallback screenRouter, Assets assets, AdControls adController, Callback themeAssets, GamePlatform scores) {
        super(screenRouter, assets, adController, themeAssets, scores);
        this.levelWidth = 1600.0f;
        // Speed scale per difficulty, read by DifficultyPicker: Easy 0.45, Medium 0.5, Hard 0.55.
        this.difficultyMultipliers = EntryMapFactory.of(WorldScreen.Difficulty.Easy, 0.45f, WorldScreen.Difficulty.Medium, 0.5f, WorldScreen.Difficulty.Hard, 0.55f);
        this.clearColor = new Color(0.9f, 0.85f, 0.85f, 1.0f);
        this.theme = GameMode.Infected;
        this.difficultyScaler = new WorldScreen.DifficultyPicker(this.difficultyMultipliers);
    }

    private Stickman spawnEntity(SpawnType kind) {
        Stickman actor;
        // Only Civilian spawns a civilian; every other type spawns Infected.
        switch (kind) {
            case Civilian: {
                actor = this.actorFactory.spawn(StickmanType.Civilian, null);
                actor.setPose(PlayerAnimator.AnimationState.Walk);
                break;
            }
            default: {
                actor = this.actorFactory.spawn(StickmanType.Infected, null);
                actor.setPose(PlayerAnimator.AnimationState.Walk);
                break;
            }
        }
        // Starts off the right edge at 1.5 view widths plus a random offset; e.g. viewWidth 800
        // gives x = 1200 + nextRandom(160). Y lies at or above a quarter of the view height.
        actor.setPosition(GameHelper.viewWidth * 1.5f + (float) GameHelper.nextRandom((int) (GameHelper.viewWidth * 0.2f)), (float) GameHelper.nextRandom((int) (GameHelper.viewHeight / 4.0f)) + GameHelper.viewHeight / 4.0f);
        actor.setSpeed(GameSettings.baseSpeed);
        return actor;
    }

    private void applyMultiplierPoints() {
        // Adds the current multiplier to Points once per call, then refreshes the label.
        float currentMultiplier = this.scores.getFloat(SaveData.SaveKey.Multiplier);
        this.scores.addValue(SaveData.SaveKey.Points, currentMultiplier);
        this.updateScoreLabel();
    }

    @Override
    protected void onHitResult(BodyPart hitPart) {
        // Only body part id 10 scores; each such hit costs 20 plus twice the hero's velocity, e.g.
        // velocity 5 gives -30.
        if (hitPart.getId() == 10) {
            float addedMultiplier = this.addMultiplierPoints(this.hero.getVelocity());
            this.addScore(-20.0f - this.hero.getVelocity() * 2.0f);
            // Plays only when the integer part changed within the last 0.1, e.g. 2.05 against
            // 1.95.
            if (GameSettings.toggles[2] && (int) addedMultiplier > (int) (addedMultiplier - 0.1f)) {
                this.assets.multiplierUpSound.play();
            }
        }
    }
    @Override
    protected void resetRound() {
        super.resetRound();
        // Every reset sets the shared speed cap to this level's 1600.
        GameSettings.maxSpeed = this.levelWidth;
        // With three spawn types this is 2, so the pick becomes nextRandom(1) + 1.
        this.enemyTier = SpawnType.values().length - 1;
        this.spawnGap = GameHelper.viewWidth;
        // Cleared so the next active scene picks a fresh type.
        this.spawnType = null;
        this.assets.musicPlayer.reset();
        this.difficultyScaler.reset();
    }

    @Override
    protected void createSprites() {
        this.background = new Sprite(this.assets.gradient);
        this.background.setPosition(0.0f, 0.0f);
        // Bottom third of the screen, tinted pink at half alpha.
        this.background.setSize((float) Gdx.graphics.getWidth(), (float) Gdx.graphics.getHeight() * 0.333f);
        this.background.setColor(1.0f, 0.75f, 0.75f, 0.5f);
        this.farLayer = new ThemeBackground(this.assets, Background.Depth.Far);
        this.middleLayer = new ThemeBackground(this.assets, Background.Depth.Middle);
        this.nearLayer = new ThemeBackground(this.assets, Background.Depth.Near);
    }

    @Override
    protected void createEnemySpawner(List objectArray) {
        this.enemySpawner = new SceneManager(this.assets, this);
        this.enemySpawner.setSceneTypes(StageScene.VehicleKind.Car);
        this.enemySpawner.setActors(objectArray);
    }

    @Override
    protected void createFormats() {
        super.createFormats();
        // Set after super.createFormats() so the base call cannot leave a different tier.
        this.enemyTier =  SpawnType.values().length - 1;
    }

    @Override
    protected void createActorFactory(List objectArray) {
        this.actorFactory = new StickmanFactory(this.assets);
        this.actorFactory.setTypes(StickmanType.Infected, StickmanType.Civilian, StickmanType.Player);
        this.actorFactory.setParentListener(this);
        this.actorFactory.setSharedTargets(objectArray);
        this.actorFactory.init();
    }

    @Override
    protected float getSpeed() {
        return this.difficultyScaler.getScale();
    }

    @Override
    protected Stickman spawnEnemyOfKind(WorldScreen.EnemyKind kind) {
        Stickman mob;
        if (this.enemySpawner.isSceneActive()) {
            // While a scene is active, every spawn reuses the first type picked.
            if (this.spawnType == null) {
                // The +1 skips index 0, WithAny.
                this.spawnType = SpawnType.values()[GameHelper.nextRandom(SpawnType.values().length - this.enemyTier) + 1];
            }
            mob = this.spawnEntity(this.spawnType);
        } else {
            // Outside a scene each spawn picks anew and the stored type is dropped.
            this.spawnType = null;
            mob = this.spawnEntity(SpawnType.values()[GameHelper.nextRandom(SpawnType.values().length - this.enemyTier) + 1]);
        }
        this.activeEnemies.add(mob);
        return mob;
    }

    @Override
    protected void submitScore(int points) {
    }

    @Override
    protected void randomizeWaveLength() {
        // Wave length is 3 plus nextRandom(5).
        this.waveLength = GameHelper.nextRandom(5) + 3;
    }

    @Override
    protected void increaseSpawnGap() {
        // Grows by 5 per call until reaching viewWidth; any larger gap is clamped back to
        // viewWidth.
        this.spawnGap = this.spawnGap < GameHelper.viewWidth ? this.spawnGap + 5.0f : GameHelper.viewWidth;
    }

    @Override
    protected boolean isOffscreen(Stickman component) {
        if (super.isOffscreen(component)) {
            // Only active, non-hostile actors leaving the screen add the multiplier to the points.
            if (component.isActive() && !component.isHostile()) {
                this.applyMultiplierPoints();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void playIntroSounds() {
        // No sound is played here; one achievement is unlocked and three are each incremented by
        // one.
        settings.unlockAchievement("ACHIEVEMENT_ID_1");
        settings.incrementAchievement("ACHIEVEMENT_ID_2", 1);
        settings.incrementAchievement("ACHIEVEMENT_ID_3", 1);
        settings.incrementAchievement("ACHIEVEMENT_ID_4", 1);
    }

    @Override
    protected void sendKillsStat() {
        this.assets.thirdScreenHandler.report(SaveData.SaveKey.ZombieKillsStat, this.killCount);
    }

    @Override
    protected void goToMenu() {
        this.screenRouter.navigate(GameApp.ScreenType.VirusWorld);
    }

    public enum SpawnType {
        WithAny,
        WithNothing,
        Civilian;
    }
}
