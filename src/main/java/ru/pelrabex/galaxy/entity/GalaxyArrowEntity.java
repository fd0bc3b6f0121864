/*
 * Defines an arrow that carries one Effect, applied when it strikes an entity or a block while
 * method_8608 is false, and saves that effect and a radiation counter in NBT. The constructor sets
 * pierce level 3 for PIERCING and sets the arrow on fire for FIRE. method_7454 applies the entity
 * effect after the base hit handling, and method_24920 places field_10336 for TORCH or breaks the
 * struck block for DRILL. method_5773 removes NAIL arrows early and makes RADIATION arrows that
 * have field_7588 set hurt nearby living entities. Block changes go through allowed, which checks
 * zones, sealed lairs and roads.
 */
package ru.pelrabex.galaxy.entity;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1667;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.effect.GalaxyEffects;
import ru.pelrabex.galaxy.item.NailGunItem;
import ru.pelrabex.galaxy.item.WeaponEffects;
import ru.pelrabex.galaxy.mixin.PersistentProjectileAccessorMixin;
import ru.pelrabex.galaxy.race.Race;
import ru.pelrabex.galaxy.world.Radiation;
import ru.pelrabex.galaxy.zone.Road;
import ru.pelrabex.galaxy.zone.ZonePermission;
import ru.pelrabex.galaxy.zone.ZoneProtection;

public class GalaxyArrowEntity extends class_1667 {
   /**
    * radiationTicker has to reach this before each pulse and is then reset to 0.
    */
   private static final int RADIATION_TICK_INTERVAL = 100;

   /**
    * Stored in NBT by name, so renaming a constant makes already saved arrows load as NONE.
    */
   public static enum Effect {
      NONE,
      FIRE,
      KNOCKBACK,
      TORCH,
      STUN,
      PIERCING,
      PENETRATION,
      SLIME,
      RADIATION,
      DRILL,
      SHOCK,
      FROST,
      NAIL;
   }

   /**
    * Leaves effect at NONE until method_5749 reads one from NBT.
    */
   public GalaxyArrowEntity(class_1299<? extends class_1667> type, class_1937 world) {
      super(type, world);
   }

   public GalaxyArrowEntity(class_1937 world, class_1309 owner, class_1799 stack, class_1799 shotFrom, GalaxyArrowEntity.Effect effect) {
      super(world, owner, stack, shotFrom);
      this.effect = effect;
      if (effect == GalaxyArrowEntity.Effect.PIERCING) {
         ((PersistentProjectileAccessorMixin)this).galaxy$setPierceLevel((byte)3);
      }

      if (effect == GalaxyArrowEntity.Effect.FIRE) {
         this.method_5639(100.0F);
      }
   }

