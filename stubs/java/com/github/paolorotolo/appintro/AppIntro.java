/*
 * Small working replacement for the AppIntro library (com.github.paolorotolo.appintro), whose only
 * served version is built on the old support library and cannot compile here. It shows the slides
 * one at a time in the order added, with Skip and Next on all but the last slide and Done on the
 * last, and has only the members that the app calls.
 */
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class AppIntro extends AppCompatActivity {

    private final List<Fragment> slides = new ArrayList<>();
    private int current;
    private FrameLayout slideFrame;
    private Button skip, next, done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        slideFrame = new FrameLayout(this);
        slideFrame.setId(View.generateViewId());
        root.addView(slideFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        skip = addButton(bar, v -> onSkipPressed(slides.get(current)));
        next = addButton(bar, v -> show(current + 1));
        next.setText("Next");
        done = addButton(bar, v -> onDonePressed(slides.get(current)));
        root.addView(bar);
        setContentView(root);
    }

    /** The subclass adds its slides in onCreate, so the first one is shown once that is over. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        show(0);
    }

    private Button addButton(LinearLayout bar, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setOnClickListener(listener);
        bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private void show(int position) {
        current = position;
        getSupportFragmentManager().beginTransaction().replace(slideFrame.getId(), slides.get(position)).commit();
        boolean last = position == slides.size() - 1;
        skip.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
        next.setVisibility(last ? View.GONE : View.VISIBLE);
        done.setVisibility(last ? View.VISIBLE : View.GONE);
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
    }

    public void setSkipText(CharSequence text) {
        skip.setText(text);
    }

    public void setDoneText(CharSequence text) {
        done.setText(text);
    }

    public void setDoneTextTypeface(int fontResource) {
        done.setTypeface(ResourcesCompat.getFont(this, fontResource));
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    public void onDonePressed(Fragment currentFragment) {
    }
}
