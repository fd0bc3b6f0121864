package ru.pelrabex.galaxy;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;

import ru.pelrabex.galaxy.enigma.EnigmaMeteors;
import ru.pelrabex.galaxy.util.SafeFiles;

/**
 * Файл config/galaxy-mod.json. Все параметры экономики, лимитов и обмена здесь.
 * Поля публичные: GSON заполняет их при чтении, присваивать вручную ничего не нужно.
 */
public class GalaxyConfig {
    /**
     * Pretty printing keeps the saved file readable for hand edits.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static Path path;
    private static GalaxyConfig instance;

    // ===== Прокачка (шестёрки) =====
    public double xpRate = 1.0;                  // множитель добываемого опыта
    public boolean xpBanCheapBlocks = true;      // запретить бесконечный фарм дешёвыми блоками
    public double xpMinHardness = 0.25;          // мин. твёрдость ломаемого блока за опыт
    public boolean xpFarmCooldownEnabled = true; // кулдаун на фарм опыта
    public int xpFarmCooldownSeconds = 600;      // кулдаун (10 мин)
    public int minerFindDiamondsPerDay = 16;     // находок алмазов в сутки
    public int minerFindNiobiumPerDay = 8;       // находок ниобия в сутки
    public int minerFindGoldPerDay = 32;         // находок золота в сутки
    public boolean buildHeightLimitEnabled = true; // лимит высоты строительства
    public int buildHeightLimit = 150;           // выше этого Y игрок не строит
    public boolean worldBorderEnabled = true;    // мировая граница мира
    public int worldBorderSize = 8000;           // размер границы по X/Z

    // ===== Экономика и обмен =====
    public double forbesGoldRate = 100.0;        // курс Gold в долларах для лидерборда Forbes
    public String shopTopUpUrl = "https://t.me/example_shop_bot"; // куда вести за пополнением

    // ===== Сервер =====
    public int fakeOnline = 15;                  // подмешиваемый онлайн
    // Длительность фаз суточного цикла, минуты.
    public int dayMinutes = 15;                  // день
    public int sunsetMinutes = 1;                // закат
    public int nightMinutes = 10;                // ночь
    public int dawnMinutes = 1;                  // рассвет
    public int liquidMaxY = 155;                 // вода/лава выше сливаются
    public int containerMinY = -60;              // под ним контейнеры не открываются

    // ===== Голосование =====
    public boolean voteEnabled = true;                 // принимать голоса
    public int votePort = 8192;                        // порт для голосов (открыть в файрволе)
    public double voteMoney = 100.0;                   // $ за обычный голос
    public int voteGold = 1;                           // выдача Gold...
    public int voteGoldEvery = 5;                      // ...раз в N голосов
    public boolean voteAnnounce = true;                // объявлять спасибо в чат
    public List<String> voteLinks = new ArrayList<>(List.of(       // сайты голосования
            "HotMC - https://vote.example/minecraft-server"));

    // ===== Профессии =====
    public int professionResetGold = 150;        // сброс профессии
    public int professionJoinFee = 1000;         // взнос при вступлении
    public int hunterTheftCooldownSeconds = 5;   // кулдаун кражи Наёмника (с)
    public int hunterTheftChance = 30;           // шанс украсть предмет, %
    public int hunterTheftCaughtChance = 10;     // шанс попасться, %
    public int hunterTheftKarma = 5;             // карма при провале

    public boolean pvpGateEnabled = true;        // гейт пвп
    public int pvpGateLevel = 5;                 // с какого уровня открыто пвп
    public boolean mobAggroGateEnabled = true;   // гейт агрессии мобов
    public int mobAggroGateLevel = 3;            // с какого уровня мобы агрятся на игрока
    public int itemDespawnMinutes = 60;          // игровые предметы пропадают через N минут
    public int deathBaseDropChance = 5;          // базовый шанс выпадения вещи из инвентаря, %
    public boolean karmaEnabled = true;            // система кармы
    public int karmaResistWindowSeconds = 60;
    public int karmaOffPlayerDeath = 200;          // карма за смерть игрока
    public int karmaOffOtherDeath = 25;            // карма за прочую смерть
    public int karmaOffMobKill = 10;               // карма за убийство моба
    public int karmaOffMobDaily = 150;             // потолок кармы от мобов в сутки
    public int headsPerDay = 6;                  // голов в сутки
    public boolean headSameAddressBlocks = true;

    // ===== Профессии, энергия, поселения =====
    public boolean offhandGateEnabled = true;    // гейт второй руки
    public int offhandGateLevel = 22;            // с какого уровня
    public int professionLevel = 20;
    public int branchLevel = 23;
    public int professionResetCost = 32;         // цена сброса профессии

    // Механика барьера: цена за полсердца отражённого урона и множитель за огненный урон
    public double barrierChargePerHalfHeart = 1.5;
    public double barrierFireMultiplier = 2.0;
    public int engineerBots = 2;
    public int engineerBotsBonusLevel = 22;
    public int otherBots = 1;
    public double droneDigFactor = 1.6;
    public double androidDigFactor = 3.0;
    public double droneFlySpeed = 0.2;

    // ===== Ограничения постройки, сайт =====
    public int homeMinBuildLevel = 2;            // дома можно строить с этого уровня
    public int homesPerPlayer = 1;               // домов на игрока

    // ===== Зоны поселений =====
    public int zoneBaseRadius = 20;              // радиус приватки поселения на уровне 0
    public int zoneRadiusPerLevel = 2;           // +блоков радиуса за каждый уровень
    public int zoneMinRadius = 3;

    // ===== Города =====
    public int citiesPerPlayer = 1;              // городов на игрока
    public int cityMinSide = 100;                // минимальная сторона города
    public int cityMaxSide = 300;                // максимальная сторона города
    public int cityAreaPerGold = 200;            // площадь за 1 Gold
    public int cityRemoveDelayHours = 24;
    public double cityRefundShare = 0.95;        // доля возврата при удалении города
    public int removeZoneDelayDays = 3;

    public int spawnHalfSide = 350;              // охрана спавна: нельзя строить ближе N блоков от центра

    // ===== Данные с сайта =====
    public boolean authEnabled = false;          // вход через сайт
    public String authVerifyUrl = "https://galaxy.example/api/auth/verify"; // проверка токена входа
    public String authSecret = "";
    public String siteOnlineUrl = "https://galaxy.example/api/server/online";
    public String siteVipUrl = "https://galaxy.example/api/server/vip";
    public String siteStatsUrl = "https://galaxy.example/api/server/stats";
    public List<String> proxyProtocolFrom = new ArrayList<>(); // адреса прокси с PROXY protocol
    public String siteExchangeUrl = "https://galaxy.example/api/server/exchange";
    public double exchangeSellFeePercent = 3.0;
    public double exchangeSharedLimitFactor = 1.5;
    public double exchangeCitySupplyPercent = 1.0;
    public double exchangeCitySupplyUpToPercent = 100.0;
    public String siteRenameUrl = "https://galaxy.example/api/server/rename";
    public int renameGold = 100;                  // цена переименования в Gold
    public String siteCapeUrl = "https://galaxy.example/api/server/capes";
    public int capeGold = 50;                    // цена плаща в Gold
    public String siteTagUrl = "https://galaxy.example/api/server/tags";      // мод сообщает, какие теги держит игрок
    public String siteUsdtUrl = "https://galaxy.example/api/server/usdt";
    public String sitePrizeUrl = "https://galaxy.example/api/server/prize";
    public String siteCallsUrl = "";
    public String siteSessionUrl = "https://galaxy.example/api/server/session"; // проверка сессии на сайте
    public String sitePunishmentsUrl = "https://galaxy.example/api/server/punishments"; // наказания игрока на сайте
    public String siteModerUrl = "https://galaxy.example/api/server/moder";
    public String sitePacksUrl = "https://packs.example/api/packs";        // курированные наборы (CuratedPacks)

    public boolean chatSpamGuard = true;         // защита чата от спама
    public int chatSpamMessages = 6;
    public int chatSpamSeconds = 7;
    public int chatSpamRepeats = 4;
    public int chatCooldownSeconds = 2;          // пауза между сообщениями обычному игроку
    public double mentorReward = 150.0;
    public int mentorMinLevel = 15;
    public int chatDuplicateSeconds = 20;        // запрет повтора недавней фразы
    public int chatSpamCapsLength = 24;
    public int chatSpamCapsPercent = 80;
    public int chatSpamWarnings = 2;
    public int chatSpamMuteMinutes = 10;
    public boolean chatSwearGuard = true;        // фильтр мата в чате
    public int chatSwearLimit = 5;
    public int chatSwearSeconds = 60;
    public int chatSwearWarnings = 1;
    public int chatSwearMuteMinutes = 30;
    public boolean automodEnabled = true;
    public String automodMode = "act";
    public String automodActArticles = "2.1,2.2,2.3,2.4,2.5,2.6,2.7";
    public int automodWarnings = 3;
    public int automodWarnHours = 24;
    public boolean automodSwearMute = true;
    public int automodSwearMinutes = 10;
    public String automodInsultLadder = "1h,6h,1d,7d";
    public String automodHateLadder = "1d";
    public String automodFloodLadder = "30m,1h,6h,1d,7d";
    public int automodHoldMinutes = 60;
    public String automodBanHints = "2.2=7d;2.4=7d,forever;2.5=forever;2.6=forever;2.7=30d";
    public int automodFloodWordsInLine = 5;
    public int automodStepMemoryDays = 0;
    public boolean automodExemptStaff = true;
    public boolean automodAnnounce = false;
    public String automodTelegram = "serious";
    public int automodAlertCooldownSeconds = 60;
    public int telegramChannelEveryMinutes = 40;
    public String telegramChannelUrl = "https://t.me/example_channel";
    public int automodGraceAfterUnmuteSeconds = 120;
    public int automodLogDays = 60;
    public boolean machineChunksLoaded = true;
    public boolean clientCheckEnabled = true;
    public boolean antiXrayEnabled = true;
    public boolean xrayGuardEnabled = true;
    public int contractGold = 1;
    public double superEggObsidianChance = 0.5;
    public double superEggWaterChance = 0.05;
    public int caseDoubleChance = 50;
    public int caseDoubleLimit = 1;
    public int referralGold = 15;
    public int referralUsdt = 1;
    /**
     * Keys are looked up in lowercase by referralSignupCentsFor; values are in USDT, not cents.
     */
    public Map<String, Double> referralSignupUsdt = new HashMap<>(Map.of("owner_alpha", 2.5));
    public boolean referralBlockSharedIp = true;
    public int groundItemHours = 1;
    public boolean moveGuardEnabled = true;
    public boolean moveGuardRubberband = true;
    public double moveGuardSpeedFactor = 1.0;
    public int guardNoticeAt = 5;
    public int guardKickAt = 8;
    public boolean guardKickEnabled = true;
    public int guardDecayMinutes = 10;
    public boolean ogreLairEnabled = true;       // лагерь огров на координатах, босс по расписанию
    public int ogreLairX = 130;
    public int ogreLairZ = 130;
    public int ogreChiefHour = 21;
    public int ogreChiefMinute = 0;

