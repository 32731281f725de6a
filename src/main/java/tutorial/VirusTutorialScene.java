/*
 * Runs the same fading, step-by-step tutorial as its base class, with a themed background, an
 * infected enemy, and its own captions and pointer heights. The swordsman is never created here,
 * so the overrides for drawing, updating, resetting and disposal all leave it out. They also skip
 * the boxes and news stand, which are built but never shown. The base class drives every override
 * along its usual path: construction builds the tables and actors, activation resets, and touches
 * and timer ends advance the step.
 */
package tutorial;

import app.assets.Assets;
import app.assets.Callback;
import app.player.anim.PlayerAnimator.AnimationState;
import app.screen2.GameCallback;
import ads4.AdControls;
import platform.GamePlatform;
import game.util.GameHelper;
import hero.Hero;
import hero.HeroType;
import stickman.StickmanFactory;
import stickman.StickmanType;
import obstacles.BoxesObstruction;
import obstacles.NewsPaperStand;
import scenery.Background.Depth;
import scenery.ThemeBackground;
import settings.GameSettings;

public class VirusTutorialScene extends TutorialScene {
   public VirusTutorialScene(GameCallback gameCallback, Assets assets, AdControls adControls, Callback callback, GamePlatform platform) {
      super(gameCallback, assets, adControls, callback, platform);
      // The base constructor has already run this class's initStepData and initActors, so changing
      // this value here would not resize the 17-entry step tables built then.
      this.stepCount = 17;
   }

   @Override
   public void drawWorld() {
      this.farLayer.draw(this.batch, this.camera);
      this.middleLayer.draw(this.batch, this.camera);
      this.nearLayer.draw(this.batch, this.camera);
      this.weapon.draw(this.batch, this.camera);
      // Same layering as the base, without the swordsman, boxes and news stand.
      this.enemy.draw(this.batch, this.camera);
      this.civilian.draw(this.batch, this.camera);
      this.overlaySprite.draw(this.batch);
      this.backgroundSprite.draw(this.batch);
      this.pointerSprite.draw(this.batch);
      this.fadeSprite.draw(this.batch);
   }

   /**
    * Differs from the base only in the actor switch. The enemy is shown on steps 6 to 10 and the
    * civilian on steps 11 to 12.
    */
   @Override
   protected void advanceStep() {
      int step = this.stepIndex;
      if (step + 1 == this.stepCount) {
         this.finishTutorial();
         this.platform.unlockAchievement("ACHIEVEMENT_ID");
      } else {
         this.stepIndex = step + 1;
         // As in the base, this must precede the switch, because step 5 sizes the overlay from the
         // panel height set here.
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
               // Steps 7 to 10 change no actor here, whereas the base swaps actors on steps 8 to
               // 10.
               switch(step) {
               case 11:
                  this.enemy.setVisible(false);
                  this.civilian.setVisible(true);
                  break;
               case 12:
               default:
                  break;
               case 13:
                  this.overlaySprite.setSize(0.0F, 0.0F);
                  this.civilian.setVisible(false);
                  this.pageLabel.setVisible(false);
               }
            }
         } else {
            this.overlaySprite.setSize(0.0F, 0.0F);
            this.pageLabel.setVisible(false);
         }

