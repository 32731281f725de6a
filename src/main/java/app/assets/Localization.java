/*
 * Chooses the game's language from GameSettings.language at construction, sets the static
 * currentScale for that language and loads an I18NBundle for the matching locale from
 * "localization/localization". Index 0 maps to English with scale 0.6, index 1 to Russian with
 * scale 0.5, and any other value throws IllegalArgumentException. languageIndex does the reverse
 * mapping from a language code: only "ru" gives 1, and every other code gives 0.
 */
package app.assets;

import settings.GameSettings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

public class Localization
{
    private final float enScale = 0.6f;
    private final float ruScale = 0.5f;
    private final I18NBundle bundle;
    private final Locale locale;

    /**
     * Static, and written as a side effect of the constructor through chooseLanguage, so it holds
     * the scale of the most recently constructed Localization.
     */
    public static float currentScale;

    public Localization()
    {
        FileHandle baseFileHandle = Gdx.files.internal("localization/localization");
        // chooseLanguage runs before the bundle is created, so currentScale is already set once
        // the bundle exists.
        locale = new Locale(chooseLanguage());
        bundle = I18NBundle.createBundle(baseFileHandle, locale);
    }

    public static String systemLanguage()
    {
        return Locale.getDefault().getLanguage();
    }

    public static int languageIndex(String language)
    {
        return language.equals("ru") ? 1 : 0;
    }

    private String chooseLanguage()
    {
        switch (GameSettings.language)
        {
            case 0:
            {
                currentScale = enScale;
                return "en";
            }
            case 1:
            {
                currentScale = ruScale;
                return "ru";
            }
            default:
                throw new IllegalArgumentException("No such language!");
        }
    }

    public Locale getLocale()
    {
        return locale;
    }

    public String format(String key, Object... args)
    {
        return bundle.format(key, args);
    }
}
