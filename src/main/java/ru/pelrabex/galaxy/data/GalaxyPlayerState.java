package ru.pelrabex.galaxy.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2487;

import ru.pelrabex.galaxy.cosmetic.CosmeticState;
import ru.pelrabex.galaxy.equip.ModuleCells;
import ru.pelrabex.galaxy.group.PlayerGroup;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.race.Race;
import ru.pelrabex.galaxy.race.T800Module;
import ru.pelrabex.galaxy.skill.Perk;
import ru.pelrabex.galaxy.skill.SkillType;
import ru.pelrabex.galaxy.skill.XpCurve;
import ru.pelrabex.galaxy.stats.Achievement;

/**
 * The galaxy-specific state of one player. Serialized into and out of the player's NBT
 * under a single key.
 *
 * Both skill values are total experience. The level is derived from the experience
 * through {@link XpCurve}, so a level is never stored — editing the experience is
 * enough to change it.
 */
public class GalaxyPlayerState {

    /** The key under which this state lives inside the player's NBT. */
    private static final String NBT_KEY = "GalaxyData";

    /** Battery maximum. */
    public static final int MAX_BATTERY = 100;

    /** Vampire blood bar, in half-drop units: 10 whole drops. */
    public static final int MAX_BLOOD = 20;

    /** One whole drop = two half-drop units. */
    public static final int BLOOD_PER_DROP = 2;

    /** Moisture bar for Amphibian, in the same half-drop units. */
    public static final int MAX_MOISTURE = 20;

    /** Профессия стажировки, "" — нет. */
    private String internship = "";
    private boolean internshipFreeChangeUsed = false;
    private long zoneFreeUntil = 0L;

    /** Total build experience. */
    private long buildXp;

    /** Total destroy experience. */
    private long destroyXp;

    /** Профессия игрока. */
    private Profession profession = Profession.LABORER;

    /** Chosen race; {@link Race#HUMAN} until they pick one. */
    private Race race = Race.HUMAN;

    /** Player group (fraction). */
    private PlayerGroup group = PlayerGroup.NONE;

    /** Gold balance. */
    private int gold = 0;
    /** Cents part of the gold balance (0..99). */
    private int goldCents = 0;

    /**
     * Which activity-site deal keys are already paid — persisted so a relog never pays a
     * goal twice. The oldest keys are trimmed past the cap.
     */
    private final java.util.LinkedHashSet<Long> siteDeals = new java.util.LinkedHashSet<>();
    /** Players this player ignores (uuid → nick). */
    private final java.util.LinkedHashMap<java.util.UUID, String> ignored = new java.util.LinkedHashMap<>();

    /** Keep window for paid site-deal keys. */
    private static final int SITE_DEALS_KEPT = 256;

    /** Paid weekly prize keys. */
    private final java.util.LinkedHashSet<Long> weeklyPrizes = new java.util.LinkedHashSet<>();
    private static final int WEEKLY_PRIZES_KEPT = 64;

    /** Дробный остаток опыта людей, переносимый между начислениями. */
    private double humanXpTail = 0;

    // --- Календарь кейсов — состояние по дням ---
    /** день кейса. */
    private String caseDay = "";
    /** секунды таймера кейса. */
    private int caseSeconds = 0;
    /** сегодняшний ежедневный кейс уже открыт. */
    private boolean caseOpened = false;
    /** запечатанный результат, -1 — результата пока нет. */
    private int casePending = -1;
    /** его сид. */
    private long casePendingSeed = 0L;
    /** текущий множитель суммы: x1/x2/x4... из выпавших удвоений. */
    private int caseMultiplier = 1;
    /** сколько удвоений выпало. */
    private int caseDoubles = 0;

    // --- Рефералка — кто позвал игрока и вознаграждён ли сам приглашённый ---
    /** ник приглашающего, "" — приглашения не было. */
    private String invitedBy = "";
    /** uuid приглашающего. */
    private String invitedById = "";
    /** награда за приглашение уже выплачена. */
    private boolean referralPaid = false;
    private boolean landUsed = false;
    /** Ментор: id, ник и выплачена ли награда. */
    private String mentorId = "";
    private String mentorNick = "";
    private boolean mentorPaid = false;
    /** Игрок отказался от реферальной награды. */
    private boolean referralDenied = false;
    /** сколько игроков пригласил сам. */
    private int referralsMade = 0;

    // --- Хранилище кейса ---
    /** Хранилище выпадений из кейса. */
    private final java.util.List<net.minecraft.class_2487> caseVault = new java.util.ArrayList<>();

    /** Сумма USDT в хранилище. */
    public int usdtBalance() {
        int sum = 0;
        for (net.minecraft.class_2487 e : caseVault) {
            if ("usdt".equals(e.method_10558("kind"))) sum += e.method_10550("amount");
        }
        return sum;
    }

    /** До какого времени (мс) действует плазменный прыжок. */
    private long plasmaJumpUntil = 0L;
    /** Конец ЭМИ для этого игрока. */
    private long empUntil = 0L;

    /** Плазменный прыжок активен сейчас. */
    public boolean plasmaJump() { return System.currentTimeMillis() < plasmaJumpUntil; }
    /** Сколько USDT игрок уже попросил на выдачу. */
    private int usdtRequested = 0;

    /** Перки — несколько одновременно, по id. */
    private final java.util.List<String> perks = new java.util.ArrayList<>();
    private double perkXpTail = 0;
    /** Версия перков. */
    private int perksVersion = 0;

    /** Current karma, never below zero. */
    private int karma = 0;

