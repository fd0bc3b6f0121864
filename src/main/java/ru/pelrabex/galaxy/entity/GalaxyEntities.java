/*
 * Builds and registers every entity type of the mod under the "galaxy-mod" namespace and stores
 * each result in a public static field that the rest of the mod reads. register() does all the
 * work in one pass. For each type it builds an id, registers a builder chain in
 * class_7923.field_41177, then attaches default attributes through Fabric. Mobs that spawn
 * naturally also get a placement rule through class_1317.method_20637. Most mobs go through
 * registerMob, while the two explosives, the drone, porter, android, defender and viking axe are
 * built inline because their builders add extra calls.
 */
package ru.pelrabex.galaxy.entity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1317;
import net.minecraft.class_1429;
import net.minecraft.class_1480;
import net.minecraft.class_1531;
import net.minecraft.class_2378;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9169;

import ru.pelrabex.galaxy.enigma.AcidJellyfishEntity;
import ru.pelrabex.galaxy.enigma.AcidPiranhaEntity;
import ru.pelrabex.galaxy.enigma.SuitVendorEntity;

/** Registers every Galaxy entity type and its default attributes. */
public final class GalaxyEntities {
    /**
     * The fields are non-final so register() can fill them. Each one is null until register()
     * runs, so reading any of them earlier yields null.
     */
    public static class_1299<DroneEntity> DRONE;
    public static class_1299<PorterEntity> PORTER;
    public static class_1299<AndroidEntity> ANDROID;
    public static class_1299<DefenderEntity> DEFENDER;
    public static class_1299<VikingAxeEntity> VIKING_AXE;
    public static class_1299<OgreEntity> OGRE;
    public static class_1299<OgreChiefEntity> OGRE_CHIEF;
    public static class_1299<GoblinEntity> GOBLIN;
    public static class_1299<VaranEntity> VARAN;
    public static class_1299<PiranhaEntity> PIRANHA;
    public static class_1299<ElfikEntity> ELFIK;
    public static class_1299<PenguinEntity> PENGUIN;
    public static class_1299<JellyfishEntity> JELLYFISH;
    public static class_1299<AcidJellyfishEntity> ACID_JELLYFISH;
    public static class_1299<AcidPiranhaEntity> ACID_PIRANHA;
    public static class_1299<IceGolemEntity> ICE_GOLEM;
    public static class_1299<CrabEntity> CRAB;
    public static class_1299<MermaidEntity> MERMAID;
    public static class_1299<BearEntity> BEAR;
    public static class_1299<MooseEntity> MOOSE;
    public static class_1299<EagleEntity> EAGLE;
    public static class_1299<YanaEntity> YANA;
    public static class_1299<TraderEntity> TRADER;
    public static class_1299<UnionBotEntity> UNION;
    public static class_1299<RaceBotEntity> RACE_BOT;
    public static class_1299<CasinoDoormanEntity> CASINO_DOORMAN;
    public static class_1299<PawnBrokerEntity> PAWN_BROKER;
    public static class_1299<HelsingEntity> HELSING;
    public static class_1299<SuitVendorEntity> SUIT_VENDOR;
    public static class_1299<GhostEntity> GHOST;
    public static class_1299<HalloweenPumpkinEntity> HALLOWEEN_PUMPKIN;
    public static class_1299<ReaperEntity> REAPER;
    public static class_1299<CountDraculaEntity> COUNT_DRACULA;
    public static class_1299<DraculaVampireEntity> DRACULA_VAMPIRE;
    public static class_1299<PortalEntity> PORTAL;
    public static class_1299<ChargedTntEntity> CHARGED_TNT;
    public static class_1299<PlutoniumBombEntity> PLUTONIUM_BOMB;

    /**
     * The private constructor keeps this a static holder that is never instantiated.
     */
    private GalaxyEntities() {
    }