         this.updateLabel();
         this.updatePageLabel();
      }
   }

   @Override
   protected void initActors() {
      this.farLayer = new ThemeBackground(this.assets, Depth.Far);
      this.middleLayer = new ThemeBackground(this.assets, Depth.Middle);
      this.nearLayer = new ThemeBackground(this.assets, Depth.Near);
      this.weapon = Hero.create(HeroType.BigPistol, this.assets);
      StickmanFactory factory = new StickmanFactory(this.assets);
      factory.init();
      // Infected type in place of the base's plain enemy. It is the only hostile actor, so the
      // swordsman field stays unassigned.
      this.enemy = factory.spawn(StickmanType.Infected, null);
      this.enemy.setPosition(GameHelper.viewWidth * 0.75F, GameHelper.viewHeight * 0.51F);
      this.enemy.setPose(AnimationState.Run);
      this.enemy.getController().setCycle(1.8F);
      this.civilian = factory.spawn(StickmanType.Civilian, null);
      this.civilian.setPosition(GameHelper.viewWidth * 0.75F, GameHelper.viewHeight * 0.51F);
      this.civilian.setPose(AnimationState.Walk);
      this.civilian.getController().setCycle(1.8F);
      // Still built, though drawWorld, updateActors and resetTutorial here never touch the boxes
      // or the stand.
      BoxesObstruction boxes = new BoxesObstruction(this.assets);
      this.boxes = boxes;
      boxes.setPosition(GameHelper.viewWidth / 4.0F * 3.0F - boxes.getWidth() / 2.0F, -10.0F);
      NewsPaperStand stand = new NewsPaperStand(this.assets);
      this.newsStand = stand;
      stand.setPosition(GameHelper.viewWidth / 4.0F * 3.0F - stand.getWidth() / 2.0F, -10.0F);
   }

   @Override
   protected void resetTutorial() {
      this.stepIndex = -1;
      // Zeroed as in the base; the inherited finishTutorial restores it.
      GameSettings.speed = 0.0F;
      // Marks the virus tutorial done rather than the basic one. The boxes and news stand are left
      // untouched because they are never shown.
      GameSettings.infectedDone = true;
      GameSettings.save(this.assets);
      this.weapon.setVisible(false);
      this.enemy.setVisible(false);
      this.civilian.setVisible(false);
      // Same fade-in from black into step 0 as the base.
      this.fadeDirection = -1;
      this.timer.reset();
      this.fadeSprite.setAlpha(1.0F);
      this.timer.start(0.0F, 100.0F, 100.0F);
      this.advanceStep();
   }

   @Override
   protected void initStepData() {
      // Layout matches the base except for pointerY and several caption keys. Every array must
      // stay as long as stepCount.
      float dimension = GameHelper.viewWidth;
      this.offsetX = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.33F * dimension, -dimension * 0.5F, -dimension * 0.5F, -dimension * 0.5F, -dimension * 0.5F, -dimension * 0.5F, -dimension * 0.5F, -dimension * 0.5F, 0.0F, 0.0F, 0.0F, 0.0F};
      this.offsetY = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
      this.widths = new float[]{dimension, dimension, dimension, dimension, dimension, dimension, dimension, dimension, dimension, dimension, dimension, dimension, dimension, dimension, dimension, dimension, dimension};
      dimension = GameHelper.viewHeight;
      this.heights = new float[]{dimension, dimension, dimension, dimension, dimension, dimension * 0.8F, dimension * 0.8F, dimension * 0.8F, dimension * 0.8F, dimension * 0.8F, dimension * 0.8F, dimension * 0.8F, dimension * 0.8F, dimension, dimension, dimension, dimension};
      // Mixes virus-specific keys with keys shared with the base tutorial, in step order.
      this.messages = new String[]{this.assets.format("virus_tutorial_intro1"), this.assets.format("virus_tutorial_intro2"), this.assets.format("virus_tutorial_intro3"), this.assets.format("tutorial_intro4"), this.assets.format("tutorial_intro5"), this.assets.format("tutorial_move"), this.assets.format("virus_tutorial_task"), this.assets.format("virus_tutorial_info1"), this.assets.format("tutorial_info1"), this.assets.format("virus_tutorial_warning2"), this.assets.format("virus_tutorial_right1"), this.assets.format("tutorial_right3"), this.assets.format("virus_tutorial_info2"), this.assets.format("tutorial_right2"), this.assets.format("tutorial_right4"), this.assets.format("virus_tutorial_right5"), this.assets.format("tutorial_good_luck")};
      dimension = GameHelper.viewWidth;
      this.labelX = new float[]{dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F};
      dimension = GameHelper.viewHeight;
      this.labelY = new float[]{dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension * 0.9F, dimension * 0.9F, dimension * 0.9F, dimension * 0.9F, dimension * 0.9F, dimension * 0.9F, dimension * 0.9F, dimension * 0.9F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F, dimension / 2.0F};
      dimension = GameHelper.viewWidth;
      this.pointerX = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.35F * dimension, dimension * 0.25F, dimension * 0.25F, dimension * 0.25F, dimension * 0.25F, dimension * 0.25F, dimension * 0.25F, dimension * 0.25F, 0.0F, 0.0F, 0.0F, 0.0F};
      dimension = GameHelper.viewHeight;
      // Pointer height is 0.43 of the view height on step 5, 0.47 on steps 6 to 8 and 11 to 12,
      // and 0.2 on steps 9 and 10.
      this.pointerY = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.43F * dimension, dimension * 0.47F, dimension * 0.47F, dimension * 0.47F, dimension * 0.2F, dimension * 0.2F, dimension * 0.47F, dimension * 0.47F, 0.0F, 0.0F, 0.0F, 0.0F};
      this.pointerRotation = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 140.0F, 290.0F, 290.0F, 290.0F, 290.0F, 290.0F, 290.0F, 290.0F, 0.0F, 0.0F, 0.0F, 0.0F};
      this.pointerVisible = new boolean[]{false, false, false, false, false, true, true, true, true, true, true, true, true, false, false, false, false};
   }

   @Override
   protected void updateActors(float delta) {
      this.farLayer.update(delta);
      this.middleLayer.update(delta);
      this.nearLayer.update(delta);
      this.weapon.update(delta);
      this.enemy.update(delta);
      this.civilian.update(delta);
   }

   @Override
   public void dispose() {
      // Disposes the skin and stage directly instead of calling the base dispose, then the three
      // actors this scene uses.
      this.skin.dispose();
      this.stage.dispose();
      this.weapon.dispose();
      this.enemy.dispose();
      this.civilian.dispose();
   }
}
