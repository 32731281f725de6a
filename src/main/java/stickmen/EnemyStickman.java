package stickmen;

import app.assets.Assets;
import stickman.Stickman;
import stickman.StickmanListener;
import stickman.StickmanType;

public class EnemyStickman extends Stickman {

    public EnemyStickman(Assets world, StickmanListener listener) {
        super(world, listener);
        type = StickmanType.Enemy;
    }
}
