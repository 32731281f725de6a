/*
 * Builds the shop panel on top of the titled-button panel: addToStage creates a coins label, one
 * image button per HeroType value and an okay button, and show and hide toggle them together.
 * refresh redraws the coin count and shows which gun is equipped. A gun click writes the type's
 * name to GameSettings.equippedGun and to the payable store under EquippedGun, then refreshes.
 * Okay only forwards to the listener given by setListener. addToStage must run before show, hide
 * or refresh, since they use the widgets it creates.
 */
package shop;

import app.assets.Assets;
import app.assets.Localization;
import app.screen2.BaseScreen;
import app.screen2.TitledButton;
import app.storage.SaveData;
import game.util.GameHelper;
import hero.HeroType;
import platform.GamePlatform;
import settings.GameSettings;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * The shop panel: the player's coins and one button per gun type; a click equips that gun (what
 * the world and the blood effects read), "okay" closes through the listener.
 */
public class ShopScreen extends TitledButton {
    public interface ShopListener {
        void resetInput();
    }

    /**
     * Indexed by HeroType ordinal and filled in addToStage.
     */
    private final ImageButton[] gunButtons = new ImageButton[HeroType.values().length];
    private Label coinsLabel;
    private TextButton okayButton;

    private ShopListener listener;

    public ShopScreen(BaseScreen screen, Assets assets, GamePlatform platform) {
        super(screen, assets);
    }

    private void refresh() {
        // Coins are stored as a float and cast to int for display, so 12.9 shows 12. The label is
        // then centred at 65% of the panel height, after setText so that its preferred width
        // matches the new text.
        coinsLabel.setText(assets.format("coins", (int) assets.payableStore.getFloat(SaveData.SaveKey.Coins)));
        coinsLabel.setPosition(getX() + getWidth() / 2 - coinsLabel.getPrefWidth() / 2, getY() + getHeight() * 0.65f);
        // The equipped gun at full alpha, the others at 0.25.
        for (HeroType type : HeroType.values()) {
            gunButtons[type.ordinal()].setColor(1, 1, 1, type == GameSettings.getEquippedGun() ? 1f : 0.25f);
        }
    }

    @Override
    protected void addToStage() {
        super.addToStage();

        coinsLabel = new Label("", skin);
        coinsLabel.setFontScale(Localization.currentScale);
        stage.addActor(coinsLabel);

        // The gun buttons share the width in one row with 25 between and at both ends.
        TextureRegion[] regions = {assets.bigPistol, assets.bigRifle, assets.bigSniper, assets.fastGun};
        // With four regions and a panel 650 wide, size is (650 - 125) / 4 = 131.25. Regions are
        // picked by ordinal, so the array order must follow HeroType's order.
        float size = (getWidth() - 25f * (regions.length + 1)) / regions.length;
        for (final HeroType type : HeroType.values()) {
            TextureRegionDrawable drawable = new TextureRegionDrawable(regions[type.ordinal()]);
            ImageButton gunButton = new ImageButton(drawable, drawable);
            // The height is capped at 40% of the panel, while the width stays size.
            gunButton.setSize(size, Math.min(size, getHeight() * 0.4f));
            gunButton.setPosition(getX() + 25f + type.ordinal() * (size + 25f), getY() + getHeight() * 0.15f);
            gunButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The live setting and the stored value are set together so that they agree.
                    // refresh then moves the full alpha to this button.
                    GameSettings.equippedGun = type.name();
                    assets.payableStore.setString(SaveData.SaveKey.EquippedGun, type.name());
                    refresh();
                }
            });
            stage.addActor(gunButton);
            gunButtons[type.ordinal()] = gunButton;
        }

        okayButton = new TextButton(assets.format("okay"), skin);
        okayButton.getLabel().setFontScale(0.5f);
        okayButton.setSize(getWidth() * 0.33f, getHeight() * 0.15f);
        // Centred, and placed just below the panel's bottom edge.
        okayButton.setPosition(getX() + getWidth() / 2 - okayButton.getWidth() / 2, getY() - okayButton.getHeight());
        stage.addActor(okayButton);
        okayButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // setListener must have been called before okay is clicked.
                listener.resetInput();
            }
        });
    }

    @Override
    public void build() {
        // The size and title are set before the base build. The title is drawn slightly larger
        // than the current localization scale.
        setButtonSize(GameHelper.viewWidth * 0.65f, GameHelper.viewHeight * 0.65f);
        setTitle(assets.format("shop"), Localization.currentScale + 0.1f);
        super.build();
    }

    @Override
    public void hide() {
        super.hide();
        coinsLabel.setVisible(false);
        for (ImageButton gunButton : gunButtons) gunButton.setVisible(false);
        okayButton.setVisible(false);
    }

    @Override
    public void show() {
        super.show();
        // Refreshes before the widgets appear, so the coin count and the equipped gun are current.
        refresh();
        coinsLabel.setVisible(true);
        for (ImageButton gunButton : gunButtons) gunButton.setVisible(true);
        okayButton.setVisible(true);
    }

    public void setListener(ShopListener listener) {
        this.listener = listener;
    }
}
