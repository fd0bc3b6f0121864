/*
 * Lets a player load uranium by hand into the UraniumHolderBlockEntity at its position and open
 * that entity's screen. A use with uranium moves as much of the stack as fits into the holder,
 * then plays a sound and shows the new total against CAPACITY. Any other item lets the use pass on
 * to the plain use handler, which opens the inventory. When the block is replaced by a different
 * block, the stored stacks are scattered at the position.
 */
package ru.pelrabex.galaxy.block.collider;

import net.minecraft.class_1264;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_9062;

import ru.pelrabex.galaxy.item.GalaxyItems;

/**
 * Uranium Holder: right-click it with uranium to load it (up to
 * {@value UraniumHolderBlockEntity#CAPACITY} units); otherwise it opens its own inventory.
 */
public class UraniumHolderBlock extends class_2248 implements class_2343 {

  public UraniumHolderBlock(class_4970.class_2251 settings) {
    super(settings);
  }

  @Override
  public class_2586 method_10123(class_2338 pos, class_2680 state) {
    return new UraniumHolderBlockEntity(pos, state);
  }

  @Override
  protected class_9062 method_55765(
      class_1799 stack,
      class_2680 state,
      class_1937 world,
      class_2338 pos,
      class_1657 player,
      class_1268 hand,
      class_3965 hit) {
    // This returns before the holder is read when world.method_8608() holds, so the load, sound
    // and messages happen on the other side only.
    if (world.method_8608()) {
      return class_9062.field_47728;
    }
    if (!stack.method_31574(GalaxyItems.URANIUM)) {
      return class_9062.field_47731;
    }
    if (!(world.method_8321(pos) instanceof UraniumHolderBlockEntity holder)) {
      return class_9062.field_47731;
    }

    // Example: 40 uranium in hand and 24 free units load 24 and leave 16 in the hand. With 0 free
    // units, accepted is 0 and only the full message is sent.
    int accepted = Math.min(stack.method_7947(), holder.space());
    if (accepted <= 0) {
      player.method_7353(class_2561.method_43471("galaxy.collider.uranium.full"), true);
      return class_9062.field_47729;
    }
    holder.add(accepted);
    // For a player whose method_7337() is true, the hand stack keeps its size, but the holder
    // still gains the units.
    if (!player.method_7337()) {
      stack.method_7934(accepted);
    }
    world.method_8396(
        null, pos, class_3417.field_15167, class_3419.field_15245, 0.6f, 1.2f);
    player.method_7353(
        class_2561.method_43469("galaxy.collider.uranium.loaded", holder.uranium(), UraniumHolderBlockEntity.CAPACITY),
        true);
    return class_9062.field_47729;
  }

  /** Without uranium in hand, opens the holder's own inventory. */
  @Override
  protected class_1269 method_55766(
      class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
    if (world.method_8608()) {
      return class_1269.field_5812;
    }
    // If no UraniumHolderBlockEntity is found at pos, nothing opens, yet the same result is
    // returned.
    if (world.method_8321(pos) instanceof UraniumHolderBlockEntity holder) {
      player.method_17355(holder);
    }
    return class_1269.field_5812;
  }

  @Override
  protected void method_9536(
      class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
    // Only a change to a different block drops the contents. A new state of this same block keeps
    // the stored uranium.
    if (!state.method_27852(newState.method_26204())
        && world.method_8321(pos) instanceof UraniumHolderBlockEntity holder) {
      class_1264.method_17349(world, pos, holder.contents());
      world.method_8455(pos, this);
    }
    super.method_9536(state, world, pos, newState, moved);
  }
}
