/*
 * Indexes the Bedrock .geo.json files under MODEL_PREFIX in the archive or directory holding
 * PokemonEntity, grouped by a species token parsed from each folder name. resolve builds a key
 * from species, form and sorted aspects. On first use of a key it picks the best-scoring variant
 * file, parses it, and turns its bone cubes into a ModelGeometryAnchor of clamped height, width
 * and depth fractions plus wing, shell and spike flags. Every result is cached, empty ones
 * included, so a resolve made before initialize returns empty for that key for good.
 */
package com.brarorel.cobblemonhug.server;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.brarorel.cobblemonhug.CobblemonHug;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.minecraft.class_3532;

/**
 * Reads Cobblemon's shipped Bedrock models lazily and converts their bounding
 * boxes into stable fractions. Torso-like bones define the contact area when
 * present; otherwise the whole model is used.
 */
public final class HugModelGeometryIndex {
    private static final String MODEL_PREFIX = "assets/cobblemon/bedrock/pokemon/models/";
    /**
     * Maps a species token to every model file for that species. It is written only inside
     * synchronized initialize and read later by loadBest.
     */
    private static final Map<String, List<ModelResource>> RESOURCES = new HashMap<>();
    /**
     * Keys look like species#form@aspects. Misses and parse failures are stored as Optional.empty,
     * so a file that failed is not reopened for that key.
     */
    private static final Map<String, Optional<ModelGeometryAnchor>> CACHE = new ConcurrentHashMap<>();
    /**
     * Set by whichever index method ran; sourceIsArchive tells open() whether to read through a
     * ZipFile or straight from disk.
     */
    private static Path cobblemonSource;
    private static boolean sourceIsArchive;

    private HugModelGeometryIndex() {
    }

    public static synchronized void initialize() {
        // Returns if a source is already recorded, even when the earlier attempt failed after
        // recording it. Only a location that was neither file nor directory lets a later call
        // retry.
        if (cobblemonSource != null || !RESOURCES.isEmpty()) {
            return;
        }

        try {
            // A regular file at this location is read as a zip archive, and a directory as an
            // unpacked resource tree.
            URI location = PokemonEntity.class.getProtectionDomain().getCodeSource().getLocation().toURI();
            Path source = Path.of(location);
            if (Files.isRegularFile(source)) {
                indexArchive(source);
            } else if (Files.isDirectory(source)) {
                indexDirectory(source);
            }
            CobblemonHug.LOGGER.info("Indexed {} Cobblemon model species for semantic hug anchors", RESOURCES.size());
        } catch (Exception exception) {
            CobblemonHug.LOGGER.warn("Model geometry anchors unavailable; using form-aware fallback anchors", exception);
        }
    }

    public static Optional<ModelGeometryAnchor> resolve(PokemonEntity pokemon) {
        String species = pokemon.getPokemon().getSpecies()
                .getResourceIdentifier().method_12832().toLowerCase(Locale.ROOT);
        String form = normalizeToken(pokemon.getForm().getName());
        Set<String> aspects = new HashSet<>();
        pokemon.getAspects().forEach(aspect -> aspects.add(normalizeToken(aspect)));

        // Sorting makes the key independent of set order, so species charizard, form normal and
        // aspects {shiny, male} always give charizard#normal@male,shiny.
        String key = species + "#" + form + "@" + String.join(",", aspects.stream().sorted().toList());
        // loadBest runs at most once per key; later calls reuse the stored Optional.
        return CACHE.computeIfAbsent(key, ignored -> loadBest(species, form, aspects));
    }

    private static void indexArchive(Path source) throws IOException {
        cobblemonSource = source;
        sourceIsArchive = true;
        // The zip is closed once the names are collected; open() reopens it for each read.
        try (ZipFile zip = new ZipFile(source.toFile())) {
            zip.stream()
                    .filter(entry -> !entry.isDirectory())
                    .map(ZipEntry::getName)
                    .filter(HugModelGeometryIndex::isPokemonGeometry)
                    .forEach(path -> addResource(path, path));
        }
    }

