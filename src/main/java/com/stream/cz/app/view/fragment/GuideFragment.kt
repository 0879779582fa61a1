/*
 * Hosts a guide screen that switches between a tabbed pager of guide pages and a grid of search
 * results, driven by the query text held in the guide view model. Submitted text, voice search
 * results and the back icon all write to the same query LiveData. Its observer shows the pager
 * when the query is empty and the result grid otherwise. The search field's leading icon switches
 * between the original magnifier and a back arrow, and a history popup drops down while the field
 * has focus. The view model is initialized in onCreate before onViewCreated wires observers, and a
 * fragment-level Bundle carries a playlist row's saved state from onPause to the next created
 * view.
 */
package com.stream.cz.app.view.fragment

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.app.SearchManager
import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.stream.cz.app.R
import com.stream.cz.app.databinding.FragmentGuideBinding
import com.stream.cz.app.databinding.FragmentGuidePageBinding
import com.stream.cz.app.databinding.SearchDropdownBinding
import com.stream.cz.app.model.app.SearchHistoryModel
import com.stream.cz.app.model.res.ResImgModel
import com.stream.cz.app.model.res.ResStringModel
import com.stream.cz.app.recycler.RecyclerBindingUtils
import com.stream.cz.app.recycler.adapter.SearchDropdownAdapter
import com.stream.cz.app.recycler.holder.PlaylistRowViewHolder
import com.stream.cz.app.repository.api.ApiRepository
import com.stream.cz.app.utils.AuthUtil
import com.stream.cz.app.utils.SizeUtils
import com.stream.cz.app.utils.checkActivity
import com.stream.cz.app.utils.checkApplication
import com.stream.cz.app.utils.initAVM
import com.stream.cz.app.utils.scrollToFirst
import com.stream.cz.app.view.IToolbarFragment
import com.stream.cz.app.view.MainActivity
import com.stream.cz.app.viewmodel.PagingCallWrapper
import com.stream.cz.app.viewmodel.api.DynamicTagCall
import com.stream.cz.app.viewmodel.sp.PreferencesSPViewmodel
import com.stream.cz.app.viewmodel.view.GuideViewmodel
import com.stream.cz.app.viewmodel.view.VoiceSearchViewmodel
import com.stream.cz.app.widget.adapter.GuidePagerAdapter
import cz.obrirel.kommons.kexts.getVisible
import cz.obrirel.kommons.kexts.setVisible
import cz.obrirel.kommons.utils.TintUtils
import java.lang.ref.WeakReference

class GuideFragment : ErrorHandlingFragment(), IToolbarFragment {

	/**
	 * Forwards spoken text from the voice search view model into the search query. It holds the
	 * fragment through a WeakReference so the observer does not keep the fragment reachable, and
	 * it does nothing once the fragment is gone or any link in the chain is null.
	 */
	class VoiceSearchObserver(
		ctx:GuideFragment,
		val ref:WeakReference<GuideFragment> = WeakReference(ctx)
	):Observer<String>{
		override fun onChanged(query: String) {
			ref.get()?.guideVM?.searchCallWrapper?.call?.queryLiveData?.value = query
		}
	}

	/**
	 * Built by initAVM on first access. When the host is a MainActivity, it also observes the
	 * config LiveData with the fragment, not the view, as lifecycle owner. For each config with a
	 * non-null favourite id, it assigns favouriteTagCW a new cursor-based paging wrapper for that
	 * tag.
	 */
	@Suppress("MemberVisibilityCanBePrivate", "PrivatePropertyName")
	val guideVM: GuideViewmodel by lazy {
		(initAVM(GuideViewmodel::class)).apply {
			(activity as? MainActivity)?.let { main ->
				main.configLD.observe(this@GuideFragment) {
					it?.favourite?.let {favId ->
						main.application?.let { app ->
							favouriteTagCW = PagingCallWrapper(DynamicTagCall.Cursor(app, favId), null)
						}
					}
				}
			}
		}
	}

	/**
	 * Obtained through the activity's initAVM rather than the fragment's; the cast throws if the
	 * host is not a MainActivity.
	 */
	private val voiceSearchVM by lazy { (checkActivity() as MainActivity).initAVM(VoiceSearchViewmodel::class.java) }

