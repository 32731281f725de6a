/*
 * Builds a newspaper stand whose size is fixed by the view height. It carries two wall pieces and
 * two window pieces, plus a front sprite drawn over the body. The base constructor calls
 * configure() first, so the size is set before the parts and sprite read getWidth() and
 * getHeight(). The stand keeps the same shape on every spawn.
 */
package obstacles;

import com.badlogic.gdx.graphics.g2d.Sprite;

import app.assets.Assets;

import game.util.GameHelper;

public class NewsPaperStand extends Obstruction {
    public NewsPaperStand(Assets assets) {
        super(assets);
    }

    @Override
    public void createParts() {
        float height = GameHelper.viewHeight;
        // This uses the same formula as configure(), so right after construction scale is 1 and
        // each window is 10 units wide.
        float baseWidth = height / 450.f * 250.f;
        float scale = getWidth() / baseWidth;

        visuals.Visual part;
        float lastY;

        part = GameHelper.createEntity(visuals.Badge.NewsPaperStandWall,
                visuals.Visual.Effect.Sparkles, baseWidth, 0.287f * height, 0f);
        part.setOffset(0, 0);
        parts.add(part);
        // The windows sit on top of the bottom wall. For example, with viewHeight 450 the wall is
        // 129.15 high, so the windows start at y 129.15.
        lastY = part.getHeight();
        part = GameHelper.createEntity(visuals.Badge.Window,
                visuals.Visual.Effect.Glass, scale * 10f, 0.293f * height, 0f);
        part.setOffset(0, lastY);
        parts.add(part);

        part = GameHelper.createEntity(visuals.Badge.NewsPaperStandWall,
                visuals.Visual.Effect.Sparkles, baseWidth,  0.420f * height, 0f);
        // The top wall is pinned to the top edge. With viewHeight 450 its height is 189, so its
        // offset is 261.
        part.setOffset(0,  height - part.getHeight());
        parts.add(part);
        part = GameHelper.createEntity(visuals.Badge.Window,
                visuals.Visual.Effect.Glass, scale * 10f, 0.293f * height, 0f);
        // The second window is offset by its own width from the right edge, so the two windows
        // frame both sides.
        part.setOffset(getWidth() - part.getWidth(), lastY);
        parts.add(part);
    }

    @Override
    public void createSprite() {
        sprite = new Sprite(assets.paperShopFront);
        // The width and height were set in configure(), which runs before this in the base
        // constructor.
        sprite.setSize(getWidth(), getHeight());
        sprite.setPosition(getX(), getY());
    }

    @Override
    public void configure() {
        setRegion(assets.paperShop);
        float height = GameHelper.viewHeight;
        // The aspect ratio is 250:450. With viewHeight 900 the stand is 500 wide and fills the
        // full height.
        setSize(height / 450f * 250f, height);
        setPosition(GameHelper.viewWidth * 1.25f, -(GameHelper.nextRandom(20) + 10));
        getVisual().setBadge(visuals.Badge.PaperShop);
        getVisual().setEffect(visuals.Visual.Effect.Nothing);
        kind = Kind.PaperShop;
    }

    @Override
    public void onSpawn() {}
}
