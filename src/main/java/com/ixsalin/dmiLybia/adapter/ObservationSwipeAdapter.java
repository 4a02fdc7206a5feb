/*
 * Lists nurse observations in swipeable rows built on the swipe library's ArraySwipeAdapter. Each
 * row shows the nurse code, a bold time-and-date header and the observation text. Its modify
 * button hands the row's ObservationInfirmierModel back to the owning ObservationFragment through
 * modification. getSwipeLayoutResourceId tells the library which child view in each row is the
 * swipe layout.
 */
package com.ixsalin.dmiLybia.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.fragment.ObservationFragment;
import com.ixsalin.dmiLybia.model.ObservationInfirmierModel;
import com.ixsalin.dmiLybia.utils.DateFunction;
import com.daimajia.swipe.adapters.ArraySwipeAdapter;

import java.util.ArrayList;

public class ObservationSwipeAdapter<T> extends ArraySwipeAdapter<ObservationInfirmierModel> {

    LayoutInflater vi;
    int resource;
    ArrayList<ObservationInfirmierModel> observationInfirmierModelList;
    Context context;
    ObservationFragment observationFragment;

    LinearLayout.LayoutParams layoutParamsHide = new LinearLayout.LayoutParams(0, 0);
    LinearLayout.LayoutParams layoutParamsShow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


    public ObservationSwipeAdapter(Context context, int resource, ArrayList<ObservationInfirmierModel> observationInfirmierModelList, ObservationFragment observationFragment) {
        super(context, resource, observationInfirmierModelList);
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resource = resource;
        // Same list instance passed to super, so the fragment's list, the base adapter and this
        // field all see the same content.
        this.observationInfirmierModelList = observationInfirmierModelList;
        this.context = context;
        this.observationFragment = observationFragment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A local holder, not a field, so each call works only with its own row's views.
        ViewHolder holder;
        if (convertView == null) {

            convertView = vi.inflate(resource, null);

            holder = new ViewHolder();
            holder.txtUser  =  (TextView) convertView.findViewById(R.id.txtUser);
            holder.txtHeure  =  (TextView) convertView.findViewById(R.id.txtHeure);
            holder.txtObservation  =  (TextView) convertView.findViewById(R.id.txtObservation);
            holder.txtDesc  =  (TextView) convertView.findViewById(R.id.txtDesc);
            holder.btnModif = (Button) convertView.findViewById(R.id.btnModif);

            convertView.setTag(holder);

        }else
            holder=(ViewHolder)convertView.getTag();

        holder.txtUser.setText(observationInfirmierModelList.get(position).getCodeInfirmier());
        // The hour comes before the date, each formatted by DateFunction from its own field, and
        // both are wrapped in <b> so the whole header is bold.
        holder.txtHeure.setText(Html.fromHtml("<b>" +  DateFunction.getHeure(observationInfirmierModelList.get(position).getHeureObservation()) + " " + DateFunction.getDate(observationInfirmierModelList.get(position).getDateObservation()) + "</b>"));
        holder.txtObservation.setText(String.valueOf(observationInfirmierModelList.get(position).getObservation()));
        holder.txtDesc.setText(String.valueOf(observationInfirmierModelList.get(position).getObservation()));

        // The listener is replaced on every bind, so a recycled row's button always refers to the
        // position it was last bound to.
        holder.btnModif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                observationFragment.modification(observationInfirmierModelList.get(position));

            }
        });

        return convertView;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Returns the same id for every position, so every row layout must contain a view with id
        // swipe.
        return R.id.swipe;
    }

    static class ViewHolder {
        private TextView txtUser;
        private TextView txtHeure;
        private TextView txtObservation;
        private TextView txtDesc;
        private Button btnModif;
    }
}
