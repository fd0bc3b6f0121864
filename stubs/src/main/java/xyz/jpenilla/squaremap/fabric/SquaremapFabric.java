// Stand-in for squaremap (in-process host only): the map mod, serving the squaremap-api interfaces.
package xyz.jpenilla.squaremap.fabric;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.GsonBuilder;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;
import xyz.jpenilla.squaremap.api.HtmlComponentSerializer;
import xyz.jpenilla.squaremap.api.Key;
import xyz.jpenilla.squaremap.api.LayerProvider;
import xyz.jpenilla.squaremap.api.MapWorld;
import xyz.jpenilla.squaremap.api.Pair;
import xyz.jpenilla.squaremap.api.PlayerManager;
import xyz.jpenilla.squaremap.api.Registry;
import xyz.jpenilla.squaremap.api.Squaremap;
import xyz.jpenilla.squaremap.api.SquaremapProvider;
import xyz.jpenilla.squaremap.api.WorldIdentifier;
import xyz.jpenilla.squaremap.api.marker.Marker;
import xyz.jpenilla.squaremap.api.marker.Rectangle;

/**
 * squaremap on Fabric, as far as other mods see it: when the server has started, every world is a
 * map world and the API is registered with SquaremapProvider; every 5 seconds (and at stop) the
 * layers' markers are written to the web folder, config/squaremap/web/tiles/WORLD/markers.json
 * (WORLD is the world id with ':' as '_'), as squaremap's web map reads them. Nothing renders tiles.
 */
public class SquaremapFabric implements ModInitializer, Squaremap {
    private final Map<WorldIdentifier, MapWorldImpl> worlds = new LinkedHashMap<>();
    private final RegistryImpl<BufferedImage> icons = new RegistryImpl<>();

    @Override
    public void onInitialize() {
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            worlds.clear();
            for (class_3218 world : server.method_3738()) {
                WorldIdentifier id = WorldIdentifier.parse(world.method_27983().method_29177().toString());
                worlds.put(id, new MapWorldImpl(id));
            }
            provider("register", this);
        });
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (server.method_3780() % 100 == 0) writeMarkers();
        });
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            writeMarkers();
            provider("unregister", null);
        });
    }

    /** SquaremapProvider.register / unregister are the implementation's, called as squaremap does. */
    private static void provider(String name, Squaremap api) {
        try {
            Method method = api == null ? SquaremapProvider.class.getDeclaredMethod(name) : SquaremapProvider.class.getDeclaredMethod(name, Squaremap.class);
            method.setAccessible(true);
            if (api == null) method.invoke(null); else method.invoke(null, api);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void writeMarkers() {
        for (MapWorldImpl world : worlds.values()) {
            List<Map<String, Object>> layers = new ArrayList<>();
            for (Pair<Key, LayerProvider> entry : world.layers.entries()) {
                LayerProvider layer = entry.right();
                List<Map<String, Object>> markers = new ArrayList<>();
                for (Marker marker : layer.getMarkers()) {
                    Map<String, Object> out = new LinkedHashMap<>();
                    out.put("type", marker.getClass().getSimpleName().toLowerCase());
                    if (marker instanceof Rectangle r) out.put("points", List.of(List.of(r.point1().x(), r.point1().z()), List.of(r.point2().x(), r.point2().z())));
                    out.put("tooltip", marker.markerOptions().hoverTooltip());
                    out.put("popup", marker.markerOptions().clickTooltip());
                    markers.add(out);
                }
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("id", entry.left().getKey());
                out.put("name", layer.getLabel());
                out.put("control", layer.showControls());
                out.put("hide", layer.defaultHidden());
                out.put("order", layer.layerPriority());
                out.put("z_index", layer.zIndex());
                out.put("markers", markers);
                layers.add(out);
            }
            Path file = webDir().resolve("tiles").resolve(world.id.asString().replace(':', '_')).resolve("markers.json");
            try {
                Files.createDirectories(file.getParent());
                Files.writeString(file, new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(layers));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    @Override public Collection<MapWorld> mapWorlds() { return List.copyOf(worlds.values()); }
    /**
     * Every world the server started with counts as enabled here, while squaremap gives an empty
     * Optional for worlds that its per-world config disables.
     */
    @Override public Optional<MapWorld> getWorldIfEnabled(WorldIdentifier id) { return Optional.ofNullable(worlds.get(id)); }
    @Override public Registry<BufferedImage> iconRegistry() { return icons; }
    /**
     * Unlike squaremap, which returns its player manager for hiding and showing players on the
     * map, this stub always throws.
     */
    @Override public PlayerManager playerManager() { throw new UnsupportedOperationException("no player tracking in the host"); }
    @Override public Path webDir() { return FabricLoader.getInstance().getConfigDir().resolve("squaremap").resolve("web"); }
    /**
     * squaremap returns a serializer that turns text components into HTML for marker tooltips;
     * this stub always throws instead.
     */
    @Override public HtmlComponentSerializer htmlComponentSerializer() { throw new UnsupportedOperationException("no Adventure in the host"); }

    private record MapWorldImpl(WorldIdentifier id, RegistryImpl<LayerProvider> layers) implements MapWorld {
        MapWorldImpl(WorldIdentifier id) { this(id, new RegistryImpl<>()); }
        @Override public Registry<LayerProvider> layerRegistry() { return layers; }
        @Override public WorldIdentifier identifier() { return id; }
    }

    /** Entries by key; registering a taken key or unregistering a missing one is an error, as in squaremap. */
    private static final class RegistryImpl<T> implements Registry<T> {
        private final Map<Key, T> entries = new LinkedHashMap<>();
        @Override public void register(Key key, T value) { if (entries.putIfAbsent(key, value) != null) throw new IllegalArgumentException("Entry already registered for key '" + key.getKey() + "'"); }
        @Override public void unregister(Key key) { if (entries.remove(key) == null) throw new IllegalArgumentException("No entry registered for key '" + key.getKey() + "'"); }
        @Override public boolean hasEntry(Key key) { return entries.containsKey(key); }
        @Override public T get(Key key) { T value = entries.get(key); if (value == null) throw new IllegalArgumentException("No entry registered for key '" + key.getKey() + "'"); return value; }
        @Override public Iterable<Pair<Key, T>> entries() { return entries.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue())).toList(); }
    }
}
