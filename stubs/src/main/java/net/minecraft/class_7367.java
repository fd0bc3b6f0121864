// Stand-in for Minecraft 1.21.1 (intermediary names): only what the host uses.
package net.minecraft;

/** resource/InputSupplier */
@FunctionalInterface
public interface class_7367<T> {
    T get() throws java.io.IOException;
}
