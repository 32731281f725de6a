/*
 * Reads and writes SaveData values in the preferences file named by the encoded Payable save type
 * plus GameSettings.userId, so each user id gets its own file; key names are encoded the same way,
 * and the value passes through the shared SaveData field.
 */
package app.storage;

import app.assets.Assets;
import settings.GameSettings;
import app.persistence.Storage;

public class PayableStore extends SaveData {

    public PayableStore(Assets localizer) {
        super(localizer);
        fileName = encodeValue(Storage.SaveFileType.Payable.name());
    }

    @Override
    public void loadValue(SaveKey key) {
        Storage storage = getStorage(Storage.StorageType.Preferences);
        String encodedKeyName = encodeValue(key.name());
        value = storage.read(fileName + GameSettings.userId, encodedKeyName);
    }

    @Override
    public void saveValue(SaveKey key) {
        Storage storage = getStorage(Storage.StorageType.Preferences);
        String encodedKeyName = encodeValue(key.name());
        // String.valueOf writes a null value as the text null.
        storage.write(fileName + GameSettings.userId, encodedKeyName, String.valueOf(value));
    }

}
