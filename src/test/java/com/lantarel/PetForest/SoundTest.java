package com.lantarel.PetForest;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game's sounds through FmlPlayerManager and BASS, and the SoundPool helper beside it. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest extends AppTestBase {

    /** What the audio library was told, channel numbers left out. */
    private static List<String> audio() {
        List<String> changes = new ArrayList<>();
        for (String message : logs("BASS")) changes.add(message.replaceFirst("^channel \\d+ ", ""));
        return changes;
    }

    @Test
    public void playsAnAssetOncePerPathAndControlsItsPlayer() {
        AppActivity.SoundPoolHelperPlay("sound/click.wav", 1, 0.5f);
        AppActivity.SoundPoolHelperPlay("sound/click.wav", 1, 0.9f);
        AppActivity.SoundPoolHelperPlay("sound/missing.wav", 0, 1f);
        AppActivity.SoundPoolHelperPauseByPath("sound/click.wav");
        AppActivity.SoundPoolHelperResumeByPath("sound/click.wav");
        AppActivity.SoundPoolHelperSetVolumeByPath("sound/click.wav", 0.8f);
        AppActivity.SoundPoolHelperStopByPath("sound/click.wav");
        assertEquals(Arrays.asList("(sound/click.wav): stream created", "(sound/click.wav): flags 4",
                "(sound/click.wav): volume 0.5", "(sound/click.wav): playing from the start",
                "can't open sound/missing.wav",
                "(sound/click.wav): paused", "(sound/click.wav): playing", "(sound/click.wav): volume 0.8",
                "(sound/click.wav): stopped", "(sound/click.wav): freed"), audio());
    }

    @Test
    public void soundPoolHelperIgnoresASecondPlayUntilStopped() throws IOException {
        SoundPoolHelper sounds = SoundPoolHelper.getInstance();
        sounds.play("sound/click.wav", 0, 1f);
        sounds.play("sound/click.wav", 0, 1f);
        sounds.stopByPath("sound/click.wav");
        sounds.play("sound/click.wav", 0, 1f);
        List<String> log = logs("===SoundPoolHelper===");
        assertEquals(2, log.stream().filter(message -> message.startsWith("===play===soundID")).count());
        assertEquals(1, log.stream().filter(message -> message.endsWith("声音重复播放")).count());
        sounds.stopAll();
    }
}
