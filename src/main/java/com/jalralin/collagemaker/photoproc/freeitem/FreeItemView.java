/*
 * Draws every item held by the shared ItemManager and turns touch input into selection, dragging,
 * rotating, scaling and text-width changes of the selected item. onDraw paints items in list order
 * and then the delete, edit, rotate, mirror and width handles of the selected item, storing each
 * handle's screen rectangle in a field. onTouch hit-tests those rectangles on ACTION_DOWN, so a
 * handle only responds once a draw has placed it. Per-gesture state (pressed item, last touch
 * point, scale base, start angle, flags) lives in fields across events and is mostly reset on
 * ACTION_UP. When an item is selected and the view isn't locked, events also go to the gesture
 * detector, whose callbacks (onScroll, onScale, ScaleHandler) move, scale or rotate the item;
 * results leave through ItemActionListener.
 */
package com.jalralin.collagemaker.photoproc.freeitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.baseutils.log.MathUtils;
import com.jalralin.collagemaker.activity.callback.EditorStateListener;
import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.rotate.RotateHelper;
import com.jalralin.collagemaker.photoproc.touch.DragHelper;
import com.jalralin.collagemaker.photoproc.touch.TouchHelper;
import com.jalralin.collagemaker.photoproc.touch.ItemGestureDetector.ItemGestureListener;
import com.jalralin.collagemaker.photoproc.gestures.GestureCallback;
import com.jalralin.collagemaker.photoproc.gestures.GestureDetectorWrapper;
import com.jalralin.collagemaker.photoproc.gestures.GestureFactory;
import com.jalralin.collagemaker.photoproc.gestures.ScaleGesture;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundGraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GroupMemberItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.LayerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ShapeItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.TransformableItem;
import com.jalralin.collagemaker.utils.BitmapUtils;
import com.jalralin.collagemaker.utils.HardwareUtils;
import com.jalralin.collagemaker.utils.ScreenUtils;

public class FreeItemView extends View implements View.OnTouchListener, ItemGestureListener, GestureCallback {
    /**
     * Margins in dp; initView converts them to pixels before handing them to DragHelper, which
     * constrains grid-member drags in onScroll.
     */
    private static final float DRAG_BORDER_X = 5.0f;
    private static final float DRAG_BORDER_Y = 10.0f;
    /**
     * Set when a MOVE carries two pointers and cleared on ACTION_UP; while set, rotate-handle
     * rotation and single-finger dragging are skipped.
     */
    private boolean multiTouch;
    /**
     * 1 when the current press landed on an item, so MOVE events drag it; 0 otherwise. It also
     * gates the page-scroll branch at the end of onTouch.
     */
    private int touchState;
    private EditorStateListener editorStateListener;
    private ItemActionListener actionListener;
    private GraphicsItem pressedItem;
    private int downX;
    private int downY;
    private boolean moved;
    private DragHelper dragHelper;
    /**
     * When true, onTouch skips all item handling and hands the event straight to View's own
     * onTouchEvent.
     */
    public boolean editorPassThrough;
    private DrawFilter drawFilter;
    /**
     * Pushed into the selected editable item on each draw; a quick tap released on a
     * BackgroundItem turns it on.
     */
    private boolean textEditing;
    /**
     * The item that was selected before the current press changed the selection; it is compared
     * with pressedItem to recognise a re-tap on the same item.
     */
    private GraphicsItem downItem;
    private ItemManager itemManager;
    private GestureDetectorWrapper gestureDetector;
    private Bitmap deleteHandle, rotateHandle, editHandle, mirrorHandle;
    private Drawable textWidthHandle;
    private TouchHelper touchHelper;
    /**
     * Finger offset from the selected item's center, with y measured upward (center.y minus finger
     * y).
     */
    private PointF dragOffset = new PointF();
    private PointF dragOffsetCopy = new PointF();
    private PointF textWidthTouch = new PointF();
    /**
     * True from ACTION_DOWN until a second pointer goes down; onScroll only drags while it holds.
     */
    private boolean singleTouch = false;
    /**
     * While set, the gesture detector isn't fed, onScroll doesn't drag, grid members aren't
     * pinch-scaled, and single-finger drag and handle rotation apply only to layer items.
     */
    private boolean locked = false;
    /**
     * Upper scale limit for onScale; it is combined with Math.max(..., 5), so the effective limit
     * is never below 5.
     */
    private float maxScale = 5.0f;
    private boolean editHandlePressed = false;
    private boolean widthHandlePressed = false;
    private boolean widthAdjusted = false;
    /**
     * Set when a single-finger drag moved the selected item; on ACTION_UP it causes a dragged
     * BackgroundItem to be deselected.
     */
    private boolean itemMoved = false;
    /**
     * Layer of the selected LayerItem, recorded in onDraw and read by onTouch and selectItemAt so
     * hit-testing stays within that layer.
     */
    private int layerIndex;
    /**
     * Screen rectangles of the handles as last drawn. onDraw empties each one before possibly
     * setting it, so a handle that wasn't drawn in that pass cannot be hit.
     */
    private RectF deleteRect = new RectF();
    private RectF editRect = new RectF();
    private RectF rotateRect = new RectF();
    private RectF mirrorRect = new RectF();
    private RectF textWidthRect = new RectF();
    /**
     * Base for ratio scaling: finger spacing for a pinch, or finger-to-center distance for the
     * rotate handle. A value of 0 makes the next MOVE only record a new base.
     */
    private float LastScale = 1.0f;
    private float currentAngle = 0f;
    /**
     * Finger angle at the previous MOVE; the difference from the current angle drives rotation.
     */
    private float startAngle = 0f;
    /**
     * Non-null only while the rotate handle is held; set on a press inside rotateRect and cleared
     * on release.
     */
    private PointF dragStart = null;

    /**
     * When true, a press doesn't change the selection; it only checks whether the touch lies on
     * the already selected item.
     */
    private boolean selectOnly = false;

    private long pressTime = 0;
    /**
     * Time of the last press that selected an item; both the double-tap test on ACTION_DOWN and
     * the quick-release test on ACTION_UP measure against it.
     */
    private long lastTapTime = 0;
    /**
     * Serves both as the anchor point for double-tap detection and as the previous finger position
     * for drag deltas.
     */
    private PointF lastTouch = new PointF(-1f, -1f);

    /**
     * Set by a slow re-tap on the item that was already selected and cleared by any MOVE; a
     * release within 300 ms of that press then reports a long press instead of a selection
     * release.
     */
    private boolean longPressed = false;

