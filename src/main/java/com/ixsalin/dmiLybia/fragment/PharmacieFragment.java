/*
 * Drives the pharmacy-order screen for one patient file. The user picks a pharmacy, searches
 * articles and doctors through web services, builds a list of ordered articles and sends it as one
 * order. onCreateView loads the patient and then the pharmacy list, binds the article lists to
 * their adapters and starts a background doctor load. Every later step runs from listeners. State
 * is shared through static fields and through flags such as medecinSelectionFromPopUp, which
 * enregister checks before sending. Two AsyncTasks fetch the default doctor and the orders already
 * sent, and bind their adapters in onPostExecute.
 */
package com.ixsalin.dmiLybia.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.adapter.ArticleAdapter;
import com.ixsalin.dmiLybia.adapter.ArticleCommandeePharmacieAdapter;
import com.ixsalin.dmiLybia.adapter.CommandePharmacieAdapter;
import com.ixsalin.dmiLybia.adapter.MedecinAdapter;
import com.ixsalin.dmiLybia.dao.ClientDAO;
import com.ixsalin.dmiLybia.model.Client;
import com.ixsalin.dmiLybia.model.CommandePHweb;
import com.ixsalin.dmiLybia.model.InfoPatient;
import com.ixsalin.dmiLybia.model.Listcodelibelleqte;
import com.ixsalin.dmiLybia.model.Medecin;
import com.ixsalin.dmiLybia.model.Pharmacie;
import com.ixsalin.dmiLybia.model.Vtraitement;
import com.ixsalin.dmiLybia.utils.Alerte;
import com.ixsalin.dmiLybia.utils.KeyboardUtil;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.utils.OtherFunction;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;
import com.ixsalin.dmiLybia.webservice.WebServiceMedecinEventsService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Two expandable panels share the screen: the order being built and the list of orders already
 * sent. getExpandable, showCommande and showList open one panel and collapse the other.
 */
