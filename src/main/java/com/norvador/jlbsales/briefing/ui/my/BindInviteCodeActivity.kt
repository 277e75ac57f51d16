/*
 * Lets the user bind an invite code from a single text field. A click reads the field, stops with
 * a toast when it is empty, and otherwise sends the code through UserService on an IO thread,
 * handling the reply on the main thread. A successful reply copies the code into the cached user
 * info, sets RESULT_OK and closes the screen. A refused reply or a request error only shows a
 * toast and leaves the screen open.
 */
package com.norvador.jlbsales.briefing.ui.my

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import com.lornelio.malt.api.model.BindInviteCodeReq
import com.lornelio.malt.api.services.UserService
import com.appbase.core.account.UserInfoStore
import com.solnorio.android.retrofit.RetrofitHolder
import com.solnorio.android.ui.BaseEnjoyActivity
import com.google.android.material.textfield.TextInputEditText
import com.norvador.jlbsales.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @ClassName BindInviteCodeActivity
 * @Description 个人中心 - 绑定邀请码
 */
class BindInviteCodeActivity : BaseEnjoyActivity() {

    override fun getActivityTitle() = "绑定邀请码"

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_bind_invite_code)
        findViewById<TextView>(R.id.btn_bind).apply {
            setOnClickListener {
                val inputView: TextInputEditText =
                    this@BindInviteCodeActivity.findViewById(R.id.input_invite_code)
                // Read at click time so the current field contents are sent, and kept as sent.
                val inviteCode: CharSequence? = inputView.text?.toString()
                // Only null or zero-length text is rejected, so a code made only of spaces, such
                // as "  ", is still sent.
                if (inviteCode.isNullOrEmpty()) {
                    Toast.makeText(this@BindInviteCodeActivity, "邀请码不能为空", Toast.LENGTH_SHORT)
                        .show()
                    return@setOnClickListener
                }
                // The request runs on an IO thread, and the result callbacks are moved back to the
                // main thread because they show toasts and call finish.
                addDisposable(RetrofitHolder.getRetrofit().create(UserService::class.java)
                    .updateSaleCode(BindInviteCodeReq(inviteCode.toString()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({

                        if (it.isSuccess) {
                            val userInfo = UserInfoStore.getUserInfo()
                            // The cached profile changes only after the server reports success,
                            // and it stores the same text that was sent in the request.
                            userInfo.invalidationCode = "$inviteCode"
                            UserInfoStore.save(userInfo)

                            Toast.makeText(
                                this@BindInviteCodeActivity,
                                "绑定成功",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                            setResult(RESULT_OK)
                            finish()
                        } else {
                            Toast.makeText(this@BindInviteCodeActivity, it.msgInfo, Toast.LENGTH_SHORT)
                                .show()
                        }

                    }, {
                        Toast.makeText(this@BindInviteCodeActivity, it.message, Toast.LENGTH_SHORT)
                            .show()
                    }))
            }
        }
    }
}
