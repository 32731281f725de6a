/*
 * Defines a stack of boxes that re-rolls its look each time it spawns. When built, it picks a tint
 * palette, a random size and a tint, then places itself to the right of the view. Each later spawn
 * repeats the size and tint choice. It adds no parts and no separate sprite.
 */
package obstacles;

import com.badlogic.gdx.graphics.Color;

import app.assets.Assets;

import game.util.GameHelper;

public class BoxesObstruction extends Obstruction {
    /**
     * Filled in configure(), which the base constructor calls. The field has no initializer, so
     * the array set during that call is not overwritten when this subclass's own initialization
     * runs.
     */
    private Color[] colors;

    public enum Size { BoxesBig, BoxesSmall }

    public BoxesObstruction(Assets assets) {
        super(assets);
    }

    @Override
    public void createParts() {}

    @Override
    public void createSprite() {}

    @Override
    public void configure() {
        // This must be assigned before randomizeSprite() below, because that method indexes into
        // this array.
        colors = new Color[]{
                new Color(.77f, .65f, .29f, 1f),
                Color.BROWN, Color.GRAY
        };

        randomizeSprite();
        // The start x is a quarter view width past the right edge. The y is a small negative value
        // built from nextRandom(20) plus 10.
        setPosition(GameHelper.viewWidth * 1.25f, -(GameHelper.nextRandom(20) + 10));
        getVisual().setBadge(visuals.Badge.Boxes);
        getVisual().setEffect(visuals.Visual.Effect.Sparkles);
        kind = Kind.Boxes;
    }

    // Picks a random box size and tint
    private void randomizeSprite() {
        // Both Size constants can be picked, and nextRandom's result is used as an index into
        // values().
        Size size = Size.values()[GameHelper.nextRandom(Size.values().length)];

        switch (size) {
            case BoxesBig:
                float height = .7f * GameHelper.viewHeight;
                // Width is 300/500 of the height, which is 0.6 of it. With viewHeight 1000 the
                // height is 700 and the width is 420.
                setSize(height / 500f * 300f, height);
                setRegion(assets.boxes1);
                break;
            case BoxesSmall:
                height = .4f * GameHelper.viewHeight;
                // The small size is a square 0.4 of the view height on each side, for example 400
                // by 400 when viewHeight is 1000.
                setSize(height, height);
                setRegion(assets.boxes2);
                break;
        }

        sprite = getSprite();
        // Here the sprite field takes the object returned by getSprite(), so draw() and
        // setVisible() in the base class act on it, and it gets one of the three palette tints.
        sprite.setColor(colors[GameHelper.nextRandom(colors.length)]);
    }

    @Override
    public void onSpawn() {
        // A new size, region and tint are chosen at every spawn, so the same pooled object looks
        // different each time.
        randomizeSprite();
    }
}
