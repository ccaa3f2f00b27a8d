/*
 * Keeps one shared hug configuration that is read from a JSON file with Gson, repaired, and
 * written back in full. load remembers the path, reads the file or falls back to a fresh instance,
 * and passes it through sanitize. sanitize runs version migrations, clamps numeric fields into
 * fixed ranges, lays the built-in per-species maps under the configured entries and clamps every
 * anchor. Only then is the result published to the volatile instance that get returns. save writes
 * that instance to the path from the last load, and does nothing before any load.
 */
package com.brarorel.cobblemonhug.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brarorel.cobblemonhug.CobblemonHug;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class HugConfig {
    /**
     * The same pretty-printing Gson is used for reading and writing, so JSON keys are exactly the
     * public field names below and the rewritten file stays readable by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Starts as a plain default instance, so get never returns null even before load runs. It is
     * volatile because load swaps in a whole new object, and readers on other threads must see the
     * finished, sanitized one.
     */
    private static volatile HugConfig INSTANCE = new HugConfig();
    /**
     * Set by load and read by save; both are synchronized on the class, which keeps this
     * non-volatile field consistent between them.
     */
    private static Path loadedPath;

    /**
     * Any JSON key that is missing keeps its initializer value here, because Gson builds the
     * object through this class's constructor. So a file without configVersion reads as 0, and
     * both migrations run on it. A fresh default instance also starts at 0; its values match none
     * of the old ones the migrations look for, so it only has its version raised to 2.
     */
    public int configVersion = 0;
    public boolean requireOwner = true;
    public boolean allowWildPokemon = false;
    public boolean allowFaintedPokemon = false;
    public boolean cancelWhenSneaking = true;
    public boolean cancelWhenDamaged = true;
    public boolean playPokemonCry = true;
    public boolean spawnHeartParticles = true;
    public boolean blushPokemon = true;
    public boolean enableContactReactions = true;
    public boolean enableSmoothRootMotion = true;
    public boolean enableModelGeometryAnchors = true;
    /**
     * Clamped to 2.0..8.0 on load, so the default 4.5 passes unchanged.
     */
    public double maxDistance = 4.5;
    public double maximumAlignmentMove = 1.75;
    /**
     * durationTicks also bounds friendshipAwardTick from above (durationTicks - 8). With the
     * default 82 the award tick may range over 12..74, and the default 32 fits.
     */
    public int durationTicks = 82;
    public int friendshipAwardTick = 32;
    public int friendshipGain = 5;
    public int cooldownTicks = 12_000;
    public int partyCooldownTicks = 1_200;
    public float maxHeadLookDegrees = 24.0f;
    public float contactReactionDamage = 1.0f;
    public int contactReactionEffectTicks = 60;
    public int alignmentTicks = 14;
    public int recoveryTicks = 12;

    /**
     * Each instance builds its own maps, so sanitize can mutate them without touching another
     * instance. Gson replaces a map when its key appears in the file, and an explicit JSON null
     * leaves it null until sanitize rebuilds it.
     */
    public Map<String, String> speciesProfileOverrides = defaultOverrides();
    public Map<String, String> speciesChoreographyOverrides = defaultChoreographies();
    public Map<String, Double> speciesContactDepthOverrides = defaultContactDepths();
    public Map<String, String> speciesContactReactionOverrides = defaultContactReactions();
    public Map<String, HugAnchorOverride> semanticAnchorOverrides = defaultSemanticAnchors();

    /**
     * load replaces the object instead of changing it in place, so a caller that keeps the
     * returned reference keeps reading the old settings after a reload.
     */
    public static HugConfig get() {
        return INSTANCE;
    }

    /**
     * A missing, unreadable or malformed file yields defaults. The result is written back, except
     * over a file that could not be read, which is left as it is.
     */
    public static synchronized void load(Path path) {
        // The path is stored before reading, so save writes back to it even when the file does not
        // exist yet.
        loadedPath = path;
        HugConfig loaded = null;
        boolean readable = true;
        // A missing path or a directory skips reading: loaded stays null, readable stays true, and
        // defaults get written out, which creates the file.
        if (Files.isRegularFile(path)) {
            try (Reader reader = Files.newBufferedReader(path)) {
                // Gson can return null here, for example on an empty file; the null check below
                // then falls back to defaults.
                loaded = GSON.fromJson(reader, HugConfig.class);
            } catch (Exception exception) {
                // Any exception, parse and type errors included, lands here. readable becomes
                // false, so defaults are used for this run while the unreadable file is left
                // untouched on disk.
                CobblemonHug.LOGGER.error("Could not read {}; using safe defaults", path, exception);
                readable = false;
            }
        }
        // Sanitizing happens before the instance is published, so get never exposes unclamped or
        // unmigrated values.
        INSTANCE = sanitize(loaded == null ? new HugConfig() : loaded);
        if (readable) {
            // Writing back stores the migrated configVersion, the clamped numbers and the merged
            // default entries, so the file matches what is in use.
            save();
        }
    }

    public static synchronized void save() {
        if (loadedPath == null) {
            return;
        }
        try {
            // Missing parent directories are created first, because newBufferedWriter does not
            // create them.
            Files.createDirectories(loadedPath.getParent());
            // The writer truncates any existing file and replaces it with the full JSON of the
            // current instance.
            try (Writer writer = Files.newBufferedWriter(loadedPath)) {
                GSON.toJson(INSTANCE, writer);
            }
        } catch (IOException exception) {
            // Only I/O failures are caught. They are logged, and the in-memory configuration stays
            // in effect.
            CobblemonHug.LOGGER.error("Could not write default configuration to {}", loadedPath, exception);
        }
    }

    /**
     * The order matters. Migrations compare against exact old values, so they must run before
     * clamping changes anything. durationTicks is clamped before friendshipAwardTick because its
     * clamped value sets the award tick's upper bound. The retired-entry cleanup runs on the
     * configured maps before defaults are merged in.
     */
    private static HugConfig sanitize(HugConfig config) {
        migrateOnePointZeroDefaults(config);
        migrateHugRewardDefaults(config);
        config.maxDistance = clamp(config.maxDistance, 2.0, 8.0);
        config.maximumAlignmentMove = clamp(config.maximumAlignmentMove, 0.0, 3.0);
        config.durationTicks = clamp(config.durationTicks, 40, 160);
        // The upper bound follows the already clamped duration. Its smallest value is 40 - 8 = 32,
        // which is still above 12, so the range is never inverted. Example: durationTicks 40 with
        // friendshipAwardTick 38 gives an award tick of 32.
        config.friendshipAwardTick = clamp(config.friendshipAwardTick, 12, config.durationTicks - 8);
        config.friendshipGain = clamp(config.friendshipGain, 0, 20);
        config.cooldownTicks = clamp(config.cooldownTicks, 0, 1_728_000);
        config.partyCooldownTicks = clamp(config.partyCooldownTicks, 0, 1_728_000);
        // The float fields go through the double overload and are cast back. Default 24.0 stays
        // 24.0; a configured 90 becomes 55.0.
        config.maxHeadLookDegrees = (float) clamp(config.maxHeadLookDegrees, 0.0, 55.0);
        config.contactReactionDamage = (float) clamp(config.contactReactionDamage, 0.0, 4.0);
        config.contactReactionEffectTicks = clamp(config.contactReactionEffectTicks, 10, 100);
        config.alignmentTicks = clamp(config.alignmentTicks, 0, 30);
        config.recoveryTicks = clamp(config.recoveryTicks, 6, 30);
        // Entries removed here fall back to a default value when one exists. For example, gastly
        // set to CAREFUL_AIR_HUG is removed and then gets HOVER_CATCH_HUG from the defaults.
        // haunter has no default choreography, so it ends up with no entry at all.
        migrateRetiredNoContactDefaults(config);

        // A null map, such as one set to null in the file, is replaced outright by the built-in
        // defaults.
        if (config.speciesProfileOverrides == null) {
            config.speciesProfileOverrides = defaultOverrides();
        } else {
            // Configured values overwrite defaults for the same key, and default keys missing from
            // the file are added back. Deleting a default species from the file therefore does not
            // remove it; only its value can be changed. Default keys keep their order, and extra
            // configured keys follow.
            config.speciesProfileOverrides = mergeDefaults(defaultOverrides(), config.speciesProfileOverrides);
        }
        if (config.speciesChoreographyOverrides == null) {
            config.speciesChoreographyOverrides = defaultChoreographies();
        } else {
            config.speciesChoreographyOverrides = mergeDefaults(defaultChoreographies(), config.speciesChoreographyOverrides);
        }
        if (config.speciesContactDepthOverrides == null) {
            config.speciesContactDepthOverrides = defaultContactDepths();
        } else {
            config.speciesContactDepthOverrides = mergeDefaults(defaultContactDepths(), config.speciesContactDepthOverrides);
        }
        if (config.speciesContactReactionOverrides == null) {
            config.speciesContactReactionOverrides = defaultContactReactions();
        } else {
            config.speciesContactReactionOverrides = mergeDefaults(defaultContactReactions(), config.speciesContactReactionOverrides);
        }
        if (config.semanticAnchorOverrides == null) {
            config.semanticAnchorOverrides = defaultSemanticAnchors();
        } else {
            config.semanticAnchorOverrides = mergeDefaults(defaultSemanticAnchors(), config.semanticAnchorOverrides);
        }
        // Every anchor, including those that came from defaults, is clamped, and null entries
        // become a default anchor. This runs after the merge so that entries read from the file
        // are covered too.
        config.semanticAnchorOverrides.replaceAll((key, value) -> sanitizeAnchor(value));
        return config;
    }

    /**
     * Runs only for version 0. It swaps an exact old value for the current one and leaves any
     * other user value alone: durationTicks 68 becomes 82, while 70 stays 70. It then marks the
     * version as 1 so it never runs again.
     */
    private static void migrateOnePointZeroDefaults(HugConfig config) {
        if (config.configVersion >= 1) {
            return;
        }
        if (config.durationTicks == 68) {
            config.durationTicks = 82;
        }
        if (config.friendshipAwardTick == 38) {
            config.friendshipAwardTick = 32;
        }
        if (config.contactReactionEffectTicks == 32) {
            config.contactReactionEffectTicks = 60;
        }
        config.configVersion = 1;
    }

    /**
     * Runs for versions below 2, after the version-1 step. Only a friendshipGain of exactly 1
     * becomes 5; 0 or 3 is kept.
     */
    private static void migrateHugRewardDefaults(HugConfig config) {
        if (config.configVersion >= 2) {
            return;
        }
        if (config.friendshipGain == 1) {
            config.friendshipGain = 5;
        }
        config.configVersion = 2;
    }

    /**
     * A null anchor becomes one with all default fields. The lower bound of -1.0 on the first
     * three fields equals their default, so a default -1.0 survives clamping. Example:
     * contactDepth 0.6 becomes 0.45. The enabled flag is not changed here.
     */
    private static HugAnchorOverride sanitizeAnchor(HugAnchorOverride anchor) {
        HugAnchorOverride value = anchor == null ? new HugAnchorOverride() : anchor;
        value.contactHeightRatio = clamp(value.contactHeightRatio, -1.0, 1.0);
        value.contactDepth = clamp(value.contactDepth, -1.0, 0.45);
        value.halfWidthScale = clamp(value.halfWidthScale, -1.0, 1.25);
        value.lateralOffsetScale = clamp(value.lateralOffsetScale, -0.8, 0.8);
        value.exclusionRadius = clamp(value.exclusionRadius, 0.0, 0.8);
        return value;
    }

    /**
     * When computeIfPresent gets null back from its function, it removes the entry. Only the
     * listed species are removed, and only when their value matches the named string ignoring
     * case. Any other value, and any other species, stays.
     */
    private static void migrateRetiredNoContactDefaults(HugConfig config) {
        if (config.speciesProfileOverrides != null) {
            LEGACY_NO_CONTACT_SPECIES.forEach(species -> config.speciesProfileOverrides.computeIfPresent(species,
                    (key, value) -> "NO_CONTACT".equalsIgnoreCase(value) ? null : value));
        }
        if (config.speciesChoreographyOverrides != null) {
            LEGACY_NO_CONTACT_SPECIES.forEach(species -> config.speciesChoreographyOverrides.computeIfPresent(species,
                    (key, value) -> "CAREFUL_AIR_HUG".equalsIgnoreCase(value) ? null : value));
        }
    }

    /**
     * An immutable set of the species checked by the retired-entry cleanup; it is consulted only
     * as lookup keys.
     */
    private static final Set<String> LEGACY_NO_CONTACT_SPECIES = Set.of(
            "cobblemon:gastly", "cobblemon:haunter", "cobblemon:rotom", "cobblemon:magnemite",
            "cobblemon:magneton", "cobblemon:magnezone", "cobblemon:slugma", "cobblemon:magcargo",
            "cobblemon:grimer", "cobblemon:muk", "cobblemon:cacnea", "cobblemon:cacturne",
            "cobblemon:maractus", "cobblemon:qwilfish", "cobblemon:ferrothorn", "cobblemon:shedinja");

    /**
     * Mutates and returns the defaults argument, so callers must pass a freshly built map, as
     * every caller here does.
     */
    private static <T> Map<String, T> mergeDefaults(Map<String, T> defaults, Map<String, T> configured) {
        defaults.putAll(configured);
        return defaults;
    }

    /**
     * Profile names are stored as plain strings, and none is validated here. Keys are full
     * namespaced ids.
     */
    private static Map<String, String> defaultOverrides() {
        Map<String, String> values = new LinkedHashMap<>();
        values.put("cobblemon:diglett", "TINY");
        values.put("cobblemon:dugtrio", "SMALL");
        values.put("cobblemon:onix", "SERPENTINE");
        values.put("cobblemon:steelix", "SERPENTINE");
        values.put("cobblemon:gyarados", "SERPENTINE");
        values.put("cobblemon:milotic", "SERPENTINE");
        values.put("cobblemon:serperior", "SERPENTINE");
        values.put("cobblemon:snorlax", "LARGE");
        values.put("cobblemon:wailord", "GIANT");
        return values;
    }

    /**
     * Later puts overwrite earlier ones for the same key, while the key keeps its first position
     * in the LinkedHashMap. So cutiefly ends up SHOULDER_CUDDLE rather than PRONE_TINY, torracat
     * ends up FOREHEAD_NUZZLE rather than ONE_KNEE_HUG, and wailord ends up BELLY_HUG.
     */
    private static Map<String, String> defaultChoreographies() {
        Map<String, String> values = new LinkedHashMap<>();
        values.put("cobblemon:stonjourner", "LEG_HUG");
        values.put("cobblemon:pikachu", "PICKUP");
        values.put("cobblemon:pichu", "PICKUP");
        values.put("cobblemon:eevee", "PICKUP");
        values.put("cobblemon:togepi", "PICKUP");
        values.put("cobblemon:dedenne", "PICKUP");
        values.put("cobblemon:mimikyu", "PICKUP");
        values.put("cobblemon:teddiursa", "PICKUP");
        values.put("cobblemon:cubchoo", "PICKUP");
        values.put("cobblemon:snorlax", "BELLY_HUG");
        values.put("cobblemon:wooloo", "FLUFFY_NUZZLE");
        values.put("cobblemon:mareep", "FLUFFY_NUZZLE");
        values.put("cobblemon:joltik", "PRONE_TINY");
        values.put("cobblemon:cutiefly", "PRONE_TINY");
        values.put("cobblemon:diglett", "GROUND_CRADLE");
        values.put("cobblemon:dugtrio", "GROUND_CRADLE");
        values.put("cobblemon:exeggcute", "GROUND_CRADLE");
        values.put("cobblemon:falinks", "GROUND_CRADLE");
        values.put("cobblemon:lapras", "NECK_HUG");
        values.put("cobblemon:aurorus", "NECK_HUG");
        values.put("cobblemon:onix", "SERPENT_SIDE_HUG");
        values.put("cobblemon:steelix", "SERPENT_SIDE_HUG");
        values.put("cobblemon:gyarados", "SERPENT_SIDE_HUG");
        values.put("cobblemon:milotic", "SERPENT_SIDE_HUG");
        values.put("cobblemon:serperior", "SERPENT_SIDE_HUG");
        // Bare species names are given the "cobblemon:" prefix by putAll, matching the keys
        // written out directly above.
        putAll(values, "STARTER_HEADPAT", "bulbasaur", "chikorita", "treecko", "turtwig", "snivy", "chespin", "rowlet", "grookey", "sprigatito");
        putAll(values, "STARTER_PLAYFUL", "charmander", "cyndaquil", "torchic", "chimchar", "tepig", "fennekin", "litten", "scorbunny", "fuecoco");
        putAll(values, "STARTER_SIDE_CUDDLE", "squirtle", "totodile", "mudkip", "piplup", "oshawott", "froakie", "popplio", "sobble", "quaxly");
        putAll(values, "BELLY_HUG", "chansey", "blissey", "slaking", "hariyama", "lickilicky", "bewear", "ursaluna", "greedent", "copperajah", "mamoswine", "cetitan", "wailmer", "wailord", "appletun", "goodra");
        putAll(values, "SHELL_SIDE_HUG", "blastoise", "torterra", "torkoal", "drednaw", "turtonator", "metagross", "cloyster", "avalugg");
        putAll(values, "WING_FOLD_HUG", "charizard", "dragonite", "salamence", "noivern", "corviknight", "altaria");
        putAll(values, "ONE_KNEE_HUG", "riolu", "meowth", "persian", "cubone", "marowak", "sandshrew", "buizel", "mienfoo", "scraggy", "croagunk", "aipom", "nickit", "yamper", "shinx", "lillipup", "poochyena", "greavard");
        putAll(values, "SEATED_HUG", "azurill", "marill", "wooper", "spheal", "snom", "minccino", "skitty", "bidoof", "stufful", "phanpy", "swinub", "gible", "wurmple", "venipede", "smoliv", "lechonk", "fidough", "tandemaus");
        putAll(values, "JOY_LIFT_HUG", "plusle", "minun", "pachirisu", "emolga", "morpeko", "togedemaru", "victini", "celebi", "jirachi", "manaphy", "shaymin", "meloetta", "klefki", "impidimp", "hatenna", "milcery", "flittle", "gimmighoul");
        putAll(values, "SHOULDER_CUDDLE", "natu", "chatot", "fletchling", "rookidee", "ribombee", "comfey", "dreepy", "applin", "flabebe", "cutiefly", "drifloon", "misdreavus", "murkrow", "chingling", "swablu");
        putAll(values, "SIDE_LEAN_HUG", "arcanine", "stoutland", "mudsdale", "sawsbuck", "rapidash", "zebstrika", "luxray", "boltund", "mabosstiff", "houndstone", "tauros", "bouffalant", "entei", "suicune", "raikou", "xerneas", "koraidon", "miraidon");
        putAll(values, "APPENDAGE_HUG", "exeggutor", "tentacruel", "nihilego", "guzzlord", "celesteela", "dhelmise", "clawitzer", "crabominable", "regigigas", "golurk", "trevenant", "carnivine", "malamar", "stakataka", "orthworm");
        putAll(values, "HOVER_CATCH_HUG", "gastly", "solosis", "duosion", "reuniclus", "baltoy", "claydol", "chimecho", "bronzor", "koffing", "weezing", "litwick", "lampent", "rotom", "elgyem", "beheeyem", "minior", "cosmog", "sinistea");
        putAll(values, "FOREHEAD_NUZZLE", "vulpix", "ninetales", "growlithe", "rockruff", "zorua", "zoroark", "espeon", "umbreon", "leafeon", "glaceon", "sylveon", "absol", "delcatty", "purugly", "liepard", "furfrou");
        putAll(values, "SIDE_BY_SIDE_HUG", "lucario", "gardevoir", "gallade", "lopunny", "zeraora", "machoke", "machamp", "medicham", "infernape", "cinderace", "ceruledge", "armarouge", "blaziken", "sneasler", "toxtricity", "iron_valiant");
        putAll(values, "ONE_KNEE_HUG", "ivysaur", "grovyle", "monferno", "combusken", "dewott", "frogadier", "braixen", "floragato", "raboot", "drizzile", "quaxwell", "croconaw", "quilava", "torracat", "marshtomp", "prinplup", "brionne", "thwackey");
        putAll(values, "FOREHEAD_NUZZLE", "bayleef", "meganium", "charmeleon", "delcatty", "torracat");
        putAll(values, "SEATED_HUG", "crocalor", "pignite", "quilladin");
        putAll(values, "SHELL_SIDE_HUG", "wartortle", "grotle");
        putAll(values, "SHOULDER_CUDDLE", "dartrix");
        putAll(values, "SIDE_LEAN_HUG", "venusaur", "typhlosion", "feraligatr", "swampert", "samurott", "primarina", "skeledirge", "rillaboom");
        putAll(values, "BELLY_HUG", "emboar");
        putAll(values, "SIDE_BY_SIDE_HUG", "sceptile", "chesnaught", "decidueye", "delphox", "incineroar", "empoleon", "greninja", "inteleon", "quaquaval", "meowscarada");
        putAll(values, "APPENDAGE_HUG", "tangela", "tangrowth", "xurkitree", "eternatus", "kleavor", "glimmora", "palossand", "wugtrio", "barbaracle", "aegislash", "doublade", "honedge", "brute_bonnet", "sandy_shocks", "walking_wake", "iron_thorns");
        putAll(values, "HOVER_CATCH_HUG", "unown", "lunatone", "solrock", "spiritomb", "magnezone", "magnemite", "magneton", "porygon", "porygon2", "porygon_z", "drifblim", "chandelure", "shedinja", "cryogonal", "carbink", "hoopa", "meltan");
        putAll(values, "GROUND_CRADLE", "maushold", "burmy", "sandyghast");
        putAll(values, "SHOULDER_CUDDLE", "ralts", "espurr", "mime_jr", "toxel");
        putAll(values, "SIDE_BY_SIDE_HUG", "mr_mime", "mr_rime", "indeedee", "gholdengo", "sawk", "throh", "bisharp", "kingambit", "mienshao", "hawlucha");
        return values;
    }

    /**
     * Assigns one value to many species at once. A name given twice just overwrites itself, and an
     * empty name list adds nothing.
     */
    private static void putAll(Map<String, String> values, String value, String... species) {
        for (String name : species) {
            values.put("cobblemon:" + name, value);
        }
    }

    /**
     * Per-species contact depths, keyed by full ids like the other maps.
     */
    private static Map<String, Double> defaultContactDepths() {
        Map<String, Double> values = new LinkedHashMap<>();
        values.put("cobblemon:pikachu", 0.18);
        values.put("cobblemon:pichu", 0.16);
        values.put("cobblemon:eevee", 0.16);
        values.put("cobblemon:togepi", 0.15);
        values.put("cobblemon:snorlax", 0.24);
        values.put("cobblemon:wooloo", 0.20);
        values.put("cobblemon:mareep", 0.18);
        values.put("cobblemon:plusle", 0.17);
        values.put("cobblemon:minun", 0.17);
        values.put("cobblemon:pachirisu", 0.18);
        values.put("cobblemon:emolga", 0.16);
        values.put("cobblemon:riolu", 0.15);
        values.put("cobblemon:rockruff", 0.18);
        values.put("cobblemon:zorua", 0.18);
        values.put("cobblemon:arcanine", 0.22);
        values.put("cobblemon:stoutland", 0.22);
        return values;
    }

    /**
     * A species in more than one group keeps the group written last. amoonguss appears under
     * TOXIC_GOO and then SPORE_TICKLE, so it ends up SPORE_TICKLE.
     */
    private static Map<String, String> defaultContactReactions() {
        Map<String, String> values = new LinkedHashMap<>();
        putAll(values, "STATIC_SHOCK", "raichu", "magnemite", "magneton", "magnezone", "electrode", "electivire", "regieleki", "xurkitree", "jolteon", "electabuzz", "zapdos", "zekrom", "toxtricity", "rotom", "galvantula", "vikavolt", "bellibolt", "sandy_shocks");
        putAll(values, "FROST_CHILL", "cryogonal", "regice", "bergmite", "avalugg", "vanillite", "vanillish", "vanilluxe", "glaceon", "articuno", "kyurem", "froslass", "glalie", "abomasnow", "beartic", "eiscue", "arctozolt", "arctovish", "frigibax", "arctibax", "baxcalibur", "chien_pao");
        putAll(values, "GHOST_DARKNESS", "gastly", "haunter", "gengar", "misdreavus", "mismagius", "duskull", "dusclops", "dusknoir", "banette", "spiritomb", "darkrai", "shedinja", "giratina", "litwick", "lampent", "chandelure", "phantump", "trevenant", "mimikyu", "marshadow", "spectrier", "flutter_mane", "hisuian_zorua", "hisuian_zoroark");
        putAll(values, "SEARING_HEAT", "slugma", "magcargo", "heatran", "coalossal", "camerupt", "magmar", "magmortar", "moltres", "torkoal", "volcarona", "reshiram", "turtonator", "charcadet", "armarouge", "ceruledge", "iron_moth");
        putAll(values, "TOXIC_GOO", "grimer", "muk", "gulpin", "swalot", "trubbish", "garbodor", "goodra", "toxapex", "clodsire", "weezing", "amoonguss", "guzzlord", "poipole", "naganadel");
        putAll(values, "THORNY_PRICK", "cacnea", "cacturne", "maractus", "qwilfish", "overqwil", "ferrothorn", "pincurchin", "sandslash", "cloyster", "forretress", "carvanha", "sharpedo", "carnivine", "togedemaru", "brambleghast", "glimmora");
        putAll(values, "FAIRY_SPARKLE", "cleffa", "clefairy", "clefable", "togepi", "togetic", "togekiss", "sylveon", "flabebe", "floette", "florges", "spritzee", "aromatisse", "swirlix", "slurpuff", "cutiefly", "ribombee", "hatenna", "hattrem", "hatterene", "alcremie", "fidough", "dachsbun", "tinkatink", "tinkatuff", "tinkaton");
        putAll(values, "PSYCHIC_PULSE", "abra", "kadabra", "alakazam", "drowzee", "hypno", "mewtwo", "mew", "natu", "xatu", "ralts", "kirlia", "gardevoir", "gallade", "jirachi", "deoxys", "gothita", "gothorita", "gothitelle", "solosis", "duosion", "reuniclus", "elgyem", "beheeyem", "espurr", "meowstic", "cosmog");
        putAll(values, "SPORE_TICKLE", "paras", "parasect", "shroomish", "breloom", "foongus", "amoonguss", "morelull", "shiinotic", "toedscool", "toedscruel", "brute_bonnet");
        putAll(values, "SOAKED_SPLASH", "vaporeon", "squirtle", "wartortle", "blastoise", "psyduck", "golduck", "poliwag", "marill", "azumarill", "wooper", "quagsire", "mudkip", "marshtomp", "swampert", "piplup", "oshawott", "popplio", "sobble", "quaxly", "finizen", "palafin");
        putAll(values, "STICKY_WEB", "caterpie", "metapod", "spinarak", "ariados", "surskit", "masquerain", "joltik", "dewpider", "araquanid", "tarountula", "spidops");
        return values;
    }

    /**
     * Each anchor takes its five values in constructor order: height ratio, depth, half-width
     * scale, lateral offset scale, exclusion radius. All of them lie inside the ranges
     * sanitizeAnchor enforces, so they load unchanged.
     */
    private static Map<String, HugAnchorOverride> defaultSemanticAnchors() {
        Map<String, HugAnchorOverride> values = new LinkedHashMap<>();
        values.put("cobblemon:stonjourner", new HugAnchorOverride(0.34, 0.12, 0.24, 0.33, 0.10));
        values.put("cobblemon:pikachu", new HugAnchorOverride(0.58, 0.18, 0.72, 0.0, 0.0));
        values.put("cobblemon:joltik", new HugAnchorOverride(0.48, 0.20, 0.82, 0.0, 0.0));
        values.put("cobblemon:wailord", new HugAnchorOverride(0.34, 0.12, 0.88, 0.12, 0.18));
        values.put("cobblemon:exeggutor", new HugAnchorOverride(0.28, 0.14, 0.28, 0.32, 0.12));
        values.put("cobblemon:tentacruel", new HugAnchorOverride(0.42, 0.12, 0.42, 0.30, 0.16));
        values.put("cobblemon:regigigas", new HugAnchorOverride(0.31, 0.16, 0.38, 0.28, 0.12));
        values.put("cobblemon:arcanine", new HugAnchorOverride(0.62, 0.22, 0.72, 0.22, 0.08));
        values.put("cobblemon:lucario", new HugAnchorOverride(0.60, 0.14, 0.62, 0.18, 0.05));
        return values;
    }

    /**
     * A per-species anchor override. Its no-argument form holds -1.0 in the first three fields and
     * 0.0 in the last two, which is what a JSON object with missing keys reads as.
     */
    public static final class HugAnchorOverride {
        public boolean enabled = true;
        public double contactHeightRatio = -1.0;
        public double contactDepth = -1.0;
        public double halfWidthScale = -1.0;
        public double lateralOffsetScale = 0.0;
        public double exclusionRadius = 0.0;

        /**
         * Needed by Gson to read anchors from JSON, and used by sanitizeAnchor to replace a null
         * entry.
         */
        public HugAnchorOverride() {
        }

        /**
         * The enabled flag is not a parameter, so anchors built here always start enabled.
         */
        public HugAnchorOverride(double contactHeightRatio, double contactDepth, double halfWidthScale,
                double lateralOffsetScale, double exclusionRadius) {
            this.contactHeightRatio = contactHeightRatio;
            this.contactDepth = contactDepth;
            this.halfWidthScale = halfWidthScale;
            this.lateralOffsetScale = lateralOffsetScale;
            this.exclusionRadius = exclusionRadius;
        }
    }

    /**
     * Returns min whenever value is below min, and max whenever it is above: clamp(170, 40, 160)
     * gives 160.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Same rule for doubles: clamp(9.0, 2.0, 8.0) gives 8.0, and clamp(-0.5, 0.0, 3.0) gives 0.0.
     */
    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
