/*
 * Runs a scrolling wall scene built from pooled blocks, each made of three full-height office
 * sprites, plus two thin wall sections that carry breakable wall and window actors. start obtains
 * one block, sums the block widths into boardWidth, places the scene 1.25 view widths to the
 * right, and puts one section just before the blocks and one just before their far end. Every
 * setPosition lays the blocks end to end from x and moves both sections. update scrolls through
 * the superclass and then refreshes each block's sprites. reset returns the blocks to the pool,
 * while the section actors stay in the actor list.
 */
package game.scene;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Pool;

import app.assets.Assets;
import game.util.GameHelper;
import settings.GameSettings;
import visuals.Badge;
import visuals.Visual;
import visuals.Visual.Effect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WallStage extends StageScene {
    private final float segmentWidth = 550.f;
    private final List segments;
    /**
     * The libGDX pool's obtain reuses a freed block or builds a new one through newObject, and
     * free puts a block back.
     */
    private final Pool blockPool;
    private final WallSection frontSection;
    private final WallSection backSection;

    public WallStage(Assets assets, SceneManager.SceneHost host) {
        super(assets, host);

        segments = new ArrayList();
        blockPool = new Pool() {
            @Override
            protected WallBlock newObject() {
                return new WallBlock();
            }
        };

        // Each section adds three actors to actors while it is built, so the scene has six actors,
        // created once and kept across resets.
        frontSection = new WallSection();
        backSection = new WallSection();
    }

    @Override
    public void draw(SpriteBatch sb, Camera viewport) {
        if (isOver()) {
            return;
        }

        Iterator segmentIterator = segments.iterator();

        while (segmentIterator.hasNext()) {
            WallBlock o = (WallBlock) segmentIterator.next();
            o.draw(sb);
        }

        frontSection.draw(sb);
        backSection.draw(sb);
    }

    @Override
    public void drawActors(SpriteBatch sb, Camera viewport) {
        if (isOver()) {
            return;
        }

        super.drawActors(sb, viewport);
    }

    @Override
    public void reset() {
        super.reset();
        // The blocks go back to the pool before the list is cleared, so start can reuse them.
        Iterator segmentIterator = segments.iterator();

        while (segmentIterator.hasNext()) {
            WallBlock o = (WallBlock) segmentIterator.next();
            blockPool.free(o);
        }

        segments.clear();
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);

        for (int i = 0; i < segments.size(); i++) {
            WallBlock s = (WallBlock) segments.get(i);
            // Block i starts width * i to the right of x. All blocks have the same width, so they
            // join without gaps.
            s.setPosition(s.getWidth() * i + x, y);
        }

        frontSection.layout(x);
        backSection.layout(x);
    }

    @Override
    public void start() {
        super.start();
        // segments is expected to be empty here, as reset leaves it, so boardWidth covers exactly
        // the blocks added below.
        boardWidth = 0;
        for (int i = 0; i < 1; i++) {
            WallBlock s = (WallBlock) blockPool.obtain();
            segments.add(s);
            boardWidth += s.getWidth();
        }

        setPosition(GameHelper.viewWidth * 1.25f, 0);

        frontSection.setOffset(-20);
        // Each section sits 20 units left of its edge: the front one at x - 20, the back one 20
        // before the blocks' end. With one block 1080 wide, the back section is at x + 1060.
        backSection.setOffset(boardWidth - 20);
    }

    @Override
    public void update(float delta) {
        // This runs after super.update, so each block's posX is the position setPosition just
        // set.
        super.update(delta);

        if (!isOver()) {
            Iterator segmentIterator = segments.iterator();

            while (segmentIterator.hasNext()) {
                WallBlock o = (WallBlock) segmentIterator.next();
                o.update(delta);
            }

        }
    }

    private class WallSection {
        private final Sprite sprite;
        private Visual[] visuals;
        private float offset;

        public WallSection() {
            sprite = new Sprite(assets.officeWall);
            // The sprite is 30 wide and as tall as the view, and its three actors split this
            // height.
            sprite.setSize(30f, GameHelper.viewHeight);
            build();
        }

        private void build() {
            // The heights are 23, 27 and 50 percent of the sprite, and each offset is the sum of
            // the heights below it. The wall, window and wall therefore stack without gaps and
            // fill the full height.
            Visual h = GameHelper.createEntity(Badge.Wall, Effect.Sparkles, sprite.getWidth(), sprite.getHeight() * 0.23f, 0f);
            h.setOffset(0, 0);
            actors.add(h);

            Visual h2 = GameHelper.createEntity(Badge.Window, Effect.Glass, sprite.getWidth(), sprite.getHeight() * 0.27f, 0f);
            h2.setOffset(0, h.getHeight());
            actors.add(h2);

            Visual h3 = GameHelper.createEntity(Badge.Wall, Effect.Sparkles, sprite.getWidth(), sprite.getHeight() * 0.5f, 0f);
            h3.setOffset(0, h.getHeight() + h2.getHeight());
            actors.add(h3);

            visuals = new Visual[]{h, h2, h3};
        }

        public void draw(SpriteBatch sb) {
            sprite.draw(sb);
        }

        public void setOffset(float offset) {
            this.offset = offset;
        }

        public void layout(float x) {
            // Only x moves. The sprite and each actor keep their current y.
            sprite.setPosition(x + offset, sprite.getY());

            for (Visual v : visuals) {
                v.setPosition(sprite.getX(), v.getY());
            }
        }
    }


    private class WallBlock implements Pool.Poolable {
        private Sprite leftSprite;
        private Sprite middleSprite;
        private Sprite rightSprite;
        private float posX;
        private float posY;

        public WallBlock() {
            build();
        }

        private void build() {
            float h = GameHelper.viewHeight;
            // Each sprite is half as wide as the view is tall (275 / 550), so a block is 1.5 view
            // heights wide, for example 1080 for a 720 view.
            float w = (h / 550.f) * 275.f;

            leftSprite = new Sprite(assets.officeLeft);
            leftSprite.setSize(w, h);
            middleSprite = new Sprite(assets.officeCenter);
            middleSprite.setSize(w, h);
            rightSprite = new Sprite(assets.officeEmpty);
            rightSprite.setSize(w, h);
        }

        public void draw(SpriteBatch sb) {
            leftSprite.draw(sb);
            middleSprite.draw(sb);
            rightSprite.draw(sb);
        }

        public float getWidth() {
            return leftSprite.getWidth() + middleSprite.getWidth() + rightSprite.getWidth();
        }

        public void setPosition(float x, float y) {
            posX = x;
            posY = y;
            leftSprite.setPosition(x, y);
            // Middle and right are chained off the left sprite, so the three join edge to edge.
            middleSprite.setPosition(leftSprite.getX() + leftSprite.getWidth(), leftSprite.getY());
            rightSprite.setPosition(middleSprite.getX() + middleSprite.getWidth(), middleSprite.getY());
        }

        public void update(float delta) {
            // The sprites are set speed * delta to the left of the stored posX. The next
            // setPosition rewrites them from x, so this shift does not build up.
            leftSprite.setPosition(posX - GameSettings.speed * delta, posY);
            middleSprite.setPosition(leftSprite.getX() + leftSprite.getWidth(), leftSprite.getY());
            rightSprite.setPosition(middleSprite.getX() + middleSprite.getWidth(), middleSprite.getY());
        }

        @Override
        public void reset() {
        }
    }
}
