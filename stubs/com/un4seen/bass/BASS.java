package com.un4seen.bass;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Stand-in for BASS, a native audio library, with no audio device: it keeps each stream's channel
 * and state and plays no sound. It logs each change (tag "BASS"); BASS_ErrorGetCode gives the last
 * call's error.
 */
public class BASS {
    public static final int BASS_OK = 0;
    public static final int BASS_ERROR_FILEOPEN = 2;
    public static final int BASS_ERROR_HANDLE = 5;
    public static final int BASS_ACTIVE_STOPPED = 0;
    public static final int BASS_ACTIVE_PLAYING = 1;
    public static final int BASS_ACTIVE_PAUSED = 3;
    public static final int BASS_ATTRIB_VOL = 2;

    private static final String TAG = "BASS";
    private static final HashMap<Integer, Channel> channels = new HashMap<Integer, Channel>();
    private static int lastHandle = 0;
    private static int error = BASS_OK;

    public static class Asset {
        final AssetManager manager;
        final String file;

        public Asset(AssetManager manager, String file) {
            this.manager = manager;
            this.file = file;
        }
    }

    private static class Channel {
        final String file;
        int flags;
        int state = BASS_ACTIVE_STOPPED;

        Channel(String file, int flags) {
            this.file = file;
            this.flags = flags;
        }
    }

    /**
     * Ignores device, freq and flags and always returns true, unlike the real BASS_Init, which
     * opens an output device and can fail.
     */
    public static synchronized boolean BASS_Init(int device, int freq, int flags) {
        error = BASS_OK;
        return true;
    }

    public static synchronized int BASS_ErrorGetCode() {
        return error;
    }

    /**
     * Accepts any asset that opens and never reads its content, where BASS would fail on data it
     * cannot decode.
     */
    public static synchronized int BASS_StreamCreateFile(Asset asset, long offset, long length, int flags) {
        try (InputStream in = asset.manager.open(asset.file)) {
            channels.put(++lastHandle, new Channel(asset.file, flags));
        } catch (IOException e) {
            Log.i(TAG, "can't open " + asset.file);
            error = BASS_ERROR_FILEOPEN;
            return 0;
        }
        error = BASS_OK;
        log(lastHandle, "stream created");
        return lastHandle;
    }

    public static synchronized boolean BASS_StreamFree(int handle) {
        if (channel(handle) == null) return false;
        log(handle, "freed");
        channels.remove(handle);
        return true;
    }

    public static synchronized int BASS_ChannelIsActive(int handle) {
        Channel channel = channel(handle);
        return channel == null ? BASS_ACTIVE_STOPPED : channel.state;
    }

    /**
     * Only the state and the log change: restart picks the log text, where BASS would also rewind
     * the channel.
     */
    public static synchronized boolean BASS_ChannelPlay(int handle, boolean restart) {
        return setState(handle, BASS_ACTIVE_PLAYING, restart ? "playing from the start" : "playing");
    }

    public static synchronized boolean BASS_ChannelPause(int handle) {
        return setState(handle, BASS_ACTIVE_PAUSED, "paused");
    }

    public static synchronized boolean BASS_ChannelStop(int handle) {
        return setState(handle, BASS_ACTIVE_STOPPED, "stopped");
    }

    public static synchronized int BASS_ChannelFlags(int handle, int flags, int mask) {
        Channel channel = channel(handle);
        if (channel == null) return -1;
        channel.flags = (channel.flags & ~mask) | (flags & mask);
        log(handle, "flags " + channel.flags);
        return channel.flags;
    }

    public static synchronized boolean BASS_ChannelSetAttribute(int handle, int attrib, float value) {
        if (channel(handle) == null) return false;
        log(handle, (attrib == BASS_ATTRIB_VOL ? "volume " : "attribute " + attrib + " ") + value);
        return true;
    }

    private static boolean setState(int handle, int state, String change) {
        Channel channel = channel(handle);
        if (channel == null) return false;
        channel.state = state;
        log(handle, change);
        return true;
    }

    private static Channel channel(int handle) {
        Channel channel = channels.get(handle);
        error = channel == null ? BASS_ERROR_HANDLE : BASS_OK;
        return channel;
    }

    private static void log(int handle, String change) {
        Log.i(TAG, "channel " + handle + " (" + channels.get(handle).file + "): " + change);
    }
}
