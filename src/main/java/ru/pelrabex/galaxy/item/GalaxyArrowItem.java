package ru.pelrabex.galaxy.item;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1744;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.entity.GalaxyArrowEntity;
import ru.pelrabex.galaxy.prof.Profession;

/**
 * Galaxy arrows. Arrows built with {@code anyone} set carry their effect for every shooter.
 * Plain {@link #GalaxyArrowItem(GalaxyArrowEntity.Effect, class_1792.class_1793)} variants take
 * effect only for hunters shooting a hunter bow — everyone else fires them as ordinary arrows.
 */
public class GalaxyArrowItem extends class_1744 {

  private final GalaxyArrowEntity.Effect effect;
  private final boolean anyone;

  public GalaxyArrowItem(GalaxyArrowEntity.Effect effect, class_1792.class_1793 settings) {
    this(effect, false, settings);
  }

  public GalaxyArrowItem(GalaxyArrowEntity.Effect effect, boolean anyone, class_1792.class_1793 settings) {
    super(settings);
    this.effect = effect;
    this.anyone = anyone;
  }

  @Override
  public class_1665 method_7702(class_1937 world, class_1799 stack, class_1309 shooter,
      class_1799 shotFrom) {
    GalaxyArrowEntity.Effect resolved = GalaxyArrowEntity.Effect.NONE;
    // All three conditions are needed: a player shooter, the hunter bow as the launcher and the
    // hunter profession.
    boolean hunter = shooter instanceof class_1657 p
        && shotFrom.method_31574(GalaxyItems.HUNTER_BOW)
        && ((GalaxyPlayerDataHolder) p).galaxy$getState().profession()
        == Profession.HUNTER;
    if (anyone || hunter) {
      resolved = effect;
    }
    // Arrows without a resolved effect are still built as galaxy arrows carrying effect NONE.
    return new GalaxyArrowEntity(world, shooter, stack, shotFrom, resolved);
  }
}
