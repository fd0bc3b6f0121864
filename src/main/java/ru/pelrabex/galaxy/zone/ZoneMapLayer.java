package ru.pelrabex.galaxy.zone;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.world.Arena;
import ru.pelrabex.galaxy.world.CasinoBuild;
import ru.pelrabex.galaxy.world.OgreLair;
import ru.pelrabex.galaxy.world.RaceQuarter;
import ru.pelrabex.galaxy.world.UnionQuarter;

import xyz.jpenilla.squaremap.api.Key;
import xyz.jpenilla.squaremap.api.MapWorld;
import xyz.jpenilla.squaremap.api.Point;
import xyz.jpenilla.squaremap.api.SimpleLayerProvider;
import xyz.jpenilla.squaremap.api.Squaremap;
import xyz.jpenilla.squaremap.api.SquaremapProvider;
import xyz.jpenilla.squaremap.api.WorldIdentifier;
import xyz.jpenilla.squaremap.api.marker.Marker;
import xyz.jpenilla.squaremap.api.marker.MarkerOptions;
import xyz.jpenilla.squaremap.api.marker.Rectangle;

/**
 * Draws every zone onto squaremap, with the owner named in the tooltip.
 *
 * <p>The API is optional, so each call does nothing unless the map is live.
 *
 * <p>One layer per (kind, world), so a zone stays on the map it belongs to.
 * The set is rebuilt whole rather than tracked.
 */
@SuppressWarnings({"UnstableApiUsage", "deprecation"})
final class ZoneMapLayer {

    /**
     * The map layer a zone is drawn on, by what it is; each kind has its own
     * colour so they can be told apart.
     */
    private enum Kind {
        HOME(     "galaxy_homes",   "Приваты",     new Color(0xFF2FD1)),
        CITY(     "galaxy_cities",  "Города",      new Color(0xF0B53F)),
        CAPITAL(  "galaxy_capital", "Столица и рынок", new Color(0x5BC8E0)),
        ROAD(     "galaxy_roads",   "Дороги",      new Color(0xE08A3C));

        private final Key key;
        private final String label;
        private final Color colour;

        Kind(String key, String label, Color colour) {
            this.key = Key.of(key);
            this.label = label;
            this.colour = colour;
        }
    }

    /** Colour of the arena circle. */
    private static final Color ARENA_COLOUR = new Color(0xE8A54B);

    /** Colour of the races' quarter. */
    private static final Color RACES_COLOUR = new Color(0xB07FD8);

    /** Colour of the union quarter. */
    private static final Color UNIONS_COLOUR = new Color(0x7FC98B);

    /** Colour of the ogre lair circle. */
    private static final Color LAIR_COLOUR = new Color(0xFF9A3C);

    /** Colour of the casino hall. */
    private static final Color CASINO_COLOUR = new Color(0xC2447A);

    private static final Map<Kind, Map<String, SimpleLayerProvider>> LAYERS =
        new EnumMap<>(Kind.class);

    private ZoneMapLayer() {}

    /** Draws the layers for the first time; does nothing while squaremap is not available. */
    static void start(MinecraftServer server) {
        refresh(server);
    }

    /** Redraws every layer from the manager, wiping the old set. */
    static void refresh(MinecraftServer server) {
        Squaremap api;
        try {
            // Any exception here, not only an absent provider, ends the refresh before any layer
            // is touched. The previous markers stay as they were.
            api = SquaremapProvider.get();
        } catch (Exception notYet) {
            return; // squaremap not available
        }

        // Markers are cleared but the layers are kept, so each refresh adds every marker back
        // under the same keys. A zone that was removed simply is not redrawn.
        for (Map<String, SimpleLayerProvider> byWorld : LAYERS.values()) {
            for (SimpleLayerProvider layer : byWorld.values()) {
                layer.clearMarkers();
            }
        }

        // Checked once before the loop, so a failed image load makes every home go without a pin
        // for this refresh and all later ones.
        boolean pins = pinReady(api);
        for (Zone zone : ZoneManager.get(server).zones()) {
            Kind kind = kindOf(zone.type());
            // A null layer means the zone's world is not on the map; the zone is skipped rather
            // than drawn on some other world.
            SimpleLayerProvider layer = layerFor(api, kind, zone.world());
            if (layer == null) continue;
            // Marker keys come from the zone id, so two zones with the same id on one layer would
            // share a key.
            layer.addMarker(Key.of("galaxy_zone_" + zone.id()), rectangle(zone, kind));

            // The pin rides on homes only.
            if (kind == Kind.HOME && pins) {
                layer.addMarker(Key.of("galaxy_zone_pin_" + zone.id()), pin(zone, kind));
            }
        }

        // The arena is free standing, never a claimed zone, so it
        // is drawn beside them rather than through them.
        arena(api, server);

        // So is the casino, and for the same reason.
        casino(api, server);

        // The quarters are official grounds, never claims.
        quarters(api, server);

        roads(api);
    }