    /** Counters stored per player. */
    public enum Stat {
        BROKEN, PLACED, KILLS, PLAYER_KILLS, DEATHS, SECONDS,
        SECONDS_ALIVE,
        PILLS,
        EXCHANGE_SOLD_CENTS,
        NECKLACE_WORN,
        CAPE_PAID,
        CASES_OPENED,
        DOUBLES_WON,
        GOBLIN_KILLS,
        ORE_MINED,
        DEEP_MINED,
        PLANTED,
        PAWN_ITEMS,
        EXCHANGE_BOUGHT_CENTS,
        OGRE_KILLS, BEAST_KILLS,
        FISH_CAUGHT,
        WALKED,
        BRED,
        DAMAGE_DEALT,
        SPRINTED,
        SWAM,
        DAMAGE_TAKEN,
        JUMPS,
        CHESTS_OPENED,
        LOGS_CHOPPED,
        SHARPENED,
        RADAR_USED,
        OPERATED,
        CHIEF_KILLS,
        ROBOTS_PLACED,
        NIOBIUM_MINED,
        SHARPENED_FIVE,
        CHIEF_RAIDS,
        ENIGMA_SECONDS,
        VARAN_KILLS,
        ACID_JELLY_KILLS,
        METEOR_ORES,
        CAPSULES_SENT,
    }

    /**
     * The array is indexed by ordinal, so new Stat constants must be added only at the end. A
     * reorder would move values between counters, although the NBT keys use names.
     */
    private final long[] stats = new long[Stat.values().length];
    private final java.util.Set<String> achievements = new java.util.LinkedHashSet<>();

    /** Фонарик шахтёра (вкл/выкл). */
    private boolean minerLamp = true;
    /** Планирование строителя — вкл/выкл игроком (по умолчанию ВКЛ). */
    private boolean builderGlide = true;
    /** До какого времени (System.currentTimeMillis) действует доп. группа; 0 — нет. */
    private long groupUntil = 0;

    /** До какого времени (System.currentTimeMillis) действует бонус опыта; 0 — нет. */
    private long xpBoostUntil = 0;

    private boolean vipFromPrivate = false;
    /** День последней проверки. */
    private long privateCheckedDay = 0;

    /** Vampire blood, half-drop units (0..MAX_BLOOD). */
    private int vampireBlood = MAX_BLOOD;

    // --- Amphibian: wetness bar ---
    /** Amphibian moisture, half-drop units (0..MAX_MOISTURE). */
    private int amphibianMoisture = MAX_MOISTURE;

    /** Leftover movement distance accumulated for the T-800 battery. */
    private double t800DistanceAccumulator = 0.0;

    /** Bed home: world id (null = no home) + position. */
    private String homeWorld = null;
    private class_2338 homePos = null;
    /** Zone of the bed home. */
    private int homeZone = 0;

    /** Where the Vampire died; null = no death location recorded. */
    private String vampireDeathWorld = null;
    private class_2338 vampireDeathPos = null;

    // --- Exchange currency ---
    private double exchangeCurrency = 0;

    /** Дневной счёт продаж по предмету; сбрасывается со сменой дня. */
    private final Map<String, Integer> soldToday = new HashMap<>();
    private long soldDay; // день (epoch-day), к которому относится счёт

    /** Находки майнера за сегодня по видам. */
    private final int[] minerFinds = new int[3];
    private long minerFindDay;

    /** Казино: до какого времени (UNIX-мс) игрок купил проходку. */
    private long casinoPassUntil;
    /** Когда у игрока выпала голова; 0 — не бывало. */
    private long headDroppedAt;
    /** Круг бесплатной проходки казино. */
    private int casinoFreeRound;

    /** Ячейки модулей T-800. */
    private final ModuleCells modules = new ModuleCells();

    public CosmeticState cosmetics() {
        return cosmetics;
    }


    /** Total experience of the given skill. */
    public long xp(SkillType skill) {
        return skill == SkillType.BUILD ? buildXp : destroyXp;
    }

    /** Sets the experience of the given skill, clamping it to zero. */
    public void setXp(SkillType skill, long value) {
        if (skill == SkillType.BUILD) {
            buildXp = Math.max(0, value);
        } else {
            destroyXp = Math.max(0, value);
        }
    }

    /**
     * Gives the player experience.
     *
     * @return how many levels were gained
     */
    public int addXp(SkillType skill, long amount) {
        if (amount <= 0) {
            return 0;
        }
        int before = level(skill);
        setXp(skill, xp(skill) + amount);
        // Clamped to zero so a curve that maps more experience to a lower level never reports
        // negative gains.
        return Math.max(0, level(skill) - before);
    }

    /** The level of the given skill, derived from its experience. */
    public int level(SkillType skill) {
        return XpCurve.levelForTotalXp(xp(skill));
    }

    /** The higher of the two skill levels. */
    public int maxLevel() {
        return Math.max(level(SkillType.BUILD), level(SkillType.DESTROY));
    }

    /** Experience accumulated within the current level — drives the progress bar. */
    public long xpIntoLevel(SkillType skill) {
        return XpCurve.xpIntoCurrentLevel(xp(skill));
    }

    /** Experience needed to advance from the current level to the next one. */
    public long xpForNextLevel(SkillType skill) {
        return XpCurve.xpForLevel(level(skill));
    }

    public Profession profession() {
        return profession;
    }

    public void setProfession(Profession profession) {
        this.profession = profession;
    }

    public Race race() {
        return race;
    }

    /** Sets the race and seeds its resource: starting modules for T-800, full blood or moisture. */
    public void setRace(Race race) {
        this.race = race;
        switch (race) {
            case T800:
                modules.fitPower();
                modules.fit(T800Module.OPTICS);
                modules.fit(T800Module.SHOCK_ABSORBER);
                modules.fit(T800Module.THERMAL_INSULATION);
                break;
            case VAMPIRE:
                vampireBlood = MAX_BLOOD;
                break;
            case AMPHIBIAN:
                amphibianMoisture = MAX_MOISTURE;
                break;
            default:
                break;
        }
        // Не T-800 — ячейки модулей очищаются.
        if (race != Race.T800) {
            modules.method_5448();
        }
    }

    public ModuleCells modules() {
        return modules;
    }

    public boolean hasModule(T800Module module) {
        return modules.has(module);
    }

    public T800Module moduleIn(T800Module.Slot slot) {
        return modules.moduleIn(slot);
    }

    public int moduleDurability(T800Module.Slot slot) {
        return modules.durability(slot);
    }

    public boolean damageModule(T800Module.Slot slot, int amount) {
        return modules.damage(slot, amount);
    }

    public void repairAllModules() {
        modules.repairAll();
    }

    // --- Гидравлика и калибровка модулей ---
    private transient int hydraulicsUses;
    private long moduleCalibratedAt;

