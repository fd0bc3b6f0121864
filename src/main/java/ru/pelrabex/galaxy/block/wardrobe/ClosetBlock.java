package ru.pelrabex.galaxy.block.wardrobe;

import com.mojang.serialization.MapCodec;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_9062;

import ru.pelrabex.galaxy.screen.ClosetScreenHandler;

/**
 * A closet: stands and pairs like a wardrobe, but opens as outfit sets — one per half — that are
 * swapped with what the player wears. It takes neither a shelf nor vacuum bags.
 */
public class ClosetBlock extends WardrobeBlock {
    public static final MapCodec<ClosetBlock> CODEC = method_54094(ClosetBlock::new);

    public ClosetBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new ClosetBlockEntity(pos, state);
    }

    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_1268 hand, class_3965 hit) {
        // A set has no shelf rows and no oversize stacks, so items in hand just open it.
        return class_9062.field_47731;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_3965 hit) {
        // The client returns at once; screens are opened from the server.
        if (world.method_8608()) {
            return class_1269.field_5812;
        }
        if (doorsBlocked(world, pos, state)) {
            player.method_7353(class_2561.method_43471("galaxy.wardrobe.blocked"), true);
            return class_1269.field_21466;
        }
        // A null controller opens nothing, but the click still counts as handled.
        WardrobeBlockEntity controller = controllerAt(world, pos, state);
        if (controller == null) {
            return class_1269.field_21466;
        }
        // The half that was clicked opens first: the lower half is set 0, the upper set 1.
        int index = controller.method_11016().equals(pos) ? 0 : 1;
        open(world, controller, index, player);
        return class_1269.field_21466;
    }

    /**
     * Opens set {@code index} of the closet whose lower half (or lone block) is {@code controller}.
     * A lone closet has one set; an index past it opens set 0.
     */
    public static void open(class_1937 world, WardrobeBlockEntity controller, int index, class_1657 player) {
        // A non-null mate at the controller's position means this is a pair with an upper half.
        WardrobeBlockEntity upper = mateOf(world, controller.method_11016(), world.method_8320(controller.method_11016()));
        int sets = upper != null ? 2 : 1;
        // Any index other than 1, or a lone closet, shows set 0.
        int shown = upper != null && index == 1 ? 1 : 0;
        class_1263 set = shown == 1 ? upper : controller;
        // Opening data, for example: a lone closet sends 0, the lower set of a pair sends 1, and
        // the upper sends 3.
        player.method_17355(new ExtendedScreenHandlerFactory<Integer>() {
            @Override
            public Integer getScreenOpeningData(class_3222 viewer) {
                // Index in the upper bits, set count minus one in the lowest bit.
                return shown << 1 | (sets - 1);
            }

            @Override
            public class_2561 method_5476() {
                return class_2561.method_43471("container.galaxy-mod.closet");
            }

            @Override
            public class_1703 createMenu(int syncId, class_1661 inventory, class_1657 viewer) {
                // The controller is passed alongside the shown set, so viewers of either set are
                // counted on it.
                return new ClosetScreenHandler(syncId, inventory, set, controller, shown, sets);
            }
        });
    }
}
