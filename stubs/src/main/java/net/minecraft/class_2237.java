// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/BlockWithEntity */
public abstract class class_2237 extends class_2248 implements class_2343 {
    protected static <E extends class_2586, A extends class_2586> class_5558<A> method_31618(class_2591<A> givenType, class_2591<E> expectedType, class_5558<? super E> ticker) { @SuppressWarnings("unchecked") class_5558<A> t = givenType == expectedType ? (class_5558<A>) ticker : null; return t; }
    protected com.mojang.serialization.MapCodec<? extends class_2237> method_53969() { return null; }
    protected class_2237() {}
    /**
     * This stub ignores the settings and uses defaults, unlike Minecraft, which passes them to
     * Block.
     */
    protected class_2237(class_4970.class_2251 settings) {}
}
