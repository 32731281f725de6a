package app.persistence;

/**
 * Text values by file and key.
 */
public interface Storage {

    enum StorageType { Preferences, Cloud }

    enum SaveFileType { Payable, Settings, Statistics }

    String read(String file, String key);

    void write(String file, String key, String value);
}
