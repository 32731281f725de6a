/*
 * Runs a seventeen-stage tutorial as a slideshow over a game scene held at zero game speed. Every
 * per-stage table holds one entry per stage; nextStage copies the current entries to the overlay
 * panel, arrow and caption, and its switch shows or hides the player, one stickman or one
 * obstruction. reset calls setupTutorial, which hides the scene objects and starts a fade in from
 * black on stage 0. A tap after a fade has ended starts a fade to black, and onTimerFinish then
 * advances the stage while the screen is black and fades back in. Going past the last stage, or
 * pressing back, restores game speed and leaves for the loading screen on a first launch, or for
 * the menu otherwise.
 */
package by.garteto.insanebullet.screen;

import by.garteto.insanebullet.InsaneBulletGame;
import by.garteto.insanebullet.data.Settings;
import by.garteto.insanebullet.object.Player;
import by.garteto.insanebullet.object.background.Background;
import by.garteto.insanebullet.object.obstruction.BoxesObstruction;
import by.garteto.insanebullet.object.obstruction.Obstruction;
import by.garteto.insanebullet.object.obstruction.PaperShopObstruction;
import by.garteto.insanebullet.object.stickman.Stickman;
import by.garteto.insanebullet.object.stickman.animation.AnimationManager;
import by.garteto.insanebullet.object.weapon.base.Weapon;
import by.garteto.insanebullet.screen.base.BaseScreen;
import by.garteto.insanebullet.screen.base.ScreenListener;
import by.garteto.insanebullet.util.GameUtils;
import by.garteto.insanebullet.util.ads.AdsRequester;
import by.garteto.insanebullet.util.components.Timer;
import by.garteto.insanebullet.util.functions.FunctionRequester;
import by.garteto.insanebullet.util.resources.GameAssets;
import by.garteto.insanebullet.util.resources.SharingRequester;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Implements Timer.Listener so the flash timer calls onTimerFinish back here; the timer is created
 * with FADE_ID, the only id onTimerFinish acts on.
 */
public class TutorialScreen extends BaseScreen implements Timer.Listener {

    /**
     *  Screen - Менеджер туториала
     */

    private final int STAGES = 17, FADE_ID = 0;

    // фон
    private Sprite mBackgroundSprite, mTitleBackground, mArrowSprite;
    /**
     * Three background layers, reset in reset, updated every frame and drawn first in drawBatch,
     * behind all other objects.
     */
    private Background mFarBackground, mMiddleBackground, mNearBackground;

    /**
     * The player is shown from stage 5 to the end of the tutorial; setupTutorial hides it again.
     */
    private Player mPlayerBullet;
    /**
     * All three stickmen stand at the same spot, so only one is made visible at a time: the empty
     * one on stages 6 and 7, the sword one on stage 8, the civilian on stages 11 and 12.
     */
    private Stickman mEmptyStickman, mSwordStickman, mCivilianStickman;
    /**
     * Both obstructions share one position; the boxes show only on stage 9 and the paper
     * obstruction only on stage 10.
     */
    private Obstruction mBoxesObstruction, mPaperObstruction;
    /**
     * Per-stage tables indexed by mCurrentStage, each built in the constructor with STAGES (17)
     * entries, like mTextInfos and mArrowVisible; adding or removing a stage means editing every
     * table, or prepareBackground and prepareText index past an end.
     */
    private float[] mBackX, mBackY, mBackWidth, mBackHeight, mTextInfosX, mTextInfosY, mArrowX, mArrowY, mArrowAngle;
    /**
     * Applied as alpha 1 or 0 in prepareBackground, so the arrow is drawn on every stage but shows
     * only on stages 5 to 12.
     */
    private boolean[] mArrowVisible;
    /**
     * mTextInfo holds the stage caption and is rescaled per stage in prepareText; mStageCounter
     * shows progress through the middle stages. Both are actors in mStage, not drawn through the
     * batch.
     */
    private Label mTextInfo, mStageCounter;

    /**
     * Stage on screen, from 0 to 16; it is -1 only until the first nextStage call after
     * construction or setupTutorial.
     */
    private int mCurrentStage;

    // для перелистывания
    private Sprite mFlashSprite;
    /**
     * One timer drives both halves of a page turn: onTimerFinish restarts it for the fade in,
     * touchUp restarts it for the fade to black.
     */
    private Timer mFlashTimer;
    /**
     * 1 while fading to black, -1 while fading back in; update reads it to choose which way the
     * flash alpha moves.
     */
    private int mFlashDirection;