    /**
     * Bit flags: 0x1 is ORed in on release and 0x2 on each handled MOVE; the whole value is reset
     * to 0 at the end of ACTION_UP.
     */
    private int touchFlags = 0;
    /**
     * While set, onScroll only accumulates vertical scroll distance, and grid members can't be
     * pinch-scaled.
     */
    private boolean pageScrolling = false;
    private long scrollTime = 0;
    private float scrollDistance = 0;

    /**
     * Mirrors RotateHelper's snapped state during rotation, so onDraw shows the dashed crosshair
     * for non-image items; cleared on release.
     */
    private boolean rotating = false;

    private Paint dashPaint = new Paint();
    /**
     * Used as both the stroke width and the length of each dash and gap in drawDashedCross.
     */
    private float dashWidth = 5f;
    /**
     * True while the finger moves with an item selected; together with a snapped angle it makes
     * onDraw show the crosshair over an ImageItem.
     */
    private boolean moving = false;

    /**
     * True means the next two-finger MOVE only records spacing and angle as the base; it is reset
     * on pointer changes and on release.
     */
    private boolean readyToScale = true;
    private RotateHelper rotateHelper = new RotateHelper();

    public FreeItemView(Context context) {
        super(context);
        initView(context);
    }

    public FreeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FreeItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Must be set before the view receives touches, because several branches of onTouch call the
     * listener without a null check.
     */
    public final void setActionListener(ItemActionListener listener) {
        this.actionListener = listener;
    }

    private void initView(Context context) {
        // The view is its own OnTouchListener, so every event reaches onTouch before
        // View.onTouchEvent is considered.
        this.setOnTouchListener(this);

        // A hardware layer is used where HardwareUtils reports support; otherwise the view renders
        // into a software layer.
        if (HardwareUtils.supportsHardwareLayer(context)) {
            ViewCompat.setLayerType(this, ViewCompat.LAYER_TYPE_HARDWARE, null);
        } else {
            ViewCompat.setLayerType(this, ViewCompat.LAYER_TYPE_SOFTWARE, null);
        }

        this.itemManager = ItemManager.getInstance();

        // The detector reports taps, scrolls and pinch scales to this view and two-finger rotation
        // to ScaleHandler.
        this.gestureDetector = GestureFactory.create(context, this, new ScaleHandler());

        this.touchHelper = TouchHelper.getInstance(collageMakerApplication.getContext());

        // onDraw draws the handles only when all four of these bitmaps decoded to non-null values.
        deleteHandle = BitmapUtils.decodeResource(getResources(), R.drawable.handle_delete);
        rotateHandle = BitmapUtils.decodeResource(getResources(), R.drawable.handle_rotate);
        editHandle = BitmapUtils.decodeResource(getResources(), R.drawable.handle_edit);
        mirrorHandle = BitmapUtils.decodeResource(getResources(), R.drawable.handle_mirror);
        textWidthHandle = ContextCompat.getDrawable(getContext(), R.drawable.icon_text_width);

        this.dragHelper = new DragHelper(ScreenUtils.dpToPx(context, DRAG_BORDER_X), ScreenUtils.dpToPx(context, DRAG_BORDER_Y));

        // Clearing no flags and setting anti-alias, dither and bitmap filtering applies smoothing
        // to every draw call on the canvas.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

        // Two device pixels per density unit, floored at 2: density 3 gives 6 px, and density 0.75
        // gives 1.5, which is raised to 2.
        dashWidth = context.getResources().getDisplayMetrics().density * 2;
        if (dashWidth < 2) {
            dashWidth = 2;
        }
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(dashWidth);
        dashPaint.setColor(getResources().getColor(R.color.dash_line));
    }

    /**
     * Items are painted in list order, so later items cover earlier ones, skipping invisible,
     * hidden and other-layer items. The selected item also gets its border and handles, and the
     * crosshair is drawn last.
     */
    @Override
    public void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        canvas.drawARGB(0, 0, 0, 0);

        // When GraphicItemHolder supplies a clip rectangle, nothing is painted outside it.
        RectF clipRect = GraphicItemHolder.getClipRect();
        if (clipRect != null) {
            canvas.clipRect(clipRect);
        }

