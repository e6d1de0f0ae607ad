package com.belmelix.shoppingguide.page.index.category.bean;

import com.belmelix.shoppingguide.network.BaseResponse;

import java.util.List;

/** The answer of "list/cates": the level-1 categories. */
public class ResponseCategoryProNew extends BaseResponse<List<CategoryLevel1>> {
}
