// Stand-in for the MoPub SDK (an ad service, not rebuilt): native ads from the project's custom events, created by class name from a local ad-unit setting.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;

public class NativeClickHandler {

    public NativeClickHandler(Context context) {
    }

    public void setOnClickListener(final View view, final ClickInterface clickInterface) {
        if (view != null && clickInterface != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickInterface.handleClick(v);
                }
            });
        }
    }

    public void clearOnClickListener(View view) {
        if (view != null) {
            view.setOnClickListener(null);
        }
    }
}
