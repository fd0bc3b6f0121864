package ru.pelrabex.galaxy.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_2338;

import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.net.TapeStatePayload;
import ru.pelrabex.galaxy.prof.TapeMechanics;
import ru.pelrabex.galaxy.prof.TapeShape;

/**
 * Client side of the tape measure: the two server-synced corners, the shape and target the
 * player chose, the looked-at block, and all the drawing — corner markers, the region outline
 * and the HUD card.
 */
@Environment(EnvType.CLIENT)
public final class TapeClient {

  private static final float[] OUTLINE = {0.30f, 0.85f, 1.0f, 0.85f};   // settled region
  private static final float[] PREVIEW = {0.30f, 0.85f, 1.0f, 0.40f};   // dim candidate while picking
  private static final float[] TARGET = {1.0f, 0.80f, 0.25f, 0.95f};    // target emphasis overlay
  private static final float[] TOO_BIG = {1.0f, 0.30f, 0.30f, 0.80f};
  private static final float[] CORNER_A = {0.35f, 1.0f, 0.45f, 1.0f};   // remembered corner A
  private static final float[] CORNER_B = {1.0f, 0.55f, 0.20f, 1.0f};   // remembered corner B
  private static final double RANGE = 96.0;

  /**
   * An empty world id matches no real dimension, so after clear() all corner-based drawing stops.
   */
  private static String world = "";
  private static class_2338 cornerA;
  private static class_2338 cornerB;
  private static TapeShape.Shape shape = TapeShape.Shape.BOX;
  private static TapeShape.Target target = TapeShape.Target.WALLS;
  // The region derived from the remembered corners or the looked-at block; invalidated on
  // sync and whenever the preview endpoint moves.
  private static TapeShape cached;

  private TapeClient() {}

  /** Refresh from the server's sync. */
  public static void update(TapeStatePayload payload) {
    world = payload.world();
    cornerA = payload.hasA() ? payload.a() : null;
    cornerB = payload.hasB() ? payload.b() : null;
    shape = TapeShape.Shape.of(payload.shape());
    target = TapeShape.Target.of(payload.target());
    // Corners or shape may have changed, so the cached region is rebuilt on the next frame.
    cached = null;
  }

  public static void clear() {
    world = "";
    cornerA = null;
    cornerB = null;
    cached = null;
  }

  public static TapeShape.Shape shape() {
    return shape;
  }

  public static TapeShape.Target target() {
    return target;
  }

  public static boolean holding(net.minecraft.class_1657 player) {
    return player != null && (player.method_6047().method_31574(GalaxyItems.TAPE_MEASURE)
        || player.method_6079().method_31574(GalaxyItems.TAPE_MEASURE));
  }

  /**
   * The region between the two remembered corners in the given shape. Null if not in this
   * world or a corner is missing.
   */
  public static TapeShape marked(net.minecraft.class_310 client, TapeShape.Shape as) {
    if (client.field_1687 == null || cornerA == null || cornerB == null
        || !client.field_1687.method_27983().method_29177().toString().equals(world)) {
      return null;
    }
    return TapeShape.of(as, cornerA, cornerB);
  }

  /**
   * The second corner: the remembered B, otherwise the corner at the looked-at block face.
   * Null when neither is available.
   */
  private static class_2338 secondCorner(net.minecraft.class_310 client) {
    // A remembered B wins over the crosshair, so a finished region ignores where the player looks.
    if (cornerB != null) {
      return cornerB;
    }
    if (client.field_1687 != null
        && client.field_1765 instanceof net.minecraft.class_3965 hit
        && hit.method_17783() == net.minecraft.class_239.class_240.field_1332) {
      return TapeMechanics.cornerFor(client.field_1687, hit.method_17777(), hit.method_17780());
    }
    return null;
  }

  /**
   * The live region: from the remembered corner A to B, or to the looked-at block while a second
   * corner is pending. Null in another world or without a second corner.
   */
  private static TapeShape current(net.minecraft.class_310 client) {
    if (client.field_1687 == null || cornerA == null
        || !client.field_1687.method_27983().method_29177().toString().equals(world)) {
      return null;
    }
    class_2338 second = secondCorner(client);
    if (second == null) {
      return null;
    }
    // The region is rebuilt only when the shape or either endpoint changes. The preview endpoint
    // follows the crosshair every frame, so the cache avoids rebuilding the shape each frame while
    // the aim is still.
    if (cached == null || cached.shape != shape
        || !cached.a.equals(cornerA) || !cached.b.equals(second)) {
      cached = TapeShape.of(shape, cornerA, second);
    }
    return cached;
  }

