/*
 * Plays game sounds by asset path along two routes and checks what reaches the audio layer.
 * AppActivity's static calls are checked through the "BASS" log they are expected to produce.
 * SoundPoolHelper, used as one shared instance, ends at SoundPool, which one test replaces with a
 * recording shadow. Each test compares a log or call list against the exact expected order of
 * steps.
 */
package com.lantarel.PetForest;

import static org.junit.Assert.assertEquals;

import android.media.SoundPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game's sounds through FmlPlayerManager and BASS, and the SoundPool helper beside it. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest extends AppTestBase {

    /** What the audio library was told, channel numbers left out. */
    private static List<String> audio() {
        // Strips the "channel N " prefix because the stub numbers handles from a counter that
        // earlier streams may have advanced; "channel 3 (sound/click.wav): paused" becomes
        // "(sound/click.wav): paused", and "can't open" lines, which have no prefix, pass
        // unchanged.
        List<String> changes = new ArrayList<>();
        for (String message : logs("BASS")) changes.add(message.replaceFirst("^channel \\d+ ", ""));
        return changes;
    }

    @Test
    public void playsAnAssetOncePerPathAndControlsItsPlayer() {
        // The second play of the same path is expected to create and log nothing, so its 0.9
        // volume never appears; the missing file logs only that it can't be opened.
        AppActivity.SoundPoolHelperPlay("sound/click.wav", 1, 0.5f);
        AppActivity.SoundPoolHelperPlay("sound/click.wav", 1, 0.9f);
        AppActivity.SoundPoolHelperPlay("sound/missing.wav", 0, 1f);
        AppActivity.SoundPoolHelperPauseByPath("sound/click.wav");
        AppActivity.SoundPoolHelperResumeByPath("sound/click.wav");
        AppActivity.SoundPoolHelperSetVolumeByPath("sound/click.wav", 0.8f);
        // Stopping is expected to log both stopped and freed for the stream.
        AppActivity.SoundPoolHelperStopByPath("sound/click.wav");
        assertEquals(Arrays.asList("(sound/click.wav): stream created", "(sound/click.wav): flags 4",
                "(sound/click.wav): volume 0.5", "(sound/click.wav): playing from the start",
                "can't open sound/missing.wav",
                "(sound/click.wav): paused", "(sound/click.wav): playing", "(sound/click.wav): volume 0.8",
                "(sound/click.wav): stopped", "(sound/click.wav): freed"), audio());
    }

    @Test
    public void soundPoolHelperIgnoresASecondPlayUntilStopped() throws IOException {
        // A second play while the first still plays is expected to be refused with the repeat
        // warning; after stopByPath the same path plays again, so two play lines and one warning
        // are counted.
        SoundPoolHelper sounds = SoundPoolHelper.getInstance();
        sounds.play("sound/click.wav", 0, 1f);
        sounds.play("sound/click.wav", 0, 1f);
        sounds.stopByPath("sound/click.wav");
        sounds.play("sound/click.wav", 0, 1f);
        List<String> log = logs("===SoundPoolHelper===");
        assertEquals(2, log.stream().filter(message -> message.startsWith("===play===soundID")).count());
        assertEquals(1, log.stream().filter(message -> message.endsWith("声音重复播放")).count());
        // Leaves the shared helper with nothing playing after this test.
        sounds.stopAll();
    }

    /** SoundPool as a device runs it: load gives sample ids, play gives stream ids; what it is told is kept. */
    @Implements(SoundPool.class)
    public static class RecordingSoundPool {
        /**
         * Static, so the test can read and clear it without holding the shadow instance.
         */
        static final List<String> calls = new ArrayList<>();
        /**
         * Captured when the helper registers its listener, so the test can fire load completion
         * itself; nothing in this shadow fires it.
         */
        static SoundPool pool;
        static SoundPool.OnLoadCompleteListener listener;
        @RealObject SoundPool realPool;
        /**
         * Sample ids count up from 1 and stream ids from 101, so the expected list shows which
         * kind of id each call received.
         */
        private int samples;
        private int streams = 100;

        @Implementation
        protected int _load(FileDescriptor fd, long offset, long length, int priority) {
            return ++samples;
        }

        @Implementation
        protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate, int playerIId) {
            // Records only the sample id; the volumes, loop, rate and priority passed in are
            // dropped.
            calls.add("play sample " + soundID);
            return ++streams;
        }

        @Implementation
        protected void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
            pool = realPool;
            RecordingSoundPool.listener = listener;
        }

        @Implementation
        protected void pause(int streamID) {
            calls.add("pause " + streamID);
        }

        @Implementation
        protected void resume(int streamID) {
            calls.add("resume " + streamID);
        }

        @Implementation
        protected void _setVolume(int streamID, float leftVolume, float rightVolume) {
            // Records the left volume only.
            calls.add("volume " + streamID + " " + leftVolume);
        }

        @Implementation
        protected void setRate(int streamID, float rate) {
            calls.add("rate " + streamID + " " + rate);
        }

        @Implementation
        protected void stop(int streamID) {
            calls.add("stop " + streamID);
        }

        @Implementation
        protected boolean unload(int soundID) {
            calls.add("unload sample " + soundID);
            return true;
        }
    }

    @Test
    @Config(shadows = RecordingSoundPool.class)
    public void soundPoolHelperControlsThePlayingStreamAndUnloadsWhatItStops() throws IOException {
        SoundPoolHelper sounds = SoundPoolHelper.getInstance();
        // Resets the helper and then the record, so only this test's calls are compared.
        sounds.cleanUp();
        RecordingSoundPool.calls.clear();
        sounds.play("sound/click.wav", -1, 1f);
        // Fires load completion for sample 1, the id the first _load returned, with status 0. The
        // first expected call, play sample 1, gets stream 101, and every later control call
        // targets that stream.
        RecordingSoundPool.listener.onLoadComplete(RecordingSoundPool.pool, 1, 0);
        sounds.pauseByPath("sound/click.wav");
        // resumeAll is expected to reach the stream paused by path, giving resume 101.
        sounds.resumeAll();
        sounds.setVolumeByPath("sound/click.wav", 0.5f);
        sounds.setRateByPath("sound/click.wav", 2f);
        // Expected to stop stream 101 and then unload its sample 1.
        sounds.stopByPath("sound/click.wav");
        assertEquals(Arrays.asList("play sample 1", "pause 101", "resume 101", "volume 101 0.5", "rate 101 2.0",
                "stop 101", "unload sample 1"), RecordingSoundPool.calls);
    }
}
