package by.garteto.insanebullet.data;

import by.garteto.insanebullet.util.container.ValueContainer;
import by.garteto.insanebullet.util.resources.GameAssets;
import by.garteto.insanebullet.util.resources.Localization;

public class Settings {

    /**
     * Index constants into SOUNDS_ENABLED. Values 0..2 must stay below its length of 3.
     */
    public static final int GAME_MUSIC_ENABLED = 1;
    public static final int GAME_SOUNDS_ENABLED = 2;
    public static final int MENU_MUSIC_ENABLED = 0;
    public static final int LANGUAGES = 2;

    public static final float GRAVITY = -9.8f;
    public static boolean SHOW_AD = false;

    public static String SAVE_SCREENSHOTS_PATH;

    public static int CURRENT_LANGUAGE;

    public static boolean[] SOUNDS_ENABLED = new boolean[3];
    public static boolean IS_SIGNED_IN = false;
    public static boolean FIRST_LAUNCH = false;
    public static boolean RATE_APP_SHOWED = false;
    public static boolean TUTORIAL_SHOWED = false;

    public static float START_GAME_SPEED = 5f;
    /**
     * Copied once at class initialisation (5). Changing START_GAME_SPEED later does not change
     * GAME_SPEED.
     */
    public static float GAME_SPEED = START_GAME_SPEED;
    public static float MAX_GAME_SPEED = 33f;

    public static String LAST_SIGNED_ID = "";

    public static boolean DEBUG = false;
    public static boolean OBJECT_DEBUG = false;

    public static void load(GameAssets gameAssets) {
        ValueContainer container = gameAssets.settingsContainer;
        // A stored "0" means first launch. parseInt throws NumberFormatException on a non-integer
        // value.
        boolean firstLaunch = Integer.parseInt(container.getRawValue(ValueContainer.Type.FirstLaunch)) == 0;
        if (!firstLaunch) {
            FIRST_LAUNCH = false;
            CURRENT_LANGUAGE = Integer.parseInt(container.getRawValue(ValueContainer.Type.Language));
            String menuMusic = container.getRawValue(ValueContainer.Type.MenuMusic);
            // Boolean.parseBoolean gives false for null or anything but "true" (case-insensitive),
            // so a missing value turns the option off.
            SOUNDS_ENABLED[MENU_MUSIC_ENABLED] = Boolean.parseBoolean(menuMusic);

            String gameMusic = container.getRawValue(ValueContainer.Type.GameMusic);
            SOUNDS_ENABLED[GAME_MUSIC_ENABLED] = Boolean.parseBoolean(gameMusic);

            String sound = container.getRawValue(ValueContainer.Type.Sound);
            SOUNDS_ENABLED[GAME_SOUNDS_ENABLED] = Boolean.parseBoolean(sound);

            String signedIn = container.getRawValue(ValueContainer.Type.SignedIn);
            IS_SIGNED_IN = Boolean.parseBoolean(signedIn);

            LAST_SIGNED_ID = container.getRawValue(ValueContainer.Type.LastSignedId);

            String rateShowed = container.getRawValue(ValueContainer.Type.Rate_Showed);
            RATE_APP_SHOWED = Boolean.parseBoolean(rateShowed);

        } else {
            FIRST_LAUNCH = true;
            // First-launch defaults: language from the default locale, all three sound flags on.
            CURRENT_LANGUAGE = Localization.getIdLocale(Localization.getDefaultLocale());
            SOUNDS_ENABLED[GAME_MUSIC_ENABLED] = SOUNDS_ENABLED[MENU_MUSIC_ENABLED] = SOUNDS_ENABLED[GAME_SOUNDS_ENABLED] = true;

            IS_SIGNED_IN = false;

            // The flag is set to "1" here because save() never writes FirstLaunch. The next load
            // then takes the stored-settings branch.
            container.setRawValue(ValueContainer.Type.FirstLaunch, String.valueOf(1));
            save(gameAssets);
        }
    }

    /**
     * Booleans are written as "true"/"false", which load() reads back with parseBoolean.
     */
    public static void save(GameAssets gameAssets) {
        ValueContainer container = gameAssets.settingsContainer;
        container.setRawValue(ValueContainer.Type.Language, String.valueOf(CURRENT_LANGUAGE));
        container.setRawValue(ValueContainer.Type.MenuMusic, String.valueOf(SOUNDS_ENABLED[MENU_MUSIC_ENABLED]));
        container.setRawValue(ValueContainer.Type.GameMusic, String.valueOf(SOUNDS_ENABLED[GAME_MUSIC_ENABLED]));
        container.setRawValue(ValueContainer.Type.Sound, String.valueOf(SOUNDS_ENABLED[GAME_SOUNDS_ENABLED]));
        container.setRawValue(ValueContainer.Type.SignedIn, String.valueOf(IS_SIGNED_IN));
        container.setRawValue(ValueContainer.Type.LastSignedId, LAST_SIGNED_ID);
        container.setRawValue(ValueContainer.Type.Rate_Showed, String.valueOf(RATE_APP_SHOWED));
    }
}
