/*
 * Binds a list of clinics to rows made from one layout, each with a name and an icon. `getView`
 * reuses recycled rows through a `ViewHolder` kept in the row's tag, so views are looked up once
 * per row rather than on every bind.
 */
package com.ixsalin.dmiLybia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.model.Clinique;

import java.util.ArrayList;

/**
 * Clinic list of the launcher. The separator row "Autre Cliniques: " is drawn without the hospital
 * icon.
 */
public class CliniqueAdapter extends ArrayAdapter<Clinique> {

	LayoutInflater vi;
	int Resource;
	/**
	 * Reassigned on every `getView` call; it only holds the holder of the row being bound.
	 */
	ViewHolder holder;
	ArrayList<Clinique> cliniqueList;

	public CliniqueAdapter(Context context, int resource, ArrayList<Clinique> list) {
		super(context, resource, list);
		vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resource = resource;
		cliniqueList = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null `convertView` means no recycled row is available, so a new one is inflated and
		// its holder attached.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = vi.inflate(Resource, null);
			holder.txtNomCli = (TextView) convertView.findViewById(R.id.txtNomCli);
			holder.imgClinique = (ImageView) convertView.findViewById(R.id.imgClinique);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Clinique clinique = cliniqueList.get(position);
		holder.txtNomCli.setText(clinique.getNomCli());
		// `INVISIBLE` keeps the icon's space, so the separator's text stays aligned with the
		// clinic names, which `GONE` would shift. The name must match exactly, including the
		// trailing colon and space.
		holder.imgClinique.setVisibility(clinique.getNomCli().equals("Autre Cliniques: ") ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}

	static class ViewHolder {
		public TextView txtNomCli;
		public ImageView imgClinique;
	}
}
