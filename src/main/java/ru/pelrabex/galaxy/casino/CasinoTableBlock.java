/*
 * Implements one table block type that is reused for every game and currency pair; each instance
 * carries its game and currency and a codec that rebuilds the block from their string ids. A table
 * faces a horizontal direction and, for multi-cell games, claims its other cells with
 * CasinoFillerBlock blocks whose block entities point back to the table's position. Placement
 * checks those cells first, server-side placement fills them, and removal disposes the table's
 * block entity and clears the fillers. Server-side use checks the config, the currency and the
 * doorman's paid entry in turn before opening the table through its CasinoBlockEntity.
 */
package ru.pelrabex.galaxy.casino;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2382;
import net.minecraft.class_2383;
import net.minecraft.class_2415;
import net.minecraft.class_2464;
import net.minecraft.class_2470;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2753;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.entity.CasinoDoormanEntity;

/**
 * Блок игрового стола. Один класс на все игры и валюты: игра и валюта
 * задаются при создании блока.
 */
public class CasinoTableBlock extends class_2237 {

    /**
     * This reuses the facing property from class_2383, so placement, rotation, mirroring and
     * filler layout all read the same value.
     */
    public static final class_2753 FACING = class_2383.field_11177;

    /**
     * The shape is in sixteenths of a block: a full 16x16 footprint that is 14/16 tall.
     */
    private static final class_265 TABLE = class_2248.method_9541(0, 0, 0, 16, 14, 16);

    public final CasinoGame game;
    public final CasinoCurrency currency;

    /**
     * The codec is built per instance because its getters read this block's game and currency.
     */
    private final MapCodec<CasinoTableBlock> codec;

