// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/PersistentStateManager */
public class class_26 {
    private final java.util.Map<String, class_18> loaded = new java.util.HashMap<>();
    private final java.io.File directory;
    private final class_7225.class_7874 registryLookup;
    public void method_125() {
        loaded.forEach((id, state) -> { if (state != null) state.method_17919(method_17922(id), registryLookup); });
    }
    private java.io.File method_17922(String id) { return new java.io.File(directory, id + ".dat"); }
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, java.lang.String id) {
        T state = (T) loaded.get(id);
        if (state == null) {
            java.io.File file = method_17922(id);
            try {
                state = file.exists() ? type.comp_1591().apply(class_2507.method_30613(file.toPath(), class_2505.method_53898()).method_10562("data"), registryLookup) : type.comp_1590().get();
            } catch (java.io.IOException e) {
                // Minecraft logs a failed read and makes a new state instead of throwing.
                throw new java.io.UncheckedIOException("Error loading saved data: " + id, e);
            }
            loaded.put(id, state);
        }
        return state;
    }
    public class_26(java.io.File directory, class_7225.class_7874 registryLookup) {
        this.directory = directory;
        this.registryLookup = registryLookup;
        directory.mkdirs();
    }
}
