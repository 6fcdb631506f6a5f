/*
 * Lets the user narrow one of three content categories (0 channels, 1 movies, 2 series) and writes
 * the choices into static Cache fields. The starting category comes from Cache.componentState. A
 * Material toggle group switches categories: each switch reloads the package grid from that
 * category's cached list and saved index, and for movies and series fades in an advanced panel
 * with year and rating controls. Four animator listeners make each panel VISIBLE and clickable
 * when it expands, and GONE and unclickable when it collapses. On apply, a collapsed panel means
 * its rating (and, for movies, year) filter is cleared. Apply and back both open the main activity
 * of the current category. One-time guide dialogs are gated by SharedPreferences flags.
 */
package com.miroro.FastTvLitePlus;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appyvet.rangebar.RangeBar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.miroro.FastTvLitePlus.adapter.CategoriesAdapter;
import com.miroro.FastTvLitePlus.cache.Cache;
import com.miroro.FastTvLitePlus.dialog.NamedValueListener;
import com.miroro.FastTvLitePlus.model.ItemViewState;
import com.miroro.FastTvLitePlus.newversion.MainChannelActivity;
import com.miroro.FastTvLitePlus.newversion.MainMovieActivity;
import com.miroro.FastTvLitePlus.newversion.MainSeriesActivity;
import com.miroro.FastTvLitePlus.util.DialogFactory;

public class FilterActivity extends BaseActivity implements View.OnClickListener, RangeBar.OnRangeBarChangeListener, NamedValueListener, MaterialButtonToggleGroup.OnButtonCheckedListener
{

    /**
     * channelFilterLayout is the panel shown for category 1 (movies) and seriesFilterLayout the
     * one for category 2. A GONE value is the collapsed state that the toggle, header and apply
     * handlers all test.
     */
    private LinearLayout channelFilterLayout, seriesFilterLayout;
    private FrameLayout advancedFilterLayout;
    private TextView firstYearView, lastYearView;
    private ImageView expandArrow;
    private CategoriesAdapter packageAdapter;
    /**
     * categoryIndex is 0 channels, 1 movies or 2 series, and selects the cache lists, the panels
     * and the destination activity. selectedButtonId holds the last checked toggle button.
     */
    private int categoryIndex, selectedButtonId;

    /**
     * Children stop taking clicks as soon as the fade-out starts, so controls can't be tapped
     * while invisible. Setting GONE only at the end lets the alpha fade play first.
     */
    private Animator.AnimatorListener channelCollapseListener = new Animator.AnimatorListener()
    {
        @Override
        public void onAnimationStart(Animator animation)
        {
            for (int i = 0; i < channelFilterLayout.getChildCount(); i++)
                channelFilterLayout.getChildAt(i).setClickable(false);
        }

        @Override
        public void onAnimationEnd(Animator animation)
        {
            channelFilterLayout.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation)
        {

        }

        @Override
        public void onAnimationRepeat(Animator animation)
        {

        }
    };
    /**
     * The panel must become VISIBLE at the start, or the alpha fade from 0 to 1 would not be seen.
     * Child clicks are re-enabled at the same time.
     */
    private Animator.AnimatorListener channelExpandListener = new Animator.AnimatorListener()
    {

        @Override
        public void onAnimationStart(Animator animation)
        {
            channelFilterLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < channelFilterLayout.getChildCount(); i++)

                channelFilterLayout.getChildAt(i).setClickable(true);
        }

        @Override
        public void onAnimationEnd(Animator animation)
        {

        }

        @Override
        public void onAnimationCancel(Animator animation)
        {

        }

