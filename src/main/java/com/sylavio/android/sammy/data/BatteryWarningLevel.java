/*
 * Maps a battery percentage to the lowest warning threshold it has fallen below. fromBatteryLevel
 * depends on the constants being declared from highest to lowest percent.
 */
package com.sylavio.android.sammy.data;

public enum BatteryWarningLevel {

    NONE(15),
    TEN_PERCENT(10),
    FIVE_PERCENT(5),
    ONE_PERCENT(1);

    int percent;

    BatteryWarningLevel(int percent) {
        this.percent = percent;
    }

    /**
     * Example: 7 is not below 1 or 5 but is below 10, so TEN_PERCENT; 12 matches none of those and
     * returns NONE even though it is below 15.
     */
    public static BatteryWarningLevel fromBatteryLevel(int batteryLevel) {
        BatteryWarningLevel level = NONE;
        BatteryWarningLevel[] levels = BatteryWarningLevel.values();
        // Walk from the lowest threshold upwards; NONE is never matched here
        for (int i =  levels.length-1; i > 0; i--) {
            if (batteryLevel < levels[i].percent) {
                level = levels[i];
                break;
            }
        }
        return level;
    }
}
