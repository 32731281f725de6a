/*
 * Owns one pre-built obstacle per kind and tracks which are currently on screen. spawn() adds the
 * object for a kind to the active list and resets it. advance() moves each active obstacle,
 * reports it to the listener and drops it once it has passed the left edge. The render methods and
 * clear() act only on the active list, while reset() also resets all three objects.
 */
package obstacles;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.assets.Assets;

import game.util.GameHelper;

public class ObstructionManager {
    /**
     * Called once for each active obstacle on every advance(), right after that obstacle moves.
     */
    private final Listener listener;
    private final Assets assets;

    private Obstruction paperShop;
    private Obstruction trafficLight;
    private Obstruction boxes;
    /**
     * Holds the three fixed objects above, not copies, so spawning a kind reuses that kind's
     * single object.
     */
    private List<Obstruction> active;

    public interface Listener {
        void onUpdate(Obstruction obst);
    }

    public ObstructionManager(Assets assets, Listener listener) {
        this.assets = assets;
        this.listener = listener;
        createObstacles();
    }

    private void createObstacles() {
        active = new ArrayList<>();

        boxes = new BoxesObstruction(assets);
        paperShop = new NewsPaperStand(assets);
        trafficLight = new TrafficLightObstruction(assets);
    }

    public void clear() {
        // Clean pending obstacles
        for (Obstruction obst : active)
            obst.dispose();
        // The obstacles are disposed first, which empties their parts, and only then removed from
        // the list.
        active.clear();
    }

    public void renderBodies(SpriteBatch batch, Camera camera) {
        // Draw bodies and parts of obstacles
        for (Obstruction obst : active)
            obst.render(batch, camera);
    }

    public void render(SpriteBatch batch, Camera camera) {
        // Render obstacles
        for (Obstruction obst : active)
            obst.draw(batch, camera);
    }

    public boolean isEmpty() {
        return active.isEmpty();
    }

    public void reset() {
        // Unlike clear(), nothing is disposed here, so the obstacles keep their parts for later
        // spawns.
        active.clear();

        boxes.reset();
        paperShop.reset();
        trafficLight.reset();
    }

    public Obstruction spawn(Obstruction.Kind kind) {
        if (kind == Obstruction.Kind.Any)
            kind = Obstruction.Kind.values()[GameHelper.nextRandom(Obstruction.Kind.values().length - 1) + 1];

        Obstruction obst;

        switch (kind) {
            case Boxes:
                obst = boxes;
                active.add(obst);
                break;
            case PaperShop:
                obst = paperShop;
                active.add(obst);
                break;
            case TrafficLight:
                obst = trafficLight;
                active.add(obst);
                break;
            default:
                // Only Any could reach this point, and it was already swapped for a concrete kind
                // above.
                throw new IllegalArgumentException("No such obstruction type!");
        }

        // reset() places the obstacle at its start before onSpawn(), so a re-roll in onSpawn()
        // acts on an obstacle already in position.
        obst.reset();
        obst.onSpawn();
        return obst;
    }

    public void advance(float duration) {
        // Update obstacles
        for (Iterator<obstacles.Obstruction> it = active.iterator(); it.hasNext();) {
            // An explicit iterator is used so that it.remove() can drop an entry during the loop
            // without a concurrent-modification error.
            obstacles.Obstruction obst = it.next();

            // Update position
            obst.update(duration);
            // The listener sees the obstacle even in the update where it is about to be removed.
            listener.onUpdate(obst);

            // Remove out of viewport obstacle
            if (obst.getX() + obst.getWidth() * 1.25f < 0)
                it.remove();
        }
    }
}
