/*
 * Game-wide counts, magnitudes, speeds and input flags live in mutable public static fields, so
 * every class reads one shared copy and any reassignment changes it for all later reads.
 */
package moja.hra;

public class Settings {

    public static int CARSCOUNT = 4;
    public static int TREESCOUNT = 6;
    public static int OBJECTSCOUNT = 3;
    public static int SKID_MAGNITUDE = 4;
    public static int OIL_MAGNITUDE = 9;
    public static int SCORE_INC_TRESHOLD = 100;

    public static float SPEED = 2;
    public static float SPEED_INC = 0.5f;
    public static float SENSITIVITY = 3;
    public static int INP_DIR = 1;
    public static boolean TURN_DIR = true;
    public static boolean VIBRATE = true;
}