  public static void register() {
    WorldRenderEvents.AFTER_ENTITIES.register(TapeClient::render);
  }

  private static void render(WorldRenderContext context) {
    net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
    if (client.field_1687 == null || client.field_1724 == null) {
      return;
    }
    var consumers = context.consumers();
    var stack = context.matrixStack();
    // Drawing needs the tape in either hand and corner A in the current dimension.
    if (consumers == null || stack == null || !holding(client.field_1724) || cornerA == null
        || !client.field_1687.method_27983().method_29177().toString().equals(world)) {
      return;
    }
    // Beyond 96 blocks from corner A nothing is drawn, not even corner B or the region.
    if (!cornerA.method_19769(client.field_1724.method_19538(), RANGE)) {
      return;
    }
    net.minecraft.class_243 cam = context.camera().method_19326();
    var lines = consumers.getBuffer(net.minecraft.class_1921.method_23594());

    stack.method_22903();
    stack.method_22904(-cam.field_1352, -cam.field_1351, -cam.field_1350);

    // Corner markers.
    box(stack, lines, new net.minecraft.class_238(cornerA).method_1014(0.004), CORNER_A);
    if (cornerB != null) {
      box(stack, lines, new net.minecraft.class_238(cornerB).method_1014(0.004), CORNER_B);
    }

    TapeShape region = current(client);
    if (region != null) {
      // With no B yet the region ends at the looked-at block and is drawn dimmed as a preview.
      boolean preview = cornerB == null;
      // An oversized region shows only a red bounding box; its shape and target are not drawn.
      if (region.tooBig()) {
        box(stack, lines, new net.minecraft.class_238(
            region.minX, region.minY, region.minZ,
            region.minX + region.sizeX, region.minY + region.sizeY, region.minZ + region.sizeZ),
            TOO_BIG);
      } else {
        outline(stack, lines, region, preview ? PREVIEW : OUTLINE, preview);
      }
    }
    stack.method_22909();
  }

  private static void box(net.minecraft.class_4587 stack, net.minecraft.class_4588 lines,
      net.minecraft.class_238 box, float[] color) {
    net.minecraft.class_761.method_22982(stack, lines, box, color[0], color[1], color[2], color[3]);
  }

  /**
   * The region outline: a plain box for box shapes; otherwise the footprint contour at the
   * floor and the top plus vertical side midlines. The chosen target is drawn in gold.
   */
  private static void outline(net.minecraft.class_4587 stack, net.minecraft.class_4588 lines,
      TapeShape region, float[] color, boolean preview) {
    // A preview dims the gold highlight as well.
    float[] gold = preview
        ? new float[]{TARGET[0], TARGET[1], TARGET[2], 0.50f} : TARGET;
    if (region.shape == TapeShape.Shape.BOX) {
      net.minecraft.class_238 whole = new net.minecraft.class_238(
          region.minX, region.minY, region.minZ,
          region.minX + region.sizeX, region.minY + region.sizeY, region.minZ + region.sizeZ);
      if (target == TapeShape.Target.FLOOR) {
        box(stack, lines, whole, color);
        box(stack, lines, new net.minecraft.class_238(
            region.minX, region.minY, region.minZ,
            region.minX + region.sizeX, region.minY + 1, region.minZ + region.sizeZ)
            .method_1014(0.01), gold);
      } else {
        box(stack, lines, whole, gold);
      }
      return;
    }
    stack.method_22903();
    // The shape is drawn in local coordinates from the region's minimum corner, so contour cell
    // indices map straight to block edges.
    stack.method_46416(region.minX, region.minY, region.minZ);
    net.minecraft.class_4587.class_4665 entry = stack.method_23760();
    // With a floor target the rings keep the base color and the floor layer is drawn in gold.
    float[] walls = target == TapeShape.Target.FLOOR ? color : gold;
    // The ring is repeated at the top face so it stays visible from above.
    contour(entry, lines, region, 0.0f, walls);
    contour(entry, lines, region, region.sizeY, walls);
    if (target == TapeShape.Target.FLOOR) {
      // Floor layer rings at 0.02 and 1.0. The 0.02 offset lifts the lower ring off the wall ring
      // at 0.
      contour(entry, lines, region, 0.02f, gold);
      contour(entry, lines, region, 1.0f, gold);
    }
    float mx = region.sizeX / 2.0f;
    float mz = region.sizeZ / 2.0f;
    float top = region.sizeY;
    // Vertical midlines on the four bounding faces; where the footprint doesn't reach a face
    // midpoint they stand on its bounding box.
    seg(entry, lines, 0, 0, mz, 0, top, mz, walls);
    seg(entry, lines, region.sizeX, 0, mz, region.sizeX, top, mz, walls);
    seg(entry, lines, mx, 0, 0, mx, top, 0, walls);
    seg(entry, lines, mx, 0, region.sizeZ, mx, top, region.sizeZ, walls);
    stack.method_22909();
  }

