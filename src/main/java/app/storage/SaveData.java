/*
 * Keeps typed values in a key-value store: each getter or setter calls the subclass's loadValue to
 * fill the shared value field, decodes it from Base64, works on it, re-encodes it, calls saveValue
 * to write it back and then resets value to an empty string. Subclasses choose the file and the
 * storage. Rejected input records a localized message in lastError instead of throwing. Because
 * value is shared scratch state, calls on one instance must not overlap.
 */
package app.storage;

import app.assets.Assets;
import app.persistence.PreferencesStorage;
import app.persistence.Storage;

import com.badlogic.gdx.utils.Base64Coder;

public abstract class SaveData {

    /**
     * Holds the encoded string between loadValue and saveValue; it is empty outside a call.
     */
    protected String value;
    protected String fileName;      //encoded name of the save file the keys belong to
    protected Assets localizer;
    private String lastError;

    public SaveData(Assets localizer) {
        this.localizer = localizer;
        lastError = "No errors";
    }

    public enum SaveKey {
        FirstLaunch,
        Language,
        MenuMusic,
        GameMusic,
        Sound,
        SignedIn,
        LastSignedId,
        Rate_Showed,
        ClassicTutorialShowed,
        InfectedTutorialShowed,
        Points,
        BestPointsClassic,
        BestPointsInfected,
        Multiplier,
        Coins,
        BigPistol,
        BigRifle,
        BigSniper,
        FastGun,
        EquippedGun,
        ChosenMode,
        PlaysStat,
        KillsStat,
        ZombieKillsStat,
    }

    public abstract void loadValue(SaveKey key);
    public abstract void saveValue(SaveKey key);

    //Adds a non-negative amount to the saved value and returns the new total
    public float addValue(SaveKey key, float added) {
        // Example: a stored 12.5 plus 2.5 decodes to "12.5", saves "15.0" encoded and returns
        // 15.0; a negative amount returns 0 and writes nothing.
        if(added < 0) {
            lastError = localizer.format("positive_value_error");
            return 0;
        }

        loadValue(key);
        value = decodeValue(value);
        // A decoded value that is not a number makes parseFloat throw NumberFormatException before
        // anything is saved.
        float newValue = Float.parseFloat(value) + added;
        value = String.valueOf(newValue);
        value = encodeValue(value);
        saveValue(key);
        value = "";
        return newValue;
    }

    protected String decodeValue(String encodedValue) {
        String decodedValue;
        try {
            decodedValue = Base64Coder.decodeString(encodedValue);
        } catch (IllegalArgumentException e) {
            // Undecodable input counts as zero, so a corrupted numeric entry reads back as 0.
            decodedValue = "0";
        }
        return decodedValue;
    }

    protected String encodeValue(String decodedValue) {
        return Base64Coder.encodeString(decodedValue);
    }

    public float getFloat(SaveKey key) {
        loadValue(key);
        value = decodeValue(value);
        float floatValue = Float.parseFloat(value);
        value = "";
        return floatValue;
    }

    public String getString(SaveKey key) {
        loadValue(key);
        value = decodeValue(value);
        String strValue = value;
        value = "";
        return strValue;
    }

    protected Storage getStorage(Storage.StorageType type) {
        Storage storage = null;

        switch(type) {
            case Preferences:
                // A fresh PreferencesStorage is created on every call; only Preferences is
                // supported, and Cloud throws.
                storage = new PreferencesStorage();
                break;

            case Cloud:
                throw new IllegalArgumentException("Cloud save manager not implemented yet");
        }

        return storage;
    }

    //Overwrites the saved value. The value should not be negative
    public boolean setFloat(SaveKey key, float newValue)
    {
        if(newValue < 0) {
            lastError = localizer.format("positive_value_error");
            return false;
        }

        loadValue(key);
        value = decodeValue(value);

        value = String.valueOf(newValue);
        value = encodeValue(value);
        saveValue(key);
        value = "";
        return true;
    }

    //Overwrites the saved string
    public void setString(SaveKey key, String newValue)
    {
        loadValue(key);
        decodeValue(value);

        value = newValue;
        value = encodeValue(value);
        saveValue(key);
        value = "";
    }

    public float subtractValue(SaveKey key, float subtracted)
    {
        if(subtracted < 0) {
            lastError = localizer.format("positive_value_error");
            return 0;
        }

        loadValue(key);
        value = decodeValue(value);
        float newValue = Float.parseFloat(value);

        // Refuses to go below zero: with a balance of 10, subtracting 15 returns 10 unchanged and
        // records not_enough_balance.
        if(subtracted > newValue) {
            lastError = localizer.format("not_enough_balance");
            return newValue;
        }

        newValue -= subtracted;

        value = String.valueOf(newValue);
        value = encodeValue(value);
        saveValue(key);
        value = "";
        return newValue;
    }

}
