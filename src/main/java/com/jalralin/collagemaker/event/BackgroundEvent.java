package com.jalralin.collagemaker.event;

/**
 * Posted on the event bus when a background panel closes (type 0), the gallery list reaches its
 * end (type 2), or the gallery asks for more items (type from the byte form, with the item count).
 */
public class BackgroundEvent {
    private final int type;
    private final int value;

    public BackgroundEvent(int type) {
        this.type = type;
        this.value = 0;
    }

    public BackgroundEvent(int value, byte type) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }
}
