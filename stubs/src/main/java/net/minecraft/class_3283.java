// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/**
 * resource/ResourcePackManager
 *
 * The client's packs: the game's own ("vanilla"), the mods' ("fabric"), the mods' built-in packs (Fabric's
 * ResourceManagerHelper, by their ids) and each pack in the resource packs folder ("file/NAME": a folder or
 * a zip file, each with its pack.mcmeta), found by the scan; "vanilla" is enabled at start.
 */
public class class_3283 {
    private final java.nio.file.Path folder;
    private final java.util.Set<java.lang.String> names = new java.util.LinkedHashSet<>();
    private final java.util.List<java.lang.String> enabled = new java.util.ArrayList<>(java.util.List.of("vanilla"));

    /** scanPacks: the packs now available; enabled ones that went away are dropped. */
    public void method_14445() {
        names.clear();
        names.addAll(java.util.List.of("vanilla", "fabric"));
        names.addAll(net.fabricmc.fabric.api.resource.ResourceManagerHelper.BUILTIN.keySet());
        try (var files = java.nio.file.Files.list(folder)) {
            files.sorted().filter(class_3283::isPack).forEach(file -> names.add("file/" + file.getFileName()));
        } catch (java.io.IOException none) {
            // no resource packs folder: none of its packs
        }
        enabled.retainAll(names);
    }

    /** A folder with its pack.mcmeta, or a zip file holding one. */
    private static boolean isPack(java.nio.file.Path file) {
        if (java.nio.file.Files.isDirectory(file)) return java.nio.file.Files.isRegularFile(file.resolve("pack.mcmeta"));
        if (!file.getFileName().toString().endsWith(".zip")) return false;
        try (var zip = new java.util.zip.ZipFile(file.toFile())) {
            return zip.getEntry("pack.mcmeta") != null;
        } catch (java.io.IOException broken) {
            return false;
        }
    }

    public java.util.Collection<java.lang.String> method_29206() { return java.util.Collections.unmodifiableSet(names); }
    public java.util.Collection<java.lang.String> method_29210() { return java.util.List.copyOf(enabled); }
    public boolean method_49427(java.lang.String profile) {
        if (!names.contains(profile) || enabled.contains(profile)) return false;
        enabled.add(profile);
        return true;
    }
    public boolean method_49428(java.lang.String profile) { return enabled.remove(profile); }

    /** Host: the client's manager, over that resource packs folder. */
    public class_3283(java.nio.file.Path folder) {
        this.folder = folder;
        method_14445();
    }
}
