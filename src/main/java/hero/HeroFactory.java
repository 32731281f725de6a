package hero;

import app.assets.Assets;
import app.player.anim.PlayerAnimator;
import body.BodyPart;
import stickman.Stickman;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Makes the hero of the chosen gun and sets up the intro: the player stickman holding that gun,
 * and the fire at its muzzle.
 */
public class HeroFactory {
    private final Assets assets;
    private final ParticleEffect effect;
    private Stickman player;
    private Hero hero;
    private BodyPart prop;

    public HeroFactory(Assets assets) {
        this.assets = assets;
        effect = new ParticleEffect();
        effect.load(Gdx.files.internal("particles/fire"), Gdx.files.internal("particles/"));
        for (ParticleEmitter emitter : effect.getEmitters())
            emitter.scaleSize(1.25f);
    }

    public void setPlayer(Stickman player) {
        this.player = player;
    }

    /**
     * A new hero at its start. The gun is placed next to the player, who must stand in place
     * first, and the fire at the gun's front end.
     */
    public void select(HeroType type) {
        if (hero != null) {
            hero.dispose();
            prop.dispose();
        }
        hero = Hero.create(type, assets);
        hero.reset();
        TextureRegion[] guns = {assets.bigPistol, assets.bigRifle, assets.bigSniper, assets.fastGun};
        prop = new BodyPart(guns[type.ordinal()]);
        prop.setSize(40, 27);
        prop.setSize(3f);
        prop.setActive(false);
        prop.setPosition(player.getX() + 250, player.getY() - 75);
        player.setPose(type == HeroType.BigSniper ? PlayerAnimator.AnimationState.ScopedShotBack : PlayerAnimator.AnimationState.ShotBack);
        for (ParticleEmitter emitter : effect.getEmitters())
            emitter.setPosition(prop.getX() + prop.getWidth() * 1.2f, prop.getY() + prop.getHeight() * 0.8f);
    }

    public Hero getHero() {
        return hero;
    }

    public BodyPart getProp() {
        return prop;
    }

    public ParticleEffect getEffect() {
        return effect;
    }
}
