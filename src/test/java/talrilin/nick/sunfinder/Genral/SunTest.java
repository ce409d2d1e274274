/*
 * Plain JVM tests that pin exact outputs of Sun. They cover the sun's point from hour, minute, day
 * and zero-based month; the quarter of a destination seen from a start; which side of the line
 * through two points the sun falls on; and the left or right answer from two booleans and a
 * quarter.
 */
package talrilin.nick.sunfinder.Genral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

public class SunTest {

    private final Sun sun = new Sun();

    private static Point at(double latitude, double longitude) {
        return new Point(latitude, longitude, "", "");
    }

    private void assertSun(double latitude, double longitude, LatLng point) {
        // A tolerance of 0 demands exact doubles, which works because every expected value is a
        // whole degree.
        assertEquals(latitude, point.latitude, 0);
        assertEquals(longitude, point.longitude, 0);
    }

    @Test
    public void sunLatLongStepsInWholeDegrees() {
        assertSun(-2, 38, sun.sunLatLong(9, 30, 15, 2));
        // Longitude is expected to move one degree every four minutes from noon. Noon gives 0 and
        // midnight 180. 15:28 is 208 minutes past noon, which gives -52.
        assertSun(-23, 180, sun.sunLatLong(0, 0, 1, 0));
        assertSun(-23, 0, sun.sunLatLong(12, 0, 0, 0));
        assertSun(-23, -45, sun.sunLatLong(15, 0, 29, 11));
        // A falling month truncates toward zero: 23 - 5 * 15 / 29 gives 21, not 20.
        assertSun(21, -52, sun.sunLatLong(15, 28, 15, 6));
    }

    @Test
    public void getQuarterNamesTheDirectionOfTheDestination() {
        assertEquals(1, sun.getQuarter(at(0, 0), at(1, 1)));
        assertEquals(2, sun.getQuarter(at(0, 0), at(1, -1)));
        assertEquals(3, sun.getQuarter(at(0, 0), at(-1, -1)));
        assertEquals(4, sun.getQuarter(at(0, 0), at(-1, 1)));
        // A destination equal to the start counts as quarter 1. Due south and due west both give
        // 0.
        assertEquals(1, sun.getQuarter(at(0, 0), at(0, 0)));
        assertEquals(0, sun.getQuarter(at(0, 0), at(-1, 0)));
        assertEquals(0, sun.getQuarter(at(0, 0), at(0, -1)));
    }

    @Test
    public void findXPointNextToSunComparesTheSunWithTheLineCrossing() {
        // The line through (0,0) and (10,10) meets latitude 5 at longitude 5.
        assertTrue(sun.findXPointNextToSun(at(0, 0), at(10, 10), new LatLng(5, 6), 1));
        // The same sun and line give opposite answers for quarters 1 and 3, and again for 2 and 4,
        // so the quarter decides which side of the crossing counts as true.
        assertFalse(sun.findXPointNextToSun(at(0, 0), at(10, 10), new LatLng(5, 6), 3));
        assertFalse(sun.findXPointNextToSun(at(0, 0), at(10, 10), new LatLng(5, 4), 2));
        assertTrue(sun.findXPointNextToSun(at(0, 0), at(10, 10), new LatLng(5, 4), 4));
        // A north-south line through longitude 0 gives no crossing, so quarters 3 and 4 win.
        assertFalse(sun.findXPointNextToSun(at(0, 0), at(10, 0), new LatLng(5, 100), 1));
        assertTrue(sun.findXPointNextToSun(at(0, 0), at(10, 0), new LatLng(5, 100), 3));
    }

    @Test
    public void sunIsRightToUserLocFollowsTheHalfOfTheDayAndTheSideOfTheSun() {
        // With the first boolean false, quarters 1 and 4 answer right. With it true, quarter 3
        // answers right when the second boolean is true, and quarter 4 when it is false.
        assertFalse(sun.sunIsRightToUserLoc(false, true, 2));
        assertTrue(sun.sunIsRightToUserLoc(false, true, 1));
        assertFalse(sun.sunIsRightToUserLoc(false, false, 3));
        assertTrue(sun.sunIsRightToUserLoc(false, false, 4));
        assertTrue(sun.sunIsRightToUserLoc(true, true, 3));
        assertFalse(sun.sunIsRightToUserLoc(true, true, 4));
        assertTrue(sun.sunIsRightToUserLoc(true, false, 4));
        assertFalse(sun.sunIsRightToUserLoc(true, false, 3));
    }
}
