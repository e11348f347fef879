/*
 * Plays and unloads one sound by its id in the SoundPool shared by AndroidAudio.
 */
package com.elradex.framework.implementation;

import android.media.SoundPool;

import com.elradex.framework.Sound;

/**
 * A sound loaded into the shared SoundPool.
 */
public class AndroidSound implements Sound {
	int soundId;
	SoundPool soundPool;

	public AndroidSound(SoundPool soundPool, int soundId) {
		this.soundId = soundId;
		this.soundPool = soundPool;
	}

	@Override
	public void play(float volume) {
		// Same volume on both channels, priority 0, no loop, normal rate 1.
		soundPool.play(soundId, volume, volume, 0, 0, 1);
	}

	@Override
	public void dispose() {
		soundPool.unload(soundId);
	}
}
