package com.ironsource.sdk.nginx;

import android.content.Context;
import android.content.Intent;

/**
 * 跨模块的请求解析
 *
 */
public interface INginxAction {

	/**
	 * 执行动作
	 * @param nginxUrl 原始的url
	 * @return 返回的值
	 */
	public Object callNginx(Context context, String nginxUrl, Intent intent, Object nginxData);
}
