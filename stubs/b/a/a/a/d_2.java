// Stand-in for the Fabric SDK start-up (Fabric.with), named as the app's code calls it; nothing is sent anywhere.
package b.a.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class d_2 {
    private static final List<Object> KITS = new ArrayList<>();
    private static Context context;

    /** Starts the given kits: here it only records them. */
    public static synchronized void a(Context ctx, Object... kits) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        Collections.addAll(KITS, kits);
    }

    public static synchronized boolean isStarted() {
        return context != null;
    }

    public static synchronized List<Object> kits() {
        return new ArrayList<>(KITS);
    }
}
