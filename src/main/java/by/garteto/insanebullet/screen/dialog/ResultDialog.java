/*
 * Runs the crash-result screen as a timed reveal that update drives. show saves the best score and
 * resets the timers. The crash cause appears after the first timer ends, then the points label,
 * which counts up one point each time the point timer ends until it reaches the amount from
 * setPointsAmount. showLastUi then shows the revive and okay buttons, the new-record badge and an
 * ad request, and touch jumps straight to that end state. Reviving is a two-step flow: the first
 * revive click asks the listener for a video ad, onVideoAdReward or onVideoAdError settles the
 * result, and after a reward the next click calls revive.
 */
package by.garteto.insanebullet.screen.dialog;

import by.garteto.insanebullet.data.Settings;
import by.garteto.insanebullet.object.base.GameObject;
import by.garteto.insanebullet.screen.base.BaseScreen;
import by.garteto.insanebullet.screen.base.Dialog;
import by.garteto.insanebullet.util.components.Timer;
import by.garteto.insanebullet.util.container.ValueContainer;
import by.garteto.insanebullet.util.resources.GameAssets;
import by.garteto.insanebullet.util.resources.Localization;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ResultDialog extends Dialog {

    private Label mCrashDescription;
    private Label mPointsLabel;
    private Container<Label> mNewRecordWrapper;
    private Timer mPointTimer;
    private Timer mCrashCauseTimer;
    /**
     * Delays revive clicks after the final buttons appear; showLastUi starts it and
     * updatePointsLabel ticks it.
     */
    private Timer mReviveButtonActiveTimer;
    /**
     * mCurrentPoints is the value shown during the count-up, and mPointsAmount is the target.
     */
    private int mCurrentPoints;
    /**
     * This holds the best score read before saveResults may overwrite it, so the new-record check
     * compares against the old record.
     */
    private float mPreviousBestPoints;
    private int mPointsAmount;
    private TextButton mReviveButton, mOkay;

    private boolean mIsCanRevive;
    private boolean mIsVideoAdWatched;
    private boolean mIsLoadingVideoAd;
    public ResultDialog(BaseScreen baseScreen, GameAssets gameAssets) {
        super(baseScreen, gameAssets);
    }

    @Override
    public void build() {
        super.build();

        setTitleText(mGameAssets.localize("crashed"), Localization.LANGUAGE_SCALE + 0.1f);

        mCrashCauseTimer = new Timer();
        mPointTimer = new Timer();
        mReviveButtonActiveTimer = new Timer();
    }

    @Override
    protected void addActors() {
        super.addActors();

        mCrashDescription = new Label("", mSkin);
        mCrashDescription.setFontScale(Localization.LANGUAGE_SCALE * 0.65f);
        mCrashDescription.setColor(new Color(1f, 0.5f, 0.5f, 1f));
        mCrashDescription.setPosition(getX() + getDialogWidth() / 2 - mCrashDescription.getPrefWidth() / 2,
                getY() + getDialogHeight() * 0.6f - mCrashDescription.getHeight());
        mStage.addActor(mCrashDescription);
        mCrashDescription.setVisible(false);

        mPointsLabel = new Label("", mSkin);
        mPointsLabel.setFontScale(1.5f);
        mPointsLabel.setPosition(getX() + getDialogWidth() / 2 - mPointsLabel.getPrefWidth() / 2,
                getY() + getDialogHeight() * 0.2f - mPointsLabel.getPrefHeight());
        mStage.addActor(mPointsLabel);
        mPointsLabel.setVisible(false);


        Label newRecordLabel = new Label(mGameAssets.localize("best"), mSkin);
        newRecordLabel.setFontScale(0.2625f);
        newRecordLabel.setColor(Color.GOLD);

        mNewRecordWrapper = new Container<>(newRecordLabel);
        // Transform must be on for the container's rotation to render, and setting the origin to
        // the label's centre makes the -24 rotation turn around the middle.
        mNewRecordWrapper.setTransform(true);
        mNewRecordWrapper.setSize(newRecordLabel.getPrefWidth(), newRecordLabel.getPrefHeight());
        mNewRecordWrapper.setOrigin(newRecordLabel.getPrefWidth()*0.5f, newRecordLabel.getPrefHeight()*0.5f);
        mStage.addActor(mNewRecordWrapper);
        mNewRecordWrapper.setVisible(false);
        mNewRecordWrapper.addAction(Actions.rotateTo(-24f));


        mReviveButton = new TextButton(mGameAssets.localize("revive"), mSkin);
        mReviveButton.getLabel().setFontScale(0.63f * 0.5f);
        mReviveButton.setSize(getDialogWidth() * 0.6f, getDialogHeight() * 0.15f);
        mReviveButton.setPosition(getX() + getDialogWidth() - mReviveButton.getWidth(),
                getY() - mReviveButton.getHeight());
        mStage.addActor(mReviveButton);
        mReviveButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicks are ignored until the 200 delay from showLastUi has run out.
                if(!mReviveButtonActiveTimer.isEnded()) return;
                // A pending reward is used up here, so one watched ad gives exactly one revive.
                if(mIsCanRevive) {
                    mIsCanRevive = false;
                    mListener.revive();
                    mIsLoadingVideoAd = false;
                    return;
                }
                // This stops a second ad request while one is loading, or after this round's ad
                // was already watched.
                if(mIsLoadingVideoAd || mIsVideoAdWatched) {
                    return;
                }
                mListener.showVideoAd();
                mIsLoadingVideoAd = true;
                mReviveButton.setText(mGameAssets.localize("loading"));
            }
        });

        mOkay = new TextButton(mGameAssets.localize("okay"), mSkin);
        mOkay.getLabel().setFontScale(0.5f);
        mOkay.setSize(getDialogWidth() * 0.33f, getDialogHeight() * 0.15f);
        mOkay.setPosition(getX(), getY() - mOkay.getHeight());
        mStage.addActor(mOkay);
        mOkay.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // When no revive is pending, the watched flag is cleared so the next crash offers
                // the ad again. An unused reward keeps mIsCanRevive true, so the next show labels
                // the button as ready.
                if(!mIsCanRevive) mIsVideoAdWatched = false;
                mListener.okay();
            }
        });
    }

    public void setCrashCause(GameObject.Type meetCollisionWith) {
        String text = getCrashCauseText(meetCollisionWith);
        mCrashDescription.setText(text);

        // The text is measured at the base scale first. If it plus a 12 margin is wider than the
        // dialog, the scale is reduced in proportion. For example, a width of 300 and a preferred
        // width of 388 give a coefficient of 300 / 400 = 0.75.
        float scale = 0.65f * Localization.LANGUAGE_SCALE;
        mCrashDescription.setFontScale(scale);
        if (mCrashDescription.getPrefWidth() + 12 > getDialogWidth()) {
            float coeff = getDialogWidth() / (mCrashDescription.getPrefWidth() + 12);
            mCrashDescription.setFontScale(scale*coeff);
        } else {
            mCrashDescription.setFontScale(scale);
        }
        // The label is re-centred after the scale change because its preferred width depends on
        // the scale.
        mCrashDescription.setPosition(getX() + getDialogWidth() / 2 - mCrashDescription.getPrefWidth() / 2,
                getY() + getDialogHeight() * 0.65f - mCrashDescription.getHeight());
    }
    /**
     * This resets the count-up to start from 0 and centres the label at 30% of the dialog height.
     */
    public void setPointsAmount(int points) {
        mPointsAmount = points;
        mCurrentPoints = 0;
        mPointsLabel.setText(0);
        mPointsLabel.setPosition(getX() + getDialogWidth() / 2 - mPointsLabel.getPrefWidth() / 2,
                getY() + getDialogHeight() * 0.3f);
    }
    private String getCrashCauseText(GameObject.Type type) {
        switch (type) {
            case Sword:
                return mGameAssets.localize("by_enemy_sword");
            case Helmet:
                return mGameAssets.localize("by_enemy_helmet");
            case Pistol:
                return mGameAssets.localize("by_enemy_pistol");
            case Shotgun:
                return mGameAssets.localize("by_enemy_shotgun");
            case Fastgun:
                return mGameAssets.localize("by_enemy_fastgun");
            case Shuriken:
                return mGameAssets.localize("by_enemy_shuriken");
            case Shield:
                return mGameAssets.localize("by_enemy_shield");
            case MachineGun:
                return mGameAssets.localize("by_enemy_machine_gun");
            case Engine:
                return mGameAssets.localize("by_car_engine");
            case CarBody:
                return mGameAssets.localize("by_car_body");
            case Wall:
                return mGameAssets.localize("by_office_wall");
            case NewsPaperStandWall:
                return mGameAssets.localize("by_newspaper_stand_wall");
            case Boxes:
                return mGameAssets.localize("by_boxes");
            case TrafficLight:
                return mGameAssets.localize("by_traffic_light");
            case Ground:
                return mGameAssets.localize("by_the_ground");
            case Sky:
                return mGameAssets.localize("by_the_sky");
            // Any type not listed gives empty text, which leaves the crash description blank.
            default:
                return "";
        }
    }
    @Override
    public void show() {
        super.show();

        // Saving runs on every show, before the final UI is hidden for the new reveal.
        saveResults();

        mNewRecordWrapper.setVisible(false);
        mReviveButton.setVisible(false);
        mOkay.setVisible(false);
        // The revive text shows whether an earlier reward is still unused.
        if(mIsCanRevive) {
            mReviveButton.setText(mGameAssets.localize("ready"));
        } else {
            mReviveButton.setText(mGameAssets.localize("revive"));
        }
        mIsLoadingVideoAd = false;

        // This restarts the reveal: a 500 wait before the crash cause appears and a 10 step for
        // each counted point.
        mCrashCauseTimer.set(0, 500, 500);
        mPointTimer.set(0, 10, 10);
    }

    private void saveResults() {
        ValueContainer container = mGameAssets.payableContainer;
        int currentPoints = (int) container.getBalance(ValueContainer.Type.Points);
        int bestPoints = (int) container.getBalance(ValueContainer.Type.BestPoints);
        mPreviousBestPoints = bestPoints;

        // save points
        if(currentPoints > bestPoints) {
            container.setBalance(ValueContainer.Type.BestPoints, currentPoints);
        }
        // save to cloud
        mBaseScreen.getFunctionRequester().saveToCloud(
                (int) mGameAssets.payableContainer.getBalance(ValueContainer.Type.BestPoints),
                (int) mGameAssets.statisticsContainer.getBalance(ValueContainer.Type.PlaysStat),
                (int) mGameAssets.statisticsContainer.getBalance(ValueContainer.Type.KillsStat)
        );
    }

    @Override
    public void update(float dt) {
        if(!isShowing()) return;
        updateCrashDescription(dt);
        updatePointsLabel(dt);
    }

    private void updateCrashDescription(float dt) {
        // Once the points label or okay button is visible, this stage is over and only the
        // count-up or final state matters.
        if(mOkay.isVisible() || mPointsLabel.isVisible()) return;
        if(!mCrashCauseTimer.isEnded()) {
            mCrashCauseTimer.update(dt);
            return;
        }

        // When the timer first ends, the description appears and the timer restarts for a second
        // 500. When it ends again, the points label appears and the count-up starts.
        if(!mCrashDescription.isVisible()) {
            mCrashDescription.setVisible(true);
            mCrashCauseTimer.set(0, 500, 500);
        } else {
            if(!mPointsLabel.isVisible()) mPointsLabel.setVisible(true);
        }
    }

    private void updatePointsLabel(float dt) {
        // The revive-click delay ticks every frame, even after the count-up is finished.
        if(!mReviveButtonActiveTimer.isEnded()) mReviveButtonActiveTimer.update(dt);
        // The okay button is only made visible in showLastUi, so this return makes showLastUi run
        // once per reveal.
        if(mOkay.isVisible()) return;
        if(!mPointsLabel.isVisible()) return;

        if(mCurrentPoints != mPointsAmount) {
            if(!mPointTimer.isEnded()) {
                mPointTimer.update(dt);
                return;
            }

            // One point is added each time the step timer ends, and the label is re-centred
            // because its width grows with more digits.
            mCurrentPoints++;
            mPointsLabel.setText(mCurrentPoints);
            mPointsLabel.setPosition(getX() + getDialogWidth() / 2 - mPointsLabel.getPrefWidth() / 2,
                    mPointsLabel.getY());
            mPointTimer.set(0, 10, 10);

            // The counting sound plays again only once the previous play has stopped, so
            // overlapping plays do not pile up.
            if(Settings.SOUNDS_ENABLED[2] && !mGameAssets.resultPointsSound.isPlaying())
                mGameAssets.resultPointsSound.play();

            // The pistol shot fires when two points remain; with a target of 5, it plays right
            // after the count reaches 3.
            if(mCurrentPoints + 2 == mPointsAmount && Settings.SOUNDS_ENABLED[2])
                mGameAssets.shotPistolSound.play();
        } else {
            showLastUi();
        }
    }

    private void enableNewRecordLabel() {
        // The badge appears only when this round beats the record read in saveResults.
        if(mPointsAmount > mPreviousBestPoints) {
            if(Settings.SOUNDS_ENABLED[2]) mGameAssets.bulletCrackSound.play();
            // The badge sits at 85% of the points text's width and above its baseline, overlapping
            // the right end of the number.
            mNewRecordWrapper.setPosition(
                    mPointsLabel.getX() + mPointsLabel.getPrefWidth() * 0.85f,
                    mPointsLabel.getY() + mNewRecordWrapper.getPrefHeight() + 12
            );
            mNewRecordWrapper.setVisible(true);
        }
    }

    @Override
    public void hide() {
        super.hide();
        mReviveButton.setVisible(false);
        mOkay.setVisible(false);
        // Hiding the description and points label returns the reveal to its first stage for the
        // next show.
        mCrashDescription.setVisible(false);
        mPointsLabel.setVisible(false);
        mNewRecordWrapper.setVisible(false);
    }

    private ResultDialogListener mListener;

    public void addListener(ResultDialogListener listener) {
        mListener = listener;
    }

    public interface ResultDialogListener {
        void revive();
        void okay();
        void showVideoAd();
        void showAd();
    }

    public void touch() {
        // A touch after the final UI is up does nothing; before that, it skips the remaining
        // reveal and count-up.
        if(mOkay.isVisible()) return;

        if(Settings.SOUNDS_ENABLED[2]) mGameAssets.shotPistolSound.play();
        mCrashDescription.setVisible(true);
        mPointsLabel.setVisible(true);
        mPointsLabel.setText(mPointsAmount);
        mPointsLabel.setPosition(getX() + getDialogWidth() / 2 - mPointsLabel.getPrefWidth() / 2,
                mPointsLabel.getY());
        showLastUi();
    }

    /**
     * This starts the 200 delay on revive clicks, stops the counting sound and asks the listener
     * to show an ad.
     */
    private void showLastUi() {
        mReviveButtonActiveTimer.set(0, 200, 200);
        mGameAssets.resultPointsSound.stop();
        enableNewRecordLabel();
        // The revive button is offered when this round's ad is not yet watched, or when a reward
        // is still unused.
        mReviveButton.setVisible(!mIsVideoAdWatched || mIsCanRevive);
        mOkay.setVisible(true);
        mListener.showAd();
    }

    /**
     * A reward turns the next revive click into an actual revive and blocks further ad requests.
     */
    public void onVideoAdReward() {
        mIsLoadingVideoAd = false;
        mReviveButton.setText(mGameAssets.localize("ready"));
        mIsCanRevive = true;
        mIsVideoAdWatched = true;
    }

    /**
     * A failed ad resets everything, so the next revive click can request an ad again.
     */
    public void onVideoAdError() {
        mIsLoadingVideoAd = false;
        mReviveButton.setText(mGameAssets.localize("revive"));
        mIsCanRevive = false;
        mIsVideoAdWatched = false;
    }
}
