package scenery;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Pool;

import app.assets.Assets;
import settings.GameSettings;
import game.util.GameHelper;
import body.BodyPart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Generic background panel class for rendering.
 */
public class Background {

    /**
     * Depth enumeration.
     */
    public enum Depth {
        Far, Middle, Near
    }

    /** Home type enumeration */
    public enum HomeType {
        Home6, Home5, Home3
    }

    /** Balcony type enumeration */
    public enum BalconyType {
        HomeBalcony
    }

    /** Building type enumeration */
    public enum BuildingType {
        Empty, Shop, House
    }

    /**
     * Chosen once at construction. configure and spawnItem both switch on it.
     */
    private final Depth depth;
    // Settings based on depth.
    private float gap;
    private float speedFactor;
    private float spawnX;
    // Tinted sprite drawn over this panel.
    private Sprite overlaySprite;
    protected Assets atlas;
    // The spawned items.
    private final List<BodyPart> items;
    // Pool of reusable items.
    protected Pool<BodyPart> itemPool;
    // Clouds which moves across screen.
    protected List<Sprite> clouds;
    // Pool of reusable cloud sprites.
    protected Pool<Sprite> cloudPool;

    // Gaps for items based on depth.
    private final float farGap = 75f;
    private final float middleGap = 100f;
    private final float nearGap = 135f;

    /**
     * Creates a new background.
     * @param depth The depth of this panel
     */
    public Background(Assets atlas, Depth depth) {
        this.depth = depth;
        this.atlas = atlas;

        // Runs before the lists and pools exist, so configure must touch only the sprite and the
        // depth settings.
        this.configure();

        this.items = new ArrayList<BodyPart>();

        this.itemPool = new Pool<BodyPart>() {
            @Override
            protected BodyPart newObject() {
                return new BodyPart();
            }
        };

        this.clouds = new ArrayList<Sprite>();

        this.cloudPool = new Pool<Sprite>() {
            @Override
            protected Sprite newObject() {
                return new Sprite();
            }
        };
    }

    private void configure() {
        // Create overlay sprite.
        this.overlaySprite = new Sprite(this.atlas.panel);
        this.overlaySprite.setPosition(0f, 0f);
        this.overlaySprite.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        // Initialize settings based on panel depth.
        switch (this.depth) {
            // A lower speedFactor scrolls a layer more slowly, which gives the parallax effect.
            // The overlay alpha is highest on the far layer, so distant layers look the most
            // faded.
            case Far:
                this.gap = this.farGap;
                this.speedFactor = 0.50f;
                this.overlaySprite.setColor(0.75f, 0.75f, 0.75f, 0.50f);
                break;

            case Middle:
                this.gap = this.middleGap;
                this.speedFactor = 0.70f;
                this.overlaySprite.setColor(0.75f, 0.75f, 0.75f, 0.25f);
                break;

            case Near:
                this.gap = this.nearGap;
                this.speedFactor = 0.85f;
                this.overlaySprite.setColor(0.75f, 0.75f, 0.75f, 0.15f);
                break;
        }
    }

    /**
     * Updates all objects of this panel.
     * @param delta The delta time.
     */
    public void update(float delta) {
        // Spawn new items if needed.
        if (this.spawnX < GameHelper.viewWidth * 2f) {
            // Adds at most one item per update. spawnX is the total width plus gap of every live
            // item, and spawning stops once it reaches twice the view width.
            this.spawnItem();
        }

        this.updateItems(delta);
        this.updateClouds(delta);
    }

    /**
     * Draws all spawned items to the given camera.
     * @param batch The sprite batch.
     * @param camera The camera to which this panel will be drawn.
     */
    public void draw(SpriteBatch batch, Camera camera) {
        // Drawing order matters. Clouds go first, then items, and the tinted overlay last so that
        // it covers both.
        for (Sprite sprite : this.clouds) {
            sprite.draw(batch);
        }

        for (BodyPart part : this.items) {
            part.draw(batch, camera);
        }

        this.overlaySprite.draw(batch);
    }

    /**
     * Resets the settings and clouds of this panel.
     */
    public void reset() {
        // Rebuilds the overlay sprite. Pooled clouds are returned before the list is cleared, so
        // no sprite leaks from the pool.
        this.configure();

        for (Sprite sprite : this.clouds) {
            this.cloudPool.free(sprite);
        }

        this.clouds.clear();
        this.spawnCloud(GameHelper.nextRandom((int)GameHelper.viewWidth),
                GameHelper.nextRandom(150) + GameHelper.viewHeight - 150f);
    }

