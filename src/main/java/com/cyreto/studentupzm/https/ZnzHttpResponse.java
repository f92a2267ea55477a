/*
 * Handles loopj async HTTP results: on success it decodes the body as UTF-8 into content and logs
 * it, and on failure it stores a fixed message and the Throwable.
 */
package com.cyreto.studentupzm.https;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cyreto.studentupzm.utils.LogUtil;
import com.cyreto.studentupzm.utils.StringUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class ZnzHttpResponse extends AsyncHttpResponseHandler {

	protected String content;
	protected Throwable error;

	protected int returnStatusCode;
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
		try {
			content = new String(binaryData, "UTF-8");
			if (StringUtil.isBlank(content)) {
				LogUtil.e("返回值为空");
			} else {
				LogUtil.e(content);
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch only satisfies
			// the checked exception.
			e.printStackTrace();
			LogUtil.e("获取服务器数据失败");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,	byte[] binaryData, Throwable error) {
		// The failure body in binaryData is ignored, and this text replaces content.
		content = "网络情况出错";
		this.error = error;
		error.printStackTrace();
	}

}
