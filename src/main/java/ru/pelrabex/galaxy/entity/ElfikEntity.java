/*
 * Defines a small ground mob, scaled to ELF_SCALE through field_47760, that wanders, looks at
 * players and registers a class_1338 goal keyed on GoblinEntity. method_5613 returns no offspring
 * for any mate, and method_6481 accepts no stack. On death it may drop DNA and an easter egg in
 * two independent rolls, and the egg chance is chosen from the race of the player who killed it,
 * read through PlayerStateAccess.
 */
package ru.pelrabex.galaxy.entity;

import net.minecraft.class_1282;
import net.minecraft.class_1296;
import net.minecraft.class_1299;
import net.minecraft.class_1338;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1374;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1429;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import org.jetbrains.annotations.Nullable;

import ru.pelrabex.galaxy.data.PlayerStateAccess;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.race.Race;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ElfikEntity extends class_1429 implements GeoEntity {
   private static final float DNA_CHANCE = 0.06F;
   /**
    * Used for killers of other races, non-player killers and a null race; gnome killers get 10%
    * and elf killers 5%.
    */
   private static final float EASTER_EGG_CHANCE = 0.075F;
   private static final float GNOME_EASTER_EGG_CHANCE = 0.1F;
   private static final float ELF_EASTER_EGG_CHANCE = 0.05F;
   private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
   private static final double ELF_SCALE = 0.45;

   public ElfikEntity(class_1299<? extends ElfikEntity> type, class_1937 world) {
      super(type, world);
   }

   public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
      GalaxyMobAnimations.register(controllers, this, false, false, 1.0);
   }

   public AnimatableInstanceCache getAnimatableInstanceCache() {
      return this.animationCache;
   }

   public static class_5132.class_5133 createElfikAttributes() {
      return class_1429.method_26828()
         .method_26868(class_5134.field_23716, 20.0)
         .method_26868(class_5134.field_23719, 0.22)
         .method_26868(class_5134.field_47760, ELF_SCALE);
   }

   /**
    * Priorities run from 0 to 8; the GoblinEntity entry at 2 passes range 12.0F and speeds 1.5 and
    * 1.6.
    */
   protected void method_5959() {
      this.field_6201.method_6277(0, new class_1347(this));
      this.field_6201.method_6277(1, new class_1374(this, 1.5));
      this.field_6201.method_6277(2, new class_1338(this, GoblinEntity.class, 12.0F, 1.5, 1.6));
      this.field_6201.method_6277(6, new class_1394(this, 1.0));
      this.field_6201.method_6277(7, new class_1361(this, class_1657.class, 8.0F));
      this.field_6201.method_6277(8, new class_1376(this));
   }

   @Override
   protected void method_16077(class_1282 damageSource, boolean causedByPlayer) {
      super.method_16077(damageSource, causedByPlayer);
      // DNA_CHANCE gives a 6% drop chance.
      if (this.field_5974.method_43057() < DNA_CHANCE) {
         this.method_5775(new class_1799(GalaxyItems.DNA));
      }

      // The easter egg chance depends on the killer's race.
      Race race = damageSource.method_5529() instanceof class_1657 killer ? PlayerStateAccess.of(killer).race() : null;
      float egg = race == Race.GNOME ? GNOME_EASTER_EGG_CHANCE : (race == Race.ELF ? ELF_EASTER_EGG_CHANCE : EASTER_EGG_CHANCE);
      // This roll is separate from the DNA roll, so one death can drop both; a roll of 0.08 gives
      // an egg to a gnome killer (0.08 < 0.1) but not to an elf killer.
      if (this.field_5974.method_43057() < egg) {
         this.method_5775(new class_1799(GalaxyItems.EASTER_EGG));
      }
   }

   @Override
   @Nullable
   public class_1296 method_5613(class_3218 world, class_1296 mate) {
      // Always null, so no offspring is produced with any mate.
      return null;
   }

   @Override
   public boolean method_6481(class_1799 stack) {
      // Rejects every stack, whatever its item.
      return false;
   }

   protected class_3414 method_5994() {
      return class_3417.field_38366;
   }

   protected class_3414 method_6011(class_1282 source) {
      return class_3417.field_38369;
   }

   protected class_3414 method_6002() {
      return class_3417.field_38367;
   }
}