    private static void arena(Squaremap api, MinecraftServer server) {
        class_2338 centre = Arena.built(server);
        if (centre == null) return; // not built yet

        // Drawn on the overworld's capital layer.
        String world = class_1937.field_25179.method_29177().toString();
        SimpleLayerProvider layer = layerFor(api, Kind.CAPITAL, world);
        if (layer == null) return;

        Marker circle = Marker.circle(
            Point.of(centre.method_10263(), centre.method_10260()),
            Arena.mapRadius());
        circle.markerOptions(MarkerOptions.builder()
            .strokeColor(ARENA_COLOUR).strokeWeight(3).strokeOpacity(0.9)
            .fillColor(ARENA_COLOUR).fillOpacity(0.18)
            .hoverTooltip("Арена")
            .clickTooltip("<b>Арена</b><br>Единственное место в Столице, где можно драться.<br>Урон проходит, только если оба на песке.")
            .build());
        layer.addMarker(Key.of("galaxy_arena"), circle);
    }

    private static void casino(Squaremap api, MinecraftServer server) {
        class_2338 centre = CasinoBuild.built(server);
        if (centre == null) return; // not built yet

        String world = class_1937.field_25179.method_29177().toString();
        SimpleLayerProvider layer = layerFor(api, Kind.CAPITAL, world);
        if (layer == null) return;

        int halfX = CasinoBuild.mapHalfX();
        int halfZ = CasinoBuild.mapHalfZ();
        Marker hall = Marker.rectangle(
            Point.of(centre.method_10263() - halfX, centre.method_10260() - halfZ),
            Point.of(centre.method_10263() + halfX, centre.method_10260() + halfZ));
        hall.markerOptions(MarkerOptions.builder()
            .strokeColor(CASINO_COLOUR).strokeWeight(3).strokeOpacity(0.9)
            .fillColor(CASINO_COLOUR).fillOpacity(0.18)
            .hoverTooltip("Казино")
            .clickTooltip("<b>Казино</b><br>Двенадцать игр на доллары биржи, Gold и алмазы.<br>Вход платный, берёт швейцар у дверей; первый раз - даром.")
            .build());
        layer.addMarker(Key.of("galaxy_casino"), hall);
    }

    private static void quarters(Squaremap api, MinecraftServer server) {
        String world = class_1937.field_25179.method_29177().toString();
        SimpleLayerProvider layer = layerFor(api, Kind.CAPITAL, world);
        if (layer == null) return;

        // The races' quarter.
        place(layer, "galaxy_races", RaceQuarter.centre(server), RaceQuarter.half(),
            RACES_COLOUR, "Квартал рас",
            "<b>Квартал рас</b><br>Шесть участков и житель на каждом.<br>"
                + "Сюда приходят посмотреть, за кого играть.");

        // The ogre hill is its own footprint, drawn only once it is built.
        class_3218 overworld = server.method_30002();
        // centre is only asked for after isBuilt, so centre is not relied on to be non-null for an
        // unbuilt lair.
        if (OgreLair.isBuilt(overworld)) {
            class_2338 lair = OgreLair.centre(overworld);
            Marker hill = Marker.circle(
                Point.of(lair.method_10263(), lair.method_10260()),
                OgreLair.mapRadius());
            hill.markerOptions(MarkerOptions.builder()
                .strokeColor(LAIR_COLOUR).strokeWeight(3).strokeOpacity(0.9)
                .fillColor(LAIR_COLOUR).fillOpacity(0.18)
                .hoverTooltip("Логово огра")
                .clickTooltip("<b>Логово огра</b><br>Здесь живёт вождь, и здесь по нему бьют."
                    + "<br>Внутри ничего не сломать и не унести.")
                .build());
            layer.addMarker(Key.of("galaxy_lair"), hill);
        }

        // The union quarter; skipped while it is not built.
        place(layer, "galaxy_unions", UnionQuarter.built(server), UnionQuarter.half(),
            UNIONS_COLOUR, "Квартал профсоюзов",
            "<b>Квартал профсоюзов</b><br>Представитель каждой профессии.<br>"
                + "Сюда идут вступать и менять профессию.");
    }

