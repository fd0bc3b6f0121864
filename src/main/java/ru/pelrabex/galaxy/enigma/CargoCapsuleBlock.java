/*
 * Gives each player a private capsule inventory, opened through this block, and turns its contents
 * into launched cargo paid for with exchange currency. On the server, using the block fetches the
 * server's EnigmaCargo, opens a screen bound to the user's own capsule list and this position,
 * then sends the flight list. The static launch method works on that same list. It rejects an
 * empty capsule or a short balance, charges the price, hands the stacks to EnigmaCargo.launch,
 * counts the send and then empties every slot.
 */
package ru.pelrabex.galaxy.enigma;

import com.mojang.serialization.MapCodec;

import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_747;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.screen.CargoCapsuleScreenHandler;
import ru.pelrabex.galaxy.stats.PlayerStats;

/**
 * Cargo capsule — opens the player's own capsule inventory and launches its
 * contents as cargo for a price in exchange currency.
 */
public class CargoCapsuleBlock extends class_2237 {
    public static final MapCodec<CargoCapsuleBlock> CODEC = class_2237.method_54094(CargoCapsuleBlock::new);

    public CargoCapsuleBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new CargoCapsuleBlockEntity(pos, state);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_3965 hit) {
        // On the client the use is reported as successful without opening anything; the screen is
        // opened only on the server below.
        if (world.method_8608()) return class_1269.field_5812;
        if (!(player instanceof class_3222 server)) return class_1269.field_5811;

        EnigmaCargo cargo = EnigmaCargo.get(server.method_5682());
        // The screen handler keeps an immutable copy of the position rather than the position
        // object passed in.
        class_2338 at = pos.method_10062();
        // The capsule is looked up by the viewer's UUID, so each player sees only their own stacks
        // at any capsule block.
        server.method_17355(new class_747(
                (syncId, inventory, viewer) -> new CargoCapsuleScreenHandler(
                        syncId,
                        inventory,
                        cargo.openCapsule(viewer.method_5667()),
                        world,
                        at),
                class_2561.method_43471("block.galaxy-mod.cargo_capsule")));
        cargo.sendFlights(server);
        return class_1269.field_21466;
    }

    /** Launches the player's capsule contents. The price is deducted from the
     * exchange currency up front and the capsule is emptied. */
    public static void launch(class_3222 player, class_1937 world, class_2338 pos) {
        EnigmaCargo cargo = EnigmaCargo.get(player.method_5682());
        class_2371<class_1799> mine = cargo.capsule(player.method_5667());

        boolean empty = true;
        // Any one non-empty slot clears the flag. With every slot empty the player gets an
        // action-bar notice and nothing is charged.
        for (class_1799 stack : mine) if (!stack.method_7960()) empty = false;
        if (empty) {
            player.method_7353(class_2561.method_43471("galaxy.enigma.capsule.empty").method_27692(class_124.field_1054), true);
            return;
        }

        double price = EnigmaCargo.price(player.method_5682(), mine);
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        // Example: a balance of 10.00 against a price of 12.50 sends a message quoting both
        // amounts, and the method returns before anything is deducted.
        if (state.exchangeCurrency() < price) {
            player.method_7353(class_2561.method_43469("galaxy.enigma.capsule.poor", money(price), money(state.exchangeCurrency()))
                    .method_27692(class_124.field_1061), false);
            return;
        }

        state.addExchangeCurrency(-price);
        GalaxyNetworking.sendSync(player);

        cargo.launch(player, mine);
        PlayerStats.bump(state, GalaxyPlayerState.Stat.CAPSULES_SENT, 1L);
        // Slots are cleared only after cargo.launch and the stat update, so launch receives the
        // filled list. Each slot is set to the empty stack rather than removed, which keeps the
        // list size fixed.
        for (int i = 0; i < mine.size(); i++) mine.set(i, class_1799.field_8037);
        cargo.method_80();

        world.method_8396(null, pos, class_3417.field_14702, class_3419.field_15245, 1f, 0.5f);
        world.method_8396(null, pos, class_3417.field_14703, class_3419.field_15245, 1f, 1.4f);
        player.method_7353(class_2561.method_43469("galaxy.enigma.capsule.launched", money(price), 5L)
                .method_27692(class_124.field_1060), false);
    }

    private static String money(double s) {
        // Locale.ROOT keeps a dot as the decimal separator whatever the server locale; for
        // example, 3.456 becomes 3.46.
        return String.format(Locale.ROOT, "%.2f", s);
    }
}
