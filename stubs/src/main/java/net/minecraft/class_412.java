// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/multiplayer/ConnectScreen */
public class class_412 extends class_437 {
    /** Host: joins the server at that address (the client start joins its own server). */
    public static java.util.function.Consumer<class_639> connecting;
    /** connect: the client joins the server at the address. */
    public static void method_36877(class_437 screen, class_310 client, class_639 address, class_642 info, boolean quickPlay, class_9112 cookieStorage) {
        if (connecting != null) connecting.accept(address);
    }
    public class_412() {}
}
