/*
 * Pickaxe-style drill whose mining speed and wear depend on a reducer, and which can break extra
 * blocks around the mined one. After the base mining work, the server-side mine handler checks the
 * player's profession and the mined block. It then asks extraPositions for the neighbours set by
 * the item's fixed Pattern, relative to where the player faces. Each neighbour passes the same
 * hard() test, zone protection and a few state checks before it is dropped, removed and credited
 * the way a normal break would be. Every outcome of the handler returns true.
 */
package ru.pelrabex.galaxy.item;

import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1810;
import net.minecraft.class_1832;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3481;

import ru.pelrabex.galaxy.block.builder.BuilderBlocks;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.event.GalaxyEvents;
import ru.pelrabex.galaxy.guard.XrayGuard;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.race.GnomeRules;
import ru.pelrabex.galaxy.zone.ZonePermission;
import ru.pelrabex.galaxy.zone.ZoneProtection;

/**
 * Drill. Apart from the mined block, a drill with a {@link Pattern} other than NONE also breaks
 * the neighbouring blocks of that pattern.
 */
public class DrillItem extends class_1810 {

  /**
   * NONE maps to an empty position list in extraPositions, and the mine handler also returns
   * before any lookup for it.
   */
  public enum Pattern {
    NONE, HORIZONTAL, DEPTH, VERTICAL, HALF_CROSS
  }

  /**
   * Fixed per item instance, so each drill variant is a separate item registered with its own
   * pattern.
   */
  private final Pattern pattern;

  /** Whether this drill breaks blocks beyond the mined one. */
  public boolean breaksExtra() {
    return pattern != Pattern.NONE;
  }

  public DrillItem(class_1832 material, Pattern pattern, class_1792.class_1793 settings) {
    super(material, settings);
    this.pattern = pattern;
  }

  @Override
  public float method_58404(class_1799 stack, class_2680 state) {
    // A charged reducer scales the speed by 1.25, e.g. a base of 8.0 becomes 10.0; an empty
    // reducer leaves it unchanged.
    float base = super.method_58404(stack, state);
    // A charged reducer accelerates the drill.
    return ReducerItem.charge(stack) > 0 ? base * 1.25f : base;
  }

  @Override
  public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip,
      class_1836 type) {
    super.method_7851(stack, context, tooltip, type);
    // Reducer details are appended after the standard tooltip lines.
    ReducerItem.appendDrillTooltip(stack, tooltip);
  }

  @Override
  public boolean method_7879(class_1799 stack, class_1937 world, class_2680 state, class_2338 pos,
      class_1309 miner) {
    // A charged reducer may take the hit in place of the usual tool wear.
    boolean absorbed = !world.method_8608()
        && miner instanceof class_1657 p
        && ReducerItem.charge(stack) > 0
        && state.method_26214(world, pos) != 0f
        && ReducerItem.absorb(stack, p);
    // The && chain runs ReducerItem.absorb last, so charge is only spent on the server, for a
    // player, with charge left, and on a block whose hardness is not zero; otherwise the usual
    // wear applies.
    if (!absorbed) {
      super.method_7879(stack, world, state, pos, miner);
    }
    // Breaks the extra block(s) per pattern, server side only.
    if (pattern == Pattern.NONE || world.method_8608() || !(miner instanceof class_1657 player)) {
      return true;
    }
    // Only the profession is read from the player state; non-miners still get the single-block
    // break and wear above.
    if (((GalaxyPlayerDataHolder) player).galaxy$getState().profession()
        != Profession.MINER) {
      return true; // Only miners run drills
    }
    // Only hard, pickaxe-mineable blocks trigger the pattern.
    if (!hard(state)) {
      return true;
    }
    // The side direction, derived from facing, and its opposite give the two flanking positions
    // used by HORIZONTAL and HALF_CROSS.
    class_2350 facing = player.method_5735();
    class_2350 side = facing.method_10170();
    for (class_2338 p : extraPositions(pos, facing, side)) {
      class_2680 s = world.method_8320(p);
      // Skips neighbours that fail hard(), those for which method_31709 is true, and those with
      // negative hardness.
      if (!hard(s) || s.method_31709() || s.method_26214(world, p) < 0) {
        continue;
      }
      // Area-digging tools still respect zone protection
      if (ZoneProtection.denying(player, world, p, ZonePermission.BREAK) != null) {
        continue;
      }
      // Drops and the world event 2001 use the captured state s before the block is removed. The
      // XP, ore-doubling and XrayGuard calls after removal also receive s, since the world no
      // longer holds it.
      class_2248.method_9511(s, world, p, null, player, stack);
      world.method_20290(2001, p, class_2248.method_9507(s));
      world.method_8650(p, false);
      GalaxyEvents.awardBreakXp(world, player, p, s);
      GnomeRules.doubleOre(world, player, p, s, null);
      // XrayGuard is told only when the player is a class_3222 instance.
      if (player instanceof class_3222 sp) {
        XrayGuard.broken(sp, p, s.method_26204());
      }
    }
    return true;
  }

  /** Pickaxe-mineable blocks, except obsidian and armoured glass. */
  private static boolean hard(class_2680 s) {
    // Used both as the gate for the mined block and for every extra position, so obsidian and
    // armoured glass neither trigger a pattern nor get broken by one.
    return s.method_26164(class_3481.field_33715)
        && !BuilderBlocks.isObsidian(s)
        && !BuilderBlocks.isArmoredGlass(s);
  }

  /**
   * Example with origin (10,64,10) and facing toward +x: DEPTH yields (11,64,10) and (12,64,10).
   * VERTICAL yields the blocks above and below. HALF_CROSS yields four positions: one ahead, both
   * flanks and the one above.
   */
  private List<class_2338> extraPositions(class_2338 origin, class_2350 facing, class_2350 side) {
    return switch (pattern) {
      case HORIZONTAL ->
          List.of(origin.method_10093(side), origin.method_10093(side.method_10153()));
      case DEPTH ->
          List.of(origin.method_10093(facing), origin.method_10079(facing, 2));
      case VERTICAL -> List.of(origin.method_10084(), origin.method_10074());
      case HALF_CROSS -> List.of(
          origin.method_10093(facing), origin.method_10093(side), origin.method_10093(side.method_10153()),
          origin.method_10084());
      default -> List.of();
    };
  }
}