    public int hydraulicsUses() { return hydraulicsUses; }
    public void setHydraulicsUses(int value) { this.hydraulicsUses = value; }
    public long moduleCalibratedAt() { return moduleCalibratedAt; }
    public void setModuleCalibratedAt(long value) { this.moduleCalibratedAt = value; }

    /** Заряд батареи T-800. */
    public int t800Battery() {
        return modules.batteryCharge();
    }

    public int t800BatteryMax() {
        return modules.batteryCapacity();
    }

    /** Заряд в процентах ёмкости (0..100); 0 если ёмкости нет вовсе. */
    public int t800BatteryPercent() {
        int max = t800BatteryMax();
        // The multiply comes before the divide so small charges are not truncated to zero.
        // Example: charge 37 of 50 gives 74.
        return max <= 0 ? 0 : t800Battery() * 100 / max;
    }

    public void setT800Battery(int value) {
        modules.setBatteryCharge(value);
    }

    public double t800DistanceAccumulator() {
        return t800DistanceAccumulator;
    }

    public void setT800DistanceAccumulator(double value) {
        this.t800DistanceAccumulator = value;
    }

    public int vampireBlood() {
        return vampireBlood;
    }

    public void setVampireBlood(int value) {
        vampireBlood = wholeDrops(value);
    }

    /** Clamps to the bar and rounds up to whole drops. */
    private static int wholeDrops(int value) {
        int clamped = Math.max(0, Math.min(MAX_BLOOD, value));
        int rest = clamped % BLOOD_PER_DROP;
        // Odd values round up to the next whole drop, never past the bar. Example: 7 becomes 8, 21
        // clamps to 20, and -3 becomes 0.
        return rest == 0 ? clamped : Math.min(MAX_BLOOD, clamped + BLOOD_PER_DROP - rest);
    }

    public int amphibianMoisture() {
        return amphibianMoisture;
    }

    public void setAmphibianMoisture(int value) {
        amphibianMoisture = Math.max(0, Math.min(MAX_MOISTURE, value));
    }

    /** Пересохла: влажность ниже 10% от максимума. */
    public boolean amphibianParched() {
        // This is integer arithmetic, so with MAX_MOISTURE 20 the bar counts as parched only at 0
        // or 1.
        return amphibianMoisture * 10 < MAX_MOISTURE;
    }

    /** Remembers where the Vampire died. */
    public void setVampireDeathLocation(String worldId, class_2338 pos) {
        this.vampireDeathWorld = worldId;
        this.vampireDeathPos = pos;
    }

    /** Clears the recorded death location. */
    public void clearVampireDeathLocation() {
        this.vampireDeathWorld = null;
        this.vampireDeathPos = null;
    }

    /** Records the bed home. */
    public void setHome(String worldId, class_2338 pos) {
        setHome(worldId, pos, 0);
    }

    /** Records the bed home together with its zone. */
    public void setHome(String worldId, class_2338 pos, int zoneId) {
        this.homeWorld = worldId;
        // The position is passed through method_10062 before it is stored, rather than keeping the
        // caller's instance.
        this.homePos = pos == null ? null : pos.method_10062();
        this.homeZone = zoneId;
    }

    /** Zone of the bed home. */
    public int homeZone() { return homeZone; }

    public String homeWorld() { return homeWorld; }

    public class_2338 homePos() { return homePos; }

    public String vampireDeathWorld() { return vampireDeathWorld; }

    public class_2338 vampireDeathPos() { return vampireDeathPos; }

    public PlayerGroup group() { return group; }

    public void setGroup(PlayerGroup group) { this.group = group == null ? PlayerGroup.NONE : group; }

    public long groupUntil() { return groupUntil; }

    public void setGroupUntil(long until) { this.groupUntil = Math.max(0, until); }

    public long xpBoostUntil() { return xpBoostUntil; }

    public void setXpBoostUntil(long until) { this.xpBoostUntil = Math.max(0, until); }

    public boolean vipFromPrivate() { return vipFromPrivate; }

    public void setVipFromPrivate(boolean value) { this.vipFromPrivate = value; }

    public long privateCheckedDay() { return privateCheckedDay; }

    public void setPrivateCheckedDay(long value) { this.privateCheckedDay = Math.max(0, value); }

    public int karma() {
        return karma;
    }

    public boolean minerLamp() { return minerLamp; }

    public boolean builderGlide() { return builderGlide; }

    public void setBuilderGlide(boolean on) { this.builderGlide = on; }

    public void setMinerLamp(boolean on) { this.minerLamp = on; }

    /** Sets the karma directly, never below zero. */
    public void setKarma(int karma) {
        this.karma = Math.max(0, karma);
    }

    // --- Календарь кейсов ---

    public String caseDay() { return caseDay; }

    public void setCaseDay(String caseDay) { this.caseDay = caseDay == null ? "" : caseDay; }

    public int caseSeconds() { return caseSeconds; }

    public void setCaseSeconds(int caseSeconds) { this.caseSeconds = Math.max(0, caseSeconds); }

    public boolean caseOpened() { return caseOpened; }

    public void setCaseOpened(boolean caseOpened) { this.caseOpened = caseOpened; }

    public int casePending() { return casePending; }

    /**
     * The getter also clamps to at least 1, so a stored zero still acts as x1.
     */
    public int caseMultiplier() { return Math.max(1, caseMultiplier); }

    public int caseDoubles() { return caseDoubles; }

    // --- Рефералка ---

    public String invitedBy() { return invitedBy; }

    public String invitedById() { return invitedById; }

    public void setInvitedById(String invitedById) { this.invitedById = invitedById == null ? "" : invitedById; }

    /** Закрепляет приглашающего, если его ещё нет; true — закреплён сейчас. */
    public boolean setInvitedBy(String nick, java.util.UUID uuid) {
        // The inviter is set only once. After that, later calls return false and change nothing.
        if (!invitedBy.isEmpty() || nick == null || nick.isBlank() || uuid == null) return false;
        invitedBy = nick;
        invitedById = uuid.toString();
        return true;
    }

    public boolean landUsed() { return landUsed; }

