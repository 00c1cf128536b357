/*
 * One Robolectric test for FilterThumbnailAdapter, the list of filter previews. It builds the
 * adapter over every filter item with a solid red 20x20 photo, binds rows into a single holder,
 * and checks the row's name, its selected state and a pixel of its preview. It then checks that
 * the unfiltered row shows the photo itself and that a filtered thumbnail is kept until that
 * filter's properties change.
 */
package com.jalralin.collagemaker.activity.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;

import com.jalralin.collagemaker.photoproc.filter.FilterTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The filter list: each row previews its filter on the photo, and the selection is marked. */
@RunWith(RobolectricTestRunner.class)
public class FilterThumbnailAdapterTest {

    @Test
    public void rowsPreviewTheirFilterOnThePhoto() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // The red, green and blue channels differ (220, 30, 30), so equal red and blue in the
        // preview can only come from the filter.
        photo.eraseColor(Color.rgb(220, 30, 30));
        FilterThumbnailAdapter adapter = new FilterThumbnailAdapter(context, FilterTypes.getFilterItems(),
                photo, null, "/photos/a.jpg");
        FilterThumbnailAdapter.ThumbnailHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);

        // The Mono row is found by name, so the test does not depend on where Mono sits in the
        // list.
        int mono = java.util.Arrays.asList(FilterTypes.FILTER_NAMES).indexOf("Mono");
        adapter.setSelectedPosition(mono);
        adapter.onBindViewHolder(holder, mono);
        assertEquals("Mono", holder.name.getText().toString());
        assertTrue(holder.itemView.isSelected());
        Bitmap shown = ((BitmapDrawable) holder.thumbnail.getDrawable()).getBitmap();
        int px = shown.getPixel(10, 10);
        // A monochrome pixel has equal channels; the original photo would give 220 red against 30
        // blue.
        assertEquals(Color.red(px), Color.blue(px));

        // "No Filter" previews the photo itself; a row is filtered once and then cached
        adapter.onBindViewHolder(holder, 0);
        // Row 0 shows the very same Bitmap instance that was passed in, not a filtered copy.
        assertSame(photo, ((BitmapDrawable) holder.thumbnail.getDrawable()).getBitmap());
        // Asking again for the same unchanged filter returns the cached bitmap; after its alpha is
        // set to 0.5 a new thumbnail is made.
        assertSame(shown, adapter.getThumbnail(adapter.getItem(mono)));
        adapter.getItem(mono).getFilterProperties().setAlpha(0.5f);
        assertNotSame(shown, adapter.getThumbnail(adapter.getItem(mono)));
    }
}
