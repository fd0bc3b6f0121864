package ru.pelrabex.galaxy.client;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_2338;

/**
 * Client-side stall outlines and guide arrows. A stall stays outlined until the player
 * dismisses it or the marks are cleared.
 */
@Environment(EnvType.CLIENT)
public final class StallMarks {

  private static final float[] RED = {0.95f, 0.25f, 0.25f, 0.85f};
  private static final float[] ARROW = {1.0f, 0.35f, 0.3f, 0.95f};
  private static final float[] CHOSEN = {1.0f, 0.85f, 0.25f, 1.0f};
  // Interface-editor highlights (green, distinct from the shopping-list red).
  private static final float[] GROUP = {0.35f, 0.95f, 0.50f, 0.9f};
  private static final double RANGE = 160.0;
  private static final double BOUNCE = 0.45;
  private static final float BOUNCE_SPEED = 0.18f;

  // Stalls found by the last radar scan (drive the arrow) and all stalls still being tracked
  // this session (drive the red outline). A stall leaves #seen only by explicit dismissal, so
  // one found earlier keeps its outline after a re-scan.
  private static final Set<class_2338> SEEN = new LinkedHashSet<>();
  private static final Set<class_2338> FOUND = new LinkedHashSet<>();
  // Interface editor: the slot stalls of the group being edited (drive the green outlines),
  // kept apart from the shopping list so dismissing one never disturbs the other.
  private static final Set<class_2338> GROUPED = new LinkedHashSet<>();
  // Which kind of stall is highlighted in green, or -1.
  private static int groupKind = -1;
  private static class_2338 chosen;

  private StallMarks() {}

  /** Replace the found set with a fresh radar scan (drives the arrow). */
  public static void found(List<class_2338> stalls) {
    FOUND.clear();
    for (class_2338 p : stalls) {
      // method_10062 turns each position into an immutable copy, so later changes to a caller's
      // mutable position can't move a stored mark or break set lookups.
      FOUND.add(p.method_10062());
    }
    // SEEN only grows here, so stalls from earlier scans keep their red outline; only the arrow
    // set is replaced.
    SEEN.addAll(FOUND);
    // The gold arrow is cleared because the previously chosen stall may not be in the new scan.
    chosen = null;
  }

  /** Plant a gold guidance arrow at one stall. */
  public static void mark(class_2338 pos) {
    SEEN.add(pos.method_10062());
    FOUND.add(pos.method_10062());
    chosen = pos.method_10062();
  }

  /** Lift one stall's markers — the arrow and the red outline on it. */
  public static void unmark(class_2338 pos) {
    // Removal uses the position as given, with no immutable copy; equality is by coordinates, so a
    // mutable position still matches.
    SEEN.remove(pos);
    FOUND.remove(pos);
    if (pos.equals(chosen)) {
      chosen = null;
    }
  }

  /** Is a stall at this position marked. */
  public static boolean marked(class_2338 pos) {
    return SEEN.contains(pos);
  }

  /** Outline a group's slots for editing. */
  public static void group(int kind, List<class_2338> stalls) {
    GROUPED.clear();
    for (class_2338 p : stalls) {
      GROUPED.add(p.method_10062());
    }
    // An empty group reports kind -1, so callers cannot see a highlighted kind with nothing
    // outlined.
    groupKind = GROUPED.isEmpty() ? -1 : kind;
  }

  public static void ungroup() {
    GROUPED.clear();
    groupKind = -1;
  }

  public static int groupKind() {
    return groupKind;
  }

  /** Is any stall currently outlined by the shopping list? */
  public static boolean anyMarked() {
    return !SEEN.isEmpty();
  }

  /** Drop the markers and the arrow. */
  public static void clearMarks() {
    SEEN.clear();
    FOUND.clear();
    chosen = null;
  }

  /** Drop everything. */
  public static void forget() {
    SEEN.clear();
    FOUND.clear();
    ungroup();
    chosen = null;
  }

