/*
 * Plays asset sound files through one shared SoundPool, keyed by asset path. play opens the asset,
 * starts an asynchronous load and records a SoundData. When the pool reports a finished load,
 * onLoadComplete finds the record with that sound id and starts it, saving the stream id that
 * pause, resume, rate, volume and stop use later. Only one entry per path is allowed, so playing a
 * path that is already in the map does nothing until stopByPath or stopAll removes it. cleanUp
 * stops everything, releases the pool and builds a new one.
 */
package com.lantarel.PetForest;

import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

public class SoundPoolHelper {
    private static SoundPoolHelper Instance;
    private String TAG = "===SoundPoolHelper===";

    private SoundPool soundPool;
    /**
     * At most this many streams play at once.
     */
    private int maxStreams = 10;
    private int streamType = AudioManager.STREAM_MUSIC;
    /**
     * Stored as ints, so volume and rate default to 1.0 once widened to float.
     */
    private int defaultVolume = 1;
    private int defaultRate = 1;
    private int defaultPriority = 1;

    /**
     * Maps asset path to its SoundData; an entry exists from play until stop or cleanUp.
     */
    private HashMap<String, SoundData> soundDataMap = null;

    public static SoundPoolHelper getInstance() {
        if (Instance == null) {
            Instance = new SoundPoolHelper();
            Instance.init();
        }

        return Instance;
    }

    private void init() {
        Log.d(TAG, "===init===");

        soundPool = null;
        // From API 21 the pool is built with AudioAttributes that carry the legacy stream type;
        // older versions use the constructor, whose third argument is the sample-rate converter
        // quality.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder spb = new SoundPool.Builder();
            spb.setMaxStreams(maxStreams);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(streamType);
            spb.setAudioAttributes(attrBuilder.build());
            soundPool = spb.build();
        } else {
            soundPool = new SoundPool(maxStreams, streamType, 0);
        }