        final GraphicsItem currentItem = itemManager.getSelectedItem();
        GraphicsItem item;
        // layerIndex only changes when the selection is a LayerItem; otherwise it keeps its
        // earlier value.
        if (GraphicItemHolder.isLayerItem(currentItem)) {
            layerIndex = ((LayerItem) currentItem).getLayerIndex();
        }
        // The editing mode is set before the loop so the selected editable item draws in the
        // matching mode.
        if (GraphicItemHolder.isEditable(currentItem)) {
            currentItem.setEditing(textEditing);
        }
        for (int i = 0; i < itemManager.items.size(); i++) {
            item = itemManager.items.get(i);

            if (!item.isVisible()) {
                continue;
            }
            if (GraphicItemHolder.isHidden(item)) {
                continue;
            }
            // don't display item that is not in the same layer
            if (GraphicItemHolder.isLayerItem(currentItem) && !item.isInLayer(layerIndex)) {
                continue;
            }

            item.draw(canvas);

            // Handles are drawn right after the selected item, so they lie above it but below any
            // item that comes later in the list.
            if (item == currentItem) {
                boolean handlerBytmaps = (deleteHandle != null) && (rotateHandle != null) && (editHandle != null) && (mirrorHandle != null);

                if (handlerBytmaps && GraphicItemHolder.hasDeleteHandle(item)) {
                    // An editable item gets a border and handles only while it is in the current
                    // layer and text editing is on; the continue also skips the shouldDrawBorder
                    // step at the end of the loop.
                    if (GraphicItemHolder.isEditable(item) && (!item.isInLayer(layerIndex) || !textEditing)) {
                        continue;
                    }
                    item.drawBorder(canvas);

                    // draw delete bitmap
                    deleteRect.setEmpty();
                    if (GraphicItemHolder.hasDeleteHandle(item)) {

                        // mappedPoints holds the item's screen corners as x,y pairs, and the
                        // delete handle is centred on pair 0-1 by default.
                        float x = item.mappedPoints[0] - deleteHandle.getWidth() / 2f;
                        float y = item.mappedPoints[1] - deleteHandle.getHeight() / 2f;
                        // With top handles, the delete icon sits 15 dp right of pair 0-1 and 5 dp
                        // above it. If that would go above the view (y < 0), it drops to 5 dp
                        // below the y of pair 4-5.
                        if (GraphicItemHolder.useTopHandles(item)) {
                            x = item.mappedPoints[0] + ScreenUtils.dpToPx(getContext(), 15);
                            y = item.mappedPoints[1] - deleteHandle.getHeight() - ScreenUtils.dpToPx(getContext(), 5);
                            if (y < 0f) {
                                y = item.mappedPoints[5] + ScreenUtils.dpToPx(getContext(), 5);
                            }
                        }
                        // For an ImageItem the frame pair depends on the flip state: 0-1
                        // unflipped, 4-5 horizontal, 12-13 vertical, 8-9 both. The handle is then
                        // shifted up and left by half its size plus half the border width.
                        if (item instanceof ImageItem) {
                            ImageItem imageItem = (ImageItem) item;
                            float halfBorder = imageItem.getBorderWidth() / 2f;
                            x = imageItem.framePoints[0];
                            y = imageItem.framePoints[1];
                            if (imageItem.isFlippedHorizontal() && imageItem.isFlippedVertical()) {
                                x = imageItem.framePoints[8];
                                y = imageItem.framePoints[9];
                            } else if (imageItem.isFlippedHorizontal()) {
                                x = imageItem.framePoints[4];
                                y = imageItem.framePoints[5];
                            } else if (imageItem.isFlippedVertical()) {
                                x = imageItem.framePoints[12];
                                y = imageItem.framePoints[13];
                            }
                            x = x - deleteHandle.getWidth() / 2f - halfBorder;
                            y = y - deleteHandle.getHeight() / 2f - halfBorder;
                        }

                        canvas.drawBitmap(deleteHandle, x, y, null);
                        // This rectangle is what the next ACTION_DOWN tests, so it must match the
                        // drawn position exactly.
                        deleteRect.set(x, y, x + deleteHandle.getWidth(), y + deleteHandle.getHeight());
                    }

                    // draw edit bitmap
                    editRect.setEmpty();
                    if (GraphicItemHolder.isEditable(item)) {

                        // By default the edit handle is centred on pair 6-7. With top handles it
                        // ends 15 dp left of pair 2-3, and its vertical offset uses the delete
                        // handle's height.
                        float x = item.mappedPoints[6] - editHandle.getWidth() / 2f;
                        float y = item.mappedPoints[7] - editHandle.getHeight() / 2f;
                        if (GraphicItemHolder.useTopHandles(item)) {
                            x = item.mappedPoints[2] - editHandle.getWidth() - ScreenUtils.dpToPx(getContext(), 15);
                            y = item.mappedPoints[3] - deleteHandle.getHeight() - ScreenUtils.dpToPx(getContext(), 5);
                            if (y < 0f) {
                                y = item.mappedPoints[5] + ScreenUtils.dpToPx(getContext(), 5);
                            }
                        }
                        canvas.drawBitmap(editHandle, x, y, null);
                        editRect.set(x, y, x + editHandle.getWidth(), y + editHandle.getHeight());
                    }

                    // draw rotate bitmap
                    rotateRect.setEmpty();
                    if (GraphicItemHolder.hasRotateHandle(item)) {

                        // For each flip state the ImageItem rotate handle takes the frame pair
                        // opposite the delete handle's (8-9 against 0-1, 12-13 against 4-5, and so
                        // on). It is offset by plus half the border instead of minus.
                        if (item instanceof ImageItem) {
                            ImageItem imageItem = (ImageItem) item;
                            float halfBorder = imageItem.getBorderWidth() / 2f;
                            float x = imageItem.framePoints[8];
                            float y = imageItem.framePoints[9];
                            if (imageItem.isFlippedHorizontal() && imageItem.isFlippedVertical()) {
                                x = imageItem.framePoints[0];
                                y = imageItem.framePoints[1];
                            } else if (imageItem.isFlippedHorizontal()) {
                                x = imageItem.framePoints[12];
                                y = imageItem.framePoints[13];
                            } else if (imageItem.isFlippedVertical()) {
                                x = imageItem.framePoints[4];
                                y = imageItem.framePoints[5];
                            }
                            x = x - rotateHandle.getWidth() / 2f + halfBorder;
                            y = y - rotateHandle.getHeight() / 2f + halfBorder;

                            canvas.drawBitmap(rotateHandle, x, y, null);
                            rotateRect.set(x, y, x + rotateHandle.getWidth(), y + rotateHandle.getHeight());
                        } else {
                            canvas.drawBitmap(rotateHandle, item.mappedPoints[4] - rotateHandle.getWidth() / 2, item.mappedPoints[5] - rotateHandle.getHeight() / 2, null);
                            rotateRect.set(item.mappedPoints[4] - rotateHandle.getWidth() / 2, item.mappedPoints[5] - rotateHandle.getHeight() / 2,
                                    item.mappedPoints[4] - rotateHandle.getWidth() / 2 + rotateHandle.getWidth(),
                                    item.mappedPoints[5] - rotateHandle.getHeight() / 2 + rotateHandle.getHeight());
                        }
                    }

                    // draw mirror bitmap
                    mirrorRect.setEmpty();
                    if (GraphicItemHolder.hasMirrorHandle(item)) {

                        // Centred on pair 6-7, the same point as the non-top edit handle; onTouch
                        // tests mirrorRect before editRect, so the mirror handle wins where both
                        // exist.
                        canvas.drawBitmap(mirrorHandle, item.mappedPoints[6] - mirrorHandle.getWidth() / 2, item.mappedPoints[7] - mirrorHandle.getHeight() / 2, null);
                        mirrorRect.set(item.mappedPoints[6] - mirrorHandle.getWidth() / 2, item.mappedPoints[7] - mirrorHandle.getHeight() / 2,
                                item.mappedPoints[6] - mirrorHandle.getWidth() / 2 + mirrorHandle.getWidth(),
                                item.mappedPoints[7] - mirrorHandle.getHeight() / 2 + mirrorHandle.getHeight());
                    }

                    // draw adjust text width bitmap
                    textWidthRect.setEmpty();
                    // The width handle is a 17.5 dp square centred on the midpoint of pairs 2-3
                    // and 4-5. For example, (300,100) and (300,200) with a 35 px size give x =
                    // 282.5 and y = 132.5; the drawable bounds truncate these, but the rectangle
                    // keeps them.
                    if (item != null && item instanceof BackgroundItem && ((BackgroundItem) item).getOrientation() != 1) {
                        int width = ScreenUtils.dpToPx(getContext(), 17.5f);
                        float x = (item.mappedPoints[2] + item.mappedPoints[4]) / 2f - width / 2f;
                        float y = (item.mappedPoints[3] + item.mappedPoints[5]) / 2f - width / 2f;
                        textWidthHandle.setBounds((int) x, (int) y, (int) x + width, (int) y + width);
                        textWidthHandle.draw(canvas);

                        textWidthRect.set(x, y, x + width, y + width);
                    }
                }
            }

            if (GraphicItemHolder.shouldDrawBorder(item)) {
                item.drawBorder(canvas);
            }
        }

