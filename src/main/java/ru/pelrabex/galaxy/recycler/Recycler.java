/*
 * Rents recycler blocks to players for a fee and slowly turns single items placed in a rental's
 * input slots into materials taken from a crafting or smithing-transform recipe that makes them. A
 * click goes through use: with an item in hand it shows a preview, on the player's own rental it
 * opens the screen, and on a free block it takes a quote-then-confirm pair of clicks before
 * charging exchange currency. A handler on every server tick walks all rentals. It closes expired
 * or vanished ones, warns the renter once near the end, and counts a work timer of WORK_TICKS per
 * item before yielding output. The screen and the tick loop share each rental's slot list through
 * View and Gauge. Ended rentals hand their items to the renter if online, or keep them in owed
 * until the next join, and both maps are written to NBT. Recipe lookups are cached in PLANS, which
 * is cleared on server start and after a data pack reload.
 */
package ru.pelrabex.galaxy.recycler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_18;
import net.minecraft.class_1856;
import net.minecraft.class_1860;
import net.minecraft.class_2170;
import net.minecraft.class_2287;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_238;
import net.minecraft.class_2392;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3913;
import net.minecraft.class_3955;
import net.minecraft.class_4284;
import net.minecraft.class_5250;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_7225;
import net.minecraft.class_747;
import net.minecraft.class_7924;
import net.minecraft.class_8060;
import net.minecraft.class_8786;
import net.minecraft.class_9276;
import net.minecraft.class_9288;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.mixin.SmithingTransformRecipeAccessor;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.world.Hologram;

/**
 * Переработчик: арендуемый блок, который разбирает одиночные предметы обратно на материалы
 * их рецепта крафта или кузнечного преобразования.
 *
 * <p>Выдается половина материалов на один предмет (четверть, если предмет изношен больше чем
 * наполовину); дробный остаток выпадает с соответствующей вероятностью. Аренды и невыданные
 * предметы сохраняются в состоянии мира.
 */
public final class Recycler extends class_18 {

    /** Цена одной аренды. */
    public static final double PRICE = 50;
    /** Один период аренды. */
    public static final long RENT_MS = 10 * 60 * 1000L;
    /** Такты на переработку одного предмета: три секунды. */
    public static final int WORK_TICKS = 60;
    /** Ячейки, куда игрок кладет загрузку. */
    public static final int INPUT = 9;
    /** Ячейки для готовой выдачи. */
    public static final int OUTPUT = 18;
    /** Все слоты, как их видит экран. */
    public static final int SLOTS = INPUT + OUTPUT;

    /** Доля выдачи для целого предмета. */
    private static final double SHARE = 0.5;
    /** Доля выдачи для предмета, износ которого больше половины прочности. */
    private static final double WORN_SHARE = 0.25;
    /** Окно, в которое повторное нажатие подтверждает аренду. */
    private static final long CONFIRM_MS = 5_000;
    /** За сколько до конца аренды предупредить игрока. */
    private static final long WARN_MS = 60_000;
    /**
     * Squared distance, so 8 blocks: the screen stays usable only while the player is this close
     * to the block centre.
     */
    private static final double REACH_SQ = 64;
    /**
     * Squared distance of 24 blocks (576): within it the renter gets progress and result messages
     * in work.
     */
    private static final double HEAR_SQ = 24 * 24;

    /** Раскладки по типам предметов, посчитанные один раз до перезагрузки данных. */
    private static final Map<class_1792, Optional<Plan>> PLANS = new HashMap<>();

    /**
     * Name under which get stores and loads this state, together with TYPE.
     */
    private static final String KEY = "galaxy_recyclers";

    /**
     * Pairs the no-argument constructor, used when nothing is saved yet, with fromNbt, used to
     * load saved data.
     */
    private static final class_18.class_8645<Recycler> TYPE = new class_18.class_8645<>(
        Recycler::new, Recycler::fromNbt, class_4284.field_45077);

    /** Одна аренда переработчика: кто, где, до какого времени и что лежит в слотах. */
    static final class Rental {

        /** Мир и упакованная позиция блока. */
        final String world;
        /**
         * Block position packed into one long by method_10063; blockPos unpacks it.
         */
        final long pos;
        /**
         * Owner of the rental; compared with the clicking or viewing player's UUID to decide
         * ownership.
         */
        final UUID renter;
        /**
         * Name captured at rent time, shown to other players in the busy message and written to
         * the log.
         */
        final String renterName;
        /** Когда аренда кончится. */
        final long until;

        /**
         * Fixed list of SLOTS (27) entries: indices 0 to 8 are input, 9 to 26 are output, and
         * insert only ever writes from index INPUT upward.
         */
        final class_2371<class_1799> slots = class_2371.method_10213(SLOTS, class_1799.field_8037);

        // Прогресс текущей загрузки; сбрасывается при смене входной стопки.
        int progress;
        /**
         * -1 means no stack is being worked on; otherwise the input index whose copy sits in
         * progressItem.
         */
        int progressSlot = -1;
        /**
         * Copy of the input taken when work began, compared each tick to notice that the player
         * swapped the stack.
         */
        class_1799 progressItem = class_1799.field_8037;