    /** Draws one quarter as a square around its centre, or does nothing while it is unbuilt. */
    private static void place(SimpleLayerProvider layer, String key, class_2338 centre,
            int half, Color colour, String title, String text) {
        if (centre == null) return;
        Rectangle shape = Marker.rectangle(
            Point.of(centre.method_10263() - half, centre.method_10260() - half),
            Point.of(centre.method_10263() + half + 1, centre.method_10260() + half + 1));
        shape.markerOptions(MarkerOptions.builder()
            .strokeColor(colour).strokeWeight(3).strokeOpacity(0.9)
            .fillColor(colour).fillOpacity(0.18)
            .hoverTooltip(title)
            .clickTooltip(text)
            .build());
        layer.addMarker(Key.of(key), shape);
    }

    private static void roads(Squaremap api) {
        // This runs after the clearing loop, so switching roads off removes their markers on the
        // next refresh.
        if (!Road.enabled()) return;
        String world = class_1937.field_25179.method_29177().toString();
        SimpleLayerProvider layer = layerFor(api, Kind.ROAD, world);
        if (layer == null) return;

        // One outline per axis, north-south and east-west through the centre.
        int half = Road.halfWidth();
        int reach = Road.reach();
        layer.addMarker(Key.of("galaxy_road_ns"),
            line(ring(Point.of(-half, -reach), Point.of(half + 1, reach + 1)), "Столичный путь"));
        layer.addMarker(Key.of("galaxy_road_ew"),
            line(ring(Point.of(-reach, -half), Point.of(reach + 1, half + 1)), "Столичный путь"));

        // The ring road, drawn as one circle outline.
        if (Road.ringEnabled()) {
            layer.addMarker(Key.of("galaxy_road_ring"),
                line(ring(Point.of(0.0, 0.0), Road.ringRadius()), "Кольцевая"));
        }

        // Four diagonal paths run from the inner radius out to the ring.
        if (Road.pathsEnabled()) {
            int inner = Road.pathInner();
            int outer = Road.ringRadius();
            // This is cos 45°, so both ends of each path sit on the diagonal at exactly the inner
            // and outer radius. For example, radius 100 gives about (70.7, 70.7).
            double k = Math.sqrt(2.0) / 2.0;
            int[][] ends = {{1, 1}, {1, -1}, {-1, 1}, {-1, -1}};
            for (int i = 0; i < ends.length; i++) {
                int sx = ends[i][0], sz = ends[i][1];
                // The keys use indices 0 to 3, so the order of ends fixes which key belongs to
                // which quadrant.
                layer.addMarker(Key.of("galaxy_road_path_" + i),
                    line(Marker.polyline(new Point[]{
                        Point.of(sx * inner * k, sz * inner * k),
                        Point.of(sx * outer * k, sz * outer * k)}), "Тропа"));
            }
        }
    }

    /** A rectangle outline between two corners, as a closed polyline. */
    private static Marker ring(Point from, Point to) {
        return Marker.polyline(new Point[]{
            from, Point.of(to.x(), from.z()), to, Point.of(from.x(), to.z()), from});
    }

    /** A circular ring of the given radius, as a closed polyline of many small sides. */
    private static Marker ring(Point centre, double radius) {
        int points = 72; // every 5 degrees
        // There is one extra slot because point 72 repeats angle 2π (point 0), which closes the
        // loop.
        Point[] loop = new Point[points + 1];
        for (int i = 0; i <= points; i++) {
            double angle = 2 * Math.PI * i / points;
            loop[i] = Point.of(centre.x() + Math.cos(angle) * radius,
                centre.z() + Math.sin(angle) * radius);
        }
        return Marker.polyline(loop);
    }

