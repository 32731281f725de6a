/*
 * Groups the ParticleEffects that make up one visual effect type, so they are updated and drawn
 * together at a shared position plus offset. setType returns any previous effects to the static
 * pools and obtains fresh ones. start then scales the emitter velocities, sets the offset and
 * resets the effects. update moves and advances each effect unless paused, and draw renders them
 * while visible. The effect lists come from Assets.particlePools, so an Assets must have been
 * constructed before setType is called.
 */
package app.assets;

import visuals.Visual;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.List;

public class ParticleGroup implements Pool.Poolable
{
    /**
     * Raw list of ParticleEffect; it starts empty and is replaced by the list that setType
     * obtains.
     */
    private List effects = new ArrayList();
    private Visual.Effect type;
    private float positionX;
    private float positionY;
    private float offsetX;
    private float offsetY;
    private boolean paused;
    private boolean visible = true;

    private void scaleVelocity(float scale)
    {
        // Sets each emitter's high velocity range to -scale .. -1.5 * scale; for example, a scale
        // of 2 gives -2 to -3.
        for (ParticleEffect effect : (List<ParticleEffect>) effects)
            for (ParticleEmitter emitter : effect.getEmitters())
                emitter.getVelocity().setHigh(-scale, -1.5f * scale);
    }

    public void clearState()
    {

    }

    public void draw(SpriteBatch batch, Camera camera)
    {
        if (visible)
        {
            for (ParticleEffect effect : (List<ParticleEffect>) effects)
                effect.draw(batch);
        }
    }

    public void tint(Color... colors)
    {
        int index = 0;
        for (ParticleEffect effect : (List<ParticleEffect>) effects)
        {
            // Effects beyond the supplied colors reuse the first color; with three effects and two
            // colors, the third gets colors[0]. At least one color is required, otherwise
            // colors[0] throws.
            Color color = index < colors.length ? colors[index] : colors[0];
            for (ParticleEmitter emitter : new Array.ArrayIterator<ParticleEmitter>(effect.getEmitters()))
                emitter.getTint().setColors(new float[] {color.r, color.g, color.b});
            index++;
        }
    }

    public void setOffset(float x, float y)
    {
        offsetX = x;
        offsetY = y;
    }

    public void setType(Visual.Effect type)
    {
        // On the first call type is null and nothing is freed. On later calls the old effects go
        // back under the old type, which is the same type obtain used, so they return to their
        // source pools.
        if (this.type != null && this.effects != null)
        {
            Assets.particlePools.free(this.type, this.effects);
        }
        this.type = type;
        this.effects = Assets.particlePools.obtain(type);
    }

    public void setPosition(float x, float y)
    {
        this.positionX = x;
        this.positionY = y;
    }

    public void start(float sizeScale, float offsetX, float offsetY)
    {
        // setType must run first, because the velocity scaling and reset act on the effects it
        // obtained.
        if (type == null) throw new IllegalStateException("type shouldn`t be null!!!");
        scaleVelocity(sizeScale);
        setOffset(offsetX, offsetY);
        reset();
    }

    public void update(float delta)
    {
        if (paused)
            return;

        for (ParticleEffect effect : (List<ParticleEffect>) effects)
        {
            // The position is reapplied every frame before update, so the effects follow the group
            // as setPosition moves it.
            effect.setPosition(positionX + offsetX, positionY + offsetY);
            effect.update(delta);
        }
    }

    /**
     * Pool.free calls this for a Poolable, and start calls it to restart every effect from its
     * beginning.
     */
    @Override
    public void reset()
    {
        for (ParticleEffect effect : (List<ParticleEffect>) effects)
            effect.reset();
    }
}