        /**
         * Set once a minute or less remains, so the warning goes out a single time; method_75 does
         * not write it, so a reloaded rental starts with false.
         */
        boolean warned;
        /**
         * True while the last yield did not fit into the output slots; it stops the message from
         * repeating every tick and feeds Gauge index 3. Cleared after the next successful yield.
         */
        boolean fullWarned;

        /**
         * Slots start empty; fromNbt fills them after construction.
         */
        Rental(String world, long pos, UUID renter, String renterName, long until) {
            this.world = world;
            this.pos = pos;
            this.renter = renter;
            this.renterName = renterName;
            this.until = until;
        }

        /**
         * Same "world|packedPos" format as the static key(world, pos), so a click looks up rentals
         * loaded from NBT under the same string.
         */
        String key() {
            return world + "|" + pos;
        }

        /**
         * Inverse of the packing in the constructor's pos argument.
         */
        class_2338 blockPos() {
            return class_2338.method_10092(pos);
        }

        /** Мир аренды или {@code null}, если такого мира нет. */
        class_3218 world(MinecraftServer server) {
            // Builds a dimension key from the stored id and asks the server for that world.
            return server.method_3847(class_5321.method_29179(class_7924.field_41223,
                class_2960.method_60654(world)));
        }
    }

    /**
     * Rentals by block key; insertion order is kept, so ticking and saving follow the order in
     * which blocks were rented.
     */
    private final Map<String, Rental> rentals = new LinkedHashMap<>();
    /** Предметы кончившихся аренд, чьи арендаторы были не в сети. */
    private final Map<UUID, List<class_1799>> owed = new LinkedHashMap<>();

    /** Ожидающие подтверждения аренды по игрокам. */
    private static final Map<UUID, Confirm> CONFIRMS = new HashMap<>();

    /**
     * Block a quote was given for and the time after which a second click no longer confirms it;
     * held only in memory.
     */
    private record Confirm(String key, long until) {}

    /** Сколько каждого материала уходит на один предмет. */
    record Plan(Map<class_1792, Double> amounts) {}

