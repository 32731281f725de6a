/*
 * Shows the play and kill counts in two rows, titles on the left and values right-aligned, with an
 * okay button below the dialog that hands control to the listener. addActors lays the rows out
 * with placeholder zeros. Each show calls refresh, which reads both counts from the statistics
 * container and re-aligns the value labels to their new widths. hide makes all five of its actors
 * invisible.
 */
package by.garteto.insanebullet.screen.dialog;

import by.garteto.insanebullet.screen.base.BaseScreen;
import by.garteto.insanebullet.screen.base.Dialog;
import by.garteto.insanebullet.util.container.ValueContainer;
import by.garteto.insanebullet.util.resources.GameAssets;
import by.garteto.insanebullet.util.resources.Localization;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class StatisticsDialog extends Dialog
{
    private Label mPlaysTitle;
    private Label mKillsTitle;

    private Label mPlaysValue;
    private Label mKillsValue;

    private TextButton mOkay;

    /**
     * Receives the okay tap; set through addStatisticsListener and not null-checked on click, so
     * it must be set before the button is used.
     */
    private Listener mListener;

    public StatisticsDialog(final BaseScreen baseScreen, final GameAssets gameAssets)
    {
        super(baseScreen, gameAssets);
    }

    @Override
    public void build()
    {
        super.build();

        setTitleText(mGameAssets.localize("statistics"), Localization.LANGUAGE_SCALE + 0.1f);
    }

    @Override
    protected void addActors()
    {
        super.addActors();

        // Titles are inset this far from the dialog's left edge and values this far from its right
        // edge.
        final float DIALOG_HORIZONTAL_PADDING = 25;
        final float STATISTICS_FONT_SCALE = Localization.LANGUAGE_SCALE;
        final float DIALOG_STATISTICS_HEIGHT = getDialogHeight() * 0.75f;
        final float STATISTICS_LABEL_HEIGHT = 75;
        // Two rows of height 75 share the lower 75% of the dialog with three equal gaps. For
        // example, dialog height 400 gives an area of 300 and gaps of (300-150)/3 = 50. That puts
        // the plays row at getY()+175 and the kills row at getY()+50.
        final float VERTICAL_PADDING = countPadding(STATISTICS_LABEL_HEIGHT, 2, DIALOG_STATISTICS_HEIGHT);

        mPlaysTitle = new Label(mGameAssets.localize("plays"), mSkin);
        mPlaysTitle.setFontScale(STATISTICS_FONT_SCALE);
        mPlaysTitle.setPosition(
                getX() + DIALOG_HORIZONTAL_PADDING,
                getY() + DIALOG_STATISTICS_HEIGHT - VERTICAL_PADDING - STATISTICS_LABEL_HEIGHT
        );
        mStage.addActor(mPlaysTitle);

        // Placeholder zero; show replaces it with the real count and re-aligns it.
        mPlaysValue = new Label(String.valueOf(0), mSkin);
        mPlaysValue.setFontScale(STATISTICS_FONT_SCALE);
        // Right-aligned by subtracting the label's preferred width, which depends on its current
        // text.
        mPlaysValue.setPosition(
                getX() + getDialogWidth() - DIALOG_HORIZONTAL_PADDING - mPlaysValue.getPrefWidth(),
                mPlaysTitle.getY()
        );
        mStage.addActor(mPlaysValue);

        mKillsTitle = new Label(mGameAssets.localize("kills"), mSkin);
        mKillsTitle.setFontScale(STATISTICS_FONT_SCALE);
        mKillsTitle.setPosition(
                mPlaysTitle.getX(),
                mPlaysTitle.getY() - VERTICAL_PADDING - STATISTICS_LABEL_HEIGHT
        );
        mStage.addActor(mKillsTitle);

        mKillsValue = new Label(String.valueOf(0), mSkin);
        mKillsValue.setFontScale(STATISTICS_FONT_SCALE);
        mKillsValue.setPosition(
                getX() + getDialogWidth() - DIALOG_HORIZONTAL_PADDING - mKillsValue.getPrefWidth(),
                mKillsTitle.getY()
        );
        mStage.addActor(mKillsValue);

        mOkay = new TextButton(mGameAssets.localize("okay"), mSkin);
        mOkay.getLabel().setFontScale(0.5f);
        mOkay.setSize(getDialogWidth() * 0.33f, getDialogHeight() * 0.15f);
        // Centred horizontally on the dialog and placed just below its bottom edge.
        mOkay.setPosition(getX() + getDialogWidth() / 2 - mOkay.getWidth() / 2, getY() - mOkay.getHeight());
        mStage.addActor(mOkay);
        mOkay.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                mListener.okay();
            }
        });
    }

    @Override
    public void show()
    {
        super.show();

        // Counts are reloaded on every show, so they include play since the dialog was built.
        refresh();

        mPlaysTitle.setVisible(true);
        mPlaysValue.setVisible(true);
        mKillsTitle.setVisible(true);
        mKillsValue.setVisible(true);
        mOkay.setVisible(true);
    }

    private void refresh()
    {
        // Must equal the inset in addActors or the values will not line up with the layout.
        final float DIALOG_HORIZONTAL_PADDING = 25;

        // Cast to int so the label shows a whole number.
        int plays = (int) mGameAssets.statisticsContainer.getBalance(ValueContainer.Type.PlaysStat);
        mPlaysValue.setText(plays);
        // Positioning has to be redone after setText, because a longer number widens the label and
        // would push it past the inset.
        mPlaysValue.setPosition(
                getX() + getDialogWidth() - DIALOG_HORIZONTAL_PADDING - mPlaysValue.getPrefWidth(),
                mPlaysTitle.getY()
        );

        int kills = (int) mGameAssets.statisticsContainer.getBalance(ValueContainer.Type.KillsStat);
        mKillsValue.setText(kills);
        mKillsValue.setPosition(
                getX() + getDialogWidth() - DIALOG_HORIZONTAL_PADDING - mKillsValue.getPrefWidth(),
                mKillsTitle.getY()
        );
    }

    @Override
    public void hide()
    {
        super.hide();

        mPlaysTitle.setVisible(false);
        mPlaysValue.setVisible(false);
        mKillsTitle.setVisible(false);
        mKillsValue.setVisible(false);
        mOkay.setVisible(false);
    }

    @Override
    public void update(float delta)
    {

    }

    /**
     * Equal gaps at both ends and between items; the result is negative when the items exceed the
     * area.
     */
    private float countPadding(float itemSize, int itemCount, float areaSize)
    {
        return ((areaSize - (itemSize * itemCount)) / (itemCount + 1));
    }

    public void addStatisticsListener(Listener listener)
    {
        mListener = listener;
    }

    /**
     * Callback for the okay button; it carries no data.
     */
    public interface Listener
    {
        void okay();
    }
}
