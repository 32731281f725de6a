/*
 * Yes/no prompt asking whether the player likes the game. addToStage lays out two equal buttons
 * under the title and wires each to the LikeListener's onAnswer with true or false. setListener
 * must be called before a button is clicked, and addToStage must have run before show or hide,
 * which toggle the buttons.
 */
package dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.assets.Assets;
import app.assets.Localization;
import app.screen2.BaseScreen;
import app.screen2.TitledButton;

public class LikeGameDialog extends TitledButton {

    private LikeListener listener;
    private TextButton yesButton, noButton;

    public LikeGameDialog(BaseScreen screen, Assets assets) {
        super(screen, assets);
    }

    @Override
    protected void addToStage() {
        super.addToStage();

        // 75 covers a 25 margin on each side plus a 25 gap, split across two buttons; for a width
        // of 400 each button is 162.5 wide, yes starts at x+25, no at x+212.5 and ends at x+375.
        float width = (getWidth() - 75) / 2;
        float height = getHeight() * 0.2f;

        yesButton = new TextButton(assets.format("yes"), skin);
        yesButton.getLabel().setFontScale(0.35f);
        yesButton.setSize(width, height);
        yesButton.setPosition(getX() + 25, getY() + 40);
        stage.addActor(yesButton);
        yesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                listener.onAnswer(true);
            }
        });

        noButton = new TextButton(assets.format("no"), skin);
        noButton.getLabel().setFontScale(0.35f);
        noButton.setSize(width, height);
        noButton.setPosition(yesButton.getX() + yesButton.getWidth() + 25, yesButton.getY());
        stage.addActor(noButton);
        noButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                listener.onAnswer(false);
            }
        });
    }

    @Override
    public void build() {
        super.build();

        // Title scale is half the localization scale plus 0.1, so 0.6 when currentScale is 1.
        setTitle(assets.format("do_you_like_the_game"), 0.5f * Localization.currentScale + 0.1f);
    }

    public void setListener(LikeListener listener) {
        this.listener = listener;
    }

    @Override
    public void hide() {
        super.hide();

        yesButton.setVisible(false);
        noButton.setVisible(false);
    }

    @Override
    public void show() {
        super.show();

        yesButton.setVisible(true);
        noButton.setVisible(true);
    }

    public interface LikeListener {
        void onAnswer(boolean liked);
    }
}
