/*
 * Glass cutter whose static cuts() test decides by a block's registry id which blocks count as
 * glass; the item class itself adds no behaviour.
 */
package ru.pelrabex.galaxy.item;

import net.minecraft.class_1792;
import net.minecraft.class_2680;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.block.builder.BuilderBlocks;

/** Glass cutter. */
public class GlassCutterItem extends class_1792 {

  public GlassCutterItem(class_1792.class_1793 settings) {
    super(settings);
  }

  /** Any block whose id contains "glass", except armoured glass. */
  public static boolean cuts(class_2680 state) {
    // Only the path part of the id is checked, case-sensitively, so any namespace counts. For
    // example "stained_glass_pane" and "tinted_glass" match, and armoured glass is then excluded.
    return class_7923.field_41175.method_10221(state.method_26204()).method_12832().contains(
        "glass")
        && !BuilderBlocks.isArmoredGlass(state);
  }
}