public class PharmacieFragment extends Fragment {
    /**
     * Static, so it outlives the fragment instance; getListArticle, addLvMedicament, getPopupMenu
     * and enregister read it. getListPharmacie resets it to the first pharmacy each time the view
     * is built, and changerPharmacie replaces it.
     */
    public static Pharmacie pharmacieSelected = new Pharmacie() ;
    /**
     * Static list of the articles in the order being built, backing
     * articleCommandeePharmacieAdapter. clearFocus and findArticle work on it. It is cleared when
     * the view is built, when the pharmacy changes and after a successful send.
     */
    public static ArrayList<Vtraitement> articleCommandeeList = new ArrayList<Vtraitement>();
    public static AutoCompleteTextView autoCompleteArticle;
    /**
     * Set true when the article field is touched and false when an article is added; the article
     * watcher uses it to decide whether to schedule a search.
     */
    public static Boolean autoCompleteArticleIsSelected;
    /**
     * True only while the doctor text came from a drop-down pick or from the default load.
     * afterTextChanged clears it on any text change, and enregister refuses to send without it.
     */
    Boolean medecinSelectionFromPopUp = false ;
    /**
     * Gates the debounced doctor search. It is set true only by touching the doctor field, and set
     * false around each programmatic setText so that text starts no search.
     */
    public static Boolean autoCompleteMedecinIsSelected;
    LinearLayout mainLayout, Lbutton;
    ExpandableLayout expandableCommande, expandableListe;
    View viewTrait ;
    TextView txtTitle, txtListCmd, txtTitreVlist;
    ImageView imgCommande, imgListCmd, btnMenu;
    ListView lv, lvMedicament;
    Button btnEnregistrer;
    Medecin medecinSelected = new Medecin();
    /**
     * Never set to true in this class, so getListArticle always passes "false" for it.
     */
    Boolean isEtage = false ;
    /**
     * Set only in getListPharmacie, from the first pharmacy: false when its codeDep is "99", true
     * otherwise. enregister uses it to choose between the central and the night call for type PC,
     * and passes it on for PEX.
     */
    Boolean isNuit = false ;
    Client client = new Client();
    MedecinAdapter medecinAdapter;
    ArticleAdapter articleAdapter;
    CommandePharmacieAdapter commandePharmacieAdapter;
    ArticleCommandeePharmacieAdapter articleCommandeePharmacieAdapter;
    ArrayList<Pharmacie> pharmacieList = new ArrayList<Pharmacie>();
    ArrayList<Vtraitement> articleList = new ArrayList<Vtraitement>();
    ArrayList<Vtraitement> articleListTop = new ArrayList<>();
    ArrayList<Medecin> medecinList = new ArrayList<Medecin>();
    View view;
    AutoCompleteTextView autoCompleteMedecin;
    ArrayList<CommandePHweb> commandePHwebList = new ArrayList<CommandePHweb>();
    ClientDAO clientDAO;
    InfoPatient infoPatient = new InfoPatient() ;
    /**
     * Back-key state. It is true for three seconds after a first back event, and during that time
     * a further back event is passed on.
     */
    Boolean exit = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pharmacie, container, false);

        //Gestion Expandable
        expandableCommande = (ExpandableLayout) view.findViewById(R.id.expandableCommande);
        expandableListe = (ExpandableLayout) view.findViewById(R.id.expandableListe);

        mainLayout = (LinearLayout) view.findViewById(R.id.mainLayout);

        //Gestion Boutton
        Lbutton = view.findViewById(R.id.Lbutton);
        //gestion  View Trait
        viewTrait = view.findViewById(R.id.viewTrait) ;

        //déclaration ListViewArticleCommande
        lvMedicament = (ListView) view.findViewById(R.id.lvMedicament);
        // Single choice mode lets one row at a time be marked in each list.
        lvMedicament.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        //déclaration ListViewCommandesEffectuees
        lv = (ListView) view.findViewById(R.id.lv);
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        //gestion spinner médecin
        autoCompleteMedecin = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteMedecin);

        //gestion des boutons
        btnMenu = (ImageView) view.findViewById(R.id.btnMenu);
        imgCommande = (ImageView) view.findViewById(R.id.imgCommande);
        imgListCmd = (ImageView) view.findViewById(R.id.imgListCmd);

        //Gestion Text
        txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtTitreVlist = (TextView) view.findViewById(R.id.txtTitreVlist);
        txtListCmd = (TextView) view.findViewById(R.id.txtListCmd);

        //déclaration Bouton Enregister
        btnEnregistrer = (Button) view.findViewById(R.id.btnEnregistrer);



        //déclaration  AutoCompleteTextView Article
        autoCompleteArticle = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteArticle);
        // The no-suggestions flag turns off keyboard word suggestions, so the watcher searches the
        // text exactly as typed.
        autoCompleteArticle.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        //bloquer l'orientation
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        clientDAO = new ClientDAO(getActivity());
        // Both web service clients are pointed at the clinic server of the logged-in user. This
        // must happen before the patient lookup and the list loads below, which all go through
        // these services.
        WebServiceMedecinEventsService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
        DossierSoinWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));

        // The patient is read from the local DAO by file number and client code. When its floor
        // code is empty, floor and service are filled from the server, because getListPharmacie
        // and the stupefiant search use client.getEtage().
        client = clientDAO.getClientByNumDossAndCodCli(DossierActivity.numDoss, DossierActivity.codCli);
        if (client.getEtage().length()==0){
            infoPatient = DossierSoinWSService.GetClientByNumDoss(DossierActivity.numDoss);
            client.setEtage(infoPatient.getCodeEtage());
            client.setService(infoPatient.getEtage());
        }


        //remplir le spinner Pharmacie
        articleCommandeeList.clear();
        // Order matters. The pharmacy list sets pharmacieSelected, and both lists get an adapter
        // before any listener can call notifyDataSetChanged on them.
        getListPharmacie();
        getLVArticle();
        getLvArticleCommande();

        // Starts false so the name that BigAfficheListeMedecin writes into the field does not
        // start a search.
        autoCompleteMedecinIsSelected = false;
        new BigAfficheListeMedecin().execute();

        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        view.findViewById(R.id.LinearLayoutListe).startAnimation(animation);


        // Touching the background takes focus from the text fields, hides the keyboard and
        // deselects every ordered row. Returning false leaves the touch unconsumed. Errors are
        // only logged.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    mainLayout.requestFocus();
                    articleCommandeePharmacieAdapter.notifyDataSetChanged();
                    OtherFunction.hideSoftKeyboard(mainLayout, getActivity());
                    clearFocus();
                    MessageLog.MessageInfo(new Exception().getStackTrace(), articleCommandeeList.toString());
                } catch (Exception e) {
                    MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                }


                return false;
            }
        });


        /**************setOnClickListener Pharmacie***************/
        imgCommande.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getExpandable();
            }

        });

        imgListCmd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getExpandable();
            }
        });

        txtTitreVlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getExpandable();
            }
        });

        // Calls getExpandable for each touch event delivered to viewTrait, and returns false so
        // the touch is not consumed.
        viewTrait.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                getExpandable();
                return false;
            }
        });

        txtListCmd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getExpandable();
            }
        });

        /**************setOnClickListener Enregistrer***************/
        btnEnregistrer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enregister();

            }
        });

        /**************setOnTouchListener ARTICLE***************/
        autoCompleteArticle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                autoCompleteArticleIsSelected = true;

                return false;
            }
        }) ;

        /**************setOnTouchListener medecin***************/
        autoCompleteMedecin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                autoCompleteMedecinIsSelected = true;
                if (medecinList.size() > 0) {
                    KeyboardUtil.showSoftKeyboard(autoCompleteMedecin);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (autoCompleteArticle.getText().toString().equals(""))
                                autoCompleteMedecin.showDropDown();
                        }
                    }, 1000);
                }

                return false;
            }
        }) ;

        /**************addTextChangedListener medecin***************/
        autoCompleteMedecin.addTextChangedListener(new TextWatcher() {

            // Each watcher owns its Timer. A cancelled java.util.Timer cannot schedule again, so a
            // new one is made after every cancel.
            private Timer timer = new Timer();
            private final long DELAY = 700; // milliseconds

            // Created on the main thread together with the watcher. TimerTask runs on the Timer's
            // own thread, so the work is posted here to reach the views on the main thread.
            private Handler mTimerHandler = new Handler();


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is read and lowercased when the key is typed. Example with DELAY 700:
                // typing "abc" with 200 ms between keys cancels the tasks for "a" and "ab", so
                // only "abc" is searched, 700 ms after the last key.
                final String text = autoCompleteMedecin.getText().toString().toLowerCase(Locale.getDefault());
                try {
                    timer.cancel();
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                                       @Override
                                       public void run() {
                                           mTimerHandler.post(new Runnable() {
                                               @Override
                                               public void run() {
                                                   // The flag is read when the task runs, not when it
                                                   // was scheduled. The item click and the default load
                                                   // set it false right after their setText, so their
                                                   // text is not searched.
                                                   if (autoCompleteMedecinIsSelected) {
                                                       getSpinnerMedecin(text);
                                                       autoCompleteMedecin.showDropDown();
                                                   }
                                               }
                                           });
                                       }
                                   },
                            DELAY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs synchronously inside setText. Code that writes the doctor
                // text therefore restores medecinSelectionFromPopUp and the colour after its
                // setText, not before.
                medecinSelectionFromPopUp = false ;
                autoCompleteMedecin.setBackgroundColor(Color.parseColor("#FFF8F9"));
            }
        });

        /**************addTextChangedListener autoCompleteArticle***************/
        autoCompleteArticle.addTextChangedListener(new TextWatcher() {
            private Timer timer = new Timer();
            private final long DELAY = 700; // milliseconds
            private Handler mTimerHandler = new Handler();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final String text = autoCompleteArticle.getText().toString().toLowerCase(Locale.getDefault());
                try {
                    // With an empty field and no touch, nothing is scheduled. A pending search is
                    // cancelled. An empty field after a touch only cancels the pending search,
                    // because the posted task skips empty text.
                    timer.cancel();
                    if (text.length() > 0 || autoCompleteArticleIsSelected) {
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                                           @Override
                                           public void run() {
                                               mTimerHandler.post(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       if (text.length() > 0) {
                                                           // getListArticle assigns a new list object to
                                                           // articleList. getLVArticle must rebuild the adapter
                                                           // on that list before the drop-down is shown.
                                                           getListArticle(text);
                                                           getLVArticle();
                                                           autoCompleteArticle.showDropDown();
                                                       }
                                                   }
                                               });
                                           }
                                       },
                                DELAY);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /**************setOnItemClickListener article***************/
        autoCompleteArticle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // position is used as an index into articleList. Comparing the article name with
                // the ordered list keeps each article to one row in the order.
                if (!findArticle(articleCommandeeList, articleList.get(position).getDesart())) {

                    //ajouter l'article sélectionné à la commande
                    autoCompleteArticleIsSelected = false;
                    autoCompleteArticle.setText("");
                    addLvMedicament(position);

                } else {
                    autoCompleteArticle.setText("");
                    Alerte.getAlerte(getActivity(), false, "Médicament déjà commandé");
                }

            }
        });


        /**************setOnItemClickListener medecin***************/
        autoCompleteMedecin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // setText goes first, because it fires afterTextChanged, which clears
                // medecinSelectionFromPopUp. The lines after it set the selection, the flag and
                // the colour back.
                autoCompleteMedecin.setText(medecinList.get(position).getNomMed());
                medecinSelected = medecinList.get(position);
                OtherFunction.hideSoftKeyboard(autoCompleteMedecin, getActivity());
                autoCompleteMedecinIsSelected = false;
                medecinSelectionFromPopUp = true ;
                autoCompleteMedecin.setBackgroundColor(Color.parseColor("#F2FAF2"));

            }
        });

        /**************setOnClick spinnerPharmacie***************/
        txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new thread only posts back to handler, so showCommande and the popup run on
                // the main thread, where views must be touched.
                new Thread(new Runnable() {
                    public void run() {
                        handler.post(new Runnable() {
                            public void run() {
                                showCommande();
                                getPopupMenu(getActivity(), btnMenu, txtTitle);
                            }
                        });
                    }
                }).start();

            }
        });

        // Same path as the title click: open the order panel, then show the pharmacy menu.
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new Thread(new Runnable() {
                    public void run() {
                        handler.post(new Runnable() {
                            public void run() {
                                showCommande();
                                getPopupMenu(getActivity(), btnMenu, txtTitle);
                            }
                        });
                    }
                }).start();

            }
        });

        //gestion du bouton de retour

        view.setFocusableInTouchMode(true);
        // The root view takes focus so it receives the key events used by the back handling below.
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // A first back event shows the toast, sets exit and is consumed. A back event
                // within the next three seconds returns false and goes on to the activity. The
                // event action is not checked, so the down and up events of one press both arrive
                // here. Every other key returns true and is consumed.
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    if (exit) {
                        return false ;
                    } else {

                        Toast.makeText(getActivity(), "Appuyer une autre fois pour Quitter",
                                Toast.LENGTH_SHORT).show();
                        exit = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                exit = false;
                            }
                        }, 3 * 1000);
                        return true ;
                    }
                }
                return true ;
            }
        });

        return view;

    }

    /**
     * Created when the fragment object is built. The title, menu and confirmation threads post
     * their work to it.
     */
    Handler handler = new Handler();
    int postion = 0;
    String lastChar = "";
    long startTime = 0L;

    //fonction qui récupère la liste des Médecins par noms
    public void getSpinnerMedecin(String nomMedecin) {
        try {
            medecinList.clear();
            medecinList = DossierSoinWSService.getListMedecinLikeNomMed(nomMedecin);

            int position = shearchMedecinPosition(medecinList, client.getMedecin());

            if (position >= 0) {
                medecinList.add(0, medecinList.get(position));
            }
            medecinAdapter = new MedecinAdapter(getActivity(), R.layout.list_medecin, medecinList);
            autoCompleteMedecin.setAdapter(medecinAdapter);
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
    }

    //fonction qui remplir la ListVierw des Articles commandee
    public void getLvArticleCommande() {
        // Builds a new adapter over the static ordered list. It is called again after that list is
        // cleared.
        articleCommandeePharmacieAdapter = new ArticleCommandeePharmacieAdapter(getActivity(), R.layout.list_medicament, articleCommandeeList);
        lvMedicament.setAdapter(articleCommandeePharmacieAdapter);
    }

    //fonction qui ajoute un article à la ListView des Articles commandés
    public void addLvMedicament(int position) {
        Vtraitement vtraitement = new Vtraitement(articleList.get(position));
        // A stock of 0 is refused with "Stock indisponible" unless the selected pharmacy has type
        // PEX, where stock is not checked. An accepted article starts with an ordered quantity of
        // 1.
        if ((vtraitement.getQuantite() > 0)||(pharmacieSelected.getTypePhar().equalsIgnoreCase("PEX"))) {
            vtraitement.setQuantiteCommand(1);
            articleCommandeeList.add(vtraitement);
            // Only the new row stays selected and the list scrolls to it. The button colour change
            // marks an order that has not been sent.
            clearFocus();
            articleCommandeeList.get(articleCommandeeList.size() - 1).setSelected(true);
            articleCommandeePharmacieAdapter.notifyDataSetChanged();
            lvMedicament.setSelection(articleCommandeeList.size() - 1);
            btnEnregistrer.setTextColor(Color.parseColor("#3276b1"));
        }else {
            Alerte.getAlerte(getActivity(), false, "Stock indisponible");
        }

    }

    //fonction qui remplir le menu Pharmacie
    public void getPopupMenu(Context context, View v, final TextView txtTitle) {
        // The menu resource is inflated first, then one item per pharmacy is appended with its
        // libelle as title. changerPharmacie later maps the clicked title back to a pharmacy by
        // that text.
        PopupMenu popup = new PopupMenu(context, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.pharmacie_menu, popup.getMenu());
        for (int i = 0; i < pharmacieList.size(); i++) {
            popup.getMenu().add(pharmacieList.get(i).getLibelle());
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                new Thread(new Runnable() {
                    public void run() {
                        handler.post(new Runnable() {
                            public void run() {

                                try {
                                    // With articles pending, the switch waits for confirmation.
                                    // Choosing "Oui" changes pharmacy, which empties the order;
                                    // "Non" leaves everything as it is. With no articles the
                                    // switch happens at once.
                                    if (articleCommandeeList.size() > 0) {

                                        new AlertDialog.Builder(getActivity())
                                                .setTitle("Confirmation")
                                                .setMessage("Voulez vous quitter sans enregistrer la commande " + pharmacieSelected.getLibelle() + " ?")
                                                .setIcon(android.R.drawable.ic_dialog_alert)
                                                .setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        new Thread(new Runnable() {
                                                            public void run() {
                                                                handler.post(new Runnable() {
                                                                    public void run() {
                                                                        changerPharmacie(item);
                                                                    }
                                                                });
                                                            }
                                                        }).start();

                                                    }

                                                })
                                                .setNegativeButton("Non", null)
                                                .show();
                                    } else {
                                        changerPharmacie(item);
                                    }



                                } catch (Exception e) {
                                    MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                                }

                            }
                        });
                    }
                }).start();
                return true;
            }
        });
        popup.show();
    }

    //fonction qui remplir la liste de l'autoComplete des Articles
    public void getLVArticle() {
        // A new adapter each time, because getListArticle assigns a new list object to
        // articleList.
        articleAdapter = new ArticleAdapter(getActivity(), R.layout.list_article, articleList);
        autoCompleteArticle.setAdapter(articleAdapter);
    }


    //fonction qui désélectionne toutes les lignes (utile pour le changement de ligne sélectionnée)
    public static void clearFocus() {
        // Only clears the selected flags on the static list. Rows change on screen after the next
        // notifyDataSetChanged or adapter rebuild. Errors are logged.
        try {
            for (int i = 0; i < articleCommandeeList.size(); i++) {
                articleCommandeeList.get(i).setSelected(false);
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
    }


    //fonction qui remplir la ListeArticle selon la pharmacie sélectionnée (recherche autoComplet)
    public void getListArticle(String desart) {
        // articleList is cleared, then replaced by one of three searches chosen by the selected
        // pharmacy's codeDep, compared case-insensitively. "EX" gives the external search. "Stup"
        // gives the stupefiant search, limited to the patient's floor. Any other codeDep is sent
        // to the internal search together with isEtage. On failure the error is logged and
        // articleList stays the cleared list.
        try {
            articleList.clear();
            if (pharmacieSelected.getCodeDep().equalsIgnoreCase("EX")) {
                //si Pharmacie Externe
                articleList = WebServiceMedecinEventsService.getTraitementExterne(desart);
            } else if (pharmacieSelected.getCodeDep().equalsIgnoreCase("Stup")) {
                //si Pharmacie stupéfiant
                articleList = WebServiceMedecinEventsService.getStupifiant(desart, client.getEtage());
            } else {
                //si Pharmacie centrale Jour/ Nuit ; Service ; Réserve
                articleList = WebServiceMedecinEventsService.getTraitementInterne(desart, pharmacieSelected.getCodeDep(), String.valueOf(isEtage));
            }

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
    }

    //fonction qui remplir la ListePharmacie
    public void getListPharmacie() {
        // Rebuilds the list in a fixed order. The pharmacy the server reports for the patient's
        // floor comes first, then two fixed entries of types PEX and PS, then an entry of type PET
        // built from the patient's floor and service, then the server's other floor pharmacies.
        // The first entry becomes pharmacieSelected and its libelle the title.
        try {
            pharmacieList.clear();

            pharmacieList.add(WebServiceMedecinEventsService.pharmacieDispo(client.getEtage()));
            pharmacieList.add(new Pharmacie("Ex", "Externe", "Ex", "PEX"));
            pharmacieList.add(new Pharmacie("Stup", "Stupéfiant", "Stup", "PS"));
            pharmacieList.add(new Pharmacie(client
                    .getEtage(), client.getService(), client.getEtage(), "PET"));
            pharmacieList.addAll(WebServiceMedecinEventsService.autrePharmacieEtage());


            if (pharmacieList.size() > 0) {
                pharmacieSelected = pharmacieList.get(0) ;
                if(pharmacieSelected.getCodeDep().equalsIgnoreCase("99")){
                    isNuit = false ;
                }else {
                    isNuit = true ;
                }
                txtTitle.setText(pharmacieList.get(0).getLibelle());
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);

        }
    }

    //fonction qui crée une commande pour Pharmacie
    public void enregister() {
        mainLayout.requestFocus();
        OtherFunction.hideSoftKeyboard(mainLayout, getActivity());
        clearFocus();

        //test medecin list
        int position = shearchMedecinPosition(medecinList, autoCompleteMedecin.getText().toString());
        if ((position >= 0)&&(medecinSelectionFromPopUp)) {
            if ((articleCommandeeList.size() == 0)) {
                Alerte.getAlerte(getActivity(), false, "Merci d'ajouter un article");
                return;
            }
        } else {
            Alerte.getAlerte(getActivity(), false, "Merci de choisir un médecin");
            return;
        }

        // This server check runs after the local checks; no order is sent for a patient who is
        // authorised to leave.
        if(DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)){
            Alerte.getAlerte(getActivity(), false, "Ce patient est autorisé de sortir");
            return ;
        }

        String test = "";
        //mapping des articleCommandees
        List<Listcodelibelleqte> listcodelibelleqteList = new ArrayList<>();
        Listcodelibelleqte listcodelibelleqte;
        // Rows with an ordered quantity of 0 or less are left out, and NumTr is sent empty on each
        // line. If every row is at 0, an empty line list is still sent.
        for (int i = 0; i < articleCommandeeList.size(); i++) {
            if (articleCommandeeList.get(i).getQuantiteCommand() > 0) {
                listcodelibelleqte = new Listcodelibelleqte();
                listcodelibelleqte.setCod(articleCommandeeList.get(i).getCodart());
                listcodelibelleqte.setLibelle(articleCommandeeList.get(i).getDesart());
                listcodelibelleqte.setNumTr("");
                listcodelibelleqte.setQte(articleCommandeeList.get(i).getQuantiteCommand());
                listcodelibelleqteList.add(listcodelibelleqte);
            }
        }

        // The web call depends on the pharmacy type. PC goes to the central or night call by
        // isNuit; PEX also passes isNuit; PS and PET send the patient's floor. APE uses the
        // reserve call with the pharmacy's own codeDep instead of the floor. Any other type makes
        // no call and leaves test empty.
        switch (pharmacieSelected.getTypePhar()) {
            case "PC":
                if(!isNuit){
                    test = WebServiceMedecinEventsService.ajoutCommandePharmacieCentrale(client.getNumDoss(), listcodelibelleqteList, pharmacieSelected.getCodeDep(), DossierActivity.user.getUserName(), DossierActivity.dateFeuille,medecinSelected.getCodMed());
                }else {
                    test = WebServiceMedecinEventsService.ajoutCommandePharmacieNuit(client.getNumDoss(), listcodelibelleqteList, pharmacieSelected.getCodeDep(), DossierActivity.user.getUserName(), DossierActivity.dateFeuille,medecinSelected.getCodMed());
                }

                break;
            case "PEX":
                test = WebServiceMedecinEventsService.ajoutCommandePharmacieExterne(client.getNumDoss(), listcodelibelleqteList, client.getEtage(), DossierActivity.user.getUserName(), DossierActivity.dateFeuille,medecinSelected.getCodMed(),isNuit);
                break;
            case "PS":
                test = WebServiceMedecinEventsService.ajoutCommandePharmacieStupefiant(client.getNumDoss(), listcodelibelleqteList, client.getEtage(), DossierActivity.user.getUserName(), DossierActivity.dateFeuille,medecinSelected.getCodMed());
                break;
            case "PET":
                test = WebServiceMedecinEventsService.ajoutCommandePharmacieReserve(client.getNumDoss(), listcodelibelleqteList, client.getEtage(), DossierActivity.user.getUserName(), DossierActivity.dateFeuille,medecinSelected.getCodMed());
                break;
            case "APE":
                test = WebServiceMedecinEventsService.ajoutCommandePharmacieReserve(client.getNumDoss(), listcodelibelleqteList, pharmacieSelected.getCodeDep(), DossierActivity.user.getUserName(), DossierActivity.dateFeuille,medecinSelected.getCodMed());
                break;
        }

        // The reply picks the message. "succes" and "echec" are compared ignoring case and shown
        // in Arabic when the configured language is "ar", otherwise in French. Any other reply,
        // including the empty text, is shown as it is.
        Locale locale = getActivity().getResources().getConfiguration().locale;
        if (test.equalsIgnoreCase("succes")) {


            switch (locale.getLanguage()) {
                case "ar":

                    Alerte.getAlerte(getActivity(), true, "تمت الطلبية بنجاح ");
                    break;
                default:

                    Alerte.getAlerte(getActivity(), true, "Commandes " + pharmacieSelected.getLibelle() + " effectuées avec succès");
                    break;
            }
            // Only a success empties the order, rebinds the list and restores the button colour;
            // after a failure the articles stay in place.
            articleCommandeeList.clear();
            getLvArticleCommande();
            btnEnregistrer.setTextColor(Color.parseColor("#BBDEFB"));
        } else if (test.equalsIgnoreCase("echec")) {
            switch (locale.getLanguage()) {
                case "ar":

                    Alerte.getAlerte(getActivity(), false, "طلبية لم تتم  ");
                    break;
                default:

                    Alerte.getAlerte(getActivity(), false, "Commandes " + pharmacieSelected.getLibelle() + " non effectuées ");
                    break;
            }
        } else {
            Alerte.getAlerte(getActivity(), false, test);
        }


    }

    //fonction qui recherche si le médecin dans la liste des médecin
    public static int shearchMedecinPosition(ArrayList<Medecin> listMedecin, String medecinName) {
        try {
            for (int i = 0; i < listMedecin.size(); i++) {
                if (listMedecin.get(i).getNomMed().trim().equalsIgnoreCase(medecinName.trim())) {
                    return i;
                }
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return -1;
    }

    //fonction qui recherche si l'article existe déjà dans la liste des articles commandés
    public static Boolean findArticle(ArrayList<Vtraitement> listArticle, String desart) {
        try {
            for (int i = 0; i < listArticle.size(); i++) {
                if (listArticle.get(i).getDesart().equalsIgnoreCase(desart)) {
                    return true;
                }
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return false;
    }

    /**
     * Compares the clicked title with each libelle, ignoring case. The loop does not stop at a
     * match, so the last match wins; with no match pharmacieSelected stays as it was. The order is
     * then emptied, and a search with empty text fills the article drop-down for the new pharmacy.
     */
    public void changerPharmacie(MenuItem item) {
        txtTitle.setText(item.getTitle());

        for (int i = 0; i < pharmacieList.size(); i++) {
            if (pharmacieList.get(i).getLibelle().equalsIgnoreCase(item.getTitle().toString())) {
                pharmacieSelected = pharmacieList.get(i);
            }
        }
        articleCommandeeList.clear();
        getLvArticleCommande();
        getListArticle("");
        getLVArticle();
        autoCompleteArticle.showDropDown();
    }


    //fonction qui active / désactive la command ou la liste des command effectuées
    public void getExpandable() {
        // The order panel's state decides: if it is open, the list of sent orders opens; otherwise
        // the order panel opens.
        if (expandableCommande.isExpanded()) {
            showList();

        } else {
            showCommande();

        }
    }

    //fonction qui affiche la command
    public void showCommande() {
        imgCommande.setImageResource(R.drawable.icon_minus);
        imgListCmd.setImageResource(R.drawable.icon_plus);
        expandableCommande.expand();
        expandableListe.collapse();

    }

    //fonction qui affiche la liste des command effectuées
    public void showList() {
        imgCommande.setImageResource(R.drawable.icon_plus);
        imgListCmd.setImageResource(R.drawable.icon_minus);
        expandableListe.expand();
        expandableCommande.collapse();
        // Each opening of the list reloads the sent orders from the server.
        new BigAfficheListeCommandePharmacie().execute();


    }

    /**
     * Loads the orders for the patient's file and sheet date in the background. The adapter is
     * built in onPostExecute on the main thread, where any exception is printed.
     */
    private class BigAfficheListeCommandePharmacie extends AsyncTask<Void, Integer, Void> {

        protected Void doInBackground(Void... params) {
            commandePHwebList = WebServiceMedecinEventsService.listeCommandePharmaciePrescrit(DossierActivity.numDoss, DossierActivity.dateFeuille);
            return null;
        }

        protected void onPostExecute(Void result) {
            try {
                commandePharmacieAdapter = new CommandePharmacieAdapter(getActivity(), R.layout.list_commande_pharmacie, commandePHwebList);

                lv.setAdapter(commandePharmacieAdapter);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private class BigAfficheListeMedecin extends AsyncTask<Void, Integer, Void> {

        // Filled off the main thread, and handed to the fragment fields in onPostExecute.
        private ArrayList<Medecin> listeChargee;

        protected Void doInBackground(Void... params) {

            try {
                // Searches with the patient's recorded doctor name as the text, so the result can
                // hold that doctor. A failure leaves listeChargee null, and onPostExecute then
                // returns without change.
                listeChargee = DossierSoinWSService.getListMedecinLikeNomMed(client.getMedecin());
            } catch (Exception e) {
                MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            try {
                // Text typed by the user in the meantime is kept, with the list of its own search.
                if (listeChargee == null || (Boolean.TRUE.equals(autoCompleteMedecinIsSelected) && autoCompleteMedecin.getText().length() > 0)) {
                    return;
                }
                medecinList.clear();
                medecinList = listeChargee;

                // The patient's doctor is copied to index 0 and becomes the selection. Without a
                // match, medecinSelected keeps its earlier value and that name is written to the
                // field.
                int position = shearchMedecinPosition(medecinList, client.getMedecin());

                if (position >= 0) {
                    medecinList.add(0, medecinList.get(position));
                    medecinSelected = medecinList.get(0);
                }
                // The adapter is built and attached to the view on the main thread.
                medecinAdapter = new MedecinAdapter(getActivity(), R.layout.list_medecin, medecinList);

                autoCompleteMedecin.setAdapter(medecinAdapter);
                // The flag is set false before setText, so the watcher's delayed task skips the
                // search. The popup flag and the colour come after setText because
                // afterTextChanged resets them during it. The loaded doctor then counts as picked
                // for enregister.
                autoCompleteMedecinIsSelected = false;
                autoCompleteMedecin.setText(medecinSelected.getNomMed().toString());
                autoCompleteMedecin.setBackgroundColor(Color.parseColor("#F2FAF2"));
                autoCompleteMedecin.dismissDropDown();
                medecinSelectionFromPopUp = true ;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
