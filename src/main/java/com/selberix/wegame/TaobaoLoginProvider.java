/*
 * Sets login options when constructed: not marked as the Taobao app, with WindVane init and the
 * Alipay, Taobao and password guides turned on.
 */
package com.selberix.wegame;

import com.taobao.login4android.login.DefaultTaobaoAppProvider;

public class TaobaoLoginProvider extends DefaultTaobaoAppProvider {

	public TaobaoLoginProvider() {
		needWindVaneInit = true;
		isTaobaoApp = false;
		needAlipaySsoGuide = true;
		needTaobaoSsoGuide = true;
		needPwdGuide = true;

		alipaySsoDesKey = "YOUR_ALIPAY_SSO_DES_KEY";

	}

}
