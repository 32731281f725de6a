package stickman;

/**
 * The various types of Stickmen there are
 */
public enum StickmanType {
    /**
     * Enemy and Infected count as hostile in Stickman.isHostile.
     */
    Enemy, Civilian, Infected, Player
}