    // для текста
    private String[] mTextInfos;

    /**
     * Fills the per-stage tables and builds sprites and scene objects once; nothing here shows a
     * stage, the tutorial is started by reset through setupTutorial.
     */
    public TutorialScreen(ScreenListener listener, GameAssets assets, AdsRequester requester, SharingRequester sharingRequester, FunctionRequester functionRequester) {
        super(listener, assets, requester, sharingRequester, functionRequester);

        // положение по Х для фона
        mBackX = new float[] {
                0f,
                0f,
                0f,
                0f,
                0f,
                GameUtils.SCREEN_WIDTH_SPEC * 0.33f,
                - GameUtils.SCREEN_WIDTH_SPEC * 0.5f,
                - GameUtils.SCREEN_WIDTH_SPEC * 0.5f,
                - GameUtils.SCREEN_WIDTH_SPEC * 0.5f,
                - GameUtils.SCREEN_WIDTH_SPEC * 0.5f,
                - GameUtils.SCREEN_WIDTH_SPEC * 0.5f,
                - GameUtils.SCREEN_WIDTH_SPEC * 0.5f,
                - GameUtils.SCREEN_WIDTH_SPEC * 0.5f,
                0f,
                0f,
                0f,
                0f
        };

        // положение по У для фона
        mBackY = new float[] {
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f
        };

        // ширина для фона
        mBackWidth = new float[] {
                GameUtils.SCREEN_WIDTH_SPEC,
                GameUtils.SCREEN_WIDTH_SPEC,
                GameUtils.SCREEN_WIDTH_SPEC,
                GameUtils.SCREEN_WIDTH_SPEC,
                GameUtils.SCREEN_WIDTH_SPEC,
                GameUtils.SCREEN_WIDTH_SPEC,
                GameUtils.SCREEN_WIDTH_SPEC,
                GameUtils.SCREEN_WIDTH_SPEC,
                GameUtils.SCREEN_WIDTH_SPEC,
                GameUtils.SCREEN_WIDTH_SPEC,
                GameUtils.SCREEN_WIDTH_SPEC,
                GameUtils.SCREEN_WIDTH_SPEC,
                GameUtils.SCREEN_WIDTH_SPEC,
                GameUtils.SCREEN_WIDTH_SPEC,
                GameUtils.SCREEN_WIDTH_SPEC,
                GameUtils.SCREEN_WIDTH_SPEC,
                GameUtils.SCREEN_WIDTH_SPEC
        };

        // высота для фона
        mBackHeight = new float[] {
                GameUtils.SCREEN_HEIGHT_SPEC,
                GameUtils.SCREEN_HEIGHT_SPEC,
                GameUtils.SCREEN_HEIGHT_SPEC,
                GameUtils.SCREEN_HEIGHT_SPEC,
                GameUtils.SCREEN_HEIGHT_SPEC,
                GameUtils.SCREEN_HEIGHT_SPEC * 0.8f,
                GameUtils.SCREEN_HEIGHT_SPEC * 0.8f,
                GameUtils.SCREEN_HEIGHT_SPEC * 0.8f,
                GameUtils.SCREEN_HEIGHT_SPEC * 0.8f,
                GameUtils.SCREEN_HEIGHT_SPEC * 0.8f,
                GameUtils.SCREEN_HEIGHT_SPEC * 0.8f,
                GameUtils.SCREEN_HEIGHT_SPEC * 0.8f,
                GameUtils.SCREEN_HEIGHT_SPEC * 0.8f,
                GameUtils.SCREEN_HEIGHT_SPEC,
                GameUtils.SCREEN_HEIGHT_SPEC,
                GameUtils.SCREEN_HEIGHT_SPEC,
                GameUtils.SCREEN_HEIGHT_SPEC
        };

        // текст
        mTextInfos = new String[] {
                mGameAssets.localize("tutorial_intro1"), mGameAssets.localize("tutorial_intro2"),
                mGameAssets.localize("tutorial_intro3"), mGameAssets.localize("tutorial_intro4"),
                mGameAssets.localize("tutorial_intro5"),
                mGameAssets.localize("tutorial_move"), mGameAssets.localize("tutorial_task"),
                mGameAssets.localize("tutorial_info1"),
                mGameAssets.localize("tutorial_warning1"), mGameAssets.localize("tutorial_warning2"), mGameAssets.localize("tutorial_right1"), mGameAssets.localize("tutorial_right3"),
                mGameAssets.localize("tutorial_info2"), mGameAssets.localize("tutorial_right2"), mGameAssets.localize("tutorial_right4"), mGameAssets.localize("tutorial_right5"),
                mGameAssets.localize("tutorial_good_luck")
        };

        // х положение текста
        mTextInfosX = new float[] {
                GameUtils.SCREEN_WIDTH_SPEC / 2,
                GameUtils.SCREEN_WIDTH_SPEC / 2,
                GameUtils.SCREEN_WIDTH_SPEC / 2,
                GameUtils.SCREEN_WIDTH_SPEC / 2,
                GameUtils.SCREEN_WIDTH_SPEC / 2,
                GameUtils.SCREEN_WIDTH_SPEC / 2,
                GameUtils.SCREEN_WIDTH_SPEC / 2,
                GameUtils.SCREEN_WIDTH_SPEC / 2,
                GameUtils.SCREEN_WIDTH_SPEC / 2,
                GameUtils.SCREEN_WIDTH_SPEC / 2,
                GameUtils.SCREEN_WIDTH_SPEC / 2,
                GameUtils.SCREEN_WIDTH_SPEC / 2,
                GameUtils.SCREEN_WIDTH_SPEC / 2,
                GameUtils.SCREEN_WIDTH_SPEC / 2,
                GameUtils.SCREEN_WIDTH_SPEC / 2,
                GameUtils.SCREEN_WIDTH_SPEC / 2,
                GameUtils.SCREEN_WIDTH_SPEC / 2,
        };

        // y положение текста
        mTextInfosY = new float[] {
                GameUtils.SCREEN_HEIGHT_SPEC / 2,
                GameUtils.SCREEN_HEIGHT_SPEC / 2,
                GameUtils.SCREEN_HEIGHT_SPEC / 2,
                GameUtils.SCREEN_HEIGHT_SPEC / 2,
                GameUtils.SCREEN_HEIGHT_SPEC / 2,
                GameUtils.SCREEN_HEIGHT_SPEC * 0.9f,
                GameUtils.SCREEN_HEIGHT_SPEC * 0.9f,
                GameUtils.SCREEN_HEIGHT_SPEC * 0.9f,
                GameUtils.SCREEN_HEIGHT_SPEC * 0.9f,
                GameUtils.SCREEN_HEIGHT_SPEC * 0.9f,
                GameUtils.SCREEN_HEIGHT_SPEC * 0.9f,
                GameUtils.SCREEN_HEIGHT_SPEC * 0.9f,
                GameUtils.SCREEN_HEIGHT_SPEC * 0.9f,
                GameUtils.SCREEN_HEIGHT_SPEC / 2,
                GameUtils.SCREEN_HEIGHT_SPEC / 2,
                GameUtils.SCREEN_HEIGHT_SPEC / 2,
                GameUtils.SCREEN_HEIGHT_SPEC / 2
        };

        // положение стрелки
        mArrowX = new float[] {
                0f,
                0f,
                0f,
                0f,
                0f,
                GameUtils.SCREEN_WIDTH_SPEC * 0.35f,
                GameUtils.SCREEN_WIDTH_SPEC * 0.25f,
                GameUtils.SCREEN_WIDTH_SPEC * 0.25f,
                GameUtils.SCREEN_WIDTH_SPEC * 0.25f,
                GameUtils.SCREEN_WIDTH_SPEC * 0.25f,
                GameUtils.SCREEN_WIDTH_SPEC * 0.25f,
                GameUtils.SCREEN_WIDTH_SPEC * 0.25f,
                GameUtils.SCREEN_WIDTH_SPEC * 0.25f,
                0f,
                0f,
                0f,
                0f
        };

        // положение стрелки
        mArrowY = new float[] {
                0f,
                0f,
                0f,
                0f,
                0f,
                GameUtils.SCREEN_HEIGHT_SPEC * 0.36f,
                GameUtils.SCREEN_HEIGHT_SPEC * 0.45f,
                GameUtils.SCREEN_HEIGHT_SPEC * 0.45f,
                GameUtils.SCREEN_HEIGHT_SPEC * 0.45f,
                GameUtils.SCREEN_HEIGHT_SPEC * 0.15f,
                GameUtils.SCREEN_HEIGHT_SPEC * 0.2f,
                GameUtils.SCREEN_HEIGHT_SPEC * 0.2f,
                GameUtils.SCREEN_HEIGHT_SPEC * 0.2f,
                0f,
                0f,
                0f,
                0f
        };

        // угол стрелки
        mArrowAngle = new float[] {
                0f,
                0f,
                0f,
                0f,
                0f,
                140f,
                290f,
                290f,
                290f,
                290f,
                290f,
                290f,
                290f,
                0f,
                0f,
                0f,
                0f
        };

        // видимость стрелки
        mArrowVisible = new boolean[] {
                false,
                false,
                false,
                false,
                false,
                true,
                true,
                true,
                true,
                true,
                true,
                true,
                true,
                false,
                false,
                false,
                false
        };

        // стартуем с -1 для активации перехода на новый этап
        mCurrentStage = -1;

        setupBackground();

        setupObjects();
    }