  /** The footprint's outer boundary at height y — one segment per exposed cell side. */
  private static void contour(net.minecraft.class_4587.class_4665 entry,
      net.minecraft.class_4588 lines, TapeShape region, float y, float[] color) {
    for (int cx = 0; cx < region.sizeX; cx++) {
      for (int cz = 0; cz < region.sizeZ; cz++) {
        // A side is drawn only where a footprint cell borders a cell outside it, so inner edges
        // are skipped. inFoot is called with -1 and size, so it must treat out-of-range cells as
        // outside.
        if (!region.inFoot(cx, cz)) {
          continue;
        }
        if (!region.inFoot(cx - 1, cz)) {
          seg(entry, lines, cx, y, cz, cx, y, cz + 1, color);
        }
        if (!region.inFoot(cx + 1, cz)) {
          seg(entry, lines, cx + 1, y, cz, cx + 1, y, cz + 1, color);
        }
        if (!region.inFoot(cx, cz - 1)) {
          seg(entry, lines, cx, y, cz, cx + 1, y, cz, color);
        }
        if (!region.inFoot(cx, cz + 1)) {
          seg(entry, lines, cx, y, cz + 1, cx + 1, y, cz + 1, color);
        }
      }
    }
  }

  /** One line segment with its normal set to the normalized direction. */
  private static void seg(net.minecraft.class_4587.class_4665 entry,
      net.minecraft.class_4588 lines, float x1, float y1, float z1, float x2, float y2, float z2,
      float[] color) {
    float dx = x2 - x1;
    float dy = y2 - y1;
    float dz = z2 - z1;
    float len = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    // A zero-length segment would divide by zero when normalized, so it is dropped.
    if (len < 1e-6f) {
      return;
    }
    dx /= len;
    dy /= len;
    dz /= len;
    lines.method_56824(entry, x1, y1, z1)
        .method_22915(color[0], color[1], color[2], color[3]).method_60831(entry, dx, dy, dz);
    lines.method_56824(entry, x2, y2, z2)
        .method_22915(color[0], color[1], color[2], color[3]).method_60831(entry, dx, dy, dz);
  }