	/**
	 * Lives as long as the fragment instance, not its view, so a playlist row state put here in
	 * onPause is still present when onViewCreated runs for a recreated view. It is never written
	 * to savedInstanceState.
	 */
	private val state: Bundle = Bundle()

	/**
	 * Looked up in MainActivity's app bar rather than in this fragment's layout, so every handler
	 * below configures a view that belongs to the activity toolbar.
	 */
	private val searchView: SearchView by lazy {
		(checkActivity() as MainActivity).appBarBinding.searchBar.findViewById<SearchView>(R.id.searchView)
	}

	lateinit var binding: FragmentGuideBinding
		private set

	var pagerApadpter: GuidePagerAdapter? = null

	override val titleResId get() = super<IToolbarFragment>.titleResId

	override val homeTab: Int get() = 1

	/**
	 * Grey-tinted copy of the search field's first magnifier drawable, captured once in
	 * onViewCreated; while it is null, makeSearchViewIconMagGlass does nothing.
	 */
	var origSearchIcon: Drawable? = null

	/**
	 * Replaced by each showSearchPopup call that passes the history check. Focus loss, outside
	 * touches, query changes and back presses dismiss it.
	 */
	private var searchPopupWindow: PopupWindow? = null

	override fun onUnSelectedFromBottomNavigation() {
		super<IToolbarFragment>.onUnSelectedFromBottomNavigation()
	}

	private fun updateSubscribed() {
	}

	override fun onSelectedFromBottomNavigation() {
		super<IToolbarFragment>.onSelectedFromBottomNavigation()
		updateSubscribed()
	}

	/**
	 * The second config observer sets the search call's idsStatus to an Ids paging wrapper for
	 * every favourite id received, separately from favouriteTagCW set in guideVM's initializer.
	 * The current auth state recorded here is the baseline for updatePagerState.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		(checkActivity() as AppCompatActivity).let { main ->
			guideVM.initialize(main)
			//setup default state
			authState = AuthUtil.isAuth(main)
			(activity as? MainActivity)?.let { main ->
				main.configLD.observe(this@GuideFragment) {
					it?.favourite?.let {favId ->
						guideVM.searchCallWrapper.call.idsStatus = PagingCallWrapper(DynamicTagCall.Ids(main.application, favId), null)
					}
				}
			}
		}

	}

	/**
	 * The pager adapter is built only once per fragment instance, so each new view gets the same
	 * adapter back in onViewCreated. The binding observes LiveData through the fragment's
	 * lifecycle.
	 */
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

