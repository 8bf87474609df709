/*
 * Shows a list of language names, one row per string, with a check mark only on the row whose
 * position equals the stored index. Callers move the mark with setIndex and remove it with clear,
 * which resets the index to -1 and redraws the list.
 */
package com.ellelor.mydevice.bp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

import java.util.List;

public class BPM1LanguageAdapter extends BaseAdapter {

    /**
     * -1 means no selection; any value outside 0 to count-1 also leaves every row unmarked.
     */
    private int index = -1;
    private Context context;
    private List<String> language_names;
 
    public BPM1LanguageAdapter(Context context, List<String> language_names) {
        this.context = context;
        this.language_names = language_names;
    }
 
    @Override
    public int getCount() {
        return language_names.size();
    }
 
    @Override
    public Object getItem(int position) {
        return language_names.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Unlike clear, this does not call notifyDataSetChanged, so the mark moves only when the list
     * is next redrawn.
     */
    public void setIndex(int index){
        this.index = index;
    }

    public int getIndex(){
        return index;
    }

    public void clear(){
        index = -1;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
 
        // convertView is ignored, so a new row is inflated on every call, including while
        // scrolling.
        View view = LayoutInflater.from(context).inflate(R.layout.bpm1_language_item, null);
        TextView language_tv = (TextView) view.findViewById(R.id.language_tv);
        ImageView mark_img = (ImageView) view.findViewById(R.id.mark_img);
        if (index == position) {
            mark_img.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the mark's space, so the text stays at the same
            // offset on every row.
            mark_img.setVisibility(View.INVISIBLE);
        }
        language_tv.setText(language_names.get(position));
        language_tv.setTypeface(AppsDeviceParameters.typeFace_light);
 
        return view;
    }
 
}
