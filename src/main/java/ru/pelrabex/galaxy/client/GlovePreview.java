package ru.pelrabex.galaxy.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1771;
import net.minecraft.class_1776;
import net.minecraft.class_1779;
import net.minecraft.class_1781;
import net.minecraft.class_1787;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1823;
import net.minecraft.class_1839;
import net.minecraft.class_1921;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2868;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3341;
import net.minecraft.class_3965;
import net.minecraft.class_4174;
import net.minecraft.class_4537;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_5151;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_761;
import net.minecraft.class_9239;
import net.minecraft.class_9334;

import ru.pelrabex.galaxy.item.GravityGloveItem;
import ru.pelrabex.galaxy.mixin.BlockItemInvoker;
import ru.pelrabex.galaxy.net.GloveAirPlacePayload;
import ru.pelrabex.galaxy.net.GloveCornerPayload;
import ru.pelrabex.galaxy.prof.GloveMechanics;
import ru.pelrabex.galaxy.skill.SkillType;
import ru.pelrabex.galaxy.zone.ZonePermission;
import ru.pelrabex.galaxy.zone.ZoneProtection;

/**
 * The wireframe preview the gravity glove shows the player before placing: the
 * anchor cell, the cells a line run will fill, or the area box with its size
 * readout. It also sends the air placements the server cannot see on its own.
 */
@Environment(EnvType.CLIENT)
public final class GlovePreview {

    /**
     * Colours are RGBA floats in 0..1 and go straight into the outline call as red, green, blue,
     * alpha.
     */
    private static final float[] MAIN_COLOR = {1.0F, 1.0F, 1.0F, 0.9F};
    private static final float[] EXTRA_COLOR = {0.49803922F, 0.9098039F, 1.0F, 0.85F};
    private static final float[] OVER_COLOR = {1.0F, 0.3F, 0.3F, 0.9F};

    /** The area mode's first corner, as the server last sent it; null when there is none. */
    private static class_2338 corner;
    /** Which world the corner is in, so it only shows in that world. */
    private static class_638 cornerWorld;

    /** This frame's air-placement anchor, where one applies; null otherwise. */
    private static class_2338 airCell;

    /** This frame's size readout, drawn beside the crosshair; null when there is none. */
    private static String label;
    /**
     * Set together with label, and read by the box colour and by the HUD text colour, so both turn
     * red at the same time.
     */
    private static boolean labelOver;

    private GlovePreview() {
    }

