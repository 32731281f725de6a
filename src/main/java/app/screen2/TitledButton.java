/*
 * Abstract wrapper that pairs an image button with a label title, added as two separate actors to
 * the screen's stage. The constructor creates the button; callers may then set size, title and
 * anchor, and build fills in whichever was skipped, tints the button, adds both actors and leaves
 * them hidden until show. Because the two are separate actors, moves go through translate, which
 * shifts both by the same amount.
 */
package app.screen2;

import app.assets.Assets;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import game.util.GameHelper;

public abstract class TitledButton {
    protected BaseScreen screen;
    protected Stage stage;
    protected Skin skin;
    protected Assets assets;

    protected Anchor anchor;

    private ImageButton button;
    private Label title;
    private boolean sized;

    public TitledButton(BaseScreen screen, Assets assets) {
        this.screen = screen;
        stage = screen.stage;
        skin = screen.skin;
        this.assets = assets;
        createButton();
    }

    /**
     * Finds the target lower-left corner for the anchor and moves both actors by the difference;
     * for example, in an 800 by 480 view a 400 by 240 button lands at (200, 120).
     */
    private void applyAnchor() {
        final float bx = button.getX();
        final float by = button.getY();
        float dx = 0f, dy = 0f;
        switch (anchor) {
            case CENTER_CENTER:
                dx = GameHelper.viewWidth / 2f - button.getWidth() / 2f;
                dy = GameHelper.viewHeight / 2f - button.getHeight() / 2f;
                break;
        }
        translate(dx - bx, dy - by);
    }

    protected void addToStage() {
        stage.addActor(button);
        stage.addActor(title);
    }

    public void build() {
        // Size is settled first because setTitle places the label from the button's current size.
        if (!sized) {
            button.setSize(GameHelper.viewWidth * 0.5f, GameHelper.viewHeight * 0.5f);
        }
        if (title == null) {
            setTitle("Title", 0.65f);
        }
        // The anchor is applied only when none was set, so a caller that sets one gets no
        // positioning from build.
        if (anchor == null) {
            setAnchor(Anchor.CENTER_CENTER);
            applyAnchor();
        }
        button.setColor(.5f, .5f, .5f, .9f);
        addToStage();
        hide();
    }

    public float getHeight() {
        return button.getHeight();
    }

    public float getWidth() {
        return button.getWidth();
    }

    /**
     * Distance from the label's bottom to the button's top, which is 0.85 of the label height as
     * placed by setTitle; it stays so while only translate moves them.
     */
    public float getTitleOffset() {
        return button.getY() + button.getHeight() - title.getY();
    }

    public float getTitleY() {
        return title.getY();
    }

    public float getX() {
        return button.getX();
    }

    public float getY() {
        return button.getY();
    }

    public void hide() {
        button.setVisible(false);
        title.setVisible(false);
    }

    public boolean isVisible() {
        return button.isVisible();
    }

    public void setAnchor(Anchor anchor) {
        this.anchor = anchor;
    }

    /**
     * Moving both actors by one offset keeps the label's placement over the button.
     */
    public void translate(float dx, float dy) {
        button.setPosition(button.getX() + dx,button.getY() + dy);
        title.setPosition(title.getX() + dx, title.getY() + dy);
    }

    /**
     * Marks the size as chosen, so build does not replace it with half the view.
     */
    public void setButtonSize(final float w, final float h) {
        button.setSize(w, h);
        sized = true;
    }

    /**
     * Reuses the existing label, centres it across the button and puts its bottom 0.85 label
     * heights below the button's top; for example, a button at y 0 with height 240 and a label 40
     * high gives y = 240 - 34 = 206.
     */
    public void setTitle(final String title, final float scale) {
        if (this.title == null)
            this.title = new Label(title, skin);
        else
            this.title.setText(title);
        this.title.setFontScale(1f);
        this.title.setFontScale(scale);
        this.title.setPosition(button.getX() + button.getWidth() / 2f - this.title.getPrefWidth() / 2f,
                button.getY() + button.getHeight() - this.title.getHeight() * 0.85f);
    }

    public void createButton() {
        // A copy of the skin's style, so the skin's own style keeps its pressed image.
        button = new ImageButton(new ImageButton.ImageButtonStyle(skin.get(ImageButton.ImageButtonStyle.class)));
        // The pressed image is the same as the normal one, so pressing shows no visual change.
        button.getStyle().down = button.getStyle().up;
    }

    /**
     * The title is null until setTitle or build has run, so this must come after one of them.
     */
    public void show() {
        button.setVisible(true);
        title.setVisible(true);
    }

    public enum Anchor {
        CENTER_CENTER
    }

}