    /**
     * List.of is immutable, so this list can only be replaced, not edited in place, unless GSON
     * loads a different list from the file.
     */
    public List<String> spawnOwners = List.of("owner_alpha", "owner_beta", "owner_gamma"); // владельцы спавна
    public int spawnBufferWidth = 150;
    public boolean spawnWipeEnabled = true;
    public String spawnWipeDay = "MONDAY";
    public int spawnWipeHour = 5;
    public int spawnWipeMinute = 0;
    public String spawnWipeTimeZone = "Europe/Kyiv";
    public boolean mapWipeEnabled = true;
    public int mapWipeEveryDays = 30;
    public boolean roadEnabled = true;
    public int roadWidth = 7;
    public int roadSurfaceY = 63;
    public int roadLampSpacing = 12;
    public boolean roadPathsEnabled = true;
    public int roadPathWidth = 5;
    public int roadPathInner = 26;
    public boolean capitalAutoBuild = true;      // автоматическая застройка столицы
    public boolean casinoEnabled = true;
    public boolean casinoGoldTables = true;
    public long casinoMaxBetExchange = 1500L;
    public long casinoEntryGold = 1L;
    public long casinoEntryExchange = 100L;
    public long casinoEntryDiamonds = 2L;
    public long casinoEntryHours = 1L;

