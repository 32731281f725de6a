package app.menu;

import app.assets.Assets;
import app.screen2.Overlay;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * A mode choice on the menu: title, icon and best score on a checkable button. A click asks the
 * callback (with the mode index); the button ends up selected only when the callback agrees.
 */
public class ModeToggle extends Overlay {
    private Button button;
    private Label titleLabel;
    private Label scoreLabel;
    private TextureRegion icon;
    private float x, y;
    private int bestScore;
    private boolean selected;

    public ModeToggle(Assets assets, Stage stage, Skin skin) {
        super(assets, stage, skin);
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getY() {
        return y;
    }

    public void setTitle(String title) {
        titleLabel = new Label(title, skin);
        titleLabel.setFontScale(0.4f);
    }

    public void setIcon(TextureRegion icon) {
        this.icon = icon;
    }

    public void setBestScore(int bestScore) {
        this.bestScore = bestScore;
        if (scoreLabel != null) scoreLabel.setText(getBestScoreText());
    }

    public String getBestScoreText() {
        return String.valueOf(bestScore);
    }

    /**
     * setPosition, setSize, setTitle and setIcon come first.
     */
    public void build() {
        button = new Button(skin);
        button.setBounds(x, y, width, height);
        scoreLabel = new Label(getBestScoreText(), skin);
        scoreLabel.setFontScale(0.4f);
        button.add(new Image(icon)).size(height * 0.4f);
        button.add(scoreLabel).padLeft(6f).row();
        button.add(titleLabel).colspan(2);
        button.setChecked(selected);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The button has already flipped its own check; the callback's answer decides.
                setSelected(callback != null && callback.onClick(index, button) || selected);
            }
        });
        stage.addActor(button);
    }

    public void select() {
        setSelected(true);
    }

    public void deselect() {
        setSelected(false);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        if (button != null) button.setChecked(selected);
    }
}
