/*
 * Approximates the sun's overhead point for a clock time and day of month, and answers
 * side-of-line questions in latitude/longitude space. sunLatLong combines an hour-based longitude
 * with a declination interpolated from a monthly table. getQuarter classifies one Point's offset
 * from another into quadrants 1 to 4, or 0 on some axis cases. sunIsRightToUserLoc and
 * findXPointNextToSun both take that quadrant number and turn a comparison into a boolean. No
 * state is kept between calls.
 */
package talrilin.nick.sunfinder.Genral;

import com.google.android.gms.maps.model.LatLng;

public class Sun  {

    /**
     * month reads EQ[month] and EQ[month+1], so it must lie in 0..11; 12 runs past the 13-entry
     * table. date scales a 29-day step, and all results are whole degrees.
     */
    public LatLng sunLatLong(int hour, int minute, int date, int month) {

        // sun declination at the start of each month
        int EQ[] = {-23, -17, -7, 4, 15, 22, 23, 18, 8, -3, -14, -21, -23};
        int sunLongitude;
        int diclanceToEqualotr;

        // longitude where the sun is at its highest point
        if (hour < 12) {
            // Before noon the value is 180, minus 15 per hour, minus one per 4 minutes
            // (truncated). For example, 10:30 gives 180 - 150 - 7 = 23.
            sunLongitude = 180 -  hour  * 15 - minute / 4;
        } else {
            // From noon on the value is negative: 14:20 gives -((210 - 180) + 5) = -35, and 12:00
            // gives 0.
            sunLongitude = - ((hour*15-180) + minute / 4);
        }
        int monthlyChange =  EQ[month+1]-EQ[month];
        // This is a linear step inside the month, truncated by int division. For month 3, date 15,
        // the change is 15 - 4 = 11, then 11*15/29 = 5, so the next line yields 9.
        diclanceToEqualotr = (monthlyChange*date)/29;
        diclanceToEqualotr = EQ[month]+diclanceToEqualotr;
        return new LatLng(diclanceToEqualotr,sunLongitude);
    }

    /**
     * With the first flag false, the result is false only for quarters 2 and 4 (sun positive) or 2
     * and 3 (otherwise). With the flag true, it is true only for quarters 2 and 3 (sun positive)
     * or 2 and 4 (otherwise). Quarter 0 gives true and false respectively.
     */
    public boolean sunIsRightToUserLoc(boolean loclIsPaositiveToSunLong, boolean sunPositiveLong, int quarter) {
        System.out.println(loclIsPaositiveToSunLong + " " + sunPositiveLong + quarter);

        if (!loclIsPaositiveToSunLong) {
            if (sunPositiveLong) {
                if (quarter == 2 || quarter == 4) {
                    return false;
                } else {
                    return true;
                }
            } else {
                if (quarter == 2 || quarter == 3) {
                    return false;
                } else {
                    return true;
                }
            }
        } else {
            if (sunPositiveLong) {
                if (quarter == 2 || quarter == 3) {
                    return true;
                } else {
                    return false;
                }
            } else {
                if (quarter == 2 || quarter == 4) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    public int getQuarter(Point loc, Point dist) {
        double userDistFromOriginLong;
        double userDistFromOriginLat;
        userDistFromOriginLong = dist.getLatLon().longitude - loc.getLatLon().longitude;
        userDistFromOriginLat = dist.getLatLon().latitude - loc.getLatLon().latitude;

        // Zero offsets on both axes count as quarter 1. For example, loc (32, 34) and dist (31,
        // 35) give dLong 1 and dLat -1, which is quarter 4.
        if(userDistFromOriginLong>=0 && userDistFromOriginLat>=0){
            return 1;
        }
        if(userDistFromOriginLong>0 && userDistFromOriginLat<0){
            return 4;
        }
        if(userDistFromOriginLong<0 && userDistFromOriginLat>0){
            return 2;
        }
        if(userDistFromOriginLong<0 && userDistFromOriginLat<0){
            return 3;
        }
        // Reached when dLong is 0 with dLat negative, or dLong is negative with dLat 0.
        return 0;
    }


    public boolean findXPointNextToSun(Point locA, Point locB, LatLng sun, int quarter) {
        double m;
        boolean isRightPos = true;
        double aLong = locA.getLatLon().longitude;
        double aLat = locA.getLatLon().latitude;
        double bLong = locB.getLatLon().longitude;
        double bLat = locB.getLatLon().latitude;
        double sunLat = sun.latitude;
        double xPoint;         //The long of the point on the line that intercept the sun lat.

        m = (bLat-aLat)/(bLong-aLong);
        // This solves the line lat = m*long + (bLat - bLong*m) for sunLat. A at (long 0, lat 0)
        // and B at (2, 4) give m = 2, intercept 0, and sunLat 10 gives xPoint 5. Equal longitudes
        // make m infinite or NaN; a NaN xPoint fails the comparison below, so the else branch
        // decides.
        xPoint = ((sunLat-(bLat-bLong*m)))/m;  // from m=y2-y1/x2-x1

        // A sun east of xPoint is on the correct side only for quarters 1 and 2; otherwise only
        // quarters 3 and 4 qualify.
        if(sun.longitude > xPoint) {
            if(quarter == 1 || quarter == 2) {
                isRightPos = true;
            }else {
                isRightPos = false;
            }
        }else {           // sun not bigger
            if(quarter == 3 || quarter == 4) {
                isRightPos = true;
            }else {
                isRightPos = false;
            }
        }
        System.out.println(sun.longitude > xPoint);
        System.out.println("quarter " + quarter);
        System.out.println("isRight " + isRightPos);
        return isRightPos;
    }
}