    /**
     * Must run before any field of this class is read. Calling it again re-registers the same ids.
     */
    public static void register() {
        // Both explosive types use identical builder settings: 0.98 by 0.98, method_19947, and 10
        // for both method_27299 and method_27300. Neither gets an attribute registration, unlike
        // every mob below.
        class_2960 chargedId = class_2960.method_60655("galaxy-mod", "charged_tnt");
        CHARGED_TNT = class_2378.method_10230(class_7923.field_41177, chargedId,
                class_1299.class_1300.method_5903(ChargedTntEntity::new, class_1311.field_17715)
                        .method_17687(0.98F, 0.98F).method_19947().method_27299(10).method_27300(10)
                        .method_5905(chargedId.toString()));

        // Same chain as the charged TNT; only the factory and the id differ.
        class_2960 plutoniumId = class_2960.method_60655("galaxy-mod", "plutonium_bomb");
        PLUTONIUM_BOMB = class_2378.method_10230(class_7923.field_41177, plutoniumId,
                class_1299.class_1300.method_5903(PlutoniumBombEntity::new, class_1311.field_17715)
                        .method_17687(0.98F, 0.98F).method_19947().method_27299(10).method_27300(10)
                        .method_5905(plutoniumId.toString()));

        // The drone is the only non-explosive whose builder adds method_19947. Its attributes come
        // from class_1531.method_55745() rather than from a factory on the drone's own class, as
        // the other mobs use.
        class_2960 id = class_2960.method_60655("galaxy-mod", "drone");
        DRONE = class_2378.method_10230(class_7923.field_41177, id, class_1299.class_1300
                .method_5903(DroneEntity::new, class_1311.field_17715)
                .method_17687(0.7F, 0.55F)
                .method_19947()
                .method_5901()
                .method_5905(id.toString()));
        FabricDefaultAttributeRegistry.register(DRONE, class_1531.method_55745());

        // Porter, android and defender add method_5901 to the builder, which registerMob does not
        // offer, so they are built inline instead of through the helper.
        class_2960 porterId = class_2960.method_60655("galaxy-mod", "porter");
        PORTER = class_2378.method_10230(class_7923.field_41177, porterId, class_1299.class_1300
                .method_5903(PorterEntity::new, class_1311.field_17715)
                .method_17687(0.7F, 0.86F)
                .method_5901()
                .method_5905(porterId.toString()));
        FabricDefaultAttributeRegistry.register(PORTER, PorterEntity.createPorterAttributes());

        class_2960 androidId = class_2960.method_60655("galaxy-mod", "android");
        ANDROID = class_2378.method_10230(class_7923.field_41177, androidId, class_1299.class_1300
                .method_5903(AndroidEntity::new, class_1311.field_17715)
                .method_17687(0.6F, 1.8F)
                .method_5901()
                .method_5905(androidId.toString()));
        FabricDefaultAttributeRegistry.register(ANDROID, AndroidEntity.createAndroidAttributes());

        class_2960 defenderId = class_2960.method_60655("galaxy-mod", "defender");
        DEFENDER = class_2378.method_10230(class_7923.field_41177, defenderId, class_1299.class_1300
                .method_5903(DefenderEntity::new, class_1311.field_17715)
                .method_17687(0.6F, 1.8F)
                .method_5901()
                .method_5905(defenderId.toString()));
        FabricDefaultAttributeRegistry.register(DEFENDER, DefenderEntity.createDefenderAttributes());

        // The axe gets no default attributes. It uses method_27299(64) and method_27300(1), where
        // the explosives use 10 and 10. The <VikingAxeEntity> witness on method_5903 fixes the
        // generic type for the constructor reference.
        class_2960 axeId = class_2960.method_60655("galaxy-mod", "viking_axe");
        VIKING_AXE = class_2378.method_10230(class_7923.field_41177, axeId, class_1299.class_1300
                .<VikingAxeEntity>method_5903(VikingAxeEntity::new, class_1311.field_17715)
                .method_17687(0.5F, 0.5F)
                .method_27299(64).method_27300(1)
                .method_5901()
                .method_5905(axeId.toString()));

        // From here on, types come from registerMob. Each spawn rule must follow the registration,
        // because method_20637 takes the freshly assigned field as its first argument.
        OGRE = registerMob("ogre", OgreEntity::new, class_1311.field_6302, 1.0F, 2.15F);
        FabricDefaultAttributeRegistry.register(OGRE, OgreEntity.createOgreAttributes());
        // Land mobs use placement class_9169.field_48745. The water group (class_1311.field_6300:
        // piranha, mermaid, both jellyfish and the acid piranha) uses field_48743 instead. Every
        // placement passes the same heightmap value, field_13203.
        class_1317.method_20637(OGRE, class_9169.field_48745,
                class_2902.class_2903.field_13203, GalaxySpawns::canOgreSpawn);
        // At 1.9 by 4.4 the chief is roughly twice the ogre's 1.0 by 2.15. It gets no method_20637
        // call, so it has no natural spawn rule here.
        OGRE_CHIEF = registerMob("ogre_chief", OgreChiefEntity::new, class_1311.field_6302, 1.9F, 4.4F);
        FabricDefaultAttributeRegistry.register(OGRE_CHIEF, OgreChiefEntity.createChiefAttributes());
        GOBLIN = registerMob("goblin", GoblinEntity::new, class_1311.field_6302, 0.6F, 1.7F);
        FabricDefaultAttributeRegistry.register(GOBLIN, GoblinEntity.createGoblinAttributes());
        class_1317.method_20637(GOBLIN, class_9169.field_48745,
                class_2902.class_2903.field_13203, GalaxySpawns::canGoblinSpawn);
        VARAN = registerMob("varan", VaranEntity::new, class_1311.field_6302, 0.75F, 0.9F);
        FabricDefaultAttributeRegistry.register(VARAN, VaranEntity.createVaranAttributes());
        class_1317.method_20637(VARAN, class_9169.field_48745,
                class_2902.class_2903.field_13203, GalaxySpawns::canVaranSpawn);
        // Width and height reach method_17687 in that order, so the piranha is wider (1.4) than
        // tall (0.6). The acid piranha reuses exactly these dimensions.
        PIRANHA = registerMob("piranha", PiranhaEntity::new, class_1311.field_6300,
                1.4F, 0.6F);
        FabricDefaultAttributeRegistry.register(PIRANHA, PiranhaEntity.createPiranhaAttributes());
        class_1317.method_20637(PIRANHA, class_9169.field_48743,
                class_2902.class_2903.field_13203, GalaxySpawns::canPiranhaSpawn);
        ICE_GOLEM = registerMob("ice_golem", IceGolemEntity::new, class_1311.field_6302, 1.1F, 2.3F);
        FabricDefaultAttributeRegistry.register(ICE_GOLEM, IceGolemEntity.createIceGolemAttributes());
        class_1317.method_20637(ICE_GOLEM, class_9169.field_48745,
                class_2902.class_2903.field_13203, GalaxySpawns::canIceGolemSpawn);
        CRAB = registerMob("crab", CrabEntity::new, class_1311.field_6302, 0.9F, 0.5F);
        FabricDefaultAttributeRegistry.register(CRAB, CrabEntity.createCrabAttributes());
        class_1317.method_20637(CRAB, class_9169.field_48745,
                class_2902.class_2903.field_13203, GalaxySpawns::canCrabSpawn);
        MERMAID = registerMob("mermaid", MermaidEntity::new, class_1311.field_6300, 0.8F, 2.0F);
        FabricDefaultAttributeRegistry.register(MERMAID, MermaidEntity.createMermaidAttributes());
        class_1317.method_20637(MERMAID, class_9169.field_48743,
                class_2902.class_2903.field_13203, GalaxySpawns::canMermaidSpawn);
        BEAR = registerMob("bear", BearEntity::new, class_1311.field_6294, 1.4F, 1.3F);
        FabricDefaultAttributeRegistry.register(BEAR, BearEntity.createBearAttributes());
        class_1317.method_20637(BEAR, class_9169.field_48745,
                class_2902.class_2903.field_13203, GalaxySpawns::canBearSpawn);
        MOOSE = registerMob("moose", MooseEntity::new, class_1311.field_6294, 1.0F, 1.9F);
        FabricDefaultAttributeRegistry.register(MOOSE, MooseEntity.createMooseAttributes());
        // Moose, elfik and penguin pass class_1429::method_20663 as their predicate instead of a
        // GalaxySpawns check, so all three share that one rule.
        class_1317.method_20637(MOOSE, class_9169.field_48745,
                class_2902.class_2903.field_13203, class_1429::method_20663);
        EAGLE = registerMob("eagle", EagleEntity::new, class_1311.field_6294, 0.9F, 0.6F);
        FabricDefaultAttributeRegistry.register(EAGLE, EagleEntity.createEagleAttributes());
        class_1317.method_20637(EAGLE, class_9169.field_48745,
                class_2902.class_2903.field_13203, GalaxySpawns::canEagleSpawn);
        JELLYFISH = registerMob("jellyfish", JellyfishEntity::new, class_1311.field_6300,
                0.75F, 1.0F);
        FabricDefaultAttributeRegistry.register(JELLYFISH, JellyfishEntity.createJellyfishAttributes());
        // The plain jellyfish uses class_1480::method_38986, while the acid variants below use
        // their own canSpawnInAcid checks with the same placement and heightmap.
        class_1317.method_20637(JELLYFISH, class_9169.field_48743,
                class_2902.class_2903.field_13203, class_1480::method_38986);
        ACID_JELLYFISH = registerMob("acid_jellyfish", AcidJellyfishEntity::new,
                class_1311.field_6300, 0.75F, 1.0F);
        // The acid jellyfish reuses JellyfishEntity's attribute factory and its 0.75 by 1.0 size,
        // so changing createJellyfishAttributes changes both types.
        FabricDefaultAttributeRegistry.register(ACID_JELLYFISH, JellyfishEntity.createJellyfishAttributes());
        class_1317.method_20637(ACID_JELLYFISH, class_9169.field_48743,
                class_2902.class_2903.field_13203, AcidJellyfishEntity::canSpawnInAcid);
        ACID_PIRANHA = registerMob("acid_piranha", AcidPiranhaEntity::new, class_1311.field_6300, 1.4F, 0.6F);
        FabricDefaultAttributeRegistry.register(ACID_PIRANHA, AcidPiranhaEntity.createAcidPiranhaAttributes());
        class_1317.method_20637(ACID_PIRANHA, class_9169.field_48743,
                class_2902.class_2903.field_13203, AcidPiranhaEntity::canSpawnInAcid);
        ELFIK = registerMob("elfik", ElfikEntity::new, class_1311.field_6294, 0.6F, 1.8F);
        FabricDefaultAttributeRegistry.register(ELFIK, ElfikEntity.createElfikAttributes());
        class_1317.method_20637(ELFIK, class_9169.field_48745,
                class_2902.class_2903.field_13203, class_1429::method_20663);
        PENGUIN = registerMob("penguin", PenguinEntity::new, class_1311.field_6294, 0.6F, 1.6F);
        FabricDefaultAttributeRegistry.register(PENGUIN, PenguinEntity.createPenguinAttributes());
        class_1317.method_20637(PENGUIN, class_9169.field_48745,
                class_2902.class_2903.field_13203, class_1429::method_20663);
        // Capital bots: no spawn restriction.
        YANA = registerMob("yana", YanaEntity::new, class_1311.field_17715, 0.6F, 1.8F);
        // Every capital bot pairs a registerMob call (group field_17715, 0.6 by 1.8) with
        // CapitalBotEntity.createBotAttributes(). A new bot needs both lines, or it is left
        // without default attributes.
        FabricDefaultAttributeRegistry.register(YANA, CapitalBotEntity.createBotAttributes());
        PORTAL = registerMob("portal", PortalEntity::new, class_1311.field_17715, 0.6F, 1.8F);
        FabricDefaultAttributeRegistry.register(PORTAL, CapitalBotEntity.createBotAttributes());
        TRADER = registerMob("trader", TraderEntity::new, class_1311.field_17715, 0.6F, 1.8F);
        FabricDefaultAttributeRegistry.register(TRADER, CapitalBotEntity.createBotAttributes());
        UNION = registerMob("union", UnionBotEntity::new, class_1311.field_17715, 0.6F, 1.8F);
        FabricDefaultAttributeRegistry.register(UNION, CapitalBotEntity.createBotAttributes());
        RACE_BOT = registerMob("race_bot", RaceBotEntity::new, class_1311.field_17715, 0.6F, 1.8F);
        FabricDefaultAttributeRegistry.register(RACE_BOT, CapitalBotEntity.createBotAttributes());
        CASINO_DOORMAN = registerMob("casino_doorman", CasinoDoormanEntity::new, class_1311.field_17715, 0.6F, 1.8F);
        FabricDefaultAttributeRegistry.register(CASINO_DOORMAN, CapitalBotEntity.createBotAttributes());
        PAWN_BROKER = registerMob("pawn_broker", PawnBrokerEntity::new, class_1311.field_17715, 0.6F, 1.8F);
        FabricDefaultAttributeRegistry.register(PAWN_BROKER, CapitalBotEntity.createBotAttributes());
        HELSING = registerMob("helsing", HelsingEntity::new, class_1311.field_17715, 0.6F, 1.8F);
        FabricDefaultAttributeRegistry.register(HELSING, CapitalBotEntity.createBotAttributes());
        SUIT_VENDOR = registerMob("suit_vendor", SuitVendorEntity::new, class_1311.field_17715, 0.6F, 1.8F);
        FabricDefaultAttributeRegistry.register(SUIT_VENDOR, CapitalBotEntity.createBotAttributes());
        // Ghost, pumpkin, reaper and the two Dracula mobs share group field_6302 with the ogre and
        // goblin. They get no method_20637 call, so none of them has a natural spawn rule here.
        GHOST = registerMob("ghost", GhostEntity::new, class_1311.field_6302, 0.7F, 1.6F);
        FabricDefaultAttributeRegistry.register(GHOST, GhostEntity.createGhostAttributes());
        HALLOWEEN_PUMPKIN = registerMob("halloween_pumpkin", HalloweenPumpkinEntity::new,
                class_1311.field_6302, 0.9F, 1.1F);
        FabricDefaultAttributeRegistry.register(HALLOWEEN_PUMPKIN,
                HalloweenPumpkinEntity.createPumpkinAttributes());
        REAPER = registerMob("reaper", ReaperEntity::new, class_1311.field_6302, 0.8F, 2.3F);
        FabricDefaultAttributeRegistry.register(REAPER, ReaperEntity.createReaperAttributes());
        COUNT_DRACULA = registerMob("count_dracula", CountDraculaEntity::new,
                class_1311.field_6302, 0.9F, 2.4F);
        FabricDefaultAttributeRegistry.register(COUNT_DRACULA, CountDraculaEntity.createDraculaAttributes());
        DRACULA_VAMPIRE = registerMob("dracula_vampire", DraculaVampireEntity::new,
                class_1311.field_6302, 0.6F, 1.8F);
        FabricDefaultAttributeRegistry.register(DRACULA_VAMPIRE,
                DraculaVampireEntity.createVampireAttributes());

        // Runs only after every field above has been assigned, so anything GalaxySpawns reads from
        // these fields is already non-null.
        GalaxySpawns.register();
    }

    /** Registers an entity type of the given size under the {@code galaxy-mod} namespace. */
    private static <T extends class_1297> class_1299<T> registerMob(
            String name, class_1299.class_4049<T> factory, class_1311 group,
            float width, float height) {
        // Every id shares the fixed namespace and differs only by name. The builder below sets
        // only factory, group and size, so a type that needs method_5901, method_19947 or the
        // range calls must be built inline instead.
        class_2960 id = class_2960.method_60655("galaxy-mod", name);
        // Returns the value from method_10230 so callers can assign it straight to a field. The
        // <T> witness keeps the result typed as class_1299<T> for the specific entity class.
        return class_2378.method_10230(class_7923.field_41177, id, class_1299.class_1300
                .<T>method_5903(factory, group)
                .method_17687(width, height)
                .method_5905(id.toString()));
    }
}