   @Override
   protected void method_7454(class_3966 hitResult) {
      // When method_7443 is true, PENETRATION multiplies method_7448 by 1.5 before super handles
      // the hit; 2.0 becomes 3.0.
      if (this.effect == GalaxyArrowEntity.Effect.PENETRATION && this.method_7443() && !this.method_37908().method_8608()) {
         this.method_7438(this.method_7448() * 1.5);
      }

      // Captured before super so that KNOCKBACK uses the flight velocity from before the hit
      // handling.
      class_243 flight = this.method_18798();
      super.method_7454(hitResult);
      if (!this.method_37908().method_8608()) {
         class_1297 target = hitResult.method_17782();
         switch (this.effect) {
            case NONE:
               break;
            case KNOCKBACK:
               if (target instanceof class_1309 living) {
                  class_243 vel = living.method_18798();
                  // Adds 1.5 times the arrow's horizontal velocity to the target's and sets
                  // vertical speed to 0.4; an arrow moving 2.0 in x gives a still target 3.0.
                  living.method_18800(vel.field_1352 + flight.field_1352 * 1.5, 0.4, vel.field_1350 + flight.field_1350 * 1.5);
                  living.field_6037 = true;
               }
               break;
            case FIRE:
               target.method_5639(5.0F);
               break;
            case STUN:
               // 20% chance of a 40-tick STUN.
               if (target instanceof class_1309 living && this.field_5974.method_43057() < 0.2F) {
                  living.method_6092(new class_1293(GalaxyEffects.STUN, 40, 0));
                  WeaponEffects.stun(living);
               }
            case TORCH:
            case DRILL:
            case RADIATION:
            default:
               break;
            case PENETRATION:
               // 50% roll, and T800 players are exempt because isMachine returns true for them.
               if (target instanceof class_1309 living && (this.field_5974.method_43057() < 0.5F && !isMachine(living))) {
                  living.method_6092(new class_1293(GalaxyEffects.BLEEDING, 200, 0));
                  WeaponEffects.bleed(living);
               }
               break;
            case SLIME:
               // 25% chance of LIVING_SLIME for 200.
               if (target instanceof class_1309 living && this.field_5974.method_43057() < 0.25F) {
                  living.method_6092(new class_1293(GalaxyEffects.LIVING_SLIME, 200, 0));
               }
            case PIERCING:
               break;
            case SHOCK:
               if (target instanceof class_1309 living) {
                  living.method_6092(new class_1293(class_1294.field_5916, 100, 0));
               }

               // Shock also drains a T800 player's battery.
               if (target instanceof class_1657 player) {
                  // Each hit takes 5 from the battery; the setter receives the raw difference.
                  GalaxyPlayerState state = ((GalaxyPlayerDataHolder)player).galaxy$getState();
                  if (state.race() == Race.T800) {
                     state.setT800Battery(state.t800Battery() - 5);
                  }
               }
               break;
            case FROST:
               if (target instanceof class_1309 living) {
                  // Amplifier 1 here, unlike the 0 used for SHOCK.
                  living.method_6092(new class_1293(class_1294.field_5909, 100, 1));
               }
               break;
            case NAIL:
               // All four must hold: a living target, a player shooter, NailGunItem.builder true
               // for that player, and a block next to the target that passes againstWall.
               if (target instanceof class_1309 living && this.method_24921() instanceof class_1657 shooter && NailGunItem.builder(shooter) && this.againstWall(living)) {
                  living.method_6092(new class_1293(GalaxyEffects.LIVING_SLIME, 20, 1));
                  WeaponEffects.stun(living);
               }
         }
      }
   }

   @Override
   protected void method_24920(class_3965 hitResult) {
      super.method_24920(hitResult);
      if (!this.method_37908().method_8608()) {
         if (this.effect == GalaxyArrowEntity.Effect.TORCH) {
            // The place spot is the neighbour on the struck face, not the struck block itself.
            class_2338 placeAt = hitResult.method_17777().method_10093(hitResult.method_17780());
            // Fills only a position where method_26215 holds and allowed grants PLACE.
            if (this.method_37908().method_8320(placeAt).method_26215() && this.allowed(placeAt, ZonePermission.PLACE)) {
               this.method_37908().method_8501(placeAt, class_2246.field_10336.method_9564());
            }
         } else if (this.effect == GalaxyArrowEntity.Effect.DRILL) {
            this.drill(hitResult.method_17777());
         }
      }
   }

   // Ownerless arrows may only act outside every zone and off the roads.
   private boolean allowed(class_2338 pos, ZonePermission permission) {
      class_1937 world = this.method_37908();
      if (this.method_24921() instanceof class_1657 archer) {
         // With a player owner, the check is made for them: no zone may deny the permission and
         // the spot must not be inside a sealed lair.
         return ZoneProtection.denying(archer, world, pos, permission) == null
            && !ZoneProtection.inSealedLair(archer, world, pos);
      } else {
         return ZoneProtection.zoneAt(world, pos) == null && !Road.onRoad(world, pos.method_10263(), pos.method_10260());
      }
   }

