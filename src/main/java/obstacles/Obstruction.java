/*
 * Base type for the scrolling obstacles, a body with optional child visuals and an optional
 * sprite. The constructor calls configure, createParts and createSprite in that order. Each update
 * moves the body, its parts and the sprite left by the global speed. reset() moves everything back
 * to the start position so the same object can be used again.
 */
package obstacles;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.List;

import app.assets.Assets;

import game.util.GameHelper;

public abstract class Obstruction extends body.BodyPart implements Pool.Poolable {
    /**
     * Created before the template calls in the constructor, so createParts() can add to it.
     */
    protected List<visuals.Visual> parts;
    protected Kind kind;
    protected Assets assets;
    /**
     * Stays null for subclasses that create no sprite, so every use below checks it first.
     */
    protected Sprite sprite;

    public Obstruction(Assets assets) {
        this.assets = assets;
        this.parts = new ArrayList<>();

        // The order matters: subclasses read the size set in configure() when they build parts and
        // sprites. Subclass fields that have initializers are not yet set during these calls.
        configure();
        createParts();
        createSprite();
    }

    public abstract void createParts();
    public abstract void createSprite();
    public abstract void configure();
    public abstract void onSpawn();

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // The alpha goes to 0 rather than the sprite being removed, so it keeps its position and
        // tint.
        if (sprite != null)
            sprite.setAlpha(visible ? 1 : 0);
    }

    @Override
    public void update(float delta) {
        // A gone obstruction moves neither itself, its parts nor its sprite.
        if (isGone())
            return;

        // Update self and parts
        super.update(delta);
        for (visuals.Visual part : parts) {
            part.update(delta);
            // Each part moves by speed times delta. For example, at speed 200 and delta 0.05 it
            // moves 10 units left per update.
            part.setPosition(part.getX() - settings.GameSettings.speed * delta, part.getY());
        }

        if (sprite != null)
            sprite.setPosition(getX(), getY());
        // Move self
        setPosition(getX() - settings.GameSettings.speed * delta, getY());
    }

    public void draw(SpriteBatch batch, Camera camera) {
        // Only the sprite is drawn here; render() draws the body and its parts.
        if (sprite != null)
            sprite.draw(batch);
    }

    public List getParts() {
        return parts;
    }

    protected void placeAtStart() {
        // Subclasses can override this. The default x is 1.5 view widths, further right than the
        // 1.25 used in configure().
        setPosition(GameHelper.viewWidth * 1.5f, -(GameHelper.nextRandom(20) + 10));
    }

    @Override
    public void reset() {
        super.reset();
        placeAtStart();
        for (visuals.Visual part : parts) {
            part.reset();
            // Each part is snapped to the body's own x and y, not to the offset it was given in
            // createParts().
            part.setPosition(getX(), getY());
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        for (visuals.Visual part : parts)
            part.dispose();
        // After this the list is empty, so later updates, resets and renders have no parts to act
        // on.
        parts.clear();
    }

    public void render(SpriteBatch batch, Camera camera) {
        super.draw(batch, camera);

        for (visuals.Visual part : parts) {
            part.draw(batch, camera);
        }
    }

    /**
     * Any must stay the first constant: ObstructionManager picks random kinds by skipping index 0.
     */
    public enum Kind { Any, Boxes, PaperShop, TrafficLight }
}
