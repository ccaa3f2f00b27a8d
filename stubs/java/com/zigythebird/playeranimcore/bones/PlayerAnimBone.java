// Stand-in for the player-animation library's PlayerAnimBone: one bone's offsets, rotations and bend.
package com.zigythebird.playeranimcore.bones;

import java.util.Locale;

public class PlayerAnimBone {
    private final String name;
    private final float[] values = new float[7];
    private static final String[] LABELS = {"posX", "posY", "posZ", "rotX", "rotY", "rotZ", "bend"};

    public PlayerAnimBone(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public void setPosX(float value) { values[0] = value; }
    public void setPosY(float value) { values[1] = value; }
    public void setPosZ(float value) { values[2] = value; }
    public void setRotX(float value) { values[3] = value; }
    public void setRotY(float value) { values[4] = value; }
    public void setRotZ(float value) { values[5] = value; }
    public void setBend(float value) { values[6] = value; }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(name);
        for (int index = 0; index < values.length; index++)
            text.append(String.format(Locale.ROOT, " %s=%.3f", LABELS[index], values[index]));
        return text.toString();
    }
}
