/*
 * Runs a step-by-step tutorial screen. Per-step tables built in initStepData place a dimming
 * panel, a pointer arrow and a caption, and advanceStep shows or hides the demo actors for each
 * step. A full-screen black sprite fades in and out under a single timer. A touch after a fade-in
 * starts a fade-out, and when the screen is dark onTimerFinished advances the step and fades back
 * in. activateInput restarts from step 0 through resetTutorial. Passing the last step, or pressing
 * back, returns to the menu with the game speed restored.
 */
package tutorial;

import app.assets.Assets;
import app.assets.Callback;
import app.game.GameApp.ScreenType;
import app.player.anim.PlayerAnimator.AnimationState;
import app.screen2.BaseScreen;
import app.screen2.GameCallback;
import ads4.AdControls;
import timing.Timer;
import platform.GamePlatform;
import body.BodyPart;
import game.util.GameHelper;
import hero.Hero;
import hero.HeroType;
import stickman.Stickman;
import stickman.StickmanFactory;
import stickman.StickmanListener;
import stickman.StickmanType;
import spawn.SpawnOptions;
import obstacles.BoxesObstruction;
import obstacles.NewsPaperStand;
import obstacles.Obstruction;
import scenery.Background;
import scenery.Background.Depth;
import settings.GameSettings;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class TutorialScene extends BaseScreen implements StickmanListener, Timer.Listener {
   private final int startStep = 0;
   /**
    * Number of steps. Every per-step array built in initStepData must have this many entries, and
    * advanceStep ends the tutorial when the index would reach this value.
    */
   protected int stepCount = 17;
   /**
    * This array and the ones below are indexed by stepIndex. They hold the caption text, caption
    * centre x and y, panel position and size, and pointer position, rotation and visibility.
    */
   protected String[] messages;
   protected float[] labelX;
   protected float[] labelY;
   protected float[] offsetX;
   protected float[] offsetY;
   protected float[] widths;
   protected float[] heights;
   protected float[] pointerX;
   protected float[] pointerY;
   protected float[] pointerRotation;
   protected boolean[] pointerVisible;
   protected Background farLayer;
   protected Background middleLayer;
   protected Background nearLayer;
   protected Hero weapon;
   protected Stickman enemy;
   protected Stickman swordsman;
   protected Stickman civilian;
   protected Obstruction boxes;
   protected Obstruction newsStand;
   /**
    * Minus one before the first step; advanceStep moves it to 0 straight after a reset.
    */
   protected int stepIndex = -1;
   protected Label titleLabel;
   protected Label pageLabel;
   protected Sprite backgroundSprite;
   /**
    * Dims the strip above the panel on steps 5 to 12. It is collapsed to zero size on the other
    * steps.
    */
   protected Sprite overlaySprite;
   protected Sprite pointerSprite;
   protected Sprite fadeSprite;
   /**
    * 1 while fading to black; any other value means fading from black. updateCamera turns the
    * timer's progress into the fade sprite's alpha according to this value.
    */
   protected int fadeDirection;
   protected Timer timer;

   public TutorialScene(GameCallback gameCallback, Assets assets, AdControls adControls, Callback callback, GamePlatform platform) {
      super(gameCallback, assets, adControls, callback, platform);
      // These calls dispatch to subclass overrides, which therefore run before any subclass
      // constructor body or field initializer.
      this.initStepData();
      this.initSprites();
      this.initActors();
   }

   private void initSprites() {
      this.backgroundSprite = new Sprite(this.assets.panel);
      this.backgroundSprite.setColor(Color.DARK_GRAY);
      // Both panels share the same dark gray at 65% alpha, so the panel and the strip above it dim
      // the scene equally.
      this.backgroundSprite.setAlpha(0.65F);
      this.overlaySprite = new Sprite(this.assets.panel);
      this.overlaySprite.setColor(Color.DARK_GRAY);
      this.overlaySprite.setAlpha(0.65F);
      this.titleLabel = new Label("", this.skin);
      this.stage.addActor(this.titleLabel);
      // Placeholder text; updatePageLabel replaces it on every step.
      this.pageLabel = new Label("1/" + this.stepCount, this.skin);
      this.pageLabel.setFontScale(0.75F);
      this.stage.addActor(this.pageLabel);
      this.pointerSprite = new Sprite(this.assets.arrow);
      this.pointerSprite.setSize(96.0F, 192.0F);
      this.fadeSprite = new Sprite(this.assets.panel);
      this.fadeSprite.setPosition(0.0F, 0.0F);
      // Covers the whole view and is drawn last, so at alpha 1 it hides everything.
      this.fadeSprite.setSize(GameHelper.viewWidth, GameHelper.viewHeight);
      this.fadeSprite.setColor(Color.BLACK);
      // Timer id 0 is the id onTimerFinished() checks for to detect the end of a fade.
      this.timer = new Timer(0, this);
   }

   @Override
   public void hide() {
   }

   @Override
   public boolean scrolled(float amountX, float amountY) {
      return false;
   }

   @Override
   public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
      return false;
   }

   @Override
   public boolean touchUp(int screenX, int screenY, int pointer, int button) {
      // Touches are ignored while a fade runs. After a fade-in ends, onTimerFinished has set
      // fadeDirection to 1, so this start begins a fade-out that ends in advanceStep.
      if (this.timer.isFinished()) {
         this.timer.start(0.0F, 100.0F, 100.0F);
      }

      return super.touchUp(screenX, screenY, pointer, button);
   }

   @Override
   public void drawWorld() {
      this.farLayer.draw(this.batch, this.camera);
      this.middleLayer.draw(this.batch, this.camera);
      this.nearLayer.draw(this.batch, this.camera);
      this.weapon.draw(this.batch, this.camera);
      this.enemy.draw(this.batch, this.camera);
      this.swordsman.draw(this.batch, this.camera);
      this.civilian.draw(this.batch, this.camera);
      this.boxes.draw(this.batch, this.camera);
      this.newsStand.render(this.batch, this.camera);
      this.newsStand.draw(this.batch, this.camera);
      // Drawn after the world so the panels dim it. The pointer goes above them and the fade
      // sprite over everything.
      this.overlaySprite.draw(this.batch);
      this.backgroundSprite.draw(this.batch);
      this.pointerSprite.draw(this.batch);
      this.fadeSprite.draw(this.batch);
   }

   @Override
   public void activateInput() {
      super.activateInput();
      this.farLayer.reset();
      this.middleLayer.reset();
      this.nearLayer.reset();
      this.weapon.setHolding(false);
      this.weapon.cleanOfBlood();
      // Each activation restarts at step 0 behind a fade-in from black.
      this.resetTutorial();
   }

   @Override
   public void updateCamera(float delta) {
      super.updateCamera(delta);
      if (!this.timer.isFinished()) {
         // With fadeDirection 1 the sprite darkens as progress rises; otherwise it lightens. For
         // example, progress 0.25 gives alpha 0.25 on a fade-out and 0.75 on a fade-in.
         float alpha;
         if (this.fadeDirection == 1) {
            alpha = this.timer.getProgress();
         } else {
            alpha = 1.0F - this.timer.getProgress();
         }

         // Clamped so the alpha stays within 0 to 1 whatever progress the timer reports.
         alpha = Math.max(Math.min(alpha, 1.0F), 0.0F);
         this.fadeSprite.setAlpha(alpha);
         // The alpha is set from the progress before this update, so the last frame of a fade can
         // leave the sprite short of exactly 0 or 1. The 0.5 test in onTimerFinished still tells
         // the two cases apart.
         this.timer.update(delta);
      }

      // Actors update every frame, hidden ones included.
      this.updateActors(delta);
   }

   protected void advanceStep() {
      int step = this.stepIndex;
      // Past the last index (16 when there are 17 steps) the tutorial ends instead of advancing.
      // The achievement is unlocked only on this path, not when back is pressed.
      if (step + 1 == this.stepCount) {
         this.finishTutorial();
         this.platform.unlockAchievement("ACHIEVEMENT_ID");
      } else {
         this.stepIndex = step + 1;
         // Must run before the switch. On step 5 the overlay is sized from the panel height just
         // set, 0.8 of the view height, which leaves a strip 0.2 of the view height tall placed at
         // 0.8.
         this.updateSprites();
         step = this.stepIndex;
         // Some steps show or hide the tutorial actors.
         if (step != 0) {
            switch(step) {
            case 5:
               this.overlaySprite.setSize(GameHelper.viewWidth, GameHelper.viewHeight - this.backgroundSprite.getHeight());
               this.overlaySprite.setPosition(0.0F, this.backgroundSprite.getHeight());
               this.weapon.setVisible(true);
               this.pageLabel.setVisible(true);
               break;
            case 6:
               this.enemy.setVisible(true);
               break;
            default:
               // Steps 8 to 11 each hide the previous actor and show the next one. Step 11 falls
               // through into the no-op case after showing the civilian.
               switch(step) {
               case 8:
                  this.enemy.setVisible(false);
                  this.swordsman.setVisible(true);
                  break;
               case 9:
                  this.swordsman.setVisible(false);
                  this.boxes.setVisible(true);
                  break;
               case 10:
                  this.boxes.setVisible(false);
                  this.newsStand.setVisible(true);
                  break;
               case 11:
                  this.newsStand.setVisible(false);
                  this.civilian.setVisible(true);
               case 12:
               default:
                  break;
               // Ends the pointed steps: the overlay collapses and the counter hides, so steps 13
               // to 16 show only the full-screen panel and caption.
               case 13:
                  this.overlaySprite.setSize(0.0F, 0.0F);
                  this.civilian.setVisible(false);
                  this.pageLabel.setVisible(false);
               }
            }
         } else {
            // Step 0 collapses the overlay and hides the counter, so a restart after leaving
            // mid-tutorial does not keep them from the earlier run.
            this.overlaySprite.setSize(0.0F, 0.0F);
            this.pageLabel.setVisible(false);
         }

         this.updateLabel();
         this.updatePageLabel();
      }
   }

   protected void updateSprites() {
      // Applies the current step's panel and pointer entries. A hidden pointer is made transparent
      // rather than skipped in drawWorld.
      this.backgroundSprite.setPosition(this.offsetX[this.stepIndex], this.offsetY[this.stepIndex]);
      this.backgroundSprite.setSize(this.widths[this.stepIndex], this.heights[this.stepIndex]);
      this.pointerSprite.setPosition(this.pointerX[this.stepIndex], this.pointerY[this.stepIndex]);
      this.pointerSprite.setRotation(this.pointerRotation[this.stepIndex]);
      this.pointerSprite.setAlpha(this.pointerVisible[this.stepIndex] ? 1.0F : 0.0F);
   }

   protected void updateLabel() {
      this.titleLabel.setText(this.messages[this.stepIndex]);
      // The scale is reset to 1 first so getPrefWidth measures the unscaled text. The caption is
      // then only ever shrunk to fit 80% of the view width, never enlarged. With a view width of
      // 1000, an unscaled width of 1000 gives scale 0.8, while 500 gives 1.6, capped at 1.
      this.titleLabel.setFontScale(1.0F);
      float scale = Math.min(GameHelper.viewWidth * 0.8F / this.titleLabel.getPrefWidth(), 1.0F);
      this.titleLabel.setFontScale(scale);
      Label label = this.titleLabel;
      // Positioned after scaling, so the scaled width is what centres it on labelX.
      label.setPosition(this.labelX[this.stepIndex] - label.getPrefWidth() / 2.0F, this.labelY[this.stepIndex]);
   }

   protected void updatePageLabel() {
      // Counts only the pointed steps 5 to 12. With stepCount 17 the total is 17 - 9 = 8, so step
      // 5 shows "1 / 8" and step 12 shows "8 / 8". The subtraction is evaluated before the string
      // join.
      this.pageLabel.setText(this.stepIndex - 4 + " / " + (this.stepCount - 9));
      Label label = this.pageLabel;
      label.setPosition(GameHelper.viewWidth / 2.0F - label.getPrefWidth() / 2.0F, 0.0F);
   }

   @Override
   public ScreenId getScreenId() {
      return ScreenId.Tutorial;
   }

   protected void initActors() {
      this.farLayer = new Background(this.assets, Depth.Far);
      this.middleLayer = new Background(this.assets, Depth.Middle);
      this.nearLayer = new Background(this.assets, Depth.Near);
      this.weapon = Hero.create(HeroType.BigPistol, this.assets);
      StickmanFactory factory = new StickmanFactory(this.assets);
      factory.init();
      // The enemy, swordsman and civilian share one spot at three quarters of the view width.
      // advanceStep never shows two of them at once.
      this.enemy = factory.spawn(StickmanType.Enemy, null);
      this.enemy.setPosition(GameHelper.viewWidth * 0.75F, GameHelper.viewHeight * 0.51F);
      this.enemy.setPose(AnimationState.Run);
      this.enemy.getController().setCycle(1.8F);
      this.swordsman = factory.spawn(StickmanType.Enemy, SpawnOptions.Sword);
      this.swordsman.setPosition(GameHelper.viewWidth * 0.75F, GameHelper.viewHeight * 0.51F);
      this.swordsman.setPose(AnimationState.Run);
      this.swordsman.getController().setCycle(1.8F);
      this.civilian = factory.spawn(StickmanType.Civilian, null);
      this.civilian.setPosition(GameHelper.viewWidth * 0.75F, GameHelper.viewHeight * 0.51F);
      this.civilian.setPose(AnimationState.Walk);
      this.civilian.getController().setCycle(1.8F);
      BoxesObstruction boxes = new BoxesObstruction(this.assets);
      this.boxes = boxes;
      // Boxes and stand are centred on the same three-quarter mark, 10 units below the bottom
      // edge.
      boxes.setPosition(GameHelper.viewWidth / 4.0F * 3.0F - boxes.getWidth() / 2.0F, -10.0F);
      NewsPaperStand stand = new NewsPaperStand(this.assets);
      this.newsStand = stand;
      stand.setPosition(GameHelper.viewWidth / 4.0F * 3.0F - stand.getWidth() / 2.0F, -10.0F);
   }

   protected void resetTutorial() {
      this.stepIndex = -1;
      // The world stands still for the tutorial; finishTutorial() restores the base speed.
      GameSettings.speed = 0.0F;
      // Set and saved at the start, so leaving early through back still marks it.
      GameSettings.classicDone = true;
      GameSettings.save(this.assets);
      this.weapon.setVisible(false);
      this.enemy.setVisible(false);
      this.swordsman.setVisible(false);
      this.civilian.setVisible(false);
      this.boxes.setVisible(false);
      this.newsStand.setVisible(false);
      // Starts fully black with a fade-in, and advanceStep then shows step 0 beneath it.
      this.fadeDirection = -1;
      this.timer.reset();
      this.fadeSprite.setAlpha(1.0F);
      this.timer.start(0.0F, 100.0F, 100.0F);
      this.advanceStep();
   }

   protected void initStepData() {
      // Steps 0 to 4 and 13 to 16 use a full-screen panel, a caption centred in the view and no
      // pointer. Steps 5 to 12 use a panel 0.8 of the view height tall, the caption at 0.9 of the
      // height and a visible pointer.
      float dimension = GameHelper.viewWidth;
      // On step 5 the panel starts at 0.33 of the width, leaving the left third undimmed. On steps
      // 6 to 12 it is shifted left by half the width and covers only the left half, leaving the
      // three-quarter mark where the actors stand uncovered.
      this.offsetX = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.33F * dimension, -dimension * 0.5F, -dimension * 0.5F, -dimension * 0.5F, -dimension * 0.5F, -dimension * 0.5F, -dimension * 0.5F, -dimension * 0.5F, 0.0F, 0.0F, 0.0F, 0.0F};
      this.offsetY = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
      this.widths = new float[]{dimension, dimension, dimension, dimension, dimension, dimension, dimension, dimension, dimension, dimension, dimension, dimension, dimension, dimension, dimension, dimension, dimension};
      dimension = GameHelper.viewHeight;
      this.heights = new float[]{dimension, dimension, dimension, dimension, dimension, dimension * 0.8F, dimension * 0.8F, dimension * 0.8F, dimension * 0.8F, dimension * 0.8F, dimension * 0.8F, dimension * 0.8F, dimension * 0.8F, dimension, dimension, dimension, dimension};
      // Keys are resolved through assets.format in step order, and the list must stay as long as
      // stepCount.
      this.messages = new String[]{this.assets.format("tutorial_intro1"), this.assets.format("tutorial_intro2"), this.assets.format("tutorial_intro3"), this.assets.format("tutorial_intro4"), this.assets.format("tutorial_intro5"), this.assets.format("tutorial_move"), this.assets.format("tutorial_task"), this.assets.format("tutorial_info1"), this.assets.format("tutorial_warning1"), this.assets.format("tutorial_warning2"), this.assets.format("tutorial_right1"), this.assets.format("tutorial_right3"), this.assets.format("tutorial_info2"), this.assets.format("tutorial_right2"), this.assets.format("tutorial_right4"), this.assets.format("tutorial_right5"), this.assets.format("tutorial_good_luck")};
      dimension = GameHelper.viewWidth;
      this.labelX = new float[]{dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F};
      dimension = GameHelper.viewHeight;
      this.labelY = new float[]{dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension * 0.9F, dimension * 0.9F, dimension * 0.9F, dimension * 0.9F, dimension * 0.9F, dimension * 0.9F, dimension * 0.9F, dimension * 0.9F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F};
      dimension = GameHelper.viewWidth;
      this.pointerX = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.35F * dimension, dimension * 0.25F, dimension * 0.25F, dimension * 0.25F, dimension * 0.25F, dimension * 0.25F, dimension * 0.25F, dimension * 0.25F, 0.0F, 0.0F, 0.0F, 0.0F};
      dimension = GameHelper.viewHeight;
      this.pointerY = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.43F * dimension, dimension * 0.45F, dimension * 0.45F, dimension * 0.45F, dimension * 0.15F, dimension * 0.2F, dimension * 0.2F, dimension * 0.2F, 0.0F, 0.0F, 0.0F, 0.0F};
      // The pointer is rotated 140 degrees on step 5 and 290 on steps 6 to 12.
      this.pointerRotation = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 140.0F, 290.0F, 290.0F, 290.0F, 290.0F, 290.0F, 290.0F, 290.0F, 0.0F, 0.0F, 0.0F, 0.0F};
      this.pointerVisible = new boolean[]{false, false, false, false, false, true, true, true, true, true, true, true, true, false, false, false, false};
   }

   protected void finishTutorial() {
      // Also reached by the back button, so leaving early also restores the speed.
      GameSettings.speed = GameSettings.baseSpeed;
      this.listener.onStateChanged(ScreenType.Menu);
   }

   protected void updateActors(float delta) {
      this.farLayer.update(delta);
      this.middleLayer.update(delta);
      this.nearLayer.update(delta);
      this.weapon.update(delta);
      this.enemy.update(delta);
      this.swordsman.update(delta);
      this.civilian.update(delta);
      this.boxes.update(delta);
      this.newsStand.update(delta);
   }

   @Override
   public void onPartLinked(Stickman stickman, BodyPart first, BodyPart second) {
   }

   @Override
   public void dispose() {
      super.dispose();
      this.weapon.dispose();
      this.enemy.dispose();
      this.swordsman.dispose();
      this.civilian.dispose();
      this.boxes.dispose();
      this.newsStand.dispose();
   }

   @Override
   public void onBackPressed() {
      this.finishTutorial();
   }

   @Override
   public void onTimerFinished(int id) {
      // Timer 0 ends each fade; a dark screen moves on to the next step.
      if (id == 0) {
         // An alpha above 0.5 means a fade-out just ended: the timer restarts as a fade-in from
         // full black and the step advances behind it. Otherwise a fade-in ended: direction 1
         // prepares the next fade-out, which waits for touchUp, and the sprite is cleared.
         if (this.fadeSprite.getColor().a > 0.5F) {
            this.fadeDirection = -1;
            this.timer.start(0.0F, 100.0F, 100.0F);
            this.fadeSprite.setAlpha(1.0F);
            this.advanceStep();
         } else {
            this.fadeDirection = 1;
            this.fadeSprite.setAlpha(0.0F);
         }
      }

   }
}