    /**
     * Builds the overlay sprites, labels and flash; the panel sizes are left for prepareBackground
     * and nextStage to set per stage.
     */
    private void setupBackground() {
        // задник
        mBackgroundSprite = new Sprite(mGameAssets.panel);
        mBackgroundSprite.setColor(Color.DARK_GRAY);
        // Both panels are dark grey at 0.65 alpha, so the game scene stays visible beneath the
        // caption.
        mBackgroundSprite.setAlpha(0.65f);

        // верхняя панель
        mTitleBackground = new Sprite(mGameAssets.panel);
        mTitleBackground.setColor(Color.DARK_GRAY);
        mTitleBackground.setAlpha(0.65f);

        // текст туториала
        mTextInfo = new Label("", mSkin);
        // Empty until prepareText sets the first caption.
        mStage.addActor(mTextInfo);

        // счетчик этапов (начиная с 5 до 13 на экране)
        mStageCounter = new Label("1/17", mSkin);
        // The initial text is replaced by refreshStageCounter on the first nextStage call.
        mStageCounter.setFontScale(0.75f);
        mStage.addActor(mStageCounter);

        // стрелка
        mArrowSprite = new Sprite(mGameAssets.tutorialArrow);
        // Fixed size; only position, rotation and alpha change per stage.
        mArrowSprite.setSize(96f, 192f);

        // фильтр для смены экранов
        mFlashSprite = new Sprite(mGameAssets.panel);
        mFlashSprite.setPosition(0, 0);
        // Covers the whole screen and is drawn last in drawBatch, so its alpha fades everything
        // drawn in the batch to and from black.
        mFlashSprite.setSize(GameUtils.SCREEN_WIDTH_SPEC, GameUtils.SCREEN_HEIGHT_SPEC);
        mFlashSprite.setColor(Color.BLACK);

        // Created but not started; setupTutorial and touchUp start it.
        mFlashTimer = new Timer(FADE_ID, this);
    }

