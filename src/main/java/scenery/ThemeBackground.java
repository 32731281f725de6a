/*
 * Background variant that keeps the inherited spawning, scrolling and spacing and swaps only the
 * atlas regions used for buildings and clouds. The base class calls these overrides from its spawn
 * paths, choosing the method by panel depth. Each one fills a pooled object and gives it the same
 * size as the base version, so the spawn position arithmetic behaves identically.
 */
package scenery;

import com.badlogic.gdx.graphics.g2d.Sprite;

import app.assets.Assets;
import game.util.GameHelper;
import body.BodyPart;

/**
 * Background panel using the themed building and cloud textures.
 */
public class ThemeBackground extends Background {

    /**
     * Creates a new background.
     *
     * @param depth The depth of this panel
     */
    public ThemeBackground(Assets atlas, Depth depth) {
        // The base constructor only builds the overlay and depth settings; these overrides first
        // run when update spawns an item or reset spawns a cloud.
        super(atlas, depth);
    }

    @Override
    protected BodyPart createFarItem() {
        BodyPart part = this.itemPool.obtain();

        HomeType type = HomeType.values()[GameHelper.nextRandom(HomeType.values().length)];

        switch (type) {
            case Home6:
                part.setRegion(atlas.homeBackground);
                part.setSize(240f, 480f);
                break;

            case Home5:
                part.setRegion(atlas.destroyedHome5);
                part.setSize(240f, 415f);
                break;

            case Home3:
                part.setRegion(atlas.destroyedHome3);
                part.setSize(240f, 295f);
                break;
        }

        return part;
    }

    @Override
    protected BodyPart createMiddleItem() {
        BodyPart part = this.itemPool.obtain();

        BalconyType type = BalconyType.values()[GameHelper.nextRandom(BalconyType.values().length)];

        switch (type) {
            case HomeBalcony:
                part.setRegion(this.atlas.destroyedHomeBalcon);
                part.setSize(250f, 400f);
                break;
        }

        return part;
    }

    @Override
    protected BodyPart createNearItem() {
        BodyPart part = this.itemPool.obtain();

        BuildingType type = BuildingType.values()[GameHelper.nextRandom(BuildingType.values().length)];

        switch (type) {
            // Create blank item.
            case Empty:
                // Empty is still 250 wide but only 1 tall and marked gone, so it keeps a slot in
                // the row and adds spacing.
                part.setRegion(atlas.destroyedShop);
                part.setSize(250f, 1f);
                part.setGone(true);
                break;

            case Shop:
                part.setRegion(atlas.destroyedShop);
                part.setSize(384f, 250f);
                part.setGone(false);
                break;

            case House:
                part.setRegion(atlas.destroyedHouse);
                part.setSize(250f, 300f);
                part.setGone(false);
                break;
        }

        return part;
    }

    @Override
    protected void spawnCloud(float spawnX, float spawnY) {
        Sprite sprite = this.cloudPool.obtain();

        sprite.setRegion(atlas.cloudDark);
        sprite.setSize(128f, 64f);
        sprite.setAlpha((90f + GameHelper.nextRandom(10)) / 100f);
        // Subtracting the height puts the cloud's top edge at spawnY, so reset's spawnY of up to
        // viewHeight keeps the 64-unit cloud on screen.
        sprite.setPosition(spawnX, spawnY - sprite.getHeight());

        this.clouds.add(sprite);
    }
}