  /**
   * The tape card above the hotbar while the tape is held: the size and per-target counts
   * while measuring, plus a hint line. Hidden along with the HUD.
   */
  public static void drawHud(net.minecraft.class_332 context, net.minecraft.class_310 client) {
    // field_1842 is the hidden-HUD toggle; the card hides with the rest of the HUD.
    if (client.field_1724 == null || client.field_1687 == null || client.field_1690.field_1842
        || !holding(client.field_1724)) {
      return;
    }
    boolean measuring = cornerA != null && client.field_1687.method_27983().method_29177()
        .toString().equals(world);
    TapeShape region = measuring ? current(client) : null;
    net.minecraft.class_2561[] parts = null;
    net.minecraft.class_2561 why = null;
    net.minecraft.class_2561 name;
    if (!measuring) {
      name = net.minecraft.class_2561.method_43471("galaxy.tape.label.none");
    } else if (region == null) {
      // First corner remembered, no second end yet.
      name = net.minecraft.class_2561.method_43469("galaxy.tape.label.corner",
          cornerA.method_10263(), cornerA.method_10264(), cornerA.method_10260());
    } else {
      name = TapeMechanics.sizeText(region);
      if (region.tooBig()) {
        why = TapeMechanics.oversizeText(region);
      } else {
        parts = new net.minecraft.class_2561[]{
            net.minecraft.class_2561.method_43469("galaxy.tape.label.floor",
                region.count(TapeShape.Target.FLOOR)),
            net.minecraft.class_2561.method_43469("galaxy.tape.label.walls",
                region.count(TapeShape.Target.WALLS)),
            net.minecraft.class_2561.method_43469("galaxy.tape.label.full",
                region.count(TapeShape.Target.FULL))};
      }
    }
    net.minecraft.class_2561 hint = hint(client);
    net.minecraft.class_327 font = client.field_1772;
    String dot = " · ";
    int partsWidth = 0;
    if (parts != null) {
      for (net.minecraft.class_2561 part : parts) {
        partsWidth += font.method_27525(part);
      }
      // Two separators between the three counts.
      partsWidth += 2 * font.method_1727(dot);
    }

    // A plaque card sized to its content.
    int width = Math.max(font.method_27525(name),
        Math.max(partsWidth,
            Math.max(why == null ? 0 : font.method_27525(why), font.method_27525(hint)))) + 12;
    // Name and hint always; a third row for counts or for the oversize reason, never both.
    int rows = 2 + (parts == null && why == null ? 0 : 1);
    int height = 4 + rows * 10;
    int x = (client.method_22683().method_4486() - width) / 2;
    // 74 pixels above the screen bottom keeps the card clear of the hotbar.
    int y = client.method_22683().method_4502() - 74 - height;
    ru.pelrabex.galaxy.client.hud.HudStyle.plaque(context, x, y, width, height);
    context.method_25294(x, y, x + width, y + 1, 0xFFB8862B);
    int row = y + 3;
    context.method_51439(font, name, x + (width - font.method_27525(name)) / 2, row, 0xFFE8C45A, true);
    row += 10;
    if (parts != null) {
      int px = x + (width - partsWidth) / 2;
      for (int i = 0; i < parts.length; i++) {
        // Parts are built in FLOOR, WALLS, FULL order, so this relies on Target's ordinal matching
        // that order to gold the chosen target.
        context.method_51439(font, parts[i], px, row, i == target.ordinal() ? 0xFFFFD866 : 0xFFB9B9C2, true);
        px += font.method_27525(parts[i]);
        if (i < parts.length - 1) {
          context.method_51433(font, dot, px, row, 0xFF6A6F7A, true);
          px += font.method_1727(dot);
        }
      }
      row += 10;
    } else if (why != null) {
      context.method_51439(font, why, x + (width - font.method_27525(why)) / 2, row, 0xFFE06060, true);
      row += 10;
    }
    context.method_51439(font, hint, x + (width - font.method_27525(hint)) / 2, row, 0xFF8A8A96, true);
  }

  private static net.minecraft.class_2561 hint(net.minecraft.class_310 client) {
    net.minecraft.class_1657 player = client.field_1724;
    ru.pelrabex.galaxy.data.GalaxyPlayerState state = GalaxyClientState.state();
    int build = state.level(ru.pelrabex.galaxy.skill.SkillType.BUILD);
    // Hints are checked in order: profession, then offhand-only holding, then level, then
    // main-hand content.
    if (state.profession() != ru.pelrabex.galaxy.prof.Profession.BUILDER) {
      return net.minecraft.class_2561.method_43471("galaxy.tape.label.hint.builder_only");
    }
    // Only when the tape is solely in the offhand, with the main hand free for blocks or empty.
    if (player.method_6079().method_31574(GalaxyItems.TAPE_MEASURE)
        && !player.method_6047().method_31574(GalaxyItems.TAPE_MEASURE)) {
      net.minecraft.class_1799 main = player.method_6047();
      // Fill needs BUILD 21.
      if (build < 21) {
        return net.minecraft.class_2561.method_43469("galaxy.tape.label.hint.fill_level", 21);
      }
      if (main.method_7960()) {
        return net.minecraft.class_2561.method_43471("galaxy.tape.label.hint.undo");
      }
      // The fill hint shows the block limit for the current BUILD level.
      return main.method_7909() instanceof net.minecraft.class_1747
          ? net.minecraft.class_2561.method_43469(
              "galaxy.tape.label.hint.fill", ru.pelrabex.galaxy.prof.TapeMechanics.maxBlocks(build))
          : net.minecraft.class_2561.method_43471("galaxy.tape.label.hint.offhand");
    }
    return net.minecraft.class_2561.method_43471("galaxy.tape.label.hint.main");
  }
}
