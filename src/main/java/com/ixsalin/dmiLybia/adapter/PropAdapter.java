/*
 * Draws each PropPlanification as one key cell. The values Clavier and << become keyboard and
 * backspace images. Any other value is shown as text in its own color on a gray background. Text
 * size depends on the item's type. Count, item and id all come straight from the list passed in,
 * with the position used as the id.
 */
package com.ixsalin.dmiLybia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.model.PropPlanification;

import java.util.ArrayList;

public class PropAdapter extends ArrayAdapter<PropPlanification> {
    Context context;
    LayoutInflater vi;
    int Resource;
    ViewHolder holder;
    ArrayList<PropPlanification> propPlanificationList;

    public PropAdapter(final Context context, final int resource, ArrayList<PropPlanification> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        this.propPlanificationList = objects;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count reads the list directly, so changes to it appear after notifyDataSetChanged.
        return propPlanificationList.size();
    }

    @Override
    public PropPlanification getItem(int position) {
        return propPlanificationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new cell is inflated and its single text view cached in a tagged holder. A recycled
        // cell reuses that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = vi.inflate(Resource, null);
            holder.btnValue = (TextView) convertView.findViewById(R.id.txtValue);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // Matching ignores case. Image keys clear the text so only the drawable shows.
        if (propPlanificationList.get(position).getValue().equalsIgnoreCase("Clavier")) {
            holder.btnValue.setText("");
            holder.btnValue.setBackgroundResource(R.drawable.basic_keybord);

        }
         else if (propPlanificationList.get(position).getValue().equalsIgnoreCase("<<")) {
                holder.btnValue.setText("");
                holder.btnValue.setBackgroundResource(R.drawable.basic_backspace);

            } else {
                holder.btnValue.setText(propPlanificationList.get(position).getValue());
                // getColor is passed straight to setTextColor, so it must be a color int and not a
                // resource id.
                holder.btnValue.setTextColor(propPlanificationList.get(position).getColor());
                holder.btnValue.setBackgroundResource(R.drawable.basic_gris);
            }
        // Types Default and T.A (in any case) get 30 sp text. Every other type gets 20 sp.
        if (propPlanificationList.get(position).getType().equalsIgnoreCase("Default") || propPlanificationList.get(position).getType().equalsIgnoreCase("T.A") ) {
            holder.btnValue.setTextSize(30.0f);
        } else {
            holder.btnValue.setTextSize(20.0f);
        }
        return convertView;
    }

    static class ViewHolder {
        public TextView btnValue;

    }

}
