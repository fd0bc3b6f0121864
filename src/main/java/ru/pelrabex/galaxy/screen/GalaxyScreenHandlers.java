/*
 * Keeps one screen handler type per menu in the mod as a static field, and register() puts each
 * into the game's screen handler registry under the "galaxy-mod" namespace. Every handler
 * constructor passes its field here to super, so register() must run before any of these menus is
 * built or opened. Most entries are plain types whose client factory gets only a sync id and the
 * player inventory. A few are Fabric extended types, which send one extra value from server to
 * client through the codec given as the second argument and hand the decoded value to the handler
 * constructor.
 */
package ru.pelrabex.galaxy.screen;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3917;
import net.minecraft.class_7699;
import net.minecraft.class_7923;
import net.minecraft.class_9135;

import ru.pelrabex.galaxy.recycler.RecyclerScreenHandler;

public final class GalaxyScreenHandlers {
    /**
     * Each field is null until register() assigns it, and a handler built before then passes a
     * null type to super.
     */
    public static class_3917<OperationScreenHandler> OPERATION;
    public static class_3917<GeneratorScreenHandler> GENERATOR;
    public static class_3917<ColliderTerminalScreenHandler> COLLIDER_TERMINAL;
    public static class_3917<UraniumHolderScreenHandler> URANIUM_HOLDER;
    public static class_3917<BarrierScreenHandler> BARRIER;
    public static class_3917<PorterScreenHandler> PORTER;
    public static class_3917<AndroidScreenHandler> ANDROID;
    public static class_3917<GalaxyAnvilScreenHandler> ANVIL;
    public static class_3917<ProfessionWorkbenchScreenHandler> WORKBENCH;
    public static class_3917<DroneScreenHandler> DRONE;
    public static class_3917<ZoneRentScreenHandler> ZONE_RENT;
    public static class_3917<ModuleScreenHandler> MODULES;
    public static class_3917<BuilderScreenHandler> BUILDER;
    public static class_3917<StatueScreenHandler> STATUE;
    public static class_3917<PumpScreenHandler> PUMP;
    public static class_3917<BarrelScreenHandler> BARREL;
    public static class_3917<BrewingRackScreenHandler> BREWING_RACK;
    public static class_3917<CompressorScreenHandler> COMPRESSOR;
    public static class_3917<UraniumFurnaceScreenHandler> URANIUM_FURNACE;
    public static class_3917<UraniumCollectorScreenHandler> URANIUM_COLLECTOR;
    public static class_3917<GloveScreenHandler> GLOVE;
    public static class_3917<TradeScreenHandler> TRADE;
    public static class_3917<MarketStallScreenHandler> MARKET_STALL;
    public static class_3917<MailboxScreenHandler> MAILBOX;
    public static class_3917<WardrobeScreenHandler> WARDROBE;
    public static class_3917<ClosetScreenHandler> CLOSET;
    public static class_3917<ExchangeScreenHandler> EXCHANGE;
    public static class_3917<PawnScreenHandler> PAWN;
    public static class_3917<CargoCapsuleScreenHandler> CARGO_CAPSULE;
    public static class_3917<HelsingScreenHandler> HELSING;
    public static class_3917<RecyclerScreenHandler> RECYCLER;

    /**
     * The class only holds static members, so it is never instantiated.
     */
    private GalaxyScreenHandlers() {
    }

