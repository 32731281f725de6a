/*
 * Runs the main menu: a slow-motion scene in which a stickman is hit by bullets flying right,
 * drawn under a stage of buttons, dialogs and fade overlays. setupScreen builds the fade sprites,
 * scene objects, buttons and dialogs, and sendData may then trim the bullet list. Each frame,
 * update advances the timers and slows the stickman and bullets as the animation-stop timer
 * progresses, turning bullet overlaps into particles and sounds. draw renders the scene, the
 * stage, the fades and then the screenshot step. Button handlers, dialog callbacks and
 * onTimerFinish share mIsShowingDialog, mIsPlayPressed and mTakeScreenshot to lock input, start
 * the game and share images.
 */
package by.garteto.insanebullet.screen;

import by.garteto.insanebullet.InsaneBulletGame;
import by.garteto.insanebullet.data.Settings;
import by.garteto.insanebullet.object.Player;
import by.garteto.insanebullet.object.base.HitBox;
import by.garteto.insanebullet.object.base.simple.SimpleGameObject;
import by.garteto.insanebullet.object.stickman.Stickman;
import by.garteto.insanebullet.object.stickman.animation.AnimationManager;
import by.garteto.insanebullet.object.weapon.base.Bullet;
import by.garteto.insanebullet.object.weapon.base.Weapon;
import by.garteto.insanebullet.screen.base.BaseScreen;
import by.garteto.insanebullet.screen.base.ScreenListener;
import by.garteto.insanebullet.screen.dialog.SettingsDialog;
import by.garteto.insanebullet.screen.dialog.StatisticsDialog;
import by.garteto.insanebullet.screen.dialog.rate.LikeDialog;
import by.garteto.insanebullet.screen.dialog.rate.RateDialog;
import by.garteto.insanebullet.screen.dialog.rate.ThanksDialog;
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
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the listener for its timers and for all five dialogs, so timer ends and
 * dialog answers come back through the callback methods at the end of the class.
 */
