/*
 * Keeps one FmlPlayer per asset path in a process-wide instance, so callers control looping sounds
 * by path. init must run first: it stores the Context used to open assets, initialises BASS on the
 * default device at 44100 Hz, and creates the map that every other method reads. play makes a
 * player only for a path without one and stores it; the ByPath methods look up that entry and
 * forward the call, and stopByPath and stopAll also drop entries. The All methods apply one call
 * to every stored player.
 */
package com.seldatra.audiolibrary;

import android.content.Context;
import android.util.Log;

import com.un4seen.bass.BASS;

import java.util.HashMap;

public class FmlPlayerManager {

    private String TAG = "===FmlPlayerManager===";

    private static FmlPlayerManager instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static FmlPlayerManager getInstance() {
        if (instance == null) {
            instance = new FmlPlayerManager();
        }
        return instance;
    }

    private static final int DEVICE_DEFAULT = -1;
    private static final int FLAGS = 0;

    /**
     * Scale multiplied into volumes in play and setAllVolume; at 1 those volumes pass through
     * unchanged.
     */
    private int baseVolume = 1;

    private static final int SAMPLE_RATE = 44100;

    /**
     * Stays null until init, keyed by asset path.
     */
    private HashMap<String, FmlPlayer> players = null;

    Context context = null;


    public void init(Context context) {
        this.context = context;
        BASS.BASS_Init(DEVICE_DEFAULT, SAMPLE_RATE, FLAGS);
        players = new HashMap<>();
    }

    public void shutdown() {
        stopAll();
    }

    public void play(String path, float volume) {
        // A negative volume falls back to baseVolume, e.g. play(p, -1) plays at 1 while play(p,
        // 0.5f) plays at 0.5.
        float realVolume = baseVolume;
        if (volume >= 0) {
            realVolume = baseVolume * volume;
        }

        FmlPlayer player = players.get(path);
        // A path that already has a player is only logged; its volume is not changed, and it must
        // be stopped before it can play again.
        if (player != null) {
            Log.w(TAG, "===play===path：" + path + " 声音重复播放");
            return;
        }
        BASS.Asset asset = new BASS.Asset(context.getAssets(), path);
        player = new FmlPlayer();
        player.play(asset, realVolume);
        players.put(path, player);
    }


    public void setAllVolume(float volume) {
        Log.d(TAG, "===setAllVolume=== scale:" + volume);
        for (String path : players.keySet()) {
            FmlPlayer player = players.get(path);
            // Each player gets baseVolume times the scale.
            player.setVolume(baseVolume * volume);
        }
    }

    public void setVolumeByPath(String path, float volume) {
        FmlPlayer player = players.get(path);
        if (player != null) {
            Log.d(TAG, "===setVolumeByPath===path:" + path + " scale:" + volume);
            // Unlike setAllVolume, the value reaches the player as given, without baseVolume.
            player.setVolume(volume);
        }
    }


    public void pauseByPath(String path) {
        FmlPlayer player = players.get(path);
        if (player != null) {
            Log.d(TAG, "===pauseByPath===path:" + path);
            player.pause();
        }
    }

    public void resumeByPath(String path) {
        FmlPlayer player = players.get(path);
        if (player != null) {
            Log.d(TAG, "===resumeByPath===path:" + path);
            player.resume();
        }
    }

    public void stopByPath(String path) {
        FmlPlayer player = players.get(path);
        if (player != null) {
            Log.d(TAG, "===stopByPath===path:" + path);
            player.stop();
            // Dropping the entry lets a later play create a new player for this path.
            players.remove(path);
        }
    }

    public void pauseAll() {
        Log.d(TAG, "===pauseAll===");
        for (String path : players.keySet()) {
            FmlPlayer player = players.get(path);
            player.pause();
        }
    }

    public void resumeAll() {
        Log.d(TAG, "===resumeAll===");
        for (String path : players.keySet()) {
            FmlPlayer player = players.get(path);
            player.resume();
        }
    }

    public void stopAll() {
        Log.d(TAG, "===stopAll===");
        for (String path : players.keySet()) {
            FmlPlayer player = players.get(path);
            player.stop();
        }
        // The map is emptied after the loop, not inside it, so the key set is not changed while it
        // is being iterated.
        players.clear();
    }
}
