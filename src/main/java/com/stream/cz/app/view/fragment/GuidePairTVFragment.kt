/*
 * Shows the TV pairing guide with its toolbar title and turns two taps into camera-pairing
 * requests. onCreateView only inflates the layout. onViewCreated then presents the toolbar and
 * wires both options to the same router call on the host activity.
 */
package com.stream.cz.app.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.stream.cz.app.R
import com.stream.cz.app.view.IToolbarFragment
import com.stream.cz.app.view.MainActivity

class GuidePairTVFragment: Fragment(), IToolbarFragment
{
    companion object
    {
        fun newInstance() = GuidePairTVFragment()
    }

    //region PRESENTABLE
    override val titleResId = R.string.fragment_pair_tv_guide_title
    //endregion

    //region LC
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_pair_tv_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        presentToolbar()

        // The QR option passes false and the manual option below passes true to openCameraPairTV.
        // If the host is not MainActivity or its clickRouter is null, either tap does nothing.
        requireView().findViewById<TextView>(R.id.fragment_pair_tv_open_qr)
            .setOnClickListener {
                (activity as? MainActivity)?.clickRouter?.openCameraPairTV(false)
            }
        requireView().findViewById<FrameLayout>(R.id.fragment_pair_tv_open_manual)
            .setOnClickListener {
                (activity as? MainActivity)?.clickRouter?.openCameraPairTV(true)
            }
    }

    //endregion
}