        @Override
        public void onAnimationRepeat(Animator animation)
        {

        }
    };
    /**
     * Same collapse rule as channelCollapseListener, applied to the series panel: clicks are
     * disabled first, and GONE is set when the fade ends.
     */
    private Animator.AnimatorListener seriesCollapseListener = new Animator.AnimatorListener()
    {
        @Override
        public void onAnimationStart(Animator animation)
        {
            for (int i = 0; i < seriesFilterLayout.getChildCount(); i++)
                seriesFilterLayout.getChildAt(i).setClickable(false);
        }

        @Override
        public void onAnimationEnd(Animator animation)
        {
            seriesFilterLayout.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation)
        {

        }

        @Override
        public void onAnimationRepeat(Animator animation)
        {

        }
    };
    /**
     * Same expand rule for the series panel: it becomes visible and clickable before its fade-in
     * runs.
     */
    private Animator.AnimatorListener seriesExpandListener = new Animator.AnimatorListener()
    {
        @Override
        public void onAnimationStart(Animator animation)
        {
            seriesFilterLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < seriesFilterLayout.getChildCount(); i++)
                seriesFilterLayout.getChildAt(i).setClickable(true);
        }

        @Override
        public void onAnimationEnd(Animator animation)
        {

        }

        @Override
        public void onAnimationCancel(Animator animation)
        {

        }

        @Override
        public void onAnimationRepeat(Animator animation)
        {

        }
    };

    /**
     * Binds the views and hides toggle buttons for categories that have no cached content. When
     * both movies and series are null or empty, the channel button and the category label are
     * hidden too, so no toggle remains. The grid is then filled for the current categoryIndex.
     */
    @SuppressLint("CutPasteId")
    private void setupViews()
    {
        Button button = findViewById(R.id.button_apply);
        button.setOnClickListener(this);
        ImageView imageView = findViewById(R.id.image_view_close_filter);
        imageView.setOnClickListener(this);
        channelFilterLayout = findViewById(R.id.linear_layout_advanced_filter_movies);
        advancedFilterLayout = findViewById(R.id.frame_layout_advanced_filter);
        seriesFilterLayout = findViewById(R.id.linear_layout_advanced_filter_series);
        firstYearView = findViewById(R.id.text_view_first_year);
        lastYearView = findViewById(R.id.text_view_last_year);
        FrameLayout frameLayout = findViewById(R.id.frame_layout_advanced_filter);
        frameLayout.setOnClickListener(this);
        expandArrow = findViewById(R.id.image_view_view_Advanced_filter);
        MaterialButtonToggleGroup toggleGroup = findViewById(R.id.material_toggle_button_group);
        toggleGroup.addOnButtonCheckedListener(this);
        MaterialButton moviesFilterBtn = findViewById(R.id.material_toggle_button_movies_filter);
        MaterialButton channelFilterBtn = findViewById(R.id.material_toggle_button_channel_filter);
        MaterialButton seriesFilterBtn = findViewById(R.id.material_toggle_button_series_filter);
        TextView textViewChooseCategory = findViewById(R.id.text_view_choose_category);
        if (Cache.movies == null || Cache.movies.isEmpty())
            moviesFilterBtn.setVisibility(View.GONE);
        if (Cache.series == null || Cache.series.isEmpty())
            seriesFilterBtn.setVisibility(View.GONE);
        if ((Cache.movies == null || Cache.movies.isEmpty()) && (Cache.series == null || Cache.series.isEmpty()))
        {
            channelFilterBtn.setVisibility(View.GONE);
            textViewChooseCategory.setVisibility(View.GONE);
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_view_package);
        // Two-column vertical grid of package names; the adapter's click listener is this
        // activity's onNamedValue.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        packageAdapter = new CategoriesAdapter(false);
        packageAdapter.setClickListener(this);
        recyclerView.setAdapter(packageAdapter);
        // performClick checks the matching toggle, which fires onButtonChecked to colour it. This
        // activity's click listeners are attached only below, so onClick's panel and guide logic
        // does not run for this initial click.
        if (categoryIndex == 0)
        {
            channelFilterBtn.performClick();
            packageAdapter.setItems(Cache.channelsPackage, Cache.channelPackageIndex);
        }
        else if (categoryIndex == 1)
        {
            moviesFilterBtn.performClick();
            packageAdapter.setItems(Cache.moviesPackage, Cache.moviePackageIndex);
        }
        else if (categoryIndex == 2)
        {
            seriesFilterBtn.performClick();
            packageAdapter.setItems(Cache.seriesPackage, Cache.seriesPackageIndex);
        }

        channelFilterBtn.setOnClickListener(this);
        moviesFilterBtn.setOnClickListener(this);
        seriesFilterBtn.setOnClickListener(this);

        // Both panels start fully transparent, so their first expand fades in from 0 to 1.
        channelFilterLayout.setAlpha(0f);
        seriesFilterLayout.setAlpha(0f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        // Must be read before setupViews, which uses categoryIndex to pick the initial toggle and
        // grid items.
        categoryIndex = Cache.componentState;
        setupViews();
        Cache.currentCategory = "All";
        // The channel category has no advanced panel, so its header is removed from the layout.
        if (this.categoryIndex == 0)
            advancedFilterLayout.setVisibility(View.GONE);

        RangeBar rangeBar = findViewById(R.id.ranger_bar_filter_by_year);
        rangeBar.setOnRangeBarChangeListener(this);
        // Without cached movie years the bar falls back to ticks 2 to 4. With years, the end is
        // the last list entry parsed as an integer and the start is fixed at 1990; a last entry
        // that parses to N gives ticks 1990 to N.
        float rightPinIndex = 4, leftPinIndex = 2;
        if (Cache.moviesYears != null && Cache.moviesYears.size() > 0)
        {
            rightPinIndex = parseYear(Cache.moviesYears.size() - 1);
            leftPinIndex = 1990;

        }
        rangeBar.setTickEnd(rightPinIndex);
        rangeBar.setTickStart(leftPinIndex);

        // The floats are rounded and stored as text, so 1990.0f becomes "1990". The labels show
        // the same strings.
        Cache.firstYear = Math.round(leftPinIndex) + "";
        Cache.lastYear = Math.round(rightPinIndex) + "";


        firstYearView.setText(Cache.firstYear);
        lastYearView.setText(Cache.lastYear);

        // The guide flag defaults to false, so the dialog pointing at the toggle group appears on
        // first launch only. The flag is then saved as true with apply, which writes
        // asynchronously.
        SharedPreferences sharedPref = getSharedPreferences(getResources().getString(R.string.user_guide_file_name), Context.MODE_PRIVATE);
        boolean guide = sharedPref.getBoolean(getResources().getString(R.string.filter_first_lunch_key), false);

        if (!guide)
        {
            DialogFactory dialogFactory = new DialogFactory(this);
            ItemViewState viewState = new ItemViewState();
            viewState.view = (findViewById(R.id.material_toggle_button_group));
            viewState.title = "Channel";
            viewState.subtitle = ("Select specific package for channel");
            viewState.right = R.color.colorSecondaryLight;
            viewState.left = R.color.colorSecondary;
            viewState.top = R.color.colorSecondaryLight;
            viewState.bottom = R.drawable.ic_filter;
            dialogFactory.showDialogs(dialogFactory.buildDialogWithIcon(viewState));

            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean(getResources().getString(R.string.filter_first_lunch_key), true);
            editor.apply();
        }


        // A rating covers the whole star step, e.g. 3 matches 3.0 to 3.9
        RatingBar ratingBar = findViewById(R.id.rating_bar_movie_rate);
        ratingBar.setOnRatingBarChangeListener((ratingBar1, rating, fromUser) ->
        {
            Cache.movieFirstRate = rating;
            Cache.movieLastRate = rating + 0.9;
        });

        // Series ratings use the same one-star-wide window as movies but are kept in separate
        // Cache fields; a rating of 4 stores 4.0 to 4.9.
        RatingBar seriesRatingBar = findViewById(R.id.rating_bar_series_rate);
        seriesRatingBar.setOnRatingBarChangeListener((ratingBar1, rating, fromUser) ->
        {
            Cache.seriesFirstRate = rating;
            Cache.seriesLastRate = rating + 0.9;
        });
    }

    /**
     * The argument is used as a list index, not a year. The entry at that index is parsed with
     * Integer.parseInt, so a non-numeric entry throws NumberFormatException.
     */
    private float parseYear(int year)
    {
        return Integer.parseInt(Cache.moviesYears.get(year));
    }

    /**
     * Reads the pin values from the bar itself rather than the index arguments, stores them as the
     * year bounds in Cache and mirrors them into the two labels.
     */
    @Override
    public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex,
                                      int rightPinIndex, String leftPinValue, String rightPinValue)
    {
        Cache.firstYear = rangeBar.getLeftPinValue();
        Cache.lastYear = rangeBar.getRightPinValue();
        this.firstYearView.setText(Cache.firstYear);
        this.lastYearView.setText(Cache.lastYear);
    }

    /**
     * Repaints every child of the group. Checked buttons get primary-dark text on a secondary
     * background, and unchecked ones get the reverse scheme. Each child is looked up by its id and
     * treated as a MaterialButton.
     */
    @Override
    public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked)
    {
        boolean clicked = false;
        for (int i = 0; i < group.getChildCount(); i++)
        {
            MaterialButton button = findViewById(group.getChildAt(i).getId());
            if (button.isChecked())
            {
                button.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                button.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
                selectedButtonId = button.getId();
                clicked = true;
            }
            else
            {
                button.setTextColor(getResources().getColor(R.color.colorSecondaryLight));
                button.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        }
        // Nothing checked: keep the last selected button highlighted
        if (!clicked)
        {
            MaterialButton button = findViewById(selectedButtonId);
            button.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            button.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
        }

    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Returns to the main screen of the current category with a fade. For channels, finishAffinity
     * also finishes the activities below this one in the task; movies and series only finish this
     * screen.
     */
    @Override
    public void onBackPressed()
    {
        switch (categoryIndex)
        {
            case 0:
                startActivity(new Intent(this, MainChannelActivity.class));
                finishAffinity();
                break;
            case 1:
                startActivity(new Intent(this, MainMovieActivity.class));
                finish();
                break;
            case 2:
                startActivity(new Intent(this, MainSeriesActivity.class));
                finish();
                break;
        }
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onClick(View v)
    {
        // Routes the apply button, the close icon, the advanced-filter header and the three
        // category toggles.
        switch (v.getId())
        {
            // Opens the same destination as back. startActivity only queues the launch, so the
            // Cache resets below are done before the new screen is created.
            case R.id.button_apply:
                switch (categoryIndex)
                {
                    case 0:
                        startActivity(new Intent(this, MainChannelActivity.class));
                        finishAffinity();
                        break;
                    case 1:
                        startActivity(new Intent(this, MainMovieActivity.class));
                        finish();
                        break;
                    case 2:
                        startActivity(new Intent(this, MainSeriesActivity.class));
                        finish();
                        break;
                }
                // A collapsed movie panel means no movie filter: both rates become 0 and the year
                // bounds become null. A collapsed series panel only zeroes the series rates.
                if (channelFilterLayout.getVisibility() == View.GONE)
                {
                    Cache.movieFirstRate = 0;
                    Cache.movieLastRate = 0;
                    Cache.firstYear = null;
                    Cache.lastYear = null;
                }
                if (seriesFilterLayout.getVisibility() == View.GONE)
                {
                    Cache.seriesFirstRate = 0;
                    Cache.seriesLastRate = 0;
                }
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.image_view_close_filter:
                onBackPressed();
                break;
            // Toggles the current category's panel: expanding fades alpha to 1 over 333 ms and
            // turns the arrow to -45 degrees, and collapsing fades to 0 and turns it back. The
            // open or closed choice is read from visibility, which changes to GONE only when a
            // collapse animation ends.
            case R.id.frame_layout_advanced_filter:
                if (categoryIndex == 1)
                {
                    if (channelFilterLayout.getVisibility() == View.GONE)
                    {
                        channelFilterLayout.animate()
                                .alpha(1f)
                                .setDuration(333L)
                                .setListener(channelExpandListener)
                                .start();
                        expandArrow.animate()
                                .setDuration(333L)
                                .rotation(-45f)
                                .start();
                    }
                    else
                    {
                        channelFilterLayout.animate()
                                .alpha(0f)
                                .setDuration(333L)
                                .setListener(channelCollapseListener)
                                .start();
                        expandArrow.animate()
                                .setDuration(333L)
                                .rotation(0f)
                                .start();
                    }
                }
                else if (categoryIndex == 2)
                {
                    if (seriesFilterLayout.getVisibility() == View.GONE)
                    {
                        seriesFilterLayout.animate()
                                .alpha(1f)
                                .setDuration(333L)
                                .setListener(seriesExpandListener)
                                .start();
                        expandArrow.animate()
                                .setDuration(333L)
                                .rotation(-45f)
                                .start();
                    }
                    else
                    {
                        seriesFilterLayout.animate()
                                .alpha(0f)
                                .setDuration(333L)
                                .setListener(seriesCollapseListener)
                                .start();
                        expandArrow.animate()
                                .setDuration(333L)
                                .rotation(0)
                                .start();
                    }
                }
                break;
            // Channels have no advanced filter, so the header is made invisible and unclickable.
            // Any open panel is faded out, and the arrow is reset at once rather than animated.
            // The grid then shows channel packages with the saved channel index.
            case R.id.material_toggle_button_channel_filter:
                advancedFilterLayout.setVisibility(View.INVISIBLE);
                advancedFilterLayout.setClickable(false);
                if (channelFilterLayout.getVisibility() == View.VISIBLE)
                {
                    channelFilterLayout.animate()
                            .setListener(channelCollapseListener)
                            .setDuration(333L)
                            .alpha(0f)
                            .start();
                    expandArrow.setRotation(0);

                }
                else if (seriesFilterLayout.getVisibility() == View.VISIBLE)
                {
                    seriesFilterLayout.animate()
                            .setListener(seriesCollapseListener)
                            .setDuration(333L)
                            .alpha(0f)
                            .start();
                    expandArrow.setRotation(0);
                }
                packageAdapter.setItems(Cache.channelsPackage, Cache.channelPackageIndex);
                this.categoryIndex = 0;
                break;
            // Shows the header, removes the series panel instantly and resets the arrow, then
            // fades the movie panel in if it is collapsed. The grid switches to movie packages
            // with the saved movie index.
            case R.id.material_toggle_button_movies_filter:
                advancedFilterLayout.setVisibility(View.VISIBLE);
                advancedFilterLayout.setClickable(true);
                if (seriesFilterLayout.getVisibility() == View.VISIBLE)
                {
                    seriesFilterLayout.setVisibility(View.GONE);
                    expandArrow.animate()
                            .setDuration(333)
                            .rotation(0f)
                            .start();
                }

                if (channelFilterLayout.getVisibility() == View.GONE)
                {
                    channelFilterLayout.animate()
                            .setListener(channelExpandListener)
                            .setDuration(333L)
                            .alpha(1f)
                            .start();
                }
                packageAdapter.setItems(Cache.moviesPackage, Cache.moviePackageIndex);

                this.categoryIndex = 1;

                // Points a guide dialog at the advanced-filter header the first time movies are
                // chosen; its own flag key keeps it separate from the series guide and the
                // first-launch guide.
                SharedPreferences sharedPref = getSharedPreferences(getResources().getString(R.string.user_guide_file_name), Context.MODE_PRIVATE);
                boolean guide = sharedPref.getBoolean(getResources().getString(R.string.filter_first_lunch_advance_filter_movies_key), false);

                if (!guide)
                {
                    DialogFactory dialogFactory = new DialogFactory(this);
                    ItemViewState viewState = new ItemViewState();
                    viewState.view = (findViewById(R.id.frame_layout_advanced_filter));
                    viewState.title = "Movie";
                    viewState.subtitle = ("Select specific package and advance filter");
                    viewState.right = R.color.colorSecondaryLight;
                    viewState.left = R.color.colorSecondary;
                    viewState.top = R.color.colorSecondaryLight;
                    viewState.bottom = R.drawable.ic_filter;
                    dialogFactory.showDialogs(dialogFactory.buildDialogWithIcon(viewState));

                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putBoolean(getResources().getString(R.string.filter_first_lunch_advance_filter_movies_key), true);
                    editor.apply();
                }

                break;
            // Mirror of the movies case: the movie panel is removed instantly, the series panel
            // fades in, and the series packages and saved series index fill the grid.
            case R.id.material_toggle_button_series_filter:
                advancedFilterLayout.setVisibility(View.VISIBLE);
                advancedFilterLayout.setClickable(true);
                if (channelFilterLayout.getVisibility() == View.VISIBLE)
                {
                    channelFilterLayout.setVisibility(View.GONE);
                    expandArrow.animate()
                            .setDuration(333)
                            .rotation(0f)
                            .start();
                }

                if (seriesFilterLayout.getVisibility() == View.GONE)
                {
                    seriesFilterLayout.animate()
                            .setListener(seriesExpandListener)
                            .setDuration(333L)
                            .alpha(1f)
                            .start();
                }
                packageAdapter.setItems(Cache.seriesPackage, Cache.seriesPackageIndex);
                this.categoryIndex = 2;
                // The series guide has its own flag, so it appears once even if the movies guide
                // has already been shown.
                SharedPreferences sharedPrefSeries = getSharedPreferences(getResources().getString(R.string.user_guide_file_name), Context.MODE_PRIVATE);
                boolean guideSeries = sharedPrefSeries.getBoolean(getResources().getString(R.string.filter_first_lunch_advance_filter_series_key), false);

                if (!guideSeries)
                {
                    DialogFactory dialogFactory = new DialogFactory(this);
                    ItemViewState viewState = new ItemViewState();
                    viewState.view = (findViewById(R.id.frame_layout_advanced_filter));
                    viewState.title = "Series";
                    viewState.subtitle = ("Select specific package and advance filter");
                    viewState.right = R.color.colorSecondaryLight;
                    viewState.left = R.color.colorSecondary;
                    viewState.top = R.color.colorSecondaryLight;
                    viewState.bottom = R.drawable.ic_filter;
                    dialogFactory.showDialogs(dialogFactory.buildDialogWithIcon(viewState));
                    SharedPreferences.Editor editor = sharedPrefSeries.edit();
                    editor.putBoolean(getResources().getString(R.string.filter_first_lunch_advance_filter_series_key), true);
                    editor.apply();
                }
                break;
        }
    }

    /**
     * Receives a package tap from the grid and stores its name and position in the Cache fields of
     * the current category. The grid is then reloaded with the new index; for example, tapping
     * position 3 in movies sets moviePackageIndex to 3 before setItems.
     */
    @Override
    public void onNamedValue(String name, int position)
    {
        switch (categoryIndex)
        {
            case 0:
                Cache.channelCurrentPackage = name;
                Cache.channelPackageIndex = position;
                packageAdapter.setItems(Cache.channelsPackage, Cache.channelPackageIndex);
                break;
            case 1:
                Cache.movieCurrentPackage = name;
                Cache.moviePackageIndex = position;
                packageAdapter.setItems(Cache.moviesPackage, Cache.moviePackageIndex);
                break;
            case 2:
                Cache.seriesCurrentPackage = name;
                Cache.seriesPackageIndex = position;
                packageAdapter.setItems(Cache.seriesPackage, Cache.seriesPackageIndex);
                break;
        }
    }
}
