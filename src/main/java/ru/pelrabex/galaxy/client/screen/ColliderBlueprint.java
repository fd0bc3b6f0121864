package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderHandler;
import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderHandlerRegistry;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2248;
import net.minecraft.class_2350;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_308;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3610;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5481;
import net.minecraft.class_7833;

import org.joml.Matrix4f;
import org.joml.Vector4f;

import ru.pelrabex.galaxy.block.collider.ColliderTier;
import ru.pelrabex.galaxy.fluid.GalaxyFluids;
import ru.pelrabex.galaxy.item.GalaxyItems;

/**
 * The collider hall as a rotatable, zoomable view with its material list underneath,
 * embedded into a wiki page.
 */
@Environment(EnvType.CLIENT)
public final class ColliderBlueprint {
    private static final int VIEW_HEIGHT = 150;
    private static final int TOOLTIP_WIDTH = 220;

    private static ColliderTier tier = ColliderTier.SMALL;
    /** Which blueprint the view shows. */
    private static Supplier<List<ColliderPlan.Cell>> plan = () -> ColliderPlan.build(tier);
    /** Blocks that may be any block rather than one fixed material. */
    private static Set<class_2248> loose = Set.of();
    /** View rotation and zoom. */
    private static float yaw = 35;
    private static float pitch = 30;
    private static float zoom = 1;
    private static class_2248 hovered;

    private ColliderBlueprint() { }

    /** Makes the view show a given structure, keeping the rotation and zoom. */
    public static void plan(Supplier<List<ColliderPlan.Cell>> chosen) {
        plan(chosen, Set.of());
    }

    public static void plan(Supplier<List<ColliderPlan.Cell>> chosen, Set<class_2248> loose) {
        plan(chosen, loose, Map.of());
    }

    private static Map<class_2248, String> notes = Map.of();

    /** Same, with a note key per block shown in its tooltip; noted blocks are left out of the material list. */
    public static void plan(Supplier<List<ColliderPlan.Cell>> chosen, Set<class_2248> loose, Map<class_2248, String> notes) {
        plan = chosen;
        ColliderBlueprint.loose = loose;
        ColliderBlueprint.notes = notes;
    }

    /** The collider hall of the currently chosen tier. */
    public static Supplier<List<ColliderPlan.Cell>> collider() {
        // Returns a new supplier that reads the tier on each call, not the tier at call time.
        return () -> ColliderPlan.build(tier);
    }

    public static ColliderTier tier() {
        return tier;
    }

    public static void tier(ColliderTier chosen) {
        tier = chosen;
    }

    /** Full height of the block: the view plus the material list below it. */
    public static int height(class_327 textRenderer) {
        // Title 12, view, hint line 12, materials heading 12, then 18 per material row; this must
        // match what draw returns.
        return 12 + VIEW_HEIGHT + 12 + 12 + materials(plan.get()).size() * 18;
    }

    /**
     * A fluid block drawn by its own texture and tint; returns false when the state holds
     * no fluid or the fluid has no render handler.
     */
    private static boolean drawFluid(net.minecraft.class_2680 state, class_4587 matrices, class_4597 consumers) {
        class_3610 fluid = state.method_26227();
        if (fluid.method_15769()) {
            return false;
        }
        FluidRenderHandler handler = FluidRenderHandlerRegistry.INSTANCE.get(fluid.method_15772());
        if (handler == null) {
            return false;
        }
        // The world and position are passed as null, so the handler gets no world context. The
        // first sprite is used on every face.
        class_1058 sprite = handler.getFluidSprites(null, null, fluid)[0];
        int tint = handler.getFluidColor(null, null, fluid);
        // Unpacks 0xRRGGBB; the alpha byte of the tint is ignored.
        float red = ((tint >> 16) & 0xFF) / 255f;
        float green = ((tint >> 8) & 0xFF) / 255f;
        float blue = (tint & 0xFF) / 255f;

        net.minecraft.class_4588 buffer = consumers.getBuffer(class_1921.method_23689(class_1059.field_5275));
        org.joml.Matrix4f matrix = matrices.method_23760().method_23761();
        for (class_2350 face : class_2350.values()) {
            quad(buffer, matrices, matrix, face, sprite, red, green, blue);
        }
        return true;
    }

