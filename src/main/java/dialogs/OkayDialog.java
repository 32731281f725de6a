/*
 * One-button acknowledgement dialog titled with the thanks text. addToStage centres an okay button
 * under the title and routes its click to the OkayListener's onOk. setListener has to come before
 * a click, and show or hide only after addToStage has created the button.
 */
package dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.assets.Assets;
import app.assets.Localization;
import app.screen2.BaseScreen;
import app.screen2.TitledButton;

public class OkayDialog extends TitledButton {

    private OkayListener listener;
    private TextButton okayButton;

    public OkayDialog(BaseScreen screen, Assets assets) {
        super(screen, assets);
    }

    @Override
    protected void addToStage() {
        super.addToStage();

        final float buttonWidth = getWidth() * 0.33f;
        final float buttonHeight = getHeight() * 0.2f;

        okayButton = new TextButton(assets.format("okay"), skin);
        okayButton.getLabel().setFontScale(0.35f);
        okayButton.setSize(buttonWidth, buttonHeight);
        // Centred horizontally: for a 300-wide dialog the button is 99 wide and starts at
        // x+150-49.5, that is x+100.5, 25 above the bottom edge.
        okayButton.setPosition(getX() + (getWidth() * 0.5f) - (buttonWidth * 0.5f), getY() + 25);
        stage.addActor(okayButton);
        okayButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                listener.onOk();
            }
        });
    }

    @Override
    public void build() {
        super.build();

        // The title uses the full localization scale plus 0.1, larger than the yes/no dialogs'
        // half scale.
        setTitle(assets.format("thanks"), Localization.currentScale + 0.1f);
    }

    @Override
    public void hide() {
        super.hide();

        okayButton.setVisible(false);
    }

    @Override
    public void show() {
        super.show();

        okayButton.setVisible(true);
    }

    public void setListener(OkayListener listener) {
        this.listener = listener;
    }

    public interface OkayListener {
        void onOk();
    }
}
