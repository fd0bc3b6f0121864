/*
 * Injectable item that applies a status effect chosen by its Fill and counts used doses through
 * item damage. The server-side use handler refuses T-800 and vampire users. It applies the effect,
 * doubled in length for medics, and plays a sound. On the last dose it removes the stack and
 * either returns an empty syringe or plays a breaking sound. Earlier doses only add one point of
 * damage to the stack in the hand used.
 */
package ru.pelrabex.galaxy.item;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_6880;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.race.Race;

/** Syringe with a reservoir of five doses (tracked as durability). */
public class FilledSyringeItem extends class_1792 {

  /**
   * Each constant pairs an effect with a duration in ticks and an amplifier; an amplifier of 0 is
   * the first effect level.
   */
  public enum Fill {
    /**
     * 20 * 600 is 12000 ticks (600 seconds at 20 ticks per second); a medic gets 24000.
     */
    PLASMA(class_1294.field_5913, 20 * 600, 1),
    NUTRIENT(class_1294.field_5924, 200, 0),
    ADRENALINE(class_1294.field_5904, 20 * 600, 0);

    final class_6880<class_1291> effect;
    final int ticks;
    final int amplifier;

    Fill(class_6880<class_1291> e, int t, int a) {
      this.effect = e;
      this.ticks = t;
      this.amplifier = a;
    }
  }

  /**
   * Damage counts doses already used, so a fresh stack has SHOTS doses.
   */
  public static final int SHOTS = 5;
  private final Fill fill;

  public FilledSyringeItem(Fill fill, class_1792.class_1793 settings) {
    super(settings);
    this.fill = fill;
  }

  @Override
  public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
    class_1799 stack = user.method_5998(hand);
    if (world.method_8608()) {
      return class_1271.method_29237(stack, true);
    }
    // T-800s and vampires don't take injections
    Race race =
        ((GalaxyPlayerDataHolder) user).galaxy$getState().race();
    if (race == Race.T800) {
      user.method_7353(class_2561.method_43471("galaxy.t800.no_injection"), true);
      return class_1271.method_22431(stack);
    }
    if (race == Race.VAMPIRE) {
      user.method_7353(class_2561.method_43471("galaxy.vampire.no_injection"), true);
      return class_1271.method_22431(stack);
    }
    // Medic's fluids last twice as long.
    boolean medic = ((GalaxyPlayerDataHolder) user).galaxy$getState()
        .profession() == Profession.MEDIC;
    user.method_6092(new class_1293(fill.effect, medic ? fill.ticks * 2 : fill.ticks, fill.amplifier));
    world.method_8396(null, user.method_24515(), class_3417.field_14709,
        class_3419.field_15248, 0.4f, 1.8f);

    // Damage 4 gives 4 + 1 >= 5, so the fifth dose removes the stack; at damage 0 to 3 the stack
    // just takes one more point of damage.
    if (stack.method_7919() + 1 >= SHOTS) {
      stack.method_7934(1); // reservoir emptied
      // Half the time the needle survives as an empty syringe; otherwise it breaks.
      if (user.method_59922().method_43056()) {
        class_1799 needle = new class_1799(GalaxyItems.SYRINGE);
        // If the inventory can't take the empty syringe, it is dropped at the player instead of
        // being lost.
        if (!user.method_31548().method_7394(needle)) {
          user.method_7328(needle, false);
        }
      } else {
        world.method_8396(null, user.method_24515(), class_3417.field_15081,
            class_3419.field_15248, 0.5f, 1.4f);
      }
    } else {
      // Damage goes to the main-hand or off-hand slot that matches the hand used.
      stack.method_7970(1, user, hand == class_1268.field_5808
          ? class_1304.field_6173
          : class_1304.field_6171);
    }
    return class_1271.method_29237(stack, false);
  }
}
