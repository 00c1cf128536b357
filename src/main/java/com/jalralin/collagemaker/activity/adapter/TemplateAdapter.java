/*
 * Lists the collage templates that CollagePointsManager gives for a photo count and draws each as
 * a 56 dp bitmap: rectangles for the cells on a dark square, amber when selected. A tap calls
 * select, which repaints the old and new positions and passes the chosen template's points to the
 * listener. setPhotoCount swaps the list and resetSelection clears the highlight, and neither
 * notifies the adapter, so the view shows the change once it is refreshed.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalralin.collagemaker.photoproc.layout.CollagePointsManager;
import com.jalralin.collagemaker.utils.ScreenUtils;

import java.util.List;

/**
 * The grid templates for a photo count, each shown as a small drawing of its cells. A tap selects
 * the template and hands its points to the listener.
 */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateHolder> {
    private final Context context;
    /**
     * Each template is an array of cells, each cell an array of points in fractions of the square;
     * drawTemplate reads points 0 and 2 as opposite corners.
     */
    private List<PointF[][]> templates;
    /**
     * -1 means no template is highlighted.
     */
    private int selectedPosition;
    private TemplateAdapterListener listener;

    public interface TemplateAdapterListener {
        void applyTemplatePoints(int position, PointF[][] points);
    }

    public TemplateAdapter(Context context, int photoCount, int selectedPosition) {
        this.context = context;
        this.templates = CollagePointsManager.getTemplates(photoCount);
        this.selectedPosition = selectedPosition;
    }

    public void setListener(TemplateAdapterListener listener) {
        this.listener = listener;
    }

    public void resetSelection() {
        selectedPosition = -1;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setPhotoCount(int photoCount) {
        templates = CollagePointsManager.getTemplates(photoCount);
    }

    /** Selects the template at the position and applies it. */
    public void select(int position) {
        // Positions out of range are ignored, including RecyclerView.NO_POSITION (-1), which a tap
        // on a holder being removed can report.
        if (position < 0 || position >= templates.size()) {
            return;
        }
        int old = selectedPosition;
        selectedPosition = position;
        // The old position is repainted only when one was set, so its highlight goes away.
        if (old >= 0) {
            notifyItemChanged(old);
        }
        notifyItemChanged(position);
        if (listener != null) {
            listener.applyTemplatePoints(position, templates.get(position));
        }
    }

    @Override
    public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = ScreenUtils.dpToPx(context, 56);
        ImageView view = new ImageView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new TemplateHolder(view);
    }

    @Override
    public void onBindViewHolder(final TemplateHolder holder, int position) {
        // A new bitmap is drawn on every bind, so the highlight always follows selectedPosition.
        holder.imageView.setImageBitmap(drawTemplate(templates.get(position), position == selectedPosition));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's position is read when the tap happens, not when it was bound, so it
                // stays right after items move.
                select(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    private Bitmap drawTemplate(PointF[][] cells, boolean selected) {
        int size = ScreenUtils.dpToPx(context, 56);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(selected ? Color.rgb(0xFF, 0xC1, 0x07) : Color.rgb(0x50, 0x50, 0x50));
        canvas.drawRect(0, 0, size, size, paint);
        paint.setColor(selected ? Color.rgb(0xFF, 0xF3, 0xC4) : Color.rgb(0xDD, 0xDD, 0xDD));
        // Each cell edge is inset by 4% of the side: if size is 168 px the gap is 6.72 px, so a
        // cell spanning 0 to 0.5 across is drawn from 6.72 to 77.28.
        float gap = size * 0.04f;
        for (PointF[] cell : cells) {
            RectF rect = new RectF(cell[0].x * size + gap, cell[0].y * size + gap, cell[2].x * size - gap, cell[2].y * size - gap);
            canvas.drawRect(rect, paint);
        }
        return bitmap;
    }

    static final class TemplateHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        TemplateHolder(ImageView view) {
            super(view);
            this.imageView = view;
        }
    }
}
