/*
 * Holds the player's best value, play count and kill count, and converts them to and from a
 * versioned JSON string. toBytes serializes through toString, and the byte-array constructor or
 * loadFromJson reads that form back, clearing all three counters first so that null or blank input
 * leaves zeros. Syntax errors and missing keys are logged and also leave zeros, while a version
 * other than SERIAL_VERSION or a bad number is thrown to the caller as a RuntimeException.
 */
package by.garteto.insanebullet.util;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the information we want to save to disk for this game.
 */
public class SaveGame {

    /**
     * Written into every save and compared on load; data with any other version string is refused.
     */
    private static final String SERIAL_VERSION = "1.1";

    private int mBestValue;
    private int mPlays;
    private int mKills;

    public SaveGame() {
        // Empty on purpose.
    }

    /**
     * @param data data we saved to disk in a prior call to {@link #toBytes()}
     */
    public SaveGame(byte[] data) {
        // Null data leaves the counters at their default of zero.
        if (data == null) {
            return;
        }
        // Decodes with the platform default charset, the same one toBytes uses to encode.
        String json = new String(data);
        loadFromJson(json);
    }

    public void loadFromJson(String data) {
        // Clears the counters first, so a blank string loads as an empty save.
        reset();
        if (data == null || data.trim().equals("")) {
            return;
        }

        try {
            JSONObject obj = new JSONObject(data);
            String version = obj.getString("version");
            // This RuntimeException is not a JSONException, so it leaves the method instead of
            // being caught below.
            if (!version.equals(SERIAL_VERSION)) {
                throw new RuntimeException("Unexpected loot format " + version);
            }
            mBestValue = obj.getInt("BestValue");
            mPlays = obj.getInt("Plays");
            mKills = obj.getInt("Kills");

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("ContentValues", "Save data has a syntax error: " + data, e);
            reset();  // Treat unreadable save data as empty save.
        } catch (NumberFormatException e) {
            e.printStackTrace();
            throw new RuntimeException("Save data has an invalid number in it: " + data, e);
        }
    }

    public byte[] toBytes() {
        return toString().getBytes();
    }

    /**
     * Produces the same layout loadFromJson expects, for example
     * {"version":"1.1","BestValue":0,"Plays":0,"Kills":0}, though key order can vary.
     */
    @Override
    public String toString() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("version", SERIAL_VERSION);
            obj.put("BestValue", mBestValue);
            obj.put("Plays", mPlays);
            obj.put("Kills", mKills);

            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException("Error converting save data to JSON.", e);
        }
    }

    public void setBestValue(int value) {
        mBestValue = value;
    }

    public void setPlays(int value) {
        mPlays = value;
    }

    public void setKills(int value) {
        mKills = value;
    }

    public int getBestValue() {
        return mBestValue;
    }

    public int getPlays() {
        return mPlays;
    }

    public int getKills() {
        return mKills;
    }

    public void reset() {
        mBestValue = 0;
        mPlays = 0;
        mKills = 0;
    }
}
