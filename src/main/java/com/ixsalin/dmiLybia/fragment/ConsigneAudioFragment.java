/*
 * Records a microphone clip for the current file and hands it to ConsigneAudioPlayFragment. Start
 * first asks the web service whether the patient is authorized to leave; if not, it switches the
 * buttons and starts a MediaRecorder writing to a file under Config.PATHAUDIO named from the file
 * number and current date. Stop finalizes and releases the recorder, then replaces this fragment
 * with the play screen, passing mode "1" and the file path. A failure in start or stop goes
 * through abortRecording, which releases the recorder and returns the screen to idle. The list
 * button and the clinic and user lookups are set up only when the server is reachable.
 */
package com.ixsalin.dmiLybia.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.dao.CliniqueDAO;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.model.Clinique;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.param.Config;
import com.ixsalin.dmiLybia.utils.Alerte;
import com.ixsalin.dmiLybia.utils.DateFunction;
import com.ixsalin.dmiLybia.utils.OtherFunction;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;

import java.io.File;
import java.io.IOException;

public class ConsigneAudioFragment extends Fragment {
    CliniqueDAO cliniqueDAO;
    UserDAO userDAO;
    Chronometer txtChrono;
    View view, btnList;
    TextView txtDureeTotal, txtDureeRestant;
    Clinique clinique = new Clinique();
    User user = new User();
    public static ProgressBar pb;