    private static void indexDirectory(Path source) throws IOException {
        cobblemonSource = source;
        sourceIsArchive = false;
        Path models = source.resolve(MODEL_PREFIX);
        if (!Files.isDirectory(models)) {
            return;
        }
        try (Stream<Path> paths = Files.walk(models)) {
            // Logical paths are made relative to the source with forward slashes so that
            // addResource can cut MODEL_PREFIX off them on any platform.
            paths.filter(Files::isRegularFile)
                    .filter(path -> path.getFileName().toString().endsWith(".geo.json"))
                    .forEach(path -> addResource(
                            source.relativize(path).toString().replace('\\', '/'),
                            path.toString()));
        }
    }

    private static boolean isPokemonGeometry(String path) {
        return path.startsWith(MODEL_PREFIX) && path.endsWith(".geo.json");
    }

    private static void addResource(String logicalPath, String physicalPath) {
        // For .../models/0006_charizard/charizard.geo.json this gives relative
        // 0006_charizard/charizard.geo.json. A file lying directly under the prefix has no slash
        // and is skipped.
        String relative = logicalPath.substring(MODEL_PREFIX.length());
        int slash = relative.indexOf('/');
        if (slash < 0) {
            return;
        }

        String folder = relative.substring(0, slash);
        int separator = folder.indexOf('_');
        // Only the text after the first underscore is kept, so 0122_mr_mime becomes mr_mime; a
        // folder with no underscore is used whole.
        String species = normalizeToken(separator >= 0 ? folder.substring(separator + 1) : folder);
        String variant = relative.substring(slash + 1, relative.length() - ".geo.json".length());
        RESOURCES.computeIfAbsent(species, ignored -> new ArrayList<>())
                .add(new ModelResource(logicalPath, physicalPath, normalizeToken(variant)));
    }

