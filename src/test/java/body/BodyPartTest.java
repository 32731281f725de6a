package body;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;

import org.junit.Test;

public class BodyPartTest {

    private static BodyPart part(float x, float y, float width, float height) {
        BodyPart part = new BodyPart();
        part.setSize(width, height);
        part.setPosition(x, y);
        return part;
    }

    @Test
    public void hitboxesOverlapAndTurnAboutTheirPivot() {
        BodyPart bar = part(0, 0, 20, 4);
        assertTrue(bar.hits(part(17, 1, 1, 1)));
        assertFalse(bar.hits(part(9, 9, 1, 1)));

        // A quarter turn about the bar's centre stands it up: x 8..12, y -8..12. Turning again
        // with cancel replaces the first turn.
        bar.setRotation(90, 10, 2, true);
        bar.setRotation(90, 10, 2, true);
        assertEquals(90, bar.getAngle(), 0.01f);
        assertFalse(bar.hits(part(17, 1, 1, 1)));
        assertTrue(bar.hits(part(9, 9, 1, 1)));

        // It stays turned where it moves, and a part out of play hits nothing.
        bar.setPosition(100, 0);
        assertTrue(bar.hits(part(109, 9, 1, 1)));
        bar.setActive(false);
        assertFalse(bar.hits(part(109, 9, 1, 1)));
    }

    @Test
    public void aTintIsThePartsOwnColour() {
        BodyPart part = new BodyPart();
        part.tint(Color.GRAY);
        part.setAlpha(0.25f);
        assertEquals(0.25f, part.getAlpha(), 0f);
        assertEquals(1f, Color.GRAY.a, 0f);
    }
}
