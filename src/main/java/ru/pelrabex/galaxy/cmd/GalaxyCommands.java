/*
 * Registers the mod's chat commands with Brigadier through Fabric's registration callback: two
 * commands open to any player, and a /galaxy tree behind a level-2 check whose leaves mostly hand
 * off to the private helpers below. Most helpers follow one pattern: resolve the target player,
 * change its GalaxyPlayerState through GalaxyPlayerDataHolder, push the change to the client with
 * GalaxyNetworking, then report, with failures usually sent as an error that returns 0. The arena,
 * unions, casino and market commands share one order: spotFor picks the spot, lootInTheWay may
 * refuse, BuildHistory.capture records the box, and only then does the builder run. Exchange and
 * Gold helpers resolve bare item paths in two namespaces, and the Gold and group commands park
 * changes for offline nicks in pending stores.
 */
package ru.pelrabex.galaxy.cmd;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2277;
import net.minecraft.class_2287;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.admin.LoadPanel;
import ru.pelrabex.galaxy.auction.Auction;
import ru.pelrabex.galaxy.block.ExchangeMarket;
import ru.pelrabex.galaxy.block.ExchangePrices;
import ru.pelrabex.galaxy.block.market.MarketBuilder;
import ru.pelrabex.galaxy.cases.UsdtRequests;
import ru.pelrabex.galaxy.chat.automod.AutoMod;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.enigma.Enigma;
import ru.pelrabex.galaxy.enigma.EnigmaCraters;
import ru.pelrabex.galaxy.enigma.EnigmaMeteors;
import ru.pelrabex.galaxy.entity.BotLimits;
import ru.pelrabex.galaxy.entity.CapitalBotEntity;
import ru.pelrabex.galaxy.entity.GalaxyEntities;
import ru.pelrabex.galaxy.entity.YanaKeeper;
import ru.pelrabex.galaxy.feed.FeedKind;
import ru.pelrabex.galaxy.feed.ServerFeed;
import ru.pelrabex.galaxy.forbes.Appraiser;
import ru.pelrabex.galaxy.forbes.ForbesBoard;
import ru.pelrabex.galaxy.group.PendingGroups;
import ru.pelrabex.galaxy.group.PlayerGroup;
import ru.pelrabex.galaxy.guard.Admins;
import ru.pelrabex.galaxy.guard.AntiXray;
import ru.pelrabex.galaxy.guard.Vanish;
import ru.pelrabex.galaxy.guard.Violations;
import ru.pelrabex.galaxy.halloween.DraculaEvent;
import ru.pelrabex.galaxy.halloween.FestiveMobEntity;
import ru.pelrabex.galaxy.halloween.HalloweenDecor;
import ru.pelrabex.galaxy.halloween.HalloweenSeason;
import ru.pelrabex.galaxy.halloween.HalloweenSpawner;
import ru.pelrabex.galaxy.halloween.HalloweenState;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.news.NewsBoard;
import ru.pelrabex.galaxy.prof.GeneralCrafts;
import ru.pelrabex.galaxy.prof.GloveMechanics;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.prof.ProfessionCraftGate;
import ru.pelrabex.galaxy.prof.ProfessionRoster;
import ru.pelrabex.galaxy.race.OrcRules;
import ru.pelrabex.galaxy.race.Race;
import ru.pelrabex.galaxy.race.T800Module;
import ru.pelrabex.galaxy.radio.RadioStations;
import ru.pelrabex.galaxy.screen.OperationScreenHandler;
import ru.pelrabex.galaxy.shop.GoldPenalty;
import ru.pelrabex.galaxy.shop.PendingGold;
import ru.pelrabex.galaxy.shop.ShopActions;
import ru.pelrabex.galaxy.site.Notify;
import ru.pelrabex.galaxy.skill.SkillType;
import ru.pelrabex.galaxy.social.Referrals;
import ru.pelrabex.galaxy.stats.PlayerStats;
import ru.pelrabex.galaxy.stats.WeeklyBoard;
import ru.pelrabex.galaxy.world.Arena;
import ru.pelrabex.galaxy.world.BuildGuard;
import ru.pelrabex.galaxy.world.BuildHistory;
import ru.pelrabex.galaxy.world.CasinoBuild;
import ru.pelrabex.galaxy.world.OgreLair;
import ru.pelrabex.galaxy.world.PawnBuild;
import ru.pelrabex.galaxy.world.RaceQuarter;
import ru.pelrabex.galaxy.world.SpawnPlaza;
import ru.pelrabex.galaxy.world.UnionQuarter;
import ru.pelrabex.galaxy.world.WorldSnapshot;

/**
 * Server commands. Everything under {@code /galaxy} needs permission level 2;
 * {@code /gloveconf} and {@code /gold} are open to every player.
 *
 * <pre>
 * /gloveconf &lt;type&gt; &lt;count&gt;                     configure your own gloves
 * /gold                                            your Gold balance
 * /galaxy info [&lt;target&gt;]                         skill levels, profession, race
 * /galaxy vanish                                   toggle vanish
 * /galaxy inv &lt;nick&gt;                               inventory peek
 * /galaxy give (build|destroy) &lt;n&gt; [&lt;target&gt;]     grant skill XP
 * /galaxy profession &lt;id&gt; [&lt;target&gt;]             set profession
 * /galaxy spawns [&lt;x&gt; &lt;z&gt;]                       spawn probe
 * /galaxy yana | portal                            move that bot to you
 * /galaxy signs                                    rehang guideposts and arena signs
 * /galaxy undo | redo                              step through the build history
 * /galaxy market [here|force]                      build the exchange town
 * /galaxy panel                                    open the load panel (admins)
 * /galaxy snap [&lt;r&gt; [&lt;x&gt; &lt;z&gt;]]                    PNG snapshot of the ground
 * /galaxy plan &lt;r&gt; &lt;y&gt; &lt;x&gt; &lt;z&gt;                    top-down map of one level
 * /galaxy plaza                                    build the spawn plaza
 * /galaxy races                                    build the races quarter
 * /galaxy motd &lt;text&gt;                              server name with &amp; colours, until restart
 * /galaxy casino [here|force|tables]               build the casino / add missing tables
 * /galaxy pawnshop [here]                          build a pawnshop
 * /galaxy arena [here|force|mark]                  build or mark the arena
 * /galaxy unions [here|force]                      build the unions quarter
 * /galaxy config reload                            reload config and automod
 * /galaxy feed [test]                              feed entry count / sample entries
 * /galaxy news reload                              reload and broadcast the news
 * /galaxy notify &lt;text&gt;                            notice to every player
 * /galaxy xraycheck [&lt;radius&gt;]                     ore check around you
 * /galaxy money &lt;amount&gt; [&lt;target&gt;]                give exchange currency
 * /galaxy meteor [heal [&lt;radius&gt;]]                 summon a meteor / heal old craters
 * /galaxy auction [remove &lt;id&gt;]                    report / remove a lot
 * /galaxy forbes recount | price &lt;item&gt;            recount the rating / price one item
 * /galaxy race &lt;id&gt; [&lt;target&gt;]                     set race
 * /galaxy stat &lt;target&gt; &lt;stat&gt; &lt;n&gt;               bump a lifetime counter
 * /galaxy group &lt;id&gt; [&lt;nick&gt;]                      set group, offline nicks too
 * /galaxy gold [cancel|forgive|take|&lt;n&gt;] ...        Gold administration
 * /galaxy case &lt;hours&gt; [&lt;target&gt;]                 set today's case timer
 * /galaxy buy &lt;item&gt; &lt;amount&gt;                      buy from the exchange
 * /galaxy guard [clear &lt;target&gt;]                   violations report / clear
 * /galaxy gate &lt;item&gt;                              who may craft it
 * /galaxy exchange [page|stock|price|basket|event] exchange administration
 * /galaxy usdt list|paid|cancel|week               USDT withdrawal requests
 * /galaxy ref list|approve|deny|info               referral codes
 * /galaxy radio reload                             reload radio stations
 * /galaxy lair                                     rebuild the ogre lair
 * /galaxy halloween ...                            Halloween season controls
 * /galaxy operation                                operation screen
 * /galaxy dracula [status|start|stop]              Dracula event
 * /galaxy modules [&lt;target&gt;]                       T800 module slots
 * </pre>
 */
public final class GalaxyCommands {

	/**
	 * Every member is static, so the private constructor keeps anyone from creating an instance.
	 */
	private GalaxyCommands() {
	}

