/*
 * Defines the mod's client–server packets on Fabric's networking API and does the server-side
 * handling for many of them. registerCommon registers each payload type in its direction, then
 * attaches a receiver for each client packet through guarded, which drops whatever PacketGuard
 * refuses and usually hands the work to the server thread with execute. Simple actions are
 * forwarded to their feature classes. Party, mail, clan and zone actions are dispatched on a
 * string action and always answered with a fresh info payload. The exchange and pawnshop buying
 * and selling is done here, and trades send back only the quotes that changed, using BOARD_CHECK
 * to know whether the client already holds a full list for the current market check.
 */
package ru.pelrabex.galaxy.net;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_7923;
import net.minecraft.class_8710;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.block.ExchangeMarket;
import ru.pelrabex.galaxy.block.ExchangePrices;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.entity.BotLimits;
import ru.pelrabex.galaxy.equip.NecklaceEffects;
import ru.pelrabex.galaxy.feed.ServerFeed;
import ru.pelrabex.galaxy.group.PlayerGroup;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.prof.ProfessionArmorMechanics;
import ru.pelrabex.galaxy.prof.ProfessionRoster;
import ru.pelrabex.galaxy.screen.ExchangeScreenHandler;
import ru.pelrabex.galaxy.screen.MailboxScreenHandler;
import ru.pelrabex.galaxy.screen.PawnScreenHandler;
import ru.pelrabex.galaxy.screen.ProfessionWorkbenchScreenHandler;
import ru.pelrabex.galaxy.shop.PawnPrices;
import ru.pelrabex.galaxy.shop.ShopOffer;
import ru.pelrabex.galaxy.skill.SkillType;
import ru.pelrabex.galaxy.stats.PlayerStats;
import ru.pelrabex.galaxy.voice.VoiceTunnel;

/**
 * Static-only holder; the private constructor blocks instances, and the one piece of shared state
 * is the BOARD_CHECK map of exchange check stamps per player.
 */
public final class GalaxyNetworking {

    private GalaxyNetworking() {}

    /**
     * Registers a receiver that only runs the handler for packets {@link PacketGuard} allows.
     */
    private static <T extends class_8710> void guarded(class_8710.class_9154<T> id,
            ServerPlayNetworking.PlayPayloadHandler<T> handler) {
        // The wrapper lambda is what Fabric stores, so the guard check always runs before the real
        // handler; a refused packet is dropped without any reply or message to the sender.
        ServerPlayNetworking.registerGlobalReceiver(id, (payload, context) -> {
            // The payload id is passed along with the player so PacketGuard can judge each packet
            // type separately rather than the player's traffic as a whole.
            if (!PacketGuard.allow(context.player(), id)) {
                return;
            }
            handler.receive(payload, context);
        });
    }

