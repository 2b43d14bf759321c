package com.lantarel.PetForest;

/**
 * Holds the arguments given to SoundPool.play once the asset at path has loaded. soundID is the
 * value from SoundPool.load; streamID is the one from SoundPool.play, which pause, resume, volume,
 * rate and stop take.
 */
public class SoundData {

    String path = "";
    int soundID = 0;
    int streamID = 0;
    int loop = 0;
    int priority = 1;
    float leftVolume = 1.0f;
    float rightVolume = 1.0f;
    float rate = 1.0f;


    SoundData(String path0, int id0, int loop0, int priority0, float leftVolume0, float rightVolume0, float rate0) {
        path = path0;
        soundID = id0;
        loop = loop0;
        priority = priority0;
        leftVolume = leftVolume0;
        rightVolume = rightVolume0;
        rate = rate0;

    }
}
