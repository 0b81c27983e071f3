/*
 * Shows a feedback form where the user types a description of 10 to 200 characters, attaches
 * pictures, and sends both in one request. To add a picture, the code first checks the storage
 * read permission and then opens a system chooser. The chosen file is uploaded at once, and its
 * download URL is stored in FeedbackViewModel. That ViewModel's picList LiveData feeds the grid
 * adapter and also supplies the remote URLs at submit time. One ProgressDialogFragment is shown
 * and dismissed around each network call, and the injected BusinessContext is used only for back
 * navigation.
 */
package com.zenvinia.sdk.sidebar.setup

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.util.ToastHelper
import com.didi.sdk.view.dialog.ProgressDialogFragment
import com.didichuxing.foundation.rpc.RpcService
import com.zenvinia.rider.R
import com.zenvinia.sdk.app.IComponent
import com.zenvinia.sdk.app.BusinessContext
import com.zenvinia.sdk.permission.PermissionTips
import com.zenvinia.sdk.sidebar.setup.feedback.FeedbackPicAdapter
import com.zenvinia.sdk.sidebar.setup.feedback.FeedbackRequest
import com.zenvinia.sdk.sidebar.setup.feedback.FeedbackSubmitResponse
import com.zenvinia.sdk.sidebar.setup.feedback.FeedbackViewModel
import com.zenvinia.sdk.sidebar.setup.feedback.ImageFilePath
import com.zenvinia.sdk.sidebar.setup.feedback.PicModel
import com.zenvinia.sdk.sidebar.setup.feedback.UploadResponse
import com.zenvinia.sdk.util.KFOmegaHelper
import com.zenvinia.sdk.widget.TitleBar

import java.io.File
import java.io.IOException

class FeedbackFragment : Fragment(), IComponent {
    private var businessContext: BusinessContext? = null

    override fun setBusinessContext(ctx: BusinessContext?) {
        businessContext = ctx
    }

    override fun getBusinessContext(): BusinessContext? = businessContext

    /**
     * Assigned in onCreate, so nothing may read it earlier; being scoped to this fragment, it
     * keeps the picture list when the view is recreated.
     */
    private lateinit var mViewModel: FeedbackViewModel