    public void setLandUsed(boolean landUsed) { this.landUsed = landUsed; }

    public String mentorId() { return mentorId; }

    public String mentorNick() { return mentorNick; }

    public void setMentor(java.util.UUID mentor, String mentorNick) {
        this.mentorId = mentor == null ? "" : mentor.toString();
        this.mentorNick = mentorNick == null ? "" : mentorNick;
    }

    public boolean mentorPaid() { return mentorPaid; }

    public void setMentorPaid(boolean mentorPaid) { this.mentorPaid = mentorPaid; }

    public boolean referralPaid() { return referralPaid; }

    public int referralsMade() { return referralsMade; }

    public void addReferral() { referralsMade++; }

    public void setReferralPaid(boolean referralPaid) { this.referralPaid = referralPaid; }

    public boolean referralDenied() { return referralDenied; }

    public void setReferralDenied(boolean referralDenied) { this.referralDenied = referralDenied; }

    /** Выпадение на колесе: новый множитель и число удвоений. */
    public void setCaseDouble(int multiplier, int doubles) {
        this.caseMultiplier = Math.max(1, multiplier);
        this.caseDoubles = Math.max(0, doubles);
    }

    public long casePendingSeed() { return casePendingSeed; }

    /** Запечатывает результат дня и его сид. */
    public void setCasePending(int pending, long seed) {
        this.casePending = pending;
        this.casePendingSeed = seed;
    }

    // --- Хранилище предметов из кейса ---

    public java.util.List<net.minecraft.class_2487> caseVault() { return java.util.Collections.unmodifiableList(caseVault); }

    public void addCaseVault(net.minecraft.class_2487 entry) { caseVault.add(entry); }

    public net.minecraft.class_2487 takeCaseVault(int index) {
        if (index < 0 || index >= caseVault.size()) return null;
        return caseVault.remove(index);
    }

    /** Забирает из хранилища все записи USDT. */
    public java.util.List<net.minecraft.class_2487> takeUsdtVault() {
        java.util.List<net.minecraft.class_2487> out = new java.util.ArrayList<>();
        java.util.Iterator<net.minecraft.class_2487> it = caseVault.iterator();
        while (it.hasNext()) {
            net.minecraft.class_2487 e = it.next();
            if ("usdt".equals(e.method_10558("kind"))) {
                out.add(e);
                it.remove();
            }
        }
        return out;
    }

    public long plasmaJumpUntil() { return plasmaJumpUntil; }

    public void setPlasmaJumpUntil(long ts) { this.plasmaJumpUntil = ts; }

    public long empUntil() { return empUntil; }
    public void setEmpUntil(long ts) { this.empUntil = ts; }

    public int usdtRequested() { return usdtRequested; }

    public void setUsdtRequested(int usdtRequested) { this.usdtRequested = Math.max(0, usdtRequested); }

    public double humanXpTail() { return humanXpTail; }

    public void setHumanXpTail(double value) { this.humanXpTail = Math.max(0, value); }

    // --- Перки ---

    /** Все купленные перки (неизвестные id пропускаются). */
    public List<Perk> perks() {
        List<Perk> out = new ArrayList<>();
        for (String id : perks) {
            Perk perk = Perk.byId(id);
            // Ids with no matching Perk stay in storage and are saved again, but are left out of
            // this list.
            if (perk != null) out.add(perk);
        }
        return out;
    }

    public boolean hasPerk(Perk perk) {
        return perk != null && perks.contains(perk.id);
    }

    /** Есть ли перк этой категории. */
    public boolean hasPerkCategory(Perk.Category category) {
        for (Perk perk : perks()) if (perk.category == category) return true;
        return false;
    }

    public void addPerk(Perk perk) {
        if (perk != null && !perks.contains(perk.id)) perks.add(perk.id);
    }

    public void clearPerks() { perks.clear(); }

    public long stat(Stat stat) { return stats[stat.ordinal()]; }

    public void setStat(Stat stat, long value) { stats[stat.ordinal()] = Math.max(0, value); }

    /** A copy of every counter. */
    public long[] statsSnapshot() { return stats.clone(); }

    public void setStats(long[] values) { for (int i = 0; i < Math.min(values.length, stats.length); i++) stats[i] = Math.max(0, values[i]); }

    public boolean hasAchievement(Achievement achievement) { return achievements.contains(achievement.id); }

    public void addAchievement(Achievement achievement) { achievements.add(achievement.id); }

    /** The achievements already earned. */
    public java.util.Set<String> achievements() { return java.util.Collections.unmodifiableSet(achievements); }

    public int perksVersion() { return perksVersion; }

    public void setPerksVersion(int value) { perksVersion = value; }

    public double perkXpTail() { return perkXpTail; }

    public void setPerkXpTail(double value) { perkXpTail = Math.max(0, value); }

    public int gold() { return gold; }

    public void setGold(int gold) { this.gold = Math.max(0, gold); }

    /** Списывает {@code price} золота, только если хватает. Вернёт false при нехватке. */
    public boolean spendGold(int price) {
        // A negative price is refused, so spending can never raise the balance.
        if (price < 0 || gold < price) return false;
        gold -= price;
        return true;
    }

    /** Whether this site-deal key is already paid. */
    public boolean siteDealDone(long key) { return siteDeals.contains(key); }

    public Set<Long> siteDeals() { return Collections.unmodifiableSet(siteDeals); }

    public boolean ignores(UUID id) { return ignored.containsKey(id); }

    public Map<UUID, String> ignored() { return Collections.unmodifiableMap(ignored); }

    /** true — игрок не был в списке до этого. */
    public boolean ignore(UUID id, String nick) { return ignored.put(id, nick) == null; }

    /** true — игрок был в списке. */
    public boolean unignore(UUID id) { return ignored.remove(id) != null; }

    public boolean weeklyPrizePaid(long key) { return weeklyPrizes.contains(key); }

    /** Marks a weekly prize key as paid; the set trims its oldest entries. */
    public void markWeeklyPrize(long key) {
        weeklyPrizes.add(key);
        // Insertion order makes the first iterator element the oldest key, so only the oldest
        // entries are dropped once the set passes WEEKLY_PRIZES_KEPT.
        while (weeklyPrizes.size() > WEEKLY_PRIZES_KEPT) {
            weeklyPrizes.remove(weeklyPrizes.iterator().next());
        }
    }

