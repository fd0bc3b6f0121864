/*
 * Extends a builder's block placement on the server. After an ordinary placement, afterPlace
 * either builds a straight line of extra blocks or, in mode 1, treats two clicks as the corners of
 * a box and fills the free cells between them. Both paths place each cell through placeExtra,
 * which checks zones, height and charge, then pulls a matching stack into the hand through supply.
 * placeInAir puts the held block into an empty cell the player looks at. Per-player corners and
 * hint times live in static maps keyed by UUID; tick expires corners, sets a reach bonus and
 * charges accumulator modules.
 */
package ru.pelrabex.galaxy.prof;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1747;
import net.minecraft.class_1748;
import net.minecraft.class_1750;
import net.minecraft.class_1765;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1841;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2382;
import net.minecraft.class_243;
import net.minecraft.class_2498;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3341;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_5633;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.equip.EquipSlot;
import ru.pelrabex.galaxy.item.AccumulatorItem;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.item.GravityGloveItem;
import ru.pelrabex.galaxy.mixin.BlockItemInvoker;
import ru.pelrabex.galaxy.net.GloveCornerPayload;
import ru.pelrabex.galaxy.race.CrawlingPlayer;
import ru.pelrabex.galaxy.race.Race;
import ru.pelrabex.galaxy.race.T800Rules;
import ru.pelrabex.galaxy.skill.SkillType;
import ru.pelrabex.galaxy.zone.NuclearZoneRule;
import ru.pelrabex.galaxy.zone.ZonePermission;
import ru.pelrabex.galaxy.zone.ZoneProtection;

public final class GloveMechanics {

    /** Минимальный уровень строителя для работы перчатки строителя. */
    public static final int MIN_LEVEL = 21;

    /** Наибольшая дальность установки блока в воздух. */
    public static final double AIR_REACH_CAP = 6.0D;

    /** Наибольшее расстояние по каждой оси между точками 3D-выделения. */
    public static final int CORNER_RANGE = 64;

    /** Объём, сверх которого клетки выделения не пересчитывают поштучно. */
    public static final int COUNT_VOLUME_CAP = 4096;

    /** Центр блока. */
    private static final class_243 CENTER = new class_243(0.5D, 0.5D, 0.5D);

    /** Время жизни точки 3D-выделения, в тиках. */
    private static final int CORNER_TICKS = 1200;

    /**
     * The same id is used to add the reach modifier and, when the bonus drops to zero, to find and
     * remove it.
     */
    private static final class_2960 REACH_ID =
            class_2960.method_60655("galaxy-mod", "glove_reach");

    /** Как часто, в тиках, заряжаются аккумуляторы в перчатке. */
    private static final int BIO_CHARGE_INTERVAL = 100;

    /** Радиус, в котором перчатка магнита тянет к себе выпавшие предметы. */
    private static final double MAGNET_RADIUS = 3.0D;

    /** Скорость, с которой магнит тянет предметы. */
    private static final double MAGNET_PULL = 0.30D;

    /** Сколько тиков магнит не трогает предмет, выброшенный самим игроком. */
    private static final int THROWN_GRACE_TICKS = 100;

    /** Когда игроку последний раз показали подсказку. */
    private static final Map<UUID, Long> HINTED = new HashMap<>();

    /** Первая точка 3D-выделения: измерение, клетка и тик установки. */
    private record Corner(class_5321<class_1937> world, class_2338 pos, int placedAt) {}

    /**
     * Holds only the pending first corner of mode 1. An entry is removed on disconnect, world
     * change, expiry, after a fill attempt, or when the glove is switched off or changes mode.
     */
    private static final Map<UUID, Corner> CORNERS = new HashMap<>();

    /** Идёт установка дополнительных блоков; перчатка не срабатывает на свои же. */
    private static boolean placing;

    /** Блок ставится в воздух, а не на грань. */
    private static boolean airPlacing;

    /** Результаты {@link #supply}: подходящих блоков нет / блок уже в руке. */
    private static final int NO_SUPPLY = -2;
    /**
     * Both markers are negative, so any result of supply that is zero or more is an inventory slot
     * index; placeExtra uses from >= 0 to know a stack was moved and may need to go back.
     */
    private static final int IN_HAND = -1;

    /**
     * SKIPPED moves on to the next cell. REFUSED ends a line but only skips the cell in a fill.
     * NO_CHARGE and NO_BLOCKS end both.
     */
    private enum Outcome { PLACED, SKIPPED, REFUSED, NO_CHARGE, NO_BLOCKS }

    private GloveMechanics() {}