    /**
     * Must run once at startup to hook ticks, joins, cache clearing and the operator command.
     */
    public static void register() {
        // Recipes can differ between servers and after a reload, so cached plans, including cached
        // misses, are dropped.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> PLANS.clear());
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resources, success) -> PLANS.clear());
        ServerTickEvents.END_SERVER_TICK.register(Recycler::tick);
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
            get(server).deliverOwed(handler.field_14140));

        // Команда для операторов: показать, что даст предмет.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
            dispatcher.register(class_2170.method_9247("recycler")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("item", class_2287.method_9776(registryAccess))
                    .executes(ctx -> {
                        // Takes the item argument as a single-item stack, matching the one-item
                        // stacks recyclable accepts.
                        class_1799 stack = class_2287.method_9777(ctx, "item")
                            .method_9781(1, false);
                        // The message is the same text a player sees when clicking a recycler with
                        // the item in hand.
                        ctx.getSource().method_9226(() ->
                            describe(ctx.getSource().method_9211(), stack), false);
                        // Reports one success to the command dispatcher.
                        return 1;
                    }))));
    }

    /**
     * Loaded or created under KEY from the state storage of the one world returned by
     * method_30002, so every dimension shares the same Recycler.
     */
    public static Recycler get(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(TYPE, KEY);
    }

    /**
     * Dimension id plus packed position, e.g. a block in some dimension gives "<dimension
     * id>|<long>"; must match Rental.key().
     */
    private static String key(class_3218 world, class_2338 pos) {
        return world.method_27983().method_29177() + "|" + pos.method_10063();
    }

    /** Можно ли переработать предмет: одиночный, без содержимого и с известной раскладкой. */
    public static boolean recyclable(MinecraftServer server, class_1799 stack) {
        // Empty stacks and anything with a maximum stack size other than 1 are refused; a stack of
        // 64 planks is rejected before any recipe lookup.
        if (stack.method_7960() || stack.method_7914() != 1) return false;
        // Непустые контейнеры и мешки не принимаются.
        class_9288 container = stack.method_57824(class_9334.field_49622);
        // A container component counts as filled if any stack inside is non-empty.
        if (container != null && container.method_57489().anyMatch(inside -> !inside.method_7960())) return false;
        class_9276 bundle = stack.method_57824(class_9334.field_49650);
        // A bundle is refused unless method_57429 reports it empty.
        if (bundle != null && !bundle.method_57429()) return false;
        // Shares the cache with yieldOf and describe, so the recipe search runs once per item
        // type.
        return plan(server, stack.method_7909()).isPresent();
    }

    /** Доля выдачи: у предмета, изношенного больше чем наполовину, она меньше. */
    static double share(class_1799 stack) {
        // Worn means damageable and damage over half the maximum: with maximum 250, damage 126
        // gives 252 > 250 and share 0.25, while damage 125 gives 250 and keeps 0.5.
        if (stack.method_7963() && stack.method_7919() * 2 > stack.method_7936()) return WORN_SHARE;
        return SHARE;
    }

    /**
     * Misses are cached as Optional.empty, so an item with no usable recipe is not searched again
     * until PLANS is cleared.
     */
    static Optional<Plan> plan(MinecraftServer server, class_1792 item) {
        return PLANS.computeIfAbsent(item, id -> Optional.ofNullable(findPlan(server, id)));
    }

    /**
     * Ищет среди рецептов крафта и кузнечного преобразования тот, что дает предмет, и переводит
     * его ингредиенты в раскладку на один предмет.
     *
     * <p>Предпочитаются рецепты с меньшим числом одиночных ингредиентов, затем с меньшим числом
     * ингредиентов, затем с меньшим id.
     */
    private static Plan findPlan(MinecraftServer server, class_1792 item) {
        // Needed to compute each recipe's result stack.
        class_7225.class_7874 registries = server.method_30611();
        // The best candidate so far and its three ranking keys; the maximum values let the first
        // usable recipe win.
        Plan best = null;
        int bestWhole = Integer.MAX_VALUE;
        int bestParts = Integer.MAX_VALUE;
        String bestId = null;
        // Every recipe known to the server is scanned; only two kinds are read.
        for (class_8786<?> entry : server.method_3772().method_8126()) {
            class_1860<?> recipe = entry.comp_1933();
            List<class_1856> parts;
            if (recipe instanceof class_8060 smithing) {
                // Ингредиенты кузнечного рецепта достаются через accessor.
                var access = (SmithingTransformRecipeAccessor) smithing;
                // Smithing ingredients are read through the accessor in the fixed order template,
                // base, addition.
                parts = List.of(access.galaxy$template(), access.galaxy$base(), access.galaxy$addition());
            } else if (recipe instanceof class_3955 && !recipe.method_8118()) {
                // Crafting recipes are used only when method_8118 is false.
                parts = recipe.method_8117();
            } else {
                // Any other recipe type cannot be reversed here.
                continue;
            }

            // Only recipes whose result is non-empty and of the same item as the one asked for are
            // considered.
            class_1799 result = recipe.method_8110(registries);
            if (result.method_7960() || !result.method_31574(item)) continue;

            // Keeps ingredient order, which becomes the order in previews and in yieldOf output.
            Map<class_1792, Double> amounts = new LinkedHashMap<>();
            // count is the number of usable ingredients and whole is how many of them are
            // unstackable; both rank recipes.
            int count = 0;
            int whole = 0;
            // True if any option of any ingredient is the target item itself.
            boolean itself = false;
            for (class_1856 part : parts) {
                // Absent or empty ingredients, such as blank crafting grid cells, add nothing.
                if (part == null || part.method_8103()) continue;
                // The options are the stacks that can fill this ingredient.
                class_1799[] options = part.method_8105();
                // Ингредиент без вариантов пропускаем.
                if (options.length == 0) continue;
                // All options are checked, not only the first, so a recipe accepting the item in
                // any alternative is rejected.
                for (class_1799 option : options) {
                    itself |= option.method_31574(item);
                }
                count++;
                // Одиночные ингредиенты считаются отдельно для выбора рецепта.
                if (options[0].method_7914() == 1) whole++;
                // The first option is the material handed back for this ingredient.
                class_1792 give = options[0].method_7909();
                // Ингредиенты, оставляющие остаток после крафта, не возвращаются.
                if (give.method_7857()) continue;
                // Количество на один результат рецепта.
                amounts.merge(give, (double) options[0].method_7947() / result.method_7947(), Double::sum);
            }
            // Рецепт, в который предмет входит сам, не годится.
            if (itself || amounts.isEmpty()) continue;

            // Выигрывает меньше одиночных ингредиентов, затем меньше ингредиентов, затем меньший id.
            String id = entry.comp_1932().toString();
            // Lower whole wins, then lower count, then the lexically smaller recipe id, so the
            // choice does not depend on the order in which recipes are listed.
            if (whole < bestWhole || (whole == bestWhole
                    && (count < bestParts || (count == bestParts && id.compareTo(bestId) < 0)))) {
                // A new Plan is kept only when it beats the current best.
                best = new Plan(amounts);
                bestWhole = whole;
                bestParts = count;
                bestId = id;
            }
        }
        // Null when no recipe qualifies; plan wraps this in an empty Optional.
        return best;
    }

    /** Выдача за переработку стопки. */
    private static List<class_1799> yieldOf(MinecraftServer server, class_1799 stack, class_5819 random) {
        // Stays empty when the item has no plan or every amount rounds down.
        List<class_1799> out = new ArrayList<>();
        Plan plan = plan(server, stack.method_7909()).orElse(null);
        if (plan == null) return out;

        // Share times stack size; recyclable only admits size-one stacks, so this is normally just
        // 0.5 or 0.25.
        double share = share(stack) * stack.method_7947();
        for (Map.Entry<class_1792, Double> part : plan.amounts().entrySet()) {
            // With amount 3.0 and share 0.5, exact is 1.5, so one item comes back always and a
            // second with chance 0.5. Worn gives 0.75: none, or one with chance 0.75.
            double exact = part.getValue() * share;
            // Whole part first; the fraction is rolled on the next line.
            int n = (int) Math.floor(exact);
            // Дробный остаток выпадает с соответствующей вероятностью.
            if (random.method_43058() < exact - n) n++;

            // Splits large amounts into stacks of the material's maximum size: 70 with a maximum
            // of 64 becomes 64 and 6.
            int max = new class_1799(part.getKey()).method_7914();
            while (n > 0) {
                int take = Math.min(n, max);
                out.add(new class_1799(part.getKey(), take));
                n -= take;
            }
        }
        return out;
    }

    /** Нажатие на переработчик: предпросмотр, открытие своей аренды или аренда свободного. */
    public static void use(class_3222 player, class_3218 world, class_2338 pos, class_1799 inHand) {
        // Every click runs in this order: lazy expiry, preview, own screen, busy, one-per-player,
        // quote, confirm, charge.
        MinecraftServer server = player.method_5682();
        Recycler state = get(server);
        long now = System.currentTimeMillis();

        String key = key(world, pos);
        Rental rental = state.rentals.get(key);
        // An expired rental is closed here too, so the block frees at once and its items go back
        // before anything else is decided.
        if (rental != null && now >= rental.until) {
            // Аренда уже вышла: закрываем ее сразу.
            state.rentals.remove(key);
            state.finish(server, rental);
            rental = null;
        }

        // Ownership is checked only after expiry, so an expired own rental counts as free.
        boolean mine = rental != null && rental.renter.equals(player.method_5667());

        // The preview is shown for any item in hand, even at the player's own rental, which still
        // opens afterwards.
        if (!inHand.method_7960()) preview(player, inHand);
        // С предметом в руке чужой или свободный переработчик только показывает выдачу.
        if (!inHand.method_7960() && !mine) {
            // The hint quotes the price and the rental length in minutes: RENT_MS / 1000 / 60 =
            // 10.
            player.method_7353(class_2561.method_43469("galaxy.recycler.preview_hint",
                money(PRICE), RENT_MS / 1000 / 60).method_27692(class_124.field_1080), false);
            return;
        }

        // The owner opens the screen without being charged again.
        if (mine) {
            state.open(player, rental);
            return;
        }

        // Someone else's live rental: the clicker sees the renter's name and the time left, e.g.
        // "4:07".
        if (rental != null) {
            player.method_7353(class_2561.method_43469("galaxy.recycler.busy",
                rental.renterName, clock(rental.until - now)).method_27692(class_124.field_1054), false);
            return;
        }

        // Одна аренда на игрока.
        for (Rental other : state.rentals.values()) {
            // A live rental on any other block blocks a second one; expired entries still in the
            // map do not count.
            if (other.renter.equals(player.method_5667()) && other.until > now) {
                player.method_7353(class_2561.method_43469("galaxy.recycler.one_only",
                    clock(other.until - now)).method_27692(class_124.field_1054), false);
                return;
            }
        }

        // Balance lives in per-player data reached through the holder interface.
        GalaxyPlayerState data = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        Confirm confirm = CONFIRMS.get(player.method_5667());
        // The first click, a click on another block, or one more than CONFIRM_MS after the quote
        // only quotes and arms a 5-second window; a second click on the same block inside it goes
        // on.
        if (confirm == null || !confirm.key().equals(key) || now > confirm.until()) {
            CONFIRMS.put(player.method_5667(), new Confirm(key, now + CONFIRM_MS));
            player.method_7353(class_2561.method_43469("galaxy.recycler.quote",
                money(PRICE), RENT_MS / 1000 / 60, money(data.exchangeCurrency()))
                .method_27692(class_124.field_1054), false);
            return;
        }
        // The pending confirmation is used up here, so a failed purchase needs two fresh clicks.
        CONFIRMS.remove(player.method_5667());

        // The balance is checked only after confirmation; nothing is deducted when it is short.
        if (data.exchangeCurrency() < PRICE) {
            player.method_7353(class_2561.method_43469("galaxy.recycler.poor",
                money(PRICE), money(data.exchangeCurrency())).method_27692(class_124.field_1061), false);
            return;
        }

        // Deducts the price and then syncs the player's data to the client so the shown balance
        // updates.
        data.addExchangeCurrency(-PRICE);
        GalaxyNetworking.sendSync(player);

        // Stores the dimension id as a string and the packed position, with until set to now plus
        // 10 minutes.
        Rental fresh = new Rental(world.method_27983().method_29177().toString(), pos.method_10063(),
            player.method_5667(), player.method_7334().getName(), now + RENT_MS);
        state.rentals.put(key, fresh);
        // Persisted right away, together with the deduction already made.
        state.method_80();
        GalaxyMod.LOGGER.info("[переработчик] {} арендовал {} {} {} за {}$",
            fresh.renterName, pos.method_10263(), pos.method_10264(), pos.method_10260(),
            money(PRICE));

        // Only a successful rental plays this sound at the block.
        world.method_8396(null, pos, class_3417.field_22463, class_3419.field_15245, 1f, 1f);
        player.method_7353(class_2561.method_43469("galaxy.recycler.rented", RENT_MS / 1000 / 60)
            .method_27692(class_124.field_1060), false);
        // Opens the fresh rental's screen directly, without needing another click.
        state.open(player, fresh);
    }

    private static void preview(class_3222 player, class_1799 stack) {
        // Sent as a normal chat message.
        player.method_7353(describe(player.method_5682(), stack), false);
    }

    private static class_2561 describe(MinecraftServer server, class_1799 stack) {
        // Non-recyclable items get a short "nothing" text instead of a list.
        if (!recyclable(server, stack)) {
            return class_2561.method_43469("galaxy.recycler.preview_none", stack.method_7964())
                .method_27692(class_124.field_1054);
        }

        // Cannot be empty here because recyclable already required a plan.
        Plan plan = plan(server, stack.method_7909()).orElseThrow();
        double share = share(stack);
        class_5250 list = class_2561.method_43473();
        boolean first = true;
        for (Map.Entry<class_1792, Double> part : plan.amounts().entrySet()) {
            // Shows the guaranteed and the best-case count: 1.5 becomes "1-2 x", 3.0 becomes "3
            // x", and 0.25 becomes "0-1 x".
            double from = part.getValue() * share;
            int lo = (int) Math.floor(from);
            int hi = (int) Math.ceil(from);
            if (!first) list.method_27693(", ");
            first = false;
            list.method_10852(class_2561.method_43470((lo == hi ? String.valueOf(lo) : lo + "-" + hi) + " x "))
                .method_10852(new class_1799(part.getKey()).method_7964());
        }
        // Подпись о доле выдачи.
        class_2561 shareText = class_2561.method_43471(share < SHARE
            ? "galaxy.recycler.share.worn" : "galaxy.recycler.share.half");
        // Combines the item name, the material list and the share caption.
        return class_2561.method_43469("galaxy.recycler.preview", stack.method_7964(), list, shareText)
            .method_27692(class_124.field_1075);
    }

    private void open(class_3222 player, Rental rental) {
        // The title shows the time left when the screen opens and does not change afterwards;
        // Gauge index 1 carries the live seconds.
        long left = rental.until - System.currentTimeMillis();
        // The screen handler works on a View over the rental's own slots plus a Gauge, so it reads
        // and edits the same list work uses.
        player.method_17355(new class_747(
            (syncId, inventory, viewer) -> new RecyclerScreenHandler(syncId, inventory,
                new View(rental), new Gauge(rental), player.method_5682()),
            class_2561.method_43469("galaxy.recycler.title", clock(left))));
    }

    // --- Тики ---

    private static void tick(MinecraftServer server) {
        // Runs at the end of every server tick.
        Recycler state = get(server);
        // Skips all work while nothing is rented.
        if (state.rentals.isEmpty()) return;

        long now = System.currentTimeMillis();
        // An explicit iterator lets ended rentals be removed from the map while walking it.
        java.util.Iterator<Rental> it = state.rentals.values().iterator();
        List<Rental> ended = new ArrayList<>();
        while (it.hasNext()) {
            Rental rental = it.next();
            // Expiry is checked every tick; removed only does real work on every twentieth tick.
            if (now >= rental.until || removed(server, rental)) {
                it.remove();
                ended.add(rental);
                continue;
            }
            // Fires once, when WARN_MS (60 s) or less remains, and only reaches a renter who is
            // online.
            if (!rental.warned && rental.until - now <= WARN_MS) {
                rental.warned = true;
                class_3222 renter = server.method_3760().method_14602(rental.renter);
                if (renter != null) {
                    renter.method_7353(class_2561.method_43471("galaxy.recycler.minute")
                        .method_27692(class_124.field_1054), false);
                }
            }
            // One work step per rental per tick.
            state.work(server, rental);
        }
        // Кончившиеся аренды закрываем после обхода.
        for (Rental rental : ended) state.finish(server, rental);
    }

    /** Раз в секунду проверяет, не пропал ли мир или блок переработчика. */
    private static boolean removed(MinecraftServer server, Rental rental) {
        // Returns false on 19 of every 20 ticks, so a missing block is noticed within a second.
        if (server.method_3780() % 20 != 0) return false;
        class_3218 world = rental.world(server);
        // A world that can no longer be found ends the rental.
        if (world == null) return true;
        class_2338 pos = rental.blockPos();
        // Chunk coordinates come from shifting block x and z right by 4; if that chunk is not
        // loaded, the rental is kept.
        if (!world.method_14178().method_12123(pos.method_10263() >> 4, pos.method_10260() >> 4)) {
            return false;
        }
        // Ends the rental when the block at the position is no longer a RecyclerBlock.
        return !(world.method_8320(pos).method_26204() instanceof RecyclerBlock);
    }

    private void work(MinecraftServer server, Rental rental) {
        // Items are processed from the lowest non-empty input slot upward.
        int index = -1;
        for (int i = 0; i < INPUT; i++) {
            if (!rental.slots.get(i).method_7960()) {
                index = i;
                break;
            }
        }
        // Empty input resets all progress fields, so the Gauge shows idle.
        if (index < 0) {
            rental.progress = 0;
            rental.progressSlot = -1;
            rental.progressItem = class_1799.field_8037;
            return;
        }

        class_1799 input = rental.slots.get(index);
        // Другая стопка начинает счет с нуля.
        if (index != rental.progressSlot || !class_1799.method_31577(input, rental.progressItem)) {
            rental.progress = 0;
            rental.progressSlot = index;
            rental.progressItem = input.method_7972();
        }

        class_3218 world = rental.world(server);
        class_2338 pos = rental.blockPos();
        class_3222 renter = server.method_3760().method_14602(rental.renter);
        // Messages about work go only to a renter who is online, in the same world and within 24
        // blocks.
        boolean near = renter != null && world != null
            && renter.method_51469() == world && renter.method_5707(pos.method_46558()) <= HEAR_SQ;

        // Ticks 0 to 59 only count up; the yield happens on the call where progress has reached
        // 60.
        if (rental.progress < WORK_TICKS) {
            // Effects and the message come on progress 0, 20 and 40, once a second.
            if (rental.progress % 20 == 0 && world != null) {
                world.method_8396(null, pos, class_3417.field_16865, class_3419.field_15245,
                    0.9f, 0.9f + world.field_9229.method_43057() * 0.2f);
                // Item-break particles of the input appear two blocks above the block.
                world.method_14199(new class_2392(class_2398.field_11218, input),
                    pos.method_10263() + 0.5, pos.method_10264() + 2, pos.method_10260() + 0.5,
                    8, 0.3, 0.05, 0.3, 0.08);
                // Арендатору рядом — ход работы и длина очереди.
                if (near) {
                    // Counts later non-empty input slots: with items in slots 0, 3 and 5 and work
                    // on slot 0, queued is 2.
                    int queued = 0;
                    for (int i = index + 1; i < INPUT; i++) {
                        queued += rental.slots.get(i).method_7960() ? 0 : 1;
                    }
                    // At progress 20 this shows second 2 of 3; true sends it to the action bar.
                    renter.method_7353(class_2561.method_43469("galaxy.recycler.working",
                        input.method_7964(), rental.progress / 20 + 1, WORK_TICKS / 20, queued)
                        .method_27692(class_124.field_1080), true);
                }
            }
            // Progress grows one per call, so about WORK_TICKS ticks pass per item.
            rental.progress++;
            return;
        }

        // Falls back to a new random source when the world cannot be found.
        class_5819 random = world != null ? world.field_9229 : class_5819.method_43047();
        // Rolls the fractions now; a stack that does not fit gets new rolls on the next tick.
        List<class_1799> out = yieldOf(server, input, random);
        // Checked on a copy first, so the output slots are never left half filled.
        if (!fits(rental.slots, out)) {
            // Выдача не влезает: ждем, пока освободится место.
            if (!rental.fullWarned && renter != null) {
                renter.method_7353(class_2561.method_43471("galaxy.recycler.full")
                    .method_27692(class_124.field_1054), false);
            }
            // Set even when the renter is offline, so the screen still shows the full flag.
            rental.fullWarned = true;
            return;
        }

        // On success the input is removed before the output goes in.
        rental.fullWarned = false;
        rental.slots.set(index, class_1799.field_8037);
        // Copies are inserted because insert drains the stack it is given.
        for (class_1799 stack : out) insert(rental.slots, stack.method_7972());
        rental.progress = 0;
        rental.progressSlot = -1;
        rental.progressItem = class_1799.field_8037;
        // Persists the changed slots.
        method_80();

        if (world != null) {
            world.method_8396(null, pos, class_3417.field_15075, class_3419.field_15245, 0.7f, 0.8f);
        }
        if (near) {
            // The input is consumed even when every roll failed; the renter then gets the
            // done_nothing message.
            renter.method_7353(out.isEmpty()
                ? class_2561.method_43469("galaxy.recycler.done_nothing", input.method_7964())
                    .method_27692(class_124.field_1080)
                : class_2561.method_43469("galaxy.recycler.done", input.method_7964(), listOf(out))
                    .method_27692(class_124.field_1060), true);
        }
    }

    private static boolean fits(class_2371<class_1799> slots, List<class_1799> out) {
        // Full copy of all 27 slots, so the simulation does not touch the real list.
        class_2371<class_1799> trial = class_2371.method_10213(SLOTS, class_1799.field_8037);
        // Stacks are copied one by one because insert changes counts in place.
        for (int i = 0; i < SLOTS; i++) trial.set(i, slots.get(i).method_7972());
        for (class_1799 stack : out) {
            // The first output that cannot be placed fails the whole yield.
            if (!insert(trial, stack.method_7972())) return false;
        }
        return true;
    }

    /** Складывает предмет в выходные слоты: сперва в подходящие стопки, потом в пустые. */
    private static boolean insert(class_2371<class_1799> slots, class_1799 stack) {
        // First pass tops up equal output stacks to their maximum: 40 added to a stack of 30 with
        // maximum 64 moves 34 and leaves 6.
        for (int i = INPUT; i < SLOTS && !stack.method_7960(); i++) {
            class_1799 there = slots.get(i);
            if (there.method_7960() || !class_1799.method_31577(there, stack)) continue;
            // Moves no more than the free room in the target stack.
            int move = Math.min(stack.method_7947(), there.method_7914() - there.method_7947());
            if (move > 0) {
                there.method_7933(move);
                stack.method_7934(move);
            }
        }
        // Second pass puts what remains into the first empty output slot; the input slots are
        // never used.
        for (int i = INPUT; i < SLOTS && !stack.method_7960(); i++) {
            if (slots.get(i).method_7960()) {
                slots.set(i, stack.method_7972());
                // Setting the count to 0 empties the stack and ends the loop.
                stack.method_7939(0);
            }
        }
        // True only if everything was placed; on false the slots may already hold part of the
        // stack.
        return stack.method_7960();
    }

    /** Конец аренды: отдает накопленное, если игрок в сети, и помнит, если нет. */
    private void finish(MinecraftServer server, Rental rental) {
        // Collects copies of every non-empty slot, input and output alike, before clearing.
        List<class_1799> left = new ArrayList<>();
        for (class_1799 stack : rental.slots) {
            if (!stack.method_7960()) left.add(stack.method_7972());
        }
        // Cleared so the open screen and View no longer show the items.
        rental.slots.clear();

        // Online check decides between handing the items over now and keeping them.
        class_3222 renter = server.method_3760().method_14602(rental.renter);
        if (renter != null) {
            // Items go straight into the player's inventory.
            for (class_1799 stack : left) renter.method_31548().method_7398(stack);
            renter.method_7353(class_2561.method_43471(left.isEmpty()
                ? "galaxy.recycler.ended" : "galaxy.recycler.ended_items")
                .method_27692(class_124.field_1054), false);
        } else if (!left.isEmpty()) {
            // Added to any earlier debt for the same player rather than replacing it.
            owed.computeIfAbsent(rental.renter, id -> new ArrayList<>()).addAll(left);
        }
        // Persists both the cleared rental and any new debt.
        method_80();
    }

    private void deliverOwed(class_3222 player) {
        // Removed before delivery, so a second join does not hand out the same items again.
        List<class_1799> left = owed.remove(player.method_5667());
        if (left == null || left.isEmpty()) return;
        for (class_1799 stack : left) player.method_31548().method_7398(stack);
        // Persists the emptied debt.
        method_80();
        player.method_7353(class_2561.method_43471("galaxy.recycler.owed").method_27692(class_124.field_1054), false);
    }

    // --- Вывеска ---

    public static void placeSign(class_3218 world, class_2338 pos) {
        // Old hologram entities above the block are removed first, so placing again does not stack
        // duplicate signs.
        removeSign(world, pos);
        Hologram.place(world, pos.method_10263() + 0.5, pos.method_10264() + 2.7,
            pos.method_10260() + 0.5, 0.9f,
            new class_2561[]{class_2561.method_43471("galaxy.recycler.holo.title"),
                class_2561.method_43469("galaxy.recycler.holo.text", money(PRICE), RENT_MS / 1000 / 60)});
    }

    public static void removeSign(class_3218 world, class_2338 pos) {
        // The box covers the column from one to four blocks above the block, where the sign is
        // placed.
        class_238 box = new class_238(pos.method_10263(), pos.method_10264() + 1, pos.method_10260(),
            pos.method_10263() + 1, pos.method_10264() + 4, pos.method_10260() + 1);
        for (class_1297 entity : world.method_8390(class_1297.class, box,
            e -> e.method_5752().contains("galaxy_hologram"))) {
            // Removes every entity in the box whose tag set contains "galaxy_hologram".
            entity.method_31472();
        }
    }

    // --- Вид и экран ---

    private final class View implements class_1263 {
        /**
         * Wraps the rental's own slot list with no copy, so screen edits are seen by work at once.
         */
        private final Rental rental;

        View(Rental rental) {
            this.rental = rental;
        }

        @Override
        public int method_5439() {
            // The screen sees all 27 slots, input and output together.
            return SLOTS;
        }

        @Override
        public boolean method_5442() {
            // Empty only when every slot is empty.
            return rental.slots.stream().allMatch(class_1799::method_7960);
        }

        @Override
        public class_1799 method_5438(int slot) {
            return rental.slots.get(slot);
        }

        @Override
        public class_1799 method_5434(int slot, int amount) {
            // Split and remove both go through class_1262 helpers on the shared list, followed by
            // the change hook.
            class_1799 taken = class_1262.method_5430(rental.slots, slot, amount);
            method_5431();
            return taken;
        }

        @Override
        public class_1799 method_5441(int slot) {
            class_1799 taken = class_1262.method_5428(rental.slots, slot);
            method_5431();
            return taken;
        }

        @Override
        public void method_5447(int slot, class_1799 stack) {
            // Writes straight into the rental's slot list.
            rental.slots.set(slot, stack);
            method_5431();
        }

        @Override
        public void method_5431() {
            // Each change to the slots is routed to the state's method_80.
            method_80();
        }

        @Override
        public boolean method_5443(class_1657 player) {
            // Экран годен, пока аренда жива, принадлежит игроку и он рядом с блоком.
            if (Recycler.this.rentals.get(rental.key()) != rental
                    || System.currentTimeMillis() >= rental.until
                    || !rental.renter.equals(player.method_5667())) {
                return false;
            }
            // The player's dimension id must equal the stored world string.
            if (!player.method_37908().method_27983().method_29177().toString().equals(rental.world)) {
                return false;
            }
            // Squared distance to the block centre against REACH_SQ, i.e. 8 blocks.
            return player.method_5707(rental.blockPos().method_46558()) <= REACH_SQ;
        }

        @Override
        public void method_5448() {
            // Empties all 27 slots of the rental.
            rental.slots.clear();
            method_5431();
        }
    }

    /** Данные для экрана: прогресс, остаток времени, слот в работе и флаг переполнения. */
    private static final class Gauge implements class_3913 {
        /**
         * Reads live fields of the rental on every query, so values follow the tick loop without
         * being copied.
         */
        private final Rental rental;

        Gauge(Rental rental) {
            this.rental = rental;
        }

        @Override
        public int method_17390(int index) {
            // busy only when the tracked slot is an input slot that still holds a stack, so stale
            // progress after the player takes the item shows as 0 and -1.
            boolean busy = rental.progressSlot >= 0 && rental.progressSlot < INPUT
                && !rental.slots.get(rental.progressSlot).method_7960();
            return switch (index) {
                case 0 -> busy ? rental.progress : 0;
                // Whole seconds left, clamped at 0 once the rental has passed its end.
                case 1 -> (int) Math.max(0, (rental.until - System.currentTimeMillis()) / 1000);
                // Index of the input slot being worked on, or -1 when idle.
                case 2 -> busy ? rental.progressSlot : -1;
                // Выдача не влезает в выходные слоты.
                case 3 -> rental.fullWarned ? 1 : 0;
                default -> 0;
            };
        }

        /**
         * Values sent to this side are ignored; the data only flows from the rental.
         */
        @Override
        public void method_17391(int index, int value) {
        }

        @Override
        public int method_17389() {
            // Four values: indices 0 to 3 above.
            return 4;
        }
    }

    // --- Сохранение ---

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        // Each rental is saved with world, packed position, renter, name, end time and slots;
        // progress and warning flags are not written.
        class_2499 list = new class_2499();
        for (Rental rental : rentals.values()) {
            class_2487 tag = new class_2487();
            tag.method_10582("world", rental.world);
            tag.method_10544("pos", rental.pos);
            tag.method_25927("renter", rental.renter);
            tag.method_10582("name", rental.renterName);
            tag.method_10544("until", rental.until);
            // Slots are written with the class_1262 helper into the same tag.
            class_1262.method_5426(tag, rental.slots, registries);
            list.add(tag);
        }
        nbt.method_10566("rentals", list);

        // Debts are written per player, leaving out empty stacks and players whose list ends up
        // empty.
        class_2499 debts = new class_2499();
        for (Map.Entry<UUID, List<class_1799>> entry : owed.entrySet()) {
            class_2499 stacks = new class_2499();
            for (class_1799 stack : entry.getValue()) {
                // Stacks are encoded with the registries passed in.
                if (!stack.method_7960()) stacks.add(stack.method_57358(registries));
            }
            if (stacks.isEmpty()) continue;
            class_2487 tag = new class_2487();
            tag.method_25927("player", entry.getKey());
            tag.method_10566("items", stacks);
            debts.add(tag);
        }
        nbt.method_10566("owed", debts);
        return nbt;
    }

    private static Recycler fromNbt(class_2487 nbt, class_7225.class_7874 registries) {
        Recycler state = new Recycler();
        // Reads compound entries from the saved rental list; each becomes a Rental keyed as
        // Rental.key().
        for (class_2520 element : nbt.method_10554("rentals", 10)) {
            class_2487 tag = (class_2487) element;
            Rental rental = new Rental(tag.method_10558("world"), tag.method_10537("pos"),
                tag.method_25926("renter"), tag.method_10558("name"), tag.method_10537("until"));
            // Restores slots written by the class_1262 helper in method_75.
            class_1262.method_5429(tag, rental.slots, registries);
            state.rentals.put(rental.key(), rental);
        }
        for (class_2520 element : nbt.method_10554("owed", 10)) {
            class_2487 tag = (class_2487) element;
            List<class_1799> stacks = new ArrayList<>();
            for (class_2520 item : tag.method_10554("items", 10)) {
                // A stack that fails to decode is dropped and the others are kept.
                class_1799.method_57360(registries, item).ifPresent(stacks::add);
            }
            // A player whose stacks all failed to decode gets no entry.
            if (!stacks.isEmpty()) {
                state.owed.put(tag.method_25926("player"), stacks);
            }
        }
        return state;
    }

    // --- Форматирование ---

    private static class_5250 listOf(List<class_1799> stacks) {
        // Сводим стопки по типу предмета.
        Map<class_1792, Integer> total = new LinkedHashMap<>();
        // Sums stacks of one item, so 64 and 6 planks are shown as "70 x".
        for (class_1799 stack : stacks) {
            total.merge(stack.method_7909(), stack.method_7947(), Integer::sum);
        }
        class_5250 list = class_2561.method_43473();
        boolean first = true;
        for (Map.Entry<class_1792, Integer> part : total.entrySet()) {
            if (!first) list.method_27693(", ");
            first = false;
            list.method_10852(class_2561.method_43470(part.getValue() + " x "))
                .method_10852(new class_1799(part.getKey()).method_7964());
        }
        return list;
    }

    private static String clock(long ms) {
        // Whole seconds as minutes:seconds: 125000 ms gives "2:05", and a negative value gives
        // "0:00".
        long seconds = Math.max(0, ms / 1000);
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
    }

    private static String money(double value) {
        // Whole amounts print without decimals, e.g. 50.0 gives "50"; others get two decimals,
        // e.g. 12.5 gives "12.50".
        return value == Math.rint(value)
            ? String.valueOf((long) value)
            : String.format(Locale.ROOT, "%.2f", value);
    }
}
