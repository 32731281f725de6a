/*
 * Callback contract that takes an action code with its button and returns a boolean.
 */
package app.screen2;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

public interface ButtonListener {
    boolean onClick(final int action, final Button button);
}
