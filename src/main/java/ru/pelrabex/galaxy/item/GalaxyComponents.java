/*
 * Holds the mod's custom item data component types as static fields that stay null until
 * register() runs. register() adds each type to the component registry under the "galaxy-mod"
 * namespace. Each type gets a Codec, used when item data is saved, and a matching stream codec,
 * used when it is synced. The value type is fixed per component: Boolean, Integer or Long.
 */
package ru.pelrabex.galaxy.item;

import com.mojang.serialization.Codec;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9135;
import net.minecraft.class_9331;

/** Persistent item data components. */
public final class GalaxyComponents {

  /** Drone tier of a module item or an installed drone stack. */
  public static class_9331<Integer> DRONE_TIER;
  /** Water held inside a canister. */
  public static class_9331<Integer> CANISTER_WATER;
  /** World-time tick at which a barrier becomes ready. */
  public static class_9331<Long> BARRIER_READY_AT;
  /** Whether a barrier is live. */
  public static class_9331<Boolean> BARRIER_LIVE;
  /** Sharpening level. */
  public static class_9331<Integer> SHARPEN;
  /** Whether an item carries a lead plate. */
  public static class_9331<Boolean> LEAD_PLATED;
  /** Souls bound in the item. */
  public static class_9331<Integer> SOULS;

  /**
   * Private, so the class is only a static holder and is never instantiated.
   */
  private GalaxyComponents() {
  }

  /**
   * Must run before any code reads these fields; until then each one is null.
   */
  public static void register() {
    // Each entry pairs Codec.BOOL or Codec.INT or Codec.LONG with the stream codec of the same
    // value type, so saved and synced data share one shape.
    LEAD_PLATED = class_2378.method_10230(class_7923.field_49658,
        class_2960.method_60655(
            "galaxy-mod", "lead_plated"), class_9331.<Boolean>method_57873()
        .method_57881(Codec.BOOL).method_57882(
            class_9135.field_48547).method_57880());
    SHARPEN = class_2378.method_10230(class_7923.field_49658,
        class_2960.method_60655(
            "galaxy-mod", "sharpen"), class_9331.<Integer>method_57873()
        .method_57881(Codec.INT)
        .method_57882(class_9135.field_48550).method_57880());

    BARRIER_LIVE = class_2378.method_10230(class_7923.field_49658,
        class_2960.method_60655(
            "galaxy-mod", "barrier_live"), class_9331.<Boolean>method_57873()
        .method_57881(Codec.BOOL).method_57882(
            class_9135.field_48547).method_57880());

    // Stored as a Long because it holds a world-time tick, which is a long and can pass the int
    // range over a long-running world.
    BARRIER_READY_AT = class_2378.method_10230(class_7923.field_49658,
        class_2960.method_60655(
            "galaxy-mod", "barrier_ready_at"), class_9331.<Long>method_57873()
        .method_57881(Codec.LONG)
        .method_57882(class_9135.field_48551).method_57880());

    DRONE_TIER = class_2378.method_10230(class_7923.field_49658,
        class_2960.method_60655(
            "galaxy-mod", "drone_tier"), class_9331.<Integer>method_57873()
        .method_57881(Codec.INT)
        .method_57882(class_9135.field_48550).method_57880());

    CANISTER_WATER = class_2378.method_10230(class_7923.field_49658,
        class_2960.method_60655(
            "galaxy-mod", "canister_water"), class_9331.<Integer>method_57873()
        .method_57881(Codec.INT)
        .method_57882(class_9135.field_48550).method_57880());

    SOULS = class_2378.method_10230(class_7923.field_49658,
        class_2960.method_60655(
            "galaxy-mod", "souls"), class_9331.<Integer>method_57873()
        .method_57881(Codec.INT)
        .method_57882(class_9135.field_48550).method_57880());
  }
}
