// Stand-in for the Crashlytics kit handed to Fabric at start-up; it reports no crashes.
package com.b.a;

public class a_2 {
}
