package com.sdk.address.favorites.internal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.util.ToastHelper
import com.sdk.address.R
import com.sdk.address.favorites.FavoriteManager
import com.sdk.address.favorites.IFavoriteCallback
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.homecompany.AddressRepository
import com.sdk.poibase.model.RpcPoi

/**
 * Lists the user's favorite places; tapping one offers to remove it. The result is RESULT_OK once
 * anything was removed, so the caller can refresh its own favorites.
 */
class FavoritesManagerActivity : AppCompatActivity(), IFavoritesView {
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: TextView
    private val adapter = CollectionAdapter()
    private var selectParam: PoiSelectParam<*, *>? = null
    private lateinit var presenter: FavoritesPresenter

    companion object {
        const val REQUEST_CODE_FAVORITES_MANAGER = 0x3a1
        private const val ARG_PARAMS = "arg_favorites_manager_params"

        @JvmStatic
        fun startForResult(activity: Activity, selectParam: PoiSelectParam<*, *>?) {
            val intent = Intent(activity, FavoritesManagerActivity::class.java)
            intent.putExtra(ARG_PARAMS, selectParam)
            activity.startActivityForResult(intent, REQUEST_CODE_FAVORITES_MANAGER)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorites_manager)
        selectParam = intent.getSerializableExtra(ARG_PARAMS) as? PoiSelectParam<*, *>
        recyclerView = findViewById(R.id.favorites_manager_list)
        emptyView = findViewById(R.id.favorites_manager_empty)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
        adapter.onItemClickListener = object : OnItemClickListener {
            override fun onItemClick(rpcPoi: RpcPoi, pos: Int) {
                confirmRemove(rpcPoi)
            }
        }
        presenter = FavoritesPresenter(applicationContext, selectParam, this)
        presenter.loadData(AddressRepository.homeCompanySwitch == 1)
    }

    private fun confirmRemove(rpcPoi: RpcPoi) {
        val param = selectParam ?: return
        val poiId = rpcPoi.base_info?.poi_id ?: return
        AlertDialog.Builder(this)
            .setMessage(R.string.favorites_manager_remove_confirm)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                FavoriteManager.removeFavoritesPoi(param, poiId, object : IFavoriteCallback {
                    override fun onFavoriteSuccess(poiId: String) {
                        if (isFragmentDetached()) return
                        setResult(RESULT_OK)
                        presenter.loadData(AddressRepository.homeCompanySwitch == 1)
                    }

                    override fun onFavoriteFail(code: Int, msg: String?) {
                        if (isFragmentDetached()) return
                        ToastHelper.showShortError(this@FavoritesManagerActivity, msg ?: getString(R.string.poi_one_address_error_net))
                    }
                })
            }
            .show()
    }

    override fun showLoadingView() {
        emptyView.visibility = View.GONE
    }

    override fun hideLoadingView() {
    }

    override fun showGuideView(visible: Int) {
        emptyView.visibility = visible
        if (visible == View.VISIBLE) {
            adapter.updateData(emptyList())
        }
    }

    override fun updateContentView(data: List<RpcPoi>) {
        emptyView.visibility = View.GONE
        adapter.updateData(data)
    }

    override fun isFragmentDetached(): Boolean {
        return isFinishing || isDestroyed
    }
}
