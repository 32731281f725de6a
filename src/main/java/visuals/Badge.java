package visuals;

/**
 * The hazard a hitbox stands for; a deadly one is the cause the game-over panel names.
 */
public enum Badge {
    Other, Boxes, CarBody, Engine, MachineGun, NewsPaperStandWall, PaperShop, Shuriken, TrafficLight, Wall, Window,
    Sword, Helmet, Pistol, Shotgun, Fastgun, Shield, Ground, Sky
}
