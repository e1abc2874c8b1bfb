/*
 * Edits a post as a vertical run of text boxes and pictures inside one scroll view. Focus changes
 * keep lastFocusEdit pointing at the box in use. insertImage decodes a file at a reduced size,
 * splits that box at its cursor and puts the picture between the two halves. buildEditData then
 * walks the column top to bottom and returns its blocks.
 */
package com.example.tz.tuozhe.PushForum;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.example.tz.tuozhe.R;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A post editor: a scrolling column of text boxes and pictures. insertImage puts a picture after
 * the text before the cursor, with the rest of that text in a new box below it.
 */
public class RichTextEditor extends ScrollView {
    private final LinearLayout allLayout;
    /**
     * Starts as the first box, so insertImage works before any box has taken focus.
     */
    private EditText lastFocusEdit;

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        addView(allLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Only this first box carries the hint.
        lastFocusEdit = createEdit("");
        lastFocusEdit.setHint(R.string.rich_text_hint);
        allLayout.addView(lastFocusEdit);
    }

    private EditText createEdit(String text) {
        final EditText edit = new EditText(getContext());
        edit.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        edit.setBackground(null);
        edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        edit.setTextColor(0xff333333);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        edit.setPadding(pad, pad, pad, pad);
        edit.setText(text);
        edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus does not clear it, so the last focused box is kept.
                if (hasFocus) lastFocusEdit = edit;
            }
        });
        return edit;
    }

    /** Inserts the picture at imagePath, read at about width pixels wide, where the cursor is. */
    public void insertImage(String imagePath, int width) {
        // Decodes for the larger of the requested width and this view's width. When both are 0,
        // the picture is read at full size.
        Bitmap bitmap = decode(imagePath, Math.max(width, getWidth()));
        if (bitmap == null) return;
        String text = lastFocusEdit.getText().toString();
        // getSelectionStart gives -1 when there is no selection. Clamping to 0 then moves all of
        // the box's text below the picture.
        int cursor = Math.max(0, lastFocusEdit.getSelectionStart());
        // Example: "abcdef" with the cursor at 3 keeps "abc" here, puts the picture next, and
        // places "def" in a new box after it.
        lastFocusEdit.setText(text.substring(0, cursor));
        int index = allLayout.indexOfChild(lastFocusEdit);

        ImageView image = new ImageView(getContext());
        image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(bitmap);
        // The path stored as the tag is what buildEditData later reports for this picture.
        image.setTag(imagePath);
        allLayout.addView(image, index + 1);

        EditText next = createEdit(text.substring(cursor));
        allLayout.addView(next, index + 2);
        // Focus moves to the start of the new box, and the focus listener records that box too.
        next.requestFocus();
        next.setSelection(0);
        lastFocusEdit = next;
    }

    // Samples the file down by powers of two while it stays at least width wide.
    private static Bitmap decode(String path, int width) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size, without decoding any pixels.
            options.inJustDecodeBounds = true;
            try (InputStream in = new FileInputStream(path)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // Example: a 4000-pixel-wide file with width 1080 gives sample 2 (2000 wide), because
            // 1000 would be too narrow. A width of 0 or an unreadable file leaves the sample at 1.
            int sample = 1;
            while (width > 0 && options.outWidth / (sample * 2) >= width) sample *= 2;
            // Fresh options are needed so the second pass decodes real pixels.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = new FileInputStream(path)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A missing or unreadable file gives null, and insertImage then leaves the editor
            // unchanged.
            return null;
        }
    }

    /** The blocks in order: non-empty texts (inputStr) and pictures (imagePath). */
    public List<EditData> buildEditData() {
        List<EditData> list = new ArrayList<>();
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View child = allLayout.getChildAt(i);
            EditData item = new EditData();
            if (child instanceof EditText) {
                String text = ((EditText) child).getText().toString();
                // Empty boxes are skipped, such as the blank one left when a picture is inserted
                // at the start of a box.
                if (text.isEmpty()) continue;
                item.inputStr = text;
            } else {
                // Every non-text child is a picture added by insertImage, and its tag is its path.
                item.imagePath = (String) child.getTag();
            }
            list.add(item);
        }
        return list;
    }

    public static class EditData {
        public String inputStr;
        public String imagePath;
    }
}
