/*
 * Item that carries a numeric drone tier. The static helpers let callers read a tier from any
 * stack and test whether it is a module.
 */
package ru.pelrabex.galaxy.item;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

/** Drone upgrade module of a given tier. */
public class DroneModuleItem extends class_1792 {

  private final int tier;

  public DroneModuleItem(int tier, class_1792.class_1793 settings) {
    super(settings);
    this.tier = tier;
  }

  public int tier() {
    return tier;
  }

  public static int tierOf(class_1799 stack) {
    // Stacks that are not modules report tier 1, so callers get a base tier rather than zero.
    return stack.method_7909() instanceof DroneModuleItem m ? m.tier() : 1;
  }

  public static boolean isModule(class_1799 stack) {
    return stack.method_7909() instanceof DroneModuleItem;
  }
}
