// Stand-in for the Crashlytics crash-reporting kit: a plain kit that Fabric.with takes; it sends
// no reports.
package com.crashlytics.android;

public class Crashlytics {
}
