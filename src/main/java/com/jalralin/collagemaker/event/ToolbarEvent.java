package com.jalralin.collagemaker.event;

import android.os.Bundle;

/**
 * A tap on the free editor's bottom menu: 3 filter, 4 background/ratio/border, 5 stickers,
 * 6 text, 10 add photos. The action goes to the opened panel in its arguments.
 */
public class ToolbarEvent {
    private final int type;
    private final Bundle data = new Bundle();

    public ToolbarEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setAction(int action) {
        data.putInt("ACTION", action);
    }

    public Bundle getData() {
        return data;
    }
}
