/*
 * Creates music and sounds from asset files. Each music track gets its own player over the asset's
 * descriptor. All sounds from one instance share a single SoundPool of up to 20 streams on the
 * music stream. A missing or unreadable asset becomes an unchecked exception that names the file.
 */
package com.elradex.framework.implementation;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.elradex.framework.Audio;
import com.elradex.framework.Music;
import com.elradex.framework.Sound;

import java.io.IOException;

/**
 * Music and sounds from the assets; the activity's volume keys control the music stream.
 */
public class AndroidAudio implements Audio {
	AssetManager assets;
	SoundPool soundPool;

	public AndroidAudio(Activity activity) {
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.assets = activity.getAssets();
		this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
	}

	@Override
	public Music createMusic(String file) {
		// The descriptor closes when the try ends, after AndroidMusic's constructor has set it as
		// the data source and prepared its player.
		try (AssetFileDescriptor descriptor = assets.openFd(file)) {
			return new AndroidMusic(descriptor);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load music '" + file + "'", e);
		}
	}

	@Override
	public Sound createSound(String file) {
		try (AssetFileDescriptor descriptor = assets.openFd(file)) {
			// load returns the id that AndroidSound later plays and unloads; 1 is the priority
			// argument.
			return new AndroidSound(soundPool, soundPool.load(descriptor, 1));
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load sound '" + file + "'", e);
		}
	}
}
