/*
 * Holds six player statistics and converts them to and from a versioned JSON string, raw bytes and
 * a Stats object. load clears every field and then picks which keys to read by comparing the saved
 * version with 1.2. toString always writes version 1.2 with all six keys, so a round trip through
 * toBytes and the byte constructor restores every field.
 */
package game.util;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import stats.Stats;

public class SaveData {
    private int bestValue;
    private int bestValueInfected;
    private int coins;
    private int kills;
    private int plays;
    private int zombieKills;
    /**
     * These key names are the stored format; renaming one makes existing saves fail to load and
     * fall back to zeros.
     */
    private final String bestValueKey = "BestValue";
    private final String bestValueInfectedKey = "BestValueInfected";
    private final String playsKey = "Plays";
    private final String killsKey = "Kills";
    private final String zombieKillsKey = "ZombieKills";
    private final String coinsKey = "Coins";

    public SaveData() {
    }

    /**
     * Reads only best value, plays and kills and zeros the rest. Its own catch swallows a missing
     * key, so fields read before the failure keep their values and load never sees the error.
     */
    private void readLegacyFormat(JSONObject json) {
        try {
            this.bestValue = json.getInt(bestValueKey);
            this.plays = json.getInt(playsKey);
            this.kills = json.getInt(killsKey);
            this.bestValueInfected = 0;
            this.zombieKills = 0;
            this.coins = 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getBestValue() {
        return this.bestValue;
    }

    public int getPlays() {
        return this.plays;
    }

    public void load(String text) {
        // Clearing first means every path, including null or blank text, leaves unread fields at
        // zero.
        reset();
        if (text == null || text.trim().isEmpty()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(text);
            // Versions compare as floats, so "1.10" parses to 1.1, counts as older than 1.2 and
            // takes the three-key branch. A version above 1.2 goes to readLegacyFormat, and an
            // equal one reads all six keys.
            float currentVersion = Float.parseFloat("1.2");
            float savedVersion = Float.parseFloat(json.getString("version"));
            if (currentVersion < savedVersion) {
                readLegacyFormat(json);
            } else if (currentVersion > savedVersion) {
                this.bestValue = json.getInt(bestValueKey);
                this.plays = json.getInt(playsKey);
                this.kills = json.getInt(killsKey);
            } else {
                this.bestValue = json.getInt(bestValueKey);
                this.plays = json.getInt(playsKey);
                this.kills = json.getInt(killsKey);
                this.bestValueInfected = json.getInt(bestValueInfectedKey);
                this.zombieKills = json.getInt(zombieKillsKey);
                this.coins = json.getInt(coinsKey);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("ContentValues", "Save data has a syntax error: " + text, e);
            reset();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            throw new RuntimeException("Save data has an invalid number in it: " + text, e);
        }
    }

    public void reset() {
        this.bestValue = 0;
        this.bestValueInfected = 0;
        this.plays = 0;
        this.kills = 0;
        this.zombieKills = 0;
        this.coins = 0;
    }

    public void setBestValue(int bestValue) {
        this.bestValue = bestValue;
    }

    public void setBestValueInfected(int bestValueInfected) {
        this.bestValueInfected = bestValueInfected;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setKills(int kills) {
        this.kills = kills;
    }

    public void setPlays(int plays) {
        this.plays = plays;
    }

    public void setZombieKills(int zombieKills) {
        this.zombieKills = zombieKills;
    }

    public byte[] toBytes() {
        // getBytes and the byte constructor both use the platform default charset.
        return toString().getBytes();
    }

    public Stats toStats() {
        return new Stats(this.bestValue, this.bestValueInfected, this.plays, this.kills, this.zombieKills, this.coins);
    }

    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            json.put("version", "1.2");
            json.put(bestValueKey, this.bestValue);
            json.put(bestValueInfectedKey, this.bestValueInfected);
            json.put(playsKey, this.plays);
            json.put(killsKey, this.kills);
            json.put(zombieKillsKey, this.zombieKills);
            json.put(coinsKey, this.coins);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException("Error converting save data to JSON.", e);
        }
    }

    public SaveData(byte[] bytes) {
        // Null bytes leave every field at Java's default 0, the same state reset produces.
        if (bytes == null) {
            return;
        }
        load(new String(bytes));
    }
}
