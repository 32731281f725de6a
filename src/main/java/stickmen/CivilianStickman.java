package stickmen;

import app.assets.Assets;
import stickman.Stickman;
import stickman.StickmanListener;
import stickman.StickmanType;

public class CivilianStickman extends Stickman {

    public CivilianStickman(Assets world, StickmanListener listener) {
        super(world, listener);
        type = StickmanType.Civilian;
        getHead().setRegion(world.headCivilian);
    }
}