    private void setupObjects() {

        mFarBackground = new Background(mGameAssets, Background.Type.Far);
        mMiddleBackground = new Background(mGameAssets, Background.Type.Middle);
        mNearBackground = new Background(mGameAssets, Background.Type.Near);

        // игрок
        mPlayerBullet = new Player(mGameAssets);

        // стикмен пустой
        mEmptyStickman = new Stickman(mGameAssets);
        mEmptyStickman.setPosition(600, GameUtils.SCREEN_HEIGHT_SPEC * 0.51f);
        mEmptyStickman.setSize(3f);
        mEmptyStickman.build();
        mEmptyStickman.setAnimation(AnimationManager.AnimationType.Run);
        mEmptyStickman.getAnimation().setSpeed(0.03f);
        mEmptyStickman.makeEnemy();

        // стикмен с мечом
        mSwordStickman = new Stickman(mGameAssets);
        mSwordStickman.setPosition(600, GameUtils.SCREEN_HEIGHT_SPEC * 0.51f);
        mSwordStickman.setSize(3f);
        mSwordStickman.build();
        mSwordStickman.setAnimation(AnimationManager.AnimationType.Run);
        mSwordStickman.getAnimation().setSpeed(0.03f);
        mSwordStickman.makeEnemy();
        Weapon katana = Weapon.get(mGameAssets, Weapon.Type.Sword);
        mSwordStickman.giveItem(2, 14, katana, 265, 5);

        // стикмен гражданский
        mCivilianStickman = new Stickman(mGameAssets);
        mCivilianStickman.setPosition(600, GameUtils.SCREEN_HEIGHT_SPEC * 0.51f);
        mCivilianStickman.setSize(3);
        mCivilianStickman.build();
        mCivilianStickman.setAnimation(AnimationManager.AnimationType.Walk);
        mCivilianStickman.getAnimation().setSpeed(0.03f);
        mCivilianStickman.makeCivilian();

        // коробки
        mBoxesObstruction = new BoxesObstruction(mGameAssets);
        // Three quarters of screen width minus half the source width centres the boxes at that
        // point; for example, with a 1280 wide screen and 200 wide boxes, x = 960 - 100 = 860. A y
        // of -10 sets them slightly below the bottom edge.
        mBoxesObstruction.setPosition(GameUtils.SCREEN_WIDTH_SPEC / 4 * 3 - mBoxesObstruction.getSourceWidth() / 2, -10);

        // завал
        mPaperObstruction = new PaperShopObstruction(mGameAssets);
        mPaperObstruction.setPosition(GameUtils.SCREEN_WIDTH_SPEC / 4 * 3 - mPaperObstruction.getSourceWidth() / 2, -10);

    }

