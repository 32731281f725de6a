/*
 * A stickman of the Civilian type whose head uses the civilian head region, both set after the
 * base constructor runs.
 */
package stickmen;

import app.assets.Assets;
import stickman.Stickman;
import stickman.StickmanListener;
import stickman.StickmanType;

public class CivilianStickman extends Stickman {

    public CivilianStickman(Assets assets, StickmanListener listener) {
        super(assets, listener);
        type = StickmanType.Civilian;
        getHead().setRegion(assets.headCivilian);
    }
}
