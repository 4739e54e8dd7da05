/*
 * Decides whether a latitude/longitude point lies in a fixed area built from rectangular boxes.
 * isInChinaRegion first tests six inclusion boxes and returns false early when none holds. It then
 * returns false if any of six exclusion boxes holds, and true otherwise. Every box test goes
 * through isInBoundingBox, which checks latitude and then longitude via isBetween, with a separate
 * path for boxes whose west and east edges do not share a sign.
 */
package com.biz.adlibs;

public class GeoBounds {
    /**
     * The area is the union of boxes b1 to b6 minus boxes b7 to b12. All boxes take arguments in
     * the order north, south, west, east.
     */
    public static boolean isInChinaRegion(double lat, double lng) {
        // Rough boxes covering the region
        boolean b1 = isInBoundingBox(lat, lng, 49.220401763916016, 42.88990020751953, 79.44619750976562, 96.33000183105469);
        boolean b2 = isInBoundingBox(lat, lng, 54.14149856567383, 39.37419891357422, 109.68720245361328, 135.0001983642578);
        boolean b3 = isInBoundingBox(lat, lng, 42.88990020751953, 29.529699325561523, 73.12460327148438, 124.14325714111328);
        boolean b4 = isInBoundingBox(lat, lng, 29.529699325561523, 26.718599319458008, 82.96839904785156, 97.03520202636719);
        boolean b5 = isInBoundingBox(lat, lng, 29.529699325561523, 20.41409683227539, 97.02529907226562, 124.36739349365234);
        boolean b6 = isInBoundingBox(lat, lng, 20.41409683227539, 17.87154197692871, 107.97579193115234, 111.74410247802734);
        // Example: lat 35, lng 100 falls in b3 (south 29.53 to north 42.89, west 73.12 to east
        // 124.14), so this early return is skipped; 35 is north of the north edges of b7 to b9 and
        // south of the south edges of b10 to b12, so the method returns true.
        if (!b1 && !b2 && !b3 && !b4 && !b5 && !b6) {
            return false;
        }

        // Boxes excluded from the ones above
        boolean b7 = isInBoundingBox(lat, lng, 25.398622512817383, 21.785005569458008, 119.9212646484375, 122.49755859375);
        boolean b8 = isInBoundingBox(lat, lng, 22.284000396728516, 20.098800659179688, 101.86519622802734, 106.66500091552734);
        boolean b9 = isInBoundingBox(lat, lng, 21.542200088500977, 20.48780059814453, 106.45249938964844, 108.0510025024414);
        boolean b10 = isInBoundingBox(lat, lng, 55.817501068115234, 50.32569885253906, 109.03230285644531, 119.12699890136719);
        boolean b11 = isInBoundingBox(lat, lng, 55.817501068115234, 49.55739974975586, 127.45680236816406, 137.022705078125);
        boolean b12 = isInBoundingBox(lat, lng, 44.8922004699707, 42.56919860839844, 131.26620483398438, 137.022705078125);
        if (b7 || b8 || b9 || b10 || b11 || b12) {
            return false;
        }
        return true;
    }

    public static boolean isBetween(double x, double a, double b) {
        // Inclusive on both ends and independent of argument order, so isBetween(5, 10, 0) is
        // true.
        return (x >= Math.min(a, b)) && (x <= Math.max(a, b));
    }
    public static boolean isInBoundingBox(double lat, double lng, double north, double south, double west, double east) {
        // Latitude is checked first; a point outside the south-to-north range returns false
        // without any longitude test.
        if (isBetween(lat, south, north)) {
            if (west*east > 0) { // east与west 同正或同负，不跨越 0 点
                if (isBetween(lng, west, east)) {
                    return true;
                }
            } else {  // east与west 一正一负,跨越 0 点
                if ((Math.abs(west) + Math.abs(east)) < 180) { // 经度差 < 180
                    if (isBetween(lng, west, east)) {
                        return true;
                    }
                } else { // 经度差 > 180
                    // On this path the point must lie between the larger edge and 180, or between
                    // 0 and the smaller edge, with isBetween ordering each pair.
                    double maxLng = Math.max(west, east);
                    double minLng = Math.min(west, east);
                    if (isBetween(lng, maxLng, 180.0) || isBetween(lng, 0, minLng)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
