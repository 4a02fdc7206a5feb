/*
 * Lists radiology exams. Each row has an icon showing whether the exam has an observation, the
 * request date and the exam designation, plus the physician in non-Arabic locales. Labels are
 * chosen from the language code of the current locale. Touching the row or its icon resets
 * DossierActivity.modeRadio to 0 without consuming the touch.
 */
package com.ixsalin.dmiLybia.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.model.Radio;
import com.ixsalin.dmiLybia.utils.DateFunction;

import java.util.ArrayList;

public class RadioAdapter extends ArrayAdapter<Radio> {
    ViewHolder holder;
    LayoutInflater vi;
    int Resource;
    ArrayList<Radio> radiolist;
    Context context;

    public RadioAdapter(Context context, int resource, ArrayList<Radio> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        this.radiolist = objects;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // New rows inflate the layout and cache four views in a tagged holder. Recycled rows reuse
        // that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = vi.inflate(Resource, null);
            holder.compterendu = (ImageView) convertView.findViewById(R.id.word);
            holder.dateExamen = (TextView) convertView.findViewById(R.id.dateRadio);
            holder.llSelect = (LinearLayout) convertView.findViewById(R.id.llSelect);
            holder.designationExamen = (TextView) convertView.findViewById(R.id.designatonRadio);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // A non-empty observation shows the dicom icon, and an empty one shows dicomoff. getObserv
        // must not return null here.
        if (!radiolist.get(position).getObserv().equalsIgnoreCase("")) {
            holder.compterendu.setImageResource(R.drawable.dicom);
        } else {
            holder.compterendu.setImageResource(R.drawable.dicomoff);
        }
        //get Current Language
        String currentLanguage = context.getResources().getConfiguration().locale.getLanguage();

        // Language "ar" shows Arabic labels for the request date and the exam only. Any other
        // language shows English labels and puts the physician on a first line above the date. The
        // date is formatted by DateFunction.getDate in both cases.
        switch (currentLanguage) {
            case "ar":
                holder.dateExamen.setText(Html.fromHtml("<b>" + "تاريخ الطلب" + "</b> " + DateFunction.getDate(radiolist.get(position).getDateExamen())));
                holder.designationExamen.setText(Html.fromHtml("<b>" + "الإختبار" + "</b> " + radiolist.get(position).getDesignationExamen()));
                break;
            default:
                holder.dateExamen.setText(Html.fromHtml("<b>" + "Physician :" + "</b> " + radiolist.get(position).getMedecin() + "<br><b>" + "Request Date :" + "</b> " + DateFunction.getDate(radiolist.get(position).getDateExamen())));
                holder.designationExamen.setText(Html.fromHtml("<b>" + "Exam :" + "</b> " + radiolist.get(position).getDesignationExamen()));
                break;

        }


        // Both touch listeners return false, so after modeRadio is reset the touch still reaches
        // the normal click and list item handling.
        holder.llSelect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                DossierActivity.modeRadio = 0;
                return false;
            }
        });

        holder.compterendu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                DossierActivity.modeRadio = 0;

                return false;
            }
        });

        return convertView;
    }

    /**
     * Cached views of one exam row.
     */
    static class ViewHolder {
        public ImageView compterendu;
        public TextView dateExamen;
        public TextView designationExamen;
        public LinearLayout llSelect;
    }

}
