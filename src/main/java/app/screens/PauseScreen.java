/*
 * Shows a pause panel with resume and exit buttons stacked under the title, and forwards their
 * clicks to a PauseListener. Its show and hide add only the toggling of the two buttons to the
 * base class behaviour.
 */
package app.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.assets.Assets;
import app.assets.Localization;
import app.screen2.BaseScreen;
import app.screen2.TitledButton;

public class PauseScreen extends TitledButton {

    private TextButton resumeButton;
    private TextButton exitButton;

    private PauseListener pauseListener;

    public PauseScreen(BaseScreen parentScreen, Assets assets) {
        super(parentScreen, assets);
    }

    @Override
    protected void addToStage() {
        super.addToStage();

        int buttonCount = 1;

        final float buttonSpace = 12f;
        // Example: for a panel height of 400 and a title offset of 60 with one button, the height
        // is (400 - 80 - 12 - 60) / 2 = 124.
        final float buttonHeight = (getHeight() - (buttonCount * 2f) * 40f - (buttonCount * buttonSpace) - getTitleOffset()) / (2f * buttonCount);
        float buttonWidth = getWidth() * 0.75f;

        resumeButton = new TextButton(assets.format("resume"), skin);
        resumeButton.getLabel().setFontScale(0.35f);
        resumeButton.setSize(buttonWidth, buttonHeight);
        // The button is centred horizontally with its top 40 below the title.
        resumeButton.setPosition(getX() + getWidth() / 2f - buttonWidth / 2f, getTitleY() - 40f - resumeButton.getHeight());
        stage.addActor(resumeButton);
        resumeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pauseListener.onResume();
            }
        });

        exitButton = new TextButton(assets.format("exit"), skin);
        exitButton.getLabel().setFontScale(0.35f);
        exitButton.setSize(buttonWidth, buttonHeight);
        // Exit sits directly below resume, left-aligned with it and separated from it by
        // buttonSpace.
        exitButton.setPosition(resumeButton.getX(), resumeButton.getY() - buttonSpace - buttonHeight);
        stage.addActor(exitButton);
        exitButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pauseListener.onExit();
            }
        });
    }

    /**
     * Must be set before either button is clicked, since the handlers call it without a null
     * check.
     */
    public void setPauseListener(PauseListener pauseListener) {
        this.pauseListener = pauseListener;
    }

    @Override
    public void build() {
        super.build();

        setTitle(assets.format("pause"), Localization.currentScale + 0.1f);
    }

    public void onUpdate(float delta) {

    }

    @Override
    public void hide() {
        super.hide();

        resumeButton.setVisible(false);
        exitButton.setVisible(false);
    }

    @Override
    public void show() {
        super.show();

        resumeButton.setVisible(true);
        exitButton.setVisible(true);
    }

    /**
     * Receives the pause panel's clicks; each button calls exactly one of these methods.
     */
    public interface PauseListener {
        void onResume();

        void onExit();
    }
}