    /**
     * Restarts from the first stage; reset calls this, so each reset replays the tutorial from the
     * beginning.
     */
    private void setupTutorial() {

        // стартуем с -1 для активации перехода на новый этап
        mCurrentStage = -1;

        // Game speed stays zero for the whole tutorial; switchScreen restores it on leaving.
        Settings.GAME_SPEED = 0;

        // убираем отрисовку всех объектов пока отключено действие
        mPlayerBullet.setVisible(false);
        mEmptyStickman.setVisible(false);
        mSwordStickman.setVisible(false);
        mCivilianStickman.setVisible(false);
        mBoxesObstruction.setVisible(false);
        mPaperObstruction.setVisible(false);

        // Starts fully black and fades in: with direction -1 and alpha 1, update drives alpha from
        // 1 towards 0 as the timer runs.
        mFlashDirection = -1;
        mFlashTimer.reset();
        mFlashSprite.setAlpha(1f);
        mFlashTimer.set(0, 100f, 100f);

        // Moves from -1 to stage 0 while the screen is black, so the first caption appears under
        // the fade in.
        nextStage();
    }

    /**
     * Each frame advances the flash while its timer runs, then updates the scene objects whether
     * or not a fade is in progress.
     */
    @Override
    public void update(float delta) {
        super.update(delta);

        if (!mFlashTimer.isEnded()) {
            // анимация перелистывания
            float progress;
            // Direction 1 maps timer progress straight to alpha for the fade to black; -1 inverts
            // it, so progress 0.25 gives alpha 0.75 on the way back in.
            if (mFlashDirection == 1)
                progress = mFlashTimer.getProgress();
            else
                progress = - mFlashTimer.getProgress() + 1f;

            // Clamped so the alpha passed to the sprite stays within 0 to 1 whatever value
            // getProgress returns.
            if (progress > 1f) progress = 1f;
            if (progress < 0f) progress = 0f;
            mFlashSprite.setAlpha(progress);
            // The timer is updated after alpha is set, so the frame on which it ends leaves alpha
            // at the previous value; onTimerFinish then snaps it to 0 or 1.
            mFlashTimer.update(delta);
        }

        updateStages(delta);
    }

    /**
     * Calls update on every scene object each frame, visible or not.
     */
    private void updateStages(float delta) {
        mFarBackground.update(delta);
        mMiddleBackground.update(delta);
        mNearBackground.update(delta);
        mPlayerBullet.update(delta);
        mEmptyStickman.update(delta);
        mSwordStickman.update(delta);
        mCivilianStickman.update(delta);
        mBoxesObstruction.update(delta);
        mPaperObstruction.update(delta);
    }

