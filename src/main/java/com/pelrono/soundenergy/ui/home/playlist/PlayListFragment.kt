/*
 * Shows the user's playlists in a list and, when one is tapped, that playlist's tracks in a bottom
 * sheet that leads to the player or to the subscription screen. Injection and the view model are
 * set up in onCreateView before any observer is attached. The playlist is requested on every
 * resume and on swipe-to-refresh, using the stored user's id and token. Observers turn the view
 * model's failure, progress and playlist data into a toast, the refresh spinner and the list
 * adapter. The tapped playlist is kept in a field so that a later track tap can hand it to the
 * player.
 */
package com.pelrono.soundenergy.ui.home.playlist

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.pelrono.soundenergy.MeditationApp
import com.pelrono.soundenergy.R
import com.pelrono.soundenergy.base.BaseAdapter
import com.pelrono.soundenergy.base.BaseFragment
import com.pelrono.soundenergy.data.local.databaseDao.UserDataDao
import com.pelrono.soundenergy.data.model.playlist.PlaylistMainModel
import com.pelrono.soundenergy.data.model.playlist.PlaylistRequest
import com.pelrono.soundenergy.data.model.playlist.PlaylistSubModel
import com.pelrono.soundenergy.ui.home.playlist.bottomSheet.BottomSheetAdapter
import com.pelrono.soundenergy.ui.player.PlayerActivity
import com.pelrono.soundenergy.ui.subscription.SubscriptionActivity
import com.pelrono.soundenergy.util.toastShort
import com.google.android.material.bottomsheet.BottomSheetBehavior

import javax.inject.Inject

/**
 * Serves as the click listener for its own playlist adapter, which receives this fragment when it
 * is created.
 */
class PlayListFragment : BaseFragment(), BaseAdapter.OnRecyclerClicked<PlaylistMainModel> {
    private lateinit var playlistViewModel: PlaylistViewModel

    @Inject
    lateinit var playlistViewModelFactory: PlaylistViewModelFactory

    @Inject
    lateinit var userDataDao: UserDataDao

    /**
     * The fragment instance outlives its view, so this adapter stays with the fragment and is
     * reattached when the view is created again instead of being rebuilt.
     */
    internal lateinit var adapter: PlaylistAdapter

    private lateinit var bottomSheetAdapter : BottomSheetAdapter
    private lateinit var behavior: BottomSheetBehavior<View>


    /**
     * Set on each playlist tap, before the sheet is expanded, and read when a track in the sheet
     * is tapped.
     */
    lateinit var selectedPlayListMainModel:PlaylistMainModel

    companion object {
        /**
         * The arguments bundle is always empty; nothing is read back from it.
         */
        fun newInstance() = PlayListFragment().apply {
            arguments = Bundle().apply {

            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_main_screen_playlist, container, false)

        // Must run before setupObservers, which dereferences playlistViewModel.
        setupInjection()
        setupObservers()

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the player or the subscription screen requests
        // the playlist again.
        consumeGetPlaylist()
    }

    private fun setupUI() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view_playlist).apply {
            layoutManager =
                LinearLayoutManager(this@PlayListFragment.context, LinearLayoutManager.VERTICAL, false)
            // A view created again for this fragment gets the adapter it already holds.
            if (this@PlayListFragment::adapter.isInitialized) adapter = this@PlayListFragment.adapter
        }

        requireView().findViewById<RecyclerView>(R.id.bottom_sheet_recycler_view).apply {
            layoutManager =
                LinearLayoutManager(this@PlayListFragment.context, LinearLayoutManager.VERTICAL, false)
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // Sends the same request as consumeGetPlaylist; the spinner is cleared when
                    // data arrives or progress turns false.
                    playlistViewModel.getPlaylist(
                        PlaylistRequest(userDataDao.getUser().id, userDataDao.getUser().token)
                    )
                }

            })

        behavior = BottomSheetBehavior.from(requireView().findViewById<FrameLayout>(R.id.settings_bottom_sheet_container))
        // A peek height of 0 together with the hidden state keeps the sheet fully out of view
        // until onRecyclerItemClicked expands it.
        behavior.peekHeight = 0
        behavior.state = BottomSheetBehavior.STATE_HIDDEN

        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })

          bottomSheetAdapter=  BottomSheetAdapter( object : BaseAdapter.OnRecyclerClicked<PlaylistSubModel>{

              override fun onRecyclerItemClicked(position: Int, item: PlaylistSubModel) {
                  // A locked track opens the subscription screen; any other track opens the
                  // player.
                  if (item.locked) startActivity(Intent(context, SubscriptionActivity::class.java))
                  else if(!item.locked)
                  {
                      val intent = Intent(activity, PlayerActivity::class.java)
                      // The player receives the whole selected playlist under this key and only
                      // the id of the tapped track under selected_sub_model.
                      intent.putExtra("selected_main_model",selectedPlayListMainModel)
                      intent.putExtra("selected_sub_model",item.id)
                      startActivity(intent)

                  }}})


    }


    private fun consumeGetPlaylist() {
        playlistViewModel.getPlaylist(
            PlaylistRequest(userDataDao.getUser().id, userDataDao.getUser().token)
        )
    }


    private fun setupObservers() {
        playlistViewModel.observeRequestFailure()
            .observe(viewLifecycleOwner, Observer<String> { requestFailure ->
                showRequestFailed(requestFailure)
            })

        playlistViewModel.observeShowProgress()
            .observe(viewLifecycleOwner, Observer<Boolean> { showProgress ->
                showProgress(showProgress!!)
            })

        playlistViewModel.observePlaylist()
            .observe(viewLifecycleOwner, Observer<ArrayList<PlaylistMainModel>> { playlists ->
                addItemsToAdapter(playlists)
            })
    }

    private fun addItemsToAdapter(playlists: ArrayList<PlaylistMainModel>?) {
        // On the first delivery the adapter is created, attached to the list and filled. After
        // that the new list goes to the existing adapter. A null list throws in either branch.
        if (::adapter.isInitialized) adapter.addData(playlists!!)
        else {
            adapter = PlaylistAdapter(this)
            requireView().findViewById<RecyclerView>(R.id.recycler_view_playlist).apply {
                adapter = this@PlayListFragment.adapter
            }
            adapter.addData(playlists!!)
        }
        // Stops the refresh spinner once data has arrived, whichever request started it.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing =
            false
    }


    private fun showProgress(showProgress: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing=showProgress

    }

    private fun showRequestFailed(requestFailure: String?) {
        // A null failure message throws instead of showing a toast.
        toastShort(requestFailure!!)
    }


    private fun setupInjection() {
        MeditationApp.appComponent.inject(this)
        // Scoped to this fragment, so the same view model is returned when the view is created
        // again.
        playlistViewModel = ViewModelProviders.of(
            this,
            playlistViewModelFactory
        ).get(PlaylistViewModel::class.java)

        // Copies the stored user's subscription flag into app-wide state each time the view is
        // created.
        MeditationApp.subscribed=userDataDao.getUser().subscribed

    }

    override fun onRecyclerItemClicked(position: Int, item: PlaylistMainModel) {
        selectedPlayListMainModel=item
        // For example, a playlist named Calm gets the title "Calm Tracks".
        requireView().findViewById<TextView>(R.id.text_view_bottom_sheet_title).text=item.name+" Tracks"

        bottomSheetAdapter.addData(item.playlist_items)

       requireView().findViewById<RecyclerView>(R.id.bottom_sheet_recycler_view).apply {
            // The sheet's list is given its adapter only here, so it stays empty until the first
            // playlist tap.
            adapter=bottomSheetAdapter
        }
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }




}