    public double weeklyPrizeUsdt = 3.0;         // недельный приз, USDT
    public boolean casinoFirstFree = true;
    public int casinoFreeRound = 2;

    public long casinoMinBetExchange = 10L;      // нижняя ставка биржевого стола
    public long casinoMaxBetGold = 50L;
    public long casinoMaxBetDiamonds = 32L;

    public boolean capitalFlatEnabled = true;    // срезать холмы под столицей
    public int capitalFlatRadius = 200;          // радиус выравнивания от центра
    public int capitalHillHeight = 5;
    public int capitalLairMound = 7;
    public int capitalFlatFeather = 40;
    public boolean marketEnabled = true;
    public int roadReach = 4000;                      // до какого расстояния тянется дорога
    public boolean roadRingEnabled = true;       // кольцевая дорога вокруг города
    public int roadRingRadius = 0;               // радиус кольца
    public int roadShoulderWidth = 0;            // обочина по бортам трассы
    public boolean zoneIdleEnabled = true;
    public int zoneIdleHomeDays = 31;
    public int zoneIdleHomeVipDays = 62;
    public int zoneIdleHomePremiumDays = 93;
    public int zoneIdleCityOwnerDays = 93;
    public int zoneIdleCityVisitDays = 31;
    public int zoneIdleFreshHomeDays = 7;
    public int zoneIdleFreshHomeMaxSide = 41;
    public int zoneIdleWarnDays = 3;
    public boolean zoneRentEnabled = true;
    public double zoneRentDiamondsPerChunk = 1.5;
    public int zoneRentSpawnSize = 500;
    public int zoneRentDistanceScale = 2048;
    public double zoneRentMinPerDay = 1.0;
    public double cityRentPerDay = 1.0;
    public int factoriesPerCity = 50;
    public int factoriesPerHome = 10;
    public int factoriesWhenUnpaid = 0;
    public boolean factoriesOutsideZones = false;
    public int factoryUraniumBuffer = 2;
    public int factoryRentDiamonds = 10;
    public int zoneRentPeriodDays = 30;
    public int zoneRentFreeDays = 7;
    public int zoneRentWarnDays = 3;
    public int zoneRentMaxPeriods = 3;
    public int zoneArchiveDays = 7;
    public int zoneRestoreRentDays = 7;
    public int chunkLoaderRadius = 1;
    public int chunkLoaderMaxPerPlayer = 2;
    public int chunkLoaderOfflineDays = 3;
    public boolean halloweenSpawnMood = true;
    public double colliderYieldMultiplier = 2.5;
    /**
     * One price for each of the four suit pieces; the array length is expected to stay 4.
     */
    public double[] enigmaSuitPrices = {75.0, 75.0, 75.0, 75.0};
    public double enigmaMeteorMinutes = 90.0;
    public double enigmaMeteorMaxMinutes = 120.0;
    /**
     * The defaults come from EnigmaMeteors; a map in the JSON replaces them as a whole.
     */
    public Map<String, Integer> enigmaMeteorWeights = EnigmaMeteors.defaultWeights();
    public double enigmaCraterHealMinutes = 30.0;
    public boolean radiationEnabled = true;      // отравление в заражённой зоне
    public boolean clipGuardEnabled = true;      // фикс застревания в блоках
    public double radiationMaxDamage = 19.0;
    public int fleeCombatSeconds = 20;
    public int fleeRaidMinutes = 3;
    public int fleeLockMinutes = 0;

