/*
 * Single-use item that, on the server, spawns a lightning bolt at its user's exact position and
 * consumes one from the stack.
 */
package ru.pelrabex.galaxy.item;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1299;
import net.minecraft.class_1538;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

/** Egg that calls a lightning bolt down on its user. */
public class EasterEggItem extends class_1792 {

  public EasterEggItem(class_1792.class_1793 settings) {
    super(settings);
  }

  @Override
  public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
    class_1799 stack = user.method_5998(hand);
    if (world.method_8608()) {
      // On the client the item returns the stack with success-style flags and spawns nothing; the
      // bolt exists only server side.
      return class_1271.method_29237(stack, true);
    }
    class_1538 bolt = class_1299.field_6112.method_5883(world);
    if (bolt == null) {
      // If the bolt entity can't be created, the use fails and nothing is consumed.
      return class_1271.method_22430(stack);
    }
    bolt.method_24203(user.method_23317(), user.method_23318(), user.method_23321());
    world.method_8649(bolt);
    // The egg is consumed only after the bolt has been positioned and handed to the world.
    stack.method_57008(1, user);
    return class_1271.method_22428(stack);
  }
}
