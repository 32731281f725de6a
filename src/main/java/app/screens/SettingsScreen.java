/*
 * Builds a settings panel on a scene2d stage with two or three rows. Language buttons on the left
 * and music and sound toggles on the right share the top row. A row of four platform buttons
 * follows, whose clicks call signIn or signOut, showAchievements, showLeaderboard and
 * showSnapshots. A privacy button is added below them only when consent is required. build sizes
 * the panel and records the current language, addToStage creates and places the actors, and show
 * and hide switch every actor's visibility. Clicks write straight into GameSettings and save it,
 * sign-in results arrive through setSignedInState and setSignedOutState, and the okay button hands
 * control back through OkListener.
 */
package app.screens;

import app.assets.Assets;
import app.assets.Localization;
import app.game.GameApp;
import app.screen2.BaseScreen;
import app.screen2.TitledButton;
import settings.GameSettings;
import game.util.GameHelper;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class SettingsScreen extends TitledButton {
    /**
     * Callback run when the okay button is clicked; it must be set through setListener before that
     * click, since the handler calls it without a null check.
     */
    public interface OkListener {
        void onOk();
    }

    /**
     * signedIn mirrors the platform's sign-in state for the label text; loginPending blocks
     * further sign-in clicks after a sign-in request until setSignedInState or reset clears it.
     */
    private boolean signedIn, loginPending;
    /**
     * Language at build time; show and updateLanguageButtons compare against it to decide whether
     * the restart notice is visible.
     */
    private int savedLanguage;
    private ImageButton musicButton, soundButton, signInButton, achievementsButton, leaderboardButton, savedGamesButton;
    private TextButton englishButton, russianButton, okayButton, privacyButton;
    private Label restartLabel, signLabel;

    private OkListener listener;

    public SettingsScreen(BaseScreen screen, Assets assets) {
        super(screen, assets);
    }

    private void updateSignLabel() {
        // The text must be set before positioning, because the centring below uses the label's
        // preferred width for the new text.
        if (signedIn)
            signLabel.setText(assets.format("sign_out"));
        else
            signLabel.setText(assets.format("sign_in"));
        // Centres the label horizontally over the sign-in button and aligns it with the button's
        // bottom edge.
        signLabel.setPosition(signInButton.getX() + signInButton.getWidth() / 2 - signLabel.getPrefWidth() / 2, signInButton.getY());
    }

    private void refreshSignState() {
        // Reads the state from the platform rather than trusting the cached flag, so the label is
        // correct even if sign-in changed while the panel was hidden.
        signedIn = screen.getPlatform().isSignedIn();
        updateSignLabel();
    }

    /**
     * Gap between rows when "count" rows of height buttonSize share fullHeight, with count + 1
     * equal gaps. For fullHeight 100, count 3 and buttonSize 20 the gap is (100 - 60) / 4 = 10.
     */
    private float computeSpacing(float buttonSize, int count, float fullHeight) {
        return (fullHeight - buttonSize * count) / (count + 1);
    }

    // Row height such that "count" rows fill the height together with the gaps between them
    private float computeButtonSize(float rowCount, float fullHeight) {
        // For n = rowCount and H = fullHeight the result is 2H / (3n + 1), which makes every gap
        // half a row. For H = 100 and n = 3, rows are 20 and gaps 10, and 3*20 + 4*10 = 100.
        return fullHeight / (rowCount * 2 + (rowCount + 1)) * 2;
    }

    /**
     * Used by show to restore the highlight without touching the restart notice, since show sets
     * that notice itself.
     */
    private void refreshLanguageButtons() {
        updateLanguageButtons(false);
    }

    private void updateLanguageButtons(boolean checkForRestart) {
        // The selected language is drawn at full alpha and the other at 0.25; values other than 0
        // and 1 leave both colours as they were.
        switch (GameSettings.language) {
            case 0: {
                englishButton.setColor(1, 1, 1, 1);
                russianButton.setColor(1, 1, 1,  0.25f);
            } break;
            case 1: {
                englishButton.setColor(1, 1, 1, 0.25f);
                russianButton.setColor(1, 1, 1,  1);
            } break;
        }
        // Saves on every call, including each time the panel is shown through
        // refreshLanguageButtons.
        GameSettings.save(assets);
        if (checkForRestart) {
            restartLabel.setVisible(savedLanguage != GameSettings.language);
        }
    }

    /**
     * Adds a centred button two thirds of the panel wide and three quarters of a row high, whose
     * click opens the consent form through the screen.
     */
    private void addPrivacyButton(float buttonSize, float buttonSpacing) {
        privacyButton = new TextButton(assets.format("privacy_settings"), skin);
        privacyButton.getLabel().setFontScale(0.35f);
        privacyButton.setSize(getWidth() * 0.66f, buttonSize * 0.75f);
        // The y is one gap and one full row below the menu row, even though the button is only
        // 0.75 of a row high.
        privacyButton.setPosition(getX() + getWidth() / 2 - privacyButton.getWidth() / 2, signInButton.getY() - buttonSpacing - buttonSize);
        stage.addActor(privacyButton);
        privacyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screen.showConsentForm();
            }
        });
    }

    private void addMenuButtons(float buttonSize, float buttonSpacing) {
        // Five equal gaps around four square buttons spread them across the full panel width; for
        // width 500 and buttonSize 80 each gap is (500 - 320) / 5 = 36.
        float spacing = (getWidth() - 4 * buttonSize) / 5;
        TextureRegionDrawable image1 = new TextureRegionDrawable(assets.playGames);
        signInButton = new ImageButton(image1, image1);
        // The menu row sits one row plus one gap below the music row, so musicButton must already
        // exist.
        signInButton.setPosition(getX() + spacing, musicButton.getY() - buttonSize - buttonSpacing);
        signInButton.setSize(buttonSize, buttonSize);
        signInButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // While a sign-in request is pending, clicks are ignored. This handler does not
                // change signLabel; the text changes only when updateSignLabel runs through show,
                // setSignedInState or setSignedOutState.
                if (!loginPending) {
                    if (screen.getPlatform().isSignedIn()) {
                        screen.getPlatform().signOut();
                        signedIn = false;
                        GameSettings.signedIn = false;
                    } else {
                        screen.getPlatform().signIn();
                        // Sign-in completion is not awaited here; loginPending stays set until
                        // setSignedInState or reset clears it.
                        loginPending = true;
                    }
                }
            }
        });
        stage.addActor(signInButton);
        TextureRegionDrawable image2 = new TextureRegionDrawable(assets.playAchievements);
        achievementsButton = new ImageButton(image2, image2);
        achievementsButton.setPosition(signInButton.getX() + buttonSize + spacing, signInButton.getY());
        achievementsButton.setSize(buttonSize, buttonSize);
        achievementsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screen.getPlatform().showAchievements();
            }
        });
        stage.addActor(achievementsButton);
        TextureRegionDrawable image3 = new TextureRegionDrawable(assets.playLeaderboards);
        leaderboardButton = new ImageButton(image3, image3);
        leaderboardButton.setPosition(achievementsButton.getX() + buttonSize + spacing, signInButton.getY());
        leaderboardButton.setSize(buttonSize, buttonSize);
        leaderboardButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screen.getPlatform().showLeaderboard();
            }
        });
        stage.addActor(leaderboardButton);
        TextureRegionDrawable image4 = new TextureRegionDrawable(assets.playSaveGames);
        savedGamesButton = new ImageButton(image4, image4);
        savedGamesButton.setPosition(leaderboardButton.getX() + buttonSize + spacing, signInButton.getY());
        savedGamesButton.setSize(buttonSize, buttonSize);
        savedGamesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screen.getPlatform().showSnapshots();
            }
        });
        stage.addActor(savedGamesButton);
        // Created empty; the sign-in or sign-out text and its final position are applied by
        // updateSignLabel when the panel is shown.
        signLabel = new Label("", skin);
        signLabel.setPosition(signInButton.getX(), signInButton.getY());
        signLabel.setFontScale(0.35f);
        stage.addActor(signLabel);
    }

    /**
     * Places two language buttons in the left half of the top row, with three gaps of 2% of the
     * panel width.
     */
    private void addLanguageButtons(float fullHeight, float buttonSize, float buttonSpacing) {
        float spacing = getWidth() * 0.02f;
        // For a panel width of 1000 the gap is 20 and each button (500 - 60) / 2 = 220 wide, so
        // the English button spans 20 to 240 and the Russian one 260 to 480 from the panel's left
        // edge.
        float buttonWidth = (getWidth() * 0.5f - 3 * spacing) / 2;
        englishButton = new TextButton("English", skin);
        englishButton.getLabel().setFontScale(0.5f);
        englishButton.setSize(buttonWidth, buttonSize);
        // The top row starts one gap below the top of the fullHeight band measured from the
        // panel's bottom.
        englishButton.setPosition(getX() + spacing, getY() + fullHeight - buttonSize - buttonSpacing);
        stage.addActor(englishButton);
        englishButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicking the language already selected does nothing, so settings are not saved
                // again.
                if (GameSettings.language == 0) {
                    return;
                }
                GameSettings.language = 0;
                updateLanguageButtons(true);
            }
        });
        russianButton = new TextButton("Русский", skin);
        russianButton.getLabel().setFontScale(0.35f);
        russianButton.setPosition(englishButton.getX() + englishButton.getWidth() + spacing, englishButton.getY());
        russianButton.setSize(buttonWidth, buttonSize);
        russianButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (GameSettings.language == 1) {
                    return;
                }
                GameSettings.language = 1;
                updateLanguageButtons(true);
            }
        });
        stage.addActor(russianButton);
    }

    private void addSoundButtons(float buttonSize) {
        // Two buttons and three equal gaps fill the right half of the panel; for width 1000 and
        // buttonSize 100 each gap is (500 - 200) / 3 = 100.
        float spacing = (float) (getWidth() * 0.5 - 2 * buttonSize) / 3;
        TextureRegionDrawable image1 = new TextureRegionDrawable(GameSettings.toggles[GameSettings.GAME_MUSIC_ENABLED] ? assets.musicButtonOn : assets.musicButtonOff);
        TextureRegionDrawable image2 = new TextureRegionDrawable(GameSettings.toggles[GameSettings.GAME_MUSIC_ENABLED] ? assets.musicButtonOff : assets.musicButtonOn);
        // The third drawable is the checked image and shows the opposite state, so the icon flips
        // as the button toggles its checked state on each click while the stored setting flips in
        // the listener.
        musicButton = new ImageButton(image1, image1, image2);
        musicButton.setPosition(getX() + getWidth() / 2 + spacing, englishButton.getY());
        musicButton.setSize(buttonSize, buttonSize);
        musicButton.setColor(Color.WHITE);
        musicButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The music toggle also drives playback: turning it on starts the menu track, turning it
                // off stops the player.
                GameSettings.toggles[GameSettings.GAME_MUSIC_ENABLED] = !GameSettings.toggles[GameSettings.GAME_MUSIC_ENABLED];
                GameSettings.save(assets);
                if (GameSettings.toggles[GameSettings.GAME_MUSIC_ENABLED]) {
                    assets.musicPlayer.switchScreen(GameApp.ScreenType.Menu);
                } else {
                    assets.musicPlayer.stopCurrent();
                }
            }
        });
        stage.addActor(musicButton);
        TextureRegionDrawable image3 = new TextureRegionDrawable(GameSettings.toggles[GameSettings.GAME_SOUNDS_ENABLED] ? assets.soundButtonOn : assets.soundButtonOff);
        TextureRegionDrawable image4 = new TextureRegionDrawable(GameSettings.toggles[GameSettings.GAME_SOUNDS_ENABLED] ? assets.soundButtonOff : assets.soundButtonOn);
        soundButton = new ImageButton(image3, image3, image4);
        soundButton.setPosition(musicButton.getX() + musicButton.getWidth() + spacing, musicButton.getY());
        soundButton.setSize(buttonSize, buttonSize);
        soundButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Unlike the music toggle, this only flips and saves the flag and starts or stops
                // nothing.
                GameSettings.toggles[GameSettings.GAME_SOUNDS_ENABLED] = !GameSettings.toggles[GameSettings.GAME_SOUNDS_ENABLED];
                GameSettings.save(assets);
            }
        });
        stage.addActor(soundButton);
    }

    public void setListener(OkListener listener) {
        this.listener = listener;
    }

    /**
     * Clears both sign-in flags without updating signLabel.
     */
    public void reset() {
        signedIn = false;
        loginPending = false;
    }

    /**
     * Also clears loginPending, which re-enables the sign-in button after a request.
     */
    public void setSignedInState() {
        signedIn = true;
        loginPending = false;
        updateSignLabel();
    }

    /**
     * Leaves loginPending as it is; only setSignedInState and reset clear it.
     */
    public void setSignedOutState() {
        signedIn = false;
        updateSignLabel();
    }

    public void onUpdate(float delta) {
        
    }

    @Override
    protected void addToStage() {
        super.addToStage();

        // Whether consent is required at build time decides whether the privacy row exists. That
        // makes two or three rows, which the spacing maths depends on.
        boolean hasPrivacyButton = screen.isConsentRequired();
        int buttonCount = hasPrivacyButton ? 3 : 2;
        // Rows are laid out within 85% of the panel height, counted from the panel's bottom edge.
        float fullHeight = getHeight() * 0.85f;
        float buttonSize = computeButtonSize(buttonCount, fullHeight);
        float spacing = computeSpacing(buttonSize, buttonCount, fullHeight);
        // The calls must stay in this order. Sound buttons take their y from englishButton, menu
        // buttons from musicButton, and the privacy button from signInButton.
        addLanguageButtons(fullHeight, buttonSize, spacing);
        addSoundButtons(buttonSize);
        addMenuButtons(buttonSize, spacing);
        if (hasPrivacyButton) {
            // The privacy button sits one row plus one gap below the menu row.
            addPrivacyButton(buttonSize, spacing);
        }
        okayButton = new TextButton(assets.format("okay"), skin);
        okayButton.getLabel().setFontScale(0.5f);
        okayButton.setSize(getWidth() * 0.33f, getHeight() * 0.15f);
        // The okay button is centred horizontally and hangs just below the panel, its top on the
        // panel's bottom edge.
        okayButton.setPosition(getX() + getWidth() / 2 - okayButton.getWidth() / 2, getY() - okayButton.getHeight());
        stage.addActor(okayButton);
        okayButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                listener.onOk();
            }
        });
        restartLabel = new Label(assets.format("restart"), skin);
        restartLabel.setFontScale(0.35f);
        // Centred on the whole view width rather than the panel, and in the gap between the view's
        // bottom and the okay button.
        restartLabel.setPosition(GameHelper.viewWidth / 2 - restartLabel.getPrefWidth() / 2, okayButton.getY() / 2 - restartLabel.getHeight() / 2);
        restartLabel.setColor(new Color(1.0f, 0.5f, 0.5f, 1.0f));
        stage.addActor(restartLabel);
        // Brings the okay button above the restart label and other actors added before it.
        okayButton.toFront();
    }

    @Override
    public void build() {
        // The panel takes 65% of the view in each dimension, and its title is drawn slightly
        // larger than the current localisation scale.
        setButtonSize(GameHelper.viewWidth * 0.65f, GameHelper.viewHeight * 0.65f);
        setTitle(assets.format("settings"), Localization.currentScale + 0.1f);
        super.build();
        // Recorded only after super.build, so later language clicks are compared against the
        // language in effect when the panel was built.
        savedLanguage = GameSettings.language;
    }

    @Override
    public void hide() {
        super.hide();
        musicButton.setVisible(false);
        soundButton.setVisible(false);
        signInButton.setVisible(false);
        achievementsButton.setVisible(false);
        leaderboardButton.setVisible(false);
        savedGamesButton.setVisible(false);
        signLabel.setVisible(false);
        englishButton.setVisible(false);
        russianButton.setVisible(false);
        // The privacy button exists only if consent was required when the stage was built.
        if (privacyButton != null)
            privacyButton.setVisible(false);
        restartLabel.setVisible(false);
        okayButton.setVisible(false);
    }

    @Override
    public void show() {
        // refreshLanguageButtons runs first to set the highlight colours; the restart notice is
        // then shown only if the language changed since build.
        super.show();
        refreshLanguageButtons();
        musicButton.setVisible(true);
        soundButton.setVisible(true);
        signInButton.setVisible(true);
        achievementsButton.setVisible(true);
        leaderboardButton.setVisible(true);
        savedGamesButton.setVisible(true);
        signLabel.setVisible(true);
        englishButton.setVisible(true);
        russianButton.setVisible(true);
        // The privacy button is shown only while consent is still required, even if it was created.
        if (screen.isConsentRequired() && privacyButton != null)
            privacyButton.setVisible(true);
        restartLabel.setVisible(savedLanguage != GameSettings.language);
        okayButton.setVisible(true);
        // Run last so the sign label picks up the platform's current state each time the panel
        // opens.
        refreshSignState();
    }
}
