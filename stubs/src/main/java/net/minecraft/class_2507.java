// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

/** nbt/NbtIo */
public class class_2507 {
    public static class_2487 method_30613(Path path, class_2505 tagSizeTracker) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(path))))) {
            return method_10627(in);
        }
    }
    public static void method_30614(class_2487 nbt, Path path) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(path))))) {
            method_10628(nbt, out);
        }
    }
    public static class_2487 method_10627(DataInput in) throws IOException {
        if (in.readByte() != 10) throw new IOException("Root tag must be a named compound tag");
        in.readUTF();
        return (class_2487) read(in, (byte) 10);
    }
    public static void method_10628(class_2487 nbt, DataOutput out) throws IOException {
        out.writeByte(10);
        out.writeUTF("");
        nbt.method_10713(out);
    }
    public static void method_52893(class_2520 nbt, DataOutput out) throws IOException {
        out.writeByte(nbt.method_10711());
        if (nbt.method_10711() != 0) nbt.method_10713(out);
    }
    /**
     * The tracker is ignored and type 0 gives null here, whereas Minecraft enforces the tracker's
     * limits and gives its end tag.
     */
    public static class_2520 method_52894(DataInput in, class_2505 tracker) throws IOException {
        byte type = in.readByte();
        return type == 0 ? null : read(in, type);
    }
    /**
     * This stub has no nesting depth limit, unlike Minecraft, whose size tracker throws on a tag
     * nested too deep.
     */
    private static class_2520 read(DataInput in, byte type) throws IOException {
        switch (type) {
            case 1: return class_2481.method_23233(in.readByte());
            case 2: return class_2516.method_23254(in.readShort());
            case 3: return class_2497.method_23247(in.readInt());
            case 4: return class_2503.method_23251(in.readLong());
            case 5: return class_2494.method_23244(in.readFloat());
            case 6: return class_2489.method_23241(in.readDouble());
            case 8: return class_2519.method_23256(in.readUTF());
            case 7: { byte[] a = new byte[in.readInt()]; in.readFully(a); return new class_2479(a); }
            case 11: { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return new class_2495(a); }
            case 12: { long[] a = new long[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readLong(); return new class_2501(a); }
            case 9: {
                byte t = in.readByte();
                int n = in.readInt();
                java.util.List<class_2520> list = new java.util.ArrayList<>();
                for (int i = 0; i < n; i++) list.add(read(in, t));
                return new class_2499(list, t);
            }
            case 10: {
                class_2487 c = new class_2487();
                for (byte t; (t = in.readByte()) != 0; ) { String key = in.readUTF(); c.method_10566(key, read(in, t)); }
                return c;
            }
            default: throw new IOException("Unknown NBT type " + type);
        }
    }
}
