package ru.pelrabex.galaxy.client.pack;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Сумма файла набора, как её записывает список одобренного (CuratedPacks). */
@Environment(EnvType.CLIENT)
public final class PackFiles {

    private PackFiles() {}

    /** SHA-1 файла строчными hex-знаками; пустая строка, если файла нет или он не читается. */
    public static String sha1(Path file) {
        // A null path or a directory also gives "", the same as an unreadable file.
        if (file == null || !Files.isRegularFile(file)) return "";
        try (InputStream in = Files.newInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[65536];
            // A fixed 64 KiB buffer keeps memory flat for large packs. The loop stops when read
            // returns 0 or -1.
            for (int read; (read = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, read);
            }
            // 40 lowercase hex characters.
            return HexFormat.of().formatHex(digest.digest());
        } catch (Exception broken) {
            return "";
        }
    }
}
