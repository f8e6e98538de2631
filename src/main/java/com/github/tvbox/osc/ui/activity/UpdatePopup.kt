/*
 * Centered XPopup dialog that shows a version line, update notes and update/cancel buttons.
 * Callers set the version text, force flag and listeners through chained setters, which only store
 * fields. onCreate then copies those values into the views and binds the clicks, so setters called
 * after that do not change what is shown.
 */
package com.github.tvbox.osc.ui.activity

import android.content.Context
import android.widget.Button
import android.widget.TextView

import com.github.tvbox.osc.R
import com.lxj.xpopup.core.CenterPopupView

class UpdatePopup(context: Context) : CenterPopupView(context) {

    private lateinit var tvVersion: TextView
    private lateinit var tvContent: TextView
    private lateinit var btnCancel: Button
    private lateinit var btnUpdate: Button
    
    private var versionName: String? = null
    private var updateContent: String? = null
    private var isForceUpdate = false
    
    private var onUpdateClickListener: (() -> Unit)? = null
    private var onCancelClickListener: (() -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return R.layout.layout_popup_update
    }

    fun setVersionInfo(versionName: String, updateContent: String): UpdatePopup {
        this.versionName = versionName
        this.updateContent = updateContent
        return this
    }

    fun setForceUpdate(isForce: Boolean): UpdatePopup {
        this.isForceUpdate = isForce
        return this
    }

    fun setOnUpdateClickListener(listener: () -> Unit): UpdatePopup {
        this.onUpdateClickListener = listener
        return this
    }

    fun setOnCancelClickListener(listener: () -> Unit): UpdatePopup {
        this.onCancelClickListener = listener
        return this
    }

    override fun onCreate() {
        super.onCreate()
        // The lateinit view fields are first assigned here, and reading them before onCreate
        // throws.
        tvVersion = findViewById(R.id.tvVersion)
        tvContent = findViewById(R.id.tvContent)
        btnCancel = findViewById(R.id.btnCancel)
        btnUpdate = findViewById(R.id.btnUpdate)

        // 设置版本信息
        if (versionName != null) {
            // A null version leaves whatever text the layout defines.
            tvVersion.text = "版本号：$versionName"
        }

        // 设置更新内容
        if (updateContent != null) {
            tvContent.text = updateContent
        }

        // 设置强制更新逻辑
        if (isForceUpdate) {
            // With a forced update the cancel button is removed from view, so its listener cannot
            // be triggered.
            btnCancel.visibility = GONE
        } else {
            btnCancel.visibility = VISIBLE
        }

        // 设置点击事件
        btnUpdate.setOnClickListener {
            // The popup is not dismissed here, so closing it after an update click is left to the
            // listener.
            onUpdateClickListener?.invoke()
        }

        btnCancel.setOnClickListener {
            onCancelClickListener?.invoke()
            // The listener runs before dismiss, so it sees the popup still showing.
            dismiss()
        }
    }
}
