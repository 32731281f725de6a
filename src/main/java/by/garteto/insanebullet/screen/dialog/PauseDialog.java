/*
 * Builds the pause menu: a Resume button above an Exit button, both centred under the dialog
 * title. Each click goes straight to the one PauseDialogListener, so addListener must be called
 * before the first click. show and hide call the base dialog first and then set both buttons'
 * visibility to match.
 */
package by.garteto.insanebullet.screen.dialog;

import by.garteto.insanebullet.screen.base.BaseScreen;
import by.garteto.insanebullet.screen.base.Dialog;
import by.garteto.insanebullet.util.resources.GameAssets;
import by.garteto.insanebullet.util.resources.Localization;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class PauseDialog extends Dialog {

    private TextButton mResume, mExit;
    public PauseDialog(BaseScreen baseScreen, GameAssets gameAssets) {
        super(baseScreen, gameAssets);
    }

    @Override
    public void build() {
        super.build();

        setTitleText(mGameAssets.localize("pause"), Localization.LANGUAGE_SCALE + 0.1f);
    }

    @Override
    protected void addActors() {
        super.addActors();

        // spaceY is the vertical gap between the two buttons, and the exit button's position below
        // uses it too.
        float spaceY = 25f;
        // The two buttons share the height left after an 80 margin, the gap and the title. For
        // example, with a dialog height of 400 and a title height of 60, each button is (400 - 80
        // - 25 - 60) / 2 = 117.5 high.
        float buttonHeight = (getDialogHeight() - 80f
                - spaceY - getTitleHeight()) / 2;
        float buttonWidth = getDialogWidth() * 0.75f;

        mResume = new TextButton(mGameAssets.localize("resume"), mSkin);
        mResume.getLabel().setFontScale(0.35f);
        mResume.setSize(buttonWidth, buttonHeight);
        // The left edge is placed so the button is centred across the dialog width, and the top
        // edge sits 40 below the title's y.
        mResume.setPosition(getX() + getDialogWidth() / 2 - buttonWidth / 2,
                getTitleY() - 40f - buttonHeight);
        mStage.addActor(mResume);
        mResume.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                mListener.resumeClick();
            }
        });

        mExit = new TextButton(mGameAssets.localize("exit"), mSkin);
        mExit.getLabel().setFontScale(0.35f);
        mExit.setSize(buttonWidth, buttonHeight);
        // The exit button reuses Resume's x and goes one gap plus one button height lower, so the
        // pair stays aligned if Resume moves.
        mExit.setPosition(mResume.getX(), mResume.getY() - spaceY - buttonHeight);
        mStage.addActor(mExit);
        mExit.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                mListener.exitClick();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        mResume.setVisible(true);
        mExit.setVisible(true);
    }

    @Override
    public void update(float dt) {
        if(!isShowing()) return;
    }

    @Override
    public void hide() {
        super.hide();
        mResume.setVisible(false);
        mExit.setVisible(false);
    }

    /**
     * Only one listener is held, so each addListener call replaces the previous one.
     */
    private PauseDialogListener mListener;

    public void addListener(PauseDialogListener listener) {
        mListener = listener;
    }

    public interface PauseDialogListener {
        void resumeClick();
        void exitClick();
    }
}
