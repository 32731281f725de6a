package rig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import body.BodyPart;

import org.junit.Test;

public class RigTest {

    private static BodyPart part(int id, float size, float x, float y) {
        BodyPart part = new BodyPart();
        part.setId(id);
        part.setSize(size, size * 5);
        part.setPosition(x, y);
        return part;
    }

    @Test
    public void partsMoveAndTurnTogether() {
        BodyPart upper = part(13, 10, 0, 0);
        BodyPart lower = part(14, 10, 0, 0);
        Rig rig = new Rig(13, 0);
        // The lower part hangs 40 below the upper one.
        rig.addJoint(13, upper, lower, 5, 5, 5, 45);

        rig.setPosition(100, 200);
        assertEquals(100, lower.getX(), 0f);
        assertEquals(160, lower.getY(), 0f);
        assertSame(lower, rig.getOverlaps(part(0, 0.2f, 102, 170)));

        // A quarter turn about the top of the upper part (105, 245) swings both out to its right:
        // the upper over x 100..150, the lower over 140..190, at y 240..250.
        rig.rotateTo(90, 13, 5, 45, true);
        assertEquals(90, rig.getRotation(), 0.01f);
        assertEquals(90, lower.getAngle(), 0.01f);
        assertNull(rig.getOverlaps(part(0, 0.2f, 102, 170)));
        assertSame(upper, rig.getOverlaps(part(0, 0.2f, 120, 244)));
        assertSame(lower, rig.getOverlaps(part(0, 0.2f, 170, 244)));
    }

    @Test
    public void aRelativeTurnGivesEachChildTheSameAngle() {
        BodyPart upper = part(13, 10, 0, 0);
        BodyPart lower = part(14, 10, 0, 0);
        BodyPart other = part(15, 10, 0, 0);
        Rig rig = new Rig(13, 0);
        rig.addJoint(13, upper, lower, 5, 5, 5, 45);
        rig.addJoint(14, upper, other, 5, 5, 5, 45);

        // Each child takes the step plus the parent's new angle: 30 + 30.
        rig.rotate(30, 13, 5, 45);
        assertEquals(60, lower.getAngle(), 0.01f);
        assertEquals(60, other.getAngle(), 0.01f);
    }
}