    private static final String AUDIO_RECORDER_FILE_EXT_3GP = ".3gp";
    private static final String AUDIO_RECORDER_FILE_EXT_MP4 = ".mp4";
    private static final String AUDIO_RECORDER_FOLDER = "AudioRecorder";
    private MediaRecorder recorder = null;
    /**
     * Indexes output_formats and file_exts in parallel, so the two arrays must keep the same
     * order; 0 gives MPEG_4 with ".mp4".
     */
    private int currentFormat = 0;
    private int[] output_formats = {MediaRecorder.OutputFormat.MPEG_4,
            MediaRecorder.OutputFormat.THREE_GPP };
    private String[] file_exts = { AUDIO_RECORDER_FILE_EXT_MP4,
            AUDIO_RECORDER_FILE_EXT_3GP };
    /**
     * True from the start of a recording until it is stopped or aborted.
     */
    Boolean statuRecord = false;
    String fileRecorded = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_consigne_audio, container, false);
        btnList = (View)view.findViewById(R.id.btnList);
        txtDureeTotal = (TextView) view.findViewById(R.id.txtDureeTotal);
        txtDureeRestant = (TextView) view.findViewById(R.id.txtDureeRestant);
        txtDureeTotal.setVisibility(View.INVISIBLE);
        txtDureeRestant.setVisibility(View.INVISIBLE);
        txtChrono = (Chronometer) view.findViewById(R.id.chronometer1);
        pb= (ProgressBar)view.findViewById(R.id.pb);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        pb.setProgress(0);// no progress
        Resources res = getResources();//resource handle
        Drawable drawable = res.getDrawable(R.drawable.layerpb);; // new Drawable
        pb.setProgressDrawable(drawable);// set drawable as progress drawable
        pb.setVisibility(View.INVISIBLE);// set visibility hidden
        setButtonHandlers();
        // The screen opens idle, with Stop disabled.
        enableButtons(false);
        // Without a server connection btnList gets no listener, so tapping it does nothing.
        if (OtherFunction.isConnectedToServer(DossierActivity.clinique.getUrlServer(
                DossierActivity.user))) {
            cliniqueDAO = new CliniqueDAO(getActivity());
            clinique = cliniqueDAO.getCliniqueByCodeCli(DossierActivity.codCli);
            userDAO = new UserDAO(getActivity());
            user = userDAO.getUserByCodeCli(clinique.codCli);
            btnList.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Fragment fragment = new ConsigneAudioListFragment();
                    FragmentTransaction transaction = getFragmentManager()
                            .beginTransaction();
                    transaction.replace(R.id.fragment_place, fragment);
                    transaction.commit();
                }
            });
        }
        return view;
    }
    private void setButtonHandlers() {
        view.findViewById(R.id.btnStart).setOnClickListener(btnClick);
        view.findViewById(R.id.btnStop).setOnClickListener(btnClick);
    }
    private void enableButton(int id, boolean isEnable) {
        (view.findViewById(id)).setEnabled(isEnable);
    }

    /**
     * Swaps both buttons' images between recording and idle and enables Stop only while recording;
     * the recording branch also disables Start.
     */
    private void enableButtons(boolean isRecording) {
        if (isRecording) {
            enableButton(R.id.btnStart, !isRecording);
            view.findViewById(R.id.btnStart).setBackgroundResource(R.drawable.player_recordoff);
            view.findViewById(R.id.btnStop).setBackgroundResource(R.drawable.player_stop);
        } else {
            view.findViewById(R.id.btnStart).setBackgroundResource(R.drawable.player_record);
            view.findViewById(R.id.btnStop).setBackgroundResource(R.drawable.player_stopoff);
        }
        enableButton(R.id.btnStop, isRecording);
    }

    /**
     * Creates the folder if missing; for file number 1234 the path ends in "/1234-" followed by
     * getDateNowNum() and ".mp4".
     */
    private String getFilename() {
        File file = new File(Config.PATHAUDIO);
        if (!file.exists()) {
            file.mkdirs();
        }
        return (file.getAbsolutePath() + "/" + DossierActivity.numDoss + "-" + DateFunction.getDateNowNum() + file_exts[currentFormat]);
    }

    private void startRecording() {

        try {
            // The flag and file name are set before prepare. If prepare or start throws, the
            // recorder is released and the buttons go back to the idle state.
            statuRecord = true;
            fileRecorded = getFilename();
            txtChrono.setBase(SystemClock.elapsedRealtime());
            txtChrono.start();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(output_formats[currentFormat]);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(fileRecorded);
            recorder.setOnErrorListener(errorListener);
            recorder.setOnInfoListener(infoListener);
            recorder.prepare();
            recorder.start();
        } catch (RuntimeException e) {
            e.printStackTrace();
            abortRecording();
        } catch (IOException e) {
            e.printStackTrace();
            abortRecording();
        }
    }

    /**
     * Can run whether or not a recorder exists, so it serves both start and stop failures.
     */
    private void abortRecording() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        statuRecord = false;
        txtChrono.stop();
        txtChrono.setText("00:00");
        enableButtons(false);
    }

    /**
     * Shows the raw what and extra codes from the recorder as a short toast.
     */
    private MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
        public void onError(MediaRecorder mediaRecorder, int what, int extra) {
            Toast.makeText(getActivity(),
                    "Error: " + what + ", " + extra, Toast.LENGTH_SHORT).show();
        }};

    private MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
        public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
            Toast.makeText(getActivity(),
                    "Warning: " + what + ", " + extra, Toast.LENGTH_SHORT).show();
        }};
    /**
     * One listener serves both buttons and dispatches on the view id.
     */
    private View.OnClickListener btnClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnStart: {
                    // The authorization check is a web service call made before recording; if the
                    // patient is authorized to leave, only an alert is shown and nothing is
                    // recorded.
                    if(DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
                        Alerte.getAlerte(getActivity(), false, "Ce patient est autoris\u00e9 de sortir");
                    } else {
                        Toast.makeText(getActivity(), "Start Recording", Toast.LENGTH_SHORT).show();
                        enableButtons(true);
                        startRecording();
                    }
                    break;
                }
                case R.id.btnStop: {
                    Toast.makeText(getActivity(), "Stop Recording", Toast.LENGTH_SHORT).show();
                    // The buttons return to idle before the recorder is stopped, whether or not
                    // stopping succeeds.
                    enableButtons(false);
                    try {
                        stopRecording();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    };

    /**
     * stop throws a RuntimeException when no valid audio was captured, for example when Stop
     * follows Start almost at once; that case aborts and returns early. With no recorder at all,
     * the play screen still opens with the path fileRecorded holds.
     */
    private void stopRecording() throws IOException {
        if (null != recorder) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // Nothing was recorded, so the screen goes back to idle instead of the play screen.
                e.printStackTrace();
                abortRecording();
                return;
            }
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        txtChrono.stop();
        txtChrono.setText("00:00");
        statuRecord = false;
        // Mode "1" and the recorded path tell the play screen which file to open.
        Bundle bundle = new Bundle();
        bundle.putString("mode", "1");
        bundle.putString("fileRecorded", fileRecorded);
        Fragment fragment = new ConsigneAudioPlayFragment();
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.fragment_place, fragment);
        transaction.commit();
    }

}
