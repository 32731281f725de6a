/*
 * Shows a thank-you dialog with one centered "okay" button on the shared Dialog base. addActors
 * builds the button and forwards its click to the registered Listener, build sets a larger
 * localized title, and show and hide toggle the button together with the base dialog.
 * addThanksListener must be called before the button is clicked, because the click handler calls
 * the listener without a check.
 */
package by.garteto.insanebullet.screen.dialog.rate;

import by.garteto.insanebullet.screen.base.BaseScreen;
import by.garteto.insanebullet.screen.base.Dialog;
import by.garteto.insanebullet.util.resources.GameAssets;
import by.garteto.insanebullet.util.resources.Localization;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ThanksDialog extends Dialog {

    public interface Listener {

        void okay();
    }

    private TextButton mPositiveButton;

    private Listener mListener;

    public ThanksDialog(
            BaseScreen parentScreen,
            GameAssets gameAssets) {
        super(parentScreen, gameAssets);
    }

    @Override
    protected void addActors() {
        super.addActors();

        // A third of the dialog width, so a 300-wide dialog gets a 99-wide button.
        float buttonWidth = getDialogWidth() * 0.33f;
        float buttonHeight = getDialogHeight() * 0.2f;

        mPositiveButton = new TextButton(mGameAssets.localize("okay"), mSkin);
        mPositiveButton.getLabel().setFontScale(0.35f);
        mPositiveButton.setSize(buttonWidth, buttonHeight);
        // Centers the button: the dialog's midpoint minus half the button width, so a 300-wide
        // dialog puts a 99-wide button at getX() + 150 - 49.5 = getX() + 100.5, 25 units above the
        // dialog bottom.
        mPositiveButton.setPosition(getX() + (getDialogWidth() * 0.5f) - buttonWidth * 0.5f, getY() + 25f);
        mStage.addActor(mPositiveButton);
        mPositiveButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                mListener.okay();
            }
        });
    }

    @Override
    public void build() {
        super.build();

        // Uses the full language scale rather than half of it, so a scale of 1 gives 1.1 and the
        // title is larger than in the like and rate dialogs.
        setTitleText(mGameAssets.localize("thanks"), Localization.LANGUAGE_SCALE + 0.1f);
    }

    @Override
    public void update(float delta) {

    }

    @Override
    public void show() {
        super.show();

        mPositiveButton.setVisible(true);
    }

    @Override
    public void hide() {
        super.hide();

        mPositiveButton.setVisible(false);
    }

    /**
     * Keeps only the most recent listener.
     */
    public void addThanksListener(Listener listener) {
        mListener = listener;
    }
}
