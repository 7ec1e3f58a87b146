/*
 * Main screen activity; all of its behaviour comes from WegameBaseActivity.
 */
package com.selberix.wegame.activity;

import com.selberix.wegame.core.activity.WegameBaseActivity;

public class MainActivity extends WegameBaseActivity {

}
