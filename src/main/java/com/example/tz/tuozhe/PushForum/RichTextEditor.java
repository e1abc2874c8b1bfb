package com.example.tz.tuozhe.PushForum;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

// SKELETON: to be written.
public class RichTextEditor extends LinearLayout {
    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<EditData> buildEditData() {
        return new ArrayList<>();
    }

    public void insertImage(String imagePath, int width) {
    }

    public static class EditData {
        public String inputStr;
        public String imagePath;
    }
}
