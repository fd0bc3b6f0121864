/*
 * Checks GalaxyConfig's private migrate step on hand-built configs, and checks reload on a
 * corrupted config file. The migrated helper puts a config into the static instance field by
 * reflection and runs migrate. It then puts the loaded instance back in a finally block, so later
 * tests still see the real config. The reload test changes the live auth settings and damages both
 * the JSON file and its .bak copy. It reloads, then restores those files and any .broken file
 * before asserting.
 */
package ru.pelrabex.galaxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * GalaxyConfig.migrate: old defaults are raised, custom values stay, the casino steps chain; and a reload of a
 * damaged file keeps the running auth settings.
 */
class GalaxyConfigMigrateTest {

    /** Runs the private migrate() on that config in place of the loaded one, then puts the loaded one back. */
    private static GalaxyConfig migrated(GalaxyConfig c) throws Exception {
        Field instance = GalaxyConfig.class.getDeclaredField("instance");
        Method migrate = GalaxyConfig.class.getDeclaredMethod("migrate");
        instance.setAccessible(true);
        migrate.setAccessible(true);
        // The loaded instance is saved before the swap, because migrate is static, takes no
        // argument and works on whatever instance holds.
        Object loaded = instance.get(null);
        try {
            instance.set(null, c);
            migrate.invoke(null);
            return c;
        } finally {
            // Restoring in finally stops a throwing migrate from leaving this test config as the
            // global one.
            instance.set(null, loaded);
        }
    }

    @Test
    void oldDefaultsAreRaisedAndCustomValuesKept() throws Exception {
        GalaxyConfig old = new GalaxyConfig();
        old.roadPathWidth = 3;
        old.ogreLairX = 220;
        old.ogreLairZ = -220;
        old.colliderYieldMultiplier = 2.0;
        migrated(old);
        assertEquals(5, old.roadPathWidth);
        assertEquals(130, old.ogreLairZ);
        assertEquals(2.5, old.colliderYieldMultiplier);
        // A width of 4 and a Z of 0 do not match the old defaults, so migrate must leave this
        // config's width and X untouched.
        GalaxyConfig custom = new GalaxyConfig();
        custom.roadPathWidth = 4;
        custom.ogreLairX = 220;
        custom.ogreLairZ = 0;
        migrated(custom);
        assertEquals(4, custom.roadPathWidth);
        assertEquals(220, custom.ogreLairX);
    }

    @Test
    void oldCasinoBetsEndAtTheNewFloor() throws Exception {
        GalaxyConfig c = new GalaxyConfig();
        c.casinoMaxBetExchange = 1000L;
        c.casinoMinBetExchange = 50L;
        c.casinoMaxBetGold = 100L;
        c.casinoMaxBetDiamonds = 64L;
        c.casinoEntryExchange = 150L;
        c.casinoEntryDiamonds = 3L;
        // One migrate call must run every casino step in turn. Values from the oldest defaults
        // must reach the newest floor, not stop at a middle step.
        migrated(c);
        assertEquals(1500L, c.casinoMaxBetExchange);
        assertEquals(10L, c.casinoMinBetExchange);
        assertEquals(32L, c.casinoMaxBetDiamonds);
        assertEquals(100L, c.casinoEntryExchange);
    }

    @Test
    void aReloadOfADamagedFileKeepsLoginChecking() throws Exception {
        // Forces the config to load before its file is read below.
        GalaxyConfig.get();
        Path config = Path.of("config", "galaxy-mod.json");
        Path bak = Path.of("config", "galaxy-mod.json.bak");
        Path spoiled = Path.of("config", "galaxy-mod.json.broken");
        String original = Files.readString(config);
        String originalBak = Files.exists(bak) ? Files.readString(bak) : null;
        String originalSpoiled = Files.exists(spoiled) ? Files.readString(spoiled) : null;
        boolean enabled;
        String secret;
        try {
            GalaxyConfig.get().authEnabled = true;
            GalaxyConfig.get().authSecret = "running-secret";
            Files.writeString(config, "{ damaged");
            Files.writeString(bak, "{ damaged");
            // Both the file and its backup are damaged, so reload finds no valid copy. The auth
            // values set in memory just above are expected to survive it.
            GalaxyConfig.reload();
            enabled = GalaxyConfig.get().authEnabled;
            secret = GalaxyConfig.get().authSecret;
        } finally {
            Files.writeString(config, original);
            // Reloading the restored file makes the shared instance leave this test with the
            // file's settings rather than the ones set in the try block.
            GalaxyConfig.reload();
            if (originalBak == null) Files.deleteIfExists(bak);
            else Files.writeString(bak, originalBak);
            if (originalSpoiled == null) Files.deleteIfExists(spoiled);
            else Files.writeString(spoiled, originalSpoiled);
        }
        assertTrue(enabled);
        assertEquals("running-secret", secret);
    }
}
