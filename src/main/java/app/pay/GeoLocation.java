/*
 * Location value that JsonUtil serializes to JSON; each instance gets its own Coordinates, whose
 * coordType starts as "bd09ll" unless changed, and the int constructor also sets locType.
 */
package app.pay;

import util.JsonUtil;

public class GeoLocation {
    public int locType;

    public static class Coordinates {
        public float accuracy;
        public String coordType;
        public double latitude;
        public double longitude;

        {
            coordType = "bd09ll";
        }
    }

    public Coordinates coords;

    public GeoLocation() {
        coords = new Coordinates();
    }

    public GeoLocation(int locType) {
        // Chaining to the no-argument constructor first makes sure coords is never null before
        // locType is set.
        this();
        this.locType = locType;
    }

    public String toJson() {
        return JsonUtil.toJson(this);
    }
}