    /**
     * Applies the tables first, then the visibility switch, then the caption and counter. On the
     * last stage it leaves the tutorial instead, so mCurrentStage never reaches 17 and no table is
     * read past its end.
     */
    private void nextStage() {

        // With STAGES at 17 this holds while stage 16, the last caption, is on screen; the
        // achievement is unlocked after the screen switch is requested.
        if (mCurrentStage + 1 == STAGES) {
            switchScreen();
            // разблокировка ачивки за прохождение обучения
            mFunctionRequester.unlockAchievement("YOUR_ACHIEVEMENT_ID");
            return;
        }

        mCurrentStage++;

        // Must run before the switch, because case 5 sizes the title panel from
        // mBackgroundSprite's height, which this call has just set.
        prepareBackground();

        // Only stages that change the scene are listed; the others keep what the previous stage
        // showed, so stages 7 and 12 keep the stickman of stages 6 and 11.
        switch (mCurrentStage) {
            case 0:
                // Zero size hides the title panel through the intro stages 0 to 4.
                mTitleBackground.setSize(0,0);
                mStageCounter.setVisible(false);
                break;
            case 5:
                // Fills the strip above the overlay panel: at stage 5 the panel is 0.8 of screen
                // height, so the title panel covers the top 0.2. Stages 6 to 12 keep this size,
                // since their panels are also 0.8 high.
                mTitleBackground.setSize(GameUtils.SCREEN_WIDTH_SPEC, GameUtils.SCREEN_HEIGHT_SPEC - mBackgroundSprite.getHeight());
                mTitleBackground.setPosition(0, mBackgroundSprite.getHeight());
                mPlayerBullet.setVisible(true);
                mStageCounter.setVisible(true);
                break;
            case 6:
                mEmptyStickman.setVisible(true);
                break;
            case 8:
                mEmptyStickman.setVisible(false);
                mSwordStickman.setVisible(true);
                break;
            case 9:
                mSwordStickman.setVisible(false);
                mBoxesObstruction.setVisible(true);
                break;
            case 10:
                mBoxesObstruction.setVisible(false);
                mPaperObstruction.setVisible(true);
                break;
            case 11:
                mPaperObstruction.setVisible(false);
                mCivilianStickman.setVisible(true);
                break;
            case 13:
                // Closing stages 13 to 16 use the full-screen panel again, so the title panel and
                // counter are hidden.
                mTitleBackground.setSize(0,0);
                mCivilianStickman.setVisible(false);
                mStageCounter.setVisible(false);
                break;
        }

        prepareText();

        refreshStageCounter();
    }

    /**
     * Copies the current stage's panel rectangle and arrow placement from the tables; for example
     * stage 6 places the full-width panel at x = -0.5 of screen width, so it covers only the left
     * half of the screen.
     */
    private void prepareBackground() {

        mBackgroundSprite.setPosition(mBackX[mCurrentStage], mBackY[mCurrentStage]);
        mBackgroundSprite.setSize(mBackWidth[mCurrentStage], mBackHeight[mCurrentStage]);
        mArrowSprite.setPosition(mArrowX[mCurrentStage], mArrowY[mCurrentStage]);
        mArrowSprite.setRotation(mArrowAngle[mCurrentStage]);
        // On stages without an arrow it is made transparent instead of skipping its draw.
        mArrowSprite.setAlpha(mArrowVisible[mCurrentStage] ? 1f : 0f);
    }

    /**
     * Sets the caption, shrinks it to fit 0.8 of screen width and centres it horizontally on the
     * stage's x; the stage's y is used as given, as the label's bottom edge.
     */
    private void prepareText() {
        mTextInfo.setText(mTextInfos[mCurrentStage]);

        // Reset to 1 first so getPrefWidth measures the unscaled text; otherwise the previous
        // stage's scale would skew the ratio.
        mTextInfo.setFontScale(1f);
        float screenPercentage = 0.8f;
        // Example: if 0.8 of screen width is 640 and the text measures 800, scale is 0.8; a 500
        // wide text gives 1.28, capped to 1 below so short captions are never enlarged.
        float scale = (GameUtils.SCREEN_WIDTH_SPEC * screenPercentage) / mTextInfo.getPrefWidth();
        if (scale > 1f) scale = 1f;
        mTextInfo.setFontScale(scale);
        // getPrefWidth here reflects the new scale, so subtracting half of it centres the scaled
        // text on the stage's x.
        mTextInfo.setPosition(mTextInfosX[mCurrentStage] - mTextInfo.getPrefWidth()/2, mTextInfosY[mCurrentStage]);
    }

    private void refreshStageCounter() {
        // у нас счетчик начинает отображаться с 5го этапа и заканчивается на 13-м
        // в приведении к 8 значению, а не к 17
        mStageCounter.setText((mCurrentStage - 4) + " / 8");
        // Recentred on each call because the text width changes with the digits; y 0 places it at
        // the bottom edge.
        mStageCounter.setPosition(GameUtils.SCREEN_WIDTH_SPEC / 2 - mStageCounter.getPrefWidth() / 2, 0);
    }

