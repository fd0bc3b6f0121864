// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/**
 * client/sound/SoundManager. Only streamed sounds that bring their own audio stream (a Fabric
 * sound instance's getAudioStream, as Fabric API's sound system hook asks for it) play: the stream
 * is opened when the sound plays and read each client tick (host: tick()), a twentieth of a second
 * at a time, until it ends or the sound is stopped. Nothing is heard; a stream that starts prints
 * "[sound] playing: FORMAT", one that fails "[sound] stream failed: ...".
 */
public class class_1144 {
    public void method_4870(class_1113 sound) {
        java.util.concurrent.CompletableFuture<class_4234> stream = playing.remove(sound);
        if (stream != null) stream.thenAccept(class_1144::close);
    }
    public void method_4873(class_1113 sound) {
        if (!(sound instanceof net.fabricmc.fabric.api.client.sound.v1.FabricSoundInstance fabric) || playing.containsKey(sound)) return;
        // the sound set's resolved sound and the loader are not kept by the host
        playing.put(sound, fabric.getAudioStream(null, null, false));
    }
    public boolean method_4877(class_1113 sound) { return playing.containsKey(sound); }
    public class_1144() {}

    // Host: the sounds playing, by their streams as they open.
    private final java.util.Map<class_1113, java.util.concurrent.CompletableFuture<class_4234>> playing = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Set<class_4234> started = java.util.Collections.newSetFromMap(new java.util.concurrent.ConcurrentHashMap<>());

    /** Host: one tick of the sound system: each open stream gives its next twentieth of a second; an ended or failed one stops. */
    public void tick() {
        for (java.util.Map.Entry<class_1113, java.util.concurrent.CompletableFuture<class_4234>> entry : playing.entrySet()) {
            java.util.concurrent.CompletableFuture<class_4234> future = entry.getValue();
            if (!future.isDone()) continue;
            class_4234 stream;
            try {
                stream = future.join();
            } catch (RuntimeException failed) {
                System.out.println("[sound] stream failed: " + (failed.getCause() == null ? failed : failed.getCause()));
                playing.remove(entry.getKey());
                continue;
            }
            javax.sound.sampled.AudioFormat format = stream.method_19719();
            if (started.add(stream)) System.out.println("[sound] playing: " + format);
            int bytes = (int) (format.getSampleRate() * format.getFrameSize() / 20);
            java.nio.ByteBuffer read = stream.method_19720(Math.max(bytes, format.getFrameSize()));
            if (read == null || !read.hasRemaining()) {
                playing.remove(entry.getKey());
                close(stream);
            }
        }
    }

    private static void close(class_4234 stream) {
        try {
            stream.close();
        } catch (java.io.IOException ignored) {
        }
    }
}
