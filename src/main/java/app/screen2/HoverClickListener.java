/*
 * Click listener that also tracks whether the pointer is over its actor: enter sets the flag and
 * exit clears it, each after the base ClickListener handling has run. setHovered lets callers
 * force the flag, and the class is abstract, so it is used through subclasses.
 */
package app.screen2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public abstract class HoverClickListener extends ClickListener {
    private boolean hovered = false;

    public boolean isHovered() {
        return hovered;
    }

    public void setHovered(boolean hovered) {
        this.hovered = hovered;
    }

    @Override
    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
        super.enter(event, x, y, pointer, fromActor);
        hovered = true;
    }

    @Override
    public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
        super.exit(event, x, y, pointer, fromActor);
        hovered = false;
    }
}
