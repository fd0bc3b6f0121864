// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/**
 * resource/ResourcePackManager
 *
 * The client's packs: the game's own ("vanilla"), the mods' ("fabric") and each file or folder in
 * the resource packs folder ("file/NAME"), found by the scan; "vanilla" is enabled at start.
 */
public class class_3283 {
    private final java.util.Set<java.lang.String> names = new java.util.LinkedHashSet<>(java.util.List.of("vanilla", "fabric"));
    private final java.util.List<java.lang.String> enabled = new java.util.ArrayList<>(java.util.List.of("vanilla"));

    /** scanPacks: the packs now available; enabled ones that went away are dropped. */
    public void method_14445() {
        names.retainAll(java.util.List.of("vanilla", "fabric"));
        java.io.File[] files = new java.io.File("resourcepacks").listFiles();
        if (files != null) for (java.io.File file : files) names.add("file/" + file.getName());
        enabled.retainAll(names);
    }
    public java.util.Collection<java.lang.String> method_29206() { return java.util.Collections.unmodifiableSet(names); }
    public java.util.Collection<java.lang.String> method_29210() { return java.util.List.copyOf(enabled); }
    public boolean method_49427(java.lang.String profile) {
        if (!names.contains(profile) || enabled.contains(profile)) return false;
        enabled.add(profile);
        return true;
    }
    public boolean method_49428(java.lang.String profile) { return enabled.remove(profile); }
    public class_3283() { method_14445(); }
}
