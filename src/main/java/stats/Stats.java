/*
 * An immutable holder of six int counters, set once by the constructor and read through getters.
 */
package stats;

/**
 * The six counters the cloud save and the local stores exchange.
 */
public class Stats {
    private final int bestValue;
    private final int bestValueInfected;
    private final int plays;
    private final int kills;
    private final int zombieKills;
    private final int coins;

    /**
     * All six arguments are ints, so a call with two of them swapped still compiles. The order is
     * best value, best infected, plays, kills, zombie kills, coins.
     */
    public Stats(int bestValue, int bestValueInfected, int plays, int kills, int zombieKills, int coins) {
        this.bestValue = bestValue;
        this.bestValueInfected = bestValueInfected;
        this.plays = plays;
        this.kills = kills;
        this.zombieKills = zombieKills;
        this.coins = coins;
    }

    public int getBestValue() {
        return bestValue;
    }

    public int getBestValueInfected() {
        return bestValueInfected;
    }

    public int getPlays() {
        return plays;
    }

    public int getKills() {
        return kills;
    }

    public int getZombieKills() {
        return zombieKills;
    }

    public int getCoins() {
        return coins;
    }
}