  public static void register() {
    WorldRenderEvents.AFTER_ENTITIES.register(context -> {
      net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
      // Nothing is drawn unless either the shopping list or the editor group has stalls, and a
      // world and player exist.
      if ((SEEN.isEmpty() && GROUPED.isEmpty()) || mc.field_1687 == null || mc.field_1724 == null) {
        return;
      }
      var consumers = context.consumers();
      var stack = context.matrixStack();
      if (consumers == null || stack == null) {
        return;
      }

      net.minecraft.class_243 cam = context.camera().method_19326();
      stack.method_22903();
      // Moves the world-space boxes into camera-relative space; the matching pop comes after both
      // loops.
      stack.method_22904(-cam.field_1352, -cam.field_1351, -cam.field_1350);

      // The partial tick smooths the bob between ticks. The sine is mapped from -1..1 to 0..1, so
      // the arrow rises 0 to 0.45 blocks above its base.
      float time = mc.field_1687.method_8510() + context.tickCounter().method_60637(false);
      double bob = (Math.sin(time * BOUNCE_SPEED) * 0.5 + 0.5) * BOUNCE;

      // Arrows get their own filled buffer; outlines stay in the line buffer.
      net.minecraft.class_4588 cone = consumers
          .getBuffer(net.minecraft.class_1921.method_49047());
      // The arrow is drawn twice: filled slabs here, then their outlines in the line loop below.
      for (class_2338 pos : SEEN) {
        // Only stalls from the latest scan or mark() get an arrow; older ones keep just the
        // outline.
        if (!visible(mc, pos) || !FOUND.contains(pos)) {
          continue;
        }
        arrow(stack, cone, null, pos, bob, pos.equals(chosen) ? CHOSEN : ARROW);
      }

      // Interface-editor groups first (green), then the shopping-list reds. A stall shared
      // with the group shows green only.
      net.minecraft.class_4588 lines = consumers
          .getBuffer(net.minecraft.class_1921.method_23594());
      for (class_2338 pos : GROUPED) {
        if (visible(mc, pos)) {
          net.minecraft.class_761.method_22982(stack, lines,
              new net.minecraft.class_238(pos),
              GROUP[0], GROUP[1], GROUP[2], GROUP[3]);
        }
      }
      for (class_2338 pos : SEEN) {
        if (!visible(mc, pos)) {
          continue;
        }
        // The green outline was already drawn for shared stalls, so the red one is skipped there.
        if (!GROUPED.contains(pos)) {
          net.minecraft.class_761.method_22982(stack, lines,
              new net.minecraft.class_238(pos),
              RED[0], RED[1], RED[2], RED[3]);
        }
        if (FOUND.contains(pos)) {
          arrow(stack, null, lines, pos, bob, pos.equals(chosen) ? CHOSEN : ARROW);
        }
      }
      stack.method_22909();
    });
  }

  private static boolean visible(net.minecraft.class_310 mc, class_2338 pos) {
    // Distance is measured from the player, not the camera, within 160 blocks.
    return pos.method_19769(mc.field_1724.method_19538(), RANGE);
  }

  /**
   * A guide arrow hovering above a stall, pointing down at it: a vertical shaft above three
   * stacked square slabs that narrow toward the stall. Each part goes wherever the matching
   * buffer is given — {@code solid} for the filled slabs, {@code lines} for the outlines.
   */
  private static void arrow(net.minecraft.class_4587 stack, net.minecraft.class_4588 solid,
      net.minecraft.class_4588 lines, class_2338 pos, double bob, float[] color) {
    double x = pos.method_10263() + 0.5;
    double z = pos.method_10260() + 0.5;
    // 1.35 lifts the arrowhead clear of the stall block's top face before the bob is added.
    double base = pos.method_10264() + 1.35 + bob;
    // Shaft: thin vertical slab above the head.
    box(stack, solid, lines, x, base + 0.55, z, 0.11, 0.75, color);
    // Arrowhead: three slabs stacked downward, each narrower than the last.
    double[][] head = {{0.42, 0.18}, {0.30, 0.14}, {0.17, 0.12}};
    double y = base;
    for (double[] segment : head) {
      // Each slab sits just below the previous one. From base b the slabs start at b-0.18, b-0.32
      // and b-0.44, so the tip ends 0.44 below base.
      y -= segment[1];
      box(stack, solid, lines, x, y, z, segment[0], segment[1], color);
    }
  }

  /** A centred slab: filled (~75% alpha) and outlined, on whichever buffers are given. */
  private static void box(net.minecraft.class_4587 stack, net.minecraft.class_4588 solid,
      net.minecraft.class_4588 lines, double cx, double y, double cz, double hx,
      double height, float[] color) {
    net.minecraft.class_238 box = new net.minecraft.class_238(
        cx - hx, y, cz - hx, cx + hx, y + height, cz + hx);
    if (solid != null) {
      net.minecraft.class_761.method_3258(stack, solid, box.field_1323, box.field_1322,
          box.field_1321, box.field_1320, box.field_1325, box.field_1324,
          color[0], color[1], color[2], color[3] * 0.75f);
    }
    if (lines != null) {
      net.minecraft.class_761.method_22982(stack, lines, box,
          color[0] * 0.6f, color[1] * 0.6f, color[2] * 0.6f, 1.0f);
    }
  }
}
