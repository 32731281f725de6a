/*
 * A stickman of the Player type, set after the base constructor; its head region is not changed.
 */
package stickmen;

import app.assets.Assets;
import stickman.Stickman;
import stickman.StickmanListener;
import stickman.StickmanType;

public class PlayerStickman extends Stickman {

    public PlayerStickman(Assets assets, StickmanListener listener) {
        super(assets, listener);
        type = StickmanType.Player;
    }
}
