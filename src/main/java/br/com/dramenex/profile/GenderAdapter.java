/*
 * Backs a gender spinner with a typed array resource in which each entry references a string
 * array. The item for a position is that string array, and its element at index 1 is the text
 * shown in the row.
 */
package br.com.dramenex.profile;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class GenderAdapter extends BaseAdapter {

    TypedArray genders;
    Context context;
    LayoutInflater inflater;

    public GenderAdapter(TypedArray genders, Context context) {
        this.genders = genders;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public static GenderAdapter create(Context context, int genderResId) {
        TypedArray tarray = context.getResources().obtainTypedArray(genderResId);
        return new GenderAdapter(tarray, context);
    }

    public String[] getItemStrings(int position) {
        int id = genders.getResourceId(position, 0);
        // A missing entry or one that is not a reference yields id 0, so the item is null and no
        // lookup is made.
        return (id > 0) ? context.getResources().getStringArray(id) : null;
    }

    @Override
    public int getCount() {
        return genders.length();
    }

    @Override
    public Object getItem(int i) {
        return getItemStrings(i);
    }

    @Override
    public long getItemId(int position) {
        // The referenced array's resource id doubles as the row id, and is 0 when the entry has
        // none.
        return genders.getResourceId(position, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(android.R.layout.simple_list_item_1, null);

        TextView name_txt = view.findViewById(android.R.id.text1);
        int id = genders.getResourceId(position, 0);

        if (id > 0) {
            // Index 1 holds the label shown here, while the profile update sends index 0, so each
            // referenced array needs at least two entries.
            name_txt.setText(context.getResources().getStringArray(id)[1]);
        }

        return view;
    }
}