    /**
     * Start and end are hours of the day, for example 20 and 21 for 20:00 to 21:00.
     */
    public int happyHourStart = 20;              // час старта счастливого часа
    public int happyHourEnd = 21;
    public double happyHourBonus = 0.5;
    public boolean halloweenEnabled = true;
    public String halloweenStart = "2026-10-15";
    public String halloweenEnd = "2026-11-07";
    public String halloweenForce = "";
    public String draculaAt = "2026-10-31T20:00";      // когда появится Дракула
    public String draculaRetryAt = "2026-11-01T20:00"; // повторное появление Дракулы
    public int draculaMinutes = 60;              // сколько живёт Дракула
    public int halloweenCoinsPerDay = 50;        // монет хеллоуина в день
    public int halloweenMobsNearPlayer = 8;      // держать столько нежити рядом с игроком
    public int halloweenMobsMax = 120;           // потолок по миру
    public boolean halloweenPurge = false;       // разовая чистка лишней нежити

    // Бонус за регистрацию по приглашению данного игрока, в центах USDT
    public int referralSignupCentsFor(String hostNick) {
        // A null or blank nick, or a null map (possible when the JSON sets it to null), always
        // yields 0 rather than a lookup.
        if (hostNick != null && !hostNick.isBlank() && referralSignupUsdt != null) {
            Double usdt = referralSignupUsdt.get(hostNick.toLowerCase(Locale.ROOT));
            // A NaN or missing value gives 0 and a negative one is clamped to 0; 2.5 USDT becomes
            // 250 cents. The lookup key is lowercased with the root locale, so map keys only match
            // when they are stored in lowercase.
            return usdt != null && !usdt.isNaN() ? (int) Math.max(0L, Math.round(usdt * 100.0)) : 0;
        }
        return 0;
    }

