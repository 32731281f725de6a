/*
 * A stickman of the Infected type whose head uses the infected head region, both set after the
 * base constructor runs.
 */
package stickmen;

import app.assets.Assets;
import stickman.Stickman;
import stickman.StickmanListener;
import stickman.StickmanType;

public class InfectedStickman extends Stickman {

    public InfectedStickman(Assets assets, StickmanListener listener) {
        super(assets, listener);
        type = StickmanType.Infected;
        getHead().setRegion(assets.infectedHead);
    }
}
