package com.stream.cz.app.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.transition.TransitionInflater
import com.stream.cz.app.R

/**
 * Base of the app's screens: they enter and leave with the fragment_transition_enter/exit
 * transitions. On its own it is the host of one bottom-navigation screen (main_activity's
 * timeline_fragment, guide_fragment and personal_fragment): its view is fragment_container, where
 * the screen's child fragment manager stacks the screen's fragments.
 */
open class TransitionFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TransitionInflater.from(requireContext()).let {
            enterTransition = it.inflateTransition(R.transition.fragment_transition_enter)
            exitTransition = it.inflateTransition(R.transition.fragment_transition_exit)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_container, container, false)
}
