package app.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;

import org.junit.Test;

import java.util.List;

import settings.GameSettings;
import visuals.Visual.Effect;

public class ParticlePoolsTest {

    @Test
    public void poolsGiveBackWhatTheyWereLent() {
        // The stored default gun, a big pistol, bleeds small blood.
        GameSettings.equippedGun = "0";
        ParticlePools pools = new ParticlePools();
        ParticleEffect medium = new ParticleEffect();
        ParticleEffect many = new ParticleEffect();
        ParticleEffect blood = new ParticleEffect();
        ParticleEffect brains = new ParticleEffect();

        pools.free(Effect.MediumBlood, List.of(medium));
        pools.free(Effect.ManyBlood, List.of(many));
        pools.free(Effect.BloodBrains, List.of(blood, brains));

        // A pool that had to make a new effect would load its file, and there is none here.
        assertSame(medium, pools.obtain(Effect.MediumBlood).get(0));
        assertSame(many, pools.obtain(Effect.ManyBlood).get(0));
        assertEquals(List.of(blood, brains), pools.obtain(Effect.BloodBrains));
    }
}