    /**
     * Paints back to front: backgrounds, player, stickmen, obstructions and their front parts,
     * then title and overlay panels, the arrow, and the flash last so a fade covers all of it.
     */
    @Override
    public void drawBatch() {
        mFarBackground.draw(mBatch, mCamera);
        mMiddleBackground.draw(mBatch, mCamera);
        mNearBackground.draw(mBatch, mCamera);
        mPlayerBullet.draw(mBatch, mCamera);
        mEmptyStickman.draw(mBatch, mCamera);
        mSwordStickman.draw(mBatch, mCamera);
        mCivilianStickman.draw(mBatch, mCamera);
        mBoxesObstruction.draw(mBatch, mCamera);
        mBoxesObstruction.drawFront(mBatch, mCamera);
        mPaperObstruction.draw(mBatch, mCamera);
        mPaperObstruction.drawFront(mBatch, mCamera);

        mTitleBackground.draw(mBatch);
        mBackgroundSprite.draw(mBatch);
        mArrowSprite.draw(mBatch);
        mFlashSprite.draw(mBatch);
    }

    @Override
    public void hide() {

    }

    /**
     * Back leaves at once, skipping the remaining stages and the achievement unlock in nextStage.
     */
    @Override
    public void onBackPressed() {
        switchScreen();
    }


    /**
     * Shared exit of nextStage and onBackPressed; game speed is restored before the target screen
     * is chosen.
     */
    private void switchScreen(){
        // возвращаем игре стандартную скорость движения
        Settings.GAME_SPEED = Settings.START_GAME_SPEED;
        // если первый запуск и мы не показывали обучение, то сразу переходим на экран загрузки
        if (Settings.FIRST_LAUNCH && !Settings.TUTORIAL_SHOWED){
            // Set before switching so any later exit from the tutorial goes to the menu.
            Settings.TUTORIAL_SHOWED = true;
            mScreenListener.switchScreen(InsaneBulletGame.GameScreen.Loading);
            return;
        }
        mScreenListener.switchScreen(InsaneBulletGame.GameScreen.Menu);
    }

    /**
     * A tap starts the next page turn only once the previous fade has ended; taps during a fade do
     * nothing here but still reach the base class.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // When a fade in ends, onTimerFinish has already set direction 1, so restarting the timer
        // here fades to black.
        if (mFlashTimer.isEnded()) {
            mFlashTimer.set(0, 100f, 100f);
        }
        return super.touchUp(screenX, screenY, pointer, button);
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.Tutorial;
    }

    /**
     * Restores the backgrounds and the player's look, then restarts the tutorial from stage 0.
     */
    @Override
    public void reset() {
        super.reset();

        mFarBackground.reset();
        mMiddleBackground.reset();
        mNearBackground.reset();

        // Clears the player's pierced state and blood before the tutorial shows it.
        mPlayerBullet.setPierced(false);
        mPlayerBullet.cleanOfBlood();

        setupTutorial();
    }

    /**
     * Disposes the player, stickmen and obstructions after the base screen's own resources.
     */
    @Override
    public void dispose() {
        super.dispose();
        mPlayerBullet.dispose();
        mEmptyStickman.dispose();
        mSwordStickman.dispose();
        mCivilianStickman.dispose();
        mBoxesObstruction.dispose();
        mPaperObstruction.dispose();
    }

    /**
     * Alpha above 0.5 means a fade to black just ended: the stage advances while the screen is
     * black and the timer restarts to fade back in. Otherwise a fade in just ended: alpha snaps to
     * 0 and direction becomes 1, with the timer left stopped until touchUp restarts it.
     */
    @Override
    public void onTimerFinish(int timerId) {
        if (timerId == FADE_ID) {
            if (mFlashSprite.getColor().a > 0.5f) {
                mFlashDirection = -1;
                mFlashTimer.set(0, 100f, 100f);
                // Snaps to full black, since the last frame's alpha was set from progress just
                // short of the end.
                mFlashSprite.setAlpha(1f);
                // On the last stage this switches screens instead of advancing.
                nextStage();
                return;
            }else{
                mFlashDirection = 1;
                mFlashSprite.setAlpha(0f);
                return;
            }
        }
    }
}