    /** Marks a site-deal key as paid; the set trims its oldest entries past the window. */
    public void markSiteDeal(long key) {
        siteDeals.add(key);
        // This keeps the newest SITE_DEALS_KEPT keys. A key trimmed from the window would read as
        // unpaid again in siteDealDone.
        while (siteDeals.size() > SITE_DEALS_KEPT) {
            siteDeals.remove(siteDeals.iterator().next());
        }
    }

    /** Cents part of the balance (0..99). */
    public int goldCents() { return goldCents; }

    /** The whole balance in hundredths — gold*100+cents; safe against overflow. */
    public long goldHundredths() {
        // The 100L literal widens the product to long before the multiply, so a gold near
        // Integer.MAX_VALUE cannot overflow.
        return gold * 100L + goldCents;
    }

    /** Sets the balance from hundredths, clamped to [0, Integer.MAX*100]. */
    public void setGoldHundredths(long hundredths) {
        // The upper bound is Integer.MAX_VALUE whole gold, so the division below always fits back
        // into an int. Example: 250 hundredths gives gold 2 and cents 50; -5 clamps to 0.
        long clamped = Math.max(0, Math.min(hundredths, (long) Integer.MAX_VALUE * 100));
        gold = (int) (clamped / 100);
        goldCents = (int) (clamped % 100);
    }

    public void addGoldHundredths(long amount) {
        setGoldHundredths(goldHundredths() + amount);
    }

    /** Списывает {@code hundredths} сотых, только если хватает. false при нехватке. */
    public boolean takeGoldHundredths(long hundredths) {
        // A negative amount is refused, so this method can never be used to add gold.
        if (hundredths < 0 || goldHundredths() < hundredths) return false;
        setGoldHundredths(goldHundredths() - hundredths);
        return true;
    }

    /** Formatted balance. */
    public String goldText() {
        return Money.format(goldHundredths(), 100);
    }

    public double exchangeCurrency() {
        return exchangeCurrency;
    }

    public void setExchangeCurrency(double value) {
        this.exchangeCurrency = Math.max(0, value);
    }

    private int places;
    private String contracts = "";
    private long contractDay;
    private long enigmaWipeSeen;
    /** Успешно сданных контрактов подряд. */
    private int contractStreak;
    private long contractStreakDay;
    private long contractSwapDay;

    /** Serial daily logins. */
    private int loginStreak;
    /** День последнего входа. */
    private String loginDay = "";

    private int firstSteps;
    private int firstStepsOrder;

    /** Текущая профессия квестов и сколько шагов пройдено. */
    private String questProfession = "";
    private int questStep;
    /** Прогресс текущего шага. */
    private int questProgress;
    /** Счётчики дополнительных целей шага. */
    private int[] questMore = new int[3];

    /** Версия квестов. */
    private int questVersion = 2;

    /** Косметика игрока. */
    private final CosmeticState cosmetics = new CosmeticState();

    public int places() { return places; }

    public void setPlaces(int value) { places = value; }

    public String contracts() { return contracts; }

    public void setContracts(String value) { contracts = value == null ? "" : value; }

    public long headDroppedAt() { return headDroppedAt; }

    public void setHeadDroppedAt(long at) { headDroppedAt = at; }

    public long casinoPassUntil() { return casinoPassUntil; }

    public void setCasinoPassUntil(long until) { casinoPassUntil = until; }

    public int casinoFreeRound() { return casinoFreeRound; }

    public void setCasinoFreeRound(int round) { casinoFreeRound = round; }

    public long contractDay() { return contractDay; }

    public void setContractDay(long value) { contractDay = value; }

    public long enigmaWipeSeen() { return enigmaWipeSeen; }

    public void setEnigmaWipeSeen(long value) { enigmaWipeSeen = value; }

    public int loginStreak() { return loginStreak; }

    public void setLoginStreak(int value) { loginStreak = value; }

    public String loginDay() { return loginDay; }

    public void setLoginDay(String value) { loginDay = value; }

    public int contractStreak() { return contractStreak; }

    public void setContractStreak(int value) { contractStreak = value; }

    public long contractStreakDay() { return contractStreakDay; }

    public void setContractStreakDay(long value) { contractStreakDay = value; }

    public long contractSwapDay() { return contractSwapDay; }

    public void setContractSwapDay(long value) { contractSwapDay = value; }

    /**
     * Adds exchange currency from a sale; fractional values from per-unit sell prices accrue.
     */
    public void addExchangeCurrency(double amount) {
        setExchangeCurrency(this.exchangeCurrency + amount);
    }

    /** Остаток суточного лимита продажи на биржу по предмету. -1 — лимита нет. */
    public int sellAllowanceLeft(String item, int limit) {
        // A limit of zero or below means unlimited and returns -1 without touching the daily
        // counter.
        if (limit <= 0) return -1;
        rollDay();
        return Math.max(0, limit - soldToday.getOrDefault(item, 0));
    }

    /** Текущий дневной счёт по ключу. */
    public int dailyCount(String key) {
        rollDay();
        return soldToday.getOrDefault(key, 0);
    }

    /** Учёт продаж за сегодня. */
    public void noteSold(String item, int qty) {
        if (qty <= 0) return;
        rollDay();
        soldToday.merge(item, qty, Integer::sum);
    }

    /** Миллисекунд до начала новых суток (UTC). */
    public static long untilNewDay(long now) {
        // floorMod keeps the result in 1..86400000 even for negative times. At exactly midnight
        // UTC this returns a full day, not zero.
        return 86400000L - Math.floorMod(now, 86400000L);
    }

    /** Сколько находок этого вида уже было сегодня. */
    public int minerFindsToday(int kind) {
        rollMinerFindDay();
        // An out-of-range kind reads as zero and is never counted, so no exception is thrown.
        return kind >= 0 && kind < minerFinds.length ? minerFinds[kind] : 0;
    }

    public void noteMinerFind(int kind) {
        rollMinerFindDay();
        if (kind >= 0 && kind < minerFinds.length) {
            minerFinds[kind]++;
        }
    }

