/*
 * Defines a fixed-size traffic light hanging from the top of the view. It overrides the start
 * placement so that every reset puts it back at the top, and it takes its sprite only when it
 * spawns.
 */
package obstacles;

import app.assets.Assets;

import game.util.GameHelper;

public class TrafficLightObstruction extends Obstruction {
    public TrafficLightObstruction(Assets assets) {
        super(assets);
    }

    @Override
    public void createParts() {}

    @Override
    public void createSprite() {}

    @Override
    public void configure() {
        setSize(78f, 130f);
        setRegion(assets.trafficLight);
        // Top-anchored, with 95% of its 130 height inside the view, so y is viewHeight minus 123.5
        // and 6.5 units stick out above.
        setPosition(GameHelper.viewWidth * 1.25f, GameHelper.viewHeight - getHeight() * .95f);
        getVisual().setBadge(visuals.Badge.TrafficLight);
        getVisual().setEffect(visuals.Visual.Effect.Sparkles);
        kind = Kind.TrafficLight;
    }

    @Override
    protected void placeAtStart() {
        // This matches configure(), replacing the base default of 1.5 view widths and a random y
        // below 0.
        setPosition(GameHelper.viewWidth * 1.25f, GameHelper.viewHeight - getHeight() * .95f);
    }

    @Override
    public void onSpawn() {
        // createSprite() is empty, so the sprite stays null until the first spawn, and draw() and
        // setVisible() skip it until then.
        sprite = getSprite();
    }
}
