/*
 * Scrolls one parallax layer of a city backdrop: a row of pooled building sprites kept about two
 * screen widths long, plus clouds that drift at half the layer's speed. The layer Type sets the
 * gap between buildings and the speed coefficient. Each update appends at most one building while
 * the tracked row width is short. It then shifts everything left by GAME_SPEED scaled to 60-fps
 * frames and returns pieces that leave the left edge to their pools. reset re-applies the type
 * settings and replaces the clouds with one new cloud, but keeps the current building row and its
 * width.
 */
package by.garteto.insanebullet.object.background;

import by.garteto.insanebullet.data.Settings;
import by.garteto.insanebullet.object.base.simple.SimpleGameObject;
import by.garteto.insanebullet.util.GameUtils;
import by.garteto.insanebullet.util.resources.GameAssets;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Background {
    /**
     * Horizontal gap left after each building, chosen per layer, so nearer layers are spaced more
     * widely.
     */
    private final float EMPTY_FAR_SPACE = 75f;
    private final float EMPTY_MIDDLE_SPACE = 100f;
    private final float EMPTY_NEAR_SPACE = 135f;

    private GameAssets mGameAssets;
    private Background.Type mType;
    private List<SimpleGameObject> mBackgroundObjects;
    private Pool<SimpleGameObject> mBackgroundPool;
    private List<Sprite> mCloudsList;
    private Pool<Sprite> mCloudsPool;

    private float mEmptySpace;
    /**
     * Sum of width plus gap for every object now in mBackgroundObjects; generateBackgroundPart
     * adds to it and update subtracts the same amount when an object is dropped.
     */
    private float mFullWidth;
    private float mSpeedCoefficient;

    public Background(GameAssets gameAssets, Background.Type type) {
        mType = type;
        mGameAssets = gameAssets;
        setupBackgroundType();

        mBackgroundObjects = new ArrayList<>();
        // Pools hand back previously freed objects with their old sprite, size and flags, which is
        // why every getXxxObject call sets the region and size again.
        mBackgroundPool = new Pool<SimpleGameObject>() {
            @Override
            protected SimpleGameObject newObject() {
                return new SimpleGameObject();
            }
        };

        mCloudsList = new ArrayList<>();
        mCloudsPool = new Pool<Sprite>() {
            @Override
            protected Sprite newObject() {
                return new Sprite();
            }
        };
    }

    private void setupBackgroundType() {
        switch (mType) {
            case Far:
                mEmptySpace = EMPTY_FAR_SPACE;
                mSpeedCoefficient = 0.5f;
                break;
            case Middle:
                mEmptySpace = EMPTY_MIDDLE_SPACE;
                mSpeedCoefficient = 0.7f;
                break;
            case Near:
                mEmptySpace = EMPTY_NEAR_SPACE;
                mSpeedCoefficient = 0.85f;
                break;
        }
    }

    public void update(float dt) {
        // Only one part is added per call, so a fresh layer reaches its target over several
        // frames. For example, a Far layer adds 240 + 75 = 315 per Home building until the sum
        // reaches twice SCREEN_WIDTH_SPEC.
        if (mFullWidth < GameUtils.SCREEN_WIDTH_SPEC * 2) {
            generateBackgroundPart();
        }

        // frame time at 60 fps
        float deltaScale = dt / GameUtils.DELTA_TIME_STEP;

        Iterator<SimpleGameObject> objectIterator = mBackgroundObjects.iterator();
        while (objectIterator.hasNext()) {
            SimpleGameObject object = objectIterator.next();
            object.update(dt);
            // dt / DELTA_TIME_STEP is 1 at exactly 60 fps, so the layer moves GAME_SPEED *
            // coefficient per frame at that rate; a Far layer moves half of GAME_SPEED.
            object.setPosition(object.getX() - Settings.GAME_SPEED * mSpeedCoefficient * deltaScale, object.getY());

            // An object is dropped only once its right edge has passed x = 0, so a building never
            // vanishes while part of it is still on screen.
            if (object.getX() + object.getSourceWidth() < 0) {
                // Removing the same width plus gap that was added keeps mFullWidth equal to what
                // the list holds, which lets the fill check above trigger a new part.
                mFullWidth = mFullWidth - object.getWidth() - mEmptySpace;
                mBackgroundPool.free(object);
                objectIterator.remove();
            }
        }

        updateClouds(dt);
    }

    private void updateClouds(float dt) {
        // frame time at 60 fps
        float deltaScale = dt / GameUtils.DELTA_TIME_STEP;

        Iterator<Sprite> cloudsIterator = mCloudsList.iterator();
        while (cloudsIterator.hasNext()) {
            Sprite cloud = cloudsIterator.next();
            // Clouds move at half the layer's own speed, so they appear further away than its
            // buildings.
            cloud.setPosition(cloud.getX() - Settings.GAME_SPEED * mSpeedCoefficient * 0.5f * deltaScale, cloud.getY());

            // The extra quarter width keeps a cloud alive slightly past the left edge before it is
            // recycled.
            if (cloud.getX() + cloud.getWidth() * 1.25f < 0) {
                cloudsIterator.remove();
                mCloudsPool.free(cloud);
            }
        }

        // Only one cloud exists at a time here; a new one starts a quarter screen beyond the right
        // edge, so it drifts in from off screen.
        if (mCloudsList.isEmpty()) {
            spawnCloud(GameUtils.SCREEN_WIDTH_SPEC * 1.25f,
                GameUtils.getRandomInt(150) + GameUtils.SCREEN_HEIGHT_SPEC - 150f);
        }
    }

    private void spawnCloud(float startX, float startY) {
        final Sprite cloud = mCloudsPool.obtain();

        cloud.setRegion(mGameAssets.cloud1);
        cloud.setSize(128f, 64f);
        // The alpha is a random value of at least 0.9; for example, a draw of 5 gives (5 + 90) /
        // 100 = 0.95.
        cloud.setAlpha((GameUtils.getRandomInt(10) + 90f) / 100f);
        // startY is taken as the cloud's top edge, so the sprite is placed one height below it.
        cloud.setPosition(startX, startY - cloud.getHeight());

        mCloudsList.add(cloud);
    }

    private void generateBackgroundPart() {
        SimpleGameObject object = null;

        switch (mType) {
            case Far:
                object = getFarObject();
                break;
            case Middle:
                object = getMiddleObject();
                break;
            case Near:
                object = getNearObject();
                break;
        }

        // Each new object starts right after the last one plus the layer gap; an empty row starts
        // at x = 0. All objects sit on y = 0.
        if (!mBackgroundObjects.isEmpty()) {
            final SimpleGameObject lastObject = mBackgroundObjects.get(mBackgroundObjects.size() - 1);
            object.setPosition(lastObject.getX() + lastObject.getWidth() + mEmptySpace, 0);
        } else {
            object.setPosition(0, 0);
        }

        mFullWidth = mFullWidth + object.getWidth() + mEmptySpace;
        mBackgroundObjects.add(object);
    }

    private SimpleGameObject getFarObject() {
        final SimpleGameObject object = mBackgroundPool.obtain();

        // The type is drawn uniformly from the enum values, assuming getRandomInt(n) returns an
        // index below n.
        final FarType objectType = FarType.values()[GameUtils.getRandomInt(FarType.values().length)];
        switch (objectType) {
            case Home6:
                object.setSprite(mGameAssets.home6);
                object.setSize(240f, 480f);
                break;
            case Home5:
                object.setSprite(mGameAssets.home5);
                object.setSize(240f, 415f);
                break;
            case Home3:
                object.setSprite(mGameAssets.home3);
                object.setSize(240f, 295f);
                break;
        }

        return object;
    }

    private SimpleGameObject getMiddleObject() {
        final SimpleGameObject object = mBackgroundPool.obtain();

        final MiddleType objectType = MiddleType.values()[GameUtils.getRandomInt(MiddleType.values().length)];
        switch (objectType) {
            case HomeBalcony:
                object.setSprite(mGameAssets.home_dark);
                object.setSize(250f, 400f);
                break;
        }

        return object;
    }

    private SimpleGameObject getNearObject() {
        final SimpleGameObject object = mBackgroundPool.obtain();

        final NearType objectType = NearType.values()[GameUtils.getRandomInt(NearType.values().length)];
        switch (objectType) {
            case Shop:
                object.setSprite(mGameAssets.shop);
                object.setSize(384f, 250f);
                // A pooled object may come back still marked gone from an earlier Empty pick, so
                // the flag must be cleared here.
                object.setGone(false);
                break;
            case House:
                object.setSprite(mGameAssets.house);
                object.setSize(250f, 300f);
                object.setGone(false);
                break;
            // Empty is a spacer: it takes up 250 units of the row plus the gap but is marked gone,
            // leaving a hole between near buildings.
            case Empty:
                object.setSprite(mGameAssets.shop);
                object.setSize(250f, 1f);
                object.setGone(true);
                break;
        }

        return object;
    }

    public void draw(SpriteBatch sb, Camera cam) {
        // Clouds are drawn before the buildings, so buildings cover them.
        for (Sprite sprite : mCloudsList) {
            sprite.draw(sb);
        }

        for (SimpleGameObject object : mBackgroundObjects) {
            object.draw(sb, cam);
        }
    }

    public void reset() {
        setupBackgroundType();

        // Clouds go back to the pool before the list is cleared. A single new cloud then starts at
        // a random x across the screen instead of off screen, so one is visible right after a
        // reset.
        for (Sprite sprite : mCloudsList) {
            mCloudsPool.free(sprite);
        }
        mCloudsList.clear();
        spawnCloud(GameUtils.getRandomInt((int) GameUtils.SCREEN_WIDTH_SPEC),
            GameUtils.getRandomInt(150) + GameUtils.SCREEN_HEIGHT_SPEC - 150f);
    }

    public enum Type {
        Far, Middle, Near
    }

    public enum FarType {
        Home6, Home5, Home3
    }

    public enum MiddleType {
        HomeBalcony
    }

    public enum NearType {
        Empty, Shop, House
    }
}
