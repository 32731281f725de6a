package hero;

/**
 * The player's gun; the names are also the shop's save keys.
 */
public enum HeroType { BigPistol, BigRifle, BigSniper, FastGun }
