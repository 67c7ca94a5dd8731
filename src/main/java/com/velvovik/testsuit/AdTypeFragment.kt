/*
 * Shows the mediation units for one ad type and lets the user load, show and hide that type's ads.
 * onViewCreated wires the buttons and the unit list. For banners it creates or reuses a
 * CASBannerView that is shared through the adapter and TestSuit, and adds a size spinner; other
 * types attach the event handler to the controls container. onResume reloads the unit list and
 * reattaches the event handler each time the fragment returns. onDestroyView takes the reused
 * banner out of its container so the next onViewCreated can add it again.
 */
package com.velvovik.testsuit

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvovik.sdk.base.CASHandler
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.android.CASBannerView

class AdTypeFragment(adType: AdType) : BaseTestFragment(adType.name, R.layout.cas_testsuit_fragment_list),
    View.OnClickListener {

    /**
     * onClick switches on this flag: value 2 calls the interstitial methods, 4 the rewarded
     * methods and 1 the banner view, so any other value makes load and show do nothing.
     */
    private val adTypeFlag = adType.toFlag()
    private val adapter = UnitListAdapter(adType)
    private val adListener = AdEventHandler(adType)

    override fun onResume() {
        super.onResume()
        // Posted through CASHandler rather than run inline.
        CASHandler.post { reloadAdapter() }
        adListener.attach(requireContext())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val view = adapter.bannerView
        if (view != null) {
            (view.parent as ViewGroup).removeView(view)
        }
    }

    private fun reloadAdapter() {
        adapter.reloadUnits()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Button>(R.id.loadAction).setOnClickListener(this)
        view.findViewById<Button>(R.id.showAction).setOnClickListener(this)

        // The host activity must be a CASTestActivity, or this cast throws.
        val activity = requireActivity() as CASTestActivity

        adapter.emptyView = view.findViewById(R.id.emptyMediation)
        val recyclerList = view.findViewById<RecyclerView>(R.id.list)
        recyclerList.layoutManager = LinearLayoutManager(activity)
        recyclerList.adapter = adapter
        activity.scrollListener?.let {
            recyclerList.addOnScrollListener(it)
        }

        if (adapter.adType == AdType.Banner) {
            // Reusing the adapter's banner keeps its loaded ad across view recreation. A new
            // banner is stored in the adapter, which reads its size in reloadUnits, and in
            // TestSuit.
            val bannerView = adapter.bannerView ?: CASBannerView(requireContext(), TestSuit.getManager())
                .also {
                    it.size = AdSize.BANNER
                    it.adListener = adListener
                    adapter.bannerView = it
                    TestSuit.bannerView = it
                }

            // Each optional widget is looked up with ?.let, so a layout without it simply skips
            // that setup.
            view.findViewById<LinearLayout>(R.id.bannerContainer)?.let {
                adListener.attach(requireContext(), it)
                it.addView(bannerView)
            }
            view.findViewById<Button>(R.id.hideAction)?.let {
                it.visibility = View.VISIBLE
                it.setOnClickListener(this)
            }
            view.findViewById<Spinner>(R.id.bannerSize)?.let {
                it.visibility = View.VISIBLE
                // The adapter is handed to the selector; it implements the (new size, previous
                // size) callback that re-registers unit events for the new size.
                val sizeSelector = BannerSizeSelector(requireContext(), bannerView, adapter)
                it.adapter = sizeSelector
                it.setSelection(sizeSelector.getCurrentPosition(), true)
                it.onItemSelectedListener = sizeSelector
            }
        } else {
            adListener.attach(
                requireContext(),
                view.findViewById(R.id.controlsContainer)
            )
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.loadAction -> {
                when (adTypeFlag) {
                    2 -> {
                        TestSuit.getManager()?.loadInterstitial()
                    }
                    4 -> {
                        TestSuit.getManager()?.loadRewardedAd()
                    }
                    1 -> {
                        // A banner is reloaded directly, because the manager calls on this path
                        // cover only interstitial and rewarded ads.
                        adapter.bannerView?.loadNextAd()
                    }
                }
            }
            R.id.showAction -> {
                when (adTypeFlag) {
                    2 -> {
                        TestSuit.getManager()
                            ?.showInterstitial(requireActivity(), adListener.getAdListener())
                    }
                    4 -> {
                        TestSuit.getManager()
                            ?.showRewardedAd(requireActivity(), adListener.getAdListener())
                    }
                    1 -> {
                        // For banners, show and hide only toggle visibility; GONE also releases
                        // the banner's layout space.
                        adapter.bannerView?.let {
                            it.visibility = View.VISIBLE
                        }
                    }
                }
            }
            R.id.hideAction -> {
                adapter.bannerView?.let {
                    it.visibility = View.GONE
                }
            }
        }
    }
}
