/*
 * Holds one shared instance for each obstruction type plus the list of active ones. spawn picks a
 * type (random when null), adds that instance to the list, and resets and spawns it. update moves
 * each active obstruction, hands it to the listener for collision checks and drops it once it has
 * scrolled far enough past the left edge. draw and drawFront are separate passes over the same
 * list.
 */
package by.garteto.insanebullet.object.obstruction;

import by.garteto.insanebullet.util.GameUtils;
import by.garteto.insanebullet.util.resources.GameAssets;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ObstructionManager {

    private List<Obstruction> mObstructionsList;

    private Obstruction mBoxes;
    private Obstruction mPaperShop;
    private Obstruction mTrafficLight;

    private GameAssets mGameAssets;
    private Listener mListener;

    public ObstructionManager(GameAssets gameAssets, Listener listener) {
        mGameAssets = gameAssets;
        mListener = listener;
        setupObstructions();
    }

    private void setupObstructions() {
        mObstructionsList = new ArrayList<>();

        mBoxes = new BoxesObstruction(mGameAssets);
        mPaperShop = new PaperShopObstruction(mGameAssets);
        mTrafficLight = new TrafficLightObstruction(mGameAssets);
    }

    public Obstruction spawn(Obstruction.Type type) {
        Obstruction obstruction = null;

        if (type == null) {
            // A null type picks uniformly among all enum values.
            type = Obstruction.Type.values()[GameUtils.getRandomInt(Obstruction.Type.values().length)];
        }

        switch (type) {
            case Boxes:
                obstruction = mBoxes;
                mObstructionsList.add(obstruction);
                break;
            case PaperShop:
                obstruction = mPaperShop;
                mObstructionsList.add(obstruction);
                break;
            case TrafficLight:
                obstruction = mTrafficLight;
                mObstructionsList.add(obstruction);
                break;
            default:
                throw new IllegalArgumentException("No such obstruction type!");
        }
        // reset runs before spawn so spawn starts from the off-screen reset position.
        obstruction.reset();
        obstruction.spawn();
        return obstruction;
    }

    public void update(float delta) {
        Iterator<Obstruction> iterator = mObstructionsList.iterator();

        while (iterator.hasNext()) {
            Obstruction obstruction = iterator.next();

            obstruction.update(delta);
            // Called after the move, so overlap checks see this frame's position.
            mListener.checkOverlaps(obstruction);

            // Removed once the right end plus a quarter of the width is left of 0, e.g. with
            // source width 100 when x < -125.
            if (obstruction.getX() + obstruction.getSourceWidth() * 1.25f < 0f) {
                iterator.remove();
            }
        }
    }

    public void draw(SpriteBatch spriteBatch, Camera camera) {
        for (Obstruction obstruction : mObstructionsList) {
            obstruction.draw(spriteBatch, camera);
        }
    }

    public void drawFront(SpriteBatch spriteBatch, Camera camera) {
        for (Obstruction obstruction : mObstructionsList) {
            obstruction.drawFront(spriteBatch, camera);
        }
    }

    public boolean isEmpty() {
        return mObstructionsList.isEmpty();
    }

    /**
     * Clears the active list and resets all three shared instances, including ones not currently
     * active.
     */
    public void reset() {
        mObstructionsList.clear();

        mBoxes.reset();
        mPaperShop.reset();
        mTrafficLight.reset();
    }

    /**
     * Disposes only the obstructions in the active list.
     */
    public void dispose() {
        for (Obstruction obstruction : mObstructionsList) {
            obstruction.dispose();
        }
        mObstructionsList.clear();
    }

    public interface Listener {
        void checkOverlaps(Obstruction obstruction);
    }

}
