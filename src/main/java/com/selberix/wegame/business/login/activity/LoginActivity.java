/*
 * Empty subclass of WegameBaseActivity that the login fragment names as its host activity.
 */
package com.selberix.wegame.business.login.activity;

import com.selberix.wegame.core.activity.WegameBaseActivity;

public class LoginActivity extends WegameBaseActivity {
}
