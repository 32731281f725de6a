package spawn;

/**
 * The weapon an enemy stickman is given.
 */
public enum SpawnOptions { Pistol, Sword, Shield, Helmet, Shotgun, Fastgun }
