/*
 * One gallery page that shows an image and plays a short sound, both named by the Moo passed to
 * newInstance. The Moo rides in the fragment arguments and is read back in onAttach, where a
 * SoundPool is created and loading of the sound begins. Loading runs in the background, so
 * playSound checks mLoaded and retries once if loading is not done. The bitmap is decoded per view
 * and recycled when the view is destroyed, and the SoundPool is released on detach.
 */
package com.alsadex.extras.moobox;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsadex.ecommercema.R;

public class MooFragment extends Fragment {

    private static final String KEY = "KEY_MOO";

    /**
     * Creating the fragment this way is required: onAttach reads the Moo from the arguments, so a
     * fragment built with the bare constructor would fail there. Keeping it in the arguments also
     * lets a recreated fragment recover it.
     */
    public static MooFragment newInstance(Moo moo) {
        MooFragment ret = new MooFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY, moo);
        ret.setArguments(args);
        return ret;
    }

    private Moo mMoo;

    private Bitmap mBitmap;
    private ImageView mImageView;
    private ImageView mImageViewSound;

    private SoundPool mSoundPool;
    private int mSoundId;
    /**
     * Flipped to true by the load-complete listener and reset on detach; playSound plays nothing
     * while it is false.
     */
    private boolean mLoaded;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mMoo = (Moo)getArguments().getSerializable(KEY);
        mLoaded = false;

        // The pool allows up to 5 simultaneous streams on the ring stream, so the ringer volume
        // setting governs loudness.
        mSoundPool = new SoundPool(5, AudioManager.STREAM_RING, 0);
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                mLoaded = true;
            }
        });
        // The id returned here is what playSound later passes to play; it names the raw resource
        // found from the Moo's sound name.
        mSoundId = mSoundPool.load(activity, activity.getResources().getIdentifier(
            mMoo.getSound(), "raw", activity.getPackageName()), 1);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (mSoundPool != null) {
            // Releases the pool's native resources; nulling it afterwards keeps a later detach
            // from releasing it twice.
            mSoundPool.release();
        }
        mSoundPool = null;
        mLoaded = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.moo_fragment, container, false);
        mImageView = (ImageView)view.findViewById(R.id.imageview_moo);
        mImageViewSound = (ImageView)view.findViewById(R.id.imageview_moo_sound);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Decoded here because each new view needs its own bitmap, which onDestroyView recycles.
        mBitmap = BitmapFactory.decodeResource(getResources(),
            getResources().getIdentifier(mMoo.getImage(), "raw", getActivity().getPackageName()));
        mImageView.setImageBitmap(mBitmap);

        mImageViewSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound();
            }
        });

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the picture dispatches the Moo's id to the speaker screen; negative ids
                // are ignored by the dispatcher.
                MooDispatcher dispatcher = new MooDispatcher(MooFragment.this.getActivity());
                dispatcher.dispatch(mMoo.getId());
            }
        });
    }

    @Override
    public void onDestroyView() {
        mBitmap.recycle();
        mBitmap = null;
        super.onDestroyView();
    }

    /**
     * Volume is the ring stream's current level divided by its maximum; for example, 5 of 7 gives
     * about 0.71 on both channels. It plays once with no loop at normal rate. If loading is not
     * finished, a single retry runs 50 ms later, and if still not loaded, nothing plays.
     */
    public void playSound() {
        if (mLoaded) {
            AudioManager mgr = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);
            float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_RING);
            float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_RING);
            float volume = streamVolumeCurrent / streamVolumeMax;

            mSoundPool.play(mSoundId, volume, volume, 1, 0, 1.0f);
        }
        else {
            // Sound not loaded yet: retry once shortly after
            Handler h = new Handler(Looper.myLooper());
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mLoaded) {
                        AudioManager mgr = (AudioManager)getActivity().getSystemService(
                            Context.AUDIO_SERVICE);
                        float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_RING);
                        float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_RING);
                        float volume = streamVolumeCurrent / streamVolumeMax;

                        mSoundPool.play(mSoundId, volume, volume, 1, 0, 1.0f);
                    }
                }
            }, 50);
        }

    }
}
