/*
 * Checks the two-bone arm solver by feeding each shoulder pitch and elbow bend it returns through
 * the forward kinematics in hand, then comparing the hand position with the target. Bones of 0.5
 * and 0.4 can reach between 0.1 and 0.9 from the shoulder.
 */
package com.brarorel.cobblemonhug.math;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ArmIkSolverTest {
    private static final float UPPER = 0.5F;
    private static final float FORE = 0.4F;

    // Forward kinematics: pitch 0 hangs the arm down, so the upper arm points at -pitch - 90 degrees.
    private static double[] hand(ArmIkSolver.Solution solution) {
        double upperAngle = -solution.shoulderPitch() - Math.PI / 2.0;
        double foreAngle = upperAngle - solution.elbowBend();
        return new double[] {
                UPPER * Math.cos(upperAngle) + FORE * Math.cos(foreAngle),
                UPPER * Math.sin(upperAngle) + FORE * Math.sin(foreAngle)};
    }

    private static void assertHand(double forward, double vertical, ArmIkSolver.Solution solution) {
        double[] hand = hand(solution);
        assertEquals(forward, hand[0], 1e-3, "forward");
        assertEquals(vertical, hand[1], 1e-3, "vertical");
    }

    @Test
    void reachableTargetIsHitExactly() {
        // A target 0.58 away is within reach, so it is hit to 1e-3 and not flagged.
        ArmIkSolver.Solution solution = ArmIkSolver.solve(0.5F, -0.3F, UPPER, FORE);
        assertFalse(solution.clamped());
        assertHand(0.5, -0.3, solution);
    }

    @Test
    void outOfReachTargetIsApproachedAlongItsDirectionAndFlaggedClamped() {
        ArmIkSolver.Solution solution = ArmIkSolver.solve(0.6F, 0.8F, UPPER, FORE);
        assertTrue(solution.clamped());
        // The target lies 1.0 away, beyond the 0.9 reach, so the hand stops at the target scaled
        // by 0.899, just inside the reach.
        assertHand(0.6 * 0.899, 0.8 * 0.899, solution);
    }

    @Test
    void tooCloseOrBehindTargetsStayInFrontWithAFoldedElbow() {
        ArmIkSolver.Solution folded = ArmIkSolver.solve(0.0F, 0.0F, UPPER, FORE);
        assertTrue(folded.clamped());
        // A zero target is pushed out to 0.101 straight ahead, just past the 0.1 minimum reach,
        // with the elbow folded beyond 3 radians.
        assertHand(0.101, 0.0, folded);
        assertTrue(folded.elbowBend() > 3.0F);
        // A target behind the shoulder at x -1 solves exactly like one at x 0.02.
        assertEquals(ArmIkSolver.solve(0.02F, 0.3F, UPPER, FORE), ArmIkSolver.solve(-1.0F, 0.3F, UPPER, FORE));
        // Equal bones make zero reach possible; the angles must still come out finite.
        ArmIkSolver.Solution equalBones = ArmIkSolver.solve(0.0F, 0.0F, 0.5F, 0.5F);
        assertTrue(Float.isFinite(equalBones.shoulderPitch()) && Float.isFinite(equalBones.elbowBend()));
    }
}