    /**
     * Updates all items.
     * @param delta The delta time.
     */
    private void updateItems(float delta) {
        // For example, a speed of 200 moves Far items at 100 units per second and Near items
        // at 170.
        final float speed = GameSettings.speed * this.speedFactor;
        Iterator<BodyPart> it = this.items.iterator();

        while (it.hasNext()) {
            // Scroll the item horizontally.
            BodyPart part = it.next();
            part.update(delta);
            part.setPosition(part.getX() - speed * delta, part.getY());

            // Remove this item if it is out of view.
            if (part.getX() + part.getWidth() < 0f) {
                // Subtracts the same width and gap that spawnItem added, which keeps spawnX equal
                // to the span of the items still live.
                this.spawnX = this.spawnX - part.getWidth() - this.gap;
                this.itemPool.free(part);
                it.remove();
            }
        }
    }

    /**
     * Updates all clouds.
     * @param delta The delta time.
     */
    private void updateClouds(float delta) {
        Iterator<Sprite> it = this.clouds.iterator();

        while (it.hasNext()) {
            Sprite sprite = it.next();
            // Clouds move at half their layer's item speed, so they drift behind the buildings.
            sprite.setPosition(sprite.getX() -
                            GameSettings.speed * this.speedFactor * 0.5f * delta,
                    sprite.getY());

            // Remove this item if it is out of view.
            if (sprite.getX() + sprite.getWidth() * 1.25f < 0f) {
                // A cloud is dropped once its right edge is a quarter of its width past the left
                // side of the screen.
                it.remove();
                this.cloudPool.free(sprite);
            }
        }

        // Spawn a new cloud if none is left.
        if (this.clouds.isEmpty()) {
            // At most one cloud is spawned per update, and only after the last one has gone. It
            // appears a quarter of the view width beyond the right edge.
            this.spawnCloud(GameHelper.viewWidth * 1.25f,
                    GameHelper.nextRandom(150) + GameHelper.viewHeight - 150f);
        }
    }

    /**
     * Spawns a new item in this panel.
     */
    private void spawnItem() {
        BodyPart part;

        // Create part based on depth of this panel.
        switch (this.depth) {
            case Far:
                part = this.createFarItem();
                break;

            case Middle:
                part = this.createMiddleItem();
                break;

            case Near:
                part = this.createNearItem();
                break;

            default:
                part = null;
                break;
        }

        // Spawn new part to right of latest part.
        if (!this.items.isEmpty()) {
            // Items are appended left to right, so the last element is always the rightmost one.
            // Every item sits on y = 0.
            BodyPart latestPart = this.items.get(this.items.size() - 1);
            part.setPosition(latestPart.getX() + latestPart.getWidth() + this.gap, 0f);

        } else part.setPosition(0f, 0f);

        // Alter spawn position and add part to list.
        this.spawnX = this.spawnX + part.getWidth() + this.gap;
        // A Near House adds 250 + 135 = 385 to spawnX.
        this.items.add(part);
    }

    protected BodyPart createFarItem() {
        BodyPart part = this.itemPool.obtain();

        // This relies on nextRandom(n) staying below n, so that the index falls inside values().
        HomeType type = HomeType.values()[GameHelper.nextRandom(HomeType.values().length)];

        switch (type) {
            case Home6:
                part.setRegion(atlas.home6);
                part.setSize(240f, 480f);
                break;

            case Home5:
                part.setRegion(atlas.home5);
                part.setSize(240f, 415f);
                break;

            case Home3:
                part.setRegion(atlas.home3);
                part.setSize(240f, 295f);
                break;
        }

        return part;
    }

    protected BodyPart createMiddleItem() {
        BodyPart part = this.itemPool.obtain();

        BalconyType type = BalconyType.values()[GameHelper.nextRandom(BalconyType.values().length)];

        switch (type) {
            case HomeBalcony:
                part.setRegion(this.atlas.homeBalcon);
                part.setSize(250f, 400f);
                break;
        }

        return part;
    }

    protected BodyPart createNearItem() {
        BodyPart part = this.itemPool.obtain();

        BuildingType type = BuildingType.values()[GameHelper.nextRandom(BuildingType.values().length)];

        switch (type) {
            // Create blank item.
            case Empty:
                part.setRegion(atlas.shop);
                // A 1-unit-tall spacer. It still takes up 250 units of width and a gap, which
                // leaves a hole in the row.
                part.setSize(250f, 1f);
                part.setGone(true);
                break;

            case Shop:
                part.setRegion(atlas.shop);
                part.setSize(384f, 250f);
                part.setGone(false);
                break;

            case House:
                part.setRegion(atlas.house);
                part.setSize(250f, 300f);
                part.setGone(false);
                break;
        }

        return part;
    }

    protected void spawnCloud(float spawnX, float spawnY) {
        Sprite sprite = this.cloudPool.obtain();

        sprite.setRegion(atlas.cloud1);
        sprite.setSize(128f, 64f);
        // A random draw of 5 gives an alpha of (90 + 5) / 100 = 0.95.
        sprite.setAlpha((90f + GameHelper.nextRandom(10)) / 100f);
        // Sprite y is the bottom edge, so subtracting the height makes spawnY the cloud's top
        // edge.
        sprite.setPosition(spawnX, spawnY - sprite.getHeight());

        this.clouds.add(sprite);
    }
}
