/*
 * Asks the player to rate the game, with an of-course and a no button placed side by side below
 * the title; each click calls the RateListener's onRate with true or false. A listener must be set
 * before a click, and show or hide relies on addToStage having built the buttons.
 */
package dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.assets.Assets;
import app.assets.Localization;
import app.screen2.BaseScreen;
import app.screen2.TitledButton;

public class RateDialog extends TitledButton {

    private RateListener listener;
    private TextButton yesButton, noButton;

    public RateDialog(BaseScreen screen, Assets assets) {
        super(screen, assets);
    }

    @Override
    protected void addToStage() {
        super.addToStage();

        // Subtracting 75 leaves room for 25 on the left, 25 between and 25 on the right; a
        // 300-wide dialog gives buttons 112.5 wide at x+25 and x+162.5, each 20 percent of the
        // dialog's height.
        float width = (getWidth() - 75) / 2;
        float height = getHeight() * 0.2f;

        yesButton = new TextButton(assets.format("of_course"), skin);
        yesButton.getLabel().setFontScale(0.35f);
        yesButton.setSize(width, height);
        yesButton.setPosition(getX() + 25, getY() + 40);
        stage.addActor(yesButton);
        yesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                listener.onRate(true);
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
                listener.onRate(false);
            }
        });
    }

    @Override
    public void build() {
        super.build();

        setTitle(assets.format("rate_me"), 0.5f * Localization.currentScale + 0.1f);
    }

    public void setListener(RateListener listener) {
        this.listener = listener;
    }

    @Override
    public void hide() {
        super.hide();

        // The buttons are stage actors of their own, so they are hidden and shown here in step
        // with the dialog.
        yesButton.setVisible(false);
        noButton.setVisible(false);
    }

    @Override
    public void show() {
        super.show();

        yesButton.setVisible(true);
        noButton.setVisible(true);
    }

    public interface RateListener {
        void onRate(boolean rate);
    }
}
