/*
 * Records from the microphone with MediaRecorder and plays back with MediaPlayer inside a
 * TYPE_CUSTOM CustomDialog. The buttons toggle on whether mRecorder or mPlayer is non-null, so
 * those two fields are the state flags, and updateViews derives every label and enabled state from
 * them after each change. Starting a recording stops playback first, and the play button is
 * disabled while recording, so the two never run together. Dismissing the dialog calls stopAll,
 * which ends a recording in progress and keeps it as the note.
 */
package com.alsadex.libs.goomeo.widgets.audio;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;

import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.widgets.customdialogs.CustomDialog;

import java.io.File;
import java.io.IOException;

/**
 * Dialog to record an audio note and play it back. A recording goes to a new file of the app's
 * "audio" folder, named from the key given to newInstance, so an earlier note stays untouched
 * until the caller saves the new path. getFile() is the last recording made here, else the
 * existing note given to newInstance, else null.
 */
public class AudioDialog extends CustomDialog {

    /**
     * Argument keys under which newInstance stores the file-name base and the existing note's
     * path.
     */
    private static final String KEY_FILE_KEY = "key_audio_file_key";
    private static final String KEY_EXISTING = "key_audio_existing";

    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;
    // File being recorded, and the note that playback and getFile use
    private File mRecordingFile;
    private String mFile;
    // Recording made in this dialog, deleted when replaced by a new one
    private File mNewFile;

    private TextView mStatus;
    private Chronometer mChronometer;
    private Button mRecordButton;
    private Button mPlayButton;

    /**
     * @param fileKey base of the recording's file name
     * @param existingFile path of the note already recorded, or null
     */
    public static AudioDialog newInstance(String title, String fileKey, String existingFile) {
        AudioDialog dialog = new AudioDialog();
        // Icon and layout are -1, so CustomDialog shows neither; the content comes from
        // getContentView instead.
        Bundle args = initArguments(TYPE_CUSTOM, title, -1, -1, null, true);
        args.putString(KEY_FILE_KEY, fileKey);
        args.putString(KEY_EXISTING, existingFile);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mFile starts as the existing note, so play works before any recording; it changes only
        // when a new recording succeeds.
        mFile = getArguments().getString(KEY_EXISTING);
    }

    @Override
    protected View getContentView() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.widget_audio_dialog, null);
        mStatus = (TextView) v.findViewById(R.id.textView_widget_audio_status);
        mChronometer = (Chronometer) v.findViewById(R.id.chronometer_widget_audio);
        mRecordButton = (Button) v.findViewById(R.id.button_widget_audio_record);
        mPlayButton = (Button) v.findViewById(R.id.button_widget_audio_play);

        mRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRecorder != null) {
                    stopRecording();
                } else {
                    startRecording();
                }
            }
        });
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPlayer != null) {
                    stopPlaying();
                } else {
                    startPlaying();
                }
            }
        });
        updateViews(mFile != null ? R.string.widget_audio_ready : R.string.widget_audio_empty);
        return v;
    }

    /**
     * Stops the recording (keeping what was recorded) and the playback.
     */
    public void stopAll() {
        stopRecording();
        stopPlaying();
    }

    public String getFile() {
        return mFile;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stopping before super.onDismiss releases the recorder and player, so a recording in
        // progress is finished and no audio keeps playing after the dialog closes.
        stopAll();
        super.onDismiss(dialog);
    }

    private void startRecording() {
        // Releases any player before the microphone is taken, so recording and playback never
        // overlap.
        stopPlaying();
        File dir = new File(getActivity().getFilesDir(), "audio");
        dir.mkdirs();
        // The timestamp makes each name new, e.g. key "note" at 1234 ms gives note_1234.3gp, so a
        // previous note is never overwritten.
        mRecordingFile = new File(dir, getArguments().getString(KEY_FILE_KEY) + "_" + System.currentTimeMillis() + ".3gp");

        mRecorder = new MediaRecorder();
        // MediaRecorder needs source, format, encoder and output set in this order before prepare
        // and start; any failure goes to failRecording.
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mRecordingFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException e) {
            failRecording();
            return;
        } catch (RuntimeException e) {
            failRecording();
            return;
        }
        startChronometer();
        updateViews(R.string.widget_audio_recording);
    }

    /**
     * Reached only from startRecording's catch blocks, while mRecorder and mRecordingFile are set;
     * it releases the recorder and deletes the partial file so the next click starts afresh.
     */
    private void failRecording() {
        mRecorder.release();
        mRecorder = null;
        mRecordingFile.delete();
        mRecordingFile = null;
        updateViews(R.string.widget_audio_record_failed);
    }

    private void stopRecording() {
        if (mRecorder == null) {
            return;
        }
        boolean recorded = true;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when nothing was recorded
            recorded = false;
        }
        mRecorder.release();
        mRecorder = null;
        stopChronometer();

        // A successful take replaces the previous take from this dialog, whose file is deleted;
        // the note given to newInstance is never deleted here, because mNewFile only holds files
        // recorded in this dialog.
        if (recorded) {
            if (mNewFile != null) {
                mNewFile.delete();
            }
            mNewFile = mRecordingFile;
            mFile = mRecordingFile.getAbsolutePath();
            updateViews(R.string.widget_audio_ready);
        } else {
            mRecordingFile.delete();
            updateViews(R.string.widget_audio_record_failed);
        }
        mRecordingFile = null;
    }

    private void startPlaying() {
        // Nothing to play until a note exists; updateViews also disables the play button then.
        if (mFile == null) {
            return;
        }
        mPlayer = new MediaPlayer();
        // When playback ends, the dialog resets exactly as if the user had pressed stop.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying();
            }
        });
        try {
            mPlayer.setDataSource(mFile);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            failPlaying();
            return;
        } catch (RuntimeException e) {
            failPlaying();
            return;
        }
        startChronometer();
        updateViews(R.string.widget_audio_playing);
    }

    private void failPlaying() {
        mPlayer.release();
        mPlayer = null;
        updateViews(R.string.widget_audio_play_failed);
    }

    private void stopPlaying() {
        if (mPlayer == null) {
            return;
        }
        // Any state error from stop is ignored, since the player is released right after either
        // way.
        try {
            mPlayer.stop();
        } catch (IllegalStateException e) {
        }
        mPlayer.release();
        mPlayer = null;
        stopChronometer();
        updateViews(R.string.widget_audio_ready);
    }

    /**
     * Counts from zero at each start of recording or playback; the chronometer is null until the
     * view is built.
     */
    private void startChronometer() {
        if (mChronometer != null) {
            mChronometer.setBase(SystemClock.elapsedRealtime());
            mChronometer.start();
        }
    }

    private void stopChronometer() {
        if (mChronometer != null) {
            mChronometer.stop();
        }
    }

    /**
     * Shows the status and sets the buttons for the current state.
     */
    private void updateViews(int statusRes) {
        // Before getContentView runs the views are null, so state changes made then only update
        // the fields.
        if (mStatus == null) {
            return;
        }
        mStatus.setText(statusRes);
        mRecordButton.setText(mRecorder != null ? R.string.widget_audio_stop : R.string.widget_audio_record);
        // Record is disabled during playback, and play during recording or while no note exists,
        // so at most one MediaRecorder or MediaPlayer runs at a time.
        mRecordButton.setEnabled(mPlayer == null);
        mPlayButton.setText(mPlayer != null ? R.string.widget_audio_stop : R.string.widget_audio_play);
        mPlayButton.setEnabled(mRecorder == null && mFile != null);
    }
}
