// Stand-in for Minecraft's Level (intermediary class_1937): a flat world of solid blocks (every block
// below y = 0 is floor, more can be placed), its entities and its clock.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

public abstract class class_1937 implements class_1922 {
    private final Set<class_2338> placedBlocks;
    private final Consumer<String> log;
    protected final Map<Integer, class_1297> entities = new LinkedHashMap<>();
    private long gameTime;

    protected class_1937(Set<class_2338> placedBlocks, Consumer<String> log) {
        this.placedBlocks = placedBlocks;
        this.log = log;
    }

    public void log(String line) { log.accept(line); }

    @Override
    public boolean isSolid(int x, int y, int z) {
        return y < 0 || placedBlocks.contains(new class_2338(x, y, z));
    }

    public long method_8510() { return gameTime; }
    public void setGameTime(long gameTime) { this.gameTime = gameTime; }

    public class_1297 method_8469(int id) { return entities.get(id); }
    public List<class_1297> entities() { return new ArrayList<>(entities.values()); }

    public void addEntity(class_1297 entity) {
        entity.setLevel(this);
        entities.put(entity.method_5628(), entity);
    }

    public void removeEntity(class_1297 entity) { entities.remove(entity.method_5628()); }

    /** True when no solid block overlaps the box. */
    public boolean method_8587(class_1297 entity, class_238 box) {
        // Only solid blocks, each a full cube, are tested here; Minecraft's noCollision also
        // checks entity collision shapes and the world border.
        for (int x = (int) Math.floor(box.field_1323); x < box.field_1320; x++)
            for (int y = (int) Math.floor(box.field_1322); y < box.field_1325; y++)
                for (int z = (int) Math.floor(box.field_1321); z < box.field_1324; z++)
                    if (isSolid(x, y, z) && box.method_994(new class_238(x, y, z, x + 1, y + 1, z + 1))) return false;
        return true;
    }

    /** The first solid block face along the segment, found with the slab test on each block it spans. */
    public class_239 method_17742(class_3959 context) {
        // This ignores the context's block and fluid modes and its entity, and treats each solid
        // block as a full cube. It returns a plain HitResult, whereas Minecraft's clip returns a
        // BlockHitResult that carries the block and face.
        class_243 from = context.from();
        class_243 delta = context.to().method_1020(from);
        double best = Double.POSITIVE_INFINITY;
        for (int x = (int) Math.floor(Math.min(from.field_1352, context.to().field_1352)); x <= Math.max(from.field_1352, context.to().field_1352); x++)
            for (int y = (int) Math.floor(Math.min(from.field_1351, context.to().field_1351)); y <= Math.max(from.field_1351, context.to().field_1351); y++)
                for (int z = (int) Math.floor(Math.min(from.field_1350, context.to().field_1350)); z <= Math.max(from.field_1350, context.to().field_1350); z++)
                    if (isSolid(x, y, z)) best = Math.min(best, entry(from, delta, x, y, z));
        return best <= 1.0 ? new class_239(class_239.class_240.field_1332, from.method_1019(delta.method_1021(best)))
                : new class_239(class_239.class_240.field_1333, context.to());
    }

    private static double entry(class_243 from, class_243 delta, int x, int y, int z) {
        double enter = 0.0;
        double exit = 1.0;
        double[] start = {from.field_1352, from.field_1351, from.field_1350};
        double[] step = {delta.field_1352, delta.field_1351, delta.field_1350};
        int[] low = {x, y, z};
        for (int axis = 0; axis < 3; axis++) {
            if (Math.abs(step[axis]) < 1.0E-12) {
                if (start[axis] < low[axis] || start[axis] > low[axis] + 1) return Double.POSITIVE_INFINITY;
                continue;
            }
            double a = (low[axis] - start[axis]) / step[axis];
            double b = (low[axis] + 1 - start[axis]) / step[axis];
            enter = Math.max(enter, Math.min(a, b));
            exit = Math.min(exit, Math.max(a, b));
        }
        return enter <= exit ? enter : Double.POSITIVE_INFINITY;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities.values())
            if (type.isInstance(entity) && entity.method_5829().method_994(box) && filter.test(type.cast(entity))) found.add(type.cast(entity));
        return found;
    }

    public void method_8396(class_1297 except, class_2338 position, class_3414 sound, class_3419 source, float volume, float pitch) {
        // This only logs the sound, whereas Minecraft's playSound sends it to nearby players.
        log(String.format(Locale.ROOT, "[sound] %s (%s) at %s volume %.2f pitch %.2f", sound.name(), source, position, volume, pitch));
    }

    public class_8109 method_48963() { return new class_8109(); }
}