    /** Длина линии, доступная на данном уровне строителя. */
    public static int maxCount(int buildLevel) {
        // Gives 3 at level 21 and 5 from level 22. configure raises the level to at least
        // MIN_LEVEL before calling this, so lower levels also get 3.
        return buildLevel >= 22 ? 5 : 3;
    }

    /** Наибольшее число клеток заливки на данном уровне строителя. */
    public static int areaLimit(int buildLevel) {
        // Gives 16 cells at level 21 and 32 from level 22 on.
        return buildLevel >= 22 ? 32 : 16;
    }

    public static boolean worksFor(Profession profession, int buildLevel) {
        return profession == Profession.BUILDER && buildLevel >= MIN_LEVEL;
    }

    /**
     * Needs to run at startup, or CORNERS and HINTED keep entries for players who have left. A
     * world change clears the corner with tell set, so the player is told the selection was reset.
     */
    public static void register() {
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            CORNERS.remove(handler.method_32311().method_5667());
            HINTED.remove(handler.method_32311().method_5667());
        });
        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD
                .register((player, origin, destination) -> clearCorner(player, true));
    }

    /** Надет ли магнит или перчатка с модулем магнита. */
    public static boolean hasMagnet(class_3222 player) {
        // A plain MAGNET in the GLOVE slot counts, as does a GravityGloveItem that carries a
        // magnet module.
        class_1799 glove = holder(player).galaxy$getEquipment().get(EquipSlot.GLOVE);
        if (glove.method_31574(GalaxyItems.MAGNET)) return true;
        return glove.method_7909() instanceof GravityGloveItem && GravityGloveItem.hasMagnet(glove);
    }

    /**
     * Направление линии: ось взгляда с наибольшей составляющей, кроме оси
     * кликнутой грани. Без грани решает только взгляд.
     */
    public static class_2350 lineDirection(@Nullable class_2350 clicked, class_243 look) {
        // The clicked face's own axis is never chosen. The two remaining axes are compared by
        // absolute look component. Because largest starts at -1, axis is set on the first
        // candidate and is never null. Example: a face on the Y axis with look (0.3, -0.9, -0.5)
        // gives Z, since 0.5 > 0.3. Only a strictly larger component replaces the pick, so ties
        // keep the earlier axis.
        if (clicked == null) return class_2350.method_58251(look);
        class_2350.class_2351 axis = null;
        double largest = -1.0D;
        for (class_2350.class_2351 candidate : class_2350.class_2351.values()) {
            if (candidate == clicked.method_10166()) continue;
            double component = Math.abs(look.method_18043(candidate));
            if (component > largest) {
                largest = component;
                axis = candidate;
            }
        }
        // The sign of the look component picks the sense: zero or more gives field_11056, negative
        // gives field_11060. In the example above, -0.5 gives field_11060.
        return class_2350.method_10169(axis,
                look.method_18043(axis) >= 0 ? class_2350.class_2352.field_11056 : class_2350.class_2352.field_11060);
    }

    /**
     * Грань, от которой строится линия. Если блок встал на место заменяемого,
     * опорой служит верх, когда под ним что-то есть, иначе грани нет.
     */
    @Nullable
    public static class_2350 lineSide(class_1922 level, class_2338 placed,
            class_2350 clicked, boolean replacedClicked) {
        if (!replacedClicked) return clicked;
        // The block below the placed cell is tested with the same method_45474 check that fillable
        // uses for free cells. If that cell is free, null is returned and lineDirection falls back
        // to the look alone.
        return level.method_8320(placed.method_10074()).method_45474() ? null : class_2350.field_11036;
    }

    /** Грань, на которую ставится блок в воздухе: навстречу взгляду. */
    public static class_2350 airSide(class_243 look) {
        // Takes the face nearest the look and turns it with method_10153, so the virtual hit faces
        // back toward the player.
        return class_2350.method_58251(look).method_10153();
    }

    /** Перчатка вмешивается, только когда в руке что-то, чем ставят блоки. */
    public static boolean handles(class_1799 glove) {
        class_1792 item = glove.method_7909();
        return item instanceof class_1747
                && !(item instanceof class_5633)
                && !(item instanceof class_1748)
                && !(item instanceof class_1765);
    }

    /** То же, но для установки в воздух. */
    public static boolean handlesInAir(class_1799 glove) {
        // Adds two exclusions to handles: class_1841 items and stacks carrying component
        // field_50075.
        return handles(glove)
                && !(glove.method_7909() instanceof class_1841)
                && !glove.method_57826(class_9334.field_50075);
    }

    public static boolean fits(class_1937 level, class_1657 player, class_1268 hand,
            class_1799 template, class_2338 target, class_2350 side) {
        // Clicks the middle of the cell.
        return fits(level, player, hand, template, target, side, CENTER);
    }

    /** Встанет ли блок ровно в указанную клетку. */
    public static boolean fits(class_1937 level, class_1657 player, class_1268 hand,
            class_1799 template, class_2338 target, class_2350 side, class_243 clickOffset) {
        // Builds a trial context aimed at target with the given face and offset, so the check
        // matches what a real click there would do. Targets outside method_24794 fail here.
        if (!(template.method_7909() instanceof class_1747 blockItem) || !level.method_24794(target)) return false;
        class_1750 canPlace = new class_1750(level, player, hand, template,
                new class_3965(class_243.method_24954(target).method_1019(clickOffset), side, target, false));
        if (!canPlace.method_7717()) return false;
        // The item may adjust the context. The block fits only if the adjusted context still
        // points at target and the invoker returns a placement state, so items that would shift to
        // a neighbouring cell, or have no valid state there, are rejected.
        class_1750 stands = blockItem.method_16356(canPlace);
        return stands != null && stands.method_8037().equals(target)
                && ((BlockItemInvoker) blockItem).galaxy$placementState(stands) != null;
    }

    /** Клетка по взгляду на расстоянии досягаемости, не дальше {@link #AIR_REACH_CAP}. */
    public static class_2338 airCell(class_243 eye, class_243 look, double reach) {
        // The reach is cut to 6 before scaling the look, so a reach of 8 still gives the cell 6
        // look-lengths from the eye.
        return class_2338.method_49638(eye.method_1019(look.method_1021(Math.min(reach, AIR_REACH_CAP))));
    }

    /** Точки выделения не дальше {@link #CORNER_RANGE} друг от друга по каждой оси. */
    public static boolean cornerReaches(class_2338 corner, class_2338 spot) {
        // The test is inclusive on each axis: a difference of 64 passes and 65 fails, so a box can
        // span up to 65 cells per side.
        return Math.abs(corner.method_10263() - spot.method_10263()) <= CORNER_RANGE
                && Math.abs(corner.method_10264() - spot.method_10264()) <= CORNER_RANGE
                && Math.abs(corner.method_10260() - spot.method_10260()) <= CORNER_RANGE;
    }

    /** Во второй руке пусто или обычный блок. */
    public static boolean airOffhandAllows(class_1799 off) {
        // && binds tighter than ||, so an empty offhand passes without the item and component
        // checks.
        return off.method_7960() || off.method_7909() instanceof class_1747
                && !off.method_57826(class_9334.field_50075)
                && !(off.method_7909() instanceof class_1841);
    }

    /** Клетка, которую зальёт перчатка: не точка выделения, заменяемая и не тот же блок. */
    public static boolean fillable(class_1922 level, class_2338 first, class_2338 second,
            class_2338 cell, class_2248 block) {
        // Both corners already hold blocks placed by the player's own clicks, so they are never
        // counted or filled. Cells that are free but already hold the same block are also left
        // out.
        if (cell.equals(first) || cell.equals(second)) return false;
        class_2680 state = level.method_8320(cell);
        return state.method_45474() && !state.method_27852(block);
    }

    /**
     * Сколько клеток зальёт 3D-выделение. При объёме больше
     * {@link #COUNT_VOLUME_CAP} возвращает сам объём.
     */
    public static int areaCells(class_1922 level, class_2338 first, class_2338 second, class_2248 block) {
        class_3341 area = class_3341.method_34390(first, second);
        // Cast to long before multiplying so the product can't overflow for far-apart points
        // passed to this public method.
        long volume = (long) area.method_35414() * area.method_14660() * area.method_14663();
        // Any volume over the cap is returned unscanned. Callers compare it to areaLimit, which is
        // at most 32, so the answer is "too big" either way. Example: 17×17×17 = 4913 > 4096, so
        // 4913 is returned without visiting 4913 cells.
        if (volume > COUNT_VOLUME_CAP) return (int) Math.min(volume, Integer.MAX_VALUE);

        int cells = 0;
        // One mutable position is reused across the whole scan instead of creating a new one per
        // cell.
        class_2338.class_2339 at = new class_2338.class_2339();
        for (int y = area.method_35416(); y <= area.method_35419(); y++) {
            for (int x = area.method_35415(); x <= area.method_35418(); x++) {
                for (int z = area.method_35417(); z <= area.method_35420(); z++) {
                    at.method_10103(x, y, z);
                    if (fillable(level, first, second, at, block)) cells++;
                }
            }
        }
        return cells;
    }

    /** Точка клика относительно угла клетки. */
    public static class_243 hitOffset(class_243 exact, class_2338 cell) {
        // Subtracts the cell's corner from the exact hit point. Example: hit (10.5, 64.0, -3.25)
        // in cell (10, 63, -4) gives (0.5, 1.0, 0.75).
        return exact.method_1020(class_243.method_24954(cell));
    }

    /** Клетки выделения снизу вверх, в слое — от первой точки. */
    private static List<class_2338> areaOrder(class_2338 first, class_2338 second) {
        class_3341 area = class_3341.method_34390(first, second);
        List<class_2338> cells = new ArrayList<>();
        for (class_2338 at : class_2338.method_10094(area.method_35415(), area.method_35416(), area.method_35417(),
                area.method_35418(), area.method_35419(), area.method_35420())) {
            // Each position is copied with method_10062 before it is stored in the list.
            cells.add(at.method_10062());
        }
        // Sorted by y first, so lower layers are placed before the cells above them are checked by
        // fits. Within a layer, cells nearer the first corner by method_19455 come first.
        cells.sort(Comparator.comparingInt(class_2382::method_10264)
                .thenComparingInt(at -> at.method_19455(first)));
        return cells;
    }

    /**
     * @param replacedClicked блок встал на место кликнутого заменяемого блока
     */
    public record Click(class_1799 template, boolean replacedClicked, boolean moved) {}

    /** После обычной установки достраивает линию или заливает выделение. */
    public static void afterPlace(class_3222 player, class_1747 blockItem,
            class_1750 context, Click click) {
        class_1799 template = click.template();
        // placing is true while this class places its own extra blocks, so those placements can't
        // start further lines or fills. Sneaking (method_5715), items that handles rejects, and
        // moved clicks are also ignored.
        if (placing || player.method_5715() || !handles(template) || click.moved()) return;

        class_1799 glove = GravityGloveItem.worn(player);
        if (glove.method_7960() || !GravityGloveItem.enabled(glove)) return;

        GalaxyPlayerState state = holder(player).galaxy$getState();
        int level = state.level(SkillType.BUILD);
        // Players below builder level 21 or outside the BUILDER profession get only a throttled
        // hint.
        if (!worksFor(state.profession(), level)) {
            hint(player, state);
            return;
        }

        class_2338 placed = context.method_8037();
        // In mode 1 the block just placed becomes the second corner, or the first corner if none
        // is pending.
        if (GravityGloveItem.mode(glove) == 1) {
            fillArea(player, glove, level, blockItem, context, template, placed);
            return;
        }

        // The glove's setting is capped by level: a glove set to 5 at level 21 builds 3. If the
        // glove can't pay before the loop starts, nothing happens and no message is shown; running
        // out partway through shows no_charge.
        int count = Math.min(GravityGloveItem.count(glove), maxCount(level));
        if (count <= 0 || !GravityGloveItem.canPay(glove)) return;

        // During air placement there is no real face, so null is passed and the look alone decides
        // the direction.
        class_2350 direction = lineDirection(airPlacing ? null
                : lineSide(player.method_37908(), placed, context.method_8038(), click.replacedClicked()),
                player.method_5720());

        int placedExtras = 0;
        placing = true;
        try {
            // Steps 1 to count go outward from the placed cell. Each step reuses the original face
            // and hit offset relative to the placed cell, so each extra block gets the same click
            // geometry as the first. A SKIPPED cell, such as an occupied one, is passed over and
            // the line continues past it.
            for (int step = 1; step <= count; step++) {
                Outcome outcome = placeExtra(player, glove, blockItem, context.method_20287(),
                        template,
                        placed.method_10079(direction, step), context.method_8038(),
                        context.method_17698().method_1020(class_243.method_24954(placed)),
                        false);
                if (outcome == Outcome.PLACED) {
                    placedExtras++;
                } else if (outcome == Outcome.NO_CHARGE) {
                    player.method_7353(
                            class_2561.method_43471("galaxy.glove.no_charge"), true);
                    break;
                } else if (outcome == Outcome.REFUSED || outcome == Outcome.NO_BLOCKS) {
                    break;
                }
            }
        } finally {
            // Reset in finally: if a placement throws, a stuck true flag would make every later
            // afterPlace return early.
            placing = false;
        }
        // The equipment gets method_5431 only when something was placed, since only then did pay
        // run on the glove.
        if (placedExtras > 0) holder(player).galaxy$getEquipment().method_5431();
    }

    /** Первый клик ставит точку выделения, второй заливает область между точками. */
    private static void fillArea(class_3222 player, class_1799 glove, int level,
            class_1747 blockItem, class_1750 context, class_1799 template, class_2338 second) {
        class_3218 level2 = player.method_51469();
        Corner corner = CORNERS.get(player.method_5667());
        int limit = areaLimit(level);
        int built = 0;
        // The click sets a new first corner in four cases: no corner exists, the corner is in
        // another dimension, the click is on the corner itself, or it is out of range. Example:
        // corner (0,64,0) and click (70,64,0) give dx 70 > 64, so the click becomes the new
        // corner.
        if (corner == null || !corner.world().equals(level2.method_27983())
                || corner.pos().equals(second) || !cornerReaches(corner.pos(), second)) {
            setCorner(player, second);
            player.method_7353(
                    class_2561.method_43469("galaxy.glove.area.corner", limit), true);
            return;
        }

        class_2338 first = corner.pos();
        class_2248 block = blockItem.method_7711();
        int cells = areaCells(level2, first, second, block);
        // A box that is too big keeps the corner, so the player can click a nearer second point.
        // An empty box clears the corner.
        if (cells > limit) {
            player.method_7353(class_2561.method_43469(
                    "galaxy.glove.area.too_big", cells, limit), true);
            return;
        }
        if (cells == 0) {
            clearCorner(player, false);
            player.method_7353(
                    class_2561.method_43471("galaxy.glove.area.empty"), true);
            return;
        }

        // The hit offset relative to the second corner is computed once and reused for every
        // filled cell.
        class_243 local = context.method_17698().method_1020(class_243.method_24954(second));
        Outcome stopped = null;
        placing = true;
        try {
            for (class_2338 cell : areaOrder(first, second)) {
                // Each cell's state is read again at placement time, so a cell that stopped being
                // fillable after the count is skipped without reaching placeExtra.
                if (!fillable(level2, first, second, cell, block)) continue;
                Outcome outcome = placeExtra(player, glove, blockItem, context.method_20287(), template,
                        cell, context.method_8038(), local, true);
                if (outcome == Outcome.PLACED) {
                    built++;
                } else if (outcome == Outcome.NO_CHARGE || outcome == Outcome.NO_BLOCKS) {
                    stopped = outcome;
                    break;
                }
            }
        } finally {
            placing = false;
        }

        // The corner is cleared after every fill attempt, so the next click starts a new
        // selection.
        clearCorner(player, false);
        if (built > 0) holder(player).galaxy$getEquipment().method_5431();

        // Only charge or stock running out stops the loop early; refused or skipped cells show up
        // as partial. Example: 17 built of 20 counted with no stop gives partial with 17 and 20.
        String problem = stopped == Outcome.NO_CHARGE ? "galaxy.glove.area.no_charge"
                : stopped == Outcome.NO_BLOCKS ? "galaxy.glove.area.no_blocks"
                : built < cells ? "galaxy.glove.area.partial" : null;
        player.method_7353(problem == null
                ? class_2561.method_43469("galaxy.glove.area.filled", built)
                : class_2561.method_43469(problem, built, cells), true);
    }

    /** Ставит один дополнительный блок, проверяя зоны, высоту, заряд и запас блоков. */
    private static Outcome placeExtra(class_3222 player, class_1799 glove,
            class_1747 blockItem, class_1268 hand, class_1799 template,
            class_2338 pos, class_2350 face, class_243 clickOffset, boolean quiet) {
        class_1937 level = player.method_37908();
        class_2680 existing = level.method_8320(pos);
        // Cheap state checks run first. Charge and supply come last, so no stack is moved for a
        // cell that can't take the block.
        if (!existing.method_45474() || existing.method_27852(blockItem.method_7711())) return Outcome.SKIPPED;

        if (!fits(level, player, hand, template, pos, face, clickOffset)) return Outcome.SKIPPED;
        // В тихом режиме (заливка) проверки зон не пишут игроку сообщений.
        ZonePermission right = ZoneProtection.permissionFor(template);
        // Both branches return REFUSED, which ends a line but lets a fill try the next cell.
        if (quiet
                ? ZoneProtection.denying(player, level, pos, right) != null
                        || ZoneProtection.inSealedLair(player, level, pos)
                : !ZoneProtection.canDo(player, level, pos, right)
                        || ZoneProtection.lairSealed(player, level, pos)) {
            return Outcome.REFUSED;
        }
        GalaxyConfig config = GalaxyConfig.get();
        // Only cells strictly above the configured limit are refused; y equal to the limit is
        // allowed.
        if (config.buildHeightLimitEnabled && pos.method_10264() > config.buildHeightLimit) {
            return Outcome.REFUSED;
        }
        class_2561 nuclear = NuclearZoneRule.refusal(player, level, pos, blockItem.method_7711());
        if (nuclear != null) {
            if (!quiet) player.method_7353(nuclear, true);
            return Outcome.REFUSED;
        }
        // Charge is checked before supply, so a stack is never pulled into the hand when the glove
        // can't pay.
        if (!GravityGloveItem.canPay(glove)) return Outcome.NO_CHARGE;

        int from = supply(player, hand, template);
        if (from == NO_SUPPLY) return Outcome.NO_BLOCKS;

        // This local named placing shadows the static flag; the flag stays true because both
        // callers set it around their loops.
        class_1799 placing = player.method_5998(hand);
        class_1750 now = new class_1750(level, player, hand, placing,
                new class_3965(class_243.method_24954(pos).method_1019(clickOffset), face, pos, false));
        // The context is rebuilt from the stack now in hand, because supply may have just moved it
        // there.
        if (!now.method_8037().equals(pos) || !blockItem.method_7712(now).method_23665()) {
            // Возвращаем взятый из инвентаря стак на место.
            if (from >= 0 && player.method_5998(hand) == placing) {
                player.method_6122(hand, class_1799.field_8037);
                player.method_31548().field_7547.set(from, placing);
            }
            return Outcome.SKIPPED;
        }

        // The glove pays only after the placement succeeded.
        GravityGloveItem.pay(player, glove);
        return Outcome.PLACED;
    }

    /**
     * Кладёт в руку подходящий стак. Возвращает слот, откуда он взят,
     * {@link #IN_HAND}, если он уже в руке, или {@link #NO_SUPPLY}.
     */
    private static int supply(class_3222 player, class_1268 hand, class_1799 template) {
        class_1799 held = player.method_5998(hand);
        // A non-empty hand is never swapped. It is used if it matches template by method_31577;
        // otherwise the result is NO_SUPPLY even when matching stacks exist elsewhere.
        if (!held.method_7960()) {
            return class_1799.method_31577(held, template) ? IN_HAND : NO_SUPPLY;
        }
        class_1661 inventory = player.method_31548();
        for (int slot = 0; slot < inventory.field_7547.size(); slot++) {
            class_1799 candidate = inventory.field_7547.get(slot);
            if (candidate.method_7960()) continue;
            // For hand field_5808, slot field_7545 is skipped during the scan.
            if (hand == class_1268.field_5808 && slot == inventory.field_7545) continue;
            // The first matching slot wins. Its whole stack moves into the hand and the slot is
            // emptied, so placeExtra can undo the move using the returned index.
            if (class_1799.method_31577(candidate, template)) {
                inventory.field_7547.set(slot, class_1799.field_8037);
                player.method_6122(hand, candidate);
                return slot;
            }
        }
        return NO_SUPPLY;
    }

    /** Ставит блок из основной руки в воздух. */
    public static void placeInAir(class_3222 player, class_1268 hand, class_2338 pos) {
        // Player-state checks come before any world access.
        if (!player.method_5805() || player.method_7325() || player.method_5715()
                || !player.method_31549().field_7476) return;

        class_1799 glove = GravityGloveItem.worn(player);
        GalaxyPlayerState state = holder(player).galaxy$getState();
        if (glove.method_7960() || !GravityGloveItem.enabled(glove)
                || !worksFor(state.profession(), state.level(SkillType.BUILD))) return;
        // Only hand field_5808 is used, and the offhand must pass airOffhandAllows.
        if (hand != class_1268.field_5808 || !airOffhandAllows(player.method_6079())) return;
        class_1799 template = player.method_5998(hand);
        // The held item must pass handlesInAir and must not be on cooldown through method_7357.
        if (!handlesInAir(template) || !(template.method_7909() instanceof class_1747 item)
                || player.method_7357().method_7904(item)) return;
        if (((CrawlingPlayer) player).galaxy$isCrawling()) return;

        class_3218 level = player.method_51469();
        // The cell must be loaded by method_33598, inside method_24794, allowed by method_8505 and
        // free by method_45474.
        if (!level.method_33598(pos.method_10263(), pos.method_10260()) || !level.method_24794(pos)
                || !level.method_8505(player, pos) || !level.method_8320(pos).method_45474()) return;

        double reach = player.method_55754() + 1.0D;
        // Compares squared distances from the eye to the cell centre, avoiding a square root.
        // Example: attribute 4.5 gives 5.5, so the squared distance must not exceed 30.25.
        if (player.method_33571().method_1025(class_243.method_24953(pos)) > reach * reach) return;
        if (ZoneProtection.lairSealed(player, level, pos)) {
            // Calls method_34252 on field_7512 before giving up on a sealed lair.
            player.field_7512.method_34252();
            return;
        }

        class_2350 side = airSide(player.method_5720());
        // The virtual hit is at the cell centre, with the face pointing back at the player.
        class_1750 valuation = new class_1750(player, hand, template,
                new class_3965(class_243.method_24953(pos), side, pos, false));
        if (!valuation.method_8037().equals(pos)) return;

        // While this is set, any afterPlace reached during method_7712 takes its line direction
        // from the look alone. It is reset in finally.
        airPlacing = true;
        class_1269 placed;
        try {
            placed = item.method_7712(valuation);
        } finally {
            airPlacing = false;
        }

        if (placed.method_23665()) {
            T800Rules.countPlacement(player);
            class_2498 sound = level.method_8320(pos).method_26231();
            // The first float is (method_10597 + 1) / 2 and the second is method_10599 × 0.8;
            // values 1.0 and 1.0 give 1.0 and 0.8.
            player.method_17356(sound.method_10598(), class_3419.field_15245,
                    (sound.method_10597() + 1.0F) / 2.0F, sound.method_10599() * 0.8F);
        }
    }

    private static void setCorner(class_3222 player, class_2338 pos) {
        // Records the dimension and server tick along with a copy of the cell; tick uses them for
        // expiry and dimension checks.
        CORNERS.put(player.method_5667(), new Corner(
                player.method_37908().method_27983(), pos.method_10062(), player.method_5682().method_3780()));
        // Sends the corner to the client in GloveCornerPayload.
        ServerPlayNetworking.send(player, new GloveCornerPayload(Optional.of(pos.method_10062())));
    }

    private static void clearCorner(class_3222 player, boolean tell) {
        // With no stored corner, this returns before sending anything, so repeated clears send no
        // packet.
        if (CORNERS.remove(player.method_5667()) == null) return;
        ServerPlayNetworking.send(player, new GloveCornerPayload(Optional.empty()));
        if (tell) player.method_7353(class_2561.method_43471("galaxy.glove.area.reset"), true);
    }

    /** Подтягивает к игроку выпавшие рядом предметы. */
    public static void tickMagnet(class_3222 player) {
        if (!hasMagnet(player)) return;
        // Pulls toward a point 0.6 above the player's position rather than toward the feet.
        class_243 center = player.method_19538().method_1031(0.0D, 0.6D, 0.0D);
        for (class_1542 item : player.method_51469().method_8390(class_1542.class,
                player.method_5829().method_1014(MAGNET_RADIUS), class_1297::method_5805)) {
            // Items whose thrower is this player are ignored while their field_6012 is under 100.
            if (item.method_24921() == player && item.field_6012 < THROWN_GRACE_TICKS) continue;
            class_243 to = center.method_1020(item.method_19538());
            double distance = to.method_1033();
            // Вблизи предмет больше не тянут, а сразу разрешают подобрать.
            if (distance < 1.0D) {
                item.method_6982(0);
                continue;
            }
            // Sets the item's motion to the unit direction times 0.3 on every call, rather than
            // adding to it.
            item.method_18799(to.method_1029().method_1021(MAGNET_PULL));
            item.field_6037 = true;
        }
    }

    /** Досягаемость, срок точки выделения и подзарядка аккумуляторов перчатки. */
    public static void tick(class_3222 player, GalaxyPlayerState state, int tickCount) {
        class_1799 glove = GravityGloveItem.worn(player);
        int level = state.level(SkillType.BUILD);

        // The bonus is the level minus 20 for builders with any glove worn, whether enabled or
        // not. Example: level 25 gives +5; level 20 gives 0.
        double bonus = !glove.method_7960() && state.profession() == Profession.BUILDER
                && level > 20 ? level - 20 : 0;
        class_1324 reach = player.method_5996(class_5134.field_47758);
        if (reach != null) {
            if (bonus > 0) reach.method_61163(
                    new class_1322(REACH_ID, bonus, class_1322.class_1323.field_6328));
            else if (reach.method_6199(REACH_ID) != null) reach.method_6200(REACH_ID);
        }

        Corner corner = CORNERS.get(player.method_5667());
        if (corner != null) {
            // Example: a corner placed at tick 1000 is still valid at 2200 (1200 is not > 1200)
            // and expires at 2201.
            boolean expired = player.method_5682().method_3780() - corner.placedAt() > CORNER_TICKS;
            boolean elsewhere = !corner.world().equals(player.method_37908().method_27983());
            boolean cancelled = glove.method_7960() || !GravityGloveItem.enabled(glove)
                    || GravityGloveItem.mode(glove) != 1;
            if (expired || elsewhere || cancelled) {
                // Expiry and a dimension change show the reset message. Turning the glove off or
                // leaving mode 1 clears the corner silently.
                clearCorner(player, expired || elsewhere);
            }
        }

        // Runs only on ticks where tickCount is a multiple of 100, and not at all for the T800 and
        // VAMPIRE races.
        if (glove.method_7960() || tickCount % BIO_CHARGE_INTERVAL != 0) return;
        Race race = state.race();
        if (race == Race.T800 || race == Race.VAMPIRE) return;

        List<class_1799> modules = GravityGloveItem.modules(glove);
        boolean changed = false;
        for (class_1799 module : modules) {
            if (!(module.method_7909() instanceof AccumulatorItem accumulator)
                    || !accumulator.chargesInInventory()) continue;
            // Each accumulator whose chargesInInventory is true gets 1 unit. The modules are
            // written back with store only if some charge returned more than 0.
            if (accumulator.charge(module, 1, player.method_59922()) > 0) changed = true;
        }
        if (changed) {
            GravityGloveItem.store(glove, modules);
            holder(player).galaxy$getEquipment().method_5431();
        }
    }

    /**
     * Меняет режим и длину линии; {@code count == 0} выключает перчатку.
     * Если перчатка не надета, настраивается перчатка из основной руки.
     */
    public static boolean configure(class_3222 player, int mode, int count) {
        class_1799 glove = GravityGloveItem.worn(player);
        boolean worn = !glove.method_7960();
        // A worn glove takes priority over one in the main hand. worn records which was chosen, so
        // a hand-held glove never clears the pending corner.
        if (glove.method_7960() && player.method_6047().method_7909() instanceof GravityGloveItem) {
            glove = player.method_6047();
        }
        if (glove.method_7960()) {
            player.method_7353(class_2561.method_43471("galaxy.glove.none"), true);
            return false;
        }
        if (count == 0) {
            GravityGloveItem.switchOff(glove);
            if (worn) clearCorner(player, false);
            holder(player).galaxy$getEquipment().method_5431();
            player.method_7353(class_2561.method_43471("galaxy.glove.off"), true);
            return true;
        }
        // The level is raised to at least MIN_LEVEL, so players below 21 can still configure up to
        // 3.
        int level = Math.max(holder(player).galaxy$getState().level(SkillType.BUILD), MIN_LEVEL);
        // Example: count -7 at level 22 gives abs 7, clamped to 1..5, so 5; count 2 at level 21
        // stays 2.
        int clamped = Math.clamp(Math.abs(count), 1, maxCount(level));
        // Any mode outside 0..1 is clamped, so 3 becomes area mode 1.
        int chosen = Math.clamp(mode, 0, 1);
        // Switching mode on a worn glove drops any pending corner.
        if (worn && GravityGloveItem.mode(glove) != chosen) clearCorner(player, false);
        GravityGloveItem.configure(glove, chosen, clamped);
        holder(player).galaxy$getEquipment().method_5431();
        player.method_7353(chosen == 1
                ? class_2561.method_43469("galaxy.glove.configured.area", areaLimit(level))
                : class_2561.method_43469("galaxy.glove.configured.line", clamped), true);
        return true;
    }

    private static void hint(class_3222 player, GalaxyPlayerState state) {
        long now = player.method_37908().method_8510();
        // A player with no entry gets -1000, so the first hint shows. Later hints need more than
        // 100 ticks of world time: hinted at 500, silent at 600, shown at 601.
        if (now - HINTED.getOrDefault(player.method_5667(), -1000L) <= 100) return;
        HINTED.put(player.method_5667(), now);
        player.method_7353(class_2561.method_43471(
                state.profession() != Profession.BUILDER
                        ? "galaxy.glove.not_builder" : "galaxy.glove.level"), true);
    }

    private static GalaxyPlayerDataHolder holder(class_3222 player) {
        // Assumes every class_3222 implements GalaxyPlayerDataHolder; otherwise this cast throws
        // ClassCastException.
        return (GalaxyPlayerDataHolder) player;
    }
}
