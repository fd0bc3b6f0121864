// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/BlockSetType: its name and whether its doors open by hand (the host keeps no sounds). */
public class class_8177 {
    public static final class_8177 field_42819 = new class_8177("iron", false);
    public static final class_8177 field_42823 = new class_8177("oak", true);
    private final String comp_1289;
    private final boolean comp_1471;
    /** register: the type, as given. */
    public static class_8177 method_49233(class_8177 blockSetType) { return blockSetType; }
    public class_8177() { this("oak"); }
    public class_8177(java.lang.String name) { this(name, true); }
    private class_8177(String name, boolean canOpenByHand) { comp_1289 = name; comp_1471 = canOpenByHand; }
    public String comp_1289() { return comp_1289; }
    public boolean comp_1471() { return comp_1471; }
}
