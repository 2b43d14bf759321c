/*
 * Wraps one BASS stream channel. play opens an asset as a looping stream at a given volume and
 * starts it, and pause, resume, setVolume and stop then act on that same channel. Each method
 * locks on the instance, and a channel value of -1 means no stream exists yet, so the other calls
 * do nothing until play has run. After each BASS call, checkError logs the last BASS error code.
 */
package com.seldatra.audiolibrary;

import android.util.Log;

import com.un4seen.bass.BASS;

public class FmlPlayer {

    private static final String TAG = "===FmlPlayer===";
    private float volume = 1f;

    /**
     * Holds -1 until play stores the handle BASS returns.
     */
    private int channel = -1;

    /**
     * Callers already hold this lock, and Java monitors are reentrant, so the nested synchronized
     * block does not block.
     */
    private void checkError() {
        synchronized (this) {
            int error = BASS.BASS_ErrorGetCode();
            if (error != BASS.BASS_OK) {
                Log.e(TAG, "callErrorListener: " + error);
            }
        }
    }

    private void freeStream() {
        synchronized (this) {
            BASS.BASS_StreamFree(channel);
            checkError();
        }
    }

    public void pause() {
        synchronized (this) {
            if (channel != -1 && BASS.BASS_ChannelIsActive(channel) == BASS.BASS_ACTIVE_PLAYING) {
                BASS.BASS_ChannelPause(channel);
                checkError();
            }
        }
    }

    public void play(BASS.Asset asset, float volume) {
        this.volume = volume;
        synchronized (this) {
            // flag 4: looped stream
            channel = BASS.BASS_StreamCreateFile(asset, 0, 0, 4);
            checkError();
            // Passes 4 as both flags and mask, so only that one bit of the channel's flags is set
            // and the others stay as they were.
            BASS.BASS_ChannelFlags(channel, 4, 4);
            checkError();
            BASS.BASS_ChannelSetAttribute(channel, BASS.BASS_ATTRIB_VOL, volume);
            checkError();
            // true starts from the beginning, while resume passes false to continue from the
            // paused position.
            BASS.BASS_ChannelPlay(channel, true);
            checkError();
        }
    }

    public void resume() {
        synchronized (this) {
            if (channel != -1 && BASS.BASS_ChannelIsActive(channel) == BASS.BASS_ACTIVE_PAUSED) {
                BASS.BASS_ChannelPlay(channel, false);
                checkError();
            }
        }
    }

    public void setVolume(float volume) {
        synchronized (this) {
            // Skips the BASS call when the volume matches the stored one, e.g. setVolume(0.5f)
            // twice sets the attribute once.
            if (channel != -1 && this.volume != volume) {
                this.volume = volume;
                BASS.BASS_ChannelSetAttribute(channel, BASS.BASS_ATTRIB_VOL, volume);
                checkError();
            }
        }
    }

    public void stop() {
        synchronized (this) {
            // Returns early with no channel or one BASS reports stopped, so the stream is freed
            // only when it was not stopped.
            if (channel == -1 || BASS.BASS_ChannelIsActive(channel) == BASS.BASS_ACTIVE_STOPPED) {
                return;
            }
            BASS.BASS_ChannelStop(channel);
            checkError();
            freeStream();
        }
    }
}
