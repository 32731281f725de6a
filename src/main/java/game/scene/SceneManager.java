/*
 * Chooses, builds and drives at most one StageScene at a time for a host. Each scene kind is built
 * lazily once and then cached, so starting the same kind again reuses that instance after
 * resetting it. startScene picks a kind, resets and starts the scene and hands it the shared
 * targets list; updateScene then advances it every frame and drops it once it reports over.
 * cycleCounter, set by reset and lowered on each start, widens the range createScene draws from
 * when asked for Any. Scenes draw through renderBackground and renderForeground, which do nothing
 * when no scene is current.
 */
package game.scene;

import app.assets.Assets;
import visuals.Visual;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import body.BodyPart;
import game.WorldScreen;
import game.util.GameHelper;
import hero.Hero;
import stickman.Stickman;

import java.util.ArrayList;
import java.util.List;

public class SceneManager {
    /**
     * Callbacks passed into every scene constructor; ShurikenScene uses them to spawn runners and
     * report hits.
     */
    public interface SceneHost {
        Hero getHero();

        Stickman spawnStickman(WorldScreen.EnemyKind enemyKind);

        void onPieceHit(Visual visual);
    }

    private final Assets assets;
    private final SceneHost host;
    private StageScene currentScene;
    private StageScene carScene;
    private StageScene officeScene;
    private StageScene pickupScene;
    private StageScene shurikenScene;
    /**
     * Optional whitelist; when set, an Any request is first replaced by one of these entries.
     */
    private StageScene.VehicleKind[] sceneTypes;
    /**
     * Set to true on entry to startScene and back to false on exit (reset also clears it), so it
     * reads true only while a start is running.
     */
    private boolean sceneActive;
    /**
     * Stays 0 until the first reset, which sets it to N-1 for an enum of N values; each startScene
     * then lowers it by one, down to 1.
     */
    private int cycleCounter;
    /**
     * Handed to each scene through setBodies at start; setTargets swaps the reference, and the
     * scene already running keeps the old list.
     */
    private List targets;

    public SceneManager(Assets assets, SceneHost sceneHost) {
        this.assets = assets;
        host = sceneHost;
        targets = new ArrayList();
    }

    /**
     * Builds each kind's scene on first request and returns the same cached instance afterwards;
     * the caller resets it before use.
     */
    private StageScene createScene(StageScene.VehicleKind vehicleKind) {
        StageScene.VehicleKind selected = vehicleKind;

        // Any picks a random scene type from the currently allowed range, never Any itself
        if (vehicleKind == StageScene.VehicleKind.Any) {
            // The draw bound is N - cycleCounter. Right after reset the counter is N-1, so the
            // bound is 1; after one start it is 2, and it finally reaches N-1 when the counter
            // stops at 1.
            selected = StageScene.VehicleKind.values()[1 + GameHelper.nextRandom(StageScene.VehicleKind.values().length - cycleCounter)];
        }

        return switch (selected) {
            case Car -> {
                if (carScene == null) {
                    carScene = new QueueLevel(assets, host);
                }
                yield carScene;
            }
            case Office -> {
                if (officeScene == null) {
                    officeScene = new WallStage(assets, host);
                }
                yield officeScene;
            }
            case Pickup -> {
                if (pickupScene == null) {
                    pickupScene = new FireLevel(assets, host);
                }
                yield pickupScene;
            }
            case Shuriken -> {
                if (shurikenScene == null) {
                    shurikenScene = new ShurikenScene(assets, host);
                }
                yield shurikenScene;
            }
            // Reached only by kinds that have no case above.
            default -> throw new IllegalArgumentException("No such scene type!");
        };
    }

    // Widens the range of random scene types by one, stopping at 1
    private void decrementCycleCounter() {
        if (cycleCounter != 1) {
            cycleCounter--;
        }
    }

    /**
     * Also true while the scene reports isReady, so callers can treat a ready scene like a
     * finished one.
     */
    public boolean isFinished() {
        return currentScene == null || currentScene.isOver() || currentScene.isReady();
    }

    public void renderBackground(SpriteBatch batch, Camera camera) {
        if (currentScene != null) {
            currentScene.draw(batch, camera);
        }
    }

    public void renderForeground(SpriteBatch batch, Camera camera) {
        if (currentScene != null) {
            currentScene.drawActors(batch, camera);
        }
    }

    /**
     * Only flags the scene; it stays current until the next updateScene sees isOver and drops it.
     */
    public void endScene() {
        if (hasScene()) {
            currentScene.setOver(true);
        }
    }

    public boolean hasScene() {
        return currentScene != null;
    }

    public boolean isSceneActive() {
        return sceneActive;
    }

    /**
     * Ends and resets the current scene but keeps the reference, then restores the counter so
     * random picks start from the narrowest range again.
     */
    public void reset() {
        endScene();

        if (hasScene()) {
            currentScene.reset();
        }

        cycleCounter = StageScene.VehicleKind.values().length - 1;
        sceneActive = false;
    }

    public void setReleasedPart(BodyPart bodyPart) {
        if (hasScene()) {
            currentScene.setReleasedPart(bodyPart);
        }
    }

    public void setSceneTypes(StageScene.VehicleKind... types) {
        sceneTypes = types;
    }

    public void setTargets(List list) {
        targets = list;
    }

    /**
     * Replaces any current scene without ending it first.
     */
    public void startScene(StageScene.VehicleKind vehicleType) {
        sceneActive = true;

        // The entry picked here may itself be Any, and then createScene makes a second random
        // choice.
        if (sceneTypes != null && vehicleType == StageScene.VehicleKind.Any) {
            vehicleType = sceneTypes[GameHelper.nextRandom(sceneTypes.length)];
        }

        StageScene scene = createScene(vehicleType);
        // reset runs before start so a reused cached scene begins fresh; setBodies follows start.
        scene.reset();
        scene.start();
        scene.setBodies(targets);
        currentScene = scene;
        // Lowered after createScene, so the draw that just happened still used the previous,
        // narrower bound.
        decrementCycleCounter();
        sceneActive = false;
    }

    /**
     * The scene gets this frame's update before the over check, so a scene ended by endScene is
     * updated once more before it is dropped.
     */
    public void updateScene(float delta) {
        if (currentScene != null) {
            currentScene.update(delta);

            if (currentScene.isOver()) {
                currentScene = null;
            }
        }
    }
}
