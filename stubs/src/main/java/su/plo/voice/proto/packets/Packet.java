// Stand-in for the Plasmo Voice API (compile and in-process host only).
package su.plo.voice.proto.packets;

/** A voice protocol packet, handled by a handler of type T. */
public interface Packet<T> {
}
