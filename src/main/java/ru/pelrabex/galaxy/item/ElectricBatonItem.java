package ru.pelrabex.galaxy.item;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1832;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.race.Race;

/** Electro (stun) baton with a 5% chance to shock the struck entity. */
public class ElectricBatonItem extends class_1829 {

  /** Chance to shock the entity. */
  private static final float SHOCK_CHANCE = 0.05f;
  /**
   * Duration is in ticks at 20 per second.
   */
  private static final int SHOCK_TICKS = 100; // 5 seconds

  public ElectricBatonItem(class_1832 material, class_1792.class_1793 settings) {
    super(material, settings);
  }

  /** Share of a T-800's maximum battery lost per shock. */
  private static final float BATTERY_SHOCK_FRACTION = 0.25f;

  /** Strips a slice of the hit T-800's battery on top of the shock. */
  private static void shockBattery(class_1309 target) {
    if (!(target instanceof class_3222 p)) {
      return; // only T-800 players carry a cell to short out
    }
    var st = ((GalaxyPlayerDataHolder) p).galaxy$getState();
    if (st.race() != Race.T800) {
      return;
    }
    // A quarter of the maximum is rounded, so a max of 10 loses 3; the battery is lowered without
    // a floor here.
    int loss =
        Math.round(st.t800BatteryMax() * BATTERY_SHOCK_FRACTION);
    st.setT800Battery(st.t800Battery() - loss);
    // The battery lives in server state, so the client needs a sync to show the drop.
    GalaxyNetworking.sendSync(p);
    p.method_7353(
        class_2561.method_43469("galaxy.baton.shorted", loss), true);
  }

  @Override
  public boolean method_7873(class_1799 stack, class_1309 target,
      class_1309 attacker) {
    boolean result = super.method_7873(stack, target, attacker);
    if (!target.method_37908().method_8608()
        && attacker.method_59922().method_43057() < SHOCK_CHANCE) {
      target.method_6092(new class_1293(class_1294.field_5916, SHOCK_TICKS, 0));
      shockBattery(target);
      WeaponEffects.zap(target);
    }
    return result;
  }
}
