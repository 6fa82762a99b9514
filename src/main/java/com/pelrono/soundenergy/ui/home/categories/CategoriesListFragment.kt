/*
 * Shows the user's categories in a vertical RecyclerView with pull-to-refresh, and requests them
 * again through CategoriesViewModel on every resume and every swipe, using the stored user's token
 * and id. onCreateView first injects dependencies and obtains the view model, then subscribes to
 * its three LiveData streams. Results come back only through those observers: the progress flag
 * drives the swipe spinner, a failure message becomes a toast, and a category list goes into an
 * adapter that is created when the first list arrives. Tapping a category opens either the
 * meditation screen or the subscription screen, depending on its lock flag and contents.
 */
package com.pelrono.soundenergy.ui.home.categories

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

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
import com.pelrono.soundenergy.data.local.models.CategoriesDatabaseModel
import com.pelrono.soundenergy.data.model.categories.CategoriesRequest
import com.pelrono.soundenergy.ui.meditationProgress.MeditationProgressActivity
import com.pelrono.soundenergy.ui.subscription.SubscriptionActivity
import com.pelrono.soundenergy.util.toastShort

import javax.inject.Inject

/**
 * The fragment is itself the item-click listener that it hands to its adapter.
 */
class CategoriesListFragment : BaseFragment(), BaseAdapter.OnRecyclerClicked<CategoriesDatabaseModel> {

    @Inject
    lateinit var categoriesViewModelFactory: CategoriesViewModelFactory

    @Inject
    lateinit var userDataDao: UserDataDao

    private lateinit var categoriesViewModel: CategoriesViewModel
    /**
     * Stays null until the first list arrives; because it lives on the fragment rather than the
     * view, a recreated view can be given the same adapter again.
     */
    private var adapter: CategoriesAdapter? = null

    companion object {
        fun newInstance(): CategoriesListFragment {
            val fragment = CategoriesListFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val viewFragment = inflater.inflate(R.layout.fragment_main_screen_list, container, false)
        // Injection must come first, because setupObservers reads the lateinit categoriesViewModel
        // and would throw if it were still unset.
        setupInjection()
        setupObservers()
        return viewFragment
    }

    private fun setupObservers() {
        // The observers are bound to viewLifecycleOwner, so they only run while the view exists;
        // this is why the handlers can call requireView.
        categoriesViewModel.observeRequestFailure().observe(viewLifecycleOwner, Observer { showRequestFailed(it) })
        categoriesViewModel.observeShowProgress().observe(viewLifecycleOwner, Observer { showProgress(it) })
        categoriesViewModel.observeCategories().observe(
                viewLifecycleOwner,
                Observer<ArrayList<CategoriesDatabaseModel>> { addItemsToAdapter(it) }
        )
    }

    override fun onRecyclerItemClicked(position: Int, item: CategoriesDatabaseModel) {
        // The lock check comes first, so a locked category opens the subscription screen even if
        // it has no items.
        if (!item.subcategorieIsLocked) {
            if (item.items.isNotEmpty()) {
                // If the fragment is no longer attached, activity is null and nothing is started.
                activity?.let {
                    Intent(it, MeditationProgressActivity::class.java).apply {
                        putExtra(
                                "MeditationProgressActivity.category_extra",
                                item as Parcelable
                        )
                        putExtra(
                                "MeditationProgressActivity.background_extra",
                                item.categorieBackgroundKey
                        )
                        it.startActivity(this)
                    }
                }
            } else
                toastShort(getString(R.string.this_playlist_is_empty))
        } else
            startActivity(Intent(context, SubscriptionActivity::class.java))
    }

    private fun showProgress(showProgress: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = showProgress
    }

    private fun showRequestFailed(requestFailure: String) {
        toastShort(requestFailure)
    }

    private fun addItemsToAdapter(list: ArrayList<CategoriesDatabaseModel>) {
        // On the first list, the adapter is created and attached to the RecyclerView. Every later
        // list goes to the existing adapter through addData.
        if (adapter != null) {
            adapter!!.addData(list)
        } else {
            adapter = CategoriesAdapter(this@CategoriesListFragment)
            requireView().findViewById<RecyclerView>(R.id.recycler_view_main_list).adapter = adapter
            adapter!!.addData(list)
        }
        // This stops the spinner as soon as data is shown, separately from the view model's own
        // progress flag.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
    }

    override fun onResume() {
        super.onResume()
        // Running the fetch here means it repeats each time the fragment resumes, including on
        // return from either activity this fragment starts.
        consumeGetCategories()
    }

    private fun consumeGetCategories() {
        val userToken = userDataDao.getUser().token
        val userId = userDataDao.getUser().id

        categoriesViewModel.getCategories(CategoriesRequest(userToken, userId))
    }

    private fun setupUI() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view_main_list).layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // A view created again for this fragment gets the adapter it already holds.
        requireView().findViewById<RecyclerView>(R.id.recycler_view_main_list).adapter = adapter

        // A swipe sends the same request as consumeGetCategories, built from the current stored
        // user.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener {
            categoriesViewModel.getCategories(CategoriesRequest(userDataDao.getUser().token, userDataDao.getUser().id))
        }
    }

    private fun setupInjection() {
        // This fills the @Inject fields. ViewModelProviders then returns this fragment's existing
        // CategoriesViewModel if there is one, or builds a new one through the factory.
        MeditationApp.appComponent.inject(this)
        categoriesViewModel =
                ViewModelProviders.of(this, categoriesViewModelFactory).get(CategoriesViewModel::class.java)
    }
}