public class MainMenuScreen extends BaseScreen implements
        Timer.Listener, SettingsDialog.Listener, StatisticsDialog.Listener, LikeDialog.Listener, RateDialog.Listener, ThanksDialog.Listener{
    /**
     * MAX_BULLETS sets how many bullets setupObjects creates. The four IDs let onTimerFinish tell
     * apart the timers that report to this screen. The blood-stop timer has no ID or listener, so
     * update can only see its end by polling isEnded.
     */
    private final int MAX_BULLETS = 4, ANIMATION_TIMER_ID = 0, FADE_TIMER_ID = 1, FADE_WHITE_TIMER_ID = 2, MUSIC_TIMER_ID = 3;

    private Stickman mStickman;
    private List<Bullet> mBullets;
    private ImageButton mPlayButton, mSettingsButton, mTutorialButton, mRemoveAdsButton, mStatisticsButton,
            mShareButton, mRateAppButton;
    private SettingsDialog mSettingsDialog;
    private StatisticsDialog mStatisticsDialog;
    private LikeDialog mLikeDialog;
    private RateDialog mRateDialog;
    private ThanksDialog mThanksDialog;
    /**
     * mAnimationStopTimer drives the slow-motion factor, and mBloodStopTimer bounds how long the
     * stickman updates at a visible rate. The two fade timers drive the overlay alphas, and
     * mMusicStartTimer delays the music after show.
     */
    private Timer mAnimationStopTimer, mBloodStopTimer, mFadeTimer, mFadeTimerWhite, mMusicStartTimer;
    private Label mBestScoreResult;
    private float mAnimationDefaultSpeed, mBulletSpeed;
    private Sprite mFadeSprite, mFadeSpriteWhite, mHome1, mHome2;
    /**
     * mIsShowingDialog blocks every button action while a dialog is open. mIsPlayPressed reverses
     * the black fade and makes its end start the game. mTakeScreenshot starts the two-pass
     * sequence in tryToTakeScreenshot.
     */
    private boolean mIsPlayPressed, mIsShowingDialog, mTakeScreenshot;
    /**
     * Counts Play presses on this screen object; show compares it with 3 to decide when to open
     * the like dialog.
     */
    private int mPlaysForRate;

    public MainMenuScreen(ScreenListener screenListener, GameAssets gameAssets, AdsRequester adsRequester, SharingRequester sharingRequester,
                          FunctionRequester functionRequester) {
        super(screenListener, gameAssets, adsRequester, sharingRequester, functionRequester);
    }

    /**
     * Both overlays cover the whole spec-sized screen with the panel texture tinted one colour.
     * The black timer is armed here, so the menu opens with a fade-in from black. The white timer
     * is created unarmed, and update arms it when the first bullet passes the stickman.
     */
    private void setupFadeOut() {
        mFadeSprite = new Sprite(mGameAssets.panel);
        mFadeSprite.setPosition(0, 0);
        mFadeSprite.setSize(GameUtils.SCREEN_WIDTH_SPEC, GameUtils.SCREEN_HEIGHT_SPEC);
        mFadeSprite.setColor(Color.BLACK);
        mFadeTimer = new Timer(FADE_TIMER_ID, this);
        mFadeTimer.set(0, 1_000, 1_000);

        mFadeSpriteWhite = new Sprite(mGameAssets.panel);
        mFadeSpriteWhite.setPosition(0, 0);
        mFadeSpriteWhite.setSize(GameUtils.SCREEN_WIDTH_SPEC, GameUtils.SCREEN_HEIGHT_SPEC);
        mFadeSpriteWhite.setColor(Color.WHITE);
        // Alpha 0 keeps the white overlay invisible until update starts writing its alpha from the
        // white timer.
        mFadeSpriteWhite.setAlpha(0);
        mFadeTimerWhite = new Timer(FADE_WHITE_TIMER_ID, this);
    }

    private void setupObjects() {
        mStickman = new Stickman(mGameAssets, AnimationManager.AnimationType.Run);
        mStickman.setPosition(GameUtils.SCREEN_WIDTH_SPEC * 0.6f, GameUtils.SCREEN_HEIGHT_SPEC * 0.65f);
        mStickman.setSize(3f);
        mStickman.makeEnemy();
        // Turns collision off for four sub-parts before build() is called. They are addressed by
        // index: children 13 and 14 of part 13, and children 15 and 16 of part 15.
        mStickman.getObject(13).getObject(13).setCanCollide(false);
        mStickman.getObject(13).getObject(14).setCanCollide(false);
        mStickman.getObject(15).getObject(15).setCanCollide(false);
        mStickman.getObject(15).getObject(16).setCanCollide(false);
        mStickman.build();
        // A quarter of the built-in speed gives the slow running pose. The value is kept so update
        // can multiply it by timeScaler each frame once a bullet is past the stickman.
        mAnimationDefaultSpeed = mStickman.getAnimation().getSpeed() * 0.25f;
        mStickman.getAnimation().setSpeed(mAnimationDefaultSpeed);

        mBullets = new ArrayList<>();
        for(int i = 0;i < MAX_BULLETS;++i) {
            // Each bullet is a Player object stored in a List of Bullet, so Player has to be a
            // Bullet subtype for this to compile.
            Player bullet = new Player(mGameAssets);
            bullet.setSprite(mGameAssets.bullet);
            // x is minus a random amount of up to a tenth of the width, minus a further tenth,
            // which places each bullet off-screen to the left. For a width of 1000, x falls
            // between about -200 and -100. y is a random amount of up to 45% of the height added
            // to one third of it.
            bullet.setPosition(-GameUtils.getRandomInt((int)(GameUtils.SCREEN_WIDTH_SPEC * 0.1f)) - GameUtils.SCREEN_WIDTH_SPEC * 0.1f,
                    GameUtils.getRandomInt((int)(GameUtils.SCREEN_HEIGHT_SPEC * 0.45f)) + GameUtils.SCREEN_HEIGHT_SPEC * 0.333f);
            bullet.setSize(27, 16);
            bullet.setBaseHitboxRadius(8f);
            // Offsets the hitbox by the bullet width minus the hitbox width, so the hitbox's right
            // edge lines up with the bullet's right end, the leading edge as bullets move right.
            bullet.getBaseHitbox().setOffset(bullet.getWidth() - bullet.getBaseHitbox().getWidth(), 0);
            mBullets.add(bullet);
        }
        // Ten units per frame, not per second: update adds it without dt and scales it only by
        // timeFactor.
        mBulletSpeed = 10f;

        mHome1 = new Sprite(mGameAssets.home3);
        mHome1.setSize(360, 443);
        // mHome1 sits 50 from the left with its top 200 below the screen top. mHome2 starts 150
        // past mHome1's right edge and touches the top. Both are drawn first in drawBatch, so
        // everything else overlaps them.
        mHome1.setPosition(50, GameUtils.SCREEN_HEIGHT_SPEC - mHome1.getHeight() - 200);
        mHome1.setAlpha(0.75f);
        mHome2 = new Sprite(mGameAssets.home5);
        mHome2.setSize(360, 623);
        mHome2.setPosition(mHome1.getX() + mHome1.getWidth() + 150, GameUtils.SCREEN_HEIGHT_SPEC - mHome2.getHeight());
        mHome2.setAlpha(0.75f);

        mAnimationStopTimer = new Timer(ANIMATION_TIMER_ID, this);
        // Armed now, but update advances it only after the first bullet passes the stickman, so
        // its span is the whole slow-down.
        mAnimationStopTimer.set(0, 750, 750);
        mBloodStopTimer = new Timer();
        // Has no listener. update advances it every frame from the start, and once it ends the
        // stickman's dt multiplier drops to almost zero.
        mBloodStopTimer.set(0, 15_000, 15_000);

        // Created unarmed; show arms it each time the menu appears.
        mMusicStartTimer = new Timer(MUSIC_TIMER_ID, this);
    }

    /**
     * Every image button follows the same press pattern: touchDown shrinks it to 0.9 scale, and
     * touchUp scales it back. The action runs only if proceedAction is still set and no dialog is
     * open.
     */
    private void setupButtons() {
        Label title = new Label("Stickman insane bullet", mSkin);
        title.setFontScale(0.65f);
        float height = title.getPrefHeight();
        title.setPosition(20, GameUtils.SCREEN_HEIGHT_SPEC - height - 25);
        mStage.addActor(title);

        Drawable tutorialDrawable = new TextureRegionDrawable(mGameAssets.tutorial);
        mTutorialButton = new ImageButton(tutorialDrawable, tutorialDrawable);
        mTutorialButton.setSize(75f, 75f);
        mTutorialButton.setPosition(GameUtils.SCREEN_WIDTH_SPEC - 20 - mTutorialButton.getWidth(), 20);
        mTutorialButton.setTransform(true);
        mTutorialButton.setOrigin(mTutorialButton.getWidth() * 0.5f, mTutorialButton.getHeight() * 0.5f);
        // proceedAction follows the pointer: enter sets it and exit clears it. In this listener
        // and the remove-ads one, touchDown also clears it, so a release triggers the action only
        // if an enter event arrives between press and release.
        mTutorialButton.addListener(new ClickListener() {
            boolean proceedAction;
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
                mTutorialButton.clearActions();
                mTutorialButton.addAction(Actions.scaleTo(0.9f, 0.9f, 0.03f));
                proceedAction = false;
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                mTutorialButton.clearActions();
                mTutorialButton.addAction(Actions.scaleTo(1f, 1f, 0.03f));
                // A release after the pointer has left the button changes only the scale and runs
                // no action.
                if(!proceedAction) return;
                if(!mIsShowingDialog) {
                    mScreenListener.switchScreen(InsaneBulletGame.GameScreen.Tutorial);
                }
            }
        });
        mStage.addActor(mTutorialButton);

        Drawable removeAdsDrawable = new TextureRegionDrawable(mGameAssets.removeAds);
        mRemoveAdsButton = new ImageButton(removeAdsDrawable, removeAdsDrawable);
        mRemoveAdsButton.setSize(75f, 75f);
        // Sits directly above the tutorial button in the right-hand column, 20 units apart.
        mRemoveAdsButton.setPosition(GameUtils.SCREEN_WIDTH_SPEC - 20 - mRemoveAdsButton.getWidth(), mTutorialButton.getY() + mTutorialButton.getHeight() + 20);
        mRemoveAdsButton.setTransform(true);
        mRemoveAdsButton.setOrigin(mRemoveAdsButton.getWidth() * 0.5f, mRemoveAdsButton.getHeight() * 0.5f);
        // Starts hidden; show and refreshUi set its visibility from Settings.SHOW_AD.
        mRemoveAdsButton.setVisible(false);
        mRemoveAdsButton.addListener(new ClickListener() {
            boolean proceedAction;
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
                mRemoveAdsButton.clearActions();
                mRemoveAdsButton.addAction(Actions.scaleTo(0.9f, 0.9f, 0.03f));
                proceedAction = false;
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                mRemoveAdsButton.clearActions();
                mRemoveAdsButton.addAction(Actions.scaleTo(1f, 1f, 0.03f));
                if(!proceedAction) return;
                if(!mIsShowingDialog) {
                    mFunctionRequester.buyRemoveAds();
                }
            }
        });
        mStage.addActor(mRemoveAdsButton);

        Drawable settings = new TextureRegionDrawable(mGameAssets.settings);
        mSettingsButton = new ImageButton(settings, settings);
        mSettingsButton.setSize(75f, 75f);
        // Placed 20 units left of the tutorial button on the bottom row.
        mSettingsButton.setPosition(mTutorialButton.getX() - 20 - mSettingsButton.getWidth(), 20);
        mSettingsButton.setTransform(true);
        mSettingsButton.setOrigin(mSettingsButton.getWidth() * 0.5f, mSettingsButton.getHeight() * 0.5f);
        mSettingsButton.addListener(new ClickListener() {
            boolean proceedAction;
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
                mSettingsButton.clearActions();
                mSettingsButton.addAction(Actions.scaleTo(0.9f, 0.9f, 0.03f));
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                mSettingsButton.clearActions();
                mSettingsButton.addAction(Actions.scaleTo(1f, 1f, 0.03f));
                if(!proceedAction) return;
                if(!mIsShowingDialog) {
                    // Setting the flag here locks every other button until okay() clears it.
                    mSettingsDialog.show();
                    mIsShowingDialog = true;
                }
            }
        });
        mStage.addActor(mSettingsButton);

        Drawable statistics = new TextureRegionDrawable(mGameAssets.statistics);
        mStatisticsButton = new ImageButton(statistics, statistics);
        mStatisticsButton.setSize(75f, 75f);
        mStatisticsButton.setPosition(20, 20);
        mStatisticsButton.setTransform(true);
        mStatisticsButton.setOrigin(mStatisticsButton.getWidth() * 0.5f, mStatisticsButton.getHeight() * 0.5f);
        mStatisticsButton.addListener(new ClickListener() {
            boolean proceedAction;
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
                mStatisticsButton.clearActions();
                mStatisticsButton.addAction(Actions.scaleTo(0.9f, 0.9f, 0.03f));
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                mStatisticsButton.clearActions();
                mStatisticsButton.addAction(Actions.scaleTo(1f, 1f, 0.03f));
                if(!proceedAction) return;
                if(!mIsShowingDialog) {
                    mStatisticsDialog.show();
                    mIsShowingDialog = true;
                }
            }
        });
        mStage.addActor(mStatisticsButton);

        Drawable shareDrawable = new TextureRegionDrawable(mGameAssets.share);
        mShareButton = new ImageButton(shareDrawable, shareDrawable);
        mShareButton.setSize(75f, 75f);
        mShareButton.setPosition(mStatisticsButton.getX() + mStatisticsButton.getWidth() + 20, 20);
        mShareButton.setTransform(true);
        mShareButton.setOrigin(mShareButton.getWidth() * 0.5f, mShareButton.getHeight() * 0.5f);
        mShareButton.addListener(new ClickListener() {
            boolean proceedAction;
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
                mShareButton.clearActions();
                mShareButton.addAction(Actions.scaleTo(0.9f, 0.9f, 0.03f));
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                mShareButton.clearActions();
                mShareButton.addAction(Actions.scaleTo(1f, 1f, 0.03f));
                if(!proceedAction) return;
                if(!mIsShowingDialog) {
                    // Only raises the flag; the capture itself happens in draw through
                    // tryToTakeScreenshot.
                    mTakeScreenshot = true;
                }
            }
        });
        mStage.addActor(mShareButton);

        Drawable rateDrawable = new TextureRegionDrawable(mGameAssets.rateApp);
        mRateAppButton = new ImageButton(rateDrawable, rateDrawable);
        mRateAppButton.setSize(75f, 75f);
        // Sits above the statistics button in the left-hand column.
        mRateAppButton.setPosition(20, mStatisticsButton.getY() + mStatisticsButton.getHeight() + 20);
        mRateAppButton.setTransform(true);
        mRateAppButton.setOrigin(mRateAppButton.getWidth() * 0.5f, mRateAppButton.getHeight() * 0.5f);
        mRateAppButton.addListener(new ClickListener() {
            boolean proceedAction;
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
                mRateAppButton.clearActions();
                mRateAppButton.addAction(Actions.scaleTo(0.9f, 0.9f, 0.03f));
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                mRateAppButton.clearActions();
                mRateAppButton.addAction(Actions.scaleTo(1f, 1f, 0.03f));
                if(!proceedAction) return;
                if(!mIsShowingDialog) {
                    // The user's answer comes back through rateTheGame, which clears the lock.
                    mRateDialog.show();
                    mIsShowingDialog = true;
                }
            }
        });
        mStage.addActor(mRateAppButton);

        mBestScoreResult = new Label("0", mSkin);
        float bestScoreActorWidth = mBestScoreResult.getWidth();
        float bestScoreActorHeight = mBestScoreResult.getHeight();
        // Centred horizontally and on the settings button's row using the size of the initial "0".
        // applyPreviousResult centres it again with the preferred size once the real score is set.
        mBestScoreResult.setPosition(GameUtils.SCREEN_WIDTH_SPEC / 2 - bestScoreActorWidth / 2, mSettingsButton.getY() +
                mSettingsButton.getHeight() / 2 - bestScoreActorHeight / 2);
        mStage.addActor(mBestScoreResult);

        Drawable playDrawable = new TextureRegionDrawable(mGameAssets.play);
        mPlayButton = new ImageButton(playDrawable, playDrawable);
        // Centred with the literal 80, half of the 160 width set on the next line, so the order of
        // setPosition and setSize does not affect it.
        mPlayButton.setPosition(GameUtils.SCREEN_WIDTH_SPEC / 2 - 80, 120);
        mPlayButton.setSize(160, 110);
        mPlayButton.setTransform(true);
        mPlayButton.setOrigin(mPlayButton.getWidth() * 0.5f, mPlayButton.getHeight() * 0.5f);
        mPlayButton.addListener(new ClickListener() {
            boolean proceedAction;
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
                mPlayButton.clearActions();
                mPlayButton.addAction(Actions.scaleTo(0.9f, 0.9f, 0.03f));
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                mPlayButton.clearActions();
                mPlayButton.addAction(Actions.scaleTo(1f, 1f, 0.03f));
                if(!proceedAction) return;
                if(!mIsShowingDialog) {
                    // Music is paused, the white flash reset and the black fade re-armed for a
                    // span of 150 instead of 1_000. With mIsPlayPressed set, update fades to
                    // black, and the timer's end switches to the World screen.
                    mGameAssets.music.pause();
                    mFadeTimerWhite.reset();
                    mFadeTimer.set(0, 150, 150);
                    mIsPlayPressed = true;
                    mPlaysForRate++;
                }
            }
        });
        mStage.addActor(mPlayButton);
    }

    /**
     * Each dialog is built with this screen as owner and reports through the matching listener
     * method. okay() serves the settings, statistics and thanks dialogs, while likeTheGame and
     * rateTheGame run the rating flow.
     */
    private void setupDialogs() {
        mSettingsDialog = new SettingsDialog(this, mGameAssets);
        mSettingsDialog.build();
        mSettingsDialog.addSettingsListener(this);

        mStatisticsDialog = new StatisticsDialog(this, mGameAssets);
        mStatisticsDialog.build();
        mStatisticsDialog.addStatisticsListener(this);

        mLikeDialog = new LikeDialog(this, mGameAssets);
        mLikeDialog.build();
        mLikeDialog.addLikeListener(this);

        mRateDialog = new RateDialog(this, mGameAssets);
        mRateDialog.build();
        mRateDialog.addRateListener(this);

        mThanksDialog = new ThanksDialog(this, mGameAssets);
        mThanksDialog.build();
        mThanksDialog.addThanksListener(this);
    }

    @Override
    public void setupScreen() {
        super.setupScreen();
        setupFadeOut();
        setupObjects();
        setupButtons();
        setupDialogs();
    }

    @Override
    public void sendData(Object data) {
        super.sendData(data);
        int bulletsToKeep = ((Integer)mData);
        // Trims from the end so that only the first bulletsToKeep bullets remain. With 4 bullets and
        // data 2, indices 3 and 2 are disposed and removed. The loop stops at the first bullet it
        // keeps, since every earlier index is smaller. mData must hold an Integer, and mBullets
        // exists only after setupScreen().
        for(int size = mBullets.size();size > 0;--size) {
            Bullet bullet = mBullets.get(size - 1);
            if(size > bulletsToKeep) {
                bullet.dispose();
                mBullets.remove(size - 1);
            } else {
                break;
            }
        }
    }

    @Override
    public void show() {
        super.show();
        applyPreviousResult();
        mMusicStartTimer.set(0, 1_500, 1_500);
        mRemoveAdsButton.setVisible(Settings.SHOW_AD);
        if(!Settings.RATE_APP_SHOWED) {
            if(mPlaysForRate == 3) {
                mLikeDialog.show();
                mIsShowingDialog = true;
                // The flag is set and saved as soon as the dialog opens, so the like dialog is not
                // offered again even if the user never answers.
                Settings.RATE_APP_SHOWED = true;
                Settings.save(mGameAssets);
            }
        }
        System.out.println("MAIN MENU");
    }

    /**
     * Shows BestPoints cast to int, so a balance of 1234.7 reads "1234". It centres the label
     * again with the preferred size, which follows the new text. It also resets Points to 0 and
     * Multiplier to 1 in the shared container, so the next run starts from those values.
     */
    private void applyPreviousResult() {
        ValueContainer valueContainer = mGameAssets.payableContainer;
        mBestScoreResult.setText(String.valueOf((int)valueContainer.getBalance(ValueContainer.Type.BestPoints)));
        mBestScoreResult.setPosition(GameUtils.SCREEN_WIDTH_SPEC / 2 - mBestScoreResult.getPrefWidth() / 2, mSettingsButton.getY() +
                mSettingsButton.getHeight() / 2 - mBestScoreResult.getPrefHeight() / 2);
        valueContainer.setBalance(ValueContainer.Type.Points, 0);
        valueContainer.setBalance(ValueContainer.Type.Multiplier, 1);
    }

    @Override
    public void refreshUi() {
        super.refreshUi();
        mRemoveAdsButton.setVisible(Settings.SHOW_AD);
    }

    @Override
    protected void update(float dt) {
        super.update(dt);

        // The end of this timer calls onTimerFinish with MUSIC_TIMER_ID, which starts the music.
        if(!mMusicStartTimer.isEnded()) {
            mMusicStartTimer.update(dt);
        }

        if(!mFadeTimer.isEnded()) {
            // Alpha is read before the timer advances. Without Play it runs from 1 to 0 as a
            // fade-in; after Play it runs from 0 to 1, and the timer's end switches screens.
            float alpha = mIsPlayPressed ? mFadeTimer.getProgress() : 1 - mFadeTimer.getProgress();
            mFadeSprite.setAlpha(alpha);
            mFadeTimer.update(dt);
        }

        if(!mFadeTimerWhite.isEnded()) {
            // The white flash starts at 0.6 alpha and falls linearly to 0, so at half progress its
            // alpha is 0.3.
            mFadeSpriteWhite.setAlpha(0.6f - mFadeTimerWhite.getProgress() * 0.6f);
            mFadeTimerWhite.update(dt);
        }

        // timeScaler is 1 minus the animation-stop progress and slows the stickman, bullets and
        // animation together. While the blood timer runs, dtCorrector is twice timeScaler with a
        // floor of 0.025: 1 gives 2, 0.5 gives 1, and 0.01 gives 0.025. After the blood timer
        // ends, 0.000001 all but freezes the stickman.
        float dtCorrector, timeScaler = 1 - mAnimationStopTimer.getProgress();
        if(!mBloodStopTimer.isEnded()) {
            dtCorrector = timeScaler > 0.025f ? timeScaler * 2 : 0.025f;
            mBloodStopTimer.update(dt);
        } else {
            dtCorrector = 0.000001f;
        }
        mStickman.update(dtCorrector * dt);

        // Only the first bullet is checked; slow motion starts once its x is past the stickman's
        // x.
        if(mBullets.get(0).getX() > mStickman.getX()) {
            if(!mAnimationStopTimer.isEnded()) {
                mStickman.getAnimation().setSpeed(mAnimationDefaultSpeed * timeScaler);
                mAnimationStopTimer.update(dt);

                // The isStarted guard arms the white flash just once, on the first frame of the
                // slow-down.
                if(!mFadeTimerWhite.isStarted()) {
                    mFadeTimerWhite.set(0f, 333, 333);
                }
            }
        }

        // After timeScaler drops below 0.01, bullets keep creeping at 1% of mBulletSpeed, or 0.1
        // per frame, while their own update gets dt * timeScaler.
        float timeFactor = timeScaler < 0.01f ? 0.01f : timeScaler;
        for(Bullet bullet : mBullets) {
            bullet.update(dt * timeScaler);
            bullet.setPosition(bullet.getX() + mBulletSpeed * timeFactor, bullet.getY());
            // Checked after the move, so hits use this frame's position.
            handleStickmanHit(bullet);
        }
        mSettingsDialog.update(dt);
    }

    /**
     * Tracks a bullet entering and leaving the stickman. On entry it emits particles by hitbox
     * material at the bullet tip and remembers the part. On the first frame with no overlap, it
     * emits exit particles chosen by what was pierced, plays a sound and forgets the part.
     */
    private void handleStickmanHit(Bullet bullet) {
        SimpleGameObject object = mStickman.getOverlaps(bullet);
        if(object != null) {
            // Passes unless the bullet is pierced and also has a remembered object. Later frames
            // inside the stickman skip this, so entry particles fire once per entry.
            if(!bullet.isPierced() || bullet.getLastPiercedObject() == null) {
                // The entry x is the bullet's right edge relative to the part; the entry y is the
                // bullet's vertical centre relative to the part.
                handleOverlap(object.getBaseHitbox(), null, Settings.GAME_SPEED * 0.25f, bullet.getX() - object.getX() + bullet.getWidth(),
                        bullet.getY() + bullet.getHeight() / 2 - object.getY());
                bullet.setPierced(true);
                bullet.setLastPiercedObject(object);
                if(object.getId() == 10) {
                    if(Settings.SOUNDS_ENABLED[2]) {
                        mGameAssets.bodyHitSound2.play(1f, 0.75f, 1f);
                    }
                }
            }
        } else {
            object = bullet.getLastPiercedObject();
            if(bullet.isPierced() || object != null) {
                ParticleHandler.Type type;
                if(object instanceof Weapon) {
                    type = ParticleHandler.Type.Sparkles;
                } else {
                    // For id 10, a bullet at or above 30% of the source height gives BloodBrains.
                    // With a source height of 100 and an object y of 400, that means a bullet y of
                    // 430 or more.
                    if(object.getId() == 10 && bullet.getY() >= object.getY() + object.getSourceHeight() * 0.3f) {
                        type = ParticleHandler.Type.BloodBrains;
                    } else {
                        type = ParticleHandler.Type.Blood;
                    }
                }
                // The exit point is half a bullet width left of the bullet's x, relative to the
                // part, with a negative intensity. Clearing the pierced state afterwards lets the
                // next overlap count as a new entry.
                handleOverlap(object.getBaseHitbox(), type, -Settings.GAME_SPEED * 0.35f, bullet.getX() - object.getX() - bullet.getWidth() * 0.5f, bullet.getY() - object.getY());
                bullet.setPierced(false);
                bullet.setLastPiercedObject(null);

                playHitOutSound(object);
            }
        }
    }

    /**
     * Id 10 always gets bodyHitSound1. Any other part plays bodyHitSound2 when getRandomInt(2)
     * returns 0 and bodyHitSound1 otherwise. The libGDX Sound.play arguments are volume 1, pitch
     * 0.75 and pan 1.
     */
    private void playHitOutSound(SimpleGameObject object) {
        if(Settings.SOUNDS_ENABLED[2]) {
            if(object.getId() == 10) {
                mGameAssets.bodyHitSound1.play(1f, 0.75f, 1f);
            } else {
                if(GameUtils.getRandomInt(2) == 0) {
                    mGameAssets.bodyHitSound2.play(1f, 0.75f, 1f);
                } else {
                    mGameAssets.bodyHitSound1.play(1f, 0.75f, 1f);
                }
            }
        }
    }

    /**
     * A null hitbox does nothing, and an explicit particle type is emitted as given. With null
     * particles the hitbox material decides, and only Blood material emits anything.
     */
    private void handleOverlap(HitBox hitBox, ParticleHandler.Type particles, float intensity, float x, float y) {
        if(hitBox == null) {
            return;
        }
        if(particles != null) {
            hitBox.addParticleEmitter(particles, intensity, x, y);
            return;
        }
        HitBox.MaterialType materialType = hitBox.getMaterialType();
        switch (materialType) {
            case Blood:
                hitBox.addParticleEmitter(ParticleHandler.Type.Blood, intensity, x, y);
                break;
            default:
                break;
        }
    }

    // Hides the buttons on one frame and shares the screenshot once they are shown again
    private void tryToTakeScreenshot() {
        // draw calls this after the stage has drawn. The first pass hides the buttons; the next
        // draw renders the stage without them, then this pass shows them again and shares within
        // the same draw call.
        if(mTakeScreenshot) {
            mPlayButton.setVisible(!mPlayButton.isVisible());
            mSettingsButton.setVisible(!mSettingsButton.isVisible());
            mShareButton.setVisible(!mShareButton.isVisible());
            mTutorialButton.setVisible(!mTutorialButton.isVisible());
            mStatisticsButton.setVisible(!mStatisticsButton.isVisible());
            // Hidden on the first pass; on the second pass it becomes visible only if
            // Settings.SHOW_AD allows it.
            mRemoveAdsButton.setVisible(Settings.SHOW_AD && !mRemoveAdsButton.isVisible());
            mRateAppButton.setVisible(!mRateAppButton.isVisible());
            // The play button's visibility marks the pass: visible again means the frame without
            // buttons has just been drawn.
            if(mPlayButton.isVisible()) {
                if(mSharingRequester.requestExternalStoragePermissions()) {
                    GameUtils.saveScreenshot("share");
                    mSharingRequester.shareImage("share");
                }
                // Cleared even when permission is refused, so that share press produces no image.
                mTakeScreenshot = false;
            }
        }
    }

    @Override
    protected void draw() {
        // Draw order sets the layering: scene, stage UI, white flash, then the black fade on top,
        // so the fade also covers the buttons. The screenshot step runs last, on the finished
        // frame.
        GameUtils.clearScreen(mBackgroundColor);

        mBatch.begin();
        drawBatch();
        mBatch.end();

        mStage.draw();

        if(!mFadeTimerWhite.isEnded()) {
            mBatch.begin();
            mFadeSpriteWhite.draw(mBatch);
            mBatch.end();
        }

        if(!mFadeTimer.isEnded()) {
            mBatch.begin();
            mFadeSprite.draw(mBatch);
            mBatch.end();
        }

        tryToTakeScreenshot();
    }

    @Override
    protected void drawBatch() {
        mHome1.draw(mBatch);
        mHome2.draw(mBatch);

        for(Bullet bullet : mBullets) {
            bullet.draw(mBatch, mCamera);
        }
        mStickman.draw(mBatch, mCamera);
    }

    @Override
    public void hide() {

    }

    @Override
    public void onBackPressed() {
        // Back on the menu exits the application.
        Gdx.app.exit();
    }

    @Override
    public void signInSuccess() {
        if(mSettingsDialog.isShowing()) {
            mSettingsDialog.signInSuccess();
        }
    }

    @Override
    public void signInFailed() {
        if(mSettingsDialog.isShowing()) {
            mSettingsDialog.signInFailed();
        }
    }

    @Override
    public void signOutCompleted() {
        if(mSettingsDialog.isShowing()) {
            mSettingsDialog.signOutCompleted();
        }
    }

    @Override
    public void savesLoadFromCloudSuccess(int bestPoints, int plays, int kills) {
        // The best-score label is refreshed after the base class handles the loaded values.
        super.savesLoadFromCloudSuccess(bestPoints, plays, kills);
        applyPreviousResult();
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.MainMenu;
    }

    @Override
    public void dispose() {
        super.dispose();
        mStickman.dispose();
        for(Bullet bullet : mBullets) {
            bullet.dispose();
        }
        mBullets.clear();
    }

    @Override
    public void onTimerFinish(int id) {
        switch (id) {
            case ANIMATION_TIMER_ID:
                // A near-zero speed instead of zero freezes the animation pose at the end of the
                // slow-down.
                mStickman.getAnimation().setSpeed(0.00001f);
                break;
            case FADE_TIMER_ID:
                // The first fade-in ends with mIsPlayPressed false, so only a fade started by Play
                // changes the screen.
                if(mIsPlayPressed) {
                    mScreenListener.switchScreen(InsaneBulletGame.GameScreen.World);
                }
                break;
            // No action is needed here, because update and draw test isEnded directly.
            case FADE_WHITE_TIMER_ID:

                break;
            case MUSIC_TIMER_ID:
                // The sound setting is read when the timer ends, not when it was armed.
                if(Settings.SOUNDS_ENABLED[1]) {
                    mGameAssets.music.play();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void okay() {
        mSettingsDialog.hide();
        mStatisticsDialog.hide();
        mThanksDialog.hide();
        mIsShowingDialog = false;
        applyPreviousResult();
    }

    @Override
    public void likeTheGame(boolean liked) {
        mLikeDialog.hide();
        if(liked) {
            mRateDialog.show();
        } else {
            mIsShowingDialog = false;
        }
    }

    @Override
    public void rateTheGame(boolean rated) {
        mRateDialog.hide();
        mIsShowingDialog = false;
        if(rated) {
            mFunctionRequester.goToPlayStore();
            mThanksDialog.show();
            mIsShowingDialog = true;
        }
    }
}
