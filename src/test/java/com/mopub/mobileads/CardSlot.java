package com.mopub.mobileads;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.POTO.PhotoCollage.Editor.R;
import com.cc.promote.AdTestSettings;
import com.cc.promote.config.ConfigStore;
import com.jalralin.collagemaker.activity.MainActivity;
import com.jalralin.collagemaker.advertisement.card.CardAdManager;
import com.jalralin.collagemaker.storeserver.LocalStoreServer;

import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Test helper: the home screen's card ad slot (CardAdManager's MoPub banner, ad unit
 * YOUR_CARD_AD_UNIT_ID) with its line items, the networks' local inventory whose images a loopback
 * server serves, and the result page's card container to show it in.
 */
final class CardSlot {
    static final String TITLE = "Network App";

    final TemporaryFolder tmp;
    private LocalStoreServer server;
    MainActivity activity;
    FrameLayout container;
    RelativeLayout unpadded;
    RelativeLayout padded;

    CardSlot(TemporaryFolder tmp) {
        this.tmp = tmp;
    }

    /** One ad for each given network, its icon and cover at http addresses of the loopback server. */
    void writeInventory(String... networks) throws Exception {
        server = new LocalStoreServer(tmp.getRoot());
        String base = server.start(0);
        StringBuilder json = new StringBuilder("{");
        for (String network : networks) {
            json.append(json.length() > 1 ? "," : "").append('"').append(network).append("\":{\"title\":\"")
                    .append(TITLE).append("\",\"body\":\"Body\",\"cta\":\"Install\",\"package\":\"com.example.")
                    .append(network).append("\",\"icon\":\"").append(base).append(image("icon.png"))
                    .append("\",\"cover\":\"").append(base).append(image("cover.png")).append("\"}");
        }
        File file = new File(tmp.getRoot(), "inventory.json");
        FileOutputStream out = new FileOutputStream(file);
        out.write(json.append('}').toString().getBytes("UTF-8"));
        out.close();
        System.setProperty("adnetworks.inventory.file", file.getAbsolutePath());
    }

    /** Starts the app's home screen, which preloads the card, with the card unit's line items. */
    void start(String lineItems) throws Exception {
        AdTestSettings.writeConfig(tmp, "{\"altamobPercent\":\"100\"}");
        ConfigStore.prepare(RuntimeEnvironment.getApplication());
        AdTestSettings.writeAdUnits(tmp, "{\"YOUR_CARD_AD_UNIT_ID\":" + lineItems + "}");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = activity.getLayoutInflater().inflate(R.layout.activity_result, null);
        container = (FrameLayout) page.findViewById(R.id.ads_view_layout);
        padded = (RelativeLayout) container.findViewById(R.id.ad_layout_with_padding);
        unpadded = (RelativeLayout) container.findViewById(R.id.ad_layout_without_padding);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(page);
    }

    /** Runs the main looper until the card is in the container; the networks load images on their own threads. */
    MoPubView awaitCard() throws Exception {
        CardAdManager.getInstance().showInContainer(container);
        for (int i = 0; i < 1500 && shown() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return shown();
    }

    MoPubView shown() {
        ViewGroup layout = padded.getChildCount() > 0 ? padded : unpadded;
        return layout.getChildCount() > 0 ? (MoPubView) layout.getChildAt(0) : null;
    }

    /** A tap reaches the innermost view that handles clicks. */
    static void tap(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    void stop() throws Exception {
        CardAdManager.getInstance().release();
        AdTestSettings.clear();
        if (server != null) {
            server.stop();
        }
    }

    private String image(String name) throws Exception {
        File file = new File(tmp.getRoot(), name);
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF1565C0);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
        return name;
    }

    /** The MoPub banner listener the test puts on the slot once the card is shown. */
    static final class Recorder implements MoPubView.BannerAdListener {
        int clicks;
        int expanded;

        @Override
        public void onBannerLoaded(MoPubView banner) {
        }

        @Override
        public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        }

        @Override
        public void onBannerClicked(MoPubView banner) {
            clicks++;
        }

        @Override
        public void onBannerExpanded(MoPubView banner) {
            expanded++;
        }

        @Override
        public void onBannerCollapsed(MoPubView banner) {
        }
    }
}
