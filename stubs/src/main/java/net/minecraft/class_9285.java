// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** component/type/AttributeModifiersComponent */
public class class_9285 {
    public java.util.List comp_2393;
    public boolean comp_2394;
    public static class_9285 field_49326 = null;
    public java.util.List comp_2393() { return null; }
    public boolean comp_2394() { return false; }
    public class_9285() {}

    /** component/type/AttributeModifiersComponent$Entry */
    public static class class_9287 {
        public class_6880 comp_2395;
        public class_1322 comp_2396;
        public class_6880 comp_2395() { return null; }
        public class_1322 comp_2396() { return null; }
        public class_9287() {}
    }
}
