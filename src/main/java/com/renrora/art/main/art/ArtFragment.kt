/*
 * Inflates the art tab layout and hosts two child fragments in its fl_art container through the
 * child fragment manager, starting with HebdomadNewestFragment and swapping on each radio check.
 * Every switch builds a new fragment instance, so a child's state is not kept across switches.
 */
package com.renrora.art.main.art

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import com.renrora.art.R
import com.renrora.art.main.art.fragments.HebdomadNewestFragment
import com.renrora.art.main.art.fragments.NewestJoinFragment

class ArtFragment : Fragment() {
    var contentView: View? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.fragment_art, null)
        // initView must run after contentView is assigned, since it looks up the radio group from
        // it.
        initView()
        return contentView
    }

    var rg_art: RadioGroup? = null
    var fm: FragmentManager? = null
    fun initView() {
        rg_art = contentView!!.findViewById(R.id.rg_art) as RadioGroup


        fm = childFragmentManager
        val fb: FragmentTransaction = fm!!.beginTransaction()
        fb.add(R.id.fl_art, HebdomadNewestFragment())
        fb.commit()
        rg_art!!.setOnCheckedChangeListener { group, checkedId ->
            val fb = fm!!.beginTransaction()
            // A checked id matching neither case still commits, as an empty transaction.
            when (checkedId) {
                R.id.rb_art_xinzuozhoubang -> {
                    fb.replace(R.id.fl_art, HebdomadNewestFragment())
                }
                R.id.rb_art_zuixinjiaru -> {
                    fb.replace(R.id.fl_art, NewestJoinFragment())
                }


            }
            fb.commit()

        }
    }


}
