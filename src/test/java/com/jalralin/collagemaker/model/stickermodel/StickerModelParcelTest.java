/*
 * Tests that a face sticker and its chip list survive a Parcel round trip. A string written after
 * the model checks that reading consumes exactly the bytes that writeToParcel wrote.
 */
package com.jalralin.collagemaker.model.stickermodel;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A face sticker comes back from a parcel with its chips, and what follows it in the parcel still
 * reads.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerModelParcelTest {
    @Test
    public void aFaceStickerKeepsItsChipsThroughAParcel() {
        FaceStickerModel face = new FaceStickerModel();
        face.stickerId = 7;
        ChipStickerModel chip = new ChipStickerModel();
        chip.text = "hi";
        face.chips.add(chip);

        Parcel parcel = Parcel.obtain();
        face.writeToParcel(parcel, 0);
        // Written after the model as a marker. If the reader read too much or too little, this
        // string would not read back.
        parcel.writeString("next");
        // Rewinds to the start, so the read begins where the write did.
        parcel.setDataPosition(0);
        FaceStickerModel back = FaceStickerModel.CREATOR.createFromParcel(parcel);
        assertEquals(7, back.stickerId);
        assertEquals(1, back.chips.size());
        assertEquals("hi", back.chips.get(0).text);
        // The marker reads back only if the read stopped at the model's end.
        assertEquals("next", parcel.readString());
        parcel.recycle();
    }
}
