package com.jalralin.collagemaker.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.POTO.PhotoCollage.Editor.R;

/**
 * The sticker store opened from the home screen. It shows the full catalogue list; a pack chosen
 * with "Use" goes back to the caller as STORE_STICKER_NAME / STORE_STICKER_TYPE.
 */
public class StoreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.full_screen_fragment_for_store, new StoreListFragment(),
                            StoreListFragment.class.getName())
                    .commitAllowingStateLoss();
        }
    }

    public final void handleStoreResult(String name, int type) {
        Intent data = new Intent();
        data.putExtra("STORE_STICKER_NAME", name);
        data.putExtra("STORE_STICKER_TYPE", type);
        setResult(RESULT_OK, data);
        finish();
    }
}
