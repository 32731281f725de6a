/*
 * Builds the settings dialog from three rows of buttons, with an okay button below and a restart
 * notice under that. The rows are two language buttons, music and sound toggles, and four
 * game-services buttons. Clicks write directly to the static Settings fields and persist them with
 * Settings.save, while game-services actions go to the screen's function requester. show refreshes
 * the language highlight, makes every actor visible and re-reads the sign-in state; hide makes
 * them invisible again. Sign-in results come back through signInSuccess, signInFailed and
 * signOutCompleted, which update the pending and signed-in flags and the status label.
 */
package by.garteto.insanebullet.screen.dialog;

import by.garteto.insanebullet.data.Settings;
import by.garteto.insanebullet.screen.base.BaseScreen;
import by.garteto.insanebullet.screen.base.Dialog;
import by.garteto.insanebullet.util.GameUtils;
import by.garteto.insanebullet.util.resources.GameAssets;
import by.garteto.insanebullet.util.resources.Localization;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class SettingsDialog extends Dialog
{
    public interface Listener
    {
        void okay();
    }

    /**
     * Language index captured at the end of build; the restart label is shown only while
     * Settings.CURRENT_LANGUAGE differs from it.
     */
    private int mOldLanguage;

    // sound
    private ImageButton mMusicButton;
    private ImageButton mSoundButton;

    // play services
    private ImageButton mPlayButton;
    private ImageButton mAchievementsButton;
    private ImageButton mLeaderboardButton;
    private ImageButton mSaveGamesButton;
    private Label mSignStatusText;

    // language
    private ImageButton mEngButton;
    private ImageButton mRusButton;
    private Label mRestartLabel;

    /**
     * Last known sign-in state, re-read from the function requester in show and set by the sign-in
     * callbacks; it picks the label text in changeSignInLabel.
     */
    private boolean mIsSignedIn;
    /**
     * True from the moment a sign-in intent is started until signInSuccess or signInFailed clears
     * it; while set, taps on the play button are ignored, so a second sign-in cannot be started.
     */
    private boolean mIsSigningIn;
    private TextButton mOkay;

    /**
     * Receives the okay tap; it is set through addSettingsListener and not null-checked on click,
     * so it must be set before the dialog can be used.
     */
    private Listener mListener;

    public SettingsDialog(final BaseScreen baseScreen, final GameAssets gameAssets)
    {
        super(baseScreen, gameAssets);
    }

    @Override
    public void build()
    {
        setSize(GameUtils.SCREEN_WIDTH_SPEC * 0.65f, GameUtils.SCREEN_HEIGHT_SPEC * 0.65f);

        setTitleText(mGameAssets.localize("settings"), Localization.LANGUAGE_SCALE + 0.1f);

        super.build();

        // Because the snapshot is taken in build rather than show, the restart notice compares
        // against the language the dialog was built with, across every later show of this
        // instance.
        mOldLanguage = Settings.CURRENT_LANGUAGE;
    }

    @Override
    protected void addActors()
    {
        super.addActors();
        // All three rows are laid out inside the lower 85% of the dialog height, measured up from
        // getY().
        float areaTop = getDialogHeight() * 0.85f;

        // countSize(3, h) returns h/10*2, so each button is 0.2 of areaTop; for example areaTop
        // 850 gives 170.
        float firstLineButtonSize = countSize(3, areaTop);

        // Language buttons are 1.5 times wider than the others, so their row gets its own gap;
        // each row's gap is computed from its own item count and width.
        float languageButtonWidth = firstLineButtonSize * 1.5f;
        float firstLineHorizontalPadding = countPadding(firstLineButtonSize, 2, getDialogWidth());
        float languageHorizontalPadding = countPadding(languageButtonWidth, 2, getDialogWidth());
        float secondLineHorizontalPadding = countPadding(firstLineButtonSize, 4, getDialogWidth());
        // With the same inputs this gives (850 - 3*170)/4 = 85, one tenth of areaTop, so the three
        // rows and four gaps fill areaTop exactly.
        float verticalPadding = countPadding(firstLineButtonSize, 3, areaTop);

        // english language
        TextureRegionDrawable engUp = new TextureRegionDrawable(mGameAssets.langEng);
        mEngButton = new ImageButton(engUp, engUp);
        // Top row: one gap below areaTop, with the button's bottom edge one button height lower.
        mEngButton.setPosition(getX() + languageHorizontalPadding, getY() + areaTop - verticalPadding - firstLineButtonSize);
        mEngButton.setSize(languageButtonWidth, firstLineButtonSize);
        mEngButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // A click on the language already selected returns early, so nothing is saved and
                // the restart label is left as it is.
                if (Settings.CURRENT_LANGUAGE == 0)
                {
                    return;
                }
                Settings.CURRENT_LANGUAGE = 0;

                refreshLanguages(true);
            }
        });
        mStage.addActor(mEngButton);

        // russian language
        TextureRegionDrawable rusUp = new TextureRegionDrawable(mGameAssets.langRus);
        mRusButton = new ImageButton(rusUp, rusUp);
        mRusButton.setPosition(mEngButton.getX() + mEngButton.getWidth() + languageHorizontalPadding, mEngButton.getY());
        mRusButton.setSize(languageButtonWidth, firstLineButtonSize);
        mRusButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // Same as the English handler, with index 1.
                if (Settings.CURRENT_LANGUAGE == 1)
                {
                    return;
                }
                Settings.CURRENT_LANGUAGE = 1;

                refreshLanguages(true);
            }
        });
        mStage.addActor(mRusButton);

        // music
        TextureRegionDrawable musicON = new TextureRegionDrawable(Settings.SOUNDS_ENABLED[1]
                ? mGameAssets.musicOn : mGameAssets.musicOff);
        // The up drawable shows the state at build time and the checked drawable shows the
        // opposite. ImageButton toggles its checked state on each click, so the image flips in
        // step with the flag.
        TextureRegionDrawable musicOFF = new TextureRegionDrawable(Settings.SOUNDS_ENABLED[1]
                ? mGameAssets.musicOff : mGameAssets.musicOn);
        mMusicButton = new ImageButton(musicON, musicON, musicOFF);
        mMusicButton.setPosition(getX() + firstLineHorizontalPadding, mEngButton.getY() - verticalPadding
                - firstLineButtonSize);
        mMusicButton.setSize(firstLineButtonSize, firstLineButtonSize);
        mMusicButton.setColor(Color.WHITE);
        mMusicButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                Settings.SOUNDS_ENABLED[1] = !Settings.SOUNDS_ENABLED[1]; // инверсия

                // The new value is persisted before the music is started or stopped.
                Settings.save(mGameAssets);

                if (Settings.SOUNDS_ENABLED[1])
                {
                    mGameAssets.music.play();
                }
                else
                {
                    mGameAssets.music.stop();
                }
            }
        });
        mStage.addActor(mMusicButton);

        // sounds
        TextureRegionDrawable soundON = new TextureRegionDrawable(Settings.SOUNDS_ENABLED[2]
                ? mGameAssets.soundOn : mGameAssets.soundOff);
        TextureRegionDrawable soundOFF = new TextureRegionDrawable(Settings.SOUNDS_ENABLED[2]
                ? mGameAssets.soundOff : mGameAssets.soundOn);
        mSoundButton = new ImageButton(soundON, soundON, soundOFF);
        mSoundButton.setPosition(mMusicButton.getX() + mMusicButton.getWidth() + firstLineHorizontalPadding, mMusicButton.getY());
        mSoundButton.setSize(firstLineButtonSize, firstLineButtonSize);
        mSoundButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                Settings.SOUNDS_ENABLED[2] = !Settings.SOUNDS_ENABLED[2]; // инверсия

                // Only saves; unlike the music toggle, nothing is played or stopped here.
                Settings.save(mGameAssets);
            }
        });
        mStage.addActor(mSoundButton);

        // play services

        // sign in/out
        TextureRegionDrawable playGamesUp = new TextureRegionDrawable(mGameAssets.playGames);
        mPlayButton = new ImageButton(playGamesUp, playGamesUp);
        mPlayButton.setPosition(getX() + secondLineHorizontalPadding, mMusicButton.getY()
                - verticalPadding - firstLineButtonSize);
        mPlayButton.setSize(firstLineButtonSize, firstLineButtonSize);
        mPlayButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                if (!mIsSigningIn)
                {
                    // The branch follows the requester's live state rather than mIsSignedIn.
                    if (mBaseScreen.getFunctionRequester().isSignedIn())
                    {
                        // Sign-out clears both flags at once; the label is updated later by
                        // signOutCompleted.
                        mBaseScreen.getFunctionRequester().signOut();
                        mIsSignedIn = false;
                        Settings.IS_SIGNED_IN = false;
                    }
                    else
                    {
                        // The outcome is reported through signInSuccess or signInFailed, and both
                        // clear mIsSigningIn so the button responds again.
                        mBaseScreen.getFunctionRequester().startSignInIntent();
                        mIsSigningIn = true;
                    }
                }
            }
        });
        mStage.addActor(mPlayButton);

        // achievements
        TextureRegionDrawable playAchievementsUp = new TextureRegionDrawable(mGameAssets.playAchievements);
        mAchievementsButton = new ImageButton(playAchievementsUp, playAchievementsUp);
        // Each later button in the third row starts one button width plus one gap to the right of
        // the previous one.
        mAchievementsButton.setPosition(mPlayButton.getX() + firstLineButtonSize + secondLineHorizontalPadding, mPlayButton.getY());
        mAchievementsButton.setSize(firstLineButtonSize, firstLineButtonSize);
        mAchievementsButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                mBaseScreen.getFunctionRequester().showAchievements();
            }
        });
        mStage.addActor(mAchievementsButton);

        // leaderboard
        TextureRegionDrawable playLeaderboardsUp = new TextureRegionDrawable(mGameAssets.playLeaderboards);
        mLeaderboardButton = new ImageButton(playLeaderboardsUp, playLeaderboardsUp);
        mLeaderboardButton.setPosition(mAchievementsButton.getX() + firstLineButtonSize + secondLineHorizontalPadding, mPlayButton.getY());
        mLeaderboardButton.setSize(firstLineButtonSize, firstLineButtonSize);
        mLeaderboardButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                mBaseScreen.getFunctionRequester().showLeaderboards();
            }
        });
        mStage.addActor(mLeaderboardButton);

        // save games
        TextureRegionDrawable playSaveGamesUp = new TextureRegionDrawable(mGameAssets.playSaveGames);
        mSaveGamesButton = new ImageButton(playSaveGamesUp, playSaveGamesUp);
        mSaveGamesButton.setPosition(mLeaderboardButton.getX() + firstLineButtonSize + secondLineHorizontalPadding, mPlayButton.getY());
        mSaveGamesButton.setSize(firstLineButtonSize, firstLineButtonSize);
        mSaveGamesButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                mBaseScreen.getFunctionRequester().showSaveGames();
            }
        });
        mStage.addActor(mSaveGamesButton);

        mSignStatusText = new Label("", mSkin);
        // Provisional position only; changeSignInLabel re-centres it over the play button once its
        // text is set.
        mSignStatusText.setPosition(mPlayButton.getX(), mPlayButton.getY());
        mSignStatusText.setFontScale(0.35f);
        mStage.addActor(mSignStatusText);

        mOkay = new TextButton(mGameAssets.localize("okay"), mSkin);
        mOkay.getLabel().setFontScale(0.5f);
        mOkay.setSize(getDialogWidth() * 0.33f, getDialogHeight() * 0.15f);
        // Centred horizontally on the dialog and placed just below its bottom edge, outside the
        // dialog area.
        mOkay.setPosition(getX() + getDialogWidth() / 2 - mOkay.getWidth() / 2, getY() - mOkay.getHeight());
        mStage.addActor(mOkay);
        mOkay.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                mListener.okay();
            }
        });

        mRestartLabel = new Label(mGameAssets.localize("restart"), mSkin);
        mRestartLabel.setFontScale(0.35f);
        // Centred on the full screen width, not on the dialog, and centred in the gap between the
        // screen's bottom and the Okay button.
        mRestartLabel.setPosition(GameUtils.SCREEN_WIDTH_SPEC / 2 - mRestartLabel.getPrefWidth() / 2, mOkay.getY() / 2 - mRestartLabel.getHeight() / 2);
        mRestartLabel.setColor(new Color(1, 0.5f, 0.5f, 1));
        mStage.addActor(mRestartLabel);

        // Moved to the top of the stage's draw order, so actors added after it, such as the
        // restart label, draw beneath it and cannot take its touches where they overlap.
        mOkay.toFront();
    }

    @Override
    public void show()
    {
        super.show();

        // refresh re-applies the language highlight and saves without touching the restart label,
        // since its visibility is set directly a few lines below.
        refresh();

        mMusicButton.setVisible(true);
        mSoundButton.setVisible(true);

        mPlayButton.setVisible(true);
        mAchievementsButton.setVisible(true);
        mLeaderboardButton.setVisible(true);
        mSaveGamesButton.setVisible(true);
        mSignStatusText.setVisible(true);

        mEngButton.setVisible(true);
        mRusButton.setVisible(true);
        mRestartLabel.setVisible(mOldLanguage != Settings.CURRENT_LANGUAGE);

        mOkay.setVisible(true);

        // Sign-in state is re-read on every show, so the label reflects changes made while the
        // dialog was hidden.
        checkSignIn();
    }

    private void checkSignIn()
    {
        mIsSignedIn = mBaseScreen.getFunctionRequester().isSignedIn();

        changeSignInLabel();
    }

    private void refresh()
    {
        refreshLanguages(false);
    }

    private void changeSignInLabel()
    {
        if (mIsSignedIn)
        {
            mSignStatusText.setText(mGameAssets.localize("sign_out"));
        }
        else
        {
            mSignStatusText.setText(mGameAssets.localize("sign_in"));
        }

        // Centring has to follow setText, because getPrefWidth depends on the new text; the label
        // sits on the play button's bottom edge.
        mSignStatusText.setPosition(mPlayButton.getX() + mPlayButton.getWidth() / 2 - mSignStatusText.getPrefWidth() / 2,
                mPlayButton.getY());
    }

    // highlights the selected language button and saves the setting
    private void refreshLanguages(boolean willRefreshRestartLabel)
    {
        // The selected language is drawn fully opaque and the other at 25% alpha; any value other
        // than 0 or 1 leaves both colours unchanged.
        switch (Settings.CURRENT_LANGUAGE)
        {
            case 0:
            {
                mEngButton.setColor(1, 1, 1, 1);
                mRusButton.setColor(1, 1, 1, 0.25f);
                break;
            }
            case 1:
            {
                mEngButton.setColor(1, 1, 1, 0.25f);
                mRusButton.setColor(1, 1, 1, 1);
                break;
            }
        }

        // Saves on every call, including the one from show, even when nothing changed.
        Settings.save(mGameAssets);

        // Only the click handlers pass true; show passes false because it sets the label itself.
        if (willRefreshRestartLabel)
        {
            mRestartLabel.setVisible(mOldLanguage != Settings.CURRENT_LANGUAGE);
        }
    }

    @Override
    public void hide()
    {
        super.hide();
        mMusicButton.setVisible(false);
        mSoundButton.setVisible(false);

        // play services
        mPlayButton.setVisible(false);
        mAchievementsButton.setVisible(false);
        mLeaderboardButton.setVisible(false);
        mSaveGamesButton.setVisible(false);
        mSignStatusText.setVisible(false);

        mEngButton.setVisible(false);
        mRusButton.setVisible(false);
        mRestartLabel.setVisible(false);

        mOkay.setVisible(false);
    }

    @Override
    public void update(float delta)
    {

    }

    /**
     * Spreads itemCount items evenly with equal gaps at both ends and between them. For example
     * size 170, count 2 and width 1000 give (1000-340)/3 = 220. The result is negative when the
     * items are wider than the area.
     */
    private float countPadding(float itemSize, int itemCount, float areaSize)
    {
        return ((areaSize - (itemSize * itemCount)) / (itemCount + 1));
    }

    /**
     * Counts each item as two units and each of the itemCount+1 gaps as one unit, then returns two
     * units; for 3 items that is areaSize/10*2.
     */
    private float countSize(float itemCount, float areaSize)
    {
        float size = areaSize / (itemCount * 2 + (itemCount + 1));
        return size * 2;
    }

    public void addSettingsListener(Listener listener)
    {
        mListener = listener;
    }

    @Override
    public void signInSuccess()
    {
        mIsSignedIn = true;
        // Clearing the pending flag lets the play button start a sign-out or new sign-in again;
        // the label switches to the sign_out text.
        mIsSigningIn = false;
        changeSignInLabel();
    }

    @Override
    public void signInFailed()
    {
        // The label is left unchanged, so it keeps the text it showed before the attempt.
        mIsSignedIn = false;
        mIsSigningIn = false;
    }

    @Override
    public void signOutCompleted()
    {
        // mIsSigningIn is not touched here; the sign-out path never sets it.
        mIsSignedIn = false;
        changeSignInLabel();
    }
}
