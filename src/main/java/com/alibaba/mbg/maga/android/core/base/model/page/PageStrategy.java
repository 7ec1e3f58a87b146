package com.alibaba.mbg.maga.android.core.base.model.page;

import com.alibaba.mbg.maga.android.core.base.model.NGRequest;
import com.alibaba.mbg.maga.android.core.retrofit.RetrofitContext;

/**
 * @filename PageStrategy
 * @introduction 分页规则
 */
public interface PageStrategy {

    /**
     * 读取 reqeust 中的分页规则参数
     *
     * @param request
     * @return
     */
    boolean readFromRequest(NGRequest request);

    /**
     * 重置页码
     *
     * @param request
     * @return
     */
    boolean resetPage(NGRequest request);

    /**
     * 读取下一页
     *
     * @param request
     * @return
     */
    boolean nextPage(NGRequest request);

    /**
     * 读取上一页
     *
     * @param request
     * @return
     */
    boolean prevPage(NGRequest request);

    /**
     * 判断是否有下一页
     *
     * @return
     */
    boolean hasMore();

    /**
     * 更新 response 中的分页信息
     *
     * @param context
     * @return
     */
    boolean updateFromResponse(RetrofitContext context);
}
