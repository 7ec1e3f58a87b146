package com.selberix.library.request;

/**
 * 显示请求结果
 *
 * @param <VIEW> 目标视图的类型，如 ImageView , ViewGroup, View...
 * @param <RESULT> 请求结果的类型, 如 Drawable, BitmapDrawable, Bitmap ...
 * @param <PARAM> 请求参数的类型，如 String, Uri ...
 */
public interface ViewUpdater<VIEW, RESULT, PARAM> {

    /**
     * Both methods run on the main thread. showPlaceholder is called only when the request has a
     * non-null tag and nothing was shown from cache.
     */
    void showPlaceholder(VIEW view, Object tag);

    void showResult(VIEW view, RESULT result);
}
