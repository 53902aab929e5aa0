package com.torrora.android.sdk.event

/**
 * Posted on the EventBus: action names what happened ("action.login_failed", "action.logout"),
 * result the answer to a mail code request ("send_code.success", "send_code.failed").
 */
class EmailCodeEvent(val action: String = "", val result: String = "")