   private void drill(class_2338 pos) {
      if (this.method_37908() instanceof class_3218 world) {
         class_2680 state = world.method_8320(pos);
         // Skips blocks with negative method_26214 and those failing method_26216; permission is
         // checked only after these state tests.
         if (!state.method_26215() && state.method_26216(world, pos) && !(state.method_26214(world, pos) < 0.0F)) {
            if (!this.allowed(pos, ZonePermission.BREAK)) {
               return;
            }

            // Drops are worked out as if mined with a field_8377 stack, with the arrow's owner
            // passed as the breaker.
            class_2248.method_9511(
               state,
               world,
               pos,
               world.method_8321(pos),
               this.method_24921(),
               new class_1799(class_1802.field_8377)
            );
            world.method_20290(2001, pos, class_2248.method_9507(state));
            world.method_8650(pos, false);
            // 10% chance of removing the arrow after each block it breaks.
            if (this.field_5974.method_43057() < 0.1F) {
               this.method_31472();
            }
         }
      }
   }

   private static boolean isMachine(class_1309 target) {
      return target instanceof class_1657 victim
         && ((GalaxyPlayerDataHolder)victim).galaxy$getState().race() == Race.T800;
   }

   private boolean againstWall(class_1309 living) {
      class_2338 feet = living.method_24515();

      // Checks each class_2350 in field_11062 beside the feet block and the block above it; the
      // first where method_26212 holds returns true.
      for (class_2338 pos : new class_2338[]{feet, feet.method_10084()}) {
         for (class_2350 side : class_2350.class_2353.field_11062) {
            class_2338 beside = pos.method_10093(side);
            if (this.method_37908().method_8320(beside).method_26212(this.method_37908(), beside)) {
               return true;
            }
         }
      }

      return false;
   }

   @Override
   public void method_5773() {
      super.method_5773();
      // NAIL arrows are discarded once field_7588 is set or when field_6012 exceeds 8.
      if (this.effect == GalaxyArrowEntity.Effect.NAIL && !this.method_37908().method_8608() && (this.field_7588 || this.field_6012 > 8)) {
         this.method_31472();
      } else if (this.effect == GalaxyArrowEntity.Effect.RADIATION
         && !this.method_37908().method_8608()
         && this.method_37908() instanceof class_3218 serverWorld
         && this.field_7588) {
         this.radiationTicker++;
         // A counter at 99 still returns early; at 100 it resets to 0 and a pulse fires.
         if (this.radiationTicker < RADIATION_TICK_INTERVAL) {
            return;
         }

         this.radiationTicker = 0;
         class_1282 source = serverWorld.method_48963().method_48795(Radiation.RADIATION_DAMAGE);
         class_1297 shooter = this.method_24921();

         for (class_1309 nearby : serverWorld.<class_1309>method_8390(
            class_1309.class, new class_238(this.method_19538(), this.method_19538()).method_1014(2.0), e -> e.field_6235 == 0
         )) {
            // When a player shot it, other class_3222 players are skipped unless method_7256 with
            // the archer is true; the archer and every non-player entity take 1.0.
            if (shooter instanceof class_1657 archer
               && nearby instanceof class_3222 victim
               && (victim != archer && !victim.method_7256(archer))) {
               continue;
            }

            nearby.method_5643(source, 1.0F);
         }
      }
   }

   @Override
   public void method_5652(class_2487 nbt) {
      super.method_5652(nbt);
      // The ticker is saved too, so after a reload a pulse resumes partway through its count.
      nbt.method_10582("GalaxyEffect", this.effect.name());
      nbt.method_10569("GalaxyRadiationTicker", this.radiationTicker);
   }

   @Override
   public void method_5749(class_2487 nbt) {
      super.method_5749(nbt);
      // Type 8 checks for a string tag; a missing tag keeps the current effect, and an unknown
      // name becomes NONE.
      if (nbt.method_10573("GalaxyEffect", 8)) {
         try {
            this.effect = GalaxyArrowEntity.Effect.valueOf(nbt.method_10558("GalaxyEffect"));
         } catch (IllegalArgumentException ignored) {
            this.effect = GalaxyArrowEntity.Effect.NONE;
         }
      }

      this.radiationTicker = nbt.method_10550("GalaxyRadiationTicker");
   }

   /**
    * NONE is the default for arrows made by the two-argument constructor.
    */
   private GalaxyArrowEntity.Effect effect = GalaxyArrowEntity.Effect.NONE;
   private int radiationTicker = 0;
}