    /** С новым днём счёт находок обнуляется. */
    private void rollMinerFindDay() {
        // This uses the same UTC day boundary as rollDay, but a separate stored day, so sale
        // counts and miner finds reset independently.
        long today = System.currentTimeMillis() / 86400000L;
        if (today != minerFindDay) {
            minerFindDay = today;
            Arrays.fill(minerFinds, 0);
        }
    }

    /** С новым днём счёт продаж обнуляется. */
    private void rollDay() {
        // The day number is epoch milliseconds divided by a day, so counters reset at midnight
        // UTC, not local time.
        long today = System.currentTimeMillis() / 86400000L;
        if (today != soldDay) {
            soldDay = today;
            soldToday.clear();
        }
    }

    /** Достиг ли игрок уровня {@code level} хотя бы в одном навыке. */
    public boolean hasGate(int level) {
        return maxLevel() >= level;
    }

    public String internship() { return internship; }

    public void setInternship(String profession) { this.internship = profession == null ? "" : profession; }

    public boolean internshipFreeChangeUsed() { return internshipFreeChangeUsed; }

    public void setInternshipFreeChangeUsed(boolean used) { this.internshipFreeChangeUsed = used; }

    /** Момент (ms), до которого переезд между мирами свободен; 0 — уже не действует. */
    public long zoneFreeUntil() { return zoneFreeUntil; }

    public void setZoneFreeUntil(long millis) { this.zoneFreeUntil = millis; }

    /** Выполненные первые шаги. */
    public int firstSteps() { return firstSteps; }

    public void setFirstSteps(int mask) { this.firstSteps = Math.max(0, mask); }

    public int firstStepsOrder() { return firstStepsOrder; }

    public void setFirstStepsOrder(int order) { this.firstStepsOrder = order; }

    /** Профессия текущего квеста ("" — не начат). */
    public String questProfession() { return questProfession; }

    /** Completed quest steps. */
    public int questStep() { return questStep; }

    /** Progress of the current quest step. */
    public int questProgress() { return questProgress; }

    /** Starts the quest: profession, step, progress together; extra counters are reset. */
    public void setQuest(String profession, int step, int progress) {
        this.questProfession = profession == null ? "" : profession;
        this.questStep = Math.max(0, step);
        this.questProgress = Math.max(0, progress);
        // Extra counters belong to a single step, so starting or moving a step clears them.
        java.util.Arrays.fill(questMore, 0);
    }

    /** Progress of the objectives of the CURRENT step by index: 0 — shared
     *  {@link #questProgress}, 1+ — counter {@code n-1}. */
    public int questCount(int index) {
        if (index == 0) return questProgress;
        // Index 0 maps to questProgress and indices 1..questMore.length map to questMore; any
        // other index reads 0 and is ignored on write.
        return index > 0 && index <= questMore.length ? questMore[index - 1] : 0;
    }

    public void setQuestCount(int index, int value) {
        if (index == 0) this.questProgress = Math.max(0, value);
        else if (index > 0 && index <= questMore.length) this.questMore[index - 1] = Math.max(0, value);
    }

    public int questVersion() { return questVersion; }

    public void setQuestVersion(int value) { questVersion = value; }

