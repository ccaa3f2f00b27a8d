// Stand-in for Minecraft's Entity (intermediary class_1297): identity, position, rotation, size and
// the few state flags the mod reads. The host moves entities; there is no physics.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    private final int id;
    private final UUID uuid;
    protected class_1937 level;
    private double x;
    private double y;
    private double z;
    public double field_6038;
    public double field_5971;
    public double field_5989;
    private float yRot;
    private float xRot;
    public float field_5982;
    public float field_6017;
    public int field_6012;
    protected float width;
    protected float height;
    private boolean removed;
    private boolean shiftKeyDown;

    protected class_1297(int id, UUID uuid, float width, float height) {
        this.id = id;
        this.uuid = uuid;
        this.width = width;
        this.height = height;
    }

    public int method_5628() { return id; }
    public UUID method_5667() { return uuid; }
    public class_1937 method_37908() { return level; }
    public void setLevel(class_1937 level) { this.level = level; }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_243 method_19538() { return new class_243(x, y, z); }

    public void method_33574(class_243 position) {
        x = position.field_1352;
        y = position.field_1351;
        z = position.field_1350;
    }

    /** Places the entity without interpolation from its old spot. */
    public void snapTo(class_243 position) {
        method_33574(position);
        field_6038 = x;
        field_5971 = y;
        field_5989 = z;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public class_238 method_5829() {
        return new class_238(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public float method_17681() { return width; }
    public float method_17682() { return height; }
    public float method_5751() { return height * 0.85F; }

    public class_243 method_33571() { return method_19538().method_1031(0.0, method_5751(), 0.0); }

    /** The unit look vector: yaw 0 faces +Z, yaw 90 faces -X, pitch 90 faces down. */
    public class_243 method_5828(float partialTick) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new class_243(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public float method_36454() { return yRot; }
    public void method_36456(float yaw) { yRot = yaw; }
    public float method_36455() { return xRot; }
    public void method_36457(float pitch) { xRot = pitch; }

    /** Sets the entity's velocity; nothing moves by velocity in the stand-in world. */
    public void method_18799(class_243 motion) { }

    public boolean method_5805() { return !removed; }
    public boolean method_31481() { return removed; }
    public void remove() { removed = true; }
    public boolean method_5782() { return false; }
    public boolean method_5765() { return false; }

    public boolean method_5715() { return shiftKeyDown; }
    public void method_5660(boolean sneaking) { shiftKeyDown = sneaking; }

    /** Sets how long the entity keeps burning; nothing burns in the stand-in world. */
    public void method_20803(int ticks) { }

    public boolean method_5810() { return false; }

    /** Moves this entity and the other 0.05 apart along their horizontal offset, each if pushable. */
    public void method_5697(class_1297 other) {
        double dx = other.x - x;
        double dz = other.z - z;
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance < 0.01) return;
        class_243 step = new class_243(dx / distance * 0.05, 0.0, dz / distance * 0.05);
        if (method_5810()) method_33574(method_19538().method_1020(step));
        if (other.method_5810()) other.method_33574(other.method_19538().method_1019(step));
    }

    /** One game tick: remembers the previous position and yaw for interpolation. */
    public void tick() {
        field_6038 = x;
        field_5971 = y;
        field_5989 = z;
        field_5982 = yRot;
        field_6012++;
    }
}