    /** Styles a road line; an outline, never a fill, because a road has no inside. */
    private static Marker line(Marker marker, String title) {
        marker.markerOptions(MarkerOptions.builder()
            .strokeColor(Kind.ROAD.colour).strokeWeight(2).strokeOpacity(0.85)
            .fill(false)
            .hoverTooltip(title)
            .clickTooltip("<b>" + title + "</b><br>Строить и ломать здесь нельзя никому."
                + "<br>Приват через дорогу не ставится.")
            .build());
        return marker;
    }

    // Every type that is not CITY, SPAWN or MARKET is drawn as a home. That means a new type ends
    // up on the homes layer, with a pin.
    private static Kind kindOf(ZoneType type) {
        return switch (type) {
            case CITY -> Kind.CITY;

            // The spawn and the market share the capital layer.
            case SPAWN, MARKET -> Kind.CAPITAL;

            // No zone type ever maps to ROAD; that layer only receives what roads() puts on it.
            default -> Kind.HOME;
        };
    }

    /** Icon key of the home pin, drawn from the zones tab picture. */
    private static final Key PIN_IMAGE = Key.of("galaxy_home_pin");

    /** Pin size on the map. */
    private static final int PIN_SIZE = 20;

    /**
     * Set once the image could not be loaded or registered; no further
     * attempts are made and homes are drawn without pins.
     */
    private static boolean pinBroken;

    /**
     * Registers the pin image with the map, once, and returns whether icons can
     * be placed at all.
     *
     * <p>Fails soft: with no resource, or an error while registering, the zones
     * are still drawn, only without pins.
     *
     * @return true once the pin can be placed
     */
    private static boolean pinReady(Squaremap api) {
        // pinBroken is never reset, so a failure is final until restart. A registry that already
        // holds the key counts as ready without reading the image again.
        if (pinBroken) return false;
        if (api.iconRegistry().hasEntry(PIN_IMAGE)) return true;

        try (InputStream in = ZoneMapLayer.class.getResourceAsStream(
                "/assets/galaxy-mod/textures/gui/tab/zones.png")) {
            // getResourceAsStream gives null for a missing resource, and ImageIO.read gives null
            // for bytes it cannot decode. Both lead to the same soft failure.
            BufferedImage image = in == null ? null : ImageIO.read(in);
            if (image == null) {
                pinBroken = true;
                GalaxyMod.LOGGER.warn("[карта] нет картинки значка привата - приваты будут без значков");
                return false;
            }
            api.iconRegistry().register(PIN_IMAGE, image);
            return true;
        } catch (Exception e) {
            pinBroken = true;
            GalaxyMod.LOGGER.warn("[карта] значок привата не зарегистрирован: {}", e.toString());
            return false;
        }
    }

    /** The pin placed at the zone's middle. */
    private static Marker pin(Zone zone, Kind kind) {
        ZoneBox box = zone.box();
        // Box bounds are inclusive blocks, so the middle adds 1 to the max edge. For example, minX
        // 0 and maxX 9 give 5.0, the centre of ten blocks.
        Point centre = Point.of(
            (box.minX() + box.maxX() + 1) / 2.0,
            (box.minZ() + box.maxZ() + 1) / 2.0);
        Marker icon = Marker.icon(centre, PIN_IMAGE, PIN_SIZE);
        // Same tooltips as the zone's rectangle.
        icon.markerOptions(MarkerOptions.builder()
            .clickTooltip(tooltip(zone, kind))
            .hoverTooltip(title(zone, kind))
            .build());
        return icon;
    }