    public class_2487 toTag() {
        class_2487 tag = new class_2487();
        tag.method_10544("buildXp", buildXp);
        tag.method_10544("destroyXp", destroyXp);
        tag.method_10582("internship", internship);
        tag.method_10556("internshipFreeChangeUsed", internshipFreeChangeUsed);
        tag.method_10544("zoneFreeUntil", zoneFreeUntil);
        tag.method_10569("firstSteps", firstSteps);
        tag.method_10569("firstStepsOrder", firstStepsOrder);
        tag.method_10582("questProfession", questProfession);
        tag.method_10569("questStep", questStep);
        tag.method_10569("questProgress", questProgress);
        tag.method_10539("questMore", questMore.clone());
        tag.method_10569("questVersion", questVersion);
        tag.method_10582("profession", profession.id());
        tag.method_10582("race", race.id());
        tag.method_10582("group", group.id());
        tag.method_10569("gold", gold);
        tag.method_10569("goldCents", goldCents);
        tag.method_10564("siteDeals",
                siteDeals.stream().mapToLong(Long::longValue).toArray());
        tag.method_10564("weeklyPrizes",
                weeklyPrizes.stream().mapToLong(Long::longValue).toArray());
        // Один ключ на пару: uuid.toString() → ник.
        class_2487 ig = new class_2487();
        ignored.forEach((uuid, nick) -> ig.method_10582(uuid.toString(), nick));
        tag.method_10566("ignored", ig);
        tag.method_10549("humanXpTail", humanXpTail);
        tag.method_10569("casinoFreeRound", casinoFreeRound);
        tag.method_10582("caseDay", caseDay);
        tag.method_10569("caseSeconds", caseSeconds);
        tag.method_10556("caseOpened", caseOpened);
        tag.method_10569("casePending", casePending);
        tag.method_10544("casePendingSeed", casePendingSeed);
        tag.method_10569("caseMultiplier", caseMultiplier);
        tag.method_10569("caseDoubles", caseDoubles);
        tag.method_10582("invitedBy", invitedBy);
        tag.method_10582("invitedById", invitedById);
        tag.method_10556("referralPaid", referralPaid);
        tag.method_10556("landUsed", landUsed);
        tag.method_10582("mentorId", mentorId);
        tag.method_10582("mentorNick", mentorNick);
        tag.method_10556("mentorPaid", mentorPaid);
        tag.method_10556("referralDenied", referralDenied);
        tag.method_10569("referralsMade", referralsMade);
        tag.method_10569("perksVersion", perksVersion);
        // The vault stores copies, so later changes to the live entries do not affect the saved
        // tag.
        net.minecraft.class_2499 vault = new net.minecraft.class_2499();
        for (net.minecraft.class_2487 e : caseVault) vault.add(e.method_10553());
        tag.method_10566("caseVault", vault);
        tag.method_10569("usdtRequested", usdtRequested);
        tag.method_10544("plasmaJumpUntil", plasmaJumpUntil);
        tag.method_10544("empUntil", empUntil);
        // Perks and achievements are stored as comma-joined ids, so an id must never contain a
        // comma.
        tag.method_10582("perks", String.join(",", perks));
        tag.method_10549("perkXpTail", perkXpTail);
        tag.method_10569("karma", karma);
        // Each counter is stored under its lowercase name. Renaming a Stat constant makes its old
        // value load as zero.
        for (Stat stat : Stat.values()) {
            tag.method_10544("stat_" + stat.name().toLowerCase(Locale.ROOT), stats[stat.ordinal()]);
        }
        tag.method_10582("achievements", String.join(",", achievements));
        tag.method_10556("minerLamp", minerLamp);
        tag.method_10556("builderGlide", builderGlide);
        tag.method_10544("groupUntil", groupUntil);
        tag.method_10544("xpBoostUntil", xpBoostUntil);
        tag.method_10556("vipFromPrivate", vipFromPrivate);
        tag.method_10544("privateCheckedDay", privateCheckedDay);
        tag.method_10569("vampireBlood", vampireBlood);
        tag.method_10569("amphibianMoisture", amphibianMoisture);
        tag.method_10549("exchangeCurrency", exchangeCurrency);
        tag.method_10569("places", places);
        tag.method_10582("contracts", contracts);
        tag.method_10544("contractDay", contractDay);
        tag.method_10544("enigmaWipeSeen", enigmaWipeSeen);
        tag.method_10569("contractStreak", contractStreak);
        tag.method_10569("loginStreak", loginStreak);
        tag.method_10582("loginDay", loginDay);
        tag.method_10544("contractStreakDay", contractStreakDay);
        tag.method_10544("contractSwapDay", contractSwapDay);
        tag.method_10544("soldDay", soldDay);
        tag.method_10544("minerFindDay", minerFindDay);
        tag.method_10539("minerFinds", minerFinds);
        tag.method_10544("casinoPassUntil", casinoPassUntil);
        tag.method_10544("headDroppedAt", headDroppedAt);
        // soldToday is written only when it has entries; fromTag clears the map first, so a
        // missing key loads as empty.
        if (!soldToday.isEmpty()) {
            class_2487 sold = new class_2487();
            for (Map.Entry<String, Integer> e : soldToday.entrySet()) {
                sold.method_10569(e.getKey(), e.getValue());
            }
            tag.method_10566("soldToday", sold);
        }
        modules.writeTo(tag);
        cosmetics.writeTo(tag);
        tag.method_10544("moduleCalibratedAt", moduleCalibratedAt);
        // A home is saved only when both the world and the position are set; a half-set home is
        // dropped.
        if (homeWorld != null && homePos != null) {
            tag.method_10582("homeWorld", homeWorld);
            tag.method_10569("homeZone", homeZone);
            tag.method_10569("homeX", homePos.method_10263());
            tag.method_10569("homeY", homePos.method_10264());
            tag.method_10569("homeZ", homePos.method_10260());
        }
        if (vampireDeathWorld != null && vampireDeathPos != null) {
            tag.method_10582("vampireDeathWorld", vampireDeathWorld);
            tag.method_10569("vampireDeathX", vampireDeathPos.method_10263());
            tag.method_10569("vampireDeathY", vampireDeathPos.method_10264());
            tag.method_10569("vampireDeathZ", vampireDeathPos.method_10260());
        }
        return tag;
    }

