package settings;

import app.assets.Assets;
import app.assets.Localization;
import app.storage.SaveData;

import hero.HeroType;
import model.GameMode;

public class GameSettings {

    /**
     * Index constants into toggles. Values 0..2 must stay below its length of 3.
     */
    public static final int GAME_MUSIC_ENABLED = 1;
    public static final int GAME_SOUNDS_ENABLED = 2;
    public static final int MENU_MUSIC_ENABLED = 0;

    public static boolean adFree = false;

    public static String screenshotsPath;

    public static int language;

    public static boolean[] toggles = new boolean[3];
    public static boolean signedIn = false;
    public static boolean rateShown = false;
    public static boolean classicDone = false;
    public static boolean infectedDone = false;

    public static GameMode mode = GameMode.Classic;
    /**
     * A HeroType name, or "0" (the stored default) for BigPistol.
     */
    public static String equippedGun = "0";

    /**
     * World scroll speed in units per second.
     */
    public static float baseSpeed = 300f;
    /**
     * Copied once at class initialisation. Changing baseSpeed later does not change speed.
     */
    public static float speed = baseSpeed;
    public static float maxSpeed = 1500f;

    public static String userId = "";

    public static boolean debugMode = false;

    public static void init(Assets assets) {
        SaveData container = assets.settingsStore;
        // A stored "0" means first launch. parseInt throws NumberFormatException on a non-integer
        // value.
        boolean firstLaunch = Integer.parseInt(container.getString(SaveData.SaveKey.FirstLaunch)) == 0;
        if (!firstLaunch) {
            language = Integer.parseInt(container.getString(SaveData.SaveKey.Language));
            // Boolean.parseBoolean gives false for null or anything but "true" (case-insensitive),
            // so a missing value turns the option off.
            toggles[MENU_MUSIC_ENABLED] = Boolean.parseBoolean(container.getString(SaveData.SaveKey.MenuMusic));

            toggles[GAME_MUSIC_ENABLED] = Boolean.parseBoolean(container.getString(SaveData.SaveKey.GameMusic));

            toggles[GAME_SOUNDS_ENABLED] = Boolean.parseBoolean(container.getString(SaveData.SaveKey.Sound));

            signedIn = Boolean.parseBoolean(container.getString(SaveData.SaveKey.SignedIn));

            userId = container.getString(SaveData.SaveKey.LastSignedId);

            rateShown = Boolean.parseBoolean(container.getString(SaveData.SaveKey.Rate_Showed));
            classicDone = Boolean.parseBoolean(container.getString(SaveData.SaveKey.ClassicTutorialShowed));
            infectedDone = Boolean.parseBoolean(container.getString(SaveData.SaveKey.InfectedTutorialShowed));

        } else {
            // First-launch defaults: language from the default locale, all three sound flags on.
            language = Localization.languageIndex(Localization.systemLanguage());
            toggles[GAME_MUSIC_ENABLED] = toggles[MENU_MUSIC_ENABLED] = toggles[GAME_SOUNDS_ENABLED] = true;

            signedIn = false;

            // The flag is set to "1" here because save() never writes FirstLaunch. The next init
            // then takes the stored-settings branch.
            container.setString(SaveData.SaveKey.FirstLaunch, String.valueOf(1));
            save(assets);
        }
        // The menu stores the chosen mode (and the shop the gun) in the payable store of userId.
        mode = GameMode.Infected.name().equals(assets.payableStore.getString(SaveData.SaveKey.ChosenMode)) ? GameMode.Infected : GameMode.Classic;
        equippedGun = assets.payableStore.getString(SaveData.SaveKey.EquippedGun);
    }

    /**
     * The equipped gun; "0", the stored default, is BigPistol.
     */
    public static HeroType getEquippedGun() {
        return equippedGun.equals("0") ? HeroType.BigPistol : HeroType.valueOf(equippedGun);
    }

    /**
     * Booleans are written as "true"/"false", which init() reads back with parseBoolean.
     */
    public static void save(Assets assets) {
        SaveData container = assets.settingsStore;
        container.setString(SaveData.SaveKey.Language, String.valueOf(language));
        container.setString(SaveData.SaveKey.MenuMusic, String.valueOf(toggles[MENU_MUSIC_ENABLED]));
        container.setString(SaveData.SaveKey.GameMusic, String.valueOf(toggles[GAME_MUSIC_ENABLED]));
        container.setString(SaveData.SaveKey.Sound, String.valueOf(toggles[GAME_SOUNDS_ENABLED]));
        container.setString(SaveData.SaveKey.SignedIn, String.valueOf(signedIn));
        container.setString(SaveData.SaveKey.LastSignedId, userId);
        container.setString(SaveData.SaveKey.Rate_Showed, String.valueOf(rateShown));
        container.setString(SaveData.SaveKey.ClassicTutorialShowed, String.valueOf(classicDone));
        container.setString(SaveData.SaveKey.InfectedTutorialShowed, String.valueOf(infectedDone));
    }
}
