package com.example.bannerads.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.fade.ClickHandler
import app.fade.FadeInHandler
import app.fade.FadeOutHandler
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.miroro.FastTvLitePlus.R

/**
 * Image view for pop-up banners.
 *
 * Loads [imageUrl] with Glide and repeatedly fades it in and out with configurable timings.
 * Start the loop with [restartCycle] and call [stopCycle] when finished so the handler no longer
 * references the view.
 */
class PopUpBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {

  /** Position handed along to click and fade-in callbacks. */
  var position: Int? = null

  /** Duration (ms) of the alpha transition when the image appears. */
  var fadeInDuration: Long
  /** Duration (ms) of the alpha transition when the image fades out. */
  var fadeOutDuration: Long
  /** Time (ms) to keep the image visible before fading out. */
  var displayImageDuration: Long
  /** Delay (ms) from the start of the fade-out until the next fade-in. */
  var nextImageDelay: Long
  /** Listener notified with [position] each time a fade-in starts. */
  private var fadeInListener: FadeInHandler = FadeInHandler {}
  /** Listener set through [setOnFadeOutListener]; it is never invoked. */
  private var fadeOutListener: FadeOutHandler = FadeOutHandler {}
  /** Drawable resource displayed when Glide fails to load. */
  var errorImageRes = R.drawable.ic_broken_image
  /** Drawable resource shown while the image is loading. */
  var loadingImageRes = R.drawable.loading_img
  lateinit var imageUrl: String
  private var phase: FadeState = FadeState.FADE_IN
  private var handler: Handler? = Handler(Looper.myLooper() ?: Looper.getMainLooper())

  private val cycleRunnable = Runnable {
    when (phase) {
      FadeState.FADE_IN -> showImage()
      FadeState.FADE_OUT -> hideImage()
    }
  }

  init {
    val styled = context.obtainStyledAttributes(
      attrs,
      R.styleable.PopUpBannerView,
    )
    fadeInDuration = styled.getInteger(
      R.styleable.BannerView_fadeInDuration,
      500
    ).toLong()
    fadeOutDuration = styled.getInteger(
      R.styleable.BannerView_fadeOutDuration,
      500
    ).toLong()
    displayImageDuration = styled.getInteger(
      R.styleable.BannerView_displayImageDuration,
      3000
    ).toLong()
    nextImageDelay = styled.getInteger(
      R.styleable.BannerView_nextImageDelay,
      0
    ) + fadeOutDuration
    styled.recycle()
  }

  private fun showImage() {
    phase = FadeState.FADE_OUT
    position?.let { fadeInListener.notifyFadeIn(it) }

    try {
      val requestManager = Glide.with(context.applicationContext)
      if (imageUrl.endsWith(".gif")) {
        requestManager.asGif()
      } else {
        requestManager.asBitmap()
      }

      requestManager
        .load(imageUrl)
        .apply(
          RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(loadingImageRes)
            .error(errorImageRes)
        )
        .into(this)
    } catch (e: Exception) {
      e.printStackTrace()
    }

    this.animate()
      .setDuration(fadeInDuration)
      .alpha(1f)
      .start()

    handler?.postDelayed(cycleRunnable, displayImageDuration)
  }

  private fun hideImage() {
    phase = FadeState.FADE_IN

    this.animate()
      .setDuration(fadeOutDuration)
      .alpha(0f)
      .start()

    handler?.postDelayed(cycleRunnable, nextImageDelay)
  }

  /**
   * Updates all time constraints for the fade cycle.
   * @param fadeIn duration in milliseconds for the fade-in animation
   * @param fadeOut duration in milliseconds for the fade-out animation
   * @param displayImage amount of time in milliseconds that the image should be shown before fading out
   * @param nextImageDelay additional delay in milliseconds, on top of the fade-out duration, before the next fade-in
   */
  fun setTimings(fadeIn: Long, fadeOut: Long, displayImage: Long, nextImageDelay: Long) {
    this.fadeInDuration = fadeIn
    this.fadeOutDuration = fadeOut
    this.displayImageDuration = displayImage
    this.nextImageDelay = nextImageDelay + fadeOut
  }

  /** Starts (or restarts) the fade animation loop with a new handler, cancelling the old one's. */
  fun restartCycle() {
    handler?.removeCallbacks(cycleRunnable)
    handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    // Start with first fade-in
    showImage()
  }

  /** Stops cycling and releases the scheduler for this instance. */
  fun stopCycle() {
    handler?.removeCallbacks(cycleRunnable)
    handler = null
  }

  /** Registers a callback that receives the banner position (0 when unset) on click. */
  fun setOnBannerClickListener(clickListener: ClickHandler) {
    this.setOnClickListener {
      clickListener.notifyClick(position ?: 0)
    }
  }

  /** Notified with the position each time a fade-in starts. */
  fun setOnFadeInListener(fadeInListener: FadeInHandler) {
    this.fadeInListener = fadeInListener
  }

  /** Stores the fade-out listener; this view does not call it. */
  fun setOnFadeOutListener(fadeOutListener: FadeOutHandler) {
    this.fadeOutListener = fadeOutListener
  }

  private enum class FadeState {
    FADE_IN,
    FADE_OUT,
  }
}
