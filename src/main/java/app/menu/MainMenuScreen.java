/*
 * Runs the main menu: a tinted city backdrop, a stickman and a few flying parts that slow into a
 * near-frozen slide, a row of buttons and two mode toggles, and pop-up panels and dialogs.
 * resetTouchPoint builds everything, setUserData trims the parts and hands them to the stickman,
 * and show loads best scores and starts the menu-music timer. Each frame, updateCamera advances
 * the timers and the slow motion, and drawFrame draws the world, the UI stage, a white flash and a
 * black fade. The timers report back through onTimerFinished, which either changes the stickman
 * speed, starts the chosen game or switches the music. inputLocked is shared by every button and
 * is set while a panel or dialog is open; the panel and dialog callbacks clear it.
 */
package app.menu;

import app.assets.Assets;
import app.assets.Callback;
import app.game.GameApp;
import game.util.GameHelper;
import app.player.anim.PlayerAnimator;
import app.screen2.BaseScreen;
import app.screen2.GameCallback;
import app.screen2.HoverClickListener;
import app.storage.SaveData;
import app.storage.SaveData.SaveKey;
import app.screens.SettingsScreen;
import app.screens.StatsScreen;
import dialogs.LikeGameDialog;
import dialogs.OkayDialog;
import dialogs.RateDialog;
import ads4.AdControls;
import shop.ShopScreen;
import timing.Timer;
import stats.Stats;
import platform.GamePlatform;
import shop.ProductType;
import settings.GameSettings;
import model.GameMode;
import visuals.Visual;
import body.BodyPart;
import hero.Hero;
import hero.HeroType;
import stickman.Stickman;
import stickman.StickmanFactory;
import stickman.StickmanListener;
import stickman.StickmanType;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for its own stickman, its timers, and each panel and dialog it opens, so
 * every close or answer comes back through one of the callback methods below.
 */
