package ru.pelrabex.galaxy.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2487;

import ru.pelrabex.galaxy.data.GalaxyPlayerState;

/**
 * Клиентское зеркало состояния игрока, полученного с сервера.
 */
@Environment(EnvType.CLIENT)
public final class GalaxyClientState {

    /**
     * A single mutable object shared by everyone; update fills it in place, so references taken
     * earlier see new data.
     */
    private static final GalaxyPlayerState STATE = new GalaxyPlayerState();
    private static boolean everSynced = false;

    /** Цена сброса профессии — приходит с сервера. */
    private static int professionResetGold = 150;
    /** Награды за приглашение — тоже из ответа сервера. */
    private static int referralGold = 15;
    private static int referralUsdt = 1;

    private GalaxyClientState() {}

    public static GalaxyPlayerState state() {
        return STATE;
    }

    public static boolean everSynced() {
        return everSynced;
    }

    public static void update(class_2487 tag) {
        STATE.fromTag(tag);
        // Конфиг с сервера приезжает вместе со снимком; если ключа нет — клиент
        // держит то, что пришло последним.
        if (tag.method_10545("cfgProfessionResetGold")) professionResetGold = tag.method_10550("cfgProfessionResetGold");
        if (tag.method_10545("cfgReferralGold")) referralGold = tag.method_10550("cfgReferralGold");
        if (tag.method_10545("cfgReferralUsdt")) referralUsdt = tag.method_10550("cfgReferralUsdt");
        everSynced = true;
        // Only full snapshots move this mark; updateStats does not.
        syncedAtMs = System.currentTimeMillis();
    }

    /**
     * Обновляет только накопительные счётчики ({@code stats}), не трогая остальные
     * поля снимка. Пока полного снимка ещё не было, вызов игнорируется.
     */
    public static void updateStats(long[] stats) {
        // Stats without a base snapshot would leave the rest of the state at defaults, so they are
        // dropped.
        if (!everSynced) return;
        STATE.setStats(stats);
    }

    /** Когда последний раз получали полный снимок. */
    public static long syncedAtMs() {
        return syncedAtMs;
    }

    /**
     * Declared after its getter, yet still a static field that starts at 0 until the first
     * snapshot.
     */
    private static long syncedAtMs = 0;

    public static int referralGold() {
        return referralGold;
    }

    public static int referralUsdt() {
        return referralUsdt;
    }

    public static int professionResetGold() {
        return professionResetGold;
    }
}
