/*
 * Shows the review-writing screen; its only behavior is the rating-bar listener that initView
 * attaches after onCreate sets the layout and title.
 */
package com.renrora.art.main.my.settingactivitys

import android.os.Bundle
import com.renrora.art.R
import com.renrora.art.base.TitleActivity
import com.renrora.art.views.RatingBar
import kotlinx.android.synthetic.main.activity_grade.*

class GradeActivity : TitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grade)
        getHeadBar().setCenterTitle("撰写评论")
        initView()
    }

    fun initView () {
        // Every rating change shows the chosen rating in a toast.
        star_grade.setOnRatingChangeListener(object : RatingBar.OnRatingChangeListener{
                    // ratingCount is a Float, so the toast shows its decimal form; e.g. a rating
                    // of 4 appears as "4.0".
                    override fun onRatingChange(ratingCount: Float) {
                        showToast("111"+ratingCount)
                    }
        })
    }
}