    private static Optional<ModelGeometryAnchor> loadBest(String species, String form, Set<String> aspects) {
        List<ModelResource> resources = RESOURCES.get(species);
        if (resources == null || resources.isEmpty() || cobblemonSource == null) {
            return Optional.empty();
        }

        // Stream.max keeps the earlier resource on equal scores, so ties follow index order. The
        // list is never empty at this point, so orElse is not reached.
        ModelResource best = resources.stream()
                .max(Comparator.comparingInt(resource -> variantScore(resource.variant(), species, form, aspects)))
                .orElse(resources.getFirst());
        // Closing this stream in archive mode also closes the ZipFile that open() created for it.
        try (InputStream input = open(best)) {
            JsonObject root = JsonParser.parseReader(
                    new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject();
            return analyze(species, best.variant(), root);
        } catch (Exception exception) {
            CobblemonHug.LOGGER.debug("Could not analyze model geometry {}", best.logicalPath(), exception);
            return Optional.empty();
        }
    }

    private static InputStream open(ModelResource resource) throws IOException {
        if (!sourceIsArchive) {
            return Files.newInputStream(Path.of(resource.physicalPath()));
        }

        // Each read opens its own ZipFile, which the wrapper below closes together with the entry
        // stream.
        ZipFile zip = new ZipFile(cobblemonSource.toFile());
        ZipEntry entry = zip.getEntry(resource.logicalPath());
        // The zip is closed before throwing because no caller receives a stream that could close
        // it.
        if (entry == null) {
            zip.close();
            throw new IOException("Missing geometry entry " + resource.logicalPath());
        }
        InputStream raw = zip.getInputStream(entry);
        return new FilterInputStream(raw) {
            @Override
            public void close() throws IOException {
                try {
                    super.close();
                } finally {
                    zip.close();
                }
            }
        };
    }

    static Optional<ModelGeometryAnchor> analyze(String species, String variant, JsonObject root) {
        JsonArray geometries = root.getAsJsonArray("minecraft:geometry");
        if (geometries == null || geometries.isEmpty()) {
            return Optional.empty();
        }

        // Starting below zero lets the first valid geometry win even when it has zero volume.
        ModelGeometryAnchor best = null;
        double bestVolume = -1.0D;
        for (JsonElement geometryElement : geometries) {
            JsonObject geometry = geometryElement.getAsJsonObject();
            JsonArray bones = geometry.getAsJsonArray("bones");
            if (bones == null) {
                continue;
            }

            Bounds all = new Bounds();
            Bounds contact = new Bounds();
            boolean contactFound = false;
            boolean wings = false;
            boolean shell = false;
            boolean spikes = false;

            for (JsonElement boneElement : bones) {
                JsonObject bone = boneElement.getAsJsonObject();
                String name = normalizeToken(string(bone, "name"));
                // The flags are set from every bone name, including bones with no cubes.
                wings |= containsAny(name, "wing", "elytra");
                shell |= containsAny(name, "shell", "carapace", "cannon", "backplate", "back_plate");
                spikes |= containsAny(name, "spike", "horn", "thorn", "quill", "blade");
                // Only cubes of bones whose names contain one of these tokens form the contact
                // box.
                boolean semantic = containsAny(name, "torso", "chest", "body", "core", "neck");

                JsonArray cubes = bone.getAsJsonArray("cubes");
                if (cubes == null) {
                    continue;
                }
                for (JsonElement cubeElement : cubes) {
                    JsonObject cube = cubeElement.getAsJsonObject();
                    double[] origin = vector(cube.getAsJsonArray("origin"));
                    double[] size = vector(cube.getAsJsonArray("size"));
                    if (origin == null || size == null) {
                        continue;
                    }
                    // Inflate widens the cube by this amount on every side; it defaults to zero
                    // when absent.
                    double inflate = cube.has("inflate") ? cube.get("inflate").getAsDouble() : 0.0D;
                    Bounds cubeBounds = Bounds.of(origin, size, inflate);
                    all.include(cubeBounds);
                    if (semantic) {
                        contact.include(cubeBounds);
                        contactFound = true;
                    }
                }
            }
            if (!all.valid()) {
                continue;
            }
            // With no semantic cube, or only flat ones, the contact box is the whole model. That
            // yields a vertical fraction of 0.5, width 1 and depth 0.
            if (!contactFound || !contact.valid()) {
                contact = all.copy();
            }

            double volume = all.width() * all.height() * all.depth();
            // Example: model Y from 0 to 20 and torso Y from 8 to 14 give center 11 and fraction
            // 0.55. The max with 0.01 keeps each division finite.
            float verticalFraction = (float) ((contact.centerY() - all.minY) / Math.max(0.01D, all.height()));
            float widthScale = (float) (contact.width() / Math.max(0.01D, all.width()));
            // Depth is how far the contact box's front face sits back from the model's front, as a
            // fraction of total depth.
            float depth = (float) ((contact.minZ - all.minZ) / Math.max(0.01D, all.depth()));
            ModelGeometryAnchor anchor = new ModelGeometryAnchor(
                    class_3532.method_15363(verticalFraction, 0.16F, 0.86F),
                    class_3532.method_15363(widthScale, 0.28F, 1.0F),
                    class_3532.method_15363(depth, 0.0F, 0.45F),
                    wings, shell, spikes,
                    contactFound ? 0.84F : 0.56F,
                    "model:" + species + "/" + variant);
            // The largest box volume wins; a tie keeps the earlier geometry.
            if (volume > bestVolume) {
                bestVolume = volume;
                best = anchor;
            }
        }
        return Optional.ofNullable(best);
    }

    private static int variantScore(String variant, String species, String form, Set<String> aspects) {
        // For species charizard and form mega_x, variant charizard_mega_x scores 20 plus 50 for
        // 70, beating plain charizard at 40. Each matching aspect adds 8.
        int score = variant.equals(species) ? 40 : variant.startsWith(species) ? 20 : 0;
        if (!form.isBlank() && !form.equals("normal") && variant.contains(form)) {
            score += 50;
        }
        for (String aspect : aspects) {
            if (!aspect.isBlank() && variant.contains(aspect)) {
                score += 8;
            }
        }
        // Female variants lose 4 unless the Pokémon has a female aspect. A male-only variant loses
        // 6 when it does.
        if (variant.contains("female") && !aspects.contains("female")) {
            score -= 4;
        }
        if (variant.contains("male") && !variant.contains("female") && aspects.contains("female")) {
            score -= 6;
        }
        return score;
    }

    private static String string(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    private static double[] vector(JsonArray array) {
        // Returning null makes analyze skip cubes whose origin or size has fewer than three
        // values.
        if (array == null || array.size() < 3) {
            return null;
        }
        return new double[]{
                array.get(0).getAsDouble(),
                array.get(1).getAsDouble(),
                array.get(2).getAsDouble()
        };
    }

    private static boolean containsAny(String value, String... tokens) {
        for (String token : tokens) {
            if (value.contains(token)) {
                return true;
            }
        }
        return false;
    }

    private static String normalizeToken(String value) {
        // Null becomes empty. Otherwise the value is lowercased, spaces and hyphens become
        // underscores, and other symbols are dropped: Alolan-Form becomes alolan_form.
        return value == null ? "" : value.toLowerCase(Locale.ROOT)
                .replace('-', '_')
                .replace(' ', '_')
                .replaceAll("[^a-z0-9_]", "");
    }

    private record ModelResource(String logicalPath, String physicalPath, String variant) {
    }

    private static final class Bounds {
        private double minX = Double.POSITIVE_INFINITY;
        private double minY = Double.POSITIVE_INFINITY;
        private double minZ = Double.POSITIVE_INFINITY;
        private double maxX = Double.NEGATIVE_INFINITY;
        private double maxY = Double.NEGATIVE_INFINITY;
        private double maxZ = Double.NEGATIVE_INFINITY;

        /**
         * min and max make negative sizes work: origin 4 with size -2 spans 2 to 4 before inflate.
         */
        static Bounds of(double[] origin, double[] size, double inflate) {
            Bounds bounds = new Bounds();
            bounds.minX = Math.min(origin[0], origin[0] + size[0]) - inflate;
            bounds.minY = Math.min(origin[1], origin[1] + size[1]) - inflate;
            bounds.minZ = Math.min(origin[2], origin[2] + size[2]) - inflate;
            bounds.maxX = Math.max(origin[0], origin[0] + size[0]) + inflate;
            bounds.maxY = Math.max(origin[1], origin[1] + size[1]) + inflate;
            bounds.maxZ = Math.max(origin[2], origin[2] + size[2]) + inflate;
            return bounds;
        }

        void include(Bounds other) {
            minX = Math.min(minX, other.minX);
            minY = Math.min(minY, other.minY);
            minZ = Math.min(minZ, other.minZ);
            maxX = Math.max(maxX, other.maxX);
            maxY = Math.max(maxY, other.maxY);
            maxZ = Math.max(maxZ, other.maxZ);
        }

        /**
         * A fresh Bounds keeps its infinite limits and stays invalid until a cube is included. A
         * box that is flat on any axis is also invalid.
         */
        boolean valid() {
            return Double.isFinite(minX) && maxX > minX && maxY > minY && maxZ > minZ;
        }

        double width() {
            return maxX - minX;
        }

        double height() {
            return maxY - minY;
        }

        double depth() {
            return maxZ - minZ;
        }

        double centerY() {
            return (minY + maxY) * 0.5D;
        }

        Bounds copy() {
            Bounds copy = new Bounds();
            copy.minX = minX;
            copy.minY = minY;
            copy.minZ = minZ;
            copy.maxX = maxX;
            copy.maxY = maxY;
            copy.maxZ = maxZ;
            return copy;
        }
    }
}
