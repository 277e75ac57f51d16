/*
 * Wraps one string message that is posted over EventBus to the WeChat login screen.
 */
package com.norvador.jlbsales.briefing.ui.login;

public class LoginEvent {

	public String message;

	public LoginEvent(String message) {
		this.message = message;
	}
}