    /** One cube face, in unit space, with its sprite and tint. */
    private static void quad(net.minecraft.class_4588 buffer, class_4587 matrices, org.joml.Matrix4f matrix,
            class_2350 face, class_1058 sprite, float red, float green, float blue) {
        float[][] corners = switch (face) {
            // Each face lists its corners counter-clockwise when seen from outside, so culling
            // keeps the outer side.
            case field_11043 -> new float[][] { {1, 0, 0}, {0, 0, 0}, {0, 1, 0}, {1, 1, 0} };
            case field_11035 -> new float[][] { {0, 0, 1}, {1, 0, 1}, {1, 1, 1}, {0, 1, 1} };
            case field_11034 -> new float[][] { {1, 0, 1}, {1, 0, 0}, {1, 1, 0}, {1, 1, 1} };
            case field_11039 -> new float[][] { {0, 0, 0}, {0, 0, 1}, {0, 1, 1}, {0, 1, 0} };
            case field_11036 -> new float[][] { {0, 1, 1}, {1, 1, 1}, {1, 1, 0}, {0, 1, 0} };
            case field_11033 -> new float[][] { {0, 0, 0}, {1, 0, 0}, {1, 0, 1}, {0, 0, 1} };
        };
        // Corner order matches the corner lists: min-u/min-v, max-u/min-v, max-u/max-v,
        // min-u/max-v.
        float[][] uv = { {sprite.method_4594(), sprite.method_4575()}, {sprite.method_4577(), sprite.method_4575()}, {sprite.method_4577(), sprite.method_4593()}, {sprite.method_4594(), sprite.method_4593()} };
        for (int i = 0; i < 4; i++) {
            buffer.method_22918(matrix, corners[i][0], corners[i][1], corners[i][2])
                    .method_22915(red, green, blue, 1f)
                    .method_22913(uv[i][0], uv[i][1])
                    .method_22922(class_4608.field_21444)
                    .method_60803(0xF000F0)
                    .method_60831(matrices.method_23760(), face.method_10148(), face.method_10164(), face.method_10165());
        }
    }

    /** The material list, with loose and noted blocks left out. */
    private static List<class_2248> materials(List<ColliderPlan.Cell> cells) {
        List<class_2248> blocks = new ArrayList<>(ColliderPlan.materials(cells));
        // removeAll drops every copy. Noted blocks are left out here but still counted in
        // tooltips.
        blocks.removeAll(loose);
        blocks.removeAll(notes.keySet());
        return blocks;
    }

    /**
     * The block's item; plasma, which has none, shows the filled plasma container instead.
     */
    private static net.minecraft.class_1799 icon(class_2248 block) {
        net.minecraft.class_1799 stack = new net.minecraft.class_1799(block);
        // A block without an item gives an empty stack; plasma is the only one given a substitute.
        if (!stack.method_7960()) {
            return stack;
        }
        if (block == GalaxyFluids.PLASMA) {
            return new net.minecraft.class_1799(GalaxyItems.PLASMA_CONTAINER_FILLED);
        }
        return stack;
    }

    /** Mouse wheel zoom, kept between 0.6 and 4. */
    public static void zoom(double amount) {
        // Each wheel step scales by 1.15 up or down. From 1, three steps in give about 1.52.
        zoom = (float) Math.max(0.6, Math.min(4.0, zoom * (amount > 0 ? 1.15 : 1 / 1.15)));
    }

    /** Dragging the view. */
    public static void rotate(double deltaX, double deltaY) {
        // Yaw wraps with Java's remainder and can be negative. Pitch stops at ±89 so the view
        // never flips over.
        yaw = (float) ((yaw + deltaX * 1.5) % 360);
        pitch = (float) Math.max(-89, Math.min(89, pitch + deltaY * 1.5));
    }

    /** Block under the cursor on the last frame, for the screen to show as a tooltip. */
    public static class_2248 hovered() {
        return hovered;
    }

    /** Tooltip lines for a block, wrapped to the tooltip width. */
    public static List<class_5481> tooltip(class_327 textRenderer, class_2248 block) {
        List<class_5481> wrapped = new ArrayList<>();
        for (class_2561 line : tooltipLines(block)) {
            wrapped.addAll(textRenderer.method_1728(line, TOOLTIP_WIDTH));
        }
        return wrapped;
    }