        soundDataMap = new HashMap<String, SoundData>();
    }

    private void onLoadComplete(SoundPool pool, int soundId, int status) {
        // A status of 0 means the load succeeded; a failed load leaves its entry in the map with
        // streamID 0.
        if (0 == status) {
            for (String key : soundDataMap.keySet()) {
                SoundData sd = soundDataMap.get(key);
                if (sd.soundID == soundId) {
                    Log.d(TAG, "===onLoadComplete===path:" + sd.path);
                    // The stream id from SoundPool.play is kept so the other controls can act on
                    // the stream that is playing.
                    sd.streamID = pool.play(sd.soundID, sd.leftVolume, sd.rightVolume,
                            sd.priority, sd.loop, sd.rate);
                }
            }
        }
    }

    private void pause(SoundData sd) {
        if (sd != null) {
            Log.d(TAG, "===pause===");
            soundPool.pause(sd.streamID);
        }
    }

    private void resume(SoundData sd) {
        if (sd != null) {
            Log.d(TAG, "===resume===");
            soundPool.resume(sd.streamID);
        }
    }

    private void setRate(SoundData sd) {
        Log.d(TAG, "===setRate===");
        if (sd != null) {
            soundPool.setRate(sd.streamID, sd.rate);
        }
    }

    private void setVolume(SoundData sd) {
        Log.d(TAG, "===setVolume===leftVolume:" + sd.leftVolume + " rightVolume:" + sd.rightVolume);
        if (sd != null) {
            soundPool.setVolume(sd.streamID, sd.leftVolume, sd.rightVolume);
        }
    }

    private void stop(SoundData sd) {
        if (sd != null) {
            Log.d(TAG, "===stop===");
            soundPool.stop(sd.streamID);
            // Unloading frees the sample, so the same path must go through play again to be heard.
            soundPool.unload(sd.soundID);
        }
    }

    public void cleanUp() {
        Log.d(TAG, "===cleanup===");
        stopAll();
        // The pool is released and the map dropped, then init creates a new pool and an empty map,
        // so the helper can be used again straight away.
        Instance.soundPool.release();
        Instance.soundPool = null;
        Instance.soundDataMap = null;

        init();
    }

    public void pauseAll() {
        Log.d(TAG, "===pauseAll===");
        for (String key : soundDataMap.keySet()) {
            SoundData sd = soundDataMap.get(key);
            pause(sd);
        }
    }

    public void pauseByPath(String path) {
        SoundData sd = soundDataMap.get(path);
        if (sd != null) {
            Log.d(TAG, "===pauseByPath===path:" + sd.path);
            pause(sd);
        }
    }

    public void play(String path, int loop, float volume) throws IOException {
        int priority = defaultPriority;
        float leftVolume = defaultVolume;
        float rightVolume = defaultVolume;
        // A negative volume keeps the default of 1.0; a volume of 0.5 gives 0.5 on each side.
        if (volume >= 0) {
            leftVolume = defaultVolume * volume;
            rightVolume = defaultVolume * volume;
        }
        float rate = defaultRate;
        // A path already in the map is skipped with a warning, even if its load has not finished.
        SoundData sd = soundDataMap.get(path);
        if (sd != null) {
            Log.w(TAG, "===play===path：" + path + " 声音重复播放");
            return;
        }

        AssetFileDescriptor assetFileDescriptor = AppActivity.Instance.getAssets().openFd(path);
        // load returns the sound id at once while decoding goes on in the background; playback
        // starts later in onLoadComplete.
        int soundID = Instance.soundPool.load(assetFileDescriptor, priority);
        assetFileDescriptor.close();
        Log.d(TAG, "===play===soundID：" + soundID + " scale:" + volume);
        sd = new SoundData(path, soundID, loop, priority, leftVolume, rightVolume, rate);
        Instance.soundDataMap.put(path, sd);
        // The listener is set again on every call and replaces the earlier one; all of them
        // forward to the singleton, so behaviour stays the same.
        Instance.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                SoundPoolHelper.getInstance().onLoadComplete(soundPool, sampleId, status);
            }
        });
    }

    public void resumeAll() {
        Log.d(TAG, "===resumeAll===");
        for (String key : soundDataMap.keySet()) {
            SoundData sd = soundDataMap.get(key);
            resume(sd);
        }
    }

    public void resumeByPath(String path) {
        SoundData sd = soundDataMap.get(path);
        if (sd != null) {
            Log.d(TAG, "===resumeByPath===path:" + path);
            resume(sd);
        }
    }

    public void setAllRate(float rate) {
        Log.d(TAG, "===setAllRate=== rate:" + rate);
        for (String key : soundDataMap.keySet()) {
            SoundData sd = soundDataMap.get(key);
            sd.rate = rate;
            setRate(sd);
        }
    }

    public void setAllVolume(float volume) {
        Log.d(TAG, "===setAllVolume=== scale:" + volume);
        for (String key : soundDataMap.keySet()) {
            SoundData sd = soundDataMap.get(key);
            // Volume scales the default, so 0.3 gives 0.3 on both sides.
            sd.leftVolume = defaultVolume * volume;
            sd.rightVolume = defaultVolume * volume;
            setVolume(sd);
        }
    }

    public void setRateByPath(String path, float rate) {
        SoundData sd = soundDataMap.get(path);
        if (sd != null) {
            Log.d(TAG, "===setRateByPath===path:" + path + " rate:" + rate);
            sd.rate = rate;
            setRate(sd);
        }
    }

    public void setVolumeByPath(String path, float volume) {
        SoundData sd = soundDataMap.get(path);
        if (sd != null) {
            Log.d(TAG, "===setVolumeByPath===path:" + path + " scale:" + volume);
            sd.leftVolume = defaultVolume * volume;
            sd.rightVolume = defaultVolume * volume;
            setVolume(sd);
        }
    }

    public void stopAll() {
        Log.d(TAG, "===stopAll===");
        for (String key : soundDataMap.keySet()) {
            SoundData sd = soundDataMap.get(key);
            stop(sd);
        }
        // Entries are cleared after the loop, because removing them while iterating over keySet
        // would throw ConcurrentModificationException.
        soundDataMap.clear();
    }

    public void stopByPath(String path) {
        SoundData sd = soundDataMap.get(path);
        if (sd != null) {
            Log.d(TAG, "===stopByPath===path:" + path);
            stop(sd);
            // Removing the entry lets the same path be played again.
            soundDataMap.remove(path);
        }
    }
}
