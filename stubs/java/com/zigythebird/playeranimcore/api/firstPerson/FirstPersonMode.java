// Stand-in for the player-animation library's FirstPersonMode, with the flag that tells a bone
// query apart when it is for the first-person arms.
package com.zigythebird.playeranimcore.api.firstPerson;

public enum FirstPersonMode {
    NONE,
    VANILLA,
    THIRD_PERSON_MODEL,
    DISABLED;

    private static boolean firstPersonPass;

    public static boolean isFirstPersonPass() { return firstPersonPass; }

    public static void setFirstPersonPass(boolean value) { firstPersonPass = value; }
}
