/*
 * A LinearLayout that inflates the app-wall entrance card, shows a badge on its button unless the
 * stored click day is today, and animates the icon. Every constructor runs initView. initView
 * posts the first icon animation and wires the entrance view to AppWallClickListener. That
 * listener records the click day, clears the badge and then forwards to any listener given through
 * setOnClickListener. Visibility changes restart or clear the icon animation, but only while the
 * view is attached, which the attach and detach callbacks track.
 */
package com.jalralin.collagemaker.advertisement.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.appdata.AppPreferences;

public class AppWallCard extends LinearLayout {

    // FIELDS

    ImageView icon;
    TextView button;
    OnClickListener clickListener;
    /**
     * Set between onAttachedToWindow and onDetachedFromWindow, so visibility callbacks outside
     * that span leave the icon alone.
     */
    private boolean attached;

    // CONSTRUCTOR

    public AppWallCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public AppWallCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AppWallCard(Context context) {
        super(context);
        initView(context);
    }

    // HELPER

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.app_wall_entrance_card, this);

        button = (TextView) findViewById(R.id.app_wall_btn);
        icon = (ImageView) findViewById(R.id.app_wall_icon);

        long currentTimeMillis = System.currentTimeMillis();
        long clickTime = AppPreferences.getAppWallClickedTime(context);
        // Both sides count whole days since the epoch. For example, 172800000 ms / 86400000 = day
        // 2, so the badge stays hidden only for the rest of the day in which the last click
        // happened.
        if (currentTimeMillis / 86400000L == clickTime) {
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sign_newmob, 0);
        }

        // Posted rather than run directly, so the animation starts from the view's message queue
        // after setup.
        icon.post(new AppWallIconAnimator(this));
        findViewById(R.id.app_wall_entrance).setOnClickListener(new AppWallClickListener(this, context));
    }

    // OVERRIDES

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The caller's listener is not installed on the card itself. It is kept here and called by
        // the entrance view's click listener after the app wall opens.
        clickListener = l;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Logger.debug("AppWallCard", "Visibility changed:" + visibility);
        // icon is null for any callback that arrives before initView has assigned it.
        if (icon != null && attached) {
            if (visibility == View.VISIBLE) {
                Logger.debug("AppWallCard", "startAnimation");
                icon.post(new AppWallAnimationStarter(this));
            } else {
                Logger.debug("AppWallCard", "stopAnimation");
                icon.clearAnimation();
            }
        }
    }
}