    /**
     * Lazy load on first use. get() is not synchronized, so two threads calling it at the same
     * time could both run load(); reload() holds the class lock.
     */
    public static GalaxyConfig get() {
        if (instance == null) {
            load();
        }
        return instance;
    }

    public static synchronized void reload() {
        // load() itself keeps the running instance as previous before clearing it, so a file that
        // cannot be read carries its auth settings over instead of switching login checking off.
        load();
    }

    public static boolean broken() {
        return configBroken;
    }

    private static boolean configBroken;

    private static void load() {
        // The old instance is kept before anything changes so its auth fields can be restored if
        // the new file cannot be parsed.
        GalaxyConfig previous = instance;
        // Cleared so a missing or empty client file gives the defaults, as on a first load.
        instance = null;
        // Reset on every load so a successful reload clears an earlier broken state and lets
        // save() write again.
        configBroken = false;
        path = FabricLoader.getInstance().getConfigDir().resolve("galaxy-mod.json");

        // On a dedicated server loading goes through loadOnServer with backup handling. The client
        // path below reads the file directly and falls back to defaults.
        if (FabricLoader.getInstance().getEnvironmentType() == EnvType.SERVER) {
            loadOnServer(previous);
            return;
        }

        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                instance = GSON.fromJson(reader, GalaxyConfig.class);
            } catch (Exception exception) {
                // A parse error leaves instance null, so the defaults below take over; the bad
                // file is moved aside rather than overwritten.
                instance = null;
                configBroken = true;
                GalaxyMod.LOGGER.error("Файл настроек galaxy-mod.json испорчен, беру значения по умолчанию: {}",
                        exception.toString());
                setAside(path);
            }
        }
        if (instance == null) {
            instance = new GalaxyConfig();
        }
        // On a broken client file the auth fields are kept from the previous instance, but only
        // when one existed; on first load they stay at their defaults.
        if (configBroken && previous != null) {
            instance.authEnabled = previous.authEnabled;
            instance.authSecret = previous.authSecret;
        }
        // migrate() must run before save() so upgraded values are written back. save() still skips
        // the write while configBroken is set.
        migrate();
        save();
    }

    private static void loadOnServer(GalaxyConfig previous) {
        Path backup = path.resolveSibling(path.getFileName() + ".bak");
        Path spoiled = path.resolveSibling(path.getFileName() + ".broken");
        // A server counts as fresh only when the config, its .bak and its .broken copies are all
        // absent; any of them existing means a config once existed.
        boolean fresh = !Files.exists(path) && !Files.exists(backup) && !Files.exists(spoiled);

        instance = SafeFiles.read(path, text -> GSON.fromJson(text, GalaxyConfig.class));

        // When the read fails on a non-fresh server, defaults are used in memory but never saved,
        // so a damaged file is not overwritten. configBroken stays true, which also blocks later
        // save() calls until a reload succeeds.
        if (instance == null && !fresh) {
            configBroken = true;
            GalaxyMod.LOGGER.error(
                    "Настройки galaxy-mod.json пропали или испорчены, и прежней версии нет: вход закрыт для всех, пока файл не починят. Умолчания в файл не пишу");
            instance = new GalaxyConfig();
            // Auth settings are carried over from the previous in-memory instance so a failed
            // reload does not switch login checking off or clear the secret.
            if (previous != null) {
                instance.authEnabled = previous.authEnabled;
                instance.authSecret = previous.authSecret;
            }
            // migrate() runs even here so the in-memory defaults follow the same rules as a normal
            // load; save() is skipped on purpose.
            migrate();
            return;
        }
        // Only the fresh case reaches this point with a null instance, so writing the defaults is
        // expected here.
        if (instance == null) {
            GalaxyMod.LOGGER.warn("Новый сервер: galaxy-mod.json нет - записываю значения по умолчанию");
            instance = new GalaxyConfig();
        }
        migrate();
        save();
    }

    /*
     * Удаляет пустые файлы в config/, кроме файлов мода из KEPT_WHEN_EMPTY.
     */
    public static void sweepEmptyConfigs() {
        Path dir = FabricLoader.getInstance().getConfigDir();
        try (Stream<Path> files = Files.list(dir)) {
            // Only regular files directly in config/ are checked, not subfolders. Files in
            // KEPT_WHEN_EMPTY survive even at size 0, because an empty file there carries meaning
            // for the mod.
            files.filter(Files::isRegularFile)
                    .filter(file -> !KEPT_WHEN_EMPTY.contains(file.getFileName().toString()))
                    .forEach(file -> {
                        // A file that cannot be sized or deleted is skipped silently, so one bad
                        // file does not stop the sweep.
                        try {
                            if (Files.size(file) == 0) {
                                Files.delete(file);
                                GalaxyMod.LOGGER.warn(
                                        "Пустой файл настроек удалён, мод заведёт свои значения по умолчанию: {}",
                                        file.getFileName());
                            }
                        } catch (IOException ignored) {
                        }
                    });
        } catch (IOException e) {
            GalaxyMod.LOGGER.warn("Папку настроек не обошёл: {}", e.toString());
        }
    }

    /**
     * Names must match exactly, including the extension.
     */
    private static final Set<String> KEPT_WHEN_EMPTY = Set.of(
            "galaxy-mod.json",
            "galaxy-mod-identity.json",
            "galaxy-pending-groups.json",
            "galaxy-mod-deals.json",
            "galaxy-mod-punishments.json",
            "galaxy-mod-staff.json",
            "galaxy-mod-automod.json",
            "galaxy-automod-words.txt",
            "galaxy-mod-news.json",
            "galaxy-mod-usdt.txt",
            "galaxy-mod-cases.txt",
            "galaxy-mod-auction.txt",
            "galaxy-mod-admin-log.jsonl",
            "galaxy-mod-tags-done.json");

    /*
     * Битый файл не удаляем, а откладываем в сторону.
     */
    private static void setAside(Path broken) {
        SafeFiles.setAside(broken);
    }

    private static void migrate() {
        // A width of 3 is treated as the old default and raised to 5; any other custom width is
        // left as set.
        if (instance.roadPathWidth == 3) {
            instance.roadPathWidth = 5; // старая ширина тропы
        }

        /* старые ставки казино заменяются новыми */
        if (instance.casinoMaxBetExchange == 1000L && instance.casinoMinBetExchange == 50L
                && instance.casinoMaxBetGold == 100L && instance.casinoMaxBetDiamonds == 64L) {
            instance.casinoMaxBetExchange = 1500L;
            instance.casinoMinBetExchange = 25L;
            instance.casinoMaxBetGold = 50L;
            instance.casinoMaxBetDiamonds = 32L;
            GalaxyMod.LOGGER.info("Ставки казино уполовинены: биржа 25-1500, Gold 50, алмазы 32");
        }
        /* старые цены входа в казино */
        if ((instance.casinoEntryExchange == 150L && instance.casinoEntryDiamonds == 3L)
                || (instance.casinoEntryExchange == 50L && instance.casinoEntryDiamonds == 1L)) {
            instance.casinoEntryExchange = 100L;
            instance.casinoEntryDiamonds = 2L;
            GalaxyMod.LOGGER.info("Вход в казино: 1 G, 2 алмаза или 100 $");
        }
        /* минимальная биржевая ставка снижена до 10 долларов */
        if (instance.casinoMinBetExchange == 25L) {
            instance.casinoMinBetExchange = 10L;
            GalaxyMod.LOGGER.info("Нижняя ставка биржевого стола снижена до 10 $");
        }

        /* окно метеорита переехало на 90-120 минут; прежние значения 25, 50 и 105 */
        if (instance.enigmaMeteorMinutes == 25.0 || instance.enigmaMeteorMinutes == 50.0
                || instance.enigmaMeteorMinutes == 105.0) {
            instance.enigmaMeteorMinutes = 90.0;
            instance.enigmaMeteorMaxMinutes = 120.0;
            GalaxyMod.LOGGER.info("Метеориты Энигмы: раз в 90-120 минут");
        }

        /* множитель коллайдера поднят с 2.0 до 2.5 */
        if (instance.colliderYieldMultiplier == 2.0) {
            instance.colliderYieldMultiplier = 2.5;
            GalaxyMod.LOGGER.info("Шанс коллайдера поднят: множитель 2.5");
        }

        // логово Огров переехало с +220/-220 на +130/+130
        if (instance.ogreLairX == 220 && instance.ogreLairZ == -220) {
            instance.ogreLairX = 130;
            instance.ogreLairZ = 130;
            GalaxyMod.LOGGER.info(
                    "Логово огров перенесено на 130, 130: старое место было занято рынком");
        }
    }

    public static void save() {
        // Nothing is written before the first load has set path and instance.
        if (path == null || instance == null) {
            return;
        }
        /*
         * При поломке файла настройки на умолчаниях, и поверх файла их не пишем.
         */
        if (configBroken) {
            GalaxyMod.LOGGER.warn("galaxy-mod.json не записан: настройки на умолчаниях из-за поломки");
            return;
        }
        try {
            // Every field is serialized, so values added to the class appear in the file on the
            // next save.
            SafeFiles.write(path, GSON.toJson(instance));
        } catch (IOException e) {
            GalaxyMod.LOGGER.warn("Failed to write galaxy-mod.json", e);
        }
    }
}
