/*
 * Shows two support contact options. One button copies a fixed support ID to the clipboard. The
 * other decodes a QR image bundled in assets and shares it to WeChat friends, decoding on an IO
 * thread and sharing on the main thread.
 */
package com.norvador.jlbsales.briefing.ui.my

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast
import com.solnorio.android.ui.BaseEnjoyActivity
import com.norvador.jlbsales.R
import com.norvador.jlbsales.wxapi.WeChatApi
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * @ClassName ContactService
 * @Description 个人中心 - 联系客服
 */
class ContactService : BaseEnjoyActivity() {
    override fun getActivityTitle() = "联系客服"

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_contact_service)
        findViewById<ImageView>(R.id.iv_copy_id).setOnClickListener {
            val clipboardManager =
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip label is empty; only the ID text is meant for pasting.
            clipboardManager.setPrimaryClip(ClipData.newPlainText("", "example_support"))
            Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT)
                .show()
        }
        findViewById<ImageView>(R.id.iv_share).setOnClickListener {
            shareQrCode()
        }
    }

    /**
     * The returned subscription is never kept, so the load is not cancelled if the screen closes
     * first.
     */
    @SuppressLint("CheckResult")
    private fun shareQrCode() {
        // A missing asset or an exception thrown while decoding here goes to the error consumer
        // below instead of crashing the app.
        Observable.create<Bitmap> { emitter ->
            // The input stream is closed after decoding, whether it succeeds or throws.
            val bitmap = assets.open("wxCode.jpg").use { BitmapFactory.decodeStream(it) }
            emitter.onNext(bitmap)

            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer {
                    WeChatApi.getInstance()
                        .shareImage(it, WeChatApi.ShareType.FRIENDS, null)
                }, Consumer {
                    // Failures are only logged, and the user gets no message.
                    it.printStackTrace()
                }
            )
    }
}
