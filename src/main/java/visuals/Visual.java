package visuals;

import app.assets.ParticleGroup;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;

/**
 * A hitbox: a rectangle or circle at position plus offset, anchored at its lower-left corner and
 * turned about pivots given relative to the position. It carries the hazard it stands for and the
 * material whose particles it plays, once, when shattered.
 */
public class Visual {

    public enum Effect { Nothing, Sparkles, Glass, SmallBlood, MediumBlood, ManyBlood, BloodBrains, Track }

    public enum ShapeType { Rectangle, Circle }

    private static final int CIRCLE_SEGMENTS = 12;

    private final Polygon polygon = new Polygon(new float[6]);
    private final Affine2 rotation = new Affine2();
    private final Affine2 transform = new Affine2();
    private Badge badge = Badge.Other;
    private Effect effect = Effect.Nothing;
    private ShapeType shapeType = ShapeType.Rectangle;
    private float x;
    private float y;
    private float offsetX;
    private float offsetY;
    private float width;
    private float height;
    private float originX;
    private float originY;
    private float angle;
    private boolean active = true;
    private boolean visible = true;
    private ParticleGroup burst;
    private boolean shattered;

    public void setBadge(Badge badge) {
        this.badge = badge;
    }

    public Badge getHazard() {
        return badge;
    }

    public void setEffect(Effect effect) {
        this.effect = effect;
        if (burst != null) burst.setType(effect);
    }

    public Effect getMaterial() {
        return effect;
    }

    public ShapeType getShapeType() {
        return shapeType;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        updateShape();
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    /**
     * Makes the shape a rectangle of this size.
     */
    public void setSize(float width, float height) {
        shapeType = ShapeType.Rectangle;
        this.width = width;
        this.height = height;
        updateShape();
    }

    /**
     * Makes the shape a circle; its width and height are the diameter.
     */
    public void setRadius(float radius) {
        shapeType = ShapeType.Circle;
        width = height = radius * 2;
        updateShape();
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setOrigin(float originX, float originY) {
        this.originX = originX;
        this.originY = originY;
    }

    public float getOriginX() {
        return originX;
    }

    public float getOriginY() {
        return originY;
    }

    public void setRotation(float degrees, boolean cancelCurrentRotation) {
        setRotation(degrees, 0, 0, cancelCurrentRotation);
    }

    /**
     * Turns about (originX, originY). With cancelCurrentRotation the earlier turns are dropped first,
     * otherwise this one is added to them.
     */
    public void setRotation(float degrees, float originX, float originY, boolean cancelCurrentRotation) {
        if (cancelCurrentRotation) {
            clearRotations();
        }
        rotation.preTranslate(-originX, -originY).preRotate(degrees).preTranslate(originX, originY);
        angle += degrees;
    }

    public void clearRotations() {
        rotation.idt();
        angle = 0;
    }

    /**
     * The owner's draw transform: position and turns, without the offset.
     */
    public Affine2 getAffine2() {
        return transform.setToTranslation(x, y).mul(rotation);
    }

    /**
     * The shape where it stands now.
     */
    public Polygon getPolygon() {
        polygon.setPosition(x + rotation.m02, y + rotation.m12);
        polygon.setRotation(angle);
        return polygon;
    }

    /**
     * False while either side has collision off.
     */
    public boolean overlaps(Visual other) {
        return active && other.active && Intersector.overlapConvexPolygons(getPolygon(), other.getPolygon());
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Plays the material's particles from position plus (offsetX, offsetY), faster for a larger
     * force. A shattered visual plays nothing more until reset.
     */
    public void shatter(float force, float offsetX, float offsetY) {
        if (shattered) return;
        if (burst == null) {
            burst = new ParticleGroup();
            burst.setType(effect);
        }
        burst.setPosition(x, y);
        burst.start(force, offsetX, offsetY);
        shattered = true;
    }

    public boolean isShattered() {
        return shattered;
    }

    public void update(float delta) {
        if (!shattered) return;
        burst.setPosition(x, y);
        burst.update(delta);
    }

    public void draw(SpriteBatch batch, Camera camera) {
        if (shattered && visible) burst.draw(batch, camera);
    }

    /**
     * Ready to shatter again; size, offset, turns, badge and effect stay.
     */
    public void reset() {
        shattered = false;
    }

    public void dispose() {
        burst = null;
        shattered = false;
    }

    private void updateShape() {
        float[] vertices;
        if (shapeType == ShapeType.Circle) {
            float radius = width / 2;
            vertices = new float[CIRCLE_SEGMENTS * 2];
            for (int i = 0; i < CIRCLE_SEGMENTS; i++) {
                float degrees = 360f * i / CIRCLE_SEGMENTS;
                vertices[i * 2] = offsetX + radius + radius * MathUtils.cosDeg(degrees);
                vertices[i * 2 + 1] = offsetY + radius + radius * MathUtils.sinDeg(degrees);
            }
        } else {
            vertices = new float[] {offsetX, offsetY, offsetX + width, offsetY,
                    offsetX + width, offsetY + height, offsetX, offsetY + height};
        }
        polygon.setVertices(vertices);
    }
}