	/**
	 * Only hooks the registration callback. Nothing reaches a dispatcher until that callback
	 * fires, and then the whole tree below is built against the dispatcher and registry access it
	 * passes in.
	 */
	public static void register() {
		// registryAccess is used only by the item argument of /galaxy gate. The environment
		// parameter is never read, so the same commands are registered in every environment the
		// callback reports.
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			// Open to every player: configures the caller's own gloves.
			dispatcher.register(class_2170.method_9247("gloveconf")
					.then(class_2170.method_9244("type", IntegerArgumentType.integer(0, 1))
							.then(class_2170.method_9244("count", IntegerArgumentType.integer(0, 5))
									.executes(ctx -> GloveMechanics.configure(ctx.getSource().method_9207(),
											IntegerArgumentType.getInteger(ctx, "type"),
											IntegerArgumentType.getInteger(ctx, "count")) ? 1 : 0))));
			// The player's own Gold balance, no permission needed.
			dispatcher.register(class_2170.method_9247("gold")
					.executes(GalaxyCommands::goldBalance));
			// Every child inherits this level-2 check. A child's own requires is tested in
			// addition to it, so panel needs level 2 and also an admin player. Brigadier runs the
			// executes on a node when the input ends there, which is how bare forms like /galaxy
			// market, /galaxy exchange or /galaxy halloween get their default behaviour.
			dispatcher.register(class_2170.method_9247("galaxy")
					.requires(src -> src.method_9259(2))
					.then(class_2170.method_9247("info")
							.executes(GalaxyCommands::info)
							.then(class_2170.method_9244("target", class_2186.method_9305())
									.requires(src -> src.method_9259(2))
									.executes(ctx -> info(ctx, class_2186.method_9315(ctx, "target")))))
					.then(class_2170.method_9247("vanish")
							.requires(src -> src.method_9259(2))
							.executes(ctx -> {
								// method_44023 gives null when the source is not a player, such as
								// the console. Vanish acts on a player, so that case is reported
								// as an error and the command returns 0 instead of toggling
								// anything.
								class_3222 self = ctx.getSource().method_44023();
								if (self == null) {
									ctx.getSource().method_9213(class_2561.method_43470("Невидимка - для игрока, не для консоли."));
									return 0;
								}
								Vanish.toggle(self);
								return 1;
							}))
					.then(class_2170.method_9247("inv")
							.requires(src -> src.method_9259(2))
							.then(class_2170.method_9244("nick", StringArgumentType.word())
									.executes(ctx -> InventoryPeek.run(ctx.getSource(),
											StringArgumentType.getString(ctx, "nick")))))
					.then(class_2170.method_9247("give")
							.requires(src -> src.method_9259(2))
							.then(class_2170.method_9247("build").then(giveArgs(SkillType.BUILD)))
							.then(class_2170.method_9247("destroy").then(giveArgs(SkillType.DESTROY))))
					.then(class_2170.method_9247("profession")
							.requires(src -> src.method_9259(2))
							.then(class_2170.method_9244("id", StringArgumentType.word())
									.executes(ctx -> setProfession(ctx, StringArgumentType.getString(ctx, "id"), selfOrNull(ctx)))
									.then(class_2170.method_9244("target", class_2186.method_9305())
											.executes(ctx -> setProfession(ctx, StringArgumentType.getString(ctx, "id"), class_2186.method_9315(ctx, "target"))))))
					.then(class_2170.method_9247("spawns")
							.requires(src -> src.method_9259(2))
							.executes(ctx -> SpawnProbe.run(ctx.getSource(),
									(int) Math.floor(ctx.getSource().method_9222().field_1352),
									(int) Math.floor(ctx.getSource().method_9222().field_1350)))
							.then(class_2170.method_9244("x", IntegerArgumentType.integer())
									.then(class_2170.method_9244("z", IntegerArgumentType.integer())
											.executes(ctx -> SpawnProbe.run(ctx.getSource(),
													IntegerArgumentType.getInteger(ctx, "x"),
													IntegerArgumentType.getInteger(ctx, "z"))))))
					.then(class_2170.method_9247("yana")
							.requires(src -> src.method_9259(2))
							.executes(ctx -> moveBot(ctx, GalaxyEntities.YANA)))
					.then(class_2170.method_9247("portal")
							.requires(src -> src.method_9259(2))
							.executes(ctx -> moveBot(ctx, GalaxyEntities.PORTAL)))
					.then(class_2170.method_9247("signs")
							.requires(src -> src.method_9259(2))
							.executes(ctx -> {
								// Both steps work in the world from method_30002, whatever world
								// the caller is in. SpawnPlaza.centre is computed fresh, so the
								// guideposts follow the current plaza centre.
								MinecraftServer server = ctx.getSource().method_9211();
								class_3218 world = server.method_30002();
								SpawnPlaza.guideposts(world, SpawnPlaza.centre(server));
								// Arena.built is null until an arena has been built or marked. In
								// that case only the plaza guideposts are rehung, and the command
								// still reports success.
								class_2338 arena = Arena.built(server);
								if (arena != null) {
									Arena.signs(world, arena);
								}
								ctx.getSource().method_9226(() -> class_2561.method_43471("galaxy.cmd.signs_done"), true);
								return 1;
							}))
					.then(class_2170.method_9247("undo")
							.requires(src -> src.method_9259(2))
							.executes(ctx -> {
								// undo returns null when the history has no step left to revert.
								// Otherwise the returned text is put into the undone message so
								// the caller sees which step was reverted.
								String what = BuildHistory.undo(ctx.getSource().method_9211());
								if (what == null) {
									ctx.getSource().method_9213(class_2561.method_43471("galaxy.cmd.undo_empty"));
									return 0;
								}
								ctx.getSource().method_9226(() -> class_2561.method_43469("galaxy.cmd.undone", what), true);
								return 1;
							}))
					.then(class_2170.method_9247("redo")
							.requires(src -> src.method_9259(2))
							.executes(ctx -> {
								// Mirrors undo: a null result means there is nothing to redo, and
								// it uses the redo_empty key rather than the undo key.
								String what = BuildHistory.redo(ctx.getSource().method_9211());
								if (what == null) {
									ctx.getSource().method_9213(class_2561.method_43471("galaxy.cmd.redo_empty"));
									return 0;
								}
								ctx.getSource().method_9226(() -> class_2561.method_43469("galaxy.cmd.redone", what), true);
								return 1;
							}))
					// Exchange town. Bare run builds at its saved centre; "here" builds under the
					// caller; "force" skips the loot check.
					.then(class_2170.method_9247("market")
							.requires(src -> src.method_9259(2))
							.executes(ctx -> market(ctx, false, false))
							.then(class_2170.method_9247("here").executes(ctx -> market(ctx, true, false)))
							.then(class_2170.method_9247("force").executes(ctx -> market(ctx, false, true))))
					// Opens the load panel; admins only.
					.then(class_2170.method_9247("panel")
							.requires(src -> src.method_44023() != null && Admins.is(src.method_44023()))
							.executes(ctx -> LoadPanel.open(ctx.getSource().method_9207(), true) ? 1 : 0))
					// PNG snapshot of the ground; radius defaults to 40.
					.then(class_2170.method_9247("snap")
							.requires(src -> src.method_9259(2))
							.then(class_2170.method_9244("radius", IntegerArgumentType.integer(8, 320))
									.then(class_2170.method_9244("x", IntegerArgumentType.integer(-30_000_000, 30_000_000))
											.then(class_2170.method_9244("z", IntegerArgumentType.integer(-30_000_000, 30_000_000))
													.executes(ctx -> snap(ctx, IntegerArgumentType.getInteger(ctx, "radius"),
															IntegerArgumentType.getInteger(ctx, "x"),
															IntegerArgumentType.getInteger(ctx, "z")))))
									.executes(ctx -> snap(ctx, IntegerArgumentType.getInteger(ctx, "radius"), null, null)))
							.executes(ctx -> snap(ctx, 40, null, null)))
					// Top-down map of one Y level around the given spot.
					.then(class_2170.method_9247("plan")
							.requires(src -> src.method_9259(2))
							.then(class_2170.method_9244("radius", IntegerArgumentType.integer(8, 320))
									.then(class_2170.method_9244("y", IntegerArgumentType.integer(-64, 320))
											.then(class_2170.method_9244("x", IntegerArgumentType.integer(-30_000_000, 30_000_000))
													.then(class_2170.method_9244("z", IntegerArgumentType.integer(-30_000_000, 30_000_000))
															.executes(ctx -> plan(ctx,
																	IntegerArgumentType.getInteger(ctx, "radius"),
																	IntegerArgumentType.getInteger(ctx, "y"),
																	IntegerArgumentType.getInteger(ctx, "x"),
																	IntegerArgumentType.getInteger(ctx, "z"))))))))
					// Spawn plaza at its default centre.
					.then(class_2170.method_9247("plaza")
							.requires(src -> src.method_9259(2))
							.executes(ctx -> {
								// The centre is computed once and reused for the capture, the
								// build and the message, so all three refer to the same block even
								// if the centre logic changes between calls.
								class_2338 where = SpawnPlaza.centre(ctx.getSource().method_9211());
								// The box is captured into BuildHistory before SpawnPlaza.build
								// changes anything. Swapping the two calls would capture the
								// freshly built plaza, leaving undo nothing to restore. No loot
								// check is made for the plaza.
								BuildHistory.capture(ctx.getSource().method_9211().method_30002(),
										where, 30, 8, 26, "площадь");
								// The int that build returns is shown as the radius in the
								// plaza_built message, next to the centre coordinates.
								int radius = SpawnPlaza.build(ctx.getSource().method_9211(), where);
								ctx.getSource().method_9226(() -> class_2561.method_43469("galaxy.cmd.plaza_built", radius,
										where.method_10263(), where.method_10264(), where.method_10260()), true);
								return 1;
							}))
					// Rebuild the races quarter.
					.then(class_2170.method_9247("races")
							.requires(src -> src.method_9259(2))
							.executes(ctx -> {
								// The capture is centred on RaceQuarter.centre, while build
								// receives only the server. The captured box therefore matches the
								// built one only as long as build uses that same centre.
								BuildHistory.capture(ctx.getSource().method_9211().method_30002(),
										RaceQuarter.centre(ctx.getSource().method_9211()),
										42, 8, 26, "квартал рас");
								// The count build returns is printed as the number of residents
								// placed in the quarter.
								int count = RaceQuarter.build(ctx.getSource().method_9211());
								ctx.getSource().method_9226(() -> class_2561.method_43470("Квартал рас построен, жителей: " + count), true);
								return 1;
							}))
					.then(class_2170.method_9247("motd")
							.requires(src -> src.method_9259(2))
							.then(class_2170.method_9244("text", StringArgumentType.greedyString())
									.executes(ctx -> {
										// Every '&' becomes '§', so "&6Galaxy &fRU" turns into
										// "§6Galaxy §fRU". The greedy argument keeps the spaces
										// and takes the rest of the line.
										String text = StringArgumentType.getString(ctx, "text").replace('&', '§');
										// method_3834 receives the converted text. Nothing here
										// writes it to GalaxyConfig, which is why the confirmation
										// says it lasts only until a restart.
										ctx.getSource().method_9211().method_3834(text);
										ctx.getSource().method_9226(() -> class_2561.method_43470("Название сервера: " + text
												+ " (до перезапуска)"), true);
										return 1;
									})))
					// Casino: bare run at its own centre, "here" under the caller, "force" ignores
					// clashes and loot.
					.then(class_2170.method_9247("casino")
							.requires(src -> src.method_9259(2))
							.executes(ctx -> casino(ctx, false, false))
							.then(class_2170.method_9247("here").executes(ctx -> casino(ctx, true, false)))
							.then(class_2170.method_9247("force").executes(ctx -> casino(ctx, false, true)))
							.then(class_2170.method_9247("tables").executes(ctx -> {
								// place whatever tables an existing casino is missing
								int placed = CasinoBuild.placeTables(ctx.getSource().method_9211());
								// A negative count is the no-casino case and gets the
								// casino_tables_none error. Zero is still treated as success,
								// reported as zero tables placed.
								if (placed < 0) {
									ctx.getSource().method_9213(class_2561.method_43471("galaxy.cmd.casino_tables_none"));
									return 0;
								}
								ctx.getSource().method_9226(() ->
										class_2561.method_43469("galaxy.cmd.casino_tables", placed), true);
								return 1;
							})))
					// Pawnshop at its spot, or "here" under the caller.
					.then(class_2170.method_9247("pawnshop")
							.requires(src -> src.method_9259(2))
							.executes(ctx -> pawnshop(ctx, false))
							.then(class_2170.method_9247("here").executes(ctx -> pawnshop(ctx, true))))
					// "mark" registers the arena at its default centre without building anything.
					.then(class_2170.method_9247("arena")
							.requires(src -> src.method_9259(2))
							.executes(ctx -> buildArena(ctx, false, false))
							.then(class_2170.method_9247("here").executes(ctx -> buildArena(ctx, true, false)))
							.then(class_2170.method_9247("force").executes(ctx -> buildArena(ctx, false, true)))
							.then(class_2170.method_9247("mark").executes(ctx -> {
								// mark uses Arena.centre, the default spot, and not the caller's
								// position. It stores that spot in Arena.MARKER without placing a
								// block, then calls BuildHistory.refreshMaps.
								MinecraftServer server = ctx.getSource().method_9211();
								class_2338 home = Arena.centre(server);
								Arena.MARKER.set(server, home);
								BuildHistory.refreshMaps(server);
								ctx.getSource().method_9226(() -> class_2561.method_43470("Арена помечена на своём месте: "
										+ home.method_10263() + " " + home.method_10264() + " " + home.method_10260()), true);
								return 1;
							})))
					.then(class_2170.method_9247("unions")
							.requires(src -> src.method_9259(2))
							.executes(ctx -> unions(ctx, false, false))
							.then(class_2170.method_9247("here").executes(ctx -> unions(ctx, true, false)))
							.then(class_2170.method_9247("force").executes(ctx -> unions(ctx, false, true))))
					.then(class_2170.method_9247("config")
							.requires(src -> src.method_9259(2))
							.then(class_2170.method_9247("reload").executes(ctx -> {
								// reload must run before get, so config holds the reloaded values.
								// The two flags shown as on or off are read from that fresh
								// object.
								GalaxyConfig.reload();
								GalaxyConfig config = GalaxyConfig.get();
								// AutoMod.reload returns a text that is passed straight into the
								// config_reloaded message as its third argument.
								String automod = AutoMod.reload();
								ctx.getSource().method_9226(() -> class_2561.method_43469("galaxy.cmd.config_reloaded",
										config.clipGuardEnabled ? "вкл" : "выкл",
										config.chatSpamGuard ? "вкл" : "выкл", automod),
										true);
								return 1;
							})))
					// Live feed entry count.
					.then(class_2170.method_9247("feed")
							.requires(src -> src.method_9259(2))
							.executes(ctx -> {
								// The feed's entry count is both shown to the caller and returned
								// as the command result, so a /execute store could read it.
								int size = ServerFeed.get(ctx.getSource().method_9211()).size();
								ctx.getSource().method_9226(() -> class_2561.method_43470("В ленте событий записей: " + size), false);
								return size;
							})
							// one sample entry of every feed kind
							.then(class_2170.method_9247("test").executes(ctx -> {
								// The caller's name from method_9214 fills the player slots of
								// every sample entry. The other values are fixed sample data.
								String who = ctx.getSource().method_9214();
								MinecraftServer server = ctx.getSource().method_9211();
								// Each add takes a FeedKind, a translation key and that key's
								// arguments. Seven kinds get one sample, and WORLD gets two, the
								// last with no arguments at all.
								ServerFeed.add(server, FeedKind.CASINO,
										"galaxy.feed.casino", who, "120", "@galaxy.casino.title.slots", "12.00 G");
								ServerFeed.add(server, FeedKind.PROFESSION,
										"galaxy.feed.profession", who, "@galaxy.profession.builder");
								ServerFeed.add(server, FeedKind.RACE,
										"galaxy.feed.race", who, "@galaxy.race.orc", who);
								ServerFeed.add(server, FeedKind.CLAN,
										"galaxy.feed.clan_new", who, "Галактика", "GLX");
								ServerFeed.add(server, FeedKind.PVP,
										"galaxy.feed.head_bounty", who, "NightOwl", "5000");
								ServerFeed.add(server, FeedKind.RICHES,
										"galaxy.feed.case_usdt", who, "7");
								ServerFeed.add(server, FeedKind.WORLD,
										"galaxy.feed.city_evicted", "Столица юга", who);
								ServerFeed.add(server, FeedKind.WORLD,
										"galaxy.feed.update");
								// The count in this message and the returned 8 are literals. If a
								// sample is added or removed above, both must be changed by hand
								// to stay true.
								ctx.getSource().method_9226(() -> class_2561.method_43470("В ленту добавлено 8 образцов"), false);
								return 8;
							})))
					// Re-read the news and broadcast it to everyone online.
					.then(class_2170.method_9247("news")
							.requires(src -> src.method_9259(2))
							.then(class_2170.method_9247("reload").executes(ctx -> {
								// load runs first so that broadcast sends the freshly read news
								// and NewsBoard.size reports the new count in the confirmation.
								NewsBoard.load();
								NewsBoard.broadcast(ctx.getSource().method_9211());
								ctx.getSource().method_9226(() -> class_2561.method_43469("galaxy.cmd.news_reloaded",
										NewsBoard.size()), true);
								return 1;
							})))
					// Notice to every player.
					.then(class_2170.method_9247("notify")
							.requires(src -> src.method_9259(2))
							.then(class_2170.method_9244("text", StringArgumentType.greedyString())
									.executes(ctx -> {
										// Notify.send returns how many players the notice reached.
										// That number is echoed to the caller and returned as the
										// command result.
										int seen = Notify.send(ctx.getSource().method_9211(),
												StringArgumentType.getString(ctx, "text"));
										ctx.getSource().method_9226(() -> class_2561.method_43469("galaxy.cmd.notify_sent", seen), true);
										return seen;
									})))
					// Ore check around the caller; radius defaults to 4.
					.then(class_2170.method_9247("xraycheck")
							.requires(src -> src.method_9259(2))
							.executes(ctx -> xrayCheck(ctx, 4))
							.then(class_2170.method_9244("radius", IntegerArgumentType.integer(0, 16))
									.executes(ctx -> xrayCheck(ctx, IntegerArgumentType.getInteger(ctx, "radius")))))
					// Exchange currency to the caller or an online target.
					.then(class_2170.method_9247("money")
							.requires(src -> src.method_9259(2))
							.then(class_2170.method_9244("amount", DoubleArgumentType.doubleArg())
									.executes(ctx -> giveMoney(ctx, DoubleArgumentType.getDouble(ctx, "amount"), null))
									.then(class_2170.method_9244("target", class_2186.method_9305())
											.executes(ctx -> giveMoney(ctx, DoubleArgumentType.getDouble(ctx, "amount"),
													class_2186.method_9315(ctx, "target"))))))
					// Summon a meteor at the caller; "heal" closes old craters.
					.then(class_2170.method_9247("meteor")
							.requires(src -> src.method_9259(2))
							.executes(ctx -> EnigmaMeteors.summon(ctx.getSource().method_9207()) ? 1 : 0)
							.then(class_2170.method_9247("heal")
									.executes(ctx -> healCraters(ctx.getSource(), 200))
									.then(class_2170.method_9244("radius", IntegerArgumentType.integer(8, 400))
											.executes(ctx -> healCraters(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "radius"))))))
					// Auction report and lot removal.
					.then(class_2170.method_9247("auction")
							.requires(src -> src.method_9259(2))
							.executes(ctx -> Auction.report(ctx.getSource()))
							.then(class_2170.method_9247("remove")
									.then(class_2170.method_9244("id", IntegerArgumentType.integer(1))
											.executes(ctx -> Auction.remove(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "id"))))))
					// Forbes rating: start a recount, or show how one item is priced.
					.then(class_2170.method_9247("forbes")
							.requires(src -> src.method_9259(2))
							.then(class_2170.method_9247("recount")
									.executes(ctx -> {
										// startRecount returning false selects the busy message
										// instead of the recounted one. The command returns 1 in
										// both cases, so a busy board does not count as a failed
										// command.
										boolean started = ForbesBoard.get(ctx.getSource().method_9211())
												.startRecount(ctx.getSource().method_9211());
										ctx.getSource().method_9226(() -> class_2561.method_43471(started
												? "galaxy.cmd.forbes_recounted" : "galaxy.cmd.forbes_recount_busy"), true);
										return 1;
									}))
							.then(class_2170.method_9247("price")
									.then(class_2170.method_9244("item", StringArgumentType.greedyString())
											.executes(ctx -> forbesPrice(ctx.getSource(), StringArgumentType.getString(ctx, "item")))))
							)
					// Force a player's race.
					.then(class_2170.method_9247("race")
							.requires(src -> src.method_9259(2))
							.then(class_2170.method_9244("id", StringArgumentType.word())
									.executes(ctx -> setRace(ctx, StringArgumentType.getString(ctx, "id"), selfOrNull(ctx)))
									.then(class_2170.method_9244("target", class_2186.method_9305())
											.executes(ctx -> setRace(ctx, StringArgumentType.getString(ctx, "id"), class_2186.method_9315(ctx, "target"))))))
					// Bump a lifetime counter by hand.
					.then(class_2170.method_9247("stat")
							.requires(src -> src.method_9259(2))
							.then(class_2170.method_9244("target", class_2186.method_9305())
									.then(class_2170.method_9244("stat", StringArgumentType.word())
											.then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
													.executes(ctx -> bumpStat(ctx, class_2186.method_9315(ctx, "target"),
															StringArgumentType.getString(ctx, "stat"),
															IntegerArgumentType.getInteger(ctx, "amount")))))))
					// Set a player's group; a nick that is not online is remembered for later.
					.then(class_2170.method_9247("group")
							.requires(src -> src.method_9259(2))
							.then(class_2170.method_9244("id", StringArgumentType.word())
									.executes(ctx -> setGroup(ctx, StringArgumentType.getString(ctx, "id"), selfOrNull(ctx)))
									.then(class_2170.method_9244("target", StringArgumentType.word())
											.executes(ctx -> setGroupByName(ctx, StringArgumentType.getString(ctx, "id"),
													StringArgumentType.getString(ctx, "target"))))))
					// Gold: balance, cancel pending credit, forgive debt, take, give.
					.then(class_2170.method_9247("gold")
							.executes(GalaxyCommands::goldBalance)
							.then(class_2170.method_9247("cancel")
									.requires(src -> src.method_9259(2))
									.then(class_2170.method_9244("target", StringArgumentType.word())
											.executes(GalaxyCommands::cancelGold)))
							.then(class_2170.method_9247("forgive")
									.requires(src -> src.method_9259(2))
									.then(class_2170.method_9244("target", StringArgumentType.word())
											.executes(ctx -> {
												// The target is a plain word, not a player selector,
												// so a debt can be forgiven for a nick that is not
												// online.
												String target = StringArgumentType.getString(ctx, "target");
												// forgive returns the debt it cleared. A value of 0
												// selects the no-debt message and is also the
												// command result.
												int was = GoldPenalty.get(ctx.getSource().method_9211()).forgive(target);
												// The log line keeps the amount, the nick and the
												// name of whoever ran the command, whether or not
												// there was a debt.
												GalaxyMod.LOGGER.info("[магазин] долг {} Gold с {} прощён ({})",
														was, target, ctx.getSource().method_9214());
												ctx.getSource().method_9226(() -> class_2561.method_43469(was > 0
														? "galaxy.cmd.gold_forgiven" : "galaxy.cmd.gold_no_debt", target, was), true);
												return was;
											})))
							.then(class_2170.method_9247("take")
									.requires(src -> src.method_9259(2))
									.then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
											.then(class_2170.method_9244("target", StringArgumentType.word())
													.executes(ctx -> takeGold(ctx,
															IntegerArgumentType.getInteger(ctx, "amount"),
															StringArgumentType.getString(ctx, "target"))))))
							.then(class_2170.method_9244("amount", IntegerArgumentType.integer(0))
									.requires(src -> src.method_9259(2))
									.executes(ctx -> giveGold(ctx, IntegerArgumentType.getInteger(ctx, "amount"), null))
									.then(class_2170.method_9244("target", StringArgumentType.word())
											.executes(ctx -> giveGold(ctx,
													IntegerArgumentType.getInteger(ctx, "amount"),
													StringArgumentType.getString(ctx, "target"))))))
					// Set today's case timer in hours.
					.then(class_2170.method_9247("case")
							.requires(src -> src.method_9259(2))
							.then(class_2170.method_9244("hours", IntegerArgumentType.integer(0, 24))
									.executes(ctx -> caseHours(ctx, IntegerArgumentType.getInteger(ctx, "hours"), ctx.getSource().method_9207()))
									.then(class_2170.method_9244("target", class_2186.method_9305())
											.executes(ctx -> caseHours(ctx, IntegerArgumentType.getInteger(ctx, "hours"),
													class_2186.method_9315(ctx, "target"))))))
					// Buy from the exchange as the caller.
					.then(class_2170.method_9247("buy")
							.then(class_2170.method_9244("item", StringArgumentType.word())
									.then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
											.executes(GalaxyCommands::buy))))
					// Cheat-guard violations report.
					.then(class_2170.method_9247("guard")
							.requires(src -> src.method_9259(2))
							.executes(GalaxyCommands::guardReport)
							.then(class_2170.method_9247("clear")
									.then(class_2170.method_9244("target", class_2186.method_9305())
											.executes(GalaxyCommands::guardClear))))
					// Which profession may craft an item.
					.then(class_2170.method_9247("gate")
							.requires(src -> src.method_9259(2))
							.then(class_2170.method_9244("item", class_2287.method_9776(registryAccess))
									.executes(GalaxyCommands::gateOf)))
					// Exchange administration: report, stock, prices, baskets, supply event.
					.then(class_2170.method_9247("exchange")
							.requires(src -> src.method_9259(2))
							.executes(ctx -> exchangeReport(ctx, 1))
							.then(class_2170.method_9244("page", IntegerArgumentType.integer(1))
									.executes(ctx -> exchangeReport(ctx, IntegerArgumentType.getInteger(ctx, "page"))))
							.then(class_2170.method_9247("stock")
									.then(class_2170.method_9244("item", StringArgumentType.word())
											.then(class_2170.method_9244("amount", IntegerArgumentType.integer(0))
													.executes(GalaxyCommands::exchangeSetStock))))
							.then(class_2170.method_9247("price")
									.then(class_2170.method_9244("item", StringArgumentType.word())
											.then(class_2170.method_9244("multiplier", DoubleArgumentType.doubleArg(0.0001, 10_000))
													.executes(GalaxyCommands::exchangeSetPrice))))
							.then(class_2170.method_9247("basket")
									.then(class_2170.method_9244("name", StringArgumentType.word())
											.then(class_2170.method_9244("multiplier", DoubleArgumentType.doubleArg(0.0001, 10_000))
													.executes(GalaxyCommands::exchangeSetBasket))))
							// bare run lets the market pick the item
							.then(class_2170.method_9247("event")
									.executes(ctx -> exchangeEvent(ctx, null))
									.then(class_2170.method_9244("item", StringArgumentType.word())
											.executes(ctx -> exchangeEvent(ctx, StringArgumentType.getString(ctx, "item"))))))
					// USDT withdrawal requests.
					.then(class_2170.method_9247("usdt")
							.requires(src -> src.method_9259(2))
							// pending requests with their ticket codes
							.then(class_2170.method_9247("list").executes(GalaxyCommands::usdtList))
							// close a request after it has been paid
							.then(class_2170.method_9247("paid")
									.then(class_2170.method_9244("target", StringArgumentType.word())
											.executes(GalaxyCommands::usdtPaid)))
							// cancel a request; the tickets go back to the player
							.then(class_2170.method_9247("cancel")
									.then(class_2170.method_9244("target", StringArgumentType.word())
											.executes(GalaxyCommands::usdtCancel)))
							// award a weekly prize by hand
							.then(class_2170.method_9247("week")
									.then(class_2170.method_9244("target", StringArgumentType.word())
											.then(class_2170.method_9244("amount", IntegerArgumentType.integer(1, 100))
													.executes(GalaxyCommands::usdtWeek)))))
					// Referral codes: list, approve, deny, info.
					.then(class_2170.method_9247("ref")
							.requires(src -> src.method_9259(2))
							.then(class_2170.method_9247("list")
									.executes(ctx -> say(ctx, Referrals.adminList(ctx.getSource().method_9211()))))
							.then(class_2170.method_9247("approve")
									.then(class_2170.method_9244("target", StringArgumentType.word())
											.executes(ctx -> say(ctx, List.of(Referrals.approve(ctx.getSource().method_9211(),
													StringArgumentType.getString(ctx, "target")))))))
							.then(class_2170.method_9247("deny")
									.then(class_2170.method_9244("target", StringArgumentType.word())
											.executes(ctx -> say(ctx, List.of(Referrals.deny(ctx.getSource().method_9211(),
													StringArgumentType.getString(ctx, "target")))))))
							.then(class_2170.method_9247("info")
									.then(class_2170.method_9244("target", StringArgumentType.word())
											.executes(ctx -> say(ctx, Referrals.info(ctx.getSource().method_9211(),
													StringArgumentType.getString(ctx, "target"))))))
							)
					// Reload the radio stations and resend them to everyone online.
					.then(class_2170.method_9247("radio")
							.requires(src -> src.method_9259(2))
							.then(class_2170.method_9247("reload")
									.executes(GalaxyCommands::radioReload)))
					// Rebuild the ogre lair.
					.then(class_2170.method_9247("lair")
							.requires(src -> src.method_9259(2))
							.executes(GalaxyCommands::rebuildLair))
					// Halloween:
					//   status   - season state and settings
					//   on/off   - force the season (written to the config)
					//   auto     - back to the configured dates
					//   helsing  - move Helsing to the caller
					//   decor / undecor / spawn
					.then(class_2170.method_9247("halloween")
							.requires(src -> src.method_9259(2))
							.executes(GalaxyCommands::halloweenStatus)
							.then(class_2170.method_9247("status").executes(GalaxyCommands::halloweenStatus))
							.then(class_2170.method_9247("on").executes(ctx -> halloweenForce(ctx, "on")))
							.then(class_2170.method_9247("off").executes(ctx -> halloweenForce(ctx, "off")))
							.then(class_2170.method_9247("auto").executes(ctx -> halloweenForce(ctx, "")))
							.then(class_2170.method_9247("helsing")
									.executes(ctx -> moveBot(ctx, GalaxyEntities.HELSING)))
							// decorations; percent defaults to 3
							.then(class_2170.method_9247("decor")
									.executes(ctx -> HalloweenDecor.decorate(ctx.getSource(), 3))
									.then(class_2170.method_9244("percent", IntegerArgumentType.integer(1, 10))
											.executes(ctx -> HalloweenDecor.decorate(ctx.getSource(),
													IntegerArgumentType.getInteger(ctx, "percent")))))
							.then(class_2170.method_9247("undecor")
									.executes(ctx -> HalloweenDecor.undo(ctx.getSource())))
							// one festive mob around the caller, or around the given position
							.then(class_2170.method_9247("spawn")
									.executes(ctx -> halloweenSpawn(ctx, ctx.getSource().method_9222()))
									.then(class_2170.method_9244("pos", class_2277.method_9737())
											.executes(ctx -> halloweenSpawn(ctx,
													class_2277.method_9736(ctx, "pos")))))
							)
					// Operation screen for the caller.
					.then(class_2170.method_9247("operation")
							.requires(src -> src.method_9259(2))
							.executes(ctx -> {
								// Unlike vanish, this branch does not check the caller for null
								// before using it. The screen is opened for the caller and shows
								// the caller's own data.
								class_3222 self = ctx.getSource().method_9207();
								// The anonymous factory captures self. The viewer and player
								// parameters it receives are not used, so the title, the opening
								// data and the handler all describe the caller.
								self.method_17355(new ExtendedScreenHandlerFactory<Integer>() {
									@Override
									public Integer getScreenOpeningData(class_3222 viewer) {
										// Fabric sends this integer to the client along with the
										// open-screen request. It is taken from self, not from the
										// viewer.
										return self.method_5628();
									}

									@Override
									public class_2561 method_5476() {
										// The title key receives the caller's name as its only
										// argument.
										return class_2561.method_43469("galaxy.operation.title", self.method_5477());
									}

									@Override
									public class_1703 createMenu(int syncId, class_1661 inventory, class_1657 player) {
										// The handler gets the sync id and inventory supplied by
										// the opening call, plus self as the player the screen
										// works on.
										return new OperationScreenHandler(syncId, inventory, self);
									}
								});
								return 1;
							}))
					// Dracula event: status, start, stop.
					.then(class_2170.method_9247("dracula")
							.requires(src -> src.method_9259(2))
							.executes(GalaxyCommands::draculaStatus)
							.then(class_2170.method_9247("status").executes(GalaxyCommands::draculaStatus))
							.then(class_2170.method_9247("start")
									.executes(ctx -> {
										// start and stop each return the text to show, so all
										// outcome wording lives in DraculaEvent. The command
										// returns 1 whatever that text reports.
										class_2561 result = DraculaEvent.start(ctx.getSource().method_9211());
										ctx.getSource().method_9226(() -> result, true);
										return 1;
									}))
							.then(class_2170.method_9247("stop")
									.executes(ctx -> {
										class_2561 result = DraculaEvent.stop(ctx.getSource().method_9211());
										ctx.getSource().method_9226(() -> result, true);
										return 1;
									})))
					// T800 module slots of the caller or a target.
					.then(class_2170.method_9247("modules")
							.executes(GalaxyCommands::modules)
							.then(class_2170.method_9244("target", class_2186.method_9305())
									.requires(src -> src.method_9259(2))
									.executes(ctx -> modules(ctx, class_2186.method_9315(ctx, "target"))))));
		});

	}

	// The saved spot unless "here" was asked; otherwise the block under the player, the
	// source position, or the default spot.
	private static class_2338 spotFor(class_2168 source, boolean here, class_2338 saved, class_2338 mine) {
		// Order of precedence: a saved spot wins unless here is set, then the block under the
		// caller, then the source position, and the default mine only when that position is null.
		// Arena and unions pass built() as saved, so before they exist even a bare run builds
		// under the caller. Casino and market pass null only with here, so their bare run uses
		// their own centre when that is non-null.
		if (!here && saved != null) {
			return saved;
		}
		if (source.method_44023() != null) {
			// method_10074 moves one block down from the player's block position. This branch is
			// taken for any player, so a player never reaches the source-position or default
			// branches.
			return source.method_44023().method_24515().method_10074();
		}
		class_243 at = source.method_9222();
		// method_49638 turns the source coordinates into a block position. Unlike the player
		// branch, this one does not step down a block.
		return at == null ? mine : class_2338.method_49638(at);
	}

	// Refuses to build over containers with loot unless forced.
	private static boolean lootInTheWay(class_2168 source, boolean force,
			class_2338 where, int radius, int down, int up) {
		// force skips the scan entirely, so BuildGuard.loot is not even called and a forced build
		// never reports containers.
		if (force) {
			return false;
		}
		// The scan always runs in the method_30002 world. Every caller hands the same radius, down
		// and up to BuildHistory.capture right after, so the checked box and the recorded box
		// match.
		int boxes = BuildGuard.loot(source.method_9211().method_30002(), where, radius, down, up);
		if (boxes == 0) {
			return false;
		}
		// The number of containers found goes into the build_loot message. Returning true tells
		// the caller to stop and return 0 before anything is captured or built.
		source.method_9213(class_2561.method_43469("galaxy.cmd.build_loot", boxes));
		return true;
	}

	// Centred on the caller when on Enigma, otherwise on the station.
	private static int healCraters(class_2168 source, int radius) {
		// Enigma.world gives null when that world is not available. Then nothing is healed and the
		// not_here message explains why.
		class_3218 planet = Enigma.world(source.method_9211());
		if (planet == null) {
			source.method_9213(class_2561.method_43471("galaxy.enigma.meteor.not_here"));
			return 0;
		}
		// On Enigma the caller's block is the centre. From any other world the fixed
		// Enigma.STATION is used, so the command still works there but only around the station.
		class_2338 centre = Enigma.isEnigma(source.method_9225())
				? class_2338.method_49638(source.method_9222())
				: Enigma.STATION;
		// The count of healed craters is shown together with the radius and returned as the
		// command result. The radius is 200 for the bare form, or 8 to 400 from the argument.
		int healed = EnigmaCraters.healOld(planet, centre, radius);
		source.method_9226(() -> class_2561.method_43469("galaxy.enigma.meteor.healed", healed, radius), true);
		return healed;
	}

	/**
	 * Arena.built supplies the saved spot and Arena.centre the last-resort default for spotFor.
	 */
	private static int buildArena(CommandContext<class_2168> ctx, boolean here, boolean force) {
		class_2168 source = ctx.getSource();
		class_2338 where = spotFor(source, here,
				Arena.built(source.method_9211()), Arena.centre(source.method_9211()));
		// The box 48, 8, 34 appears in both calls. The loot check and the capture must keep the
		// same numbers, or undo would restore a different area than the one that was checked.
		if (lootInTheWay(source, force, where, 48, 8, 34)) {
			return 0;
		}
		// This capture also passes Arena.MARKER, which the plaza, races and pawnshop captures do
		// not.
		BuildHistory.capture(source.method_9211().method_30002(), where,
				48, 8, 34, "арена", Arena.MARKER);
		// The radius that build returns is shown in the message together with the chosen spot.
		int radius = Arena.build(source.method_9211(), where);
		source.method_9226(() -> class_2561.method_43469("galaxy.cmd.arena_built",
				radius, where.method_10263(), where.method_10264(), where.method_10260()), true);
		return 1;
	}

	/**
	 * Same flow as buildArena, using UnionQuarter's saved and default spots and a 40, 8, 28 box.
	 * The build's result is reported as the number of bots placed.
	 */
	private static int unions(CommandContext<class_2168> ctx, boolean here, boolean force) {
		class_2168 source = ctx.getSource();
		class_2338 where = spotFor(source, here,
				UnionQuarter.built(source.method_9211()), UnionQuarter.centre(source.method_9211()));
		if (lootInTheWay(source, force, where, 40, 8, 28)) {
			return 0;
		}
		BuildHistory.capture(source.method_9211().method_30002(), where,
				40, 8, 28, "квартал профсоюзов", UnionQuarter.MARKER);
		int bots = UnionQuarter.build(source.method_9211(), where);
		source.method_9226(() -> class_2561.method_43469("galaxy.cmd.unions_built",
				bots, where.method_10263(), where.method_10264(), where.method_10260()), true);
		return 1;
	}

	/**
	 * here bypasses spotFor: it takes the source position turned into a block, one block down,
	 * with no player branch and no saved spot. Otherwise PawnBuild.spot decides where to build.
	 */
	private static int pawnshop(CommandContext<class_2168> ctx, boolean here) {
		class_2168 source = ctx.getSource();
		class_2338 where = here
				? class_2338.method_49638(source.method_9222()).method_10074()
				: PawnBuild.spot(source.method_9211());
		// The pawnshop gets no loot check and no force variant; the 5, 2, 5 box is captured and
		// then built over.
		BuildHistory.capture(source.method_9211().method_30002(),
				where, 5, 2, 5, "ломбард");
		PawnBuild.build(source.method_9211(), where);
		source.method_9226(() -> class_2561.method_43469("galaxy.cmd.pawnshop_built",
				where.method_10263(), where.method_10264(), where.method_10260()), true);
		return 1;
	}

	/**
	 * own serves both as the saved spot for a bare run and as the fallback default passed to
	 * spotFor.
	 */
	private static int casino(CommandContext<class_2168> ctx, boolean here, boolean force) {
		class_2168 source = ctx.getSource();
		class_2338 own = CasinoBuild.centre(source.method_9211());
		class_2338 where = spotFor(source, here, here ? null : own, own);
		// clash returns a translation key describing the conflict, or null when there is none.
		// force overrides the clash and also skips the loot scan that follows.
		String clash = CasinoBuild.clash(source.method_9211(), where);
		if (clash != null && !force) {
			source.method_9213(class_2561.method_43471(clash));
			return 0;
		}
		if (lootInTheWay(source, force, where, 32, 8, 28)) {
			return 0;
		}
		BuildHistory.capture(source.method_9211().method_30002(), where, 32, 8, 28, "казино",
				CasinoBuild.MARKER);
		CasinoBuild.build(source.method_9211(), where);
		source.method_9226(() -> class_2561.method_43469("galaxy.cmd.casino_built",
				where.method_10263(), where.method_10264(), where.method_10260()), true);
		return 1;
	}

	// Refuses while other market stalls stand nearby.
	private static int market(CommandContext<class_2168> ctx, boolean here, boolean force) {
		// force is not consulted for busyNearby. Stalls nearby therefore block the market even
		// with force, which only skips the loot scan.
		class_2168 source = ctx.getSource();
		class_2338 own = MarketBuilder.centre(source.method_9211());
		class_2338 where = spotFor(source, here, here ? null : own, own);
		// Any positive count of stalls near the chosen spot refuses the build, and that count goes
		// into the market_busy message.
		int busy = MarketBuilder.busyNearby(source.method_9211(), where);
		if (busy > 0) {
			source.method_9213(class_2561.method_43469("galaxy.cmd.market_busy", busy));
			return 0;
		}
		if (lootInTheWay(source, force, where, 40, 8, 28)) {
			return 0;
		}
		BuildHistory.capture(source.method_9211().method_30002(), where, 40, 8, 28,
				"рынок");
		// The number of stalls that build returns is shown in the message, next to the spot.
		int stalls = MarketBuilder.build(source.method_9211(), where);
		source.method_9226(() -> class_2561.method_43469("galaxy.cmd.market_built",
				stalls, where.method_10263(), where.method_10264(), where.method_10260()), true);
		return 1;
	}

	/**
	 * reload returns the number of stations read. Each player in the method_14571 list is then
	 * sent the new list, and the count is both reported and returned.
	 */
	private static int radioReload(CommandContext<class_2168> ctx) {
		int count = RadioStations.reload();
		for (class_3222 player : ctx.getSource().method_9211().method_3760().method_14571()) {
			GalaxyNetworking.sendRadioStations(player);
		}
		ctx.getSource().method_9226(() -> class_2561.method_43469("galaxy.cmd.radio.reloaded", count), true);
		return count;
	}

	private static int gateOf(CommandContext<class_2168> ctx) {
		// The item argument resolves through the registry access captured when the tree was built.
		class_1792 item = class_2287.method_9777(ctx, "item").method_9785();
		// A null required profession means no profession gates the item. general is true only when
		// that holds and GeneralCrafts also lists the item.
		Profession required = ProfessionCraftGate.requiredProfession(item);
		String id = class_7923.field_41178.method_10221(item).toString();
		boolean general = required == null && GeneralCrafts.isGeneral(item);
		// The build level is appended only when it is positive, and only in the profession branch,
		// so a general or open craft never shows it.
		int level = ProfessionCraftGate.requiredBuildLevel(item);
		// The message checks general first, then open to everyone, then the named profession. For
		// example, a gated item at level 5 ends in ", с 5 уровня стройки".
		ctx.getSource().method_9226(() -> class_2561.method_43470(general
				? id + ": общий проф. крафт - профверстак, любая профессия, кроме чернорабочего"
				: required == null
						? id + ": крафт открыт всем"
						: id + ": крафт профессии " + required.name()
								+ (level > 0 ? ", с " + level + " уровня стройки" : "")), false);
		return 1;
	}

	/**
	 * The items from ExchangePrices are copied into a list so they can be sliced by index for
	 * paging.
	 */
	private static int exchangeReport(CommandContext<class_2168> ctx, int page) {
		ExchangeMarket market = ExchangeMarket.get(ctx.getSource().method_9211());
		List<class_1792> all = new ArrayList<>(ExchangePrices.items());
		final int perPage = 30;
		// Ceiling division with a floor of one page. For example, 61 items give (61 + 29) / 30 = 3
		// pages, and 0 items still give 1.
		int pages = Math.max(1, (all.size() + perPage - 1) / perPage);
		// The requested page is clamped into 1..pages, so asking for page 5 of 3 shows page 3. The
		// footer reports the page actually shown.
		int at = Math.min(Math.max(1, page), pages);
		// For page 3 of 61 items, from is 60 and to is 61. With no items both are 0 and the
		// subList is empty, so only the header and summary lines print.
		int from = (at - 1) * perPage;
		int to = Math.min(all.size(), from + perPage);

		List<String> lines = new ArrayList<>();
		// The header column widths match the row format below. Changing one column means changing
		// both formats, or the table will no longer line up.
		lines.add(String.format(Locale.ROOT, "%-22s %15s %-8s %8s %8s %6s %6s %6s",
				"лот", "склад/насыщ", " множ", "продажа", "покупка", "прод", "куп", "24ч"));
		for (class_1792 item : all.subList(from, to)) {
			// change24 is a fraction turned into a signed percent, so 0.035 prints as +3.5%. Stock
			// and saturation share one 15-character column written as stock/saturation.
			lines.add(String.format(Locale.ROOT, "%-22s %7d/%-7d x%-7.3f %8.4f %8.4f %6d %6d %+5.1f%%",
					class_7923.field_41178.method_10221(item).method_12832(),
					market.stock(item), ExchangePrices.saturation(item),
					market.multiplier(item), market.sellPrice(item), market.buyPrice(item),
					market.sold24(item), market.bought24(item), market.change24(item) * 100.0));
		}
		// The basket line lists every Basket value with its current multiplier, on every page.
		StringBuilder basketLine = new StringBuilder("корзины:");
		for (ExchangePrices.Basket basket : ExchangePrices.Basket.values()) {
			basketLine.append(String.format(Locale.ROOT, " %s x%.3f", basket.id(), market.basketMultiplier(basket)));
		}
		lines.add(basketLine.toString());
		// The money and event lines are added to every page as well, not only the first.
		lines.add(exchangeMoneyLine(market));
		lines.add(exchangeEventLine(market));
		lines.add("-- страница " + at + " из " + pages + ", всего " + all.size() + " --");
		// All lines are joined with newlines and sent as one feedback message.
		String text = String.join("\n", lines);
		ctx.getSource().method_9226(() -> class_2561.method_43470(text), false);
		return 1;
	}

	// currency flows of the last 24 hours; "printed" is paid + event + other - spent
	private static String exchangeMoneyLine(ExchangeMarket market) {
		// Example: paid 100, event 20, other 5 and spent 40 give printed 100 + 20 + 5 - 40 = 85.
		double paid = market.money24(ExchangeMarket.Flow.PAID);
		double spent = market.money24(ExchangeMarket.Flow.SPENT);
		double event = market.money24(ExchangeMarket.Flow.EVENT);
		double other = market.money24(ExchangeMarket.Flow.OTHER);
		return String.format(Locale.ROOT,
				"деньги за сутки: выплачено %.2f$, потрачено %.2f$, премии события %.2f$, прочее %.2f$, напечатано %.2f$",
				paid, spent, event, other, paid + event + other - spent);
	}

	// the running, the last and the next supply event on one line
	private static String exchangeEventLine(ExchangeMarket market) {
		// Times are shown in the JVM's default zone as day.month hours:minutes, with no year.
		DateTimeFormatter clock = DateTimeFormatter
				.ofPattern("dd.MM HH:mm").withZone(ZoneId.systemDefault());
		StringBuilder out = new StringBuilder("событие:");
		// The running-event part appears only while an event is active, and the last-event part
		// only once lastEvent is non-null. Both may be absent, leaving just the next-event part.
		if (market.eventActive()) {
			out.append(String.format(Locale.ROOT,
					" идёт %s до %s, в кошельке %.2f$;", market.eventItem(),
					clock.format(Instant.ofEpochMilli(market.eventEndsAt())), market.eventPoolLeft()));
		}
		ExchangeMarket.EventResult last = market.lastEvent();
		if (last != null) {
			out.append(String.format(Locale.ROOT,
					" прошлое %s - %d шт., %.2f$ на %d игр., кончилось %s;", last.item(),
					last.sold(), last.paid(), last.players(),
					clock.format(Instant.ofEpochMilli(last.endedAt()))));
		}
		// A nextEventAt of 0 or less is read as not scheduled.
		out.append(market.nextEventAt() > 0
				? " следующее " + clock.format(Instant.ofEpochMilli(market.nextEventAt()))
				: " следующее ещё не назначено");
		return out.toString();
	}

	/**
	 * The item is a bare path. It is looked up under minecraft first, and only when that yields
	 * class_1802.field_8162 under galaxy-mod, so a path present in both namespaces resolves to the
	 * minecraft item.
	 */
	private static int exchangeSetStock(CommandContext<class_2168> ctx) {
		String path = StringArgumentType.getString(ctx, "item");
		int amount = IntegerArgumentType.getInteger(ctx, "amount");
		class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60655("minecraft", path));
		if (item == class_1802.field_8162) {
			item = class_7923.field_41178.method_10223(class_2960.method_60655("galaxy-mod", path));
		}
		// Only items the exchange lists can have their stock set. Anything else, an unresolved
		// path included, gets the unknown_item message.
		if (!ExchangePrices.isTradeable(item)) {
			ctx.getSource().method_9213(class_2561.method_43469("galaxy.exchange.unknown_item", path));
			return 0;
		}
		// The argument keeps the amount at 0 or above; no upper bound is applied before setStock.
		ExchangeMarket.get(ctx.getSource().method_9211()).setStock(item, amount);
		// item is reassigned above, so a final copy is needed for the feedback lambda.
		class_1792 done = item;
		ctx.getSource().method_9226(() -> class_2561.method_43470(class_7923.field_41178.method_10221(done).method_12832() + ": " + amount), true);
		return 1;
	}

	/**
	 * Uses the same two-namespace lookup as exchangeSetStock. The multiplier argument limits the
	 * value to 0.0001..10000.
	 */
	private static int exchangeSetPrice(CommandContext<class_2168> ctx) {
		String path = StringArgumentType.getString(ctx, "item");
		double multiplier = DoubleArgumentType.getDouble(ctx, "multiplier");
		class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60655("minecraft", path));
		if (item == class_1802.field_8162) {
			item = class_7923.field_41178.method_10223(class_2960.method_60655("galaxy-mod", path));
		}
		if (!ExchangePrices.isTradeable(item)) {
			ctx.getSource().method_9213(class_2561.method_43469("galaxy.exchange.unknown_item", path));
			return 0;
		}
		// This check runs after the tradeability test, so an unknown path gets the unknown_item
		// message before this one.
		if (ExchangePrices.derived(item) != null) {
			// a derived lot is priced from its raw materials, so its own multiplier is not set
			ctx.getSource().method_9213(class_2561.method_43470(path + ": производный лот, цена считается от сырья - правь сырьё"));
			return 0;
		}
		ExchangeMarket market = ExchangeMarket.get(ctx.getSource().method_9211());
		// The confirmation reads the multiplier and sell price back from the market after the
		// update, so it shows what the market actually holds.
		market.setMultiplier(item, multiplier);
		class_1792 done = item;
		ctx.getSource().method_9226(() -> class_2561.method_43470(String.format(Locale.ROOT,
				"%s: x%.4f = %.4f", class_7923.field_41178.method_10221(done).method_12832(),
				market.multiplier(done), market.sellPrice(done))), true);
		return 1;
	}

	/**
	 * A null path leaves item null, and startEvent receives that null so the market chooses the
	 * item itself.
	 */
	private static int exchangeEvent(CommandContext<class_2168> ctx, String path) {
		class_1792 item = null;
		if (path != null) {
			item = class_7923.field_41178.method_10223(class_2960.method_60655("minecraft", path));
			if (item == class_1802.field_8162) {
				item = class_7923.field_41178.method_10223(class_2960.method_60655("galaxy-mod", path));
			}
			if (!ExchangePrices.isTradeable(item)) {
				ctx.getSource().method_9213(class_2561.method_43469("galaxy.exchange.unknown_item", path));
				return 0;
			}
		}
		ExchangeMarket market = ExchangeMarket.get(ctx.getSource().method_9211());
		// startEvent returns false when it has nothing to choose from. The same message is shown
		// whether the item was given or left for the market to pick.
		if (!market.startEvent(ctx.getSource().method_9211(), item)) {
			ctx.getSource().method_9213(class_2561.method_43470("событию не из чего выбрать товар"));
			return 0;
		}
		// The message reads eventItem from the market, so it names the item actually chosen,
		// including when the market picked it.
		ctx.getSource().method_9226(() -> class_2561.method_43470("город скупает " + market.eventItem()), true);
		return 1;
	}

	private static int exchangeSetBasket(CommandContext<class_2168> ctx) {
		String name = StringArgumentType.getString(ctx, "name");
		double multiplier = DoubleArgumentType.getDouble(ctx, "multiplier");
		// Ids are compared ignoring case. The loop does not stop at a match, so if several ids
		// matched, the last one would be used.
		ExchangePrices.Basket found = null;
		for (ExchangePrices.Basket basket : ExchangePrices.Basket.values()) {
			if (basket.id().equalsIgnoreCase(name)) {
				found = basket;
			}
		}
		if (found == null) {
			// The error lists basket ids as fixed text, which has to be kept in step with
			// Basket.values() by hand.
			ctx.getSource().method_9213(class_2561.method_43470("корзины: food, plants, wood, stone, drops"));
			return 0;
		}
		ExchangeMarket market = ExchangeMarket.get(ctx.getSource().method_9211());
		ExchangePrices.Basket done = found;
		// The confirmation reads the multiplier back from the market after setting it.
		market.setBasket(done, multiplier);
		ctx.getSource().method_9226(() -> class_2561.method_43470(String.format(Locale.ROOT,
				"%s: x%.4f", done.id(), market.basketMultiplier(done))), true);
		return 1;
	}

	private static int guardReport(CommandContext<class_2168> ctx) {
		// An empty list yields one report_empty line and still returns 1.
		List<Map.Entry<UUID, Violations.Record>> rows = Violations.all();
		if (rows.isEmpty()) {
			ctx.getSource().method_9226(() -> class_2561.method_43471("galaxy.guard.report_empty"), false);
			return 1;
		}
		for (Map.Entry<UUID, Violations.Record> row : rows) {
			// method_3793 may be null, and a UUID with no cached profile also gives null. Both
			// cases fall back to the first 8 characters of the UUID string.
			GameProfile profile = ctx.getSource().method_9211().method_3793() == null ? null
					: ctx.getSource().method_9211().method_3793().method_14512(row.getKey()).orElse(null);
			String name = profile == null ? row.getKey().toString().substring(0, 8) : profile.getName();
			// Each row is the name padded to 16 characters, the total in 3 columns, then the last
			// recorded detail.
			String line = String.format(Locale.ROOT, "%-16s %3d  %s", name,
					row.getValue().total(), row.getValue().lastDetail());
			ctx.getSource().method_9226(() -> class_2561.method_43470(line), false);
		}
		return 1;
	}

	/**
	 * The selector must match an online player. The record is then cleared by that player's UUID.
	 */
	private static int guardClear(CommandContext<class_2168> ctx) throws CommandSyntaxException {
		class_3222 target = class_2186.method_9315(ctx, "target");
		Violations.clear(target.method_5667());
		ctx.getSource().method_9226(() -> class_2561.method_43469("galaxy.guard.cleared", target.method_5477().getString()), true);
		return 1;
	}

	/**
	 * Builds the shared "amount [target]" tail used by both give build and give destroy. amount
	 * must be at least 1, and the bare form targets the caller through selfOrNull.
	 */
	private static ArgumentBuilder<class_2168, ?> giveArgs(SkillType type) {
		return class_2170.method_9244("amount", IntegerArgumentType.integer(1))
				.executes(ctx -> giveXp(ctx, type, IntegerArgumentType.getInteger(ctx, "amount"), selfOrNull(ctx)))
				.then(class_2170.method_9244("target", class_2186.method_9305())
						.executes(ctx -> giveXp(ctx, type, IntegerArgumentType.getInteger(ctx, "amount"), class_2186.method_9315(ctx, "target"))));
	}

	/**
	 * Returns null for a source that is not a player. Callers turn that null into the no_target
	 * error.
	 */
	private static class_3222 selfOrNull(CommandContext<class_2168> ctx) {
		return ctx.getSource().method_44023();
	}

	/**
	 * After the null check, the order is: add the XP to the state, sync the client, then reapply
	 * attributes.
	 */
	private static int giveXp(CommandContext<class_2168> ctx, SkillType type, int amount, class_3222 target) {
		if (target == null) {
			ctx.getSource().method_9213(class_2561.method_43471("galaxy.error.no_target"));
			return 0;
		}
		GalaxyPlayerState state = ((GalaxyPlayerDataHolder) target).galaxy$getState();
		state.addXp(type, amount);
		GalaxyNetworking.sendSync(target);
		GalaxyMod.applyAttributes(target);
		ctx.getSource().method_9226(() -> class_2561.method_43469("galaxy.cmd.gave_xp", amount, type.key(), target.method_5477()), true);
		return 1;
	}

	// Without x z: the player's position, else the unions quarter centre.
	private static int snap(CommandContext<class_2168> ctx, int radius, Integer x, Integer z) {
		// The tree always supplies x and z together or neither, but both are still null-checked. A
		// given column uses GalaxyConfig's roadSurfaceY as its height.
		class_2338 where;
		if (x != null && z != null) {
			where = new class_2338(x, GalaxyConfig.get().roadSurfaceY, z);
		} else {
			where = ctx.getSource().method_44023() != null
					? ctx.getSource().method_44023().method_24515()
					: UnionQuarter.centre(ctx.getSource().method_9211());
		}
		// The name uses only x and z, not the radius or the world. Two snaps of the same column
		// share a name, and plan builds its name the same way.
		String name = "snap_" + where.method_10263() + "_" + where.method_10260();
		// the source's world, falling back to the overworld
		class_3218 world =
				ctx.getSource().method_9225() != null ? ctx.getSource().method_9225() : ctx.getSource().method_9211().method_30002();
		String path;
		try {
			// shoot may throw a RuntimeException or return null. Both end in a failure message and
			// 0, and the exception is also logged.
			path = WorldSnapshot.shoot(world, where, radius, name);
		} catch (RuntimeException e) {
			GalaxyMod.LOGGER.error("Snapshot failed", e);
			ctx.getSource().method_9213(class_2561.method_43470("snapshot failed: " + e));
			return 0;
		}
		if (path == null) {
			ctx.getSource().method_9213(class_2561.method_43470("snapshot failed"));
			return 0;
		}
		ctx.getSource().method_9226(() -> class_2561.method_43470(path), true);
		return 1;
	}

	// Top-down map of the Y level around x z.
	private static int plan(CommandContext<class_2168> ctx, int radius, int y, int x, int z) {
		// plan uses the source's world, or the method_30002 one, and does not catch exceptions the
		// way snap does.
		class_3218 world =
				ctx.getSource().method_9225() != null ? ctx.getSource().method_9225() : ctx.getSource().method_9211().method_30002();
		// The centre block is (x, y, z), and y is passed again as the level to map.
		String path = WorldSnapshot.plan(world,
				new class_2338(x, y, z), radius, y, "snap_" + x + "_" + z);
		if (path == null) {
			ctx.getSource().method_9213(class_2561.method_43470("plan failed"));
			return 0;
		}
		ctx.getSource().method_9226(() -> class_2561.method_43470(path), true);
		return 1;
	}

	/**
	 * The state is updated first, so BotLimits.enforce, the attributes and the sync all see the
	 * new profession.
	 */
	private static int setProfession(CommandContext<class_2168> ctx, String id, class_3222 target) {
		if (target == null) {
			ctx.getSource().method_9213(class_2561.method_43471("galaxy.error.no_target"));
			return 0;
		}
		Profession profession = Profession.byId(id);
		GalaxyPlayerState state = ((GalaxyPlayerDataHolder) target).galaxy$getState();
		state.setProfession(profession);
		// re-check the bot limits for the new profession
		BotLimits.enforce(target);
		GalaxyMod.applyAttributes(target);
		GalaxyNetworking.sendSync(target);
		// resend the profession roster to everyone
		ProfessionRoster.sendAll(target.method_5682());
		ctx.getSource().method_9226(() -> class_2561.method_43469("galaxy.cmd.set_profession", target.method_5477(), profession.id()), true);
		return 1;
	}

	/** Moves the bot of this type to the caller, or places a new one if it is missing or in another world. */
	private static <T extends CapitalBotEntity> int moveBot(CommandContext<class_2168> ctx, class_1299<T> type) {
		// The bot is moved to, or placed at, the caller, so a non-player source gets no_target.
		class_3222 player = ctx.getSource().method_44023();
		if (player == null) {
			ctx.getSource().method_9213(class_2561.method_43471("galaxy.error.no_target"));
			return 0;
		}
		T yana = YanaKeeper.find(ctx.getSource().method_9211(), type);
		// In the same world the bot is teleported to the caller's coordinates and yaw, with pitch
		// 0. Otherwise any existing bot is removed with method_31472 and a new one is placed at
		// the caller's block in the caller's world.
		if (yana != null && yana.method_37908() == player.method_37908()) {
			yana.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), 0.0F);
		} else {
			if (yana != null) {
				yana.method_31472();
			}
			YanaKeeper.place(player.method_51469(), type, player.method_24515());
		}
		// The message argument comes from the entity type, so the same key serves Yana, the portal
		// and Helsing.
		ctx.getSource().method_9226(() -> class_2561.method_43469("galaxy.cmd.bot_moved", type.method_5897()), true);
		return 1;
	}

	private static int setRace(CommandContext<class_2168> ctx, String id, class_3222 target) {
		if (target == null) {
			ctx.getSource().method_9213(class_2561.method_43471("galaxy.error.no_target"));
			return 0;
		}
		// An orc also gets OrcRules.starve right after the race is set, before the attributes and
		// the sync.
		Race race = Race.byId(id);
		GalaxyPlayerState state = ((GalaxyPlayerDataHolder) target).galaxy$getState();
		state.setRace(race);
		if (race == Race.ORC) {
			OrcRules.starve(target);
		}
		GalaxyMod.applyAttributes(target);
		GalaxyNetworking.sendSync(target);
		ctx.getSource().method_9226(() -> class_2561.method_43469("galaxy.cmd.set_race", target.method_5477(), race.id()), true);
		return 1;
	}

	// The counter is typed as a word and matched against GalaxyPlayerState.Stat.
	private static int bumpStat(CommandContext<class_2168> ctx, class_3222 target, String name, int amount) {
		// Lower-case input works because the word is upper-cased with Locale.ROOT first. An
		// unknown name makes valueOf throw IllegalArgumentException, which becomes the
		// no-such-counter message.
		GalaxyPlayerState.Stat stat;
		try {
			stat = GalaxyPlayerState.Stat.valueOf(name.toUpperCase(Locale.ROOT));
		} catch (IllegalArgumentException unknown) {
			ctx.getSource().method_9213(class_2561.method_43470("нет такого счётчика: " + name));
			return 0;
		}
		GalaxyPlayerState state = ((GalaxyPlayerDataHolder) target).galaxy$getState();
		// bump adds the amount, then check runs against the updated state before the client sync.
		PlayerStats.bump(state, stat, amount);
		PlayerStats.check(target);
		GalaxyNetworking.sendSync(target);
		// logged so manual bumps leave a trace
		long now = state.stat(stat);
		String nick = target.method_7334().getName();
		GalaxyMod.LOGGER.info("[статистика] {}: {} +{} = {} ({})",
				nick, stat, amount, now, ctx.getSource().method_9214());
		ctx.getSource().method_9226(() -> class_2561.method_43470(nick + ": "
				+ stat.name().toLowerCase(Locale.ROOT) + " +" + amount + " = " + now), true);
		return 1;
	}

	private static int setGroupByName(CommandContext<class_2168> ctx, String id, String nick) {
		// The id is parsed before the online lookup, and the online branch parses it again inside
		// setGroup.
		PlayerGroup group = PlayerGroup.byId(id);
		// method_14566 finds only online players by name. A null result makes the group pending,
		// stored under the nick exactly as typed.
		class_3222 online = ctx.getSource().method_9211().method_3760().method_14566(nick);
		if (online != null) {
			return setGroup(ctx, id, online);
		}
		PendingGroups.remember(nick, group);
		ctx.getSource().method_9226(() -> class_2561.method_43469("galaxy.cmd.group_pending", nick, group.id()), true);
		return 1;
	}

	private static int setGroup(CommandContext<class_2168> ctx, String id, class_3222 target) {
		if (target == null) {
			ctx.getSource().method_9213(class_2561.method_43471("galaxy.error.no_target"));
			return 0;
		}
		PlayerGroup group = PlayerGroup.byId(id);
		GalaxyPlayerState state = ((GalaxyPlayerDataHolder) target).galaxy$getState();
		// The group is set on the state, then the expiry and VIP flag below are reset before
		// anything is synced.
		state.setGroup(group);
		// a group given by hand has no expiry
		state.setGroupUntil(0L);
		// The VIP-from-private flag is cleared too, whatever it held before.
		state.setVipFromPrivate(false);
		GalaxyMod.applyAttributes(target);
		GalaxyNetworking.sendSync(target);
		// Besides the usual sync, zone info is resent here; the profession and race commands do
		// not resend it.
		GalaxyNetworking.sendZoneInfo(target);
		// tell the player
		target.method_7353(class_2561.method_43469("galaxy.group.granted",
				class_2561.method_43471("galaxy.group." + group.id())), false);
		ctx.getSource().method_9226(() -> class_2561.method_43469("galaxy.cmd.set_group", target.method_5477(), group.id()), true);
		return 1;
	}

	// Ore check around the source position; a failure is reported instead of thrown.
	private static int xrayCheck(CommandContext<class_2168> ctx, int radius) {
		// The check runs in the source's own world, or in the method_30002 world when that is
		// null.
		class_2168 source = ctx.getSource();
		class_3218 world =
				source.method_9225() != null ? source.method_9225() : source.method_9211().method_30002();
		String found;
		try {
			// Throwable is caught, not only exceptions, so even an error inside AntiXray.check
			// ends as a report line rather than a failed command. The result is 1 either way.
			found = AntiXray.check(world, class_2338.method_49638(source.method_9222()), radius);
		} catch (Throwable failure) {
			GalaxyMod.LOGGER.error("[рентген] проверка сорвалась", failure);
			found = "проверка сорвалась: " + failure;
		}
		// found is reassigned in the catch, so a final copy feeds the lambda.
		String report = found;
		source.method_9226(() -> class_2561.method_43470("[рентген] " + report), false);
		return 1;
	}

	/**
	 * The target comes either from the caller or from a selector, and it is not null-checked here.
	 */
	private static int caseHours(CommandContext<class_2168> ctx, int hours, class_3222 target) {
		GalaxyPlayerState state = ((GalaxyPlayerDataHolder) target).galaxy$getState();
		// The case day is today's date as an ISO string from LocalDate.now, in the JVM's default
		// zone.
		state.setCaseDay(LocalDate.now().toString());
		// Hours become seconds: 3 gives 10800, and the upper bound of 24 gives 86400, well inside
		// int range.
		state.setCaseSeconds(hours * 3600);
		// today's case counts as not opened yet
		state.setCaseOpened(false);
		GalaxyNetworking.sendSync(target);
		ctx.getSource().method_9226(() -> class_2561.method_43470(target.method_5477().getString() + ": " + hours
				+ " ч за сегодня, кейс не открыт"), true);
		return 1;
	}

	// Price one item and say where the price came from.
	private static int forbesPrice(class_2168 source, String raw) {
		// The greedy argument may carry leading or trailing spaces, so it is trimmed first.
		String text = raw.trim();
		// the mod namespace first, then the id as typed
		class_2960 id = class_2960.method_12829(
				text.contains(":") ? text : "galaxy-mod:" + text);
		// method_12829 gives null for text that is not a valid id, and the registry gives an empty
		// result for an unknown one; both leave item null. For example, "diamond" is tried as
		// "galaxy-mod:diamond" first, then as typed.
		class_1792 item = id == null ? null
				: class_7923.field_41178.method_17966(id).orElse(null);
		if (item == null) {
			// The second attempt parses the text as typed. For input that already held a colon, it
			// repeats the first lookup.
			id = class_2960.method_12829(text);
			item = id == null ? null : class_7923.field_41178.method_17966(id).orElse(null);
		}
		if (item == null) {
			source.method_9213(class_2561.method_43469("galaxy.cmd.forbes_price_unknown", text));
			return 0;
		}
		// A new Appraiser is built for each call, from the server.
		Appraiser appraiser = new Appraiser(source.method_9211());
		double price = appraiser.price(item);
		// the message names the price source: exchange, recipe or none
		String how = ExchangePrices.isTradeable(item) ? "exchange"
				: Appraiser.isMechanism(item) ? "recipe" : "none";
		// The price is shown with two decimals in Locale.ROOT, so 1234.5 prints as 1234.50. The
		// how suffix picks one of three message keys.
		String shown = String.format(Locale.ROOT, "%.2f", price);
		// The id shown is read back from the registry, so it is the resolved full id rather than
		// the typed text.
		class_2960 shownId = class_7923.field_41178.method_10221(item);
		source.method_9226(() -> class_2561.method_43469("galaxy.cmd.forbes_price." + how,
				shownId.toString(), shown), false);
		return 1;
	}

	/**
	 * Shared by the open /gold and the bare /galaxy gold.
	 */
	private static int goldBalance(CommandContext<class_2168> ctx) {
		class_3222 player = ctx.getSource().method_44023();
		if (player == null) {
			ctx.getSource().method_9213(class_2561.method_43471("galaxy.error.no_target"));
			return 0;
		}
		// The balance is also the command result, so a balance of 0 gives result 0.
		int gold = ((GalaxyPlayerDataHolder) player).galaxy$getState().gold();
		ctx.getSource().method_9226(() -> class_2561.method_43469("galaxy.shop.balance", gold), false);
		return gold;
	}

	// print ready-made lines to the command source
	private static int say(CommandContext<class_2168> ctx, List<class_2561> lines) {
		// Each line is sent as its own feedback message. The result is the number of lines, 0 for
		// an empty list.
		for (class_2561 line : lines) {
			ctx.getSource().method_9226(() -> line, false);
		}
		return lines.size();
	}

	// read-only view of the withdrawal queue
	private static int usdtList(CommandContext<class_2168> ctx) {
		// all() is only read here; nothing in the queue changes.
		var requests = UsdtRequests.get(ctx.getSource().method_9211()).all();
		if (requests.isEmpty()) {
			ctx.getSource().method_9226(() -> class_2561.method_43470("заявок на вывод USDT нет"), false);
			return 0;
		}
		for (UsdtRequests.Request request : requests) {
			StringBuilder codes = new StringBuilder();
			for (UsdtRequests.Ticket ticket : request.tickets()) {
				// Codes are joined as code=amount with ", " between them, for example A=2, B=3.
				codes.append(codes.length() > 0 ? ", " : "").append(ticket.code()).append("=").append(ticket.amount());
			}
			// SimpleDateFormat uses the JVM's default zone, like the exchange event times. The
			// suffix is added only while request.notified() is false.
			String line = String.format(Locale.ROOT, "%s: %d USDT, %s, коды %s%s",
					request.nick(), request.amount(),
					new SimpleDateFormat("dd.MM HH:mm").format(new Date(request.at())), codes,
					request.notified() ? "" : " (в Телеграм ещё не дошло, повторяю)");
			ctx.getSource().method_9226(() -> class_2561.method_43470(line), false);
		}
		// Returns the number of requests listed, and 0 when the queue is empty.
		return requests.size();
	}

	// close a request once it has been paid
	private static int usdtPaid(CommandContext<class_2168> ctx) {
		String nick = StringArgumentType.getString(ctx, "target");
		// paid returns the amount of the closed request, or a negative value when the nick has
		// none.
		int amount = UsdtRequests.get(ctx.getSource().method_9211())
				.paid(ctx.getSource().method_9211(), nick);
		if (amount < 0) {
			ctx.getSource().method_9213(class_2561.method_43470("заявки на вывод от " + nick + " нет"));
			return 0;
		}
		ctx.getSource().method_9226(() -> class_2561.method_43470(nick + ": выплачено " + amount
				+ " USDT, заявка закрыта"), true);
		return amount;
	}

	// award a weekly prize by hand
	private static int usdtWeek(CommandContext<class_2168> ctx) {
		String nick = StringArgumentType.getString(ctx, "target");
		int amount = IntegerArgumentType.getInteger(ctx, "amount");
		// awardManually returns the text to show, or null when the server does not know the nick.
		String done = WeeklyBoard.get(ctx.getSource().method_9211())
				.awardManually(ctx.getSource().method_9211(), nick, amount);
		if (done == null) {
			ctx.getSource().method_9213(class_2561.method_43470("игрока "
					+ nick + " сервер не знает"));
			return 0;
		}
		ctx.getSource().method_9226(() -> class_2561.method_43470(done), true);
		return amount;
	}

	private static int usdtCancel(CommandContext<class_2168> ctx) {
		String nick = StringArgumentType.getString(ctx, "target");
		// cancel returns the amount, -1 for no request, or -2 when the player is offline. Each
		// code has its own message, and both negative codes return 0.
		int amount = UsdtRequests.get(ctx.getSource().method_9211())
				.cancel(ctx.getSource().method_9211(), nick);
		if (amount == -1) {
			ctx.getSource().method_9213(class_2561.method_43470("заявки на вывод от " + nick + " нет"));
			return 0;
		}
		if (amount == -2) {
			// the player is offline, so the tickets cannot be returned
			ctx.getSource().method_9213(class_2561.method_43470(nick
					+ " не в сети - билеты вернуть некуда, отмени, когда войдёт"));
			return 0;
		}
		ctx.getSource().method_9226(() -> class_2561.method_43470(nick + ": заявка на " + amount
				+ " USDT отменена, билеты вернулись в сундук"), true);
		return amount;
	}

	private static int cancelGold(CommandContext<class_2168> ctx) {
		String name = StringArgumentType.getString(ctx, "target");
		PendingGold pending =
				PendingGold.get(ctx.getSource().method_9211());
		// The number cancel returns is shown and is also the command result.
		int removed = pending.cancel(name);
		ctx.getSource().method_9226(() -> class_2561.method_43469("galaxy.cmd.gold_cancelled", name, removed), true);
		return removed;
	}

	// Exchange currency to an online target, or to the caller; the player is told.
	private static int giveMoney(CommandContext<class_2168> ctx, double amount, class_3222 target) {
		// An explicit target wins; otherwise the caller, who must then be a player.
		class_3222 player = target != null ? target : ctx.getSource().method_44023();
		if (player == null) {
			ctx.getSource().method_9213(class_2561.method_43471("galaxy.error.no_target"));
			return 0;
		}
		GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
		// The argument has no bounds, so the amount is added to the currency exactly as given,
		// negative values included.
		state.addExchangeCurrency(amount);
		GalaxyNetworking.sendSync(player);
		String nick = player.method_7334().getName();
		// now is the balance after the addition. Both the player and the caller see it, with the
		// amount in two decimals.
		String now = String.format("%.2f", state.exchangeCurrency());
		player.method_7353(class_2561.method_43469("galaxy.cmd.money_got",
				String.format("%.2f", amount), now), false);
		ctx.getSource().method_9226(() -> class_2561.method_43469("galaxy.cmd.money_given", nick,
				String.format("%.2f", amount), now), true);
		return 1;
	}

	// Online: take the Gold at once. Offline: the debt is deferred to the nick.
	private static int takeGold(CommandContext<class_2168> ctx, int amount, String name) {
		// The nick is first looked up online. Only when that player is offline is the debt
		// deferred.
		class_3222 online = ctx.getSource().method_9211().method_3760().method_14566(name);
		GoldPenalty penalty =
				GoldPenalty.get(ctx.getSource().method_9211());
		if (online != null) {
			// take returns the part it could not take. For example, 50 asked with 20 left over
			// shows 30 taken and 20 remaining.
			int rest = penalty.take(online, amount, ctx.getSource().method_9214());
			int now = GoldPenalty.balance(online);
			ctx.getSource().method_9226(() -> class_2561.method_43469("galaxy.cmd.gold_taken",
					name, amount - rest, now, rest), true);
			return 1;
		}
		// defer returns false when the nick is unknown, and the command fails with
		// gold_take_unknown.
		if (!penalty.defer(name, amount)) {
			ctx.getSource().method_9213(class_2561.method_43469("galaxy.cmd.gold_take_unknown", name));
			return 0;
		}
		// After deferring, the total from dueTo is shown next to the amount just added.
		int waiting = penalty.dueTo(name);
		ctx.getSource().method_9226(() -> class_2561.method_43469("galaxy.cmd.gold_take_pending",
				name, amount, waiting), true);
		return 1;
	}

	// Online: credit at once. Offline: the Gold waits for the nick in PendingGold.
	private static int giveGold(CommandContext<class_2168> ctx, int amount, String name) {
		// With no name given, the caller's own profile name becomes the target, so self and named
		// targets go through the same lookup below.
		String target = name;
		if (target == null) {
			class_3222 self = ctx.getSource().method_44023();
			if (self == null) {
				ctx.getSource().method_9213(class_2561.method_43471("galaxy.error.no_target"));
				return 0;
			}
			target = self.method_7334().getName();
		}
		String finalName = target;
		class_3222 online = ctx.getSource().method_9211().method_3760().method_14566(finalName);
		if (online != null) {
			// The Gold is credited with "команда" as the reason and the caller's name. The balance
			// read afterwards is sent to the player, echoed, and returned.
			ShopActions.credit(online, amount, "команда",
					ctx.getSource().method_9214());
			int now = ((GalaxyPlayerDataHolder) online).galaxy$getState().gold();
			online.method_7353(class_2561.method_43469("galaxy.shop.credited", amount, now), false);
			ctx.getSource().method_9226(() -> class_2561.method_43469("galaxy.cmd.give_gold",
					finalName, amount, now), true);
			return now;
		}
		PendingGold pending = PendingGold.get(ctx.getSource().method_9211());
		// An offline player's amount is added to PendingGold, and the result is the total now
		// waiting for that nick.
		pending.add(finalName, amount);
		int waiting = pending.owedTo(finalName);
		ctx.getSource().method_9226(() -> class_2561.method_43469("galaxy.cmd.gold_pending",
				finalName, amount, waiting), true);
		return waiting;
	}

	// Buy from the exchange as the caller, paid in exchange currency.
	private static int buy(CommandContext<class_2168> ctx) {
		// Buying needs a player, since both the inventory and the currency belong to the caller.
		class_3222 player = ctx.getSource().method_44023();
		if (player == null) {
			ctx.getSource().method_9213(class_2561.method_43471("galaxy.error.no_target"));
			return 0;
		}
		String path = StringArgumentType.getString(ctx, "item");
		int amount = IntegerArgumentType.getInteger(ctx, "amount");
		// Same lookup order as the stock and price commands: the minecraft namespace first, then
		// galaxy-mod.
		class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60655("minecraft", path));
		// not found in vanilla: try the mod's namespace
		if (item == class_1802.field_8162) {
			item = class_7923.field_41178.method_10223(class_2960.method_60655("galaxy-mod", path));
		}
		// Besides the tradeability test, this check also rejects the class_1802.field_8162 result
		// directly.
		if (item == class_1802.field_8162 || !ExchangePrices.isTradeable(item)) {
			ctx.getSource().method_9213(class_2561.method_43469("galaxy.exchange.unknown_item", path));
			return 0;
		}
		// at most 36 stacks per order
		ExchangeMarket market = ExchangeMarket.get(ctx.getSource().method_9211());
		// The request is capped at 36 stacks, so 64 per stack allows at most 2304. buyable then
		// says how many can actually be sold, and that number, not the requested amount, is what
		// gets bought.
		int available = market.buyable(item, Math.min(amount, item.method_7882() * 36));
		// A result of 0 or less is refused. The message tells a sell-only item apart from an empty
		// stock.
		if (available <= 0) {
			ctx.getSource().method_9213(class_2561.method_43469(
					ExchangePrices.sellOnly(item) ? "galaxy.exchange.sell_only" : "galaxy.exchange.out_of_stock",
					class_2561.method_43471(item.method_7876())));
			return 0;
		}
		int count = available;
		// The quote only guards the purchase. The currency actually taken is the total that buy
		// returns.
		double quote = market.quoteBuy(item, count);
		GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
		if (state.exchangeCurrency() < quote) {
			ctx.getSource().method_9213(class_2561.method_43469("galaxy.exchange.not_enough_currency",
					String.format("%.2f", quote), String.format("%.2f", state.exchangeCurrency())));
			return 0;
		}
		double total = market.buy(item, count);
		state.addExchangeCurrency(-total);
		// Items are handed out in stacks of at most the max stack size, so 150 at 64 per stack
		// gives 64, 64 and 22. A stack the inventory refuses is passed to method_7329 instead.
		for (int left = count; left > 0;) {
			int part = Math.min(left, item.method_7882());
			class_1799 result = new class_1799(item, part);
			if (!player.method_31548().method_7394(result)) {
				player.method_7329(result, false, false);
			}
			left -= part;
		}
		// The sync comes after the loop, so the client gets the lowered currency once.
		GalaxyNetworking.sendSync(player);
		class_1792 finalItem = item;
		ctx.getSource().method_9226(() -> class_2561.method_43469("galaxy.exchange.bought",
						count, class_2561.method_43471(finalItem.method_7876()), String.format("%.2f", total)), false);
		return 1;
	}

	// list the T800 module slots of the caller
	private static int modules(CommandContext<class_2168> ctx) {
		// The caller may be null here; the overload reports that case.
		return modules(ctx, ctx.getSource().method_44023());
	}

	private static int modules(CommandContext<class_2168> ctx, class_3222 target) {
		if (target == null) {
			ctx.getSource().method_9213(class_2561.method_43471("galaxy.error.no_target"));
			return 0;
		}
		GalaxyPlayerState state = ((GalaxyPlayerDataHolder) target).galaxy$getState();
		// Only T800 players have module slots to show; anyone else gets the not_t800 error.
		if (state.race() != Race.T800) {
			ctx.getSource().method_9213(class_2561.method_43471("galaxy.wrench.not_t800"));
			return 0;
		}
		ctx.getSource().method_9226(() -> class_2561.method_43469("galaxy.module.list_header", target.method_5477()), false);
		// After the header, one line is sent per Slot value, whether the slot is empty or filled.
		for (T800Module.Slot slot : T800Module.Slot.values()) {
			T800Module module = state.moduleIn(slot);
			// A filled slot shows current durability over the maximum, with ∞ for an infinite
			// module.
			class_2561 line = (module == null)
					? class_2561.method_43469("galaxy.module.list_empty", slot.name())
					: class_2561.method_43469("galaxy.module.list_entry",
							slot.name(),
							class_2561.method_43471(GalaxyItems.moduleItem(module).method_7876()),
							state.moduleDurability(slot),
							module.isInfinite() ? "∞" : String.valueOf(module.maxDurability()));
			ctx.getSource().method_9226(() -> line, false);
		}
		return 1;
	}

	/**
	 * Reads the config, saved state and live world data; nothing is changed.
	 */
	private static int halloweenStatus(CommandContext<class_2168> ctx) {
		GalaxyConfig config = GalaxyConfig.get();
		MinecraftServer server = ctx.getSource().method_9211();
		HalloweenState state = HalloweenState.get(server);
		boolean active = HalloweenSeason.active();
		// A null or blank force value is shown as "по датам", the date-driven mode.
		String force = config.halloweenForce == null || config.halloweenForce.isBlank() ? "по датам" : config.halloweenForce;
		boolean helsing = YanaKeeper.find(server,
				GalaxyEntities.HELSING) != null;
		HalloweenSpawner.Census census = HalloweenSpawner.census(server.method_30002());
		// The cap depends on how many overworld players pass the method_5805 and method_7325
		// filter.
		int cap = HalloweenSpawner.worldCap(server.method_30002(), server.method_30002()
				.method_18766(player -> player.method_5805() && !player.method_7325()).size());
		String text = "Хэллоуин: " + (active ? "идёт" : "не идёт")
				+ (config.halloweenEnabled ? "" : " (выключен в настройках)")
				+ "\n  даты " + config.halloweenStart + " - " + config.halloweenEnd
				+ " (Киев), сегодня " + HalloweenSeason.today() + ", режим: " + force
				+ (active ? ", осталось дней: " + HalloweenSeason.daysLeft() : "")
				+ "\n  объявлен: " + (state.seasonOpen() ? "да" : "нет")
				+ ", расходники сгорают: " + (HalloweenSeason.expired() ? "да" : "нет")
				+ ", Хельсинг у спавна: " + (helsing ? "да" : "нет")
				+ "\n  хэллкоинов в сутки: " + config.halloweenCoinsPerDay + ", Граф: " + config.draculaAt
				+ " (повтор " + (config.draculaRetryAt == null || config.draculaRetryAt.isBlank() ? "нет" : config.draculaRetryAt) + "), стадия " + state.draculaStage()
				+ "\n  нечисть в мире: " + census.festive() + " (потолок сейчас " + cap + "), ночь: "
				+ (server.method_30002().method_23886() ? "да" : "нет")
				+ ", Кровавая луна: " + bloodMoonStatus(server.method_30002().method_8532());
		ctx.getSource().method_9226(() -> class_2561.method_43470(text), false);
		// The result is 1 while the season is active and 0 otherwise.
		return active ? 1 : 0;
	}

	/**
	 * timeOfDay is the overworld's method_8532 value, passed in by halloweenStatus.
	 */
	private static String bloodMoonStatus(long timeOfDay) {
		if (HalloweenSeason.bloodMoonAt(timeOfDay)) {
			return "идёт";
		}
		// a blood moon falls on every sixth day; count the nights until the next one
		int every = 6;
		// Days are 24000 ticks, and floorDiv with floorMod keeps nights within 0..5 even when the
		// subtraction goes negative. For example, time 30000 is day 1, and floorMod(6 - 1 - 1, 6)
		// = 4 gives "через 4 ноч."; day 5 gives 0, "сегодня ночью", and so does day 11 via
		// floorMod(-6, 6).
		long day = Math.floorDiv(timeOfDay, 24_000L);
		long nights = Math.floorMod(every - 1 - day, every);
		return nights == 0 ? "сегодня ночью" : "через " + nights + " ноч.";
	}

	// Festive mobs live only in the overworld.
	private static int halloweenSpawn(CommandContext<class_2168> ctx, class_243 centre) {
		// A source in another world, or with no world at all, is refused.
		class_3218 world = ctx.getSource().method_9211().method_30002();
		if (ctx.getSource().method_9225() != world) {
			ctx.getSource().method_9213(class_2561.method_43470("Нечисть живёт только в обычном мире"));
			return 0;
		}
		// spawnAround returns null when no spot passes its checks, and the hint then quotes the
		// near-player cap from the config.
		FestiveMobEntity mob = HalloweenSpawner.spawnAround(world, centre);
		if (mob == null) {
			ctx.getSource().method_9226(() -> class_2561.method_43470("Нечисть: места не нашлось (запреты, свет, потолок "
					+ GalaxyConfig.get().halloweenMobsNearPlayer + " вокруг точки) - попробуй ещё"), false);
			return 0;
		}
		class_2338 at = mob.method_24515();
		// The feedback names the mob's entity type id and its block position.
		ctx.getSource().method_9226(() -> class_2561.method_43470("Нечисть: "
				+ class_1299.method_5890(mob.method_5864()) + " на " + at.method_10263() + " "
				+ at.method_10264() + " " + at.method_10260()), true);
		return 1;
	}

	private static int draculaStatus(CommandContext<class_2168> ctx) {
		String text = DraculaEvent.status(ctx.getSource().method_9211());
		ctx.getSource().method_9226(() -> class_2561.method_43470(text), false);
		return 1;
	}

	/**
	 * mode is "on", "off", or "" to follow the dates. It is written to the config and saved, so it
	 * lasts past a restart.
	 */
	private static int halloweenForce(CommandContext<class_2168> ctx, String mode) {
		GalaxyConfig.get().halloweenForce = mode;
		GalaxyConfig.save();
		HalloweenSeason.invalidate();  // recompute the season with the new mode
		// active is read after invalidate, so the message and result reflect the season under the
		// new mode.
		boolean active = HalloweenSeason.active();
		ctx.getSource().method_9226(() -> class_2561.method_43470("Хэллоуин: режим «"
				+ (mode.isEmpty() ? "по датам" : mode) + "», сезон " + (active ? "идёт" : "не идёт")
				+ ". Объявление - в течение секунды"), true);
		return active ? 1 : 0;
	}

	/**
	 * The lair is rebuilt at its own place; the command takes no position.
	 */
	private static int rebuildLair(CommandContext<class_2168> ctx) {
		OgreLair.rebuild(ctx.getSource().method_9211());
		ctx.getSource().method_9226(() -> class_2561.method_43471("galaxy.lair.rebuilt"), true);
		return 1;
	}

	private static int info(CommandContext<class_2168> ctx) {
		return info(ctx, ctx.getSource().method_44023());
	}

	/**
	 * Each skill shows its level, then XP into the level over XP for the next one, for example
	 * "build 3 (40/120)".
	 */
	private static int info(CommandContext<class_2168> ctx, class_3222 target) {
		if (target == null) {
			ctx.getSource().method_9213(class_2561.method_43471("galaxy.error.no_target"));
			return 0;
		}
		GalaxyPlayerState state = ((GalaxyPlayerDataHolder) target).galaxy$getState();
		// the server build id is included so a report can be matched to the jar
		ctx.getSource().method_9226(() -> class_2561.method_43470(
				target.method_5477().getString()
						+ " | build " + state.level(SkillType.BUILD) + " (" + state.xpIntoLevel(SkillType.BUILD) + "/" + state.xpForNextLevel(SkillType.BUILD) + ")"
						+ " | destroy " + state.level(SkillType.DESTROY) + " (" + state.xpIntoLevel(SkillType.DESTROY) + "/" + state.xpForNextLevel(SkillType.DESTROY) + ")"
						+ " | " + state.profession().id()
						+ " | " + state.race().id()
						+ " | server build " + GalaxyMod.buildId()), false);
		return 1;
	}
}
