/*
 * Builds the Background tab's gradient swatches and sends every tile tap to the right place. At
 * view creation it fills the gradient bar with one 36 dp swatch per item of BackgroundData, and
 * each swatch sends its own index to the presenter. onClickView toggles that bar, opens the system
 * picture picker, or maps the tile through getMode and opens ImageBackgroundFragment with the mode
 * and the tile's centre. A picked picture is copied by BackgroundUriLoader. Of the
 * BlurBackgroundView callbacks, only onCustomImageReady does anything: it redraws the canvas.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.imageedit.collagemenu.ImageBackgroundPresenter;
import com.jalralin.collagemaker.model.background.BackgroundData;
import com.jalralin.collagemaker.model.background.GradientItem;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.view.BlurBackgroundView;
import com.jalralin.collagemaker.photoproc.drawable.GradientFactory;
import com.jalralin.collagemaker.utils.ScreenUtils;

import java.util.List;

/**
 * The Background tab of the collage panel: tiles for a colour, a blurred photo, a gradient, the
 * user's own picture and the pattern sets. Colour, blur and the patterns open their list panel
 * centred on the tile; the gradient tile shows the gradients here; the gallery tile picks a
 * picture. Apply closes the collage panel; cancel puts the plain background back.
 */
public class BackgroundFragment extends BaseEditFragment implements BlurBackgroundView {
    /**
     * Request code of the picture picker; onActivityResult acts only on results carrying it.
     */
    static final int REQUEST_PICK = 7;

    /**
     * Null until onViewCreated assigns it, so the click handlers rely on the view having been
     * created.
     */
    ImageBackgroundPresenter mBackgroundPresenter;
    /**
     * Starts in whatever visibility the layout gives it; only the gradient tile changes it.
     */
    private View mGradientBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_background_layout;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new ImageBackgroundPresenter();
    }

    @Override
    protected String getFragmentTag() {
        return "BackgroundFragment";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come after super.onViewCreated, which copies the base presenter into mPresenter;
        // before that call, mPresenter is still null.
        mBackgroundPresenter = (ImageBackgroundPresenter) mPresenter;
        mGradientBar = view.findViewById(R.id.bg_gradient_bar);
        LinearLayout gradientList = (LinearLayout) view.findViewById(R.id.bg_gradient_list);
        List<GradientItem> gradients = BackgroundData.getGradientItems();
        // Square swatch side in pixels; margins use integer division, e.g. at 3x density 108 px
        // gives a left margin of 18 and a top margin of 9.
        int size = ScreenUtils.dpToPx(mContext, 36);
        for (int i = 0; i < gradients.size(); i++) {
            // A final copy of i, so each listener sends its own position rather than the loop's
            // last value.
            final int index = i;
            GradientItem item = gradients.get(i);
            Drawable drawable = GradientFactory.createGradient(item.getOrientation(), item.getColors());
            View swatch = new View(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 6;
            lp.topMargin = size / 12;
            swatch.setLayoutParams(lp);
            swatch.setBackground(drawable);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBackgroundPresenter.selectBackgroundGradient(index);
                }
            });
            gradientList.addView(swatch);
        }
    }

    /** The background mode a tile opens (0 for the gradient and gallery tiles). */
    static int getMode(int id) {
        // Each tile id maps to its own distinct value, which travels unchanged as BG_MODE.
        if (id == R.id.bg_color) {
            return 1;
        } else if (id == R.id.bg_blur) {
            return 2;
        } else if (id == R.id.bg_pattern_basic) {
            return 4;
        } else if (id == R.id.bg_pattern_b1) {
            return 8;
        } else if (id == R.id.bg_pattern_c1) {
            return 16;
        } else if (id == R.id.bg_pattern_e1) {
            return 128;
        } else if (id == R.id.bg_pattern_f1) {
            return 256;
        } else if (id == R.id.bg_pattern_h1) {
            return 512;
        } else if (id == R.id.bg_pattern_emoji) {
            return 1024;
        } else if (id == R.id.bg_pattern_ornaments) {
            return 2048;
        } else if (id == R.id.bg_pattern_halloween) {
            return 4096;
        } else if (id == R.id.bg_pattern_thanksgiving) {
            return 8192;
        } else if (id == R.id.bg_pattern_xmas) {
            return 16384;
        }
        return 0;
    }

    public void onClickView(View view) {
        int id = view.getId();
        // Handled before getMode because that returns 0 for this tile; each tap flips the bar
        // between shown and gone.
        if (id == R.id.bg_gradient) {
            mGradientBar.setVisibility(mGradientBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            return;
        }
        if (id == R.id.bg_gallery) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // startActivityForResult throws when no app handles ACTION_GET_CONTENT; the toast
            // replaces the crash.
            try {
                startActivityForResult(intent, REQUEST_PICK);
            } catch (Exception e) {
                Toast.makeText(mContext, R.string.grid_open_image_failed, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        int mode = getMode(id);
        // Ids that map to no mode open nothing.
        if (mode == 0) {
            return;
        }
        int[] location = new int[2];
        // Window coordinates of the tile's top-left; e.g. a 120x120 tile at (40, 900) gives
        // CENTRE_X 100 and CENTRE_Y 960.
        view.getLocationInWindow(location);
        Bundle args = new Bundle();
        args.putInt("BG_MODE", mode);
        // Passes this fragment's own FROM_LAYOUT flag through, false when it has no arguments.
        args.putBoolean("FROM_LAYOUT", getArguments() != null && getArguments().getBoolean("FROM_LAYOUT", false));
        args.putInt("CENTRE_X", location[0] + view.getWidth() / 2);
        args.putInt("CENTRE_Y", location[1] + view.getHeight() / 2);
        // Opened neither full screen nor animated.
        showFragment(ImageBackgroundFragment.class, args, false, false);
    }

    public void onClick(View view) {
        // Cancel only resets the background and leaves the panel open; any other button closes the
        // whole collage panel, and only while an activity is attached.
        if (view.getId() == R.id.btn_cancel) {
            mBackgroundPresenter.resetBackground();
        } else if (mActivity != null) {
            FragmentFactory.removeFragment(mActivity, ImagecollageFragment.class);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with a content uri goes on; the copy runs on
        // BackgroundUriLoader's own thread, not here.
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            new BackgroundUriLoader(this, data.getData()).start();
        }
    }

    // ---- BlurBackgroundView: the blur controls live in ImageBackgroundFragment ----

    @Override
    public void setCustomBackgroundThumbnail(Bitmap bitmap) {
    }

    @Override
    public void showBlurControls() {
    }

    @Override
    public void hideBlurControls() {
    }

    @Override
    public void setItemSwapEnabled(boolean enabled) {
    }

    @Override
    public void onCustomImageReady(Uri uri) {
        // The loader calls this once the picture is ready, so the canvas shows the new background.
        requestRender();
    }
}
