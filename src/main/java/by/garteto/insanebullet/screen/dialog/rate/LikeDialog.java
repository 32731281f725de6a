/*
 * Builds a yes/no dialog asking whether the player likes the game, on top of the shared Dialog
 * base, which supplies the stage, skin, assets and dialog size. addActors lays out two equal
 * buttons side by side and wires each click to the one registered Listener with true or false.
 * build sets the localized title, and show and hide toggle the buttons after the base class has
 * acted. A listener has to be set through addLikeListener before any click, because both click
 * handlers call it without a check.
 */
package by.garteto.insanebullet.screen.dialog.rate;

import by.garteto.insanebullet.screen.base.BaseScreen;
import by.garteto.insanebullet.screen.base.Dialog;
import by.garteto.insanebullet.util.resources.GameAssets;
import by.garteto.insanebullet.util.resources.Localization;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class LikeDialog extends Dialog {

    public interface Listener {

        void likeTheGame(boolean like);
    }

    private TextButton mPositiveButton;
    private TextButton mNegativeButton;

    private Listener mListener;

    public LikeDialog(
            BaseScreen parentScreen,
            GameAssets gameAssets) {
        super(parentScreen, gameAssets);
    }

    @Override
    protected void addActors() {
        super.addActors();

        // Two halves of what is left after 75 units of spacing (25 left margin, 25 gap, 25 right
        // margin); a 400-wide dialog gives buttons (400 - 75) * 0.5 = 162.5 wide.
        float buttonWidth = (getDialogWidth() - 75f) * 0.5f;
        float buttonHeight = getDialogHeight() * 0.2f;

        mPositiveButton = new TextButton(mGameAssets.localize("yes"), mSkin);
        mPositiveButton.getLabel().setFontScale(0.35f);
        mPositiveButton.setSize(buttonWidth, buttonHeight);
        mPositiveButton.setPosition(getX() + 25f, getY() + 40f);
        mStage.addActor(mPositiveButton);
        mPositiveButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                mListener.likeTheGame(true);
            }
        });

        mNegativeButton = new TextButton(mGameAssets.localize("no"), mSkin);
        mNegativeButton.getLabel().setFontScale(0.35f);
        mNegativeButton.setSize(buttonWidth, buttonHeight);
        // Starts 25 units right of the first button on the same baseline, so 25 + 162.5 + 25 +
        // 162.5 leaves the last 25 units as the right margin.
        mNegativeButton.setPosition(mPositiveButton.getX() + mPositiveButton.getWidth() + 25f,
                mPositiveButton.getY());
        mStage.addActor(mNegativeButton);
        mNegativeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                mListener.likeTheGame(false);
            }
        });
    }

    @Override
    public void build() {
        super.build();

        // The title font follows the language scale, so a LANGUAGE_SCALE of 1 gives 0.5 * 1 + 0.1
        // = 0.6.
        setTitleText(mGameAssets.localize("do_you_like_the_game"), 0.5f * Localization.LANGUAGE_SCALE + 0.1f);
    }

    @Override
    public void update(float delta) {

    }

    @Override
    public void show() {
        // The buttons exist only after addActors has run, so show and hide depend on it.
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
     * Replaces any earlier listener, so only the last one registered receives the answer.
     */
    public void addLikeListener(Listener listener) {
        mListener = listener;
    }
}
