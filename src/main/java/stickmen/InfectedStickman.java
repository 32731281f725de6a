package stickmen;

import app.assets.Assets;
import stickman.Stickman;
import stickman.StickmanListener;
import stickman.StickmanType;

public class InfectedStickman extends Stickman {

    public InfectedStickman(Assets world, StickmanListener listener) {
        super(world, listener);
        type = StickmanType.Infected;
        getHead().setRegion(world.infectedHead);
    }
}