    /**
     * Each payload type is registered with its codec before any guarded receiver for it is
     * attached below, and the cosmetic block at the end keeps the same order. playS2C entries are
     * server-to-client and playC2S entries are client-to-server, and only C2S types get receivers
     * here.
     */
    public static void registerCommon() {
        PayloadTypeRegistry.playS2C().register(SyncStatePayload.ID, SyncStatePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ChoosePayload.ID, ChoosePayload.CODEC);

        PayloadTypeRegistry.playC2S().register(AdminPanelPayload.ID, AdminPanelPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(AdminPanelDataPayload.ID, AdminPanelDataPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(AdminActionPayload.ID, AdminActionPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(AdminReplyPayload.ID, AdminReplyPayload.CODEC);

        // VoiceTunnel registers its own payload types in the middle of the list; nothing in this
        // method attaches receivers for them.
        VoiceTunnel.registerPayloads();

        PayloadTypeRegistry.playC2S().register(PlacementTurnPayload.ID, PlacementTurnPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestSyncPayload.ID, RequestSyncPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SitPayload.ID, SitPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(PawnSellPayload.ID, PawnSellPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SpeakerStationPayload.ID, SpeakerStationPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RespawnChoicePayload.ID, RespawnChoicePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ArrowChoicePayload.ID, ArrowChoicePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(NailChoicePayload.ID, NailChoicePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(TapeModePayload.ID, TapeModePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(TapeStatePayload.ID, TapeStatePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RecolorGridPayload.ID, RecolorGridPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(KeypadOpenPayload.ID, KeypadOpenPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(KeypadCodePayload.ID, KeypadCodePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(BiomeShaperOpenPayload.ID, BiomeShaperOpenPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(BiomeShaperChoosePayload.ID, BiomeShaperChoosePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(StallActionPayload.ID, StallActionPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(TraderSearchPayload.ID, TraderSearchPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(TraderResultsPayload.ID, TraderResultsPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(TraderShopPayload.ID, TraderShopPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(TraderBuyPayload.ID, TraderBuyPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SuitShopPayload.ID, SuitShopPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(CapsuleFlightsPayload.ID, CapsuleFlightsPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SuitBuyPayload.ID, SuitBuyPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(TraderHighlightPayload.ID, TraderHighlightPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(DefenderActionPayload.ID, DefenderActionPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(DefenderStatePayload.ID, DefenderStatePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(UnionOpenPayload.ID, UnionOpenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(WorldIdPayload.ID, WorldIdPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(MapRequestPayload.ID, MapRequestPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(MapDataPayload.ID, MapDataPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(UnionActionPayload.ID, UnionActionPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ParcelClaimPayload.ID, ParcelClaimPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ParcelPayload.ID, ParcelPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(StallMarksPayload.ID, StallMarksPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ExchangeRequestPricesPayload.ID, ExchangeRequestPricesPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ExchangePricesPayload.ID, ExchangePricesPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ExchangeBuyPayload.ID, ExchangeBuyPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ExchangeSellHeldPayload.ID, ExchangeSellHeldPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ExchangeSellTrayPayload.ID, ExchangeSellTrayPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ExchangeSellAllPayload.ID, ExchangeSellAllPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ExchangeStatusPayload.ID, ExchangeStatusPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(VampireSensePayload.ID, VampireSensePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(InfraredVisorPayload.ID, InfraredVisorPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenRacePayload.ID, OpenRacePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PlayerRacePayload.ID, PlayerRacePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PlayerProfessionPayload.ID, PlayerProfessionPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PlayerBackpackPayload.ID, PlayerBackpackPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(CasinoEntryPayload.ID, CasinoEntryPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ProfessionRosterPayload.ID, ProfessionRosterPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(RadioStationsPayload.ID, RadioStationsPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(CrawlPayload.ID, CrawlPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(StatsPayload.ID, StatsPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(CrawlTogglePayload.ID, CrawlTogglePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(DoubleJumpPayload.ID, DoubleJumpPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ZoneActionPayload.ID, ZoneActionPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ZoneBoxPayload.ID, ZoneBoxPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ZoneInfoPayload.ID, ZoneInfoPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ZoneGuardPayload.ID, ZoneGuardPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(PartyActionPayload.ID, PartyActionPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PartyInfoPayload.ID, PartyInfoPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ClanActionPayload.ID, ClanActionPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ClanInfoPayload.ID, ClanInfoPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ClanRosterPayload.ID, ClanRosterPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(NewsPayload.ID, NewsPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(FeedPayload.ID, FeedPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ForbesPayload.ID, ForbesPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ShopBuyPayload.ID, ShopBuyPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(GloveConfigPayload.ID, GloveConfigPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(GloveAirPlacePayload.ID, GloveAirPlacePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(GloveCornerPayload.ID, GloveCornerPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ChestQuickPayload.ID, ChestQuickPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(TypingPayload.ID, TypingPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(PerkChoicePayload.ID, PerkChoicePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(CraftFillPayload.ID, CraftFillPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(BrewFillPayload.ID, BrewFillPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(StatsRequestPayload.ID, StatsRequestPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(CaseOpenPayload.ID, CaseOpenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(CaseResultPayload.ID, CaseResultPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(CaseClaimPayload.ID, CaseClaimPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(CaseDoublePayload.ID, CaseDoublePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(CaseDoubleResultPayload.ID, CaseDoubleResultPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenWelcomePayload.ID, OpenWelcomePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenPlayerMenuPayload.ID, OpenPlayerMenuPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(MailActionPayload.ID, MailActionPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(MailInfoPayload.ID, MailInfoPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(CaseVaultTakePayload.ID, CaseVaultTakePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ContractSwapPayload.ID, ContractSwapPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(TypingStatePayload.ID, TypingStatePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(CasinoOpenPayload.ID, CasinoOpenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(CasinoStatePayload.ID, CasinoStatePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(CasinoActionPayload.ID, CasinoActionPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(AuctionActionPayload.ID, AuctionActionPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(AuctionPayload.ID, AuctionPayload.CODEC);

        // casino table actions only count within 10 blocks of the table
        guarded(CasinoActionPayload.ID, (payload, context) -> context.server().execute(() -> {
            // The receiver runs the body on the server thread through execute, so the player, the
            // world and the block entity are read there rather than on the network thread.
            net.minecraft.class_3222 player = context.player();
            // The limit 100 is 10 squared and matches the 10-block reach in the comment above. An
            // action sent from farther away is ignored with no reply.
            if (player.method_19538().method_1025(payload.pos().method_46558()) > 100) {
                return;
            }
            // The position comes from the client, so the block entity there is checked by type.
            // Any other block or an empty spot makes the action a silent no-op.
            net.minecraft.class_2586 blockEntity = player.method_37908().method_8321(payload.pos());
            if (blockEntity instanceof ru.pelrabex.galaxy.casino.CasinoBlockEntity table) {
                table.act(player, payload.action(), payload.arg(), payload.amount());
            }
        }));

        // Zone, party, mail, auction and clan actions all follow the same shape: schedule on the
        // server thread, then hand the player and the whole payload to one dispatcher.
        guarded(ZoneActionPayload.ID, (payload, context) ->
                context.server().execute(() ->
                        handleZoneAction(context.player(), payload)));
        guarded(ZoneBoxPayload.ID, (payload, context) ->
                context.server().execute(() ->
                        handleZoneBox(context.player(), payload)));
        guarded(PartyActionPayload.ID, (payload, context) ->
                context.server().execute(() -> handlePartyAction(context.player(), payload)));
        guarded(MailActionPayload.ID, (payload, context) ->
                context.server().execute(() ->
                        handleMailAction(context.player(), payload)));
        guarded(AuctionActionPayload.ID, (payload, context) ->
                context.server().execute(() ->
                        ru.pelrabex.galaxy.auction.Auction.handle(context.player(), payload)));
        guarded(ClanActionPayload.ID, (payload, context) ->
                context.server().execute(() ->
                        handleClanAction(context.player(), payload)));
        guarded(ShopBuyPayload.ID, (payload, context) ->
                context.server().execute(() -> {
                    // The offer "vip_private" skips ShopActions entirely and goes to
                    // PrivateVip.claim, which sends any message itself; every other offer gets the
                    // result message from ShopActions.buy.
                    if ("vip_private".equals(payload.offer())) {
                        ru.pelrabex.galaxy.site.PrivateVip.claim(context.player());
                        return;
                    }
                    ru.pelrabex.galaxy.shop.ShopActions.Result result =
                            ru.pelrabex.galaxy.shop.ShopActions.buy(context.player(), payload.offer());
                    context.player().method_7353(result.message(), true);
                }));
        guarded(CaseOpenPayload.ID, (payload, context) ->
                context.server().execute(() -> {
                    net.minecraft.class_2561 result =
                            ru.pelrabex.galaxy.cases.DailyCase.open(context.player());
                    // DailyCase.open may return null, and in that case nothing is sent here.
                    if (result != null) {
                        context.player().method_7353(result, false);
                    }
                }));
        guarded(CaseClaimPayload.ID, (payload, context) ->
                context.server().execute(() ->
                        context.player().method_7353(
                                ru.pelrabex.galaxy.cases.DailyCase.claim(context.player()), false)));
        guarded(CaseDoublePayload.ID, (payload, context) ->
                context.server().execute(() -> {
                    net.minecraft.class_3222 player = context.player();
                    ru.pelrabex.galaxy.cases.DailyCase.DoubleResult result =
                            ru.pelrabex.galaxy.cases.DailyCase.doubleOrNothing(player);
                    // The result payload is always sent, even when the double was not allowed, so
                    // the client screen can update. pendingPreview is read after doubleOrNothing
                    // has run, so it reflects the state after this attempt.
                    ServerPlayNetworking.send(player, new CaseDoubleResultPayload(
                            result.allowed(), result.won(), result.multiplier(),
                            result.again(),
                            ru.pelrabex.galaxy.cases.DailyCase.pendingPreview(player),
                            result.text()));
                    // A refused double also gets its text as a normal message, on top of the
                    // payload above.
                    if (!result.allowed()) {
                        player.method_7353(result.text(), false);
                    }
                }));
        guarded(ContractSwapPayload.ID, (payload, context) ->
                context.server().execute(() ->
                        ru.pelrabex.galaxy.quest.Contracts.swap(context.player(), payload.index())));
        guarded(CaseVaultTakePayload.ID, (payload, context) ->
                context.server().execute(() ->
                        context.player().method_7353(ru.pelrabex.galaxy.cases.DailyCase.take(
                                context.player(), payload.index()), false)));
        guarded(StatsRequestPayload.ID, (payload, context) ->
                context.server().execute(() -> {
                    // Stats are checked first so that the sync sent right after carries any change
                    // the check made.
                    ru.pelrabex.galaxy.stats.PlayerStats.check(context.player());
                    sendSync(context.player());
                }));
        guarded(BrewFillPayload.ID, (payload, context) ->
                context.server().execute(() ->
                        ru.pelrabex.galaxy.brew.BrewFiller.fill(context.player(), payload.effect())));
        guarded(CraftFillPayload.ID, (payload, context) ->
                context.server().execute(() ->
                        ru.pelrabex.galaxy.prof.WorkbenchFiller.fill(context.player(), payload.recipe())));
        guarded(PerkChoicePayload.ID, (payload, context) ->
                context.server().execute(() ->
                        ru.pelrabex.galaxy.skill.PerkMechanics.choose(context.player(), payload.perk())));
        guarded(TypingPayload.ID, (payload, context) -> context.server().execute(() ->
                broadcastTyping(context.player(), payload.typing())));
        guarded(ChestQuickPayload.ID, (payload, context) -> context.server().execute(() ->
                ru.pelrabex.galaxy.screen.ChestQuickMoves.handle(context.player(), payload.mode())));
        guarded(GloveConfigPayload.ID, (payload, context) -> context.server().execute(() ->
                ru.pelrabex.galaxy.prof.GloveMechanics.configure(
                        context.player(), payload.type(), payload.count())));
        guarded(GloveAirPlacePayload.ID, (payload, context) ->
                ru.pelrabex.galaxy.prof.GloveMechanics.placeInAir(context.player(),
                        payload.offhand() ? net.minecraft.class_1268.field_5810
                                : net.minecraft.class_1268.field_5808, payload.pos()));
        guarded(RequestSyncPayload.ID, (payload, context) -> {
            context.server().execute(() -> sendSync(context.player()));
        });
        guarded(RecolorGridPayload.ID, (payload, context) -> context.server().execute(() -> {
            net.minecraft.class_1703 screen = context.player().field_7512;
            // Recolouring only acts while a profession workbench screen is the player's open
            // screen; with any other screen the packet does nothing.
            if (screen instanceof ProfessionWorkbenchScreenHandler bench) {
                bench.recolour(context.player(), payload.dye());
            }
        }));
        guarded(KeypadCodePayload.ID, (payload, context) ->
                context.server().execute(() ->
                        ru.pelrabex.galaxy.block.mech.KeypadHandler.submit(context.player(), payload)));
        guarded(BiomeShaperChoosePayload.ID, (payload, context) -> context.server().execute(() ->
                ru.pelrabex.galaxy.block.biome.BiomeShaper.apply(
                        context.player(), payload.pos(), payload.biome())));
        guarded(TraderHighlightPayload.ID, (payload, context) -> context.server().execute(() ->
                ru.pelrabex.galaxy.block.market.TraderSearch.highlight(context.player(), payload.kind())));
        guarded(DefenderActionPayload.ID, (payload, context) -> context.server().execute(() ->
                ru.pelrabex.galaxy.entity.DefenderActions.handle(context.player(), payload)));
        guarded(UnionActionPayload.ID, (payload, context) -> context.server().execute(() ->
                ru.pelrabex.galaxy.entity.UnionActions.handle(context.player(), payload)));
        guarded(MapRequestPayload.ID, (payload, context) -> context.server().execute(() ->
                ru.pelrabex.galaxy.world.MapService.request(context.player(), payload.chunks())));
        guarded(ParcelClaimPayload.ID, (payload, context) -> context.server().execute(() ->
                ru.pelrabex.galaxy.block.market.StallDeliveries.handOver(context.player())));
        guarded(TraderBuyPayload.ID, (payload, context) -> context.server().execute(() ->
                ru.pelrabex.galaxy.block.market.TraderShop.get(context.server())
                        .buy(context.player(), payload.slot())));
        guarded(SuitBuyPayload.ID, (payload, context) -> context.server().execute(() ->
                ru.pelrabex.galaxy.enigma.SuitShop.buy(context.player(), payload.piece())));
        guarded(TraderSearchPayload.ID, (payload, context) -> context.server().execute(() ->
                ru.pelrabex.galaxy.block.market.TraderSearch.search(
                        context.player(), payload.wanted(), payload.offered())));
        guarded(StallActionPayload.ID, (payload, context) -> context.server().execute(() ->
                ru.pelrabex.galaxy.block.market.StallActions.handle(context.player(), payload)));
        guarded(ArrowChoicePayload.ID, (payload, context) -> context.server().execute(() ->
                ru.pelrabex.galaxy.prof.ArrowChoice.remember(context.player(), payload.arrow())));
        // The payload carries only a boolean, so any non-lead choice maps to IRON.
        guarded(NailChoicePayload.ID, (payload, context) -> context.server().execute(() ->
                ru.pelrabex.galaxy.item.NailGunItem.choose(context.player(),
                        payload.lead() ? ru.pelrabex.galaxy.item.NailGunItem.Ammo.LEAD
                                       : ru.pelrabex.galaxy.item.NailGunItem.Ammo.IRON)));
        guarded(TapeModePayload.ID, (payload, context) -> context.server().execute(() ->
                ru.pelrabex.galaxy.prof.TapeMechanics.setMode(
                        context.player(), payload.shape(), payload.target())));
        guarded(RespawnChoicePayload.ID, (payload, context) ->
                ru.pelrabex.galaxy.event.RespawnChoice.remember(context.player(), payload.choice()));
        guarded(SitPayload.ID, (payload, context) -> context.server().execute(() ->
                ru.pelrabex.galaxy.event.Seat.toggle(context.player())));
        guarded(SpeakerStationPayload.ID, (payload, context) -> context.server().execute(() -> {
            // The station is stored first, then BackpackSync.tick runs at once, so its sync sees
            // the new station in the same tick.
            ru.pelrabex.galaxy.radio.SpeakerStations.set(context.player(), payload.station());
            ru.pelrabex.galaxy.equip.BackpackSync.tick(context.player());
        }));
        guarded(DoubleJumpPayload.ID, (payload, context) -> context.server().execute(() ->
                ru.pelrabex.galaxy.race.AmphibianCrawl.doubleJumped(context.player())));
        guarded(CrawlTogglePayload.ID, (payload, context) -> context.server().execute(() ->
                ru.pelrabex.galaxy.race.AmphibianCrawl.requestToggle(context.player())));
        guarded(PlacementTurnPayload.ID, (payload, context) -> context.server().execute(() ->
                ru.pelrabex.galaxy.block.turn.PlacementTurn.set(
                        context.player().method_5667(), payload.mode())));
        guarded(AdminPanelPayload.ID, (payload, context) -> context.server().execute(() -> {
            // One payload both opens and closes the admin load panel, chosen by its open flag.
            if (payload.open()) {
                ru.pelrabex.galaxy.admin.LoadPanel.open(context.player(), false);
            } else {
                ru.pelrabex.galaxy.admin.LoadPanel.close(context.player());
            }
        }));
        guarded(AdminActionPayload.ID, (payload, context) ->
                context.server().execute(() ->
                        ru.pelrabex.galaxy.admin.AdminPanel.handle(context.player(), payload.json())));
        guarded(ChoosePayload.ID, (payload, context) -> {
            context.server().execute(() -> handleChoose(context.player(), payload));
        });
        guarded(ExchangeRequestPricesPayload.ID, (payload, context) -> {
            context.server().execute(() -> sendExchangePrices(context.player()));
        });
        guarded(ExchangeBuyPayload.ID, (payload, context) -> {
            context.server().execute(() -> handleExchangeBuy(context.player(), payload));
        });
        guarded(ExchangeSellHeldPayload.ID, (payload, context) -> {
            context.server().execute(() -> handleExchangeSellHeld(context.player()));
        });
        guarded(PawnSellPayload.ID, (payload, context) -> {
            context.server().execute(() -> handlePawnSell(context.player()));
        });
        guarded(ExchangeSellTrayPayload.ID, (payload, context) -> {
            context.player().field_13995.execute(() -> handleExchangeSellTray(context.player()));
        });
        guarded(ExchangeSellAllPayload.ID, (payload, context) -> {
            context.server().execute(() -> handleExchangeSellAll(context.player()));
        });

        // These cosmetic types are registered late in the method, yet still ahead of their
        // receiver, like the rest.
        PayloadTypeRegistry.playC2S().register(CosmeticEquipPayload.ID, CosmeticEquipPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(CosmeticWearPayload.ID, CosmeticWearPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(CosmeticKillPayload.ID, CosmeticKillPayload.CODEC);
        guarded(CosmeticEquipPayload.ID, (payload, context) ->
                context.server().execute(() -> ru.pelrabex.galaxy.cosmetic.Cosmetics.equip(
                        context.player(), payload.kind(), payload.id())));
    }

    /**
     * Sends without a canSend check, unlike send below.
     */
    public static void openWelcome(class_3222 player) {
        ServerPlayNetworking.send(player, OpenWelcomePayload.of());
    }

    /**
     * The canSend check on the payload's own id means a client that never registered this type
     * simply gets nothing, instead of receiving a packet it cannot decode.
     */
    public static void send(class_3222 player, class_8710 payload) {
        if (ServerPlayNetworking.canSend(player, payload.method_56479())) {
            ServerPlayNetworking.send(player, payload);
        }
    }

    /**
     * Reads the player's state through the GalaxyPlayerDataHolder cast, which every player object
     * handled here is expected to support.
     */
    public static void sendSync(class_3222 player) {
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        ServerPlayNetworking.send(player, SyncStatePayload.of(state));
        // Every state sync also rebroadcasts race and profession, so other clients pick up a
        // change made through any path that ends in sendSync.
        broadcastRace(player);
    }

    /**
     * Sends this player's race and profession to everyone online.
     */
    public static void broadcastRace(class_3222 player) {
        // With a null server there is no player list to broadcast to, so nothing is sent.
        if (player.method_5682() == null) {
            return;
        }
        // Both payloads are built once and reused for each recipient, since they only depend on
        // the player being announced.
        PlayerRacePayload payload = new PlayerRacePayload(player.method_5628(),
                ((GalaxyPlayerDataHolder) player).galaxy$getState().race().id());
        PlayerProfessionPayload prof = new PlayerProfessionPayload(player.method_5628(),
                ((GalaxyPlayerDataHolder) player).galaxy$getState().profession().id());
        // The loop does not skip the player, so their own client also gets their race and
        // profession.
        for (class_3222 other : player.method_5682().method_3760().method_14571()) {
            ServerPlayNetworking.send(other, payload);
            ServerPlayNetworking.send(other, prof);
        }
    }

    /**
     * Sends every online player's race and profession to the joining player.
     */
    public static void sendAllRaces(class_3222 joiner) {
        // Same null-server exit as broadcastRace; nothing is sent in that case.
        if (joiner.method_5682() == null) {
            return;
        }
        // Two payloads go out for each online player, the joiner included, so a server with 10
        // players sends the joiner 20 packets.
        for (class_3222 other : joiner.method_5682().method_3760().method_14571()) {
            ServerPlayNetworking.send(joiner, new PlayerRacePayload(other.method_5628(),
                    ((GalaxyPlayerDataHolder) other).galaxy$getState().race().id()));
            ServerPlayNetworking.send(joiner, new PlayerProfessionPayload(other.method_5628(),
                    ((GalaxyPlayerDataHolder) other).galaxy$getState().profession().id()));
        }
    }

    public static void sendVampireSense(class_3222 player, List<Integer> nearbyEntityIds) {
        ServerPlayNetworking.send(player, VampireSensePayload.of(nearbyEntityIds));
    }

    /**
     * The info is rebuilt from PartyActions on each call, so it reflects whatever the last action
     * changed.
     */
    public static void sendPartyInfo(class_3222 player) {
        ServerPlayNetworking.send(player, new PartyInfoPayload(
                ru.pelrabex.galaxy.party.PartyActions.infoFor(player)));
    }

    private static void handlePartyAction(class_3222 player,
            PartyActionPayload payload) {
        // The action string picks the PartyActions call, and payload.text is the argument for
        // those that need one.
        ru.pelrabex.galaxy.party.PartyActions.Result result = switch (payload.action()) {
            case "invite" -> ru.pelrabex.galaxy.party.PartyActions.invite(player, payload.text());
            case "accept" -> ru.pelrabex.galaxy.party.PartyActions.accept(player, payload.text());
            case "decline" -> ru.pelrabex.galaxy.party.PartyActions.decline(player, payload.text());
            case "leave" -> ru.pelrabex.galaxy.party.PartyActions.leave(player);
            case "kick" -> ru.pelrabex.galaxy.party.PartyActions.kick(player, payload.text());
            case "disband" -> ru.pelrabex.galaxy.party.PartyActions.disband(player);
            // "refresh" yields no result on purpose, so only the info resend at the end runs; an
            // unknown action ends up the same way.
            case "refresh" -> null;
            default -> null;
        };
        // A result can exist with a null message, and then nothing is shown; the message goes out
        // with true as the second argument, while clan and zone messages use false.
        if (result != null && result.message() != null) {
            player.method_7353(result.message(), true);
        }
        // Runs after every action, failed or unknown ones too, so the client's party panel always
        // gets the current state.
        sendPartyInfo(player);
    }

    public static void sendMailInfo(class_3222 player) {
        ServerPlayNetworking.send(player, new MailInfoPayload(
                ru.pelrabex.galaxy.mail.MailActions.infoFor(player)));
    }

    /**
     * Same dispatch-then-resend pattern as party actions, with two actions: send and take.
     */
    private static void handleMailAction(class_3222 player,
            MailActionPayload payload) {
        ru.pelrabex.galaxy.mail.MailActions.Result result = switch (payload.action()) {
            // Sending reads the outgoing items and payment from the mailbox screen, so it only
            // works while that screen is the open one; otherwise the result is null and nothing is
            // sent.
            case "send" -> player.field_7512 instanceof MailboxScreenHandler mailbox
                    ? ru.pelrabex.galaxy.mail.MailActions.send(
                            player, payload.text(), mailbox.outgoing(), mailbox.payment())
                    : null;
            // The text is the index to take; malformed text becomes -1 through parseInt, and
            // MailActions.take gets -1 to deal with.
            case "take" -> ru.pelrabex.galaxy.mail.MailActions.take(
                    player, parseInt(payload.text()));
            default -> null;
        };
        if (result != null && result.message() != null) {
            player.method_7353(result.message(), true);
        }
        // The info is resent after every mail action, so the client list matches the server after
        // a send or take.
        sendMailInfo(player);
    }

    // --- clans

    public static void sendClanInfo(class_3222 player) {
        // Built fresh from ClanActions.infoFor for the player at the time of the call.
        ServerPlayNetworking.send(player, new ClanInfoPayload(
                ru.pelrabex.galaxy.clan.ClanActions.infoFor(player)));
    }

    /**
     * The roster compound is passed through unchanged; the caller builds it.
     */
    public static void sendClanRoster(class_3222 player, class_2487 roster) {
        ServerPlayNetworking.send(player, new ClanRosterPayload(roster));
    }

    /**
     * Clan actions share the party pattern, but messages go out with false as the second argument
     * and numeric arguments come through parseInt, parseHexLong or parsePixels.
     */
    private static void handleClanAction(class_3222 player,
            ClanActionPayload payload) {
        ru.pelrabex.galaxy.clan.ClanActions.Result result = switch (payload.action()) {
            // The text for create holds two parts split at the first bar; the part after it is
            // passed first and the part before it second. For "abc|xyz" the call is create(player,
            // "xyz", "abc"), and for "a|b|c" it is create(player, "b|c", "a").
            case "create" -> {
                // With no bar, indexOf gives -1 and the action yields null, so nothing is created
                // and only the info resend runs.
                int bar = payload.text().indexOf('|');
                yield bar < 0 ? null
                        : ru.pelrabex.galaxy.clan.ClanActions.create(player,
                                payload.text().substring(bar + 1),
                                payload.text().substring(0, bar));
            }
            case "invite" -> ru.pelrabex.galaxy.clan.ClanActions.invite(
                    player, payload.text());
            case "accept" -> ru.pelrabex.galaxy.clan.ClanActions.accept(
                    player, parseInt(payload.text()));
            case "decline" -> ru.pelrabex.galaxy.clan.ClanActions.decline(
                    player, parseInt(payload.text()));
            case "leave" -> ru.pelrabex.galaxy.clan.ClanActions.leave(player);
            case "kick" -> ru.pelrabex.galaxy.clan.ClanActions.kick(
                    player, payload.text());
            case "disband" -> ru.pelrabex.galaxy.clan.ClanActions.disband(player);
            case "icon" -> ru.pelrabex.galaxy.clan.ClanActions.setIcon(
                    player, parseInt(payload.text()));
            // A custom icon comes as unsigned hex; malformed text reaches setCustomIcon as 0.
            case "icon_custom" -> ru.pelrabex.galaxy.clan.ClanActions.setCustomIcon(
                    player, parseHexLong(payload.text()));
            case "icon_pixels" -> ru.pelrabex.galaxy.clan.ClanActions.setPixels(
                    player, parsePixels(payload.text()));
            // The hex value is cut to int, keeping the low 32 bits; "ff00ff" gives 16711935, and
            // malformed text gives 0.
            case "icon_colour" -> ru.pelrabex.galaxy.clan.ClanActions.setColour(
                    player, (int) parseHexLong(payload.text()));
            case "ally" -> ru.pelrabex.galaxy.clan.ClanDiplomacyActions.proposeAlliance(
                    player, parseInt(payload.text()));
            case "unally" -> ru.pelrabex.galaxy.clan.ClanDiplomacyActions.breakAlliance(
                    player, parseInt(payload.text()));
            case "war" -> ru.pelrabex.galaxy.clan.ClanDiplomacyActions.declareWar(
                    player, parseInt(payload.text()));
            case "peace" -> ru.pelrabex.galaxy.clan.ClanDiplomacyActions.proposePeace(
                    player, parseInt(payload.text()));
            case "refuse" -> ru.pelrabex.galaxy.clan.ClanDiplomacyActions.refuse(
                    player, parseInt(payload.text()));
            default -> null;
        };
        // Clan messages go out with false as the second argument, unlike the party and mail ones.
        if (result != null && result.message() != null) {
            player.method_7353(result.message(), false);
        }
        // The info is resent after every clan action, failed or unknown ones included.
        sendClanInfo(player);
    }

    /**
     * Pixels come in as one line of 64 comma-separated hex numbers; null if malformed.
     */
    private static int[] parsePixels(String text) {
        // Trimming first lets a trailing newline or spaces around the whole line pass; each part
        // is trimmed again below.
        String[] parts = text.trim().split(",");
        // Anything other than exactly 64 parts is rejected as a whole with null, so setPixels gets
        // null and no partial image.
        if (parts.length != 64) {
            return null;
        }
        int[] pixels = new int[64];
        try {
            for (int i = 0; i < 64; i++) {
                // Parsing as long and then casting to int lets values up to eight hex digits
                // through: "FFFFFFFF" is 4294967295 as a long and -1 as an int, which
                // Integer.parseInt would refuse. A leading minus is also accepted, so "-1" gives
                // -1.
                pixels[i] = (int) Long.parseLong(parts[i].trim(), 16);
            }
        } catch (NumberFormatException ignored) {
            return null;
        }
        return pixels;
    }

    /**
     * Parses unsigned hex; 0 when malformed.
     */
    private static long parseHexLong(String text) {
        try {
            // parseUnsignedLong takes up to 16 hex digits, so "ffffffffffffffff" is accepted and
            // comes back as the long -1; a minus sign or a non-hex character gives 0.
            return Long.parseUnsignedLong(text.trim(), 16);
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    /**
     * Returns -1 for malformed text, so receivers must treat -1 as no valid index or id; the trim
     * lets " 42 " parse to 42.
     */
    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException ignored) {
            return -1;
        }
    }

    // --- zones

    public static void sendZoneInfo(class_3222 player) {
        // Sent after every zone action and zone box action, so the client's zone view follows each
        // change.
        ServerPlayNetworking.send(player,
                new ZoneInfoPayload(ru.pelrabex.galaxy.zone.ZoneActions.infoFor(player)));
    }

    /**
     * Zone actions dispatch on the action string; perm, tax and rent go through the helpers below,
     * which may return null.
     */
    private static void handleZoneAction(class_3222 player, ZoneActionPayload payload) {
        ru.pelrabex.galaxy.zone.ZoneActions.Result result = switch (payload.action()) {
            case "delete" -> ru.pelrabex.galaxy.zone.ZoneActions.delete(player);
            case "owner" -> ru.pelrabex.galaxy.zone.ZoneActions.transferOwner(player, payload.text());
            case "leave" -> ru.pelrabex.galaxy.zone.ZoneActions.leaveZone(player);
            case "builder_add" -> ru.pelrabex.galaxy.zone.ZoneActions.setBuilder(player, payload.text(), true);
            case "builder_remove" -> ru.pelrabex.galaxy.zone.ZoneActions.setBuilder(player, payload.text(), false);
            case "spawn" -> ru.pelrabex.galaxy.zone.ZoneActions.setSpawn(player);
            case "rename" -> ru.pelrabex.galaxy.zone.ZoneActions.rename(player, payload.text());
            // handlePermission returns null for bad text or an unknown permission id, which leaves
            // only the info resend.
            case "perm" -> handlePermission(player, payload);
            case "tax" -> handleTax(player, payload);
            case "rent" -> handleRent(player, payload);
            case "rent_open" -> ru.pelrabex.galaxy.zone.ZoneActions.openRent(player);
            case "refresh" -> null;
            default -> null;
        };
        // Only the result is null-checked here; any result that is returned has its message sent.
        if (result != null) {
            player.method_7353(result.message(), false);
        }
        // The info is resent even when the action was unknown or refused.
        sendZoneInfo(player);
    }

    /** Pays rent from the tray of the open rent screen. */
    private static ru.pelrabex.galaxy.zone.ZoneActions.Result handleRent(
            class_3222 player, ZoneActionPayload payload) {
        // Rent is paid from the tray of the open ZoneRentScreenHandler, so with any other screen
        // open the result is null and nothing is paid.
        return player.field_7512 instanceof ru.pelrabex.galaxy.screen.ZoneRentScreenHandler handler
                ? ru.pelrabex.galaxy.zone.ZoneActions.payRent(player, handler.tray()) : null;
    }

    /** Pays tax from the tray of the open rent screen. */
    private static ru.pelrabex.galaxy.zone.ZoneActions.Result handleTax(
            class_3222 player, ZoneActionPayload payload) {
        return player.field_7512 instanceof ru.pelrabex.galaxy.screen.ZoneRentScreenHandler handler
                ? ru.pelrabex.galaxy.zone.ZoneActions.payTax(player, handler.tray()) : null;
    }

    /** The text is "&lt;player&gt;|&lt;permission id&gt;". */
    private static ru.pelrabex.galaxy.zone.ZoneActions.Result handlePermission(
            class_3222 player, ZoneActionPayload payload) {
        // The limit of 2 keeps any further bars in the permission part: "abc|def|g" gives ["abc",
        // "def|g"], and byId then looks up "def|g".
        String[] parts = payload.text().split("\\|", 2);
        if (parts.length != 2) {
            return null;
        }
        // An id that byId does not know leaves permission null, and the method returns null
        // without calling setPermission.
        ru.pelrabex.galaxy.zone.ZonePermission permission =
                ru.pelrabex.galaxy.zone.ZonePermission.byId(parts[1]);
        return permission == null ? null : ru.pelrabex.galaxy.zone.ZoneActions.setPermission(
                player, parts[0], permission, payload.flag());
    }

    /**
     * The box comes from the payload in each case; a home zone gets an empty name, while city and
     * spawn zones use the payload's name.
     */
    private static void handleZoneBox(class_3222 player, ZoneBoxPayload payload) {
        ru.pelrabex.galaxy.zone.ZoneActions.Result result = switch (payload.action()) {
            case "create_home" -> ru.pelrabex.galaxy.zone.ZoneActions.create(player,
                    ru.pelrabex.galaxy.zone.ZoneType.HOME, payload.box(), "");
            case "create_city" -> ru.pelrabex.galaxy.zone.ZoneActions.create(player,
                    ru.pelrabex.galaxy.zone.ZoneType.CITY, payload.box(), payload.name());
            case "create_spawn" -> ru.pelrabex.galaxy.zone.ZoneActions.create(player,
                    ru.pelrabex.galaxy.zone.ZoneType.SPAWN, payload.box(), payload.name());
            case "reshape" -> ru.pelrabex.galaxy.zone.ZoneActions.setBox(player, payload.box());
            default -> null;
        };
        if (result != null) {
            player.method_7353(result.message(), false);
        }
        sendZoneInfo(player);
    }

    /**
     * Guarded with canSend, so a client without this payload type gets no stations list.
     */
    public static void sendRadioStations(class_3222 player) {
        if (ServerPlayNetworking.canSend(player, RadioStationsPayload.ID)) {
            ServerPlayNetworking.send(player,
                    new RadioStationsPayload(ru.pelrabex.galaxy.radio.RadioStations.all()));
        }
    }

    /**
     * Sends the full price list, marked with false as its last argument, next to the event, basket
     * and feed wires and the current sell fee.
     */
    public static void sendExchangePrices(class_3222 player) {
        ru.pelrabex.galaxy.block.ExchangeMarket market =
                ru.pelrabex.galaxy.block.ExchangeMarket.get(player.method_5682());
        ServerPlayNetworking.send(player,
                new ExchangePricesPayload(market.wire(((GalaxyPlayerDataHolder) player).galaxy$getState()),
                        market.eventWire(player.method_5667()), market.basketWire(),
                        market.feedWire(), ru.pelrabex.galaxy.block.ExchangeMarket.sellFee(), false));
        // Records which market check this full list belongs to; sendExchangeChanges compares
        // against it to decide whether a diff is possible.
        BOARD_CHECK.put(player, market.checkAt());
    }

    /** The market check stamp each player's full price list was last sent at. */
    private static final java.util.Map<class_3222, Long> BOARD_CHECK = new java.util.WeakHashMap<>();

    /**
     * Taken before a trade so the quotes afterwards can be compared with it; the quotes depend on
     * the player's state, so they are per player.
     */
    private static java.util.Map<String, ExchangePricesPayload.Quote> exchangeSnapshot(
            class_3222 player) {
        return ru.pelrabex.galaxy.block.ExchangeMarket.get(player.method_5682())
                .quotes(((GalaxyPlayerDataHolder) player).galaxy$getState());
    }

    /**
     * Sends only the quotes that changed since {@code before}, plus those of the given items.
     */
    private static void sendExchangeChanges(class_3222 player,
            java.util.Map<String, ExchangePricesPayload.Quote> before,
            class_1792... always) {
        ru.pelrabex.galaxy.block.ExchangeMarket market =
                ru.pelrabex.galaxy.block.ExchangeMarket.get(player.method_5682());
        // A weak map entry goes away once the player object is no longer referenced elsewhere, so
        // a rejoining player starts with no stamp and gets a full list.
        Long seen = BOARD_CHECK.get(player);
        // no full list sent for the current market check: nothing to diff against
        if (seen == null || seen != market.checkAt()) {
            sendExchangePrices(player);
            return;
        }
        // Items passed in always are resolved to their registry id strings, so they match the
        // quote keys.
        java.util.Set<String> wanted = new java.util.HashSet<>();
        for (class_1792 item : always) {
            wanted.add(class_7923.field_41178.method_10221(item).toString());
        }
        java.util.List<ExchangePricesPayload.Line> lines = new java.util.ArrayList<>();
        for (var entry : market.quotes(
                ((GalaxyPlayerDataHolder) player).galaxy$getState()).entrySet()) {
            // A key missing from before compares against null and is always sent; a key present in
            // before but gone now is not sent. Equal quotes are skipped unless the item is in
            // always.
            if (wanted.contains(entry.getKey()) || !entry.getValue().equals(before.get(entry.getKey()))) {
                lines.add(new ExchangePricesPayload.Line(entry.getKey(), entry.getValue()));
            }
        }
        // The trailing true marks this as a partial update, in contrast to the false of the full
        // list from sendExchangePrices.
        ServerPlayNetworking.send(player,
                new ExchangePricesPayload(lines, market.eventWire(player.method_5667()),
                        market.basketWire(), market.feedWire(), ru.pelrabex.galaxy.block.ExchangeMarket.sellFee(), true));
    }

    /**
     * Buying needs the exchange screen open with the player still at the exchange; each early exit
     * before the snapshot returns without any reply.
     */
    private static void handleExchangeBuy(class_3222 player, ExchangeBuyPayload payload) {
        if (openExchange(player) == null) {
            return;
        }
        // method_12829 returns null for text that is not a valid id, which ends the request
        // silently.
        net.minecraft.class_2960 id = net.minecraft.class_2960.method_12829(payload.itemId());
        if (id == null) {
            return;
        }
        class_1792 item = (class_1792) class_7923.field_41178.method_10223(id);
        // at most 36 stacks per request
        int cap = item.method_7882() * 36;
        // A request of 0 or less still becomes 1, and a request of 5000 for that item becomes
        // 2304.
        int asked = Math.max(1, Math.min(payload.amount(), cap));
        // Untradeable items stop here, before the snapshot is taken, so no price update is sent.
        if (!ru.pelrabex.galaxy.block.ExchangePrices.isTradeable(item)) {
            return;
        }
        // The snapshot is taken before any refusal that sends changes, so even a refused buy sends
        // back the quotes that moved meanwhile plus the requested item.
        java.util.Map<String, ExchangePricesPayload.Quote> before = exchangeSnapshot(player);
        // the item the running event is buying up cannot be bought meanwhile
        ru.pelrabex.galaxy.block.ExchangeMarket eventMarket =
                ru.pelrabex.galaxy.block.ExchangeMarket.get(player.method_5682());
        // The event item's id is resolved again from eventItem only to name it in the refusal
        // text.
        if (eventMarket.eventBuying(item)) {
            class_1792 wanted = (class_1792) class_7923.field_41178.method_10223(
                    net.minecraft.class_2960.method_12829(eventMarket.eventItem()));
            exchangeSay(player, false, class_2561.method_43469("galaxy.exchange.event_closed",
                    class_2561.method_43471(wanted.method_7876())));
            sendExchangeChanges(player, before, item);
            return;
        }
        // only items the player already has some of can be bought
        if (!hasAny(player, item)) {
            // This refusal sends no price changes, unlike the event and stock refusals.
            exchangeSay(player, false, class_2561.method_43469("galaxy.exchange.need_own",
                    class_2561.method_43471(item.method_7876())));
            return;
        }
        // clamp to what the market has in stock
        ExchangeMarket market = ExchangeMarket.get(player.method_5682());
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        // buyable clamps the request to the stock; the result is kept as stockAmount so the
        // shortfall messages below can tell a stock limit from a money limit.
        final int stockAmount = market.buyable(item, asked);
        int amount = stockAmount;
        // Zero stock gets one of two texts: sell_only when ExchangePrices marks the item
        // sell-only, otherwise out_of_stock.
        if (amount <= 0) {
            exchangeSay(player, false, class_2561.method_43469(
                    ExchangePrices.sellOnly(item)
                            ? "galaxy.exchange.sell_only" : "galaxy.exchange.out_of_stock",
                    class_2561.method_43471(item.method_7876())));
            sendExchangeChanges(player, before, item);
            return;
        }
        // not enough money for all of it: find the largest affordable amount
        if (market.quoteBuy(item, amount) > state.exchangeCurrency()) {
            // A binary search for the largest affordable amount, which relies on quoteBuy not
            // going down as the amount rises. For example, with amount 10 and money for 6: mid 5
            // fits (low 5), mid 8 does not (high 7), mid 6 fits (low 6), mid 7 does not (high 6),
            // and the result is 6.
            int low = 0, high = amount;
            while (low < high) {
                // The +1 rounds mid up; without it, when high is low + 1, mid would equal low, low
                // = mid would not move and the loop would never end.
                int mid = (low + high + 1) / 2;
                if (market.quoteBuy(item, mid) <= state.exchangeCurrency()) {
                    low = mid;
                } else {
                    high = mid - 1;
                }
            }
            amount = low;
        }
        // Zero here means not even one piece is affordable, and the text shows the price of one
        // piece next to the balance.
        if (amount <= 0) {
            exchangeSay(player, false, class_2561.method_43469(
                    "galaxy.exchange.not_enough_currency",
                    money(market.quoteBuy(item, 1)), money(state.exchangeCurrency())));
            sendExchangeChanges(player, before, item);
            return;
        }
        // Money outranks stock in the report: with asked 100, stock 60 and money for 40,
        // moneyShort is true; with money for all 60, stockShort is true because 60 < 100.
        boolean moneyShort = amount < stockAmount;
        boolean stockShort = !moneyShort && stockAmount < asked;
        // market.buy returns the total actually charged, and that total, not the earlier quotes,
        // is what is subtracted and recorded below.
        double total = market.buy(item, amount);
        // Stats are kept in whole cents by rounding; a total of 12.345 gives Math.round(1234.5) =
        // 1235.
        PlayerStats.bump(state, GalaxyPlayerState.Stat.EXCHANGE_BOUGHT_CENTS, Math.round(total * 100));
        ru.pelrabex.galaxy.stats.WeeklyBoard.get(player.method_5682()).note(player,
                ru.pelrabex.galaxy.stats.WeeklyBoard.Kind.SPENT, Math.round(total * 100));
        if (total > 0.0) {
            player.method_17356(ru.pelrabex.galaxy.sound.GalaxySounds.CASINO_CHIP,
                    net.minecraft.class_3419.field_15248, 0.5f, 1.3f);
        }
        // The currency is taken only after market.buy has run, and the money check above keeps
        // this within the balance.
        state.addExchangeCurrency(-total);
        // hand over in stacks, dropping what does not fit
        for (int left = amount; left > 0;) {
            // Handed out in stacks of at most method_7882 pieces: 150 pieces at 64 per stack go
            // out as 64, 64 and 22, and a part that does not fit the inventory is dropped by the
            // player instead.
            int part = Math.min(left, item.method_7882());
            class_1799 result = new class_1799(item, part);
            if (!player.method_31548().method_7394(result)) {
                player.method_7329(result, false, false);
            }
            left -= part;
        }
        class_2561 name = class_2561.method_43471(item.method_7876());
        // Picks one of three texts: bought_short_stock and bought_short_money also show the asked
        // amount, plain bought does not.
        class_2561 bought = stockShort
                ? class_2561.method_43469("galaxy.exchange.bought_short_stock",
                    amount, asked, name, money(total))
                : moneyShort
                        ? class_2561.method_43469("galaxy.exchange.bought_short_money",
                            amount, asked, name, money(total))
                        : class_2561.method_43469("galaxy.exchange.bought",
                            amount, name, money(total));
        player.method_7353(bought.method_27661().method_27692(
                net.minecraft.class_124.field_1054), true);
        // The same text goes into the exchange screen's status line, if that screen is still open.
        exchangeStatus(player, true, bought);
        // The sync carries the new currency balance before the price diff is sent.
        sendSync(player);
        sendExchangeChanges(player, before, item);
    }

    /** The open exchange screen if the player is still at the exchange, otherwise null. */
    private static ExchangeScreenHandler openExchange(class_3222 player) {
        // Both checks are needed: the open screen must be an exchange screen and atExchange must
        // still accept the player, so an exchange left open at a distance returns null.
        return player.field_7512 instanceof ExchangeScreenHandler handler
                && handler.atExchange(player) ? handler : null;
    }

    /** Whether the item is in the inventory, the offhand, the exchange tray or the worn bag. */
    private static boolean hasAny(class_3222 player, class_1792 item) {
        // Checks the player's inventory list, the offhand, the four tray slots and the worn bag in
        // turn, returning at the first match.
        for (class_1799 stack : player.method_31548().field_7547) {
            if (stack.method_31574(item)) {
                return true;
            }
        }
        if (player.method_6079().method_31574(item)) {
            return true;
        }
        if (player.field_7512 instanceof ExchangeScreenHandler exchange) {
            // The tray is read only while the exchange screen is open, and only its first four
            // slots, the same count the tray sale uses.
            for (int i = 0; i < 4; i++) {
                if (exchange.tray().method_5438(i).method_31574(item)) {
                    return true;
                }
            }
        }
        // An empty bag stack means no bag is worn, and its contents are then skipped.
        class_1799 bag = ru.pelrabex.galaxy.item.BagItem.worn(player);
        if (!bag.method_7960()) {
            for (class_1799 stack : ru.pelrabex.galaxy.item.BagItem.contents(bag)) {
                if (stack.method_31574(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void handleExchangeSellTray(class_3222 player) {
        // The tray sale sells every tradeable tray stack at full rate and sends one summary for
        // the lot.
        ExchangeScreenHandler handler = openExchange(player);
        if (handler == null) {
            return;
        }
        net.minecraft.class_1263 tray = handler.tray();
        // Snapshot before selling, so the diff at the end shows the price moves the sales caused.
        java.util.Map<String, ExchangePricesPayload.Quote> before = exchangeSnapshot(player);
        // totals per item kind
        java.util.Map<class_1792, Sale> sales = new java.util.LinkedHashMap<>();
        // Only slots 0 to 3 are sold; untradeable stacks stay in the tray untouched.
        for (int i = 0; i < 4; i++) {
            class_1799 stack = tray.method_5438(i);
            if (!stack.method_7960() && ExchangePrices.isTradeable(stack.method_7909())) {
                // A LinkedHashMap keeps the Sale per item kind in tray order, so two stacks of one
                // item add up in a single Sale and the summary lists kinds in the order they
                // appeared.
                sellQuietly(player, stack, 1.0, sales.computeIfAbsent(stack.method_7909(), k -> new Sale()));
            }
        }
        // The report runs before method_7623 on the handler and before the sync.
        reportTray(player, sales);
        handler.method_7623();
        sendSync(player);
        // Every kind that was in the tray is forced into the diff, even kinds that sold nothing,
        // so their quotes are refreshed.
        sendExchangeChanges(player, before, sales.keySet().toArray(new class_1792[0]));
    }

    /** One summary message for the whole tray. */
    private static void reportTray(class_3222 player, java.util.Map<class_1792, Sale> sales) {
        // An empty map means the tray held nothing tradeable, and nothing is reported.
        if (sales.isEmpty()) {
            return;
        }
        // With one item kind the regular single-sale report is used, including its limit note.
        if (sales.size() == 1) {
            var only = sales.entrySet().iterator().next();
            report(player, only.getKey(), 1.0, only.getValue());
            return;
        }
        // The reset time is computed once, for the limit texts below.
        class_2561 resetIn = ExchangeMarket.limitResetIn(System.currentTimeMillis());
        class_5250 limited = null;
        class_1792 soldItem = null;
        Sale total = new Sale();
        int kinds = 0;
        for (var entry : sales.entrySet()) {
            Sale sale = entry.getValue();
            // Kinds cut short by their daily limit are gathered into one comma-separated list of
            // names, whether or not some of them sold.
            if (sale.limited) {
                class_2561 name = class_2561.method_43471(entry.getKey().method_7876());
                limited = limited == null ? class_2561.method_43473().method_10852(name)
                        : limited.method_27693(", ").method_10852(name);
            }
            // Kinds that sold nothing add nothing to the totals or the kind count.
            if (sale.amount <= 0) {
                continue;
            }
            kinds++;
            soldItem = entry.getKey();
            total.amount += sale.amount;
            total.total += sale.total;
            total.bonus += sale.bonus;
            total.premium += sale.premium;
            total.fee += sale.fee;
        }
        // Nothing sold at all: the limits_all text is shown only when limits were the cause, with
        // false as the last argument of exchangeSay, and an empty tray of zero sales stays silent.
        if (kinds == 0) {
            if (limited != null) {
                exchangeSay(player, false, class_2561.method_43469(
                        "galaxy.exchange.limits_all", limited, resetIn), false);
            }
            return;
        }
        class_2561 sold;
        // Several kinds were in the tray but only one sold, so the single-kind text is used with
        // that kind's own Sale.
        if (kinds == 1) {
            sold = soldText(soldItem, 1.0, sales.get(soldItem));
        } else {
            // Bonus and premium are summed into one extra figure. The key grows from sold_tray to
            // sold_tray_extra and then gains _fee, and the arguments follow the same order: kinds,
            // amount, total, then extra, then fee.
            double extra = total.bonus + total.premium;
            String key = extra > 0 ? "galaxy.exchange.sold_tray_extra" : "galaxy.exchange.sold_tray";
            List<Object> args = new java.util.ArrayList<>(List.of(kinds, total.amount, money(total.total)));
            if (extra > 0) {
                args.add(money(extra));
            }
            // The fee is listed only when positive; for example, with extra 0 and fee 1.5 the key
            // is galaxy.exchange.sold_tray_fee and the arguments are kinds, amount, total and
            // "1.50".
            if (total.fee > 0) {
                key += "_fee";
                args.add(money(total.fee));
            }
            sold = class_2561.method_43469(key, args.toArray());
        }
        player.method_17356(ru.pelrabex.galaxy.sound.GalaxySounds.CASINO_CHIP,
                net.minecraft.class_3419.field_15248, 0.5f, 1.1f);
        player.method_7353(sold.method_27661().method_27692(
                net.minecraft.class_124.field_1060), true);
        // Without limits the sold text alone goes to the status line; otherwise the limit note
        // follows it in both the message and the status line.
        if (limited == null) {
            exchangeStatus(player, true, sold);
            return;
        }
        class_2561 note = class_2561.method_43469("galaxy.exchange.limits_hit", limited, resetIn);
        player.method_7353(note.method_27661().method_27692(
                net.minecraft.class_124.field_1080), false);
        exchangeStatus(player, true, class_2561.method_43473()
                .method_10852(sold).method_27693(" ").method_10852(note));
    }

    /** Tells the player, green or red, and mirrors the text into the exchange screen. */
    private static void exchangeSay(class_3222 player, boolean ok, class_2561 text,
            boolean overlayToo) {
        // ok picks the colour, and overlayToo is passed through as the second argument of
        // method_7353; the status line is updated in both cases.
        player.method_7353(text.method_27661().method_27692(ok
                ? net.minecraft.class_124.field_1060 : net.minecraft.class_124.field_1061), overlayToo);
        exchangeStatus(player, ok, text);
    }

    private static void exchangeSay(class_3222 player, boolean ok, class_2561 text) {
        exchangeSay(player, ok, text, true);
    }

    /** Status line of the exchange screen, if that screen is open. */
    private static void exchangeStatus(class_3222 player, boolean ok, class_2561 text) {
        // Both conditions must hold: the exchange screen is open and the client can receive the
        // status payload; otherwise the status text is dropped.
        if (player.field_7512 instanceof ExchangeScreenHandler
                && ServerPlayNetworking.canSend(player, ExchangeStatusPayload.ID)) {
            ServerPlayNetworking.send(player, new ExchangeStatusPayload(ok, text));
        }
    }

    private static void handlePawnSell(class_3222 player) {
        // Needs the pawn screen open and atPawn to accept the player; otherwise the request is
        // ignored.
        if (!(player.field_7512 instanceof PawnScreenHandler handler) || !handler.atPawn(player)) {
            return;
        }
        net.minecraft.class_1263 tray = handler.tray();
        java.util.Map<String, ExchangePricesPayload.Quote> before = exchangeSnapshot(player);
        // any turns true as soon as one stack is accepted, even if its sale later sells nothing
        // because of a limit, so galaxy.pawn.empty appears only for a tray with no accepted
        // stacks.
        boolean any = false;
        // Unlike the exchange tray, every slot the pawn tray reports through method_5439 is
        // visited.
        for (int i = 0; i < tray.method_5439(); i++) {
            class_1799 stack = tray.method_5438(i);
            if (stack.method_7960() || !PawnPrices.accepts(stack)) {
                continue;
            }
            any = true;
            // items with an exchange price go at a quarter of it, the rest as scrap
            if (ExchangePrices.isTradeable(stack.method_7909())) {
                // At rate 0.25, sellQuietly adds no fee, no bonus and no premium, and it counts
                // the pieces in PAWN_ITEMS.
                sell(player, stack, 0.25);
            } else {
                scrap(player, stack);
            }
        }
        if (!any) {
            player.method_7353(class_2561.method_43471("galaxy.pawn.empty")
                    .method_27692(net.minecraft.class_124.field_1080), true);
        }
        // Runs after the sales, followed by the sync and then a diff with no forced items, since
        // tradeable items sold here went through market.sell.
        handler.method_7623();
        sendSync(player);
        sendExchangeChanges(player, before);
    }

    /**
     * Sells an item that has no exchange price, within a shared daily allowance of 256 pieces.
     */
    private static void scrap(class_3222 player, class_1799 stack) {
        // Every scrap sale shares the one allowance key "galaxy:pawn_scrap" with a limit of 256
        // pieces, whatever the item.
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        int left = state.sellAllowanceLeft("galaxy:pawn_scrap", 256);
        // A negative allowance is treated as no limit; otherwise the amount is capped, so with 100
        // left and a stack of 150 only 100 are sold.
        int amount = left < 0 ? stack.method_7947() : Math.min(stack.method_7947(), left);
        // With no allowance left, the refusal names the 256 limit and the reset time and sells
        // nothing.
        if (amount <= 0) {
            player.method_7353(class_2561.method_43469("galaxy.pawn.scrap_limit",
                    256, ExchangeMarket.limitResetIn(System.currentTimeMillis()))
                    .method_27692(net.minecraft.class_124.field_1061), false);
            return;
        }
        // The scrap price comes per piece from PawnPrices and is multiplied by the amount; the
        // money is recorded as an OTHER flow, not as a market sale.
        double total = PawnPrices.scrapPrice(player.method_5682(), stack) * amount;
        ExchangeMarket.get(player.method_5682()).noteMoney(ExchangeMarket.Flow.OTHER, total);
        state.addExchangeCurrency(total);
        // The allowance is charged with the pieces actually sold, so the next call sees what is
        // left.
        state.noteSold("galaxy:pawn_scrap", amount);
        PlayerStats.bump(state, GalaxyPlayerState.Stat.PAWN_ITEMS, amount);
        class_2561 name = class_2561.method_43471(stack.method_7909().method_7876());
        // The stack is changed last, after the name was read and all the accounting was done.
        stack.method_7934(amount);
        player.method_17356(ru.pelrabex.galaxy.sound.GalaxySounds.CASINO_CHIP,
                net.minecraft.class_3419.field_15248, 0.5f, 0.9f);
        player.method_7353(class_2561.method_43469("galaxy.pawn.sold", amount, name, money(total))
                .method_27692(net.minecraft.class_124.field_1060), true);
    }

    private static void handleExchangeSellHeld(class_3222 player) {
        if (openExchange(player) == null) {
            return;
        }
        // Sells the stack in the player's main hand at full rate; an empty or untradeable stack
        // exits with no reply.
        class_1799 stack = player.method_6047();
        if (stack.method_7960() || !ExchangePrices.isTradeable(stack.method_7909())) {
            return;
        }
        // The item is saved before selling, so the diff can force that item even if the stack is
        // gone afterwards.
        java.util.Map<String, ExchangePricesPayload.Quote> before = exchangeSnapshot(player);
        net.minecraft.class_1792 soldItem = stack.method_7909();
        sell(player, stack);
        sendSync(player);
        sendExchangeChanges(player, before, soldItem);
    }

    /** Running totals of selling one item kind. */
    private static final class Sale {
        /**
         * Fields add up over one or more sellQuietly calls; amount counts pieces, and total,
         * bonus, premium and fee are currency.
         */
        int amount;
        double total;
        double bonus;
        double premium;
        double fee;
        /**
         * Set when a daily allowance made a call sell fewer pieces than the stack held.
         */
        boolean limited;
        /** -1 when the item has no daily limit. */
        int left = -1;
    }

    /** Sells the stack at the full exchange price. */
    private static void sell(class_3222 player, class_1799 stack) {
        // Rate 1.0 marks an exchange sale: fee, bonus and premium apply and the exchange status
        // line is updated.
        sell(player, stack, 1.0);
    }

    /** Sells the stack at the given share of the exchange price and reports the result. */
    private static void sell(class_3222 player, class_1799 stack, double rate) {
        // Each call gets a fresh Sale, so the report covers this stack alone.
        net.minecraft.class_1792 item = stack.method_7909();
        Sale sale = new Sale();
        sellQuietly(player, stack, rate, sale);
        report(player, item, rate, sale);
    }

    /**
     * Sells the stack up to the item's daily allowance and adds the result to
     * {@code sale} without messaging the player. Returns the amount sold.
     */
    private static int sellQuietly(class_3222 player, class_1799 stack, double rate, Sale sale) {
        net.minecraft.class_1792 item = stack.method_7909();
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        // A negative allowance means the item has no daily limit.
        int left = ExchangeMarket.allowanceLeft(state, item);
        int had = stack.method_7947();
        // For example, with 40 left and a stack of 64, 40 are sold and the stack keeps 24.
        int amount = left < 0 ? had : Math.min(had, left);
        // limited records that the allowance cut this stack, even when the amount is more than
        // zero.
        if (amount < had) {
            sale.limited = true;
        }
        if (amount <= 0) {
            // When nothing can be sold, left becomes 0 for a used-up limit, which ends the loops
            // in handleExchangeSellAll, and -1 when there is no limit.
            sale.left = left < 0 ? -1 : 0;
            return 0;
        }
        ExchangeMarket market = ExchangeMarket.get(player.method_5682());
        // The market sale runs at full quantity and is then scaled by rate, so a pawnshop sale at
        // 0.25 still moves the market like a full sale while paying a quarter.
        double gross = market.sell(item, amount) * rate;
        // the sell fee only applies at the exchange, not at the pawnshop
        double fee = rate >= 1.0 ? gross * ExchangeMarket.sellFee() : 0.0;
        // With gross 100 and, for example, a sell fee of 0.1, the fee is 10 and the total 90; the
        // emerald necklace then adds 5 for 95, before any event premium.
        double total = gross - fee;
        // PAID records the net paid for the goods; the bonus below goes in as a separate OTHER
        // flow.
        market.noteMoney(ExchangeMarket.Flow.PAID, total);
        // emerald necklace: 5% extra on exchange sales
        double bonus = rate >= 1.0 && NecklaceEffects.has(player, ru.pelrabex.galaxy.equip.Necklace.EMERALD)
                ? gross * (1.05 - 1.0) : 0.0;
        // The bonus is 5% of gross, not of the net after the fee; it is zero without the necklace
        // or at a rate under 1.
        market.noteMoney(ExchangeMarket.Flow.OTHER, bonus);
        total += bonus;
        // The event premium is asked for only on exchange sales and is added after the bonus;
        // eventPremium gets the gross, not the net.
        double premium = rate >= 1.0 ? market.eventPremium(player.method_5667(), item, amount, gross) : 0.0;
        total += premium;
        // The currency is credited before the allowance is charged and before the stack is
        // changed.
        state.addExchangeCurrency(total);
        ExchangeMarket.noteAllowance(state, item, amount);
        // Sold value is kept in rounded cents and set directly, not through PlayerStats.bump as
        // the bought cents are.
        state.setStat(GalaxyPlayerState.Stat.EXCHANGE_SOLD_CENTS,
                state.stat(GalaxyPlayerState.Stat.EXCHANGE_SOLD_CENTS) + Math.round(total * 100));
        // Only pawnshop sales, at rates under 1, count pieces in PAWN_ITEMS.
        if (rate < 1.0) {
            PlayerStats.bump(state, GalaxyPlayerState.Stat.PAWN_ITEMS, amount);
        }
        if (player.method_5682() != null) {
            var board = ru.pelrabex.galaxy.stats.WeeklyBoard.get(player.method_5682());
            board.note(player, ru.pelrabex.galaxy.stats.WeeklyBoard.Kind.EARN, Math.round(total * 100));
        }
        // Stats are checked after the money and counters are updated, so checks based on them see
        // the new values.
        PlayerStats.check(player);
        // The stack is changed after all the accounting; callers then see the sold pieces gone
        // from the stack they passed.
        stack.method_7934(amount);
        sale.amount += amount;
        sale.total += total;
        sale.bonus += bonus;
        sale.premium += premium;
        sale.fee += fee;
        // left is read again after noteAllowance, so it shows the allowance after this sale, which
        // may be 0 and stops further selling.
        sale.left = ExchangeMarket.allowanceLeft(state, item);
        return amount;
    }

    private static void report(class_3222 player, net.minecraft.class_1792 item, double rate, Sale sale) {
        class_2561 name = class_2561.method_43471(item.method_7876());
        class_2561 resetIn = ExchangeMarket.limitResetIn(System.currentTimeMillis());
        // Only exchange sales, at rate 1 or more, write to the exchange status line.
        boolean exchange = rate >= 1.0;
        // Zero sold with limited set gives the daily-limit refusal; zero sold with no limit gives
        // no message at all.
        if (sale.amount <= 0) {
            if (sale.limited) {
                class_2561 refusal = dailyLimitText(item, name, resetIn);
                player.method_7353(refusal.method_27661().method_27692(
                        net.minecraft.class_124.field_1061), false);
                if (exchange) {
                    exchangeStatus(player, false, refusal);
                }
            }
            return;
        }
        // The sound plays only when some currency was paid.
        if (sale.total > 0.0) {
            player.method_17356(ru.pelrabex.galaxy.sound.GalaxySounds.CASINO_CHIP,
                    net.minecraft.class_3419.field_15248, 0.5f, 1.1f);
        }
        class_2561 sold = soldText(item, rate, sale);
        player.method_7353(sold.method_27661().method_27692(
                net.minecraft.class_124.field_1060), true);
        // The limit note shows only when the allowance cut this sale and the item has a limit;
        // left being -1 would mean no limit.
        class_2561 note = sale.limited && sale.left >= 0
                ? class_2561.method_43469("galaxy.exchange.limit_left", name, sale.left, resetIn) : null;
        if (note != null) {
            player.method_7353(note.method_27661().method_27692(
                    net.minecraft.class_124.field_1080), false);
        }
        // For exchange sales the note is joined after the sold text with a space in one status
        // line.
        if (exchange) {
            exchangeStatus(player, true, note == null ? sold
                    : class_2561.method_43473().method_10852(sold).method_27693(" ").method_10852(note));
        }
    }

    /** Refusal text for a used-up daily limit, naming the shared root item if there is one. */
    private static class_5250 dailyLimitText(net.minecraft.class_1792 item, class_2561 name, class_2561 resetIn) {
        // When allowanceRoot returns a different item, the limit is shared with it and the refusal
        // names that root as well.
        int limit = ExchangeMarket.limitPieces(item);
        net.minecraft.class_1792 root = ExchangePrices.allowanceRoot(item);
        return root == item
                ? class_2561.method_43469("galaxy.exchange.daily_limit", name, limit, resetIn)
                : class_2561.method_43469("galaxy.exchange.daily_limit_shared",
                        name, limit, class_2561.method_43471(root.method_7876()), resetIn);
    }

    /** The sale confirmation line; pawnshop sales use their own key. */
    private static class_5250 soldText(net.minecraft.class_1792 item, double rate, Sale sale) {
        class_2561 name = class_2561.method_43471(item.method_7876());
        // The key is chosen in order: pawnshop, then event premium, then necklace bonus, then
        // plain sale; a premium hides the bonus in the text even when both are there.
        String key = rate < 1.0 ? "galaxy.pawn.sold"
                : sale.premium > 0 ? "galaxy.exchange.sold_event"
                : sale.bonus > 0 ? "galaxy.exchange.sold_bonus" : "galaxy.exchange.sold";
        // The base arguments are amount, name and total; then premium or bonus as above, then the
        // fee. For example, an exchange sale with bonus 5 and fee 10 uses
        // galaxy.exchange.sold_bonus_fee with amount, name, total, "5.00" and "10.00".
        List<Object> args = new java.util.ArrayList<>(List.of(sale.amount, name, money(sale.total)));
        if (rate >= 1.0 && sale.premium > 0) {
            args.add(money(sale.premium));
        } else if (rate >= 1.0 && sale.bonus > 0) {
            args.add(money(sale.bonus));
        }
        // The fee part never applies to pawnshop sales: they carry no fee and the check needs rate
        // 1 or more.
        if (rate >= 1.0 && sale.fee > 0) {
            key += "_fee";
            args.add(money(sale.fee));
        }
        return class_2561.method_43469(key, args.toArray());
    }

    /** Sells every stack of the shown item from the tray, the inventory and the worn bag. */
    private static void handleExchangeSellAll(class_3222 player) {
        // Sell-all needs the open exchange at the exchange and a tradeable shown item.
        ExchangeScreenHandler handler = openExchange(player);
        if (handler == null) {
            return;
        }
        // The item comes from the screen's shown stack, not from the payload.
        class_1799 shown = handler.shown();
        if (shown.method_7960() || !ExchangePrices.isTradeable(shown.method_7909())) {
            return;
        }
        net.minecraft.class_1792 item = shown.method_7909();
        java.util.Map<String, ExchangePricesPayload.Quote> before = exchangeSnapshot(player);
        // One Sale adds up all stacks, so the report and the allowance stop cover the whole run.
        Sale sale = new Sale();
        net.minecraft.class_1263 tray = handler.tray();
        // The tray is sold first, then the inventory, then the bag, and each loop stops as soon as
        // spent reports the allowance used up.
        for (int i = 0; i < tray.method_5439() && !spent(sale); i++) {
            class_1799 stack = tray.method_5438(i);
            if (stack.method_31574(item)) {
                sellQuietly(player, stack, 1.0, sale);
            }
        }
        // Stacks in the player's inventory list are sold in place through sellQuietly.
        for (class_1799 stack : player.method_31548().field_7547) {
            if (spent(sale)) {
                break;
            }
            if (stack.method_31574(item)) {
                sellQuietly(player, stack, 1.0, sale);
            }
        }
        // A BagInventory view of the worn bag; present() is checked on each step, so with no bag
        // the loop does not run.
        ru.pelrabex.galaxy.equip.BagInventory bag = new ru.pelrabex.galaxy.equip.BagInventory(player);
        for (int slot = 0; slot < bag.method_5439() && bag.present() && !spent(sale); slot++) {
            class_1799 stack = bag.method_5438(slot);
            // Only slots where something was sold are written back; an emptied stack is replaced
            // with class_1799.field_8037.
            if (stack.method_31574(item) && sellQuietly(player, stack, 1.0, sale) > 0) {
                bag.method_5447(slot, stack.method_7960() ? class_1799.field_8037 : stack);
            }
        }
        // A single report covers all three sources.
        report(player, item, 1.0, sale);
        handler.method_7623();
        sendSync(player);
        sendExchangeChanges(player, before, item);
    }

    /**
     * Only 0 counts as spent; -1, meaning no limit, never stops the selling loops.
     */
    private static boolean spent(Sale sale) {
        return sale.left == 0;
    }

    /** Two decimal places, independent of locale. */
    private static String money(double value) {
        // Locale.ROOT keeps a dot as the decimal mark everywhere: 3.14159 becomes "3.14" and 2.5
        // becomes "2.50".
        return String.format(java.util.Locale.ROOT, "%.2f", value);
    }

    /**
     * One payload type carries many unrelated choices, keyed by kind, with value as an optional
     * text argument.
     */
    private static void handleChoose(class_3222 player, ChoosePayload payload) {
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        String kind = payload.kind();
        switch (kind) {
            case "profession" -> { }
            case "profession_reset" -> handleResetProfession(player, state);
            // The referral result is always shown, with false as the second argument.
            case "ref_invite" -> {
                class_2561 result = ru.pelrabex.galaxy.social.Referrals.invite(player, payload.value());
                player.method_7353(result, false);
            }
            case "usdt_withdraw" -> ru.pelrabex.galaxy.cases.UsdtRequests
                    .get(player.method_5682()).request(player);
            case "usdt_gold" -> ru.pelrabex.galaxy.cases.UsdtRequests
                    .get(player.method_5682()).convert(player);
            case "boombox" -> ru.pelrabex.galaxy.block.boombox.BoomboxActions
                    .choose(player, payload.value());
            case "casino_pay" -> ru.pelrabex.galaxy.entity.CasinoDoormanEntity
                    .payByName(player, payload.value());
            case "trade_accept" -> ru.pelrabex.galaxy.trade.TradeManager.acceptLatest(player);
            case "trade_gold" -> ru.pelrabex.galaxy.trade.TradeManager
                    .setGold(player, payload.value());
            case "ogre_roar" -> ru.pelrabex.galaxy.equip.OgreArtifacts.roar(player);
            case "ogre_haste" -> ru.pelrabex.galaxy.equip.OgreArtifacts.haste(player);
            case "builder_platform" -> ru.pelrabex.galaxy.prof.BuilderPlatform.use(player);
            case "builder_glide" -> {
                // The flag is flipped first and read again after, so dropGlide runs only on the
                // switch to off.
                state.setBuilderGlide(!state.builderGlide());
                if (!state.builderGlide()) {
                    ProfessionArmorMechanics.dropGlide(player);
                }
                // The sync goes out before the message, so the client's state already matches the
                // on or off text.
                sendSync(player);
                player.method_7353(class_2561.method_43471(state.builderGlide()
                        ? "galaxy.builder.glide.on" : "galaxy.builder.glide.off"), true);
            }
            case "miner_lamp" -> {
                // Same toggle pattern as the glide: flip, drop lamp vision when it turns off,
                // sync, then tell the player.
                state.setMinerLamp(!state.minerLamp());
                if (!state.minerLamp()) {
                    ProfessionArmorMechanics.dropLampVision(player);
                }
                sendSync(player);
                player.method_7353(class_2561.method_43471(state.minerLamp()
                        ? "galaxy.miner.lamp.on" : "galaxy.miner.lamp.off"), true);
            }
            // Unknown kinds are only logged with the player's name; the client gets no reply.
            default -> GalaxyMod.LOGGER.warn("Unknown choose payload kind '{}' from {}",
                    kind, player.method_5477().getString());
        }
    }

    /**
     * A player who is already LABORER is refused first, before any gold is touched.
     */
    private static void handleResetProfession(class_3222 player, GalaxyPlayerState state) {
        if (state.profession() == Profession.LABORER) {
            player.method_7353(class_2561.method_43471("galaxy.error.already_laborer"), false);
        } else {
            // The price comes from GalaxyConfig at call time, so a config change applies to the
            // next reset.
            int price = ru.pelrabex.galaxy.GalaxyConfig.get().professionResetGold;
            if (!state.spendGold(price)) {
                player.method_7353(class_2561.method_43469("galaxy.error.not_enough_gold",
                        price, state.gold()), false);
                return;
            }
            // The ledger gets the spent gold as a negative amount, and only after spendGold has
            // succeeded.
            ru.pelrabex.galaxy.site.GoldLedger.note(player, -price,
                    "сброс профессии");
            // The profession changes before bot limits and attributes are applied again, so both
            // are worked out from LABORER, and the sync then carries the result.
            state.setProfession(Profession.LABORER);
            ru.pelrabex.galaxy.entity.BotLimits.enforce(player);
            GalaxyMod.applyAttributes(player);
            sendSync(player);
            player.method_7353(class_2561.method_43469("galaxy.profession.reset", price), false);
        }
    }

    /**
     * Вступление в профессию: требует VIP и разовый взнос
     * {@code GalaxyConfig.professionJoinFee} в валюте обменника.
     */
    public static boolean chooseProfession(class_3222 player, GalaxyPlayerState state, String id) {
        // The roster is sent to everyone even when the choice fails; the return value tells the
        // caller whether it worked.
        boolean chosen = handleChooseProfession(player, state, id);
        // The roster goes out after handleChooseProfession has finished, so it includes the new
        // profession.
        ProfessionRoster.sendAll(player.method_5682());
        return chosen;
    }

    /**
     * Resets and then always sends the roster, whatever the outcome of the reset.
     */
    public static void resetProfession(class_3222 player, GalaxyPlayerState state) {
        handleResetProfession(player, state);
        ProfessionRoster.sendAll(player.method_5682());
    }

    /**
     * Checks run in a fixed order: already has a profession, VIP group, skill levels for the
     * target, join fee; the first failure sends its text and returns false with nothing changed.
     */
    private static boolean handleChooseProfession(class_3222 player, GalaxyPlayerState state, String id) {
        Profession target = Profession.byId(id);
        if (state.profession() != Profession.LABORER) {
            player.method_7353(class_2561.method_43471("galaxy.error.already_has_profession"), false);
            return false;
        }
        // The refusal text shows the VIP price from ShopOffer.VIP.
        if (!state.group().atLeast(PlayerGroup.VIP)) {
            player.method_7353(class_2561.method_43469("galaxy.profession.need_vip",
                    ShopOffer.VIP.price()).method_27692(net.minecraft.class_124.field_1065), false);
            return false;
        }
        // The build and destroy skill levels are handed to the target's meetsRequirement.
        int totalBuild = state.level(SkillType.BUILD);
        int totalDestroy = state.level(SkillType.DESTROY);
        if (!target.meetsRequirement(totalBuild, totalDestroy)) {
            player.method_7353(class_2561.method_43471("galaxy.error.requirements_not_met"), false);
            return false;
        }
        // A negative configured fee is treated as 0, and with 0 both fee steps are skipped.
        int fee = Math.max(0, ru.pelrabex.galaxy.GalaxyConfig.get().professionJoinFee);
        // The 1e-6 margin forgives rounding: a balance of 49.9999995 against a fee of 50 gives
        // 50.0000005 and passes, while 49.99 fails; the refusal shows the balance rounded down to
        // whole units.
        if (fee > 0 && state.exchangeCurrency() + 1e-6 < fee) {
            player.method_7353(class_2561.method_43469("galaxy.profession.need_fee",
                    fee, (long) Math.floor(state.exchangeCurrency())).method_27692(net.minecraft.class_124.field_1065), false);
            return false;
        }
        if (fee > 0) {
            // The fee is taken and logged before the profession is set, and every check that can
            // refuse has already passed.
            state.addExchangeCurrency(-fee);
            ru.pelrabex.galaxy.GalaxyMod.LOGGER.info(
                    "[профессия] {} заплатил {}$ за вступление: {} (на счёте осталось {}$)",
                    player.method_7334().getName(), fee, target.id(), money(state.exchangeCurrency()));
            player.method_7353(class_2561.method_43469("galaxy.profession.fee_paid", fee), false);
        }
        // Set the profession, then bot limits, then attributes, then the sync, the same order as
        // the reset.
        state.setProfession(target);
        BotLimits.enforce(player);
        GalaxyMod.applyAttributes(player);
        sendSync(player);
        player.method_7353(class_2561.method_43469("galaxy.profession.chosen",
                class_2561.method_43471("galaxy.profession." + target.id())), false);
        // The feed entry gets the player name and the profession key with a leading "@", in the
        // same form as the profession keys used above.
        ServerFeed.add(player.method_5682(),
                ru.pelrabex.galaxy.feed.FeedKind.PROFESSION,
                "galaxy.feed.profession", player.method_7334().getName(),
                "@galaxy.profession." + target.id());
        return true;
    }

    /** Раздаёт всем, кроме самого пишущего. */
    public static void broadcastTyping(class_3222 player, boolean typing) {
        // One payload is built and shared by all recipients, keyed by method_5667 of the typing
        // player.
        TypingStatePayload payload = new TypingStatePayload(player.method_5667(), typing);
        for (class_3222 other : player.field_13995.method_3760().method_14571()) {
            // Clients that cannot receive TypingStatePayload are skipped through canSend, so they
            // get nothing instead of an unknown packet.
            if (other == player || !ServerPlayNetworking.canSend(other, TypingStatePayload.ID)) {
                continue;
            }
            ServerPlayNetworking.send(other, payload);
        }
    }
}
