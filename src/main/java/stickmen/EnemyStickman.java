/*
 * A stickman of the Enemy type, set after the base constructor; its head region is not changed.
 */
package stickmen;

import app.assets.Assets;
import stickman.Stickman;
import stickman.StickmanListener;
import stickman.StickmanType;

public class EnemyStickman extends Stickman {

    public EnemyStickman(Assets assets, StickmanListener listener) {
        super(assets, listener);
        type = StickmanType.Enemy;
    }
}
