/*
 * Shows and edits the care instructions of the patient dossier named by DossierActivity's static
 * codCli and numDoss, as a chat-like list with a text box and a send button. Pressing send reloads
 * the stored user and checks its block window, then authenticates against the clinic server. On
 * success it hands off to validAddConsigne, which runs on the main thread and either creates a new
 * instruction or updates consigneSelected, depending on isAjout. After each successful write,
 * getListPlanification refetches the list from the server when it is reachable and the dossier has
 * finished loading, refreshes the local cache and the "done/total" badge, and rebinds the adapter.
 * Otherwise it falls back to the cache.
 */
package com.ixsalin.dmiLybia.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.activity.MainActivity;
import com.ixsalin.dmiLybia.adapter.ConsigneAdapter;
import com.ixsalin.dmiLybia.dao.ClientDAO;
import com.ixsalin.dmiLybia.dao.CliniqueDAO;
import com.ixsalin.dmiLybia.dao.ConsigneDAO;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.model.Authentification;
import com.ixsalin.dmiLybia.model.Client;
import com.ixsalin.dmiLybia.model.Clinique;
import com.ixsalin.dmiLybia.model.Consigne;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.param.Config;
import com.ixsalin.dmiLybia.utils.Alerte;
import com.ixsalin.dmiLybia.utils.KeyboardUtil;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.utils.OtherFunction;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;
import com.ixsalin.dmiLybia.webservice.WebServiceMedecinEventsService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class ConsigneFragment extends Fragment {
	View view;
	UserDAO userDAO;
	public ListView lv;
	EditText txtmsg;
	ImageButton btnmsg;
	/**
	 * Declared but not read anywhere in this class.
	 */
	int requestCode, requestCodeAjout;
	/**
	 * Replaced on each getListPlanification call. select indexes into it, so it must stay the same
	 * list the current adapter was built with.
	 */
	ArrayList<Consigne> consignesList = new ArrayList<Consigne>();
	ConsigneAdapter consigneAdapter;
	CliniqueDAO cliniqueDAO;
	ConsigneDAO consigneDAO;
	ClientDAO clientDAO;
	String codCli, numDoss, rep;
	Clinique clinique;
	Handler mainHandler;
	Client client;
	Bundle args;
	public User user = new User();
	/**
	 * Holds the instruction being edited while isAjout is false; validAddConsigne resets it to a
	 * blank Consigne after a successful update.
	 */
	public Consigne consigneSelected = new Consigne();
	Authentification authentification = new Authentification();
	/**
	 * Chooses the action in validAddConsigne: true creates a new instruction, false updates
	 * consigneSelected. It is public and set back to true only after a successful update.
	 */
	public boolean isAjout = true;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_consigne, container, false);
		lv = view.findViewById(R.id.lvConsigne);
		btnmsg = view.findViewById(R.id.btnmsg);
		txtmsg = view.findViewById(R.id.txtmsg);
		// Bound to the main looper, so work posted by validAddConsigne runs on the UI thread and
		// may touch txtmsg and the list directly.
		mainHandler = new Handler(getActivity().getMainLooper());
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		cliniqueDAO = new CliniqueDAO(getActivity());
		userDAO = new UserDAO(getActivity());
		consigneDAO = new ConsigneDAO(getActivity().getBaseContext());
		clientDAO = new ClientDAO(getActivity());
		// The dossier identity comes from DossierActivity's statics, so they must be set before
		// this fragment's view is created.
		codCli = DossierActivity.codCli;
		numDoss = DossierActivity.numDoss;
		clinique = cliniqueDAO.getCliniqueByCodeCli(codCli);
		client = clientDAO.getClientByNumDossAndCodCli(numDoss, codCli);
		user = userDAO.getUserByCodeCli(codCli);
		// Fills the list at creation, using the user loaded just above for the server URL.
		getListPlanification();


		txtmsg.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false consumes nothing, so the EditText keeps its normal focus and
				// cursor handling.
				return false;
			}
		});

		btnmsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// An empty text box makes the button do nothing: no block check, no network call.
				if (txtmsg.length() > 0) {
					Long currentDateTime = System.currentTimeMillis() / 1000;

					user = userDAO.getUserByCodeCli(DossierActivity.codCli);
					// The user is reloaded first so the block test uses the stored flag and block
					// time.
					// Block times are in seconds and Date needs milliseconds, so the sum is scaled
					// by 1000: a block at 1000 s with a 600 s duration ends at 1600 s and is shown
					// from 1,600,000 ms.
					Long blockageEndDate = (user.getDateBlockage() + Config.TEMPS_BLOCAGE) * 1000L;
					String blockageEndDateToShow = getDate(blockageEndDate);
					// Both conditions must hold to refuse. A flagged user whose window has passed,
					// for example now 1700 s against an end of 1600 s, falls to the else branch,
					// which clears the flag and saves it.
					if (user.getBlocked() && (user.getDateBlockage() + Config.TEMPS_BLOCAGE) > currentDateTime) {
						Toast.makeText(getActivity(), "Vous êtes bloqué jusqu'à " + blockageEndDateToShow, Toast.LENGTH_LONG).show();
					} else {
						user.setBlocked(false);
						userDAO.updateUser(user);

						DossierSoinWSService.Connection(clinique.getUrlServer(user));
						authentification = DossierSoinWSService.GetAuthentification(user.getUserName(), user.getPassWord());
						// A null user name in the reply means the stored credentials were rejected
						// or the server was unreachable. The local user is then deleted and
						// MainActivity is started, returning to the login flow.
						if (authentification.getUserName() != null) {
							validAddConsigne(view);
						} else {
							userDAO.deleteUserByCodeCli(codCli);
							Toast.makeText(getActivity(), "Merci de vérifier votre connexion !", Toast.LENGTH_LONG)
									.show();
							Intent intent = new Intent(getActivity(), MainActivity.class);
							startActivity(intent);
						}
					}
				}
			}
		});

		return view;
	}

	/**
	 * Expects milliseconds since the epoch. On any formatting error it logs and returns "xx", so
	 * the block toast still shows.
	 */
	private String getDate(long time) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
			Date netDate = (new Date(time));
			return sdf.format(netDate);
		} catch (Exception e) {
			MessageLog.CatchMessage(((new Exception()).getStackTrace()), e);
			return "xx";
		}
	}

	public void validAddConsigne(final View v) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// A patient with exit authorisation gets an alert instead, and nothing is created
				// or updated.
				if (DossierSoinWSService.HasPatientAutorisSorti(numDoss)) {
					Alerte.getAlerte(getActivity(), false,
							getResources().getString(R.string.patient_autorisee));
				} else if (isAjout) {
					Time time = new Time(Time.getCurrentTimezone());
					time.setToNow();
					// Time.month is zero-based
					String dateFinal = time.year + "-" + (time.month + 1) + "-" + time.monthDay + "T"
							+ time.format("%k:%M:%S");
					Consigne consigne = new Consigne();
					consigne.setType("Autre");
					consigne.setDatetache(dateFinal);
					consigne.setDate(dateFinal);
					consigne.setHeurtache(dateFinal);
					consigne.setDetails(txtmsg.getText().toString());
					consigne.setUserCreate(user.getUserName());
					consigne.setId("");
					consigne.setListCode("");
					consigne.setNumeroDossier(numDoss.toString());
					consigne.setCodeMedecin(user.getCodeMed());
					consigne.setEtat("AF");

					if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user))) {
						rep = WebServiceMedecinEventsService.CreatePlanificationTacheInfirmiereForTablette(consigne);
						// A null or empty reply counts as failure, and the text is kept so it can
						// be resent.
						if (rep != null && !rep.isEmpty()) {
							getListPlanification();
							txtmsg.setText("");
						} else {
							Alerte.getAlerte(getActivity(), false,
									getResources().getString(R.string.failed));
						}
					} else {
						Toast.makeText(getActivity(),
								getResources().getString(R.string.plz_check_internet),
								Toast.LENGTH_LONG).show();
					}

				} else {

					// The update sends only the new text and DossierActivity.user's name, not this
					// fragment's user. On success it returns to create mode and reloads the list.
					if (WebServiceMedecinEventsService.UpdatePlanificationTacheInfirmier(consigneSelected.getId(), "",
							String.valueOf(txtmsg.getText()), DossierActivity.user.getUserName())) {
						Alerte.getAlerte(getActivity(),true,
								getResources().getString(R.string.successfully));
						txtmsg.setText("");
						consigneSelected = new Consigne();
						isAjout = true;
						getListPlanification();
					} else {
						Alerte.getAlerte(getActivity(),false,
								getResources().getString(R.string.failed));
					}
				}

				// Runs after every branch, including the blocked-patient and failure cases.
				OtherFunction.hideSoftKeyboard(v, getActivity());
			}
		});
	}

	/**
	 * Loads the instruction's text plus a trailing newline for editing and puts the cursor at its
	 * end. It marks the row at position as selected in consignesList and redraws the adapter so
	 * the highlight shows.
	 */
	public void select(Consigne consigne, int position) {
		txtmsg.setText(consigne.getDetails() + "\n");
		txtmsg.setSelection(txtmsg.getText().length());
		consignesList.get(position).setSelected(true);
		consigneAdapter.notifyDataSetChanged();
		KeyboardUtil.showSoftKeyboard(txtmsg);
	}

	public void deSelect(int position) {
		txtmsg.setText("");
		txtmsg.clearFocus();
		KeyboardUtil.hideSoftKeyboard(getActivity());
	}

	public void getListPlanification() {
		try {

			int countFait;
			// Both conditions are needed for a server fetch: a reachable server and
			// DossierActivity having finished loading the dossier. Otherwise only the local cache
			// is read and the badge is left as it was.
			if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user)) && DossierActivity.dossierIsFinishLoading) {
				WebServiceMedecinEventsService.Connection(clinique.getUrlServer(user));
				consignesList = WebServiceMedecinEventsService
						.getPlanificationTacheInfirmierByNumDossAndType(numDoss, codCli);
				// The dossier's cached rows are deleted before the fetched ones are added, so the
				// cache mirrors the server instead of piling up duplicates. The list is then
				// reread from the cache.
				consigneDAO.deleteConsigneByNumDossAndCodCli(numDoss, codCli);
				consigneDAO.addListConsigne(consignesList);
				consignesList = consigneDAO.getAllConsigneByNumDossAndCodCli(numDoss, codCli);
				if (consignesList.size() > 0) {
					DossierActivity.nbrCons.setVisibility(View.VISIBLE);
					countFait = 0;
					for (int i = 0; i < consignesList.size(); i++) {
						// Counts instructions whose etat is "F" in any case. With 2 such rows out
						// of 5 the badge reads "2/5".
						if (consignesList.get(i).getEtat().toUpperCase().equals("F")) {
							countFait++;
						}
					}
					DossierActivity.nbrCons.setText(countFait + "/" + consignesList.size());
				} else {
					DossierActivity.nbrCons.setVisibility(View.INVISIBLE);
				}
			} else {
				consignesList = consigneDAO.getAllConsigneByNumDossAndCodCli(numDoss, codCli);
			}
			// Uses Consigne's own ordering, so the list must hold Comparable elements. The adapter
			// is rebuilt on every reload with this fragment passed in.
			Collections.sort(consignesList);
			consigneAdapter = new ConsigneAdapter(getActivity(), R.layout.list_consigne,
					consignesList, this);
			lv.setAdapter(consigneAdapter);
			// Anchors rows to the bottom of the list, as in a chat view.
			lv.setStackFromBottom(true);
		} catch (Exception err) {
			MessageLog.CatchMessage(((new Exception()).getStackTrace()), err);
		}
	}

	public void scrollToBottom() {
		// Posted so the selection applies after the list has laid out its current rows.
		lv.post(new Runnable() {
			@Override
			public void run() {
				lv.setSelection(lv.getCount() - 1);
			}
		});
	}

	public void getInfo(View v11) {
		PopupMenu popup = new PopupMenu(getActivity(), v11);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.consigne_menu, popup.getMenu());


		// Force icons to show in the popup menu via reflection
		try {
			Field field = PopupMenu.class.getDeclaredField("mPopup");
			field.setAccessible(true);
			Object menuPopupHelper = field.get(popup);
			Class<?> classPopupHelper = menuPopupHelper.getClass();
			Method setForceIcons = classPopupHelper.getDeclaredMethod("setForceShowIcon", boolean.class);
			setForceIcons.invoke(menuPopupHelper, true);
		} catch (Exception e) {
			MessageLog.CatchMessage(((new Exception()).getStackTrace()), e);
		}

		popup.show();

	}
}
