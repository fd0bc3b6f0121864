package ru.pelrabex.galaxy.block.collider;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2429;
import net.minecraft.class_243;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_3726;
import net.minecraft.class_4538;
import net.minecraft.class_4970;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.prof.GalaxyArmor;

/**
 * Superconductor wire: a thin ({@code 3/16} block radius) conductor that connects on all six
 * sides to the collider's blocks. A player wearing {@link GalaxyArmor#LAPIS_BOOTS} is bounced
 * back up when landing on it.
 */
public class SuperconductorBlock extends class_2429 {

  public static final MapCodec<SuperconductorBlock> CODEC = method_54094(SuperconductorBlock::new);

  private static final float RADIUS = 3f / 16f;

  /** Bounce velocity applied when a lapis-booted player lands on the wire. */
  private static final double LAUNCH = 0.75;

  public SuperconductorBlock(class_4970.class_2251 settings) {
    super(RADIUS, settings);
    // The default state has no connections. Placement and neighbour updates set the six sides
    // afterwards.
    method_9590(method_9595().method_11664()
        .method_11657(field_11332, false)
        .method_11657(field_11335, false)
        .method_11657(field_11331, false)
        .method_11657(field_11328, false)
        .method_11657(field_11327, false)
        .method_11657(field_11330, false));
  }

  @Override
  protected MapCodec<? extends class_2429> method_53969() {
    return CODEC;
  }

  @Override
  protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    // All six side properties must be added here. Otherwise the default state set in the
    // constructor would refer to properties this block does not have.
    builder.method_11667(field_11332, field_11335, field_11331, field_11328, field_11327, field_11330);
  }

  @Override
  protected class_265 method_9530(
      class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
    // Outline and collision share one shape, so the hitbox follows the visible wire.
    return field_11333[getShapeIndex(state)];
  }

  @Override
  protected class_265 method_9549(
      class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
    return field_11333[getShapeIndex(state)];
  }

  /**
   * Each connected side sets bit (1 << ordinal) in the enum order DOWN, UP, NORTH, SOUTH, WEST,
   * EAST. For example, down plus north gives 1 | 4 = 5. The shape table is indexed by this same
   * bit layout.
   */
  private int getShapeIndex(class_2680 state) {
    int index = 0;
    for (class_2350 direction : class_2350.values()) {
      if (state.method_11654(field_11329.get(direction))) {
        index |= 1 << direction.ordinal();
      }
    }
    return index;
  }

  @Override
  public class_2680 method_9605(class_1750 ctx) {
    // A newly placed wire links at once to existing neighbours. Later changes arrive one side at a
    // time through method_9559.
    return connect(method_9564(), ctx.method_8045(), ctx.method_8037());
  }

  @Override
  protected class_2680 method_9559(
      class_2680 state,
      class_2350 direction,
      class_2680 neighborState,
      class_1936 world,
      class_2338 pos,
      class_2338 neighborPos) {
    // Only the side facing the changed neighbour is recomputed. The other five keep their current
    // values.
    return state.method_11657(field_11329.get(direction), connectsTo(neighborState));
  }

  /** Publishes a connection toward every neighbour that is part of the tower. */
  private static class_2680 connect(class_2680 state, class_4538 world, class_2338 pos) {
    class_2680 connected = state;
    for (class_2350 direction : class_2350.values()) {
      class_2680 neighbour = world.method_8320(pos.method_10093(direction));
      connected = connected.method_11657(field_11329.get(direction), connectsTo(neighbour));
    }
    return connected;
  }

  /**
   * A neighbour counts when it belongs to the collider: another wire, any of the tower rings,
   * or one of the collider's machine blocks.
   */
  private static boolean connectsTo(class_2680 neighbour) {
    // A block missing from this list never gets a wire connection, even when it sits next to one.
    return neighbour.method_27852(GalaxyBlocks.SUPERCONDUCTOR)
        || neighbour.method_27852(GalaxyBlocks.COLLIDER_RING)
        || neighbour.method_27852(GalaxyBlocks.SUPERCONDUCTOR_RING)
        || neighbour.method_27852(GalaxyBlocks.COLLIDER_TERMINAL)
        || neighbour.method_27852(GalaxyBlocks.COLLIDER_GENERATOR)
        || neighbour.method_27852(GalaxyBlocks.PARTICLE_SOURCE)
        || neighbour.method_27852(GalaxyBlocks.SYNTHESIS_CHAMBER)
        || neighbour.method_27852(GalaxyBlocks.SYNTHESIZER);
  }

  /**
   * Called when an entity lands on the wire; a lapis-booted player is launched back up and
   * has its fall distance reset.
   */
  @Override
  public void method_9502(class_1922 world, class_1297 entity) {
    // Only a player with the boots bounces. Every other entity gets the default landing behaviour.
    if (entity instanceof class_1657 player && wearsLapisBoots(player)) {
      class_243 vec3d = entity.method_18798();
      // Horizontal velocity is kept, and only the vertical speed is replaced by LAUNCH.
      entity.method_18800(vec3d.field_1352, LAUNCH, vec3d.field_1350);
      entity.field_6037 = true;
      entity.field_6017 = 0f;
      // Returning here skips the default landing handling, so it cannot overwrite the launch.
      return;
    }
    super.method_9502(world, entity);
  }

  private static boolean wearsLapisBoots(class_1657 player) {
    // Only the feet slot is checked.
    return player.method_6118(class_1304.field_6166).method_31574(GalaxyArmor.LAPIS_BOOTS);
  }
}
