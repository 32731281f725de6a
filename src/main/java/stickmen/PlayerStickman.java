package stickmen;

import app.assets.Assets;
import stickman.Stickman;
import stickman.StickmanListener;
import stickman.StickmanType;

public class PlayerStickman extends Stickman {

    public PlayerStickman(Assets world, StickmanListener listener) {
        super(world, listener);
        type = StickmanType.Player;
    }
}
