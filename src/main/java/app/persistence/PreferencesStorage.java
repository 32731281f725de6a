package app.persistence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Base64Coder;

/**
 * Storage in libGDX Preferences, one preferences file per file name.
 */
public class PreferencesStorage implements Storage {

    /**
     * The stores decode and parse what they read, so a missing key reads as the Base64 of "0".
     */
    private static final String MISSING = Base64Coder.encodeString("0");

    @Override
    public String read(String file, String key) {
        return Gdx.app.getPreferences(file).getString(key, MISSING);
    }

    @Override
    public void write(String file, String key, String value) {
        Preferences preferences = Gdx.app.getPreferences(file);
        preferences.putString(key, value);
        preferences.flush();
    }
}
