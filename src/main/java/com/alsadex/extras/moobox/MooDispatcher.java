/*
 * Opens the speaker screen for a given id through SpeakerModuleDispatcher and reports whether it
 * was handled.
 */
package com.alsadex.extras.moobox;

import android.content.Context;

import com.alsadex.dispatchers.modules.SpeakerModuleDispatcher;

public class MooDispatcher {
    private Context mContext;

    public MooDispatcher(Context context) {
        mContext = context;
    }

    public boolean dispatch(long idSpeaker) {
        boolean ret = false;
        // Negative ids are refused with false without building a dispatcher; zero and above go
        // through, and that dispatcher's result is returned.
        if (idSpeaker >= 0) {
            SpeakerModuleDispatcher d = new SpeakerModuleDispatcher(mContext);
            ret = d.dispatch(Long.valueOf(idSpeaker));
        }
        else {
            ret = false;
        }
        return ret;
    }
}
