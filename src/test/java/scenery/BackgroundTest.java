package scenery;

import static org.junit.Assert.assertEquals;

import app.assets.Assets;
import body.BodyPart;
import settings.GameSettings;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    private final List<BodyPart> items = new ArrayList<>();

    private BodyPart keep(BodyPart part) {
        items.add(part);
        return part;
    }

    @Test
    public void layersScrollAtTheirRatios() {
        Robolectric.buildActivity(AndroidApplication.class).create().get()
                .initialize(new ApplicationAdapter() { }, new AndroidApplicationConfiguration());
        Assets assets = new Assets();
        assets.loadSounds();
        assets.loadTextures();
        GameSettings.speed = 100;
        float[] ratios = {0.5f, 0.7f, 0.85f};
        for (Background.Depth depth : Background.Depth.values()) {
            items.clear();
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
            layer.update(0);
            layer.update(2);
            assertEquals(-200 * ratios[depth.ordinal()], items.get(0).getX(), 0.01f);
        }
    }
}
