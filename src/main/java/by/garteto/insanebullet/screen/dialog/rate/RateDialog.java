/*
 * Shows a dialog asking the player to rate the game, with an "of course" button and a "no" button
 * built on the shared Dialog base. addActors creates and positions both buttons and routes their
 * clicks to the one registered Listener as true or false. build adds the localized title, and show
 * and hide extend the base visibility handling to the two buttons. The listener must be set
 * through addRateListener before a button can be clicked, since the handlers call it directly.
 */
package by.garteto.insanebullet.screen.dialog.rate;

import by.garteto.insanebullet.screen.base.BaseScreen;
import by.garteto.insanebullet.screen.base.Dialog;
import by.garteto.insanebullet.util.resources.GameAssets;
import by.garteto.insanebullet.util.resources.Localization;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class RateDialog extends Dialog {

    public interface Listener {

        void rateTheGame(boolean rate);
    }

    private TextButton mPositiveButton;
    private TextButton mNegativeButton;

    private Listener mListener;

    public RateDialog(
            BaseScreen parentScreen,
            GameAssets gameAssets) {
        super(parentScreen, gameAssets);
    }

    @Override
    protected void addActors() {
        super.addActors();

        // The dialog width minus three 25-unit spaces, split in two; for a 600-wide dialog each
        // button is (600 - 75) * 0.5 = 262.5 wide and a fifth of the dialog height tall.
        float buttonWidth = (getDialogWidth() - 75f) * 0.5f;
        float buttonHeight = getDialogHeight() * 0.2f;

        mPositiveButton = new TextButton(mGameAssets.localize("of_course"), mSkin);
        mPositiveButton.getLabel().setFontScale(0.35f);
        mPositiveButton.setSize(buttonWidth, buttonHeight);
        mPositiveButton.setPosition(getX() + 25f, getY() + 40f);
        mStage.addActor(mPositiveButton);
        mPositiveButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                mListener.rateTheGame(true);
            }
        });

        mNegativeButton = new TextButton(mGameAssets.localize("no"), mSkin);
        mNegativeButton.getLabel().setFontScale(0.35f);
        mNegativeButton.setSize(buttonWidth, buttonHeight);
        // Sits one button width plus a 25-unit gap to the right, on the same row as the first
        // button.
        mNegativeButton.setPosition(mPositiveButton.getX() + mPositiveButton.getWidth() + 25f,
                mPositiveButton.getY());
        mStage.addActor(mNegativeButton);
        mNegativeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                mListener.rateTheGame(false);
            }
        });
    }

    @Override
    public void build() {
        super.build();

        // The same title sizing as the like dialog: a LANGUAGE_SCALE of 2 gives 0.5 * 2 + 0.1 =
        // 1.1.
        setTitleText(mGameAssets.localize("rate_me"), 0.5f * Localization.LANGUAGE_SCALE + 0.1f);
    }

    @Override
    public void update(float delta) {

    }

    @Override
    public void show() {
        // Relies on addActors having created both buttons.
        super.show();

        mPositiveButton.setVisible(true);
        mNegativeButton.setVisible(true);
    }

    @Override
    public void hide() {
        super.hide();

        mPositiveButton.setVisible(false);
        mNegativeButton.setVisible(false);
    }

    /**
     * Holds a single listener; a second call overwrites the first.
     */
    public void addRateListener(Listener listener) {
        mListener = listener;
    }
}