        // Crosshair for a selected, unlocked, snapped ImageItem that is being moved. It is centred
        // on frame pair 16-17, and its length is 80% of the longer of the two frame spans: spans
        // of 400 and 300 give 320 px.
        if (currentItem instanceof ImageItem) {
            ImageItem imageItem = (ImageItem) currentItem;
            if (imageItem.selected && moving && !imageItem.locked && imageItem.snapped) {
                int hl = (int) MathUtils.distance(imageItem.framePoints[14], imageItem.framePoints[15], imageItem.framePoints[6], imageItem.framePoints[7]);
                int vl = (int) MathUtils.distance(imageItem.framePoints[2], imageItem.framePoints[3], imageItem.framePoints[10], imageItem.framePoints[11]);
                if (hl < vl) {
                    hl = vl;
                }
                drawDashedCross(canvas, new PointF(imageItem.framePoints[16], imageItem.framePoints[17]), (int) (hl * 0.8f), dashPaint);
            }

        } else if (rotating && currentItem != null) {
            GraphicsItem rotatingItem = currentItem;
            if (rotatingItem instanceof GridContainerItem) {
                rotatingItem = ((GridContainerItem) rotatingItem).getSelectedMember();
                if (rotatingItem == null || ((GroupMemberItem) rotatingItem).getType() != 1) {
                    return;
                }
            }
            // The crosshair length is 80% of the item's smaller displayed dimension.
            float length = Math.min(rotatingItem.getDisplayWidth(), rotatingItem.getDisplayHeight());
            drawDashedCross(canvas, rotatingItem.getCenter(), (int) (length * 0.8f), dashPaint);
        }

    }

    /**
     * Each arm is split into dashWidth-long segments, and only the even-indexed ones are drawn.
     * For length 320 and dashWidth 6: count = 53, 27 dashes are drawn, and the arm runs from the
     * center minus 160 to the center plus 158.
     */
    private void drawDashedCross(Canvas canvas, PointF o, int length, Paint dashPaint) {
        int count = (int) (length / dashWidth);
        float start = o.x - length / 2;
        for (int i = 0; i < count; i++) {
            if (i % 2 == 0) {
                canvas.drawLine(start + dashWidth * i, o.y, start + dashWidth * (i + 1), o.y, dashPaint);
            }
        }
        start = o.y - length / 2;
        for (int i = 0; i < count; i++) {
            if (i % 2 == 0) {
                canvas.drawLine(o.x, start + dashWidth * i, o.x, start + dashWidth * (i + 1), dashPaint);
            }
        }
    }

    /**
     * Takes effect on the next draw; no invalidate happens here.
     */
    public final void setTextEditing(boolean editing) {
        this.textEditing = editing;
    }

    /**
     * Fires only when a grid member is selected. itemManager.gridContainer must be null or a
     * GridContainerItem, or the cast throws.
     */
    private void notifyEditorState(boolean b1, boolean b2) {
        if (editorStateListener != null) {
            GridContainerItem gridContainerItem = (GridContainerItem) itemManager.gridContainer;
            if (gridContainerItem != null && gridContainerItem.isMemberSelected()) {
                // ACTION_UP passes (true, true); onScroll passes DragHelper's x and y alignment
                // results.
                editorStateListener.onEditorStateChanged(b1, b2);
            }
        }
    }

    /**
     * Returns whether the event was consumed; it is forced to true whenever an item is selected,
     * which keeps the rest of the gesture coming to this view.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Pass-through bypasses selection, handles and gestures entirely.
        if (this.editorPassThrough) {
            return super.onTouchEvent(event);
        }

        // Truncated coordinates are used for downX/downY and the 20 px move threshold; hit-tests
        // use the float values from the event.
        int x = (int) event.getX();
        int y = (int) event.getY();

        boolean consumed = false;
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                singleTouch = true;
                editHandlePressed = false;
                touchFlags |= 0x00000000;

                // Handles are tested before selection, and only when the selected item is in the
                // current layer. The order is rotate, delete, mirror, edit, width, then
                // TouchHelper; the first hit returns before selection can change.
                if (GraphicItemHolder.hasSelection()) {
                    GraphicsItem currentItem = itemManager.getSelectedItem();

                    if (currentItem.isInLayer(layerIndex)) {
                        if (rotateRect.contains(event.getX(), event.getY())) {
                            // Grabbing the rotate handle sets dragStart to switch MOVE into handle
                            // mode. LastScale = 0 makes the first MOVE only record the
                            // finger-to-center distance, and startAngle is the finger's angle
                            // around the center.
                            currentItem.prepareRotate();

                            dragOffset.set(event.getX() - currentItem.getCenter().x,
                                    currentItem.getCenter().y - event.getY());
                            dragOffsetCopy.set(dragOffset.x, dragOffset.y);

                            dragStart = new PointF(event.getX(), event.getY());
                            LastScale = 0f;
                            startAngle = MathUtils.angle(new PointF((int) event.getX(), (int) event.getY()), currentItem.getCenter());
                            return true;
                        } else if (deleteRect.contains(event.getX(), event.getY())) {
                            // Delete and mirror act on the press itself. Returning false from
                            // ACTION_DOWN normally means the view receives no further events of
                            // that gesture.
                            actionListener.onDeleteItem(currentItem);
                            return false;
                        } else if (mirrorRect.contains(event.getX(), event.getY())) {
                            actionListener.onMirrorItem(currentItem);
                            return false;
                        } else if (editRect.contains(event.getX(), event.getY())) {

                            // The edit handle only sets a flag here; MOVE events are swallowed
                            // while it is set, and onEditItem fires on release.
                            editHandlePressed = true;
                            return true;
                        } else if (textWidthRect.contains(event.getX(), event.getY())) {
                            // The press point is kept so the first MOVE can measure the width
                            // change against it.
                            widthHandlePressed = true;
                            textWidthTouch.set(event.getX(), event.getY());
                            return true;
                        } else if (touchHelper.onTouchDown(event)) {
                            return true;
                        }
                    }
                }

                // select item
                downItem = itemManager.getSelectedItem();
                GraphicsItem downActive = itemManager.getActiveItem();
                if (!selectOnly) {
                    if (selectItemAt(event.getX(), event.getY())) {
                        touchState = 1;
                        pressedItem = itemManager.getSelectedItem();

                        // A second tap within 300 ms that lands on the item holding the previous
                        // touch point counts as a double tap. A slower re-tap on the item that was
                        // already selected (on a grid, on the same cell) sets longPressed instead.
                        if (System.currentTimeMillis() - lastTapTime < 300 && pressedItem.contains(lastTouch.x, lastTouch.y)) {
                            actionListener.onDoubleTapItem(pressedItem);
                        } else if (downItem == pressedItem && downActive == itemManager.getActiveItem() && System.currentTimeMillis() - lastTapTime >= 300) {
                            longPressed = true;
                        }

                        // This press becomes the reference for the next double-tap test, and
                        // lastTouch becomes the origin of the drag deltas.
                        pressTime = System.currentTimeMillis();
                        lastTapTime = System.currentTimeMillis();
                        lastTouch.set(event.getX(), event.getY());
                    } else {
                        // A press that hits no item clears the selection. touchState 0 stops MOVE
                        // from dragging, and onDeselectItem receives the previously selected item,
                        // which may be null.
                        pressedItem = null;
                        actionListener.onDeselectItem(downItem);
                        touchState = 0;
                        invalidate();
                    }
                } else {
                    // In selectOnly mode the selection stays as it is, and pressedItem isn't
                    // updated, so it still holds the item from an earlier press.
                    if (downItem != null && downItem.contains(event.getX(), event.getY())) {
                        lastTouch.set(event.getX(), event.getY());
                        touchState = 1;
                    } else {
                        touchState = 0;
                    }
                }
                // Fires on every press that reaches here, even when the selection didn't change.
                if (actionListener != null) {
                    actionListener.onSelectionChanged(downItem, pressedItem);
                }

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger stops onScroll from dragging until a pointer lifts.
                singleTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // After the finger set changes, the next two-finger MOVE re-reads spacing and
                // angle instead of comparing against values from the old pair.
                readyToScale = true;
                singleTouch = true;
                break;
            case MotionEvent.ACTION_POINTER_2_DOWN:
                readyToScale = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            // A cancel is handled like a release.
            case MotionEvent.ACTION_UP:
                readyToScale = true;
                moving = false;
                // If TouchHelper claims the release, the method returns here and none of the
                // resets below run for it.
                if (touchHelper.onTouchUp(event)) {
                    return true;
                }
                dragStart = null;
                pressTime = 0;
                touchFlags |= 0x00000001;
                GraphicsItem currentItem = itemManager.getSelectedItem();

                // True when the release comes within 300 ms of the last selecting press: pressed
                // at t and released at t+120 is true, released at t+400 is false.
                boolean doubleTap = System.currentTimeMillis() - lastTapTime < 300;
                if (doubleTap) {
                    if (longPressed) {
                        actionListener.onLongPressItem(currentItem);
                    } else {

                        // bringToTop runs only when canBringToTop finds no item, from this one
                        // upward, whose four corners all lie inside it.
                        if (canBringToTop(currentItem)) {
                            itemManager.bringToTop(currentItem);
                        }

                        // A quick tap on a BackgroundItem switches text editing on and redraws so
                        // the item shows in editing mode.
                        if (pressedItem instanceof BackgroundItem) {
                            textEditing = true;
                            invalidate();
                        }

                        actionListener.onSelectionReleased(downItem, pressedItem);
                    }
                }
                longPressed = false;

                // Releasing the edit handle reports onEditItem and returns, so the rotating,
                // itemMoved, touchFlags and multiTouch resets below are not reached.
                if (editHandlePressed) {
                    currentItem = itemManager.getSelectedItem();
                    actionListener.onEditItem(currentItem);
                    return true;
                }

                // The item is told once per gesture that width adjusting ended, and only if a MOVE
                // actually changed the width.
                if (widthAdjusted) {
                    widthAdjusted = false;
                    GraphicsItem widthItem = itemManager.getSelectedItem();
                    if (widthItem instanceof BackgroundItem) {
                        ((BackgroundItem) widthItem).onWidthAdjustFinished();
                    }
                }
                // (0,0) marks "no previous width touch point" for the next gesture's first MOVE.
                textWidthTouch.set(0f, 0f);
                widthHandlePressed = false;

                rotating = false;
                notifyEditorState(true, true);
                // On release, a snapped ImageItem gets a final snap of its angle. A pending
                // restore puts the item back at its saved position.
                if (currentItem != null && currentItem instanceof ImageItem) {
                    ImageItem imageItem = (ImageItem) currentItem;
                    if (imageItem.snapped) {
                        snapAngle(imageItem);
                        imageItem.snapped = false;
                    }
                    if (imageItem.restorePending) {
                        imageItem.restorePending = false;
                        imageItem.restoring = false;
                        imageItem.posX = imageItem.savedPosX;
                        imageItem.posY = imageItem.savedPosY;
                    }
                }
                // A dragged BackgroundItem is deselected on release unless text editing is on or
                // the release counts as a quick tap.
                if (!textEditing && itemMoved && !doubleTap && (itemManager.getSelectedItem() instanceof BackgroundItem)) {
                    itemManager.deselect();
                }
                itemMoved = false;
                touchFlags = 0;
                multiTouch = false;

                invalidate();

                break;
            case MotionEvent.ACTION_MOVE:
                moved = true;
                // Every MOVE marks the content as changed in GraphicItemHolder.
                GraphicItemHolder.setChanged(true);

                boolean hasMoved = moved;

                if (hasMoved) {
                    if (editHandlePressed) {
                        return true;
                    } else if (lastTouch.x == event.getX() && lastTouch.y == event.getY()) {
                        return true;
                    }

                    touchFlags |= 0x00000002;

                    if (GraphicItemHolder.hasSelection()) {
                        moving = true;
                        // Width drag: d1 is the finger's distance to the edge through pairs
                        // 2-3/4-5 (where the handle sits), and d2 is its distance to the opposite
                        // edge 0-1/6-7. The width changes only when the finger is nearer the
                        // handle edge and d2 divided by widthScale stays at or above the item's
                        // minimum width.
                        if (widthHandlePressed) {
                            currentItem = itemManager.getSelectedItem();
                            if (currentItem != null && currentItem instanceof BackgroundItem) {
                                BackgroundItem bItem = (BackgroundItem) currentItem;
                                if (!textWidthTouch.equals(0f, 0f)) {
                                    float d1 = (float) MathUtils.pointToLineDistance(bItem.mappedPoints[2], bItem.mappedPoints[3], bItem.mappedPoints[4], bItem.mappedPoints[5], event.getX(), event.getY());
                                    float d2 = (float) MathUtils.pointToLineDistance(bItem.mappedPoints[0], bItem.mappedPoints[1], bItem.mappedPoints[6], bItem.mappedPoints[7], event.getX(), event.getY());
                                    if (d2 > d1 && d2 / bItem.getWidthScale() >= bItem.getMinWidth()) {
                                        // The offset is the change in distance from the far edge
                                        // since the previous point, applied doubled. If the last
                                        // point was 200 px away and the finger is now 210 px away,
                                        // adjustWidth gets 20.
                                        d2 -= (float) MathUtils.pointToLineDistance(bItem.mappedPoints[0], bItem.mappedPoints[1], bItem.mappedPoints[6], bItem.mappedPoints[7], textWidthTouch.x, textWidthTouch.y);
                                        Logger.debug("ItemView", "adjustTextWidth offset = " + d2);
                                        if (d2 != 0) {
                                            widthAdjusted = true;
                                            bItem.adjustWidth(d2 * 2);
                                            if (actionListener != null) {
                                                actionListener.onTextResized(bItem);
                                            }
                                        }
                                    }
                                }
                                textWidthTouch.set(event.getX(), event.getY());
                            }
                        } else {
                            longPressed = false;
                            currentItem = itemManager.getSelectedItem();
                            dragOffset.set(event.getX() - currentItem.getCenter().x, currentItem.getCenter().y - event.getY());

                            // Two-finger pinch on an ImageItem: the first MOVE after readyToScale
                            // only records spacing and rotation; later MOVEs rotate by the angle
                            // change and scale by the spacing ratio.
                            if (MotionEventCompat.getPointerCount(event) == 2) {
                                multiTouch = true;

                                if (currentItem instanceof ImageItem) {
                                    if (event.getPointerCount() == 2) {
                                        ImageItem imageItem = (ImageItem) currentItem;
                                        if (readyToScale) {
                                            readyToScale = false;
                                            LastScale = MathUtils.spacing(event);
                                            startAngle = MathUtils.rotation(event);
                                        } else {
                                            currentAngle = MathUtils.rotation(event);

                                            // rawAngle accumulates the unsnapped angle, and
                                            // snapping applies when it is within 3 degrees of a
                                            // multiple of 90. For example, 88.5 gives |88.5-90| =
                                            // 1.5 and snaps, and -88.5 snaps too since abs is
                                            // taken; at 45, rotateBy(rawAngle - angle) brings the
                                            // shown angle back to the raw one.
                                            float dA = startAngle - currentAngle;

                                            imageItem.rawAngle += dA;

                                            boolean snap = false;
                                            float delta = Math.abs(imageItem.rawAngle % 90);
                                            if (delta < 3 || Math.abs(delta - 90) < 3) {
                                                snap = true;
                                            }

                                            if (snap) {
                                                imageItem.snapped = true;
                                                imageItem.rotateBy(dA);
                                                snapAngle(imageItem);
                                            } else {
                                                imageItem.snapped = false;
                                                imageItem.rotateBy(imageItem.rawAngle - imageItem.angle);
                                            }

                                            startAngle = currentAngle;

                                            float dist2 = MathUtils.spacing(event);

                                            // Scaling uses the ratio of new to old spacing, so 200
                                            // to 220 px gives 1.1. Growth applies only while the
                                            // scale is below 5, and shrinking only while it is
                                            // above 0.2.
                                            if (LastScale != 0) {
                                                if ((dist2 / LastScale) > 1.0f) {
                                                    if (imageItem.getScale() < 5.0) {
                                                        imageItem.scaleBy(dist2 / LastScale);

                                                    }
                                                } else if (imageItem.getScale() > 0.2) {
                                                    imageItem.scaleBy(dist2 / LastScale);
                                                }

                                            }
                                            LastScale = dist2;

                                            invalidate();
                                        }

                                    }
                                }
                            }
                            // Single-finger rotation and dragging skip grid containers and shapes,
                            // and while locked they apply only to layer items.
                            if (!(currentItem instanceof GridContainerItem) && (!locked || GraphicItemHolder.isLayerItem(currentItem)) && !(currentItem instanceof ShapeItem)) {

                                PointF o = currentItem.getCenter();

                                if (dragStart != null && !multiTouch) {
                                    // In rotate-handle mode the finger's angle around the item
                                    // center drives rotation, and its distance from the center
                                    // drives scaling.
                                    currentAngle = MathUtils.angle(new PointF((int) event.getX(), (int) event.getY()), o);

                                    float dA = startAngle - currentAngle;

                                    if (currentItem instanceof ImageItem) {
                                        ImageItem imageItem = (ImageItem) currentItem;
                                        imageItem.rawAngle += dA;

                                        boolean snap = false;
                                        float delta = Math.abs(imageItem.rawAngle % 90);
                                        if (delta < 3 || Math.abs(delta - 90) < 3) {
                                            snap = true;
                                        }

                                        if (snap) {
                                            imageItem.snapped = true;
                                            imageItem.rotateBy(dA);
                                            snapAngle(imageItem);

                                        } else {
                                            imageItem.snapped = false;
                                            imageItem.rotateBy(imageItem.rawAngle - imageItem.angle);

                                        }
                                    } else {

                                        // A jump of more than 300 degrees in magnitude is taken as
                                        // crossing the angle seam and replaced by the short way
                                        // round: dA = 350 becomes -10, and dA = -350 becomes 10.
                                        float delta;
                                        if (Math.abs(dA) > 300) {
                                            delta = -dA / Math.abs(dA) * (360 - Math.abs(dA));
                                        } else {
                                            delta = dA;
                                        }

                                        GraphicsItem item = itemManager.getSelectedItem();

                                        if (item != null) {

                                            float mAngle = 0;
                                            // RotateHelper receives the negated change and may
                                            // snap it; rotating follows its snap state, and the
                                            // item turns about pair 8-9.
                                            mAngle = getRotateHelper().adjustAngle(item, -delta);
                                            rotating = getRotateHelper().isSnapped();

                                            item.setAngle(mAngle);
                                            item.postRotate(mAngle, item.mappedPoints[8], item.mappedPoints[9]);
                                        }
                                        currentItem.onRotated();
                                    }

                                    startAngle = currentAngle;

                                    // Scaling follows the finger's distance from the center: going
                                    // from 100 to 120 px scales by 1.2 about the center. The first
                                    // MOVE after the grab only records the distance, because
                                    // LastScale was set to 0.
                                    float dist2 = MathUtils.distance(event.getX(), event.getY(), o.x, o.y);

                                    if (LastScale != 0) {
                                        if ((dist2 / LastScale) > 1.0f) {
                                            if (currentItem.getScale() < 5) {
                                                currentItem.postScale(dist2 / LastScale, o.x, o.y);
                                            }
                                        } else if (currentItem.getScale() > 0.2f) {
                                            currentItem.postScale(dist2 / LastScale, o.x, o.y);
                                        }

                                    }
                                    LastScale = dist2;

                                    invalidate();

                                } else if (touchState == 1) {

                                    if (!multiTouch) {

                                        // Single-finger drag moves the item by the finger's change
                                        // since lastTouch. ImageItem uses truncated finger
                                        // coordinates and remembers the touch point.
                                        if (this.lastTouch != null) {
                                            itemMoved = true;
                                            if (currentItem instanceof ImageItem) {
                                                ImageItem imageItem = (ImageItem) currentItem;
                                                imageItem.moveBy((int) event.getX() - lastTouch.x, (int) event.getY() - lastTouch.y);
                                                imageItem.touchPoint = new Point((int) event.getX(), (int) event.getY());
                                            } else if (currentItem instanceof BackgroundItem
                                                    && ((BackgroundItem) currentItem).isVerticalOnly()) {
                                                // A vertical-only BackgroundItem is clamped so its
                                                // pair 0-1 stays at or below y = 0 and pair 4-5
                                                // stays at or above the view height. For example,
                                                // with pair 0-1 at y = 10, dY = -25 is reduced to
                                                // -10.
                                                float dY = event.getY() - lastTouch.y;
                                                if (currentItem.mappedPoints[1] + dY < 0) {
                                                    dY = -currentItem.mappedPoints[1];
                                                }
                                                if (currentItem.mappedPoints[5] + dY > getHeight()) {
                                                    dY = getHeight() - currentItem.mappedPoints[5];
                                                }
                                                ((BackgroundItem) currentItem).moveVertically(dY);
                                            } else {
                                                currentItem.postTranslate(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
                                            }
                                            this.lastTouch.set(event.getX(), event.getY());
                                        }

                                        invalidate();
                                    }
                                } else {
                                    invalidate();
                                }
                            }
                        }

                        consumed = true;
                    }
                }
                // More than 20 px of travel in either axis from the press point also marks the
                // touch as moved.
                if (Math.abs(downX - x) > 20 || Math.abs(downY - y) > 20) {
                    moved = true;
                }
                break;

        }

        // deal with gesture
        if (itemManager.getSelectedItem() != null && !this.locked && gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
            consumed = true;
        }

        // While page scrolling, events go to the detector when no item is under drag and the
        // rotate handle isn't held.
        if (pageScrolling && touchState != 1 && dragStart == null) {
            if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
                consumed = true;
            }
        }

        // return true if there has something in the editor
        if (itemManager.getSelectedItem() != null) {
            consumed = true;
        }

        return consumed;
    }

    /**
     * Handles the detector's two-finger rotation delta and ignores its scale, which the outer
     * onScale applies. A grid's selected member (unless it is type 7) or a freely movable
     * BackgroundItem or TransformableItem is rotated through RotateHelper about pair 8-9. It
     * returns false only when a grid has no usable member.
     */
    private final class ScaleHandler extends ScaleGesture.ScaleGestureListener {
        @Override
        public boolean onScale(ScaleGesture gesture) {

            float ds = gesture.getRotationDelta();
            GraphicsItem item = itemManager.getSelectedItem();
            if (item instanceof GridContainerItem) {
                item = ((GridContainerItem) item).getSelectedMember();
                if (item == null || ((GroupMemberItem) item).getType() == 7) {
                    return false;
                }
                float mAngle = 0;
                mAngle = getRotateHelper().adjustAngle(item, ds);
                rotating = getRotateHelper().isSnapped();

                item.postRotate(mAngle, item.mappedPoints[8], item.mappedPoints[9]);

                invalidate();
            } else if (item instanceof BackgroundItem && !((BackgroundItem) item).isVerticalOnly()
                    || item instanceof TransformableItem) {
                float mAngle = 0;
                mAngle = getRotateHelper().adjustAngle(item, ds);
                rotating = getRotateHelper().isSnapped();
                item.postRotate(mAngle, item.mappedPoints[8], item.mappedPoints[9]);

                invalidate();
            }
            return true;
        }
    }

    /**
     * Scans the item and every item after it in paint order, returning false at the first one
     * whose four mapped corners all pass item.contains. It returns true when no such item is found
     * or the item isn't in the list.
     */
    private boolean canBringToTop(GraphicsItem item) {
        boolean canTop = true;
        int index = itemManager.items.indexOf(item);
        Logger.debug("ItemView", "canBringToTop index = " + index);
        if (index != -1) {
            for (int i = index; i < itemManager.items.size(); i++) {
                GraphicsItem nextItem = itemManager.items.get(i);
                boolean coverWhole = item.contains(nextItem.mappedPoints[0], nextItem.mappedPoints[1])
                        && item.contains(nextItem.mappedPoints[2], nextItem.mappedPoints[3])
                        && item.contains(nextItem.mappedPoints[4], nextItem.mappedPoints[5])
                        && item.contains(nextItem.mappedPoints[6], nextItem.mappedPoints[7]);
                if (coverWhole) {
                    canTop = false;
                    break;
                }
            }
        }
        return canTop;
    }

    // Snaps the angle to the nearest multiple of 90 degrees when it is within 3 degrees of it
    private static void snapAngle(AngleState a) {
        // For example, 92 becomes 90 (r = 2), 88 becomes 90 (r = 88, so 90 - 88 + 88), -88 becomes
        // -90 (r = -88, so the angle drops by 2), and 45 stays unchanged.
        if (a != null) {
            float r = a.angle % 90;

            if (Math.abs(r) < 3) {
                a.angle -= r;
            } else if (Math.abs(r) > 87) {
                if (r > 0) {
                    a.angle = 90 - r + a.angle;
                } else {
                    a.angle -= 90 + r;
                }
            }
        }
    }

    /**
     * The current selection is cleared first, so a miss leaves nothing selected. Layer, visibility
     * and selectability filters apply only to LayerItem and BackgroundGraphicsItem; other items
     * are hit-tested as they are. A grid container also selects its member under the point.
     */
    private boolean selectItemAt(float x, float y) {
        boolean selected = false;

        if (GraphicItemHolder.hasSelection()) {
            itemManager.getSelectedItem().selected = false;
            itemManager.selectedIndex = -1;
        }

        for (int i = itemManager.items.size() - 1; i >= 0; i--) {
            GraphicsItem item = itemManager.items.get(i);

            if ((item instanceof LayerItem) || (item instanceof BackgroundGraphicsItem)) {
                if (!item.isInLayer(layerIndex)) {
                    continue;
                }
                if (!item.isVisible() || !item.isSelectable()) {
                    continue;
                }
            }
            // the topmost item under the point gets selected
            if (item.contains(x, y)) {
                if (item instanceof GridContainerItem) {
                    ((GridContainerItem) item).selectMemberAt(x, y);
                }
                itemManager.selectedIndex = i;
                item.selected = true;
                selected = true;
                break;
            }
        }
        return selected;
    }

    /**
     * Callbacks through which onTouch and onTap report handle presses, selection changes, taps and
     * text resizing.
     */
    public interface ItemActionListener {
        void onDeleteItem(GraphicsItem item);

        void onSelectionChanged(GraphicsItem downItem, GraphicsItem currentItem);

        void onSelectionReleased(GraphicsItem downItem, GraphicsItem currentItem);

        void onEditItem(GraphicsItem item);

        void onDoubleTapItem(GraphicsItem item);

        void onLongPressItem(GraphicsItem item);

        void onDeselectItem(GraphicsItem item);

        void onCanvasTap();

        void onMirrorItem(GraphicsItem item);

        void onTextResized(BackgroundItem item);

    }

    /**
     * Returns null; the view provides no anchor.
     */
    @Override
    public final View getAnchorView() {
        return null;
    }

    /**
     * A tap reported by the detector becomes a canvas tap for the listener, if one is set.
     */
    @Override
    public final void onTap() {
        if (actionListener != null) {
            actionListener.onCanvasTap();
        }
    }

    @Override
    public final void onLongPressSwap() {
        Logger.debug("ItemView", "onLongPressedSwapItem");
    }

    /**
     * Records in preferences that the gesture hint has been shown.
     */
    @Override
    public final void onShowHint() {
        AppPreferences.setGestureHintShown(getContext());
    }

    @Override
    public final void onPressRelease() {

    }

    @Override
    public final void onFling(float vX, float vY) {

    }

    /**
     * Applies the detector's pinch factor sX. A grid's selected member is skipped while locked,
     * while page scrolling or when no member exists. Growth is allowed while the scale is under
     * max(maxScale, 5), and shrinking (sX < 1) is always allowed. For example, scale 4.8 with sX
     * 1.1 becomes 5.28, after which only shrinking passes.
     */
    @Override
    public final void onScale(MotionEvent e, float sX, float sY, float tX) {
        if (GraphicItemHolder.hasSelection()) {
            GraphicsItem item = itemManager.getSelectedItem();

            if (item instanceof GridContainerItem) {
                GroupMemberItem hitItem = ((GridContainerItem) item).getSelectedMember();
                if (locked || pageScrolling || hitItem == null) {
                    return;
                }

                if (GraphicItemHolder.getSelectedScale() < Math.max(maxScale, 5.0f) || sX < 1.0f) {
                    // The stored scale and the matrix scale about pair 8-9 are both updated, so
                    // getScale keeps tracking the applied factor.
                    hitItem.setScale(hitItem.getScale() * sX);
                    hitItem.postScale(sX, hitItem.mappedPoints[8], hitItem.mappedPoints[9]);
                    item.setModified(true);
                    invalidate();
                }
                return;
            }
            if (item instanceof BackgroundItem && !((BackgroundItem) item).isVerticalOnly() || item instanceof TransformableItem) {
                if (item.getScale() < Math.max(maxScale, 5.0f) || sX < 1.0f) {
                    item.setScale(item.getScale() * sX);
                    item.postScale(sX, item.mappedPoints[8], item.mappedPoints[9]);

                    item.setModified(true);
                    invalidate();
                }
                return;
            }
        }
    }

    /**
     * While page scrolling, dY accumulates, and scrollDistance resets to 0 whenever more than 100
     * ms have passed since the last reset.
     */
    @Override
    public final void onScroll(MotionEvent e, float dX, float dY) {
        if (pageScrolling) {
            scrollDistance += dY;
            if (System.currentTimeMillis() - scrollTime > 100) {
                scrollTime = System.currentTimeMillis();
                scrollDistance = 0;
            }
        } else {

            GraphicsItem item = itemManager.getSelectedItem();
            // For a grid container, the null test below checks the active item instead of the
            // container itself.
            if (item instanceof GridContainerItem) {

                item = itemManager.getActiveItem();
            }
            if (!locked && singleTouch && item != null) {
                item = itemManager.getSelectedItem();
                if (item != null && item instanceof GridContainerItem) {
                    GroupMemberItem hitItem = ((GridContainerItem) item).getSelectedMember();
                    RectF rect = new RectF(hitItem.getBounds());
                    // Grid drag: DragHelper limits the offset using the member's cell rectangle
                    // and its current bounds; the member is then moved and the alignment state
                    // reported.
                    PointF pointF = dragHelper.constrainOffset(dX, dY, hitItem.getCellInfo().getRect(), rect);
                    hitItem.postTranslate(pointF.x, pointF.y);
                    notifyEditorState(dragHelper.isAlignedX(), dragHelper.isAlignedY());
                }

                // Non-grid items aren't moved here; the change flag is set and the view redrawn
                // whenever a drag is allowed.
                GraphicItemHolder.setChanged(true);
                invalidate();
            }
        }
    }

    /**
     * One RotateHelper serves both touch rotation and ScaleHandler, so its snap state carries
     * across both paths.
     */
    public final RotateHelper getRotateHelper() {
        return rotateHelper;
    }

}
