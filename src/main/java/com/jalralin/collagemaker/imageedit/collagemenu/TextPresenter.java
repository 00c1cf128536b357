package com.jalralin.collagemaker.imageedit.collagemenu;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.jalralin.baseutils.utils.FontPathUtils;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.view.TextEditCallback;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;

/**
 * Edits the selected text item through the editor's text field (a new item when none is
 * selected): the field starts with the item's text, typing goes to the item (EditTextWatcher),
 * apply keeps it, cancel puts the text back, and an item left empty is removed when editing ends.
 */
public final class TextPresenter extends BasePresenter<TextEditCallback> {

    private final EditText editText;
    /** The item's text when editing began, for cancel. */
    private String originalText;

    public TextPresenter(EditText editText) {
        this.editText = editText;
        BackgroundItem item = GraphicItemHolder.getSelectedTextItem();
        if (item == null && editText != null) {
            item = addTextItem(editText);
        }
        originalText = item != null ? item.getText() : "";
        if (editText != null) {
            editText.setText(originalText);
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * Opening the text tool with no text selected adds a new, empty text item over the canvas (the
     * grid's, or the free editor's), selected, in the font last chosen.
     */
    private static BackgroundItem addTextItem(EditText editText) {
        Context context = editText.getContext();
        int width = GraphicItemHolder.getCanvasWidth();
        GraphicsItem grid = ItemManager.getInstance().gridContainer;
        int height = grid instanceof GridContainerItem ? ((GridContainerItem) grid).getCanvasHeight() : 0;
        if ((width <= 0 || height <= 0) && context instanceof ImageFreeActivity) {
            // the free editor's canvas
            View canvas = ((ImageFreeActivity) context).getItemView();
            width = canvas.getWidth();
            height = canvas.getHeight();
        }
        if (width <= 0 || height <= 0) {
            View root = editText.getRootView();
            width = root.getWidth();
            height = root.getHeight();
        }
        BackgroundItem item = new BackgroundItem(context, width, height);
        String font = AppPreferences.getPreferences(context).getString("KEY_TEXT_FONT", null);
        if (!TextUtils.isEmpty(font)) {
            item.setFontName(font);
            item.setFontPath(FontPathUtils.getFontPath(context, font));
        }
        ItemManager.getInstance().addItem(item);
        ItemManager.getInstance().select(item);
        return item;
    }

    /** Focuses the text field and opens the keyboard. */
    public final void startInput() {
        if (editText != null) {
            editText.setVisibility(android.view.View.VISIBLE);
            editText.requestFocus();
            KeyboardUtil.showKeyboard(editText);
        }
    }

    /** Closes the keyboard; the typed text stays on the item. */
    public final void stopInput() {
        if (editText != null) {
            KeyboardUtil.hideKeyboard(editText);
            editText.clearFocus();
        }
    }

    /** Keeps the typed text on the item. */
    public final void applyText() {
        BackgroundItem item = GraphicItemHolder.getSelectedTextItem();
        if (item != null) {
            if (editText != null) {
                item.setText(editText.getText().toString());
            }
            item.setModified(true);
            originalText = item.getText();
        }
    }

    /** Puts back the text the item had when editing began. */
    public final void cancelText() {
        BackgroundItem item = GraphicItemHolder.getSelectedTextItem();
        if (item != null) {
            item.setText(originalText);
        }
        if (editText != null) {
            editText.setText(originalText);
        }
    }

    /** Removes the selected text item when it holds no text. */
    public final void onEditFinished() {
        BackgroundItem item = GraphicItemHolder.getSelectedTextItem();
        if (item != null && TextUtils.isEmpty(item.getText().trim())) {
            GraphicItemHolder.removeItem(item);
        }
    }

    /**
     * @param editing whether the selected text item shows its editing frame
     * @param selected whether it stays selected
     */
    public final void setEditState(boolean editing, boolean selected) {
        BackgroundItem item = GraphicItemHolder.getSelectedTextItem();
        if (item != null) {
            item.setEditing(editing);
            item.setSelected(selected);
        }
    }

    @Override
    public final String getTag() {
        return "TextPresenter";
    }
}