    public CasinoTableBlock(CasinoGame game, CasinoCurrency currency, class_4970.class_2251 settings) {
        super(settings);
        this.game = game;
        this.currency = currency;
        // The codec encodes the game id, the currency id and the standard settings field from
        // method_54096. Decoding looks both ids up through byId and builds a new CasinoTableBlock
        // from them.
        this.codec = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Codec.STRING.fieldOf("game").forGetter(block -> block.game.id()),
                Codec.STRING.fieldOf("currency").forGetter(block -> block.currency.id()),
                method_54096()
        ).apply(instance, (gameId, currencyId, s) ->
                new CasinoTableBlock(CasinoGame.byId(gameId), CasinoCurrency.byId(currencyId), s)));
        // Tables face field_11043 until placement or rotation changes it.
        method_9590(method_9564().method_11657(FACING, class_2350.field_11043));
    }

    public static String id(CasinoGame game, CasinoCurrency currency) {
        // For example, a game with id a and a currency with id b give "casino_a_b".
        return "casino_" + game.id() + "_" + currency.id();
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return codec;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // The facing is set to the opposite of the placement context's direction, so the table's
        // front turns back toward the placer.
        return method_9564().method_11657(FACING, context.method_8042().method_10153());
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        // The FACING value is rotated; nothing else in the state changes.
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        // Mirroring is expressed as the rotation that the mirror applies to the current FACING.
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        // Every state returns field_11455.
        return class_2464.field_11455;
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new CasinoBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // No ticker is returned client-side, so only the server's CasinoBlockEntity ticks.
        if (world.method_8608()) {
            return null;
        }
        // method_31618 yields the ticker only when the requested type is CasinoBlockEntity.TYPE;
        // other types get null.
        return method_31618(type, CasinoBlockEntity.TYPE,
                (w, pos, s, blockEntity) -> blockEntity.tick());
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // Games taller than one block use a full cube; single-height games use the lower TABLE
        // shape.
        return game.height > 1 ? class_259.method_1077() : TABLE;
    }

    /** Филлеры по ячейкам поля, поворот - тот же, что у всего блока. */
    public static List<class_2338> fillers(class_2338 origin, CasinoGame game, class_2350 facing) {
        List<class_2338> out = new ArrayList<>();
        for (class_2382 offset : game.cells()) {
            // The zero offset is the table's own cell, so it never gets a filler.
            if (offset.equals(class_2382.field_11176)) {
                continue;
            }
            // Cell offsets are defined unrotated and are turned by the table's facing before being
            // added to the origin, which keeps this list in step with placeFillers.
            offset = CasinoGame.rotate(offset, facing);
            out.add(origin.method_10081(offset));
        }
        return out;
    }

    @Override
    protected boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        for (class_2338 filler : fillers(pos, game, state.method_11654(FACING))) {
            // Any filler cell outside the world's height range rejects placement outright.
            if (world.method_31606(filler)) {
                return false;
            }
            class_2680 there = world.method_8320(filler);
            // Replaceable blocks such as air do not block placement.
            if (there.method_45474()) {
                continue;
            }
            // Клетку может уже занимать филлер этого же стола.
            if (there.method_26204() instanceof CasinoFillerBlock
                    && world.method_8321(filler) instanceof CasinoFillerBlockEntity entity
                    && pos.equals(entity.origin())) {
                continue;
            }
            // Any other occupied cell rejects placement.
            return false;
        }
        return true;
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {
        super.method_9567(world, pos, state, placer, stack);
        // Fillers are only ever written on the server; the client receives them through block
        // updates.
        if (!world.method_8608()) {
            placeFillers(world, pos, state);
        }
    }

    /**
     * Ставит филлеры во все ячейки поля, кроме самого стола, и привязывает их к нему.
     */
    public void placeFillers(class_1937 world, class_2338 pos, class_2680 state) {
        class_2350 facing = state.method_11654(FACING);
        for (class_2382 offset : game.cells()) {
            if (offset.equals(class_2382.field_11176)) {
                continue;
            }
            offset = CasinoGame.rotate(offset, facing);
            class_2338 at = pos.method_10081(offset);
            // TALL is set only for games whose height is above one, matching the full-cube outline
            // used for such tables.
            class_2680 filler = CasinoFillerBlock.INSTANCE.method_9564()
                    .method_11657(CasinoFillerBlock.TALL, game.height > 1);
            // Flag 3 both notifies neighbours and sends the change to clients.
            world.method_8652(at, filler, 3);
            if (world.method_8321(at) instanceof CasinoFillerBlockEntity entity) {
                // The origin lets the filler find its table, and lets method_9558 accept this cell
                // on a later placement check.
                entity.setOrigin(pos);
            }
        }
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // When the block stays the same and only its state changes (for example a rotation), the
        // block entity and the fillers are kept.
        if (state.method_27852(newState.method_26204())) {
            super.method_9536(state, world, pos, newState, moved);
            return;
        }
        if (world.method_8321(pos) instanceof CasinoBlockEntity blockEntity) {
            // The block entity is disposed before super runs, while it can still be looked up at
            // pos.
            blockEntity.dispose();
        }
        if (!world.method_8608()) {
            for (class_2338 filler : fillers(pos, game, state.method_11654(FACING))) {
                // Only cells still holding a filler are cleared, so a block that has since
                // replaced a filler is left alone.
                if (world.method_8320(filler).method_26204() instanceof CasinoFillerBlock) {
                    world.method_8652(filler, class_2246.field_10124.method_9564(), 3);
                }
            }
        }
        super.method_9536(state, world, pos, newState, moved);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (world.method_8608()) {
            // The client gives a success answer without doing anything; the server makes every
            // real decision.
            return class_1269.field_5812;
        }
        if (!(player instanceof class_3222 server) || !(world.method_8321(pos) instanceof CasinoBlockEntity blockEntity)) {
            // A non-server player or a missing block entity yields field_5811, so this table does
            // not handle the use.
            return class_1269.field_5811;
        }
        // The checks run in this order — casino switch, then currency, then paid entry — and the
        // first failure shows its own overlay message and consumes the use.
        if (!GalaxyConfig.get().casinoEnabled) {
            player.method_7353(class_2561.method_43471("galaxy.casino.closed"), true);
            return class_1269.field_21466;
        }
        if (!currency.enabled()) {
            player.method_7353(class_2561.method_43471("galaxy.casino.currency_closed"), true);
            return class_1269.field_21466;
        }
        if (!CasinoDoormanEntity.paid(server)) {
            player.method_7353(class_2561.method_43469("galaxy.casino.no_entry", CasinoDoormanEntity.priceLine()), true);
            return class_1269.field_21466;
        }
        // All checks have passed, so the table is opened for this player through its block entity.
        blockEntity.open(server);
        return class_1269.field_21466;
    }
}
