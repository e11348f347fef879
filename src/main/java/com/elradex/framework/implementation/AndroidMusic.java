/*
 * Plays one track on its own MediaPlayer, prepared synchronously in the constructor. isPrepared
 * tracks whether the player can start. stop clears it, because a stopped MediaPlayer must be
 * prepared again before starting, and play does that preparing. isStopped reports that flag, so a
 * paused track does not count as stopped.
 */
package com.elradex.framework.implementation;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.elradex.framework.Music;

import java.io.IOException;

/**
 * A track on its own MediaPlayer. After stop the player must be prepared again, which play does.
 */
public class AndroidMusic implements Music {
	MediaPlayer mediaPlayer;
	boolean isPrepared = false;

	public AndroidMusic(AssetFileDescriptor assetDescriptor) {
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(), assetDescriptor.getStartOffset(), assetDescriptor.getLength());
			mediaPlayer.prepare();
			isPrepared = true;
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load music", e);
		}
	}

	@Override
	public void pause() {
		// The isPlaying check makes pause do nothing on a track that is not playing.
		if (mediaPlayer.isPlaying()) mediaPlayer.pause();
	}

	@Override
	public void seekBegin() {
		mediaPlayer.seekTo(0);
	}

	@Override
	public void setLooping(boolean looping) {
		mediaPlayer.setLooping(looping);
	}

	@Override
	public void setVolume(float volume) {
		mediaPlayer.setVolume(volume, volume);
	}

	@Override
	public void play() {
		// A play while already playing returns here, so repeated calls don't touch the player.
		if (mediaPlayer.isPlaying()) return;
		try {
			if (!isPrepared) mediaPlayer.prepare();
			isPrepared = true;
			mediaPlayer.start();
		} catch (IOException e) {
			throw new RuntimeException("Couldn't play music", e);
		}
	}

	@Override
	public void stop() {
		mediaPlayer.stop();
		// Clearing the flag makes the next play prepare the player first.
		isPrepared = false;
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	@Override
	public boolean isStopped() {
		return !isPrepared;
	}

	@Override
	public void dispose() {
		// After release the player is gone, so no other method may be called on this track.
		mediaPlayer.release();
	}

	@Override
	public boolean isLooping() {
		return mediaPlayer.isLooping();
	}
}
