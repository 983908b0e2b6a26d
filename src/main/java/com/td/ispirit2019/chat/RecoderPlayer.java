/*
 * Plays one voice message at a time through a single static MediaPlayer, and swaps a voice
 * bubble's image between an animated drawable and a still icon. getInstance returns the one
 * instance, which is created eagerly. playSound reuses or replaces the player, stop and release
 * free it, and MyAudioManager calls release before it starts recording. playAnim stores the
 * bubble's side in the view tag, and stopAnim reads that tag to pick the matching still icon.
 */
package com.td.ispirit2019.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.ImageView;

import com.td.ispirit_hw.R;

public class RecoderPlayer {

	/**
	 * Static, so every caller shares one player. It is null after release until the next
	 * playSound.
	 */
	private static MediaPlayer mMediaPlayer;
	public long msgId;
	private static boolean isPause;
	
	private static RecoderPlayer recoderPlayer = new RecoderPlayer();
	public static RecoderPlayer getInstance()
	{
		return recoderPlayer;
	}
	private RecoderPlayer() {
		
	}
	
	public void playSound(String filePath, Context context, MediaPlayer.OnCompletionListener onCompletionListener) {
		// The Uri carries only a path with no scheme, and only MediaPlayer.create uses it.
		Uri uri = new Uri.Builder().path(filePath).build();
		try {
			// A player that is still playing is reused through reset and a new data source.
			// Otherwise the old one is released and a fresh one is created from the path.
			if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(filePath);
				mMediaPlayer.prepare();
			} else {
				release();
				// MediaPlayer.create returns an already prepared player, so this branch does not
				// call prepare.
				mMediaPlayer = MediaPlayer.create(context, uri);
			}
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setOnCompletionListener(onCompletionListener);
			mMediaPlayer.start();
		} catch (IllegalArgumentException |SecurityException |IllegalStateException  e) {
			release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void reset() {
		// Resumes only when the pause flag is set, then clears the flag, so a second call does
		// nothing.
		if (mMediaPlayer != null && isPause) {
			mMediaPlayer.start();
			isPause = false;
		}
	}

	public void stop() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			release();
		}
	}

	public void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	public void playAnim(final ImageView imageView, final boolean isFromMe) {

		stopAnim(imageView);
		// The tag records which side the bubble is on. In stopAnim, any tag other than
		// Boolean.TRUE, including null, selects the right-side icon.
		imageView.setTag(isFromMe);
		// Posted to the view's queue, so the drawable swap and start run on the UI thread after
		// messages already queued.
		imageView.post(() -> {
			if (isFromMe) {
				imageView.setImageResource(R.drawable.chat_play_music_left);
			} else {
				imageView.setImageResource(R.drawable.chat_play_music_right);
			}
			// The cast relies on both chat_play_music drawables inflating to an AnimationDrawable.
			AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
			animationDrawable.start();
		});

	}

	public void stopAnim(ImageView imageView) {
		if (imageView != null) {
			if (Boolean.TRUE.equals(imageView.getTag())) {
				imageView.setImageResource(R.mipmap.left_voice3);
			} else {
				imageView.setImageResource(R.mipmap.right_voice3);
			}
		}
	}
}
