/*
 * Abstract base for a UI layer that shares a screen's stage, skin and assets. It holds only plain
 * state (size, visibility, an index and a button callback), set through its setters, and leaves it
 * to subclasses to turn that state into actors. An overlay starts visible, while width, height and
 * index stay zero until they are set.
 */
package app.screen2;

import app.assets.Assets;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public abstract class Overlay {
    protected Stage stage;
    protected Skin skin;
    protected Assets assets;
    /**
     * Receives button actions; null until setCallback is called.
     */
    protected ButtonListener callback;
    protected float width;
    protected float height;
    protected boolean visible;
    protected int index;

    public Overlay(Assets assets, Stage stage, Skin skin) {
        this.assets = assets;
        this.stage = stage;
        this.skin = skin;
        visible = true;
    }

    public float getHeight() {
        return height;
    }

    public int getIndex() {
        return index;
    }

    public float getWidth() {
        return width;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setIndex(final int index) {
        this.index = index;
    }

    public void setCallback(final ButtonListener callback) {
        this.callback = callback;
    }

    public void setSize(final float width, final float height) {
        this.width = width;
        this.height = height;
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }

}