    /**
     * Kept between calls so showProgress reuses one dialog and dismissProgress can find the one it
     * showed.
     */
    private var progressDialog: ProgressDialogFragment? = null
    /**
     * Held so the permission explanation banner can be removed once the permission result arrives.
     */
    private var tipsView: PermissionTips.TipsView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProviders.of(this).get(FeedbackViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_feedback, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titleBar = view.findViewById<TitleBar>(R.id.title_bar)

        KFOmegaHelper.trackEvent("kf_feedback_pg_sw")
        titleBar.setTitle("意见反馈")
        titleBar.setOnBackClickListener {
            KFOmegaHelper.trackEvent("kf_feedback_back_ck")
            businessContext?.navigation?.popBackStack()
        }

        val rvImg = view.findViewById<RecyclerView>(R.id.rv_img)
        val tvWatcher = view.findViewById<TextView>(R.id.tv_watcher)
        val etInput = view.findViewById<EditText>(R.id.et_input)
        val btnSubmit = view.findViewById<Button>(R.id.btn_submit)

        // Seeds the counter before any typing, e.g. an empty field gives "0/200" with the 0
        // highlighted.
        tvWatcher.text = buildCountText(etInput.text.length)
        // Caps input at 200 characters, matching the counter's denominator.
        etInput.filters = arrayOf(InputFilter.LengthFilter(200))
        etInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (etInput.text.length > 200) {
                    ToastHelper.showToast(requireContext(), "字数太多啦，精简一点吧")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Recomputed on every change so the highlight drops as soon as the length reaches
                // 10.
                tvWatcher.text = buildCountText(etInput.text.length)
            }
        })

        // The first callback handles the add tile: the picker opens at once only if the permission
        // is already held, otherwise onRequestPermissionsResult opens it after a grant. The second
        // callback removes the tapped picture from the ViewModel, which republishes picList.
        val adapter = FeedbackPicAdapter(
            requireContext(),
            emptyList(),
            {
                if (ensureStoragePermission()) {
                    openImagePicker()
                }
            },
            { position -> mViewModel.removePic(position) }
        )
        // Four columns per row.
        rvImg.layoutManager = GridLayoutManager(requireContext(), 4)
        rvImg.adapter = adapter
        // Tied to the view lifecycle so updates stop when the view is destroyed; each published
        // list replaces the adapter's list and refreshes positions 0 to 3.
        mViewModel.picList.observe(viewLifecycleOwner, Observer {
            adapter.picList = it
            adapter.notifyItemRangeChanged(0, 4)
        })

        btnSubmit.setOnClickListener {
            submitFeedback(etInput.text.toString())
        }
    }


    /**
     * Only the count's digits are coloured, from index 0 to its digit count: length 7 gives
     * "7/200" with "7" coloured, while length 12 gives the plain "12/200".
     */
    private fun buildCountText(length: Int): CharSequence {
        val format = "$length/200"
        // Highlight the count while it is below the 10-character minimum
        return if (length < 10) {
            SpannableString(format).apply {
                setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF5A9B")),
                    0,
                    length.toString().length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        } else {
            format
        }
    }

    private fun submitFeedback(content: String) {
        // Uses the same 10-character minimum as the counter: a shorter text records a failure
        // event and shows a warning without sending anything.
        if (content.length < 10) {
            KFOmegaHelper.trackEvent(
                "kf_feedback_submit_ck",
                mapOf("result" to "失败", "toast_txt" to "请填写不低于10个字的问题描述")
            )
            ToastHelper.showWarning(requireContext(), "请填写不低于10个字的问题描述")
            return
        }
        // Sends the server download URLs, not the local paths; the value is null if no list has
        // been published yet.
        val images = mViewModel.picList.value?.map { it.remotePath }
        showProgress()
        FeedbackRequest.submitFeedback2(
            requireContext(),
            content,
            images,
            object : RpcService.Callback<FeedbackSubmitResponse> {
                // The dialog is dismissed first, and context?.let guards the toast in case the
                // fragment has detached before the callback runs; on success the screen is popped.
                override fun onSuccess(response: FeedbackSubmitResponse?) {
                    dismissProgress()
                    KFOmegaHelper.trackEvent(
                        "kf_feedback_submit_ck",
                        mapOf("result" to "成功", "toast_txt" to "提交成功")
                    )
                    context?.let { ToastHelper.showToast(it, "提交成功") }
                    fragmentManager?.popBackStack()
                }

                override fun onFailure(e: IOException?) {
                    dismissProgress()
                    KFOmegaHelper.trackEvent(
                        "kf_feedback_submit_ck",
                        mapOf("result" to "失败", "toast_txt" to "提交失败")
                    )
                    context?.let { ToastHelper.showToast(it, "提交失败") }
                }

            }
        )
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it shows an explanation
     * banner, starts the request and returns false so the caller does not open the picker; the
     * outcome arrives in onRequestPermissionsResult.
     */
    private fun ensureStoragePermission(): Boolean {
        val isPermitted = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED

        if (!isPermitted) {
            tipsView = PermissionTips.showTips(
                activity,
                activity?.getString(R.string.hxz_permission_external_storage_title) ?: "",
                activity?.getString(R.string.hxz_permission_external_storage_desc) ?: ""
            )

            requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_CODE_STORAGE)
        }

        return isPermitted
    }

    private fun openImagePicker() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        SystemUtils.startActivityForResult(this, Intent.createChooser(intent, "Select Picture"), REQUEST_CODE_SELECT_FILE)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_CODE_STORAGE -> {
                // An empty result array, as on a cancelled request, is treated as a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openImagePicker()
                } else {
                    ToastHelper.showToast(requireContext(), "抱歉，拒绝后无法为你上传图片啦～")
                }
                // The banner is removed whichever way the user answered.
                tipsView?.removeFromParent()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_SELECT_FILE -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Only the first resolved path is uploaded, even if several images come back.
                    extractImagePaths(requireContext(), data).firstOrNull()?.let {
                        uploadImage(it)
                    }
                }
            }
        }
    }

    private fun uploadImage(path: String) {
        val imgFile = File(path)
        // A path whose file does not exist is skipped without any message.
        if (imgFile.exists()) {
            // The limit is 2 * 1024 * 1024 = 2,097,152 bytes; a larger file gets a toast and is
            // never uploaded.
            if (imgFile.length() > 2 * 1024 * 1024) {
                ToastHelper.showToast(requireContext(), "上传的图片需小于2M")
                return
            }
            showProgress(msg = "上传中，请稍后")
            FeedbackRequest.uploadPicture(
                requireContext(),
                "app_feedback",
                imgFile,
                object : RpcService.Callback<UploadResponse> {
                    override fun onSuccess(response: UploadResponse?) {
                        // A response without a download URL adds nothing, but the dialog still
                        // closes.
                        response?.data?.downloadUrl?.let { url ->
                            mViewModel.addPic(PicModel(path, url))
                        }
                        dismissProgress()
                    }

                    override fun onFailure(e: IOException?) {
                        dismissProgress()
                        context?.let { ToastHelper.showToast(it, "上传失败，请重试") }
                    }

                }
            )
        }
    }

    /**
     * Prefers the single data URI and walks clipData only when that is absent, as for
     * multi-select. Any exception stops collection, and whatever paths were gathered so far are
     * returned, possibly none.
     */
    private fun extractImagePaths(context: Context, data: Intent): List<String> {
        val paths = ArrayList<String>()
        var path: String?
        try {
            if (data.data != null) {
                val fileUri: Uri? = data.data
                path = ImageFilePath.getPath(context, fileUri!!)
                paths.add(path)
            } else if (data.clipData != null) {
                val clipData = data.clipData
                for (i in 0 until clipData!!.itemCount) {
                    val clipUri = clipData.getItemAt(i).uri
                    path = ImageFilePath.getPath(context, clipUri)
                    paths.add(path)
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return paths
    }

    /**
     * The default message is read from resources at call time, so the fragment must be attached
     * when it is called.
     */
    private fun showProgress(
        msg: String = requireContext().getString(R.string.loading_txt)
    ) {
        // One dialog is reused; its text is set on every call so it shows the current message.
        var dialog = progressDialog
        if (dialog == null) {
            dialog = ProgressDialogFragment()
        }
        dialog.setContent(msg, false)
        progressDialog = dialog
        // Shown only if not already added, so a second call while the dialog is visible just
        // updates its text.
        if (!dialog.isAdded) {
            dialog.show(fragmentManager!!, "")
        }

    }

    private fun dismissProgress() {
        val dialog = progressDialog
        if (dialog != null && dialog.isAdded) {
            // Allowing state loss lets a callback that arrives after the state is saved dismiss
            // the dialog without throwing.
            dialog.dismissAllowingStateLoss()
        }
    }
}
