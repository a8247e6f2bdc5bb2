// Stand-in for the ZzImageBox library (me.zhouzhuo.zzimagebox), written from the app's calls.
package me.zhouzhuo.zzimagebox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A box of picture thumbnails in rows of 4 square cells, followed by a "+" cell. Each picture
 * cell has a "×" in its corner. Clicks go to the OnImageClickListener; the cells are built anew
 * on every add and remove.
 */
public class ZzImageBox extends LinearLayout {
    private static final int COLUMNS = 4;

    private final List<String> images = new ArrayList<>();
    private OnImageClickListener listener;
    private final int cellSize;

    public ZzImageBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The cell size is fixed at 72dp, the row length at COLUMNS, and attrs is not read in this
        // stub, unlike the library, which takes sizes, spacing and its add and delete images from
        // XML attributes.
        cellSize = (int) (72 * context.getResources().getDisplayMetrics().density);
        rebuild();
    }

    public void addImage(String path) {
        images.add(path);
        rebuild();
    }

    public void removeImage(int position) {
        images.remove(position);
        rebuild();
    }

    public List<String> getAllImages() {
        return new ArrayList<>(images);
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    private void rebuild() {
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i <= images.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                addView(row);
            }
            View cell = i < images.size() ? imageCell(i) : addCell();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellSize, cellSize);
            params.setMargins(4, 4, 4, 4);
            row.addView(cell, params);
        }
    }

    private View imageCell(final int position) {
        final String path = images.get(position);
        FrameLayout cell = new FrameLayout(getContext());

        final ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Bitmap bitmap = decodeThumbnail(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setBackgroundColor(Color.LTGRAY);
        }
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The tag argument is always null in this stub, here and in onDeleteClick.
                    listener.onImageClick(position, null, path, images.size(), imageView);
                }
            }
        });
        cell.addView(imageView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        TextView delete = new TextView(getContext());
        delete.setText("×");
        delete.setTextColor(Color.WHITE);
        delete.setBackgroundColor(0x99000000);
        delete.setPadding(8, 0, 8, 0);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(position, null, path, images.size());
                }
            }
        });
        cell.addView(delete, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        return cell;
    }

    private View addCell() {
        TextView add = new TextView(getContext());
        add.setText("+");
        add.setTextSize(32);
        add.setGravity(Gravity.CENTER);
        add.setBackgroundColor(Color.LTGRAY);
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddClick();
                }
            }
        });
        return add;
    }

    /** Decodes the file at about the cell's size; null when it is not a picture. */
    private Bitmap decodeThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= cellSize && options.outHeight / (sample * 2) >= cellSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public interface OnImageClickListener {
        void onImageClick(int position, String tag, String imagePath, int totalNum, ImageView imageView);

        void onAddClick();

        void onDeleteClick(int position, String tag, String imagePath, int totalNum);
    }
}