		return FragmentGuideBinding.inflate(inflater, container, false).apply{
			binding = this
			if (pagerApadpter == null) {
				((this@GuideFragment).checkActivity() as AppCompatActivity).let { main ->
					pagerApadpter = GuidePagerAdapter(main, this@GuideFragment, guideVM)
				}
			}
			lifecycleOwner = this@GuideFragment
		}.root
	}

	/**
	 * Auth state last seen by updatePagerState, which resets the pager only when it changes.
	 * onPause sets it to false, so the first updatePagerState after a pause resets the pager
	 * whenever the user is authenticated.
	 */
	private var authState:Boolean = false

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

		super.onViewCreated(view, savedInstanceState)

		binding.let { safeBinding ->

			safeBinding.vm = guideVM
			safeBinding.guidePager.adapter = pagerApadpter
			safeBinding.tabLayout.setupWithViewPager(safeBinding.guidePager)

			// Restores the playlist row state that onPause stored, before any row is rebound.
			if (state.containsKey("TF_PLAYLIST_STATE")) {
				guideVM.adapter.playlistRowState = state.getParcelable("TF_PLAYLIST_STATE")
			}
			//keep a tinted copy of the original search icon so it can be restored later

			val magButton = searchView.findViewById<ImageView>(cz.obrirel.auth.R.id.search_mag_icon)
			// Runs only the first time, so later calls never capture a back arrow as the
			// "original" icon.
			if (origSearchIcon == null && magButton != null) {
				magButton.drawable?.let {
					origSearchIcon = TintUtils.getTintedDrawableByColor(safeBinding.root.context, it, R.color.search_label_grey, true)
				}
			}

			val outValue = TypedValue()
			// Resolves the theme's borderless ripple so the icon gives touch feedback once it acts
			// as a back button.
			context?.theme?.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true)
			magButton.setBackgroundResource(outValue.resourceId)


			val dgnButton = searchView.findViewById<ImageView>(cz.obrirel.auth.R.id.search_voice_btn)
			val closeButton = searchView.findViewById<ImageView>(cz.obrirel.auth.R.id.search_close_btn)

			//close button forwards its clicks to the voice button
			closeButton.setOnClickListener {
				// Until makeActionClose swaps its icon and listener after text is typed, the close
				// slot looks and acts like a second voice button.
				dgnButton.performClick()
			}

			activity?.let { safeAct ->
				closeButton.setImageDrawable(TintUtils.getTintedDrawableByColor(safeAct, dgnButton.drawable, R.color.search_label_grey, true))
			}

			//link up the focus change
			searchView.setOnQueryTextFocusChangeListener { _, hasFocus ->
				if (hasFocus) {
					// Focus gained opens the history popup and keyboard and shows the back arrow.
					showSearchPopup()
					showKeyboard()
					makeSearchViewIconBack()
				} else {
					hideKeyboard()
					// Keeps the back arrow after focus is lost while a query is active, so the
					// user can still leave the results.
					if (TextUtils.isEmpty(guideVM.searchCallWrapper.call.queryLiveData.value)) {
						makeSearchViewIconMagGlass()
					}
				}
			}

			//link up text change & close action
			searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
				// Returning true marks the submit as handled, so SearchView does not fire its own
				// search intent. One specific input is never searched; it clears the field and
				// toggles the staging option instead.
				override fun onQueryTextSubmit(query: String?): Boolean {
					val strictApiStaging = getString(R.string.staging_api_input)
					searchView.clearFocus()
					if (query != strictApiStaging) {
						guideVM.searchCallWrapper.call.queryLiveData.value = query
					} else {
						searchView.setQuery(null, false)
						//hidden input toggles the staging option
						toggleStagingEnabled()
					}
					return true
				}

				// Returning false leaves SearchView's own handling of text changes in place.
				override fun onQueryTextChange(newQuery: String?): Boolean {
					//to call up close button
					if (TextUtils.isEmpty(newQuery)) {
						//to call down close button when getting back
						if (!searchView.hasFocus() && safeBinding.guidePager.getVisible()) {
							makeSearchViewIconMagGlass()
						} else {
							makeSearchViewIconBack()
						}
					} else {
						makeActionClose()
						makeSearchViewIconBack()
					}
					return false
				}
			})

			//link up the search configuration
			val searchManager = activity?.getSystemService(Context.SEARCH_SERVICE) as? SearchManager
			if (searchManager != null) {
				searchView.setSearchableInfo(searchManager.getSearchableInfo(activity?.componentName))
			}

			voiceSearchVM.spokenTextLiveData.observe(viewLifecycleOwner, VoiceSearchObserver(this))

			// Central switch between modes: a null or empty query shows the tabs and pager,
			// anything else shows the result grid. The query is echoed into the field without
			// submitting it, and the popup is dismissed. Results are cleared and the spinner shown
			// only when the query is non-empty and differs from the field's previous text. For
			// example, a voice result "news" over an empty field clears them. A typed and
			// submitted "news" finds the field already holding "news", so nothing is cleared here.
			guideVM.searchCallWrapper.call.queryLiveData.observe(viewLifecycleOwner, {
				binding.tabLayout.setVisible(it.isNullOrEmpty()) //visible only if text is empty
				binding.guidePager.setVisible(it.isNullOrEmpty())
				binding.timelineRecycler.setVisible(it.isNullOrEmpty().not())
				val prevQuery = searchView.query.toString()
				//alow user to use search view for push search
				searchView.setQuery(it, false)
				searchView.clearFocus()
				//dismiss search full screen first
				dismissSearchPopup()
				if (it.isNullOrEmpty().not() && prevQuery != it) {
					guideVM.adapter.clear()
					binding.guideProgress.setVisible(true)
				}
			})

			// Each search result hides the spinner and empty view. The empty view returns only
			// when a query is active and both the episodes and origins_2 lists are empty; null
			// data leaves it hidden.
			guideVM.searchCallWrapper.liveData.observe(viewLifecycleOwner, Observer { data ->
							binding.guideProgress.visibility = View.GONE
							binding.guideEmpty.root.visibility = View.GONE

							if (guideVM.searchCallWrapper.call.queryLiveData.value
											.isNullOrEmpty().not()
									&& data?.let { mapped -> mapped.episodes.list.isEmpty() && mapped.origins_2.list.isEmpty() } == true
									) {
								binding.guideEmpty.root.visibility = View.VISIBLE
							}
            })

			guideVM.guideApiCallWrapper.liveData.observe(viewLifecycleOwner, Observer{
				binding.guideProgress.setVisible(false)
			})

			// On a search error the spinner is hidden, and retry refetches the search.
			guideVM.searchCallWrapper.observeForError(this@GuideFragment, 1, R.string.error_warning_default, {
				binding.guideProgress.setVisible(false)
			}, retryAction = {
				guideVM.searchCallWrapper.fetch()
			})


			guideVM.guideApiCallWrapper.observeForError(this@GuideFragment, retryAction = {
				guideVM.guideApiCallWrapper.fetch()
			})

			updateSpans()

			// Shows the spinner while the search call's lock is set, and hides the empty view
			// whenever the lock is set.
			guideVM.searchCallWrapper.call.lock.observe(viewLifecycleOwner, Observer {
				binding.guideProgress.visibility = if (it) View.VISIBLE else View.GONE
				if (it) {
					binding.guideEmpty.root.visibility = View.GONE
				}
			})

			binding.guideEmpty.apply {
				lifecycleOwner = viewLifecycleOwner
				img = ResImgModel(R.drawable.ic_empty_history)
				title = ResStringModel(R.string.guid_search_not_found_title)
				subtitle = ResStringModel(R.string.guid_search_not_found_subtitle)
			}

   	    }
	}

	/**
	 * Installs a one-column grid if none exists, then calls optimalCountFor with the
	 * width_next_video size. It copies the grid's resulting span count into the view model's
	 * GuideSpan and installs a span size lookup built from it. It throws if span is not a
	 * GuideSpan.
	 */
	private fun updateSpans() {
		binding.let { safeBinding ->
			if (safeBinding.timelineRecycler.layoutManager == null) {
				safeBinding.timelineRecycler.layoutManager = GridLayoutManager(safeBinding.root.context, 1)
			}

			RecyclerBindingUtils.optimalCountFor(safeBinding.timelineRecycler, SizeUtils.dimensionSize(safeBinding.root.context, R.dimen.width_next_video).toFloat())
			(guideVM.span as GuideViewmodel.GuideSpan).let { casted ->
				casted.spanCount = (safeBinding.timelineRecycler.layoutManager as GridLayoutManager).spanCount
				RecyclerBindingUtils.spanSizeLookup(safeBinding.timelineRecycler, casted)
			}
		}
	}

	/**
	 * The back arrow sets the query to null, and the query observer reacts by showing the tabs and
	 * pager. The visibility calls here do the same directly.
	 */
	fun makeSearchViewIconBack() {
		val magButton = searchView.findViewById<ImageView>(cz.obrirel.auth.R.id.search_mag_icon)
		activity?.let { safeAct ->
			magButton.setImageDrawable(cz.obrirel.auth.utils.TintUtils.getTintedDrawable(safeAct, cz.obrirel.auth.R.drawable.ic_back, R.color.search_label_grey, true))
		}
		magButton.contentDescription = getString(R.string.cd_back)
		magButton.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
		magButton.setOnClickListener {
			guideVM.searchCallWrapper.call.queryLiveData.value = null
			searchView.clearFocus()
			makeSearchViewIconMagGlass()
			binding.tabLayout.setVisible(true)
			binding.timelineRecycler.setVisible(false)			
			binding.guidePager.setVisible(true) //openpager again
		}
	}

	/**
	 * Restores the captured magnifier, removes its click handling and hides it from accessibility.
	 */
	fun makeSearchViewIconMagGlass() {
		if (origSearchIcon != null) {
			val magButton = searchView.findViewById<ImageView>(cz.obrirel.auth.R.id.search_mag_icon)
			magButton.setImageDrawable(origSearchIcon)
			magButton.contentDescription = null
			magButton.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
			magButton.setOnClickListener(null)
			searchPopupWindow?.dismiss()
		}

	}

	/**
	 * Clicking the close slot only empties the field text; onQueryTextChange then picks the icons,
	 * and the query LiveData is left unchanged.
	 */
	fun makeActionClose() {
		val dgnButton = searchView.findViewById<ImageView>(cz.obrirel.auth.R.id.search_close_btn)
		activity?.let { safeAct ->
			dgnButton.setImageDrawable(cz.obrirel.auth.utils.TintUtils.getTintedDrawable(safeAct, R.drawable.ic_close, R.color.search_label_grey, true))
			dgnButton.setOnClickListener {
				searchView.setQuery("", false)
			}
		}
	}

	/**
	 * Inflates a fresh dropdown on every call. It returns early only when the history is a
	 * SearchHistoryModel with an empty list; a null or other history value still shows the popup.
	 * The popup matches the search field's width and stays non-focusable so typing stays in the
	 * field. Its background is transparent, and outside touches dismiss it through the
	 * interceptor.
	 */
	fun showSearchPopup() {

		activity?.also {

			val binding = DataBindingUtil.inflate<SearchDropdownBinding>(layoutInflater, R.layout.search_dropdown, null, false)
			if ((guideVM.searchDropdownVM.searchHistoryVM.historyLD.value as? SearchHistoryModel)?.history?.isEmpty() == true) {
				//we should not show popup when we display nothing
				return
			}

			binding.searchDropdownRecycler.adapter = SearchDropdownAdapter(it, guideVM)
			binding.searchDropdownRecycler.layoutManager = LinearLayoutManager(it)

			searchPopupWindow = PopupWindow(binding.root, searchView.width, ViewGroup.LayoutParams.WRAP_CONTENT)
			searchPopupWindow?.elevation = 5f
			searchPopupWindow?.isOutsideTouchable = true
			searchPopupWindow?.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)
			searchPopupWindow?.isFocusable = false //hold for keyboard actions
			searchPopupWindow?.setBackgroundDrawable(ColorDrawable(0))
			searchPopupWindow?.isOutsideTouchable = true //so that it dismisses when click outside
			searchPopupWindow?.setTouchInterceptor(PopupTouchInterceptor())
			searchPopupWindow?.showAsDropDown(searchView)
		}

	}

	fun dismissSearchPopup() {
		searchPopupWindow?.dismiss()
	}


	fun showKeyboard() {
		(activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.apply {
			showSoftInput(searchView, 0)
		}
	}

	/**
	 * Also dismisses the history popup, so losing focus closes both the keyboard and the dropdown.
	 */
	fun hideKeyboard() {
		(activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.apply {
			hideSoftInputFromWindow(searchView.windowToken, 0)
		}
		searchPopupWindow?.dismiss()
	}


	/**
	 * Returns false so every touch still reaches the popup's normal handling after an outside
	 * touch dismisses it.
	 */
	inner class PopupTouchInterceptor : View.OnTouchListener {
		override fun onTouch(v: View?, event: MotionEvent?): Boolean {
			if (event?.action == MotionEvent.ACTION_OUTSIDE) {
				dismissSearchPopup()
			}
			return false
		}

	}


	/**
	 * Saves the playlist row's state only if its holder at playlistPosition is currently laid out;
	 * otherwise any earlier saved state stays in the Bundle.
	 */
	override fun onPause() {
		super.onPause()
		if (guideVM.adapter.playlistPresented) {
			binding.timelineRecycler.findViewHolderForAdapterPosition(guideVM.adapter.playlistPosition)?.let {
				(it as? PlaylistRowViewHolder)?.let {
					state.putParcelable("TF_PLAYLIST_STATE", it.save())
				}
			}
		}
		authState = false
	}



	/**
	 * Consumes the back press only to close a showing popup.
	 */
	fun onBackPressed(): Boolean {
		if (searchPopupWindow?.isShowing == true) {
			searchPopupWindow?.dismiss()
			return true

		}
		else
		{ return false }
	}


	/**
	 * Reads the stored preferences, flips stagingEnabled and writes everything back with
	 * repositoryModify. Disabling also turns off stagingApi, the repository's staging flag and the
	 * activity's indicator. Enabling only flips the flag and leaves stagingApi as stored. Nothing
	 * happens if no model was read.
	 */
	fun toggleStagingEnabled(){
		(PreferencesSPViewmodel(ctx = (this@GuideFragment).checkApplication())).apply{
			//retrieve shared preferences into the viewmodel
			repositoryRead()
			model.value?.let { mapped ->
				//STAGING API IS TRUE - user chose to use staging apis
				//STAGING API IS FALSE - user choose to switch back to client api (so we dont keep app broken without access)
				mapped.stagingEnabled = !mapped.stagingEnabled
				stagingEnabledLD.value = mapped.stagingEnabled
				if (mapped.stagingEnabled.not()){

					//reset api
					mapped.stagingApi = false
					stagingActiveLD.value = false
					ApiRepository.USE_STAGING = false

					(activity as? MainActivity)?.maybeIndicateStaging(staging = false)
				}
				repositoryModify()
			}
		}

	}

	//When orientation changes re-bind proper view with refresh list (otherwise you get 1 item for 1 span not 2 items) 
	override fun onConfigurationChanged(newConfig: Configuration) {
		// Recomputes the result grid spans, then recalculates the count of every cached guide page
		// recycler for the guide_playlist_square size. The casts throw if the adapter or a cached
		// binding has another type.
		super.onConfigurationChanged(newConfig)
		activity?.let { safeAct ->
			updateSpans()
			(binding.guidePager.adapter as GuidePagerAdapter).let { adapter ->
				(adapter.bindings.forEach {
					it.value.first.let { binding ->
						RecyclerBindingUtils.optimalCountFor((binding as FragmentGuidePageBinding).guideRecycler, SizeUtils.dimensionSize(safeAct, R.dimen.guide_playlist_square).toFloat())
					}
				})
			}
		}
	}

	/**
	 * Used to scroll only the search result grid back to its first item.
	 */
	fun scrollUp(){
		binding.timelineRecycler.scrollToFirst()
	}


	//==============================================================================================
	// Auth
	//==============================================================================================


	fun updatePagerState() {
		// Acts only when auth changed. Reattaching the same adapter after resetState forces the
		// pager to rebuild its pages. The old page is restored only if it still exists: position 2
		// comes back when three pages remain, but not when only two do.
		activity?.let { main ->
			val newAuthState = AuthUtil.isAuth(main)

			if (newAuthState != authState) {
				updateSubscribed()
				//safe position when pager must be restored.
				val lastPosition = binding.guidePager.currentItem
				binding.guidePager.adapter = pagerApadpter.also {
					it?.resetState() //we are redrawing its better to clear
				}
				//pass last position when pager must be resotred
				if (binding.guidePager.adapter?.count?:0 > lastPosition) {
					binding.guidePager.currentItem = lastPosition
				}
			}

			authState = newAuthState
		}
	}

	/**
	 * Null when the host is not a MainActivity, so presentToolbar then shows nothing extra.
	 */
	override val toolbarView: View? get() {
		return (activity as? MainActivity)?.let{
			it.appBarBinding.appBarContent
		}
	}

	/**
	 * Besides the default toolbar handling, this makes the activity's search bar and app bar
	 * content visible for this tab.
	 */
	override fun presentToolbar() {
		super<IToolbarFragment>.presentToolbar()
		(activity as? MainActivity)?.let{

			it.appBarBinding.searchBar.setVisible(true)
			toolbarView?.visibility = View.VISIBLE
		}
	}

}
