/*
 * Displays the "text" argument as HTML-formatted text in a single TextView.
 */
package com.example.tz.tuozhe.View.Fragment.Video_Details;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tz.tuozhe.R;

public class Details_Text extends Fragment implements View.OnClickListener{

    private TextView text;
    private String details;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text,null);
        initview(view);
        return view;
    }

    private void initview(View view) {
        // The argument is read only when the fragment is added. Otherwise details stays null when
        // setData runs.
        if (isAdded()){
            details = getArguments().getString("text");
        }
        text = view.findViewById(R.id.text);

        setData();
    }

    private void setData() {
        // Html.fromHtml turns the markup into styled text, so tags render as formatting instead of
        // appearing literally.
        text.setText(Html.fromHtml(details));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }

    }
}
