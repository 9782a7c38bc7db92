/*
 * Runs a three-page swipeable intro. A ViewPager2 gets one IntroFragment per position, and a
 * spring dots indicator follows the current page. The action button shows only on the last page.
 * Pressing it saves show_intro as false in the "WF" preferences, starts Login and closes this
 * screen. System bars are hidden in sticky immersive mode after each resume.
 */
package com.albelor.mrewards;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

public class IntroActivity extends AppCompatActivity {

    FragmentAdapter  adapter;
    ViewPager2 viewPager2;

    FloatingActionButton fab;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    SpringDotsIndicator dotsIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        pref =  getSharedPreferences("WF", MODE_PRIVATE);
        editor = pref.edit();

        viewPager2 = findViewById(R.id.viewpager2);
        fab = findViewById(R.id.floating_action_button);
        dotsIndicator = findViewById(R.id.spring_dots_indicator);

        //viewpage implementation
        FragmentManager fm = getSupportFragmentManager();
        adapter = new FragmentAdapter(fm,getLifecycle());
        viewPager2.setAdapter(adapter);
        // The button's visibility follows the selected page, so it appears only after the user
        // reaches the end.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // 2 is the last index of the adapter's three pages, so a change to getItemCount
                // must change this test too.
                if (position ==2)
                    fab.show();
                else
                    fab.hide();

            }
        });

        // The indicator needs the pager's adapter already set so it can draw one dot per page.
        dotsIndicator.setViewPager2(viewPager2);

        fab.setOnClickListener(view -> openUI());

    }

    private void openUI() {

        // commit writes synchronously, so the flag is saved before Login starts.
        editor.putBoolean("show_intro", false).commit();
        startActivity(new Intent(this, Login.class));

       // Finishing takes the intro off the back stack, so Back from Login does not return here.
       finish();


    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Applied after every resume, so the bars are hidden again each time the user comes back
        // to the screen.
        hideSystemUI();
    }

    //Hide system bars
    private void hideSystemUI() {
        // Enables sticky immersive mode
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        // Set the content to appear under the system bars so that the
                        // content doesn't resize when the system bars hide and show.
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Inner, non-static class; positions 0 to 2 each become a new IntroFragment that receives its
     * index.
     */
    public  class FragmentAdapter extends FragmentStateAdapter {

        public FragmentAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // The position travels in the fragment's arguments, so a recreated fragment shows the
            // same page.
            return new IntroFragment(position);
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }

    public static class IntroFragment extends Fragment {
        /**
         * Set from the arguments in onCreateView, never from the constructor directly.
         */
        int position;
        ImageView imageView;
        TextView catchLine;

        public IntroFragment(int position) {
            // Kept in the arguments, which the framework hands back to a recreated fragment.
            Bundle args = new Bundle();
            args.putInt("position", position);
            setArguments(args);
        }

        /**
         * A no-argument constructor is required for the fragment framework to recreate the
         * fragment; the position then comes from the saved arguments.
         */
        public IntroFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_intro, container, false);
            // requireArguments throws if no arguments were set, which holds for the one-argument
            // constructor and for framework recreation.
            position = requireArguments().getInt("position");

            imageView = view.findViewById(R.id.imageView16);
            catchLine = view.findViewById(R.id.textView33);

            // Position 0, and any value other than 1 or 2, falls to the default image and first
            // intro text.
            switch (position){
                case 1:
                    Glide.with(requireContext()).load(R.drawable.ss_02)
                            .into(imageView);
                    catchLine.setText(getString(R.string.intro_screen_3));
                    break;

                case 2:
                    Glide.with(requireContext()).load(R.drawable.ss_01)
                            .into(imageView);
                    catchLine.setText(getString(R.string.intro_screen_2));
                    break;

                    default:
                        Glide.with(requireContext()).load(R.drawable.ss_04)
                                .into(imageView);
                        catchLine.setText(getString(R.string.intro_screen_1));
            }
            
            return view;
        }
    }
}
