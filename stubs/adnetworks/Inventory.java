// Local ad inventory that the ad-network stand-ins (Audience Network, Altamob, Mobvista, myTarget) fill from; no ad network is called.
package adnetworks;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * The system property {@value #PROPERTY} names a JSON file with one ad per network, e.g.
 * {"altamob": {"title": "...", "body": "...", "cta": "...", "icon": "...", "cover": "...",
 * "package": "..."}}. A network without an entry answers no fill.
 */
public final class Inventory {
    public static final String PROPERTY = "adnetworks.inventory.file";

    private Inventory() {
    }

    /** The network's ad, or null when it has none. */
    public static JSONObject ad(String network) {
        String path = System.getProperty(PROPERTY);
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            byte[] data = new byte[(int) new File(path).length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new JSONObject(new String(data, 0, read, "UTF-8")).optJSONObject(network);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
