/*
 * Wraps the bar's four child views, found once by id in the constructor, and gives screens setters
 * for them. Visibility and content are set separately: setCenterTitle, setRightTitle and
 * setRightImage change only content, so a screen also calls the matching show method. hideHeader
 * removes the whole bar.
 */
package com.renrora.art.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrora.art.R;

/**
 * The title bar above a TitleActivity's content (layout view_head_bar): left image, centre title,
 * right text and right image. The left image, right text and right image start hidden; setting the
 * left image shows it.
 */
public class HeadBar {
    private final View bar;
    private final ImageView leftImage;
    private final TextView titleText;
    private final TextView rightText;
    private final ImageView rightImage;

    public HeadBar(View bar) {
        this.bar = bar;
        // The bar must hold all four ids; a missing one leaves its field null, and that field's
        // methods then throw.
        leftImage = bar.findViewById(R.id.iv_head_bar_left);
        titleText = bar.findViewById(R.id.tv_head_bar_title);
        rightText = bar.findViewById(R.id.tv_head_bar_right);
        rightImage = bar.findViewById(R.id.iv_head_bar_right);
    }

    public void hideHeader() {
        // GONE rather than INVISIBLE frees the space, so in TitleActivity the content grows into
        // it.
        bar.setVisibility(View.GONE);
    }

    public void showLeftImage() {
        leftImage.setVisibility(View.VISIBLE);
    }

    public void setLeftImage(int resId) {
        leftImage.setImageResource(resId);
        leftImage.setVisibility(View.VISIBLE);
    }

    public void setLeftOnClickListner(View.OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    public void showTitleText() {
        titleText.setVisibility(View.VISIBLE);
    }

    public void setCenterTitle(String title) {
        titleText.setText(title);
    }

    public void showRightText() {
        rightText.setVisibility(View.VISIBLE);
    }

    public void setRightTitle(String text, View.OnClickListener listener) {
        rightText.setText(text);
        rightText.setOnClickListener(listener);
    }

    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    public void showRightImage() {
        rightImage.setVisibility(View.VISIBLE);
    }

    public void setRightImage(int resId) {
        rightImage.setImageResource(resId);
    }

    public void setRightImage(int resId, View.OnClickListener listener) {
        setRightImage(resId);
        setRightOnClickListner(listener);
    }

    public void setRightOnClickListner(View.OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }
}
