/*
 * Shows a single-column list built from the "title" and "money" string lists passed in the
 * fragment's arguments. Both lists are handed to a CatalogueAdapter that supplies the rows.
 */
package com.example.tz.tuozhe.View.Fragment.Video_Details;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.tz.tuozhe.Adapter.CatalogueAdapter;
import com.example.tz.tuozhe.R;

import java.util.ArrayList;

public class Details_RecyclerView extends Fragment {
    private RecyclerView recycler;
    private ArrayList<String> title;
    private ArrayList<String> money;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, null);
        initview(view);
        return view;
    }

    private void initview(View view) {
        // Arguments are read only while the fragment is added. Otherwise title and money stay null
        // and are passed to the adapter as null.
        if (isAdded()) {
            title = getArguments().getStringArrayList("title");
            money = getArguments().getStringArrayList("money");
        }
        recycler = view.findViewById(R.id.recycler);
        // A staggered grid with one vertical span acts as a plain list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        CatalogueAdapter adapter = new CatalogueAdapter(getActivity(), title, money);
        recycler.setAdapter(adapter);
    }
}
