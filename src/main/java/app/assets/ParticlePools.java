/*
 * Keeps one libgdx Pool of ParticleEffects per effect kind. Each file-backed pool's newObject
 * loads its effect file from "particles/", with images from that same directory, only when the
 * pool has no free object. obtain returns a new list: one effect for most types, and for
 * BloodBrains the effects of the currently equipped blood type followed by one brains effect. free
 * walks the same shape back, so it must receive the type and list that obtain used for each effect
 * to reach the pool it came from.
 */
package app.assets;

import visuals.Visual;

import game.util.GameHelper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.List;

public class ParticlePools
{
    /**
     * Raw pools, each holding ParticleEffect objects only.
     */
    private Pool trackPool;
    private Pool smallBloodPool;
    private Pool mediumBloodPool;
    private Pool manyBloodPool;
    private Pool bloodBrainsPool;
    private Pool glassPool;
    private Pool sparklesPool;
    private Pool plainPool;

    public ParticlePools()
    {
        // No effect file is read here; each pool loads its file only when an obtain call finds
        // that pool empty.
        initTrackPool();
        initBloodBrainsPool();
        initSmallBloodPool();
        initMediumBloodPool();
        initManyBloodPool();
        initGlassPool();
        initSparklesPool();
        initPlainPool();
    }

    private void initBloodBrainsPool()
    {
        bloodBrainsPool = new Pool()
        {
            @Override
            protected ParticleEffect newObject()
            {
                // load parses the effect definition and resolves its images in imageDir, so the
                // first obtain from an empty pool costs file I/O.
                ParticleEffect particles = new ParticleEffect();
                FileHandle effectFile = Gdx.files.internal("particles/brains");
                FileHandle imageDir = Gdx.files.internal("particles/");
                particles.load(effectFile, imageDir);
                return particles;
            }
        };
    }

    private void initPlainPool()
    {
        plainPool = new Pool()
        {
            @Override
            protected ParticleEffect newObject()
            {
                // An empty ParticleEffect with no emitters and no file, so updating or drawing it
                // does nothing.
                return new ParticleEffect();
            }
        };
    }

    private void initGlassPool()
    {
        glassPool = new Pool()
        {
            @Override
            protected ParticleEffect newObject()
            {
                ParticleEffect particles = new ParticleEffect();
                FileHandle effectFile = Gdx.files.internal("particles/glass");
                FileHandle imageDir = Gdx.files.internal("particles/");
                particles.load(effectFile, imageDir);
                return particles;
            }
        };
    }

    private void initManyBloodPool()
    {
        manyBloodPool = new Pool()
        {
            @Override
            protected ParticleEffect newObject()
            {
                ParticleEffect particles = new ParticleEffect();
                FileHandle effectFile = Gdx.files.internal("particles/sniper_blood");
                FileHandle imageDir = Gdx.files.internal("particles/");
                particles.load(effectFile, imageDir);
                return particles;
            }
        };
    }

    private void initMediumBloodPool()
    {
        mediumBloodPool = new Pool()
        {
            @Override
            protected ParticleEffect newObject()
            {
                ParticleEffect particles = new ParticleEffect();
                FileHandle effectFile = Gdx.files.internal("particles/rifle_blood");
                FileHandle imageDir = Gdx.files.internal("particles/");
                particles.load(effectFile, imageDir);
                return particles;
            }
        };
    }

    private void initSmallBloodPool()
    {
        smallBloodPool = new Pool()
        {
            @Override
            protected ParticleEffect newObject()
            {
                ParticleEffect particles = new ParticleEffect();
                FileHandle effectFile = Gdx.files.internal("particles/blood");
                FileHandle imageDir = Gdx.files.internal("particles/");
                particles.load(effectFile, imageDir);
                return particles;
            }
        };
    }

    private void initSparklesPool()
    {
        sparklesPool = new Pool()
        {
            @Override
            protected ParticleEffect newObject()
            {
                ParticleEffect particles = new ParticleEffect();
                FileHandle effectFile = Gdx.files.internal("particles/sparkles");
                FileHandle imageDir = Gdx.files.internal("particles/");
                particles.load(effectFile, imageDir);
                return particles;
            }
        };
    }

    private void initTrackPool()
    {
        trackPool = new Pool()
        {
            @Override
            protected ParticleEffect newObject()
            {
                ParticleEffect particles = new ParticleEffect();
                FileHandle effectFile = Gdx.files.internal("particles/bullet_track");
                FileHandle imageDir = Gdx.files.internal("particles/");
                particles.load(effectFile, imageDir);
                return particles;
            }
        };
    }

    /**
     * Each effect in the list is returned to the pool it came from. Types without a case go to
     * the plain pool.
     */
    public void free(Visual.Effect type, List particles)
    {
        if (type == Visual.Effect.BloodBrains)
        {
            // obtain put the equipped blood type's effects first and the brains effect last.
            bloodBrainsPool.free(particles.get(particles.size() - 1));
            // The equipped blood type is read again here, so it must match the one read by obtain
            // for the remaining effects to reach their source pool. For example, with SmallBlood
            // equipped, obtain gives [blood, brains]; free sends brains to bloodBrainsPool and the
            // sublist [blood] to smallBloodPool.
            free(GameHelper.getEquippedBloodType(), particles.subList(0, particles.size() - 1));
            return;
        }
        for (ParticleEffect effect : (List<ParticleEffect>) particles)
        {
            // The type is the same for every effect in the list, so each list element goes to the
            // same pool.
            switch (type)
            {
                case Track:
                    trackPool.free(effect);
                    break;
                case SmallBlood:
                    smallBloodPool.free(effect);
                    break;
                case MediumBlood:
                    mediumBloodPool.free(effect);
                    break;
                case ManyBlood:
                    manyBloodPool.free(effect);
                    break;
                case Glass:
                    glassPool.free(effect);
                    break;
                case Sparkles:
                    sparklesPool.free(effect);
                    break;
                // Types without their own case share plainPool, which matches the default branch
                // of obtain.
                default:
                    plainPool.free(effect);
            }
        }
    }

    /**
     * Returns a fresh list on every call, which the caller holds and later passes back to free
     * along with the same type.
     */
    public List obtain(Visual.Effect type)
    {
        List particles = new ArrayList();
        switch (type)
        {
            case Track:
                particles.add(trackPool.obtain());
                break;
            case SmallBlood:
                particles.add(smallBloodPool.obtain());
                break;
            case MediumBlood:
                particles.add(mediumBloodPool.obtain());
                break;
            case ManyBlood:
                particles.add(manyBloodPool.obtain());
                break;
            case BloodBrains:
                // Recursing on the equipped blood type puts its effects first, so the brains
                // effect is always the last element, where free expects it.
                particles.addAll(obtain(GameHelper.getEquippedBloodType()));
                particles.add(bloodBrainsPool.obtain());
                break;
            case Glass:
                particles.add(glassPool.obtain());
                break;
            case Sparkles:
                particles.add(sparklesPool.obtain());
                break;
            default:
                particles.add(plainPool.obtain());
        }
        return particles;
    }
}
