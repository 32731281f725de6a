package game.util;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import stats.Stats;

/**
 * A versioned JSON save of six counters; toString writes version "1.2" with all six keys.
 */
public class SaveData {
    private int bestValue;
    private int bestValueInfected;
    private int coins;
    private int kills;
    private int plays;
    private int zombieKills;
    private final String bestValueKey = "BestValue";
    private final String bestValueInfectedKey = "BestValueInfected";
    private final String playsKey = "Plays";
    private final String killsKey = "Kills";
    private final String zombieKillsKey = "ZombieKills";
    private final String coinsKey = "Coins";

    public SaveData() {
    }

    /**
     * Reads only the three original keys and zeroes the rest. A missing key is swallowed here, so
     * fields read before it keep their values.
     */
    private void readLegacyFormat(JSONObject json) {
        try {
            this.bestValue = json.getInt("BestValue");
            this.plays = json.getInt("Plays");
            this.kills = json.getInt("Kills");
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

    public void load(String str) {
        // Resets first so any field a branch skips is zero, not left over from a previous load.
        reset();
        if (str == null || str.trim().isEmpty()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(str);
            // Versions compare as floats, so "1.10" parses to 1.1 and ranks below "1.2".
            float currentVersion = Float.parseFloat("1.2");
            float savedVersion = Float.parseFloat(json.getString("version"));
            // A save with a newer version than this one reads only the three original keys.
            if (currentVersion < savedVersion) {
                readLegacyFormat(json);
            } else if (currentVersion > savedVersion) {
                this.bestValue = json.getInt("BestValue");
                this.plays = json.getInt("Plays");
                this.kills = json.getInt("Kills");
            } else {
                this.bestValue = json.getInt("BestValue");
                this.plays = json.getInt("Plays");
                this.kills = json.getInt("Kills");
                this.bestValueInfected = json.getInt("BestValueInfected");
                this.zombieKills = json.getInt("ZombieKills");
                this.coins = json.getInt("Coins");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("ContentValues", "Save data has a syntax error: " + str, e);
            reset();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            throw new RuntimeException("Save data has an invalid number in it: " + str, e);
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

    public void setBestValue(int i) {
        this.bestValue = i;
    }

    public void setBestValueInfected(int i) {
        this.bestValueInfected = i;
    }

    public void setCoins(int i) {
        this.coins = i;
    }

    public void setKills(int i) {
        this.kills = i;
    }

    public void setPlays(int i) {
        this.plays = i;
    }

    public void setZombieKills(int i) {
        this.zombieKills = i;
    }

    /**
     * Uses the platform default charset, the same one the byte-array constructor decodes with.
     */
    public byte[] toBytes() {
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
            json.put("BestValue", this.bestValue);
            json.put("BestValueInfected", this.bestValueInfected);
            json.put("Plays", this.plays);
            json.put("Kills", this.kills);
            json.put("ZombieKills", this.zombieKills);
            json.put("Coins", this.coins);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException("Error converting save data to JSON.", e);
        }
    }

    /**
     * Null leaves every field at zero without parsing.
     */
    public SaveData(byte[] bytes) {
        if (bytes == null) {
            return;
        }
        load(new String(bytes));
    }
}