    /**
     * Registers every menu once under its own id; the ids are registry keys, so each string may
     * appear only once and must match what the client registers so that both sides resolve the
     * same type.
     */
    public static void register() {
        // Plain type: the method reference picks the two-argument constructor, which the client
        // uses to build a placeholder handler whose contents are then filled by slot and property
        // sync from the server.
        MAILBOX = class_2378.method_10230(class_7923.field_41187,
                class_2960.method_60655("galaxy-mod", "mailbox"), new class_3917<>(MailboxScreenHandler::new, class_7699.method_45397()));
        // Extended type: the lambda gets the value decoded with class_9135.field_49675 and passes
        // it as the third constructor argument, so the server must send a value of that same type
        // when it opens this menu.
        WARDROBE = class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("galaxy-mod", "wardrobe"),
                new ExtendedScreenHandlerType<>((id, inventory, owner) -> new WardrobeScreenHandler(id, inventory, owner), class_9135.field_49675));
        CLOSET = class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("galaxy-mod", "closet"),
                new ExtendedScreenHandlerType<>((id, inventory, owner) -> new ClosetScreenHandler(id, inventory, owner), class_9135.field_49675));
        EXCHANGE = class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("galaxy-mod", "exchange"),
                new class_3917<>(ExchangeScreenHandler::new, class_7699.method_45397()));
        PAWN = class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("galaxy-mod", "pawn"),
                new class_3917<>(PawnScreenHandler::new, class_7699.method_45397()));
        RECYCLER = class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("galaxy-mod", "recycler"),
                new class_3917<>(RecyclerScreenHandler::new, class_7699.method_45397()));
        // Same extended pattern as the wardrobe and closet, with the decoded value passed to the
        // OperationScreenHandler constructor as its owner argument.
        OPERATION = class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("galaxy-mod", "operation"),
                new ExtendedScreenHandlerType<>((id, inventory, owner) -> new OperationScreenHandler(id, inventory, owner), class_9135.field_49675));
        GENERATOR = class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("galaxy-mod", "generator"),
                new class_3917<>(GeneratorScreenHandler::new, class_7699.method_45397()));
        COLLIDER_TERMINAL = class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("galaxy-mod", "collider_terminal"),
                new class_3917<>(ColliderTerminalScreenHandler::new, class_7699.method_45397()));
        URANIUM_HOLDER = class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("galaxy-mod", "uranium_holder"),
                new class_3917<>(UraniumHolderScreenHandler::new, class_7699.method_45397()));
        BARRIER = class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("galaxy-mod", "barrier"),
                new class_3917<>(BarrierScreenHandler::new, class_7699.method_45397()));
        PORTER = class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("galaxy-mod", "porter"),
                new class_3917<>(PorterScreenHandler::new, class_7699.method_45397()));
        ANDROID = class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("galaxy-mod", "android"),
                new class_3917<>(AndroidScreenHandler::new, class_7699.method_45397()));
        ANVIL = class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("galaxy-mod", "anvil"),
                new class_3917<>(GalaxyAnvilScreenHandler::new, class_7699.method_45397()));
        WORKBENCH = class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("galaxy-mod", "workbench"),
                new class_3917<>(ProfessionWorkbenchScreenHandler::new, class_7699.method_45397()));
        DRONE = class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("galaxy-mod", "drone"),
                new class_3917<>(DroneScreenHandler::new, class_7699.method_45397()));
        ZONE_RENT = class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("galaxy-mod", "zone_rent"),
                new class_3917<>(ZoneRentScreenHandler::new, class_7699.method_45397()));
        // The decoded value is the stall number; the three-argument HelsingScreenHandler
        // constructor turns null into 0 and leaves the host entity null on the client.
        HELSING = class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("galaxy-mod", "helsing"),
                new ExtendedScreenHandlerType<>((id, inventory, stall) -> new HelsingScreenHandler(id, inventory, stall), class_9135.field_49675));
        CARGO_CAPSULE = class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("galaxy-mod", "cargo_capsule"),
                new class_3917<>(CargoCapsuleScreenHandler::new, class_7699.method_45397()));
        BUILDER = class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("galaxy-mod", "builder"),
                new class_3917<>(BuilderScreenHandler::new, class_7699.method_45397()));
        STATUE = class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("galaxy-mod", "statue"),
                new class_3917<>(StatueScreenHandler::new, class_7699.method_45397()));
        PUMP = class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("galaxy-mod", "pump"),
                new class_3917<>(PumpScreenHandler::new, class_7699.method_45397()));
        BARREL = class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("galaxy-mod", "barrel"),
                new class_3917<>(BarrelScreenHandler::new, class_7699.method_45397()));
        BREWING_RACK = class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("galaxy-mod", "brewing_rack"),
                new class_3917<>(BrewingRackScreenHandler::new, class_7699.method_45397()));
        COMPRESSOR = class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("galaxy-mod", "compressor"),
                new class_3917<>(CompressorScreenHandler::new, class_7699.method_45397()));
        URANIUM_FURNACE = class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("galaxy-mod", "uranium_furnace"),
                new class_3917<>(UraniumFurnaceScreenHandler::new, class_7699.method_45397()));
        URANIUM_COLLECTOR = class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("galaxy-mod", "uranium_collector"),
                new class_3917<>(UraniumCollectorScreenHandler::new, class_7699.method_45397()));
        GLOVE = class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("galaxy-mod", "glove"),
                new class_3917<>(GloveScreenHandler::new, class_7699.method_45397()));
        // This menu carries a block position, decoded with class_2338.field_48404, instead of a
        // number.
        MARKET_STALL = class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("galaxy-mod", "market_stall"),
                new ExtendedScreenHandlerType<>((id, inventory, pos) -> new MarketStallScreenHandler(id, inventory, pos),
                        class_2338.field_48404));
        // The opponent value is decoded with class_9135.field_48554 and passed unchanged to the
        // TradeScreenHandler constructor.
        TRADE = class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("galaxy-mod", "trade"),
                new ExtendedScreenHandlerType<>((id, inventory, opponent) -> new TradeScreenHandler(id, inventory, opponent),
                        class_9135.field_48554));
        // The decoded value arrives boxed, and intValue() unboxes it for the int robotId
        // parameter; a null value here would throw.
        MODULES = class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("galaxy-mod", "modules"),
                new ExtendedScreenHandlerType<>((id, inventory, robotId) -> new ModuleScreenHandler(id, inventory, robotId.intValue()),
                        class_9135.field_48550));
    }
}
