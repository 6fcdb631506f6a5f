/*
 * Fragment that shows the player's skip-previous, play/pause and skip-next buttons and a buffering
 * spinner, and passes button taps to its host, which must implement PlayerControlListener (the
 * cast in onAttach fails otherwise). The play/pause state lives only in the playing flag: each
 * click flips it, redraws the button through image state sets and reports the new value to the
 * host. Once the view is first laid out, the fragment clicks play/pause itself, so the host
 * receives onPlayPauseToggled(true) at start. updateBufferingState swaps the spinner and the
 * play/pause button as the player moves between buffering and ready.
 */
package com.miroro.FastTvLitePlus.fragment.player;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.Player;
import com.miroro.FastTvLitePlus.R;

public class PlayerController extends Fragment implements View.OnClickListener {
    /**
     * A negative attribute in a state set means that state must be absent, so each set turns one
     * of play/pause on and the other off.
     */
    private static final int[] PLAYING_STATE = {R.attr.state_play, -R.attr.state_pause};
    private static final int[] PAUSED_STATE = {-R.attr.state_play, R.attr.state_pause};

    private PlayerControlListener listener;
    private ImageView playPauseButton;
    private ProgressBar bufferingBar;
    /**
     * Starts false; the automatic click after first layout flips it to true before the user
     * touches anything.
     */
    private boolean playing;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails here at attach time, with a message
        // naming the host, not later on the first click.
        try {
            listener = (PlayerControlListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnPlayerControllerClickListener");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_view_skip_next:
                listener.onSkipNext();
                break;
            case R.id.image_view_skip_previous:
                listener.onSkipPrevious();
                break;
            case R.id.image_view_play_and_pause:
                // The flag is flipped before the redraw and the callback, so both see the new
                // value. The mapping is inverted: playing true applies PAUSED_STATE and false
                // applies PLAYING_STATE, merged into the view's base drawable state.
                playing = !playing;
                ImageView imageView = (ImageView) view;
                if (playing) {
                    imageView.setImageState(PAUSED_STATE, true);
                } else {
                    imageView.setImageState(PLAYING_STATE, true);
                }
                listener.onPlayPauseToggled(playing);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player_controller, container, false);
        ImageView skipPreviousImageView = view.findViewById(R.id.image_view_skip_previous);
        skipPreviousImageView.setOnClickListener(this);
        playPauseButton = view.findViewById(R.id.image_view_play_and_pause);
        playPauseButton.setOnClickListener(this);
        bufferingBar = view.findViewById(R.id.progress_bar_player_buffering);
        ImageView skipNextImageView = view.findViewById(R.id.image_view_skip_next);
        skipNextImageView.setOnClickListener(this);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires on every layout pass, so the listener removes itself first;
                // the synthetic click then runs once and goes through onClick like a real tap.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                playPauseButton.performClick();
            }
        });
        // A true "disable_skip" argument hides both skip buttons and clears their click listeners,
        // leaving play/pause as the only control.
        if (getArguments() != null && getArguments().getBoolean("disable_skip")) {
            skipPreviousImageView.setVisibility(View.GONE);
            skipPreviousImageView.setOnClickListener(null);
            skipNextImageView.setVisibility(View.GONE);
            skipNextImageView.setOnClickListener(null);
        }
        return view;
    }

    /**
     * Returns quietly when called before onCreateView has found the views. Only buffering and
     * ready change anything; any other player state leaves both views as they are.
     */
    public void updateBufferingState(int state) {
        if (playPauseButton == null || bufferingBar == null) {
            return;
        }

        switch (state) {
            case Player.STATE_BUFFERING:
                bufferingBar.setVisibility(View.VISIBLE);
                playPauseButton.setVisibility(View.GONE);
                break;
            case Player.STATE_READY:
                bufferingBar.setVisibility(View.GONE);
                playPauseButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    public interface PlayerControlListener {
        void onSkipNext();

        void onSkipPrevious();

        void onPlayPauseToggled(boolean state);
    }
}
