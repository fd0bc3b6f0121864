// Stand-in for Fabric Loader (compile and in-process host only).
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.ModOrigin;

/**
 * The loader as the in-process host sees it: the mods are the fabric.mod.json files on the
 * class path, the game dir is the working directory, the side comes from -Dfabric.side.
 */
public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    /**
     * This is always the working directory, even when a --gameDir launch argument is given, which
     * Fabric Loader would use instead.
     */
    private final Path gameDir = Paths.get("").toAbsolutePath();
    private Map<String, ModContainer> mods;
    private final Map<String, Object> entrypointInstances = new HashMap<>();
    private String[] launchArguments = new String[0];

    private FabricLoaderImpl() {}

    /** Set by the launcher with the arguments it was started with. */
    public void setLaunchArguments(String[] args) {
        this.launchArguments = args.clone();
    }

    private synchronized Map<String, ModContainer> mods() {
        if (mods == null) {
            // Only fabric.mod.json files found here count, so there are no built-in mods such as
            // minecraft, java or fabricloader as in Fabric Loader.
            Map<String, ModContainer> found = new LinkedHashMap<>();
            try {
                ClassLoader loader = FabricLoaderImpl.class.getClassLoader();
                Enumeration<URL> urls = loader.getResources("fabric.mod.json");
                while (urls.hasMoreElements()) {
                    Container mod = Container.read(urls.nextElement());
                    found.putIfAbsent(mod.id, mod);
                }
                // The hosts' stand-ins (TerraBlender, squaremap) are mods too: their fabric.mod.json
                // contents, in an array ("mods") per jar.
                urls = loader.getResources("META-INF/host-mods.json");
                while (urls.hasMoreElements()) {
                    URL url = urls.nextElement();
                    try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        for (JsonElement json : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("mods")) {
                            Container mod = Container.read(url, json.getAsJsonObject());
                            found.putIfAbsent(mod.id, mod);
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Failed to read fabric.mod.json", e);
            }
            mods = found;
        }
        return mods;
    }

    /** The entrypoints of every mod under the key, one instance per class as in Fabric. */
    @Override
    public synchronized <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (ModContainer mod : mods().values()) {
            for (String name : ((Container) mod).entrypoints.getOrDefault(key, List.of())) {
                Object instance = entrypointInstances.computeIfAbsent(name, FabricLoaderImpl::create);
                out.add(type.cast(instance));
            }
        }
        return out;
    }

    private static Object create(String className) {
        try {
            // This takes only a class name with a no-argument constructor; Fabric Loader's default
            // adapter also accepts Class::member references to static fields and methods.
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create entrypoint " + className, e);
        }
    }

    /** The mixin configs every mod names, for the launch agent. */
    public List<String> getMixinConfigs() {
        List<String> out = new ArrayList<>();
        for (ModContainer mod : mods().values()) {
            out.addAll(((Container) mod).mixinConfigs);
        }
        return out;
    }

    @Override
    public Collection<ModContainer> getAllMods() {
        return Collections.unmodifiableCollection(mods().values());
    }

    @Override
    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods().get(id));
    }

    @Override
    public boolean isModLoaded(String id) {
        return mods().containsKey(id);
    }

    @Override
    public EnvType getEnvironmentType() {
        return "client".equalsIgnoreCase(System.getProperty("fabric.side", "server")) ? EnvType.CLIENT : EnvType.SERVER;
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        return Boolean.getBoolean("fabric.development");
    }

    @Override
    public Path getGameDir() {
        return gameDir;
    }

    @Override
    public Path getConfigDir() {
        Path dir = gameDir.resolve("config");
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return dir;
    }

    @Override
    public String[] getLaunchArguments(boolean sanitize) {
        if (!sanitize) {
            return launchArguments.clone();
        }
        // The access token is left out of the sanitized list, with its value.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < launchArguments.length; i++) {
            if (launchArguments[i].equals("--accessToken")) {
                i++;
                continue;
            }
            out.add(launchArguments[i]);
        }
        return out.toArray(new String[0]);
    }

    private static final class Container implements ModContainer, ModMetadata, ModOrigin {
        final String id;
        final String name;
        final Path origin;
        final Path root;
        final Map<String, List<String>> entrypoints = new HashMap<>();
        final List<String> mixinConfigs = new ArrayList<>();

        private Container(String id, String name, Path origin, Path root) {
            this.id = id;
            this.name = name;
            this.origin = origin;
            this.root = root;
        }

        private Container withLists(JsonObject json) {
            if (json.has("entrypoints")) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("entrypoints").entrySet()) {
                    List<String> names = new ArrayList<>();
                    // Each entry must be a plain string; Fabric Loader also accepts objects that
                    // name an adapter and a value.
                    e.getValue().getAsJsonArray().forEach(v -> names.add(v.getAsString()));
                    entrypoints.put(e.getKey(), names);
                }
            }
            if (json.has("mixins")) {
                // Each entry must be a plain string; Fabric Loader also accepts objects with a
                // config and an environment.
                json.getAsJsonArray("mixins").forEach(v -> mixinConfigs.add(v.getAsString()));
            }
            return this;
        }

        static Container read(URL url) throws Exception {
            JsonObject json;
            try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                json = JsonParser.parseReader(in).getAsJsonObject();
            }
            return read(url, json);
        }

        static Container read(URL url, JsonObject json) throws Exception {
            String id = json.get("id").getAsString();
            String name = json.has("name") ? json.get("name").getAsString() : id;
            if (url.getProtocol().equals("jar")) {
                Path jar = Paths.get(((JarURLConnection) url.openConnection()).getJarFileURL().toURI());
                return new Container(id, name, jar, FileSystems.newFileSystem(jar).getPath("/")).withLists(json);
            }
            Path dir = Paths.get(url.toURI()).getParent();
            if (dir.endsWith("META-INF")) dir = dir.getParent();
            return new Container(id, name, dir, dir).withLists(json);
        }

        @Override
        public ModMetadata getMetadata() {
            return this;
        }

        @Override
        public ModOrigin getOrigin() {
            return this;
        }

        @Override
        public Optional<Path> findPath(String file) {
            Path path = root.resolve(file);
            return Files.exists(path) ? Optional.of(path) : Optional.empty();
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public Kind getKind() {
            return Kind.PATH;
        }

        @Override
        public List<Path> getPaths() {
            return List.of(origin);
        }
    }
}
