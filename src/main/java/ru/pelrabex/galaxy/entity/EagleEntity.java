/*
 * Defines a flying mob that soars between random points above the ground and, once a cooldown has
 * run out, chases the closest survival player holding something edible and takes one item from
 * their held stack. The two goals share the outer snatchCooldown counter: method_5773 counts it
 * down, SnatchGoal refuses to start while it is above zero, and a successful grab sets it to
 * SNATCH_COOLDOWN. Both goals claim field_18405, and SnatchGoal is registered at a lower number
 * than SoarGoal.
 */
package ru.pelrabex.galaxy.entity;

import java.util.EnumSet;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1331;
import net.minecraft.class_1352;
import net.minecraft.class_1361;
import net.minecraft.class_1376;
import net.minecraft.class_1407;
import net.minecraft.class_1408;
import net.minecraft.class_1432;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5819;
import net.minecraft.class_7;
import net.minecraft.class_9334;

import ru.pelrabex.galaxy.sound.GalaxySounds;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class EagleEntity extends class_1314 implements GeoEntity, class_1432 {
   /**
    * Radius handed to the closest-player lookup when a snatch starts; a running snatch instead
    * uses the 512.0 squared-distance limit, about 22.6 blocks.
    */
   private static final double SNATCH_RANGE = 16.0;
   private static final int SNATCH_COOLDOWN = 600;
   private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
   /**
    * Starts at 100 rather than 0, so a new eagle waits 100 calls of method_5773 before its first
    * snatch; it is counted down to zero and never below.
    */
   private int snatchCooldown = 100;

   public EagleEntity(class_1299<? extends EagleEntity> type, class_1937 world) {
      super(type, world);
      this.field_6194 = 3;
      this.field_6207 = new class_1331(this, 20, true);
      this.method_5875(true);
      this.method_5941(class_7.field_9, -1.0F);
      this.method_5941(class_7.field_18, -1.0F);
   }

   public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
      GalaxyMobAnimations.register(controllers, this, false, false, 1.0);
   }

   public AnimatableInstanceCache getAnimatableInstanceCache() {
      return this.animationCache;
   }

   /**
    * Returns false for every distance, so the result never depends on how far away a player is.
    */
   @Override
   public boolean method_5974(double distanceSquared) {
      return false;
   }

   public static class_5132.class_5133 createEagleAttributes() {
      return class_1314.method_26828()
         .method_26868(class_5134.field_23716, 15.0)
         .method_26868(class_5134.field_23720, 0.9)
         .method_26868(class_5134.field_23719, 0.3)
         .method_26868(class_5134.field_23717, 24.0);
   }

   /**
    * Snatch at 1 and soar at 5 both hold field_18405, so they compete for that flag; the look goal
    * (12.0F toward class_1657) and class_1376 fill slots 8 and 9.
    */
   protected void method_5959() {
      this.field_6201.method_6277(1, new EagleEntity.SnatchGoal());
      this.field_6201.method_6277(5, new EagleEntity.SoarGoal());
      this.field_6201.method_6277(8, new class_1361(this, class_1657.class, 12.0F));
      this.field_6201.method_6277(9, new class_1376(this));
   }

   protected class_1408 method_5965(class_1937 world) {
      class_1407 navigation = new class_1407(this, world);
      navigation.method_6332(false);
      navigation.method_6354(false);
      navigation.method_6331(true);
      return navigation;
   }

   @Override
   public boolean method_6581() {
      return !this.method_24828();
   }

   @Override
   public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 damageSource) {
      return false;
   }

   @Override
   protected void method_5623(double heightDifference, boolean onGround, class_2680 state, class_2338 landedPosition) {
   }

   @Override
   public void method_5773() {
      // super runs first, then the shared counter drops by one per call until 0; after a snatch
      // sets 600, 600 calls pass before SnatchGoal can start again.
      super.method_5773();
      if (this.snatchCooldown > 0) {
         this.snatchCooldown--;
      }
   }

   @Override
   protected void method_16077(class_1282 damageSource, boolean causedByPlayer) {
      super.method_16077(damageSource, causedByPlayer);
      // One is added to method_43048(2), giving a count of 1 or 2.
      this.method_5775(new class_1799(class_1802.field_8153, 1 + this.field_5974.method_43048(2)));
      // The item depends on method_5809 at the moment of death: field_8544 when true, field_8726
      // when false, again 1 or 2 of it.
      this.method_5775(new class_1799(this.method_5809() ? class_1802.field_8544 : class_1802.field_8726, 1 + this.field_5974.method_43048(2)));
   }

   @Override
   protected class_3414 method_5994() {
      return GalaxySounds.EAGLE_CRY;
   }

   @Override
   public int method_5970() {
      return 240;
   }

   @Override
   protected class_3414 method_6011(class_1282 source) {
      return class_3417.field_15077;
   }

   @Override
   protected class_3414 method_6002() {
      return class_3417.field_15234;
   }

   @Override
   public float method_6017() {
      return 0.7F;
   }

   /**
    * Empty body: nothing happens for any position or state passed in.
    */
   @Override
   protected void method_5712(class_2338 pos, class_2680 state) {
   }

   // Only survival players holding something edible are snatch targets.
   private static boolean holdsFood(class_1657 player) {
      // method_57824 returning null means the held stack lacks field_50075, so an empty hand also
      // fails the check.
      return !player.method_7325()
         && !player.method_7337()
         && player.method_6047().method_57824(class_9334.field_50075) != null;
   }

   /**
    * method_6264 checks the cooldown and picks a target, method_6269 starts a path at speed 1.6,
    * method_6268 re-paths and tries the grab, method_6266 ends it on lost food, death, 200 calls
    * or distance, and method_6270 clears the target.
    */
   private class SnatchGoal extends class_1352 {
      private class_1657 target;
      /**
       * Counts method_6268 calls since method_6269; at 200 method_6266 turns false, and a grab
       * forces it to 200 to end the chase at once.
       */
      private int ticks;

      SnatchGoal() {
         // Claims two control flags, so no other goal holding either of them runs alongside;
         // SoarGoal holds field_18405.
         this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
      }

      @Override
      public boolean method_6264() {
         if (EagleEntity.this.snatchCooldown > 0) {
            return false;
         } else {
            // Only the single closest player is checked, so a foodless nearer player shields a
            // farther one.
            this.target = EagleEntity.this.method_37908().method_18460(EagleEntity.this, SNATCH_RANGE);
            // A null result means no player within 16 blocks.
            return this.target != null && EagleEntity.holdsFood(this.target);
         }
      }

      @Override
      public boolean method_6266() {
         // Any failed check yields false before distance is measured, so once started the player
         // only has to stay inside the 512 squared limit, not SNATCH_RANGE.
         return this.target != null && this.target.method_5805() && EagleEntity.holdsFood(this.target) && this.ticks < 200
            ? EagleEntity.this.method_5858(this.target) < 512.0
            : false;
      }

      @Override
      public void method_6269() {
         this.ticks = 0;
         EagleEntity.this.method_5942().method_6335(this.target, 1.6);
         EagleEntity.this.method_5783(GalaxySounds.EAGLE_CRY, 1.0F, 1.1F);
      }

      @Override
      public void method_6270() {
         this.target = null;
         // The target is cleared before navigation is told to stop, so method_6268 is not left
         // holding a stale player.
         EagleEntity.this.method_5942().method_6340();
      }

      @Override
      public void method_6268() {
         this.ticks++;
         EagleEntity.this.method_5988().method_6226(this.target, 30.0F, 30.0F);
         // Re-paths whenever method_6357 is true and also every tenth call (ticks 10, 20, ...),
         // since the player keeps moving.
         if (EagleEntity.this.method_5942().method_6357() || this.ticks % 10 == 0) {
            EagleEntity.this.method_5942().method_6335(this.target, 1.6);
         }

         // 2.5 is a squared distance, so the grab happens within about 1.58 blocks.
         if (EagleEntity.this.method_5858(this.target) < 2.5) {
            class_1799 held = this.target.method_6047();
            // Removes one item from the held stack; a one-item stack is emptied, after which
            // holdsFood fails.
            held.method_7934(1);
            EagleEntity.this.method_37908()
               .method_8396(null, EagleEntity.this.method_24515(), class_3417.field_15197, class_3419.field_15254, 1.0F, 0.8F);
            this.target.method_7353(class_2561.method_43471("galaxy.eagle.snatched"), true);
            // SNATCH_COOLDOWN is 30 seconds at 20 ticks per second.
            EagleEntity.this.snatchCooldown = SNATCH_COOLDOWN;
            // Forcing 200 makes method_6266 false on its next check, ending the goal even if the
            // player still holds food.
            this.ticks = 200;
         }
      }
   }

   /**
    * Always ready to start and continue; it keeps one waypoint in x, y, z and steers toward it
    * through method_5962 at speed 1.0 on every call.
    */
   private class SoarGoal extends class_1352 {
      private double x;
      private double y;
      private double z;
      private int ticks;

      SoarGoal() {
         this.method_6265(EnumSet.of(class_1352.class_4134.field_18405));
      }

      @Override
      public boolean method_6264() {
         return true;
      }

      @Override
      public boolean method_6266() {
         return true;
      }

      @Override
      public void method_6269() {
         this.pick();
      }

      @Override
      public void method_6268() {
         this.ticks++;
         // A new waypoint is picked after more than 200 calls, when field_5976 is set, or within 2
         // blocks of the old one, since 4.0 is a squared distance.
         if (this.ticks > 200
            || EagleEntity.this.field_5976
            || EagleEntity.this.method_5649(this.x, this.y, this.z) < 4.0) {
            this.pick();
         }

         EagleEntity.this.method_5962().method_6239(this.x, this.y, this.z, 1.0);
      }

      // Picks a free spot some distance away and above the ground; falls back to climbing in place.
      private void pick() {
         this.ticks = 0;
         class_5819 random = EagleEntity.this.method_59922();

         // Up to 8 tries, each with a random direction and a radius taken from the current
         // position.
         for (int attempt = 0; attempt < 8; attempt++) {
            double angle = random.method_43058() * Math.PI * 2.0;
            // method_43058 lies in [0,1), so the distance ranges from 12.0 up to just under 32.0.
            double distance = 12.0 + random.method_43058() * 20.0;
            double tx = EagleEntity.this.method_23317() + Math.cos(angle) * distance;
            double tz = EagleEntity.this.method_23321() + Math.sin(angle) * distance;
            int ground = EagleEntity.this.method_37908()
               .method_8624(class_2902.class_2903.field_13197, (int)Math.floor(tx), (int)Math.floor(tz));
            // Height is 8 to 18 above the ground at that column, capped 4 below method_31600;
            // ground 64 with a roll of 0.5 gives 77 unless the cap is lower.
            double ty = Math.min(EagleEntity.this.method_37908().method_31600() - 4, ground + 8 + random.method_43058() * 10.0);
            // Tests the eagle's own box moved to the candidate; if method_8587 passes, the spot is
            // kept and the loop stops.
            if (EagleEntity.this.method_37908()
               .method_8587(EagleEntity.this, EagleEntity.this.method_5829().method_989(tx - EagleEntity.this.method_23317(), ty - EagleEntity.this.method_23318(), tz - EagleEntity.this.method_23321()))) {
               this.x = tx;
               this.y = ty;
               this.z = tz;
               return;
            }
         }

         // After 8 failed tries the waypoint is 6 blocks straight above the current spot.
         this.x = EagleEntity.this.method_23317();
         this.y = EagleEntity.this.method_23318() + 6.0;
         this.z = EagleEntity.this.method_23321();
      }
   }
}
