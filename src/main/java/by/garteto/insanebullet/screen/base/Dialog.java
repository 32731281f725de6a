/*
 * Provides a base for popups made of a background ImageButton and a title Label, both added to the
 * owning screen's Stage and styled from its Skin. Callers may set the size, title and anchor, then
 * call build, which fills in defaults, centers the dialog, tints it, adds the actors and leaves it
 * hidden until show is called. moveBy shifts both actors together, so the title keeps its place
 * relative to the background, and the geometry getters read from the background.
 */
package by.garteto.insanebullet.screen.base;

import by.garteto.insanebullet.util.GameUtils;
import by.garteto.insanebullet.util.resources.GameAssets;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public abstract class Dialog {
	
	public enum Anchor {
		CENTER_CENTER
	}
	
	protected Anchor mAnchor;
	
	protected BaseScreen mBaseScreen;
	protected Stage mStage;
	protected Skin mSkin;
	protected GameAssets mGameAssets;
	
	private ImageButton mBackground;
	private Label mTitle;
	
	private boolean mIsSizeSet;
	
	public Dialog (BaseScreen baseScreen, GameAssets gameAssets) {
		mBaseScreen = baseScreen;
		// The dialog shares the screen's stage, so its actors are drawn and acted on along with
		// the screen's UI.
		mStage = mBaseScreen.mStage;
		mSkin = mBaseScreen.mSkin;
		mGameAssets = gameAssets;
		setupDialog();
	}
	
	public void setupDialog () {
		mBackground = new ImageButton(mSkin);
		// Making the pressed image equal to the released one means a tap on the background shows
		// no visual change.
		mBackground.getStyle().down = mBackground.getStyle().up;
	}
	
	public void setAnchor (Anchor anchor) {
		mAnchor = anchor;
	}
	
	/**
	 * The title is placed against the background only when setTitleText runs, so set the size
	 * before the title or the title will not follow it.
	 */
	public void setSize (float width, float height) {
		mBackground.setSize(width, height);
		mIsSizeSet = true;
	}
	
	public void setTitleText (String title, float scale) {
		if (mTitle == null) {
			mTitle = new Label(title, mSkin);
		} else {
			mTitle.setText(title);
		}
		
		mTitle.setFontScale(1f);
		mTitle.setFontScale(scale);
		// The title is centered horizontally, and its bottom sits 0.85 of its height below the
		// background's top. With the background at y 100, height 200 and a title 40 high, the
		// title's y is 266, so 6 units stick out above the top.
		mTitle.setPosition(mBackground.getX() + mBackground.getWidth() / 2f - (mTitle.getPrefWidth() / 2f), mBackground.getY() + mBackground.getHeight() - (mTitle.getHeight() * 0.85f));
	}
	
	public void build () {
		if (!mIsSizeSet) {
			mBackground.setSize(GameUtils.SCREEN_WIDTH_SPEC * 0.5f, GameUtils.SCREEN_HEIGHT_SPEC * 0.5f);
		}
		if (mTitle == null) {
			setTitleText("Title", 0.65f);
		}
		// Centering runs only when no anchor was chosen; an anchor set before build leaves the
		// position where it is.
		if (mAnchor == null) {
			setAnchor(Anchor.CENTER_CENTER);
			moveUi();
		}
		
		mBackground.setColor(0.5f, 0.5f, 0.5f, 0.9f);
		
		addActors();
		
		// A built dialog always starts hidden.
		hide();
	}
	
	protected void addActors () {
		mStage.addActor(mBackground);
		mStage.addActor(mTitle);
	}
	
	private void moveUi () {
		float oldX = mBackground.getX();
		float oldY = mBackground.getY();
		float newX = 0f;
		float newY = 0f;
		
		switch (mAnchor) {
		case CENTER_CENTER:
			// With a default size of half the spec width W, the x position comes out as W/4.
			newX = GameUtils.SCREEN_WIDTH_SPEC / 2f - mBackground.getWidth() / 2f;
			newY = GameUtils.SCREEN_HEIGHT_SPEC / 2f - mBackground.getHeight() / 2f;
			break;
		}
		
		// Moving by the difference carries the title along with the background.
		moveBy(newX - oldX, newY - oldY);
	}
	
	public void moveBy (float offsetX, float offsetY) {
		mBackground.setPosition(mBackground.getX() + offsetX, mBackground.getY() + offsetY);
		mTitle.setPosition(mTitle.getX() + offsetX, mTitle.getY() + offsetY);
	}
	
	public void show () {
		mBackground.setVisible(true);
		mTitle.setVisible(true);
	}
	
	public void hide () {
		mBackground.setVisible(false);
		mTitle.setVisible(false);
	}
	
	public boolean isShowing () {
		// Visibility is read from the background alone, since show and hide always toggle both
		// actors together.
		return mBackground.isVisible();
	}
	
	public float getX () {
		return mBackground.getX();
	}
	
	public float getY () {
		return mBackground.getY();
	}
	
	public float getDialogWidth () {
		return mBackground.getWidth();
	}
	
	public float getDialogHeight () {
		return mBackground.getHeight();
	}
	
	public float getTitleY () {
		return mTitle.getY();
	}
	
	public float getTitleHeight () {
		// Distance from the title's bottom to the background's top; with the numbers above, 300 −
		// 266 gives 34.
		return (mBackground.getY() + mBackground.getHeight()) - mTitle.getY();
	}
	
	public void signInFailed () {}
	
	public void signInSuccess () {}
	
	public void signOutCompleted () {}
	
	public abstract void update (float delta);
}
