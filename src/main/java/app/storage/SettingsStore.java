/*
 * Reads and writes SaveData values in a single preferences file named by the encoded Settings save
 * type, shared by all user ids, unlike the payable and statistics stores; key names are encoded,
 * and the value passes through the shared SaveData field.
 */
package app.storage;

import app.assets.Assets;
import app.persistence.Storage;

public class SettingsStore extends SaveData {

    public SettingsStore(Assets localizer) {
        super(localizer);
        fileName = encodeValue(Storage.SaveFileType.Settings.name());
    }

    @Override
    public void loadValue(SaveKey key) {
        Storage storage = getStorage(Storage.StorageType.Preferences);
        String encodedKeyName = encodeValue(key.name());
        value = storage.read(fileName, encodedKeyName);
    }

    @Override
    public void saveValue(SaveKey key) {
        Storage storage = getStorage(Storage.StorageType.Preferences);
        String encodedKeyName = encodeValue(key.name());
        storage.write(fileName, encodedKeyName, String.valueOf(value));
    }

}
