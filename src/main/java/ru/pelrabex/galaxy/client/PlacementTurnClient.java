package ru.pelrabex.galaxy.client;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1087;
import net.minecraft.class_1268;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1811;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3675;
import net.minecraft.class_3965;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;
import net.minecraft.class_4722;
import net.minecraft.class_5819;
import net.minecraft.class_777;

import ru.pelrabex.galaxy.block.turn.PlacementTurn;
import ru.pelrabex.galaxy.item.NailGunItem;
import ru.pelrabex.galaxy.mixin.BlockItemInvoker;
import ru.pelrabex.galaxy.net.PlacementTurnPayload;

/**
 * The keybind, its HUD hint, and the preview for {@link PlacementTurn}.
 *
 * <p>The preview draws the block state that would be placed, tinted, at the placement position; it is
 * rebuilt each frame and never placed. The chosen mode is sent to the server when it can receive it.
 */
@Environment(EnvType.CLIENT)
public final class PlacementTurnClient {

    /** Every face, plus null for the side-less quads. */
    private static final class_2350[] FACES = {class_2350.field_11033, class_2350.field_11036, class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034, null};

    private static class_304 key;
    private static boolean wasDown;
    private static int mode;
    /** How many modes the held item has — the size of the cycle. */
    private static int kind;

    private PlacementTurnClient() {
    }