public class MainMenuScreen extends BaseScreen implements StickmanListener, Timer.Listener, SettingsScreen.OkListener,
        StatsScreen.DoneListener, LikeGameDialog.LikeListener, RateDialog.RateListener, OkayDialog.OkayListener,
        ShopScreen.ShopListener {

    /**
     * Action ids passed to Timer and matched in onTimerFinished. They must stay distinct; ACTION_UNUSED
     * has no case there.
     */
    private static final int ACTION_SPEED = 0;
    private static final int ACTION_START = 1;
    private static final int ACTION_UNUSED = 2;
    private static final int ACTION_MENU = 3;

    /**
     * Raw list of the parts made in initScene, read back as BodyPart and cast to Hero.
     * updateCamera reads element 0, so the list must keep at least one part while the screen
     * updates.
     */
    private List bullets;
    private Stickman stickman;

    /**
     * idleTimer limits how long the stickman animates, slideTimer drives the slowdown, and
     * menuTimer delays the music switch after show.
     */
    private Timer idleTimer;
    private Timer slideTimer;
    private Timer menuTimer;

    private SettingsScreen settingsPanel;
    private StatsScreen statsPanel;
    private LikeGameDialog likeDialog;
    private RateDialog rateDialog;
    private OkayDialog okayDialog;
    private ShopScreen shopPanel;

    private ImageButton settingsButton;
    private ImageButton sfxButton;
    private ImageButton shareButton;
    private ImageButton playButton;
    private ModeToggle classicModePanel;
    private ModeToggle infectedModePanel;
    private ImageButton removeAdsButton;
    private ImageButton helpButton;
    private ImageButton rateButton;
    private ImageButton shopButton;

    private Label myBestScoreLabel;
    private Label classicLabel;
    private Label classicBestLabel;
    private Label infectedLabel;
    private Label infectedBestLabel;

    private Sprite fadeToBlack;
    /**
     * Runs both the opening fade from black and the closing fade to black; fadingIn picks the
     * direction and whether its ACTION_START leads to a new screen.
     */
    private Timer fadeTimer;
    private Sprite fadeToWhite;
    private Timer flashTimer;
    private boolean fadingIn;
    /**
     * Set by the share button and cleared once the screenshot is taken; while true, each frame
     * flips the menu between buttons and score labels.
     */
    private boolean sharing;

    private Sprite bottomGradient;
    private Sprite leftBuilding;
    private Sprite rightBuilding;
    private Sprite backgroundOverlay;

    /**
     * Quarter of the stickman's own cycle value, kept so the slide can scale down from it.
     */
    private float runSpeed;
    private float scrollSpeed;
    /**
     * True while a panel or dialog is open, so every button handler and mode toggle ignores taps.
     */
    private boolean inputLocked;
    /**
     * Counts startGame calls on this instance only, so it starts at zero each time the screen
     * object is created.
     */
    private int gamesPlayed;

    public MainMenuScreen(GameCallback listener, Assets assets, AdControls ads, Callback callback, GamePlatform platform) {
        super(listener, assets, ads, callback, platform);
    }

    /**
     * Must run before setUserData, show and updateCamera, since they use bullets, stickman and the
     * timers made here.
     */
    private void initScene() {
        bullets = new ArrayList();
        HeroType partSet = GameSettings.getEquippedGun();
        // Places four parts off the left edge. With a view of 1000 by 600, x is -100 minus
        // nextRandom(100) and y is 200 (0.333 of 600) plus nextRandom(270), so the parts sit in a
        // band above the lower third.
        for (int i = 0; i < 4; ++i) {
            BodyPart part = Hero.create(partSet, assets);
            part.setPosition(
                    -GameHelper.nextRandom((int) (GameHelper.viewWidth * 0.1f)) - GameHelper.viewWidth * 0.1f,
                    GameHelper.nextRandom((int) (GameHelper.viewHeight * 0.45f)) + GameHelper.viewHeight * 0.333f);
            bullets.add(part);
        }

        // Horizontal drift of the parts per unit of dTime before the slowdown scales it.
        scrollSpeed = 600f;

        StickmanFactory factory = new StickmanFactory(assets);
        StickmanType enemyType = StickmanType.Enemy;
        StickmanType infectedType = StickmanType.Infected;
        factory.setTypes(enemyType, infectedType);
        factory.setParentListener(this);
        factory.init();
        // Classic mode spawns an Enemy that runs, and any other mode spawns an Infected that
        // walks.
        if (GameSettings.mode == GameMode.Classic) {
            stickman = factory.spawn(enemyType, null);
            stickman.setPose(PlayerAnimator.AnimationState.Run);
        } else {
            stickman = factory.spawn(infectedType, null);
            stickman.setPose(PlayerAnimator.AnimationState.Walk);
        }
        stickman.setPosition(GameHelper.viewWidth * 0.6f, GameHelper.viewHeight * 0.65f);
        // These child parts are switched off before the stickman is first drawn.
        stickman.getRig(13).getBodyPart(13).setActive(false);
        stickman.getRig(13).getBodyPart(14).setActive(false);
        stickman.getRig(15).getBodyPart(15).setActive(false);
        stickman.getRig(15).getBodyPart(16).setActive(false);

        // The stickman runs at a quarter of its normal controller speed; 8 would become 2. runSpeed
        // keeps that value for scaling during the slide.
        runSpeed = stickman.getController().getCycle();
        runSpeed *= 0.25f;
        stickman.getController().setCycle(runSpeed);

        // The bottom gradient covers the lower third of the real screen, tinted blue at half alpha
        // for Classic and red at 0.333 alpha otherwise.
        bottomGradient = new Sprite(assets.gradient);
        bottomGradient.setPosition(0f, 0f);
        bottomGradient.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 0.333f);
        if (GameSettings.mode == GameMode.Classic) {
            bottomGradient.setColor(0.75f, 0.75f, 1f, 0.5f);
        } else {
            bottomGradient.setColor(1f, 0.75f, 0.75f, 0.333f);
        }

        leftBuilding = new Sprite(assets.home3);
        leftBuilding.setSize(360f, 443f);
        // The left building starts at x 50 with its top 200 below the view top; the right one
        // starts 150 past its right edge (50 + 360 + 150 = 560) with its top at the view top.
        leftBuilding.setPosition(50f, GameHelper.viewHeight - leftBuilding.getHeight() - 200f);
        leftBuilding.setAlpha(0.75f);

        rightBuilding = new Sprite(assets.home5);
        rightBuilding.setSize(360f, 623f);
        rightBuilding.setPosition(
                leftBuilding.getX() + leftBuilding.getWidth() + 150f, GameHelper.viewHeight - rightBuilding.getHeight());
        rightBuilding.setAlpha(0.75f);

        backgroundOverlay = new Sprite(assets.panel);
        backgroundOverlay.setPosition(0f, 0f);
        backgroundOverlay.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        backgroundOverlay.setColor(0.75f, 0.75f, 0.75f, 0.333f);

        // Created running, but updateCamera only advances it once the first part passes the
        // stickman, so progress stays at 0 and the slide factor at 1 until then.
        slideTimer = new Timer(ACTION_SPEED, this);
        slideTimer.start(0f, 750f, 750f);

        idleTimer = new Timer();
        // idleTimer has no listener. updateCamera only checks whether it has finished, and then
        // freezes the stickman.
        idleTimer.start(0f, 15000f, 15000f);

        // Not started here; show starts it each time the menu appears, and ACTION_MENU fires when
        // it finishes.
        menuTimer = new Timer(ACTION_MENU, this);
    }

    // Swaps the buttons for the best-score labels for one frame, then captures and shares that frame.
    private void toggleMenuVisibility() {
        // Each call flips every listed widget. The first call after the share tap hides the
        // buttons and shows the labels, and the next call flips them back. That second call sees
        // playButton visible again and shares, so the frame drawn just before it held the labels.
        if (sharing) {
            playButton.setVisible(!playButton.isVisible());
            settingsButton.setVisible(!settingsButton.isVisible());
            shareButton.setVisible(!shareButton.isVisible());
            helpButton.setVisible(!helpButton.isVisible());
            sfxButton.setVisible(!sfxButton.isVisible());
            // removeAdsButton is shown only when the game is not ad-free and the button was hidden
            // before this flip.
            removeAdsButton.setVisible(!GameSettings.adFree && !removeAdsButton.isVisible());
            rateButton.setVisible(!rateButton.isVisible());
            shopButton.setVisible(!shopButton.isVisible());
            // Both mode panels are flipped on each of the two calls, so the selection ends as it
            // started.
            classicModePanel.setSelected(!classicModePanel.isSelected());
            infectedModePanel.setSelected(!infectedModePanel.isSelected());

            myBestScoreLabel.setVisible(!myBestScoreLabel.isVisible());
            classicLabel.setVisible(!classicLabel.isVisible());
            classicBestLabel.setVisible(!classicBestLabel.isVisible());
            infectedLabel.setVisible(!infectedLabel.isVisible());
            infectedBestLabel.setVisible(!infectedBestLabel.isVisible());
            // Centres the score under its title. With classicLabel at x 100 and pref width 80, and
            // a score width of 40, the score goes to 100 + 40 - 20 = 120.
            classicBestLabel.setText(classicModePanel.getBestScoreText());
            float width = classicBestLabel.getPrefWidth();
            classicBestLabel.setPosition(
                    classicLabel.getX() + classicLabel.getPrefWidth() / 2f - width / 2f,
                    classicLabel.getY());
            infectedBestLabel.setText(infectedModePanel.getBestScoreText());
            width = infectedBestLabel.getPrefWidth();
            infectedBestLabel.setPosition(
                    infectedLabel.getX() + infectedLabel.getPrefWidth() / 2f - width / 2f, classicBestLabel.getY());

            // Only true on the flip that restores the buttons, which is what ends the sharing
            // cycle.
            if (playButton.isVisible()) {
                GameHelper.saveScreenshot("share");
                shareCallback.onResult("share");
                sharing = false;
            }
        }
    }

    /**
     * Saved bests are stored as floats and truncated to int, so 152.9 shows as 152.
     */
    private void loadBestScores() {
        SaveData data = assets.payableStore;
        classicModePanel.setBestScore((int) data.getFloat(SaveKey.BestPointsClassic));
        infectedModePanel.setBestScore((int) data.getFloat(SaveKey.BestPointsInfected));
        // Clears the running points and multiplier, so each return to the menu resets them to 0
        // and 1.
        data.setFloat(SaveKey.Points, 0f);
        data.setFloat(SaveKey.Multiplier, 1f);
    }

    /**
     * Skips a bullet that already holds a part, so one link cannot push twice. Otherwise it pushes
     * the part, records the link and plays a hit sound for part id 10.
     */
    private void attachBullet(Hero bullet, BodyPart part) {
        if (bullet.isHolding() && bullet.getHeld() != null) {
            return;
        }
        // The push uses 0.2 of speed, applied at the bullet's right edge and mid-height
        // relative to the part. With speed 100 that is 20.
        applyImpulse(part.getVisual(), GameSettings.speed * 0.2f,
                bullet.getX() + bullet.getWidth() - part.getX(), bullet.getY() + bullet.getHeight() / 2f - part.getY());
        bullet.setHolding(true);
        bullet.setHeld(part);
        if (part.getId() == 10 && GameSettings.toggles[GameSettings.GAME_SOUNDS_ENABLED]) {
            assets.bodyHit2Sound.play(1f, 0.75f, 1f);
        }
    }

    /**
     * Reverses attachBullet: it pushes the held part, clears the link and always tries a hit
     * sound.
     */
    private void detachBullet(Hero bullet) {
        BodyPart part = bullet.getHeld();
        if (!bullet.isHolding() && part == null) {
            return;
        }
        // Detaching pushes the other way and harder, at -0.3 of speed (-30 for a force of
        // 100). The offset is taken from the bullet's corner.
        applyImpulse(part.getVisual(), -GameSettings.speed * 0.3f,
                bullet.getX() - part.getX(), bullet.getY() - part.getY());
        bullet.setHolding(false);
        bullet.setHeld(null);
        playHitSound(part);
    }

    /**
     * Every push goes through shatter on the part's visual, with the force and an offset relative
     * to the part.
     */
    private void applyImpulse(Visual visual, float force, float x, float y) {
        visual.shatter(force, x, y);
    }

    /**
     * A null part from onPartLinked means the link broke, so the bullet is detached.
     */
    private void updateBulletAttachment(Hero bullet, BodyPart part) {
        if (part != null) {
            attachBullet(bullet, part);
        } else {
            detachBullet(bullet);
        }
    }

    /**
     * The next screen is chosen in onTimerFinished(ACTION_START) once this 150 fade to black completes.
     * gamesPlayed counts these starts for the prompt in show.
     */
    private void startGame() {
        // Stops the current music and clears flashTimer before starting the short fade, so the
        // flash does not draw over the start.
        assets.musicPlayer.stopCurrent();
        flashTimer.reset();
        fadeTimer.start(0f, 150f, 150f);
        fadingIn = true;
        ++gamesPlayed;
    }

    /**
     * Plays only when game sounds are enabled, at volume 1 and pitch 0.75. Part id 10 always gets
     * the first hit sound.
     */
    private void playHitSound(BodyPart part) {
        if (GameSettings.toggles[GameSettings.GAME_SOUNDS_ENABLED]) {
            if (part.getId() == 10) {
                assets.bodyHit1Sound.play(1f, 0.75f, 1f);
                return;
            }
            // Other parts pick between the two hit sounds on a nextRandom(2) draw, where 0 gives
            // the second sound.
            if (GameHelper.nextRandom(2) == 0) {
                assets.bodyHit2Sound.play(1f, 0.75f, 1f);
                return;
            }
            assets.bodyHit1Sound.play(1f, 0.75f, 1f);
        }
    }

    /**
     * Builds the title, eight image buttons, two mode toggles and the hidden score labels used
     * when sharing. Later widgets are placed from earlier ones, so the order of creation matters.
     */
    private void createButtons() {
        Label titleLabel = new Label("Stickman Insane Bullet", skin);
        titleLabel.setFontScale(0.65f);
        float height = titleLabel.getPrefHeight();
        titleLabel.setPosition(20f, GameHelper.viewHeight - height - 25f);
        stage.addActor(titleLabel);

        TextureRegionDrawable tutorialDrawable = new TextureRegionDrawable(assets.tutorialButton);
        helpButton = new ImageButton(tutorialDrawable, tutorialDrawable);
        helpButton.setSize(75f, 75f);
        helpButton.setPosition(GameHelper.viewWidth - 20f - helpButton.getWidth(), 20f);
        // Transform must be on and the origin centred so the 0.9 press scale shrinks the button
        // around its middle.
        helpButton.setTransform(true);
        helpButton.setOrigin(helpButton.getWidth() * 0.5f, helpButton.getHeight() * 0.5f);
        helpButton.addListener(new HoverClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                helpButton.clearActions();
                helpButton.addAction(Actions.scaleTo(0.9f, 0.9f, 0.03f));
                setHovered(false);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                helpButton.clearActions();
                helpButton.addAction(Actions.scaleTo(1f, 1f, 0.03f));
                // Only a release that is still hovered and not locked acts; the tutorial shown
                // follows the current mode.
                if (isHovered() && !inputLocked) {
                    if (GameSettings.mode == GameMode.Classic) {
                        listener.onStateChanged(GameApp.ScreenType.Tutorial);
                    } else if (GameSettings.mode == GameMode.Infected) {
                        listener.onStateChanged(GameApp.ScreenType.VirusTutorial);
                    }
                }
            }
        });
        stage.addActor(helpButton);

        TextureRegionDrawable removeDrawable = new TextureRegionDrawable(assets.removeAdsButton);
        removeAdsButton = new ImageButton(removeDrawable, removeDrawable);
        removeAdsButton.setSize(75f, 75f);
        // Sits 20 above the help button in the bottom-right corner.
        removeAdsButton.setPosition(GameHelper.viewWidth - 20f - removeAdsButton.getWidth(), helpButton.getY() + helpButton.getHeight() + 20f);
        removeAdsButton.setTransform(true);
        removeAdsButton.setOrigin(removeAdsButton.getWidth() * 0.5f, removeAdsButton.getHeight() * 0.5f);
        // Starts hidden; show and refresh reveal it when the game is not ad-free.
        removeAdsButton.setVisible(false);
        removeAdsButton.addListener(new HoverClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                removeAdsButton.clearActions();
                removeAdsButton.addAction(Actions.scaleTo(0.9f, 0.9f, 0.03f));
                setHovered(false);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                removeAdsButton.clearActions();
                removeAdsButton.addAction(Actions.scaleTo(1f, 1f, 0.03f));
                if (isHovered() && !inputLocked) {
                    platform.buy(ProductType.AdFree);
                }
            }
        });
        stage.addActor(removeAdsButton);

        TextureRegionDrawable optionsDrawable = new TextureRegionDrawable(assets.settingsButton);
        settingsButton = new ImageButton(optionsDrawable, optionsDrawable);
        settingsButton.setSize(75f, 75f);
        settingsButton.setPosition(helpButton.getX() - 20f - settingsButton.getWidth(), 20f);
        settingsButton.setTransform(true);
        settingsButton.setOrigin(settingsButton.getWidth() * 0.5f, settingsButton.getHeight() * 0.5f);
        settingsButton.addListener(new HoverClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                settingsButton.clearActions();
                settingsButton.addAction(Actions.scaleTo(0.9f, 0.9f, 0.03f));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                settingsButton.clearActions();
                settingsButton.addAction(Actions.scaleTo(1f, 1f, 0.03f));
                if (isHovered() && !inputLocked) {
                    // Opening any panel sets inputLocked, and the panel's callback clears it
                    // again.
                    settingsPanel.show();
                    inputLocked = true;
                }
            }
        });
        stage.addActor(settingsButton);

        TextureRegionDrawable statsDrawable = new TextureRegionDrawable(assets.statisticsButton);
        // Despite its name, this button opens the stats panel.
        sfxButton = new ImageButton(statsDrawable, statsDrawable);
        sfxButton.setSize(75f, 75f);
        sfxButton.setPosition(20f, 20f);
        sfxButton.setTransform(true);
        sfxButton.setOrigin(sfxButton.getWidth() * 0.5f, sfxButton.getHeight() * 0.5f);
        sfxButton.addListener(new HoverClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                sfxButton.clearActions();
                sfxButton.addAction(Actions.scaleTo(0.9f, 0.9f, 0.03f));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                sfxButton.clearActions();
                sfxButton.addAction(Actions.scaleTo(1f, 1f, 0.03f));
                if (isHovered() && !inputLocked) {
                    statsPanel.show();
                    inputLocked = true;
                }
            }
        });
        stage.addActor(sfxButton);

        TextureRegionDrawable shareDrawable = new TextureRegionDrawable(assets.shareButton);
        shareButton = new ImageButton(shareDrawable, shareDrawable);
        shareButton.setSize(75f, 75f);
        shareButton.setPosition(sfxButton.getX() + sfxButton.getWidth() + 20f, 20f);
        shareButton.setTransform(true);
        shareButton.setOrigin(shareButton.getWidth() * 0.5f, shareButton.getHeight() * 0.5f);
        shareButton.addListener(new HoverClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                shareButton.clearActions();
                shareButton.addAction(Actions.scaleTo(0.9f, 0.9f, 0.03f));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                shareButton.clearActions();
                shareButton.addAction(Actions.scaleTo(1f, 1f, 0.03f));
                if (isHovered() && !inputLocked) {
                    // Only raises the flag; drawFrame carries out the share over the next two
                    // frames.
                    sharing = true;
                }
            }
        });
        stage.addActor(shareButton);

        TextureRegionDrawable rateDrawable = new TextureRegionDrawable(assets.rateButton);
        rateButton = new ImageButton(rateDrawable, rateDrawable);
        rateButton.setSize(75f, 75f);
        rateButton.setPosition(20f, sfxButton.getY() + sfxButton.getHeight() + 20f);
        rateButton.setTransform(true);
        rateButton.setOrigin(rateButton.getWidth() * 0.5f, rateButton.getHeight() * 0.5f);
        rateButton.addListener(new HoverClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                rateButton.clearActions();
                rateButton.addAction(Actions.scaleTo(0.9f, 0.9f, 0.03f));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                rateButton.clearActions();
                rateButton.addAction(Actions.scaleTo(1f, 1f, 0.03f));
                if (isHovered() && !inputLocked) {
                    rateDialog.show();
                    inputLocked = true;
                }
            }
        });
        stage.addActor(rateButton);

        TextureRegionDrawable shopDrawable = new TextureRegionDrawable(assets.shopButton);
        shopButton = new ImageButton(shopDrawable, shopDrawable);
        shopButton.setSize(75f, 75f);
        shopButton.setPosition(sfxButton.getX() + sfxButton.getWidth() + 20f, sfxButton.getY() + sfxButton.getHeight() + 20f);
        shopButton.setTransform(true);
        shopButton.setOrigin(shopButton.getWidth() * 0.5f, shopButton.getHeight() * 0.5f);
        shopButton.addListener(new HoverClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                shopButton.clearActions();
                shopButton.addAction(Actions.scaleTo(0.9f, 0.9f, 0.03f));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                shopButton.clearActions();
                shopButton.addAction(Actions.scaleTo(1f, 1f, 0.03f));
                if (isHovered() && !inputLocked) {
                    shopPanel.show();
                    inputLocked = true;
                }
            }
        });
        stage.addActor(shopButton);

        classicModePanel = new ModeToggle(assets, stage, skin);
        classicModePanel.setIndex(GameMode.Classic.ordinal());
        // The two toggles are 110 wide with a 24 gap, centred on the view: Classic ends 12 left of
        // centre and Infected starts 12 right of it.
        classicModePanel.setPosition(GameHelper.viewWidth / 2f - 110f - 12f, 20f);
        classicModePanel.setSize(110f, 75f);
        classicModePanel.setTitle(assets.format("classic"));
        classicModePanel.setIcon(assets.head);
        classicModePanel.setBestScore(12);
        classicModePanel.build();
        classicModePanel.setCallback(
                (index, button) -> {
                    // Returns true only when the mode really changes. Then the new mode name is
                    // saved and the other toggle is deselected, so exactly one stays selected.
                    if (!inputLocked && GameSettings.mode != GameMode.Classic) {
                        GameSettings.mode = GameMode.Classic;
                        assets.payableStore.setString(SaveKey.ChosenMode, GameSettings.mode.name());
                        infectedModePanel.deselect();
                        return true;
                    }
                    return false;
                }
        );
        // Starts the toggle in the state that matches the saved mode.
        if (GameSettings.mode == GameMode.Classic) {
            classicModePanel.select();
        } else {
            classicModePanel.deselect();
        }

        infectedModePanel = new ModeToggle(assets, stage, skin);
        infectedModePanel.setIndex(GameMode.Infected.ordinal());
        infectedModePanel.setPosition(GameHelper.viewWidth / 2f + 12f, 20f);
        infectedModePanel.setSize(110f, 75f);
        infectedModePanel.setTitle(assets.format("infected"));
        infectedModePanel.setIcon(assets.infectedHead);
        infectedModePanel.setBestScore(1013);
        infectedModePanel.build();
        infectedModePanel.setCallback(
                (index, button) -> {
                    if (!inputLocked && GameSettings.mode != GameMode.Infected) {
                        GameSettings.mode = GameMode.Infected;
                        assets.payableStore.setString(SaveKey.ChosenMode, GameSettings.mode.name());
                        classicModePanel.deselect();
                        return true;
                    }
                    return false;
                }
        );
        if (GameSettings.mode == GameMode.Infected) {
            infectedModePanel.select();
        } else {
            infectedModePanel.deselect();
        }

        TextureRegionDrawable playDrawable = new TextureRegionDrawable(assets.playButton);
        playButton = new ImageButton(playDrawable, playDrawable);
        // The 160 wide button is centred, and its bottom sits 25 above the toggles: 20 + 75 + 25 =
        // 120.
        playButton.setPosition(GameHelper.viewWidth / 2f - 80f, classicModePanel.getY() + classicModePanel.getHeight() + 25f);
        playButton.setSize(160f, 100f);
        playButton.setTransform(true);
        playButton.setOrigin(playButton.getWidth() * 0.5f, playButton.getHeight() * 0.5f);
        playButton.addListener(new HoverClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                playButton.clearActions();
                playButton.addAction(Actions.scaleTo(0.9f, 0.9f, 0.03f));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                playButton.clearActions();
                playButton.addAction(Actions.scaleTo(1f, 1f, 0.03f));
                if (isHovered() && !inputLocked) {
                    // A mode whose tutorial flag is still false opens its tutorial instead of
                    // starting play.
                    if (GameSettings.mode == GameMode.Classic) {
                        if (!GameSettings.classicDone) {
                            listener.onStateChanged(GameApp.ScreenType.Tutorial);
                            return;
                        }
                        startGame();
                    } else {
                        if (!GameSettings.infectedDone) {
                            listener.onStateChanged(GameApp.ScreenType.VirusTutorial);
                            return;
                        }
                        startGame();
                    }
                }
            }
        });
        stage.addActor(playButton);

        // These labels are hidden and only appear during the share flip. myBestScoreLabel is
        // centred, and each line below it drops by 1.2 times its own pref height.
        myBestScoreLabel = new Label(assets.format("my_best_score"), skin);
        myBestScoreLabel.setFontScale(0.75f);
        float width = myBestScoreLabel.getPrefWidth();
        height = myBestScoreLabel.getPrefHeight() * 1.2f;
        myBestScoreLabel.setPosition(GameHelper.viewWidth / 2f - width / 2f, height);
        stage.addActor(myBestScoreLabel);
        myBestScoreLabel.setVisible(false);

        classicLabel = new Label(assets.format("classic"), skin);
        classicLabel.setFontScale(0.5f);
        height = classicLabel.getPrefHeight() * 1.2f;
        classicLabel.setPosition(myBestScoreLabel.getX(), myBestScoreLabel.getY() - height);
        stage.addActor(classicLabel);
        classicLabel.setVisible(false);

        classicBestLabel = new Label("", skin);
        classicBestLabel.setFontScale(0.5f);
        width = classicBestLabel.getPrefWidth();
        classicBestLabel.setPosition(
                classicLabel.getX() + classicLabel.getPrefWidth() / 2f - width / 2f, classicLabel.getY());
        stage.addActor(classicBestLabel);
        classicBestLabel.setVisible(false);

        infectedLabel = new Label(assets.format("infected"), skin);
        infectedLabel.setFontScale(0.5f);
        width = infectedLabel.getPrefWidth();
        // Right-aligns the infected title with the right edge of myBestScoreLabel, on the same
        // line as the classic title.
        infectedLabel.setPosition(myBestScoreLabel.getX() + myBestScoreLabel.getPrefWidth() - width, classicLabel.getY());
        infectedLabel.setColor(Color.FOREST);
        stage.addActor(infectedLabel);
        infectedLabel.setVisible(false);

        infectedBestLabel = new Label("", skin);
        infectedBestLabel.setFontScale(0.5f);
        width = infectedBestLabel.getPrefWidth();
        infectedBestLabel.setPosition(
                infectedLabel.getX() + infectedLabel.getPrefWidth() / 2f - width / 2f, classicBestLabel.getY());
        infectedBestLabel.setColor(Color.FOREST);
        stage.addActor(infectedBestLabel);
        infectedBestLabel.setVisible(false);
    }

    /**
     * Each panel gets this screen as its listener, so its close or answer arrives in the callback
     * methods below.
     */
    private void initPanels() {
        settingsPanel = new SettingsScreen(this, assets);
        settingsPanel.build();
        settingsPanel.setListener(this);

        statsPanel = new StatsScreen(this, assets);
        statsPanel.build();
        statsPanel.setListener(this);

        likeDialog = new LikeGameDialog(this, assets);
        likeDialog.build();
        likeDialog.setListener(this);

        rateDialog = new RateDialog(this, assets);
        rateDialog.build();
        rateDialog.setListener(this);

        okayDialog = new OkayDialog(this, assets);
        okayDialog.build();
        okayDialog.setListener(this);

        shopPanel = new ShopScreen(this, assets, platform);
        shopPanel.setListener(this);
        shopPanel.build();
    }

    /**
     * Creates the black overlay already fading: with fadingIn false its alpha runs from 1 down to
     * 0 over 1000, and the ACTION_START it fires then does nothing.
     */
    private void initFadeSprites() {
        fadeToBlack = new Sprite(assets.panel);
        fadeToBlack.setPosition(0f, 0f);
        fadeToBlack.setSize(GameHelper.viewWidth, GameHelper.viewHeight);
        fadeToBlack.setColor(Color.BLACK);
        fadeTimer = new Timer(ACTION_START, this);
        fadeTimer.start(0f, 1000f, 1000f);

        fadeToWhite = new Sprite(assets.panel);
        fadeToWhite.setPosition(0, 0);
        fadeToWhite.setSize(GameHelper.viewWidth, GameHelper.viewHeight);
        fadeToWhite.setColor(Color.WHITE);
        fadeToWhite.setAlpha(0f);
        // Created but not started; updateCamera starts it when the slide begins.
        flashTimer = new Timer(ACTION_UNUSED, this);
    }

    @Override
    protected void drawFrame() {
        GameHelper.clearScreen(clearColor);

        batch.begin();
        drawWorld();
        batch.end();

        stage.draw();

        if (!flashTimer.isFinished()) {
            batch.begin();
            fadeToWhite.draw(batch);
            batch.end();
        }
        if (!fadeTimer.isFinished()) {
            batch.begin();
            fadeToBlack.draw(batch);
            batch.end();
        }
        // Runs after drawing, so the visibility swap shows on the next frame.
        toggleMenuVisibility();
    }

    @Override
    protected void drawWorld() {
        bottomGradient.draw(batch);
        leftBuilding.draw(batch);
        rightBuilding.draw(batch);
        backgroundOverlay.draw(batch);

        for (BodyPart bullet : (List<BodyPart>) bullets) {
            bullet.draw(batch, camera);
        }
        stickman.draw(batch, camera);
    }

    @Override
    public void setUserData(Object userData) {
        super.setUserData(userData);

        // Keeps only the first bulletCount entries of bullets and disposes the rest from the end
        // backwards. With 4 parts and a bulletCount of 2, indices 3 and 2 are disposed and removed, and 0
        // and 1 stay. The stickman then receives this same trimmed list.
        int bulletCount = (Integer) this.userData;
        // userData must be an Integer; a count of 0 or less disposes and removes every part.
        int i = bullets.size();
        while (i > 0) {
            Hero part = (Hero) bullets.get(i - 1);
            if (i > bulletCount) {
                part.dispose();
                bullets.remove(i - 1);
                --i;
                continue;
            }
            break;
        }
        stickman.setTargets(bullets);
    }

    @Override
    public void resetTouchPoint() {
        super.resetTouchPoint();
        initFadeSprites();
        initScene();
        createButtons();
        initPanels();
    }

    @Override
    protected void updateCamera(float dTime) {
        super.updateCamera(dTime);

        // menuTimer is only updated between show and its finish.
        if (!menuTimer.isFinished()) {
            menuTimer.update(dTime);
        }
        if (!fadeTimer.isFinished()) {
            // With fadingIn true and progress 0.5, alpha is 0.5 and rising; when fading out it is
            // 0.5 and falling.
            float alpha = fadingIn ? fadeTimer.getProgress() : 1f - fadeTimer.getProgress();
            fadeToBlack.setAlpha(alpha);
            fadeTimer.update(dTime);
        }
        if (!flashTimer.isFinished()) {
            // The white flash starts at alpha 0.6 and falls to 0 as flashTimer completes.
            float alpha = 0.6f - flashTimer.getProgress() * 0.6f;
            fadeToWhite.setAlpha(alpha);
            flashTimer.update(dTime);
        }
        // x falls from 1 to 0 as slideTimer runs and stays at 1 until it starts. It drives the
        // stickman's time scale, the part drift and the stickman speed.
        float x = 1f - slideTimer.getProgress();
        float t = 0f;
        if (!idleTimer.isFinished()) {
            // While idleTimer runs the stickman is stepped at x * 2 time, so x = 0.5 gives real time
            // and x = 1 gives double speed, with a floor of 0.025. Once idleTimer ends, t drops to
            // 0.000001 and the stickman is all but frozen.
            t = x > 0.025f ? x * 2f : 0.025f;
            idleTimer.update(dTime);
        } else {
            t = 0.000001f;
        }
        // Parts never fully stop: once x reaches 0 they still move at 1 percent, so with
        // scrollSpeed 600 they drift 6 per unit of dTime.
        float max = Math.max(x, 0.01f);
        for (BodyPart part : (List<BodyPart>) bullets) {
            part.update(dTime * max);
            // At x = 1 a part moves 600 per unit of dTime; at x = 0.5 it moves 300.
            part.setPosition(part.getX() + scrollSpeed * max * dTime, part.getY());
        }
        stickman.update(t * dTime);

        // The slowdown only starts once the first part has passed the stickman's x. Until then
        // slideTimer does not advance, and the stickman keeps its quarter run speed.
        if (((BodyPart) bullets.get(0)).getX() > stickman.getX() && !slideTimer.isFinished()) {
            // Stickman speed shrinks linearly with x and reaches 0 as the slide ends. ACTION_SPEED
            // then sets a tiny fixed speed.
            stickman.getController().setCycle(runSpeed * x);
            slideTimer.update(dTime);
            // The flash is started whenever it is not running while the slide is under way.
            if (!flashTimer.isRunning()) {
                flashTimer.start(0f, 333f, 333f);
            }
        }
        // Only the settings panel receives per-frame updates here.
        settingsPanel.onUpdate(dTime);
    }

    @Override
    public void onOk() {
        settingsPanel.hide();
        statsPanel.hide();
        okayDialog.hide();
        inputLocked = false;
        loadBestScores();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Disposes the stickman and every remaining part, then empties the list.
        stickman.dispose();
        for (BodyPart part : (List<BodyPart>) bullets) {
            part.dispose();
        }
        bullets.clear();
    }

    @Override
    public void onSignedIn() {
        if (settingsPanel.isVisible()) {
            settingsPanel.setSignedInState();
        }
    }

    @Override
    public void onSignedOut() {
        if (settingsPanel.isVisible()) {
            settingsPanel.setSignedOutState();
        }
    }

    @Override
    public void onAnswer(boolean answer) {
        likeDialog.hide();
        if (answer) {
            rateDialog.show();
        } else {
            inputLocked = false;
        }
    }

    @Override
    public void hide() {
    }

    @Override
    public void onRate(boolean answer) {
        rateDialog.hide();
        inputLocked = false;
        if (answer) {
            platform.rateApp();
            okayDialog.show();
        }
    }

    @Override
    public BaseScreen.ScreenId getScreenId() {
        return BaseScreen.ScreenId.MainMenu;
    }

    @Override
    public void onPartLinked(Stickman entity, BodyPart part1, BodyPart part2) {
        Hero bullet = (Hero) part2;
        updateBulletAttachment(bullet, part1);
    }

    @Override
    public void onSignInFailed() {
        if (settingsPanel.isVisible()) {
            settingsPanel.reset();
        }
    }

    @Override
    public void resetInput() {
        inputLocked = false;
        shopPanel.hide();
    }

    @Override
    public boolean scrolled(float x, float y) {
        return false;
    }

    @Override
    public void show() {
        super.show();
        loadBestScores();
        menuTimer.start(0f, 300f, 300f);
        removeAdsButton.setVisible(!GameSettings.adFree);
        // The like prompt appears at most once. It needs exactly 3 games started in this screen
        // instance, and rateShown is saved so it stays off after a restart.
        if (!GameSettings.rateShown && gamesPlayed == 3) {
            likeDialog.show();
            GameSettings.rateShown = true;
            GameSettings.save(assets);
        }
    }

    @Override
    public void onBackPressed() {
        Gdx.app.exit();
    }

    @Override
    public boolean touchCancelled(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public void refresh() {
        super.refresh();
        removeAdsButton.setVisible(!GameSettings.adFree);
    }

    @Override
    public void restoreStats(Stats data) {
        super.restoreStats(data);
        loadBestScores();
    }

    @Override
    public void onTimerFinished(int action) {
        switch (action) {
            case ACTION_SPEED:
                // Fired when slideTimer finishes. The stickman keeps a near-zero speed rather than
                // stopping outright.
                stickman.getController().setCycle(0.0006f);
                break;
            case ACTION_START:
                // Only the fade started by startGame leads to a new screen; the opening fade
                // reaches this case with fadingIn false.
                if (fadingIn) {
                    if (GameSettings.mode == GameMode.Classic) {
                        listener.onStateChanged(GameApp.ScreenType.World);
                    } else if (GameSettings.mode == GameMode.Infected) {
                        listener.onStateChanged(GameApp.ScreenType.VirusWorld);
                    }
                }
                break;
            case ACTION_MENU:
                assets.musicPlayer.switchScreen(GameApp.ScreenType.Menu);
                break;
            default:
                break;
        }
    }
}