    private static List<class_2561> tooltipLines(class_2248 block) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(block.method_9518());
        if (loose.contains(block)) {
            lines.add(class_2561.method_43471("galaxy.wiki.plan.any_block").method_27661().method_27692(class_124.field_1080));
        }
        if (notes.containsKey(block)) {
            lines.add(class_2561.method_43471(notes.get(block)).method_27661().method_27692(class_124.field_1080));
        }
        String key = block.method_9539() + ".tooltip";
        if (class_2477.method_10517().method_4678(key)) {
            lines.add(class_2561.method_43471(key).method_27661().method_27692(class_124.field_1080));
        }
        lines.add(class_2561.method_43469("galaxy.wiki.collider.count", ColliderPlan.count(plan.get(), block)).method_27661().method_27692(class_124.field_1062));
        return lines;
    }

    /** Draws the view and the material list; returns the height used. */
    public static int draw(class_332 context, class_327 textRenderer, int x, int y, int width, int mouseX, int mouseY) {
        // Cleared each frame, so a tooltip never outlives the cursor leaving the view.
        hovered = null;
        context.method_51439(textRenderer, class_2561.method_43471("galaxy.wiki.collider.plan").method_27692(class_124.field_1067), x, y, 0xFFFFD700, false);
        int top = y + 12;

        List<ColliderPlan.Cell> cells = plan.get();
        // Fit the footprint into the view, then apply the zoom.
        float blockSize = (float) Math.min(width / (ColliderPlan.span(cells) * 1.45), VIEW_HEIGHT / (ColliderPlan.span(cells) * 0.95));
        blockSize = Math.max(2.5f, Math.min(12f, blockSize)) * zoom;
        float centreX = x + width / 2f;
        float centreY = top + VIEW_HEIGHT / 2f;

        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        // Z 150 lifts the model above the page background.
        matrices.method_46416(centreX, centreY, 150);
        // Negative Y turns world up into screen up, since screen Y grows downward.
        matrices.method_22905(blockSize, -blockSize, blockSize);
        matrices.method_22907(class_7833.field_40714.rotationDegrees(pitch));
        matrices.method_22907(class_7833.field_40716.rotationDegrees(yaw));

        // Copied before the per-cell translations, so the hover test projects cell centres in
        // screen space.
        org.joml.Matrix4f view = new org.joml.Matrix4f(matrices.method_23760().method_23761());
        class_4597.class_4598 consumers = context.method_51450();
        class_310 client = class_310.method_1551();
        class_308.method_24211();
        // Clip to the view so zoomed cells don't paint over the text below it.
        context.method_44379(x, top, x + width, top + VIEW_HEIGHT);

        double nearest = Double.MAX_VALUE;
        for (ColliderPlan.Cell cell : cells) {
            matrices.method_22903();
            matrices.method_46416(cell.x(), cell.y(), cell.z());
            // Block models span 0 to 1, so they are shifted to centre on the cell coordinate.
            matrices.method_46416(-0.5f, -0.5f, -0.5f);
            net.minecraft.class_2680 state = cell.block().method_9564();
            // Fluid blocks are drawn by hand, everything else through the block renderer.
            if (!drawFluid(state, matrices, consumers)) {
                client.method_1541().method_3353(state, matrices, consumers, 0xF000F0, class_4608.field_21444);
            }
            matrices.method_22909();

            // Project the cell centre to find what the cursor is pointing at.
            Vector4f centre = new Vector4f(cell.x(), cell.y(), cell.z(), 1f).mul(view);
            double distance = Math.hypot(centre.x() - mouseX, centre.y() - mouseY);
            boolean insideWindow = mouseX >= x && mouseX <= x + width && mouseY >= top && mouseY <= top + VIEW_HEIGHT;
            // Only within 0.6 of a block's screen size; overlapping cells go to the nearest
            // centre, not the frontmost.
            if (insideWindow && distance < blockSize * 0.6 && distance < nearest) {
                nearest = distance;
                hovered = cell.block();
            }
        }
        // Flushed before the scissor is removed, otherwise the buffered geometry would draw
        // unclipped.
        consumers.method_22993();
        context.method_44380();
        class_308.method_24210();
        matrices.method_22909();
        context.method_51439(textRenderer, class_2561.method_43471("galaxy.wiki.collider.rotate").method_27692(class_124.field_1063), x, top + VIEW_HEIGHT, 0xFF777777, false);
        int row = top + VIEW_HEIGHT + 12;

        context.method_51439(textRenderer, class_2561.method_43471("galaxy.wiki.collider.materials").method_27692(class_124.field_1067), x, row, 0xFFFFD700, false);
        row += 12;
        for (class_2248 block : materials(cells)) {
            context.method_51427(icon(block), x, row - 4);
            class_2561 line = class_2561.method_43470(ColliderPlan.count(cells, block) + " x ").method_27692(class_124.field_1080)
                    .method_10852(block.method_9518().method_27661().method_27692(class_124.field_1068));
            context.method_51439(textRenderer, line, x + 20, row, 0xFFCCCCCC, false);
            row += 18;
        }
        // Matches height() as long as the plan stays the same between the two calls.
        return row - y;
    }
}