    public static void register(class_304 placementTurn) {
        key = placementTurn;
        ClientTickEvents.END_CLIENT_TICK.register(PlacementTurnClient::tick);
        WorldRenderEvents.AFTER_ENTITIES.register(PlacementTurnClient::render);
        HudRenderCallback.EVENT.register((context, tickCounter) -> drawLabel(context));
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Mode and count reset on disconnect so the next server starts at auto.
            mode = 0;
            kind = 0;
        });
    }

    /**
     * Whether a press of the turn key should be swallowed: no screen is open and the held item is one
     * that answers to this key.
     */
    public static boolean swallows(class_3675.class_306 pressed) {
        class_310 mc = class_310.method_1551();
        if (key == null || mc.field_1724 == null || mc.field_1755 != null
                || !pressed.equals(KeyBindingHelper.getBoundKeyOf(key))) {
            return false;
        }
        // Turnable blocks, ranged weapons, the nail gun and the tape all answer to this key.
        class_1799 held = mc.field_1724.method_6047();
        return PlacementTurn.modes(held) > 0
                || held.method_7909() instanceof class_1811
                || held.method_7909() instanceof NailGunItem
                || TapeClient.holding(mc.field_1724);
    }

    /** The bound key's display name. */
    private static class_2561 keyName() {
        var bound = KeyBindingHelper.getBoundKeyOf(key);
        // Single-letter keyboard keys are shown as the bare upper-case letter.
        String id = bound.method_1441();
        // The part after the last dot of the key id, e.g. "key.keyboard.r" gives "r".
        String tail = id.substring(id.lastIndexOf('.') + 1);
        if (id.startsWith("key.keyboard.") && tail.length() == 1) {
            return class_2561.method_43470(tail.toUpperCase(Locale.ROOT));
        }
        return bound.method_27445();
    }

    /** Whether the held item has positions to cycle. */
    public static boolean holding(class_310 mc) {
        return mc.field_1724 != null && PlacementTurn.modes(mc.field_1724.method_6047()) > 0;
    }

    private static void tick(class_310 mc) {
        if (mc.field_1724 == null || key == null) {
            wasDown = false;
            return;
        }

        // A change in the held item's mode count resets the choice to auto.
        int modes = PlacementTurn.modes(mc.field_1724.method_6047());
        // Comparing with the last count catches switching between item kinds as well as to an item
        // with none.
        if (modes != kind) {
            kind = modes;
            if (mode != 0) {
                // The server is told only if a mode was actually chosen.
                choose(mc, 0);
            }
        }

        var bound = KeyBindingHelper.getBoundKeyOf(key);
        // Only a bound keyboard key turns anything.
        boolean down = bound.method_1442() == class_3675.class_307.field_1668
                && bound.method_1444() != class_3675.field_16237.method_1444()
                && class_3675.method_15987(mc.method_22683().method_4490(), bound.method_1444());

        // Only outside screens; Shift steps backwards.
        if (down && !wasDown && mc.field_1755 == null && modes > 0) {
            boolean back = class_437.method_25442();
            // Adding modes minus 1 is a step back modulo modes, e.g. with 9 modes, mode 0 goes to
            // 8.
            choose(mc, (mode + (back ? modes - 1 : 1)) % modes);
            mc.field_1724.method_5783(class_3417.field_15015.comp_349(), 0.25f, 1.6f);
        }

        wasDown = down;
    }

    private static void choose(class_310 mc, int next) {
        mode = next;
        // The local store is updated even when the server cannot receive the mode.
        PlacementTurn.set(mc.field_1724.method_5667(), next);
        // The payload goes only when the server has this channel, so vanilla servers get nothing.
        if (ClientPlayNetworking.canSend(PlacementTurnPayload.ID)) {
            ClientPlayNetworking.send(new PlacementTurnPayload(next));
        }
    }

    private static void render(WorldRenderContext context) {
        class_310 mc = class_310.method_1551();
        // Mode 0 is auto and draws no preview.
        if (mode == 0 || mc.field_1724 == null || mc.field_1687 == null
                || context.consumers() == null || context.matrixStack() == null) {
            return;
        }
        class_1799 stack = mc.field_1724.method_6047();
        if (!(stack.method_7909() instanceof class_1747 item) || PlacementTurn.modes(stack) == 0
                || !(mc.field_1765 instanceof class_3965 hit)
                || hit.method_17783() != class_239.class_240.field_1332) {
            return;
        }

        // This may redirect placement, e.g. into a replaceable block; null or an unplaceable
        // context means no preview.
        class_1750 placement = item.method_16356(
                new class_1750(mc.field_1724, class_1268.field_5808, stack, hit));
        if (placement == null || !placement.method_7716()) {
            return;
        }
        // The state comes from the item's own placement logic, so it reflects the chosen mode.
        class_2680 state = ((BlockItemInvoker) item).galaxy$placementState(placement);
        if (state == null) {
            return;
        }

        class_2338 pos = placement.method_8037();
        class_1087 model = mc.method_1541().method_3349(state);
        class_4587 matrices = context.matrixStack();
        class_243 camera = context.camera().method_19326();
        matrices.method_22903();
        // Moved to the block's corner relative to the camera, the model's unit-cube coordinates
        // line up with the world.
        matrices.method_22904(pos.method_10263() - camera.field_1352, pos.method_10264() - camera.field_1351, pos.method_10260() - camera.field_1350);
        // A hair outside the unit cube, scaled about its centre, so the faces do not sit coplanar with
        // the block already standing there.
        matrices.method_22904(0.5, 0.5, 0.5);
        matrices.method_22905(1.004f, 1.004f, 1.004f);
        matrices.method_22904(-0.5, -0.5, -0.5);

        // The block model's own quads, tinted.
        class_4588 buffer = context.consumers().getBuffer(class_4722.method_24076());
        class_5819 random = class_5819.method_43049(42L);
        for (class_2350 face : FACES) {
            // Same seed for every face, so randomised models pick consistently.
            random.method_43052(42L);
            for (class_777 quad : model.method_4707(state, face, random)) {
                // 15728880: full block and sky light.
                buffer.method_22919(matrices.method_23760(), quad, 0.75f, 1f, 0.8f, 0.55f, 15728880,
                        class_4608.field_21444);
            }
        }
        matrices.method_22909();
    }

    private static void drawLabel(class_332 context) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1690.field_1842 || mc.field_1755 != null || key == null) {
            return;
        }
        int modes = PlacementTurn.modes(mc.field_1724.method_6047());
        if (modes == 0) {
            return;
        }
        // Nine modes means stairs; any other count is labelled as a slab.
        String what = modes == 9 ? "stairs" : "slab";
        // Clamping keeps the translation key in range if the mode outlives a change to fewer
        // modes.
        class_2561 state = class_2561.method_43471("galaxy.turn." + what + "." + Math.min(mode, modes - 1));
        class_2561 label = class_2561.method_43469(mode == 0 ? "galaxy.turn.hint.auto" : "galaxy.turn.hint", state, keyName());
        int width = mc.field_1772.method_27525(label);
        int x = (context.method_51421() - width) / 2;
        // 18 pixels below screen centre, just under the crosshair.
        int y = context.method_51443() / 2 + 18;
        // Translucent white at auto; a pale tint once a mode is chosen.
        context.method_27535(mc.field_1772, label, x, y, mode == 0 ? 0xB0FFFFFF : 0xFFB8F5C0);
    }
}