    /**
     * The zone's outline: the spawn gets a bare outline, every other zone a
     * filled rectangle.
     */
    private static Marker rectangle(Zone zone, Kind kind) {
        ZoneBox box = zone.box();
        // The upper corner is max plus 1 so the outline covers the whole last block. A box from 0
        // to 9 is drawn from 0 to 10.
        Marker shape = zone.type() == ZoneType.SPAWN
            ? ring(Point.of(box.minX(), box.minZ()), Point.of(box.maxX() + 1, box.maxZ() + 1))
            : Marker.rectangle(
                Point.of(box.minX(), box.minZ()),
                Point.of(box.maxX() + 1, box.maxZ() + 1));
        shape.markerOptions(MarkerOptions.builder()
            .strokeColor(kind.colour)
            .strokeWeight(kind == Kind.CAPITAL || kind == Kind.HOME ? 3 : 2)
            .strokeOpacity(kind == Kind.HOME ? 1.0 : 0.9)
            .fillColor(kind.colour)
            // Homes get the strongest fill, the capital the faintest.
            .fillOpacity(
                kind == Kind.CAPITAL ? 0.07 : kind == Kind.HOME ? 0.4 : 0.18)
            .clickTooltip(tooltip(zone, kind))
            .hoverTooltip(title(zone, kind))
            .build());
        return shape;
    }

    /** The bare name, for the hover card: its colour already says which kind. */
    private static String title(Zone zone, Kind kind) {
        String name = zone.name();
        // An empty name falls back to the per-kind title. Only a non-empty name replaces it.
        if (name != null && !name.isEmpty()) return escape(name);
        return switch (kind) {
            case HOME -> "Приват " + escape(zone.ownerName());
            case CITY -> "Город";
            case CAPITAL -> zone.type() == ZoneType.MARKET ? "Рынок" : "Зона Столицы";
            case ROAD -> "Столичный путь";
        };
    }

    /** The full card, for the click: who owns it and how much of it there is. */
    private static String tooltip(Zone zone, Kind kind) {
        ZoneBox box = zone.box();
        String who = switch (kind) {
            case HOME -> "Приват игрока " + escape(zone.ownerName());
            case CITY -> "Город игрока " + escape(zone.ownerName());
            case CAPITAL -> zone.type() == ZoneType.MARKET
                ? "Рынок: торгуют все, строить внутри нельзя никому"
                : "Общая земля: строить внутри нельзя никому";
            case ROAD -> "Дорога: строить и ломать нельзя никому";
        };
        return "<b>" + title(zone, kind) + "</b><br>"
            + who + "<br>"
            + box.sizeX() + " на " + box.sizeZ() + " блоков<br>"
            + "от " + box.minX() + ", " + box.minZ() + " до " + box.maxX() + ", " + box.maxZ();
    }

    /** Nicknames and zone names are user text, so they cannot go in raw. */
    private static String escape(String text) {
        if (text == null) return "";
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;");
    }

    private static SimpleLayerProvider layerFor(Squaremap api, Kind kind, String world) {
        // The inner map is keyed by the world id string, so one kind can hold a separate layer per
        // world. The kind's entry is created even when the world turns out not to be on the map.
        Map<String, SimpleLayerProvider> known = LAYERS.computeIfAbsent(kind, any -> new HashMap<>());
        MapWorld mapWorld = api.getWorldIfEnabled(WorldIdentifier.parse(world)).orElse(null);
        if (mapWorld == null) return null;

        SimpleLayerProvider ready = known.get(world);
        // A cached layer is only reused while the registry still holds its key. Once the registry
        // has lost it, the cache entry is stale, so a fresh layer is built and registered in its
        // place.
        if (ready != null && mapWorld.layerRegistry().hasEntry(kind.key)) {
            return ready;
        }

        SimpleLayerProvider layer = SimpleLayerProvider.builder(kind.label)
            .showControls(true)
            .defaultHidden(false)
            .layerPriority(5)
            // Capital lowest, roads above it, homes and cities on top.
            .zIndex(kind == Kind.CAPITAL ? 240 : kind == Kind.ROAD ? 245 : 250)
            .build();

        // Replace any stale layer registered under the same key.
        if (mapWorld.layerRegistry().hasEntry(kind.key)) {
            mapWorld.layerRegistry().unregister(kind.key);
        }
        mapWorld.layerRegistry().register(kind.key, layer);
        GalaxyMod.LOGGER.info("Слой «{}» добавлен на карту мира {}", kind.label, world);
        known.put(world, layer);
        return layer;
    }
}
