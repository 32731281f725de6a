/*
 * A sandbox screen that builds stickmen, a simple object, a two-part composed object and a player
 * in setupScreen. It then updates and draws them each frame while turning arm parts step by step.
 * Dragging a touch moves the player to the world point under the finger. Each touch release puts
 * the running stickman into the next of three setups in a loop. It also acts as the stickman
 * source for a car scene through getSceneEnemy.
 */
package by.garteto.insanebullet.screen;

import by.garteto.insanebullet.InsaneBulletGame;
import by.garteto.insanebullet.object.Player;
import by.garteto.insanebullet.object.background.Scene;
import by.garteto.insanebullet.object.background.SceneManager;
import by.garteto.insanebullet.object.background.scenes.CarScene;
import by.garteto.insanebullet.object.base.HitBox;
import by.garteto.insanebullet.object.base.composed.ComposedGameObject;
import by.garteto.insanebullet.object.base.simple.SimpleGameObject;
import by.garteto.insanebullet.object.stickman.Stickman;
import by.garteto.insanebullet.object.stickman.animation.AnimationManager;
import by.garteto.insanebullet.object.weapon.base.Weapon;
import by.garteto.insanebullet.screen.base.BaseScreen;
import by.garteto.insanebullet.screen.base.ScreenListener;
import by.garteto.insanebullet.util.ads.AdsRequester;
import by.garteto.insanebullet.util.functions.FunctionRequester;
import by.garteto.insanebullet.util.resources.GameAssets;
import by.garteto.insanebullet.util.resources.SharingRequester;

public class TestScreen extends BaseScreen implements SceneManager.StickmanListener {

    private Stickman mRunStickman;
    private Stickman mWalkStickman;
    private Stickman mMadStickman;
    private SimpleGameObject mTestSimpleGameObject;
    private ComposedGameObject mTestComposedObject;

    private Player mPlayer;

    private Scene mCarScene;

    public TestScreen(ScreenListener screenListener, GameAssets gameAssets, AdsRequester adsRequester, SharingRequester sharingRequester, FunctionRequester functionRequester) {
        super(screenListener, gameAssets, adsRequester, sharingRequester, functionRequester);
    }

    /**
     * All objects are created here, not in the constructor, so update and drawBatch assume
     * setupScreen has already run.
     */
    @Override
    public void setupScreen() {
        super.setupScreen();
        // For each stickman, position and animation are set before build(), and the enemy or
        // civilian role after it.
        mRunStickman = new Stickman(mGameAssets, AnimationManager.AnimationType.Run);
        mRunStickman.setPosition(100, 500);
        mRunStickman.build();
        mRunStickman.makeEnemy();

        mWalkStickman = new Stickman(mGameAssets, AnimationManager.AnimationType.Walk);
        mWalkStickman.setPosition(250, 500);
        mWalkStickman.build();
        mWalkStickman.makeEnemy();


        mMadStickman = new Stickman(mGameAssets);
        mMadStickman.setPosition(600, 400);
        // This stickman gets no animation type, and its scale of 2 is set before build().
        mMadStickman.setSize(2);
        mMadStickman.build();
        mMadStickman.makeCivilian();

        mTestSimpleGameObject = new SimpleGameObject(mGameAssets.bullet);
        mTestSimpleGameObject.setPosition(50, 50);
        mTestSimpleGameObject.setSize(30, 18);
        mTestSimpleGameObject.setBaseHitboxSize(10, 18);

        // This sets a starting rotation once; update then calls rotate on it every frame.
        mTestSimpleGameObject.setRotation(25, 0, 0, false);

        SimpleGameObject headPart = new SimpleGameObject(mGameAssets.head, 0, 1);
        headPart.setRadius(20);

        SimpleGameObject stickPart = new SimpleGameObject(mGameAssets.stick, 1, 0);
        stickPart.setSize(10, 50);

        // Both parts are connected with the given offsets and angle before build(). The composed
        // object is positioned only after it is built.
        mTestComposedObject = new ComposedGameObject(1, 1);
        mTestComposedObject.connectObjects(1, headPart, stickPart, 10, 5, 5, 45);
        mTestComposedObject.build();
        mTestComposedObject.setPosition(150, 150);

        mPlayer = new Player(mGameAssets);

        mCarScene = new CarScene(mGameAssets, this);
        mCarScene.setPosition(100, 100);
        mCarScene.setSpeedCoefficient(0);
    }