    public static void register() {
        // The payload arrives off the render thread, so the corner is stored through
        // client.execute to keep it off the frame that is drawing.
        ClientPlayNetworking.registerGlobalReceiver(GloveCornerPayload.ID, (payload, ctx) -> ctx.client().execute(() -> {
            corner = payload.corner().orElse(null);
            // The world is captured at arrival, so a corner from before a world change fails the
            // identity check in render and stays hidden.
            cornerWorld = ctx.client().field_1687;
        }));
        // Clears the corner on disconnect so it does not carry over into the next server.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            corner = null;
            cornerWorld = null;
        });
        WorldRenderEvents.AFTER_ENTITIES.register(GlovePreview::render);
        HudRenderCallback.EVENT.register((context, tickCounter) -> drawLabel(context));
        UseItemCallback.EVENT.register(GlovePreview::useInAir);
    }

    /**
     * The gloved stack worth previewing, or empty. Mirrors the glove's gates
     * so the preview never shows a reach the glove will not honour.
     */
    private static class_1799 activeGlove(class_310 client) {
        class_746 player = client.field_1724;
        // No preview while sneaking or for the case method_7325 covers, the same states in which
        // the glove stands down.
        if (player == null || player.method_5715() || player.method_7325()) return class_1799.field_8037;
        // Until the first sync the profession and skill are unknown, so nothing shows.
        if (!GalaxyClientState.everSynced()) return class_1799.field_8037;
        if (!GloveMechanics.worksFor(GalaxyClientState.state().profession(),
                GalaxyClientState.state().level(SkillType.BUILD))) return class_1799.field_8037;
        class_1799 glove = GravityGloveItem.worn(player);
        if (glove.method_7960() || !GravityGloveItem.enabled(glove)) return class_1799.field_8037;
        return glove;
    }

    /** The hand the glove places from, or null when the reach is not a block reach. */
    private static class_1268 blockHand(class_746 player) {
        class_1799 glove = player.method_6047();
        if (glove.method_7909() instanceof class_1747) return class_1268.field_5808; // block in the main hand
        // The glove in the main hand only places a block held in either hand; anything else gives
        // no block reach.
        if (!(player.method_6079().method_7909() instanceof class_1747)) return null;
        // Offhand: a main-hand item whose use claims the click wins; yield only when it
        // never would.
        if (!glove.method_7960() && takesClick(player, glove)) return null;
        return class_1268.field_5810;
    }

    /**
     * True when the main-hand item's own use would claim the click.
     */
    private static boolean takesClick(class_746 player, class_1799 glove) {
        class_4174 food = glove.method_57824(class_9334.field_50075);
        // Food claims the click only when method_7332 allows eating it right now.
        if (food != null) {
            return player.method_7332(food.comp_2493());
        }
        class_1792 item = glove.method_7909();
        // Any item with a use action, a world-changing use, an equip slot, or one of the listed
        // item types keeps the click for itself.
        if (glove.method_7976() != class_1839.field_8952
                || ZoneProtection.modifiesWorld(glove)
                || class_5151.method_48957(glove) != null
                || item instanceof class_1823
                || item instanceof class_1771
                || item instanceof class_4537
                || item instanceof class_1779
                || item instanceof class_1776
                || item instanceof class_9239
                || item instanceof class_1787
                || item instanceof class_1781
                || item instanceof GravityGloveItem) {
            return true;
        }
        return false;
    }

    /**
     * The hand that places into the air at {@code cell}, or null when the cell
     * is not replaceable or the block would not fit. Shared by the render and
     * {@link #useInAir}, so the preview and the sent placement obey one rule.
     */
    private static class_1268 airHand(class_746 player, class_1937 world, class_2338 cell, class_2350 side) {
        class_1799 main = player.method_6047();
        // Only the main hand places into air, and only when the offhand allows it and the cell is
        // replaceable and fits.
        if (GloveMechanics.handlesInAir(main) && GloveMechanics.airOffhandAllows(player.method_6079())
                && world.method_8320(cell).method_45474()
                && GloveMechanics.fits(world, player, class_1268.field_5808, main, cell, side)) {
            return class_1268.field_5808;
        }
        return null;
    }

    private static class_2338 computeAirCell(class_746 player, float tickDelta) {
        return GloveMechanics.airCell(player.method_5836(tickDelta), player.method_5828(tickDelta),
                player.method_55754());
    }

    /** How many of the placed stack remain for the whole run after this use. */
    private static int blocksLeft(class_746 player, class_1268 hand, class_1799 stack) {
        // In creative nothing is consumed, so the run is never cut short by stock.
        if (player.method_31549().field_7477) return Integer.MAX_VALUE;
        // Counts the stack in hand minus the block this use places; a stack of 5 with 10 more
        // elsewhere gives 4 + 10 = 14.
        int total = stack.method_7947() - 1; // this block goes
        class_1661 inv = player.method_31548();
        for (int i = 0; i < inv.field_7547.size(); i++) {
            class_1799 s = inv.field_7547.get(i);
            // Skips the selected slot so the main-hand stack is not counted twice; an offhand
            // stack is not one of these slots and is not skipped.
            if (hand == class_1268.field_5808 && i == inv.field_7545) continue; // it IS the main-hand stack
            if (class_1799.method_31577(s, stack)) total += s.method_7947();
        }
        return total;
    }

    /** True when the crosshair targets nothing. */
    private static boolean aimsAtNothing(class_310 client) {
        return client.field_1765 == null
                || client.field_1765.method_17783() == class_239.class_240.field_1333;
    }

    private static void render(WorldRenderContext context) {
        // Cleared every frame so a stale readout or air anchor never outlives the frame that set
        // them.
        label = null;
        airCell = null;
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null || client.field_1724 == null) return;
        if (context.consumers() == null || context.matrixStack() == null) return;

        class_1799 glove = activeGlove(client);
        if (glove.method_7960()) return;
        class_746 player = client.field_1724;
        class_638 world = client.field_1687;
        // The interpolated tick fraction keeps the air ray in step with the camera that is drawn.
        float tickDelta = context.tickCounter().method_60637(true);

        class_1268 hand;
        class_1799 stack;
        class_2338 anchor;
        class_2350 extraSide;
        class_243 hitOffset;

        class_2350 lineSide;
        // Block mode: a live block aim outlines the anchor and the run.
        if (client.field_1765 instanceof class_3965 aim && aim.method_17783() == class_239.class_240.field_1332) {
            hand = blockHand(player);
            if (hand == null) return;
            stack = player.method_5998(hand);
            if (!GloveMechanics.handles(stack)) return;
            // No preview on blocks the reach will be refused on.
            class_2680 aimed = world.method_8320(aim.method_17777());
            // Matches the server's refusal: a protected block that does not let the reach pass
            // through and is touched by the main-hand item blocks the preview.
            if (ZoneProtection.reachesBlock(player) && !ZoneProtection.passesThrough(aimed)
                    && ZoneProtection.touches(aimed, world.method_8321(aim.method_17777()),
                    player.method_6047())) return;
            class_1750 placement = new class_1750(player, hand, stack, aim);
            // method_7716 false means the aimed spot cannot take a placement at all.
            if (!placement.method_7716()) return;
            anchor = placement.method_8037();
            extraSide = aim.method_17780();
            hitOffset = GloveMechanics.hitOffset(aim.method_17784(), anchor);

            // Only preview where the block item's own placement lands on the
            // same cell and yields a state to place.
            if (!(stack.method_7909() instanceof class_1747 blockItem)) return;
            class_1750 real = blockItem.method_16356(placement);
            // A block item may move the placement, for example by merging into the aimed block;
            // the preview is dropped when the moved cell differs or no state results.
            if (real == null || !real.method_8037().equals(anchor)
                    || ((BlockItemInvoker) blockItem).galaxy$placementState(real) == null) return;
            lineSide = GloveMechanics.lineSide(world, anchor, aim.method_17780(),
                    placement.method_7717() && world.method_8320(anchor).method_45474());
        }
        // Air mode: only when the crosshair targets nothing.
        else if (aimsAtNothing(client)) {
            // The anchor is the cell the camera ray ends on; useInAir reuses it
            // through airCell, so preview and placement agree.
            anchor = computeAirCell(player, tickDelta);
            extraSide = GloveMechanics.airSide(player.method_5828(tickDelta));
            hand = airHand(player, world, anchor, extraSide);
            if (hand == null) return;
            stack = player.method_5998(hand);
            // Air placements hit the centre of the cell.
            hitOffset = new class_243(0.5, 0.5, 0.5);
            lineSide = null;
            // Set only after airHand accepts the cell, so useInAir reuses an anchor that passed
            // the same checks.
            airCell = anchor;
        } else return;

        ZonePermission wants = ZoneProtection.permissionFor(stack);
        // Covers both modes. A denied anchor shows nothing and clears the air anchor set just
        // above.
        if (ZoneGuardClient.denies(anchor, wants) != null) {
            airCell = null; // no air placement into a denied cell
            return;
        }

        class_4587 matrices = context.matrixStack();
        class_243 camera = context.camera().method_19326();
        matrices.method_22903();
        // World render coordinates are camera-relative, so the boxes are shifted by minus the
        // camera position.
        matrices.method_22904(-camera.field_1352, -camera.field_1351, -camera.field_1350);
        class_4588 lines = context.consumers().getBuffer(class_1921.method_23594());

        int count = 0;
        int skill = GalaxyClientState.state().level(SkillType.BUILD);

        if (GravityGloveItem.mode(glove) == 1) {
            // Area mode: outline the first corner, and once it reaches the
            // anchor, the box that will be filled.
            if (corner != null && cornerWorld == client.field_1687) {
                // Two nested outlines, a thin one and one inflated by 0.06, mark the corner apart
                // from ordinary cell outlines.
                draw(matrices, lines, new class_238(corner).method_1014(0.002), EXTRA_COLOR);
                draw(matrices, lines, new class_238(corner).method_1014(0.06), EXTRA_COLOR);
                // The box turns red when it holds more cells than the skill allows.
                if (!corner.equals(anchor) && GloveMechanics.cornerReaches(corner, anchor)) {
                    // Line and area mode only get here from the block or air branches, whose
                    // stacks pass handles checks, so the cast is expected to hold.
                    class_2248 block = ((class_1747) stack.method_7909()).method_7711();
                    int area = GloveMechanics.areaCells(client.field_1687, corner, anchor, block);
                    int limit = GloveMechanics.areaLimit(skill);
                    labelOver = area > limit;
                    label = area + " / " + limit;
                    class_3341 bounds = class_3341.method_34390(corner, anchor);
                    // The box maxima are inclusive block coordinates, so 1 is added to enclose the
                    // far cells: corners 0 and 2 give a box 3 wide.
                    draw(matrices, lines, new class_238(bounds.method_35415(), bounds.method_35416(), bounds.method_35417(),
                            bounds.method_35418() + 1.0, bounds.method_35419() + 1.0, bounds.method_35420() + 1.0)
                            .method_1014(0.01),
                            labelOver ? OVER_COLOR : EXTRA_COLOR);
                }
            }
        } else {
            // Line mode: outline each cell the run will fill, up to its length
            // and the blocks the player can afford.
            int range = Math.min(GravityGloveItem.count(glove), GloveMechanics.maxCount(skill));
            // The run is capped by whichever runs out first, what the glove can afford or the
            // blocks left in the inventory.
            int budget = Math.min(GravityGloveItem.affordable(player, glove), blocksLeft(player, hand, stack));
            class_2350 step = GloveMechanics.lineDirection(lineSide, player.method_5828(tickDelta));
            class_2248 block = ((class_1747) stack.method_7909()).method_7711();
            // i starts at 1 because the anchor itself is drawn separately; count limits drawn
            // cells, not stepped cells.
            for (int i = 1; i <= range && count < budget; i++) {
                class_2338 pos = anchor.method_10079(step, i);
                class_2680 there = world.method_8320(pos);
                // Occupied cells and cells already holding this block are skipped without using up
                // the budget.
                if (!there.method_45474() || there.method_27852(block)) continue;
                if (!GloveMechanics.fits(world, player, hand, stack, pos, extraSide, hitOffset)) continue;
                // The run stops at the first cell the zone denies.
                if (ZoneGuardClient.denies(pos, wants) != null) break;
                draw(matrices, lines, new class_238(pos).method_1014(0.002), EXTRA_COLOR);
                count++;
            }
        }

        // Drawn last, over the run and box, then the matrix push is undone.
        draw(matrices, lines, new class_238(anchor).method_1014(0.004), MAIN_COLOR);
        matrices.method_22909();
    }

    private static void draw(class_4587 matrices, class_4588 lines, class_238 box, float[] color) {
        class_761.method_22982(matrices, lines, box, color[0], color[1], color[2], color[3]);
    }

    /** The size readout, just past the screen centre. */
    private static void drawLabel(class_332 context) {
        class_310 client = class_310.method_1551();
        // Hidden while the HUD is turned off or any screen is open.
        if (label == null || client.field_1690.field_1842 || client.field_1755 != null) return;
        // Offset 8 right and 6 down from the centre so the text sits clear of the crosshair.
        int x = context.method_51421() / 2 + 8;
        int y = context.method_51443() / 2 + 6;
        context.method_25303(client.field_1772, label, x, y,
                labelOver ? 0xFFFF5555 : 0xFF7FE8FF);
    }

    /**
     * A right-click into empty space, which the server never sees: when the
     * previewed cell takes the block, the selected slot and the air placement
     * are sent to the server.
     */
    private static class_1271<class_1799> useInAir(class_1657 player, class_1937 world, class_1268 hand) {
        class_1799 held = player.method_5998(hand);
        // Only client-side main-hand uses of air-capable stacks are handled; anything else passes
        // so the normal use goes on.
        if (!world.method_8608() || hand != class_1268.field_5808 || !GloveMechanics.handlesInAir(held)) {
            return class_1271.method_22430(held);
        }
        class_310 client = class_310.method_1551();
        // Only the local player, and only when the crosshair hits nothing; a block hit goes
        // through the normal placement.
        if (player != client.field_1724 || !aimsAtNothing(client)) return class_1271.method_22430(held);
        if (activeGlove(client).method_7960()) return class_1271.method_22430(held);
        // Without a network handler nothing can be sent.
        if (client.method_1562() == null) return class_1271.method_22430(held);

        // The cell is the one the render drew this frame, or a fresh camera ray
        // when there was none.
        if (!GloveMechanics.airOffhandAllows(player.method_6079())) return class_1271.method_22430(held);
        // A fresh ray is used when the render did not set airCell this frame, such as before the
        // first frame.
        class_2338 cell = airCell != null ? airCell : computeAirCell(client.field_1724, client.method_60646().method_60637(true));
        // The same replaceable, fit and zone checks as the render run again, so nothing is sent
        // that the preview would refuse.
        if (!world.method_8320(cell).method_45474() || !GloveMechanics.fits(world, player, hand, held, cell,
                GloveMechanics.airSide(player.method_5720())) || ZoneGuardClient.denies(cell, ZoneProtection.permissionFor(held)) != null) {
            return class_1271.method_22430(held);
        }
        // Sync the selected slot before the placement.
        client.method_1562().method_52787(new class_2868(
                player.method_31548().field_7545));
        ClientPlayNetworking.send(new GloveAirPlacePayload(cell, hand == class_1268.field_5810));
        // Success claims the click so no other use handler acts on it.
        return class_1271.method_22427(held);
    }
}
