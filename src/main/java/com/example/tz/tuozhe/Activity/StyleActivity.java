/*
 * Lets the user pick any number of decoration styles from a fixed two-column grid of eight, and
 * returns the chosen names to the caller. initView sets up the grid, then initData fills the
 * parallel name and image lists and binds the adapter, so initView has to run first. Selection is
 * kept in two places: StyleRecyAdapter.isSelected holds a flag per position, and selectDatas holds
 * the chosen names in pick order. The item click handler, all, inverse and cancel update both
 * together, and the confirm button sends selectDatas back with result code 2.
 */
package com.example.tz.tuozhe.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tz.tuozhe.Adapter.StyleRecyAdapter;
import com.example.tz.tuozhe.R;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

/*
 * 风格选择
 * */
public class StyleActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView return_1;
    private TextView  style_bianji;
    private RecyclerView style_recy;
    private View line;
    private StyleRecyAdapter styleRecyAdapter;
    /**
     * Style names in the order they were picked. This is the ArrayList sent back as the
     * "style_list" extra.
     */
    private ArrayList<String> selectDatas = new ArrayList<>();
    private TextView mTvCount;
    private RecyclerView mRecyclerView;

    /**
     * style and style_img are parallel: entry i of each describes the same grid cell, so both
     * lists have to be extended together.
     */
    private List<String> style=new ArrayList<>();
    private List<Integer> style_img=new ArrayList<>();

    private SharedPreferences data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style);

        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));

        initView();
        initData();
    }

    private void initData() {
        style.add("北欧风格");
        style.add("工业风格");
        style.add("混搭风格");
        style.add("美式风格");
        style.add("欧式风格");
        style.add("轻奢风格");
        style.add("现代风格");
        style.add("中式风格");

        style_img.add(R.mipmap.style_beio);
        style_img.add(R.mipmap.style_gongye);
        style_img.add(R.mipmap.style_hunda);
        style_img.add(R.mipmap.style_meishi);
        style_img.add(R.mipmap.style_oshi);
        style_img.add(R.mipmap.style_qingshe);
        style_img.add(R.mipmap.style_xiandai);
        style_img.add(R.mipmap.style_xinzhongshi);

        setAdapter();
    }

    private void setAdapter() {
        styleRecyAdapter = new StyleRecyAdapter(style,style_img,this);
        style_recy.setAdapter(styleRecyAdapter);
        styleRecyAdapter.setOnItemClickLitener(new StyleRecyAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {

                // isSelected is read through the class, so its flags are shared by every
                // StyleRecyAdapter, not held by this one adapter. A click flips the flag for that
                // position, redraws only that cell, and adds or removes that style's name.
                if (!StyleRecyAdapter.isSelected.get(position))
                {
                    StyleRecyAdapter.isSelected.put(position, true);
                    styleRecyAdapter.notifyItemChanged(position);
                    selectDatas.add(style.get(position));
                }else {
                    StyleRecyAdapter.isSelected.put(position, false);
                    styleRecyAdapter.notifyItemChanged(position);
                    selectDatas.remove(style.get(position));
                }
            }
        });
    }

    private void initView() {

        data = getSharedPreferences("DATA", Context.MODE_PRIVATE);
        return_1=findViewById(R.id.return_1);
        line=findViewById(R.id.line);
        style_recy=findViewById(R.id.style_recy);
        style_recy.setLayoutManager(new GridLayoutManager(this,2));
        style_bianji=findViewById(R.id.style_bianji);

        style_bianji.setOnClickListener(this);
        return_1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.return_1:
                finish();
                break;
            case R.id.style_bianji:

                // The class named here does not start anything: setResult only hands the extras
                // back to the activity that started this one for a result. Leaving through
                // return_1 sets no result, so the caller gets RESULT_CANCELED.
                Intent intent = new Intent(StyleActivity.this,
                        DesignActivity.class);
                intent.putExtra("style_list",selectDatas);
                setResult(2,intent);

                finish();
                break;
        }
    }

    /**
     * all, inverse and cancel take a View so that they match the signature that android:onClick
     * requires. all clears selectDatas first so that names already picked are not added twice. For
     * example, with two styles picked, it ends with all eight names, each listed once.
     */
    public void all(View view) {
        selectDatas.clear();

        for (int i = 0; i < style.size(); i++)
        {
            StyleRecyAdapter.isSelected.put(i, true);
            selectDatas.add(style.get(i));
        }

        styleRecyAdapter.notifyDataSetChanged();
    }

    public void inverse(View view) {
        for (int i = 0; i < style.size(); i++)
        {

            // Flips every cell: picked names are removed and the rest are appended in grid order.
            // For example, with cells 0 and 1 picked, the result is cells 2 to 7.
            if (StyleRecyAdapter.isSelected.get(i))
            {
                StyleRecyAdapter.isSelected.put(i, false);
                selectDatas.remove(style.get(i));
            }else {
                StyleRecyAdapter.isSelected.put(i, true);
                selectDatas.add(style.get(i));
            }
        }
        styleRecyAdapter.notifyDataSetChanged();
    }

    public void cancel(View view) {
        for (int i = 0; i < style.size(); i++)
        {

            // Only picked cells are changed, which leaves selectDatas empty and every flag false.
            if (StyleRecyAdapter.isSelected.get(i))
            {
                StyleRecyAdapter.isSelected.put(i, false);
                selectDatas.remove(style.get(i));
            }
        }
        styleRecyAdapter.notifyDataSetChanged();
    }
}