    public void fromTag(class_2487 tag) {
        buildXp = tag.method_10537("buildXp");
        destroyXp = tag.method_10537("destroyXp");
        internship = tag.method_10558("internship");
        internshipFreeChangeUsed = tag.method_10577("internshipFreeChangeUsed");
        zoneFreeUntil = tag.method_10537("zoneFreeUntil");
        firstSteps = tag.method_10550("firstSteps");
        firstStepsOrder = tag.method_10550("firstStepsOrder");
        questProfession = tag.method_10558("questProfession");
        questStep = tag.method_10550("questStep");
        questProgress = tag.method_10550("questProgress");
        // Zeroing first keeps stale counters from surviving when the stored array is shorter or
        // missing.
        java.util.Arrays.fill(questMore, 0);
        int[] qm = tag.method_10561("questMore");
        System.arraycopy(qm, 0, questMore, 0, Math.min(qm.length, questMore.length));
        // A save without questVersion loads as version 1, while a new state starts at 2.
        questVersion = tag.method_10545("questVersion") ? tag.method_10550("questVersion") : 1;
        profession = Profession.byId(tag.method_10558("profession"));
        race = Race.byId(tag.method_10558("race"));
        group = PlayerGroup.byId(tag.method_10558("group"));
        gold = tag.method_10550("gold");
        // Cents are clamped to 0..99 on load so goldHundredths() stays consistent; gold itself is
        // read as stored, without the clamp that setGold applies.
        goldCents = Math.max(0, Math.min(99, tag.method_10550("goldCents")));
        siteDeals.clear();
        for (long key : tag.method_10565("siteDeals")) siteDeals.add(key);
        weeklyPrizes.clear();
        for (long key : tag.method_10565("weeklyPrizes")) weeklyPrizes.add(key);
        ignored.clear();
        class_2487 ig = tag.method_10562("ignored");
        for (String uuid : ig.method_10541()) {
            try {
                ignored.put(java.util.UUID.fromString(uuid), ig.method_10558(uuid));
            } catch (IllegalArgumentException ignore) {
                // битый ключ — пропускаем
            }
        }
        humanXpTail = tag.method_10574("humanXpTail");
        // A save without casinoFreeRound falls back to the casinoVisited flag: visited becomes
        // round 1, otherwise round 0.
        casinoFreeRound = tag.method_10545("casinoFreeRound") ? tag.method_10550("casinoFreeRound")
                : (tag.method_10577("casinoVisited") ? 1 : 0); // старый флаг casinoVisited → первый круг
        caseDay = tag.method_10558("caseDay");
        caseSeconds = tag.method_10550("caseSeconds");
        caseOpened = tag.method_10577("caseOpened");
        // A missing key must load as -1, meaning no sealed result; reading it as 0 would look like
        // a real result.
        casePending = tag.method_10545("casePending") ? tag.method_10550("casePending") : -1;
        casePendingSeed = tag.method_10537("casePendingSeed");
        caseMultiplier = tag.method_10545("caseMultiplier") ? Math.max(1, tag.method_10550("caseMultiplier")) : 1;
        caseDoubles = tag.method_10550("caseDoubles");
        invitedBy = tag.method_10558("invitedBy");
        invitedById = tag.method_10558("invitedById");
        referralPaid = tag.method_10577("referralPaid");
        landUsed = tag.method_10577("landUsed");
        mentorId = tag.method_10558("mentorId");
        mentorNick = tag.method_10558("mentorNick");
        mentorPaid = tag.method_10577("mentorPaid");
        referralDenied = tag.method_10577("referralDenied");
        referralsMade = tag.method_10550("referralsMade");
        perksVersion = tag.method_10550("perksVersion");
        caseVault.clear();
        for (net.minecraft.class_2520 e : tag.method_10554("caseVault", 10)) {
            caseVault.add((net.minecraft.class_2487) e);
        }
        usdtRequested = tag.method_10550("usdtRequested");
        plasmaJumpUntil = tag.method_10537("plasmaJumpUntil");
        empUntil = tag.method_10537("empUntil");
        perks.clear();
        // If "perks" is absent, the single "perk" key is read instead; the split accepts either
        // form. Duplicates and "road" are skipped.
        String loaded = tag.method_10545("perks") ? tag.method_10558("perks") : tag.method_10558("perk"); // старый ключ с одним перком
        for (String id : loaded.split(",")) {
            if (id.isEmpty()) continue;
            if ("road".equals(id)) continue;        // «road» больше не перк — пропускаем
            if (!perks.contains(id)) perks.add(id);
        }
        perkXpTail = tag.method_10574("perkXpTail");
        karma = tag.method_10550("karma");
        for (Stat stat : Stat.values()) {
            stats[stat.ordinal()] = tag.method_10537("stat_" + stat.name().toLowerCase(Locale.ROOT));
        }
        achievements.clear();
        for (String id : tag.method_10558("achievements").split(",")) {
            if (!id.isEmpty()) achievements.add(id);
        }
        // A missing key loads as on, to match the field default; reading the key alone would turn
        // it off.
        minerLamp = !tag.method_10545("minerLamp") || tag.method_10577("minerLamp"); // без ключа — ВКЛ
        builderGlide = !tag.method_10545("builderGlide") || tag.method_10577("builderGlide"); // default ВКЛ
        groupUntil = tag.method_10537("groupUntil");
        xpBoostUntil = tag.method_10537("xpBoostUntil");
        vipFromPrivate = tag.method_10577("vipFromPrivate");
        privateCheckedDay = tag.method_10537("privateCheckedDay");
        // Blood is normalized to whole drops on load, while moisture below is taken as stored,
        // without clamping.
        vampireBlood = wholeDrops(tag.method_10545("vampireBlood") ? tag.method_10550("vampireBlood") : MAX_BLOOD);
        amphibianMoisture = tag.method_10545("amphibianMoisture") ? tag.method_10550("amphibianMoisture") : MAX_MOISTURE;
        exchangeCurrency = tag.method_10545("exchangeCurrency") ? tag.method_10574("exchangeCurrency") : 0;
        places = tag.method_10550("places");
        contracts = tag.method_10558("contracts");
        contractDay = tag.method_10537("contractDay");
        enigmaWipeSeen = tag.method_10537("enigmaWipeSeen");
        contractStreak = tag.method_10550("contractStreak");
        loginStreak = tag.method_10550("loginStreak");
        loginDay = tag.method_10558("loginDay");
        contractStreakDay = tag.method_10537("contractStreakDay");
        contractSwapDay = tag.method_10537("contractSwapDay");
        soldDay = tag.method_10537("soldDay");
        minerFindDay = tag.method_10537("minerFindDay");
        int[] finds = tag.method_10561("minerFinds");
        java.util.Arrays.fill(minerFinds, 0);
        System.arraycopy(finds, 0, minerFinds, 0, Math.min(finds.length, minerFinds.length));
        casinoPassUntil = tag.method_10537("casinoPassUntil");
        headDroppedAt = tag.method_10537("headDroppedAt");
        soldToday.clear();
        if (tag.method_10545("soldToday")) {
            class_2487 sold = tag.method_10562("soldToday");
            for (String item : sold.method_10541()) {
                soldToday.put(item, sold.method_10550(item));
            }
        }
        // Modules and cosmetics read from the same top-level tag, so their keys share a namespace
        // with the keys above.
        modules.readFrom(tag);
        cosmetics.readFrom(tag);
        moduleCalibratedAt = tag.method_10537("moduleCalibratedAt");
        // Unlike the death location, an absent home leaves the current home fields untouched
        // instead of clearing them.
        if (tag.method_10545("homeWorld")) {
            homeWorld = tag.method_10558("homeWorld");
            homeZone = tag.method_10550("homeZone");
            homePos = new class_2338(tag.method_10550("homeX"), tag.method_10550("homeY"), tag.method_10550("homeZ"));
        }
        if (tag.method_10545("vampireDeathWorld")) {
            vampireDeathWorld = tag.method_10558("vampireDeathWorld");
            vampireDeathPos = new class_2338(tag.method_10550("vampireDeathX"),
                    tag.method_10550("vampireDeathY"), tag.method_10550("vampireDeathZ"));
        } else {
            vampireDeathWorld = null;
            vampireDeathPos = null;
        }
    }

    /** Stores this state into the player's NBT under {@value #NBT_KEY}. */
    public void writeToPlayerNbt(class_2487 playerNbt) {
        playerNbt.method_10566(NBT_KEY, toTag());
    }

    /** Loads this state from the player's NBT; leaves defaults untouched if absent. */
    public void readFromPlayerNbt(class_2487 playerNbt) {
        // If the key is absent, every field keeps its current value; nothing is reset.
        if (!playerNbt.method_10545(NBT_KEY)) {
            return;
        }
        fromTag(playerNbt.method_10562(NBT_KEY));
    }
}
