/*
 * Creates the three machine block entity types under the galaxy-mod namespace and stores each in a
 * public static field. Each type is built from a constructor reference plus the blocks it may
 * attach to. The UraniumHolderBlockEntity type is shared by the particle source and synthesis
 * chamber blocks, so both get the same stored-uranium behaviour.
 */
package ru.pelrabex.galaxy.block.collider;

import net.minecraft.class_2378;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.block.GalaxyBlocks;

/** Block entity registry for {@code galaxy-mod} collider blocks. */
public final class GalaxyBlockEntities {

  /**
   * These fields stay null until register() has run. UraniumHolderBlockEntity's constructor reads
   * URANIUM_HOLDER, so no holder can be created before registration.
   */
  public static class_2591<UraniumHolderBlockEntity> URANIUM_HOLDER;
  public static class_2591<ColliderGeneratorBlockEntity> COLLIDER_GENERATOR;
  public static class_2591<ColliderTerminalBlockEntity> COLLIDER_TERMINAL;

  private GalaxyBlockEntities() {
  }

  /** Registers every machine block entity. */
  public static void register() {
    URANIUM_HOLDER = register(
        "uranium_holder",
        class_2591.class_2592.<UraniumHolderBlockEntity>method_20528(
                UraniumHolderBlockEntity::new,
                GalaxyBlocks.PARTICLE_SOURCE, GalaxyBlocks.SYNTHESIS_CHAMBER));
    COLLIDER_GENERATOR = register(
        "collider_generator",
        class_2591.class_2592.<ColliderGeneratorBlockEntity>method_20528(
                ColliderGeneratorBlockEntity::new, GalaxyBlocks.COLLIDER_GENERATOR));
    COLLIDER_TERMINAL = register(
        "collider_terminal",
        class_2591.class_2592.<ColliderTerminalBlockEntity>method_20528(
                ColliderTerminalBlockEntity::new, GalaxyBlocks.COLLIDER_TERMINAL));
  }

  private static <T extends class_2586> class_2591<T> register(
      String id, class_2591.class_2592<T> builder) {
    return class_2378.method_10230(
        class_7923.field_41181, class_2960.method_60655("galaxy-mod", id), builder.method_11034(null));
  }
}
