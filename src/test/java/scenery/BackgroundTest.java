/*
 * Checks that each Background depth scrolls its first created item at a fixed fraction of
 * GameSettings.speed. The fractions are 0.5, 0.7 and 0.85 for the depths in declaration order.
 */
package scenery;

import static game.WorldScreenTest.startAssets;
import static org.junit.Assert.assertEquals;

import app.assets.Assets;
import body.BodyPart;
import settings.GameSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    /**
     * Collects every item the layer under test creates, in creation order, so that the first one
     * can be checked; it is cleared for each depth.
     */
    private final List<BodyPart> items = new ArrayList<>();

    private BodyPart keep(BodyPart part) {
        items.add(part);
        return part;
    }

    @Test
    public void layersScrollAtTheirRatios() {
        Assets assets = startAssets();
        GameSettings.speed = 100;
        float[] ratios = {0.5f, 0.7f, 0.85f};
        for (Background.Depth depth : Background.Depth.values()) {
            items.clear();
            // The three factory methods are overridden only to record each created item in items.
            Background layer = new Background(assets, depth) {
                @Override
                protected BodyPart createFarItem() {
                    return keep(super.createFarItem());
                }

                @Override
                protected BodyPart createMiddleItem() {
                    return keep(super.createMiddleItem());
                }

                @Override
                protected BodyPart createNearItem() {
                    return keep(super.createNearItem());
                }
            };
            // The assertion takes the first item to sit at x = 0 after update(0). Two seconds at
            // speed 100 then move it 200 times its ratio, for example to -100 for ratio 0.5.
            layer.update(0);
            layer.update(2);
            assertEquals(-200 * ratios[depth.ordinal()], items.get(0).getX(), 0.01f);
        }
    }
}
