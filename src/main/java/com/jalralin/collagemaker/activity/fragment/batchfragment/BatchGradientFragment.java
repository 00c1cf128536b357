/*
 * Gradient picker panel. After binding, it builds a horizontal list of gradients and preselects a
 * saved position when the first item of GlItemManager2 has type 64. It opens with a reveal
 * animation centred on the CENTRE_X and CENTRE_Y arguments. Gradient taps go through
 * GradientItemClickListener to GradientPresenter.selectGradient. Apply closes the panel; cancel
 * first calls cancelGradient and then closes in the same way. onDestroyView posts a
 * BackgroundEvent with 0 to the activity.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.adapter.GradientAdapter;
import com.jalralin.collagemaker.activity.adapter.SpaceItemDecoration2;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.event.BackgroundEvent;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.presenter.GradientPresenter;
import com.jalralin.collagemaker.mvp.view.GradientView;
import com.jalralin.collagemaker.photoproc.glitems.GlItem;
import com.jalralin.collagemaker.photoproc.glitems.GlItemManager2;
import com.jalralin.collagemaker.utils.EventBus;
import com.jalralin.collagemaker.utils.FragmentUtils;
import com.jalralin.collagemaker.utils.ScreenUtils;
import com.jalralin.collagemaker.utils.TitleUtils;
import com.jalralin.collagemaker.utils.ViewUtils;

public class BatchGradientFragment extends BaseBatchFragment implements View.OnClickListener, GradientView {

    /**
     * Makes apply start the removal animation at most once.
     */
    private boolean applied = false;
    @BindView(R.id.btn_cancel)
    AppCompatImageView mBtnCancel;
    @BindView(R.id.btn_apply)
    AppCompatImageView mBtnApply;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    GradientAdapter gradientAdapter;
    private RecyclerView.ItemDecoration itemDecoration;

    /**
     * Returned by getFragmentTag(); its text differs from the class name.
     */
    private final String tagName;

    /**
     * Reveal centre from the arguments. Both stay 0 when the fragment has no arguments.
     */
    private int centreX;
    private int centreY;

    public BatchGradientFragment() {
        this.tagName = "ImageGradientFragment";
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new GradientPresenter();
    }

    @Override
    protected final String getFragmentTag() {
        return this.tagName;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_batch_gradient_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.setClickable(true);

        ViewUtils.setOnClickListener(mBtnApply, this);
        ViewUtils.setOnClickListener(mBtnCancel, this);

        ViewUtils.setTypeface(mTitle, TitleUtils.getTypeface());

        // The saved GlPatternGradientPosition is read only when item 0 exists and has type 64.
        // Otherwise position stays -1, and the adapter receives whichever value results.
        GlItem lastItem = GlItemManager2.getInstance().getItem(0);
        int position = -1;
        if (lastItem != null && lastItem.getType() == 64) {
            position = AppPreferences.getPreferences(context).getInt(
                    "GlPatternGradientPosition", -1);
        }

        gradientAdapter = new GradientAdapter(context, position);
        // 15 dp of spacing between items, converted to pixels for the screen density.
        itemDecoration = new SpaceItemDecoration2(ScreenUtils.dpToPx(context,
                15.0F));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(gradientAdapter);
        mRecyclerView.setLayoutManager(
                new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        // No reference is kept. The listener's ItemClickAdapter constructor receives
        // mRecyclerView.
        new GradientItemClickListener(this, mRecyclerView);

        if (getArguments() != null) {
            centreX = getArguments().getInt("CENTRE_X");
            centreY = getArguments().getInt("CENTRE_Y");
        }

        int width = ScreenUtils.getScreenWidth(context);
        FragmentUtils.startRevealAnimation(view, centreX, centreY, width);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_apply:
                apply();
                break;
            case R.id.btn_cancel:
                ((GradientPresenter) presenter).cancelGradient();
                apply();
                break;
        }
    }

    /**
     * applied makes a second tap, for example apply followed by cancel during the animation, start
     * the removal only once. A cancel tap still calls cancelGradient before reaching this check.
     */
    public final void apply() {
        if (!applied) {
            applied = true;
            FragmentUtils.removeWithRevealAnimation(activity, this, centreX, centreY);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Posted after super.onDestroyView on every teardown, whether the panel closed through
        // apply, through cancel or in some other way.
        EventBus.getInstance().post(this.activity, new BackgroundEvent(0));
    }
}