    @Override
    protected void update(float delta) {
        super.update(delta);
        mRunStickman.update(delta);
        mWalkStickman.update(delta);
        mMadStickman.update(delta);
        // The arm parts are fetched by index every frame. Each is turned through the stickman and
        // then through its own rotateObject, and these calls repeat at the frame rate.
        ComposedGameObject rightForeArm = mMadStickman.getObject(13);
        ComposedGameObject rightArm = mMadStickman.getObject(15);
        mMadStickman.rotateObject(rightForeArm, -2, 5, 45);
        rightForeArm.rotateObject(4, 14, 5, 45);
        mMadStickman.rotateObject(rightArm, 2, 5, 45);
        rightArm.rotateObject(-4, 16, 5, 45);

        ComposedGameObject leftForeArm = mMadStickman.getObject(17);
        ComposedGameObject leftArm = mMadStickman.getObject(19);

        mMadStickman.rotateObject(leftForeArm, 3, 5, 45);
        leftForeArm.rotateObject(4, 18, 5, 45);
        mMadStickman.rotateObject(leftArm, -2, 5, 45);
        leftArm.rotateObject(-6, 20, 5, 45);

        // Both rotations are applied before update(delta), so the new angles count in this frame's
        // update.
        mTestComposedObject.rotateObject(1, 0, 30, 30);
        mTestComposedObject.rotateObject(3, 1, 5, 45);
        mTestComposedObject.update(delta);

        mTestSimpleGameObject.rotate(1, 20, 20, false);
        mTestSimpleGameObject.update(delta);

        mPlayer.update(delta);
    }

    @Override
    protected void drawBatch() {
        mRunStickman.draw(mBatch, mCamera);
        mWalkStickman.draw(mBatch, mCamera);
        mMadStickman.draw(mBatch, mCamera);
        mTestComposedObject.draw(mBatch, mCamera);
        mTestSimpleGameObject.draw(mBatch, mCamera);
        mPlayer.draw(mBatch, mCamera);
    }

    /**
     * Chooses the next setup in touchUp and cycles 0, 1, then back through default.
     */
    int touchNum = 0;

    @Override
    public void hide() {

    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // mIsTouched is kept by the base screen, so drags without a registered touch are ignored.
        // unproject turns screen pixels into camera world coordinates before the player is moved.
        if (mIsTouched) {
            mCameraScaledTouch.set(screenX, screenY, 0);
            mCameraScaledTouch = mCamera.unproject(mCameraScaledTouch);
            mPlayer.setPosition(mCameraScaledTouch.x, mCameraScaledTouch.y);
            mStartTouchY = mCameraScaledTouch.y;
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Each release resets the stickman and puts it back at its start point, so leftover state
        // from the last setup does not carry over.
        mRunStickman.reset();
        mRunStickman.setPosition(100, 500);
        mRunStickman.setVisible(true);
        // Trace: the first release gives a pistol run and touchNum becomes 1. The second gives a
        // civilian walk and touchNum becomes 2. The third hits default, restores the enemy run and
        // sets touchNum to 0.
        switch (touchNum) {
            case 0:
                mRunStickman.setAnimation(AnimationManager.AnimationType.PistolRun);
                Weapon weapon = Weapon.get(mGameAssets, Weapon.Type.Pistol);
                mRunStickman.giveItem(1, 16, weapon, -40, 70);
                break;
            case 1:
                mRunStickman.setAnimation(AnimationManager.AnimationType.Walk);
                mRunStickman.makeCivilian();
                break;
            default:
                touchNum = 0;
                mRunStickman.setAnimation(AnimationManager.AnimationType.Run);
                mRunStickman.makeEnemy();
                // The early return skips the increment below, so touchNum stays 0 for the next
                // cycle.
                return super.touchUp(screenX, screenY, pointer, button);
        }
        touchNum++;
        return super.touchUp(screenX, screenY, pointer, button);
    }

    @Override
    public void onBackPressed() {
        mScreenListener.switchScreen(InsaneBulletGame.GameScreen.Menu);
    }

    @Override
    public void dispose() {
        super.dispose();
        mRunStickman.dispose();
    }

    /**
     * Ignores the requested type. Every call builds a new sitting stickman holding a pistol at
     * scale 3 with a sparkles hitbox, using the same attach arguments as the first touch setup.
     */
    @Override
    public Stickman getSceneEnemy(WorldScreen.EnemyType type) {
        Stickman stickman = new Stickman(mGameAssets, AnimationManager.AnimationType.Sit);
        Weapon weapon = Weapon.get(mGameAssets, Weapon.Type.Pistol);
        weapon.setSize(3);
        weapon.getBaseHitbox().setMaterialType(HitBox.MaterialType.Sparkles);
        stickman.giveItem(1, 16, weapon, -40, 70);
        return stickman;
    }

    @Override
    public Player getPlayer() {
        return null;
    }

    @Override
    public ScreenType getScreenType() {
        return null;
    }
}
