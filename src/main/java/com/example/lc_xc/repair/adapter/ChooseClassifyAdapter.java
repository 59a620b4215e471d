/*
 * Shows first-level categories, each row holding a grid of second-level checkboxes served by the
 * inner SecondAdapter, and collects the ticked sub-categories for the calling screen. A fresh
 * SecondAdapter is built every time a first-level row is bound. Checked state lives in the outer
 * state map, keyed by sub-category name, so ticks survive rebinding and scrolling. Each tick
 * appends an id-and-name Classify to list and each untick removes it. A tick that pushes list past
 * five is rolled back with a toast, and getList returns the selection.
 */
package com.example.lc_xc.repair.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.lc_xc.repair.MyApplication;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.entity.Classify;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AdaptGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择分类
 */
public class ChooseClassifyAdapter extends ArrayAdapter<Classify> {
    List<String> str_list = new ArrayList<>();
    /**
     * Maps sub-category name to checked flag. Because the key is the name, two sub-categories with
     * the same name share one flag and one entry in list.
     */
    HashMap<String, Boolean> state = new HashMap<>();
    /**
     * Selected sub-categories, each a new Classify holding only the id and name copied from the
     * checkbox; at most five after each listener call.
     */
    List<Classify> list = new ArrayList<>();
    private int id;
    private String type;
    private Context context;
    private LayoutInflater layoutInflater;
    int check_position;

    public ChooseClassifyAdapter(Context context, List<Classify> objects) {
        super(context, 0, objects);
        this.context = context;
        layoutInflater = ((Activity) context).getLayoutInflater();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Classify> getList() {
        return list;
    }

    public void setList(List<Classify> list) {
        this.list = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Classify classify = getItem(position);
        ViewHolder viewHolder;



        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = BoundViewHelper.boundView(viewHolder, MyApplication.scaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.first_type_item, null)));
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.first_type_textview.setText(classify.name);
        // The grid gets a new adapter over this category's secondClassList on each bind. Its
        // checkboxes take their ticks from the shared state map, not from the adapter instance.
        SecondAdapter secondAdapter = new SecondAdapter(context, classify.secondClassList);
        viewHolder.adaptGridView.setAdapter(secondAdapter);

        return convertView;
    }

    /**
     * 二级分类
     */
    public class SecondAdapter extends ArrayAdapter<Classify> {

        private LayoutInflater layoutInflater;

        public SecondAdapter(Context context, List<Classify> objects) {
            super(context, 0, objects);
            layoutInflater = ((Activity) context).getLayoutInflater();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Classify classify = getItem(position);
            SecondViewHolder viewHolder;

            if (convertView == null) {
                viewHolder = new SecondViewHolder();
                convertView = BoundViewHelper.boundView(viewHolder, MyApplication.scaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.second_type_item, null)));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SecondViewHolder) convertView.getTag();
            }

            viewHolder.second_checkbox.setText(classify.name);

            // A new listener replaces the old one on each bind. Since the tag and setChecked
            // follow, restoring a ticked name re-runs the tick path, which removes that name
            // before adding it, so list gains no duplicate.
            viewHolder.second_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Classify bean = new Classify();


                    if (isChecked) {
                        // The tag carries this row's sub-category id, set below before setChecked.
                        bean.id = (String) buttonView.getTag();
                        bean.name = buttonView.getText().toString();
                        //移除重复点击的
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).name.equals(buttonView.getText().toString())) {
                                list.remove(i);
                                i--;
                            }
                        }
                        list.add(bean);
                        state.put(bean.name, isChecked);

                        // Ticked boxes are drawn white on blue and unticked ones black on white;
                        // the rollback sets the unticked colours again.
                        buttonView.setTextColor(Color.parseColor("#ffffff"));

                        buttonView.setBackgroundColor(Color.parseColor("#427fe7"));

                    } else {
                        state.remove(buttonView.getText().toString());
                        buttonView.setTextColor(Color.parseColor("#000000"));

                        buttonView.setBackgroundColor(Color.parseColor("#ffffff"));

                        // Removal is by name, with a step back after each remove, so consecutive
                        // matches are all dropped.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).name.equals(buttonView.getText().toString())) {
                                list.remove(i);
                                i--;
                            }
                        }


                        for (int i = 0; i < str_list.size(); i++) {
                            if (str_list.get(i).equals(buttonView.getText().toString())) {
                                str_list.remove(i);
                            }
                        }

                    }
                    // This runs after the add, so the limit is enforced by rolling back. With 5
                    // selected, a sixth tap makes the size 6, then that item's entry and state are
                    // removed again, leaving 5, and its box is unchecked.
                    if (list.size() > 5) {
                        state.remove(buttonView.getText().toString());
                        buttonView.setTextColor(Color.parseColor("#000000"));

                        buttonView.setBackgroundColor(Color.parseColor("#ffffff"));

                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).name.equals(buttonView.getText().toString())) {
                                list.remove(i);
                                i--;
                            }
                        }

                        // Unticking here fires this listener again with false, which repeats the
                        // removals with no further effect. The size is then five or less, so the
                        // rollback does not run again.
                        buttonView.setChecked(false);
                        UtilToast.show(context, "亲，最多只能选择5个");
                    }
                }
            });
            // The tag is set before the checked flag because setChecked can fire the listener
            // above, which reads the id from this tag.
            viewHolder.second_checkbox.setTag(classify.id);
            // Names with no entry in state show unticked; only true is ever stored, so the lookup
            // alone decides the box.
            if (state.get(classify.name) != null) {
                if (state.get(classify.name)) {
                    viewHolder.second_checkbox.setChecked(true);
                } else {
                    viewHolder.second_checkbox.setChecked(false);
                }
            } else {
                viewHolder.second_checkbox.setChecked(false);
            }

            return convertView;
        }
    }

    /**
     * Holder for a first-level row: its title and the grid of second-level boxes.
     */
    private class ViewHolder {
        @BoundView(R.id.first_type_textview)
        public TextView first_type_textview;
        @BoundView(R.id.second_gridview)
        public AdaptGridView adaptGridView;

    }

    /**
     * Holder for one grid cell's checkbox.
     */
    public class SecondViewHolder {
        @BoundView(R.id.second_checkbox)
        public CheckBox second_checkbox;
    }

}
