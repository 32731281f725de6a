/*
 * Shows a panel with three statistic rows, plays, kills and zombie kills, each a title label on
 * the left and a right-aligned number on the right, plus an okay button below the panel.
 * addToStage lays the rows out with the value 0, and show reloads the numbers from
 * assets.statisticsStore through refreshStats before making every actor visible; hide hides them
 * again. The okay button reports back through DoneListener, which must be set before it is
 * clicked.
 */
package app.screens;

import app.assets.Assets;
import app.assets.Localization;
import app.screen2.BaseScreen;
import app.screen2.TitledButton;
import app.storage.SaveData;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class StatsScreen extends TitledButton {
    public interface DoneListener {
        void onOk();
    }

    private Label playsTitleLabel, playsValueLabel;
    private Label killsTitleLabel, killsValueLabel;
    private Label zombieKillsTitleLabel, zombieKillsValueLabel;
    private TextButton okayButton;

    private DoneListener listener;

    public StatsScreen(BaseScreen screen, Assets assets) {
        super(screen, assets);
    }

    /**
     * Gap between rows when count rows of rowHeight share fullHeight with count + 1 equal gaps;
     * for fullHeight 600, three rows of 75 give (600 - 225) / 4 = 93.75.
     */
    private float computeSpacing(float rowHeight, int count, float fullHeight) {
        return (fullHeight - rowHeight * count) / (count + 1);
    }

    /**
     * Stats are stored as floats and truncated to int for display. Each value label is re-aligned
     * after its text changes, because its right edge is kept 25 units inside the panel using the
     * new preferred width.
     */
    private void refreshStats() {
        int plays = (int) assets.statisticsStore.getFloat(SaveData.SaveKey.PlaysStat);
        playsValueLabel.setText(plays);
        playsValueLabel.setPosition(getX() + getWidth() - 25 - playsValueLabel.getPrefWidth(), playsTitleLabel.getY());
        int kills = (int) assets.statisticsStore.getFloat(SaveData.SaveKey.KillsStat);
        killsValueLabel.setText(kills);
        killsValueLabel.setPosition(getX() + getWidth() - 25 - killsValueLabel.getPrefWidth(), killsTitleLabel.getY());
        int zombieKills = (int) assets.statisticsStore.getFloat(SaveData.SaveKey.ZombieKillsStat);
        zombieKillsValueLabel.setText(zombieKills);
        zombieKillsValueLabel.setPosition(getX() + getWidth() - 25 - zombieKillsValueLabel.getPrefWidth(), zombieKillsTitleLabel.getY());
    }

    @Override
    protected void addToStage() {
        super.addToStage();

        // Rows use the lower 75% of the panel height, each 75 units tall.
        float fullHeight = getHeight() * 0.75f;
        float spacing = computeSpacing(75f, 3, fullHeight);
        float labelScale = Localization.currentScale;

        playsTitleLabel = new Label(assets.format("plays"), skin);
        playsTitleLabel.setFontScale(labelScale);
        // With fullHeight 600 and a gap of 93.75, the first row's bottom is at 600 - 93.75 - 75 =
        // 431.25 above the panel's bottom.
        playsTitleLabel.setPosition(getX() + 25, getY() + fullHeight - spacing - 75f);
        stage.addActor(playsTitleLabel);

        playsValueLabel = new Label("0", skin);
        playsValueLabel.setFontScale(labelScale);
        playsValueLabel.setPosition(getX() + getWidth() - 25 - playsValueLabel.getPrefWidth(), playsTitleLabel.getY());
        stage.addActor(playsValueLabel);

        killsTitleLabel = new Label(assets.format("kills"), skin);
        killsTitleLabel.setFontScale(labelScale);
        // Each following row is one gap and one row height below the previous one, keeping the
        // same left inset of 25.
        killsTitleLabel.setPosition(playsTitleLabel.getX(), playsTitleLabel.getY() - spacing - 75f);
        stage.addActor(killsTitleLabel);

        killsValueLabel = new Label("0", skin);
        killsValueLabel.setFontScale(labelScale);
        killsValueLabel.setPosition(getX() + getWidth() - 25 - killsValueLabel.getPrefWidth(), killsTitleLabel.getY());
        stage.addActor(killsValueLabel);

        zombieKillsTitleLabel = new Label(assets.format("zombie_kills"), skin);
        zombieKillsTitleLabel.setFontScale(labelScale);
        zombieKillsTitleLabel.setPosition(killsTitleLabel.getX(), killsTitleLabel.getY() - spacing - 75f);
        stage.addActor(zombieKillsTitleLabel);

        zombieKillsValueLabel = new Label("0", skin);
        zombieKillsValueLabel.setFontScale(labelScale);
        zombieKillsValueLabel.setPosition(getX() + getWidth() - 25 - zombieKillsValueLabel.getPrefWidth(), zombieKillsTitleLabel.getY());
        stage.addActor(zombieKillsValueLabel);

        okayButton = new TextButton(assets.format("okay"), skin);
        okayButton.getLabel().setFontScale(0.5f);
        okayButton.setSize(getWidth() * 0.33f, getHeight() * 0.15f);
        // Centred horizontally and placed just below the panel, its top on the panel's bottom
        // edge.
        okayButton.setPosition(getX() + getWidth() / 2 - okayButton.getWidth() / 2, getY() - okayButton.getHeight());
        stage.addActor(okayButton);
        okayButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                listener.onOk();
            }
        });
    }

    @Override
    public void build() {
        super.build();
        // Unlike the settings panel, the title is set after super.build here.
        setTitle(assets.format("statistics"), Localization.currentScale + 0.1f);
    }

    @Override
    public void hide() {
        super.hide();
        playsTitleLabel.setVisible(false);
        playsValueLabel.setVisible(false);
        killsTitleLabel.setVisible(false);
        killsValueLabel.setVisible(false);
        zombieKillsTitleLabel.setVisible(false);
        zombieKillsValueLabel.setVisible(false);
        okayButton.setVisible(false);
    }

    @Override
    public void show() {
        super.show();
        // Numbers are refreshed before the labels become visible, so each opening shows the
        // current stored values.
        refreshStats();
        playsTitleLabel.setVisible(true);
        playsValueLabel.setVisible(true);
        killsTitleLabel.setVisible(true);
        killsValueLabel.setVisible(true);
        zombieKillsTitleLabel.setVisible(true);
        zombieKillsValueLabel.setVisible(true);
        okayButton.setVisible(true);
    }

    public void setListener(DoneListener listener) {
        this.listener = listener;
    }
}
