// Stand-in for the AdColony SDK's AdColonyZone (an outside ad service, not rebuilt): a configured
// zone is valid and usable.
package com.adcolony.sdk;

public class AdColonyZone {
    final String zoneId;

    AdColonyZone(String id) { zoneId = id; }

    /** b() stands for the zone's state; 0 means usable. */
    public int b() { return 0; }
    /** c() stands for isValid(). */
    public boolean c() { return true; }
}
